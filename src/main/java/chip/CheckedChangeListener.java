package chip;

import android.widget.CompoundButton;

import java.lang.reflect.Field;

import com.google.android.material.chip.Chip;

/**
 * Reads the chip's listener on every change, so a listener set or cleared later takes effect;
 * null skips the call.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  public final Chip chip;

  public CheckedChangeListener(
    final Chip chip
  ){
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    final CompoundButton.OnCheckedChangeListener listener = getOnCheckedChangeListener();
    if (listener != null) {
      listener.onCheckedChanged(buttonView, isChecked);
    }
  }

  /**
   * The listener set through Chip.setOnCheckedChangeListener, or null. Chip keeps it in its
   * private field onCheckedChangeListener and has no getter for it, so it is read by reflection.
   */
  private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
    try {
      final Field field = Chip.class.getDeclaredField("onCheckedChangeListener");
      field.setAccessible(true);
      return (CompoundButton.OnCheckedChangeListener) field.get(chip);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
