/*
 * Drives one order-book table row. The base controller builds each cell, and createCell stores it
 * in the view holder under its column key. The bound Order2 and Quote2 report changes through
 * onChange, which repaints only the changed key through bindOrderField or bindIndexField.
 * setDataSources unregisters the row from old sources and registers it on new ones, passing
 * orderColumns and indexColumns, so those lists decide which keys can trigger a repaint.
 * updateContent repaints every listed column. Several keys cascade into others, so one change can
 * repaint several cells.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ui.LayoutViews;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.StockNameView;
import actions.ColorBarAction;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderStatus;
import app.enums.Region;
import app.lang.Language;
import app.model3.Quote2;
import app.order.Order2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.text.StringUtils;
import app.ui.update.UiUpdateTask;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

/**
 * Order-book row that binds an order and its quote to the table cells and
 * re-renders them when either source changes.
 */
public final class OrderRowView extends TableRowController implements ChangeListener {

    /**
     * Order keys that this row renders in updateContent and passes when registering on an Order2.
     * The constructor fills the list, and its status entry depends on the region.
     */
    public final ArrayList<AppSettingKey> orderColumns = new ArrayList<AppSettingKey>();
    /**
     * Quote keys that this row renders and passes when registering on a Quote2.
     */
    public final ArrayList<AppSettingKey> indexColumns = new ArrayList<AppSettingKey>();
    /**
     * The holder's field names do not describe the columns they store (codeRow holds the Price
     * cell, for example), so createCell is the only guide to which cell each field holds.
     */
    public final LayoutViews viewHolder = new LayoutViews();

    /**
     * Both sources stay null until setDataSources binds them, and null means the row renders empty
     * placeholders.
     */
    public Order2 orderData = null;
    public Quote2 indexData = null;
    /**
     * Picks the checked or unchecked image for the check button in applyRowColors.
     */
    public boolean checked = false;

    public OrderRowView(Activity activity, ViewGroup parent) {
        super(activity, parent);

        // Device class 3 gets a row height of 40 and padding of 1 instead of the base values.
        if (imageHelper.deviceClass == 3) {
            rowHeight = 40; paddingDp = 1;
        }

        orderColumns.clear();
        orderColumns.add(AppSettingKey.SMF);
        orderColumns.add(AppSettingKey.StockCode);
        orderColumns.add(AppSettingKey.Price);
        orderColumns.add(AppSettingKey.Qty);
        orderColumns.add(AppSettingKey.FlagAvgPrice);
        orderColumns.add(AppSettingKey.AvgPrice);
        orderColumns.add(AppSettingKey.ExecQty);
        // Hong Kong shows the plain Status column, and every other region shows StatusDetail. The
        // SMF binding refreshes the same key.
        orderColumns.add(imageHelper.screenType==Region.HK?AppSettingKey.Status:AppSettingKey.StatusDetail);
        orderColumns.add(AppSettingKey.OrderType);
        orderColumns.add(AppSettingKey.Origin);
        orderColumns.add(AppSettingKey.IsAllowAmendOrCancel);
        orderColumns.add(AppSettingKey.CancelledQty);
        orderColumns.add(AppSettingKey.ExecutedPrice);
        orderColumns.add(AppSettingKey.Outstanding);
        orderColumns.add(AppSettingKey.InputTime);
        orderColumns.add(AppSettingKey.LastInstrTime);
        orderColumns.add(AppSettingKey.SysOrderID);
        orderColumns.add(AppSettingKey.OriginalQty);

        indexColumns.clear();
        indexColumns.add(AppSettingKey.IndexType);
        indexColumns.add(AppSettingKey.LongName);
        indexColumns.add(AppSettingKey.Exchange);
    }

    @Override
    public final View createCell(int index, TableCell tag) {
        // The base class builds the view. The switch keys on tag.align, stores the view in the
        // holder and wires the buttons. The only replacement is for StockCode with weight 8, which
        // swaps in a StockNameView.
        View view = super.createCell(index, tag);
        switch (tag.align) {
        case Price: viewHolder.codeRow = (TextView)view; break;
        case ExecutedPrice: viewHolder.progressView = (TextView)view; break;
        case LongName: viewHolder.errorText = (TextView)view; break;
        case Exchange: viewHolder.messageText = (TextView)view; break;
        case AvgPrice: viewHolder.cancelRow = (TextView)view; break;
        case IndexType: viewHolder.headerView = (ImageView)view; break;
        case SysOrderID: viewHolder.contentView = (TextView)view; break;
        case Status: case StatusDetail: viewHolder.helpRow = (TextView)view; break;
        case OriginalQty: viewHolder.clearButton = (TextView)view; break;
        // The time cells allow two lines and end with an ellipsis when the text is still too long.
        case LastInstrTime: viewHolder.rootView = (TextView)view; ((TextView) viewHolder.rootView).setMaxLines(2); ((TextView) viewHolder.rootView).setSingleLine(false); ((TextView) viewHolder.rootView).setEllipsize(TextUtils.TruncateAt.END); break;
        case SMF: viewHolder.titleText = (TextView)view; break;
        case CancelledQty: viewHolder.logoView = (TextView)view; break;
        case Outstanding: viewHolder.linkView = (TextView)view; break;
        case ExecQty: viewHolder.submitRow = (TextView)view; break;
        case InputTime: viewHolder.extraView = (TextView)view; ((TextView) viewHolder.extraView).setMaxLines(2); ((TextView) viewHolder.extraView).setSingleLine(false); ((TextView) viewHolder.extraView).setEllipsize(TextUtils.TruncateAt.END); break;
        // cell type 8 shows code, name and market in one combined view
        case StockCode: if (tag.weight == 8) { view = new StockNameView(activity); viewHolder.qrView = view; break; } viewHolder.hintText = (TextView)view; break;
        case OrderType: viewHolder.backButton = (TextView)view; break;
        case Origin: viewHolder.footerRow = (TextView)view; break;
        case Qty: viewHolder.ruleRow = (TextView)view; break;
        // Action indexes 0 to 3 tell the detail, amend, cancel and retype buttons apart for
        // OrderButtonClickListener.
        case BtnDetail: viewHolder.statusView = (ImageButton)view; if (viewHolder.statusView != null) { ((ImageButton) viewHolder.statusView).setImageResource(DrawableIds.btn_ob_detail); viewHolder.statusView.setOnClickListener(new OrderButtonClickListener(this, 0)); } break;
        case BtnAmend: viewHolder.eyeButton = (ImageButton)view; if (viewHolder.eyeButton != null) { viewHolder.eyeButton.setImageResource(DrawableIds.btn_ob_amend); viewHolder.eyeButton.setOnClickListener(new OrderButtonClickListener(this, 1)); } break;
        case BtnCancel: viewHolder.passwordRow = (ImageButton)view; if (viewHolder.passwordRow != null) { ((ImageButton) viewHolder.passwordRow).setImageResource(DrawableIds.btn_ob_cancel); viewHolder.passwordRow.setOnClickListener(new OrderButtonClickListener(this, 2)); } break;
        case BtnRetype: viewHolder.confirmRow = (ImageButton)view; if (viewHolder.confirmRow != null) { ((ImageButton) viewHolder.confirmRow).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_OB_RETYPE)); viewHolder.confirmRow.setOnClickListener(new OrderButtonClickListener(this, 3)); } break;
        // The check button is drawn at 60% scale, and its listener gets the cell index. The
        // unchecked image is set here, and applyRowColors later swaps it by the checked field.
        case BtnCheck: viewHolder.emailRow = (ImageButton)view; ((ImageButton) viewHolder.emailRow).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UNCHECKED)); viewHolder.emailRow.setScaleX(0.6f); viewHolder.emailRow.setScaleY(0.6f); viewHolder.emailRow.setOnClickListener(new ActionClickListener(index, 0, this)); break;
        }
        // The returned view may be the replacement StockNameView, so the table holds that view
        // rather than the base cell.
        return view;
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregisters the row from both sources without repainting, so neither entity keeps
        // calling onChange on it.
        setDataSources(null, null, false);
        super.finalize();
    }

    /**
     * Re-render every order and quote column of this row.
     */
    @Override
    public final void updateContent() {
        // The field is read once into a local. A new Order2(null) placeholder is used because
        // bindOrderField returns early on a null item, which would leave stale text in the cells.
        Order2 order = orderData;
        if (order == null) {
            order = new Order2(null);
        }

        updating = false;
        for (AppSettingKey e : orderColumns) {
            bindOrderField(e, order);
        }
        updating = true;

        // A Quote2("") placeholder is used so that the index cells are also rewritten when no
        // quote is bound.
        Quote2 index = indexData;
        if (index == null) {
            index = new Quote2("");
        }

        updating = false;
        for (AppSettingKey e : indexColumns) {
            bindIndexField(e, index);
        }
        updating = true;
    }

    @Override
    public final void onDataBound(Language savedLang) {
        // The saved language is not used here. A full repaint picks up the current language
        // through imageHelper.
        updateContent();
    }

    /**
     * Apply current theme colors and themed button images.
     *
     * @param color theme-resolved card color set
     */
    @Override
    public final void applyRowColors(CardColor color) {
        // Theme resource ids resolve per theme, so the themed button images and the name-view
        // border are set again here. updateContent then reapplies the cell styles.
        super.applyRowColors(color);
        if (viewHolder.emailRow != null) ((ImageButton) viewHolder.emailRow).setImageResource(MarketUtils.getThemeResId(checked ? ResourceIds.DRAW_BTN_CHECKED : ResourceIds.DRAW_BTN_UNCHECKED));
        if (viewHolder.confirmRow != null) ((ImageButton) viewHolder.confirmRow).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_OB_RETYPE));
        if (viewHolder.qrView != null) { ((StockNameView) viewHolder.qrView).stockNameViews.categoryLabel.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_VAL)); }
        updateContent();
    }

    /**
     * Replace the currently bound order and quote data sources for this row.
     *
     * @param newOrder replacement order entity, or `null` to clear the order source
     * @param newIndex replacement quote/index entity, or `null` to clear the index source
     * @param update whether to re-render all row fields immediately after rebinding listeners
     */
    public final void setDataSources(Order2 newOrder, Quote2 newIndex, boolean update) {
        // The old source is unregistered before the new one is assigned, so it stops calling
        // onChange on this row. Passing the same entity again unregisters it and then registers it
        // again.
        if (orderData != null) { orderData.unregisterAll(this); orderData = null; }
        // Registers with orderColumns, so only the keys in that list can reach onChange from this
        // order.
        if (newOrder != null) { orderData = newOrder; newOrder.registerAll(this, orderColumns); }

        if (indexData != null) { indexData.unregisterAll(this); indexData = null; }
        if (newIndex != null) { indexData = newIndex; newIndex.registerAll(this, indexColumns); }

        // finalize passes false and skips the repaint. Other callers pass true to show the new
        // data at once.
        if (update) {
            updateContent();
        }
    }

    public final void bindOrderField(AppSettingKey key, Order2 item) {
        // Cascading calls can pass a null item, such as bindIndexField with no quote or OrderType
        // with no order. They also pass None. All of these end here with no effect.
        if (item == null || key == AppSettingKey.None) {
            return;
        }

        boolean isVN = imageHelper.screenType == Region.VN;
        boolean isHK = imageHelper.screenType == Region.HK;
        boolean editMode = item.allowAmendOrCancel;
        // Orders that allow amend or cancel render in StyleVal, and all others render in
        // StyleDefCap. Many cases below use this style.
        CellStyle style = editMode ? CellStyle.StyleVal : CellStyle.StyleDefCap;

        switch (key) {
        // In Hong Kong, NaN shows empty, 0 shows the market-price label, and 12.5 is formatted as
        // TablePrice. In other regions the price is shown when isNotCashAccount accepts the order
        // type. Otherwise the cell shows the order-type code for the quote's exchange, or empty if
        // no quote is bound.
        case Price: { String code = isHK ? (Double.isNaN(item.price) ? "" : (item.price==0 ? MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE) : ValueFormatter.formatByType(QuoteField.TablePrice, Double.valueOf(item.price), Integer.MIN_VALUE))) : (MarketUtils.isNotCashAccount(item.orderType) ? ValueFormatter.formatByType(QuoteField.TablePrice, item.price, Integer.MIN_VALUE) : (indexData==null ? "" : ValueFormatter.toOrderTypeCode(item.orderType, indexData.exchange))); postMessageWithType((TextView) viewHolder.codeRow, code, style); break; }
        case ExecutedPrice: { String text = ValueFormatter.formatByType(QuoteField.FormatExecPrice, item.executedPrice, Integer.MIN_VALUE); postMessageWithType((TextView) viewHolder.progressView, text, style); break; }
        // Both keys write to the average price cell. The flag is used only when isNotCashAccount
        // accepts the order type. A nonzero flag switches the style to FlagAvgPrice and passes the
        // flag value along.
        case AvgPrice: case FlagAvgPrice: { String text = ValueFormatter.formatByType(QuoteField.TablePrice, item.avgPrice, Integer.MIN_VALUE); short assist = MarketUtils.isNotCashAccount(item.orderType) ? item.flagAvgPrice : 0; postMessageFull((TextView) viewHolder.cancelRow, text, assist!=0 ? CellStyle.FlagAvgPrice : style, assist, false); break; }
        case SysOrderID: postMessageWithType((TextView) viewHolder.contentView, item.orderKey, style); break;
        case Status: case StatusDetail: { OrderStatus status = item.status;
        // The StatusDetail key shows item.statusDetail instead of item.status. The same status
        // then goes to the color bar action, which runs on the activity.
        if (key == AppSettingKey.StatusDetail) { status = item.statusDetail; }
        postMessage((TextView) viewHolder.helpRow, ValueFormatter.getOrderStatusLabel(status));
        MarketUtils.runOnActivity(new ColorBarAction(this, status, item, 23), activity);
        break;
        }
        case OriginalQty: { String text = ValueFormatter.formatByType(QuoteField.FormatQty, item.originalQty, Integer.MIN_VALUE); postMessageWithType((TextView) viewHolder.clearButton, text, style); break; }
        case LastInstrTime: { String text = ValueFormatter.formatDate(QuoteField.InputTime, item.lastInstrTime); postMessageWithType((TextView) viewHolder.rootView, text, style); break; }
        case SMF: {
            // When the indicator is hidden, the side appears as a text label in the SMF cell.
            // Otherwise it is posted to the row's indicator view.
            if (indicatorHidden) {
                postMessageFull(viewHolder.titleText, ValueFormatter.getSideLabel(item.smfType, true), CellStyle.BuySell, item.smfType, false);
            } else {
                postAction(rowViews.indicator, CellStyle.BuySell, item.smfType);
            }
            // The side column also refreshes the status column that matches the region, Hong Kong
            // using the plain status.
            bindOrderField(isHK ? AppSettingKey.Status : AppSettingKey.StatusDetail, item);
            break;
        }
        // Editability changes the style of many cells and the state of the buttons, so this key
        // updates the buttons and repaints the affected order cells and the long name. With no
        // quote bound, the LongName call does nothing.
        case IsAllowAmendOrCancel: MarketUtils.runOnActivity(new ButtonStateUpdater(this, editMode, 2), activity); bindOrderField(AppSettingKey.BtnCheck, item); bindOrderField(AppSettingKey.BtnAmend, item); bindOrderField(AppSettingKey.StockCode, item); bindOrderField(AppSettingKey.Origin, item); bindOrderField(AppSettingKey.Price, item); bindOrderField(AppSettingKey.ExecQty, item); bindOrderField(AppSettingKey.Qty, item); bindIndexField(AppSettingKey.LongName, indexData); break;
        case CancelledQty: { String text = ValueFormatter.formatByType(QuoteField.FormatQty, item.cancelledQty, Integer.MIN_VALUE); postMessageWithType((TextView) viewHolder.logoView, text, style); break; }
        case Outstanding: { String text = ValueFormatter.formatByType(QuoteField.FormatQty, item.outstandingQty, Integer.MIN_VALUE); postMessageWithType((TextView) viewHolder.linkView, text, style); break; }
        // Both quantities are formatted by instrument type, unlike the other quantities, which use
        // FormatQty.
        case ExecQty: { String text = ValueFormatter.formatDecimal(item.execQty, item.instrType, null); postMessageWithType((TextView) viewHolder.submitRow, text, style); break; }
        case InputTime: { String text = ValueFormatter.formatDate(QuoteField.InputTime, item.inputTime); postMessageWithType((TextView) viewHolder.extraView, text, style); break; }
        // Writes to the name label when the combined StockNameView exists, and to the plain cell
        // otherwise. The style follows editability only in Vietnam, and other regions always use
        // StyleDefCap.
        case StockCode: { StockNameView nameView = (StockNameView) viewHolder.qrView; postMessageWithType(nameView != null ? nameView.stockNameViews.nameLabel : viewHolder.hintText, item.stockCode, isVN ? style : CellStyle.StyleDefCap); break; }
        case OrderType: {
            // The amend button's state and the Price text both depend on orderType, so they are
            // repainted first.
            bindOrderField(AppSettingKey.BtnAmend, item);
            bindOrderField(AppSettingKey.Price, item);
            // The order-type code and the market name both need the quote's exchange, so they keep
            // their old text until a quote is bound.
            if (indexData != null) {
                String code = ValueFormatter.toOrderTypeCode(item.orderType, indexData.exchange);
                postMessageWithType((TextView) viewHolder.backButton, code, style);
                postMessageWithType(viewHolder.messageText, ValueFormatter.getMarketName(indexData.exchange), style);
            }
            break;
        }
        case Origin: { String code = ValueFormatter.formatCodeLabel(QuoteField.Origin, item.origin); postMessageWithType((TextView) viewHolder.footerRow, code, style); break; }
        case Qty: { String text = ValueFormatter.formatDecimal(item.qty, item.instrType, null); postMessageWithType((TextView) viewHolder.ruleRow, text, style); break; }
        // Amend also needs an orderType that is neither SSE nor SZSE and not "211" or "212". So an
        // editable order of type "212" still gets a disabled amend button.
        case BtnAmend: { boolean enabled = item.allowAmendOrCancel && item.market!=Exchange.SSE && item.market!=Exchange.SZSE && item.orderType!=null && !item.orderType.equals("212") && !item.orderType.equals("211"); MarketUtils.runOnActivity(new ButtonStateUpdater(this, enabled, 3), activity); break; }
        // The check button follows allowAmendOrCancel only.
        case BtnCheck: { boolean enabled = item.allowAmendOrCancel; MarketUtils.runOnActivity(new ButtonStateUpdater(this, enabled, 0), activity); break; }
        default: break;
        }
    }

    public final void bindIndexField(AppSettingKey key, Quote2 item) {
        if (item == null || key == AppSettingKey.None) {
            return;
        }

        String code = item.code;
        MarketUtils.isPathLike(code);
        // The exchange is derived from the quote code, not from item.exchange. Only the LongName
        // case uses it.
        Exchange exchange = MarketUtils.getExchange(code);
        // Uses the order's editability, so the index cells match the order cells. Without a bound
        // order the style is StyleDefCap.
        CellStyle style = orderData!=null&&orderData.allowAmendOrCancel ? CellStyle.StyleVal : CellStyle.StyleDefCap;

        switch (key) {
        case LongName: {
            // The flag is 4 when the market button label is blank, and 0 otherwise. It is passed
            // to the UiUpdateTask below.
            int flags = StringUtils.isBlank(ValueFormatter.getMarketButtonLabel(exchange, false)) ? 4 : 0;
            StockNameView nameView = (StockNameView) viewHolder.qrView;
            // The long name is resolved by getText with the current language and English.
            postMessageWithType(nameView!=null?nameView.stockNameViews.statusLabel:viewHolder.errorText, item.longName.getText(imageHelper.language, Language.English), style);
            nameView = (StockNameView) viewHolder.qrView;
            postMessageWithType(nameView!=null?nameView.stockNameViews.categoryLabel:viewHolder.messageText, ValueFormatter.getMarketButtonLabel(exchange, false), style);
            MarketUtils.runOnActivity(new UiUpdateTask(flags, 17, this), activity);
            break;
        }
        // A quote change under this key repaints the OrderType column from the bound order, since
        // that column needs the exchange. With no order bound, it does nothing.
        case Exchange: bindOrderField(AppSettingKey.OrderType, orderData); break;
        case IndexType: postAction((ImageView) viewHolder.headerView, CellStyle.IndexType, item.indexType); break;
        default: break;
        }
    }

    @Override
    public void onChange(ListenerRegistry obserable, AppSettingKey key) {
        // The two checks are independent, and each passes the changed key straight to the matching
        // binder.
        if (obserable instanceof Order2) {
            bindOrderField(key, (Order2)obserable);
        }

        if (obserable instanceof Quote2) {
            bindIndexField(key, (Quote2)obserable);
        }
    }
}
