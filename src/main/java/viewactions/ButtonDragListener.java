/*
 * Drag listener for a floating button that stores each drag location in the controller's screen
 * settings. When the drag ends, it animates the button to the nearer side edge, and it ignores
 * every other drag action.
 */
package viewactions;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

import androidx.fragment.app.FiveViewSlots;

import app.config.ScreenSettings;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

public final class ButtonDragListener implements View.OnDragListener {
  public final Rect startRect;
  /**
   * The button's size, used to turn the stored centre point into a top-left corner.
   */
  public final float dragWidth;
  public final float dragHeight;
  public final RootMXViewCtrl controller;

  @Override
  public final boolean onDrag(View v, DragEvent event) {
    int defaultState = RootMXViewCtrl.DEFAULT_STATE;
    RootMXViewCtrl rootMXViewCtrl = this.controller;
    rootMXViewCtrl.getClass();
    int action = event.getAction();
    if (action != DragEvent.ACTION_DRAG_LOCATION) {
      if (action == DragEvent.ACTION_DRAG_ENDED) {
        // when the drag ends, snap the button to the nearer side edge within the vertical bounds
        ScreenSettings screenSettings = rootMXViewCtrl.settings;
        float left = screenSettings.dragX - (this.dragWidth / 2.0f);
        float top = screenSettings.dragY - (this.dragHeight / 2.0f);
        float width = rootMXViewCtrl.rootView.getWidth();
        float height = rootMXViewCtrl.rootView.getHeight();
        float targetY = MarketUtils.scaledInt(40);
        float maxY = height - MarketUtils.scaledInt(200);
        // A button left of the view's middle snaps to a scaled margin of 20 on the left; otherwise
        // it snaps to the same margin from the right edge.
        float targetX = left < width / 2.0f ? MarketUtils.scaledInt(20) : (width - this.dragWidth) - MarketUtils.scaledInt(20);
        // Y is kept between a scaled 40 and the view height minus a scaled 200.
        if (!(top < targetY)) {
          targetY = Math.min(top, maxY);
        }
        double distance = Math.hypot(left - targetX, top - targetY);
        FiveViewSlots refs = rootMXViewCtrl.viewRefs;
        CustImageButton custImageButton = (CustImageButton) refs.j;
        if (custImageButton != null) {
          ObjectAnimator animator = ObjectAnimator.ofFloat(custImageButton, View.X, targetX);
          // Crossing the full view width takes 800 ms, so 500 px of travel in a 1000 px view takes
          // 400 ms.
          long duration = (int) ((distance * 800.0d) / ((double) width));
          animator.setDuration(duration).start();
          ObjectAnimator.ofFloat((CustImageButton) refs.j, View.Y, targetY)
              .setDuration(duration)
              .start();
        }
      }
    } else {
      // Y is stored relative to the start rectangle's top.
      rootMXViewCtrl.settings.setDragPoint(event.getX(), event.getY() - this.startRect.top);
    }
    // Returning true for every event, including the drag start, keeps this view receiving the
    // later location and end events.
    return true;
  }

  public ButtonDragListener(RootMXViewCtrl rootMXViewCtrl, Rect rect, float dragWidth, float dragHeight) {
    this.controller = rootMXViewCtrl;
    this.startRect = rect;
    this.dragWidth = dragWidth;
    this.dragHeight = dragHeight;
  }
}
