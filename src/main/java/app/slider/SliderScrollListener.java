package app.slider;

import android.view.ViewTreeObserver;

import com.google.android.material.slider.Slider;

/**
 * Default slider scroll listener implementation.
 */
public final class SliderScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  public final FundAvailViews slider;

  /** Creates a new instance for the given slider. */
  public SliderScrollListener(Slider slider) {
    this.slider = slider;
  }

  /**
   * Scrolling moves the slider on screen, so its touch target is recomputed on every scroll
   * change.
   */
  @Override
  public final void onScrollChanged() {
    slider.refreshTouchTarget();
  }
}
