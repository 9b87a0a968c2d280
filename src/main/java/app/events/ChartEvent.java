/*
 * Defers one UI update: an event pairs an integer kind with a target object, and run switches on
 * the kind, casts the target to the page, adapter or view that kind expects, and applies the
 * change. A kind with no case returns without effect. View-holder fields are null-checked before
 * use, so a page whose views are not bound is skipped quietly rather than failing.
 */
package app.events;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.account.ui.AccountPanel;
import app.account.ui.ForgotPasswordFragment;
import app.base.BasePageFragment;
import app.chart3.ChartFragment;
import app.fundamental.SectionedListAdapter;
import app.news.NewsStoryFragment;
import app.portfolio.ui.PortfolioEquityFragment;
import app.quotelist.QuoteListAdapter;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;

/**
 * Posted UI event; kind selects the cast of target and the update. A target that does not match
 * its kind throws ClassCastException.
 */
public final class ChartEvent implements Runnable {
    /**
     * The handled kinds are 14, 16, 17, 19, 20, 21, 23, 24, 25, 26, 28 and 29; any other value
     * falls to the default branch.
     */
    public final int kind;
    /**
     * Typed as Object so that one class serves every kind; the cast happens in run.
     */
    public final Object target;

    public ChartEvent(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                // The button of the active modifier set is shown selected: refreshState 0 auto,
                // 1 cursor, 2 zoom.
                ChartFragment page = (ChartFragment) target;
                // For example refreshState 1 selects only the cursor button, and a value outside
                // 0-2 deselects all three.
                int state = page.refreshState;
                if (page.views.autoButton != null) {
                    page.views.autoButton.setSelected(state == 0);
                }
                if (page.views.cursorButton != null) {
                    page.views.cursorButton.setSelected(state == 1);
                }
                if (page.views.zoomButton != null) {
                    page.views.zoomButton.setSelected(state == 2);
                }
                return;
            }
            case 16: {
                // The request was accepted: the page closes as with its back button.
                ((ForgotPasswordFragment) target).closePopupPage();
                return;
            }
            case 17: {
                // A soft token code cannot be requested, so with a soft token method the request
                // button is hidden but keeps its space, like the request time labels
                // (ForgotPasswordUiTask 0).
                AccountPanel panel = (AccountPanel) target;
                if (panel.views.qtyLabel != null) {
                    ((View) panel.views.qtyLabel).setVisibility(panel.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                return;
            }
            case 19: {
                // viewMode 0 shows positions and 1 the order book.
                PortfolioEquityFragment page = (PortfolioEquityFragment) target;
                if (page.viewHolder.positionButton != null) {
                    // A viewMode other than 0 or 1 leaves both buttons unselected.
                    page.viewHolder.positionButton.setSelected(page.viewMode == 0);
                }
                if (page.viewHolder.orderbookButton != null) {
                    page.viewHolder.orderbookButton.setSelected(page.viewMode == 1);
                }
                return;
            }
            case 20: {
                // theme colours of the keypad
                NumPadView pad = (NumPadView) target;
                // The background and the key text both come from the theme colour lookup, so the
                // keypad follows the active theme each time this runs.
                pad.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_UC_NUMPAD));
                int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_NUMPAD1);
                // These keys are not taken from NumPadView.buttonIds, so they get the same text
                // colour in a separate loop.
                int[] otherKeys = new int[] {ViewIds.btn_keypad_Decimal, ViewIds.btn_keypad_Zero,
                        ViewIds.btn_keypad_Zero_Tri, ViewIds.btn_keypad_Zero_Big};
                for (int id : NumPadView.buttonIds) {
                    View key = pad.findViewById(id);
                    // The instanceof test skips ids that the layout lacks (findViewById gives
                    // null) as well as views that are not buttons.
                    if (key instanceof Button) {
                        ((Button) key).setTextColor(textColor);
                    }
                }
                for (int id : otherKeys) {
                    View key = pad.findViewById(id);
                    if (key instanceof Button) {
                        ((Button) key).setTextColor(textColor);
                    }
                }
                return;
            }
            case 21: {
                ((QuoteListAdapter) target).notifyDataSetChanged();
                return;
            }
            case 23: {
                // After the first layout the rows are rebuilt for the real size and filled.
                UCOrderQueueView view = (UCOrderQueueView) target;
                // The size is updated before refreshAll, so the refill works on rows rebuilt for
                // the view's current width and height.
                view.updateSize(view.getWidth(), view.getHeight());
                view.refreshAll();
                return;
            }
            case 24: {
                ((UCGalraTixView) target).refreshAll();
                return;
            }
            case 25: {
                ((UCTLogTableView) target).refreshAdapter();
                return;
            }
            case 26: {
                ((BasePageFragment) target).onReload();
                return;
            }
            case 28: {
                ((SectionedListAdapter) target).notifyDataSetChanged();
                return;
            }
            case 29: {
                // A new story starts at the top of the content.
                NewsStoryFragment page = (NewsStoryFragment) target;
                // Only the scroll position is reset; the story content itself is not touched here.
                if (page.views.scrollView != null) {
                    ((View) page.views.scrollView).scrollTo(0, 0);
                }
                return;
            }
            default:
                return;
        }
    }
}
