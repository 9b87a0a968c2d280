/*
 * Plain mutable holder for four TextView labels and one RelativeLayout row, with no behaviour.
 */
package app.login;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LabelHolder {
    public TextView labelFirst;
    public TextView labelSecond;
    public TextView labelThird;
    public TextView labelFourth;
    public RelativeLayout rowLayout;

}
