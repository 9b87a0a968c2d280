/*
 * A ViewModelProvider factory that builds a view model by finding the requested class among
 * InitializerEntry pairs and invoking that entry's initializer with the creation extras.
 * IllegalArgumentException is thrown when no entry matches or when the last matching initializer
 * returns null or a non-ViewModel.
 */
package app.webview;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

public final class ViewModelInitializerFactory implements ViewModelProvider.Factory {

    public final InitializerEntry[] initializers;

    public ViewModelInitializerFactory(InitializerEntry... mapping) {

        this.initializers = mapping;
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras extras)
    {
        ViewModel t = null;
        InitializerEntry[] initializerEntry = this.initializers;
        int length = initializerEntry.length;
        // the last matching entry wins
        for (int i = 0; i < length; ++i)
        {
            InitializerEntry p = initializerEntry[i];
            if (Objects.equals(p.modelClass, cls))
            {
                // Every matching entry's initializer is invoked, and each result overwrites the
                // one before.
                Object created = p.initializer.invoke(extras);
                t = created instanceof ViewModel ? (ViewModel) created : null;
            }
        }
        if (t != null)
        {
            return t;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }
}
