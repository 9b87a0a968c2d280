package app.orders.ui;

/**
 * Task that does no work apart from reading a static field of the order
 * detail fragment.
 */
public final class IdleRunnable implements Runnable {

    @Override
    public final void run() {
        // Only touches the fragment's static state.
        int page = OrderDetailFragment.DEFAULT_PAGE;
    }
}
