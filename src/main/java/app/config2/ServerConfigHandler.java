/*
 * Collects server configuration from an XML document through three parser callbacks: start
 * elements open a trade server entry or pick the language of a localized text block, text values
 * fill the public fields, and end elements finish an entry or reset the language. Trade servers
 * are built in currentTradeServer while their element is open and copied into tradeServers when it
 * closes, so server child values must sit inside a TradeServer element to be kept. Localized texts
 * rely on textLanguage, which the start of the same element sets. Fields keep their initial
 * defaults when an element is absent, and parsed is set only when the Config element closes.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.locale.LocalizedText;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.model2.Account;
import app.text.StringUtils;

public final class ServerConfigHandler extends XmlDataParser {

    public final LocalizedText disclaimerText = new LocalizedText();
    public final LocalizedText contactText = new LocalizedText();
    public final LocalizedText otpByPassTcText = new LocalizedText();
    public final LocalizedText periodInfoText = new LocalizedText();
    /**
     * Index symbols derived from the market list in AllowAmendQty text, with no symbol stored
     * twice.
     */
    public final ArrayList indexSymbols = new ArrayList<String>();
    /**
     * Codes from InfoPriraLorDemoCode, appended as split from the comma list without trimming or a
     * duplicate check.
     */
    public final ArrayList greyMarketDemoCodes = new ArrayList<String>();
    /**
     * Copies of completed TradeServer entries, in document order.
     */
    public final ArrayList tradeServers = new ArrayList<Account>();

    public String ccogInfoDomain = null;    // info ccog
    /**
     * Stays 443 when CCOGInfoPort is absent, and 443 is also the fallback handed to the parser for
     * it.
     */
    public int port = 443;      // info ccog port
    public boolean enableCcogInfo = false;
    public boolean enableTradeWs = false;
    public boolean enableTradeWsHex = true;
    public boolean enableFundSub = false;   // fund subscribe
    public boolean enablePreMarket = false;
    public boolean enableNonRth = false;
    public boolean enableNewsByLang = false;
    public String g2ffDomain = null;
    public short g2ffPort = 443;
    public String loginUrl = null;
    public String reqG2 = null;
    public String loginG2Stream = null;
    public String reqG3b = null;
    public String reqG3bCaldaLio = null;
    public String reqG3bMonthlyReport = null;
    public String resetPassword = null;
    public String advertisementUrl = null;
    /**
     * Hour offset taken from TimeZone text after any leading GMT prefix is removed.
     */
    public int timeZone = 0;
    public String infoLoginSuffix = null;
    public boolean allowAmendQty = false;
    public boolean enableTloBuyOrder = false;   // TLO buy order
    public boolean enableBkoBuyOrder = false;
    /**
     * Default of 60 seconds' worth of setting, also passed as the parser fallback for
     * SyncOrderBookWaitTime.
     */
    public int syncOrderBookWaitTime = 60;
    public String eServiceUrl = null;
    public String openAccUrl = null;
    public String aiNewsUrl = null;
    public String aiChatUrl = null;
    public String regSoftTokenUrl = null;
    public String reportAProblem = null;
    public String infoPriraLorSuffix = null;
    public String companyUrl = null;
    /**
     * Broker id (BrokerID). It starts as the id the app already has (SessionState.sessionToken, set at
     * start from the build), so a config without the element leaves the broker as it is when
     * WebDataHandler copies this back.
     */
    public String brokerId = app.config.SessionState.getInstance().sessionToken;
    /**
     * Language picked by the id attribute of the open PeriodInfo, Disclaimer, Contact or
     * OTPByPassTC element; while it is None, text for those elements is dropped.
     */
    public Language textLanguage = Language.None;

    /**
     * Trade server under construction between a TradeServer start and end; child values such as
     * ServerName are ignored while it is null.
     */
    public Account currentTradeServer = null;

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "TradeServer":
                // Fires on each closing "TradeServer" element, so every entry is copied in; a
                // server without a name is dropped.
                if (this.currentTradeServer != null
                        && this.currentTradeServer.hasName()) {
                    // add copy
                    Account account = new Account();
                    // The copy is a new Account, so the stored entry does not share the scratch
                    // object that is released below.
                    account.name = this.currentTradeServer.name;
                    account.label = this.currentTradeServer.label;
                    account.hint = this.currentTradeServer.hint;
                    account.selected = this.currentTradeServer.selected;
                    account.enabled = this.currentTradeServer.enabled;
                    this.tradeServers.add(account);
                    // Clearing here makes later server fields be ignored until the next
                    // TradeServer start; a dropped server is not cleared here and is simply
                    // replaced by that start.
                    this.currentTradeServer = null;
                }
                break;
            case "Config":
                // Marks a successful parse only once the root Config element has closed; a
                // document that ends early does not set it here.
                this.parsed = true;
                break;
            case "PeriodInfo":
            case "Disclaimer":
            case "Contact":
            case "OTPByPassTC":
                // Resets after each localized element so its language does not carry over to later
                // text.
                this.textLanguage = Language.None;
                break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
            case "TradeServer":
                // Fresh scratch entry; a previous one that was not kept is discarded at this
                // point.
                this.currentTradeServer = new Account();
                break;
            case "AllowAmendQty":
                // The element's presence alone turns the flag on; its text is handled separately
                // in onTextValue, where it fills indexSymbols.
                this.allowAmendQty = true;
                break;
            case "PeriodInfo":
            case "Disclaimer":
            case "Contact":
            case "OTPByPassTC":
                // used attributes:
                //      id:CDATA
                String id = getMapStringOrDefault("id", null, attributes);
                Language language = Language.None;
                if (!StringUtils.isNullOrEmpty(id)) {
                    // Matching ignores case, so "vn" and "VN" both give Vietnamese; any other id
                    // leaves None and the element's text is discarded.
                    switch (id.toUpperCase(Locale.US)) {
                        case "VN":
                            language = Language.Vietnamese;
                            break;
                        case "EN":
                            language = Language.English;
                            break;
                        case "CN":
                            language = Language.SimplifiedChinese;
                            break;
                        case "TW":
                            language = Language.TraditionalChinese;
                            break;
                    }
                }
                this.textLanguage = language;
                break;
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        // Null text is ignored, so every field keeps its previous value.
        if (value == null) {
            return;
        }
        switch (name) {
            case "LoginG2Stream":
                this.loginG2Stream = value;
                break;
            case "IsHexString":
                if (this.currentTradeServer != null) {
                    // IsHexString fills the enabled flag and IsWebSocket the selected flag, with
                    // true and false passed as their respective fallbacks.
                    this.currentTradeServer.enabled =
                        Conversions.parseYesNo(value, true);
                }
                break;
            case "IsWebSocket":
                if (this.currentTradeServer != null) {
                    this.currentTradeServer.selected =
                        Conversions.parseYesNo(value, false);
                }
                break;
            case "ServerName":
                if (this.currentTradeServer != null) {
                    this.currentTradeServer.name = value;
                }
                break;
            case "ServerStream":
                if (this.currentTradeServer != null) {
                    // ServerStream is kept as the hint, and ServerWeb below as the label.
                    this.currentTradeServer.hint = value;
                }
                break;
            case "ServerWeb":
                if (this.currentTradeServer != null) {
                    this.currentTradeServer.label = value;
                }
                break;
            case "AllowGTD":
                // parsed, but the result is not kept
                Conversions.parseBooleanOrDefault(value, false);
                break;
            case "AllowAmendQty":
                // Each comma-separated market maps to an index symbol, ignoring case:
                // "HOSE,hnx,HASTC" gives VNIDX then HNXIDX, and the HASTC entry adds nothing
                // because HNXIDX is already present; unknown markets add nothing.
                String[] markets = value.split(",");
                if (markets != null && markets.length > 0) {
                    for (String market : markets) {
                        String symbol = null;
                        if (!StringUtils.isNullOrEmpty(market)) {
                            symbol = null;
                            switch (market.toUpperCase(Locale.US)) {
                                case "HASTC":
                                case "HNX": // HNX index
                                    symbol = "HNXIDX";
                                    break;
                                case "HOSE": // VN index
                                    symbol = "VNIDX";
                                    break;
                                case "UPCOM": // UPCOM index
                                    symbol = "UPCOMIDX";
                                    break;
                            }
                        }
                        if (!StringUtils.isNullOrEmpty(symbol)
                                && !this.indexSymbols.contains(symbol)) {
                            this.indexSymbols.add(symbol);
                        }
                    }
                }
                break;
            case "EnablePreMkt":
                this.enablePreMarket = Conversions.parseYesNo(value, false);
                break;
            case "EnableNonRth":
                this.enableNonRth = Conversions.parseYesNo(value, false);
                break;
            case "EnableNewsByLang":
                this.enableNewsByLang = Conversions.parseYesNo(value, false);
                break;
            case "EnableTradeWSHex":
                // Passes true as the fallback, matching the field's initial value, while the other
                // Enable switches pass false.
                this.enableTradeWsHex = Conversions.parseYesNo(value, true);
                break;
            case "EnableTradeWS":
                this.enableTradeWs = Conversions.parseYesNo(value, false);
                break;
            // These two element names start lowercase and must match exactly, as every case in
            // this switch is compared with case.
            case "enableBKOBuyOrder":
                this.enableBkoBuyOrder = Conversions.parseYesNo(value, false);
                break;
            case "enableTLOBuyOrder":
                this.enableTloBuyOrder = Conversions.parseYesNo(value, false);
                break;
            case "SyncOrderBookWaitTime":
                this.syncOrderBookWaitTime = Conversions.parseIntOrDefault(
                    60, value, false);
                break;
            case "EnableCCOGInfo":
                this.enableCcogInfo = Conversions.parseYesNo(value, false);
                break;
            case "EnableFundSub":
                this.enableFundSub = Conversions.parseYesNo(value, false);
                break;
            case "CCOGInfoDomain":
                this.ccogInfoDomain = value;
                break;
            case "CCOGInfoPort":
                this.port = Conversions.parseIntOrDefault(443, value, false);
                break;
            case "G2FFDomain":
                this.g2ffDomain = value;
                break;
            case "G2FFPort":
                // Unlike the field's initial 443, the fallback given to the parser here is 0.
                this.g2ffPort = Conversions.parseShortOrDefault(value, (short) 0);
                break;
            case "Login":
                this.loginUrl = value;
                break;
            case "ReqG2":
                this.reqG2 = value;
                break;
            case "ReqG3B":
                this.reqG3b = value;
                break;
            case "ReqG3BAutoPortfolio":
                this.reqG3bCaldaLio = value;
                break;
            case "ReqG3BMonthlyReport":
                this.reqG3bMonthlyReport = value;
                break;
            case "ResetPassword":
                this.resetPassword = value;
                break;
            case "EServiceURL":
                this.eServiceUrl = value;
                break;
            case "OpenAccURL":
                this.openAccUrl = value;
                break;
            case "AINewsURL":
                this.aiNewsUrl = value;
                break;
            case "AIChatURL":
                this.aiChatUrl = value;
                break;
            case "RegSoftTokenURL":
                this.regSoftTokenUrl = value;
                break;
            case "AdvertisementURL":
                this.advertisementUrl = value;
                break;
            case "ReportAProblem":
                this.reportAProblem = value;
                break;
            case "TimeZone":
                String strZone;
                if (!StringUtils.isNullOrEmpty(value)) {
                    // For "GMT+7" the prefix is cut to leave "+7" before parsing; a value without
                    // the prefix, such as "7", is parsed as it is.
                    if (value.startsWith("GMT")) {
                        strZone = value.substring(3);
                    } else {
                        strZone = value;
                    }
                } else {
                    // An empty value is passed on as null, with 0 as the fallback.
                    strZone = null;
                }
                this.timeZone = Conversions.parseIntOrDefault(0, strZone, false);
                break;
            case "InfoLoginSuffix":
                this.infoLoginSuffix = value;
                break;
            case "InfoPriraLorSuffix":
                this.infoPriraLorSuffix = value;
                break;
            case "InfoPriraLorDemoCode":
                // Each element appends its codes, so repeated InfoPriraLorDemoCode elements
                // accumulate in the list.
                String[] arr = value.split(",");
                if (arr.length > 0) {
                    for (String acc : arr) {
                        this.greyMarketDemoCodes.add(acc);
                    }
                }
                break;
            case "CompanyURL":
                this.companyUrl = value;
                break;
            case "BrokerID":
                // Overwrites the startup value only when the element has non-null text.
                this.brokerId = value;
                break;
            // text with language
            case "OTPByPassTC":
                // Text is stored under the language chosen at the element's start; text whose
                // element had no recognised id is dropped.
                if (this.textLanguage != Language.None) {
                    this.otpByPassTcText.put(this.textLanguage, value);
                }
                break;
            case "PeriodInfo":
                if (this.textLanguage != Language.None) {
                    this.periodInfoText.put(this.textLanguage, value);
                }
                break;
            case "Contact":
                if (this.textLanguage != Language.None) {
                    this.contactText.put(this.textLanguage, value);
                }
                break;
            case "Disclaimer":
                if (this.textLanguage != Language.None) {
                    this.disclaimerText.put(this.textLanguage, value);
                }
                break;
        }
    }
}
