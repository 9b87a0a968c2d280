/*
 * Runnable that hands a request model to the network manager, either sending or dispatching it,
 * or, for kind 3, unsubscribing the request's symbols from the live quote streams. The unsubscribe
 * path splits the symbols into a mainland group (SZSE, SSE or CCOG- prefixed) and the rest,
 * because each group can go to a different stream with its own request type.
 */
package app.switchmap;

import app.enums.Exchange;
import app.model4.ModelBase;
import app.quote2.StreamSession;
import app.quote3.MarketConfig;
import app.quote3.NetworkMgr;
import app.util.MarketUtils;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class SubscribeTask implements Runnable {
   /**
    * 0 and 2 call sendWebRequest, 1 and any value outside 0 to 3 call dispatchRequest, and 3
    * unsubscribes.
    */
   public final int kind;
   public final MessageCenter owner;
   public final ModelBase request;

   public SubscribeTask(MessageCenter owner, ModelBase request, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      ModelBase request = this.request;
      MessageCenter owner = this.owner;
      switch(kind) {
      case 0:
         owner.session.mainController.sendWebRequest(request);
         break;
      case 1:
         owner.session.mainController.dispatchRequest(request);
         break;
      case 2:
         owner.session.mainController.sendWebRequest(request);
         break;
      case 3:
         NetworkMgr network = owner.session.mainController;
         // A null request, or subscriptions disabled in MarketConfig, leaves every stream
         // untouched.
         if(request != null) {
            if(MarketConfig.isSubscriptionDisabled()) {
               return;
            }

            String firstItem = request.getFirstItem();
            ArrayList mainlandSymbols = new ArrayList();
            ArrayList otherSymbols = new ArrayList();
            Iterator iterator = request.items.iterator();

            // SZSE, SSE and CCOG symbols are unsubscribed apart from the rest.
            while(iterator.hasNext()) {
               String symbol = (String)iterator.next();
               if(!StringUtils.isEmpty(symbol)) {
                  Exchange exchange = MarketUtils.getExchange(symbol);
                  // The CCOG- prefix alone puts a symbol in the mainland group, whatever exchange
                  // getExchange reports; empty symbols join neither group.
                  if(exchange == Exchange.SZSE || exchange == Exchange.SSE || symbol.startsWith("CCOG-")) {
                     mainlandSymbols.add(symbol);
                  } else {
                     otherSymbols.add(symbol);
                  }
               }
            }

            // Supported source and priority pairs unregister only the first item, against a
            // one-element profile list holding DEFAULT_PROFILE_ID, rather than unregistering
            // templates per group.
            if(NetworkMgr.isSupportedRequest(request.source, request.priority)) {
               if(!StringUtils.isEmpty(firstItem)) {
                  // infoStream is used when present; freeInfoStream is used only in streamMode 2,
                  // and otherwise nothing is unregistered.
                  if(network.infoStream != null) {
                     network.infoStream.unregisterSymbol(firstItem, new ArrayList(Arrays.asList(new Integer[]{NetworkMgr.DEFAULT_PROFILE_ID})));
                  } else if(network.settings.streamMode == 2 && network.freeInfoStream != null) {
                     network.freeInfoStream.unregisterSymbol(firstItem, new ArrayList(Arrays.asList(new Integer[]{NetworkMgr.DEFAULT_PROFILE_ID})));
                  }
               }
            } else {
               if(otherSymbols.size() > 0) {
                  // The request type is resolved from the group's first symbol and applied to the
                  // whole group in one unregisterTemplate call.
                  int requestType = network.resolveRequestType((String)otherSymbols.get(0), request.source, request.priority, false);
                  if(network.infoStream != null) {
                     network.infoStream.unregisterTemplate(requestType, otherSymbols);
                  } else if(network.settings.streamMode == 2 && network.freeInfoStream != null) {
                     network.freeInfoStream.unregisterTemplate(requestType, otherSymbols);
                  }
               }

               if(mainlandSymbols.size() > 0) {
                  int requestType = network.resolveRequestType((String)mainlandSymbols.get(0), request.source, request.priority, false);
                  StreamSession stream;
                  // When MarketConfig chooses the CCOG stream, ccogInfoStream is taken even if it
                  // is null, and the null check below then skips the mainland group instead of
                  // trying infoStream.
                  if(MarketConfig.useCcogStream()) {
                     stream = network.ccogInfoStream;
                  } else if(network.infoStream != null) {
                     stream = network.infoStream;
                  } else if(network.settings.streamMode == 2) {
                     stream = network.freeInfoStream;
                  } else {
                     stream = null;
                  }

                  if(stream != null) {
                     stream.unregisterTemplate(requestType, mainlandSymbols);
                  }
               }
            }
         }
         break;
      default:
         owner.session.mainController.dispatchRequest(request);
      }

   }
}
