/*
 * Runs one news-screen UI operation chosen by opCode, on the NewsFragment's news table or its
 * source button bar. Op 0 refreshes the table and clears pendingRefresh. Op 1 enables or disables
 * each source button. Op 2 marks the table reloading and posts a reload. Op 3 posts only the table
 * update step. Op 4 empties the button bar. Any other code refills the bar with button–separator
 * pairs and sizes its scroll view.
 */
package app.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.base2.TableReloadRunnable;
import app.base2.TableUpdateRunnable;
import app.model3.Symbol;
import app.res.ViewIds;
import app.util.MarketUtils;

import java.util.Iterator;

public final class ViewUpdateTask implements Runnable {
    public final NewsFragment screen;
    public final int opCode;

    public ViewUpdateTask(NewsFragment screen, int opCode) {
        this.opCode = opCode;
        this.screen = screen;
    }

    @Override
    public void run() {
        CustTableBaseView table;
        switch (this.opCode) {
            case 0:
                table = this.screen.newsTable;
                if (table != null) {
                    table.activity.runOnUiThread(new TableUpdateRunnable(table, 2));
                    // The second step is posted with a 0 ms delay, so it is queued behind the
                    // current UI message instead of running inline.
                    table = this.screen.newsTable;
                    table.postDelayed(new TableUpdateRunnable(table, 0), 0L);
                }
                // Cleared even when there is no table, so a pending refresh never stays set.
                this.screen.pendingRefresh = false;
                break;
            case 1:
                Iterator<TextView> it = this.screen.buttons.iterator();
                while (it.hasNext()) {
                    TextView btn = it.next();
                    Symbol tag = (Symbol) btn.getTag();
                    // A button with no Symbol tag, or for the source already shown, is disabled;
                    // every other button is enabled.
                    boolean enabled = (tag == null || tag.kind == this.screen.currentSource) ? false : true;
                    btn.setEnabled(enabled);
                }
                break;
            case 2:
                table = this.screen.newsTable;
                if (table != null) {
                    // reloading is set before the reload runnable is posted, so it is already true
                    // while the reload waits on the list view's queue.
                    table.reloading = true;
                    table.views.listView.post(new TableReloadRunnable(table, false, 0));
                }
                break;
            case 3:
                table = this.screen.newsTable;
                if (table != null) {
                    table.activity.runOnUiThread(new TableUpdateRunnable(table, 2));
                }
                break;
            case 4:
                android.support.v4.media.EightViewSlots controls = this.screen.views;
                ViewGroup bar = (ViewGroup) controls.b;
                if (bar != null) {
                    bar.removeAllViews();
                }
                break;
            default:
                int index = 0;
                // Each pass adds a button and then its separator. The loop stops at the shorter
                // list, so with 3 buttons and 2 separators only 2 pairs are added.
                while (index < this.screen.buttons.size() &&
                        index < this.screen.separators.size()) {
                    TextView btn3 = this.screen.buttons.get(index);
                    View sep = this.screen.separators.get(index);
                    controls = this.screen.views;
                    ViewGroup group2 = (ViewGroup) controls.b;
                    // With no bar view the pairs are skipped, but the scroll view is still sized
                    // below.
                    if (group2 != null) {
                        group2.addView(btn3);
                        controls = this.screen.views;
                        group2 = (ViewGroup) controls.b;
                        group2.addView(sep);
                    }
                    ++index;
                }
                controls = this.screen.views;
                HorizontalScrollView scroll = (HorizontalScrollView) controls.a;
                if (scroll != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
                    int rightId = 0;
                    int width;
                    // Layout mode 3 anchors the scroll view left of the centered title with width
                    // -1 (MATCH_PARENT). Otherwise the anchor id stays 0, which sets no LEFT_OF
                    // anchor, and the width is 93 dp per button; 4 buttons give dpToPx(93) × 4
                    // pixels.
                    if (this.screen.settings.layoutMode == 3) {
                        rightId = ViewIds.view_WSTitleCenter;
                        width = -1;
                    } else {
                        width = MarketUtils.settings.dpToPx(93) * this.screen.buttons.size();
                    }
                    params.addRule(RelativeLayout.LEFT_OF, rightId);
                    params.width = width;
                }
        }
    }
}
