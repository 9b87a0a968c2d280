/*
 * Runnable with two behaviors picked by mode. Mode 0 shows or hides three views of a
 * DerivativesLoginFragment together, and any other mode swaps the eye images on its statusView to
 * match the captured visible flag.
 */
package app.account.ui;

import android.widget.ImageButton;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class EyeToggleTask implements Runnable {
    public final int mode;
    public final DerivativesLoginFragment owner;
    public final boolean visible;

    public EyeToggleTask(DerivativesLoginFragment fragment, boolean state, int id) {
        mode = id;
        owner = fragment;
        visible = state;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (owner.views.footerRow != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE; views that are null when this runs
                    // are skipped.
                    int visibility = visible ? 0 : 8;
                    owner.views.footerRow.setVisibility(visibility);
                }

                if (owner.views.hintText != null) {
                    int visibility = visible ? 0 : 8;
                    owner.views.hintText.setVisibility(visibility);
                }

                if (owner.views.headerView != null) {
                    int visibility = visible ? 0 : 8;
                    owner.views.headerView.setVisibility(visibility);
                }
                break;

            default:
                // Any mode other than 0 lands here: visible picks the EYE_ON pair, otherwise
                // EYE_OFF, and the _N and _H theme ids of that pair are passed to setButtonImages.
                int applied = visible ? ResourceIds.IMG_BTN_EYE_ON_N : ResourceIds.IMG_BTN_EYE_OFF_N;
                int downState = visible ? ResourceIds.IMG_BTN_EYE_ON_H : ResourceIds.IMG_BTN_EYE_OFF_H;

                DateUtils.setButtonImages(
                    (ImageButton) owner.views.statusView,
                    MarketUtils.getThemeResId(applied),
                    MarketUtils.getThemeResId(downState),
                    0
                );
        }
    }
}
