package listener;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.Map;

import app.account.ui.ForgotPasswordFragment;
import app.base2.PopupDialog;
import app.calendar.QtyPadListener;
import app.changepwd.ChangePasswordFragment;
import app.chart.ui.ValueSelectedListener;
import app.clientinfo.ClientInfoFragment;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.model3.QuoteState;
import app.order.ui.MultiCancelOrderFragment;
import app.portfolio.ui.PortfolioEquityFragment;
import app.quote.list.FuturesFragment;
import app.quote.table.TopRankFragment;
import app.quotelist.QuoteRow;
import app.stocksearch.TitlePreviewBuilder;
import app.velvobex.OrderListItemView;
import evnotra.EvnoTraFragment;

/**
 * Click handler shared by many views; kind selects the cast of target and what the click does.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each kind fixes the class of target. A mismatch throws ClassCastException on click.
        // Kinds 0, 1 and 9 fall through to default and do nothing.
        switch (kind) {
            case 2: {
                // a tap outside the fields closes the keyboard
                ((ForgotPasswordFragment) target).hideKeyboard(view);
                return;
            }
            case 3: {
                // the cash panel asks for the cash details of the account
                ((PortfolioEquityFragment) target).showPendingDialog();
                return;
            }
            case 4: {
                // the button tag is the cell index; its value goes to the pad's listener
                UCFlexiblePadView pad = (UCFlexiblePadView) target;
                // The tag must be a non-null Integer, or the unboxing cast throws.
                int index = ((Integer) view.getTag()).intValue();
                // An index outside the pad's values, or a listener that is not a QtyPadListener,
                // makes the click do nothing.
                if (pad.listener instanceof QtyPadListener && index >= 0 && index < pad.values.size()) {
                    ((QtyPadListener) pad.listener).onConfirm(((Integer) pad.values.get(index)).longValue());
                }
                return;
            }
            case 5: {
                // a stock search row reports its row index as a selected cell, as kind 7 does
                TitlePreviewBuilder row = (TitlePreviewBuilder) target;
                // If any link from row to listener is null, the click is dropped without effect.
                if (row.adapter != null && row.adapter.tableView != null && row.adapter.tableView.tableListener != null) {
                    row.adapter.tableView.tableListener.onCellSelected(view, 0, row.index);
                }
                return;
            }
            case 6: {
                ((app.stocksearch.StockSearchFragment) target).closePopupPage();
                return;
            }
            case 7: {
                // a search result row reports its section and position as a selected cell
                QuoteRow row = (QuoteRow) target;
                if (row.owner != null && row.owner.tableView != null && row.owner.tableView.tableListener != null) {
                    row.owner.tableView.tableListener.onCellSelected(view, row.index, row.childIndex);
                }
                return;
            }
            case 8: {
                // a warrant link button opens its warrant
                UCWntLinkView linkView = (UCWntLinkView) target;
                Quote2 quote = linkView.dataContext;
                // Without a quote or a ValueSelectedListener callback, the click does nothing.
                if (quote == null || !(linkView.callback instanceof ValueSelectedListener)) {
                    return;
                }
                for (Object item : linkView.buttonMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // The clicked button is found by identity, and its map key is the index into
                    // quote.quoteStates.
                    if (entry.getValue() == view) {
                        int key = ((Integer) entry.getKey()).intValue();
                        // A key past the end of quoteStates is ignored.
                        if (key < quote.quoteStates.size()) {
                            QuoteState state = (QuoteState) quote.quoteStates.get(key);
                            ((ValueSelectedListener) linkView.callback).onSelected(state.name);
                        }
                        return;
                    }
                }
                return;
            }
            case 10: {
                // the options selector opens against its container
                PopupDialog dialog = (PopupDialog) ((FuturesFragment) target).alertViews.popupDialog;
                // A dialog that is already showing is not shown a second time.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                return;
            }
            case 11: {
                TopRankFragment page = (TopRankFragment) target;
                if (page.popupDialog != null && !page.popupDialog.isShowing()) {
                    page.popupDialog.show();
                }
                return;
            }
            case 12: {
                ((ChangePasswordFragment) target).submit(view);
                return;
            }
            case 13: {
                ((app.changepwd.ForgotPasswordFragment) target).submitForm(view);
                return;
            }
            case 14: {
                // query the client information again
                ((ClientInfoFragment) target).onShown();
                return;
            }
            case 15: {
                // the confirm button submits the PIN as the keypad's confirm key does
                MultiCancelOrderFragment page = (MultiCancelOrderFragment) target;
                // The keyboard is hidden before the PIN is submitted.
                page.hideKeyboard(view);
                page.onSubmit(page.numPad, page.pinText);
                return;
            }
            case 16: {
                // the cancel button of a row is reported as a BtnCancel cell action
                OrderListItemView row = (OrderListItemView) target;
                if (row.adapter != null) {
                    // Without an adapter, the cancel click is dropped.
                    row.adapter.onCellClick(view, row.touchedCol, row.touchedRow, AppSettingKey.BtnCancel, Integer.MIN_VALUE);
                }
                return;
            }
            case 17: {
                // query the right subscriptions again
                ((EvnoTraFragment) target).onShown();
                return;
            }
            default:
                return;
        }
    }
}
