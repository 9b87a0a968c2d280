package app.ui.list;

import android.view.View;

/**
 * Posted to the UI thread for a {@link PairDataView}.
 *
 * <p>{@code mode == 0} calls {@code resizeRows()}. Any other mode hides
 * every label pool and sets each container in the container pool to
 * {@link View#GONE}.</p>
 */
public final class ClearViewsTask implements Runnable {

    /**
     * Selects the branch in run(): 0 resizes rows, any other value hides every pool.
     */
    public final int mode;
    public final PairDataView owner;

    public ClearViewsTask(PairDataView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        PairDataView v = owner;

        switch (mode) {
            case 0:
                v.resizeRows();
                break;

            default:
                // Each label pool goes through PairDataView.hideAll; only the container pool is
                // walked here.
                PairDataView.hideAll(v.captionViewPool);
                PairDataView.hideAll(v.valueViewPool);
                PairDataView.hideAll(v.subValueViewPool);
                PairDataView.hideAll(v.separatorViewPool);
                PairDataView.hideAll(v.closeBracketViewPool);
                // The container pool may be null and may hold null entries; both are skipped.
                if (v.rowViewPool != null) {
                    for (View container : (java.util.ArrayDeque<View>) v.rowViewPool) {
                        if (container == null) continue;
                        container.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
