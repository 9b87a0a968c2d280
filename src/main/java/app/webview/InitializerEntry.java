package app.webview;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a view model class with the initializer that creates it.
 */
public final class InitializerEntry {

    public final Class modelClass;
    public final Function1 initializer;

    public InitializerEntry(Class clazz, Function1 function) {

        this.modelClass = clazz;
        this.initializer = function;
    }
}
