package app.webview;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Creation extras that start as a copy of another set's entries.
 */
public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras(int ignored)
    {
        // Starts from the shared empty extras.
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras)
    {
        super();
        // Only the entries are copied, so later changes here never reach the source.
        // The entries live in CreationExtras' own map, which lifecycle reads through this
        // module-internal accessor.
        getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    @Override
    public <T> T get(Key<T> key)
    {
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
