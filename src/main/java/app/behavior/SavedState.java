/*
 * Parcelable view state: the parent's saved state plus hidden, locked, state, offset ratio and
 * dragging values, kept in one fixed order.
 */
package app.behavior;

import android.os.Parcel;
import android.os.Parcelable;

import widget.SavedStateCreator;
import app.view.ViewSavedState;

public final class SavedState extends ViewSavedState {
    public static final Parcelable.Creator CREATOR;
    public final boolean isHidden;
    public final boolean isLocked;
    public final int state;
    public final float offsetRatio;
    public final boolean isDragging;

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeParcelable(this.superState, n);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        byte by = (byte) (this.isHidden ? 1 : 0);
        parcel.writeByte(by);
        by = (byte) (this.isLocked ? 1 : 0);
        parcel.writeByte(by);
        parcel.writeInt(this.state);
        parcel.writeFloat(this.offsetRatio);
        by = (byte) (this.isDragging ? 1 : 0);
        parcel.writeByte(by);
    }

    static {
        CREATOR = new SavedStateCreator(8);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, after the superclass
     * constructor's part; changing the order on one side only would mix the fields up. Any nonzero
     * byte reads as true.
     */
    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        boolean bl = parcel.readByte() != 0;
        this.isHidden = bl;
        bl = parcel.readByte() != 0;
        this.isLocked = bl;
        this.state = parcel.readInt();
        this.offsetRatio = parcel.readFloat();
        bl = parcel.readByte() != 0;
        this.isDragging = bl;
    }
}
