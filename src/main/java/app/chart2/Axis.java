/*
 * Implements a chart axis: it keeps its arranged rectangle, builds a coordinate mapping from the
 * current range and that rectangle, and draws through its renderer components. Change requests go
 * through invalidate, which sets the sticky needsLayout and needsRender flags. updateLayout2 then
 * recomputes ticks and labels and sets needsRender again, and apply rebuilds render data and
 * clears it, before draw paints. attach and detach wire the helper components, the view and the
 * surface in mirrored order. applyZoom pans and clamps a copy of the current range and hands it to
 * animateToRange.
 */
package app.chart2;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.j1_2;

import com.scichart.charting.visuals.SciChartSurface;

import app.chart.list.BaseRange;
import app.chart.list.DoubleRange;
import app.chart.list.Range;
import app.chart.list.BufferRegistry;
import app.render.Canvas2;
import app.render.CanvasFactory;
import chart.ChartSurface;
import app.actions.ViewAction;
import coordinates.AxisCoordinate;
import app.flags.BitFlags;
import framework.BoolProperty;
import framework.IntProperty;
import framework.ObservableProperty;
import app.chart.base.SuspendLock;
import app.chart5.TraceLog;
import ranges.RangeCalculator;
import services.ServiceProvider;
import app.theme.ThemeHelper;
import app.sync.ValueCache;
import chart.ticks.NumericTickCalculator;
import app.text.StringUtils;
import visuals.HitTestFlags;

public abstract class Axis extends AxisCore implements AxisBase {
	
	public static final IdentityKey defaultLabelFormatter = new IdentityKey();
	
	// public
	@Override
	public final void invalidate(boolean measureChanged) {
		// ORing keeps a pending true until apply or updateLayout2 clears it, so a later
		// invalidate(false) cannot cancel an earlier invalidate(true).
		needsRender |= measureChanged;
		needsLayout = measureChanged | needsLayout;

		// While suspended, the flags still accumulate, but the surface is not notified, so the
		// work waits for a later call.
		if (SuspendLock.isSuspended(this))
		{
			return;
		}

		if (surface != null) ((SciChartSurface) surface).o();
	}
	
	@Override
	public final void arrange(int l, int t, int r, int b) {
		var rect = bounds;
		// Equal bounds return early, which avoids rebuilding coordinates and invalidating again on
		// every layout pass with the same rectangle.
		if (rect.left != l || rect.top != t || rect.right != r || rect.bottom != b) {
			rect.width();
			rect.height();
			rect.set(l, t, r, b);
			((ChartLayoutView) view).arrange(l, t, r, b);
			rect.width();
			rect.height();
			// The coordinate mapping depends on the new width or height, so it is rebuilt before
			// the redraw request.
			updateLayout();
			invalidate(true);
		}
	}
	
	public final boolean isHorizontal() {
		// Orientation 0 means horizontal; any other value counts as vertical.
		return  orientation == 0;
	}
	
	@Override
	public final Rect getLayoutRect() {
		return bounds;
	}

	@Override
	public final int getLayoutWidth() {
		return bounds.width();
	}

	@Override
	public final int getLayoutHeight() {
		return bounds.height();
	}
	
	@Override
	public final View getView() {
		return ((HitTestFlags) view).getView();
	}
	
	// attachable
	@Override
	public final void attach(ServiceProvider services) {
		var scope = services;

		// The four helper components attach before the surface field is set; the renderers further
		// down attach only after the surface and theme are in place.
		this.services.attach(scope);

		attachIfActive(this, zoomAnimation);
		attachIfActive(this, tickCalculator);
		attachIfActive(this, pointConverter);
		attachIfActive(this, labelFormatter);

		this.surface = scope.getService(ChartSurface.class);

		var sciChartSurface = (SciChartSurface) this.surface;

		if (view != null) {
			sciChartSurface.q.addView(((HitTestFlags) view).getView());
		}

		// When the surface yields no theme, the current styling stays as it is.
		var theme = ThemeHelper.resolveTheme(surface.getTheme());

		if (theme != null) {
			applyTheme(theme);
		}

		attachIfActive(this, renderManager);

		attachIfActive(this, seriesLayer);
		attachIfActive(this, xAxisRenderer);

		attachIfActive(this, axisModeRenderer);
		attachIfActive(this, yAxisRenderer);

		attachIfActive(this, axisLayer);
	}
	
	@Override
	public final void detach() {
		// Teardown mirrors attach: renderers first, then the view and surface, then the helpers,
		// then services.
		detachIfActive(this, renderManager);

		detachIfActive(this, seriesLayer);
		detachIfActive(this, xAxisRenderer);

		detachIfActive(this, axisModeRenderer);
		detachIfActive(this, yAxisRenderer);

		detachIfActive(this, axisLayer);

		var sciChartSurface = (SciChartSurface) this.surface;

		if (view != null) {
			// The surface is read here without a null check, so detach expects a prior attach.
			sciChartSurface.q.removeView(((HitTestFlags) view).getView());
		}

		this.surface = null;

		detachIfActive(this, zoomAnimation);
		detachIfActive(this, tickCalculator);
		detachIfActive(this, pointConverter);
		detachIfActive(this, labelFormatter);

		services.detach();
	}
	
	@Override
	public final void draw(Canvas2 wrapper, CanvasFactory context) {
		if (!SuspendLock.isSuspended(this))
		{
			// Only mode 0 draws; xAxisRenderer paints before axisModeRenderer, so the latter ends
			// up on top.
			var measure = mode;

			if (measure == 0) {
				((AxisRenderer)xAxisRenderer).draw(wrapper, context);
				axisModeRenderer.draw(wrapper, context);
			}
		}
	}
	
	@Override
	public final void update() {
		((AxisRenderer)xAxisRenderer).refresh();

		axisModeRenderer.refresh();

		invalidate(true);
	}
	
	@Override
	public final void updateLayout() {
		// The write lock covers only the refill of layoutParams; the coordinate and transform
		// below are replaced outside it.
		var lock = updateLock;

		lock.lockWrite();

		try {

			fillLayoutParams(layoutParams);

		} finally {
			lock.unlockWrite();
		}

		var range = currentRange;
		coordinate = createCoordinates(layoutParams, range.getMinAsDouble(), range.getMaxAsDouble());
		// transform wraps the new coordinate and is what applyZoom pans with, so the two are
		// always replaced together.
		transform = new ViewportHelper(coordinate);
	}
	
	@Override
	public final void apply(CanvasFactory context, TraceLog param) {
		
		if (needsRender) {
			
			try {
				
				// Mode 8 skips the axisLayer call but still rebuilds the band points.
				if (mode != 8) {
					
					((com.scichart.charting.visuals.axes.a_2)axisLayer).d(xAxisRenderer, axisModeRenderer);
				}
				
				var style = param.viewportSize;
				
				((BandSeriesRenderer)yAxisRenderer).buildPoints(style.width, style.height);
				
			} finally {
				// The flag is cleared even when rebuilding throws, so a failure is not retried
				// until the next invalidate(true).
				needsRender = false;
			}
		}
	}
	
	public final Range getCachedRange() {
		
		var manager = this.renderManager;
		
		// With no surface or no renderable series there is no data range, and callers get null.
		if (manager.surface == null || StringUtils.isEmpty(manager.surface.getRenderableSeries())) {
			return null;
		}
		
		if (manager.dirty) {
			
			try {
				
				// The inverted flag is read from the manager's owner, which the cast assumes is an
				// Axis.
				boolean isInverted = ((Axis)manager.owner).inverted;
				
				var series = manager.surface.getRenderableSeries();
				
				if (isInverted) {
					
					manager.updateInverted(series);
					
				} else {
					
					manager.updateNormal(series);
				}
				
			} finally {
				manager.dirty = false;
			}
		}
		
		return manager.cachedRange;
	}
	
	public final Range computeRange(boolean horizontal) {
		
		var manager = this.renderManager;
		
		// A horizontal request forces recomputation even when the cached result is clean.
		if (manager.rangeDirty || horizontal) {
			
			try {
				
				manager.computeRange(horizontal);
				
			} finally {
				manager.rangeDirty = false;
			}
		}
		
		var range = manager.computedRange;
		
		// The link is applied on every call, also when the cached range is returned unchanged.
		applyRangeLink(range);
		
		return range;
	}
	
	// zoom
	public final void applyZoom(float inAxis, int mode) {
		
		var transform = this.transform;
		
		// Works on a copy, so currentRange only changes through animateToRange.
		Range zoomRange = BufferRegistry.cloneOrNull(currentRange);
		
		transform.panRange(zoomRange, inAxis);
		
		// Mode 1 keeps the plain pan; any other mode clamps the pan against a limit range.
		if (mode != 1) {
			
			// The limit comes from the series data for case 1, from yRange for case 2, and
			// otherwise from a freshly computed range.
			int zoomMode = BitFlags.ordinal(1);
			
			Range range;
			
			switch (zoomMode) {
			
			case 1:
				range = getCachedRange();
				break;
				
			case 2:
				range = yRange;
				break;
				
			default:
				range = computeRange(false);
				break;
			}
			
			var zoom = (BaseRange) BufferRegistry.cloneOrNull(zoomRange);
			
			var limit = (BaseRange) range;
			
			// zoom now spans both the panned range and the limit.
			zoom.union(limit.min, limit.max);
			
			var target = (BaseRange) zoomRange;
			
			// contains is true when the limit reaches below the panned minimum; intersects is true
			// when it reaches above the panned maximum.
			boolean contains = zoom.min.compareTo(target.min) != 0;
			
			boolean intersects = zoom.max.compareTo(target.max) != 0;
			
			double e = intersects ? zoomRange.getMaxAsDouble() : zoomRange.getMinAsDouble();
			double f = intersects ? zoom.getMaxAsDouble() : zoom.getMinAsDouble();
			
			// Example: panned 10..20 with limit 0..15 gives union 0..20, contains true and
			// intersects false, so e=10, f=0 and center=10; the range shifts to 0..10, and the
			// clamp keeps 0..10.
			double center = e - f;
			
			var min = zoomRange.getMinAsDouble() - center;
			var max = zoomRange.getMaxAsDouble() - center;
			
			target.setMinMaxDouble(Math.max(min, range.getMinAsDouble()), Math.min(max, range.getMaxAsDouble()));
			
			int ordinal = mode - 1;
			
			// The result is replaced with the union in these cases: mode 2 always, mode 3 when the
			// limit does not reach below, mode 4 when it does not reach above, and mode 5 when it
			// reaches both ways.
			if (ordinal == 1 || (ordinal == 2 && !contains) || (ordinal == 3 && !intersects) || (ordinal == 4 && contains && intersects)) {
				target.setRange(zoom);
			}
		}
		
		applyRangeLink(zoomRange);
		animateToRange(zoomRange, 0L);
	}

	public final void updateLayout2() {
		// Runs only after an invalidate(true); the flag is cleared even if the tick or label work
		// throws.
		if (!needsLayout) return;

		try {
			
			((NumericTickCalculator)this.tickCalculator).updateTicks();
			this.labelFormatter.refresh();
			
		} finally {
			needsLayout = false;
		}
		
		// Unless mode is 8, axisLayer consumes pendingUpdates and a render pass is set up; with
		// mode 8 the queued updates are dropped.
		if (mode != 8) {
			
			try {
				
				((com.scichart.charting.visuals.axes.a_2)axisLayer).c(xAxisRenderer, axisModeRenderer, pendingUpdates);
				
			} finally {
				needsRender = true;
			}
		} else {
			pendingUpdates.clear();
		}
	}

	public final void fillLayoutParams(RenderFlags flags) {
		// Copies the flip state, inverted flag and orientation into the parameters that
		// updateLayout builds the coordinate mapping from.
		flags.isLocked = flipState.value;
		flags.isDirty = inverted;
		flags.isVisible = isHorizontal();

		var viewRect = bounds;
		
		boolean isHorizontal = isHorizontal();

		int length = isHorizontal ? viewRect.width() : viewRect.height();

		// Before the first arrange the axis has zero size, so the series area's width or height is
		// used instead.
		if (length == 0) {
			
			var _surface = surface;
			
			if (_surface != null) {
				
				var area = _surface.getRenderableSeriesArea();
				
				if (area != null) {
					
					length = isHorizontal ? area.getLayoutWidth() : area.getLayoutHeight();
					
				}
			}
		}

		flags.count = length;

		// Without attached services or a series area, the offset is 0.
		if (!services.attached) {
			flags.mode = 0;
			return;
		}

		var layoutSurface = surface.getRenderableSeriesArea();

		if (layoutSurface == null) {
			
			flags.mode = 0;
			
			return;
		}

		var _rect = layoutSurface.getLayoutRect();

		// This is the axis's offset from the series area along its direction; for example, axis
		// left 40 and area left 30 give 10.
		int offset = isHorizontal ? viewRect.left - _rect.left : viewRect.top - _rect.top;

		flags.mode = offset;
	}

	public Axis(DoubleRange what, ChartLayoutView who) {
		super(what);
		// Registering first means later lookups of AxisBase in services return this axis.
		services.register(AxisBase.class, this);
		this.view = who;
		who.owner = this;
		// Lets the view's children draw outside its bounds, as with any Android ViewGroup.
		who.setClipChildren(false);


		// Field initializers have run by this point, so autoRange already holds its initial value.
		var enabled = autoRange.value;

		if (strokeProps.initialized) {
			strokeProps.setDefaultValue(enabled);
		}
		if (lineProps.initialized) {
			lineProps.setDefaultValue(enabled);
		}
		if (dashedLineProps.initialized) {
			dashedLineProps.setDefaultValue(enabled);
		}

		// The renderer fields are still null here, and a freshly created object never equals the
		// current value, so each of these blocks always swaps, attaches and invalidates.
		var renderer0 = new AxisRenderer();
		var current0 = xAxisRenderer;
		if (current0 != renderer0) {
			detachIfActive(this, current0);
			xAxisRenderer = renderer0;
			attachIfActive(this, xAxisRenderer);
			invalidate(true);
		}

		var renderer1 = new BandSeriesRenderer();
		var current1 = yAxisRenderer;
		if (current1 != renderer1) {
			detachIfActive(this, current1);
			yAxisRenderer = renderer1;
			attachIfActive(this, yAxisRenderer);
			invalidate(true);
		}

		var renderer2 = new AxisModeRenderer();
		var current2 = axisModeRenderer;
		if (current2 != renderer2) {
			detachIfActive(this, current2);
			axisModeRenderer = renderer2;
			attachIfActive(this, axisModeRenderer);
			invalidate(true);
		}

		var renderer3 = new com.scichart.charting.visuals.axes.a_2();
		var current3 = axisLayer;
		if (current3 != renderer3) {
			detachIfActive(this, current3);
			axisLayer = renderer3;
			attachIfActive(this, axisLayer);
			invalidate(true);
		}

		var renderer4 = new ViewAction(3);
		var current4 = seriesLayer;
		if (current4 != renderer4) {
			detachIfActive(this, current4);
			seriesLayer = renderer4;
			attachIfActive(this, seriesLayer);
			invalidate(true);
		}
	}

	// prop:
	
	public final BoolProperty primaryLayout = new BoolProperty(changeHandler, true);
	public final BoolProperty secondaryLayout = new BoolProperty(changeHandler, true);

	public final ObservableProperty labelFormatterKey = new ObservableProperty(changeHandler, defaultLabelFormatter);
	public final ObservableProperty xAxisMode = new ObservableProperty(changeHandler, LabelPlacement.Auto);
	public final ObservableProperty yAxisMode = new ObservableProperty(changeHandler, Orientation.Auto);

	public final IntProperty labelPadding = new IntProperty(changeHandler, 17);

	public final BoolProperty autoRange = new BoolProperty(new j1_2(29, this));

	// Switches that take autoRange's value while they still hold a default (constructor and the
	// autoRange listener); a value set explicitly is kept.
	public final ObservableProperty strokeProps = new ObservableProperty(changeHandler, false);
	public final ObservableProperty lineProps = new ObservableProperty(changeHandler, false);
	public final ObservableProperty dashedLineProps = new ObservableProperty(changeHandler, false);

	public final int defaultSpacing = 5;

	public final String axisId = "DefaultAxisId";

	/**
	 * Overridable factory for the coordinate mapping; updateLayout passes the current range's
	 * minimum as range and its maximum as inAxis.
	 */
	public AxisCoordinate createCoordinates(RenderFlags flags, double range, double inAxis) {
		return com.scichart.charting.numerics.coordinateCalculators.b_2.a(flags, range, inAxis);
	}

	// fields:

	public boolean inverted;

	public int orientation = 0;

	// The mini chart showing this axis: told when the visible range changed (secondaryDrawer) and
	// after each frame (miniHolder); null on other charts.
	public app.chart.mini.ChartMiniHolder secondaryDrawer;
	public app.chart.mini.ChartMiniHolder miniHolder;

	// Whether the coordinates run the other way (right to left, top to bottom).
	public final BoolProperty flipState = new BoolProperty(changeHandler, false);

	public AxisAlignment axisAlignment = AxisAlignment.Center;

	/**
	 * Only 0 draws; 8 also skips the axisLayer calls in apply and updateLayout2.
	 */
	public int mode; // visibility

	public ChartSurface surface;

	public RangeCalculator renderManager;

	public AxisCoordinate coordinate;
	public ViewportHelper transform;

	public final RenderFlags layoutParams = new RenderFlags();
	/**
	 * Guards layoutParams while updateLayout refills it.
	 */
	public final ValueCache updateLock = new ValueCache();
	public final RenderCounters pendingUpdates = new RenderCounters();

	/**
	 * Set by invalidate; apply clears needsRender, while updateLayout2 clears needsLayout and sets
	 * needsRender again.
	 */
	public volatile boolean needsRender = false;
	public volatile boolean needsLayout = false;

	public ChartRenderHost xAxisRenderer;
	public AxisModeRenderer axisModeRenderer;

	public ChartRenderable axisLayer;

	public SeriesContext yAxisRenderer;
	public ViewAction seriesLayer;
	
	/**
	 * getLayoutRect returns this same object, so any change to it alters the axis's own bounds.
	 */
	public final Rect bounds = new Rect();
	
	/**
	 * Cast to ChartLayoutView for arrange and to HitTestFlags to reach the Android view.
	 */
	public final LayoutHost view;
}
