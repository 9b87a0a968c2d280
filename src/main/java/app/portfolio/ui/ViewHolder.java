package app.portfolio.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Views of the equity portfolio page (PortfolioEquityFragment): title, account summary, page
 * buttons, pager and drawer. Any of them may be null when the layout lacks it.
 */
public final class ViewHolder {
    public RelativeLayout titleLayout;
    public CompositeCtrl compositeCtrl;
    /**
     * currencySelect and drawerSelect are typed as the library's UCTextSelectView, so callers use
     * them without a cast.
     */
    public UCTextSelectView currencySelect;
    public TextView lastQueryTimeValue;
    public ViewGroup bottomPanel;
    public SwipeRefreshLayout refreshLayout;
    public ViewGroup cashPanel;
    public TextView clientIdValue;
    public TextView currencyValue;
    public TextView assetValue;
    public TextView netProfitValue;
    public TextView pctProfitValue;
    public TextView stockMktValue;
    public TextView maxBpCaption;
    public TextView maxBpValue;
    public TextView cashValue;
    public TextView availCashValue;
    public TextView maxWithdrawValue;
    public TextView accruedInterestValue;
    public TextView cashOnHoldValue;
    /**
     * The three separators are plain views, and their names say nothing of their order in the
     * layout.
     */
    public View separator5;
    public View separator6;
    public View separator7;
    public View menuButton;
    public View searchButton;
    public View positionButton;
    public View orderbookButton;
    /**
     * pager and pageIndicator are typed ViewPager2 and CustPageIndicator; a layout that lacks them
     * leaves them null.
     */
    public ViewPager2 pager;
    public CustPageIndicator pageIndicator;
    public View drawerLayout;
    public UCTextSelectView drawerSelect;
}
