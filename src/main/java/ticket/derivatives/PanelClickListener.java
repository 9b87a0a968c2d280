/*
 * Routes clicks from the derivatives ticket's panel and title buttons to the owning fragment, with
 * one action code per button. Codes 0 to 2 act on the ticket's quote and watchlist, 3 and 4 switch
 * the page mode, 5 shows positions and anything else shows the order book. Each branch reads and
 * changes state kept on the fragment, such as activeQuote, symbolList, the title pager and the
 * portfolio and order book views.
 */
package ticket.derivatives;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.common.MessageHelper;
import app.model4.ModelBase;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class PanelClickListener implements View.OnClickListener {

    // ==== Fields ======================

    public final int action;
    public final DerivativesTicketFragment owner;

    public PanelClickListener(DerivativesTicketFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    // ==== Methods =====================

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // clear the ticket
                owner.setQuote(null);
                if (owner.detailInputView != null) {
                    owner.detailInputView.restoreOrder(null);
                }
                owner.refreshDerivativeViews();
                break;
            case 1:
                // open symbol search
                ModelBase params = new ModelBase();
                params.source = PageType.StockSearch;
                params.type = owner.isStockOptions() ? ScreenMode.StockOpts : ScreenMode.Derivatives;
                // The fragment itself goes in as tag, so the search screen gets a reference to the
                // ticket that opened it.
                params.tag = owner;
                owner.dispatchEvent(Screen.StockSearch, params);
                break;
            case 2:
                // toggle the current symbol in the watchlist
                String code;
                // The assignment inside the condition sets code only after symbolList and
                // activeQuote are known to be non-null. A missing list, quote or code falls
                // through to the missing-symbol message.
                if (owner.symbolList != null && owner.activeQuote != null && !StringUtils.isEmpty(code = owner.activeQuote.code)) {
                    if (owner.symbolList.containsSymbol(code)) {
                        owner.symbolList.removeSymbol(code, false);
                        // Each watchlist change is sent with sendCommand right after it is made.
                        // updateWatchButton then runs on every path inside this branch.
                        owner.sendCommand(owner.symbolList);
                    } else if (owner.symbolList == null || StringUtils.isEmpty(code)) {
                        // empty
                    } else if (owner.symbolList.isFull()) {
                        // A full list is left unchanged and only a message is shown, with the text
                        // chosen by stock-options mode.
                        String msg = MarketUtils.getStringRes(owner.isStockOptions() ? StringResIds.MSG_WL_STOCKOPTIONS_FULL : StringResIds.MSG_WL_DERIVATIVES_FULL);
                        MessageHelper.showMessageIfNotBlank(msg);
                    } else {
                        owner.symbolList.addSymbol(code);
                        owner.sendCommand(owner.symbolList);
                    }
                    owner.updateWatchButton();
                } else {
                    String msg = MarketUtils.getStringRes(StringResIds.MSG_MISSING_SYMBOL);
                    msg = MessageHelper.buildMessage(msg, null, false);
                    MessageHelper.showMessage("", msg);
                }
                break;
            case 3:
                owner.switchPageMode(0, false);
                break;
            case 4:
                owner.switchPageMode(1, false);
                break;
            case 5:
                // show positions
                ViewPager2 pager = owner.title.pager;
                if (pager != null) {
                    // A null pager is skipped, and the portfolio view's loading flag is still
                    // cleared.
                    pager.setCurrentItem(0);
                }
                if (owner.portfolioView != null) {
                    owner.portfolioView.setLoading(false);
                }
                break;
            default:
                // show order book
                pager = owner.title.pager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                if (owner.orderbookView != null) {
                    owner.orderbookView.setLoading(false);
                }
                break;
        } // switch
    }
}
