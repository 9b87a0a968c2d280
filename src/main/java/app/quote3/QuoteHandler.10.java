package app.quote3;

import app.res.AppBaseDelegate;
import app.enums.AppSettingKey;
import app.enums.OrderSide;
import app.enums.ProductType;
import app.trade.message.ActionType;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.NoteItem;
import app.order.Session;
import app.order.Trade2;
import app.order.Account;
import app.order.BankAccount;
import app.common.ProfileCache;
import app.common.UserPrefs;
import app.data.Resource;
import app.data.Task;
import app.data.Comment;
import app.data.Measurement;
import app.math.Conversions;
import app.layout.DateUtils;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.trade.message.TradeMessage;
import app.trade.message.MessageGroup;
import app.trade.message.FieldMap;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.log.Logger;
import app.util.StringUtils;
import app.i18n.Language;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class QuoteHandler extends QuoteManager {
    public final int id;
    /**
     * The application context is cast to AppBaseDelegate once, when the instance is created. Every
     * result is sent through its unreadTaskDelegate.
     */
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
    public final Object assetType = ProductType.Equity;
    public Object cachedValue = null;

    // Dispatches a trade server response by its message type, then logs the request latency
    // and drops the pending request for its sender.
    public final void handleMessage(TradeMessage tradeMessage) {
        if (tradeMessage == null) {
            return;
        }
        SessionState sessionState = this.orderCache;
        int senderID = tradeMessage.senderId;
        // The sender id links this reply to the request that produced it. The item is null when no
        // subscription is pending for that id, and many branches below then do nothing.
        BaseItem item = (BaseItem) sessionState.getSubscription(senderID);
        // An unknown message type is replaced by the subtype recorded on the pending subscription,
        // so the switch below dispatches on what was asked for rather than on what the server
        // echoed back.
        if (item != null && tradeMessage.type.equals(ActionType.Unknown)) {
            tradeMessage.type = item.subType;
        }
        // A reply whose note is exactly "ORE668" (case-insensitive) clears the session token
        // before dispatch. This happens whatever the message type.
        if (!StringUtils.isEmpty(tradeMessage.note)) {
            if (tradeMessage.note.equalsIgnoreCase("ORE668")) {
                sessionState.token = null;
            }
        }
        TradeDataStore dataStore = this.tradeDataStore;
        // The ordinal is read before the logging and the subscription removal at the end of the
        // method, so every branch still sees its pending item.
        switch (tradeMessage.type.ordinal()) {
            case 2:
                handleOrderReply(tradeMessage, item);
                break;
            case 4:
                pushPositionUpdate(tradeMessage, item);
                break;
            case 5:
                pushMarginInfo(tradeMessage, item);
                break;
            case 7:
                pushOrders(tradeMessage, item);
                break;
            case 8:
                applyOrderUpdate(tradeMessage, item);
                break;
            case 11:
                applyDefaultMessage(tradeMessage);
                break;
            case 12:
                applyAccountMessage(tradeMessage);
                break;
            case 14: {
                if (!(item instanceof NoteItem)) {
                    break;
                }
                NoteItem note = (NoteItem) item;
                String extraInfo = null;
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                if (fieldMap != null) {
                    String otpFlag = fieldMap.getTrimmedString(TradeFieldTag.OTP_CHG_PWD_FLAG);
                    // A missing OTP flag, or a flag of "0", means no OTP is needed. Any other
                    // value, including an empty string, counts as required.
                    boolean otpRequired = otpFlag != null && !otpFlag.equals("0");
                    // Details are applied only for an enabled reply. A confirmed reply updates the
                    // stored contact fields. An unconfirmed reply applies the returned OTP fields
                    // only when OTP is required, and marks the resource with "OTP".
                    if (tradeMessage.enabled) {
                        if (tradeMessage.confirmed) {
                            if (!StringUtils.isEmpty(note.code2)) {
                                // The reply's name is copied into both mailHost and recoveryPhone
                                // only when code2 matches the session mail address.
                                if (note.code2.equals(sessionState.mailAddress)) {
                                    sessionState.mailHost = sessionState.recoveryPhone = note.name;
                                    // The flag is set and listeners are told only on the first
                                    // transition to true, so repeated confirmations send no repeat
                                    // notifications.
                                    if (!sessionState.offlineMode) {
                                        sessionState.offlineMode = true;
                                        sessionState.notifyField(AppSettingKey.IsSetPassword);
                                    }
                                }
                                // The secret answer is taken from this reply only in auth mode 2,
                                // and only when code2 matches the stored secret question.
                                if (loginConfig.authMode == 2 && note.code2.equals(sessionState.secretQuestion)) {
                                    sessionState.secretAnswer = note.name;
                                }
                                // Preferences are saved after any confirmed reply with a non-empty
                                // code2, even if neither match above changed anything.
                                UserPrefs.saveAllPrefs();
                            }
                        } else if (otpRequired) {
                            Iterator<TradeFieldTag> iterator = fieldMap.values.keySet().iterator();
                            while (iterator.hasNext()) {
                                TradeFieldTag tag = iterator.next();
                                applyOtpField(fieldMap, tag);
                            }
                            extraInfo = "OTP";
                        }
                    }
                }
                // A resource is sent even when the item is a NoteItem but the reply had no default
                // record, so the waiting listener always gets a result.
                Resource resource = new Resource(note.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = note.source;
                resource.kind = note.type;
                resource.priority = note.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                if (extraInfo != null) {
                    resource.extraInfo = extraInfo;
                }
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 15: {
                if (!(item instanceof NoteItem)) {
                    break;
                }
                NoteItem note = (NoteItem) item;
                Resource resource = new Resource(note.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = note.source;
                resource.kind = note.type;
                resource.priority = note.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 16: {
                if (!(item instanceof NoteItem)) {
                    break;
                }
                NoteItem note = (NoteItem) item;
                // The trade PIN token is replaced only by an enabled reply whose code2 matches the
                // session mail address. Otherwise the token is left unchanged.
                if (tradeMessage.enabled && !StringUtils.isEmpty(note.code2) && note.code2.equals(sessionState.mailAddress)) {
                    sessionState.token = note.name;
                    // Listeners are notified only on the first transition to true, matching the
                    // password flag above.
                    if (!sessionState.testMode) {
                        sessionState.testMode = true;
                        sessionState.notifyField(AppSettingKey.IsSetTradePIN);
                    }
                }
                Resource resource = new Resource(note.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = note.source;
                resource.kind = note.type;
                resource.priority = note.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 20: {
                // A null item fails this instanceof test, so no resource is sent for an unmatched
                // sender id.
                if (!(item instanceof BaseItem)) {
                    break;
                }
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                // Every field in the default record is passed to applyOtpField. An empty record is
                // skipped, but the resource is still sent.
                if (fieldMap != null && fieldMap.hasFields()) {
                    Iterator<TradeFieldTag> iterator = fieldMap.values.keySet().iterator();
                    while (iterator.hasNext()) {
                        TradeFieldTag tag = iterator.next();
                        applyOtpField(fieldMap, tag);
                    }
                }
                Resource resource = new Resource(item.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                resource.title = item.text;
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 21: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                if (fieldMap != null && fieldMap.hasFields()) {
                    Iterator<TradeFieldTag> iterator = fieldMap.values.keySet().iterator();
                    while (iterator.hasNext()) {
                        TradeFieldTag tag = iterator.next();
                        applyOtpField(fieldMap, tag);
                    }
                }
                Resource resource = new Resource(item.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                resource.title = item.text;
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 23:
                applyStockUpdate(tradeMessage, item);
                break;
            case 24:
                updateStockInstruments(tradeMessage);
                break;
            case 25:
                rebuildOrders(tradeMessage);
                break;
            case 26:
                logOrderBookComplete();
                break;
            case 27:
                applyOrders(tradeMessage);
                break;
            case 28:
                applyOrderDetails(tradeMessage);
                break;
            case 29:
                handleOrderQuery(tradeMessage, item);
                break;
            case 30:
                handleOrderDetail(tradeMessage, item);
                break;
            case 31:
                handleOrderHistory(tradeMessage, item);
                break;
            case 32:
                applyAccountUpdate(tradeMessage, item);
                break;
            case 33:
                handleOtpUpdate(tradeMessage, item);
                break;
            case 34:
                syncAuthPersons(tradeMessage, item);
                break;
            case 35:
                pushEquityAndCash(tradeMessage, item);
                break;
            case 36:
            case 37:
                sendHoldings(tradeMessage, item);
                break;
            case 38:
                pushAccountInfo(tradeMessage, item);
                break;
            case 39:
                applyStockHoldings(tradeMessage);
                break;
            case 40: {
                // This branch is the only one that needs a non-null item yet does not read any of
                // its fields.
                if (item == null) {
                    break;
                }
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                if (fieldMap != null) {
                    TradeFieldTag infoTypeTag = TradeFieldTag.INFO_TYPE;
                    if (fieldMap.containsField(infoTypeTag)) {
                        String infoType = fieldMap.getTrimmedString(infoTypeTag);
                        // Only an enabled reply whose info type is "WATCHLIST" replaces the
                        // watchlist. Any other info type ends the branch. When the info-type field
                        // is absent, the branch also ends without a change.
                        if (!infoType.equals("WATCHLIST") || !tradeMessage.enabled) {
                            break;
                        }
                        FieldMap watchlistRecord = tradeMessage.findFirstRecord(MessageType.CLIENT_WATCHLIST);
                        if (watchlistRecord != null && watchlistRecord.hasFields()) {
                            // Symbols are gathered into a temporary model, and the stored profile
                            // list is replaced only after the whole record has been parsed.
                            SymbolListModel symbolListModel = new SymbolListModel("TEMP", 4);
                            for (Object obj : watchlistRecord.values.keySet()) {
                                TradeFieldTag tag = (TradeFieldTag) obj;
                                // Only one tag carries the watchlist entries. All other tags in
                                // the record are ignored.
                                if (tag != TradeFieldTag.None && tag.ordinal() == 424) {
                                    // entries are "~"-separated, each as "<number>^<symbol>"
                                    String[] split = watchlistRecord.getTrimmedString(tag).split("~");
                                    if (split != null) {
                                        String[] array = split;
                                        int length = array.length;
                                        int i = 0;
                                        while (i < length) {
                                            String[] parts = array[i].split(Pattern.quote("^"));
                                            if (parts != null) {
                                                // An entry that does not split into exactly two
                                                // parts is skipped. For example, "1^ABC" adds "ABC",
                                                // while "ABC" or "1^A^B" adds nothing.
                                                if (parts.length != 2) {
                                                    i++;
                                                } else {
                                                    // The numeric part is parsed with a default of 0,
                                                    // and the result is not used. The order of symbols
                                                    // comes only from the order of entries in the
                                                    // string.
                                                    Conversions.parseIntOrDefault(0, parts[0], false);
                                                    symbolListModel.addSymbol(parts[1]);
                                                    i++;
                                                }
                                            } else {
                                                i++;
                                            }
                                        }
                                    }
                                }
                            }
                            ((ProfileCache) this.cachedValue).getOrCreateProfile("1", 4, true).setList(symbolListModel.symbolList, false);
                        }
                    }
                }
                break;
            }
            case 41: {
                boolean isItem = item instanceof BaseItem;
                if (!isItem || tradeMessage.findFirstRecord(MessageType.DEFAULT) == null) {
                    break;
                }
                // A null or empty description is treated as "", which never equals "WATCHLIST", so
                // no resource is sent.
                String str = StringUtils.isEmpty(item.description) ? "" : item.description;
                if (!str.equals("WATCHLIST") || !isItem) {
                    break;
                }
                Resource resource = new Resource(item.index, tradeMessage.enabled);
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                resource.title = item.text;
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 43:
                syncPortfolios(tradeMessage, item);
                break;
            case 44:
                pushCashStatements(tradeMessage, item);
                break;
            case 45:
                updateStockStatements(tradeMessage, item);
                break;
            case 47:
                pushRights(tradeMessage, item);
                break;
            case 48:
                pushDefaultInfo(tradeMessage, item);
                break;
            case 49:
                handleVelvoBex(tradeMessage, item);
                break;
            case 50:
                handleAck(tradeMessage, item);
                break;
            case 56: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Resource resource = new Resource(item.index, tradeMessage.type, tradeMessage.enabled);
                resource.title = item.text;
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.extraInfo = item.subtitle;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                // An enabled reply is stamped with the server query time shifted by the session
                // date offset. A disabled reply uses the local current time.
                resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTime(sessionState.dateOffset) : DateUtils.now();
                if (tradeMessage.enabled) {
                    FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                    if (fieldMap != null && !StringUtils.isEmpty(item.text)) {
                        String text = item.text;
                        // The instrument is looked up by the item text, or created if missing,
                        // before each field in the default record is applied to it.
                        Account account = dataStore.getOrAddInstrument(ProductType.Equity, text, true);
                        for (TradeFieldTag tag : (Set<TradeFieldTag>) fieldMap.values.keySet()) {
                            updateAccountField(fieldMap, tag, account);
                        }
                    }
                }
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 57: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Resource resource = new Resource(item.index, tradeMessage.type, tradeMessage.enabled);
                resource.title = item.text;
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTime(sessionState.dateOffset) : DateUtils.now();
                // The list stays empty when the reply has no bank-account group. For an enabled
                // reply the stored bank accounts are then replaced with an empty list.
                ArrayList<BankAccount> bankAccounts = new ArrayList<>();
                if (tradeMessage.enabled) {
                    MessageGroup group = tradeMessage.findGroup(MessageType.BANK_ACCOUNT_CT);
                    if (group != null && group.hasRecords()) {
                        for (FieldMap fieldMap : (ArrayList<FieldMap>) group.records) {
                            String clientId = fieldMap.getTrimmedString(TradeFieldTag.CLIENT_ID);
                            String bankInterfaceId = fieldMap.getTrimmedString(TradeFieldTag.BANK_INTERFACE_ID);
                            // A record without both a client id and a bank interface id is dropped
                            // and never added to the list.
                            if (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(bankInterfaceId)) {
                                BankAccount bankAccount = new BankAccount(clientId, bankInterfaceId);
                                for (TradeFieldTag tag : (Set<TradeFieldTag>) fieldMap.values.keySet()) {
                                    if (tag != TradeFieldTag.None) {
                                        // Tags outside the four handled ordinals fall out of the
                                        // switch and are ignored. The continue moves on to the
                                        // next tag.
                                        switch (tag.ordinal()) {
                                            case 237:
                                                bankAccount.setBankName(fieldMap.getText(tag));
                                                continue;
                                            case 239:
                                                bankAccount.setAccountName(fieldMap.getText(tag));
                                                continue;
                                            case 433:
                                                bankAccount.setAddress1(fieldMap.getText(tag));
                                                continue;
                                            case 437:
                                                bankAccount.setAccountNo(fieldMap.getTrimmedString(tag));
                                                continue;
                                        }
                                    }
                                }
                                bankAccounts.add(bankAccount);
                            }
                        }
                    }
                    dataStore.updateBankAccounts(bankAccounts);
                }
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 58: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Comment comment = new Comment(item.index, tradeMessage.type, tradeMessage.enabled);
                comment.syncState = item.source;
                comment.kind = item.type;
                comment.priority = item.priority;
                comment.label = tradeMessage.note;
                comment.summary = tradeMessage.amount;
                comment.dirty = tradeMessage.hasNoData();
                comment.title = item.text;
                if (tradeMessage.enabled) {
                    FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                    if (fieldMap != null) {
                        // The same two fields are read once per key, so the result equals a single
                        // read. If the record has no keys, note and updatedAt stay unset.
                        for (Object obj : fieldMap.values.keySet()) {
                            comment.note = fieldMap.getTrimmedString(TradeFieldTag.MOVEMENT_ID);
                            // Creation times carry milliseconds, unlike the seconds-only dates
                            // used for sessions and trades.
                            comment.updatedAt = fieldMap.getDate(TradeFieldTag.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffset);
                        }
                    }
                }
                context.unreadTaskDelegate.send(comment);
                break;
            }
            case 60:
                handleStockVelvoBex(tradeMessage, item);
                break;
            case 61:
                handleStockHolding(tradeMessage, item);
                break;
            case 62: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Comment comment = new Comment(item.index, tradeMessage.type, tradeMessage.enabled);
                comment.syncState = item.source;
                comment.kind = item.type;
                comment.priority = item.priority;
                comment.label = tradeMessage.note;
                comment.summary = tradeMessage.amount;
                comment.dirty = tradeMessage.hasNoData();
                comment.title = item.text;
                if (tradeMessage.enabled) {
                    FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                    if (fieldMap != null) {
                        for (Object obj : fieldMap.values.keySet()) {
                            comment.note = fieldMap.getTrimmedString(TradeFieldTag.MOVEMENT_ID);
                            comment.updatedAt = fieldMap.getDate(TradeFieldTag.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffset);
                        }
                    }
                }
                context.unreadTaskDelegate.send(comment);
                break;
            }
            case 63: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Resource resource = new Resource(item.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = item.source;
                resource.kind = item.type;
                resource.priority = item.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                resource.title = item.text;
                context.unreadTaskDelegate.send(resource);
                break;
            }
            case 65:
                applySettings(tradeMessage);
                break;
            case 67:
                handleServerTime(tradeMessage);
                break;
            case 70:
                updateSpreadTable(tradeMessage);
                break;
            case 71:
                refreshCache();
                break;
            case 73:
                // The order store is cleared and its version reset together, so the next order
                // update is treated as starting from zero.
                dataStore.clearOrders();
                dataStore.version = 0;
                break;
            case 77: {
                ArrayList<Session> sessions = new ArrayList<>();
                // Every RIGHTS_FOR_SUB group is read, not just the first. A record without a fund
                // id is skipped.
                Iterator iterator = tradeMessage.findGroups(MessageType.RIGHTS_FOR_SUB).iterator();
                while (iterator.hasNext()) {
                    MessageGroup messageGroup = (MessageGroup) iterator.next();
                    for (FieldMap fieldMap : (ArrayList<FieldMap>) messageGroup.records) {
                        String fundId = fieldMap.getTrimmedString(TradeFieldTag.FUND_ID);
                        if (!StringUtils.isEmpty(fundId)) {
                            Session session = new Session(fundId);
                            for (TradeFieldTag tag : (Set<TradeFieldTag>) fieldMap.values.keySet()) {
                                if (tag != TradeFieldTag.None) {
                                    switch (tag.ordinal()) {
                                        case 5: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.timezone != null && value != null && !session.timezone.equals(value) || session.timezone != value) {
                                                session.timezone = value;
                                                session.notifyField(AppSettingKey.Currency);
                                            }
                                            break;
                                        }
                                        case 22: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.highPrice != value) {
                                                session.highPrice = value;
                                                session.notifyField(AppSettingKey.PrevClose);
                                            }
                                            break;
                                        }
                                        case 57: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.venueCode != null && value != null && !session.venueCode.equals(value) || session.venueCode != value) {
                                                session.venueCode = value;
                                                session.notifyField(AppSettingKey.Market);
                                            }
                                            break;
                                        }
                                        case 503: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.calendarCode != null && value != null && !session.calendarCode.equals(value) || session.calendarCode != value) {
                                                session.calendarCode = value;
                                                session.notifyField(AppSettingKey.FundCode);
                                            }
                                            break;
                                        }
                                        case 504: {
                                            String text = fieldMap.getText(tag);
                                            if (text != null) {
                                                // The raw text is stored as the Traditional Chinese
                                                // name, and the unescaped text as the Simplified
                                                // Chinese name. A null text leaves both unchanged.
                                                String simplified = Conversions.unescape(text);
                                                session.setSessionLongName(Language.TraditionalChinese, text);
                                                session.setSessionLongName(Language.SimplifiedChinese, simplified);
                                            }
                                            break;
                                        }
                                        // The English name is set even when the value is null. The
                                        // Chinese names are not.
                                        case 505:
                                            session.setSessionLongName(Language.English, fieldMap.getTrimmedString(tag));
                                            break;
                                        case 506: {
                                            String text = fieldMap.getText(tag);
                                            if (text != null) {
                                                String simplified = Conversions.unescape(text);
                                                session.setDescription(Language.TraditionalChinese, text);
                                                session.setDescription(Language.SimplifiedChinese, simplified);
                                            }
                                            break;
                                        }
                                        case 507:
                                            session.setDescription(Language.English, fieldMap.getTrimmedString(tag));
                                            break;
                                        case 508: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.status != null && value != null && !session.status.equals(value) || session.status != value) {
                                                session.status = value;
                                                session.notifyField(AppSettingKey.HyperLink);
                                            }
                                            break;
                                        }
                                        case 509: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.marketType != null && value != null && !session.marketType.equals(value) || session.marketType != value) {
                                                session.marketType = value;
                                                session.notifyField(AppSettingKey.FundClass);
                                            }
                                            break;
                                        }
                                        case 510: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.openPrice != value) {
                                                session.openPrice = value;
                                                session.notifyField(AppSettingKey.SubscribeMinAmt);
                                            }
                                            break;
                                        }
                                        case 511: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.closePrice != value) {
                                                session.closePrice = value;
                                                session.notifyField(AppSettingKey.SubscribeFeeRate);
                                            }
                                            break;
                                        }
                                        case 512:
                                            // Session times are parsed as "yyyy-MM-dd HH:mm:ss"
                                            // and shifted by the session date offset.
                                            session.setStartTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffset));
                                            break;
                                        case 513:
                                            session.setEndTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffset));
                                            break;
                                        case 514: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.lowPrice != null && value != null && !session.lowPrice.equals(value) || session.lowPrice != value) {
                                                session.lowPrice = value;
                                                session.notifyField(AppSettingKey.Status);
                                            }
                                            break;
                                        }
                                        case 522: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.segment != null && value != null && !session.segment.equals(value) || session.segment != value) {
                                                session.segment = value;
                                                session.notifyField(AppSettingKey.RiskScore);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                            sessions.add(session);
                        }
                    }
                }
                // The fund list is replaced as a whole, so funds missing from this reply are
                // removed. This happens even when the item is null.
                dataStore.replaceFundAvails(sessions);
                // The result resource is sent only when a request is pending. The data store is
                // updated either way.
                if (item instanceof BaseItem) {
                    Resource resource = new Resource(item.index, tradeMessage.enabled);
                    resource.actionType = tradeMessage.type;
                    resource.syncState = item.source;
                    resource.kind = item.type;
                    resource.priority = item.priority;
                    resource.label = tradeMessage.note;
                    resource.summary = tradeMessage.amount;
                    resource.dirty = tradeMessage.hasNoData();
                    resource.title = item.text;
                    context.unreadTaskDelegate.send(resource);
                }
                break;
            }
            case 78: {
                ArrayList<Trade2> trades = new ArrayList<>();
                Iterator iterator = tradeMessage.findGroups(MessageType.PENDING_TRANS).iterator();
                while (iterator.hasNext()) {
                    MessageGroup messageGroup = (MessageGroup) iterator.next();
                    for (FieldMap fieldMap : (ArrayList<FieldMap>) messageGroup.records) {
                        String orderId = fieldMap.getTrimmedString(TradeFieldTag.ORDER_ID);
                        if (!StringUtils.isEmpty(orderId)) {
                            Trade2 trade = new Trade2(orderId);
                            for (TradeFieldTag tag : (Set<TradeFieldTag>) fieldMap.values.keySet()) {
                                if (tag != TradeFieldTag.None) {
                                    switch (tag.ordinal()) {
                                        case 5: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.side != null && value != null && !trade.side.equals(value) || trade.side != value) {
                                                trade.side = value;
                                                trade.notifyField(AppSettingKey.Currency);
                                            }
                                            break;
                                        }
                                        case 16: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            OrderSide orderSide;
                                            // Only "S" maps to Sell. A null value, or any other
                                            // value, maps to Buy.
                                            if (value != null && value.equals("S")) {
                                                orderSide = OrderSide.Sell;
                                            } else {
                                                orderSide = OrderSide.Buy;
                                            }
                                            if (trade.tradeStatus != orderSide) {
                                                trade.tradeStatus = orderSide;
                                                trade.notifyField(AppSettingKey.BSType);
                                            }
                                            break;
                                        }
                                        case 45: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.orderNumber != null && value != null && !trade.orderNumber.equals(value) || trade.orderNumber != value) {
                                                trade.orderNumber = value;
                                                trade.notifyField(AppSettingKey.ExchangeRaw);
                                            }
                                            break;
                                        }
                                        case 57: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.executionId != null && value != null && !trade.executionId.equals(value) || trade.executionId != value) {
                                                trade.executionId = value;
                                                trade.notifyField(AppSettingKey.Market);
                                            }
                                            break;
                                        }
                                        case 95:
                                            trade.setTradeTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffset));
                                            break;
                                        case 257: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            // A trade can be cancelled unless its status is
                                            // exactly "Cancelled". A null status also makes it not
                                            // cancellable.
                                            boolean cancelable = value != null && !value.equals("Cancelled");
                                            if (trade.shortName != null && value != null && !trade.shortName.equals(value) || trade.shortName != value) {
                                                trade.shortName = value;
                                                trade.notifyField(AppSettingKey.Status);
                                            }
                                            if (trade.isCancelable != cancelable) {
                                                trade.isCancelable = cancelable;
                                                trade.notifyField(AppSettingKey.IsAllowCancel);
                                            }
                                            break;
                                        }
                                        case 260:
                                            trade.setSubmitTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffset));
                                            break;
                                        case 392: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.longName != null && value != null && !trade.longName.equals(value) || trade.longName != value) {
                                                trade.longName = value;
                                                trade.notifyField(AppSettingKey.Channel);
                                            }
                                            break;
                                        }
                                        case 502: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.venue != null && value != null && !trade.venue.equals(value) || trade.venue != value) {
                                                trade.venue = value;
                                                trade.notifyField(AppSettingKey.FundId);
                                            }
                                            break;
                                        }
                                        case 503: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.contraParty != null && value != null && !trade.contraParty.equals(value) || trade.contraParty != value) {
                                                trade.contraParty = value;
                                                trade.notifyField(AppSettingKey.FundCode);
                                            }
                                            break;
                                        }
                                        case 504: {
                                            String text = fieldMap.getText(tag);
                                            // Empty or null text leaves the Chinese names
                                            // unchanged, while the English name below is always
                                            // set.
                                            if (!StringUtils.isEmpty(text)) {
                                                trade.setLongName(Language.TraditionalChinese, text);
                                                trade.setLongName(Language.SimplifiedChinese, Conversions.unescape(text));
                                            }
                                            break;
                                        }
                                        case 505:
                                            trade.setLongName(Language.English, fieldMap.getTrimmedString(tag));
                                            break;
                                        case 517: {
                                            double value = fieldMap.getDouble(tag);
                                            if (trade.netAmount != value) {
                                                trade.netAmount = value;
                                                trade.notifyField(AppSettingKey.RedeemAmt);
                                            }
                                            break;
                                        }
                                        case 518: {
                                            double value = fieldMap.getDouble(tag);
                                            if (trade.price != value) {
                                                trade.price = value;
                                                trade.notifyField(AppSettingKey.TradingFee);
                                            }
                                            break;
                                        }
                                        case 520: {
                                            BigDecimal decimal = fieldMap.getDecimal(tag);
                                            // BigDecimal values are compared by reference here, so
                                            // a newly parsed value always counts as a change and
                                            // is assigned and notified.
                                            if (trade.commissionAmount != decimal) {
                                                trade.commissionAmount = decimal;
                                                trade.notifyField(AppSettingKey.RedeemQty);
                                            }
                                            break;
                                        }
                                        case 521: {
                                            double value = fieldMap.getDouble(tag);
                                            if (trade.quantity != value) {
                                                trade.quantity = value;
                                                trade.notifyField(AppSettingKey.SubscribeAmt);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                            trades.add(trade);
                        }
                    }
                }
                // Like the fund list, the fund-order list is replaced as a whole, even when no
                // request is pending.
                dataStore.replaceFundOrders(trades);
                if (item instanceof BaseItem) {
                    Resource resource = new Resource(item.index, tradeMessage.enabled);
                    resource.actionType = tradeMessage.type;
                    resource.syncState = item.source;
                    resource.kind = item.type;
                    resource.priority = item.priority;
                    resource.label = tradeMessage.note;
                    resource.summary = tradeMessage.amount;
                    resource.dirty = tradeMessage.hasNoData();
                    resource.title = item.text;
                    context.unreadTaskDelegate.send(resource);
                }
                break;
            }
            case 79: {
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                String refSeqNum = null;
                if (fieldMap != null) {
                    // A missing default record leaves refSeqNum null in the task that is sent.
                    refSeqNum = fieldMap.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
                }
                if (item instanceof BaseItem) {
                    Task task = new Task(item.index, tradeMessage.enabled);
                    task.refSeqNum = refSeqNum;
                    task.actionType = tradeMessage.type;
                    task.syncState = item.source;
                    task.kind = item.type;
                    task.priority = item.priority;
                    task.label = tradeMessage.note;
                    task.summary = tradeMessage.amount;
                    task.dirty = tradeMessage.hasNoData();
                    task.title = item.text;
                    context.unreadTaskDelegate.send(task);
                }
                break;
            }
            case 80: {
                FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                String refSeqNum = null;
                if (fieldMap != null) {
                    refSeqNum = fieldMap.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
                }
                if (item instanceof BaseItem) {
                    Task task = new Task(item.index, tradeMessage.enabled);
                    task.refSeqNum = refSeqNum;
                    task.actionType = tradeMessage.type;
                    task.syncState = item.source;
                    task.kind = item.type;
                    task.priority = item.priority;
                    task.label = tradeMessage.note;
                    task.summary = tradeMessage.amount;
                    task.dirty = tradeMessage.hasNoData();
                    task.title = item.text;
                    context.unreadTaskDelegate.send(task);
                }
                break;
            }
            case 81: {
                MessageGroup pendingMessages = tradeMessage.findGroup(MessageType.PENDING_TRANS);
                if (pendingMessages != null) {
                    for (FieldMap fieldMap : (ArrayList<FieldMap>) pendingMessages.records) {
                        String fundId = fieldMap.getTrimmedString(TradeFieldTag.FUND_ID);
                        BigDecimal decimal = fieldMap.getDecimal(TradeFieldTag.NET_STOCK_HOLDING);
                        // Funds are looked up without being created, so holdings for unknown funds
                        // are dropped.
                        Session session = dataStore.getOrAddFundAvail(fundId, false);
                        // The value counts as changed when exactly one side is null or the amounts
                        // differ by compareTo. This keeps 1.0 and 1.00 from triggering a
                        // notification.
                        if (session != null && (session.volume != decimal || (session.volume != null && decimal != null && session.volume.compareTo(decimal) != 0))) {
                            session.volume = decimal;
                            session.notifyField(AppSettingKey.HoldQty);
                        }
                    }
                }
                if (item instanceof BaseItem) {
                    Resource resource = new Resource(item.index, tradeMessage.enabled);
                    resource.actionType = tradeMessage.type;
                    resource.syncState = item.source;
                    resource.kind = item.type;
                    resource.priority = item.priority;
                    resource.label = tradeMessage.note;
                    resource.summary = tradeMessage.amount;
                    resource.dirty = tradeMessage.hasNoData();
                    resource.title = item.text;
                    context.unreadTaskDelegate.send(resource);
                }
                break;
            }
            case 82: {
                if (!(item instanceof BaseItem)) {
                    break;
                }
                Measurement measurement = new Measurement(item.index, tradeMessage.enabled);
                measurement.actionType = tradeMessage.type;
                measurement.syncState = item.source;
                measurement.kind = item.type;
                measurement.priority = item.priority;
                measurement.label = tradeMessage.note;
                measurement.summary = tradeMessage.amount;
                measurement.dirty = tradeMessage.hasNoData();
                MessageGroup pendingMessages = tradeMessage.findGroup(MessageType.PENDING_TRANS);
                if (pendingMessages != null) {
                    for (FieldMap fieldMap : (ArrayList<FieldMap>) pendingMessages.records) {
                        for (Object obj : fieldMap.values.keySet()) {
                            TradeFieldTag tag = (TradeFieldTag) obj;
                            if (tag != TradeFieldTag.None) {
                                switch (tag.ordinal()) {
                                    case 16: {
                                        String value = fieldMap.getTrimmedString(tag);
                                        // Only "S" marks a sell. A missing or other value leaves
                                        // isBuy true. When several records carry this tag, the
                                        // last one read wins.
                                        measurement.isBuy = value == null || !value.equals("S");
                                        break;
                                    }
                                    // These reads have no stored result. They change nothing in
                                    // the measurement.
                                    case 45:
                                    case 57:
                                        fieldMap.getTrimmedString(tag);
                                        break;
                                    case 114:
                                        fieldMap.getDouble(tag);
                                        break;
                                    case 176:
                                        fieldMap.getDecimal(tag);
                                        break;
                                    case 502:
                                        fieldMap.getTrimmedString(tag);
                                        break;
                                    case 516:
                                        measurement.flagged = Conversions.parseBooleanOrDefault(fieldMap.getTrimmedString(tag), false);
                                        break;
                                    case 517:
                                        measurement.grossAmount = fieldMap.getDouble(tag);
                                        break;
                                    case 518:
                                        measurement.commission = fieldMap.getDouble(tag);
                                        break;
                                    case 520:
                                        measurement.quantity = fieldMap.getDecimal(tag);
                                        break;
                                    case 521:
                                        measurement.settledAmount = fieldMap.getDouble(tag);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                // The cutoff field is picked by direction, so it depends on isBuy as set by the
                // loop above.
                FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                if (defaultRecord != null) {
                    // When no record set the side, isBuy keeps whatever default Measurement gives
                    // it, and that value chooses the cutoff.
                    measurement.cutoffTime = defaultRecord.getTrimmedString(measurement.isBuy ? TradeFieldTag.FUND_CUTOFF_TIME_SUBSCRIPTION : TradeFieldTag.FUND_CUTOFF_TIME_REDEEM);
                }
                context.unreadTaskDelegate.send(measurement);
                break;
            }
            default:
                break;
        }
        // Latency is logged only for replies that had a pending request. The request time comes
        // from that item, so a reply with no item has nothing to measure.
        if (item != null) {
            Logger.d("G2DataMgr",
                    String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(tradeMessage.senderId),
                    Double.valueOf(DateUtils.elapsedSeconds(item.requestTime)), tradeMessage.type.toString()));
        }
        // The subscription is removed on every path, including unknown types and branches that
        // returned early through break. A late duplicate reply with the same sender id therefore
        // finds no item.
        sessionState.removeSubscription(tradeMessage.senderId);
    }
}
