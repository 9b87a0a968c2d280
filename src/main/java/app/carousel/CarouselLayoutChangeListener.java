/*
 * Watches a view's layout and, whenever its new bounds differ from the previous ones on any edge,
 * queues a ViewUpdater built with the layout manager onto the view's message queue. A relayout at
 * the same position and size queues nothing. Both values of kind take the same path, so kind does
 * not change behaviour.
 */
package app.carousel;

import android.view.View;

import app.calendar.ViewUpdater;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;

    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(
        View view,
        int left,
        int top,
        int right,
        int bottom,
        int prevLeft,
        int prevTop,
        int prevRight,
        int prevBottom) {
        switch (kind) {
            case 0 -> {
                // getClass() throws NullPointerException if layoutManager is null, and it does so
                // before the bounds are compared.
                layoutManager.getClass();
                // All four edges must match to skip; for example, a move from left 0 to left 10
                // with the same size still queues an update.
                if (left == prevLeft && top == prevTop && right == prevRight && bottom == prevBottom) {
                    return;
                }
                // post runs the update later on the view's thread instead of inside this layout
                // callback.
                view
                    .post(new ViewUpdater(26, layoutManager));
            }
            default -> {
                layoutManager.getClass();
                if (left == prevLeft && top == prevTop && right == prevRight && bottom == prevBottom) {
                    return;
                }
                view
                    .post(new ViewUpdater(26, layoutManager));
            }
        }
    }
}
