/*
 * Hosts the order ticket as a child fragment and keeps the order it hands over, together with the
 * flags that drive the page. onAttach creates the ticket once and links it back to this page,
 * onCreateView keeps the page's views in viewHolder, and onViewCreated places the ticket in
 * frame_trade. Submitting runs in steps: trySubmitSymbolOrder asks for an OTP, onResult sends the
 * code the user typed, and onLocalData calls submitOrder once the OTP reply is accepted, then ends
 * processing when the order reply arrives. View changes always run on the activity through
 * MarketUtils.runOnActivity tasks, while flags such as isPending change at once.
 */
package app.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.math.BigDecimal;

import app.base.BasePageFragment;
import app.changepwd.OtpFragment;
import app.changepwd.ResultCallback;
import app.data.Entity;
import app.data.Resource;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.popover.PopoverLayoutListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;
import app.util.RequestFactory;

/**
 * The trade page: the quote data panel and trade log of one symbol, with the order ticket
 * (OrderTicketFragment, the presenter) in the frame_trade container and the confirm page
 * (TicketConfirmFragment) slid over it. The ticket hands the order values over through the
 * order* fields and orderStep; this page confirms and submits the order.
 */
public class TicketFragment extends BasePageFragment implements ResultCallback {

    /**
     * Read by the popover that is shown over the trade page.
     */
    public static int viewState = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Filled in onCreateView; until then, and for any id the layout lacks, its views are null, so
     * the tasks that use them check first.
     */
    public final TradeViews viewHolder = new TradeViews();

    /** The ticket shown in frame_trade; only this ticket may hand an order over. */
    public OrderTicketFragment ticketPresenter = null;
    /** The confirm page; only this dialog may submit. */
    public TicketConfirmFragment confirmDialog = null;
    /** Keeps the popover sized to the ticket view; created once, see TradeScreenTask 2. */
    public PopoverLayoutListener feeInfo = null;
    /** The OTP dialog, created once by the confirm button and reused. */
    public OtpFragment orderCallback = null;
    public DialogFragment popover = null;
    /** The page shown in the popover (what showPopover takes). */
    public BasePageFragment popoverListener = null;
    /** The user's quote list that the add-to-my-quote button writes to. */
    public SymbolListModel quoteListener = null;

    /**
     * Null means no symbol is loaded; validateOrder and needsOrderConfirm both fail without it.
     */
    public Quote2 quote = null;
    public String stockCode = null;
    public int requester = 0;

    public boolean isBuy = true;
    public boolean isSuspended = false;
    public boolean isDerivative = false;
    /** True while an order is being processed, from the hand-over to the reply. */
    public boolean isPending = false;
    /**
     * Cleared by updateDefaultPanel and resetTicket when the ticket page comes back.
     */
    public boolean confirming = false;
    public boolean dayTrading = false;

    /** Last measured width and height of the ticket view (PopoverLayoutListener mode 3). */
    public int lastBidIndex = 0;
    public int lastAskIndex = 0;

    // The order handed over by the ticket
    public double orderPrice = Double.NaN;
    /**
     * Kept as NaN until the ticket sets them; only orderPrice is checked and sent by this page.
     */
    public double orderPrice2 = Double.NaN;
    public double orderPrice3 = Double.NaN;
    public BigDecimal orderQty = null;
    public String orderType = null;
    /**
     * Hand-over progress: 1 values stored without a quote, 2 to 5 checks passed, 6 ready to
     * confirm. 0 means no order in progress.
     */
    public int orderStep = 0;

    /**
     * Ids 0 and 1: shows the ticket page in the trade frame again (leaving the confirm page).
     */
    public static void updateDefaultPanel(TicketFragment fragment, View view) {
        // A call without a view changes nothing, so confirming keeps its value.
        if (view == null) {
            return;
        }
        fragment.confirming = false;
        MarketUtils.runOnActivity(new TradeScreenTask(fragment, 2), fragment.hostActivity);
    }

    /**
     * Id 6 and unknown ids: shows the quote data panel with its rows reversed, or hides it again
     * when it is showing.
     */
    public static void updateAlternatePanel(TicketFragment fragment, View view) {
        if (view == null) {
            return;
        }
        View dataView = fragment.viewHolder.stockDataView;
        // INVISIBLE and GONE both count as hidden, and a missing data view also asks for showing;
        // only a VISIBLE panel is hidden.
        boolean show = dataView == null || dataView.getVisibility() != View.VISIBLE;
        MarketUtils.runOnActivity(new TradeLayoutTask(fragment, show, 0), fragment.hostActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check keeps the same ticket, with its inputs, when the page is attached again;
        // tradeController lets the ticket reach this page.
        if (this.ticketPresenter == null) {
            this.ticketPresenter = new OrderTicketFragment();
            this.ticketPresenter.tradeController = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Device class 3 takes the compact layout; both layouts must hold the ids looked up below.
        int id = this.settings.deviceClass == 3 ? LayoutIds.ticket_root_compact_view_ctrl : LayoutIds.ticket_root_view_ctrl;
        View view = inflater.inflate(id, container, false);
        TradeViews holder = this.viewHolder;
        holder.stockDataView = view.findViewById(ViewIds.pairView_StockData);
        holder.logTableView = view.findViewById(ViewIds.view_TLog);
        holder.swipeRefreshLayout = view.findViewById(ViewIds.swipeRefresh);
        holder.progressView = view.findViewById(ViewIds.view_Loading2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ticket goes into the frame_trade container, as the confirm page does later.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace rather than add, so a recreated view never stacks a second ticket; this relies
        // on onAttach having created ticketPresenter, which the fragment lifecycle runs first.
        transaction.replace(ViewIds.frame_trade, this.ticketPresenter);
        transaction.commit();
        // Runs after the transaction is committed, on the activity.
        MarketUtils.runOnActivity(new TradeScreenTask(this, 3), this.hostActivity);
    }

    /**
     * Clears the handed-over order and the ticket's inputs. With keepSide false the side goes
     * back to buy.
     */
    public final void resetTicket(boolean keepSide) {
        // Step 0 means no order is in progress, and NaN prices mean none was given, as the field
        // defaults do.
        this.orderStep = 0;
        this.orderPrice = Double.NaN;
        this.orderPrice2 = Double.NaN;
        this.orderPrice3 = Double.NaN;
        this.orderQty = null;
        this.orderType = null;
        this.confirming = false;
        // Also clears isPending and shows the action buttons again.
        setProcessing(false);
        if (this.ticketPresenter != null) {
            this.ticketPresenter.clearInputs();
        }
        // The side changes only when it is sell, so the ticket is touched only when buy must be
        // restored.
        if (!keepSide && !this.isBuy) {
            this.isBuy = true;
            updateSideButtons();
        }
    }

    /**
     * Re-pages the trade log after its height changed (TradeScreenTask's default case); with
     * immediate false the layout pass is awaited first.
     */
    public final void scheduleTLogRefresh(boolean immediate) {
        // Before onCreateView, or when the layout has no log view, there is nothing to re-page.
        View logView = this.viewHolder.logTableView;
        if (logView == null) {
            return;
        }
        TradeScreenTask task = new TradeScreenTask(this, 4);
        // Immediate runs at once on the activity; otherwise post queues the task behind the
        // pending layout pass, so the log's new height is already measured.
        if (immediate) {
            MarketUtils.runOnActivity(task, this.hostActivity);
        } else {
            logView.post(task);
        }
    }

    /**
     * Brings the ticket to this page's side; the ticket calls back only on a real change.
     */
    public final void updateSideButtons() {
        OrderTicketFragment presenter = this.ticketPresenter;
        // The comparison keeps setBuySide from being called when the ticket is already on this
        // side.
        if (presenter != null && presenter.buySide != this.isBuy) {
            presenter.setBuySide(this.isBuy);
        }
    }

    public final boolean isRequestPending() {
        return this.isPending;
    }

    /**
     * While processing, the pending view shows and the action buttons hide.
     */
    public final void setProcessing(boolean processing) {
        // The flag is set before the task is queued, so isRequestPending reports the new state at
        // once even though the views change later.
        this.isPending = processing;
        MarketUtils.runOnActivity(new VisibilityUpdater(this, processing, false, 0), this.hostActivity);
    }

    /**
     * Spinner and page lock together, as VisibilityUpdater 1 applies them.
     */
    public final void setBusy(boolean busy) {
        // The spinner needs busy and a ready network, the lock follows busy alone: busy while
        // offline locks the page without a spinner.
        MarketUtils.runOnActivity(new VisibilityUpdater(this, busy && isNetworkReady(), busy, 1), this.hostActivity);
    }

    /**
     * Stock orders are priced by the server (charges, consideration) before the confirm page
     * shows them; derivative orders are only checked here.
     */
    public final boolean needsOrderConfirm() {
        return this.quote != null && !this.isDerivative;
    }

    /**
     * A complete order: a quote, an account, a positive quantity, an order type, and a positive
     * price unless the order type needs none.
     */
    public final boolean validateOrder(boolean checkPrice) {
        // pendingCode is the account; a blank account or order type fails before the quantity is
        // read.
        if (this.quote == null || StringUtils.isBlank(this.pendingCode) || StringUtils.isBlank(this.orderType)) {
            return false;
        }
        // compareTo ignores scale, so 0.00 counts as zero; zero and negative quantities both fail.
        if (this.orderQty == null || this.orderQty.compareTo(BigDecimal.ZERO) <= 0) {
            return false;
        }
        // With checkPrice false the price is never looked at. Otherwise, for order types
        // MarketUtils.isNotCashAccount accepts, NaN, 0 or a negative price fail, while 10.5
        // passes.
        if (checkPrice && MarketUtils.isNotCashAccount(this.orderType)) {
            return !Double.isNaN(this.orderPrice) && this.orderPrice > 0.0;
        }
        return true;
    }

    /**
     * Hands the side of the order to the confirm page, which lists the order it is given.
     */
    public final void refreshOrderSummary() {
        // Without a confirm page nothing is handed over; showConfirmPage creates it.
        TicketConfirmFragment dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.tableHolder = this;
            dialog.isBuy = this.isBuy;
        }
    }

    /**
     * Prepares the confirm page, created on first use; the ticket then slides it over itself
     * (TradeScreenTask 1, posted by OrderTicketFragment.onConfirmClick).
     */
    public final void showConfirmPage() {
        // Created once and reused for later orders; the holder link is set on every call.
        if (this.confirmDialog == null) {
            this.confirmDialog = new TicketConfirmFragment();
        }
        this.confirmDialog.tableHolder = this;
    }

    /**
     * Asks for an OTP for the order's account; the OTP dialog's result then submits the order
     * (onResult). Without an account nothing is sent and processing ends.
     */
    public final void trySubmitSymbolOrder() {
        // A blank account ends processing at once, so the page is never left locked.
        if (StringUtils.isBlank(this.pendingCode)) {
            setProcessing(false);
            return;
        }
        // A null request from the factory also ends processing instead of sending.
        TradeMessage request = RequestFactory.buildOtpQuery(this.pendingCode, 1, 2);
        if (request != null) {
            this.dispatchCommand(request, new BaseItem(this.pendingCode));
        } else {
            setProcessing(false);
        }
    }

    /**
     * Sends the handed-over order. An invalid order, or one the request factory rejects, ends
     * processing without sending.
     */
    public final void submitOrder() {
        // The price is checked as well; a failed check unlocks the page without sending anything.
        if (!validateOrder(true)) {
            setProcessing(false);
            return;
        }
        // The quote is read once, so every field comes from the same quote.
        Quote2 current = this.quote;
        // The fields are those the place-order builder reads (see UCTicketEquityInputView).
        OrderRecord request = new OrderRecord(this.pendingCode);
        request.orderId = this.session.mailAddress;
        request.status = current.market;
        request.account = current.code;
        request.orderExchange = this.orderType;
        request.remark = current.tradeCurrency;
        request.active = this.isBuy;
        // A limit price is sent, rounded by roundToDecimal, only for types isNotCashAccount
        // accepts; for other types the field is null.
        request.limitPrice = MarketUtils.isNotCashAccount(this.orderType) ? MarketUtils.roundToDecimal(this.orderPrice) : null;
        request.avgPrice = this.orderQty;
        // The builder may refuse the record; a null message ends processing without sending.
        Object message = RequestFactory.buildPlaceOrder(false, request);
        if (message == null) {
            setProcessing(false);
            return;
        }
        this.dispatchCommand(message, new BaseItem(this.pendingCode));
    }

    /**
     * OTP dialog result: null closes it, an empty text asks for a new code, any other text is sent
     * as the code, after which the order is submitted.
     */
    @Override
    public final void onResult(String text) {
        // Null means the dialog was closed, so processing ends with nothing sent.
        if (text == null) {
            setProcessing(false);
        } else if (text.length() == 0) {
            trySubmitSymbolOrder();
        } else {
            TradeMessage request = RequestFactory.buildOtpHandlingRequest(text, 2);
            // The code is sent only when the factory builds a request.
            if (request != null) {
                this.dispatchCommand(request, new BaseItem(this.pendingCode));
            }
        }
    }

    /**
     * Trade replies: an accepted OTP submits the order, an order reply ends processing (and clears
     * the ticket when accepted). Every reply is passed on to the ticket and the confirm page.
     */
    @Override
    public void onLocalData(Entity entity) {
        // Entities that are not Resource replies skip this block but are still passed on below.
        if (entity instanceof Resource) {
            Resource reply = (Resource) entity;
            if (reply.actionType == ActionType.HandleOTP) {
                if (this.orderCallback != null) {
                    // Resets the OTP dialog's load flag once its reply is in, so the dialog can be
                    // used again.
                    this.orderCallback.resetLoadFlag();
                }
                // deleted is read as acceptance here: an accepted OTP goes on to submitOrder and
                // processing stays on until the order reply arrives.
                if (reply.deleted) {
                    submitOrder();
                } else {
                    setProcessing(false);
                }
            } else if (reply.actionType == ActionType.NewOrder) {
                setProcessing(false);
                if (reply.deleted) {
                    // An accepted order clears the ticket but keeps the side, so the next order
                    // starts on the same side.
                    resetTicket(true);
                }
            }
        }
        // Forwarded after this page has handled the reply, so the ticket and the confirm page see
        // the updated flags.
        if (this.ticketPresenter != null) {
            this.ticketPresenter.onLocalData(entity);
        }
        if (this.confirmDialog != null) {
            this.confirmDialog.onLocalData(entity);
        }
    }
}
