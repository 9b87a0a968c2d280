package app.index;

import app.portfolio.derivatives.IndexItemViews;
import app.util.CellStyle;

/**
 * Runnable that writes the nominal, change and percent change cells of one index row, so all three
 * appear in the same UI pass.
 */
public final class IndexValueUpdater
    implements Runnable
{

    @Override
    public final void run()
    {
        String s = nominalText;
        Double double1 = prevClose;
        String s1 = changeText;
        Double double2 = changeValue;
        String s2 = pctText;
        IndexItemView indexitemview = owner;
        IndexItemViews indexitemviews = indexitemview.views;
        // The nominal colour comes from the previous close, while change and percent change are
        // both coloured by the net change.
        indexitemview.postMessageFull(indexitemviews.nominalView, s, CellStyle.StylePrevUpDown, double1, true);
        indexitemview.postMessageFull(indexitemviews.changeView, s1, CellStyle.StyleUpDown, double2, false);
        indexitemview.postMessageFull(indexitemviews.pctChangeView, s2, CellStyle.StyleUpDown, double2, false);
    }

    public final IndexItemView owner;
    public final String nominalText;
    public final Double prevClose;
    public final String changeText;
    public final Double changeValue;
    public final String pctText;

    public IndexValueUpdater(IndexItemView indexitemview, String s, Double double1, String s1, Double double2, 
            String s2)
    {
        owner = indexitemview;
        nominalText = s;
        prevClose = double1;
        changeText = s1;
        changeValue = double2;
        pctText = s2;
    }
}
