package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.widget.compat.HorizontalScrollSavedState;

/**
 * Parcelable creator chosen by {@link #f}. Kind 14 rebuilds a {@link HorizontalScrollSavedState}.
 */
public final class b_2 implements Parcelable.Creator {
    public final int f;

    public b_2(int kind) {
        this.f = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (f) {
            default: { // kind 14
                // writeToParcel puts the scroll position right after the superclass state, so it
                // is read back in that order.
                HorizontalScrollSavedState state = new HorizontalScrollSavedState(source);
                state.scrollPosition = source.readInt();
                return state;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // The array must have the element type that createFromParcel builds, or storing a rebuilt
        // state in it fails.
        switch (f) {
            default: // kind 14
                return new HorizontalScrollSavedState[size];
        }
    }
}
