/*
 * Turns touches on a highlighted cell into a delayed press, a click, a cancel, or a handoff to
 * horizontal scrolling. It works with DeferredCellAction and TableRowController.handleCellAction.
 * The controller's touchTask and scrollX fields carry the gesture's state from one event to the
 * next.
 */
package app.table;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.res.AppBaseDelegate;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

public final class TableTouchListener implements android.view.View.OnTouchListener {
  public final app.table.TableRowController owner;
  public final app.table.TableCell column;
  public final int columnIndex;

  public TableTouchListener(app.table.TableRowController owner, app.table.TableCell column, int columnIndex) {
    this.owner = owner;
    this.column = column;
    this.columnIndex = columnIndex;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    boolean consumed;
    TableRowController controller = this.owner;
    // When AppBaseDelegate.requestCode is 2 or more, or several pointers are down, the event is
    // not consumed, so other handlers can take it.
    if (AppBaseDelegate.requestCode < 2 && CustListView.pointerCount < 2) {
      consumed = true;
      int action = motionEvent.getAction();
      Handler handler = controller.delayHandler;
      app.table.TableCell table = this.column;
      int index = this.columnIndex;
      switch (action) {
        // On down, a press task is posted to run after 60 ms on the controller's delay handler,
        // and the starting X is stored for the move check.
        case 0:
          DeferredCellAction deferredCellAction = new DeferredCellAction(index, view, controller, table);
          controller.touchTask = deferredCellAction;
          handler.postDelayed(deferredCellAction, 60L);
          controller.scrollX = motionEvent.getX();
          break;
        // A release counts as a click only if the delayed press already fired (state 1) and the
        // action is up (1). An early release or a cancel marks the task -1 and removes it, so it
        // can no longer press the cell.
        case 1:
        case 3:
          DeferredCellAction deferredCellAction2 = controller.touchTask;
          if (deferredCellAction2 != null && deferredCellAction2.state == 1 && action == 1) {
            controller.handleCellAction(view, 1, table, index);
          } else {
            if (deferredCellAction2 != null) {
              deferredCellAction2.state = -1;
              handler.removeCallbacks(deferredCellAction2);
            }
            controller.handleCellAction(view, 3, table, index);
          }
          // Puts back the no-touch sentinel, so later move events are ignored.
          controller.scrollX = -2.14748365E9f;
          break;
        // Once the finger has moved sideways more than touchSlop from the down point, the cell is
        // handed to the row's scroll view as its touched view.
        case 2:
          if (controller.scrollX != -2.14748365E9f) {
            boolean status = Math.abs(motionEvent.getX() - controller.scrollX) > controller.touchSlop;
            RowViews views = controller.rowViews;
            if (views != null) {
              CustHorizontalScrollView scrollView = views.scrollView;
              if (scrollView != null && status) {
                scrollView.touchedView = view;
              }
            }
          }
          break;
      }
      return consumed;
    } else {
      return false;
    }
  }
}
