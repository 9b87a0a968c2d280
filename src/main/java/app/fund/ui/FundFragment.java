/*
 * Hosts the fund page. onCreateView inflates one layout and caches its child views in viewHolder,
 * and onViewCreated places the menu, balance and order-book views in the CompositeCtrl scroller
 * and wires their click listeners and navigators. While resumed, the fragment listens to the
 * session for trade connection and client id changes. Whenever the trade link is connected, it
 * locks the page and sends a fund info query under pendingCode. Results arrive through
 * onLocalData, which may chain an order-book query before unlocking, and theme, language and scale
 * callbacks restyle the cached views and the order dialog after null-checking them.
 */
package app.fund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Screen;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.BaseView;
import app.model.ResponseData;
import app.model4.BaseItem;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.quote3.MarketConfig;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.ui.refresh.BrowserViews;
import app.ui.refresh.ViewRefreshTask;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.RequestFactory;

import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

import org.json.JSONObject;

import refresh.LoginListener;

// Fund browser: menu + login mini + balance (Available) + orders (OrderBook) + composite scroller + refresh.
public class FundFragment extends BasePageFragment implements StateCallback, LoginListener {
    /**
     * Set to 0 in the static block at the end of the class; it seeds queryMonthPeriod, and
     * queryOrderBook treats 0 as no month period.
     */
    public static final int INITIAL_VALUE;
    /**
     * Cache of the views found in onCreateView; a field stays null when the layout lacks that id,
     * which is why later code checks before use.
     */
    public final BrowserViews viewHolder = new BrowserViews(0);
    /**
     * Detail group most recently added by showDetail, kept so the next call can remove it before
     * adding another; null when none is shown.
     */
    public ViewGroup activeDetailView = null;
    /**
     * Month period sent with order-book queries and copied into the order book's selectedPeriod
     * when a result arrives; 0 means no period.
     */
    public int queryMonthPeriod = INITIAL_VALUE;

    public FundFragment() {
        this.mainType = PageType.Fund;
    }

    @Override
    public final void onScaleChanged(float newScale) {
        // Tab buttons and their labels all share the large font size.
        int dimFontLarge = DimenIds.fontsize_large;
        float bigTextSize = MarketUtils.getFontSize(dimFontLarge);

        if (viewHolder.btnAvail != null)
            ColorUtil.setTextSizeCompat(viewHolder.btnAvail, bigTextSize, true);
        if (viewHolder.lblAvail != null)
            ColorUtil.setTextSizeCompat(viewHolder.lblAvail, bigTextSize, true);
        if (viewHolder.btnOrder != null)
            ColorUtil.setTextSizeCompat(viewHolder.btnOrder, bigTextSize, true);
        if (viewHolder.lblOrder != null)
            ColorUtil.setTextSizeCompat(viewHolder.lblOrder, bigTextSize, true);

        if (viewHolder.viewLoginMini != null) {
            ((UCLoginMiniView) viewHolder.viewLoginMini).applyFontSize(newScale);
        }
        // Resizing the order dialog needs both the order book and its dialog to be present.
        UCFundOrderBookView orderBook = (UCFundOrderBookView) viewHolder.viewOrderBook;
        if (orderBook != null && orderBook.orderDialog != null) {
            DragListener orderLoader = orderBook.orderDialog;
            float fontSize1 = MarketUtils.getFontSize(dimFontLarge);
            // Header labels get the extra-large size, and the three action labels get the large
            // size.
            float biggerFontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
            if (orderLoader.views.titleLabel != null)
                ColorUtil.setTextSizeCompat(orderLoader.views.titleLabel, biggerFontSize, true);
            if (orderLoader.views.subLabel != null)
                ColorUtil.setTextSizeCompat(orderLoader.views.subLabel, biggerFontSize, true);
            if (orderLoader.views.chgPwdLabel != null)
                ColorUtil.setTextSizeCompat(orderLoader.views.chgPwdLabel, fontSize1, true);
            if (orderLoader.views.logoutLabel != null)
                ColorUtil.setTextSizeCompat(orderLoader.views.logoutLabel, fontSize1, true);
            if (orderLoader.views.cancelLabel != null)
                ColorUtil.setTextSizeCompat(orderLoader.views.cancelLabel, fontSize1, true);
        }

    }

    @Override
    public final void onLocalData(Entity entity) {
        // Only Resource results are handled; other entities are ignored and leave the lock state
        // unchanged.
        if (!(entity instanceof Resource)) {
            return;
        }

        Resource resource = (Resource) entity;

        // Only these two result types are handled; both end by releasing the lock.
        switch (resource.actionType.ordinal()) {
            // When deleted is set, the order book is re-queried with the stored period and the
            // method returns with the lock still held for that follow-up request; otherwise the
            // case breaks to the unlock below.
            case 77:
                if (resource.deleted) {
                    queryOrderBook(queryMonthPeriod);
                    return;
                }
                break;
            // Shows the period that was queried on the order book, then unlocks below.
            case 78: {
                UCFundOrderBookView orderBook = (UCFundOrderBookView) viewHolder.viewOrderBook;
                if (orderBook != null) {
                    orderBook.selectedPeriod = queryMonthPeriod;
                    orderBook.refreshPeriodLabels();
                }
                break;
            }
            // Any other action type leaves the lock state untouched.
            default:
                return;
        }

        setLockedState(false);
    }

    @Override
    public final void notifyEnabled(Boolean enabled) {

        // Forwards the enabled flag to the balance and order-book views as a visibility change.
        if (viewHolder.viewAvail != null) {
            ((UCFundAvailView) viewHolder.viewAvail).onVisibilityChanged(enabled);
        }
        if (viewHolder.viewOrderBook != null) {
            ((UCFundOrderBookView) viewHolder.viewOrderBook).onVisibilityChanged(enabled);
        }
    }

    @Override
    public final void onLoginRequested() {
        // Called by the login mini view, which gets this fragment as its listener in
        // onViewCreated; routes to the equity login screen with no payload.
        dispatchEvent(Screen.LoginEquity, null);
    }

    @Override
    public final void notifyVisible(Boolean visible) {
        // Refreshes each time the page becomes visible, but only if the trade link is connected;
        // becoming hidden does nothing.
        if (visible) {
            refreshIfConnected();
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // Relabels the page after a language change and posts a view refresh using 30dp sizes to
        // the UI thread.
        updateTitleLabel();
        int menuIconSize = MarketUtils.settings.dpToPx(30);
        int menuTextSize = MarketUtils.settings.dpToPx(30);
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, menuIconSize, menuTextSize, 6));

        if (viewHolder.viewLoginMini != null) {
            ((UCLoginMiniView) viewHolder.viewLoginMini).updateSubscribeText();
        }

        UCFundOrderBookView orderBook = (UCFundOrderBookView) viewHolder.viewOrderBook;
        if (orderBook != null && orderBook.orderDialog != null) {
            DragListener orderLoader = orderBook.orderDialog;

            // The dialog's fields are reused: chgPwdLabel carries the order-details text,
            // logoutLabel the cancel-order text and cancelLabel the back text, while subLabel is
            // not relabeled.
            if (orderLoader.views.titleLabel != null)
                orderLoader.views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID));
            if (orderLoader.views.chgPwdLabel != null)
                orderLoader.views.chgPwdLabel.setText(MarketUtils.getStringRes(StringResIds.TT_ORDER_DETAILS));
            if (orderLoader.views.logoutLabel != null)
                orderLoader.views.logoutLabel.setText(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER));
            if (orderLoader.views.cancelLabel != null)
                orderLoader.views.cancelLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_BACK));
            MarketUtils.runOnUiThread(new ButtonColorTask(orderLoader, 1));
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);
        // titleBar.c holds the root view saved in onCreateView; it gets the application background
        // color.
        ViewGroup rootLayout = (ViewGroup) titleBar.c;
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        int defaultButtonColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);

        // Each tab button first gets its own color with argument 3, then the shared default button
        // color with argument 2.
        if (viewHolder.btnAvail != null) {
            int positionColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_POSITION_D);
            DateUtils.setFillColor(viewHolder.btnAvail, positionColor, 3);
            DateUtils.setFillColor(viewHolder.btnAvail, defaultButtonColor, 2);
        }
        if (viewHolder.btnOrder != null) {
            int orderbookColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_ORDERBOOK_D);
            DateUtils.setFillColor(viewHolder.btnOrder, orderbookColor, 3);
            DateUtils.setFillColor(viewHolder.btnOrder, defaultButtonColor, 2);
        }

        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).applyBackground();
        }

        if (viewHolder.viewLoginMini != null) {
            ((UCLoginMiniView) viewHolder.viewLoginMini).applyColors(theme);
        }
        if (viewHolder.viewAvail != null) {
            ((UCFundAvailView) viewHolder.viewAvail).onUpdate();
        }

        UCFundOrderBookView orderBook = (UCFundOrderBookView) viewHolder.viewOrderBook;
        // Restyles the dialog: 2dp border, dialog background, default text color for the headers,
        // the danger color for the cancel-order label, and 30dp icons on the details and
        // cancel-order labels.
        if (orderBook != null && orderBook.orderDialog != null) {
            DragListener orderLoader = orderBook.orderDialog;
            int borderWidth = MarketUtils.settings.dpToPx(2);
            int dialogBorderColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_DIALOG_DEF);
            DateUtils.setBorder(orderLoader, borderWidth, dialogBorderColor);
            int dialogBgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DIALOG_DEF);
            DateUtils.setFillColor(orderLoader, dialogBgColor, 4);
            int defaultTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
            if (orderLoader.views.titleLabel != null)
                orderLoader.views.titleLabel.setTextColor(defaultTextColor);
            if (orderLoader.views.subLabel != null)
                orderLoader.views.subLabel.setTextColor(defaultTextColor);
            if (orderLoader.views.chgPwdLabel != null)
                orderLoader.views.chgPwdLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF));
            if (orderLoader.views.logoutLabel != null)
                orderLoader.views.logoutLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DANGER));
            if (orderLoader.views.cancelLabel != null)
                orderLoader.views.cancelLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF));

            int btnHorizontalPadding = MarketUtils.settings.dpToPx(30);
            int btnVerticalPadding = MarketUtils.settings.dpToPx(30);
            int detailsIconResId = MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_DETAIL_N);
            DateUtils.setCompoundDrawables(orderLoader.views.chgPwdLabel, btnHorizontalPadding, btnVerticalPadding, detailsIconResId, 0);
            int cancelIconResId = MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_CANCEL_N);
            DateUtils.setCompoundDrawables(orderLoader.views.logoutLabel, btnHorizontalPadding, btnVerticalPadding, cancelIconResId, 0);
            MarketUtils.runOnUiThread(new ButtonColorTask(orderLoader, 1));
        }

    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // The base class handles the change first; only SessionState sources are acted on here.
        super.onChange(source, key);
        if (source instanceof SessionState) {
            SessionState session = (SessionState) source;
            switch (key.ordinal()) {
                // Branch that reads tradeReqStatus: it refreshes if connected, then posts a
                // ViewUpdateTask whose flag is true when the link is anything other than
                // Connected.
                case 28:
                    refreshIfConnected();
                    boolean disconnected = session.tradeReqStatus != ConnectionState.Connected;
                    ViewUpdateTask updateTask = new ViewUpdateTask(this, disconnected, 27);
                    MarketUtils.runOnUiThread(updateTask);
                    break;
                // Branch that reads currClientId: it only stores the id in pendingCode so later
                // queries target that client, and sends no query itself.
                case 10:
                    pendingCode = session.currClientId;
                    break;
            }
        }
    }

    @Override
    public final void onPageReady() {
        // The child views need no preparation here.
    }

    /**
     * Sends the fund info query only while the trade link is Connected. The page is locked first,
     * and onLocalData unlocks it when a handled result arrives. The request is built for the
     * current screen type and tagged with pendingCode, so pendingCode should be current before
     * this runs, as onResume ensures.
     */
    public final void refreshIfConnected() {
        if (session.tradeReqStatus == ConnectionState.Connected) {
            setLockedState(true);
            dispatchCommand(RequestFactory.buildFundInfoQuery(settings.screenType), new BaseItem(pendingCode));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching because the fragment framework attaches the returned view;
        // the root is kept in titleBar.c for the later callbacks.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(LayoutIds.fund_root_view_ctrl, viewGroup, false);
        titleBar.c = rootView;

        // findViewById returns null for ids absent from the layout, so any cached field may end up
        // null.
        viewHolder.compCtrl = (CompositeCtrl) rootView.findViewById(ViewIds.compCtrl);
        viewHolder.viewMenu = (RelativeLayout) rootView.findViewById(ViewIds.viewMenu);
        viewHolder.viewLoginMini = (UCLoginMiniView) rootView.findViewById(ViewIds.viewLoginMini);
        viewHolder.viewAvail = (UCFundAvailView) rootView.findViewById(ViewIds.viewAvail);
        viewHolder.viewOrderBook = (UCFundOrderBookView) rootView.findViewById(ViewIds.viewOrderBook);
        viewHolder.btnAvail = (RelativeLayout) rootView.findViewById(ViewIds.btnAvail);
        viewHolder.btnOrder = (RelativeLayout) rootView.findViewById(ViewIds.btnOrder);
        viewHolder.lblAvail = (TextView) rootView.findViewById(ViewIds.lblAvail);
        viewHolder.lblOrder = (TextView) rootView.findViewById(ViewIds.lblOrder);
        viewHolder.dragToRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.dragToRefresh);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each child is detached from the inflated root first, since Android refuses to add a view
        // that already has a parent; the children are then handed to the composite control or
        // re-added below.
        if (viewHolder.viewAvail != null) {
            ((ViewGroup) titleBar.c).removeView(viewHolder.viewAvail);
        }
        if (viewHolder.viewOrderBook != null) {
            ((ViewGroup) titleBar.c).removeView(viewHolder.viewOrderBook);
        }
        if (viewHolder.viewMenu != null) {
            ((ViewGroup) titleBar.c).removeView(viewHolder.viewMenu);
        }
        if (viewHolder.viewLoginMini != null) {
            ((ViewGroup) titleBar.c).removeView(viewHolder.viewLoginMini);
        }

        // The two tab buttons share one listener class, distinguished by indices 0 and 1.
        if (viewHolder.btnAvail != null) {
            viewHolder.btnAvail.setOnClickListener(new OrderDetailClickListener(this, 0));
        }
        if (viewHolder.btnOrder != null) {
            viewHolder.btnOrder.setOnClickListener(new OrderDetailClickListener(this, 1));
        }

        // Composite setup: the child fragment manager, a fixedCount of 1, the pull-to-refresh
        // layout, and this fragment as scroll listener.
        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).setFragmentManager(getChildFragmentManager());
            ((CompositeCtrl) viewHolder.compCtrl).fixedCount = 1;
            ((CompositeCtrl) viewHolder.compCtrl).setRefreshLayout(viewHolder.dragToRefresh, true);
            ((CompositeCtrl) viewHolder.compCtrl).postScrollTo(true);
            ((CompositeCtrl) viewHolder.compCtrl).scrollListener = this;
        }
        // The menu is the first group added, so a detail group added later by showDetail sits at
        // index 1.
        if (viewHolder.viewMenu != null) {
            ((CompositeCtrl) viewHolder.compCtrl).addGroup(viewHolder.viewMenu);
        }
        // The balance and order-book views get this fragment as navigator and are passed to
        // lockView; onDestroyView clears both navigators.
        if (viewHolder.viewAvail != null) {
            UCFundAvailView availView = (UCFundAvailView) viewHolder.viewAvail;
            availView.navigator = this;
            if (viewHolder.compCtrl != null) {
                ((CompositeCtrl) viewHolder.compCtrl).lockView(availView);
            }
        }
        if (viewHolder.viewOrderBook != null) {
            UCFundOrderBookView orderBookView = (UCFundOrderBookView) viewHolder.viewOrderBook;
            orderBookView.navigator = this;
            if (viewHolder.compCtrl != null) {
                ((CompositeCtrl) viewHolder.compCtrl).lockView(orderBookView);
            }
        }


        // addView without an index appends, so the login mini view ends up as the root's last
        // child; whether its login is enabled follows a MarketConfig check.
        if (viewHolder.viewLoginMini != null) {
            ((ViewGroup) titleBar.c).addView(viewHolder.viewLoginMini);
            ((UCLoginMiniView) viewHolder.viewLoginMini).setEnableLogin(MarketConfig.isUpbestOrDemo());
            ((UCLoginMiniView) viewHolder.viewLoginMini).listener = this;
        }

        // Both tab buttons get 10dp corner radii.
        int margin = MarketUtils.settings.dpToPx(10);
        DateUtils.setCornerRadius(viewHolder.btnAvail, margin);
        DateUtils.setCornerRadius(viewHolder.btnOrder, margin);
        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).syncFragments();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listens to the two session keys only from onResume until onStop, which unregisters them.
        session.register(this, AppSettingKey.TradeReqStatus);
        session.register(this, AppSettingKey.CurrClientID);
        // pendingCode is reloaded from the session before the query below, so the request targets
        // the current client.
        pendingCode = session.currClientId;
        boolean disconnected = session.tradeReqStatus != ConnectionState.Connected;
        // The disconnected flag is applied right away, and a second update runs 100 ms later on
        // the root view.
        ViewUpdateTask updateTask = new ViewUpdateTask(this, disconnected, 27);
        MarketUtils.runOnUiThread(updateTask);
        ((ViewGroup) titleBar.c).postDelayed(new app.login.ViewUpdateTask(27, this), 100L);
        refreshIfConnected();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        session.unregister(this, AppSettingKey.TradeReqStatus);
        session.unregister(this, AppSettingKey.CurrClientID);
    }

    @Override
    public final void onDestroyView() {
        // Clears the composite control's fragments and listener, the navigators and the login
        // listener, so the child views stop calling back into this fragment once its view is gone;
        // this runs before super.onDestroyView.
        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).removeAllFragments();
            ((CompositeCtrl) viewHolder.compCtrl).scrollListener = null;
            ((CompositeCtrl) viewHolder.compCtrl).unlockAll();
        }

        if (viewHolder.viewAvail != null) {
            ((UCFundAvailView) viewHolder.viewAvail).navigator = null;
        }

        if (viewHolder.viewOrderBook != null) {
            ((UCFundOrderBookView) viewHolder.viewOrderBook).navigator = null;
        }

        if (viewHolder.viewLoginMini != null) {
            ((UCLoginMiniView) viewHolder.viewLoginMini).listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Swaps the single detail group. A null argument falls back to the balance view, any detail
     * group already shown is removed, and then the new one is added before the control resyncs and
     * relayouts. Nothing happens without a composite control.
     */
    public final void showDetail(BaseView detailView) {
        if (viewHolder.compCtrl == null)
            return;

        if (detailView == null) {
            detailView = (UCFundAvailView) viewHolder.viewAvail;
        }

        // Index 1 relies on the menu occupying group 0, as set up in onViewCreated.
        if (activeDetailView != null) {
            ((CompositeCtrl) viewHolder.compCtrl).removeGroupAt(1);
            activeDetailView = null;
        }

        if (detailView != null) {
            activeDetailView = detailView;
            ((CompositeCtrl) viewHolder.compCtrl).addGroup(detailView);
        }

        ((CompositeCtrl) viewHolder.compCtrl).syncFragments();
        ((CompositeCtrl) viewHolder.compCtrl).relayoutGroups();

        // Same refresh task that is posted after a language change.
        int menuIconSize = MarketUtils.settings.dpToPx(30);
        int menuTextSize = MarketUtils.settings.dpToPx(30);
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, menuIconSize, menuTextSize, 6));
    }

    /**
     * Builds the order-book request in one of two encodings, chosen by
     * RequestFactory.session.strictMode, and dispatches it under pendingCode.
     */
    public final void queryOrderBook(int period) {
        String country = RequestFactory.regionCode(settings.screenType);
        Object requestPacket;

        // JSON form: a positive period is sent as a number and anything else as an empty string;
        // for example, 3 gives 3 and 0 gives "".
        if (RequestFactory.session.strictMode) {
            JSONObject request = new JSONObject();
            if (period > 0) {
                DateUtils.putInt(request, "QUERY_MONTH_PERIOD", period);
            } else {
                DateUtils.putString(request, "QUERY_MONTH_PERIOD", "");
            }
            ResponseData msg = new ResponseData("FUND_ORDER_BOOK_QUERY_REQUEST");
            requestPacket = msg;
            msg.json = request;
        } else {
            FieldMap fields = new FieldMap();
            if (period > 0) {
                fields.putInt(TradeFieldTag.QUERY_ACTION, period);
            } else {
                fields.putInt(TradeFieldTag.QUERY_ACTION, 0);
            }
            fields.putString(TradeFieldTag.COUNTRY, country);
            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
            group.addRecord(fields, false);
            TradeMessage msg = new TradeMessage(ActionType.FundRefreshOrder);
            msg.addGroup(group);
            requestPacket = msg;
        }

        dispatchCommand(requestPacket, new BaseItem(pendingCode));
    }

    static {
        INITIAL_VALUE = 0;
    }
}
