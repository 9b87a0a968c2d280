/*
 * Shows cursor labels on the axes at the drag position. For each axis label in primaryTooltips,
 * and also in secondaryTooltips when the drag flag is true, it converts the point into the axis
 * view, reads the data value there, and shows a formatted AxisLabelView placed by
 * TooltipPositioner. Both projections are built with this modifier, whose apply turns an axis into
 * a new label. Ending a drag or resetting detaches every label from its axis view, and theme
 * changes go to all labels.
 */
package chart.tooltip;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Iterator;

import app.chart.modifier.ChartModifier;
import app.chart.modifier.ChartModifierApi;
import app.chart.modifier.GridModifier;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisLabelView;
import app.chart2.ChartModifierHost;
import app.chart2.CursorLabelState;
import app.collections.ReadOnlyProjection;
import app.collections.ViewBase;
import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;
import app.actions.ViewAction;
import functions.ProjectionFunction;
import app.theme.Theme;
import app.theme.ThemeHelper;
import app.text.StringUtils;
import app.widget2.AnnotationHostSurface;

public final class CursorTooltipModifier extends BaseTooltipModifier implements ProjectionFunction {

    public ViewBase secondarySeriesGroup;
    public ViewBase primarySeriesGroup;

    public final TooltipPositioner tooltipPositioner = new TooltipPositioner();
    public final ReadOnlyProjection primaryTooltips = new ReadOnlyProjection(this);
    public final ReadOnlyProjection secondaryTooltips = new ReadOnlyProjection(this);
    /**
     * Reused for each conversion in updateTooltip, so no point is allocated per label.
     */
    public final PointF scratchPoint = new PointF();

    /**
     * Detaches each label in both lists from its own axis view. The labels stay in the
     * projections, and the next update attaches them again.
     */
    public final void refreshTooltips() {
        Iterator iterator = this.primaryTooltips.iterator();
        while (iterator.hasNext()) {
            AxisLabelView axisLabelView = (AxisLabelView) ((ChartModifierHost) iterator.next());
            ((AnnotationHostSurface) ((Axis) axisLabelView.getAxis()).view).detachBehavior(axisLabelView);
        }
        Iterator iterator2 = this.secondaryTooltips.iterator();
        while (iterator2.hasNext()) {
            AxisLabelView axisLabelView2 = (AxisLabelView) ((ChartModifierHost) iterator2.next());
            ((AnnotationHostSurface) ((Axis) axisLabelView2.getAxis()).view).detachBehavior(axisLabelView2);
        }
    }

    public final void updateTooltips(PointF pointF, boolean z) {
        // Does nothing while detached or disabled; secondary labels are updated only when z is
        // true.
        if (!this.childModifiers.attached) {
            return;
        }
        if (this.enabled) {
            Iterator iterator = this.primaryTooltips.iterator();
            while (iterator.hasNext()) {
                updateTooltip((ChartModifierHost) iterator.next(), pointF);
            }
            if (z) {
                Iterator iterator2 = this.secondaryTooltips.iterator();
                while (iterator2.hasNext()) {
                    updateTooltip((ChartModifierHost) iterator2.next(), pointF);
                }
            }
        }
    }

    @Override
    public final void applyTheme(Theme theme) {
        Iterator iterator = this.primaryTooltips.iterator();
        while (iterator.hasNext()) {
            ((AxisLabelView) ((ChartModifierHost) iterator.next())).applyTheme(theme);
        }
        Iterator iterator2 = this.secondaryTooltips.iterator();
        while (iterator2.hasNext()) {
            ((AxisLabelView) ((ChartModifierHost) iterator2.next())).applyTheme(theme);
        }
    }

    @Override
    public final void onDragStart(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        updateTooltips(pointF, z);
    }

    @Override
    public final void onDragEnd(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        refreshTooltips();
    }

    @Override
    public final void onDragMove(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        updateTooltips(pointF, z);
    }

    @Override
    public final void reset() {
        this.touchPoint.set(Float.NaN, Float.NaN);
        refreshTooltips();
    }

    @Override
    public final Object apply(Object obj) {
        // The label is built for the owner of the axis's seriesLayer action rather than for obj
        // directly, and its context comes from that owner's view.
        AxisBase axisBase = (AxisBase) obj;
        ViewAction viewAction = ((Axis) axisBase).seriesLayer;
        Context context = ((Axis) ((AxisBase) viewAction.owner)).getView().getContext();
        CursorLabelState cursorLabelState = new CursorLabelState((AxisBase) viewAction.owner);
        StringUtils.checkNotNull(context, "context");
        AxisLabelView axisLabelView = new AxisLabelView(context, cursorLabelState);
        // New labels take the current surface theme when created; later theme changes reach them
        // through applyTheme.
        axisLabelView.applyTheme(ThemeHelper.resolveTheme(this.themeHolder.getTheme()));
        return axisLabelView;
    }

    public final void updateTooltip(ChartModifierHost chartModifierHost, PointF pointF) {
        AxisLabelView axisLabelView = (AxisLabelView) chartModifierHost;
        AxisBase axis = axisLabelView.getAxis();
        // The copy, not pointF, is handed to convertPoint with the modifier surface and the axis
        // view, so the caller's point is left unchanged and each label starts from the same input.
        PointF pointF2 = this.scratchPoint;
        pointF2.set(pointF);
        AnnotationHostSurface modifierSurface = (AnnotationHostSurface) ((ChartModifier) this.parentSurface).getModifierSurface();
        Axis axis2 = (Axis) axis;
        StringUtils.convertPoint(modifierSurface, pointF2, axis2.getView());
        AxisCoordinate axisCoordinate = axis2.coordinate;
        // Only the coordinate along the axis is used: x for a horizontal coordinate, y otherwise.
        // Example: a converted point (50, 300) on a horizontal axis gives f = 50.
        float f = ((AxisCoordinateOptions) axisCoordinate).isHorizontal ? pointF2.x : pointF2.y;
        Rect rect = axis2.bounds;
        // The label is shown only while the position lies within the axis
        boolean inside = axis2.isHorizontal()
                ? f <= rect.width() && f >= 0.0f
                : f <= rect.height() && f >= 0.0f;
        // An outside position detaches the label instead of hiding it. Example: on a horizontal
        // axis 400 wide, f = 410 removes the label, while f = 0 and f = 400 both count as inside.
        if (!inside) {
            ((AnnotationHostSurface) axis2.view).detachBehavior(axisLabelView);
            return;
        }
        // The pixel position becomes the data value that the axis coordinate maps it to.
        double value = axisCoordinate.getDataValue(f);
        ChartModifierApi chartModifierApi = this.parentSurface;
        // The show-format setting is copied from the GridModifier on each update, so a change
        // there takes effect from the next drag move.
        if (chartModifierApi instanceof GridModifier) {
            axisLabelView.setShowFormatCursorLabel(((GridModifier) chartModifierApi).showFormatCursorLabel);
        }
        Double valueOf = Double.valueOf(value);
        boolean z = axisLabelView.showFormatCursorLabel;
        CursorLabelState cursorLabelState = axisLabelView.axisInfo;
        cursorLabelState.showExtra = z;
        cursorLabelState.updateLabels(valueOf);
        // showExtra is set before updateLabels refreshes the state from the value, and extraLabel
        // is the text the view then shows.
        axisLabelView.setText(cursorLabelState.extraLabel);
        axisLabelView.requestLayout();
        axisLabelView.invalidate();
        ((AnnotationHostSurface) ((Axis) axisLabelView.getAxis()).view).attachBehavior(axisLabelView);
        // The positioner gets the axis and position before placing the label; the finally block
        // clears its axis even if execute throws, so no axis stays referenced between updates.
        try {
            TooltipPositioner tooltipPositioner2 = this.tooltipPositioner;
            tooltipPositioner2.axis = axis;
            tooltipPositioner2.position = f;
            tooltipPositioner2.execute(axisLabelView);
        } finally {
            this.tooltipPositioner.axis = null;
        }
    }
}
