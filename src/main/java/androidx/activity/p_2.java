package androidx.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.q0_2;

import callbacks.NoArgFunction;
import functions.BaseFunction;
import lang.StringUtils;
import results.VoidResult;

/** Deferred activity initializers; {@link #f} selects which one runs. */
public final class p_2 extends BaseFunction implements NoArgFunction {
    public final int f;
    public final r_2 g;

    public p_2(r_2 activity, int i) {
        super(0);
        this.f = i;
        this.g = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.f;
        r_2 activity = this.g;
        switch (i) {
            case 0:
                Application application = activity.getApplication();
                Intent intent = activity.getIntent();
                // A missing launch intent gives null extras instead of failing.
                return new q0_2(application, activity, intent != null ? intent.getExtras() : null);
            case 1:
                activity.reportFullyDrawn();
                return VoidResult.INSTANCE;
            case 2:
                // The inner p_2 of kind 1 means the callback given to u_2 calls reportFullyDrawn.
                return new u_2(activity.k, new p_2(activity, 1));
            default:
                g0_2 dispatcher = new g0_2(new d_2(activity, 1));
                // Below API 33 no back callback is registered and the dispatcher is returned as
                // is.
                if (Build.VERSION.SDK_INT >= 33) {
                    Looper myLooper = Looper.myLooper();
                    Looper mainLooper = Looper.getMainLooper();
                    // The callback has to be registered on the main thread.
                    if (!StringUtils.areEqual(myLooper, mainLooper)) {
                        // Off the main thread the registration is posted, so the dispatcher can be
                        // returned before its callback is registered.
                        new Handler(mainLooper).post(new q_2(activity, 0, dispatcher));
                    } else {
                        activity.getClass();
                        h_2 callback = new h_2(activity, dispatcher);
                        activity.f.a(callback);
                    }
                }
                return dispatcher;
        }
    }
}
