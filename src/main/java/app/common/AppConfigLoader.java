/*
 * Loads bundled or supplied XML configuration into shared singletons. Each load method takes the
 * given bytes, or a raw resource when the bytes are null, and runs a dedicated parser. It then
 * copies the result into SessionState, WebUrlBuilder or the MarketConfig held by the app delegate.
 * Shared lists are replaced while holding a lock on the list itself, and a change event is
 * dispatched only when contents changed. The futures and stock-options loaders use the same parser
 * type but fill separate fields, and each recomputes whether its trading segment is allowed.
 */
package app.common;

import app.res.AppBaseDelegate;
import app.res.DrawableIds;
import app.res.RawIds;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config2.AdsStoryParser;
import app.config2.AppConfigParser;
import app.config2.GroupIndexHandler;
import app.config2.MessageHandler;
import app.config2.NewsConfigHandler;
import app.enums.AppSettingKey;
import app.math.Conversions;
import app.quote3.MarketConfig;
import app.model2.ImageInfo;
import app.model3.Symbol;
import market.RangeRecord;
import market.ValueRecord;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public final class AppConfigLoader {
    // <editor-fold defaultstate="collapsed" desc="Common Variables">
    public static boolean initialized = false;
    public static boolean configChanged = false;

    /**
     * Resolved once at class initialization, so AppBaseDelegate.appContext must already be set
     * when this class is first touched; it supplies raw resources and the orderManager feature
     * flags.
     */
    public final static AppBaseDelegate appContext = ((AppBaseDelegate) AppBaseDelegate.appContext);
    /**
     * version 3 selects the UAT domain and port in both server loaders, and pixelFormat 2 enables
     * stripSuffixAfterParen.
     */
    public final static ScreenSettings appSettings = ScreenSettings.getInstance();
    /**
     * Receives the parsed lists and maps; each collection is locked on its own while it is
     * rebuilt.
     */
    public final static SessionState appState = SessionState.getInstance();
    public final static ItemRegistry settingsStore = ItemRegistry.getInstance();
    public final static ProfileCache cacheL = ProfileCache.getInstance();
    /**
     * Receives server URLs and ports; loadFuturesConfig and loadStockOptsConfig each reset and
     * refill their own subset of its fields.
     */
    public final static WebUrlBuilder connectionConfig = WebUrlBuilder.getInstance();
    public final static PriceTiers queueConfig = PriceTiers.getInstance();
    // </editor-fold>

    @SuppressWarnings("unchecked")
    public static boolean loadAdvertisements(byte[] xmlBytes) {
        // True only when the parser returns true and also sets parsed; missing or empty bytes
        // return false without touching any state.
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] xmlConfig = null;
        // Null means use the bundled advertisement resource; a non-null but empty array is kept as
        // given and leads to a false return.
        if (xmlBytes != null) {
            xmlConfig = xmlBytes;
        } else {
            xmlConfig = Conversions.readRawResource(appContext, RawIds.advertisement);
        }
        // </editor-fold>

        if (xmlConfig != null && xmlConfig.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            AdsStoryParser handler = new AdsStoryParser();
            if ((handler.parseXml(xmlConfig)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            if (isSucc) {
                // The parsed objects are decorated in place and then put into the shared list, so
                // the same instances end up in appState.advertisements.
                ArrayList<ImageInfo> items = (ArrayList<ImageInfo>) handler.items;
                // <editor-fold defaultstate="collapsed" desc="Map image resource.">
                for (int i = 0; i < items.size(); i++) {
                    // map the ads background image.
                    int resId = 0;
                    // Background images rotate by position through three drawables: i=0 gives
                    // bg_adv_001, i=1 gives 002, i=2 gives 003, and i=4 gives (4%3)+1=2, so
                    // bg_adv_002. The initial 0 is always overwritten because the switch covers 1
                    // to 3.
                    switch ((i % 3) + 1) {
                        case 1:
                            resId = DrawableIds.bg_adv_001;
                            break;
                        case 2:
                            resId = DrawableIds.bg_adv_002;
                            break;
                        case 3:
                            resId = DrawableIds.bg_adv_003;
                            break;
                    }
                    items.get(i).imageResId = resId;
                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Compare and override the pending advertisement.">
                boolean isModified = false;
                // Locking the list object keeps other code that locks the same list from seeing it
                // half rebuilt.
                synchronized (appState.advertisements) {
                    // Any non-empty old list counts as modified, so reloading identical content
                    // still fires the Advertisements event.
                    if (appState.advertisements.size() > 0) {
                        appState.advertisements.clear();
                        isModified = true;
                    }
                    if (items != null && items.size() > 0) {
                        for (ImageInfo item : items) {
                            // Null items and items without an image URL are dropped.
                            if (item != null && !StringUtils.isEmpty(item.imageUrl)) {
                                // The list was just cleared, so a match can only be an earlier
                                // item of this same batch that is equal per ImageInfo.equals; that
                                // item is merged into instead of adding a duplicate.
                                int index = appState.advertisements.indexOf(item);
                                if (index > -1 && index < appState.advertisements.size()) {
                                    ((ImageInfo) appState.advertisements.get(index)).merge(item);
                                    continue;
                                }
                                appState.advertisements.add(item);
                                isModified = true;
                            }
                        }
                    }
                }
                // Dispatching after the synchronized block means listeners run without the list
                // lock held.
                if (isModified)
                    appState.dispatch(AppSettingKey.Advertisements);
                // </editor-fold>
            }
            // The result reflects only the parse; the image mapping and list update do not change
            // it.
            return isSucc;
        }
        return false;
    }

    /**
     * Stores a template name in appState.logPath: the given one if non-empty, otherwise the UTF-8
     * text of the def_template resource. Returns whether the stored name is non-empty; a missing
     * resource stores an empty string, never null.
     */
    public static boolean loadTemplateIfEmpty(String xmlTemplate) {
        boolean isSucc = false;

        // Loads the default template if the user did not selected one yet.
        String templateFileName = xmlTemplate;

        if (StringUtils.isEmpty(templateFileName)) {
            byte[] templateBytes = Conversions.readRawResource(appContext, RawIds.def_template);
            if (templateBytes != null && templateBytes.length > 0)
                templateFileName = Conversions.decodeUtf8Range(templateBytes, 0, 0);
            else
                templateFileName = null;
        }
        if (templateFileName == null)
            templateFileName = "";

        appState.logPath = templateFileName;
        isSucc = (templateFileName.length() > 0);

        return isSucc;
    }

    /**
     * Returns true only if parsing succeeds and a non-empty websocket domain results. The cached
     * URLs are reset before parsing, so a failed parse leaves them cleared (empty domain, port
     * 443, null URLs) rather than as they were.
     */
    public static boolean loadFuturesConfig(byte[] xmlBytes) {
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] xmlConfig = null;
        if (xmlBytes != null) {
            xmlConfig = xmlBytes;
        } else {
            xmlConfig = Conversions.readRawResource(appContext, RawIds.config_futures_srv);
        }
        // </editor-fold>

        if (xmlConfig != null && xmlConfig.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Clear the urls caches.">
            connectionConfig.periodInfoUrl = "";
            connectionConfig.tradePort = 443;
            connectionConfig.quoteUrl = null;
            connectionConfig.streamUrl = null;
            connectionConfig.profileServerUrl = null;
            // The handler maps are cleared here and merged into later, so entries from a previous
            // load do not survive a successful one.
            connectionConfig.streamHandlers.clear();
            connectionConfig.profileHandlers.clear();
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            AppConfigParser handler = new AppConfigParser();
            if ((handler.parseXml(xmlConfig)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            if (isSucc) {
                // <editor-fold defaultstate="collapsed" desc="Copy all URLs to connection config cache.">
                connectionConfig.streamHandlers.merge(handler.disclaimerUrls);
                connectionConfig.profileHandlers.merge(handler.contactUrls);
                // The parser's general field names are mapped onto this loader's own fields;
                // loadStockOptsConfig maps the same parser fields onto different targets.
                connectionConfig.quoteUrl = handler.openAccUrl;
                connectionConfig.streamUrl = handler.eServiceUrl;
                connectionConfig.profileServerUrl = handler.regSoftTokenUrl;
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Update URLs cache.">
                appState.compressEnabled = appState.compressEnabled | handler.newsByLang;

                // The bitwise OR just above keeps compressEnabled true once any loader has set it.
                // version 3 takes the UAT domain and port; every other version takes production.
                boolean isUAT = (appSettings.version == 3);
                String wsDomain = (isUAT) ?
                        handler.wsDomainUat : handler.wsDomain;
                int wsPort = (isUAT) ?
                        handler.wsPortUat : handler.wsPort;
                connectionConfig.periodInfoUrl = wsDomain;
                connectionConfig.tradePort = wsPort;

                // A blank siteId keeps the previous fxCode.
                if (!StringUtils.isEmpty(handler.siteId))
                    appState.fxCode = handler.siteId;
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Checks if admit Futures trading.">
                MarketConfig features = appContext.orderManager;
                // Futures count as configured when a domain is set and the port is positive; for
                // example a domain with port 0 gives false.
                boolean isG2Futures = (!StringUtils.isEmpty(connectionConfig.periodInfoUrl) && connectionConfig.tradePort > 0);
                // Only a change in the configured state triggers recomputation. Being allowed also
                // needs futuresPermitted, and IsAllowFutures is dispatched only when allowFutures
                // actually flips.
                if (features.futuresConfigured != isG2Futures) {
                    features.futuresConfigured = isG2Futures;
                    boolean isAllowed = isG2Futures && features.futuresPermitted;
                    if (features.allowFutures != isAllowed) {
                        features.allowFutures = isAllowed;
                        features.dispatch(AppSettingKey.IsAllowFutures);
                    }
                }
                // </editor-fold>

                isSucc = (isSucc && !StringUtils.isEmpty(connectionConfig.periodInfoUrl));
            }
            // A parse that yields no domain is reported as false, even though the other URLs were
            // already copied.
            return isSucc;
        }
        return false;
    }

    /**
     * Loads group and index records. Group records replace appState.reportList without duplicates,
     * index records go to appState.addProductItem, and the default RIC is stored in themeName.
     * Returns true only on a successful parse.
     */
    @SuppressWarnings("unchecked")
    public static boolean loadIcConfig(byte[] xmlBytes) {
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] xmlIcFile = null;
        if (xmlBytes != null) {
            xmlIcFile = xmlBytes;
        } else {
            xmlIcFile = Conversions.readRawResource(appContext, RawIds.icconfig);
        }
        // </editor-fold>

        if (xmlIcFile != null && xmlIcFile.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            GroupIndexHandler handler = new GroupIndexHandler();
            // The handler fills lists the caller supplies; groupList stays in a local so it can be
            // read after parsing, and the other handler fields set here start empty.
            ArrayList<ValueRecord> groupList = new ArrayList<>();
            handler.groupList = groupList;
            handler.indexList = new ArrayList<>();
            handler.defaultRic = null;
            handler.currentGroup = null;
            handler.lang = Language.None;
            handler.ric = null;
            if ((handler.parseXml(xmlIcFile)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Clear the icconfig cache list.">
            synchronized (appState.reportList) {
                // These clears run whether or not parsing succeeded, so a failed file leaves both
                // caches empty.
                appState.reportList.clear();
            }
            synchronized (appState.recordsByCode) {
                appState.recordsByCode.clear();
            }
            // </editor-fold>

            if (isSucc) {
                // <editor-fold defaultstate="collapsed" desc="Record the default ICE RIC.">
                appState.themeName = handler.defaultRic;
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Update resource info contents.">
                synchronized (appState.reportList) {
                    // Cleared again because the earlier clear ran under a separate lock, so other
                    // code could have added entries in between.
                    if (appState.reportList.size() > 0)
                        appState.reportList.clear();

                    if (groupList.size() > 0) {
                        // Records equal per ValueRecord.equals to one already present are skipped,
                        // and the first occurrence keeps its place.
                        for (ValueRecord record : groupList) {
                            // ignores the duplicated item/product.
                            if (!appState.reportList.contains(record))
                                appState.reportList.add(record);
                        }
                    }
                }

                // Updates the index info cache list.
                for (ValueRecord record : (ArrayList<ValueRecord>) handler.indexList) {
                    // No duplicate check is made here, unlike the group list above.
                    appState.addProductItem(record);
                }
                // </editor-fold>
            }
            return isSucc;
        }
        return false;
    }

    /**
     * Loads news groups into appState.derivatives and per-source display names into
     * appState.messageTexts; returns true when parsing succeeds.
     */
    @SuppressWarnings("unchecked")
    public static boolean loadNewsConfig(byte[] xmlBytes) {
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] xmlNewsGroups = null;
        if (xmlBytes != null) {
            xmlNewsGroups = xmlBytes;
        } else {
            xmlNewsGroups = Conversions.readRawResource(appContext, RawIds.config_info_news);
        }
        // </editor-fold>

        if (xmlNewsGroups != null && xmlNewsGroups.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            NewsConfigHandler handler = new NewsConfigHandler();
            if ((handler.parseXml(xmlNewsGroups)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            if (isSucc) {
                // <editor-fold defaultstate="collapsed" desc="Update news groups data.">
                boolean isModified = false;
                ArrayList<Symbol> list = (ArrayList<Symbol>) handler.groups;
                synchronized (appState.derivatives) {
                    // As with advertisements, any previous content counts as modified, so
                    // NewsGroupCfgs fires on every successful reload unless both the old and new
                    // lists are empty.
                    if (appState.derivatives.size() > 0) {
                        appState.derivatives.clear();
                        isModified = true;
                    }
                    if (list != null && list.size() > 0) {
                        for (Symbol group : list) {
                            // Null groups and duplicates per Symbol.equals are skipped.
                            if (group != null && !appState.derivatives.contains(group)) {
                                appState.derivatives.add(group);
                                isModified = true;
                            }
                        }
                    }
                }

                if (isModified)
                    appState.dispatch(AppSettingKey.NewsGroupCfgs);
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Update news sources list data.">
                HashMap sources = handler.sourceNames;
                // A null source map leaves messageTexts untouched, while an empty map clears it.
                if (sources != null) {
                    synchronized (appState.messageTexts) {
                        if (appState.messageTexts.size() > 0)
                            appState.messageTexts.clear();

                        if (sources.size() > 0) {
                            // sourceNames maps a source key to a map from language code to name,
                            // and each inner map becomes one LocalizedText. For example {"S1":
                            // {"en": "A"}} gives messageTexts["S1"] holding "A" under the Language
                            // that "en" parses to.
                            for (String sourceKey : (Set<String>) sources.keySet()) {
                                HashMap names = (HashMap) sources.get(sourceKey);
                                LocalizedText text = new LocalizedText();
                                for (String langKey : (Set<String>) names.keySet()) {
                                    String name = (String) names.get(langKey);
                                    text.put(MarketUtils.parseLanguage(langKey), name);
                                }
                                appState.messageTexts.put(sourceKey, text);
                            }
                        }
                    }
                }
                // </editor-fold>
            }
            return isSucc;
        }
        return false;
    }

    /**
     * Same steps as loadFuturesConfig, but it fills the stock-options fields of WebUrlBuilder and
     * stores siteId as fxName. It also updates the stock-options flags, and openAccUrl is not read
     * here.
     */
    public static boolean loadStockOptsConfig(byte[] xmlBytes) {
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] xmlConfig = null;
        if (xmlBytes != null) {
            xmlConfig = xmlBytes;
        } else {
            xmlConfig = Conversions.readRawResource(appContext, RawIds.config_stockopts_srv);
        }
        // </editor-fold>

        if (xmlConfig != null && xmlConfig.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Clear the urls caches.">
            connectionConfig.stockOptsDomain = "";
            // 443 is the port that remains if parsing fails.
            connectionConfig.quotePort = 443;
            connectionConfig.marketDataUrl = null;
            connectionConfig.metricUrl = null;
            connectionConfig.tradeHandlers.clear();
            connectionConfig.alertHandlers.clear();
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            AppConfigParser handler = new AppConfigParser();
            if ((handler.parseXml(xmlConfig)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            if (isSucc) {
                // <editor-fold defaultstate="collapsed" desc="Copy all URLs to connection config cache.">
                connectionConfig.tradeHandlers.merge(handler.disclaimerUrls);
                connectionConfig.alertHandlers.merge(handler.contactUrls);
                // eServiceUrl and regSoftTokenUrl go to marketDataUrl and metricUrl here, where
                // the futures loader stores them as streamUrl and profileServerUrl.
                connectionConfig.marketDataUrl = handler.eServiceUrl;
                connectionConfig.metricUrl = handler.regSoftTokenUrl;
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Update URLs cache.">
                appState.compressEnabled = appState.compressEnabled | handler.newsByLang;

                // version 3 takes the UAT domain and port, as in the futures loader.
                boolean isUAT = (appSettings.version == 3);
                String wsDomain = (isUAT) ?
                        handler.wsDomainUat : handler.wsDomain;
                int wsPort = (isUAT) ?
                        handler.wsPortUat : handler.wsPort;
                connectionConfig.stockOptsDomain = wsDomain;
                connectionConfig.quotePort = wsPort;

                // A blank siteId keeps the previous fxName.
                if (!StringUtils.isEmpty(handler.siteId))
                    appState.fxName = handler.siteId;
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Checks if admit StockOpts trading.">
                MarketConfig features = appContext.orderManager;
                // Available means a domain is set and the port is above 0. Allowed also needs
                // stockOptsLicensed, and IsAllowStockOpts is dispatched only when stockOptsAllowed
                // flips.
                boolean isG2StockOpts = (!StringUtils.isEmpty(connectionConfig.stockOptsDomain) && connectionConfig.quotePort > 0);
                if (features.stockOptsAvailable != isG2StockOpts) {
                    features.stockOptsAvailable = isG2StockOpts;
                    boolean isAllowed = isG2StockOpts && features.stockOptsLicensed;
                    if (features.stockOptsAllowed != isAllowed) {
                        features.stockOptsAllowed = isAllowed;
                        features.dispatch(AppSettingKey.IsAllowStockOpts);
                    }
                }
                // </editor-fold>

                isSucc = (isSucc && !StringUtils.isEmpty(connectionConfig.stockOptsDomain));
            }
            // True only when a domain resulted from a successful parse.
            return isSucc;
        }
        return false;
    }

    /**
     * Groups parsed range records by their minValue into appState.bondsByType. Unlike the other
     * loaders it falls through to a single return, which yields false for empty input because
     * isSucc is never set then.
     */
    @SuppressWarnings("unchecked")
    public static boolean loadTradeInfoConfig(byte[] xmlBytes) {
        boolean isSucc = false;
        // <editor-fold defaultstate="collapsed" desc="Read from raw resource if no bytes provided.">
        byte[] infoServerFile = null;
        if (xmlBytes != null) {
            infoServerFile = xmlBytes;
        } else {
            infoServerFile = Conversions.readRawResource(appContext, RawIds.config_info_tr);
        }
        // </editor-fold>

        if (infoServerFile != null && infoServerFile.length != 0) {
            // <editor-fold defaultstate="collapsed" desc="Parsing the xml.">
            MessageHandler handler = new MessageHandler(1);
            if ((handler.parseXml(infoServerFile)) && (handler.parsed))
                isSucc = true;
            // </editor-fold>

            if (isSucc) {
                // <editor-fold defaultstate="collapsed" desc="Populates the trade important information.">
                // Checks if need to clear cache first.
                synchronized (appState.bondsByType) {
                    // The map is cleared only after a successful parse, so a failed parse keeps
                    // the previous groups.
                    if (appState.bondsByType.size() > 0)
                        appState.bondsByType.clear();
                }

                // The double cast retypes the raw list. Null records and records whose minValue is
                // negative are skipped.
                for (RangeRecord skip : (ArrayList<RangeRecord>) (ArrayList) handler.rankList) {
                    // Skips records with a negative key.
                    if ((skip == null) || (skip.minValue < 0))
                        continue;

                    // minValue is boxed into a Short key, so records with equal minValue share one
                    // list. For example, minValues 2, 2 and 5 give key 2 with two records and key
                    // 5 with one, provided the two are not equal.
                    Short key = skip.minValue;
                    // The map lock is taken anew for each record, and the list's own lock guards
                    // the add; a record equal to one already in its list is not added again.
                    synchronized (appState.bondsByType) {
                        if (!appState.bondsByType.containsKey(key))
                            appState.bondsByType.put(key, new ArrayList<RangeRecord>());

                        ArrayList list = (ArrayList) appState.bondsByType.get(key);
                        synchronized (list) {
                            if (!list.contains(skip))
                                list.add(skip);
                        }
                    }
                }
                // </editor-fold>
            }
        }
        return isSucc;
    }

    /**
     * Cuts the label before its first '(' when the pixel format is 2.
     */
    public static String stripSuffixAfterParen(String label) {
        // For example "ABC (X)" becomes "ABC ", keeping the space before the parenthesis, and a
        // label starting with '(' becomes empty. Labels without '(' and all labels at other pixel
        // formats are returned unchanged.
        if (appSettings.pixelFormat == 2 && !StringUtils.isEmpty(label)) {
            int pos = label.indexOf("(");
            if (pos > -1) {
                label = label.substring(0, pos);
            }
        }
        return label;
    }

    public static String fixHttpScheme(String url) {
        String newurl = url;

        if (newurl != null && newurl.startsWith("null")) {
            newurl = String.format(Locale.US, "http%s", url.substring(4));
        }
        return newurl;
    }

}
