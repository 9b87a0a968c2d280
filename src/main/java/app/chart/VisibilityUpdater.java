/*
 * Shows or hides parts of a ChartFragment's layout on the UI thread, with one boolean whose
 * meaning depends on the mode. Mode 0 swaps the logo and password row, mode 1 decides on the
 * message text, and mode 2 shows or hides the rule web view. Any other mode (ImageLoadTask posts
 * 3) puts chartBitmap into the header image or clears it, and shows the message text only when no
 * image is shown. INVISIBLE is used throughout, so hidden views keep their layout space.
 */
package app.chart;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.account.ui.LayoutViews;
import app.res.ColorRes;

import com.taltelin.mobilecore.customctrl.CustWebView;

public final class VisibilityUpdater implements Runnable {
    /**
     * 0, 1 and 2 select their own cases; every other value runs the header-image case.
     */
    public final int mode;
    public final ChartFragment screen;
    /**
     * Meaning depends on mode: logo shown, message suppressed, rule view shown, or chart image
     * available.
     */
    public final boolean visible;

    public VisibilityUpdater(ChartFragment screen, boolean visible, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public final void run() {
        int i = this.mode;
        boolean flag = this.visible;
        ChartFragment chartFragment = this.screen;
        int VISIBLE = View.VISIBLE;
        int INVISIBLE = View.INVISIBLE;
        switch (i) {
        case 0:
            {
                LayoutViews viewHolder = chartFragment.viewHolder;
                if (((ImageView) viewHolder.logoView) != null) {
                    boolean visibility = flag;
                    ImageView target = (ImageView) viewHolder.logoView;
                    int count = visibility ? VISIBLE : INVISIBLE;
                    target.setVisibility(count);
                }
                View local = (ImageButton) viewHolder.passwordRow;
                if (local != null) {
                    boolean visible = flag;
                    // The password row is the inverse of the logo: visible=true gives logo VISIBLE
                    // and password row INVISIBLE.
                    int count = visible ? INVISIBLE : VISIBLE;
                    local.setVisibility(count);
                }
            }
            break;
        case 1:
            {
                boolean visibility = flag;
                ChartFragment parent = chartFragment;
                LayoutViews viewHolder = parent.viewHolder;
                View ruleView = (CustWebView) viewHolder.ruleRow;
                // The rule view counts as showing a chart only while it is present and currently
                // VISIBLE.
                boolean flag1 = ruleView != null && ruleView.getVisibility() == View.VISIBLE;
                // The message stays hidden while a symbol has a chart image or a visible chart page
                final boolean chartExists = parent.currentSymbol != null && (( parent.chartBitmap != null ) || flag1);
                View local = viewHolder.messageText;
                if (local != null) {
                    boolean visible = visibility;
                    // Example: visible false, a current symbol, no chartBitmap and a hidden rule
                    // view give chartExists false, so the message becomes VISIBLE. A bitmap or a
                    // visible rule view turns it INVISIBLE.
                    int count = visible || chartExists ? INVISIBLE : VISIBLE;
                    local.setVisibility(count);
                }
            }
            break;
        case 2:
            {
                View ruleView = (CustWebView) chartFragment.viewHolder.ruleRow;
                if (ruleView != null)
                    ruleView.setVisibility( !flag ? INVISIBLE : VISIBLE );
            }
            break;
        default:
            {
                LayoutViews viewHolder = chartFragment.viewHolder;
                ImageView headerView = (ImageView) viewHolder.headerView;
                if (headerView != null) {
                    boolean canControl = flag;
                    ChartFragment parent = chartFragment;
                    // Without an image the header gets the transparent resource, which replaces
                    // its drawable so it no longer draws the old bitmap.
                    if ( canControl )
                        headerView.setImageBitmap( parent.chartBitmap );
                    else
                        headerView.setImageResource( ColorRes.transparent );

                    ((ImageView) viewHolder.headerView).setVisibility( canControl ? VISIBLE : INVISIBLE );
                }

                // The message text is shown exactly when the header image is hidden, and hidden
                // when it is shown.
                View target = viewHolder.messageText;
                if (target != null) {
                    boolean visible = flag;
                    int count = visible ? INVISIBLE : VISIBLE;
                    target.setVisibility(count);
                }
            }
            break;
        }
    }
}
