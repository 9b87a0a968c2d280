/*
 * Renders the exponent of scientific-notation text as superscript. Both label paths pass the
 * parent's text through toSuperscript. That method finds the first 'e' or 'E', optionally replaces
 * it with "x10", and raises everything after it.
 */
package chart.format;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

public final class ScientificLabelFormatter extends NumericLabelFormatter {
    public final boolean useX10;

    public ScientificLabelFormatter(boolean useX10) {
        super(19);
        this.useX10 = useX10;
    }

    @Override
    public final CharSequence getLabel(Comparable value) {
        return toSuperscript(super.getLabel(value), this.useX10);
    }

    @Override
    public final CharSequence formatWithValue(Comparable value, Object obj) {
        return toSuperscript(super.formatWithValue(value, obj), this.useX10);
    }


    /**
     * Text without an e or E is returned as given; with useX10, "1.5E3" becomes "1.5x10" followed
     * by a superscript "3".
     */
    public static CharSequence toSuperscript(CharSequence charSequence, boolean useX10) {
        int length = charSequence.length();
        int i = 0;
        int markerIndex = -1;
        while (true) {
            if (i >= length) {
                break;
            }
            char charAt = charSequence.charAt(i);
            // Only the first e or E counts, so any later one stays in the raised part.
            if (charAt == 'e' || charAt == 'E') {
                markerIndex = i;
                break;
            } else {
                i++;
            }
        }
        i = markerIndex;
        if (i == -1) {
            return charSequence;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        CharSequence subSequence = charSequence.subSequence(0, i);
        CharSequence subSequence2 = charSequence.subSequence(i + 1, charSequence.length());
        String marker = useX10 ? "x10" : String.valueOf(charSequence.charAt(i));
        spannableStringBuilder.append(subSequence).append(marker).append(subSequence2);
        int length2 = subSequence.length();
        // The span runs from just after the marker to the end: for "1.5E3" with x10, it starts at
        // 3 + 3 = 6 and ends at 6 + 1 = 7.
        i = marker.length() + length2;
        length = subSequence2.length() + i;
        spannableStringBuilder.setSpan(new SuperscriptSpan(), i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
