package app.ticket;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder of the view references of the trade page (TicketFragment). Every field may be
 * null, and the tasks that update the page check each one before using it.
 */
public final class TradeViews {
    /** The quote data panel (QuoteVNStockDataView) above the trade log. */
    public View stockDataView;
    /** The trade log table (UCTLogTableView). */
    public View logTableView;
    /** Shown only while the instrument is suspended or a derivative. */
    public View infoPanel;
    /**
     * Public and mutable like every field here, so the page binds it and the update tasks read it
     * directly.
     */
    public View depthButton;
    public View secondaryButton;
    /** Hint line under the ticket; hidden while its text is empty. */
    public TextView hintText;
    public View progressView;
    /** Shown while an order is being processed. */
    public View pendingView;
    public View actionButton;
    public View leftActionView;
    public View rightActionView;
    public View dateView;
    /** The pull-to-refresh layout (CustSwipeRefreshLayout). */
    public View swipeRefreshLayout;
    /**
     * Image button and the two labels beside it that stocksearch.ThemeApplier's ticket kind
     * recolours; the trade layouts bind none of them.
     */
    public View button;
    /**
     * Like rightText, stays null on the trade layouts, so recolouring code must check it first.
     */
    public TextView leftText;
    public TextView rightText;
}
