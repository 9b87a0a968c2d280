/*
 * Routes a resampling request to a statically typed routine in NativePointResamplerFactory. The
 * choice is made first by dataKind, which fixes the concrete list types of x and y, and then by
 * the ordinal of the sampling mode. resample casts both lists, calls the matching private helper,
 * and rethrows whatever is thrown without wrapping it. Each helper unboxes the range bounds as
 * ints and skips mode handling when needsSamplingMode returns false. It then turns Auto into a
 * concrete mode from the data flags and throws for ordinals that have no route.
 */
package chart.resampling;

import com.scichart.data.model.Point2DSeries;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.list.AbstractDoubleArrayList;
import app.chart.list.AbstractFloatList;
import app.chart.list.AbstractIntArrayList;
import app.chart.list.AbstractLongArrayList;
import app.chart.list.AbstractLongBuffer;
import app.chart.list.BaseShortList;
import app.chart.list.SearchableList;
import app.chart.list.SortableList;
import app.chart.list.TypedRange;
import app.chart.list.ValueArrayF;
import chart.sampling.SamplingMode;

/**
 * Holds no state besides dataKind, which resample reads on every call. An instance therefore
 * serves one pairing of x and y list types and must be given lists that match the kind it was
 * built with.
 */
public final class PointResamplerDispatch extends ResamplerBase {

    /**
     * Selects the x/y list-type pair in resample. Values 0 through 17 map to explicit cases, and
     * any other value, including negatives and 18, lands on the short/short default. The field is
     * public and mutable, so assigning it between calls changes the routing of the next call.
     */
    public int dataKind;

    /**
     * Stores the kind without any check. For example, new PointResamplerDispatch(-3) keeps -3,
     * which resample sends to the short/short default rather than to kind 0.
     */
    public PointResamplerDispatch(int dataKind) {
        this.dataKind = dataKind;
    }

    // Kinds outside 1..18 fall back to 0; the second argument is not used.
    public PointResamplerDispatch(int dataKind, int unused) {
        // Worked cases: (19, 5) becomes kind 0 and routes int x with double y. (18, 5) keeps 18,
        // which has no explicit case and so falls to the short/short default. (0, 5) also gives 0,
        // because 0 lies outside 1..18 and is replaced by the same 0.
        this(dataKind >= 1 && dataKind <= 18 ? dataKind : 0);
    }

    /**
     * Casts x and y to the list types fixed by dataKind and hands every other argument unchanged
     * to the matching helper. If dataKind and the actual lists disagree, the cast throws a
     * ClassCastException. The helpers declare the checked Exception, which this signature does not
     * declare, so the catch passes it on through sneakyThrow.
     */
    @Override
    public final void resample(Point2DSeries result, SearchableList x, SortableList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) {
        // The try covers the casts as well as the helper call. A ClassCastException, a
        // NullPointerException from unboxing a null range bound, and a helper's unhandled-mode
        // Exception all reach the same catch.
        try {
            // Each case returns right after its helper, so no case falls through into the next
            // one.
            switch (dataKind) {
                // Kinds 0 to 4 pair an int x list with double, float, int, long and short y lists,
                // in that order.
                case 0: resampleIntAndDouble(result, (AbstractIntArrayList) x, (AbstractDoubleArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 1: resampleIntAndFloat(result, (AbstractIntArrayList) x, (AbstractFloatList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 2: resampleIntAndInt(result, (AbstractIntArrayList) x, (AbstractIntArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 3: resampleIntAndLong(result, (AbstractIntArrayList) x, (AbstractLongArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 4: resampleIntAndShort(result, (AbstractIntArrayList) x, (BaseShortList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                // Kinds 5 to 11 take a long x list. Kinds 5 and 6 pair it with ValueArrayF and
                // AbstractLongBuffer, and 7 to 11 pair it with double, float, int, long and short.
                case 5: resampleLongAndValueArray(result, (AbstractLongArrayList) x, (ValueArrayF) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 6: resampleLongAndLongBuffer(result, (AbstractLongArrayList) x, (AbstractLongBuffer) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 7: resampleLongAndDouble(result, (AbstractLongArrayList) x, (AbstractDoubleArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 8: resampleLongAndFloat(result, (AbstractLongArrayList) x, (AbstractFloatList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 9: resampleLongAndInt(result, (AbstractLongArrayList) x, (AbstractIntArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 10: resampleLongAndLong(result, (AbstractLongArrayList) x, (AbstractLongArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 11: resampleLongAndShort(result, (AbstractLongArrayList) x, (BaseShortList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                // Kinds 12 to 17 take a short x list with the same y order as kinds 5 to 11,
                // except that short/short has no number of its own.
                case 12: resampleShortAndValueArray(result, (BaseShortList) x, (ValueArrayF) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 13: resampleShortAndLongBuffer(result, (BaseShortList) x, (AbstractLongBuffer) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 14: resampleShortAndDouble(result, (BaseShortList) x, (AbstractDoubleArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 15: resampleShortAndFloat(result, (BaseShortList) x, (AbstractFloatList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 16: resampleShortAndInt(result, (BaseShortList) x, (AbstractIntArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                case 17: resampleShortAndLong(result, (BaseShortList) x, (AbstractLongArrayList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
                // Any value outside 0..17 ends here. So a kind of 18 from the two-argument
                // constructor and any negative kind from the one-argument constructor both
                // resample as short x with short y.
                default: resampleShortAndShort(result, (BaseShortList) x, (BaseShortList) y, mode, range, isXAscending, isEvenlySpaced, containsNaN, width, minX, maxX); return;
            }
        } catch (Throwable thrown) {
            // Writing throw before the call tells the compiler that this path ends. sneakyThrow
            // never returns normally because it throws the same Throwable it receives, so the
            // caller sees the original exception type and stack trace rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Int x with double y. Passes y's data first and x's data second to the routines f0 to k0. The
     * helpers do not share one argument order, so any copy of this body must keep the order that
     * its own routines use.
     */
    private static void resampleIntAndDouble(Point2DSeries result, AbstractIntArrayList x, AbstractDoubleArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        // range.min and range.max must be boxed Integer values. A Long or Double bound throws
        // ClassCastException here, and a null bound throws NullPointerException on unboxing, both
        // before any native call is made.
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        // needsSamplingMode from the base class sees the caller's mode, including Auto, before any
        // substitution. When it returns false, the ordinal-0 routine runs without width, exactly
        // as case 0 below would.
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.f0(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        // Replaces Auto with a concrete mode from the three flags, checked in order. Example:
        // containsNaN false and isXAscending true gives MinMax; both false with isEvenlySpaced
        // true gives MinMaxWithUnevenSpacing; all three false gives None. The reassignment is
        // local, so the caller's mode value is untouched.
        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // Routes on the ordinal of the mode, after any substitution. Ordinal 0 gets no width,
        // ordinals 1 to 4 add width, and ordinal 7 adds minX and maxX before width. Ordinals 5 and
        // 6, and anything above 7, have no case.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.f0(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.g0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.k0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.i0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.j0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            // Ordinal 7 is the one route here that is given minX and maxX; routes 0 to 4 drop both
            // doubles.
            case 7: NativePointResamplerFactory.h0(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        // Reached for ordinals with no case; Auto cannot arrive here because it was replaced
        // above. The message formats the mode with %s. The checked Exception propagates to the
        // catch in resample, which rethrows it unwrapped.
        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Int x with float y. Follows the same flow as resampleIntAndDouble using the routines l0 to
     * q0, again passing y's data before x's.
     */
    private static void resampleIntAndFloat(Point2DSeries result, AbstractIntArrayList x, AbstractFloatList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        // The bounds are unboxed as int whatever the element types are; the long and short helpers
        // below do the same.
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.l0(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        // This substitution comes after needsSamplingMode, so whether sampling is needed is
        // decided while the mode is still Auto.
        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // Case labels follow the ordinals, not the routine names: ordinal 2 calls q0 while ordinal
        // 3 calls o0.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.l0(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.m0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.q0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.o0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.p0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.n0(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Int x with int y. Unlike the int/double and int/float helpers, this one passes x's data
     * first, to the routines x0 to C0.
     */
    private static void resampleIntAndInt(Point2DSeries result, AbstractIntArrayList x, AbstractIntArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            // The early exit uses x0, the same routine as case 0, so skipping the mode logic and
            // resolving to ordinal 0 produce the same call.
            NativePointResamplerFactory.x0(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // Ordinals 1 to 4 pass width after the two bounds. This method does not check width
        // itself, so a zero or negative width is forwarded as given.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.x0(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.y0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.C0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.A0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.B0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            // Ordinal 7 calls z0 with eight arguments, with the two doubles placed between max and
            // width.
            case 7: NativePointResamplerFactory.z0(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Int x with long y. Passes x's data first, to the routines r0 to w0.
     */
    private static void resampleIntAndLong(Point2DSeries result, AbstractIntArrayList x, AbstractLongArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.r0(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            // With containsNaN true the result is MinMax whatever the other two flags hold. For
            // instance, descending, evenly spaced data that contains NaN still resolves to MinMax.
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // Routine names map to ordinals in the same pattern as in the other helpers. Ordinals 0
        // and 1 take the first two names, ordinals 2, 3 and 4 take the sixth, fourth and fifth,
        // and ordinal 7 takes the third.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.r0(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.s0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.w0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.u0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.v0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.t0(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Int x with short y, kind 4, the last of the int-x group. Passes x's data first, to the
     * routines D0 to I0.
     */
    private static void resampleIntAndShort(Point2DSeries result, AbstractIntArrayList x, BaseShortList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.D0(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.D0(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.E0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.I0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.G0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.H0(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.F0(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with ValueArrayF y, kind 5. Passes y's data then x's to Z and a0 to e0. The bounds
     * are still cast to Integer even though x holds longs, so the range must carry Integer bounds
     * here too.
     */
    private static void resampleLongAndValueArray(Point2DSeries result, AbstractLongArrayList x, ValueArrayF y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        // The no-sampling shortcut goes straight to Z, with y's data first as in the switch below.
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.Z(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.Z(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.a0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.e0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.c0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.d0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            // b0 receives minX and maxX as doubles while min and max stay ints.
            case 7: NativePointResamplerFactory.b0(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with AbstractLongBuffer y, kind 6. Passes x's data first, to the routines H to M.
     */
    private static void resampleLongAndLongBuffer(Point2DSeries result, AbstractLongArrayList x, AbstractLongBuffer y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.H(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.H(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.I(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.M(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.K(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.L(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.J(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        // Unhandled ordinals produce the same message format in every helper, so the message alone
        // does not reveal which data kind failed.
        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with double y, kind 7. Passes y's data first, to the routines v to A.
     */
    private static void resampleLongAndDouble(Point2DSeries result, AbstractLongArrayList x, AbstractDoubleArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.v(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.v(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.w(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.A(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.y(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.z(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.x(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with float y, kind 8. Passes y's data first, to the routines B to G.
     */
    private static void resampleLongAndFloat(Point2DSeries result, AbstractLongArrayList x, AbstractFloatList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.B(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.B(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.C(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.G(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.E(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.F(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.D(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with int y, kind 9. Passes y's data first, to the routines N to S.
     */
    private static void resampleLongAndInt(Point2DSeries result, AbstractLongArrayList x, AbstractIntArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.N(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.N(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.O(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.S(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.Q(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.R(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.P(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with long y, kind 10. Calls routines named H through M, the same names
     * resampleLongAndLongBuffer uses, with x's data first.
     */
    private static void resampleLongAndLong(Point2DSeries result, AbstractLongArrayList x, AbstractLongArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.H(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.H(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.I(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.M(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.K(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.L(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.J(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Long x with short y, kind 11. Passes x's data first, to the routines T to Y.
     */
    private static void resampleLongAndShort(Point2DSeries result, AbstractLongArrayList x, BaseShortList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.T(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.T(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.U(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.Y(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.W(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.X(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.V(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with ValueArrayF y, kind 12. Passes y's data first, to the routines t1 to y1.
     */
    private static void resampleShortAndValueArray(Point2DSeries result, BaseShortList x, ValueArrayF y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            // y's data goes ahead of x's in each short-x helper except short/short.
            NativePointResamplerFactory.t1(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.t1(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.u1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.y1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.w1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.x1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.v1(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with AbstractLongBuffer y, kind 13. Passes y's data first, to the routines b1 to g1.
     */
    private static void resampleShortAndLongBuffer(Point2DSeries result, BaseShortList x, AbstractLongBuffer y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.b1(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // Mode routing matches the other helpers, with ordinal 7 calling d1.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.b1(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.c1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.g1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.e1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.f1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.d1(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with double y, kind 14. Passes y's data first, to the routines P0 to U0.
     */
    private static void resampleShortAndDouble(Point2DSeries result, BaseShortList x, AbstractDoubleArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.P0(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.P0(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.Q0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.U0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.S0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.T0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.R0(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with float y, kind 15. Passes y's data first, to the routines V0 to a1.
     */
    private static void resampleShortAndFloat(Point2DSeries result, BaseShortList x, AbstractFloatList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.V0(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.V0(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.W0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.a1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.Y0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.Z0(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.X0(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with int y, kind 16. Passes y's data first, to the routines h1 to m1.
     */
    private static void resampleShortAndInt(Point2DSeries result, BaseShortList x, AbstractIntArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            NativePointResamplerFactory.h1(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.h1(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.i1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.m1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.k1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.l1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.j1(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with long y, kind 17. Uses routines named b1 through g1 with y's data first, the
     * same names and argument order as resampleShortAndLongBuffer.
     */
    private static void resampleShortAndLong(Point2DSeries result, BaseShortList x, AbstractLongArrayList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            // The early exit calls b1, as kind 13 does.
            NativePointResamplerFactory.b1(result, y.getData(), x.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.b1(result, y.getData(), x.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.c1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.g1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.e1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.f1(result, y.getData(), x.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.d1(result, y.getData(), x.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    /**
     * Short x with short y, reached through the default case for any kind outside 0..17. Passes
     * x's data first, to the routines n1 to s1.
     */
    private static void resampleShortAndShort(Point2DSeries result, BaseShortList x, BaseShortList y, SamplingMode mode, TypedRange range, boolean isXAscending, boolean isEvenlySpaced, boolean containsNaN, int width, double minX, double maxX) throws Exception {
        int min = (Integer) range.min;
        int max = (Integer) range.max;
        if (!needsSamplingMode(mode, range, width)) {
            // Both lists have the same type here, and x's data goes first as in the int/int and
            // long/long helpers.
            NativePointResamplerFactory.n1(result, x.getData(), y.getData(), min, max, isXAscending);
            return;
        }

        if (mode == SamplingMode.Auto) {
            mode = (containsNaN || isXAscending) ? SamplingMode.MinMax : (isEvenlySpaced ? SamplingMode.MinMaxWithUnevenSpacing : SamplingMode.None);
        }

        // The same six routes as elsewhere; any other ordinal falls through to the exception
        // below.
        switch (mode.ordinal()) {
            case 0: NativePointResamplerFactory.n1(result, x.getData(), y.getData(), min, max, isXAscending); return;
            case 1: NativePointResamplerFactory.o1(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 2: NativePointResamplerFactory.s1(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 3: NativePointResamplerFactory.q1(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 4: NativePointResamplerFactory.r1(result, x.getData(), y.getData(), min, max, width, isXAscending); return;
            case 7: NativePointResamplerFactory.p1(result, x.getData(), y.getData(), min, max, minX, maxX, width, isXAscending); return;
        }

        // As in the other helpers, this checked Exception is rethrown by resample without
        // wrapping.
        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and because of erasure the cast is
        // not checked at run time. The original Throwable, checked or not, therefore leaves
        // unchanged, and the method never returns normally.
        throw (T) thrown;
    }

}
