package numeric;

import java.util.Date;

/**
 * The shared {@link NumericKind} of each supported value type.
 */
public final class NumericKinds {
    /**
     * Shared instances returned by forType, so kinds can be compared by identity.
     */
    public static final NumericKind BYTE = new NumericKind(0);
    public static final NumericKind DATE = new NumericKind(1);
    public static final NumericKind DOUBLE = new NumericKind(2);
    public static final NumericKind FLOAT = new NumericKind(3);
    public static final NumericKind INT = new NumericKind(4);
    public static final NumericKind LONG = new NumericKind(5);
    public static final NumericKind SHORT = new NumericKind(6);

    /**
     * Returns the kind of a value type; a type other than the seven supported ones throws.
     */
    public static NumericKind forType(Class type) {
        // Only the exact class matches: a Date subclass, a primitive class such as int.class, or
        // null all throw.
        if (type == Byte.class) return BYTE;
        if (type == Date.class) return DATE;
        if (type == Double.class) return DOUBLE;
        if (type == Float.class) return FLOAT;
        if (type == Integer.class) return INT;
        if (type == Long.class) return LONG;
        if (type == Short.class) return SHORT;
        throw new UnsupportedOperationException("Cannot create a NumericKind for type " + type);
    }
}
