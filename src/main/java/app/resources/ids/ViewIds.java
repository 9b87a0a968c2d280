/*
 * Collects integer view ids as compile-time constants. The first group names text, visibility and
 * point marker views. The second names surface areas and layers such as annotation, modifier,
 * series, rotate, adorner and colour map views.
 */
package app.resources.ids;

public abstract class ViewIds {

    public static final int isVisible = 2131297043;
    public static final int maximumTextView = 2131298133;
    public static final int minimumTextView = 2131298142;
    public static final int middleTextView = 2131298140;
    public static final int name = 2131298174;
    public static final int text = 2131298402;
    public static final int pointMarker = 2131298268;

    public static final int annotationSurface = 2131296344;
    public static final int axisModifierSurfaceArea = 2131296353;
    public static final int chartModifierSurface = 2131296690;
    public static final int renderableSeriesArea = 2131298298;
    public static final int rotateLayout = 2131298307;
    public static final int adornerLayer = 2131296336;
    public static final int colorMapView = 2131296702;
}
