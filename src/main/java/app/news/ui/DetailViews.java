package app.news.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundDetailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

/**
 * Shared view holder of several screens (quote rows, detail rows, the floating order panel, the
 * fund ticket page, the index price change view and the news headline page); every field starts
 * null and is filled by the screen or view that inflates its layout.
 */
public final class DetailViews {
    // ---- quote row (app.detail.QuoteRowHolder) ----
    public Button btnPrice;
    public Button btnOther;
    public TextView txtExchg;
    public TextView txtName;
    public TextView txtSymbol;
    public TextView txtOther;
    public TextView txtPrice;
    public ImageView imgCheckBox;
    public CustImageButton btnDrag;
    public View viewSep;
    public View viewColor;
    public View viewBG;
    public TextView lblOtherSub1;
    public TextView lblOtherSub2;
    public ImageView imgMTC;
    // Mode icon of a watchlist row (QuoteRowHolder); read by WatchlistFragment and ViewUpdateTask 24, no row assigns it yet
    public ImageView modeIcon;

    // ---- detail row (app.detail.DetailViewTask, ControlVisibilityTask) ----
    public View exchangeBadge;
    /**
     * The detail row fields are typed as plain View, so callers must cast them before making text
     * or image calls.
     */
    public View iconView;
    public View captionLabel;
    public View valueLabel;
    public View buyButton;
    public View sellButton;
    public View dragButton;

    // ---- floating order panel (app.fund.ui.FloatingPanel) ----
    public RelativeLayout topView;
    public ImageView imgLogo;
    public TextView titleLabel;
    public ImageButton backButton;
    public RelativeLayout panelView;
    public TextView exchangeLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView capOrderLabel;
    public TextView valOrderLabel;
    public RelativeLayout statusView;
    public TextView capStatusLabel;
    public TextView valStatusLabel;
    /**
     * This is the order panel's table. The news headline page uses tableView instead.
     */
    public UITableView table;
    public Button confirmButton;

    // ---- fund ticket page (app.fund.ui.FundTicketFragment) ----
    public UCFundTicketInputView viewInput;
    public TextView lblSymbolTop;
    public TextView lblExchgTop;
    public TextView lblNameTop;
    public View compCtrl;
    public UCFundDetailView viewDetail;
    public View viewTop;
    public TextView lblSubscribe;
    public TextView lblRedeem;
    public UCTextSelectView viewSelect;
    public View viewPanel;
    public RelativeLayout viewMenu;
    public RelativeLayout btnSubscribe;
    public RelativeLayout btnRedeem;
    public ImageButton btnBack;

    // ---- index price change view (UCIndexPriceChgView) ----
    public TextView nominalLabel;
    public TextView netChgLabel;
    public TextView pctChgLabel;
    public TextView pdLabel;
    public TextView turnoverLabel;
    public TextView wTurnoverLabel;
    public ImageView arrowImage;
    public TextView remainCaption;
    public TextView usedCaption;
    public TextView openBracketCaption;
    public TextView closeBracketCaption;
    public TextView remainLabel;
    public TextView usedLabel;
    public TextView pctRemainLabel;

    // ---- news headline page (app.news.ui.NewsHeadlineFragment) ----
    public TextView mxTitleLabel;
    /**
     * Each title comes in a normal and a compact view. A view stays null when the inflated layout
     * lacks it.
     */
    public View titleMxView;
    public View titleCompactMxView;
    public View titleMxSeparator;
    public View titleView;
    public View titleCompactView;
    public View selectView;
    /**
     * The news page's pull-to-refresh container.
     */
    public SwipeRefreshLayout refreshLayout;
    public TextView serviceLabel;
    public View expandButton;
    public CustImageButton searchButton;
    public UITableView tableView;
    public View logoView;

    // Quote row (app.detail.QuoteRowHolder) views that ViewRefreshTask kind 5 lays out: hidden in
    // compact/extended mode, and moved by the cell padding. The row finds no id for them yet.
    public View summary;
    public View marginView;

    /**
     * Nothing is set here. Each screen fills only its own group of fields, so the other screens'
     * groups stay null in that instance.
     */
    public DetailViews() {
    }
}
