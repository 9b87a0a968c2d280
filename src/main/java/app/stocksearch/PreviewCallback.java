/*
 * Callback contract for a preview to report an error message, an error with a code, and its
 * dismissal.
 */
package app.stocksearch;

public interface PreviewCallback {

    public abstract void showError(String message);

    public abstract void showErrorCode(String message, int code);

    public abstract void onDismiss();

}
