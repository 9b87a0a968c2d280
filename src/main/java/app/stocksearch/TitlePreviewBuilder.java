/*
 * Builds a two-name title preview for a security, an English name and a Chinese one, with text
 * matching searchText highlighted in red. Both names go to a PreviewTask along with the normalised
 * symbol and a market label. Callers set activity, item, language and searchText before
 * showPreview. views holds the slots that ThemeApplier recolours.
 */
package app.stocksearch;

import android.app.Activity;
import android.support.v4.media.EightViewSlots;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.caldalio.PortfolioListAdapter;
import app.enums.Exchange;
import app.lang.Language;
import search.ParseResult;
import app.math.Conversions;
import app.math.EscapeTable;
import app.model2.Security;
import app.text.StringUtils;
import app.ui2.PreviewTask;
import app.util.MarketUtils;
import app.util.ValueFormatter;

public final class TitlePreviewBuilder {

    public final EightViewSlots views;
    public Activity activity;
    public Security item;
    public Language language;
    public int index;
    public String searchText;
    public PortfolioListAdapter adapter;

    public TitlePreviewBuilder() {
        this.views = new EightViewSlots(0);
        this.activity = null;
        this.language = Language.English;
        this.item = null;
        this.index = 0xFFFFFFFF;
        this.searchText = null;
    }

    public final void showPreview() {

        // Without an activity no preview is built at all.
        if (this.activity == null)
            return;

        Security sec = this.item;
        if (sec == null)
        {
            // A null item is replaced by a Security built from null, so the name and symbol reads
            // below have an object to work on.
            sec = new Security(null);
        }

        Language lang = this.language;
        // Any language other than Simplified Chinese shows the Traditional Chinese name; English
        // is the second getText argument in both calls.
        Language effectiveLang = (lang == Language.SimplifiedChinese)
                ? lang
                : Language.TraditionalChinese;

        Language en = Language.English;
        SpannableString ssEn = new SpannableString(sec.names.getText(en, en));
        SpannableString ssCn = new SpannableString(sec.names.getText(effectiveLang, en));

        String search = this.searchText;
        if (!StringUtils.isBlank(search))
        {
            ParseResult rEn = sec.matchInLanguage(en, search);
            if (rEn.isFound())
            {
                // 0xFFFF0000 is opaque red, and flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
                // the highlight does not grow when text is inserted at its edges.
                ssEn.setSpan(new ForegroundColorSpan(0xFFFF0000), rEn.start, rEn.end, 33);
            }

            // The Chinese match uses the search text mapped through EscapeTable's character
            // tables. It is always made against the Traditional Chinese name, whichever Chinese
            // name is shown.
            String unconverted = Conversions.unescapeWithTable(
                    EscapeTable.fromChars, EscapeTable.toChars, search);
            ParseResult rCn = sec.matchInLanguage(Language.TraditionalChinese, unconverted);
            if (rCn.isFound())
            {
                ssCn.setSpan(new ForegroundColorSpan(0xFFFF0000), rCn.start, rCn.end, 33);
            }
        }

        String symbol = sec.symbol;
        Exchange exchange = MarketUtils.getExchange(symbol);
        // The symbol is normalised, and its exchange becomes a button label; both go to the task
        // with the two highlighted names.
        String normalized = MarketUtils.normalizeSymbol(symbol, 2);
        String label = ValueFormatter.getMarketButtonLabel(exchange, false);

        PreviewTask task = new PreviewTask(this, normalized, label, ssEn, ssCn, 1);
        Activity act = this.activity;
        MarketUtils.runOnActivity(task, act);
    }
}
