/*
 * Keeps a SciChartSurface in step with changes to one of its collections, picked by kind. For
 * axes, series and annotations, the change runs inside a SuspendLock on the surface: items in
 * oldItems are detached first, items in newItems are attached next, then o() is called on the
 * surface. The lock is released on both the normal path and the throwing path. A finally block
 * then walks the surface's modifiers, and for the two axis kinds it also re-resolves each
 * annotation's axis override, even when the update failed.
 */
package chart;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

import annotations.BaseAnnotation;
import annotations.ChartAnnotationHost;
import app.chart.modifier.ChartModifierApi;
import app.chart2.AxisBase;
import chart.layout.ChartLayoutManager;
import services.ServiceContainer;
import com.scichart.charting.visuals.SciChartSurface;
import app.collections.CollectionChangedEventArgs;
import app.collections.CollectionObserver;
import app.collections.ViewBase;
import renderables.RenderableHolder;
import app.text.StringUtils;
import app.chart.base.SuspendLock;

/**
 * Collection observer of a chart surface. Kind 0 handles x axes, 1 y axes,
 * 2 renderable series, 3 annotations; any other kind only walks the modifiers.
 */
public final class SurfaceUpdateTask implements CollectionObserver {

    /**
     * Fixed at construction, this picks the switch branch for every notification; unknown values
     * fall to the default branch.
     */
    public final int kind;
    public final SciChartSurface surface;

    public SurfaceUpdateTask(SciChartSurface surface, int kind) {
        this.kind = kind;
        this.surface = surface;
    }

    @Override
    public final void onCollectionChanged(ViewBase sender, CollectionChangedEventArgs args) {
        switch (kind) {
            // X axes: both loops are guarded by surface.y, so when it is null neither loop runs
            // but o() is still called. Removed axes are detached before added ones are attached
            // with true.
            case 0 -> {
                ArrayList oldSet = args.oldItems;
                ArrayList newSet = args.newItems;
                try {
                    // The SuspendLock is created on the surface before the first detach, so every
                    // change below happens between its creation and its release.
                    SuspendLock lock = new SuspendLock(surface);
                    try {
                        if (surface.y != null) {
                            for (Object itemObj : oldSet) {
                                AxisBase axis = (AxisBase) itemObj;
                                surface.y.detachElement(axis);
                            }
                        }
                        if (surface.y != null) {
                            for (Object itemObj : newSet) {
                                AxisBase axis = (AxisBase) itemObj;
                                surface.y.attachElement(axis, true);
                            }
                        }
                        surface.o();
                    } catch (Throwable e) {
                        try {
                            lock.release();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    lock.release();
                } finally {
                    // Runs after the lock is released, whether the body returned or threw.
                    AbstractCollection mods = surface.u;
                    if (mods != null && !mods.isEmpty()) {
                        Iterator iterator = surface.u.iterator();
                        while (iterator.hasNext()) {
                            ((ChartModifierApi) iterator.next()).getClass();
                        }
                    }
                    // Each annotation's xAxisOverride is recomputed by looking up its own x-axis
                    // id, so overrides follow the axes now attached. A null annotation collection
                    // skips this step.
                    if (surface.t != null) {
                        for (int i = 0; i < surface.t.size(); i++) {
                            BaseAnnotation annotation = (BaseAnnotation) surface.t.get(i);
                            annotation.xAxisOverride = annotation.getXAxisById(annotation.getXAxisId());
                        }
                    }
                }
            }
            // Y axes: same sequence as case 0, except that attachElement receives false and the
            // finally block refreshes yAxisOverride instead.
            case 1 -> {
                ArrayList oldSet = args.oldItems;
                ArrayList newSet = args.newItems;
                try {
                    SuspendLock lock = new SuspendLock(surface);
                    try {
                        if (surface.y != null) {
                            for (Object itemObj : oldSet) {
                                AxisBase axis = (AxisBase) itemObj;
                                surface.y.detachElement(axis);
                            }
                        }
                        if (surface.y != null) {
                            for (Object itemObj : newSet) {
                                AxisBase axis = (AxisBase) itemObj;
                                surface.y.attachElement(axis, false);
                            }
                        }
                        surface.o();
                    } catch (Throwable e) {
                        try {
                            lock.release();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    lock.release();
                } finally {
                    AbstractCollection mods = surface.u;
                    if (mods != null && !mods.isEmpty()) {
                        Iterator iterator = surface.u.iterator();
                        while (iterator.hasNext()) {
                            ((ChartModifierApi) iterator.next()).getClass();
                        }
                    }
                    if (surface.t != null) {
                        for (int i = 0; i < surface.t.size(); i++) {
                            BaseAnnotation annotation = (BaseAnnotation) surface.t.get(i);
                            annotation.yAxisOverride = annotation.getYAxisById(annotation.getYAxisId());
                        }
                    }
                }
            }
            // Series: every item must be both a RenderableHolder and the a_2 series type;
            // otherwise the cast throws inside the lock and the release path runs.
            case 2 -> {
                ArrayList oldSet = args.oldItems;
                ArrayList newSet = args.newItems;
                try {
                    SuspendLock lock = new SuspendLock(surface);
                    try {
                        // Each removed series drops the surface holder from its list C under its
                        // own monitor, is taken out of surface.l if present, and then has e()
                        // called.
                        for (Object itemObj : oldSet) {
                            RenderableHolder renderable = (RenderableHolder) itemObj;
                            SurfaceHolder holder = surface.I;
                            com.scichart.charting.visuals.renderableSeries.a_2 series = (com.scichart.charting.visuals.renderableSeries.a_2) renderable;
                            synchronized (series) {
                                series.C.remove(holder);
                            }
                            if (surface.l.contains(series)) {
                                surface.l.remove(series);
                            }
                            series.e();
                        }
                        // Each added series first receives the surface's service container through
                        // F. The holder is then removed from C and added back in two synchronized
                        // blocks, so C holds it once even if it was registered before.
                        for (Object itemObj : newSet) {
                            RenderableHolder renderable = (RenderableHolder) itemObj;
                            ServiceContainer services = surface.v;
                            com.scichart.charting.visuals.renderableSeries.a_2 series = (com.scichart.charting.visuals.renderableSeries.a_2) renderable;
                            series.F(services);
                            synchronized (series) {
                                series.C.remove(surface.I);
                            }
                            SurfaceHolder holder = surface.I;
                            // A null holder fails here, after the earlier remove and before any
                            // add.
                            StringUtils.requireNonNull(holder, "listener");
                            synchronized (series) {
                                if (!series.C.contains(holder)) {
                                    series.C.add(holder);
                                }
                            }

                            // Only series whose h.b is set join surface.l, and a series already
                            // there is not added twice.
                            if (series.h.b && !surface.l.contains(series)) {
                                surface.l.add(series);
                            }
                        }
                        surface.o();
                    } catch (Throwable e) {
                        try {
                            lock.release();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    lock.release();
                } finally {
                    AbstractCollection mods = surface.u;
                    if (mods != null && !mods.isEmpty()) {
                        Iterator iterator = surface.u.iterator();
                        while (iterator.hasNext()) {
                            ((ChartModifierApi) iterator.next()).getClass();
                        }
                    }
                }
            }
            // Annotations: removed ones are detached, and added ones are attached to the surface's
            // service container and then given updated axis coordinates, all before o() runs.
            case 3 -> {
                ArrayList oldSet = args.oldItems;
                ArrayList newSet = args.newItems;
                try {
                    SuspendLock lock = new SuspendLock(surface);
                    try {
                        for (Object itemObj : oldSet) {
                            ChartAnnotationHost annotation = (ChartAnnotationHost) itemObj;
                            annotation.detach();
                        }
                        for (Object itemObj : newSet) {
                            ChartAnnotationHost annotation = (ChartAnnotationHost) itemObj;
                            annotation.attach(surface.v);
                            ((BaseAnnotation) annotation).updateAxisCoordinates();
                        }
                        surface.o();
                    } catch (Throwable e) {
                        try {
                            lock.release();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    lock.release();
                } finally {
                    // Unlike the axis branches, this branch does not refresh annotation axis
                    // overrides; only the modifiers are walked.
                    AbstractCollection mods = surface.u;
                    if (mods != null && !mods.isEmpty()) {
                        Iterator iterator = surface.u.iterator();
                        while (iterator.hasNext()) {
                            ((ChartModifierApi) iterator.next()).getClass();
                        }
                    }
                }
            }
            // Other kinds take no lock, touch no collection and skip o(); only the modifier walk
            // runs.
            default -> {
                AbstractCollection mods = surface.u;
                if (mods != null && !mods.isEmpty()) {
                    Iterator iterator = surface.u.iterator();
                    while (iterator.hasNext()) {
                        ((ChartModifierApi) iterator.next()).getClass();
                    }
                }
            }
        }
    }
}
