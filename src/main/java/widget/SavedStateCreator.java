package widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.behavior.SavedState;
import app.sheet.SheetSavedState;

/**
 * CREATOR of the saved view states; kind is fixed per state class: 8 the behavior's SavedState,
 * 9 the bottom sheet's SheetSavedState. Each kind reads back what that class's writeToParcel
 * wrote, through its (Parcel, ClassLoader) constructor.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        if (this.kind == 8) {
            return new SavedState(in, loader);
        }
        return new SheetSavedState(in, loader);
    }

    /** Without a class loader the superclass state is read with the framework's. */
    @Override
    public final Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        if (this.kind == 8) {
            return new SavedState[size];
        }
        return new SheetSavedState[size];
    }
}
