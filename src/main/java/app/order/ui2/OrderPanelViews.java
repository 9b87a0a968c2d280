package app.order.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

/**
 * Views of the equity ticket page (EquityTicketFragment.onCreateView). A field stays null when
 * the inflated layout has no such id: the popup layout has no pager, for example.
 */
public final class OrderPanelViews {
    /**
     * Title bar views; like every field here, null when the inflated layout lacks the id.
     */
    public ImageView titleTopImage;
    public RelativeLayout titleView;
    public CustImageButton backButton;
    public CustImageButton searchButton;
    public ImageButton infoButton;
    public TextView exchangeLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public CompositeCtrl compositeCtrl;
    public RelativeLayout bottomPanel;
    public Button positionButton;
    public Button orderbookButton;
    public RelativeLayout holdingTab;
    public RelativeLayout orderbookTab;
    /**
     * Tabs and labels come in pairs: holding, orderbook and history each have one tab and one
     * label.
     */
    public RelativeLayout histOrderTab;
    public TextView holdingLabel;
    public TextView orderbookLabel;
    public TextView histOrderLabel;
    /**
     * Null in the popup layout, which has no pager, so check it before setting an adapter or
     * registering pageChangeCallback.
     */
    public ViewPager2 viewPager;
    /** Registered on viewPager while the pager layout is shown; unregistered in onDestroyView. */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    public CustPageIndicator pageIndicator;
    public OrderQueueView orderQueueView;
    public UCQuoteTopMiniView quoteMiniView;
    public PortfolioMiniView portfolioView;
    public UCMilaVanView milaVanView;
    public PositionView positionPanel;
    public OrderbookView orderbookPanel;
    public RelativeLayout menuView;
    public RelativeLayout dummyView;
    /**
     * The info row and the summary row that PanelRefreshTask shows, hides and sizes. onCreateView
     * binds no view to them, so they stay null and the task skips them.
     */
    public View infoView;
    /**
     * Stays null like infoView, so any new code that reads it must null-check it first.
     */
    public RelativeLayout summaryLayout;
}
