/*
 * Observes range changes for an axis. For kind 0, when the current range is valid and at least
 * minimalZoom wide, the new bounds go into maxRange; the axis then rebuilds its layout, redraws
 * and invalidates the mini chart if one is set. Otherwise the new bounds are written into the
 * current range while this listener is removed from its observers, and it is added back
 * afterwards. Any other kind applies the range link to the current range again.
 */
package app.chart2;

import app.chart.list.BaseRange;
import app.chart.list.Range;
import app.chart2.RangeObserver;
import app.chart.mini.ChartMiniHolder;
import chart.ChartSurface;
import app.text.StringUtils;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Objects;

public final class RangeChangeListener implements RangeObserver {
	
	public final AxisCore owner;
	public final int changeKind;

	public RangeChangeListener(Axis owner, int changeKind) {
		this.changeKind = changeKind;
		this.owner = owner;
	}

	@Override public final void onRangeChanged(Comparable newMin, Comparable newMax) {
		switch (changeKind) {
		case 0:
			Range range = owner.currentRange;

			if (owner.isRangeValid(range) && owner.minimalZoom != null) {
				StringUtils.toDouble(((BaseRange) range).getDiff());
				StringUtils.toDouble(owner.minimalZoom);
			}

			// A null minimalZoom accepts any valid range; for example, a range 0..5 with
			// minimalZoom 10 takes the else branch.
			if (owner.isRangeValid(range) && (owner.minimalZoom == null ||
					StringUtils.toDouble(((BaseRange) range).getDiff()) >= StringUtils.toDouble(owner.minimalZoom)))
			{
				((BaseRange) owner.maxRange).setMinMax(newMin, newMax);

				boolean animating = owner.zoomAnimation.animating;

				Axis axis = (Axis) owner;

				axis.updateLayout();
				axis.invalidate(true);

				ChartMiniHolder miniHolder = axis.secondaryDrawer;
				if (miniHolder != null) {
					UCChartMiniView.invalidateChart(miniHolder.chart);
				}

				ChartSurface surface = axis.surface;
				if (surface != null) {
					surface.getViewportManager();
				}
			} else {

				BaseRange baseRange = (BaseRange) range;

				synchronized (baseRange) {
					baseRange.observers.remove(this);
				}

				baseRange.setMinMax(newMin, newMax);
				baseRange.addObserver(this);
				Objects.toString(baseRange);
			}
			return;
		default:
			owner.applyRangeLink(owner.currentRange);
			return;
		}
	}
}
