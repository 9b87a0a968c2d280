/*
 * Handles clicks on the quote screen's action views, with one listener instance per action chosen
 * by the taskId given at construction. Each branch reads or updates state on the shared
 * QuoteVNFragment. Depending on the action, it sends the stock's headline, opens a stock search
 * popover that is built on first use, adds the current code to the watch list, places an order
 * from the clicked view's tag, or switches the fragment's layoutMode and asks it to redo its
 * layout.
 */
package app.layout2;

import android.view.View;

import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.enums.Exchange;
import app.quote3.MarketConfig;
import app.model3.Quote2;
import app.popover.PopupAlignment;
import app.quotelist.StockSearchFragment;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final QuoteVNFragment panel;
    public final int taskId;

    public ActionClickListener(QuoteVNFragment panel, int taskId) {
        this.taskId = taskId;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        QuoteVNFragment panel = this.panel;
        // taskId selects the branch, and any value outside 0 to 8 falls to the default, which
        // picks layoutMode 4.
        switch (taskId) {
            case 0:
                Quote2 stock = panel.stock;
                String title = stock != null ? stock.newsLine2 : null;
                // A missing stock or a blank headline sends nothing and leaves pendingTitle
                // unchanged.
                if (!StringUtils.isBlank(title)) {
                    panel.pendingTitle = title;
                    panel.sendMessageWithType(title, 2);
                }
                break;
            case 1:
                QuoteVNFragment panel2 = this.panel;
                int dimen = QuoteVNFragment.DEFAULT_MODE;
                ScreenSettings settings = panel2.settings;
                // Device class 3 gives the popover width -1 and nearly full height, placed with
                // Any alignment; otherwise the size is taken from the screen and centered. For
                // example, minWidthPx 1000 and minHeightPx 800 give 400 by 560 centered, while on
                // desktop they give -1 by 685.
                boolean desktop = settings.deviceClass == 3;
                int w = desktop ? -1 : (int)(settings.minWidthPx * 0.4);
                int h =  desktop ? settings.minHeightPx - 115 :  (int)(settings.minHeightPx * 0.7);
                PopupAlignment align = desktop ? PopupAlignment.Any : PopupAlignment.Center;

                // The search fragment is built once and kept on the panel, so later clicks reuse
                // it. Its candidates are rebuilt again after showFutures is set from the order
                // manager's chart and futures flags.
                if (panel2.searchFragment == null) {
                    StockSearchFragment searchFragment = new StockSearchFragment();
                    panel2.searchFragment = searchFragment;
                    searchFragment.searchCallback = panel2;
                    searchFragment.showIndex = true;
                    searchFragment.rebuildCandidates();
                    searchFragment.updateButtonVisibility();
                    MarketConfig mc = panel2.appDelegate.orderManager;
                    panel2.searchFragment.showFutures = mc.showCharts || mc.showFutures;
                    panel2.searchFragment.rebuildCandidates();
                    panel2.searchFragment.updateButtonVisibility();
                }

                panel2.hideKeyboard(panel2.viewHolder.searchEdit);
                panel2.showPopover(w, h, null, panel2.searchFragment, align, false);
                break;
            case 2:
                if (panel.watchList != null && panel.stock != null) {
                    // The code is normalized first so the duplicate check and the stored symbol
                    // use the same form. A duplicate or a full list each shows a message instead
                    // of adding, and only a successful add sends the list as a command.
                    String code = MarketUtils.normalizeCode(panel.stock.code, Exchange.None, 2);
                    if (panel.watchList.containsSymbol(code)) {
                        MessageHelper.showQuoteExists(code);
                    } else if (panel.watchList.isFull()) {
                        MessageHelper.showQuoteFull();
                    } else {
                        panel.watchList.addSymbol(code);
                        panel.sendCommand(panel.watchList);
                    }
                }
                break;
            case 3:
                QuoteVNFragment.placeOrderFromTag(panel, view);
                break;
            case 4:
                QuoteVNFragment.placeOrderFromTag(panel, view);
                break;
            case 5:
                QuoteVNFragment panel3 = this.panel;
                panel3.layoutMode = 2;
                panel3.updateLayoutMode();
                break;
            case 6:
                QuoteVNFragment panel4 = this.panel;
                panel4.layoutMode = 5;
                panel4.updateLayoutMode();
                break;
            case 7:
                QuoteVNFragment panel5 = this.panel;
                panel5.layoutMode = 6;
                panel5.updateLayoutMode();
                break;
            case 8:
                QuoteVNFragment panel6 = this.panel;
                panel6.layoutMode = 3;
                panel6.updateLayoutMode();
                break;
            default:
                QuoteVNFragment panel7 = this.panel;
                panel7.layoutMode = 4;
                panel7.updateLayoutMode();
                break;
        }
    }
}
