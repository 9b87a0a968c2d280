/*
 * Posts deferred work against a QuoteFragment. Modes 0 and 1 both re-enable animation, and any
 * other mode redraws the chart panel with the current quote and shows it as an overlay.
 */
package app.quote4;

public final class DeferredUpdateTask implements Runnable {
    public final int mode;
    public final QuoteFragment host;

    public DeferredUpdateTask(QuoteFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QuoteFragment fragment = this.host;
        switch (mode) {

            case 0:
                fragment.animateEnabled = true;
                return;
            case 1:
                fragment.animateEnabled = true;
                return;

            // Passes apply=false, then shows the panel through showOverlay.
            default:
                fragment.chartPanel.onObjectChanged(fragment.quote, false);
                fragment.showOverlay(fragment.chartPanel);
                return;
        }
    }
}
