/*
 * Handles back presses on an activity's root page: the dispatcher calls handleOnBackPressed, and
 * the kind chooses between a confirm dialog and an immediate finish. The enabled flag goes to
 * OnBackPressedCallback, so a callback built disabled is passed over by the dispatcher until it is
 * enabled.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import app.common.MessageHelper;
import app.res.StringResIds;
import app.util.MarketUtils;

/**
 * Back-press handler an activity registers on its own dispatcher; {@link #kind} picks the activity
 * {@link #activity}. It runs only when nothing registered later (such as the fragment back stack) takes
 * the press, that is on the first page.
 * Kind 1, a {@link app.activity.BaseActivity}: asks whether to exit, and closes the activity only
 * on OK. Kind 2, the {@link com.taltelin.mobilecore.tcuicore.SplashBaseActivity}: closes it, which
 * ends the start-up.
 */
public final class FinishOnBackCallback extends OnBackPressedCallback {
    public final int kind;
    public final Activity activity;

    public FinishOnBackCallback(Activity owner, boolean enabled, int kind) {
        super(enabled);
        this.kind = kind;
        this.activity = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        Activity activity = this.activity;
        switch (kind) {
            case 1:
                // The dialog has an empty title, and only the OK action is given; it finishes the
                // captured activity.
                MessageHelper.showOkCancel("", MarketUtils.getStringRes(StringResIds.MSG_EXIT_CONFIRM),
                        view -> activity.finish());
                return;
            default:
                activity.finish();
                return;
        }
    }
}
