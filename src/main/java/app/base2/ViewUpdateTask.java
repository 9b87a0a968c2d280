/*
 * Applies one deferred view change when it is run, typically after being posted so it happens
 * later on the thread that runs it. The creator picks a kind, a target object and a boolean read
 * beforehand. run casts the target to the type the kind needs and applies the flag to it. The
 * changes include visibility, refresh enabling, scrolling, fragment lifecycle calls, theme colours
 * and starting an activity. Most branches skip a view that is null, so a task posted before a
 * layout is inflated, or after it is torn down, does nothing instead of failing.
 */
package app.base2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

import app.account.ui.ChangePasswordFragment;
import app.base.BasePageFragment;
import app.chart3.ChartFragment;
import app.cryptobox.FuturesInfoFragment;
import app.cryptobox.OptionsInfoFragment;
import app.detail.QuoteRowHolder;
import app.equity.EquityAhFragment;
import app.equity.hk.EquityHkFragment;
import app.fund.ui.FundFragment;
import app.index2.IndexFragment;
import app.news.ui.NewsHeadlineFragment;
import app.orders.ui.OrderDetailFragment;
import app.quote.QuoteFieldCell;
import app.quote.QuoteSnapFragment;
import app.quote4.QuoteDetailFragment;
import app.quote4.QuoteFragment;
import app.res.AnimRes;
import app.ui.refresh.PortfolioMiniPanel;
import app.util.QuoteField;

/**
 * Posted view update; kind selects the cast of target and the change, flag is the state the
 * creator read before posting. A target that does not match its kind throws ClassCastException.
 */
public final class ViewUpdateTask implements Runnable
{
    /**
     * Read once in run. Kinds 5, 11 and 18, and values above 29, fall to the default branch and do
     * nothing.
     */
    public final int kind;
    public final Object target;
    /**
     * Captured when the task is built, so run applies the state as it was then, even if the source
     * has changed meanwhile.
     */
    public final boolean flag;

    /**
     * The parameter order, target then flag then kind, differs from the field order. Callers must
     * pass them in this order.
     */
    public ViewUpdateTask(Object target, boolean flag, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /** 0 is View.VISIBLE and 8 is View.GONE. */
    private static void showView(Object view, boolean visible)
    {
        // A null view is ignored. Any non-null object is cast to View, so passing a non-view
        // throws ClassCastException.
        if (view != null)
            ((View) view).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void run()
    {
        // Copied into a local so every branch reads the same captured value.
        final boolean flag = this.flag;
        switch (kind)
        {
            case 0:
            {
                // scroll to the top (CellUpdateTask case 15), then clear the pending mark
                final CustTableBaseView table = (CustTableBaseView) target;
                // Only the scroll needs the list view; the pending mark below is cleared even when
                // the list is absent or the flag is false.
                if (table.views.listView != null)
                {
                    if (flag)
                        table.views.listView.setSelection(0);
                }
                // Cleared on every run, so a later request can post a new scroll task.
                table.scrollTopPending = false;
                break;
            }
            case 1:
            {
                // pull-to-refresh of the table on or off; setRefreshLayout leaves it as it was
                final UITableView table = (UITableView) target;
                if (table.refreshLayout != null)
                    table.refreshLayout.setEnabled(flag);
                break;
            }
            case 2:
            {
                // the account/currency caption is shown only for a bound account with a currency
                final PortfolioMiniPanel panel = (PortfolioMiniPanel) target;
                // The flag is inverted here: true hides the caption and false shows it.
                showView(panel.views.currencyLabel, !flag);
                break;
            }
            // Targets that are not BasePageFragment are ignored, so this kind never throws on a
            // mismatched target.
            case 3:
            {
                // a page that is already loaded is shown again: resume it (the pair of pausePage);
                // the walks mirror the pause and stop walks FragmentNavigationTask runs over a page
                // another is pushed over, so it registers its data again (onStart, onResume)
                if (target instanceof BasePageFragment)
                {
                    ((BasePageFragment) target).dispatchStart();
                    ((BasePageFragment) target).dispatchResume();
                    ((BasePageFragment) target).dispatchHide(flag);
                }
                break;
            }
            case 4:
            {
                // flag picks the short K/M/B/T amounts; each account panel of the pager takes the
                // format and redraws
                final PortfolioMiniView mini = (PortfolioMiniView) target;
                // Stored even when there is no data listener, so panels built later can still read
                // the chosen mode.
                mini.enabled = flag;
                // When items is not an ArrayList, for example when it is null, no panel is
                // reformatted.
                if (mini.dataListener != null && mini.dataListener.items instanceof ArrayList)
                {
                    for (Object page : (ArrayList) mini.dataListener.items)
                    {
                        if (page instanceof PortfolioMiniPanel)
                        {
                            final PortfolioMiniPanel panel = (PortfolioMiniPanel) page;
                            // For example, flag true sets FormatCashAmtKMBT and FormatProfitKMBT,
                            // and false sets FormatCashAmount and FormatProfit.
                            panel.cashFormat = flag ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
                            panel.profitFormat = flag ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
                            // Called only after both formats change, so each panel redraws once
                            // with the new pair.
                            panel.onUpdate();
                        }
                    }
                }
                break;
            }
            case 6:
            {
                // the PM market has no broker queue: its expand button is hidden but keeps its
                // space, as in the other quote detail pages
                final QuoteSnapFragment page = (QuoteSnapFragment) target;
                final View expandButton = (View) page.cellViews.brokerExpandButton;
                if (expandButton != null)
                    expandButton.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
                break;
            }
            case 7:
            {
                // the extra value view is used only by a cell with a secondary field
                final QuoteFieldCell cell = (QuoteFieldCell) target;
                showView(cell.views.valueExtra, flag);
                break;
            }
            case 8:
            {
                // the login panel is shown while the G2FF link is not Connected
                final FuturesInfoFragment page = (FuturesInfoFragment) target;
                showView(page.views.loginView, flag);
                break;
            }
            case 9:
            {
                // Same as kind 8, but for the options page's login panel.
                final OptionsInfoFragment page = (OptionsInfoFragment) target;
                showView(page.views.loginView, flag);
                break;
            }
            case 10:
            {
                // setRefreshLayout stores whether the page allows refresh and starts the layout
                // disabled; this turns it on or off
                final CompositeCtrl ctrl = (CompositeCtrl) target;
                final SwipeRefreshLayout layout = (SwipeRefreshLayout) ctrl.holder.refreshLayout;
                if (layout != null)
                    layout.setEnabled(ctrl.refreshEnabled && flag);
                break;
            }
            case 12:
            {
                final UCChartMiniView chart = (UCChartMiniView) target;
                // The loading view is shown while the flag is true and removed from layout while
                // it is false.
                showView(chart.views.loadingView, flag);
                break;
            }
            case 13:
            {
                // the splash is done: start the main activity and close the splash
                final SplashBaseActivity activity = (SplashBaseActivity) target;
                // The main activity is started before the splash finishes, so the task never has a
                // moment with no activity to show.
                activity.startActivity(new Intent(activity, RootMXViewCtrl.class));
                activity.finish();
                break;
            }
            case 14:
            {
                ((ChartFragment) target).syncChartData();
                break;
            }
            case 15:
            {
                final EquityAhFragment page = (EquityAhFragment) target;
                // The scroll is skipped when the control is not present. The flag is passed
                // through to postScrollTo unchanged.
                if (page.views.ctrl != null)
                    page.views.ctrl.postScrollTo(flag);
                break;
            }
            case 16:
            {
                final EquityHkFragment page = (EquityHkFragment) target;
                if (page.views.chartCtrl != null)
                    page.views.chartCtrl.postScrollTo(flag);
                break;
            }
            case 17:
            {
                final app.equity.us.EquityUsFragment page = (app.equity.us.EquityUsFragment) target;
                if (page.views.chartCtrl != null)
                    page.views.chartCtrl.postScrollTo(flag);
                break;
            }
            case 19:
            {
                final IndexFragment page = (IndexFragment) target;
                // Flag true allows pull-to-refresh and false blocks it. A null layout is skipped.
                if (page.views.refreshLayout != null)
                    page.views.refreshLayout.setEnabled(flag);
                break;
            }
            case 20:
            {
                // the pull-to-refresh spinner stops when the page is unlocked
                final NewsHeadlineFragment page = (NewsHeadlineFragment) target;
                // Flag true does nothing here, so this kind can only stop the spinner, never start
                // it.
                if (!flag && page.views.tableView != null)
                    page.views.tableView.setRefreshing(false);
                break;
            }
            case 21:
            {
                // both queues follow the expanded state of the order queue and redraw their rows
                final OrderQueueView queueView = (OrderQueueView) target;
                // Each queue is checked on its own, so one missing queue does not stop the other
                // from updating.
                if (queueView.bidQueue != null)
                {
                    // Set before refreshRows, so the redraw sees the new state.
                    queueView.bidQueue.highlighted = flag;
                    queueView.bidQueue.refreshRows();
                }
                if (queueView.askQueue != null)
                {
                    queueView.askQueue.highlighted = flag;
                    queueView.askQueue.refreshRows();
                }
                break;
            }
            case 22:
            {
                final QuoteDetailFragment page = (QuoteDetailFragment) target;
                final CompositeCtrl ctrl = (CompositeCtrl) page.viewHolder.compositeCtrl;
                // The cast happens before the null check, which is safe because casting null does
                // not throw.
                if (ctrl != null)
                    ctrl.postScrollTo(flag);
                break;
            }
            case 23:
            {
                // the underlying button is shown only for a derivative with a valid underlying
                final QuoteFragment page = (QuoteFragment) target;
                // valueE is shown when the flag is true and removed from layout when it is false.
                showView(page.views.valueE, flag);
                break;
            }
            case 24:
            {
                final QuoteRowHolder row = (QuoteRowHolder) target;
                showView(row.views.modeIcon, flag);
                break;
            }
            case 25:
            {
                // shows the OTP page over the form; PasswordFormTask case 2 removes it again
                final ChangePasswordFragment page = (ChangePasswordFragment) target;
                final BasePageFragment otpPage = page.otpHelper;
                final ViewGroup root = (ViewGroup) page.getView();
                // isAdded keeps a second task from adding the same fragment again. A fragment that
                // is already added would make the transaction fail.
                if (otpPage != null && root != null && !otpPage.isAdded())
                {
                    // The host is set before the page is added, so the OTP page can reach its host
                    // while it attaches.
                    otpPage.pageHost = page;
                    androidx.fragment.app.FragmentTransaction transaction = page.getChildFragmentManager().beginTransaction();
                    // Called before add so the slide animations apply to that add operation.
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    // The page is placed into the form's root view by id, covering the form.
                    transaction.add(root.getId(), otpPage);
                    // commit is asynchronous; the page attaches on a later pass of the main
                    // thread, not before run returns.
                    transaction.commit();
                }
                break;
            }
            case 26:
            {
                // fund confirm button: bid colours for a subscription, ask colours for a redemption
                // (states 1, 2 and 3 normal, highlighted, disabled), as the fund cancel page colours it
                final app.fund.ui.FundConfirmFragment page = (app.fund.ui.FundConfirmFragment) target;
                final View button = page.views.btnConfirm;
                app.layout.DateUtils.setFillColor(button, app.util.MarketUtils.getThemeColor(flag ? app.res.ResourceIds.BGCOLOR_BID_N : app.res.ResourceIds.BGCOLOR_ASK_N), 1);
                app.layout.DateUtils.setFillColor(button, app.util.MarketUtils.getThemeColor(flag ? app.res.ResourceIds.BGCOLOR_BID_H : app.res.ResourceIds.BGCOLOR_ASK_H), 2);
                app.layout.DateUtils.setFillColor(button, app.util.MarketUtils.getThemeColor(flag ? app.res.ResourceIds.BGCOLOR_BID_D : app.res.ResourceIds.BGCOLOR_ASK_D), 3);
                break;
            }
            case 27:
            {
                // the login panel is shown while the trade link is not Connected
                final FundFragment page = (FundFragment) target;
                showView(page.viewHolder.viewLoginMini, flag);
                break;
            }
            case 28:
            {
                final UCFundTicketInputView input = (UCFundTicketInputView) target;
                if (input.viewHolder.confirmButton != null)
                    ((Button) input.viewHolder.confirmButton).setEnabled(flag);
                break;
            }
            case 29:
            {
                final OrderDetailFragment page = (OrderDetailFragment) target;
                showView(page.views.remarkView, flag);
                break;
            }
            // Unlisted kinds are a no-op here, unlike DeferredAction's callers, which get no error
            // either.
            default:
                break;
        }
    }
}
