/*
 * Builds group and index entries from a configuration XML stream as the XmlDataParser callbacks
 * arrive. A Group or Index start tag opens a scratch ValueRecord in currentGroup, and text
 * callbacks fill in its localized names and settings. The matching end tag copies those values
 * into a new record named by the Ric text and appends it to groupList or indexList. The lang field
 * carries the language of the enclosing Lang element between callbacks, and ric is cleared after
 * each entry. The Config end tag sets parsed.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.text.StringUtils;
import app.enums.AppSettingKey;
import app.locale.LocalizedText;
import market.ValueRecord;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.lang.Language;

/**
 * groupList and indexList are never created here; whoever uses the handler must assign both before
 * parsing, because each closed entry is appended to one of them.
 */
public final class GroupIndexHandler extends XmlDataParser {
    public ValueRecord   currentGroup;
    public Language      lang;
    /**
     * Ric text of the entry being read. If it is empty when the entry closes, an Index is dropped
     * and a Group gets a name built from its code.
     */
    public String        ric;
    /**
     * DefaultRic is only recorded while an entry is open, because onTextValue ignores every tag
     * when currentGroup is null.
     */
    public String        defaultRic;
    public ArrayList     groupList;
    public ArrayList     indexList;

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        // Only Group and Index replace currentGroup; other start tags, Lang included, leave the
        // entry being read in place so nested text still reaches it.
        ValueRecord group = null;
        switch (name) {
            case  "Lang": { this.lang  = toLanguage(XmlDataParser.getMapStringOrDefault("ID", null, attributes)); break; }
            case "Group": { group      = new ValueRecord("GROUP"); break;  }
            case "Index": { group      = new ValueRecord("INDEX"); break; }
        }
        if (group != null) {
            this.currentGroup = group;
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        // Text outside an open entry is dropped, including Ric and DefaultRic. Each setting below
        // is written and dispatched only when the parsed value differs, so repeated identical tags
        // fire no extra notifications.
        if ((value != null) && (this.currentGroup != null)) {
            switch (name) {
                case    "Lang": { Language language = this.lang;
                                if (language != Language.None) {
                                    ValueRecord group = this.currentGroup;
                                    group.attributes.put(language, value);
                                    group.dispatch(AppSettingKey.Name);
                                }
                                break; }
                case     "Udrly": { ValueRecord group = this.currentGroup;
                                String label = group.label;
                                if ((label == null) || !label.equals(value)) {
                                    group.label = value;
                                    group.dispatch(AppSettingKey.UdrlySymbol);
                                }
                                break; }
                // Unparseable ids fall back to 0, e.g. text "abc" stores code 0 and dispatches
                // GroupID unless code was already 0.
                case     "GroupID": { short     code = Conversions.parseShortOrDefault(value, (short)0);
                                ValueRecord group = this.currentGroup;
                                if (group.code != code) {
                                    group.code = code;
                                    group.dispatch(AppSettingKey.GroupID);
                                }
                                break; }
                case        "Page": { long         page = Conversions.parseLong(value);
                                ValueRecord group = this.currentGroup;
                                if (group.timestamp != page) {
                                    group.timestamp = page;
                                    group.dispatch(AppSettingKey.PageNo);
                                }
                                break; }
                // ShowBSBar maps to enabled and ShowWarrant to hidden; unparseable text counts as
                // false.
                case  "ShowBSBar": { boolean      enabled = Conversions.parseBooleanOrDefault(value, false);
                                ValueRecord group = this.currentGroup;
                                if (group.enabled != enabled) {
                                    group.enabled = enabled;
                                    group.dispatch(AppSettingKey.ShowBSBar);
                                }
                                break; }
                case "ShowWarrant": { boolean     hidden = Conversions.parseBooleanOrDefault(value, false);
                                ValueRecord group  = this.currentGroup;
                                if (group.hidden != hidden) {
                                    group.hidden = hidden;
                                    group.dispatch(AppSettingKey.ShowWarrant);
                                }
                                break; }
                case         "Ric": { this.ric = value; break; }
                case   "DefaultRic": { this.defaultRic = value; break; }
            }
        }
    }

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case    "Lang": { this.lang = Language.None; break; }
            case   "Group":
            case   "Index": {
                boolean isGroup = name.equals("Group");
                // A Group with no Ric is named from its code, e.g. code 7 gives "GROUP-7"; an
                // Index without Ric gets no name and is skipped below.
                if (StringUtils.isNullOrEmpty(this.ric) && isGroup) {
                    // Locale.US keeps the digits ASCII whatever the default locale.
                    this.ric = String.format(Locale.US, "GROUP-%d", this.currentGroup.code);
                }

                if (!StringUtils.isNullOrEmpty(this.ric)) {
                    ValueRecord group = this.currentGroup;
                    if (group != null) {
                        ValueRecord newValue = new ValueRecord(this.ric);

                        // Carry the values read for this entry over to the record named by its Ric
                        if (group.attributes.hasText()) {
                            LocalizedText text = group.attributes;
                            if (text != null) {
                                newValue.attributes.copyFrom(text);
                            } else {
                                newValue.attributes.clear();
                            }
                            newValue.dispatch(AppSettingKey.Name);
                        }
                        long page = group.timestamp;
                        // Long.MIN_VALUE and Short.MIN_VALUE act as unset markers, so such page or
                        // code values are not copied; enabled and hidden have no marker and are
                        // always compared.
                        if (page != Long.MIN_VALUE && newValue.timestamp != page) {
                            newValue.timestamp = page;
                            newValue.dispatch(AppSettingKey.PageNo);
                        }
                        short code = group.code;
                        if (code != Short.MIN_VALUE && newValue.code != code) {
                            newValue.code = code;
                            newValue.dispatch(AppSettingKey.GroupID);
                        }
                        String label = group.label;
                        if (label != null) {
                            String current = newValue.label;
                            if (current == null || !current.equals(label)) {
                                newValue.label = label;
                                newValue.dispatch(AppSettingKey.UdrlySymbol);
                            }
                        }
                        boolean enabled = group.enabled;
                        if (newValue.enabled != enabled) {
                            newValue.enabled = enabled;
                            newValue.dispatch(AppSettingKey.ShowBSBar);
                        }
                        boolean hidden = group.hidden;
                        if (newValue.hidden != hidden) {
                            newValue.hidden = hidden;
                            newValue.dispatch(AppSettingKey.ShowWarrant);
                        }

                        (isGroup ? groupList : indexList).add(newValue);
                    }
                }
                // Reset after every Group or Index close, whether or not a record was added, so
                // the next entry starts without a leftover Ric.
                this.ric          = null;
                this.currentGroup = null;
                break;
            }
            case "Config": {
                this.parsed = true;
                break;
            }
        }
    }

    private static Language toLanguage(String value) {
        Language result = Language.None;
        if (!StringUtils.isNullOrEmpty(value)) {
            // Matching is case-insensitive through a US-locale upper-casing, e.g. "zh-hk" gives
            // TraditionalChinese. A null, empty or unknown id gives None, which makes Lang text be
            // ignored.
            switch (value.toUpperCase(Locale.US)) {
                case    "EN": result = Language.English; break;
                case "ZH-CN": result = Language.SimplifiedChinese; break;
                case "ZH-HK": result = Language.TraditionalChinese; break;
            }
        }
        return result;
    }
}
