package views;

/**
 * The views a page, panel or row finds once in its layout and reads back later, each slot cast by
 * the reader: a pager with its page indicator and the page-change callback registered on it (kind
 * 13, PortfolioMiniView); a web view with the message shown in its place (app.fundamental
 * FundamentalFragment); the web view, progress bar and service label of app.quote
 * FundamentalFragment; the background, name and fund-flow labels of a trade row
 * (TradeRowHolder); or the name and symbol labels and the table of the IPO detail view
 * (UCEipoDetailView); or the PIN field, confirm button and separator of the batch cancel page
 * (kind 18, app.order.ui.MultiCancelOrderFragment).
 */
public final class DetailViewHolder {
    /**
     * Every slot is typed Object, so each reader casts it back to the view class it stored there.
     */
    public Object viewPager;
    public Object indicator;
    public Object pageCallback;
    public Object webView;
    public Object progressBar;
    public Object serviceLabel;
    public Object bg;
    public Object nameLabel;
    public Object ffLabel;
    public Object nameView;
    public Object symbolView;
    public Object tableView;
    public Object edit;
    public Object button;
    public Object sep;

    public DetailViewHolder() {
    }

    /**
     * kind is not stored; every slot starts null whatever kind is passed.
     */
    public DetailViewHolder(int kind) {
    }
}
