package chart.resampling;

import com.scichart.data.model.Point2DSeries;

import app.chart.list.SearchableList;
import app.chart.list.SortableList;
import app.chart.list.TypedRange;
import chart.sampling.SamplingMode;

/**
 * Reduces the points of a series to the ones worth drawing at the viewport's width, writing them
 * into a Point2DSeries.
 */
public abstract class ResamplerBase {

    /**
     * Each viewport pixel column shows at most its lowest and highest point, so fewer than two
     * points per column need no reduction.
     */
    public static final int POINTS_PER_PIXEL = 2;

    /**
     * Resamples the points range.min..range.max (indexes into x and y) for a viewport width pixels
     * wide showing x values minX to maxX.
     */
    public abstract void resample(Point2DSeries result, SearchableList x, SortableList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX);

    /**
     * Whether mode has to run at all: never for None, else only when the index range holds more
     * than POINTS_PER_PIXEL points per pixel of width. For example 0..999 at width 400 needs it
     * (1000 > 800), 0..799 at width 400 does not.
     */
    public static boolean needsSamplingMode(SamplingMode mode, TypedRange range, int width) {
        if (mode == SamplingMode.None) {
            return false;
        }
        // Both ends are inclusive, hence the + 1; long arithmetic keeps the count from overflowing
        // int.
        long count = ((Number) range.max).longValue() - ((Number) range.min).longValue() + 1L;
        // Widening to long before multiplying keeps large widths from overflowing. At width 0, any
        // non-empty range needs sampling.
        return count > (long) POINTS_PER_PIXEL * width;
    }
}
