/*
 * Parses a news configuration into two results: a list of Symbol groups and a map from source code
 * to per-language source names. onStartElement opens a group, a source-name table or a language
 * context, onTextValue fills whichever is open, and onEndElement commits it and resets the
 * context. Text inside an open group always goes to that group, and the source-name table receives
 * text only while no group is open. The closing NewsConfig tag sets parsed.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;

import app.enums.AppSettingKey;
import app.enums.MarketCode;
import app.lang.Language;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.model3.Symbol;
import app.text.StringUtils;

public final class NewsConfigHandler extends XmlDataParser {
    /**
     * Receives each Symbol when its Group element closes, in document order.
     */
    public final ArrayList groups;
    /**
     * Maps each source Code text to the map of SrcLang ID to text collected inside its SrcName
     * element.
     */
    public final HashMap sourceNames;
    /**
     * Non-null only from the start of a SrcName element until its source code has been stored.
     */
    public HashMap langMap;
    public Symbol currentGroup;
    public String sourceCode;
    public String sourceId;
    public Language lang;

    public NewsConfigHandler() {
        super();
        groups = new ArrayList();
        this.sourceNames = new HashMap();
        this.langMap = null;
        this.sourceCode = null;
        this.sourceId = null;
        this.currentGroup = null;
        this.lang = Language.None;
    }

    @Override
    public final void onStartElement(String tag, HashMap attrs) {
        switch (tag) {
            case "SrcName":
                this.langMap = new HashMap();
                return;
            case "SrcLang":
                this.sourceId = getMapStringOrDefault("ID", null, attrs);
                return;
            case "Group":
                // Starts as a placeholder with MarketCode.None, and a GroupID with a known number
                // replaces it.
                this.currentGroup = new Symbol(MarketCode.None);
                return;
            case "Lang":
                String id = getMapStringOrDefault("ID", null, attrs);
                Language language = Language.None;
                if (!StringUtils.isEmpty(id)) {
                    // Matching is exact and case-sensitive, so "zh-hk" stays None and the group
                    // drops that Lang text.
                    switch (id) {
                        case "en":
                            language = Language.English;
                            break;
                        case "zh-CN":
                            language = Language.SimplifiedChinese;
                            break;
                        case "zh-HK":
                            language = Language.TraditionalChinese;
                            break;
                    }
                }
                this.lang = language;
                return;
        }
    }

    @Override
    public final void onEndElement(String tag) {
        switch (tag) {
            case "SrcName":
                String str = this.sourceCode;
                // The map is stored only after a Code value has been seen; otherwise it stays in
                // langMap until the next SrcName start replaces it.
                if (str != null && this.langMap != null) {
                    this.sourceNames.put(str, this.langMap);
                    this.langMap = null;
                    this.sourceCode = null;
                    return;
                }
                return;
            case "NewsConfig":
                this.parsed = true;
                return;
            case "Group":
                Symbol symbol = this.currentGroup;
                if (symbol != null) {
                    this.groups.add(symbol);
                    this.currentGroup = null;
                    return;
                }
                return;
            case "Lang":
                // Resetting to None means Lang text after this element is not stored under the
                // previous language.
                this.lang = Language.None;
                return;
        }
    }

    @Override
    public final void onTextValue(String tag, String value) {
        if (value == null) {
            return;
        }
        if (tag.equals("DefaultCat")) {
            Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false);
            return;
        }
        // While a group is open, every tag is handled here and nothing reaches the source-name
        // table.
        Symbol symbol = this.currentGroup;
        if (symbol != null) {
            switch (tag) {
                case "Color":
                    // A listener is dispatched only when the value actually changes, and the same
                    // rule applies to Snapshot and CatID.
                    if (symbol.colorHex == null || !symbol.colorHex.equals(value)) {
                        symbol.colorHex = value;
                        symbol.dispatch(AppSettingKey.ColorStr);
                        return;
                    }
                    return;
                case "Snapshot":
                    // A Snapshot value that cannot be parsed counts as 0.
                    int idx = Conversions.parseIntOrDefault(0, value, false);
                    if (symbol.sortOrder != idx) {
                        symbol.sortOrder = idx;
                        symbol.dispatch(AppSettingKey.IsSnapshot);
                        return;
                    }
                    return;
                case "GroupID":
                    // The number picks a MarketCode, so "4" gives HKEx and "51" gives AllWhite,
                    // while an unknown or unparseable value keeps the current Symbol.
                    int cat = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false);
                    MarketCode code = MarketCode.None;
                    switch (cat) {
                        case 1:
                            code = MarketCode.All;
                            break;
                        case 2:
                            code = MarketCode.AFEAlert;
                            break;
                        case 3:
                            code = MarketCode.Oncc;
                            break;
                        case 4:
                            code = MarketCode.HKEx;
                            break;
                        case 5:
                            code = MarketCode.AllSnap;
                            break;
                        case 6:
                            code = MarketCode.RTRS;
                            break;
                        case 7:
                            code = MarketCode.EJ;
                            break;
                        case 8:
                            code = MarketCode.ZT;
                            break;
                        case 51:
                            code = MarketCode.AllWhite;
                            break;
                        case 61:
                            code = MarketCode.AllWhiteFree;
                            break;
                        case 101:
                            code = MarketCode.HOSE;
                            break;
                        case 102:
                            code = MarketCode.HNX;
                            break;
                        case 103:
                            code = MarketCode.UPCOM;
                            break;
                        case 501:
                            code = MarketCode.STOCK;
                            break;
                        case 502:
                            code = MarketCode.FINANCE;
                            break;
                        case 503:
                            code = MarketCode.RESEARCH;
                            break;
                        case 504:
                            code = MarketCode.HKEXANN;
                            break;
                        case 505:
                            code = MarketCode.OTHERS;
                            break;
                        case 601:
                            code = MarketCode.STOCKSNAP;
                            break;
                        case 604:
                            code = MarketCode.HKEXANNSNAP;
                            break;
                        case 702:
                            code = MarketCode.FINANCEWhite;
                            break;
                    }
                    if (code != MarketCode.None) {
                        // A new Symbol drops any Color, Snapshot, CatID or Lang values already set
                        // on the old one, so GroupID has to come first inside a Group.
                        this.currentGroup = new Symbol(code);
                        return;
                    }
                    return;
                case "CatID":
                    if (symbol.label == null || !symbol.label.equals(value)) {
                        symbol.label = value;
                        symbol.dispatch(AppSettingKey.CategoryID);
                        return;
                    }
                    return;
                case "Lang":
                    Language language2 = this.lang;
                    Language language3 = Language.None;
                    if (language2 != language3 && this.lang != language3) {
                        // Text is kept only under a language recognised by the enclosing Lang
                        // start tag.
                        symbol.header.put(this.lang, value);
                        symbol.dispatch(AppSettingKey.LongName);
                        return;
                    }
                    return;
            }
            return;
        }
        // Outside a group, values belong to the source-name table.
        HashMap langMap = this.langMap;
        // With no open SrcName table, Code and SrcLang text outside a group is ignored.
        if (langMap != null) {
            switch (tag) {
                case "Code":
                    this.sourceCode = value;
                    return;
                case "SrcLang":
                    // The key is the ID attribute from the SrcLang start tag, which is null when
                    // that attribute is missing.
                    langMap.put(this.sourceId, value);
                    return;
            }
        }
    }
}
