package app.portfolio.derivatives;

import android.widget.TextView;

/**
 * Holds the labels of one trade book row (OrderRowViewHolder); any of them may be null.
 */
public final class TradeRowViews {
    /**
     * Any label the row layout lacks stays null, so callers check each one before setting text.
     */
    public TextView exchangeLabel;
    public TextView symbolLabel;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView qtyLabel;
    public TextView timeLabel;
    public TextView dateLabel;
}
