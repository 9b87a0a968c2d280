/*
 * Runs one of two deferred view changes on a QuoteFragment's views holder. Mode 0 moves the
 * ViewPager2 held in extraJ to a page, and mode 1 shows or hides the ProgressBar held in extraI.
 * The mode is set only by which constructor is used, and the two constructors differ only in the
 * order of the int and boolean arguments. Each branch does nothing if its view is null when the
 * task runs.
 */
package app.quote4;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

public final class PageScrollTask implements Runnable {
    public final boolean animate;
    public final int index;
    public final QuoteFragment host;

    /**
     * 0 means scroll the pager and 1 means update the progress bar. It is fixed by the constructor
     * and never changes.
     */
    public final int mode;

    /**
     * With (host, 2, true), run calls pager.setCurrentItem(2, true), a smooth scroll to page 2.
     */
    public PageScrollTask(QuoteFragment host, int index, boolean animate) {
        this.mode = 0;
        this.host = host;
        this.index = index;
        this.animate = animate;
    }

    /**
     * With (host, false, 40), run shows the bar and sets its progress to 40. With (host, true,
     * 40), it hides the bar and sets the progress to 0.
     */
    public PageScrollTask(QuoteFragment host, boolean animate, int index) {
        this.mode = 1;
        this.host = host;
        this.animate = animate;
        this.index = index;
    }

    @Override
    public final void run() {
        QuoteFragment fragment;
        int position;
        boolean flag;
        ChartStyleSet views;
        switch (this.mode) {
            case 0:
                fragment = this.host;
                position = this.index;
                flag = this.animate;
                views = fragment.views;
                // Read when the task runs rather than when it is built, so a pager that is gone by
                // then is skipped.
                ViewPager2 pager = (ViewPager2) views.extraJ;
                if (pager != null) {
                    pager.setCurrentItem(position, flag);
                }

                return;
            // Only mode 1 reaches here, so the index is a progress value here, not a page.
            default:
                fragment = this.host;
                position = this.index;
                flag = this.animate;
                views = fragment.views;
                ProgressBar progressBar = (ProgressBar) views.extraI;
                if (progressBar != null) {
                    // When flag is true the bar is hidden and reset to 0. Otherwise it is shown
                    // with progress set to position.
                    int value = flag ? View.GONE : View.VISIBLE;

                    progressBar.setVisibility(value);
                    progressBar = (ProgressBar) views.extraI;
                    value = flag ? 0 : position;

                    progressBar.setProgress(value);
                }

        }
    }
}
