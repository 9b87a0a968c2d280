/*
 * Holds one shared instance of view, menu and entitlement settings for the quote screens, along
 * with static tables and yes/no checks that other code reads to decide what a user may open. The
 * constructor takes the ScreenSettings, SessionState and WebUrlBuilder singletons into static
 * fields, builds the allowed view keys, fills the per-layout page lists, then loads the menu
 * categories and the pack tier tables. Each static check reads region, pixel format, network type,
 * device class, broker code and the session's tier number (minTimestamp) from those two
 * singletons, so getInstance must have run before any check is called. View keys are strings made
 * by buildViewKey and are shared by allowedKeys, enabledKeys and viewTypes. Instance flags hold
 * per-session switches, and refreshLoanModules announces a change through the dispatch method of
 * ListenerRegistry.
 */
package app.quote3;

import app.base2.ListenerRegistry;

import app.common.WebUrlBuilder;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.MarketCode;
import app.enums.MenuCategory;
import app.enums.PageType;
import app.enums.Region;
import app.enums.ScreenMode;

import app.model3.Symbol;
import app.model4.ModelBase;

import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import app.text.StringUtils;

import app.flags.BitFlags;

/**
 * Static tables and checks are shared by every instance, while the boolean and string fields
 * belong to the singleton returned by getInstance.
 */
public final class MarketConfig extends ListenerRegistry {

    // ---- Static Lookup Tables ----

    public static final HashMap packFeatures = new HashMap();

    /**
     * Maps a view key from buildViewKey to its MenuCategory. loadViewTypes rebuilds it, and
     * isViewAvailable reads it.
     */
    public static final HashMap viewTypes = new HashMap();

    /**
     * isKeyAllowed reads this under its own lock. No method in this class adds to it, so
     * isKeyAllowed answers false until some other code fills it.
     */
    public static final ArrayList enabledKeys = new ArrayList();

    /**
     * Each page list below is a list of ModelBase items, each pairing a PageType with a
     * ScreenMode. Every construction clears and refills these lists, each under its own lock.
     */
    public static final ArrayList defaultItems = new ArrayList();

    /**
     * Pages for the half-screen layout. Quote and News appear here in Half mode.
     */
    public static final ArrayList halfViewItems = new ArrayList();

    /**
     * Pages for the quarter-screen layout, the only list that holds QuoteIndex.
     */
    public static final ArrayList quarterViewItems = new ArrayList();

    /**
     * Short list without Quote, Chart or any account page.
     */
    public static final ArrayList compactItems = new ArrayList();

    public static final ArrayList fullItems = new ArrayList();

    /**
     * Pages for phone devices. This is the only list that starts with PelvaVio and uses Quote in
     * Phone mode.
     */
    public static final ArrayList phoneItems = new ArrayList();

    static {
        // The result is intentionally unused.
        new ArrayList<>();
    }

    /**
     * Set only by getInstance. The constructor does not assign it, so a direct new MarketConfig()
     * rebinds the three static references and refills the tables but leaves this field pointing at
     * the older object.
     */
    public static MarketConfig instance = null;

    /**
     * Every static check dereferences this field or the two below. They stay null until a
     * constructor runs, so calling a check before getInstance throws a NullPointerException.
     */
    public static ScreenSettings screenSettings = null;

    public static SessionState sessionData = null;

    public static WebUrlBuilder urlBuilder = null;

    // ---- Boolean / Flag Fields ----

    public boolean active = true;

    public boolean connected = false;

    public boolean tradeEnabled = false;

    public boolean marketOpen = false;

    public boolean loggedIn = false;

    /**
     * refreshLoanModules sets this to 1, 2 or 3. Mode 3 means the FW loan module, 2 the loan
     * module, 1 neither. It starts at 1, which matches both loan flags being false.
     */
    public int layoutMode = 1;

    public boolean showAlerts = false;

    public boolean showNews = false;

    public boolean hasQuotes = false;

    public boolean showCharts = false;

    public boolean showFutures = false;

    public boolean showTicker = false;

    public boolean showIndex = false;

    public boolean showOrders = false;

    public boolean showPortfolio = false;

    public boolean showHoldings = false;

    public boolean showTransfers = false;

    public boolean showSettings = false;

    public boolean loanEnabled = false;

    public boolean fwLoanEnabled = false;

    public boolean flagged = false;

    public boolean blocked = false;

    public boolean alwaysOn = true;

    public boolean autoRefresh = true;

    // ---- Trade settings pushed by the trade server (each change dispatches its key) ----
    public boolean mwaEnabled = false;
    public boolean dayTradeEnabled = false;
    public boolean stockTransferEnabled = false;
    // Cleared by the order-channel OTP setting; on until the server says otherwise.
    public boolean needOtpOrders = true;
    public boolean hideSettlementT2 = false;
    public boolean cashTranInternalEnabled = false;
    // The futures/options server's internal cash-transfer flag (IsEnableG2FFCashTranInternal).
    public boolean isCashTransferInternal = false;

    // ---- Trade server config (WebDataHandler; each change dispatches its key) ----
    public boolean allowResetTradePassword = false;
    // A futures server (G2FF domain and port) is configured; allowFutures also needs the permission.
    public boolean futuresConfigured = false;
    // The user's futures permission; with futuresConfigured it makes allowFutures.
    public boolean futuresPermitted = false;
    public boolean allowFutures = false;
    // The same three for stock options (G2 stock options domain and port, licence, allowed).
    public boolean stockOptsAvailable = false;
    public boolean stockOptsLicensed = false;
    public boolean stockOptsAllowed = false;
    public boolean allowFuturesInfo = false;
    public boolean enableTloBuyOrder = false;
    public boolean enableBkoBuyOrder = false;

    // White-label build: news headlines use the white-label variants of their categories
    // (WebUrlBuilder.buildNewsHeadlineUrl). Nothing in the app sets it.
    public boolean enabled = false;

    // Shanghai and Shenzhen codes take the ".SS0"/".SZ0" suffix instead of ".SS1"/".SZ1"
    // (MarketUtils). Nothing in the app sets it.
    public boolean zeroSuffix = false;

    /**
     * When true, isAfeDemoOrDa, isUpbestOrDemo, isDemoOnly and isFsUser all return false, and
     * getProviders leaves out OME.
     */
    public static boolean suppressed;

    /**
     * Picks the getColorScheme branch that may add broker-specific colours. When false the scheme
     * is just White and Black.
     */
    public static boolean delayed;

    /**
     * When true, isUpbestOrDemo, isDemoOnly and isSnapPackEligible return false, and
     * getColorScheme keeps only White (or the broker's colour is not used) and Black.
     */
    public static boolean restricted;

    /**
     * View keys the user may open, rebuilt by loadViewLists. isViewAvailable only asks for keys in
     * ScreenMode.None.
     */
    public static final ArrayList allowedKeys = new ArrayList();

    public static final ArrayList reservedKeys = new ArrayList();

    /**
     * getProviders adds Exchange.PM when this list contains it, even if the network type is not 2.
     */
    public static final ArrayList channelTypes = new ArrayList();

    public static final ArrayList pendingKeys = new ArrayList();

    /**
     * Builds the singleton's state in a fixed order. The static references come first because
     * loadViewLists reads them. The page lists come next. Menu categories and pack tables are
     * loaded last.
     */
    public MarketConfig() {
        super();
        screenSettings = ScreenSettings.getInstance();
        sessionData = SessionState.getInstance();
        urlBuilder = WebUrlBuilder.getInstance();
        // This runs before loadPackTables at the end of the constructor. If packFeatures is still
        // empty, isSnapPackSet finds no PACK_SNAP list and answers false, so the Fundamental,
        // SolroTix, TLog and Futures keys are added.
        loadViewLists();
        // The full and default lists hold the same pages in the same order. Quote, News and
        // VelnoTor carry an explicit Full mode, and every other page uses ScreenMode.None.
        synchronized (fullItems) {
            // Clearing first means a second construction refills the shared list instead of
            // doubling its entries.
            fullItems.clear();
            fullItems.add(new ModelBase(PageType.Quote, ScreenMode.Full));
            fullItems.add(viewItem(PageType.Chart));
            fullItems.add(viewItem(PageType.Fundamental));
            fullItems.add(viewItem(PageType.SolroTix));
            fullItems.add(viewItem(PageType.TLog));
            fullItems.add(viewItem(PageType.Watchlist));
            fullItems.add(viewItem(PageType.TopRank));
            fullItems.add(viewItem(PageType.Futures));
            fullItems.add(new ModelBase(PageType.News, ScreenMode.Full));
            fullItems.add(viewItem(PageType.IndexList));
            fullItems.add(new ModelBase(PageType.VelnoTor, ScreenMode.Full));
            fullItems.add(viewItem(PageType.StockScreener));
            fullItems.add(viewItem(PageType.Orderbook));
            fullItems.add(viewItem(PageType.HistOrderbook));
            fullItems.add(viewItem(PageType.StockHolding));
            fullItems.add(viewItem(PageType.ClientInfo));
            fullItems.add(viewItem(PageType.MilaVan));
            fullItems.add(viewItem(PageType.CashStatement));
            fullItems.add(viewItem(PageType.StockStatement));
            fullItems.add(viewItem(PageType.CaldaLio));
            fullItems.add(viewItem(PageType.PendingTransaction));
            fullItems.add(viewItem(PageType.CashTransfer));
            fullItems.add(viewItem(PageType.EvnoTra));
        }
        synchronized (defaultItems) {
            defaultItems.clear();
            defaultItems.add(new ModelBase(PageType.Quote, ScreenMode.Full));
            defaultItems.add(viewItem(PageType.Chart));
            defaultItems.add(viewItem(PageType.Fundamental));
            defaultItems.add(viewItem(PageType.SolroTix));
            defaultItems.add(viewItem(PageType.TLog));
            defaultItems.add(viewItem(PageType.Watchlist));
            defaultItems.add(viewItem(PageType.TopRank));
            defaultItems.add(viewItem(PageType.Futures));
            defaultItems.add(new ModelBase(PageType.News, ScreenMode.Full));
            defaultItems.add(viewItem(PageType.IndexList));
            defaultItems.add(new ModelBase(PageType.VelnoTor, ScreenMode.Full));
            defaultItems.add(viewItem(PageType.StockScreener));
            defaultItems.add(viewItem(PageType.Orderbook));
            defaultItems.add(viewItem(PageType.HistOrderbook));
            defaultItems.add(viewItem(PageType.StockHolding));
            defaultItems.add(viewItem(PageType.ClientInfo));
            defaultItems.add(viewItem(PageType.MilaVan));
            defaultItems.add(viewItem(PageType.CashStatement));
            defaultItems.add(viewItem(PageType.StockStatement));
            defaultItems.add(viewItem(PageType.CaldaLio));
            defaultItems.add(viewItem(PageType.PendingTransaction));
            defaultItems.add(viewItem(PageType.CashTransfer));
            defaultItems.add(viewItem(PageType.EvnoTra));
        }
        // The compact list keeps only multi-item and order pages, and News is its only page with
        // an explicit Full mode.
        synchronized (compactItems) {
            compactItems.clear();
            compactItems.add(viewItem(PageType.TopRank));
            compactItems.add(viewItem(PageType.Watchlist));
            compactItems.add(viewItem(PageType.Futures));
            compactItems.add(new ModelBase(PageType.News, ScreenMode.Full));
            compactItems.add(viewItem(PageType.IndexList));
            compactItems.add(viewItem(PageType.Orderbook));
            compactItems.add(viewItem(PageType.HistOrderbook));
        }
        // Quote and News take Half here, so their items match the Half keys that loadViewLists
        // allows on non-phone devices.
        synchronized (halfViewItems) {
            halfViewItems.clear();
            halfViewItems.add(new ModelBase(PageType.Quote, ScreenMode.Half));
            halfViewItems.add(viewItem(PageType.TLog));
            halfViewItems.add(viewItem(PageType.Watchlist));
            halfViewItems.add(viewItem(PageType.TopRank));
            halfViewItems.add(new ModelBase(PageType.News, ScreenMode.Half));
            halfViewItems.add(viewItem(PageType.IndexList));
            halfViewItems.add(viewItem(PageType.StockHolding));
        }
        synchronized (quarterViewItems) {
            quarterViewItems.clear();
            // Quote and QuoteIndex use Quarter, but News stays in Half because loadViewLists
            // allows no Quarter key for News.
            quarterViewItems.add(new ModelBase(PageType.Quote, ScreenMode.Quarter));
            quarterViewItems.add(new ModelBase(PageType.QuoteIndex, ScreenMode.Quarter));
            quarterViewItems.add(viewItem(PageType.TLog));
            quarterViewItems.add(viewItem(PageType.Watchlist));
            quarterViewItems.add(viewItem(PageType.TopRank));
            quarterViewItems.add(new ModelBase(PageType.News, ScreenMode.Half));
            quarterViewItems.add(viewItem(PageType.IndexList));
            quarterViewItems.add(viewItem(PageType.StockHolding));
        }
        // The phone list puts trade and account pages first, then information pages. News and
        // VelnoTor use Half, matching the keys allowed for phone devices.
        synchronized (phoneItems) {
            phoneItems.clear();
            phoneItems.add(viewItem(PageType.PelvaVio));
            phoneItems.add(viewItem(PageType.Orderbook));
            phoneItems.add(viewItem(PageType.StockHolding));
            phoneItems.add(viewItem(PageType.MilaVan));
            phoneItems.add(new ModelBase(PageType.Quote, ScreenMode.Phone));
            phoneItems.add(viewItem(PageType.TLog));
            phoneItems.add(viewItem(PageType.Watchlist));
            phoneItems.add(viewItem(PageType.TopRank));
            phoneItems.add(new ModelBase(PageType.News, ScreenMode.Half));
            phoneItems.add(viewItem(PageType.IndexList));
            phoneItems.add(new ModelBase(PageType.VelnoTor, ScreenMode.Half));
        }
        // Menu categories are loaded before the pack tables. Neither table reads the other while
        // it is built.
        loadViewTypes();
        loadPackTables();
    }

    /**
     * True only in the HK region or with pixel format 2, and then either for a demo-product tier
     * (415 or 418) or for a tier found in the pack list from resolvePackName, not in PACK_SNAP,
     * and not among the eight excluded codes. Example: tier 430 with pack AFEBasic passes. Tier
     * 441 is in AFEBasic but also in PACK_SNAP, so it fails.
     */
    public static boolean hasPackAccess() {
        ArrayList coreIds = (ArrayList) packFeatures.get(resolvePackName());
        ArrayList excludeIds = (ArrayList) packFeatures.get("PACK_SNAP");
        // The int is autoboxed to an Integer for the contains calls below, which matches the boxed
        // Integers that loadPackTables stores.
        int tier = sessionData.minTimestamp;
        boolean isElite = tier == 456 || tier == 457 || tier == 458
                || tier == 459 || tier == 466 || tier == 467
                || tier == 468 || tier == 469;
        // Short-circuiting means a demo-product tier returns true without reading coreIds or
        // excludeIds.
        return isHkOrAfe()
                && (isAfeDemoProduct() || (!isElite && coreIds.contains(tier) && !excludeIds.contains(tier)));
    }

    /**
     * True only in the HK region and only for the AFEDEMO, TC or EMP broker codes. Pixel format is
     * not checked.
     */
    public static boolean isHkDemoOrTrial() {
        if (screenSettings.screenType == Region.HK) {
            BrokerCode user = sessionData.authMode;
            if (user == BrokerCode.AFEDEMO || user == BrokerCode.TC
                    || user == BrokerCode.EMP) {
                return true;
            }
        }
        return false;
    }

    /**
     * The suppressed flag is checked first and then pixel format 2. Only after both pass do the
     * AFEDEMO and DA broker codes decide.
     */
    public static boolean isAfeDemoOrDa() {
        if (suppressed) {
            return false;
        } else if (screenSettings.pixelFormat != 2) {
            return false;
        } else {
            BrokerCode user = sessionData.authMode;
            return (user == BrokerCode.AFEDEMO || user == BrokerCode.DA);
        }
    }

    /**
     * Builds the key for the exact page and mode asked for, so Quote in Full and Quote in None are
     * two separate entries. The lookup holds the enabledKeys lock so it does not read the list
     * while another thread changes it.
     */
    public static boolean isKeyAllowed(PageType viewType, ScreenMode screenSize) {
        if (viewType == PageType.None) {
            return false;
        } else {
            String lookupKey = buildViewKey(viewType, screenSize);
            if (StringUtils.isEmpty(lookupKey)) {
                return false;
            } else {
                synchronized (enabledKeys) {
                    return enabledKeys.contains(lookupKey);
                }
            }
        }
    }

    /**
     * Requires both the HK region and pixel format 2. AFEDEMO and ZH pass whatever their tier.
     * Other brokers pass only with one of the twelve listed tier codes, which are the eight codes
     * excluded in hasPackAccess plus 460, 461, 470 and 471.
     */
    public static boolean isAfeProduct() {
        if (screenSettings.screenType == Region.HK && screenSettings.pixelFormat == 2) {
            BrokerCode user = sessionData.authMode;
            if (user == BrokerCode.AFEDEMO || user == BrokerCode.ZH) {
                return true;
            } else {
                int tier = sessionData.minTimestamp;
                return tier == 456 || tier == 457 || tier == 458
                        || tier == 459 || tier == 466 || tier == 467
                        || tier == 468 || tier == 469 || tier == 460
                        || tier == 461 || tier == 470 || tier == 471;
            }
        } else {
            return false;
        }
    }

    /**
     * A subset of isAfeProduct. Of its tier codes only 466 to 471 pass, so tier 456 is an AFE
     * product here but not advanced. AFEDEMO or ZH with an unlisted tier gets false.
     */
    public static boolean isAfeAdvanced() {
        if (isAfeProduct()) {
            int tier = sessionData.minTimestamp;
            return tier == 466 || tier == 467 || tier == 468
                    || tier == 469 || tier == 470 || tier == 471;
        } else {
            return false;
        }
    }

    /**
     * HK only. Network type 3 or 2 qualifies only while the screen has no status bar.
     */
    public static boolean isHkFeeBased() {
        if (screenSettings.screenType == Region.HK) {
            int netType = screenSettings.networkTypeCode;
            return (netType == 3 || netType == 2) && !screenSettings.hasStatusBar;
        } else {
            return false;
        }
    }

    /**
     * Requires network type code 3 and a broker other than UPBEST or ZH. With checkUrl set,
     * the e-service URL must also be non-empty.
     */
    public static boolean canTrade(boolean checkUrl) {
        boolean result = isUpbestMode();
        BrokerCode user = sessionData.authMode;
        result = result && (user != BrokerCode.UPBEST && user != BrokerCode.ZH);
        if (checkUrl) {
            // The non-short-circuit & always reads eServiceUrl, but once result is false the
            // answer stays false.
            result = result & !StringUtils.isEmpty(urlBuilder.eServiceUrl);
        }
        return result;
    }

    /**
     * Network type 3 and any broker except UPBEST, NU or JMC. The broker exclusions differ from
     * canTrade, which excludes UPBEST and ZH instead.
     */
    public static boolean isTradingUser() {
        if (isUpbestMode()) {
            BrokerCode user = sessionData.authMode;
            return user != BrokerCode.UPBEST && user != BrokerCode.NU
                    && user != BrokerCode.JMC;
        } else {
            return false;
        }
    }

    /**
     * suppressed and restricted each force false. Otherwise five broker codes pass, and neither
     * region nor pixel format is checked.
     */
    public static boolean isUpbestOrDemo() {
        if (suppressed) {
            return false;
        } else if (restricted) {
            return false;
        } else {
            BrokerCode user = sessionData.authMode;
            return user == BrokerCode.UPBEST || user == BrokerCode.TC
                    || user == BrokerCode.PT || user == BrokerCode.ZH
                    || user == BrokerCode.AFEDEMO;
        }
    }

    /**
     * Same two guards as isUpbestOrDemo, and then only AFEDEMO passes.
     */
    public static boolean isDemoOnly() {
        if (suppressed) {
            return false;
        } else {
            return restricted ? false : sessionData.authMode == BrokerCode.AFEDEMO;
        }
    }

    /**
     * The answer depends only on whether allowedKeys holds this page's None-mode key. So Quote and
     * VelnoTor, whose allowed keys carry explicit modes, give false here even when they can be
     * opened. The viewTypes lookup inside does not change the result.
     */
    public static boolean isViewAvailable(PageType viewName) {
        String fullKey = buildViewKey(viewName, ScreenMode.None);
        String lookupKey = buildViewKey(viewName, ScreenMode.None);
        if (!StringUtils.isEmpty(lookupKey) && allowedKeys.contains(lookupKey)) {
            if (viewTypes.containsKey(lookupKey)) {
                MenuCategory menuType = (MenuCategory) viewTypes.get(lookupKey);
            }
        }
        return allowedKeys.contains(fullKey);
    }

    /**
     * The switch uses the position of each Exchange constant, so reordering that enum changes
     * which check each provider gets. Positions 14 to 18 are always enabled, and any position not
     * listed is disabled.
     */
    public static boolean isProviderEnabled(Exchange source) {
        // Cases are Exchange ordinals.
        switch (source.ordinal()) {
            case 2:
                return hasPackAccess();
            case 3:
                return hasTierOne();
            case 4:
                return hasTierTwo();
            case 5:
            case 6:
            case 7:
            case 9:
                return isAfeAdvancedProduct();
            case 8:
                return isAfeAdvanced();
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return true;
            default:
                return false;
        }
    }

    /**
     * With pixel format 2, a special account or one of seven tier codes may use tier one. With any
     * other pixel format, the HK region alone is enough.
     */
    public static boolean canUseTierOne() {
        if (screenSettings.pixelFormat == 2) {
            if (isSpecialAccount()) {
                return true;
            } else {
                int tier = sessionData.minTimestamp;
                return tier == 446 || tier == 448 || tier == 449
                        || tier == 457 || tier == 459 || tier == 467
                        || tier == 469;
            }
        } else {
            return screenSettings.screenType != Region.HK ? false : true;
        }
    }

    /**
     * Repeats the tier test behind the canUseTierOne gate. Example: HK, pixel format 1 and tier
     * 430 can use tier one but do not hold it, so getLevelIds adds levels 6 and 7 instead of 4 and
     * 5.
     */
    public static boolean hasTierOne() {
        if (canUseTierOne()) {
            if (isSpecialAccount()) {
                return true;
            } else {
                int tier = sessionData.minTimestamp;
                return tier == 446 || tier == 448 || tier == 449
                        || tier == 457 || tier == 459 || tier == 467
                        || tier == 469;
            }
        } else {
            return false;
        }
    }

    /**
     * The tier-two codes match the tier-one codes except that 447 replaces 446. Outside pixel
     * format 2, HK passes unless its network type is 4.
     */
    public static boolean canUseTierTwo() {
        if (screenSettings.pixelFormat == 2) {
            if (isSpecialAccount()) {
                return true;
            } else {
                int tier = sessionData.minTimestamp;
                return tier == 447 || tier == 448 || tier == 449
                        || tier == 457 || tier == 459 || tier == 467
                        || tier == 469;
            }
        } else {
            return screenSettings.screenType != Region.HK ? false
                    : screenSettings.networkTypeCode != 4;
        }
    }

    /**
     * As hasTierOne, but for tier two. Tier 448 holds both tiers, while tier 446 holds only tier
     * one.
     */
    public static boolean hasTierTwo() {
        if (canUseTierTwo()) {
            if (isSpecialAccount()) {
                return true;
            } else {
                int tier = sessionData.minTimestamp;
                return tier == 447 || tier == 448 || tier == 449
                        || tier == 457 || tier == 459 || tier == 467
                        || tier == 469;
            }
        } else {
            return false;
        }
    }

    /**
     * restricted turns snap eligibility off before packFeatures is read.
     */
    public static boolean isSnapPackEligible() {
        if (restricted) {
            return false;
        } else {
            return isSnapPackSet();
        }
    }

    /**
     * HK only. False when PACK_SNAP is missing or empty, or when the tier is Integer.MIN_VALUE.
     * Otherwise the tier must be one of the PACK_SNAP codes, such as 441.
     */
    public static boolean isSnapPackSet() {
        if (screenSettings.screenType != Region.HK) {
            return false;
        } else {
            ArrayList snapIds = (ArrayList) packFeatures.get("PACK_SNAP");
            if (snapIds != null && snapIds.size() > 0) {
                int tier = sessionData.minTimestamp;
                if (tier == Integer.MIN_VALUE) {
                    return false;
                } else {
                    return snapIds.contains(tier);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Same guards as isAfeDemoOrDa, but the second allowed broker is FS instead of DA.
     */
    public static boolean isFsUser() {
        if (suppressed) {
            return false;
        } else if (screenSettings.pixelFormat != 2) {
            return false;
        } else {
            BrokerCode user = sessionData.authMode;
            return user == BrokerCode.AFEDEMO || user == BrokerCode.FS;
        }
    }

    /**
     * Network type 3 alone. canTrade, isTradingUser and loadViewLists use it to gate trading.
     */
    public static boolean isUpbestMode() {
        return screenSettings.networkTypeCode == 3;
    }

    /**
     * Needs both conditions, unlike isHkOrAfe, which needs only one.
     */
    public static boolean isHkAfe() {
        return screenSettings.screenType == Region.HK && screenSettings.pixelFormat == 2;
    }

    /**
     * Nine tier codes, including 418 and 455, which isAfeProduct does not list. For these the
     * checks disagree: tier 418 counts as advanced here but is not an AFE product there.
     */
    public static boolean isAfeAdvancedProduct() {
        if (isHkAfe()) {
            int tier = sessionData.minTimestamp;
            return tier == 455 || tier == 449 || tier == 458
                    || tier == 459 || tier == 468 || tier == 469
                    || tier == 461 || tier == 471 || tier == 418;
        } else {
            return false;
        }
    }

    /**
     * Rebuilt under its own lock. The keys are the names resolvePackName can return, plus
     * PACK_SNAP. The lists hold boxed Integers, so contains works with an int tier after
     * autoboxing, and a repeated code does not change the outcome of contains.
     */
    public static void loadPackTables() {
        synchronized (packFeatures) {
            packFeatures.clear();
            packFeatures.put("AFEBasic", new ArrayList(Arrays.asList(
                    430, 432, 440, 444, 446, 447, 448, 449, 452, 441, 451)));
            packFeatures.put("AFETrade", new ArrayList(Arrays.asList(
                    431, 433, 434, 442, 443, 444, 445, 455, 446, 447, 448, 449, 456, 456, 457, 458, 459, 466, 467, 468, 469, 460, 461, 470, 471, 415, 418)));
            packFeatures.put("AFEInfoPro", new ArrayList(Arrays.asList(
                    432, 444, 446, 447, 448, 449)));
            packFeatures.put("AFETradePro", new ArrayList(Arrays.asList(
                    433, 443, 444, 445, 455, 456, 457, 458, 459, 466, 467, 468, 468)));
            packFeatures.put("HKSMN", new ArrayList(Arrays.asList(
                    436, 450, 611, 618)));
            packFeatures.put("HKSMNPro", new ArrayList(Arrays.asList(
                    611, 618)));
            packFeatures.put("PACK_SNAP", new ArrayList(Arrays.asList(
                    441, 434, 443, 451)));
        }
    }

    /**
     * Reads the region and device values once, then rebuilds allowedKeys under its lock. Three
     * keys are always present; the rest depend on trading mode, network type 2, device class 3 and
     * snap eligibility.
     */
    public static void loadViewLists() {
        boolean isTrading = isUpbestMode();
        boolean isMobile = screenSettings.networkTypeCode == 2;
        boolean isPhoneDevice = screenSettings.deviceClass == 3;
        boolean useSnap = isSnapPackEligible();
        synchronized (allowedKeys) {
            allowedKeys.clear();
            allowedKeys.add(buildViewKey(PageType.TopRank, ScreenMode.None));
            allowedKeys.add(buildViewKey(PageType.Watchlist, ScreenMode.None));
            allowedKeys.add(buildViewKey(PageType.Infobar, ScreenMode.None));
            // Trade and holding keys are added only when network type is 3.
            if (isTrading) {
                allowedKeys.add(buildViewKey(PageType.Ticket, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.MelbeLio, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.Orderbook, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.OrderMini, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.OrderExec, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.OrderDetails, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.StockHolding, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.MilaVan, ScreenMode.None));
            }
            allowedKeys.add(buildViewKey(PageType.Chart, ScreenMode.None));
            allowedKeys.add(buildViewKey(PageType.IndexList, ScreenMode.None));
            // VelnoTor is allowed only in Half and Full, never in None, which is why
            // isViewAvailable never reports it.
            allowedKeys.add(buildViewKey(PageType.VelnoTor, ScreenMode.Half));
            allowedKeys.add(buildViewKey(PageType.VelnoTor, ScreenMode.Full));
            if (isMobile) {
                allowedKeys.add(buildViewKey(PageType.PelvaVio, ScreenMode.None));
            }
            // Phone devices get one Quote mode (Phone) and one News mode (Half). Other devices get
            // three Quote modes and two News modes.
            if (isPhoneDevice) {
                allowedKeys.add(buildViewKey(PageType.Quote, ScreenMode.Phone));
                allowedKeys.add(buildViewKey(PageType.News, ScreenMode.Half));
            } else {
                allowedKeys.add(buildViewKey(PageType.Quote, ScreenMode.Full));
                allowedKeys.add(buildViewKey(PageType.Quote, ScreenMode.Half));
                allowedKeys.add(buildViewKey(PageType.Quote, ScreenMode.Quarter));
                allowedKeys.add(buildViewKey(PageType.News, ScreenMode.Full));
                allowedKeys.add(buildViewKey(PageType.News, ScreenMode.Half));
            }
            // A snap-eligible user loses the Fundamental, SolroTix, TLog and Futures keys.
            if (!useSnap) {
                allowedKeys.add(buildViewKey(PageType.Fundamental, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.SolroTix, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.TLog, ScreenMode.None));
                allowedKeys.add(buildViewKey(PageType.Futures, ScreenMode.None));
            }
        }
    }

    /**
     * Assigns each view key one of five menu categories: InfoSingle, Info, InfoMulti, Trade or
     * Account. Quote, News and VelnoTor carry entries for several modes, and every other page is
     * registered only in None.
     */
    public static void loadViewTypes() {
        synchronized (viewTypes) {
            viewTypes.clear();
            viewTypes.put(buildViewKey(PageType.Quote, ScreenMode.None), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Quote, ScreenMode.Full), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Quote, ScreenMode.Half), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Quote, ScreenMode.Quarter), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Quote, ScreenMode.Phone), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.QuoteIndex, ScreenMode.Quarter), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.QuoteIndex, ScreenMode.Phone), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Chart, ScreenMode.None), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.Fundamental, ScreenMode.None), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.StockScreener, ScreenMode.None), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.News, ScreenMode.None), MenuCategory.Info);
            viewTypes.put(buildViewKey(PageType.News, ScreenMode.Full), MenuCategory.Info);
            viewTypes.put(buildViewKey(PageType.News, ScreenMode.Half), MenuCategory.Info);
            viewTypes.put(buildViewKey(PageType.News, ScreenMode.Phone), MenuCategory.Info);
            viewTypes.put(buildViewKey(PageType.TLog, ScreenMode.None), MenuCategory.InfoSingle);
            viewTypes.put(buildViewKey(PageType.TopRank, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.Watchlist, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.IndexList, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.SolroTix, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.VelnoTor, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.VelnoTor, ScreenMode.Full), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.VelnoTor, ScreenMode.Half), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.VelnoTor, ScreenMode.Phone), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.Futures, ScreenMode.None), MenuCategory.InfoMulti);
            viewTypes.put(buildViewKey(PageType.PelvaVio, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.Ticket, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.MelbeLio, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.StockHolding, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.Orderbook, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.HistOrderbook, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.OrderDetails, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.OrderExec, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.OrderMini, ScreenMode.None), MenuCategory.Trade);
            viewTypes.put(buildViewKey(PageType.ClientInfo, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.MilaVan, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.CashStatement, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.StockStatement, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.CaldaLio, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.CaldaLioDetail, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.PendingTransaction, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.CashTransfer, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.StockTransfer, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.EvnoTra, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.EvnoTraDetails, ScreenMode.None), MenuCategory.Account);
            viewTypes.put(buildViewKey(PageType.RightSubTicket, ScreenMode.None), MenuCategory.Account);
        }
    }

    /**
     * Picks a pack name from the result of BitFlags.ordinal on the network type. Cases 1 to 3
     * choose a basic or Pro pack, and device class 2 selects Pro. Any other result gives
     * "Default", which has no entry in packFeatures.
     */
    public static String resolvePackName() {
        int net = screenSettings.networkTypeCode;
        int dev = screenSettings.deviceClass;
        String packName = null;
        switch (BitFlags.ordinal(net)) {
            case 1:
                packName = dev == 2 ? "AFEInfoPro" : "AFEBasic";
                break;
            case 2:
                packName = dev == 2 ? "AFETradePro" : "AFETrade";
                break;
            case 3:
                packName = dev == 2 ? "HKSMNPro" : "HKSMN";
        }
        return packName == null ? "Default" : packName;
    }

    /**
     * Returns the zeroSuffix flag described above.
     */
    public final boolean usesZeroSuffix() {
        return zeroSuffix;
    }

    /**
     * Synchronized on the class, so two threads calling this together get the same new instance
     * instead of constructing two.
     */
    public static synchronized MarketConfig getInstance() {
        if (instance == null) {
            instance = new MarketConfig();
        }
        return instance;
    }

    /**
     * VN returns 40. Every other region returns 100 with pixel format 2, otherwise 20.
     */
    public static int getQuoteLimit() {
        switch (screenSettings.screenType) {
            case VN:
                return 40;
            default:
                return screenSettings.pixelFormat == 2 ? 100 : 20;
        }
    }

    /**
     * Builds a new list in a fixed order each call: OME only when not suppressed and a PIN hash is
     * present, then FUTU always, then PM when listed in channelTypes or when the network type is
     * 2.
     */
    public static ArrayList getProviders() {
        ArrayList result = new ArrayList();
        if (!suppressed && !StringUtils.isEmpty(sessionData.pinHash)) {
            result.add(Exchange.OME);
        }
        result.add(Exchange.FUTU);
        if (channelTypes.contains(Exchange.PM) || screenSettings.networkTypeCode == 2) {
            result.add(Exchange.PM);
        }
        return result;
    }

    /**
     * HK always starts with four fixed codes and stops there under pixel format 2. Otherwise it
     * adds the normalised index codes, whose third argument is 5 when snap-eligible and 2 when
     * not. A snap-eligible user also loses the two plain codes that follow. VN gets seven fixed
     * codes, and every other region gets an empty list.
     */
    public static ArrayList getIndexCodes() {
        ArrayList result = new ArrayList();
        switch (screenSettings.screenType) {
            case HK:
                result.add("NBDQBAL");
                result.add(".SQUOTA.HS");
                result.add("NBSZDQBAL");
                result.add(".SQUOTA.HZ");
                if (screenSettings.pixelFormat == 2) {
                    break;
                }
                boolean snapEligible = isSnapPackEligible();
                result.add(MarketUtils.normalizeCode(".HSI", Exchange.None, snapEligible ? 5 : 2));
                if (!snapEligible) {
                    result.add("HSIc1");
                }
                result.add(MarketUtils.normalizeCode(".HSCE", Exchange.None, snapEligible ? 5 : 2));
                if (!snapEligible) {
                    result.add("HCEIc1");
                }
                result.add(MarketUtils.normalizeCode(".HSTECH", Exchange.None, snapEligible ? 5 : 2));
                result.add("MAIN.HKG");
                result.add("WRT.HKG");
                break;
            case VN:
                result.add("VNIDX");
                result.add("HNXIDX");
                result.add("UPCOMIDX");
                result.add("VN30IDX");
                result.add("HNX30IDX");
                result.add(".VN30c1");
                result.add(".VN30c2");
        }
        return result;
    }

    /**
     * Keeps each derivative whose sortOrder is 0, plus positive ones when snap-eligible or
     * negative ones when not. Example: sortOrder values 0, 2 and -1 give the first and third kinds
     * for a non-snap user, or the first and second for a snap user.
     */
    public static ArrayList<MarketCode> getFilteredCodes() {
        ArrayList<MarketCode> result = new ArrayList<>();
        boolean snapPriority = isSnapPackEligible();
        ArrayList derivatives = sessionData.derivatives;
        // The casts assume every element of sessionData.derivatives is a Symbol; any other element
        // throws ClassCastException.
        for (Object item : derivatives) {
            Symbol symbol = (Symbol) item;
            int sortOrder = symbol.sortOrder;
            if (sortOrder == 0 || snapPriority && sortOrder > 0
                    || !snapPriority && sortOrder < 0) {
                result.add(symbol.kind);
            }
        }
        return result;
    }

    /**
     * Returns Short level ids, so callers comparing them need Short values, not ints. HK starts
     * from 1, 8, 2, 3, and non-special accounts get pairs inserted in front of 2. Example: holding
     * both tiers gives 1, 8, 4, 5, 9, 10, 2, 3. Holding neither but able to use both gives 1, 8,
     * 6, 7, 11, 12, 2, 3.
     */
    public static ArrayList getLevelIds() {
        ArrayList result = new ArrayList();
        switch (screenSettings.screenType) {
            case HK:
                result.add(Short.valueOf((short) 1));
                result.add(Short.valueOf((short) 8));
                result.add(Short.valueOf((short) 2));
                result.add(Short.valueOf((short) 3));
                if (!isSpecialAccount()) {
                    // insertAt is the index of the last pair inserted so far. Each later pair goes
                    // right after it, so pairs stay in tier-one then tier-two order. If no
                    // tier-one pair is added, it stays 1 and tier-two ids land at indices 2 and 3.
                    int insertAt = 1;
                    if (hasTierOne()) {
                        result.add(2, Short.valueOf((short) 4));
                        result.add(3, Short.valueOf((short) 5));
                        insertAt = 3;
                    }
                    if (canUseTierOne() && !hasTierOne()) {
                        result.add(insertAt + 1, Short.valueOf((short) 6));
                        insertAt += 2;
                        result.add(insertAt, Short.valueOf((short) 7));
                    }
                    if (hasTierTwo()) {
                        result.add(insertAt + 1, Short.valueOf((short) 9));
                        insertAt += 2;
                        result.add(insertAt, Short.valueOf((short) 10));
                    }
                    if (canUseTierTwo() && !hasTierTwo()) {
                        result.add(insertAt + 1, Short.valueOf((short) 11));
                        result.add(insertAt + 2, Short.valueOf((short) 12));
                    }
                }
                break;
            case VN:
                result.add(Short.valueOf((short) 99));
                result.add(Short.valueOf((short) 1));
                result.add(Short.valueOf((short) 2));
                result.add(Short.valueOf((short) 3));
        }
        return result;
    }

    /**
     * Same level ids as getLevelIds, grouped by provider. Positions 3 and 4 get only the tier
     * pairs, in the same order, and nothing for special accounts. Position 2 gets the four base
     * ids. Positions 5 to 7 get one of two three-id sets. Any other position gets an empty list.
     */
    public static ArrayList getLevelIdsFor(Exchange source) {
        ArrayList result = new ArrayList();
        // Cases are Exchange ordinals.
        switch (source.ordinal()) {
            case 3:
            case 4:
                if (isSpecialAccount()) {
                    return result;
                }
                if (hasTierOne()) {
                    result.add(Short.valueOf((short) 4));
                    result.add(Short.valueOf((short) 5));
                }
                if (canUseTierOne() && !hasTierOne()) {
                    result.add(Short.valueOf((short) 6));
                    result.add(Short.valueOf((short) 7));
                }
                // The held tier-two pair is 9 and 10 here, as in getLevelIds.
                if (hasTierTwo()) {
                    result.add(Short.valueOf((short) 9));
                    result.add(Short.valueOf((short) 10));
                }
                if (canUseTierTwo() && !hasTierTwo()) {
                    result.add(Short.valueOf((short) 11));
                    result.add(Short.valueOf((short) 12));
                }
                break;
            case 2:
                result.add(Short.valueOf((short) 1));
                result.add(Short.valueOf((short) 8));
                result.add(Short.valueOf((short) 2));
                result.add(Short.valueOf((short) 3));
                break;
            case 5:
            case 6:
            case 7:
                // isAfeAdvancedProduct already requires isHkAfe, so outside HK with pixel format 2
                // neither branch runs and the list stays empty.
                if (isHkAfe() && !isAfeAdvancedProduct()) {
                    result.add(Short.valueOf((short) 212));
                    result.add(Short.valueOf((short) 213));
                    result.add(Short.valueOf((short) 211));
                } else if (isAfeAdvancedProduct()) {
                    result.add(Short.valueOf((short) 202));
                    result.add(Short.valueOf((short) 203));
                    result.add(Short.valueOf((short) 201));
                }
        }
        return result;
    }

    /**
     * With delayed set, the first colour comes from the broker's ordinal (13 gives Gold, 15 gives
     * Green), falling back to White, and is followed by Black. An AFEDEMO broker then also gets
     * Gold and Green, unless restricted. Without delayed, the scheme is always White and Black.
     */
    public static ArrayList getColorScheme() {
        ArrayList result = new ArrayList();
        BrokerCode netFlag = sessionData.authMode;
        if (delayed) {
            CardColor priceDown = CardColor.None;
            if (!restricted) {
                // Cases are BrokerCode ordinals.
                switch (netFlag.ordinal()) {
                    case 13:
                        priceDown = CardColor.Gold;
                        break;
                    case 15:
                        priceDown = CardColor.Green;
                        break;
                    default:
                        priceDown = CardColor.None;
                }
            }
            result.add(priceDown != CardColor.None ? priceDown : CardColor.White);
            result.add(CardColor.Black);
            if (!restricted && netFlag == BrokerCode.AFEDEMO) {
                result.add(CardColor.Gold);
                result.add(CardColor.Green);
            }
        } else {
            result.add(CardColor.White);
            result.add(CardColor.Black);
        }
        return result;
    }

    /**
     * Locale.US keeps the formatting the same on every device, so keys built at different times
     * compare equal. When both toString calls return the constant names, Quote with Full becomes
     * "WS-Quote^Full".
     */
    public static String buildViewKey(PageType type, ScreenMode size) {
        return String.format(Locale.US, "WS-%s^%s", type.toString(), size.toString());
    }

    /**
     * Wraps a page in ScreenMode.None, the mode used by every page without an explicit size.
     */
    public static ModelBase viewItem(PageType view) {
        return new ModelBase(view, ScreenMode.None);
    }

    /**
     * HK region, network type 3 and encryption enabled in the session. Such accounts pass both
     * tier gates outright and get no tier level pairs.
     */
    public static boolean isSpecialAccount() {
        return screenSettings.screenType == Region.HK && screenSettings.networkTypeCode == 3
                && sessionData.encryptEnabled;
    }

    /**
     * Either condition suffices, so a non-HK region with pixel format 2 passes here but fails
     * isHkAfe.
     */
    public static boolean isHkOrAfe() {
        return screenSettings.screenType == Region.HK || screenSettings.pixelFormat == 2;
    }

    /**
     * Only tiers 415 and 418 pass. hasPackAccess then allows them without checking the pack lists.
     */
    public static boolean isAfeDemoProduct() {
        if (isHkOrAfe()) {
            int tier = sessionData.minTimestamp;
            return tier == 415 || tier == 418;
        } else {
            return false;
        }
    }

    /**
     * Example: with fwLoanEnabled and loanEnabled both true, newMode is 3. If layoutMode was 1, it
     * becomes 3 and LoanModuleMode is dispatched once; calling again sends nothing.
     */
    public final void refreshLoanModules() {
        // The FW loan module wins over the loan module, and mode 1 is used when neither is set. Listeners are notified
        // only when the value actually changes.
        int newMode = fwLoanEnabled ? 3 : (loanEnabled ? 2 : 1);
        if (layoutMode != newMode) {
            layoutMode = newMode;
            dispatch(AppSettingKey.LoanModuleMode);
        }
    }

    /** Login mode 2 also keeps a changed futures password in the saved credentials (no writer). */
    public int loginMode = 0;

    /** Turns the stream subscriptions of the pages off (nothing in the tree sets it). */
    public static boolean subscriptionDisabled = false;

    public static boolean isSubscriptionDisabled() {
        return subscriptionDisabled;
    }

    /** SZSE, SSE and CCOG symbols use the CCOG info stream when the trade config enables it (EnableCCOGInfo). */
    public static boolean useCcogStream() {
        return sessionData.ccogInfoEnabled;
    }

    /** Connect mode 2: the info stream counts as connected at the first good quota reply (no writer in the tree). */
    public int connectMode = 0;

    /** Quotes are metered: the quote quota is neither free nor unlimited. */
    public static boolean isEnabled() {
        // Metered means both flags are false. A free quota or an unlimited one makes this false.
        app.model3.Allowance quota = sessionData.quoteCache;
        return !quota.isFree && !quota.isUnlimited;
    }

    /** Whether the log report (ProfileFragment) attaches the derivatives (G2FF) logs; no config sets it here. */
    public boolean includeFuturesLogs = false;

    /** US orders: whether the order detail page shows its execution and instruction panels (OrderDetailFragment); no config sets them here. */
    public boolean showOrderExec = false;

    public boolean showOrderInstr = false;

    /**
     * Trade permission lists of the equity ticket (EquityTicketFragment.applyOrderCode): codes and
     * exchanges allowed when the check is on, and the assets the account may trade with (the info
     * row shows while it is set). No config parser fills them, so every code may be traded.
     */
    public static final ArrayList allowedCodes = new ArrayList();

    public static final ArrayList allowedExchanges = new ArrayList();

    public boolean checkEnabled = false;

    public String tradableAssets = null;

    /** The compact screen layout (layout mode 3), in which the ticket header keeps no text width. */
    public static boolean isCompactMode() {
        return screenSettings.layoutMode == 3;
    }

    /**
     * Whether the Shanghai or Shenzhen (Stock Connect) markets are open to the user: the tiers
     * MarketUtils.isAvailable asks for SSE and SZSE codes.
     */
    public static boolean isStockConnectEnabled() {
        // Example: tier 446 holds only tier one and still counts as enabled. A special account
        // passes both checks through isSpecialAccount.
        return hasTierOne() || hasTierTwo();
    }
}
