/*
 * Runs one of two layout jobs on a UCTextSelectView: a plain refreshLayout, or a rebuild that
 * recreates one button per label. The rebuild places buttons left to right. When pendingLayout is
 * set and the next button would reach the view width, it wraps to a new row. It then sets the view
 * height from the row count, and right-aligns the buttons with a left margin when they fit in one
 * row.
 */
package app.login;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.util.MarketUtils;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Runnable that refreshes or rebuilds the button layout of a UCTextSelectView.
 */
public final class SelectLayoutTask implements Runnable {

    /**
     * REFRESH_LAYOUT runs refreshLayout; any other value, not only BUILD_LAYOUT, takes the rebuild
     * path.
     */
    public final int kind;
    public final UCTextSelectView selectView;

    public static final int REFRESH_LAYOUT = 0;
    public static final int BUILD_LAYOUT = 1;

    public SelectLayoutTask(UCTextSelectView view, int kind) {
        this.kind = kind;
        this.selectView = view;
    }

    @Override
    public void run() {
        switch (kind) {
        case REFRESH_LAYOUT:
            selectView.refreshLayout();
            break;
        default:
            UCTextSelectView uc = selectView;
            uc.measure(-1, -2);
            int w = uc.getWidth();
            int sumW = 0;
            // Labels are read under their own lock, so writers that lock the same list cannot
            // change it while the buttons, the container and the height are rebuilt.
            synchronized (uc.labels) {
                uc.buttons.clear();
                uc.rootHolder.container.removeAllViews();
                Button tempBtn = null;
                int itemH = MarketUtils.scaledInt(35),
                        gap = MarketUtils.scaledInt(2),
                        sumH = 0,
                        edgeId = 0;
                for (int i = 0; i < uc.labels.size(); i++) {
                    String label = uc.labels.get(i);
                    Button btn = tempBtn = uc.createButton(label, i, tempBtn);
                    btn.measure(0, 0);
                    int bw = btn.getMeasuredWidth();
                    // The first button opens the first row, so height starts at one item and each
                    // wrap adds another; for example, three rows give 3 × itemH, and the final
                    // height is 3 × itemH + gap.
                    sumH = sumH == 0 ? itemH : sumH;
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) btn
                            .getLayoutParams();
                    if (uc.pendingLayout && w > 0 && sumW + bw >= w) {
                        // Wrap to a new row below the first button of the previous row
                        rlp.addRule(RelativeLayout.ALIGN_TOP, 0);
                        // Giving 0 as the anchor clears the same-row rules, so the wrapped button
                        // no longer sits beside the previous one.
                        rlp.addRule(RelativeLayout.RIGHT_OF, 0);
                        if (edgeId != 0) {
                            // Places the button below and left-aligned with the row's
                            // first button.
                            rlp.addRule(RelativeLayout.BELOW, edgeId);
                            rlp.addRule(RelativeLayout.ALIGN_LEFT, edgeId);
                        }
                        rlp.topMargin = gap;
                        sumW = bw;
                        // The wrapping button becomes the anchor for the next wrap, and the row
                        // width restarts at its own width.
                        edgeId = btn.getId();
                        sumH += itemH;
                    } else {
                        rlp.leftMargin = gap;
                        sumW += bw + gap;
                        // edgeId keeps the id of the first button in the current row; in a row,
                        // each button adds its width plus the gap to sumW.
                        edgeId = edgeId != 0 ? edgeId : btn.getId();
                    }
                    if (uc.mode == 5)
                        rlp.width = w - gap;
                    btn.setLayoutParams(rlp);
                    uc.buttons.add(btn);
                    uc.rootHolder.container.addView(btn);
                }
                ViewGroup.LayoutParams alp = uc.getLayoutParams();
                alp.height = sumH + gap;
                uc.setLayoutParams(alp);
            }
            ViewGroup.MarginLayoutParams flp = (FrameLayout.LayoutParams) uc.rootHolder.container
                    .getLayoutParams();
            // With w = 300 and sumW = 180 the left margin is 120, which pushes the buttons to the
            // right edge; during a pending layout, before initialization or when sumW reaches w,
            // the margin is 0.
            flp.setMargins(
                    (!uc.pendingLayout && uc.initialized && sumW < w) ? w - sumW
                            : 0,
                    0, 0, 0);
            uc.rootHolder.container.setLayoutParams(flp);
            break;
        }
    }
}
