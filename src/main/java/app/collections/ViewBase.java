/*
 * An ArrayList that reports its own changes to registered CollectionObserver objects. Each mutator
 * performs the list operation, fills the single pendingEvent with an action code, indices and the
 * affected items, passes it to dispatchEvent, and clears it in a finally block. dispatchEvent
 * copies the observer list under the lock and calls the observers outside it. Because the one
 * event object is reused, observers should read its contents only during the callback.
 */
package app.collections;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewBase extends ArrayList {

  public final ArrayList observers = new ArrayList();

  /**
   * Shared by every notification on this list and cleared after each dispatch.
   */
  public final CollectionChangedEventArgs pendingEvent = new CollectionChangedEventArgs();

  public final void addObserver(CollectionObserver observer) {
    // Null observers are rejected, and an observer already registered is not added again, so it
    // receives each event once.
    if (observer == null) {
      throw new NullPointerException("observer == null");
    }
    synchronized (this) {
      if (!observers.contains(observer)) {
        observers.add(observer);
      }
    }
  }

  public final void notifyItemAdded(int position, Object obj) {
    CollectionChangedEventArgs event = pendingEvent;
    try {
      // Action 1 marks an insertion, and newIndex is where the first new item now sits.
      event.action = 1;
      event.newIndex = position;
      event.newItems.add(obj);
      dispatchEvent(event);
    } finally {
      event.clear();
    }
  }

  public final void notifyItemsAdded(int position, Collection c) {
    CollectionChangedEventArgs event = pendingEvent;
    try {
      event.action = 1;
      event.newIndex = position;
      event.newItems.addAll(c);
      dispatchEvent(event);
    } finally {
      event.clear();
    }
  }

  public final void dispatchEvent(CollectionChangedEventArgs event) {
    int i;
    CollectionObserver[] targets;
    // Observers are snapshotted under the lock, so they can register or unregister during dispatch
    // without affecting this loop.
    synchronized (this) {
      i = observers.size();
      targets = new CollectionObserver[i];
      observers.toArray(targets);
    }
    // The catch wraps the whole loop, so an exception from one observer is logged and the
    // observers after it in the snapshot miss this event.
    try {
      for (CollectionObserver target : targets) {
        target.onCollectionChanged(this, event);
      }
    } catch (Exception ex) {
      Log.e("Exception", null, ex);
    }
  }

  public final synchronized void removeObserver(CollectionObserver observer) {
    observers.remove(observer);
  }

  public ViewBase() {}

  public ViewBase(List items) {
    super(items);
  }

  @Override
  public void add(int index, Object object) {
    super.add(index, object);
    notifyItemAdded(index, object);
  }

  @Override
  public boolean addAll(int index, Collection collection) {
    boolean result = super.addAll(index, collection);
    // An empty collection leaves the list unchanged and sends no event.
    if (result) {
      notifyItemsAdded(index, collection);
    }
    return result;
  }

  @Override
  public void clear() {
    CollectionChangedEventArgs event = pendingEvent;
    try {
      // Action 4 is sent even when the list was already empty, and the items are copied into
      // oldItems before the list is emptied.
      event.action = 4;
      event.oldItems.addAll(this);
      super.clear();
      dispatchEvent(event);
    } finally {
      event.clear();
    }
  }

  @Override
  public Object remove(int position) {
    // The element is removed before the event is touched, so a bad position throws without any
    // notification.
    Object item = super.remove(position);
    CollectionChangedEventArgs event = pendingEvent;
    try {
      event.action = 2;
      event.oldIndex = position;
      event.oldItems.add(item);
      dispatchEvent(event);
    } finally {
      event.clear();
    }
    return item;
  }

  @Override
  public boolean removeAll(Collection collection) {
    Set toRemove = new HashSet(collection);
    // Each match is removed through remove(Object), which sends one single-item removal event per
    // element; the method returns true whether or not anything matched.
    for (int i = size() - 1; i >= 0; --i) {
      Object element = get(i);
      if (toRemove.contains(element)) {
        remove(element);
      }
    }
    return true;
  }

  @Override
  public void removeRange(int begin, int end) {
    CollectionChangedEventArgs event = pendingEvent;
    try {
      event.action = 2;
      event.oldIndex = begin;
      ArrayList oldItems = event.oldItems;
      // Items are collected before removal, so begin 2 and end 5 report oldIndex 2 with the three
      // items that were at 2, 3 and 4.
      for (int i = begin; i < end; ++i) {
        oldItems.add(get(i));
      }
      super.removeRange(begin, end);
      dispatchEvent(event);
    } finally {
      event.clear();
    }
  }

  @Override
  public boolean retainAll(Collection collection) {
    Set keep = new HashSet(collection);
    for (int i = size() - 1; i >= 0; --i) {
      Object element = get(i);
      if (!keep.contains(element)) {
        remove(element);
      }
    }
    return true;
  }

  @Override
  public Object set(int position, Object object) {
    CollectionChangedEventArgs event = pendingEvent;
    Object oldItem = super.set(position, object);
    try {
      // A replacement reports its position in oldIndex only, and newIndex stays -1.
      event.action = 3;
      event.oldIndex = position;
      event.oldItems.add(oldItem);
      event.newItems.add(object);
      dispatchEvent(event);
    } finally {
      event.clear();
    }
    return oldItem;
  }

  @Override
  public boolean add(Object object) {
    // The size before the append is the new item's index, so appending to a 3-element list reports
    // newIndex 3.
    int size = size();
    super.add(object);
    notifyItemAdded(size, object);
    return true;
  }

  @Override
  public boolean addAll(Collection collection) {
    int size = size();
    boolean result = super.addAll(collection);
    if (result) {
      notifyItemsAdded(size, collection);
    }
    return result;
  }

  @Override
  public boolean remove(Object object) {
    // Only the first equal element is removed, and remove(int) sends its event.
    int index = indexOf(object);
    if (index >= 0) {
      remove(index);
      return true;
    }
    return false;
  }
}
