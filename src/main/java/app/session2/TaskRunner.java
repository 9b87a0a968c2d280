/*
 * Runs one periodic check, chosen by taskType, against a target object, so a single TimerTask
 * class serves many callers: login sessions, trading and client connections, app delegates, a
 * splash screen and several views and fragments. Each type must be paired with its matching target
 * class, because run() casts target without checking and a mismatch throws ClassCastException.
 * Branches read timestamps or counters on the target and then report through a listener, post work
 * to the UI thread or call one refresh method. Type 5 only starts the target Thread, and a Thread
 * that is started twice throws IllegalThreadStateException.
 */
package app.session2;

import androidx.activity.k_2;
import androidx.viewpager2.widget.ViewPager2;

import app.account.ui.AccountPanel;

import app.session.ClientSession;
import app.session.SessionStatus;

import app.trading.TradingClient;

import app.res.AppBaseDelegate;
import app.res.StringResIds;

import app.config.SessionState;

import app.model2.Venue;

import app.forms.PortfolioFragment;

import app.cryptobox.CryptoBoxFragment;

import app.model3.Quote2;

import app.watchlist.edit.WatchlistFragment;

import app.settings.ProfileFragment;

import app.chart.ui.ChartTimeListAdapter;

import app.caldalio.CaldaLioFragment;

import app.quote4.QuoteFragment;
import app.quote4.QuoteTLogFragment;

import app.model4.ModelBase;

import app.calendar.ViewUpdater;

import app.activity.SplashClickListener;

import app.table.TableRow;

import app.login.StatusUpdateTask;

import app.ui.refresh.DispatchListener;

import app.util.MarketUtils;

import app.math.Conversions;

import app.layout.DateUtils;

import app.common.MessageHelper;
import app.base2.DialogButtonInfo;

import app.quote3.MarketConfig;
import app.quote3.NetworkMgr;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;

import app.trade.message.TradeMessage;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicomponent.UCMTCMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

import app.util2.Logger;

import app.text.StringUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimerTask;

import app.flags.BitFlags;

public final class TaskRunner extends TimerTask {
    public static final int TYPE_NONE = 0;
    /**
     * Chooses the branch in run(). Values 0 to 19 each have their own branch, and any other value
     * falls to the CaldaLioFragment default.
     */
    public int taskType;
    /**
     * The object the chosen branch casts and acts on; it is fixed at construction, while taskType
     * stays writable.
     */
    public final Object target;

    public TaskRunner(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        ConnectionState connectionState;
        int type = this.taskType;
        if (type == 0) {
            Object sessionTarget = this.target;
            LoginSession loginSession = (LoginSession) sessionTarget;
            // Stream states 5, 1 and 2 cancel this task for good. A null lastActivity just skips
            // the tick.
            if (loginSession.streamState == 5 || loginSession.streamState == 1 || loginSession.streamState == 2) {
                cancel();
            } else if (loginSession.lastActivity != null) {
                long idleSeconds = 0;
                Date date = new Date();
                try {
                    // Idle time is counted in whole seconds: 90,500 ms since lastActivity gives
                    // 90. The exception path leaves it at 0, so no timeout is reported for that
                    // tick.
                    idleSeconds = (date.getTime() - ((LoginSession) sessionTarget).lastActivity.getTime()) / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The check repeats on every run while the session stays idle, so onTradeResponse
                // with code 15 and a null message can fire many times.
                if (idleSeconds > loginSession.streamTimeout) {
                    NetworkMgr networkMgr = loginSession.listener;
                    if (networkMgr != null) {
                        networkMgr.onTradeResponse(15, (TradeMessage) null);
                    }
                }
                // Integer.MIN_VALUE turns the countdown off. Otherwise it drops by one per run;
                // once it goes below zero it is reset to 60 and the host of messagePath is
                // resolved. Starting from 0, the next run gives -1, resolves and resets, so
                // resolution then recurs every 61 runs.
                if (loginSession.sessionTimeout == Integer.MIN_VALUE) {
                    return;
                }
                loginSession.sessionTimeout--;
                if (loginSession.sessionTimeout < 0) {
                    loginSession.sessionTimeout = 60;
                    String messagePath = loginSession.messagePath;
                    if (!StringUtils.isEmpty(messagePath)) {
                        ArrayList addresses = new ArrayList();
                        try {
                            // The DNS lookup happens inside run() and may block it. Each failure
                            // is only printed, leaving the address list partly filled or empty.
                            InetAddress[] allByName = InetAddress.getAllByName(new URL(messagePath).getHost());
                            for (int index = 0; index < allByName.length; index++) {
                                addresses.add(allByName[index].getHostAddress());
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (type == 1) {
            TradingClient tradingClient = (TradingClient) this.target;
            Date elapsed;
            if (tradingClient.lastActivityTime != DateUtils.newDate()) {
                // elapsed holds a duration, not a time of day: its millisecond value is the gap
                // since lastActivityTime.
                elapsed = new Date(DateUtils.now().getTime() - tradingClient.lastActivityTime.getTime());
            } else {
                elapsed = DateUtils.newDate();
            }
            int state = BitFlags.ordinal(tradingClient.state);
            String logTag = tradingClient.logTag;
            // States 1 and 3 have a 30,000 ms limit that reports result 8 and then disconnects.
            // State 4 has the same limit but reports 9 and stays connected. The comparison is
            // strict, so exactly 30,000 ms does not time out.
            if (state == 1 || state == 3) {
                if (elapsed.getTime() > 30000) {
                    Logger.logDebug(logTag, "G2FF Login >> Timeout: Over %d Seconds...", 30);
                    NetworkMgr loginListener = tradingClient.listener;
                    if (loginListener != null) {
                        loginListener.onLoginResult(tradingClient, 8, null);
                    }
                    tradingClient.disconnect();
                    return;
                }
                return;
            } else if (state == 4 && elapsed.getTime() > 30000) {
                Logger.logDebug(logTag, "G2FF Req >> Timeout: Over %d Seconds...", 30);
                NetworkMgr requestListener = tradingClient.listener;
                if (requestListener != null) {
                    requestListener.onLoginResult(tradingClient, 9, null);
                    return;
                }
                return;
            } else {
                return;
            }
        } else if (type == 2) {
            ClientSession clientSession = (ClientSession) this.target;
            // Without a connect start time no attempt is being timed, so nothing is checked.
            if (DateUtils.isEmpty(clientSession.connectStartTime)) {
                return;
            }
            SessionStatus sessionStatus = SessionStatus.NONE;
            String reason;
            long elapsedMs = DateUtils.millisSince(clientSession.connectStartTime);
            int state = BitFlags.ordinal(clientSession.state);
            // State 1 is measured against responseTimeoutMs, and states 2 and 3 against
            // connectTimeoutMs; other states never time out here. With connectTimeoutMs 10,000 and
            // 12,000 ms elapsed in state 2, the result is LOGIN_FAIL with reason "Fail to access
            // Server 12000 ms".
            if (state == 1 && elapsedMs > clientSession.responseTimeoutMs) {
                sessionStatus = SessionStatus.ERR_TIMEOUT_RECV;
                reason = String.format(Locale.US, "Recv Timeout %d ms", Long.valueOf(elapsedMs));
            } else if ((state == 2 || state == 3) && elapsedMs > clientSession.connectTimeoutMs) {
                sessionStatus = SessionStatus.LOGIN_FAIL;
                reason = String.format(Locale.US, "Fail to access Server %d ms", Long.valueOf(elapsedMs));
            } else {
                reason = null;
            }
            if (sessionStatus != SessionStatus.NONE) {
                Logger.logInfo("a", String.format(Locale.US, "Disconnected - %s", reason));
                // The session is disconnected before the listener hears the status, so the
                // listener sees it already closed.
                clientSession.disconnect();
                clientSession.notifyListener(sessionStatus, reason, null);
            }
        } else if (type == 3) {
            AppBaseDelegate appBaseDelegate = (AppBaseDelegate) this.target;
            // The first run only stamps lastReconnectCheck; later runs act at most once per 60
            // seconds.
            if (!DateUtils.isEmpty(appBaseDelegate.lastReconnectCheck)) {
                // Multiplying secondsSince by -1.0 and testing below -60.0 means more than 60
                // seconds have passed; 75 seconds gives -75. A reconnect is tried only when the
                // info connection has ended or is still connected. The timestamp is reset first,
                // so the next attempt waits another 60 seconds.
                if (DateUtils.secondsSince(appBaseDelegate.lastReconnectCheck) * -1.0 < -60.0 && ((connectionState = appBaseDelegate.stateStore.infoConnStatus) == ConnectionState.End || connectionState == ConnectionState.Connected)) {
                    appBaseDelegate.lastReconnectCheck = DateUtils.now();
                    // With SessionState.defaultConnected only the status is set to Connecting;
                    // otherwise the main controller is asked to connect.
                    if (SessionState.defaultConnected) {
                        appBaseDelegate.stateStore.setInfoConnStatus(ConnectionState.Connecting);
                    } else {
                        appBaseDelegate.mainController.connect(false);
                    }
                }
            } else {
                appBaseDelegate.lastReconnectCheck = DateUtils.now();
            }
        } else if (type == 4) {
            AppCoreDelegate appCoreDelegate = (AppCoreDelegate) this.target;
            Date now = DateUtils.now();
            if (!DateUtils.isEmpty(appCoreDelegate.lastTick)) {
                // The offset is the wall-clock time since the previous tick. It is added to every
                // venue's server time so each clock keeps running between server updates; ticks
                // 1,250 ms apart move a srvTime of 5,000 ms to 6,250 ms.
                long offset = now.getTime() - appCoreDelegate.lastTick.getTime();
                SessionState sessionState = appCoreDelegate.stateStore;
                HashMap symbolInfos = sessionState.symbolInfos;
                // Iteration holds the map's monitor. Code that changes symbolInfos must hold the
                // same lock, or the loop can throw ConcurrentModificationException.
                synchronized (symbolInfos) {
                    for (String symbol : (Set<String>) sessionState.symbolInfos.keySet()) {
                        Venue venue = (Venue) sessionState.symbolInfos.get(symbol);
                        if (venue != null && !DateUtils.isEmpty(venue.srvTime)) {
                            venue.setSrvTime(new Date(venue.srvTime.getTime() + offset));
                        }
                    }
                }
            }
            // lastTick and now go to DateUtils.copyDate on every run, including a first run in
            // which no venue is shifted.
            DateUtils.copyDate(appCoreDelegate.lastTick, now, false);
        } else if (type == 5) {
            ((Thread) this.target).start();
        } else if (type == 6) {
            UCMTCMiniView miniView = (UCMTCMiniView) this.target;
            // Updates are coalesced: several increments of updateCount between runs cause a single
            // UI post, and nothing is posted while a draw is in progress. The count is cleared
            // before posting.
            if (!miniView.drawing && miniView.updateCount > 0) {
                miniView.updateCount = 0;
                MarketUtils.runOnUiThread(new k_2(12, this));
            }
        } else if (type == 7) {
            PortfolioFragment portfolioFragment = (PortfolioFragment) this.target;
            portfolioFragment.reloadAccount();
        } else if (type == 8) {
            CryptoBoxFragment cryptoBoxFragment = (CryptoBoxFragment) this.target;
            Date lastRefresh = cryptoBoxFragment.lastRefresh;
            // A null lastRefresh gives -1, which never passes the 60,000 ms test, so re-queueing
            // the quote's ricList waits until lastRefresh is non-null.
            if ((lastRefresh != null ? DateUtils.millisSince(lastRefresh) : -1) > 60000) {
                cryptoBoxFragment.lastRefresh = DateUtils.now();
                Quote2 currentQuote = cryptoBoxFragment.currentQuote;
                if (currentQuote != null && currentQuote.ricList.size() > 0) {
                    cryptoBoxFragment.queueSymbols(cryptoBoxFragment.currentQuote.ricList);
                }
            }
            // busy keeps later ticks from starting processPending again. It is only set here, so
            // it has to be cleared before processing can run again.
            if (!cryptoBoxFragment.busy) {
                cryptoBoxFragment.busy = true;
                cryptoBoxFragment.processPending();
            }
        } else if (type == 9) {
            WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
            int defaultIndex = WatchlistFragment.defaultIndex;
            watchlistFragment.requestConnectedData();
        } else if (type == 10) {
            UCStatusView statusView = (UCStatusView) this.target;
            statusView.updateModeLabel();
        } else if (type == 11) {
            UCChartMiniView.processUpdates((UCChartMiniView) this.target);
        } else if (type == 12) {
            SplashBaseActivity splashBaseActivity = (SplashBaseActivity) this.target;
            // Nothing happens until the activity has an appCore and is ready. With no connection
            // keys the splash counts as done at once.
            if (splashBaseActivity.appCore != null && splashBaseActivity.ready) {
                Boolean done;
                if (splashBaseActivity.connectionKeys.size() == 0) {
                    done = Boolean.TRUE;
                } else {
                    // infoMode forces tradingAllowed to true regardless of the market
                    // configuration.
                    boolean tradingAllowed = MarketConfig.isTradingUser() || MarketConfig.canTrade(false);
                    if (SplashBaseActivity.infoMode) {
                        tradingAllowed = true;
                    }
                    Integer total;
                    Integer connectedCount = 0;
                    Integer finishedCount = 0;
                    synchronized (splashBaseActivity.connectionKeys) {
                        total = splashBaseActivity.connectionKeys.size();
                        Iterator it = splashBaseActivity.connectionKeys.iterator();
                        while (it.hasNext()) {
                            AppSettingKey key = (AppSettingKey) it.next();
                            ConnectionState keyState = ConnectionState.None;
                            // A key whose ordinal is not listed keeps keyState at None and is left
                            // out of both counts, though it still counts toward total.
                            switch (key.ordinal()) {
                                case 32:
                                    keyState = splashBaseActivity.stateStore.infoConnStatus;
                                    break;
                                case 33:
                                    keyState = splashBaseActivity.stateStore.freeInfoConnStatus;
                                    break;
                                case 35:
                                    keyState = splashBaseActivity.stateStore.cfgInfoStatus;
                                    break;
                                case 36:
                                    // The G2FF status counts only when the order manager has
                                    // trading enabled; otherwise the key is treated as Connected.
                                    keyState = splashBaseActivity.appCore.orderManager.tradeEnabled ? splashBaseActivity.stateStore.cfgG2ffStatus : ConnectionState.Connected;
                                    break;
                                case 38:
                                    // Likewise the trade config status counts only for users
                                    // allowed to trade.
                                    keyState = tradingAllowed ? splashBaseActivity.stateStore.cfgTradeStatus : ConnectionState.Connected;
                                    break;
                                case 39:
                                    keyState = splashBaseActivity.stateStore.cfgInfoStsStatus;
                                    break;
                                case 40:
                                    keyState = splashBaseActivity.stateStore.cfgInfoTrStatus;
                                    break;
                                case 41:
                                    keyState = splashBaseActivity.stateStore.cfgRicMappingStatus;
                                    break;
                                case 42:
                                    keyState = splashBaseActivity.stateStore.cfgSpreadTableStatus;
                                    break;
                                case 50:
                                    keyState = splashBaseActivity.stateStore.cfgNewsStatus;
                                    break;
                                case 54:
                                    keyState = splashBaseActivity.stateStore.cfgHomeStatus;
                                    break;
                                case 55:
                                    keyState = splashBaseActivity.stateStore.cfgDataStatus;
                                    break;
                            }
                            if (keyState != ConnectionState.None) {
                                Boolean connected = keyState == ConnectionState.Connected;
                                // End counts as finished but not as connected, so a key that gave
                                // up lets the splash finish without succeeding.
                                Boolean finished = connected || keyState == ConnectionState.End;
                                if (connected) {
                                    connectedCount = Integer.valueOf(connectedCount.intValue() + 1);
                                }
                                if (finished) {
                                    finishedCount = Integer.valueOf(finishedCount.intValue() + 1);
                                }
                            }
                        }
                    }
                    // Progress is the connected share of all keys, and total is non-zero here
                    // because an empty key set was handled above. With 3 of 4 connected the result
                    // is 75.0, shown as "75.0%", with 75 as the integer value.
                    double percent = (double) connectedCount.intValue() / (double) total.intValue() * 100.0d;
                    String format = String.format(Locale.US, "%.1f%%", Double.valueOf(percent));
                    int intValue = (int) percent;
                    String textColor;
                    // The text colour is black or white as an ARGB string. With themeOverride it
                    // is black unless authMode is EMP; without it, it is black only for JMC and
                    // SB.
                    if (splashBaseActivity.appInfo.themeOverride) {
                        textColor = splashBaseActivity.stateStore.authMode != BrokerCode.EMP ? "#FF000000" : "#FFFFFFFF";
                    } else {
                        BrokerCode broker = splashBaseActivity.stateStore.authMode;
                        if (broker != BrokerCode.JMC && broker != BrokerCode.SB) {
                            textColor = "#FFFFFFFF";
                        } else {
                            textColor = "#FF000000";
                        }
                    }
                    MarketUtils.runOnActivity(new StatusUpdateTask(splashBaseActivity, textColor, format, intValue), splashBaseActivity);
                    splashBaseActivity.allFinished = finishedCount == total;
                    splashBaseActivity.allConnected = connectedCount == total;
                    done = Boolean.valueOf(splashBaseActivity.allFinished || splashBaseActivity.allConnected);
                }
                if (done.booleanValue()) {
                    splashBaseActivity.stopCheckTimer();
                    if (splashBaseActivity.allConnected) {
                        if (!StringUtils.isEmpty(splashBaseActivity.appInfo.regionCode)) {
                            String separator;
                            if (splashBaseActivity.appInfo.regionCode.split("\\.").length == 2) {
                                separator = ".0.";
                            } else {
                                separator = ".";
                            }
                            int minResult = SplashBaseActivity.compareVersion(splashBaseActivity.appInfo.minVersion, Conversions.removeAll(splashBaseActivity.appInfo.regionCode, ")").replace("(", separator));
                            int latestResult = SplashBaseActivity.compareVersion(splashBaseActivity.appInfo.latestVersion, Conversions.removeAll(splashBaseActivity.appInfo.regionCode, ")").replace("(", separator));
                            // A -1 against minVersion shows a one-button upgrade alert and stops
                            // without proceeding. A -1 against latestVersion offers later or now
                            // through SplashClickListener codes 2 and 3. Otherwise the splash
                            // proceeds.
                            if (minResult == -1) {
                                MessageHelper.showAlert(MarketUtils.getStringRes(StringResIds.MSG_APP_VERSION_TOO_OLD), "", new DialogButtonInfo(MarketUtils.getStringRes(StringResIds.MSG_APP_VERSION_UPGRADE), 0, new SplashClickListener(splashBaseActivity, 1)), null, null, null, null);
                                return;
                            } else if (latestResult == -1) {
                                MessageHelper.showConfirm(MarketUtils.getStringRes(StringResIds.MSG_NEW_VERSION_FOUND), MarketUtils.getStringRes(StringResIds.MSG_NEW_VERSION_UPGRADE), "", true, MarketUtils.getStringRes(StringResIds.BTN_LATER), MarketUtils.getStringRes(StringResIds.BTN_NOW), new SplashClickListener(splashBaseActivity, 2), new SplashClickListener(splashBaseActivity, 3));
                                return;
                            }
                        }
                        splashBaseActivity.proceed();
                    } else if (splashBaseActivity.allFinished) {
                        // Reached when every key has finished but not all have connected. The
                        // message depends on networkAvailable, and retry goes through
                        // DispatchListener 11.
                        splashBaseActivity.stopCheckTimer();
                        MessageHelper.showAlert(MarketUtils.getStringRes(!splashBaseActivity.appInfo.networkAvailable ? StringResIds.MSG_NO_INTERNET : StringResIds.MSG_SERVER_CONFIG_ERROR), "", new DialogButtonInfo(MarketUtils.getStringRes(StringResIds.LBL_RETRY), 0, new DispatchListener(11, splashBaseActivity)), null, null, null, null);
                    }
                }
            }
        } else if (type == 13) {
            // Page swiping is off while a mini chart is being touched, and the setter is called
            // only when the value changes.
            boolean inputEnabled = !UCChartMiniView.isTouching;
            ViewPager2 viewPager2 = (ViewPager2) ((QuoteFragment) this.target).views.extraJ;
            if (!(viewPager2 == null || inputEnabled == viewPager2.isUserInputEnabled())) {
                viewPager2.setUserInputEnabled(inputEnabled);
            }
        } else if (type != 14) {
            switch (type) {
                case 15:
                    AccountPanel otpFragment = (AccountPanel) this.target;
                    int accountInitialState = AccountPanel.DEFAULT_MODE;
                    otpFragment.updateRequestButton();
                    return;
                case 16:
                    ProfileFragment profileFragment = (ProfileFragment) this.target;
                    profileFragment.updateVersionLabel();
                    return;
                case 17:
                    UCTLogTableView tLogTableView = (UCTLogTableView) this.target;
                    // Changes are batched: the counter is cleared and highlighting switched on
                    // before one UI update is posted, and nothing is posted while highlighting is
                    // already on.
                    if (tLogTableView.changeCount > 0 && !tLogTableView.highlightEnabled) {
                        tLogTableView.changeCount = 0;
                        tLogTableView.highlightEnabled = true;
                        MarketUtils.runOnUiThread(new ViewUpdater(6, this));
                        return;
                    }
                    return;
                case 18:
                    ChartTimeListAdapter chartTimeListAdapter = (ChartTimeListAdapter) this.target;
                    if (chartTimeListAdapter.cachedCount > 0 && !chartTimeListAdapter.updating) {
                        chartTimeListAdapter.cachedCount = 0;
                        Quote2 quoteData = chartTimeListAdapter.quoteData;
                        if (quoteData != null) {
                            int maxLogIndex = quoteData.maxLogIndex;
                            chartTimeListAdapter.latestIndex = maxLogIndex;
                            int count = 0;
                            // count spans the loaded log range inclusively: minLogIndex 101 and
                            // maxLogIndex 250 give 150, and a maxLogIndex of 0 or less gives 0.
                            // refresh() runs even without quote data.
                            if (maxLogIndex > 0) {
                                count = (maxLogIndex - quoteData.minLogIndex) + 1;
                            }
                            chartTimeListAdapter.fallbackCount = count;
                        }
                        chartTimeListAdapter.refresh();
                        return;
                    }
                    return;
                case 19:
                    app.changepwd.OtpFragment changePwdOtpFragment = (app.changepwd.OtpFragment) this.target;
                    int changePwdInitialState = app.changepwd.OtpFragment.INITIAL_STATE;
                    changePwdOtpFragment.updateRequestButton();
                    return;
                default:
                    CaldaLioFragment caldaLioFragment = (CaldaLioFragment) this.target;
                    TableRow detailLayout = CaldaLioFragment.detailLayout;
                    caldaLioFragment.refreshCountdown();
                    return;
            }
        } else {
            QuoteTLogFragment quoteTLogFragment = (QuoteTLogFragment) this.target;
            // pendingRefresh stops a second request while one is outstanding. It is set to whether
            // a request went out, so a failed attempt is tried again on the next run.
            if (!quoteTLogFragment.pendingRefresh) {
                boolean requested;
                Quote2 quote = quoteTLogFragment.quote;
                if (quote == null || StringUtils.isEmpty(quote.code)) {
                    requested = false;
                } else {
                    Quote2 current = quoteTLogFragment.quote;
                    int minLogIndex = current.minLogIndex;
                    // A minLogIndex of 1 or less leaves nothing older to fetch.
                    if (minLogIndex <= 1 || StringUtils.isEmpty(current.code)) {
                        requested = false;
                    } else {
                        // request at most the 5000 log entries before the oldest one loaded
                        int min = Math.min(minLogIndex, 5000);
                        // With minLogIndex 12,000 the request starts at 7,000 for 5,000 entries;
                        // with 3,000 it starts at 1 for 3,000 entries.
                        int startIndex = minLogIndex < 5000 ? 1 : minLogIndex - 5000;
                        String message = quoteTLogFragment.appDelegate.userProfile.buildTimeSalesUrl(quoteTLogFragment.quote.code, startIndex, min);
                        if (StringUtils.isEmpty(message)) {
                            requested = false;
                        } else {
                            ModelBase request = new ModelBase();
                            request.key = message;
                            // Priority 15 tags the reply as a trade log block (onPageDataWithOptions 14).
                            request.priority = 15;
                            request.setItem(quoteTLogFragment.quote.code);
                            quoteTLogFragment.sendTextMessage(request.key, request);
                            requested = true;
                        }
                    }
                }
                quoteTLogFragment.pendingRefresh = requested;
            }
        }
    }

    /**
     * Builds a type 19 task that refreshes the change-password OTP request button.
     */
    public TaskRunner(app.changepwd.OtpFragment fragment) {
        this(19, fragment);
    }

    /**
     * Builds a type 0 task, the idle and timeout check for a login session.
     */
    public TaskRunner(LoginSession session) {
        this(0, session);
    }
}
