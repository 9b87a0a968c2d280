/*
 * Numeric axis view that starts on the range 0 to 10 with a ChartLayoutView host and installs its
 * defaults in the constructor. These are a scaleMode property starting at None, two default format
 * patterns, five minor ticks, a tick calculator over a shared delta calculator, a label formatter
 * and a range calculator. Each calculator swap detaches the old one, attaches the new one and
 * invalidates.
 */
package app.chart2;

import android.content.Context;

import chart.format.NumericLabelFormatter;
import framework.IntProperty;
import framework.ObservableProperty;
import chart.format.AxisLabelFormatter;
import app.chart.list.DoubleRange;
import ranges.RangeCalculator;
import chart.ticks.AbstractTickCalculator;
import chart.ticks.RangeTickCalculator;

public class LabelledChartView extends Axis {

    public final ObservableProperty scaleMode;

    public LabelledChartView(Context context) {
        super(new DoubleRange(0.0d, 10.0d), new ChartLayoutView(context));
        scaleMode = new ObservableProperty(changeHandler, ScaleMode.None);
        textFormatting.setDefaultValue("0.###");
        secondaryTextFormatting.setDefaultValue("0.##");

        // Sets 5 and notifies the listener only when the property is already initialized and holds
        // another value; otherwise nothing changes here.
        final IntProperty hitTestSlopProp = minorTickCount;
        if (hitTestSlopProp.initialized && hitTestSlopProp.value != 5) {
            hitTestSlopProp.value = 5;
            hitTestSlopProp.listener.onValueChanged(5);
        }
        // Created once and kept in the static field, so later views reuse the same instance.
        androidx.fragment.app.NiceDeltaCalculator instance = androidx.fragment.app.NiceDeltaCalculator.shared;
        if (instance == null) {
            instance = new androidx.fragment.app.NiceDeltaCalculator();
            androidx.fragment.app.NiceDeltaCalculator.shared = instance;
        }
        RangeTickCalculator newCalculator = new RangeTickCalculator(instance);
        AbstractTickCalculator oldCalculator = tickCalculator;
        // A new object never equals the old reference, so this swap always happens.
        if (oldCalculator != newCalculator) {
            detachIfActive(this, oldCalculator);
            tickCalculator = newCalculator;
            attachIfActive(this, newCalculator);
            invalidate(true);
        }
        AxisLabelFormatter newHandler = new AxisLabelFormatter(LabelledChartView.class, new NumericLabelFormatter(18));
        setBehavior(newHandler);
        RangeCalculator newMode = new RangeCalculator(1);
        RangeCalculator oldMode = renderManager;
        if (oldMode != newMode) {
            detachIfActive(this, oldMode);
            renderManager = newMode;
            attachIfActive(this, newMode);
            invalidate(true);
        }

    }

    @Override
    public final void resetState() {
    }
}
