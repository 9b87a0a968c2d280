package numpad;

import android.app.Activity;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.res.AppBaseDelegate;

/**
 * Hands ticket input views the number pad they drive: the shared pad of the root screen
 * (RootMXViewCtrl keeps it in viewRefs.i, R.id.numPadView), or a new pad on the current activity
 * when the root screen has none.
 */
public final class NumPadFactory {

    private NumPadFactory() {
    }

    public static TCUCNumPadView create() {
        Activity activity = AppBaseDelegate.currentActivity;
        // Only the root screen keeps a shared pad; any other activity gets a new pad on each call.
        if (activity instanceof RootMXViewCtrl) {
            Object shared = ((RootMXViewCtrl) activity).viewRefs.i;
            // instanceof is false for an empty slot, which then also gets a new pad.
            if (shared instanceof TCUCNumPadView) {
                return (TCUCNumPadView) shared;
            }
        }
        return new TCUCNumPadView(activity, null);
    }
}
