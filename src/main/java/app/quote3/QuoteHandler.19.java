package app.quote3;

import java.util.ArrayList;
import java.util.Set;

import app.config.SessionState;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.layout.DateUtils;
import app.locale.Language;
import app.math.Conversions;
import app.math.EscapeTable;
import app.model4.BaseItem;
import app.order.Order2;
import app.order.StockPosition;
import app.res.AppBaseDelegate;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.StringUtils;

/**
 * Applies fields of incoming trade messages onto orders and turns stock holding messages into
 * positions that are stored and announced.
 */
public final class QuoteHandler extends AccountPickerView {

    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.INSTANCE;

    /**
     * Does nothing for a null order or the None tag. Every other tag without a case below is
     * ignored.
     */
    public final void applyField(FieldMap fieldMap, TradeFieldTag fieldTag, Order2 order) {
        if (order == null || fieldTag == TradeFieldTag.None) {
            return;
        }

        SessionState sessionState = session;
        Language language = Language.English;
        boolean value;
        String stringValue;
        boolean bool;
        double amount;

        // case labels are ordinals of TradeFieldTag
        switch (fieldTag.ordinal()) {
            // Adding or reordering TradeFieldTag constants shifts these labels onto other fields,
            // so the enum order must stay fixed.
            case 10:
                int orderTypes = fieldMap.getInt(fieldTag);
                order.setSupportedOrderType(orderTypes);
                break;

            case 50:
                order.setInstrumentId(fieldMap.getString(fieldTag));
                break;

            case 16:
                String side = fieldMap.getString(fieldTag);
                order.setSide(side.equals("S") ? OrderSide.Sell : OrderSide.Buy);
                break;

            case 358:
                int orderType = fieldMap.getInt(fieldTag);
                order.setOrderType(orderType);
                break;

            case 17:
                String dirInd = fieldMap.getString(fieldTag);
                order.setName(language, dirInd);
                order.setShortName(language, dirInd);
                break;

            case 72:
                order.setCancellable(fieldMap.getBoolean(fieldTag, true));
                break;

            case 81:
                order.setAveragePrice(fieldMap.getDouble(fieldTag));
                // falls through: the outstanding quantity is updated as well
            case 25:
                // A missing quantity reads as Long.MIN_VALUE. This counts as a change against any
                // real outstanding value, so listeners are still notified.
                long quantity = fieldMap.getLong(fieldTag, Long.MIN_VALUE);
                if (order.outstanding != quantity) {
                    order.outstanding = quantity;
                    order.notifyChanged(AppSettingKey.Outstanding);
                }
                break;

            case 194: {
                value = fieldMap.getBoolean(fieldTag, false);
                if (order.mortgageSell != value) {
                    order.mortgageSell = value;
                    order.updateFlags();
                    order.notifyChanged(AppSettingKey.MortgageSell);
                }
                break;
            }
            case 11:
                stringValue = fieldMap.getString(fieldTag);
                // Either of the two fixed marker strings gives a limit price of 0. Every other
                // value is parsed from the raw text, and unparsable text gives NaN.
                if (!StringUtils.isEmpty(stringValue) &&
                        (stringValue.equals("4D61726B6574205072696365") ||
                                stringValue.equals("E5B882E583B9"))) {
                    amount = 0;
                } else {
                    amount = Conversions.parseDoubleOrDefault(fieldMap.getRawString(fieldTag), Double.NaN, true);
                    // a price that is not positive counts as missing
                    if (!Double.isNaN(amount) && amount <= 0) {
                        amount = Double.NaN;
                    }
                }
                order.setLimitPrice(amount);
                break;

            case 529:
                stringValue = fieldMap.getString(fieldTag);
                order.setTotalMatched(stringValue);
                break;

            case 103:
                bool = fieldMap.getBoolean(fieldTag, false);
                if (order.forceBuy != bool) {
                    order.forceBuy = bool;
                    order.updateFlags();
                    order.notifyChanged(AppSettingKey.ForceBuy);
                }
                break;

            case 67:
                stringValue = fieldMap.getString(fieldTag);
                order.setRequestStatus(parseOrderStatus(stringValue));
                break;

            case 343: {
                stringValue = fieldMap.getRawString(fieldTag);
                if (stringValue != null) {
                    order.comments.put(language, stringValue);
                    order.notifyChanged(AppSettingKey.Comment);
                }
                break;
            }
            case 390:
                // The multiplier is reset to 1 on every update, even when the price is unchanged.
                // Recalculation and refresh run only when the price actually differs.
                order.setPriceMultiplier(1);
                double price = fieldMap.getDouble(fieldTag);
                if (order.price != price) {
                    order.price = price;
                    order.recalculate();
                    order.refreshValues();
                }
                break;

            case 373:
                stringValue = fieldMap.getString(fieldTag);
                OrderStatus status = OrderStatus.Unknown;
                if (!StringUtils.isEmpty(stringValue)) {
                    // Known status words map directly. Note that "AmendPrice" maps to MelbeLio,
                    // and the "AmendAcc..." words map to AmendAcct values. Any other text goes
                    // through parseOrderStatus. A null or empty value leaves the status as
                    // Unknown.
                    switch (stringValue) {
                        case "Submitted":
                            status = OrderStatus.Submitted;
                            break;
                        case "AmendPTReq":
                            status = OrderStatus.AmendPTReq;
                            break;
                        case "AmendPrice":
                            status = OrderStatus.MelbeLio;
                            break;
                        case "CancelReq":
                            status = OrderStatus.CancelReq;
                            break;
                        case "AmendNew":
                            status = OrderStatus.AmendNew;
                            break;
                        case "GroupOrder":
                            status = OrderStatus.GroupOrder;
                            break;
                        case "HoldFund":
                            status = OrderStatus.HoldFund;
                            break;
                        case "CancelPTReq":
                            status = OrderStatus.CancelPTReq;
                            break;
                        case "AmendAccNew":
                            status = OrderStatus.AmendAcctNew;
                            break;
                        case "AmendCancel":
                            status = OrderStatus.AmendCancel;
                            break;
                        case "AmendAccCancel":
                            status = OrderStatus.AmendAcctCancel;
                            break;
                        case "AmendPTOrder":
                            status = OrderStatus.AmendPTOrder;
                            break;
                        case "AmendPTReply":
                            status = OrderStatus.AmendPTReply;
                            break;
                        case "CancelPTOrder":
                            status = OrderStatus.CancelPTOrder;
                            break;
                        case "CancelPTReply":
                            status = OrderStatus.CancelPTReply;
                            break;
                        case "NewPTOrder":
                            status = OrderStatus.NewPTOrder;
                            break;
                        case "NewPTReply":
                            status = OrderStatus.NewPTReply;
                            break;
                        case "NewOrder":
                            status = OrderStatus.NewOrder;
                            break;
                        default:
                            status = parseOrderStatus(stringValue);
                            break;
                    }
                }
                order.setStatus(status);
                break;

            case 52:
                // All three timestamps use the same pattern and are shifted by the session's day
                // offset. For example, "20240105-093000" with an offset of 1 lands one day later.
                order.setInputTime(fieldMap.getDate(fieldTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                break;

            case 402:
                order.setReceiveTime(fieldMap.getDate(fieldTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                break;

            case 68:
                order.setTerminateTime(fieldMap.getDate(fieldTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                break;

            case 13:
                order.setSession(fieldMap.getString(fieldTag));
                break;

            case 195:
                // A missing force-sell flag defaults to true, while force-buy and short-sell-buy
                // default to false.
                bool = fieldMap.getBoolean(fieldTag, true);
                if (order.forceSell != bool) {
                    order.forceSell = bool;
                    order.updateFlags();
                    order.notifyChanged(AppSettingKey.ForceSell);
                }
                break;

            case 263:
                stringValue = fieldMap.getString(fieldTag);
                // This return leaves the whole method, not just the switch. Only a non-null value
                // equal to the current one is skipped. A null on either side always assigns and
                // notifies, even null over null.
                if (order.origin != null && stringValue != null && order.origin.equals(stringValue)) {
                    return;
                }

                order.origin = stringValue;
                order.notifyChanged(AppSettingKey.Origin);
                break;

            case 5:
                stringValue = fieldMap.getString(fieldTag);
                // Same rule as origin: only a non-null value equal to the current currency is
                // skipped.
                if (order.currency != null && stringValue != null && order.currency.equals(stringValue)) {
                    return;
                }

                order.currency = stringValue;
                order.notifyChanged(AppSettingKey.Currency);
                break;

            case 227:
                stringValue = fieldMap.getString(fieldTag);
                // The converted text becomes the Traditional Chinese name, and its unescaped form
                // becomes the Simplified Chinese name. Long and short names get the same values.
                String code = EscapeTable.convert(stringValue);
                String symbol = Conversions.unescape(code);

                order.setName(Language.TraditionalChinese, code);
                order.setName(Language.SimplifiedChinese, symbol);

                order.setShortName(Language.TraditionalChinese, code);
                order.setShortName(Language.SimplifiedChinese, symbol);
                break;

            case 101:
                bool = fieldMap.getBoolean(fieldTag, false);
                if (order.shortSellBuy != bool) {
                    order.shortSellBuy = bool;
                    order.updateFlags();
                    order.notifyChanged(AppSettingKey.ShortSellBuy);
                }
                break;

            case 3:
                order.setOrderRef(fieldMap.getString(fieldTag));
                break;

            case 45:
                stringValue = fieldMap.getString(fieldTag);
                order.setProductType(toProductType(stringValue));
                // The same exchange string sets both the product type and the exchange id.
                order.setExchangeId(stringValue);
                break;

            case 60:
                order.sourceCode = fieldMap.getString(fieldTag);
                // The cached source name is cleared whenever the source code is set, so it cannot
                // belong to an earlier code.
                order.sourceName = "";
                break;

            case 416:
                order.setTriggerPrice(fieldMap.getDouble(fieldTag));
                break;

            case 493:
                int number = fieldMap.getNumber(fieldTag);
                // Keeps a running maximum in the shared store. Lower or equal numbers never lower
                // it.
                if (number > tradeStore.highestValue) {
                    tradeStore.highestValue = number;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The instanceof check also rejects a null item. When positions are disabled, an empty list is
     * still passed to the store and a resource is still posted.
     */
    public final void sendHoldings(TradeMessage positions, BaseItem item) {
        if (positions == null || !(item instanceof BaseItem)) {
            return;
        }

        ArrayList holdings = new ArrayList();
        if (positions.enabled) {
            ArrayList<MessageGroup> orders = positions.childrenOf(MessageType.STOCK_HOLDING);
            for (MessageGroup group : orders) {
                for (FieldMap record : group.records) {
                    String instrumentId = record.getString(TradeFieldTag.STOCK_CODE);
                    String key = record.getString(TradeFieldTag.CLIENT_ID);
                    // A missing exchange id becomes an empty string, so the position and the
                    // product type lookup never receive null.
                    String exchangeId = nullToEmpty(record.getString(TradeFieldTag.EXCHANGE_ID));
                    // Records without a client id or stock code are skipped entirely and produce
                    // no position.
                    if (StringUtils.isEmpty(key) || StringUtils.isEmpty(instrumentId)) {
                        continue;
                    }

                    StockPosition position = new StockPosition(key, instrumentId, exchangeId);
                    int productType = toProductType(exchangeId);
                    position.setProductType(productType);

                    Set<TradeFieldTag> fieldTags = record.values.keySet();
                    // Every tag present in the record is applied, in key-set order, after the
                    // product type is set.
                    for (TradeFieldTag tag : fieldTags) {
                        applyPositionField(record, tag, position);
                    }

                    holdings.add(position);
                }
            }
        }

        String clientId = ((BaseItem) item).clientId;
        // Only StockHoldingAll marks the update as covering all holdings for the client.
        boolean isAll = positions.type == ActionType.StockHoldingAll;
        tradeStore.updateHoldings(holdings, clientId, isAll, false);

        Resource resource = new Resource(((BaseItem) item).requestId, positions.type, positions.enabled);
        resource.account = ((BaseItem) item).account;
        resource.market = ((BaseItem) item).market;
        resource.product = ((BaseItem) item).product;
        resource.startIndex = positions.startIndex;
        resource.endIndex = positions.endIndex;
        resource.noData = positions.hasNoData();
        // The query time comes from the message only when it is enabled. Otherwise the current
        // time is used.
        resource.queryTime = positions.enabled ? positions.getQueryTimeVer2(session.dateOffsetDays) : DateUtils.currentTime();
        resource.clientId = ((BaseItem) item).clientId;
        this.context.messageCenter.post(resource);
    }
}
