package app.watchlist.edit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * View references of the watchlist host page (mx_main_comp_ctrl): title bar with search, add and
 * edit buttons, the composite list with the market selector and portfolio summary, and its
 * pull-to-refresh layout. WatchlistFragment.onCreateView fills them.
 */
public final class WatchlistView
{
	public TextView lblTitle;
	public ImageButton btnSearch;
	/**
	 * btnAdd and btnEdit are plain views; their captions are lblAdd and lblEdit.
	 */
	public View btnAdd;
	public View btnEdit;
	public TextView lblAdd;
	public TextView lblEdit;
	public View imgIcon;
	public View viewTop;
	public View viewTopMenu;
	public View viewBottom;
	public View compCtrl;
	public View viewPortfolio;
	public View viewMarketSel;
	public View dragToRefresh;
}
