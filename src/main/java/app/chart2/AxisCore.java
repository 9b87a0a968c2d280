/*
 * Holds the state and common behaviour of a chart axis that concrete Axis subclasses build on. The
 * constructor wires every observable property to change notifiers that report back to the axis,
 * registers a listener on the visible range, and installs a default zoom animation and point
 * converter. Pluggable parts such as the formatter, animation and converter are swapped with the
 * same detach, store, attach and invalidate steps. attachIfActive and detachIfActive only act once
 * the shared service container is attached. Nearly every setter ends with invalidate(true), which
 * subclasses implement to redraw.
 */
package app.chart2;

import android.animation.ValueAnimator;

import app.animation.RangeAnimator;
import chart.render.SeriesPointConverter;
import chart.render.SeriesRenderable;
import app.flags.BitFlags;
import framework.Attachable;
import framework.BoolProperty;
import framework.FloatProperty;
import framework.IntProperty;
import framework.ObservableProperty;
import chart.format.BaseLabelFormatter;
import chart.format.ChartLabelFormatter;
import markers.Marker;
import app.chart.list.BaseRange;
import app.chart.list.DoubleRange;
import app.chart.list.Range;
import app.chart.list.BufferRegistry;
import app.render.StrokeColorStyle;
import services.ServiceContainer;
import services.ServiceProvider;
import app.theme.Theme;
import chart.ticks.AbstractTickCalculator;
import app.text.StringUtils;

/**
 * Abstract chart surface with low-level configuration hooks.
 */
public abstract class AxisCore implements ChartContext {
    /**
     * Not set by this class; a subclass or caller supplies it.
     */
    public AbstractTickCalculator tickCalculator;
    /**
     * Replaced through setBehavior, which keeps it attached to services only while they are
     * attached.
     */
    public ChartLabelFormatter labelFormatter;
    /**
     * Replaced by setGrowBy, which compares references, not bounds.
     */
    public Range xRange;
    /** Limit that zoom and pan clip the current range to (the visible range limit); null: none. */
    public Range yRange;

    /** Minimum allowed zoom level. */
    public Comparable minimalZoom;
    public Marker firstMarker;
    public Marker secondMarker;
    /**
     * Reports change code 1 to the axis and backs most of the properties below.
     */
    public final ChangeNotifier changeHandler;
    public final ObservableProperty title;
    public final ObservableProperty textFormatting;
    public final ObservableProperty secondaryTextFormatting;
    public final BoolProperty visibility;
    public final BoolProperty drawMajorGridLines;
    public final BoolProperty drawBands;
    public final BoolProperty drawLabels;
    public final BoolProperty drawMinorGridLines;
    public final BoolProperty drawMajorTicks;
    public final ObservableProperty majorGridStyle;
    public final ObservableProperty minorGridStyle;
    public final ObservableProperty majorTickStyle;
    public final ObservableProperty minorTickStyle;
    public final ObservableProperty bandsFill;
    public final BoolProperty autoTicks;
    public final ObservableProperty tickLabelStyle;
    public final ObservableProperty titleStyle;
    public final FloatProperty primarySize;
    public final FloatProperty secondarySize;
    public final ObservableProperty minorStep;
    public final ObservableProperty majorStep;
    public final BoolProperty drawMinorTicks;
    public final IntProperty tickCount;
    public final IntProperty minorTickCount;
    public final ObservableProperty animationPolicy;

    /** Linked range (nullable). */
    public Range linkedRange;

    /** Service container for injected dependencies. */
    public final ServiceContainer services;
    /**
     * The only range listener registered in this class, on currentRange. It reports index 0.
     */
    public final RangeChangeListener rangeChangeHandler;
    /**
     * Reports index 1. The constructor creates it but registers it nowhere.
     */
    public final RangeChangeListener secondRangeChangeHandler;
    /**
     * animateToRange assumes this is non-null. The constructor always installs one.
     */
    public RangeAnimator zoomAnimation;
    public SeriesRenderable pointConverter;
    /**
     * Keeps the range object passed to the constructor. Changes made to that object later show
     * here too.
     */
    public final Range fullRange;
    public final Range maxRange;

    /** Current visible range (animatable). */
    public Range currentRange;

    /**
     * The constructor casts this to Axis, so every concrete subclass must extend
     * Axis or construction fails with ClassCastException.
     */
    public AxisCore(DoubleRange range) {
        // The downcast happens before any field is set, so a subclass that is not an Axis fails at
        // once.
        Axis panel = (Axis) this;
        changeHandler = new ChangeNotifier(panel, 1);
        // Properties built on this handler report change code 2; those on changeHandler report
        // code 1, and autoTicks reports code 0.
        ChangeNotifier layoutChangeHandler = new ChangeNotifier(panel, 2);
        title = new ObservableProperty(changeHandler);
        textFormatting = new ObservableProperty(changeHandler);
        secondaryTextFormatting = new ObservableProperty(changeHandler);
        visibility = new BoolProperty(changeHandler, true);
        drawMajorGridLines = new BoolProperty(layoutChangeHandler, true);
        drawBands = new BoolProperty(layoutChangeHandler, false);
        drawLabels = new BoolProperty(changeHandler, true);
        drawMinorGridLines = new BoolProperty(layoutChangeHandler, true);
        drawMajorTicks = new BoolProperty(changeHandler, true);
        majorGridStyle = new ObservableProperty(layoutChangeHandler);
        minorGridStyle = new ObservableProperty(layoutChangeHandler);
        majorTickStyle = new ObservableProperty(changeHandler);
        minorTickStyle = new ObservableProperty(changeHandler);
        bandsFill = new ObservableProperty(layoutChangeHandler);
        // The only property reporting code 0 to the axis, and it is given no explicit default
        // value here.
        autoTicks = new BoolProperty(new ChangeNotifier(panel, 0));
        tickLabelStyle = new ObservableProperty(changeHandler);
        titleStyle = new ObservableProperty(changeHandler);
        // These defaults, 10 and 20, hold until applyTheme replaces them, and only while they
        // remain default.
        primarySize = new FloatProperty(changeHandler, 10.0F);
        secondarySize = new FloatProperty(changeHandler, 20.0F);
        minorStep = new ObservableProperty(changeHandler);
        majorStep = new ObservableProperty(changeHandler);
        drawMinorTicks = new BoolProperty(changeHandler, true);
        tickCount = new IntProperty(changeHandler, 10);
        minorTickCount = new IntProperty(changeHandler, 5);
        // Starts as UpdatePolicy.Once. getAnimation reads this value back.
        animationPolicy = new ObservableProperty(changeHandler, UpdatePolicy.Once);
        linkedRange = null;
        // Holds the services that attachable members such as the tick calculator, formatter and
        // zoom animation are attached to.
        services = new ServiceContainer(5);
        rangeChangeHandler = new RangeChangeListener(panel, 0);
        secondRangeChangeHandler = new RangeChangeListener(panel, 1);
        // Fields are still null here, so the comparison always succeeds and the animation is
        // installed through the usual detach, attach and invalidate sequence.
        RangeAnimator newAnimation = new RangeAnimator();
        RangeAnimator oldAnimation = zoomAnimation;
        if (oldAnimation != newAnimation) {
            // Also called with a null old value; detachIfActive only touches it while services are
            // attached, which is not yet the case during construction.
            detachIfActive(this, oldAnimation);
            zoomAnimation = newAnimation;
            attachIfActive(this, zoomAnimation);
            this.invalidate(true);
        }
        SeriesPointConverter newConverter = new SeriesPointConverter(0);
        SeriesRenderable oldConverter = pointConverter;
        if (oldConverter != newConverter) {
            detachIfActive(this, oldConverter);
            pointConverter = newConverter;
            attachIfActive(this, newConverter);
            this.invalidate(true);
        }
        // fullRange keeps the caller's object, while maxRange and currentRange are separate
        // ranges copied from it (BufferRegistry.cloneOrNull).
        fullRange = range;
        maxRange = BufferRegistry.cloneOrNull(range);
        currentRange = BufferRegistry.cloneOrNull(range);
        ((BaseRange) currentRange).addObserver(rangeChangeHandler);
    }

    /**
     * Attaches only when this surface's services are attached and the item is not yet attached, so
     * repeated calls are harmless.
     */
    public static void attachIfActive(ChartContext context, Attachable attachable) {
        // The context must be an AxisCore, because it is cast before services are read.
        if (((AxisCore) context).services.attached && !attachable.isAttached()) {
            attachable.attach(((AxisCore) context).services);
        }
    }

    /**
     * Detaches only when services are attached and the item is attached; before the surface
     * attaches, nothing is detached.
     */
    public static void detachIfActive(ChartContext context, Attachable attachable) {
        // Once services are attached, the attachable must be non-null, because isAttached is
        // called on it.
        if (((AxisCore) context).services.attached && attachable.isAttached()) {
            attachable.detach();
        }
    }

    /** Setter: replace x range. */
    public final void setGrowBy(DoubleRange range) {
        // Reference comparison: an equal but distinct range still replaces the field and
        // invalidates.
        if (xRange == range) return;
        // Stored before the invalidate, so the redraw uses the new range.
        xRange = range;
        this.invalidate(true);
    }

    /** Setter: replace label formatter. */
    public final void setBehavior(BaseLabelFormatter formatter) {
        ChartLabelFormatter current = labelFormatter;
        // The old formatter is detached before the new one is stored and attached, so both are
        // never attached at once.
        if (current == formatter) return;
        detachIfActive(this, current);
        labelFormatter = formatter;
        attachIfActive(this, formatter);
        this.invalidate(true);
    }

    /**
     * Setter: minimum allowed zoom level.
     */
    public final void setMinimalZoom(Double value) {
        // Compared by reference, so an equal Double boxed separately still passes the check and
        // invalidates.
        if (minimalZoom == value) return;
        // The field changes only after requireInstance returns. The value is then held as a
        // Comparable for later comparisons.
        minimalZoom = (Comparable) StringUtils.requireInstance(value, Double.class,
                "Expected an instance of the %s type as MinimalZoomConstrain.");
        this.invalidate(true);
    }

    /**
     * Copies bounds of the linked range onto the given range.
     */
    public final void applyRangeLink(Range range) {
        // Checked even when there is no linked range, so a null argument is always rejected.
        StringUtils.requireNotNull(range, "range");
        Range linked = linkedRange;
        if (linked != null) {
            BaseRange target = (BaseRange) range;
            // The mode comes from the constant flag 1, so the same branch is taken on every call.
            int mode = BitFlags.ordinal(1);
            Comparable min;
            Comparable max;
            // Mode 1 keeps the target minimum and takes the linked maximum; mode 2 takes the
            // linked minimum and keeps the target maximum; any other mode copies both bounds.
            if (mode != 1) {
                if (mode != 2) {
                    BaseRange source = (BaseRange) linked;
                    min = source.min;
                    max = source.max;
                } else {
                    min = ((BaseRange) linked).min;
                    max = target.max;
                }
            } else {
                min = target.min;
                max = ((BaseRange) linked).max;
            }
            // Both bounds are written in one call, so the target never holds a half-updated pair.
            target.setMinMax(min, max);
        }
    }

    @Override
    public final ServiceProvider getServices() {
        // The same container that attachIfActive and detachIfActive test.
        return services;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void invalidateElement() {
        // Both this and invalidateLayout simply request a full redraw.
        this.invalidate(true);
    }

    @Override
    public final void applyTheme(Theme theme) {
        // Only defaults are changed, so styles the user set explicitly are kept.
        StrokeColorStyle primaryLines = theme.primaryLineStyle;
        // Primary line and tick styles share one theme pen, and so do the secondary ones.
        majorGridStyle.setDefaultValue(primaryLines);
        majorTickStyle.setDefaultValue(primaryLines);
        ObservableProperty secondaryLineProperty = minorGridStyle;
        StrokeColorStyle secondaryLines = theme.secondaryLineStyle;
        secondaryLineProperty.setDefaultValue(secondaryLines);
        minorTickStyle.setDefaultValue(secondaryLines);
        bandsFill.setDefaultValue(theme.fillStyle);
        tickLabelStyle.setDefaultValue(theme.labelStyle);
        titleStyle.setDefaultValue(theme.titleStyle);
        FloatProperty primary = primarySize;
        // The primary size follows the theme only while it still holds its default value.
        if (primary.isDefault) {
            float size = theme.primarySize;
            // The listener fires only on a real change. For example, with a default of 10 and a
            // theme size of 12, the value becomes 12 and one notification is sent; a second theme
            // at 12 sends none.
            if (primary.value != size) {
                primary.value = size;
                // Written directly instead of through a setter, so the property still counts as
                // default and follows the next theme too.
                primary.listener.onValueChanged();
            }
        }
        FloatProperty secondary = secondarySize;
        // The secondary size follows the theme only while it still holds its default value.
        if (secondary.isDefault) {
            float size = theme.secondarySize;
            if (secondary.value != size) {
                secondary.value = size;
                secondary.listener.onValueChanged();
            }
        }
    }

    @Override
    public final void invalidateLayout() {
        this.invalidate(true);
    }

    /** Sets the visible range at once, or animates to it over the given duration. */
    public final void animateToRange(Range range, long duration) {
        // A zero duration sets the bounds straight away; any other value cancels the running
        // animation and restarts it from the current visible bounds.
        if (duration == 0L) {
            ((BaseRange) currentRange).setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
        } else {
            // Stopped first, so the running animation cannot keep writing old interpolated values
            // while new start and end bounds are set.
            zoomAnimation.animator.cancel();
            RangeAnimator animation = zoomAnimation;
            // The start bounds are read from the animation owner's visible range, so the owner
            // must be a AxisCore.
            Range current = ((AxisCore) animation.target).currentRange;
            // The start and end fields hold min and max, not coordinates. For example, moving from
            // 0..100 to 20..50 sets start 0 and 100 and end 20 and 50.
            animation.startX = current.getMinAsDouble();
            animation.startY = current.getMaxAsDouble();
            animation.endX = range.getMinAsDouble();
            animation.endY = range.getMaxAsDouble();
            ValueAnimator animator = animation.animator;
            // The new duration applies to this run only because the animator is restarted right
            // after.
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * Getter: effective animation config.
     */
    public final UpdatePolicy getAnimation() {
        // Cast without a check, so the property must only ever hold an UpdatePolicy.
        return (UpdatePolicy) animationPolicy.value;
    }

    @Override
    public final boolean isAttached() {
        // Shares its state with the service container, so this axis counts as attached exactly
        // when its services are.
        return services.attached;
    }

    public final boolean isRangeValid(Range range) {
        this.resetState();
        // A null range fails isInstance, so it returns false without calling isDefined.
        if (DoubleRange.class.isInstance(range) && range.isDefined()) {
            BaseRange bounds = (BaseRange) range;
            // Valid only when the range is a defined DoubleRange with min not above max and not
            // zero; resetState runs first whatever the result.
            if (bounds.min.compareTo(bounds.max) <= 0 && !range.isZeroSpan()) {
                return true;
            }
        }
        return false;
    }

    /** Setter: animation config. */
    public final void setAutoRange(UpdatePolicy policy) {
        // Goes through setValue, so the change is reported through changeHandler.
        animationPolicy.setValue(policy);
    }

    public abstract void resetState();

    /**
     * Called with true by every setter and hook in this class when state changes.
     */
    public abstract void invalidate(boolean redraw);

    public abstract void updateLayout();
}
