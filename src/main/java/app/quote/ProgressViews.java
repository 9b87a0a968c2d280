package app.quote;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shared view holder of several screens and rows (watchlist page, forgot password, option
 * selector, table rows, quote rows, order book header, quote page); every field starts null and is
 * filled by whoever inflates the layout. Custom controls are held as View and cast by their users.
 */
public final class ProgressViews {
    /**
     * A Dialog, not a view: it is kept beside the views it shows and is null until a screen
     * creates it.
     */
    public Dialog selectDialog;
    public View selectView;
    public ImageButton modeButton;
    public RelativeLayout selectContainer;
    public View expandButton;
    public Button selectAllButton;
    public Button deleteButton;
    public View tableView;
    public RelativeLayout editModeLayout;
    public ViewGroup rowView;
    public TextView titleLabel;
    public TextView remarkLabel;
    public View ssidInput;
    public View loginIdInput;
    /**
     * loadingIcon is typed ProgressBar while progressBar is a plain View, so they are separate
     * fields and not two names for one view.
     */
    public ProgressBar loadingIcon;
    public View okButton;
    public View progressBar;
    public View submitButton;
    public View scrollView;
    /**
     * lockedCols and dynamicCols are LinearLayouts, so a row can add its cells to them directly.
     */
    public LinearLayout lockedCols;
    public LinearLayout dynamicCols;
    public View vLineSep;
    public View indicator;
    public ViewGroup parent;
    public RelativeLayout rootLayout;
    public View hLineSep;
    public View stockNameView;
    public TextView labelView;
    public TextView nameView;
    public TextView priceView;
    public TextView changeView;
    public TextView pctChgView;
    public TextView volumeView;
    public TextView turnoverView;
    public TextView afeFundFlowView;
    public View container;
    public View buttonCancel;
    public View buttonApply;
    public View cardBack;
    public View rightShadow;
    public View leftSeparator;
    public View rightSeparator;
    public View leftView;
    public View rightView;
    public TextView selectedCountLabel;
    public ImageButton checkAllButton;
    public ImageButton confirmButton;
    public ImageButton cancelButton;
    public View editHeaderSep;
    public View overlay;
    public View normalHeader;
    public View multiCancelButton;
    public View editHeader;
    public View accountInput;
    public View contactInput;
    public View viewSelect;
    public View quoteMini;
    public ViewGroup viewTop;
    public View topMenu;
    public ViewGroup viewBottom;
    public View btnBack;
    public View btnShare;
    public View navCtrl;
    public View rootView;
    public TextView exchange;
    public TextView sysOrder;
    public TextView symbol;
    public TextView date;
    public TextView time;
    public TextView amount;
    public TextView qty;
    public TextView status;
    public View firstInput;
    public View secondInput;

    /**
     * Both constructors leave every field null.
     */
    public ProgressViews() {
    }

    // the argument is not used
    public ProgressViews(int unused) {
    }
}
