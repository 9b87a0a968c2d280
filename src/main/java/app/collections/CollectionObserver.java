/*
 * Callback contract for ViewBase change notifications; the args object is reused and cleared by
 * the sender after the call.
 */
package app.collections;

public interface CollectionObserver {
    void onCollectionChanged(ViewBase collection, CollectionChangedEventArgs args);
}
