package app.quote3;

import app.res.AppBaseDelegate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.model3.Quote2;

import app.order.Trade3;
import app.order.Order2;
import app.enums.AppSettingKey;

import app.config.SessionState;
import app.data.Group;
import app.data.Resource;
import app.data.Task;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.lang.Language;
import app.layout.DateUtils;
import app.math.Conversions;
import app.model2.Account;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.order.AccountKeyRecord;
import app.order.Order;
import app.order.TradeOrder;
import app.text.StringUtils;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;

public final class QuoteHandler extends QuoteManager {
    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.instance;

    /**
     * Applies every field of each stock-instrument record to the quote keyed by the code
     * normalized with variant 4, and also to the variant-3 quote when that copy is enabled. Does
     * nothing when the message is null or not enabled.
     */
    public final void updateStockInstruments(TradeMessage message) {
        if (message == null) return;
        if (!message.enabled) return;
        Iterator<MessageGroup> iterator = message.findGroups(MessageType.STOCK_INSTRUMENT).iterator();
        while (iterator.hasNext()) {
            for (FieldMap record : iterator.next().records) {
                String code = record.getTrimmedString(TradeFieldTag.STOCK_CODE);
                // The exchange is parsed before the empty-code check, so a record without a stock
                // code still goes through parseExchange before it is skipped.
                Exchange exchange = parseExchange(record.getTrimmedString(TradeFieldTag.EXCHANGE_ID), code);
                if (StringUtils.isEmpty(code)) continue;
                context.orderManager.getClass();
                // The second quote copy is only looked up when quotes are enabled by config or the
                // manager is ready; otherwise floor stays null and only the main quote is updated.
                boolean enabled = MarketConfig.isQuoteEnabled() || QuoteManager.ready;
                Quote2 quote = getQuoteBySymbol(MarketUtils.normalizeCode(code, exchange, 4));
                Quote2 floor = enabled ? getQuoteBySymbol(MarketUtils.normalizeCode(code, exchange, 3)) : null;
                for (TradeFieldTag field : record.values.keySet()) {
                    applyTradeField(record, field, quote);
                    // A missing variant-3 quote only skips the second apply, so the main quote
                    // still gets every field.
                    if (floor == null) continue;
                    applyTradeField(record, field, floor);
                }
            }
        }
    }

    /**
     * Builds a Task from the reply and the originating PositionItem, reads order number, ORN and
     * status from the ORDER_RESP records, and stores or refreshes the matching order. Any source
     * that is not a PositionItem is ignored and no task is sent.
     */
    public final void handleOrderReply(TradeMessage message, BaseItem sourceItem) {
        if (message != null) {
            BaseItem item = sourceItem;
            if (!(item instanceof PositionItem)) return;
            PositionItem positionItem = (PositionItem)item;
            Task task = new Task(positionItem.serverId, message.type, message.enabled);
            task.syncState = positionItem.syncState;
            task.kind = positionItem.kind;
            task.priority = positionItem.priority;
            task.label = message.note;
            task.summary = message.amount;
            task.dirty = message.hasNoData();
            task.title = positionItem.clientId;
            MessageGroup group = message.findGroup(MessageType.ORDER_RESP);
            boolean update = true;
            // total is the record count and count is the number of records whose RETURN_STATUS is
            // exactly "1"; with no group or no records both keep whatever Task starts with.
            if (group != null && group.hasRecords()) {
                ArrayList<FieldMap> records = group.records;
                task.total = records.size();
                task.count = 0;
                boolean first = true;
                for (FieldMap record : records) {
                    String status = record.getTrimmedString(TradeFieldTag.RETURN_STATUS);
                    boolean successful = !StringUtils.isEmpty(status) && status.equals("1");
                    // Only the first record's fields are copied onto the task; later records only
                    // add to the success count.
                    if (first) {
                        for (TradeFieldTag field : record.values.keySet()) {
                            if (field == TradeFieldTag.None) continue;
                            switch (field.ordinal()) {
                                case 3: {
                                    task.orn = record.getTrimmedString(field);
                                    break;
                                }
                                case 40: {
                                    task.deleted = Conversions.parseBooleanOrDefault(record.getTrimmedString(field), false);
                                    break;
                                }
                                case 41: {
                                    task.label = record.getTrimmedString(field);
                                    break;
                                }
                                case 42: {
                                    task.summary = record.getText(field);
                                    break;
                                }
                                case 242: {
                                    String value = record.getTrimmedString(field);
                                    // onHold is true only for the exact value "H"; an empty or
                                    // missing value leaves it false.
                                    task.onHold = !StringUtils.isEmpty(value) && value.equals("H");
                                    break;
                                }
                                // This is the last case in the switch, so having no break does not
                                // fall into another case.
                                case 12: {
                                    task.orderNo = record.getTrimmedString(field);
                                }
                            }
                        }
                        first = false;
                    }
                    // A record with an empty status or any value other than "1" is not counted.
                    if (!successful) continue;
                    ++task.count;
                }
            }
            // The order is written only when the reply is enabled and carries an ORN, so a reply
            // without an ORN still sends the task but leaves the store untouched.
            if (message.enabled && !StringUtils.isEmpty(task.orn)) {
                Order2 order;
                String lookupKey = task.orderNo;
                // An order already in the store is taken as stored and filled in place, and update
                // is cleared so updateOrder is skipped for it; a new order is built from the order
                // number and then passed to updateOrder.
                if (super.store.containsOrder(lookupKey, false, false)) {
                    order = super.store.getOrAddOrder(task.orderNo, false, false, false);
                    update = false;
                } else {
                    order = new Order2(task.orderNo);
                }
                order.setClientId(positionItem.clientId);
                order.setStockCode(positionItem.code);
                order.setMarket(positionItem.status);
                // visible set means a buy and cleared means a sell.
                order.setBsType(positionItem.visible ? OrderSide.Buy : OrderSide.Sell);
                order.setQty(positionItem.ask);
                BigDecimal price = positionItem.price;
                // A null price becomes NaN instead of zero, so it stays separate from a real zero
                // price.
                double rawPrice = price != null ? price.doubleValue() : Double.NaN;
                order.setRawPrice(rawPrice);
                order.setOrderType(positionItem.note);
                order.setOrn(task.orn);
                if (update) {
                    super.store.updateOrder(order, false, false);
                }
            }
            context.messageCenter.send(task);
        }
    }

    /**
     * Sends a Resource for every query reply. When enabled and the item has a title, only ORDER
     * records whose REF_SEQ_NUM equals that title are rebuilt and written to the store.
     */
    public final void handleOrderQuery(TradeMessage message, BaseItem source) {
        if (message != null) {
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.session.dateOffsetDays) : DateUtils.emptyDate();
            resource.title = item.clientId;
            if (message.enabled && !StringUtils.isEmpty(item.title)) {
                MessageGroup group = message.findGroup(MessageType.ORDER);
                if (group != null && group.hasRecords()) {
                    Order2 order;
                    String orderNo;
                    ArrayList<Order2> orders = new ArrayList<Order2>();
                    for (FieldMap record : group.records) {
                        // Records that are null, have no reference number, or belong to another
                        // order are skipped.
                        if (record == null || StringUtils.isEmpty(orderNo = record.getTrimmedString(TradeFieldTag.REF_SEQ_NUM)) || !orderNo.equals(item.title)) continue;
                        order = new Order2(orderNo);
                        for (TradeFieldTag field : record.values.keySet()) {
                            this.applyOrderField(record, field, order);
                        }
                        super.store.updateOrder(order, false, false);
                    }
                }
            }
            context.messageCenter.send(resource);
        }
    }

    /**
     * Replaces the executions of the order named by the item's title with the matches in
     * ORDER_DETAIL, then recounts its matched quantity. The Resource is sent whether or not any
     * order was updated.
     */
    public final void handleOrderDetail(TradeMessage message, BaseItem source) {
        if (message != null) {
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            if (message.enabled && !StringUtils.isEmpty(item.title)) {
                Order2 order = super.store.getOrAddOrder(item.title, false, false, false);
                MessageGroup group = message.findGroup(MessageType.ORDER_DETAIL);
                if (order != null && group != null && group.hasRecords()) {
                    Trade3 trade;
                    ArrayList<Trade3> matches = new ArrayList<Trade3>();
                    for (FieldMap record : group.records) {
                        String matchNum = record.getTrimmedString(TradeFieldTag.MATCH_NUM);
                        // A record with no match number is dropped, since the match number and
                        // order key together identify the trade.
                        if (StringUtils.isEmpty(matchNum)) continue;
                        trade = new Trade3(order.orderKey, matchNum);
                        // Each trade takes its instrument type from the parent order before its
                        // own fields are applied.
                        trade.instrType = order.instrType;
                        for (TradeFieldTag field : record.values.keySet()) {
                            this.applyUpdateField(record, field, trade);
                        }
                        matches.add(trade);
                    }
                    // This is only reached when the group has records, so an empty reply leaves
                    // the stored executions alone.
                    order.setExecutions(matches, true);
                    QuoteHandler.updateMatchedCount(order);
                }
            }
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.session.dateOffsetDays) : DateUtils.emptyDate();
            resource.title = item.clientId;
            context.messageCenter.send(resource);
        }
    }

    /**
     * Rebuilds the instruction history of the order named by the item's title from ORDER_INSTR
     * records and always sends a Resource at the end.
     */
    public final void handleOrderHistory(TradeMessage message, BaseItem source) {
        if (message != null) {
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            SessionState session = super.session;
            if (message.enabled && !StringUtils.isEmpty(item.title)) {
                Order2 parentOrder = super.store.getOrAddOrder(item.title, false, false, false);
                MessageGroup group = message.findGroup(MessageType.ORDER_INSTR);
                if (parentOrder != null && group != null && group.hasRecords()) {
                    ArrayList<Order> instructions = new ArrayList<Order>();
                    for (FieldMap record : group.records) {
                        Date instrTime = record.getDate(TradeFieldTag.INSERT_TIME, "yyyyMMdd-HHmmss", session.dateOffsetDays);
                        // The reference comparison assumes emptyDate returns one shared instance
                        // for unparseable times; such records are skipped.
                        if (instrTime == DateUtils.emptyDate()) continue;
                        Order child = new Order(instrTime);
                        for (TradeFieldTag field : record.values.keySet()) {
                            if (field == TradeFieldTag.None) continue;
                            switch (field.ordinal()) {
                                case 76: {
                                    child.setRejectCode(record.getTrimmedString(field));
                                    break;
                                }
                                case 77: {
                                    child.addReject(Language.English, record.getText(field));
                                    break;
                                }
                                case 78: {
                                    child.addReject(Language.Vietnamese, record.getText(field));
                                    break;
                                }
                                case 11: {
                                    // The multiplier is reset to 1.0 before the raw price is set,
                                    // so the recalculated price uses the raw value unscaled.
                                    if (child.multiplier != 1.0) {
                                        child.multiplier = 1.0;
                                        child.updatePrice();
                                    }
                                    double rawPrice = record.getDouble(field);
                                    // updatePrice runs only when the raw price really changes,
                                    // apart from any run caused by resetting the multiplier.
                                    if (child.rawPrice == rawPrice) break;
                                    child.rawPrice = rawPrice;
                                    child.updatePrice();
                                    break;
                                }
                                case 10: {
                                    child.setQty(record.getLong(field, Long.MIN_VALUE));
                                    break;
                                }
                                case 382: {
                                    child.setUpdateTime(record.getDate(field, "yyyyMMdd-HHmmss", session.dateOffsetDays));
                                    break;
                                }
                                case 263: {
                                    String origin = record.getTrimmedString(field);
                                    // The change mark is skipped only when both values are
                                    // non-null and equal; a null on either side always counts as a
                                    // change.
                                    if (child.origin != null && origin != null && child.origin.equals(origin)) break;
                                    child.origin = origin;
                                    child.markChanged(AppSettingKey.Origin);
                                    break;
                                }
                                case 13: {
                                    String stockCode = record.getTrimmedString(field);
                                    if (child.stockCode != null && stockCode != null && child.stockCode.equals(stockCode)) break;
                                    child.stockCode = stockCode;
                                    child.markChanged(AppSettingKey.StockCode);
                                }
                            }
                        }
                        String orderInstr = record.getTrimmedString(TradeFieldTag.ORDER_INSTR);
                        boolean noReassignRemark = StringUtils.isEmpty(record.getTrimmedString(TradeFieldTag.REASSIGN_REMARK));
                        // Instruction types: 1 when ORDER_INSTR is empty or unknown, 2 for "I", 3
                        // for "X", 4 for "D". For "C" it is 6 when the parent order type is "07",
                        // otherwise 7 when a reassign remark is present and 5 when it is not.
                        int instrType = 1;
                        boolean hasReassignRemark = !noReassignRemark;
                        String orderType = parentOrder.orderType;
                        if (!StringUtils.isEmpty(orderInstr)) {
                            switch (orderInstr) {
                                case "X": {
                                    instrType = 3;
                                    break;
                                }
                                case "I": {
                                    instrType = 2;
                                    break;
                                }
                                case "D": {
                                    instrType = 4;
                                    break;
                                }
                                case "C": {
                                    // parentOrder.orderType must not be null here, because equals
                                    // is called on it.
                                    instrType = orderType.equals("07") ? 6 : (hasReassignRemark ? 7 : 5);
                                }
                            }
                        }
                        child.instrType = instrType;
                        child.orderType = parentOrder.orderType;
                        instructions.add(child);
                    }
                    // The instruction list is replaced as a whole; it is not merged with earlier
                    // entries.
                    parentOrder.setOrderInstrs(instructions);
                }
            }
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(session.dateOffsetDays) : DateUtils.emptyDate();
            resource.title = item.clientId;
            context.messageCenter.send(resource);
        }
    }

    /**
     * Collects PENDING_TRANS records keyed by reference number and client id and replaces the
     * item's client's pending transactions with them.
     */
    public final void handleVelvoBex(TradeMessage message, BaseItem source) {
        if (message != null) {
            ArrayList<TradeOrder> transactions;
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            TradeOrder transaction;
            transactions = new ArrayList<TradeOrder>();
            if (message.enabled) {
                MessageGroup group = message.findGroup(MessageType.PENDING_TRANS);
                if (group != null && group.hasRecords()) {
                    for (FieldMap record : group.records) {
                        String refNum = record.getTrimmedString(TradeFieldTag.REF_NUM);
                        String clientId = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
                        // Both the reference number and the client id are needed to build a
                        // TradeOrder, so a record missing either is skipped.
                        if (StringUtils.isEmpty(refNum) || StringUtils.isEmpty(clientId)) continue;
                        transaction = new TradeOrder(refNum, clientId);
                        for (TradeFieldTag field : record.values.keySet()) {
                            this.applyTransactionField(record, field, transaction);
                        }
                        transactions.add(transaction);
                    }
                }
            }
            String clientId = item.clientId;
            // This runs even when the message is disabled or has no records, so the client's
            // pending list is then replaced with an empty one.
            super.store.updatePendingTransactions(clientId, transactions);
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.clientId;
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.session.dateOffsetDays) : DateUtils.emptyDate();
            context.messageCenter.send(resource);
        }
    }

    // Converts a short order type code (LO, MO, ...) into its numeric id using the session's table
    // (or a built-in fallback); returns the code itself if no mapping is found.
    public final String convertOrderType(String orderType) {
        SessionState session = super.session;
        String converted = null;
        if (!StringUtils.isEmpty(orderType)) {
            // The table maps ids to codes, so it is searched by value; when two ids share a code,
            // which key wins depends on the map's iteration order.
            synchronized (session.marketNames) {
                for (String key : session.marketNames.keySet()) {
                    if (!session.marketNames.get(key).equals(orderType)) continue;
                    converted = key;
                    break;
                }
            }
        } else {
            session.getClass();
        }
        if (converted == null) {
            // The switch on a String throws NullPointerException for a null orderType, because no
            // table match is possible and converted is still null. An empty string just falls
            // through and is returned unchanged.
            switch (orderType) {
                case "LO": {
                    converted = "04";
                    break;
                }
                case "ALO": {
                    converted = "03";
                    break;
                }
                case "ELO": {
                    converted = "02";
                    break;
                }
                case "AO": {
                    converted = "01";
                    break;
                }
                case "PM": {
                    converted = "012";
                    break;
                }
                case "PC": {
                    converted = "202";
                    break;
                }
                case "BKO": {
                    converted = "211";
                    break;
                }
                case "SLO": {
                    converted = "05";
                    break;
                }
                case "TLO": {
                    converted = "212";
                    break;
                }
                case "MO": {
                    converted = "201";
                    break;
                }
                case "MIT": {
                    converted = "204";
                    break;
                }
                case "MOC": {
                    converted = "205";
                    break;
                }
                case "StopL": {
                    converted = "203";
                    break;
                }
                case "StopP": {
                    converted = "206";
                }
            }
        }
        if (converted == null) {
            converted = orderType;
        }
        return converted;
    }

    /**
     * An ack carries no records; it only forwards the message status as a Resource without an
     * update time.
     */
    public final void handleAck(TradeMessage message, BaseItem source) {
        if (message != null) {
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.clientId;
            context.messageCenter.send(resource);
        }
    }

    /**
     * Same as handleVelvoBex but reads STOCK_PEND_TRAN records; it also replaces the client's
     * pending list, empty when nothing is returned.
     */
    public final void handleStockVelvoBex(TradeMessage message, BaseItem source) {
        if (message != null) {
            ArrayList<TradeOrder> transactions;
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            TradeOrder transaction;
            transactions = new ArrayList<TradeOrder>();
            if (message.enabled) {
                MessageGroup group = message.findGroup(MessageType.STOCK_PEND_TRAN);
                if (group != null && group.hasRecords()) {
                    for (FieldMap record : group.records) {
                        String refNum = record.getTrimmedString(TradeFieldTag.REF_NUM);
                        String clientId = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
                        if (StringUtils.isEmpty(refNum) || StringUtils.isEmpty(clientId)) continue;
                        transaction = new TradeOrder(refNum, clientId);
                        for (TradeFieldTag field : record.values.keySet()) {
                            this.applyTransactionField(record, field, transaction);
                        }
                        transactions.add(transaction);
                    }
                }
            }
            String clientId = item.clientId;
            super.store.updatePendingTransactions(clientId, transactions);
            Resource resource = new Resource(item.serverId, message.type, message.enabled);
            resource.syncState = item.syncState;
            resource.kind = item.kind;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.clientId;
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.session.dateOffsetDays) : DateUtils.emptyDate();
            context.messageCenter.send(resource);
        }
    }

    /**
     * Collects stock holdings into the Group's accountKeys and skips any record without a client
     * id, stock code, market id or settlement location.
     */
    public final void handleStockHolding(TradeMessage message, BaseItem source) {
        if (message != null) {
            ArrayList<AccountKeyRecord> accounts;
            BaseItem item = source;
            if (!(item instanceof BaseItem)) return;
            Group group = new Group(item.serverId, message.type, message.enabled);
            group.accountKeys = new ArrayList<AccountKeyRecord>();
            group.syncState = item.syncState;
            group.kind = item.kind;
            group.priority = item.priority;
            group.label = message.note;
            group.summary = message.amount;
            group.dirty = message.hasNoData();
            group.updatedAt = message.enabled ? message.getQueryTimeVer2(super.session.dateOffsetDays) : DateUtils.emptyDate();
            group.title = item.clientId;
            accounts = new ArrayList<AccountKeyRecord>();
            if (message.enabled) {
                for (MessageGroup mg : message.findGroups(MessageType.STOCK_HOLDING_FOR_TRAN)) {
                    for (FieldMap rec : mg.records) {
                        String cid = rec.getTrimmedString(TradeFieldTag.CLIENT_ID);
                        String scode = rec.getTrimmedString(TradeFieldTag.STOCK_CODE);
                        String mkId = rec.getTrimmedString(TradeFieldTag.MARKET_ID);
                        String sltLoc = rec.getTrimmedString(TradeFieldTag.SETTLE_LOCATION_ID);
                        rec.getLong(TradeFieldTag.QUERY_QTY, Long.MIN_VALUE);
                        if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(scode) || StringUtils.isEmpty(mkId) || StringUtils.isEmpty(sltLoc)) continue;
                        AccountKeyRecord acct = new AccountKeyRecord(cid, scode, mkId, sltLoc);
                        for (TradeFieldTag field : rec.values.keySet()) {
                            // Only the field with ordinal 468 is copied into the record's
                            // sequence, and the record is marked as changed when the value
                            // differs.
                            if (field == TradeFieldTag.None || field.ordinal() != 468) continue;
                            long qty = rec.getLong(field, Long.MIN_VALUE);
                            if (acct.sequence != qty) {
                                acct.sequence = qty;
                                acct.markChanged(AppSettingKey.Qty);
                            }
                        }
                        ArrayList arrayList = group.accountKeys;
                        synchronized (arrayList) {
                            // Duplicates are kept out by AccountKeyRecord equality, so a repeated
                            // key keeps the quantity of the first one added.
                            if (!group.accountKeys.contains(acct)) {
                                group.accountKeys.add(acct);
                            }
                        }
                    }
                }
            }
            context.messageCenter.send(group);
        }
    }

    /**
     * No connection account counts as ready; otherwise readiness follows the account's enabled
     * flag.
     */
    public final boolean isReady() {
        Account account = super.session.connectionInfo;
        return account == null || account.enabled;
    }
}
