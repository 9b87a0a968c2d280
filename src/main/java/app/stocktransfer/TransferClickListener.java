/*
 * Handles clicks for the transfer form, with the mode chosen at construction deciding the action:
 * 0 confirms the transfer, 1 opens the payee picker and any other value opens the type picker.
 * Confirmation checks the form's payee, type and quantity, copies them into the presenter, locks
 * it and then either sends a holding query or builds a QueryOTP detail and passes it to the
 * presenter's onLocalData. The two picker modes fill their list, mark the current choice and size
 * the dialog from the anchor row's width and the item count.
 */
package app.stocktransfer;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import data.TransferDetail;
import app.order.AccountKeyRecord;
import app.trade.message.ActionType;
import app.util.MarketUtils;
import app.text.StringUtils;

public final class TransferClickListener implements View.OnClickListener {
    public final int mode;
    public final StockTransferFragment2 owner;

    public TransferClickListener(StockTransferFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StockTransferFragment2 fragment = this.owner;
        int defaultWidth = 450;
        // Long.MIN_VALUE here means no anchor width was read, so the 450 default is used.
        int viewWidth = Integer.MIN_VALUE;
        switch (this.mode) {
            case 0:
                // Without a payee and a type the confirm click does nothing.
                if (!StringUtils.isEmpty(fragment.selectedPayee) && fragment.selectedType != null) {
                    fragment.updateQtyField(false);
                    long amount = fragment.amount;
                    // The unset marker and any value of zero or below count as invalid, for
                    // example 0, and turn the quantity field red.
                    boolean amountInvalid = amount == Long.MIN_VALUE || amount <= 0;
                    if (amountInvalid) {
                        fragment.updateQtyField(true);
                    }
                    if (!amountInvalid && fragment.presenter != null) {
                        StockTransferFragment presenter = fragment.presenter;
                        String payee = fragment.selectedPayee;
                        String typeRef = fragment.selectedType.reference;
                        long amount2 = fragment.amount;
                        // The values are checked again as read from the form before anything is
                        // handed to the presenter.
                        if (!StringUtils.isEmpty(payee) && !StringUtils.isEmpty(typeRef) && amount2 > 0) {
                            AccountKeyRecord holdingItem = presenter.findHoldingItem(typeRef);
                            if (holdingItem != null) {
                                presenter.clientCode = payee;
                                presenter.selectedHolding = holdingItem;
                                // The quantity is stored in lastRefreshTime, from which the
                                // QueryOTP detail below takes it.
                                presenter.lastRefreshTime = amount2;
                                // The presenter is locked before either send path runs and
                                // unlocked below if neither one sends anything.
                                presenter.setLockedState(true);
                                boolean sent = false;
                                // With permission a holding query is sent; otherwise a QueryOTP
                                // detail is built and delivered locally, which needs a selected
                                // symbol as well as a holding.
                                if (presenter.hasPermission()) {
                                    if (presenter.sendHoldingQuery()) {
                                        presenter.loading = true;
                                        MarketUtils.runOnActivity(new StockTransferUiTask(presenter, 0), presenter.hostActivity);
                                        presenter.updateActionButtons();
                                        MarketUtils.runOnActivity(new StockTransferUiTask(presenter, 1), presenter.hostActivity);
                                        sent = true;
                                    }
                                } else {
                                    TransferDetail note = null;
                                    if (presenter.selectedSymbol != null && presenter.selectedHolding != null) {
                                        note = new TransferDetail(presenter.sourceId, ActionType.QueryOTP, true);
                                        note.title = presenter.pendingCode;
                                        note.clientCode = presenter.clientCode;
                                        note.code = presenter.selectedSymbol.code;
                                        note.accountReference = presenter.selectedHolding.reference;
                                        note.quantity = presenter.lastRefreshTime;
                                    }
                                    if (note != null) {
                                        presenter.loading = true;
                                        MarketUtils.runOnActivity(new StockTransferUiTask(presenter, 0), presenter.hostActivity);
                                        presenter.updateActionButtons();
                                        MarketUtils.runOnActivity(new StockTransferUiTask(presenter, 1), presenter.hostActivity);
                                        presenter.onLocalData(note);
                                        sent = true;
                                    }
                                }
                                // Reached when the query was not sent or no detail could be built,
                                // for example with no selected symbol; the lock is released and
                                // the click ends.
                                if (!sent) {
                                    presenter.setLockedState(false);
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                if (fragment.payeeListView != null && fragment.payeeDialog != null) {
                    ArrayList<String> payees = fragment.payeeNames;
                    int count = payees.size();
                    if (count > 0) {
                        fragment.updateQtyField(false);
                        ViewGroup options = fragment.views.payeeOptions;
                        if (options != null) {
                            viewWidth = options.getWidth();
                        }
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is pixels per dp; a
                        // 900-pixel row at density 2.0 gives a width of 450.
                        float dpFactor = TypedValue.applyDimension(1, 1.0F, fragment.settings.metrics);
                        int width = viewWidth > 0 ? (int) (viewWidth / dpFactor) : defaultWidth;
                        // Each row takes 35 plus 10 overall, so four payees give a height of 150.
                        int height = (count * 35) + 10;
                        fragment.payeeListView.setItems(payees);
                        fragment.payeeListView.setSelectedItem(fragment.selectedPayee);
                        fragment.payeeDialog.setSize(width, height);
                        fragment.payeeDialog.show();
                    }
                }
                break;
            default:
                // Any mode other than 0 or 1 opens the type picker, listing the form's type
                // records and marking the selected one.
                if (fragment.typeListView != null && fragment.typeDialog != null) {
                    ArrayList<AccountKeyRecord> types = fragment.typeItems;
                    int count = types.size();
                    if (count > 0) {
                        fragment.updateQtyField(false);
                        ViewGroup options = fragment.views.typeOptions;
                        if (options != null) {
                            viewWidth = options.getWidth();
                        }
                        float dpFactor = TypedValue.applyDimension(1, 1.0F, fragment.settings.metrics);
                        int width = viewWidth > 0 ? (int) (viewWidth / dpFactor) : defaultWidth;
                        int height = (count * 35) + 10;
                        fragment.typeListView.setItems(types);
                        fragment.typeListView.setSelectedItem(fragment.selectedType);
                        fragment.typeDialog.setSize(width, height);
                        fragment.typeDialog.show();
                    }
                }
                break;
        }
    }
}
