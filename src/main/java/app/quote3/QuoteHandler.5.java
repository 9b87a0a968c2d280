package app.quote3;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.depth.DepthData;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.lang.Language;
import app.market.MarketInfo;
import app.model3.Quote2;
import app.model.ResponseData;
import app.order.Order2;
import app.order.Trade3;
import app.packet.FieldKey;
import app.packet.Packet;
import app.packet.Record;
import app.packet.Section;
import app.packet.SectionType;
import app.records.PackedRecord;
import app.model4.BaseItem;
import app.text.StringUtils;
import app.trade.OrderTypeInfo;
import app.util.MarketUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteHandler extends AccountPickerView {

    public final int kind;
    public Object cachedValue = null;

    /**
     * Fills a quote's trade lot size, spread code, currency and per-language long names from one
     * JSON record. A null record leaves the quote untouched.
     */
    public final void applyStockInfo(JSONObject json, Quote2 item) {
        if (json == null)
            return;
        String name =
                DateUtils.getString(json, "STOCK_NAME");
        // Once isReady() is true, the Chinese names are read through the decoding getter, while
        // the English name is always read as it stands.
        String nameT =
                (this.isReady() ? DateUtils.getDecodedString(json, "STOCK_TNAME") : DateUtils.getString(json, "STOCK_TNAME"));
        String nameS =
                (this.isReady() ? DateUtils.getDecodedString(json, "STOCK_SNAME") : DateUtils.getString(json, "STOCK_SNAME"));
        BigDecimal lotSize = DateUtils.getBigDecimal(json, "LOT_SIZE");
        BigDecimal oldLotSize = item.tradeLotSize;
        // Two nulls count as unchanged because of the reference test, and equal values with
        // different scale, such as 100 and 100.00, count as unchanged through compareTo. A change
        // between null and a value fires a notification.
        if (oldLotSize != lotSize || oldLotSize != null && lotSize != null && oldLotSize.compareTo(lotSize) != 0) {
            item.tradeLotSize = lotSize;
            item.notifyChange(AppSettingKey.TradeLotSize);
        }
        item.setTradeSpreadCode(DateUtils.getString(json, "SPREAD_CD"));
        String currency = DateUtils.getString(json, "CURRENCY");
        String oldCurrency = item.tradeCurrency;
        // A null on either side always counts as a change, so a currency that stays null still
        // re-notifies on every call.
        if (oldCurrency == null || currency == null || !oldCurrency.equals(currency)) {
            item.tradeCurrency = currency;
            item.notifyChange(AppSettingKey.TradeCurrency);
        }
        // names already present in a language are not overwritten
        if (!item.names.has(Language.English))
            item.setLongName(Language.English, name);
        if (!item.names.has(Language.TraditionalChinese))
            item.setLongName(Language.TraditionalChinese, nameT);
        if (!item.names.has(Language.SimplifiedChinese))
            item.setLongName(Language.SimplifiedChinese, nameS);

    }

    @SuppressWarnings("unchecked")
    public final void handleOrderRebuild(Packet packet) {
        if (packet == null)
            return;
        ArrayList<Order2> orders = new ArrayList<>();
        for (Section trigger : (ArrayList<Section>) packet.getSections(SectionType.ORDER_REBUILD_TRIGGER)) {
            for (Section rebuild : (ArrayList<Section>) trigger.getSections(SectionType.ORDER_REBUILD)) {
                Record record = rebuild.firstRecord();
                Order2 order = null;
                if (record != null) {
                    String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                    if (!StringUtils.isEmpty(refSeqNum)) {
                        order = new Order2(refSeqNum);
                        for (FieldKey key : (Set<FieldKey>) record.fields.keySet())
                            applyOrderField(record, key, order);
                        // The market must be resolved after every field is applied, because it
                        // depends on exchangeId, marketSegment, orderTypeCode and linkedExchangeId
                        // from the record.
                        Exchange market = resolveMarket(order.exchangeId, order.marketSegment);
                        // orders of type "012" on the local market take the market of their linked exchange
                        if ("012".equals(order.orderTypeCode) && market == Exchange.Local) {
                            Exchange linked = resolveMarket(order.linkedExchangeId, null);
                            if (linked != Exchange.None)
                                market = linked;
                        }
                        order.setMarket(market);
                    }
                }
                if (order != null) {
                    ArrayList<Trade3> trades = new ArrayList<>();
                    // Detail sections are read from the trigger, not from the rebuild section, so
                    // every rebuild under one trigger gets the same set of trades.
                    for (Section detail : (ArrayList<Section>) trigger.getSections(SectionType.ORDER_DETAIL)) {
                        Record detailRecord = detail.firstRecord();
                        if (detailRecord != null) {
                            String matchNum = detailRecord.getString(FieldKey.MATCH_NUM);
                            if (!StringUtils.isEmpty(matchNum)) {
                                // Trades without a match number are dropped. Each trade inherits
                                // the source of its order.
                                Trade3 trade = new Trade3(order.orderNo, matchNum);
                                trade.source = order.source;
                                for (FieldKey key : (Set<FieldKey>) detailRecord.fields.keySet())
                                    applyTradeField(detailRecord, key, trade);
                                trades.add(trade);
                            }
                        }
                    }
                    // Trades are attached before the change notification is sent, so listeners see
                    // the complete order.
                    order.setTrades(trades, true);
                    notifyOrderChanged(order);
                    orders.add(order);
                }
            }
        }
        orderStore.addOrders(orders, false, false, false);
    }

    @SuppressWarnings("unchecked")
    public final void updateOrderTypes(ArrayList orderTypes) {
        MarketInfo market = marketStore.getMarketInfo(resolveMarket("SEHK", null), true);
        if (market == null)
            return;
        boolean cleared;
        // Clearing happens under the list's own lock, but the notification is sent outside it.
        synchronized (market.orderTypes) {
            if (market.orderTypes.size() > 0) {
                market.orderTypes.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared)
            market.notifyChange(AppSettingKey.OrderTypes);
        boolean gtdCleared;
        synchronized (market.gtdOrderTypes) {
            if (market.gtdOrderTypes.size() > 0) {
                market.gtdOrderTypes.clear();
                gtdCleared = true;
            } else {
                gtdCleared = false;
            }
        }
        if (gtdCleared)
            market.notifyChange(AppSettingKey.AllowGtdOTs);
        for (OrderTypeInfo info : (ArrayList<OrderTypeInfo>) orderTypes) {
            if (!StringUtils.isEmpty(info.code)) {
                market.addOrderType(info.code, false);
                if (info.allowGtd)
                    market.addGtdOrderType(info.code, false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void handleOrderDetails(Packet packet) {
        if (packet == null)
            return;
        for (Section detail : (ArrayList<Section>) packet.getSections(SectionType.ORDER_DETAIL)) {
            Record record = detail.firstRecord();
            String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
            String matchNum = record.getString(FieldKey.MATCH_NUM);
            Order2 order = orderStore.findOrder(refSeqNum, false, false, false);
            if (order != null && !StringUtils.isEmpty(matchNum)) {
                // Fields are applied to whatever trade getTrade returns for the match number, and
                // that trade is then stored back with putTrade.
                Trade3 trade = order.getTrade(matchNum);
                for (FieldKey key : (Set<FieldKey>) record.fields.keySet())
                    applyTradeField(record, key, trade);
                order.putTrade(trade);
                notifyOrderChanged(order);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void handleOrders(Packet packet) {
        if (packet == null)
            return;
        for (Section section : (ArrayList<Section>) packet.getSections(SectionType.ORDER)) {
            for (Record record : (ArrayList<Record>) section.records) {
                String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                String clientId = record.getString(FieldKey.CLIENT_ID);
                String stockCode = record.getString(FieldKey.STOCK_CODE);
                String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                OrderStore store = orderStore;
                Order2 order;
                if (store.hasOrder(refSeqNum, false, false)) {
                    order = store.findOrder(refSeqNum, false, false, false);
                } else {
                    order = new Order2(refSeqNum);
                    order.setExchangeId(exchangeId);
                    order.setStockCode(stockCode);
                    order.setClientId(clientId);
                    store.addOrder(order, false, false);
                }
                if (order == null)
                    continue;
                // the last transaction time is applied after all other fields
                for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
                    if (key != FieldKey.LAST_TXN_TIME)
                        applyOrderField(record, key, order);
                }
                Exchange market = resolveMarket(order.exchangeId, order.marketSegment);
                // Unlike the rebuild path, orderTypeCode is dereferenced directly here, so it must
                // be non-null by this point.
                if (order.orderTypeCode.equals("012") && market == Exchange.Local) {
                    Exchange linked = resolveMarket(order.linkedExchangeId, null);
                    if (linked != Exchange.None)
                        market = linked;
                }
                order.setMarket(market);
                applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
            }
        }
    }

    /**
     * Computes the premium of the front-month future over its index for the .HSI/HSIc1 and
     * .HSCE/HCEIc1 pairs, and stores it on the future. Any other code, or a partner quote not in
     * the store, leaves everything unchanged.
     */
    public final void updateFuturesPremium(Quote2 quote) {
        String code0 = quote.code;
        // The partner code is normalized with the same code type as the incoming quote, so the
        // lookup matches its form.
        int codeType = MarketUtils.isPathLike(code0) ? 5 : 1;
        code0 = MarketUtils.normalizeCode(code0, Exchange.None, codeType);
        Quote2 future;
        Quote2 index;
        switch (code0) {
            case ".HSI":
                index = quote;
                future = quoteStore.getSegment(MarketUtils.normalizeCode("HSIc1", Exchange.None, codeType), false);
                break;
            case ".HSCE":
                index = quote;
                future = quoteStore.getSegment(MarketUtils.normalizeCode("HCEIc1", Exchange.None, codeType), false);
                break;
            case "HSIc1":
                future = quote;
                index = quoteStore.getSegment(MarketUtils.normalizeCode(".HSI", Exchange.None, codeType), false);
                break;
            case "HCEIc1":
                future = quote;
                index = quoteStore.getSegment(MarketUtils.normalizeCode(".HSCE", Exchange.None, codeType), false);
                break;
            default:
                index = null;
                future = null;
                break;
        }
        if (index == null || future == null)
            return;
        double indexValue;
        // The index falls back to the previous close when it has no positive nominal. The future
        // has no fallback, so a future without a trade yields NaN.
        if (!Double.isNaN(index.nominal) && index.nominal > 0)
            indexValue = index.nominal;
        else if (!Double.isNaN(index.prevClose) && index.prevClose > 0)
            indexValue = index.prevClose;
        else
            indexValue = Double.NaN;
        double futureValue;
        if (!Double.isNaN(future.nominal) && future.nominal > 0)
            futureValue = future.nominal;
        else
            futureValue = Double.NaN;
        double p = Double.NaN;
        if (!Double.isNaN(indexValue) && indexValue > 0 && !Double.isNaN(futureValue) && futureValue > 0) {
            // future price truncated to whole points, minus the index value
            double scale = (long) Math.pow(10.0, 0);
            p = Math.floor((long) (futureValue * scale)) / scale - indexValue;
        }
        // NaN never equals itself, so a NaN premium is rewritten and re-notified on every call.
        if (future.futuresPremium != p) {
            future.futuresPremium = p;
            future.notifyChange(AppSettingKey.FuturesPremium);
        }
    }

    /**
     * Finds the first STOCK_INFO_RECORD in RESULT.ORDER_INFO, applies it to the quotes for both
     * code forms, and reports the code in a DepthData. A disabled or hidden response skips parsing
     * but still yields DepthData when a model is given.
     */
    public final DepthData parseStockInfo(ResponseData response, BaseItem model) {
        if (response == null)
            return null;
        String stockCode = null;
        do {
            if (!response.enabled || !response.visible)
                break;
            JSONObject json = response.getJson();
            JSONObject result = DateUtils.getJSONObject(json, "RESULT");
            String instrumentCode = DateUtils.getString(json, "INSTRUMENT_CODE");
            JSONArray orderInfo = DateUtils.getJSONArray(result, "ORDER_INFO");
            if (orderInfo == null || orderInfo.length() <= 0)
                break;
            for (int i = 0; i < orderInfo.length(); i++) {
                JSONObject obj;
                try {
                    obj = orderInfo.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    obj = null;
                }
                // An element that fails to parse becomes null and is then handled by the
                // null-tolerant getters.
                String msgId = DateUtils.getString(obj, "Msg_ID");
                String exCode = DateUtils.getString(obj, "EXCHANGE");
                String loc;
                // The location label depends on the enum ordinal of the mapped exchange, so
                // reordering Exchange changes these labels.
                switch (toMarketCode(exCode).ordinal()) {
                    case 1:
                        loc = "CRYPTO";
                        break;
                    case 3:
                    case 4:
                        loc = "CN";
                        break;
                    case 9:
                        loc = "US";
                        break;
                    case 10:
                        loc = "JP";
                        break;
                    case 11:
                        loc = "TW";
                        break;
                    default:
                        loc = "HK";
                        break;
                }
                if (StringUtils.isEmpty(exCode) || msgId == null || !msgId.equals("STOCK_INFO_RECORD"))
                    continue;
                Exchange exchange = toMarketCode(exCode);
                stockCode = MarketUtils.normalizeCode(instrumentCode, exchange, 4);
                String tickersCode = MarketUtils.normalizeCode(stockCode, Exchange.None, 4);
                String altCode = MarketUtils.normalizeCode(stockCode, Exchange.None, 5);
                Quote2 item = getOrCreateQuote(tickersCode);
                item.setMarket(exchange);
                item.setTradeExchangeRaw(loc);
                applyStockInfo(obj, item);
                Quote2 item2 = getOrCreateQuote(altCode);
                item2.setMarket(exchange);
                item2.setTradeExchangeRaw(loc);
                applyStockInfo(obj, item2);
                // Only the first matching record is used.
                break;
            }
        } while (false);
        DepthData data = null;
        if (model != null) {
            data = new DepthData(model.requestId,
                    response.enabled && !StringUtils.isEmpty(stockCode));
            data.from = model.from;
            data.to = model.to;
            data.count = model.count;
            data.subtitle = response.subtitle;
            data.footer = response.footer;
            data.tag = model.tag;
            data.code = model.code;
            if (!StringUtils.isEmpty(stockCode))
                data.addCode(stockCode);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public final void dispatchUpdates(PackedRecord tuple) {
        if (tuple == null)
            return;

        final boolean useMainOnly = settings.isRestricted();
        // In restricted mode, records that are neither minor version 1 nor a primary code apply
        // only field 443, and only under MAIN.HKG. Otherwise they apply nothing.
        boolean allFields = !(useMainOnly && tuple.minorVersion != 1 &&
                !MarketUtils.isPrimaryCode(tuple.namespace));
        boolean isSHI = MarketUtils.belongsTo(tuple.namespace, "MAIN.HKG");
        ArrayList<Integer> dataFields = (ArrayList<Integer>) cachedValue;

        int key;
        PackedRecord child;
        // known fields first, in their configured order, then any remaining ones
        for (Iterator<Integer> i = dataFields.iterator(); i.hasNext(); ) {
            key = i.next();
            if (!tuple.fieldsByKey.containsKey(key))
                continue;
            if (!allFields && (!isSHI || key != 443))
                continue;
            applyField(tuple, key);
        }
        for (Iterator<Integer> i = tuple.fieldsByKey.keySet().iterator(); i.hasNext(); ) {
            key = i.next();
            if (dataFields.contains(key))
                continue;
            if (!allFields && (!isSHI || key != 443))
                continue;
            applyField(tuple, key);
        }
        if (tuple.listValues.size() > 0) {
            for (int k = 0, s = tuple.listValues.size(); k < s; k++) {
                child = (PackedRecord) tuple.listValues.get(k);
                if (child != null) dispatchUpdates(child);
            }
        }
    }


}
