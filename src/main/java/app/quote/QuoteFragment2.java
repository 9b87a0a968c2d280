/*
 * Shows one instrument's quote page with two tabs, an info child (QuoteSnapFragment) and a tab
 * child (WarrantViewFragment), and keeps both fed with quote data. A code arrives through
 * onObjectChanged, handleRequest or onResume and goes to requestQuote, which records it in
 * pendingTitle and sends a type-2 request; onPageData accepts only the matching response, stores
 * the quote through setQuoteData and starts an instrument info query. setQuoteData registers field
 * listeners, and refreshField follows the quote's newsLine1 to request a second quote with type 5,
 * whose response becomes warrantData. View changes are posted through MarketUtils.runOnUiThread,
 * and lifecycle hooks return early when skipLifecycle is set.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.PageListener;
import app.common.MessageHelper;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.lang.Language;
import app.util2.Logger;
import app.login.SelectCallback;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.ViewItem;
import app.data.Entity;
import app.protocol.Message;
import app.ui.refresh.QuoteTopMiniTask;
import app.ui.refresh.ViewRefreshTask;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.MarketUtils;
import app.util.RequestFactory;

public class QuoteFragment2 extends BasePageFragment
        implements DialogListener, PageListener, SelectCallback {
    public static final int INDEX_NONE = 0;

    /**
     * View references filled in onCreateView; any of them stays null when the layout lacks its id,
     * which the null checks below guard against.
     */
    public final ProgressViews views = new ProgressViews(0);
    /**
     * Child currently shown; setCurrentTab and onPause compare against it before posting a
     * fragment change, and setQuoteData uses it to tell each child whether it is the active one.
     */
    public Fragment activeFragment = null;
    public QuoteSnapFragment quoteInfoFragment = null;
    // Account of the instrument info query; taken from the session when the page starts.
    public String accountId = null;
    public WarrantViewFragment quoteTabFragment = null;
    /**
     * Field keys registered on quoteData; rebuilt and iterated while holding the lock on this
     * list.
     */
    public final ArrayList infoFields = new ArrayList<>();
    /**
     * Tab order used by the select view, so an index from onSelectRequest maps straight into this
     * list; resetTabs always rebuilds it as QuoteIC then Warrant.
     */
    public final ArrayList tabTypes = new ArrayList<>();
    public Screen currentTab = Screen.None;
    public Quote2 quoteData = null;
    /**
     * Second quote looked up from the main quote's newsLine1; the tab child shows it when the main
     * quote is a derivative or CBBC.
     */
    public Quote2 warrantData = null;
    /**
     * Code of the outstanding type-5 request; the ordinal-4 branch of onPageData drops responses
     * for any other code.
     */
    public String pendingCode2 = null;
    /**
     * Code from the last onObjectChanged; onResume prefers it over the code of quoteData.
     */
    public String lastQuoteCode = null;

    public QuoteFragment2() {
        mainType = PageType.QuoteIC;
    }

    public void onPrepare() {
    }

    /**
     * Values at or beyond either end are forced to 0 and hide the bar: 100 becomes 0 with
     * INVISIBLE, while 45 stays 45 with VISIBLE. The update is posted to the UI thread.
     */
    public void updateProgress(int value) {
        if (value <= 0 || value >= 100)
            value = 0;
        int visibility = (value <= 0 || value >= 100) ? View.INVISIBLE : View.VISIBLE;
        Runnable progressRunnable = new ViewRefreshTask(this, value, visibility, 2);
        MarketUtils.runOnUiThread(progressRunnable);
    }

    // --- Event Handlers ---

    @Override
    public void handleRequest(Screen screen, ModelBase model) {
        // Only the screen with ordinal 33, the one setCurrentTab maps to the info child, is
        // handled here, by requesting the code carried as a String tag; every other screen goes to
        // dispatchEvent.
        int i = screen.ordinal();
        if (i != 33) {
            this.dispatchEvent(screen, model);
        } else if (model != null) {
            Object tag = model.tag;
            if (tag instanceof String) {
                this.requestQuote((String) tag);
            }
        }
    }

    @Override
    public void onSelectRequest(UCTextSelectView view, int index) {
        if (view == (UCTextSelectView) views.viewSelect) {
            ArrayList selectTypes = this.tabTypes;
            // An index past the end of tabTypes becomes Screen.None, which setCurrentTab turns
            // into the first tab.
            Screen type = (index < selectTypes.size()) ? (Screen) selectTypes.get(index) : Screen.None;
            setCurrentTab(type);
        }
    }

    @Override
    public void onDataUpdated() {
        // Re-requests the current code; with no quote the null code makes requestQuote return at
        // once.
        String code = (quoteData != null) ? quoteData.code : null;
        this.requestQuote(code);
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onRequest(ModelBase model) {
        // A request without a key is dropped before any progress change.
        if (StringUtils.isEmpty(model.key)) {
            return;
        }

        int flags = model.priority;
        int progress = BitFlags.ordinal(flags);

        // For priority ordinal 14 the tag holds a count, and progress measures how far it lies
        // below maxLogIndex: maxLogIndex 100 and count 30 give (100-30-1)/100*100 = 69. A count at
        // or above maxLogIndex, a count of 0 or less, or no quote gives 20.
        if (progress == 14) {
            int logCount = (Integer) model.tag;
            Quote2 quote = this.quoteData;
            if (quote != null && logCount > 0) {
                int maxLogIndex = quote.maxLogIndex;
                if (maxLogIndex > logCount) {
                    progress = (int) ((maxLogIndex - logCount - 1) / (double) maxLogIndex * 100.0);
                } else {
                    progress = 20;
                }
            } else {
                progress = 20;
            }
        } else {
            progress = 20;
        }

        // A result of 0, for example count 99 of 100, hides the bar instead of showing it.
        updateProgress(progress);
        this.sendTextMessage(model.key, model);
    }

    @Override
    public void onExtraData(Object obj) {
        // Same as an object change, but without sending a request.
        this.onObjectChanged(obj, false);
    }

    @Override
    public void replaceTopPage(BasePageFragment child) {
    }

    @Override
    public void onSecondData() {
        // With pendingKey cleared, the next quote change in setQuoteData sends nothing for the old
        // key.
        this.pendingKey = null;
    }

    @Override
    public void onObjectChanged(Object obj, boolean bLoad) {
        String code = null;
        // Anything other than a String yields null, which also clears lastQuoteCode.
        if (obj instanceof String) {
            code = (String) obj;
        }
        // Stored even when the page is not ready, so onResume can request this code once the page
        // resumes.
        this.lastQuoteCode = code;

        if (this.isResumed) {
            // A resumed page switches to the QuoteIC tab; the request is sent only when bLoad is
            // true.
            this.setCurrentTab(Screen.QuoteIC);
            if (bLoad) {
                this.requestQuote(code);
            }
        }
    }

    @Override
    public void onPageRequest(BasePageFragment child, ModelBase model) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPageData(Entity response) {
        int i = response.priority;
        // Branches on the ordinal of the response priority; ordinals without a case are ignored.
        switch (BitFlags.ordinal(i)) {
            case 1:
                // A response for any code other than the one requestQuote stored in pendingTitle
                // is ignored, leaving pendingTitle and the lock untouched.
                if (!MarketUtils.isSameSymbol(response.description, pendingTitle)) {
                    return;
                }
                // When the deleted flag is set the quote is taken from marketData; otherwise the
                // lookup counts as failed.
                if (response.deleted) {
                    Quote2 quote = marketData.getSegment(response.description, false);
                    setQuoteData(quote);
                    // pendingKey is set only if setQuoteData kept a quote, so a null segment
                    // leaves it null.
                    this.pendingKey = this.quoteData != null ? response.description : null;

                    // The info query needs both the key and the account taken in onStart; if
                    // either is missing it is skipped.
                    if (!StringUtils.isEmpty(this.pendingKey) && !StringUtils.isEmpty(accountId)) {
                        String normalized = MarketUtils.normalizeSymbol(this.pendingKey, 2);
                        Exchange exchange = MarketUtils.getExchange(this.pendingKey);
                        Object request = RequestFactory.buildInstrumentInfoQuery(normalized, exchange,
                                settings.screenType);
                        if (request != null) {
                            // The item carries the account, the key and the exchange along with
                            // the request.
                            BaseItem item = new BaseItem(accountId);
                            item.code = this.pendingKey;
                            item.status = exchange;
                            this.dispatchCommand(request, item);
                        }
                    }

                    Logger.logDebug("QuoteIC", ">> setInfoDataContext: %s", this.pendingKey);
                } else {
                    if (!response.hidden) {
                        MessageHelper.showInvalidSymbol(response.description);
                    }
                    // A failed lookup clears the quote only when no earlier key is held, so a bad
                    // code does not blank a page already showing a quote.
                    if (StringUtils.isEmpty(this.pendingKey)) {
                        setQuoteData(null);
                    }
                }
                // Both outcomes end the lookup and unlock the page.
                pendingTitle = null;
                setLockedState(false);
                break;
            case 4:
                if (!MarketUtils.isSameSymbol(response.description, pendingCode2)) {
                    return;
                }
                // Only a flagged response replaces warrantData; pendingCode2 is cleared either
                // way.
                if (response.deleted) {
                    Quote2 segment = marketData.getSegment(response.description, true);
                    setWarrantData(segment);
                }
                this.pendingCode2 = null;
                break;
            case 16: case 17:
                // Ordinals 16 and 17 go to the active child when it is a BasePageFragment, and
                // updateProgress(100) then hides the bar.
                if (this.activeFragment instanceof BasePageFragment) {
                    ((BasePageFragment) this.activeFragment).onPageData(response);
                }
                this.updateProgress(100);
                break;
        }
    }

    public void onItemMessage(ModelBase model, Message msg) {
    }

    public void onItemChanged(ModelBase model, SymbolListModel list) {
    }

    public void onClear() {
    }

    @Override
    public void onObjectRequest(BasePageFragment child, ModelBase model, Object info) {
        if (child == this.quoteInfoFragment) {
            // Data from the info child is passed on to this page's listener with this page as the
            // child.
            if (this.listener != null) {
                this.listener.onObjectRequest(this, model, info);
            }
        }
    }

    @Override
    public void onSettingsChanged(Language language) {
        // Titles are rebuilt for the new language before the mini view and both children are told.
        this.updateTitleLabel();
        this.refreshTabTitles();

        UCQuoteTopMiniView mini = (UCQuoteTopMiniView) views.quoteMini;
        if (mini != null) {
            mini.onNameEvent(language);
        }
        if (this.quoteTabFragment != null) {
            this.quoteTabFragment.onSettingsChanged(language);
        }
        if (this.quoteInfoFragment != null) {
            this.quoteInfoFragment.onSettingsChanged(language);
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        UCQuoteTopMiniView mini = (UCQuoteTopMiniView) views.quoteMini;
        if (mini != null) {
            mini.applyFontSizes(scale);
        }
        UCTextSelectView select = (UCTextSelectView) views.viewSelect;
        if (select != null) {
            select.updateButtonTextSize();
        }
    }

    @Override
    public void onViewRequest(ViewItem item) {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onMainEvent(CardColor color) {
        // Super runs first, then each themed surface is recoloured; views missing from the layout
        // are skipped.
        super.onMainEvent(color);
        View rootView = (ViewGroup) titleBar.c;
        if (rootView != null)
            rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        View topView = views.viewTop;
        if (topView != null)
            topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        View menuView = (ViewGroup) views.topMenu;
        if (menuView != null)
            menuView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
        View bottomView = views.viewBottom;
        if (bottomView != null)
            bottomView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_BOTTOM));

        // Each button gets three theme-resolved images; the mini view and both children are
        // recoloured afterwards.
        DateUtils.setButtonImages((ImageButton) views.btnBack,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
        DateUtils.setButtonImages((ImageButton) views.btnShare,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_D));

        UCQuoteTopMiniView mini = (UCQuoteTopMiniView) views.quoteMini;
        if (mini != null) {
            mini.applyColors(color);
        }
        if (this.quoteTabFragment != null) {
            this.quoteTabFragment.onMainEvent(color);
        }
        if (this.quoteInfoFragment != null) {
            this.quoteInfoFragment.onMainEvent(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the view is returned to the caller; the root is kept
        // in titleBar.c, which onMainEvent recolours and onResume posts to.
        View view = inflater.inflate(LayoutIds.mx_quote_index_root_view_ctrl, container, false);
        titleBar.c = (ViewGroup) view;
        views.btnBack = view.findViewById(ViewIds.btnBack);
        views.btnShare = view.findViewById(ViewIds.btnShare);
        View viewTop = view.findViewById(ViewIds.viewTop);
        views.viewTop = (ViewGroup) viewTop;
        views.topMenu = view.findViewById(ViewIds.viewTopMenu);
        View bottom = view.findViewById(ViewIds.viewBottom);
        views.viewBottom = (ViewGroup) bottom;
        views.viewSelect = view.findViewById(ViewIds.viewSelect);
        views.quoteMini = view.findViewById(ViewIds.viewQuoteMini);
        views.navCtrl = view.findViewById(ViewIds.navCtrl);
        views.progressBar = view.findViewById(ViewIds.progressBar);
        return view;
    }

    public void onInit() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSubmit(ModelBase model) {
    }

    /**
     * Picks the tab, posts the child swap, refreshes titles and hides progress. A screen not in
     * tabTypes falls back to the first entry: with [QuoteIC, Warrant], any other screen gives
     * index -1, then None, then QuoteIC.
     */
    public void setCurrentTab(Screen screen) {
        ArrayList selectTypes = this.tabTypes;
        int index = selectTypes.indexOf(screen);
        if (index < 0 || index >= selectTypes.size()) {
            screen = Screen.None;
        }
        this.currentTab = screen;
        if (screen == Screen.None) {
            this.currentTab = (Screen) selectTypes.get(0);
        }

        int scrollState = 0;
        BasePageFragment targetFragment = null;
        // Ordinal 33 selects the info child and sets scrollState to 1, ordinal 67 selects the tab
        // child, and any other tab leaves the target null.
        int type = this.currentTab.ordinal();
        if (type != 33) {
            if (type == 67) {
                targetFragment = this.quoteTabFragment;
            }
        } else {
            targetFragment = this.quoteInfoFragment;
            scrollState = 1;
        }

        // The swap is posted only when the target differs from the active child, built from this
        // page, 15 and the target.
        if (this.activeFragment != targetFragment) {
            Runnable fragmentRunnable = new androidx.activity.q_2(this, 15, targetFragment);
            MarketUtils.runOnUiThread(fragmentRunnable);
        }

        this.refreshTabTitles();
        this.updateProgress(0);
        UCQuoteTopMiniView mini = (UCQuoteTopMiniView) views.quoteMini;
        if (mini != null) {
            // The mini view gets layoutMode 0 on the info tab and 1 otherwise, then a refresh of
            // it is posted.
            boolean layoutMode = scrollState == 0;
            mini.layoutMode = (layoutMode) ? 1 : 0;
            Runnable miniRunnable = new QuoteTopMiniTask(mini, 1);
            MarketUtils.runOnUiThread(miniRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.skipLifecycle) return;
        // Clearing the quote first also rebuilds tabTypes, so setCurrentTab(Screen.None) has a
        // first entry to fall back to; a swap with a null target follows when a child is shown.
        this.setQuoteData(null);
        this.setCurrentTab(Screen.None);
        if (this.activeFragment != null) {
            Runnable fragmentRunnable = new androidx.activity.q_2(this, 15, null);
            MarketUtils.runOnUiThread(fragmentRunnable);
        }
    }

    public void requestQuote(String code) {
        // Needs a non-empty code and an info connection; pendingTitle then records the code so
        // onPageData accepts only its response.
        if (StringUtils.isEmpty(code)) return;
        if (!this.isInfoConnected()) return;
        this.pendingTitle = code;
        this.sendMessageWithType(code, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.skipLifecycle) return;

        String requestCode;
        // The code saved by onObjectChanged wins over the code of the quote already held.
        if (!StringUtils.isEmpty(this.lastQuoteCode)) {
            requestCode = this.lastQuoteCode;
        } else {
            Quote2 quote = quoteData;
            requestCode = (quote != null) ? quote.code : null;
        }

        this.requestQuote(requestCode);

        // The root view is used unchecked here, and ResetRunnable 0 runs on it 200 ms after the
        // request is sent.
        ViewGroup rootView = (ViewGroup) titleBar.c;
        rootView.postDelayed(new ResetRunnable(
                this, 0), 200L);
    }

    public void resetTabs() {
        ArrayList selectTypes = this.tabTypes;
        // Rebuilt under the same lock refreshTabTitles takes, so titles are never built from a
        // half-filled list; the result is always QuoteIC at 0 and Warrant at 1.
        synchronized (selectTypes) {
            if (selectTypes.size() > 0) {
                selectTypes.clear();
            }
            selectTypes.add(Screen.QuoteIC);
            selectTypes.add(Screen.Warrant);
        }
    }

    public void setQuoteData(Quote2 quote) {
        // Compared by identity. On a change the old quote's listeners are removed, and a non-empty
        // pendingKey, still the previous quote's key when onPageData calls this, is sent
        // asynchronously with type 2 and cleared.
        if (this.quoteData != quote) {
            if (this.quoteData != null) {
                this.quoteData.unregisterAll(this);
                this.quoteData = null;
                if (!StringUtils.isEmpty(this.pendingKey)) {
                    this.sendMessageAsyncWithType(this.pendingKey, 2);
                    this.pendingKey = null;
                }
            }

            if (quote != null) {
                this.quoteData = quote;
                // Register listener for info fields
                ArrayList fields = infoFields;
                synchronized (fields) {
                    if (fields.size() > 0) {
                        fields.clear();
                    }
                    fields.add(AppSettingKey.Symbol);
                    fields.add(AppSettingKey.LongName);
                    fields.add(AppSettingKey.UdrlySymbol);
                }
                this.quoteData.registerAll(this, infoFields);
            }
        }

        // These steps run even when the quote is unchanged, so tabs, titles and fields are always
        // refreshed and animateEnabled is turned off.
        this.resetTabs();
        this.refreshTabTitles();
        this.animateEnabled = false;

        // With no quote, refreshField receives a Quote2 built with null, so the field loop still
        // runs.
        Quote2 data = (this.quoteData != null) ? this.quoteData : new Quote2(null);
        ArrayList fields = infoFields;
        synchronized (fields) {
            Iterator iter = fields.iterator();
            while (iter.hasNext()) {
                AppSettingKey setting = (AppSettingKey) iter.next();
                this.refreshField(setting, data);
            }
        }

        Runnable finishRunnable = new ResetRunnable(
                this, 1);
        MarketUtils.runOnUiThread(finishRunnable);

        UCQuoteTopMiniView mini = (UCQuoteTopMiniView) views.quoteMini;
        if (mini != null) {
            mini.setDataContext(this.quoteData);
        }

        // The tab child gets the main quote unless it is a derivative or CBBC, in which case
        // setWarrantData feeds it warrantData instead; the boolean says whether that child is the
        // active one.
        if (this.quoteData == null || (!this.quoteData.isDerivative() && !this.quoteData.isCbbc())) {
            if (this.quoteTabFragment != null) {
                Fragment currentFragment = this.activeFragment;
                boolean matchFragment = currentFragment == this.quoteTabFragment;
                this.quoteTabFragment.onObjectChanged(this.quoteData, matchFragment);
            }
        }

        // When present, the info child receives the main quote whatever its type, null included.
        if (this.quoteInfoFragment != null) {
            Fragment currentFragment = this.activeFragment;
            boolean matchFragment = currentFragment == this.quoteInfoFragment;
            QuoteSnapFragment fragment = this.quoteInfoFragment;
            fragment.onObjectChanged(this.quoteData, matchFragment);
        }
    }

    @Override
    public void onChange(ListenerRegistry data, AppSettingKey key) {
        super.onChange(data, key);
        // Field changes from a quote go to refreshField; other sources only reach the super call.
        if (data instanceof Quote2) {
            this.refreshField(key, (Quote2) data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (skipLifecycle) {
            return;
        }
        // The account is taken again on every start, before tabs and titles are rebuilt.
        this.accountId = session.currClientId;
        resetTabs();
        refreshTabTitles();
    }

    public void setWarrantData(Quote2 warrant) {
        // Compared by identity, so passing the held warrant again skips the swap but still
        // re-feeds the tab child; a replaced warrant's code is sent asynchronously with type 5.
        if (this.warrantData != warrant) {
            if (this.warrantData != null) {
                this.sendMessageAsyncWithType(this.warrantData.code, 5);
                this.warrantData = null;
            }
            if (warrant != null) {
                this.warrantData = warrant;
            }
        }

        Quote2 info = this.quoteData;
        // Only a derivative or CBBC main quote shows the warrant in the tab child.
        if (info != null && (info.isDerivative() || info.isCbbc())) {
            if (this.quoteTabFragment != null) {
                Fragment currentFragment = this.activeFragment;
                boolean matchFragment = currentFragment == this.quoteTabFragment;
                this.quoteTabFragment.onObjectChanged(this.warrantData, matchFragment);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void refreshField(AppSettingKey key, Quote2 quote) {
        if (key == AppSettingKey.None || quote == null) {
            return;
        }
        // Only the key with ordinal 343 is handled. Its newsLine1 is normalized; a code matching
        // the held warrant re-feeds it without a new request, another code is requested with type
        // 5 and kept in pendingCode2, and an empty code clears the warrant.
        if (key.ordinal() == 343) {
            String code = quote.newsLine1;
            code = MarketUtils.normalizeCode(code, Exchange.None, 2);
            if (!StringUtils.isEmpty(code)) {
                if (this.warrantData != null && code.equals(this.warrantData.code)) {
                    this.setWarrantData(this.warrantData);
                    this.pendingCode2 = null;
                } else {
                    this.pendingCode2 = code;
                    this.sendMessageWithType(code, 5);
                }
            } else {
                this.setWarrantData(null);
            }
        }
    }

    @Override
    public void onCleanup() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton btnBack = (ImageButton) views.btnBack;
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler(this, 0));
        }
        ImageButton btnShare = (ImageButton) views.btnShare;
        if (btnShare != null) {
            btnShare.setOnClickListener(new ClickHandler(this, 1));
        }

        // Children are created only when absent, so they are reused when the view is created
        // again; only the info child gets this page as pageHost and listener.
        if (this.quoteInfoFragment == null) {
            this.quoteInfoFragment = new QuoteSnapFragment();
            this.quoteInfoFragment.pageHost = this;
            this.quoteInfoFragment.listener = this;
        }
        if (this.quoteTabFragment == null) {
            this.quoteTabFragment = new WarrantViewFragment();
        }

        UCTextSelectView select = (UCTextSelectView) views.viewSelect;
        if (select != null) {
            // This page becomes the select view's listener; onSelectRequest checks that the view
            // is its own before acting.
            select.mode = 4;
            select.listener = this;
        }
    }

    /**
     * Builds one title per tabTypes entry, in order, and posts them with the index of currentTab
     * (-1 if absent) while holding the list lock.
     */
    public void refreshTabTitles() {
        ArrayList titles = new ArrayList();
        ArrayList selectTypes = this.tabTypes;
        int index;
        synchronized (selectTypes) {
            index = selectTypes.indexOf(this.currentTab);

            int strId = 0;
            Iterator iter = selectTypes.iterator();
            while (iter.hasNext()) {
                Screen type = (Screen) iter.next();
                switch (type.ordinal()) {
                    case 33:
                        strId = StringResIds.TT_QUOTEINDEX;
                        break;
                    case 67:
                        strId = StringResIds.TT_WARRANT;
                        break;
                }
                // Resource ids are chosen by ordinal, 33 or 67; while strId is 0 the title is "-".
                String title = (strId != 0) ? MarketUtils.getStringRes(strId) : "-";
                titles.add(title);
            }

            Runnable selectRunnable = new androidx.activity.m_2(this, titles, index, 5);
            MarketUtils.runOnUiThread(selectRunnable);
        }
    }
}
