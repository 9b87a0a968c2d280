/*
 * Stateless static helpers grouped by use: null and emptiness tests, argument checks that throw
 * with the offending name, list helpers, chart number and date conversions with tick generation,
 * view geometry and hit testing, theme lookups, and text shaping for requests and logs. Few
 * methods depend on each other: hasInvalid builds on firstOrNull, hitTest and isWithinSurface
 * build on the coordinate helpers, and isValid on isValidDate and isRealNumber. The only shared
 * state is the public vietnamMode flag.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import com.scichart.core.model.DoubleValues;

import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import annotations.BaseAnnotation;
import app.math.Conversions;
import app.render.CachingRenderer;
import app.render.CanvasFactory;
import app.render.Size;
import app.trade.message.ControlChars;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.TradeFieldTag;
import visuals.HitTestFlags;

/**
 * Small static helpers shared by the whole app: empty and blank tests for text and collections,
 * null and type checks that name the offending value, number and date conversions used by the
 * charts, and the formatting of prices, dates and messages for requests and logs.
 */
public final class StringUtils {
    /**
     * Set at login when the login type is the Vietnam one (type 3). Some request type codes
     * differ in that mode.
     */
    public static boolean vietnamMode;

    /** Longest text that truncate keeps for a log line. */
    private static final int LOG_LIMIT = 1000;

    /**
     * Private constructor: the class has only static members and is never instantiated.
     */
    private StringUtils() {
    }

    // ---- empty and blank tests ----

    public static boolean isEmpty(CharSequence text) {
        // A length test only, so whitespace counts as content; isBlank treats "  " as empty.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** Same test as isEmpty; kept for the callers that read "null or empty" better. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection<?> items) {
        return isEmpty(items);
    }

    /** True for null, "" and text made only of whitespace, e.g. "  ". */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // Stops at the first non-whitespace character, so " a" returns false on the second
        // character.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- null and type checks ----

    /** Throws a NullPointerException naming the value, e.g. "array must not be null". */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * Same check as checkNotNull, but it returns the value so it can wrap an argument inline in an
     * assignment.
     */
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    /**
     * Differs from requireNonNull only in the exception type, IllegalArgumentException, so a
     * caller catching one will not catch the other.
     */
    public static <T> T requireNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }

    /**
     * The message ends with the name, e.g. "Parameter specified as non-null is null: view".
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** The value as the given type, or null when it is null or of another type. */
    public static <T> T cast(Class<T> type, Object value) {
        // isInstance is false for null, so null and wrong types both give null without throwing.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * The value as the given type. Anything else throws, with the type's name put into the
     * message pattern, e.g. "Expected instance of %s".
     */
    public static <T> T requireInstance(Object value, Class<T> type, String message) {
        if (!type.isInstance(value)) {
            // message should hold one %s for the class name; getName writes nested types as
            // Outer$Inner.
            throw new IllegalArgumentException(String.format(message, type.getName()));
        }
        return type.cast(value);
    }

    /**
     * The resource the renderer keeps under the key when it is of the given type and still has
     * the given size; otherwise null, and the caller makes a new one and stores it under the key.
     */
    public static <T extends Size> T getCached(CanvasFactory factory, Object key, int width, int height, Class<T> type) {
        // factory must be a CachingRenderer or the cast throws; a null entry fails the isInstance
        // test and gives null.
        Object cached = ((CachingRenderer) factory).resources.get(key);
        if (type.isInstance(cached)) {
            T resource = type.cast(cached);
            // A resource of the right type but another size is not reused, e.g. a 100x50 entry
            // asked for at 100x60 gives null.
            if (resource.getWidth() == width && resource.getHeight() == height) {
                return resource;
            }
        }
        return null;
    }

    // ---- lists ----

    public static int lastIndex(List<?> list) {
        // Gives -1 for an empty list; a null list throws.
        return list.size() - 1;
    }

    /** Adds the item unless the list already holds it, so an item is never added twice. */
    @SuppressWarnings("unchecked")
    public static void addItem(List list, Object item) {
        // contains compares with equals, so an equal but distinct item also counts as present; the
        // check is linear in the list's size.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /** The first item that the filter accepts, or null when none does. */
    public static Object firstOrNull(Iterable<?> items, Predicate filter) {
        // A null iterable gives null, the same as no match; a null item accepted by the filter
        // also gives null.
        if (items == null) {
            return null;
        }
        for (Object item : items) {
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** True when any item is accepted by the filter, which tests for the invalid case. */
    public static boolean hasInvalid(Iterable<?> items, Predicate filter) {
        return firstOrNull(items, filter) != null;
    }

    /** Values joined with commas, the form the watchlist preferences are read back with split(","). */
    public static String joinList(ArrayList values) {
        return Conversions.join(",", values);
    }

    // ---- numbers and dates for the charts ----

    /** Numbers give their double value and dates their time in milliseconds. */
    public static double toDouble(Comparable value) {
        // Date is tested first because it is not a Number; null throws at doubleValue and any
        // other type throws at the cast.
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        return ((Number) value).doubleValue();
    }

    /** Dates are returned as they are; numbers are taken as milliseconds since the epoch. */
    public static Date toDate(Comparable value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        return new Date((long) ((Number) value).doubleValue());
    }

    public static double multiply(long value, double factor) {
        // value is widened to double before the multiply, so longs beyond 2^53 lose low digits.
        return value * factor;
    }

    public static int clamp(int value, int min, int max) {
        // Expects min <= max; if not, any value below min returns min even though min is above
        // max.
        return value < min ? min : (value > max ? max : value);
    }

    /** False for NaN and the infinities. */
    public static boolean isRealNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /** A range bound is valid when set and, for numbers, a real number. */
    public static boolean isValid(Comparable value) {
        if (value == null) {
            return false;
        }
        // Dates are checked before numbers; any other Comparable, such as a String, counts as
        // valid.
        if (value instanceof Date) {
            return isValidDate((Date) value);
        }
        if (value instanceof Number) {
            return isRealNumber(((Number) value).doubleValue());
        }
        return true;
    }

    /** A set date that is neither of the extreme times used as "no date". */
    public static boolean isValidDate(Date date) {
        return date != null && date.getTime() != Long.MIN_VALUE && date.getTime() != Long.MAX_VALUE;
    }

    /**
     * Puts into values the multiples of step from min to max inclusive. The first tick is min
     * rounded up to a multiple of alignStep, so minor and major ticks line up.
     */
    public static void fillTickValues(DoubleValues values, double min, double max, double step, double alignStep) {
        // Cleared first, so a rejected step leaves values empty rather than holding earlier ticks.
        values.clear();
        // A zero, negative, NaN or infinite step would never reach max, so it is rejected before
        // the loop.
        if (!isRealNumber(step) || step <= 0.0) {
            return;
        }
        // Example: min 3, max 12, step 2, alignStep 5 gives ceil(0.6)*5 = 5; the next line steps
        // back floor(2/2)=1 step to 3, and the loop yields 3, 5, 7, 9, 11 and stops at 13.
        double start = Math.ceil(min / alignStep) * alignStep;
        // Steps back to the first tick at or above min, so minor ticks below the first major
        // tick are kept.
        start -= Math.floor((start - min) / step) * step;
        for (int i = 0; ; i++) {
            // Each tick is computed from start, not by adding step to the last tick, so rounding
            // error does not build up along the axis.
            double tick = start + i * step;
            if (tick > max) {
                break;
            }
            values.add(tick);
        }
    }

    // ---- geometry ----

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Moves point from the coordinates of view from into those of view to. */
    public static void convertPoint(View from, PointF point, View to) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        // Window positions put both views in one frame; e.g. from at (10,40) and to at (0,20)
        // shift the point by (10,20).
        from.getLocationInWindow(fromLocation);
        to.getLocationInWindow(toLocation);
        point.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
    }

    /** True when the point, in the view's own coordinates, lies inside the view. */
    public static boolean containsPoint(View view, float x, float y) {
        // Edges are inclusive, so x equal to the width still counts as inside.
        return x >= 0.0f && y >= 0.0f && x <= (float) view.getWidth() && y <= (float) view.getHeight();
    }

    /**
     * Hit test for a drag: x and y arrive in the coordinates of the source's view, are moved into
     * the annotation's own coordinates and then tested against it.
     */
    public static boolean hitTest(BaseAnnotation annotation, float x, float y, HitTestFlags source) {
        PointF point = new PointF(x, y);
        // The annotation is passed as the target view, so it must be a View for this call to
        // compile.
        convertPoint(source.getView(), point, annotation);
        return annotation.hitTest(point.x, point.y);
    }

    // ---- colours and theme ----

    /** The colour with its alpha set to opacity, 0 to 1, e.g. 0.7 gives alpha 178. */
    public static int withOpacity(int color, float opacity) {
        // The product is truncated by the cast and shifted into the top byte while the low 24 bits
        // keep the colour; opacity must stay within 0 to 1 for the alpha to fit one byte.
        return (color & 0x00FFFFFF) | (((int) (opacity * 255.0f)) << 24);
    }

    /** Black on light colours and white on dark ones, by perceived brightness. */
    public static int getContrastColor(int color) {
        // Alpha is ignored; e.g. pure yellow gives about 0.886 and gets black, pure red gives
        // 0.299 and gets white.
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return brightness > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        // The attribute is read from the context's theme; recycle runs in finally so the
        // TypedArray is returned even when getColor throws.
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, defaultColor);
        } finally {
            values.recycle();
        }
    }

    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getBoolean(0, defaultValue);
        } finally {
            values.recycle();
        }
    }

    /** The theme colour of the view's context; 0 when the theme does not set it. */
    public static int resolveColor(View view, int attr) {
        // A default of 0 means an unset attribute reads as fully transparent black.
        return getThemeColor(view.getContext(), attr, 0);
    }

    // ---- request and log text ----

    /** Plain decimal text without exponent or trailing zeros, e.g. 12.50 gives "12.5"; null gives "". */
    public static String formatDecimal(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // stripTrailingZeros alone can give an exponent form, e.g. 1200 becomes 1.2E+3;
        // toPlainString writes it back as "1200".
        String text = value.stripTrailingZeros().toPlainString();
        return text;
    }

    /**
     * The date as yyyyMMdd. With inZone the date is read in the GMT zone offset by the given
     * hours; without it the date is taken as it stands, in the device's zone.
     */
    public static String formatDate(Date date, int gmtOffset, boolean inZone) {
        if (date == null) {
            return "";
        }
        if (inZone) {
            return Conversions.formatDate(gmtOffset, "yyyyMMdd", date);
        }
        // A new formatter per call, so no SimpleDateFormat is shared between threads; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** The market code as the request's country, e.g. " HK" gives "HK"; empty when unknown. */
    public static String toCountryCode(String marketCode) {
        // Only trims: any non-empty code passes through unmapped, and all-space text becomes "".
        return isEmpty(marketCode) ? "" : marketCode.trim();
    }

    /** The text with control characters, such as the SOH field separators, shown as '|'. */
    public static String toPrintable(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Newline is kept so multi-line text keeps its lines; tab, carriage return and SOH
            // (0x01) all become '|'.
            builder.append(Character.isISOControl(c) && c != '\n' ? '|' : c);
        }
        return builder.toString();
    }

    /** The text on one line for a log, runs of whitespace reduced to one space. */
    public static String compactForLog(String text) {
        if (text == null) {
            return "";
        }
        // \s+ also matches line breaks, so the result is one line; trim drops the space a leading
        // or trailing run would leave.
        return text.replaceAll("\\s+", " ").trim();
    }

    /** The text cut to the log limit, with "..." when it was longer. */
    public static String truncate(String text) {
        if (text == null || text.length() <= LOG_LIMIT) {
            return text;
        }
        // The result is at most 1003 characters: 1000 kept plus the three dots.
        return text.substring(0, LOG_LIMIT) + "...";
    }

    /**
     * A message group as wire text: each field of each record as code=value followed by SOH,
     * then the child groups one level deeper, in order.
     */
    public static String formatGroup(MessageGroup group, int level) {
        StringBuilder text = new StringBuilder();
        // Each list is locked while iterated, which excludes other code that synchronizes on the
        // same list; all records are written before any child group.
        synchronized (group.records) {
            for (FieldMap record : group.records) {
                for (Map.Entry<TradeFieldTag, byte[]> field : record.values.entrySet()) {
                    // Field order follows the map's iteration order; values are decoded with
                    // FieldMap.UTF8.
                    text.append(field.getKey().code).append('=')
                            .append(new String(field.getValue(), FieldMap.UTF8)).append(ControlChars.soh);
                }
            }
        }
        synchronized (group.children) {
            for (MessageGroup child : group.children) {
                // Recursion depth equals the nesting of groups, and each child's text follows
                // everything of its parent.
                text.append(formatGroup(child, level + 1));
            }
        }
        return text.toString();
    }

    /**
     * Sets rect to view's bounds in the coordinates of relativeTo, from the two views' places in
     * their window (an axis view on the chart surface, an annotation on its adorner layer).
     */
    public static void getRelativeBounds(View view, visuals.Adorner relativeTo, android.graphics.RectF rect) {
        int[] viewLocation = new int[2];
        int[] relativeLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        relativeTo.getView().getLocationInWindow(relativeLocation);
        // Example: view at (120,300) in the window and relativeTo at (100,250) give a rect
        // starting at (20,50).
        float left = viewLocation[0] - relativeLocation[0];
        float top = viewLocation[1] - relativeLocation[1];
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /**
     * Whether the point x, y of relativeTo lies on surface; anything that is not a chart view
     * (null included) holds no point.
     */
    public static boolean isWithinSurface(Object surface, float x, float y, visuals.Adorner relativeTo) {
        if (!(surface instanceof visuals.Adorner)) {
            return false;
        }
        android.graphics.RectF bounds = new android.graphics.RectF();
        // The surface's bounds are taken in relativeTo's frame, the same frame as x and y;
        // RectF.contains excludes the right and bottom edges, unlike containsPoint.
        getRelativeBounds(((visuals.Adorner) surface).getView(), relativeTo, bounds);
        return bounds.contains(x, y);
    }
}
