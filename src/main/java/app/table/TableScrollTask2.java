/*
 * Moves a table's empty-state layout vertically to bottomY minus offset, capped at zero, when run.
 */
package app.table;

import app.base2.TableHolder;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TableScrollTask2 implements Runnable {
    public final float bottomY;
    public final int offset;
    public final TableHolder owner;

    public TableScrollTask2(TableHolder owner, float bottomY, int offset) {
        this.owner = owner;
        this.bottomY = bottomY;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Example: bottomY 20 and offset 50 give -30; bottomY 100 and offset 40 give 60, which the
        // cap below turns into 0.
        float f = this.bottomY - (float) this.offset;
        // never move the view below its original position
        if (f > 0.0f) {
            f = 0.0f;
        }
        ((TableBaseView) this.owner.host).views.emptyLayout.setY(f);
    }
}
