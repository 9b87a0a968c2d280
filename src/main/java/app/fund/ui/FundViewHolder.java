/*
 * Holds a row's root view and five text views as public fields, with no behavior of its own.
 */
package app.fund.ui;

import android.view.View;
import android.widget.TextView;

public final class FundViewHolder {
    public View rootView;
    public TextView title;
    public TextView subtitle;
    public TextView valueText;
    public TextView hint;
    public TextView actionText;
}
