/*
 * Moves the floating button, if it exists, so that the drag point stored in the settings sits at
 * the button's centre.
 */
package viewactions;

import android.view.View;

import androidx.fragment.app.FiveViewSlots;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

public final class ButtonPositionTask implements Runnable {
  public final float offsetX;
  public final float offsetY;
  public final RootMXViewCtrl controller;

  @Override
  public final void run() {
    RootMXViewCtrl rootMXViewCtrl = this.controller;
    FiveViewSlots refs = rootMXViewCtrl.viewRefs;
    CustImageButton custImageButton = (CustImageButton) refs.j;
    if (custImageButton != null) {
      // Subtracting half of offsetX and offsetY places the drag point in the middle of a box of
      // that size, giving the top-left corner that setX and setY expect.
      custImageButton.setX(rootMXViewCtrl.settings.dragX - (this.offsetX / 2.0f));
      ((CustImageButton) refs.j).setY(rootMXViewCtrl.settings.dragY - (this.offsetY / 2.0f));
    }
  }

  public ButtonPositionTask(RootMXViewCtrl rootMXViewCtrl, float offsetX, float offsetY) {
    this.controller = rootMXViewCtrl;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }
}
