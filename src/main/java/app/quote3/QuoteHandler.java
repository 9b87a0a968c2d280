package app.quote3;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.common.PriceTiers;
import app.common.ProfileCache;
import app.enums.AppSettingKey;
import app.enums.ProductType;
import app.locale.Language;
import app.logging.Logger;
import app.math.Conversions;
import app.math.EscapeTable;
import app.model3.Fundamentals;
import app.model3.Quote2;
import app.order.StockPosition;
import app.parsing.ParseResult;
import app.records.PackedRecord;
import app.res.AppBaseDelegate;
import app.text.LocalizedText;
import app.trade.message.FieldMap;
import app.trade.message.TradeFieldTag;

/**
 * Handles incoming quote and trade fields. Each mode fixes its own primaryData and secondaryData
 * pair and decides which background thread, if any, is started.
 */
public final class QuoteHandler extends QuoteManager {

    public final int mode;

    public final AppBaseDelegate delegate;

    public final Object primaryData;

    public Object secondaryData;

    // Mode 1 polls; mode 2 runs the info thread; any other mode runs the trade thread.
    public QuoteHandler(int mode) {
        super();
        this.mode = mode;
        this.delegate = AppBaseDelegate.DEFAULT;
        // Mode 1 only switches on polling. It starts no thread, so none of the checks on the
        // shared dataQueueThread below run.
        if (mode == 1) {
            this.primaryData = ProductType.Equity;
            this.secondaryData = null;
            setPolling(true);
            return;
        }
        // Both threaded modes share this primaryData. Only secondaryData differs between them.
        this.primaryData = PriceTiers.getInstance();
        if (mode != 2) {
            this.secondaryData = ProfileCache.getInstance();
            // dataQueueThread is a field inherited from QuoteManager. A new thread is started only
            // when none exists or the previous one has terminated. Handlers built while one is
            // alive reuse it and start nothing.
            if (dataQueueThread == null || dataQueueThread.getState() == Thread.State.TERMINATED) {
                dataQueueThread = new DataQueueThread(this, "TradeProcessThread", 0);
                dataQueueThread.start();
                return;
            }
            return;
        }
        // In mode 2, secondaryData is a fixed list of integer ids, filled once here in this order.
        // Writes to it happen under its own monitor, so anything reading it should lock the same
        // list.
        this.secondaryData = new ArrayList();
        synchronized (this.secondaryData) {
            ((ArrayList) this.secondaryData).clear();
            ((ArrayList) this.secondaryData).add(1);
            ((ArrayList) this.secondaryData).add(8);
            ((ArrayList) this.secondaryData).add(9);
            ((ArrayList) this.secondaryData).add(24);
            ((ArrayList) this.secondaryData).add(153);
            ((ArrayList) this.secondaryData).add(2113);
            ((ArrayList) this.secondaryData).add(2144);
            ((ArrayList) this.secondaryData).add(38);
            ((ArrayList) this.secondaryData).add(1949);
        }
        // This uses the same reuse rule as the trade thread. Whichever thread is alive first is
        // kept, whatever mode created it.
        if (dataQueueThread == null || dataQueueThread.getState() == Thread.State.TERMINATED) {
            dataQueueThread = new DataQueueThread(this, "InfoProcessThread", 2);
            dataQueueThread.start();
        }
    }

    /**
     * Copies one field of a record into a position, chosen by the tag's ordinal. A null position
     * or the None tag does nothing, and ordinals not listed are ignored. Most cases write and
     * notify only when the value actually differs, so repeated records raise no change events.
     */
    public static void applyPositionField(FieldMap record, TradeFieldTag tag, StockPosition stockPosition) {
        if (stockPosition == null || tag == TradeFieldTag.None) {
            return;
        }
        Language language;
        String name;
        // Cases 17 and 267 leave the switch with break rather than return. They then share the
        // putAttribute call at the end, using the language and name set here.
        switch (tag.ordinal()) {
            case 5:
                stockPosition.setCurrency(record.getTrimmedString(tag));
                return;
            case 17:
                name = record.getTrimmedString(tag);
                language = Language.English;
                break;
            case 22:
                // The price scale is forced to 1.0 before the raw close is applied, so
                // updatePrevClose works on an unscaled value.
                stockPosition.setPriceScale(1.0d);
                double d7 = record.getDouble(tag);
                if (stockPosition.prevCloseRaw != d7) {
                    stockPosition.prevCloseRaw = d7;
                    stockPosition.updatePrevClose();
                }
                return;
            case 24:
                double d8 = record.getDouble(tag);
                if (stockPosition.lastPriceRaw != d8) {
                    stockPosition.lastPriceRaw = d8;
                    stockPosition.updateLastPrice();
                }
                return;
            case 45:
                String trimmedString = record.getTrimmedString(tag);
                // The same trimmed text supplies both the exchange code and the market. The market
                // parse also receives the position's current marketCode.
                stockPosition.setExchange(toExchangeCode(trimmedString));
                stockPosition.setMarket(parseExchange(trimmedString, stockPosition.marketCode));
                return;
            case 111:
                double d13 = record.getDouble(tag);
                if (stockPosition.marketValue != d13) {
                    stockPosition.marketValue = d13;
                    stockPosition.notifyChange(AppSettingKey.MarketValue);
                }
                return;
            case 113:
                double d9 = record.getDouble(tag);
                if (stockPosition.marginValue != d9) {
                    stockPosition.marginValue = d9;
                    stockPosition.notifyChange(AppSettingKey.MarginValue);
                }
                return;
            case 119:
                stockPosition.setUnderdueRecQty(record.getDecimal(tag));
                return;
            case 120:
                stockPosition.setUnderduePayQty(record.getDecimal(tag));
                return;
            case 128:
                stockPosition.setStockMarketValueRT(record.getDouble(tag));
                return;
            case 131:
                stockPosition.setBuyQty(record.getDecimal(tag));
                return;
            case 132:
                BigDecimal bigDecimal3 = record.getDecimal(tag);
                BigDecimal bigDecimal4 = stockPosition.unsettledBoughtT3;
                // This pattern recurs for every decimal field below. The update runs when the old
                // and new objects are not the same reference, which covers a change to or from
                // null. It also runs when both are non-null and compareTo differs, so scale alone,
                // such as 1.0 against 1.00, is not treated as a change.
                if (bigDecimal4 != bigDecimal3 || (bigDecimal4 != null && bigDecimal3 != null && bigDecimal4.compareTo(bigDecimal3) != 0)) {
                    stockPosition.unsettledBoughtT3 = bigDecimal3;
                    stockPosition.notifyChange(AppSettingKey.UnsettledBoughtT3);
                    // Long fields are read with Long.MIN_VALUE as the default, so a missing value
                    // is stored as MIN_VALUE, not 0.
                    stockPosition.recomputePosition();
                }
                return;
            case 134:
                stockPosition.setLedgerBalQty(record.getDecimal(tag));
                return;
            case 135:
                BigDecimal bigDecimal = record.getDecimal(tag);
                BigDecimal bigDecimal2 = stockPosition.unsettledSoldT3;
                if (bigDecimal2 != bigDecimal || (bigDecimal2 != null && bigDecimal != null && bigDecimal2.compareTo(bigDecimal) != 0)) {
                    stockPosition.unsettledSoldT3 = bigDecimal;
                    stockPosition.notifyChange(AppSettingKey.UnsettledSoldT3);
                    stockPosition.recomputeSellingQty();
                }
                return;
            case 141:
                long j8 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.openQty != j8) {
                    stockPosition.openQty = j8;
                    stockPosition.notifyChange(AppSettingKey.OpenQty);
                }
                return;
            case 151:
                // Ratio and percentage fields default to 0.0 rather than a sentinel, so a missing
                // value is indistinguishable from a real zero.
                BigDecimal bigDecimal5 = record.getDecimal(tag);
                BigDecimal bigDecimal6 = stockPosition.unsettledBoughtT1;
                if (bigDecimal6 != bigDecimal5 || (bigDecimal6 != null && bigDecimal5 != null && bigDecimal6.compareTo(bigDecimal5) != 0)) {
                    stockPosition.unsettledBoughtT1 = bigDecimal5;
                    stockPosition.notifyChange(AppSettingKey.UnsettledBoughtT1);
                    stockPosition.recomputePosition();
                }
                return;
            case 152:
                BigDecimal bigDecimal24 = record.getDecimal(tag);
                BigDecimal bigDecimal25 = stockPosition.unsettledBoughtT2;
                if (bigDecimal25 != bigDecimal24 || (bigDecimal25 != null && bigDecimal24 != null && bigDecimal25.compareTo(bigDecimal24) != 0)) {
                    stockPosition.unsettledBoughtT2 = bigDecimal24;
                    stockPosition.notifyChange(AppSettingKey.UnsettledBoughtT2);
                    stockPosition.recomputePosition();
                }
                return;
            case 154:
                BigDecimal bigDecimal20 = record.getDecimal(tag);
                BigDecimal bigDecimal21 = stockPosition.unsettledSoldT1;
                if (bigDecimal21 != bigDecimal20 || (bigDecimal21 != null && bigDecimal20 != null && bigDecimal21.compareTo(bigDecimal20) != 0)) {
                    stockPosition.unsettledSoldT1 = bigDecimal20;
                    stockPosition.notifyChange(AppSettingKey.UnsettledSoldT1);
                }
                return;
            case 155:
                BigDecimal bigDecimal22 = record.getDecimal(tag);
                BigDecimal bigDecimal23 = stockPosition.unsettledSoldT2;
                if (bigDecimal23 != bigDecimal22 || (bigDecimal23 != null && bigDecimal22 != null && bigDecimal23.compareTo(bigDecimal22) != 0)) {
                    stockPosition.unsettledSoldT2 = bigDecimal22;
                    stockPosition.notifyChange(AppSettingKey.UnsettledSoldT2);
                }
                return;
            case 157:
                BigDecimal bigDecimal10 = record.getDecimal(tag);
                BigDecimal bigDecimal11 = stockPosition.holdForTemp;
                if (bigDecimal11 != bigDecimal10 || (bigDecimal11 != null && bigDecimal10 != null && bigDecimal11.compareTo(bigDecimal10) != 0)) {
                    stockPosition.holdForTemp = bigDecimal10;
                    stockPosition.notifyChange(AppSettingKey.HoldForTemp);
                    stockPosition.recomputeOnHoldQty();
                }
                return;
            case 158:
                stockPosition.setHoldForBlock(record.getDecimal(tag));
                return;
            case 159:
                BigDecimal bigDecimal14 = record.getDecimal(tag);
                BigDecimal bigDecimal15 = stockPosition.holdForSettle;
                if (bigDecimal15 != bigDecimal14 || (bigDecimal15 != null && bigDecimal14 != null && bigDecimal15.compareTo(bigDecimal14) != 0)) {
                    stockPosition.holdForSettle = bigDecimal14;
                    stockPosition.notifyChange(AppSettingKey.HoldForSettle);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 160:
                long j9 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.unsettledQtyT1 != j9) {
                    stockPosition.unsettledQtyT1 = j9;
                    stockPosition.notifyChange(AppSettingKey.UnsettledQtyT1);
                }
                return;
            case 161:
                long j16 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.unsettledQtyT2 != j16) {
                    stockPosition.unsettledQtyT2 = j16;
                    stockPosition.notifyChange(AppSettingKey.UnsettledQtyT2);
                }
                return;
            case 162:
                BigDecimal decimal5 = record.getDecimal(tag);
                BigDecimal bigDecimal19 = stockPosition.onHandQty;
                if (bigDecimal19 != decimal5 || (bigDecimal19 != null && decimal5 != null && bigDecimal19.compareTo(decimal5) != 0)) {
                    stockPosition.onHandQty = decimal5;
                    stockPosition.notifyChange(AppSettingKey.OnHandQty);
                }
                return;
            case 163:
                BigDecimal decimal = record.getDecimal(tag);
                BigDecimal bigDecimal9 = stockPosition.marginQty;
                if (bigDecimal9 != decimal || (bigDecimal9 != null && decimal != null && bigDecimal9.compareTo(decimal) != 0)) {
                    stockPosition.marginQty = decimal;
                    stockPosition.notifyChange(AppSettingKey.MarginQty);
                }
                return;
            case 164:
                double doubleOrDefault5 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.marginRatio != doubleOrDefault5) {
                    stockPosition.marginRatio = doubleOrDefault5;
                    stockPosition.notifyChange(AppSettingKey.MarginRatio);
                }
                return;
            case 166:
                long j18 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.depositWithdrawal != j18) {
                    stockPosition.depositWithdrawal = j18;
                    stockPosition.notifyChange(AppSettingKey.DepositWithdrawal);
                }
                return;
            case 170:
                stockPosition.setAvailQty(record.getDecimal(tag));
                return;
            case 171:
                // Settled quantity, cost price, realized P/L and nominal are applied only once
                // QuoteManager.ready is set. Records that arrive earlier are dropped for these
                // fields, not queued.
                if (QuoteManager.ready) {
                    BigDecimal decimal2 = record.getDecimal(tag);
                    BigDecimal bigDecimal16 = stockPosition.settledQty;
                    if (bigDecimal16 != decimal2 || (bigDecimal16 != null && decimal2 != null && bigDecimal16.compareTo(decimal2) != 0)) {
                        stockPosition.settledQty = decimal2;
                        stockPosition.notifyChange(AppSettingKey.SettledQty);
                    }
                }
                return;
            case 172:
                BigDecimal decimal7 = record.getDecimal(tag);
                BigDecimal bigDecimal27 = stockPosition.unavailQty;
                if (bigDecimal27 != decimal7 || (bigDecimal27 != null && decimal7 != null && bigDecimal27.compareTo(decimal7) != 0)) {
                    stockPosition.unavailQty = decimal7;
                    stockPosition.notifyChange(AppSettingKey.UnavailQty);
                }
                return;
            case 184:
                stockPosition.setBlockedQty(record.getDecimal(tag));
                return;
            case 187:
                long j17 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.soldMortgage != j17) {
                    stockPosition.soldMortgage = j17;
                    stockPosition.notifyChange(AppSettingKey.SoldMortgage);
                }
                return;
            case 190:
                if (QuoteManager.ready) {
                    stockPosition.setCostPrice(record.getDouble(tag));
                }
                return;
            case 197:
                long j12 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.availMarginQty != j12) {
                    stockPosition.availMarginQty = j12;
                    stockPosition.notifyChange(AppSettingKey.AvailMarginQty);
                }
                return;
            case 198:
                double d11 = record.getDouble(tag);
                if (stockPosition.availStockMarginValue != d11) {
                    stockPosition.availStockMarginValue = d11;
                    stockPosition.notifyChange(AppSettingKey.AvailStockMarginValue);
                }
                return;
            case 220:
                long j14 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.creditQty != j14) {
                    stockPosition.creditQty = j14;
                    stockPosition.notifyChange(AppSettingKey.CreditQty);
                }
                return;
            case 222:
                double d12 = record.getDouble(tag);
                if (stockPosition.assetValue != d12) {
                    stockPosition.assetValue = d12;
                    stockPosition.notifyChange(AppSettingKey.AssetValue);
                }
                return;
            case 227:
                // The decoded text is stored as Traditional Chinese, and its unescaped form as
                // Simplified Chinese. Both are written every time, with no check for an existing
                // value.
                String b7 = EscapeTable.decode(record.getTrimmedString(tag));
                String unescape = Conversions.unescape(b7);
                stockPosition.putAttribute(Language.TraditionalChinese, b7);
                stockPosition.putAttribute(Language.SimplifiedChinese, unescape);
                return;
            case 236:
                BigDecimal decimal8 = record.getDecimal(tag);
                BigDecimal bigDecimal28 = stockPosition.bonusQty;
                if (bigDecimal28 != decimal8 || (bigDecimal28 != null && decimal8 != null && bigDecimal28.compareTo(decimal8) != 0)) {
                    stockPosition.bonusQty = decimal8;
                    stockPosition.notifyChange(AppSettingKey.BonusQty);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 244:
                BigDecimal decimal3 = record.getDecimal(tag);
                BigDecimal bigDecimal17 = stockPosition.dueSoldQty;
                if (bigDecimal17 != decimal3 || (bigDecimal17 != null && decimal3 != null && bigDecimal17.compareTo(decimal3) != 0)) {
                    stockPosition.dueSoldQty = decimal3;
                    stockPosition.notifyChange(AppSettingKey.DueSoldQty);
                }
                return;
            case 245:
                BigDecimal decimal4 = record.getDecimal(tag);
                BigDecimal bigDecimal18 = stockPosition.dueBoughtQty;
                if (bigDecimal18 != decimal4 || (bigDecimal18 != null && decimal4 != null && bigDecimal18.compareTo(decimal4) != 0)) {
                    stockPosition.dueBoughtQty = decimal4;
                    stockPosition.notifyChange(AppSettingKey.DueBoughtQty);
                }
                return;
            case 248:
                BigDecimal decimal6 = record.getDecimal(tag);
                BigDecimal bigDecimal26 = stockPosition.mortgageQty;
                if (bigDecimal26 != decimal6 || (bigDecimal26 != null && decimal6 != null && bigDecimal26.compareTo(decimal6) != 0)) {
                    stockPosition.mortgageQty = decimal6;
                    stockPosition.notifyChange(AppSettingKey.MortgageQty);
                    stockPosition.recomputeOnHoldQty();
                }
                return;
            case 249:
                long j15 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.dueQty != j15) {
                    stockPosition.dueQty = j15;
                    stockPosition.notifyChange(AppSettingKey.DueQty);
                }
                return;
            case 252:
                double doubleOrDefault2 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.holdingPct != doubleOrDefault2) {
                    stockPosition.holdingPct = doubleOrDefault2;
                    stockPosition.notifyChange(AppSettingKey.HoldingPct);
                }
                return;
            case 253:
                long j11 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.rightsQty != j11) {
                    stockPosition.rightsQty = j11;
                    stockPosition.notifyChange(AppSettingKey.RightsQty);
                }
                return;
            case 254:
                long j10 = record.getLong(tag, Long.MIN_VALUE);
                // Tag 254 feeds two fields. It is read once as a long for depositRights and again
                // as a decimal for subscribedQty, and only the second triggers
                // recomputeReceivingQty.
                if (stockPosition.depositRights != j10) {
                    stockPosition.depositRights = j10;
                    stockPosition.notifyChange(AppSettingKey.DepositRights);
                }
                BigDecimal bigDecimal7 = record.getDecimal(tag);
                BigDecimal bigDecimal8 = stockPosition.subscribedQty;
                if (bigDecimal8 != bigDecimal7 || (bigDecimal8 != null && bigDecimal7 != null && bigDecimal8.compareTo(bigDecimal7) != 0)) {
                    stockPosition.subscribedQty = bigDecimal7;
                    stockPosition.notifyChange(AppSettingKey.SubscribedQty);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 255:
                BigDecimal bigDecimal12 = record.getDecimal(tag);
                BigDecimal bigDecimal13 = stockPosition.holdForTrade;
                if (bigDecimal13 != bigDecimal12 || (bigDecimal13 != null && bigDecimal12 != null && bigDecimal13.compareTo(bigDecimal12) != 0)) {
                    stockPosition.holdForTrade = bigDecimal12;
                    stockPosition.notifyChange(AppSettingKey.HoldForTrade);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 267:
                // The name comes from the STOCK_LNAME field, not from the tag that selected this
                // case.
                language = Language.Vietnamese;
                name = record.getString(TradeFieldTag.STOCK_LNAME);
                break;
            case 353:
                double doubleOrDefault3 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.loanRatio != doubleOrDefault3) {
                    stockPosition.loanRatio = doubleOrDefault3;
                    stockPosition.notifyChange(AppSettingKey.LoanRatio);
                }
                return;
            case 417:
                if (QuoteManager.ready) {
                    stockPosition.setRealizedPL(record.getDouble(tag));
                }
                return;
            case 418:
                if (QuoteManager.ready) {
                    stockPosition.setNominal(record.getDouble(tag));
                }
                return;
            case 454:
                long j13 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.sellUnMatch != j13) {
                    stockPosition.sellUnMatch = j13;
                    stockPosition.notifyChange(AppSettingKey.SellUnMatch);
                }
                return;
            case 458:
                stockPosition.setStockMarketValue(record.getDouble(tag));
                return;
            default:
                return;
        }
        stockPosition.putAttribute(language, name);
    }

    /**
     * Copies one field of a record into a quote, chosen by the tag's ordinal. A null quote or the
     * None tag does nothing.
     */
    public static void applyQuoteField(FieldMap record, TradeFieldTag tag, Quote2 quote) {
        if (quote == null || tag == TradeFieldTag.None) {
            return;
        }
        switch (tag.ordinal()) {
            case 5:
                String currency = record.getTrimmedString(tag);
                String previousCurrency = quote.tradeCurrency;
                // When either value is null, this counts as a change, so a null currency notifies
                // on every record.
                if (previousCurrency == null || currency == null || !previousCurrency.equals(currency)) {
                    quote.tradeCurrency = currency;
                    quote.notifyChange(AppSettingKey.TradeCurrency);
                }
                return;
            case 17:
                LocalizedText englishNames = quote.names;
                Language english = Language.English;
                // Names are set only if that language is still absent. The first name received
                // wins, and later records never overwrite it.
                if (!englishNames.contains(english)) {
                    quote.putName(english, record.getTrimmedString(tag));
                }
                return;
            case 22:
                // The previous close is taken only while it is still NaN. After the first value,
                // further records leave it unchanged.
                if (Double.isNaN(quote.prevClose)) {
                    quote.setPrevClose(record.getDouble(tag));
                }
                return;
            case 37:
                BigDecimal lotSize = record.getDecimal(tag);
                BigDecimal previousLotSize = quote.tradeLotSize;
                if (previousLotSize != lotSize || (previousLotSize != null && lotSize != null && previousLotSize.compareTo(lotSize) != 0)) {
                    quote.tradeLotSize = lotSize;
                    quote.notifyChange(AppSettingKey.TradeLotSize);
                }
                return;
            case 45:
                String exchange = record.getTrimmedString(tag);
                quote.setExchangeName(exchange);
                short exchangeCode = toExchangeCode(exchange);
                if (quote.tradeExchange != exchangeCode) {
                    quote.tradeExchange = exchangeCode;
                    quote.notifyChange(AppSettingKey.TradeExchange);
                }
                return;
            case 83:
                double ceilingRaw = record.getDouble(tag);
                // The raw price is compared first. A notification fires only when the converted
                // display value also differs, so a raw change that rounds to the same display
                // price stays silent.
                if (quote.tradeCeilingRaw != ceilingRaw) {
                    quote.tradeCeilingRaw = ceilingRaw;
                    double ceiling = quote.toDisplayPrice(ceilingRaw);
                    if (quote.tradeCeiling != ceiling) {
                        quote.tradeCeiling = ceiling;
                        quote.notifyChange(AppSettingKey.TradeCeiling);
                    }
                }
                return;
            case 84:
                double floorRaw = record.getDouble(tag);
                if (quote.tradeFloorRaw != floorRaw) {
                    quote.tradeFloorRaw = floorRaw;
                    double floor = quote.toDisplayPrice(floorRaw);
                    if (quote.tradeFloor != floor) {
                        quote.tradeFloor = floor;
                        quote.notifyChange(AppSettingKey.TradeFloor);
                    }
                }
                return;
            case 223:
                quote.setTradeCode(record.getTrimmedString(tag));
                return;
            case 227:
                LocalizedText chineseNames = quote.names;
                Language traditionalChinese = Language.TraditionalChinese;
                // Both Chinese names are written together, but only while the Traditional entry is
                // missing. A Simplified name set some other way would be overwritten here.
                if (!chineseNames.contains(traditionalChinese)) {
                    String traditionalName = EscapeTable.decode(record.getTrimmedString(tag));
                    String simplifiedName = Conversions.unescape(traditionalName);
                    quote.putName(traditionalChinese, traditionalName);
                    quote.putName(Language.SimplifiedChinese, simplifiedName);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears the per-session trading values of a quote. num is unboxed, so a null num throws.
     * Integer.MIN_VALUE means there is no record index and skips the reset.
     */
    public static void resetQuote(PackedRecord record, Integer num, Quote2 quote) {
        if (record == null || quote == null || num.intValue() == Integer.MIN_VALUE) {
            return;
        }
        // Logs are cleared before the state check, so they are cleared for every state. The values
        // below are reset only when state is 1.
        quote.clearLogs();
        if (quote.state != 1) {
            return;
        }
        quote.setNominal(Double.NaN);
        quote.setBidPriceRaw(Double.NaN);
        quote.setBidQtyRaw(0L);
        quote.setAskPriceRaw(Double.NaN);
        quote.setAskQtyRaw(0L);
        quote.setVolume(Double.NaN);
        double d7 = Double.NaN;
        if (quote.premium != Double.NaN) {
            quote.premium = Double.NaN;
            quote.notifyChange(AppSettingKey.Premium);
            quote.updatePremiumVN();
        }
        double d8 = quote.iIndex;
        if (d8 != Double.NaN) {
            quote.iIndex = Double.NaN;
            // The flags are computed from NaN against the reference price, the same value the
            // price fields are reset to.
            short B6 = Quote2.computeFlag(d7, quote.referencePrice);
            if (quote.flagOpen != B6) {
                quote.flagOpen = B6;
                quote.notifyChange(AppSettingKey.FlagOpen);
            }
            double displayPrice = quote.toDisplayPrice(quote.iIndex);
            if (quote.open != displayPrice) {
                quote.open = displayPrice;
                quote.notifyChange(AppSettingKey.Open);
            }
        }
        double d9 = quote.iv2;
        if (d9 != Double.NaN) {
            quote.iv2 = Double.NaN;
            short B7 = Quote2.computeFlag(d7, quote.referencePrice);
            if (quote.flagHigh != B7) {
                quote.flagHigh = B7;
                quote.notifyChange(AppSettingKey.FlagHigh);
            }
            double displayPrice2 = quote.toDisplayPrice(quote.iv2);
            if (quote.high != displayPrice2) {
                quote.high = displayPrice2;
                quote.notifyChange(AppSettingKey.High);
            }
        }
        double d10 = quote.lowRaw;
        if (d10 != Double.NaN) {
            quote.lowRaw = Double.NaN;
            short B8 = Quote2.computeFlag(d7, quote.referencePrice);
            if (quote.flagLow != B8) {
                quote.flagLow = B8;
                quote.notifyChange(AppSettingKey.FlagLow);
            }
            double displayPrice3 = quote.toDisplayPrice(quote.lowRaw);
            if (quote.low != displayPrice3) {
                quote.low = displayPrice3;
                quote.notifyChange(AppSettingKey.Low);
            }
        }
        if (quote.numOfTrade != 0) {
            quote.numOfTrade = 0L;
            quote.notifyChange(AppSettingKey.NumOfTrade);
            quote.updateVolPerTrade();
        }
        // 32 is the value calFlagOpen is reset to. A notification fires only when the current
        // value differs from it.
        if (quote.calFlagOpen != 32) {
            quote.calFlagOpen = 32;
            quote.notifyChange(AppSettingKey.CalFlagOpen);
        }
        if (quote.atFlagBid) {
            quote.atFlagBid = false;
            quote.notifyChange(AppSettingKey.ATFlagBid);
        }
        if (quote.atFlagAsk) {
            quote.atFlagAsk = false;
            quote.notifyChange(AppSettingKey.ATFlagAsk);
        }
    }

    /**
     * Replaces the quote's price-point ratings with the list found at index 2 of the table record.
     * A table record that is missing or does not have exactly 3 entries is ignored.
     */
    public static void updatePricePoints(PackedRecord record, Integer num, Quote2 quote) {
        if (record != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ArrayList tableRecord = record.getTableRecord(num);
            if (tableRecord != null && tableRecord.size() == 3) {
                Fundamentals fundamentals = quote.fundamentals;
                ArrayList arrayList = (ArrayList) tableRecord.get(2);
                int changed;
                // Clearing and refilling happen under the ratings monitor, so readers locking it
                // never see a half-filled list.
                synchronized (fundamentals.ratings) {
                    int i7 = 0;
                    if (fundamentals.ratings.size() > 0) {
                        fundamentals.ratings.clear();
                        i7 = 1;
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        fundamentals.ratings.addAll(arrayList);
                        changed = 1;
                    } else {
                        changed = i7;
                    }
                }
                // Notifies when old entries were cleared or new ones added. Going from empty to
                // empty raises no event.
                if (changed != 0) {
                    fundamentals.notifyChange(AppSettingKey.PricePoints);
                }
            }
        }
    }

    /**
     * Rebuilds the broker list from a binary record. The list is first resized to endIndex, then
     * the parsed values are appended after it. For example, with 5 entries and endIndex 3, indices
     * 4 and 3 are removed and the new values follow index 2. With 1 entry and endIndex 3, two
     * zeros are padded in first.
     */
    public static void updateHighLowBrokers(PackedRecord record, Integer num, Quote2 quote) {
        if (record != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ParseResult binaryRecord = record.getBinaryRecord(num);
            if (binaryRecord != null) {
                ArrayList arrayList = new ArrayList();
                for (String next : (ArrayList<String>) binaryRecord.records) {
                    // Each string is parsed with a default of 0, so entries that cannot be parsed
                    // become 0 rather than being dropped.
                    arrayList.add(Conversions.parseIntOrDefault(0, next, false));
                }
                int i7 = binaryRecord.startIndex;
                int i8 = binaryRecord.endIndex;
                synchronized (quote.hlBrokers) {
                    int size = quote.hlBrokers.size();
                    // A zero at either end of the range clears the whole list, and the parsed
                    // values then start at index 0.
                    if (i7 == 0 || i8 == 0) {
                        quote.hlBrokers.clear();
                    } else if (i8 < size) {
                        // Trim the list down to the requested length.
                        for (size--; size >= i8; size--) {
                            quote.hlBrokers.remove(size);
                        }
                    } else {
                        while (size < i8) {
                            quote.hlBrokers.add(0);
                            size++;
                        }
                    }
                    if (arrayList.size() > 0) {
                        quote.hlBrokers.addAll(arrayList);
                    }
                }
                // Unlike the other updates, this notifies on every record, even when the list ends
                // up unchanged.
                quote.notifyChange(AppSettingKey.HLBrokers);
            }
        }
    }

    /**
     * Only logs that the order book completed. It changes no state.
     */
    public static void onOrderBookComplete() {
        Logger.d("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
    }
}
