package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import app.common.MessageHelper;
import app.res.StringResIds;
import app.util.MarketUtils;

/**
 * Back-press handler an activity registers on its own dispatcher; {@link #d} picks the activity
 * {@link #e}. It runs only when nothing registered later (such as the fragment back stack) takes
 * the press, that is on the first page.
 * Kind 1, a {@link app.activity.BaseActivity}: asks whether to exit, and closes the activity only
 * on OK. Kind 2, the {@link com.taltelin.mobilecore.tcuicore.SplashBaseActivity}: closes it, which
 * ends the start-up.
 */
public final class f0_2 extends OnBackPressedCallback {
    public final int d;
    public final Activity e;

    /**
     * kind picks what handleOnBackPressed does. Any kind other than 1 simply finishes the
     * activity.
     */
    public f0_2(Activity owner, boolean enabled, int kind) {
        super(enabled);
        this.d = kind;
        this.e = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        Activity activity = this.e;
        switch (d) {
            case 1:
                // The activity is finished only from the OK action. Cancel leaves it open, and
                // this press is still consumed.
                MessageHelper.showOkCancel("", MarketUtils.getStringRes(StringResIds.MSG_EXIT_CONFIRM),
                        view -> activity.finish());
                return;
            default:
                activity.finish();
                return;
        }
    }
}
