/*
 * Keeps a list whose entries are the projection function applied to each element of a source
 * ViewBase, and keeps it in step by observing that source. setSource copies the projected source
 * contents in one batch and then registers as an observer. Later source events arrive in
 * onCollectionChanged, which applies the same change here through ViewBase's own methods, so
 * observers of this list are notified as well. Outside callers cannot change the list, because
 * each mutator overridden here throws.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;

import functions.ProjectionFunction;
import app.text.StringUtils;
import app.flags.BitFlags;

public final class ReadOnlyProjection extends ViewBase implements CollectionObserver {

  public final ProjectionFunction projection;

  public ViewBase source;

  public ReadOnlyProjection(ProjectionFunction projectionFunc) {
    StringUtils.checkNotNull(projectionFunc, "projectionFunc");
    projection = projectionFunc;
  }

  public final void setSource(ViewBase source) {
    // Setting the same source again, including null twice, does nothing, so no second copy or
    // duplicate observer is made.
    if (this.source == source) {
      return;
    }
    if (this.source != null) {
      // The old source is detached first so its events stop arriving, then this list is emptied
      // through ViewBase.clear, because this class's own clear() throws.
      this.source.removeObserver(this);
      super.clear();
    }
    this.source = source;
    if (source != null) {
      int size = source.size();
      // The whole source is projected into one list so a single add event covers the batch; the
      // observer is registered only after the copy.
      ArrayList items = new ArrayList(size);
      for (int i = 0; i < size; ++i) {
        Object item = source.get(i);
        items.add(projection.apply(item));
      }
      super.addAll(items);
      this.source.addObserver(this);
    }
  }

  @Override
  public final void add(int index, Object object) {
    // Public changes are refused; the contents change only through the super calls in setSource
    // and onCollectionChanged.
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean addAll(int index, Collection collection) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final void clear() {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final void onCollectionChanged(ViewBase collection, CollectionChangedEventArgs args) {
    ArrayList items;
    Object item;
    ProjectionFunction projection = this.projection;
    int action = args.action;
    // Each branch replays a source change at the same positions, which lines up only while this
    // list has one entry per source element; any other ordinal leaves the list unchanged.
    switch (BitFlags.ordinal(action)) {
      case 0 -> {
        items = args.newItems;
        int size = items.size();
        ArrayList toAdd = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
          item = items.get(i);
          toAdd.add(projection.apply(item));
        }
        super.addAll(args.newIndex, toAdd);
      }
      case 1 -> {
        items = args.oldItems;
        int stop = args.oldIndex;
        // As many entries as there are old items are removed, starting at oldIndex; oldIndex 2
        // with 3 old items removes positions 2, 3 and 4.
        super.removeRange(stop, items.size() + stop);
      }
      case 2 -> {
        items = args.newItems;
        // Only the first new item is projected, and it replaces the entry at oldIndex because
        // replacement events carry their position there.
        item = items.get(0);
        super.set(args.oldIndex, projection.apply(item));
      }
      case 3 -> super.clear();
    }
  }

  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean removeAll(Collection collection) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final void removeRange(int begin, int end) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean retainAll(Collection collection) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final Object set(int index, Object object) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean add(Object object) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean addAll(Collection collection) {
    throw new UnsupportedOperationException("This collection is read only");
  }

  @Override
  public final boolean remove(Object object) {
    throw new UnsupportedOperationException("This collection is read only");
  }
}
