package app.quote3;

import app.common.PriceTiers;
import app.config.ItemRegistry;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.OrderStatus;
import app.enums.ProductType;
import app.lang.Language;
import app.layout.DateUtils;
import app.log.Logger;
import app.math.Conversions;
import app.model.ResponseData;
import app.model2.Venue;
import app.model3.Instrument;
import app.model3.Quote2;
import app.model3.QuoteState;
import app.model4.BaseItem;
import app.order.Notification;
import app.parse.ParseResult;
import app.records.Delimiters;
import app.records.PackedRecord;
import app.text.StringUtils;
import app.trade.message.FieldMap;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteHandler extends QuoteManager {
    public final int index;
    public final Object assetType = ProductType.Equity;
    public Object cachedValue = null;

    /**
     * Parses entries of the form "key, record separator, ..., group separator, text". Field 451 is
     * English; any other positive field is Traditional Chinese. Text of the form "number code name
     * date" updates the registry group. Text without at least two spaces removes that key from the
     * registry.
     */
    public final void updateStockNames(PackedRecord packedRecord, Integer value) {
        if (packedRecord == null || value < 1) {
            return;
        }
        Language lang = value == 451 ? Language.English : Language.TraditionalChinese;
        String string = packedRecord.getString(value, true);
        HashMap<Integer, String> hashMap;
        if (string != null && string.length() > 0) {
            String[] split = string.split(Delimiters.unitSeparator);
            if (split.length > 0) {
                hashMap = new HashMap<>();
            } else {
                hashMap = null;
            }
            for (String str : split) {
                int indexOf = str.indexOf(Delimiters.recordSeparator);
                int indexOf2 = str.indexOf(Delimiters.groupSeparator);
                // An entry must hold both separators after position 0. The key is the text before
                // the record separator; the value starts at the group separator, which is included
                // in the value.
                if (indexOf > 0 && indexOf2 > 0) {
                    int parseIntOrDefault = Integer.MIN_VALUE;
                    parseIntOrDefault = Conversions.parseIntOrDefault(parseIntOrDefault, str.substring(0, indexOf), false);
                    String substring = str.substring(indexOf2);
                    // Keys that fail to parse come back as the MIN_VALUE default and are dropped.
                    // A duplicate key keeps its last entry.
                    if (parseIntOrDefault != Integer.MIN_VALUE) {
                        hashMap.put(parseIntOrDefault, substring);
                    }
                }
            }
        } else {
            hashMap = null;
        }
        if (hashMap != null && hashMap.size() > 0) {
            Iterator<Integer> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                int intValue = it.next().intValue();
                String trim = hashMap.get(Integer.valueOf(intValue)).trim();
                int indexOf3 = trim.indexOf(" ");
                int lastIndexOf = trim.lastIndexOf(" ");
                ItemRegistry itemRegistry = this.itemRegistry;
                // At least two separate spaces are needed. The first token is the numeric code,
                // the last token is a dd/MM/yyyy date, and the middle part is "code longName".
                if (indexOf3 > 0 && lastIndexOf > indexOf3) {
                    String trim2 = trim.substring(indexOf3, lastIndexOf).trim();
                    int indexOf4 = trim2.indexOf(" ");
                    int parseIntOrDefault2 = Conversions.parseIntOrDefault(0, trim.substring(0, indexOf3).trim(), false);
                    // The numeric code plus ".HK". For example, "5" becomes "5.HK". A code that
                    // fails to parse becomes 0, which the check below rejects.
                    String format = String.format(Locale.US, "%d%s", Integer.valueOf(parseIntOrDefault2), ".HK");
                    String trim3 = indexOf4 > 0 ? trim2.substring(0, indexOf4).trim() : null;
                    String trim4 = indexOf4 > 0 ? trim2.substring(indexOf4).trim() : null;
                    Date parseDate = Conversions.parseDate(0, trim.substring(lastIndexOf).trim(), "dd/MM/yyyy");
                    if (parseIntOrDefault2 > 0 && !DateUtils.isInvalid(parseDate)) {
                        Instrument group = itemRegistry.getGroup(intValue);
                        // If the middle part has no inner space, trim3 is null and this equals
                        // call throws.
                        if (!trim3.equals(group.name)) {
                            if (group.rank != parseIntOrDefault2) {
                                group.rank = parseIntOrDefault2;
                                group.notifyChanged(AppSettingKey.PageNo);
                            }
                            // Reference comparison, so the field is always reassigned and notified
                            // unless it is the same string instance. The ticker check below works
                            // the same way.
                            if (group.name != trim3) {
                                group.name = trim3;
                                group.notifyChanged(AppSettingKey.StockCode);
                            }
                            String normalizeCode = MarketUtils.normalizeCode(trim3, Exchange.PM, 4);
                            if (group.ticker != normalizeCode) {
                                group.ticker = normalizeCode;
                                group.notifyChanged(AppSettingKey.Symbol);
                            }
                        }
                        // The existing Date object is updated in place rather than replaced, so
                        // holders of that reference see the new time.
                        if (!group.publishDate.equals(parseDate)) {
                            group.publishDate.setTime(parseDate.getTime());
                            group.notifyChanged(AppSettingKey.FirstTradeDate);
                        }
                        group.setLongName(lang, trim4);
                        if (!StringUtils.isEmpty(group.ticker)) {
                            String str2 = group.ticker;
                            // Aliases are registered in both directions: "N.HK" maps to the ticker
                            // and the ticker maps to "N.HK".
                            SessionState sessionState = this.sessionState;
                            sessionState.addAlias(format, str2);
                            sessionState.addAlias(group.ticker, format);
                        }
                    }
                } else if (itemRegistry.byId.containsKey(intValue)) {
                    itemRegistry.byId.remove(Integer.valueOf(intValue));
                    itemRegistry.notifyChanged(AppSettingKey.GreyMarkets);
                }
            }
        }
    }

    /**
     * Fills price levels 1 to 9 on one side of the quote: bids when z is true, asks otherwise.
     * Nothing happens unless the best price on that side is positive.
     */
    public final void updateEstimates(Quote2 quote2, boolean z) {
        int i = quote2.spreadCode;
        // Integer.MIN_VALUE is the "no value" marker used throughout this class. It and negative
        // codes mean there is no tier table to step through.
        if (i == Integer.MIN_VALUE || i < 0) {
            return;
        }
        String valueOf = String.valueOf(i);

        double d = z ? quote2.bidPrice : quote2.askPrice;
        if (d > 0.0d) {
            BigDecimal bigDecimalRoundToDecimal = MarketUtils.roundToDecimal(d);
            for (int i2 = 1; i2 < 10; i2++) {
                // assetType is declared as Object and set to ProductType.Equity. This cast only
                // succeeds if that value is a PriceTiers.
                PriceTiers tiers = (PriceTiers) this.assetType;
                if (z) {
                    // Sides fan out from the rounded best price: for a bid each level steps one
                    // tier down from the previous level, for an ask one tier up, so levels 1 to 9
                    // form a ladder. The tier table is keyed by the spread code as a string.
                    bigDecimalRoundToDecimal = tiers.subtractTierValue(valueOf, bigDecimalRoundToDecimal);
                } else {
                    bigDecimalRoundToDecimal = tiers.addTierValue(valueOf, bigDecimalRoundToDecimal);
                }
                // A null result leaves that level unchanged, but the next pass then receives null
                // as its input price.
                if (bigDecimalRoundToDecimal != null) {
                    quote2.updateLevelPrice(bigDecimalRoundToDecimal.doubleValue(), i2, z);
                }
            }
        }
    }

    public final void handleServerTime(TradeMessage tradeMessage) {
        if (tradeMessage == null) {
            return;
        }
        FieldMap findFirstRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
        if (findFirstRecord != null) {
            // The server id is checked but not acted on.
            StringUtils.isEmpty(findFirstRecord.getTrimmedString(TradeFieldTag.SERVER_ID));
            SessionState sessionState = this.sessionState;
            String trimmedString = findFirstRecord.getTrimmedString(TradeFieldTag.SEND_TIME);
            if (StringUtils.isEmpty(trimmedString)) {
                return;
            }
            String[] split = trimmedString.split(":");
            // Seconds are zero-padded to two digits. For example, "10/02/2023 9:05:7" becomes
            // "...9:05:07". Only the seconds part is normalised, because split[0] still holds the
            // date.
            if (split.length == 3) {
                trimmedString = String.format(Locale.US, "%s:%s:%02d", split[0], split[1], Integer.valueOf(Conversions.parseIntOrDefault(0, split[2], false)));
            }
            Logger.d("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", trimmedString));
            // The session's day offset is applied while parsing. An invalid result leaves the
            // server time untouched.
            Date parseDate = Conversions.parseDate(sessionState.dateOffsetDays, trimmedString, "MM/dd/yyyy HH:mm:ss");
            if (!DateUtils.isInvalid(parseDate)) {
                sessionState.findSymbolInfo("SI_G2Trade").setSrvTime(parseDate);
            }
        }
    }

    public final void updateStockName(PackedRecord packedRecord, Integer num, Quote2 quote2) {
        if (packedRecord == null) return;
        if (num == Integer.MIN_VALUE) return;
        if (quote2 == null) return;
        Language lang = Language.None;
        // Only fields 401, 402, 423 and 1933 carry a name. Any other field is ignored.
        switch (num) {
            case 401:
                lang = Language.English;
                break;
            case 402:
                lang = Language.TraditionalChinese;
                break;
            case 423:
                lang = Language.SimplifiedChinese;
                break;
            case 1933:
                lang = Language.Vietnamese;
                break;
        }
        if (lang == Language.None) return;
        String tail = packedRecord.getTail(num, true);
        if (tail.length() > 0) {
            while (true) {
                // Strips leading and trailing ideographic spaces (U+3000), which String.trim does
                // not remove.
                int i = tail.indexOf("\u3000");
                if (i != 0) break;
                tail = tail.substring(1, tail.length());
            }
            while (true) {
                int i3 = tail.lastIndexOf("\u3000");
                if (tail.length() == 0 || i3 != tail.length() - 1) break;
                tail = tail.substring(0, tail.length() - 1);
            }
        }
        // In display mode 2, for non-overseas codes, the name is cut at the first "(" and
        // everything from it onward is dropped.
        if (!MarketUtils.isOverseasMarket(quote2.code) && settings.nameDisplayMode == 2) {
            if (!StringUtils.isEmpty(tail)) {
                String TAG = "(";
                int indexOf = tail.indexOf(TAG);
                if (indexOf > -1) {
                    tail = tail.substring(0, indexOf);
                }
            }
        }
        quote2.setLongName(lang, tail);
    }

    public final void updateUnderlyingPrices(Quote2 quote2) {
        if (quote2 == null) {
            return;
        }
        // Only an underlying pushes prices to the instruments in its state list. Derivatives and
        // CBBCs never do.
        if (quote2.isDerivative() || quote2.isCbbc()) {
            return;
        }
        // Held on the list for the whole pass so it cannot change while being iterated.
        synchronized (quote2.stateList) {
            Iterator<QuoteState> it = quote2.stateList.iterator();
            while (it.hasNext()) {
                QuoteState next = it.next();
                Quote2 segment = this.itemRegistry.getSegment(next.name, false);
                if (segment != null) {
                    // The raw value is stored first and the dependents are recalculated. Only
                    // after that is the converted price compared, so a notification fires only
                    // when the displayed value actually changes.
                    if (segment.rawUdrlyPrevClose != quote2.prevClose) {
                        segment.rawUdrlyPrevClose = quote2.prevClose;
                        segment.recalculate();
                        segment.refreshDerivedValues();
                        double converted = segment.convertPrice(segment.rawUdrlyPrevClose);
                        if (segment.udrlyPrevClose != converted) {
                            segment.udrlyPrevClose = converted;
                            segment.notifyChanged(AppSettingKey.UdrlyPrevClose);
                        }
                    }
                    if (segment.rawUdrlyNominal != quote2.nominal) {
                        segment.rawUdrlyNominal = quote2.nominal;
                        segment.recalculate();
                        segment.refreshDerivedValues();
                        double converted2 = segment.convertPrice(segment.rawUdrlyNominal);
                        if (segment.udrlyNominal != converted2) {
                            segment.udrlyNominal = converted2;
                            segment.notifyChanged(AppSettingKey.UdrlyNominal);
                        }
                    }
                }
            }
        }
    }

    public final void updateMarketStatus(PackedRecord packedRecord, Integer num) {
        // Applies only to records in the "MAIN.HKG" namespace. packedRecord must be non-null here.
        if (MarketUtils.isSameSymbol(packedRecord.namespace, "MAIN.HKG")) {
            String tail = packedRecord.getTail(num, true);
            if (tail != null) {
                SessionState sessionState = this.sessionState;
                Venue findSymbolInfo = sessionState.findSymbolInfo("SI_InfoSCS");
                if (findSymbolInfo != null) {
                    String str = findSymbolInfo.timeZone;
                    if (str == null || !str.equals(tail)) {
                        findSymbolInfo.timeZone = tail;
                        findSymbolInfo.notifyChanged(AppSettingKey.MktStatusRaw);
                    }
                }
                if (!StringUtils.isEmpty(tail)) {
                    ArrayList<String> arrayList = sessionState.dayBeginFlags;
                    // These flags only turn showPrices and showVolume on. This method never turns
                    // them off.
                    if (arrayList.size() > 0 && arrayList.contains(tail)) {
                        sessionState.showPrices = true;
                    }
                }
                if (!StringUtils.isEmpty(tail)) {
                    ArrayList<String> arrayList2 = sessionState.dayBeginFlagsCas;
                    if (arrayList2.size() > 0 && arrayList2.contains(tail)) {
                        sessionState.showVolume = true;
                    }
                }
            }
        }
    }

    public final void updateLists(PackedRecord packedRecord, Integer num, Quote2 quote2) {
        if (packedRecord != null && quote2 != null && num != Integer.MIN_VALUE) {
            ParseResult textGroup;
            // Records with noKey 31 carry a braced, separator-delimited list that is parsed here,
            // with total equal to the item count and offset 0. Other records use the packed text
            // group.
            if (packedRecord.noKey == 31) {
                String string = packedRecord.getString(num, false);
                if (string != null && string.length() > 0) {
                    String[] split = Conversions.stripBraces(string).split(Delimiters.unitSeparator);
                    int length = split.length;
                    if (length > 0) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (String idCode : split) {
                            arrayList.add(idCode);
                        }
                        textGroup = new ParseResult(arrayList, length, 0);
                    } else {
                        textGroup = null;
                    }
                } else {
                    textGroup = null;
                }
            } else {
                textGroup = packedRecord.getTextGroup(num);
            }
            if (textGroup != null) {
                int total = textGroup.total;
                if (total >= 0) {
                    int offset = textGroup.offset;
                    if (offset >= 0) {
                        ArrayList<String> codes = (ArrayList<String>) textGroup.items;
                        for (String idCode : codes) {
                            // Creates a registry segment for each code before the list is
                            // attached, so every entry in the list resolves.
                            this.itemRegistry.getSegment(idCode, true);
                        }
                        quote2.setRicList(codes, total, offset);
                    }
                }
            }
        }
    }

    public final Resource parseEipoOrders(ResponseData responseData, BaseItem baseItem) {
        Resource resource;
        JSONObject jSONObject;
        if (responseData == null) {
            return null;
        }
        boolean z = false;
        if (responseData.enabled && responseData.visible) {
            String str2 = "RESULT";
            JSONObject resultObject = DateUtils.getObject(responseData.getJson(), str2);
            String str3 = "EIPO_ORDER_BOOK";
            JSONArray orderBook = DateUtils.getArray(resultObject, str3);
            ArrayList<Notification> arrayList2 = null;
            if (orderBook != null && orderBook.length() > 0) {
                arrayList2 = new ArrayList<>();
                for (int i = 0; i < orderBook.length(); i++) {
                    try {
                        jSONObject = orderBook.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jSONObject = null;
                    }
                    String str4 = "ORDER_NO";
                    String orderNo = DateUtils.getString(jSONObject, str4);
                    // Rows without an order number, including rows that failed to read, are
                    // skipped.
                    if (!StringUtils.isEmpty(orderNo)) {
                        Notification notification = new Notification(orderNo);
                        if (jSONObject != null) {
                            String str5 = "INSTRUMENT_NO";
                            String instrumentNo = DateUtils.getString(jSONObject, str5);
                            String str6 = notification.message;
                            // For a new Notification this condition is true whenever the value
                            // differs by reference, so the field is set and notified on each
                            // parse.
                            if ((str6 != null && instrumentNo != null && !str6.equals(instrumentNo)) || notification.message != instrumentNo) {
                                notification.message = instrumentNo;
                                notification.notifyChanged(AppSettingKey.FundId);
                            }
                            long quantity = DateUtils.getLong(jSONObject, "QUANTITY");
                            if (notification.timestamp != quantity) {
                                notification.timestamp = quantity;
                                notification.notifyChanged(AppSettingKey.Qty);
                            }
                            Date inputTime = DateUtils.getDate(jSONObject, "INPUT_DATETIME", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                            Date date = notification.triggerDate;
                            if ((date != null && !date.equals(inputTime)) || notification.triggerDate != inputTime) {
                                Date date2 = notification.triggerDate;
                                if (date2 != null) {
                                    // inputTime can be null on a missing or bad date, in which
                                    // case this line throws.
                                    date2.setTime(inputTime.getTime());
                                } else {
                                    notification.triggerDate = inputTime;
                                }
                                notification.notifyChanged(AppSettingKey.InputTime);
                            }
                            // A missing amount is NaN. Because NaN never equals NaN, the field is
                            // re-notified on every parse.
                            double orderAmount = DateUtils.getDouble(jSONObject, "ORDER_AMOUNT", Double.NaN);
                            if (notification.lowLimit != orderAmount) {
                                notification.lowLimit = orderAmount;
                                notification.notifyChanged(AppSettingKey.Order);
                            }
                            double totalPayment = DateUtils.getDouble(jSONObject, "TOTAL_PAYMENT", Double.NaN);
                            if (notification.highLimit != totalPayment) {
                                notification.highLimit = totalPayment;
                                notification.notifyChanged(AppSettingKey.TotalPL);
                            }
                            OrderStatus parseOrderStatus = parseOrderStatus(DateUtils.getString(jSONObject, "STATUS"));
                            if (notification.status != parseOrderStatus) {
                                notification.status = parseOrderStatus;
                                notification.notifyChanged(AppSettingKey.Status);
                            }
                        }

                        arrayList2.add(notification);
                    }
                }
            }
            TradeDataStore tradeDataStore = this.tradeDataStore;
            synchronized (tradeDataStore.eipoOrders) {
                // The store is replaced, not merged: it is cleared under its own lock, then
                // refilled with rows not already present. Listeners are notified once, after the
                // lock is released.
                if (tradeDataStore.eipoOrders.size() > 0) {
                    tradeDataStore.eipoOrders.clear();
                    z = true;
                }
                if (arrayList2 != null && arrayList2.size() > 0) {
                    Iterator<Notification> it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        Notification next = it2.next();
                        if (!tradeDataStore.eipoOrders.contains(next)) {
                            tradeDataStore.eipoOrders.add(next);
                            if (!z) {
                                z = true;
                            }
                        }
                    }
                }
            }
            if (z) {
                tradeDataStore.notifyChanged(AppSettingKey.EipoOrders);
            }
        }
        // A Resource is returned whenever baseItem is present, even if the response was disabled
        // or hidden.
        if (baseItem != null) {
            resource = new Resource(baseItem.requestId, responseData.enabled);
            resource.category = baseItem.category;
            resource.action = baseItem.action;
            resource.reference = baseItem.reference;
            resource.subtitle = responseData.subtitle;
            resource.footer = responseData.footer;
            resource.userData = baseItem.userData;
        } else {
            resource = null;
        }
        return resource;
    }

    public final void updateWatchList(PackedRecord packedRecord, Integer num) {
        ParseResult textGroup;
        // An empty or missing group leaves the existing host list as it is.
        if (packedRecord == null || num == Integer.MIN_VALUE || (textGroup = packedRecord.getTextGroup(num)) == null || ((ArrayList) textGroup.items).size() <= 0) {
            return;
        }
        SessionState sessionState = this.sessionState;
        ArrayList<String> arrayList = (ArrayList<String>) textGroup.items;
        // The hosts are replaced wholesale under their own lock, so readers never see a
        // half-updated list.
        synchronized (sessionState.hosts) {
            if (sessionState.hosts.size() > 0) {
                sessionState.hosts.clear();
            }
            if (arrayList != null && arrayList.size() > 0) {
                sessionState.hosts.addAll(arrayList);
            }
        }
    }
}
