/*
 * Parcelable snapshot of a BottomSheetBehavior's state, peek height, and its fit-to-contents,
 * hideable and skip-collapsed settings. One constructor takes the values from a behavior; the
 * other rebuilds them from a Parcel after the ViewSavedState constructor has run. writeToParcel
 * writes the super state and then five ints in the order state, peekHeight and the three flags as
 * 1 or 0. The Parcel constructor must read them back in exactly that order.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.view.ViewSavedState;

import widget.SavedStateCreator;

public final class SheetSavedState extends ViewSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator(9);
    public final int peekHeight;
    public final int state;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public SheetSavedState(AbsSavedState superState, BottomSheetBehavior bottomSheetBehavior) {
        super(superState);
        state = bottomSheetBehavior.getState();
        peekHeight = bottomSheetBehavior.getPeekHeight();
        fitToContents = bottomSheetBehavior.isFitToContents();
        hideable = bottomSheetBehavior.isHideable();
        skipCollapsed = bottomSheetBehavior.getSkipCollapsed();
    }

    public SheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The reads mirror writeToParcel; changing the order on either side breaks restore.
        state = parcel.readInt();
        peekHeight = parcel.readInt();
        // Any stored value other than 1 reads back as false.
        fitToContents = parcel.readInt() == 1;
        hideable = parcel.readInt() == 1;
        skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The super state is written here as a Parcelable, ahead of the five ints.
        parcel.writeParcelable(superState, flags);
        parcel.writeInt(state);
        parcel.writeInt(peekHeight);
        parcel.writeInt(fitToContents ? 1 : 0);
        parcel.writeInt(hideable ? 1 : 0);
        parcel.writeInt(skipCollapsed ? 1 : 0);
    }
}
