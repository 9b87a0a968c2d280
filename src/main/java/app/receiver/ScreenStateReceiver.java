package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.res.AppBaseDelegate;
import app.util2.Logger;

/**
 * Broadcast receiver of the application. Kind 1, the only kind AppBaseDelegate creates, handles
 * the screen turning off and on: the delegate's one-second timer stops while the screen is off
 * and starts again when it comes back on with the app in the foreground (listeners registered).
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    public final int kind;
    public final AppBaseDelegate delegate;

    public ScreenStateReceiver(int kind, AppBaseDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only kind 1 handles screen events. Any other kind, or a null intent, returns without
        // touching the timer.
        if (this.kind != 1 || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.logInfo("AppBaseDelegate", "Screen off");
            // The timer stops even when the app is in the foreground, so no ticks run while the
            // screen is dark.
            this.delegate.setTimerEnabled(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.logInfo("AppBaseDelegate", "Screen on");
            // On screen on with listeners not registered (app in the background), the timer stays
            // off.
            if (this.delegate.listenersRegistered) {
                this.delegate.setTimerEnabled(true);
            }
        }
    }
}
