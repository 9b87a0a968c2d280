/*
 * Holds one set of series tooltips for a MultiSeriesTooltipModifier: the tooltips projection built
 * with the owner as its mapping function, a LayoutStore reused for every series during updates,
 * and the point where tooltips are placed. The owner sets point on each drag, and applyTheme
 * passes a theme to every tooltip.
 */
package chart.tooltip;

import android.graphics.PointF;

import java.util.Iterator;

import app.collections.ReadOnlyProjection;
import app.layout.LayoutStore;
import app.theme.Theme;
import app.theme.Themeable;
import app.tooltip.SeriesTooltip;

public final class SeriesTooltipGroup implements Themeable {

    public final MultiSeriesTooltipModifier owner;

    public final ReadOnlyProjection tooltips;
    public final LayoutStore layoutStore;
    public final PointF point;

    public SeriesTooltipGroup(MultiSeriesTooltipModifier multiSeriesTooltipModifier) {
        this.owner = multiSeriesTooltipModifier;
        this.tooltips = new ReadOnlyProjection(multiSeriesTooltipModifier);
        this.layoutStore = new LayoutStore();
        this.point = new PointF();
    }

    @Override
    public final void applyTheme(Theme theme) {
        Iterator iterator = this.tooltips.iterator();
        while (iterator.hasNext()) {
            ((SeriesTooltip) iterator.next()).applyTheme(theme);
        }
    }
}
