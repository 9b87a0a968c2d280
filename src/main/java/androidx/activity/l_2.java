package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

import util.StringUtils;

/**
 * Runs a given runnable on the next draw of the host's window. It stops listening once a run sees
 * hostInfo.b set, or when a draw comes with nothing pending after the deadline.
 */
public final class l_2 implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final r_2 i;
    public final long f;
    public boolean h;
    public Runnable g;

    public l_2(androidx.fragment.app.y_2 host) {
        this.i = host;
        // The deadline is 10 seconds after construction.
        this.f = SystemClock.uptimeMillis() + 10000;
    }

    public final void a(View root) {
        // h guards against adding the same draw listener twice.
        if (!h) {
            h = true;
            root.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void onDraw() {
        Runnable next = g;
        boolean shouldAbort;
        boolean stillInWindow;
        if (next != null) {
            next.run();
            g = null;
            u_2 hostInfo = (u_2) i.l_3.a();
            // Read under hostInfo.a's lock.
            synchronized (hostInfo.a) {
                shouldAbort = hostInfo.b;
            }
            stillInWindow = !shouldAbort;
        } else {
            stillInWindow = SystemClock.uptimeMillis() <= f;
        }

        boolean shouldStop;
        if (stillInWindow) {
            shouldStop = false;
        } else {
            shouldStop = true;
        }

        if (shouldStop) {
            h = false;
            // Removal is posted, because an OnDrawListener cannot be removed during onDraw.
            i.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        StringUtils.checkNotNullParameter(runnable, "runnable");
        g = runnable;
        View decor = i.getWindow().getDecorView();
        StringUtils.checkNotNullExpressionValue(decor, "window.decorView");

        // While listening, a redraw triggers the run. invalidate needs the main thread, and
        // postInvalidate works from any thread.
        if (h) {
            if (StringUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decor.invalidate();
            } else {
                decor.postInvalidate();
            }
        } else {
            // Not listening, so case 0 of k_2 runs the pending runnable on the next animation
            // frame.
            decor.postOnAnimation(new k_2(0, this));
        }
    }

    @Override
    public final void run() {
        i.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
