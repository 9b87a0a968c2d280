/*
 * Plain mutable holder of view references with no behaviour of its own. A screen assigns the
 * fields it needs after inflating its layout, and later code reads them directly. Nothing is set
 * at construction, so any field whose view the current layout lacks stays null, and readers must
 * null-check before use.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shared view holder of several screens (broker list page, font size setting, e-IPO ticket page
 * and fragment, transaction history); every field starts null and is filled by the screen that
 * inflates its layout. Custom controls are held as View and cast by their users.
 */
public final class EipoViews {
    public TextView availableLabel;
    public TextView titleLabel;
    public TextView applicationLabel;
    /**
     * Typed as plain View, like many fields here, so code that needs a specific control casts it,
     * and a wrong cast fails only when that code runs.
     */
    public View availRow;
    public View availView;
    public View orderBookRow;
    public View orderBookView;
    public View subscribeLabel;
    public View subscribePanel;
    public TextView brokerLabel;
    public View backButton;
    public RelativeLayout webContainer;
    public View scrollView;
    public View footerSnap;
    /**
     * ViewGroup rather than View, so callers can add or remove children without a cast.
     */
    public ViewGroup bottomContainer;
    public ViewGroup bottomSnapContainer;
    public FrameLayout brokerListContainer;
    /**
     * Caption, value and snap value are separate TextViews, so showing a new modified time means
     * setting each one the current layout filled.
     */
    public TextView modifiedTimeCaption;
    public TextView modifiedTimeValue;
    public TextView modifiedTimeSnapValue;
    public View mainContainer;
    public View refreshButton;
    public TextView exchangeLabel;
    public TextView leftLabel;
    public TextView rightLabel;
    public TextView nameLabel;
    public TextView codeLabel;
    public TextView priceLabel;
    public TextView pctChgLabel;
    public RelativeLayout titleBar;
    public RelativeLayout bgView;
    public RelativeLayout footerView;
    public View slider;
    public View queryButton;
    public View selectViewSep;
    public View dateFromSep;
    public View dateToSep;
    public TextView dateFromCaption;
    public TextView dateToCaption;
    public TextView unavailableLabel;
    public RelativeLayout optionContainer;
    public RelativeLayout dateFromView;
    public RelativeLayout dateToView;
    public TextView selectOptionLabel;
    public TextView dateFromValue;
    public TextView dateToValue;
    /**
     * The page-prefixed fields are assigned independently of the unprefixed ones with similar
     * names, so setting one never sets the other.
     */
    public View pageAvailView;
    public View pageOrderBookView;
    public TextView pageTitleLabel;
    public RelativeLayout pageAvailButton;
    public TextView pageAvailLabel;
    public RelativeLayout pageOrderButton;
    public TextView pageOrderLabel;
    public RelativeLayout pageTopView;
    public View pageBackButton;
    public View pageCompositeCtrl;
    public ImageView pageIcon;
    public RelativeLayout pageMenuView;
    /**
     * The only refresh control kept with its concrete type, so its listener and refreshing flag
     * can be set without a cast.
     */
    public SwipeRefreshLayout pageRefreshLayout;
    public View inputView;
    public View orderTicketLabel;
    public View detailView;
    public TextView symbolLabel;
    public View selectView;
    public View compositeCtrl;
    public View topView;
    public View panelView;
    public View menuView;
    public View orderTicketButton;
}
