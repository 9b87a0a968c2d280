/*
 * Builds and arranges the cell grid of a UCBrokerQueueView, doing one of three jobs chosen by
 * kind. Kind 0 records the measured content size in offset and pageStart. Kind 1 scrolls back to
 * the origin. Any other kind recreates every cell, lays the cells out in the holder's container
 * with RelativeLayout rules, and refreshes their data. The rebuild divides offset and pageStart by
 * the grid dimensions, so it relies on kind 0 having run after measurement.
 */
package app.chart.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BrokerGridLayouter implements Runnable {

    public final UCBrokerQueueView queueView;
    public final int kind;

    public BrokerGridLayouter(UCBrokerQueueView queueView, int kind) {
        this.kind = kind;
        this.queueView = queueView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Content size: a measured width of 1080 with 20 px padding on each side stores
                // 1040 in offset, and pageStart gets the content height the same way.
                this.queueView.offset = (this.queueView.getMeasuredWidth() - this.queueView.getPaddingLeft()) - this.queueView.getPaddingRight();
                this.queueView.pageStart = (this.queueView.getMeasuredHeight() - this.queueView.getPaddingTop()) - this.queueView.getPaddingBottom();
                this.queueView.scheduleRefresh();
                return;
            case 1:
                this.queueView.smoothScrollTo(0, 0);
                return;
            default:
                // Both maps are refilled with fresh cells under keys 0 to rowCount*colCount-1, so
                // a 5 by 2 grid gives keys 0 to 9.
                this.queueView.leftTextViews.clear();
                this.queueView.rightTextViews.clear();
                for (int i = 1; i <= this.queueView.rowCount * this.queueView.colCount; i++) {
                    TextView leftView = this.queueView.createCellView(i * 1000);
                    TextView rightView = this.queueView.createCellView(i * 1001);
                    this.queueView.leftTextViews.put(i - 1, leftView);
                    this.queueView.rightTextViews.put(i - 1, rightView);
                }
                if (this.queueView.mode == BrokerQueueMode.IDAndName) {
                    this.queueView.layoutHolder.container.removeAllViews();
                    // Integer division truncates: 1040 px over 3 columns gives 346 px cells with 2
                    // px left over. rowCount and colCount must be nonzero.
                    int cellWidth = this.queueView.offset / this.queueView.colCount;
                    int cellHeight = this.queueView.pageStart / this.queueView.rowCount;
                    View view = null;
                    // Each cell is placed relative to the one before it, so the keys are sorted to
                    // fix that order whatever order the map yields them in.
                    ArrayList arrayList = new ArrayList(this.queueView.leftTextViews.keySet());
                    Collections.sort(arrayList);
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Integer num = (Integer) it.next();
                        TextView textView = (TextView) this.queueView.leftTextViews.get(num);
                        if (textView != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                            if (view == null) {
                                // Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, which
                                // pin the first cell to the top-left corner.
                                layoutParams.addRule(10);
                                layoutParams.addRule(9);
                            } else {
                                int id = view.getId();
                                // BELOW (3) and ALIGN_LEFT (5) stack every later code cell under
                                // the previous one, which gives a single column in this mode.
                                layoutParams.addRule(3, id);
                                layoutParams.addRule(5, id);
                            }
                            textView.setLayoutParams(layoutParams);
                            this.queueView.layoutHolder.container.addView(textView);
                            TextView nameView = (TextView) this.queueView.rightTextViews.get(num);
                            if (nameView != null) {
                                int codeId = textView.getId();
                                // MATCH_PARENT width with zero height: ALIGN_TOP (6) and
                                // ALIGN_BOTTOM (8) give the name cell the code cell's height, and
                                // RIGHT_OF (1) makes it fill the width beside it.
                                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-1, 0);
                                nameParams.addRule(6, codeId);
                                nameParams.addRule(8, codeId);
                                nameParams.addRule(1, codeId);
                                nameView.setLayoutParams(nameParams);
                                this.queueView.layoutHolder.container.addView(nameView);
                            }
                            view = textView;
                        }
                    }
                } else {
                    // Other modes place only the left cells, column by column. The right cells
                    // built above are never attached.
                    this.queueView.layoutHolder.container.removeAllViews();
                    int cellWidth = this.queueView.offset / this.queueView.colCount;
                    int cellHeight = this.queueView.pageStart / this.queueView.rowCount;
                    View view = null;
                    ArrayList arrayList = new ArrayList(this.queueView.leftTextViews.keySet());
                    Collections.sort(arrayList);
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Integer num = (Integer) it.next();
                        TextView textView = (TextView) this.queueView.leftTextViews.get(num);
                        if (textView != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                            if (view == null) {
                                layoutParams.addRule(10);
                                layoutParams.addRule(9);
                            } else if (num.intValue() % this.queueView.rowCount == 0) {
                                // first cell of a new column
                                layoutParams.addRule(10);
                                // With rowCount 5, key 5 passes this test and starts the second
                                // column at the parent's top, to the right of key 4.
                                layoutParams.addRule(1, view.getId());
                            } else {
                                layoutParams.addRule(3, view.getId());
                                layoutParams.addRule(5, view.getId());
                            }
                            textView.setLayoutParams(layoutParams);
                            this.queueView.layoutHolder.container.addView(textView);
                            view = textView;
                        }
                    }
                }
                // Cell data is filled only after the cells are attached, and the view is enabled
                // only in IDAndName mode.
                this.queueView.updateCells(this.queueView.dataContext);
                this.queueView.setEnabled(this.queueView.mode.equals(BrokerQueueMode.IDAndName));
                return;
        }
    }
}
