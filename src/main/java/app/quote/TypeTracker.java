package app.quote;

import java.util.ArrayList;

import app.enums.AppSettingKey;

/**
 * Holds a tracked value with a primary and a secondary setting key,
 * an index and a list of collected keys.
 */
public final class TypeTracker {
    /**
     * Null until a constructor assigns it; the three-argument constructor accepts only an Integer
     * here.
     */
    public Object value = null;
    public AppSettingKey primaryState  = AppSettingKey.None;
    public AppSettingKey secondaryState= AppSettingKey.None;
    public int index = 0;
    public final ArrayList types = new ArrayList();
    public boolean dirty = false;

    /**
     * None is never recorded, and a key already present is not added again, so the list holds each
     * key at most once.
     */
    public final void addType(AppSettingKey type) {
        if ( type == AppSettingKey.None) return;

        // The check and the add run under one lock on the list so two threads cannot both add the
        // same key.
        synchronized (this.types)
        {
            if (!this.types.contains(type))
                this.types.add(type);
        }
    }

    public TypeTracker(Object value, AppSettingKey primaryState) {
        this.value = value;
        this.primaryState = primaryState;
        this.secondaryState = AppSettingKey.None;
        this.index = 0;
    }

    public TypeTracker(Integer value, AppSettingKey primaryState, AppSettingKey secondaryState) {
        this.value = value;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.index = 0;
    }
}
