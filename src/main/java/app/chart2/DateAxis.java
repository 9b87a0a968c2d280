/*
 * A numeric axis set up for dates. It starts with a visible range of 0 to 10 and installs a range
 * calculator, a floored tick calculator and an index formatter. It sets the pattern "dd MMM yyyy"
 * as the default label format and may set three minor ticks. It also holds a timeFrame property
 * that reports changes through the axis change handler.
 */
package app.chart2;

import android.content.Context;

import androidx.fragment.app.NiceDeltaCalculator;
import app.chart.list.DoubleRange;
import chart.format.IndexAxisFormatter;
import chart.ticks.AbstractTickCalculator;
import chart.ticks.FlooredTickCalculator;
import framework.DoubleProperty;
import framework.IntProperty;
import ranges.RangeCalculator;

public final class DateAxis extends NumericAxis {
    /** Seconds per bar of the time axis; negative: worked out from the data. */
    public final DoubleProperty timeFrame;

    public DateAxis(Context context) {
        super(new DoubleRange(Double.valueOf(0.0), Double.valueOf(10.0)), new ChartLayoutView(context));

        // Each swap detaches the old component, stores the new one, attaches it and invalidates
        // the axis; the same steps install the tick calculator below.
        RangeCalculator defaultRenderer = new RangeCalculator(0);
        if (renderManager != defaultRenderer) {
            AxisCore.detachIfActive(this, renderManager);
            renderManager = defaultRenderer;
            AxisCore.attachIfActive(this, defaultRenderer);
            invalidate(true);
        }

        ChangeNotifier invalidator = changeHandler;
        this.timeFrame = new DoubleProperty(invalidator, -1.0);

        this.textFormatting.setDefaultValue("dd MMM yyyy");

        IntProperty helper = this.minorTickCount;
        // Set only when the property is already initialized and not 3, notifying its listener.
        if (helper.initialized && helper.value != 3) {
            helper.value = 3;
            helper.listener.onValueChanged(3);
        }

        // shared instance, created on first use
        NiceDeltaCalculator factory = NiceDeltaCalculator.shared;
        // The calculator is kept in a static field and reused by every later DateAxis.
        if (factory == null) {
            factory = new NiceDeltaCalculator();
            NiceDeltaCalculator.shared = factory;
        }

        FlooredTickCalculator calculator = new FlooredTickCalculator(factory);
        AbstractTickCalculator tickCalculator = this.tickCalculator;
        if (tickCalculator != calculator) {
            AxisCore.detachIfActive(this, tickCalculator);
            this.tickCalculator = calculator;
            AxisCore.attachIfActive(this, calculator);
            invalidate(true);
        }

        setBehavior(new IndexAxisFormatter());
    }
}
