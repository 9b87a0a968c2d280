/*
 * Callback with no arguments, run when a cancellation is dispatched, as CancellationHelper does.
 */
package app.compat;

public interface OnCancelListener {

    void onCancel();
}
