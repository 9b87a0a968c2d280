/*
 * Carries one UI update as a Runnable: the task id picks which update run performs, the target is
 * the object changed and the payload is the new value. Callers build a task and hand it to a
 * thread or view queue, and case 21 itself posts a case 18 task through runOnUiThread. run casts
 * both objects to the types its case expects, so the caller must match id, target and payload.
 * Most cases check view references for null before touching them, and any id without its own case
 * falls to a cancel-order list refill.
 */
package app.binding;

import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import java.util.ArrayList;

import app.order.Account;
import app.order.AccountBalance;
import app.caldalio.SectionListAdapter;
import app.order.ui.CancelOrderListAdapter;
import app.milavan.MilaVanHeader;
import app.milavan.MilaVanViewHolder;
import app.cashtransfer.CashTransferFragment2;
import app.fundamental.FundamentalFragment;
import app.fundamental.SummaryTable;
import app.futures.hkex.FuturesHkexFragment;
import app.index.IndexListAdapter;
import app.model3.NewsStory;
import app.model3.QuoteItem;
import app.news.NewsFragment;
import app.news.NewsAdapter;
import app.news.NewsStoryFragment;
import app.portfolio.ui.PortfolioEquityFragment;
import app.quote.ProgressViews;
import app.quote.ui.QuoteHKFragment;
import app.velnotor.QuoteRow;
import app.chart.ui.StockNameView;
import app.chart.ui.TLogRowAdapter;
import app.enums.FinancialReport;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.base2.DispatchRunnable;
import app.base2.NotifyRunnable;
import app.base2.SectionedAdapter;
import app.base2.TableViews;
import app.base2.ViewUpdateTask;
import app.tradehistory.TradeHistoryFragment;
import app.math.Conversions;

public final class CellUpdateTask implements Runnable
{
    /**
     * All three fields are final and set once by either constructor, so a task cannot be changed
     * after it is queued.
     */
    public final Object payload;
    public final Object target;
    public final int taskId;

    /**
     * Both constructors store the same three values and differ only in argument order, so a caller
     * must match the order it uses.
     */
    public CellUpdateTask(Object payload, Object target, int id)
    {
        taskId = id;
        this.payload = payload;
        this.target = target;
    }

    public CellUpdateTask(Object target, int id, Object payload)
    {
        taskId = id;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each case casts target and payload to the types that case expects; a mismatched id, target
     * or payload makes the cast throw ClassCastException, and no case catches it.
     */
    public final void run()
    {switch(taskId) {

	case 7:
	{
		// The text is set only when the fragment's view reference exists; when it is null the
		// update is dropped.
		TextView label = (TextView)((FuturesHkexFragment)target).viewRefs.i;
		if (label != null) {
			label.setText((String) payload);
		}
	}
	break;
	case 8:
	{
		// nothing is left to do for this fragment
		final PortfolioEquityFragment fragment = (PortfolioEquityFragment)target;
	}
	break;
	case 9:
	{
		// The payload list replaces the selector's options, and a null selector drops the update;
		// returning here ends run just as break would.
		final UCTextSelectView buySellSelect = (UCTextSelectView)((TradeHistoryFragment)target).views.buySellSelect;
		if (buySellSelect != null)
		    buySellSelect.setSelections((ArrayList) payload);
	}
	return;

	case 10:
	{
		final UCPriceChgViewV2 v = (UCPriceChgViewV2)target;
		if (v.views != null) {
			final TextView captionLabel = (TextView)(v.views.captionText);
			if (captionLabel != null)
				captionLabel.setText((String)payload);
			// The caption style is applied after the text whenever the view holder exists.
			ColorUtil.applyStyleNoValue((TextView)(v.views).captionText, CellStyle.StyleDefCap);
		}
		return;
	}
	case 11:
	{
		TLogRowAdapter rowAdapter = (TLogRowAdapter)target;
		// The row background follows the payload's flagColor only while the adapter holds data;
		// with no current data the row keeps its color.
		if (rowAdapter.currentData != null) {
			ColorUtil.setColorByStyle(rowAdapter.rowViews.rowContainer, CellStyle.StyleTLogBG, ((QuoteItem)payload).flagColor, false);
		}
		break;
	}
	case 12:
	{
		// Here the payload, not the target, is the object updated, and target is not read.
		final SummaryTable v = (SummaryTable)payload;
		v.bindData();
		return;
	}
	case 13:
		// show only the section of the selected report (FundamentalFragment binds view_Company_Summary,
		// view_Profit_Loss_Acc, view_Balance_Sheet, view_Financial_Ratios, view_Cash_Flow_Statement,
		// view_Entitlements_History and view_Listing_Stat to these holder fields)
		if (((FundamentalFragment)target).views.topDivider != null) {
			((FundamentalFragment)target).views.topDivider.setVisibility(((FinancialReport)payload) == FinancialReport.CompanySummary ? View.VISIBLE : View.GONE);
		}
		// Exactly one panel per report stays VISIBLE: for BalanceSheet leftPanel is shown and the
		// six other fields go GONE, and any field that is null is skipped.
		if (((FundamentalFragment)target).views.bottomDivider != null) {
			((FundamentalFragment)target).views.bottomDivider.setVisibility(((FinancialReport)payload) == FinancialReport.ProfitLossAccount ? View.VISIBLE : View.GONE);
		}
		if (((FundamentalFragment)target).views.leftPanel != null)
		    ((FundamentalFragment)target).views.leftPanel.setVisibility(((FinancialReport)payload) == FinancialReport.BalanceSheet ? View.VISIBLE : View.GONE);
		if (((FundamentalFragment)target).views.rightPanel != null)
		    ((FundamentalFragment)target).views.rightPanel.setVisibility(((FinancialReport)payload) == FinancialReport.FinancialRatio ? View.VISIBLE : View.GONE);
		if (((FundamentalFragment)target).views.footerDivider != null)
		    ((FundamentalFragment)target).views.footerDivider.setVisibility(((FinancialReport)payload) == FinancialReport.CashFlowStatement ? View.VISIBLE : View.GONE);
		if (((FundamentalFragment)target).views.cellBorder != null)
		    ((FundamentalFragment)target).views.cellBorder.setVisibility(((FinancialReport)payload) == FinancialReport.EntilementHistory ? View.VISIBLE : View.GONE);
		if (((FundamentalFragment)target).views.scrollPanel != null)
		    ((FundamentalFragment)target).views.scrollPanel.setVisibility(((FinancialReport)payload) == FinancialReport.ListingStatistics ? View.VISIBLE : View.GONE);
		break;
	case 14:
		((FundamentalFragment)target).views.contentLayout.addView((TextView)payload);
		break;
	case 15:
		// scroll to the top
		if (((View)payload) instanceof ScrollView) {
			((ScrollView)payload).fullScroll(View.FOCUS_UP);
		} else if (((View)payload) instanceof CustTableBaseView) {
			// For a table the scroll is deferred: the flag is set first and a ViewUpdateTask is
			// posted to the list view's queue, so it runs on a later pass of the UI thread; views
			// of any other type are left alone.
			final CustTableBaseView v = (CustTableBaseView)payload;
			v.scrollTopPending = true;
			v.views.listView.post(new ViewUpdateTask(v, true, 0));
		}
		return;
	case 16:
		// The list is cleared and refilled under its own lock, so other code synchronizing on it
		// never sees it half filled; a null or empty payload leaves it empty, and the notify call
		// runs after the lock is released.
		synchronized(((IndexListAdapter)target).items) {
						((IndexListAdapter) target).items.clear();
						if (((ArrayList)payload) != null)
						{
							if (((ArrayList)payload).size() > 0)
							    ((IndexListAdapter)target).items.addAll((ArrayList) payload);
						}
		}
    ((IndexListAdapter)target).notifyDataSetChanged();
		break;
	case 17:
		// the Symbol column: its plain label, or the code line of its StockNameView
		ProgressViews tv = ((QuoteRow)target).cells;
		if (tv != null) {
			if (tv.labelView != null) {
				tv.labelView.setText((String)payload);
				ColorUtil.applyStyleNoValue(tv.labelView, CellStyle.StyleDefCap);
			}
			// The StockNameView gets the same text on its name label, so when both views exist
			// both are updated.
			if (((QuoteRow)target).cells.stockNameView != null)
				((StockNameView)((QuoteRow)target).cells.stockNameView).stockNameViews.nameLabel.setText((String)payload);
		}
		break;
	case 18:
    {
		final NewsAdapter adapter = (NewsAdapter)target;
		((NewsAdapter)target).items.clear();
		// Items are replaced on the calling thread, while the adapter notification is posted to
		// the activity's UI thread through NotifyRunnable.
		adapter.items.addAll((ArrayList) payload);
		final NotifyRunnable proc = new NotifyRunnable(adapter);
		adapter.activity.runOnUiThread(proc);
	}
	break;
	case 19:
		final TextView headerLabel = (TextView)((NewsStoryFragment)target).views.headerText;
		if (headerLabel != null) {
			// The payload string is parsed as a color, with 0xFFCCCCCC passed as the default to
			// parseColorOrDefault.
			headerLabel.setBackgroundColor(Conversions.parseColorOrDefault((String) payload, 0xFFCCCCCC));
		}
		break;
	case 20:
    {
		NewsFragment news = (NewsFragment)target;
		CustTableBaseView ctl = news.newsTable;
		if (ctl != null) {
			TableViews views = ctl.views;
			// Rows are reset only when the list already has an adapter; row 0 is rebound from the
			// list's first child view, and then a DispatchRunnable for the table is posted to its
			// activity's UI thread.
			if (views.listView.getAdapter() != null) {
				SectionedAdapter adapter = ctl.getAdapter();
				// every row back to its default background (no row index is -1), before the first row is rebound
				adapter.collapseOthers(-1);
				adapter.updateRow(views.listView.getChildAt(0), 0);
			}
			if (ctl.activity != null)
				ctl.activity.runOnUiThread(new DispatchRunnable(ctl, 0, true, 0));
		}
		// selectNews runs even when the fragment has no news table.
		news.selectNews((NewsStory) payload);
	}
	break;
	case 21:
	{
		final NewsAdapter adapter = ((NewsFragment)target).newsAdapter;

		if (adapter != null) {
			ArrayList items = (ArrayList) payload;
			// Forwards to case 18 on the adapter activity's UI thread. When there is no adapter, the
			// update is dropped.
			final CellUpdateTask task = new CellUpdateTask(adapter, 18, items);
			adapter.activity.runOnUiThread(task);
		}
	}
	break;
	case 22:
	{
		// nothing is left to do for this fragment
		final QuoteHKFragment fragment = (QuoteHKFragment)target;
	}
		break;
	// Same refill as case 16, but the list is not locked and the payload is added as given.
	case 23:
		((IndexListAdapter)target).items.clear();
		((IndexListAdapter)target).items.addAll((ArrayList) payload);
		((IndexListAdapter)target).notifyDataSetChanged();

        break;
    case 24: // update account
		((SectionListAdapter)target).sectionSource = (Account)payload;
		((SectionListAdapter)target).notifyDataSetChanged();
        break;
    case 25: // update account balance
		((SectionListAdapter)target).sectionInfo = (AccountBalance)payload;
		((SectionListAdapter)target).notifyDataSetChanged();
        break;
    case 26:
    {
		final TextView nameCtl = ((MilaVanHeader)target).holder.symbol;
		if (nameCtl != null) {
			nameCtl.setText((String) payload);
		}
    }
        break;
    case 27:
    {
		final TextView nameCtl = (TextView)((MilaVanViewHolder)target).rowViews.captionView;
		if (nameCtl != null) {
			nameCtl.setText((String) payload);
		}
    }
        break;
    case 28:
    {
		final CustEditText input = (CustEditText)payload;
		if (input != null) {
			final CashTransferFragment2 transfer = (CashTransferFragment2)target;
			// A null payload does nothing; the input is stored as lastFocusedInput before it is
			// highlighted and focused, so the fragment keeps a reference to the field the keyboard
			// was opened for.
			transfer.lastFocusedInput = input;
			transfer.lastFocusedInput.setHighlight(true);
			transfer.lastFocusedInput.focusAndShowKeyboard();
		}
    }
        break;
	default:
		// Any taskId without its own case, below 7 or above 28, lands here as a cancel-order list
		// refill with the same locking and null handling as case 16.
		synchronized(((CancelOrderListAdapter)target).items) {
			((CancelOrderListAdapter) target).items.clear();
			if (((ArrayList)payload) != null)
			{
				if (((ArrayList)payload).size() > 0)
					((CancelOrderListAdapter)target).items.addAll((ArrayList) payload);
			}
		}
		((CancelOrderListAdapter)target).notifyDataSetChanged();
		break;
	}
	}
}
