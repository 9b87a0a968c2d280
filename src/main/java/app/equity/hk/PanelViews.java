/*
 * Holds the fragment's view references so listeners and update tasks can reach them through
 * owner.views. The fields are public and mutable, and any of them may be null, so callers check
 * each one before use.
 */
package app.equity.hk;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.base2.PopupDialog;

//
// View item map
//
public final class PanelViews {
	public View topBar;
	public TextView titleView;
	public TextView subtitleView;
	public Button button1;	
	public Button button2;	
	public Button button3;	
	
	public RelativeLayout headerPanel;
	public SwipeRefreshLayout swipeRefresh;
	public RelativeLayout bottomLayout;
	public CompositeCtrl chartCtrl;
	/**
	 * ActionClickListener kind 0 sets this panel's compact flag and selected name before showing
	 * dialog.
	 */
	public SelectPanel currentQuote;
	public PopupDialog dialog;
	/**
	 * UpdateTask kind 1 binds each of the three price boxes to a segment from the owner's market
	 * data.
	 */
	public UCPriceBoxView priceBox1;		// Price box 1
	public UCPriceBoxView priceBox2;		// Price box 2
	public UCPriceBoxView priceBox3;		// Price box 3
	public UITableView   tableView;
	public UCMenuView menuView;
	public View bgView;
	
}
