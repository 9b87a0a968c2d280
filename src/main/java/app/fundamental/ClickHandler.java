/*
 * Handles clicks for a FundamentalFragment, choosing the behaviour by the mode set at
 * construction. Mode 0 adds the current quote's normalized code to the owner's quote watcher and
 * sends the updated watcher. Mode 1 forwards a numeric code taken from the quote. Mode 2 fills and
 * opens the selector popup, and any other mode opens the localized disclaimer page in a popup web
 * view.
 */
package app.fundamental;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;

import app.calendar.WebPageView;
import app.common.MessageHelper;
import app.enums.Exchange;
import app.lang.Language;
import app.popover.PopupAlignment;
import app.text.StringUtils;
import app.locale.LocalizedText;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {

    public final FundamentalFragment owner;
	public final int mode;

    public ClickHandler(FundamentalFragment owner, int mode) {
        super(); this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FundamentalFragment owner = this.owner;
        switch (this.mode) {
            case 0:
                if (owner.quoteWatcher != null && owner.currentQuote != null) {
                    // The code is normalized before any check, so the duplicate test and the
                    // stored entry use the same form.
                    String newCode = MarketUtils.normalizeCode(owner.currentQuote.code, Exchange.None, 2);

                    // need to filter invalid or existing symbols
                    if (owner.quoteWatcher.containsSymbol(newCode)) {
                        MessageHelper.showQuoteExists(newCode); break;
                    }

                    if (!MarketUtils.isTradable(newCode)) {
                        MessageHelper.showInvalidSymbol(newCode); return;
                    }

                    // This runs after the duplicate and tradability tests, so a full watcher still
                    // reports an existing or invalid symbol first.
                    if (owner.quoteWatcher.isFull()) {
                        MessageHelper.showQuoteFull(); break;
                    }

                    owner.quoteWatcher.addSymbol(newCode);
                    owner.sendCommand(owner.quoteWatcher);

                    MessageHelper.showQuoteSaved(newCode); break;
                }
                break;
            case 1:
                String symbol;
                if (v instanceof Button) {
                    symbol = (owner.currentQuote != null) ?owner.currentQuote.newsLine2 : null;
                    if (MarketUtils.isNumericCode(symbol)) {
                        owner.pendingTitle = symbol;
                        owner.sendMessageWithType(symbol, 2);
                    }
                }
                break;
            case 2:
                if (owner.views == null || owner.views.listAdapter == null || owner.views.popupWindow == null) return;
                ArrayList items = owner.selections;
                // The popup height grows by 35 per item plus 12; for example, 4 items give 4*35+12
                // = 152.
                int height = (items.size() *35) + 12;
                owner.views.listAdapter.setItems(items);
                owner.views.listAdapter.setSelectedItem(owner.selection);
                owner.views.popupWindow.setSize(350, height);
                owner.views.popupWindow.show();
                break;
            default:
                Language language = owner.settings.language;
                LocalizedText localized = owner.session.disclaimerUrl;
                String url = localized.hasText() ? localized.getText(language, Language.English) : "";
                if (StringUtils.isEmpty(url) || owner.hostActivity == null) return;

                WebPageView helper = new WebPageView(owner.hostActivity);
                owner.helper = helper;
                if (helper.content != null) {
                    ((WebView) helper.content).setVisibility(View.INVISIBLE);

                    if (URLUtil.isValidUrl(url)) ((WebView) helper.content).loadUrl(url);
                }

                // The popup is anchored to the clicked view at 840 by 560 with downward alignment.
                owner.showPopupView(owner.helper, v, 840, 560, PopupAlignment.Down, false);
                break;
        }
    }
}
