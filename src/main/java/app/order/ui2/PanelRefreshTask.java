/*
 * Deferred panel update on the equity ticket fragment, chosen by mode. Mode 0 only toggles the
 * info row. Any other mode expands or collapses the composite layout by resizing the UCMilaVanView
 * and summary rows. It then restores or drops the selected detail panel, and finally records the
 * expanded state and relays out the groups.
 */
package app.order.ui2;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.MarketUtils;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class PanelRefreshTask implements Runnable {
    public final int mode;
    public final EquityTicketFragment panel;
    public final boolean visible;

    public PanelRefreshTask(int mode, EquityTicketFragment panel, boolean visible) {
        this.mode = mode;
        this.panel = panel;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    View infoRow = panel.viewHolder.infoView;
                    if (infoRow != null) {
                        // Hidden uses GONE, so the row gives up its space instead of leaving a
                        // blank gap.
                        infoRow.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                    return;
                }
            default:
                {
                    OrderPanelViews views = panel.viewHolder;
                    CompositeCtrl layout = views.compositeCtrl;
                    if (layout != null) {
                        UCMilaVanView milaVan = views.milaVanView;
                        if (milaVan != null) {
                            // The height is in dp and converted to pixels below. A visible view
                            // uses panel.fontScale, and any value of zero or less falls back to
                            // 270 dp. For example, fontScale 0 gives 270 dp and fontScale 300
                            // gives 300 dp. A hidden view collapses to 1 dp rather than 0.
                            int height;
                            if (visible) {
                                height = panel.fontScale;
                                if (height <= 0) {
                                    height = 270;
                                }
                            } else {
                                height = 1;
                            }
                            layout.setViewHeight(MarketUtils.settings.dpToPx(height), milaVan);
                        }
                        RelativeLayout summary = views.summaryLayout;
                        if (summary != null) {
                            // The summary row is 85 dp when expanded and 1 dp when collapsed. The
                            // ticket layout is recomputed right after, because its height changes
                            // with this row.
                            views.compositeCtrl.setViewHeight(MarketUtils.settings.dpToPx(visible ? 85 : 1), summary);
                            panel.updateTicketLayout();
                        }
                        // On expand, the previously selected panel is restored, or positionPanel
                        // is used if none was selected. On collapse, group index 5 is removed only
                        // while a panel is selected.
                        if (visible) {
                            Object detail = panel.selectedPanel;
                            panel.setSelectedPanel(detail == null ? views.positionPanel : detail);
                        } else if (panel.selectedPanel != null) {
                            views.compositeCtrl.removeGroupAt(5);
                        }
                        // The expanded flag and relayout come last, so the groups are laid out
                        // with the heights and panel set above.
                        views.compositeCtrl.expanded = visible;
                        views.compositeCtrl.relayoutGroups();
                    }
                    return;
                }
        }
    }
}
