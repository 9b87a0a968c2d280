/*
 * Restyles one screen of the trading app on demand: the constructor stores a target listener, two
 * integers and a kind code, and run() switches on kind. Each branch casts the target to one
 * concrete fragment, view or holder and pushes the integers into its widgets. By branch, value and
 * extra act as drawable or color ids, a progress amount and a visibility, a margin and an anchor
 * id, border or fill arguments, or popover arguments. Most branches also read state from the
 * target, such as its selected tab or input mode, to decide which tab row is disabled or which
 * button is highlighted. Most branches null-check each widget first, so a view that was never
 * bound is skipped.
 */
package app.ui.refresh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoOrderBookView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.melbelio.MelbeLioFragment;
import app.melbelio.ItemViewHolder;
import app.base2.ChangeListener;
import app.binding.AlertViews;
import app.binding.ButtonHolder;
import app.bravinia.notify.BraviNiaNotifyFragment;
import app.changepwd.ChangePasswordFragment;
import app.detail.QuoteRowHolder;
import app.lanlatix.EipoTicketFragment;
import app.lanlatix.EipoTicketPage;
import app.fund.ui.FundFragment;
import app.fund.ui.FundTicketFragment;
import app.forms.PortfolioFragment;
import app.forms.TradeViews;
import app.index.IndexFragment;
import app.layout.DateUtils;
import app.news.ui.DetailViews;
import app.order.ui2.EquityTicketFragment;
import app.order.ui2.OrderPanelViews;
import app.orders.ui.ExecViews;
import app.orders.ui.OrderDetailFragment;
import app.popover.PopupAlignment;
import app.quote.HistOrderBookViews;
import app.quote.ProgressViews;
import app.quote.QuoteFragment;
import app.quote.QuoteFragment2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.settings.EipoViews;
import app.ticket.TicketConfirmFragment;
import app.util.MarketUtils;
import app.watchlist.edit.ButtonStyleHolder;

/* Applies a pending style or state update to one of several screens; kind selects which one. */
public final class ViewRefreshTask implements Runnable {
    /**
     * Selects the branch in run(). Each of 0 to 18 picks one screen type, and any other number
     * falls to the default branch, which treats target as a TicketConfirmFragment.
     */
    public final int kind;
    /**
     * The screen to update. Its runtime class must match what kind expects, because run() casts it
     * directly and a mismatch throws ClassCastException.
     */
    public final ChangeListener target;
    /**
     * First integer payload, whose meaning depends on kind: for example a drawable id, a progress
     * amount, a left margin in pixels, a fill or border color, or a background resource.
     */
    public final int value;
    /**
     * Second integer payload, read alongside value. Depending on kind it is a second drawable id,
     * a View visibility constant, an anchor view id, a highlight color, a string resource id, or
     * an extra argument passed through to the DateUtils helpers.
     */
    public final int extra;

    /**
     * Takes kind last although it is declared first, so callers must pass (target, value, extra,
     * kind) in that order. Swapping the ints silently selects another branch or misreads the
     * payload.
     */
    public ViewRefreshTask(ChangeListener target, int value, int extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Most branches call Android view methods, so this must run on the thread that owns those
     * views. The fields are copied into locals and never written, so running the task again
     * repeats the update with the same inputs.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // Cases 17 and 18 pass this value to showPopover, so both popovers are shown with no
        // special alignment.
        PopupAlignment popupAlignment = PopupAlignment.None;
        int extra = this.extra;
        int value = this.value;
        // Starts true and is lowered only in case 1, so case 14 reads it as a plain true.
        boolean enabled = true;
        // Stays 0 unless case 7 finds no fund selected. A 0 fill is what the non-highlighted fund
        // button receives.
        int redeemColor = 0;
        switch (this.kind) {
            // Asset panel: the label gets the theme's eye-on icon together with value and extra,
            // the value text color and the asset caption. Nothing happens when the label is
            // unbound.
            case 0:
                PortfolioMiniPanel assetPanel = (PortfolioMiniPanel) this.target;
                AlertViews alertViews = assetPanel.views;
                if (((TextView) alertViews.label) != null) {
                    DateUtils.setCompoundDrawables((TextView) alertViews.label, value, extra, 0, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EYE_ON_N));
                    ((TextView) alertViews.label).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
                    // setLabelText belongs to the panel, so any further formatting of the asset
                    // caption happens there.
                    assetPanel.setLabelText((TextView) alertViews.label, MarketUtils.getStringRes(StringResIds.LBL_ASSET));
                    break;
                }
                break;
            // Portfolio screen: the four tab labels get their icons, a shared color and captions.
            // Then each tab row is enabled unless its panel is the one held in currentDetail, so
            // only the tab being shown is disabled.
            case 1:
                PortfolioFragment portfolioFragment = (PortfolioFragment) this.target;
                int portfolioState = PortfolioFragment.DEFAULT_STATE;
                portfolioFragment.getClass();
                // Fetched once and reused for all four labels so they share one theme color.
                int portfolioColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                TradeViews tradeViews = portfolioFragment.views;
                if (tradeViews.subtitleText != null) {
                    DateUtils.setCompoundDrawables(tradeViews.subtitleText, value, extra, DrawableIds.ic_mx_position, 0);
                    portfolioFragment.views.subtitleText.setTextColor(portfolioColor);
                    portfolioFragment.views.subtitleText.setText(MarketUtils.getStringRes(StringResIds.BTN_POSITION));
                }
                if (portfolioFragment.views.titleLabel != null) {
                    DateUtils.setCompoundDrawables(portfolioFragment.views.titleLabel, value, extra, DrawableIds.ic_mx_orderbook, 0);
                    portfolioFragment.views.titleLabel.setTextColor(portfolioColor);
                    portfolioFragment.views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_ORDERBOOK));
                }
                if (portfolioFragment.views.valueLabel != null) {
                    DateUtils.setCompoundDrawables(portfolioFragment.views.valueLabel, value, extra, DrawableIds.ic_mx_history, 0);
                    portfolioFragment.views.valueLabel.setTextColor(portfolioColor);
                    portfolioFragment.views.valueLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_HISTORDER));
                }
                if (portfolioFragment.views.detailLabel != null) {
                    // The history-order and tradebook labels both use the history icon; only their
                    // captions differ.
                    DateUtils.setCompoundDrawables(portfolioFragment.views.detailLabel, value, extra, DrawableIds.ic_mx_history, 0);
                    portfolioFragment.views.detailLabel.setTextColor(portfolioColor);
                    portfolioFragment.views.detailLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_TRADEBOOK));
                }
                // This is an identity comparison: the row is disabled only when currentDetail is
                // this exact positions view instance.
                if (portfolioFragment.views.leftPanel != null) {
                    portfolioFragment.views.leftPanel.setEnabled(portfolioFragment.currentDetail != ((PositionView) portfolioFragment.views.positionTab));
                }
                if (portfolioFragment.views.centerPanel != null) {
                    portfolioFragment.views.centerPanel.setEnabled(portfolioFragment.currentDetail != ((OrderbookView) portfolioFragment.views.orderbookTab));
                }
                // The history-order row is compared with histOrderFragment, not with a view held
                // in views.
                RelativeLayout relativeLayout = (RelativeLayout) portfolioFragment.views.listPanel;
                if (relativeLayout != null) {
                    relativeLayout.setEnabled(portfolioFragment.currentDetail != portfolioFragment.histOrderFragment);
                }
                View view = portfolioFragment.views.emptyPanel;
                if (view != null) {
                    // Example: with the tradebook view current, enabled becomes false and the
                    // empty-panel row is disabled. Otherwise enabled stays true and the row is
                    // enabled.
                    if (portfolioFragment.currentDetail == ((TradebookView) portfolioFragment.views.tradebookTab)) {
                        enabled = false;
                    }
                    view.setEnabled(enabled);
                    break;
                }
                break;
            // Progress bar of QuoteFragment2: value is the progress amount, and extra goes
            // straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
            case 2:
                ProgressViews progressViews = ((QuoteFragment2) this.target).views;
                ProgressBar progressBar = (ProgressBar) progressViews.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(value);
                    ((ProgressBar) progressViews.progressBar).setVisibility(extra);
                    break;
                }
                break;
            // Same update as case 2, applied to the progress bar in QuoteFragment's history order
            // book views.
            case 3:
                HistOrderBookViews histOrderBookViews = ((QuoteFragment) this.target).views;
                ProgressBar histProgressBar = histOrderBookViews.progressBar;
                if (histProgressBar != null) {
                    histProgressBar.setProgress(value);
                    histOrderBookViews.progressBar.setVisibility(extra);
                    break;
                }
                break;
            // Chart mini view: value and extra are handed to the static loadTickRange, which alone
            // decides what they mean.
            case 4:
                UCChartMiniView.loadTickRange((UCChartMiniView) this.target, value, extra);
                break;
            // Quote row: sets the summary's visibility from the row flags, then repositions
            // marginView using value and extra.
            case 5:
                QuoteRowHolder quoteRowHolder = (QuoteRowHolder) this.target;
                DetailViews detailViews = quoteRowHolder.views;
                if (detailViews.summary != null) {
                    // The summary hides in compact or extended mode.
                    detailViews.summary.setVisibility((quoteRowHolder.isCompact || quoteRowHolder.isExtended) ? View.GONE : View.VISIBLE);
                }
                View marginView = detailViews.marginView;
                if (marginView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marginView.getLayoutParams();
                    // value replaces the left margin outright, in pixels; it is not added to the
                    // old margin.
                    layoutParams.leftMargin = value;
                    // RelativeLayout rule verb 0 is LEFT_OF, so a positive extra is taken as the
                    // id of the view this one should sit left of. A zero or negative extra leaves
                    // the existing rules as they are.
                    if (extra > 0) {
                        layoutParams.addRule(0, extra);
                    }
                    // setLayoutParams requests a new layout, which is what makes the edited margin
                    // and rule take effect on screen.
                    detailViews.marginView.setLayoutParams(layoutParams);
                    break;
                }
                break;
            // Fund screen: same pattern as the portfolio tabs but with two rows, available funds
            // and applications. A row is disabled only while activeDetailView is that row's own
            // view.
            case 6:
                FundFragment fundFragment = (FundFragment) this.target;
                int fundInitial = FundFragment.INITIAL_VALUE;
                fundFragment.getClass();
                int fundColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                BrowserViews fundAvailViews = fundFragment.viewHolder;
                if (fundAvailViews.lblAvail != null) {
                    DateUtils.setCompoundDrawables(fundAvailViews.lblAvail, value, extra, DrawableIds.ic_mx_position, 0);
                    fundFragment.viewHolder.lblAvail.setTextColor(fundColor);
                    fundFragment.viewHolder.lblAvail.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_AVAILABLE));
                }
                if (fundFragment.viewHolder.lblOrder != null) {
                    DateUtils.setCompoundDrawables(fundFragment.viewHolder.lblOrder, value, extra, DrawableIds.ic_mx_orderbook, 0);
                    fundFragment.viewHolder.lblOrder.setTextColor(fundColor);
                    fundFragment.viewHolder.lblOrder.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_APPLICATION));
                }
                RelativeLayout fundAvailRow = fundFragment.viewHolder.btnAvail;
                if (fundAvailRow != null) {
                    fundAvailRow.setEnabled(fundFragment.activeDetailView != ((UCFundAvailView) fundFragment.viewHolder.viewAvail));
                }
                RelativeLayout fundApplicationRow = fundFragment.viewHolder.btnOrder;
                if (fundApplicationRow != null) {
                    // The ternary amounts to an inequality: the application row is enabled unless
                    // the order book view is active.
                    fundApplicationRow.setEnabled(fundFragment.activeDetailView == ((UCFundOrderBookView) fundFragment.viewHolder.viewOrderBook) ? false : true);
                    break;
                }
                break;
            // Fund ticket: relabels the subscribe and redeem buttons, then fills one of them with
            // a theme color according to isFundSelected.
            case 7:
                FundTicketFragment fundTicketFragment = (FundTicketFragment) this.target;
                int fundTicketIndex = FundTicketFragment.DEFAULT_INDEX;
                fundTicketFragment.getClass();
                int fundTicketColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                DetailViews ticketViews = fundTicketFragment.views;
                if (ticketViews.lblSubscribe != null) {
                    DateUtils.setCompoundDrawables(ticketViews.lblSubscribe, value, extra, DrawableIds.ic_mx_subscribe, 0);
                    fundTicketFragment.views.lblSubscribe.setTextColor(fundTicketColor);
                    fundTicketFragment.views.lblSubscribe.setText(MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIPTION));
                }
                if (fundTicketFragment.views.lblRedeem != null) {
                    DateUtils.setCompoundDrawables(fundTicketFragment.views.lblRedeem, value, extra, DrawableIds.ic_mx_redeem, 0);
                    fundTicketFragment.views.lblRedeem.setTextColor(fundTicketColor);
                    fundTicketFragment.views.lblRedeem.setText(MarketUtils.getStringRes(StringResIds.LBL_REDEEM));
                }
                // Example: with a fund selected, subscribeColor is the theme's subscribe color and
                // redeemColor stays 0. With none selected it is the reverse, so exactly one button
                // gets the theme fill.
                int subscribeColor = fundTicketFragment.isFundSelected ? MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_SUBSCRIBE_D) : 0;
                if (!fundTicketFragment.isFundSelected) {
                    redeemColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_REDEEM_D);
                }
                RelativeLayout subscribeButton = fundTicketFragment.views.btnSubscribe;
                if (subscribeButton != null) {
                    DateUtils.setFillColor(subscribeButton, subscribeColor, 1);
                }
                RelativeLayout redeemButton = fundTicketFragment.views.btnRedeem;
                if (redeemButton != null) {
                    DateUtils.setFillColor(redeemButton, redeemColor, 1);
                    break;
                }
                break;
            // Notify screen: each of the four buttons is filled with value while its own flag is
            // true and with 0 otherwise, and extra is passed to every setFillColor call. Example:
            // with only submitPending true, just the submit button is filled with value.
            case 8:
                BraviNiaNotifyFragment braviNiaNotifyFragment = (BraviNiaNotifyFragment) this.target;
                Button button = braviNiaNotifyFragment.views.inputButton;
                if (button != null) {
                    DateUtils.setFillColor(button, braviNiaNotifyFragment.inputActive ? value : 0, extra);
                }
                Button button2 = braviNiaNotifyFragment.views.focusButton;
                if (button2 != null) {
                    DateUtils.setFillColor(button2, braviNiaNotifyFragment.focusRequested ? value : 0, extra);
                }
                Button button3 = braviNiaNotifyFragment.views.submitButton;
                if (button3 != null) {
                    DateUtils.setFillColor(button3, braviNiaNotifyFragment.submitPending ? value : 0, extra);
                }
                Button button4 = braviNiaNotifyFragment.views.clearButton;
                if (button4 != null) {
                    DateUtils.setFillColor(button4, braviNiaNotifyFragment.clearPending ? value : 0, extra);
                    break;
                }
                break;
            // Derivatives ticket input: the clear button receives value and extra through
            // setButtonImages, with 0 as the last argument.
            case 9:
                ImageButton imageButton = ((UCTicketDerivativesSimpleInputView) this.target).views.clearButton;
                if (imageButton != null) {
                    DateUtils.setButtonImages(imageButton, value, extra, 0);
                    break;
                }
                break;
            // EIPO ticket page: mirrors the fund screen in case 6, using the same available and
            // application captions, with attachedView deciding which row is disabled.
            case 10:
                EipoTicketPage eipoTicketPage = (EipoTicketPage) this.target;
                int eipoPageInitial = EipoTicketPage.INITIAL_VALUE;
                eipoTicketPage.getClass();
                int eipoPageColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                EipoViews eipoViews = eipoTicketPage.views;
                if (eipoViews.availableLabel != null) {
                    DateUtils.setCompoundDrawables(eipoTicketPage.views.availableLabel, value, extra, DrawableIds.ic_mx_position, 0);
                    eipoTicketPage.views.availableLabel.setTextColor(eipoPageColor);
                    eipoTicketPage.views.availableLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_AVAILABLE));
                }
                if (eipoTicketPage.views.applicationLabel != null) {
                    DateUtils.setCompoundDrawables(eipoTicketPage.views.applicationLabel, value, extra, DrawableIds.ic_mx_orderbook, 0);
                    eipoTicketPage.views.applicationLabel.setTextColor(eipoPageColor);
                    eipoTicketPage.views.applicationLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_APPLICATION));
                }
                // Both rows are cast to RelativeLayout here, so availRow and orderBookRow must
                // hold that layout type or the cast throws.
                RelativeLayout eipoAvailRow = (RelativeLayout) eipoTicketPage.views.availRow;
                if (eipoAvailRow != null) {
                    eipoAvailRow.setEnabled(eipoTicketPage.attachedView != ((UCEipoAvailView) eipoTicketPage.views.availView));
                }
                RelativeLayout eipoOrderBookRow = (RelativeLayout) eipoTicketPage.views.orderBookRow;
                if (eipoOrderBookRow != null) {
                    eipoOrderBookRow.setEnabled(eipoTicketPage.attachedView == ((UCEipoOrderBookView) eipoTicketPage.views.orderBookView) ? false : true);
                    break;
                }
                break;
            // EIPO ticket fragment: only the subscribe label and the subscribe panel are styled.
            // Unlike case 7 there is no redeem button, and the panel fill does not depend on any
            // selection.
            case 11:
                EipoTicketFragment eipoTicketFragment = (EipoTicketFragment) this.target;
                int eipoTicketSelection = EipoTicketFragment.NO_SELECTION;
                eipoTicketFragment.getClass();
                int eipoTicketColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                EipoViews subscribeViews = eipoTicketFragment.views;
                if (subscribeViews.subscribeLabel != null) {
                    DateUtils.setCompoundDrawables((TextView) eipoTicketFragment.views.subscribeLabel, value, extra, DrawableIds.ic_mx_subscribe, 0);
                    ((TextView) eipoTicketFragment.views.subscribeLabel).setTextColor(eipoTicketColor);
                    ((TextView) eipoTicketFragment.views.subscribeLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIPTION));
                }
                // The fill color is fetched before the null check, so it is read even when the
                // panel turns out to be unbound.
                int subscribePanelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_SUBSCRIBE_D);
                RelativeLayout subscribePanel = (RelativeLayout) eipoTicketFragment.views.subscribePanel;
                if (subscribePanel != null) {
                    DateUtils.setFillColor(subscribePanel, subscribePanelColor, 1);
                    break;
                }
                break;
            // EIPO ticket input: the margin amount and margin rate buttons get a border of value
            // only while their own editing flag is set, and 0 otherwise. extra is passed through
            // in both calls.
            case 12:
                UCEipoTicketInputView uCEipoTicketInputView = (UCEipoTicketInputView) this.target;
                View button5 = uCEipoTicketInputView.views.btnMarginAmt;
                if (button5 != null) {
                    DateUtils.setBorder(button5, uCEipoTicketInputView.editingCashQty ? value : 0, extra);
                }
                View button6 = uCEipoTicketInputView.views.btnMarginRate;
                if (button6 != null) {
                    DateUtils.setBorder(button6, uCEipoTicketInputView.editingMarginQty ? value : 0, extra);
                    break;
                }
                break;
            // Order-entry screen from app.melbelio: inputMode picks which one of the three price
            // buttons and the quantity button gets value as its border; the other three get 0.
            case 13:
                MelbeLioFragment melbeLioFragment = (MelbeLioFragment) this.target;
                ItemViewHolder itemViewHolder = melbeLioFragment.views;
                // Example: inputMode 1 borders only price2Button, and a mode outside 0 to 3 clears
                // all four borders.
                DateUtils.setBorder(itemViewHolder.price1Button, melbeLioFragment.inputMode == 0 ? value : 0, extra);
                DateUtils.setBorder(itemViewHolder.price2Button, melbeLioFragment.inputMode == 1 ? value : 0, extra);
                DateUtils.setBorder(itemViewHolder.price3Button, melbeLioFragment.inputMode == 2 ? value : 0, extra);
                // Written with != but equivalent to the lines above: mode 3 borders the quantity
                // button.
                DateUtils.setBorder(itemViewHolder.qtyButton, melbeLioFragment.inputMode != 3 ? 0 : value, extra);
                break;
            // Order detail: the execution and instruction labels share the history icon. pageIndex
            // 0 disables the execution row and pageIndex 1 disables the instruction row.
            case 14:
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment) this.target;
                int orderDetailPage = OrderDetailFragment.DEFAULT_PAGE;
                orderDetailFragment.getClass();
                int orderDetailColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                ExecViews execViews = orderDetailFragment.views;
                if (execViews.execLabel != null) {
                    DateUtils.setCompoundDrawables(execViews.execLabel, value, extra, DrawableIds.ic_mx_history, 0);
                    orderDetailFragment.views.execLabel.setTextColor(orderDetailColor);
                    orderDetailFragment.views.execLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_EXEC));
                }
                if (orderDetailFragment.views.instrLabel != null) {
                    DateUtils.setCompoundDrawables(orderDetailFragment.views.instrLabel, value, extra, DrawableIds.ic_mx_history, 0);
                    orderDetailFragment.views.instrLabel.setTextColor(orderDetailColor);
                    orderDetailFragment.views.instrLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_INSTR));
                }
                View execLayout = orderDetailFragment.views.execLayout;
                if (execLayout != null) {
                    // enabled is still true at this point, so the execution row is enabled exactly
                    // when pageIndex is not 0.
                    execLayout.setEnabled(orderDetailFragment.pageIndex == 0 ? false : enabled);
                }
                View instrLayout = orderDetailFragment.views.instrLayout;
                if (instrLayout != null) {
                    instrLayout.setEnabled(orderDetailFragment.pageIndex == 1 ? false : true);
                    break;
                }
                break;
            // Equity ticket: three tab labels are styled as on the portfolio screen, then each tab
            // row is disabled while selectedPanel is its own panel. The history row compares
            // against histOrderbookFragment instead of a view.
            case 15:
                EquityTicketFragment equityTicketFragment = (EquityTicketFragment) this.target;
                int equityTab = EquityTicketFragment.DEFAULT_TAB;
                equityTicketFragment.getClass();
                int equityTicketColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                OrderPanelViews orderPanelViews = equityTicketFragment.viewHolder;
                if (orderPanelViews.holdingLabel != null) {
                    DateUtils.setCompoundDrawables(equityTicketFragment.viewHolder.holdingLabel, value, extra, DrawableIds.ic_mx_position, 0);
                    equityTicketFragment.viewHolder.holdingLabel.setTextColor(equityTicketColor);
                    equityTicketFragment.viewHolder.holdingLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_POSITION));
                }
                if (equityTicketFragment.viewHolder.orderbookLabel != null) {
                    DateUtils.setCompoundDrawables(equityTicketFragment.viewHolder.orderbookLabel, value, extra, DrawableIds.ic_mx_orderbook, 0);
                    equityTicketFragment.viewHolder.orderbookLabel.setTextColor(equityTicketColor);
                    equityTicketFragment.viewHolder.orderbookLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_ORDERBOOK));
                }
                if (equityTicketFragment.viewHolder.histOrderLabel != null) {
                    DateUtils.setCompoundDrawables(equityTicketFragment.viewHolder.histOrderLabel, value, extra, DrawableIds.ic_mx_history, 0);
                    equityTicketFragment.viewHolder.histOrderLabel.setTextColor(equityTicketColor);
                    equityTicketFragment.viewHolder.histOrderLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_HISTORDER));
                }
                RelativeLayout positionRow = equityTicketFragment.viewHolder.holdingTab;
                if (positionRow != null) {
                    positionRow.setEnabled(equityTicketFragment.selectedPanel != equityTicketFragment.viewHolder.positionPanel);
                }
                RelativeLayout orderbookRow = equityTicketFragment.viewHolder.orderbookTab;
                if (orderbookRow != null) {
                    orderbookRow.setEnabled(equityTicketFragment.selectedPanel != equityTicketFragment.viewHolder.orderbookPanel);
                }
                RelativeLayout histRow = equityTicketFragment.viewHolder.histOrderTab;
                if (histRow != null) {
                    histRow.setEnabled(equityTicketFragment.selectedPanel == equityTicketFragment.histOrderbookFragment ? false : true);
                    break;
                }
                break;
            // Index screen: value becomes the background resource of all three tab views. Then the
            // view for the current tab gets the color extra on top, so only that view stands out.
            case 16:
                IndexFragment indexFragment = (IndexFragment) this.target;
                ButtonStyleHolder buttonStyleHolder = indexFragment.viewHolder;
                Button button10 = (Button) buttonStyleHolder.localIndexButton;
                if (button10 != null) {
                    button10.setBackgroundResource(value);
                }
                Button button11 = (Button) buttonStyleHolder.industryButton;
                if (button11 != null) {
                    button11.setBackgroundResource(value);
                }
                RelativeLayout thirdPanel = (RelativeLayout) buttonStyleHolder.worldIndexView;
                if (thirdPanel != null) {
                    thirdPanel.setBackgroundResource(value);
                }
                // Highlight the view that belongs to the current tab
                int ordinal = indexFragment.currentTab.ordinal();
                View selectedView;
                // Example: ordinal 0 highlights localIndexButton, ordinal 1 or 2 the world index
                // view, and ordinal 3 the industry button. Any other ordinal keeps only the shared
                // background.
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        if (ordinal != 3) {
                            break;
                        }
                        selectedView = (Button) buttonStyleHolder.industryButton;
                        // If the selected view is unbound, the branch ends without highlighting
                        // anything.
                        if (selectedView == null) {
                            break;
                        }
                    } else {
                        selectedView = (RelativeLayout) buttonStyleHolder.worldIndexView;
                        if (selectedView == null) {
                            break;
                        }
                    }
                } else {
                    selectedView = (Button) buttonStyleHolder.localIndexButton;
                    if (selectedView == null) {
                        break;
                    }
                }
                // setBackgroundColor replaces the resource background set above, so extra must be
                // a color value, not a resource id.
                selectedView.setBackgroundColor(extra);
                break;
            // Change-password screen: popoverPanel1 is made non-cancelable before the OTP fragment
            // is shown, so a back press or an outside tap cannot dismiss it. value and extra go to
            // showPopover, with null as its third argument.
            case 17:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                changePasswordFragment.popoverPanel1.setCancelable(false);
                changePasswordFragment.showPopover(value, extra, null, changePasswordFragment.otpFragment, popupAlignment, true);
                break;
            // Amend screen from app.pelromex: the same popover flow as case 17 but for
            // amendDialog. Here popoverPanel1 is checked for null first, and the cancel lock is
            // skipped when it is absent.
            case 18:
                app.pelromex.MelbeLioFragment melbeLioFragment2 = (app.pelromex.MelbeLioFragment) this.target;
                int amendStatus = app.pelromex.MelbeLioFragment.DEFAULT_STATUS;
                DialogFragment popover = melbeLioFragment2.popoverPanel1;
                if (popover != null) {
                    popover.setCancelable(false);
                }
                melbeLioFragment2.showPopover(value, extra, null, melbeLioFragment2.amendDialog, popupAlignment, true);
                break;
            // Every kind outside 0 to 18 lands here and treats target as a TicketConfirmFragment.
            default:
                ButtonHolder buttonHolder = ((TicketConfirmFragment) this.target).confirmButtonHolder;
                Button confirmButton = (Button) buttonHolder.button;
                if (confirmButton != null) {
                    // value is the confirm button's background resource. extra becomes its text as
                    // a string resource id, because setText receives an int.
                    confirmButton.setBackgroundResource(value);
                    ((Button) buttonHolder.button).setText(extra);
                    break;
                }
                break;
        }
    }
}
