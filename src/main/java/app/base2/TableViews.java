package app.base2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
}
