/*
 * Models a tradable security keyed by its symbol, with localized long and short names, a formatted
 * search key, a position and an exchange type. Names arrive through addName, addNameAndShortName
 * or merge, which dispatch an AppSettingKey to listeners. matchInLanguage picks a name for a
 * language and delegates to findMatch, which finds the search term case-insensitively and returns
 * its span as a ParseResult. A result with both positions at Integer.MIN_VALUE stands for no
 * match.
 */
package app.model2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.Exchange;

import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.lang.Language;

import app.locale.LocalizedText;

import search.ParseResult;

import app.text.StringUtils;

/** Represents a security. */
public final class Security
extends ListenerRegistry {

    public final String symbol;

    public final LocalizedText shortNames = new LocalizedText();

    /** Formatted symbol. */
    public String searchKey = null;

    /** 0 means no position. */
    public int position = 0;

    public LocalizedText names = new LocalizedText();

    public Exchange type = Exchange.None;

    /** Sort order (Short.MIN_VALUE = unset). */
    public short sortOrder = Short.MIN_VALUE;

    // Public

    public Security(final String symbol)
    {
        // rule 1. a valid symbol
        this.symbol = (StringUtils.isNullOrEmpty(symbol)) ? "" : symbol;
        // searchKey is null for a null or empty symbol; otherwise the symbol is formatted together
        // with the exchange derived from it.
        this.searchKey = (StringUtils.isNullOrEmpty(symbol)
                ? null
                : ValueFormatter.formatStockCode(
                        symbol,
                        MarketUtils.getExchange(symbol),
                        false)
                );
    }

    @Override
    public final Object clone() {
        // a shallow copy
        final Security result = (Security) super.clone();
        result.names = (LocalizedText) names.clone();
        return result;
    }

    @Override
    public final boolean equals(final Object item) {
        return (item != null && (item instanceof Security)
        && ((Security) item).symbol != null
        && ((Security) item).symbol.equals(symbol));
    }

    @Override
    public final int hashCode() {
        return symbol.hashCode();
    }

    public final void addName(final Language lang, final String value) {
        if (lang != Language.None && value != null) {
            names.put(lang, value);
            dispatch(AppSettingKey.LongName);
        }
    }

    /**
     * @param lang the language
     * @param value long name
     * @param altName alternative short name
     */
    public final void addNameAndShortName(final Language lang, final String value, final String altName) {
        if (lang != Language.None && value != null) {
            names.put(lang, value);
            // altName is stored as given, even when null.
            shortNames.put(lang, altName);
            dispatch(AppSettingKey.LongName);
        }
    }

    public final ParseResult findMatch(final String matchIn, final String matchedItem) {
        int startFrom;
        // Both strings are lower-cased before indexOf. Example: matchIn "Alpha Beta" and
        // matchedItem "BETA" give startFrom 6 and an end of 6 + 4 = 10.
        if (!StringUtils.isNullOrEmpty(matchIn)
                && !StringUtils.isNullOrEmpty(matchedItem)
                && (((startFrom = matchIn.toLowerCase().indexOf(matchedItem.toLowerCase())) > -1)
                && startFrom < matchIn.length())
                ) {
            return new ParseResult(startFrom, matchedItem.length() + startFrom, this);
        }
        return null;
    }

    /**
     * Compares search term against translation.
     * @param lang <code>Language</code>
     * @param searchTerm the search term
     * @return an instance of ParseResult.
     */
    public final ParseResult matchInLanguage(final Language lang, final String searchTerm) {
        ParseResult result = null;
        if (lang != Language.None) {
            final String translation = names.getText(lang, Language.English);
            final String altTranslation = shortNames.getText(lang, Language.English);
            // A non-empty short name is searched in preference to the long name; both lookups pass
            // English as the second language.
            result = findMatch((!StringUtils.isNullOrEmpty(altTranslation) ? altTranslation : translation), searchTerm);
        }
        // set Invalid parse result if nothing matched
        if (result == null) {
            // No language or no hit yields a result with both positions at Integer.MIN_VALUE,
            // never null.
            result = new ParseResult(Integer.MIN_VALUE, Integer.MIN_VALUE, this);
        }
        return result;
    }

    /**
     * Unlike Provider, merge does not require matching symbols: names, short names and a non-zero,
     * differing position are taken from any non-null security.
     */
    public final void merge(final Security security) {
        if (security == null) {
            return;
        }
        if (security.names.hasText()) {
            names.merge(security.names);
        }
        if (security.shortNames.hasText()) {
            shortNames.merge(security.shortNames);
        }
        if (security.position != 0 && this.position != security.position) {
            this.position = security.position;
            dispatch(AppSettingKey.Pos);
        }
        // notify symbol listeners when the symbols match
        final String otherSymbol = (security.symbol == null ? "" : security.symbol);
        // Example: a merged security with a null symbol counts as "", so it triggers Symbol only
        // for an instance built from a null or empty symbol.
        if (symbol == null || otherSymbol.equals(symbol)) {
            dispatch(AppSettingKey.Symbol);
        }
    }
}
