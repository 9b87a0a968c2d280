package chart.resampling;

import static org.junit.Assert.assertEquals;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.Point2DSeries;

import org.junit.Test;

import app.chart.list.DoubleArrayList;
import app.chart.list.IntSortedList;
import app.chart.list.TypedRange;
import chart.sampling.SamplingMode;

/**
 * The chart's resampling as the renderer runs it: PointResamplerDispatch picks a kernel of the
 * SciChart stand-in for the list types and the sampling mode, and the kernel writes the points to
 * draw into a Point2DSeries. Also the gather the render pass uses to copy the points in view.
 * The x values are a sorted (searchable) int list, the x type of kind 0.
 */
public class PointResamplerDispatchTest {
    // x = 0..99; in every run of ten points the highest y is at 3 and the lowest at 7.
    private static void fill(IntSortedList x, DoubleArrayList y) {
        for (int index = 0; index < 100; index++) {
            x.add(index);
            y.push(index % 10 == 3 ? 50.0 : index % 10 == 7 ? -50.0 : index % 10);
        }
    }

    @Test
    public void minMaxKeepsTheLowestAndHighestPointOfEachColumnInOrder() {
        IntSortedList x = new IntSortedList();
        DoubleArrayList y = new DoubleArrayList(100);
        fill(x, y);
        Point2DSeries result = new Point2DSeries();

        new PointResamplerDispatch(0).resample(result, x, y, SamplingMode.MinMax, new TypedRange(0, 99, 1),
                true, true, false, 10, 0.0, 99.0);

        assertEquals(20, result.xValues.size());
        for (int column = 0; column < 10; column++) {
            assertEquals(column * 10 + 3, result.indices.get(2 * column));
            assertEquals(column * 10 + 3, result.xValues.get(2 * column), 0.0);
            assertEquals(50.0, result.yValues.get(2 * column), 0.0);
            assertEquals(column * 10 + 7, result.indices.get(2 * column + 1));
            assertEquals(-50.0, result.yValues.get(2 * column + 1), 0.0);
        }
    }

    @Test
    public void noSamplingCopiesExactlyThePointsInView() {
        IntSortedList x = new IntSortedList();
        DoubleArrayList y = new DoubleArrayList(100);
        fill(x, y);
        Point2DSeries result = new Point2DSeries();

        new PointResamplerDispatch(0).resample(result, x, y, SamplingMode.None, new TypedRange(10, 19, 1),
                true, true, false, 10, 0.0, 99.0);

        assertEquals(10, result.xValues.size());
        assertEquals(10, result.indices.get(0));
        assertEquals(19.0, result.xValues.get(9), 0.0);
        assertEquals(50.0, result.yValues.get(3), 0.0);
    }

    @Test
    public void copyToGathersTheValuesAtTheGivenIndices() {
        DoubleArrayList y = new DoubleArrayList(100);
        fill(new IntSortedList(), y);
        IntegerValues indices = new IntegerValues();
        indices.add(7);
        indices.add(3);
        indices.add(42);
        DoubleValues values = new DoubleValues();

        y.copyTo(values, indices);

        assertEquals(3, values.size());
        assertEquals(-50.0, values.get(0), 0.0);
        assertEquals(50.0, values.get(1), 0.0);
        assertEquals(2.0, values.get(2), 0.0);
    }
}
