/*
 * Mutable pair of a long timestamp and an int sequence number.
 */
package app.records;

public final class TimedValue {
    public long timestamp;
    public int sequence;
}
