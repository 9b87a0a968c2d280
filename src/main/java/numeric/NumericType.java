package numeric;

/**
 * The arithmetic of one value type used by chart ranges and series (see {@link NumericKind}).
 */
public interface NumericType {
}
