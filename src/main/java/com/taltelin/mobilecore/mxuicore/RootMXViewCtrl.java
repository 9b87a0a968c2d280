/*
 * Hosts the app's main screen. It fills a set of view slots from the root layout, keeps pageStack,
 * a stack of Screen values for the pages in the navigation container, and turns screen requests
 * into fragment transactions. navigateTo maps a Screen to a page, or to a login Screen when the
 * needed connection is down, and passes the page to showFragment. showFragment removes or adds
 * fragments, updates pageStack, then refreshes the number-pad visibility and the menu. Between
 * onResume and onPause the activity listens to ScreenSettings and SessionState keys, and onChange
 * reapplies language, theme and font scale or reacts to connection states. The login fragments
 * that navigateTo reuses are created in onCreateView.
 */
package com.taltelin.mobilecore.mxuicore;

import app.ui.refresh.BrowserViews;

import app.base.BasePageFragment;
import app.base.DialogListener;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FiveViewSlots;

import viewactions.ButtonDragListener;
import viewactions.ButtonPositionTask;
import viewactions.ButtonVisibilityTask;
import viewactions.ControllerActionTask;
import viewactions.FragmentNavigationTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.res.AppBaseDelegate;
import app.res.AnimRes;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.StringResIds;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.base2.BaseFragment;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.TouchHandler;
import app.base2.ViewUpdateTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.binding.ButtonHolder;
import app.chart.builder.ChartBuilder;

import app.login.BaseView;
import app.login.ResultCallback;

import app.model4.ModelBase;

import app.common.WebUrlBuilder;

import app.activity.BaseActivity;

import app.account.ui.DerivativesLoginFragment;
import app.account.ui.FormUpdater;
import app.account.ui.LoginFragment;

import app.cryptobox.MarketInfoFragment;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;

import app.quote3.MarketConfig;

import app.util.MarketUtils;
import app.util.ColorUtil;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.lang.Language;

/**
 * Implements ChangeListener so the settings and session registries can call onChange. The
 * overridden callbacks onResult, onPageRequest and replaceTopPage let hosted pages ask for
 * navigation.
 */
public class RootMXViewCtrl
        extends BaseActivity
        implements ChangeListener, ResultCallback, DialogListener {

    /**
     * Passed to ControllerActionTask when a connection reports End and pageStack holds no login
     * Screen.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Filled once in onCreate: f is the navigation FrameLayout, g the menu, h the status bar, i
     * the number pad and j the AI chat button. Later methods cast a slot back to its type and skip
     * it when it is null.
     */
    public final FiveViewSlots viewRefs;

    /**
     * Raw list of Screen values whose last element is the current page, so an empty list reads as
     * Screen.None. currentPage, popPage, showFragment and onChange lock on the list itself while
     * they touch it.
     */
    public final ArrayList pageStack;
    /**
     * Fragment shown through a Popup request. Before another fragment is shown or replaced, it is
     * handed to FragmentNavigationTask and cleared to null.
     */
    public Fragment pendingPage;
    /**
     * Login fragments are created once in onCreateView and reused by navigateTo, which clears
     * their stored credentials before showing them. flaggedCtrl differs from secondaryCtrl only in
     * having stockOptsMode set to TRUE.
     */
    public LoginFragment primaryCtrl;
    public DerivativesLoginFragment secondaryCtrl;
    public DerivativesLoginFragment flaggedCtrl;

    public float dragX;
    public float dragY;


    /**
     * Sets the starting values of the inherited fields. settings and appConfig come from their
     * getInstance accessors, and this activity registers listeners on them and writes flags into
     * them.
     */
    public RootMXViewCtrl() {
        rootView = null;
        keyboardListener = null;
        orientation = 1;
        appState = (AppBaseDelegate) AppBaseDelegate.appContext;
        settings = ScreenSettings.getInstance();
        appConfig = SessionState.getInstance();

        viewRefs = new FiveViewSlots();

        pageStack = new ArrayList();
        pendingPage = null;
        primaryCtrl = null;
        secondaryCtrl = null;
        flaggedCtrl = null;

        dragX = 0f;
        dragY = 0f;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The layout must be set before the findViewById lookups below, or every slot would be
        // filled with null.
        setContentView(LayoutIds.root_mx_view_ctrl);

        rootView = getWindow().getDecorView();

        viewRefs.f = (FrameLayout) findViewById(ViewIds.navCtrl);
        viewRefs.g = (UCMenuView) findViewById(ViewIds.viewChoice);
        viewRefs.h = (UCStatusView) findViewById(ViewIds.viewStatus);
        viewRefs.i = (TCUCNumPadView) findViewById(ViewIds.numPadView);
        viewRefs.j = (CustImageButton) findViewById(ViewIds.btnAIChat);

        // Replaced each time the activity is created, so ChartBuilder.instance is always bound to
        // the latest instance of this activity.
        ChartBuilder.instance = new ChartBuilder(this);
    }

    @Override
    public final void onStartUp() {}

    @Override
    public final void onCleanup() {}

    @Override
    public final void onResume() {
        super.onResume();

        // onStop sets trackingEnabled to true, so reading and clearing it here tells whether this
        // resume follows a stop. The reconnect steps below run only in that case.
        boolean wasStopped = settings.trackingEnabled;
        settings.trackingEnabled = false;
        if (wasStopped) {
            // The field is first written as End, so that setFreeInfoConnStatus is then called with
            // Disconnected while the stored value differs from it.
            if (appConfig.freeInfoConnStatus == ConnectionState.Disconnected) {
                appConfig.freeInfoConnStatus = ConnectionState.End;
                appConfig.setFreeInfoConnStatus(ConnectionState.Disconnected);
            }

            // With an account link and a trade status of End, the stored secret question and
            // answer are copied into mailAddress and mailPass, mailUser is cleared, and the status
            // is set to Disconnected through its setter.
            if (appConfig.hasAccountLink() && appConfig.tradeReqStatus == ConnectionState.End) {
                appConfig.mailAddress = appConfig.secretQuestion;
                appConfig.mailPass = appConfig.secretAnswer;
                appConfig.mailUser = null;
                appConfig.setTradeReqStatus(ConnectionState.Disconnected);
            }
        }

        // These registrations are undone in onPause, so onChange receives setting and session
        // changes only while the activity is resumed.
        settings.register(this, AppSettingKey.CurrLang);
        settings.register(this, AppSettingKey.CurrTheme);
        settings.register(this, AppSettingKey.CurrRatio);
        settings.register(this, AppSettingKey.CurrOrientationUI);
        settings.register(this, AppSettingKey.DragPoint);

        appConfig.register(this, AppSettingKey.G2FFConnStatus);
        appConfig.register(this, AppSettingKey.G2SOFConnStatus);
        appConfig.register(this, AppSettingKey.TradeReqStatus);
        appConfig.register(this, AppSettingKey.InfoConnStatus);
        appConfig.register(this, AppSettingKey.IsShowAIChat);

        // pageStack is empty on the first resume, so currentPage gives None and the Main screen is
        // opened as the root page.
        if (currentPage() == Screen.None) {
            navigateTo(Screen.Main, null);
        }

        // Applied on each resume because changes made while paused are not delivered: the
        // listeners were removed in onPause.
        applyLanguage(settings.language);
        applyTheme(settings.theme);
        applyFontScale(settings.fontScale);
    }

    @Override
    public final void onDataReady() {}

    @Override
    public final void onSessionReset() {}

    @Override
    public final void onStart() {
        super.onStart();

        // The menu items depend on the trading state and on URLs that may have changed while the
        // activity was stopped.
        refreshMenu();
    }

    @Override
    public final void onRefreshTick() {}

    public final void navigateTo(Screen screen, ModelBase model) {
        // Requests for None or for the page already on top are ignored. A second tap on the
        // current menu entry therefore does nothing.
        if (screen == Screen.None || screen == currentPage()) {
            return;
        }

        // While a popup is on top, a request for a Screen already in pageStack is dropped. The
        // popup then stays in place.
        if (pageStack.contains(screen) && currentPage() == Screen.Popup) {
            return;
        }

        // A default model lets every case below read model.type and model.tag without null checks.
        if (model == null) {
            model = new ModelBase();
        }

        // Trade screens are gated on one of these three states. When the state is false, a case
        // sets redirectTo to the matching login Screen instead of building a page.
        boolean isLogged = appConfig.tradeReqStatus == ConnectionState.Connected;
        boolean isConnOf = appConfig.g2ffConnStatus == ConnectionState.Connected;
        boolean isConnSo = appConfig.g2sofConnStatus == ConnectionState.Connected;
        boolean isRedirect = false;

        Screen redirectTo = Screen.None;
        BaseFragment fragRef = null;
        // Stays true for pages that replace the whole stack, such as the root menu pages. Cases
        // that push on top of the current page set it to false.
        boolean doClearStack = true;

        // cases are Screen ordinals
        switch (screen.ordinal()) {

            case 1:
                // The root page is built with no mode and no data, and it clears the stack.
                fragRef = createPage(PageType.CompL, ScreenMode.None, null);
                break;

            case 2:
                fragRef = createPage(PageType.Chart, model.type, model.tag);
                doClearStack = false;
                break;

            case 3:
                // Equity portfolio: the trade request must be Connected, otherwise the request
                // becomes a redirect to LoginEquity.
                if (isLogged) {
                    fragRef = createPage(PageType.Portfolio, ScreenMode.Equity, model.tag);
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 4:
                // The portfolio's order history entry: the trade history as a page of its own.
                fragRef = createPage(PageType.HistOrderbook, ScreenMode.Equity, model.tag);
                doClearStack = false;
                break;

            case 5:
                if (isConnOf) {
                    fragRef = createPage(PageType.Portfolio, ScreenMode.Derivatives, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 7:
                if (isConnSo) {
                    fragRef = createPage(PageType.Portfolio, ScreenMode.StockOpts, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginStockOpts;
                    isRedirect = true;
                }
                break;

            case 10:
                if (isConnSo) {
                    fragRef = createPage(PageType.Ticket, ScreenMode.StockOpts, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginStockOpts;
                    isRedirect = true;
                }
                break;

            case 11:
                if (isConnSo) {
                    fragRef = createPage(PageType.MelbeLio, ScreenMode.StockOpts, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginStockOpts;
                    isRedirect = true;
                }
                break;

            case 12:
                if (isConnSo) {
                    fragRef = createPage(PageType.CancelOrder, ScreenMode.StockOpts, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginStockOpts;
                    isRedirect = true;
                }
                break;

            case 14:
                fragRef = createPage(PageType.News, model.type, null);
                break;

            case 15:
                fragRef = createPage(PageType.NewsStory, model.type, model.tag);
                doClearStack = false;
                break;

            case 16:
                // Built directly instead of through createPage, so the page host has to be set
                // here by hand. Because doClearStack stays true, showing it clears the stack.
                fragRef = new MarketInfoFragment();
                ((MarketInfoFragment) fragRef).pageHost = this;
                break;

            case 27:
                fragRef = createPage(PageType.IndexList, model.type, model.tag);
                doClearStack = false;
                break;

            case 28:
            case 63:
                // Two Screen ordinals share the Quote page. Each passes its own model type and tag
                // through.
                fragRef = createPage(PageType.Quote, model.type, model.tag);
                doClearStack = false;
                break;

            case 32:
                fragRef = createPage(PageType.GalraTix, ScreenMode.None, model.tag);
                doClearStack = false;
                break;

            case 33:
                fragRef = createPage(PageType.QuoteIC, ScreenMode.None, model.tag);
                doClearStack = false;
                break;

            case 34:
                if (isConnOf) {
                    fragRef = createPage(PageType.Options, ScreenMode.None, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 36:
                if (isLogged) {
                    fragRef = createPage(PageType.Ticket, ScreenMode.Equity, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 37:
                if (isConnOf) {
                    fragRef = createPage(PageType.Ticket, ScreenMode.Derivatives, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 38:
                fragRef = createPage(PageType.StockSearch, model.type, model.tag);
                doClearStack = false;
                break;

            case 39:
                {
                    // The equity login form is reset. The saved user id, password and OTP code are
                    // cleared, and a FormUpdater is queued on the UI thread. The same fragment
                    // object is then shown again, so showFragment may find it already loaded and
                    // bring it back to the top.
                    primaryCtrl.savedUserId = null;
                    primaryCtrl.savedPassword = null;
                    primaryCtrl.otpCode = null;
                    Runnable r = new FormUpdater(primaryCtrl, 4);
                    MarketUtils.runOnUiThread(r);
                    fragRef = primaryCtrl;
                    doClearStack = false;
                }
                break;

            case 40:
                // secondaryCtrl and flaggedCtrl are reused the same way as primaryCtrl: their
                // saved credentials are cleared before they are shown.
                secondaryCtrl.clearSavedCredentials();
                fragRef = secondaryCtrl;
                doClearStack = false;
                break;

            case 41:
                flaggedCtrl.clearSavedCredentials();
                fragRef = flaggedCtrl;
                doClearStack = false;
                break;

            case 43:
                fragRef = createPage(PageType.UserProfile, ScreenMode.None, null);
                break;

            case 44:
                {
                    // Builds the open-account address with theme and language as query parameters.
                    // For example, base B, theme T and language L give "B?theme=T&language=L".
                    WebUrlBuilder links = appState.userProfile;
                    StringBuilder builder = new StringBuilder();
                    String baseUrl = links.openAccUrl;
                    // When the open-account URL is empty, the futures open-account URL (quoteUrl)
                    // is used only if futures are allowed. If both are empty, url stays "" and no
                    // query is built.
                    if (StringUtils.isEmpty(baseUrl) && WebUrlBuilder.appBase.orderManager.allowFutures) {
                        baseUrl = links.quoteUrl;
                    }
                    if (!StringUtils.isEmpty(baseUrl)) {
                        builder.append(String.format(Locale.US, "%s?", baseUrl));
                        builder.append(String.format(Locale.US, "theme=%s",
                                WebUrlBuilder.getThemeName(WebUrlBuilder.screenSettings.theme)));
                        builder.append(String.format(Locale.US, "&language=%s",
                                WebUrlBuilder.getLanguageCode(WebUrlBuilder.screenSettings.language)));
                    }
                    String url = builder.toString();
                    // For BrokerCode.HS the address is opened outside the app and no page is
                    // pushed: isRedirect with redirectTo None ends navigateTo. Any other broker
                    // gets an EService page with the address as its data, even when the address is
                    // empty.
                    if (appConfig.authMode == BrokerCode.HS) {
                        if (!StringUtils.isEmpty(url)) {
                            openUrl(url);
                        }
                        isRedirect = true;
                    } else {
                        fragRef = createPage(PageType.EService, ScreenMode.OpenAccount, url);
                        doClearStack = false;
                    }
                }
                break;

            case 45:
            case 46:
                if (isLogged) {
                    // Two Screen ordinals share this case. EService takes its mode from
                    // model.type, and the other uses IPO. Both clear the stack when shown.
                    ScreenMode mode = ScreenMode.IPO;
                    if (screen == Screen.EService) {
                        mode = model.type;
                    }
                    fragRef = createPage(PageType.EService, mode, model.tag);
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 47:
                fragRef = createPage(PageType.EService, ScreenMode.FINI, null);
                doClearStack = false;
                break;

            case 51:
                if (isLogged) {
                    fragRef = createPage(PageType.MelbeLio, ScreenMode.Equity, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 52:
                if (isConnOf) {
                    fragRef = createPage(PageType.MelbeLio, ScreenMode.Derivatives, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 53:
                if (isLogged) {
                    fragRef = createPage(PageType.CancelOrder, ScreenMode.Equity, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 54:
                if (isConnOf) {
                    fragRef = createPage(PageType.CancelOrder, ScreenMode.Derivatives, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 57:
                // In-app browser: the URL comes in model.tag.
                fragRef = createPage(PageType.WebBrowser, ScreenMode.None, model.tag);
                doClearStack = false;
                break;

            case 58:
                // Opens model.key outside the app when it is not empty. isRedirect with redirectTo
                // None then ends navigation without touching the stack.
                if (!StringUtils.isEmpty(model.key)) {
                    openUrl(model.key);
                }
                isRedirect = true;
                break;

            case 59:
                fragRef = createPage(PageType.ChangePassword, ScreenMode.Equity, model.tag);
                doClearStack = false;
                break;

            case 60:
                fragRef = createPage(PageType.ChangePassword, ScreenMode.Futures, model.tag);
                doClearStack = false;
                break;

            case 61:
                fragRef = createPage(PageType.ChangePassword, ScreenMode.StockOpts, model.tag);
                doClearStack = false;
                break;

            case 64:
                if (isLogged) {
                    fragRef = createPage(PageType.OrderDetails, ScreenMode.Equity, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginEquity;
                    isRedirect = true;
                }
                break;

            case 65:
                if (isConnOf) {
                    fragRef = createPage(PageType.OrderDetails, ScreenMode.Derivatives, model.tag);
                    doClearStack = false;
                } else {
                    redirectTo = Screen.LoginDerivatives;
                    isRedirect = true;
                }
                break;

            case 71:
                // This EService page receives a fixed address as its data instead of one taken
                // from the model.
                fragRef = createPage(PageType.EService, ScreenMode.PATN, "https://service.example");
                doClearStack = false;
                break;

            case 72:
                // When funds are disabled (showPortfolio holds the server's EnableFundSub), neither
                // a page nor a redirect is produced, so navigation silently does nothing.
                if (appState.orderManager.showPortfolio) {
                    if (isLogged) {
                        // The Fund page is shown only when showPortfolio is set and the trade
                        // request is Connected. Because doClearStack stays true, it clears the
                        // stack.
                        fragRef = createPage(PageType.Fund, ScreenMode.None, model.tag);
                    } else {
                        redirectTo = Screen.LoginEquity;
                        isRedirect = true;
                    }
                }
                break;

            case 74:
                if (appState.orderManager.showPortfolio) {
                    if (isLogged) {
                        fragRef = createPage(PageType.Ticket, ScreenMode.Fund, model.tag);
                        doClearStack = false;
                    } else {
                        redirectTo = Screen.LoginEquity;
                        isRedirect = true;
                    }
                }
                break;

            case 75:
                if (appState.orderManager.showPortfolio) {
                    if (isLogged) {
                        fragRef = createPage(PageType.OrderDetails, ScreenMode.Fund, model.tag);
                        doClearStack = false;
                    } else {
                        redirectTo = Screen.LoginEquity;
                        isRedirect = true;
                    }
                }
                break;

            case 76:
                if (appState.orderManager.showPortfolio) {
                    if (isLogged) {
                        fragRef = createPage(PageType.CancelOrder, ScreenMode.Fund, model.tag);
                        doClearStack = false;
                    } else {
                        redirectTo = Screen.LoginEquity;
                        isRedirect = true;
                    }
                }
                break;

            case 77:
                // The News and Chat modes of the AI page both push onto the current stack.
                fragRef = createPage(PageType.AI, ScreenMode.News, model.tag);
                doClearStack = false;
                break;

            case 78:
                fragRef = createPage(PageType.AI, ScreenMode.Chat, model.tag);
                doClearStack = false;
                break;

            case 79:
                fragRef = createPage(PageType.BraviNiaNotify, ScreenMode.None, null);
                doClearStack = false;
                break;

            case 80:
                fragRef = createPage(PageType.Eipo, ScreenMode.None, null);
                doClearStack = false;
                break;

            default:
        }

        // A redirect calls navigateTo again with the login Screen and a null model, so the login
        // case runs on a fresh default model. When redirectTo is None the work was already done in
        // the case, for example by opening an external address.
        if (isRedirect) {
            if (redirectTo != Screen.None) {
                navigateTo(redirectTo, null);
            }
            return;
        }

        // Cases that neither build a page nor redirect leave fragRef null. Screens without a case
        // fall through default the same way, and nothing changes.
        if (fragRef != null) {
            showFragment(screen, fragRef, doClearStack);
        }
    }

    //
    // adds 'v' to the navigation container
    //
    public final void showFragment(Screen s, Fragment v, boolean flushStack) {
        // A null fragment can arrive from createPage when the page factory returns null. That
        // request is dropped without touching pageStack.
        if (s == Screen.None || v == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();

        boolean isLoaded = false;
        // isLoaded marks a fragment object that is already in the manager, such as a reused login
        // fragment. Such a fragment is brought back to the top instead of being added a second
        // time.
        List list = fm.getFragments();
        if (list.contains(v)) {
            isLoaded = true;
        }

        // Any pending popup is handed off and forgotten before the stack changes, so it does not
        // stay behind as pendingPage.
        if (pendingPage != null) {
            Runnable r = new FragmentNavigationTask(this, pendingPage, true, 0);
            MarketUtils.runOnUiThread(r);
            pendingPage = null;
        }

        // Walks the fragments from the top down and removes each one above v, popping one
        // pageStack entry per removal. For example, with [A, B, C] and v == A, C and B are removed
        // and popPage runs twice. When v is not found, every fragment is removed. The commit runs
        // only when something was removed.
        if (flushStack || isLoaded) {
            boolean changed = false;
            Fragment frag;
            for (int j = list.size() - 1; j >= 0; --j) {
                frag = (Fragment) list.get(j);
                if (frag == v) {
                    break;
                }

                Runnable r = new FragmentNavigationTask(this, frag, false, 1);
                MarketUtils.runOnUiThread(r);
                popPage();

                t.remove(frag);
                changed = true;
            }

            if (changed) {
                t.commit();
            }
        } else {
            Screen ss = currentPage();
            // Leaving StockSearch by pushing a page on top triggers a FragmentNavigationTask with
            // no fragment.
            if (ss == Screen.StockSearch) {
                Runnable r = new FragmentNavigationTask(this, null, false, 0);
                MarketUtils.runOnUiThread(r);
            }
        }

        if (!isLoaded) {
            // A new transaction is begun because the one above may already be committed. When
            // pushing without a flush, the current top fragment is passed to
            // FragmentNavigationTask and the slide animations are set.
            t = fm.beginTransaction();
            if (!flushStack) {
                Fragment frag = null;
                list = fm.getFragments();
                if (list != null && list.size() != 0) {
                    frag = (Fragment) list.get(list.size() - 1);
                }
                Runnable r = new FragmentNavigationTask(this, frag, true, 1);
                MarketUtils.runOnUiThread(r);

                t.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
            }

            t.addToBackStack(null);
            t.add(ViewIds.navCtrl, v, null);
            t.commit();
        } else {
            // An already loaded fragment is not added again. A ViewUpdateTask is queued for it
            // instead.
            Runnable r = new ViewUpdateTask(v, true, 3);
            MarketUtils.runOnUiThread(r);
        }

        // The Screen is appended unless an already loaded page was brought back to the top. On a
        // flush, the pushed screen becomes the sole entry.
        synchronized (pageStack) {
            // Example: with a flush, [Main, X] becomes [S]. A push of a page that is not loaded
            // turns [Main] into [Main, S].
            if (flushStack) {
                if (pageStack.size() > 0) {
                    pageStack.clear();
                }
            }
            if (flushStack || !isLoaded) {
                pageStack.add(s);
            }
        }

        // Both follow from the new top of pageStack, so they must run after the stack update
        // above.
        updateNumPadVisibility();
        refreshMenu();
    }

    public final void popPage() {
        synchronized (pageStack) {
            // The last entry is never removed: a stack of one stays as it is, so currentPage never
            // falls back to None once a page has been shown.
            if (pageStack.size() > 1) {
                ArrayList list = pageStack;
                if (list != null && list.size() != 0) {
                    list.remove(list.size() - 1);
                }
            }
        }
        updateNumPadVisibility();
    }

    public final void refreshMenu() {
        // Main, EquityInfo and UserProfile are always listed. The third item is AINews when
        // aiNewsUrl is set, otherwise News. EquityTrade and EService are added only when the user
        // is a trading user or can trade. That gives 4 to 6 items, for example 4 for a non-trading
        // user.
        ArrayList choices = new ArrayList();
        choices.add(Screen.Main);
        choices.add(Screen.EquityInfo);
        choices.add((!StringUtils.isEmpty(MarketConfig.urlBuilder.aiNewsUrl)) ? Screen.AINews : Screen.News);
        if (MarketConfig.isTradingUser()) {
            choices.add(Screen.EquityTrade);
        }
        if (MarketConfig.canTrade(true)) {
            choices.add(Screen.EService);
        }
        choices.add(Screen.UserProfile);

        UCMenuView menuView = (UCMenuView) viewRefs.g;
        if (menuView != null) {
            // visibleCount is the item count capped at 6, so it equals the list size for every
            // combination above. The current page is passed along with the items.
            menuView.visibleCount = Math.min(6, choices.size());
            menuView.setItems(choices, currentPage());
        }
    }

    public final void updateNumPadVisibility() {
        boolean visible = false;
        // True only when all of these hold: the trade request is Connected, the top page is not
        // AIChat, aiChatUrl is not empty, and biometricOptional is set. In any other case the task
        // gets false.
        if (appConfig.tradeReqStatus == ConnectionState.Connected && currentPage() != Screen.AIChat) {
            visible = !StringUtils.isEmpty(MarketConfig.urlBuilder.aiChatUrl) && appConfig.biometricOptional;
        }

        // The result is queued on the UI thread because the method is also called from onChange
        // and popPage.
        Runnable r = new ButtonVisibilityTask(this, visible, 0);
        MarketUtils.runOnUiThread(r);
    }

    @Override
    public final void onResult(Screen sceen) {
        // Navigates with a null model, so the target case receives a default ModelBase.
        navigateTo(sceen, null);
    }

    @Override
    public final void onPageRequest(Screen newDest, ModelBase model) {
        // A popup carries its fragment in model.tag. A tag that is not a Fragment, or the same
        // fragment as pendingPage, is ignored.
        if (newDest == Screen.Popup) {
            Fragment frag = null;
            if (model != null && model.tag instanceof Fragment) {
                frag = (Fragment) model.tag;
            }

            if (frag != null && pendingPage != frag) {
                // The previous popup is handed off first. The new fragment is pushed without
                // clearing the stack and then recorded as pendingPage, after showFragment has
                // already run its own pendingPage check.
                if (pendingPage != null) {
                    Runnable r = new FragmentNavigationTask(this, pendingPage, true, 0);
                    MarketUtils.runOnUiThread(r);
                    pendingPage = null;
                }

                showFragment(newDest, frag, false);
                pendingPage = frag;
            }
        } else {
            navigateTo(newDest, model);
        }
    }

    @Override
    public final void replaceTopPage(BasePageFragment frag) {
        // With a popup pending, only the popup is handed to FragmentNavigationTask and cleared,
        // and frag is left alone. Without one, frag itself is handed over.
        if (pendingPage != null) {
            if (pendingPage != null) {
                Runnable r = new FragmentNavigationTask(this, pendingPage, true, 0);
                MarketUtils.runOnUiThread(r);
                pendingPage = null;
            }
        } else {
            Runnable r = new FragmentNavigationTask(this, frag, true, 0);
            MarketUtils.runOnUiThread(r);
        }
    }

    @Override
    public final void onTradeAlert() {}

    //
    // get reference to fragment created on demand
    //
    public final BasePageFragment createPage(PageType pt, ScreenMode sm, Object data) {
        // Returns null for PageType.None or when the page factory yields nothing. navigateTo
        // treats null as "show nothing". The host is set on every page, and data reaches the page
        // through onExtraData only when it is not null.
        if (pt == PageType.None) {
            return null;
        }

        BasePageFragment ctrl = (BasePageFragment) appState.messageCenter.createPage(pt, sm, true);
        if (ctrl != null) {
            ctrl.pageHost = this;
            if (data != null) {
                ctrl.onExtraData(data);
            }
        }
        return ctrl;
    }

    //
    // get current page from PageStack
    //
    public final Screen currentPage() {
        // Gives Screen.None when pageStack is empty. navigateTo and onResume use that value to
        // detect the first page.
        Screen s = Screen.None;
        synchronized (pageStack) {
            if (pageStack.size() > 0) {
                s = (Screen) DateUtils.last(pageStack);
            }
        }
        return s;
    }

    public final void applyLanguage(Language l) {
        UCStatusView statusView = (UCStatusView) viewRefs.h;
        if (statusView != null) {
            String copyright = MarketUtils.getStringRes(StringResIds.LBL_COPYRIGHT);
            String delayRemark = MarketUtils.getStringRes(StringResIds.LBL_UPDATE_DELAY_REMARK);
            if (BaseView.useSmallLayout) {
                copyright = String.format(Locale.US, "%s %s", copyright, delayRemark);
            }

            BrowserViews bv = statusView.views;
            TextView tru = bv.extraLabel;
            if (tru != null) {
                tru.setText(delayRemark);
            }
            tru = bv.copyrightLabel;
            if (tru != null) {
                tru.setText(copyright);
            }
            tru = bv.lastQueryCaption;
            if (tru != null) {
                tru.setText(MarketUtils.getStringRes(StringResIds.LBL_UPD));
            }

            // Once the fixed labels are reset, the connection field and the mode label are rebuilt
            // with the current strings.
            statusView.updateField(AppSettingKey.FreeInfoConnStatus, statusView.formatter);
            statusView.updateModeLabel();
        }

        UCMenuView menuView = (UCMenuView) viewRefs.g;
        if (menuView != null) {
            menuView.applyLanguage(l);
        }

        TCUCNumPadView numPadView = (TCUCNumPadView) viewRefs.i;
        if (numPadView != null) {
            numPadView.applyMarketLabels(l);
        }
    }

    public final void applyFontScale(float ratio) {
        UCMenuView menuView = (UCMenuView) viewRefs.g;
        if (menuView != null) {
            menuView.applyFontScale(ratio);
        }

        UCStatusView statusView = (UCStatusView) viewRefs.h;
        if (statusView != null) {
            // The status bar height is set to the scaled value of 20. ratio itself is passed only
            // to the menu and the number pad.
            ColorUtil.setViewHeight(statusView, MarketUtils.scaledInt(20));

            float minX = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
            float minY = MarketUtils.getFontSize(DimenIds.fontsize_small);

            BrowserViews bv = statusView.views;
            TextView tru;

            tru = bv.modeLabel;
            if (tru != null) {
                ColorUtil.setTextSizeCompat(tru, minY, true);
            }

            tru = bv.lastQueryCaption;
            if (tru != null) {
                ColorUtil.setTextSizeCompat(tru, minY, true);
            }

            tru = bv.lastQueryValue;
            if (tru != null) {
                ColorUtil.setTextSizeCompat(tru, minY, true);
            }

            tru = bv.copyrightLabel;
            if (tru != null) {
                minY = minX;
                if (BaseView.useSmallLayout) {
                    minY = MarketUtils.getFontSize(DimenIds.fontsize_xxxx_small);
                }
                ColorUtil.setTextSizeCompat(tru, minY, true);
            }

            tru = bv.connectLabel;
            if (tru != null) {
                minY = minX;
                if (BaseView.useSmallLayout) {
                    minY = MarketUtils.getFontSize(DimenIds.fontsize_xxx_small);
                }
                ColorUtil.setTextSizeCompat(tru, minY, true);
            }
        }

        TCUCNumPadView numPadView = (TCUCNumPadView) viewRefs.i;
        if (numPadView != null) {
            numPadView.updateTextSize(ratio);
        }

        // Visibility is false only when launchCount is exactly 2. onChange repeats the same test
        // for its own key.
        boolean visible = settings.launchCount != 2;
        Runnable r = new ButtonVisibilityTask(this, visible, 1);
        MarketUtils.runOnUiThread(r);
    }

    public final void applyTheme(CardColor th) {
        if (rootView != null) {
            rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROOTVIEW));
        }

        UCStatusView statusView = (UCStatusView) viewRefs.h;
        if (statusView != null) {
            int bkg;
            // In the small layout the status bar takes the root background color. Otherwise it
            // takes the themed title image.
            if (BaseView.useSmallLayout) {
                bkg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROOTVIEW);
                statusView.setBackgroundColor(bkg);
            } else {
                bkg = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE);
                statusView.setBackgroundResource(bkg);
            }

            int font1 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
            int font2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP_SUB);

            BrowserViews bv = statusView.views;
            TextView tru;

            tru = bv.extraLabel;
            if (tru != null) {
                tru.setTextColor(font2);
            }

            tru = bv.copyrightLabel;
            if (tru != null) {
                tru.setTextColor(font2);
            }

            tru = bv.connectLabel;
            if (tru != null) {
                tru.setTextColor(font1);
            }

            tru = bv.lastQueryCaption;
            if (tru != null) {
                tru.setTextColor(font2);
            }

            tru = bv.lastQueryValue;
            if (tru != null) {
                tru.setTextColor(font1);
            }

            // Refreshed after the colors are set, together with the refresh button image and the
            // mode label, so they pick up the new theme.
            statusView.updateField(AppSettingKey.FreeInfoConnStatus, statusView.formatter);

            CustImageButton b = (CustImageButton) bv.refreshButton;
            if (b != null) {
                int ic = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_REFRESH2);
                b.setImageResource(ic);
            }
            statusView.updateModeLabel();
        }

        UCMenuView menuView = (UCMenuView) viewRefs.g;
        if (menuView != null) {
            menuView.applyTheme(th);
        }

        TCUCNumPadView numPadView = (TCUCNumPadView) viewRefs.i;
        if (numPadView != null) {
            numPadView.applyTheme(th);
        }

        // The AI chat button gets two themed images. DateUtils.setButtonImages receives the slot
        // as cast, even when it is null.
        DateUtils.setButtonImages((CustImageButton) viewRefs.j,
                MarketUtils.getThemeResId(ResourceIds.IMG_MENU_AICHAT_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_MENU_AICHAT_D), 0);
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // The switch cases are AppSettingKey ordinals. Each settings case calls the matching apply
        // method with the value read from the source.
        if (source instanceof ScreenSettings) {
            ScreenSettings settings = (ScreenSettings) source;
            switch (key.ordinal()) {
                case 4:
                    applyLanguage(settings.language);
                    break;
                case 5:
                    applyTheme(settings.theme);
                    break;
                case 6:
                    applyFontScale(settings.fontScale);
                    break;
                case 8:
                    // The button position task gets 60 dp for both width and height, converted to
                    // pixels.
                    float w = MarketUtils.settings.dpToPx(60);
                    float h = MarketUtils.settings.dpToPx(60);
                    Runnable r = new ButtonPositionTask(this, w, h);
                    MarketUtils.runOnUiThread(r);
                    break;
                case 18:
                    // Reads launchCount through this.settings, the field, because the local
                    // variable named settings hides it.
                    boolean visible = this.settings.launchCount != 2;
                    r = new ButtonVisibilityTask(this, visible, 1);
                    MarketUtils.runOnUiThread(r);
            }
        } else if (source instanceof SessionState) {
            SessionState session = (SessionState) source;
            // rev stays None for keys that carry no connection state, so only a state key whose
            // new value is End reaches the check below.
            ConnectionState rev = ConnectionState.None;
            switch (key.ordinal()) {
                case 28:
                    rev = session.tradeReqStatus;
                    // A change in the trade request state also changes the AI chat condition
                    // checked in updateNumPadVisibility.
                    updateNumPadVisibility();
                    break;
                case 30:
                    rev = session.g2ffConnStatus;
                    break;
                case 31:
                    rev = session.g2sofConnStatus;
                    break;
                case 32:
                    rev = session.infoConnStatus;
                    break;
                case 83:
                    updateNumPadVisibility();
                    break;
            }

            if (rev == ConnectionState.End) {
                //
                // if login page in the list, skip
                //
                Screen s = null;
                boolean found = false;
                Screen currentPage = this.currentPage();

                synchronized (pageStack) {
                    // Stops at the first LoginEquity, LoginDerivatives or LoginStockOpts entry.
                    // When none is found, ControllerActionTask runs with DEFAULT_STATE on the UI
                    // thread.
                    for (Iterator iterator = pageStack.iterator(); iterator.hasNext();) {
                        s = (Screen) iterator.next();
                        if (s == Screen.LoginEquity || s == Screen.LoginDerivatives || s == Screen.LoginStockOpts) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    Runnable r = new ControllerActionTask(this, DEFAULT_STATE);
                    MarketUtils.runOnUiThread(r);
                }
            }
        }
    }

    @Override
    public final View onCreateView(View view, String tag, Context context, AttributeSet attributeset) {
        // Both drag bounds are 60 dp. The visible display frame of the window is measured on each
        // call and passed to the new drag listener.
        float x = MarketUtils.settings.dpToPx(60);
        float y = MarketUtils.settings.dpToPx(60);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        getWindow().getDecorView().setOnDragListener(new ButtonDragListener(this, rect, x, y));

        // viewRefs may still be empty while the layout inflates, so each slot is checked before
        // its listener is attached.
        UCMenuView menuView = (UCMenuView) viewRefs.g;
        if (menuView != null) {
            menuView.listener = this;
        }

        CustImageButton btnAIChat = (CustImageButton) viewRefs.j;
        if (btnAIChat != null) {
            btnAIChat.setOnTouchListener(new TouchHandler(1, this));
        }

        // The null checks create each login fragment only once, however often this override runs.
        // navigateTo later dereferences these three fragments without checks.
        if (primaryCtrl == null) {
            primaryCtrl = new LoginFragment();
            primaryCtrl.mxRootCtrl = this;
        }

        if (secondaryCtrl == null) {
            secondaryCtrl = new DerivativesLoginFragment();
            secondaryCtrl.mxRootCtrl = this;
        }

        if (flaggedCtrl == null) {
            flaggedCtrl = new DerivativesLoginFragment();
            flaggedCtrl.stockOptsMode = Boolean.TRUE;
            flaggedCtrl.mxRootCtrl = this;
        }

        return super.onCreateView(view, tag, context, attributeset);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Marks the stop so that the next onResume runs its reconnect steps.
        settings.trackingEnabled = true;
        if (appConfig.tradeReqStatus == ConnectionState.Connected) {
            // With the trade request Connected, ControllerActionTask with state 1 is scheduled in
            // the background after 500 ms.
            Runnable r = new ControllerActionTask(this, 1);
            MarketUtils.runInBackgroundDelayed(r, 500);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Removes the listeners added in onResume, so onChange is not called while the activity is
        // paused.
        settings.unregister(this, AppSettingKey.CurrLang);
        settings.unregister(this, AppSettingKey.CurrTheme);
        settings.unregister(this, AppSettingKey.CurrRatio);
        settings.unregister(this, AppSettingKey.CurrOrientation);
        settings.unregister(this, AppSettingKey.DragPoint);

        appConfig.unregister(this, AppSettingKey.G2FFConnStatus);
        appConfig.unregister(this, AppSettingKey.G2SOFConnStatus);
        appConfig.unregister(this, AppSettingKey.TradeReqStatus);
        appConfig.unregister(this, AppSettingKey.InfoConnStatus);
        appConfig.unregister(this, AppSettingKey.IsShowAIChat);
    }

    //
    // AIChat events
    //
    public void onBtn_AIChat(View v) {
        // The View argument is ignored. When AIChat is already on top, navigateTo returns without
        // doing anything.
        navigateTo(Screen.AIChat, null);
    }
}
