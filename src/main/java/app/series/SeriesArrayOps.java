/*
 * Bundles chart-data helpers whose behaviour is picked by one final int, mode, fixed at
 * construction; every instance method switches on it and shares no other state. With mode 15 the
 * primitive-array routines (sorted and unsorted searches, gathers into double arrays, min/max
 * scans, step detection, ascending checks) run their own loops, while any other mode hands the
 * same arguments to SciListUtil. Mode 6 versus any other mode picks horizontal or vertical line
 * segments, modes 11 and 13 pick the axis predicate, modes 17 to 20 pick a canvas draw call, and
 * mode 0 silences the two load callbacks. The static helpers for index checks, saved-state
 * controllers and line paths ignore mode.
 */
package app.series;

import android.graphics.Path;
import android.util.Log;

import androidx.activity.o_2;

import java.util.function.Predicate;

import com.scichart.core.model.FloatValues;
import com.scichart.data.model.SciListUtil;

import app.layout.LoadCallback;

import app.chart.list.ArrayTypeRegistry;
import app.chart.list.BaseRange;
import app.chart.list.Range;

import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import numeric.NumericKind;
import numeric.NumericKinds;

import app.render.Canvas2;
import app.render.Indexed;
import app.render.Shader2;
import app.render.Stroke;

import app.text.StringUtils;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisCore;
import app.chart2.UpdatePolicy;

import renderables.RenderableHolder;

import java.util.Objects;

/**
 * The raw Predicate means test receives a plain Object and casts it according to mode, so a caller
 * passing the wrong kind of object gets a ClassCastException at run time rather than a compile
 * error. LoadCallback is served by onCompressedAsset and onResult.
 */
public final class SeriesArrayOps implements LoadCallback, Predicate {
    /**
     * The only state of an instance, never changed after construction, so a given instance behaves
     * the same way on every call. The shown switches test the values 0, 6, 11, 13, 15 and 17 to
     * 20; any other value takes each method's default branch.
     */
    public final int mode;

    /**
     * Mode 6 makes fillLineSegments emit horizontal segments; every other instance method takes
     * its default branch, for example delegating array work to SciListUtil, logging load results
     * and filling a triangle strip.
     */
    public SeriesArrayOps() {
        this.mode = 6;
    }

    /**
     * Any int is accepted; values with no matching case fall through to each method's default
     * branch, so no range check is made here.
     */
    public SeriesArrayOps(int mode) {
        this.mode = mode;
    }

    // The second argument is not used.
    public SeriesArrayOps(int mode, int ignored) {
        this.mode = mode;
    }

    /**
     * Accepts 0 through size - 1, the indexes of existing elements. With size 3, index 2 passes
     * and index 3 throws; with size 0 every index throws, because no element exists.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Accepts 0 through size inclusive, the positions before, between or after elements, such as
     * an insertion point. With size 3, index 3 passes here although checkElementIndex would reject
     * it; index 4 or -1 throws. The message carries both numbers so the failing bound can be read
     * from it.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Builds a new controller for the given owner on each call; a caller that needs one controller
     * per owner must keep the returned instance.
     */
    public static SavedStateRegistryController wrapOwner(SavedStateRegistryOwner owner) {
        // Checks the owner before the handle is built, so a null owner fails here rather than
        // inside SavedStateRegistryController.
        StringUtils.requireNonNull(owner, "owner");
        return SavedStateRegistryController.create(owner);
    }

    /**
     * Each call allocates a new Path holding one open segment from (x1, y1) to (x2, y2), so the
     * caller may add to or change the result without affecting other calls.
     */
    public static Path makeLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * Dispatches on mode: 11 and 13 treat the argument as an AxisBase, any other mode treats it as
     * a RenderableHolder. The cast throws ClassCastException if the object is of another type.
     */
    @Override
    public boolean test(Object o) {
        // Modes 11 and 13 share isNeverShown, which switches on mode again: mode 11 reads the axis
        // visibility flag, while mode 13 reaches its default branch and checks the range together
        // with the update policy.
        switch (this.mode) {
            case 11: return isNeverShown((AxisBase) o);
            case 13: return isNeverShown((AxisBase) o);
            // The object is cast first to RenderableHolder and then to a_2, so it must be of both
            // types; the answer is whatever s() returns on it.
            default: return ((com.scichart.charting.visuals.renderableSeries.a_2) (RenderableHolder) o).s();
        }
    }

    /**
     * Mode 0 makes this callback a no-op; every other mode writes one debug line under the
     * ProfileInstaller tag.
     */
    @Override
    public void onCompressedAsset() {
        switch (this.mode) {
            case 0: break;
            default: Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"); break;
        }
    }

    /**
     * Turns a numeric result code into a log entry under the ProfileInstaller tag, unless mode is
     * 0, in which case both code and data are ignored.
     */
    @Override
    public void onResult(int code, Object data) {
        String message;
        switch (this.mode) {
            case 0: break;
            default: {
                // Codes 1 to 8, 10 and 11 have names; 9 and any other value fall to the default
                // and log an empty message, since message is assigned on every path before use.
                switch (code) {
                    case 1: {
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    }
                    case 2: {
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    }
                    case 3: {
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    }
                    case 4: {
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    }
                    case 5: {
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    }
                    case 6: {
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    }
                    case 7: {
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    }
                    case 8: {
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    }
                    case 10: {
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    }
                    case 11: {
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    }
                    default: {
                        message = "";
                    }
                }
                // Codes 6, 7 and 8 are logged at error level with data passed as the throwable, so
                // for these codes data must be null or a Throwable, or the cast throws
                // ClassCastException. For every other code data is never read.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    return;
                }
                // Success and skip codes, as well as unknown ones, end up at debug level.
                Log.d("ProfileInstaller", message);
                return;
            }
        }
    }

    /**
     * Turns each source value into one line segment of four floats, x1, y1, x2, y2, written in
     * order into out, which is resized to four times the source size first. For source [2, 5] and
     * extent 100, mode 6 writes 0, 2, 100, 2, 0, 5, 100, 5; any other mode writes 2, 0, 2, 100, 5,
     * 0, 5, 100. An empty source leaves out with size 0.
     */
    public void fillLineSegments(FloatValues out, FloatValues source, int extent) {
        int index = 0;
        switch (this.mode) {
            case 6: {
                // Each value becomes a horizontal segment (0, value) - (extent, value).
                int size = source.size();
                // The items array is taken only after setSize, so the writes up to index size * 4
                // - 1 go into the resized storage.
                out.setSize(size * 4);
                float[] outItems = out.getItemsArray();
                float[] sourceItems = source.getItemsArray();
                int position = 0;
                // position advances by 4 per value, so value i lands in out entries 4i to 4i + 3.
                for (; index < size; index++) {
                    float value = sourceItems[index];
                    outItems[position] = 0.0F;
                    outItems[position + 1] = value;
                    // The int extent is widened to float here, so extents above 2^24 in magnitude
                    // can be rounded.
                    outItems[position + 2] = extent;
                    outItems[position + 3] = value;
                    position += 4;
                }
                return;
            }
            default: {
                // Each value becomes a vertical segment (value, 0) - (value, extent).
                int size = source.size();
                // Same layout as the mode 6 branch, with the value moved to the x slots and the y
                // slots running from 0 to extent.
                out.setSize(size * 4);
                float[] outItems = out.getItemsArray();
                float[] sourceItems = source.getItemsArray();
                int position = 0;
                for (; index < size; index++) {
                    float value = sourceItems[index];
                    outItems[position] = value;
                    outItems[position + 1] = 0.0F;
                    outItems[position + 2] = value;
                    outItems[position + 3] = extent;
                    position += 4;
                }
                return;
            }
        }
    }

    // Returns the step between consecutive values, negated when the steps differ by more than the tolerance.
    public double computeStepVariance(long[] arr, int offset, int count, double tolerance) {
        // Only mode 15 computes the result here; any other mode returns what the SciListUtil
        // routine gives for the same arguments. Values are read from arr[offset] through
        // arr[offset + count - 1].
        switch (this.mode) {
            case 15: {
                double result;
                // Zero or one value has no step, so 1.0 is returned as a default.
                if (count <= 1) {
                    result = 1.0;
                } else {
                    // With exactly two values the single step is their absolute difference,
                    // computed in long arithmetic before the widening to double; for [7, 3] that
                    // gives 4.0.
                    if (count != 2) {
                        // For three or more values, step holds the previous difference and each
                        // new difference is compared against it, so the tolerance limits how much
                        // one step may change from the next, not how far the steps may drift
                        // overall: steps 10, 11, 12, 13 with tolerance 1 all pass.
                        int end = count + offset;
                        // Elements are widened to double before subtracting, so for longs above
                        // 2^53 in magnitude the differences carry rounding, unlike the two-element
                        // case, which subtracts in long.
                        double first = arr[offset];
                        int index = offset + 2;
                        double previous = arr[offset + 1];
                        double step = previous - first;
                        // index runs up to end = offset + count; each pass moves previous and step
                        // forward by one element.
                        while (index != end) {
                            double current = arr[index];
                            double nextStep = current - previous;
                            // On the first pair of neighbouring steps that differ by more than
                            // tolerance, the earlier step is returned negated. For [0, 10, 20, 35]
                            // and tolerance 1 the steps are 10, 10, 15; 10 versus 15 differs by 5,
                            // so the result is -10.0. A zero earlier step gives -0.0, which
                            // compares equal to 0.0.
                            if (Math.abs(step - nextStep) > tolerance) {
                                return -Math.abs(step);
                            }
                            index++;
                            step = nextStep;
                            previous = current;
                        }
                        // Every neighbouring pair stayed within tolerance, so the last step is
                        // returned as a positive number; for [0, 10, 21, 33] with tolerance 1 the
                        // steps 10, 11, 12 each change by 1, which is not more than 1, and 12.0
                        // comes back.
                        return Math.abs(step);
                    }
                    result = Math.abs(arr[offset] - arr[offset + 1]);
                }
                return result;
            }
            default: {
                return SciListUtil.o(arr, offset, count, tolerance);
            }
        }
    }

    /**
     * Looks up target among the first count bytes of arr; only mode 15 runs this code. For
     * unsorted data (ascending false) searchMode 1 finds the first equal element, 2 the nearest
     * element, and any other searchMode throws. For data sorted in non-decreasing order an exact
     * match is returned directly, otherwise searchMode 1 gives -1, 2 the nearer neighbour, 3 the
     * index just below the target and any other searchMode the index just above, with boundary
     * cases handled before the binary search.
     */
    public int searchByte(byte[] arr, int count, boolean ascending, byte target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(arr, "array");
                StringUtils.checkNotNull(target, "value");
                // index starts at 0 and result at -1; several edge cases below return these
                // starting values unchanged.
                int index = 0;
                int result = -1;
                if (!ascending) {
                    // Linear scan for the first element equal to target; with duplicates the
                    // lowest index wins, and an empty or match-free range gives -1.
                    if (searchMode == 1) {
                        for (; index < count; index++) {
                            if (arr[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    // Only exact and nearest lookups are supported without ordering; any other
                    // searchMode is rejected with UnsupportedOperationException before the array
                    // is scanned.
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    // Nearest by absolute difference, computed in int so byte subtraction cannot
                    // wrap; the strict < keeps the earliest of equally near elements. For [5, 9,
                    // 1] and target 7 both 5 and 9 are 2 away and index 0 is returned. A count of
                    // 0 leaves -1.
                    int closestDistance = Integer.MAX_VALUE;
                    for (; index < count; index++) {
                        int distance = Math.abs(arr[index] - target);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            result = index;
                        }
                    }
                    return result;
                }
                // Sorted path. count 0 gives -1 in every searchMode.
                if (count != 0) {
                    // A target below arr[0] skips the search: searchMode 1 returns -1, and every
                    // other searchMode returns 0, the first element, as the nearest or boundary
                    // index.
                    if (Byte.compare(target, arr[0]) >= 0) {
                        // A target equal to arr[0] returns 0 at once; with duplicates at the start
                        // that is the first of them.
                        if (Byte.compare(target, arr[0]) != 0) {
                            index = count - 1;
                            // From here index is the last position; a target equal to the last
                            // element returns it without searching.
                            if (Byte.compare(target, arr[index]) != 0) {
                                // A target above the last element returns count - 1 for every
                                // searchMode except 1, which returns -1 in the else branch below.
                                if (Byte.compare(target, arr[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        // The shift binds after the addition, so this is (low +
                                        // high) >>> 1; the unsigned shift keeps mid non-negative
                                        // even if the sum passed Integer.MAX_VALUE.
                                        int mid = low + high >>> 1;
                                        int compare = Byte.compare(arr[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            // compare is 0, an exact match; with duplicates any
                                            // one of the equal indexes may be returned, not
                                            // necessarily the first.
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    // The loop ended without a match, leaving low one past high,
                                    // so arr[high] < target < arr[low] with both indexes inside
                                    // the array because of the boundary checks above.
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        // Both neighbours are clamped into 0 to count - 1 and the
                                        // closer one is chosen; on a tie the upper neighbour wins
                                        // because the test uses >=. For [10, 20, 30, 40] and
                                        // target 25 the neighbours are 1 and 2, both 5 away, and 2
                                        // is returned; for target 24 the distances are 4 and 6 and
                                        // 1 is returned.
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        byte upperValue = arr[upper];
                                        if (target - arr[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        // Because low is high + 1 here, mid equals high:
                                        // searchMode 3 returns the last index whose value is below
                                        // target and any other searchMode returns the first index
                                        // above it. For [10, 20, 30, 40] and target 25 that is 1
                                        // for searchMode 3 and 2 otherwise.
                                        int mid = low + high >>> 1;
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                // Every path that does not return early ends here, with index holding -1, a
                // boundary index or the searched result.
                return index;
            }
            default: {
                // o_2.searchModeOrdinal converts the int search mode into the form SciListUtil expects.
                return SciListUtil.I(arr, count, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * Same contract as searchByte for doubles, with start in the role of the count: only
     * indices[0] to indices[start - 1] are examined.
     */
    public int searchDouble(double[] indices, int start, boolean ascending, double target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(indices, "array");
                StringUtils.checkNotNull(target, "value");
                int index = 0;
                int result = -1;
                if (!ascending) {
                    if (searchMode == 1) {
                        for (; index < start; index++) {
                            if (indices[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    // Starts from Double.MAX_VALUE, so a NaN element, whose distance is NaN and
                    // never compares below anything, is never picked; if every distance is NaN or
                    // infinite, -1 comes back.
                    double closestDistance = Double.MAX_VALUE;
                    for (; index < start; index++) {
                        double distance = Math.abs(indices[index] - target);
                        if (distance < closestDistance) {
                            result = index;
                            closestDistance = distance;
                        }
                    }
                    return result;
                }
                if (start != 0) {
                    // Double.compare orders -0.0 below 0.0 and NaN above every other value, so the
                    // sorted checks and the binary search follow that order rather than the ==
                    // operator; a target of 0.0 does not match a stored -0.0 here, while the
                    // unsorted exact scan would.
                    if (Double.compare(target, indices[0]) >= 0) {
                        if (Double.compare(target, indices[0]) != 0) {
                            index = start - 1;
                            if (Double.compare(target, indices[index]) != 0) {
                                if (Double.compare(target, indices[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        int mid = low + high >>> 1;
                                        int compare = Double.compare(indices[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        double upperValue = indices[upper];
                                        // For doubles the tie rule compares the two differences in
                                        // floating point; with [1.0, 2.0] and target 1.5 both
                                        // differences are 0.5 and index 1 is returned.
                                        if (target - indices[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        int mid = low + high >>> 1;
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                return index;
            }
            default: {
                return SciListUtil.L(indices, start, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * Float version of the same lookup, reading the first start entries of indices; apart from the
     * element type every branch matches searchDouble, including Float.compare ordering of -0.0 and
     * NaN.
     */
    public int searchFloat(float[] indices, int start, boolean ascending, float target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(indices, "array");
                StringUtils.checkNotNull(target, "value");
                int index = 0;
                int result = -1;
                if (!ascending) {
                    if (searchMode == 1) {
                        for (; index < start; index++) {
                            if (indices[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    // A float distance can reach infinity for values of opposite extreme sign;
                    // such an element is never chosen since infinity is not below Float.MAX_VALUE.
                    float closestDistance = Float.MAX_VALUE;
                    for (; index < start; index++) {
                        float distance = Math.abs(indices[index] - target);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            result = index;
                        }
                    }
                    return result;
                }
                if (start != 0) {
                    if (Float.compare(target, indices[0]) >= 0) {
                        if (Float.compare(target, indices[0]) != 0) {
                            index = start - 1;
                            if (Float.compare(target, indices[index]) != 0) {
                                if (Float.compare(target, indices[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        int mid = low + high >>> 1;
                                        // The element is compared with the target, not the other
                                        // way round, so compare < 0 means the element is too small
                                        // and the search moves right.
                                        int compare = Float.compare(indices[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        float upperValue = indices[upper];
                                        if (target - indices[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        int mid = low + high >>> 1;
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                return index;
            }
            default: {
                return SciListUtil.e(indices, start, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * int version; count limits the scan to arr[0] through arr[count - 1], and the searchMode
     * rules are those of searchByte.
     */
    public int searchInt(int[] arr, int count, boolean ascending, int target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(arr, "array");
                StringUtils.checkNotNull(target, "value");
                int index = 0;
                int result = -1;
                if (!ascending) {
                    if (searchMode == 1) {
                        for (; index < count; index++) {
                            if (arr[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    int closestDistance = Integer.MAX_VALUE;
                    for (; index < count; index++) {
                        int distance = Math.abs(arr[index] - target);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            result = index;
                        }
                    }
                    return result;
                }
                // count must not exceed arr.length; the boundary reads at arr[0] and arr[count -
                // 1] happen before any search, so a count of 1 is answered by those checks alone
                // without entering the binary search.
                if (count != 0) {
                    if (Integer.compare(target, arr[0]) >= 0) {
                        if (Integer.compare(target, arr[0]) != 0) {
                            index = count - 1;
                            if (Integer.compare(target, arr[index]) != 0) {
                                if (Integer.compare(target, arr[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        int mid = low + high >>> 1;
                                        int compare = Integer.compare(arr[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        int upperValue = arr[upper];
                                        // The same >= tie rule as the other types: with [1, 3] and
                                        // target 2, index 1 is returned.
                                        if (target - arr[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        int mid = low + high >>> 1;
                                        // With [1, 3, 5] and target 4 the loop ends at low 2 and
                                        // high 1, so searchMode 3 gives 1 and searchMode 4 gives
                                        // 2.
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                return index;
            }
            default: {
                return SciListUtil.t(arr, count, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * long version of the same lookup, reading the first start entries of indices.
     */
    public int searchLong(long[] indices, int start, boolean ascending, long target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(indices, "array");
                StringUtils.checkNotNull(target, "value");
                int index = 0;
                int result = -1;
                if (!ascending) {
                    if (searchMode == 1) {
                        for (; index < start; index++) {
                            if (indices[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    long closestDistance = Long.MAX_VALUE;
                    for (; index < start; index++) {
                        long distance = Math.abs(indices[index] - target);
                        if (distance < closestDistance) {
                            result = index;
                            closestDistance = distance;
                        }
                    }
                    return result;
                }
                if (start != 0) {
                    // Long.compare keeps the order signed, so negative values sort before positive
                    // ones as the binary search expects.
                    if (Long.compare(target, indices[0]) >= 0) {
                        if (Long.compare(target, indices[0]) != 0) {
                            index = start - 1;
                            if (Long.compare(target, indices[index]) != 0) {
                                if (Long.compare(target, indices[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        int mid = low + high >>> 1;
                                        int compare = Long.compare(indices[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        long upperValue = indices[upper];
                                        // Both differences are non-negative here, since the lower
                                        // neighbour is below target and the upper neighbour above
                                        // it.
                                        if (target - indices[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        int mid = low + high >>> 1;
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                return index;
            }
            default: {
                return SciListUtil.m(indices, start, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * short version; comparisons use Short.compare and distances are taken in int, matching the
     * byte variant.
     */
    public int searchShort(short[] arr, int count, boolean ascending, short target, int searchMode) {
        switch (this.mode) {
            case 15: {
                StringUtils.checkNotNull(arr, "array");
                StringUtils.checkNotNull(target, "value");
                int index = 0;
                int result = -1;
                if (!ascending) {
                    if (searchMode == 1) {
                        for (; index < count; index++) {
                            if (arr[index] == target) {
                                return index;
                            }
                        }
                        return result;
                    }
                    if (searchMode != 2) {
                        throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
                    }
                    int closestDistance = Integer.MAX_VALUE;
                    for (; index < count; index++) {
                        // Subtracting two shorts yields an int, so the distance cannot wrap; for
                        // [-30000, 30000] and target 0 both distances are 30000 and index 0 is
                        // kept.
                        int distance = Math.abs(arr[index] - target);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            result = index;
                        }
                    }
                    return result;
                }
                if (count != 0) {
                    if (Short.compare(target, arr[0]) >= 0) {
                        if (Short.compare(target, arr[0]) != 0) {
                            index = count - 1;
                            if (Short.compare(target, arr[index]) != 0) {
                                if (Short.compare(target, arr[index]) <= 0) {
                                    int high = index;
                                    int low = 0;
                                    while (low <= high) {
                                        int mid = low + high >>> 1;
                                        int compare = Short.compare(arr[mid], target);
                                        if (compare < 0) {
                                            low = mid + 1;
                                            continue;
                                        }
                                        if (compare <= 0) {
                                            return mid;
                                        }
                                        high = mid - 1;
                                    }
                                    if (searchMode == 1) {
                                        index = -1;
                                    } else if (searchMode == 2) {
                                        if (low <= high) {
                                            int swap = high;
                                            high = low;
                                            low = swap;
                                        }
                                        int upper = StringUtils.clamp(low, 0, index);
                                        index = StringUtils.clamp(high, 0, index);
                                        short upperValue = arr[upper];
                                        // The subtraction is done in int, so the tie test covers
                                        // the whole short range without wrapping.
                                        if (target - arr[index] >= upperValue - target) {
                                            index = upper;
                                        }
                                    } else {
                                        int mid = low + high >>> 1;
                                        index = searchMode != 3 ? mid + 1 : mid;
                                    }
                                } else if (searchMode == 1) {
                                    index = -1;
                                }
                            }
                        }
                    } else if (searchMode == 1) {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
                return index;
            }
            default: {
                return SciListUtil.A(arr, count, ascending, target, o_2.searchModeOrdinal(searchMode));
            }
        }
    }

    /**
     * Copies count values from source into out[0] to out[count - 1], widening each to double,
     * where positions[i] says which source element goes to slot i. startIndex -1 means positions
     * are used as direct source indexes; any other startIndex maps each position through
     * ArrayTypeRegistry.wrapIndex together with the source length. Only mode 15 runs this loop;
     * other modes forward the same arguments to SciListUtil.
     */
    public void gatherByte(byte[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                // With -1, positions [2, 0] and source [7, 8, 9], out receives 9 and then 7.
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    // The full array length is passed, not count, so the mapping works over the
                    // whole source array.
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.H(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * Same gather for doubles; the values are copied as they are, without widening.
     */
    public void gatherDouble(double[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.D(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * Float gather; widening float to double is exact, so out holds the same numbers.
     */
    public void gatherFloat(float[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.d(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * int gather; every int fits exactly in a double.
     */
    public void gatherInt(int[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.s(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * long gather; magnitudes above 2^53 are rounded when widened to double, so two distinct longs
     * can become the same double in out.
     */
    public void gatherLong(long[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.l(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * short gather, widened to double; each positions entry must be valid for whichever indexing
     * startIndex selects, or the array access throws.
     */
    public void gatherShort(short[] source, int startIndex, double[] out, int[] positions, int count) {
        switch (this.mode) {
            case 15: {
                int index = 0;
                if (startIndex == -1) {
                    for (; index < count; index++) {
                        out[index] = source[positions[index]];
                    }
                } else {
                    int length = source.length;
                    for (; index < count; index++) {
                        out[index] = source[ArrayTypeRegistry.wrapIndex(positions[index], length, startIndex)];
                    }
                }
                return;
            }
            default: {
                SciListUtil.z(source, startIndex, out, positions, count);
                return;
            }
        }
    }

    /**
     * Mode 11 returns the axis visibility flag directly. Any other mode inspects the current range
     * and the update policy instead.
     */
    public boolean isNeverShown(AxisBase axis) {
        switch (this.mode) {
            case 11: {
                // The argument must be an Axis in this mode, or the cast throws
                // ClassCastException.
                return ((Axis) axis).visibility.value;
            }
            default: {
                // Here the argument must be an AxisCore.
                AxisCore surface = (AxisCore) axis;
                boolean isValid = surface.isRangeValid(surface.currentRange);
                if (!isValid) {
                    Objects.toString(surface.currentRange);
                }
                // Both conditions are needed for true: an invalid range with any other policy, or
                // a valid range with UpdatePolicy.Never, gives false.
                return !isValid && surface.getAnimation() == UpdatePolicy.Never;
            }
        }
    }

    /**
     * Mode 15 checks that values[offset] to values[offset + len - 1] never decrease; equal
     * neighbours are allowed, so [1, 1, 2] passes and [1, 3, 2] fails at its third element. Other
     * modes return the SciListUtil answer.
     */
    public boolean isAscendingLong(long[] values, int offset, int len) {
        switch (this.mode) {
            case 15: {
                int end = len + offset;
                int index = offset + 1;
                // values[offset] is read before the loop even when len is 0 or 1, so offset must
                // be a valid index; such a short range then returns true without comparing
                // anything.
                long previous = values[offset];
                while (index < end) {
                    long current = values[index];
                    if (current < previous) {
                        return false;
                    }
                    index++;
                    previous = current;
                }
                return true;
            }
            default: {
                return SciListUtil.n(values, offset, len);
            }
        }
    }

    /**
     * Mode 15 scans values[0] through values[len - 1] for the largest entry; the scan always
     * starts at index 0 and len must not exceed the array length.
     */
    public long maxLong(long[] values, int len) {
        switch (this.mode) {
            case 15: {
                // The start value is the Long minimum reported by NumericKinds, so with len 0 that
                // minimum is returned and no element is read.
                long max = (Long) NumericKinds.forType(Long.class).getMinValue();
                int index = 0;
                // Sixteen elements per iteration, then the remainder.
                if (len > 16) {
                    // blockEnd is len rounded down to a multiple of 16: for len 37 it is 32, so
                    // two blocks run and the tail loop handles indexes 32 to 36. At len exactly 16
                    // the condition is false and the tail loop does all the work.
                    int blockEnd = len - len % 16;
                    for (; index != blockEnd; index += 16) {
                        long value0 = values[index];
                        if (value0 > max) {
                            max = value0;
                        }
                        long value1 = values[index + 1];
                        if (value1 > max) {
                            max = value1;
                        }
                        long value2 = values[index + 2];
                        if (value2 > max) {
                            max = value2;
                        }
                        long value3 = values[index + 3];
                        if (value3 > max) {
                            max = value3;
                        }
                        long value4 = values[index + 4];
                        if (value4 > max) {
                            max = value4;
                        }
                        long value5 = values[index + 5];
                        if (value5 > max) {
                            max = value5;
                        }
                        long value6 = values[index + 6];
                        if (value6 > max) {
                            max = value6;
                        }
                        long value7 = values[index + 7];
                        if (value7 > max) {
                            max = value7;
                        }
                        long value8 = values[index + 8];
                        if (value8 > max) {
                            max = value8;
                        }
                        long value9 = values[index + 9];
                        if (value9 > max) {
                            max = value9;
                        }
                        long value10 = values[index + 10];
                        if (value10 > max) {
                            max = value10;
                        }
                        long value11 = values[index + 11];
                        if (value11 > max) {
                            max = value11;
                        }
                        long value12 = values[index + 12];
                        if (value12 > max) {
                            max = value12;
                        }
                        long value13 = values[index + 13];
                        if (value13 > max) {
                            max = value13;
                        }
                        long value14 = values[index + 14];
                        if (value14 > max) {
                            max = value14;
                        }
                        long value15 = values[index + 15];
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                // Finishes the remainder, or the whole array when the block loop was skipped;
                // index starts at 0 or blockEnd, both no greater than len, so the != test stops
                // exactly at len.
                for (; index != len; index++) {
                    long value = values[index];
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
            default: {
                return SciListUtil.h(values, len);
            }
        }
    }

    /**
     * Mirror of maxLong: starts from the Long maximum reported by NumericKinds and keeps the
     * smallest of the first len values; len 0 returns that maximum.
     */
    public long minLong(long[] values, int len) {
        switch (this.mode) {
            case 15: {
                long min = (Long) NumericKinds.forType(Long.class).getMaxValue();
                int index = 0;
                // Sixteen elements per iteration, then the remainder.
                if (len > 16) {
                    // For len 50, blockEnd is 48: three blocks of sixteen, then indexes 48 and 49
                    // in the tail loop.
                    int blockEnd = len - len % 16;
                    for (; index != blockEnd; index += 16) {
                        long value0 = values[index];
                        if (value0 < min) {
                            min = value0;
                        }
                        long value1 = values[index + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        long value2 = values[index + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        long value3 = values[index + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        long value4 = values[index + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        long value5 = values[index + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        long value6 = values[index + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        long value7 = values[index + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        long value8 = values[index + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        long value9 = values[index + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        long value10 = values[index + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        long value11 = values[index + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        long value12 = values[index + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        long value13 = values[index + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        long value14 = values[index + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        long value15 = values[index + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                    }
                }
                for (; index != len; index++) {
                    long value = values[index];
                    if (value < min) {
                        min = value;
                    }
                }
                return min;
            }
            default: {
                return SciListUtil.i(values, len);
            }
        }
    }

    /**
     * Mode 15 finds the smallest and largest byte in arr[start] to arr[end - 1] in one pass and
     * stores them in out, which must be a BaseRange. The starting min is the kind's maximum and
     * the starting max the kind's minimum, so an empty range (start equal to end) stores that
     * inverted pair. Other modes take the pair from SciListUtil instead.
     */
    public void minMaxByte(byte[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Byte.class);
                byte max = (Byte) kind.getMinValue();
                byte min = (Byte) kind.getMaxValue();
                // The loops test start != end, so start must not exceed end; the parameter start
                // itself is advanced as the cursor.
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    // blockEnd is offset by start: for start 5 and end 40 the length is 35,
                    // blockEnd is 37, the blocks cover 5 to 36 and the tail covers 37 to 39.
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        byte value0 = arr[start];
                        // Each value is tested against both bounds separately, not with else,
                        // because the first value must move both the minimum and the maximum off
                        // their starting extremes.
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        byte value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        byte value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        byte value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        byte value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        byte value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        byte value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        byte value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        byte value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        byte value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        byte value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        byte value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        byte value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        byte value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        byte value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        byte value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                // The tail loop also handles ranges of 16 or fewer values in full.
                for (; start != end; start++) {
                    byte value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Byte.valueOf(min), Byte.valueOf(max));
                return;
            }
            default: {
                // The returned array is read as [min, max], index 0 as min and index 1 as max; out
                // must again be a BaseRange.
                byte[] minMax = SciListUtil.G(arr, start, end);
                ((BaseRange) out).setMinMax(Byte.valueOf(minMax[0]), Byte.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * Double version of the one-pass min/max over arr[start] to arr[end - 1], stored in out as
     * Double objects.
     */
    public void minMaxDouble(double[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Double.class);
                double max = (Double) kind.getMinValue();
                double min = (Double) kind.getMaxValue();
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        double value0 = arr[start];
                        // NaN entries compare false against both bounds, so they never become min
                        // or max; a range of only NaN values leaves the starting pair in place.
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        double value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        double value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        double value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        double value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        double value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        double value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        double value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        double value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        double value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        double value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        double value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        double value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        double value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        double value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        double value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                for (; start != end; start++) {
                    double value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Double.valueOf(min), Double.valueOf(max));
                return;
            }
            default: {
                double[] minMax = SciListUtil.k(arr, start, end);
                ((BaseRange) out).setMinMax(Double.valueOf(minMax[0]), Double.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * Float version; the same NaN rule applies, since a NaN fails both < and > and is skipped.
     */
    public void minMaxFloat(float[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Float.class);
                float max = (Float) kind.getMinValue();
                float min = (Float) kind.getMaxValue();
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    // For start 0 and end 17, length 17 passes the > 16 test, blockEnd is 16, one
                    // block runs and index 16 is left to the tail loop.
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        float value0 = arr[start];
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        float value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        float value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        float value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        float value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        float value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        float value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        float value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        float value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        float value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        float value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        float value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        float value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        float value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        float value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        float value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                for (; start != end; start++) {
                    float value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Float.valueOf(min), Float.valueOf(max));
                return;
            }
            default: {
                float[] minMax = SciListUtil.c(arr, start, end);
                ((BaseRange) out).setMinMax(Float.valueOf(minMax[0]), Float.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * int version of the min/max pass; out receives boxed Integer values.
     */
    public void minMaxInt(int[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Integer.class);
                int max = (Integer) kind.getMinValue();
                int min = (Integer) kind.getMaxValue();
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    // For start 10 and end 26 the length is exactly 16, which is not above 16, so
                    // the block loop is skipped and the tail loop covers 10 to 25.
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        int value0 = arr[start];
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        int value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        int value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        int value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        int value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        int value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        int value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        int value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        int value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        int value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        int value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        int value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        int value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        int value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        int value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        int value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                for (; start != end; start++) {
                    int value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Integer.valueOf(min), Integer.valueOf(max));
                return;
            }
            default: {
                // The SciListUtil result is unpacked with index 0 as min and index 1 as max before
                // boxing.
                int[] minMax = SciListUtil.r(arr, start, end);
                ((BaseRange) out).setMinMax(Integer.valueOf(minMax[0]), Integer.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * long version; min and max are boxed as Long before being handed to the range.
     */
    public void minMaxLong(long[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Long.class);
                long max = (Long) kind.getMinValue();
                long min = (Long) kind.getMaxValue();
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    // For start 3 and end 68 the length is 65, blockEnd is 67, four blocks cover 3
                    // to 66 and the tail handles 67.
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        long value0 = arr[start];
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        long value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        long value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        long value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        long value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        long value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        long value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        long value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        long value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        long value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        long value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        long value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        long value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        long value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        long value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        long value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                for (; start != end; start++) {
                    long value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Long.valueOf(min), Long.valueOf(max));
                return;
            }
            default: {
                long[] minMax = SciListUtil.j(arr, start, end);
                ((BaseRange) out).setMinMax(Long.valueOf(minMax[0]), Long.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * short version; comparisons run on int-promoted values, so the full short range from -32768
     * to 32767 is ordered correctly.
     */
    public void minMaxShort(short[] arr, int start, int end, Range out) {
        switch (this.mode) {
            case 15: {
                NumericKind kind = NumericKinds.forType(Short.class);
                short max = (Short) kind.getMinValue();
                short min = (Short) kind.getMaxValue();
                int length = end - start;
                // Sixteen elements per iteration, then the remainder.
                if (length > 16) {
                    int blockEnd = start + length - length % 16;
                    for (; start != blockEnd; start += 16) {
                        short value0 = arr[start];
                        if (value0 < min) {
                            min = value0;
                        }
                        if (value0 > max) {
                            max = value0;
                        }
                        short value1 = arr[start + 1];
                        if (value1 < min) {
                            min = value1;
                        }
                        if (value1 > max) {
                            max = value1;
                        }
                        short value2 = arr[start + 2];
                        if (value2 < min) {
                            min = value2;
                        }
                        if (value2 > max) {
                            max = value2;
                        }
                        short value3 = arr[start + 3];
                        if (value3 < min) {
                            min = value3;
                        }
                        if (value3 > max) {
                            max = value3;
                        }
                        short value4 = arr[start + 4];
                        if (value4 < min) {
                            min = value4;
                        }
                        if (value4 > max) {
                            max = value4;
                        }
                        short value5 = arr[start + 5];
                        if (value5 < min) {
                            min = value5;
                        }
                        if (value5 > max) {
                            max = value5;
                        }
                        short value6 = arr[start + 6];
                        if (value6 < min) {
                            min = value6;
                        }
                        if (value6 > max) {
                            max = value6;
                        }
                        short value7 = arr[start + 7];
                        if (value7 < min) {
                            min = value7;
                        }
                        if (value7 > max) {
                            max = value7;
                        }
                        short value8 = arr[start + 8];
                        if (value8 < min) {
                            min = value8;
                        }
                        if (value8 > max) {
                            max = value8;
                        }
                        short value9 = arr[start + 9];
                        if (value9 < min) {
                            min = value9;
                        }
                        if (value9 > max) {
                            max = value9;
                        }
                        short value10 = arr[start + 10];
                        if (value10 < min) {
                            min = value10;
                        }
                        if (value10 > max) {
                            max = value10;
                        }
                        short value11 = arr[start + 11];
                        if (value11 < min) {
                            min = value11;
                        }
                        if (value11 > max) {
                            max = value11;
                        }
                        short value12 = arr[start + 12];
                        if (value12 < min) {
                            min = value12;
                        }
                        if (value12 > max) {
                            max = value12;
                        }
                        short value13 = arr[start + 13];
                        if (value13 < min) {
                            min = value13;
                        }
                        if (value13 > max) {
                            max = value13;
                        }
                        short value14 = arr[start + 14];
                        if (value14 < min) {
                            min = value14;
                        }
                        if (value14 > max) {
                            max = value14;
                        }
                        short value15 = arr[start + 15];
                        if (value15 < min) {
                            min = value15;
                        }
                        if (value15 > max) {
                            max = value15;
                        }
                    }
                }
                for (; start != end; start++) {
                    short value = arr[start];
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                ((BaseRange) out).setMinMax(Short.valueOf(min), Short.valueOf(max));
                return;
            }
            default: {
                short[] minMax = SciListUtil.y(arr, start, end);
                ((BaseRange) out).setMinMax(Short.valueOf(minMax[0]), Short.valueOf(minMax[1]));
                return;
            }
        }
    }

    /**
     * Picks one Canvas2 call by mode, passing points, offset and count through unchanged. Modes
     * 17, 19 and 20 draw with a Stroke, while mode 18 and every other mode fill with a Shader2, so
     * paint must be of the matching type or the cast throws ClassCastException.
     */
    public void renderSeries(Canvas2 canvas, Indexed paint, float[] points, int offset, int count) {
        switch (this.mode) {
            case 17: {
                canvas.drawRects(points, offset, count, (Stroke) paint);
                return;
            }
            case 18: {
                canvas.fillRects(points, offset, count, (Shader2) paint);
                return;
            }
            case 19: {
                canvas.drawLines(points, offset, count, (Stroke) paint);
                return;
            }
            case 20: {
                canvas.drawPolyline(points, offset, count, (Stroke) paint);
                return;
            }
            default: {
                // Any mode outside 17 to 20, including 0, 6 and 15, reaches this triangle strip
                // fill.
                canvas.fillTriangleStrip(points, offset, count, (Shader2) paint);
                return;
            }
        }
    }
}
