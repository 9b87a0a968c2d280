/*
 * Single-entry int array plus ViewPager2_android_orientation, its index 0.
 */
package viewpager;

public abstract class ViewPager2Attrs {

    public static final int[] ViewPager2 = new int[] {
            0x010100c4
    };

    public static final int ViewPager2_android_orientation = 0;

}
