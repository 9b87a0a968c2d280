package app.ui.image;

import android.widget.ImageButton;

import app.base.BasePageFragment;
import app.util.MarketUtils;

/**
 * Sets a themed image on a page's image button on the UI thread. imageKey is a theme key
 * (ResourceIds.DRAW_*), resolved for the current theme when the task runs. kind names the
 * button's role; its only creator, OrderBookFragment.updateSelectionHeader, passes 7 for the
 * check-all button of the selection header.
 */
public final class ButtonImageTask implements Runnable {

    /**
     * May be null, and run then does nothing.
     */
    public final ImageButton button;
    public final int imageKey;

    public ButtonImageTask(BasePageFragment page, ImageButton button, int imageKey, int kind) {
        this.button = button;
        this.imageKey = imageKey;
    }

    @Override
    public final void run() {
        // A header without the button leaves nothing to update.
        if (button != null) {
            // The key is resolved on each run and not stored as a resource id, so the image
            // follows the theme current at run time.
            button.setImageResource(MarketUtils.getThemeResId(imageKey));
        }
    }
}
