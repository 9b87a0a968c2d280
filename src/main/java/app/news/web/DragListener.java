/*
 * Tracks a drag over the news web page and hands its position to the owner fragment's settings,
 * with y measured from the web view's top and optionally moved down by 130 dp.
 */
package app.news.web;

import android.view.DragEvent;
import android.view.View;

import app.util.MarketUtils;

public final class DragListener implements View.OnDragListener {
    public final boolean offsetEnabled;
    public final NewsWebFragment owner;

    public DragListener(NewsWebFragment newsWebFragment, boolean offsetEnabled) {
        this.owner = newsWebFragment;
        this.offsetEnabled = offsetEnabled;
    }

    @Override // android.view.View.OnDragListener
    public final boolean onDrag(View view, DragEvent dragEvent) {
        NewsWebFragment fragment = this.owner;
        fragment.getClass();
        // Only location events update the point, and x is passed on unshifted.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            float x = dragEvent.getX();
            float y = dragEvent.getY();
            // Position relative to the web view, optionally shifted down by a fixed offset
            float targetY = fragment.views.webView.getY() + y + (this.offsetEnabled ? MarketUtils.settings.dpToPx(130) : 0);
            fragment.settings.setDragPoint(x, targetY);
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the rest of the drag.
        return true;
    }
}
