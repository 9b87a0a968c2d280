package app.binding;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

/**
 * Shows or hides both cells of one broker queue slot on the UI thread; either cell may be null
 * and is then skipped. Kind 1 is the only kind the queue view posts.
 */
public final class CellVisibilityUpdater implements Runnable {

    public final TextView leftView;
    public final int visibility;
    public final TextView rightView;

    /**
     * queueView and kind are not kept.
     */
    public CellVisibilityUpdater(UCBrokerQueueView queueView, TextView leftView, int visibility, TextView rightView, int kind) {
        this.leftView = leftView;
        this.visibility = visibility;
        this.rightView = rightView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The visibility is View.VISIBLE, or View.GONE for an empty slot in IDAndName mode.
        if (this.leftView != null) {
            // Both cells get the same value, so the two halves of a slot never show apart; it must
            // be a View visibility constant.
            this.leftView.setVisibility(this.visibility);
        }
        if (this.rightView != null) {
            this.rightView.setVisibility(this.visibility);
        }
    }
}
