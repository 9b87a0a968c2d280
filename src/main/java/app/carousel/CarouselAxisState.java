/*
 * Immutable bundle of an axis value, a mode number and a CarouselLayoutManager; the axis is stored
 * by AxisBase, and mode and manager are stored here.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselAxisState extends AxisBase {

    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselAxisState(int axis, CarouselLayoutManager layoutManager, int mode) {
        super(axis);
        this.mode = mode;
        this.layoutManager = layoutManager;
    }
}
