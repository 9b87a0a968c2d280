/*
 * Hosts a tabbed info screen whose child pages cover HK, US and AH equities, PriraLor, fund,
 * crypto, futures and options. onViewCreated creates each child page once, onStart rebuilds the
 * ordered tab list from two order-manager flags, and showType resolves a requested Screen against
 * that list and posts the matching page through MarketUtils.runOnUiThread. The select view reports
 * taps to onSelectRequest as an index into the same list, so tabTypes, currentType and the titles
 * built by refreshTabTitles must stay in step. Theme, scale and language callbacks restyle the
 * cached views in place.
 */
package app.cryptobox;

import app.base.BasePageFragment;
import app.base.DialogListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.m_2;
import androidx.activity.q_2;
import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.lang.Language;
import app.layout.DateUtils;
import app.login.SelectCallback;
import app.quote3.MarketConfig;
import app.ui.refresh.RefreshClickListener;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

import java.util.ArrayList;

public class MarketInfoFragment extends BasePageFragment implements SelectCallback, DialogListener {

    public static final int defaultType = 0;

    public final ViewSlots views = new ViewSlots();
    /**
     * Ordered Screen values, one per tab; a tab's position here is the index the select view
     * reports and the index of its title in refreshTabTitles.
     */
    public final ArrayList tabTypes = new ArrayList<>();
    /**
     * Holds a child page and is compared against the page showType picks, so no task is posted
     * when that page is already the one stored here.
     */
    public Fragment fragmentManager = null;
    public BasePageFragment hkFragment = null;
    public BasePageFragment usFragment = null;
    public BasePageFragment ahFragment = null;
    public BasePageFragment priraLorFragment = null;
    public BasePageFragment fundFragment = null;
    public BasePageFragment cryptoFragment = null;
    public BasePageFragment futuresFragment = null;
    public BasePageFragment optionsFragment = null;

    /**
     * Stays None until showType runs; when the tab list is empty, showType leaves it at None.
     */
    public Screen currentType = Screen.None;

    public final void onPageActivated() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void replaceTopPage(BasePageFragment basePageFragment) {
    }

    public final void onPageDeactivated() {
    }

    public final void onDialogDismissed() {
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // A language change rewrites the title text and rebuilds every tab title, since both come
        // from string resources looked up in the current language.
        updateTitleLabel();
        TextView textView = (TextView) views.titleLabel;
        if (textView != null) {
            textView.setText(MarketUtils.getStringRes(StringResIds.TT_MENU_INFO));
        }
        refreshTabTitles();
    }

    @Override
    public final void onScaleChanged(float ratio) {
        // The ratio argument is not read; sizes are fetched again from the dimension resources.
        TextView textView = (TextView) views.titleLabel;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }
        UCTextSelectView uCTextSelectView = (UCTextSelectView) views.symbolCache;
        if (uCTextSelectView != null) {
            uCTextSelectView.updateButtonTextSize();
        }
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Every themed view is recoloured from the current theme, each behind a null check because
        // the views exist only after onCreateView.
        ViewGroup viewGroup = (ViewGroup) titleBar.a;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        TextView textView = (TextView) views.titleLabel;
        if (textView != null) {
            textView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        ViewGroup viewGroup2 = (ViewGroup) views.quoteStore;
        if (viewGroup2 != null) {
            viewGroup2.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }
        ViewGroup viewGroup3 = (ViewGroup) views.session;
        if (viewGroup3 != null) {
            viewGroup3.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
        }
        // Popup mode gives the search button a normal and a highlighted image pair, while normal
        // mode sets a single image.
        if (BasePageFragment.popupMode) {
            DateUtils.setButtonImages((ImageButton) views.app, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_H), 0);
        } else {
            ImageButton imageButton = (ImageButton) views.app;
            if (imageButton != null) {
                imageButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG));
            }
        }
        UCTextSelectView uCTextSelectView = (UCTextSelectView) views.symbolCache;
        if (uCTextSelectView != null) {
            uCTextSelectView.refreshLayout();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated layout is stored as the base root and its child views are cached in the
        // view slots for later theme, scale and language updates.
        View inflate = layoutInflater.inflate(LayoutIds.mx_info_comp_ctrl, viewGroup, false);
        titleBar.a = (ViewGroup) inflate;
        ViewSlots views = this.views;
        views.titleLabel = (TextView) inflate.findViewById(ViewIds.lblTitle);
        views.app = (ImageButton) inflate.findViewById(ViewIds.btnSearch);
        views.tradeStore = (ImageView) inflate.findViewById(ViewIds.imgIcon);
        views.quoteStore = (ViewGroup) inflate.findViewById(ViewIds.viewTop);
        views.session = (ViewGroup) inflate.findViewById(ViewIds.viewTopMenu);
        views.symbolCache = (UCTextSelectView) inflate.findViewById(ViewIds.viewSelect);
        views.worker = (FrameLayout) inflate.findViewById(ViewIds.navCtrl);
        return inflate;
    }

    public final void onDataReset() {
    }

    @Override
    public final void onBeforeStart() {
        Screen screen = currentType;
        // A first start has no current tab and asks for HK; on a later start the last tab shown is
        // kept.
        showType(screen == Screen.None ? Screen.EquityInfoHK : screen);
    }

    @Override
    public final void onAfterStop() {
        // Runs only when a child page is stored, and posts the same task type as showType but with
        // a null page.
        if (fragmentManager != null) {
            MarketUtils.runOnUiThread(new q_2(this, 19, null));
        }
    }

    @Override
    public final void onCloseRequested() {
    }

    public final void showType(Screen screen) {
        BasePageFragment basePageFragment = null;
        // A screen missing from the list, such as Fund when showPortfolio is off, is treated as
        // None and so falls back to the first listed tab.
        if (tabTypes.indexOf(screen) < 0 || tabTypes.indexOf(screen) >= tabTypes.size()) {
            screen = Screen.None;
        }
        currentType = screen;
        // With an empty list there is no fallback, so no case below matches and the page stays
        // null.
        if (screen == Screen.None && !tabTypes.isEmpty()) {
            currentType = (Screen) tabTypes.get(0);
        }
        // Example: tabs HK, US, AH, PriraLor, CryptoInfo and a request for Fund resolve to
        // EquityInfoHK and hkFragment.
        switch (currentType) {
            case EquityInfoHK:
                basePageFragment = hkFragment;
                break;
            case EquityInfoUS:
                basePageFragment = usFragment;
                break;
            case EquityInfoAH:
                basePageFragment = ahFragment;
                break;
            case PriraLor:
                basePageFragment = priraLorFragment;
                break;
            case Fund:
                basePageFragment = fundFragment;
                break;
            case CryptoInfo:
                basePageFragment = cryptoFragment;
                break;
            case FuturesInfo:
                basePageFragment = futuresFragment;
                break;
            case OptionsInfo:
                basePageFragment = optionsFragment;
        }

        // Swap the visible child page on the UI thread
        if (fragmentManager != basePageFragment) {
            MarketUtils.runOnUiThread(new q_2(this, 19, basePageFragment));
        }
        // Titles are rebuilt after every switch so the highlighted index follows currentType.
        refreshTabTitles();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        // Built on start: onResume's onBeforeStart shows the first listed tab, so the list must exist by then.
        super.onStart();
        // The list is cleared and refilled under its own lock, so a restart never leaves duplicate
        // entries.
        synchronized (this.tabTypes) {
            if (this.tabTypes.size() > 0) {
                this.tabTypes.clear();
            }
            // HK, US, AH, PriraLor and CryptoInfo are always listed, giving 5 to 8 tabs.
            this.tabTypes.add(Screen.EquityInfoHK);
            this.tabTypes.add(Screen.EquityInfoUS);
            this.tabTypes.add(Screen.EquityInfoAH);
            this.tabTypes.add(Screen.PriraLor);
            // Fund is listed only when showPortfolio is set; with it off, Fund tab requests fall
            // back to the first tab.
            if (appDelegate.orderManager.showPortfolio) {
                this.tabTypes.add(Screen.Fund);
            }
            this.tabTypes.add(Screen.CryptoInfo);
            // Futures and options are added or left out together. Example: showPortfolio off and
            // allowFutures on gives HK, US, AH, PriraLor, CryptoInfo, FuturesInfo, OptionsInfo,
            // seven tabs.
            if (appDelegate.orderManager.allowFutures) {
                this.tabTypes.add(Screen.FuturesInfo);
                this.tabTypes.add(Screen.OptionsInfo);
            }
        }
        this.refreshTabTitles();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void onCloseRequested2() {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ImageButton imageButton = (ImageButton) views.app;
        if (imageButton != null) {
            imageButton.setOnClickListener(new RefreshClickListener(5, this));
        }
        // Each child page is created only when its field is still null, so the same instances are
        // reused when the view is rebuilt, and all eight exist even when their tabs are not
        // listed.
        if (hkFragment == null) {
            hkFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.EquityInfo, ScreenMode.HK, true);
        }
        if (usFragment == null) {
            usFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.EquityInfo, ScreenMode.US, true);
        }
        if (ahFragment == null) {
            ahFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.EquityInfo, ScreenMode.AH, true);
        }
        if (priraLorFragment == null) {
            priraLorFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.PriraLor, ScreenMode.None, true);
        }
        if (fundFragment == null) {
            fundFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.Fund, ScreenMode.None, true);
        }
        if (cryptoFragment == null) {
            cryptoFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.CryptoInfo, ScreenMode.None, true);
        }
        if (futuresFragment == null) {
            futuresFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.FuturesInfo, ScreenMode.None, true);
        }
        if (optionsFragment == null) {
            optionsFragment = (BasePageFragment) appDelegate.messageCenter.createPage(PageType.OptionsInfo, ScreenMode.None, true);
        }
        UCTextSelectView uCTextSelectView = (UCTextSelectView) views.symbolCache;
        if (uCTextSelectView != null) {
            // Registering this fragment as listener routes tab taps back into onSelectRequest.
            uCTextSelectView.mode = 4;
            uCTextSelectView.listener = this;
        }
    }

    @Override
    public final void onSelectRequest(UCTextSelectView uCTextSelectView, int index) {
        // An index at or past the end of the list becomes None, which showType turns into the
        // first tab.
        showType(index < tabTypes.size() ? (Screen) tabTypes.get(index) : Screen.None);
    }

    public final void refreshTabTitles() {
        ArrayList<String> arrayList = new ArrayList<>();
        // currentType is read once before the loop, and the highlighted index below is taken from
        // this value.
        Screen screen = currentType;
        // stringRes is declared outside the loop, so a type that no case matches keeps the value
        // set for the previous tab.
        int stringRes = 0;
        for (Screen type : (ArrayList<Screen>) tabTypes) {
            switch (type) {
                case EquityInfoHK:
                    stringRes = StringResIds.TT_EQUITY_HK;
                    break;
                case EquityInfoUS:
                    stringRes = StringResIds.TT_EQUITY_US;
                    break;
                case EquityInfoAH:
                    stringRes = StringResIds.TT_EQUITY_AH;
                    break;
                case PriraLor:
                    stringRes = StringResIds.TT_PRIRALOR;
                    break;
                case Fund:
                    stringRes = StringResIds.TT_FUND;
                    break;
                case CryptoInfo:
                    stringRes = StringResIds.TT_CRYPTO;
                    break;
                case FuturesInfo:
                    stringRes = StringResIds.TT_FUTURES;
                    break;
                case OptionsInfo:
                    stringRes = StringResIds.TT_OPTIONS;
                    break;
            }
            // A zero resource id shows as "-" so that titles stay aligned one to one with
            // tabTypes.
            arrayList.add((stringRes != 0) ? MarketUtils.getStringRes(stringRes) : "-");
        }
        final ArrayList<String> finalArrayList = arrayList;
        // indexOf gives -1 when currentType is None or not listed, and that value is passed on
        // unchanged.
        final int index = tabTypes.indexOf(screen);
        // The titles and index are handed to a task run through MarketUtils.runOnUiThread.
        MarketUtils.runOnUiThread(new m_2(this, finalArrayList, index, 8));

    }
}
