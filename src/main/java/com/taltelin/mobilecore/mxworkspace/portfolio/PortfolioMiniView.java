/*
 * Shows a list of items as pages in a ViewPager2 with a page indicator, inflating its layout and
 * registering a page-change callback when constructed. setDataContext replaces the list, moves
 * currentPage back to 0 when it no longer names an item, and then calls onUpdate, which passes the
 * pager tasks to MarketUtils.runOnUiThread. onStateChanged repeats that refresh and then re-themes
 * the indicator.
 */
package com.taltelin.mobilecore.mxworkspace.portfolio;

import app.base.BasePageFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.adapter.PageSelectedCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ResourceIds;

import app.forms.PortfolioPagerRunnable;

import views.DetailViewHolder;

import app.base2.DispatchRunnable;

import java.util.ArrayList;

import app.login.BaseView;

import app.enums.CardColor;


import app.util.MarketUtils;

import app.list.ui.CollectionAdapter;

public class PortfolioMiniView extends BaseView {
    public static final int START_POSITION = 0;
    public final DetailViewHolder pagerHolder = new DetailViewHolder(13);

    /**
     * Page items; setDataContext rewrites their contents under a lock on this list.
     */
    public final ArrayList items = new ArrayList<>();
    public BasePageFragment pageFragment;
    public CollectionAdapter dataListener = null;
    /**
     * Index into items of the page being shown.
     */
    public int currentPage = START_POSITION;
    public boolean enabled = true;

    /************************************************************************************************************
     * PUBLIC METHODS
     ************************************************************************************************************/
    public PortfolioMiniView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(LayoutIds.portfolio_mini_view, this, true);

        pagerHolder.viewPager = (ViewPager2) view.findViewById(ViewIds.viewPager);
        pagerHolder.indicator = (CustPageIndicator) view.findViewById(ViewIds.viewIndicator);
        // The callback is created only if the holder has none yet, and it is registered only when
        // the layout held a pager.
        if (pagerHolder.pageCallback == null) {
            // Page-change callback for the pager
            pagerHolder.pageCallback = new PageSelectedCallback(2, this);
        }
        final ViewPager2 viewPager = (ViewPager2) pagerHolder.viewPager;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) pagerHolder.pageCallback);
        }
    }

    @Override
    public final void onUpdate() {
        MarketUtils.runOnUiThread(new PortfolioPagerRunnable(this, 0));
        // Three tasks are posted in order, and the middle one, for the current page, only when
        // currentPage indexes an item, so with 3 items a page of 3 skips it.
        final int page = currentPage;
        if (page >= 0 && page < items.size()) {
            MarketUtils.runOnUiThread(new DispatchRunnable(this, page, false, 1));
        }
        MarketUtils.runOnUiThread(new PortfolioPagerRunnable(this, 1));
    }

    public final void onStateChanged(CardColor cardColor) {
        onUpdate();

        // The indicator drawable is taken from the current theme after the refresh has been
        // queued.
        final CustPageIndicator customPageIndicator = (CustPageIndicator) pagerHolder.indicator;
        if (customPageIndicator != null) {
            customPageIndicator.setItemDrawable(
                    MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setDataContext(ArrayList arrayList) {
        synchronized (items) {
            // Null or empty input leaves the list empty.
            if (items.size() > 0) {
                items.clear();
            }
            if (arrayList != null && arrayList.size() > 0) {
                items.addAll(arrayList);
            }
        }
        // With 3 new items, a page of 4 falls back to 0, and an empty list always gives 0.
        if (items.size() <= currentPage) {
            currentPage = 0;
        }
        onUpdate();
    }

    /** Whether the view is shown expanded; watchlist.edit.WatchlistFragment attaches it collapsed. */
    public boolean expanded = false;

    /** Whether the view is shown in its compact form; the equity ticket attaches it so. Nothing reads it yet. */
    public boolean compact = false;
}
