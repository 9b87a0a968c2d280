/*
 * Parses one of two XML payloads, chosen by the kind passed to the constructor. With kind 0 it
 * reads a server response: RESULT attributes give the status, the error code and a decoded error
 * message, and RESET_PASSWORD_RESPONSE attributes are stored as strings. Every other kind reads a
 * rank configuration. A RangeRecord opened by each Rank start tag is filled from text callbacks
 * under the current Lang, then copied at the Rank end into a new record named by its Ric and
 * appended to rankList. The loosely typed fields are shared between the two modes.
 */
package app.config2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.text.StringUtils;
import app.enums.AppSettingKey;
import app.enums.SortOrder;
import app.locale.LocalizedText;
import market.RangeRecord;
import app.math.Conversions;
import app.math.EscapeTable;
import app.math.XmlDataParser;
import app.lang.Language;

public final class MessageHandler extends XmlDataParser {
    /**
     * Fixed at construction; in every callback, 0 selects the response mode and any other value
     * selects the rank mode.
     */
    public final int             kind;
    /**
     * In rank mode this is the scratch RangeRecord of the open Rank; in response mode it is the
     * CLIENT_ID string.
     */
    public Object                currentRank;
    /**
     * A Language in rank mode and the CHANNEL string in response mode; callers must cast according
     * to kind.
     */
    public Object                lang;
    public String                ric;
    /**
     * In response mode this is true only when STATUS equals OK ignoring case. In rank mode it is
     * the EnableValuePM setting, false when unparseable.
     */
    public boolean               enableValuePM;
    /**
     * Holds the decoded ERROR_MESSAGE in response mode but the DefaultRank text in rank mode.
     */
    public String                errorMessage;
    /**
     * An ArrayList of finished RangeRecords in rank mode and the LOGIN_ID string in response mode.
     */
    public Serializable          rankList;

    public MessageHandler(int kind) {
        this.kind = kind;
        this.rankList = new ArrayList();

        // Only kind 1 keeps the list and sets lang to None; the rank path appends to this list and
        // compares lang with None. Every other kind, 0 included, leaves rankList and lang null.
        switch (kind) {
            case 1: {
                this.errorMessage  = null;
                this.enableValuePM = false;
                this.currentRank   = null;
                this.lang          = Language.None;
                this.ric           = null;
                break;
            }
            default: {
                this.enableValuePM = false;
                this.errorMessage  = null;
                this.ric           = null;
                this.rankList      = null;
                this.currentRank   = null;
                this.lang          = null;
                break;
            }
        }
    }
    
    @Override
    public final void onStartElement(String name, HashMap attributes) {
        // The default branch comes first but still covers every kind except 0.
        switch (this.kind) {
            default: {
                switch (name) {
                    case "Lang": {
                        this.lang = toLanguage(XmlDataParser.getMapStringOrDefault("ID", null, attributes));
                        break;
                    }
                    case "Rank": {
                        // Each Rank start replaces currentRank with a fresh RangeRecord named
                        // RANK. It only serves as scratch until the end tag builds the named
                        // record.
                        this.currentRank = new RangeRecord("RANK");
                        break;
                    }
                }
                break;
            }
            case 0: {
                switch (name) {
                    case "RESULT": {
                        // Missing attributes come back as null. The message is only decoded when
                        // present, so errorMessage stays null without ERROR_MESSAGE.
                        String status = XmlDataParser.getMapStringOrDefault("STATUS",        null, attributes);
                        String msg    = XmlDataParser.getMapStringOrDefault("ERROR_MESSAGE", null, attributes);
                        if (msg != null) {
                            msg = EscapeTable.decode(msg);
                        }

                        this.errorMessage = (msg != null) ? msg
                                                          : null;
                        this.ric          = XmlDataParser.getMapStringOrDefault("ERROR_CODE", null, attributes);
                        // Only RESULT marks the response parsed; a payload holding only
                        // RESET_PASSWORD_RESPONSE leaves parsed unchanged.
                        this.enableValuePM = (status != null) && status.equalsIgnoreCase("OK");
                        this.parsed        = true;
                        break;
                    }
                    case "RESET_PASSWORD_RESPONSE": {
                        // Each string goes into a field that rank mode uses for another type;
                        // readers must cast them back to String.
                        this.rankList    = XmlDataParser.getMapStringOrDefault("LOGIN_ID",  null, attributes);
                        this.currentRank = XmlDataParser.getMapStringOrDefault("CLIENT_ID", null, attributes);
                        this.lang        = XmlDataParser.getMapStringOrDefault("CHANNEL",   null, attributes);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        switch (this.kind) {
            default: {
                // A value reaches the switch only inside an open Rank, except EnableValuePM and
                // DefaultRank, which are accepted anywhere; Ric outside a Rank is dropped. Each
                // rank setting is stored and dispatched only when it changes.
                if ((value != null) && ((this.currentRank != null) || name.equals("EnableValuePM") || name.equals("DefaultRank"))) {
                    switch (name) {
                        case    "Lang": {
                            Language lang = (Language) this.lang;
                            if (lang != Language.None) {
                                RangeRecord header = (RangeRecord) this.currentRank;
                                header.name.put(lang, value);
                                header.dispatch(AppSettingKey.Name);
                            }
                            break;
                        }
                        case  "SortBy": {
                            // toSortField returns None for empty text but null for an unrecognized
                            // name, so e.g. "price" stores null in kind.
                            AppSettingKey sort = toSortField(value);
                            RangeRecord  range = (RangeRecord) this.currentRank;
                            if (range.kind != sort) {
                                range.kind = sort;
                                range.dispatch(AppSettingKey.SortBy);
                            }
                            break;
                        }
                        case "ExchangeID": {
                            // ExchangeID is kept in minValue and announced under GroupID; text
                            // that is not a short becomes 0.
                            short          id = Conversions.parseShortOrDefault(value, (short)0);
                            RangeRecord range = (RangeRecord) this.currentRank;
                            if (range.minValue != id) {
                                range.minValue = id;
                                range.dispatch(AppSettingKey.GroupID);
                            }
                            break;
                        }
                        case   "IsDelay": {
                            // IsDelay sets hidden, with unparseable text taken as false.
                            boolean        hidden = Conversions.parseBooleanOrDefault(value, false);
                            RangeRecord range = (RangeRecord) this.currentRank;
                            if (range.hidden != hidden) {
                                range.hidden = hidden;
                                range.dispatch(AppSettingKey.IsDelay);
                            }
                            // The text is also taken as a localized name while a language is active
                            Language lang = (Language) this.lang;
                            if (lang != Language.None) {
                                range.name.put(lang, value);
                                range.dispatch(AppSettingKey.Name);
                            }
                            break;
                        }
                        case  "SortDir": {
                            // Only A or D, in either case, set a direction; anything else stores
                            // None.
                            SortOrder  order = toSortDirection(value);
                            RangeRecord range = (RangeRecord) this.currentRank;
                            if (range.order != order) {
                                range.order = order;
                                range.dispatch(AppSettingKey.Order);
                            }
                            break;
                        }
                        case   "EnableValuePM":
                            this.enableValuePM = Conversions.parseBooleanOrDefault(value, false);
                            break;
                        case "DefaultRank": {
                            this.errorMessage  = value;
                            break;
                        }
                        case        "Ric": {
                            this.ric = value;
                            break;
                        }
                        case       "Page": {
                            // Page is parsed with parseLong, which takes no default, unlike the
                            // other numeric tags.
                            long           page = Conversions.parseLong(value);
                            RangeRecord range = (RangeRecord) this.currentRank;
                            if (range.timestamp != page) {
                                range.timestamp = page;
                                range.dispatch(AppSettingKey.PageNo);
                            }
                            break;
                        }
                        case    "ValuePM": {
                            // ValuePM is kept in maxValue; unparseable text gives 0.
                            short             valuePM = Conversions.parseShortOrDefault(value, (short)0);
                            RangeRecord range   = (RangeRecord) this.currentRank;
                            if (range.maxValue != valuePM) {
                                range.maxValue = valuePM;
                                range.dispatch(AppSettingKey.ValuePM);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (this.kind) {
            default: {
                switch (name) {
                    case "Lang": {
                        // Leaving Lang resets to None so later text is not filed under the
                        // previous language.
                        this.lang = Language.None;
                        break;
                    }
                    case "Rank": {
                        // A Rank without Ric text is discarded, but ric and currentRank are still
                        // reset below so the next Rank starts fresh.
                        if (!StringUtils.isNullOrEmpty(this.ric)) {
                            Object rank = this.currentRank;
                            if (rank != null) {
                                // The record added to the list is a new RangeRecord named by the
                                // Ric text; the scratch one is discarded.
                                RangeRecord newValue  = new RangeRecord(this.ric);
                                RangeRecord oldValue  = (RangeRecord) rank;

                                // Carry the values read for this rank over to the record named by its Ric
                                if (oldValue.name.hasText()) {
                                    LocalizedText text = oldValue.name;
                                    if (text != null) {
                                        newValue.name.copyFrom(text);
                                    } else {
                                        newValue.name.clear();
                                    }
                                    newValue.dispatch(AppSettingKey.Name);
                                }
                                long page = oldValue.timestamp;
                                // MIN_VALUE markers, SortOrder.None and AppSettingKey.None mean
                                // unset and are not copied. hidden has no marker and is always
                                // compared, e.g. a rank with IsDelay false still sets and
                                // dispatches false if the new record started true.
                                if (page != Long.MIN_VALUE && newValue.timestamp != page) {
                                    newValue.timestamp = page;
                                    newValue.dispatch(AppSettingKey.PageNo);
                                }
                                short groupId = oldValue.minValue;
                                if (groupId != Short.MIN_VALUE && newValue.minValue != groupId) {
                                    newValue.minValue = groupId;
                                    newValue.dispatch(AppSettingKey.GroupID);
                                }
                                // fid and viewType are never assigned by this handler, so they
                                // carry over whatever the scratch record holds.
                                short fid = oldValue.fid;
                                if (fid != Short.MIN_VALUE && newValue.fid != fid) {
                                    newValue.fid = fid;
                                    newValue.dispatch(AppSettingKey.Fid);
                                }
                                short valuePM = oldValue.maxValue;
                                if (valuePM != Short.MIN_VALUE && newValue.maxValue != valuePM) {
                                    newValue.maxValue = valuePM;
                                    newValue.dispatch(AppSettingKey.ValuePM);
                                }
                                String viewType = oldValue.viewType;
                                if (viewType != null) {
                                    String current = newValue.viewType;
                                    if (current == null || !current.equals(viewType)) {
                                        newValue.viewType = viewType;
                                        newValue.dispatch(AppSettingKey.ViewType);
                                    }
                                }
                                AppSettingKey sort = oldValue.kind;
                                // A null kind from an unknown SortBy name passes the None check
                                // and is then compared with the new record's kind.
                                if (sort != AppSettingKey.None && sort != newValue.kind) {
                                    newValue.kind = sort;
                                    newValue.dispatch(AppSettingKey.SortBy);
                                }
                                SortOrder order = oldValue.order;
                                if (order != SortOrder.None && newValue.order != order) {
                                    newValue.order = order;
                                    newValue.dispatch(AppSettingKey.Order);
                                }
                                boolean hidden = oldValue.hidden;
                                if (newValue.hidden != hidden) {
                                    newValue.hidden = hidden;
                                    newValue.dispatch(AppSettingKey.IsDelay);
                                }

                                ((ArrayList) this.rankList).add(newValue);
                            }
                        }
                        this.ric         = null;
                        this.currentRank = null;
                        break;
                    }
                    case "Config": {
                        // The closing Config tag marks the rank configuration as complete.
                        this.parsed = true;
                        break;
                    }
                }
                break;
            }
            case 0: {
                break;
            }
        }
    }

    private static Language toLanguage(String value) {
        Language result = Language.None;
        if (!StringUtils.isNullOrEmpty(value)) {
            // Matching is case-insensitive through US-locale upper-casing, e.g. "ja" gives
            // Japanese. Unknown, null or empty ids give None, so Lang text under them is ignored.
            switch (value.toUpperCase(Locale.US)) {
                case    "EN": result = Language.English; break;
                case    "JA": result = Language.Japanese; break;
                case "ZH-CN": result = Language.SimplifiedChinese; break;
                case "ZH-HK": result = Language.TraditionalChinese; break;
                case    "KO": result = Language.Korean; break;
                case    "VI": result = Language.Vietnamese; break;
            }
        }
        return result;
    }

    private static SortOrder toSortDirection(String value) {
        SortOrder  direction = SortOrder.None;
        if (!StringUtils.isNullOrEmpty(value)) {
            switch (value.toUpperCase(Locale.US)) {
                case "A": { direction = SortOrder.Ascending; break; }
                case "D": { direction = SortOrder.Descending; break; }
            }
        }
        return direction;
    }

    /**
     * Maps a SortBy name case-insensitively, e.g. "pchg" to PctChg and "pfluct" to PctFluct.
     */
    private static AppSettingKey toSortField(String keyName) {
        AppSettingKey key = null;
        if (StringUtils.isNullOrEmpty(keyName)) {
            key = AppSettingKey.None;
        } else {
            switch (keyName.toUpperCase(Locale.US)) {
                case  "VALUE": { key = AppSettingKey.Value; break; }
                case "VOLUME": { key = AppSettingKey.Volume; break; }
                case "RELVOL": { key = AppSettingKey.RelVol; break; }
                case "NETCHG": { key = AppSettingKey.NetChg; break; }
                case  "PCHG": { key = AppSettingKey.PctChg; break; }
                case "PFLUCT": { key = AppSettingKey.PctFluct; break; }
            }
        }
        return key;
    }

}
