package app.quote3;

import app.res.AppBaseDelegate;
import app.res.StringResIds;
import app.model.ResponseData;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.data.Session;
import app.data.Task;
import app.order.PriceQuote;
import app.records.PackedRecord;
import app.records.TimedValue;
import app.records.Delimiters;
import app.math.Conversions;
import app.util.StringUtils;
import app.layout.DateUtils;
import app.enums.ProductType;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.trade.message.ActionType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import app.model3.Quote2;
import app.order.Trade3;
import app.order.Order2;
import org.json.JSONObject;

import app.enums.TransactionType;
import app.enums.AppSettingKey;

public final class QuoteHandler extends QuoteManager {
    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
    public final Object assetType = ProductType.Equity;
    public Object cachedValue = null;

    /**
     * Builds a settlement record from a position item and its response. Returns null when the
     * response is null or the item is not a PositionItem.
     */
    public static Session toSettlementRecord(ResponseData response, BaseItem item) {
        if (response != null && item instanceof PositionItem) {
            PositionItem positionItem = (PositionItem) item;
            Session session = new Session(item.index, response.enabled);
            session.orderBookId = positionItem.source;
            session.type = positionItem.type;
            session.priority = positionItem.priority;
            session.text = positionItem.text;
            session.symbol = response.subtitle;
            session.message = response.footer;
            session.considerationAdd = positionItem.visible;
            session.orderPrice = positionItem.rank;
            session.rate = positionItem.code;
            session.tradingFee = positionItem.note;
            // A missing price or cost becomes NaN rather than 0, so the fallback below can tell
            // absent from zero.
            session.orderValue = positionItem.price != null ? positionItem.price.doubleValue() : Double.NaN;
            session.settlementValue = positionItem.cost != null ? positionItem.cost.doubleValue() : Double.NaN;
            session.buyPrice = positionItem.bid != null ? positionItem.bid.doubleValue() : Double.NaN;
            session.sellPrice = positionItem.ask;
            session.executedValue = positionItem.pinned;
            session.transactionDate = positionItem.date;
            // Fee, rate and amount fields stay unset unless the response is both enabled and
            // visible; the identity fields above are always filled.
            if (response.enabled && response.visible) {
                JSONObject result = DateUtils.getJsonObject(response.getJson(), "RESULT");
                JSONObject exRate = DateUtils.getJsonObject(result, "EX_RATE");
                if (DateUtils.hasContent(exRate)) {
                    session.orderType = DateUtils.getString(exRate, "CURRENCY");
                    // Default of 1.0 keeps the gross unchanged when the rate entry lacks VALUE.
                    session.executedValuePreTax = DateUtils.getDouble(exRate, "VALUE", 1.0d);
                }
                JSONObject content = DateUtils.getJsonObject(result, "CONSIDERATION_CONTENT");
                double d;
                if (DateUtils.hasContent(content)) {
                    Iterator<String> keys = content.keys();
                    d = 0.0d;
                    while (keys.hasNext()) {
                        String next = keys.next();
                        PriceQuote priceQuote = new PriceQuote();
                        int i = 0;
                        if (!StringUtils.isBlank(next)) {
                            switch (next) {
                                case "STAMP_DUTY":
                                    i = StringResIds.LBL_STAMP_DUTY;
                                    break;
                                case "FRC_LEVY":
                                    i = StringResIds.LBL_FRC_LEVY;
                                    break;
                                case "TRADING_FEE":
                                    i = StringResIds.LBL_TRADING_FEE;
                                    break;
                                case "TRANSACTION_LEVY":
                                    i = StringResIds.LBL_TRANSACTION_LEVY;
                                    break;
                                case "COMMISSION":
                                    i = StringResIds.LBL_COMMISSION;
                                    break;
                                case "SETTLEMENT_FEE":
                                    i = StringResIds.LBL_SETTLEMENT_FEE;
                                    break;
                                default:
                                    break;
                            }
                        }
                        priceQuote.labelId = i;
                        // Only fees that parse to a number are listed; unknown keys are still
                        // listed with label id 0. Zero fees are listed but add nothing to the
                        // total.
                        if (!Double.isNaN(priceQuote.bid = DateUtils.getDouble(content, next, Double.NaN))) {
                            session.fees.add(priceQuote);
                            double d2 = priceQuote.bid;
                            if (d2 != 0.0d) {
                                d += d2;
                            }
                        }
                    }
                } else {
                    d = 0.0d;
                }
                BigDecimal bigDecimalZERO = BigDecimal.ZERO;
                // A zero pre-tax multiplier also discards the fee total, so consideration value is
                // reported as 0 even when fees were listed.
                if (session.executedValuePreTax == 0.0d) {
                    d = 0.0d;
                }
                double executedValue;
                // Settlement value wins unless it is NaN or zero; then order value is the base. If
                // both are unusable, the gross below falls back to zero.
                if (Double.isNaN(session.settlementValue) || (executedValue = session.settlementValue) == 0.0d) {
                    executedValue = session.orderValue;
                }
                BigDecimal grossAmount;
                // Gross is built only when the base is a real non-zero number and the ask is
                // strictly positive; otherwise it stays ZERO and net amount stays ZERO.
                if (!Double.isNaN(executedValue) && executedValue != 0.0d && session.sellPrice != null && session.sellPrice.compareTo(bigDecimalZERO) > 0) {
                    BigDecimal value = BigDecimal.valueOf(executedValue).multiply(session.sellPrice);
                    // Gross = rate multiplier x base x ask. Example: pre-tax 1.0, base 2000, ask
                    // 15.5 gives 31000.
                    grossAmount = BigDecimal.valueOf(session.executedValuePreTax).multiply(value);
                } else {
                    grossAmount = bigDecimalZERO;
                }
                if (grossAmount != null && grossAmount.compareTo(bigDecimalZERO) > 0) {
                    BigDecimal bigDecimalValueOf = BigDecimal.valueOf(d);
                    // considerationAdd chooses the sign: fees are added to gross when true and
                    // subtracted when false. Example: gross 31000, fees 45.2 gives 31045.2 or
                    // 30954.8.
                    bigDecimalZERO = session.considerationAdd ? grossAmount.add(bigDecimalValueOf) : grossAmount.subtract(bigDecimalValueOf);
                }
                // Consideration value holds the fee total whether or not a gross amount was built.
                session.considerationValue = d;
                session.netAmount = bigDecimalZERO;
            }
            return session;
        }
        return null;
    }

    public static void applyFormattedAmount(boolean flag, PackedRecord packedRecord, Integer num, Quote2 quote2) {
        TimedValue tickerValue;
        // num is unboxed here, so a null num throws rather than returning. Integer.MIN_VALUE is
        // the "no field" marker.
        if (packedRecord == null || quote2 == null || num.intValue() == Integer.MIN_VALUE) {
            return;
        }
        String str = packedRecord.getString(num, true);
        String[] strArrSplit;
        // The field must hold exactly two parts, amount and count, split by the unit separator;
        // any other shape skips the update.
        if (str != null && str.length() > 0 && (strArrSplit = str.split(Delimiters.unitSeparator)).length == 2) {
            String str2 = strArrSplit[0];
            Pattern pattern = Conversions.IPV4_PATTERN;
            double amount = 0.0d;
            if (!StringUtils.isBlank(str2)) {
                // A trailing non-digit is treated as a scale suffix and stripped before parsing,
                // e.g. "1.5M" gives 1500000. An unknown letter keeps the bare number.
                char cCharAt = str2.charAt(str2.length() - 1);
                if (Character.isDigit(cCharAt)) {
                    amount = Conversions.parseDoubleOrDefault(str2, 0.0d, false);
                } else {
                    double doubleOrDefault = Conversions.parseDoubleOrDefault(str2.substring(0, str2.length() - 1), 0.0d, false);
                    // Suffix letter scales the number (K, M, B, T in either case)
                    double multiplier;
                    if (cCharAt == 'B') {
                        multiplier = 1.0E9d;
                    } else if (cCharAt == 'K') {
                        multiplier = 1000.0d;
                    } else if (cCharAt == 'M') {
                        multiplier = 1.0E6d;
                    } else if (cCharAt == 'T') {
                        multiplier = 1.0E12d;
                    } else if (cCharAt == 'b') {
                        multiplier = 1.0E9d;
                    } else if (cCharAt == 'k') {
                        multiplier = 1000.0d;
                    } else if (cCharAt == 'm') {
                        multiplier = 1.0E6d;
                    } else if (cCharAt == 't') {
                        multiplier = 1.0E12d;
                    } else {
                        multiplier = 0.0d;
                    }
                    amount = multiplier != 0.0d ? doubleOrDefault * multiplier : doubleOrDefault;
                }
            }
            int intOrDefault = Conversions.parseIntOrDefault(0, strArrSplit[1], false);
            tickerValue = new TimedValue();
            // The scaled amount is truncated to a long; fractional parts are dropped.
            tickerValue.timestamp = (long) amount;
            tickerValue.sequence = intOrDefault;
        } else {
            tickerValue = null;
        }
        // Only field ids known to mapStatusCode update the quote; any other id returns MIN_VALUE
        // and is ignored.
        int statusCode = mapStatusCode(num);
        if (tickerValue == null || statusCode == Integer.MIN_VALUE) {
            return;
        }
        quote2.updateLevelTrades(flag, statusCode, tickerValue.timestamp, tickerValue.sequence);
    }

    /**
     * Unlike the other builders, this accepts any item type. A null item throws, and only a null
     * response returns null.
     */
    public static Task toOrderRecord(ResponseData response, BaseItem item) {
        if (response == null) {
            return null;
        }
        Task task = new Task(item.index, response.enabled);
        task.orderBookId = item.source;
        task.type = item.type;
        task.priority = item.priority;
        task.symbol = response.subtitle;
        task.message = response.footer;
        task.text = item.text;
        JSONObject json = response.getJson();
        if (response.enabled) {
            // The order id is read only for enabled responses; otherwise status stays at its
            // default.
            task.status = DateUtils.getString(json, "ORDER_ID");
        }
        return task;
    }

    public static Task toClOrderRecord(ResponseData response, BaseItem item) {
        if (response != null && item instanceof PositionItem) {
            ModelBase positionItem = (PositionItem) item;
            Task task = new Task(item.index, response.enabled);
            task.orderBookId = positionItem.source;
            task.type = positionItem.type;
            task.priority = positionItem.priority;
            task.text = positionItem.text;
            task.symbol = response.subtitle;
            task.message = response.footer;
            JSONObject json = response.getJson();
            // The client order id is taken only when the JSON has content.
            if (DateUtils.hasContent(json)) {
                task.orderType = DateUtils.getString(json, "CLORDID");
            }
            return task;
        }
        return null;
    }

    public static void updateMatchedCount(Order2 order2) {
        int i = 0;
        // Counts executions with a blank reject code. The change is notified only when the count
        // actually changes, so repeated calls do not fire extra events.
        for (Trade3 trade : (ArrayList<Trade3>) order2.executions) {
            if (StringUtils.isBlank(trade.rejectCode)) {
                i++;
            }
        }
        if (order2.matchCount != i) {
            order2.matchCount = i;
            order2.notifyChanged(AppSettingKey.Matches);
        }
    }

    public static void computeFeeAmount(PriceQuote priceQuote, Double price, long quantity, Double rate) {
        // Unboxing throws when price or rate is null. Example: price 10.5 x quantity 1000 = 10500;
        // rate 0.001 x ask 1 gives a fee of 10.5 before limits.
        double amount = price * quantity;
        double fee = rate * amount * priceQuote.ask;
        double limit = priceQuote.low;
        // low caps the fee from above, high sets its minimum
        if (!(limit > 0.0d) || !(fee > limit)) {
            limit = priceQuote.high;
            if (limit > 0.0d && fee < limit) {
                fee = limit;
            }
        } else {
            fee = limit;
        }
        // openInterest is passed as the rounding mode and volume as the scale exponent.
        priceQuote.bid = roundToScale(fee, priceQuote.openInterest, priceQuote.volume);
    }

    // Rounds at a unit of 10^scale: mode 1 away from zero, 2 toward zero, 3 to nearest; other modes give 0.
    public static double roundToScale(double d, int mode, int scale) {
        double dPow = Math.pow(10.0d, scale);
        double rounded = 0.0d;
        // Example: d 10.537, scale -2 gives d2 1053.7. Mode 1 gives 1054 x 0.01 = 10.54, and mode
        // 2 gives 10.53.
        double d2 = dPow != 0.0d ? d / dPow : 0.0d;
        if (d2 != 0.0d) {
            if (mode == 1) {
                rounded = !(d > 0.0d) ? Math.floor(d2) : Math.ceil(d2);
            } else if (mode == 2) {
                rounded = !(d < 0.0d) ? Math.floor(d2) : Math.ceil(d2);
            } else if (mode == 3) {
                // Rounds the magnitude, then restores the sign, so halves round away from zero:
                // -2.5 becomes -3, not -2.
                rounded = d2 < 0.0d ? Math.round(Math.abs(d2)) * -1L : Math.round(Math.abs(d2));
            }
            rounded *= dPow;
        }
        return rounded;
    }

    /**
     * Two-step mapping: code to an internal ordinal, then ordinal to result. Blank input gives 1.
     * Unknown codes and "C" both give 2.
     */
    public static int mapCodeType(String str) {
        if (StringUtils.isBlank(str)) {
            return 1;
        }
        byte b;
        switch (str) {
            case "C":
                b = 0;
                break;
            case "D":
                b = 1;
                break;
            case "DC":
                b = 7;
                break;
            case "DM":
                b = 8;
                break;
            case "M":
                b = 2;
                break;
            case "N":
                b = 3;
                break;
            case "NC":
                b = 9;
                break;
            case "NM":
                b = 10;
                break;
            case "C1":
                b = 4;
                break;
            case "C2":
                b = 5;
                break;
            case "C3":
                b = 6;
                break;
            default:
                b = -1;
                break;
        }
        switch (b) {
            case 1:
                return 7;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 10;
            case 5:
                return 11;
            case 6:
                return 12;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 5;
            case 10:
                return 6;
            default:
                return 2;
        }
    }

    /**
     * Pairs of field ids map to the same level 0-9. Unknown ids give Integer.MIN_VALUE. A null num
     * throws on unboxing.
     */
    public static int mapStatusCode(Integer num) {
        int i = num;
        switch (i) {
            case 252:
            case 253:
            case 309:
            case 310:
                return 0;
            case 203:
            case 207:
                return 1;
            case 204:
            case 208:
                return 2;
            case 205:
            case 209:
                return 3;
            case 206:
            case 210:
                return 4;
            case 361:
            case 365:
                return 1;
            case 362:
            case 366:
                return 2;
            case 363:
            case 367:
                return 3;
            case 364:
            case 368:
                return 4;
            case 1371:
            case 1376:
                return 0;
            case 1372:
            case 1377:
                return 1;
            case 1373:
            case 1378:
                return 2;
            case 1374:
            case 1379:
                return 3;
            case 1375:
            case 1380:
                return 4;
            case 1978:
            case 1983:
                return 5;
            case 1979:
            case 1984:
                return 6;
            case 1980:
            case 1985:
                return 7;
            case 1981:
            case 1986:
                return 8;
            case 1982:
            case 1987:
                return 9;
            case 2389:
            case 2394:
                return 9;
            case 2390:
            case 2395:
                return 5;
            case 2391:
            case 2396:
                return 6;
            case 2392:
            case 2397:
                return 7;
            case 2393:
            case 2398:
                return 8;
            case 2610:
            case 2615:
                return 5;
            case 2611:
            case 2616:
                return 6;
            case 2612:
            case 2617:
                return 7;
            case 2613:
            case 2618:
                return 8;
            case 2614:
            case 2619:
                return 9;
            default:
                return Integer.MIN_VALUE;
        }
    }

    public static short toExchangeCode(String str) {
        short s = 0;
        // Blank or null input is switched as "" so the switch cannot throw; unknown names give 0.
        switch (!StringUtils.isBlank(str) ? str : "") {
            case "HASTC":
            case "HNX":
                s = 2;
                break;
            case "HOSE":
                s = 1;
                break;
            case "UPCOM":
                s = 3;
                break;
        }
        return s;
    }

    public static String nullToEmpty(String str) {
        return !StringUtils.isBlank(str) ? str : "";
    }

    /**
     * Codes 1, 2 and 3 match toExchangeCode; any other code gives "".
     */
    public static String indexName(short s) {
        String str;
        if (s == 1) {
            str = "VNIDX";
        } else {
            str = null;
            if (s != 2) {
                if (s == 3) {
                    str = "UPCOMIDX";
                }
            } else {
                str = "HNXIDX";
            }
        }
        return str == null ? "" : str;
    }

    /**
     * Null gives 1, FUND gives 3, CRYPTO gives 4 and anything else gives 2. Locale.US keeps
     * upper-casing independent of the device locale.
     */
    public static int toProductType(String str) {
        if (str == null) {
            return 1;
        }
        String upperCase = str.toUpperCase(Locale.US);
        if (upperCase.equals("FUND")) {
            return 3;
        }
        return upperCase.equals("CRYPTO") ? 4 : 2;
    }

    /**
     * Same mapping as toProductType, but it upper-cases in the default locale, so results can
     * differ under locales with special casing rules.
     */
    public static int toProductTypeNoLocale(String str) {
        if (str == null) {
            return 1;
        }
        String upperCase = str.toUpperCase();
        if (upperCase.equals("FUND")) {
            return 3;
        }
        return upperCase.equals("CRYPTO") ? 4 : 2;
    }

    public static TransactionType toCashTransactionType(String str) {
        TransactionType transactionType = TransactionType.None;
        if (StringUtils.isBlank(str)) {
            return transactionType;
        }
        switch (str) {
            case "CPC":
                return TransactionType.CashMovement;
            case "CPI":
                return TransactionType.Interest;
            case "CPS":
                return TransactionType.StockMovement;
            case "OCT":
                return TransactionType.OnlineCashTransfer;
            case "ORS":
                return TransactionType.OnlineEvnoTra;
            case "SAM":
                return TransactionType.CashInAdvance;
            case "SBC":
                return TransactionType.Entitlement;
            case "SBL":
                return TransactionType.StockBorrowAndLending;
            case "SCD":
                return TransactionType.PeriodicalFee;
            case "SCN":
                return TransactionType.Trading;
            case "SSM":
                return TransactionType.Mortgage;
            default:
                return transactionType;
        }
    }

    public static Exchange toMarketCode(String str) {
        Exchange exchange = Exchange.None;
        if (StringUtils.isBlank(str)) {
            return exchange;
        }
        switch (str) {
            case "HK":
            case "SEHK":
                return Exchange.Local;
            case "JP":
            case "SEJP":
                return Exchange.JP;
            case "MAMK":
                return Exchange.SSE;
            case "SZMK":
                return Exchange.SZSE;
            case "CRYPTO":
                return Exchange.CRYPTO;
            case "TW":
            case "SETW":
                return Exchange.TW;
            case "US":
            case "SEUS":
                return Exchange.US;
            default:
                return exchange;
        }
    }

    /**
     * s holds a character code: 'E' or 'J' gives 8, 'I' gives 6, 'A' gives 5, 'C' gives 3, 'P'
     * gives 4, 'B', 'N' or 'O' gives 2, and anything else gives 1.
     */
    public static int mapStatusChar(short s) {
        if (s == 69 || s == 74) {
            return 8;
        }
        if (s == 73) {
            return 6;
        }
        if (s != 65) {
            if (s == 66 || s == 78 || s == 79) {
                return 2;
            }
            if (s != 67) {
                return s != 80 ? 1 : 4;
            }
            return 3;
        }
        return 5;
    }

    public static ActionType toResponseType(String str) {
        ActionType actionType = ActionType.None;
        if (StringUtils.isBlank(str)) {
            return actionType;
        }
        byte b = -1;
        // Unmatched strings keep b at -1 and return None.
        switch (str) {
            case "CASH_MOVEMENT_QUERY_RESPONSE":
                b = 2;
                break;
            case "CASH_WITHDRAW_NOTIFY_RESPONSE":
                b = 20;
                break;
            case "CHANGE_PASSWORD_RESPONSE":
                b = 22;
                break;
            case "CONSIDERATION_RESPONSE":
                b = 4;
                break;
            case "EIPO_ORDER_BOOK_RESPONSE":
                b = 5;
                break;
            case "EIPO_PLACEMENT_RESPONSE":
                b = 1;
                break;
            case "EIPO_TICKET_DATA_RESPONSE":
                b = 17;
                break;
            case "FUND_CANCEL_ORDER_RESPONSE":
                b = 6;
                break;
            case "FUND_CONSIDERATION_RESPONSE":
                b = 8;
                break;
            case "FUND_HOLD_QTY_QUERY_RESPONSE":
                b = 14;
                break;
            case "FUND_INFO_QUERY_RESPONSE":
                b = 11;
                break;
            case "FUND_NEW_ORDER_RESPONSE":
                b = 13;
                break;
            case "FUND_ORDER_BOOK_QUERY_RESPONSE":
                b = 19;
                break;
            case "HOLDING_QUERY_RESPONSE":
                b = 18;
                break;
            case "LOGIN_RESPONSE":
                b = 10;
                break;
            case "ORDER_AMENDMENT_RESPONSE":
                b = 16;
                break;
            case "ORDER_BOOK_HISTORY_RESPONSE":
                b = 21;
                break;
            case "ORDER_BOOK_RESPONSE":
                b = 9;
                break;
            case "ORDER_CANCELLATION_RESPONSE":
                b = 12;
                break;
            case "ORDER_PLACEMENT_RESPONSE":
                b = 3;
                break;
            case "RESET_PASSWORD_RESPONSE":
                b = 15;
                break;
            case "STOCKINFO_QUERY_RESPONSE":
                b = 7;
                break;
            case "STOCK_MOVEMENT_QUERY_RESPONSE":
                b = 0;
                break;
        }
        switch (b) {
            case 0:
                return ActionType.StockStatement;
            case 1:
                return ActionType.EIPONewOrder;
            case 2:
                return ActionType.CashStatement;
            case 3:
                return ActionType.NewOrder;
            case 4:
                return ActionType.ConfirmOrder;
            case 5:
                return ActionType.EIPORefreshOrder;
            case 6:
                return ActionType.FundCancelOrder;
            case 7:
                return ActionType.InstrumentInfo;
            case 8:
                return ActionType.FundConfirmOrder;
            case 9:
            // Both the live and the history order-book responses map to RefreshOrder.
            case 21:
                return ActionType.RefreshOrder;
            case 10:
                return ActionType.Login;
            case 11:
                return ActionType.FundInfo;
            case 12:
                return ActionType.CancelOrder;
            case 13:
                return ActionType.FundNewOrder;
            case 14:
                return ActionType.FundHoldQty;
            case 15:
                return ActionType.ForgotLoginPW;
            case 16:
                return ActionType.MelbeLio;
            case 17:
                return ActionType.EIPOTicketData;
            case 18:
                return ActionType.StockHoldingAll;
            case 19:
                return ActionType.FundRefreshOrder;
            case 20:
                return ActionType.NewBraviNiaNotify;
            case 22:
                return ActionType.ChangeLoginPW;
            default:
                return actionType;
        }
    }

    /**
     * Matching is exact and case-sensitive; null or any other value gives None.
     */
    public static OrderSide toBuySell(String str) {
        OrderSide orderSide = OrderSide.None;
        if (str != null) {
            if (str.equals("B")) {
                return OrderSide.Buy;
            }
            if (str.equals("S")) {
                return OrderSide.Sell;
            }
        }
        return orderSide;
    }
}
