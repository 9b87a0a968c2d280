/*
 * Parcelable base for a view's saved state that carries the parent view's state in superState and
 * writes it to the parcel. EMPTY_STATE stands for "no parent state": the Parcelable constructor
 * stores it as null, and the no-argument constructor also leaves superState null.
 */
package app.view;

import android.os.Parcel;
import android.os.Parcelable;

import widget.SavedStateCreator;

public abstract class ViewSavedState implements Parcelable {
  public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
  public static final Parcelable.Creator CREATOR = new SavedStateCreator(2);
  public final Parcelable superState;

  public ViewSavedState() {
    this.superState = null;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel_out, int flags) {
    // The Parcel constructor reads superState before anything else, so an override that writes
    // extra fields must put them after this call.
    parcel_out.writeParcelable(this.superState, flags);
  }

  // A missing parent state is read back as EMPTY_STATE, never as null.
  public ViewSavedState(Parcel parcel_in, ClassLoader loader) {
    Parcelable state = parcel_in.readParcelable(loader);
    this.superState = state == null ? EMPTY_STATE : state;
  }

  public ViewSavedState(Parcelable superState) {
    // A caller with no parent state passes EMPTY_STATE; null is rejected here.
    if (superState == null) throw new IllegalArgumentException("superState must not be null");
    this.superState = superState == EMPTY_STATE ? null : superState;
  }
}
