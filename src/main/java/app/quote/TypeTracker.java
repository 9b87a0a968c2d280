/*
 * Mutable record tying a key to primary and secondary setting keys, a flag, a marker and a list of
 * distinct setting keys. addType ignores None and skips duplicates while holding the list's lock.
 */
package app.quote;

import java.util.ArrayList;

import app.enums.AppSettingKey;

/**
 * Holds a tracked value with a primary and a secondary setting key,
 * an index and a list of collected keys.
 */
public final class TypeTracker {
    public Object key = null;
    public AppSettingKey primaryItem  = AppSettingKey.None;
    public AppSettingKey secondaryItem= AppSettingKey.None;
    public int flag = 0;
    /**
     * Only addType locks this list, so other direct uses of the public field are not covered by
     * that lock.
     */
    public final ArrayList types = new ArrayList();
    public boolean markedUdrly = false;

    public final void addType(AppSettingKey type) {
        if ( type == AppSettingKey.None) return;

        synchronized (this.types)
        {
            // The check and the add share one lock, so two threads cannot both add the same key.
            if (!this.types.contains(type))
                this.types.add(type);
        }
    }

    public TypeTracker(Object key, AppSettingKey primaryItem) {
        this.key = key;
        this.primaryItem = primaryItem;
        this.secondaryItem = AppSettingKey.None;
        this.flag = 0;
    }

    /**
     * This overload takes an Integer key.
     */
    public TypeTracker(Integer key, AppSettingKey primaryItem, AppSettingKey secondaryItem) {
        this.key = key;
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.flag = 0;
    }
}
