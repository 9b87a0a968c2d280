package com.scichart.data.numerics.pointresamplers;

import com.scichart.data.model.Point2DSeries;

/**
 * Stand-in for NativePointResamplerFactory of the SciChart charting library (commercial, not
 * served by any registry), whose resampler kernels are native there and plain Java here.
 *
 * <p>chart.resampling.PointResamplerDispatch calls one static kernel per pair of element types
 * and sampling mode. Each kernel reads the data points from startIndex to endIndex inclusive and
 * writes the points to draw into result (x, y and the source index), replacing what it held:
 * <ul>
 * <li>None: every point.</li>
 * <li>MinMax, Mid, Max, Min: the index range is cut into width buckets of equal point count (one
 * per pixel column), and each bucket gives its lowest and highest point in index order, its
 * middle point, its highest point or its lowest point.</li>
 * <li>MinMaxWithUnevenSpacing: as MinMax, but the buckets cut the x range minX..maxX into width
 * equal parts, so unevenly spaced data falls into the right columns.</li>
 * </ul>
 * Data whose x is not ascending cannot be bucketed and is passed through whole, as is a range
 * with no more points than two per bucket. NaN y values never win a comparison; a bucket of NaN
 * only gives its first point, so gaps in the line stay gaps.
 */
public final class NativePointResamplerFactory {
    /**
     * The shared instance the surface renderer creates on first use and hands to each series.
     */
    public static NativePointResamplerFactory a;

    public NativePointResamplerFactory() {
    }

    /**
     * Reads one element of a typed array as a double.
     */
    private interface Values {
        double get(int index);
    }

    // None, x int, y double
    public static void f0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x int, y double
    public static void g0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x int, y double
    public static void k0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x int, y double
    public static void i0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x int, y double
    public static void j0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x int, y double
    public static void h0(Point2DSeries result, double[] yValues, int[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x int, y float
    public static void l0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x int, y float
    public static void m0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x int, y float
    public static void q0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x int, y float
    public static void o0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x int, y float
    public static void p0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x int, y float
    public static void n0(Point2DSeries result, float[] yValues, int[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x int, y int
    public static void x0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x int, y int
    public static void y0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x int, y int
    public static void C0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x int, y int
    public static void A0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x int, y int
    public static void B0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x int, y int
    public static void z0(Point2DSeries result, int[] xValues, int[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x int, y long
    public static void r0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x int, y long
    public static void s0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x int, y long
    public static void w0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x int, y long
    public static void u0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x int, y long
    public static void v0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x int, y long
    public static void t0(Point2DSeries result, int[] xValues, long[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x int, y short
    public static void D0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x int, y short
    public static void E0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x int, y short
    public static void I0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x int, y short
    public static void G0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x int, y short
    public static void H0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x int, y short
    public static void F0(Point2DSeries result, int[] xValues, short[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y byte
    public static void Z(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y byte
    public static void a0(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y byte
    public static void e0(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y byte
    public static void c0(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y byte
    public static void d0(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y byte
    public static void b0(Point2DSeries result, byte[] yValues, long[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y long
    public static void H(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y long
    public static void I(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y long
    public static void M(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y long
    public static void K(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y long
    public static void L(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y long
    public static void J(Point2DSeries result, long[] xValues, long[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y double
    public static void v(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y double
    public static void w(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y double
    public static void A(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y double
    public static void y(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y double
    public static void z(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y double
    public static void x(Point2DSeries result, double[] yValues, long[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y float
    public static void B(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y float
    public static void C(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y float
    public static void G(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y float
    public static void E(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y float
    public static void F(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y float
    public static void D(Point2DSeries result, float[] yValues, long[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y int
    public static void N(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y int
    public static void O(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y int
    public static void S(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y int
    public static void Q(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y int
    public static void R(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y int
    public static void P(Point2DSeries result, int[] yValues, long[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x long, y short
    public static void T(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x long, y short
    public static void U(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x long, y short
    public static void Y(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x long, y short
    public static void W(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x long, y short
    public static void X(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x long, y short
    public static void V(Point2DSeries result, long[] xValues, short[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y byte
    public static void t1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y byte
    public static void u1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y byte
    public static void y1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y byte
    public static void w1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y byte
    public static void x1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y byte
    public static void v1(Point2DSeries result, byte[] yValues, short[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y long
    public static void b1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y long
    public static void c1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y long
    public static void g1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y long
    public static void e1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y long
    public static void f1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y long
    public static void d1(Point2DSeries result, long[] yValues, short[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y double
    public static void P0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y double
    public static void Q0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y double
    public static void U0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y double
    public static void S0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y double
    public static void T0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y double
    public static void R0(Point2DSeries result, double[] yValues, short[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y float
    public static void V0(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y float
    public static void W0(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y float
    public static void a1(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y float
    public static void Y0(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y float
    public static void Z0(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y float
    public static void X0(Point2DSeries result, float[] yValues, short[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y int
    public static void h1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y int
    public static void i1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y int
    public static void m1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y int
    public static void k1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y int
    public static void l1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y int
    public static void j1(Point2DSeries result, int[] yValues, short[] xValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    // None, x short, y short
    public static void n1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, boolean isXAscending) {
        none(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, isXAscending);
    }

    // MinMax, x short, y short
    public static void o1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        minMax(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Mid, x short, y short
    public static void s1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        mid(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Max, x short, y short
    public static void q1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        max(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // Min, x short, y short
    public static void r1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, int width, boolean isXAscending) {
        min(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, width, isXAscending);
    }

    // MinMaxWithUnevenSpacing, x short, y short
    public static void p1(Point2DSeries result, short[] xValues, short[] yValues, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        minMaxUneven(result, i -> xValues[i], i -> yValues[i], startIndex, endIndex, minX, maxX, width, isXAscending);
    }

    private static void none(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, boolean isXAscending) {
        clear(result);
        for (int index = Math.max(startIndex, 0); index <= endIndex; index++) {
            append(result, x, y, index);
        }
    }

    private static void minMax(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, int width, boolean isXAscending) {
        bucketByIndex(result, x, y, startIndex, endIndex, width, isXAscending, true, true);
    }

    private static void max(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, int width, boolean isXAscending) {
        bucketByIndex(result, x, y, startIndex, endIndex, width, isXAscending, false, true);
    }

    private static void min(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, int width, boolean isXAscending) {
        bucketByIndex(result, x, y, startIndex, endIndex, width, isXAscending, true, false);
    }

    private static void mid(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, int width, boolean isXAscending) {
        int start = Math.max(startIndex, 0);
        int count = endIndex - start + 1;
        if (!isXAscending || width <= 0 || count <= 2 * width) {
            none(result, x, y, startIndex, endIndex, isXAscending);
            return;
        }
        clear(result);
        for (int bucket = 0; bucket < width; bucket++) {
            int low = start + (int) ((long) count * bucket / width);
            int high = start + (int) ((long) count * (bucket + 1) / width);
            append(result, x, y, (low + high - 1) >>> 1);
        }
    }

    /**
     * Cuts startIndex..endIndex into width buckets of equal point count and keeps, per bucket,
     * the lowest point (keepMin), the highest point (keepMax), or both in index order.
     */
    private static void bucketByIndex(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, int width, boolean isXAscending, boolean keepMin, boolean keepMax) {
        int start = Math.max(startIndex, 0);
        int count = endIndex - start + 1;
        if (!isXAscending || width <= 0 || count <= 2 * width) {
            none(result, x, y, startIndex, endIndex, isXAscending);
            return;
        }
        clear(result);
        for (int bucket = 0; bucket < width; bucket++) {
            int low = start + (int) ((long) count * bucket / width);
            int high = start + (int) ((long) count * (bucket + 1) / width);
            appendExtremes(result, x, y, low, high, keepMin, keepMax);
        }
    }

    private static void minMaxUneven(Point2DSeries result, Values x, Values y, int startIndex, int endIndex, double minX, double maxX, int width, boolean isXAscending) {
        int start = Math.max(startIndex, 0);
        int count = endIndex - start + 1;
        if (!isXAscending || width <= 0 || count <= 2 * width || !(maxX > minX)) {
            none(result, x, y, startIndex, endIndex, isXAscending);
            return;
        }
        clear(result);
        double scale = width / (maxX - minX);
        int low = start;
        int lowBucket = column(x.get(start), minX, scale, width);
        for (int index = start + 1; index <= endIndex; index++) {
            int bucket = column(x.get(index), minX, scale, width);
            if (bucket != lowBucket) {
                appendExtremes(result, x, y, low, index, true, true);
                low = index;
                lowBucket = bucket;
            }
        }
        appendExtremes(result, x, y, low, endIndex + 1, true, true);
    }

    private static int column(double x, double minX, double scale, int width) {
        double column = Math.floor((x - minX) * scale);
        return column < 0 ? 0 : column >= width ? width - 1 : (int) column;
    }

    /**
     * Appends the lowest and/or highest point of low..high-1; the earlier index goes first, and
     * one point that is both is written once.
     */
    private static void appendExtremes(Point2DSeries result, Values x, Values y, int low, int high, boolean keepMin, boolean keepMax) {
        if (low >= high) {
            return;
        }
        int minIndex = -1;
        int maxIndex = -1;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int index = low; index < high; index++) {
            double value = y.get(index);
            if (minIndex < 0 ? value <= min : value < min) {
                min = value;
                minIndex = index;
            }
            if (maxIndex < 0 ? value >= max : value > max) {
                max = value;
                maxIndex = index;
            }
        }
        if (minIndex < 0 && maxIndex < 0) {
            append(result, x, y, low);
            return;
        }
        if (!keepMin || minIndex < 0) {
            append(result, x, y, keepMax && maxIndex >= 0 ? maxIndex : minIndex);
            return;
        }
        if (!keepMax || maxIndex < 0 || maxIndex == minIndex) {
            append(result, x, y, minIndex);
            return;
        }
        append(result, x, y, Math.min(minIndex, maxIndex));
        append(result, x, y, Math.max(minIndex, maxIndex));
    }

    private static void append(Point2DSeries result, Values x, Values y, int index) {
        result.xValues.add(x.get(index));
        result.yValues.add(y.get(index));
        result.indices.add(index);
    }

    private static void clear(Point2DSeries result) {
        result.xValues.clear();
        result.yValues.clear();
        result.indices.clear();
    }
}
