/*
 * Saves a view's checked flag alongside its parent state. writeToParcel writes the parent state
 * and then the flag as an int (1 or 0), and the parcel constructor reads the parent part first and
 * then that int back, so both sides must keep the same order.
 */
package app.buttonstyle;

import android.os.Parcel;
import android.os.Parcelable;

import app.view.ViewSavedState;

public final class CheckableSavedState extends ViewSavedState
{
    public static final android.os.Parcelable.Creator CREATOR = new widget.SavedStateCreator(10);
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        out.writeInt(checked ? 1 : 0);
    }

    public CheckableSavedState(Parcel in, ClassLoader cl) {
        super(in, cl);
        if (cl == null)
            cl = this.getClass().getClassLoader();
        checked = in.readInt() == 1;
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
