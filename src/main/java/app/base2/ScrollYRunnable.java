/*
 * Runnable that sets the y of the held table's empty-state layout to startY less offset, capped so
 * the value it sets is never positive.
 */
package app.base2;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ScrollYRunnable implements Runnable {

    public final int offset;

    public final float startY;

    public final TableHolder owner;

    public ScrollYRunnable(TableHolder _owner, float _startY, int _offset) {
        owner = _owner;
        startY = _startY;
        offset = _offset;
    }

    @Override
    public void run() {
        float adjustedY;

        adjustedY = startY - (float) offset;
        // For example, startY 40 with offset 100 sets -60, while startY 150 with offset 100 would
        // give 50, which is capped to 0.
        if (adjustedY > 0) {
            adjustedY = 0;
        }
        ((CustTableBaseView) owner.host).views.emptyLayout.setY(adjustedY);
    }
}
