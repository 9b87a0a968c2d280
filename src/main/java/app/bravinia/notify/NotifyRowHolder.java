package app.bravinia.notify;

import android.view.View;

import app.list.ui.RowHolder;

/**
 * Row holder of a notification list row. app.fund.ui.UiTask kind 25 turns its updates back on
 * (RowHolder.enabled) after the row has been refilled.
 */
public final class NotifyRowHolder extends RowHolder {
    /**
     * Passes the row view straight to RowHolder. This holder adds no state of its own.
     */
    public NotifyRowHolder(View itemView) {
        super(itemView);
    }
}
