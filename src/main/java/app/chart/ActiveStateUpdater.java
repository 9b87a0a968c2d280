/*
 * Applies five on/off flags to five text rows of a ChartFragment's view holder in one UI pass.
 * Each row gets activeColor when its flag is true and inactiveColor when false, and its activated
 * state is set to the same flag. The flags pair with the rows in a fixed order: submitRow,
 * cancelRow, helpRow, footerRow, then rootView. A row missing from the layout is skipped without
 * affecting the others.
 */
package app.chart;

import android.widget.TextView;

import app.account.ui.LayoutViews;

public final class ActiveStateUpdater implements Runnable {
    public final ChartFragment screen;
    /**
     * Pairs with submitRow; secondActive through fifthActive pair with cancelRow, helpRow,
     * footerRow and rootView in that order.
     */
    public final boolean firstActive;
    /**
     * Colour value passed straight to setTextColor for every row whose flag is true; inactiveColor
     * is used for rows whose flag is false.
     */
    public final int activeColor;
    public final int inactiveColor;
    public final boolean secondActive;
    public final boolean thirdActive;
    public final boolean fourthActive;
    public final boolean fifthActive;

    public ActiveStateUpdater(ChartFragment screen, boolean firstActive, int activeColor, int inactiveColor, boolean secondActive, boolean thirdActive, boolean fourthActive, boolean fifthActive) {
        this.screen = screen;
        this.firstActive = firstActive;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.secondActive = secondActive;
        this.thirdActive = thirdActive;
        this.fourthActive = fourthActive;
        this.fifthActive = fifthActive;
    }

    @Override
    public final void run() {
        ChartFragment parent = screen;
        LayoutViews viewHolder = parent.viewHolder;
        {
            TextView local = (TextView) viewHolder.submitRow;
            if (local != null) {
                boolean active = firstActive;
                TextView target = (TextView) viewHolder.submitRow;
                // For example, with firstActive false the submit row gets inactiveColor and is
                // marked not activated.
                int color = active ? activeColor : inactiveColor;
                target.setTextColor(color);
                ((TextView) viewHolder.submitRow).setActivated(firstActive);
            }
        }
        {
            TextView local = (TextView) viewHolder.cancelRow;
            if (local != null) {
                boolean active = secondActive;
                TextView target = (TextView) viewHolder.cancelRow;
                int color = active ? activeColor : inactiveColor;
                target.setTextColor(color);
                ((TextView) viewHolder.cancelRow).setActivated(secondActive);
            }
        }
        {
            TextView local = (TextView) viewHolder.helpRow;
            if (local != null) {
                boolean active = thirdActive;
                TextView target = (TextView) viewHolder.helpRow;
                int color = active ? activeColor : inactiveColor;
                target.setTextColor(color);
                ((TextView) viewHolder.helpRow).setActivated(thirdActive);
            }
        }
        {
            TextView local = (TextView) viewHolder.footerRow;
            if (local != null) {
                boolean active = fourthActive;
                TextView target = (TextView) viewHolder.footerRow;
                int color = active ? activeColor : inactiveColor;
                target.setTextColor(color);
                ((TextView) viewHolder.footerRow).setActivated(fourthActive);
            }
        }
        {
            // The fifth row is rootView cast to TextView, so this holder's rootView must be a
            // TextView here or the cast fails.
            TextView local = (TextView) viewHolder.rootView;
            if (local != null) {
                boolean active = fifthActive;
                TextView target = (TextView) viewHolder.rootView;
                int color = active ? activeColor : inactiveColor;
                target.setTextColor(color);
                ((TextView) viewHolder.rootView).setActivated(fifthActive);
            }
        }
    }
}
