package app.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Views of the order ticket page (OrderTicketFragment.onCreateView): the price/quantity inputs and
 * their pads, order type buttons, buy/sell/confirm buttons, account and buying power captions and
 * values, and the order queues. A field stays null when the inflated layout has no such id.
 */
public final class EditViewHolder {
    /**
     * Every field may be null when the inflated layout lacks its id, so each use needs a null
     * check first.
     */
    public ViewGroup lotPadGroup;
    public ViewGroup numPadGroup;
    public PricePadView pricePad;
    public QtyPadView qtyPad;
    public ViewGroup bidOfferPadGroup;
    public ViewGroup advancePadGroup;
    public ViewGroup qtyPadInfoGroup;
    public ViewGroup lotSizeGroup;
    public ViewGroup priceInput2Group;
    public ViewGroup priceInput3Group;
    public ViewGroup bpGroup;
    public ViewGroup tpGroup;
    public ViewGroup bpCnyGroup;
    public ViewGroup availBalGroup;
    public ViewGroup confirmGroup;
    public ProgressBar loadingBpBar;
    /**
     * The three price boxes are numbered alike with their parts: priceEdit2 goes with
     * priceInput2Group and priceUp2Button/priceDown2Button, and priceEdit3 with the 3 parts.
     */
    public CustEditText priceEdit;
    public CustEditText priceEdit2;
    public CustEditText priceEdit3;
    public CustEditText qtyEdit;
    public Button lotPadButton;
    public Button numPadButton;
    public Button bidOfferButton;
    public Button advancePadButton;
    public Button confirmButton;
    public Button futuresBuyButton;
    public Button futuresSellButton;
    public Button clearButton;
    public Button futuresClearButton;
    public Button maxQtyButton;
    public CustImageButton priceUpButton;
    public CustImageButton priceDownButton;
    public CustImageButton priceUp2Button;
    public CustImageButton priceDown2Button;
    public CustImageButton priceUp3Button;
    public CustImageButton priceDown3Button;
    /**
     * Step buttons for qtyEdit, as priceUpButton/priceDownButton are for priceEdit.
     */
    public CustImageButton qtyUpButton;
    public CustImageButton qtyDownButton;
    public UCFlexiblePadView lotPadView;
    public NumPadView numPadView;
    public RelativeLayout fcContainer;
    public LinearLayout orderTypeContainer;
    public TextView floorLabel;
    public TextView ceilingLabel;
    public TextView orderTypeEdit;
    public TextView orderAmountCaption;
    public TextView orderAmountValue;
    public TextView sellableQtyCaption;
    public TextView sellableQtyValue;
    public TextView lotSizeCaption;
    public TextView lotSizeValue;
    public TextView lotValue;
    public TextView orderTypeValue;
    public TextView bpCaption;
    public TextView bpValue;
    public TextView bpCnyValue;
    public TextView bpUnitValue;
    public TextView tpCaption;
    public TextView tpValue;
    public TextView positionCaption;
    public TextView positionValue;
    public TextView availBalCaption;
    public TextView availBalValue;
    public TextView availBalUnitValue;
    public TextView lotSizePadCaption;
    public TextView lotSizePadValue;
    public TextView bpDebtRatioCaption;
    public TextView bpDebtRatioValue;
    public TextView debtRatioUnitValue;
    public TextView maxQtyValue;
    public CustLinearLayout directBuyLayout;
    public CustLinearLayout directSellLayout;
    public TextView sellCaption;
    public TextView buyCaption;
    public TextView bid0Value;
    public TextView ask0Value;
    public TextView orderBidCaption;
    public TextView orderOfferCaption;
    public TextView orderBidVolCaption;
    public TextView orderOfferVolCaption;
    public CustEditText pinEdit;
    public RelativeLayout numPadContainer;
    public CustLinearLayout bidBgLayout;
    public CustLinearLayout offerBgLayout;
    public UCOrderQueueView bidQueueView;
    public UCOrderQueueView askQueueView;
    public RelativeLayout dayTradingContainer;
    public TextView dayTradingLabel;
    public CustImageButton dayTradingButton;
    public View loadingBpView;
    public View advancePadLine;
    public View bidAskSep;
    public View orderBidQSep;
    public View sep1;
    public View sep9;
    public View bidOfferBar;

    // Views that the ticket's update tasks style but that onCreateView does not bind: they stay
    // null, and each task skips a null view.
    /** Futures layout (ButtonStyleUpdater's futures branch) and its rows and captions. */
    public View contractLayout;
    public View contractRow1;
    public View contractRow2;
    public TextView contractLabel1;
    public TextView contractLabel2;
    /** Stock layout (ButtonStyleUpdater's stock branch) and its rows and captions. */
    public View standardLayout;
    public View stockRow1;
    public View stockRow2;
    public View stockRow3;
    public View stockRow4;
    public View stockRow5;
    public View stockRow6;
    public TextView stockLabel1;
    public TextView stockLabel2;
    public TextView stockLabel3;
    public TextView stockLabel4;
    /** Buy-side (left) and sell-side (right) markers, and the market-order tags. */
    public View leftMarker1;
    public View leftMarker2;
    public View rightMarker1;
    public View rightMarker2;
    public View tagView1;
    public View tagView2;
    public View tagView3;
    /** The side switch button, captioned buy or sell. */
    public TextView sideButton;
    /** Pad tabs and their indicators (TradeViewUpdater). */
    public Button extraTabButton;
    public Button moreTabButton;
    public View extraTabIndicator;
    public View keypadTabIndicator;
    public View tabPanelView;
    public View morePadView;
    public TextView lotCountText;
    public View lotHintView;
    public View qtyHintView;
    /** Notices above and below the ticket (VisibilityUpdater's default case). */
    public View topNoticeView;
    public View bottomNoticeView;
    /** Title line; app.calendar.UiUpdateTask's default kind writes the charges text into it. */
    public TextView titleText;
    /** Confirm panel and its divider (PanelRefresher). */
    public View panelView;
    public View panelDivider;
    /** Price hint under the price box (FieldUpdater mode 2). */
    public TextView hintLabel;
}
