/*
 * Holds public references to the widgets of a quote screen so other classes can read and toggle
 * them directly, with no behavior of its own. The runnables in this package reach these fields
 * through the fragment's viewHolder to change enablement, visibility and layout anchors. They
 * null-check each field before use, so any widget left null is skipped rather than failing.
 */
package app.layout2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public final class QuoteViewHolder {
	public TextView bidText;
	public TextView askText;
	public View headerRow;
	public View emptyView;
	public View bidRow;
	public View askRow;
	public View detailRow;
	public View linkRow;
	public View infoRow;
	public View pageRow;
	public View queueRow;
	public View orderRow;
	public View tradeRow;
	public View separatorRow;
	public View footerRow;
	public View mainRow;
	public TextView titleText;
	public TextView bidValueText;
	public TextView noteText;
	public TextView askValueText;
	public TextView ceNumText;
	public TextView fiveDayText;
	public TextView ceilingText;
	public TextView floorText;
	public TextView extraText;
	public TextView sideText;
	public ImageView logoImage;
	public TextView averageText;
	/**
	 * Its layout params are cast to RelativeLayout.LayoutParams when the chart anchor changes, so
	 * it has to sit inside a RelativeLayout.
	 */
	public View chartView;
	public TextView ownText;
	public ViewGroup chartPanel;
	public ImageButton refreshButton;
	public ViewGroup openPanel;
	/**
	 * Besides being enabled or disabled by the state updater, it is hidden entirely while the
	 * fragment's isIndex is set.
	 */
	public Button buyButton;
	public ViewGroup closePanel;
	public Button sellButton;
	public ViewGroup highPanel;
	/**
	 * Hidden for warrants, and its enabled state follows the updater's third flag.
	 */
	public Button modifyButton;
	public ViewGroup lowPanel;
	/**
	 * Shown only outside compact mode and only for derivatives.
	 */
	public Button cancelButton;
	public ViewGroup volumePanel;
	/**
	 * Shown only outside compact mode and only for warrants.
	 */
	public Button confirmButton;
	public ViewGroup turnoverPanel;
	public View chartRow;
	public ViewGroup sidePanel;
	public UCPriceChgViewV2 priceChgView;
	public ImageButton backButton;
	public QuoteVNStockDataView stockView;
	public ImageView statusIcon;
	public QuoteVNStockDataView secondStockView;
	public VScrollView scrollView;
	public UCTLogTableView tradeLogView;
	public CustLinearLayout topBar;
	/**
	 * Hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	public UCChartMTCView mtcChartView;
	public CustLinearLayout bottomBar;
	public UCChartMthView mthChartView;
	public CustEditText searchEdit;
	public UCOrderQueueView bidQueueView;
	public TextView refText;
	public UCOrderQueueView askQueueView;
	public TextView flNumText;
	public TextView ratingText;
	public TextView upNumText;
	public UCWntLinkView wntLinkView;
	public TextView downNumText;
	public Button linkButton;
	public TextView noChgNumText;
	public TextView tradeQtyText;
	public TextView fBuyVolText;
	public TextView fSellVolText;
	public TextView fBuyPriceText;
	public TextView foreignText;
	public TextView fSellPriceText;
	public TextView askLabel;
}
