/*
 * Carries a slider's range, step, values and focus across view state save and restore.
 * writeToParcel writes the base state, then valueFrom, valueTo, the value list, stepSize and
 * hasFocus. CREATOR reads them back in that same order, so the two must change together.
 */
package app.slider;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Default slider saved state implementation.
 */
public final class SliderSavedState extends View.BaseSavedState {

  public boolean hasFocus;
  public float valueFrom;
  public float valueTo;
  public float stepSize;
  public ArrayList<Float> values;

  public static final Parcelable.Creator<SliderSavedState> CREATOR =
          new Parcelable.Creator<SliderSavedState>() {
            @Override
            public SliderSavedState createFromParcel(Parcel in) {
              SliderSavedState state = new SliderSavedState(in);
              state.valueFrom = in.readFloat();
              state.valueTo = in.readFloat();
              state.values = new ArrayList<>();
              // readList appends into the new empty list, loading elements with Float's class
              // loader.
              in.readList(state.values, Float.class.getClassLoader());
              state.stepSize = in.readFloat();
              // hasFocus travels as a one-element boolean array, so element 0 is the flag.
              state.hasFocus = in.createBooleanArray()[0];
              return state;
            }

            @Override
            public SliderSavedState[] newArray(int size) {
              return new SliderSavedState[size];
            }
          };

  public SliderSavedState(Parcelable superState) {
    super(superState);
  }

  public SliderSavedState(Parcel in) {
    super(in);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeFloat(valueFrom);
    dest.writeFloat(valueTo);
    dest.writeList(values);
    dest.writeFloat(stepSize);
    dest.writeBooleanArray(new boolean[] {hasFocus});
  }
}
