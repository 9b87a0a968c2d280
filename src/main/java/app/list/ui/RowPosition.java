/*
 * Position state tied to a TableAdapter, with the position starting at -1 until it is set.
 */
package app.list.ui;

import recycler.PositionState;

public final class RowPosition extends PositionState {
    public final TableAdapter adapter;

    public RowPosition(TableAdapter adapter) {
        this.adapter = adapter;
        this.position = -1;
    }
}
