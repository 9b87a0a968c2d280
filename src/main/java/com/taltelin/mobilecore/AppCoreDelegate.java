package com.taltelin.mobilecore;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.base2.ListenerRegistry;
import app.common.ChartSettings;
import app.common.MessageHelper;
import app.common.UserPrefs;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;
import app.util2.Logger;
import app.res.AppBaseDelegate;
import app.res.LoginRetryTask;
import app.text.StringUtils;

/**
 * The application. It watches the connection states in SessionState and, when a channel asks to
 * connect, runs that channel's login step (LoginRetryTask) after the channel's current back-off
 * delay; each step doubles the delay up to 60 s and a completed login sets it back to 1 s.
 * Channel events that the user should hear about arrive through notifyEvent.
 */
public class AppCoreDelegate extends AppBaseDelegate {

    public static final int DEFAULT_MODE = 0;

    public ChartSettings chartSettings = null;
    public Timer otpTimer = null;
    /** Time of the last one-second tick; the epoch until the first tick. */
    public final Date lastTick = new Date(0L);

    /** Runs the login steps off the main thread, since they open sockets. */
    private Timer loginTimer = null;

    /**
     * After the base set-up, which creates the network hub and the web client, the start's loading
     * begins; the splash shows its progress.
     */
    @Override
    public void onCreate() {
        // startLoading checks mainController for null, so loading is skipped rather than failing
        // when the base set-up made no controller.
        super.onCreate();
        startLoading();
    }

    /**
     * The preferences an earlier run saved are read back (the broker id decides whether the trade
     * config is asked for), then the config downloads start.
     */
    public void startLoading() {
        UserPrefs.loadAllPrefs();
        if (this.mainController != null) {
            this.mainController.loadConfigs();
        }
    }

    /**
     * A destroyed activity is no longer the current one, so nothing starts intents from it.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logInfo("AppCoreDelegate", "Activity destroyed");
        // Compared by identity: when an older activity is destroyed after a newer one has become
        // current, the newer one stays.
        if (AppBaseDelegate.currentActivity == activity) {
            AppBaseDelegate.currentActivity = null;
        }
        if (this.activityTracker == activity) {
            this.activityTracker = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.logInfo("AppCoreDelegate", "Save instance state");
    }

    /** The SessionState keys of the channels this application logs in. */
    @Override
    public ArrayList<AppSettingKey> getMonitoredEvents() {
        // Each key here has a case in onChange; a key added without one reaches the default case
        // and does nothing.
        ArrayList<AppSettingKey> keys = new ArrayList<AppSettingKey>();
        keys.add(AppSettingKey.InfoConnStatus);
        keys.add(AppSettingKey.FreeInfoConnStatus);
        keys.add(AppSettingKey.CCOGInfoConnStatus);
        keys.add(AppSettingKey.G2FFConnStatus);
        keys.add(AppSettingKey.G2SOFConnStatus);
        keys.add(AppSettingKey.TradeReqStatus);
        return keys;
    }

    @Override
    public void onChange(ListenerRegistry source, AppSettingKey key) {
        // A null key must be filtered out, since a switch on a null enum throws
        // NullPointerException.
        if (!(source instanceof SessionState) || key == null) {
            return;
        }
        SessionState state = (SessionState) source;
        switch (key) {
            case InfoConnStatus:
                if (state.infoConnStatus == ConnectionState.Disconnected) {
                    // A dropped or refused quote login asks again, after the stream's back-off
                    // delay (quoteLevel), while there is a login to make; the pages hear the drop
                    // first.
                    requestInfoLogin(state.quoteLevel);
                }
                // When the status is Disconnected this call returns at once, so only the request
                // above acts.
                scheduleLogin(state.infoConnStatus, 7, state.quoteLevel);
                break;
            case FreeInfoConnStatus:
                scheduleLogin(state.freeInfoConnStatus, 9, state.tradeLevel);
                break;
            case CCOGInfoConnStatus:
                scheduleLogin(state.ccogInfoConnStatus, 3, state.cfgLevel);
                break;
            case G2FFConnStatus:
                if (state.g2ffConnStatus == ConnectionState.Connected && !StringUtils.isEmpty(state.ftpHost)) {
                    // The completed login becomes the linked derivatives account (isReadyForLogin),
                    // as the equity one does: the settings screen shows it and offers its logout.
                    state.userName = state.ftpHost;
                    state.passwordHash = state.ftpUser;
                }
                scheduleLogin(state.g2ffConnStatus, 12, state.infoLevel);
                break;
            case G2SOFConnStatus:
                if (state.g2sofConnStatus == ConnectionState.Connected && !StringUtils.isEmpty(state.ftpPath)) {
                    // The completed login becomes the saved stock-options account (isSecureReady),
                    // as the derivatives one does: the settings screen shows it and offers its logout.
                    state.sessionKey = state.ftpPath;
                    state.sessionSecret = state.ftpFolder;
                }
                scheduleLogin(state.g2sofConnStatus, 13, state.ccogLevel);
                break;
            case TradeReqStatus:
                // The equity login has no back-off step of its own: it is started at once.
                if (state.tradeReqStatus == ConnectionState.Connecting && this.mainController != null) {
                    // The task uses the controller captured now, even if mainController is
                    // replaced before the task runs.
                    final app.quote3.NetworkMgr networkMgr = this.mainController;
                    schedule(new Runnable() {
                        @Override
                        public void run() {
                            networkMgr.connectTrade();
                        }
                    }, 0);
                } else if (state.tradeReqStatus == ConnectionState.Connected && !StringUtils.isEmpty(state.mailAddress)) {
                    // The completed login becomes the linked trade account (hasAccountLink): the
                    // settings screen shows it and offers its logout, RootMXViewCtrl logs it in again
                    // after a stop, and a password change of the same id updates it.
                    state.secretQuestion = state.mailAddress;
                    state.secretAnswer = state.mailPass;
                    // The login's reply has given the info-base credential: the quote stream logs in.
                    requestInfoLogin(0);
                }
                break;
            default:
                break;
        }
    }

    /** Asks for the info stream's login (NetworkMgr.connect) after delaySeconds, when it has credentials. */
    private void requestInfoLogin(int delaySeconds) {
        final app.quote3.NetworkMgr networkMgr = this.mainController;
        // Checked now and again when the task runs, since the login can be gone by then.
        if (networkMgr == null || !networkMgr.hasInfoLogin()) {
            return;
        }
        schedule(new Runnable() {
            @Override
            public void run() {
                if (networkMgr.hasInfoLogin()) {
                    networkMgr.connect(false);
                }
            }
        }, Math.max(delaySeconds, 0) * 1000L);
    }

    /**
     * A channel that has moved to Connecting gets its login step after delaySeconds; the step
     * itself checks that the status is still Connecting, so a cancelled request does nothing.
     */
    private void scheduleLogin(ConnectionState status, int action, int delaySeconds) {
        if (status != ConnectionState.Connecting) {
            return;
        }
        // The delay is the channel's level in seconds, so level 8 waits 8000 ms.
        schedule(new LoginRetryTask(this, action), Math.max(delaySeconds, 0) * 1000L);
    }

    /** Runs the step on the login timer after delayMillis. */
    private void schedule(final Runnable step, long delayMillis) {
        // Synchronized so that concurrent callers create only one timer.
        synchronized (this) {
            if (this.loginTimer == null) {
                // The single timer thread runs the steps one at a time in due order, so a slow
                // step holds back the later ones.
                this.loginTimer = new Timer("AppCoreLogin");
            }
            this.loginTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // An exception would cancel the shared timer and with it every later login.
                    try {
                        step.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * LoginRetryTask action 10: the equity trade login, the one channel whose login step is not
     * written out in LoginRetryTask. NetworkMgr.connectTrade itself goes on only while the trade
     * request is Connecting, as the other steps check their channel's status. GUESS: action 10
     * is scheduled nowhere in the tree (onChange starts the equity login at once).
     */
    public void handleScheduledAction() {
        if (this.mainController != null) {
            this.mainController.connectTrade();
        }
    }

    /**
     * An event from a network channel: a result or error code with its message and server code.
     * The user is shown the message, with the server's code after it, in the app's message
     * dialog; an event with neither (a stream that has connected) shows nothing.
     */
    public void notifyEvent(int code, String message, String sysCode) {
        // Every event is logged, including those that show nothing.
        Logger.logInfo("AppCoreDelegate", "Network event %d: %s %s", code, message, sysCode);
        MessageHelper.showMessageIfNotBlank(MessageHelper.buildMessage(sysCode, message, false));
    }
}
