package app.watchlist.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * View references of the edit-watchlist page; WatchlistEditFragment.onCreateView fills them.
 */
public final class WatchlistEditViews
{
	public ViewGroup topView;
	public TextView titleLabel;
	public ImageView iconView;
	public ImageButton backButton;
	public ImageButton confirmButton;
	public RelativeLayout bottomView;
	/**
	 * The select-all and delete buttons are layouts; their text changes go to selectAllLabel and
	 * deleteLabel.
	 */
	public RelativeLayout selectAllButton;
	public RelativeLayout deleteButton;
	public TextView selectAllLabel;
	public TextView deleteLabel;
	public UITableView tableView;
}
