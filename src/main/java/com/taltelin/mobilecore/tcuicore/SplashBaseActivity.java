/*
 * Runs the launch splash screen. attachBaseContext wires the shared singletons, builds the list of
 * status keys to wait for and applies display metrics; onCreate then inflates one of two layouts,
 * binds the progress views and prepares a biometric prompt. Each onResume records the resume time,
 * asks for missing permissions on older Android versions until they are answered, and starts a
 * one-second timer, which onPause, onDestroy and navigateNext stop. proceed picks one of three
 * routes: the welcome fragment over the overlay, a biometric task on the UI thread, or
 * navigateNext, which posts a delayed task carrying tradeLocked once per resume.
 */
package com.taltelin.mobilecore.tcuicore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricResultCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FinishOnBackCallback;
import androidx.fragment.app.FiveViewSlots;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.AppBaseDelegate;

import app.layout.DateUtils;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;

import app.math.Conversions;

import app.util2.Logger;
import app.util.MarketUtils;
import app.session2.TaskRunner;
import app.ui.WelcomeFragment;

import androidx.core.app.ActivityCompat;

import app.text.StringUtils;


import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashBaseActivity extends FragmentActivity implements ChangeListener {

    // The demo ("info") app type flag, set by the application at start-up.
    public static boolean infoMode;
    /**
     * Shared session singleton set in attachBaseContext; the routing in proceed reads
     * sessionToken, loginUser, authMode, needBiometric and tradeLocked from it.
     */
    public SessionState stateStore;
    /**
     * Shared screen-settings singleton; its notificationsEnabled flag picks the layout and sets
     * welcomeEnabled, and its metrics replace the resources' metrics in onCreate.
     */
    public ScreenSettings appInfo;
    public AppCoreDelegate appCore;
    /**
     * Created on the first welcome route and reused on later ones.
     */
    public WelcomeFragment welcomeFragment;
    /**
     * At most one timer runs at a time, and it is null whenever stopped, so startTimer can build a
     * fresh one; a cancelled Timer cannot take new tasks.
     */
    public Timer timer;
    /**
     * Set on each onResume and read by navigateNext, so navigateNext must not run before the first
     * resume.
     */
    public Date resumeTime;
    /**
     * Bundle passed to onCreate, handed on to the app core when the window attaches.
     */
    public Bundle savedState;
    public final FiveViewSlots splashViews = new FiveViewSlots();
    /**
     * Status keys built in attachBaseContext under the list's own lock; the trade status key is
     * included only when a session token exists.
     */
    public final ArrayList connectionKeys = new ArrayList<>();
    /**
     * Created in onCreate only while null, and cancelled and dropped in onDestroy.
     */
    public BiometricPrompt biometricPrompt = null;
    // Written by the status timer: every awaited status has finished, or every one is connected.
    public boolean allFinished = false;
    public boolean allConnected = false;
    /**
     * Guards navigateNext so the next-screen task is posted only once; onResume clears it.
     */
    public boolean navigating = false;
    /**
     * Copied from notificationsEnabled at attach time; it is the first condition for showing the
     * welcome fragment.
     */
    public boolean welcomeEnabled = false;
    // Set once the permission request is answered; the status timer waits for it.
    public boolean ready = false;

    /**
     * Opens the profile's hostAlias with a VIEW intent and lets the system pick the handler; the
     * string is parsed once for the check and again for the intent data.
     */
    public static void openUpdateUrl(SplashBaseActivity activity) {
        String string = activity.appCore.userProfile.hostAlias;
        Logger.logDebug("SplashBaseActivity", "Open UpdateApp URL: [%s]", new Object[]{string});
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Uri.parse(string) != null) {
            intent.setData(Uri.parse(string));
            activity.startActivity(intent);
        }
    }

    /*
     * Compares up to four dotted parts. Returns 1 when the second version is higher,
     * -1 when it is lower or empty, and 0 when both are equal.
     */
    public static int compareVersion(String version, String otherVersion) {
        // The second version is checked first, so two empty versions give -1, not 0.
        if (StringUtils.isNullOrEmpty(otherVersion)) {
            return -1;
        }
        if (StringUtils.isNullOrEmpty(version)) {
            return 1;
        }
        // Example: "1.2" against "1.10" compares 1 with 1, then 2 with 10, and returns 1. Parts
        // past the fourth are ignored, so "1.2.3.4.5" equals "1.2.3.4.9".
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // A missing part counts as 0, so "2" equals "2.0.0"; any other part goes through
            // parseShortOrDefault with 0 as the default.
            short part = i < parts.length ? Conversions.parseShortOrDefault(parts[i], (short) 0) : 0;
            short part2 = i < otherParts.length ? Conversions.parseShortOrDefault(otherParts[i], (short) 0) : 0;
            if (part != part2) {
                result = part <= part2 ? 1 : -1;
                break;
            }
        }
        return result;
    }

    /**
     * Receives CurrTheme changes only while resumed: onResume registers this listener and onPause
     * removes it.
     */
    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey listenableKey) {
        if (listenerRegistry instanceof ScreenSettings) {
            if (listenableKey == AppSettingKey.CurrTheme) {
                CardColor cardColor = ((ScreenSettings) listenerRegistry).theme;
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so appCore, stateStore and appInfo are all set before onCreate
        // reads them.
        this.appCore = (AppCoreDelegate) AppBaseDelegate.appContext;
        this.stateStore = SessionState.getInstance();
        this.appInfo = ScreenSettings.getInstance();
        if (this.appInfo.notificationsEnabled) {
            this.welcomeEnabled = true;
        }
        synchronized (this.connectionKeys) {
            // Cleared first so that a repeated attach does not add duplicate keys.
            this.connectionKeys.clear();
            this.connectionKeys.add(AppSettingKey.CfgInfoStatus);
            this.connectionKeys.add(AppSettingKey.CfgInfoSTSStatus);
            this.connectionKeys.add(AppSettingKey.CfgInfoSpreadTableStatus);
            this.connectionKeys.add(AppSettingKey.CfgInfoTRStatus);
            this.connectionKeys.add(AppSettingKey.CfgNewsStatus);
            this.connectionKeys.add(AppSettingKey.CfgRicMappingtStatus);
            if (!StringUtils.isNullOrEmpty(this.stateStore.sessionToken)) {
                this.connectionKeys.add(AppSettingKey.CfgTradeStatus);
            }
            this.connectionKeys.add(AppSettingKey.CfgG2FFStatus);
        }
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(4);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.appInfo.applyMetrics(displayMetrics, hasPermanentMenuKey || deviceHasKey);
        getOnBackPressedDispatcher().addCallback(this, new FinishOnBackCallback(this, true, 2));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(128);
        getResources().getDisplayMetrics().setTo(this.appInfo.metrics);
        requestWindowFeature(1);
        // The same notificationsEnabled flag that set welcomeEnabled selects the alternate layout.
        setContentView(this.appInfo.notificationsEnabled ? LayoutIds.mx_splash_base_activity : LayoutIds.splash_base_activity);
        FiveViewSlots views = this.splashViews;
        views.g = (TextView) findViewById(ViewIds.txt_PctProcess);
        views.h = (ProgressBar) findViewById(ViewIds.progressBar);
        views.i = (ImageView) findViewById(ViewIds.imgView_splash);
        views.f = findViewById(ViewIds.viewBar);
        views.j = (FrameLayout) findViewById(ViewIds.viewOverlay);
        // The bar is looked up by id and may be absent, hence the null check. Both branches apply
        // a white LIGHTEN filter; BlendModeColorFilter is used where API 29 provides it.
        View viewBar = (View) views.f;
        if (viewBar != null) {
            Drawable background = viewBar.getBackground();
            if (Build.VERSION.SDK_INT >= 29) {
                background.setColorFilter(new BlendModeColorFilter(-1, BlendMode.LIGHTEN));
            } else {
                background.setColorFilter(-1, PorterDuff.Mode.LIGHTEN);
            }
        }
        if (this.biometricPrompt == null) {
            // The prompt's callbacks run on this single background thread rather than the main
            // thread.
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            this.biometricPrompt = new BiometricPrompt(this, newSingleThreadExecutor, new BiometricResultCallback(1, this));
        }
        this.savedState = bundle;
        // Registered only when no activity is set, so an activity already stored there is kept.
        if (AppBaseDelegate.currentActivity == null) {
            AppBaseDelegate.currentActivity = this;
        }
        // On API 33+ permissions are requested once at creation. On older versions onResume
        // requests them until the request is answered.
        if (Build.VERSION.SDK_INT > 32 && !shouldShowRequestPermissionRationale("112")) {
            requestMissingPermissions();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tells the app core first, then cancels any running authentication and stops the status
        // timer.
        this.appCore.onActivityDestroyed(this);
        BiometricPrompt prompt = this.biometricPrompt;
        if (prompt != null) {
            prompt.cancelAuthentication();
            this.biometricPrompt = null;
        }
        stopCheckTimer();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the status timer and the theme listener while in the background; onResume restarts
        // both.
        stopCheckTimer();
        this.appInfo.unregister(this, AppSettingKey.CurrTheme);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenSettings screenSettings = this.appInfo;
        CardColor cardColor = screenSettings.theme;
        // Restarting the clock and clearing navigating makes each resume a fresh attempt; the
        // delay in navigateNext counts from this time.
        this.resumeTime = DateUtils.now();
        this.navigating = false;
        if (Build.VERSION.SDK_INT <= 32 && !this.ready) {
            requestMissingPermissions();
        }
        // startTimer does nothing if a timer is already running.
        startTimer();
        this.appInfo.register(this, AppSettingKey.CurrTheme);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.appCore.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The app core gets the creation bundle only once the window is attached, using the bundle
        // stored in onCreate.
        this.appCore.onActivityCreated(this, this.savedState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to request 1000, granted or denied, marks the activity ready; other request
        // codes are ignored.
        if (requestCode == 1000) {
            this.ready = true;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Routes to the welcome fragment, to the biometric task when the app was upgraded and
     * biometrics are needed, or otherwise to navigateNext with tradeLocked.
     */
    public final void proceed() {
        // With welcomeEnabled set and an authMode other than EMP, the welcome route is skipped
        // only when networkName is empty and loginUser is not. An empty loginUser satisfies the
        // second term, and the one case that reaches compareVersion has an empty loginUser, which
        // returns -1.
        if (this.welcomeEnabled && ((!StringUtils.isNullOrEmpty(this.appInfo.networkName) || StringUtils.isNullOrEmpty(this.stateStore.loginUser)) && this.stateStore.authMode != BrokerCode.EMP && (StringUtils.isNullOrEmpty(this.appInfo.networkName) || !StringUtils.isNullOrEmpty(this.stateStore.loginUser) || compareVersion(this.appInfo.networkName, this.stateStore.loginUser) < 0))) {
            if (this.welcomeFragment == null) {
                WelcomeFragment welcomeFragment = new WelcomeFragment();
                this.welcomeFragment = welcomeFragment;
                welcomeFragment.activity = this;
            }
            FragmentActivity host = this;
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            int viewOverlay = ViewIds.viewOverlay;
            // Adds the fragment only when the overlay holds none, so repeated proceed calls do not
            // stack copies; addToBackStack lets Back remove it.
            if (fragmentManager.findFragmentById(viewOverlay) == null) {
                FragmentManager manager = host.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(viewOverlay, this.welcomeFragment);
                transaction.commit();
            }
        } else if (this.appInfo.upgraded && this.stateStore.needBiometric) {
            MarketUtils.runOnUiThread(new app.login.ViewUpdateTask(1, this));
        } else {
            navigateNext(this.stateStore.tradeLocked);
        }
    }

    /**
     * Posts the next-screen task at most once per resume and passes z through to it unchanged.
     */
    public final void navigateNext(boolean z) {
        if (!this.navigating) {
            this.navigating = true;
            // Short delay only when the splash has been visible for at most two seconds
            int time = (int) ((DateUtils.now().getTime() - this.resumeTime.getTime()) / 1000L % 60L);
            int i = 0;
            if (time <= 2) {
                i = 2;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new ViewUpdateTask(this, z, 13), (long) (i * 100));
            // The status checks end as soon as navigation has been posted.
            stopCheckTimer();
        }
    }

    /**
     * Collects each listed permission not yet granted, asking for POST_NOTIFICATIONS only on API
     * 33 and above. When none is missing, ready is set at once, because no result callback will
     * arrive.
     */
    public final void requestMissingPermissions() {
        ArrayList arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT > 32) {
            if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                arrayList.add("android.permission.POST_NOTIFICATIONS");
            }
        }
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (arrayList.size() > 0) {
            // Request code 1000 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[0]), 1000);
        } else {
            this.ready = true;
        }
    }

    /**
     * Runs the TaskRunner at once and then every 1000 ms on the timer's own thread, not the UI
     * thread.
     */
    public final void startTimer() {
        if (this.timer == null) {
            Timer timer = new Timer("OTPTimer_Second");
            this.timer = timer;
            timer.schedule(new TaskRunner(12, this), 0L, 1000L);
        }
    }

    /**
     * Called from onPause, onDestroy and navigateNext; it does nothing when no timer is running.
     */
    public final void stopCheckTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }
}
