package app.index2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Container for all UI views displayed in the header row.
 *
 * <p>This structure holds references to TextView and ImageView objects
 * used to present column labels and separator elements.
 */
public final class HeaderViews {

    /**
     * References stay null when the layout lacks the matching view, so each use is null-checked.
     */
    public TextView nameText;
    public TextView priceText;
    public TextView otherText;
    public View separator;
    public ImageView icon;

    public HeaderViews() { }
}
