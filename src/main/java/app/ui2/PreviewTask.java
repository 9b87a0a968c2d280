package app.ui2;

import android.widget.TextView;

import app.stocksearch.TitlePreviewBuilder;

/**
 * Shows a search result row on the UI thread: the code, the market label and the highlighted
 * English and local names that TitlePreviewBuilder.showPreview built. A label the row layout
 * lacks is skipped.
 */
public final class PreviewTask implements Runnable {
    public final TitlePreviewBuilder owner;
    public final String symbol;
    public final String market;
    public final CharSequence nameEn;
    public final CharSequence nameLocal;
    // 1 is the only kind TitlePreviewBuilder posts

    public PreviewTask(TitlePreviewBuilder owner, String symbol, String market, CharSequence nameEn, CharSequence nameLocal, int kind) {
        this.owner = owner;
        this.symbol = symbol;
        this.market = market;
        this.nameEn = nameEn;
        this.nameLocal = nameLocal;
    }

    @Override
    public final void run() {
        // views e, f, g and h are the symbol, English name, local name and market labels
        // (PortfolioListAdapter binds them from stock_search_row_ctrl).
        TextView symbolLabel = (TextView) owner.views.e;
        if (symbolLabel != null) {
            symbolLabel.setText(symbol);
        }
        // Passed as CharSequence, so setText keeps the highlight spans of the names.
        TextView nameEnLabel = (TextView) owner.views.f;
        if (nameEnLabel != null) {
            nameEnLabel.setText(nameEn);
        }
        TextView nameLocalLabel = (TextView) owner.views.g;
        if (nameLocalLabel != null) {
            nameLocalLabel.setText(nameLocal);
        }
        TextView marketLabel = (TextView) owner.views.h;
        if (marketLabel != null) {
            // Each label is set on its own, so a missing label does not stop the others.
            marketLabel.setText(market);
        }
    }
}
