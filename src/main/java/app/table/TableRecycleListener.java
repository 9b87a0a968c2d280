/*
 * A list recycler listener that ignores views moved to the scrap heap.
 */
package app.table;

import android.view.View;
import android.widget.AbsListView;

public final class TableRecycleListener implements AbsListView.RecyclerListener {

  @Override
  public final void onMovedToScrapHeap(View view) {
  }
}
