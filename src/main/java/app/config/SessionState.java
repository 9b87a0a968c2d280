/*
 * Holds the app-wide session and configuration state in one shared object, which getInstance
 * creates on first use. Fields hold connection and config-download statuses, client, OTP and
 * credential values, price ranges, and many lists and maps filled from server replies. Most
 * setters compare the new value with the current one and call the inherited dispatch with an
 * AppSettingKey only when something changed, so registered listeners hear only of real changes.
 * Collection mutators lock the collection itself and dispatch after the lock is released. The
 * constructor reads freeMode and the field initialisers read defaultConnected, so both statics
 * must be set before the first getInstance call.
 */
package app.config;

import app.base2.ListenerRegistry;

import app.model2.Security;
import app.model2.Venue;

import market.StringKeyedBundle;
import market.SymbolRange;
import market.RangeRecord;
import market.ItemGroup;
import market.ValueRecord;
import market.EntryBook;
import market.PriceEntry;
import market.CodeSet;
import market.LabeledKey;
import market.EnumIntKey;

import app.model3.Allowance;
import app.model3.Symbol;

import app.model4.ModelBase;

import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.BrokerCode;
import app.enums.MarketCode;
import app.enums.AppSettingKey;

import app.model2.Account;

import app.util.MarketUtils;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.lang.Language;

import app.locale.LocalizedText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Extends ListenerRegistry, which supplies dispatch. The constructor is public, so any instance
 * other than the one getInstance returns shares only the static fields with it.
 */
public final class SessionState extends ListenerRegistry {
    /**
     * Assigned by getInstance on its first call. The field is public and writable, so assigning it
     * directly replaces the object that later getInstance calls return.
     */
    public static SessionState instance;
    /**
     * Read only by the field initialisers of the trade request, trade, info, G2FF and CCOG status
     * fields. True starts them at End and false at Disconnected. Changing it later has no effect
     * on an instance that already exists.
     */
    public static boolean defaultConnected;
    /**
     * Read by the constructor. When true, it registers the venues VNIDX, HNXIDX and UPCOMIDX
     * instead of SI_InfoSCSFree and SI_G2SOF. With no SI_G2SOF venue, findStockIntegrations then
     * returns null for every exchange.
     */
    public static boolean freeMode;

    // When set, getClientType() reports client type "IA" as "IH".
    public static boolean remapIaToIh = true;

    /**
     * The constructor creates these three text groups empty, and no method of this class writes to
     * them.
     */
    public final LocalizedText globalTexts;
    public final LocalizedText orderTexts;
    public final LocalizedText infoTexts;
    /**
     * Created by the constructor; no other method of this class touches it.
     */
    public final Allowance quoteCache;
    public final ArrayList pendingIds;
    /**
     * Flag strings added by addDayBeginFlag and addDayCloseFlag and emptied by the matching clear
     * methods. Empty strings and duplicates are never stored, and each real change dispatches
     * DayBeginFlags or DayCloseFlags.
     */
    public final ArrayList dayBeginFlags;
    public final ArrayList dayCloseFlags;
    public final ArrayList notices;
    /**
     * The CAS counterparts of the two flag lists above, with their own add and clear methods and
     * the DayBeginFlagsCAS and DayCloseFlagsCAS keys.
     */
    public final ArrayList dayBeginFlagsCas;
    public final ArrayList dayCloseFlagsCas;
    public final ArrayList loginHistory;
    public final ArrayList searchHistory;
    /**
     * setClientGroup leaves at most one entry here. setClientGroups, called with both flags false,
     * replaces the list with a deduplicated copy of its input.
     */
    public final ArrayList clientGroups;
    /**
     * Targets of setClientGroups when its futures flag or its stock-options flag is set; each
     * dispatches its own key.
     */
    public final ArrayList clientFuturesGroups;
    public final ArrayList clientStockOptsGroups;
    /**
     * Grows only through addSupportOrderType; this class has no method that removes entries.
     */
    public final ArrayList supportOrderTypes;
    public final ArrayList fundamentalCfgs;
    /**
     * Searched by findPrimaryIndex and findSecondaryIndex, which use equality against a
     * StringKeyedBundle built from the parsed code. The first entry of each list is the fallback
     * when the caller asks for one. This class never adds to either list.
     */
    public final ArrayList primaryIndexes;
    public final ArrayList secondaryIndexes;
    /**
     * Replaced as a whole by setFuturesCfgs, which keeps only LabeledKey items and drops repeats.
     */
    public final ArrayList futuresConfigs;
    public final ArrayList reportList;
    /**
     * findDerivative looks entries up by equality against a Symbol built from a MarketCode alone.
     */
    public final ArrayList derivatives;
    public final ArrayList watchlist;
    public final ArrayList alerts;
    public final ArrayList favorites;
    /**
     * stockInfos is searched by findStock, using a normalised code. stocks is filled by addStock
     * and searched by findStockByCode, using the raw code.
     */
    public final ArrayList stockInfos;
    public final ArrayList stocks;
    /**
     * Most-recent-first lists that addRecentCode and addRecentSymbol cap at ten entries.
     */
    public final ArrayList recentCodes;
    public final ArrayList recentSymbols;
    public final ArrayList stockTickers = new ArrayList();
    public final ArrayList accounts = new ArrayList();

    public Account connectionInfo = null;

    /**
     * Maps a request id to a ModelBase whose flags field counts users. findRequest reads it
     * without a lock, and releaseSubscription decrements the count and removes the entry when it
     * drops below one.
     */
    public final ConcurrentHashMap subscriptions = new ConcurrentHashMap();
    /**
     * Venue per name. Only addSymbolInfo inserts, and it never replaces a name that is already
     * present, so every lookup for a name returns the same Venue object.
     */
    public final HashMap symbolInfos = new HashMap();
    /**
     * A LocalizedText per code or key, which setTextByCode and setText merge into language by
     * language. clearTexts empties only textsByKey.
     */
    public final HashMap textsByCode = new HashMap();
    public final HashMap textsByKey = new HashMap();
    public final HashMap marketNames = new HashMap();
    /**
     * Product records grouped by their code. addProductItem fills it, skipping negative codes and
     * repeats, and getItemsByType hands out the stored list itself rather than a copy.
     */
    public final HashMap<Short, ArrayList<ValueRecord>> recordsByCode = new HashMap<>();
    /**
     * Lists of RangeRecord keyed by a Short type. findClientGroupRef scans every list and falls
     * back to the first item of the list for type 1. This class only reads it.
     */
    public final HashMap bondsByType = new HashMap();
    /**
     * Key-to-alias pairs. addAlias overwrites any earlier alias for the same key, and resolveAlias
     * returns the key itself when it has no alias.
     */
    public final HashMap aliases = new HashMap();
    public final HashMap stateTexts = new HashMap();
    /**
     * groupTexts is keyed by Integer id (read by getTextGroup) and messageTexts by code string
     * (read by getStatusText). This class never fills either map.
     */
    public final HashMap groupTexts = new HashMap();
    public final HashMap messageTexts = new HashMap();
    /**
     * getThirdHost reads the entry at index 2, so it needs at least three hosts to return
     * anything.
     */
    public final ArrayList hosts = new ArrayList();

    /**
     * Order books that the find methods look up by equality and can create on demand. Trade and
     * cash books share the EntryBook type but are kept in separate lists.
     */
    public final ArrayList futuresOrders = new ArrayList();
    public final ArrayList tradeOrders = new ArrayList();
    public final ArrayList cashOrders = new ArrayList();

    /**
     * PriceEntry per key, read by getDescription and getShortText. Both fall back to English and
     * return an empty string on any miss.
     */
    public final HashMap descriptions = new HashMap();
    public final HashMap shortDescriptions = new HashMap();
    /**
     * Integration lists keyed by a Short exchange code taken from the SI_G2FF or SI_G2SOF venue.
     * addIntegration fills only futuresByExchange, using each item's low value as the key.
     */
    public final HashMap futuresByExchange = new HashMap();
    public final HashMap stocksByExchange = new HashMap();

    public final ArrayList pendingQueue = new ArrayList();

    /**
     * Changed through setTradeReqStatus, which dispatches only when the new state differs. Its
     * starting value depends on defaultConnected at construction time.
     */
    public ConnectionState tradeReqStatus = defaultConnected
            ? ConnectionState.End
            : ConnectionState.Disconnected;
    public ConnectionState tradeConnStatus = defaultConnected
            ? ConnectionState.End
            : ConnectionState.Disconnected;
    public ConnectionState infoConnStatus = defaultConnected
            ? ConnectionState.End
            : ConnectionState.Disconnected;
    /**
     * Starts at End whatever defaultConnected holds, as g2sofConnStatus does.
     */
    public ConnectionState freeInfoConnStatus = ConnectionState.End;
    public ConnectionState g2ffConnStatus = defaultConnected
            ? ConnectionState.End
            : ConnectionState.Disconnected;
    public ConnectionState g2sofConnStatus = ConnectionState.End;
    /** The G2 stream's login state (LoginRetryTask action 5); no setting key is dispatched for it. */
    public ConnectionState g2StreamConnStatus = ConnectionState.End;
    /** Protocol version of the free (delayed) info stream (LoginRetryTask action 9); nothing sets it. */
    public int freeInfoStreamMode = 0;
    public ConnectionState ccogInfoConnStatus = defaultConnected
            ? ConnectionState.End
            : ConnectionState.Disconnected;

    /**
     * Level counters that start at 1; no method of this class changes them.
     */
    public int quoteLevel = 1;
    public int tradeLevel = 1;
    public int orderLevel = 1;
    public int infoLevel = 1;
    public int ccogLevel = 1;
    public int cfgLevel = 1;
    public int retryCount = 0;
    public double marginRatio = 0;

    /**
     * Config-download states. Only News, Adv, CheckIp, DlCert, G2ff, G2sof, Info, InfoTr and
     * Industry have setters here that dispatch. The other fields are assigned directly, and
     * listeners are not told of those changes.
     */
    public ConnectionState cfgInfoStatus = ConnectionState.Disconnected;
    public ConnectionState cfgTradeStatus = ConnectionState.Disconnected;
    /**
     * These start at End instead of Disconnected, as do the Home, Data, CheckIp and DlCert states.
     */
    public ConnectionState cfgG2ffStatus = ConnectionState.End;
    public ConnectionState cfgG2sofStatus = ConnectionState.End;
    public ConnectionState cfgInfoStsStatus = ConnectionState.Disconnected;
    public ConnectionState cfgInfoTrStatus = ConnectionState.Disconnected;
    public ConnectionState cfgRicMappingStatus = ConnectionState.Disconnected;
    public ConnectionState cfgSpreadTableStatus = ConnectionState.Disconnected;
    public ConnectionState cfgVelnoTorStatus = ConnectionState.Disconnected;
    public ConnectionState cfgSolroTixStatus = ConnectionState.Disconnected;
    public ConnectionState cfgStocklistCasStatus = ConnectionState.Disconnected;
    public ConnectionState cfgIndustryStatus = ConnectionState.Disconnected;
    public ConnectionState cfgTradeFuncExStatus = ConnectionState.Disconnected;
    public ConnectionState cfgBioStatus = ConnectionState.Disconnected;
    public ConnectionState cfgBrokerNameStatus = ConnectionState.Disconnected;
    public ConnectionState cfgNewsStatus = ConnectionState.Disconnected;
    public ConnectionState cfgAdvStatus = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusEn = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusVn = ConnectionState.Disconnected;
    public ConnectionState cfgHomeStatus = ConnectionState.End;
    public ConnectionState cfgDataStatus = ConnectionState.End;
    public ConnectionState cfgCheckIpStatus = ConnectionState.End;
    public ConnectionState cfgWlProfileStatus = ConnectionState.Disconnected;
    public ConnectionState cfgIndexStatus = ConnectionState.Disconnected;
    public ConnectionState cfgFutureStatus = ConnectionState.Disconnected;
    public ConnectionState cfgVn30Status = ConnectionState.Disconnected;
    public ConnectionState cfgHnx30Status = ConnectionState.Disconnected;
    public ConnectionState cfgDlCertStatus = ConnectionState.End;

    /**
     * Starts as an empty string, not null. setCurrClientId and setLastClientId treat null on
     * either side as a change, so they assign and dispatch every time.
     */
    public String currClientId = "";
    public String lastClientId = "";
    public String currAccount = "";
    public String lastAccount = "";
    public String sessionToken = null;
    /** Version of the welcome pages last shown (WelcomeFragment, saved as WelcomeVer); not a login id. */
    public String loginUser = null;
    public int sessionKind = 0;
    /**
     * Starting order type "04", replaced through setCurrOrderType.
     */
    public String currOrderType = "04";
    public String pendingSmsNum = null;
    /**
     * Integer.MIN_VALUE marks an int as unset throughout this class. setTradingRanges and
     * setIndexRanges reject it explicitly, and findRequest treats it as no id.
     */
    public int minTimestamp = Integer.MIN_VALUE;
    public int maxSeq = Integer.MIN_VALUE;

    public boolean pingEnabled = true;
    public boolean autoSync = true;
    public boolean pinLocked = false;
    public boolean otpRequired = false;
    public boolean sentOtp = false;
    public boolean savingsMode = false;
    public boolean quietMode = true;
    public boolean offlineMode = false;
    public boolean demoMode = false;
    public boolean debugMode = false;
    public boolean testMode = false;

    public String deviceId = null;
    public String deviceToken = null;
    public boolean hasSession = false;
    public boolean hasPin = false;
    public boolean tradeLocked = false;
    public boolean secureMode = true;

    /**
     * Long.MIN_VALUE marks that no ping time is recorded yet.
     */
    public long lastPingMillis = Long.MIN_VALUE;
    /**
     * These Date fields are final and are changed in place through setTime by their setters. Any
     * holder of the reference therefore sees each update without fetching the field again.
     */
    public final Date otpRequestTime = DateUtils.newDate();
    public final Date otpSentTime = DateUtils.newDate();
    /**
     * Integer.MIN_VALUE until something counts attempts; no method here changes it.
     */
    public int otpAttempts = Integer.MIN_VALUE;
    /**
     * Starts empty; setOtpMethod dispatches OTPMethod on each change.
     */
    public String otpMethod = "";
    public String otpCode = null;
    public String smsNum = null;
    public String otpEmail = null;
    public final Date syncObReqTime = DateUtils.newDate();
    /**
     * Starts at 60 seconds; no method here changes it.
     */
    public int timeoutSeconds = 60;
    public boolean syncing = false;
    public boolean loggingOut = false;
    public String pendingAction = "";
    /**
     * Written only by updateBiometricNeeded, which dispatches IsNeedBiometric when the value
     * flips.
     */
    public boolean needBiometric = false;
    public boolean biometricOptional = true;
    public final Date lastQueryTime = DateUtils.newDate();
    /**
     * Raw value from the server. Read it through getClientType so the IA-to-IH remapping applies.
     */
    public String clientType = null;
    public String clientLang = "";
    /** Session key of the equity login (LOGIN_RESPONSE SESSION_KEY); the e-services URL carries it. The login id is mailAddress. */
    public String brokerCode = null;
    public String branchCode = null;
    public final int maxRetry = Integer.MIN_VALUE;
    public String accountNo = null;
    public int accountType = 0;
    public String subAccount = null;
    public String region = null;
    public int riskLevel = 0;
    public String currency = null;
    /**
     * getLatestDate passes this to DateUtils.dateHoursAgo to get its fallback result when the
     * venue has no dates.
     */
    public int dateOffsetDays = 8;
    /** Time zone of the info server (hours from UTC), from its config; 7 until the config sets it. */
    public int serverTimeZone = 7;
    public String pinHash = null;
    public BrokerCode authMode = BrokerCode.None;
    public String fxCode = null;
    public String fxName = null;
    public String bankCode = null;
    public String bankName = null;
    public String bankAccount = null;
    public String issuer = null;
    /** Info-stream password, cardType its user (connectInfoStream, CCOG login); the debug login page sets both. */
    public String cardNo = null;
    public String cardType = null;
    public String cardHolder = null;
    public String cardExpiry = null;
    /**
     * Starts at 8; no method here changes it.
     */
    public int passwordLength = 8;
    public String recoveryEmail = null;
    public String recoveryPhone = null;
    /**
     * hasAccountLink is true only when the secret question and the secret answer are both
     * non-empty.
     */
    public String secretQuestion = null;
    public String secretAnswer = null;
    /** Remembered futures login id and password (DerivativesLoginFragment, UserPrefs); a password change of that id updates it. */
    public String userName = null;
    /**
     * isReadyForLogin needs both userName and passwordHash to be non-empty.
     */
    public String passwordHash = null;
    /** Remembered stock-options login id and password (DerivativesLoginFragment, UserPrefs); not the login's session key. */
    public String sessionKey = null;
    /**
     * isSecureReady needs both sessionKey and sessionSecret to be non-empty.
     */
    public String sessionSecret = null;
    public String pendingPin = null;
    public String pendingToken = null;
    public String pendingOtp = null;
    public String mailAddress = null;
    public String mailHost = null;
    public String mailUser = null;
    public String mailPass = null;
    public String ftpHost = null;
    public String ftpUser = null;
    public String ftpPass = null;
    public String ftpPath = null;
    public String ftpFolder = null;
    public String apiUrl = null;
    public String apiKey = null;
    public String apiSecret = null;
    public Date expiryDate = null;
    public boolean cacheEnabled = false;
    public final int checksumLength = 8;
    public String logPath = null;
    public String logLevelName = null;
    public String dbPath = null;
    public String dbUser = null;
    public boolean compressEnabled = false;
    public boolean encryptEnabled = false;
    public boolean retryEnabled = false;
    public boolean verifyEnabled = false;
    public boolean strictMode = false;
    public boolean autoRefresh = true;
    public boolean showPrices = true;
    public boolean showVolume = true;
    public boolean showCharts = true;
    public String themeName = null;
    /**
     * setTradingRanges writes these together with priceTick, and the constructor seeds them with
     * 600000, 699999 and tick 1000000. Each limit is its price plus the tick, so the seed gives a
     * floorLimit of 1600000 and a ceilLimit of 1699999.
     */
    public int floorPrice = Integer.MIN_VALUE;
    public int ceilPrice = Integer.MIN_VALUE;
    /**
     * setIndexRanges writes these. Their limits add the priceTick in force at the time of that
     * call, so the seed ranges 510000 and 519999 give limits of 1510000 and 1519999.
     */
    public int floorPriceIdx = Integer.MIN_VALUE;
    public int ceilPriceIdx = Integer.MIN_VALUE;
    public int floorLimit = Integer.MIN_VALUE;
    public int ceilLimit = Integer.MIN_VALUE;
    public int floorLimitIdx = Integer.MIN_VALUE;
    public int ceilLimitIdx = Integer.MIN_VALUE;
    /**
     * Must be set by setTradingRanges before setIndexRanges runs. Otherwise the index limits are
     * summed with Integer.MIN_VALUE, and each limit lands near Integer.MIN_VALUE instead of one
     * tick above its price.
     */
    public int priceTick = Integer.MIN_VALUE;
    public String defaultQuoteCode = "";
    public int retryInterval = 0;

    // Filled from the downloaded configs (AppConfigLoader, WebDataHandler)
    public final ArrayList advertisements = new ArrayList();
    public final ArrayList greyMarketDemoCodes = new ArrayList();
    public final ArrayList tradePeriods = new ArrayList();
    public final ArrayList casTradePeriods = new ArrayList();
    public final ArrayList tradeFunctions = new ArrayList();
    public final ArrayList watchlistProfiles = new ArrayList();
    /** Index codes by index group id. */
    public final HashMap indexGroups = new HashMap();
    public final LocalizedText tradeNotice = new LocalizedText();
    public final LocalizedText marketMessage = new LocalizedText();
    public final LocalizedText announcement = new LocalizedText();
    public boolean ccogInfoEnabled = false;
    public boolean intradaySeconds = false;
    public String loginSuffix = null;
    /** Code suffix of the grey market (ServerConfig InfoPriraLorSuffix); codes ending in it are Exchange.OME. */
    public String omeSuffix = null;
    /** Broker's own name for the grey market button (ValueFormatter.getMarketButtonLabel); nothing sets it. */
    public String customMarketName = null;
    public String savedToken = null;
    public String publicIp = null;
    public String certVersion = null;

    // Futures (G2FF) and stock options (G2SOF) state, filled by G2ffPushProcessor
    public boolean needTradePin = false;
    public boolean needFuturesTradePin = false;
    public boolean isFuturesPasswordSet = false;
    public boolean isStockOptionsPasswordSet = false;
    /**
     * Integer.MIN_VALUE until a wait time is stored; no method here sets it.
     */
    public int otpWaitTime = Integer.MIN_VALUE;
    public String otpSupportNum = null;
    /** Display name of the method the last OTP was sent by (G2FF sentMethod). */
    public String otpMethodName = null;
    /** ProductDef by product id. */
    public final HashMap futuresProducts = new HashMap();
    /**
     * The stock-options counterpart of futuresProducts; this class neither fills nor reads either
     * map.
     */
    public final HashMap stockOptionProducts = new HashMap();

    /**
     * Assigns the list and text fields that their declarations leave unset. It then registers the
     * fixed venues and seeds the trading and index ranges, in that order, because setIndexRanges
     * reads the priceTick that setTradingRanges stores.
     */
    public SessionState() {
        globalTexts = new LocalizedText();
        orderTexts = new LocalizedText();
        infoTexts = new LocalizedText();
        quoteCache = new Allowance();
        pendingIds = new ArrayList();
        dayBeginFlags = new ArrayList();
        dayCloseFlags = new ArrayList();
        notices = new ArrayList();
        dayBeginFlagsCas = new ArrayList();
        dayCloseFlagsCas = new ArrayList();
        loginHistory = new ArrayList();
        searchHistory = new ArrayList();
        clientGroups = new ArrayList();
        clientFuturesGroups = new ArrayList();
        clientStockOptsGroups = new ArrayList();
        supportOrderTypes = new ArrayList();
        fundamentalCfgs = new ArrayList();
        primaryIndexes = new ArrayList();
        secondaryIndexes = new ArrayList();
        futuresConfigs = new ArrayList();
        reportList = new ArrayList();
        derivatives = new ArrayList();
        watchlist = new ArrayList();
        alerts = new ArrayList();
        favorites = new ArrayList();
        stockInfos = new ArrayList();
        stocks = new ArrayList();
        recentCodes = new ArrayList();
        recentSymbols = new ArrayList();
        // Only SI_Local gets a server-time stamp, because its stampTime argument is true. None of
        // these names is an index name, so addSymbolInfo keeps the default code of each Venue.
        addSymbolInfo("SI_G2Trade", false);
        addSymbolInfo("SI_G2FF", false);
        addSymbolInfo("SI_InfoSCS", false);
        addSymbolInfo("SI_Local", true);
        // The futures venue gets code 4 by direct assignment, without a dispatch. This is the code
        // findInfoByExchange maps back to SI_G2FF.
        Venue futuresInfo = findSymbolInfo("SI_G2FF");
        if (futuresInfo != null) {
            futuresInfo.defaultCode = 4;
        }

        // In free mode, the index names go through addSymbolInfo's name switch. VNIDX gets code 1,
        // HNXIDX code 2 and UPCOMIDX code 3, matching findInfoByExchange.
        if (freeMode) {
            addSymbolInfo("VNIDX", false);
            addSymbolInfo("HNXIDX", false);
            addSymbolInfo("UPCOMIDX", false);
        } else {
            addSymbolInfo("SI_InfoSCSFree", false);
            addSymbolInfo("SI_G2SOF", false);
        }

        setTradingRanges(600000, 699999, 1000000);
        setIndexRanges(510000, 519999);
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one instance. Code
     * that reads the public instance field directly bypasses this lazy creation.
     */
    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }

        return instance;
    }

    /**
     * Empties the list, then adds each LabeledKey item that is not already present. The items must
     * all be LabeledKey, because each one is cast. Clearing alone counts as a change, so with [A]
     * stored, passing [A] clears it, re-adds A and still dispatches. Passing null or an empty list
     * empties the list and dispatches only if it held anything.
     */
    public final void setFuturesCfgs(ArrayList items) {
        boolean dirty = false;
        synchronized (futuresConfigs) {
            if (futuresConfigs.size() > 0) {
                futuresConfigs.clear();
                dirty = true;
            }
            if (items != null && items.size() > 0) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    LabeledKey item = (LabeledKey) iterator.next();
                    if (!futuresConfigs.contains(item)) {
                        futuresConfigs.add(item);
                        dirty = true;
                    }
                }
            }
        }

        // Dispatch runs outside the lock so listeners that read futuresConfigs cannot deadlock
        // against it.
        if (dirty) dispatch(AppSettingKey.FuturesCfgs);
    }

    /**
     * Enum states compare by identity, so setting the same state again dispatches nothing. The
     * other status setters below follow the same pattern with their own keys.
     */
    public final void setCfgNewsStatus(ConnectionState status) {
        if (cfgNewsStatus != status) {
            cfgNewsStatus = status;
            dispatch(AppSettingKey.CfgNewsStatus);
        }
    }

    /**
     * Locks the map and then the per-code list, always in that order. Other code that locks both
     * should take them in the same order. A record equal to one already stored is skipped, so each
     * code's list holds distinct records.
     */
    public final void addProductItem(ValueRecord item) {
        if (item != null && item.code >= 0) {
            Short code = item.code;
            synchronized (recordsByCode) {
                if (!recordsByCode.containsKey(code)) {
                    recordsByCode.put(code, new ArrayList());
                }
                ArrayList items = (ArrayList) recordsByCode.get(code);
                synchronized (items) {
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                }
            }
        }
    }

    /**
     * With the current value "A", setting "A" does nothing and setting "B" dispatches
     * CurrClientID. A null on either side skips the comparison, so it assigns and dispatches even
     * when null replaces null.
     */
    public final void setCurrClientId(String value) {
        if (currClientId == null || value == null || !currClientId.equals(value)) {
            currClientId = value;
            dispatch(AppSettingKey.CurrClientID);
        }
    }

    /**
     * Ignores calls with an empty key, empty text or Language.None. An existing key gains or
     * replaces the text for that one language; a new key gets a fresh group holding only that
     * text.
     */
    public final void setText(Language language, String key, String text) {
        if (!StringUtils.isNullOrEmpty(key) && !StringUtils.isNullOrEmpty(text) && language != Language.None) {
            synchronized (textsByKey) {
                if (textsByKey.containsKey(key)) {
                    ((LocalizedText) textsByKey.get(key)).put(language, text);
                } else {
                    LocalizedText group = new LocalizedText();
                    group.put(language, text);
                    textsByKey.put(key, group);
                }
            }
        }
    }

    public final void setCurrOrderType(String value) {
        if (currOrderType == null || value == null || !currOrderType.equals(value)) {
            currOrderType = value;
            dispatch(AppSettingKey.CurrOrderType);
        }
    }

    /**
     * Adds only non-empty values not yet listed and dispatches SupportOrderTypes only after an
     * addition.
     */
    public final void addSupportOrderType(String value) {
        boolean dirty = false;
        synchronized (supportOrderTypes) {
            if (!StringUtils.isNullOrEmpty(value) && !supportOrderTypes.contains(value)) {
                supportOrderTypes.add(value);
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.SupportOrderTypes);
    }

    /**
     * Plain assignment with no comparison; the listeners of this class are not told.
     */
    public final void setG2StreamConnStatus(ConnectionState status) {
        g2StreamConnStatus = status;
    }

    public final void setFreeInfoConnStatus(ConnectionState status) {
        if (freeInfoConnStatus != status) {
            freeInfoConnStatus = status;
            dispatch(AppSettingKey.FreeInfoConnStatus);
        }
    }

    /**
     * Same rules as setText, applied to textsByCode under its own lock.
     */
    public final void setTextByCode(Language language, String code, String text) {
        if (!StringUtils.isNullOrEmpty(code) && !StringUtils.isNullOrEmpty(text) && language != Language.None) {
            synchronized (textsByCode) {
                if (textsByCode.containsKey(code)) {
                    ((LocalizedText) textsByCode.get(code)).put(language, text);
                } else {
                    LocalizedText group = new LocalizedText();
                    group.put(language, text);
                    textsByCode.put(code, group);
                }
            }
        }
    }

    /**
     * Silently ignores an empty key or alias, and sends no dispatch.
     */
    public final void addAlias(String key, String alias) {
        synchronized (aliases) {
            if (!StringUtils.isNullOrEmpty(key) && !StringUtils.isNullOrEmpty(alias)) {
                aliases.put(key, alias);
            }
        }
    }

    /**
     * Adds only items not already present by equals. findStockByCode depends on that same
     * equality, because it looks entries up with a Security built from a bare code.
     */
    public final void addStock(Security item) {
        synchronized (stocks) {
            if (!stocks.contains(item)) {
                stocks.add(item);
            }
        }
    }

    public final void setG2ffConnStatus(ConnectionState status) {
        if (g2ffConnStatus != status) {
            g2ffConnStatus = status;
            dispatch(AppSettingKey.G2FFConnStatus);
        }
    }

    public final void setG2sofConnStatus(ConnectionState status) {
        if (g2sofConnStatus != status) {
            g2sofConnStatus = status;
            dispatch(AppSettingKey.G2SOFConnStatus);
        }
    }

    public final void setInfoConnStatus(ConnectionState status) {
        if (infoConnStatus != status) {
            infoConnStatus = status;
            dispatch(AppSettingKey.InfoConnStatus);
        }
    }

    /**
     * Does nothing for an empty name or a name already registered. The first switch gives five
     * index names a slot from 0 to 4. The second switch turns the slot into an exchange code:
     * VN30IDX and VNIDX give 1, HNX30IDX and HNXIDX give 2, UPCOMIDX gives 3. Every other name
     * keeps the slot -1, so its code stays at -32768 and the Venue's own defaultCode is left
     * untouched. Example: "HNX30IDX" gives slot 2 and then code 2.
     */
    public final void addSymbolInfo(String name, Boolean stampTime) {
        if (!StringUtils.isNullOrEmpty(name)) {
            synchronized (symbolInfos) {
                if (!symbolInfos.containsKey(name)) {
                    Venue info = new Venue(name);
                    byte index = -1;

                    switch (name) {
                        case "HNX30IDX":
                            index = 2;
                            break;
                        case "VNIDX":
                            index = 1;
                            break;
                        case "VN30IDX":
                            index = 0;
                            break;
                        case "UPCOMIDX":
                            index = 4;
                            break;
                        case "HNXIDX":
                            index = 3;
                    }

                    short exchangeCode;
                    switch (index) {
                        case 0:
                        case 1:
                            exchangeCode = 1;
                            break;
                        case 2:
                        case 3:
                            exchangeCode = 2;
                            break;
                        case 4:
                            exchangeCode = 3;
                            break;
                        default:
                            exchangeCode = -32768;
                    }

                    // The new Venue dispatches Exchange on itself before it is put into the map,
                    // so only listeners that exist at construction time can hear it.
                    if (exchangeCode != -32768 && info.defaultCode != exchangeCode) {
                        info.defaultCode = exchangeCode;
                        info.dispatch(AppSettingKey.Exchange);
                    }

                    if (stampTime) {
                        info.setSrvTime(DateUtils.now());
                    }

                    symbolInfos.put(name, info);
                }
            }
        }
    }

    /**
     * The result is true only when needs is true and either reset is true or at least one pending
     * PIN, token or OTP is non-empty. Example: needs true, reset false and all three pending
     * values empty give false. The flag dispatches only when its value flips.
     */
    public final void updateBiometricNeeded(boolean needs, boolean reset) {
        boolean needed = true;
        boolean hasCredentials = reset
                || !StringUtils.isNullOrEmpty(pendingPin)
                || !StringUtils.isNullOrEmpty(pendingToken)
                || !StringUtils.isNullOrEmpty(pendingOtp);
        if (!needs || !hasCredentials) {
            needed = false;
        }

        if (needBiometric != needed) {
            needBiometric = needed;
            dispatch(AppSettingKey.IsNeedBiometric);
        }
    }

    /**
     * Clearing an already empty list sends no dispatch; the other clear methods for flag lists
     * work the same way.
     */
    public final void clearDayBeginFlags() {
        boolean dirty = false;
        synchronized (dayBeginFlags) {
            if (dayBeginFlags.size() > 0) {
                dayBeginFlags.clear();
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayBeginFlags);
    }

    public final void setLastClientId(String value) {
        if (lastClientId == null || value == null || !lastClientId.equals(value)) {
            lastClientId = value;
            dispatch(AppSettingKey.LastClientID);
        }
    }

    public final void clearDayBeginFlagsCas() {
        boolean dirty = false;
        synchronized (dayBeginFlagsCas) {
            if (dayBeginFlagsCas.size() > 0) {
                dayBeginFlagsCas.clear();
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayBeginFlagsCAS);
    }

    /**
     * A null argument is replaced by DateUtils.newDate. The stored Date is updated in place, and
     * IsLastQueryTime listeners are told only when the time differs.
     */
    public final void setLastQueryTime(Date date) {
        if (date == null) {
            date = DateUtils.newDate();
        }

        if (!lastQueryTime.equals(date)) {
            lastQueryTime.setTime(date.getTime());
            dispatch(AppSettingKey.LastQueryTime);
        }
    }

    public final void clearDayCloseFlags() {
        boolean dirty = false;
        synchronized (dayCloseFlags) {
            if (dayCloseFlags.size() > 0) {
                dayCloseFlags.clear();
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayCloseFlags);
    }

    public final void setOtpEmail(String value) {
        if (otpEmail == null || value == null || !otpEmail.equals(value)) {
            otpEmail = value;
            dispatch(AppSettingKey.OTPEmail);
        }
    }

    public final void clearDayCloseFlagsCas() {
        boolean dirty = false;
        synchronized (dayCloseFlagsCas) {
            if (dayCloseFlagsCas.size() > 0) {
                dayCloseFlagsCas.clear();
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayCloseFlagsCAS);
    }

    /**
     * A null current value always takes the new value. A null argument also assigns and
     * dispatches, because equals(null) is false, so repeated null calls dispatch each time.
     */
    public final void setOtpMethod(String value) {
        if (otpMethod == null || !otpMethod.equals(value)) {
            otpMethod = value;
            dispatch(AppSettingKey.OTPMethod);
        }
    }

    /**
     * Empties only textsByKey, leaving textsByCode as it is, and sends no dispatch.
     */
    public final void clearTexts() {
        synchronized (textsByKey) {
            if (textsByKey.size() > 0) {
                textsByKey.clear();
            }
        }
    }

    /**
     * The date must not be null, because its time is copied. A change also stamps otpSentTime with
     * the current time. Only OTPReqTime is dispatched, covering both fields.
     */
    public final void setOtpRequestTime(Date date) {
        if (!otpRequestTime.equals(date)) {
            otpRequestTime.setTime(date.getTime());
            Date now = DateUtils.now();

            if (!otpSentTime.equals(now)) {
                otpSentTime.setTime(now.getTime());
            }

            dispatch(AppSettingKey.OTPReqTime);
        }
    }

    /**
     * Turns the exchange name into a code through the SI_G2FF venue's getCode, then looks that
     * code up in futuresByExchange. The result is null when the venue is missing, when the code is
     * -32768 or when the list is empty. Otherwise the stored list itself is returned. Lists that
     * addIntegration stores under item.low are found only when that value equals the code getCode
     * returns.
     */
    public final ArrayList findFuturesIntegrations(String exchange) {
        Venue info = findSymbolInfo("SI_G2FF");
        short code = info != null ? info.getCode(exchange) : -32768;
        ArrayList result = null;
        if (code != -32768) {
            Short key = code;
            ArrayList items = (ArrayList) futuresByExchange.get(key);
            if (items != null && items.size() > 0) {
                result = items;
            }
        }
        return result;
    }

    /**
     * All three values must be at least 1 and the ceiling must not be below the floor; otherwise
     * nothing changes, not even part of the range. No dispatch is sent. Index limits computed
     * earlier keep the old tick.
     */
    public final void setTradingRanges(int floor, int ceiling, int tick) {
        if (floor != Integer.MIN_VALUE && floor >= 1
                && ceiling != Integer.MIN_VALUE && ceiling >= 1 && ceiling >= floor
                && tick != Integer.MIN_VALUE && tick >= 1) {
            floorPrice = floor;
            ceilPrice = ceiling;
            priceTick = tick;
            floorLimit = floorPrice + tick;
            ceilLimit = ceilPrice + tick;
        }
    }

    /**
     * Same steps as findFuturesIntegrations, but through the SI_G2SOF venue and stocksByExchange.
     * This class never fills that map, and in free mode the venue itself is absent.
     */
    public final ArrayList findStockIntegrations(String exchange) {
        Venue info = findSymbolInfo("SI_G2SOF");
        short code = info != null ? info.getCode(exchange) : -32768;
        ArrayList result = null;
        if (code != -32768) {
            Short key = code;
            ArrayList items = (ArrayList) stocksByExchange.get(key);
            if (items != null && items.size() > 0) {
                result = items;
            }
        }
        return result;
    }

    /**
     * Takes the same checks as setTradingRanges minus the tick, and sends no dispatch.
     */
    public final void setIndexRanges(int floor, int ceiling) {
        if (floor != Integer.MIN_VALUE && floor >= 1
                && ceiling != Integer.MIN_VALUE && ceiling >= 1 && ceiling >= floor) {
            floorPriceIdx = floor;
            ceilPriceIdx = ceiling;
            floorLimitIdx = floorPriceIdx + priceTick;
            ceilLimitIdx = ceilPriceIdx + priceTick;
        }
    }

    /**
     * Id 0 returns null without touching the map. Unboxing means a null id cannot be passed.
     */
    public final LocalizedText getTextGroup(Integer id) {
        if (id == 0) {
            return null;
        } else {
            synchronized (groupTexts) {
                return groupTexts.containsKey(id) ? (LocalizedText) groupTexts.get(id) : null;
            }
        }
    }

    public final void setSmsNum(String value) {
        if (smsNum == null || value == null || !smsNum.equals(value)) {
            smsNum = value;
            dispatch(AppSettingKey.SmsNum);
        }
    }

    /**
     * Any miss returns an empty string, never null: an empty key, an unknown key, or text missing
     * in both the preferred language and English.
     */
    public final String getDescription(Language preferred, String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return "";
        }
        PriceEntry entry = descriptions.containsKey(key) ? (PriceEntry)descriptions.get(key) : null;
        String result = entry != null ? entry.attributes.getText(preferred, Language.English) : null;
        return !StringUtils.isNullOrEmpty(result) ? result : "";
    }

    /**
     * The value must not be null, because its time is copied into the stored Date in place.
     */
    public final void setSyncObReqTime(Date value) {
        if (!syncObReqTime.equals(value)) {
            syncObReqTime.setTime(value.getTime());
            dispatch(AppSettingKey.SyncOBReqTime);
        }
    }

    /**
     * Ids of zero or below, and the unset marker, return null without a lookup. The concurrent map
     * allows this read without a lock.
     */
    public final ModelBase findRequest(int id) {
        return id != Integer.MIN_VALUE && id > 0
                ? (ModelBase) subscriptions.get(id)
                : null;
    }

    public final void setTradeConnStatus(ConnectionState status) {
        if (tradeConnStatus != status) {
            tradeConnStatus = status;
            dispatch(AppSettingKey.TradeConnStatus);
        }
    }

    /**
     * Builds a probe ItemGroup from the code set and finds an equal entry. When none exists and
     * customize is true, the probe is added and returned, so a second call with the same code set
     * returns that same object. An unset or null code set always returns null and creates nothing.
     */
    public final ItemGroup findFuturesOrder(CodeSet cs, boolean customize) {
        if (cs != null && cs.isSet()) {
            ItemGroup query = new ItemGroup(cs);
            synchronized (futuresOrders) {
                int index = futuresOrders.indexOf(query);
                if (index > -1 && index < futuresOrders.size()) {
                    return (ItemGroup) futuresOrders.get(index);
                } else {
                    if (customize) {
                        futuresOrders.add(query);
                        return query;
                    }

                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public final void setTradeReqStatus(ConnectionState status) {
        if (tradeReqStatus != status) {
            tradeReqStatus = status;
            dispatch(AppSettingKey.TradeReqStatus);
        }
    }

    /**
     * Negative types return null. The list returned is the one stored in the map, so additions
     * made through addProductItem show up in it.
     */
    public final ArrayList getItemsByType(short type) {
        if (type > -1) {
            Short record = type;
            synchronized (recordsByCode) {
                if (recordsByCode.containsKey(record)) {
                    return (ArrayList) recordsByCode.get(record);
                }
            }
        }

        return null;
    }

    public final String getThirdHost() {
        return hosts.size() > 2 ? (String) hosts.get(2) : null;
    }

    /**
     * Returns the srvTime object of the SI_InfoSCS venue itself, not a copy. DateUtils.newDate is
     * used only when that venue is missing.
     */
    public final Date getServerTime() {
        Venue scsInfo = findSymbolInfo("SI_InfoSCS");
        findSymbolInfo("SI_Local");
        Date result = DateUtils.newDate();
        if (scsInfo != null) {
            result = scsInfo.srvTime;
        }

        return result;
    }

    /**
     * Returns null only for an empty key. Otherwise it gives the stored alias, or the key
     * unchanged when no alias exists.
     */
    public final String resolveAlias(String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return null;
        } else {
            synchronized (aliases) {
                if (aliases.size() > 0 && aliases.containsKey(key)) {
                    return (String) aliases.get(key);
                }
            }

            return key;
        }
    }

    /**
     * MarketCode.None returns null. Otherwise the probe Symbol built with a null second argument
     * must equal the stored one for the lookup to hit.
     */
    public final Symbol findDerivative(MarketCode code) {
        if (code != MarketCode.None) {
            Symbol query = new Symbol(code, null);
            synchronized (derivatives) {
                int index = derivatives.indexOf(query);
                return index > -1 && index < derivatives.size()
                        ? (Symbol) derivatives.get(index)
                        : null;
            }
        } else {
            return null;
        }
    }

    public final LocalizedText getStatusText(String code) {
        if (code == null) {
            return null;
        }

        synchronized (messageTexts) {
            return messageTexts.containsKey(code)
                    ? (LocalizedText) messageTexts.get(code)
                    : null;
        }
    }

    /**
     * Works like findFuturesOrder, but with EntryBook entries in tradeOrders. findCashOrder uses
     * the same type over a separate list.
     */
    public final EntryBook findTradeOrder(CodeSet cs, boolean customize) {
        if (cs != null && cs.isSet()) {
            EntryBook query = new EntryBook(cs);
            synchronized (tradeOrders) {
                int index = tradeOrders.indexOf(query);
                if (index > -1 && index < tradeOrders.size()) {
                    return (EntryBook) tradeOrders.get(index);
                } else {
                    if (customize) {
                        tradeOrders.add(query);
                        return query;
                    }

                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Passes Language.None as the fallback to getText, so unlike getDescription no English
     * fallback applies here. A miss returns an empty string.
     */
    public final String getTextByKey(Language language, String key) {
        Language fallback = Language.None;
        String result = null;
        if (!StringUtils.isNullOrEmpty(key)) {
            synchronized (textsByKey) {
                if (textsByKey.containsKey(key)) {
                    result = ((LocalizedText) textsByKey.get(key)).getText(language, fallback);
                }
            }
        }

        return StringUtils.isNullOrEmpty(result) ? "" : result;
    }

    // The code is "primary^secondary"; falls back to the first entry when asked to.
    public final StringKeyedBundle findPrimaryIndex(String code, boolean customize) {
        String parsed = null;
        StringKeyedBundle result = null;
        if (!StringUtils.isNullOrEmpty(code)) {
            // Pattern.quote is needed because a bare caret is a regex anchor and would not split
            // the string. "A^B" gives the primary "A". "A", "^B" and "A^B^C" give nothing, so the
            // result is null unless customize selects the first entry.
            String[] parts = code.split(Pattern.quote("^"));
            if (parts != null && parts.length == 2 && parts[0].length() > 0) {
                parsed = parts[0];
            }
        }

        if (!StringUtils.isNullOrEmpty(parsed)) {
            StringKeyedBundle query = new StringKeyedBundle(parsed);
            synchronized (primaryIndexes) {
                int index = primaryIndexes.indexOf(query);
                if (index > -1 && index < primaryIndexes.size()) {
                    result = (StringKeyedBundle) primaryIndexes.get(index);
                }
            }
        }

        if (result == null && customize) {
            synchronized (primaryIndexes) {
                if (primaryIndexes.size() > 0) {
                    result = (StringKeyedBundle) primaryIndexes.get(0);
                }
            }
        }

        return result;
    }

    public final StringKeyedBundle findSecondaryIndex(String code, boolean customize) {
        String parsed = null;
        StringKeyedBundle result = null;
        if (!StringUtils.isNullOrEmpty(code)) {
            // String.split drops trailing empty strings, so "A^" yields a single part and no
            // secondary code. "A^B" gives "B".
            String[] parts = code.split(Pattern.quote("^"));
            if (parts != null && parts.length == 2 && parts[1].length() > 0) {
                parsed = parts[1];
            }
        }

        if (!StringUtils.isNullOrEmpty(parsed)) {
            StringKeyedBundle query = new StringKeyedBundle(parsed);
            synchronized (secondaryIndexes) {
                int index = secondaryIndexes.indexOf(query);
                if (index > -1 && index < secondaryIndexes.size()) {
                    result = (StringKeyedBundle) secondaryIndexes.get(index);
                }
            }
        }

        if (result == null && customize) {
            synchronized (secondaryIndexes) {
                if (secondaryIndexes.size() > 0) {
                    result = (StringKeyedBundle) secondaryIndexes.get(0);
                }
            }
        }

        return result;
    }

    /**
     * Picks the stock or futures list for the exchange, then returns the first item whose symbol
     * equals the given one. An empty exchange or symbol returns null.
     */
    public final SymbolRange findIntegration(String exchange, String symbol, boolean stock) {
        if (!StringUtils.isNullOrEmpty(exchange) && !StringUtils.isNullOrEmpty(symbol)) {
            ArrayList source = stock
                    ? findStockIntegrations(exchange)
                    : findFuturesIntegrations(exchange);
            if (source != null && source.size() > 0) {
                Iterator iterator = source.iterator();

                while (iterator.hasNext()) {
                    SymbolRange item = (SymbolRange) iterator.next();
                    if (item.symbol.equals(symbol)) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    public final Security findStock(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return null;
        } else {
            // The code is normalised with Exchange.None and 4 before matching. A normalised code
            // ending in "SZ0" or "SS0" has its final 0 replaced by 1, so "XYZSZ0" is searched as
            // "XYZSZ1". The search runs over stockInfos, not stocks.
            String normalized = MarketUtils.normalizeCode(code, Exchange.None, 4);
            if (normalized.endsWith("SZ0") || normalized.endsWith("SS0")) {
                normalized = normalized.substring(0, normalized.length() - 1) + "1";
            }

            Security query = new Security(normalized);
            synchronized (stockInfos) {
                int index = stockInfos.indexOf(query);
                return index > -1 && index < stockInfos.size()
                        ? (Security) stockInfos.get(index)
                        : null;
            }
        }
    }

    /**
     * Gets the name from findStock in the requested language, with English as fallback. In summary
     * mode, codes starting with "/" or "M#/" get a "*" prefix unless the name already starts with
     * one. Example: summary, code "/ABC", name "Foo" gives "*Foo"; name "*Foo" stays "*Foo". No
     * name gives an empty string.
     */
    public final String getFormattedText(String code, Language language, boolean summary) {
        if (StringUtils.isNullOrEmpty(code)) {
            return "";
        } else {
            Security stock = findStock(code);
            String name = stock != null
                    ? stock.names.getText(language, Language.English)
                    : null;
            String prefix = "";
            if (summary
                    && !StringUtils.isNullOrEmpty(name)
                    && (code.startsWith("/") || code.startsWith("M#/"))) {
                prefix = "*";
                if (name.startsWith("*")) {
                    prefix = "";
                }
            }

            return !StringUtils.isNullOrEmpty(name)
                    ? String.format(Locale.US, "%s%s", prefix, name)
                    : "";
        }
    }

    /**
     * Matches the raw code against stocks without the normalisation findStock applies.
     */
    public final Security findStockByCode(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return null;
        } else {
            Security bean = new Security(code);
            synchronized (stocks) {
                int index = stocks.indexOf(bean);
                return index > -1 && index < stocks.size()
                        ? (Security) stocks.get(index)
                        : null;
            }
        }
    }

    public final Venue findSymbolInfo(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return null;
        } else {
            synchronized (symbolInfos) {
                return symbolInfos.containsKey(symbol)
                        ? (Venue) symbolInfos.get(symbol)
                        : null;
            }
        }
    }

    public final String getClientType() {
        if (remapIaToIh && !StringUtils.isNullOrEmpty(clientType) && clientType.equals("IA")) {
            return "IH";
        }
        return clientType;
    }

    /**
     * Maps codes 1, 2, 3 and 4 to VNIDX, HNXIDX, UPCOMIDX and SI_G2FF, the same codes
     * addSymbolInfo and the constructor give those venues. Any other code returns null. The index
     * venues exist only after the free-mode constructor or some other addSymbolInfo call has
     * registered them.
     */
    public final Venue findInfoByExchange(short code) {
        String symbol = null;
        switch (code) {
            case 1:
                symbol = "VNIDX";
                break;
            case 2:
                symbol = "HNXIDX";
                break;
            case 3:
                symbol = "UPCOMIDX";
                break;
            case 4:
                symbol = "SI_G2FF";
        }

        return !StringUtils.isNullOrEmpty(symbol) ? findSymbolInfo(symbol) : null;
    }

    public final boolean isReadyForLogin() {
        return !StringUtils.isNullOrEmpty(userName) && !StringUtils.isNullOrEmpty(passwordHash);
    }

    /**
     * Ordinal 0 and ordinals above 11 have no key and return null. Ordinals 5 to 9 all share the
     * "SEUS" venue. With insert true, a missing venue is created first, without a time stamp.
     * Reordering the Exchange constants changes which venue each exchange gets.
     */
    public final Venue findExchangeInfo(Exchange exchange, boolean insert) {
        String key = null;
        // keyed by the declaration order of Exchange
        switch (exchange.ordinal()) {
            case 1:
                key = "CRYPTO";
                break;
            case 2:
                key = "SEHK";
                break;
            case 3:
                key = "MAMK";
                break;
            case 4:
                key = "SZMK";
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                key = "SEUS";
                break;
            case 10:
                key = "SEJP";
                break;
            case 11:
                key = "SETW";
        }

        if (!StringUtils.isNullOrEmpty(key)) {
            if (insert) {
                addSymbolInfo(key, false);
            }

            synchronized (symbolInfos) {
                return symbolInfos.containsKey(key)
                        ? (Venue) symbolInfos.get(key)
                        : null;
            }
        } else {
            return null;
        }
    }

    public final boolean isSecureReady() {
        return !StringUtils.isNullOrEmpty(sessionKey) && !StringUtils.isNullOrEmpty(sessionSecret);
    }

    public final String getShortText(Language language, String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return "";
        }
        PriceEntry entry = shortDescriptions.containsKey(key) ? (PriceEntry)shortDescriptions.get(key) : null;
        String result = entry != null ? entry.attributes.getText(language, Language.English) : null;
        return !StringUtils.isNullOrEmpty(result) ? result : "";
    }

    public final boolean hasAccountLink() {
        return !StringUtils.isNullOrEmpty(secretQuestion) && !StringUtils.isNullOrEmpty(secretAnswer);
    }

    /**
     * Same find-or-create rules as findTradeOrder, over cashOrders.
     */
    public final EntryBook findCashOrder(CodeSet cs, boolean customize) {
        if (cs != null && cs.isSet()) {
            EntryBook query = new EntryBook(cs);
            synchronized (cashOrders) {
                int index = cashOrders.indexOf(query);
                if (index > -1 && index < cashOrders.size()) {
                    return (EntryBook) cashOrders.get(index);
                } else {
                    if (customize) {
                        cashOrders.add(query);
                        return query;
                    }

                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * The item must not be null, and invalid items are ignored. Lists are keyed by item.low and
     * fill only futuresByExchange. The map's get and put run without a lock, while each list is
     * locked when it is added to.
     */
    public final void addIntegration(SymbolRange item) {
        if (!item.isValid()) {
            return;
        }

        Short key = item.low;
        ArrayList items = (ArrayList) futuresByExchange.get(key);
        if (items == null) {
            items = new ArrayList<SymbolRange>();
            futuresByExchange.put(key,items);
        }
        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    /**
     * Scans every list in bondsByType for a RangeRecord equal to one built from the group, and
     * stops at the first hit. HashMap iteration order is not fixed, so when several lists hold a
     * match, which one is returned can vary. With customize true and no hit, the first record of
     * the type-1 list is used.
     */
    public final RangeRecord findClientGroupRef(String group, boolean customize) {
        RangeRecord query = null;
        if (!StringUtils.isNullOrEmpty(group)) {
            RangeRecord cm = new RangeRecord(group);
            synchronized (bondsByType) {
                Iterator iterator = bondsByType.values().iterator();
                while (iterator.hasNext()) {
                    ArrayList items = (ArrayList)iterator.next();
                    synchronized (items) {
                        int index = items.indexOf(cm);
                        if (index > -1 && index < items.size()) {
                            query = (RangeRecord)items.get(index);
                        }
                    }
                    if (query != null) break;
                }
            }
        }

        if (query == null && customize) {
            Short ctype = (short) 1;
            synchronized (bondsByType) {
                if (bondsByType.containsKey(ctype)) {
                    ArrayList items = (ArrayList)bondsByType.get(ctype);
                    synchronized (items) {
                        if (items.size() > 0) {
                            query = (RangeRecord)items.get(0);
                        }
                    }
                }
            }
        }

        return query;
    }

    /**
     * Replaces the list with a single value: any previous groups are cleared first.
     */
    public final void setClientGroup(String value) {
        ArrayList items = clientGroups;
        boolean dirty = false;
        synchronized (items) {
            if (clientGroups.size() > 0) {
                clientGroups.clear();
                dirty = true;
            }
            if (!StringUtils.isNullOrEmpty(value) && !clientGroups.contains(value)) {
                clientGroups.add(value);
                dirty = true;
            }
        }
        if (dirty) dispatch(AppSettingKey.ClientGroups);
    }

    /**
     * Negative types return null. The stored list itself is returned.
     */
    public final ArrayList getBondsByType(short ctype) {
        if (ctype > -1) {
            Short key = ctype;
            synchronized (bondsByType) {
                if (bondsByType.containsKey(key)) {
                    return (ArrayList)bondsByType.get(key);
                }
            }
        }
        return null;
    }

    /**
     * The futures flag wins when both flags are true, and the dispatched key follows the same
     * choice. The items list must not be null. Empty strings and repeats are skipped. A non-empty
     * target that is cleared dispatches even when the same strings come back.
     */
    public final void setClientGroups(ArrayList items, boolean futures, boolean stockOpts) {
        ArrayList target = clientGroups;
        if (futures) {
            target = clientFuturesGroups;
        } else if (stockOpts) {
            target = clientStockOptsGroups;
        }
        boolean dirty = false;
        synchronized (target) {
            if (target.size() > 0) {
                target.clear();
                dirty = true;
            }
            if (items.size() > 0) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    if (!StringUtils.isNullOrEmpty(item) && !target.contains(item)) {
                        target.add(item);
                        dirty = true;
                    }
                }
            }
        }
        if (dirty) {
            AppSettingKey apk = AppSettingKey.ClientGroups;
            if (futures) {
                apk = AppSettingKey.ClientFuturesGroups;
            } else if (stockOpts) {
                apk = AppSettingKey.ClientStockOptsGroups;
            }
            dispatch(apk);
        }
    }

    /**
     * Returns the first entry of the venue's gtdDates for the code. When the venue is unknown or
     * has no dates, it returns the DateUtils.dateHoursAgo result.
     */
    public final Date getLatestDate(short code) {
        Date result = DateUtils.dateHoursAgo(dateOffsetDays);
        Venue info = findInfoByExchange(code);
        if (info != null) {
            ArrayList dates = info.gtdDates;
            if (dates.size() > 0) {
                result = (Date) dates.get(0);
            }
        }

        return result;
    }

    /**
     * Adds only non-empty values not yet listed. The CAS and close-flag variants below follow the
     * same rules with their own keys.
     */
    public final void addDayBeginFlag(String value) {
        boolean dirty = false;
        synchronized (dayBeginFlags) {
            if (!StringUtils.isNullOrEmpty(value) && !dayBeginFlags.contains(value)) {
                dayBeginFlags.add(value);
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayBeginFlags);
    }

    /**
     * An empty key always gives false.
     */
    public final boolean hasAlias(String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return false;
        }
        boolean found = false;
        synchronized (aliases) {
            if (aliases.size() > 0) {
                found = aliases.containsKey(key);
            }
        }
        return found;
    }

    /**
     * flags works as a use count here. Example: 2 becomes 1 and the entry stays; 1 becomes 0 and
     * the entry is removed. The lock excludes only other code that also synchronizes on the map,
     * which findRequest does not.
     */
    public final void releaseSubscription(int id) {
        synchronized (subscriptions) {
            ModelBase model = (ModelBase)subscriptions.get(id);
            if (model != null && --model.flags < 1) {
                subscriptions.remove(id);
            }
        }
    }

    public final void setCCOGInfoConnStatus(ConnectionState status) {
        if (ccogInfoConnStatus != status) {
            ccogInfoConnStatus = status;
            dispatch(AppSettingKey.CCOGInfoConnStatus);
        }
    }

    public final void addDayBeginFlagCas(String value) {
        boolean dirty = false;
        synchronized (dayBeginFlagsCas) {
            if (!StringUtils.isNullOrEmpty(value) && !dayBeginFlagsCas.contains(value)) {
                dayBeginFlagsCas.add(value);
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayBeginFlagsCAS);
    }

    public final void setCfgAdvStatus(ConnectionState status) {
        if (cfgAdvStatus != status) {
            cfgAdvStatus = status;
            dispatch(AppSettingKey.CfgAdvStatus);
        }
    }

    public final void addDayCloseFlag(String value) {
        boolean dirty = false;
        synchronized (dayCloseFlags) {
            if (!StringUtils.isNullOrEmpty(value) && !dayCloseFlags.contains(value)) {
                dayCloseFlags.add(value);
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayCloseFlags);
    }

    public final void setCfgCheckIpStatus(ConnectionState status) {
        if (cfgCheckIpStatus != status) {
            cfgCheckIpStatus = status;
            dispatch(AppSettingKey.CfgCheckIPStatus);
        }
    }

    public final void addDayCloseFlagCas(String value) {
        boolean dirty = false;
        synchronized (dayCloseFlagsCas) {
            if (!StringUtils.isNullOrEmpty(value) && !dayCloseFlagsCas.contains(value)) {
                dayCloseFlagsCas.add(value);
                dirty = true;
            }
        }

        if (dirty) dispatch(AppSettingKey.DayCloseFlagsCAS);
    }

    public final void setCfgDlCertStatus(ConnectionState status) {
        if (cfgDlCertStatus != status) {
            cfgDlCertStatus = status;
            dispatch(AppSettingKey.CfgDLCertStatus);
        }
    }

    // Most recent first, at most 10 entries.
    public final void addRecentSymbol(String symbol, boolean shouldClear) {
        synchronized (recentSymbols) {
            if (shouldClear && recentSymbols.size() > 0) {
                recentSymbols.clear();
            }

            if (!StringUtils.isNullOrEmpty(symbol)) {
                if (recentSymbols.contains(symbol)) {
                    recentSymbols.remove(symbol);
                }

                recentSymbols.add(0, symbol);
            }

            if (recentSymbols.size() > 10) {
                recentSymbols.remove(recentSymbols.size() - 1);
            }
        }
    }

    public final void setCfgG2ffStatus(ConnectionState status) {
        if (cfgG2ffStatus != status) {
            cfgG2ffStatus = status;
            dispatch(AppSettingKey.CfgG2FFStatus);
        }
    }

    // Most recent first, at most 10 entries.
    public final void addRecentCode(String code, boolean shouldClear) {
        synchronized (recentCodes) {
            if (shouldClear && recentCodes.size() > 0) {
                recentCodes.clear();
            }

            if (!StringUtils.isNullOrEmpty(code)) {
                if (recentCodes.contains(code)) {
                    recentCodes.remove(code);
                }

                recentCodes.add(0, code);
            }

            if (recentCodes.size() > 10) {
                recentCodes.remove(recentCodes.size() - 1);
            }
        }
    }

    public final void setCfgG2sofStatus(ConnectionState status) {
        if (cfgG2sofStatus != status) {
            cfgG2sofStatus = status;
            dispatch(AppSettingKey.CfgG2SOFStatus);
        }
    }

    public final void setCfgInfoStatus(ConnectionState status) {
        if (cfgInfoStatus != status) {
            cfgInfoStatus = status;
            dispatch(AppSettingKey.CfgInfoStatus);
        }
    }

    /**
     * Same clear-then-fill rules as setFuturesCfgs, with EnumIntKey items and the FundamentalCfgs
     * key.
     */
    public final void setFundamentalCfgs(ArrayList items) {
        boolean dirty = false;
        synchronized (fundamentalCfgs) {
            if (fundamentalCfgs.size() > 0) {
                fundamentalCfgs.clear();
                dirty = true;
            }

            if (items != null && items.size() > 0) {
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    EnumIntKey item = (EnumIntKey) iterator.next();
                    if (!fundamentalCfgs.contains(item)) {
                        fundamentalCfgs.add(item);
                        dirty = true;
                    }
                }
            }
        }

        if (dirty) dispatch(AppSettingKey.FundamentalCfgs);
    }

    public final void setCfgInfoTrStatus(ConnectionState status) {
        if (cfgInfoTrStatus != status) {
            cfgInfoTrStatus = status;
            dispatch(AppSettingKey.CfgInfoTRStatus);
        }
    }

    /** Status of the industry classification (IC) config. */
    public final void setOtpMethodName(String value) {
        // Plain assignment, with no comparison and no dispatch, unlike setOtpMethod.
        otpMethodName = value;
    }

    /**
     * Writes cfgIndustryStatus and dispatches CfgIndustryStatus, only when the state changes.
     */
    public final void setCfgIcStatus(ConnectionState status) {
        if (cfgIndustryStatus != status) {
            cfgIndustryStatus = status;
            dispatch(AppSettingKey.CfgIndustryStatus);
        }
    }

    /** Trade PIN token (cleared by the ORE668 reply). */
    public String token = null;

    /** Order type of each order type code (ORDER_TYPE list reply). */
    public final HashMap matchingTypes = new HashMap();

    public boolean priraLorEnabled = false;

    /** Exchanges open for grey market orders, and those where such orders can be amended. */
    public final ArrayList greyMarketExchanges = new ArrayList();

    public final ArrayList amendGreyMarketExchanges = new ArrayList();

    /** Custody id of the client (CUSTODY_ID of the trade client info, QuoteHandler); G2ffPushProcessor gives it to the accounts. */
    public String custodyId = null;

    /**
     * App-config values the quote pages read: the OMD feed flag (TLogFragment picks the HK OMD
     * trade-log layout), the fundamental page's copyright text, statement choices and disclaimer
     * URL (AppConfigParser2 parses them as omdEnabled, copyrightTexts, selectionList and urlTexts;
     * nothing copies them here yet).
     */
    public boolean hkOmd = false;
    public final LocalizedText copyrightText = new LocalizedText();
    public final ArrayList<EnumIntKey> statementOptions = new ArrayList<>();
    public final LocalizedText disclaimerUrl = new LocalizedText();
    /** Fundamental-data level of the account (quote.QuoteFragment offers its tab when set); unset here. */
    public int fundamentalFlag = Integer.MIN_VALUE;
    /** Device registration of the biometric login, cleared by the full logout (SettingTask 9); nothing else sets it here. */
    public String deviceSecret = null;
    public boolean deviceRegistered = false;

    /**
     * Trade info config values (WebDataHandler.onTradeConfig, parser.TradeConfigParser): the trade
     * option, the config version, the restricted / suspended / margin / warning stock codes, the
     * order limits and the order types and validities it allows. Nothing in the tree reads them yet.
     */
    public String tradeOption = null;
    public String tradeConfigVersion = null;
    public final ArrayList restrictedCodes = new ArrayList();
    public final ArrayList suspendedCodes = new ArrayList();
    public final ArrayList marginCodes = new ArrayList();
    public final ArrayList warningCodes = new ArrayList();
    /**
     * Integer.MIN_VALUE and NaN mean no limit has been stored. NaN is unequal to every value,
     * itself included, so readers must test it with Double.isNaN.
     */
    public int maxLotQty = Integer.MIN_VALUE;
    public double maxOrderValue = Double.NaN;
    public boolean limitByValue = false;
    public double upperPriceLimit = Double.NaN;
    public double lowerPriceLimit = Double.NaN;
    public String orderTypes = null;
    public String validities = null;

    /**
     * The clear and add methods for these code lists never dispatch, so listeners are not told of
     * changes to them.
     */
    public final void clearRestrictedCodes() {
        synchronized (restrictedCodes) {
            restrictedCodes.clear();
        }
    }

    /** Blank and repeated codes are skipped, as for the grey market demo codes. */
    public final void addRestrictedCode(String code) {
        synchronized (restrictedCodes) {
            if (!StringUtils.isBlank(code) && !restrictedCodes.contains(code)) {
                restrictedCodes.add(code);
            }
        }
    }

    public final void clearSuspendedCodes() {
        synchronized (suspendedCodes) {
            suspendedCodes.clear();
        }
    }

    /**
     * Same skip rules as addRestrictedCode, applied to suspendedCodes. The margin and warning
     * variants below match.
     */
    public final void addSuspendedCode(String code) {
        synchronized (suspendedCodes) {
            if (!StringUtils.isBlank(code) && !suspendedCodes.contains(code)) {
                suspendedCodes.add(code);
            }
        }
    }

    public final void clearMarginCodes() {
        synchronized (marginCodes) {
            marginCodes.clear();
        }
    }

    public final void addMarginCode(String code) {
        synchronized (marginCodes) {
            if (!StringUtils.isBlank(code) && !marginCodes.contains(code)) {
                marginCodes.add(code);
            }
        }
    }

    public final void clearWarningCodes() {
        synchronized (warningCodes) {
            warningCodes.clear();
        }
    }

    public final void addWarningCode(String code) {
        synchronized (warningCodes) {
            if (!StringUtils.isBlank(code) && !warningCodes.contains(code)) {
                warningCodes.add(code);
            }
        }
    }

    /**
     * Stores the three values exactly as given, with no range checks and no dispatch.
     */
    public final void setOrderLimits(int maxLotQty, double maxOrderValue, boolean limitByValue) {
        this.maxLotQty = maxLotQty;
        this.maxOrderValue = maxOrderValue;
        this.limitByValue = limitByValue;
    }

    /**
     * The upper limit comes first in the argument order. Both are stored unchecked and nothing is
     * dispatched.
     */
    public final void setPriceLimits(double upperPriceLimit, double lowerPriceLimit) {
        this.upperPriceLimit = upperPriceLimit;
        this.lowerPriceLimit = lowerPriceLimit;
    }

    public final void setOrderTypes(String orderTypes) {
        this.orderTypes = orderTypes;
    }

    public final void setValidities(String validities) {
        this.validities = validities;
    }

    /**
     * Whether rising candles of the mini chart take the positive colour (UCChartMiniView.applyTheme);
     * nothing sets it, so they take the negative one.
     */
    public boolean invertColors;

    /**
     * Seconds the auto-portfolio page waits between queries (CaldaLioFragment.getCountdownSeconds);
     * nothing sets it, so 0 means no countdown.
     */
    public int queryCooldown;

    /**
     * Whether the fund ticket sends the confirm-first order (fund TicketClickListener); nothing
     * sets it, so the plain order is sent.
     */
    public boolean altOrderMode;

    /**
     * Whether popup tickets use the Mx layout (EquityTicketFragment.isMxLayout). Nothing sets it.
     */
    public boolean mxLayoutEnabled;
}
