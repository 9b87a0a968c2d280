/*
 * A Runnable that carries one deferred action: the constructor stores an integer kind, a receiver
 * object and an argument, and run() switches on the kind to pick one of many unrelated updates.
 * Each case casts the receiver and argument to the types that case expects, so a non-null receiver
 * or argument of another type throws ClassCastException. Most cases push a value into a view held
 * by the receiver, and skip the update when that view reference is null. Other cases swap the
 * child fragment shown in a host fragment's container, or re-issue one of three requests on a
 * NetworkMgr. The object keeps no state of its own beyond the three final fields.
 */
package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.browser.BrowserFragment;
import chart.settings.ChartSettingItem;
import app.order.ui2.EquityConfirmFragment;
import app.cryptobox.CryptoBoxCell;
import app.cryptobox.MarketInfoFragment;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import views.DetailViewHolder;
import app.watchlist.edit.WatchlistEditFragment;
import app.text.StringUtils;
import app.ui.refresh.BrowserViews;
import app.util2.Logger;
import app.model3.Quote2;
import app.quote3.NetworkMgr;
import app.news.web.ItemViews;
import app.news.web.NewsWebFragment;
import app.order.ui.OrderMiniFragment;
import app.base.BasePageFragment;
import app.forms.PortfolioFragment;
import app.quote.FundamentalFragment;
import app.quote.QuoteFragment;
import app.quote.QuoteFragment2;
import login.AccountFormFragment;
import login.QuoteIndexViews;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.config.SessionState;
import common.Global;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.ui.WelcomeFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteIndexBasicView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;
import java.util.List;

/** Posted task; {@link #kind} selects the action, applied to {@link #receiver} with {@link #argument}. */
public final class q_2 implements Runnable {
    /**
     * Chooses the case in run(). Kinds 2 and 6 through 28 have their own cases; any other value,
     * including 0, 1, 3, 4, 5, negatives and anything above 28, runs the default NewsWebFragment
     * branch.
     */
    public final int kind;
    /**
     * Object the action is applied to; its required type depends on kind, for example Global for
     * kind 2 or QuoteFragment for kinds 16 and 17.
     */
    public final Object receiver;
    /**
     * Value for the action, such as a Bitmap, String, Boolean, Fragment, Quote2 or ArrayList,
     * depending on kind; several cases dereference or unbox it, so it must be non-null there.
     */
    public final Object argument;

    /**
     * The receiver comes first in the parameters, but the kind is stored independently, so callers
     * must pair each kind with a receiver of the matching type.
     */
    public q_2(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Used only by kind 18, where it holds the index of the matched crypto symbol before that
        // index is turned into a drawable id.
        int i;
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Every case ends in a return, so no case falls through into the next one.
        switch (kind) {
            case 2:
                ((Global) receiver).setTypeface((Typeface) argument);
                return;
            case 6:
                // Finishes an image load on a CustImageView: a null bitmap shows the view's
                // placeholder resource instead.
                CustImageView custImageView = (CustImageView) receiver;
                Bitmap bitmap = (Bitmap) argument;
                ImageView imageView = custImageView.imageView;
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(custImageView.placeholderResId);
                    }
                }
                // The image view is made visible and the progress view hidden whether or not a
                // bitmap arrived, so a failed load still ends the loading display.
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                View progressView = custImageView.progressView;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                // Resets the view's load state to 0 after the image is shown; the view's own code
                // reads this field.
                custImageView.loadState = 0;
                return;
            case 7:
                NetworkMgr networkMgr = (NetworkMgr) receiver;
                TradeMessage tradeMessage = (TradeMessage) argument;
                networkMgr.getClass();
                // instanceof is false only for a null message here, so a null argument does
                // nothing.
                if (tradeMessage instanceof TradeMessage) {
                    ActionType actionType = tradeMessage.type;
                    // Messages whose type is ActionType.None are ignored.
                    if (actionType != ActionType.None) {
                        Boolean requested = Boolean.FALSE;
                        // Only three enum ordinals re-issue a request; any other type leaves
                        // requested false and the case returns without logging.
                        switch (actionType.ordinal()) {
                            case 24:
                                networkMgr.requestInstrumentInfo();
                                requested = Boolean.TRUE;
                                break;
                            case 65:
                                networkMgr.requestSystemParamList();
                                requested = Boolean.TRUE;
                                break;
                            case 70:
                                networkMgr.requestSpreadTable();
                                requested = Boolean.TRUE;
                                break;
                        }
                        // A verbose log line with the message type is written only when one of the
                        // three requests was sent.
                        if (requested.booleanValue()) {
                            Logger.logInfoVerbose("NetworkMgr", "RetryInitTradeDataReq: ", tradeMessage.type.toString());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                OrderMiniFragment orderMiniFragment = (OrderMiniFragment) receiver;
                String extraData = (String) argument;
                // A null receiver is skipped; otherwise the string is handed to onExtraData.
                if (orderMiniFragment != null) {
                    orderMiniFragment.onExtraData(extraData);
                    return;
                }
                return;
            case 9:
                UCLoginMiniView uCLoginMiniView = (UCLoginMiniView) receiver;
                Spannable spannable = (Spannable) argument;
                // The button comes from the view's button holder; when that reference is null
                // nothing is changed.
                j1_2 loginViews = uCLoginMiniView.buttonHolder;
                Button button = (Button) loginViews.g;
                if (button != null) {
                    button.setText(spannable, TextView.BufferType.SPANNABLE);
                    ((Button) loginViews.g).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
                    return;
                }
                return;
            case 10:
                UCQuoteTopMiniView uCQuoteTopMiniView = (UCQuoteTopMiniView) receiver;
                Exchange exchange = (Exchange) argument;
                View exchangeIcon = uCQuoteTopMiniView.views.lblExchg;
                if (exchangeIcon != null) {
                    // The exchange view is shown for any exchange other than Exchange.None and
                    // removed from layout (GONE) for None.
                    exchangeIcon.setVisibility(exchange != Exchange.None ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 11:
                ChartSettingItem chartSettingItem = (ChartSettingItem) receiver;
                String text = (String) argument;
                // The text is written into an EditText held by the setting item's views; a null
                // field is skipped.
                EditText editText = (EditText) chartSettingItem.views.fourth;
                if (editText != null) {
                    editText.setText(text);
                    return;
                }
                return;
            case 12:
                PortfolioFragment portfolioFragment = (PortfolioFragment) receiver;
                ArrayList lists = (ArrayList) argument;
                // The list is passed straight to refreshLists with no null or empty check here.
                portfolioFragment.refreshLists(lists);
                return;
            case 13:
                FundamentalFragment fundamentalFragment = (FundamentalFragment) receiver;
                // The Boolean is unboxed below, so a null argument throws NullPointerException.
                Boolean showWeb = (Boolean) argument;
                DetailViewHolder detailViewHolder = fundamentalFragment.views;
                TextView textView = (TextView) detailViewHolder.serviceLabel;
                if (textView != null) {
                    // The label and the WebView get opposite states: true shows the WebView and
                    // hides the label, false does the reverse. INVISIBLE keeps each view's space
                    // in the layout.
                    textView.setVisibility(showWeb.booleanValue() ? View.INVISIBLE : View.VISIBLE);
                }
                WebView webView = (WebView) detailViewHolder.webView;
                if (webView != null) {
                    webView.setVisibility(showWeb.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 14:
                FundamentalFragment fundamentalFragment2 = (FundamentalFragment) receiver;
                String url = (String) argument;
                DetailViewHolder detailViewHolder2 = fundamentalFragment2.views;
                WebView fundamentalWebView = (WebView) detailViewHolder2.webView;
                if (fundamentalWebView != null) {
                    // The WebView is set INVISIBLE before loadUrl, so the page loads without being
                    // shown; kind 13 can later make it visible.
                    fundamentalWebView.setVisibility(View.INVISIBLE);
                    ((WebView) detailViewHolder2.webView).loadUrl(url);
                    return;
                }
                return;
            case 15:
                QuoteFragment2 quoteFragment2 = (QuoteFragment2) receiver;
                Fragment newFragment = (Fragment) argument;
                // Returns before the view is built: when the view is null or the content frame is
                // missing, no transaction is created.
                if (quoteFragment2.getView() == null || ((FrameLayout) quoteFragment2.views.navCtrl) == null) {
                    return;
                }
                // The old page and the new page are handled in two separate transactions on the
                // child fragment manager, each committed on its own.
                FragmentManager childManager = quoteFragment2.getChildFragmentManager();
                Fragment oldFragment = quoteFragment2.activeFragment;
                if (oldFragment != null) {
                    // A BasePageFragment being removed has its pageHost cleared, so it no longer
                    // points back at this host.
                    if (oldFragment instanceof BasePageFragment) {
                        ((BasePageFragment) oldFragment).pageHost = null;
                    }
                    // getClass() throws NullPointerException if the manager is null, so a missing
                    // manager stops the case before any transaction starts.
                    childManager.getClass();
                    FragmentTransaction transaction = childManager.beginTransaction();
                    transaction.remove(quoteFragment2.activeFragment);
                    transaction.commit();
                    // activeFragment is cleared right after the removal commit, so if the new
                    // fragment is null the host is left with no page.
                    quoteFragment2.activeFragment = null;
                }
                if (newFragment != null) {
                    // The new fragment becomes activeFragment before the transaction, and a
                    // BasePageFragment gets this host as its pageHost.
                    quoteFragment2.activeFragment = newFragment;
                    if (newFragment instanceof BasePageFragment) {
                        ((BasePageFragment) newFragment).pageHost = quoteFragment2;
                    }
                    childManager.getClass();
                    FragmentTransaction transaction2 = childManager.beginTransaction();
                    // replace() puts the new fragment into the container with id ViewIds.navCtrl,
                    // removing anything still attached there.
                    transaction2.replace(ViewIds.navCtrl, quoteFragment2.activeFragment);
                    transaction2.commit();
                    return;
                }
                return;
            case 16:
                QuoteFragment quoteFragment3 = (QuoteFragment) receiver;
                Resource resource = (Resource) argument;
                // Only runs when a quote snap fragment exists; otherwise the resource is dropped.
                EquityConfirmFragment equityConfirmFragment = quoteFragment3.quoteSnapFragment;
                if (equityConfirmFragment != null) {
                    // The snap fragment first receives the current symbol and then the resource,
                    // both with false as the flag, and is then shown as an overlay.
                    equityConfirmFragment.onObjectChanged(quoteFragment3.currentSymbol, false);
                    quoteFragment3.quoteSnapFragment.onObjectChanged(resource, false);
                    quoteFragment3.showOverlay(quoteFragment3.quoteSnapFragment);
                    return;
                }
                return;
            case 17:
                QuoteFragment quoteFragment4 = (QuoteFragment) receiver;
                Fragment newFragment2 = (Fragment) argument;
                // Same guard as the other page switch: nothing runs while the view is null or navCtrl
                // is missing.
                if (quoteFragment4.getView() == null || quoteFragment4.views.navCtrl == null) {
                    return;
                }
                FragmentManager childManager2 = quoteFragment4.getChildFragmentManager();
                // Same swap as kind 15, but the host is a QuoteFragment and the current page is
                // kept in currentFragment instead of activeFragment.
                Fragment oldFragment2 = quoteFragment4.currentFragment;
                if (oldFragment2 != null) {
                    if (oldFragment2 instanceof BasePageFragment) {
                        ((BasePageFragment) oldFragment2).pageHost = null;
                    }
                    childManager2.getClass();
                    FragmentTransaction transaction3 = childManager2.beginTransaction();
                    transaction3.remove(quoteFragment4.currentFragment);
                    transaction3.commit();
                    // Cleared before the null check on the new fragment, so a null argument leaves
                    // the container empty.
                    quoteFragment4.currentFragment = null;
                }
                if (newFragment2 != null) {
                    // The new page is recorded and, when it is a BasePageFragment, linked back to
                    // this host before the replace commit.
                    quoteFragment4.currentFragment = newFragment2;
                    if (newFragment2 instanceof BasePageFragment) {
                        ((BasePageFragment) newFragment2).pageHost = quoteFragment4;
                    }
                    childManager2.getClass();
                    FragmentTransaction transaction4 = childManager2.beginTransaction();
                    transaction4.replace(ViewIds.navCtrl, quoteFragment4.currentFragment);
                    transaction4.commit();
                    return;
                }
                return;
            case 18:
                CryptoBoxCell cryptoBoxCell = (CryptoBoxCell) receiver;
                Quote2 boxQuote = (Quote2) argument;
                // The cell's icon is chosen from the quote's code; with a null icon view or a null
                // or empty code nothing is set.
                ImageView iconView = (ImageView) cryptoBoxCell.views.symbolCache;
                String code = boxQuote.code;
                if (iconView != null && !StringUtils.isNullOrEmpty(code)) {
                    // The code is normalized by MarketUtils before matching, so the symbols below
                    // are compared to the normalized form.
                    String symbol = MarketUtils.normalizeSymbol(code, 2);
                    // Starts as the transparent color resource, which stays in place for any
                    // symbol not listed below.
                    int iconRes = ColorRes.transparent;
                    // The first switch turns the symbol into an index and the second turns the
                    // index into a drawable. For example "BTC" gives index 5, which selects
                    // ic_crypto_btc, while an unlisted symbol gives -1.
                    switch (symbol) {
                        case "CHAINLINK":
                            i = 0;
                            break;
                        case "ADA":
                            i = 1;
                            break;
                        case "APT":
                            i = 2;
                            break;
                        case "BCH":
                            i = 3;
                            break;
                        case "BNB":
                            i = 4;
                            break;
                        case "BTC":
                            i = 5;
                            break;
                        case "DAI":
                            i = 6;
                            break;
                        case "DOT":
                            i = 7;
                            break;
                        case "ETH":
                            i = 8;
                            break;
                        case "ICP":
                            i = 9;
                            break;
                        case "LTC":
                            i = 10;
                            break;
                        case "SOL":
                            i = 11;
                            break;
                        case "TRX":
                            i = 12;
                            break;
                        case "UNI":
                            i = 13;
                            break;
                        case "XRP":
                            i = 14;
                            break;
                        case "AVAX":
                            i = 15;
                            break;
                        case "DOGE":
                            i = 16;
                            break;
                        case "HBAR":
                            i = 17;
                            break;
                        case "NEAR":
                            i = 18;
                            break;
                        case "RNDR":
                            i = 19;
                            break;
                        case "WBTC":
                            i = 20;
                            break;
                        case "MATIC":
                            i = 21;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    // Index -1 matches no case here, so iconRes keeps the transparent default.
                    switch (i) {
                        case 0:
                            iconRes = DrawableIds.ic_crypto_chainlink;
                            break;
                        case 1:
                            iconRes = DrawableIds.ic_crypto_ada;
                            break;
                        case 2:
                            iconRes = DrawableIds.ic_crypto_apt;
                            break;
                        case 3:
                            iconRes = DrawableIds.ic_crypto_bch;
                            break;
                        case 4:
                            iconRes = DrawableIds.ic_crypto_bnb;
                            break;
                        case 5:
                            iconRes = DrawableIds.ic_crypto_btc;
                            break;
                        case 6:
                            iconRes = DrawableIds.ic_crypto_dai;
                            break;
                        case 7:
                            iconRes = DrawableIds.ic_crypto_dot;
                            break;
                        case 8:
                            iconRes = DrawableIds.ic_crypto_eth;
                            break;
                        case 9:
                            iconRes = DrawableIds.ic_crypto_icp;
                            break;
                        case 10:
                            iconRes = DrawableIds.ic_crypto_ltc;
                            break;
                        case 11:
                            iconRes = DrawableIds.ic_crypto_sol;
                            break;
                        case 12:
                            iconRes = DrawableIds.ic_crypto_trx;
                            break;
                        case 13:
                            iconRes = DrawableIds.ic_crypto_uni;
                            break;
                        case 14:
                            iconRes = DrawableIds.ic_crypto_xrp;
                            break;
                        case 15:
                            iconRes = DrawableIds.ic_crypto_avax;
                            break;
                        case 16:
                            iconRes = DrawableIds.ic_crypto_doge;
                            break;
                        case 17:
                            iconRes = DrawableIds.ic_crypto_hbar;
                            break;
                        case 18:
                            iconRes = DrawableIds.ic_crypto_near;
                            break;
                        case 19:
                            iconRes = DrawableIds.ic_crypto_rndr;
                            break;
                        case 20:
                            iconRes = DrawableIds.ic_crypto_wbtc;
                            break;
                        case 21:
                            iconRes = DrawableIds.ic_crypto_matic;
                            break;
                    }
                    // Always writes a resource, so a cell reused for an unknown symbol gets the
                    // transparent image rather than keeping an old icon.
                    iconView.setImageResource(iconRes);
                    return;
                }
                return;
            case 19:
                MarketInfoFragment marketInfoFragment = (MarketInfoFragment) receiver;
                Fragment newFragment3 = (Fragment) argument;
                // Skips when the view is not built, the container is missing, or the requested
                // fragment is the same object already stored, so showing the same page twice does
                // nothing.
                if (marketInfoFragment.getView() == null || ((FrameLayout) marketInfoFragment.views.worker) == null || marketInfoFragment.fragmentManager == newFragment3) {
                    return;
                }
                FragmentManager childManager3 = marketInfoFragment.getChildFragmentManager();
                // Unlike kinds 15 and 17, every fragment the child manager reports is removed, not
                // just the tracked one, and all changes go into one transaction.
                List fragments = childManager3.getFragments();
                FragmentTransaction transaction5 = childManager3.beginTransaction();
                // Remove every current child before showing the new one.
                for (Fragment child : (List<Fragment>) fragments) {
                    if (child instanceof BasePageFragment) {
                        ((BasePageFragment) child).pageHost = null;
                    }
                    transaction5.remove(child);
                }
                // The field named fragmentManager stores the fragment now shown; it is updated
                // even when the new fragment is null.
                marketInfoFragment.fragmentManager = newFragment3;
                if (newFragment3 != null) {
                    if (newFragment3 instanceof BasePageFragment) {
                        ((BasePageFragment) newFragment3).pageHost = marketInfoFragment;
                    }
                    // The container id is read from the worker frame at run time rather than taken
                    // from a constant.
                    transaction5.replace(((FrameLayout) marketInfoFragment.views.worker).getId(), marketInfoFragment.fragmentManager);
                }
                // Commits even when the new fragment is null, which removes all children and
                // leaves the container empty.
                transaction5.commit();
                return;
            case 20:
                WelcomeFragment welcomeFragment = (WelcomeFragment) receiver;
                String label = (String) argument;
                // Sets the plain text label on a button from the fragment's view references; a
                // null button is skipped.
                Button nextButton = (Button) welcomeFragment.viewRefs.g;
                if (nextButton != null) {
                    nextButton.setText(label);
                    return;
                }
                return;
            case 21:
                WelcomeFragment welcomeFragment2 = (WelcomeFragment) receiver;
                Spannable skipText = (Spannable) argument;
                // Same as kind 20 but for a different button, taking spannable text.
                Button skipButton = (Button) welcomeFragment2.viewRefs.f;
                if (skipButton != null) {
                    skipButton.setText(skipText);
                    return;
                }
                return;
            case 22:
                WatchlistEditFragment infoFragment = (WatchlistEditFragment) receiver;
                String selectAllText = (String) argument;
                // Sets the select-all label text; a null label is skipped.
                TextView textView2 = infoFragment.viewHolder.selectAllLabel;
                if (textView2 != null) {
                    textView2.setText(selectAllText);
                    return;
                }
                return;
            case 23:
                UCQuoteBasicView uCQuoteBasicView = (UCQuoteBasicView) receiver;
                Quote2 basicQuote = (Quote2) argument;
                AccountFormFragment quoteIconViews = uCQuoteBasicView.holder;
                // The up or down icon follows the quote's net change through ColorUtil; a missing
                // icon view is skipped.
                if (quoteIconViews.upDownIcon != null) {
                    ColorUtil.setPriceChangeIcon(basicQuote.netChg, quoteIconViews.upDownIcon);
                    return;
                }
                return;
            case 24:
                UCQuoteIndexBasicView uCQuoteIndexBasicView = (UCQuoteIndexBasicView) receiver;
                Quote2 indexQuote = (Quote2) argument;
                QuoteIndexViews quoteIconViews2 = uCQuoteIndexBasicView.views;
                // Same as kind 23 for the index view, using its own up and down image.
                if (quoteIconViews2.upDownImage != null) {
                    ColorUtil.setPriceChangeIcon(indexQuote.netChg, quoteIconViews2.upDownImage);
                    return;
                }
                return;
            case 25:
                UCStatusView uCStatusView = (UCStatusView) receiver;
                SessionState sessionState = (SessionState) argument;
                CustImageButton custImageButton = (CustImageButton) uCStatusView.views.refreshButton;
                // getClass() throws NullPointerException for a null session state; otherwise the
                // state's value plays no part, and the refresh button is made clickable.
                sessionState.getClass();
                custImageButton.setClickable(true);
                return;
            case 26:
                UCChartMiniView uCChartMiniView = (UCChartMiniView) receiver;
                ArrayList selections = (ArrayList) argument;
                // The selection list is passed to the chart's text select view only when that view
                // exists.
                UCTextSelectView uCTextSelectView = (UCTextSelectView) uCChartMiniView.views.selectView;
                if (uCTextSelectView != null) {
                    uCTextSelectView.setSelections(selections);
                    return;
                }
                return;
            case 27:
                UCChartMiniView uCChartMiniView2 = (UCChartMiniView) receiver;
                Quote2 chartQuote = (Quote2) argument;
                // Re-applies the chart's current period with true as the flag before the quote is
                // handed to the field update.
                uCChartMiniView2.setPeriod(uCChartMiniView2.currentPeriod, true);
                // The quote is delivered as an update for the Nominal setting key.
                uCChartMiniView2.handleFieldUpdate(AppSettingKey.Nominal, chartQuote);
                return;
            case 28:
                BrowserFragment browserFragment = (BrowserFragment) receiver;
                String pageUrl = (String) argument;
                BrowserViews browserViews = browserFragment.views;
                WebView browserWebView = browserViews.webView;
                // The browser WebView is made visible before the URL loads, unlike kind 14, which
                // hides it first.
                if (browserWebView != null) {
                    browserWebView.setVisibility(View.VISIBLE);
                    browserViews.webView.loadUrl(pageUrl);
                    return;
                }
                return;
            // Handles kind values without a case of their own; the receiver must be a
            // NewsWebFragment and the argument a non-null Boolean.
            default:
                NewsWebFragment newsWebFragment = (NewsWebFragment) receiver;
                Boolean showContent = (Boolean) argument;
                ItemViews itemViews = newsWebFragment.views;
                View placeholder = itemViews.subtitle;
                if (placeholder != null) {
                    // The same opposite toggle as kind 13: true shows the content view and hides
                    // the subtitle, false does the reverse, and INVISIBLE keeps each view's space.
                    placeholder.setVisibility(showContent.booleanValue() ? View.INVISIBLE : View.VISIBLE);
                }
                View contentView = itemViews.webView;
                if (contentView != null) {
                    contentView.setVisibility(showContent.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
        }
    }
}
