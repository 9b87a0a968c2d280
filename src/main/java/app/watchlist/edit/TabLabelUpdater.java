/*
 * Restyles three mode tabs of a UCWatchlistSelectView to match its selectedMode. Three slots of
 * modeViews are paired with mode values 0, 1 and 2 and given the labels " A", " B" and " C". The
 * tab whose mode matches gets selectedColor and the _D image; the others get unselectedColor and
 * the _N image. The image is applied as a compound drawable sized by xOffset and yOffset.
 */
package app.watchlist.edit;

import android.support.v4.media.EightViewSlots;
import android.widget.TextView;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

public final class TabLabelUpdater implements Runnable {
    public final UCWatchlistSelectView view;
    public final int selectedColor;
    public final int unselectedColor;
    /**
     * xOffset and yOffset are passed to DateUtils.setCompoundDrawables as the drawable's width and
     * height, not as a position.
     */
    public final int xOffset;
    public final int yOffset;

    public TabLabelUpdater(UCWatchlistSelectView view, int selectedColor, int unselectedColor, int xOffset, int yOffset) {
        this.view = view;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        UCWatchlistSelectView view = this.view;
        EightViewSlots tabViews = view.modeViews;
        TextView t = (TextView) tabViews.d;
        int sel = selectedColor;
        int drawableId,width, height;
        // Each slot is styled only if it is present; a missing tab is skipped and the rest are
        // still styled.
        if (t != null) {
            t.setText(" A");
            // For example, if selectedMode is 1, this tab gets unselectedColor and
            // IMG_TABLE_MODE_A_N, while the next tab gets selectedColor and IMG_TABLE_MODE_B_D. A
            // mode outside 0 to 2 leaves all three tabs styled as unselected.
            t.setTextColor(view.selectedMode == 0 ? sel : unselectedColor);
            drawableId = view.selectedMode == 0 ? ResourceIds.IMG_TABLE_MODE_A_D : ResourceIds.IMG_TABLE_MODE_A_N;
            width = xOffset;
            height = yOffset;
            DateUtils.setCompoundDrawables(t, width, height, MarketUtils.getThemeResId(drawableId), 0);
        }
        t = (TextView) tabViews.e;
        if (t != null) {
            t.setText(" B");
            t.setTextColor(view.selectedMode == 1 ? sel : unselectedColor);
            drawableId = view.selectedMode == 1 ? ResourceIds.IMG_TABLE_MODE_B_D : ResourceIds.IMG_TABLE_MODE_B_N;
            width = xOffset;
            height = yOffset;
            DateUtils.setCompoundDrawables(t, width, height, MarketUtils.getThemeResId(drawableId), 0);
        }
        t = (TextView) tabViews.f;
        if (t != null) {
            t.setText(" C");
            t.setTextColor(view.selectedMode == 2 ? sel : unselectedColor);
            drawableId = view.selectedMode == 2 ? ResourceIds.IMG_TABLE_MODE_C_D : ResourceIds.IMG_TABLE_MODE_C_N;
            width = xOffset;
            height = yOffset;
            DateUtils.setCompoundDrawables(t, width, height, MarketUtils.getThemeResId(drawableId), 0);
        }
    }
}
