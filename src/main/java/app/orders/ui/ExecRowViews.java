package app.orders.ui;

import android.widget.TextView;

// Label views of one execution row.
public final class ExecRowViews {
    /**
     * Each field may be null when the inflated layout lacks that label id; every user null-checks
     * it.
     */
    public TextView matchId;
    public TextView qty;
    public TextView price;
    public TextView brokerId;
    public TextView date;
    public TextView time;
}
