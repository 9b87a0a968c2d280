/*
 * Runnable that, when run, shows or hides four rows of a DerivativesLoginFragment according to
 * four strings captured at construction: first drives helpRow, second ruleRow, third submitRow and
 * fourth cancelRow. Each row is read from the owner's views at run time, and a row that is null at
 * that moment is skipped.
 */
package app.account.ui;

import app.text.StringUtils;

public final class ActivityLabelUpdater implements Runnable {
    public final DerivativesLoginFragment owner;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public ActivityLabelUpdater(DerivativesLoginFragment fragment, String first, String second, String third, String fourth) {
        owner = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        if (owner.views.helpRow != null) {
            // 8 and 0 are Android's View.GONE and View.VISIBLE, so an empty string collapses the
            // row and frees its space.
            int visibility = StringUtils.isEmpty(first) ? 8 : 0;
            owner.views.helpRow.setVisibility(visibility);
        }

        if (owner.views.ruleRow != null) {
            int visibility = StringUtils.isEmpty(second) ? 8 : 0;
            owner.views.ruleRow.setVisibility(visibility);
        }

        if (owner.views.submitRow != null) {
            int visibility = StringUtils.isEmpty(third) ? 8 : 0;
            owner.views.submitRow.setVisibility(visibility);
        }

        if (owner.views.cancelRow != null) {
            int visibility = StringUtils.isEmpty(fourth) ? 8 : 0;
            owner.views.cancelRow.setVisibility(visibility);
        }
    }
}
