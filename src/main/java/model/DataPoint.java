package model;

/**
 * The metadata of one chart point: the quote, bar or tick it was made from, read back by the
 * tooltips and the axis label formatters. An empty point carries no payload.
 */
public final class DataPoint {
    public final Object payload;

    /**
     * An empty point has a null payload, so readers must check for null.
     */
    public DataPoint() {
        this(null);
    }

    public DataPoint(Object payload) {
        this.payload = payload;
    }
}
