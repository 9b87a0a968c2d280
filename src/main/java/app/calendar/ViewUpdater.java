/*
 * Runs one UI update, chosen by kind, on a target whose type depends on that kind, and does all
 * its work in run. Each case casts target to its own class, so pairing a kind with a target of
 * another type throws ClassCastException; kinds without a case do nothing. Most cases read the
 * target's view holder and change visibility, enabled state, text or layout, skipping views that
 * are null. Others redraw, reload tables or set a flag.
 */
package app.calendar;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCMTCMiniView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.Locale;

import app.base.BasePageFragment;
import app.binding.AlertViews;
import app.chart.ui.ChartTimeListAdapter;
import app.chart.ui.InfoBarHolder;
import app.changepwd.ForgotPasswordFragment;
import app.milavan.MilaVanPanel;
import app.cashtransfer.CashTransferConfirmFragment;
import app.cashtransfer.FormViewHolder;
import app.instruction.view.OrderDetailsFragment;
import app.instruction.view.OrderRowViews;
import app.list.QuoteDetailView;
import app.list.ui.RowHolder;
import app.quote4.ChartStyleSet;
import app.model2.Provider;
import app.order.ticket.RightSubTicketFragment2;
import app.order.ui.OrderBookFragment;
import app.orderqueue.ClickHandler;
import app.orderqueue.OrderQueueRowView;
import app.orderqueue.TextUpdateTask;
import app.solrotix.QuoteListAdapter;
import app.popover.PopoverLayoutListener;
import app.quote.ProgressViews;
import app.quote5.QuoteHolder;
import app.quotelist.DeferredAction;
import app.quotelist.StockSearchFragment;
import app.session2.TaskRunner;
import app.stocktransfer.TicketRowHolder;
import app.stocktransfer.TransferConfirmFragment;
import app.table.RowViews;
import app.table.TableAdapter;
import app.table.TableRow;
import app.ticket.TicketConfirmRow;
import app.ticket.TicketFragment;
import app.enums.ScreenMode;
import app.ui.list.PairDataView;
import app.util.MarketUtils;
import app.pelromex.MelbeLioFragment;
import broker.list.BrokerListAdapter;
import broker.list.BrokerListFragment;

public final class ViewUpdater implements Runnable {
    // region Fields
    public final int kind;
    /**
     * Its type must match the class that the case for kind casts it to.
     */
    public final Object target;
    // endregion

    // region Initialization
    public ViewUpdater(int updateKind, Object updateTarget) {
        kind = updateKind;
        target = updateTarget;
    }
    // endregion

    // region Public Methods
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((FundFlowChartView) target).self.invalidate();
                break;
            case 1:
                TextView targetSelf1 = (TextView) target;
                boolean isTransparent = PairDataView.useTransparentRows;
                targetSelf1.setMaxLines(3);
                targetSelf1.setSingleLine(false);
                // setLines runs last and fixes both the minimum and maximum at two lines, so the
                // text always takes exactly two lines and longer text ends in an ellipsis.
                targetSelf1.setLines(2);
                targetSelf1.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 2:
                StockSearchFragment stockSearchFrag = (StockSearchFragment) target;
                ChartStyleSet holders = stockSearchFrag.viewHolder;

                // valueH is the search bar (view_SearchBar) StockSearchFragment binds.
                CustEditText cksv = (CustEditText) holders.valueH;
                if (cksv != null) {
                    // Focuses the search bar and shows the keyboard. When there is earlier search
                    // text, the caret moves to its end so that new typing appends; the selection
                    // index is searchText's length, so the edit text must hold at least that many
                    // characters.
                    cksv.focusAndShowKeyboard();

                    if (stockSearchFrag.searchText.length() > 0) {
                        cksv = ((CustEditText) holders.valueH);
                        EditText cksvEditText = cksv.getEditText();
                        int editTextLen = stockSearchFrag.searchText.length();
                        cksvEditText.setSelection(editTextLen);
                    }
                }
                break;
            case 3:
                ((OrderQueueRowView) target).pendingRefresh = true;
                break;
            case 4:
                UCOrderQueueView uoqView = (UCOrderQueueView) target;
                int rowCount = UCOrderQueueView.DEFAULT_ZERO;

                // All children are removed first: reused rows still have this parent, and adding a
                // view that already has a parent throws IllegalStateException.
                uoqView.removeAllViews();

                synchronized (uoqView.rowViews) {
                    OrderQueueRowView currentRow = null;
                    // Rows are reused by index from rowViews, and new ones are created only past
                    // its end. With rowCount 5 and three cached rows, rows 0 to 2 are reused and
                    // rows 3 and 4 are created and cached; cached rows beyond rowCount stay in the
                    // cache but are not added back.
                    for (int i = 0; i < uoqView.rowCount; i++) {
                        OrderQueueRowView rowView;
                        if (i < uoqView.rowViews.size()) {
                            rowView = (OrderQueueRowView) uoqView.rowViews.get(i);
                        } else {
                            rowView = new OrderQueueRowView(uoqView.context);

                            // The next row's BELOW rule points to this id.
                            rowView.setId(View.generateViewId());
                            rowView.setClickable(true);
                            rowView.setOnClickListener(new ClickHandler(0, uoqView));

                            uoqView.rowViews.add(rowView);
                        }

                        rowView.setTag(i);
                        rowView.inflateCells(uoqView.attached, uoqView.visible);

                        uoqView.addView(rowView);

                        // The row's isBid and striped flags are copied from the queue's loading
                        // and highlighted flags on every rebuild.
                        boolean isBid = uoqView.loading;
                        boolean isStriped = uoqView.highlighted;

                        rowView.rowIndex = i;
                        rowView.isBid = isBid;
                        rowView.striped = isStriped;

                        // Row labels are 1-based, so i 0 shows "1"; Locale.US keeps plain ASCII
                        // digits.
                        String formattedText = String.format(Locale.US, "%d", i + 1);
                        MarketUtils.runOnUiThread(new TextUpdateTask(rowView, formattedText, 1));

                        rowView.applyColors();
                        rowView.refresh();

                        // The first row has no row before it, so its BELOW rule is removed rather
                        // than kept from an earlier layout; each later row sits below the one
                        // before it.
                        int precedingId = currentRow != null ? currentRow.getId() : 0;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowView.getLayoutParams();
                        if (params != null) {
                            if (precedingId != 0) {
                                params.addRule(RelativeLayout.BELOW, precedingId);
                            } else {
                                params.removeRule(RelativeLayout.BELOW);
                            }

                            rowView.setLayoutParams(params);
                        }

                        rowView.setDataContext(null);
                        currentRow = rowView;
                    }
                }
                break;
            case 5:
                QuoteHolder quoteTarget = (QuoteHolder) target;
                int defaultSwitchingMode = QuoteHolder.DEFAULT_MODE;
                // Turns the holder's enabled flag on and changes nothing else.
                quoteTarget.enabled = true;
                break;
            case 6:
                TaskRunner targetRunner = (TaskRunner) target;
                int taskNone = TaskRunner.TYPE_NONE;

                int taskType = targetRunner.taskType;
                Object viewTarget = targetRunner.target;
                // Dispatches again on the runner's own taskType. A value of 6 redraws the mini
                // view; any other value treats the runner's target as a UCTLogTableView, reloads
                // its table if present and turns highlighting off.
                switch (taskType) {
                    case 6:
                        UCMTCMiniView miniView = (UCMTCMiniView) viewTarget;
                        // Clears the will-not-draw flag so that the invalidate below reaches
                        // onDraw.
                        miniView.setWillNotDraw(false);
                        miniView.invalidate();
                        break;
                    default:
                        UCTLogTableView tlogView = (UCTLogTableView) viewTarget;

                        UITableView uitv = tlogView.tableHolder.table;
                        if (uitv != null) {
                            uitv.reloadData();
                        }

                        tlogView.highlightEnabled = false;
                }
                break;
            case 7:
                UCChartTLogView tlogTarget = (UCChartTLogView) target;

                int defaultPosition = UCChartTLogView.DEFAULT_POSITION;
                tlogTarget.invalidate();
                break;
            case 8:
                ViewGroup uocView = (com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView) target;

                boolean queueVisible = com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView.compact;
                // Only empties this queue view, which is a different UCOrderQueueView class from
                // the one kind 4 rebuilds.
                uocView.removeAllViews();
                break;
            case 9:
                ((ChartTimeListAdapter) target).cachedCount++;
                break;
            case 10:
                ((BasePageFragment) ((PopoverLayoutListener) target).target).onPageReady();
                break;
            case 11:
                TableAdapter targetAdapter = (QuoteListAdapter) target;

                int zero = QuoteListAdapter.VIEW_TYPE_HEADER;
                // Redraws every row of the quote list.
                targetAdapter.notifyDataSetChanged();
                break;
            case 12:
                QuoteDetailView detailView = (QuoteDetailView) target;
                RowViews rowViews = detailView.rowViews;
                if (rowViews != null) {
                    ViewGroup lockedColumns = rowViews.lockedColumns;
                    if (lockedColumns != null) {
                        View div = detailView.divider;
                        if (div != null) {
                            // The divider is added only when the row views, the locked-column
                            // group and the divider all exist; as addView requires, the divider
                            // must not already have a parent.
                            lockedColumns.addView(div);
                        }
                    }
                }
                break;
            case 13:
                BrokerListFragment brokerFrag = (BrokerListFragment) target;
                BrokerListAdapter brokerAdapter = brokerFrag.adapter;
                if (brokerAdapter != null) {
                    Provider selectedBroker = null;
                    // When layoutMode is 3 there is no selected broker; otherwise the broker is
                    // looked up by the session's broker id (as BrokerListFragment.reloadBrokers does).
                    if (brokerFrag.settings.layoutMode != 3) {
                        String brokerCode = brokerFrag.session.sessionToken;
                        selectedBroker = brokerFrag.itemCache.findItem(brokerCode);
                    }

                    // For layoutMode 3 the current broker is set to null; the adapter then redraws
                    // every row.
                    brokerAdapter.currentBroker = selectedBroker;
                    brokerFrag.adapter.notifyDataSetChanged();
                }
                break;
            case 14:
                ForgotPasswordFragment resetPwdFrag = (ForgotPasswordFragment) target;

                ProgressViews pViews = resetPwdFrag.views;

                CustEditText passEt = (CustEditText) pViews.firstInput;
                if (passEt != null) {
                    // Empties both inputs of the reset form and skips any input that is missing.
                    passEt.setText("");
                }

                CustEditText pinEt = (CustEditText) pViews.secondInput;
                if (pinEt != null) {
                    pinEt.setText("");
                }
                break;
            case 15:
                MelbeLioFragment ticketAmend = (MelbeLioFragment) target;

                InfoBarHolder ibh = ticketAmend.views;
                View ticketContainer = ibh.panel;
                if (ticketContainer != null) {
                    // The panel and the quote view are visible (0) when the ticket is in my-quote
                    // or futures mode, and gone (8) otherwise so they take no space.
                    int containerVisibility = !ticketAmend.isInMyQuote && !ticketAmend.isFutures ? 8 : 0;
                    ticketContainer.setVisibility(containerVisibility);
                }
                View nestedQuoteView = (QuoteVNStockDataView) ibh.stockDataView;
                if (nestedQuoteView != null) {
                    int quoteVisibility = !ticketAmend.isInMyQuote && !ticketAmend.isFutures ? 8 : 0;
                    nestedQuoteView.setVisibility(quoteVisibility);

                    if (ticketAmend.isInMyQuote || ticketAmend.isFutures) {
                        boolean isDerivativeMode = ticketAmend.isFutures;
                        if (isDerivativeMode) {
                            ((QuoteVNStockDataView) ibh.stockDataView).derivativeMode = isDerivativeMode;
                        }

                        RelativeLayout.LayoutParams quoteParams = (RelativeLayout.LayoutParams) ((QuoteVNStockDataView) ibh.stockDataView).getLayoutParams();
                        if (quoteParams != null) {
                            // The height is 240 dp in my-quote mode and 146 dp for futures alone;
                            // when both flags hold, 240 wins.
                            int actualHeight = ticketAmend.isInMyQuote ? 240 : 146;
                            quoteParams.height = MarketUtils.settings.dpToPx(actualHeight);
                        }
                    }
                }
                break;
            case 16:
                MilaVanPanel holdingPanel = (MilaVanPanel) target;
                TableBaseView tbView1 = holdingPanel.firstTable;
                if (tbView1 != null) {
                    // Each of the two tables that exists is reloaded, passing true.
                    tbView1.reload(true);
                }

                TableBaseView tbView2 = holdingPanel.secondTable;
                if (tbView2 != null) {
                    tbView2.reload(true);
                }
                break;
            case 17:
                CashTransferConfirmFragment cashTransferFrag = (CashTransferConfirmFragment) target;
                FormViewHolder fvHolders = cashTransferFrag.views;

                View infoLabel = fvHolders.hintText;
                if (infoLabel != null) {
                    // When no security key is required, the hint, PIN input and submit button are
                    // all invisible (4), which keeps their space in the layout; otherwise all
                    // three are visible (0).
                    int infoVisibility = !cashTransferFrag.secKeyRequired ? 4 : 0;
                    infoLabel.setVisibility(infoVisibility);
                }

                View pinEditText = fvHolders.inputField;
                if (pinEditText != null) {
                    int pinVisibility = !cashTransferFrag.secKeyRequired ? 4 : 0;
                    pinEditText.setVisibility(pinVisibility);
                }

                View submitButton = fvHolders.buyButton;
                if (submitButton != null) {
                    int submitVisibility = cashTransferFrag.secKeyRequired ? 0 : 4;
                    submitButton.setVisibility(submitVisibility);
                }
                break;
            case 18:
                DeferredAction action = (DeferredAction) target;
                // The deferred action's target must be an OrderBookFragment.
                OrderBookFragment bookFrag = (OrderBookFragment) action.target;

                TableRow defaultPageSize = OrderBookFragment.defaultLayout;

                // the popover OrderBookFragment.showPopover (DeferredAction kind 3) has just shown
                DialogFragment currentDialog = bookFrag.popoverPanel1;
                if (currentDialog != null) {
                    // Both the fragment and its dialog, if it has been created, are made
                    // non-cancelable, so a back press or an outside touch no longer dismisses it.
                    currentDialog.setCancelable(false);

                    Dialog dialogInstance = currentDialog.getDialog();
                    if (dialogInstance != null) {
                        dialogInstance.setCancelable(false);
                    }
                }
                break;
            // Kind 19 (EventPayload / OrderBookPanel, a body ending in R8's "throw null") has no
            // creator: taken out (README).
            case 20:
                OrderDetailsFragment detailsFrag = (OrderDetailsFragment) target;

                OrderRowViews oRowViews = detailsFrag.views;
                TextView firstTabView = oRowViews.btnExec;
                if (firstTabView != null) {
                    // The tab for the current view is disabled: currentView 1 disables btnExec, 2
                    // disables btnInstr, and any other value leaves both enabled.
                    boolean firstTabEnabled = detailsFrag.currentView != 1;
                    firstTabView.setEnabled(firstTabEnabled);
                }

                TextView secondTabView = oRowViews.btnInstr;
                if (secondTabView != null) {
                    boolean secondTabEnabled = detailsFrag.currentView != 2;
                    secondTabView.setEnabled(secondTabEnabled);
                }

                View dateFieldView = oRowViews.dateField;
                ScreenMode modeHistorical = ScreenMode.Historical;
                boolean isPhoneSize = detailsFrag.isCompactLayout;
                if (dateFieldView != null) {
                    // The date field and the date button are visible (0) only on a non-compact
                    // layout whose current view is 2 or whose subType is Historical; a compact
                    // layout always makes them gone (8).
                    boolean date1EditVisible = !isPhoneSize && (detailsFrag.currentView == 2 || detailsFrag.subType == modeHistorical);
                    int btnVisibility = date1EditVisible ? 0 : 8;
                    dateFieldView.setVisibility(btnVisibility);
                }

                View dateButton = oRowViews.dateButton;
                if (dateButton != null) {
                    boolean dateButtonVisible = !isPhoneSize && (detailsFrag.currentView == 2 || detailsFrag.subType == modeHistorical) ? true : false;
                    int dateBtnVisibility = dateButtonVisible ? 0 : 8;
                    dateButton.setVisibility(dateBtnVisibility);
                }
                break;
            case 21:
                RightSubTicketFragment2 sellTicket = (RightSubTicketFragment2) target;

                int noValue = RightSubTicketFragment2.NO_VALUE;
                sellTicket.setLockedState(false);
                break;
            case 22:
                TicketRowHolder rowHolder = (TicketRowHolder) target;
                TextView labelText = rowHolder.views.title;
                if (labelText != null) {
                    // Copies the holder's text into its title view, skipping this when the title
                    // is missing.
                    labelText.setText(rowHolder.text);
                }
                break;
            case 23:
                TransferConfirmFragment stockTransferFrag = (TransferConfirmFragment) target;

                AlertViews alertHolder = stockTransferFrag.viewHolder;
                TextView messageTextView = (TextView) alertHolder.messageText;
                int messageVisibility;
                if (messageTextView != null) {
                    // The message, input and confirm button are invisible (4) unless required is
                    // set. The footer follows the same rule through the opposite test, so all four
                    // become visible (0) together.
                    messageVisibility = !stockTransferFrag.required ? 4 : 0;
                    messageTextView.setVisibility(messageVisibility);
                }

                CustEditText inField = (CustEditText) alertHolder.inputField;
                if (inField != null) {
                    messageVisibility = !stockTransferFrag.required ? 4 : 0;
                    inField.setVisibility(messageVisibility);
                }

                CustButton confirmButton2 = (CustButton) alertHolder.confirmButton;
                if (confirmButton2 != null) {
                    messageVisibility = !stockTransferFrag.required ? 4 : 0;
                    confirmButton2.setVisibility(messageVisibility);
                }

                View messageView = (View) alertHolder.footer;
                if (messageView != null) {
                    messageVisibility = stockTransferFrag.required ? 0 : 4;
                    messageView.setVisibility(messageVisibility);
                }
                break;
            case 24:
                TicketConfirmRow confirmRow = (TicketConfirmRow) target;
                TextView fieldLabel = confirmRow.views.title;
                if (fieldLabel != null) {
                    // Works like kind 22 but uses the row's label.
                    fieldLabel.setText(confirmRow.label);
                }
                break;
            case 25:
                TicketFragment ticketFrag = (TicketFragment) target;

                int onOff = TicketFragment.DEFAULT_FLAG;
                // Clears the ticket's busy state.
                ticketFrag.setBusy(false);
                break;
            // Kinds 26 (material CarouselLayoutManager's layout-change update, o0()), 28 (material
            // SideSheetBehavior's settle runnable: private state i/h/r) and the default kind
            // (PanelController.applyState) are library Runnables R8 merged in here; only the
            // library copies in app.carousel / app.sheet create them: taken out (README).
            default:
                // Any other kind does nothing.
                break;
        }
    }
    // endregion
}
