package app.pelromex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.model2.Venue;
import app.model3.Quote2;
import app.order.Account;
import app.order.StockPosition;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * The trade panel of the amend page (MelbeLioFragment places it in frame_trade): price and
 * quantity of the order being amended, with step buttons, input pads and the bid/ask queues. The
 * amend page feeds it the order, the quote, the holding and the account summary.
 */
public class MelbeLioFragment2 extends BasePageFragment {

    /**
     * Fields stay null when the layout lacks the id, hence the null checks before each use.
     */
    public final OrderPanelViews views = new OrderPanelViews();
    /**
     * The order fields this panel follows; the amend page registers the panel on the order with
     * them (sourceData).
     */
    public final ArrayList sourceColumns = new ArrayList();
    /**
     * The followed order's registry; onChange refreshes the submit button only for changes from
     * it.
     */
    public ListenerRegistry sourceData = null;
    /** The amend page that hosts this panel. */
    public MelbeLioFragment ticketListener = null;

    public Quote2 instrument = null;
    public StockPosition position = null;
    public String stockName = null;
    public String priceLabel = null;
    public String amountText = "";

    public boolean isBuy = true;
    /**
     * NaN means no price yet; every reader checks isNaN before using it.
     */
    public double price = Double.NaN;
    /**
     * Null means no quantity; the quantity step treats null as zero.
     */
    public BigDecimal qty = null;
    /**
     * Quantity step size; setStockInfo sets the quote's lot size when above 1, else 1.
     */
    public BigDecimal lotSize = BigDecimal.ONE;
    public boolean canEditPrice = true;
    public boolean canEditQty = true;
    /**
     * The open input pad: 0 none, 1 price pad, 2 quantity pad, 3 lot pad, 4 number pad.
     */
    public int padMode = 0;

    public MelbeLioFragment2() {
        this.sourceColumns.add(AppSettingKey.Price);
        this.sourceColumns.add(AppSettingKey.Qty);
    }

    /** Ids 0 and unknown ids: closes the open pad. */
    public static void onCloseClick(MelbeLioFragment2 owner) {
        owner.setPadMode(0);
    }

    /** Opens the price pad, unless price editing is off. */
    public static void onPriceClick(MelbeLioFragment2 owner, View view) {
        if (view != null && owner.canEditPrice) {
            // A second tap on the price box closes the pad it opened; the quantity box toggles the
            // same way.
            owner.setPadMode(owner.padMode == 1 ? 0 : 1);
        }
    }

    /** Opens the quantity pad, unless quantity editing is off. */
    public static void onQtyClick(MelbeLioFragment2 owner, View view) {
        if (view != null && owner.canEditQty) {
            owner.setPadMode(owner.padMode == 2 ? 0 : 2);
        }
    }

    /** A bid queue click takes the best bid as the price. */
    public static void onBidQueueClick(MelbeLioFragment2 owner, View view) {
        Quote2 quote = owner.instrument;
        // A zero or negative best bid means no bid, so the price is kept.
        if (view != null && quote != null && owner.canEditPrice && quote.bidPrice > 0.0) {
            // Passes the current side and no quantity, so isBuy and qty stay as they are.
            owner.applyQuoteUpdate(owner.isBuy, quote.bidPrice, null, true);
        }
    }

    /** An ask queue click takes the best ask as the price. */
    public static void onAskQueueClick(MelbeLioFragment2 owner, View view) {
        Quote2 quote = owner.instrument;
        if (view != null && quote != null && owner.canEditPrice && quote.askPrice > 0.0) {
            owner.applyQuoteUpdate(owner.isBuy, quote.askPrice, null, true);
        }
    }

    /**
     * The pad tab buttons: the lot button opens the lot pad, any other the number pad.
     */
    public static void onOptionButtonClick(MelbeLioFragment2 owner, View view) {
        if (view == null) {
            return;
        }
        if (view == owner.views.lotTabButton) {
            owner.setPadMode(3);
        } else {
            owner.setPadMode(4);
        }
    }

    /** A click on the mask closes the pad and the loading state. */
    public static void onMaskClick(MelbeLioFragment2 owner, View view) {
        owner.setPadMode(0);
        MarketUtils.runOnActivity(new ViewStateUpdater(owner, 2), owner.hostActivity);
    }

    /**
     * Price buttons step one tick of the quote's spread table (tradeSpreadCode, as the melbelio
     * amend page steps); quantity buttons step one lot, never below zero.
     */
    public static void onStepButtonClick(MelbeLioFragment2 owner, View view) {
        if (view == null) {
            return;
        }
        OrderPanelViews views = owner.views;
        if (view == views.priceUpButton || view == views.priceDownButton) {
            Quote2 quote = owner.instrument;
            // No step without a price to start from or a quote to give the spread table.
            if (!owner.canEditPrice || quote == null || Double.isNaN(owner.price)) {
                return;
            }
            // valueOf goes through the double's string form, so 10.1 steps from exactly 10.1, not
            // its binary expansion.
            BigDecimal current = BigDecimal.valueOf(owner.price);
            BigDecimal stepped = view == views.priceUpButton
                    ? owner.appDelegate.loginService.addTierValue(quote.tradeSpreadCode, current)
                    : owner.appDelegate.loginService.subtractTierValue(quote.tradeSpreadCode, current);
            // A null or non-positive result is dropped, so the down button never takes the price
            // to zero.
            if (stepped != null && stepped.compareTo(BigDecimal.ZERO) > 0) {
                owner.applyQuoteUpdate(owner.isBuy, stepped.doubleValue(), null, true);
            }
        } else if (owner.canEditQty) {
            // No quantity yet counts as zero, so up with a lot size of 100 gives 100.
            BigDecimal current = owner.qty != null ? owner.qty : BigDecimal.ZERO;
            BigDecimal stepped = view == views.qtyUpButton ? current.add(owner.lotSize) : current.subtract(owner.lotSize);
            // Clamped at zero: 50 minus a lot of 100 gives 0, not -50.
            owner.qty = stepped.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : stepped;
            owner.updateQtyBox(true);
            owner.updateConfirmButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View view = inflater.inflate(LayoutIds.melbelio_view_ctrl, container, false);
        OrderPanelViews holder = this.views;
        holder.bidQueueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        holder.askQueueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);
        holder.loadingMask = view.findViewById(ViewIds.view_Loading2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OrderPanelViews holder = this.views;
        if (holder.priceEdit != null) {
            holder.priceEdit.setOnClickListener(new ClickDispatcher(this, 1));
        }
        if (holder.qtyEdit != null) {
            holder.qtyEdit.setOnClickListener(new ClickDispatcher(this, 3));
        }
        if (holder.bidQueueView != null) {
            holder.bidQueueView.setOnClickListener(new ClickDispatcher(this, 5));
        }
        if (holder.askQueueView != null) {
            holder.askQueueView.setOnClickListener(new ClickDispatcher(this, 7));
        }
        if (holder.lotTabButton != null) {
            holder.lotTabButton.setOnClickListener(new ClickDispatcher(this, 9));
        }
        if (holder.loadingMask != null) {
            holder.loadingMask.setOnClickListener(new ClickDispatcher(this, 10));
        }
        if (holder.priceUpButton != null) {
            holder.priceUpButton.setOnClickListener(new ClickDispatcher(this, 11));
        }
        if (holder.priceDownButton != null) {
            holder.priceDownButton.setOnClickListener(new ClickDispatcher(this, 12));
        }
        if (holder.qtyUpButton != null) {
            holder.qtyUpButton.setOnClickListener(new ClickDispatcher(this, 13));
        }
        if (holder.qtyDownButton != null) {
            holder.qtyDownButton.setOnClickListener(new ClickDispatcher(this, 14));
        }
        // Filled after the listeners are bound, so the lot pad and both queues show the current
        // instrument from the start.
        loadLotSizeOptions();
        updateOrderQueueViews();
    }

    /**
     * Takes a price (and, when given, a quantity) for the order. fromQuote true means the price
     * was picked from the quote or a pad; false is the initial fill from the order, which also
     * re-enables editing.
     */
    public final void applyQuoteUpdate(boolean buy, double newPrice, BigDecimal newQty, boolean fromQuote) {
        this.isBuy = buy;
        // NaN keeps the current price, so a caller can change only the side or the quantity.
        if (!Double.isNaN(newPrice)) {
            this.price = newPrice;
        }
        if (newQty != null) {
            this.qty = newQty;
        }
        // Only the initial fill resets the edit flags; picks from the quote or a pad leave them as
        // they are.
        if (!fromQuote) {
            this.canEditPrice = true;
            this.canEditQty = true;
            MarketUtils.runOnActivity(new ViewStateUpdater(this, 4), this.hostActivity);
            MarketUtils.runOnActivity(new ViewStateUpdater(this, 5), this.hostActivity);
        }
        // Keeps the amend page's price and quantity in step with this panel; a null qty leaves the
        // page's quantity unchanged.
        if (this.ticketListener != null) {
            this.ticketListener.price = this.price;
            if (this.qty != null) {
                this.ticketListener.quantity = this.qty;
            }
        }
        // Empty for no price or a non-positive one, and the first flag passed below is then false.
        String priceText = (!Double.isNaN(this.price) && this.price > 0.0)
                ? ValueFormatter.formatByType(QuoteField.TicketPrice, Double.valueOf(this.price), Integer.MIN_VALUE) : "";
        MarketUtils.runOnActivity(new FieldUpdater(this, !priceText.isEmpty(), priceText, "", View.GONE), this.hostActivity);
        updateQtyBox(false);
        updateConfirmButton();
    }

    /** Shows the order's account in the extra field. */
    public final void setAccountCode(String code) {
        this.pendingCode = code;
        MarketUtils.runOnActivity(new PriceTextUpdater(this, false, 1), this.hostActivity);
    }

    public final void setPositionInfo(StockPosition info) {
        this.position = info;
        updatePositionRows();
    }

    public final void setOrderSummary(Account summary) {
        updateConfirmButton();
    }

    /**
     * The holding's available quantity goes to the note line; with no holding it is cleared.
     */
    public final void updatePositionRows() {
        StockPosition info = this.position;
        String text = info != null && info.availQty != null
                ? ValueFormatter.formatByType(QuoteField.FormatQty, info.availQty, Integer.MIN_VALUE) : "";
        this.setTextNoStyle(this.views.noteLabel, text);
    }

    /** Both queues show the instrument's book with its venue. */
    public final void updateOrderQueueViews() {
        Quote2 quote = this.instrument;
        // No quote means no venue, and both queues get null entries.
        Venue venue = quote != null ? this.session.findInfoByExchange(quote.exchange) : null;
        UCOrderQueueView bidQueue = this.views.bidQueueView;
        if (bidQueue != null) {
            bidQueue.setOrderEntries(quote != null ? quote.bidQueue : null, venue);
        }
        UCOrderQueueView askQueue = this.views.askQueueView;
        if (askQueue != null) {
            askQueue.setOrderEntries(quote != null ? quote.askQueue : null, venue);
        }
    }

    /** Binds the instrument: name, lot size, price caption and queues. */
    public final void setStockInfo(Quote2 quote) {
        this.instrument = quote;
        this.stockName = quote != null ? quote.longName.getText(this.settings.language, app.lang.Language.English) : null;
        // Lot sizes of 0 or 1 both step by 1; a lot size of 100 steps quantity by 100.
        this.lotSize = quote != null && quote.lotSize > 1L ? BigDecimal.valueOf(quote.lotSize) : BigDecimal.ONE;
        this.priceLabel = MarketUtils.getStringRes(StringResIds.LBL_PRICE);
        MarketUtils.runOnActivity(new ViewStateUpdater(this, 3), this.hostActivity);
        MarketUtils.runOnActivity(new PriceTextUpdater(this, quote != null, 1), this.hostActivity);
        updateOrderQueueViews();
        updateQtyBox(false);
    }

    /** Drops the order values and empties both boxes. */
    public final void clearAll() {
        this.price = Double.NaN;
        this.qty = null;
        this.amountText = "";
        this.setPadMode(0);
        MarketUtils.runOnActivity(new FieldUpdater(this, false, "", "", View.GONE), this.hostActivity);
        updateQtyBox(false);
        updateConfirmButton();
    }

    /**
     * Holding (StockHolding) and account (BuyingPower) replies forwarded by the amend page.
     */
    @Override
    public void onLocalData(Entity entity) {
        // Only Resource replies carry an action type; anything else is ignored.
        if (!(entity instanceof Resource)) {
            return;
        }
        switch (((Resource) entity).actionType) {
            case StockHolding:
                updatePositionRows();
                break;
            case BuyingPower:
                updateConfirmButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(ListenerRegistry registry, AppSettingKey key) {
        super.onChange(registry, key);
        // Only changes from the followed order refresh the submit button.
        if (registry == this.sourceData) {
            updateConfirmButton();
        }
    }

    /**
     * Stores the pad mode and shows only the pad it names.
     */
    public final void setPadMode(int mode) {
        // Each pad shows only for its own mode, so 0 or any unknown value hides all four.
        this.padMode = mode;
        OrderPanelViews holder = this.views;
        setPadVisible(holder.pricePadView, mode == 1);
        setPadVisible(holder.qtyPadView, mode == 2);
        setPadVisible(holder.flexiblePadView, mode == 3);
        setPadVisible(holder.numPadView, mode == 4);
    }

    private void setPadVisible(View pad, boolean visible) {
        if (pad != null) {
            // Posted as a PadVisibility so the change happens on the UI thread; a null pad is
            // skipped.
            MarketUtils.runOnActivity(new PadVisibility(pad, visible), this.hostActivity);
        }
    }

    /** The submit button is enabled for a positive price and quantity. */
    public final void updateConfirmButton() {
        // Both must be positive: price 12.5 with quantity 0, or with no quantity, leaves the
        // button disabled.
        final boolean enabled = !Double.isNaN(this.price) && this.price > 0.0
                && this.qty != null && this.qty.compareTo(BigDecimal.ZERO) > 0;
        if (this.views.submitButton != null) {
            // Posted to the button itself, with enable set, so it toggles enabled state rather
            // than visibility.
            this.views.submitButton.post(new PadVisibility(this.views.submitButton, enabled, true));
        }
    }

    public final void updateQtyBox(boolean editing) {
        MarketUtils.runOnActivity(new PriceTextUpdater(this, editing, 0), this.hostActivity);
    }

    /** The lot pad offers 1 to 1000 lots. */
    public final void loadLotSizeOptions() {
        ArrayList<Integer> values = new ArrayList<>();
        values.add(Integer.valueOf(1));
        values.add(Integer.valueOf(5));
        values.add(Integer.valueOf(10));
        values.add(Integer.valueOf(50));
        values.add(Integer.valueOf(100));
        values.add(Integer.valueOf(200));
        values.add(Integer.valueOf(500));
        values.add(Integer.valueOf(1000));
        UCFlexiblePadView lotPad = this.views.flexiblePadView;
        if (lotPad != null) {
            lotPad.setValue(values);
        }
    }

    /**
     * Shows or hides one view, or with enable set enables or disables it, on the UI thread.
     */
    private static final class PadVisibility implements Runnable {
        private final View view;
        private final boolean on;
        private final boolean enable;

        PadVisibility(View view, boolean on) {
            this(view, on, false);
        }

        PadVisibility(View view, boolean on, boolean enable) {
            this.view = view;
            this.on = on;
            this.enable = enable;
        }

        @Override
        public void run() {
            // With enable set, on only toggles enabled state; otherwise off means GONE, so the
            // view takes no layout space.
            if (enable) {
                view.setEnabled(on);
            } else {
                view.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        }
    }
}
