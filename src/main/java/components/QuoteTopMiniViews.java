package components;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a UCQuoteTopMiniView, found in its inflated layout.
 */
public final class QuoteTopMiniViews {
    /**
     * Each field stays null until it is set from the inflated layout.
     */
    public TextView lblExchg;
    public TextView lblName;
    public TextView lblNetChg;
    public TextView lblNominal;
    public TextView lblPctChg;
    public TextView lblSymbol;
    public RelativeLayout viewLower;
    public RelativeLayout viewUpper;
}
