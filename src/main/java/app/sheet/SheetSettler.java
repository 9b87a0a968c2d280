/*
 * Coalesces settle requests for a bottom or side sheet. scheduleSettle records the latest target
 * state and, if no run is pending, posts settleRunnable on the sheet view's next animation frame
 * and sets settlePending. Further calls before settlePending is cleared only overwrite
 * targetState, without posting again. behaviorType, fixed by the constructor, decides whether the
 * view comes from the BottomSheetBehavior's U reference or the SideSheetBehavior's p reference.
 * With no reference, or one whose view has been cleared, the call does nothing.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import app.calendar.ViewUpdater;
import app.quote.ui.UiDispatchTask;
import app.ui2.ViewCompatHelper;

import coordinator.ViewBehavior;

public final class SheetSettler {
    public final ViewBehavior owner;
    public final Runnable settleRunnable;
    public int targetState;
    public boolean settlePending;
    // 0 for a bottom sheet owner, 1 for a side sheet owner
    public int behaviorType;

    public SheetSettler(BottomSheetBehavior owner) {
        behaviorType = 0;
        this.owner = owner;
        // The runnable is built around this settler, and the bottom-sheet and side-sheet
        // constructors use different runnable types.
        settleRunnable = new UiDispatchTask(5, this);
    }

    public SheetSettler(BottomSheetBehavior owner, int ignored) {
        this(owner);
    }

    public SheetSettler(SideSheetBehavior owner) {
        behaviorType = 1;
        this.owner = owner;
        settleRunnable = new ViewUpdater(28, this);
    }

    public final void scheduleSettle(final int target) {
        switch (behaviorType) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
                final Reference viewRef = bottomSheetBehavior.U;
                // Without a reference there is no view to post on, so targetState is left
                // unchanged.
                if (viewRef == null) {
                    return;
                }
                if (viewRef.get() != null) {
                    targetState = target;
                    // settlePending prevents a second post while one is outstanding.
                    if (!settlePending) {
                        final View view = (View) bottomSheetBehavior.U.get();
                        final WeakHashMap hashMap = ViewCompatHelper.viewMap;
                        // postOnAnimation runs the runnable on the next animation frame, on the
                        // view's thread.
                        view.postOnAnimation(settleRunnable);
                        settlePending = true;
                    }
                }
                return;
            // Every behaviorType other than 0 is treated as a side sheet.
            default:
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                final Reference p = sideSheetBehavior.p;
                if (p == null) {
                    return;
                }
                if (p.get() != null) {
                    targetState = target;
                    if (!settlePending) {
                        final View view = (View) sideSheetBehavior.p.get();
                        final WeakHashMap hashMap = ViewCompatHelper.viewMap;
                        view.postOnAnimation(settleRunnable);
                        settlePending = true;
                    }
                }
        }
    }
}
