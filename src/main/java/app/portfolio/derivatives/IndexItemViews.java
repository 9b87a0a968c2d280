package app.portfolio.derivatives;

import android.widget.TextView;

/**
 * Holds the text views of one index item (IndexItemView); any of them may be null.
 */
public final class IndexItemViews {
    /**
     * A layout without one of these cells leaves its field null, so each field is checked before
     * it is written.
     */
    public TextView longNameView;
    public TextView tradeDateView;
    public TextView nominalView;
    public TextView valueView;
    public TextView fundFlowView;
    public TextView changeView;
    public TextView pctChangeView;
}
