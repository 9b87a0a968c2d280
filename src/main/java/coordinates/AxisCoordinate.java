package coordinates;

/**
 * Converts between data values of an axis and pixel coordinates along it.
 */
public interface AxisCoordinate {
    /**
     * The result is a pixel position along this axis for a data value.
     */
    float convert(double value);

    double getDataValue(float coordinate);

    /**
     * Converts the first count values into coords.
     */
    void convertAll(double[] values, float[] coords, int count);
}
