/*
 * Shows one client's portfolio: a summary panel of account totals, a sortable table of that
 * client's holdings with their quotes, and a second sectioned table driven by the group adapter.
 * onBeforeStart registers for session and trade-data changes and copies the current client id into
 * pendingCode. onShown then sends a query for that client, unless the client is a forward
 * contract, strictMode is set or a cooldown is running. The reply reaches onLocalData, which binds
 * an AccountSummary whose field changes come back through onChange into updateSummaryField.
 * Holding updates arrive as AutoPortfolios changes, which refill allPortfolios, sync the
 * subscribed codes and quoteCache, and let refreshTable rebuild visibleList for the adapter;
 * onAfterStop removes the registrations and clears that state.
 */
package app.caldalio;

import app.base.BasePageFragment;
import app.base.DialogListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tasks.DelayedAction;

import app.table.TableListener;
import app.table.TableRow;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResIds;

import app.base2.ListenerRegistry;
import app.base2.DividerDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import app.model3.Quote2;

import app.data.Entity;
import app.data.Resource;

import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.TimedItem;

import app.enums.Screen;
import app.enums.Exchange;
import app.enums.SortOrder;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;

import app.lang.Language;
import app.flags.BitFlags;
import app.calendar.UiUpdateTask;

import app.common.MessageHelper;

import app.layout.DateUtils;
import app.popover.PopupAlignment;
import app.portfolio.derivatives.CaldaLioViews;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.QuoteField;
import app.util.CellStyle;
import app.config.TradeDataStore;
import app.config.SessionState;
import app.order.AccountSummary;
import app.order.Holding;
import app.stocksearch.RecordComparator;
import app.session2.TaskRunner;
import app.trade.message.TradeMessage;
import app.trade.message.MessageGroup;
import app.trade.message.FieldMap;
import app.trade.message.TradeFieldTag;
import app.trade.message.ActionType;
import app.trade.message.MessageType;
import app.text.StringUtils;

/**
 * Acts as the table listener of both tableView and groupTableView, which is set in onViewCreated,
 * so header sort changes, button cells and row taps come back here. It also receives onChange
 * notifications from the session, the trade data store and whichever AccountSummary is currently
 * bound.
 */
public class CaldaLioFragment extends BasePageFragment implements TableListener, DialogListener{

    /**
     * These three row layouts are static, so they are shared by every instance. Each constructor
     * call resets and reconfigures all three, and onViewCreated picks one of them for the holdings
     * table adapter.
     */
    public static final TableRow detailLayout = new TableRow();
    public static final TableRow portfolioLayout = new TableRow();
    public static final TableRow marketValueLayout = new TableRow();
    /**
     * Passed as the last argument of every formatByType call in updateSummaryField, and used
     * nowhere else in this class.
     */
    private static final int DISPLAY_PL_COLOR = Integer.MIN_VALUE;

    /**
     * Holds the views looked up in onCreateView. Any of them may stay null if the inflated layout
     * lacks that id.
     */
    public final CaldaLioViews views = new CaldaLioViews();
    /**
     * Keys of the summary fields to show and to listen for. bindPortfolio registers exactly these
     * keys on the bound AccountSummary and updates each of them once.
     */
    public final ArrayList<AppSettingKey> summaryFields = new ArrayList<>();
    public TableBaseView tableView = null;
    public PortfolioListAdapter tableAdapter = null;
    public View footerView = null;
    /**
     * Created in onPause and cancelled and cleared in onStop. It is only created while the field
     * is null, so repeated pauses do not stack timers.
     */
    public Timer timer = null;

    public TableBaseView groupTableView = null;
    public SectionListAdapter groupAdapter = null;

    public CaldaLioDetailFragment detailFragment = null;

    /**
     * Holdings of the current query client, copied in onChange from tradeData.autoPortfolios.
     * filterPositions derives visibleList from this list, and the row indices passed to
     * onCellAction and onCellSelected are positions in visibleList.
     */
    public final ArrayList<Holding> allPortfolios = new ArrayList<>();
    public final ArrayList<Holding> visibleList = new ArrayList<>();

    /**
     * Quotes keyed by the normalized code passed to put in onChange. Lookups in refreshTable and
     * onChange do not use the key; they scan the values and compare with MarketUtils.isSameSymbol.
     */
    public final HashMap<String, Quote2> quoteCache = new HashMap<>();

    /**
     * Filled by rebuildSections and handed to the group adapter through a task posted to its
     * activity.
     */
    public final ArrayList<ArrayList<?>> sections = new ArrayList<>();

    /**
     * The summary whose listeners are currently registered. It is changed only through
     * bindPortfolio, which unregisters the old summary before registering the new one.
     */
    public AccountSummary portfolioData = null;
    /**
     * Fixed at construction: true when deviceClass is 3 or retryPolicy is 6. It picks the compact
     * layout in onCreateView and cuts summaryFields down to StartingDate alone.
     */
    public final boolean groupMode;
    /**
     * Recomputed whenever the client changes, from MarketUtils.isForwardContract on the new client
     * id. While it is true, onShown sends no query and getCountdownSeconds returns 0.
     */
    public boolean isGroupMode = false;

    /**
     * Reads settings and retryPolicy from the base class, so both must already hold their values
     * when this constructor runs. For example, with deviceClass 3, summaryFields ends up holding
     * StartingDate alone, and bindPortfolio then only refreshes the starting-date label.
     */
    public CaldaLioFragment(){
        groupMode = this.settings.deviceClass == 3 || this.retryPolicy == 6;
        mainType = PageType.CaldaLio;

        summaryFields.clear();
        summaryFields.add(AppSettingKey.StartingDate);
        if(!groupMode){
            summaryFields.add(AppSettingKey.TotalUnrealizedPL);
            summaryFields.add(AppSettingKey.TotalRealizedPL);
            summaryFields.add(AppSettingKey.TotalPL);
            summaryFields.add(AppSettingKey.TotalPLPct);
            summaryFields.add(AppSettingKey.TotalAsset);
            summaryFields.add(AppSettingKey.TotalCashBal);
            summaryFields.add(AppSettingKey.TotalMarketValue);
            summaryFields.add(AppSettingKey.AccruedFee);
            summaryFields.add(AppSettingKey.AccruedCost);
        }

        // Fourteen columns. Every setter below takes one entry per column in the same order, so
        // adding a column means extending each list. For example, the third entry is StockCode:
        // bold, header LBL_STOCK, weight 3.
        detailLayout.reset();
        detailLayout.spanCount = 14;
        detailLayout.rowIndex = 3;
        detailLayout.columnIndex = 14;
        detailLayout.setPaddings(35, 15, 85, 77, 77, 77, 77, 115, 115, 77, 115, 11, 60, 60);
        detailLayout.setBolds(false, false, true, false, false, false, false, false, false, false, false, false, false, false);
        detailLayout.setAligns(new AppSettingKey[]{AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode, AppSettingKey.AvailQty, AppSettingKey.ReceivingQty, AppSettingKey.OnHoldQty, AppSettingKey.MarketPrice, AppSettingKey.UnrealizedPL, AppSettingKey.UnrealizedPLPct, AppSettingKey.Weight, AppSettingKey.AvgBoughtPrice, AppSettingKey.None, AppSettingKey.BtnBuy, AppSettingKey.BtnSell});
        detailLayout.setWeights(12, 10, 3, 3, 3, 3, 4, 4, 3, 3, 3, 4, 9, 9);
        detailLayout.setValues("", "", StringResIds.LBL_STOCK, StringResIds.LBL_SELLABLE_QTY, StringResIds.LBL_RECEIVING_QTY, StringResIds.LBL_ONHOLD_QTY, StringResIds.LBL_MARKET_PRICE, StringResIds.LBL_UNREALIZED_PL, StringResIds.LBL_UNREALIZED_PL_PCT, StringResIds.LBL_WEIGHT, StringResIds.LBL_AVG_BOUGHT_PRICE, "", "", "");
        detailLayout.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 3, 1, 1);
        // Seven columns without the quantity columns. onViewCreated uses this layout when the
        // screen ordinal is 5 or 8 and the auth mode is not ACBS.
        portfolioLayout.reset();
        portfolioLayout.spanCount = 7;
        portfolioLayout.rowIndex = 3;
        portfolioLayout.columnIndex = 7;
        portfolioLayout.setPaddings(35, 15, 85, 80, 125, 60, 60);
        portfolioLayout.setBolds(false, false, true, false, false, false, false);
        portfolioLayout.setAligns(new AppSettingKey[]{AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode, AppSettingKey.MarketPrice, AppSettingKey.UnrealizedPL, AppSettingKey.BtnBuy, AppSettingKey.BtnSell});
        portfolioLayout.setWeights(12, 10, 3, 4, 4, 9, 9);
        portfolioLayout.setValues("", "", StringResIds.LBL_STOCK, StringResIds.LBL_MARKET_PRICE, StringResIds.LBL_UNREALIZED_PL, "", "");
        portfolioLayout.setGravities(1, 3, 3, 5, 5, 1, 1);
        // Seven columns that add MarketValue and drop BtnBuy. onViewCreated picks it for screen
        // ordinal 5 or 8 under the ACBS auth mode.
        marketValueLayout.reset();
        marketValueLayout.spanCount = 7;
        marketValueLayout.rowIndex = 3;
        marketValueLayout.columnIndex = 7;
        marketValueLayout.setPaddings(45, 20, 70, 70, 70, 125, 60);
        marketValueLayout.setBolds(false, false, true, false, false, false, false);
        marketValueLayout.setAligns(new AppSettingKey[]{AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode, AppSettingKey.MarketPrice, AppSettingKey.MarketValue, AppSettingKey.UnrealizedPL, AppSettingKey.BtnSell});
        marketValueLayout.setWeights(12, 10, 3, 4, 4, 4, 9);
        marketValueLayout.setValues("", "", StringResIds.LBL_STOCK, StringResIds.LBL_MARKET_PRICE, StringResIds.LBL_MARKET_VALUE, StringResIds.LBL_UNREALIZED_PL, "");
        marketValueLayout.setGravities(1, 3, 3, 5, 5, 5, 1);
    }

    @Override
    public final void onCloseRequested(){
    }

    /**
     * Builds the label from the remaining cooldown and posts it to the UI thread together with the
     * raw seconds. For example, 12 seconds left gives "12s". A value of 0 or below gives null.
     */
    public final void refreshCountdown(){
        int seconds = this.getCountdownSeconds();
        String result = seconds > 0 ? String.format(Locale.US, "%ds", seconds) : null;
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, result, seconds, 20));
    }

    /**
     * Rebuilds visibleList from allPortfolios, sorts it by the table header's current key and
     * direction, then gives the adapter the rows plus one quote per selected code. Callers include
     * onRowChanged, onShown in group mode and the AutoPortfolios branch of onChange.
     */
    public final void refreshTable(){
        this.filterPositions();
        // Without a table view, both the key and the direction fall back to None, so no sort takes
        // place.
        AppSettingKey sortType = this.tableView != null ? this.tableView.sortKey : AppSettingKey.None;
        SortOrder direction = this.tableView != null ? this.tableView.sortOrder : SortOrder.None;
        // For example, sortKey MarketPrice with a non-None direction sorts visibleList in place
        // with RecordComparator. With direction None, the list is refiltered, which puts it back
        // in allPortfolios order.
        if(direction != SortOrder.None){
            Collections.sort(this.visibleList, new RecordComparator(this, sortType, direction, 4));
        }else{
            this.filterPositions();
        }

        if(this.tableAdapter != null){
            // The adapter gets the same sort state as the table so that its header can reflect it.
            this.tableAdapter.sortDirection = direction;
            this.tableAdapter.sortKey = sortType;
            ArrayList<Holding> tempList = this.visibleList;
            // quoteList follows the order of the selected codes, not the order of the rows in
            // visibleList.
            ArrayList<String> codeList = this.getSelectedCodes();
            ArrayList<Quote2> quoteList = new ArrayList<>();

            // Quotes are collected in the same order as the selected codes. A code with no cached
            // quote falls back to marketData.getSegment, so quoteList has one entry per code.
            synchronized(codeList){
                if(codeList.size() > 0){

                    for(String code : codeList){
                        Quote2 quote = null;
                        // Locked once per code, with the same lock onChange holds while it adds
                        // and removes cached quotes.
                        synchronized(this.quoteCache){
                            Iterator<Quote2> quoteItem = this.quoteCache.values().iterator();

                            while(quoteItem.hasNext()){
                                Quote2 temp = quoteItem.next();
                                if(MarketUtils.isSameSymbol(temp.code, code)){
                                    quote = temp;
                                    break;
                                }
                            }
                        }

                        if(quote == null){
                            quote = marketData.getSegment(code, true);
                        }

                        quoteList.add(quote);
                    }
                }
            }

            this.tableAdapter.refresh(tempList, quoteList);
        }

    }

    @Override
    public final void onReset(){

    }

    @Override
    public final void handleRequest(Screen screen, ModelBase data){
    }

    @Override
    public final void onRefresh(){

    }

    @Override
    public final void onBeforeStart(){
        // Registers listeners and requests data. onAfterStop removes the same registrations, so
        // each pair must be kept in step.
        isPaused = true;

        // Posts the same DelayedAction that onPause and the ClientGroups and ClientFuturesGroups
        // changes post.
        this.requestRefresh();
        // Assigning pendingCode from the current client happens before isGroupMode is tested.
        // Forward-contract clients get no portfolio query.
        this.isGroupMode = MarketUtils.isForwardContract(this.pendingCode = this.session.currClientId);
        // Both tables are reloaded before the listeners are registered, so they start from a fresh
        // state for the new start.
        if(this.tableView != null){
            this.tableView.reload(true);
        }

        if(this.groupTableView != null){
            this.groupTableView.reload(true);
        }

        // Pushes the current sections to the group adapter before any data arrives.
        this.rebuildSections();
        // Each key registered here has a matching unregister call in onAfterStop. A key added here
        // without its removal there would keep this fragment registered after it stops.
        this.session.register(this, AppSettingKey.CurrClientID);
        this.session.register(this, AppSettingKey.ClientGroups);
        this.session.register(this, AppSettingKey.ClientFuturesGroups);
        this.tradeData.register(this, AppSettingKey.AutoPortfolios);
        // LastQueryCaldaLio is registered here and removed in onAfterStop, like the
        // other four listeners.
        this.tradeData.register(this, AppSettingKey.LastQueryCaldaLio);

        TextView btn = this.views.queryButton;
        // Inside this branch the argument to dispatchHide is always true.
        if(!this.isLocked){
            this.dispatchHide(!this.isLocked);
        }
    }

    /**
     * Decides what to show for the current client, and sends the query when one is allowed. The
     * CurrClientID branch of onChange calls it again after every client switch.
     */
    @Override
    public final void onShown(){
        TradeMessage msg = null;

        // For a forward-contract client, binding null fills the summary from an empty
        // AccountSummary and shows the unavailable label. The table is refreshed with whatever
        // holdings are already held, and no query is sent.
        if(this.isGroupMode){
            this.bindPortfolio((AccountSummary)null);
            if(this.views.unavailableView != null){
                this.views.unavailableView.setVisibility(View.VISIBLE);
            }
            this.refreshTable();
            return;
        }

        // a query is still cooling down
        if(this.getCountdownSeconds() > 0){
            return;
        }

        // Hides the unavailable label again, since it may still be showing from an earlier
        // forward-contract client.
        if(this.views.unavailableView != null){
            this.views.unavailableView.setVisibility(View.INVISIBLE);
        }
        // The view stays locked while a query is outstanding. onLocalData unlocks it when the
        // matching reply arrives, and the last line of this method unlocks it when no message was
        // sent.
        this.setLockedState(true);
        if(!StringUtils.isEmpty(this.pendingCode)){
            String clientId = this.pendingCode;

            // In strictMode no message is built, so msg stays null and control falls through to
            // the unlock below. An empty pendingCode ends the same way.
            if(!this.session.strictMode){
                FieldMap fields = new FieldMap();
                fields.putString(TradeFieldTag.CLIENT_ID, clientId);
                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                group.addRecord(fields, false);
                msg = new TradeMessage(ActionType.CaldaLio);
                msg.addGroup(group);
            }

            if(msg != null){
                // The BaseItem carries pendingCode with the request. The early return keeps the
                // view locked until onLocalData sees the reply.
                this.dispatchCommand(msg, new BaseItem(this.pendingCode));
                return;
            }
        }

        this.setLockedState(false);
    }

    /**
     * Called when the user changes the header sort. For example, direction None stores the key
     * None as well, so refreshTable skips sorting and restores the filtered order.
     */
    @Override
    public final void onRowChanged(AppSettingKey sortType, SortOrder direction){
        if(this.tableView == null){
            return;
        }

        this.tableView.sortKey = direction != SortOrder.None ? sortType : AppSettingKey.None;
        this.tableView.sortOrder = direction;
        this.refreshTable();
    }

    @Override
    public final void replaceTopPage(BasePageFragment host){
    }

    @Override
    public final void onClear(){

    }

    @Override
    public final void onAfterStop(){
        super.onAfterStop();

        // These five calls mirror the registrations in onBeforeStart, key for key.
        this.session.unregister(this, AppSettingKey.CurrClientID);
        this.session.unregister(this, AppSettingKey.ClientGroups);
        this.session.unregister(this, AppSettingKey.ClientFuturesGroups);

        this.tradeData.unregister(this, AppSettingKey.AutoPortfolios);
        this.tradeData.unregister(this, AppSettingKey.LastQueryCaldaLio);

        // Binding null detaches listeners from the previous summary and shows empty values.
        // pendingCode is then cleared so late replies fail the clientId check in onLocalData.
        this.bindPortfolio((AccountSummary)null);
        this.allPortfolios.clear();
        this.visibleList.clear();
        this.pendingCode = null;
    }

    /**
     * Handles a reply only when it is a Resource for the client in pendingCode whose actionType
     * ordinal is 43. A reply for another client, such as one that arrives after the user switched
     * clients, is ignored and leaves the lock as it was.
     */
    @Override
    public final void onLocalData(Entity resource){
        Resource entity = resource instanceof Resource ? (Resource)resource : null;

        if(entity != null && !StringUtils.isEmpty(entity.clientId) && entity.clientId.equals(this.pendingCode) && entity.actionType.ordinal() == 43){
            AccountSummary summary = null;

            // When the entity's deleted flag is set, the cached summary for this client is reused
            // or a new one is created and stored. Otherwise a message box shows the entity's label
            // and summary text, and summary stays null.
            if(entity.deleted){
                String code = this.pendingCode;

                if(!StringUtils.isEmpty(code)){
                    // reuse the cached summary of this client or create one
                    HashMap map = this.tradeData.caldaLioSummaries;
                    // Holding the map's lock makes the containsKey, get and put sequence atomic
                    // against other code that locks the same map.
                    synchronized(map){
                        if(this.tradeData.caldaLioSummaries.containsKey(code)){
                            summary = (AccountSummary)this.tradeData.caldaLioSummaries.get(code);
                        }else{
                            summary = new AccountSummary(code);
                            this.tradeData.caldaLioSummaries.put(code, summary);
                        }
                    }
                }
            }else{
                MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_AUTO_PORTFOLIO), entity.label, entity.summary, true);
            }

            // Both branches end here: bindPortfolio takes either the found or created summary or
            // null, and then the view is unlocked.
            this.bindPortfolio(summary);
            this.setLockedState(false);
        }
    }

    /**
     * Handles a tap on a button cell. The row index must fall inside visibleList and the type must
     * not be None, otherwise nothing happens.
     */
    @Override
    public final void onCellAction(View view, int rowIndex, AppSettingKey type){

        Holding holding = rowIndex >= 0 && rowIndex < this.visibleList.size() && type != AppSettingKey.None ? this.visibleList.get(rowIndex) : null;

        if(holding != null){
            switch(type){
                // This case has no break. It sets type to None and continues into the BtnBuy case,
                // so BtnSell and BtnBuy both call openTicket with the same holding.
                case BtnSell:
                    type = AppSettingKey.None;

                case BtnBuy:
                    this.openTicket(view, holding);
                    break;

                case BtnDetail:
                    // detailFragment is created in onCreate. It is given the holding first and
                    // then shown as a 440 by 500 popover aligned to the left of the tapped view.
                    this.detailFragment.onExtraData(holding);
                    this.showPopover(440, 500, view, this.detailFragment, PopupAlignment.Left, false);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public final void onDismiss(){

    }

    /**
     * Reapplies every caption for the new language, then refreshes the values whose text depends
     * on it.
     */
    @Override
    public final void onSettingsChanged(Language locale){
        this.updateTitleLabel();
        this.setTextFromRes(this.views.disclaimerView, StringResIds.LBL_AUTO_PORTFOLIO_DISCLAIMER);
        this.setTextFromRes(this.views.unrealizedPlCap, StringResIds.LBL_TOTAL_UNREALIZED_PL);
        this.setTextFromRes(this.views.realizedPlCap, StringResIds.LBL_TOTAL_REALIZED_PL);
        this.setTextFromRes(this.views.plCap, StringResIds.LBL_TOTAL_PL);
        this.setTextFromRes(this.views.avgPlPctCap, StringResIds.LBL_AVG_PL_PCT);
        this.setTextFromRes(this.views.totalAssetCap, StringResIds.LBL_TOTAL_ASSET);
        this.setTextFromRes(this.views.cashBalCap, StringResIds.LBL_TOTAL_CASH_BALANCE);
        this.setTextFromRes(this.views.marketValueCap, StringResIds.LBL_TOTAL_MARKET_VALUE);
        this.setTextFromRes((TextView)this.views.accruedFeeCap, StringResIds.LBL_ACCRUED_FEE);
        this.setTextFromRes((TextView)this.views.accruedCostCap, StringResIds.LBL_ACCRUED_COST);
        // For the HSC auth mode, Integer.MIN_VALUE is passed in place of a string resource id.
        this.setTextFromRes(this.views.remarkView, this.session.authMode != BrokerCode.HSC ? StringResIds.LBL_AUTO_PORTFOLIO_REMARK : Integer.MIN_VALUE);
        this.setTextFromRes((TextView)this.views.unavailableView, StringResIds.LBL_SERVICE_UNAVAILABLE);

        // Refresh bound data
        this.updateSummaryField(AppSettingKey.StartingDate, this.portfolioData);
        if(this.tableView != null){
            this.tableView.applyLanguage(locale);
        }

        this.rebuildSections();
        this.refreshCountdown();
    }

    @Override
    public final void onAttach(Context host){
        super.onAttach(host);
    }

    /**
     * Measured sizes stay 0 until the views have been laid out, so this must run after layout for
     * the adapters to get real page sizes. Each table is resized and then laid out again.
     */
    @Override
    public final void onPageReady(){
        if(this.tableView != null && this.tableAdapter != null){
            int width = this.tableView.getMeasuredWidth();
            int height = this.tableView.getMeasuredHeight();
            this.tableAdapter.setPageSize(width, height);
            this.tableView.refreshLayout();
        }

        if(this.groupTableView != null && this.groupAdapter != null){
            int width = this.groupTableView.getMeasuredWidth();
            int height = this.groupTableView.getMeasuredHeight();
            this.groupAdapter.setPageSize(width, height);
            this.groupTableView.refreshLayout();
        }

    }

    @Override
    public final void onCreate(Bundle data){
        super.onCreate(data);

        // The detail page is created once and reused across view recreation. Its pageHost points
        // back at this fragment, and onCellAction feeds it the selected holding.
        if(this.detailFragment == null){
            this.detailFragment = (CaldaLioDetailFragment)appDelegate.messageCenter.createPage(PageType.CaldaLioDetail, ScreenMode.None, false);
            this.detailFragment.retryPolicy = 3;
            this.detailFragment.sourceId = -1;
            this.detailFragment.pageHost = this;
        }

        // A 30 dp transparent spacer, full width (-1 is MATCH_PARENT), that onViewCreated adds
        // once below the holdings table. It needs hostActivity as its context, so it is skipped
        // while that is null.
        if(this.hostActivity != null && this.footerView == null){
            this.footerView = new View(this.hostActivity);
            this.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, MarketUtils.settings.dpToPx(30)));
            this.footerView.setBackgroundColor(0);
        }

    }

    /**
     * Reapplies theme colors and drawables to the panels, captions, values, buttons and both
     * tables.
     */
    @Override
    public final void onMainEvent(CardColor animType){
        super.onMainEvent(animType);
        int bgResId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL);
        // Bind color to all floating panels
        applyBackgroundColor((RelativeLayout)this.views.floatLayout, bgResId);
        applyBackgroundColor((RelativeLayout)this.views.plLayout, bgResId);
        applyBackgroundColor((RelativeLayout)this.views.totalLayout, bgResId);
        applyBackgroundColor((RelativeLayout)this.views.accLayout, bgResId);
        // Bind color to the panel separator
        bgResId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
        applyBackgroundColor(this.views.floatSep, bgResId);
        // Bind color to all captions
        bgResId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor(this.views.startingDateView, bgResId);
        applyTextColor(this.views.unrealizedPlCap, bgResId);
        applyTextColor(this.views.realizedPlCap, bgResId);
        applyTextColor(this.views.plCap, bgResId);
        applyTextColor(this.views.avgPlPctCap, bgResId);
        applyTextColor(this.views.totalAssetCap, bgResId);
        applyTextColor(this.views.cashBalCap, bgResId);
        applyTextColor(this.views.marketValueCap, bgResId);
        applyTextColor((TextView)this.views.accruedFeeCap, bgResId);
        applyTextColor((TextView)this.views.accruedCostCap, bgResId);
        applyTextColor((TextView)this.views.unavailableView, bgResId);
        // Bind color to all value texts
        bgResId = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor(this.views.unrealizedPlVal, bgResId);
        applyTextColor(this.views.realizedPlVal, bgResId);
        applyTextColor(this.views.plVal, bgResId);
        applyTextColor(this.views.avgPlPctVal, bgResId);
        applyTextColor(this.views.totalAssetVal, bgResId);
        applyTextColor(this.views.cashBalVal, bgResId);
        applyTextColor(this.views.marketValueVal, bgResId);
        applyTextColor((TextView)this.views.accruedFeeVal, bgResId);
        applyTextColor((TextView)this.views.accruedCostVal, bgResId);
        applyTextColor(this.views.disclaimerView, bgResId);
        // Set remark background bound to the view background
        bgResId = ResourceIds.BGCOLOR_VIEW_WS;
        applyBackgroundColorRes(this.views.remarkView, bgResId);
        // Set background separators
        bgResId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
        // topDrawable goes on captions in the middle of a group, and botDrawable on the last
        // caption of each group: avgPlPct, marketValue and accruedCost.
        DividerDrawable topDrawable = new DividerDrawable(1, bgResId, bgResId, this.settings.metrics);
        DividerDrawable botDrawable = new DividerDrawable(3, bgResId, bgResId, this.settings.metrics);

        applyBackground(this.views.unrealizedPlCap, topDrawable);
        applyBackground(this.views.realizedPlCap, topDrawable);
        applyBackground(this.views.plCap, topDrawable);
        applyBackground(this.views.avgPlPctCap, botDrawable);
        applyBackground(this.views.totalAssetCap, topDrawable);
        applyBackground(this.views.cashBalCap, topDrawable);
        applyBackground(this.views.marketValueCap, botDrawable);
        applyBackground((TextView)this.views.accruedFeeCap, topDrawable);
        applyBackground((TextView)this.views.accruedCostCap, botDrawable);
        // Set drawer button according to its expanded state
        if(this.views.drawerButton != null){
            // The tag is set to true in onViewCreated. It must hold a Boolean here, because the
            // cast unboxes it. true selects the expand-down image.
            boolean drawerState = (Boolean)this.views.drawerButton.getTag();
            bgResId = drawerState ? ResourceIds.DRAW_BTN_EXPAND_DOWN : ResourceIds.DRAW_BTN_EXPAND_UP;
            applyBackgroundResource((CustImageButton)this.views.drawerButton, bgResId);
        }
        // Set controls for the view
        bgResId = ResourceIds.DRAW_BTN_UDRLY;
        applyBackgroundResource((Button)this.views.queryButton, bgResId);
        // Set content color according to row definitions
        if(this.tableView != null){
            this.tableView.applyTheme(animType);
        }

        if(this.groupTableView != null){
            this.groupTableView.applyTheme(animType);
        }
    }

    /**
     * Inflates the compact layout in groupMode and the full one otherwise, then looks up every
     * view. Ids that are missing from the chosen layout leave their fields null, which is why
     * later methods check tableView, groupTableView, queryButton and drawerButton for null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle data){
        View result = inflater.inflate(this.groupMode ? LayoutIds.caldalio_compact_view_ctrl : LayoutIds.caldalio_view_ctrl, root, false);

        this.views.queryButton = result.findViewById(ViewIds.btn_Query);
        this.views.queryIcon = result.findViewById(ViewIds.img_Query_Icon);
        this.views.drawerButton = result.findViewById(ViewIds.btn_Drawer);

        this.views.floatLayout = result.findViewById(ViewIds.view_Float);
        this.views.plLayout = result.findViewById(ViewIds.view_PL);
        this.views.totalLayout = result.findViewById(ViewIds.view_Total);
        this.views.accLayout = result.findViewById(ViewIds.view_Acc);

        this.views.remarkView = result.findViewById(ViewIds.lblVal_Remark);
        this.views.startingDateView = result.findViewById(ViewIds.lblVal_StartingDate);
        this.views.unrealizedPlCap = result.findViewById(ViewIds.lblCap_TotalUnrealizedPL);
        this.views.unrealizedPlVal = result.findViewById(ViewIds.lblVal_TotalUnrealizedPL);
        this.views.realizedPlCap = result.findViewById(ViewIds.lblCap_TotalRealizedPL);
        this.views.realizedPlVal = result.findViewById(ViewIds.lblVal_TotalRealizedPL);
        this.views.plCap = result.findViewById(ViewIds.lblCap_TotalPL);
        this.views.plVal = result.findViewById(ViewIds.lblVal_TotalPL);
        this.views.avgPlPctCap = result.findViewById(ViewIds.lblCap_AvgPLPct);
        this.views.avgPlPctVal = result.findViewById(ViewIds.lblVal_AvgPLPct);
        this.views.totalAssetCap = result.findViewById(ViewIds.lblCap_TotalAsset);
        this.views.totalAssetVal = result.findViewById(ViewIds.lblVal_TotalAsset);
        this.views.cashBalCap = result.findViewById(ViewIds.lblCap_TotalCashBal);
        this.views.cashBalVal = result.findViewById(ViewIds.lblVal_TotalCashBal);
        this.views.marketValueCap = result.findViewById(ViewIds.lblCap_TotalMarketValue);
        this.views.marketValueVal = result.findViewById(ViewIds.lblVal_TotalMarketValue);
        this.views.accruedFeeCap = result.findViewById(ViewIds.lblCap_AccruedFee);
        this.views.accruedFeeVal = result.findViewById(ViewIds.lblVal_AccruedFee);
        this.views.accruedCostCap = result.findViewById(ViewIds.lblCap_AccruedCost);
        this.views.accruedCostVal = result.findViewById(ViewIds.lblVal_AccruedCost);
        this.views.disclaimerView = result.findViewById(ViewIds.lblVal_Disclaimer);
        this.views.floatSep = result.findViewById(ViewIds.view_Float_sep);

        this.tableView = result.findViewById(ViewIds.view_TableContent);
        this.groupTableView = result.findViewById(ViewIds.view_TableContent_APGroup);
        this.views.unavailableView = result.findViewById(ViewIds.lbl_Unavailable);
        return result;
    }

    @Override
    public final void onDestroy(){
        // The flag is set before the base class runs its own destroy handling.
        needsRefresh = true;
        super.onDestroy();
    }

    public final void onPageCreate(){

    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    /**
     * Handles a row tap. Integer.MIN_VALUE and out-of-range positions select nothing. On
     * deviceClass 3 the tap opens a quote page, the index variant for index symbols. Elsewhere it
     * opens a ticket, but only for codes that MarketUtils.isSelectable accepts.
     */
    @Override
    public final void onCellSelected(View view, int containerId, int position){
        Holding holding = position != Integer.MIN_VALUE && position >= 0 && position < this.visibleList.size() ? this.visibleList.get(position) : null;

        if(holding != null){
            String stockCode = holding.marketCode;

            if(this.settings.deviceClass == 3){
                PageType pageType = MarketUtils.isIndexSymbol(stockCode) ? PageType.QuoteIndex : PageType.Quote;
                this.notifyContainer(new ModelBase(pageType, stockCode));
            }else if(MarketUtils.isSelectable(stockCode)){
                this.openTicket(view, holding);
            }
        }
    }

    @Override
    public final void onStartHook(){
        needsRefresh = true;
    }

    /**
     * Rebuilds visibleList from allPortfolios in their stored order. Because refreshTable calls it
     * before sorting, any earlier sort is discarded and then reapplied from the header state.
     */
    public final void filterPositions(){
        this.visibleList.clear();

        // Only active holdings whose clientId equals pendingCode are kept. An empty pendingCode leaves
        // the list empty.
        if(this.allPortfolios.size() > 0 && !StringUtils.isEmpty(this.pendingCode)){
            for(Holding holding : this.allPortfolios){
                if(holding.hasHolding()){
                    String source = holding.code;

                    if(!StringUtils.isEmpty(source) && source.equals(this.pendingCode)){
                        this.visibleList.add(holding);
                    }
                }
            }
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    /**
     * Returns the seconds left before the next query is allowed. It returns 0 in group mode, when
     * queryCooldown is 0 or below, or when loadedAt is empty, and it can go negative once the
     * cooldown has passed.
     */
    public final int getCountdownSeconds(){
        int seconds = 0;

        if(!this.isGroupMode && this.session.queryCooldown > 0){
            if(!DateUtils.isEmpty(this.tradeData.loadedAt)){
                // For example, if secondsSince gives 12.7 for a load about 12.7 seconds ago, the
                // cast truncates -12.7 to -12, and with queryCooldown 30 the result is 18. Callers
                // only test whether it is above 0.
                seconds = (int)(DateUtils.secondsSince(this.tradeData.loadedAt) * -1.0D);
                seconds += this.session.queryCooldown;
            }
        }

        return seconds;
    }

    @Override
    public final void onDestroyView(){
        super.onDestroyView();

    }

    /**
     * Writes one summary value into its label. It returns early for None, for a null source and
     * for keys without a case. StartingDate becomes "label: date" in startingDateView. Every other
     * key is formatted and sent to setTextAndAction with its raw number as colorModel. For
     * example, TotalPL with totalPl -250.0 passes -250.0 as colorModel to plVal.
     */
    public final void updateSummaryField(AppSettingKey key, AccountSummary source){
        if(key == AppSettingKey.None || source == null){
            return;
        }

        String value = "";
        TextView valView = null;
        CellStyle displayStyle = CellStyle.StyleDownOnly;
        // Left at negative infinity only for paths that return before setTextAndAction. Every case
        // that reaches the call assigns it.
        double colorModel = Double.NEGATIVE_INFINITY;

        switch(key){
            case StartingDate:
                value = ValueFormatter.formatDate(QuoteField.Date, source.startingDate);
                value = String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_STARTING_DATE), value);
                setTextWithType(this.views.startingDateView, value, CellStyle.StyleDefCap);
                return;

            case TotalUnrealizedPL:
                value = ValueFormatter.formatByType(QuoteField.TotalUnrealizedPL, source.totalUnrealizedPl, DISPLAY_PL_COLOR);
                valView = this.views.unrealizedPlVal;
                colorModel = source.totalUnrealizedPl;
                break;

            case TotalRealizedPL:
                value = ValueFormatter.formatByType(QuoteField.TotalRealizedPL, source.totalRealizedPl, DISPLAY_PL_COLOR);
                valView = this.views.realizedPlVal;
                colorModel = source.totalRealizedPl;
                break;

            case TotalPL:
                value = ValueFormatter.formatByType(QuoteField.TotalPL, source.totalPl, DISPLAY_PL_COLOR);
                valView = this.views.plVal;
                colorModel = source.totalPl;
                break;

            case TotalPLPct:
                value = ValueFormatter.formatByType(QuoteField.TotalPLPct, source.totalPlPct, DISPLAY_PL_COLOR);
                valView = this.views.avgPlPctVal;
                colorModel = source.totalPlPct;
                break;

            case AccruedFee:
                value = ValueFormatter.formatByType(QuoteField.TotalFee, source.accruedFee, DISPLAY_PL_COLOR);
                valView = (TextView)this.views.accruedFeeVal;
                colorModel = source.accruedFee;
                break;

            case AccruedCost:
                value = ValueFormatter.formatByType(QuoteField.TotalCost, source.accruedCost, DISPLAY_PL_COLOR);
                valView = (TextView)this.views.accruedCostVal;
                colorModel = source.accruedCost;
                break;

            case TotalAsset:
                value = ValueFormatter.formatByType(QuoteField.TotalAsset, source.totalAsset, DISPLAY_PL_COLOR);
                valView = this.views.totalAssetVal;
                colorModel = source.totalAsset;
                break;

            case TotalCashBal:
                value = ValueFormatter.formatByType(QuoteField.TotalCashBalance, source.totalCashBal, DISPLAY_PL_COLOR);
                valView = this.views.cashBalVal;
                colorModel = source.totalCashBal;
                break;

            case TotalMarketValue:
                value = ValueFormatter.formatByType(QuoteField.TotalMarketValue, source.totalMarketValue, DISPLAY_PL_COLOR);
                valView = this.views.marketValueVal;
                colorModel = source.totalMarketValue;
                break;

            default:
                return;
        }

        setTextAndAction(valView, value, displayStyle, colorModel, false);
    }

    /**
     * Opens a trade ticket for a holding. The market code is normalized with Exchange.None and
     * mode 2, and the holding's own code goes into the TimedItem and into the event as a separate
     * argument.
     */
    public final void openTicket(View view, Holding holding){
        Exchange exchange = Exchange.None;
        String stockCode = holding.marketCode;
        String bsCode = MarketUtils.normalizeCode(stockCode, exchange, 2);
        BaseItem item = new TimedItem(holding.code);
        item.code = stockCode;
        this.sendGroupEvent(view, PageType.Ticket, bsCode, holding.code, item);
    }

    /**
     * Routes change notifications by source: AccountSummary keys refresh one summary label,
     * TradeDataStore keys refresh holdings or the countdown, and SessionState keys react to client
     * or group changes.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key){
        super.onChange(source, key);

        if(source instanceof AccountSummary){
            AccountSummary account = (AccountSummary)source;
            this.updateSummaryField(key, account);
        }else if(source instanceof TradeDataStore){
            TradeDataStore tradeData = (TradeDataStore)source;

            if(key != AppSettingKey.None && tradeData != null){
                switch(key){
                    case AutoPortfolios:
                        String code = this.pendingCode;
                        // origItems stays null when pendingCode is empty. The clear below still
                        // runs, so allPortfolios empties.
                        ArrayList<Holding> origItems = !StringUtils.isEmpty(code) ? new ArrayList<Holding>() : null;

                        if(origItems != null){
                            synchronized(tradeData.autoPortfolios){
                                for(Holding holding : tradeData.autoPortfolios){
                                    // Only holdings with a complete account key that belong to the
                                    // current query client are copied. An empty pendingCode yields
                                    // no holdings.
                                    if(holding.key != null && holding.hasHolding() && code.equals(holding.code)){
                                        origItems.add(holding);
                                    }
                                }
                            }
                        }

                        // allPortfolios is refilled under its own lock, and the lock is released
                        // before the code list below is built.
                        synchronized(this.allPortfolios){
                            this.allPortfolios.clear();
                            if(origItems != null && origItems.size() > 0){
                                for(Holding holding : origItems){
                                    this.allPortfolios.add(holding);
                                }
                            }
                        }

                        // Collects the distinct normalized codes in first-seen order. For example,
                        // holdings whose codes normalize to X, Y, X give [X, Y].
                        ArrayList<String> codeList = new ArrayList<>();
                        for(Holding holding : this.allPortfolios){
                            code = MarketUtils.normalizeCode(holding.marketCode, Exchange.None, 2);
                            if(!codeList.contains(code)){
                                codeList.add(code);
                            }
                        }

                        // newCodes is what gets added to the selected codes and cached below, and
                        // removeCodes is what gets removed from both.
                        ArrayList<String> newCodes = this.filterUnselected(codeList);
                        ArrayList<String> removeCodes = this.excludeMatching(codeList);

                        String symbol;
                        Quote2 quote;
                        if(removeCodes.size() != 0){
                            this.removeSelectedCodes(removeCodes);

                            // The cached quote is found by symbol match and removed under its own
                            // code, not under the removed code string.
                            synchronized(this.quoteCache){
                                for(String tempCode : removeCodes){
                                    symbol = tempCode;
                                    quote = null;

                                    for(Quote2 tempQuote : this.quoteCache.values()){
                                        if(MarketUtils.isSameSymbol(tempQuote.code, symbol)){
                                            quote = tempQuote;
                                            break;
                                        }
                                    }

                                    if(quote != null){
                                        this.quoteCache.remove(quote.code);
                                    }
                                }
                            }
                        }

                        // Each new code gets a quote from marketData.getSegment, stored under that
                        // code.
                        if(newCodes.size() != 0){
                            this.addSelectedCodes(newCodes, false);

                            synchronized(this.quoteCache){
                                for(String tempCode : newCodes){
                                    quote = marketData.getSegment(tempCode, true);
                                    this.quoteCache.put(tempCode, quote);
                                }
                            }
                        }

                        // Both calls run even when their list is empty. refreshTable then shows
                        // the new holdings with the updated quote set.
                        this.sendListMessage(removeCodes, 5);
                        this.sendMultiMessage(newCodes, 5);
                        this.refreshTable();
                        break;

                    case LastQueryCaldaLio:
                        // LastQueryCaldaLio only updates the countdown label and does not change
                        // any data.
                        this.refreshCountdown();
                        break;

                    default:
                        break;
                }
            }
        }else if(source instanceof SessionState){
            SessionState session = (SessionState)source;

            if(session != null){
                switch(key){
                    case ClientFuturesGroups:
                    case ClientGroups:
                        this.requestRefresh();
                        break;

                    case CurrClientID:
                        // Same steps as onBeforeStart: pendingCode and isGroupMode follow the new
                        // client, then onShown binds or queries for it.
                        this.isGroupMode = MarketUtils.isForwardContract(this.pendingCode = session.currClientId);
                        TextView btn = this.views.queryButton;
                        if(!this.isLocked){
                            this.dispatchHide(!this.isLocked);
                        }
                        this.onShown();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Besides requesting a refresh, starts a one-second timer whose first tick runs at once.
     * onStop cancels it and clears the field, and a cancelled java.util.Timer cannot be scheduled
     * again, so the next onPause builds a new one.
     */
    @Override
    public final void onPause(){
        super.onPause();
        this.requestRefresh();

        if(this.timer == null){
            this.timer = new Timer("TimerEvent_Second");
            this.timer.schedule(new TaskRunner(20, this), 0L, 1000L);
        }
    }

    /**
     * Clears sections, adds each of the three lists only when it is non-empty, then posts a
     * UiUpdateTask with the group adapter and sections to that adapter's activity.
     */
    public final void rebuildSections(){
        this.sections.clear();
        ArrayList<?> items = new ArrayList<>();
        ArrayList<?> positions = new ArrayList<>();
        ArrayList<?> prices = new ArrayList<>();

        if(items.size() > 0){
            this.sections.add(items);
        }

        if(positions.size() > 0){
            this.sections.add(positions);
        }

        if(prices.size() > 0){
            this.sections.add(prices);
        }

        if(this.groupAdapter != null){
            // This UiUpdateTask comes from app.switchmap, a different class from the imported
            // app.calendar one that bindPortfolio uses.
            MarketUtils.runOnActivity(new app.switchmap.UiUpdateTask(this.groupAdapter, this.sections, false, 10), this.groupAdapter.activity);
        }

    }

    @Override
    public final void onStop(){
        super.onStop();
        if(this.timer != null){
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Switches the summary this fragment listens to, then repaints every field in summaryFields.
     * With null, a fresh AccountSummary(null) supplies the values shown, and nothing stays
     * registered. For example, switching from client A to B unregisters A's summary before
     * registering B's, so A's later changes no longer reach onChange.
     */
    public final void bindPortfolio(AccountSummary item){
        AccountSummary target;

        if(this.portfolioData != null){
            this.portfolioData.unregisterAll(this);
            this.portfolioData = null;
        }

        if(item != null){
            this.portfolioData = item;
            this.portfolioData.registerAll(this, this.summaryFields);
        }

        target = this.portfolioData != null ? this.portfolioData : new AccountSummary(null);

        for(AppSettingKey key : this.summaryFields){
            this.updateSummaryField(key, target);
        }

        if(this.groupAdapter != null){
            // The group adapter receives the same summary through a task posted to its activity.
            MarketUtils.runOnActivity(new UiUpdateTask(this.groupAdapter, 18, target), this.groupAdapter.activity);
        }

    }

    public final void onPageRemoved(){

    }

    @Override
    public final void onViewCreated(View result, Bundle data){
        super.onViewCreated(result, data);

        if(this.views.queryButton != null){
            // The query and drawer buttons share one listener class, told apart by the second
            // argument, 0 or 1.
            this.views.queryButton.setOnClickListener(new RequestPageListener(this, 0));
        }

        if(this.views.drawerButton != null){
            // The drawer starts expanded. onMainEvent reads this tag to pick the drawer image, so
            // the tag must be set before the theme is applied.
            this.views.drawerButton.setTag(true);
            this.views.drawerButton.setOnClickListener(new RequestPageListener(this, 1));
        }

        if(this.tableView != null){
            this.tableView.tableListener = this;
            this.tableAdapter = new PortfolioListAdapter(this.hostActivity, this.tableView.views.listView, 0);
            int screenOrdinal = BitFlags.ordinal(this.retryPolicy);
            // For example, screen ordinal 5 under ACBS gives marketValueLayout, ordinal 8 under
            // another auth mode gives portfolioLayout, and any other ordinal gives the
            // fourteen-column detailLayout.
            TableRow target = screenOrdinal != 5 && screenOrdinal != 8 ? detailLayout : this.session.authMode == BrokerCode.ACBS ? marketValueLayout : portfolioLayout;
            this.tableAdapter.setSortState(target);
            this.tableView.setAdapter(this.tableAdapter);
            this.tableView.setHeaderEnabled(true);
        }

        // Adds the footer only when the table has none yet, so it is not added twice.
        if(this.tableView != null && this.tableView.getFooterViewsCount() == 0){
            this.tableView.addFooter(this.footerView);
        }

        if(this.groupTableView != null){
            this.groupTableView.tableListener = this;
            this.groupAdapter = new SectionListAdapter(this.hostActivity, this.groupTableView.views.listView, 0);
            this.groupTableView.setAdapter(this.groupAdapter);
        }

    }

    /**
     * Posts a DelayedAction to the host activity. onBeforeStart, onPause and the ClientGroups and
     * ClientFuturesGroups changes all go through here.
     */
    public final void requestRefresh(){
        MarketUtils.runOnActivity(new DelayedAction(0, 17, this), this.hostActivity);
    }
}
