package collections;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.collections.ViewBase;

import java.util.Objects;

/**
 * The observable list of the x or the y axes of a chart surface.
 */
public final class AxisCollection extends ViewBase {

    /**
     * Returns the first axis whose id equals axisId, or null when none does.
     */
    public final AxisBase getAxisById(String axisId) {
        for (int i = 0, n = size(); i < n; i++) {
            AxisBase axis = (AxisBase) get(i);
            // Every entry is cast to Axis, so an entry of another AxisBase type would throw
            // ClassCastException. Objects.equals lets a null axisId match an axis whose id is
            // null.
            if (Objects.equals(((Axis) axis).axisId, axisId)) {
                return axis;
            }
        }
        return null;
    }
}
