/*
 * Runs one deferred layout step on a QuoteVNFragment's views, chosen by the taskId fixed at
 * construction, and is meant to be posted to the UI thread. The steps read the panel's
 * compactMode, isIndex, isDerivative and isWarrant flags. Depending on the step, they hide the
 * high panel, resize and re-anchor RelativeLayout children, toggle panel visibility, scroll to the
 * top, or size the trade log table. The visibility step chains into the table-sizing step by
 * posting a new task 4 with a delay. Views are null-checked before use, so a holder that lacks a
 * view skips it.
 */
package app.layout2;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.table.TableAdapter;
import app.util.MarketUtils;

public final class LayoutUpdateTask implements Runnable {
    public final QuoteVNFragment panel;
    public final int taskId;

    public LayoutUpdateTask(QuoteVNFragment panel, int taskId) {
        this.taskId = taskId;
        this.panel = panel;
    }

    @Override
    public final void run() {
        QuoteVNFragment panel = this.panel;
        switch (taskId) {
            case 0:
                View highPanel = panel.viewHolder.highPanel;
                if (highPanel != null) {
                    highPanel.setVisibility(View.GONE);
                }
                break;
            case 1: {
                QuoteViewHolder holder = panel.viewHolder;
                if (panel.compactMode) {
                    // For an index, the left and right columns each take half of the page width (leftMargin).
                    // Otherwise the left column is fixed at 228 dp and the right gets the rest.
                    // For example, a 1000 px container with 228 dp at 2x density gives 456 and
                    // 544.
                    int leftWidth = panel.isIndex ? panel.leftMargin /2 : MarketUtils.settings.dpToPx(228);
                    // For an index the right column equals the left one; otherwise it takes what
                    // remains after the fixed left column.
                    int rwidth =  panel.isIndex ? leftWidth : panel.leftMargin - leftWidth;
                    if (holder.pageRow != null) {
                        // The page row shows only for derivatives and warrants.
                        holder.pageRow.setVisibility(panel.isDerivative || panel.isWarrant ? View.VISIBLE : View.GONE);
                    }
                    if (holder.chartRow != null) {
                        // The chart row sits right of the stock view for an index and right of the
                        // trade log otherwise. A missing view yields id 0, which RelativeLayout
                        // treats as no anchor.
                        int anchor = holder.stockView != null ? holder.stockView.getId() : 0;
                        int tradeLogViewId = holder.tradeLogView != null ? holder.tradeLogView.getId() : 0;
                        if (!panel.isIndex) {
                            anchor = tradeLogViewId;
                        }
                        ((RelativeLayout.LayoutParams) holder.chartRow.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, anchor);
                    }
                    if (holder.priceChgView != null) {
                        RelativeLayout.LayoutParams pcParams = (RelativeLayout.LayoutParams) holder.priceChgView.getLayoutParams();
                        if (pcParams != null) {
                            pcParams.width = leftWidth;
                        }
                    }
                    if (holder.stockView != null) {
                        RelativeLayout.LayoutParams sParams = (RelativeLayout.LayoutParams) holder.stockView.getLayoutParams();
                        if (sParams != null) {
                            sParams.width = leftWidth;
                            // RelativeLayout treats any nonzero value as on, so an index is pinned
                            // to the parent's top and other instruments have the rule cleared.
                            sParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, panel.isIndex ? 1 : 0);
                        }
                    }
                    if (holder.secondStockView != null) {
                        RelativeLayout.LayoutParams s2Params = (RelativeLayout.LayoutParams) holder.secondStockView.getLayoutParams();
                        if (s2Params != null) {
                            // The height is set here and the width further down, in separate
                            // blocks on the same params; an index gets 180 dp and others get 300
                            // dp.
                            s2Params.height = MarketUtils.settings.dpToPx(panel.isIndex ? 180 : 300);
                        }
                    }
                    if (holder.tradeLogView != null) {
                        RelativeLayout.LayoutParams ttParams = (RelativeLayout.LayoutParams) holder.tradeLogView.getLayoutParams();
                        if (ttParams != null) {
                            int sId = holder.secondStockView != null ? holder.secondStockView.getId() : 0;
                            // Only plain stocks align the trade log's bottom with the second stock
                            // view; derivatives and warrants pass 0, which removes the alignment.
                            ttParams.addRule(RelativeLayout.ALIGN_BOTTOM, !panel.isDerivative && !panel.isWarrant ? sId : 0);
                        }
                    }
                    if (holder.secondStockView != null) {
                        RelativeLayout.LayoutParams s2Params = (RelativeLayout.LayoutParams) holder.secondStockView.getLayoutParams();
                        if (s2Params != null) {
                            s2Params.width = rwidth;
                        }
                    }
                } else {
                    if (holder.lowPanel != null) {
                        RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) holder.lowPanel.getLayoutParams();
                        if (lpParams != null) {
                            // In the full layout the low panel is 500 dp tall and bottom-aligned
                            // to the stock view.
                            lpParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.stockView != null ? holder.stockView.getId() : 0);
                            lpParams.height = MarketUtils.settings.dpToPx(500);
                        }
                    }
                    if (holder.detailRow != null) {
                        RelativeLayout.LayoutParams drParams = (RelativeLayout.LayoutParams) holder.detailRow.getLayoutParams();
                        if (drParams != null) {
                            int anchor = holder.stockView != null ? holder.stockView.getId() : 0;
                            int lpId = holder.lowPanel != null ? holder.lowPanel.getId() : 0;
                            // Index, derivative and warrant rows align to the stock view, while
                            // plain stocks align to the low panel.
                            drParams.addRule(RelativeLayout.ALIGN_BOTTOM, panel.isIndex || panel.isDerivative || panel.isWarrant ? anchor : lpId);
                        }
                    }
                    if (holder.secondStockView != null) {
                        RelativeLayout.LayoutParams s2Params = (RelativeLayout.LayoutParams) holder.secondStockView.getLayoutParams();
                        if (s2Params != null) {
                            s2Params.height = MarketUtils.settings.dpToPx(panel.isDerivative ? 180 : 90);
                        }
                    }
                }
                if (holder.stockView != null) {
                    RelativeLayout.LayoutParams sParams = (RelativeLayout.LayoutParams) holder.stockView.getLayoutParams();
                    if (sParams != null) {
                        // Compact heights are 180 dp for an index, 210 for a derivative and 120
                        // otherwise, so a compact warrant gets 120. Full heights are 340 for an
                        // index and 290 otherwise.
                        sParams.height = MarketUtils.settings.dpToPx(panel.compactMode ? (panel.isIndex ? 180 : (panel.isDerivative ? 210 : 120)) : (panel.isIndex ? 340 : 290));
                    }
                }
                break;
            }
            case 2:
                boolean compact = panel.compactMode;
                // blankSpace is true only for a plain stock in compact mode, and then the stock
                // view is hidden.
                boolean blankSpace = compact && !panel.isIndex && !panel.isDerivative && !panel.isWarrant;
                QuoteViewHolder views = panel.viewHolder;
                if (views.chartPanel != null) {
                    views.chartPanel.setVisibility(panel.isIndex ? View.GONE : View.VISIBLE);
                }
                if (views.openPanel != null) {
                    views.openPanel.setVisibility(panel.isIndex ? View.VISIBLE : View.GONE);
                }
                if (views.closePanel != null) {
                    views.closePanel.setVisibility(compact && panel.isIndex ? View.GONE : View.VISIBLE);
                }
                if (views.emptyView != null) {
                    views.emptyView.setVisibility(compact && panel.isIndex ? View.GONE : View.VISIBLE);
                }
                if (views.separatorRow != null) {
                    views.separatorRow.setVisibility(compact && panel.isIndex ? View.GONE : View.VISIBLE);
                }
                if (views.stockView != null) {
                    views.stockView.setVisibility(blankSpace ? View.GONE : View.VISIBLE);
                }
                if (views.tradeLogView != null) {
                    // The table sizing in the default case reads the trade log's measured width
                    // and height. It is posted 100 ms later so that it runs after these visibility
                    // changes have been laid out.
                    views.tradeLogView.postDelayed(new LayoutUpdateTask(panel, 4), 100L);
                }
                break;
            case 3:
                ScrollView scrollView = panel.viewHolder.scrollView;
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
            default:
                // Any taskId other than 0 to 3 lands here.
                TableBaseView tbView = panel.viewHolder.tradeLogView;
                if (tbView != null) {
                    TableAdapter adapter = tbView.getAdapter();
                    QuoteViewHolder holder = panel.viewHolder;
                    ViewGroup.LayoutParams lParams = holder.tradeLogView.getLayoutParams();
                    if (lParams != null) {
                        // Sets the params height to the currently measured height in pixels.
                        lParams.height = holder.tradeLogView.getHeight();
                    }
                    if (adapter != null) {
                        int rw = holder.tradeLogView.getWidth();
                        int rh = holder.tradeLogView.getHeight();
                        // applyDimension with one dip returns the pixels per dp, so this converts
                        // the measured height to dp.
                        int heightDp = (int) (rh / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, panel.settings.metrics));
                        // Compact mode uses fixed row counts of 8 for derivatives, 11 for warrants
                        // and 15 otherwise. The full layout fits one row per 22 dp, so 660 px at 3
                        // px per dp gives 220 dp and 10 rows, and an unmeasured height of 0 gives
                        // 0 rows.
                        int rowSize = panel.compactMode ?
                                panel.isDerivative ? 8 : panel.isWarrant ? 11 : 15
                                : heightDp / 22;

                        adapter.setPageSize(rw, rh);
                        holder.tradeLogView.setTotalRow(rowSize);
                        holder.tradeLogView.refreshLayout();
                    }
                }
                break;
        }
    }
}
