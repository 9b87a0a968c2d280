/*
 * Range pass data whose coordinate lists mirror the value lists index by index: x values go
 * through xAxis and y values through yAxis, ready for the column series to size and draw.
 */
package chart;

import com.scichart.core.model.FloatValues;

import chart.render2.RangeRenderPassData;

public final class ColumnSeriesModel extends RangeRenderPassData {

    // Resizes the coordinate buffers and converts the data values to coordinates.
    @Override
    public final void resizeValues(int length) {
        FloatValues xCoords = this.floatValues;
        xCoords.setSize(length);
        FloatValues yCoords = this.extraFloatValues;
        yCoords.setSize(length);
        for (int i = 0; i < length; i++) {
            xCoords.set(i, xAxis.convert(doubleValues.get(i)));
            yCoords.set(i, yAxis.convert(extraDoubleValues.get(i)));
        }
    }
}
