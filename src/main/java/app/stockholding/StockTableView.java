/*
 * Binds one table row to a stock position and a quote, keeps the row's cell views in a holder and
 * redraws them as either source reports changes. createCell stores each created view in the holder
 * under the ordinal of the cell's key and wires the action buttons to ActionClickListener. The
 * update methods switch on the same ordinal numbers, so a key is written only to the view created
 * for it. bindData swaps the bound objects and registers the row for its column lists; onChange
 * then routes each changed key to updatePortfolioCell or updateQuoteCell. updateContent,
 * onDataBound and applyRowColors redraw every listed column.
 */
package app.stockholding;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.tasks.DelayedAction;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.chart.ui.StockNameView;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;

import app.model3.Quote2;

import app.order.StockPosition;
import app.stockholding.StockRowViews;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;

import app.table.TableCell;
import app.table.TableRowController;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;

/**
 * Table row showing a stock position together with the quote of its stock.
 */
public final class StockTableView extends TableRowController implements ChangeListener {

    /**
     * Keys registered with the bound position and walked by updateContent; initPortfolioColumns
     * rebuilds the list, and its contents depend on the broker mode in settings.
     */
    public final ArrayList<AppSettingKey> portfolioColumns;
    /**
     * Keys registered with the bound quote; after initSummaryColumns the list always holds the
     * same four entries.
     */
    public final ArrayList<AppSettingKey> summaryColumns;

    /**
     * The bound position, or null; ActionClickListener reads it and ignores clicks while it is
     * null.
     */
    public StockPosition portfolio;
    public Quote2 quote;
    /**
     * Holds the views recorded in createCell; a field stays null when no cell with that key was
     * created, which some update paths check before writing.
     */
    public final StockRowViews viewHolder;

    public StockTableView(Activity activity, ViewGroup container) {
        super(activity, container);

        this.portfolioColumns = new ArrayList<>();
        this.summaryColumns = new ArrayList<>();
        this.viewHolder = new StockRowViews();
        this.portfolio = null;
        this.quote = null;

        // When the helper's deviceClass equals 3, rowHeight is set to 40 and paddingDp to 1;
        // otherwise both keep whatever the superclass constructor left.
        if ( imageHelper.deviceClass == 3 ) {
            this.rowHeight = 40;
            this.paddingDp = 1;
        }

        // Both lists are filled here, so updateContent has keys to walk even before bindData is
        // called.
        this.initSummaryColumns();
        this.initPortfolioColumns();
    }

    // Cases are ordinals of the cell's AppSettingKey
    @Override
    public final View createCell(int index, TableCell cell) {
        // The superclass builds the view; the switch below records it in the holder and, for the
        // name cell, may replace it.
        View cellView = super.createCell(index, cell);

        Button btnBuy, btnSell;
        ImageButton btnTransfer;

        // Cell kinds without a case keep the superclass view and are not tracked in the holder, so
        // no update method can write to them.
        switch (cell.align.ordinal()) {
            case 195:
                // With weight 8 the built cell is discarded and a new StockNameView is returned
                // instead. Later name, market-label and code text then goes to its labels rather
                // than to nameView, marketLabelView and marketCodeView.
                if ( cell.weight == 8 ) {
                    this.viewHolder.stockNameView = new StockNameView(this.activity);
                    cellView = this.viewHolder.stockNameView;
                }
                else {
                    this.viewHolder.nameView = (TextView) cellView;
                }
                break;
            case 211:
                this.viewHolder.marketLabelView = (TextView) cellView;
                break;
            case 212:
                this.viewHolder.marketNameView = (TextView) cellView;
                break;
            case 240:
                this.viewHolder.avgPriceView = (TextView) cellView;
                break;
            case 261:
                this.viewHolder.bidPriceView = (TextView) cellView;
                break;
            case 262:
                this.viewHolder.askPriceView = (TextView) cellView;
                break;
            case 377:
                this.viewHolder.indexImageView = (ImageView) cellView;
                break;
            case 530:
                this.viewHolder.marketCodeView = (TextView) cellView;
                break;
            case 540:
                this.viewHolder.availQtyView = (TextView) cellView;
                break;
            case 541:
                this.viewHolder.sellQtyView = (TextView) cellView;
                break;
            case 542:
                this.viewHolder.netQtyView = (TextView) cellView;
                break;
            case 543:
                this.viewHolder.sellingQtyView = (TextView) cellView;
                break;
            case 546:
                this.viewHolder.unrealizedPLView = (TextView) cellView;
                break;
            case 558:
                this.viewHolder.realizedPLView = (TextView) cellView;
                break;
            case 574:
                btnBuy = (Button) cellView;
                btnBuy.setText(StringResIds.BTN_BUY);
                btnBuy.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_BUY));
                btnBuy.setBackgroundResource(DrawableIds.btn_table_buy);
                // Each button gets its own listener bound to this row; the action constant decides
                // which key is sent to the adapter.
                btnBuy.setOnClickListener(new ActionClickListener(this, ActionClickListener.ACTION_BUY));
                this.viewHolder.buyButton = btnBuy;
                break;
            case 575:
                btnSell = (Button) cellView;
                btnSell.setText(StringResIds.BTN_SELL);
                btnSell.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SELL));
                btnSell.setBackgroundResource(DrawableIds.btn_table_sell);
                btnSell.setOnClickListener(new ActionClickListener(this, ActionClickListener.ACTION_SELL));
                this.viewHolder.sellButton = btnSell;
                break;
            case 580:
                btnTransfer = (ImageButton) cellView;
                this.viewHolder.transferButton = btnTransfer;

                // The holder field is set even when the cast yields null; the icon and listener
                // are applied only to a non-null button.
                if ( btnTransfer != null ) {
                    btnTransfer.setImageResource(DrawableIds.ic_stocktrans);
                    this.viewHolder.transferButton.setOnClickListener(new ActionClickListener(this, ActionClickListener.ACTION_TRANSFER));
                }
                break;
            case 621:
                this.viewHolder.receivingQtyView = (TextView) cellView;
                break;
            case 623:
                this.viewHolder.acbsReceivingQtyView = (TextView) cellView;
                break;
            case 630:
                this.viewHolder.unsettledT1View = (TextView) cellView;
                break;
            case 631:
                this.viewHolder.unsettledT2View = (TextView) cellView;
                break;
            case 632:
                this.viewHolder.unsettledT3View = (TextView) cellView;
                break;
            case 633:
                this.viewHolder.onHoldQtyView = (TextView) cellView;
                break;
            case 680:
                this.viewHolder.availMarginValueView = (TextView) cellView;
                break;
            case 859:
                this.viewHolder.bfQtyView = (TextView) cellView;
                break;
            case 860:
                this.viewHolder.longQtyView = (TextView) cellView;
                break;
            case 861:
                this.viewHolder.shortQtyView = (TextView) cellView;
                break;
            case 865:
                btnSell = (Button) cellView;
                // The Buy/Sell button reuses the sell colours; its ACTION_VIEW_BUY_SELL listener
                // sends the adapter the button's own key, BtnBS.
                btnSell.setText(StringResIds.LBL_BUY_SELL);
                btnSell.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SELL));
                btnSell.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_BS));
                btnSell.setOnClickListener(new ActionClickListener(this, ActionClickListener.ACTION_VIEW_BUY_SELL));
                this.viewHolder.buyOrSellButton = btnSell;
                break;
            default:
                break;
        }

        return cellView;
    }

    @Override
    public final void finalize() throws Throwable {
        // Releasing both sides unregisters this row from the position's and quote's registries;
        // passing false skips the refresh.
        this.bindData(null, null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // With nothing bound, an empty position and an empty quote are used, so every listed cell
        // is still rewritten instead of keeping text from earlier data.
        StockPosition position = this.portfolio;
        if ( position == null ) {
            position = new StockPosition("", "");
        }
        for (AppSettingKey key : this.portfolioColumns) {
            this.updatePortfolioCell(key, position);
        }

        Quote2 quoteObj = this.quote;
        if ( quoteObj == null ) {
            quoteObj = new Quote2("");
        }
        for (AppSettingKey key : this.summaryColumns) {
            this.updateQuoteCell(key, quoteObj);
        }
    }

    @Override
    public final void onDataBound(Language lang) {
        // Resets the button labels first, then redraws every listed cell through updateContent;
        // the language argument is not read here.
        TextView buyButton = this.viewHolder.buyButton;
        TextView sellButton = this.viewHolder.sellButton;

        if ( buyButton != null ) {
            buyButton.setText(StringResIds.BTN_BUY);
        }

        if ( sellButton != null ) {
            sellButton.setText(StringResIds.BTN_SELL);
        }
        this.updateContent();
    }

    @Override
    public final void applyRowColors(CardColor colorFormat) {
        // After the superclass colouring, the button text colours and the compound name view's
        // category border are taken again from the current theme.
        super.applyRowColors(colorFormat);

        TextView buyButton = this.viewHolder.buyButton;
        TextView sellButton = this.viewHolder.sellButton;
        StockNameView nameView = (StockNameView) this.viewHolder.stockNameView;

        if ( buyButton != null ) {
            buyButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_BUY));
        }

        if ( sellButton != null ) {
            sellButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SELL));
        }

        if ( nameView != null ) {
            nameView.stockNameViews.categoryLabel.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_VAL));
        }

        // Redraws so every cell's text is posted again after the colour change.
        this.updateContent();
    }

    public final void initSummaryColumns() {
        // Locks the list itself while it is rebuilt; clearing first keeps repeated calls from
        // bindData from adding the same keys twice.
        synchronized (this.summaryColumns) {
            if ( this.summaryColumns.size() > 0 ) {
                this.summaryColumns.clear();
            }

            this.summaryColumns.add(AppSettingKey.IndexType);
            this.summaryColumns.add(AppSettingKey.LongName);
            this.summaryColumns.add(AppSettingKey.BidPrice);
            this.summaryColumns.add(AppSettingKey.AskPrice);
        }
    }

    public final void initPortfolioColumns() {
        // Cleared and refilled on each call. The list ends with 18 keys in ACBS mode and 17
        // otherwise.
        synchronized (this.portfolioColumns) {
            if ( this.portfolioColumns.size() > 0 ) {
                this.portfolioColumns.clear();
            }

            this.portfolioColumns.add(AppSettingKey.StockCode);
            this.portfolioColumns.add(AppSettingKey.AvailQty);
            this.portfolioColumns.add(AppSettingKey.SellQty);
            this.portfolioColumns.add(AppSettingKey.NetQty);
            this.portfolioColumns.add(AppSettingKey.UnsettledBoughtT1);
            this.portfolioColumns.add(AppSettingKey.UnsettledBoughtT2);
            this.portfolioColumns.add(AppSettingKey.UnsettledBoughtT3);
            this.portfolioColumns.add(AppSettingKey.OnHoldQty);

            // ACBS mode lists SellingQty and ACBSReceivingQty where other modes list only
            // ReceivingQty.
            if ( settings.authMode == BrokerCode.ACBS ) {
                this.portfolioColumns.add(AppSettingKey.SellingQty);
                this.portfolioColumns.add(AppSettingKey.ACBSReceivingQty);
            }
            else {
                this.portfolioColumns.add(AppSettingKey.ReceivingQty);
            }

            this.portfolioColumns.add(AppSettingKey.AvailStockMarginValue);

            this.portfolioColumns.add(AppSettingKey.BFQty);
            this.portfolioColumns.add(AppSettingKey.LongQty);
            this.portfolioColumns.add(AppSettingKey.ShortQty);
            this.portfolioColumns.add(AppSettingKey.RealizedPL);
            this.portfolioColumns.add(AppSettingKey.UnrealizedPL);
            this.portfolioColumns.add(AppSettingKey.AvgPrice);

            this.portfolioColumns.add(AppSettingKey.Exchange);
        }
    }

    /**
     * A null argument leaves that side unbound. The old object is always unregistered before the
     * new one is stored, so only the current position and quote call back this row. Each column
     * list is rebuilt before registerAll, so registration uses the key set for the current mode.
     * Passing the object already bound unregisters it and registers it again.
     */
    public final void bindData(StockPosition position, Quote2 quoteObj, boolean updateCells) {
        if ( this.portfolio != null ) {
            this.portfolio.unregisterAll(this);
            this.portfolio = null;
        }

        if ( position != null ) {
            this.portfolio = position;
            this.initPortfolioColumns();
            this.portfolio.registerAll(this, this.portfolioColumns);
        }

        if ( this.quote != null ) {
            this.quote.unregisterAll(this);
            this.quote = null;
        }

        if ( quoteObj != null ) {
            this.quote = quoteObj;
            this.initSummaryColumns();
            this.quote.registerAll(this, this.summaryColumns);
        }

        // refresh runs only on request; finalize passes false because the row is being released.
        if ( updateCells ) {
            this.refresh();
        }
    }


    public final void updateQuoteCell(AppSettingKey appSettingKey, Quote2 quoteObj) {
        // A null quote or the None key draws nothing.
        if ( quoteObj == null || appSettingKey == AppSettingKey.None ) {
            return;
        }

        String symbol = quoteObj.code;
        boolean isIndex = MarketUtils.isPathLike(symbol);
        Exchange exchange = MarketUtils.getExchange(symbol);
        int ordinal = appSettingKey.ordinal();
        CellStyle style = CellStyle.StyleVal;
        StockNameView nameView = (StockNameView) this.viewHolder.stockNameView;
        TextView oneNameView, oneMarketNameView, bidPriceView, askPriceView;
        String price;
        int visibility;

        // Ordinal 195 writes both the long name and the market label. They go into the compound
        // view's status and category labels when createCell built one, and into nameView and
        // marketLabelView otherwise.
        if ( ordinal == 195 ) {
            // INVISIBLE rather than GONE keeps the label's space in the layout when the exchange's
            // market button label is blank.
            visibility = StringUtils.isBlank(ValueFormatter.getMarketButtonLabel(exchange, false)) ? View.INVISIBLE : View.VISIBLE;

            oneNameView = nameView == null ? this.viewHolder.nameView : nameView.stockNameViews.statusLabel;
            this.postMessageWithType(oneNameView, quoteObj.longName.getText(this.imageHelper.language, Language.English), style);
            oneMarketNameView = nameView == null ? this.viewHolder.marketLabelView : nameView.stockNameViews.categoryLabel;
            this.postMessageWithType(oneMarketNameView, ValueFormatter.getMarketButtonLabel(exchange, false), style);
            // Applied on the activity with the market label's visibility
            MarketUtils.runOnActivity(new DelayedAction(visibility, 19, this), this.activity);
        }
        else if ( ordinal == 377 ) {
            // The index image cell is passed indexType through postAction instead of being given
            // text.
            this.postAction(this.viewHolder.indexImageView, CellStyle.IndexType, quoteObj.indexType);
        }
        else if ( ordinal == 261 ) {
            bidPriceView = this.viewHolder.bidPriceView;
            // For example, if the formatted bid is 12.50 and the symbol passes isPathLike, the
            // cell shows 12.50*; a blank price gets no asterisk, so an empty cell stays empty.
            price = ValueFormatter.formatByType(QuoteField.TablePrice, quoteObj.bidPrice, Integer.MIN_VALUE);
            this.postMessageFull(bidPriceView, price.concat(isIndex && !StringUtils.isBlank(price) ? "*" : ""), style, null, true);
        }
        else if ( ordinal == 262 ) {
            askPriceView = this.viewHolder.askPriceView;
            // The ask price follows the same rule as the bid price: an asterisk is added only when
            // the symbol passes isPathLike and the price is not blank.
            price = ValueFormatter.formatByType(QuoteField.TablePrice, quoteObj.askPrice, Integer.MIN_VALUE);
            this.postMessageFull(askPriceView, price.concat(isIndex && !StringUtils.isBlank(price) ? "*" : ""), style, null, true);
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey appSettingKey) {
        // The type of the registry that fired decides which side to update; a registry of any
        // other type is ignored.
        if ( registry instanceof StockPosition ) {
            this.updatePortfolioCell(appSettingKey, (StockPosition) registry);
        }
        else if ( registry instanceof Quote2 ) {
            this.updateQuoteCell(appSettingKey, (Quote2) registry);
        }
    }

    // Cases are ordinals of the AppSettingKey
    public final void updatePortfolioCell(AppSettingKey key, StockPosition position) {
        // A null position or the None key leaves the cells unchanged.
        if ( position == null || key == AppSettingKey.None ) {
            return;
        }

        TextView view;
        String msg;
        CellStyle style = CellStyle.StyleVal;

        // Each case picks a view and text and breaks out to the shared post at the end; keys
        // without a case return without touching any view.
        switch (key.ordinal()) {
            case 530:
                StockNameView nameView = (StockNameView) this.viewHolder.stockNameView;
                // When createCell built a StockNameView, its name label is used; the style
                // switches from StyleVal to StyleDefCap for this cell only.
                view = nameView == null ? this.viewHolder.marketCodeView : nameView.stockNameViews.nameLabel;
                style = CellStyle.StyleDefCap;
                msg = position.marketCode;
                break;
            case 212:
                view = this.viewHolder.marketNameView;
                msg = ValueFormatter.getMarketName(position.exchange);
                break;
            case 558:
                view = this.viewHolder.realizedPLView;
                msg = ValueFormatter.formatByType(QuoteField.RealizedPL, position.realizedPL, Integer.MIN_VALUE);
                break;
            case 546:
                view = this.viewHolder.unrealizedPLView;
                msg = ValueFormatter.formatByType(QuoteField.UnrealizedPL, position.unrealizedPL, Integer.MIN_VALUE);
                break;
            case 240:
                // The average price posts its own text, sets the background to transparent and
                // returns, skipping the shared post below. Nothing happens when its cell was not
                // created.
                String price = ValueFormatter.formatByType(QuoteField.FormatAvgPrice, position.avgPrice, Integer.MIN_VALUE);
                TextView avgPriceView = this.viewHolder.avgPriceView;
                if ( avgPriceView != null ) {
                    this.postMessageWithType(avgPriceView, price, style);
                    this.viewHolder.avgPriceView.setBackgroundColor(Color.TRANSPARENT);
                }
                return;
            case 633:
                view = this.viewHolder.onHoldQtyView;
                // formatDecimal receives the position's instrType, so the quantity format can vary
                // with the instrument type.
                msg = ValueFormatter.formatDecimal(position.onHoldQty, position.instrType, null);
                break;
            case 630:
                view = this.viewHolder.unsettledT1View;
                msg = ValueFormatter.formatDecimal(position.unsettledBoughtT1, position.instrType, null);
                break;
            case 631:
                view = this.viewHolder.unsettledT2View;
                msg = ValueFormatter.formatDecimal(position.unsettledBoughtT2, position.instrType, null);
                break;
            case 632:
                view = this.viewHolder.unsettledT3View;
                msg = ValueFormatter.formatDecimal(position.unsettledBoughtT3, position.instrType, null);
                break;
            case 542:
                view = this.viewHolder.netQtyView;
                msg = ValueFormatter.formatDecimal(position.netQty, position.instrType, null);
                break;
            case 680:
                view = this.viewHolder.availMarginValueView;
                msg = ValueFormatter.formatByType(QuoteField.Amount, position.availStockMarginValue, Integer.MIN_VALUE);
                break;
            case 540:
                view = this.viewHolder.availQtyView;
                msg = ValueFormatter.formatDecimal(position.availQty, position.instrType, null);
                break;
            case 541:
                view = this.viewHolder.sellQtyView;
                msg = ValueFormatter.formatDecimal(position.sellQty, position.instrType, null);
                break;
            case 543:
                view = this.viewHolder.sellingQtyView;
                msg = ValueFormatter.formatDecimal(position.sellingQty, position.instrType, null);
                break;
            case 621:
                view = this.viewHolder.receivingQtyView;
                msg = ValueFormatter.formatDecimal(position.receivingQty, position.instrType, null);
                break;
            case 623:
                view = this.viewHolder.acbsReceivingQtyView;
                msg = ValueFormatter.formatDecimal(position.acbsReceivingQty, position.instrType, null);
                break;
            case 859:
                view = this.viewHolder.bfQtyView;
                // These three quantities use the FormatQty formatter instead of formatDecimal, so
                // instrType is not passed for them.
                msg = ValueFormatter.formatByType(QuoteField.FormatQty, position.bfQty, Integer.MIN_VALUE);
                break;
            case 860:
                view = this.viewHolder.longQtyView;
                msg = ValueFormatter.formatByType(QuoteField.FormatQty, position.longQty, Integer.MIN_VALUE);
                break;
            case 861:
                view = this.viewHolder.shortQtyView;
                msg = ValueFormatter.formatByType(QuoteField.FormatQty, position.shortQty, Integer.MIN_VALUE);
                break;
            default:
                return;
        }

        // Shared post for every case that broke out of the switch, using StyleVal unless the case
        // set another style.
        this.postMessageWithType(view, msg, style);
    }
}
