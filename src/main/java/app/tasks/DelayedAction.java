/*
 * Runnable that defers one small UI update. The poster stores an int, a kind code and a target
 * object; when the runnable is executed, kind picks the class that target is cast to and the call
 * that receives the int. Branches that touch a view held in a views or holder field check it for
 * null first and skip the update when it is absent. One instance does one update and keeps no
 * state between runs.
 */
package app.tasks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.base2.ListPagerAdapter;
import app.caldalio.CaldaLioFragment;
import app.cashtransfer.CashTransferFragment;
import app.changepwd.ChangePasswordFragment;
import app.forms.PortfolioFragment;
import app.list.WatchlistFragment;
import app.news.ui.NewsItemViewHolder;
import app.orders.ui.OrderDetailFragment;
import app.quote4.QuoteFragment;
import app.search.SearchResultHolder;
import app.stockholding.StockTableView;
import app.ui.refresh.WelcomeView;
import app.util.ColorUtil;
import app.watchlist.edit.EditCellHolder;
import ticket.derivatives.DerivativesTicketFragment;

/**
 * Posted action with one int value (an index, a resource id, a size, a visibility or a state);
 * kind selects the cast of target and what is done with the value.
 */
public final class DelayedAction implements Runnable
{
    /**
     * Meaning depends on kind: an index, a pixel size, a resource id, a visibility constant, an
     * input type or a state, passed on unchanged.
     */
    public final int value;
    /**
     * Must match the class of target, or the cast in run throws ClassCastException.
     */
    public final int kind;
    /**
     * Held by strong reference until the action runs, so a posted action keeps its fragment,
     * holder or view reachable in the meantime.
     */
    public final Object target;

    /**
     * Nothing is checked here; a wrong kind or target shows up only when run executes.
     */
    public DelayedAction(int value, int kind, Object target)
    {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        final int value = this.value;
        // Kinds 4, 6, 13 and 14 have no case and, like any other unlisted kind, reach default and
        // do nothing.
        switch (kind)
        {
            case 0:
                // Font request failed (common.Global.postFailure, the font callback): the callback
                // declares no failure handler, so the text keeps the typeface it already has.
                break;
            case 1:
            {
                // the page at this index was already taken out of the list
                ((ListPagerAdapter) target).notifyItemRemoved(value);
                break;
            }
            case 2:
            {
                final WelcomeView view = (WelcomeView) target;
                // value must be a drawable resource id, since setImageResource resolves it against
                // the view's resources.
                if (view.views.backgroundImage != null)
                    view.views.backgroundImage.setImageResource(value);
                break;
            }
            case 3:
            {
                // the detail slot of the footer takes the reported size
                final PortfolioFragment page = (PortfolioFragment) target;
                final Object footerView = page.views.footer;
                // Both the footer's class and a current detail are required; if either is missing
                // the size is dropped, not kept for a later run.
                if (footerView instanceof CompositeCtrl && page.currentDetail != null)
                {
                    final CompositeCtrl footer = (CompositeCtrl) footerView;
                    footer.setViewHeight(value, page.currentDetail);
                    // Called after setViewHeight, so the relayout sees the new height.
                    footer.relayoutGroups();
                }
                break;
            }
            case 5:
            {
                // check box image of an edit row
                final EditCellHolder holder = (EditCellHolder) target;
                if (holder.views.checkBoxImage != null)
                    ((ImageView) holder.views.checkBoxImage).setImageResource(value);
                break;
            }
            case 7:
            {
                final NewsItemViewHolder holder = (NewsItemViewHolder) target;
                if (holder.views.icon != null)
                    holder.views.icon.setImageResource(value);
                break;
            }
            case 8:
            {
                // opens the start page of the quote pager
                final QuoteFragment page = (QuoteFragment) target;
                // extraJ is cast before the null test, so a non-null view of another class throws
                // here.
                final ViewPager2 pager = (ViewPager2) page.views.extraJ;
                // Passing false jumps straight to the page without a scroll animation.
                if (pager != null)
                    pager.setCurrentItem(value, false);
                break;
            }
            case 9:
            {
                // left padding of the market label
                final SearchResultHolder holder = (SearchResultHolder) target;
                final TextView label = (TextView) holder.views.exchangeLabel;
                // Only the left padding changes; top, right and bottom are read back so they keep
                // their values, e.g. value 24 on padding 8,4,8,4 gives 24,4,8,4.
                if (label != null)
                    label.setPadding(value, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
                break;
            }
            case 10:
            {
                // add or remove icon of the watchlist button
                final DerivativesTicketFragment page = (DerivativesTicketFragment) target;
                if (page.title.watchlistButton != null)
                    ((ImageButton) page.title.watchlistButton).setImageResource(value);
                break;
            }
            case 11:
            {
                // height of the order type row, in pixels
                final OrderDetailFragment page = (OrderDetailFragment) target;
                if (page.views.orderTypeValue != null)
                    ColorUtil.setViewHeight(page.views.orderTypeValue, value);
                break;
            }
            case 12:
            {
                // the value is a visibility (View.GONE or View.VISIBLE) for the GTD date button
                final UCTicketEquityInputView input = (UCTicketEquityInputView) target;
                if (input.views.btnGtd != null)
                    ((View) input.views.btnGtd).setVisibility(value);
                break;
            }
            case 15:
            {
                // a shown page starts with an empty symbol entry
                final WatchlistFragment page = (WatchlistFragment) target;
                final CustEditText input = page.viewHolder.txtSymbol;
                if (input != null)
                    input.setText("");
                break;
            }
            case 16:
            {
                // the value is the input type of the three password fields (18 for a PIN, 129
                // for a text password)
                final ChangePasswordFragment page = (ChangePasswordFragment) target;
                // Each field is checked on its own, so a layout lacking one of them still gets the
                // other two updated.
                if (page.views.oldPasswordEdit != null)
                    ((CustEditText) page.views.oldPasswordEdit).setInputType(value);
                if (page.views.newPasswordEdit != null)
                    ((CustEditText) page.views.newPasswordEdit).setInputType(value);
                if (page.views.confirmPasswordEdit != null)
                    ((CustEditText) page.views.confirmPasswordEdit).setInputType(value);
                break;
            }
            case 17:
            {
                ((CaldaLioFragment) target).rebuildSections();
                break;
            }
            case 18:
            {
                // sizes need the measured layout, so this runs on the UI thread
                ((CashTransferFragment) target).updateTableHeight();
                break;
            }
            case 19:
            {
                // the value is the visibility of the market label
                final StockTableView view = (StockTableView) target;
                if (view.viewHolder.marketLabelView != null)
                    ((View) view.viewHolder.marketLabelView).setVisibility(value);
                break;
            }
            case 20:
            {
                // the sheet view is laid out now: move the sheet to the requested state
                ((SideSheetBehavior) target).setState(value);
                break;
            }
            default:
                break;
        }
    }
}
