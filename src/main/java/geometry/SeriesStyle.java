package geometry;

/**
 * A size in pixels, such as the plot area measured by the layout manager.
 */
public final class SeriesStyle {
    /**
     * A size of 0 by 0 pixels.
     */
    public static final SeriesStyle EMPTY = new SeriesStyle(0, 0);

    public final int width;
    public final int height;

    public SeriesStyle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SeriesStyle)) return false;
        SeriesStyle other = (SeriesStyle) o;
        return width == other.width && height == other.height;
    }

    @Override
    public final int hashCode() {
        // For example, 100 by 50 gives 100 * 31 + 50 = 3150. Equal sizes hash equally, as equals
        // requires.
        return width * 31 + height;
    }
}
