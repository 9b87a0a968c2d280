/*
 * Shows one price level of an order queue as a RelativeLayout row and keeps it in step with a
 * bound Quote. inflateCells must run first: it picks a cell layout and finds the text views, and
 * onAttachedToWindow then colors the row, shows its 1-based number and calls refresh.
 * setDataContext registers the row as a ChangeListener on the quote for the keys in rowItems, so
 * each onChange reformats just the changed field. Values are formatted on the caller's thread, and
 * the texts and colors reach the views through runnables posted with MarketUtils.runOnUiThread.
 */
package app.orderqueue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.layout.DateUtils;
import app.model3.Quote;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.cryptobox.QuoteViews;
import app.calendar.ViewUpdater;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.QuoteField;
import app.util.ColorUtil;

import java.util.ArrayList;
import java.util.Locale;

/** Single order queue row (bid or ask side) */
public final class OrderQueueRowView extends RelativeLayout implements ChangeListener {
    public final QuoteViews quoteViews = new QuoteViews();
    /**
     * Field keys the row listens for: passed to Quote.registerAll on bind and replayed in this
     * order by refresh.
     */
    public final ArrayList rowItems = new ArrayList();// Quote field IDs to register
    public boolean futuresMode = false;
    public boolean fullMode = true;                    // use full cells by default
    /**
     * Currently bound quote or null; the row stays registered as its listener for as long as it is
     * set here.
     */
    public Quote dataContext = null;                   // bound data
    /**
     * Zero-based position, shown as rowIndex + 1 and used for the stripe parity in applyColors.
     */
    public int rowIndex = 0;
    public boolean isBid = false;                      // bid side vs ask side
    public boolean striped = false;                    // alternate row striping
    /**
     * True until the first refresh; ValueTextUpdateTask reads it when it runs and passes it to the
     * color styling call.
     */
    public boolean pendingRefresh = true;
    public final ScreenSettings settings;
    public static boolean showFuturesColumns = false;
    /**
     * Static, so changing it affects the layout of every row inflated afterwards but not rows
     * already inflated.
     */
    public static boolean useMxFullCells = false;       // selects the mx cell layouts

    // ------------------------------------------------------------------
    //  Constructor & init (children are inflated in inflateCells())
    // ------------------------------------------------------------------

    public OrderQueueRowView(Context context) {
        super(context);
        this.settings = ScreenSettings.getInstance();
        synchronized (rowItems) {
            if (rowItems.size() > 0) {
                rowItems.clear();
            }
            rowItems.add(AppSettingKey.Price);
            rowItems.add(AppSettingKey.Volume);
            rowItems.add(AppSettingKey.NumOfTrade);
            rowItems.add(AppSettingKey.IsAuction);
        }
    }

    // ------------------------------------------------------------------
    //  Inflate one of the row layouts and discover child views
    // ------------------------------------------------------------------

    public final void inflateCells(boolean isFutures, boolean isFull) {
        this.futuresMode = isFutures;
        this.fullMode = isFull;

        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int layoutId;
        // Precedence is futures, then full, then plain; e.g. futuresMode and fullMode both true
        // still give the futures cell.
        if (futuresMode) {
            layoutId = LayoutIds.uc_tc_order_queue_futures_cell;
        } else if (fullMode) {
            layoutId = LayoutIds.uc_tc_order_queue_full_cell;
        } else {
            layoutId = LayoutIds.uc_tc_order_queue_cell;
        }

        // Override with the mx-specific layouts when enabled.
        if (useMxFullCells) {
            // With the mx flag set, futuresMode no longer matters: a full row gets the mx full
            // cell and every other row the plain cell.
            layoutId = fullMode ? LayoutIds.uc_mx_order_queue_full_cell
                                : LayoutIds.uc_tc_order_queue_cell;
        }

        // Clearing first lets inflateCells run again without stacking a second cell under the
        // first.
        this.removeAllViews();
        // With attachToRoot true, inflate returns this row itself, so the lookups search the whole
        // row; an id missing from the chosen layout gives null, which each later access to these
        // views checks.
        View cell = inflater.inflate(layoutId, this, true);

        // Find child views by ID.
        quoteViews.nameView  = (TextView) cell.findViewById(ViewIds.lblPrice);
        // Field names differ from their contents: nameView holds the price (lblPrice), priceView
        // the volume, netChgView the trade count and pctChgView the row number.
        quoteViews.priceView = (TextView) cell.findViewById(ViewIds.lblVol);
        quoteViews.netChgView = (TextView) cell.findViewById(ViewIds.lblTrade);
        quoteViews.pctChgView = (TextView) cell.findViewById(ViewIds.lblNum);
        quoteViews.background = cell.findViewById(ViewIds.viewSep);

        setBackgroundResource(DrawableIds.btn_dummy);

        // Scale text size of the row number view.
        if (quoteViews.pctChgView != null) {
            DateUtils.setCornerRadius(quoteViews.pctChgView, 100.0F);
        }
    }

    // ------------------------------------------------------------------
    //  Text updates
    // ------------------------------------------------------------------

    /**
     * On a Quote field change, format the value and post the update of the
     * relevant view to the UI thread.
     */
    public final void updateField(AppSettingKey id, Quote info) {
        // Refresh never passes null, because it substitutes an empty quote when nothing is bound.
        if (id == AppSettingKey.None || info == null) {
            return;
        }

        String text = "";

        // Keys are matched by enum ordinal; a key whose ordinal fits none of the cases posts
        // nothing.
        switch (id.ordinal()) {
            case 193: {
                // Price => nameView
                text = ValueFormatter.formatByType(
                        futuresMode ? QuoteField.FuturesNominal : QuoteField.Nominal,
                        info.price, -2147483648);
                MarketUtils.runOnUiThread(new TextUpdateTask(this, text, 0));
                break;
            }
            case 252: {
                // Volume => priceView, with format string
                String qtyText = futuresMode ? ""
                        : ValueFormatter.formatByType(QuoteField.BOVol, info.volume, -2147483648);
                // Volume and trade count share two cells that read together as "volume (trades)",
                // e.g. formatted "1200" and "5" give "1200 (" and "5)"; in futures mode the volume
                // part is empty, leaving " (".
                text = String.format(Locale.US, "%s (", qtyText);
                MarketUtils.runOnUiThread(new ValueTextUpdateTask(this, text, info, 1));
                break;
            }
            case 274: {
                // NumOfTrade => netChgView
                text = String.format(Locale.US, "%s)",
                        ValueFormatter.formatByType(QuoteField.BOQty, info.lastTrade, -2147483648));
                // Kind 0 makes the task write netChgView; the volume branch uses kind 1 for
                // priceView.
                MarketUtils.runOnUiThread(new ValueTextUpdateTask(this, text, info, 0));
                break;
            }
        }
    }

    /**
     * Re-apply all bound fields (using an empty quote when nothing is bound),
     * then post a UI update.
     */
    public final void refresh() {
        // Cleared before any task is posted, so the tasks posted below read false when they run.
        this.pendingRefresh = false;
        Quote dc = dataContext;
        if (dc == null) {
            // With nothing bound, an empty quote for this side is formatted instead, so the cells
            // are overwritten rather than keeping values from a previous quote.
            dc = new Quote(-1, this.isBid);
        }
        for (Object obj : this.rowItems) {
            AppSettingKey item = (AppSettingKey) obj;
            updateField(item, dc);
        }

        MarketUtils.runOnUiThread(new ViewUpdater(3, this));
    }

    // ------------------------------------------------------------------
    //  Color assignments
    // ------------------------------------------------------------------

    public final void applyColors() {
        // isStripe = ((rowIndex % 2) != 0) == striped; select color by side/stripe.
        boolean stripe = ((rowIndex % 2) != 0) == this.striped;
        int bg;
        if (this.isBid) {
            bg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID);
        } else {
            bg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK);
        }
        int bgInactive;
        if (isBid) {
            bgInactive = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID_LIGHT);
        } else {
            bgInactive = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK_LIGHT);
        }
        int bgActive;
        if (this.isBid) {
            bgActive = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID_ALT);
        } else {
            bgActive = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK_ALT);
        }
        int gray = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_HIGHLIGHT);
        int color;
        if (this.isBid) {
            color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BID);
        } else {
            color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_ASK);
        }

        // The stripe flag above is ((rowIndex % 2) != 0) == striped: with striped false, rows 0, 2
        // and 4 get true and odd rows false, and striped true swaps this. All colors are resolved
        // here on the calling thread and handed to FloatingPanel, which is posted to the UI
        // thread.
        MarketUtils.runOnUiThread(new FloatingPanel(this, color, gray, stripe, bgActive, bgInactive, bg));
    }

    /** Apply the small font size to the text views. */
    public final void applyFontSize(float multiplier) {
        // Each text view gets the same small size, and views missing from the layout are skipped.
        float dim = MarketUtils.getFontSize(DimenIds.fontsize_small);
        // Applied to all 4 text views.
        if (quoteViews.pctChgView != null) {
            ColorUtil.setTextSizeCompat(quoteViews.pctChgView, dim, true);
        }
        if (quoteViews.netChgView != null) {
            ColorUtil.setTextSizeCompat(quoteViews.netChgView, dim, true);
        }
        if (quoteViews.priceView != null) {
            ColorUtil.setTextSizeCompat(quoteViews.priceView, dim, true);
        }
        if (quoteViews.nameView != null) {
            ColorUtil.setTextSizeCompat(quoteViews.nameView, dim, true);
        }
    }

    // ------------------------------------------------------------------
    //  Lifecycle
    // ------------------------------------------------------------------

    /** Set the separator color, row number, colors, field values and font size. */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        Language language = this.settings.language;
        if (quoteViews.background != null) {
            quoteViews.background.setBackgroundColor(
                MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }

        // Row number text: "1", "2", ... (rowIndex+1)
        String indicatorText = String.format(Locale.US, "%d", this.rowIndex + 1);
        // Kind 1 sends this text to TextUpdateTask's row-number branch.
        MarketUtils.runOnUiThread(new TextUpdateTask(this, indicatorText, 1));

        applyColors();
        refresh();
        applyFontSize(this.settings.fontScale);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------
    //  Data bind
    // ------------------------------------------------------------------

    /**
     * Detach from previous data, attach to new one, then refresh.
     * Swap data context and register field listeners.
     */
    public void setDataContext(Quote newContext) {
        // The old quote is unregistered before the swap so the row stops getting callbacks for
        // values it no longer shows; passing the same quote again unregisters it and then
        // registers it again.
        ListenerRegistry old = this.dataContext;
        if (old != null) {
            old.unregisterAll(this);
            this.dataContext = null;
        }
        if (newContext != null) {
            this.dataContext = newContext;
            newContext.registerAll(this, this.rowItems);
        }
        // Also runs when newContext is null, which fills the cells from an empty quote.
        refresh();
    }

    /** ChangeListener callback; update the relevant view for the changed field. */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey id) {
        // Senders other than Quote are ignored, and only the changed field's cell is updated, not
        // the whole row.
        if (sender instanceof Quote) {
            updateField(id, (Quote) sender);
        }
    }
}
