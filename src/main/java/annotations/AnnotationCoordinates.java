/*
 * Mutable holder for an annotation's computed layout: two pixel points, the axes' pixel offset and
 * the surface bounds, compared and hashed by value.
 */
package annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import framework.ChartDrawable;

public final class AnnotationCoordinates implements ChartDrawable {
    public final PointF point1;
    public final PointF point2;
    public final Point offset;
    public final Rect surfaceBounds;

    public AnnotationCoordinates() {
        this.point1 = new PointF();
        this.point2 = new PointF();
        this.offset = new Point();
        this.surfaceBounds = new Rect();
    }

    @Override
    public final void clear() {
        // NaN marks a point as not yet computed, so a cleared point differs from a real (0, 0)
        // position.
        this.point1.set(Float.NaN, Float.NaN);
        this.point2.set(Float.NaN, Float.NaN);
        this.offset.set(0, 0);
        this.surfaceBounds.setEmpty();
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality needs the exact same class and equal values in all four parts; a subclass
        // instance never equals this class.
        return this == o || (o != null && AnnotationCoordinates.class == o.getClass() && this.point1.equals(((AnnotationCoordinates)o).point1) && this.point2.equals(((AnnotationCoordinates)o).point2) && this.offset.equals(((AnnotationCoordinates)o).offset) && this.surfaceBounds.equals(((AnnotationCoordinates)o).surfaceBounds));
    }

    @Override
    public final int hashCode() {
        // Combines the four parts with factor 31 in the same order that equals checks them, so
        // equal objects always get equal hashes.
        return 31 * (31 * (31 * this.point1.hashCode() + this.point2.hashCode()) + this.offset.hashCode()) + this.surfaceBounds.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AnnotationCoordinates{");
        sb.append("pt1=");
        sb.append(this.point1);
        sb.append(", pt2=");
        sb.append(this.point2);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(", annotationsSurfaceBounds=");
        sb.append(this.surfaceBounds);
        sb.append('}');
        return sb.toString();
    }
}
