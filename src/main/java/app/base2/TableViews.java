package app.base2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

// struct of common UI elements

public final class TableViews {

    /**
     * Any field may be null until the table inflates it; ResetYRunnable mode 0 checks emptyLayout
     * for that reason.
     */
    public ViewGroup footerGroup;

    public ViewGroup headerGroup;

    public Button retryButton;

    public View divider;

    public CustListView listView;

    public ImageView emptyIcon;

    public RelativeLayout emptyLayout;

    public CustSwipeRefreshLayout refreshLayout;

    /** Spinner shown while the table loads its first rows. */
    public View loadingView;

    /** Label of the retry button that brings the list back to its latest (first) row. */
    public TextView latestLabel;
}
