/*
 * Static helpers that classify, normalise and compare market symbol codes and apply the user's
 * display settings on Android. getExchange reads a code's exchange from its suffix. normalizeCode
 * and normalizeSymbol rewrite codes using price ranges held in the shared SessionState, and the
 * results are checked against registries such as ItemRegistry segments, index groups, bond lists
 * and report lists. Most normalization runs only when the screen region is HK; in other regions
 * codes pass through unchanged. Language, theme, colour and size helpers read and write the
 * ScreenSettings singleton and act on AppBaseDelegate.currentActivity when one is set, falling
 * back to defaults or doing nothing when it is null.
 */
package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Region;
import app.lang.Language;
import app.locale.LocalizedText;
import app.math.Conversions;
import app.model2.Security;
import app.model2.Venue;
import app.model3.Quote2;
import app.res.AppBaseDelegate;
import app.res.ColorRes;
import app.res.DimenIds;
import app.res.StyleIds;
import app.session2.TaskRunner;
import app.text.StringUtils;

import market.LabeledKey;
import market.RangeRecord;
import market.StringKeyedBundle;
import market.ValueRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class MarketUtils
{
    /**
     * Locale that setLanguage applies for Vietnamese; each other listed language maps to a
     * constant from java.util.Locale.
     */
    public static final Locale vietnameseLocale;

    /**
     * When false, isValidPrefix accepts any non-empty code without checking for a known exchange
     * suffix.
     */
    public static boolean symbolCheckEnabled;
    /**
     * Together with isMx, picks which branch variant of a theme style setTheme applies for White
     * and the default themes.
     */
    public static boolean isBranch;
    /**
     * Selects the Mx style variants in setTheme; for Gold and Green it applies whether or not
     * isBranch is set.
     */
    public static boolean isMx;

    /**
     * Application delegate whose orderManager supplies the entitlement checks used by
     * normalizeCode, isAvailable, isTradable and getFilePath.
     */
    public static final AppBaseDelegate app;
    /**
     * Display settings singleton: region (screenType), language, theme, locale, metrics and font
     * scale are read and written through it.
     */
    public static final ScreenSettings settings;
    /**
     * Shared session singleton holding the price and limit ranges, price tick, index groups,
     * report list, stock list and path parts that the symbol logic reads.
     */
    public static final SessionState marketData;
    /**
     * Registry whose getSegment lookups return Quote2 records used to detect funds and indexes,
     * and whose history list isInAnyList scans.
     */
    public static final ItemRegistry symbolStore;
    public static final TradeDataStore quoteStore;

    static {
        // Every singleton is fetched once when the class loads, so AppBaseDelegate.appContext must
        // already hold an AppBaseDelegate before any member is touched; otherwise the cast fails
        // and the class cannot initialise.
        vietnameseLocale = new Locale("vi", "rVN");
        symbolCheckEnabled = true;
        isBranch = false;
        isMx = false;
        app = (AppBaseDelegate) AppBaseDelegate.appContext;
        settings = ScreenSettings.getInstance();
        marketData = SessionState.getInstance();
        symbolStore = ItemRegistry.getInstance();
        quoteStore = TradeDataStore.getInstance();
    }

    /**
     * Two empty or null strings are not equal here; a match needs both non-empty and identical,
     * case-sensitive.
     */
    public static boolean equalsIfNotEmpty(String a, String b) {
        return !StringUtils.isEmpty(a)
            && !StringUtils.isEmpty(b)
            && a.equals(b);
    }

    /**
     * Exchange.None on either side never matches, not even against itself.
     */
    public static boolean isSameExchangeGroup(Exchange a, Exchange b) {
        boolean sameExchange = false;

        if (a != Exchange.None && b != Exchange.None) {
            // US venues form one group and FUTU, PM, PT and OME another; AFE is not in that group,
            // so it only matches itself through the default branch even though isOverseasMarket
            // counts it as overseas.
            switch (a) {
                case Nasdaq:
                case NYSE:
                case AMEX:
                case OTC:
                case US:
                    sameExchange = b == Exchange.OTC
                        || b == Exchange.US
                        || b == Exchange.AMEX
                        || b == Exchange.Nasdaq
                        || b == Exchange.NYSE;
                    break;
                case FUTU:
                case PM:
                case PT:
                case OME:
                    sameExchange = b == Exchange.OME
                        || b == Exchange.PM
                        || b == Exchange.FUTU
                        || b == Exchange.PT;
                    break;
                default:
                    sameExchange = b == a;
                    break;
            }
        }

        return sameExchange;
    }

    /**
     * Compares codes after normalizeCode with expiry 2 and no exchange hint, ignoring case. For
     * example, in the HK region when hasPackAccess is true, "/700.HK" and "0700.HK" both become
     * "700.HK" and match; outside HK the raw strings are compared.
     */
    public static boolean isSameSymbol(String a, String b) {
        boolean sameSymbol = false;

        if (!StringUtils.isEmpty(a) && !StringUtils.isEmpty(b)) {
            final Exchange exchange = Exchange.None;

            final String a2 = normalizeCode(a, exchange, 2);
            final String b2 = normalizeCode(b, exchange, 2);

            // Besides the case-insensitive match, two fixed pairs of codes are treated as aliases
            // in either direction; these pair checks are case-sensitive.
            sameSymbol = a2.equalsIgnoreCase(b2)
                || (a2.equals("CCOG-NBDQBAL") && b2.equals("NBDQBAL"))
                || (a2.equals("NBDQBAL") && b2.equals("CCOG-NBDQBAL"))
                || (a2.equals("CCOG-SZDQBAL") && b2.equals("NBSZDQBAL"))
                || (a2.equals("NBSZDQBAL") && b2.equals("CCOG-SZDQBAL"));
        }

        return sameSymbol;
    }

    /**
     * A symbol counts as a fund when it is listed in the session futures configs or when its
     * registry segment has recType 8.
     */
    public static boolean isFund(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return false;
        }

        LabeledKey labeledKey = null;

        if (!StringUtils.isEmpty(symbol)) {
            // Probe key for indexOf with only the symbol filled in, so a hit depends on how
            // LabeledKey defines equality.
            final LabeledKey key = new LabeledKey(0, symbol, null);

            synchronized (MarketUtils.marketData.futuresConfigs) {
                final int index = MarketUtils.marketData.futuresConfigs.indexOf(key);

                if (index > -1 && index < MarketUtils.marketData.futuresConfigs.size()) {
                    labeledKey = (LabeledKey) MarketUtils.marketData.futuresConfigs.get(index);
                }
            }
        }

        // The registry lookup here uses the raw symbol, unlike isIndexSymbol, which uses the
        // normalized one.
        Quote2 quote = MarketUtils.symbolStore.getSegment(symbol, false);

        return labeledKey != null
            || (quote != null && quote.recType >= 0 && quote.recType == 8);
    }

    /**
     * Forward contracts are recognised only by a literal "(F)" at the end of the code.
     */
    public static boolean isForwardContract(String symbol) {
        return !StringUtils.isEmpty(symbol) && symbol.endsWith("(F)");
    }

    /**
     * Overseas means a PM, FUTU, OME, AFE or PT suffix as read by getExchange; for example
     * "ABC.FUTU" is overseas while "ABC.US" is not.
     */
    public static boolean isOverseasMarket(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return false;
        }

        Exchange exchange = MarketUtils.getExchange(symbol);

        return exchange == Exchange.PM
            || exchange == Exchange.FUTU
            || exchange == Exchange.OME
            || exchange == Exchange.AFE
            || exchange == Exchange.PT;
    }

    /**
     * A code is an index when its registry segment has recType 4, when its normalized form equals
     * one of the fixed index codes, or when it appears in session index group 99.
     */
    public static boolean isIndexSymbol(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return false;
        }

        // Normalized with expiry 2 so that slash and suffix variants of a code compare equal to
        // the fixed list.
        final String normalized = normalizeCode(symbol, Exchange.None, 2);
        final Quote2 quote = MarketUtils.symbolStore.getSegment(normalized, false);
        ArrayList indexRics = null;

        synchronized (MarketUtils.marketData.indexGroups) {
            // Only the list reference is taken under the lock; contains is called on it later,
            // outside the lock.
            if (MarketUtils.marketData.indexGroups.containsKey((short) 99)) {
                indexRics = (ArrayList) MarketUtils.marketData.indexGroups.get((short) 99);
            }
        }

        return (quote != null && quote.recType == 4)
            || normalized.equals("VNIDX")
            || normalized.equals("VN30IDX")
            || normalized.equals("HNXIDX")
            || normalized.equals("HNX30IDX")
            || normalized.equals("UPCOMIDX")
            || normalized.equals(".HSI")
            || normalized.equals("HSIc1")
            || normalized.equals(".HSCE")
            || normalized.equals("HCEIc1")
            || normalized.equals("MAIN.HKG")
            || (indexRics != null && indexRics.contains(normalized));
    }

    /**
     * Codes 202 and 212 are in both this set and isAccountTypeB's, so one account type can satisfy
     * both checks.
     */
    public static boolean isAccountTypeA(String accType) {
        return accType != null
            && (accType.equals("201")
            || accType.equals("212")
            || accType.equals("202")
            || accType.equals("01")
            || accType.equals("06")
            || accType.equals("MTL"));
    }

    public static boolean isAccountTypeB(String accType) {
        return accType != null
            && (accType.equals("203")
            || accType.equals("206")
            || accType.equals("202")
            || accType.equals("204")
            || accType.equals("211")
            || accType.equals("212"));
    }

    /**
     * Trading is allowed only when no session sync is in progress and the order manager's
     * needOtpOrders flag is set.
     */
    public static boolean canTrade() {
        return !MarketUtils.marketData.syncing && MarketUtils.app.orderManager.needOtpOrders;
    }

    /**
     * Null or empty types count as not cash; the cash types are 01, MTL and 06.
     */
    public static boolean isNotCashAccount(String accType) {
        return StringUtils.isEmpty(accType)
            || (!accType.equals("01") && !accType.equals("MTL") && !accType.equals("06"));
    }

    /**
     * Null is treated as not margin, and so is an empty string, since it matches none of the
     * listed codes; any type-A code makes this false.
     */
    public static boolean isNotMarginAccount(String accType) {
        return accType == null
            || (!accType.equals("212")
            && !accType.equals("202")
            && !isAccountTypeA(accType));
    }

    public static boolean isSpecialType(String type) {
        return type != null
            && (type.equals("212") || type.equals("211"));
    }

    /**
     * Runs the HK symbol normalization with expiry 1, which strips a slash prefix and the suffix,
     * then tests what is left; for example, in HK "/0700.HK" yields "700", while outside HK the
     * whole code is tested as given.
     */
    public static boolean isNumericCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }

        String num = MarketUtils.normalizeSymbol(code, 1);

        return !StringUtils.isEmpty(num) && Conversions.isNumeric(num);
    }

    public static boolean containsSymbolInGroup(String symbol, short type) {
        // Short.MIN_VALUE acts as the no-type marker; with it, or with an empty symbol, the result
        // is false.
        if (type != Short.MIN_VALUE && !StringUtils.isEmpty(symbol)) {
            final Venue group = MarketUtils.marketData.findInfoByExchange(type);

            if (group != null) {
                final ArrayList bonds = group.codes;

                if (bonds.size() > 0) {
                    final Iterator iterator = bonds.iterator();

                    while (iterator.hasNext()) {
                        final String item = (String) iterator.next();

                        // Exact, case-sensitive comparison with the raw symbol; unlike
                        // isSameSymbol, no normalization is applied.
                        if (!StringUtils.isEmpty(item) && item.equals(symbol)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns showVolume when any report symbol is in the store history. Returns
     * showPrices when none match, and also when every entry is empty. Returns showVolume
     * when the list or the history is empty.
     */
    public static boolean isInAnyList(ArrayList reports) {
        if (reports != null && reports.size() != 0 && MarketUtils.symbolStore.history.size() != 0) {
            final Iterator iterator = reports.iterator();

            while (iterator.hasNext()) {
                final String symbol = (String) iterator.next();

                if (!StringUtils.isEmpty(symbol)) {
                    final ItemRegistry symbolStore = MarketUtils.symbolStore;

                    // The history list is locked once per report symbol, so the lock is released
                    // between symbols and history may change in between.
                    synchronized (symbolStore.history) {
                        boolean found = false;

                        if (symbolStore.history.size() > 0) {
                            final Iterator iterator2 = symbolStore.history.iterator();

                            while (iterator2.hasNext()) {
                                // History entries are compared with isSameSymbol, so slash and
                                // suffix variants of a code count as matches.
                                if (isSameSymbol((String) iterator2.next(), symbol)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (found) {
                            return MarketUtils.marketData.showVolume;
                        }
                    }
                }
            }

            return MarketUtils.marketData.showPrices;
        }
        return MarketUtils.marketData.showVolume;
    }

    /**
     * Returns true only after a chain of exclusions: the SM marker, a symbol in any bond list for
     * the order manager's level ids, an index, a code in the report list, a code found by both the
     * primary and secondary index lookups, and a fund. Any one of these makes the symbol not
     * tradable.
     */
    public static boolean isTradable(String sym) {
        if (StringUtils.isEmpty(sym)) {
            return false;
        }
        if (!isSmMarket(sym)) {
            if (!StringUtils.isEmpty(sym)) {
                boolean b = false;

                // Level ids come from the order manager; each selects one bond list in the
                // session, and a match in any list stops the search.
                for (Short levelId : (ArrayList<Short>) MarketUtils.app.orderManager.getLevelIds()) {
                    final ArrayList bondsByType = MarketUtils.marketData.getBondsByType(levelId);

                    if (bondsByType != null && bondsByType.size() > 0) {
                        final Iterator iterator = bondsByType.iterator();

                        while (iterator.hasNext()) {
                            if (isSameSymbol(((RangeRecord) iterator.next()).key, sym)) {
                                b = true;
                                break;
                            }
                        }
                    }

                    if (b) {
                        break;
                    }
                }

                if (b) {
                    return false;
                }
            }
            if (!isIndexSymbol(sym)) {
                if (!StringUtils.isEmpty(sym)) {
                    // Report keys are compared with the normalized code using exact,
                    // case-sensitive equals.
                    final String normalized = normalizeCode(sym, Exchange.None, 2);

                    final Iterator iterator2 = MarketUtils.marketData.reportList.iterator();

                    while (iterator2.hasNext()) {
                        if (normalized.equals(((ValueRecord) iterator2.next()).key)) {
                            return false;
                        }
                    }
                }
                if (!StringUtils.isEmpty(sym)) {
                    final StringKeyedBundle stockInfo = MarketUtils.marketData.findPrimaryIndex(sym, false);
                    final StringKeyedBundle stockInfo2 = MarketUtils.marketData.findSecondaryIndex(sym, false);

                    // Only a code found by both lookups is excluded; being found by just one of
                    // them is not enough.
                    if (stockInfo != null && stockInfo2 != null) {
                        return false;
                    }
                }
                if (!isFund(sym)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSmMarket(String symbol) {
        return symbol != null && symbol.equals("SM");
    }

    /**
     * Funds are selectable only when the client has at least one futures group; indexes never are.
     */
    public static boolean isSelectable(String symbol) {
        return isValidSymbol(symbol)
            && !isIndexSymbol(symbol)
            && (!isFund(symbol) || MarketUtils.marketData.clientFuturesGroups.size() > 0);
    }

    /**
     * A single leading slash is ignored before validation, so "/ABC" is judged as "ABC".
     */
    public static boolean isValidSymbol(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            String sym = value;

            if (value.startsWith("/")) {
                sym = value.substring(1);
            }

            // In the HK region dots are allowed except as the first character, and the exact code
            // "0.HK" is refused; elsewhere any dot is refused. Both branches allow only letters,
            // digits, hyphen, dot and underscore and refuse spaces, so "0700.HK" passes in HK but
            // fails elsewhere.
            if (MarketUtils.settings.screenType == Region.HK) {
                return !sym.startsWith(".")
                    && !sym.contains(" ")
                    && !sym.equals("0.HK")
                    && !StringUtils.isEmpty(sym)
                    && sym.matches("[-.0-9a-zA-Z_]*");
            } else {
                return !sym.startsWith(".")
                    && !sym.contains(" ")
                    && !sym.contains(".")
                    && !StringUtils.isEmpty(sym)
                    && sym.matches("[-.0-9a-zA-Z_]*");
            }
        }
    }

    /**
     * With the check enabled, a code must carry a suffix that getExchange recognizes and must not
     * start with a dot; for example "0700.HK" passes and a bare "ABC" fails.
     */
    public static boolean isValidPrefix(String sym) {
        if (StringUtils.isEmpty(sym)) {
            return false;
        }
        if (MarketUtils.symbolCheckEnabled) {
            final Exchange exchange = getExchange(sym);

            return !sym.startsWith(".")
                && !exchange.equals(Exchange.None);
        }
        return true;
    }

    /**
     * Integer.MIN_VALUE is the no-delay marker, so the thread starts at once.
     */
    public static void runInBackground(Runnable runnable) {
        runInBackgroundDelayed(runnable, Integer.MIN_VALUE);
    }

    public static void runInBackgroundDelayed(Runnable runnable, int delay) {
        // A new thread is created for each call, named BGThread and set to priority 10, the
        // maximum Java thread priority.
        final Thread t = new Thread(runnable, "BGThread");

        t.setPriority(10);

        // Only a positive delay defers the work: a new Timer is created for each call and
        // schedules a TaskRunner wrapping the thread after that many milliseconds. A zero or
        // negative delay, or the marker, starts the thread immediately.
        if (delay != Integer.MIN_VALUE && delay > 0) {
            new Timer().schedule(new TaskRunner(5, t), delay);
        } else {
            t.start();
        }
    }

    /**
     * Posts to the current activity; if none is set, the runnable is dropped without running.
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnActivity(runnable, AppBaseDelegate.currentActivity);
    }

    /**
     * A null activity falls back to the current one; when both are null nothing runs and no error
     * is raised.
     */
    public static void runOnActivity(Runnable runnable, Activity activity) {
        if (activity == null) {
            activity = AppBaseDelegate.currentActivity;
        }
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Language.None is ignored, and unless force is set nothing happens when the language is
     * already current.
     */
    public static void setLanguage(Language language, boolean force) {
        if (language != Language.None) {
            if (force || MarketUtils.settings.language != language) {
                // English, Spanish, Bahasa and any other language without a case below use the
                // English locale.
                Locale locale = Locale.ENGLISH;

                switch (language) {
                    case TraditionalChinese:
                        locale = Locale.TRADITIONAL_CHINESE;
                        break;
                    case SimplifiedChinese:
                        locale = Locale.SIMPLIFIED_CHINESE;
                        break;
                    case Korean:
                        locale = Locale.KOREAN;
                        break;
                    case Japanese:
                        locale = Locale.JAPANESE;
                        break;
                    case French:
                        locale = Locale.FRENCH;
                        break;
                    case Vietnamese:
                        locale = vietnameseLocale;
                        break;
                }

                // The locale is stored in the settings, made the JVM default and pushed into both
                // the application and the current activity resources, using the stored display
                // metrics so that screen density is kept.
                MarketUtils.settings.locale = locale;

                Locale.setDefault(locale);

                final Resources resources = MarketUtils.app.getBaseContext().getResources();
                final Configuration config = resources.getConfiguration();

                config.locale = locale;
                config.densityDpi = MarketUtils.settings.metrics.densityDpi;
                config.setTo(config);

                resources.updateConfiguration(config, MarketUtils.settings.metrics);

                if (AppBaseDelegate.currentActivity != null) {
                    AppBaseDelegate.currentActivity.getResources().updateConfiguration(config, MarketUtils.settings.metrics);
                }
                // Clearing the stored language when forced makes the check below see a change, so
                // CurrLang is dispatched even when the same language is reapplied.
                if (force) {
                    MarketUtils.settings.language = Language.None;
                }

                // Set before the dispatch so that listeners reacting to CurrLang already see the
                // new default language.
                LocalizedText.defaultLanguage = language;

                if (MarketUtils.settings.language != language) {
                    MarketUtils.settings.language = language;

                    MarketUtils.settings.dispatch(AppSettingKey.CurrLang);
                }
            }
        }
    }

    /**
     * CardColor.None is ignored; unless force is set, an unchanged theme is skipped.
     */
    public static void setTheme(CardColor theme, boolean force) {
        if (theme != CardColor.None && (force || MarketUtils.settings.theme != theme)) {
            // Gold and Green always use branch styles, in Mx or plain form according to isMx;
            // White and all other themes use branch styles only when isBranch is set, and
            // otherwise the plain white or black theme. Placing default before Green does not
            // change which case matches.
            int resId = StyleIds.AppThemeBlack;
            switch (theme) {
                case Gold:
                    if (MarketUtils.isMx) {
                        resId = StyleIds.AppThemeMxBranchGold;
                        break;
                    } else {
                        resId = StyleIds.AppThemeBranchGold;
                        break;
                    }
                case White:
                    if (MarketUtils.isBranch) {
                        if (MarketUtils.isMx) {
                            resId = StyleIds.AppThemeMxBranchWhite;
                            break;
                        } else {
                            resId = StyleIds.AppThemeBranchWhite;
                            break;
                        }
                    } else {
                        resId = StyleIds.AppThemeWhite;
                        break;
                    }
                default:
                    if (MarketUtils.isBranch) {
                        if (MarketUtils.isMx) {
                            resId = StyleIds.AppThemeMxBranchBlack;
                            break;
                        } else {
                            resId = StyleIds.AppThemeBranchBlack;
                            break;
                        }
                    } else {
                        resId = StyleIds.AppThemeBlack;
                        break;
                    }
                case Green:
                    if (MarketUtils.isMx) {
                        resId = StyleIds.AppThemeMxBranchGreen;
                        break;
                    } else {
                        resId = StyleIds.AppThemeBranchGreen;
                        break;
                    }
            }

            // Only the current activity gets the new style; with no activity, the theme is still
            // stored and dispatched.
            if (AppBaseDelegate.currentActivity != null) {
                AppBaseDelegate.currentActivity.setTheme(resId);
            }
            // Same forced-dispatch step as in setLanguage: clearing the stored theme guarantees a
            // CurrTheme event.
            if (force) {
                MarketUtils.settings.theme = CardColor.None;
            }
            if (MarketUtils.settings.theme != theme) {
                MarketUtils.settings.theme = theme;

                MarketUtils.settings.dispatch(AppSettingKey.CurrTheme);
            }
        }
    }

    /**
     * Uses a default DecimalFormat for the default locale, so grouping separators and rounding
     * follow that locale; null gives an empty string.
     */
    public static String formatDecimal(BigDecimal decimal) {
        return (decimal != null) ? new DecimalFormat().format(decimal) : "";
    }

    /**
     * NaN yields null. Values with more than four decimal places are truncated toward zero:
     * 1.234567 becomes 1.2345 and -1.234567 becomes -1.2345, while 2.5 keeps a scale of 1.
     */
    public static BigDecimal roundToDecimal(double value) {
        BigDecimal decimal = null;

        if (!Double.isNaN(value)) {
            decimal = BigDecimal.valueOf(value);

            if (decimal.scale() > 4) {
                decimal = decimal.setScale(4, RoundingMode.DOWN);
            }
        }

        return decimal;
    }

    /**
     * A null list gives null rather than an empty list. Otherwise the result is a new list of the
     * items the criteria accept, in their original order, built while holding the input list's
     * lock.
     */
    public static ArrayList filter(ArrayList listData, Filter2 criteria) {
        if (listData == null) {
            return null;
        }

        ArrayList s = new ArrayList();

        synchronized (listData) {
            final Iterator iterator = listData.iterator();

            while (iterator.hasNext()) {
                final Object o = iterator.next();

                if (criteria.test(o)) {
                    s.add(o);
                }
            }
        }

        return s;
    }

    public static void applyFlag(Boolean flag) {
        if (MarketUtils.app.activityTracker != null) {
            flag.booleanValue();
        }
    }

    /**
     * Only HK-region codes are rewritten. Codes starting with "." or "M#", empty codes and all
     * codes outside HK are returned as given. The exchange is read from the whole code, suffix
     * included.
     */
    public static String normalizeSymbol(String code, int expiry) {
        if (MarketUtils.settings.screenType == Region.HK
            && !StringUtils.isEmpty(code)
            && !code.startsWith(".")
            && !code.startsWith("M#")) {
            final Exchange exchange = getExchange(code);

            String sym = code;
            // Only the text after the first slash is kept, and only when something follows the
            // slash.
            final int slashIndex = code.indexOf("/");
            boolean hasSlash = false;

            if (slashIndex > -1 && slashIndex + 1 < code.length()) {
                sym = code.substring(slashIndex + 1);
                hasSlash = true;
            }

            // whether the price tick is added to (slashed) or removed from the number
            boolean slashed = hasSlash;

            // Expiry 2 forces the unslashed adjustment and 3 the slashed one; any other value
            // keeps whether the code had a slash.
            switch (expiry) {
                case 2:
                    slashed = false;
                    break;
                case 3:
                    slashed = true;
                    break;
            }

            // The suffix, from the last dot on, is dropped.
            final int dotIndex = sym.lastIndexOf(".");

            if (dotIndex > -1 && dotIndex < sym.length()) {
                sym = sym.substring(0, dotIndex);
            }

            // Integer.MIN_VALUE marks a non-numeric code; such codes come back with only the slash
            // prefix and the suffix removed.
            int number = Conversions.parseIntOrDefault(Integer.MIN_VALUE, sym, false);

            // Numbers are rewritten only when they are positive and not TW, and only SSE codes get
            // the tick shift. A slashed SSE number inside the floorPrice..ceilPrice or index price
            // range gets priceTick added; an unslashed one inside the floorLimit..ceilLimit or
            // index limit range gets it subtracted.
            if (exchange != Exchange.TW && number != Integer.MIN_VALUE && number > 0) {
                final int priceTick = MarketUtils.marketData.priceTick;

                if (exchange == Exchange.SSE) {
                    if (slashed) {
                        if ((number >= MarketUtils.marketData.floorPrice
                            && number <= MarketUtils.marketData.ceilPrice)
                            || (number >= MarketUtils.marketData.floorPriceIdx
                            && number <= MarketUtils.marketData.ceilPriceIdx)) {
                            number += priceTick;
                        }
                    }
                    else if ((number >= MarketUtils.marketData.floorLimit
                        && number <= MarketUtils.marketData.ceilLimit)
                        || (number >= MarketUtils.marketData.floorLimitIdx
                        && number <= MarketUtils.marketData.ceilLimitIdx)) {
                        number -= priceTick;
                    }
                }

                // Reformatting drops leading zeros, so in HK "0700.HK" comes back as "700".
                sym = String.format(Locale.US, "%d", number);
            }

            return sym;
        }

        return code;
    }

    /**
     * Returns the data value of the attribute as resolved by the current activity theme. With no
     * activity, no theme or an unresolved attribute, it returns the fallback constant, which is
     * the White one only for the White theme and the Black one otherwise.
     */
    public static int getThemeColor(int attrId) {
        int defResId = (MarketUtils.settings.theme == CardColor.White)
            ? ColorRes.ThemeWhiteColor
            : ColorRes.ThemeBlackColor;

        if (AppBaseDelegate.currentActivity != null) {
            final Resources.Theme theme =
                AppBaseDelegate.currentActivity.getTheme();

            if (theme != null) {
                final TypedValue valueHolder = new TypedValue();

                if (theme.resolveAttribute(attrId, valueHolder, true)) {
                    defResId = valueHolder.data;
                }
            }
        }

        return defResId;
    }

    /**
     * Non-positive input gives 0; otherwise the dp value is converted to pixels by the settings,
     * multiplied by the font scale and truncated to int. For example, if dpToPx(10) were 20 and
     * fontScale 1.5, the result would be 30.
     */
    public static int scaledInt(int value) {
        int scaledValue = 0;

        if (value > 0) {
            scaledValue = (int) (MarketUtils.settings.dpToPx(value) * MarketUtils.settings.fontScale);
        }
        return scaledValue;
    }

    /**
     * A zero id selects the medium font size. getDimension returns pixels, which are then
     * multiplied by the font scale; with no current activity the result is 0.
     */
    public static float getFontSize(int dimenId) {
        if (dimenId == 0) {
            dimenId = DimenIds.fontsize_medium;
        }

        float scaledValue = 0f;

        if (AppBaseDelegate.currentActivity != null) {
            scaledValue = AppBaseDelegate.currentActivity.getResources().getDimension(dimenId) * MarketUtils.settings.fontScale;
        }

        return scaledValue;
    }

    /**
     * Same computation as scaledInt, but the fractional pixels are kept.
     */
    public static float scaledFloat(int value) {
        float scaledValue = 0f;

        if (value > 0) {
            scaledValue = MarketUtils.settings.dpToPx(value) * MarketUtils.settings.fontScale;
        }

        return scaledValue;
    }

    public static void checkLimit(int expectedCap) {
        MarketUtils.marketData.clientGroups.size();
        MarketUtils.marketData.clientFuturesGroups.size();

        if (MarketUtils.app.orderManager.restricted && expectedCap != 4 && expectedCap != 8) {
            throw null;
        }
    }

    /**
     * Returns 1 when the symbol is in the VN30IDX segment's ric list and 2 when it is in
     * HNX30IDX's; otherwise, or for an empty symbol, it returns Short.MIN_VALUE. VN30 is checked
     * first, and the symbol is matched exactly, without normalization.
     */
    public static short getIndexRank(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return Short.MIN_VALUE;
        }

        int index = Short.MIN_VALUE;
        final Quote2 vn30 = MarketUtils.symbolStore.getSegment("VN30IDX", false);
        final Quote2 hnx30 = MarketUtils.symbolStore.getSegment("HNX30IDX", false);

        if (vn30 != null && !StringUtils.isEmpty(symbol) && vn30.ricList.contains(symbol)) {
            index = 1;
        } else if (hnx30 != null && !StringUtils.isEmpty(symbol) && hnx30.ricList.contains(symbol)) {
            index = 2;
        }

        return (short) index;
    }

    /**
     * Appends "@" and the session cardExpiry unless the code already contains "@" or no expiry is
     * set; for example "ABC" with cardExpiry "X" becomes "ABC@X". Empty or null codes are returned
     * unchanged.
     */
    public static String appendSuffix(String code) {
        if (StringUtils.isEmpty(code)) {
            return code;
        }

        String cardExpiry = "";

        if (!code.contains("@") && !StringUtils.isEmpty(MarketUtils.marketData.cardExpiry)) {
            cardExpiry = "@" + MarketUtils.marketData.cardExpiry;
        }

        return String.format(Locale.US, "%s%s", code, cardExpiry);
    }

    /**
     * CRYPTO prices use 4 decimal places, every other exchange 1.
     */
    public static int getDecimalPlaces(Exchange exchange) {
        return (exchange == Exchange.CRYPTO) ? 4 : 1;
    }

    /**
     * Returns an empty string when there is no current activity, when strId is the
     * Integer.MIN_VALUE marker, or when the lookup throws, for example on an unknown id.
     */
    public static String getStringRes(int strId) {
        String text = "";

        try {
            if (AppBaseDelegate.currentActivity != null && strId != Integer.MIN_VALUE) {
                text = AppBaseDelegate.currentActivity.getResources().getString(strId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return text;
    }

    /**
     * Matching ignores case through toLowerCase in the default locale and needs the hyphenated
     * Chinese forms such as "zh-HK"; unknown, null or empty codes give Language.None.
     */
    public static Language parseLanguage(String code) {
        Language language = Language.None;
        final String sCode = (code != null) ? code.toLowerCase() : null;

        if (sCode != null && sCode.length() > 0) {
            if (sCode.equals("en")) {
                language = Language.English;
            } else if (sCode.equals("vi")) {
                language = Language.Vietnamese;
            } else if (sCode.equals("ko")) {
                language = Language.Korean;
            } else if (sCode.equals("ja")) {
                language = Language.Japanese;
            } else if (sCode.equals("zh-hk")) {
                language = Language.TraditionalChinese;
            } else if (sCode.equals("zh-cn")) {
                language = Language.SimplifiedChinese;
            } else if (sCode.equals("fr")) {
                language = Language.French;
            } else if (sCode.equals("es")) {
                language = Language.Spanish;
            } else if (sCode.equals("id")) {
                language = Language.Bahasa;
            }
        }

        return language;
    }

    /**
     * The suffix is taken from the last dot and upper-cased in the US locale, so "0700.hk" maps to
     * Local and "600000.SS1" to SSE. Codes without a dot give None, and no suffix maps to AMEX.
     */
    public static Exchange getExchange(String code) {
        if (StringUtils.isEmpty(code)) {
            return Exchange.None;
        }
        Exchange exchange = Exchange.None;
        final int n = code.lastIndexOf(".");

        if (n > -1 && n < code.length()) {
            final String suffix = code.substring(n).toUpperCase(Locale.US);

            switch (suffix) {
                case ".N":
                    exchange = Exchange.NYSE;
                    break;
                case ".O":
                    exchange = Exchange.Nasdaq;
                    break;
                case ".HK":
                    exchange = Exchange.Local;
                    break;
                case ".JP":
                    exchange = Exchange.JP;
                    break;
                case ".PM":
                    exchange = Exchange.PM;
                    break;
                case ".PT":
                    exchange = Exchange.PT;
                    break;
                case ".SG":
                    exchange = Exchange.SG;
                    break;
                case ".SS":
                case ".SS0":
                case ".SS1":
                    exchange = Exchange.SSE;
                    break;
                case ".SZ":
                case ".SZ0":
                case ".SZ1":
                    exchange = Exchange.SZSE;
                    break;
                case ".TW":
                    exchange = Exchange.TW;
                    break;
                case ".US":
                    exchange = Exchange.US;
                    break;
                case ".AFE":
                    exchange = Exchange.AFE;
                    break;
                case ".CCG":
                    exchange = Exchange.CRYPTO;
                    break;
                case ".OME":
                    exchange = Exchange.OME;
                    break;
                case ".OTC":
                    exchange = Exchange.OTC;
                    break;
                case ".TWO":
                    exchange = Exchange.TWO;
                    break;
                case ".FUTU":
                    exchange = Exchange.FUTU;
                    break;
                default:
                    // Any other suffix is read as OME when the session's OME suffix is set and the
                    // upper-cased suffix, dot included, ends with it; otherwise the result stays
                    // None.
                    if (!StringUtils.isEmpty(MarketUtils.marketData.omeSuffix)
                        && suffix.endsWith(MarketUtils.marketData.omeSuffix)) {
                        exchange = Exchange.OME;
                    }
                    break;
            }
        }

        return exchange;
    }

    /**
     * Gives "symbol^pin", or an empty string, never null, when either part is empty.
     */
    public static String joinWithCaret(String symbol, String pin) {
        String value = null;

        if (!StringUtils.isEmpty(symbol) && !StringUtils.isEmpty(pin)) {
            value = String.format(Locale.US, "%s^%s", symbol, pin);
        }

        return StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Builds extraInfo + "Users/" + code + "/" normally, or extraInfo + "Brokers/" + token + "/" +
     * code + "/" in broker mode. extraInfo is joined without a separator, so it must end with one;
     * for example, extraInfo "root/" and symbol "ABC" with no card expiry give "root/Users/ABC/".
     */
    public static String getFilePath(String sym) {
        final boolean brokerMode = MarketUtils.app.orderManager.isUpbestMode();

        // Returns an empty path when the base is unset, when the symbol is empty, or when broker
        // mode lacks a session token.
        if (StringUtils.isEmpty(MarketUtils.settings.extraInfo)
            || StringUtils.isEmpty(sym)
            || (brokerMode && StringUtils.isEmpty(MarketUtils.marketData.sessionToken))) {
            return "";
        }

        // Only non-broker paths get the card expiry suffix from appendSuffix.
        if (!brokerMode) {
            sym = appendSuffix(sym);
        }

        return MarketUtils.settings.extraInfo
            + (!brokerMode
            ? "Users"
            : String.format(Locale.US, "%s/%s", "Brokers", MarketUtils.marketData.sessionToken))
            + "/"
            + sym
            + "/";
    }

    public static void touchScale(int value) {
        MarketUtils.settings.dpToPx(value);
    }

    /**
     * Same lookup as getThemeColor, but it returns the resolved resource id instead of the data
     * value; the fallback constants are the same.
     */
    public static int getThemeResId(int attrId) {
        int defResId = (MarketUtils.settings.theme == CardColor.White)
            ? ColorRes.ThemeWhiteColor
            : ColorRes.ThemeBlackColor;

        if (AppBaseDelegate.currentActivity != null) {
            final Resources.Theme theme =
                AppBaseDelegate.currentActivity.getTheme();

            if (theme != null) {
                final TypedValue valueHolder = new TypedValue();

                if (theme.resolveAttribute(attrId, valueHolder, true)) {
                    defResId = valueHolder.resourceId;
                }
            }
        }

        return defResId;
    }

    /**
     * Rewrites a code into the form: optional "M#", an optional "/" marking a serial code, the
     * base, and the suffix of its exchange. The exchange hint may be replaced by one read from the
     * code or inferred from the SSE ranges. Expiry 1 keeps the slash as parsed; 2 and 3 decide it
     * only for exchanges without an entitlement rule; 4 and 5 force it off or on. Outside HK, or
     * for an empty code, the input is returned unchanged.
     */
    public static String normalizeCode(String code, Exchange exchange, int expiry) {
        if (!StringUtils.isEmpty(code) && MarketUtils.settings.screenType == Region.HK) {
            String pCode = null;
            boolean isSerial = false;

            // e.g. "TOL.US" -> "TOL", then the symbol of the first matching stock
            if (exchange == Exchange.US && !code.endsWith(".O") && !code.endsWith(".N")) {
                pCode = (!code.endsWith(".US")) ? code : code.substring(0, code.length() - 3);

                // Looks up stocks whose symbol minus its suffix equals the base; with no match,
                // the stripped base is kept.
                final ArrayList symbols = findSymbolItems(pCode);

                if (!symbols.isEmpty()) {
                    pCode = ((Security) symbols.get(0)).symbol;
                }
            } else {
                pCode = code;
            }

            // Text after the first "#" becomes the code and clears the exchange, so the result
            // keeps the "M#" prefix and gets no suffix.
            final int hashIndex = pCode.indexOf("#");
            boolean hasHash = false;

            if (hashIndex > -1 && hashIndex + 1 < pCode.length()) {
                pCode = pCode.substring(hashIndex + 1);
                hasHash = true;
                exchange = Exchange.None;
            }

            // A slash with text after it is dropped and marks the code as serial for now.
            final int l = pCode.indexOf("/");

            if (l > -1 && l + 1 < pCode.length()) {
                pCode = pCode.substring(l + 1);
                isSerial = true;
            }

            final int n = pCode.lastIndexOf(".");
            boolean leadingDot = false;

            // A dot at position 0 marks a dot-prefixed code, which keeps its text and gets no
            // suffix. A suffix is stripped only when getExchange recognizes it, so an unknown
            // suffix stays in the code.
            if (n == 0) {
                exchange = Exchange.None;
                leadingDot = true;
            } else if (!hasHash && n > 0 && n < pCode.length()) {
                final Exchange fromCode = getExchange(pCode);

                if (fromCode != Exchange.None) {
                    exchange = fromCode;
                    pCode = pCode.substring(0, n);
                }
            }

            int number = Conversions.parseIntOrDefault(Integer.MIN_VALUE, pCode, false);
            // TW codes are never treated as numbers, so they keep their original digits, leading
            // zeros included.
            final boolean isNumber = exchange != Exchange.TW && number != Integer.MIN_VALUE && number > 0;

            if (!hasHash && !leadingDot && isNumber) {
                if (exchange == Exchange.None) {
                    // A plain number with no exchange is taken as SSE when it lies in any of the
                    // four session ranges; otherwise it stays without an exchange.
                    exchange = (number > 0 && ((number >= MarketUtils.marketData.floorLimit && number <= MarketUtils.marketData.ceilLimit) || (number >= MarketUtils.marketData.floorLimitIdx && number <= MarketUtils.marketData.ceilLimitIdx) || (number >= MarketUtils.marketData.floorPrice && number <= MarketUtils.marketData.ceilPrice) || (number >= MarketUtils.marketData.floorPriceIdx && number <= MarketUtils.marketData.ceilPriceIdx))) ? Exchange.SSE : Exchange.None;
                }
                // SSE numbers in either limit range are shifted down by priceTick and marked
                // serial, though the flag may be overridden below. For example, with floorLimit
                // 100, ceilLimit 200 and priceTick 50, the number 150 becomes 100.
                if (exchange == Exchange.SSE && ((number >= MarketUtils.marketData.floorLimit && number <= MarketUtils.marketData.ceilLimit) || (number >= MarketUtils.marketData.floorLimitIdx && number <= MarketUtils.marketData.ceilLimitIdx))) {
                    number -= MarketUtils.marketData.priceTick;
                    isSerial = true;
                }
            }

            // Except with expiry 1, the slash follows the order manager's check for the exchange
            // and is added when that check returns false. FUTU, PM, PT, AFE, OME and CRYPTO never
            // get it, while JP and TW always do.
            if (expiry != 1) {
                if (exchange == Exchange.SSE) {
                    isSerial = !MarketUtils.app.orderManager.hasTierOne();
                } else if (exchange == Exchange.SZSE) {
                    isSerial = !MarketUtils.app.orderManager.hasTierTwo();
                } else if (exchange == Exchange.Nasdaq || exchange == Exchange.AMEX || exchange == Exchange.NYSE || exchange == Exchange.US) {
                    isSerial = !(MarketUtils.app.orderManager.isAfeAdvancedProduct());
                } else if (exchange == Exchange.OTC) {
                    isSerial = !(MarketUtils.app.orderManager.isAfeAdvanced());
                } else if (exchange == Exchange.FUTU || exchange == Exchange.PM || exchange == Exchange.PT || exchange == Exchange.AFE || exchange == Exchange.OME) {
                    isSerial = false;
                } else if (exchange == Exchange.JP || exchange == Exchange.TW) {
                    isSerial = true;
                } else if (exchange == Exchange.Local) {
                    isSerial = !MarketUtils.app.orderManager.hasPackAccess();
                } else if (exchange == Exchange.CRYPTO) {
                    isSerial = false;
                } else {
                    // Only exchanges without a rule above, such as None, SG and TWO, use expiry 2
                    // and 3.
                    switch (expiry) {
                        case 2:
                            isSerial = false;
                            break;
                        case 3:
                            isSerial = true;
                            break;
                    }
                }

                // Expiry 4 and 5 override every rule above.
                if (expiry == 4) {
                    isSerial = false;
                } else if (expiry == 5) {
                    isSerial = true;
                }
            }

            final StringBuilder sb = new StringBuilder();

            // An empty base gives an empty result.
            if (!StringUtils.isEmpty(pCode)) {
                if (hasHash) {
                    sb.append("M#");
                }
                if (isSerial) {
                    sb.append("/");
                }
                String sfx = "";

                if (!hasHash && !leadingDot) {
                    if (isNumber) {
                        String str = "%d";
                        // Serial HK codes are padded to four digits, so 700 becomes "/0700.HK",
                        // while a non-serial one becomes "700.HK".
                        if (isSerial && exchange == Exchange.Local) {
                            str = "%04d";
                        }
                        pCode = String.format(Locale.US, str, number);
                    }

                    // Exchanges without a case here, such as None, get no suffix.
                    switch (exchange) {
                        case CRYPTO: {
                            sfx = ".CCG";
                            break;
                        }
                        case Local: {
                            sfx = ".HK";
                            break;
                        }
                        case SSE: {
                            // Shanghai and Shenzhen pick the 0 or 1 variant from the order
                            // manager, not from the suffix the code came with.
                            sfx = (MarketUtils.app.orderManager.usesZeroSuffix()) ? ".SS0" : ".SS1";
                            break;
                        }
                        case SZSE: {
                            sfx = (MarketUtils.app.orderManager.usesZeroSuffix()) ? ".SZ0" : ".SZ1";
                            break;
                        }
                        case Nasdaq: {
                            sfx = ".O";
                            break;
                        }
                        case NYSE:
                        case AMEX: {
                            sfx = ".N";
                            break;
                        }
                        case OTC: {
                            sfx = ".OTC";
                            break;
                        }
                        case US: {
                            sfx = ".US";
                            break;
                        }
                        case JP: {
                            sfx = ".JP";
                            break;
                        }
                        case TW: {
                            sfx = ".TW";
                            break;
                        }
                        case TWO: {
                            sfx = ".TWO";
                            break;
                        }
                        case SG: {
                            sfx = ".SG";
                            break;
                        }
                        case FUTU: {
                            sfx = ".FUTU";
                            break;
                        }
                        case PM: {
                            sfx = ".PM";
                            break;
                        }
                        case PT: {
                            sfx = ".PT";
                            break;
                        }
                        case AFE: {
                            sfx = ".AFE";
                            break;
                        }
                        case OME: {
                            // A configured OME suffix replaces the default ".OME".
                            final String sfx2 = MarketUtils.marketData.omeSuffix;

                            if (!StringUtils.isEmpty(sfx2)) {
                                sfx = String.format(Locale.US, ".%s", sfx2);
                                break;
                            } else {
                                sfx = ".OME";
                                break;
                            }
                        }
                    }
                }
                sb.append(pCode);
                if (!StringUtils.isEmpty(sfx)) {
                    sb.append(sfx);
                }
            }
            code = sb.toString();
        }
        return code;
    }

    /**
     * Returns each stock whose symbol, with the part from its last dot removed, equals the code
     * exactly; null symbols are compared as empty strings. The list is locked while scanned, and
     * the result is an empty list when nothing matches or the code is empty.
     */
    public static ArrayList findSymbolItems(String code) {
        final ArrayList result = new ArrayList();

        if (!StringUtils.isEmpty(code)) {
            synchronized (MarketUtils.marketData.stockInfos) {
                final Iterator iterator = MarketUtils.marketData.stockInfos.iterator();

                while (iterator.hasNext()) {
                    final Security stockItem = (Security) iterator.next();

                    String ric = stockItem.symbol;
                    if (ric == null) {
                        ric = "";
                    }
                    final int n = ric.lastIndexOf(".");

                    if (n > -1 && n < ric.length()) {
                        ric = ric.substring(0, n);
                    }
                    if (ric.equals(code)) {
                        result.add(stockItem);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Result by exchange suffix: SSE, SZSE, the US venues, OTC, JP, TW and Local depend on order
     * manager checks, while CRYPTO and the FUTU, PM, PT, AFE and OME group are always true.
     * Anything else, including codes without a recognized suffix, gives false.
     */
    public static boolean isAvailable(String code) {
        boolean result = false;

        switch (getExchange(code)) {
            case SSE: {
                result = ((MarketUtils.app.orderManager.hasTierOne()));
                break;
            }
            case SZSE: {
                result = ((MarketUtils.app.orderManager.hasTierTwo()));
                break;
            }
            case Nasdaq:
            case NYSE:
            case AMEX:
            case US: {
                result = ((MarketUtils.app.orderManager.isAfeAdvancedProduct()));
                break;
            }
            case OTC: {
                result = ((MarketUtils.app.orderManager.isAfeAdvanced()));
                break;
            }
            case JP: {
                result = ((MarketUtils.app.orderManager.isProviderEnabled(Exchange.JP)));
                break;
            }
            case TW: {
                result = ((MarketUtils.app.orderManager.isProviderEnabled(Exchange.TW)));
                break;
            }
            case Local: {
                result = ((MarketUtils.app.orderManager.hasPackAccess()));
                break;
            }
            case CRYPTO:
            case FUTU:
            case PM:
            case PT:
            case AFE:
            case OME: {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Path-like means a leading "/" or "M#/", or, in the HK region, a code that starts with "."
     * and ends with "D".
     */
    public static boolean isPathLike(String value) {
        return !StringUtils.isEmpty(value)
            && (value.startsWith("/")
            || value.startsWith("M#/")
            || (MarketUtils.settings.screenType == Region.HK
            && value.startsWith(".") && value.endsWith("D")));
    }

    /** A code of the home market: no exchange suffix, or the local ".HK" one. */
    public static boolean isDefaultMarket(String code) {
        final Exchange exchange = getExchange(code);
        return exchange == Exchange.None || exchange == Exchange.Local;
    }
}
