package chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * A {@code ViewOutlineProvider} for {@code Chip}s that takes its outline from the chip's
 * drawable, or gives a transparent outline when the chip has none.
 */
public final class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(
    final Chip chip
  ){
    this.chip = chip;
  }
  @Override
  public final void getOutline(final View view, final Outline outline) {
    // The chip drawable is read on each outline query, not cached at construction.
    if(chip.getChipDrawable() != null) {
      chip.getChipDrawable().getOutline(outline);
    } else {
      // An outline with alpha 0 casts no visible shadow when the chip has no chip drawable.
      outline.setAlpha(0.0f);
    }
  }
}
