package chart.settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Plain holder of child views, shared by the chart screen, the settings panel, the news content
 * page, the order detail and confirm pages and the history order row. Each owner fills only the
 * fields of its own layout after inflating it; the others stay null, so readers null-check.
 * Views that owners keep as their own custom types (chart, quote bar, setting panel, tables) are
 * held as View and cast where used.
 */
public final class ChartHolder {

	// chart screen
	public RelativeLayout titleView;
	public ImageView titleTopImage;
	public TextView nameLabel;
	public TextView symbolLabel;
	public TextView exchangeLabel;
	public View backButton;
	public View shareButton;
	public View zoomButton;
	public View settingButton;
	public View cursorButton;
	public View autoButton;
	/**
	 * Chart, mini chart, quote bar and setting panel are held as View; a reader casts them to the
	 * chart screen's own types, so a field filled by another owner would fail that cast.
	 */
	public View chartView;
	public View miniChartView;
	public View quoteView;
	public View settingView;

	// setting panel
	public View primaryView;
	public View secondaryView;
	public TextView primaryLabel;
	public TextView secondaryLabel;


	// news content
	public RelativeLayout titleBar;
	public TextView titleText;
	public TextView sourceText;
	public TextView dateText;
	public TextView headlineText;
	public TextView contentText;
	public RelativeLayout headlineBar;
	public RelativeLayout contentBar;
	public ImageView logoImage;
	public View imageView;
	/**
	 * compositeCtrl and refreshLayout keep their own types, so the news page uses them without a
	 * cast.
	 */
	public CompositeCtrl compositeCtrl;
	public SwipeRefreshLayout refreshLayout;

	// order detail
	public View topView;
	public View panelView;
	public View statusView;
	public View tableView;
	public View detailTable;
	public TextView title;
	public TextView orderCaption;
	public TextView orderValue;
	public TextView statusCaption;
	public TextView statusValue;

	// order confirm
	public ImageView titleImage;
	public TextView titleLabel;
	public View basicView;
	/**
	 * table is the one table kept as UITableView; the order detail's tableView and detailTable are
	 * plain View and need a cast.
	 */
	public UITableView table;
	public TextView orderNameLabel;
	public View confirmButton;
	public View separator;
	public View separatorV1;
	public ImageView separatorImage;

	// history order row and portfolio row
	public ImageButton retypeButton;
	public ImageButton detailButton;
	public TextView stockCodeText;
	public TextView sideText;
	public TextView originText;
	public TextView qtyText;
	public TextView execQtyText;
	public TextView avgPriceText;
	public TextView lastTimeText;
	public TextView priceText;
	public CustTextView statusText;
	public ImageView exchangeImage;
	public View sideButton;
	public View indexIcon;

	public ChartHolder() {
	}
}
