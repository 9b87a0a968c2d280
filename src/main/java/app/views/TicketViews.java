package app.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Views of the derivatives ticket page (ticket.derivatives.DerivativesTicketFragment): title bar,
 * simple/detailed input switch, the composite control with its sections, and the position/orderbook
 * pager with its indicator and the page-change callback registered on it. A field stays null when
 * the inflated layout has no such id.
 */
public final class TicketViews {
    public ImageView titleTopImage;
    public RelativeLayout titleView;
    public CustImageButton backButton;
    public CustImageButton searchButton;
    public CustImageButton watchlistButton;
    public TextView nameLabel;
    public TextView symbolLabel;
    /**
     * simpleButton and detailButton switch the composite control between simple and detailed
     * input.
     */
    public Button simpleButton;
    public Button detailButton;
    public CompositeCtrl compCtrl;
    public RelativeLayout choiceLayout;
    public RelativeLayout choiceBody;
    public RelativeLayout bottomPanel;
    /**
     * The position and orderbook buttons go with the pager and its indicator below.
     */
    public Button positionButton;
    public Button orderbookButton;
    public ViewPager2 pager;
    public CustPageIndicator pageIndicator;
    /**
     * Keep this reference, because removing the callback from the pager needs the same instance.
     */
    public ViewPager2.OnPageChangeCallback pageCallback;
}
