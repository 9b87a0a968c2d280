package coordinates;

/**
 * State shared by the axis coordinate converters: the visible data range, the viewport size and
 * offset in pixels, the axis direction and whether coordinates run flipped.
 */
public abstract class AxisCoordinateOptions implements AxisCoordinate {
    public final double min;
    public final double max;
    public final float size;
    public final int offset;
    public final boolean isHorizontal;
    public final boolean flipped;

    /**
     * Nothing is validated: min may exceed max and size may be zero. All fields are final, so a
     * new range or viewport needs a new converter.
     */
    public AxisCoordinateOptions(double min, double max, float size, int offset, boolean isHorizontal, boolean flipped) {
        this.min = min;
        this.max = max;
        this.size = size;
        this.offset = offset;
        this.isHorizontal = isHorizontal;
        this.flipped = flipped;
    }
}
