/*
 * Provides int resource id constants for dimensions used in compat buttons, the drawer and
 * notification layouts. The values form two runs that each climb by one, one for the compat and
 * drawer entries and one for the notification entries.
 */
package app.ids.material;

public abstract class DimenIds {
    /**
     * The first run climbs by one per constant, from compat_button_inset_horizontal_material
     * through def_drawer_elevation.
     */
    public static final int compat_button_inset_horizontal_material = 2131165270;
    public static final int compat_button_inset_vertical_material = 2131165271;
    public static final int compat_button_padding_horizontal_material = 2131165272;
    public static final int compat_button_padding_vertical_material = 2131165273;
    public static final int compat_control_corner_material = 2131165274;
    public static final int compat_notification_large_icon_max_height = 2131165275;
    public static final int compat_notification_large_icon_max_width = 2131165276;
    public static final int def_drawer_elevation = 2131165277;
    /**
     * The notification run likewise climbs by one per constant up to
     * notification_top_pad_large_text, and each name has its own value, so no two names resolve to
     * the same resource.
     */
    public static final int notification_action_icon_size = 2131165999;
    public static final int notification_action_text_size = 2131166000;
    public static final int notification_big_circle_margin = 2131166001;
    public static final int notification_content_margin_start = 2131166002;
    public static final int notification_large_icon_height = 2131166003;
    public static final int notification_large_icon_width = 2131166004;
    public static final int notification_main_column_padding_top = 2131166005;
    public static final int notification_media_narrow_margin = 2131166006;
    public static final int notification_right_icon_size = 2131166007;
    public static final int notification_right_side_padding_top = 2131166008;
    public static final int notification_small_icon_background_padding = 2131166009;
    public static final int notification_small_icon_size_as_large = 2131166010;
    public static final int notification_subtext_size = 2131166011;
    public static final int notification_top_pad = 2131166012;
    public static final int notification_top_pad_large_text = 2131166013;
}
