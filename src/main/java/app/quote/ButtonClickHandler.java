/*
 * Routes clicks on the quote page's buttons to QuoteFragment operations, choosing the branch by
 * the action number fixed at construction, so one listener class serves several buttons. Action 0
 * opens stock search in a mode chosen from the active symbol list, 1 closes the popup page, 2
 * opens the equity ticket, 3 toggles the current symbol in the symbol list and sends the changed
 * list, 4 hands a set of views to shareViews, and any other number updates the market selector.
 * Every branch reads host state at click time, so the handler keeps nothing but the host and the
 * action.
 */
package app.quote;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.common.MessageHelper;
import app.quote3.MarketConfig;
import app.base2.PopupDialog;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.ModelBase;
import app.res.StringResIds;
import app.text.StringUtils;
import app.util.MarketUtils;

public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch; values 0 to 4 have their own branches and every other value
     * falls through to the market-selector update.
     */
    public final int action;
    public final QuoteFragment host;

    public ButtonClickHandler(QuoteFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        QuoteFragment host = this.host;
        switch (action) {
            case 0:
                // The search mode defaults to Equity and changes only for the two profile names
                // matched below; a null symbol list keeps Equity.
                ScreenMode mode = ScreenMode.Equity;
                SymbolListModel symbolList = host.symbolListSource;
                if (symbolList != null) {
                    String symbolName = symbolList.symbolName;
                    switch(symbolName) {
                        case "LocalStockOptsProfileID":
                            mode = ScreenMode.StockOpts;
                            break;
                        case "LocalFuturesProfileID":
                            mode = ScreenMode.Derivatives;
                            break;
                    }
                }

                ModelBase modelBase = new ModelBase();
                modelBase.source = PageType.StockSearch;
                modelBase.type = mode;
                modelBase.tag = host;
                host.dispatchEvent(Screen.StockSearch, modelBase);
                break;
            case 1:
                host.closePopupPage();
                break;
            case 2:
                host.openEquityTicket();
                break;
            case 3:
                if (host.symbolListSource != null) {
                    Quote2 itemData = host.currentSymbol;
                    if (itemData != null) {
                        String code = itemData.code;
                        if (!StringUtils.isEmpty(code)) {
                            // The code is normalized once so that containsSymbol, removeSymbol and
                            // addSymbol all compare the same form.
                            String normalized = MarketUtils.normalizeCode(code, Exchange.None, 4);
                            boolean contains = host.symbolListSource.containsSymbol(normalized);
                            if (contains) {
                                host.symbolListSource.removeSymbol(normalized, false);
                            } else {
                                int size = host.symbolListSource.symbolList.size();
                                int quoteLimit = MarketConfig.getQuoteLimit();

                                // Adding is refused once the list has reached the limit: with a
                                // limit of 20 and 20 symbols held, the message is shown and the
                                // method returns before sendCommand, so nothing is sent.
                                if (size >= quoteLimit) {
                                    MessageHelper.showMessage(null, MarketUtils.getStringRes(StringResIds.MSG_WL_EQUITY_FULL));
                                    return;
                                }

                                host.symbolListSource.addSymbol(normalized);
                            }

                            // Runs after either a removal or an addition and sends the whole
                            // changed list.
                            host.sendCommand(host.symbolListSource);
                        }
                    }
                }
                break;
            case 4:
                if (host.currentFragment == null) {
                    break;
                }
                // Gathers the navigation control, the progress bar and either the child page's
                // selected items or the child's root view; shareViews is called only when at least
                // one was found.
                ArrayList permissionList = new ArrayList();
                HistOrderBookViews baseViews = host.views;

                ViewGroup navCtrl = (ViewGroup) baseViews.navCtrl;
                if (navCtrl != null) {
                    permissionList.add(navCtrl);
                }
                View progressBar = baseViews.progressBar;
                if (progressBar != null) {
                    permissionList.add(progressBar);
                }
                Fragment currentFragment = host.currentFragment;
                if (currentFragment instanceof BasePageFragment) {
                    // A BasePageFragment child adds its selected codes only when that list is
                    // non-empty; any other fragment adds its root view instead.
                    ArrayList fragmentCodes = ((BasePageFragment) currentFragment).getSelectedCodes();
                    if (fragmentCodes != null && fragmentCodes.size() > 0) {
                        permissionList.addAll(fragmentCodes);
                    }
                } else {
                    permissionList.add(currentFragment.getView());
                }

                if (permissionList.size() > 0) {
                    host.appDelegate.shareViews(permissionList);
                }
                break;
            default:
                PopupDialog dialog = host.views.popupDialog;
                // showNote is true only when a popup dialog exists and is not already showing.
                boolean showNote = dialog != null && !dialog.isShowing();

                host.updateMarketSelector(view, showNote);
                break;
        }
    }
}
