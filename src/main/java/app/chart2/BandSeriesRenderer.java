/*
 * Builds the plot-area geometry of one axis into reusable float arrays and paints it from them.
 * attach takes the axis from the service provider, and buildPoints must run after each layout,
 * reading the axis's coordinate, tick buffers and draw flags. The Lines and Bands painters draw
 * only the first count floats of their arrays, and those arrays grow but never shrink. resetState
 * zeroes every count, so a renderer that is detached, disposed or rebuilt with a group switched
 * off paints nothing for that group.
 */
package app.chart2;

import com.scichart.core.model.DoubleValues;

import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.PaintStyle;
import app.render.Painter;
import app.render.ShaderScope;
import app.render.StrokeStyle;
import coordinates.AxisCoordinate;
import services.ServiceProvider;

/**
 * Draws what an axis puts into the plot area: its major grid lines (gridItems), minor grid lines
 * (tickItems) and bands (labelItems, every other gap between major ticks filled with bandsFill).
 * The axis has it build the geometry for the plot area's size after each layout (buildPoints);
 * the surface renderer draws the three painters, grid groups of all axes before the series.
 */
public final class BandSeriesRenderer implements SeriesContext {
    /**
     * Null while detached; buildPoints then returns with every group empty.
     */
    public Axis axis;
    public final Lines gridItems = new Lines();
    public final Lines tickItems = new Lines();
    public final Bands labelItems = new Bands();

    @Override
    public void attach(ServiceProvider services) {
        // The service registered under AxisBase is cast to Axis, so a service of another type
        // throws ClassCastException here.
        axis = (Axis) services.getService(AxisBase.class);
    }

    @Override
    public void detach() {
        axis = null;
        // Clearing the counts as well means the painters draw nothing from the last layout once
        // the axis is gone.
        resetState();
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    /**
     * Forgets the geometry of the last layout.
     */
    @Override
    public void resetState() {
        // Only the counts are cleared; the arrays are kept so the next build can reuse them
        // without allocating.
        gridItems.count = 0;
        tickItems.count = 0;
        labelItems.count = 0;
    }

    @Override
    public void dispose() {
        resetState();
    }

    /**
     * Builds the grid lines and bands for a plot area of width x height from the axis's ticks
     * and coordinates: lines across the plot area at each tick, vertical ones for a horizontal
     * axis and horizontal ones for a vertical axis.
     */
    public void buildPoints(int width, int height) {
        // Resetting first means a group whose draw flag is off, or a build that returns early,
        // leaves that painter empty instead of showing the previous layout's geometry.
        resetState();
        AxisCoordinate coordinate = axis != null ? axis.coordinate : null;
        // Without a coordinate or a tick calculator there is nothing to convert, so all three
        // groups stay at count 0.
        if (coordinate == null || axis.tickCalculator == null) {
            return;
        }
        boolean horizontal = axis.isHorizontal();
        DoubleValues majorValues = axis.tickCalculator.tickBuffers.tickValues;
        DoubleValues minorValues = axis.tickCalculator.tickBuffers.minorValues;
        if (axis.drawMajorGridLines.value) {
            gridItems.build(coordinate, majorValues, horizontal, width, height, (StrokeStyle) axis.majorGridStyle.value);
        }
        if (axis.drawMinorGridLines.value) {
            tickItems.build(coordinate, minorValues, horizontal, width, height, (StrokeStyle) axis.minorGridStyle.value);
        }
        if (axis.drawBands.value) {
            // Bands read the major tick values too, pairing them rather than drawing one primitive
            // per tick.
            labelItems.build(coordinate, majorValues, horizontal, width, height, (PaintStyle) axis.bandsFill.value);
        }
    }

    /**
     * Grid lines across the plot area, one per tick value.
     */
    public static final class Lines implements Painter {
        /**
         * Four floats per line (x0, y0, x1, y1); count is the number of valid floats, not the
         * number of lines.
         */
        public float[] points = new float[0];
        public int count;
        public StrokeStyle style;

        public void build(AxisCoordinate coordinate, DoubleValues values, boolean horizontal, int width, int height, StrokeStyle style) {
            this.style = style;
            int size = values.size();
            // The array grows only when it is too small; for example 10 ticks need 40 floats, and
            // a larger array left by an earlier layout is reused as it is.
            if (points.length < size * 4) {
                points = new float[size * 4];
            }
            count = 0;
            for (int index = 0; index < size; index++) {
                // position is the pixel offset along the axis. A horizontal axis gives a vertical
                // line from (position, 0) to (position, height), and a vertical axis gives a
                // horizontal line from (0, position) to (width, position).
                float position = coordinate.convert(values.get(index));
                points[count++] = horizontal ? position : 0f;
                points[count++] = horizontal ? 0f : position;
                points[count++] = horizontal ? position : width;
                points[count++] = horizontal ? height : position;
            }
        }

        @Override
        public void draw(Canvas2 canvas, CanvasFactory factory) {
            if (count == 0 || style == null || !style.isVisible()) {
                return;
            }
            // count is passed as the number of floats to read from points, and the stroke is
            // fetched from the factory at scale 1.
            canvas.drawLines(points, 0, count, ((CachingRenderer) factory).getStroke(style, 1.0f));
        }
    }

    /**
     * Bands: the gap between the first and second major tick, the third and fourth, and so on.
     */
    public static final class Bands implements Painter {
        /**
         * Four floats per band (left, top, right, bottom); count is again the number of valid
         * floats.
         */
        public float[] rects = new float[0];
        public int count;
        public PaintStyle style;

        public void build(AxisCoordinate coordinate, DoubleValues values, boolean horizontal, int width, int height, PaintStyle style) {
            this.style = style;
            int size = values.size();
            // size * 2 floats are enough because there are at most size / 2 pairs at four floats
            // each; for example 5 ticks give 10 floats and two bands, ticks 0-1 and 2-3.
            if (rects.length < size * 2) {
                rects = new float[size * 2];
            }
            count = 0;
            // The index + 1 < size test stops before an unpaired last tick, so with 5 ticks the
            // fifth one starts no band.
            for (int index = 0; index + 1 < size; index += 2) {
                float first = coordinate.convert(values.get(index));
                float second = coordinate.convert(values.get(index + 1));
                // min and max order the edges so that left <= right and top <= bottom, whichever
                // direction convert maps increasing values.
                rects[count++] = horizontal ? Math.min(first, second) : 0f;
                rects[count++] = horizontal ? 0f : Math.min(first, second);
                rects[count++] = horizontal ? Math.max(first, second) : width;
                rects[count++] = horizontal ? height : Math.max(first, second);
            }
        }

        @Override
        public void draw(Canvas2 canvas, CanvasFactory factory) {
            if (count == 0 || style == null || !style.isVisible()) {
                return;
            }
            for (int index = 0; index < count; index += 4) {
                // One fillRect per band; the shader is fetched for every rectangle with
                // PerPrimitive scope.
                canvas.fillRect(rects[index], rects[index + 1], rects[index + 2], rects[index + 3],
                        ((CachingRenderer) factory).getShader(1.0f, style, ShaderScope.PerPrimitive));
            }
        }
    }
}
