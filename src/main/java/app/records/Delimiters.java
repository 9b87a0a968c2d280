/*
 * String forms of the control and punctuation characters that split fields in packed record
 * values, built once when the class loads.
 */
package app.records;

public abstract class Delimiters {

    public final static String comma;
    public final static String closeBrace;
    public final static String openBrace;
    public final static String recordSeparator;
    public final static String fileSeparator;
    public final static String groupSeparator;
    public final static String pipe;
    public final static String unitSeparator;
    public final static String escape;

    static {
        // Escape and the four ASCII information separators, file, group, record and unit, in
        // ascending code order.
        escape = String.valueOf('\u001b');
        fileSeparator = String.valueOf('\u001c');
        groupSeparator = String.valueOf('\u001d');
        recordSeparator = String.valueOf('\u001e');
        unitSeparator = String.valueOf('\u001f');
        comma = String.valueOf(',');
        openBrace = String.valueOf('{');
        closeBrace = String.valueOf('}');
        pipe = String.valueOf('|');
    }
}
