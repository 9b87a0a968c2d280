/*
 * Shows or hides controls on the root controller. Mode 0 toggles the floating button, and any
 * other mode toggles the menu view and moves the status view to match. Each view is skipped when
 * its slot is null.
 */
package viewactions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FiveViewSlots;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

public final class ButtonVisibilityTask implements Runnable {
  public final boolean visible;
  public final int mode;
  public final RootMXViewCtrl controller;

  @Override
  public final void run() {
    int mode = this.mode;
    boolean visible = this.visible;
    RootMXViewCtrl rootMXViewCtrl = this.controller;
    switch (mode) {
      case 0:
        CustImageButton custImageButton = (CustImageButton) rootMXViewCtrl.viewRefs.j;
        if (custImageButton != null) {
          // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button takes up no layout space.
          custImageButton.setVisibility(visible ? 0 : 8);
        }
        break;
      // Every mode other than 0 ends up here, not only mode 1.
      default:
        FiveViewSlots refs = rootMXViewCtrl.viewRefs;
        UCMenuView uCMenuView = (UCMenuView) refs.g;
        if (uCMenuView != null) {
          uCMenuView.setVisibility(visible ? 0 : 8);
        }
        UCStatusView uCStatusView = (UCStatusView) refs.h;
        if (uCStatusView != null) {
          // the status bar sticks to the bottom only while the menu is hidden
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uCStatusView.getLayoutParams();
          // The edited params are set back on the view afterwards, which makes it lay out again
          // with the new rule.
          if (visible) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          }
          ((UCStatusView) refs.h).setLayoutParams(layoutParams);
        }
        break;
    }
  }

  public ButtonVisibilityTask(RootMXViewCtrl rootMXViewCtrl, boolean visible, int mode) {
    this.mode = mode;
    this.controller = rootMXViewCtrl;
    this.visible = visible;
  }
}
