/*
 * Builds the chart settings page from its layout, keeps the views it needs in a ChartHolder, and
 * acts as the data source of both indicator boxes. Each box asks getItemCount and bindItem, which
 * pick that box's indicator through indicatorOf and read the stored values from ChartSettings
 * through rowValue. The picker dialog writes its selection back through applyPickedIndicators when
 * it is dismissed, and bindIndicators supplies the lower indicator list from outside.
 */
package com.taltelin.mobilecore.mxworkspace.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

import app.base2.PopupDialog;
import app.chart3.ChartFragment;
import app.chart3.ChartSettingPanel;
import app.common.ChartSettings;
import app.enums.ChartSelectionState;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.login.BaseView;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import chart.settings.ChartHolder;
import chart.settings.ChartSettingClickListener;
import chart.settings.ChartSettingItem;
import chart.settings.ChartSettingRefresher;

/**
 * Chart settings page of the chart screen: the upper (main) and lower (sub) indicator, each with
 * a box listing its parameter rows, and a picker dialog to change both indicators. Edited values
 * go straight into ChartSettings and set changed; closing the page (back) saves them and redraws
 * the chart through the fragment.
 */
public class MxChartSettingView extends BaseView implements CollectionCallbacks {

    /** Parameter rows of SMA, in ChartSettingItem.commitValue's index order. */
    public static final int SMA_ROW_COUNT = 5;

    public ChartFragment listener;
    public final ChartHolder holder = new ChartHolder();
    /**
     * The same settings object that rowValue reads and applyPickedIndicators writes, so the rows
     * always show the values currently stored.
     */
    public final ChartSettings settings = ChartSettings.getInstance();

    /** Set when a row commits a value; cleared when the page closes. */
    public boolean changed = false;

    /** Main indicators offered for the upper box, and the one shown. */
    public final ArrayList<ChartSelectionState> options = new ArrayList<ChartSelectionState>();
    /**
     * Starts as NONE, which has no rows, so the upper box stays empty until another indicator is
     * selected.
     */
    public ChartSelectionState selectedOption = ChartSelectionState.NONE;

    /** Sub indicators offered for the lower box, and the one shown. */
    public final ArrayList<ChartSelectionState> rightIndicators = new ArrayList<ChartSelectionState>();
    /**
     * Stays only while it is offered: bindIndicators swaps in the first offered indicator when the
     * one passed in is missing.
     */
    public ChartSelectionState rightIndicator = ChartSelectionState.Volume;

    public final ChartSettingPanel selector;
    public final PopupDialog dialog;

    public MxChartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added under this view and inflate returns this
        // view, so each lookup below searches the whole page.
        View rootView = inflater.inflate(LayoutIds.mx_chart_setting_view, this, true);
        // The setting page reuses the holder's slots for its own views: the back area and icon,
        // the header separator image and four separator lines (see ChartFragment.applyColors).
        holder.titleView = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        holder.titleTopImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        holder.nameLabel = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        holder.backButton = rootView.findViewById(ViewIds.btn_Back);
        holder.shareButton = rootView.findViewById(ViewIds.img_Back);
        holder.zoomButton = rootView.findViewById(ViewIds.imgSep);
        holder.cursorButton = rootView.findViewById(ViewIds.viewSep1);
        holder.autoButton = rootView.findViewById(ViewIds.viewSep2);
        holder.settingButton = rootView.findViewById(ViewIds.viewSep3);
        holder.quoteView = rootView.findViewById(ViewIds.viewSep4);
        holder.primaryLabel = (TextView) rootView.findViewById(ViewIds.lblUpperTA);
        holder.secondaryLabel = (TextView) rootView.findViewById(ViewIds.lblLowerTA);
        // Because of these aliases, anything that sets the symbol or exchange slot changes the
        // indicator labels.
        holder.symbolLabel = holder.primaryLabel;
        holder.exchangeLabel = holder.secondaryLabel;
        holder.primaryView = rootView.findViewById(ViewIds.viewBoxUpper);
        holder.secondaryView = rootView.findViewById(ViewIds.viewBoxLower);

        // Every lookup is null-checked because findViewById returns null when the layout lacks
        // that id.
        if (holder.nameLabel != null) {
            holder.nameLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_CHART_SETTING));
        }
        if (holder.backButton != null) {
            holder.backButton.setOnClickListener(new ChartSettingClickListener(this, 0));
        }
        // Either indicator selector opens the same two-column picker.
        View upperSelect = rootView.findViewById(ViewIds.imgView_SelUpperTA);
        if (upperSelect != null) {
            upperSelect.setOnClickListener(new ChartSettingClickListener(this, 1));
        }
        View lowerSelect = rootView.findViewById(ViewIds.imgView_SelLowerTA);
        if (lowerSelect != null) {
            lowerSelect.setOnClickListener(new ChartSettingClickListener(this, 1));
        }
        // Both boxes must be UICollectionView instances or the cast throws. Each one calls back
        // into this view, which tells them apart in indicatorOf.
        UICollectionView upperBox = (UICollectionView) holder.primaryView;
        if (upperBox != null) {
            upperBox.callbacks = this;
        }
        UICollectionView lowerBox = (UICollectionView) holder.secondaryView;
        if (lowerBox != null) {
            lowerBox.callbacks = this;
        }

        // The picker panel and its dialog are built once per page and kept in final fields, so the
        // same pair is reused every time the picker opens.
        selector = new ChartSettingPanel(context);
        selector.settingView = this;
        dialog = new PopupDialog(context);
        dialog.setContentView(selector);
        // Dismissal is where the picker's choice is taken here, so every way of closing the dialog
        // applies its current selection.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                applyPickedIndicators();
            }
        });
    }

    /**
     * Takes the picker's selection when its dialog closes. A changed indicator goes into
     * ChartSettings and marks the page changed, so closing the page redraws the chart with it.
     */
    public final void applyPickedIndicators() {
        ChartSelectionState left = selector.leftSelected;
        ChartSelectionState right = selector.rightSelected;
        // The comparison is by identity. Closing the picker without a change leaves changed false
        // and skips all refreshes.
        if (left == selectedOption && right == rightIndicator) {
            return;
        }
        selectedOption = left;
        rightIndicator = right;
        settings.mainIndicator = left;
        settings.subIndicator = right;
        changed = true;
        // Colours are applied first, then names, then the boxes are reloaded, so each box
        // re-counts its rows for the new indicator (five for SMA, none otherwise).
        refreshIndicators();
        refreshSelection();
        refresh();
    }

    /**
     * Offers the sub indicators for the lower box. The current one is kept if still offered,
     * else the first offered one is taken; an empty list leaves it unchanged.
     */
    public final void bindIndicators(ArrayList indicators, ChartSelectionState selection) {
        // Rebuilding and checking under the list's lock stops another caller from changing the
        // list between the clear and the contains check.
        synchronized (rightIndicators) {
            rightIndicators.clear();
            if (indicators != null) {
                rightIndicators.addAll(indicators);
            }
            // Example: if the list holds two indicators and selection is neither of them, the
            // first one becomes selection. An empty or null list keeps selection as it was passed
            // in.
            if (!rightIndicators.contains(selection) && rightIndicators.size() > 0) {
                selection = rightIndicators.get(0);
            }
        }
        // The labels are updated only on a real change, but the reload below is posted every time.
        if (selection != rightIndicator) {
            rightIndicator = selection;
            refreshSelection();
        }
        // Posting the reload keeps it on the UI thread, whichever thread calls this method.
        MarketUtils.runOnUiThread(new ChartSettingRefresher(this, 0));
    }

    /** The upper indicator changed: its label and box follow. */
    public final void onSelectionChanged() {
        refreshSelection();
    }

    /** Reloads the upper box now (callers post a second reload to the UI thread). */
    public final void refreshOptions() {
        UICollectionView upperBox = (UICollectionView) holder.primaryView;
        if (upperBox != null) {
            upperBox.refreshAdapter();
        }
    }

    /** Reloads both boxes on the UI thread, e.g. after a row committed a value. */
    public final void refresh() {
        MarketUtils.runOnUiThread(new ChartSettingRefresher(this, 2));
    }

    /** Re-applies the theme colours of both indicator labels. */
    public final void refreshIndicators() {
        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        if (holder.primaryLabel != null) {
            holder.primaryLabel.setTextColor(color);
        }
        if (holder.secondaryLabel != null) {
            holder.secondaryLabel.setTextColor(color);
        }
    }

    /** Shows the names of the current upper and lower indicators. */
    public final void refreshSelection() {
        if (holder.primaryLabel != null) {
            holder.primaryLabel.setText(ChartSettingPanel.indicatorName(selectedOption));
        }
        if (holder.secondaryLabel != null) {
            holder.secondaryLabel.setText(ChartSettingPanel.indicatorName(rightIndicator));
        }
    }

    /** Parameter rows an indicator has here; only SMA's periods are editable. */
    public static int rowCount(ChartSelectionState indicator) {
        // Every other indicator gives 0, which leaves its box empty.
        return indicator == ChartSelectionState.SMA ? SMA_ROW_COUNT : 0;
    }

    /** The ChartSettings value shown in SMA row index (the field commitValue writes). */
    public final int rowValue(ChartSelectionState indicator, int index) {
        if (indicator != ChartSelectionState.SMA) {
            // Integer.MIN_VALUE marks "no value" for other indicators and for any index outside 0
            // to 4.
            return Integer.MIN_VALUE;
        }
        switch (index) {
            case 0:
                return settings.shortMaPeriod;
            case 1:
                return settings.midMaPeriod;
            case 2:
                return settings.longMaPeriod;
            case 3:
                return settings.extraMaPeriod;
            case 4:
                return settings.volumeLimit;
            default:
                return Integer.MIN_VALUE;
        }
    }

    public final ChartSelectionState indicatorOf(UICollectionView collectionView) {
        // Compared by identity: only the lower box gets rightIndicator, while the upper box and
        // any other collection get selectedOption.
        return collectionView == holder.secondaryView ? rightIndicator : selectedOption;
    }

    @Override
    public final int getItemCount(UICollectionView collectionView) {
        // Example: the upper box with SMA selected gets 5 rows, and the lower box with Volume gets
        // 0.
        return rowCount(indicatorOf(collectionView));
    }

    @Override
    public final BaseItemHolder createItemHolder(RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cell = inflater.inflate(LayoutIds.mx_chart_setting_box_cell, parent, false);
        ChartSettingItem item = new ChartSettingItem(cell);
        // Set here for new rows and again in bindItem, so a recycled row always points at this
        // page.
        item.settingView = this;
        return item;
    }

    @Override
    public final void bindItem(UICollectionView collectionView, BaseItemHolder item, int index) {
        // The cast holds because createItemHolder only ever makes ChartSettingItem rows.
        ChartSettingItem row = (ChartSettingItem) item;
        ChartSelectionState indicator = indicatorOf(collectionView);
        row.settingView = this;
        row.chartType = indicator;
        row.index = index;
        row.value = rowValue(indicator, index);
        // Called after chartType, index and value are set, so the text reflects the new binding
        // rather than the row's previous one.
        row.updateDisplayText();
    }

    @Override
    public final void recycleItem(BaseItemHolder item) {
        // Rows keep no resources of their own; bindItem overwrites every field on reuse.
    }

    @Override
    public final void onItemClicked(int index) {
        // Rows are edited through their own value field, so a tap on the row does nothing.
    }
}
