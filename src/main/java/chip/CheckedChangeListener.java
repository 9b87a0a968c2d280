package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Reads chip.n on every change, so a listener set or cleared later takes effect; null skips the
 * call.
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
    final CompoundButton.OnCheckedChangeListener listener = chip.n;
    if (listener != null) {
      listener.onCheckedChanged(buttonView, isChecked);
    }
  }
}
