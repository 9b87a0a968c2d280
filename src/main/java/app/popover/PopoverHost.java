package app.popover;

/**
 * Implementers receive the popover fragment when it resizes.
 */
public interface PopoverHost {
   void onResize(PopoverFragment popoverFragment);
}
