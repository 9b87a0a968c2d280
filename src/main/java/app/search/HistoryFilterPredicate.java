package app.search;

import app.model2.Security;
import app.enums.Exchange;
import app.lang.Language;
import app.text.StringUtils;
import search.ParseResult;
import app.util.Filter2;
import app.util.MarketUtils;

import java.util.ArrayList;

/**
 * Filters search candidates for SymbolSearchFragment. An item passes only if it is a Security that
 * satisfies the strict sort-order rule, lies in the selected exchange group, matches the query,
 * and is not already in history. All the inputs except the market are fixed when the predicate is
 * constructed; the market is read from the controller on each test.
 */
public final class HistoryFilterPredicate implements Filter2 {

    @Override
    public final boolean test(Object item)
    {
        boolean result = false;
        SymbolSearchFragment controller = owner;
        if (item != null && (item instanceof Security))
        {
            Security security = (Security) item;
            boolean found;
            // With strictMatch on, only securities whose sortOrder equals 8 can pass.
            if (strictMatch && security.sortOrder != 8)
            {
                found = false;
            } else
            if (controller.selectedMarket != Exchange.None &&
                    !MarketUtils.isSameExchangeGroup(security.type, controller.selectedMarket))
            {
                found = false;
            } else
            {
                found = true;
                // An empty query accepts every security that got this far.
                if (!StringUtils.isEmpty(query))
                {
                    ParseResult key = security.findMatch(security.searchKey, query);
                    // A match must span at least one character, e.g. start 3 and end 3 is
                    // rejected. Hits in the three languages below are OR-ed in, so a match in any
                    // one of them counts.
                    found = key != null && key.isFound() && key.end - key.start > 0;

                    ArrayList languages = new ArrayList();
                    languages.add(Language.English);
                    languages.add(Language.TraditionalChinese);
                    languages.add(Language.SimplifiedChinese);

                    for (Language language : (ArrayList<Language>) languages)
                    {
                        ParseResult match = security.matchInLanguage(language, query);
                        found |= match.isFound() && match.end - match.start > 0;
                    }
                }
            }
            // matches already in the history list are left out
            if (!found || !history.contains(security))
            {
                result = found;
            }
        }
        // Null, non-Security items and found items already in history all return false.
        return result;
    }

    public final SymbolSearchFragment owner;
    public final boolean strictMatch;
    public final String query;
    public final ArrayList history;

    public HistoryFilterPredicate(SymbolSearchFragment owner, boolean strictMatch, String query, ArrayList history)
    {
        this.owner = owner;
        this.strictMatch = strictMatch;
        this.query = query;
        this.history = history;
    }
}
