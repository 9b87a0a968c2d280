/*
 * Base view for chart annotations that turns data-space corner values into pixel placement.
 * Observable properties hold the corners (x1, y1, x2, y2), axis ids, target surface, coordinate
 * mode and editing flags. After attach connects it to a chart surface and the view reaches the
 * window, updateAxisCoordinates resolves both axes, computeCoordinates converts the values into
 * pixel points on the chosen surface, and a subclass-made AnnotationRenderer decides whether and
 * how to lay the view out. Touches select the annotation, while moveBy and setPixelCoordinates map
 * pixel movement back into data values; detach reverses attach.
 */
package annotations;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scichart.charting.visuals.annotations.AdornerLayer;

import app.chart2.Axis;
import app.chart2.AxisBase;
import chart.ChartSurface;
import collections.AnnotationCollection;
import collections.AxisCollection;
import app.resources.ids.AxisDirection;
import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;
import visuals.Adorner;
import framework.Attachable;
import framework.BoolProperty;
import visuals.HitTestFlags;
import framework.IntProperty;
import framework.ObservableProperty;
import visuals.Selectable;
import app.chart.base.SuspendLock;
import dispatch.Dispatcher;
import dispatch.Invalidator;
import services.ServiceAware;
import services.ServiceContainer;
import services.ServiceProvider;
import app.widget2.AnnotationHostSurface;
import app.widget2.LayoutParams;
import app.theme.Theme;
import app.theme.ThemeHelper;
import app.theme.Themeable;
import app.text.StringUtils;
import chart.layout.SurfaceView;

/**
 * Two attachment states are tracked: the isAttached field for the window and services.attached for
 * the chart services; layout updates need both.
 */
public abstract class BaseAnnotation extends FrameLayout implements ChartAnnotationHost, Attachable, ServiceAware, Selectable, Themeable, LayoutHost {
    /**
     * Attach and detach connect this container to the chart's provider; its attached flag gates
     * axis lookup, touch selection and layout updates.
     */
    public final ServiceContainer services;
    /**
     * The three invalidators wrap this annotation with different kind codes and are always posted
     * through Dispatcher rather than run directly.
     */
    public final Invalidator surfaceInvalidator;
    public final Invalidator layoutInvalidator;
    public final Invalidator redrawInvalidator;
    /**
     * Reused scratch holder for pixel positions: updateLayout clears and refills it and moveBy
     * refills it before a drag, so its contents are current only right after one of those calls.
     */
    public final AnnotationCoordinates coordinates;
    /**
     * The renderer's layout writes into this object, and the constructor installs the same object
     * as this view's layout parameters.
     */
    public final app.widget2.LayoutParams layoutParams;
    public final BoolProperty editable;
    public final BoolProperty selected;
    public final BoolProperty hidden;
    public final ObservableProperty xAxisId;
    public final ObservableProperty yAxisId;
    public final ObservableProperty x1;
    public final ObservableProperty y1;
    public final ObservableProperty x2;
    public final ObservableProperty y2;
    public final ObservableProperty annotationSurfaceType;
    public final ObservableProperty coordinateMode;
    public final ObservableProperty dragDirections;
    public final ObservableProperty resizeDirections;
    public final ObservableProperty resizingGrip;
    public final ObservableProperty selectionDrawable;
    public final IntProperty zIndex;
    /**
     * When set, getXAxis and getYAxis return these axes directly instead of looking one up by id.
     */
    public AxisBase xAxisOverride;
    public AxisBase yAxisOverride;
    public DragHandle dragHandler;
    public ChartSurface parentSurface;
    /**
     * Made by createRenderer during attach and set to null by detach; layout, drag and move all go
     * through it.
     */
    public AnnotationRenderer renderer;
    /**
     * Window attachment flag, set in onAttachedToWindow and cleared in onDetachedFromWindow;
     * distinct from isAttached(), which reports the service container's state.
     */
    public boolean isAttached;

    public BaseAnnotation(final Context context) {
        super(context);
        // Each property gets its own AnnotationListener, whose kind number tells the listener
        // which property changed.
        this.editable = new BoolProperty(new AnnotationListener(this, 4), false);
        this.selected = new BoolProperty(new AnnotationListener(this, 5), false);
        this.hidden = new BoolProperty(new AnnotationListener(this, 6), false);
        this.xAxisId = new ObservableProperty<String>(new AnnotationListener(this, 7), "DefaultAxisId");
        this.yAxisId = new ObservableProperty<String>(new AnnotationListener(this, 8), "DefaultAxisId");

        // The four corner values share one listener, so a change to any of them is handled the
        // same way; they start null, which toPixel turns into NaN.
        final AnnotationListener coordinateListener = new AnnotationListener(this, 9);
        this.x1 = new ObservableProperty(coordinateListener, null);
        this.y1 = new ObservableProperty(coordinateListener, null);
        this.x2 = new ObservableProperty(coordinateListener, null);
        this.y2 = new ObservableProperty(coordinateListener, null);

        this.annotationSurfaceType = new ObservableProperty<AnnotationSurfaceType>(new AnnotationListener(this, 10), AnnotationSurfaceType.AboveChart);
        this.coordinateMode = new ObservableProperty<CoordinateMode>(new AnnotationListener(this, 11), CoordinateMode.Absolute);
        this.dragDirections = new ObservableProperty<AxisDirection>(new AnnotationListener(this, 12), AxisDirection.XyDirection);
        this.resizeDirections = new ObservableProperty<AxisDirection>(new AnnotationListener(this, 0), AxisDirection.XyDirection);
        this.resizingGrip = new ObservableProperty<ResizingGrip>(new AnnotationListener(this, 1));
        this.selectionDrawable = new ObservableProperty<ClickListener>(new AnnotationListener(this, 2), new HighlightStyle());
        this.zIndex = new IntProperty(new AnnotationListener(this, 3), 0);
        this.surfaceInvalidator = new Invalidator(this, 1);
        this.layoutInvalidator = new Invalidator(this, 3);
        this.redrawInvalidator = new Invalidator(this, 0);
        this.services = new ServiceContainer(5);
        this.coordinates = new AnnotationCoordinates();
        this.layoutParams = new app.widget2.LayoutParams(-2, -2);
        // Registering this object under both interfaces lets anything resolving them from this
        // container reach the annotation.
        this.services.register(ChartAnnotationHost.class, this);
        this.services.register(LayoutHost.class, this);
        this.setLayoutParams(this.layoutParams);
    }

    // Returns whether the value lies within [0, size).
    public static boolean isInRange(final int size, final float value) {
        // For size 100, the values 0 and 99.5 are in range, while 100 and -0.5 are not.
        return value >= 0.0f && value < size;
    }

    @Override
    public abstract void applyTheme(final Theme theme);

    /**
     * Empty hooks here; subclasses may override them.
     */
    public void onPreDraw() {
    }

    public void onPostDraw() {
    }

    @Override
    public final void onRemoved() {
    }

    /**
     * Skipped while a SuspendLock on this annotation is held, as during moveBy and DragHandler
     * moves, and until both the window and the services are attached. A missing axis is passed on
     * as a null coordinate, which updateIfReady ignores.
     */
    public final void updateAxisCoordinates() {
        if (this.getIsSuspended()) {
            return;
        }
        if (this.isAttached && this.services.attached) {
            final AxisBase xAxis = this.getXAxis();
            final AxisBase yAxis = this.getYAxis();
            this.updateIfReady((xAxis != null) ? ((Axis)xAxis).coordinate : null, (yAxis != null) ? ((Axis)yAxis).coordinate : null);
        }
    }

    @Override
    public final void onAxisChanged() {
        this.updateAxisCoordinates();
    }

    @Override
    public void attach(final ServiceProvider serviceProvider) {
        final ServiceContainer services = this.services;
        services.attach(serviceProvider);
        // attach needs a ChartSurface from the provider: getTheme is called on it directly below,
        // and getSurfaceFor, getAdornerLayer and the axis lookups all go through this reference.
        this.parentSurface = serviceProvider.getService(ChartSurface.class);
        // The renderer is created only if the container can resolve the adorner layer. Otherwise
        // it stays null, and updateLayout and moveBy would then fail when they call it.
        this.renderer = ((services.getService(AnnotationStyleProvider.class) != null) ? this.createRenderer() : null);
        final Theme theme = ThemeHelper.resolveTheme(this.parentSurface.getTheme());
        if (theme != null) {
            this.applyTheme(theme);
        }
        final AnnotationLayoutContext surface = this.getSurface();
        // A null surface, for example an axis surface whose axis is not found, skips both the
        // invalidation and the behavior registration.
        if (surface != null) {
            this.invalidateSurface();
            ((AnnotationHostSurface)surface).attachBehavior(this);
        }
        // An annotation already selected before attach is put into the adorner layer here.
        // detach removes it again.
        if (this.selected.value) {
            final AnnotationStyleProvider adornerLayer = this.getAdornerLayer();
            if (adornerLayer != null) {
                StringUtils.addItem(((AdornerLayer)adornerLayer).f, this);
            }
        }
    }

    /**
     * Called from attach only when the container resolves an AnnotationStyleProvider.
     */
    public abstract AnnotationRenderer createRenderer();

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before updateAxisCoordinates runs, because that method does nothing
        // while it is false.
        this.isAttached = true;
        this.updateAxisCoordinates();
    }

    @Override
    public final void onDetachedFromWindow() {
        this.isAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Undoes attach: it leaves the adorner layer, leaves the host surface, then drops the
     * renderer and surface references.
     */
    @Override
    public void detach() {
        // The adorner layer and surface are both looked up through parentSurface, so these steps
        // must run before it is cleared below.
        if (this.selected.value) {
            final AnnotationStyleProvider adornerLayer = this.getAdornerLayer();
            if (adornerLayer != null) {
                ((AdornerLayer)adornerLayer).f.remove(this);
            }
        }
        final AnnotationLayoutContext surface = this.getSurface();
        if (surface != null) {
            ((AnnotationHostSurface)surface).detachBehavior(this);
        }
        this.renderer = null;
        this.parentSurface = null;
        // Detaching the container last makes isAttached() false, which stops axis lookups, layout
        // updates and touch selection.
        this.services.detach();
    }

    /**
     * Converts a pixel point to data values for one corner. When the x axis is vertical the screen
     * axes are swapped: a touch at (40, 120) then sets the x value from 120 and the y value from
     * 40.
     */
    public final void setPixelCoordinates(final float x, final float y, final int index, final AxisBase xAxisBase, final AxisBase yAxisBase) {
        final Axis xAxis = (Axis)xAxisBase;
        Double xValue;
        Double yValue;
        if (xAxis.isHorizontal()) {
            xValue = this.toValue(x, xAxis);
            yValue = this.toValue(y, yAxisBase);
        }
        else {
            xValue = this.toValue(y, xAxis);
            yValue = this.toValue(x, yAxisBase);
        }
        this.setCoordinates(xValue, yValue, index);
    }

    /**
     * The index picks a rectangle corner: 0 is (x1, y1), 1 is (x2, y1), 2 is (x2, y2) and 3 is
     * (x1, y2), so each corner updates exactly one x and one y value. Any other index changes
     * nothing.
     */
    public void setCoordinates(final Double x, final Double y, final int index) {
        switch (index) {
            default: {
                return;
            }
            case 0: {
                this.setX1(x);
                this.setY1(y);
                return;
            }
            case 1: {
                this.setX2(x);
                this.setY1(y);
                return;
            }
            case 2: {
                this.setX2(x);
                this.setY2(y);
                return;
            }
            case 3: {
                this.setX1(x);
                this.setY2(y);
                return;
            }
        }
    }

    /**
     * A null value gives NaN. In Relative mode, and in RelativeX or RelativeY when the direction
     * matches, the value is a fraction of the size n: 0.25 with n = 400 gives 100. Otherwise the
     * axis coordinate converts the data value to pixels.
     */
    public float toPixel(final Comparable x, final int n, final AxisCoordinate axisCoordinate, final AxisDirection axisDirection) {
        if (x == null) {
            return Float.NaN;
        }
        final CoordinateMode coordinateMode = this.getCoordinateMode();
        if (coordinateMode == CoordinateMode.Relative || (coordinateMode == CoordinateMode.RelativeX && axisDirection == AxisDirection.XDirection) || (coordinateMode == CoordinateMode.RelativeY && axisDirection == AxisDirection.YDirection)) {
            return (float)(StringUtils.toDouble(x) * n);
        }
        return axisCoordinate.convert(StringUtils.toDouble(x));
    }

    /**
     * Layout runs only when both axes have coordinates; otherwise nothing happens and the previous
     * layout stays in place.
     */
    public void updateIfReady(final AxisCoordinate axisCoordinate, final AxisCoordinate axisCoordinate2) {
        if (axisCoordinate != null && axisCoordinate2 != null) {
            this.updateLayout(axisCoordinate, axisCoordinate2);
        }
    }

    public void updateLayout(final AxisCoordinate axisCoordinate, final AxisCoordinate axisCoordinate2) {
        final AnnotationLayoutContext surface = this.getSurface();
        if (surface == null) {
            return;
        }
        final AnnotationCoordinates coordinates = this.coordinates;
        // Clearing first resets the points to NaN and the offset and bounds to empty, so nothing
        // from the previous pass carries over.
        coordinates.clear();
        this.computeCoordinates(coordinates, surface, axisCoordinate, axisCoordinate2);
        // When the renderer rejects these coordinates, the whole surface is invalidated instead.
        // When it accepts them but the annotation is hidden, nothing is laid out or redrawn.
        if (this.renderer.canLayout(coordinates, surface)) {
            if (!this.hidden.value) {
                this.renderer.layout(coordinates, this.layoutParams);
                final Adorner adornerLayer = this.getAdornerLayer();
                if (adornerLayer != null) {
                    adornerLayer.postInvalidate();
                }
                this.invalidateOverlay();
            }
        }
        else {
            this.invalidateSurface();
        }
    }

    /**
     * Fills the bounds, both pixel points and the axes' offsets. Each value is scaled against the
     * layout width if its axis is horizontal and against the height if vertical, and a null axis
     * coordinate yields 0. For example, in Relative mode on a 400 x 300 surface with a horizontal
     * x axis, x1 = 0.5 and y1 = 0.1 give point1 = (200, 30).
     */
    public void computeCoordinates(final AnnotationCoordinates annotationCoordinates, final AnnotationLayoutContext annotationLayoutContext, final AxisCoordinate axisCoordinate, final AxisCoordinate axisCoordinate2) {
        annotationCoordinates.surfaceBounds.set(annotationLayoutContext.getLayoutRect());
        final Comparable comparable = (Comparable)this.x1.value;
        final Comparable comparable2 = (Comparable)this.y1.value;
        final Comparable comparable3 = (Comparable)this.x2.value;
        final Comparable comparable4 = (Comparable)this.y2.value;
        final PointF pt1 = annotationCoordinates.point1;
        final PointF pt2 = annotationCoordinates.point2;
        final AxisDirection yDirection = AxisDirection.YDirection;
        final AxisDirection xDirection = AxisDirection.XDirection;
        final float x1Pixel = (axisCoordinate == null) ? 0.0f : this.toPixel(comparable, ((AxisCoordinateOptions)axisCoordinate).isHorizontal ? annotationLayoutContext.getLayoutWidth() : annotationLayoutContext.getLayoutHeight(), axisCoordinate, ((AxisCoordinateOptions)axisCoordinate).isHorizontal ? xDirection : yDirection);
        final float y1Pixel = (axisCoordinate2 == null) ? 0.0f : this.toPixel(comparable2, ((AxisCoordinateOptions)axisCoordinate2).isHorizontal ? annotationLayoutContext.getLayoutWidth() : annotationLayoutContext.getLayoutHeight(), axisCoordinate2, ((AxisCoordinateOptions)axisCoordinate2).isHorizontal ? xDirection : yDirection);
        // With a vertical x axis the pair is swapped, so point.x always holds the horizontal pixel
        // and point.y the vertical one.
        if (axisCoordinate == null || ((AxisCoordinateOptions)axisCoordinate).isHorizontal) {
            pt1.set(x1Pixel, y1Pixel);
        }
        else {
            pt1.set(y1Pixel, x1Pixel);
        }
        final float x2Pixel = (axisCoordinate == null) ? 0.0f : this.toPixel(comparable3, ((AxisCoordinateOptions)axisCoordinate).isHorizontal ? annotationLayoutContext.getLayoutWidth() : annotationLayoutContext.getLayoutHeight(), axisCoordinate, ((AxisCoordinateOptions)axisCoordinate).isHorizontal ? xDirection : yDirection);
        float y2Pixel = 0.0f;
        if (axisCoordinate2 != null) {
            int layoutSize;
            AxisDirection direction = yDirection;
            if (((AxisCoordinateOptions)axisCoordinate2).isHorizontal) {
                layoutSize = annotationLayoutContext.getLayoutWidth();
                direction = xDirection;
            }
            else {
                layoutSize = annotationLayoutContext.getLayoutHeight();
            }
            y2Pixel = this.toPixel(comparable4, layoutSize, axisCoordinate2, direction);
        }
        if (axisCoordinate == null || ((AxisCoordinateOptions)axisCoordinate).isHorizontal) {
            pt2.set(x2Pixel, y2Pixel);
        }
        else {
            pt2.set(y2Pixel, x2Pixel);
        }
        // The points stay in surface pixels; each axis's offset is kept separately in offset.
        annotationCoordinates.offset.set(((AxisCoordinateOptions)axisCoordinate).offset, ((AxisCoordinateOptions)axisCoordinate2).offset);
    }

    /**
     * Inverse of toPixel for one axis. In the relative modes the pixel is divided by the surface
     * width or height, so 200 on a 400-wide surface gives 0.5. Otherwise the axis coordinate maps
     * the pixel to a data value, and NaN is returned when the axis has no coordinate yet.
     */
    public final Double toValue(final float n, final AxisBase axisBase) {
        final Axis axis = (Axis)axisBase;
        final boolean isHorizontal = axis.isHorizontal();
        final AxisDirection yDirection = AxisDirection.YDirection;
        final AxisDirection xDirection = AxisDirection.XDirection;
        final AxisDirection axisDirection = isHorizontal ? xDirection : yDirection;
        final CoordinateMode coordinateMode = this.getCoordinateMode();
        Double value;
        if (coordinateMode == CoordinateMode.Relative || (coordinateMode == CoordinateMode.RelativeX && axisDirection == xDirection) || (coordinateMode == CoordinateMode.RelativeY && axisDirection == yDirection)) {
            final SurfaceView surface = this.getSurface();
            value = (double)(n / (axis.isHorizontal() ? surface.getLayoutWidth() : surface.getLayoutHeight()));
        }
        else {
            value = Double.NaN;
            final AxisCoordinate coordinate = axis.coordinate;
            if (coordinate != null) {
                value = coordinate.getDataValue(n);
            }
        }
        return value;
    }

    @Override
    public final boolean dispatchGenericPointerEvent(final MotionEvent motionEvent) {
        // Events outside the annotation's hit area return false without reaching child views,
        // leaving them unconsumed.
        return this.hitTest(motionEvent.getX(), motionEvent.getY()) && super.dispatchGenericPointerEvent(motionEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return this.hitTest(motionEvent.getX(), motionEvent.getY()) && super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Only an editable, unselected, service-attached annotation takes a touch for selection.
        // The first touch selects it and is consumed; later touches fall through to the normal
        // view handling.
        if (this.getIsEditable()) {
            final ChartSurface parentSurface = this.parentSurface;
            if (parentSurface != null) {
                // Every item in this collection is cast to BaseAnnotation below, so it must hold
                // only annotations of this type.
                final AnnotationCollection annotations = parentSurface.getAnnotations();
                if (this.getIsEditable() && !this.selected.value && this.services.attached) {
                    // Only one annotation stays selected at a time.
                    for (int i = 0; i < annotations.size(); i++) {
                        ((BaseAnnotation)annotations.get(i)).setSelected(false);
                    }
                    this.setSelected(true);
                    return true;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Returns null until the services are attached, or when the surface has no x axis collection
     * or no axis with this id.
     */
    public final AxisBase getXAxisById(final String s) {
        AxisBase axis = null;
        if (!this.services.attached) {
            return axis;
        }
        final AxisCollection xAxes = this.parentSurface.getXAxes();
        if (xAxes != null) {
            axis = xAxes.getAxisById(s);
        }
        return axis;
    }

    /**
     * Same lookup as getXAxisById, against the surface's y axes.
     */
    public final AxisBase getYAxisById(final String s) {
        AxisBase axis = null;
        if (!this.services.attached) {
            return axis;
        }
        final AxisCollection yAxes = this.parentSurface.getYAxes();
        if (yAxes != null) {
            axis = yAxes.getAxisById(s);
        }
        return axis;
    }

    /**
     * AboveChart uses the chart's own annotation surface, while XAxis and YAxis use the matching
     * axis's view and give null when that axis is not found. Null is also returned before attach
     * sets parentSurface.
     */
    public final AnnotationLayoutContext getSurfaceFor(final AnnotationSurfaceType annotationSurfaceType) {
        AnnotationLayoutContext annotationLayoutContext = null;
        if (this.parentSurface == null) {
            return annotationLayoutContext;
        }
        AnnotationLayoutContext annotationLayoutContext2 = null;
        switch (annotationSurfaceType) {
            default: {
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", annotationSurfaceType.name()));
            }
            case AboveChart: {
                annotationLayoutContext2 = this.parentSurface.getAnnotationSurface();
                return annotationLayoutContext2;
            }
            case XAxis: {
                final AxisBase xAxis = this.getXAxis();
                annotationLayoutContext2 = annotationLayoutContext;
                if (xAxis != null) {
                    annotationLayoutContext2 = ((Axis)xAxis).view;
                    return annotationLayoutContext2;
                }
                return annotationLayoutContext2;
            }
            case YAxis: {
                final AxisBase yAxis = this.getYAxis();
                annotationLayoutContext2 = annotationLayoutContext;
                if (yAxis != null) {
                    annotationLayoutContext2 = ((Axis)yAxis).view;
                    return annotationLayoutContext2;
                }
                return annotationLayoutContext2;
            }
        }
    }

    public final AnnotationStyleProvider getAdornerLayer() {
        final ChartSurface parentSurface = this.parentSurface;
        return (parentSurface != null) ? parentSurface.getAdornerLayer() : null;
    }

    /**
     * These listener setters do nothing in this class.
     */
    public void setOnAnnotationSelectionChangeListener(final QuoteViews quoteViews) {
    }

    public void setOnAnnotationDragListener(final DragListener dragListener) {
    }

    public void setOnAnnotationIsHiddenChangeListener(final IsHiddenChangeListener isHiddenChangeListener) {
    }

    /**
     * Decides which touch and pointer events reach this view; subclasses may override it.
     */
    public boolean hitTest(final float x, final float y) {
        return StringUtils.containsPoint(this, x, y);
    }

    public boolean hitTestDrag(final float x, final float y, final HitTestFlags source) {
        return StringUtils.hitTest(this, x, y, source);
    }

    /**
     * Both invalidations are posted to the dispatcher and run later, not inside the calling
     * method.
     */
    public void invalidateSurface() {
        Dispatcher.post(this.surfaceInvalidator);
    }

    public void invalidateOverlay() {
        Dispatcher.post(this.layoutInvalidator);
    }

    /**
     * Does nothing unless the annotation is editable. Pixel points are recomputed from the current
     * values first, so the renderer's drag starts from up-to-date positions. The SuspendLock makes
     * updateAxisCoordinates return early until release, which runs in finally so an exception
     * cannot leave the annotation suspended.
     */
    public final void moveBy(final float dx, final float dy) {
        final AnnotationCoordinates coordinates = this.coordinates;
        if (!this.editable.value) {
            return;
        }
        final SuspendLock suspendLock = new SuspendLock(this);
        try {
            // Both axes must resolve here, because these casts and field reads assume getXAxis and
            // getYAxis return non-null.
            final AxisCoordinate xCoordinate = ((Axis)this.getXAxis()).coordinate;
            final AxisCoordinate yCoordinate = ((Axis)this.getYAxis()).coordinate;
            final AnnotationLayoutContext surface = this.getSurface();
            this.computeCoordinates(coordinates, surface, xCoordinate, yCoordinate);
            this.renderer.drag(coordinates, dx, dy, surface);
        }
        finally {
            suspendLock.release();
        }
    }

    public final ChartSurface getParentSurface() {
        return this.parentSurface;
    }

    @Override
    public final ServiceProvider getServices() {
        return this.services;
    }

    /**
     * An override axis takes precedence; otherwise the axis is looked up by the current id, which
     * yields null before attach.
     */
    public AxisBase getXAxis() {
        AxisBase axisBase;
        if (this.xAxisOverride != null) {
            axisBase = this.xAxisOverride;
        }
        else {
            axisBase = this.getXAxisById((String)this.xAxisId.value);
        }
        return axisBase;
    }

    public AxisBase getYAxis() {
        AxisBase axisBase;
        if (this.yAxisOverride != null) {
            axisBase = this.yAxisOverride;
        }
        else {
            axisBase = this.getYAxisById((String)this.yAxisId.value);
        }
        return axisBase;
    }

    /**
     * Follows the annotationSurfaceType property; null when not attached, or when the axis for an
     * axis surface is missing.
     */
    public final AnnotationLayoutContext getSurface() {
        return this.getSurfaceFor(this.getAnnotationSurface());
    }

    /**
     * Reports the service container's state, not the window flag held in the isAttached field.
     */
    @Override
    public final boolean isAttached() {
        return this.services.attached;
    }

    public final boolean getIsEditable() {
        return this.editable.value;
    }

    public final AnnotationSurfaceType getAnnotationSurface() {
        return (AnnotationSurfaceType)this.annotationSurfaceType.value;
    }

    public final CoordinateMode getCoordinateMode() {
        return (CoordinateMode)this.coordinateMode.value;
    }

    public final AxisDirection getDragDirections() {
        return (AxisDirection)this.dragDirections.value;
    }

    public final AxisDirection getResizeDirections() {
        return (AxisDirection)this.resizeDirections.value;
    }

    @NonNull
    public final ResizingGrip getResizingGrip() {
        return (ResizingGrip)this.resizingGrip.value;
    }

    @NonNull
    public final ClickListener getAnnotationSelectionDrawable() {
        return (ClickListener)this.selectionDrawable.value;
    }

    public final String getXAxisId() {
        return (String)this.xAxisId.value;
    }

    public final String getYAxisId() {
        return (String)this.yAxisId.value;
    }

    public final Comparable getX1() {
        return (Comparable)this.x1.value;
    }

    public final Comparable getY1() {
        return (Comparable)this.y1.value;
    }

    public final Comparable getX2() {
        return (Comparable)this.x2.value;
    }

    public final Comparable getY2() {
        return (Comparable)this.y2.value;
    }

    public final int getZIndex() {
        return this.zIndex.value;
    }

    /**
     * True while a SuspendLock on this annotation is held, as in moveBy and DragHandler.moveBy.
     */
    public final boolean getIsSuspended() {
        return SuspendLock.isSuspended(this);
    }

    /**
     * The setters go through the properties, so each change notifies that property's
     * AnnotationListener.
     */
    public final void setIsEditable(final boolean b) {
        this.editable.setValue(b);
    }

    public final void setAnnotationSurface(final AnnotationSurfaceType b) {
        this.annotationSurfaceType.setValue(b);
    }

    public final void setIsHidden(final boolean b) {
        this.hidden.setValue(b);
    }

    public final void setCoordinateMode(final CoordinateMode b) {
        this.coordinateMode.setValue(b);
    }

    public final void setDragDirections(final AxisDirection b) {
        this.dragDirections.setValue(b);
    }

    public final void setResizeDirections(final AxisDirection b) {
        this.resizeDirections.setValue(b);
    }

    public final void setResizingGrip(@NonNull final ResizingGrip b) {
        this.resizingGrip.setValue(b);
    }

    public final void setAnnotationSelectionDrawable(@NonNull final ClickListener b) {
        this.selectionDrawable.setValue(b);
    }

    public final void setXAxisId(final String b) {
        this.xAxisId.setValue(b);
    }

    public final void setYAxisId(final String b) {
        this.yAxisId.setValue(b);
    }

    public final void setX1(final Comparable b) {
        this.x1.setValue(b);
    }

    public final void setY1(final Comparable b) {
        this.y1.setValue(b);
    }

    public final void setX2(final Comparable b) {
        this.x2.setValue(b);
    }

    public final void setY2(final Comparable b) {
        this.y2.setValue(b);
    }

    public final void setZIndex(final int n) {
        this.zIndex.setValue(n);
    }

    @Override
    public final boolean isSelected() {
        return this.selected.value;
    }

    /**
     * onTouchEvent uses this setter both to clear other annotations' selection and to select this
     * one.
     */
    @Override
    public final void setSelected(final boolean b) {
        this.selected.setValue(b);
    }
}
