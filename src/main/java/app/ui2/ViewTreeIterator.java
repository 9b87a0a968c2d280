/*
 * Walks a view tree depth first, starting from the iterator it is given, and returns each view
 * before its children. When a returned view is a group with children, the current iterator is
 * pushed onto pending and iteration moves into the children. When a level runs out, saved
 * iterators are restored from the end of pending until one has more views. For example, with
 * children [A(a1, a2), B] the walk returns A, a1, a2, B.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.internal.markers.KMappedMarker;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewTreeIterator implements Iterator, KMappedMarker {

  public final ArrayList pending = new ArrayList();
  public Iterator current;

  public ViewTreeIterator(Iterator iterator) {
    this.current = iterator;
  }

  @Override
  public final boolean hasNext() {
    // Checking only current is enough, because next restores a parent iterator as soon as a level
    // is exhausted.
    return this.current.hasNext();
  }

  // depth-first walk: descends into view groups and resumes the parent iterators once a level is exhausted
  @Override
  public final Object next() {
    Object next = this.current.next();
    View view = (View) next;
    Iterator childIterator;
    ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
    if (group != null) {
      childIterator = ViewGroupKt.iterator(group);
    } else {
      childIterator = null;
    }
    ArrayList<Iterator> stack = this.pending;
    if (childIterator == null || !childIterator.hasNext()) {
      // Pops through several finished levels in one call. When every level is finished, current
      // stays exhausted and hasNext turns false.
      while (!this.current.hasNext() && !stack.isEmpty()) {
        if (stack.isEmpty()) {
          throw new NoSuchElementException("List is empty.");
        }
        this.current = stack.get(StringUtils.lastIndex(stack));
        if (stack.isEmpty()) {
          throw new NoSuchElementException("List is empty.");
        }
        stack.remove(StringUtils.lastIndex(stack));
      }
    } else {
      // The parent iterator is saved so that iteration resumes with the next sibling after the
      // children are done.
      stack.add(this.current);
      this.current = childIterator;
    }
    return next;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
