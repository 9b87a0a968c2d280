/*
 * Holds references to the widgets of a quote screen: price and change texts, dividers, expand and
 * collapse buttons, layout containers, chart, order-queue, order-book, position, ticket-input,
 * fund-flow and broker-code components, and eight row layouts. The class has no constructor body
 * and no methods, so every field starts null and is read and written directly by callers. Nothing
 * here checks that a field was set before use.
 */
package app.quote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxuicomponent.UCFundFlowPieView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

/**
 * Any field can still be null when read, because nothing assigns it here.
 */
public final class QuoteScreenViews {
    public TextView priceText;
    public TextView changeText;
    public TextView volumeText;
    public View topDivider;
    public View middleDivider;
    public View bottomDivider;
    public View sideDivider;
    public TextView bidText;
    public TextView askText;
    public TextView highText;
    public TextView lowText;
    /**
     * The expand and collapse buttons are separate fields, so updating one button's images leaves
     * the other unchanged.
     */
    public ImageButton expandButton;
    public ImageButton collapseButton;
    public TextView statusText;
    public RelativeLayout headerLayout;
    public RelativeLayout bodyLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout overlayLayout;
    public CompositeCtrl compositeView;
    public UCQuoteBasicView quoteBasicView;
    public UCChartMiniView chartMiniView;
    public OrderQueueView orderQueueView;
    /**
     * The pair, fund-flow bar and broker-code components each have a second field of the same
     * type, so two instances of each can be held at once.
     */
    public UCQuotePairView quotePairView;
    public UCQuotePairView quotePairSecondView;
    public UCLoginMiniView loginMiniView;
    public OrderbookView orderbookView;
    public PositionView positionView;
    public UCTicketEquityInputView equityTicketInputView;
    public FundFlowChartView fundFlowChartView;
    public UCFundFlowPieView fundFlowPieView;
    public UCFundFlowBarView fundFlowBarView;
    public UCFundFlowBarView fundFlowBarSecondView;
    public UCBrokerCodeView brokerCodeView;
    public UCBrokerCodeView brokerCodeSecondView;
    public View footerDivider;
    /**
     * The eight row containers are numbered fields rather than an array, so adding a row means
     * adding a field.
     */
    public RelativeLayout row1Layout;
    public RelativeLayout row2Layout;
    public RelativeLayout row3Layout;
    public RelativeLayout row4Layout;
    public RelativeLayout row5Layout;
    public RelativeLayout row6Layout;
    public RelativeLayout row7Layout;
    public RelativeLayout row8Layout;
    public TextView labelOneText;
    public TextView labelTwoText;
    /**
     * The panel SnapClickListener 3 and SnapActionRunnable's default action select, the history tab
     * ButtonStyler colours, and the update-time label of EquityTicketFragment.updateTimeLabel.
     */
    public RelativeLayout deepQuoteView;
    /**
     * The history layout and last-query label sit beside the deep-quote panel for the same screen.
     */
    public RelativeLayout historyLayout;
    public TextView lastQueryLabel;
}
