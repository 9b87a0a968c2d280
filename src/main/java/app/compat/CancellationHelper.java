package app.compat;

import android.os.CancellationSignal;

/**
 * Thread-safe one-shot cancellation that notifies a listener and a platform CancellationSignal;
 * canceled never resets once set.
 */
public final class CancellationHelper {

    public OnCancelListener onCancelListener;
    public boolean canceled;
    public boolean running;
    public CancellationSignal signal;

    public final void cancel() {
        OnCancelListener _onCancelListener;
        CancellationSignal cancellationSignal;

        // Snapshot listener and signal under the lock, then call them outside it so callbacks
        // cannot deadlock against this monitor.
        synchronized (this) {
            if (canceled) {
                return;
            }

            canceled = true;
            // Marks dispatch in progress so setOnCancelListener waits instead of swapping the
            // listener mid-call.
            running = true;
            _onCancelListener = onCancelListener;
            cancellationSignal = signal;
        }

        try {
            if (_onCancelListener != null) {
                _onCancelListener.onCancel();
            }

            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } finally {
            // Runs even if a callback throws, so waiters in setOnCancelListener are always
            // released.
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    public final void setOnCancelListener(OnCancelListener _onCancelListener) {
        synchronized (this) {
            // Wait for cancel to complete (in case it is in the middle of notifying
            // the previous listener) then set the new listener.
            while (running) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }

            // Re-registering the same listener is a no-op and never fires it twice.
            if (onCancelListener == _onCancelListener) {
                return;
            }
            onCancelListener = _onCancelListener;

            if (!canceled || _onCancelListener == null) {
                return;
            }
        }

        // Cancel was set earlier, so immediately dispatch the cancel to the new listener.
        _onCancelListener.onCancel();
    }
}
