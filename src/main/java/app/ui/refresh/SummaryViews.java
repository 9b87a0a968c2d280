package app.ui.refresh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of an options summary row (app.options.SummaryRowHolder / SummaryRowHolderAlt): the last,
 * ask, bid, turnover, position and open-interest labels and the two panels that hold them. Fields
 * missing from the inflated row stay null.
 */
public final class SummaryViews {
    /**
     * Every field starts null, so check each one before setting text or visibility.
     */
    public TextView last;
    public TextView ask;
    public TextView bid;
    public TextView turnover;
    public TextView position;
    public TextView openInterest;
    public RelativeLayout panelLeft;
    public RelativeLayout panelRight;
    // Row and column containers that OptionsFragment.bindSectionHeader sizes to thirds (no holder
    // assigns them yet)
    public View container;
    /**
     * Thirds of the container's width, so all three columns must be bound together.
     */
    public View leftColumn;
    public View middleColumn;
    public View rightColumn;
}
