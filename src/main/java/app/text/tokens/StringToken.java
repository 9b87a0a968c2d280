/*
 * A text token wrapping a non-null string. Two tokens are equal only when they are the same class
 * with equal strings, and the hash and text form come from the string.
 */
package app.text.tokens;

import java.util.regex.Pattern;

public final class StringToken implements TokenValue {
    public static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");
    public final String value;

    public StringToken(String str) {
        if (str == null)
            throw new IllegalArgumentException();
        value = str;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o ||
                o != null && getClass() == o.getClass() && value.equals(((StringToken) o).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value;
    }
}
