/*
 * Holds the caption and value labels of one table row.
 */
package app.fund.ui;

import android.widget.TextView;

public final class CaptionValueViews {
    public TextView caption;
    public TextView value;

    public CaptionValueViews() {
    }
}
