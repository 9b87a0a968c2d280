/*
 * Plain holder for the fragment's views and row lists, filled and read by other classes; it has no
 * behaviour of its own. ClickHandler uses listAdapter and popupWindow for the selector popup.
 * ViewCleaner clears rowContainer or dismisses popupWindow, and VisibilityUpdater toggles
 * iconView, closeButton and footerView.
 */
package app.fundamental;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.PopupDialog;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.util.ArrayList;

public final class ViewHolder {

    public ImageView iconView;
    public TextView titleView, headerText, subtitleView, labelOne, labelTwo, labelThree, labelFour, footerView;
    public ImageButton closeButton;
    public LinearLayout rowContainer;
    public View separator, topDivider, bottomDivider, footerDivider;

    public RelativeLayout headerLayout, contentLayout, contentPanel;
    public View leftPanel, rightPanel, scrollPanel, cellBorder, dividerView;
    /**
     * Must be set together with popupWindow before the selector popup can open.
     */
    public SelectorAdapter listAdapter;

    public CustTableBaseView tableView, tableViewA, tableViewB, tableViewC, tableViewD, tableViewE;
    public Button actionButton;
    public CustEditText searchInput;
    public TextView countView;
    public PopupDialog popupWindow;

    /**
     * The row lists are created empty and final, so they are never null and are changed in place
     * rather than replaced.
     */
    public final ArrayList rowsA = new ArrayList<>();
    public final ArrayList rowsB = new ArrayList<>();
    public final ArrayList rowsC = new ArrayList<>();
    public final ArrayList rowsD = new ArrayList<>();
    public final ArrayList rowsE = new ArrayList<>();
    public final ArrayList rowsF = new ArrayList<>();
    public final ArrayList rowsG = new ArrayList<>();
    public final ArrayList rowsH = new ArrayList<>();

    public final ArrayList rowsI = new ArrayList<>();
    public final ArrayList rowsJ = new ArrayList<>();
    public final ArrayList rowsK = new ArrayList<>();
    public final ArrayList rowsL = new ArrayList<>();
    public final ArrayList rowsM = new ArrayList<>();
    public final ArrayList rowsN = new ArrayList<>();

}
