package app.quote.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.pelromex.MelbeLioFragment;
import app.milavan.MilaVanHeader;
import coordinator.BaseBehavior;
import drag.SheetDragHelper;
import app.log.Logger;
import app.log.ThreadLocalSupplier;
import app.res.ResourceIds;
import sheet.SettlingTracker;
import app.table.TableAdapter;
import app.order.ticket.ConfirmRowHolder;
import app.util.MarketUtils;

/**
 * One Runnable shared by several screens; kind selects the branch and target must be the type that
 * branch casts to, or run throws ClassCastException.
 */
public final class UiDispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiDispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                QuoteHKFragment fragment = (QuoteHKFragment) target;
                if (fragment.views.scrollView != null) {
                    fragment.views.scrollView.fullScroll(View.FOCUS_UP);
                }
                break;
            case 1:
                MelbeLioFragment amendFragment = (MelbeLioFragment) target;
                if (amendFragment.views.tradeLogView != null) {
                    TableAdapter adapter = ((UCTLogTableView) amendFragment.views.tradeLogView).getAdapter();
                    UCTLogTableView table = (UCTLogTableView) amendFragment.views.tradeLogView;
                    ViewGroup.LayoutParams params = table.getLayoutParams();
                    if (params != null) {
                        // Pins the table's layout height to its current measured height so that
                        // setting the page size below does not resize the view.
                        params.height = table.getHeight();
                    }
                    if (adapter != null) {
                        UCTLogTableView tableView = (UCTLogTableView) amendFragment.views.tradeLogView;
                        int width = tableView.getWidth();
                        int height = tableView.getHeight();
                        // Row count depends on context: 10 inside the quote list, otherwise 12 for
                        // futures and 15 for the rest.
                        int totalRows = amendFragment.isInMyQuote ? 10 : (amendFragment.isFutures ? 12 : 15);
                        // Page size must be set from the current width and height before the row
                        // total and refresh, which work from it.
                        adapter.setPageSize(width, height);
                        ((UCTLogTableView) amendFragment.views.tradeLogView).setTotalRow(totalRows);
                        ((UCTLogTableView) amendFragment.views.tradeLogView).refreshLayout();
                    }
                }
                break;
            case 2:
                MilaVanHeader header = (MilaVanHeader) target;
                if (header.holder.headerView != null) {
                    header.holder.headerView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_SUB));
                }
                if (header.holder.captionLabel != null) {
                    header.holder.captionLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
                }
                break;
            case 3:
                ConfirmRowHolder confirm = (ConfirmRowHolder) target;
                if ((TextView) confirm.views.textLabel != null) {
                    ((TextView) confirm.views.textLabel).setText(confirm.text);
                }
                break;
            case 4:
                Logger logger = (Logger) target;
                ThreadLocalSupplier suppliers = Logger.timeFormats;
                // Writes out queued lines until the queue is empty or the thread is interrupted.
                try {
                    do {
                        // Checked before each take so that an interrupt set by the owner ends the
                        // drain without blocking.
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        // Stops on an empty queue rather than waiting, so take below is only
                        // reached when a line is already queued.
                        if (logger.queue.size() <= 0) {
                            break;
                        }
                        String text = (String) logger.queue.take();
                        logger.write(text);
                    } while (true);
                } catch (InterruptedException error) {
                    // An interrupt during take ends the drain; the interrupt flag is not restored
                    // here.
                    error.printStackTrace();
                }
                break;
            case 5:
                // Keeps the sheet settling, or commits the target state once settling is over.
                SettlingTracker recognizer = (SettlingTracker) target;
                // Cleared first so the tracker can post another settle step if settling continues.
                recognizer.settlePosted = false;
                BaseBehavior behavior = recognizer.behavior;
                SheetDragHelper callback = ((BottomSheetBehavior) behavior).M;
                // While the drag helper is still settling, another step is scheduled; only after
                // it stops is the target state committed, and only when the behavior's L equals 2.
                if (callback != null && callback.isSettling()) {
                    recognizer.continueSettling(recognizer.targetState);
                } else if (((BottomSheetBehavior) behavior).L == 2) {
                    ((BottomSheetBehavior) recognizer.behavior).C(recognizer.targetState);
                }
                break;
            default:
                TextInputLayout textInputLayout = (TextInputLayout) target;
                View layout = textInputLayout.h.l;
                // Performs the click on the text layout's inner view and skips drawable animation
                // so the press state shows immediately.
                layout.performClick();
                layout.jumpDrawablesToCurrentState();
                break;
        }
    }
}
