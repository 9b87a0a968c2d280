/*
 * Handles info bar clicks: whatever its index, a click calls InfobarFragment.showOptions, passing
 * the owning fragment and the clicked view.
 */
package app.ui.select;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final InfobarFragment owner;

    public ClickDispatcher(InfobarFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        int i = this.index;
        InfobarFragment owner = this.owner;
        switch (i) {
            default:
                InfobarFragment.showOptions(owner, paramView);
                break;
            case 0:
                InfobarFragment.showOptions(owner, paramView);
                break;
        }
        return;
    }
}
