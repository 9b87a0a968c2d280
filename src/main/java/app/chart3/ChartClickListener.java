/*
 * Runs one of five behaviours on the owning fragment for a chart panel button click, chosen by the
 * action code fixed at construction. Code 0 closes the panel. Codes 1 to 3 reconfigure the mini
 * chart's modifiers and, only when the fragment's refreshState changes, post a ChartEvent with
 * code 14 to the UI thread. Code 4 passes the title bar content to the app delegate for sharing
 * while chart images are shown. Any other code fills the settings view with the main indicators
 * and settles on a valid selection.
 */
package app.chart3;

import android.view.View;
import android.view.ViewGroup;

import chart.settings.ChartSettingRefresher;
import chart.settings.ChartHolder;
import app.chart2.UpdatePolicy;
import app.enums.ChartSelectionState;
import app.resources.ids.AxisDirection;
import app.util.MarketUtils;

import app.chart.modifier.DirectionalModifier;
import app.chart.modifier.LegendModifier;
import app.chart.modifier.PanModifier;

import app.events.ChartEvent;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;
import java.util.Collections;

import app.collections.ViewBase;

/**
 * Handles clicks on the chart panel buttons; {@code action} selects which button was pressed.
 */
public final class ChartClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 each pick a fixed branch. Every other value, negative ones included, falls to
     * the default branch that opens the settings view.
     */
    public final int action;
    public final ChartFragment owner;

    /**
     * The code is not checked here, so an out-of-range value silently opens the settings view.
     */
    public ChartClickListener(ChartFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int noPosition = ChartFragment.NO_POSITION;
                this.owner.closePanel();
                return;
            case 1:
                int noPosition2 = ChartFragment.NO_POSITION;
                ChartFragment chartFragment = this.owner;
                UCChartMiniView newMiniChartView = (UCChartMiniView) chartFragment.views.miniChartView;
                // Modifier setup is skipped when the mini chart view is null, but the refresh
                // state below is still updated.
                if (newMiniChartView != null) {
                    newMiniChartView.setupModifiers();
                }
                // refreshState holds 0, 1 or 2 for codes 1, 2 and 3. Because the event is posted
                // only on a change, pressing the same button twice posts a single event.
                if (chartFragment.refreshState != 0) {
                    chartFragment.refreshState = 0;
                    MarketUtils.runOnUiThread(new ChartEvent(14, chartFragment));
                    return;
                }
                return;
            case 2:
                ChartFragment chartFragment2 = this.owner;
                UCChartMiniView newMiniChartView2 = (UCChartMiniView) chartFragment2.views.miniChartView;
                if (newMiniChartView2 != null) {
                    // Both axes have auto-ranging turned off before the modifier list is rebuilt.
                    newMiniChartView2.mainAxis.setAutoRange(UpdatePolicy.Never);
                    newMiniChartView2.timeAxis.setAutoRange(UpdatePolicy.Never);
                    // Clearing first leaves the list with exactly these four modifiers, in this
                    // order, instead of adding to the previous mode's set.
                    newMiniChartView2.tickSurface.getChartModifiers().clear();
                    Collections.addAll(newMiniChartView2.tickSurface.getChartModifiers(), newMiniChartView2.editScreen, newMiniChartView2.modifier, new LegendModifier(), new PanModifier());
                }
                if (chartFragment2.refreshState != 1) {
                    chartFragment2.refreshState = 1;
                    MarketUtils.runOnUiThread(new ChartEvent(14, chartFragment2));
                    return;
                }
                return;
            case 3:
                ChartFragment chartFragment3 = this.owner;
                UCChartMiniView newMiniChartView3 = (UCChartMiniView) chartFragment3.views.miniChartView;
                if (newMiniChartView3 != null) {
                    newMiniChartView3.mainAxis.setAutoRange(UpdatePolicy.Never);
                    newMiniChartView3.timeAxis.setAutoRange(UpdatePolicy.Never);
                    newMiniChartView3.tickSurface.getChartModifiers().clear();
                    ViewBase chartModifiers = newMiniChartView3.tickSurface.getChartModifiers();
                    DirectionalModifier directionalModifier = new DirectionalModifier();
                    AxisDirection XY_DIRECTION = AxisDirection.XyDirection;
                    // The direction is written only when it differs from XyDirection.
                    if (directionalModifier.direction != XY_DIRECTION) {
                        directionalModifier.direction = XY_DIRECTION;
                    }
                    // Axis index 1 and the enabled flag are set before the modifier joins the
                    // list. Unlike code 2, this list does not include editScreen.
                    directionalModifier.axisIndex = 1;
                    directionalModifier.enabled = true;
                    Collections.addAll(chartModifiers, newMiniChartView3.modifier, directionalModifier, new LegendModifier(), new PanModifier());
                }
                if (chartFragment3.refreshState != 2) {
                    chartFragment3.refreshState = 2;
                    MarketUtils.runOnUiThread(new ChartEvent(14, chartFragment3));
                    return;
                }
                return;
            case 4:
                ChartFragment chartFragment4 = this.owner;
                ChartHolder holder = chartFragment4.views;
                UCChartMiniView instance = (UCChartMiniView) holder.miniChartView;
                if (instance != null) {
                    // Images are shown before the share call and hidden again after the panel
                    // closes, so they are visible only around sharing.
                    instance.setImagesVisible(true);
                }
                ViewGroup contentView = (ViewGroup) chartFragment4.titleBar.c;
                // A null title bar content view skips sharing, but the panel still closes and the
                // images are still hidden.
                if (contentView != null) {
                    ArrayList list = new ArrayList();
                    list.add(contentView);
                    chartFragment4.appDelegate.shareViews(list);
                }
                chartFragment4.closePanel();
                // The mini chart view is read from the holder again after closePanel rather than
                // reusing the earlier reference.
                UCChartMiniView instance2 = (UCChartMiniView) holder.miniChartView;
                if (instance2 != null) {
                    instance2.setImagesVisible(false);
                    return;
                }
                return;
            default:
                ChartFragment chartFragment5 = this.owner;
                MxChartSettingView newChartSettingView = (MxChartSettingView) chartFragment5.views.settingView;
                // A null settings view makes this branch do nothing.
                if (newChartSettingView != null) {
                    newChartSettingView.setVisibility(View.VISIBLE);
                    MxChartSettingView settingView = (MxChartSettingView) chartFragment5.views.settingView;
                    ArrayList mainIndicators = chartFragment5.mainIndicators;
                    ChartSelectionState selection = chartFragment5.indicators.mainIndicator;
                    // Replace the available options with the fragment's list
                    synchronized (settingView.options) {
                        // The options list is cleared and refilled under its own lock. A null or
                        // empty mainIndicators leaves it empty.
                        if (settingView.options.size() > 0) {
                            settingView.options.clear();
                        }
                        if (mainIndicators != null && mainIndicators.size() > 0) {
                            settingView.options.addAll(mainIndicators);
                        }
                    }
                    synchronized (settingView.options) {
                        // A selection missing from the options becomes NONE, and NONE then takes
                        // the first option. Example: options [A, B] with selection C gives NONE,
                        // then A. With no options, the selection stays NONE.
                        if (!settingView.options.contains(selection)) {
                            selection = ChartSelectionState.NONE;
                        }
                        if (selection == ChartSelectionState.NONE && settingView.options.size() > 0) {
                            selection = settingView.options.get(0);
                        }
                    }
                    // onSelectionChanged fires only when the chosen value differs from the stored
                    // one, so an unchanged selection triggers no callback.
                    if (selection != settingView.selectedOption) {
                        settingView.selectedOption = selection;
                        settingView.onSelectionChanged();
                    }
                    settingView.refreshOptions();
                    // After refreshing the options directly, a ChartSettingRefresher with code 1
                    // is also posted to the UI thread, and then the sub-indicators are bound.
                    MarketUtils.runOnUiThread(new ChartSettingRefresher(settingView, 1));
                    ((MxChartSettingView) chartFragment5.views.settingView).bindIndicators(chartFragment5.subIndicators, chartFragment5.indicators.subIndicator);
                }
                return;
        }
    }
}
