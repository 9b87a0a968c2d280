/*
 * Adapts one BaseAnnotation to several listener and drag-handle interfaces, and the int kind fixed
 * at construction decides how each callback reacts. Property and boolean changes are routed by
 * kind to one of these: an adorner-layer repaint, re-resolving an axis, moving between host
 * surfaces, or a full coordinate recompute and relayout. The drag callbacks only forward movement
 * to the owner.
 */
package annotations;

import com.scichart.charting.visuals.annotations.AdornerLayer;

import visuals.Adorner;
import framework.BoolListener;
import framework.PropertyListener;
import framework.ValueListener;
import coordinates.AxisCoordinate;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.widget2.AnnotationHostSurface;
import app.text.StringUtils;

public final class AnnotationListener implements ValueListener, PropertyListener, BoolListener, DragHandle {
    /**
     * Selects the branch taken in onChanged and onPropertyChanged; ShapeAnnotationBase creates
     * kind 13 as its whole-body drag handle, and that kind falls to the default branch of
     * onChanged.
     */
    public final int kind;
    public final BaseAnnotation owner;

    public AnnotationListener(BaseAnnotation owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void start(float x, float y) { }

    @Override
    public final void onValueChanged(int z) {
        BaseAnnotation owner = this.owner;
        owner.layoutParams.group = z;
        owner.requestLayout();
    }

    @Override
    public final void moveBy(float dx, float dy) {
        owner.moveBy(dx, dy);
    }

    @Override
    public final void end() { }

    @Override
    public final void onChanged(boolean attached) {
        switch (kind) {
            case 4:
                break;
            case 5: {
                // Kind 5 keeps the owner's membership in the adorner layer's list in step with the
                // flag: added when true, removed when false, and skipped when there is no adorner
                // layer.
                if (attached) {
                    AnnotationStyleProvider adornerLayer = owner.getAdornerLayer();
                    if (adornerLayer != null) {
                        AdornerLayer layer = (AdornerLayer) adornerLayer;
                        StringUtils.addItem(layer.f, owner);
                    }
                } else {
                    AnnotationStyleProvider adornerLayer = owner.getAdornerLayer();
                    if (adornerLayer != null) {
                        AdornerLayer layer = (AdornerLayer) adornerLayer;
                        layer.f.remove(owner);
                    }
                }
                break;
            }
            default: {
                // Nothing happens while the owner's services are not attached; a true flag only
                // invalidates the surface, and a false flag runs the full refresh below.
                if (owner.services.attached) {
                    if (attached) {
                        owner.invalidateSurface();
                    } else {
                        AxisCoordinate xCoordinate = null;

                        AxisBase xAxisBase = owner.getXAxis();
                        if (xAxisBase != null) {
                            Axis axis = (Axis) xAxisBase;
                            xCoordinate = axis.coordinate;
                        }

                        AxisCoordinate yCoordinate = null;
                        AxisBase yAxisBase = owner.getYAxis();
                        if (yAxisBase != null) {
                            Axis axis = (Axis) yAxisBase;
                            yCoordinate = axis.coordinate;
                        }

                        AnnotationLayoutContext surface = owner.getSurface();

                        AnnotationCoordinates coordinates = owner.coordinates;
                        // Coordinates are recomputed only when both axes and the surface exist;
                        // otherwise the renderer lays out again with the values already held in
                        // owner.coordinates.
                        if (xCoordinate != null && yCoordinate != null && surface != null) {
                            owner.computeCoordinates(coordinates, surface, xCoordinate, yCoordinate);
                        }

                        owner.invalidateOverlay();
                        owner.renderer.layout(coordinates, owner.layoutParams);

                        Adorner adornerLayer = owner.getAdornerLayer();
                        if (adornerLayer != null) {
                            adornerLayer.postInvalidate();
                        }

                        owner.updateAxisCoordinates();
                    }
                }
            }
        }
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        switch (kind) {
            case 1: {
                if (owner.selected.value) {
                    Adorner adornerLayer = owner.getAdornerLayer();
                    if (adornerLayer != null) {
                        adornerLayer.postInvalidate();
                    }
                }
                break;
            }
            case 7: {
                // Kinds 7 and 8 re-resolve the X or Y axis override from the new id string, then
                // run the owner's pre- or post-draw hook and update the axis coordinates.
                owner.xAxisOverride = owner.getXAxisById((String) newValue);
                owner.onPreDraw();
                owner.updateAxisCoordinates();
                break;
            }
            case 8: {
                owner.yAxisOverride = owner.getYAxisById((String) newValue);
                owner.onPostDraw();
                owner.updateAxisCoordinates();
                break;
            }
            case 10: {
                if (owner.services.attached) {
                    // Kind 10 moves the owner from the surface for the old surface type to the
                    // surface for the new one: it detaches from the old host first, then attaches
                    // to the new one, and skips either step when the lookup returns null.
                    AnnotationLayoutContext oldSurface = owner.getSurfaceFor((AnnotationSurfaceType) oldValue);
                    if (oldSurface != null) {
                        AnnotationHostSurface oldHost = (AnnotationHostSurface) oldSurface;
                        oldHost.detachBehavior(owner);
                    }

                    AnnotationLayoutContext newSurface = owner.getSurfaceFor((AnnotationSurfaceType) newValue);
                    if (newSurface != null) {
                        AnnotationHostSurface newHost = (AnnotationHostSurface) newSurface;
                        newHost.attachBehavior(owner);
                    }
                    owner.updateAxisCoordinates();
                }
                break;
            }
            case 9:
            case 11: {
                owner.updateAxisCoordinates();
            }
            default: { }
        }
    }
}
