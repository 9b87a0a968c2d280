/*
 * A Runnable that moves the table's empty-state layout back to Y position 0. Both branches do the
 * same thing, so the action value it was built with makes no difference.
 */
package app.table;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base2.TableHolder;

public final class TableHeaderResetTask implements Runnable {
  public final int action;

  public final TableHolder holder;

  @Override
  public final void run() {
    if (action != 0) {
      TableBaseView view = (TableBaseView) holder.host;
      view.views.emptyLayout.setY(0.0f);
    } else {
      TableBaseView view = (TableBaseView) holder.host;
      view.views.emptyLayout.setY(0.0f);
    }
  }

  public TableHeaderResetTask(TableHolder holder, int action) {
    this.action = action;
    this.holder = holder;
  }
}
