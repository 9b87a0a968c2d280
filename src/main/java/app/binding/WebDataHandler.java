/*
 * Turns web replies into shared app state. dispatchResponse finds the pending request for a
 * Response by its id, takes a handler type from BitFlags.ordinal of the request priority, and
 * passes the payload to a handler method or an inline switch case. Handlers parse XML through the
 * config2 parser classes, or split line-based text on newlines, commas, carets and pipes. They
 * write into the SessionState, ScreenSettings, ItemRegistry and ProfileCache objects and the
 * static AppConfigLoader fields, and mostly call dispatch with an AppSettingKey only when a value
 * actually changes. Config handlers end by setting a ConnectionState status on SessionState, while
 * request-bound handlers post an Entity-family result to messageCenter carrying the request's
 * index, source, type and priority; after any handler, dispatchResponse logs the latency and
 * releases the subscription.
 */
package app.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import app.common.AppConfigLoader;
import app.common.ProfileCache;
import app.common.UserPrefs;
import app.common.WebUrlBuilder;
import app.config.ScreenSettings;
import app.config.ItemRegistry;
import app.config.SessionState;
import app.data.Queue2;
import app.data.Item;
import app.data.Entity;
import app.data.Record;
import app.data.Series;
import app.data.Message;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ChartPeriod;
import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.Region;
import app.flags.BitFlags;
import app.lang.Language;
import app.util2.Logger;
import app.util.MarketUtils;
import app.math.Conversions;
import app.math.EscapeTable;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import market.StringKeyedBundle;
import app.model2.Account;
import app.model2.Table;
import app.model2.Venue;
import app.model2.Security;
import net.rentarex.Response;
import app.order.Memo;
import app.config2.MainConfigHandler;
import app.config2.MessageHandler;
import app.config2.GroupParser;
import app.config2.NewsHeadlineHandler;
import app.config2.StockListHandler;
import app.config2.ServerConfigHandler;
import app.config2.ServerInfoHandler;
import app.config2.StockLookupHandler;
import app.config2.AdsStoryParser;
import parser.TradeConfigParser;
import app.config2.WatchlistProfileHandler;
import app.quote2.TimeRange;
import app.model3.Candle;
import app.model4.IndexedItem;
import app.model3.NewsGroup;
import app.model3.NewsStory;
import app.model3.Quote2;
import app.model3.QuoteSnapshot;
import app.model3.Symbol;
import app.model3.SymbolListModel;
import app.model3.QuoteItem;
import app.model4.ModelBase;
import request.PwdExpiryModel;
import request.SearchRequest;
import app.model4.StatusItem;
import app.res.AppBaseDelegate;
import app.text.StringUtils;
import app.locale.LocalizedText;
import common.Global;
import app.quote3.DataQueueThread;
import app.quote3.MarketConfig;
import app.layout.DateUtils;
import app.keys.CodedText;

/**
 * Handles web request responses: parses the payloads, updates the shared state and posts the results.
 * The other constructors only record a kind.
 */
public final class WebDataHandler {

    /**
     * Selects what finalize does. Kind 1, set only by the no-argument constructor, interrupts the
     * worker thread; any other kind goes straight to super.finalize. The delegating constructors
     * set 2, 3 or 4.
     */
    public int kind;
    /**
     * The AppBaseDelegate taken from AppBaseDelegate.appContext. Each use casts it back to reach
     * appConfig, settingsStore or messageCenter, and every result this class posts goes through
     * that messageCenter.
     */
    public Object localRef;
    /**
     * The SessionState instance. It holds the pending requests looked up by id, the cfg*Status
     * fields most handlers end with, the server time zone and the login data. The constructors
     * other than the no-argument one leave it null.
     */
    public Object msgRef;
    /**
     * The ScreenSettings instance, read for the region, the pixel format, the extra-info folder
     * and the certificate file name.
     */
    public Object settingsRef;
    /**
     * The ItemRegistry instance holding quotes (getSegment), news stories and groups, stock search
     * results and the pending headline tables.
     */
    public Object remoteRef;
    public Object queueRef;
    public Object iterRef;
    /**
     * The DataQueueThread started by the no-argument constructor; finalize interrupts it and then
     * clears this reference.
     */
    public Object jobRef;

    /**
     * Wires the singleton references and starts a fresh DataQueueThread named WebProcessThread
     * that is handed this handler. AppBaseDelegate.appContext must already hold an
     * AppBaseDelegate, or the cast and the sessionHolder read fail before any thread starts.
     */
    public WebDataHandler() {
        kind = 1;
        localRef = null;
        msgRef = null;
        settingsRef = null;
        remoteRef = null;
        queueRef = null;
        iterRef = null;
        jobRef = null;
        AppBaseDelegate delegate = (AppBaseDelegate) AppBaseDelegate.appContext;
        localRef = delegate;
        queueRef = delegate.sessionHolder;
        msgRef = SessionState.getInstance();
        settingsRef = ScreenSettings.getInstance();
        remoteRef = ItemRegistry.getInstance();
        iterRef = ProfileCache.getInstance();
        // jobRef was set to null a few lines above, so this test passes and a new worker thread is
        // started each time this constructor runs.
        Thread current = (Thread) jobRef;
        if (current == null || current.getState() == Thread.State.TERMINATED) {
            Thread worker = new DataQueueThread(this, "WebProcessThread", 3);
            jobRef = worker;
            worker.start();
        }
    }

    /**
     * Passes the UTF-8 text of the body to AppConfigLoader.loadTemplateIfEmpty and records the
     * outcome in cfgInfoStsStatus. A null or empty body counts as a failure, and the loader is not
     * called.
     */
    public final void applyStsStatus(byte[] body) {
        boolean loaded = body != null && body.length > 0
                ? AppConfigLoader.loadTemplateIfEmpty(Conversions.decodeUtf8Range(body, 0, 0)) : false;
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (loaded) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        // The status is written and CfgInfoSTSStatus is dispatched only when the value changes, so
        // two successes in a row notify once.
        if (session.cfgInfoStsStatus != state) {
            session.cfgInfoStsStatus = state;
            session.dispatch(AppSettingKey.CfgInfoSTSStatus);
        }
    }

    /**
     * Hands the raw bytes to AppConfigLoader.loadIcConfig and reports the outcome through
     * setCfgIcStatus. An empty body skips the first load attempt and goes straight to the fallback
     * check.
     */
    public final void applySessionStatus(byte[] body) {
        boolean loaded;
        if (body != null && body.length > 0) {
            loaded = AppConfigLoader.loadIcConfig(body);
        } else {
            loaded = false;
        }
        // The retry with a null argument happens only when the first load failed and
        // ScreenSettings reports region HK with a pixelFormat other than 2. In every other setup a
        // failed load is reported as Disconnected.
        ScreenSettings settings = (ScreenSettings) settingsRef;
        /* fall back to the default config */
        if (settings.pixelFormat != 2 && settings.screenType == Region.HK && !loaded) {
            loaded = AppConfigLoader.loadIcConfig(null);
        }
        ((SessionState) msgRef).setCfgIcStatus(loaded ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    /**
     * Applies the account and trade-server config. It clears the URL and text fields, parses the
     * reply with ServerConfigHandler, then fills the feature flags, URLs, trade-server list and
     * selected connection, and finally sets cfgTradeStatus. The result is Connected when parsing
     * worked and either configChanged is set or the chosen connection has both a label and a hint.
     */
    public final void onAccountConfig(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                /* reset urls and texts */
                WebUrlBuilder urls = AppConfigLoader.connectionConfig;
                urls.eServiceUrl = null;
                urls.openAccUrl = null;
                urls.regSoftTokenUrl = null;
                urls.reportProblemUrl = null;
                urls.ccogInfoDomain = null;
                // These fields are cleared before parsing. A reply that fails to parse therefore
                // leaves the URLs null, the port at 443 and the texts empty, rather than keeping
                // the values from the previous reply.
                urls.ccogInfoPort = 443;
                urls.loginUrl = null;
                urls.loginG2StreamUrl = null;
                urls.reqG2Url = null;
                urls.resetPasswordUrl = null;
                urls.advertisementUrl = null;
                urls.termsText.clear();
                urls.contactText.clear();
                urls.otpBypassTcText.clear();
                urls.tradingHoursText.clear();
                MarketConfig orderConfig = AppConfigLoader.appContext.orderManager;
                // The reset-trade-password flag starts each pass as false. It is dispatched only
                // if it was true, and the branches below can turn it back on.
                if (orderConfig.allowResetTradePassword) {
                    orderConfig.allowResetTradePassword = false;
                    orderConfig.dispatch(AppSettingKey.IsAllowResetTradePWD);
                }
                /* default timezone */
                AppConfigLoader.appState.dateOffsetDays = 8;
                ServerConfigHandler parser = new ServerConfigHandler();
                // Both parseXml and the parser's own parsed flag must be true for the reply to be
                // applied.
                boolean parsed = parser.parseXml(body) && parser.parsed;
                if (parsed) {
                    ArrayList<Account> servers = new ArrayList<>();
                    SessionState session = AppConfigLoader.appState;
                    // The |= on compressEnabled and autoRefresh can only raise them here, so a
                    // later reply with the flag off does not clear a flag an earlier reply set.
                    // autoRefresh is still overwritten further down from the chosen account.
                    session.compressEnabled |= parser.enableNewsByLang;
                    session.ccogInfoEnabled = parser.enableCcogInfo;
                    // strictMode takes enableTradeWs directly, and byConfig keeps the same value
                    // to decide how the first server entry is built.
                    boolean byConfig = session.strictMode = parser.enableTradeWs;
                    session.autoRefresh |= parser.enableTradeWsHex;
                    AppBaseDelegate delegate = AppConfigLoader.appContext;
                    MarketConfig market = delegate.orderManager;
                    market.showPortfolio = parser.enableFundSub;
                    market.showHoldings = parser.enablePreMarket;
                    market.showTransfers = parser.enableNonRth;
                    WebUrlBuilder config = AppConfigLoader.connectionConfig;
                    config.ccogInfoDomain = parser.ccogInfoDomain;
                    config.ccogInfoPort = parser.port;
                    config.eServiceUrl = parser.eServiceUrl;
                    config.openAccUrl = parser.openAccUrl;
                    config.reportProblemUrl = parser.reportAProblem;
                    Account server;
                    // In the by-config branch the login URL is used without fixHttpScheme. The
                    // account is preselected, its enabled flag copies autoRefresh, and resetting
                    // the trade password is switched on.
                    if (byConfig) {
                        if (!market.allowResetTradePassword) {
                            market.allowResetTradePassword = true;
                            market.dispatch(AppSettingKey.IsAllowResetTradePWD);
                        }
                        server = new Account();
                        server.label = parser.loginUrl;
                        server.hint = parser.loginG2Stream;
                        server.name = "By config";
                        server.selected = true;
                        server.enabled = session.autoRefresh;
                    } else {
                        // Without the config flag, the URLs pass through fixHttpScheme, the texts
                        // are copied, and resetting the trade password is allowed only when a
                        // reset URL is present.
                        config.regSoftTokenUrl = parser.regSoftTokenUrl;
                        config.companyUrl = parser.companyUrl;
                        String loginUrl = AppConfigLoader.fixHttpScheme(parser.loginUrl);
                        config.loginUrl = loginUrl;
                        if (AppConfigLoader.appSettings.screenType == Region.HK && loginUrl != null) {
                            Uri uri = Uri.parse(loginUrl);
                            String.format(Locale.US, "%s://%s/m", uri.getScheme(), uri.getHost());
                        }
                        config.reqG2Url = AppConfigLoader.fixHttpScheme(parser.reqG2);
                        config.loginG2StreamUrl = AppConfigLoader.fixHttpScheme(parser.loginG2Stream);
                        AppConfigLoader.fixHttpScheme(parser.reqG3b);
                        AppConfigLoader.fixHttpScheme(parser.reqG3bCaldaLio);
                        AppConfigLoader.fixHttpScheme(parser.reqG3bMonthlyReport);
                        String resetUrl = config.resetPasswordUrl = AppConfigLoader.fixHttpScheme(parser.resetPassword);
                        config.termsText.copyFrom(parser.disclaimerText);
                        config.contactText.copyFrom(parser.contactText);
                        config.tradingHoursText.copyFrom(parser.periodInfoText);
                        MarketConfig resetConfig = delegate.orderManager;
                        boolean allowReset = !StringUtils.isBlank(resetUrl);
                        // IsAllowResetTradePWD is dispatched only if the computed flag differs
                        // from the value the clearing block left in place.
                        if (resetConfig.allowResetTradePassword != allowReset) {
                            resetConfig.allowResetTradePassword = allowReset;
                            resetConfig.dispatch(AppSettingKey.IsAllowResetTradePWD);
                        }
                        /* trade access url */
                        String baseUrl = null;
                        if (config.reqG2Url != null) {
                            Uri uri = Uri.parse(config.reqG2Url);
                            Locale locale = Locale.US;
                            String host = String.format(locale, "%s://%s", uri.getScheme(), uri.getHost());
                            Integer port = uri.getPort();
                            baseUrl = port.intValue() >= 0 ? String.format(locale, "%s:%d/", host, port)
                                    : String.format(locale, "%s/", host);
                        }
                        // Unlike the by-config entry, this one is not preselected and keeps
                        // whatever enabled value a new Account has.
                        server = new Account();
                        server.label = baseUrl;
                        server.hint = config.loginG2StreamUrl;
                        server.name = "By config";
                        server.selected = false;
                    }
                    // The entry built above always goes first, so servers is never empty when the
                    // account replacement further down runs.
                    servers.add(server);
                    if (!parser.tradeServers.isEmpty()) {
                        for (Account candidate : (ArrayList<Account>) parser.tradeServers) {
                            // Trade servers from the reply follow. Nulls, entries without a name
                            // and entries equal to one already listed are skipped.
                            if (candidate != null && candidate.hasName() && !servers.contains(candidate)) {
                                servers.add(candidate);
                            }
                        }
                    }
                    SessionState brokerState = AppConfigLoader.appState;
                    // The reply's brokerId is stored as the session token.
                    brokerState.sessionToken = parser.brokerId;
                    ArrayList demoCodes = parser.greyMarketDemoCodes;
                    // The grey-market demo codes are replaced under the list's own lock. Blank
                    // codes and repeated codes are skipped.
                    synchronized (brokerState.greyMarketDemoCodes) {
                        if (brokerState.greyMarketDemoCodes.size() > 0) {
                            brokerState.greyMarketDemoCodes.clear();
                        }
                        if (demoCodes != null && demoCodes.size() > 0) {
                            for (String code : (ArrayList<String>) demoCodes) {
                                if (!StringUtils.isBlank(code) && !brokerState.greyMarketDemoCodes.contains(code)) {
                                    brokerState.greyMarketDemoCodes.add(code);
                                }
                            }
                        }
                    }
                    String aiNewsUrl;
                    // Only one trailing slash is removed: a value ending in /news/ is stored
                    // ending in /news, and a value ending in // keeps one slash. A blank value is
                    // stored as null. aiChatUrl below follows the same steps.
                    if (!StringUtils.isBlank(parser.aiNewsUrl)) {
                        aiNewsUrl = parser.aiNewsUrl;
                    } else {
                        aiNewsUrl = null;
                    }
                    if (!StringUtils.isBlank(aiNewsUrl) && aiNewsUrl.endsWith("/")) {
                        aiNewsUrl = aiNewsUrl.substring(0, aiNewsUrl.length() - 1);
                    }
                    WebUrlBuilder links = AppConfigLoader.connectionConfig;
                    links.aiNewsUrl = StringUtils.isBlank(aiNewsUrl) ? null : aiNewsUrl;
                    String companyUrl;
                    if (!StringUtils.isBlank(parser.companyUrl)) {
                        // This lowercased value overwrites the companyUrl that the non-config
                        // branch set earlier, because config and links are both read from
                        // AppConfigLoader.connectionConfig.
                        companyUrl = parser.companyUrl.toLowerCase();
                    } else {
                        companyUrl = null;
                    }
                    links.companyUrl = StringUtils.isBlank(companyUrl) ? null : companyUrl;
                    String aiChatUrl;
                    if (!StringUtils.isBlank(parser.aiChatUrl)) {
                        aiChatUrl = parser.aiChatUrl;
                    } else {
                        aiChatUrl = null;
                    }
                    if (!StringUtils.isBlank(aiChatUrl) && aiChatUrl.endsWith("/")) {
                        aiChatUrl = aiChatUrl.substring(0, aiChatUrl.length() - 1);
                    }
                    links.aiChatUrl = StringUtils.isBlank(aiChatUrl) ? null : aiChatUrl;
                    if (!StringUtils.isBlank(null)) {
                        throw null;
                    }
                    ScreenSettings settings = AppConfigLoader.appSettings;
                    // The g2ff domain and port are applied only for region VN. Other regions keep
                    // whatever periodInfoUrl and tradePort already held, since the clearing block
                    // does not reset them.
                    if (settings.screenType == Region.VN) {
                        links.periodInfoUrl = parser.g2ffDomain;
                        links.tradePort = parser.g2ffPort;
                        BrokerCode broker = AppConfigLoader.appState.authMode;
                        /* stock only for these brokers */
                        if (broker == BrokerCode.ACBS || broker == BrokerCode.HSC && settings.deviceClass == 2) {
                            // Because && binds tighter than ||, the test reads as ACBS, or HSC
                            // with deviceClass 2. Emptying the URL makes configured false just
                            // below.
                            links.periodInfoUrl = "";
                        }
                        MarketConfig futures = AppConfigLoader.appContext.orderManager;
                        boolean configured;
                        // Futures count as configured only when there is a non-blank URL and a
                        // positive port. For example, port 0 leaves them unconfigured even when a
                        // domain is set.
                        if (!StringUtils.isBlank(links.periodInfoUrl) && links.tradePort > 0) {
                            configured = true;
                        } else {
                            configured = false;
                        }
                        // allowFutures is recomputed only when configured flips. It needs both
                        // configured and futuresPermitted, and it is dispatched only when its own
                        // value changes.
                        if (futures.futuresConfigured != configured) {
                            futures.futuresConfigured = configured;
                            boolean allowFutures;
                            if (configured && futures.futuresPermitted) {
                                allowFutures = true;
                            } else {
                                allowFutures = false;
                            }
                            if (futures.allowFutures != allowFutures) {
                                futures.allowFutures = allowFutures;
                                futures.dispatch(AppSettingKey.IsAllowFutures);
                            }
                        }
                    }
                    links.advertisementUrl = AppConfigLoader.fixHttpScheme(parser.advertisementUrl);
                    SessionState timeState = AppConfigLoader.appState;
                    // Replaces the placeholder 8 set before parsing with the reply's time zone
                    // offset.
                    timeState.dateOffsetDays = parser.timeZone;
                    AppBaseDelegate owner = AppConfigLoader.appContext;
                    MarketConfig tloConfig = owner.orderManager;
                    boolean enableTlo = parser.enableTloBuyOrder;
                    if (tloConfig.enableTloBuyOrder != enableTlo) {
                        tloConfig.enableTloBuyOrder = enableTlo;
                        tloConfig.dispatch(AppSettingKey.IsEnableTLOBuyOrder);
                    }
                    MarketConfig bkoConfig = owner.orderManager;
                    boolean enableBko = parser.enableBkoBuyOrder;
                    if (bkoConfig.enableBkoBuyOrder != enableBko) {
                        bkoConfig.enableBkoBuyOrder = enableBko;
                        bkoConfig.dispatch(AppSettingKey.IsEnableBKOBuyOrder);
                    }
                    // The SI_G2Trade venue keeps the offset as text; an offset of 7 is stored as
                    // "7". It is dispatched only when that text changes, and nothing happens when
                    // the venue is not registered.
                    Venue tradeInfo = timeState.findSymbolInfo("SI_G2Trade");
                    if (tradeInfo != null) {
                        String offset = String.valueOf(timeState.dateOffsetDays);
                        if (!offset.equals(tradeInfo.timeZone)) {
                            tradeInfo.timeZone = offset;
                            tradeInfo.dispatch(AppSettingKey.TimeZone);
                        }
                    }
                    if (!StringUtils.isBlank(parser.infoLoginSuffix)) {
                        String suffix = parser.infoLoginSuffix;
                        // A leading @ is dropped, so @abc is stored as abc. A blank suffix in the
                        // reply leaves the old loginSuffix in place.
                        timeState.loginSuffix = suffix.startsWith("@") ? suffix.substring(1) : suffix;
                    }
                    // The grey-market (OME) code suffix; MarketUtils maps codes ending in it to
                    // Exchange.OME.
                    if (!StringUtils.isBlank(parser.infoPriraLorSuffix)) {
                        timeState.omeSuffix = parser.infoPriraLorSuffix;
                    }
                    ArrayList indexSymbols;
                    // The reply's index list is used only when allowAmendQty is set. Otherwise, or
                    // when that list is null, HNXIDX and UPCOMIDX become the allowed indexes.
                    if (parser.allowAmendQty) {
                        indexSymbols = parser.indexSymbols;
                    } else {
                        indexSymbols = null;
                    }
                    if (indexSymbols == null) {
                        indexSymbols = new ArrayList<String>();
                        indexSymbols.add("HNXIDX");
                        indexSymbols.add("UPCOMIDX");
                    }
                    ArrayList<String> indexes = new ArrayList<>();
                    indexes.add("VNIDX");
                    indexes.add("HNXIDX");
                    indexes.add("UPCOMIDX");
                    // Each of the three known index venues gets allowAmendQty from membership in
                    // that list. With the fallback list, VNIDX becomes false while HNXIDX and
                    // UPCOMIDX become true. Venues not found in the session are skipped.
                    for (String code : indexes) {
                        Venue info = AppConfigLoader.appState.findSymbolInfo(code);
                        if (info != null) {
                            boolean allowed = indexSymbols.contains(code);
                            if (info.allowAmendQty != allowed) {
                                info.allowAmendQty = allowed;
                                info.dispatch(AppSettingKey.IsAllowAmendQty);
                            }
                        }
                    }
                    int waitTime = parser.syncOrderBookWaitTime;
                    SessionState serverState = AppConfigLoader.appState;
                    // A negative wait time falls back to 60 seconds, while 0 is kept as sent.
                    if (waitTime < 0) {
                        waitTime = 60;
                    }
                    if (serverState.timeoutSeconds != waitTime) {
                        serverState.timeoutSeconds = waitTime;
                        serverState.dispatch(AppSettingKey.SyncOBWaitTime);
                    }
                    AppConfigLoader.connectionConfig.otpBypassTcText.copyFrom(parser.otpByPassTcText);
                    // Replaces the session's account list. The list is cleared under one lock,
                    // then each named candidate not yet present is added under its own lock.
                    if (!servers.isEmpty()) {
                        synchronized (serverState.accounts) {
                            if (!serverState.accounts.isEmpty()) {
                                serverState.accounts.clear();
                            }
                        }
                        /* keep unique servers with a name only */
                        for (Account candidate : servers) {
                            if (candidate.hasName()) {
                                SessionState target = AppConfigLoader.appState;
                                synchronized (target.accounts) {
                                    if (candidate.hasName() && !target.accounts.contains(candidate)) {
                                        target.accounts.add(candidate);
                                    }
                                }
                            }
                        }
                        // Keeps the previously connected account when it is still in the list,
                        // matched by equals; otherwise index 0 is chosen. For example, an old
                        // account that is no longer listed gives -1 and then 0. An empty list
                        // leaves connectionInfo null.
                        SessionState target = AppConfigLoader.appState;
                        synchronized (target.accounts) {
                            Account current = target.connectionInfo;
                            int position;
                            if (current != null) {
                                position = target.accounts.indexOf(current);
                            } else {
                                position = -1;
                            }
                            if (position < 0 || position >= target.accounts.size()) {
                                position = 0;
                            }
                            Account chosen = null;
                            if (position < target.accounts.size()) {
                                chosen = (Account) target.accounts.get(position);
                            }
                            target.connectionInfo = chosen;
                            if (chosen != null) {
                                // strictMode and autoRefresh are overwritten from the chosen
                                // account's selected and enabled flags, replacing the values taken
                                // from the parser above.
                                target.strictMode = chosen.selected;
                                target.autoRefresh = chosen.enabled;
                            }
                        }
                    }
                    SessionState last = AppConfigLoader.appState;
                    Account current = last.connectionInfo;
                    // A connection is ready when connectionInfo exists and both its label and its
                    // hint are non-blank.
                    boolean ready = current != null && !StringUtils.isBlank(current.label)
                            && !StringUtils.isBlank(last.connectionInfo.hint);
                    // Inside this branch body.length is already positive, so when configChanged is
                    // set success is true whether or not the connection is ready.
                    if (AppConfigLoader.configChanged) {
                        if (body.length > 0) {
                            success = true;
                        }
                    } else {
                        success = ready;
                    }
                } else {
                    success = parsed;
                }
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        // cfgTradeStatus is dispatched only on a change, so a failed reply that follows another
        // failed reply stays silent.
        if (session.cfgTradeStatus != state) {
            session.cfgTradeStatus = state;
            session.dispatch(AppSettingKey.CfgTradeStatus);
        }
    }

    /**
     * Hands the raw futures config to AppConfigLoader.loadFuturesConfig and reports the outcome
     * through setCfgG2ffStatus. An empty body counts as a failure.
     */
    public final void onFutureConfig(byte[] body) {
        boolean loaded = body != null && body.length > 0 ? AppConfigLoader.loadFuturesConfig(body) : false;
        ((SessionState) msgRef).setCfgG2ffStatus(loaded ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    /**
     * Loads the VelnoTor config through the delegate's appConfig and records the outcome in
     * cfgVelnoTorStatus, dispatching only when it changes.
     */
    public final void onVelnoTorConfig(byte[] body) {
        boolean loaded;
        if (body != null && body.length > 0) {
            loaded = ((AppBaseDelegate) localRef).appConfig.loadVelnoTorConfig(body);
        } else {
            loaded = false;
        }
        ScreenSettings settings = (ScreenSettings) settingsRef;
        // This is the same HK retry as in applySessionStatus: when the first load failed and
        // pixelFormat is not 2, loadVelnoTorConfig(null) gets a second try.
        if (settings.pixelFormat != 2 && settings.screenType == Region.HK && !loaded) {
            loaded = ((AppBaseDelegate) localRef).appConfig.loadVelnoTorConfig(null);
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (loaded) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgVelnoTorStatus != state) {
            session.cfgVelnoTorStatus = state;
            session.dispatch(AppSettingKey.CfgVelnoTorStatus);
        }
    }

    /**
     * Applies the trade info config parsed by TradeConfigParser, then reports through
     * setCfgInfoTrStatus. It covers the intraday mode, the trade periods, the restricted,
     * suspended, margin and warning code sets, the order and price limits, and the server names
     * and notices. Nothing in SessionState changes when parsing fails.
     */
    public final void onTradeConfig(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                TradeConfigParser parser = new TradeConfigParser();
                boolean parsed;
                if (parser.parseXml(body) && parser.parsed) {
                    parsed = true;
                } else {
                    parsed = false;
                }
                if (parsed) {
                    SessionState session = AppConfigLoader.appState;
                    // intradaySeconds is forced true once AppConfigLoader.initialized is set;
                    // otherwise it follows the parser. onIntradayTicks reads it to choose the
                    // eight-field tick format with seconds.
                    session.intradaySeconds = AppConfigLoader.initialized || parser.intradaySeconds;
                    session.tradeOption = parser.tradeOption;
                    AppConfigLoader.connectionConfig.serviceKey = parser.serviceKey;
                    boolean cleared;
                    // The old periods are cleared under the list's lock, and TradePeriods is
                    // dispatched if any were removed, before the new ones are added.
                    synchronized (session.tradePeriods) {
                        if (session.tradePeriods.size() > 0) {
                            session.tradePeriods.clear();
                            cleared = true;
                        } else {
                            cleared = false;
                        }
                    }
                    if (cleared) {
                        session.dispatch(AppSettingKey.TradePeriods);
                    }
                    String periods = parser.tradePeriods;
                    if (!StringUtils.isBlank(periods)) {
                        // Periods are pipe-separated start-end pairs, so 900-1130|1300-1500 yields
                        // two ranges. A piece that does not split into exactly two parts on a
                        // hyphen is skipped, and numbers that fail to parse become 0.
                        String[] ranges = periods.split(Pattern.quote("|"));
                        if (ranges != null && ranges.length > 0) {
                            for (String range : ranges) {
                                String[] bounds = range.split("-");
                                if (bounds != null && bounds.length == 2) {
                                    int start = Conversions.parseIntOrDefault(0, bounds[0], false);
                                    int end = Conversions.parseIntOrDefault(0, bounds[1], false);
                                    SessionState target = AppConfigLoader.appState;
                                    boolean added;
                                    synchronized (target.tradePeriods) {
                                        TimeRange period = new TimeRange(start, end);
                                        // A range is dropped when its TimeRange reports
                                        // Integer.MIN_VALUE for either end. Each accepted range
                                        // dispatches TradePeriods on its own, so listeners may see
                                        // several updates for one reply.
                                        if (period.startTime != Integer.MIN_VALUE && period.endTime != Integer.MIN_VALUE) {
                                            target.tradePeriods.add(period);
                                            added = true;
                                        } else {
                                            added = false;
                                        }
                                    }
                                    if (added) {
                                        target.dispatch(AppSettingKey.TradePeriods);
                                    }
                                }
                            }
                        }
                    }
                    // CAS periods follow the same clear, parse and dispatch steps, using
                    // TradePeriodsCAS.
                    SessionState casState = AppConfigLoader.appState;
                    boolean casCleared;
                    synchronized (casState.casTradePeriods) {
                        if (casState.casTradePeriods.size() > 0) {
                            casState.casTradePeriods.clear();
                            casCleared = true;
                        } else {
                            casCleared = false;
                        }
                    }
                    if (casCleared) {
                        casState.dispatch(AppSettingKey.TradePeriodsCAS);
                    }
                    String casPeriods = parser.casTradePeriods;
                    if (!StringUtils.isBlank(casPeriods)) {
                        String[] ranges = casPeriods.split(Pattern.quote("|"));
                        if (ranges != null && ranges.length > 0) {
                            for (String range : ranges) {
                                String[] bounds = range.split("-");
                                if (bounds != null && bounds.length == 2) {
                                    int start = Conversions.parseIntOrDefault(0, bounds[0], false);
                                    int end = Conversions.parseIntOrDefault(0, bounds[1], false);
                                    SessionState target = AppConfigLoader.appState;
                                    boolean added;
                                    synchronized (target.casTradePeriods) {
                                        TimeRange period = new TimeRange(start, end);
                                        if (period.startTime != Integer.MIN_VALUE && period.endTime != Integer.MIN_VALUE) {
                                            target.casTradePeriods.add(period);
                                            added = true;
                                        } else {
                                            added = false;
                                        }
                                    }
                                    if (added) {
                                        target.dispatch(AppSettingKey.TradePeriodsCAS);
                                    }
                                }
                            }
                        }
                    }
                    // Each code set is cleared and rebuilt from a pipe-separated list. The pieces
                    // are passed on unchanged, so A||B hands an empty string to addRestrictedCode
                    // between A and B.
                    AppConfigLoader.appState.clearRestrictedCodes();
                    String restrictedCodes = parser.restrictedCodes;
                    if (!StringUtils.isBlank(restrictedCodes)) {
                        String[] codes = restrictedCodes.split(Pattern.quote("|"));
                        if (codes != null && codes.length > 0) {
                            for (String code : codes) {
                                AppConfigLoader.appState.addRestrictedCode(code);
                            }
                        }
                    }
                    AppConfigLoader.appState.clearSuspendedCodes();
                    String suspendedCodes = parser.suspendedCodes;
                    if (!StringUtils.isBlank(suspendedCodes)) {
                        String[] codes = suspendedCodes.split(Pattern.quote("|"));
                        if (codes != null && codes.length > 0) {
                            for (String code : codes) {
                                AppConfigLoader.appState.addSuspendedCode(code);
                            }
                        }
                    }
                    AppConfigLoader.appState.clearMarginCodes();
                    String marginCodes = parser.marginCodes;
                    if (!StringUtils.isBlank(marginCodes)) {
                        String[] codes = marginCodes.split(Pattern.quote("|"));
                        if (codes != null && codes.length > 0) {
                            for (String code : codes) {
                                AppConfigLoader.appState.addMarginCode(code);
                            }
                        }
                    }
                    AppConfigLoader.appState.clearWarningCodes();
                    String warningCodes = parser.warningCodes;
                    if (!StringUtils.isBlank(warningCodes)) {
                        String[] codes = warningCodes.split(Pattern.quote("|"));
                        if (codes != null && codes.length > 0) {
                            for (String code : codes) {
                                AppConfigLoader.appState.addWarningCode(code);
                            }
                        }
                    }
                    // Limits, order types and validities go through SessionState setters. The
                    // notice texts are copied into the existing LocalizedText objects rather than
                    // replacing them.
                    SessionState limits = AppConfigLoader.appState;
                    limits.setOrderLimits(parser.maxLotQty, parser.maxOrderValue, parser.limitByValue);
                    limits.setPriceLimits(parser.upperPriceLimit, parser.lowerPriceLimit);
                    limits.setOrderTypes(parser.orderTypes);
                    limits.setValidities(parser.validities);
                    limits.tradeNotice.copyFrom(parser.tradeNotice);
                    WebUrlBuilder urls = AppConfigLoader.connectionConfig;
                    urls.noticeText.copyFrom(parser.noticeText);
                    ScreenSettings settings = AppConfigLoader.appSettings;
                    // The quote, news, chart and alert server names and the certificate file name
                    // are stored in ScreenSettings. Type 48 in dispatchResponse later writes the
                    // downloaded certificate under certFileName.
                    settings.quoteServer = parser.quoteServer;
                    settings.newsServer = parser.newsServer;
                    settings.chartServer = parser.chartServer;
                    settings.alertServer = parser.alertServer;
                    settings.certFileName = parser.certFileName;
                    urls.hostAlias = parser.hostAlias;
                    limits.tradeConfigVersion = parser.tradeConfigVersion;
                }
                success = parsed;
            }
        }
        ((SessionState) msgRef).setCfgInfoTrStatus(success ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    /**
     * For kind 1, interrupts the worker thread started by the no-argument constructor and drops
     * the reference. Every kind then calls super.finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (kind) {
            case 1:
                {
                    Thread worker = (Thread) jobRef;
                    if (worker != null) {
                        worker.interrupt();
                        jobRef = null;
                    }
                    super.finalize();
                    return;
                }
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Replaces the SolroTix category and ranking lists from the NewsHeadlineHandler reply and
     * reports cfgSolroTixStatus.
     */
    public final void onSolroTixConfig(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                NewsHeadlineHandler parser = new NewsHeadlineHandler();
                boolean parsed;
                if (parser.parseXml(body) && parser.parsed) {
                    parsed = true;
                } else {
                    parsed = false;
                }
                if (parsed) {
                    SessionState session = AppConfigLoader.appState;
                    ArrayList categories = parser.items;
                    boolean changed;
                    // changed is true if the old list had entries or any new entry was added, so a
                    // reply equal to the stored list still dispatches SolroTixCatCfgs. Duplicates
                    // within the reply are skipped through contains.
                    synchronized (session.primaryIndexes) {
                        if (session.primaryIndexes.size() > 0) {
                            session.primaryIndexes.clear();
                            changed = true;
                        } else {
                            changed = false;
                        }
                        if (categories != null && categories.size() > 0) {
                            for (StringKeyedBundle item : (ArrayList<StringKeyedBundle>) categories) {
                                if (!session.primaryIndexes.contains(item)) {
                                    session.primaryIndexes.add(item);
                                    changed = true;
                                }
                            }
                        }
                    }
                    if (changed) {
                        session.dispatch(AppSettingKey.SolroTixCatCfgs);
                    }
                    SessionState rankState = AppConfigLoader.appState;
                    // companyIdOrRankings fills secondaryIndexes in the same way and dispatches
                    // SolroTixRankCfgs.
                    ArrayList rankings = (ArrayList) parser.companyIdOrRankings;
                    boolean rankChanged = false;
                    synchronized (rankState.secondaryIndexes) {
                        if (rankState.secondaryIndexes.size() > 0) {
                            rankState.secondaryIndexes.clear();
                            rankChanged = true;
                        }
                        if (rankings != null && rankings.size() > 0) {
                            for (StringKeyedBundle item : (ArrayList<StringKeyedBundle>) rankings) {
                                if (!rankState.secondaryIndexes.contains(item)) {
                                    rankState.secondaryIndexes.add(item);
                                    rankChanged = true;
                                }
                            }
                        }
                    }
                    if (rankChanged) {
                        rankState.dispatch(AppSettingKey.SolroTixRankCfgs);
                    }
                }
                success = parsed;
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgSolroTixStatus != state) {
            session.cfgSolroTixStatus = state;
            session.dispatch(AppSettingKey.CfgSolroTixStatus);
        }
    }

    /**
     * Rebuilds the alias map from CSV lines of the form ric,code and sets cfgRicMappingStatus.
     */
    public final void onRicMapping(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            SessionState session = AppConfigLoader.appState;
            // Aliases are cleared before the text is checked, so an empty decoded text leaves no
            // aliases and reports Disconnected.
            synchronized (session.aliases) {
                if (session.aliases.size() > 0) {
                    session.aliases.clear();
                }
            }
            if (text != null && text.length() > 0) {
                String[] lines = text.split("\\r?\\n");
                for (String line : lines) {
                    String[] parts = line.split(",");
                    // A line needs exactly two fields, a non-empty first field and a second field
                    // longer than two characters. So A,BCD is kept and A,BC is dropped.
                    if (parts.length == 2) {
                        String ric = parts[0];
                        String code = parts[1];
                        if (ric.length() > 0 && code.length() > 2) {
                            AppConfigLoader.appState.addAlias(ric, code);
                        }
                    }
                }
                // Any non-empty text counts as success, even when no line produced an alias.
                success = true;
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgRicMappingStatus != state) {
            session.cfgRicMappingStatus = state;
            session.dispatch(AppSettingKey.CfgRicMappingtStatus);
        }
    }

    /**
     * Merges the fundamentals tables (the Grp* groups of GroupParser, which FundamentalFragment
     * looks up with ItemRegistry.getOrAddItem) into the registry list after clearing it. Because
     * the list is cleared first, the existing-item path only runs for duplicates within the same
     * reply: a later duplicate updates the earlier title and query time.
     */
    public final void onHeadlines(byte[] body, ModelBase request) {
        boolean success = false;
        if (body != null && body.length > 0) {
            GroupParser parser = new GroupParser();
            boolean parsed;
            if (parser.parseXml(body) && parser.parsed) {
                parsed = true;
            } else {
                parsed = false;
            }
            if (parsed) {
                ItemRegistry registry = (ItemRegistry) remoteRef;
                ArrayList items = parser.groups;
                // The pending table list is rebuilt under its own lock, and items are matched by
                // Table.equals.
                synchronized (registry.pending) {
                    if (registry.pending.size() > 0) {
                        registry.pending.clear();
                    }
                    if (items != null && items.size() > 0) {
                        int size = items.size();
                        for (int index = 0; index < size; index++) {
                            Table item = (Table) items.get(index);
                            int existingIndex = registry.pending.indexOf(item);
                            if (existingIndex > -1 && existingIndex < registry.pending.size()) {
                                Table existing = registry.pending.get(existingIndex);
                                if (item != null && item.equals(existing)) {
                                    String heading = item.title;
                                    if (heading != null) {
                                        String oldHeading = existing.title;
                                        if (oldHeading == null || !oldHeading.equals(heading)) {
                                            existing.title = heading;
                                            existing.dispatch(AppSettingKey.Heading);
                                        }
                                    }
                                    if (!DateUtils.isEmpty(item.date)) {
                                        Date queryTime = item.date;
                                        if (queryTime == null) {
                                            queryTime = DateUtils.now();
                                        }
                                        // The stored Date is updated in place with setTime, so any
                                        // holder of existing.date sees the new time.
                                        if (!existing.date.equals(queryTime)) {
                                            existing.date.setTime(queryTime.getTime());
                                            existing.dispatch(AppSettingKey.LastQueryTime);
                                        }
                                    }
                                }
                            } else {
                                registry.pending.add(item);
                            }
                        }
                    }
                }
            }
            success = parsed;
        }
        // An Item is posted whether or not parsing worked. Besides the usual index, source, type
        // and priority, it carries the request's description.
        Entity result = new Item(request.index, success);
        result.syncState = request.source;
        result.kind = request.type;
        result.priority = request.priority;
        result.description = request.getDescription();
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    /**
     * Parses a MainConfigHandler(0) reply, whose target is a LocalizedText, and copies it into the
     * session's market message. An Entity with the outcome is posted either way.
     */
    public final void onFlagResponse(byte[] body, ModelBase request) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                MainConfigHandler parser = new MainConfigHandler(0);
                if (parser.parseXml(body) && parser.parsed) {
                    success = true;
                }
                if (success) {
                    AppConfigLoader.appState.marketMessage.copyFrom((LocalizedText) parser.target);
                }
            }
        }
        Entity result = new Entity(request.index, success);
        result.syncState = request.source;
        result.kind = request.type;
        result.priority = request.priority;
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    public final void onSymbolList(byte[] body, ModelBase request) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            Object tag = request.tag;
            // A request tag that is a String names the profile fetched when
            // AppConfigLoader.initialized is set; any other tag gives null.
            String listId = tag instanceof String ? (String) tag : null;
            if (!StringUtils.isBlank(text)) {
                ArrayList<String> codes = new ArrayList<>();
                HashMap<String, String> titles = new HashMap<>();
                String[] lines = text.split("\\r?\\n");
                String listIndex = null;
                String listName = null;
                for (int index = 0; index < lines.length; index++) {
                    if (lines[index].length() > 0) {
                        String[] parts = lines[index].split(Pattern.quote("^"));
                        if (parts.length == 2) {
                            if (index == 0) {
                                /* header: list index and list name */
                                if (!StringUtils.isBlank(parts[0])) {
                                    listIndex = parts[0];
                                }
                                if (!StringUtils.isBlank(parts[1])) {
                                    listName = EscapeTable.decode(parts[1]);
                                }
                            } else if (parts[1].length() > 0) {
                                // For 1^ABC|Alpha, the code is ABC normalized with Exchange.None
                                // and Alpha becomes its title. A detail without a pipe has no
                                // title.
                                String[] detail = parts[1].split(Pattern.quote("|"));
                                String code = MarketUtils.normalizeCode(detail[0], Exchange.None, 4);
                                codes.add(code);
                                String title;
                                if (detail.length > 1) {
                                    title = detail[1];
                                } else {
                                    title = null;
                                }
                                if (!StringUtils.isBlank(title)) {
                                    titles.put(code, title);
                                }
                            }
                        }
                    }
                }
                // success means the header supplied a list index. Without one the list is still
                // built under index 1, and it is named List+1 unless the header gave a name.
                success = !StringUtils.isBlank(listIndex);
                if (!success) {
                    listIndex = "1";
                }
                if (StringUtils.isBlank(listName)) {
                    listName = String.format(Locale.US, "%s%s", "List+", listIndex);
                }
                SymbolListModel symbolList;
                // After init, the list comes from sessionMonitor by the tag's id, created if
                // missing. Before init, a new model is made with the header's index and merged
                // into sessionMonitor at the end.
                if (AppConfigLoader.initialized) {
                    symbolList = AppConfigLoader.appContext.sessionMonitor.getOrCreateProfile(listId, 4, true);
                } else {
                    symbolList = new SymbolListModel(listIndex, 4);
                }
                // The symbol and editing lists are replaced only when codes were read, so a reply
                // without code lines keeps the old symbols.
                if (codes.size() > 0) {
                    synchronized (symbolList) {
                        symbolList.symbolList.clear();
                        symbolList.editingList.clear();
                        if (codes.size() > 0) {
                            symbolList.symbolList.addAll(codes);
                            symbolList.editingList.addAll(codes);
                        }
                    }
                    symbolList.dispatch(AppSettingKey.SymbolList);
                    symbolList.dispatch(AppSettingKey.EditingList);
                }
                // The title index is rebuilt from scratch on each reply, from a titles map that
                // holds only non-blank titles.
                if (symbolList.symbolIndex.size() > 0) {
                    symbolList.symbolIndex.clear();
                }
                if (titles.size() > 0) {
                    for (String code : titles.keySet()) {
                        String title = titles.get(code);
                        if (StringUtils.isBlank(code)) {
                            continue;
                        }
                        if (StringUtils.isBlank(title)) {
                            if (StringUtils.isBlank(code) || !symbolList.symbolIndex.containsKey(code)) {
                                continue;
                            }
                            symbolList.symbolIndex.remove(code);
                            continue;
                        }
                        symbolList.symbolIndex.put(code, title);
                    }
                }
                /* a new list outside of the system init is saved */
                if (!AppConfigLoader.initialized) {
                    // The list name is stored under the English key before the model is merged
                    // into sessionMonitor.
                    symbolList.undoStack.put(Language.English, listName);
                    AppConfigLoader.appContext.sessionMonitor.mergeProfile(symbolList);
                }
            }
        }
        Entity result = new Entity(request.index, success);
        result.syncState = request.source;
        result.kind = request.type;
        result.priority = request.priority;
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    /**
     * Merges a page of news stories into ItemRegistry. Each story updates its stored copy field by
     * field, then the story codes are added to the group entry for the request's state and
     * description. The request must be a StatusItem.
     */
    public final void onNewsItems(byte[] body, ModelBase request) {
        StatusItem statusRequest = (StatusItem) request;
        boolean success = false;
        if (body != null && body.length > 0) {
            Conversions.decodeUtf8Range(body, 0, 0);
            NewsHeadlineHandler parser = new NewsHeadlineHandler(0);
            boolean parsed;
            if (parser.parseXml(body) && parser.parsed) {
                parsed = true;
            } else {
                parsed = false;
            }
            if (parsed) {
                ArrayList stories = parser.items;
                ArrayList<String> codes = new ArrayList<>();
                for (NewsStory story : (ArrayList<NewsStory>) stories) {
                    NewsStory stored = ((ItemRegistry) remoteRef).getSource(story.code, true);
                    // Category ids are replaced only when the incoming story has some, so an empty
                    // list leaves the stored ids alone. Blank ids and repeated ids are skipped.
                    if (story.stories.size() > 0) {
                        ArrayList categoryIds = story.stories;
                        boolean changed;
                        synchronized (stored.stories) {
                            if (stored.stories.size() > 0) {
                                stored.stories.clear();
                                changed = true;
                            } else {
                                changed = false;
                            }
                            if (categoryIds != null && categoryIds.size() > 0) {
                                for (String id : (ArrayList<String>) categoryIds) {
                                    if (!StringUtils.isBlank(id) && !stored.stories.contains(id)) {
                                        stored.stories.add(id);
                                        changed = true;
                                    }
                                }
                            }
                        }
                        if (changed) {
                            stored.dispatch(AppSettingKey.CategoryIDs);
                        }
                    }
                    // Company ids follow the same rule and dispatch CompanyIDs.
                    if (story.headlines.size() > 0) {
                        ArrayList companyIds = story.headlines;
                        boolean changed;
                        synchronized (stored.headlines) {
                            if (stored.headlines.size() > 0) {
                                stored.headlines.clear();
                                changed = true;
                            } else {
                                changed = false;
                            }
                            if (companyIds != null && companyIds.size() > 0) {
                                for (String id : (ArrayList<String>) companyIds) {
                                    if (!StringUtils.isBlank(id) && !stored.headlines.contains(id)) {
                                        stored.headlines.add(id);
                                        changed = true;
                                    }
                                }
                            }
                        }
                        if (changed) {
                            stored.dispatch(AppSettingKey.CompanyIDs);
                        }
                    }
                    // Each text field is copied only when the incoming value is non-null and
                    // differs, dispatching its own key. A null incoming value never clears a
                    // stored one.
                    String headline = story.source;
                    if (headline != null) {
                        String oldHeadline = stored.source;
                        if (oldHeadline == null || !oldHeadline.equals(headline)) {
                            stored.source = headline;
                            stored.dispatch(AppSettingKey.Headline);
                        }
                    }
                    String langCode = story.language;
                    if (langCode != null) {
                        String oldLangCode = stored.language;
                        if (oldLangCode == null || !oldLangCode.equals(langCode)) {
                            stored.language = langCode;
                            stored.dispatch(AppSettingKey.LangCode);
                        }
                    }
                    if (!DateUtils.isEmpty(story.startDate)) {
                        stored.setStartDate(story.startDate);
                    }
                    if (!DateUtils.isEmpty(story.endDate)) {
                        Date takeDate = story.endDate;
                        if (takeDate == null) {
                            takeDate = DateUtils.now();
                        }
                        // The end date is written into the stored Date with setTime, and TakeDate
                        // is dispatched only when the time differs.
                        if (!stored.endDate.equals(takeDate)) {
                            stored.endDate.setTime(takeDate.getTime());
                            stored.dispatch(AppSettingKey.TakeDate);
                        }
                    }
                    String catId = story.category;
                    if (catId != null) {
                        String oldCatId = stored.category;
                        if (oldCatId == null || !oldCatId.equals(catId)) {
                            stored.category = catId;
                            stored.dispatch(AppSettingKey.CatID);
                        }
                    }
                    String subCatId = story.region;
                    if (subCatId != null) {
                        String oldSubCatId = stored.region;
                        if (oldSubCatId == null || !oldSubCatId.equals(subCatId)) {
                            stored.region = subCatId;
                            stored.dispatch(AppSettingKey.SubCatID);
                        }
                    }
                    // level and active are copied without any dispatch.
                    stored.level = story.level;
                    stored.active = story.active;
                    String sourceCode = story.industry;
                    if (sourceCode != null) {
                        String oldSourceCode = stored.industry;
                        if (oldSourceCode == null || !oldSourceCode.equals(sourceCode)) {
                            stored.industry = sourceCode;
                            stored.dispatch(AppSettingKey.SourceCode);
                        }
                    }
                    codes.add(story.code);
                }
                // The page listens to this entry (ItemRegistry.getOrCreateEntry with its filter and code).
                Symbol group = ((ItemRegistry) remoteRef).getOrCreateEntry(statusRequest.state, statusRequest.getDescription());
                // When statusRequest.active is set, the group's codes are replaced; otherwise new
                // codes are appended after the existing ones. For example, stored A,B with active
                // false and a reply of B,C gives A,B,C.
                boolean replace = statusRequest.active;
                boolean changed = false;
                synchronized (group.titles) {
                    if (group.titles.size() > 0 && replace) {
                        group.titles.clear();
                        changed = true;
                    }
                    if (codes.size() > 0) {
                        for (String code : codes) {
                            if (!group.titles.contains(code)) {
                                group.titles.add(code);
                                if (!changed) {
                                    changed = true;
                                }
                            }
                        }
                    }
                }
                // Pnacs is dispatched once per reply if anything changed, and
                // registry.removeUnused runs after it on every parsed reply.
                if (changed) {
                    group.dispatch(AppSettingKey.Pnacs);
                }
                ((ItemRegistry) remoteRef).removeUnused();
            }
            success = parsed;
        }
        Entity result = new Item(statusRequest.index, success);
        result.syncState = statusRequest.source;
        result.kind = statusRequest.type;
        result.priority = statusRequest.priority;
        result.description = statusRequest.getDescription();
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    /**
     * Parses a StockListHandler reply into ItemRegistry.byPath, keyed by symbol, and posts an Item
     * with the outcome.
     */
    public final void onPriceList(byte[] body, ModelBase request) {
        boolean success = false;
        if (body != null && body.length > 0) {
            Conversions.decodeUtf8Range(body, 0, 0);
            StockListHandler parser = new StockListHandler();
            boolean parsed;
            if (parser.parseXml(body) && parser.parsed) {
                parsed = true;
            } else {
                parsed = false;
            }
            // The registry is touched only for priority 23. For any other priority, a parsed reply
            // is reported as success without anything being stored.
            if (parsed && request.priority == 23) {
                ItemRegistry registry = (ItemRegistry) remoteRef;
                ArrayList items = parser.stockLists;
                synchronized (registry.byPath) {
                    if (registry.byPath.size() > 0) {
                        registry.byPath.clear();
                    }
                    if (items != null && items.size() > 0) {
                        int size = items.size();
                        for (int index = 0; index < size; index++) {
                            NewsGroup item = (NewsGroup) items.get(index);
                            if (!StringUtils.isBlank(item.symbol)) {
                                // Groups with a blank symbol are dropped, and a symbol repeated
                                // within the same reply is merged into the first group with that
                                // symbol.
                                NewsGroup existing = registry.byPath.get(item.symbol);
                                if (existing != null) {
                                    existing.merge(item);
                                } else {
                                    registry.byPath.put(item.symbol, item);
                                }
                            }
                        }
                    }
                }
            }
            success = parsed;
        }
        Entity result = new Item(request.index, success);
        result.syncState = request.source;
        result.kind = request.type;
        result.priority = request.priority;
        result.description = request.getDescription();
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    /**
     * Reports success for any non-empty body without looking at its content.
     */
    public final void onAckResponse(byte[] body, ModelBase request) {
        boolean success = body != null && body.length > 0;
        Entity result = new Entity(request.index, success);
        result.syncState = request.source;
        result.kind = request.type;
        result.priority = request.priority;
        ((AppBaseDelegate) localRef).messageCenter.post(result);
    }

    /**
     * Updates the registry's search keywords, total and result list from a StockLookupHandler
     * reply, then posts an Entity. Nothing is posted when the body is null or the request is not a
     * SearchRequest.
     */
    public final void onStockSearch(byte[] body, ModelBase request) {
        if (body != null && request instanceof SearchRequest) {
            SearchRequest search = (SearchRequest) request;
            StockLookupHandler parser = new StockLookupHandler();
            boolean parsedXml = parser.parseXml(body);
            boolean success;
            if (parsedXml && parser.parsed) {
                success = true;
            } else {
                success = false;
            }
            ItemRegistry registry = (ItemRegistry) remoteRef;
            String keywords = search.keywords;
            String currentWords = registry.lastId;
            // The keywords are dispatched when they differ, and also whenever either side is null.
            // For example, two searches with null keywords each dispatch StockSearchWords.
            if (currentWords == null || keywords == null || !currentWords.equals(keywords)) {
                registry.lastId = keywords;
                registry.dispatch(AppSettingKey.StockSearchWords);
            }
            int total;
            if (success) {
                total = parser.total;
            } else {
                total = 0;
            }
            // A failed reply sets the total to 0, which dispatches StockSearchTotal if a previous
            // search had results.
            if (registry.pendingCount != total) {
                registry.pendingCount = total;
                registry.dispatch(AppSettingKey.StockSearchTotal);
            }
            ArrayList results;
            if (success) {
                results = parser.stocks;
            } else {
                results = null;
            }
            /* results are appended for any page after the first */
            boolean reset = !(success && search.page != 1);
            boolean changed;
            synchronized (registry.listeners2) {
                if (reset && registry.listeners2.size() > 0) {
                    registry.listeners2.clear();
                    changed = true;
                } else {
                    changed = false;
                }
                if (results != null && results.size() > 0) {
                    int size = results.size();
                    for (int index = 0; index < size; index++) {
                        Security item = (Security) results.get(index);
                        // A result equal to one already listed is merged into it. Merges do not
                        // set changed, so a page of only known items dispatches nothing unless the
                        // list was cleared first.
                        int existingIndex = registry.listeners2.indexOf(item);
                        if (existingIndex > -1 && existingIndex < registry.listeners2.size()) {
                            ((Security) registry.listeners2.get(existingIndex)).merge(item);
                        } else {
                            registry.listeners2.add(item);
                            changed = true;
                        }
                    }
                }
            }
            if (changed) {
                registry.dispatch(AppSettingKey.StockSearchResults);
            }
            Entity result = new Entity(search.index, success);
            result.syncState = search.source;
            result.kind = search.type;
            result.priority = search.priority;
            ((AppBaseDelegate) localRef).messageCenter.post(result);
            return;
        }
    }

    /**
     * Rebuilds the registry's CAS stock history from caret-delimited lines and sets
     * cfgStocklistCasStatus. A text of -1, in any case, counts as no data.
     */
    public final void onStockList(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            if (!StringUtils.isBlank(text) && !text.equalsIgnoreCase("-1")) {
                ArrayList<String> codes = new ArrayList<>();
                String[] lines = text.split("\\r?\\n");
                for (int index = 0; index < lines.length; index++) {
                    if (lines[index].length() > 0) {
                        String[] parts = lines[index].split(Pattern.quote("^"));
                        // Each line x^code adds its normalized code. Lines without exactly one
                        // caret, or with an empty code, are skipped.
                        if (parts.length == 2 && parts[1].length() > 0) {
                            codes.add(MarketUtils.normalizeCode(parts[1], Exchange.None, 2));
                        }
                    }
                }
                // This handler writes to AppConfigLoader.settingsStore rather than to remoteRef.
                ItemRegistry registry = AppConfigLoader.settingsStore;
                boolean changed;
                synchronized (registry.history) {
                    if (registry.history.size() > 0) {
                        registry.history.clear();
                        changed = true;
                    } else {
                        changed = false;
                    }
                    if (codes.size() > 0) {
                        int size = codes.size();
                        for (int index = 0; index < size; index++) {
                            String code = codes.get(index);
                            if (!StringUtils.isBlank(code) && !registry.history.contains(code)) {
                                registry.history.add(code);
                                changed = true;
                            }
                        }
                    }
                }
                if (changed) {
                    registry.dispatch(AppSettingKey.StocklistCAS);
                }
                // Any non-blank text other than -1 counts as success, even when no line was valid.
                success = true;
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgStocklistCasStatus != state) {
            session.cfgStocklistCasStatus = state;
            session.dispatch(AppSettingKey.CfgStocklistCASStatus);
        }
    }

    /**
     * Stores an index's constituent codes on the index's quote, taking the first comma field of
     * each line without duplicates. It then stamps each already known constituent with its index
     * rank and sets the VN30 or HNX30 status.
     */
    public final void onIndexConstituents(String indexCode, byte[] body) {
        ConnectionState state;
        if (body != null && body.length > 0 && !StringUtils.isBlank(indexCode)) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            // The server texts NO_PROFILE, INTERNAL_ERROR and NO_PERMISSION are matched
            // case-insensitively and count as failure.
            if (!text.equalsIgnoreCase("NO_PROFILE") && !text.equalsIgnoreCase("INTERNAL_ERROR")
                    && !text.equalsIgnoreCase("NO_PERMISSION")) {
                ArrayList<String> codes;
                if (StringUtils.isBlank(text)) {
                    codes = null;
                } else {
                    codes = new ArrayList<>();
                    String[] lines = text.split("\\r?\\n");
                    for (int index = 0; index < lines.length; index++) {
                        if (lines[index].length() > 0) {
                            String[] parts = lines[index].split(",");
                            if (parts != null && parts.length > 0) {
                                String code = parts[0];
                                if (!StringUtils.isBlank(code) && !codes.contains(code)) {
                                    codes.add(code);
                                }
                            }
                        }
                    }
                }
                // The index quote is fetched with true, while the constituents below are fetched
                // with false and nulls are skipped. So only quotes already in the registry receive
                // an index type.
                if (codes != null && codes.size() > 0) {
                    ((ItemRegistry) remoteRef).getSegment(indexCode, true).setRicList(codes, codes.size(), 0);
                    for (String code : codes) {
                        Quote2 quote = ((ItemRegistry) remoteRef).getSegment(code, false);
                        if (quote != null) {
                            short indexType = MarketUtils.getIndexRank(code);
                            if (quote.indexType != indexType) {
                                quote.indexType = indexType;
                                quote.dispatch(AppSettingKey.IndexType);
                            }
                        }
                    }
                    state = ConnectionState.Connected;
                } else {
                    state = ConnectionState.Disconnected;
                }
            } else {
                state = ConnectionState.Disconnected;
            }
        } else {
            state = ConnectionState.Disconnected;
        }
        // Only VN30IDX and HNX30IDX have a status field, and dispatchResponse passes only those
        // two codes.
        if (!indexCode.equals("HNX30IDX")) {
            if (indexCode.equals("VN30IDX")) {
                SessionState session = (SessionState) msgRef;
                if (session.cfgVn30Status != state) {
                    session.cfgVn30Status = state;
                    session.dispatch(AppSettingKey.CfgVN30Status);
                }
            }
        } else {
            SessionState session = (SessionState) msgRef;
            if (session.cfgHnx30Status != state) {
                session.cfgHnx30Status = state;
                session.dispatch(AppSettingKey.CfgHNX30Status);
            }
        }
    }

    /**
     * Loads price-step tiers from lines of the form code,from,to,step into queueConfig and sets
     * cfgSpreadTableStatus.
     */
    public final void onSpreadTable(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            ArrayList<String> seen = new ArrayList<>();
            if (text != null && text.length() > 0) {
                String[] lines = text.split("\\r?\\n");
                for (String line : lines) {
                    String[] parts = line.split(",");
                    if (parts.length == 4) {
                        String code = parts[0].trim();
                        double from = Conversions.parseDoubleOrDefault(parts[1], 0.0, false);
                        double to = Conversions.parseDoubleOrDefault(parts[2], 0.0, false);
                        double step = Conversions.parseDoubleOrDefault(parts[3], 0.0, false);
                        // A tier needs a non-blank code, a positive step, a from value of at least
                        // 0 and a positive to value. Any other line is ignored.
                        if (!StringUtils.isBlank(code) && step > 0.0 && from >= 0.0 && to > 0.0) {
                            // A code's old tiers are removed the first time it appears in this
                            // reply. So X,0,10,0.01 followed by X,10,100,0.05 replaces X's tiers
                            // with both rows, while codes missing from the reply keep their tiers.
                            if (!seen.contains(code)) {
                                AppConfigLoader.queueConfig.removeTiers(code);
                                seen.add(code);
                            }
                            AppConfigLoader.queueConfig.addTier(code, step, from, to);
                        }
                    }
                }
                // Any non-empty text counts as success, even if no line was valid.
                success = true;
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgSpreadTableStatus != state) {
            session.cfgSpreadTableStatus = state;
            session.dispatch(AppSettingKey.CfgInfoSpreadTableStatus);
        }
    }

    /**
     * Entry point for a finished web request. It finds the pending request by response.requestId,
     * runs the handler for the request's type, then logs the latency and releases the
     * subscription. A response whose id matches no pending request is dropped without logging or
     * release.
     */
    public final void dispatchResponse(Response response) {
        if (response == null) {
            return;
        }
        ModelBase request = ((SessionState) msgRef).findRequest(response.requestId);
        if (request != null) {
            // BitFlags.ordinal extracts the handler type from the priority. Types not listed fall
            // to default and only get logged and released.
            int type = BitFlags.ordinal(request.priority);
            switch (type) {
                case 7:
                    onNewsItems(response.payload, request);
                    break;
                case 8:
                    {
                        byte[] payload = response.payload;
                        boolean success;
                        if (payload != null && payload.length > 0) {
                            // AdsStoryParser(0) yields one story whose sector field holds the
                            // content. Only a story already stored under the same code is updated.
                            AdsStoryParser parser = new AdsStoryParser(0);
                            if (parser.parseXml(payload) && parser.parsed) {
                                success = true;
                            } else {
                                success = false;
                            }
                            if (success) {
                                NewsStory story = (NewsStory) parser.current;
                                if (story != null) {
                                    String code = story.code;
                                    if (!StringUtils.isBlank(code)) {
                                        NewsStory stored = ((ItemRegistry) remoteRef).getSource(code, false);
                                        if (stored != null) {
                                            String content = ((NewsStory) parser.current).sector;
                                            String oldContent = stored.sector;
                                            // The dispatch also fires when either value is null,
                                            // so a reply with null content dispatches StoryContent
                                            // every time.
                                            if (oldContent == null || content == null || !oldContent.equals(content)) {
                                                stored.sector = content;
                                                stored.dispatch(AppSettingKey.StoryContent);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            success = false;
                        }
                        Entity result = new Entity(request.index, success);
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                // Types 10, 24 and 38 all use MainConfigHandler. The constructor argument picks
                // what parser.result holds here: a Candle for the no-arg form, LocalizedText for
                // 0, and a list of Memo for 2.
                case 10:
                    {
                        byte[] payload = response.payload;
                        boolean success;
                        Candle candle;
                        if (payload != null && payload.length > 0) {
                            MainConfigHandler parser = new MainConfigHandler();
                            if (parser.parseXml(payload) && parser.parsed) {
                                success = true;
                            } else {
                                success = false;
                            }
                            if (success) {
                                candle = (Candle) parser.target;
                            } else {
                                candle = null;
                            }
                        } else {
                            success = false;
                            candle = null;
                        }
                        // The candle is posted as the Record's unit, and it is null when the
                        // payload is missing or cannot be parsed.
                        Record result = new Record(request.index, success);
                        result.unit = null;
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        result.description = request.getDescription();
                        result.unit = candle;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 11:
                    onStockSearch(response.payload, request);
                    break;
                case 12:
                    // Type 12 loads the main stock lookup table and type 13 the extension table.
                    onStockLookup(response.payload, false);
                    break;
                case 13:
                    onStockLookup(response.payload, true);
                    break;
                case 14:
                    // Type 14 stores the ticks on the quote, while type 15 only previews them.
                    onIntradayTicks(response, request, false);
                    break;
                case 15:
                    onIntradayTicks(response, request, true);
                    break;
                case 16:
                    {
                        /* daily chart rows */
                        byte[] payload = response.payload;
                        String description = request.getDescription();
                        ArrayList<QuoteSnapshot> rows = new ArrayList<>();
                        boolean success;
                        boolean networkError;
                        // Daily rows need a payload and a non-blank description. Each line is
                        // date,open,high,low,close,volume, for example 01/31/2020,10,12,9,11,5000.
                        // Lines whose second field is not numeric, such as a header, are skipped.
                        if (payload != null && !StringUtils.isBlank(description)) {
                            String text = Conversions.decodeUtf8Range(payload, 0, 0);
                            if (text != null && text.length() > 0) {
                                String[] lines = text.split("(\\r\\n|\\r|\\n)");
                                for (int index = 0; index < lines.length; index++) {
                                    String line = lines[index];
                                    QuoteSnapshot item;
                                    if (line != null && line.length() != 0) {
                                        String[] parts = line.split(",");
                                        if (parts.length == 6 && Conversions.isNumeric(parts[1])) {
                                            String dateText = parts[0];
                                            // Dates are read in the server time zone that
                                            // onServerInfo stores.
                                            Date date = Conversions.parseDate(((SessionState) msgRef).serverTimeZone, dateText, "MM/dd/yyyy");
                                            if (!DateUtils.isEmpty(date)) {
                                                item = new QuoteSnapshot(date);
                                                item.setOpen(Conversions.parseDouble(parts[1]));
                                                item.setHigh(Conversions.parseDouble(parts[2]));
                                                item.setLow(Conversions.parseDouble(parts[3]));
                                                item.setClose(Conversions.parseDouble(parts[4]));
                                                item.setVolume(Conversions.parseDouble(parts[5]));
                                            } else {
                                                item = null;
                                            }
                                        } else {
                                            item = null;
                                        }
                                    } else {
                                        item = null;
                                    }
                                    if (item != null) {
                                        rows.add(item);
                                    }
                                }
                                if (rows.size() > 0) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                            networkError = false;
                        } else if (response.statusCode == -1001) {
                            // When the payload or the description is missing, status -1001 yields
                            // success with networkError set and no rows; any other status fails.
                            success = true;
                            networkError = true;
                        } else {
                            success = false;
                            networkError = false;
                        }
                        Queue2 series = new Queue2(request.index, success);
                        series.syncState = request.source;
                        series.kind = request.type;
                        series.priority = request.priority;
                        series.networkError = networkError;
                        series.description = request.getDescription();
                        series.replaceAll(rows);
                        Object tag = request.tag;
                        // The period is taken from the tag only when the tag is a ChartPeriod.
                        if (tag != null && tag instanceof ChartPeriod) {
                            series.period = (ChartPeriod) tag;
                        }
                        ((AppBaseDelegate) localRef).messageCenter.post(series);
                        break;
                    }
                case 17:
                    {
                        /* intraday chart rows, first line is a header */
                        byte[] payload = response.payload;
                        ArrayList<QuoteSnapshot> rows = new ArrayList<>();
                        boolean success;
                        if (payload != null) {
                            String text = Conversions.decodeUtf8Range(payload, 0, 0);
                            if (text != null && text.length() > 0) {
                                String[] lines = text.split("(\\r\\n|\\r|\\n)");
                                // The index starts at 1 to skip the header line. Each row needs
                                // more than six fields: the date and time come first, for example
                                // 31012020 and 0930 joined as 31012020-0930 for the ddMMyyyy-HHmm
                                // pattern, followed by open, high, low, close and volume.
                                for (int index = 1; index < lines.length; index++) {
                                    String line = lines[index];
                                    QuoteSnapshot item;
                                    if (line != null && line.length() != 0) {
                                        String[] parts = line.split(",");
                                        if (parts.length > 6) {
                                            String dateText = parts[0] + "-" + parts[1];
                                            Date date = Conversions.parseDate(((SessionState) msgRef).serverTimeZone, dateText, "ddMMyyyy-HHmm");
                                            if (!DateUtils.isEmpty(date)) {
                                                item = new QuoteSnapshot(date);
                                                item.setOpen(Conversions.parseDouble(parts[2]));
                                                item.setHigh(Conversions.parseDouble(parts[3]));
                                                item.setLow(Conversions.parseDouble(parts[4]));
                                                item.setClose(Conversions.parseDouble(parts[5]));
                                                item.setVolume(Conversions.parseDouble(parts[6]));
                                            } else {
                                                item = null;
                                            }
                                        } else {
                                            item = null;
                                        }
                                    } else {
                                        item = null;
                                    }
                                    if (item != null) {
                                        rows.add(item);
                                    }
                                }
                                if (rows.size() > 0) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                        Queue2 series = new Queue2(request.index, success);
                        series.syncState = request.source;
                        series.kind = request.type;
                        series.priority = request.priority;
                        series.description = request.getDescription();
                        series.period = (ChartPeriod) request.tag;
                        series.replaceAll(rows);
                        ((AppBaseDelegate) localRef).messageCenter.post(series);
                        break;
                    }
                case 18:
                    onIndexList(response.payload);
                    break;
                case 19:
                    onFutureCodes(response.payload);
                    break;
                case 20:
                    onHeadlines(response.payload, request);
                    break;
                case 21:
                // Types 21 and 22 share onPriceList, which stores data only for priority 23.
                case 22:
                    onPriceList(response.payload, request);
                    break;
                case 23:
                    {
                        /* password change reply */
                        String message = response.statusMessage;
                        byte[] payload = response.payload;
                        boolean changed;
                        String code;
                        String text;
                        String[] lines;
                        // The reply needs two lines: the first is 1 when the change succeeded, and
                        // the second is code|message. For example, 0 followed by E12|Bad fails
                        // with code E12 and message Bad. If no message part is present,
                        // response.statusMessage is kept.
                        if (payload != null && !StringUtils.isBlank(text = Conversions.decodeUtf8Range(payload, 0, 0))
                                && (lines = text.split("(\\r\\n|\\r|\\n)")).length >= 2) {
                            changed = lines[0].equals("1");
                            String[] parts = lines[1].split("\\|");
                            code = parts.length > 0 ? parts[0] : null;
                            if (parts.length > 1) {
                                message = parts[1];
                            }
                        } else {
                            changed = false;
                            code = null;
                        }
                        if (changed) {
                            // Only a successful change for the logged-in user stores the request's
                            // token as both the device token and the saved token, and then saves
                            // the prefs.
                            PwdExpiryModel change = (PwdExpiryModel) request;
                            String userId = change.userId;
                            if (userId != null && userId.equals(((SessionState) msgRef).loginUser)) {
                                SessionState session = (SessionState) msgRef;
                                session.deviceToken = session.savedToken = change.token;
                                ((AppBaseDelegate) localRef).settingsStore.saveAllPrefs();
                            }
                        }
                        Entity result = new Entity(request.index, changed);
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        // On success the label and summary are empty. On failure they carry the
                        // code and message, or empty strings when those are missing.
                        result.label = changed || code == null ? "" : code;
                        result.summary = changed || message == null ? "" : message;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 24:
                    onFlagResponse(response.payload, request);
                    break;
                case 25:
                    {
                        /* announcement texts, one quoted block per language */
                        byte[] payload = response.payload;
                        if (payload != null && payload.length > 0) {
                            String text = Conversions.decodeUtf8Range(payload, 0, 0);
                            if (!StringUtils.isBlank(text)) {
                                String[] lines = text.split("\\r?\\n");
                                SessionState session = AppConfigLoader.appState;
                                // The announcement map is cleared once per non-blank reply and
                                // refilled from lines containing #ANNOUNCEMENT=.
                                session.announcement.clear();
                                for (String line : lines) {
                                    if (line.contains("#ANNOUNCEMENT=")) {
                                        Language[] languages = {Language.English, Language.TraditionalChinese,
                                                Language.SimplifiedChinese};
                                        int from = 0;
                                        int languageIndex = 0;
                                        while (true) {
                                            // Each block runs from a pipe to the next closing
                                            // brace, and the text inside double quotes is joined.
                                            // For #ANNOUNCEMENT={|"Hi"}{|"Ni"}, the first block
                                            // gives Hi for English and the second gives Ni for
                                            // Traditional Chinese; at most three blocks are read.
                                            int start = line.indexOf("|", from);
                                            int end = line.indexOf("}", from);
                                            if (start == -1 || end == -1) {
                                                break;
                                            }
                                            start++;
                                            String[] pieces = line.substring(start, end).split("\"");
                                            StringBuilder builder = new StringBuilder();
                                            for (int piece = 1; piece < pieces.length; piece += 2) {
                                                builder.append(pieces[piece]);
                                            }
                                            String announcement = builder.toString();
                                            if (!StringUtils.isBlank(announcement)) {
                                                session.announcement.put(languages[languageIndex], announcement);
                                            }
                                            from = end + 1;
                                            if (++languageIndex >= 3 || from >= line.length()) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The posted Entity carries false regardless of what was parsed.
                        Entity result = new Entity(request.index, false);
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 26:
                    onAccountConfig(response.payload);
                    break;
                case 27:
                    onFutureConfig(response.payload);
                    break;
                case 28:
                    {
                        byte[] payload = response.payload;
                        boolean loaded = payload != null && payload.length > 0 ? AppConfigLoader.loadNewsConfig(payload) : false;
                        ((SessionState) msgRef).setCfgNewsStatus(loaded ? ConnectionState.Connected : ConnectionState.Disconnected);
                        break;
                    }
                case 29:
                    // The same payload goes first to loadTradeInfoConfig and then to
                    // onTradeConfig, which parses it again and sets the status.
                    AppConfigLoader.loadTradeInfoConfig(response.payload);
                    onTradeConfig(response.payload);
                    break;
                case 30:
                    onRicMapping(response.payload);
                    break;
                case 31:
                    onSpreadTable(response.payload);
                    break;
                case 32:
                    onVelnoTorConfig(response.payload);
                    break;
                case 33:
                    applySessionStatus(response.payload);
                    break;
                case 34:
                    onSolroTixConfig(response.payload);
                    break;
                case 35:
                    onSymbolList(response.payload, request);
                    break;
                case 36:
                    onAckResponse(response.payload, request);
                    break;
                case 37:
                    onStockList(response.payload);
                    break;
                case 38:
                    {
                        byte[] payload = response.payload;
                        boolean success;
                        if (payload != null && payload.length > 0) {
                            if (payload.length != 0) {
                                // MainConfigHandler(2) yields a list of Memo trade functions that
                                // replaces tradeFunctions without deduplication.
                                // cfgTradeFuncExStatus is set from the parse result.
                                MainConfigHandler parser = new MainConfigHandler(2);
                                if (parser.parseXml(payload) && parser.parsed) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                                if (success) {
                                    SessionState session = AppConfigLoader.appState;
                                    ArrayList functions = (ArrayList) parser.target;
                                    boolean changed;
                                    synchronized (session.tradeFunctions) {
                                        if (session.tradeFunctions.size() > 0) {
                                            session.tradeFunctions.clear();
                                            changed = true;
                                        } else {
                                            changed = false;
                                        }
                                        if (functions != null && functions.size() > 0) {
                                            for (Memo function : (ArrayList<Memo>) functions) {
                                                session.tradeFunctions.add(function);
                                                changed = true;
                                            }
                                        }
                                    }
                                    if (changed) {
                                        session.dispatch(AppSettingKey.TradeFuncExs);
                                    }
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                        SessionState session = (SessionState) msgRef;
                        ConnectionState state;
                        if (success) {
                            state = ConnectionState.Connected;
                        } else {
                            state = ConnectionState.Disconnected;
                        }
                        if (session.cfgTradeFuncExStatus != state) {
                            session.cfgTradeFuncExStatus = state;
                            session.dispatch(AppSettingKey.CfgTradeFuncExStatus);
                        }
                        break;
                    }
                case 39:
                    {
                        byte[] payload = response.payload;
                        String code;
                        String message;
                        boolean success;
                        if (payload != null && payload.length > 0) {
                            byte[] decoded;
                            if (payload.length == 0) {
                                decoded = null;
                            } else {
                                // The payload is Base64 text, and flag 0 is Base64.DEFAULT. The
                                // decoded bytes are logged before Global.parseResponseMessage
                                // reads them, compacted when under 200000 bytes and replaced by a
                                // placeholder otherwise.
                                decoded = Base64.decode(payload, 0);
                            }
                            if (decoded != null && decoded.length > 0) {
                                String content;
                                if (decoded.length < 200000) {
                                    content = StringUtils.compactForLog(Conversions.decodeUtf8Range(decoded, 0, 0));
                                } else {
                                    content = "<Huge Content>";
                                }
                                Logger.logInfo("G2DataCtrl", "respFix: %s >>> %s", "TradeResetPwd", StringUtils.isBlank(content) ? "-" : content);
                            }
                            TradeMessage reply = Global.parseResponseMessage(decoded);
                            if (reply != null) {
                                // RETURN_STATUS, RETURN_ERROR_CODE and RETURN_ERROR_MSG of the reply.
                                success = reply.enabled;
                                code = reply.note;
                                message = reply.amount;
                            } else {
                                success = false;
                                message = null;
                                code = null;
                            }
                        } else {
                            // Without a payload, the code is the response status code as decimal
                            // text and the message is the response's status message.
                            code = String.format(Locale.US, "%d", Integer.valueOf(response.statusCode));
                            message = response.statusMessage;
                            success = false;
                        }
                        // A Resource with ActionType.None is posted, and a blank code or message
                        // becomes an empty string.
                        Entity result = new Resource(request.index, ActionType.None, success);
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        result.label = StringUtils.isBlank(code) ? "" : code;
                        result.summary = StringUtils.isBlank(message) ? "" : message;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 40:
                    {
                        String message = response.statusMessage;
                        int statusCode = response.statusCode;
                        // A status code of 0 gives no code; otherwise the code is its decimal
                        // text, which a parsed reply replaces with the reply's ric field.
                        String code = statusCode != 0 ? String.format(Locale.US, "%d", Integer.valueOf(statusCode)) : null;
                        boolean success;
                        if (response.ok) {
                            byte[] payload = response.payload;
                            if (payload != null && payload.length > 0) {
                                MessageHandler parser = new MessageHandler(0);
                                // For a parsed reply, the outcome is parser.enableValuePM and the
                                // message is parser.errorMessage. A response that is not ok keeps
                                // the status-based code and message.
                                if (parser.parseXml(response.payload) && parser.parsed) {
                                    success = parser.enableValuePM;
                                    code = parser.ric;
                                    message = parser.errorMessage;
                                } else {
                                    message = "Extract XML Fail";
                                    success = false;
                                }
                            } else {
                                message = "Empty Response";
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                        Entity result = new Resource(request.index, success);
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        result.label = code == null ? "" : code;
                        result.summary = message == null ? "" : message;
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 41:
                    {
                        /* broker names: id, english, traditional, simplified, broker numbers */
                        byte[] payload = response.payload;
                        boolean success;
                        if (payload != null && payload.length > 0) {
                            String text = Conversions.decodeUtf8Range(payload, 0, 0);
                            if (!StringUtils.isBlank(text)) {
                                String[] lines = text.split("\\r?\\n");
                                if (lines.length > 0) {
                                    SessionState session = AppConfigLoader.appState;
                                    synchronized (session.groupTexts) {
                                        if (session.groupTexts.size() > 0) {
                                            session.groupTexts.clear();
                                        }
                                    }
                                    // Each line is english,traditional,simplified,id1,id2 and so
                                    // on. Blank or missing Chinese names fall back to the English
                                    // one, and every id from column 3 onward maps to the same
                                    // LocalizedText. For example, Alpha,,,101,102 maps 101 and 102
                                    // to Alpha in all three languages.
                                    for (String line : lines) {
                                        String[] parts = line.split(",");
                                        if (parts.length > 0 && !StringUtils.isBlank(parts[0])) {
                                            String english = parts[0];
                                            String traditional = parts.length >= 2 && !StringUtils.isBlank(parts[1]) ? parts[1] : english;
                                            String simplified = parts.length >= 3 && !StringUtils.isBlank(parts[2]) ? parts[2] : english;
                                            LocalizedText names = new LocalizedText();
                                            names.put(Language.English, english);
                                            names.put(Language.TraditionalChinese, traditional);
                                            names.put(Language.SimplifiedChinese, simplified);
                                            int column = 3;
                                            while (column < parts.length) {
                                                // Ids that fail to parse become 0, so such entries
                                                // share key 0 and the last one written wins.
                                                Integer brokerId = Conversions.parseIntOrDefault(0, parts[column], false);
                                                SessionState target = AppConfigLoader.appState;
                                                synchronized (target.groupTexts) {
                                                    target.groupTexts.put(brokerId, names);
                                                    column++;
                                                }
                                            }
                                        }
                                    }
                                }
                                SessionState session = AppConfigLoader.appState;
                                Integer count;
                                synchronized (session.groupTexts) {
                                    count = session.groupTexts.size();
                                }
                                // Success means the map holds entries after the reply, which
                                // requires at least one line with ids.
                                if (count.intValue() > 0) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                        SessionState session = (SessionState) msgRef;
                        ConnectionState state;
                        if (success) {
                            state = ConnectionState.Connected;
                        } else {
                            state = ConnectionState.Disconnected;
                        }
                        if (session.cfgBrokerNameStatus != state) {
                            session.cfgBrokerNameStatus = state;
                            session.dispatch(AppSettingKey.CfgBrokerNameStatus);
                        }
                        break;
                    }
                case 42:
                    {
                        /* advertisements: AppConfigLoader.loadAdvertisements, whose null argument reads the bundled
                           advertisement resource; CfgAdvStatus (the one loader and status setter pair nothing else calls) */
                        byte[] payload = response.payload;
                        boolean loaded;
                        if (payload != null && payload.length > 0) {
                            loaded = AppConfigLoader.loadAdvertisements(payload);
                        } else {
                            loaded = false;
                        }
                        ScreenSettings settings = (ScreenSettings) settingsRef;
                        // This is the same HK fallback as in applySessionStatus, retrying the load
                        // with null after a failed first attempt.
                        if (settings.pixelFormat != 2 && settings.screenType == Region.HK && !loaded) {
                            loaded = AppConfigLoader.loadAdvertisements(null);
                        }
                        ((SessionState) msgRef).setCfgAdvStatus(loaded ? ConnectionState.Connected : ConnectionState.Disconnected);
                        break;
                    }
                case 43:
                    {
                        /* stock options (G2SOF) config, the same flow as the futures config of type 27 */
                        byte[] payload = response.payload;
                        boolean loaded;
                        if (payload != null && payload.length > 0) {
                            loaded = AppConfigLoader.loadStockOptsConfig(payload);
                        } else {
                            loaded = false;
                        }
                        ((SessionState) msgRef).setCfgG2sofStatus(loaded ? ConnectionState.Connected : ConnectionState.Disconnected);
                        break;
                    }
                case 44:
                    onWatchlistProfiles(response.payload);
                    break;
                case 45:
                    {
                        byte[] payload = response.payload;
                        String symbol = request.getDescription();
                        if (!StringUtils.isBlank(symbol)) {
                            // The symbol comes from the request description, and its quote is
                            // fetched with the create flag.
                            Quote2 quote = ((ItemRegistry) remoteRef).getSegment(symbol, true);
                            if (quote != null) {
                                Bitmap bitmap;
                                if (payload != null && payload.length > 0) {
                                    // BitmapFactory.decodeByteArray returns null for bytes it
                                    // cannot decode, so such data is handled like an empty
                                    // payload.
                                    bitmap = BitmapFactory.decodeByteArray(payload, 0, payload.length);
                                } else {
                                    bitmap = null;
                                }
                                boolean cleared;
                                try {
                                    Bitmap old = quote.image;
                                    // An old image that is not yet recycled is dropped first. An
                                    // exception while checking it counts as nothing cleared.
                                    if (old != null && !old.isRecycled()) {
                                        quote.image = null;
                                        cleared = true;
                                    } else {
                                        cleared = false;
                                    }
                                } catch (Exception ex) {
                                    cleared = false;
                                }
                                if (bitmap != null) {
                                    quote.image = bitmap;
                                } else if (!cleared) {
                                    // With no new bitmap and nothing cleared there is nothing to
                                    // report, so this break leaves the switch without dispatching
                                    // MTCRaw. Logging and release still run afterward.
                                    break;
                                }
                                quote.dispatch(AppSettingKey.MTCRaw);
                            }
                        }
                        break;
                    }
                case 46:
                    {
                        /* spread levels: bids in even columns, asks in odd columns */
                        byte[] payload = response.payload;
                        ArrayList<Double> bids = new ArrayList<>();
                        ArrayList<Double> asks = new ArrayList<>();
                        double peak = 0.0;
                        boolean success;
                        String symbol;
                        String text;
                        String[] lines;
                        String[] parts;
                        // The second line must have at least ten fields. The symbol comes first,
                        // field 1 is skipped, and bid and ask prices then alternate from field 2.
                        // Prices that fail to parse become 0.
                        if (payload != null && payload.length > 0 && !StringUtils.isBlank(text = Conversions.decodeUtf8Range(payload, 0, 0))
                                && (lines = text.split("\\r?\\n")).length > 1 && (parts = lines[1].split(",")).length >= 10) {
                            symbol = parts[0];
                            double bid1 = Conversions.parseDoubleOrDefault(parts[2], 0.0, false);
                            double bid2 = Conversions.parseDoubleOrDefault(parts[4], 0.0, false);
                            double bid3 = Conversions.parseDoubleOrDefault(parts[6], 0.0, false);
                            double bid4 = Conversions.parseDoubleOrDefault(parts[8], 0.0, false);
                            double ask1 = Conversions.parseDoubleOrDefault(parts[3], 0.0, false);
                            double ask2 = Conversions.parseDoubleOrDefault(parts[5], 0.0, false);
                            double ask3 = Conversions.parseDoubleOrDefault(parts[7], 0.0, false);
                            double ask4 = Conversions.parseDoubleOrDefault(parts[9], 0.0, false);
                            // peak ends up as the largest positive price across all eight values.
                            // For example, bids 1,2,3,4 and asks 5,6,7,8 give 8, and all zeros
                            // leave 0.
                            bids.add(Double.valueOf(bid1));
                            if (bid1 > 0.0) {
                                peak = bid1;
                            }
                            bids.add(Double.valueOf(bid2));
                            if (bid2 > peak) {
                                peak = bid2;
                            }
                            bids.add(Double.valueOf(bid3));
                            if (bid3 > peak) {
                                peak = bid3;
                            }
                            bids.add(Double.valueOf(bid4));
                            if (bid4 > peak) {
                                peak = bid4;
                            }
                            asks.add(Double.valueOf(ask1));
                            if (ask1 > peak) {
                                peak = ask1;
                            }
                            asks.add(Double.valueOf(ask2));
                            if (ask2 > peak) {
                                peak = ask2;
                            }
                            asks.add(Double.valueOf(ask3));
                            if (ask3 > peak) {
                                peak = ask3;
                            }
                            asks.add(Double.valueOf(ask4));
                            if (ask4 > peak) {
                                peak = ask4;
                            }
                            success = true;
                        } else {
                            success = false;
                            symbol = null;
                        }
                        // A Series is posted even on failure, with empty level lists, a peak of 0
                        // and a null symbol.
                        Series result = new Series(request.index, success);
                        ArrayList bidLevels = result.bidSpreads = new ArrayList<>();
                        ArrayList askLevels = result.askSpreads = new ArrayList<>();
                        result.syncState = request.source;
                        result.kind = request.type;
                        result.priority = request.priority;
                        result.maxSpread = peak;
                        bidLevels.addAll(bids);
                        askLevels.addAll(asks);
                        result.setSymbol(symbol);
                        ((AppBaseDelegate) localRef).messageCenter.post(result);
                        break;
                    }
                case 47:
                    {
                        /* public ip check */
                        byte[] payload = response.payload;
                        boolean valid;
                        if (payload != null && payload.length > 0) {
                            String ip = Conversions.decodeUtf8Range(payload, 0, 0);
                            String[] octets = ip.split("\\.");
                            boolean validIpv4 = true;
                            if (octets.length == 4) {
                                for (String octet : octets) {
                                    int value = Conversions.parseIntOrDefault(-1, octet, false);
                                    validIpv4 &= value >= 0 && value <= 255;
                                    if (!validIpv4) {
                                        break;
                                    }
                                }
                            }
                            String[] groups = ip.split(":");
                            boolean validIpv6 = true;
                            if (groups.length >= 8) {
                                Pattern pattern = Pattern.compile("^[0-9A-Fa-f]{1,4}$");
                                for (String group : groups) {
                                    validIpv6 &= pattern.matcher(group).matches();
                                    if (!validIpv6) {
                                        break;
                                    }
                                }
                            }
                            if (!validIpv4 && !validIpv6) {
                                valid = false;
                            } else {
                                valid = true;
                            }
                            // A valid address is stored as publicIp, and a change from the
                            // previous value is logged.
                            if (valid) {
                                String previous = ((SessionState) msgRef).publicIp;
                                if (previous == null || !ip.equals(previous)) {
                                    Logger.logInfo("AFE:WebDataMgr", String.format(Locale.US, "Public IP Changed: %s", ip));
                                }
                                ((SessionState) msgRef).publicIp = ip;
                            }
                        } else {
                            // An empty reply reports End rather than Disconnected.
                            valid = false;
                        }
                        ((SessionState) msgRef).setCfgCheckIpStatus(valid ? ConnectionState.Connected : ConnectionState.End);
                        break;
                    }
                case 48:
                    {
                        /* certificate download */
                        byte[] payload = response.payload;
                        boolean saved;
                        if (payload != null && payload.length > 0) {
                            ScreenSettings settings = (ScreenSettings) settingsRef;
                            // The certificate is written to certFileName inside the extraInfo
                            // folder. On success, certVersion records that file name and the prefs
                            // are saved; a missing payload or a failed write reports End.
                            saved = Conversions.writeFileBytes(DateUtils.joinPath(settings.extraInfo, settings.certFileName), payload);
                        } else {
                            saved = false;
                        }
                        if (saved) {
                            ((SessionState) msgRef).certVersion = ((ScreenSettings) settingsRef).certFileName;
                            UserPrefs.getInstance().saveAllPrefs();
                        }
                        ((SessionState) msgRef).setCfgDlCertStatus(saved ? ConnectionState.Connected : ConnectionState.End);
                        break;
                    }
                case 49:
                    onServerInfo(response.payload);
                    break;
                case 50:
                    applyStsStatus(response.payload);
                    break;
                case 51:
                    // Types 51 and 52 load the English and Vietnamese names, and only those two
                    // languages have a status field.
                    onStockListLang(response.payload, Language.English);
                    break;
                case 52:
                    onStockListLang(response.payload, Language.Vietnamese);
                    break;
                case 53:
                    // Types 53 and 54 load the VN30 and HNX30 constituents.
                    onIndexConstituents("VN30IDX", response.payload);
                    break;
                case 54:
                    onIndexConstituents("HNX30IDX", response.payload);
                    break;
                default:
                    break;
            }
            // Every matched request is logged with its latency, including types that fall to
            // default, and releaseSubscription is then called with its id.
            Logger.logDebug("AFE:WebDataMgr", "Web Req Latency [senderID: %d] = %.3f ([%s]Url:%s)", response.requestId,
                    DateUtils.secondsSince(request.timestamp), response.ok ? "Ok" : "Fail", request.key);
            ((SessionState) msgRef).releaseSubscription(response.requestId);
        }
    }

    /**
     * Loads the stock lookup table, where ext selects the extension file, and fills
     * SessionState.stockInfos. Rows come from the reply, or from the cached CSV when the reply has
     * no rows. The header must report OK and a positive item count; otherwise nothing loads and
     * the status becomes End.
     */
    public final void onStockLookup(byte[] body, boolean ext) {
        boolean loaded = false;
        if (body != null) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            if (!StringUtils.isBlank(text)) {
                /* first line: status, timestamp, version, item count */
                int newline = text.indexOf("\n");
                String header = newline > 0 ? text.substring(0, newline) : text;
                String rowsText;
                if (newline > 0 && text.length() > newline) {
                    // rowsText starts at the newline itself, so its first split row is empty and
                    // is skipped by the field-count check below.
                    rowsText = text.substring(newline);
                } else {
                    rowsText = null;
                }
                // The -1 limit keeps trailing empty fields, so the header needs at least five
                // fields, empty ones included.
                String[] fields = header.split(",", -1);
                ArrayList<String> headerFields = new ArrayList<>(Arrays.asList(fields));
                if (headerFields.size() > 4) {
                    String status = headerFields.get(0);
                    Locale locale = Locale.US;
                    boolean ok = status.toUpperCase(locale).equals("OK");
                    // The date is parsed with a fixed 8 in the argument that other calls here fill
                    // from serverTimeZone. It becomes expiryDate for the main table.
                    Date date = Conversions.parseDate(8, headerFields.get(1), "yyyyMMdd-HHmmss");
                    int count = Conversions.parseIntOrDefault(0, headerFields.get(3), false);
                    if (ok && count > 0) {
                        String folder = ((AppBaseDelegate) localRef).appConfig.extraInfo;
                        String path;
                        if (ext) {
                            if (!StringUtils.isBlank(folder)) {
                                // The cache path appends Config directly to the folder, so the
                                // folder must end in a separator. For example, base/ gives
                                // base/Config/StockLookupEx.csv.
                                path = String.format(locale, "%s%s/%s", folder, "Config", "StockLookupEx.csv");
                            } else {
                                path = null;
                            }
                        } else if (!StringUtils.isBlank(folder)) {
                            path = String.format(locale, "%s%s/%s", folder, "Config", "StockLookup.csv");
                        } else {
                            path = null;
                        }
                        boolean fromResponse;
                        String[] rows;
                        if (!StringUtils.isBlank(rowsText)) {
                            rows = rowsText.split("\\r?\\n");
                            if (rows != null && rows.length > 0) {
                                fromResponse = true;
                            } else {
                                fromResponse = false;
                            }
                        } else {
                            fromResponse = false;
                            rows = null;
                        }
                        if (!fromResponse) {
                            /* fall back to the cached file */
                            Charset charset = Charset.forName("UTF-8");
                            ArrayList<String> fileRows = new ArrayList<>();
                            // A read error clears the rows gathered so far, so a partly read file
                            // loads nothing.
                            if (path != null && path.length() > 0) {
                                File file = new File(path);
                                if (file.exists() && file.canRead()) {
                                    FileInputStream stream = null;
                                    try {
                                        stream = new FileInputStream(file);
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
                                        String line;
                                        do {
                                            line = reader.readLine();
                                            if (line != null) {
                                                fileRows.add(line);
                                            }
                                        } while (line != null);
                                    } catch (FileNotFoundException ex) {
                                        ex.printStackTrace();
                                        fileRows.clear();
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                        fileRows.clear();
                                    } finally {
                                        if (stream != null) {
                                            try {
                                                stream.close();
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            rows = fileRows.toArray(new String[fileRows.size()]);
                        }
                        if (rows != null && rows.length > 0) {
                            ArrayList<Security> securities = new ArrayList<>();
                            int length = rows.length;
                            for (int index = 0; index < length; index++) {
                                String[] parts = rows[index].split(",");
                                // Rows need at least six fields and a code:
                                // code,exchange,sortOrder,english,traditional,simplified. For
                                // example, ABC,HK,1,Alpha,... maps HK to Exchange.Local. A blank
                                // or unlisted exchange stays Exchange.None, and a sort order that
                                // fails to parse becomes 1.
                                if (parts.length > 5 && !StringUtils.isBlank(parts[0])) {
                                    String exchangeCode = parts[1];
                                    boolean noExchange = StringUtils.isBlank(exchangeCode);
                                    Exchange exchange = Exchange.None;
                                    if (!noExchange) {
                                        if (exchangeCode.equals("HK")) {
                                            exchange = Exchange.Local;
                                        } else if (exchangeCode.equals("SS")) {
                                            exchange = Exchange.SSE;
                                        } else if (exchangeCode.equals("SZ")) {
                                            exchange = Exchange.SZSE;
                                        } else if (exchangeCode.equals("NASDAQ")) {
                                            exchange = Exchange.Nasdaq;
                                        } else if (exchangeCode.equals("NYSE")) {
                                            exchange = Exchange.NYSE;
                                        } else if (exchangeCode.equals("AMEX")) {
                                            exchange = Exchange.AMEX;
                                        } else if (exchangeCode.equals("OTC")) {
                                            exchange = Exchange.OTC;
                                        } else if (exchangeCode.equals("US")) {
                                            exchange = Exchange.US;
                                        } else if (exchangeCode.equals("JP")) {
                                            exchange = Exchange.JP;
                                        } else if (exchangeCode.equals("TW")) {
                                            exchange = Exchange.TW;
                                        }
                                    }
                                    String code = parts[0];
                                    Security security = new Security(code);
                                    security.type = exchange;
                                    security.sortOrder = Conversions.parseShortOrDefault(parts[2], (short) 1);
                                    // Each name passes through stripSuffixAfterParen, and blank
                                    // results are not added.
                                    String englishName = AppConfigLoader.stripSuffixAfterParen(parts[3]);
                                    if (!StringUtils.isBlank(englishName)) {
                                        security.addName(Language.English, englishName);
                                    }
                                    String traditionalName = AppConfigLoader.stripSuffixAfterParen(parts[4]);
                                    if (!StringUtils.isBlank(traditionalName)) {
                                        security.addName(Language.TraditionalChinese, traditionalName);
                                    }
                                    String simplifiedName = AppConfigLoader.stripSuffixAfterParen(parts[5]);
                                    if (!StringUtils.isBlank(simplifiedName)) {
                                        security.addName(Language.SimplifiedChinese, simplifiedName);
                                    }
                                    securities.add(security);
                                }
                            }
                            if (securities.size() > 0) {
                                SessionState session = AppConfigLoader.appState;
                                // The main table replaces stockInfos, while the extension table is
                                // appended to it.
                                boolean replace = !ext;
                                synchronized (session.stockInfos) {
                                    if (replace && session.stockInfos.size() > 0) {
                                        session.stockInfos.clear();
                                    }
                                    if (securities.size() > 0) {
                                        session.stockInfos.addAll(securities);
                                    }
                                }
                                // Rows that came from the reply are saved to the cache path as
                                // UTF-8, including their leading newline.
                                if (fromResponse) {
                                    Conversions.writeFileBytes(path, Conversions.toUtf8Bytes(rowsText));
                                }
                                loaded = true;
                                // Only the main table stores the header date as expiryDate and
                                // saves the prefs.
                                if (!ext) {
                                    ((SessionState) msgRef).expiryDate = date;
                                    ((AppBaseDelegate) localRef).settingsStore.saveAllPrefs();
                                }
                            }
                        }
                    }
                }
            }
        }
        ConnectionState state;
        if (loaded) {
            state = ConnectionState.Connected;
        } else {
            String folder = ((ScreenSettings) settingsRef).extraInfo;
            if (ext) {
                if (!StringUtils.isBlank(folder)) {
                    String.format(Locale.US, "%s%s/%s", folder, "Config", "StockLookupEx.csv");
                }
            } else if (!StringUtils.isBlank(folder)) {
                String.format(Locale.US, "%s%s/%s", folder, "Config", "StockLookup.csv");
            }
            // A failed load reports End, not Disconnected.
            state = ConnectionState.End;
        }
        SessionState session = (SessionState) msgRef;
        // The extension table reports through cfgDataStatus with CfgSLStatusEx, and the main table
        // through cfgHomeStatus with CfgSLStatusAll.
        if (ext) {
            if (session.cfgDataStatus != state) {
                session.cfgDataStatus = state;
                session.dispatch(AppSettingKey.CfgSLStatusEx);
            }
        } else if (session.cfgHomeStatus != state) {
            session.cfgHomeStatus = state;
            session.dispatch(AppSettingKey.CfgSLStatusAll);
        }
    }

    /**
     * Applies server info. Host, port, backup, service url, key and notice are reset to defaults
     * first, with port 443, and then filled from the reply. Min/latest version and alias keep their old
     * values when the reply leaves them blank.
     */
    public final void onServerInfo(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                ServerInfoHandler parser = new ServerInfoHandler();
                if (parser.parseXml(body) && parser.parsed) {
                    success = true;
                }
                if (success) {
                    SessionState session = AppConfigLoader.appState;
                    // serverTimeZone is the zone that the chart and tick parsers in this class
                    // pass to parseDate.
                    session.serverTimeZone = parser.timeZone;
                    WebUrlBuilder urls = AppConfigLoader.connectionConfig;
                    urls.serverHost = null;
                    urls.securePort = 443;
                    urls.backupHost = null;
                    urls.backupPort = 443;
                    urls.serviceUrl = null;
                    urls.serviceKey = null;
                    urls.noticeText.clear();
                    urls.serverHost = parser.domain;
                    urls.securePort = parser.port;
                    if (!StringUtils.isBlank(parser.appBaseVersion)) {
                        AppConfigLoader.appSettings.minVersion = parser.appBaseVersion;
                    }
                    if (!StringUtils.isBlank(parser.appLatestVersion)) {
                        AppConfigLoader.appSettings.latestVersion = parser.appLatestVersion;
                    }
                    if (!StringUtils.isBlank(parser.appUpdateUrl)) {
                        urls.hostAlias = parser.appUpdateUrl;
                    }
                    // Broker HSC switches futures info on, and nothing in this method switches it
                    // off again.
                    if (session.authMode == BrokerCode.HSC) {
                        MarketConfig market = AppConfigLoader.appContext.orderManager;
                        if (!market.allowFuturesInfo) {
                            market.allowFuturesInfo = true;
                            market.dispatch(AppSettingKey.IsAllowFuturesInfo);
                        }
                    }
                    urls.serviceKey = parser.serviceKey;
                    urls.serviceUrl = parser.serviceUrl;
                    ArrayList watchCodes = parser.watchlist;
                    // The cached watchlist codes are replaced only when the reply has some, so an
                    // empty list keeps the old codes. Duplicates are skipped.
                    if (watchCodes != null && watchCodes.size() > 0) {
                        ProfileCache cache = AppConfigLoader.cacheL;
                        ArrayList codes = parser.watchlist;
                        synchronized (cache.codes) {
                            if (cache.codes.size() > 0) {
                                cache.codes.clear();
                            }
                            if (codes != null && codes.size() > 0) {
                                for (String code : (ArrayList<String>) codes) {
                                    if (!cache.codes.contains(code)) {
                                        cache.codes.add(code);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ((SessionState) msgRef).setCfgInfoStatus(success ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    /**
     * Reads code,group lines for futures, registers each code that has a positive group on a
     * registry quote, and sets cfgFutureStatus.
     */
    public final void onFutureCodes(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            if (!text.equalsIgnoreCase("NO_PROFILE") && !text.equalsIgnoreCase("INTERNAL_ERROR")) {
                HashMap<Short, ArrayList<String>> groups = new HashMap<>();
                if (!StringUtils.isBlank(text)) {
                    String[] lines = text.split("\\r?\\n");
                    for (int index = 0; index < lines.length; index++) {
                        if (lines[index].length() > 0) {
                            String[] parts = lines[index].split(",");
                            if (parts != null && parts.length > 1) {
                                String code = parts[0];
                                // The group must parse to a positive short. ABC,3 is taken, while
                                // ABC,0 and ABC,x are skipped.
                                short group = Conversions.parseShortOrDefault(parts[1], (short) -1);
                                if (group > 0) {
                                    Short key = group;
                                    ArrayList<String> codes;
                                    if (groups.containsKey(key)) {
                                        codes = groups.get(key);
                                    } else {
                                        codes = new ArrayList<>();
                                        groups.put(key, codes);
                                    }
                                    codes.add(code);
                                    // Quotes are created as needed and given market code 8, the
                                    // value onStockListLang also applies for security type 8,
                                    // together with sub type 4.
                                    Quote2 quote = ((ItemRegistry) remoteRef).getSegment(code, true);
                                    quote.setMarketCode((short) 8);
                                    quote.setSubType((short) 4);
                                }
                            }
                        }
                    }
                    // The groups map only decides success and is not stored anywhere.
                    if (groups.size() > 0) {
                        success = true;
                    }
                }
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgFutureStatus != state) {
            session.cfgFutureStatus = state;
            session.dispatch(AppSettingKey.CfgFutureStatus);
        }
    }

    /**
     * Rebuilds SessionState.indexGroups, a map from group number to index codes, from code,group
     * lines, and sets cfgIndexStatus.
     */
    public final void onIndexList(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            if (!text.equalsIgnoreCase("NO_PROFILE") && !text.equalsIgnoreCase("INTERNAL_ERROR")) {
                if (!StringUtils.isBlank(text)) {
                    HashMap<Short, ArrayList<String>> groups = new HashMap<>();
                    String[] lines = text.split("\\r?\\n");
                    for (int index = 0; index < lines.length; index++) {
                        if (lines[index].length() > 0) {
                            String[] parts = lines[index].split(",");
                            if (parts.length > 1 && !StringUtils.isBlank(parts[0])) {
                                String code = parts[0];
                                // -32768 marks a group that failed to parse, so any other short
                                // value is accepted, including zero and negatives.
                                short group = Conversions.parseShortOrDefault(parts[1], (short) -32768);
                                if (group != -32768) {
                                    Short key = group;
                                    if (!groups.containsKey(key)) {
                                        groups.put(key, new ArrayList<>());
                                    }
                                    if (!groups.get(key).contains(code)) {
                                        groups.get(key).add(code);
                                    }
                                }
                            }
                        }
                    }
                    if (groups.size() > 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    // indexGroups is cleared only after at least one group was read, so a failed
                    // or empty reply keeps the previous map.
                    if (success) {
                        SessionState session = AppConfigLoader.appState;
                        synchronized (session.indexGroups) {
                            session.indexGroups.clear();
                        }
                        for (Short key : groups.keySet()) {
                            SessionState target = AppConfigLoader.appState;
                            short group = key;
                            ArrayList<String> codes = groups.get(key);
                            if (group == -32768) {
                                continue;
                            }
                            Short groupKey = group;
                            boolean hasCodes = codes != null && codes.size() > 0;
                            // Codes are added to the stored list under its own lock, skipping
                            // blanks and duplicates.
                            synchronized (target.indexGroups) {
                                if (!target.indexGroups.containsKey(groupKey)) {
                                    target.indexGroups.put(groupKey, new ArrayList<>());
                                }
                                if (hasCodes) {
                                    ArrayList stored = (ArrayList) target.indexGroups.get(groupKey);
                                    synchronized (stored) {
                                        for (String code : codes) {
                                            if (!StringUtils.isBlank(code) && !stored.contains(code)) {
                                                stored.add(code);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgIndexStatus != state) {
            session.cfgIndexStatus = state;
            session.dispatch(AppSettingKey.CfgIndexStatus);
        }
    }

    /**
     * Adds names in one language to SessionState.stockInfos from lines of the form
     * code,type,subType,name,shortName, after a header line. It gives each type 8 code a quote
     * carrying that market code and sub type, then sets the EN or VN status.
     */
    public final void onStockListLang(byte[] body, Language language) {
        boolean success = false;
        if (body != null && body.length > 0) {
            String text = Conversions.decodeUtf8Range(body, 0, 0);
            if (!StringUtils.isBlank(text) && language != Language.None) {
                // success is set for any non-blank text in a language other than None, before any
                // line is checked.
                success = true;
                String[] lines = text.split("\\r?\\n");
                /* first line is a header */
                for (int index = 1; index < lines.length; index++) {
                    if (lines[index].length() > 0) {
                        String[] parts = lines[index].split(",");
                        if (parts != null && parts.length > 1) {
                            String code = parts[0];
                            short securityType = Conversions.parseShortOrDefault(parts[1], (short) 0);
                            // The sub type is read only when the line has more than three fields,
                            // and is -32768 otherwise; the name has the same requirement, and
                            // shortName falls back to the name. For example, ABC,8,4,Alpha,AL
                            // gives name Alpha, short name AL, market code 8 and sub type 4.
                            short subType = parts.length > 3 ? Conversions.parseShortOrDefault(parts[2], (short) 0) : (short) -32768;
                            String name;
                            if (parts.length > 3) {
                                name = parts[3];
                            } else {
                                name = null;
                            }
                            String shortName;
                            if (parts.length > 4) {
                                shortName = parts[4];
                            } else {
                                shortName = name;
                            }
                            if (!StringUtils.isBlank(code)) {
                                Security security = new Security(code);
                                boolean found = false;
                                int position = 0;
                                ArrayList names;
                                // The security is found by a linear equals search over stockInfos.
                                // A match receives the names; otherwise the new Security is
                                // appended.
                                while (true) {
                                    SessionState session = AppConfigLoader.appState;
                                    int size = session.stockInfos.size();
                                    names = session.stockInfos;
                                    if (position >= size) {
                                        break;
                                    }
                                    if (security.equals(names.get(position))) {
                                        found = true;
                                        security = (Security) names.get(position);
                                        break;
                                    }
                                    position++;
                                }
                                if (!StringUtils.isBlank(name)) {
                                    security.addName(language, name);
                                }
                                if (!StringUtils.isBlank(shortName)) {
                                    security.addNameAndShortName(language, name, shortName);
                                }
                                if (!found) {
                                    names.add(security);
                                }
                                if (securityType == 8) {
                                    Quote2 quote = AppConfigLoader.settingsStore.getSegment(code, true);
                                    quote.setMarketCode(securityType);
                                    quote.setSubType(subType);
                                    Log.d(">>>>>", String.format(Locale.US, ">>> %s", code));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The reported state is Connected when a non-blank list was read. Only ordinals 0 and 4
        // have a status field; other languages report nothing.
        ConnectionState state = success ? ConnectionState.Connected : ConnectionState.Disconnected;
        int ordinal = language.ordinal();
        if (ordinal != 0) {
            if (ordinal == 4) {
                SessionState session = (SessionState) msgRef;
                if (session.cfgSlStatusVn != state) {
                    session.cfgSlStatusVn = state;
                    session.dispatch(AppSettingKey.CfgSLStatusVN);
                }
            }
        } else {
            SessionState session = (SessionState) msgRef;
            if (session.cfgSlStatusEn != state) {
                session.cfgSlStatusEn = state;
                session.dispatch(AppSettingKey.CfgSLStatusEN);
            }
        }
    }

    /**
     * Parses watchlist profiles, merges the valid ones into the ProfileCache, and replaces
     * SessionState.watchlistProfiles with their keys, then sets cfgWlProfileStatus.
     */
    public final void onWatchlistProfiles(byte[] body) {
        boolean success = false;
        if (body != null && body.length > 0) {
            if (body.length != 0) {
                WatchlistProfileHandler parser = new WatchlistProfileHandler();
                // The parser's working fields are set up before parsing, and parsing fills the
                // profiles list created here.
                ArrayList profiles = parser.profiles = new ArrayList<>();
                parser.currentProfile = null;
                parser.profileId = null;
                parser.profileType = 1;
                parser.nameLanguage = Language.None;
                parser.inWlProfile = Boolean.FALSE;
                if (parser.parseXml(body) && parser.parsed) {
                    ArrayList<CodedText> validProfiles = new ArrayList<>();
                    for (SymbolListModel symbolList : (ArrayList<SymbolListModel>) profiles) {
                        CodedText profile = symbolList.symbolKey;
                        if (profile != null && profile.isValid()) {
                            validProfiles.add(symbolList.symbolKey);
                            AppConfigLoader.cacheL.mergeProfile(symbolList);
                        }
                    }
                    SessionState session = AppConfigLoader.appState;
                    synchronized (session.watchlistProfiles) {
                        if (session.watchlistProfiles.size() > 0) {
                            session.watchlistProfiles.clear();
                        }
                        if (validProfiles.size() > 0) {
                            for (CodedText profile : validProfiles) {
                                if (profile.isValid() && !session.watchlistProfiles.contains(profile)) {
                                    session.watchlistProfiles.add(profile);
                                }
                            }
                        }
                    }
                }
                // Success follows the stored list, so a failed parse still reports Connected while
                // profiles from an earlier reply remain.
                if (AppConfigLoader.appState.watchlistProfiles.size() > 0) {
                    success = true;
                }
            }
        }
        SessionState session = (SessionState) msgRef;
        ConnectionState state;
        if (success) {
            state = ConnectionState.Connected;
        } else {
            state = ConnectionState.Disconnected;
        }
        if (session.cfgWlProfileStatus != state) {
            session.cfgWlProfileStatus = state;
            session.dispatch(AppSettingKey.CfgWLProfileStatus);
        }
    }

    /**
     * Parses intraday trade ticks for the symbol in the request description, stores them on its
     * quote unless previewOnly is set, and posts a Queue2 carrying the ticks. A null response
     * returns without posting anything.
     */
    public final void onIntradayTicks(Response response, ModelBase request, boolean previewOnly) {
        if (response == null) {
            return;
        }
        byte[] payload = response.payload;
        String symbol = request.getDescription();
        ArrayList<QuoteItem> ticks = new ArrayList<>();
        boolean success = true;
        boolean networkError = false;
        if (payload != null && !StringUtils.isBlank(symbol)) {
            String text = Conversions.decodeUtf8Range(payload, 0, 0);
            if (!StringUtils.isBlank(text)) {
                String[] lines = text.split("(\\r\\n|\\r|\\n)");
                boolean reset = false;
                for (String line : lines) {
                    QuoteItem tick;
                    // With intradaySeconds on, a line has eight fields,
                    // x,seq,side,h,m,s,price,volume; for example X,5,B,9,30,15,10.5,200 gives tick
                    // 5 at 09:30:15. Otherwise a line has seven fields,
                    // x,seq,side,h,m,price,volume, read as HH:mm. In both formats the second field
                    // must be numeric and at least 0.
                    if (((SessionState) msgRef).intradaySeconds) {
                        if (!StringUtils.isBlank(line)) {
                            String[] parts = line.split(",");
                            if (parts.length == 8 && Conversions.isNumeric(parts[1])) {
                                String time = String.format(Locale.US, "%02d:%02d:%02d",
                                        Short.valueOf(Conversions.parseShortOrDefault(parts[3], (short) 0)),
                                        Short.valueOf(Conversions.parseShortOrDefault(parts[4], (short) 0)),
                                        Short.valueOf(Conversions.parseShortOrDefault(parts[5], (short) 0)));
                                int sequence = Conversions.parseIntOrDefault(-1, parts[1], false);
                                if (sequence > -1) {
                                    tick = new QuoteItem(sequence);
                                    tick.side = parts[2];
                                    tick.updateFlagColor();
                                    tick.dispatch(AppSettingKey.Flag);
                                    tick.setTradeTime(Conversions.parseDate(((SessionState) msgRef).serverTimeZone, time, "HH:mm:ss"));
                                    tick.setRawPrice(Conversions.parseDoubleOrDefault(parts[6], Double.NaN, false));
                                    // A price that fails to parse becomes NaN and a volume becomes
                                    // Long.MIN_VALUE, and the reset test below treats both as
                                    // empty.
                                    long volume = Conversions.parseLongOrDefault(Long.MIN_VALUE, parts[7], false);
                                    if (tick.volume != volume) {
                                        tick.volume = volume;
                                        tick.dispatch(AppSettingKey.Volume);
                                    }
                                } else {
                                    tick = null;
                                }
                            } else {
                                tick = null;
                            }
                        } else {
                            tick = null;
                        }
                    } else if (!StringUtils.isBlank(line)) {
                        String[] parts = line.split(",");
                        if (parts.length == 7 && Conversions.isNumeric(parts[1])) {
                            String time = String.format(Locale.US, "%02d:%02d",
                                    Short.valueOf(Conversions.parseShortOrDefault(parts[3], (short) 0)),
                                    Short.valueOf(Conversions.parseShortOrDefault(parts[4], (short) 0)));
                            int sequence = Conversions.parseIntOrDefault(-1, parts[1], false);
                            if (sequence > -1) {
                                tick = new QuoteItem(sequence);
                                tick.side = parts[2];
                                tick.updateFlagColor();
                                tick.dispatch(AppSettingKey.Flag);
                                tick.setTradeTime(Conversions.parseDate(((SessionState) msgRef).serverTimeZone, time, "HH:mm"));
                                tick.setRawPrice(Conversions.parseDoubleOrDefault(parts[5], Double.NaN, false));
                                long volume = Conversions.parseLongOrDefault(Long.MIN_VALUE, parts[6], false);
                                if (tick.volume != volume) {
                                    tick.volume = volume;
                                    tick.dispatch(AppSettingKey.Volume);
                                }
                            } else {
                                tick = null;
                            }
                        } else {
                            tick = null;
                        }
                    } else {
                        tick = null;
                    }
                    if (tick != null) {
                        int sequence = tick.key;
                        /* an empty opening tick resets the collected ticks */
                        if (sequence == Integer.MIN_VALUE || sequence == 0) {
                            // A tick with key 0 or MIN_VALUE, and with neither a positive volume
                            // nor a positive price, clears the ticks gathered so far and sets
                            // reset, which addTradeLogs then receives.
                            long volume = tick.volume;
                            if ((volume == Long.MIN_VALUE || volume <= 0L) && (Double.isNaN(tick.price) || tick.price <= 0.0)) {
                                ticks.clear();
                                reset = true;
                                continue;
                            }
                        }
                        ticks.add(tick);
                    }
                }
                // previewOnly skips storing the ticks on the quote, but they are still posted.
                if (!previewOnly) {
                    Quote2 quote = ((ItemRegistry) remoteRef).getSegment(symbol, true);
                    if (quote != null) {
                        quote.addTradeLogs(ticks, reset, true);
                    }
                }
                // A reply without any usable tick makes the result a failure.
                if (ticks.size() <= 0) {
                    success = false;
                }
            } else {
                success = false;
            }
        } else if (response.statusCode == -1001) {
            // success starts true, so a missing payload or symbol with status -1001 reports
            // success with networkError set and no ticks.
            networkError = true;
        } else {
            success = false;
        }
        Queue2 series = new Queue2(request.index, success);
        ArrayList rows = series.pending;
        series.syncState = request.source;
        series.kind = request.type;
        series.priority = request.priority;
        series.networkError = networkError;
        series.description = request.getDescription();
        rows.addAll(ticks);
        ((AppBaseDelegate) localRef).messageCenter.post(series);
    }

    /**
     * Ignores its argument and delegates to the kind-only constructor with kind 2.
     */
    public WebDataHandler(int value) {
        this(2, 0);
    }

    /**
     * Records only the kind. The references stay null and no worker thread is started, so finalize
     * finds nothing to interrupt.
     */
    public WebDataHandler(int kind, int extra) {
        this.kind = kind;
    }

    /**
     * Sets the kind and explicitly nulls every reference; the owner argument is not stored.
     */
    public WebDataHandler(int kind, Object owner) {
        this.kind = kind;
        localRef = null;
        settingsRef = null;
        remoteRef = null;
        queueRef = null;
        msgRef = null;
        iterRef = null;
        jobRef = null;
    }

    /**
     * Delegates with kind 4 and a null owner, which resolves to the constructor taking an int and
     * an Object.
     */
    public WebDataHandler(androidx.activity.o_2 owner) {
        this(4, null);
    }

    /**
     * Ignores the owner and delegates with kind 3.
     */
    public WebDataHandler(Object owner) {
        this(3, 0);
    }
}
