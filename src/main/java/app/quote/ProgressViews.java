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
    public Dialog selectDialog;
    public View selectView;
    public View d;
    public View e;
    public View f;
    public View modeIcon;
    public ImageButton modeButton;
    public RelativeLayout selectContainer;
    public View expandButton;
    public Button selectAllButton;
    public Button deleteButton;
    public View tableView;
    public RelativeLayout editModeLayout;
    public View nameLabel;
    public View captionText;
    public ViewGroup rowView;
    public View companySummaryView;
    public View profitLossView;
    public View balanceSheetView;
    public View financialRatioView;
    public View cashFlowView;
    public View entitlementHistoryView;
    public View listingStatisticsView;
    public View contentLayout;
    public View listView;
    public TextView nameText;
    public View headerText;
    public View detailText;
    public TextView titleLabel;
    public TextView remarkLabel;
    public View ssidInput;
    public View loginIdInput;
    public ProgressBar loadingIcon;
    public View okButton;
    public TextView availableLabel;
    public TextView applicationLabel;
    public View availableRow;
    public View availView;
    public View applicationRow;
    public View orderBookView;
    public TextView positionLabel;
    public TextView orderbookLabel;
    public TextView histLabel;
    public View positionRow;
    public View positionView;
    public View orderbookRow;
    public View orderbookView;
    public View histRow;
    public View progressBar;
    public TextView subtitleText;
    public TextView valueLabel;
    public TextView detailLabel;
    public View leftPanel;
    public View positionTab;
    public View centerPanel;
    public View orderbookTab;
    public View listPanel;
    public View emptyPanel;
    public View tradebookTab;
    public View subscriptionLabel;
    public View redeemLabel;
    public View subscriptionPanel;
    public View redeemPanel;
    public View inputButton;
    public View focusButton;
    public View submitButton;
    public View clearButton;
    public View availRow;
    public View orderBookRow;
    public View subscribeLabel;
    public View subscribePanel;
    public View cashButton;
    public View marginButton;
    public TextView execLabel;
    public TextView instrLabel;
    public View execRow;
    public View instrRow;
    public View scrollView;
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
    public View placeholderView;
    public View primaryPanel;
    public View alternatePanel;
    public View watchlistButton;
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

    public ProgressViews() {
    }

    // the argument is not used
    public ProgressViews(int unused) {
    }
}
