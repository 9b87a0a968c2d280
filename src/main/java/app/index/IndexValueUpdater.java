/*
 * Carries the nominal, change and percent-change texts that IndexItemView.updateField has already
 * formatted, and writes them into that row's three cells when run on the UI thread. The nominal
 * cell is styled by prevClose with StylePrevUpDown. Both change cells are styled by changeValue
 * with StyleUpDown.
 */
package app.index;

import app.portfolio.derivatives.IndexItemViews;
import app.util.CellStyle;

public final class IndexValueUpdater
    implements Runnable
{

    @Override
    public final void run()
    {
        // The views are read when the task runs, not when it is built, so it picks up cells
        // created in between.
        IndexItemViews indexitemviews = owner.views;
        owner.postMessageFull(indexitemviews.nominalView, nominalText, CellStyle.StylePrevUpDown, prevClose, true);
        owner.postMessageFull(indexitemviews.changeView, changeText, CellStyle.StyleUpDown, changeValue, false);
        owner.postMessageFull(indexitemviews.pctChangeView, pctText, CellStyle.StyleUpDown, changeValue, false);
    }

    public final IndexItemView owner;
    public final String nominalText;
    /**
     * IndexItemView fills this field from the quote's nominalPrevChg.
     */
    public final Double prevClose;
    public final String changeText;
    public final Double changeValue;
    public final String pctText;

    public IndexValueUpdater(IndexItemView owner, String nominalText, Double prevClose, String changeText, Double changeValue, 
            String pctText)
    {
        this.owner = owner;
        this.nominalText = nominalText;
        this.prevClose = prevClose;
        this.changeText = changeText;
        this.changeValue = changeValue;
        this.pctText = pctText;
    }
}
