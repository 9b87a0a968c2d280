/*
 * Base class that holds an axis value set once in the constructor and never changed.
 */
package app.carousel;

public abstract class AxisBase {

    public final int axis;

    public AxisBase(int axis) {
        this.axis = axis;
    }
}
