/*
 * Runs a single-symbol order screen. It shows one symbol's quote: bid and ask prices, bid and ask
 * order queues, a trade log and two stock data panes. It also hosts a child trade panel,
 * MelbeLioFragment2, which receives prices and order data. An order arrives through onExtraData,
 * which fills pendingTitle, pendingCode and the order fields; onBeforeStart and onShown then
 * request the quote, and onPageDataWithOptions installs it with setOrder, which moves listener
 * registrations from the old quote and venue to the new ones. Taps on price tags, queues and stock
 * panes forward prices to the panel, submitMelbeLio builds a stock or futures request, and trade
 * replies come back through onLocalData, filtered by pendingCode, to lock, message, query holdings
 * or resubmit.
 */
package app.pelromex;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.SplitColorDrawable;
import app.calendar.ViewUpdater;
import app.changepwd.OtpFragment;
import app.changepwd.ResultCallback;
import app.chart.ui.ChartTimeListAdapter;
import app.chart.ui.InfoBarHolder;
import app.chart.ui.MarketType;
import app.chart.ui.OrderQueueListener;
import app.common.MessageHelper;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.SortOrder;
import app.flags.BitFlags;
import app.util2.Logger;
import app.layout.DateUtils;
import app.layout2.ValueListener;
import app.lang.Language;
import app.model2.Venue;
import app.model3.Quote;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.order.Account;
import app.order.Order2;
import app.order.StockPosition;
import app.portfolio.ui.UiUpdateTask;
import app.protocol.Message;
import app.protocol.MessageType;
import app.quote.ui.UiDispatchTask;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.table.TableListener;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class MelbeLioFragment extends BasePageFragment implements OrderQueueListener, TableListener, ValueListener, ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_STATUS = 0;

    /**
     * Holds the views looked up in onCreateView; a slot stays null when the inflated layout lacks
     * that id, which is why most uses below check for null first.
     */
    public final InfoBarHolder views = new InfoBarHolder();
    /**
     * Keys that setOrder registers on the current quote and that refreshAllFields redraws; the
     * constructor fills it with four keys and nothing else changes it.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Child trade panel. onAttach creates it once, onViewCreated places it into frame_trade and
     * onDestroy releases it; calls into it are guarded by a null check.
     */
    public MelbeLioFragment2 tradePanel = null;

    /**
     * Order record taken from tradeData in onExtraData; the futures path of submitMelbeLio reads
     * its fields without a null check, so it must be set before that path runs.
     */
    public Order2 symbolInfo = null;
    /**
     * Working price for submission. A price-tag tap with no quote stores NaN here, which the stock
     * path of submitMelbeLio refuses.
     */
    public double price = 0.0;
    /**
     * Copied from the order in onExtraData. The stock path of submitMelbeLio needs it non-null and
     * above zero; the futures path checks symbolInfo.qty instead but still sends this value.
     */
    public BigDecimal quantity = BigDecimal.ZERO;

    /**
     * Side passed with every price forwarded to the panel and shown by updateBuySellLabel.
     */
    public boolean isBuy = true;

    public String defaultOrderType = "04";
    /**
     * Last text given to onResult; a non-empty value is what the OTP handling request is built
     * from.
     */
    public String inputText = "";

    /**
     * Dialog whose load flag onLocalData and onResult reset; on a reply of ordinal 21 with the
     * deleted flag set it is detached and dropped before resubmitting.
     */
    public OtpFragment amendDialog = null;
    /**
     * Venue of the current quote, registered for MktStatus. setOrder releases it together with the
     * quote, and updateField may look it up later when it is still null.
     */
    public Venue exchangeInfo = null;
    /**
     * Current quote, null until setOrder installs one; while held it is registered for the keys in
     * columns.
     */
    public Quote2 order = null;
    /**
     * Default symbol list this fragment listens to for SymbolList changes; set in onBeforeStart
     * and onPause, released in onStop and onAfterStop.
     */
    public SymbolListModel subscription = null;
    /**
     * Order key from onExtraData, sent as the symbol in the stock request; marketCode holds the
     * order's originalRefNo and travels on the request item.
     */
    public String symbolCode = "";
    public String marketCode = "";

    /**
     * setOrder recomputes both flags from each new quote. isFutures is first set by onExtraData
     * from the order's exchange text, and it picks the submit path, the OTP account and the
     * stock-pane modes.
     */
    public boolean isInMyQuote = false;
    public boolean isFutures = false;

    /**
     * Registers the page type and the four columns (symbol, long name, bid price, ask price) that
     * setOrder and refreshAllFields work with.
     */
    public MelbeLioFragment() {
        this.mainType = PageType.MelbeLio;
        this.columns.clear();
        this.columns.add(AppSettingKey.Symbol);
        this.columns.add(AppSettingKey.LongName);
        this.columns.add(AppSettingKey.BidPrice);
        this.columns.add(AppSettingKey.AskPrice);
    }

    /**
     * Applies the price behind a tapped tag. A tag starting with B takes the ask price, any other
     * tag takes the bid price. Example: bid 10.5 and ask 10.6 with tag B0 sets price 10.6 and
     * forwards it with the current side. A blank tag or null view does nothing.
     */
    public static void onPriceTagClick(MelbeLioFragment fragment, View view) {
        if (view == null) {
            return;
        }
        String str = (String) view.getTag();
        if (!StringUtils.isBlank(str)) {
            boolean startsWith = str.startsWith("B");
            Quote2 quote2 = fragment.order;
            double priceValue;
            if (quote2 == null) {
                // With no quote loaded the price becomes NaN, and it is still stored and forwarded
                // below.
                priceValue = Double.NaN;
            } else if (startsWith) {
                priceValue = quote2.askPrice;
            } else {
                priceValue = quote2.bidPrice;
            }
            fragment.price = priceValue;
            MelbeLioFragment2 melbeLioFragment2 = fragment.tradePanel;
            if (melbeLioFragment2 != null) {
                melbeLioFragment2.applyQuoteUpdate(fragment.isBuy, priceValue, null, true);
            }
            // The side itself is unchanged; the label is redrawn so it matches the panel.
            fragment.updateBuySellLabel();
        }
    }

    /**
     * Mirror of onPriceTagClick: a tag starting with B takes the bid, any other the ask. Example:
     * bid 10.5 and ask 10.6 with tag B sets price 10.5.
     */
    public static void onOppositePriceTagClick(MelbeLioFragment fragment, View view) {
        if (view == null) {
            return;
        }
        String str = (String) view.getTag();
        if (!StringUtils.isBlank(str)) {
            boolean startsWith = str.startsWith("B");
            Quote2 quote2 = fragment.order;
            double priceValue;
            if (quote2 == null) {
                priceValue = Double.NaN;
            } else if (startsWith) {
                priceValue = quote2.bidPrice;
            } else {
                priceValue = quote2.askPrice;
            }
            // Unlike onPriceTagClick, a NaN or non-positive price is dropped here, so price, label
            // and panel stay as they were.
            if (!Double.isNaN(priceValue) && priceValue > 0.0d) {
                fragment.price = priceValue;
                fragment.updateBuySellLabel();
                MelbeLioFragment2 tradePanel = fragment.tradePanel;
                if (tradePanel != null) {
                    tradePanel.applyQuoteUpdate(fragment.isBuy, fragment.price, null, true);
                }
            }
        }
    }

    /**
     * Pushes the given quote's bid and ask queues into the two queue views, or null lists when
     * quote is null, so both views can be cleared with the same call.
     */
    public final void updateOrderQueues(Quote2 quote) {
        Venue venue;
        ArrayList arrayList = null;
        if (this.order != null) {
            // The venue comes from the held order's exchange, not from the quote argument, so
            // callers pass the held order to keep them consistent.
            venue = this.session.findInfoByExchange(this.order.exchange);
        } else {
            venue = null;
        }

        InfoBarHolder holder = this.views;
        if ((UCOrderQueueView) holder.bidQueueView != null) {
            ((UCOrderQueueView) holder.bidQueueView).setOrderEntries(quote != null ? quote.bidQueue : null, venue);
        }

        if ((UCOrderQueueView) holder.askQueueView != null) {
            if (quote != null) {
                arrayList = quote.askQueue;
            }
            ((UCOrderQueueView) holder.askQueueView).setOrderEntries(arrayList, venue);
        }
    }

    @Override
    public final void onQueueChanged(UCOrderQueueView ucOrderQueueView, int pricePos) {
        if (pricePos < 0) {
            return;
        }

        ArrayList arrayList;
        if (ucOrderQueueView == (UCOrderQueueView) this.views.bidQueueView) {
            arrayList = this.order.bidQueue;
        } else {
            arrayList = this.order.askQueue;
        }

        if (pricePos < arrayList.size()) {
            double d = ((Quote) arrayList.get(pricePos)).price;
            MelbeLioFragment2 melbeLioFragment2 = this.tradePanel;
            if (melbeLioFragment2 != null) {
                melbeLioFragment2.applyQuoteUpdate(this.isBuy, d, null, true);
            }

            updateBuySellLabel();
        }
    }

    /**
     * Marks the page paused and reloads the symbol from pendingTitle. The title is normalized with
     * width 5 on a ready network for device class 3, otherwise width 2.
     */
    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
        updateBuySellLabel();
        Date date = this.currentDate;
        // A saved date is re-applied only while a quote is loaded; setCurrentDate also refreshes
        // the query time text.
        if (!DateUtils.isEmpty(date) && this.order != null) {
            setCurrentDate(date);
        }

        boolean compact = this.isNetworkReady() && this.settings.deviceClass == 3;
        String title = MarketUtils.normalizeCode(this.pendingTitle, Exchange.None, compact ? 5 : 2);
        this.pendingTitle = title;
        if (StringUtils.isBlank(title)) {
            this.setOrder(null, false);
        } else if (StringUtils.isBlank(this.pendingKey) || !StringUtils.isBlank(this.pendingKey) && !this.pendingKey.equals(title)) {
            this.pendingTitle = title;
            boolean cached = this.isNetworkReady() && this.settings.deviceClass == 2;
            // deviceClass 2 on a ready network takes the branch that finishes loading here. The
            // other branch sends a type-2 message for the title and keeps pendingTitle set, which
            // is what onPageDataWithOptions matches replies against.
            this.setOrder(this.marketData.getSegment(this.pendingTitle, cached), false);
            if (!cached) {
                this.sendMessageWithType(this.pendingTitle, 2);
            } else {
                Quote2 current = this.order;
                this.pendingKey = current != null ? current.code : null;
                // The lock is set only when the detail request was dispatched and the quote's
                // trade exchange is not known yet (as onPageDataWithOptions tests it).
                if (this.requestOrderDetail() && StringUtils.isBlank(this.order.tradeExchangeRaw)) {
                    this.setLockedState(true);
                }

                // Cleared once the quote is in place, so onPageDataWithOptions no longer matches
                // replies against this title.
                this.pendingTitle = null;
            }
        }

        // Listens to the default symbol list so onChange can refresh the my-quote icon state; the
        // registration is released in onStop and onAfterStop.
        this.subscription = this.gatewayStatus.getDefaultProfile();
        this.subscription.register(this, AppSettingKey.SymbolList);
        this.updateMyQuoteState();
    }

    @Override
    public final void onShown() {
        this.setSubmitting(true);
        if (!StringUtils.isBlank(this.pendingKey)) {
            this.pendingTitle = this.pendingKey;
            this.sendMessageWithType(this.pendingTitle);
        } else {
            this.setSubmitting(false);
        }
    }

    @Override
    public final void onRowChanged(AppSettingKey symbolColumnSetting, SortOrder sortOrder) {
    }

    @Override
    public final void onExtraData(Object arg) {
        if (!(arg instanceof Order2)) {
            return;
        }

        Order2 orderArg = (Order2) arg;
        String orderKey = orderArg.orderKey;
        String exchange = orderArg.exchange;

        this.symbolCode = orderKey;
        this.isFutures = false;
        if (!StringUtils.isBlank(exchange)) {
            // Only the exact text FUTURES marks the order as futures; a blank or any other
            // exchange leaves the flag false.
            this.isFutures = exchange.equals("FUTURES");
        }

        if (!StringUtils.isBlank(this.symbolCode)) {
            // getOrAddOrder looks up the order record by key; when it returns null the remaining
            // fields keep their earlier values.
            this.symbolInfo = this.tradeData.getOrAddOrder(this.symbolCode, false, this.isFutures, false);
            Order2 order2 = this.symbolInfo;
            if (order2 != null) {
                // pendingTitle is what onBeforeStart loads, normalized with width 2 and the
                // order's market. pendingCode is the account that onLocalData filters trade
                // replies on, and the panel gets it as its account code.
                this.pendingTitle = MarketUtils.normalizeCode(order2.stockCode, order2.market, 2);
                this.pendingCode = this.symbolInfo.clientId;
                MelbeLioFragment2 melbeLioFragment2 = this.tradePanel;
                if (melbeLioFragment2 != null) {
                    melbeLioFragment2.setAccountCode(this.pendingCode);
                }

                this.marketCode = this.symbolInfo.originalRefNo;
                // Any side other than Sell, including null, counts as buy.
                this.isBuy = this.symbolInfo.bsType != OrderSide.Sell;
                this.price = this.symbolInfo.price;
                this.quantity = this.symbolInfo.qty;
            }
        }
    }

    /**
     * The visible flag is ignored and the base class always gets true. Drops the quote, keeps its
     * code, releases the symbol-list subscription and resets the current date.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // The code is kept before setOrder(null) clears order, so onShown can request the same
        // symbol again.
        Quote2 current = this.order;
        this.setOrder(null, true);
        this.pendingKey = current != null ? current.code : null;
        ListenerRegistry registry = this.subscription;
        if (registry != null) {
            registry.unregisterAll(this);
            this.subscription = null;
        }

        // The date is reset here; setCurrentDate later fills an empty date with server time.
        DateUtils.reset(this.currentDate);
    }

    /**
     * Handles quote data for the pending title only. Anything whose extracted code is not 1 or
     * whose symbol is not pendingTitle is ignored and leaves loading shown.
     */
    @Override
    public final void onPageDataWithOptions(Entity proto, Quote2 path) {
        if (BitFlags.ordinal(proto.priority) != 1 ||
                !MarketUtils.isSameSymbol(proto.description, this.pendingTitle)) {
            return;
        }

        // Taken before pendingKey is overwritten below, so it tells whether the reply is for
        // the symbol already loaded.
        boolean sameSymbol = MarketUtils.isSameSymbol(this.pendingKey, this.pendingTitle);
        // Only replies with the deleted flag set install the quote. Others just end loading below.
        if (proto.deleted) {
            this.setOrder(path, true);
            this.pendingKey = this.order != null ? this.order.code : null;
            this.setCurrentDate(null);
            // A futures order does not ask for detail. Instead it loads the holding and account
            // for the order's client and stock code and hands both to the panel.
            if (this.isFutures) {
                if (this.symbolInfo != null) {
                    String code = this.symbolInfo.clientId;
                    String stockCode = this.symbolInfo.stockCode;
                    String exchangeRaw = this.symbolInfo.exchange;
                    TradeDataStore tradeData = this.tradeData;
                    StockPosition posInfo = tradeData.getOrAddHolding(code, stockCode, exchangeRaw, true);
                    String clientId = this.symbolInfo.clientId;
                    Account acctInfo = tradeData.getOrAddInstrument(ProductType.None, clientId, true);
                    MelbeLioFragment2 tradePanel = this.tradePanel;
                    if (tradePanel != null) {
                        tradePanel.setPositionInfo(posInfo);
                        this.tradePanel.setOrderSummary(acctInfo);
                    }
                }
            } else if ((!this.isNetworkReady() || !sameSymbol) && requestOrderDetail()
                    && StringUtils.isBlank(this.order.tradeExchangeRaw)) {
                setLockedState(true);
            }
        }

        // Any reply that passed the first check ends loading, whether or not a quote was
        // installed.
        this.pendingTitle = null;
        this.setSubmitting(false);
    }

    /**
     * Handles trade replies for the account in pendingCode only. MelbeLio messages are mapped to
     * the MelbeLio action whatever their own action type; the switch uses ActionType ordinals.
     */
    @Override
    public final void onLocalData(Entity trade) {
        Resource trade2 = (Resource) trade;
        // Replies for other accounts, or with a blank title, are dropped before any action is
        // read.
        if (StringUtils.isBlank(trade2.title) || !trade2.title.equals(this.pendingCode)) {
            return;
        }

        ActionType action = trade2.messageType == MessageType.MelbeLio ? ActionType.MelbeLio : trade2.actionType;
        int ord = action.ordinal();

        MelbeLioFragment2 melbeLioFragment22;
        switch (ord) {
            // Ordinal 4 only unlocks the page.
            case 4:
                setLockedState(false);
                return;
            // Ordinal 20 shows the amend-order message only when the deleted flag is clear, then
            // resets the dialog's load flag in either case.
            case 20:
                if (!trade2.deleted) {
                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER),
                            trade2.label, trade2.summary, true);
                }

                OtpFragment otpFragment = this.amendDialog;
                if (otpFragment != null) {
                    otpFragment.resetLoadFlag();
                }
                return;
            // Ordinal 21 unlocks the page. With a dialog open, a set deleted flag reloads the
            // page, detaches and drops the dialog and resubmits through submitMelbeLio; a clear
            // flag shows the amend message. Without a dialog nothing more happens.
            case 21:
                setLockedState(false);
                OtpFragment dialog = this.amendDialog;
                if (dialog != null) {
                    dialog.resetLoadFlag();
                    if (trade2.deleted) {
                        this.needsRefresh = false;
                        this.reloadPage();
                        dialog = this.amendDialog;
                        if (dialog != null) {
                            dialog.codeCallback = null;
                            this.amendDialog = null;
                        }
                        submitMelbeLio();
                        return;
                    }

                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER),
                            trade2.label, trade2.summary, true);
                }
                return;
            // Ordinal 23 unlocks the page. With the deleted flag set it resets the panel's view
            // state on the activity and, when an account and a quote code exist, queries holdings
            // for that symbol (width 2, its exchange and trade exchange).
            case 23:
                setLockedState(false);
                if (trade2.deleted) {
                    MelbeLioFragment2 melbeLioFragment23 = this.tradePanel;
                    if (melbeLioFragment23 != null) {
                        MarketUtils.runOnActivity(new ViewStateUpdater(melbeLioFragment23, 0), melbeLioFragment23.hostActivity);
                    }

                    if (!StringUtils.isBlank(this.pendingCode)) {
                        Quote2 current = this.order;
                        if (current != null && !StringUtils.isBlank(current.code)) {
                            String symbol = MarketUtils.normalizeSymbol(this.order.code, 2);
                            Exchange exchange = MarketUtils.getExchange(this.order.code);
                            Object request = RequestFactory.buildStockHoldingQuery(this.pendingCode, this.settings.screenType, symbol, exchange, this.order.tradeExchangeRaw);
                            if (request != null) {
                                BaseItem item = new BaseItem(this.pendingCode);
                                item.setItem(this.pendingKey);
                                this.dispatchCommand(request, item);
                            }
                        }
                    }
                }
                return;
            // Ordinals 36 and 38 are forwarded unchanged to the panel when it exists; every other
            // ordinal is ignored.
            case 36:
            case 38:
                melbeLioFragment22 = this.tradePanel;
                if (melbeLioFragment22 == null) {
                    return;
                }
                break;
            default:
                return;
        }

        melbeLioFragment22.onLocalData(trade2);
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        super.onChange(registry, key);
        if (registry instanceof Quote2) {
            Quote2 quote = (Quote2) registry;
            if (quote.equals(this.order)) {
                this.updateField(key, quote);
            }
        } else if (registry instanceof Venue) {
            Venue venue = (Venue) registry;
            Quote2 current = this.order;
            if (current != null && current.exchange == venue.defaultCode) {
                this.updateStockDataViews();
                this.updateField(AppSettingKey.Exchange, this.order);
                this.updateField(AppSettingKey.ATFlagBid, this.order);
                this.updateField(AppSettingKey.ATFlagAsk, this.order);
            }
        } else if (registry instanceof SymbolListModel && registry.equals(this.subscription)) {
            this.updateMyQuoteState();
        }
    }

    @Override
    public final void onValueChanged(double value) {
        if (value <= 0.0D) {
            return;
        }
        MelbeLioFragment2 panel = this.tradePanel;
        if (panel != null) {
            panel.applyQuoteUpdate(this.isBuy, value, null, true);
        }
    }

    @Override
    public final void onPageReady() {
        InfoBarHolder holder = this.views;
        UCOrderQueueView queueView = (UCOrderQueueView) holder.bidQueueView;
        if (queueView != null) {
            int width = queueView.getMeasuredWidth();
            int height = ((UCOrderQueueView) holder.bidQueueView).getMeasuredHeight();
            ((UCOrderQueueView) holder.bidQueueView).updateSize(width, height);
        }

        queueView = (UCOrderQueueView) holder.askQueueView;
        if (queueView != null) {
            int width = queueView.getMeasuredWidth();
            int height = ((UCOrderQueueView) holder.askQueueView).getMeasuredHeight();
            ((UCOrderQueueView) holder.askQueueView).updateSize(width, height);
        }

        UCTLogTableView logView = (UCTLogTableView) holder.tradeLogView;
        if (logView != null) {
            logView.postDelayed(new UiDispatchTask(1, this), 0L);
        }
    }

    @Override
    public final void setCurrentDate(Date date) {
        super.setCurrentDate(date);
        if (DateUtils.isEmpty(date)) {
            this.currentDate.setTime(this.session.getServerTime().getTime());
        }

        this.updateQueryTime();
    }

    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitleLabel();
        InfoBarHolder holder = this.views;
        int updLabel = StringResIds.LBL_UPD;
        this.setTextFromRes(holder.queryTimeLabel, updLabel);
        this.setTextFromRes(holder.queueBuyLabel, StringResIds.LBL_QUEUE_BUY);
        this.setTextFromRes(holder.queueSellLabel, StringResIds.LBL_QUEUE_SELL);
        this.setTextFromRes(holder.queryTimeLabel, updLabel);
        this.setTextFromRes(holder.sellLabel, StringResIds.LBL_BID);
        this.setTextFromRes(holder.buyLabel, StringResIds.LBL_ASK);
        this.updateField(AppSettingKey.LongName, this.order);
        this.updateBuySellLabel();

        QuoteVNStockDataView stockData = (QuoteVNStockDataView) holder.stockDataView;
        if (stockData != null) {
            stockData.setLanguage(language);
        }

        QuoteVNStockDataView stockDataRight = (QuoteVNStockDataView) holder.stockDataViewRight;
        if (stockDataRight != null) {
            stockDataRight.setLanguage(language);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.tradePanel == null) {
            this.tradePanel = new MelbeLioFragment2();
            this.tradePanel.ticketListener = this;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(CardColor skin) {
        super.onMainEvent(skin);
        this.updateBuySellLabel();

        InfoBarHolder holder = this.views;
        BasePageFragment.applyImageResource(holder.myQuoteIcon, ResourceIds.DRAW_STAR);
        BasePageFragment.applyTextColorRes(holder.buySellLabel, ResourceIds.FGCOLOR_TEXT_DEF);
        BasePageFragment.applyTextColorRes(holder.symbolText, ResourceIds.FGCOLOR_TEXT_STOCK_INPUT);

        int fgColor = ResourceIds.FGCOLOR_TEXT_DEF_WHITE;
        BasePageFragment.applyTextColorRes(holder.symbolNameText, fgColor);
        BasePageFragment.applyTextColorRes(holder.symbolValueText, fgColor);
        BasePageFragment.applyBackgroundResource(holder.bidAskView, ResourceIds.DRAW_BG_BIDASK);

        if (holder.sellLabel != null) {
            holder.sellLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
        }
        if (holder.bidPriceText != null) {
            holder.bidPriceText.setTextColor(MarketUtils.getThemeColor(fgColor));
        }
        if (holder.buyLabel != null) {
            holder.buyLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
        }
        if (holder.askPriceText != null) {
            holder.askPriceText.setTextColor(MarketUtils.getThemeColor(fgColor));
        }
        if (holder.queueBuyLabel != null) {
            holder.queueBuyLabel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID));
            holder.queueBuyLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BUY));
        }
        if (holder.queueSellLabel != null) {
            holder.queueSellLabel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK));
            holder.queueSellLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SELL));
        }

        int bgView = ResourceIds.BGCOLOR_VIEW_DEF;
        BasePageFragment.applyBackgroundColorRes((UCOrderQueueView) holder.bidQueueView, bgView);
        UCOrderQueueView bidQ = (UCOrderQueueView) holder.bidQueueView;
        if (bidQ != null) {
            bidQ.refreshStyle(skin);
        }

        BasePageFragment.applyBackgroundColorRes((UCOrderQueueView) holder.askQueueView, bgView);
        UCOrderQueueView askQ = (UCOrderQueueView) holder.askQueueView;
        if (askQ != null) {
            askQ.refreshStyle(skin);
        }

        int color = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        if (holder.separatorTop != null) {
            holder.separatorTop.setBackgroundColor(color);
        }
        if (holder.separatorMid != null) {
            holder.separatorMid.setBackgroundColor(color);
        }
        if (holder.bidAskSeparator != null) {
            holder.bidAskSeparator.setBackgroundColor(color);
        }
        if (holder.bidQueueSeparator != null) {
            holder.bidQueueSeparator.setBackgroundColor(color);
        }
        if (holder.askQueueSeparator != null) {
            holder.askQueueSeparator.setBackgroundColor(color);
        }
        if (holder.snapPanel != null) {
            holder.snapPanel.setBackgroundColor(color);
        }

        BasePageFragment.applyBackgroundColorRes(holder.snapPanel, ResourceIds.BGCOLOR_VIEW_TITLE);
        BasePageFragment.applyTextColorRes(holder.queryTimeLabel, ResourceIds.FGCOLOR_TEXT_CAP);
        BasePageFragment.applyTextColorRes(holder.queryTimeValue, ResourceIds.FGCOLOR_TEXT_VAL);

        QuoteVNStockDataView stockData = (QuoteVNStockDataView) holder.stockDataView;
        if (stockData != null) {
            stockData.applyTextColors(skin);
        }
        QuoteVNStockDataView stockDataRight = (QuoteVNStockDataView) holder.stockDataViewRight;
        if (stockDataRight != null) {
            stockDataRight.applyTextColors(skin);
        }

        UCOrderQueueView askQueueView = (UCOrderQueueView) holder.askQueueView;
        if (askQueueView != null) {
            askQueueView.refreshStyle(skin);
        }

        UCOrderQueueView bidQueueView = (UCOrderQueueView) holder.bidQueueView;
        if (bidQueueView != null) {
            bidQueueView.refreshStyle(skin);
        }

        TableBaseView logTable = (UCTLogTableView) holder.tradeLogView;
        if (logTable != null) {
            logTable.applyTheme(skin);
        }

        BasePageFragment.applyTextColorRes(holder.marketLabel, fgColor);

        if (holder.marketLabel != null) {
            holder.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
        }

        CustLinearLayout layout = holder.directBuyLayout;
        if (layout != null) {
            layout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        layout = holder.directSellLayout;
        if (layout != null) {
            layout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        layout = holder.bidBackground;
        if (layout != null) {
            layout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }

        layout = holder.offerBackground;
        if (layout != null) {
            layout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        int id;
        // deviceClass 3 or retryPolicy 6 selects the compact layout. Both layouts are read through
        // the same ids, so views a layout lacks stay null in the holder.
        if (this.settings.deviceClass == 3 || this.retryPolicy == 6) {
            id = LayoutIds.melbelio_root_compact_view_ctrl;
        } else {
            id = LayoutIds.melbelio_root_view_ctrl;
        }

        View view = inflater.inflate(id, root, false);
        InfoBarHolder holder = this.views;
        holder.directBuyLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);

        if (holder.directBuyLayout != null) {
            // The leading B or S of the tag is the side marker that the price-tag handlers test
            // with startsWith("B").
            holder.directBuyLayout.setTag("B0");
            holder.directBuyLayout
                    .setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            holder.directBuyLayout.setOnClickListener(new ActionClickListener(this, 0));
        }

        holder.directSellLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        if (holder.directSellLayout != null) {
            holder.directSellLayout.setTag("S0");
            holder.directSellLayout
                    .setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            holder.directSellLayout.setOnClickListener(new ActionClickListener(this, 1));
        }

        holder.tradeFrame = (FrameLayout) view.findViewById(ViewIds.frame_trade);
        holder.bidQueueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        UCOrderQueueView askQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);
        holder.askQueueView = askQueue;

        UCOrderQueueView bidQueue = (UCOrderQueueView) holder.bidQueueView;
        if (bidQueue != null) {
            // The fragment becomes each queue's dataSource; it implements OrderQueueListener,
            // whose onQueueChanged forwards the tapped level's price.
            bidQueue.dataSource = this;
        }
        if (askQueue != null) {
            askQueue.dataSource = this;
        }
        holder.symbolText = (TextView) view.findViewById(ViewIds.txt_Symbol);
        holder.symbolValueText = (TextView) view.findViewById(ViewIds.lblVal_Symbol);
        holder.symbolNameText = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);
        holder.marketLabel = (TextView) view.findViewById(ViewIds.lblVal_Market);
        holder.indexTypeIcon = (ImageView) view.findViewById(ViewIds.img_IndexType);
        holder.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Refresh);

        if (holder.refreshButton != null) {
            holder.refreshButton.setOnClickListener(new ActionClickListener(this, 2));
        }

        holder.myQuoteIcon = (ImageView) view.findViewById(ViewIds.img_myquote);
        holder.addToMyQuoteButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        if (holder.addToMyQuoteButton != null) {
            holder.addToMyQuoteButton.setOnClickListener(new ActionClickListener(this, 3));
        }

        holder.buySellLabel = (CustTextView) view.findViewById(ViewIds.lblVal_BuySell);
        holder.sellLabel = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        holder.buyLabel = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        holder.bidPriceText = (TextView) view.findViewById(ViewIds.lblVal_Bid0);
        holder.askPriceText = (TextView) view.findViewById(ViewIds.lblVal_Ask0);
        holder.queueBuyLabel = (TextView) view.findViewById(ViewIds.lblCap_QueueBuy);
        holder.queueSellLabel = (TextView) view.findViewById(ViewIds.lblCap_QueueSell);
        holder.bidAskView = view.findViewById(ViewIds.view_BidAsk);

        SwipeRefreshLayout swipeRefresh = (CustSwipeRefreshLayout) view.findViewById(ViewIds.swipeRefresh);
        holder.swipeRefresh = swipeRefresh;
        if (swipeRefresh != null) {
            // Swipe refresh reports to onRefresh, which does nothing in this class.
            swipeRefresh.setOnRefreshListener(this);
        }

        holder.loadingView = (LoadingView) view.findViewById(ViewIds.view_Loading2);
        holder.separatorTop = view.findViewById(ViewIds.view_sep);
        holder.separatorMid = view.findViewById(ViewIds.view_sep5);
        holder.bidAskSeparator = view.findViewById(ViewIds.view_BidAsk_sep);
        holder.bidQueueSeparator = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        holder.askQueueSeparator = view.findViewById(ViewIds.wsview_OrderAskQ_sep);
        holder.snapPanel = view.findViewById(ViewIds.viewPanelSnap);
        holder.queryTimeLabel = (TextView) view.findViewById(ViewIds.lblCap_QueryTime);
        holder.queryTimeValue = (TextView) view.findViewById(ViewIds.lblVal_QueryTime);
        holder.tradeLogView = (UCTLogTableView) view.findViewById(ViewIds.view_TLog);
        holder.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);
        holder.stockDataView = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData);
        holder.stockDataViewRight = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData_R);

        holder.bidBackground = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        holder.offerBackground = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onCellSelected(View view, int row, int col) {
    }

    @Override
    public final void onCellAction(View view, int row, AppSettingKey column) {
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        tradePanel = null;
        popoverPanel1 = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Loading shows only when the network is ready and z is true, while z itself is passed on as a
     * separate value. Example: z true on a network that is not ready gives (false, true). The
     * update runs through MarketUtils.runOnActivity with the host activity.
     */
    public final void setSubmitting(boolean z) {
        boolean showLoading = this.isNetworkReady() && z;
        MarketUtils.runOnActivity(
                new RefreshStateUpdater(this, showLoading, z, 1), this.hostActivity);
    }

    /**
     * Builds and sends one order request from the fragment's state. The stock path needs an
     * account, a symbol, a non-negative price and a positive quantity. The futures path needs
     * symbolInfo with client and batch ids, a non-NaN non-negative price and a positive qty.
     * Loading stays shown after a dispatch and is turned off on each rejection.
     */
    public final void submitMelbeLio() {
        this.setSubmitting(true);
        SessionState session = this.session;
        if (!this.isFutures) {
            if (StringUtils.isBlank(this.pendingCode) ||
                    StringUtils.isBlank(this.symbolCode) ||
                    Double.isNaN(this.price) || this.price < 0.0) {
                this.setSubmitting(false);
                return;
            }

            if (this.quantity == null || this.quantity.compareTo(BigDecimal.ZERO) <= 0) {
                this.setSubmitting(false);
                return;
            }

            Quote2 current = this.order;
            // The price is scaled by the quote's multiplier. Example: price 25.3 with multiplier
            // 1000 passes 25300 to roundToDecimal; with no quote the multiplier is 1 and the price
            // is sent as is, rounded.
            double multiplier = current != null ? current.priceMultiplier.doubleValue() : 1.0;

            BigDecimal amount = MarketUtils.roundToDecimal(this.price * multiplier);
            String account = this.pendingCode;
            String symbol = this.symbolCode;
            BigDecimal qty = this.quantity;
            if (!MarketUtils.canTrade()) {
                String userCode = session.loginUser;
            }

            Object request = RequestFactory.buildMelbeLio(account, symbol, amount, qty);
            if (request == null) {
                this.setSubmitting(false);
                return;
            }

            // The item carries the account from pendingCode, the symbol and marketCode alongside
            // the request.
            BaseItem item = new PositionItem(this.pendingCode);
            item.title = this.symbolCode;
            item.label = this.marketCode;
            this.dispatchCommand(request, item);
        }

        // After a stock dispatch this returns with loading still shown; the futures checks below
        // run only when isFutures is set.
        if (!this.isFutures) {
            return;
        }

        if (!StringUtils.isBlank(this.symbolInfo.clientId) && !StringUtils.isBlank(this.symbolInfo.batchId)
                && !Double.isNaN(this.symbolInfo.price)) {
            Order2 info = this.symbolInfo;
            if (!(info.price < 0.0)) {
                BigDecimal orderQty = info.qty;
                if (orderQty != null && orderQty.compareTo(BigDecimal.ZERO) > 0) {
                    Order2 current = this.symbolInfo;
                    // Sends the fragment's price and quantity, not the order's, together with the
                    // order's client id, batch id and T1 flag and the session's apiSecret. It goes
                    // out as a sub event, not a command.
                    Message amendMessage = Logger.buildMelbeLioRequest(current.clientId, current.batchId, this.price,
                            this.quantity, current.isOrderT1, session.apiSecret, false, false);
                    if (amendMessage != null) {
                        BaseItem item = new PositionItem(this.symbolInfo.clientId);
                        item.title = this.symbolInfo.orderKey;
                        this.dispatchSubEvent(amendMessage, item);
                        return;
                    }
                }
            }
        }

        this.setSubmitting(false);
    }

    /**
     * Redraws each key in columns with animateEnabled off, so bid and ask text is set without the
     * animation flag. Without a quote, a new Quote2 with a blank code is drawn instead, because
     * updateField skips a null quote.
     */
    public final void refreshAllFields() {
        Quote2 quote = this.order;
        if (quote == null) {
            quote = new Quote2("");
        }
        this.animateEnabled = false;
        for (AppSettingKey key : (ArrayList<AppSettingKey>) this.columns) {
            this.updateField(key, quote);
        }
        this.animateEnabled = true;
    }

    /**
     * Sends an instrument info query for the current quote's code (width 2) under the account in
     * pendingCode. It returns true only when the query was built and dispatched, and false when
     * the account or quote is missing or the factory gives null. Callers lock the page only on
     * true.
     */
    public final boolean requestOrderDetail() {
        boolean error = false;
        if (!StringUtils.isBlank(this.pendingCode) && this.order != null) {
            String code = MarketUtils.normalizeSymbol(this.order.code, 2);
            Exchange exchange = MarketUtils.getExchange(this.order.code);
            Object requestByte = RequestFactory.buildInstrumentInfoQuery(code, exchange,
                    this.settings.screenType);
            if (requestByte != null) {
                BaseItem requestItem = new BaseItem(this.pendingCode);
                requestItem.setItem(this.pendingKey);
                requestItem.status = exchange;
                this.dispatchCommand(requestByte, requestItem);
                error = true;
            }
        }
        return error;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MelbeLioFragment2 melbeLioFragment2 = this.tradePanel;
        if (melbeLioFragment2 != null) {
            melbeLioFragment2.clearAll();
            MelbeLioFragment2 panel = this.tradePanel;
            Order2 info = this.symbolInfo;
            ListenerRegistry previous = panel.sourceData;
            if (previous != null) {
                previous.unregisterAll(panel);
                panel.sourceData = null;
            }
            if (info != null) {
                panel.sourceData = info;
                info.registerAll(panel, panel.sourceColumns);
            }
            panel.updateOrderQueueViews();

            Order2 order2 = this.symbolInfo;
            if (order2 != null) {
                // A futures order passes its outstanding quantity, a stock order its qty. Example:
                // a Sell order at 12.0 with outstandingQty 300 on the futures path sends false,
                // 12.0 and 300.
                this.tradePanel.applyQuoteUpdate(order2.bsType != OrderSide.Sell, order2.price,
                        this.isFutures ? BigDecimal.valueOf(order2.outstandingQty) : order2.qty, false);
            }

            this.tradePanel.setAccountCode(this.pendingCode);
            this.tradePanel.updatePositionRows();
        }

        this.refreshAllFields();
        this.updateBuySellLabel();
        this.updateQueryTime();
        // The symbol list is registered again here, after the field and label redraws, so the
        // my-quote state below reads a live model.
        this.subscription = this.gatewayStatus.getDefaultProfile();
        this.subscription.register(this, AppSettingKey.SymbolList);

        this.updateMyQuoteState();
    }

    @Override
    public final void onStop() {
        ListenerRegistry registry = this.subscription;
        if (registry != null) {
            registry.unregisterAll(this);
            this.subscription = null;
        }

        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        InfoBarHolder holder = this.views;
        if ((UCTLogTableView) holder.tradeLogView != null) {
            // The log table shows 15 rows without a header, in VNNoChg mode, and reports to this
            // fragment as its TableListener.
            ChartTimeListAdapter adapter = new ChartTimeListAdapter(this.hostActivity,
                    ((UCTLogTableView) holder.tradeLogView).views.listView);
            ((UCTLogTableView) holder.tradeLogView).setAdapter(adapter);
            ((UCTLogTableView) holder.tradeLogView).setMode(MarketType.VNNoChg);
            UCTLogTableView logView = (UCTLogTableView) holder.tradeLogView;
            logView.headerEnabled = false;
            logView.setHeaderEnabled(logView.headerEnabled);
            ((UCTLogTableView) holder.tradeLogView).setTotalRow(15);
            TableBaseView table = (UCTLogTableView) holder.tradeLogView;
            table.tableListener = this;
            table.reload(false);
        }

        QuoteVNStockDataView stockData = (QuoteVNStockDataView) holder.stockDataView;
        if (stockData != null) {
            // Both stock panes are made selectable in ticket mode and report picked values to
            // onValueChanged.
            stockData.valueListener = this;
            stockData.selectable = true;
            stockData.setIsTicket(true);
        }

        QuoteVNStockDataView stockDataRight = (QuoteVNStockDataView) holder.stockDataViewRight;
        if (stockDataRight != null) {
            stockDataRight.valueListener = this;
            stockDataRight.selectable = true;
            stockDataRight.setIsTicket(true);
        }

        View bidBackground = holder.bidBackground;
        if (bidBackground != null) {
            // Tags B and S mark the bid and offer boxes for the price-tag handlers'
            // startsWith("B") test.
            bidBackground.setTag("B");
            holder.bidBackground.setOnClickListener(new ActionClickListener(this, 4));
        }

        View offerBackground = holder.offerBackground;
        if (offerBackground != null) {
            offerBackground.setTag("S");
            holder.offerBackground.setOnClickListener(new ActionClickListener(this, 5));
        }

        // place the trade panel into the frame_trade container
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts the panel into frame_trade whether or not one is there already; the
        // transaction goes on the back stack under no name.
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.frame_trade, this.tradePanel);
        transaction.commit();
        this.updateOrderQueues(this.order);
    }

    /**
     * Swaps the current quote with animation off throughout. The old quote and its venue are
     * unregistered and a type-2 message is sent asynchronously for the old code, then the new
     * quote and its venue are registered. quick true redraws the queues and every column; false
     * redraws only symbol and long name. Log, stock panes and panel follow the new quote in both
     * cases.
     */
    public final void setOrder(Quote2 orderInfo, boolean quick) {
        this.animateEnabled = false;
        if (this.order != null) {
            this.order.unregisterAll(this);
            this.sendMessageAsyncWithType(this.order.code, 2);
            this.order = null;
            if (this.exchangeInfo != null) {
                this.exchangeInfo.unregisterAll(this);
                this.exchangeInfo = null;
            }
        }

        if (orderInfo != null) {
            this.order = orderInfo;
            this.exchangeInfo = this.session.findInfoByExchange(orderInfo.exchange);
            this.updateStockDataViews();
            this.order.registerAll(this, this.columns);
            if (this.exchangeInfo != null) {
                this.exchangeInfo.register(this, AppSettingKey.MktStatus);
            }

            // Both flags are recomputed from the new quote; with orderInfo null they keep their
            // previous values.
            this.isInMyQuote = this.order.isDerivative();
            this.isFutures = MarketUtils.isFund(this.order.code);
        }

        if (quick) {
            this.updateOrderQueues(this.order);
            this.refreshAllFields();
        } else {
            this.updateField(AppSettingKey.Symbol, this.order);
            this.updateField(AppSettingKey.LongName, this.order);
        }

        MarketUtils.runOnActivity(new ViewUpdater(15, this), this.hostActivity);

        Quote2 current = this.order;
        InfoBarHolder holder = this.views;
        UCTLogTableView logView = (UCTLogTableView) holder.tradeLogView;
        if (logView != null) {
            // The type-1 task is queued 400 ms later, while the log view gets the new data context
            // and reloads at once.
            logView.postDelayed(new UiDispatchTask(1, this), 400L);
            ((UCTLogTableView) holder.tradeLogView).setDataContext(current);
            ((UCTLogTableView) holder.tradeLogView).reload(false);
        }

        Quote2 latest = this.order;
        int mode;
        // Left pane mode is 7 when isInMyQuote is set, else 11 on the futures path, else 5; the
        // right pane below uses 10 on the futures path and 6 otherwise, whatever isInMyQuote is.
        if (this.isInMyQuote) {
            mode = 7;
        } else if (this.isFutures) {
            mode = 11;
        } else {
            mode = 5;
        }

        QuoteVNStockDataView stockData = (QuoteVNStockDataView) holder.stockDataView;
        if (stockData != null) {
            stockData.setData(latest, mode, this.exchangeInfo);
        }

        if (this.isFutures) {
            mode = 10;
        } else {
            mode = 6;
        }

        stockData = (QuoteVNStockDataView) holder.stockDataViewRight;
        if (stockData != null) {
            stockData.setData(latest, mode, this.exchangeInfo);
        }
        MelbeLioFragment2 panel = this.tradePanel;
        if (panel != null) {
            panel.setStockInfo(this.order);
        }

        this.animateEnabled = true;
    }

    /**
     * Redraws one field of the given quote, chosen by the key's ordinal. A null quote or the None
     * key does nothing, and unlisted ordinals are ignored. Two cases break out to the symbol block
     * at the end, and the rest return on their own.
     */
    public final void updateField(AppSettingKey key, Quote2 quote) {
        if (quote == null || key == AppSettingKey.None) {
            return;
        }
        int ordinal = key.ordinal();
        InfoBarHolder holder = this.views;
        CellStyle style = CellStyle.StyleVal;
        // cases are AppSettingKey ordinals
        switch (ordinal) {
            // Ordinal 191 goes straight to the symbol block, and ordinal 212 goes there after its
            // venue step.
            case 191:
                break;
            case 195:
                this.setTextNoStyle(holder.symbolNameText, quote.getDisplayCode(this.settings.language));
                return;
            case 212:
                // The venue is looked up only when none is held. Once found, it is registered for
                // MktStatus, both auction flags are redrawn and the panes are bound. The queues
                // are given the venue even when it stays null.
                if (this.exchangeInfo == null) {
                    Venue venue = this.session.findInfoByExchange(quote.exchange);
                    this.exchangeInfo = venue;
                    if (venue != null) {
                        venue.register(this, AppSettingKey.MktStatus);
                        this.updateField(AppSettingKey.ATFlagBid, quote);
                        this.updateField(AppSettingKey.ATFlagAsk, quote);
                        QuoteVNStockDataView stockData = (QuoteVNStockDataView) holder.stockDataView;
                        if (stockData != null) {
                            stockData.bindExchange(this.exchangeInfo, quote);
                        }
                        QuoteVNStockDataView stockDataRight = (QuoteVNStockDataView) holder.stockDataViewRight;
                        if (stockDataRight != null) {
                            stockDataRight.bindExchange(this.exchangeInfo, quote);
                        }
                    }

                    UCOrderQueueView bidQueue = (UCOrderQueueView) holder.bidQueueView;
                    if (bidQueue != null) {
                        bidQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }

                    UCOrderQueueView askQueue = (UCOrderQueueView) holder.askQueueView;
                    if (askQueue != null) {
                        askQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }
                }
                break;
            // Ordinal 231 redraws the nominal, bid and ask fields.
            case 231:
                this.updateField(AppSettingKey.Nominal, quote);
                this.updateField(AppSettingKey.BidPrice, quote);
                this.updateField(AppSettingKey.AskPrice, quote);
                return;
            case 377:
                this.applyViewStyle(holder.indexTypeIcon, CellStyle.IndexType, quote.indexType, false);
                return;
            case 389: {
                View bar = holder.bidOfferBar;
                double ratio = quote.bidRatio;
                boolean naN = Double.isNaN(ratio);
                // Example: bidRatio 0.7 draws the bar split 0.7 to 0.3 in bid and ask colors,
                // while a NaN ratio draws an even 0.5 split in the default bar color on both
                // sides.
                int bidColor = MarketUtils.getThemeColor(naN ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_BID);
                int askColor = MarketUtils.getThemeColor(naN ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_ASK);
                double fraction = naN ? 0.5 : ratio;
                this.applyViewAction(bar, new SplitColorDrawable(bidColor, askColor, (float) fraction));
                return;
            }
            case 261:
            case 402:
                // A set atFlagBid shows the exchange's label from getAtoAtcLabel instead of a
                // price. Otherwise the formatted bid is shown, animated only when the key is
                // BidPrice itself and animation is on, so redraws reached through other keys do
                // not animate.
                if (quote.atFlagBid) {
                    this.setTextWithType(holder.bidPriceText, ValueFormatter.getAtoAtcLabel(quote.exchange), style);
                    return;
                }
                this.setTextAndAction(holder.bidPriceText,
                        ValueFormatter.formatByType(QuoteField.BidAskPrice, quote.bidPrice, Integer.MIN_VALUE),
                        style, quote.flagBidPrice, key == AppSettingKey.BidPrice && this.animateEnabled);
                return;
            case 262:
            case 403:
                // The same rule for the ask side: a set atFlagAsk shows the label, otherwise the
                // ask is animated only for the AskPrice key with animation on.
                if (quote.atFlagAsk) {
                    this.setTextWithType(holder.askPriceText, ValueFormatter.getAtoAtcLabel(quote.exchange), style);
                    return;
                }
                this.setTextAndAction(holder.askPriceText,
                        ValueFormatter.formatByType(QuoteField.BidAskPrice, quote.askPrice, Integer.MIN_VALUE),
                        style, quote.flagAskPrice, key == AppSettingKey.AskPrice && this.animateEnabled);
                return;
            default:
                return;
        }

        // Symbol block: shows the formatted code in both symbol views, refreshes the my-quote
        // state and sets the market button label for the code's exchange through the activity.
        String code = quote.code;
        String symbolLabel = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, code);
        this.setTextNoStyle(holder.symbolText, symbolLabel);
        this.setTextNoStyle(holder.symbolValueText, symbolLabel);
        this.updateMyQuoteState();
        String marketLabel = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(code), false);
        MarketUtils.runOnActivity(new TextUpdater(this, marketLabel, 0), this.hostActivity);
    }

    @Override
    public final void onResult(String text) {
        this.inputText = text;
        if (text == null) {
            this.needsRefresh = false;
            this.reloadPage();
        } else if (text.length() == 0) {
            if (!this.requestQuote()) {
                OtpFragment dialog = this.amendDialog;
                if (dialog != null) {
                    dialog.resetLoadFlag();
                }
            }
        } else {
            TradeMessage requestByte = RequestFactory.buildOtpHandlingRequest(this.inputText, 2);
            if (requestByte != null) {
                this.dispatchCommand(requestByte, new BaseItem(this.pendingCode));
            }
        }
    }

    /**
     * Sends an OTP query under the session's first account on the futures path, or under
     * pendingCode otherwise. It returns true only when a request was built and dispatched, and
     * false when the account is missing, the futures session has no accounts or the factory gives
     * null.
     */
    public final boolean requestQuote() {
        boolean error = false;
        if (this.isFutures || !StringUtils.isBlank(this.pendingCode)) {
            SessionState session = this.session;
            if (!this.isFutures || session == null || session.accounts.size() > 0) {
                String account = this.isFutures ? (String) session.accounts.get(0) : this.pendingCode;
                TradeMessage request = RequestFactory.buildOtpQuery(account, 1, 2);
                if (request != null) {
                    this.dispatchCommand(request, new BaseItem(this.pendingCode));
                    error = true;
                }
                return error;
            }
        }
        return false;
    }

    public final void updateStockDataViews() {
        // Binds the held venue and quote to both stock panes; either may be null, for example
        // right after setOrder clears them.
        QuoteVNStockDataView vn = (QuoteVNStockDataView) this.views.stockDataView;
        if (vn != null) {
            vn.bindExchange(this.exchangeInfo, this.order);
        }

        vn = (QuoteVNStockDataView) this.views.stockDataViewRight;
        if (vn != null) {
            vn.bindExchange(this.exchangeInfo, this.order);
        }
    }

    public final void updateBuySellLabel() {
        boolean buy = this.isBuy;
        // Example: isBuy false shows the LBL_SELL text, styled with OrderSide.Sell and without
        // animation.
        OrderSide side = !buy ? OrderSide.Sell : OrderSide.Buy;
        String label = MarketUtils.getStringRes(buy ? StringResIds.LBL_BUY : StringResIds.LBL_SELL);
        this.setTextAndAction(this.views.buySellLabel, label, CellStyle.BuySell, side, false);
    }

    public final void updateQueryTime() {
        // Posts a type-14 UI task with the network state, then the time text: " - " for an empty
        // date, otherwise hours and minutes.
        boolean networkReady = this.isNetworkReady();
        MarketUtils.runOnActivity(new UiUpdateTask(this, networkReady, 14), this.hostActivity);
        Date date = this.currentDate;
        String timeText = DateUtils.isEmpty(date) ? " - " : ValueFormatter.formatDate(QuoteField.HrMin, date);
        MarketUtils.runOnActivity(new TextUpdater(this, timeText, 1), this.hostActivity);
    }

    public final void updateMyQuoteState() {
        String conductCode;
        if (this.order != null) {
            // The held code is normalized with width 4 before both tests. With no quote the code
            // is null, and the state reported is whatever isTradable and the symbol list give for
            // null.
            conductCode = MarketUtils.normalizeCode(this.order.code, Exchange.None, 4);
        } else {
            conductCode = null;
        }

        SymbolListModel model = this.subscription;
        // inList is true only when a symbol list is held and contains the code; both flags go to
        // the activity in one update.
        boolean inList = model != null && model.containsSymbol(conductCode);

        boolean tradable = MarketUtils.isTradable(conductCode);
        MarketUtils.runOnActivity(new RefreshStateUpdater(this, tradable, inList, 0), this.hostActivity);
    }
}
