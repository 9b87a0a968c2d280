/*
 * Two-column indicator picker for the chart settings dialog. The left column lists leftIndicators
 * and the right column lists rightIndicators, and each column has one selected entry that decides
 * which item isLeftEnabled or isRightEnabled reports. Labels come from indicatorName, and a tap or
 * a cancel dismisses the settings view's dialog.
 */
package app.chart3;

import android.content.Context;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import java.util.ArrayList;

import app.enums.ChartSelectionState;
import app.enums.CardColor;

public final class ChartSettingPanel extends SelectorView {

    public MxChartSettingView settingView = null;

    public final ArrayList<ChartSelectionState> leftIndicators = new ArrayList<ChartSelectionState>();
    public final ArrayList<ChartSelectionState> rightIndicators = new ArrayList<ChartSelectionState>();

    /**
     * Current choice for each column; the constructor starts them at NONE and Volume, the same
     * values used as fallbacks for out-of-range positions.
     */
    public ChartSelectionState leftSelected = null;
    public ChartSelectionState rightSelected = null;

    public ChartSettingPanel(Context context) {
        super(context);
        setMode(Mode.Double);

        this.leftSelected = ChartSelectionState.NONE;
        this.rightSelected = ChartSelectionState.Volume;
    }

    /**
     * Maps by ordinal rather than by constant, so the labels follow the enum's declaration order:
     * ordinal 3 gives Volume, and any ordinal past 5 gives "--".
     */
    public static String indicatorName(ChartSelectionState selection) {
        String display;
        switch (selection.ordinal()) {
            case 0: {
                display = "None";
                break;
            }
            case 1: {
                display = "SMA";
                break;
            }
            case 2: {
                display = "BB";
                break;
            }
            case 3: {
                display = "Volume";
                break;
            }
            case 4: {
                display = "RSI";
                break;
            }
            case 5: {
                display = "MACD";
                break;
            }
            default:
                display = "--";
                break;
        }

        return display;
    }

    @Override
    public final String getLeftText(int position) {
        // A position past the end of the list shows the column's fallback name: None on the left
        // and Volume on the right.
        ChartSelectionState cs
                = (position < leftIndicators.size()) ? leftIndicators.get(position) : null;
        return indicatorName((cs != null) ? cs : ChartSelectionState.NONE);
    }

    @Override
    public final String getRightText(int position) {
        ChartSelectionState cs
                = (position < rightIndicators.size()) ? rightIndicators.get(position) : null;
        return indicatorName((cs != null) ? cs : ChartSelectionState.Volume);
    }

    @Override
    public int getLeftSize() {
        return leftIndicators.size();
    }

    @Override
    public int getRightSize() {
        return rightIndicators.size();
    }

    @Override
    public float getLeftWidthRatio() {
        // Each column takes half of the width.
        return 0.5f;
    }

    @Override
    public final void onItemTapped(View v) {
        // A tap on any item only closes the settings view's dialog, if one is open.
        if (settingView != null && settingView.dialog != null) {
            settingView.dialog.dismiss();
        }
    }

    @Override
    public final void onCancel() {
        if (settingView != null && settingView.dialog != null) {
            settingView.dialog.dismiss();
        }
    }

    @Override
    public final boolean isLeftEnabled(int position) {
        // An item shows as enabled only when it equals the column's current selection;
        // out-of-range positions are never enabled.
        if ((position >= 0) && (position < leftIndicators.size())) {
            ChartSelectionState cs = leftIndicators.get(position);
            return cs.equals(leftSelected);
        }

        return false;
    }

    @Override
    public final boolean isRightEnabled(int position) {
        if ((position >= 0) && (position < rightIndicators.size())) {
            ChartSelectionState cs = rightIndicators.get(position);
            return cs.equals(rightSelected);
        }

        return false;
    }

    @Override
    public final void refreshAdapters() {
        super.refreshAdapters();
    }

    @Override
    public final void selectLeft(int position) {
        // A position past the end resets the selection to the column default instead of keeping
        // the previous choice.
        leftSelected = (position < leftIndicators.size()) ?
                leftIndicators.get(position) : ChartSelectionState.NONE;
    }

    @Override
    public final void selectRight(int position) {
        rightSelected = (position < rightIndicators.size()) ?
                rightIndicators.get(position) : ChartSelectionState.Volume;
    }

    @Override
    public final void applyColors(CardColor cc) {
        super.applyColors(cc);
    }

    public final void refreshLanguage() {
        // Calls the base refreshAdapters directly; the labels from indicatorName are fixed strings
        // that do not change with the language.
        super.refreshAdapters();
    }
}
