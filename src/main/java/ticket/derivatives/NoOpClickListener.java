/*
 * Click listener that ignores every click; it serves as the cancel action of the confirm dialogs.
 */
package ticket.derivatives;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        // do nothing
    }
}
