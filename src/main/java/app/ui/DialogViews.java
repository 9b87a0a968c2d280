/*
 * Holds AccountDialog's title and sub labels and its three button rows with their labels; the
 * AccountDialog constructor fills every field.
 */
package app.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DialogViews {
    public TextView titleLabel;
    public TextView subLabel;
    public RelativeLayout chgPwdButton;
    public RelativeLayout logoutButton;
    public RelativeLayout cancelButton;
    public TextView chgPwdLabel;
    public TextView logoutLabel;
    public TextView cancelLabel;
}
