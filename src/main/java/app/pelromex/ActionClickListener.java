/*
 * Routes a click on a MelbeLioFragment view to one of several actions, chosen by an integer fixed
 * at construction, so one listener class serves many buttons. Ids 0 and 1 call the static
 * price-tag handler, 4 and 5 call the opposite-price-tag handler, and 2 calls onShown. Id 3 adds
 * the current order's code to the fragment's subscription. Any other id opens the amend-dialog
 * flow or submits directly. The listener reads and writes the owner fragment's fields itself.
 */
package app.pelromex;

import android.view.View;

import app.changepwd.OtpFragment;
import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.enums.Exchange;
import app.model3.Quote2;
import app.ui.refresh.ViewRefreshTask;
import app.util.MarketUtils;

public final class ActionClickListener implements View.OnClickListener {

    public final int actionId;
    public final MelbeLioFragment owner;

    public ActionClickListener(MelbeLioFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                MelbeLioFragment.onPriceTagClick(owner, view);
                break;
            case 1:
                MelbeLioFragment.onPriceTagClick(owner, view);
                break;
            case 2:
                owner.onShown();
                break;
            case 3:
                if (owner.subscription != null) {
                    Quote2 order = owner.order;
                    if (order != null) {
                        // The order code is normalized with Exchange.None and the argument 2
                        // before any check. The duplicate test, the tradability test and the
                        // stored entry therefore all use the same form of the symbol.
                        String symbol = MarketUtils.normalizeCode(order.code, Exchange.None, 2);
                        // The checks run in a fixed order: an existing symbol is reported first,
                        // then an untradable one, then a full list. Only when all pass is the
                        // symbol added and the whole subscription sent as a command.
                        if (owner.subscription.containsSymbol(symbol)) {
                            MessageHelper.showQuoteExists(symbol);
                        } else {
                            if (!MarketUtils.isTradable(symbol)) {
                                MessageHelper.showInvalidSymbol(symbol);
                            } else if (owner.subscription.isFull()) {
                                MessageHelper.showQuoteFull();
                            } else {
                                owner.subscription.addSymbol(symbol);
                                owner.sendCommand(owner.subscription);
                                MessageHelper.showQuoteSaved(symbol);
                            }
                        }
                    }
                }
                break;
            case 4:
                MelbeLioFragment.onOppositePriceTagClick(owner, view);
                break;
            case 5:
                MelbeLioFragment.onOppositePriceTagClick(owner, view);
                break;
            default:
                // When trading is allowed the dialog path runs; otherwise the order is submitted
                // straight away.
                if (MarketUtils.canTrade()) {
                    owner.needsRefresh = true;

                    // The dialog is created once and cached on the fragment, with the fragment as
                    // its code callback and mode forced to 3. Later clicks reuse it and only reset
                    // its load flag.
                    if (owner.amendDialog == null) {
                        owner.amendDialog = new OtpFragment();
                        owner.amendDialog.codeCallback = owner;
                        if (owner.amendDialog.mode != 3) {
                            owner.amendDialog.mode = 3;
                        }
                        owner.amendDialog.updateLoginButton();
                    }
                    owner.amendDialog.resetLoadFlag();

                    ScreenSettings screenSettings = owner.settings;
                    // Device class 3 sizes the view from the screen: a 1000 by 800 px minimum
                    // gives 800 by 520. Any other class uses a fixed 600 by 430.
                    boolean isTablet = (screenSettings.deviceClass == 3);
                    final int width = isTablet ? (int) (0.8 * screenSettings.minWidthPx) : 600;
                    final int height = isTablet ? (int) (0.65 * screenSettings.minHeightPx) : 430;
                    MarketUtils.runOnActivity(new ViewRefreshTask(owner, width, height, 18), owner.hostActivity);

                    // The quote request is made after the refresh task has been handed to the host
                    // activity.
                    owner.requestQuote();
                } else {
                    owner.submitMelbeLio();
                }
                break;
        }
    }
}
