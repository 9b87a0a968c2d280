package app.ui.refresh;

import android.view.View;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Click handler of a dialog button; kind selects the action. Kind 11 is the splash's retry
 * button after the configs could not all be loaded: the configs are requested again and the
 * splash's progress timer restarts.
 */
public final class DispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any other kind is ignored, and the target is cast only for kind 11.
        if (kind == 11) {
            SplashBaseActivity splash = (SplashBaseActivity) target;
            splash.appCore.mainController.loadConfigs();
            // Restarted after the reload is requested, so the timer covers the new attempt.
            splash.startTimer();
        }
    }
}
