/*
 * Shows one tooltip per matching series at the drag point and hides them all when the drag ends.
 * On attach it creates a TooltipViewGroup and adds it to the modifier surface. Each drag start or
 * move walks every SeriesTooltipGroup in seriesGroups, calls each series with the group's
 * LayoutStore and the point, and then shows and places the tooltips whose store reports a hit or
 * inside result, removing and clearing the rest. hasVisibleAxis is set on each update, and
 * TooltipViewGroup reads it to choose vertical or horizontal stacking.
 */
package chart.tooltip;

import android.graphics.PointF;

import java.util.Iterator;

import app.chart.modifier.ChartModifier;
import app.chart.modifier.SeriesScope;
import app.chart.series.SeriesBase;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.collections.ViewBase;
import app.layout.LayoutStore;
import renderables.RenderableHolder;
import services.ServiceProvider;
import app.sync.ValueCache;
import app.theme.Theme;
import app.tooltip.SeriesTooltip;
import app.text.StringUtils;
import app.widget2.AnnotationHostSurface;
import app.widget2.LayoutParams;
import chart.ChartSeriesHost;

public abstract class MultiSeriesTooltipModifier extends SeriesTooltipModifierBase {

    public TooltipViewGroup tooltipView;

    /**
     * True when the last update found a horizontal x axis; TooltipViewGroup then stacks
     * overlapping tooltips top to bottom, and otherwise left to right.
     */
    public boolean hasVisibleAxis;

    public final LayoutParams layoutParams = new LayoutParams(-1, -1);

    public final ViewBase seriesGroups = new ViewBase();

    public final TooltipPlacer placer;

    public MultiSeriesTooltipModifier() {
        this.seriesFilter = SeriesScope.AllVisibleSeries;
        placer = new TooltipPlacer();
    }

    @Override
    public void attach(ServiceProvider serviceProviderBase) {
        super.attach(serviceProviderBase);
        this.tooltipView = new TooltipViewGroup(this, this.themeHolder.getContext());
        ChartSeriesHost modifierSurface = this.themeHolder.getModifierSurface();
        TooltipViewGroup view = this.tooltipView;
        LayoutParams layoutParams = this.layoutParams;
        AnnotationHostSurface annotationHostSurface = (AnnotationHostSurface) modifierSurface;
        // The same layoutParams object is set on each new view before the view joins the modifier
        // surface's behavior list.
        view.setLayoutParams(layoutParams);
        StringUtils.addItem(annotationHostSurface.behavior, view);
    }

    /**
     * The view is removed while parentSurface is still set. tooltipView is nulled only after
     * super.detach, because reset, which runs there, still passes it to clearTooltips.
     */
    @Override
    public void detach() {
        ChartModifier chartModifier = (ChartModifier) this.parentSurface;
        TooltipViewGroup view = this.tooltipView;
        ChartSeriesHost modifierSurface = chartModifier.getModifierSurface();
        ((AnnotationHostSurface) modifierSurface).detachBehavior(view);
        super.detach();
        this.tooltipView = null;
    }

    @Override
    public void onDragStart(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        updateTooltips(pointF);
    }

    @Override
    public void onDragEnd(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        // End keeps the last point but removes every tooltip.
        clearTooltips();
    }

    @Override
    public void onDragMove(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        updateTooltips(pointF);
    }

    @Override
    public final void applyTheme(Theme theme) {
        Iterator iterator = this.seriesGroups.iterator();
        while (iterator.hasNext()) {
            ((SeriesTooltipGroup) iterator.next()).applyTheme(theme);
        }
    }

    /**
     * Each tooltip of each group is removed from the owner's tooltipView and then cleared,
     * whatever the series filter says.
     */
    public final void clearTooltips() {
        Iterator iterator = this.seriesGroups.iterator();
        while (iterator.hasNext()) {
            SeriesTooltipGroup seriesTooltipGroup = (SeriesTooltipGroup) iterator.next();
            Iterator iterator2 = seriesTooltipGroup.tooltips.iterator();
            while (iterator2.hasNext()) {
                SeriesTooltip seriesTooltip = (SeriesTooltip) iterator2.next();
                seriesTooltip.removeAnnotation(seriesTooltipGroup.owner.tooltipView);
                seriesTooltip.clear();
            }
        }
    }

    public final void updateTooltips(PointF pointF) {
        // Does nothing while detached or disabled. Otherwise tooltipView is invalidated once after
        // all groups, so the markers redraw.
        if (!this.childModifiers.attached) {
            return;
        }
        if (this.enabled) {
            AxisBase findMatchingXAxis = ((ChartModifier) this.parentSurface).findMatchingXAxis();
            boolean z = false;
            if (findMatchingXAxis != null && ((Axis) findMatchingXAxis).isHorizontal()) {
                z = true;
            }
            this.hasVisibleAxis = z;
            Iterator iterator = this.seriesGroups.iterator();
            while (iterator.hasNext()) {
                SeriesTooltipGroup seriesTooltipGroup = (SeriesTooltipGroup) iterator.next();
                float x = pointF.x;
                float y = pointF.y;
                LayoutStore layoutStore = seriesTooltipGroup.layoutStore;
                // Each tooltip ends up either shown and placed (the continue) or removed and
                // cleared at the bottom of the loop, so none keeps an old position.
                Iterator it = seriesTooltipGroup.tooltips.iterator();
                while (it.hasNext()) {
                    SeriesTooltip seriesTooltip = (SeriesTooltip) it.next();
                    RenderableHolder renderableSeries = seriesTooltip.getRenderableSeries();
                    MultiSeriesTooltipModifier owner = seriesTooltipGroup.owner;
                    // A tooltip without a renderable series is removed.
                    if (renderableSeries != null) {
                        SeriesScope seriesFilter = owner.seriesFilter;
                        com.scichart.charting.visuals.renderableSeries.a_2 series = (com.scichart.charting.visuals.renderableSeries.a_2) renderableSeries;
                        // Only series matching the filter get a tooltip
                        boolean included = seriesFilter == SeriesScope.AllSeries
                                || (series.g.b && seriesFilter == SeriesScope.AllVisibleSeries)
                                || (series.h.b && seriesFilter == SeriesScope.SelectedSeries)
                                || (!series.h.b && seriesFilter == SeriesScope.UnselectedSeries);
                        // Series that fail the filter or the s() check fall through to removal.
                        if (included && series.s()) {
                            ValueCache dataLock = ((SeriesBase) series.q).dataLock;
                            ValueCache passLock = series.u.lock;
                            // Both read locks are taken, data lock first, and released in reverse
                            // order in the finally block, including on the continue path.
                            dataLock.lockRead();
                            passLock.lockRead();
                            try {
                                series.G(layoutStore, x, y);
                                // Shown only when the store is not finished, reports a hit or
                                // inside result, and F.b is true on the series.
                                if (!layoutStore.finished && (layoutStore.hit || layoutStore.inside) && series.F.b) {
                                    // Order matters: the content is updated from the store, the
                                    // tooltip is added to the view, and then the placer lays it
                                    // out at the group's point.
                                    seriesTooltip.update(layoutStore, false);
                                    seriesTooltip.addAnnotation(owner.tooltipView);
                                    seriesTooltip.layoutAt(owner.placer, seriesTooltipGroup.point);
                                    // continue skips the removal below; the finally block still
                                    // releases both locks.
                                    continue;
                                }
                            } finally {
                                passLock.unlockRead();
                                dataLock.unlockRead();
                            }
                        }
                    }
                    seriesTooltip.removeAnnotation(owner.tooltipView);
                    seriesTooltip.clear();
                }
            }
            this.tooltipView.invalidate();
        }
    }
}
