/*
 * Pushes precomputed view states onto a target, and kind decides both how the target is cast and
 * what the three ints mean. Kind 0 treats the target as an IndexFragment: the ints are background
 * resources for the local, other and industry buttons. Any other kind treats it as a CalendarView:
 * the first two ints are visibility constants for the next and previous buttons, and the text and
 * third int set the year-month label's text and color.
 */
package app.index2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.quote.HistOrderBookViews;

import app.calendar.CalendarView;

import app.watchlist.edit.ButtonStyleHolder;

import app.text.StringUtils;

/**
 * Runnable applying view states (enabled, background, visibility, text)
 * to one of several targets, selected by {@code kind}.
 */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int firstValue;
    public final int secondValue;
    public final String text;
    public final int thirdValue;

    /**
     * The target must match kind, or the cast in run throws ClassCastException.
     */
    public ViewUpdateTask(Object target, int firstValue, int secondValue, String text, int thirdValue, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.text = text;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                IndexFragment host = (IndexFragment) target;
                HistOrderBookViews views = host.views;
                if (views.localIndexButton != null) {
                    Button b = views.localIndexButton;
                    // The button for the mode already showing is disabled, so only the other mode
                    // can be tapped.
                    b.setEnabled(host.indexType != IndexMode.LOCAL_INDEX);
                    b.setBackgroundResource(firstValue);
                }
                if (views.otherIndexButton != null) {
                    Button b = (Button) views.otherIndexButton;
                    b.setBackgroundResource(secondValue);
                }
                if (views.messageLabel != null) {
                    int vis = View.VISIBLE;
                    // In kind 0, the text only decides visibility: empty text hides the label with
                    // GONE, freeing its space, and the label's text is never set here.
                    if (StringUtils.isEmpty(text)) vis = View.GONE;
                    ((TextView) views.messageLabel).setVisibility(vis);
                }
                if (views.industryButton != null) {
                    Button b = (Button) views.industryButton;
                    b.setEnabled(host.indexType != IndexMode.HSI_Industry);
                    b.setBackgroundResource(thirdValue);
                }
                break;
            }
            default: {
                ButtonStyleHolder views = ((CalendarView) target).views;
                if (views.nextButton != null) {
                    views.nextButton.setVisibility(firstValue);
                }
                if (views.prevButton != null) {
                    views.prevButton.setVisibility(secondValue);
                }
                if (views.yearMonthLabel != null) {
                    views.yearMonthLabel.setText(text);
                    views.yearMonthLabel.setTextColor(thirdValue);
                }
                break;
            }
        }
    }
}
