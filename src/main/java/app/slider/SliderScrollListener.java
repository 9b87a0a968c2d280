package app.slider;

import android.view.ViewTreeObserver;

import com.google.android.material.slider.Slider;

/**
 * Default slider scroll listener implementation.
 */
public final class SliderScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  public final Slider slider;

  /** Creates a new instance for the given slider. */
  public SliderScrollListener(Slider slider) {
    this.slider = slider;
  }

  /**
   * Scrolling moves the slider on screen, so it is drawn again, which places its value labels
   * again, on every scroll change.
   */
  @Override
  public final void onScrollChanged() {
    slider.invalidate();
  }
}
