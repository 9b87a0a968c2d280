/*
 * Shows the confirmation page for a buy or sell equity order as a sectioned table, under a header
 * of instrument labels. The fragment is the table's callbacks object: buildRows fills rows with
 * one section of order-detail keys and one charges section, and the bind methods hand each key and
 * the current order to the row and header holders. An instrument passed in through onObjectChanged
 * is bound at onResume by registering confirmFields with it, and refreshView copies its symbol,
 * exchange and name into the header. An order arrives through onLocalData, which stores it,
 * rebuilds the sections and refreshes. onStart clears the order and the binding, onResume rebuilds
 * both from the stored instrument and pending order, and onStop unregisters the instrument.
 */
package app.order.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.fund.ui.UiTask;
import app.portfolio.ui.UiUpdateTask;
import app.data.Entity;
import app.data.Resource;
import app.data.Session;
import app.model3.Quote2;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.util.MarketUtils;
import app.util.ColorUtil;
import app.util.ValueFormatter;
import app.util.CellStyle;
import app.layout.DateUtils;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.protocol.MessageType;
import app.trade.message.ActionType;
import chart.settings.ChartHolder;
import app.lang.Language;
import app.text.StringUtils;

public class EquityConfirmFragment
        extends BasePageFragment
        implements TableCallbacks {

    public static final int DEFAULT_FLAG = 0;

    public BasePageFragment parentScreen = null;
    /**
     * Holds the views found in onCreateView; a member may be null when the layout lacks it, so
     * most uses check it first.
     */
    public final ChartHolder viewHolder = new ChartHolder();
    /**
     * Keys registered with the bound instrument and bound one by one in refreshView; resetFields
     * and refreshView both synchronize on this list.
     */
    public final ArrayList confirmFields = new ArrayList();
    /**
     * One OrderSelection per table section, in display order; the table's section index indexes
     * this list, and an index past its end is treated as no section.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * Order being confirmed; null makes the page read as a buy order, and it is cleared in
     * onStart. Its fees list gives the row count of the charges section.
     */
    public Session order = null;
    /**
     * Instrument currently registered for updates; each rebind calls unregisterAll on the previous
     * one before registering the next.
     */
    public Quote2 boundInstrument = null;
    /**
     * Last instrument handed in; it only becomes boundInstrument in onResume, or at once when
     * onObjectChanged gets isNew while the fragment is resumed.
     */
    public Quote2 instrument = null;
    /**
     * Last order session handed in, replayed through onLocalData on each resume.
     */
    public Session pendingOrder = null;
    /**
     * Either this flag or isDisplayOnly gives the read-only look: section headers hidden, rows in
     * contract mode, and the exchange label hidden outside popup mode or shown as Local inside it.
     */
    public boolean isAmendMode = false;
    public boolean isDisplayOnly = false;

    /**
     * Fills the field keys and the two default sections up front, so the table has sections to
     * count before any order arrives.
     */
    public EquityConfirmFragment() {
        super();
        resetFields();
        buildRows();
    }

    @Override
    public final int getSectionCount() {
        return rows.size();
    }

    @Override
    public final int getRowCount(int section) {
        // Charges rows are counted from the order's fees, so that section has 0 rows until an
        // order is set; other sections count their own keys, e.g. Price, Qty, OrderType and
        // Validity give 4.
        int rc = 0;
        OrderSelection order = section < rows.size() ? (OrderSelection) rows.get(section) : null;
        if (order != null) {
            ArrayList items;
            if (order.status == AppSettingKey.Charges) {
                Session order2 = this.order;
                if (order2 == null) {
                    return rc;
                }
                items = order2.fees;
            } else {
                items = order.items;
                if (items == null) {
                    return rc;
                }
            }
            rc = items.size();
        }
        return rc;
    }

    @Override
    public final RowHolder createSectionHolder(UITableView table, ViewGroup parent) {
        // Popup mode inflates the mx layout variant; every header made here is an
        // OrderChargesHolder, the type bindSectionHeader and unbindSectionHeader look for.
        return new OrderChargesHolder(LayoutInflater.from(parent.getContext())
                .inflate(popupMode ? LayoutIds.mx_ticket_equity_confirm_header_ctrl : LayoutIds.ticket_equity_confirm_header_ctrl, parent, false));
    }

    @Override
    public final RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        // Same popup choice of layout for rows; rows are created unhighlighted.
        RowHolder holder = new OrderDetailHolder(LayoutInflater.from(parent.getContext())
                .inflate(popupMode ? LayoutIds.mx_ticket_equity_confirm_row_ctrl : LayoutIds.ticket_equity_confirm_row_ctrl, parent, false));
        holder.highlighted = false;
        return holder;
    }

    @Override
    public final void onRowsMoved(int panel, int row) {
    }

    @Override
    public final void onRowClicked(UITableView table, int section, int row) {
    }

    @Override
    public final void bindSectionHeader(UITableView table, RowHolder sectionHeader, int section) {
        // A holder of any other type is skipped instead of cast.
        OrderChargesHolder charsView = sectionHeader instanceof OrderChargesHolder ? (OrderChargesHolder) sectionHeader : null;
        if (charsView != null) {
            ColorUtil.setViewHeight(charsView.itemView, MarketUtils.scaledInt(65));
            OrderSelection order = section < rows.size() ? (OrderSelection) rows.get(section) : null;
            AppSettingKey key = order != null ? order.status : AppSettingKey.None;
            // Headers are hidden in amend and display-only modes.
            charsView.hidden = isAmendMode || isDisplayOnly;
            charsView.showOrder(key, this.order);
        }
    }

    @Override
    public final void bindRow(UITableView table, RowHolder row, int section, int itemIndex) {
        OrderDetailHolder cell = row instanceof OrderDetailHolder ? (OrderDetailHolder) row : null;
        if (cell != null) {
            // Rows are 30 scaled units tall in popup mode and 50 otherwise.
            int h = popupMode ? MarketUtils.scaledInt(30) : MarketUtils.scaledInt(50);
            ColorUtil.setViewHeight(cell.itemView, h);
            OrderSelection order = section < rows.size() ? (OrderSelection) rows.get(section) : null;
            // For the charges section the items list is empty, so the key stays None and the
            // holder gets only the order plus the charges flag below.
            AppSettingKey key = AppSettingKey.None;
            if (order != null) {
                ArrayList arrayList = order.items;
                if (itemIndex < arrayList.size()) {
                    key = (AppSettingKey) arrayList.get(itemIndex);
                }
            }
            cell.contractMode = isAmendMode || isDisplayOnly;
            cell.showOrder(key, this.order, order.status == AppSettingKey.Charges);
        }
    }

    @Override
    public final void unbindRow(RowHolder row) {
        OrderDetailHolder cell = row instanceof OrderDetailHolder ? (OrderDetailHolder) row : null;
        if (cell != null) {
            // Resets the recycled holder with the None key and no order.
            cell.showOrder(
                    AppSettingKey.None, null, false);
        }
    }

    @Override
    public final void unbindSectionHeader(RowHolder row) {
        OrderChargesHolder cell = row instanceof OrderChargesHolder ? (OrderChargesHolder) row : null;
        if (cell != null) {
            cell.showOrder(
                    AppSettingKey.None, null);
        }
    }

    @Override
    public final void onScrolledBy(UITableView view, int dy) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept on titleBar.c, which onMainEvent reads back for the page
        // background; each child view is looked up once into viewHolder.
        ViewGroup vg = (ViewGroup) inflater.inflate(popupMode ? LayoutIds.mx_ticket_equity_confirm_view_ctrl : LayoutIds.ticket_equity_confirm_view_ctrl, container, false);
        titleBar.c = vg;
        viewHolder.titleLabel = vg.findViewById(ViewIds.lbl_Title);
        viewHolder.titleImage = vg.findViewById(ViewIds.imgTitleTop);
        viewHolder.titleView = vg.findViewById(ViewIds.viewTitle);
        viewHolder.basicView = vg.findViewById(ViewIds.viewBasic);
        viewHolder.backButton = vg.findViewById(ViewIds.btn_Back);
        viewHolder.table = vg.findViewById(ViewIds.viewTable);
        viewHolder.orderNameLabel = vg.findViewById(ViewIds.lbl_OrderName);
        viewHolder.nameLabel = vg.findViewById(ViewIds.lbl_Name);
        viewHolder.symbolLabel = vg.findViewById(ViewIds.lbl_Symbol);
        viewHolder.exchangeLabel = vg.findViewById(ViewIds.lbl_Exchg);
        viewHolder.confirmButton = vg.findViewById(ViewIds.btn_Confirm);
        viewHolder.separator = vg.findViewById(ViewIds.viewSep);
        viewHolder.separatorV1 = vg.findViewById(ViewIds.viewSepV1);
        viewHolder.separatorImage = vg.findViewById(ViewIds.imgView_imgSep);
        return vg;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewHolder.backButton != null) {
            // Ids 0 and 1 tell the shared ActionClickListener which action to run for back and for
            // confirm.
            viewHolder.backButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (viewHolder.confirmButton != null) {
            viewHolder.confirmButton.setOnClickListener(new ActionClickListener(this, 1));
        }
        if (viewHolder.table != null) {
            // The table pulls section counts, holders and bindings through this fragment's
            // TableCallbacks methods.
            viewHolder.table.callbacks = this;
        }
        if (viewHolder.confirmButton != null) {
            // Popup mode rounds the confirm button with a 100 dp radius, the full page with 5 dp.
            int i = popupMode ? 100 : 5;
            DateUtils.setCornerRadius((Button) viewHolder.confirmButton, MarketUtils.settings.dpToPx(i));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TextView lblExchg = viewHolder.exchangeLabel;
        if (lblExchg != null) {
            // Outside popup mode the exchange label is hidden in amend and display-only modes; in
            // popup mode it stays visible and bindField labels it Local instead.
            lblExchg.setVisibility(!popupMode && (isAmendMode || isDisplayOnly) ? View.GONE : View.VISIBLE);
        }
        Quote2 quote = this.instrument;
        if (quote != null) {
            // Unregisters the previous instrument before binding the new one, so updates only come
            // for the instrument shown.
            if (this.boundInstrument != null) {
                this.boundInstrument.unregisterAll(this);
                this.boundInstrument = null;
            }
            this.boundInstrument = quote;
            // Refilling confirmFields before registerAll keeps the registered keys the same as the
            // ones refreshView binds.
            resetFields();
            this.boundInstrument.registerAll(this, confirmFields);
            refreshView();
        }
        // The pending order is replayed on every resume because onStart cleared order.
        if (this.pendingOrder != null) {
            onLocalData(this.pendingOrder);
        }
        refreshView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Starting clears the order and the instrument binding; onResume, which follows onStart,
        // rebuilds both.
        this.order = null;
        if (this.boundInstrument != null) {
            this.boundInstrument.unregisterAll(this);
            this.boundInstrument = null;
        }
        refreshView();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Updates stop while the page is stopped; the next onResume registers again.
        if (this.boundInstrument != null) {
            this.boundInstrument.unregisterAll(this);
            this.boundInstrument = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onLanguageChanged(Language language) {
        refreshView();
    }

    @Override
    public final void onScaleChanged(float scale) {
        // Title and confirm button use the extra-large font, the order name the large one, name
        // and symbol the medium one; the exchange label drops to the extra-extra-small font in
        // popup mode.
        float smallTextSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float largeTextSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        if (viewHolder.titleLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.titleLabel, largeTextSize, true);
        }
        if (viewHolder.orderNameLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.orderNameLabel, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
        }
        if (viewHolder.exchangeLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.exchangeLabel, popupMode ? MarketUtils.getFontSize(DimenIds.fontsize_xx_small) : smallTextSize, true);
        }
        if (viewHolder.nameLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.nameLabel, smallTextSize, true);
        }
        if (viewHolder.symbolLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.symbolLabel, smallTextSize, true);
        }
        if (viewHolder.confirmButton != null) {
            ColorUtil.setTextSizeCompat((Button) viewHolder.confirmButton, largeTextSize, true);
        }
    }

    @Override
    public final void onPageReady() {
        int minDim;
        if (viewHolder.basicView != null) {
            // The measured width is 0 before layout, so the limit is only applied once the basic
            // view has been measured.
            minDim = viewHolder.basicView.getMeasuredWidth();
        } else {
            minDim = 0;
        }
        if (minDim > 0 && viewHolder.nameLabel != null) {
            // Caps the name at the view width less 200 dp; e.g. a 1080 px view where dpToPx(200)
            // returns 600 limits the name to 480 px.
            viewHolder.nameLabel.setMaxWidth(minDim - MarketUtils.settings.dpToPx(200));
        }
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);
        // Recolors the page for the current theme; in popup mode the title view gets a plain top
        // color, on the full page a title image.
        ViewGroup vg = (ViewGroup) titleBar.c;
        if (vg != null) {
            vg.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (viewHolder.titleView != null) {
            if (popupMode) {
                viewHolder.titleView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                viewHolder.titleView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if (viewHolder.titleImage != null) {
            viewHolder.titleImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        int subValColor;
        if (viewHolder.titleLabel != null) {
            viewHolder.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        if (viewHolder.separator != null) {
            viewHolder.separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        if (viewHolder.separatorV1 != null) {
            viewHolder.separatorV1.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        if (viewHolder.separatorImage != null) {
            viewHolder.separatorImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
        }
        if (viewHolder.backButton != null) {
            ((ImageView) viewHolder.backButton).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
        subValColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (viewHolder.nameLabel != null) {
            viewHolder.nameLabel.setTextColor(valColor);
        }
        if (viewHolder.symbolLabel != null) {
            viewHolder.symbolLabel.setTextColor(subValColor);
        }
        if (viewHolder.orderNameLabel != null) {
            viewHolder.orderNameLabel.setTextColor(valColor);
        }
    }

    @Override
    public final void onDestroyView() {
        // Detaches the table from this fragment before the view is torn down, so the table no
        // longer calls back into a fragment whose views are gone.
        UITableView table = viewHolder.table;
        if (table != null) {
            table.callbacks = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onExtraData(Object obj) {
        // Passes isNew as false, so the object is only stored and is applied at the next onResume.
        onObjectChanged(obj, false);
    }

    @Override
    public final void onObjectChanged(Object extra, boolean isNew) {
        // A Quote2 replaces instrument and a Session replaces pendingOrder; any other non-null
        // object changes neither but still reaches the isNew branch below.
        if (extra != null) {
            if (extra instanceof Quote2) {
                this.instrument = (Quote2) extra;
            } else if (extra instanceof Session) {
                this.pendingOrder = (Session) extra;
            }
            // While resumed, a new object is applied at once with the same steps onResume uses;
            // otherwise it waits for the next resume.
            if (isNew && isResumed()) {
                if (this.instrument != null) {
                    if (this.boundInstrument != null) {
                        this.boundInstrument.unregisterAll(this);
                        this.boundInstrument = null;
                    }
                    this.boundInstrument = this.instrument;
                    resetFields();
                    this.boundInstrument.registerAll(this, confirmFields);
                    refreshView();
                }
                if (this.pendingOrder != null) {
                    onLocalData(this.pendingOrder);
                }
            }
        }
    }

    @Override
    public final void onLocalData(Entity entity) {
        if (entity instanceof Resource) {
            Resource rsrc = (Resource) entity;
            if (rsrc != null) {
                // A NewOrder message is handled as ActionType.NewOrder whatever its actionType;
                // the case labels are ActionType ordinals.
                switch ((rsrc.messageType == MessageType.NewOrder ? ActionType.NewOrder : rsrc.actionType).ordinal()) {
                    // Ordinal 2 unlocks the page and closes the popup.
                    case 2:
                        setLockedState(false);
                        closePopupPage();
                        break;
                    // Ordinal 8 takes the entity as the order only when it is also a Session, then
                    // rebuilds rows, since the LimitPrice and TriggerPrice rows depend on its
                    // orderType.
                    case 8:
                        if (this.order != null) {
                            this.order = null;
                        }
                        if (!(entity == null || !(entity instanceof Session))) {
                            this.order = (Session) entity;
                            // Decimal places come from the bound instrument's market, or 1 when no
                            // instrument is bound yet.
                            this.order.scale = this.boundInstrument != null ? MarketUtils.getDecimalPlaces(this.boundInstrument.market) : 1;
                        }
                        buildRows();
                        refreshView();
                        setLockedState(false);
                        break;
                    // Any other action returns without touching the order, rows or lock.
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Appends a section with the given key; items are copied into the section's own list, and a
     * null or empty list leaves it empty, as for the charges section.
     */
    public final void addRow(AppSettingKey status, ArrayList items) {
        if (rows != null) {
            OrderSelection sectionOrder = new OrderSelection();
            sectionOrder.status = status;
            if (!(items == null || items.size() <= 0 || items.size() <= 0)) {
                sectionOrder.items.addAll(items);
            }
            rows.add(sectionOrder);
        }
    }

    /**
     * Refills the list under its lock with Symbol, LongName and UdrlySymbol, the keys registered
     * with the instrument and bound in refreshView.
     */
    public final void resetFields() {
        synchronized (confirmFields) {
            if (confirmFields.size() > 0) {
                confirmFields.clear();
            }
            confirmFields.add(AppSettingKey.Symbol);
            confirmFields.add(AppSettingKey.LongName);
            confirmFields.add(AppSettingKey.UdrlySymbol);
        }
    }

    @Override
    public final void refreshAfterDelay() {
    }

    /**
     * Rebuilds both sections from the current order: Price, then LimitPrice and TriggerPrice only
     * when MarketUtils accepts the order type (an empty string without an order), then Qty,
     * OrderType and Validity. E.g. a type that passes only isSpecialType gives Price,
     * TriggerPrice, Qty, OrderType, Validity. The charges section gets no keys because its rows
     * come from the order's fees.
     */
    public final void buildRows() {
        if (rows.size() > 0) {
            rows.clear();
        }
        ArrayList orderItems = new ArrayList();
        orderItems.add(AppSettingKey.Price);
        Session order = this.order;
        if (MarketUtils.isAccountTypeB(order != null ? order.orderType : "")) {
            orderItems.add(AppSettingKey.LimitPrice);
        }
        order = this.order;
        if (MarketUtils.isSpecialType(order != null ? order.orderType : "")) {
            orderItems.add(AppSettingKey.TriggerPrice);
        }
        orderItems.add(AppSettingKey.Qty);
        orderItems.add(AppSettingKey.OrderType);
        orderItems.add(AppSettingKey.Validity);
        addRow(AppSettingKey.Consideration, orderItems);
        addRow(AppSettingKey.Charges, null);
    }

    public final void refreshView() {
        // Without an order the page reads as a buy order.
        boolean isbuy = this.order == null || this.order.buy;
        setTextAsync(viewHolder.orderNameLabel, MarketUtils.getStringRes(isbuy ? StringResIds.LBL_BUY_ORDER_NAME : StringResIds.LBL_SELL_ORDER_NAME));
        setTextAsync(viewHolder.titleLabel, MarketUtils.getStringRes(isbuy ? StringResIds.LBL_BUY_CONFIRM : StringResIds.LBL_SELL_CONFIRM));
        MarketUtils.runOnUiThread(new UiUpdateTask(this, isbuy, 1));
        // Without a bound instrument a new Quote2 built from null is passed, so bindField always
        // receives a non-null quote.
        Quote2 instrument = this.boundInstrument != null ? this.boundInstrument : new Quote2(null);
        // Same lock as resetFields, so the keys are not swapped out while being bound.
        synchronized (this.confirmFields) {
            ArrayList arrayList = this.confirmFields;
            int i = 0;
            int n = arrayList.size();
            while (i < n) {
                bindField((AppSettingKey) arrayList.get(i), instrument);
                i++;
            }
        }
        MarketUtils.runOnUiThread(new UiTask(24, this));
    }

    public final void bindField(AppSettingKey field, Quote2 quote) {
        // Only the two ordinals below fill labels; None, a null quote and every other key do
        // nothing.
        if (field != AppSettingKey.None && quote != null) {
            switch (field.ordinal()) {
                // symbol and exchange labels
                case 191:
                    Exchange exchange = MarketUtils.getExchange(quote.code);
                    String symbolstr = ValueFormatter.formatStockCode(quote.code, exchange, false);
                    setTextAsync(viewHolder.symbolLabel, symbolstr);
                    // Popup pages in amend or display-only mode label the exchange as Local;
                    // otherwise the label shows the exchange derived from the code.
                    Exchange exchange2 = (!popupMode || (!isAmendMode && !isDisplayOnly)) ? exchange : Exchange.Local;
                    setTextWithStyle(viewHolder.exchangeLabel, ValueFormatter.getMarketButtonLabel(exchange2, true), CellStyle.Exchange, exchange2);
                    break;
                // name label, looked up when the quote has no localized name
                case 195:
                    // Takes the long name in the current language, falling back to English; an
                    // empty result is replaced by the session's formatted text for the quote code.
                    String str = quote.longName.getText(this.settings.language, Language.English);
                    if (StringUtils.isEmpty(str)) {
                        if (this.isAmendMode) {
                            str = this.session.getFormattedText(quote.code, this.settings.language, false);
                        } else if (this.isDisplayOnly) {
                            str = this.session.getFormattedText(quote.code, this.settings.language, false);
                        } else {
                            str = this.session.getFormattedText(quote.code, this.settings.language, false);
                        }
                    }
                    setTextAsync(viewHolder.nameLabel, str);
                    break;
            }
        }
    }
}
