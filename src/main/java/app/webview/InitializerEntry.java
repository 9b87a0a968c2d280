package app.webview;

import app.functions.UnaryFunction;

/**
 * Pairs a view model class with the initializer that creates it.
 */
public final class InitializerEntry {

    public final Class modelClass;
    public final UnaryFunction initializer;

    public InitializerEntry(Class clazz, UnaryFunction function) {

        this.modelClass = clazz;
        this.initializer = function;
    }
}
