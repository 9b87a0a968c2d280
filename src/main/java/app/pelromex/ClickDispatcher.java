/*
 * Maps a click on a MelbeLioFragment2 view to one of its static handlers, using an action id fixed
 * when the listener is built. Several ids share a handler: 1–2 price, 3–4 quantity, 5–6 bid queue,
 * 7–8 ask queue, 9, 15 and 16 the option button, 11–14 the step button, and 10 the mask. Id 0
 * closes the panel. Every handler except close also receives the clicked view.
 */
package app.pelromex;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int actionId;
    public final MelbeLioFragment2 owner;

    public ClickDispatcher(MelbeLioFragment2 owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                MelbeLioFragment2.onCloseClick(owner);
                break;
            case 1:
                MelbeLioFragment2.onPriceClick(owner, view);
                break;
            case 2:
                MelbeLioFragment2.onPriceClick(owner, view);
                break;
            case 3:
                MelbeLioFragment2.onQtyClick(owner, view);
                break;
            case 4:
                MelbeLioFragment2.onQtyClick(owner, view);
                break;
            case 5:
                MelbeLioFragment2.onBidQueueClick(owner, view);
                break;
            case 6:
                MelbeLioFragment2.onBidQueueClick(owner, view);
                break;
            case 7:
                MelbeLioFragment2.onAskQueueClick(owner, view);
                break;
            case 8:
                MelbeLioFragment2.onAskQueueClick(owner, view);
                break;
            case 9:
                MelbeLioFragment2.onOptionButtonClick(owner, view);
                break;
            case 10:
                MelbeLioFragment2.onMaskClick(owner, view);
                break;
            case 11:
                MelbeLioFragment2.onStepButtonClick(owner, view);
                break;
            case 12:
                MelbeLioFragment2.onStepButtonClick(owner, view);
                break;
            case 13:
                MelbeLioFragment2.onStepButtonClick(owner, view);
                break;
            case 14:
                MelbeLioFragment2.onStepButtonClick(owner, view);
                break;
            case 15:
                MelbeLioFragment2.onOptionButtonClick(owner, view);
                break;
            case 16:
                MelbeLioFragment2.onOptionButtonClick(owner, view);
                break;
            // Ids outside 0 to 16 are not rejected. Like id 0, they end in onCloseClick, so a new
            // id without its own case closes the panel.
            default:
                MelbeLioFragment2.onCloseClick(owner);
                break;
        }
    }
}
