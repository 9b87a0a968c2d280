package widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.behavior.SavedState;
import app.buttonstyle.CheckableSavedState;
import app.sheet.SheetSavedState;
import app.view.ViewSavedState;

/**
 * CREATOR of the saved view states; kind is fixed per state class: 2 the base ViewSavedState,
 * 8 the behavior's SavedState, 9 the bottom sheet's SheetSavedState, 10 a checkable button's
 * CheckableSavedState. Each kind reads back what that class's writeToParcel
 * wrote, through its (Parcel, ClassLoader) constructor.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Any kind other than 2, 8 and 10 reads and creates a SheetSavedState.
     */
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        if (this.kind == 2) {
            // Only the shared empty state is ever written by the base class itself.
            if (in.readParcelable(loader) != null) {
                // Any non-null superState makes the read fail instead of being dropped.
                throw new IllegalStateException("superState must be null");
            }
            // The shared instance is returned, so every restored base state is the same object.
            return ViewSavedState.EMPTY_STATE;
        }
        if (this.kind == 8) {
            return new SavedState(in, loader);
        }
        if (this.kind == 10) {
            return new CheckableSavedState(in, loader);
        }
        // Kind 9 and every unknown kind end here.
        return new SheetSavedState(in, loader);
    }

    /** Without a class loader the superclass state is read with the framework's. */
    @Override
    public final Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // newArray follows the same kinds as createFromParcel, so each array holds the type that
        // is created.
        if (this.kind == 2) {
            return new ViewSavedState[size];
        }
        if (this.kind == 8) {
            return new SavedState[size];
        }
        if (this.kind == 10) {
            return new CheckableSavedState[size];
        }
        return new SheetSavedState[size];
    }
}
