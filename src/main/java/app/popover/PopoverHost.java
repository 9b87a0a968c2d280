package app.popover;

/**
 * Implementers receive the popover fragment when it is dismissed.
 */
public interface PopoverHost {
   void onPopoverDismissed(PopoverFragment popoverFragment);
}
