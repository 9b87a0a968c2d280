/*
 * Carries a target and three integers whose meaning depends on mode. Mode 0 treats the target as a
 * ValueRowHolder and sets compound drawables on its pctChgView using a theme-resolved resource.
 * Any other mode treats the target as an OrderDetailsFragment and animates an int from `from` to
 * `to` over 100 ms. Updates go to an AnimationUpdater, and the end goes to an AnimationEndListener
 * that receives index.
 */
package app.settings;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.chart.AnimationEndListener;
import app.instruction.view.OrderDetailsFragment;
import app.layout.DateUtils;
import app.ui3.AnimationUpdater;
import app.util.MarketUtils;

public final class ViewUpdateTask implements Runnable {
    public final ChangeListener target;
    public final int          from;
    public final int          to;
    public final int          index;
    public final int mode;

    /**
     * The meaning of from, to and index depends on the mode; see run for how each mode uses them.
     */
    public ViewUpdateTask(final ChangeListener target, final int from, final int to, int index, final int mode) {
        this.mode = mode;
        this.target = target;
        this.from = from;
        this.to = to;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 requires a ValueRowHolder target; any other target makes this cast throw
                // ClassCastException.
                final TextView pctChgView = ((ValueRowHolder)this.target).views.pctChgView;
                if (pctChgView != null) DateUtils.setCompoundDrawables(pctChgView,
                    this.to,
                    this.index,
                    MarketUtils.getThemeResId(this.from),
                    0);
                break;

            default:
                final OrderDetailsFragment sv = (OrderDetailsFragment)this.target;

                // For example, from 0 and to 200 yields int values between 0 and 200 during the
                // 100 ms run.
                final ValueAnimator aa = ValueAnimator.ofInt(this.from, this.to);
                AnimationUpdater updater = new AnimationUpdater(5, sv);
                aa.addUpdateListener(updater);
                aa.addListener(new AnimationEndListener(sv, this.index, 5));
                aa.setDuration(100);
                aa.start();
                break;
        }
    }
}
