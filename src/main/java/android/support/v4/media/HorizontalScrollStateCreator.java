/*
 * Rebuilds saved horizontal scroll state from a Parcel when a view is restored, and sizes arrays
 * of that state. Both methods switch on kind, but every kind reaches the default branch, so any
 * kind gives scroll state.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.widget.compat.HorizontalScrollSavedState;

/**
 * Parcelable creator chosen by {@link #kind}. Kind 14 rebuilds a {@link HorizontalScrollSavedState}.
 */
public final class HorizontalScrollStateCreator implements Parcelable.Creator {
    public final int kind;

    public HorizontalScrollStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (kind) {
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
        switch (kind) {
            default: // kind 14
                // A typed array of the requested size, with every element null.
                return new HorizontalScrollSavedState[size];
        }
    }
}
