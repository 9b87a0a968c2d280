package app.switchmap;

import app.base.BasePageFragment;
import app.base.PageListener;

import app.config.SessionState;

import app.data.Entity;
import app.data.Message;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;

import app.galratix.GalraTixFragment;

import app.model.ResponseData;

import app.request.JsonRequest;

import app.model3.Quote2;

import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.ViewItem;

import app.order.Order2;

import app.quote3.NetworkMgr;

import app.res.AppBaseDelegate;

import app.trade.message.TradeMessage;

import app.trading.TradingClient;

import app.util.MarketUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The page factory: builds the fragment that shows a PageType. Where a job exists in two UI
 * generations, mxLayout picks the MX page (the MX root and the MX pages ask with true) or the
 * older TC page (false); the ScreenMode picks between pages of one job, such as the equity,
 * derivatives and fund tickets. A page type with no page class gives null, which callers treat as
 * nothing to show.
 *
 * It is also the message hub: the feed handlers (QuoteHandler, WebDataHandler, MessageWorker,
 * G2ffPushProcessor) post every result as an Entity, and post hands it to the live pages on the
 * UI thread.
 *
 * Every page it builds sends its requests here (BasePageFragment.listener), and they go out
 * through the NetworkMgr off the UI thread. Each request carries the page's type and mode, which
 * the feed handlers copy into the result, so post brings the reply back to that page.
 */
public final class MessageCenter implements PageListener {

   /**
    * Set by the application at start-up: enabledFlag always, compactFlag from the trade mode and
    * tradeFlag from the demo ("info") app type.
    */
   public static boolean enabledFlag;
   public static boolean compactFlag;
   public static boolean tradeFlag;

   /**
    * The application, made before this hub; its mainController is the NetworkMgr that the
    * request tasks (SubscribeTask, UiUpdateTask kind 0) send through.
    */
   public final AppBaseDelegate session = (AppBaseDelegate)AppBaseDelegate.appContext;
   public final SessionState sessionState = SessionState.getInstance();

   // Results arrive on the network and process threads; pages are reached on the UI thread.
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Every page built here carries pageType and mode in mainType and subType, which some pages
    * read to choose their variant (for example statements read CashStatement or StockStatement).
    */
   public final Fragment createPage(PageType pageType, ScreenMode mode, boolean mxLayout) {
      // Stays null for a page type with no case below. Such a type gets no type, mode or listener
      // either.
      Fragment page = null;
      switch(pageType) {
      case Quote:
         page = mxLayout ? new app.quote.QuoteFragment() : new app.quote4.QuoteFragment();
         break;
      case QuoteIndex:
      case QuoteIC:
         // Both types share one page class. When it is a BasePageFragment, only the mainType set
         // below tells them apart.
         page = new app.quote.QuoteFragment2();
         break;
      case GalraTix:
         page = new GalraTixFragment();
         // The chargeable-quote page sends the user's choice back through this hub.
         ((GalraTixFragment)page).quoteInfo = this;
         break;
      case Chart:
         // The phone layout is the plain chart; every other mode gets the full chart.
         page = mode == ScreenMode.Phone ? new app.chart.ChartFragment() : new app.chart3.ChartFragment();
         break;
      case TopRank:
         page = new app.quote.table.TopRankFragment();
         break;
      case TLog:
         page = new app.tlog.TLogFragment();
         break;
      case Watchlist:
         page = mxLayout ? new app.detail.WatchlistFragment() : new app.list.WatchlistFragment();
         break;
      case News:
         page = mxLayout ? new app.news.ui.NewsHeadlineFragment() : new app.news.NewsFragment();
         break;
      case NewsStory:
         page = mxLayout ? new app.news.ui.NewsContentFragment() : new app.news.NewsStoryFragment();
         break;
      case IndexList:
         page = mxLayout ? new app.index2.IndexFragment() : new app.index.IndexFragment();
         break;
      case VelnoTor:
         page = new app.velnotor.VelnoTorFragment();
         break;
      case Infobar:
         page = new app.ui.select.InfobarFragment();
         break;
      case Fundamental:
         page = mxLayout ? new app.quote.FundamentalFragment() : new app.fundamental.FundamentalFragment();
         break;
      case SolroTix:
         page = new app.solrotix.SolroTixFragment();
         break;
      case StockSearch:
         page = mxLayout ? new app.search.SymbolSearchFragment() : new app.stocksearch.StockSearchFragment();
         break;
      case Futures:
         page = mxLayout ? new app.futures.hkex.FuturesHkexFragment() : new app.quote.list.FuturesFragment();
         break;
      case PriraLor:
         page = new app.priralor.PriraLorDetailFragment();
         break;
      case PriraLorDetail:
         page = new app.priralor.QuoteDetailFragment();
         break;
      case PelvaVio:
         page = new app.pelvavio.PelvaVioFragment();
         break;
      case Ticket:
         // Fund is checked first. Derivatives and StockOpts share the derivatives ticket, and any
         // other mode, None included, gets the equity ticket chosen by mxLayout.
         if(mode == ScreenMode.Fund) {
            page = new app.fund.ui.FundTicketFragment();
         } else if(mode == ScreenMode.Derivatives || mode == ScreenMode.StockOpts) {
            page = new ticket.derivatives.DerivativesTicketFragment();
         } else {
            page = mxLayout ? new app.order.ui2.EquityTicketFragment() : new app.ticket.OrderTicketFragment();
         }
         break;
      case MelbeLio:
         page = mxLayout ? new app.melbelio.MelbeLioFragment() : new app.pelromex.MelbeLioFragment();
         break;
      case Orderbook:
         page = new app.order.ui.OrderBookFragment();
         break;
      case OrderMini:
         page = new app.order.ui.OrderMiniFragment();
         break;
      case OrderDetails:
         if(mode == ScreenMode.Fund) {
            page = new app.fund.ui.OrderDetailFragment();
         } else {
            page = mxLayout ? new app.orders.ui.OrderDetailFragment() : new app.instruction.view.OrderDetailsFragment();
         }
         break;
      case CancelOrder:
         if(mode == ScreenMode.Fund) {
            // In Fund mode the cancel page is a FloatingPanel, whatever mxLayout is.
            page = new app.fund.ui.FloatingPanel();
         } else {
            page = mxLayout ? new app.melbelio.CancelOrderFragment() : new app.order.ui.CancelOrderView();
         }
         break;
      case MultiCancelOrder:
         page = new app.order.ui.MultiCancelOrderFragment();
         break;
      case PresetOrder:
         page = new preset.PresetOrderFragment();
         break;
      case StockHolding:
         page = new app.stockholding.StockHoldingViewController();
         break;
      case ClientInfo:
         page = new app.clientinfo.ClientInfoFragment();
         break;
      case MilaVan:
         page = new app.milavan.MilaVanFragment();
         break;
      case StockStatement:
      case CashStatement:
         // Both statement types share one page, which reads mainType to pick its variant.
         page = new app.trade.view.TransHistoryController();
         break;
      case CaldaLio:
         page = new app.caldalio.CaldaLioFragment();
         break;
      case CaldaLioDetail:
         page = new app.caldalio.CaldaLioDetailFragment();
         break;
      case ChangePassword:
         page = mxLayout ? new app.account.ui.ChangePasswordFragment() : new app.changepwd.ChangePasswordFragment();
         break;
      case ForgotPassword:
         page = mxLayout ? new app.account.ui.ForgotPasswordFragment() : new app.changepwd.ForgotPasswordFragment();
         break;
      case CashTransfer:
         page = new app.cashtransfer.CashTransferFragment();
         break;
      case PendingTransaction:
         page = new app.velvobex.VelvoBexFragment();
         break;
      case HistOrderbook:
         page = mxLayout ? new app.tradehistory.TradeHistoryFragment() : new app.historyorder.HistOrderbookFragment();
         break;
      case EvnoTra:
         page = new evnotra.EvnoTraFragment();
         break;
      case EvnoTraDetails:
         page = new evnotra.EvnoTraDetailsFragment();
         break;
      case RightSubTicket:
         page = new app.order.ticket.RightSubTicketFragment2();
         break;
      case StockTransfer:
         page = new app.stocktransfer.StockTransferFragment();
         break;
      case TestLogin:
         page = new app.ui.login.LoginFragment();
         break;
      case TestInfoReq:
         page = new app.testinfo.TestInfoReqFragment();
         break;
      case TestTradeReq:
         page = new app.tradereq.TradeRequestFragment();
         break;
      case EquityInfo:
         // Any mode other than US and AH, None included, gets the HK page.
         if(mode == ScreenMode.US) {
            page = new app.equity.us.EquityUsFragment();
         } else if(mode == ScreenMode.AH) {
            page = new app.equity.EquityAhFragment();
         } else {
            page = new app.equity.hk.EquityHkFragment();
         }
         break;
      case EService:
      case OpenAccount:
         page = new eservice.EServiceFragment();
         break;
      case UserProfile:
         page = new app.settings.ProfileFragment();
         break;
      case Portfolio:
         // Derivatives and StockOpts get the derivatives page whatever mxLayout is. Only the other
         // modes look at mxLayout.
         if(mode == ScreenMode.Derivatives || mode == ScreenMode.StockOpts) {
            page = new app.portfolio.derivatives.PortfolioDerivativesFragment();
         } else {
            page = mxLayout ? new app.forms.PortfolioFragment() : new app.portfolio.ui.PortfolioEquityFragment();
         }
         break;
      case PortfolioEquity:
         page = new app.portfolio.ui.PortfolioEquityFragment();
         break;
      case PortfolioDerivatives:
      case PortfolioStockOptions:
         page = new app.portfolio.derivatives.PortfolioDerivativesFragment();
         break;
      case CryptoInfo:
         page = new app.cryptobox.CryptoBoxFragment();
         break;
      case FuturesInfo:
         page = new app.cryptobox.FuturesInfoFragment();
         break;
      case Options:
      case StockOptions:
         page = new app.options.OptionsFragment();
         break;
      case OptionsInfo:
         page = new app.cryptobox.OptionsInfoFragment();
         break;
      case WebBrowser:
         page = new app.browser.BrowserFragment();
         break;
      case TextArea:
         page = new app.browser.TextAreaFragment();
         break;
      case CompL:
         // The main page: market selector and portfolio summary over the embedded watchlist.
         page = new app.watchlist.edit.WatchlistFragment();
         break;
      case Fund:
         page = new app.fund.ui.FundFragment();
         break;
      case AI:
         page = new app.news.web.NewsWebFragment();
         break;
      case Eipo:
         page = new app.lanlatix.EipoTicketPage();
         break;
      default:
         break;
      }

      // A page that is not a BasePageFragment comes back without type, mode or listener. It sends
      // nothing through this hub, and post never reaches it.
      if(page instanceof BasePageFragment) {
         BasePageFragment pageFragment = (BasePageFragment)page;
         pageFragment.mainType = pageType;
         pageFragment.subType = mode;
         pageFragment.listener = this;
      }
      return page;
   }

   /**
    * Hands back a page made by createPage: it is taken off the screen if it is still shown, so
    * it gets no more results, and its links to the page that held it are cut.
    */
   public final void release(Fragment page) {
      // A null page is accepted and does nothing.
      if(page == null) {
         return;
      }

      if(page instanceof BasePageFragment) {
         BasePageFragment pageFragment = (BasePageFragment)page;
         // The links are cut before the removal, so callbacks run by the removal find no host and
         // no listener.
         pageFragment.pageHost = null;
         pageFragment.listener = null;
      }

      if(page.isAdded()) {
         // commitAllowingStateLoss lets a release after the activity saved its state go through
         // instead of throwing. The removal is then missing from the saved state.
         page.getParentFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
      }
   }

   /** Subscribes the codes of item (sendMultiMessage, sendMessageWithType) on the info stream. */
   @Override
   public final void onPageRequest(BasePageFragment page, ModelBase item) {
      // Kind 1 subscribes. onRequest uses kind 3 and onSubmit kind 0 with the same task.
      MarketUtils.runInBackground(new SubscribeTask(this, item, 1));
   }

   /** Unsubscribes the codes of item (sendListMessage, sendMessageAsyncWithType). */
   @Override
   public final void onRequest(ModelBase item) {
      MarketUtils.runInBackground(new SubscribeTask(this, item, 3));
   }

   /** Sends the web request of item (sendTextMessage: its url, and postData for a POST). */
   @Override
   public final void onSubmit(ModelBase item) {
      MarketUtils.runInBackground(new SubscribeTask(this, item, 0));
   }

   /**
    * Sends a trade command (dispatchCommand): the ResponseData (or JsonRequest) of a G2WS request over the G2WS
    * socket, a TradeMessage over the G2 trade channel. The item is registered under the request
    * id, which QuoteHandler finds again by the reply's REQ_ID or sender id; a TradeMessage reply
    * of Unknown type takes the item's category.
    */
   @Override
   public final void onDataRequest(final BaseItem item, final Object command) {
      // The work runs later on a background thread and reads item and command then. The caller
      // must not change them after this call.
      MarketUtils.runInBackground(new Runnable() {
         @Override
         public void run() {
            NetworkMgr network = session.mainController;
            if(command instanceof ResponseData) {
               network.sendJsonRequest((ResponseData)command, item);
            } else if(command instanceof JsonRequest) {
               // Wrapped in a ResponseData of the same name. The body goes across as set, or null
               // if the caller never set it.
               ResponseData request = new ResponseData(((JsonRequest)command).name);
               request.json = ((JsonRequest)command).body;
               network.sendJsonRequest(request, item);
            } else if(command instanceof TradeMessage && network.g2Client != null) {
               TradeMessage message = (TradeMessage)command;
               // The category is set before the id is issued, so the registered item already
               // carries it when an Unknown-type reply finds it.
               item.category = message.type;
               int requestId = network.nextRequestId(item);
               // On a failed send the registration is released, so no entry waits for a reply that
               // will never come.
               if(!network.g2Client.sendMessage(requestId, message)) {
                  network.stateHolder.releaseSubscription(requestId);
               }
            }
         }
      });
   }

   /**
    * Sends a derivatives message (dispatchSubEvent, an app.protocol.Message): stock-options pages
    * over the G2SOF client, all others over the G2FF client. The client gives the message its
    * request id, under which the item is registered; G2ffPushProcessor finds it by the reply's
    * code, and a reply with no type takes the item's mode.
    */
   @Override
   public final void onObjectRequest(BasePageFragment page, final ModelBase item, final Object data) {
      MarketUtils.runInBackground(new Runnable() {
         @Override
         public void run() {
            NetworkMgr network = session.mainController;
            // Only the item's type chooses the client: StockOpts goes to G2SOF, and every other
            // type, None included, to G2FF.
            TradingClient client = item.type == ScreenMode.StockOpts ? network.g2SofSession : network.g2FfSession;
            if(client != null && data instanceof app.protocol.Message) {
               app.protocol.Message message = (app.protocol.Message)data;
               ((BaseItem)item).mode = message.type;
               // The item is registered only after a successful send, under the code the client
               // gave the message.
               if(client.sendMessage(message, item.priority)) {
                  network.stateHolder.subscriptions.put(message.code, item);
               }
            }
         }
      });
   }

   /**
    * Opens the page a button of a page asks for (sendGroupEvent: a row's trade or amend button).
    * It goes to the host of the page that holds the button, as that page's own dispatchEvent
    * does: a ticket gets the item's code and the amend page the key of the order in its tag, on
    * the derivatives screens when the page shows derivatives or stock options. Any other page type
    * is built here with the tag as its data and shown as a popup.
    */
   @Override
   public final void onViewRequest(ViewItem item) {
      // item.view must sit inside a BasePageFragment. findFragment throws when no fragment holds
      // the view, and the result is cast to BasePageFragment.
      BasePageFragment page = FragmentManager.findFragment(item.view);
      // A subType of None, or any mode other than these two, counts as equity.
      boolean derivatives = page.subType == ScreenMode.Derivatives || page.subType == ScreenMode.StockOpts;
      ModelBase model = new ModelBase();
      Screen screen = Screen.Popup;
      if(item.source == PageType.Ticket) {
         screen = derivatives ? Screen.DerivativesTicket : Screen.EquityTicket;
         model.tag = item.getFirstItem();
      } else if(item.source == PageType.MelbeLio) {
         screen = derivatives ? Screen.DerivativesMelbeLio : Screen.EquityMelbeLio;
         model.tag = ((Order2)item.tag).orderKey;
      } else {
         // Always built with the MX layout. It takes the source page's host so that it opens on
         // the same host.
         Fragment shown = createPage(item.source, item.type, true);
         if(shown instanceof BasePageFragment) {
            ((BasePageFragment)shown).pageHost = page.pageHost;
            ((BasePageFragment)shown).onExtraData(item.tag);
         }
         // The popup gets the built page as its tag, or null when the type has no page class.
         model.tag = shown;
      }
      // Sent through the source page, exactly as that page's own buttons would send it.
      page.dispatchEvent(screen, model);
   }

   /**
    * Posts a result to the pages. It is delivered later on the UI thread, in posting order, to the
    * pages shown at that time; with no activity or no page the result is dropped.
    */
   public final void post(final Entity entity) {
      // A null entity is ignored before anything is queued for the UI thread.
      if(entity == null) {
         return;
      }

      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            deliver(entity);
         }
      });
   }

   /**
    * Runs on the UI thread. An entity carries the PageType and ScreenMode of the page that made the
    * request (syncState and kind): it goes to the pages of that type, and of that mode when it has
    * one. An entity with no page type (pushes, account updates) goes to every page. Trade and
    * engine messages (app.data.Message) arrive in onLocalData; every other entity (quote, stream
    * and web results) in onPageDataWithOptions, with the stored quote of the symbol in its
    * description, or null.
    */
   private void deliver(Entity entity) {
      Activity activity = AppBaseDelegate.currentActivity;
      // Checked when the result is delivered, not when it is posted. A result posted before the
      // activity began finishing is still dropped.
      if(!(activity instanceof FragmentActivity) || activity.isFinishing()) {
         return;
      }

      // The pages are gathered first, as a page may add or remove pages while it handles the result.
      ArrayList pages = new ArrayList();
      collectPages(((FragmentActivity)activity).getSupportFragmentManager(), pages);
      if(pages.isEmpty()) {
         return;
      }

      boolean tradeMessage = entity instanceof Message;
      // Looked up once and shared by every page. It stays null for trade messages and when there
      // is no data center.
      Quote2 quote = null;
      if(!tradeMessage && session != null && session.dataCenter != null) {
         quote = session.dataCenter.getSegment(entity.description, false);
      }

      for(int index = 0; index < pages.size(); ++index) {
         // The cast holds because collectPages adds only BasePageFragment instances.
         BasePageFragment page = (BasePageFragment)pages.get(index);
         // A syncState of None reaches every page. Otherwise, for example, (Quote, None) reaches
         // every Quote page whatever its mode, while (Quote, Fund) reaches only Quote pages in
         // Fund.
         if(entity.syncState != PageType.None) {
            if(page.mainType != entity.syncState) {
               continue;
            }

            if(entity.kind != ScreenMode.None && page.subType != entity.kind) {
               continue;
            }
         }

         if(tradeMessage) {
            page.onLocalData(entity);
         } else {
            page.onPageDataWithOptions(entity, quote);
         }
      }
   }

   /**
    * Adds the pages of manager, and the pages inside them, parents before their children.
    */
   private static void collectPages(FragmentManager manager, ArrayList pages) {
      // getFragments lists only this manager's own fragments, so nested pages are reached by
      // recursion.
      for(Fragment fragment : manager.getFragments()) {
         if(fragment instanceof BasePageFragment) {
            pages.add(fragment);
         }

         // getChildFragmentManager throws for a fragment that is not attached, so only added
         // fragments are descended into.
         if(fragment.isAdded()) {
            collectPages(fragment.getChildFragmentManager(), pages);
         }
      }
   }
}
