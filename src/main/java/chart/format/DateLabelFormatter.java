/*
 * Formats epoch-time axis values as dates, picking a level of detail from the visible span.
 * updateFrom must run first: it turns the axis's visible index range into dates through the axis's
 * DataIndexLabelFormatter. It then picks a pattern index from the span and the point interval, and
 * applies any custom patterns set on the axis. getLabel uses a custom secondary pattern or the
 * longFormats table, and formatWithValue uses a custom primary pattern or the shortFormats table.
 * All formats share the default locale and time zone taken at construction.
 */
package chart.format;

import app.chart.list.BaseRange;
import app.chart.list.DateRange;
import app.chart.list.DoubleRange;
import app.chart2.AxisBase;
import app.chart2.DateAxis;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateLabelFormatter implements LabelFormatter {
    /**
     * Both tables are indexed the same way: 0 for the widest spans, 3 for short spans, and, when
     * patternIndex is -1, 1 for the first of a month and 2 for other days.
     */
    public static final String[] dateFormatPatterns = new String[]{"MMM yyy", "yyy MMM", "dd MMM yyyy", "dd MMM HH:mm"};
    public static final String[] shortFormatPatterns = new String[]{"yyyy", "MMM", "dd MMM", "HH:mm"};


    public final SimpleDateFormat[] shortFormats;
    public final SimpleDateFormat[] longFormats;
    /**
     * updateFrom replaces these patterns with the axis's custom ones; both start as "dd MMM yyyy".
     */
    public final SimpleDateFormat longFormat;
    public final SimpleDateFormat shortFormat;
    public boolean hasShortPattern;
    public boolean hasLongPattern;
    /**
     * Holds 3, 0 or -1 after updateFrom; -1 leaves the choice to the day of month of each date.
     */
    public int patternIndex;

    public DateLabelFormatter() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();

        // Each field gets its own SimpleDateFormat because applyPattern changes each one
        // separately.
        SimpleDateFormat tmp = new SimpleDateFormat("dd MMM yyyy", locale);
        tmp.setTimeZone(zone);
        longFormat = tmp;

        tmp = new SimpleDateFormat("dd MMM yyyy", locale);
        tmp.setTimeZone(zone);
        shortFormat = tmp;

        SimpleDateFormat[] formats = new SimpleDateFormat[4];
        for (int i = 0; i < 4; i++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPatterns[i], locale);
            simpleDateFormat.setTimeZone(zone);
            formats[i] = simpleDateFormat;
        }
        longFormats = formats;

        SimpleDateFormat[] formats1 = new SimpleDateFormat[4];
        for (int i = 0; i < 4; i++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(shortFormatPatterns[i], locale);
            simpleDateFormat.setTimeZone(zone);
            formats1[i] = simpleDateFormat;
        }
        shortFormats = formats1;
    }

    @Override
    public final void updateFrom(AxisBase axis) {
        DateAxis v = (DateAxis) axis;
        // 3 is the default for short spans and is kept when the range is undefined, or spans 14
        // days or less with an interval under one day.
        this.patternIndex = 3;

        // The axis's label formatter must be a DataIndexLabelFormatter and its range a
        // DoubleRange, because the results are used without checks.
        DataIndexLabelFormatter indexLabelFormatter = StringUtils.cast(DataIndexLabelFormatter.class, v.labelFormatter);

        BaseRange chartRange = StringUtils.cast(DoubleRange.class, v.currentRange);

        // The range ends are index positions: min is floored and max is ceiled, then both are
        // clamped into 0..Integer.MAX_VALUE before the int cast. For example, a range of -0.4..9.2
        // reads indexes 0 and 10.
        double clampedMin = Math.floor((Double) chartRange.min);
        if (clampedMin < 0.0) clampedMin = 0.0;
        else if (clampedMin > 2.147483647E09) clampedMin = 2.147483647E09;

        // The time comes from valueAt on the index formatter's values, so the dates follow that
        // formatter's mapping.
        long minT = (long) indexLabelFormatter.valueAt((int) clampedMin, indexLabelFormatter.values, indexLabelFormatter.valueType);
        Date min = StringUtils.toDate(new Date(minT));
        double clampedMax = Math.ceil((Double) chartRange.max);
        if (clampedMax < 0.0) clampedMax = 0.0;
        else if (clampedMax > 2.147483647E09) clampedMax = 2.147483647E09;

        long maxT = (long) indexLabelFormatter.valueAt((int) clampedMax, indexLabelFormatter.values, indexLabelFormatter.valueType);
        Date max = StringUtils.toDate(new Date(maxT));
        BaseRange span2 = new DateRange(min, max);

        if (span2.isDefined()) {
            long spanMillis = ((Date) span2.getDiff()).getTime();
            // A span over 730.485 days picks 0; a 20-day span, or any span with an interval of one
            // day or more, picks -1.
            if (spanMillis > StringUtils.multiply(86400000, 730.485)) this.patternIndex = 0;
            else if (spanMillis > StringUtils.multiply(86400000, 14.0) || indexLabelFormatter.interval >= StringUtils.multiply(86400000, 1.0)) {
                this.patternIndex = -1;
            }
        }




        // Non-empty textFormatting and secondaryTextFormatting replace the longFormat and
        // shortFormat patterns; null or empty ones send labels back to the tables.
        String longPattern = (String) v.textFormatting.value;
        String shortPattern = (String) v.secondaryTextFormatting.value;
        this.hasLongPattern = !(longPattern == null || longPattern.isEmpty());
        this.hasShortPattern = !(shortPattern == null || shortPattern.isEmpty());
        if (this.hasLongPattern) {
            this.longFormat.applyPattern(longPattern);
        }
        if (this.hasShortPattern) {
            shortFormat.applyPattern(shortPattern);
        }
    }

    @Override
    public final CharSequence getLabel(Comparable value) {
        Date date = StringUtils.toDate(value);
        // A custom secondary pattern takes precedence over the table.
        if (this.hasShortPattern) {
            return shortFormat.format(value);
        }
        // getDate is the day of month, so index 1 is used for the first of a month, and 2 for other days.
        int index = this.patternIndex >= 0 ? this.patternIndex : date.getDate() == 1 ? 1 : 2;
        // With patternIndex -1, the first of a month uses "yyy MMM" and other days use "dd MMM
        // yyyy".
        return longFormats[index].format(date);
    }

    @Override
    public final CharSequence formatWithValue(Comparable value, Object obj) {
        Date date = StringUtils.toDate(value);
        // A custom primary pattern takes precedence over the shortFormats table.
        if (this.hasLongPattern) {
            return longFormat.format(value);
        }
        // Same index rule as getLabel, but it reads shortFormats: with patternIndex -1, the first
        // of a month formats as "MMM" and other days as "dd MMM".
        int index = this.patternIndex >= 0 ? this.patternIndex : date.getDate() == 1 ? 1 : 2;
        return shortFormats[index].format(date);
    }
}
