package app.lang;

/**
 * The display languages. The order is fixed: request and label code switches on ordinal(),
 * 0 English, 1 traditional Chinese, 2 simplified Chinese, 3 Thai, 4 Vietnamese, 5 Bahasa,
 * 6 Japanese, 7 Korean, 8 French, 9 Spanish. None, for "no language chosen", has no label and
 * comes last.
 */
public enum Language {
    English,
    TraditionalChinese,
    SimplifiedChinese,
    Thai,
    Vietnamese,
    Bahasa,
    Japanese,
    Korean,
    French,
    Spanish,
    /**
     * New languages go before None, so the ordinals 0 to 9 keep their meaning and None stays last.
     */
    None
}
