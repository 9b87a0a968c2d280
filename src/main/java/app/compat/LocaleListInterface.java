package app.compat;

/**
 * A locale list of one platform level; getValue returns the platform's own list object.
 */
public interface LocaleListInterface {

    /**
     * Returned as Object, so callers cast it to the platform's list type.
     */
    Object getValue();
}
