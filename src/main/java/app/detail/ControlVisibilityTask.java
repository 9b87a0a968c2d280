/*
 * Runnable that works on a QuoteRowHolder's views according to a fixed mode. Mode 0 switches the
 * row between two layouts driven by useDragButton, then calls setModes with the holder's current
 * compact and extended flags. Any other mode only sets the holder's ready flag. Each view
 * reference may be null and is skipped if so.
 */
package app.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.news.ui.DetailViews;

public final class ControlVisibilityTask implements Runnable {
    
    public final int mode;
    public final QuoteRowHolder owner;

    public ControlVisibilityTask(QuoteRowHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        QuoteRowHolder owner = this.owner;

        switch (this.mode) {
            case 0:
                boolean useDrag = owner.useDragButton;
                // When useDragButton is true, the caption, value, buy and sell views become GONE
                // and the icon and drag button become VISIBLE. When it is false, the reverse
                // applies. The two groups are never visible at the same time.
                int stdVisible = useDrag ? View.GONE : View.VISIBLE;
                final DetailViews views = owner.views;
                
                TextView text = (TextView) views.captionLabel;
                if (text != null) {
                    text.setVisibility(stdVisible);
                }
                text = (TextView) views.valueLabel;
                if (text != null) {
                    text.setVisibility(stdVisible);
                }
                Button button = (Button) views.buyButton;
                if (button != null) {
                    button.setVisibility(stdVisible);
                }
                button = (Button) views.sellButton;
                if (button != null) {
                    button.setVisibility(stdVisible);
                }

                ImageView image = (ImageView) views.iconView;
                if (image != null) {
                    image.setVisibility(owner.useDragButton ? View.VISIBLE : View.GONE);
                }

                CustImageButton imageButton = (CustImageButton) views.dragButton;
                if (imageButton != null) {
                    imageButton.setVisibility(!owner.useDragButton ? View.GONE : View.VISIBLE);
                }

                // Runs after the visibility changes, so setModes sees the final set of shown
                // views; it reapplies the holder's existing flags rather than changing them.
                owner.setModes(owner.isCompact, owner.isExtended);
                break;
            default:
                // Any mode other than 0 touches no views.
                owner.ready = true;
                break;
        }
    }
}
