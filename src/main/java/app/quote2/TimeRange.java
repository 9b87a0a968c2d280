/*
 * Stores a start and end time in hhmm form, set only when both are valid and the start comes
 * first.
 */
package app.quote2;

public final class TimeRange {
    public int startTime = Integer.MIN_VALUE;
    public int endTime = Integer.MIN_VALUE;

    /**
     * Otherwise both fields stay Integer.MIN_VALUE.
     */
    public TimeRange(int start, int end) {
        if (isValidTime(start) && isValidTime(end)) {
            if (start < end) {
                this.startTime = start;
                this.endTime = end;
            }
        }
    }

    // times are written as hhmm
    public static boolean isValidTime(int t) {
        // 930 is valid; 975 (minute 75), 0 and 2400 are not.
        if (t <= 0 || t >= 2400 || t % 100 >= 60) {
            return false;
        }
        return true;
    }
}
