/*
 * Serves as one click listener for many ChartFragment controls, each instance tied to a fixed
 * action code. Codes 0, 1 and any code above 11 switch chart type, 2 and 3 toggle the drawer, and
 * 7 to 11 select a range tag. Code 4 adds the current symbol to the watch list, 5 sends the
 * symbol's news code, and 6 opens the chart settings dialog filled with the fragment's current
 * values.
 */
package app.chart;

import android.view.View;
import android.widget.Button;

import app.chart.ui.ChartSettingView;
import app.common.MessageHelper;
import app.enums.Exchange;
import app.model3.Quote2;
import app.util.MarketUtils;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed when the listener is built; the same handler class serves every control, and this
     * value alone picks its behaviour.
     */
    public final int action;
    public final ChartFragment screen;

    public ClickHandler(ChartFragment screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChartFragment screen = this.screen;
        switch (action) {
        case 0:
            ChartFragment.onChartTypeClick(screen, view);
            return;
        case 1:
            ChartFragment.onChartTypeClick(screen, view);
            return;
        case 2:
            {
                int NONE = ChartFragment.NONE;
                screen.toggleDrawer(view);
                return;
            }
        case 3:
            {
                int NONE = ChartFragment.NONE;
                screen.toggleDrawer(view);
                return;
            }
        case 4:
            // Add the current symbol to the watch list
            if (screen.quoteWatcher != null) {
                Quote2 symbol = screen.currentSymbol;
                if (symbol != null) {
                    Exchange target = Exchange.None;
                    // The normalized code is the form that is checked, stored and shown, so a
                    // duplicate is caught even if the raw code differs.
                    String original = MarketUtils.normalizeCode(symbol.code, target, 2);
                    // Checks run in a fixed order: already present, then not tradable, then list
                    // full. Only a symbol passing all three is added, sent and confirmed, so a
                    // symbol that is already present on a full list reports "exists", not "full".
                    if (screen.quoteWatcher.containsSymbol(original)) {
                        MessageHelper.showQuoteExists(original);
                    } else if (!MarketUtils.isTradable(original)) {
                        MessageHelper.showInvalidSymbol(original);
                    } else if (screen.quoteWatcher.isFull()) {
                        MessageHelper.showQuoteFull();
                    } else {
                        screen.quoteWatcher.addSymbol(original);
                        // The watcher is sent only after the symbol has been added, so the command
                        // carries the updated list.
                        screen.sendCommand(screen.quoteWatcher);
                        MessageHelper.showQuoteSaved(original);
                    }
                }
            }
            return;
        case 5:
            { int NONE2 = ChartFragment.NONE;
                ChartFragment screen2 = this.screen;
                // Only clicks from a Button act here. With no current symbol, targetCode stays
                // null and MarketUtils.isNumericCode decides whether anything is sent.
                if (view instanceof Button) {
                    String targetCode = null;
                    Quote2 symbol = screen2.currentSymbol;
                    if (symbol != null) {
                        String newsMarketCode = symbol.newsLine2;
                        targetCode = newsMarketCode;
                    }

                    if (MarketUtils.isNumericCode(targetCode)) {
                        // The code is kept in pendingTitle before the type-2 message is sent.
                        screen2.pendingTitle = targetCode;
                        screen2.sendMessageWithType(targetCode, 2);
                    }
                }
            }
            return;
        case 6:
            {
                ChartSettingView local = screen.chartView;
                // Both the settings view and its dialog must exist; otherwise the click does
                // nothing.
                if (local != null && screen.chartDialog != null) {
                    // The view is loaded from the fragment before the dialog shows: period1 is the
                    // RSI period, and period2 to period4 become the three moving-average periods.
                    local.setType(screen.chartType);
                    screen.chartView.setDayRange(screen.dayRange);
                    screen.chartView.setRSI(screen.period1);
                    ChartSettingView chartSettingView = screen.chartView;
                    int ma1Value = screen.period2;
                    int ma2Value = screen.period3;
                    int ma3Value = screen.period4;
                    chartSettingView.ma1Period = ma1Value;
                    chartSettingView.ma2Period = ma2Value;
                    chartSettingView.ma3Period = ma3Value;
                    chartSettingView.refreshLabels();
                    screen.chartView.refreshLabels();
                    screen.chartDialog.show();
                }
            }
            return;
        case 7:
            ChartFragment.onRangeTagClick(screen, view);
            return;
        case 8:
            ChartFragment.onRangeTagClick(screen, view);
            return;
        case 9:
            ChartFragment.onRangeTagClick(screen, view);
            return;
        case 10:
            ChartFragment.onRangeTagClick(screen, view);
            return;
        case 11:
            ChartFragment.onRangeTagClick(screen, view);
            return;
        // Besides codes 0 and 1, any code above 11 also ends up switching chart type.
        default:
            ChartFragment.onChartTypeClick(screen, view);
            return;
        }
    }
}
