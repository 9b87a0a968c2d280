package app.webview;

import androidx.lifecycle.m0_2;

import app.functions.UnaryFunction;

/**
 * Pairs a view model class with the shared m0_2.f initializer. Every entry built here uses that
 * same function.
 */
public final class InitializerEntry {

    public final Class modelClass;
    public final UnaryFunction initializer;

    public InitializerEntry(Class clazz) {

        m0_2 function =  m0_2.f;
        this.modelClass = clazz;
        this.initializer = function;
    }
}
