/*
 * Adds the x-side lists that every series pass shares: source doubles, the floats resizeValues
 * converts them into, and an integer index list.
 */
package chart.render2;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

public abstract class SeriesRenderPassData extends BaseRenderPassData {
    public final DoubleValues doubleValues = new DoubleValues();
    public final FloatValues floatValues = new FloatValues();
    public final IntegerValues indexValues = new IntegerValues();
}
