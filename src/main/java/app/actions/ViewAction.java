package app.actions;

import android.view.View;

import app.chart2.AxisBase;
import app.collections.CollectionChangedEventArgs;
import app.collections.CollectionObserver;
import app.collections.ViewBase;
import app.widget2.DeferredChildUpdate;
import dispatch.Dispatcher;
import framework.Attachable;
import services.ServiceProvider;

/**
 * Small helper objects of the chart views, by kind:
 * <ul>
 * <li>3: a part of an axis (Axis.seriesLayer) that knows its axis while attached: owner is the
 * axis of the services it was attached with (CursorTooltipModifier builds the axis's cursor label
 * for it);</li>
 * <li>4: observer of a view group's list of child views (target, e.g. AnnotationHostSurface's
 * behavior): views taken out of the list are removed from the group, views put in are added, on
 * the main thread (DeferredChildUpdate);</li>
 * <li>2: observer of a line annotation's label list (target the annotation): a change redraws
 * the annotation.</li>
 * </ul>
 */
public final class ViewAction implements CollectionObserver, Attachable {
    public final int kind;
    public final Object target;
    public Object owner;

    /**
     * target stays null. Kind 3 never reads it.
     */
    public ViewAction(int kind) {
        this(kind, null);
    }

    public ViewAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void attach(ServiceProvider services) {
        // Only the axis is taken from the services. The part counts as attached for as long as
        // that look-up is non-null.
        owner = services.getService(AxisBase.class);
    }

    @Override
    public void detach() {
        owner = null;
    }

    @Override
    public boolean isAttached() {
        return owner != null;
    }

    @Override
    public void onCollectionChanged(ViewBase collection, CollectionChangedEventArgs args) {
        switch (kind) {
            // Each change is posted rather than done here, so the group changes on the main
            // thread. Removals are posted before additions.
            case 4:
                for (Object item : args.oldItems) {
                    Dispatcher.post(new DeferredChildUpdate(this, (View) item, 0));
                }
                for (Object item : args.newItems) {
                    Dispatcher.post(new DeferredChildUpdate(this, (View) item, 1));
                }
                return;
            // Every kind other than 4 redraws target, so target must be a View. postInvalidate
            // works from any thread.
            default:
                ((View) target).postInvalidate();
                return;
        }
    }
}
