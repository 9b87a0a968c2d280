/*
 * Restyles the side-dependent parts of the MelbeLioFragment2 order panel as a Runnable. It sets
 * the side button's text and background, panel and section backgrounds, caption colors and the
 * visibility of the range and limit label pairs. The flag selects the compact views when true and
 * the full-size views when false; the other set is left as it is. Background and color values go
 * through MarketUtils when run, and each view is null-checked first.
 */
package app.pelromex;

import android.view.View;
import android.widget.TextView;

import app.util.MarketUtils;

public final class ThemeUpdater implements Runnable {

    public final MelbeLioFragment2 owner;
    /**
     * Unboxed when run; true selects the compact view set.
     */
    public final Boolean flag;
    /**
     * A string resource id passed straight to the side button's setText.
     */
    public final int textRes;
    /**
     * A drawable id used as given; unlike bgRes1 and bgRes2 it is not resolved through
     * MarketUtils.getThemeResId.
     */
    public final int backgroundRes;
    /**
     * Resolved through MarketUtils.getThemeResId before use, for the side panel background.
     */
    public final int bgRes1;
    /**
     * Also resolved through MarketUtils.getThemeResId. It is used for every divider and, in the
     * full layout, for the price, quantity and amount sections.
     */
    public final int bgRes2;
    /**
     * Resolved with MarketUtils.getThemeColor and applied to every caption in the chosen set.
     */
    public final int textColorRes;
    /**
     * Applied to both range labels.
     */
    public final int visibility1;
    /**
     * Applied to both limit labels, so the range and limit pairs can be toggled separately.
     */
    public final int visibility2;

    public ThemeUpdater(
            MelbeLioFragment2 owner,
            Boolean flag,
            int textRes,
            int backgroundRes,
            int bgRes1,
            int bgRes2,
            int textColorRes,
            int visibility1,
            int visibility2) {
        this.owner = owner;
        this.flag = flag;
        this.textRes = textRes;
        this.backgroundRes = backgroundRes;
        this.bgRes1 = bgRes1;
        this.bgRes2 = bgRes2;
        this.textColorRes = textColorRes;
        this.visibility1 = visibility1;
        this.visibility2 = visibility2;
    }

    @Override
    public final void run() {
        // The compact set has two dividers and two captions. The full set styles three sections,
        // three dividers and four captions, including the order-type caption.
        if (flag) {
            TextView sideButton = owner.views.compactSideButton;
            if (sideButton != null) {
                sideButton.setText(textRes);
                sideButton.setBackgroundResource(backgroundRes);
            }
            View view = owner.views.compactSidePanel;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes1));
            }
            view = owner.views.compactPriceDivider;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            TextView caption = owner.views.compactPriceCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
            final OrderPanelViews views = owner.views;
            view = views.compactQtyDivider;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            caption = views.compactQtyCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
            // The range and limit labels belong to both sets, so they are updated in either
            // branch.
            view = views.rangeLabel;
            if (view != null) {
                view.setVisibility(visibility1);
            }
            view = views.rangeValueLabel;
            if (view != null) {
                view.setVisibility(visibility1);
            }
            view = views.limitLabel;
            if (view != null) {
                view.setVisibility(visibility2);
            }
            view = views.limitValueLabel;
            if (view != null) {
                view.setVisibility(visibility2);
            }
        } else {
            TextView sideButton = owner.views.sideButton;
            if (sideButton != null) {
                sideButton.setText(textRes);
                sideButton.setBackgroundResource(backgroundRes);
            }
            View sidePanel = owner.views.sidePanel;
            if (sidePanel != null) {
                sidePanel.setBackgroundResource(MarketUtils.getThemeResId(bgRes1));
            }
            final OrderPanelViews views2 = owner.views;
            View view = views2.rangeLabel;
            if (view != null) {
                view.setVisibility(visibility1);
            }
            view = views2.rangeValueLabel;
            if (view != null) {
                view.setVisibility(visibility1);
            }
            view = views2.limitLabel;
            if (view != null) {
                view.setVisibility(visibility2);
            }
            view = views2.limitValueLabel;
            if (view != null) {
                view.setVisibility(visibility2);
            }
            view = views2.priceSection;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            view = views2.qtySection;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            view = views2.amountSection;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            view = views2.priceDivider;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            view = views2.qtyDivider;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            view = views2.amountDivider;
            if (view != null) {
                view.setBackgroundResource(MarketUtils.getThemeResId(bgRes2));
            }
            TextView caption = views2.priceCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
            caption = views2.qtyCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
            caption = views2.amountCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
            caption = views2.orderTypeCaption;
            if (caption != null) {
                caption.setTextColor(MarketUtils.getThemeColor(textColorRes));
            }
        }
    }
}
