/*
 * One order row of the trade history list. setOrder binds an Order2 and registers this holder as
 * its listener for the keys in columns, and refresh then draws every listed key through
 * updateCell. After that, onChange redraws single cells as the order reports changes. columns is
 * shared by resetColumns, the registration in setOrder and refresh, and is guarded by a lock on
 * the list itself. The status cell is drawn by a task posted to the UI thread, and refresh posts a
 * further UiTask after its loop.
 */
package app.tradehistory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.fund.ui.UiTask;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.base2.ListenerRegistry;
import app.order.Order2;
import app.quote4.ChartStyleSet;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.QuoteField;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

import app.lang.Language;

public final class OrderRowHolder extends RowHolder
{
    /**
     * Used both as the background colour 0, which is fully transparent, and as the zero price that
     * marks a market order in updateCell.
     */
    public static final int ZERO = 0;
    /**
     * The row's views under odd field names: valueF exchange, valueG symbol, valueH name, curveA
     * price, curveC status, curveD quantity, valueE buy/sell, extraJ date, extraI time, extraK
     * background, extraL separator and curveB status container.
     */
    public final ChartStyleSet cells = new ChartStyleSet();
    /**
     * Raw list of AppSettingKey values. It holds both the keys drawn by refresh and the keys the
     * bound order is registered for, and is only accessed inside synchronized blocks on the list.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Null means no order is bound; refresh and applyTheme then draw from an empty Order so every
     * cell is still cleared or filled.
     */
    public Order2 order = null;

    public OrderRowHolder(View v)
    {
        super(v);
        this.cells.valueF = (TextView)v.findViewById(ViewIds.lbl_Exchg);
        this.cells.valueG = (TextView)v.findViewById(ViewIds.lbl_Symbol);
        this.cells.valueH = (TextView)v.findViewById(ViewIds.lbl_Name);
        this.cells.curveA = (TextView)v.findViewById(ViewIds.lbl_Price);
        this.cells.curveC = (TextView)v.findViewById(ViewIds.lbl_Status);
        this.cells.curveD = (TextView)v.findViewById(ViewIds.lbl_Qty);
        this.cells.valueE = (TextView)v.findViewById(ViewIds.lbl_BS);
        this.cells.extraJ = (TextView)v.findViewById(ViewIds.lblDate);
        this.cells.extraI = (TextView)v.findViewById(ViewIds.lbl_Time);
        this.cells.extraL = v.findViewById(ViewIds.viewSep);
        this.cells.extraK = v.findViewById(ViewIds.viewBG);
        this.cells.curveB = (RelativeLayout)v.findViewById(ViewIds.viewStatus);
        // Rounds the row background with a 15 dp radius, converted to pixels through the screen
        // settings.
        DateUtils.setCornerRadius((View)this.cells.extraK, MarketUtils.settings.dpToPx(15));
        // Fills columns before any order is bound, so refresh works right after construction.
        this.resetColumns();
    }

    //RowHolder
    @Override
    public final void applyTheme(CardColor cardColor)
    {
        if (this.itemView != null)
        {
            // A transparent row lets the rounded extraK background show through.
            this.itemView.setBackgroundColor(ZERO);
        }
        int subTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (this.cells.valueG != null)
        {
            ((TextView)this.cells.valueG).setTextColor(subTextColor);
        }
        if (this.cells.valueH != null)
        {
            ((TextView)this.cells.valueH).setTextColor(textColor);
        }
        if (this.cells.curveA != null)
        {
            ((TextView)this.cells.curveA).setTextColor(subTextColor);
        }
        if (this.cells.curveD != null)
        {
            ((TextView)this.cells.curveD).setTextColor(textColor);
        }
        if (this.cells.extraJ != null)
        {
            ((TextView)this.cells.extraJ).setTextColor(textColor);
        }
        if (this.cells.extraI != null)
        {
            ((TextView)this.cells.extraI).setTextColor(textColor);
        }
        if (this.cells.extraK != null)
        {
            DateUtils.setBackgroundColor((View)this.cells.extraK, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
        }
        // Only the status cell is redrawn here, through the same UI-thread task as in updateCell.
        // With no bound order, an empty Order2 is drawn instead.
        Order2 currentOrder = this.order == null ? new Order2(null) : this.order;
        this.updateCell(AppSettingKey.Status, currentOrder);
    }

    public final void resetColumns()
    {
        synchronized (this.columns)
        {
            if (this.columns.size() > 0)
            {
                this.columns.clear();
            }
            // Nine keys in drawing order. SysOrderID has no case in updateCell and StatusDetail is
            // absent from this list, so refresh draws neither. StatusDetail is drawn only when
            // updateCell is called with that key directly.
            this.columns.add(AppSettingKey.SysOrderID);
            this.columns.add(AppSettingKey.StockCode);
            this.columns.add(AppSettingKey.Market);
            this.columns.add(AppSettingKey.LongName);
            this.columns.add(AppSettingKey.Price);
            this.columns.add(AppSettingKey.ExecQty);
            this.columns.add(AppSettingKey.Status);
            this.columns.add(AppSettingKey.BSType);
            this.columns.add(AppSettingKey.LastInstrTime);
        }
    }

    /**
     * Detaches from the previous order before attaching the new one, so the old order stops
     * calling onChange on this holder. Passing null leaves the row unbound. refresh runs even when
     * the same order is passed again, which redraws every cell.
     */
    public final void setOrder(Order2 newOrder)
    {
        if (this.order != newOrder)
        {
            if (this.order != null)
            {
                this.order.unregisterAll(this);
                this.order = null;
            }
            if (newOrder != null)
            {
                this.order = newOrder;
                // Rebuilds columns before registering, so the new order receives the full default
                // key list.
                this.resetColumns();
                this.order.registerAll(this, this.columns);
            }
        }
        this.refresh();
    }

    /**
     * Draws one cell from the given order, chosen by key. AppSettingKey.None, a null order and any
     * key without a case, such as SysOrderID, do nothing. Each case writes only its own view and
     * then returns.
     */
    public final void updateCell(AppSettingKey appSettingKey, Order2 order)
    {
        if (appSettingKey == AppSettingKey.None || order == null)
        {
            return;
        }
        double value;
        OrderSide side;
        String text = null;
        switch (appSettingKey)
        {
            case StockCode:
            {
                text = ValueFormatter.formatStockCode(order.stockCode, order.market, true);
                this.setText((TextView)this.cells.valueG, text);
                return;
            }
            case LongName:
            {
                text = order.longNameTexts.getText(themeState.language, Language.English);
                this.setText((TextView)this.cells.valueH, text);
                return;
            }
            case LastInstrTime:
            {
                // the date gets its own label only in the compact layout
                QuoteField timeFormat = QuoteField.InputTime;
                // When debugEnabled is set, extraJ gets the date and extraI the time. Otherwise
                // only extraI is written, in the InputTime format, and extraJ keeps whatever it
                // showed before.
                if (debugEnabled)
                {
                    this.setText((TextView)this.cells.extraJ, ValueFormatter.formatDate(QuoteField.Date, order.lastInstrTime));
                    timeFormat = QuoteField.Time;
                }
                this.setText((TextView)this.cells.extraI, ValueFormatter.formatDate(timeFormat, order.lastInstrTime));
                return;
            }
            case Price:
            {
                QuoteField priceFormat = QuoteField.TablePrice;
                // When debugEnabled is set, the plain price format replaces the table price
                // format.
                if (debugEnabled)
                {
                    priceFormat = QuoteField.Price;
                }
                value = order.price;
                // A price of 0 or NaN shows the market-price label instead of a number. For
                // example, 0.0 gives LBL_MARKET_PRICE, while 12.5 is formatted with priceFormat.
                if (value != ZERO && !Double.isNaN(value))
                {
                    text = ValueFormatter.formatByType(priceFormat, order.price, Integer.MIN_VALUE);
                } else {
                    text = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
                }
                this.setText((TextView)this.cells.curveA, text);
                return;
            }
            case ExecQty:
            {
                text = ValueFormatter.formatDecimal(order.execQty, order.instrType, null);
                this.setText((TextView)this.cells.curveD, text);
                return;
            }
            case StatusDetail:
            case Status:
            {
                // Status and StatusDetail share one view, and the key decides which field of the
                // order is shown. The order side is passed into the posted task together with the
                // status.
                OrderStatus status = appSettingKey == AppSettingKey.StatusDetail ? order.statusDetail : order.status;
                side = order.bsType;
                // the status view is updated on the UI thread
                MarketUtils.runOnUiThread(new n_2(this, status, side, 14));
                return;
            }
            case BSType:
            {
                // Sell maps to -1.0 and every other side, Buy included, to 1.0. This signed value
                // goes to setViewValue with the BuySellCap style.
                value = order.bsType == OrderSide.Sell ? -1.0 : 1.0;
                text = ValueFormatter.getSideLabel(order.bsType, true);
                this.setViewValue((TextView)this.cells.valueE, text, CellStyle.BuySellCap, value, false);
                return;
            }
            case Market:
            {
                text = ValueFormatter.getMarketButtonLabel(order.market, true);
                this.setViewValue((TextView)this.cells.valueF, text, CellStyle.Exchange, order.market, false);
                // The stock code is formatted using the market, so it is redrawn every time the
                // market cell is.
                updateCell(AppSettingKey.StockCode, order);
                return;
            }
        }
    }

    public final void refresh()
    {
        // enabled is cleared before the cells are redrawn. The UiTask posted at the end runs on
        // the UI thread once this loop has finished.
        this.enabled = false;
        final Order2 currentOrder = this.order != null ? this.order : new Order2(null);
        // The lock stops resetColumns from rebuilding the list while it is being iterated.
        synchronized (this.columns)
        {
            Iterator iterator = this.columns.iterator();

            while (iterator.hasNext())
            {
                AppSettingKey key = (AppSettingKey) iterator.next();
                this.updateCell(key, currentOrder);
            }
        }
        MarketUtils.runOnUiThread(new UiTask(25, this));
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key)
    {
        // Changes from any registry that is not an Order2 are ignored. The key names the single
        // cell to redraw, and the cell is drawn from the source order, not from the bound one.
        if (source instanceof Order2)
        {
            this.updateCell(key, (Order2)source);
        }
    }

    @Override
    public final void applyLanguage(Language language)
    {
        // updateCell picks the long name by language, so a language change redraws all cells
        // through refresh.
        this.refresh();
    }

    @Override
    public final void applyFontScale(float fontScale)
    {
        // fontScale is not read. Sizes come from dimension resources: small when debugEnabled is
        // set and medium otherwise. Only the exchange label always uses the xx-small size.
        float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        if (this.cells.curveC != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.curveC, debugEnabled ? smallSize : mediumSize, false);
        }
        if (this.cells.extraJ != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.extraJ, debugEnabled ? smallSize : mediumSize, true);
        }
        if (this.cells.extraI != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.extraI, debugEnabled ? smallSize : mediumSize, true);
        }
        if (this.cells.curveD != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.curveD, debugEnabled ? smallSize : mediumSize, false);
        }
        if (this.cells.valueE != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.valueE, debugEnabled ? smallSize : mediumSize, true);
        }
        if (this.cells.curveA != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.curveA, debugEnabled ? smallSize : mediumSize, true);
        }
        if (this.cells.valueF != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.valueF, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
        }
        if (this.cells.valueH != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.valueH, debugEnabled ? smallSize : mediumSize, true);
        }
        if (this.cells.valueG != null)
        {
            ColorUtil.setTextSizeCompat((TextView)this.cells.valueG, debugEnabled ? smallSize : mediumSize, true);
        }
    }
}
