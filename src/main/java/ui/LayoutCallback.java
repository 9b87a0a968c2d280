package ui;

import android.view.View;
import android.view.ViewTreeObserver;

import app.base.BasePageFragment;

/**
 * One-shot listener that PopoverLayoutListener adds to a ticket page's popover container
 * (titleBar.a) whenever the ticket's size changes: kind 5 for the rights-subscription ticket,
 * kind 6 for the trade page. It stays registered until the container's next layout pass, which
 * lays the container out at the size just set, and then removes itself.
 */
public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BasePageFragment page;

    /**
     * kind is not kept; page is what reaches the container when the layout pass arrives.
     */
    public LayoutCallback(int kind, BasePageFragment page) {
        this.page = page;
    }

    @Override
    public final void onGlobalLayout() {
        View container = (View) page.titleBar.a;
        // Removing from an observer that is no longer alive throws, so that is checked first; a
        // null container leaves the listener registered.
        if (container != null && container.getViewTreeObserver().isAlive()) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
