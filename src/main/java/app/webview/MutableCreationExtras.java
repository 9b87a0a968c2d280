package app.webview;

/**
 * Creation extras that start as a copy of another set's entries.
 */
public final class MutableCreationExtras extends CreationExtrasBase {

    public MutableCreationExtras(int ignored)
    {
        // Starts from the shared empty extras.
        this(EmptyExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtrasBase initialExtras)
    {
        super();
        // Only the entries are copied, so later changes here never reach the source.
        map.putAll(initialExtras.map);
    }
}
