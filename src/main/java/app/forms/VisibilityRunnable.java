/*
 * Posted visibility change for the portfolio screen: mode 0 swaps between the list panel and the
 * empty panel, and any other mode shows or hides the menu button.
 */
package app.forms;

import android.view.View;

/**
 * Sets the visibility of various views of the portfolio screen.
 */
public final class VisibilityRunnable implements Runnable {

    public final int mode;
    public final PortfolioFragment screen;
    public final boolean visible;

    public VisibilityRunnable(PortfolioFragment screen, boolean visible, int mode) {
        super();
        this.mode = mode;
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Hidden views use GONE, so they take no layout space. In mode 0 one panel is shown at a
        // time: visible true shows the list and hides the empty panel, and false does the reverse.
        int visibility = View.GONE;
        switch (mode) {
            case 0:
                final TradeViews views = screen.views;
                if (views.listPanel != null) {
                    views.listPanel.setVisibility(visible ? View.VISIBLE : visibility);
                }
                if (views.emptyPanel != null) {
                    views.emptyPanel.setVisibility(!visible ? View.VISIBLE : visibility);
                }
                break;
            default:
                if (screen.views.menuButton != null) {
                    screen.views.menuButton.setVisibility(visible ? View.VISIBLE : visibility);
                }
                break;
        }
    }

}
