package app.chart.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.LoadingView;

/**
 * Plain holder of the quote info bar's child views, shared by InfoBarView, the index/quote info bar
 * page and the amend page's quote panel. Each owner looks its fields up again after inflating a
 * layout; a view the layout lacks stays null, so every reader null-checks. Views whose owners use
 * them as several types (labels styled through helpers, queue and log tables) are held as View
 * and cast where used.
 */
public final class InfoBarHolder {

	// info bar captions and values
	public TextView lblCapAfeEst;
	/**
	 * Owners look these up again after each inflate. A reference kept from an earlier layout
	 * points at a view that is no longer shown.
	 */
	public TextView lblCapAfeEstPctChgCloseBracket;
	public TextView lblCapAfeEstPctChgOpenBracket;
	public TextView lblCapCloseBracket;
	public TextView lblCapOpenBracket;
	public TextView lblCapPctChgCloseBracket;
	public TextView lblCapPctChgOpenBracket;
	public TextView lblCapPdCloseBracket;
	public TextView lblCapPdOpenBracket;
	public TextView lblCapPtCloseBracket;
	public TextView lblCapPtOpenBracket;
	public TextView lblCapRemain;
	public TextView lblCapUsed;
	public TextView lblCapVal;
	public TextView lblCapVol;
	public TextView lblCapVolume;
	public TextView lblValAfeEstNetChg;
	public TextView lblValAfeEstNominal;
	public TextView lblValAfeEstPctChg;
	public TextView lblValFVolume;
	public TextView lblValName;
	public TextView lblValNetChg;
	public TextView lblValNominal;
	public TextView lblValPctChg;
	public TextView lblValPctRemain;
	public TextView lblValPd;
	public TextView lblValPtValue;
	public TextView lblValPtVolume;
	public TextView lblValRemain;
	public TextView lblValTurnover;
	public TextView lblValUsed;
	public TextView lblValVolume;
	public TextView lblValWTover;

	// quote panel labels
	public TextView askPriceText;
	/**
	 * Any of these stays null when the owner's current layout lacks it. Set text only after a null
	 * check.
	 */
	public TextView bidPriceText;
	public TextView buyLabel;
	public TextView sellLabel;
	public TextView marketLabel;
	public TextView queryTimeLabel;
	public TextView queryTimeValue;
	public TextView queueBuyLabel;
	public TextView queueSellLabel;
	public TextView symbolNameText;
	public TextView symbolText;
	public TextView symbolValueText;
	public TextView turnoverAltLabel;
	public TextView messageView;
	public TextView titleView;

	// labels and arrows styled through the page's helpers
	public View balanceCaption;
	/**
	 * These are typed as View because owners pass them to styling helpers as several types. Cast
	 * at the point of use to the type that helper expects.
	 */
	public View balanceLabel;
	public View estNominalLabel;
	public View estNetChgLabel;
	public View estPctChgLabel;
	public View estNetChgArrow;
	public View nominalLabel;
	public View netChgLabel;
	public View pctChgLabel;
	public View netChgArrow;
	public View premiumLabel;
	public View symbolLabel;
	public View turnoverLabel;
	public View volumeLabel;
	public View volumeAltLabel;
	public View warrantTurnoverLabel;
	public View pctRemainLabel;
	public View usedBalanceLabel;

	// panels, separators and tables
	public View bidAskView;
	public View bidOfferBar;
	public View askQueueView;
	public View bidQueueView;
	public View askQueueSeparator;
	public View bidAskSeparator;
	public View bidQueueSeparator;
	public View separatorMid;
	public View separatorTop;
	public View snapPanel;
	public View stockDataView;
	public View tradeLogView;
	public View closeButton;
	public View panel;
	public View contentLayout;
	public View placeholderView;
	public View refreshLayout;

	/**
	 * The concrete types here must match the views that the layouts provide under each lookup.
	 */
	public ImageButton addToMyQuoteButton;
	public ImageButton actionButton;
	public CustImageButton refreshButton;
	public CustLinearLayout bidBackground;
	public CustLinearLayout offerBackground;
	public CustLinearLayout directBuyLayout;
	public CustLinearLayout directSellLayout;
	public CustTextView buySellLabel;
	public RelativeLayout containerPtValVol;
	public RelativeLayout containerAfeEst;
	public ImageView imgArrow;
	public ImageView imgAfeEstArrow;
	public ImageView indexTypeIcon;
	public ImageView myQuoteIcon;
	public ImageView indicatorImage;
	public LoadingView loadingView;
	public View stockDataViewRight;
	public FrameLayout tradeFrame;
	public SwipeRefreshLayout swipeRefresh;

	/**
	 * No lookup happens here. Every field starts null until an owner assigns it.
	 */
	public InfoBarHolder() {
	}
}
