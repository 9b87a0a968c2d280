/*
 * Writes one precomputed value into a HeadlineItem row view chosen by viewId: 0 sets headline
 * text, 1 category text, 2 the background color of slot f parsed from the string, and any other id
 * the date text. A slot that is still null is skipped.
 */
package app.news;

import android.view.View;
import android.widget.TextView;

import app.math.Conversions;

public final class ViewTextUpdater implements Runnable {
    public final HeadlineItem target;
    public final int viewId;
    public final String text;

    public ViewTextUpdater(HeadlineItem target, String text, int viewId) {
        this.viewId = viewId;
        this.target = target;
        this.text = text;
    }

    @Override
    public void run() {
        switch (this.viewId) {
            case 0:
                TextView headlineView = (TextView) this.target.views.h;
                if (headlineView != null) {
                    headlineView.setText(this.text);
                }
                break;
            case 1:
                TextView categoryView = (TextView) this.target.views.j;
                if (categoryView != null) {
                    categoryView.setText(this.text);
                }
                break;
            case 2:
                View bgView = (View) this.target.views.f;
                if (bgView != null) {
                    // The fixed integer is passed as the default color argument of
                    // parseColorOrDefault.
                    bgView.setBackgroundColor(Conversions.parseColorOrDefault(this.text, -3355444));
                }
                break;
            // Any id other than 0–2, including the 3 that HeadlineItem uses for the date, lands
            // here.
            default:
                TextView dateView = (TextView) this.target.views.i;
                if (dateView != null) {
                    dateView.setText(this.text);
                }
                break;
        }
    }
}
