/*
 * Callback reporting visibility and enabled-state changes, each as a boxed Boolean.
 */
package app.ui3;

public interface StateCallback {
    void notifyVisible(Boolean value);

    void notifyEnabled(Boolean value);
}
