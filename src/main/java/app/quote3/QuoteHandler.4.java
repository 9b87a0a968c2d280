package app.quote3;

import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.config.SessionConfig;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.lang.Language;
import app.math.Conversions;
import app.model2.Venue;
import app.order.StockPosition;
import app.order.TradeOrder;
import app.res.AppBaseDelegate;
import app.res.AppStrings;
import app.settings.ConfigItem;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.ui.Labels;
import app.util.ActionTypes;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class QuoteHandler extends QuoteManager {

    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.instance;

    public final void applySettings(TradeMessage message) {
        if (message == null) return;
        ArrayList<ConfigItem> pairs = null;
        if (message.enabled) {
            pairs = new ArrayList<>();
            MessageGroup paramCode = message.findGroup(MessageType.PARAM_CODE);
            if (paramCode != null) {
                for(FieldMap fields : (ArrayList<FieldMap>) paramCode.records) {
                    String key = fields.getTrimmedString(TradeFieldTag.PARA_CODE);
                    String value = fields.getTrimmedString(TradeFieldTag.PARA_VALUE);
                    if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) continue;
                    ConfigItem pair = new ConfigItem(key, value);
                    String rawValue = pair.value;
                    Serializable parsed = rawValue;
                    String pairKey = pair.key;
                    if (!StringUtils.isBlank(pairKey) && !StringUtils.isBlank(rawValue)) {
                        switch (pairKey) {
                            case "ENABLE_MWA":
                            case "ENABLE_HOSE_ODD_LOT":
                            case "ENABLE_FW_LOAN_MODULE":
                            case "ENABLE_CASH_TRAN_INTERNAL":
                            case "ENABLE_LOAN_MODULE":
                                // Only "T" in any case counts as true; any other non-blank value,
                                // such as "Y", parses to false.
                                parsed = rawValue.equalsIgnoreCase("T");
                                break;
                            case "SPEC_FUNC_DEF_IA":
                            case "SPEC_FUNC_DEF_IH":
                            case "CHECK_TRADE_PWD_CHANNEL": {
                                ArrayList<String> items = new ArrayList<>();
                                // Empty segments from ",," or a trailing comma are kept as blank
                                // strings; split drops only trailing empties, so "A,,B" yields
                                // three items.
                                String[] parts = rawValue.split(",");
                                for (String part : parts) {
                                    items.add(part);
                                }
                                parsed = items;
                                break;
                            }
                            case "HOALT_SHAREHOLDER_THRESHOLD":
                            case "HOALT_TOP_THRESHOLD":
                                // These keys get a null parsed value, so the second pass drops
                                // them through its null check and they never take effect.
                                parsed = null;
                                break;
                            case "ENABLE_SETTLE_TYPE_T2":
                                // Unlike the other flags, this one accepts both "Y" and "T" as
                                // true.
                                parsed = rawValue.equalsIgnoreCase("Y") || rawValue.equalsIgnoreCase("T");
                                break;
                            case "VERIFY_OTP": {
                                ArrayList<ActionType> actions = new ArrayList<>();
                                String[] parts = rawValue.split(",");
                                for (String part : parts) {
                                    ActionType action = ActionTypes.fromCode(part);
                                    // None, Unknown and repeated codes are skipped, so the list
                                    // holds each action at most once.
                                    if (action != ActionType.None && action != ActionType.Unknown && !actions.contains(action)) {
                                        actions.add(action);
                                    }
                                }
                                parsed = actions;
                                break;
                            }
                            // Keys not listed above keep the raw trimmed string as their parsed
                            // value; COMPANY_ID and OTP_CHECK_ORDER_CHANNEL rely on this, since
                            // the second pass casts them to String.
                            default:
                                break;
                        }
                    } else {
                        parsed = null;
                    }
                    pair.parsed = parsed;
                    pairs.add(pair);
                }
            }
        }
        // The second pass runs only after every pair has been parsed; with the message disabled or
        // no PARAM_CODE group, pairs stays null or empty and no setting changes.
        if(pairs != null && pairs.size() > 0) {
            for(ConfigItem pair : pairs) {
                // A null parsed value means either a blank key or value, or a key deliberately
                // parsed to null above; both are skipped here.
                if (StringUtils.isBlank(pair.key) || pair.parsed == null) continue;
                switch (pair.key) {
                    case "ENABLE_MWA": {
                        boolean newMwa = (Boolean) pair.parsed;
                        MarketConfig marketConfig = this.config;
                        // For the HSC broker the MWA flag is forced off whatever the server sends,
                        // so this check must follow the read of pair.parsed.
                        if(session.brokerCode == BrokerCode.HSC) newMwa = false;
                        // Each flag dispatches only on a real change, so repeating the same
                        // settings message fires no listeners.
                        if(marketConfig.mwaEnabled != newMwa) {
                            marketConfig.mwaEnabled = newMwa;
                            marketConfig.dispatch(AppSettingKey.IsEnableMWA);
                        }
                        break;
                    }
                    case "ENABLE_HOSE_ODD_LOT": {
                        boolean newOddLot = (Boolean) pair.parsed;
                        // Exchange code 1 is the venue looked up here for the HOSE odd-lot flag;
                        // if no venue is found the flag is dropped without effect.
                        Venue hoseInfo = session.findInfoByExchange((short) 1);
                        if(hoseInfo != null && hoseInfo.enabled != newOddLot) {
                            hoseInfo.enabled = newOddLot;
                            hoseInfo.dispatch(AppSettingKey.IsAllowOddLotTrade);
                        }
                        break;
                    }
                    case "SPEC_FUNC_DEF_IA":
                    case "SPEC_FUNC_DEF_IH": {
                        Serializable parsedValue = pair.parsed;
                        ArrayList specialKeys = parsedValue instanceof ArrayList ? (ArrayList) parsedValue : null;
                        if (specialKeys == null || specialKeys.isEmpty()) break;
                        for (String keyString : (ArrayList<String>) specialKeys) {
                            // Codes that do not parse as integers become 0 and fall to the default
                            // branch, so they are ignored.
                            int keyCode = Conversions.parseIntOrDefault(0, keyString, false);
                            MarketConfig marketConfig = this.config;
                            switch (keyCode) {
                                case 11001: {
                                    Venue hnxInfo = session.findSymbolInfo("HNXIDX");
                                    if (hnxInfo != null) {
                                        hnxInfo.addOrderType("09", false);
                                    }
                                    break;
                                }
                                case 11002:
                                    // Special function codes can only switch day trade and stock
                                    // transfer on; their absence from the list never switches them
                                    // off.
                                    if (!marketConfig.dayTradeEnabled) {
                                        marketConfig.dayTradeEnabled = true;
                                        marketConfig.dispatch(AppSettingKey.IsEnableDayTrade);
                                    }
                                    break;
                                case 12001:
                                    if (!marketConfig.stockTransferEnabled) {
                                        marketConfig.stockTransferEnabled = true;
                                        marketConfig.dispatch(AppSettingKey.IsEnableStockTransfer);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case "ENABLE_FW_LOAN_MODULE": {
                        boolean newFwLoan = (Boolean) pair.parsed;
                        MarketConfig marketConfig = this.config;
                        if(marketConfig.fwLoanEnabled != newFwLoan) {
                            marketConfig.fwLoanEnabled = newFwLoan;
                            marketConfig.refreshLoanModules();
                        }
                        break;
                    }
                    case "OTP_CHECK_ORDER_CHANNEL": {
                        // This cast holds because OTP_CHECK_ORDER_CHANNEL has no case in the parse
                        // pass and keeps its raw string.
                        List channels = Arrays.asList(((String) pair.parsed).split(","));
                        new ArrayList<>(channels);
                        MarketConfig marketConfig = this.config;
                        // Whatever channels arrive, this only ever clears needOtpOrders, never
                        // sets it.
                        if (marketConfig.needOtpOrders) {
                            marketConfig.needOtpOrders = false;
                            marketConfig.dispatch(AppSettingKey.IsNeedOTPOrders);
                        }
                        break;
                    }
                    case "ENABLE_SETTLE_TYPE_T2": {
                        boolean newSettlementMode = (Boolean) pair.parsed;
                        MarketConfig marketConfig = this.config;
                        if(marketConfig.hideSettlementT2 != newSettlementMode) {
                            marketConfig.hideSettlementT2 = newSettlementMode;
                            marketConfig.dispatch(AppSettingKey.IsHideSettlementT2);
                        }
                        break;
                    }
                    case "VERIFY_OTP": {
                        Serializable parsedValue = pair.parsed;
                        ArrayList otpActions = parsedValue instanceof ArrayList ? (ArrayList) parsedValue : null;
                        boolean isChanged = false;
                        // The allowed-key list is shared across instances, so additions are made
                        // under its own lock; the dispatch happens after the lock is released.
                        synchronized (MarketConfig.allowedKeys) {
                            if (otpActions != null && otpActions.size() > 0) {
                                for (ActionType action : (ArrayList<ActionType>) otpActions) {
                                    String key;
                                    // The numbers are ActionType ordinals
                                    switch (action.ordinal()) {
                                        case 48:
                                            key = MarketConfig.buildViewKey(PageType.RightSubTicket, ScreenMode.None);
                                            break;
                                        case 58:
                                            key = MarketConfig.buildViewKey(PageType.CashTransfer, ScreenMode.None);
                                            break;
                                        case 62:
                                            key = MarketConfig.buildViewKey(PageType.StockTransfer, ScreenMode.None);
                                            break;
                                        default:
                                            key = null;
                                            break;
                                    }
                                    // Actions without a mapped view produce a null key and are
                                    // skipped.
                                    if(StringUtils.isBlank(key)) continue;
                                    ArrayList allowedKeys = MarketConfig.allowedKeys;
                                    // Keys are only added, never removed, so a later VERIFY_OTP
                                    // without an action leaves earlier keys in place.
                                    if(!allowedKeys.contains(key)) {
                                        allowedKeys.add(key);
                                        isChanged = true;
                                    }
                                }
                            }
                        }
                        if(isChanged) {
                            this.config.dispatch(AppSettingKey.NeedOTPList);
                        }
                        break;
                    }
                    case "ENABLE_CASH_TRAN_INTERNAL": {
                        boolean newCashTransfer = (Boolean) pair.parsed;
                        MarketConfig marketConfig = this.config;
                        if(marketConfig.cashTranInternalEnabled != newCashTransfer) {
                            marketConfig.cashTranInternalEnabled = newCashTransfer;
                            marketConfig.dispatch(AppSettingKey.IsEnableCashTranInternal);
                        }
                        break;
                    }
                    case "COMPANY_ID": {
                        Serializable parsedValue = pair.parsed;
                        String siteID = parsedValue instanceof String ? (String) parsedValue : null;
                        // An unknown or missing company id becomes BrokerCode.None rather than
                        // failing.
                        BrokerCode newSiteID = (BrokerCode) Conversions.parseEnum(BrokerCode.class, siteID, BrokerCode.None);
                        BrokerCode currentSiteID = session.brokerCode;
                        // A change of broker is shown to the user as "Diff. SiteID [ old > new ]"
                        // before the new code is stored.
                        if(newSiteID != currentSiteID) {
                            String diffSiteID = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", currentSiteID.toString(), newSiteID.toString());
                            ScreenSettings screenSettings = MessageHelper.screenSettings;
                            if (!StringUtils.isBlank(diffSiteID)) {
                                MessageHelper.showInformation(Labels.get(AppStrings.LBL_SYSTEM_INFO), diffSiteID);
                            }
                        }
                        // The broker code is stored even when unchanged, so it always matches the
                        // latest message.
                        session.brokerCode = newSiteID;
                        break;
                    }
                    case "CHECK_TRADE_PWD_CHANNEL": {
                        Serializable parsedValue = pair.parsed;
                        ArrayList pinClientTypes = parsedValue instanceof ArrayList ? (ArrayList) parsedValue : null;
                        SessionConfig sessionConfig = session;
                        boolean newPinControl = false;
                        // If the list is missing the PIN requirement resolves to false, which
                        // clears a previously set flag.
                        if(pinClientTypes != null) {
                            newPinControl = pinClientTypes.contains(sessionConfig.getClientType());
                        }
                        if(sessionConfig.isNeedPIN != newPinControl) {
                            sessionConfig.isNeedPIN = newPinControl;
                            sessionConfig.dispatch(AppSettingKey.IsNeedTradePIN);
                        }
                        break;
                    }
                    case "ENABLE_LOAN_MODULE": {
                        boolean newLoan = (Boolean) pair.parsed;
                        MarketConfig marketConfig = this.config;
                        if(marketConfig.loanEnabled != newLoan) {
                            marketConfig.loanEnabled = newLoan;
                            marketConfig.refreshLoanModules();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Copies one tagged field from a record onto the order and dispatches that field's key only
     * when the value changes; unknown tags are ignored.
     */
    public final void applyField(FieldMap fields, TradeFieldTag tag, TradeOrder order) {
        if(tag == TradeFieldTag.None) return;
        // The numbers are TradeFieldTag ordinals
        switch(tag.ordinal()) {
            case 5: {
                String newCurrency = fields.getTrimmedString(tag);
                String currency = order.currency;
                // A null on either side counts as a change, so a null incoming value is written
                // and dispatched every time even when the stored value is already null.
                if(!(currency != null && newCurrency != null && currency.equals(newCurrency))) {
                    order.currency = newCurrency;
                    order.dispatch(AppSettingKey.Currency);
                }
                break;
            }
            case 13: {
                String newSymbol = fields.getTrimmedString(tag);
                String symbol = order.stockCode;
                if(!(symbol != null && newSymbol != null && symbol.equals(newSymbol))) {
                    order.stockCode = newSymbol;
                    order.dispatch(AppSettingKey.StockCode);
                }
                break;
            }
            case 45: {
                String newExchangeRaw = fields.getTrimmedString(tag);
                String exchangeRaw = order.exchangeRaw;
                if(!(exchangeRaw != null && newExchangeRaw != null && exchangeRaw.equals(newExchangeRaw))) {
                    order.exchangeRaw = newExchangeRaw;
                    order.dispatch(AppSettingKey.Exchange);
                }
                // The exchange code is derived from the raw string on every call, so it is checked
                // separately even if the raw string did not change; both can dispatch Exchange in
                // one call.
                short newExchange = toExchangeCode(newExchangeRaw);
                if(order.exchange != newExchange) {
                    order.exchange = newExchange;
                    order.dispatch(AppSettingKey.Exchange);
                }
                break;
            }
            case 229:
                order.setTransDate(fields.getDate(tag, "yyyyMMdd", session.dateOffsetDays));
                break;
            case 231: {
                Date settleDate = fields.getDate(tag, "yyyyMMdd", session.dateOffsetDays);
                // The order's date objects are updated in place with setTime rather than replaced,
                // so holders of the same Date instance see the new value; this assumes both dates
                // are non-null.
                if(!order.valueDate.equals(settleDate)) {
                    order.valueDate.setTime(settleDate.getTime());
                    order.dispatch(AppSettingKey.ValueDate);
                }
                break;
            }
            case 233:
                order.setAccountNo(fields.getTrimmedString(tag));
                break;
            case 237:
                order.setBankCode(fields.getTrimmedString(tag));
                break;
            case 240:
                order.setTransCode(fields.getTrimmedString(tag));
                break;
            case 285: {
                String newEntID = fields.getTrimmedString(tag);
                String entID = order.entId;
                if(!(entID != null && newEntID != null && entID.equals(newEntID))) {
                    order.entId = newEntID;
                    order.dispatch(AppSettingKey.EntID);
                }
                break;
            }
            case 303: {
                Date createOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", session.dateOffsetDays);
                if(!order.createdOn.equals(createOn)) {
                    order.createdOn.setTime(createOn.getTime());
                    order.dispatch(AppSettingKey.CreatedOn);
                }
                break;
            }
            case 307: {
                String newUpdatedBy = fields.getTrimmedString(tag);
                String updatedBy = order.updatedBy;
                if(!(updatedBy != null && newUpdatedBy != null && updatedBy.equals(newUpdatedBy))) {
                    order.updatedBy = newUpdatedBy;
                    order.dispatch(AppSettingKey.UpdatedBy);
                }
                break;
            }
            case 308: {
                Date updateOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", session.dateOffsetDays);
                if(!order.updatedOn.equals(updateOn)) {
                    order.updatedOn.setTime(updateOn.getTime());
                    order.dispatch(AppSettingKey.UpdatedOn);
                }
                break;
            }
            case 328:
                order.setBankName(Language.English, fields.getText(tag));
                break;
            case 333: {
                String newCreatedBy = fields.getTrimmedString(tag);
                String createdBy = order.createdBy;
                if(!(createdBy != null && newCreatedBy != null && createdBy.equals(newCreatedBy))) {
                    order.createdBy = newCreatedBy;
                    order.dispatch(AppSettingKey.CreatedBy);
                }
                break;
            }
            case 406: {
                String newLinkupID = fields.getTrimmedString(tag);
                String linkupID = order.linkupId;
                if(!(linkupID != null && newLinkupID != null && linkupID.equals(newLinkupID))) {
                    order.linkupId = newLinkupID;
                    order.dispatch(AppSettingKey.LinkupID);
                }
                break;
            }
            case 408: {
                double amount = fields.getDouble(tag);
                if(order.amount != amount) {
                    order.amount = amount;
                    order.dispatch(AppSettingKey.Amount);
                }
                break;
            }
            case 425:
                order.setRemark(fields.getTrimmedString(tag));
                break;
            case 426: {
                String newOrderStatus = fields.getTrimmedString(tag);
                int orderStatus;
                // Status text maps to internal codes; anything not listed, including an empty
                // string, becomes 1. A null string would throw here.
                switch(newOrderStatus) {
                    case "A":
                        orderStatus = 4;
                        break;
                    case "C":
                    case "PI":
                        orderStatus = 2;
                        break;
                    case "D":
                        orderStatus = 8;
                        break;
                    case "X":
                        orderStatus = 7;
                        break;
                    case "PD":
                        orderStatus = 6;
                        break;
                    case "PU":
                        orderStatus = 5;
                        break;
                    default:
                        orderStatus = 1;
                }
                if(order.status != orderStatus) {
                    order.status = orderStatus;
                    order.dispatch(AppSettingKey.Status);
                }
                break;
            }
            case 443:
                order.setSeqNum(fields.getTrimmedString(tag));
                break;
            case 468: {
                // A missing quantity reads as Long.MIN_VALUE, which differs from any real quantity
                // and so is stored and dispatched.
                long volume = fields.getLong(tag, Long.MIN_VALUE);
                if(order.qty != volume) {
                    order.qty = volume;
                    order.dispatch(AppSettingKey.Qty);
                }
                break;
            }
            case 471: {
                long exerciseVol = fields.getLong(tag, Long.MIN_VALUE);
                if(order.exerciseQty != exerciseVol) {
                    order.exerciseQty = exerciseVol;
                    order.dispatch(AppSettingKey.ExerciseQty);
                }
                break;
            }
            case 472: {
                double subscriptionAmount = fields.getDouble(tag);
                if(order.subscriptionAmt != subscriptionAmount) {
                    order.subscriptionAmt = subscriptionAmount;
                    order.dispatch(AppSettingKey.SubscriptionAmt);
                }
                break;
            }
            case 473: {
                int bankID = fields.getInt(tag);
                if(order.bankId != bankID) {
                    order.bankId = bankID;
                    order.dispatch(AppSettingKey.BankID);
                }
                break;
            }
            case 474: {
                String bankNameZH1 = fields.getText(tag);
                // The same text is stored as Traditional Chinese and, after unescaping, as
                // Simplified Chinese.
                order.setBankName(Language.TraditionalChinese, bankNameZH1);
                order.setBankName(Language.SimplifiedChinese, Conversions.unescape(bankNameZH1));
                break;
            }
            case 475: {
                String newLinkupType = fields.getTrimmedString(tag);
                String linkupType = order.linkupTypeRaw;
                if(!(linkupType != null && newLinkupType != null && linkupType.equals(newLinkupType))) {
                    order.linkupTypeRaw = newLinkupType;
                    order.dispatch(AppSettingKey.LkTypeRaw);
                }
                break;
            }
            case 485: {
                String newSettleLocateID = fields.getTrimmedString(tag);
                String settleLocateID = order.settleLocateId;
                if(!(settleLocateID != null && newSettleLocateID != null && settleLocateID.equals(newSettleLocateID))) {
                    order.settleLocateId = newSettleLocateID;
                    order.dispatch(AppSettingKey.SettleLocateID);
                }
                break;
            }
            case 486: {
                String newTransLocateID = fields.getTrimmedString(tag);
                String transLocateID = order.transLocateId;
                if(!(transLocateID != null && newTransLocateID != null && transLocateID.equals(newTransLocateID))) {
                    order.transLocateId = newTransLocateID;
                    order.dispatch(AppSettingKey.TransLocateID);
                }
                break;
            }
            case 491: {
                Date creationOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", session.dateOffsetDays);
                if(!order.detailCreatedOn.equals(creationOn)) {
                    order.detailCreatedOn.setTime(creationOn.getTime());
                    order.dispatch(AppSettingKey.DetailCreatedOn);
                }
                break;
            }
            case 492: {
                Date actionOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", session.dateOffsetDays);
                if(!order.detailUpdatedOn.equals(actionOn)) {
                    order.detailUpdatedOn.setTime(actionOn.getTime());
                    order.dispatch(AppSettingKey.DetailUpdatedOn);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears only the cached orders held by the trade store.
     */
    public final void refreshCache() {
        tradeStore.clearOrders();
    }

    public final void applyStockHoldings(TradeMessage message) {
        if (message == null) return;
        ArrayList<MessageGroup> stockHoldingGroups = message.findGroups(MessageType.STOCK_HOLDING);
        for (MessageGroup stockHolding : stockHoldingGroups) {
            for (FieldMap fields : (ArrayList<FieldMap>) stockHolding.records) {
                String clientID = fields.getTrimmedString(TradeFieldTag.CLIENT_ID);
                String stockCode = fields.getTrimmedString(TradeFieldTag.STOCK_CODE);
                String newExchangeRaw = fields.getTrimmedString(TradeFieldTag.EXCHANGE_ID);
                // A null exchange becomes "" for keying holdings, so a holding without an exchange
                // is stored under the empty exchange.
                String exchangeRaw = nullToEmpty(newExchangeRaw);
                // Records missing a client or stock code are skipped before any holding is looked
                // up or created.
                if (StringUtils.isBlank(stockCode) || StringUtils.isBlank(clientID)) continue;

                StockPosition position;
                if (tradeStore.hasHolding(clientID, stockCode, exchangeRaw)) {
                    position = tradeStore.getOrAddHolding(clientID, stockCode, exchangeRaw, true);
                }
                else {
                    // The raw, possibly null exchange is passed to these parsers, while the
                    // holding key uses the empty-string form.
                    short exchangeCode = toExchangeCode(newExchangeRaw);
                    Exchange exchange = parseExchange(newExchangeRaw, stockCode);
                    position = new StockPosition(clientID, stockCode, exchangeRaw);
                    position.setInstrType(toProductType(exchangeRaw));
                    position.setExchange(exchangeCode);
                    position.setMarket(exchange);
                    // A new position is set up fully before being stored, so the store never holds
                    // one without an exchange or market.
                    tradeStore.updateHolding(position);
                }
                // Every tag present in the record is applied, including those already used above
                // to find the holding.
                for (TradeFieldTag tag : (Set<TradeFieldTag>) fields.values.keySet()) {
                    applyPositionField(fields, tag, position);
                }
            }
        }
    }

}
