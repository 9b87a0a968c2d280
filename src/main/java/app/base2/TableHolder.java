package app.base2;

import android.widget.FrameLayout;

// holds the table view whose header position is adjusted

public final class TableHolder implements TableEventListener {

    /**
     * Host table and index consumed by ResetYRunnable and ScrollYRunnable.
     */
    public float scrollY;
    public final int index;
    public final FrameLayout host;

    public TableHolder(FrameLayout _host, int _index) {
        index = _index;
        host = _host;
    }
}
