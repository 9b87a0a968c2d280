/*
 * Delays one of two actions, picked by `kind` when the object is built. The popover constructor
 * sets `kind` 1: `run` shows an OtpFragment's popover anchored on a view. The cell constructor
 * sets `kind` 0: `run` marks a touched table cell as pressed through its TableRowController once
 * the delay passes. The shared fields carry different values in each mode, and `state` is the only
 * one that changes after construction.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;

import app.calendar.WebPageView;
import app.changepwd.OtpFragment;
import app.enums.CardColor;
import app.lang.Language;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class DeferredCellAction implements Runnable {
  /**
   * Chooses the branch in run: 1 for popovers, and any other value (the cell constructor sets 0)
   * for cells.
   */
  public final int kind;
  public final Object target;
  /**
   * In cell mode this starts at 0 and run sets it to 1 when the delayed press fires.
   * TableTouchListener sets it to -1 when it cancels, and on release it treats 1 as a completed
   * press. In popover mode it holds the popover state passed to show.
   */
  public int state;
  public final View view;
  public final Object argument;
  public final int index;

  /**
   * The popover gravity is kept in `index` and the alignment in `argument`.
   */
  public DeferredCellAction(OtpFragment fragment, View view, int popoverState, int gravity, PopupAlignment alignment) {
    this.kind = 1;
    this.target = fragment;
    this.view = view;
    this.state = popoverState;
    this.index = gravity;
    this.argument = alignment;
  }

  public DeferredCellAction(int index, View view,
                            app.table.TableRowController owner, app.table.TableCell column) {
    this.kind = 0;
    this.target = owner;
    this.state = 0;
    this.view = view;
    this.argument = column;
    this.index = index;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 1: {
        OtpFragment fragment = (OtpFragment) this.target;
        // Returns without showing anything if the fragment's popover controller, child fragment or
        // page host is missing.
        if (fragment.controller == null || fragment.childFragment == null) {
          return;
        }
        if (fragment.activityHelper == null) {
          return;
        }
        Language language = fragment.settings.language;
        CardColor theme = fragment.settings.theme;
        ViewGroup container = (ViewGroup) fragment.activityHelper.host;
        if (container != null) {
          // Paints the host container in the theme's web view colour before the popover opens over
          // it.
          int color = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_WEBVIEW);
          container.setBackgroundColor(color);
        }
        PopoverFragment controller = fragment.controller;
        WebPageView page = fragment.activityHelper;
        View anchor = this.view;
        // The popover is positioned first, and only then shown with the child fragment under the
        // "popoverCommon" tag.
        controller.show(this.state, this.index, page, anchor, (PopupAlignment) this.argument);
        fragment.controller.show(fragment.childFragment, "popoverCommon");
        break;
      }
      default: {
        TableRowController controller = (TableRowController) this.target;
        // Fires the press only from state 0. After a cancel (-1) or an earlier run (1) the task
        // does nothing.
        if (this.state == 0) {
          this.state = 1;
          controller.handleCellAction(this.view, 0, (app.table.TableCell) this.argument, index);
        }
        break;
      }
    }
  }
}
