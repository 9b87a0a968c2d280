/*
 * Holds the views of one inflated table row so that TableHeader can reach its column containers,
 * scroll view, indicator and separator lines without looking them up again.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public final class RowViews {
    public ViewGroup rowContainer;
    public RelativeLayout headLayout;
    public RelativeLayout lockedColumns;
    public RelativeLayout dynamicColumns;
    public CustHorizontalScrollView scrollView;
    public View indicator;
    public View hLine;
    public View vLine;
}
