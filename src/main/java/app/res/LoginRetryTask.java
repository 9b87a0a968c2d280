/*
 * Carries out one connection or navigation step in run(), chosen by an integer action code fixed
 * at construction, against the NetworkMgr, state store and current activity reached through an
 * AppCoreDelegate. Stream codes try a login only while the matching connection status is
 * Connecting, switch it to Send first, and report a failed attempt back to NetworkMgr; then each
 * doubles its own delay value, capped at 60. Navigation codes cast the tracked activity to
 * RootMXViewCtrl and open a screen, and code 4 pops OTP, password and MxBaseFragment pages off the
 * fragment stack.
 */
package app.res;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.ui.ChangePasswordFragment;
import app.changepwd.OtpFragment;
import app.activity.BaseActivity;
import app.config.ScreenSettings;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.util2.Logger;
import app.base.MxBaseFragment;
import viewactions.FragmentNavigationTask;
import app.quote3.NetworkMgr;
import common.Global;
import app.common.WebUrlBuilder;
import app.quote2.StreamSession;
import timer.HeartbeatTimer;
import app.trading.TradingClient;
import app.base2.ViewUpdateTask;
import app.util.MarketUtils;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import java.util.List;
import java.util.Locale;

/**
 * Keeps no state beyond its two final fields, so one instance can run more than once, and each run
 * reads everything fresh from the delegate.
 */
public final class LoginRetryTask implements Runnable {

    public final AppCoreDelegate delegate;
    /**
     * Selects the branch in run(): 0 to 14 each have their own case, and any other value, negative
     * ones included, falls to the default.
     */
    public final int action;

    public LoginRetryTask(AppCoreDelegate delegate, int action) {
        this.action = action;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Codes 0, 1 and 2 each log out one stream and change no delay value.
                NetworkMgr networkMgr = delegate.mainController;
                networkMgr.logoutInfoStreamWithState(false, true);
                break;
            }
            case 1: {
                NetworkMgr networkMgr = delegate.mainController;
                networkMgr.logoutCcogInfoStream(false);
                break;
            }
            case 2: {
                NetworkMgr networkMgr = delegate.mainController;
                networkMgr.logoutFreeInfoStream(Boolean.FALSE);
                break;
            }
            case 3: {
                NetworkMgr v = delegate.mainController;
                // Checking for Connecting and then switching to Send means a second run while a
                // login is still outstanding only raises the delay.
                if (v.stateHolder.ccogInfoConnStatus == ConnectionState.Connecting) {
                    v.stateHolder.setCCOGInfoConnStatus(ConnectionState.Send);
                    String username = v.stateHolder.cardType;
                    String password = v.stateHolder.cardNo;
                    String connectionType = v.settings.getConnectionType();
                    ScreenSettings settings = v.settings;
                    // Builds "MO", the connection type, app name, region code, "_A" and the OS
                    // version; type X, app app1, region HK and OS 14 give MOX_app1_HK_A14, and
                    // Locale.US keeps the format independent of the device locale.
                    String clientId = String.format(Locale.US, "MO%s_", connectionType) + settings.appName + '_' + settings.regionCode + "_A" + settings.osVersion;
                    int r;
                    // When soundEnabled is false no login is tried and r becomes 11, so the
                    // failure report below runs.
                    if (v.settings.soundEnabled) {
                        Logger.logInfo("NetworkMgr", "connecting CCOG InfoStream...");
                        // The stream is built once and reused on later runs, but its host and port
                        // are still reassigned below on every run.
                        if (v.ccogInfoStream == null) {
                            WebUrlBuilder urlConfig = v.urlConfig;
                            StreamSession newStream = new StreamSession(urlConfig.ccogInfoPort, urlConfig.ccogInfoDomain);
                            v.ccogInfoStream = newStream;
                            newStream.session = v;
                            // replaces any previous heartbeat timer with a fresh one
                            HeartbeatTimer timer = newStream.heartbeatTimer;
                            if (timer != null) {
                                timer.callback = null;
                                newStream.heartbeatTimer = null;
                            }
                            // A fresh HeartbeatTimer is created with the stream itself as its
                            // callback.
                            if (newStream.heartbeatTimer == null) {
                                (newStream.heartbeatTimer = new HeartbeatTimer(30, false)).callback = newStream;
                            }
                        }

                        StreamSession stream = v.ccogInfoStream;
                        stream.loginName = v.urlConfig.ccogInfoDomain;
                        stream.port = v.urlConfig.ccogInfoPort;
                        stream.configure(v.stateHolder.logPath);
                        StreamSession loginStream = v.ccogInfoStream;
                        loginStream.isFreeStream = false;
                        loginStream.infoStreamOption = v.settings.ccogStreamOption;
                        String apiKey = v.stateHolder.apiKey;
                        // The request id is taken only after login() returns true; r = 1 marks
                        // success and skips the failure report.
                        if (loginStream.login(2, username, password, clientId, null)) {
                            v.ccogLoginRequestId = v.nextRequestId(null);
                            r = 1;
                        } else {
                            r = 11;
                        }
                    } else {
                        r = 11;
                    }

                    if (r != 1) {
                        // Any r other than 1 goes to onCcogStreamStatus with the current stream,
                        // which is null when soundEnabled was false and no stream was ever built.
                        v.onCcogStreamStatus(v.ccogInfoStream, r, "CCOG Login call Fail", null);
                    }
                }

                // doubles the retry delay, capped at 60
                delegate.stateStore.cfgLevel = Math.min(delegate.stateStore.cfgLevel * 2, 60);
                break;
            }
            case 4: {
                // The tracked activity must be a RootMXViewCtrl; its support FragmentManager
                // supplies both the fragment list and one transaction shared by every removal.
                RootMXViewCtrl viewCtrl = (RootMXViewCtrl) delegate.activityTracker;
                FragmentManager fragmentManager = viewCtrl.getSupportFragmentManager();
                FragmentTransaction forgetFragment = fragmentManager.beginTransaction();
                List list = fragmentManager.getFragments();
                boolean useAnim = false;
                Fragment accountFragment = null;

                // removes the account-related fragments from the top of the stack
                for (int index = list.size() - 1; index >= 0; index--) {
                    Fragment fragment = (Fragment) list.get(index);
                    if (!(fragment instanceof MxBaseFragment) && !(fragment instanceof OtpFragment) && !(fragment instanceof ChangePasswordFragment)) {
                        accountFragment = fragment;
                        break;
                    }

                    // Each removed fragment gets a navigation task posted to the UI thread and a
                    // popPage on the controller before it joins the transaction.
                    MarketUtils.runOnUiThread(new FragmentNavigationTask(viewCtrl, fragment, false, 1));
                    viewCtrl.popPage();
                    // setCustomAnimations applies only to operations added after it, so it is set
                    // once, before the first remove.
                    if (!useAnim) {
                        forgetFragment.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                    }

                    forgetFragment.remove(fragment);
                    useAnim = true;
                }

                // Commits only when at least one fragment was removed, so an unchanged stack leads
                // to no commit.
                if (useAnim) {
                    forgetFragment.commit();
                }

                // The fragment that stopped the walk, if any, gets a ViewUpdateTask on the UI
                // thread; an empty list leaves it null and skips this step.
                if (accountFragment != null) {
                    MarketUtils.runOnUiThread(new ViewUpdateTask(accountFragment, true, 3));
                }
                break;
            }
            case 5: {
                NetworkMgr v = delegate.mainController;
                if (v.stateHolder.g2StreamConnStatus == ConnectionState.Connecting) {
                    v.stateHolder.setG2StreamConnStatus(ConnectionState.Send);
                    int r;
                    // With no g2Client, r stays 1, so no failure is reported and the status is
                    // left at Send.
                    if (v.g2Client != null) {
                        Logger.logInfo("NetworkMgr", "connecting G2Stream...");
                        // The request id is stored before sending, so it is recorded even when
                        // sendLoginStream returns false and r becomes 6.
                        int requestId = v.g2LoginRequestId = v.nextRequestId(null);
                        // The stream is rebuilt from the highest sequence number seen so far.
                        if (!v.g2Client.sendLoginStream(requestId, app.config.TradeDataStore.getInstance().highestValue, -1)) {
                            r = 6;
                        } else {
                            r = 1;
                        }
                    } else {
                        r = 1;
                    }

                    if (r != 1) {
                        v.onG2StreamStatus(r, null);
                    }
                }

                // Each stream code doubles its own delay field whether or not a login was tried: 8
                // becomes 16, then 32, then 60 rather than 64, and stays at 60; 0 stays 0.
                delegate.stateStore.orderLevel = Math.min(delegate.stateStore.orderLevel * 2, 60);
                break;
            }
            case 6: {
                // Codes 6, 11, 14 and the default only navigate and do nothing when no activity is
                // tracked; a tracked activity that is not a RootMXViewCtrl throws
                // ClassCastException.
                BaseActivity activity = delegate.activityTracker;
                if (activity != null) {
                    ((RootMXViewCtrl) activity).navigateTo(Screen.LoginEquity, null);
                }
                break;
            }
            case 7: {
                NetworkMgr networkMgr = delegate.mainController;
                // Codes 7 and 8 run the same steps: they reconnect the info stream and double
                // quoteLevel.
                networkMgr.connectInfoStream();
                delegate.stateStore.quoteLevel = Math.min(delegate.stateStore.quoteLevel * 2, 60);
                break;
            }
            case 8: {
                NetworkMgr networkMgr = delegate.mainController;
                networkMgr.connectInfoStream();
                delegate.stateStore.quoteLevel = Math.min(delegate.stateStore.quoteLevel * 2, 60);
                break;
            }
            case 9: {
                NetworkMgr v = delegate.mainController;
                if (v.stateHolder.freeInfoConnStatus == ConnectionState.Connecting) {
                    v.stateHolder.setFreeInfoConnStatus(ConnectionState.Send);
                    String username = v.settings.sessionId;
                    // This String.format uses the default locale, unlike the Locale.US call in
                    // code 3.
                    String deviceKey = String.format("MO%s_", v.settings.getConnectionType());
                    String dc = "TCAPP";
                    // When pixelFormat is 1 the app name replaces TCAPP; otherwise MOX_, TCAPP,
                    // region HK and OS 14 give MOX_TCAPP_HK_I14.
                    if (v.settings.pixelFormat == 1) {
                        dc = v.settings.appName;
                    }

                    String clientId = String.format("%s%s_%s_I%s", deviceKey, dc, v.settings.regionCode, v.settings.osVersion);
                    Logger.logInfo("NetworkMgr", "connecting FreeInfoStream...");
                    int r;
                    if (v.settings.soundEnabled) {
                        // Built once with the backup port, freeInfoStreamMode and backup host; no
                        // heartbeat timer is set up in this branch.
                        if (v.freeInfoStream == null) {
                            WebUrlBuilder urlConfig = v.urlConfig;
                            (v.freeInfoStream = new StreamSession(urlConfig.backupPort, v.stateHolder.freeInfoStreamMode, urlConfig.backupHost)).session = v;
                        }

                        StreamSession stream = v.freeInfoStream;
                        stream.loginName = v.urlConfig.backupHost;
                        stream.port = v.urlConfig.backupPort;
                        stream.configure(v.stateHolder.logPath);
                        StreamSession loginStream = v.freeInfoStream;
                        loginStream.isFreeStream = true;
                        String apiKey = v.stateHolder.apiKey;
                        // The literal TCAPP goes in the password position, and the stream is
                        // marked as the free stream just above.
                        if (loginStream.login(2, username, "TCAPP", clientId, null)) {
                            v.freeInfoLoginRequestId = v.nextRequestId(null);
                            r = 1;
                        } else {
                            r = 11;
                        }
                    } else {
                        r = 11;
                    }

                    if (r != 1) {
                        v.onFreeStreamStatus(v.freeInfoStream, r, "FreeInfo Login call Fail", null, null);
                    }
                }

                delegate.stateStore.tradeLevel = Math.min(delegate.stateStore.tradeLevel * 2, 60);
                break;
            }
            case 10: {
                // Code 10 leaves all of its work to the delegate's handleScheduledAction and
                // changes no delay value.
                delegate.handleScheduledAction();
                break;
            }
            case 11: {
                BaseActivity activity = delegate.activityTracker;
                if (activity != null) {
                    ((RootMXViewCtrl) activity).navigateTo(Screen.Main, null);
                }
                break;
            }
            case 12: {
                NetworkMgr v = delegate.mainController;
                if (v.stateHolder.g2ffConnStatus == ConnectionState.Connecting) {
                    v.stateHolder.setG2ffConnStatus(ConnectionState.Send);
                    // The client is created once, with identity fields from settings and
                    // NetworkMgr as its listener; host, port, channel and account type are reset
                    // below on every run.
                    if (v.g2FfSession == null) {
                        v.g2FfSession = new TradingClient("FF");
                        TradingClient client = v.g2FfSession;
                        client.appName = v.settings.getConnectionType();
                        client.appVersion = v.settings.regionCode;
                        client.osVersion = v.settings.osVersion;
                        client.devBrand = v.settings.deviceModel;
                        client.listener = v;
                    }

                    TradingClient session = v.g2FfSession;
                    String url = v.urlConfig.periodInfoUrl;
                    int port = v.urlConfig.tradePort;
                    int marketType = NetworkMgr.toMarketType(v.stateHolder.clientType);
                    // Account type is 2 when screenType has ordinal 0 and 3 otherwise; 2 also sets
                    // the process-wide Global.marketCode to HK, and 3 sets it to null.
                    int accountType = v.settings.screenType.ordinal() == 0 ? 2 : 3;
                    session.host = url;
                    session.port = port;
                    session.channelType = marketType;
                    session.accountType = accountType;
                    Global.marketCode = accountType == 2 ? "HK" : null;
                    Logger.logInfo("NetworkMgr", "connecting G2FF...");
                    v.g2FfSession.connect(v.stateHolder.accountType, v.stateHolder.ftpHost, v.stateHolder.ftpUser, v.stateHolder.ftpPass, v.stateHolder.apiKey, v.stateHolder.accountNo, v.stateHolder.subAccount);
                    // ftpPass is cleared right after connect, so a later run of this code passes
                    // null for it until it is set again.
                    v.stateHolder.ftpPass = null;
                }

                delegate.stateStore.infoLevel = Math.min(delegate.stateStore.infoLevel * 2, 60);
                break;
            }
            case 13: {
                NetworkMgr v = delegate.mainController;
                if (v.stateHolder.g2sofConnStatus == ConnectionState.Connecting) {
                    v.stateHolder.setG2sofConnStatus(ConnectionState.Send);
                    if (v.g2SofSession == null) {
                        v.g2SofSession = new TradingClient("SOF");
                        TradingClient client = v.g2SofSession;
                        client.appName = v.settings.getConnectionType();
                        client.appVersion = v.settings.regionCode;
                        client.osVersion = v.settings.osVersion;
                        client.devBrand = v.settings.deviceModel;
                        client.listener = v;
                    }

                    TradingClient session = v.g2SofSession;
                    String url = v.urlConfig.stockOptsDomain;
                    int port = v.urlConfig.quotePort;
                    int marketType = NetworkMgr.toMarketType(v.stateHolder.clientType);
                    int accountType = v.settings.screenType.ordinal() == 0 ? 2 : 3;
                    session.host = url;
                    session.port = port;
                    session.channelType = marketType;
                    session.accountType = accountType;
                    Global.marketCode = accountType == 2 ? "HK" : null;
                    Logger.logInfo("NetworkMgr", "connecting G2SOF...");
                    v.g2SofSession.connect(v.stateHolder.riskLevel, v.stateHolder.ftpPath, v.stateHolder.ftpFolder, v.stateHolder.apiUrl, v.stateHolder.apiKey, v.stateHolder.region, v.stateHolder.currency);
                    // Follows the same steps as code 12 with the SOF client; apiUrl is cleared
                    // after connect, so a later run passes null in its place.
                    v.stateHolder.apiUrl = null;
                }

                // This code doubles ccogLevel, while code 12 doubles infoLevel.
                delegate.stateStore.ccogLevel = Math.min(delegate.stateStore.ccogLevel * 2, 60);
                break;
            }
            case 14: {
                BaseActivity activity = delegate.activityTracker;
                if (activity != null) {
                    ((RootMXViewCtrl) activity).navigateTo(Screen.LoginDerivatives, null);
                }
                break;
            }
            default: {
                // Reached by every unlisted code, so an unknown value never throws; it opens the
                // stock-options login screen.
                BaseActivity activity = delegate.activityTracker;
                if (activity != null) {
                    ((RootMXViewCtrl) activity).navigateTo(Screen.LoginStockOpts, null);
                }
                break;
            }
        }
    }
}
