/*
 * Runnable that refreshes a ListPagerAdapter. Mode 0 only calls refresh. Any other mode first
 * reports that every item from position 0 through the current items size changed, then calls
 * refresh.
 */
package app.base2;

// runs a queued refresh on a ListPagerAdapter

public final class DelayedTaskRunnable implements Runnable {

    public final int mode;
    public final ListPagerAdapter target;

    public DelayedTaskRunnable(ListPagerAdapter _target, int _mode) {
        mode = _mode;
        target = _target;
    }

    @Override
    public void run() {
        int itemCount;

        switch (mode) {
            case 0:
                target.refresh();
                break;
            default:
                itemCount = target.items.size();

                target.notifyItemRangeChanged(0, itemCount);
                target.refresh();
                break;
        }
    }
}
