/*
 * Saved view state that carries a scroll position on top of the superclass state when written to a
 * Parcel.
 */
package app.widget.compat;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class HorizontalScrollSavedState extends View.BaseSavedState {
    public int scrollPosition;

    public HorizontalScrollSavedState(Parcelable superState) {
        super(superState);
    }

    public HorizontalScrollSavedState(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, so a reader must take the superclass state first and
        // then this int.
        dest.writeInt(this.scrollPosition);
    }

    public String toString() {
        return "HorizontalScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this))
                + " scrollPosition=" + this.scrollPosition + "}";
    }

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.HorizontalScrollStateCreator(14);
}
