package app.binding;

import android.view.View;

import androidx.activity.o_2;

/**
 * View references of one control, filled in when its layout is built: the content layout and the
 * pull-to-refresh layout of CompositeCtrl, the confirm button of TicketConfirmFragment. Callers
 * cast on read. (The chart builder that R8 merged into this class is app.chart.builder.ChartBuilder.)
 */
public final class ButtonHolder {

    public View contentLayout;

    public View refreshLayout;

    public View button;



    /** CompositeCtrl's holder; the marker argument only tells the constructors apart. */
    public ButtonHolder(o_2 marker) {
        // Delegates with no owner and kind 0; neither constructor keeps its arguments, so all
        // three views start null until the layout is built.
        this(null, 0);
    }

    public ButtonHolder(Object owner, int kind) {
    }
}
