/*
 * Holds a quote field cell's caption, separator and value text views.
 */
package app.quote;

import android.widget.TextView;

public final class CellViews2 {
    public TextView caption;
    public TextView sepLeft;
    public TextView sepRight;
    public TextView value;
    public TextView valueExtra;
}
