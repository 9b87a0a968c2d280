/*
 * Turns watchlist profile XML into SymbolListModel objects. Within a WLProfile element the ID text
 * and then the Type text supply the id and type, and the Type end creates the model, so Name and
 * Symbols must come after Type to reach it. The WLProfile end keeps the model only when its
 * symbolKey is valid and resets the per-profile state; parsed is set at the WLProfiles end when at
 * least one profile was kept. The profiles list is used but not created here, so it must be
 * assigned before parsing.
 */
package app.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.keys.CodedText;
import app.lang.Language;
import app.math.XmlDataParser;
import app.model3.SymbolListModel;

public final class WatchlistProfileHandler extends XmlDataParser {

    public ArrayList profiles;
    // properties
    public SymbolListModel currentProfile;
    public String profileId;
    /**
     * Type code from the Type text; reset to 1 at each WLProfile end.
     */
    public int profileType;
    public Language nameLanguage;
    /**
     * True only between a WLProfile start and end; text elsewhere is ignored.
     */
    public Boolean inWlProfile;

    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "WLProfiles":
                this.parsed = this.profiles.size() > 0;
                break;
            case "WLProfile":
                if (this.currentProfile != null) {
                    CodedText symbolKey = this.currentProfile.symbolKey;
                    if (symbolKey != null && symbolKey.isValid()) {
                        this.profiles.add(this.currentProfile);
                    }
                }
                this.currentProfile = null;
                this.profileId = null;
                // Back to 1, the same value an unrecognised Type text gives.
                this.profileType = 1;
                this.inWlProfile = Boolean.FALSE;
                break;
            case "Name":
                this.nameLanguage = Language.None;
                break;
            case "Type":
                // create model
                this.currentProfile = new SymbolListModel(this.profileId,
                    this.profileType);
                break;
        }
    }

    @Override
    public final void onStartElement(String name, HashMap attributes) {
        switch (name) {
            case "WLProfile":
                this.inWlProfile = Boolean.TRUE;
                break;
            case "Name":
                // used attributes:
                //      id: en, zh-Hant, zh-Hans
                String langId = (String) attributes.get("id");
                Language language = Language.None;
                if (langId != null && langId.length() != 0) {
                    switch (langId) {
                        case "en":
                            language = Language.English;
                            break;
                        case "zh-Hant":
                            language = Language.TraditionalChinese;
                            break;
                        case "zh-Hans":
                            language = Language.SimplifiedChinese;
                            break;
                    }
                }
                this.nameLanguage = language;
                break;
        }
    }

    @Override
    public final void onTextValue(String name, String value) {
        if (value == null) {
            return;
        }
        if (this.inWlProfile) {
            switch (name) {
                case "ID": // code
                    this.profileId = value;
                    break;
                case "Name": // name
                    Language language = this.nameLanguage;
                    if (this.currentProfile != null) {
                        CodedText symbolKey = this.currentProfile.symbolKey;
                        if (symbolKey != null && symbolKey.isValid()
                            && value.length() != 0
                            && language != Language.None) {
                            // Names are stored per language in undoStack; an empty name, an
                            // unknown language or an invalid symbolKey skips the store.
                            this.currentProfile.undoStack.put(language, value);
                        }
                    }
                    break;
                case "Symbols": // symbols
                    // An empty value adds nothing; "AAA,BBB" adds AAA then BBB through addSymbol.
                    String[] symbols = value.length() == 0 ? null : value.split(",");
                    if (symbols != null && symbols.length > 0) {
                        for (String symbol : symbols) {
                            this.currentProfile.addSymbol(symbol);
                        }
                    }
                    break;
                case "Type": // type
                    int type = 1;
                    if (value.length() != 0) {
                        // Matching ignores case: "index" gives 5, "Server" gives 4, and anything
                        // unlisted keeps the default 1.
                        switch (value.toUpperCase(Locale.US)) {
                            case "PREDEFINED":
                                type = 3;
                                break;
                            case "INDEX":
                                type = 5;
                                break;
                            case "FUTURES":
                                type = 6;
                                break;
                            case "SERVER":
                                type = 4;
                                break;
                        }
                    }
                    this.profileType = type;
                    break;
            }
        }
    }
}
