/*
 * A Runnable that acts on a table's list or empty-state view, picked by the action code. Any
 * non-zero action scrolls the list back to the first row. Action 0 shows or hides the empty
 * layout.
 */
package app.table;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TableScrollTask implements Runnable {
  public final int action;

  public final boolean visible;

  public final TableBaseView table;

  @Override
  public final void run() {
    // When visible is true, the list scrolls smoothly to the top. Otherwise it jumps there, but
    // only if the list has items. For action 0, visible true hides the empty layout.
    if (action != 0) {
      CustListView listView = table.views.listView;
      if (visible) {
        listView.smoothScrollToPosition(0);
      } else {
        if (listView.getCount() > 0) {
          listView.setSelection(0);
        }
      }
    } else {
      View view = table.views.emptyLayout;
      if (view != null) {
        view.setVisibility(visible ? View.GONE : View.VISIBLE);
      }
    }
  }

  public TableScrollTask(TableBaseView base, boolean visible, int action) {
    this.action = action;
    this.table = base;
    this.visible = visible;
  }
}
