package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.activity.BaseActivity;
import app.base2.BaseFragment;
import app.base2.ChangeListener;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.calendar.WebPageView;
import app.changepwd.ResultCallback;
import app.common.MessageHelper;
import app.common.WebUrlBuilder;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.lang.Language;
import app.model4.ModelBase;
import app.popover.PopoverFragment;
import app.popover.PopoverHost;
import app.portfolio.ui.UiUpdateTask;
import app.res.AppBaseDelegate;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;
import viewactions.ControllerActionTask;
import viewactions.FragmentNavigationTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base fragment that links shared settings, session and popup handling and moves setting changes
 * onto the host activity.
 */
public class MxBaseFragment extends BaseFragment implements ChangeListener, ResultCallback, PopoverHost, EditTextListener
{
    public static boolean useNewLayout;
    public static boolean useFastPath;

    public RootMXViewCtrl mxRootCtrl = null;
    public Activity hostActivity;
    public Fragment pendingFragment;
    public PopoverFragment popupFragment;
    public UCUpdatingView loadingView;
    public WebPageView webView;
    public final ScreenSettings settings;
    public final SessionState appState;
    public final ItemRegistry mxState;
    public final TradeDataStore equityState;
    public final WebUrlBuilder webHelper;
    public final ArrayList pendingInputs;

    public AppBaseDelegate appDelegate;
    public BiometricPrompt biometricPrompt;
    public final ContainerHolder container;


    // events
    public void onDialogResult(String tag, String result) { return; }
    public void onAccountUpdate(Language lang) { return; }
    public void onThemeChanged(CardColor theme) { return; }
    public void onRatioChanged(float factor) { return; }
    public void onPopupShown(View popup) { return; }
    public void onPrepareView() { return; }

    // event handler
    @Override
    public void onResult(String tag) { return; }
    @Override
    public final void onFocusGained(CustEditText textView) { return; }
    @Override
    public final void onPopoverDismissed(PopoverFragment helper) { return; }
    @Override
    public final void onTextChanged(CustEditText textView, String old) { return; }


    public MxBaseFragment()
    {
        this.container = new ContainerHolder();

        this.appDelegate = null;

        this.settings = ScreenSettings.getInstance();
        this.appState = SessionState.getInstance();
        this.mxState = ItemRegistry.getInstance();
        this.equityState = TradeDataStore.getInstance();
        this.webHelper = WebUrlBuilder.getInstance();
        this.biometricPrompt = null;
        this.pendingInputs = new ArrayList();

        this.loadingView = null;

        this.popupFragment = null;
        this.webView = null;
        return;
    }

    @Override
    public final void onEditAction(CustEditText textView)
    {
        if (textView == null)
            return;

        ArrayList tBoxes = this.pendingInputs;
        if (tBoxes.size() == 0)
            return;

        // With no match (pos -1) or on the last box, the popup hook runs; otherwise focus moves to
        // the next box in order.
        int pos = tBoxes.indexOf(textView);
        boolean last = (pos < 0 || (pos + 1) == tBoxes.size());
        if (last)
            onPopupShown(textView);
        else {
            CustEditText nextCtrl = (CustEditText) tBoxes.get(pos + 1);
            nextCtrl.focusAndShowKeyboard();
        }

        // Hides the keyboard after every edit action; app must already be set by onAttach.
        InputMethodManager imManager =
                (InputMethodManager)(this.appDelegate.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imManager.isAcceptingText()) {
            IBinder anchor = textView.getWindowToken();
            imManager.hideSoftInputFromWindow(anchor, 0);
        }
    }

    @Override
    public final void onTextCleared(CustEditText textView)
    {
        if (textView == null) {
            return;
        }
        textView.focusAndShowKeyboard();
        textView.setText("");
    }

    @Override
    public final void onFocusLost(CustEditText textView)
    {
        if (textView == null)
            return;

        InputMethodManager imManager =
                (InputMethodManager)(this.appDelegate.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imManager.isAcceptingText()) {
            IBinder anchor = textView.getWindowToken();
            imManager.hideSoftInputFromWindow(anchor, 0);
        }
    }

    public final void sendCredentials(String primary, String loginId, String loginPwd)
    {
        // Primary and login id are required; the password may be blank.
        if (StringUtils.isBlank(primary) || StringUtils.isBlank(loginId)) {
            MessageHelper.showMessage("",
                    MessageHelper.buildMessage("",
                            MarketUtils.getStringRes(StringResIds.MSG_LOGIN_MISSING), false));
            return;
        }

        RootMXViewCtrl authClient = this.mxRootCtrl;
        if (authClient == null)
            return;

        // In debug builds the credentials go to the controller directly, without the connection
        // checks below.
        if (BaseActivity.debugEnabled) {
            SessionState userData = authClient.appConfig;
            userData.mailAddress = primary;
            userData.cardType = primary;
            userData.mailHost = loginId;

            MarketUtils.runInBackground(new ControllerActionTask(authClient, 3));
        }
        else if (this == authClient.primaryCtrl) {
            SessionState userData = authClient.appConfig;
            ConnectionState tradeStatus = userData.cfgTradeStatus;
            if (tradeStatus == ConnectionState.Connected) {
                userData.mailAddress = primary;
                userData.mailPass = loginId;
                userData.mailUser = loginPwd;
                MarketUtils.runInBackground(new ControllerActionTask(authClient, 2));
            }
        }
        else if (this == authClient.secondaryCtrl) {
            SessionState userData = authClient.appConfig;
            ConnectionState dataStatus = userData.cfgG2ffStatus;
            if (dataStatus == ConnectionState.Connected) {
                userData.ftpHost = primary;
                userData.ftpUser = loginId;
                userData.ftpPass = loginPwd;
                MarketUtils.runInBackground(new ControllerActionTask(authClient, 5));
            }
        }
        else if (this == authClient.flaggedCtrl) {
            SessionState userData = authClient.appConfig;
            ConnectionState serverStatus = userData.cfgG2sofStatus;
            if (serverStatus == ConnectionState.Connected) {
                userData.ftpPath = primary;
                userData.ftpFolder = loginId;
                userData.apiUrl = loginPwd;
                MarketUtils.runInBackground(new ControllerActionTask(authClient, 4));
            }
        }
    }

    public final void authenticateBiometric(String message)
    {
        // Biometric prompt is used only when settings.upgraded is true.
        if (!this.settings.upgraded) {
            return;
        }

        // Prompt and its single-thread executor are made once and then reused.
        if (this.biometricPrompt == null)
        {
            ExecutorService thExecutor = Executors.newSingleThreadExecutor();
            this.biometricPrompt =
                    new BiometricPrompt(this.appDelegate.activityTracker, thExecutor, new androidx.biometric.v_2(2, this));
        }

        if (message == null) {
            message = "";
        }
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptBuilder.setTitle(message);
        promptBuilder.setSubtitle("");
        promptBuilder.setNegativeButtonText(MarketUtils.getStringRes(StringResIds.BTN_CANCEL));
        BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();

        BiometricPrompt authPrompt = this.biometricPrompt;
        if (authPrompt != null) {
            authPrompt.authenticate(promptInfo);
        }
    }

    public final void closePopup(boolean reverseOrder)
    {
        // useNewLayout is static, so this choice applies to every fragment.
        if (this.useNewLayout) {
            this.closeCurrentPopup();
        }
        else {
            Runnable Task = new UiUpdateTask(this, reverseOrder, 5);
            MarketUtils.runOnUiThread(Task);
        }
    }

    public final void showFragment(Fragment pageFragment)
    {
        Runnable Task;
        if (useNewLayout)
            Task = new app.calendar.UiUpdateTask(this, 3, pageFragment);
        else
            Task = new app.switchmap.UiUpdateTask(this, pageFragment, true, 6);

        MarketUtils.runOnUiThread(Task);
    }

    public final void handleNavigation(Screen screenType, ModelBase viewModel)
    {
        Fragment pageFragment;
        RootMXViewCtrl appClient = this.mxRootCtrl;
        if (appClient == null)
            return;

        if (screenType != Screen.Popup) {
            appClient.navigateTo(screenType, viewModel);
        }
        else {
            pageFragment = null;
            if (viewModel != null && viewModel.tag instanceof Fragment) {
                pageFragment = (Fragment)viewModel.tag;
            }
            if (pageFragment == null) {
                return;
            }
            // new fragment diff from pending fragment
            if (appClient.pendingPage != pageFragment)
            {
                if (appClient.pendingPage != null)
                {
                    Runnable Task = new FragmentNavigationTask(appClient, appClient.pendingPage, true, 0);
                    MarketUtils.runOnUiThread(Task);
                    appClient.pendingPage = null;
                }
                appClient.showFragment(screenType, pageFragment, false);
                appClient.pendingPage = pageFragment;
            }
        }
    }

    public final void closeCurrentPopup()
    {
        RootMXViewCtrl appClient = this.mxRootCtrl;
        if (appClient == null)
            return;

        // Closes the pending popup if there is one; otherwise this fragment itself is closed.
        if (appClient.pendingPage != null) {
            if (appClient.pendingPage != null) {
                Runnable Task = new FragmentNavigationTask(appClient, appClient.pendingPage, true, 0);
                MarketUtils.runOnUiThread(Task);
                appClient.pendingPage = null;
            }
        }
        else {
            Runnable Task = new FragmentNavigationTask(appClient, this, true, 0);
            MarketUtils.runOnUiThread(Task);
        }
    }

    public final void showLoading(String message, boolean enable)
    {
        Runnable Task = new ViewUpdate(this, enable, message);
        MarketUtils.runOnActivity(Task, this.hostActivity);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        // Cancels any running biometric authentication when the fragment is finalized.
        if (this.biometricPrompt != null) {
            this.biometricPrompt.cancelAuthentication();
            this.biometricPrompt = null;
        }
    }


    // activity callbacs
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Makes the resources use the stored display metrics and sets app; methods that read app
        // fail until this has run with an Activity.
        if (context instanceof Activity) {
            this.hostActivity = (Activity)context;

            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            DisplayMetrics userPrefs = this.settings.metrics;
            metrics.setTo(userPrefs);
            this.appDelegate = (AppBaseDelegate)this.hostActivity.getApplicationContext();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.loadingView == null) {
            this.loadingView = new UCUpdatingView(this.hostActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (this.webView == null)
            this.webView = new WebPageView(getContext());

        if (this.popupFragment == null) {
            this.popupFragment = new PopoverFragment();
            this.popupFragment.dismissListener = this;
        }
        return null;
    }

    @Override
    public void onViewCreated(View instantLayout, Bundle savedInstanceState) {
        // Hides the loading view once the view is created.
        this.showLoading(null, false);
        getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.showLoading(null, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Applies the current values first and registers afterwards, so the fragment starts from
        // the current state and then gets every change.
        ScreenSettings sysPrefs = this.settings;
        this.onAccountUpdate(sysPrefs.language);
        this.onThemeChanged(sysPrefs.theme);
        this.onRatioChanged(sysPrefs.fontScale);

        sysPrefs.register(this, AppSettingKey.CurrLang);
        sysPrefs.register(this, AppSettingKey.CurrTheme);
        sysPrefs.register(this, AppSettingKey.CurrRatio);

        BaseActivity appActivity = this.appDelegate.activityTracker;
        if (appActivity != null) {
            appActivity.getClass();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Unregisters so the shared settings singleton stops holding on to this fragment.
        ScreenSettings sysPrefs = this.settings;
        sysPrefs.unregister(this, AppSettingKey.CurrLang);
        sysPrefs.unregister(this, AppSettingKey.CurrTheme);
        sysPrefs.unregister(this, AppSettingKey.CurrRatio);

        BaseActivity appActivity = this.appDelegate.activityTracker;
        if (appActivity != null) {
            appActivity.getClass();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Metrics are applied again here so the stored display metrics stay in force.
        Context context = getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics userPrefs = ScreenSettings.getInstance().metrics;
        metrics.setTo(userPrefs);
    }

    @Override
    public void onChange(ListenerRegistry stateObject, AppSettingKey stateItem)
    {
        if (stateObject instanceof ScreenSettings) {
            ScreenSettings userPrefs = (ScreenSettings) stateObject;
            int mode = stateItem.ordinal();

            Runnable Task;
            // Ordinals 4, 5 and 6 are language, theme and font ratio, so the keys must keep this
            // enum order; the dispatch mode numbers here differ from those in
            // BaseSettingsFragment.
            switch (mode) {
                case 4: // language
                    Task = new BaseFragmentDispatch(this, userPrefs, 1);
                    break;
                case 5: // theme
                    Task = new BaseFragmentDispatch(this, userPrefs, 2);
                    break;
                case 6: // font ratio
                    Task = new BaseFragmentDispatch(this, userPrefs, 0);
                    break;
                default:
                    return;
            }

            // Listeners can be called on any thread, so the change runs on the host activity.
            MarketUtils.runOnActivity(Task, hostActivity);
        }
    }


}
