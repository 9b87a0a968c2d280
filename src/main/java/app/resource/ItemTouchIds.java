/*
 * Holds one integer resource id constant, item_touch_helper_previous_elevation.
 */
package app.resource;

public abstract class ItemTouchIds {

    public static final int item_touch_helper_previous_elevation = 2131297046;
}
