/*
 * Lets many pages and views share one listener class, holding a kind and a target that are fixed
 * when it is created. On each click the kind picks a case, the case casts the target to the type
 * it expects and runs one action, then returns. A target of the wrong type throws
 * ClassCastException, and an unknown kind does nothing. Several cases show a dialog only when it
 * exists and is not already showing, so repeated taps never show it twice.
 */
package app.ui.refresh;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import actions.ClickAction;

import app.base.BasePageFragment;
import app.base2.PopupDialog;
import app.cryptobox.FuturesInfoFragment;
import app.cryptobox.MarketInfoFragment;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.futures.hkex.FuturesHkexFragment;
import app.model4.ModelBase;
import app.quote4.QuoteDetailFragment;
import app.res.AppBaseDelegate;

/**
 * Click handler shared by pages and views; kind selects the cast of target and the action.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RefreshClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                // the header opens the category selector anchored to it
                FuturesInfoFragment page = (FuturesInfoFragment) target;
                // Shown only when the dialog exists and is not already showing, so a second tap
                // does nothing.
                if (page.dialog != null && !page.dialog.isShowing()) {
                    page.dialog.show();
                }
                return;
            }
            case 5: {
                // the search button opens stock search; with the grey-market page shown, that page
                // is the tag so the symbol comes back to it (onObjectChanged), else search opens a quote
                MarketInfoFragment page = (MarketInfoFragment) target;
                ModelBase model = new ModelBase();
                model.source = PageType.StockSearch;
                model.type = ScreenMode.Equity;
                // The tag is the page's priraLorFragment only when fragmentManager holds that very
                // object (a reference comparison); otherwise it stays null.
                model.tag = page.fragmentManager == page.priraLorFragment ? page.priraLorFragment : null;
                page.dispatchEvent(Screen.StockSearch, model);
                return;
            }
            case 8: {
                // the refresh button of the status bar reconnects the quote stream
                UCStatusView statusView = (UCStatusView) target;
                // Without a delegate or its controller nothing happens and the button stays
                // clickable.
                AppBaseDelegate delegate = (AppBaseDelegate) AppBaseDelegate.appContext;
                if (delegate != null && delegate.mainController != null) {
                    // The button is made unclickable before connecting, so repeated taps do not
                    // start more connects; nothing in this case makes it clickable again.
                    view.setClickable(false);
                    delegate.mainController.connect(true);
                }
                return;
            }
            case 9: {
                // the button's place in the selector is its index (a touch leaves SelectTouchListener's
                // pressed mark in the tag that createButton gave the index)
                UCTextSelectView selectView = (UCTextSelectView) target;
                // A view that is not in buttons gives -1, which is still passed to setSelected and
                // to the listener.
                int index = selectView.buttons.indexOf(view);
                selectView.setSelected(index);
                // The listener is optional; the selection changes even without one.
                if (selectView.listener != null) {
                    selectView.listener.onSelectRequest(selectView, index);
                }
                return;
            }
            case 24: {
                // back button of the theme settings page
                ClickAction.closeSettingsPage((Fragment) target);
                return;
            }
            case 12:
            case 13:
            case 16:
            case 25:
            case 27:
            case 28:
            case 29: {
                // back or close button: the page asks its host to close it
                ((BasePageFragment) target).closePopupPage();
                return;
            }
            case 14: {
                // the choice box opens its selector popup
                FuturesHkexFragment page = (FuturesHkexFragment) target;
                // The popup is kept in page.viewRefs.h and cast on each click; a null value is
                // skipped.
                PopupDialog popup = (PopupDialog) page.viewRefs.h;
                if (popup != null && !popup.isShowing()) {
                    popup.show();
                }
                return;
            }
            case 18: {
                // the expand button switches both broker queues between full and compact rows
                QuoteDetailFragment page = (QuoteDetailFragment) target;
                UCBrokerCodeView bid = page.viewHolder.bidBrokerView;
                UCBrokerCodeView ask = page.viewHolder.askBrokerView;
                // The new mode is the inverse of the bid view's mode, or of the ask view's when
                // there is no bid view, and both views then get that same mode, so they stay in
                // step even if they differed. With bid compact, both become full rows; with
                // neither view present, nothing is set.
                boolean compact = bid != null ? !bid.compactMode : (ask != null && !ask.compactMode);
                if (bid != null) {
                    bid.setCompactMode(compact);
                }
                if (ask != null) {
                    ask.setCompactMode(compact);
                }
                return;
            }
            case 6: {
                // the header opens the chain selector anchored to it (as case 4)
                app.cryptobox.OptionsInfoFragment page = (app.cryptobox.OptionsInfoFragment) target;
                if (page.dialog != null && !page.dialog.isShowing()) {
                    page.dialog.show();
                }
                return;
            }
            case 17: {
                // the other button of an index row moves its column on to the next visible field
                app.index2.IndexRowHolder holder = (app.index2.IndexRowHolder) target;
                // nextInCycle returns a plain Object, hence the cast to AppSettingKey.
                app.enums.AppSettingKey next = (app.enums.AppSettingKey)
                        app.layout.DateUtils.nextInCycle(holder.selectedColumn, holder.visibleColumns);
                // a mode without columns (None) has nothing to cycle through
                if (next != null) {
                    // The new column is stored first and then passed to the listener.
                    holder.notifyStateChanged(holder.selectedColumn = next);
                }
                return;
            }
            case 19: {
                // the mode button of the watchlist header; the page opens its column selector
                app.detail.CompactRowHolder holder = (app.detail.CompactRowHolder) target;
                // The current sortKey goes to the listener unchanged; the holder's state is not
                // changed here.
                holder.notifyStateChanged(holder.sortKey);
                return;
            }
            case 20: {
                // the add button of a search result; the page adds the row's symbol to the watchlist
                ((app.search.SearchResultHolder) target).notifyStateChanged(app.enums.AppSettingKey.BtnCheck);
                return;
            }
            default:
                return;
        }
    }
}
