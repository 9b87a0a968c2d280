/*
 * Page that shows a broker list and, once a broker is chosen, that broker's website in a WebView.
 * Both panes sit side by side inside a horizontal scroll view, and the code scrolls between them.
 * onCreateView binds the views into the shared EipoViews holder; every later view change is posted
 * to the host activity as a LayoutRefresher, LayoutUpdater or WebViewUpdater. The showingWeb flag
 * and currentInfo decide which pane is shown. resetView clears both, rebuilds the WebView and
 * scrolls back to the list. Between onBeforeStart and onAfterStop the page is registered with
 * ItemCache for the modify date and the broker list, and onChange also reacts to SessionState
 * connection updates.
 */
package app.pelvavio;

import app.base.BasePageFragment;

import app.base2.ListenerRegistry;

import broker.list.BrokerListFragment;

import app.common.ItemCache;

import app.config.SessionState;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;

import app.lang.Language;

import app.layout.DateUtils;

import app.model2.Provider;

import app.quote3.NetworkMgr;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.settings.EipoViews;

import actions.ColorBarAction;

import app.text.StringUtils;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 現金交易 Page
 */
public class PelvaVioFragment extends BasePageFragment {

    // Event List
	public final ArrayList listenedEvents;

	/**
	 * The ItemCache singleton taken in the constructor. It supplies the creation time shown as the
	 * last update, and the broker items that onChange looks up by key.
	 */
	public final ItemCache dataProvider;

	// Broker List Fragment
	public BrokerListFragment brokerListFragment;

	// Broker 網站 WebView
	public WebView webView;

	// Broker Web 顯示
	public boolean showingWeb;

	// 目前選擇之 Broker Info
	public Provider currentInfo;

    // 靜態參數
    public static final int DEFAULT_TYPE;

    /**
     * 現金交易 Container Layout 控件支持類
     */
    public final EipoViews views;

    @Override
    public void onBeforeStart() {
    	this.isPaused = true;
        // The list height and the bottom bars are recomputed on every start, because the network
        // state may have changed while the page was stopped.
        this.updateListHeight();
        // Registers for the events filled in by the constructor (ModifyDate and BrokerList);
        // onAfterStop undoes this with unregisterAll.
        this.dataProvider.registerAll(this, this.listenedEvents);
        this.updateLastUpdateTime();
        // When the web pane was open, it stays open. showWebView(false) reloads only if the
        // WebView has never loaded a page.
        if (this.showingWeb) {
        	this.showWebView(false);
        } else {
        	this.resetView();
        }
        // Same action as the refresh button: the hide dispatch is skipped while the page is
        // locked.
        if (!this.isLocked) {
    		this.dispatchHide(true);
        }
    }

    @Override
    public void onShown() {
        // The broker list and logos are requested again each time the page is shown.
        this.loadBrokerFiles();
    }

    @Override
    public void onAfterStop() {
        super.onAfterStop();
        this.dataProvider.unregisterAll(this);
        // Resetting on stop means the next start begins on the list with a fresh WebView.
        this.resetView();
    }

    @Override
    public void onSettingsChanged(Language language) {
        updateTitleLabel();
        EipoViews views = this.views;
        setTextFromRes(views.brokerLabel, StringResIds.LBL_BROKER);
        setTextFromRes((Button)views.backButton, StringResIds.BTN_BACK);
        // The caption text depends on the language, so the last-update labels are rebuilt here.
        this.updateLastUpdateTime();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPageReady() {
        if (this.views != null) {
            FrameLayout brokerListContainer = this.views.brokerListContainer;
            // Mode 0 sets both containers to the leftMargin width.
            MarketUtils.runOnActivity(new LayoutUpdater(this, brokerListContainer, 0), this.hostActivity);
            RelativeLayout webContainer = this.views.webContainer;
            MarketUtils.runOnActivity(new LayoutUpdater(this, webContainer, 0), this.hostActivity);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * 刷新 Color
     */
    @Override
    public void onMainEvent(CardColor main) {
        super.onMainEvent(main);
        EipoViews views = this.views;
        applyTextColorRes(views.brokerLabel, ResourceIds.FGCOLOR_TEXT_WS_TITLE);
        applyTextColorRes(views.modifiedTimeCaption, ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColorRes(views.modifiedTimeValue, ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColorRes(views.modifiedTimeSnapValue, ResourceIds.FGCOLOR_TEXT_VAL);
        applyBackgroundColorRes(views.bottomContainer, ResourceIds.BGCOLOR_VIEW_TITLE);
        applyBackgroundColorRes(views.bottomSnapContainer, ResourceIds.BGCOLOR_VIEW_TITLE);
        applyBackgroundResource((Button)views.backButton, ResourceIds.DRAW_BTN_UDRLY);
    }

    /**
     * Fragment 建立控件
     * @param inflater：负责對傳入的 layout ID 布局进行解析，并且实例化其中每一个 view 对象
     * @param container：布局变量
     * @param savedInstanceState：保存的狀態
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// With a null parent and attachToRoot false, the returned view is the inflated root
    	// itself, and the root's layout_ attributes are not resolved against any parent.
    	View view = inflater.inflate(LayoutIds.pelvavio_view_ctrl, null, false);
        this.views.brokerLabel = (TextView) view.findViewById(ViewIds.lblCap_Broker);
        this.views.mainContainer = view.findViewById(ViewIds.view_MainContainer);
        this.views.scrollView = (CustHorizontalScrollView) view.findViewById(ViewIds.scrollView_H);
        this.views.brokerListContainer = (FrameLayout) view.findViewById(ViewIds.view_brokerList);
        this.views.webContainer = (RelativeLayout) view.findViewById(ViewIds.view_Web);
        this.views.backButton = (Button) view.findViewById(ViewIds.btn_Back);
        this.views.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Refresh);
        this.views.bottomContainer = (ViewGroup) view.findViewById(ViewIds.container_bottom);
        this.views.modifiedTimeCaption = (TextView) view.findViewById(ViewIds.lblCap_ModifiedTime);
        this.views.modifiedTimeValue = (TextView) view.findViewById(ViewIds.lblVal_ModifiedTime);
        this.views.bottomSnapContainer = (ViewGroup) view.findViewById(ViewIds.container_bottom_snap);
        this.views.modifiedTimeSnapValue = (TextView) view.findViewById(ViewIds.lblVal_ModifiedTime_snap);
        // These views stay null until this point; each runnable checks them for null before use.
        this.views.footerSnap = view.findViewById(ViewIds.footer_snap);
        return view;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    }

    /**
     * Load broker list and logo.
     */
    public void loadBrokerFiles() {

        // The provider folder comes from the main controller's settings.extraInfo.
        NetworkMgr networkMgr = this.appDelegate.mainController;
        // Provider Folder
        String d = networkMgr.settings.extraInfo;
        
    	String listName = null;
    	String logoPath = null;
        
        // When the folder is empty, both paths stay null and are passed to ColorBarAction as null.
        if (!StringUtils.isEmpty(d)) {
            // This is plain concatenation: folder "dir/" gives "dir/BrokerList.xml" and
            // "dir/BrokerLogo". The folder must therefore already end with a separator.
            listName = d + "BrokerList.xml";
            logoPath = d + "BrokerLogo";
        }

        // Runs off the main thread; the 5 is passed through unchanged.
        MarketUtils.runInBackground(new ColorBarAction(networkMgr, listName, logoPath, 5));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 重設 View
     */
    public void resetView() {
        this.showingWeb = false;
        this.currentInfo = null;
        // The flags are cleared first, so this call scrolls to the list container and hides the
        // back button.
        this.updateContainerVisibility();
        // Destroy (mode 1) is queued before create (mode 0) on the same thread. If the order were
        // reversed, mode 0 would still see the old WebView and skip creating a new one, and mode 1
        // would then leave the page without a WebView.
        MarketUtils.runOnActivity(new WebViewUpdater(this, 1), this.hostActivity);
        MarketUtils.runOnActivity(new WebViewUpdater(this, 0), this.hostActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the height on resume as well as in onBeforeStart.
        this.updateListHeight();
    }

    /**
     * 顯示已選擇的 Broker Web 網站
     * @param force：Boolean < 是否強制更新 >
     */
    public final void showWebView(boolean force) {
        this.showingWeb = true;
        // WebView 判斷是否需要重新加載網址
        if (this.webView != null && this.currentInfo != null) {
            // isValidUrl only checks for a recognised URL scheme, so a null or relative address is
            // never loaded.
            boolean hasURL = URLUtil.isValidUrl(this.currentInfo.url);
            // The page loads when the WebView has no original URL yet, or when force is true. For
            // example, returning with force false keeps the current page and its history.
            if (hasURL && (StringUtils.isEmpty(this.webView.getOriginalUrl()) || force)) {
            	this.webView.loadUrl(this.currentInfo.url);
            }
        }
        // This runs even when nothing was loaded, so the web pane is always scrolled to.
        this.updateContainerVisibility();
    }

    /**
     * 更新容器物件顯示狀態，Broker Web 或 Broker 清單
     */
    public void updateContainerVisibility() {
        // Broker Web 或 Broker 清單容器
        ViewGroup container = this.showingWeb ? this.views.webContainer : this.views.brokerListContainer;
        // Mode 1 falls into LayoutUpdater's default branch, which scrolls to the chosen container.
        MarketUtils.runOnActivity(new LayoutUpdater(this, container, 1), this.hostActivity);
        // Mode 2 falls into WebViewUpdater's default branch, which swaps the broker label and the
        // back button.
        MarketUtils.runOnActivity(new WebViewUpdater(this, 2), this.hostActivity);
    }

    /**
     * Activity 通知更新畫面數據
     * @param target：Activity Receive =>  ItemCache
     * @param key：Activity Receive => AppSettingKey
     */
    @Override
    public void onChange(ListenerRegistry target, AppSettingKey key) {
        super.onChange(target, key);
        if (target instanceof ItemCache) {
            ItemCache itemCache = (ItemCache) target;
            // The key's ordinal is used directly; other keys break out and go on to the
            // SessionState check.
            switch (key.ordinal()) {
                default:
                    break;
                case 170:
                    // The web pane stays only while a broker is selected and that broker's key is
                    // still found in the cache. In any other case (list shown, nothing selected,
                    // or the broker gone), the page resets.
                    if (this.showingWeb && this.currentInfo != null && itemCache.findItem(this.currentInfo.key) != null) {
                        return;
                    }
                    this.resetView();
                    return;
                case 487:
                    this.updateLastUpdateTime();
                    return;
            }
        }
        if (target instanceof SessionState) {
            SessionState sessionState = (SessionState) target;
            switch (key.ordinal()) {
                case 48:
                    ConnectionState cfgBioStatus = sessionState.cfgBioStatus;
                    // The page is locked only for Connecting or Send; any other state unlocks it.
                    boolean locked = ConnectionState.Connecting == cfgBioStatus || ConnectionState.Send == cfgBioStatus;
                    this.setLockedState(locked);
                    return;
                default:
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * 更新Visibility List Height
     */
    public void updateListHeight() {
        int heightLimit;
        // True only when the network is ready and retryPolicy is not 8. For example, ready with
        // retryPolicy 3 gives true and a 32dp margin; not ready gives 50dp.
        boolean verticalOrientation = this.isNetworkReady() && this.retryPolicy != 8;
		if (verticalOrientation) {
			heightLimit = MarketUtils.settings.dpToPx(32);
		} else {
			heightLimit = MarketUtils.settings.dpToPx(50);
		}
        MarketUtils.checkLimit(this.retryPolicy);
        // The flag picks the snap bottom bar, and the pixel value becomes the list container's
        // bottom margin.
        MarketUtils.runOnActivity(new LayoutRefresher(this, verticalOrientation, heightLimit), this.hostActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 更新上次更新時間字串
     */
    public final void updateLastUpdateTime() {
    	ItemCache itemCache = this.dataProvider;
        // Shows "-" when createdAt is empty; otherwise the date and time are formatted without
        // seconds.
        String lastUpdateText = DateUtils.isEmpty(itemCache.createdAt) ? "-" : ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, itemCache.createdAt);
        String caption = MarketUtils.getStringRes(StringResIds.LBL_LAST_UPDATE_DATE);
        Object[] objarr = new Object[]{caption, lastUpdateText};
        EipoViews views = this.views;
        this.setTextNoStyle(views.modifiedTimeCaption, caption);
        this.setTextNoStyle(views.modifiedTimeValue, lastUpdateText);
        // The snap label joins caption and value with no separator in between: caption "C" and
        // value "-" give "C-".
        this.setTextNoStyle(views.modifiedTimeSnapValue, String.format(Locale.US, "%s%s", objarr));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EipoViews views = this.views;
        // Horizontal Scroll Set
        CustHorizontalScrollView sv = (CustHorizontalScrollView) views.scrollView;
        if (sv != null) {
            sv.setSmoothScrollingEnabled(true);
            // The custom scroll view's scrollEnabled flag is turned off; panes change through the
            // smoothScrollTo calls in LayoutUpdater.
            sv.scrollEnabled = false;
        }
        Button backButton = (Button) views.backButton;
        if (backButton != null) {
            // Listener mode 0 makes the back button call resetView; mode 1 makes the refresh
            // button dispatch a hide when the page is not locked.
            backButton.setOnClickListener(new ViewClickListener(this, 0));
        }
        CustImageButton refreshButton = (CustImageButton) views.refreshButton;
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ViewClickListener(this, 1));
        }
        // The child fragment is created once per instance and reused when the view is recreated.
        // It is given this page as ratioView, no header, and layoutMode 1.
        if (this.brokerListFragment == null) {
        	this.brokerListFragment = new BrokerListFragment();
        	this.brokerListFragment.ratioView = this;
        	this.brokerListFragment.showHeader = false;
        	this.brokerListFragment.layoutMode = 1;
        }
        BrokerListFragment fragment = this.brokerListFragment;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0, 0);
        fragmentTransaction.addToBackStack(null);
        // The child fragment is put into the list container with no animation, and the transaction
        // goes onto the child back stack.
        fragmentTransaction.replace(ViewIds.view_brokerList, fragment);
        fragmentTransaction.commit();
        // The WebView is destroyed and then recreated here too, in the same order and for the same
        // reason as in resetView.
        MarketUtils.runOnActivity(new WebViewUpdater(this, 1), this.hostActivity);
        MarketUtils.runOnActivity(new WebViewUpdater(this, 0), this.hostActivity);
    }

    static {
    	DEFAULT_TYPE = 0;
    }

    /**
     * 現金交易 Constructor
     */
    public PelvaVioFragment() {
    	
        // The holder is created once, so it is never null. Its view fields stay null until
        // onCreateView.
        this.views = new EipoViews();
        EipoViews views = this.views;
        views.brokerLabel = null;
        views.mainContainer = null;
        views.scrollView = null;
        views.brokerListContainer = null;
        views.webContainer = null;
        views.backButton = null;
        views.bottomContainer = null;
        views.refreshButton = null;
        views.modifiedTimeCaption = null;
        views.modifiedTimeValue = null;
        views.bottomSnapContainer = null;
        views.modifiedTimeSnapValue = null;
        views.footerSnap = null;
        
        this.listenedEvents = new ArrayList();
        this.dataProvider = ItemCache.getInstance();
        this.brokerListFragment = null;
        this.webView = null;
        this.showingWeb = false;
        this.currentInfo = null;
        this.mainType = PageType.PelvaVio;
        // The event list is cleared first, so it holds exactly these two keys.
        this.listenedEvents.clear();
        this.listenedEvents.add(AppSettingKey.ModifyDate);
        this.listenedEvents.add(AppSettingKey.BrokerList);
    }
}
