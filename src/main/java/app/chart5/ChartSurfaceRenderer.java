/*
 * Renders one chart frame. draw creates a per-frame diagnostics log and calls drawWithChecks,
 * which rejects a surface missing its render surface, axes, viewport manager or layout manager,
 * and otherwise runs layoutSurface under a surface lock. layoutSurface auto-ranges the axes,
 * validates them, measures the viewport, then recomputes series data and annotation layout. If
 * layout succeeds, the axis and series modifiers run and drawSurface paints the background, series
 * area, batched axis items, series, border and axes. Problems become warnings in the log, and
 * exceptions are logged rather than thrown.
 */
package app.chart5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.series.SeriesArrayOps;

import app.render.Canvas2;
import app.render.CachingRenderer;
import app.render.CanvasFactory;
import app.render.CanvasWrapper;
import app.render.PaintStyle;
import app.render.Patch;
import app.render.Renderer;
import app.render.ShaderScope;
import app.render.Size;
import app.render.Stroke;
import app.render.StrokeStyle;
import app.render.Surface;
import app.render.api.RenderTarget;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.BandSeriesRenderer;

import annotations.BaseAnnotation;

import app.sheet.AutoRangeModifier;

import visuals.Adorner;
import framework.BaseRenderable;
import framework.Disposable;
import app.chart.base.SuspendLock;

import chart.render.SeriesPointConverter;
import chart.sampling.SamplingMode;

import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Objects;

import geometry.SeriesStyle;
import app.collections.ViewBase;
import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;
import app.sync.ValueCache;
import chart.ChartSurface;
import app.text.StringUtils;
import renderables.RenderableHolder;
import chart.layout.ChartLayoutPolicy;
import collections.AnnotationCollection;
import collections.AxisCollection;
import collections.ItemArray;
import app.chart.series.RenderPassArgs;
import app.chart.series.SeriesBase;
import app.chart2.DateAxis;

/**
 * The buffers below are kept as instance state and reused on every drawSurface call instead of
 * being allocated per frame.
 */
public final class ChartSurfaceRenderer implements Renderer {

    /**
     * Validator passed to StringUtils.hasInvalid for the X and the Y axis collections in
     * areAxesValid.
     */
    public static final SeriesArrayOps FINITE_RANGE = new SeriesArrayOps(13, 0);
    /**
     * Validator applied to each renderable series in areAxesValid; the first series it rejects
     * ends the scan.
     */
    public static final SeriesArrayOps FINITE_VALUE = new SeriesArrayOps(14, 0);
    /**
     * Posted to the surface after every frame that completes both layout and drawing.
     */
    public final FrameTick chartListener;
    public final ChartSurface surface;

    /**
     * Holds the view whose background is painted, the resource key of its bitmap patch and the
     * hash it was built from; when null, drawSurface paints no background at all.
     */
    public BackgroundCache backgroundCache;
    /**
     * Scratch buffer for the area border: four line segments of two points each, refilled on every
     * frame that draws a border.
     */
    public final float[] clipCoords = new float[16];
    /**
     * Wraps the frame canvas to the renderable series area while fill, grid, series and border are
     * drawn, then is unwrapped before the axes.
     */
    public final CanvasWrapper surfaceLayer = new CanvasWrapper();
    /**
     * Collects grid, tick and label items from the axes; flushed and cleared on every frame, so it
     * always starts empty.
     */
    public final RenderBatch batch = new RenderBatch();
    /**
     * Series whose h.b flag is set wait here until every other series has drawn; emptied at the
     * end of each frame.
     */
    public final ArrayList deferredSeries = new ArrayList();

    public ChartSurfaceRenderer(ChartSurface surface) {
        this.surface = surface;
        chartListener = new FrameTick(surface);
    }

    /**
     * Returns whether the surface can be laid out, which depends only on the axis ranges; series
     * problems add warnings but never change the result.
     */
    public static boolean areAxesValid(ItemArray seriesCollection, AxisCollection xAxes, AxisCollection yAxes, TraceLog renderDiagnostics) {
        boolean axesValid = !(StringUtils.hasInvalid(xAxes, FINITE_RANGE) || StringUtils.hasInvalid(yAxes, FINITE_RANGE));
        boolean hasDataSeries = false;
        // With a null or empty series collection the scan is skipped, so both the empty-collection
        // warning and the no-data-series warning are added.
        boolean seriesValid = !StringUtils.isEmpty(seriesCollection);
        if (seriesValid) {
            SeriesArrayOps seriesValidator = FINITE_VALUE;
            int i = 0;
            int size = seriesCollection.size();
            // hasDataSeries turns true only when the loop reaches the end, meaning every series
            // passed FINITE_VALUE; e.g. with three series where the second fails, the loop stops
            // at index 1 and the third is never tested.
            while (true) {
                if (i >= size) {
                    hasDataSeries = true;
                    break;
                } else if (!seriesValidator.test(seriesCollection.get(i))) {
                    break;
                } else {
                    i++;
                }
            }
        }
        if (!axesValid) {
            renderDiagnostics.addWarning("Because the VisibleRange on one or more X or Y Axes is null, zero or undefined.");
        }
        if (!seriesValid) {
            renderDiagnostics.addWarning("Because the SciChartSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
        }
        if (!hasDataSeries) {
            renderDiagnostics.addWarning("Because none of the SciChartSurface.RenderableSeries has a DataSeries assigned");
        }
        return axesValid;
    }

    /**
     * Looks up each annotation's X and Y axes by id; when both exist the overrides are set and the
     * layout is updated from the axes' coordinates, otherwise one warning per missing axis is
     * added and the annotation is left unchanged. A null id is shown as the text "null" in the
     * warning.
     */
    public static void resolveAnnotationAxes(AnnotationCollection annotations, AxisCollection xAxes, AxisCollection yAxes, TraceLog renderDiagnostics) {
        for (int i = 0; i < annotations.size(); i++) {
            BaseAnnotation annotation = (BaseAnnotation) annotations.get(i);
            String xAxisId = annotation.getXAxisId();
            String yAxisId = annotation.getYAxisId();
            AxisBase xAxis = xAxes.getAxisById(xAxisId);
            AxisBase yAxis = yAxes.getAxisById(yAxisId);
            if (xAxis != null && yAxis != null) {
                annotation.xAxisOverride = xAxis;
                annotation.yAxisOverride = yAxis;
                annotation.updateLayout(((Axis) xAxis).coordinate, ((Axis) yAxis).coordinate);
            } else {
                if (xAxis == null) {
                    Object[] objArr = new Object[2];
                    objArr[0] = annotation.getClass().getSimpleName();
                    if (xAxisId == null) {
                        xAxisId = "null";
                    }
                    objArr[1] = xAxisId;
                    renderDiagnostics.addWarning(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", objArr));
                }
                if (yAxis == null) {
                    Object[] objArr2 = new Object[2];
                    objArr2[0] = annotation.getClass().getSimpleName();
                    if (yAxisId == null) {
                        yAxisId = "null";
                    }
                    objArr2[1] = yAxisId;
                    renderDiagnostics.addWarning(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", objArr2));
                }
            }
        }
    }

    /**
     * Handles every X axis and then every Y axis: each gets a SuspendLock, its enabled flag set to
     * false, and a release. The step is skipped while the viewport manager itself is suspended, a
     * check repeated for each axis. An exception on one axis is logged and the loop continues with
     * the rest.
     */
    public static void prepareAxes(AxisCollection xAxes, AxisCollection yAxes, RenderTarget viewportManager) {
        int i = 0;
        int size = xAxes.size();
        for (int i2 = 0; i2 < size; i2++) {
            AxisBase xAxis = (AxisBase) xAxes.get(i2);
            if (!SuspendLock.isSuspended((AutoRangeModifier) viewportManager)) {
                try {
                    SuspendLock suspendLock = new SuspendLock((app.chart2.AxisCore) xAxis);
                    // The lock is released once on the normal path and once on the throwing path,
                    // where a failure in release is attached to the original exception as
                    // suppressed.
                    try {
                        suspendLock.enabled = false;
                    } catch (Throwable th) {
                        try {
                            suspendLock.release();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    suspendLock.release();
                } catch (Exception e) {
                    Log.e("Exception", null, e);
                }
            }
        }
        int size2 = yAxes.size();
        while (i < size2) {
            AxisBase yAxis = (AxisBase) yAxes.get(i);
            if (!SuspendLock.isSuspended((AutoRangeModifier) viewportManager)) {
                try {
                    SuspendLock suspendLock2 = new SuspendLock((app.chart2.AxisCore) yAxis);
                    try {
                        suspendLock2.enabled = false;
                    } catch (Throwable th) {
                        try {
                            suspendLock2.release();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    suspendLock2.release();
                } catch (Exception e) {
                    Log.e("Exception", null, e);
                }
            }
            i++;
        }
    }

    /**
     * Lays out the surface for a canvas of the given size and returns true only when the axis
     * ranges are valid and the measured viewport is at least 2 by 2 pixels. The whole pass holds a
     * RenderLock on the series collection; the converter refresh, series update and annotation
     * layout also hold one on both axis collections.
     */
    public static boolean layoutSurface(ChartSurface surface, TraceLog renderDiagnostics, int surfaceWidth, int surfaceHeight) {
        ItemArray seriesCollection = surface.getRenderableSeries();
        AxisCollection xAxes = surface.getXAxes();
        AxisCollection yAxes = surface.getYAxes();
        RenderTarget viewportManager = surface.getViewportManager();
        ChartLayoutPolicy layoutManager = surface.getLayoutManager();
        AnnotationCollection annotations = surface.getAnnotations();
        boolean axesValid;
        try (RenderLock seriesLock = new RenderLock(seriesCollection)) {
            // Auto-ranging runs on every axis before validation, so areAxesValid checks the ranges
            // that processAutoRange produced.
            int size = xAxes.size();
            for (int i = 0; i < size; i++) {
                AxisBase xAxis = (AxisBase) xAxes.get(i);
                ((AutoRangeModifier) viewportManager).processAutoRange(xAxis);
            }
            int size2 = yAxes.size();
            for (int i2 = 0; i2 < size2; i2++) {
                AxisBase yAxis = (AxisBase) yAxes.get(i2);
                ((AutoRangeModifier) viewportManager).processAutoRange(yAxis);
            }
            axesValid = areAxesValid(seriesCollection, xAxes, yAxes, renderDiagnostics);
            if (axesValid) {
                prepareAxes(xAxes, yAxes, viewportManager);
                SeriesStyle viewportSize = layoutManager.measure(surfaceWidth, surfaceHeight);
                // A measured viewport of 1 by 300 pixels fails here, as does 0 by 0, and then
                // nothing below is refreshed or updated.
                axesValid = viewportSize.width >= 2 && viewportSize.height >= 2;
                if (!axesValid) {
                    renderDiagnostics.addWarning("Because the SciChartSurface Viewport Size is not valid (e.g. 0 sized)");
                }
                if (axesValid) {
                    try (RenderLock axesLock = new RenderLock(xAxes, yAxes, 0)) {
                        // updateSeries reads the viewport size from this field, so it has to be
                        // stored before the converters are refreshed and the series updated.
                        renderDiagnostics.viewportSize = viewportSize;
                        int size3 = xAxes.size();
                        for (int i3 = 0; i3 < size3; i3++) {
                            ((SeriesPointConverter) ((Axis) xAxes.get(i3)).pointConverter).refresh();
                        }
                        int size4 = yAxes.size();
                        for (int i4 = 0; i4 < size4; i4++) {
                            ((SeriesPointConverter) ((Axis) yAxes.get(i4)).pointConverter).refresh();
                        }
                        updateSeries(seriesCollection, xAxes, yAxes, renderDiagnostics);
                        // Annotations are resolved after the series, against the same axis
                        // collections and under the same lock.
                        resolveAnnotationAxes(annotations, xAxes, yAxes, renderDiagnostics);
                    }
                }
            }
        }
        return axesValid;
    }

    /**
     * Casts every item to Visitor and applies it with the factory and diagnostics; drawWithChecks
     * calls this for X axes, Y axes and renderable series, in that order, before anything is
     * drawn.
     */
    public static void applyModifiers(ViewBase modifiers, CanvasFactory factory, TraceLog renderDiagnostics) {
        int length = modifiers.size();
        for (int i = 0; i < length; i++) {
            ((Visitor) modifiers.get(i)).apply(factory, renderDiagnostics);
        }
    }

    /**
     * For each series, resolves its axes by id and recomputes its render data only when series.A
     * is set or the viewport size or either axis coordinate object differs from the one stored at
     * the last update. Coordinates are compared by identity, so a new coordinate object forces an
     * update even with equal values. A series with a missing axis gets one warning per missing
     * axis and is skipped.
     */
    public static void updateSeries(ItemArray seriesCollection, AxisCollection xAxes, AxisCollection yAxes, TraceLog d) {
        int size = seriesCollection.size();
        for (int i = 0; i < size; i++) {
            com.scichart.charting.visuals.renderableSeries.a_2 series = (com.scichart.charting.visuals.renderableSeries.a_2) seriesCollection.get(i);
            String xAxisId = series.r();
            String yAxisId = (String) series.o.b;
            AxisBase xAxis = xAxes.getAxisById(xAxisId);
            AxisBase yAxis = yAxes.getAxisById(yAxisId);
            if (xAxis != null && yAxis != null) {
                SeriesStyle viewportSize = d.viewportSize;
                AxisCoordinate xCoords = ((Axis) xAxis).coordinate;
                AxisCoordinate yCoords = ((Axis) yAxis).coordinate;
                if (series.A || !Objects.equals(series.u.viewportSize, viewportSize) || series.u.xAxis != xCoords || series.u.yAxis != yCoords) {
                    RenderPassArgs renderPassArgs = series.q;
                    ValueCache lock = series.u.lock;
                    // lockRead and unlockRead are always paired through the finally below,
                    // including when a branch clears the data or throws.
                    lock.lockRead();
                    try {
                        // Data is cleared instead of computed when series.A() is false, either
                        // coordinate is null, or either coordinate has a size of one or less.
                        if (series.A() && xCoords != null && ((AxisCoordinateOptions) xCoords).size > 1 && yCoords != null && ((AxisCoordinateOptions) yCoords).size > 1) {
                            int w = viewportSize.width;
                            int h = viewportSize.height;
                            // Rejects exactly a 0 by 0 or a 1 by 1 viewport; for instance a 0 by 5
                            // viewport passes this test.
                            if ((w != 0 || h != 0) && (w != 1 || h != 1)) {
                                AxisCoordinateOptions xOptions = (AxisCoordinateOptions) xCoords;
                                ((SeriesBase) renderPassArgs).clampRange(series.u.valueBuffer, xOptions.min, xOptions.max, xAxis instanceof DateAxis);
                                if (series.u.valueBuffer.isDefined()) {
                                    try {
                                        // Stores the keys compared at the top of the loop, so a
                                        // later pass with the same viewport and coordinate objects
                                        // skips this series unless series.A is set.
                                        series.u.xAxis = xCoords;
                                        series.u.yAxis = yCoords;
                                        series.u.viewportSize = viewportSize;
                                        SamplingMode samplingMode = (SamplingMode) series.i.b;
                                        // Shared resampler factory, created on first use
                                        NativePointResamplerFactory resamplerFactory = NativePointResamplerFactory.a;
                                        if (resamplerFactory == null) {
                                            resamplerFactory = new NativePointResamplerFactory();
                                            NativePointResamplerFactory.a = resamplerFactory;
                                        }
                                        series.x(series.u, renderPassArgs, samplingMode, resamplerFactory);
                                        boolean isChanged = ((SeriesBase) renderPassArgs).dataState.changed;
                                        boolean isValid = ((SeriesBase) renderPassArgs).dataState.ready;
                                        // Receives the changed flag read from the render pass args
                                        // after the call above, before values are copied from
                                        // those args.
                                        series.u.onDataChanged(isChanged);
                                        series.u.updateObjValues(renderPassArgs);
                                    } catch (Exception e) {
                                        // A failure in the computation is logged and the series
                                        // data cleared, and the loop goes on with the next series.
                                        Log.e("Exception", (String) null, e);
                                        series.u.clear();
                                    }
                                } else {
                                    series.u.clear();
                                }
                            } else {
                                series.u.clear();
                            }
                        } else {
                            series.u.clear();
                        }
                    } finally {
                        lock.unlockRead();
                    }
                    // When the resolved axis differs from the stored one, attachSeries is called
                    // with the old axis, the field is switched, and attachSeries is called with
                    // the new one; the Y axis follows the same steps below.
                    if (xAxis != series.w) {
                        d.attachSeries(series.w);
                        series.w = xAxis;
                        d.attachSeries(xAxis);
                    }
                    if (yAxis != series.x) {
                        d.attachSeries(series.x);
                        series.x = yAxis;
                        d.attachSeries(yAxis);
                    }
                    // When series.A was set, both current axes pass through attachSeries again,
                    // and the flag is reset even if that throws, so the forced update happens only
                    // once.
                    if (series.A) {
                        try {
                            d.attachSeries(series.w);
                            d.attachSeries(series.x);
                        } finally {
                            series.A = false;
                        }
                    }
                }
            } else {
                if (xAxis == null) {
                    Object[] objArr = new Object[2];
                    objArr[0] = series.getClass().getSimpleName();
                    if (xAxisId == null) {
                        xAxisId = "null";
                    }
                    objArr[1] = xAxisId;
                    d.addWarning(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", objArr));
                }
                if (yAxis == null) {
                    Object[] objArr2 = new Object[2];
                    objArr2[0] = series.getClass().getSimpleName();
                    if (yAxisId == null) {
                        yAxisId = "null";
                    }
                    objArr2[1] = yAxisId;
                    d.addWarning(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", objArr2));
                }
            }
        }
    }

    /**
     * Paints one frame in fixed layers, each drawn over the one before: background patch,
     * series-area fill, batched axis items, series, area border, then the axes on the unwrapped
     * canvas. drawWithChecks calls it only after layoutSurface has returned true.
     */
    public final void drawSurface(Canvas2 canvas, CanvasFactory factory) {
        BackgroundCache cache = this.backgroundCache;
        if (cache != null) {
            Adorner adorner = cache.view;
            Drawable background = adorner.getBackground();
            int width = adorner.getWidth();
            int height = adorner.getHeight();
            // Hash of the background and view size; e.g. a null background on a 100 by 50 view
            // gives (0*31+100)*31+50 = 3150, and a change to the drawable's hash, the width or the
            // height gives a new value.
            int i = ((((background != null ? background.hashCode() : 0) * 31) + width) * 31) + height;
            Size cachedSize = StringUtils.getCached(factory, cache.key, width, height, Size.class);
            // Re-render the background into a bitmap when it or the view size has changed
            if (cachedSize == null || cache.hash != i) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Patch patch;
                try {
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    if (background != null) {
                        // A mutated copy of the drawable is drawn, so setting its bounds to the
                        // bitmap size leaves the bounds of the view's own background unchanged.
                        Drawable mutate = background.getConstantState().newDrawable().mutate();
                        mutate.setBounds(0, 0, width, height);
                        mutate.draw(bitmapCanvas);
                    }
                    patch = ((CachingRenderer) factory).createBitmapPatch(bitmap, CachingRenderer.UNIT_RECT);
                } finally {
                    // The bitmap is recycled once patch creation is over, even if drawing or
                    // creation throws.
                    bitmap.recycle();
                }
                // The new patch replaces the entry under the same key, and the entry it replaces
                // is disposed.
                BaseRenderable.dispose((Disposable) ((CachingRenderer) factory).resources.put(cache.key, patch));
                cache.hash = i;
                cachedSize = patch;
            }
            canvas.drawSizedPatch(cachedSize);
        }
        ChartSurface surface = this.surface;
        Rect renderableSeriesAreaRect = surface.getRenderableSeriesArea().getLayoutRect();

        CanvasWrapper canvasWrapper = this.surfaceLayer;
        // The fill and border below span from (0,0) to the wrapper's width and height as set by
        // this call.
        canvasWrapper.wrap(canvas, renderableSeriesAreaRect, true);
        int clipWidth = canvasWrapper.width;
        int clipHeight = canvasWrapper.height;
        PaintStyle backgroundFillStyle = surface.getRenderableSeriesAreaFillStyle();
        if (backgroundFillStyle != null && backgroundFillStyle.isVisible()) {
            canvasWrapper.fillRect(0.0f, 0.0f, clipWidth, clipHeight, ((CachingRenderer) factory).getShader(1.0f, backgroundFillStyle, ShaderScope.PerPrimitive));
        }

        RenderBatch renderBatch = this.batch;
        // Items are grouped by kind rather than by axis: group 0 receives the grid items of every
        // unsuspended axis, group 1 the ticks and group 2 the labels, while suspended axes add
        // nothing.
        try {
            AxisCollection axes = surface.getXAxes();
            int size2 = axes.size();
            for (int i2 = 0; i2 < size2; i2++) {
                Axis axis = (Axis) axes.get(i2);
                if (!SuspendLock.isSuspended(axis)) {
                    BandSeriesRenderer axisDrawProps = (BandSeriesRenderer) axis.yAxisRenderer;
                    ((BatchGroup) renderBatch.groups.get(0)).items.add(axisDrawProps.gridItems);
                    ((BatchGroup) renderBatch.groups.get(1)).items.add(axisDrawProps.tickItems);
                    ((BatchGroup) renderBatch.groups.get(2)).items.add(axisDrawProps.labelItems);
                }
            }
            AxisCollection yAxes = surface.getYAxes();
            int counter = yAxes.size();
            for (int i3 = 0; i3 < counter; i3++) {
                Axis yAxis = (Axis) yAxes.get(i3);
                if (!SuspendLock.isSuspended(yAxis)) {
                    BandSeriesRenderer yAxisDrawProps = (BandSeriesRenderer) yAxis.yAxisRenderer;
                    ((BatchGroup) renderBatch.groups.get(0)).items.add(yAxisDrawProps.gridItems);
                    ((BatchGroup) renderBatch.groups.get(1)).items.add(yAxisDrawProps.tickItems);
                    ((BatchGroup) renderBatch.groups.get(2)).items.add(yAxisDrawProps.labelItems);
                }
            }
        } finally {
            // Flush and clear run even if collecting throws, so the batch is empty at the start of
            // the next frame.
            renderBatch.flush(canvasWrapper, factory);
            renderBatch.clear();
        }

        ArrayList seriesToDraw = this.deferredSeries;
        ItemArray seriesCollection = surface.getRenderableSeries();
        if (!StringUtils.isEmpty(seriesCollection)) {
            try {
                int seriesCount = seriesCollection.size();
                for (int i4 = 0; i4 < seriesCount; i4++) {
                    RenderableHolder series = (RenderableHolder) seriesCollection.get(i4);
                    if (series != null) {
                        // Series with h.b unset draw in collection order; the rest draw afterwards
                        // in their own relative order, so they land over the others. Null entries
                        // are skipped.
                        if (!((com.scichart.charting.visuals.renderableSeries.a_2) series).h.b) {
                            ((com.scichart.charting.visuals.renderableSeries.a_2) series).k(canvasWrapper, factory);
                        } else {
                            seriesToDraw.add(series);
                        }
                    }
                }
                int seriesToDrawCount = seriesToDraw.size();
                for (int i5 = 0; i5 < seriesToDrawCount; i5++) {
                    ((com.scichart.charting.visuals.renderableSeries.a_2) seriesToDraw.get(i5)).k(canvasWrapper, factory);
                }
            } finally {
                // Cleared even when a series throws, so deferred entries never carry over into the
                // next frame.
                seriesToDraw.clear();
            }
        }

        StrokeStyle borderStyle = surface.getRenderableSeriesAreaBorderStyle();
        if (borderStyle != null && borderStyle.isVisible()) {
            Stroke borderPaint = ((CachingRenderer) factory).getStroke(borderStyle, 1.0f);
            // The edges are inset by half the stroke so it stays inside the area; e.g. a 2-pixel
            // stroke on a 200 by 100 area puts the top edge from (0,1) to (200,1) and the right
            // edge from (199,1) to (199,99).
            float borderHalfWidth = borderPaint.getStrokeWidth() / 2.0f;
            float left = borderHalfWidth;
            float top = borderHalfWidth;
            float right = clipWidth - borderHalfWidth;
            float bottom = clipHeight - borderHalfWidth;
            float[] clipCoords = this.clipCoords;
            // Top and bottom edges span the full width, left and right edges are inset by half the stroke
            clipCoords[0] = 0.0f;
            clipCoords[1] = top;
            clipCoords[2] = clipWidth;
            clipCoords[3] = top;
            clipCoords[4] = 0.0f;
            clipCoords[5] = bottom;
            clipCoords[6] = clipWidth;
            clipCoords[7] = bottom;
            clipCoords[8] = left;
            clipCoords[9] = top;
            clipCoords[10] = left;
            clipCoords[11] = bottom;
            clipCoords[12] = right;
            clipCoords[13] = top;
            clipCoords[14] = right;
            clipCoords[15] = bottom;
            // The 16 floats are drawn as four separate segments of four floats each.
            canvasWrapper.drawLines(clipCoords, 0, 16, borderPaint);
        }
        // Axes are drawn after unwrap, on the full canvas, so they can lie outside the series
        // area.
        canvasWrapper.unwrap();

        AxisCollection xAxisCollection = surface.getXAxes();
        int size3 = xAxisCollection.size();
        for (int i6 = 0; i6 < size3; i6++) {
            Axis renderable = (Axis) xAxisCollection.get(i6);
            renderable.draw(canvas, factory);
        }

        AxisCollection yAxisCollection = surface.getYAxes();
        int size4 = yAxisCollection.size();
        for (int i7 = 0; i7 < size4; i7++) {
            Axis renderable = (Axis) yAxisCollection.get(i7);
            renderable.draw(canvas, factory);
        }
    }

    /**
     * Checks the surface's collaborators in a fixed order and records only the first failure as a
     * warning; e.g. a null render surface together with no X axes reports only the render surface
     * message. With no failure, lays out and draws under a SuspendLock on the surface.
     */
    public final void drawWithChecks(Canvas2 canvas, CanvasFactory factory, TraceLog renderDiagnostics) {
        ChartSurface surface = this.surface;
        Surface renderSurface = surface.getRenderSurface();
        AbstractCollection xAxes = surface.getXAxes();
        AbstractCollection yAxes = surface.getYAxes();
        RenderTarget viewportManager = surface.getViewportManager();
        ChartLayoutPolicy layoutManager = surface.getLayoutManager();

        String errorMessage = null;

        if (renderSurface == null) {
            errorMessage = "Because the SciChartSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to SciChartSurface.RenderSurface";
        } else if (xAxes == null || yAxes == null) {
            errorMessage = "Because the SciChartSurface.XAxes or SciChartSurface.YAxes property is null. Please ensure that the SciChartSurface.XAxes and SciChartSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM";
        } else if (xAxes.isEmpty()) {
            errorMessage = "Because the SciChartSurface has no XAxes. Please ensure SciChartSurface.XAxis is set, or SciChartSurface.XAxes has at least one axis";
        } else if (yAxes.isEmpty()) {
            errorMessage = "Because the SciChartSurface has no YAxes. Please ensure SciChartSurface.YAxis is set, or SciChartSurface.YAxes has at least one axis";
        } else if (viewportManager == null) {
            errorMessage = "Because the SciChartSurface.ViewportManager is null. Please ensure either the default ViewportManager is set, or a custom one has been assigned to SciChartSurface.ViewportManager";
        } else if (layoutManager == null) {
            errorMessage = "Because the SciChartSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to SciChartSurface.LayoutManager";
        }

        if (errorMessage == null) {
            try {
                SuspendLock lock = new SuspendLock((SciChartSurface) surface);
                try {
                    int canvasWidth = canvas.getCanvasWidth();
                    int canvasHeight = canvas.getCanvasHeight();
                    // The canvas size is read inside the lock and used as the available layout
                    // size; when layout returns false, no modifier runs, nothing is drawn and the
                    // listener is not posted.
                    if (layoutSurface(surface, renderDiagnostics, canvasWidth, canvasHeight)) {
                        applyModifiers(surface.getXAxes(), factory, renderDiagnostics);
                        applyModifiers(surface.getYAxes(), factory, renderDiagnostics);
                        applyModifiers(surface.getRenderableSeries(), factory, renderDiagnostics);
                        drawSurface(canvas, factory);
                        // Posted only after drawSurface has returned normally.
                        FrameTick listener = this.chartListener;
                        ((SciChartSurface) surface).w.post(listener);
                    }
                } catch (Throwable th) {
                    try {
                        lock.release();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                lock.release();
            } catch (Exception e) {
                // A failure from layout or drawing is logged and ends the call; errorMessage is
                // always null on this path, so no warning is lost by returning.
                Log.e("Exception", (String) null, e);
                return;
            }
        }

        if (errorMessage != null) {
            renderDiagnostics.addWarning(errorMessage);
        }
    }

    /**
     * Entry point for each frame: a fresh TraceLog collects warnings for this frame only and is
     * disposed whether drawWithChecks returns or throws. Any Exception, including one from
     * dispose, is logged and not rethrown, while an Error still propagates to the caller.
     */
    @Override
    public final void draw(Canvas2 canvas, CanvasFactory factory) {
        try {
            TraceLog renderDiagnostics = new TraceLog();
            try {
                drawWithChecks(canvas, factory, renderDiagnostics);
            } catch (Throwable th) {
                try {
                    renderDiagnostics.dispose();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            renderDiagnostics.dispose();
        } catch (Exception e) {
            Log.e("Exception", null, e);
        }
    }
}
