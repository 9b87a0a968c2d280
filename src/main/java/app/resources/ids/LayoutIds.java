/*
 * Holds integer layout resource ids for legend placeholders and items, cursor and tooltip
 * containers, horizontal and vertical heatmap colour maps, and text, axis marker and surface
 * layouts. They are compile-time constants on an abstract holder, so their values are inlined into
 * callers.
 */
package app.resources.ids;

public abstract class LayoutIds {

    public final static int horizontal_legend_placeholder_layout = 2131493005;
    public final static int legend_item = 2131493024;

    public final static int scichart_default_cursor_modifier_tooltip_container = 2131493272;
    public final static int scichart_default_tooltip_modifier_tooltip_container = 2131493273;
    public final static int scichart_heatmap_colour_map_horizontal_layout = 2131493274;
    public final static int scichart_heatmap_colour_map_vertical_layout = 2131493275;

    public final static int text_annotation_layout = 2131493353;
    public final static int vertical_legend_placeholder_layout = 2131493469;

    public final static int axis_marker_annotation_layout = 2131492911;
    public final static int scihart_surface_layout = 2131493276;

}
