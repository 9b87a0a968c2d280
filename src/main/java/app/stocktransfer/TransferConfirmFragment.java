/*
 * Shows a stock transfer for confirmation: it lists a TransferDetail's fields in a table, collects
 * an optional security key and sends the transfer request through the linked
 * StockTransferFragment. A ticket arrives through onLocalData or setSelection and is handed to the
 * TicketListAdapter, while buildRows defines the captions of the two table sections. The refresh
 * button asks the panel for holdings. The confirm button, or the key box's editor action, calls
 * submitTransfer, which validates the ticket, copies its values into the panel, locks it and
 * dispatches a TradeMessage. Edit-box styling and other view changes are posted to the host
 * activity through MarketUtils.runOnActivity.
 */
package app.stocktransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.BasePageFragment;
import app.binding.AlertViews;
import app.calendar.ViewUpdater;
import app.config.SessionState;
import app.data.Entity;
import data.TransferDetail;
import app.data.Resource;
import app.layout.DateUtils;
import app.base2.EditTextListener;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;
import app.model4.TimedItem;
import app.order.AccountKeyRecord;
import app.order.StockPosition;
import app.model2.Venue;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.order.ticket.TicketListAdapter;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;
import app.util.RequestFactory;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransferConfirmFragment extends BasePageFragment implements EditTextListener {
    public static final int defaultIndex = 0;

    /**
     * The panel that sends requests; it is assigned outside this class, and while it is null both
     * buttons do nothing beyond validation and restyling.
     */
    public StockTransferFragment confirmPanel = null;
    public final AlertViews viewHolder = new AlertViews(0, 0);
    /**
     * Caption lists for the table, rebuilt by buildRows under this list's own lock and passed to
     * the adapter.
     */
    public final ArrayList sections;
    public TicketListAdapter adapter;
    public TransferDetail selectedTicket;
    /**
     * Text of the security-key box, kept in step by onTextChanged and reset to empty by
     * onTextCleared and setRequired(false).
     */
    public String secKey;
    /**
     * When true, submitTransfer refuses an empty key and shows the required marker.
     */
    public boolean required;
    /**
     * Edit box that last gained focus, cleared only when that same box loses focus.
     */
    public CustEditText focusedEdit;
    public TableBaseView tableView;

    @Override
    public final void onEditAction(CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        // Ending the edit and clearing the required marker happen before submitting, so a failed
        // submit can set the marker again.
        this.focusInput(custEditText, false);
        this.setEditRequired(false);
        // Only the key box's editor action submits; any other box just ends editing.
        if (custEditText == (CustEditText)this.viewHolder.secKeyEdit) {
            this.submitTransfer();
        }
    }

    @Override
    public final void onFocusGained(CustEditText custEditText) {
        BasePageFragment.captureEditText(custEditText);
        // Focusing any box clears the red required state, so the marker shows only until the user
        // returns to editing.
        this.setEditRequired(false);
        if (custEditText != null) {
            this.focusedEdit = custEditText;
            this.focusedEdit.setHighlight(true);
            this.focusedEdit.focusAndShowKeyboard();
        }
    }

    @Override
    public final void onTextChanged(CustEditText custEditText, String string) {
        if (custEditText == (CustEditText)this.viewHolder.secKeyEdit) {
            this.secKey = string;
        }
    }

    @Override
    public final void onBeforeStart() {
        // Sets the inherited isPaused flag and resets the key box to its normal style before the
        // page starts.
        this.isPaused = true;
        this.setEditRequired(false);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
    }

    @Override
    public final void onLocalData(Entity entity) {
        if (!(entity instanceof Resource)) {
            return;
        }
        Resource resource = (Resource)entity;
        // Only a TransferDetail resource whose action type has ordinal 20 replaces the shown
        // ticket; every other entity is ignored.
        if (resource.actionType.ordinal() == 20 && resource instanceof TransferDetail) {
            this.selectedTicket = (TransferDetail)resource;
            // Rows are rebuilt and the current required flag reapplied, which also restores the
            // panel's needsRefresh and clears the key when no key is required.
            this.buildRows();
            this.setRequired(this.required);
            // The adapter is told only when its ticket differs by reference, sparing a redraw when
            // the same object arrives again.
            if (this.adapter != null && this.adapter.detail != this.selectedTicket) {
                this.adapter.detail = this.selectedTicket;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFocusLost(CustEditText custEditText) {
        if (custEditText != null) {
            // focusedEdit is cleared only when the box losing focus is the tracked one; the
            // highlight is removed and the box deactivated either way.
            if (this.focusedEdit == custEditText) {
                this.focusInput(custEditText, false);
                this.focusedEdit = null;
            }
            custEditText.setHighlight(false);
            custEditText.deactivate();
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // Relabels the title and confirm button in the new language and passes the language on to
        // the table.
        this.updateTitleLabel();
        this.setTextFromRes((CustButton)this.viewHolder.confirmButton, StringResIds.BTN_TRANSFER);
        if (this.tableView != null) {
            this.tableView.applyLanguage(language);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Confirm button colours come from the theme: default and highlight backgrounds, plus a
        // disabled background with white text for the disabled state.
        int n = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF);
        int n2 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int n3 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_DISABLE);
        int n4 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        if ((CustButton)this.viewHolder.confirmButton != null) {
            ((CustButton)this.viewHolder.confirmButton).setBackgroundColors(n, n2);
            ((CustButton)this.viewHolder.confirmButton).setDisabledColors(n3, n4);
        }
        if (this.tableView != null) {
            this.tableView.applyTheme(cardColor);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only looks up the views; listeners and the adapter are attached in onViewCreated, which
        // runs after this returns.
        View view = layoutInflater.inflate(LayoutIds.stocktransfer_confirm_view_ctrl, viewGroup, false);
        this.viewHolder.confirmButton = (CustButton)view.findViewById(ViewIds.btn_Confirm);
        this.viewHolder.secKeyLabel = (TextView)view.findViewById(ViewIds.lblCap_SecKey);
        this.viewHolder.refreshButton = (CustButton)view.findViewById(ViewIds.btn_Refresh);
        this.viewHolder.secKeyEdit = (CustEditText)view.findViewById(ViewIds.edit_SecKey);
        this.viewHolder.separator = view.findViewById(ViewIds.view_sep6);
        this.tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void setEditRequired(boolean bl) {
        int n = DrawableIds.bg_edit_text_white_flatten;
        int n2 = DrawableIds.bg_edit_text_white_flatten_highlight;
        int n3 = DrawableIds.bg_edit_text_white_flatten_red;
        // Required state shows the LBL_REQUIRED string as placeholder in red (#FFFF0000) over the
        // red background; otherwise the placeholder is empty and grey over the plain background.
        String string = bl ? MarketUtils.getStringRes(StringResIds.LBL_REQUIRED) : "";
        int n4 = bl ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY);
        EditHighlighter editHighlighter = new EditHighlighter((CustEditText)this.viewHolder.secKeyEdit, bl, n, n3, n2, string, n4);
        // The restyle is posted as an EditHighlighter rather than applied here, the same way this
        // page's other view changes reach the UI.
        MarketUtils.runOnActivity(editHighlighter, this.hostActivity);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void submitTransfer() {
        // Nothing to submit without a ticket; the panel stays unlocked.
        if (this.selectedTicket == null) {
            return;
        }
        // A missing key only turns the box red; the panel is neither touched nor locked.
        if (this.required && StringUtils.isEmpty(this.secKey)) {
            this.setEditRequired(true);
            return;
        }
        StockTransferFragment panel = this.confirmPanel;
        if (panel == null) {
            return;
        }
        String string = this.selectedTicket.clientCode;
        long l = this.selectedTicket.quantity;
        String string2 = this.selectedTicket.accountReference;
        String string3 = this.secKey;
        // Rejects a blank client code or account reference, a quantity of zero or less, or a blank
        // key when the panel's hasPermission says a key is needed; each early return leaves the
        // panel unlocked.
        if (StringUtils.isEmpty(string) || StringUtils.isEmpty(string2) || l <= 0L || panel.hasPermission() && StringUtils.isEmpty(string3)) {
            return;
        }
        // The holding is matched on the ticket's account reference; without a match nothing is
        // sent.
        AccountKeyRecord holding = panel.findHoldingItem(string2);
        if (holding == null) {
            return;
        }
        // The ticket's values are copied into the panel's fields, with the quantity stored in
        // lastRefreshTime and the key in pendingSymbol; the message below is built from these
        // panel fields, not from the ticket.
        panel.clientCode = string;
        panel.selectedHolding = holding;
        panel.lastRefreshTime = l;
        panel.pendingSymbol = string3;
        // The panel stays locked from here until the end of this method unless a message is
        // dispatched.
        panel.setLockedState(true);
        // panel.pendingCode is not set here, so a blank one from earlier panel state stops the
        // request.
        if (!StringUtils.isEmpty(panel.pendingCode) && panel.selectedHolding != null && (!panel.hasPermission() || !StringUtils.isEmpty(panel.pendingSymbol))) {
            SessionState session = panel.session;
            Venue serviceInfo = session.findSymbolInfo("SI_G2Trade");
            // The business date comes from the SI_G2Trade service's server date when that service
            // is known, else from DateUtils.dateHoursAgo with the session's dateOffsetDays.
            Date date = serviceInfo != null ? serviceInfo.srvDate : DateUtils.dateHoursAgo(session.dateOffsetDays);
            String clientId = panel.pendingCode;
            Region region = panel.settings.screenType;
            StockPosition stockInfo = panel.selectedClient;
            String stockCode = stockInfo.stockCode;
            String payee = panel.clientCode;
            long quantity = panel.lastRefreshTime;
            String locationId = panel.selectedHolding.reference;
            int dateOffset = session.dateOffsetDays;
            boolean keyNeeded = panel.hasPermission();
            TradeMessage message = null;
            String tradeKey;
            // The key is included only when the panel reports that a key is needed.
            if (keyNeeded) {
                tradeKey = panel.pendingSymbol;
            } else {
                tradeKey = null;
            }
            SessionState sharedSession = RequestFactory.session;
            if (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(stockCode)) {
                String marketId = stockInfo.marketCode;
                if (!StringUtils.isEmpty(marketId) && !StringUtils.isEmpty(payee) && !StringUtils.isEmpty(locationId)) {
                    String country = RequestFactory.regionCode(region);
                    // No message is built while the shared RequestFactory session is in
                    // strictMode.
                    if (!RequestFactory.session.strictMode && !StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(stockCode)
                            && !StringUtils.isEmpty(marketId) && !StringUtils.isEmpty(payee) && !StringUtils.isEmpty(locationId)) {
                        String businessDate = StringUtils.formatDate(date, dateOffset, false);
                        FieldMap fields = new FieldMap();
                        fields.putString(TradeFieldTag.COUNTRY, country);
                        fields.putString(TradeFieldTag.CLIENT_ID, clientId);
                        fields.putString(TradeFieldTag.STOCK_CODE, stockCode);
                        fields.putString(TradeFieldTag.MARKET_ID, marketId == null ? "" : marketId);
                        // The same location reference fills both the settlement and the
                        // transfer-to location.
                        fields.putString(TradeFieldTag.SETTLE_LOCATION_ID, locationId);
                        fields.putString(TradeFieldTag.TRAN_TO_LOCATION_ID, locationId);
                        // A quantity of 1500 is sent as "1500" using Locale.US digits;
                        // Long.MIN_VALUE would be sent as an empty string.
                        fields.putString(TradeFieldTag.MV_TRANSFER_QTY,
                                quantity != Long.MIN_VALUE
                                ? String.format(Locale.US, "%1$d", Long.valueOf(quantity)) : "");
                        fields.putString(TradeFieldTag.MV_PAYEE, payee);
                        fields.putString(TradeFieldTag.BUSINESS_DATE, businessDate);
                        if (tradeKey != null) {
                            fields.putString(TradeFieldTag.TODO_KEY, tradeKey);
                        }
                        // One record in a DEFAULT group forms the StockTransfer message.
                        MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                        group.addRecord(fields, false);
                        message = new TradeMessage(ActionType.StockTransfer);
                        message.addGroup(group);
                    }
                }
            }
            if (message != null) {
                // After dispatch the method returns with the panel still locked, skipping the
                // unlock below.
                panel.dispatchCommand(message, new TimedItem(panel.pendingCode, 0));
                return;
            }
        }
        // Reached whenever a needed value was blank or no message was built, releasing the lock
        // set above.
        panel.setLockedState(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume resets the key box to its normal, not-required style.
        this.setEditRequired(false);
    }

    public final void buildRows() {
        ArrayList list = new ArrayList();
        ArrayList arrayList = new ArrayList();
        // First section: From (client ID) and To (payee); second section: Stock (symbol), Type
        // (location ID) and Qty.
        String string = MarketUtils.getStringRes(StringResIds.LBL_FROM);
        AppSettingKey appSettingKey = AppSettingKey.ClientID;
        list.add(new ColumnItem(appSettingKey, string));
        string = MarketUtils.getStringRes(StringResIds.LBL_TO);
        appSettingKey = AppSettingKey.Payee;
        list.add(new ColumnItem(appSettingKey, string));
        string = MarketUtils.getStringRes(StringResIds.LBL_STOCK);
        appSettingKey = AppSettingKey.Symbol;
        arrayList.add(new ColumnItem(appSettingKey, string));
        string = MarketUtils.getStringRes(StringResIds.LBL_TYPE);
        appSettingKey = AppSettingKey.LocationID;
        arrayList.add(new ColumnItem(appSettingKey, string));
        string = MarketUtils.getStringRes(StringResIds.LBL_QTY);
        appSettingKey = AppSettingKey.Qty;
        arrayList.add(new ColumnItem(appSettingKey, string));
        // The shared sections list is cleared and refilled under its own lock, and an empty
        // section is not added.
        synchronized (this.sections) {
            this.sections.clear();
            if (list.size() > 0) {
                this.sections.add(list);
            }
            if (arrayList.size() > 0) {
                this.sections.add(arrayList);
            }
        }
        // Before onViewCreated creates the adapter the captions are only stored; onStart rebuilds
        // them once the adapter exists.
        if (this.adapter == null) {
            return;
        }
        this.adapter.setData(this.sections);
    }

    public final void setRequired(boolean bl) {
        this.required = bl;
        if (this.confirmPanel != null) {
            // The panel's needsRefresh flag mirrors the required flag.
            this.confirmPanel.needsRefresh = bl;
        }
        // Turning the requirement off discards any typed key so it is not carried into the next
        // submit.
        if (!bl) {
            this.secKey = "";
            this.setTextNoStyle((CustEditText)this.viewHolder.secKeyEdit, "");
        }
        MarketUtils.runOnActivity(new ViewUpdater(23, this), this.hostActivity);
    }

    /**
     * Shows the given ticket (null clears the page's ticket) and redraws the rows when it changed.
     */
    public final void setSelection(TransferDetail ticket) {
        this.selectedTicket = ticket;
        if (this.adapter != null && this.adapter.detail != this.selectedTicket) {
            this.adapter.detail = this.selectedTicket;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rebuilds the captions, reapplies the required flag and syncs the adapter's ticket, the
        // same steps onLocalData takes for a new ticket.
        this.buildRows();
        this.setRequired(this.required);
        if (this.adapter != null && this.adapter.detail != this.selectedTicket) {
            this.adapter.detail = this.selectedTicket;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTextCleared(CustEditText custEditText) {
        if (custEditText == (CustEditText)this.viewHolder.secKeyEdit) {
            // Clearing the key box resets secKey and refocuses the box with the keyboard shown.
            this.secKey = "";
            custEditText.focusAndShowKeyboard();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.tableView != null) {
            // The adapter is created only once, on the table's list view, and reused when the view
            // is recreated.
            if (this.adapter == null) {
                this.adapter = new TicketListAdapter(this.hostActivity, this.tableView.views.listView, 1);
            }
            this.tableView.setAdapter(this.adapter);
        }
        // The fragment listens to the key box's edit events; refresh gets ActionClickListener
        // index 0 and confirm gets index 1.
        if ((CustEditText)this.viewHolder.secKeyEdit != null) {
            ((CustEditText)this.viewHolder.secKeyEdit).listener = this;
        }
        if ((CustButton)this.viewHolder.refreshButton != null) {
            ((CustButton)this.viewHolder.refreshButton).setOnClickListener(new ActionClickListener(this, 0));
        }
        if ((CustButton)this.viewHolder.confirmButton != null) {
            ((CustButton)this.viewHolder.confirmButton).setOnClickListener(new ActionClickListener(this, 1));
        }
    }

    public TransferConfirmFragment() {
        // The holder links back to this fragment. All views stay null until onCreateView inflates the
        // layout.
        this.viewHolder.owner = this;
        this.viewHolder.confirmButton = null;
        this.viewHolder.refreshButton = null;
        this.viewHolder.secKeyEdit = null;
        this.viewHolder.secKeyLabel = null;
        this.viewHolder.separator = null;
        this.tableView = null;
        this.adapter = null;
        this.sections = new ArrayList();
        this.selectedTicket = null;
        this.required = false;
        this.secKey = "";
        this.focusedEdit = null;
    }
}
