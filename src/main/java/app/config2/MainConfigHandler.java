/*
 * Turns the callbacks of an XML parse into one of five result objects, picked by the integer mode
 * fixed at construction. Mode 0 collects language-tagged text into a LocalizedText. Mode 1 fills a
 * Candle from numeric "fid" values. Mode 2 builds a list of Memo entries. Mode 3 fills one
 * LoginSettings, and every other mode builds a list of WatchlistItem. Within each mode,
 * onStartElement reads attributes into the scratch or pending slots, onTextValue writes text into
 * the object being built, and onEndElement commits or clears that state and sets parsed when a
 * closing tag is reached.
 */
package app.config2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.layout.DateUtils;
import app.locale.LocalizedText;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.model2.LoginSettings;
import app.model3.Candle;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.order.Memo;
import app.text.StringUtils;
import app.watchlist.WatchlistItem;

public final class MainConfigHandler extends XmlDataParser {
    // Selects which XML document layout this handler parses; fixed by the constructor.
    public final int mode;
    /**
     * Holds state for the current element: the language id in mode 0, the Memo being built in mode
     * 2, the LoginPassword text in mode 3, and in the default mode the attribute key for the next
     * Banner or CompanyName text.
     */
    public Object scratch;
    /**
     * Holds the result: a LocalizedText in mode 0, a Candle in mode 1, an ArrayList of Memo or
     * WatchlistItem, or a LoginSettings in mode 3.
     */
    public Object target;
    /**
     * Holds the element text in mode 0, the current fid name in mode 1, the current Language in
     * mode 2, the constructor string in mode 3, and the WatchlistItem under construction in the
     * default mode.
     */
    public Object pending;

    /**
     * Selects mode 1, and target stays null until the first "sample" element with a usable date
     * creates a Candle.
     */
    public MainConfigHandler() {
        super();
        this.mode = 1;
        this.scratch = "MM/dd/yyyy";
        this.target = null;
        this.pending = null;
        this.dateFormatIndex = 0;
    }

    /**
     * Selects mode 3, and the string waits in pending until a "UserPref" start element passes it
     * to the LoginSettings constructor.
     */
    public MainConfigHandler(String format) {
        super();
        this.mode = 3;
        this.target = null;
        this.scratch = null;
        this.pending = format;
    }

    /**
     * Modes 2 and 4 start with an empty list, while any other value gets a LocalizedText, which is
     * the shape mode 0 writes into.
     */
    public MainConfigHandler(int mode) {
        super();
        this.mode = mode;
        switch (mode) {
            case 2:
                this.target = new ArrayList();
                this.scratch = null;
                this.pending = Language.None;
                break;
            case 4:
                this.target = new ArrayList();
                this.scratch = null;
                this.pending = null;
                break;
            default:
                this.target = new LocalizedText();
                this.scratch = null;
                this.pending = null;
                break;
        }
    }

    /**
     * Captures attributes before the element's text arrives, so onTextValue knows where to put
     * that text.
     */
    @Override
    public final void onStartElement(String tag, HashMap attrs) {
        switch (this.mode) {
            case 0:
                if (tag.equals("language")) {
                    this.scratch = getMapStringOrDefault("id", null, attrs);
                    break;
                }
                break;
            case 1:
                switch (tag) {
                    case "sample":
                        // If the date is empty, target keeps whatever it held before.
                        Date date = getMapDate("date", "MM/dd/yyyy", attrs);
                        if (!DateUtils.isEmpty(date)) {
                            // Each dated sample replaces target, so only the most recent Candle
                            // remains once parsing ends.
                            this.target = new Candle(date);
                            break;
                        }
                        break;
                    case "fid":
                        this.pending = getMapStringOrDefault("id", null, attrs);
                        break;
                    case "ts1":
                        String status = getMapStringOrDefault("status", null, attrs);
                        // The status is upper-cased with the US locale, so "ok" or "Ok" also marks
                        // the parse as done.
                        if (!StringUtils.isEmpty(status) && status.toUpperCase(Locale.US).equals("OK")) {
                            this.parsed = true;
                            break;
                        }
                        break;
                }
                break;
            case 2:
                switch (tag) {
                    case "Lang":
                        // An ID other than EN, CN or TW leaves the language as None, and
                        // onTextValue then drops that Lang element's text.
                        String id = getMapStringOrDefault("ID", null, attrs);
                        Language lang = Language.None;
                        if (!StringUtils.isEmpty(id)) {
                            switch (id.toUpperCase(Locale.US)) {
                                case "EN":
                                    lang = Language.English;
                                    break;
                                case "CN":
                                    lang = Language.SimplifiedChinese;
                                    break;
                                case "TW":
                                    lang = Language.TraditionalChinese;
                                    break;
                            }
                        }
                        this.pending = lang;
                        break;
                    case "Function":
                        // The name starts as null, so the first Url text inside this Function is
                        // accepted.
                        Memo m = new Memo();
                        m.name = null;
                        m.text = new LocalizedText();
                        this.scratch = m;
                        break;
                }
                break;
            case 3:
                // Nothing is created when pending is null or empty, so target stays null and the
                // closing UserPref leaves parsed false.
                if (tag.equals("UserPref") && !StringUtils.isEmpty((String) this.pending)) {
                    this.target = new LoginSettings((String) this.pending);
                    break;
                }
                break;
            default:
                switch (tag) {
                    case "Broker":
                        String h = getMapStringOrDefault("id", null, attrs);
                        String value = getMapValue("id", attrs);
                        // When the value is empty the item counts as included; otherwise only "Y"
                        // counts, after trimming and ignoring case, so " y " gives true and "N"
                        // gives false.
                        boolean isOn2 = true;
                        if (!StringUtils.isEmpty(value)) {
                            isOn2 = value.trim().equalsIgnoreCase("Y");
                        }
                        // Without a non-empty id no item is created, and pending keeps its current
                        // value.
                        if (!StringUtils.isEmpty(h)) {
                            this.pending = new WatchlistItem(h);
                            ((WatchlistItem) this.pending).included = isOn2;
                            break;
                        }
                        break;
                    case "Banner":
                    case "CompanyName":
                        // The id attribute becomes the map key for the text that follows in this
                        // element.
                        this.scratch = getMapStringOrDefault("id", null, attrs);
                        break;
                }
        }
    }

    /**
     * Routes element text into the object that the current mode is building, after any attribute
     * work done by onStartElement.
     */
    @Override
    public final void onTextValue(String tag, String value) {
        switch (this.mode) {
            case 0:
                if (tag.equals("language")) {
                    this.pending = value;
                    break;
                }
                break;
            case 1:
                // A Candle must already be in target, which means a sample element has to come
                // before any fid values.
                if (this.target != null && value != null) {
                    switch (tag) {
                        case "fid":
                            if (!StringUtils.isEmpty((String) this.pending)) {
                                // Text that cannot be parsed becomes NaN, and the field named by
                                // the fid id picks the setter, so id "HIGH" with text "12.5" calls
                                // setRawHigh(12.5); other names are ignored.
                                double d = Conversions.parseDoubleOrDefault(value, Double.NaN, false);
                                switch ((String) this.pending) {
                                    case "OPEN":
                                        ((Candle) this.target).setRawOpen(d);
                                        break;
                                    case "HIGH":
                                        ((Candle) this.target).setRawHigh(d);
                                        break;
                                    case "LOW":
                                        ((Candle) this.target).setRawLow(d);
                                        break;
                                    case "CLOSE":
                                        ((Candle) this.target).setRawClose(d);
                                        break;
                                    case "VOLUME":
                                        ((Candle) this.target).setVolume(d);
                                        break;
                                }
                            }
                            break;
                    }
                }
                break;
            case 2:
                Memo memo = (Memo) this.scratch;
                if (value != null && memo != null) {
                    switch (tag) {
                        case "Url":
                            // A Url is taken only when no name is set yet or it matches the
                            // current one ignoring case, so a second, different Url in the same
                            // Function is ignored.
                            if (memo.name == null || memo.name.equalsIgnoreCase(value)) {
                                memo.name = value;
                                memo.dispatch(AppSettingKey.Url);
                            }
                            break;
                        case "Lang":
                            Language lang = (Language) this.pending;
                            Language language = Language.None;
                            // Text is stored only inside a Lang element with a recognised ID,
                            // because the closing Lang tag resets pending to None.
                            if (lang != language) {
                                memo.text.put(lang, value);
                                memo.dispatch(AppSettingKey.Name);
                            }
                            break;
                    }
                }
                break;
            case 3:
                LoginSettings loginSettings = (LoginSettings) this.target;
                // Empty values are skipped, so any value LoginSettings already holds stays in
                // place.
                if (loginSettings != null && !StringUtils.isEmpty(value)) {
                    switch (tag) {
                        case "Token":
                            loginSettings.token = value;
                            break;
                        case "ShowDataUsage":
                            // These flags are true only for the exact text "1", so "true" or "01"
                            // gives false.
                            loginSettings.showDataUsage = value.equals("1");
                            break;
                        case "Theme":
                            loginSettings.theme = (CardColor) Conversions.parseEnum(CardColor.class, value, null);
                            break;
                        case "DelayUsed":
                            // A DelayUsed value that cannot be parsed is stored as
                            // Integer.MIN_VALUE, while the create-time fields fall back to 0.
                            loginSettings.delayUsed = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false);
                            break;
                        case "RememberPassword":
                            loginSettings.rememberPassword = value.equals("1");
                            break;
                        case "RememberLoginID":
                            loginSettings.rememberLoginId = value.equals("1");
                            break;
                        case "LoginPassword":
                            // The password text goes into scratch and is never written onto the
                            // LoginSettings.
                            this.scratch = value;
                            break;
                        case "Language":
                            loginSettings.language = (Language) Conversions.parseEnum(Language.class, value, null);
                            break;
                        case "StockOptsToken":
                            loginSettings.stockOptsToken = value;
                            break;
                        case "StockOptsTokenCreateTime":
                            loginSettings.stockOptsTokenCreateTime = Conversions.parseIntOrDefault(0, value, false);
                            break;
                        case "StockOptsTokenDeviceID":
                            loginSettings.stockOptsTokenDeviceId = value;
                            break;
                        case "FuturesToken":
                            loginSettings.futuresToken = value;
                            break;
                        case "FuturesTokenCreateTime":
                            loginSettings.futuresTokenCreateTime = Conversions.parseIntOrDefault(0, value, false);
                            break;
                        case "FuturesTokenDeviceID":
                            loginSettings.futuresTokenDeviceId = value;
                            break;
                        case "ShowAgreement":
                            loginSettings.showAgreement = value.equals("1");
                            break;
                        case "OrderType":
                            loginSettings.orderType = value;
                            break;
                    }
                }
                break;
            default:
                // Text is used only while a WatchlistItem is open, that is, between a Broker start
                // element with an id and its end element.
                if (this.pending != null && value != null) {
                    switch (tag) {
                        case "Banner":
                            if (!StringUtils.isEmpty((String) this.scratch)) {
                                ((WatchlistItem) this.pending).extraAttributes.put((String) this.scratch, value);
                                break;
                            }
                            break;
                        case "Icon":
                            ((WatchlistItem) this.pending).extra = value;
                            break;
                        case "CompanyName":
                            if (!StringUtils.isEmpty((String) this.scratch)) {
                                ((WatchlistItem) this.pending).attributes.put((String) this.scratch, value);
                            }
                            break;
                        case "G2SFURL":
                            ((WatchlistItem) this.pending).subtitle = value;
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Commits the objects built for an element and clears the per-element slots, so values do not
     * leak into the next sibling.
     */
    @Override
    public final void onEndElement(String tag) {
        switch (this.mode) {
            case 0:
                switch (tag) {
                    case "language":
                        Language language = Language.None;
                        String value = (String) this.scratch;
                        if (!StringUtils.isEmpty(value)) {
                            // The id is lower-cased before it is matched, and the text is stored
                            // only when both the language and the text are known; both slots are
                            // then cleared.
                            switch (value.toLowerCase()) {
                                case "cn":
                                    language = Language.SimplifiedChinese;
                                    break;
                                case "en":
                                    language = Language.English;
                                    break;
                                case "tw":
                                    language = Language.TraditionalChinese;
                                    break;
                            }
                        }
                        if (language != Language.None && !StringUtils.isEmpty((String) this.pending)) {
                            ((LocalizedText) this.target).put(language, (String) this.pending);
                        }
                        this.pending = null;
                        this.scratch = null;
                        break;
                    case "disclaimer":
                        this.parsed = true;
                        break;
                }
                break;
            case 1:
                if (tag.equals("fid")) {
                    // Clearing the field name keeps later text outside a fid element from reaching
                    // a Candle setter.
                    this.pending = null;
                    break;
                }
                break;
            case 2:
                switch (tag) {
                    case "Lang":
                        this.pending = Language.None;
                        break;
                    case "Function":
                        Memo memo = (Memo) this.scratch;
                        if (memo != null) {
                            ((ArrayList) this.target).add(memo);
                            this.scratch = null;
                            break;
                        }
                        break;
                    case "TradeFuncEx":
                        this.parsed = true;
                        break;
                }
                break;
            case 3:
                if (tag.equals("UserPref")) {
                    // The parse counts as complete only if a LoginSettings was actually created at
                    // the start tag.
                    this.parsed = this.target != null;
                    break;
                }
                break;
            default:
                switch (tag) {
                    case "Broker":
                        WatchlistItem item = (WatchlistItem) this.pending;
                        if (item != null) {
                            ((ArrayList) this.target).add(item);
                            this.pending = null;
                            break;
                        }
                        break;
                    case "BrokerList":
                        this.parsed = true;
                        break;
                    case "Banner":
                    case "CompanyName":
                        // Clearing the key stops one element's id from being reused as the key for
                        // a later element's text.
                        this.scratch = null;
                        break;
                }
        }
    }
}
