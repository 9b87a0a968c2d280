package app.quote3;

import app.config.TradeDataStore;
import app.data.Resource;
import app.data.Tag;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.Exchange;
import app.enums.ProductType;
import app.layout.DateUtils;
import app.lang.Language;
import app.model4.BaseItem;
import app.order.Account;
import app.order.Order2;
import app.order.PriceRecord;
import app.res.AppBaseDelegate;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.common.PriceTiers;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Turns trade-server messages into updates on the shared data store, account and session state,
 * and publishes a Resource or Tag describing each message so its listeners learn it was handled.
 */
public final class QuoteHandler extends QuoteManager {
    public final int handlerType;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
    public final Object assetType = ProductType.Equity;

    /**
     * Rebuilds the rights-subscription list from the RIGHTS_FOR_SUB group. A disabled or empty
     * message still clears the list and still publishes its Resource, so the list is never left
     * holding stale entries.
     */
    public final void pushRights(TradeMessage tradeMessage, BaseItem baseItem) {
        if (tradeMessage == null || !(baseItem instanceof BaseItem)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        if (tradeMessage.enabled) {
            MessageGroup findGroup = tradeMessage.findGroup(MessageType.RIGHTS_FOR_SUB);
            if (findGroup != null && findGroup.hasRecords()) {
                for (FieldMap fieldMap : (ArrayList<FieldMap>) findGroup.records) {
                    String entitlementId = fieldMap.getTrimmedString(TradeFieldTag.ENTITLEMENT_ID);
                    String clientId = fieldMap.getTrimmedString(TradeFieldTag.CLIENT_ID);
                    // A record needs both a client id and an entitlement id; records missing
                    // either are skipped and never reach the store.
                    if (!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(entitlementId)) {
                        PriceRecord priceRecord = new PriceRecord(clientId, entitlementId);
                        for (TradeFieldTag tradeFieldTag : (Set<TradeFieldTag>) fieldMap.values.keySet()) {
                            if (tradeFieldTag != TradeFieldTag.None) {
                                // Tags are matched by their ordinal in TradeFieldTag
                                switch (tradeFieldTag.ordinal()) {
                                    case 13: {
                                        String stockCode = fieldMap.getTrimmedString(tradeFieldTag);
                                        // Null on either side counts as a change, so a null stock
                                        // code is still written and still notifies listeners.
                                        if (priceRecord.stockCode == null || stockCode == null || !priceRecord.stockCode.equals(stockCode)) {
                                            priceRecord.stockCode = stockCode;
                                            priceRecord.notifyChanged(AppSettingKey.StockCode);
                                        }
                                        break;
                                    }
                                    case 11: {
                                        double closePrice = fieldMap.getDouble(tradeFieldTag);
                                        // The test reads price but the write goes to rawPrice
                                        // followed by updatePrice, so the comparison relies on
                                        // updatePrice deriving price from rawPrice.
                                        if (priceRecord.price != closePrice) {
                                            priceRecord.rawPrice = closePrice;
                                            priceRecord.updatePrice();
                                        }
                                        break;
                                    }
                                    case 45: {
                                        Short exchangeCode = Short.valueOf(toExchangeCode(fieldMap.getTrimmedString(tradeFieldTag)));
                                        if (priceRecord.exchange != exchangeCode.shortValue()) {
                                            priceRecord.exchange = exchangeCode.shortValue();
                                            priceRecord.notifyChanged(AppSettingKey.Exchange);
                                        }
                                        break;
                                    }
                                    case 284: {
                                        // Long.MIN_VALUE marks a missing or unreadable quantity
                                        // and is stored as it is, so readers of exercisedQty must
                                        // treat it as absent rather than as a number.
                                        Long exercisedQty = fieldMap.getLong(tradeFieldTag, Long.MIN_VALUE);
                                        if (priceRecord.exercisedQty != exercisedQty.longValue()) {
                                            priceRecord.exercisedQty = exercisedQty.longValue();
                                            priceRecord.notifyChanged(AppSettingKey.ExercisedQty);
                                        }
                                        break;
                                    }
                                    case 328:
                                    case 474: {
                                        // The untrimmed text is kept here, unlike the other string
                                        // tags. Only a non-null remark replaces the entry for its
                                        // language and fires a notification.
                                        String remark = fieldMap.getString(tradeFieldTag);
                                        if (remark != null) {
                                            // Tag 474 fills the Vietnamese remark and tag 328 the
                                            // English one; both share the Description
                                            // notification.
                                            if (tradeFieldTag.ordinal() == 474) {
                                                priceRecord.remarks.put(Language.Vietnamese, remark);
                                            } else {
                                                priceRecord.remarks.put(Language.English, remark);
                                            }
                                            priceRecord.notifyChanged(AppSettingKey.Description);
                                        }
                                        break;
                                    }
                                    case 283: {
                                        // Uses the same Long.MIN_VALUE convention for a missing
                                        // value as the exercised quantity above.
                                        Long exercisableQty = fieldMap.getLong(tradeFieldTag, Long.MIN_VALUE);
                                        if (priceRecord.exercisableQty != exercisableQty.longValue()) {
                                            priceRecord.exercisableQty = exercisableQty.longValue();
                                            priceRecord.notifyChanged(AppSettingKey.ExercisableQty);
                                        }
                                        break;
                                    }
                                    case 479: {
                                        double rateTo = fieldMap.getDouble(tradeFieldTag);
                                        if (priceRecord.rateTo != rateTo) {
                                            priceRecord.rateTo = rateTo;
                                            priceRecord.notifyChanged(AppSettingKey.RateTo);
                                        }
                                        break;
                                    }
                                    case 478: {
                                        double rateFrom = fieldMap.getDouble(tradeFieldTag);
                                        if (priceRecord.rateFrom != rateFrom) {
                                            priceRecord.rateFrom = rateFrom;
                                            priceRecord.notifyChanged(AppSettingKey.RateFrom);
                                        }
                                        break;
                                    }
                                    case 345: {
                                        // Dates arrive as yyyyMMdd and are shifted by the
                                        // session's dateOffsetDays. The existing Date object is
                                        // updated in place instead of being replaced, so anything
                                        // holding a reference to dateTo sees the new value. This
                                        // assumes getDate returns a non-null date.
                                        Date date = fieldMap.getDate(tradeFieldTag, "yyyyMMdd", this.sessionState.dateOffsetDays);
                                        Date dateTo = priceRecord.dateTo;
                                        if (!dateTo.equals(date)) {
                                            dateTo.setTime(date.getTime());
                                            priceRecord.notifyChanged(AppSettingKey.DateTo);
                                        }
                                        break;
                                    }
                                    case 346: {
                                        Date date = fieldMap.getDate(tradeFieldTag, "yyyyMMdd", this.sessionState.dateOffsetDays);
                                        Date dateFrom = priceRecord.dateFrom;
                                        if (!dateFrom.equals(date)) {
                                            dateFrom.setTime(date.getTime());
                                            priceRecord.notifyChanged(AppSettingKey.DateFrom);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        // Every record with both ids is collected, even if none of its fields were
                        // recognised.
                        arrayList.add(priceRecord);
                    }
                }
            }
        }
        TradeDataStore tradeDataStore = this.dataStore;
        boolean changed = false;
        // The list is cleared and refilled inside one lock on stockAvails, so a reader holding the
        // same lock sees either the old list or the complete new one.
        synchronized (tradeDataStore.stockAvails) {
            // Clearing a non-empty list counts as a change even if the same records come straight
            // back, so an update always notifies whenever there was something before.
            if (tradeDataStore.stockAvails.size() > 0) {
                tradeDataStore.stockAvails.clear();
                changed = true;
            }
            if (arrayList.size() > 0) {
                for (PriceRecord record : (ArrayList<PriceRecord>) arrayList) {
                    if (record != null) {
                        // Because the list was just cleared, a match can only be an earlier record
                        // in this same message that indexOf finds equal, and the two are merged
                        // instead of added twice.
                        int indexOf = tradeDataStore.stockAvails.indexOf(record);
                        if (indexOf > -1 && indexOf < tradeDataStore.stockAvails.size()) {
                            ((PriceRecord) tradeDataStore.stockAvails.get(indexOf)).merge(record);
                            continue;
                        }
                        // New records go to the front, so the stored list ends up in reverse
                        // message order; for example records A, B and C are stored as C, B, A.
                        tradeDataStore.stockAvails.add(0, record);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            tradeDataStore.notifyChanged(AppSettingKey.EvnoTra);
        }
        Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
        resource.ownerId = baseItem.ownerId;
        resource.ownerName = baseItem.ownerName;
        resource.ownerType = baseItem.ownerType;
        resource.note = tradeMessage.note;
        resource.amount = tradeMessage.amount;
        resource.noData = tradeMessage.hasNoData();
        // A disabled message gets the default date rather than a parsed query time.
        resource.queryTime = tradeMessage.enabled ? tradeMessage.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.getDefaultDate();
        resource.label = baseItem.label;
        this.context.messageCenter.publish(resource);
    }

    /**
     * Copies one account field from the map into the account and fires that field's change key
     * only when the value actually differs. The notification keys do not follow the field names,
     * so each case's key must be kept as it is.
     */
    public final void updateAccountField(FieldMap fieldMap, TradeFieldTag field, Account account) {
        String trimmedString;
        double value;
        if (account == null || field == TradeFieldTag.None) {
            return;
        }
        AppOrderManager orderManager = this.context.orderManager;
        // Tags are matched by their ordinal in TradeFieldTag
        switch (field.ordinal()) {
            // Tags 113 and 150 both write sweepBalance; whichever of them is applied last wins.
            case 113:
            case 150:
                value = fieldMap.getDouble(field);
                if (account.sweepBalance != value) {
                    account.sweepBalance = value;
                    account.notifyChanged(AppSettingKey.AvailStockMarginValue);
                }
                return;
            case 114:
                value = fieldMap.getDouble(field);
                if (account.equityValue != value) {
                    account.equityValue = value;
                    account.notifyChanged(AppSettingKey.BuyingPower);
                }
                return;
            case 115:
                value = fieldMap.getDouble(field);
                if (account.maintenanceMargin != value) {
                    account.maintenanceMargin = value;
                    account.notifyChanged(AppSettingKey.AvailBalance);
                }
                return;
            case 124:
                value = fieldMap.getDouble(field);
                if (account.pendingDeposits != value) {
                    account.pendingDeposits = value;
                    account.notifyChanged(AppSettingKey.MarginLimit);
                }
                return;
            case 127:
                value = fieldMap.getDouble(field);
                if (account.dayTradeBuyingPower != value) {
                    account.dayTradeBuyingPower = value;
                    account.notifyChanged(AppSettingKey.AvailStockMarketValue);
                }
                return;
            case 140:
                value = fieldMap.getDouble(field);
                if (account.buyingPowerCash != value) {
                    account.buyingPowerCash = value;
                    account.notifyChanged(AppSettingKey.BuyingPowerCNY);
                }
                return;
            case 146:
                value = fieldMap.getDouble(field);
                if (account.netLiquidation != value) {
                    account.netLiquidation = value;
                    account.notifyChanged(AppSettingKey.BuyingPowerUSD);
                }
                return;
            case 147:
                value = fieldMap.getDouble(field);
                if (account.marginExcess != value) {
                    account.marginExcess = value;
                    account.notifyChanged(AppSettingKey.BuyingPowerSGD);
                }
                return;
            case 149:
                value = fieldMap.getDouble(field);
                if (account.initialMargin != value) {
                    account.initialMargin = value;
                    account.notifyChanged(AppSettingKey.WithdrawBalance);
                }
                return;
            case 165:
                value = fieldMap.getDouble(field);
                if (account.grossPositionValue != value) {
                    account.grossPositionValue = value;
                    account.notifyChanged(AppSettingKey.MaxWithdrawBalance);
                }
                return;
            case 193:
                trimmedString = fieldMap.getTrimmedString(field);
                // String fields count null on either side as a change, so a null value is always
                // reassigned and always notifies.
                if (account.debtRatio == null || trimmedString == null || !account.debtRatio.equals(trimmedString)) {
                    account.debtRatio = trimmedString;
                    account.notifyChanged(AppSettingKey.DebtRatio);
                }
                return;
            case 216:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.statusCode == null || trimmedString == null || !account.statusCode.equals(trimmedString)) {
                    account.statusCode = trimmedString;
                    account.notifyChanged(AppSettingKey.EquityRatio);
                }
                return;
            case 217:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.productCode == null || trimmedString == null || !account.productCode.equals(trimmedString)) {
                    account.productCode = trimmedString;
                    account.notifyChanged(AppSettingKey.AssetDebtRatio);
                }
                return;
            case 218:
                value = fieldMap.getDouble(field);
                if (account.openOrderValue != value) {
                    account.openOrderValue = value;
                    account.notifyChanged(AppSettingKey.BankWithdrawableBalance);
                }
                return;
            case 221:
                value = fieldMap.getDouble(field);
                if (account.shortValue != value) {
                    account.shortValue = value;
                    account.notifyChanged(AppSettingKey.MaxWithdrawBalanceBG);
                }
                return;
            case 305:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.routeCode == null || trimmedString == null || !account.routeCode.equals(trimmedString)) {
                    account.routeCode = trimmedString;
                    account.notifyChanged(AppSettingKey.MarginRatioRaw);
                }
                return;
            // pendingWithdrawals comes from tag 330 when authMode is not OCS and from tag 463 when
            // it is OCS. Only one of the two is ever applied in a given mode.
            case 330:
                if (this.sessionState.authMode != BrokerCode.OCS) {
                    value = fieldMap.getDouble(field);
                    if (account.pendingWithdrawals != value) {
                        account.pendingWithdrawals = value;
                        account.notifyChanged(AppSettingKey.ExtraCredit);
                    }
                }
                return;
            // unrealizedPL and realizedPL each have a source tag per layout mode: 354 and 355 in
            // mode 1, 467 and 464 in mode 2, 481 and 482 in mode 3. Tags for the other modes are
            // ignored, so only one source can overwrite these fields.
            case 354:
                if (orderManager.layoutMode == 1) {
                    value = fieldMap.getDouble(field);
                    if (account.unrealizedPL != value) {
                        account.unrealizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 355:
                if (orderManager.layoutMode == 1) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 411:
                value = fieldMap.getDouble(field);
                if (account.sma != value) {
                    account.sma = value;
                    account.notifyChanged(AppSettingKey.EquityBalance);
                }
                return;
            case 412:
                value = fieldMap.getDouble(field);
                if (account.dayTradesLeft != value) {
                    account.dayTradesLeft = value;
                    account.notifyChanged(AppSettingKey.InitialMarginRequirement);
                }
                return;
            case 414:
                value = fieldMap.getDouble(field);
                if (account.availableFunds != value) {
                    account.availableFunds = value;
                    account.notifyChanged(AppSettingKey.MarginCallAmount);
                }
                return;
            case 428:
                value = fieldMap.getDouble(field);
                if (account.loanValue != value) {
                    account.loanValue = value;
                    account.notifyChanged(AppSettingKey.MaxDailyTranAmt);
                }
                return;
            case 429:
                value = fieldMap.getDouble(field);
                if (account.creditLimit != value) {
                    account.creditLimit = value;
                    account.notifyChanged(AppSettingKey.MinDailyTranAmt);
                }
                return;
            case 430:
                value = fieldMap.getDouble(field);
                if (account.equityWithLoan != value) {
                    account.equityWithLoan = value;
                    account.notifyChanged(AppSettingKey.UsedDailyTranAmt);
                }
                return;
            case 449:
                value = fieldMap.getDouble(field);
                if (account.dividendAccrued != value) {
                    account.dividendAccrued = value;
                    account.notifyChanged(AppSettingKey.Equity);
                }
                return;
            case 450:
                value = fieldMap.getDouble(field);
                if (account.feesAccrued != value) {
                    account.feesAccrued = value;
                    account.notifyChanged(AppSettingKey.MMR);
                }
                return;
            case 452:
                value = fieldMap.getDouble(field);
                if (account.interestAccrued != value) {
                    account.interestAccrued = value;
                    account.notifyChanged(AppSettingKey.ExcessEquity);
                }
                return;
            case 455:
                value = fieldMap.getDouble(field);
                if (account.taxReserve != value) {
                    account.taxReserve = value;
                    account.notifyChanged(AppSettingKey.MaxWithdrawableAmt);
                }
                return;
            case 457:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.baseCurrency == null || trimmedString == null || !account.baseCurrency.equals(trimmedString)) {
                    account.baseCurrency = trimmedString;
                    account.notifyChanged(AppSettingKey.MarginRatioHSC);
                }
                return;
            case 463:
                if (this.sessionState.authMode == BrokerCode.OCS) {
                    value = fieldMap.getDouble(field);
                    if (account.pendingWithdrawals != value) {
                        account.pendingWithdrawals = value;
                        account.notifyChanged(AppSettingKey.ExtraCredit);
                    }
                }
                return;
            case 464:
                if (orderManager.layoutMode == 2) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 467:
                if (orderManager.layoutMode == 2) {
                    value = fieldMap.getDouble(field);
                    if (account.unrealizedPL != value) {
                        account.unrealizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 481:
                if (orderManager.layoutMode == 3) {
                    value = fieldMap.getDouble(field);
                    if (account.unrealizedPL != value) {
                        account.unrealizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 482:
                if (orderManager.layoutMode == 3) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.notifyChanged(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 488:
                value = fieldMap.getDouble(field);
                if (account.securitiesValue != value) {
                    account.securitiesValue = value;
                    account.notifyChanged(AppSettingKey.EstCIAAmt);
                }
                return;
            case 489:
                value = fieldMap.getDouble(field);
                if (account.optionsValue != value) {
                    account.optionsValue = value;
                    account.notifyChanged(AppSettingKey.EstCIAFee);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Merges ORDER records into the store. Orders that already exist are updated in place, and
     * only new ones are handed over in a batch at the end.
     */
    public final void pushOrders(TradeMessage tradeMessage, BaseItem baseItem) {
        if (tradeMessage == null || !(baseItem instanceof BaseItem)) {
            return;
        }
        if (tradeMessage.enabled) {
            MessageGroup findGroup = tradeMessage.findGroup(MessageType.ORDER);
            if (findGroup != null && findGroup.hasRecords()) {
                ArrayList arrayList = new ArrayList();
                Iterator it = findGroup.records.iterator();
                while (it.hasNext()) {
                    FieldMap next = (FieldMap) it.next();
                    String refSeqNum = next.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
                    // Records without a reference sequence number cannot be matched to an order,
                    // so they are dropped.
                    if (!StringUtils.isNullOrEmpty(refSeqNum)) {
                        boolean exists = this.dataStore.containsOrder(refSeqNum, false, false);
                        Order2 order2;
                        if (exists) {
                            order2 = this.dataStore.getOrAddOrder(refSeqNum, false, false, false);
                        } else {
                            order2 = new Order2(refSeqNum);
                        }
                        for (TradeFieldTag tradeFieldTag : (Set<TradeFieldTag>) next.values.keySet()) {
                            // LAST_TXN_TIME is held back from this loop and applied once the
                            // market has been set, after all other fields.
                            if (tradeFieldTag != TradeFieldTag.LAST_TXN_TIME) {
                                applyField(next, tradeFieldTag, order2);
                            }
                        }
                        Exchange parseExchange = parseExchange(order2.exchange, order2.stockCode);
                        // Only for order type "012" on the Local exchange is the market taken from
                        // the route destination, and only if that resolves to an actual exchange;
                        // otherwise the exchange parsed from the stock code stays.
                        Exchange parseExchange2 = ("012".equals(order2.orderType) && parseExchange == Exchange.Local) ? parseExchange(order2.orderRouteDest, null) : Exchange.None;
                        if (parseExchange2 != Exchange.None) {
                            parseExchange = parseExchange2;
                        }
                        order2.setMarket(parseExchange);
                        // The last transaction time is applied after all other fields
                        applyField(next, TradeFieldTag.LAST_TXN_TIME, order2);
                        if (!exists) {
                            arrayList.add(order2);
                        }
                    }
                }
                // This runs even when every order already existed and the list is empty.
                this.dataStore.updateOrders(arrayList, false, false, false);
            }
        }
        Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
        resource.ownerId = baseItem.ownerId;
        resource.ownerName = baseItem.ownerName;
        resource.ownerType = baseItem.ownerType;
        resource.note = tradeMessage.note;
        resource.amount = tradeMessage.amount;
        resource.noData = tradeMessage.hasNoData();
        // The query time comes from the "SI_G2Trade" symbol info rather than from the message,
        // which assumes findSymbolInfo returns an entry for that name.
        resource.queryTime = tradeMessage.enabled ? this.sessionState.findSymbolInfo("SI_G2Trade").updateTime : DateUtils.getDefaultDate();
        resource.label = baseItem.label;
        this.context.messageCenter.publish(resource);
    }

    /**
     * Publishes a Tag whose text comes from tag 306 of the first DEFAULT record. The text stays
     * null when the message is disabled or the field is absent.
     */
    public final void pushDefaultInfo(TradeMessage tradeMessage, BaseItem baseItem) {
        FieldMap findFirstRecord;
        if (tradeMessage == null || !(baseItem instanceof BaseItem)) {
            return;
        }
        Tag tag = new Tag(baseItem.index, tradeMessage.type, tradeMessage.enabled);
        tag.text = null;
        tag.ownerId = baseItem.ownerId;
        tag.ownerName = baseItem.ownerName;
        tag.ownerType = baseItem.ownerType;
        tag.note = tradeMessage.note;
        tag.amount = tradeMessage.amount;
        tag.noData = tradeMessage.hasNoData();
        tag.label = baseItem.label;
        if (tradeMessage.enabled && (findFirstRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT)) != null) {
            for (TradeFieldTag tradeFieldTag : (Set<TradeFieldTag>) findFirstRecord.values.keySet()) {
                // Every key other than tag 306 is skipped, so at most that one value ends up in
                // text.
                if (tradeFieldTag == TradeFieldTag.None || tradeFieldTag.ordinal() != 306) {
                    continue;
                }
                tag.text = findFirstRecord.getTrimmedString(tradeFieldTag);
            }
        }
        this.context.messageCenter.publish(tag);
    }

    /**
     * Applies one OTP-related field to the session state. A null or None field is ignored.
     */
    public final void applyOtpField(FieldMap fieldMap, TradeFieldTag field) {
        if (field == null || field.equals(TradeFieldTag.None)) {
            return;
        }
        // Tags are matched by their ordinal in TradeFieldTag
        switch (field.ordinal()) {
            case 35: {
                boolean booleanValue = fieldMap.getBoolean(field, false);
                // The loggingOut flag changes without firing any notification.
                if (this.sessionState.loggingOut != booleanValue) {
                    this.sessionState.loggingOut = booleanValue;
                }
                return;
            }
            case 259: {
                int attempts = fieldMap.getInt(field);
                if (this.sessionState.otpAttempts != attempts) {
                    this.sessionState.otpAttempts = attempts;
                    this.sessionState.notifyChanged(AppSettingKey.OTPWaitTime);
                }
                return;
            }
            case 304:
                // The OTP request time is parsed as a time of day, HH:mm:ss, with the session's
                // day offset applied.
                this.sessionState.setOtpRequestTime(fieldMap.getDate(field, "HH:mm:ss", this.sessionState.dateOffsetDays));
                return;
            case 311: {
                String supportNum = fieldMap.getTrimmedString(field);
                if (this.sessionState.otpCode == null || supportNum == null || !this.sessionState.otpCode.equals(supportNum)) {
                    this.sessionState.otpCode = supportNum;
                    this.sessionState.notifyChanged(AppSettingKey.OTPSupportNum);
                }
                return;
            }
            case 327:
                this.sessionState.setOtpId(fieldMap.getTrimmedString(field));
                return;
            case 337:
            case 338: {
                String trimmedString = fieldMap.getTrimmedString(field);
                // The OTP flag is set only for a non-empty value other than "0"; for example "1"
                // and "Y" set it, while "0", "" and null clear it. Tags 337 and 338 write the same
                // flag, so the one applied last wins.
                boolean needOtp = !StringUtils.isNullOrEmpty(trimmedString) && !trimmedString.equals("0");
                if (this.sessionState.sentOtp != needOtp) {
                    this.sessionState.sentOtp = needOtp;
                    this.sessionState.notifyChanged(AppSettingKey.IsNeedOTP);
                }
                return;
            }
            case 339: {
                String trimmedString = fieldMap.getTrimmedString(field);
                // Uses the same non-empty and not "0" rule, but writes savingsMode under the
                // change-password OTP key.
                boolean needOtp = !StringUtils.isNullOrEmpty(trimmedString) && !trimmedString.equals("0");
                if (this.sessionState.savingsMode != needOtp) {
                    this.sessionState.savingsMode = needOtp;
                    this.sessionState.notifyChanged(AppSettingKey.IsNeedOTPChgPwd);
                }
                return;
            }
            case 340: {
                String method = fieldMap.getTrimmedString(field);
                // A missing method is stored as an empty string rather than null.
                this.sessionState.setOtpMethod(method == null ? "" : method);
                return;
            }
            case 341:
                this.sessionState.setSmsNum(fieldMap.getTrimmedString(field));
                return;
            default:
                return;
        }
    }

    /**
     * Replaces the price tiers of every spread table named in the message. Tables not named in the
     * message keep their existing tiers.
     */
    public final void updateSpreadTable(TradeMessage tradeMessage) {
        if (tradeMessage == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        MessageGroup findGroup = tradeMessage.findGroup(MessageType.SPREADTABLE_INFO);
        if (findGroup != null && findGroup.hasRecords()) {
            for (FieldMap next : (ArrayList<FieldMap>) findGroup.records) {
                // The trim call assumes the table code is present, since getTrimmedString's null
                // behaviour is not checked here.
                String tableCode = next.getTrimmedString(TradeFieldTag.SPREAD_TABLE_CODE).trim();
                if (!StringUtils.isNullOrEmpty(tableCode)) {
                    // Each table's old tiers are dropped once before its new tiers are added
                    if (!arrayList.contains(tableCode)) {
                        PriceTiers tiers = (PriceTiers) this.assetType;
                        tiers.removeTiers(tableCode);
                        arrayList.add(tableCode);
                    }
                    double spreadValue = next.getDouble(TradeFieldTag.SPREAD_VALUE);
                    double priceFrom = next.getDouble(TradeFieldTag.SPREAD_PRICE_FROM);
                    double priceTo = next.getDouble(TradeFieldTag.SPREAD_PRICE_TO);
                    // Only tiers with a positive spread value and a non-negative range where from
                    // is below to are kept; for example a tier of 0.05 from 10 to 10 is rejected.
                    // The table's old tiers have already been removed even if every new row is
                    // rejected.
                    if (spreadValue > 0.0d && priceFrom >= 0.0d && priceFrom < priceTo) {
                        PriceTiers tiers2 = (PriceTiers) this.assetType;
                        tiers2.addTier(tableCode, spreadValue, priceFrom, priceTo);
                    }
                }
            }
            ((PriceTiers) this.assetType).sortTiers();
        }
    }
}
