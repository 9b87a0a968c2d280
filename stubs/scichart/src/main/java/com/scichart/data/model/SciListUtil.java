package com.scichart.data.model;

import app.series.SeriesArrayOps;

/**
 * Stand-in for SciListUtil of the SciChart charting library (commercial, not served by any
 * registry), whose kernels are native there. Here every kernel is plain Java. The chart's typed
 * lists (app.chart.list) call these statics, one per element type: min and max of the first n
 * items, min and max over a half-open range, search, gather by index, the ascending check and the
 * spacing check. Search, gather and the long kernels that SeriesArrayOps already runs in Java
 * (its mode 15) are handed on to the shared instance {@link #a}; the rest loop here.
 */
public final class SciListUtil {
    /**
     * The shared array helper the lists read. It runs in mode 15, so it loops in Java and never
     * calls back into this class.
     */
    public static final SeriesArrayOps a = new SeriesArrayOps(15);

    private SciListUtil() {
    }

    // ---- byte ----
    /**
     * Largest of values[0..count-1]; Byte.MIN_VALUE when count is 0.
     */
    public static byte E(byte[] values, int count) {
        byte max = Byte.MIN_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] > max) {
                max = values[index];
            }
        }
        return max;
    }

    /**
     * Smallest of values[0..count-1]; Byte.MAX_VALUE when count is 0.
     */
    public static byte F(byte[] values, int count) {
        byte min = Byte.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] < min) {
                min = values[index];
            }
        }
        return min;
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Byte.MAX_VALUE, Byte.MIN_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static byte[] G(byte[] values, int start, int end) {
        byte min = Byte.MAX_VALUE;
        byte max = Byte.MIN_VALUE;
        for (int index = start; index < end; index++) {
            byte value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new byte[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int I(byte[] values, int count, boolean ascending, byte target, int searchMode) {
        return a.searchByte(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void H(byte[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherByte(source, startIndex, out, positions, count);
    }

    /**
     * True when values[start..start+count-1] never decrease; equal neighbours count as ascending.
     */
    public static boolean J(byte[] values, int start, int count) {
        int end = start + count;
        for (int index = start + 1; index < end; index++) {
            if (values[index] < values[index - 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step between neighbours of values[start..start+count-1]: its magnitude when every step
     * differs from the one before by at most tolerance, otherwise minus the magnitude of the last
     * step that still matched. Fewer than two items give 1.
     */
    public static double K(byte[] values, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1.0;
        }
        double previous = values[start + 1];
        double step = previous - values[start];
        int end = start + count;
        for (int index = start + 2; index < end; index++) {
            double current = values[index];
            double nextStep = current - previous;
            if (Math.abs(step - nextStep) > tolerance) {
                return -Math.abs(step);
            }
            step = nextStep;
            previous = current;
        }
        return Math.abs(step);
    }

    // ---- double ----
    /**
     * Largest of values[0..count-1]; -Double.MAX_VALUE when count is 0. NaN items are skipped.
     */
    public static double a(double[] values, int count) {
        double max = -Double.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] > max) {
                max = values[index];
            }
        }
        return max;
    }

    /**
     * Smallest of values[0..count-1]; Double.MAX_VALUE when count is 0. NaN items are skipped.
     */
    public static double b(double[] values, int count) {
        double min = Double.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] < min) {
                min = values[index];
            }
        }
        return min;
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Double.MAX_VALUE, -Double.MAX_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static double[] k(double[] values, int start, int end) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int index = start; index < end; index++) {
            double value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new double[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int L(double[] values, int count, boolean ascending, double target, int searchMode) {
        return a.searchDouble(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void D(double[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherDouble(source, startIndex, out, positions, count);
    }

    /**
     * True when values[start..start+count-1] never decrease; equal neighbours count as ascending.
     */
    public static boolean M(double[] values, int start, int count) {
        int end = start + count;
        for (int index = start + 1; index < end; index++) {
            if (values[index] < values[index - 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step between neighbours of values[start..start+count-1]: its magnitude when every step
     * differs from the one before by at most tolerance, otherwise minus the magnitude of the last
     * step that still matched. Fewer than two items give 1.
     */
    public static double N(double[] values, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1.0;
        }
        double previous = values[start + 1];
        double step = previous - values[start];
        int end = start + count;
        for (int index = start + 2; index < end; index++) {
            double current = values[index];
            double nextStep = current - previous;
            if (Math.abs(step - nextStep) > tolerance) {
                return -Math.abs(step);
            }
            step = nextStep;
            previous = current;
        }
        return Math.abs(step);
    }

    // ---- float ----
    /**
     * Largest of values[0..count-1]; -Float.MAX_VALUE when count is 0. NaN items are skipped.
     */
    public static float O(float[] values, int count) {
        float max = -Float.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] > max) {
                max = values[index];
            }
        }
        return max;
    }

    /**
     * Smallest of values[0..count-1]; Float.MAX_VALUE when count is 0. NaN items are skipped.
     */
    public static float P(float[] values, int count) {
        float min = Float.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] < min) {
                min = values[index];
            }
        }
        return min;
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Float.MAX_VALUE, -Float.MAX_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static float[] c(float[] values, int start, int end) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int index = start; index < end; index++) {
            float value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new float[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int e(float[] values, int count, boolean ascending, float target, int searchMode) {
        return a.searchFloat(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void d(float[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherFloat(source, startIndex, out, positions, count);
    }

    /**
     * True when values[start..start+count-1] never decrease; equal neighbours count as ascending.
     */
    public static boolean f(float[] values, int start, int count) {
        int end = start + count;
        for (int index = start + 1; index < end; index++) {
            if (values[index] < values[index - 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step between neighbours of values[start..start+count-1]: its magnitude when every step
     * differs from the one before by at most tolerance, otherwise minus the magnitude of the last
     * step that still matched. Fewer than two items give 1.
     */
    public static double g(float[] values, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1.0;
        }
        double previous = values[start + 1];
        double step = previous - values[start];
        int end = start + count;
        for (int index = start + 2; index < end; index++) {
            double current = values[index];
            double nextStep = current - previous;
            if (Math.abs(step - nextStep) > tolerance) {
                return -Math.abs(step);
            }
            step = nextStep;
            previous = current;
        }
        return Math.abs(step);
    }

    // ---- int ----
    /**
     * Largest of values[0..count-1]; Integer.MIN_VALUE when count is 0.
     */
    public static int p(int[] values, int count) {
        int max = Integer.MIN_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] > max) {
                max = values[index];
            }
        }
        return max;
    }

    /**
     * Smallest of values[0..count-1]; Integer.MAX_VALUE when count is 0.
     */
    public static int q(int[] values, int count) {
        int min = Integer.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] < min) {
                min = values[index];
            }
        }
        return min;
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Integer.MAX_VALUE, Integer.MIN_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static int[] r(int[] values, int start, int end) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int index = start; index < end; index++) {
            int value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new int[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int t(int[] values, int count, boolean ascending, int target, int searchMode) {
        return a.searchInt(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void s(int[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherInt(source, startIndex, out, positions, count);
    }

    /**
     * True when values[start..start+count-1] never decrease; equal neighbours count as ascending.
     */
    public static boolean u(int[] values, int start, int count) {
        int end = start + count;
        for (int index = start + 1; index < end; index++) {
            if (values[index] < values[index - 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step between neighbours of values[start..start+count-1]: its magnitude when every step
     * differs from the one before by at most tolerance, otherwise minus the magnitude of the last
     * step that still matched. Fewer than two items give 1.
     */
    public static double v(int[] values, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1.0;
        }
        double previous = values[start + 1];
        double step = previous - values[start];
        int end = start + count;
        for (int index = start + 2; index < end; index++) {
            double current = values[index];
            double nextStep = current - previous;
            if (Math.abs(step - nextStep) > tolerance) {
                return -Math.abs(step);
            }
            step = nextStep;
            previous = current;
        }
        return Math.abs(step);
    }

    // ---- long ----
    public static long h(long[] values, int count) {
        return a.maxLong(values, count);
    }

    public static long i(long[] values, int count) {
        return a.minLong(values, count);
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Long.MAX_VALUE, Long.MIN_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static long[] j(long[] values, int start, int end) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (int index = start; index < end; index++) {
            long value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new long[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int m(long[] values, int count, boolean ascending, long target, int searchMode) {
        return a.searchLong(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void l(long[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherLong(source, startIndex, out, positions, count);
    }

    public static boolean n(long[] values, int start, int count) {
        return a.isAscendingLong(values, start, count);
    }

    public static double o(long[] values, int start, int count, double tolerance) {
        return a.computeStepVariance(values, start, count, tolerance);
    }

    // ---- short ----
    /**
     * Largest of values[0..count-1]; Short.MIN_VALUE when count is 0.
     */
    public static short w(short[] values, int count) {
        short max = Short.MIN_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] > max) {
                max = values[index];
            }
        }
        return max;
    }

    /**
     * Smallest of values[0..count-1]; Short.MAX_VALUE when count is 0.
     */
    public static short x(short[] values, int count) {
        short min = Short.MAX_VALUE;
        for (int index = 0; index < count; index++) {
            if (values[index] < min) {
                min = values[index];
            }
        }
        return min;
    }

    /**
     * Returns {min, max} of values[start..end-1]. An empty range gives
     * {Short.MAX_VALUE, Short.MIN_VALUE}, an inverted range, as SeriesArrayOps does.
     */
    public static short[] y(short[] values, int start, int end) {
        short min = Short.MAX_VALUE;
        short max = Short.MIN_VALUE;
        for (int index = start; index < end; index++) {
            short value = values[index];
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        return new short[] {min, max};
    }

    /**
     * Index of target among the first count items. searchMode is the search mode's ordinal (0
     * exact, 1 nearest, 2 lower neighbour, 3 higher neighbour), one less than the int
     * SeriesArrayOps takes.
     */
    public static int A(short[] values, int count, boolean ascending, short target, int searchMode) {
        return a.searchShort(values, count, ascending, target, searchMode + 1);
    }

    /**
     * out[i] = source[positions[i]] widened to double; startIndex -1 reads positions as plain
     * indexes, any other value as positions in a ring buffer that starts there.
     */
    public static void z(short[] source, int startIndex, double[] out, int[] positions, int count) {
        a.gatherShort(source, startIndex, out, positions, count);
    }

    /**
     * True when values[start..start+count-1] never decrease; equal neighbours count as ascending.
     */
    public static boolean B(short[] values, int start, int count) {
        int end = start + count;
        for (int index = start + 1; index < end; index++) {
            if (values[index] < values[index - 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step between neighbours of values[start..start+count-1]: its magnitude when every step
     * differs from the one before by at most tolerance, otherwise minus the magnitude of the last
     * step that still matched. Fewer than two items give 1.
     */
    public static double C(short[] values, int start, int count, double tolerance) {
        if (count <= 1) {
            return 1.0;
        }
        double previous = values[start + 1];
        double step = previous - values[start];
        int end = start + count;
        for (int index = start + 2; index < end; index++) {
            double current = values[index];
            double nextStep = current - previous;
            if (Math.abs(step - nextStep) > tolerance) {
                return -Math.abs(step);
            }
            step = nextStep;
            previous = current;
        }
        return Math.abs(step);
    }
}
