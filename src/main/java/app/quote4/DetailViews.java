package app.quote4;

import android.view.View;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * View holder of the level-1 quote detail page (QuoteDetailFragment): every field starts null and is
 * filled when the page inflates its layout. The composite control is kept as View and cast by its users.
 */
public final class DetailViews {
    public TextView afeffValueView;
    public UCBrokerCodeView askBrokerView;
    public UCBrokerCodeView bidBrokerView;
    public TextView capAfeffLabel;
    /**
     * Held as View so that this holder depends on no composite type. A user must cast it before
     * calling into it.
     */
    public View compositeCtrl;
    /**
     * Holds the expand button of the page. Like every other field here, it is null until the
     * layout is bound.
     */
    public CustImageButton expandButton;
    public TextView netChgView;
    public TextView newsLine1View;
    public TextView newsLine2View;
    public TextView newsLine3View;
    public TextView newsLine4View;
    public OrderQueueView orderQueueView;
    public QuoteTCPairView pairViewLeft;
    public QuoteTCPairView pairViewRight;
    public TextView pctChgView;
    public TextView priceView;
    /**
     * Null until the page inflates its layout, so the spinner can only be ended after that.
     */
    public SwipeRefreshLayout refreshLayout;
    public UCTLogMiniView tlogMiniView;
    public UCWntLinkView wntLinkView;
}
