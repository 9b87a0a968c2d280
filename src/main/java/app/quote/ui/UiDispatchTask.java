/*
 * Runs one of five small UI jobs chosen by kind, each on a target whose type must match that kind.
 * The jobs are: scroll a QuoteHKFragment to the top, size a MelbeLioFragment's trade log table,
 * recolor a MilaVanHeader, set a ConfirmRowHolder's value text, or drain a Logger's queue. A kind
 * outside 0 to 4 does nothing. A target of the wrong type fails its cast with ClassCastException.
 */
package app.quote.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.pelromex.MelbeLioFragment;
import app.milavan.MilaVanHeader;
import app.log.Logger;
import app.log.ThreadLocalSupplier;
import app.res.ResourceIds;
import app.table.TableAdapter;
import app.order.ticket.ConfirmRowHolder;
import app.util.MarketUtils;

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
                    // Pins the layout height to the table's current height. If params is null this
                    // is skipped, but the paging below still runs.
                    if (params != null) {
                        params.height = table.getHeight();
                    }
                    if (adapter != null) {
                        UCTLogTableView tableView = (UCTLogTableView) amendFragment.views.tradeLogView;
                        int width = tableView.getWidth();
                        int height = tableView.getHeight();
                        // The row count defaults to 15, drops to 12 when isFutures is set, and to
                        // 10 when isInMyQuote is set. isInMyQuote wins when both are true:
                        // isInMyQuote and isFutures together give 10.
                        int totalRows = amendFragment.isInMyQuote ? 10 : (amendFragment.isFutures ? 12 : 15);
                        // The page size is set before setTotalRow, and refreshLayout comes last,
                        // so the table redraws with both values applied.
                        adapter.setPageSize(width, height);
                        ((UCTLogTableView) amendFragment.views.tradeLogView).setTotalRow(totalRows);
                        ((UCTLogTableView) amendFragment.views.tradeLogView).refreshLayout();
                    }
                }
                break;
            case 2:
                MilaVanHeader header = (MilaVanHeader) target;
                if (header.holder.root != null) {
                    // Each widget is recolored only if present, so a header that lacks one still
                    // gets the other.
                    header.holder.root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_SUB));
                }
                if (header.holder.symbol != null) {
                    header.holder.symbol.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
                }
                break;
            case 3:
                ConfirmRowHolder confirm = (ConfirmRowHolder) target;
                if (confirm.views.value != null) {
                    confirm.views.value.setText(confirm.text);
                }
                break;
            case 4:
                Logger logger = (Logger) target;
                ThreadLocalSupplier suppliers = Logger.timeFormats;
                // Writes out queued lines until the queue is empty or the thread is interrupted.
                try {
                    do {
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        // Checking the size before take() makes the loop stop once the queue is
                        // drained, instead of waiting inside take() for more lines.
                        if (logger.queue.size() <= 0) {
                            break;
                        }
                        String text = (String) logger.queue.take();
                        logger.write(text);
                    } while (true);
                } catch (InterruptedException error) {
                    // An interrupt while take() waits ends up here. The trace is printed and the
                    // task returns.
                    error.printStackTrace();
                }
                break;
        }
    }
}
