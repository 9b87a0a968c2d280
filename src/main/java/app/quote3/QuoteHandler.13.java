package app.quote3;

import app.res.AppBaseDelegate;
import app.enums.Exchange;
import app.enums.OrderField;
import app.enums.ProductType;
import app.model.ResponseData;
import app.model2.Venue;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.order.Order2;
import app.order.Trade3;
import app.layout.DateUtils;
import app.config.TradeDataStore;
import app.trade.message.FieldMap;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.data.Resource;
import app.data.Task;
import locale.Language;
import util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteHandler extends QuoteManager {
  /** The index parameter. */
  public final int index;

  /** The app's context. */
  public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;

  /** The asset type. */
  public final Object assetType = ProductType.Equity;

  /** The background thread, or null while stopped. */
  public Object pollingThread = null;

  /** Processes the order type and market configuration. */
  public final void processContractDetails(final ResponseData response) {
    // Disabled or hidden responses leave all caches untouched.
    if (response == null || !response.enabled || !response.visible) return;

    // Obtain the array of all matching types.
    JSONObject result = DateUtils.getJsonObject(response.getJson(), "RESULT");
    JSONArray allMatchingType = DateUtils.getJsonArray(result, "ALL_MATCHING_TYPE");

    if (allMatchingType != null && allMatchingType.length() > 0) {
      // The localized names are cleared only when a non-empty list arrives, so an empty or missing
      // list keeps the previous names.
      orderCache.clearTexts();

      for (int i = 0; i < allMatchingType.length(); i++) {
        JSONObject item;

        try {
          item = allMatchingType.getJSONObject(i);
        } catch (JSONException e) {
          item = null;
          e.printStackTrace();
        }

        if (item != null) {
          // Obtain names of the order type.
          final String code = DateUtils.getString(item, "CODE");
          final String type = DateUtils.getString(item, "TYPE");
          final String en = DateUtils.getString(item, "ENAME");
          final String zt = DateUtils.getString(item, "TNAME");
          final String zs = DateUtils.getString(item, "SNAME");

          // Each name is stored under both the TYPE and the CODE key, so lookups by either key
          // resolve to the same text.
          if (!StringUtils.isBlank(code)) {
            orderCache.setText(Language.English, type, en);
            orderCache.setText(Language.TraditionalChinese, type, zt);
            orderCache.setText(Language.SimplifiedChinese, type, zs);
            orderCache.setText(Language.English, code, en);
            orderCache.setText(Language.TraditionalChinese, code, zt);
            orderCache.setText(Language.SimplifiedChinese, code, zs);

            // The CODE-to-TYPE map is shared and is written under its own lock. The pair is stored
            // only when both are non-blank.
            if (!StringUtils.isBlank(code) && !StringUtils.isBlank(type)) {
              synchronized (orderCache.matchingTypes) {
                orderCache.matchingTypes.put(code, type);
              }
            }
          }
        }
      }
    }

    // Obtain the array of markets.
    JSONArray markets = DateUtils.getJsonArray(result, "MARKET");

    if (markets != null && markets.length() > 0) {
      for (int i = 0; i < markets.length(); i++) {
        JSONObject item;

        try {
          item = markets.getJSONObject(i);
        } catch (JSONException e) {
          item = null;
          e.printStackTrace();
        }

        final String value = DateUtils.getString(item, "VALUE");
        JSONArray matchingType = DateUtils.getJsonArray(item, "MATCHING_TYPE");
        JSONArray goodTillDate = DateUtils.getJsonArray(item, "GOOD_TILL_DATE");
        final Exchange market = toMarketCode(value);
        ArrayList<String> orderTypes = new ArrayList<String>();
        ArrayList<String> allowedGtdOts = new ArrayList<String>();
        ArrayList<Date> gtdDates = new ArrayList<Date>();

        for (int j = 0; j < matchingType.length(); j++) {
          JSONObject object = null;

          try {
            object = matchingType.getJSONObject(j);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          final String code = DateUtils.getString(object, "CODE");
          final boolean isGtd = DateUtils.getBoolean(object, "SUPPORT_GTD", false);

          if (!StringUtils.isBlank(code)) {
            orderTypes.add(code);

            if (isGtd) {
              allowedGtdOts.add(code);
            }
          }
        }

        for (int j = 0; j < goodTillDate.length(); j++) {
          JSONObject object = null;

          try {
            object = goodTillDate.getJSONObject(j);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          // GTD dates go through the cache's day offset, and null dates are dropped.
          final Date date = DateUtils.getDate(object, "DATE", orderCache.dateOffsetDays, "yyyy-MM-dd");

          if (!DateUtils.isNullDate(date)) {
            gtdDates.add(date);
          }
        }

        // The single CN entry configures both SSE and SZSE with the same list instances.
        if (value.equals("CN")) {// SSE and SZSE
          Venue exchange = orderCache.findExchangeInfo(Exchange.SSE, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
          exchange = orderCache.findExchangeInfo(Exchange.SZSE, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
        } else if (market != Exchange.None) {
          Venue exchange = orderCache.findExchangeInfo(market, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
        }
      }
    }
  }

  /** Parses an order response. */
  public final Resource parseOrderResponse(final ResponseData response, final BaseItem baseItem) {
    if (response == null) return null;

    Resource rep = null;

    if (response.enabled && response.visible) {
      final JSONObject json = response.getJson();
      final JSONObject result = DateUtils.getJsonObject(json, "RESULT");
      final JSONArray orderBook = DateUtils.getJsonArray(result, "ORDER_BOOK");
      final String clientId = DateUtils.getString(json, "CLIENT_ID");

      final ArrayList<Order2> collector = new ArrayList<Order2>();
      TradeDataStore cache = detailCache;

      if (orderBook != null && orderBook.length() > 0) {
        for (int i = 0; i < orderBook.length(); i++) {
          JSONObject object;

          try {
            object = orderBook.getJSONObject(i);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          final String orderNo = DateUtils.getString(object, "ORDER_NO");

          if (!StringUtils.isBlank(orderNo)) {
            // An order already in the cache is updated in place. A new one is built here and added
            // to the collector only when it was not found, so updateOrders receives new orders
            // only.
            final boolean flag = cache.containsOrder(orderNo, false, false);
            Order2 tracker = flag ? cache.findOrder(orderNo, false, false, false) : new Order2(orderNo);

            if (object != null && tracker != null) {
              String matchingType = DateUtils.getString(object, "MATCHING_TYPE");
              String orderType = DateUtils.getString(object, "OrderType");
              String market = DateUtils.getString(object, "MARKET");
              String exchange = DateUtils.getString(object, "EXCHG_CD");
              String status = DateUtils.getString(object, "ORDER_STATUS");
              String dir = DateUtils.getString(object, "BID_ASK_TYPE");
              String orderNo_st = DateUtils.getString(object, "ORDER_NO");

              // A MATCHING_TYPE, when present, overrides the OrderType field, so the code checks
              // below see the converted value.
              if (matchingType != null) {
                orderType = convertOrderType(matchingType);
              }

              // Only the six codes tested here get their trigger and limit prices remapped from
              // the HIGHER_PRICE, LOWER_PRICE and PRICE fields; every other order type keeps PRICE
              // as the raw price, with NaN for trigger and limit.
              final boolean isTrailingLimitMOO = orderType.equals("212");
              final boolean isTrailingLimit = orderType.equals("203");
              final boolean isTrailingMarket = orderType.equals("206");
              final boolean isStopLoss = orderType.equals("204");
              final boolean isTakeProfit = orderType.equals("202");
              final boolean isOCO = orderType.equals("211");
              final String enName = DateUtils.getString(object, "ENAME");
              final String zhName = DateUtils.getString(object, "TNAME");
              final String csName = DateUtils.getString(object, "SNAME");
              double highPx = DateUtils.getDouble(object, "HIGHER_PRICE", Double.NaN);
              double lowPx = DateUtils.getDouble(object, "LOWER_PRICE", Double.NaN);
              boolean isBuy = (dir != null && dir.equals("B"));
              double px = DateUtils.getDouble(object, "PRICE", Double.NaN);
              double rawPx = px;
              double stopPx = Double.NaN;
              double limitPx = Double.NaN;

              if (isTrailingMarket) {
                stopPx = px;
                limitPx = highPx;
              } else if (isTrailingLimit) {
                stopPx = px;
                limitPx = lowPx;
              } else if (isTakeProfit || isStopLoss) {
                if (isStopLoss) {
                  stopPx = px;
                }

                // Take-profit and stop-loss pick the limit by side. Buys use HIGHER_PRICE and
                // sells use LOWER_PRICE. Only stop-loss also sets a trigger.
                if (isBuy) {// buy
                  limitPx = highPx;
                } else {// sell
                  limitPx = lowPx;
                }
              } else if (isOCO) {
                stopPx = lowPx;
                limitPx = px;
                rawPx = highPx;
              }

              tracker.setInstrType(toProductTypeNoLocale(market));
              tracker.setStockName(Language.English, enName);

              if (zhName != null) {
                tracker.setStockName(Language.TraditionalChinese, zhName);
              }

              if (csName != null) {
                tracker.setStockName(Language.SimplifiedChinese, csName);
              }

              tracker.setLongName(Language.English, enName);

              if (zhName != null) {
                tracker.setLongName(Language.TraditionalChinese, zhName);
              }

              if (csName != null) {
                tracker.setLongName(Language.SimplifiedChinese, csName);
              }

              tracker.setStockCode(DateUtils.getString(object, "INSTRUMENT_NO"));
              tracker.setOrderRouteDest(DateUtils.getString(object, "DESTINATION"));
              tracker.setBsType(toBuySell(dir));
              tracker.setInputTime(DateUtils.getDate(object, "ORDER_SUBMIT_DATETIME", orderCache.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
              tracker.setRawPrice(rawPx);
              tracker.setQty(DateUtils.getDecimal(object, "QUANTITY"));
              tracker.setExecQty(DateUtils.getDecimal(object, "EXECUTED_QUANTITY"));
              tracker.setOrderType(orderType);
              tracker.setStatus(parseOrderStatus(status));
              // The status and the raw status both start from the same parsed value here.
              tracker.setRawStatus(parseOrderStatus(status));
              tracker.setValidityTime(DateUtils.getDate(object, "GOOD_TILL_DATE", orderCache.dateOffsetDays, "yyyy-MM-dd"));
              final boolean isPreMkt = DateUtils.getBoolean(object, "PREMARKET_FLG", false);

              // Notifications fire only when a flag actually changes, so repeated responses with
              // the same values raise no events.
              if (tracker.isPreMkt != isPreMkt) {
                tracker.isPreMkt = isPreMkt;
                tracker.notifyChanged(OrderField.IsPreMkt);
              }

              final boolean isNonRth = DateUtils.getBoolean(object, "NON_RTH_FLG", false);

              if (tracker.isNonRth != isNonRth) {
                tracker.isNonRth = isNonRth;
                tracker.notifyChanged(OrderField.IsNonRth);
              }

              tracker.setAllowAmend(DateUtils.getBoolean(object, "ALLOW_AMEND_FLG", false));
              tracker.setRawTriggerPrice(stopPx);
              tracker.setRawLimitPrice(limitPx);
              tracker.setOrn(DateUtils.getString(object, "ORDER_ID"));
              tracker.setExchange(exchange);
              tracker.setRemark(DateUtils.getString(object, "REMARK"));
              Exchange marketCode = toMarketCode(exchange);

              // For this order type, a market resolved as Local is replaced by the market of the
              // route destination, but only when that destination maps to a known exchange.
              if (tracker.orderType.equals("012")) {
                if (marketCode == Exchange.Local) {
                  Exchange tempCode = toMarketCode(tracker.orderRouteDest);

                  if (tempCode != Exchange.None) {
                    marketCode = tempCode;
                  }
                }
              }

              tracker.setMarket(marketCode);
              final ArrayList<Trade3> trList = new ArrayList<Trade3>();
              final JSONArray execution = DateUtils.getJsonArray(object, "EXECUTION");

              if (execution != null && execution.length() > 0) {
                for (int j = 0; j < execution.length(); j++) {
                  // The outer object variable is reused for each execution. From this point on, it
                  // no longer refers to the order entry.
                  object = null;

                  try {
                    object = execution.getJSONObject(j);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }

                  final String matchingNo = DateUtils.getString(object, "MATCHING_NO");

                  if (!StringUtils.isBlank(matchingNo)) {
                    // Trades are keyed by the order number taken from the payload together with
                    // the matching number. Entries with a blank matching number are skipped.
                    final Trade3 trade = new Trade3(orderNo_st, matchingNo);
                    trade.instrType = tracker.instrType;

                    if (object != null) {
                      trade.setBrokerId(DateUtils.getString(object, "COUNTER_BROKER"));
                      trade.setRawPrice(DateUtils.getDecimal(object, "PRICE"));
                      trade.setExecQty(DateUtils.getDecimal(object, "EXECUTED_QUANTITY"));
                      trade.setExecTime(DateUtils.getDate(object, "EXECUTION_DATETIME", orderCache.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
                    }

                    trList.add(trade);
                  }
                }
              }

              // The whole execution list is replaced on each response, and the list is empty when
              // EXECUTION is missing.
              tracker.setExecutions(trList, false);
            }

            tracker.setClientId(clientId);

            // An order's last instruction time falls back to its submit time when none has been
            // set yet.
            if (DateUtils.isNullDate(tracker.lastInstrTime)) {
              tracker.setLastInstrTime(tracker.inputTime);
            }

            // Existing trackers were changed in place above, so they are left out of the collector
            // to avoid adding them twice.
            if (!flag) collector.add(tracker);
          }
        }
      }

      // This runs even when the order book is empty, in which case it receives an empty list.
      cache.updateOrders(collector, false, false, false);
    }

    // A Resource is built only when a baseItem is given. Otherwise the method returns null even
    // after the cache has been updated.
    if (baseItem != null) {
      rep = new Resource(baseItem.index, response.enabled);
      rep.syncState = baseItem.source;
      rep.kind = baseItem.type;
      rep.priority = baseItem.priority;
      rep.title = baseItem.text;
      rep.label = response.subtitle;
      rep.summary = response.footer;
    }

    return rep;
  }

  /** Pushes a position update. */
  public final void pushPositionUpdate(final TradeMessage message, final BaseItem baseItem) {
    // Anything other than a PositionItem is ignored, and nothing is posted.
    if (message == null || !(baseItem instanceof PositionItem)) return;

    PositionItem item = (PositionItem) baseItem;
    Task taskItem = new Task(item.index, message.type, message.enabled);
    taskItem.syncState = item.source;
    taskItem.kind = item.type;
    taskItem.priority = item.priority;
    taskItem.label = message.note;
    taskItem.summary = message.amount;
    // The task is marked dirty when the message carries no data.
    taskItem.dirty = message.hasNoData();
    taskItem.title = item.text;
    taskItem.detailLabel = item.label;
    taskItem.detailTitle = item.title;

    // Record fields override the item's detail label and title only for an enabled message that
    // has a default record. Otherwise the item's own values stay.
    if (message.enabled) {
      FieldMap record = message.findFirstRecord(MessageType.DEFAULT);

      if (record != null) {
        Set<TradeFieldTag> tags = record.values.keySet();

        for (TradeFieldTag tag : tags) {
          if (tag == TradeFieldTag.None) continue;

          switch (tag) {
            case DisplayBsType:
              taskItem.detailLabel = record.getTrimmedString(tag);
              break;

            case SymbolName:
              taskItem.detailTitle = record.getTrimmedString(tag);
              break;

            default: break;
          }
        }
      }
    }

    // The timestamp uses the same day offset as the order dates.
    taskItem.timestamp = message.getQueryTime(orderCache.dateOffsetDays);
    context.messageCenter.post(taskItem);
  }

  /** Starts or stops the background thread. */
  public final void setPolling(final boolean fire) {
    // Starting is a no-op while a thread exists. Stopping interrupts the thread and clears the
    // field, so a later start creates a fresh thread.
    if (fire) {
      if ((Thread) pollingThread == null) {
        Thread thread = new Thread(new androidx.activity.k_2(9, this));
        pollingThread = thread;
        thread.start();
      }
    } else {
      Object current = pollingThread;

      if ((Thread) current != null) {
        ((Thread) current).interrupt();
        pollingThread = null;
      }
    }
  }
}
