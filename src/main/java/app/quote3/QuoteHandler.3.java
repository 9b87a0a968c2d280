package app.quote3;

import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.OrderStatus;
import app.enums.TransactionType;
import app.layout.DateUtils;
import app.locale.Language;
import app.math.Conversions;
import app.model2.Security;
import app.model4.BaseItem;
import app.order.PriceQuote;
import app.order.Trade;
import app.order.Trade3;
import app.res.AppBaseDelegate;
import app.status.RecordStatus;
import app.syscode.SysCodeEntry;
import app.text.TextUtil;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class QuoteHandler extends AccountPickerView {

    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.instance;
    public final int index;
    public Object cachedValue;

    /**
     * Null, empty or unlisted codes give OrderStatus.Unknown; matching is case-sensitive.
     */
    public static OrderStatus parseStatusCode(String code) {
        OrderStatus status = OrderStatus.Unknown;
        if (!TextUtil.isEmpty(code)) {
            switch (code) {
                case "AF":
                    return OrderStatus.AF;
                case "AJ":
                    return OrderStatus.AJ;
                case "AP":
                    return OrderStatus.AP;
                case "AS":
                    return OrderStatus.AS;
                case "BJ":
                    return OrderStatus.BJ;
                case "BP":
                    return OrderStatus.BP;
                case "BR":
                    return OrderStatus.BR;
                case "CA":
                    return OrderStatus.CA;
                case "EJ":
                    return OrderStatus.EJ;
                case "EX":
                    return OrderStatus.EX;
                case "FF":
                    return OrderStatus.FF;
                case "NR":
                    return OrderStatus.NR;
                case "PA":
                    return OrderStatus.PA;
                case "PF":
                    return OrderStatus.PF;
                case "PS":
                    return OrderStatus.PS;
                case "QE":
                    return OrderStatus.QE;
                case "RE":
                    return OrderStatus.RE;
                case "RJ":
                    return OrderStatus.RJ;
                case "TX":
                    return OrderStatus.TX;
            }
        }
        return status;
    }

    /**
     * Also takes the lower-case word forms; "outstanding" has no two-letter code here. Unlike
     * parseStatusCode, an empty string reaches the switch and falls through to Unknown.
     */
    public static OrderStatus parseOrderStatus(String code) {
        OrderStatus status = OrderStatus.Unknown;
        if (code != null) {
            switch (code) {
                case "AJ":
                    return OrderStatus.AJ;
                case "CA":
                case "cancelled":
                    return OrderStatus.CA;
                case "BJ":
                    return OrderStatus.BJ;
                case "BR":
                    return OrderStatus.BR;
                case "EJ":
                    return OrderStatus.EJ;
                case "EX":
                case "expired":
                    return OrderStatus.EX;
                case "FF":
                case "fullyFilled":
                    return OrderStatus.FF;
                case "PA":
                    return OrderStatus.PA;
                case "PF":
                case "partialFilled":
                    return OrderStatus.PF;
                case "outstanding":
                    return OrderStatus.OutStanding;
                case "PS":
                    return OrderStatus.PS;
                case "QE":
                    return OrderStatus.QE;
                case "RE":
                    return OrderStatus.RE;
                case "RJ":
                case "rejected":
                    return OrderStatus.RJ;
                case "TX":
                    return OrderStatus.TX;
            }
        }
        return status;
    }

    public static Exchange parseExchange(String market, String symbol) {
        Exchange result = Exchange.None;
        // Null or empty market gives Exchange.None without looking at the symbol.
        if (TextUtil.isEmpty(market)) {
            return result;
        } else {
            // The labelled block lets the US branch leave the nested switch and loop in one jump
            // once a US exchange is found.
            resolved: {
                switch (market) {
                    case "MAMK":
                        result = Exchange.SSE;
                        break resolved;
                    case "SETW":
                        result = Exchange.TW;
                        break resolved;
                    case "SEHK":
                        result = Exchange.Local;
                        break resolved;
                    case "SEJP":
                        result = Exchange.JP;
                        break resolved;
                    case "SZMK":
                        result = Exchange.SZSE;
                        break resolved;
                    case "US":
                    case "SEUS":
                        // Only securities listed on Nasdaq, AMEX, NYSE, US or OTC end the search;
                        // entries on other exchanges are passed over, and if none qualifies, or
                        // the symbol has no entries, the result is the generic US exchange.
                        ArrayList items = MarketUtils.findSymbolItems(symbol);
                        if (items.size() > 0) {
                            Iterator iterator = items.iterator();

                            while (iterator.hasNext()) {
                                Security security = (Security) iterator.next();
                                result = security.exchange;
                                if (result == Exchange.Nasdaq || result == Exchange.AMEX || result == Exchange.NYSE || result == Exchange.US || result == Exchange.OTC) {
                                    break resolved;
                                }
                            }
                        }

                        // No match on a US exchange: fall back to the generic US market
                        result = Exchange.US;
                        break resolved;
                    default:
                        // Only the part before the first hyphen is compared, so a market such as
                        // "FUTU-xyz" resolves like "FUTU".
                        if (market.contains("-")) {
                            market = market.split("-")[0];
                        }

                        int brokerIndex;
                        switch (market) {
                            case "OME":
                                brokerIndex = 0;
                                break;
                            case "FUTU":
                                brokerIndex = 1;
                                break;
                            case "PHILLIP":
                                brokerIndex = 2;
                                break;
                            default:
                                brokerIndex = -1;
                        }

                        // An unknown broker prefix leaves the result as Exchange.None.
                        switch (brokerIndex) {
                            case 0:
                                result = Exchange.OME;
                                break;
                            case 1:
                                result = Exchange.FUTU;
                                break;
                            case 2:
                                result = Exchange.PM;
                        }
                }
            }

            return result;
        }
    }

    /**
     * Unknown, null or empty codes all map to 1, so 1 cannot tell a missing code from an
     * unrecognised one.
     */
    public static int parseCodeType(String code) {
        int type = 1;
        if (TextUtil.isEmpty(code)) {
            return type;
        }
        switch (code) {
            case "CPFCD":
                type = 2;
                break;
            case "CPFCH":
                type = 3;
                break;
            case "CPFCR":
                type = 4;
                break;
            case "CPFCW":
                type = 5;
                break;
            case "CPFIA":
                type = 6;
                break;
            case "CPFID":
                type = 7;
                break;
            case "CPFIW":
                type = 8;
                break;
            case "CPFSD":
                type = 9;
                break;
            case "CPFSH":
                type = 10;
                break;
            case "CPFSR":
                type = 11;
                break;
            case "CPFSW":
                type = 12;
                break;
            case "SAMCD":
                type = 13;
                break;
            case "SAMCW":
                type = 14;
                break;
            case "SBCCD":
                type = 15;
                break;
            case "SBCND":
                type = 16;
                break;
            case "SBCRW":
                type = 17;
                break;
            case "SBCSD":
                type = 18;
                break;
            case "SBCVD":
                type = 19;
                break;
            case "SBCVW":
                type = 20;
                break;
            case "SBLBC":
                type = 21;
                break;
            case "SBLBE":
                type = 22;
                break;
            case "SBLBO":
                type = 23;
                break;
            case "SBLLC":
                type = 24;
                break;
            case "SBLLE":
                type = 25;
                break;
            case "SBLLO":
                type = 26;
                break;
            case "SBXSD":
                type = 27;
                break;
            case "SBXSW":
                type = 28;
                break;
            case "SCDFW":
                type = 29;
                break;
            case "SCNBC":
                type = 30;
                break;
            case "SCNSC":
                type = 31;
                break;
            case "SSMCD":
                type = 32;
                break;
            case "SSMCW":
                type = 33;
                break;
            default:
                break;
        }
        return type;
    }

    // Field tags are matched by their position in TradeFieldTag
    public static void applyDetailField(FieldMap fields, TradeFieldTag tag, PriceQuote quote) {
        if (tag != TradeFieldTag.None) {
            // Tags are matched by enum ordinal, so inserting, removing or reordering constants in
            // TradeFieldTag silently remaps every case below; the numbers must track the enum's
            // declaration order.
            switch (tag.ordinal()) {
                case 393:
                    // The value is read and discarded, so this tag changes nothing on the quote.
                    fields.getString(tag);
                    break;
                case 394:
                    quote.name.put(Language.English, fields.getString(tag));
                    break;
                case 395:
                    // The same text fills both Chinese entries, the simplified one by conversion,
                    // so the two never go out of sync from one update.
                    String traditional = fields.getText(tag);
                    quote.name.put(Language.TraditionalChinese, traditional);
                    String simplified = Conversions.toSimplifiedChinese(traditional);
                    quote.name.put(Language.SimplifiedChinese, simplified);
                    break;
                case 396:
                    quote.lotSize = fields.getInt(tag);
                    break;
                case 496:
                    quote.priceDecimals = fields.getInt(tag);
                    break;
                case 497:
                    quote.qtyDecimals = fields.getInt(tag);
                    break;
                case 399:
                    quote.lowerLimit = fields.getLongValue(tag);
                    break;
                case 400:
                    quote.upperLimit = fields.getLongValue(tag);
                    break;
                default:
                    break;
            }
        }

    }

    public final void applyUpdateField(FieldMap fields, TradeFieldTag tag, Trade3 trade) {
        if (trade != null && tag != TradeFieldTag.None) {
            // Cases are TradeFieldTag ordinals; reordering that enum changes which field each
            // branch handles.
            switch (tag.ordinal()) {
                case 4:
                    trade.setQuantity(fields.getDouble(tag));
                    break;
                case 11:
                    // A price update resets any ratio to 1 and notifies listeners first, so the
                    // new price is never shown scaled by an old ratio.
                    if (trade.priceRatio != 1.0D) {
                        trade.priceRatio = 1.0D;
                        trade.onPriceRatioChanged();
                    }

                    trade.setPrice(fields.getDouble(tag));
                    break;
                case 19:
                    // Times are parsed with the session's day offset, so they follow the session
                    // date rather than the device clock.
                    trade.setUpdateTime(fields.getDateTime(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                    break;
                case 31:
                    trade.setStatusCode(fields.getString(tag));
                    break;
                case 77:
                    String englishText = fields.getText(tag);
                    // A null description is ignored, so a missing field never erases text that is
                    // already stored.
                    if (englishText != null) {
                        trade.description.put(Language.English, englishText);
                        trade.notifyChanged(AppSettingKey.Description);
                    }
                    break;
                case 78:
                    String vietnameseText = fields.getText(tag);
                    if (vietnameseText != null) {
                        trade.description.put(Language.Vietnamese, vietnameseText);
                        trade.notifyChanged(AppSettingKey.Description);
                    }
                    break;
                case 256:
                    String rejectCode = fields.getString(tag);
                    // A null on either side counts as a change, so a null reject code always
                    // replaces the old value and notifies, even when both were null.
                    if (trade.rejectCode == null || rejectCode == null || !trade.rejectCode.equals(rejectCode)) {
                        trade.rejectCode = rejectCode;
                        trade.notifyChanged(AppSettingKey.RejectCode);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public final void updateStockStatements(TradeMessage message, BaseItem accountItem) {
        if (message != null) {
            if (accountItem instanceof BaseItem) {
                ArrayList<Trade> allStatements = new ArrayList<>();
                // When the message is not enabled no records are read, so the store below is
                // emptied and a resource is still posted, with the current time as its query time.
                if (message.enabled) {
                    MessageGroup group = message.findGroup(MessageType.STOCK_STATEMENT);
                    if (group != null && group.hasRecords()) {
                        Iterator<FieldMap> iterator = group.records.iterator();

                        while (iterator.hasNext()) {
                            FieldMap field = iterator.next();
                            String refId = field.getString(TradeFieldTag.REF_ID);
                            long seqId = field.getLong(TradeFieldTag.SEQ_ID, Long.MIN_VALUE);
                            // Records without a reference id are skipped entirely; a missing
                            // sequence id becomes Long.MIN_VALUE rather than skipping the record.
                            if (!TextUtil.isEmpty(refId)) {
                                Trade trade = new Trade(refId, seqId);
                                Set<TradeFieldTag> fieldTags = field.values.keySet();
                                Iterator<TradeFieldTag> iter = fieldTags.iterator();

                                while (iter.hasNext()) {
                                    TradeFieldTag tag = iter.next();
                                    if (tag != TradeFieldTag.None) {
                                        // Ordinals again: each case number is the position of a
                                        // tag in TradeFieldTag, not a wire tag number, so enum
                                        // edits must keep these in step.
                                        switch (tag.ordinal()) {
                                            case 10:
                                                long qty = field.getLong(tag, Long.MIN_VALUE);
                                                // A missing quantity is read as Long.MIN_VALUE and
                                                // stored like any other value.
                                                if (trade.qty != qty) {
                                                    trade.qty = qty;
                                                    trade.notifyChanged(AppSettingKey.Qty);
                                                }
                                                break;
                                            case 13:
                                                String stockCode = field.getString(tag);
                                                // Same rule for stock codes: a null on either side
                                                // forces the assignment and a change notification.
                                                if (trade.stockCode != null && stockCode != null && trade.stockCode.equals(stockCode)) {
                                                    break;
                                                }

                                                trade.stockCode = stockCode;
                                                trade.notifyChanged(AppSettingKey.StockCode);
                                                break;
                                            case 45:
                                                String exchange = field.getString(tag);
                                                // Both the short code and the raw name are compared,
                                                // and each difference notifies on its own, so one
                                                // field can fire two Exchange notifications.
                                                short exchangeCode = toExchangeCode(exchange);
                                                if (trade.exchangeCode != exchangeCode) {
                                                    trade.exchangeCode = exchangeCode;
                                                    trade.notifyChanged(AppSettingKey.Exchange);
                                                }

                                                // The stored name is never null; a missing exchange
                                                // becomes an empty name.
                                                String exchangeName = nullToEmpty(exchange);
                                                if (trade.exchangeName != null && trade.exchangeName.equals(exchangeName)) {
                                                    break;
                                                }

                                                trade.exchangeName = exchangeName;
                                                trade.notifyChanged(AppSettingKey.Exchange);
                                                break;
                                            case 50:
                                                trade.setRemark(field.getString(tag));
                                                break;
                                            case 94:
                                                trade.setTradeDate(field.getDateTime(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                                                break;
                                            case 192:
                                                trade.setValueDate(field.getDateTime(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                                                break;
                                            case 328:
                                                trade.setDescription(Language.English, field.getString(tag));
                                                break;
                                            case 474:
                                                trade.setDescription(Language.Vietnamese, field.getString(tag));
                                                break;
                                            case 425:
                                                int trType = parseCodeType(field.getString(tag));
                                                if (trade.trType != trType) {
                                                    trade.trType = trType;
                                                    trade.notifyChanged(AppSettingKey.TrType);
                                                }
                                                break;
                                            case 475:
                                                TransactionType lkType = toCashTransactionType(field.getString(tag));
                                                if (trade.lkType != lkType) {
                                                    trade.lkType = lkType;
                                                    trade.notifyChanged(AppSettingKey.LkType);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                                allStatements.add(trade);
                            }
                        }

                    }
                }

                TradeDataStore store = this.tradeDataStore;
                boolean changed;
                // Clearing and refilling happen under one lock on the shared list, so a reader
                // synchronizing on it never sees the list half rebuilt.
                synchronized (store.stockStatements) {
                    // Any previous content counts as a change, so an empty message that wipes a
                    // non-empty list still fires a notification; an empty list staying empty fires
                    // none.
                    if (store.stockStatements.size() > 0) {
                        store.stockStatements.clear();
                        changed = true;
                    } else {
                        changed = false;
                    }

                    if (allStatements.size() > 0) {
                        for (Trade statement : allStatements) {
                            if (statement != null) {
                                RecordStatus status = statement.status;
                                // Records without a status or with an inactive status are dropped
                                // and never reach the store.
                                if (status != null && status.isActive()) {
                                    // indexOf relies on Trade.equals; within one call the list was
                                    // just cleared, so a hit here means two records in the same
                                    // message compare equal, and the later one is merged into the
                                    // earlier instead of being added twice.
                                    int indexOf = store.stockStatements.indexOf(statement);
                                    if (indexOf > -1 && indexOf < store.stockStatements.size()) {
                                        ((Trade) store.stockStatements.get(indexOf)).updateFrom(statement);
                                        continue;
                                    }

                                    store.stockStatements.add(statement);
                                    changed = true;
                                }
                            }
                        }
                    }
                }

                if (changed) {
                    store.notifyChanged(AppSettingKey.StockStatements);
                }

                // The resource is posted even when nothing changed or the message had no data, so
                // listeners always get a completion signal for this account and message type.
                Resource resource = new Resource(accountItem.accountId, message.type, message.enabled);
                resource.accountNumber = accountItem.accountNumber;
                resource.accountName = accountItem.accountName;
                resource.accountType = accountItem.accountType;
                resource.note = message.note;
                resource.amount = message.amount;
                resource.noData = message.hasNoData();
                resource.queryTime = message.enabled ? message.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.currentTime();
                resource.sourceId = accountItem.sourceId;
                AppBaseDelegate delegate = this.context;
                delegate.messageCenter.post(resource);
            }
        }
    }

    public final void updateSysCodes(TradeMessage msg) {
        if (msg != null) {
            SessionState state = this.sessionState;
            // Old texts are cleared before the new group is read; if the message lacks the group,
            // or every record is filtered out, all codes are left empty until the next update.
            synchronized (state.textsByCode) {
                if (state.textsByCode.size() > 0) {
                    state.textsByCode.clear();
                }
            }

            MessageGroup group = msg.findGroup(MessageType.ORIGIN);

            ArrayList<SysCodeEntry> list;
            if (group != null) {
                list = new ArrayList<>();
                Iterator<FieldMap> iterator = group.records.iterator();

                while (iterator.hasNext()) {
                    FieldMap record = iterator.next();
                    String sysCode = record.getString(TradeFieldTag.SYS_CODE);
                    String sysCodeEdesc = record.getString(TradeFieldTag.SYS_CODE_EDESC);
                    String sysCodeLdesc = record.getString(TradeFieldTag.SYS_CODE_LDESC);
                    // A record needs both a code and an English description; the local description
                    // may be empty or null and is stored as is.
                    if (!TextUtil.isEmpty(sysCode) && !TextUtil.isEmpty(sysCodeEdesc)) {
                        SysCodeEntry entry = new SysCodeEntry();
                        entry.code = sysCode;
                        entry.englishDesc = sysCodeEdesc;
                        entry.localDesc = sysCodeLdesc;
                        list.add(entry);
                    }
                }
            } else {
                list = null;
            }

            if (list != null && list.size() > 0) {
                Iterator<SysCodeEntry> entries = list.iterator();
                while (entries.hasNext()) {
                    SysCodeEntry entry = entries.next();
                    SessionState current = this.sessionState;
                    current.setTextByCode(Language.English, entry.code, entry.englishDesc);
                    current = this.sessionState;
                    current.setTextByCode(Language.TraditionalChinese, entry.code, entry.localDesc);
                    // The local description is stored as Traditional Chinese and its converted
                    // form as Simplified Chinese, so both share one source text.
                    String simplified = Conversions.toSimplifiedChinese(entry.localDesc);
                    current = this.sessionState;
                    current.setTextByCode(Language.SimplifiedChinese, entry.code, simplified);
                }

            }
        }
    }

}
