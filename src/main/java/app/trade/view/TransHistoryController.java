/*
 * Shows one client's cash or stock transaction history, filtered by a transaction type and a date
 * range, in a sortable table. onBeforeStart fills in empty dates, picks a default type, copies
 * cached statements from TradeDataStore and registers for changes. onShown clears the lists, locks
 * the page and sends one statement query for pendingCode. onLocalData unlocks the page when the
 * matching answer arrives, and onChange copies the cache again when it changes. refreshTable runs
 * filterStatements into filteredStatements, sorts that list and passes it to the adapter together
 * with quotes for the selected stock codes. The two date fields are final and are only changed in
 * place.
 */
package app.trade.view;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;
import app.table.TableRow;
import app.table.TableAdapter;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.ViewIds;
import app.res.StringResIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import app.model3.Quote2;

import app.data.Entity;
import app.data.Resource;

import app.model4.BaseItem;

import app.order.Trade;

import app.config.SessionState;
import app.config.TradeDataStore;

import app.layout.DateUtils;

import app.request.JsonRequest;

import app.trade.message.MessageGroup;
import app.trade.message.FieldMap;
import app.trade.message.MessageType;
import app.trade.message.ActionType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;

import app.enums.TransactionType;
import app.enums.SortOrder;
import app.enums.PageType;
import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.settings.EipoViews;

import app.calendar.CalendarView;
import app.calendar.OnDateSelectedListener;

import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.QuoteField;
import app.util.RequestFactory;

import app.text.StringUtils;

import app.lang.Language;

import app.common.MessageHelper;

import app.stocksearch.RecordComparator;

import app.caldalio.PortfolioListAdapter;

import app.popover.PopupAlignment;

import org.json.JSONObject;

public class TransHistoryController
        extends BasePageFragment
        implements TableListener, OnDateSelectedListener
{
    // Fields

    public final EipoViews views = new EipoViews();

    /**
     * Account picker shown inside dropdownPopup. onCreate builds it once, with host set to this
     * page.
     */
    public AccountPickerAdapter filterPanel = null;
    /**
     * Popup whose content is filterPanel. onViewCreated anchors it to the type selector container
     * with placement 2.
     */
    public PopupDialog dropdownPopup = null;

    /**
     * Rebuilt by buildTypeOptions on each resume and in onBeforeStart. Its first entry becomes the
     * default when selectedType is still None.
     */
    public final ArrayList typeOptions = new ArrayList();
    /**
     * Raw copy of the cached cash or stock statements, filled by updateStatements. Every access
     * synchronizes on the list itself.
     */
    public final ArrayList statements = new ArrayList();
    /**
     * The rows the table shows. filterStatements rebuilds this list and refreshTable sorts it and
     * hands it to the adapter.
     */
    public final ArrayList filteredStatements = new ArrayList();

    /**
     * While this is None, onShown sends no query, because both request branches require a type
     * other than None.
     */
    public TransactionType selectedType = TransactionType.None;
    /**
     * Both range ends are final, so DateUtils.copyDate and addDays change their contents instead
     * of assigning new Date objects.
     */
    public final Date fromDate = DateUtils.now();
    public final Date toDate = DateUtils.now();

    /**
     * Set from MarketUtils.isForwardContract(pendingCode). When true, onShown shows the
     * unavailable label and an empty table and sends no query.
     */
    public boolean serviceUnavailable = false;

    // Constants

    public static final TableRow stockTableConfig = new TableRow();
    /**
     * These configs are static, so all instances share them. Every constructor call resets and
     * refills both of them.
     */
    public static final TableRow cashTableConfig = new TableRow();

    // Overrides
    @Override
    public final void setCurrentDate(Date value) {
        // onLocalData passes statement timestamps to the base class through super.setCurrentDate,
        // so it does not go through this override.
        throw null;
    }

    /**
     * Applies the theme to the query button, the separators, the captions and the selector and
     * date backgrounds, then to the table and the account picker if they exist.
     */
    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);

        EipoViews views = this.views;
        int resId, colorId;

        resId = ResourceIds.DRAW_BTN_UDRLY;
        applyBackgroundResource((Button) views.queryButton, resId);
        colorId = ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR;
        applyTextColorRes((Button) views.queryButton, colorId);

        colorId = ResourceIds.BDCOLOR_SEP_DEF;
        // colorId is reused: it first holds a resource id, then the theme color that getThemeColor
        // resolves from it.
        colorId = MarketUtils.getThemeColor(colorId);
        applyBackgroundColor(views.selectViewSep, colorId);
        applyBackgroundColor(views.dateFromSep, colorId);
        applyBackgroundColor(views.dateToSep, colorId);

        colorId = ResourceIds.FGCOLOR_TEXT_CAP;
        colorId = MarketUtils.getThemeColor(colorId);
        applyTextColor(views.dateFromCaption, colorId);
        applyTextColor(views.dateToCaption, colorId);
        applyTextColor(views.unavailableLabel, colorId);

        resId = ResourceIds.DRAW_BTN_DEFAULT_BG;
        applyBackgroundResource(views.optionContainer, resId);
        applyBackgroundResource(views.dateFromView, resId);
        applyBackgroundResource(views.dateToView, resId);

        // tableView is only set in onCreateView and filterPanel only in onCreate, so a theme event
        // that arrives earlier skips them.
        if (tableView != null) {
            tableView.applyTheme(cardColor);
        }

        if (filterPanel != null) {
            filterPanel.applyColors(cardColor);
        }
    }

    /**
     * Reloads every fixed label from string resources after a language change, then relabels the
     * picker adapters and the table headers.
     */
    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitleLabel();

        EipoViews views = this.views;
        int resId;

        resId = StringResIds.LBL_QUERY;
        setTextFromRes((Button) views.queryButton, resId);
        resId = StringResIds.LBL_FROM;
        setTextFromRes(views.dateFromCaption, resId);
        resId = StringResIds.LBL_TO;
        setTextFromRes(views.dateToCaption, resId);
        resId = StringResIds.LBL_SERVICE_UNAVAILABLE;
        setTextFromRes(views.unavailableLabel, resId);

        if (filterPanel != null) {
            filterPanel.refreshAdapters();
        }

        if (tableView != null) {
            tableView.applyLanguage(language);
        }

        // The type label is not a fixed resource, so it is rebuilt from selectedType through
        // ValueFormatter.
        setTextNoStyle(views.selectOptionLabel, ValueFormatter.getLinkupLabel(selectedType));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The two calendars, the account picker and the popup are created only once per instance
     * because of the null checks, and only when hostActivity is available.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hostActivity != null) {
            if (fromDatePicker == null) {
                fromDatePicker = new CalendarView(hostActivity);
                fromDatePicker.listener = this;
            }
            if (toDatePicker == null) {
                toDatePicker = new CalendarView(hostActivity);
                toDatePicker.listener = this;
            }
        }

        if (hostActivity != null) {
            if (filterPanel == null) {
                filterPanel = new AccountPickerAdapter(hostActivity);
                filterPanel.host = this;
            }
            // filterPanel has to exist before this point because it becomes the popup's content
            // view.
            if (dropdownPopup == null) {
                dropdownPopup = new PopupDialog(hostActivity);
                dropdownPopup.setContentView(filterPanel);
            }
        }
    }

    /**
     * Inflates the layout and stores each child view in EipoViews. Later theme, language and date
     * updates work only through these references.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View resultView = inflater.inflate(LayoutIds.transhistory_view_ctrl, container, false);

        Button queryBtn = (Button) resultView.findViewById(ViewIds.btn_Query);
        EipoViews views = this.views;
        views.queryButton = queryBtn;
        views.selectOptionLabel = (TextView) resultView.findViewById(ViewIds.lbl_selectOption);
        views.optionContainer = (RelativeLayout) resultView.findViewById(ViewIds.view_selectOptionContainer);
        views.dateFromCaption = (TextView) resultView.findViewById(ViewIds.lblCap_DateFrom);
        views.dateFromValue = (TextView) resultView.findViewById(ViewIds.lblVal_DateFrom);
        views.dateToCaption = (TextView) resultView.findViewById(ViewIds.lblCap_DateTo);
        views.dateToValue = (TextView) resultView.findViewById(ViewIds.lblVal_DateTo);
        views.dateFromView = (RelativeLayout) resultView.findViewById(ViewIds.view_DateFrom);
        views.dateToView = (RelativeLayout) resultView.findViewById(ViewIds.view_DateTo);
        views.selectViewSep = resultView.findViewById(ViewIds.view_SelectView_sep);
        views.dateFromSep = resultView.findViewById(ViewIds.view_DateFrom_sep);
        views.dateToSep = resultView.findViewById(ViewIds.view_DateTo_sep);
        views.unavailableLabel = (TextView) resultView.findViewById(ViewIds.lbl_Unavailable);

        TableBaseView newTableView = (TableBaseView) resultView.findViewById(ViewIds.view_TableContent);
        this.tableView = newTableView;
        // The layout may not contain a table view. Then tableView stays null and every table step
        // elsewhere is skipped.
        if (newTableView != null) {
            newTableView.tableListener = this;
        }

        return resultView;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the type list so it matches mainType each time the page comes back.
        this.buildTypeOptions();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Prepares the page before it starts. It takes the current client from the session, fills in
     * any empty dates, picks a default type, shows the values and loads cached statements without
     * notifying anyone.
     */
    @Override
    public final void onBeforeStart() {
        this.isPaused = true;

        SessionState connection = this.session;
        this.pendingCode = connection.currClientId;
        // A client for which isForwardContract is true is marked unavailable, and onShown then
        // sends no query.
        this.serviceUnavailable = MarketUtils.isForwardContract(this.pendingCode);

        // Date Values
        Date latestDate = connection.getLatestDate((short) 1);
        Date fromDate = this.fromDate;
        Date toDate = this.toDate;

        // Only empty dates are filled, so a range the user already chose survives leaving and
        // re-entering the page. The default range runs from 7 days before the latest date to that
        // date, for example day 20 back to day 13.
        if (DateUtils.isEmpty(toDate)) {
            DateUtils.copyDate(toDate, latestDate, false);
        }
        if (DateUtils.isEmpty(fromDate)) {
            DateUtils.copyDate(fromDate, latestDate, false);
            DateUtils.addDays(-7, fromDate);
        }

        // The options must be built before the default type is chosen from them.
        this.buildTypeOptions();

        // Transaction Type
        TransactionType defaultType = this.selectedType;
        final TransactionType noneType = TransactionType.None;
        if (defaultType == noneType) {
            ArrayList typeOptions = this.typeOptions;
            if (typeOptions.size() > 0) {
                defaultType = (TransactionType) typeOptions.get(0);
            }
        }
        EipoViews views = this.views;
        // The label is updated only when a real type was chosen and it differs from the current
        // one. This covers the first entry into the page and a list that changed under a new
        // mainType.
        if (!defaultType.equals(noneType) && !this.selectedType.equals(defaultType)) {
            this.selectedType = defaultType;

            // Update UI
            String typeLabel = ValueFormatter.getLinkupLabel(defaultType);
            setTextNoStyle(views.selectOptionLabel, typeLabel);
        }

        // Date Views
        String strFrom = ValueFormatter.formatDate(QuoteField.Date, fromDate);
        setTextNoStyle(views.dateFromValue, strFrom);

        String strTo = ValueFormatter.formatDate(QuoteField.Date, toDate);
        setTextNoStyle(views.dateToValue, strTo);

        // Populate statements
        AppSettingKey retryType = (this.mainType == PageType.CashStatement) ? AppSettingKey.CashStatements : AppSettingKey.StockStatements;

        // Prepare statements
        TradeDataStore tradeData = this.tradeData;
        // inform is false, so the first load updates the selection and the table but sends no list
        // or multi messages.
        updateStatements(retryType, tradeData, false);

        // Register
        connection.register(this, AppSettingKey.CurrClientID);
        // Registers with the same key used above, so onChange receives updates for this page's
        // statement kind.
        tradeData.register(this, (this.mainType == PageType.CashStatement) ? AppSettingKey.CashStatements : AppSettingKey.StockStatements);

        // Skipped while the page is locked, for example while a query is still waiting for its
        // answer.
        if (!this.isLocked) {
            dispatchHide(true);
        }
    }

    /**
     * Sends a fresh statement query for pendingCode. Both lists are cleared first, so the table
     * stays empty until the answer comes back.
     */
    @Override
    public final void onShown() {
        this.statements.clear();
        this.filteredStatements.clear();

        if (this.serviceUnavailable) {
            EipoViews views = this.views;

            View labelView = views.unavailableLabel;
            if (labelView != null) {
                labelView.setVisibility(View.VISIBLE);
            }

            // The table is refreshed with empty lists and the page stays unlocked because no query
            // goes out.
            this.refreshTable();
            return;
        }

        EipoViews views = this.views;
        View labelView = views.unavailableLabel;
        if (labelView != null) {
            labelView.setVisibility(View.INVISIBLE);
        }

        // The page is locked before the request is built. onLocalData unlocks it after the answer,
        // and the check at the end unlocks it if no request was sent.
        this.setLockedState(true);

        boolean hasQuery = false;
        PageType pageType = this.mainType;
        PageType cashType = PageType.CashStatement;
        final Date fromDate = this.fromDate;
        Date toDate = this.toDate;
        TransactionType itemType = TransactionType.None;
        SessionState connection = this.session;

        // The request requires a non-blank client and a selected type. If either is missing,
        // requestObj stays null and hasQuery stays false.
        if (pageType == cashType) {
            if (!StringUtils.isBlank(this.pendingCode) && this.selectedType != itemType) {
                // The query's end date is a new Date filled from toDate, so the toDate field
                // itself stays as it is.
                Date currDate = DateUtils.now();
                DateUtils.copyDate(currDate, toDate, true);

                String clientId = this.pendingCode;
                TransactionType selType = this.selectedType;
                // The session's day offset is passed to every date formatter below.
                int dateOffset = connection.dateOffsetDays;

                // Either a JSON request or a field-based trade message, by gateway setting
                Object requestObj = null;
                if (!StringUtils.isBlank(clientId) && !DateUtils.isEmpty(fromDate) && !DateUtils.isEmpty(currDate)) {
                    // In strict mode the request is a JSON body that holds only FROM and TO dates
                    // as yyyyMMdd. Otherwise it is a trade message with client, request type from
                    // the selected type, both dates and the detail flag.
                    if (RequestFactory.session.strictMode) {
                        if (fromDate != null) {
                            JSONObject object = new JSONObject();
                            DateUtils.putDate(object, "FROM", fromDate, "yyyyMMdd", dateOffset);
                            DateUtils.putDate(object, "TO", currDate, "yyyyMMdd", dateOffset);
                            JsonRequest request = new JsonRequest("CASH_MOVEMENT_QUERY_REQUEST");
                            requestObj = request;
                            request.body = object;
                        }
                    } else {
                        String requestType = RequestFactory.orderConditionCode(selType);
                        if (!StringUtils.isBlank(clientId) && !DateUtils.isEmpty(fromDate) && !DateUtils.isEmpty(currDate)) {
                            FieldMap fields = new FieldMap();
                            fields.putString(TradeFieldTag.CLIENT_ID, clientId);
                            fields.putString(TradeFieldTag.REQUEST_TYPE, requestType);
                            fields.putString(TradeFieldTag.TO_DATE, StringUtils.formatDate(currDate, dateOffset, true));
                            fields.putString(TradeFieldTag.FROM_DATE, StringUtils.formatDate(fromDate, dateOffset, true));
                            fields.putBoolean(TradeFieldTag.SHOW_DETAIL_FLAG, true);
                            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                            group.addRecord(fields, false);
                            TradeMessage message = new TradeMessage(ActionType.CashStatement);
                            requestObj = message;
                            message.addGroup(group);
                        }
                    }
                }

                // Once a request is dispatched, hasQuery stays true and the lock is kept until a
                // matching response arrives.
                if (requestObj != null) {
                    dispatchCommand(requestObj, new BaseItem(this.pendingCode));
                    hasQuery = true;
                }
            }
        } else if (pageType == PageType.StockStatement) {
            if (!StringUtils.isBlank(this.pendingCode) && this.selectedType != itemType) {
                Date currDate = DateUtils.now();
                DateUtils.copyDate(currDate, toDate, true);

                String clientId = this.pendingCode;
                TransactionType selType = this.selectedType;
                int dateOffset = connection.dateOffsetDays;

                // Either a JSON request or a field-based trade message, by gateway setting
                Object requestObj = null;
                if (!StringUtils.isBlank(clientId) && !DateUtils.isEmpty(fromDate) && !DateUtils.isEmpty(currDate)) {
                    if (RequestFactory.session.strictMode) {
                        if (fromDate != null) {
                            JSONObject object = new JSONObject();
                            DateUtils.putDate(object, "FROM", fromDate, "yyyyMMdd", dateOffset);
                            DateUtils.putDate(object, "TO", currDate, "yyyyMMdd", dateOffset);
                            JsonRequest request = new JsonRequest("STOCK_MOVEMENT_QUERY_REQUEST");
                            requestObj = request;
                            request.body = object;
                        }
                    } else {
                        String requestType = RequestFactory.orderConditionCode(selType);
                        if (!StringUtils.isBlank(clientId) && !DateUtils.isEmpty(fromDate) && !DateUtils.isEmpty(currDate)) {
                            FieldMap fields = new FieldMap();
                            fields.putString(TradeFieldTag.CLIENT_ID, clientId);
                            fields.putString(TradeFieldTag.REQUEST_TYPE, requestType);
                            fields.putString(TradeFieldTag.FROM_DATE, StringUtils.formatDate(fromDate, dateOffset, true));
                            fields.putString(TradeFieldTag.TO_DATE, StringUtils.formatDate(currDate, dateOffset, true));
                            fields.putBoolean(TradeFieldTag.SHOW_DETAIL_FLAG, true);
                            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                            group.addRecord(fields, false);
                            TradeMessage message = new TradeMessage(ActionType.StockStatement);
                            requestObj = message;
                            message.addGroup(group);
                        }
                    }
                }

                if (requestObj != null) {
                    dispatchCommand(requestObj, new BaseItem(this.pendingCode));
                    hasQuery = true;
                }
            }
        } else {
            this.setLockedState(false);
            return;
        }

        // This unlocks the page for every path that built no request, for example a blank client,
        // type None or empty dates.
        if (!hasQuery) {
            this.setLockedState(false);
        }
    }

    /**
     * Attaches click handlers. Each PickerClickListener gets an index for its view: 0 for the
     * query button, 1 for the from date, 2 for the to date and 3 for the type selector.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EipoViews views = this.views;

        View queryBtn = (Button) views.queryButton;
        if (queryBtn != null) {
            queryBtn.setOnClickListener(new PickerClickListener(this, 0));
        }

        View dateView;
        dateView = views.dateFromView;
        if (dateView != null) {
            dateView.setOnClickListener(new PickerClickListener(this, 1));
        }
        dateView = views.dateToView;
        if (dateView != null) {
            dateView.setOnClickListener(new PickerClickListener(this, 2));
        }

        View selectView = views.optionContainer;
        if (selectView != null) {
            selectView.setOnClickListener(new PickerClickListener(this, 3));
        }

        PopupDialog dropdownPopup = this.dropdownPopup;
        if (dropdownPopup != null) {
            // The type dropdown opens from the selector container, which has to be found in
            // onCreateView first.
            dropdownPopup.anchor = views.optionContainer;
            dropdownPopup.placement = 2;
        }

        if (this.tableView != null) {
            // The adapter uses the table's list view. Its column config is chosen by page kind,
            // the same way refreshTable chooses it.
            PortfolioListAdapter adapter = this.tableAdapter = new PortfolioListAdapter(this.hostActivity, this.tableView.views.listView, 4);
            boolean cashMode = (this.mainType == PageType.CashStatement);
            adapter.setSortState((cashMode) ? cashTableConfig : stockTableConfig);

            this.tableView.setAdapter(this.tableAdapter);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onRefresh() {
        // A refresh only hides through dispatchHide and sends no new query.
        dispatchHide(true);
    }

    /**
     * Called when a sortable header changes. SortOrder None also clears the sort key. refreshTable
     * then filters and sorts again with the new settings.
     */
    @Override
    public final void onRowChanged(AppSettingKey sortBy, SortOrder sortOrder) {
        TableBaseView tableView = this.tableView;
        if (tableView == null) {
            return;
        }

        tableView.sortKey = (sortOrder == SortOrder.None) ? AppSettingKey.None : sortBy;
        tableView.sortOrder = sortOrder;
        this.refreshTable();
    }

    @Override
    public final void onCellSelected(View view, int rowIndex, int colIndex) {
        // Row and column touches are only logged.
        Log.d("APP:TransHistoryVC", "Row is touched !");
    }

    @Override
    public final void onCellAction(View view, int rowIndex, AppSettingKey sortBy) {
        Log.d("APP:TransHistoryVC", "Col is touched !");
    }

    /**
     * Tears the page down. It posts DeferredAction 1, unregisters from both sources, sends list
     * message 5 for the selected codes and clears them, and then empties all statement state.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();

        MarketUtils.runOnActivity(new DeferredAction(this, 1), this.hostActivity);

        this.reloadPage();

        TradeDataStore tradeData = this.tradeData;
        // Unregister
        tradeData.unregisterAll(this);
        this.session.unregister(this, AppSettingKey.CurrClientID);

        this.isNetworkReady();
        if (this.hasSelectedCodes()) {
            this.sendListMessage(this.getSelectedCodes(), 5);
            this.clearSelectedCodes();

            // The adapter gets null lists so it drops rows that refer to the cleared codes.
            PortfolioListAdapter adapter = this.tableAdapter;
            if (adapter != null) {
                adapter.refresh(null, null);
            }
        }

        this.statements.clear();
        this.filteredStatements.clear();
        // pendingCode becomes null, so onLocalData drops any later response, because
        // response.clientId.equals(null) is false.
        this.pendingCode = null;
        DateUtils.reset(this.currentDate);

        TableBaseView tableView = this.tableView;
        if (tableView != null) {
            tableView.reset();
        }
    }

    /**
     * Once the layout is measured, the adapter's page size is set from the table's measured width
     * and height, and the table is laid out again.
     */
    @Override
    public final void onPageReady() {
        View view = this.tableView;
        if (view != null && this.tableAdapter != null) {
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = this.tableView.getMeasuredHeight();
            this.tableAdapter.setPageSize(measuredWidth, measuredHeight);
            this.tableView.refreshLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * After the base class stores the lock, DeferredAction 0 is posted to run on the host
     * activity.
     */
    @Override
    public final void setLockedState(boolean isLocked) {
        super.setLockedState(isLocked);

        MarketUtils.runOnActivity(new DeferredAction(this, 0), this.hostActivity);
    }

    @Override
    public final void onLocalData(Entity message) {
        Resource response;
        if (message instanceof Resource) {
            response = (Resource) message;
        } else {
            response = null;
        }
        // Drops anything that is not a Resource, has a blank client, or belongs to a client
        // other than pendingCode. These early returns leave the page locked, so a late answer for
        // a previous client cannot unlock a query still pending for the current one.
        if (response == null || StringUtils.isBlank(response.clientId) || !response.clientId.equals(this.pendingCode)) {
            return;
        }

        // Ordinal 44 answers the cash statement query, 45 the stock statement query
        int ordinal = response.actionType.ordinal();
        if (ordinal != 44) {
            if (ordinal != 45 || this.mainType != PageType.StockStatement) {
                return;
            }
            // A response that is not deleted is shown as a message with label and summary under
            // the statement title. A deleted one passes its updatedAt to the base class. Both
            // cases reach the unlock below.
            if (!response.deleted) {
                String title = MarketUtils.getStringRes(StringResIds.TT_STOCK_STATEMENT);
                MessageHelper.showMessageWithDetail(title, response.label, response.summary, true);
            } else {
                super.setCurrentDate(response.updatedAt);
            }
        } else {
            // A cash answer on a stock page returns early, as a stock answer on a cash page does,
            // and the page stays locked.
            if (this.mainType != PageType.CashStatement) {
                return;
            }
            if (!response.deleted) {
                String title = MarketUtils.getStringRes(StringResIds.TT_CASH_STATEMENT);
                MessageHelper.showMessageWithDetail(title, response.label, response.summary, true);
            } else {
                super.setCurrentDate(response.updatedAt);
            }
        }
        // The page unlocks only after a response that matches both the client and the page's
        // statement kind.
        this.setLockedState(false);
    }

    /**
     * Called by either calendar. It stores the chosen day and keeps the range at most 180 days
     * long (6 × 30) and no later than the session's latest date. Changing a date does not send a
     * new query.
     */
    @Override
    public final void onDateSelected(CalendarView calendar, Date selectedDate) {
        this.reloadPage();

        // An empty selection changes nothing after reloadPage.
        if (DateUtils.isEmpty(selectedDate)) {
            return;
        }

        final SessionState connection = this.session;
        Date currDate = connection.getLatestDate((short) 1);

        CalendarView fromPicker = this.fromDatePicker;
        Date toDate = this.toDate;
        Date fromDate = this.fromDate;

        // From picker: the from date is set, maxTo becomes from + 180 days capped at the latest
        // date, and toDate is clamped into from..maxTo. Example: from on day 10 gives maxTo on day
        // 190, so a to date on day 200 becomes day 190.
        if (calendar == fromPicker) {
            DateUtils.copyDate(fromDate, selectedDate, false);

            Date maxToDate = new Date(fromDate.getTime());
            DateUtils.addDays(6 * 30, maxToDate);

            if (maxToDate.compareTo(currDate) > 0) {
                DateUtils.copyDate(maxToDate, currDate, false);
            }

            if (toDate.compareTo(fromDate) < 0) {
                DateUtils.copyDate(toDate, fromDate, false);
            } else if (toDate.compareTo(maxToDate) > 0) {
                DateUtils.copyDate(toDate, maxToDate, false);
            }
        } else if (calendar == this.toDatePicker) {
            if (selectedDate.compareTo(currDate) > 0) {
                selectedDate = currDate;
            }
            DateUtils.copyDate(toDate, selectedDate, false);

            Date minFromDate = new Date(toDate.getTime());
            DateUtils.addDays(-6 * 30, minFromDate);

            if (minFromDate.compareTo(DateUtils.now()) < 0) {
                DateUtils.reset(minFromDate);
                DateUtils.addDays(1, minFromDate);
            }

            if (fromDate.compareTo(toDate) > 0) {
                DateUtils.copyDate(fromDate, toDate, false);
            } else if (fromDate.compareTo(minFromDate) < 0) {
                DateUtils.copyDate(fromDate, minFromDate, false);
            }
        }

        // Date Views
        EipoViews views = this.views;

        // Only the date labels are refreshed here, and the table keeps its current rows until the
        // next query.
        String strFrom = ValueFormatter.formatDate(QuoteField.Date, fromDate);
        setTextNoStyle(views.dateFromValue, strFrom);

        String strTo = ValueFormatter.formatDate(QuoteField.Date, toDate);
        setTextNoStyle(views.dateToValue, strTo);
    }

    /**
     * A change from TradeDataStore copies its cache again, this time with notifications. A change
     * of client stores the new pendingCode, updates the unavailable flag and runs onShown to query
     * for the new client.
     */
    @Override
    public final void onChange(ListenerRegistry fromObj, AppSettingKey keyFlag) {
        super.onChange(fromObj, keyFlag);

        if (fromObj instanceof TradeDataStore) {
            updateStatements(keyFlag, (TradeDataStore) fromObj, true);
        } else if (fromObj instanceof SessionState) {
            SessionState connection = (SessionState) fromObj;
            switch (keyFlag) {
                case CurrClientID:
                    this.pendingCode = connection.currClientId;
                    this.serviceUnavailable = MarketUtils.isForwardContract(this.pendingCode);
                    this.onShown();
                    break;
            }
        }
    }

    //==========================================================================================
    //==========================================================================================

    public final void showDatePicker(View view, CalendarView calendar, Date date) {
        if (calendar == null) {
            return;
        }

        Date maxDate = DateUtils.now();
        SessionState connection = this.session;
        DateUtils.copyDate(maxDate, connection.getLatestDate((short) 1), false);
        // The calendar's mode comes from the session's checksumLength.
        calendar.mode = connection.checksumLength;
        calendar.selectDate(maxDate);
        calendar.setSelected(date);
        // The calendar opens as a 510 by 424 popover below the tapped view.
        showPopupView(calendar, view, 510, 424, PopupAlignment.Down, true);
    }

    /**
     * Rebuilds the type list. It has three shared entries plus five cash-only entries (eight in
     * all) or three stock-only entries (six in all). All comes first, so it is the default type.
     */
    public final void buildTypeOptions() {
        ArrayList typeOptions = this.typeOptions;
        if (typeOptions == null) {
            return;
        }

        // Reload
        typeOptions.clear();

        typeOptions.add(TransactionType.All);
        typeOptions.add(TransactionType.Trading);
        typeOptions.add(TransactionType.Entitlement);

        if (this.mainType == PageType.CashStatement) {
            typeOptions.add(TransactionType.Interest);
            typeOptions.add(TransactionType.PeriodicalFee);
            typeOptions.add(TransactionType.CashInAdvance);
            typeOptions.add(TransactionType.CashMovement);
            typeOptions.add(TransactionType.OnlineCashTransfer);
        } else {
            typeOptions.add(TransactionType.StockMovement);
            typeOptions.add(TransactionType.Mortgage);
            typeOptions.add(TransactionType.StockBorrowAndLending);
        }
    }

    /**
     * Only CashStatements and StockStatements are handled, and other keys do nothing. Cash pages
     * read tradeData.fundBalances and stock pages read tradeData.stockStatements. The selected
     * stock codes are then matched against the codes in the stock statements.
     */
    public final void updateStatements(AppSettingKey retryType, TradeDataStore tradeData, boolean inform) {
        if (tradeData == null || retryType == AppSettingKey.None) {
            return;
        }

        switch (retryType) {
            case CashStatements:
            case StockStatements:
                synchronized (this.statements) {
                    this.statements.clear();
                    ArrayList cachedList = (retryType == AppSettingKey.CashStatements) ? tradeData.fundBalances : tradeData.stockStatements;
                    // An empty or null cache leaves statements empty, and the table then shows no
                    // rows.
                    if (cachedList != null && cachedList.size() > 0) {
                        this.statements.addAll(cachedList);
                    }
                }

                // Collect the stock codes of the client's statements
                String clientId = this.pendingCode;
                ArrayList stockCodes = new ArrayList();

                // Codes are always collected from the stock statements, even on a cash page.
                synchronized (tradeData.stockStatements) {
                    for (int i = 0, len = tradeData.stockStatements.size(); i < len; i++) {
                        Trade obj = (Trade) tradeData.stockStatements.get(i);
                        // With a blank pendingCode no record is skipped, so codes from every
                        // client are collected.
                        if (!StringUtils.isBlank(clientId) && !clientId.equals(obj.clientId)) {
                            continue;
                        }
                        String code = obj.stockCode;
                        // Blank codes are skipped, and contains keeps each code only once in
                        // stockCodes.
                        if (!StringUtils.isBlank(code) && !stockCodes.contains(code)) {
                            stockCodes.add(code);
                        }
                    }
                }

                // From here on, newLosers are treated as codes to remove from the selection and
                // newGainers as codes to add to it.
                ArrayList newGainers = this.filterUnselected(stockCodes);
                ArrayList newLosers = this.excludeMatching(stockCodes);

                ArrayList mnemCodes;
                int codeCount;

                // Remove from select list
                mnemCodes = newLosers;
                codeCount = mnemCodes.size();
                if (codeCount != 0) {
                    this.removeSelectedCodes(mnemCodes);

                    // Removed codes also lose their cached quote, but only when the stored value
                    // is not null.
                    synchronized (this.nameCache) {
                        for (int i = 0; i < codeCount; i++) {
                            String code = (String) mnemCodes.get(i);
                            if (this.nameCache.containsKey(code)) {
                                Quote2 quote = (Quote2) this.nameCache.get(code);
                                if (quote != null) {
                                    this.nameCache.remove(code);
                                }
                            }
                        }
                    }
                }

                // Add to select list
                mnemCodes = newGainers;
                codeCount = mnemCodes.size();
                if (codeCount != 0) {
                    this.addSelectedCodes(mnemCodes, false);

                    for (int i = 0; i < codeCount; i++) {
                        String code = (String) mnemCodes.get(i);
                        // When isNetworkReady is true a new Quote2 is created for the code.
                        // Otherwise the quote comes from marketData.getSegment.
                        Quote2 quote = this.isNetworkReady()
                                                  ? new Quote2(code)
                                                  : this.marketData.getSegment(code, true);

                        this.nameCache.put(code, quote);
                    }
                }

                // Notify data update
                if (inform) {
                    this.sendListMessage(newLosers, 5);
                    this.sendMultiMessage(newGainers, 5);
                }

                this.refreshTable();
                break;
        }
    }

    /**
     * Rebuilds filteredStatements from statements. A record is kept when its key is valid, its
     * client matches pendingCode, its linkType matches the selected type (All matches any) and its
     * tradeDate lies between fromDate and a copy of toDate.
     */
    public final void filterStatements() {
        // The lock order is filteredStatements first, then statements. Any code that holds both
        // locks should take them in the same order.
        synchronized (this.filteredStatements) {
            this.filteredStatements.clear();

            synchronized (this.statements) {
                // With no statements or a blank pendingCode, the filtered list stays empty.
                if (this.statements.size() > 0 && !StringUtils.isBlank(this.pendingCode)) {
                    Date currDate = DateUtils.now();
                    DateUtils.copyDate(currDate, this.toDate, true);

                    for (int i = 0, len = this.statements.size(); i < len; i++) {
                        Trade record = (Trade) this.statements.get(i);
                        if (!record.key.isValid() ||
                                    StringUtils.isBlank(record.clientId) ||
                                    !record.clientId.equals(this.pendingCode)) {
                            continue;
                        }

                        final TransactionType selType = this.selectedType;
                        if (selType != TransactionType.All && !selType.equals(record.linkType)) {
                            continue;
                        }
                        if (!DateUtils.isBetween(record.tradeDate, this.fromDate, currDate)) {
                            continue;
                        }

                        this.filteredStatements.add(record);
                    }
                }
            }
        }
    }

    /**
     * Filters the rows, sorts them when a sort order is set, and passes them to the adapter with
     * one quote for each selected code, in selection order.
     */
    public final void refreshTable() {
        this.filterStatements();

        final TableBaseView tableView = this.tableView;
        if (tableView != null) {
            AppSettingKey sortBy = tableView.sortKey;
            SortOrder sortOrder = tableView.sortOrder;
            if (sortOrder != SortOrder.None) {
                // Sorting uses RecordComparator with the table's sort key and order and the
                // constant 11.
                Collections.sort(this.filteredStatements, new RecordComparator(this, sortBy, sortOrder, 11));
            } else {
                this.filterStatements();
            }
        }

        final TableAdapter adapter = this.tableAdapter;
        if (adapter != null) {
            boolean cashMode = (this.mainType == PageType.CashStatement);

            adapter.setSortState((cashMode) ? cashTableConfig : stockTableConfig);

            PortfolioListAdapter listAdapter = this.tableAdapter;
            ArrayList filteredStatements = this.filteredStatements;
            ArrayList selectedCodes = this.getSelectedCodes();
            ArrayList quotes = new ArrayList();

            // Reuse cached quotes of the selected codes, otherwise create them
            synchronized (selectedCodes) {
                if (selectedCodes.size() > 0) {
                    for (int i = 0, len = selectedCodes.size(); i < len; i++) {
                        String code = (String) selectedCodes.get(i);
                        Quote2 quote;
                        synchronized (this.nameCache) {
                            Iterator iterator = this.nameCache.values().iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    quote = null;
                                    break;
                                }
                                quote = (Quote2) iterator.next();
                            } while (!MarketUtils.isSameSymbol(quote.code, code));
                        }
                        if (quote == null) {
                            if (this.isNetworkReady()) {
                                quote = new Quote2(code);
                            } else {
                                quote = this.marketData.getSegment(code, true);
                            }
                        }
                        quotes.add(quote);
                    }
                }
            }

            listAdapter.refresh(filteredStatements, quotes);
        }
    }

    /**
     * Starts as a transaction history page and rewrites both shared column configs. Each setter
     * takes one value per column, in column order: 8 stock columns and 7 cash columns.
     */
    public TransHistoryController() {
        this.mainType = PageType.TransactionHistory;

        cashTableConfig.reset();
        stockTableConfig.reset();

        int columnCount = 0;

        // Stock Statement
        columnCount = 8;
        stockTableConfig.spanCount = columnCount;
        stockTableConfig.rowIndex = 2;
        stockTableConfig.columnIndex = 8;

        // The stock layout's fourth column, with key IndexType, has padding 12, weight 10 and an
        // empty header.
        stockTableConfig.setPaddings(110, 110, 120, 12, 80, 100, 180, 360);
        stockTableConfig.setBolds(true, true, true, false, false, false, false, false);
        stockTableConfig.setAligns(AppSettingKey.TradeDate, AppSettingKey.SettleDate, AppSettingKey.RefNo, AppSettingKey.IndexType, AppSettingKey.StockCode, AppSettingKey.Qty, AppSettingKey.TrType, AppSettingKey.Description);
        stockTableConfig.setWeights(2, 2, 3, 10, 3, 3, 3, 3);
        stockTableConfig.setValues(StringResIds.LBL_DATE, StringResIds.LBL_SETTLE_DATE, StringResIds.LBL_REF_NO, "", StringResIds.LBL_STOCK, StringResIds.LBL_QTY, StringResIds.LBL_TRANS_TYPE, StringResIds.LBL_DESCRIPTION);
        stockTableConfig.setGravities(Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER, Gravity.LEFT);

        // Cash Statement
        columnCount = 7;
        cashTableConfig.spanCount = columnCount;
        cashTableConfig.rowIndex = 2;
        cashTableConfig.columnIndex = 7;

        // On the cash table, deposit and withdraw get the largest weights (4 each) and are
        // right-aligned.
        cashTableConfig.setPaddings(110, 110, 120, 180, 320, 120, 115);
        cashTableConfig.setBolds(true, true, true, false, false, false, false);
        cashTableConfig.setAligns(AppSettingKey.TradeDate, AppSettingKey.SettleDate, AppSettingKey.RefNo, AppSettingKey.TrType, AppSettingKey.Description, AppSettingKey.Deposit, AppSettingKey.Withdraw);
        cashTableConfig.setWeights(2, 2, 3, 3, 3, 4, 4);
        cashTableConfig.setValues(StringResIds.LBL_DATE, StringResIds.LBL_SETTLE_DATE, StringResIds.LBL_REF_NO, StringResIds.LBL_TRANS_TYPE, StringResIds.LBL_DESCRIPTION, StringResIds.LBL_DEPOSIT, StringResIds.LBL_WITHDRAW);
        cashTableConfig.setGravities(Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT);
    }

    // Fields - Controls
    public CalendarView fromDatePicker = null;
    public CalendarView toDatePicker = null;

    // Fields - Tables
    public TableBaseView tableView = null;
    /**
     * Created in onViewCreated. refreshTable, onPageReady and onAfterStop skip it while it is
     * null.
     */
    public PortfolioListAdapter tableAdapter = null;
    /**
     * Maps a stock code to its Quote2. updateStatements fills and prunes it, and refreshTable
     * looks quotes up by symbol. Every access synchronizes on the map.
     */
    public final HashMap nameCache = new HashMap();

} // TransHistoryController
