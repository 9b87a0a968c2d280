/*
 * Applies index-button backgrounds and the world-type label text that were captured at
 * construction, so the task shows the choice made when it was created even if it runs later. Each
 * view is null-checked, so a view that is not bound is skipped and the others are still updated.
 */
package app.index2;

import android.view.View;
import android.widget.TextView;

/**
 * Applies the index type buttons' backgrounds and the world index type label on the UI thread,
 * as IndexFragment.refreshButtons chose them.
 */
public final class ButtonStateTask implements Runnable {
    public final IndexFragment owner;
    public final int localBgId;
    public final int worldBgId;
    public final String worldTypeText;
    public final int industryBgId;

    public ButtonStateTask(IndexFragment owner, int localBgId, int worldBgId, String worldTypeText, int industryBgId, int kind) {
        this.owner = owner;
        this.localBgId = localBgId;
        this.worldBgId = worldBgId;
        this.worldTypeText = worldTypeText;
        this.industryBgId = industryBgId;
    }

    @Override
    public final void run() {
        // Each button field is cast to View before its background resource is set.
        View local = (View) owner.views.localIndexButton;
        if (local != null) {
            local.setBackgroundResource(localBgId);
        }
        View world = (View) owner.views.worldIndexButton;
        if (world != null) {
            world.setBackgroundResource(worldBgId);
        }
        View industry = (View) owner.views.hsiIndustryButton;
        if (industry != null) {
            industry.setBackgroundResource(industryBgId);
        }
        TextView label = owner.views.worldTypeLabel;
        if (label != null) {
            label.setText(worldTypeText);
        }
    }
}
