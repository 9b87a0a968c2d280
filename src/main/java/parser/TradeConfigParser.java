/*
 * Gathers the trade server's config XML into public fields as the parser's event callbacks fire.
 * onStartElement records the language named by a notice block's id attribute. onTextValue stores
 * each known element's text in its field, turning numbers into int or double and "Y" flags into
 * booleans, and files notice texts under the recorded language. onEndElement clears that language
 * when a notice block closes. Fields whose element never arrives keep their initial values: null,
 * NaN, Integer.MIN_VALUE or false.
 */
package parser;

import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.locale.LocalizedText;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.text.StringUtils;

/**
 * Parses the trade info config (request type 29, config_info_tr.xml) that
 * WebDataHandler.onTradeConfig copies into SessionState, WebUrlBuilder and ScreenSettings. Each
 * value is the text of the element named after its field; code lists and periods stay as the
 * "|"-separated text the handler splits. parsed is set only when the closing "Config" element is
 * reached, as ServerConfigHandler does.
 */
public final class TradeConfigParser extends XmlDataParser {

    /**
     * Holds the per-language texts of TradeNotice and Notice elements; only blocks whose id maps
     * to a known language add to them.
     */
    public final LocalizedText tradeNotice = new LocalizedText();
    public final LocalizedText noticeText = new LocalizedText();

    /**
     * Only the exact text "Y" makes this true; any other text, "y" included, sets it back to
     * false.
     */
    public boolean intradaySeconds = false;
    public String tradeOption = null;
    public String serviceKey = null;
    /** "start-end" items separated by |, for example "930-1130|1300-1600". */
    public String tradePeriods = null;
    /** The CAS session's periods, in the same form. */
    public String casTradePeriods = null;
    public String restrictedCodes = null;
    public String suspendedCodes = null;
    public String marginCodes = null;
    public String warningCodes = null;
    /**
     * Integer.MIN_VALUE and NaN mean the limit was not given; test the doubles with Double.isNaN,
     * since NaN never equals itself.
     */
    public int maxLotQty = Integer.MIN_VALUE;
    public double maxOrderValue = Double.NaN;
    public boolean limitByValue = false;
    public double upperPriceLimit = Double.NaN;
    public double lowerPriceLimit = Double.NaN;
    public String orderTypes = null;
    public String validities = null;
    public String quoteServer = null;
    public String newsServer = null;
    public String chartServer = null;
    public String alertServer = null;
    public String certFileName = null;
    public String hostAlias = null;
    public String tradeConfigVersion = null;
    /**
     * The language of the notice block now open; while it is None, notice texts are discarded.
     */
    public Language textLanguage = Language.None;

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "Config":
                this.parsed = true;
                break;
            case "TradeNotice":
            case "Notice":
                // Later text is not filed under the previous block's language.
                this.textLanguage = Language.None;
                break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
            case "TradeNotice":
            case "Notice":
                // used attributes:
                //      id:CDATA (VN, EN, CN, TW as in the trade server config)
                String id = getMapStringOrDefault("id", null, attributes);
                Language language = Language.None;
                if (!StringUtils.isNullOrEmpty(id)) {
                    // Locale.US keeps the upper-casing independent of the device locale, so "vn"
                    // matches "VN" even under a Turkish locale. An unlisted id such as "JP" leaves
                    // None, and that block's texts are then dropped.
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
        // Null text is skipped, so the field keeps any earlier value instead of being cleared.
        if (value == null) {
            return;
        }
        // Names are matched case-sensitively and unknown elements are ignored. If an element
        // repeats, the last text read wins.
        switch (name) {
            case "IntradaySeconds":
                this.intradaySeconds = value.equals("Y");
                break;
            case "TradeOption":
                this.tradeOption = value;
                break;
            case "ServiceKey":
                this.serviceKey = value;
                break;
            case "TradePeriods":
                this.tradePeriods = value;
                break;
            case "TradePeriodsCAS":
                this.casTradePeriods = value;
                break;
            case "RestrictedCodes":
                this.restrictedCodes = value;
                break;
            case "SuspendedCodes":
                this.suspendedCodes = value;
                break;
            case "MarginCodes":
                this.marginCodes = value;
                break;
            case "WarningCodes":
                this.warningCodes = value;
                break;
            case "MaxLotQty":
                // This call takes the default first, while the double parses below take it second.
                // Keep that order in mind when editing these lines.
                this.maxLotQty = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false);
                break;
            case "MaxOrderValue":
                this.maxOrderValue = Conversions.parseDoubleOrDefault(value, Double.NaN, true);
                break;
            case "LimitByValue":
                this.limitByValue = value.equals("Y");
                break;
            case "UpperPriceLimit":
                this.upperPriceLimit = Conversions.parseDoubleOrDefault(value, Double.NaN, true);
                break;
            case "LowerPriceLimit":
                this.lowerPriceLimit = Conversions.parseDoubleOrDefault(value, Double.NaN, true);
                break;
            case "OrderTypes":
                this.orderTypes = value;
                break;
            case "Validities":
                this.validities = value;
                break;
            case "QuoteServer":
                this.quoteServer = value;
                break;
            case "NewsServer":
                this.newsServer = value;
                break;
            case "ChartServer":
                this.chartServer = value;
                break;
            case "AlertServer":
                this.alertServer = value;
                break;
            case "CertFileName":
                this.certFileName = value;
                break;
            case "HostAlias":
                this.hostAlias = value;
                break;
            case "Version":
                this.tradeConfigVersion = value;
                break;
            // text with language
            case "TradeNotice":
                // Text with no recognized language is not stored. For example, a Notice with id
                // "EN" puts its text under English, while one with no id adds nothing.
                if (this.textLanguage != Language.None) {
                    this.tradeNotice.put(this.textLanguage, value);
                }
                break;
            case "Notice":
                if (this.textLanguage != Language.None) {
                    this.noticeText.put(this.textLanguage, value);
                }
                break;
        }
    }

}
