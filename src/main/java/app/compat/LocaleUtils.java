/*
 * Locale helpers: a pass-through to Locale.forLanguageTag, and a test of whether two locales write
 * their language the same way. isEquivalent returns early on an exact match, on different
 * languages, or when either side is a pseudo-locale, and otherwise compares scripts inferred
 * through ICU likely subtags.
 */
package app.compat;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class LocaleUtils {

    // Pseudo-locales en-XA and ar-XB are never treated as equivalent to another locale.
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale forLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }

    // Compares two locales to determine if their language is equivalent in written form.
    public static boolean isEquivalent(Locale locale, Locale other) {
        // An exact match returns true before the pseudo-locale checks, so en-XA is equivalent to
        // itself.
        if (locale.equals(other)) {
            return true;
        }

        if (!locale.getLanguage().equals(other.getLanguage())) {
            return false;
        }

        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(locale)) {
                return false;
            }
        }
        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(other)) {
                return false;
            }
        }

        String firstScriptFromLocale =
            ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();

        // With no inferable script the country decides: an empty country on locale matches any
        // country, otherwise both countries must match.
        if (firstScriptFromLocale.isEmpty()) {
            String countryFromLocale = locale.getCountry();

            return countryFromLocale.isEmpty() || countryFromLocale.equals(other.getCountry());
        }

        String firstScriptFromOther =
            ULocale.addLikelySubtags(ULocale.forLocale(other)).getScript();

        // For example, zh-TW and zh-CN infer Hant and Hans and so differ, while en-US and en-GB
        // both infer Latn and match.
        return firstScriptFromLocale.equals(firstScriptFromOther);
    }
}
