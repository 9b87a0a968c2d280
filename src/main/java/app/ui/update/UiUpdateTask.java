/*
 * Applies one int value to one target object per run, with the target's type and the effect chosen
 * by kind. The effects include scrolling, image and text resources, selection, layout heights and
 * margins, visibility, line counts and colours. Kinds 5, 7, 8 and 10 use value as a one-shot flag:
 * the first run flips it from 0 to 1 and calls into the target, and later runs do nothing.
 * `isValueOne` reports that state. The layout kinds read the view's current params, change one
 * number and set the params back so the view relays out.
 */
package app.ui.update;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePageFragment;
import app.changepwd.OtpFragment;
import app.chart.ui.StockNameView;
import app.velnotor.VelnoTorFragment;
import app.login.SelectContainer;
import app.news.ui.NewsContentFragment;
import app.order.ticket.ConfirmRowHolder;
import app.order.ui.OrderMiniFragment;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderRowView;
import app.pager.PagerView;
import app.quote.table.TopRankFragment;
import app.quote.ui.QuoteHKFragment;
import app.quote4.GalraTixViewState;
import app.quotelist.StockSearchFragment;
import app.res.StringResIds;
import app.stockholding.StockHoldingViewController;
import app.table.TableRowController;
import app.tradehistory.TradeHistoryFragment;
import app.ui.adapter.TableRowBase;
import app.util.MarketUtils;
import evnotra.EvnoTraFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.util.Locale;

public final class UiUpdateTask implements Runnable {
    /**
     * Cast to a kind-specific type inside run; passing an object of another type throws
     * `ClassCastException`.
     */
    public final Object target;
    /**
     * Selects the branch in run; kinds with no case do nothing.
     */
    public int kind;
    /**
     * Depending on kind, a list position, a resource id, a count, a size in pixels, a colour or
     * visibility constant, or the one-shot flag.
     */
    public int value;

    public UiUpdateTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Every kind uses the same test; for the one-shot kinds it becomes true once the first run has
     * happened.
     */
    public final boolean isValueOne() {
        switch (kind) {
            case 5:
            case 7:
            case 8:
            default:
                return value == 1;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((RecyclerView) target).smoothScrollToPosition(value);
                break;
            case 1: {
                // Here value is a drawable resource id; a missing image view leaves the fragment
                // unchanged.
                ImageView imageView = (ImageView) ((NewsContentFragment) target).views.imageView;
                if (imageView != null) {
                    imageView.setImageResource(value);
                    return;
                }
                break;
            }
            case 2: {
                UCTextSelectView selectView = (UCTextSelectView) ((TradeHistoryFragment) target).views.buySellSelect;
                if (selectView != null) {
                    selectView.setSelected(value);
                    return;
                }
                break;
            }
            case 3: {
                // The button is set via setText(int), so value here is a string resource id.
                android.support.v4.media.EightViewSlots buttons = ((StockPadView) target).buttons;
                if (buttons != null) {
                    Button button = (Button) buttons.c;
                    if (button != null) {
                        button.setText(value);
                        return;
                    }
                }
                break;
            }
            case 4: {
                // For value 12 the text is the search-result label followed by ": 12"; Locale.US
                // keeps the digits in ASCII form.
                String formatted = String.format(Locale.US, "%s: %d", MarketUtils.getStringRes(StringResIds.LBL_STOCK_SEARCH_RESULT), value);
                StockSearchFragment fragment = (StockSearchFragment) target;
                ((TextView) fragment.viewHolder.valueF).setText(formatted);
                // The empty view is hidden only for a positive count; a count of 0 leaves its
                // state as it was.
                if (value > 0) {
                    fragment.tableView.showEmptyView(false);
                    return;
                }
                break;
            }
            case 5:
                // only the first run does the work
                if (value == 0) {
                    // The flag is set before the call, so a later run of the same task skips the
                    // call.
                    value = 1;
                    ((TableRowBase) target).onScrollState(0);
                }
                return;
            case 6: {
                // Sets the container's height to value in pixels, reusing its existing params
                // object.
                UCBrokerQueueView brokerQueueView = (UCBrokerQueueView) target;
                SelectContainer container = brokerQueueView.layoutHolder;
                if (container != null) {
                    View view = container.container;
                    if (view != null) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = value;
                        brokerQueueView.layoutHolder.container.setLayoutParams(params);
                        return;
                    }
                }
                break;
            }
            case 7:
                if (value == 0) {
                    // The task itself is passed in with value already 1, so the chart view sees
                    // `isValueOne` as true.
                    value = 1;
                    ((UCChartMTCView) target).updateTouchState(0, this);
                }
                return;
            case 8:
                if (value == 0) {
                    value = 1;
                    ((UCChartMthView) target).updateTouchState(0, this);
                }
                return;
            case 9: {
                // The colour comes from the theme lookup for value. The usage label is refreshed
                // whenever the view state exists, even if the colour view is missing.
                UCGalraTixView meterView = (UCGalraTixView) target;
                GalraTixViewState state = meterView.views;
                if (state != null) {
                    View view = state.colorView;
                    if (view != null) {
                        view.setBackgroundColor(MarketUtils.getThemeColor(value));
                    }
                    UCGalraTixView.setValueText(meterView, (TextView) meterView.views.usageLabel, StringResIds.LBL_ACCUMULATED_USAGE);
                    return;
                }
                break;
            }
            case 10:
                if (value == 0) {
                    value = 1;
                    ((TableRowController) target).handlePressState(0);
                }
                return;
            case 11: {
                // The indicator shows value pages. With fewer than two pages (0 or 1) the pager is
                // reset to its first page, while 2 or more keeps the current page.
                VelnoTorFragment fragment = (VelnoTorFragment) target;
                CustPageIndicator indicator = fragment.views.pageIndicator;
                if (indicator != null) {
                    indicator.setItemCount(value);
                }
                if (value < 2) {
                    PagerView viewPager = fragment.views.pager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    return;
                }
                return;
            }
            // Kinds 12 (InfobarFragment: open the pending item's index page), 16 (MelbeLioFragment2 status
            // view visibility) and 23 (OrderTicketFragment option view visibility) have no creator in the app
            // and their target fields are unknown: taken out (README).
            case 13: {
                // In modes 2 and 4 value becomes the scroll view's bottom margin, for example 48
                // gives a 48-pixel margin. In other modes it becomes the footer's height. A
                // missing view aborts the update.
                QuoteHKFragment quoteFragment = (QuoteHKFragment) target;
                int mode = quoteFragment.displayMode;
                RelativeLayout.LayoutParams params;
                View view;
                if (mode == 2 || mode == 4) {
                    view = quoteFragment.views.scrollView;
                    if (view == null) return;
                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.bottomMargin = value;
                    view = quoteFragment.views.scrollView;
                } else {
                    view = quoteFragment.views.footerView;
                    if (view == null) return;
                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.height = value;
                    view = quoteFragment.views.footerView;
                }
                view.setLayoutParams(params);
                return;
            }
            case 14: {
                // `applyLayoutMode` runs before the footer's own params object is collapsed to
                // height 0 and reapplied; value is not used.
                TopRankFragment topRankFragment = (TopRankFragment) target;
                View footer = topRankFragment.footerView;
                if (footer != null) {
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer.getLayoutParams();
                    topRankFragment.applyLayoutMode();
                    params.height = 0;
                    topRankFragment.footerView.setLayoutParams(params);
                    return;
                }
                break;
            }
            case 15: {
                // Confirm is enabled only when there is no soft token, value is at most 0 and the
                // fragment is not locked, so value 30 disables it. A soft token shows the send
                // button and hides confirm; otherwise the reverse.
                OtpFragment otpFragment = (OtpFragment) target;
                CustButton confirmBtn = (CustButton) otpFragment.views.confirmButton;
                if (confirmBtn != null) {
                    confirmBtn.setEnabled((otpFragment.isSoftToken() || value > 0 || otpFragment.isLocked) ? false : true);
                    ((CustButton) otpFragment.views.confirmButton).setVisibility(otpFragment.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                // Send visibility is set even when the confirm button is absent.
                CustButton sendBtn = (CustButton) otpFragment.views.sendButton;
                if (sendBtn != null) {
                    sendBtn.setVisibility(otpFragment.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                break;
            }
            case 17: {
                // Value is passed straight to setVisibility, so it must be one of the View
                // visibility constants.
                StockNameView nameView = (StockNameView) ((OrderRowView) target).viewHolder.qrView;
                if (nameView != null) {
                    View view = nameView.stockNameViews.categoryLabel;
                    if (view != null) {
                        view.setVisibility(value);
                        return;
                    }
                }
                break;
            }
            case 18: {
                OrderBookFragment orderFragment = (OrderBookFragment) target;
                View footer = orderFragment.footerView;
                if (footer != null) {
                    ViewGroup.LayoutParams currentParams = footer.getLayoutParams();
                    // The footer's width and height are copied into new `AbsListView` params, so
                    // the footer gets that params type before its height is set to 0.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(currentParams.width, currentParams.height);
                    orderFragment.applyLayoutMode();
                    params.height = 0;
                    orderFragment.footerView.setLayoutParams(params);
                    return;
                }
                break;
            }
            case 19: {
                // OrderMiniFragment colours its nominal (price) and executed/ordered quantity labels
                // together: dark gray once the order is filled or can no longer be amended.
                OrderMiniFragment adorner = (OrderMiniFragment) target;
                // The same value is applied as the colour of both labels.
                BasePageFragment.applyTextColor((TextView) adorner.views.e, value);
                BasePageFragment.applyTextColor((TextView) adorner.views.f, value);
                return;
            }
            case 20: {
                EvnoTraFragment rightFragment = (EvnoTraFragment) target;
                View footer = rightFragment.footerView;
                if (footer != null) {
                    ViewGroup.LayoutParams currentParams = footer.getLayoutParams();
                    // Same collapse as the order book footer: new `AbsListView` params sized from
                    // the current ones, then height 0.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(currentParams.width, currentParams.height);
                    rightFragment.applyLayoutMode();
                    params.height = 0;
                    rightFragment.footerView.setLayoutParams(params);
                    return;
                }
                break;
            }
            case 21: {
                ConfirmRowHolder holder = (ConfirmRowHolder) target;
                // ConfirmRowHolder binds only lbl_Title (title) and lbl_Value (value); the value wraps.
                TextView detailView = holder.views.value;
                if (detailView != null) {
                    // The value view is allowed value lines, and single-line mode is switched off
                    // after setLines.
                    detailView.setLines(value);
                    holder.views.value.setSingleLine(false);
                    return;
                }
                break;
            }
            case 22: {
                StockHoldingViewController holdingFragment = (StockHoldingViewController) target;
                View footer = holdingFragment.footerView;
                if (footer != null) {
                    ViewGroup.LayoutParams currentParams = footer.getLayoutParams();
                    // Same footer collapse to height 0 after `applyLayoutMode`.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(currentParams.width, currentParams.height);
                    holdingFragment.applyLayoutMode();
                    params.height = 0;
                    holdingFragment.footerView.setLayoutParams(params);
                    return;
                }
                break;
            }
            // Any kind without a case above arrives here and leaves the target untouched.
            default:
                // Kind 25 (a library scroll Runnable merged in here, target ScrollHost.scroller.scrollTo(value, 4))
                // has no creator in the app: taken out (README).
                break;
        }
    }

    /**
     * Shortcut for kind 0: a smooth scroll of the given `RecyclerView` to adapter position value.
     */
    public UiUpdateTask(int value, RecyclerView strings) {
        this.kind = 0;
        this.value = value;
        this.target = strings;
    }

}
