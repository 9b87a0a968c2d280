/*
 * Bundles one deferred UI update: a target, a payload and a case number fixed at construction.
 * run() switches on the number, casts target and payload to the types that case expects and
 * applies one change, such as loading a URL, rebuilding pager pages, toggling visibilities,
 * colouring labels or changing price subscriptions. Nothing is kept between runs. A number paired
 * with the wrong target or payload type throws ClassCastException inside run(). Numbers 0 to 28
 * pick their own case, and every other value falls to the options overlay case.
 */
package app.news.web;

import app.base.BasePageFragment;
import app.base2.ListPagerAdapter;
import app.binding.AlertViews;
import app.bravinia.notify.BraviNiaNotifyFragment;
import app.cryptobox.QuoteViews;
import app.detail.QuoteRowHolder;
import app.detail.WatchlistFragment;
import app.lanlatix.EipoTicketFragment;
import app.enums.Screen;
import app.fund.ui.CaptionValueHolder;
import app.fund.ui.FundConfirmFragment;
import app.fund.ui.FundTicketFragment;
import app.fund.ui.FloatingPanel;
import app.fund.ui.OrderDetailFragment;
import app.fund.ui.OrderRowHolder;
import app.futures.hkex.FuturesHkexFragment;
import app.priralor.PriraLorDetailFragment;
import app.priralor.QuoteDetailFragment;
import app.index2.IndexFragment;
import app.index2.IndexMode;
import app.util2.Logger;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.options.OptionsFragment;
import app.order.Notification;
import app.order.Session;
import app.order.Trade2;
import app.order.ui2.EquityTicketFragment;
import app.portfolio.derivatives.PortfolioDerivativesFragment;
import app.protocol.Message;
import app.quote4.QuoteChartFragment;
import app.quote4.QuoteFragment;
import app.res.ResourceIds;
import app.search.SearchResultHolder;
import app.settings.ValueRowHolder;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoOrderBookView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBSBarView;
import eservice.EServiceFragment;
import ticket.derivatives.DerivativesTicketFragment;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class UiUpdateRunnable implements Runnable {
    /**
     * Payload type depends on type: a URL or key string, a list, a Boolean, a Quote2, a Trade2, a
     * Session, a page fragment or a Notification.
     */
    public final Object payload;
    /**
     * The object the update is applied to; its expected class is fixed by type.
     */
    public final Object target;
    /**
     * Selects the case in run(); values outside 0 to 28 reach the default branch.
     */
    public final int type;

    /**
     * Argument order is target, payload, then type, while the fields are assigned in a different
     * order; callers must keep this order.
     */
    public UiUpdateRunnable(Object adornerLayerBase, Object obj, int type) {
        this.type = type;
        this.target = adornerLayerBase;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                NewsWebFragment newsWebFragment = (NewsWebFragment) this.target;
                // The payload is the URL to load; with no web view the URL is dropped.
                String str2 = (String) this.payload;
                ItemViews itemViews = newsWebFragment.views;
                View view = itemViews.webView;
                if (view != null) {
                    // INVISIBLE, so the view keeps its layout space while the new URL loads.
                    view.setVisibility(View.INVISIBLE);
                    itemViews.webView.loadUrl(str2);
                    return;
                }
                return;
            case 1:
                FuturesHkexFragment futuresHkexFragment = (FuturesHkexFragment) this.target;
                // The payload list is handed on unchanged; requestQuotes decides what is fetched.
                futuresHkexFragment.requestQuotes((ArrayList) this.payload);
                return;
            case 2:
                PriraLorDetailFragment priraLorDetailFragment = (PriraLorDetailFragment) this.target;
                ArrayList arrayList = (ArrayList) this.payload;
                // Starts as the current page, so it stays selected when pendingKey matches no key
                // in the list.
                Integer num = priraLorDetailFragment.currentPage;
                synchronized (priraLorDetailFragment.pages) {
                    // Old pages are cleared before new ones are built, so a repeated run never
                    // appends to a stale list.
                    if (priraLorDetailFragment.pages.size() > 0) {
                        priraLorDetailFragment.pages.clear();
                    }
                }
                // The incoming list is locked for the whole loop, so another holder of that lock
                // cannot change it while pages are built from it.
                synchronized (arrayList) {
                    int index = 0;
                    while (index < arrayList.size()) {
                        String key = (String) arrayList.get(index);
                        // There is no break, so the last match wins: for keys A, B, A and
                        // pendingKey A, num ends as 2.
                        if (key.equals(priraLorDetailFragment.pendingKey)) {
                            num = index;
                        }
                        QuoteDetailFragment quoteDetailFragment = new QuoteDetailFragment();
                        // suppressedOnce is set before onObjectChanged, and pageHost right after
                        // it, so each page is fully set up before it is added.
                        quoteDetailFragment.suppressedOnce = true;
                        quoteDetailFragment.onObjectChanged(key, false);
                        quoteDetailFragment.pageHost = priraLorDetailFragment;
                        // The page list is locked for each single add rather than for the whole
                        // loop, and index advances inside that lock.
                        synchronized (priraLorDetailFragment.pages) {
                            priraLorDetailFragment.pages.add(quoteDetailFragment);
                            index++;
                        }
                    }
                }
                ListPagerAdapter pageAdapter;
                synchronized (priraLorDetailFragment.pages) {
                    // An empty key list gives a null adapter, and presenter is set to the same
                    // value, so later readers must allow null.
                    if (priraLorDetailFragment.pages.size() > 0) {
                        pageAdapter = new ListPagerAdapter(priraLorDetailFragment.getChildFragmentManager(), priraLorDetailFragment.pages, priraLorDetailFragment.getLifecycle());
                    } else {
                        pageAdapter = null;
                    }
                    priraLorDetailFragment.presenter = pageAdapter;
                }
                ViewPager2 viewPager2 = (ViewPager2) priraLorDetailFragment.viewHolder.viewPager;
                if (viewPager2 != null) {
                    // setAdapter may receive null here, which leaves the pager with no pages.
                    viewPager2.setAdapter(pageAdapter);
                    CustPageIndicator custPageIndicator = (CustPageIndicator) priraLorDetailFragment.viewHolder.indicator;
                    if (custPageIndicator != null) {
                        ListPagerAdapter presenter = priraLorDetailFragment.presenter;
                        if (presenter != null) {
                            // The indicator is configured only when both it and the adapter exist.
                            custPageIndicator.setItemCount(presenter.getItemCount());
                            // autoHide is true only for two or more pages; with one page it is
                            // false.
                            boolean autoHide = priraLorDetailFragment.presenter.getItemCount() > 1;
                            ((CustPageIndicator) priraLorDetailFragment.viewHolder.indicator).setAutoHide(autoHide);
                            ((CustPageIndicator) priraLorDetailFragment.viewHolder.indicator).setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
                        }
                    }
                }
                // num may still be null if currentPage was null and no key matched; selectPage
                // receives it as is.
                priraLorDetailFragment.selectPage(num);
                return;
            case 3:
                IndexFragment indexFragment = (IndexFragment) this.target;
                // The true flag is passed with the new mode each time.
                indexFragment.setIndexType((IndexMode) this.payload, true);
                return;
            case 4:
                OrderQueueView orderQueueView = (OrderQueueView) this.target;
                Quote2 quote2 = (Quote2) this.payload;
                UCBSBarView uCBSBarView = (UCBSBarView) orderQueueView.views.h;
                if (uCBSBarView != null) {
                    double bidRatio = quote2.bidRatio;
                    // Keeps the ratio only inside 0 to 1 inclusive: 0.4 stays 0.4, while 1.2, -0.1
                    // or NaN, which fails both tests, become NaN.
                    uCBSBarView.ratio = (!(bidRatio >= 0.0d) || !(bidRatio <= 1.0d)) ? Double.NaN : bidRatio;
                    // Clearing willNotDraw lets the bar's onDraw run, and invalidate schedules the
                    // redraw with the new ratio.
                    uCBSBarView.setWillNotDraw(false);
                    uCBSBarView.invalidate();
                    return;
                }
                return;
            case 5:
                QuoteFragment quoteFragment = (QuoteFragment) this.target;
                // The payload string is the symbol to load, with the true flag.
                quoteFragment.loadSymbol((String) this.payload, true);
                return;
            case 6:
                QuoteFragment quoteFragment2 = (QuoteFragment) this.target;
                Object quoteData = this.payload;
                Fragment chartPanel = quoteFragment2.chartPanel;
                // Quote data goes to the chart panel only when it exists and isResumed() is true;
                // otherwise it goes to the summary panel, if that is present.
                if (chartPanel == null || !chartPanel.isResumed()) {
                    QuoteChartFragment quoteChartFragment = quoteFragment2.summaryPanel;
                    if (quoteChartFragment != null) {
                        quoteChartFragment.onObjectChanged(quoteData, true);
                        return;
                    }
                    return;
                }
                // Reached only when the chart panel exists and is resumed.
                quoteFragment2.chartPanel.onObjectChanged(quoteData, true);
                return;
            case 7:
                QuoteRowHolder quoteRowHolder = (QuoteRowHolder) this.target;
                Quote2 quote22 = (Quote2) this.payload;
                ImageView imageView = quoteRowHolder.views.imgMTC;
                if (imageView != null) {
                    // The quote's bitmap replaces the row image; with no image view the update is
                    // dropped.
                    imageView.setImageBitmap(quote22.image);
                    return;
                }
                return;
            case 8:
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                String buttonText = (String) this.payload;
                TextView textView = watchlistFragment.viewHolder.selectAllButton;
                if (textView != null) {
                    // The payload becomes the select-all button's text.
                    textView.setText(buttonText);
                    return;
                }
                return;
            case 9:
                SearchResultHolder searchResultHolder = (SearchResultHolder) this.target;
                Spannable spannable = (Spannable) this.payload;
                TextView textView2 = (TextView) searchResultHolder.views.label;
                if (textView2 != null) {
                    // The payload keeps its spans when set as the label text.
                    textView2.setText(spannable);
                    return;
                }
                return;
            case 10:
                SearchResultHolder searchResultHolder2 = (SearchResultHolder) this.target;
                Boolean bool = (Boolean) this.payload;
                AlertViews accountField = searchResultHolder2.views;
                TextView textView3 = (TextView) accountField.addedLabel;
                if (textView3 != null) {
                    // The label and the button show opposite states: true shows the label and
                    // hides the button, and false does the reverse.
                    textView3.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
                }
                CustImageButton custImageButton = (CustImageButton) accountField.addButton;
                if (custImageButton != null) {
                    // The hidden button uses INVISIBLE and keeps its space, while the hidden label
                    // uses GONE and gives its space up.
                    custImageButton.setVisibility(!bool.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                }
                // enabled is set even when both views are missing.
                searchResultHolder2.enabled = true;
                return;
            case 11:
                ValueRowHolder valueRowHolder = (ValueRowHolder) this.target;
                Boolean bool2 = (Boolean) this.payload;
                QuoteViews quoteViews = valueRowHolder.views;
                View view2 = quoteViews.netChgView;
                // true hides the net change view and shows the price and name views; false does
                // the reverse, and each missing view is skipped on its own.
                if (view2 != null) {
                    view2.setVisibility(bool2.booleanValue() ? View.GONE : View.VISIBLE);
                }
                View view3 = quoteViews.priceView;
                if (view3 != null) {
                    view3.setVisibility(!bool2.booleanValue() ? View.GONE : View.VISIBLE);
                }
                View view4 = quoteViews.nameView;
                if (view4 != null) {
                    view4.setVisibility(bool2.booleanValue() ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 12:
                FloatingPanel orderBindingHelper = (FloatingPanel) this.target;
                String tradeSide = ((Trade2) this.payload).side;
                // The trade's side string drives the exchange label's colour, and the label is not
                // null-checked here.
                ColorUtil.setExchangeColor(orderBindingHelper.binding.exchangeLabel, tradeSide);
                return;
            case 13:
                FundConfirmFragment fundConfirmFragment = (FundConfirmFragment) this.target;
                String sessionTimezone = ((Session) this.payload).timezone;
                TextView textView4 = fundConfirmFragment.views.lblExchg;
                if (textView4 != null) {
                    // Here the session's timezone string, not a trade side, drives the colour, and
                    // a missing label skips it.
                    ColorUtil.setExchangeColor(textView4, sessionTimezone);
                    return;
                }
                return;
            case 14:
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment) this.target;
                String detailSide = ((Trade2) this.payload).side;
                // Same side-driven colouring as the floating panel, applied to the detail header's
                // exchange label.
                ColorUtil.setExchangeColor(orderDetailFragment.headerViews.exchangeLabel, detailSide);
                return;
            case 15:
                FundTicketFragment fundTicketFragment = (FundTicketFragment) this.target;
                String ticketTimezone = ((Session) this.payload).timezone;
                // Colours the ticket's top exchange label from the session timezone, and the label
                // is not null-checked here.
                ColorUtil.setExchangeColor(fundTicketFragment.views.lblExchgTop, ticketTimezone);
                return;
            case 16:
                FundTicketFragment fundTicketFragment2 = (FundTicketFragment) this.target;
                BasePageFragment basePageFragment = (BasePageFragment) this.payload;
                fundTicketFragment2.getClass();
                // The overlay is hidden only for a non-null page that passes isAdded(); a null payload
                // is ignored.
                if (basePageFragment != null && basePageFragment.isAdded()) {
                    fundTicketFragment2.hideOverlay(true);
                    return;
                }
                return;
            case 17:
                CaptionValueHolder captionValueHolder = (CaptionValueHolder) this.target;
                // The payload string alone picks the value view's fund colour.
                ColorUtil.setFundColor(captionValueHolder.views.value, (String) this.payload);
                return;
            case 18:
                OrderRowHolder orderRowHolder = (OrderRowHolder) this.target;
                String rowSide = ((Trade2) this.payload).side;
                // Colours the row's text view from the trade side.
                ColorUtil.setExchangeColor((TextView) orderRowHolder.views.b, rowSide);
                return;
            case 19:
                BraviNiaNotifyFragment braviNiaNotifyFragment = (BraviNiaNotifyFragment) this.target;
                BasePageFragment basePageFragment2 = (BasePageFragment) this.payload;
                braviNiaNotifyFragment.getClass();
                // Same added-page check as the fund ticket case before the notify overlay is
                // hidden.
                if (basePageFragment2 != null && basePageFragment2.isAdded()) {
                    braviNiaNotifyFragment.hideOverlay(true);
                    return;
                }
                return;
            case 20:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) this.target;
                ArrayList arrayList2 = (ArrayList) this.payload;
                // The payload list is passed straight to resubscribeSymbols.
                portfolioDerivativesFragment.resubscribeSymbols(arrayList2);
                return;
            case 21:
                DerivativesTicketFragment derivativesTicketFragment = (DerivativesTicketFragment) this.target;
                ArrayList arrayList3 = (ArrayList) this.payload;
                // A null payload is treated as an empty list, so the calls below never receive
                // null.
                if (arrayList3 == null) {
                    derivativesTicketFragment.getClass();
                    arrayList3 = new ArrayList();
                }
                // Both lists are taken before the selection is cleared: the first feeds the
                // unsubscribe request and the second the market price request.
                ArrayList arrayList4 = derivativesTicketFragment.filterUnselected(arrayList3);
                ArrayList arrayList5 = derivativesTicketFragment.excludeMatching(arrayList3);
                // Clearing happens before the connection check, so with no connection the
                // selection stays empty and no request is sent.
                derivativesTicketFragment.clearSelectedCodes();
                // Either connection state allows the requests.
                if (derivativesTicketFragment.isConnected() || derivativesTicketFragment.isFreeConnected()) {
                    if (arrayList5.size() != 0) {
                        // A request is sent only for a non-empty list and a non-null built
                        // message; the BaseItem carries pendingCode and the same codes.
                        Message subscribeMessage = Logger.buildMarketPriceRequest(arrayList5);
                        if (subscribeMessage != null) {
                            BaseItem baseItem = new BaseItem(derivativesTicketFragment.pendingCode);
                            baseItem.setItems(arrayList5);
                            derivativesTicketFragment.dispatchSubEvent(subscribeMessage, baseItem);
                        }
                    }
                    // The new codes are recorded after subscribing and before unsubscribing, so
                    // the selection is restored even when both lists are empty.
                    derivativesTicketFragment.addSelectedCodes(arrayList3, true);
                    if (arrayList4.size() != 0) {
                        Message cancelMessage = Logger.buildUnsubscribePriceRequest(arrayList4);
                        if (cancelMessage != null) {
                            BaseItem baseItem2 = new BaseItem(derivativesTicketFragment.pendingCode);
                            baseItem2.setItems(arrayList4);
                            derivativesTicketFragment.dispatchSubEvent(cancelMessage, baseItem2);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 22:
                DerivativesTicketFragment derivativesTicketFragment2 = (DerivativesTicketFragment) this.target;
                String quoteKey = (String) this.payload;
                // The payload key is loaded with the true flag.
                derivativesTicketFragment2.loadSymbol(quoteKey, true);
                return;
            case 23:
                EipoTicketFragment eipoTicketFragment = (EipoTicketFragment) this.target;
                BasePageFragment basePageFragment3 = (BasePageFragment) this.payload;
                eipoTicketFragment.getClass();
                // Same added-page check before the IPO ticket's overlay is hidden.
                if (basePageFragment3 != null && basePageFragment3.isAdded()) {
                    eipoTicketFragment.hideOverlay(true);
                    return;
                }
                return;
            case 24:
                UCEipoOrderBookView uCEipoOrderBookView = (UCEipoOrderBookView) this.target;
                Notification notification = (Notification) this.payload;
                // Nothing happens without a presenter, and nothing happens when the notification
                // key is blank.
                BasePageFragment basePageFragment4 = uCEipoOrderBookView.presenter;
                if (basePageFragment4 != null) {
                    String str3 = notification.key;
                    if (!StringUtils.isBlank(str3)) {
                        ModelBase modelBase = new ModelBase();
                        // The key travels as the model's tag to the IPO order detail screen.
                        modelBase.tag = str3;
                        basePageFragment4.dispatchEvent(Screen.EipoOrderDetail, modelBase);
                        return;
                    }
                    return;
                }
                return;
            case 25:
                EquityTicketFragment equityTicketFragment = (EquityTicketFragment) this.target;
                ArrayList arrayList6 = (ArrayList) this.payload;
                // As in the derivatives case, null becomes an empty list, and the selection is
                // cleared before isInfoConnected is checked.
                if (arrayList6 == null) {
                    equityTicketFragment.getClass();
                    arrayList6 = new ArrayList();
                }
                ArrayList arrayList7 = equityTicketFragment.filterUnselected(arrayList6);
                ArrayList arrayList8 = equityTicketFragment.excludeMatching(arrayList6);
                equityTicketFragment.clearSelectedCodes();
                if (equityTicketFragment.isInfoConnected()) {
                    // The second list is sent, the new codes are recorded, and then the first list
                    // is sent, each with the same 5 argument.
                    equityTicketFragment.sendListMessage(arrayList8, 5);
                    equityTicketFragment.addSelectedCodes(arrayList6, true);
                    equityTicketFragment.sendMultiMessage(arrayList7, 5);
                    return;
                }
                return;
            case 26:
                EServiceFragment eServiceFragment = (EServiceFragment) this.target;
                Boolean bool4 = (Boolean) this.payload;
                ItemViews itemViews2 = eServiceFragment.viewHolder;
                View view5 = itemViews2.subtitle;
                if (view5 != null) {
                    // true shows the web view and hides the subtitle; false does the reverse, and
                    // both use INVISIBLE, so layout space is kept.
                    view5.setVisibility(bool4.booleanValue() ? View.INVISIBLE : View.VISIBLE);
                }
                View view6 = itemViews2.webView;
                if (view6 != null) {
                    view6.setVisibility(bool4.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 27:
                EServiceFragment eServiceFragment2 = (EServiceFragment) this.target;
                String str4 = (String) this.payload;
                ItemViews itemViews3 = eServiceFragment2.viewHolder;
                View webView = itemViews3.webView;
                if (webView != null) {
                    // Unlike case 0, the web view is shown before loading rather than hidden.
                    webView.setVisibility(View.VISIBLE);
                    itemViews3.webView.loadUrl(str4);
                    return;
                }
                return;
            case 28:
                OptionsFragment optionsFragment = (OptionsFragment) this.target;
                Quote2 quote23 = (Quote2) this.payload;
                // The quote's net change picks the percent-change label's colour under the PctChg
                // style, with the false flag.
                ColorUtil.setColorByStyle(optionsFragment.views.pctChgValue, CellStyle.PctChg, quote23.netChg, false);
                return;
            default:
                // Any type other than 0 to 28, negatives included, toggles the options overlay:
                // true shows it and false makes it INVISIBLE.
                OptionsFragment optionsFragment3 = (OptionsFragment) this.target;
                Boolean bool5 = (Boolean) this.payload;
                View view7 = optionsFragment3.views.overlay;
                if (view7 != null) {
                    view7.setVisibility(bool5.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
        }
    }
}
