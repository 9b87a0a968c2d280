/*
 * One OnTouchListener class in which kind picks the handler and target is cast to match. Kind 0
 * turns a completed tap on an ActionDialog button into dismissing the dialog and clicking that
 * button. Kind 1 drives a RootMXViewCtrl button, where a small move starts a drag and a release
 * clicks it. Any other kind does nothing and returns false.
 */
package app.base2;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

public final class TouchHandler
        implements View.OnTouchListener {
    public final int kind;

    public final Object target;

    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Object target = this.target;

        switch (kind) {
            case 0:
                return handleTouchForActionDialog(v, event, (ActionDialog) target);
            case 1:
                return onTouchHandler_MXRootViewCtrl(v, event, (RootMXViewCtrl) target);
            default:
                // The default kind (a TapTrackingPanel: lastTapTime / quickRepeat / handleTap, a
                // 300 ms repeat-tap detector) has no creator: kinds 2 to 7 are app.binding.TouchHandler's,
                // and no class has those members. Taken out (README).
                break;
        }

        return false;
    }

    // MARK: TouchHandler Methods

    /**
     * Touch Listener for ActionDialog
     */
    private static boolean handleTouchForActionDialog(View v, MotionEvent event, ActionDialog holder) {
        // A view tag marks that the press began on this view. Other actions, cancel included,
        // leave the tag unchanged until the next down.
        Boolean value = null;

        int action = 0;
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Start Detecting
                v.setTag(Boolean.TRUE);
                break;
            case MotionEvent.ACTION_UP:
                action = 0;
                // The bounds are strict: with a width of 200, a release at x 0 or at x 200 counts
                // as outside and fires nothing.
                if (eventX > 0 && eventX < v.getWidth() &&
                        eventY > 0 && eventY < v.getHeight()) {
                    action = 1;
                }

                // 버튼이 눌렸는데 손가락이 벗어나지 않은 경우 > 버튼 이벤트 발생
                value = (Boolean) v.getTag();
                if (value != null && value.booleanValue() && action != 0) {
                    // pendingButtonInfo is cleared first so dismiss does not call its listener;
                    // performClick then runs the listener that show set on this button.
                    holder.pendingButtonInfo = null;
                    holder.dismiss();
                    v.performClick();
                }

                // Reset v.
                v.setTag(Boolean.FALSE);
                break;
            default:
                break;
        }

        // Returns false so the view's own onTouchEvent also receives the event.
        return false;
    }

    /**
     * Records the down point on vc.dragX and vc.dragY, starts a global drag once the finger moves
     * far enough, and clicks the button held in viewRefs.j on release.
     */
    boolean onTouchHandler_MXRootViewCtrl(View v, MotionEvent event, RootMXViewCtrl vc) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                vc.dragX = event.getX();
                vc.dragY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = (event.getX() - vc.dragX);
                float moveY = (event.getY() - vc.dragY);
                // The threshold is 5 pixels on either axis. For example, a move of 6 in x and 0 in
                // y starts the drag, while 4 and 4 does not.
                if (Math.abs(moveX) > 5 || Math.abs(moveY) > 5) {
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                    androidx.fragment.app.FiveViewSlots viewRefs = vc.viewRefs;
                    ((CustImageButton) viewRefs.j).startDragAndDrop(null, shadow, null, View.DRAG_FLAG_GLOBAL);
                }
                break;

            // On release the button's click runs first, then vc.onBtn_AIChat is called with the
            // same button.
            case MotionEvent.ACTION_UP:
                androidx.fragment.app.FiveViewSlots viewRefs = vc.viewRefs;
                ((CustImageButton) viewRefs.j).performClick();
                vc.onBtn_AIChat((CustImageButton) viewRefs.j);
                break;
        }

        // Every event is consumed, so the view's own touch handling never runs.
        return true;
    }
}
