package app.quote3;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import app.trade.record.GroupRecord;
import app.trade.record.RecordFields;
import app.common.MessageHelper;
import app.common.PriceTiers;
import app.common.ProfileCache;
import app.common.UserPrefs;
import app.cache.keys.CacheKey;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Comment;
import app.data.Entity;
import app.data.FundConsiderationData;
import app.data.Group;
import app.data.Measurement;
import app.data.QuoteData;
import app.data.Resource;
import app.data.Sample;
import app.data.Session;
import app.data.Tag;
import app.data.Task;
import app.depth.DepthData;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.PriceChange;
import app.enums.ProductType;
import app.enums.ScreenMode;
import app.enums.TransactionType;
import app.flags.BitFlags;
import app.lang.Language;
import app.layout.DateUtils;
import app.locale.LocalizedText;
import app.util2.Logger;
import app.math.Conversions;
import app.math.EscapeTable;
import app.model.ResponseData;
import app.model2.Security;
import app.model2.Venue;
import app.model3.Alert;
import app.model3.Fundamentals;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.QuoteState;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.NoteItem;
import app.model4.PositionItem;
import app.model4.SimpleItem;
import app.order.Account;
import app.order.AccountBalance;
import app.order.AccountKeyRecord;
import app.order.AccountSummary;
import app.order.BankAccount;
import app.order.ClientProfile;
import app.order.Corporate;
import app.order.Holding;
import app.order.Individual;
import app.order.Instrument;
import app.order.Notification;
import app.order.Order;
import app.order.Order2;
import app.order.Person;
import app.order.PriceQuote;
import app.order.PriceRecord;
import app.order.RateTier;
import app.order.StockPosition;
import app.order.Trade;
import app.order.Trade2;
import app.order.Trade3;
import app.order.TradeOrder;
import app.parse.ParseResult;
import app.records.Delimiters;
import app.records.Entry;
import app.records.ItemSettings;
import app.records.PackedRecord;
import app.records.PriorityItem;
import app.records.TimedValue;
import app.res.AppBaseDelegate;
import app.res.StringResIds;
import app.settings.ConfigItem;
import app.depth.DepthData;
import app.syscode.SysCodeEntry;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import common.Global;
import app.util.MarketUtils;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming quote and trade fields. Each mode fixes its own primaryData and secondaryData
 * pair and decides which background thread, if any, is started.
 */
public final class QuoteHandler extends QuoteManager {

    public final int mode;

    public final AppBaseDelegate context;

    public final Object assetType;

    public Object secondaryData;

    // Mode 1 polls; mode 2 runs the info thread; any other mode runs the trade thread.
    public QuoteHandler(int mode) {
        super();
        this.mode = mode;
        this.context = (AppBaseDelegate) AppBaseDelegate.appContext;
        // Mode 1 only switches on polling. It starts no thread, so none of the checks on the
        // shared dataQueueThread below run.
        if (mode == 1) {
            this.assetType = ProductType.Equity;
            this.secondaryData = null;
            setPolling(true);
            return;
        }
        // Both threaded modes share this primaryData. Only secondaryData differs between them.
        this.assetType = PriceTiers.getInstance();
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
                stockPosition.setSplitRatio(1.0d);
                double prevCloseRaw = record.getDouble(tag);
                if (stockPosition.prevCloseRaw != prevCloseRaw) {
                    stockPosition.prevCloseRaw = prevCloseRaw;
                    stockPosition.updatePrevClose();
                }
                return;
            case 24:
                double marginPriceRaw = record.getDouble(tag);
                if (stockPosition.marginPriceRaw != marginPriceRaw) {
                    stockPosition.marginPriceRaw = marginPriceRaw;
                    stockPosition.updateMarginPrice();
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
                double marketValue = record.getDouble(tag);
                if (stockPosition.marketValue != marketValue) {
                    stockPosition.marketValue = marketValue;
                    stockPosition.dispatch(AppSettingKey.MarketValue);
                }
                return;
            case 113:
                double marginValue = record.getDouble(tag);
                if (stockPosition.marginValue != marginValue) {
                    stockPosition.marginValue = marginValue;
                    stockPosition.dispatch(AppSettingKey.MarginValue);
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
                    stockPosition.dispatch(AppSettingKey.UnsettledBoughtT3);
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
                    stockPosition.dispatch(AppSettingKey.UnsettledSoldT3);
                    stockPosition.recomputeSellingQty();
                }
                return;
            case 141:
                long openQty = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.openQty != openQty) {
                    stockPosition.openQty = openQty;
                    stockPosition.dispatch(AppSettingKey.OpenQty);
                }
                return;
            case 151:
                // Ratio and percentage fields default to 0.0 rather than a sentinel, so a missing
                // value is indistinguishable from a real zero.
                BigDecimal bigDecimal5 = record.getDecimal(tag);
                BigDecimal bigDecimal6 = stockPosition.unsettledBoughtT1;
                if (bigDecimal6 != bigDecimal5 || (bigDecimal6 != null && bigDecimal5 != null && bigDecimal6.compareTo(bigDecimal5) != 0)) {
                    stockPosition.unsettledBoughtT1 = bigDecimal5;
                    stockPosition.dispatch(AppSettingKey.UnsettledBoughtT1);
                    stockPosition.recomputePosition();
                }
                return;
            case 152:
                BigDecimal bigDecimal24 = record.getDecimal(tag);
                BigDecimal bigDecimal25 = stockPosition.unsettledBoughtT2;
                if (bigDecimal25 != bigDecimal24 || (bigDecimal25 != null && bigDecimal24 != null && bigDecimal25.compareTo(bigDecimal24) != 0)) {
                    stockPosition.unsettledBoughtT2 = bigDecimal24;
                    stockPosition.dispatch(AppSettingKey.UnsettledBoughtT2);
                    stockPosition.recomputePosition();
                }
                return;
            case 154:
                BigDecimal bigDecimal20 = record.getDecimal(tag);
                BigDecimal bigDecimal21 = stockPosition.unsettledSoldT1;
                if (bigDecimal21 != bigDecimal20 || (bigDecimal21 != null && bigDecimal20 != null && bigDecimal21.compareTo(bigDecimal20) != 0)) {
                    stockPosition.unsettledSoldT1 = bigDecimal20;
                    stockPosition.dispatch(AppSettingKey.UnsettledSoldT1);
                }
                return;
            case 155:
                BigDecimal bigDecimal22 = record.getDecimal(tag);
                BigDecimal bigDecimal23 = stockPosition.unsettledSoldT2;
                if (bigDecimal23 != bigDecimal22 || (bigDecimal23 != null && bigDecimal22 != null && bigDecimal23.compareTo(bigDecimal22) != 0)) {
                    stockPosition.unsettledSoldT2 = bigDecimal22;
                    stockPosition.dispatch(AppSettingKey.UnsettledSoldT2);
                }
                return;
            case 157:
                BigDecimal bigDecimal10 = record.getDecimal(tag);
                BigDecimal bigDecimal11 = stockPosition.holdForTemp;
                if (bigDecimal11 != bigDecimal10 || (bigDecimal11 != null && bigDecimal10 != null && bigDecimal11.compareTo(bigDecimal10) != 0)) {
                    stockPosition.holdForTemp = bigDecimal10;
                    stockPosition.dispatch(AppSettingKey.HoldForTemp);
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
                    stockPosition.dispatch(AppSettingKey.HoldForSettle);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 160:
                long unsettledQtyT1 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.unsettledQtyT1 != unsettledQtyT1) {
                    stockPosition.unsettledQtyT1 = unsettledQtyT1;
                    stockPosition.dispatch(AppSettingKey.UnsettledQtyT1);
                }
                return;
            case 161:
                long unsettledQtyT2 = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.unsettledQtyT2 != unsettledQtyT2) {
                    stockPosition.unsettledQtyT2 = unsettledQtyT2;
                    stockPosition.dispatch(AppSettingKey.UnsettledQtyT2);
                }
                return;
            case 162:
                BigDecimal decimal5 = record.getDecimal(tag);
                BigDecimal bigDecimal19 = stockPosition.onHandQty;
                if (bigDecimal19 != decimal5 || (bigDecimal19 != null && decimal5 != null && bigDecimal19.compareTo(decimal5) != 0)) {
                    stockPosition.onHandQty = decimal5;
                    stockPosition.dispatch(AppSettingKey.OnHandQty);
                }
                return;
            case 163:
                BigDecimal decimal = record.getDecimal(tag);
                BigDecimal bigDecimal9 = stockPosition.marginQty;
                if (bigDecimal9 != decimal || (bigDecimal9 != null && decimal != null && bigDecimal9.compareTo(decimal) != 0)) {
                    stockPosition.marginQty = decimal;
                    stockPosition.dispatch(AppSettingKey.MarginQty);
                }
                return;
            case 164:
                double doubleOrDefault5 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.marginRatio != doubleOrDefault5) {
                    stockPosition.marginRatio = doubleOrDefault5;
                    stockPosition.dispatch(AppSettingKey.MarginRatio);
                }
                return;
            case 166:
                long depositWithdrawal = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.depositWithdrawal != depositWithdrawal) {
                    stockPosition.depositWithdrawal = depositWithdrawal;
                    stockPosition.dispatch(AppSettingKey.DepositWithdrawal);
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
                        stockPosition.dispatch(AppSettingKey.SettledQty);
                    }
                }
                return;
            case 172:
                BigDecimal decimal7 = record.getDecimal(tag);
                BigDecimal bigDecimal27 = stockPosition.unavailQty;
                if (bigDecimal27 != decimal7 || (bigDecimal27 != null && decimal7 != null && bigDecimal27.compareTo(decimal7) != 0)) {
                    stockPosition.unavailQty = decimal7;
                    stockPosition.dispatch(AppSettingKey.UnavailQty);
                }
                return;
            case 184:
                stockPosition.setAvailQty(record.getDecimal(tag));
                return;
            case 187:
                long soldMortgage = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.soldMortgage != soldMortgage) {
                    stockPosition.soldMortgage = soldMortgage;
                    stockPosition.dispatch(AppSettingKey.SoldMortgage);
                }
                return;
            case 190:
                if (QuoteManager.ready) {
                    stockPosition.setCostPrice(record.getDouble(tag));
                }
                return;
            case 197:
                long availMarginQty = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.availMarginQty != availMarginQty) {
                    stockPosition.availMarginQty = availMarginQty;
                    stockPosition.dispatch(AppSettingKey.AvailMarginQty);
                }
                return;
            case 198:
                double availStockMarginValue = record.getDouble(tag);
                if (stockPosition.availStockMarginValue != availStockMarginValue) {
                    stockPosition.availStockMarginValue = availStockMarginValue;
                    stockPosition.dispatch(AppSettingKey.AvailStockMarginValue);
                }
                return;
            case 220:
                long creditQty = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.creditQty != creditQty) {
                    stockPosition.creditQty = creditQty;
                    stockPosition.dispatch(AppSettingKey.CreditQty);
                }
                return;
            case 222:
                double assetValue = record.getDouble(tag);
                if (stockPosition.assetValue != assetValue) {
                    stockPosition.assetValue = assetValue;
                    stockPosition.dispatch(AppSettingKey.AssetValue);
                }
                return;
            case 227:
                // The decoded text is stored as Traditional Chinese, and its unescaped form as
                // Simplified Chinese. Both are written every time, with no check for an existing
                // value.
                String decoded = EscapeTable.decode(record.getTrimmedString(tag));
                String unescape = Conversions.unescape(decoded);
                stockPosition.putAttribute(Language.TraditionalChinese, decoded);
                stockPosition.putAttribute(Language.SimplifiedChinese, unescape);
                return;
            case 236:
                BigDecimal decimal8 = record.getDecimal(tag);
                BigDecimal bigDecimal28 = stockPosition.bonusQty;
                if (bigDecimal28 != decimal8 || (bigDecimal28 != null && decimal8 != null && bigDecimal28.compareTo(decimal8) != 0)) {
                    stockPosition.bonusQty = decimal8;
                    stockPosition.dispatch(AppSettingKey.BonusQty);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 244:
                BigDecimal decimal3 = record.getDecimal(tag);
                BigDecimal bigDecimal17 = stockPosition.dueSoldQty;
                if (bigDecimal17 != decimal3 || (bigDecimal17 != null && decimal3 != null && bigDecimal17.compareTo(decimal3) != 0)) {
                    stockPosition.dueSoldQty = decimal3;
                    stockPosition.dispatch(AppSettingKey.DueSoldQty);
                }
                return;
            case 245:
                BigDecimal decimal4 = record.getDecimal(tag);
                BigDecimal bigDecimal18 = stockPosition.dueBoughtQty;
                if (bigDecimal18 != decimal4 || (bigDecimal18 != null && decimal4 != null && bigDecimal18.compareTo(decimal4) != 0)) {
                    stockPosition.dueBoughtQty = decimal4;
                    stockPosition.dispatch(AppSettingKey.DueBoughtQty);
                }
                return;
            case 248:
                BigDecimal decimal6 = record.getDecimal(tag);
                BigDecimal bigDecimal26 = stockPosition.mortgageQty;
                if (bigDecimal26 != decimal6 || (bigDecimal26 != null && decimal6 != null && bigDecimal26.compareTo(decimal6) != 0)) {
                    stockPosition.mortgageQty = decimal6;
                    stockPosition.dispatch(AppSettingKey.MortgageQty);
                    stockPosition.recomputeOnHoldQty();
                }
                return;
            case 249:
                long dueQty = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.dueQty != dueQty) {
                    stockPosition.dueQty = dueQty;
                    stockPosition.dispatch(AppSettingKey.DueQty);
                }
                return;
            case 252:
                double doubleOrDefault2 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.holdingPct != doubleOrDefault2) {
                    stockPosition.holdingPct = doubleOrDefault2;
                    stockPosition.dispatch(AppSettingKey.HoldingPct);
                }
                return;
            case 253:
                long rightsQty = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.rightsQty != rightsQty) {
                    stockPosition.rightsQty = rightsQty;
                    stockPosition.dispatch(AppSettingKey.RightsQty);
                }
                return;
            case 254:
                long depositRights = record.getLong(tag, Long.MIN_VALUE);
                // Tag 254 feeds two fields. It is read once as a long for depositRights and again
                // as a decimal for subscribedQty, and only the second triggers
                // recomputeReceivingQty.
                if (stockPosition.depositRights != depositRights) {
                    stockPosition.depositRights = depositRights;
                    stockPosition.dispatch(AppSettingKey.DepositRights);
                }
                BigDecimal bigDecimal7 = record.getDecimal(tag);
                BigDecimal bigDecimal8 = stockPosition.subscribedQty;
                if (bigDecimal8 != bigDecimal7 || (bigDecimal8 != null && bigDecimal7 != null && bigDecimal8.compareTo(bigDecimal7) != 0)) {
                    stockPosition.subscribedQty = bigDecimal7;
                    stockPosition.dispatch(AppSettingKey.SubscribedQty);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 255:
                BigDecimal bigDecimal12 = record.getDecimal(tag);
                BigDecimal bigDecimal13 = stockPosition.holdForTrade;
                if (bigDecimal13 != bigDecimal12 || (bigDecimal13 != null && bigDecimal12 != null && bigDecimal13.compareTo(bigDecimal12) != 0)) {
                    stockPosition.holdForTrade = bigDecimal12;
                    stockPosition.dispatch(AppSettingKey.HoldForTrade);
                    stockPosition.recomputeReceivingQty();
                }
                return;
            case 267:
                // The name comes from the STOCK_LNAME field, not from the tag that selected this
                // case.
                language = Language.Vietnamese;
                name = record.getTrimmedString(TradeFieldTag.STOCK_LNAME);
                break;
            case 353:
                double doubleOrDefault3 = record.getDoubleOrDefault(tag, 0.0d, true);
                if (stockPosition.loanRatio != doubleOrDefault3) {
                    stockPosition.loanRatio = doubleOrDefault3;
                    stockPosition.dispatch(AppSettingKey.LoanRatio);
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
                long sellUnMatch = record.getLong(tag, Long.MIN_VALUE);
                if (stockPosition.sellUnMatch != sellUnMatch) {
                    stockPosition.sellUnMatch = sellUnMatch;
                    stockPosition.dispatch(AppSettingKey.SellUnMatch);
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
    public static void applyTradeField(FieldMap record, TradeFieldTag tag, Quote2 quote) {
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
                    quote.dispatch(AppSettingKey.TradeCurrency);
                }
                return;
            case 17:
                LocalizedText englishNames = quote.longName;
                Language english = Language.English;
                // Names are set only if that language is still absent. The first name received
                // wins, and later records never overwrite it.
                if (!englishNames.has(english)) {
                    quote.setLongName(english, record.getTrimmedString(tag));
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
                    quote.dispatch(AppSettingKey.TradeLotSize);
                }
                return;
            case 45:
                String exchange = record.getTrimmedString(tag);
                quote.setTradeExchangeRaw(exchange);
                short exchangeCode = toExchangeCode(exchange);
                if (quote.exchange != exchangeCode) {
                    quote.exchange = exchangeCode;
                    quote.dispatch(AppSettingKey.TradeExchange);
                }
                return;
            case 83:
                double ceilingRaw = record.getDouble(tag);
                // The raw price is compared first. A notification fires only when the converted
                // display value also differs, so a raw change that rounds to the same display
                // price stays silent.
                if (quote.ceilingPriceRaw != ceilingRaw) {
                    quote.ceilingPriceRaw = ceilingRaw;
                    double ceiling = quote.toDisplayPrice(ceilingRaw);
                    if (quote.ceilingPrice != ceiling) {
                        quote.ceilingPrice = ceiling;
                        quote.dispatch(AppSettingKey.TradeCeiling);
                    }
                }
                return;
            case 84:
                double floorRaw = record.getDouble(tag);
                if (quote.floorPriceRaw != floorRaw) {
                    quote.floorPriceRaw = floorRaw;
                    double floor = quote.toDisplayPrice(floorRaw);
                    if (quote.floorPrice != floor) {
                        quote.floorPrice = floor;
                        quote.dispatch(AppSettingKey.TradeFloor);
                    }
                }
                return;
            case 223:
                quote.setTradeSpreadCode(record.getTrimmedString(tag));
                return;
            case 227:
                LocalizedText chineseNames = quote.longName;
                Language traditionalChinese = Language.TraditionalChinese;
                // Both Chinese names are written together, but only while the Traditional entry is
                // missing. A Simplified name set some other way would be overwritten here.
                if (!chineseNames.has(traditionalChinese)) {
                    String traditionalName = EscapeTable.decode(record.getTrimmedString(tag));
                    String simplifiedName = Conversions.unescape(traditionalName);
                    quote.setLongName(traditionalChinese, traditionalName);
                    quote.setLongName(Language.SimplifiedChinese, simplifiedName);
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
    public static void clearSnapshot(PackedRecord record, Integer num, Quote2 quote) {
        if (record == null || quote == null || num.intValue() == Integer.MIN_VALUE) {
            return;
        }
        // Logs are cleared before the state check, so they are cleared for every state. The values
        // below are reset only when state is 1.
        quote.clearTradeLogs();
        if (quote.marketStatus != 1) {
            return;
        }
        quote.setNominal(Double.NaN);
        quote.setBidPrice(Double.NaN);
        quote.setBidQty(0L);
        quote.setAskPrice(Double.NaN);
        quote.setAskQty(0L);
        quote.setVolume(Double.NaN);
        double resetValue = Double.NaN;
        if (quote.premium != Double.NaN) {
            quote.premium = Double.NaN;
            quote.dispatch(AppSettingKey.Premium);
            quote.updatePremiumVN();
        }
        double iIndex = quote.iIndex;
        if (iIndex != Double.NaN) {
            quote.iIndex = Double.NaN;
            // The flags are computed from NaN against the reference price, the same value the
            // price fields are reset to.
            short flagOpen = Quote2.compareFlag(resetValue, quote.prevCloseRaw);
            if (quote.flagOpen != flagOpen) {
                quote.flagOpen = flagOpen;
                quote.dispatch(AppSettingKey.FlagOpen);
            }
            double displayPrice = quote.toDisplayPrice(quote.iIndex);
            if (quote.open != displayPrice) {
                quote.open = displayPrice;
                quote.dispatch(AppSettingKey.Open);
            }
        }
        double highRaw = quote.highRaw;
        if (highRaw != Double.NaN) {
            quote.highRaw = Double.NaN;
            short flagHigh = Quote2.compareFlag(resetValue, quote.prevCloseRaw);
            if (quote.flagHigh != flagHigh) {
                quote.flagHigh = flagHigh;
                quote.dispatch(AppSettingKey.FlagHigh);
            }
            double displayPrice2 = quote.toDisplayPrice(quote.highRaw);
            if (quote.high != displayPrice2) {
                quote.high = displayPrice2;
                quote.dispatch(AppSettingKey.High);
            }
        }
        double lowRaw = quote.lowRaw;
        if (lowRaw != Double.NaN) {
            quote.lowRaw = Double.NaN;
            short flagLow = Quote2.compareFlag(resetValue, quote.prevCloseRaw);
            if (quote.flagLow != flagLow) {
                quote.flagLow = flagLow;
                quote.dispatch(AppSettingKey.FlagLow);
            }
            double displayPrice3 = quote.toDisplayPrice(quote.lowRaw);
            if (quote.low != displayPrice3) {
                quote.low = displayPrice3;
                quote.dispatch(AppSettingKey.Low);
            }
        }
        if (quote.numOfTrades != 0) {
            quote.numOfTrades = 0L;
            quote.dispatch(AppSettingKey.NumOfTrade);
            quote.updateVolPerTrade();
        }
        // 32 is the value calFlagOpen is reset to. A notification fires only when the current
        // value differs from it.
        if (quote.calFlagOpen != 32) {
            quote.calFlagOpen = 32;
            quote.dispatch(AppSettingKey.CalFlagOpen);
        }
        if (quote.atFlagBid) {
            quote.atFlagBid = false;
            quote.dispatch(AppSettingKey.ATFlagBid);
        }
        if (quote.atFlagAsk) {
            quote.atFlagAsk = false;
            quote.dispatch(AppSettingKey.ATFlagAsk);
        }
    }

    /**
     * Replaces the quote's price-point ratings with the list found at index 2 of the table record.
     * A table record that is missing or does not have exactly 3 entries is ignored.
     */
    public static void updatePricePoints(PackedRecord record, Integer num, Quote2 quote) {
        if (record != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ArrayList tableRecord = record.getIntTable(num);
            if (tableRecord != null && tableRecord.size() == 3) {
                Fundamentals fundamentals = quote.fundamentals;
                ArrayList arrayList = (ArrayList) tableRecord.get(2);
                int changed;
                // Clearing and refilling happen under the ratings monitor, so readers locking it
                // never see a half-filled list.
                synchronized (fundamentals.ratings) {
                    int cleared = 0;
                    if (fundamentals.ratings.size() > 0) {
                        fundamentals.ratings.clear();
                        cleared = 1;
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        fundamentals.ratings.addAll(arrayList);
                        changed = 1;
                    } else {
                        changed = cleared;
                    }
                }
                // Notifies when old entries were cleared or new ones added. Going from empty to
                // empty raises no event.
                if (changed != 0) {
                    fundamentals.dispatch(AppSettingKey.PricePoints);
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
    public static void updateHLBrokers(PackedRecord record, Integer num, Quote2 quote) {
        if (record != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ParseResult binaryRecord = record.getTextGroup(num);
            if (binaryRecord != null) {
                ArrayList arrayList = new ArrayList();
                for (String next : (ArrayList<String>) binaryRecord.items) {
                    // Each string is parsed with a default of 0, so entries that cannot be parsed
                    // become 0 rather than being dropped.
                    arrayList.add(Conversions.parseIntOrDefault(0, next, false));
                }
                int offset = binaryRecord.offset;
                int total = binaryRecord.total;
                synchronized (quote.extraItems) {
                    int size = quote.extraItems.size();
                    // A zero at either end of the range clears the whole list, and the parsed
                    // values then start at index 0.
                    if (offset == 0 || total == 0) {
                        quote.extraItems.clear();
                    } else if (total < size) {
                        // Trim the list down to the requested length.
                        for (size--; size >= total; size--) {
                            quote.extraItems.remove(size);
                        }
                    } else {
                        while (size < total) {
                            quote.extraItems.add(0);
                            size++;
                        }
                    }
                    if (arrayList.size() > 0) {
                        quote.extraItems.addAll(arrayList);
                    }
                }
                // Unlike the other updates, this notifies on every record, even when the list ends
                // up unchanged.
                quote.dispatch(AppSettingKey.HLBrokers);
            }
        }
    }

    /**
     * Only logs that the order book completed. It changes no state.
     */
    public static void logOrderBookComplete() {
        Logger.logDebug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
    }

    /**
     * Builds a settlement record from a position item and its response. Returns null when the
     * response is null or the item is not a PositionItem.
     */
    public static Session toSettlementRecord(ResponseData response, BaseItem item) {
        if (response != null && item instanceof PositionItem) {
            PositionItem positionItem = (PositionItem) item;
            Session session = new Session(item.index, response.enabled);
            session.syncState = positionItem.source;
            session.kind = positionItem.type;
            session.priority = positionItem.priority;
            session.clientId = positionItem.text;
            session.label = response.subtitle;
            session.summary = response.footer;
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
                if (DateUtils.isValid(exRate)) {
                    session.orderType = DateUtils.getString(exRate, "CURRENCY");
                    // Default of 1.0 keeps the gross unchanged when the rate entry lacks VALUE.
                    session.executedValuePreTax = DateUtils.getDouble(exRate, "VALUE", 1.0d);
                }
                JSONObject content = DateUtils.getJsonObject(result, "CONSIDERATION_CONTENT");
                double totalFee;
                if (DateUtils.isValid(content)) {
                    Iterator<String> keys = content.keys();
                    totalFee = 0.0d;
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
                            double fee = priceQuote.bid;
                            if (fee != 0.0d) {
                                totalFee += fee;
                            }
                        }
                    }
                } else {
                    totalFee = 0.0d;
                }
                BigDecimal bigDecimalZERO = BigDecimal.ZERO;
                // A zero pre-tax multiplier also discards the fee total, so consideration value is
                // reported as 0 even when fees were listed.
                if (session.executedValuePreTax == 0.0d) {
                    totalFee = 0.0d;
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
                    BigDecimal bigDecimalValueOf = BigDecimal.valueOf(totalFee);
                    // considerationAdd chooses the sign: fees are added to gross when true and
                    // subtracted when false. Example: gross 31000, fees 45.2 gives 31045.2 or
                    // 30954.8.
                    bigDecimalZERO = session.considerationAdd ? grossAmount.add(bigDecimalValueOf) : grossAmount.subtract(bigDecimalValueOf);
                }
                // Consideration value holds the fee total whether or not a gross amount was built.
                session.considerationValue = totalFee;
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
            String amountText = strArrSplit[0];
            Pattern pattern = Conversions.IPV4_PATTERN;
            double amount = 0.0d;
            if (!StringUtils.isBlank(amountText)) {
                // A trailing non-digit is treated as a scale suffix and stripped before parsing,
                // e.g. "1.5M" gives 1500000. An unknown letter keeps the bare number.
                char suffix = amountText.charAt(amountText.length() - 1);
                if (Character.isDigit(suffix)) {
                    amount = Conversions.parseDoubleOrDefault(amountText, 0.0d, false);
                } else {
                    double doubleOrDefault = Conversions.parseDoubleOrDefault(amountText.substring(0, amountText.length() - 1), 0.0d, false);
                    // Suffix letter scales the number (K, M, B, T in either case)
                    double multiplier;
                    if (suffix == 'B') {
                        multiplier = 1.0E9d;
                    } else if (suffix == 'K') {
                        multiplier = 1000.0d;
                    } else if (suffix == 'M') {
                        multiplier = 1.0E6d;
                    } else if (suffix == 'T') {
                        multiplier = 1.0E12d;
                    } else if (suffix == 'b') {
                        multiplier = 1.0E9d;
                    } else if (suffix == 'k') {
                        multiplier = 1000.0d;
                    } else if (suffix == 'm') {
                        multiplier = 1.0E6d;
                    } else if (suffix == 't') {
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
        quote2.setDepthVolume(flag, statusCode, tickerValue.timestamp, tickerValue.sequence);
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
        task.syncState = item.source;
        task.kind = item.type;
        task.priority = item.priority;
        task.label = response.subtitle;
        task.summary = response.footer;
        task.title = item.text;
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
            task.syncState = positionItem.source;
            task.kind = positionItem.type;
            task.priority = positionItem.priority;
            task.clientId = positionItem.text;
            task.label = response.subtitle;
            task.summary = response.footer;
            JSONObject json = response.getJson();
            // The client order id is taken only when the JSON has content.
            if (DateUtils.isValid(json)) {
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
            order2.dispatch(AppSettingKey.Matches);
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
    public static double roundToScale(double value, int mode, int scale) {
        double dPow = Math.pow(10.0d, scale);
        double rounded = 0.0d;
        // E.g. value 10.537, scale -2 gives units 1053.7. Mode 1 gives 1054 x 0.01 = 10.54, and mode
        // 2 gives 10.53.
        double units = dPow != 0.0d ? value / dPow : 0.0d;
        if (units != 0.0d) {
            if (mode == 1) {
                rounded = !(value > 0.0d) ? Math.floor(units) : Math.ceil(units);
            } else if (mode == 2) {
                rounded = !(value < 0.0d) ? Math.floor(units) : Math.ceil(units);
            } else if (mode == 3) {
                // Rounds the magnitude, then restores the sign, so halves round away from zero:
                // -2.5 becomes -3, not -2.
                rounded = units < 0.0d ? Math.round(Math.abs(units)) * -1L : Math.round(Math.abs(units));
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

    /**
     * Null, empty or unlisted codes give OrderStatus.Unknown; matching is case-sensitive.
     */
    public static OrderStatus parseStatusCode(String code) {
        OrderStatus status = OrderStatus.Unknown;
        if (!StringUtils.isEmpty(code)) {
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
        if (StringUtils.isEmpty(market)) {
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
                                result = security.type;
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
        if (StringUtils.isEmpty(code)) {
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
                    fields.getTrimmedString(tag);
                    break;
                case 394:
                    quote.name.put(Language.English, fields.getTrimmedString(tag));
                    break;
                case 395:
                    // The same text fills both Chinese entries, the simplified one by conversion,
                    // so the two never go out of sync from one update.
                    String traditional = fields.getText(tag);
                    quote.name.put(Language.TraditionalChinese, traditional);
                    String simplified = Conversions.unescape(traditional);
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
                    quote.lowerLimit = fields.getLong(tag, Long.MIN_VALUE);
                    break;
                case 400:
                    quote.upperLimit = fields.getLong(tag, Long.MIN_VALUE);
                    break;
                default:
                    break;
            }
        }

    }

    public final void applyTradeField(FieldMap fields, TradeFieldTag tag, Trade3 trade) {
        if (trade != null && tag != TradeFieldTag.None) {
            // Cases are TradeFieldTag ordinals; reordering that enum changes which field each
            // branch handles.
            switch (tag.ordinal()) {
                case 4:
                    trade.setExecQty(fields.getDecimal(tag));
                    break;
                case 11:
                    // A price update resets any ratio to 1 and notifies listeners first, so the
                    // new price is never shown scaled by an old ratio.
                    if (trade.multiplier != 1.0D) {
                        trade.multiplier = 1.0D;
                        trade.updatePrice();
                    }

                    trade.setRawPrice(fields.getDecimal(tag));
                    break;
                case 19:
                    // Times are parsed with the session's day offset, so they follow the session
                    // date rather than the device clock.
                    trade.setExecTime(fields.getDate(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                    break;
                case 31:
                    trade.setBrokerId(fields.getTrimmedString(tag));
                    break;
                case 77:
                    String englishText = fields.getText(tag);
                    // A null description is ignored, so a missing field never erases text that is
                    // already stored.
                    if (englishText != null) {
                        trade.description.put(Language.English, englishText);
                        trade.dispatch(AppSettingKey.Description);
                    }
                    break;
                case 78:
                    String vietnameseText = fields.getText(tag);
                    if (vietnameseText != null) {
                        trade.description.put(Language.Vietnamese, vietnameseText);
                        trade.dispatch(AppSettingKey.Description);
                    }
                    break;
                case 256:
                    String rejectCode = fields.getTrimmedString(tag);
                    // A null on either side counts as a change, so a null reject code always
                    // replaces the old value and notifies, even when both were null.
                    if (trade.rejectCode == null || rejectCode == null || !trade.rejectCode.equals(rejectCode)) {
                        trade.rejectCode = rejectCode;
                        trade.dispatch(AppSettingKey.RejectCode);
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
                            String refId = field.getTrimmedString(TradeFieldTag.REF_ID);
                            long seqId = field.getLong(TradeFieldTag.SEQ_ID, Long.MIN_VALUE);
                            // Records without a reference id are skipped entirely; a missing
                            // sequence id becomes Long.MIN_VALUE rather than skipping the record.
                            if (!StringUtils.isEmpty(refId)) {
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
                                                    trade.dispatch(AppSettingKey.Qty);
                                                }
                                                break;
                                            case 13:
                                                String stockCode = field.getTrimmedString(tag);
                                                // Same rule for stock codes: a null on either side
                                                // forces the assignment and a change notification.
                                                if (trade.stockCode != null && stockCode != null && trade.stockCode.equals(stockCode)) {
                                                    break;
                                                }

                                                trade.stockCode = stockCode;
                                                trade.dispatch(AppSettingKey.StockCode);
                                                break;
                                            case 45:
                                                String exchange = field.getTrimmedString(tag);
                                                // Both the short code and the raw name are compared,
                                                // and each difference notifies on its own, so one
                                                // field can fire two Exchange notifications.
                                                short exchangeCode = toExchangeCode(exchange);
                                                if (trade.exchangeId != exchangeCode) {
                                                    trade.exchangeId = exchangeCode;
                                                    trade.dispatch(AppSettingKey.Exchange);
                                                }

                                                // The stored name is never null; a missing exchange
                                                // becomes an empty name.
                                                String exchangeName = nullToEmpty(exchange);
                                                if (trade.exchangeCode != null && trade.exchangeCode.equals(exchangeName)) {
                                                    break;
                                                }

                                                trade.exchangeCode = exchangeName;
                                                trade.dispatch(AppSettingKey.Exchange);
                                                break;
                                            case 50:
                                                trade.setClientId(field.getTrimmedString(tag));
                                                break;
                                            case 94:
                                                trade.setTradeDate(field.getDate(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                                                break;
                                            case 192:
                                                trade.setSettleDate(field.getDate(tag, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                                                break;
                                            case 328:
                                                trade.setDescription(Language.English, field.getTrimmedString(tag));
                                                break;
                                            case 474:
                                                trade.setDescription(Language.Vietnamese, field.getTrimmedString(tag));
                                                break;
                                            case 425:
                                                int trType = parseCodeType(field.getTrimmedString(tag));
                                                if (trade.tradeType != trType) {
                                                    trade.tradeType = trType;
                                                    trade.dispatch(AppSettingKey.TrType);
                                                }
                                                break;
                                            case 475:
                                                TransactionType lkType = toCashTransactionType(field.getTrimmedString(tag));
                                                if (trade.linkType != lkType) {
                                                    trade.linkType = lkType;
                                                    trade.dispatch(AppSettingKey.LkType);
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

                TradeDataStore store = this.detailCache;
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
                                CacheKey status = statement.key;
                                // Records without a status or with an inactive status are dropped
                                // and never reach the store.
                                if (status != null && status.isValid()) {
                                    // indexOf relies on Trade.equals; within one call the list was
                                    // just cleared, so a hit here means two records in the same
                                    // message compare equal, and the later one is merged into the
                                    // earlier instead of being added twice.
                                    int indexOf = store.stockStatements.indexOf(statement);
                                    if (indexOf > -1 && indexOf < store.stockStatements.size()) {
                                        ((Trade) store.stockStatements.get(indexOf)).mergeFrom(statement);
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
                    store.dispatch(AppSettingKey.StockStatements);
                }

                // The resource is posted even when nothing changed or the message had no data, so
                // listeners always get a completion signal for this account and message type.
                Resource resource = new Resource(accountItem.index, message.type, message.enabled);
                resource.accountNumber = accountItem.accountNumber;
                resource.accountName = accountItem.accountName;
                resource.accountType = accountItem.accountType;
                resource.label = message.note;
                resource.summary = message.amount;
                resource.dirty = message.hasNoData();
                resource.updatedAt = message.enabled ? message.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.now();
                resource.kind = accountItem.type;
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
                    String sysCode = record.getTrimmedString(TradeFieldTag.SYS_CODE);
                    String sysCodeEdesc = record.getTrimmedString(TradeFieldTag.SYS_CODE_EDESC);
                    String sysCodeLdesc = record.getTrimmedString(TradeFieldTag.SYS_CODE_LDESC);
                    // A record needs both a code and an English description; the local description
                    // may be empty or null and is stored as is.
                    if (!StringUtils.isEmpty(sysCode) && !StringUtils.isEmpty(sysCodeEdesc)) {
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
                    String simplified = Conversions.unescape(entry.localDesc);
                    current = this.sessionState;
                    current.setTextByCode(Language.SimplifiedChinese, entry.code, simplified);
                }

            }
        }
    }

    public final void applySettings(TradeMessage message) {
        if (message == null) return;
        ArrayList<ConfigItem> pairs = null;
        if (message.enabled) {
            pairs = new ArrayList<>();
            MessageGroup paramCode = message.findGroup(MessageType.PARAM_CODE);
            if (paramCode != null) {
                for(FieldMap fields : paramCode.records) {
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
                                    ActionType action = Global.parseCommandType(part);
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
                        if(sessionState.authMode == BrokerCode.HSC) newMwa = false;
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
                        Venue hoseInfo = sessionState.findInfoByExchange((short) 1);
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
                                    Venue hnxInfo = sessionState.findSymbolInfo("HNXIDX");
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
                        BrokerCode currentSiteID = sessionState.authMode;
                        // A change of broker is shown to the user as "Diff. SiteID [ old > new ]"
                        // before the new code is stored.
                        if(newSiteID != currentSiteID) {
                            String diffSiteID = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", currentSiteID.toString(), newSiteID.toString());
                            ScreenSettings screenSettings = MessageHelper.appConfig;
                            if (!StringUtils.isBlank(diffSiteID)) {
                                MessageHelper.showMessage(MarketUtils.getStringRes(StringResIds.LBL_SYSTEM_INFO), diffSiteID);
                            }
                        }
                        // The broker code is stored even when unchanged, so it always matches the
                        // latest message.
                        sessionState.authMode = newSiteID;
                        break;
                    }
                    case "CHECK_TRADE_PWD_CHANNEL": {
                        Serializable parsedValue = pair.parsed;
                        ArrayList pinClientTypes = parsedValue instanceof ArrayList ? (ArrayList) parsedValue : null;
                        SessionState sessionConfig = sessionState;
                        boolean newPinControl = false;
                        // If the list is missing the PIN requirement resolves to false, which
                        // clears a previously set flag.
                        if(pinClientTypes != null) {
                            newPinControl = pinClientTypes.contains(sessionConfig.getClientType());
                        }
                        if(sessionConfig.needTradePin != newPinControl) {
                            sessionConfig.needTradePin = newPinControl;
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
    public final void applyTransactionField(FieldMap fields, TradeFieldTag tag, TradeOrder order) {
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
                order.setTransDate(fields.getDate(tag, "yyyyMMdd", sessionState.dateOffsetDays));
                break;
            case 231: {
                Date settleDate = fields.getDate(tag, "yyyyMMdd", sessionState.dateOffsetDays);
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
                order.setBankName(fields.getTrimmedString(tag));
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
                Date createOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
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
                Date updateOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
                if(!order.updatedOn.equals(updateOn)) {
                    order.updatedOn.setTime(updateOn.getTime());
                    order.dispatch(AppSettingKey.UpdatedOn);
                }
                break;
            }
            case 328:
                order.addRemark(Language.English, fields.getText(tag));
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
                order.setTransCode(fields.getTrimmedString(tag));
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
                order.addRemark(Language.TraditionalChinese, bankNameZH1);
                order.addRemark(Language.SimplifiedChinese, Conversions.unescape(bankNameZH1));
                break;
            }
            case 475: {
                String newLinkupType = fields.getTrimmedString(tag);
                String linkupType = order.lkTypeRaw;
                if(!(linkupType != null && newLinkupType != null && linkupType.equals(newLinkupType))) {
                    order.lkTypeRaw = newLinkupType;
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
                Date creationOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
                if(!order.detailCreatedOn.equals(creationOn)) {
                    order.detailCreatedOn.setTime(creationOn.getTime());
                    order.dispatch(AppSettingKey.DetailCreatedOn);
                }
                break;
            }
            case 492: {
                Date actionOn = fields.getDate(tag, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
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
        detailCache.clearOrders();
    }

    public final void applyStockHoldings(TradeMessage message) {
        if (message == null) return;
        ArrayList<MessageGroup> stockHoldingGroups = message.findGroups(MessageType.STOCK_HOLDING);
        for (MessageGroup stockHolding : stockHoldingGroups) {
            for (FieldMap fields : stockHolding.records) {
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
                if (detailCache.containsHolding(clientID, stockCode, exchangeRaw)) {
                    position = detailCache.getOrAddHolding(clientID, stockCode, exchangeRaw, true);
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
                    detailCache.updateHolding(position);
                }
                // Every tag present in the record is applied, including those already used above
                // to find the holding.
                for (TradeFieldTag tag : fields.values.keySet()) {
                    applyPositionField(fields, tag, position);
                }
            }
        }
    }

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
            item.dispatch(AppSettingKey.TradeLotSize);
        }
        item.setTradeSpreadCode(DateUtils.getString(json, "SPREAD_CD"));
        String currency = DateUtils.getString(json, "CURRENCY");
        String oldCurrency = item.tradeCurrency;
        // A null on either side always counts as a change, so a currency that stays null still
        // re-notifies on every call.
        if (oldCurrency == null || currency == null || !oldCurrency.equals(currency)) {
            item.tradeCurrency = currency;
            item.dispatch(AppSettingKey.TradeCurrency);
        }
        // names already present in a language are not overwritten
        if (!item.longName.has(Language.English))
            item.setLongName(Language.English, name);
        if (!item.longName.has(Language.TraditionalChinese))
            item.setLongName(Language.TraditionalChinese, nameT);
        if (!item.longName.has(Language.SimplifiedChinese))
            item.setLongName(Language.SimplifiedChinese, nameS);

    }

    @SuppressWarnings("unchecked")
    public final void rebuildOrders(TradeMessage packet) {
        if (packet == null)
            return;
        ArrayList<Order2> orders = new ArrayList<>();
        for (MessageGroup trigger : packet.findGroups(MessageType.ORDER_REBUILD_TRIGGER)) {
            for (MessageGroup rebuild : trigger.childrenOf(MessageType.ORDER_REBUILD)) {
                FieldMap record = rebuild.firstRecord();
                Order2 order = null;
                if (record != null) {
                    String refSeqNum = record.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
                    if (!StringUtils.isEmpty(refSeqNum)) {
                        order = new Order2(refSeqNum);
                        for (TradeFieldTag key : record.values.keySet())
                            applyOrderField(record, key, order);
                        // The market must be resolved after every field is applied, because it
                        // depends on exchangeId, marketSegment, orderTypeCode and linkedExchangeId
                        // from the record.
                        Exchange market = parseExchange(order.exchange, order.stockCode);
                        // orders of type "012" on the local market take the market of their linked exchange
                        if ("012".equals(order.orderType) && market == Exchange.Local) {
                            Exchange linked = parseExchange(order.orderRouteDest, null);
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
                    for (MessageGroup detail : trigger.childrenOf(MessageType.ORDER_DETAIL)) {
                        FieldMap detailRecord = detail.firstRecord();
                        if (detailRecord != null) {
                            String matchNum = detailRecord.getTrimmedString(TradeFieldTag.MATCH_NUM);
                            if (!StringUtils.isEmpty(matchNum)) {
                                // Trades without a match number are dropped. Each trade inherits
                                // the source of its order.
                                Trade3 trade = new Trade3(order.orderKey, matchNum);
                                trade.instrType = order.instrType;
                                for (TradeFieldTag key : detailRecord.values.keySet())
                                    applyTradeField(detailRecord, key, trade);
                                trades.add(trade);
                            }
                        }
                    }
                    // Trades are attached before the change notification is sent, so listeners see
                    // the complete order.
                    order.setExecutions(trades, true);
                    updateMatchedCount(order);
                    orders.add(order);
                }
            }
        }
        detailCache.updateOrders(orders, false, false, false);
    }

    @SuppressWarnings("unchecked")
    public final void applyOrderFlags(ArrayList orderTypes) {
        Venue market = sessionState.findExchangeInfo(parseExchange("SEHK", null), true);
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
            market.dispatch(AppSettingKey.OrderTypes);
        boolean gtdCleared;
        synchronized (market.allowGtdOts) {
            if (market.allowGtdOts.size() > 0) {
                market.allowGtdOts.clear();
                gtdCleared = true;
            } else {
                gtdCleared = false;
            }
        }
        if (gtdCleared)
            market.dispatch(AppSettingKey.AllowGtdOTs);
        for (GroupRecord info : (ArrayList<GroupRecord>) orderTypes) {
            if (!StringUtils.isEmpty(info.code)) {
                market.addOrderType(info.code, false);
                if (info.selected)
                    market.addAllowedGtdOt(info.code, false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void applyOrderDetails(TradeMessage packet) {
        if (packet == null)
            return;
        for (MessageGroup detail : packet.findGroups(MessageType.ORDER_DETAIL)) {
            FieldMap record = detail.firstRecord();
            String refSeqNum = record.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
            String matchNum = record.getTrimmedString(TradeFieldTag.MATCH_NUM);
            Order2 order = detailCache.getOrAddOrder(refSeqNum, false, false, false);
            if (order != null && !StringUtils.isEmpty(matchNum)) {
                // Fields are applied to whatever trade getTrade returns for the match number, and
                // that trade is then stored back with putTrade.
                Trade3 trade = new Trade3(order.orderKey, matchNum);
                for (TradeFieldTag key : record.values.keySet())
                    applyTradeField(record, key, trade);
                order.addExecution(trade);
                updateMatchedCount(order);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void applyOrders(TradeMessage packet) {
        if (packet == null)
            return;
        for (MessageGroup section : packet.findGroups(MessageType.ORDER)) {
            for (FieldMap record : section.records) {
                String refSeqNum = record.getTrimmedString(TradeFieldTag.REF_SEQ_NUM);
                String clientId = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
                String stockCode = record.getTrimmedString(TradeFieldTag.STOCK_CODE);
                String exchangeId = record.getTrimmedString(TradeFieldTag.EXCHANGE_ID);
                TradeDataStore store = detailCache;
                Order2 order;
                if (store.containsOrder(refSeqNum, false, false)) {
                    order = store.getOrAddOrder(refSeqNum, false, false, false);
                } else {
                    order = new Order2(refSeqNum);
                    order.setExchange(exchangeId);
                    order.setStockCode(stockCode);
                    order.setClientId(clientId);
                    store.updateOrder(order, false, false);
                }
                if (order == null)
                    continue;
                // the last transaction time is applied after all other fields
                for (TradeFieldTag key : record.values.keySet()) {
                    if (key != TradeFieldTag.LAST_TXN_TIME)
                        applyOrderField(record, key, order);
                }
                Exchange market = parseExchange(order.exchange, order.stockCode);
                // Unlike the rebuild path, orderTypeCode is dereferenced directly here, so it must
                // be non-null by this point.
                if (order.orderType.equals("012") && market == Exchange.Local) {
                    Exchange linked = parseExchange(order.orderRouteDest, null);
                    if (linked != Exchange.None)
                        market = linked;
                }
                order.setMarket(market);
                applyOrderField(record, TradeFieldTag.LAST_TXN_TIME, order);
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
            future.dispatch(AppSettingKey.FuturesPremium);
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
            JSONObject result = DateUtils.getJsonObject(json, "RESULT");
            String instrumentCode = DateUtils.getString(json, "INSTRUMENT_CODE");
            JSONArray orderInfo = DateUtils.getJsonArray(result, "ORDER_INFO");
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
                Quote2 item = getQuoteBySymbol(tickersCode);
                item.setMarket(exchange);
                item.setTradeExchangeRaw(loc);
                applyStockInfo(obj, item);
                Quote2 item2 = getQuoteBySymbol(altCode);
                item2.setMarket(exchange);
                item2.setTradeExchangeRaw(loc);
                applyStockInfo(obj, item2);
                // Only the first matching record is used.
                break;
            }
        } while (false);
        DepthData data = null;
        if (model != null) {
            data = new DepthData(model.index,
                    response.enabled && !StringUtils.isEmpty(stockCode));
            data.syncState = model.source;
            data.kind = model.type;
            data.clientId = model.text;
            data.count = model.count;
            data.label = response.subtitle;
            data.summary = response.footer;
            data.tag = Objects.toString(model.tag, "");
            data.account = model.code;
            if (!StringUtils.isEmpty(stockCode))
                data.addLink(stockCode);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public final void dispatchUpdates(PackedRecord tuple) {
        if (tuple == null)
            return;

        final boolean useMainOnly = settings.restricted;
        // In restricted mode, records that are neither minor version 1 nor a primary code apply
        // only field 443, and only under MAIN.HKG. Otherwise they apply nothing.
        boolean allFields = !(useMainOnly && tuple.minorVersion != 1 &&
                !MarketUtils.isIndexSymbol(tuple.namespace));
        boolean isSHI = MarketUtils.isSameSymbol(tuple.namespace, "MAIN.HKG");
        ArrayList<Integer> dataFields = (ArrayList<Integer>) secondaryData;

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

/**
 * Routes one field of a packed record onto the matching quote, venue or fundamentals object and
 * fires a dispatch for each value that actually changed.
 */

    // Applies one field of an incoming record to the quote of the record's symbol.
    public final void applyField(PackedRecord update, int fieldId) {
        if (update == null) {
            return;
        }
        if (fieldId < 1) {
            return;
        }

        // A derivative symbol never touches the registry. It gets a fresh Quote2 built here, so
        // its plain field writes are dropped when the method returns. Only the cases that reach
        // venues, other quotes or static lists have a lasting effect for it.
        boolean flag = MarketUtils.isSmMarket(update.namespace);

        Quote2 quote0;
        if (!flag) {
            quote0 = quoteStore.getSegment(update.namespace, true);
        } else {
            quote0 = new Quote2(null);
        }

        // Every case reads the value with the getter that matches its wire type (short, int, long,
        // double, string, text, date or list). Moving an id to another case must keep that getter.
        Quote2 quote = quote0;
        String num;

        switch (fieldId) {

            case 1:
            {
                quote.setRecType(update.getShort(fieldId));
                // The market is only overwritten when the namespace resolves to a real exchange,
                // so an unknown namespace keeps the previous market.
                Exchange market = MarketUtils.getExchange(update.namespace);
                if (!market.equals(Exchange.None)) {
                    quote.setMarket(market);
                }
                break;
            }

            case 5:
                quote.setSubType(update.getShort(fieldId));
                break;

            case 6: {
                short v = update.getShort(fieldId);
                if (quote.calFlagOpen != v) {
                    quote.calFlagOpen = v;
                    quote.dispatch(AppSettingKey.CalFlagOpen);
                }
                break;
            }

            case 8:
                quote.setMarketCode(update.getShort(fieldId));
                break;

            case 9: {
                short exchangeCode = update.getShort(fieldId);
                quote.setExchange(exchangeCode);
                // The venue is looked up by the record's namespace and only updated when its
                // exchange code differs, to avoid a redundant dispatch.
                Venue venue = sessionState.findSymbolInfo(update.namespace);
                if (venue != null && venue.defaultCode != exchangeCode) {
                    venue.defaultCode = exchangeCode;
                    venue.dispatch(AppSettingKey.Exchange);
                }
                // An index quote owns its trade band (set under 2005). Every other quote copies it
                // from its index here. The copy depends on indexCode already being set, so a band
                // only appears once the index quote exists in the registry.
                if (!MarketUtils.isIndexSymbol(quote.code)) {
                    // a non-index quote takes the trade band of its index
                    Quote2 indexQuote = quoteStore.getSegment(indexName(quote.exchange), false);
                    if (indexQuote != null) {
                        double indexBand = indexQuote.indexTradeBand;
                        if (quote.indexTradeBand != indexBand) {
                            quote.indexTradeBand = indexBand;
                            quote.dispatch(AppSettingKey.IndexTradeBand);
                        }
                    }
                    short indexType = MarketUtils.getIndexRank(quote.code);
                    if (quote.indexType != indexType) {
                        quote.indexType = indexType;
                        quote.dispatch(AppSettingKey.IndexType);
                    }
                }
                break;
            }

            case 18: {
                // An unparsable or missing string falls back to 32, the same value that clears the
                // flag. The flag is true for any other parsed value.
                short intId = Conversions.parseShortOrDefault(update.getString(fieldId, false), (short) 32);
                boolean flagTmp = !(intId == 32);
                if (quote.atFlagBid != flagTmp) {
                    quote.atFlagBid = flagTmp;
                    quote.dispatch(AppSettingKey.ATFlagBid);
                    return;
                }
                break;
            }

            case 19: {
                short intId = Conversions.parseShortOrDefault(update.getString(fieldId, false), (short) 32);
                boolean flagTmp = !(intId == 32);
                if (quote.atFlagAsk != flagTmp) {
                    quote.atFlagAsk = flagTmp;
                    quote.dispatch(AppSettingKey.ATFlagAsk);
                    return;
                }
                break;
            }

            case 20: {
                String str = update.getString(fieldId, false);
                quote.setMarketFlag(str);
                break;
            }

            case 24: {
                String typeStr = update.getString(fieldId, false);
                if (!StringUtils.isEmpty(typeStr)) {
                    String wntStr = typeStr.toUpperCase(Locale.US);
                    // "C" maps to 0, "P" maps to 1, any other non-empty string to -1. The check
                    // ignores case. An empty string leaves the previous type in place.
                    short wntType = -1;
                    if (wntStr.equals("C")) {
                        wntType = 0;
                    } else if (wntStr.equals("P")) {
                        wntType = 1;
                    }
                    quote.setWarrantType(wntType);
                }
                break;
            }

            case 38: {
                clearSnapshot(update, fieldId, quote);
                break;
            }

            case 43:
                quote.setStateFlag(update.getShort(fieldId));
                break;

            case 47:
                quote.setHaltState(update.getShort(fieldId));
                break;

            case 151:
                quote.setCurrencyCode(update.getString(fieldId, false));
                break;

            case 153:
                quote.setSpreadCode(update.getInt(fieldId));
                // The spread code changes the tick rules, so the bid and ask estimates are both
                // recomputed.
                updateEstimates(quote, true);
                updateEstimates(quote, false);
                break;

            case 155:
                quote.setCurrencyUnit(update.getInt(fieldId));
                break;

            case 202:
                quote.setOpenInterestChg(update.getLong(fieldId));
                break;

            case 252:
                quote.setBidQty(update.getLong(fieldId));
                break;

            case 253:
                quote.setAskQty(update.getLong(fieldId));
                break;

            case 254: {
                long oi = update.getLong(fieldId);
                if (quote.openInterest != oi) {
                    quote.openInterest = oi;
                    quote.dispatch(AppSettingKey.OpenInterest);
                }
                break;
            }

            case 256:
                break;

            case 267:
                quote.setIndexNumUp(update.getInt(fieldId));
                break;

            case 268:
                quote.setIndexNumDn(update.getInt(fieldId));
                break;

            case 269:
                quote.setIndexNumNC(update.getInt(fieldId));
                break;

            case 270: {
                long count = update.getLong(fieldId);
                // Long.MIN_VALUE is kept as the "no value" marker by mapping it to
                // Integer.MIN_VALUE. Any other value is narrowed with a plain int cast.
                quote.setTradedCount(count != Long.MIN_VALUE ? (int) count : Integer.MIN_VALUE);
                break;
            }

            case 271:
                quote.setTotalTrades(update.getLong(fieldId));
                break;

            case 273: {
                long nT = update.getLong(fieldId);
                if (quote.numOfTrades != nT) {
                    quote.numOfTrades = nT;
                    quote.dispatch(AppSettingKey.NumOfTrade);
                    quote.updateVolPerTrade();
                }
                break;
            }

            case 275:
                break;

            case 282:
                quote.setPrevSettle(update.getDouble(fieldId));
                break;

            case 283:
                quote.setSettlePrice(update.getDouble(fieldId));
                break;

            case 287: {
                double premium = update.getDouble(fieldId);
                if (quote.premium != premium) {
                    quote.premium = premium;
                    quote.dispatch(AppSettingKey.Premium);
                    quote.updatePremiumVN();
                }
                break;
            }

            case 288:
                quote.setGearing(update.getDouble(fieldId));
                break;

            case 289:
                quote.setDelta(update.getDouble(fieldId));
                break;

            case 290:
                quote.setEffectiveGearing(update.getDouble(fieldId));
                break;

            case 291:
                quote.setBreakEven(update.getDouble(fieldId));
                break;

            case 294:
                quote.setAfeEstNominal(update.getDouble(fieldId));
                break;

            case 301: {
                double iv2 = update.getDouble(fieldId);
                if (quote.highRaw != iv2) {
                    quote.highRaw = iv2;
                    // The high is tracked three ways: the raw value decides whether anything
                    // changed, the flag compares it with the reference price, and the display
                    // price is what the screen shows. Each of these is dispatched on its own.
                    short flagHigh = Quote2.compareFlag(iv2, quote.prevCloseRaw);
                    if (quote.flagHigh != flagHigh) {
                        quote.flagHigh = flagHigh;
                        quote.dispatch(AppSettingKey.FlagHigh);
                    }
                    double nominal = quote.toDisplayPrice(quote.highRaw);
                    if (quote.high != nominal) {
                        quote.high = nominal;
                        quote.dispatch(AppSettingKey.High);
                    }
                }
                break;
            }

            case 302: {
                double lowRaw = update.getDouble(fieldId);
                if (quote.lowRaw != lowRaw) {
                    quote.lowRaw = lowRaw;
                    short flagLow = Quote2.compareFlag(lowRaw, quote.prevCloseRaw);
                    if (quote.flagLow != flagLow) {
                        quote.flagLow = flagLow;
                        quote.dispatch(AppSettingKey.FlagLow);
                    }
                    double nominal = quote.toDisplayPrice(quote.lowRaw);
                    if (quote.low != nominal) {
                        quote.low = nominal;
                        quote.dispatch(AppSettingKey.Low);
                    }
                }
                break;
            }

            case 303:
                quote.setPrevClose(update.getDouble(fieldId));
                // The reference price feeds derived values, so they are recomputed right after it
                // is stored.
                updateDerived(quote);
                break;

            case 304:
                quote.setNominal(update.getDouble(fieldId));
                updateDerived(quote);
                // The nominal price also feeds the futures premium, which is recomputed after the
                // general derived values.
                updateFuturesPremium(quote);
                break;

            case 305:
                quote.setYearHigh(update.getDouble(fieldId));
                break;

            case 306:
                quote.setYearLow(update.getDouble(fieldId));
                break;

            case 307:
                quote.setBidSpread(update.getDouble(fieldId));
                break;

            case 308:
                quote.setAskSpread(update.getDouble(fieldId));
                break;

            // bid price levels
            case 309:
            case 361: case 362: case 363: case 364:
            case 2390: case 2391: case 2392: case 2393: case 2394: {
                // All of these ids are bid depth levels. mapStatusCode turns the id into a level
                // index, and Integer.MIN_VALUE means the id has no level and the update is
                // dropped. Only level 0, the best bid, also sets the raw bid price and refreshes
                // the bid estimate. The raw price is written before updateLevelPrice, and the
                // estimate is refreshed after it.
                double price = update.getDouble(fieldId);
                int fieldInt = mapStatusCode(fieldId);
                if (fieldInt != Integer.MIN_VALUE) {
                    if (fieldInt == 0) {
                        quote.setBidPrice(price);
                    }
                    quote.setDepthPrice(price, fieldInt, true);
                    if (fieldInt == 0) {
                        updateEstimates(quote, true);
                    }
                }
                break;
            }

            // ask price levels
            case 310:
            case 365: case 366: case 367: case 368:
            case 2389: case 2395: case 2396: case 2397: case 2398: {
                // This is the ask side, with the same rules as the bid levels above. Level 0 is
                // the best ask.
                double price = update.getDouble(fieldId);
                int fieldInt = mapStatusCode(fieldId);
                if (fieldInt != Integer.MIN_VALUE) {
                    if (fieldInt == 0) {
                        quote.setAskPrice(price);
                    }
                    quote.setDepthPrice(price, fieldInt, false);
                    if (fieldInt == 0) {
                        updateEstimates(quote, false);
                    }
                }
                break;
            }

            case 312:
                quote.setExercisePrice(update.getDouble(fieldId));
                break;

            case 313:
                quote.setConversionRatio(update.getDouble(fieldId));
                break;

            case 314:
                quote.setClosePrice(update.getDouble(fieldId));
                break;

            case 317:
                quote.setPctFluct(update.getDouble(fieldId));
                break;

            case 319: {
                double rsi14 = update.getDouble(fieldId);
                if (quote.rsi14 != rsi14) {
                    quote.rsi14 = rsi14;
                    quote.dispatch(AppSettingKey.Rsi14);
                    return;
                }
                break;
            }

            case 320:
                quote.setEma10(update.getDouble(fieldId));
                break;

            case 321:
                quote.setEma50(update.getDouble(fieldId));
                break;

            case 322: {
                double rawIndex = update.getDouble(fieldId);
                if (quote.iIndex != rawIndex) {
                    quote.iIndex = rawIndex;
                    short flagOpen = Quote2.compareFlag(rawIndex, quote.prevCloseRaw);
                    if (quote.flagOpen != flagOpen) {
                        quote.flagOpen = flagOpen;
                        quote.dispatch(AppSettingKey.FlagOpen);
                    }
                    double disPrice = quote.toDisplayPrice(quote.iIndex);
                    if (quote.open != disPrice) {
                        quote.open = disPrice;
                        quote.dispatch(AppSettingKey.Open);
                    }
                }
                // The SS1 raw price is written on every update, even when the open price itself
                // did not change.
                quote.setPriceSS1(rawIndex);
                break;
            }

            case 323: {
                double dps = update.getDouble(fieldId);
                if (quote.dps != dps) {
                    quote.dps = dps;
                    quote.dispatch(AppSettingKey.DPS);
                    return;
                }
                break;
            }

            case 324: {
                double pe = update.getDouble(fieldId);
                if (quote.pe != pe) {
                    quote.pe = pe;
                    quote.dispatch(AppSettingKey.PE);
                    return;
                }
                break;
            }

            case 325: {
                double yield = update.getDouble(fieldId);
                if (quote.yield != yield) {
                    quote.yield = yield;
                    quote.dispatch(AppSettingKey.Yield);
                    return;
                }
                break;
            }

            case 332: {
                double cvRatio = update.getDouble(fieldId);
                if (quote.cvRatio != cvRatio) {
                    quote.cvRatio = cvRatio;
                    quote.dispatch(AppSettingKey.CvRatio);
                    return;
                }
                break;
            }

            case 333:
                break;

            case 334:
                quote.setNetAssetValue(update.getDouble(fieldId));
                break;

            case 335: {
                double eps = update.getDouble(fieldId);
                if (quote.eps != eps) {
                    quote.eps = eps;
                    quote.dispatch(AppSettingKey.EPS);
                    return;
                }
                break;
            }

            case 340: {
                double pBook = update.getDouble(fieldId);
                if (quote.pBook != pBook) {
                    quote.pBook = pBook;
                    quote.dispatch(AppSettingKey.PBook);
                    return;
                }
                break;
            }

            case 344: {
                double ratio = update.getDouble(fieldId);
                // The feed sends a ratio that is turned into a percentage, for example 0.025
                // becomes 2.5. NaN is passed through as it is, to mark "no value".
                quote.setChangePct(!Double.isNaN(ratio) ? ratio * 100.0 : ratio);
                break;
            }

            case 346:
                quote.setAvgPrice(update.getDouble(fieldId));
                break;

            case 354:
                quote.setImpliedVol(update.getDouble(fieldId));
                break;

            case 371:
                quote.setIssuedShares(update.getDouble(fieldId));
                break;

            case 372:
                quote.setVolume(update.getDouble(fieldId));
                break;

            case 373: {
                double amount = update.getDouble(fieldId);
                if (quote.valueRaw != amount) {
                    quote.valueRaw = amount;
                    quote.updateValue();
                    return;
                }
                break;
            }

            case 374:
                quote.setIev(update.getDouble(fieldId));
                break;

            case 375:
                quote.setMarketCap(update.getDouble(fieldId));
                break;

            case 380:
                quote.setOmv(update.getDouble(fieldId));
                break;

            case 381:
                quote.setPrevVolume(update.getDouble(fieldId));
                break;

            case 401: case 402: case 423: case 1933:
                updateStockName(update, fieldId, quote);
                break;

            case 406:
                quote.setNewsLine1(update.getString(fieldId, false));
                break;

            case 407:
                quote.setNewsLine2(update.getString(fieldId, false));
                break;

            case 408:
                quote.setNewsLine3(update.getString(fieldId, false));
                break;

            case 409:
                quote.setNewsLine4(update.getString(fieldId, false));
                break;

            case 426:
                quote.setSectorText(update.getString(fieldId, false));
                break;

            case 443:
                updateMarketStatus(update, fieldId);
                break;

            case 451: case 452:
                if (StringUtils.isEmpty(update.namespace)) return;
                // Name lists are only taken from the "888800.HK" record. The same ids on any other
                // symbol are ignored.
                if (update.namespace.equals("888800.HK")) {
                    updateStockNames(update, fieldId);
                    return;
                }
                break;

            case 506:
                quote.setBuyVolume(update.getDouble(fieldId));
                break;

            case 507:
                quote.setSellVolume(update.getDouble(fieldId));
                break;

            case 508:
                quote.setBuyValue(update.getDouble(fieldId));
                break;

            case 509:
                quote.setSellValue(update.getDouble(fieldId));
                break;

            case 1105:
                if (MarketUtils.isSmMarket(update.namespace)) {
                    clearScsDate(update, fieldId);
                }
                break;

            case 1106:
                if (!MarketUtils.isSmMarket(update.namespace)) {
                    // On a non-derivative symbol this id is the listing date. On a derivative
                    // symbol the same id clears the SCS date instead.
                    quote.setFirstTradeDate(update.getDate(fieldId));
                    break;
                }
                clearScsDate(update, fieldId);
                break;

            case 1107:
                quote.setLifeHighDate(update.getDate(fieldId));
                break;

            case 1108:
                quote.setLifeLowDate(update.getDate(fieldId));
                break;

            case 1109:
                quote.setExpiryDate(update.getDate(fieldId));
                break;

            case 1115:
                quote.setPrevCloseDate(update.getDate(fieldId));
                break;

            case 1118:
                quote.setLastTradeDate(update.getDate(fieldId));
                break;

            case 1201:
                // For derivatives this id carries the SCS date, not a trade time. The "HT"
                // namespace never updates the trade time.
                if (MarketUtils.isSmMarket(update.namespace)) {
                    updateScsDate(update, fieldId);
                    break;
                }
                if (update.namespace.equals("HT")) {
                    break;
                }
                quote.setTradeTime(update.getDate(fieldId));
                break;

            case 1203:
                quote.setStartTimeVCM(update.getDate(fieldId));
                break;

            case 1204:
                quote.setEndTimeVCM(update.getDate(fieldId));
                break;

            case 1301: case 2100: case 2700: case 2715:
                updateLists(update, fieldId, quote);
                break;

            case 1361:
                quote.setBrokers(update.getIntList(fieldId), true);
                break;

            case 1362:
                quote.setBrokers(update.getIntList(fieldId), false);
                break;

            case 1371: case 1372: case 1373: case 1374: case 1375:
            case 2610: case 2611: case 2612: case 2613: case 2614:
                applyFormattedAmount(true, update, fieldId, quote);
                break;

            case 1376: case 1377: case 1378: case 1379: case 1380:
            case 2615: case 2616: case 2617: case 2618: case 2619:
                applyFormattedAmount(false, update, fieldId, quote);
                break;

            case 1382:
                updateHLBrokers(update, fieldId, quote);
                break;

            case 1385:
                loadTimeSlots(update, fieldId, quote);
                break;

            case 1387:
                // Only derivative records reach this list. They are exactly the records that skip
                // the registry.
                if (flag) {
                    updateWatchList(update, fieldId);
                }
                break;

            case 1406:
                updatePriceStats(update, fieldId, quote);
                break;

            case 1407:
                updatePricePoints(update, fieldId, quote);
                break;

            case 1409: {
                // The payload is "<count><GROUP_SEP>{k<UNIT_SEP>a-b<REC_SEP>...}". It is only
                // accepted when it splits into exactly two groups and the declared count equals
                // the number of pairs. Pairs that do not have both a key and an "a-b" value are
                // skipped after that check, so the list can end up shorter than the count.
                ArrayList<Entry> parseResult = null;

                Integer field1409;
                field1409 = Integer.valueOf(fieldId);
                if (quote != null && field1409.intValue() != Integer.MIN_VALUE) {
                    String rawStr = update.getString(field1409.intValue(), false);
                    if (rawStr != null && rawStr.length() > 0) {
                        String[] rawObjArr = rawStr.split(Delimiters.groupSeparator);
                        if (rawObjArr.length == 2) {
                            int mapSize = Conversions.parseIntOrDefault(0, Conversions.trimTrailing(rawObjArr[0], Delimiters.comma), false);
                            String[] mapKVPArray = Conversions.stripBraces(rawObjArr[1]).split(Delimiters.recordSeparator);
                            if (mapSize == mapKVPArray.length) {
                                ArrayList<Entry> std = new ArrayList<>();
                                for (String kvpStr : mapKVPArray) {
                                    String[] kvpArr = kvpStr.split(Delimiters.unitSeparator);
                                    if (kvpArr.length == 2) {
                                        int fundKey = Conversions.parseIntOrDefault(0, kvpArr[0], false);
                                        String[] durationStr = kvpArr[1].split("-");
                                        if (durationStr.length == 2) {
                                            // The two halves are swapped around a slash, so
                                            // "10-20" is stored as "20/10".
                                            String fundValue = durationStr[1] + "/" + durationStr[0];
                                            Entry entry = new Entry();
                                            entry.code = fundKey;
                                            entry.label = fundValue;
                                            std.add(entry);
                                        }
                                    }
                                }
                                parseResult = std;
                            }
                        }
                    }
                }

                if (parseResult != null && parseResult.size() > 0) {
                    ArrayList<Alert> std = new ArrayList<>();
                    for (Entry entry : parseResult) {
                        int key = entry.code;
                        Date date = DateUtils.now();
                        String label = entry.label;
                        // Each entry becomes an Alert stamped with the current time. The code and
                        // text set first are overwritten just below.
                        Alert pi = new Alert();
                        pi.code = Integer.MIN_VALUE;
                        pi.time = DateUtils.now();
                        pi.text = null;
                        pi.code = key;
                        pi.time.setTime(date.getTime());
                        pi.text = label;
                        std.add(pi);
                    }

                    boolean flagUpdate = false;
                    Fundamentals data = quote.fundamentals;
                    // The alert list is replaced as a whole while its own lock is held. A dispatch
                    // fires whenever old entries were cleared or new ones were added.
                    synchronized(data.alerts) {
                        if (data.alerts.size() > 0) {
                            data.alerts.clear();
                            flagUpdate = true;
                        }
                        if (std.size() > 0) {
                            data.alerts.addAll(std);
                            flagUpdate = true;
                        }
                    }
                    if (flagUpdate) {
                        data.dispatch(AppSettingKey.XLabels);
                        return;
                    }
                }
            }
                break;

            case 1813:
                loadWarrantLinks(update, fieldId, quote);
                break;

            case 1852:
                break;

            case 1853:
                quote.setHigh1W(update.getDouble(fieldId));
                break;

            case 1854:
                quote.setLow1W(update.getDouble(fieldId));
                break;

            case 1855: {
                double high1MRaw = update.getDouble(fieldId);
                if (quote.high1MRaw != high1MRaw) {
                    quote.high1MRaw = high1MRaw;
                    double nominal = quote.toDisplayPrice(high1MRaw);
                    if (quote.high1M != nominal) {
                        quote.high1M = nominal;
                        quote.dispatch(AppSettingKey.High1M);
                    }
                }
                break;
            }

            case 1856: {
                double low1MRaw = update.getDouble(fieldId);
                if (quote.low1MRaw != low1MRaw) {
                    quote.low1MRaw = low1MRaw;
                    double nominal = quote.toDisplayPrice(low1MRaw);
                    if (quote.low1M != nominal) {
                        quote.low1M = nominal;
                        quote.dispatch(AppSettingKey.Low1M);
                    }
                }
                break;
            }

            case 1860:
                quote.setCallPrice(update.getDouble(fieldId));
                break;

            case 1950:
                quote.setRelVol(update.getDouble(fieldId));
                break;

            case 1967:
                break;

            case 1968: {
                double imBalQty = update.getDouble(fieldId);
                if (quote.imBalQty != imBalQty) {
                    quote.imBalQty = imBalQty;
                    quote.dispatch(AppSettingKey.ImBalQty);
                    return;
                }
                break;
            }

            case 1969:
                quote.setBuyOrderCount(update.getInt(fieldId));
                break;

            case 1970:
                quote.setSellOrderCount(update.getInt(fieldId));
                break;

            case 1995:
                quote.setIIndex(update.getDouble(fieldId));
                break;

            case 2001:
                quote.setTradingFlag(update.getShort(fieldId));
                break;

            case 2002:
                quote.setSuspendFlag(update.getShort(fieldId));
                break;

            case 2005: {
                double indexBand = update.getDouble(fieldId);
                if (!Double.isNaN(indexBand)) {
                    // The band arrives in hundredths, for example 150 becomes 1.5. NaN is kept to
                    // mean "no band".
                    indexBand /= 100.0;
                }
                if (quote.indexTradeBand != indexBand) {
                    quote.indexTradeBand = indexBand;
                    quote.dispatch(AppSettingKey.IndexTradeBand);
                }
                // The new band is pushed to every quote in ricList that already exists in the
                // registry, the same way case 9 pulls it from the index.
                ArrayList<String> wardBands = quote.ricList;
                for (String wRic : wardBands) {
                    Quote2 wQuote2 = quoteStore.getSegment(wRic, false);
                    if (wQuote2 != null && wQuote2.indexTradeBand != indexBand) {
                        wQuote2.indexTradeBand = indexBand;
                        wQuote2.dispatch(AppSettingKey.IndexTradeBand);
                    }
                }
                break;
            }

            case 2099:
                quote.setScsDate(update.getDate(fieldId));
                break;

            case 2113:
                quote.setValuePM(update.getInt(fieldId));
                break;

            case 2128: {
                short newIntStatus = update.getShort(fieldId);
                // The raw status short is stored as it is, and its mapped form is stored as both
                // the index status and the market status. The venue revision then follows the
                // mapped market status.
                int newStatus = mapStatusChar(newIntStatus);
                quote.setIndexStatus(newStatus);
                quote.setMarketStatusRaw(newIntStatus);
                quote.setMarketStatus(newStatus);

                Venue venue = sessionState.findSymbolInfo(quote.code);
                if (venue != null && venue.revision != quote.marketStatus) {
                    venue.revision = quote.marketStatus;
                    venue.dispatch(AppSettingKey.MktStatus);
                }

                // The ".VN30c1" record also drives the market status of a second venue found by
                // code.
                if (update.namespace.equals(".VN30c1")) {
                    Venue vnVenue = sessionState.findInfoByExchange((short) androidx.activity.o_2.exchangeCode(5));
                    if (vnVenue != null && vnVenue.revision != quote.marketStatus) {
                        vnVenue.revision = quote.marketStatus;
                        vnVenue.dispatch(AppSettingKey.MktStatus);
                    }
                }
                break;
            }

            case 2129: {
                short state0 = update.getShort(fieldId);
                if (quote.iepvState != state0) {
                    quote.iepvState = state0;
                    quote.dispatch(AppSettingKey.IEPVState);
                    return;
                }
                break;
            }

            case 2144: {
                num = update.getString(fieldId, false);
                // The text is parsed as a short, and anything unparsable becomes state 0.
                short state11 = Conversions.parseShortOrDefault(num, (short) 0);
                if (quote.futureState != state11) {
                    quote.futureState = state11;
                    quote.dispatch(AppSettingKey.FutureState);
                    return;
                }
                break;
            }

            case 2145: {
                num = update.getString(fieldId, false);
                short intFlag = Conversions.parseShortOrDefault(num, (short) 0);
                // Only the value 1 sets the flag. Unparsable text or any other number clears it.
                boolean settleFlagPrevCls = intFlag == 1;
                if (quote.settleFlagPrevCls != settleFlagPrevCls) {
                    quote.settleFlagPrevCls = settleFlagPrevCls;
                    quote.dispatch(AppSettingKey.SettleFlagPrevCls);
                    return;
                }
                break;
            }

            case 2146: {
                num = update.getString(fieldId, false);
                short intFlag = Conversions.parseShortOrDefault(num, (short) 0);
                boolean pctChgFlag = intFlag == 1;
                if (quote.pctChgFlag != pctChgFlag) {
                    quote.pctChgFlag = pctChgFlag;
                    quote.dispatch(AppSettingKey.SettleFlagNominal);
                    return;
                }
                break;
            }

            case 2154: {
                // 66, 78 and 83 are the character codes of 'B', 'N' and 'S'
                short imBalRaw = update.getShort(fieldId);
                // State 1 is the default for any raw value other than the three listed.
                int imBalState = 1;
                if (imBalRaw == 66) {
                    imBalState = 2;
                } else if (imBalRaw == 78) {
                    imBalState = 4;
                } else if (imBalRaw == 83) {
                    imBalState = 3;
                }
                if (quote.imBalState != imBalState) {
                    quote.imBalState = imBalState;
                    quote.dispatch(AppSettingKey.ImBalState);
                    return;
                }
                break;
            }

            case 2155: {
                short cbbcRawType1 = update.getShort(fieldId);
                if (quote.refPriceType != cbbcRawType1) {
                    quote.refPriceType = cbbcRawType1;
                    // The CBBC type changes how the reference, upper and lower prices are derived,
                    // so all three are recomputed before the dispatch.
                    quote.updateRefPriceHK();
                    quote.updateUpperPrice();
                    quote.updateLowerPrice();
                    quote.dispatch(AppSettingKey.VCMState);
                    return;
                }
                break;
            }

            case 2158:
                quote.setEstPremiumFlag(update.getShort(fieldId));
                break;

            case 2164: {
                Integer key = fieldId;
                if (quote != null && key.intValue() != Integer.MIN_VALUE) {
                    Fundamentals data = quote.fundamentals;
                    ArrayList<Double> volumes = update.getDoubleList(key);
                    double maxVolume = Double.NaN;
                    double minVolume = Double.NaN;
                    // At least two volumes are needed. With fewer, both bounds are reset to NaN.
                    // The maximum is the first value. The minimum is the lower of the last value
                    // and -first/3. For example, first 30 and last -5 give -10, while last -20
                    // gives -20. When first is NaN or not positive, the last value is used as it
                    // is.
                    if (volumes != null && volumes.size() >= 2) {
                        double first = volumes.get(0);
                        double last = volumes.get(volumes.size() - 1);
                        // the lower bound is at most a third of the first value, below zero
                        double lowerBound = Double.NaN;
                        if (!Double.isNaN(first) && first > 0.0) {
                            lowerBound = first / 3.0 * -1.0;
                        }
                        if (Double.isNaN(last) || Double.isNaN(lowerBound) || !(last > lowerBound)) {
                            lowerBound = last;
                        }
                        minVolume = lowerBound;
                        maxVolume = first;
                    }
                    if (maxVolume != data.maxVolume) {
                        data.maxVolume = maxVolume;
                        data.dispatch(AppSettingKey.MaxVolume);
                    }
                    if (minVolume != data.minVolume) {
                        data.minVolume = minVolume;
                        data.dispatch(AppSettingKey.MinVolume);
                    }
                }
                break;
            }

            case 2182: {
                Integer key = fieldId;
                if (quote != null && key.intValue() != Integer.MIN_VALUE) {
                    ArrayList lists = update.getIntTable(key);
                    // The payload must hold exactly three point lists. Index 0 is fund flow and
                    // index 2 is turnover, and index 1 is not read here.
                    if (lists != null && lists.size() == 3) {
                        Fundamentals data = quote.fundamentals;
                        ArrayList fundFlow = (ArrayList) lists.get(0);
                        boolean fundFlowChanged = false;
                        // Each list is replaced under its own lock. A dispatch fires when it was
                        // cleared or refilled, even if the new contents are the same.
                        synchronized (data.fundFlowPoints) {
                            if (data.fundFlowPoints.size() > 0) {
                                data.fundFlowPoints.clear();
                                fundFlowChanged = true;
                            }
                            if (fundFlow != null && fundFlow.size() > 0) {
                                data.fundFlowPoints.addAll(fundFlow);
                                fundFlowChanged = true;
                            }
                        }
                        if (fundFlowChanged) {
                            data.dispatch(AppSettingKey.FundFlowPoints);
                        }
                        Fundamentals turnoverData = quote.fundamentals;
                        ArrayList turnover = (ArrayList) lists.get(2);
                        boolean turnoverChanged = false;
                        synchronized (turnoverData.turnoverPoints) {
                            if (turnoverData.turnoverPoints.size() > 0) {
                                turnoverData.turnoverPoints.clear();
                                turnoverChanged = true;
                            }
                            if (turnover != null && turnover.size() > 0) {
                                turnoverData.turnoverPoints.addAll(turnover);
                                turnoverChanged = true;
                            }
                        }
                        if (turnoverChanged) {
                            turnoverData.dispatch(AppSettingKey.TurnoverPoints);
                        }
                    }
                }
                break;
            }

            case 2260: {
                double afeFundFlow = update.getDouble(fieldId);
                if (quote.afeFundFlow != afeFundFlow) {
                    quote.afeFundFlow = afeFundFlow;
                    quote.dispatch(AppSettingKey.AFEFundFlow);
                    return;
                }
                break;
            }

            case 2261:
                quote.setForeignRoom(update.getDouble(fieldId));
                break;

            case 2264:
                quote.setINav(update.getDouble(fieldId));
                break;

            case 2268:
                quote.setForeignBuyVol(update.getDouble(fieldId));
                break;

            case 2269:
                quote.setForeignSellVol(update.getDouble(fieldId));
                break;

            case 2271:
                quote.setPtVolume(update.getDouble(fieldId));
                break;

            case 2272:
                quote.setPtValue(update.getDouble(fieldId));
                break;

            case 2275:
                quote.setForeignBuyPrice(update.getDouble(fieldId));
                break;

            case 2276:
                quote.setForeignSellPrice(update.getDouble(fieldId));
                break;

            case 2277:
                quote.setAvgVol5D(update.getDouble(fieldId));
                break;

            case 2280:
                quote.setPtForeignBuy(update.getDouble(fieldId));
                break;

            case 2281:
                quote.setPtForeignSell(update.getDouble(fieldId));
                break;

            case 2282:
                quote.setPtForeignBuyPrice(update.getDouble(fieldId));
                break;

            case 2283:
                quote.setPtForeignSellPrice(update.getDouble(fieldId));
                break;

            case 2320:
                quote.setEma25(update.getDouble(fieldId));
                break;

            case 2336:
                quote.setEma75(update.getDouble(fieldId));
                break;

            case 2345:
                quote.setBbWidth(update.getDouble(fieldId));
                break;

            case 2349:
                quote.setPb20(update.getDouble(fieldId));
                break;

            case 2361:
                quote.setPriceSS2(update.getDouble(fieldId));
                break;

            case 2371:
                quote.setHigh3M(update.getDouble(fieldId));
                break;

            case 2372:
                quote.setLow3M(update.getDouble(fieldId));
                break;

            case 2384:
                quote.setProjectedPrice(update.getDouble(fieldId));
                break;

            case 2388:
                quote.setBasePrice(update.getDouble(fieldId));
                break;

            case 2399:
                quote.setOpenInterestPctChg(update.getDouble(fieldId));
                break;

            case 2554: {
                double vcm27 = update.getDouble(fieldId);
                // Each band component is stored and dispatched under its own key. The combined
                // lower price is then recomputed from all of its parts.
                if (quote.lowerPriceMode2 != vcm27) {
                    quote.lowerPriceMode2 = vcm27;
                    quote.dispatch(AppSettingKey.LowerPriceVCM);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2555: {
                double vcm26 = update.getDouble(fieldId);
                if (quote.upperPriceMode2 != vcm26) {
                    quote.upperPriceMode2 = vcm26;
                    quote.dispatch(AppSettingKey.UpperPriceVCM);
                    quote.updateUpperPrice();
                    break;
                }
                break;
            }

            case 2556: {
                double newRefPriceW = update.getDouble(fieldId);
                // The reference price parts (W, HKa, HKb, and the CBBC type) all feed
                // updateRefPriceHK.
                if (quote.refPriceMode3 != newRefPriceW) {
                    quote.refPriceMode3 = newRefPriceW;
                    quote.dispatch(AppSettingKey.RefPriceCAS);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2557: {
                double vcm22 = update.getDouble(fieldId);
                if (quote.lowerPriceMode3 != vcm22) {
                    quote.lowerPriceMode3 = vcm22;
                    quote.dispatch(AppSettingKey.LowerPriceCAS);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2558: {
                double vcm21 = update.getDouble(fieldId);
                if (quote.upperPriceMode3 != vcm21) {
                    quote.upperPriceMode3 = vcm21;
                    quote.dispatch(AppSettingKey.UpperPriceCAS);
                    quote.updateUpperPrice();
                    break;
                }
                break;
            }

            case 2562: {
                double vcm20 = update.getDouble(fieldId);
                if (quote.refPriceMode2 != vcm20) {
                    quote.refPriceMode2 = vcm20;
                    quote.dispatch(AppSettingKey.RefPriceVCM);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2563: {
                double vcm19 = update.getDouble(fieldId);
                if (quote.refPriceDefault != vcm19) {
                    quote.refPriceDefault = vcm19;
                    quote.dispatch(AppSettingKey.RefPriceEst);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2564: {
                double vcm18 = update.getDouble(fieldId);
                if (quote.lowerPriceDefault != vcm18) {
                    quote.lowerPriceDefault = vcm18;
                    quote.dispatch(AppSettingKey.LowerPriceEst);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2565: {
                double vcm17 = update.getDouble(fieldId);
                if (quote.upperPriceDefault != vcm17) {
                    quote.upperPriceDefault = vcm17;
                    quote.dispatch(AppSettingKey.UpperPriceEst);
                    quote.updateUpperPrice();
                    break;
                }
                break;
            }

            case 2566: {
                // Only raw values 2 to 5 are kept. Everything else, including 1, becomes 1.
                int vcm16 = 1;
                short rawFlag = update.getShort(fieldId);
                if (rawFlag == 2) {
                    vcm16 = 2;
                } else if (rawFlag == 3) {
                    vcm16 = 3;
                } else if (rawFlag == 4) {
                    vcm16 = 4;
                } else if (rawFlag == 5) {
                    vcm16 = 5;
                }
                if (quote.vcmFlag != vcm16) {
                    quote.vcmFlag = vcm16;
                    quote.dispatch(AppSettingKey.VCMFlag);
                    return;
                }
                break;
            }

            default:
                break;
        }
    }

/**
 * Applies account and session messages from the trade channel to the shared session state, trade
 * config and per-client registry. Each setter that changes shared state also fires the matching
 * change notification, so the order of clearing and then adding matters to listeners.
 */
    /**
     * A null message is ignored. The DEFAULT record drives most session fields, and
     * CLIENT_INFO_SIMPLE plus GROUP_CLIENT_LIST then fill the client list. The fixed symbol and
     * order-type adjustments at the top run even when the message holds no DEFAULT record.
     */
    public final void applyAccountMessage(TradeMessage msg) {
        if(msg == null)
            return;
        Venue venue;
        venue = sessionState.findSymbolInfo("VNIDX");
        // Hides the "VNIDX" venue once and notifies only on the visible-to-hidden transition, so
        // repeated messages do not fire repeated notifications.
        if(venue != null && venue.visible) {
            venue.visible = false;
            venue.dispatch(AppSettingKey.IsAllowOddLotTrade);
        }
        // Once the manager is ready, order type "04" is always registered on SSE, SZSE and US,
        // whatever list the message later supplies.
        if(QuoteManager.ready) {
            sessionState.findExchangeInfo(Exchange.SSE, true).addOrderType("04", true);
            sessionState.findExchangeInfo(Exchange.SZSE, true).addOrderType("04", true);
            sessionState.findExchangeInfo(Exchange.US, true).addOrderType("04", true);
        }
        boolean changed;
        FieldMap record = msg.findFirstRecord(MessageType.DEFAULT);
        if(record != null && record.hasFields()) {
            Iterator fieldIter = record.values.keySet().iterator();
            while(fieldIter.hasNext()) {
                TradeFieldTag id = (TradeFieldTag)fieldIter.next();
                if(id == null || id.equals(TradeFieldTag.None))
                    continue;
                // Dispatch is on the enum ordinal, so reordering or inserting TradeFieldTag
                // constants silently changes which branch handles which field.
                switch(id.ordinal()) {
                    case 34:
                        sessionState.pendingAction = record.getTrimmedString(id);
                        break;

                    case 35:
                        sessionState.loggingOut = record.getBoolean(id, false);
                        break;

                    case 36:
                        sessionState.syncing = record.getBoolean(id, false);
                        break;

                    default:
                        break;

                    // Both tags set base and display code to the same value. The display code is
                    // then reapplied from sessionState rather than from the local value, so any
                    // normalisation done by setDisplayCode is what gets applied.
                    case 50: // '2'
                    case 54: // '6'
                    {
                        String code = record.getTrimmedString(id);
                        sessionState.setLastClientId(code);
                        sessionState.setCurrClientId(code);
                        sessionState.setClientGroup(sessionState.currClientId);
                        break;
                    }

                    case 440:
                        // The flag is inverted: a missing or unparsable value defaults to true,
                        // which leaves offline mode off.
                        sessionState.offlineMode = !record.getBoolean(id, true);
                        break;

                    case 60: // '<'
                    {
                        byte bytes[] = record.containsField(id) ? record.values.get(id) : null;
                        ArrayList groups = TradeMessage.parseGroups(bytes);
                        // Texts are cleared even when the group payload is absent or empty, so
                        // such a message wipes every localised text. Entries with an empty code
                        // are skipped. The simplified Chinese name is derived from the traditional
                        // one rather than sent separately.
                        sessionState.clearTexts();
                        if(groups != null && !groups.isEmpty()) {
                            for(GroupRecord grp : (ArrayList<GroupRecord>) groups) {
                                if(StringUtils.isEmpty(grp.code))
                                    continue;
                                String tradName = grp.name;
                                String simpName = Conversions.unescape(tradName);
                                sessionState.setText(Language.English, grp.code, grp.englishName);
                                sessionState.setText(Language.TraditionalChinese, grp.code, tradName);
                                sessionState.setText(Language.SimplifiedChinese, grp.code, simpName);
                            }

                        }
                        break;
                    }

                    case 331:
                    {
                        byte bytes[] = record.containsField(id) ? record.values.get(id) : null;
                        ArrayList groups = TradeMessage.parseGroups(bytes);
                        // The supported list is replaced only when the message carries at least
                        // one group. An empty payload keeps the previous order types.
                        if(groups != null && groups.size() > 0) {
                            changed = false;
                            // Clearing happens under the list's lock. Notification is sent after
                            // the lock is released, and only if something was actually removed.
                            synchronized(sessionState.supportOrderTypes) {
                                if(sessionState.supportOrderTypes.size() > 0) {
                                    sessionState.supportOrderTypes.clear();
                                    changed = true;
                                }
                            }
                            if(changed)
                                sessionState.dispatch(AppSettingKey.SupportOrderTypes);
                            for(GroupRecord grp : (ArrayList<GroupRecord>) groups) {
                                if(!StringUtils.isEmpty(grp.code))
                                    sessionState.addSupportOrderType(grp.code);
                            }

                        }
                        // Before the manager is ready, the current order type defaults to the
                        // first supported type, or "04" when none are known. This reads the list
                        // without its lock.
                        if(!QuoteManager.ready) {
                            String defaultOrdType = sessionState.supportOrderTypes.size() > 0 ? (String)sessionState.supportOrderTypes.get(0) : "04";
                            sessionState.setCurrOrderType(defaultOrdType);
                        }
                        // Order flags are applied even when groups is null or empty.
                        applyOrderFlags(groups);
                        break;
                    }

                    case 364:
                    {
                        String cardHolder = record.getTrimmedString(id);
                        sessionState.cardHolder = cardHolder;
                        break;
                    }

                    case 362:
                    {
                        String iss = record.getTrimmedString(id);
                        // An empty issuer is stored as "" rather than null. A non-empty issuer is
                        // stored URL-encoded, so readers must not encode it again.
                        if(StringUtils.isEmpty(iss))
                            iss = "";
                        else
                            iss = Conversions.urlEncode(iss);
                        sessionState.issuer = iss;
                        break;
                    }

                    case 46: // '.'
                    {
                        String brkCode = record.getTrimmedString(id);
                        sessionState.brokerCode = brkCode;
                        // The broker code seeds the branch code only when no branch is set yet.
                        // User prefs are saved only on that first seeding.
                        if(StringUtils.isEmpty(sessionState.branchCode)) {
                            sessionState.branchCode = brkCode;
                            context.settingsStore.saveUserPrefs(sessionState.mailAddress);
                        }
                        break;
                    }

                    case 498:
                        sessionState.priraLorEnabled = Conversions.parseYesNo(record.getTrimmedString(id), false);
                        break;

                    case 499:
                    {
                        String exches = record.getTrimmedString(id);
                        // Unparsable codes come back as Exchange.None and are dropped. OME in the
                        // list also pulls in AFE and PT.
                        String exchArray[] = exches != null ? exches.split(",") : null;
                        if(exchArray != null && exchArray.length > 0) {
                            ArrayList items = new ArrayList();
                            for(String codeStr : exchArray) {
                                Exchange market = parseExchange(codeStr, null);
                                if(market != Exchange.None)
                                    items.add(market);
                            }

                            if(items.contains(Exchange.OME)) {
                                items.add(Exchange.AFE);
                                items.add(Exchange.PT);
                            }
                            // Replace the shared grey market list with the received exchanges
                            ArrayList greyList = sessionState.greyMarketExchanges;
                            // The shared list is cleared and refilled inside one synchronized
                            // block, so other threads never see it half-built. Duplicates are
                            // skipped, and one notification is fired after the lock is released.
                            synchronized(greyList) {
                                if(greyList.size() > 0) {
                                    greyList.clear();
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                                if(items.size() > 0) {
                                    for(Exchange market : (ArrayList<Exchange>) items) {
                                        if(market != Exchange.None && !greyList.contains(market)) {
                                            greyList.add(market);
                                            changed = true;
                                        }
                                    }
                                }
                            }
                            if(changed)
                                sessionState.dispatch(AppSettingKey.AllowPriraLorList);
                        }
                        break;
                    }

                    case 500:
                    {
                        String exches = record.getTrimmedString(id);
                        String exchArray[] = exches != null ? exches.split(",") : null;
                        if(exchArray != null && exchArray.length > 0) {
                            ArrayList items = new ArrayList();
                            for(String codeStr : exchArray) {
                                Exchange market = parseExchange(codeStr, null);
                                if(market != Exchange.None)
                                    items.add(market);
                            }

                            if(items.contains(Exchange.OME)) {
                                items.add(Exchange.AFE);
                                items.add(Exchange.PT);
                            }
                            // Replace the shared amendable grey market list with the received exchanges
                            ArrayList amendList = sessionState.amendGreyMarketExchanges;
                            // Same replacement rule as the grey market list, applied to the
                            // amendable list with its own lock and notification.
                            synchronized(amendList) {
                                if(amendList.size() > 0) {
                                    amendList.clear();
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                                if(items.size() > 0) {
                                    for(Exchange market : (ArrayList<Exchange>) items) {
                                        if(market != Exchange.None && !amendList.contains(market)) {
                                            amendList.add(market);
                                            changed = true;
                                        }
                                    }
                                }
                            }
                            if(changed)
                                sessionState.dispatch(AppSettingKey.AllowAmendPriraLorList);
                        }
                        break;
                    }

                    case 501:
                    {
                        String exches = record.getTrimmedString(id);
                        String exchArray[] = exches != null ? exches.split(",") : null;
                        if(exchArray != null && exchArray.length > 0) {
                            // Each listed exchange is removed from the grey market list
                            // individually, with one notification per removal. There is no OME
                            // expansion here, and codes that are absent or unknown change nothing.
                            for(String codeStr : exchArray) {
                                Exchange market = parseExchange(codeStr, null);
                                ArrayList greyList = sessionState.greyMarketExchanges;
                                synchronized(greyList) {
                                    if(greyList.size() > 0 && greyList.contains(market)) {
                                        greyList.remove(market);
                                        changed = true;
                                    } else {
                                        changed = false;
                                    }
                                }
                                if(changed)
                                    sessionState.dispatch(AppSettingKey.AllowPriraLorList);
                            }

                        }
                        break;
                    }

                    case 527:
                        // Only the presence of the tag matters; its value is not read.
                        sessionState.findExchangeInfo(Exchange.SSE, true).addAllowedGtdOt("04", true);
                        break;

                    case 528:
                        sessionState.findExchangeInfo(Exchange.SZSE, true).addAllowedGtdOt("04", true);
                        break;

                    case 442:
                        // Inverted like offline mode: a missing value leaves test mode off.
                        sessionState.testMode = !record.getBoolean(id, true);
                        break;

                    case 45: // '-'
                    {
                        // Entries look like "<exchange>~<yyyyMMdd-HHmmss>" separated by '^'
                        String dateExp = record.getTrimmedString(id);
                        // For example, "SSE~20240102-150000^SSE~20240103-150000" yields two dates
                        // under SSE. Pairs without '~' are skipped. Dates are parsed with the
                        // session's day offset.
                        int dtOffset = sessionState.dateOffsetDays;
                        HashMap dateMap = new HashMap();
                        if(!StringUtils.isEmpty(dateExp)) {
                            String pairs[] = dateExp.split(Pattern.quote("^"));
                            for(String aPair : pairs) {
                                String vals[] = aPair.split(Pattern.quote("~"));
                                if(vals.length > 1) {
                                    String expCode = vals[0];
                                    String strDate = vals[1];
                                    Date expDate = Conversions.parseDate(dtOffset, strDate, "yyyyMMdd-HHmmss");
                                    if(!StringUtils.isEmpty(expCode)) {
                                        if(!dateMap.containsKey(expCode)) {
                                            ArrayList dates = new ArrayList();
                                            dateMap.put(expCode, dates);
                                        }
                                        ArrayList dates = (ArrayList)dateMap.get(expCode);
                                        dates.add(expDate);
                                    }
                                }
                            }

                        }
                        // Each exchange's GTD dates are replaced with the dates from this message.
                        // Exchanges not mentioned keep their previous dates.
                        if(dateMap.size() > 0) {
                            for(String key : (Set<String>) dateMap.keySet()) {
                                Exchange market = parseExchange(key, null);
                                Venue grpInc = sessionState.findExchangeInfo(market, true);
                                ArrayList dates = (ArrayList)dateMap.get(key);
                                if(grpInc != null)
                                    grpInc.setGtdDates(dates);
                            }

                        }
                        break;
                    }

                    case 494:
                    {
                        String exchanges = record.getTrimmedString(id);
                        if(!StringUtils.isEmpty(exchanges))
                            sessionState.setCurrOrderType(exchanges);
                        break;
                    }
                }
            }
        }
        FieldMap infoRecord = msg.findFirstRecord(MessageType.CLIENT_INFO_SIMPLE);
        // The CUSTODY_ID field is the client's custody id (G2ffPushProcessor gives it to the accounts).
        if(infoRecord != null && infoRecord.containsField(TradeFieldTag.CUSTODY_ID))
            sessionState.custodyId = infoRecord.getTrimmedString(TradeFieldTag.CUSTODY_ID);
        updateSysCodes(msg);
        ArrayList accounts = new ArrayList();
        record = msg.findFirstRecord(MessageType.CLIENT_INFO_SIMPLE);
        // The primary client comes first, then group-list clients. Records without a client id are
        // skipped, so clientList order follows message order.
        if(record != null) {
            String clientNum = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
            if(!StringUtils.isEmpty(clientNum)) {
                RecordFields accountDetails = new RecordFields(clientNum);
                for(TradeFieldTag tag : record.values.keySet())
                    TradeMessage.applyField(record, tag, accountDetails);
                accounts.add(accountDetails);
            }
        }
        MessageGroup grpInfo = msg.findGroup(MessageType.GROUP_CLIENT_LIST);
        if(grpInfo != null) {
            for(FieldMap aGrpRecord : grpInfo.records) {
                String clientNum = aGrpRecord.getTrimmedString(TradeFieldTag.CLIENT_ID);
                if(!StringUtils.isEmpty(clientNum)) {
                    RecordFields accountDetails = new RecordFields(clientNum);
                    for(TradeFieldTag tag : aGrpRecord.values.keySet())
                        TradeMessage.applyField(aGrpRecord, tag, accountDetails);
                    accounts.add(accountDetails);
                }
            }

        }
        if(accounts.size() > 0) {
            ArrayList clientList = new ArrayList();
            for(RecordFields accountDetails : (ArrayList<RecordFields>) accounts) {
                if(StringUtils.isEmpty(accountDetails.clientId))
                    continue;
                String clientNum = accountDetails.clientId;
                clientList.add(clientNum);
                // Missing individuals are created here. Each attribute notifies only when its
                // value actually changes.
                Individual indiv = detailCache.getOrAddClient(clientNum, true);
                indiv.setClientName(Language.English, accountDetails.englishName);
                indiv.setClientName(Language.TraditionalChinese, accountDetails.tradName);
                indiv.setClientName(Language.SimplifiedChinese, Conversions.unescape(accountDetails.tradName));
                indiv.setAType(mapCodeType(accountDetails.codeType));
                String accountType = accountDetails.category;
                // Category letter to type: A -> 2, L -> 3, B -> 4, anything else -> 1
                int type = 1;
                if(!StringUtils.isEmpty(accountType)) {
                    switch(accountType) {
                        case "A":
                            type = 2;
                            break;
                        case "L":
                            type = 3;
                            break;
                        case "B":
                            type = 4;
                            break;
                        default:
                            type = 1;
                            break;
                    }
                }
                // Notification is raised with the SBL field, although the value stored is the
                // category-derived type.
                if(indiv.employmentStatus != type) {
                    indiv.employmentStatus = type;
                    indiv.dispatch(AppSettingKey.SBL);
                }
                indiv.setSmsNum(accountDetails.smsNum);
                // Flags default to false when absent or unparsable. The changed variable is reused
                // here as the parsed flag value.
                changed = Conversions.parseTrueFalse(accountDetails.allowBankGateway, false);
                if(indiv.isEmployed != changed) {
                    indiv.isEmployed = changed;
                    indiv.dispatch(AppSettingKey.IsAllowBankGateway);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowOcw, false);
                if(indiv.isPEP != changed) {
                    indiv.isPEP = changed;
                    indiv.dispatch(AppSettingKey.IsAllowOCW);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowCia, false);
                if(indiv.isVerified != changed) {
                    indiv.isVerified = changed;
                    indiv.dispatch(AppSettingKey.IsAllowCIA);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowOct, false);
                if(indiv.isMinor != changed) {
                    indiv.isMinor = changed;
                    indiv.dispatch(AppSettingKey.IsAllowOCT);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowRightSub, false);
                if(indiv.isCitizen != changed) {
                    indiv.isCitizen = changed;
                    indiv.dispatch(AppSettingKey.IsAllowRightSub);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowMonthRpt, false);
                if(indiv.isTaxExempt != changed) {
                    indiv.isTaxExempt = changed;
                    indiv.dispatch(AppSettingKey.IsAllowMonthRpt);
                }
                changed = Conversions.parseTrueFalse(accountDetails.tPlusFlag, false);
                if(indiv.isPrimary != changed) {
                    indiv.isPrimary = changed;
                    indiv.dispatch(AppSettingKey.TPlusFlag);
                }
                double tradeLvl = accountDetails.dayTradeLevel;
                if(indiv.netWorth != tradeLvl) {
                    indiv.netWorth = tradeLvl;
                    indiv.dispatch(AppSettingKey.DayTradeLevel);
                }
            }

            // Replaces the session's client groups with the collected ids. This is skipped
            // entirely when no account has an id, so the old list then remains.
            sessionState.setClientGroups(clientList, false, false);
        }
    }
    /**
     * Pushes the record's date to the SCS info symbols. A null record or a MIN_VALUE tag is
     * ignored. Symbols that are not present are skipped.
     */
    public final void clearScsDate(PackedRecord rec, Integer tag) {
        if(rec == null || tag == Integer.MIN_VALUE)
            return;
        Date time = rec.getDate(tag);
        // The symbols are updated only when the date fails DateUtils.isValid.
        if(DateUtils.isEmpty(time)) {
            Venue symbol;
            symbol = sessionState.findSymbolInfo("SI_InfoSCS");
            if(symbol != null)
                symbol.setSrvDate(time);
            symbol = sessionState.findSymbolInfo("SI_InfoSCSFree");
            if(symbol != null)
                symbol.setSrvDate(time);
        }
    }
    /**
     * Applies OTP-related fields from the DEFAULT record. A message without that record, or with
     * an empty one, changes nothing.
     */
    public final void applyDefaultMessage(TradeMessage msg) {
        if(msg == null)
            return;
        FieldMap record = msg.findFirstRecord(MessageType.DEFAULT);
        if(record == null || !record.hasFields())
            return;
        for(TradeFieldTag id : record.values.keySet())
            applyOtpField(record, id);

        // For email OTP with no email address on file, the SMS number is copied into the email
        // field. This assumes otpMethod is non-null, otherwise the equals call throws.
        if(sessionState.otpMethod.equals("E") && StringUtils.isEmpty(sessionState.otpEmail) && !StringUtils.isEmpty(sessionState.smsNum))
            sessionState.otpEmail = sessionState.smsNum;
    }
    /**
     * This is the time-of-day counterpart to clearScsDate. It reads getDateTime and calls
     * setSrvTime, under the same null, MIN_VALUE and validity conditions.
     */
    public final void updateScsDate(PackedRecord rec, Integer tag) {
        if(rec == null || tag == Integer.MIN_VALUE)
            return;
        Date time = rec.getTime(tag);
        if(DateUtils.isEmpty(time)) {
            Venue symbol;
            symbol = sessionState.findSymbolInfo("SI_InfoSCS");
            if(symbol != null)
                symbol.setSrvTime(time);
            symbol = sessionState.findSymbolInfo("SI_InfoSCSFree");
            if(symbol != null)
                symbol.setSrvTime(time);
        }
    }

/*
 * Routes each incoming trading server response to the code that updates the
 * matching state.
 */

	/**
	 * Dispatches one server response by its message name, updates the cached session, holdings,
	 * orders or fund state, and then delivers at most one message built from the request item
	 * found under errorCode. A null response is ignored and nothing is released.
	 */
	public final void handleMessage(ResponseData responseData) {
		if (responseData == null) {
			return;
		}

		Resource deliveryMessage = null;
		QuoteManager quoteMgr = this;
		TradeDataStore dataStore = quoteMgr.detailCache;
		SessionState sessionState = quoteMgr.sessionState;
		String clientId;
		// The pending request item is looked up by errorCode before the switch, and the same key
		// is released at the end, so every branch, including break-outs, ends by releasing it.
		BaseItem source = (BaseItem) sessionState.findRequest(responseData.errorCode);
		// A response with no message name is only logged; no state is changed and nothing is
		// delivered, but its subscription is still released below.
		if (responseData.message != null) {
			Language chi = Language.SimplifiedChinese;
			Language tc = Language.TraditionalChinese;
			Language eng = Language.English;
			switch (responseData.message) {
			case "LOGIN_RESPONSE": {
				JSONObject rootObj = responseData.getJson();
				JSONObject js = DateUtils.getJsonObject(rootObj, "RESULT");
				// The not-ready branch treats the RESULT object as OTP state instead of session
				// details.
				if (responseData.ready) {

					String infobaseParam = DateUtils.getString(js, "INFOBASE_PARAM");
					String loginClientId = DateUtils.getString(rootObj, "CLIENT_ID");
					sessionState.setCurrClientId(loginClientId);
					// Current and last client id are both set from the login reply before the
					// client group is added, so setClientGroup sees the new current id.
					sessionState.setLastClientId(loginClientId);

					sessionState.setClientGroup(sessionState.currClientId);
					// Branch code is only filled when still empty, so a branch code already held
					// survives later logins and prefs are saved only on that first fill.
					if (StringUtils.isEmpty(sessionState.branchCode)) {
						sessionState.branchCode = DateUtils.getString(js, "FSEC");
						this.context.settingsStore.saveUserPrefs(sessionState.mailAddress);
					}
					sessionState.brokerCode = DateUtils.getString(rootObj, "SESSION_KEY");
					sessionState.cardHolder = DateUtils.getString(js, "SITE_ID");
					// An empty or missing value becomes an empty string rather than null, and any
					// other value is URL-encoded.
					sessionState.issuer = StringUtils.isEmpty(infobaseParam) ? "" : Conversions.urlEncode(infobaseParam);
					// Offline mode is the inverse of the forced password change flag, so a reply
					// without the flag leaves offline mode on.
					sessionState.offlineMode = !DateUtils.getBoolean(js, "FORCE_CHG_PWD", false);
					sessionState.pendingSmsNum = DateUtils.getString(js, "DEFAULT_ORDER_TYPE");
					BrokerCode brokerCode = (BrokerCode) Conversions.parseEnum(BrokerCode.class,
							DateUtils.getString(rootObj, "COMPANY_ID"), BrokerCode.None);

					// An unknown or missing company id parses to None; authMode then keeps its
					// previous value and only a log line records the failure.
					if (brokerCode != BrokerCode.None) {
						sessionState.authMode = brokerCode;
					} else {
						Logger.logInfo("G2WSDataMgr", "Cannot Extract SiteID");
					}

				} else {
					updateOtpState(js);
				}
				break;
			}
			case "HOLDING_QUERY_RESPONSE": {
				// The request item is kept so the reply message can be built even when the
				// response is disabled or not visible and no holdings are parsed.
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject resultObj = DateUtils.getJsonObject(rawData, "RESULT");
					clientId = DateUtils.getString(rawData, "CLIENT_ID");

					// Process cash holdings
					JSONArray cashArray = DateUtils.getJsonArray(resultObj, "CASH_HOLDING");
					if (cashArray != null && cashArray.length() > 0) {
						// The account is created on demand only when at least one cash row exists,
						// so an empty cash list leaves the account and its currency list
						// untouched.
						Account acc = dataStore.getOrAddInstrument((ProductType) assetType, clientId, true);
						List<String> currencyList = new ArrayList<>();

						for (int i = 0; i < cashArray.length(); i++) {
							JSONObject cashObj;
							try {
								cashObj = cashArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								// A row that fails to parse becomes null; getString then yields no
								// currency and the row is skipped.
								cashObj = null;
							}

							String currCode = DateUtils.getString(cashObj, "CURRENCY_CODE");
							if (!StringUtils.isEmpty(currCode)) {
								AccountBalance accBal = acc.getOrCreateBalance(currCode, true);

								if (cashObj != null && accBal != null) {
									double val = DateUtils.getDouble(cashObj, "AVAILABLE_BAL", Double.NaN);
									// Each field is compared before assignment so listeners are
									// notified only on a real change. A missing value reads as
									// NaN, and since NaN never equals itself, a field that stays
									// missing raises a notification on every refresh.
									if (accBal.cashPending != val) {
										accBal.cashPending = val;
										accBal.dispatch(AppSettingKey.AvailBalance);
									}
									accBal.setCashBalance(DateUtils.getDouble(cashObj, "CASH_BALANCE", Double.NaN));
									val = DateUtils.getDouble(cashObj, "CASH_ON_HOLD", Double.NaN);
									if (accBal.cashWithdrawals != val) {
										accBal.cashWithdrawals = val;
										accBal.dispatch(AppSettingKey.CashOnHold);
									}
									val = DateUtils.getDouble(cashObj, "BUY_SOLD_CONSIDERATION", Double.NaN);
									if (accBal.optionValue != val) {
										accBal.optionValue = val;
										accBal.dispatch(AppSettingKey.BuySellConsideration);
									}
									accBal.setAvailStockMarginValue(
											DateUtils.getDouble(cashObj, "AVAILABLE_MARGIN_VAL", Double.NaN));
									val = DateUtils.getDouble(cashObj, "AVAILABLE_MKT_VAL", Double.NaN);
									if (accBal.totalValue != val) {
										accBal.totalValue = val;
										accBal.dispatch(AppSettingKey.AvailStockMarketValue);
									}
									val = DateUtils.getDouble(cashObj, "EX_RATE", Double.NaN);
									if (accBal.marginValueUnused != val) {
										accBal.marginValueUnused = val;
										accBal.dispatch(AppSettingKey.ExchgRate);
									}
									val = DateUtils.getDouble(cashObj, "ACCRUED_INTEREST", Double.NaN);
									if (accBal.lendingValue != val) {
										accBal.lendingValue = val;
										accBal.dispatch(AppSettingKey.AccruedInterest);
									}
									accBal.setTotalPL(DateUtils.getDouble(cashObj, "TODAY_INTRADAY_PNL", Double.NaN));
									accBal.setPurchasingPower(DateUtils.getDouble(cashObj, "BUYING_POWER", Double.NaN));
								}
								// Currencies are appended in server order with no duplicate check,
								// so a repeated currency appears twice in the list passed to
								// setCurrencies.
								currencyList.add(currCode);
							}
						}

						acc.setCurrencies(currencyList);
					}

					// Process stock holdings
					JSONArray stockArray = DateUtils.getJsonArray(resultObj, "STOCK_HOLDING");
					if (stockArray != null && stockArray.length() > 0) {
						for (int i = 0; i < stockArray.length(); i++) {
							JSONObject stockObj;
							try {
								stockObj = stockArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								stockObj = null;
							}

							String instCode = DateUtils.getString(stockObj, "INSTRUMENT_CODE");
							String exchCode = DateUtils.getString(stockObj, "EXCHG_CD");
							StockPosition stock;
							// An existing holding is reused so its identity and listeners survive
							// the refresh; a new one is registered with the store before its
							// fields are filled.
							if (dataStore.containsHolding(clientId, instCode, exchCode)) {
								stock = dataStore.getOrAddHolding(clientId, instCode, exchCode, false);
							} else {
								stock = new StockPosition(clientId, instCode, exchCode);
								dataStore.updateHolding(stock);
							}

							// The instrument type is set even when the row failed to parse, so a
							// placeholder position still gets a type from its exchange code.
							stock.setInstrType(toProductTypeNoLocale(exchCode));

							if (stockObj != null) {
								// The market here comes from the position's accountId, while the
								// HOLDING branch derives it from the exchange code.
								Exchange exch = toMarketCode(stock.accountId);
								stock.setAvailQty(DateUtils.getBigDecimal(stockObj, "AVAILABLE_QUANTITY"));
								stock.setMarket(exch);
								stock.setHoldForBlock(DateUtils.getBigDecimal(stockObj, "HOLD_QUANTITY"));
								stock.setLedgerBalQty(DateUtils.getBigDecimal(stockObj, "LEDGAR_BAL"));
								stock.setUnderduePayQty(DateUtils.getBigDecimal(stockObj, "UNDER_DUE_PAY_QTY"));
								stock.setUnderdueRecQty(DateUtils.getBigDecimal(stockObj, "UNDER_DUE_REC_QTY"));
								stock.setCostPrice(DateUtils.getDouble(stockObj, "CURRENT_AVG_COST", Double.NaN));
								stock.setBuyQty(DateUtils.getBigDecimal(stockObj, "TODAY_BOUGHT_QTY"));
								stock.setSellQty(DateUtils.getBigDecimal(stockObj, "TODAY_SOLD_QTY"));
								stock.setStockMarketValue(DateUtils.getDouble(stockObj, "AVAILABLE_MKT_VAL", Double.NaN));
								stock.setStockMarketValueRT(
										DateUtils.getDouble(stockObj, "RT_AVAILABLE_MKT_VAL", Double.NaN));
								stock.setNominal(DateUtils.getDouble(stockObj, "LAST_CLOSE_PRICE", Double.NaN));
								stock.putAttribute(eng, DateUtils.getString(stockObj, "ENAME"));
								// Localized lookup is used only when isReady() holds; otherwise
								// the raw string is stored.
								stock.putAttribute(tc,
										isReady() ? DateUtils.getDecodedString(stockObj, "TNAME")
												: DateUtils.getString(stockObj, "TNAME"));
								stock.putAttribute(chi,
										isReady() ? DateUtils.getDecodedString(stockObj, "SNAME")
												: DateUtils.getString(stockObj, "SNAME"));
							}
						}
					}

				}

				// The reply is sent whenever a request item was found, carrying the enabled flag
				// as the success state, even if no holdings were parsed.
				if (basicModel != null) {
					deliveryMessage = new Resource(basicModel.index, responseData.enabled);
					deliveryMessage.syncState = basicModel.source;
					deliveryMessage.kind = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.clientId = basicModel.text;
					deliveryMessage.title = responseData.title;
					deliveryMessage.summary = responseData.footer;
				}
				break;
			}
			case "HOLDING": {
				JSONObject holdingJson = responseData.getJson();
				JSONArray cashHoldings = DateUtils.getJsonArray(holdingJson, "milaVan");
				JSONArray stockHoldings = DateUtils.getJsonArray(holdingJson, "stockHolding");
				clientId = DateUtils.getString(holdingJson, "CLIENT_ID");

				// Cash rows are only processed when a client id is present, so holdings pushed
				// without CLIENT_ID are dropped entirely.
				if (!StringUtils.isEmpty(clientId) && cashHoldings != null && cashHoldings.length() > 0) {
					List<String> currencyList = new ArrayList<>();
					Account acc = dataStore.getOrAddInstrument((ProductType) assetType, clientId, true);

					for (int i = 0; i < cashHoldings.length(); i++) {
						JSONObject cashObj;
						try {
							cashObj = cashHoldings.getJSONObject(i);
						} catch (JSONException ex) {
							ex.printStackTrace();
							cashObj = null;
						}

						// Each row must parse and pass isValidResponse; rows failing either are
						// skipped without affecting the others.
						if (cashObj != null && DateUtils.isValid(cashObj)) {
							String currCode = DateUtils.getString(cashObj, "currency");
							if (!StringUtils.isEmpty(currCode)) {
								AccountBalance accBal = acc.getOrCreateBalance(currCode, true);
								double val = DateUtils.getDouble(cashObj, "availableBal", Double.NaN);
								if (accBal.cashPending != val) {
									accBal.cashPending = val;
									accBal.dispatch(AppSettingKey.AvailBalance);
								}
								accBal.setCashBalance(DateUtils.getDouble(cashObj, "cash_bal", Double.NaN));
								val = DateUtils.getDouble(cashObj, "cash_hold", Double.NaN);
								if (accBal.cashWithdrawals != val) {
									accBal.cashWithdrawals = val;
									accBal.dispatch(AppSettingKey.CashOnHold);
								}
								val = DateUtils.getDouble(cashObj, "buy_sold_consideration", Double.NaN);
								if (accBal.optionValue != val) {
									accBal.optionValue = val;
									accBal.dispatch(AppSettingKey.BuySellConsideration);
								}
								accBal.setAvailStockMarginValue(DateUtils.getDouble(cashObj, "availMargin", Double.NaN));
								val = DateUtils.getDouble(cashObj, "availMktVal", Double.NaN);
								if (accBal.totalValue != val) {
									accBal.totalValue = val;
									accBal.dispatch(AppSettingKey.AvailStockMarketValue);
								}
								val = DateUtils.getDouble(cashObj, "ex_rate", Double.NaN);
								if (accBal.marginValueUnused != val) {
									accBal.marginValueUnused = val;
									accBal.dispatch(AppSettingKey.ExchgRate);
								}
								val = DateUtils.getDouble(cashObj, "accrued_interest", Double.NaN);
								if (accBal.lendingValue != val) {
									accBal.lendingValue = val;
									accBal.dispatch(AppSettingKey.AccruedInterest);
								}
								accBal.setTotalPL(DateUtils.getDouble(cashObj, "today_intraday_pnl", Double.NaN));
								accBal.setPurchasingPower(DateUtils.getDouble(cashObj, "buyingPower", Double.NaN));

								// Available cash is the available balance plus cash on hold, skipping missing values
								double availCash = Double.NaN;
								if (!Double.isNaN(accBal.cashPending)) {
									availCash = (Double.isNaN(availCash) ? 0.0 : availCash) + accBal.cashPending;
								}
								if (!Double.isNaN(accBal.cashWithdrawals)) {
									availCash = (Double.isNaN(availCash) ? 0.0 : availCash) + accBal.cashWithdrawals;
								}
								if (accBal.availCashBalance != availCash) {
									accBal.availCashBalance = availCash;
									accBal.dispatch(AppSettingKey.AvailCashBalance);
								}

								// Unlike the query response, duplicate currencies are collapsed
								// here, so each currency is listed once in first-seen order.
								if (!currencyList.contains(currCode)) {
									currencyList.add(currCode);
								}
							}
						}
					}

					// The currency list is replaced even when every row was skipped, leaving the
					// account with an empty list.
					acc.setCurrencies(currencyList);
				}

				// Positions are rebuilt as new objects and handed over together, so the store's
				// replaceHoldings decides what happens to holdings missing from this push.
				if (!StringUtils.isEmpty(clientId) && stockHoldings != null && stockHoldings.length() > 0) {
					ArrayList<StockPosition> positionList = new ArrayList<>();

					for (int i = 0; i < stockHoldings.length(); i++) {
						JSONObject stockObj;
						try {
							stockObj = stockHoldings.getJSONObject(i);
						} catch (JSONException ex) {
							ex.printStackTrace();
							stockObj = null;
						}

						if (stockObj != null && DateUtils.isValid(stockObj)) {
							String instCode = DateUtils.getString(stockObj, "instrument_code");
							String exchCode = DateUtils.getString(stockObj, "exchange_code");
							// Rows without an instrument code are dropped, so they never reach the
							// replacement list.
							if (!StringUtils.isEmpty(instCode)) {
								StockPosition stock = new StockPosition(clientId, instCode, exchCode);
								stock.setInstrType(toProductTypeNoLocale(exchCode));
								stock.setAvailQty(DateUtils.getBigDecimal(stockObj, "avail_qty"));
								stock.setMarket(toMarketCode(exchCode));
								stock.setHoldForBlock(DateUtils.getBigDecimal(stockObj, "hold_qty"));
								stock.setLedgerBalQty(DateUtils.getBigDecimal(stockObj, "ledgal_bal"));
								stock.setUnderduePayQty(DateUtils.getBigDecimal(stockObj, "underdue_pay_qty"));
								stock.setUnderdueRecQty(DateUtils.getBigDecimal(stockObj, "underdue_receive_qty"));
								stock.setCostPrice(DateUtils.getDouble(stockObj, "avg_cost", Double.NaN));
								stock.setBuyQty(DateUtils.getBigDecimal(stockObj, "bought_qty"));
								stock.setSellQty(DateUtils.getBigDecimal(stockObj, "sold_qty"));
								stock.setStockMarketValue(DateUtils.getDouble(stockObj, "avail_mkt_value", Double.NaN));
								stock.setStockMarketValueRT(
										DateUtils.getDouble(stockObj, "rt_avail_mkt_value", Double.NaN));
								stock.setNominal(DateUtils.getDouble(stockObj, "last_close_price", Double.NaN));
								stock.putAttribute(eng, DateUtils.getString(stockObj, "instrument_name"));
								stock.putAttribute(tc,
										isReady() ? DateUtils.getDecodedString(stockObj, "instrument_tcname")
												: DateUtils.getString(stockObj, "instrument_tcname"));
								stock.putAttribute(chi,
										isReady() ? DateUtils.getDecodedString(stockObj, "instrument_scname")
												: DateUtils.getString(stockObj, "instrument_scname"));
								positionList.add(stock);
							}
						}
					}

					dataStore.updateHoldings(positionList, clientId, false, false);
				}
				break;
			}
			case "ORDER_BOOK_RESPONSE": {
				deliveryMessage = parseOrderResponse(responseData, source);
				break;
			}
			case "ORDER_PLACEMENT_RESPONSE": {
				deliveryMessage = toClOrderRecord(responseData, source);
				break;
			}
			case "ORDER": {
				JSONObject orderJson = responseData.getJson();
				clientId = DateUtils.getString(orderJson, "CLIENT_ID");
				String orderTypeCode = DateUtils.getString(orderJson, "status");

				// Orders in status TX are ignored outright, before any id check. Note the
				// lower-case key here differs from the Status key read further down.
				if (orderTypeCode != null && orderTypeCode.equals("TX")) {
					break;
				}

				String orderId = DateUtils.getString(orderJson, "SysOrderNo");
				String orderTextCode = DateUtils.getString(orderJson, "StockCD");

				// An order needs both a system order number and a stock code; without either
				// nothing is stored.
				if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(orderTextCode)) {
					break;
				}

				// The OrderType value overwrites the earlier status value held in the same
				// variable.
				orderTypeCode = DateUtils.getString(orderJson, "OrderType");
				String orderMarket = DateUtils.getString(orderJson, "MarketID");
				String orderStatus = DateUtils.getString(orderJson, "Status");
				String orderType = orderTypeCode != null ? convertOrderType(orderTypeCode) : "";
				OrderSide orderSide = toBuySell(DateUtils.getString(orderJson, "Side"));

				orderType.equals("212");
				boolean hasStopPrice = orderType.equals("203");
				boolean hasTakeProfit = orderType.equals("206");
				boolean hasLimitA = orderType.equals("204");
				boolean hasLimitB = orderType.equals("202");
				boolean hasCustomOrder = orderType.equals("211");

				double limitPrice = DateUtils.getDouble(orderJson, "HIGHER_PRICE", Double.NaN);
				double triggerPrice = DateUtils.getDouble(orderJson, "LOWER_PRICE", Double.NaN);
				boolean isBuySide = orderSide == OrderSide.Buy;
				double price = DateUtils.getDouble(orderJson, "Price", Double.NaN);
				double rawPrice;

				// Which of the three prices the order type carries decides the raw, trigger and limit prices
				if (!hasTakeProfit) {
					if (hasStopPrice) {
						limitPrice = triggerPrice;
						rawPrice = price;
						triggerPrice = Double.NaN;
					} else if (!hasLimitB && !hasLimitA) {
						if (hasCustomOrder) {
							rawPrice = limitPrice;
							limitPrice = price;
						} else {
							rawPrice = price;
							triggerPrice = Double.NaN;
							limitPrice = Double.NaN;
						}
					} else {
						if (!isBuySide) {
							limitPrice = triggerPrice;
						}
						rawPrice = price;
						triggerPrice = Double.NaN;
					}
				} else {
					rawPrice = price;
					triggerPrice = Double.NaN;
				}

				// A fresh Order2 is built each time; updateOrder receives it and decides how it
				// merges with any stored order of the same id.
				Order2 order = new Order2(orderId);
				order.setInstrType(toProductTypeNoLocale(orderMarket));
				order.setOrn(DateUtils.getString(orderJson, "OrderID"));
				order.setStockCode(orderTextCode);
				order.setBsType(orderSide);
				order.setRawPrice(rawPrice);
				order.setQty(DateUtils.getBigDecimal(orderJson, "Qty"));
				order.setExecQty(DateUtils.getBigDecimal(orderJson, "ExeQty"));
				order.setOrderRouteDest(DateUtils.getString(orderJson, "Destination"));
				order.setOrderType(orderType);
				order.setValidityTime(DateUtils.getDate(orderJson, "GTD", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				order.setStatus(parseOrderStatus(orderStatus));
				// Status and raw status are both set from the same parse.
				order.setRawStatus(parseOrderStatus(orderStatus));
				order.setAllowAmend(DateUtils.getBoolean(orderJson, "ALLOW_AMEND_FLG", true));
				order.setRawTriggerPrice(triggerPrice);
				order.setRawLimitPrice(limitPrice);
				order.setClientId(clientId);
				order.setExchange(orderMarket);
				order.setInputTime(DateUtils.getDate(orderJson, "SubmitTime", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				order.setLastInstrTime(
						DateUtils.getDate(orderJson, "LastUpdDt", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				boolean isPremarket = DateUtils.getBoolean(orderJson, "Premarket_Flg", false);
				if (order.isPreMkt != isPremarket) {
					order.isPreMkt = isPremarket;
					order.dispatch(AppSettingKey.IsPreMkt);
				}

				boolean isNonRth = DateUtils.getBoolean(orderJson, "Non_RTH_Flg", false);
				if (order.isNonRth != isNonRth) {
					order.isNonRth = isNonRth;
					order.dispatch(AppSettingKey.IsNonRth);
				}

				order.setRemark(DateUtils.getString(orderJson, "REMARK"));
				order.setStockName(eng, DateUtils.getString(orderJson, "Ename"));
				order.setStockName(tc, DateUtils.getString(orderJson, "TName"));
				order.setStockName(chi, DateUtils.getString(orderJson, "SName"));
				order.setLongName(eng, DateUtils.getString(orderJson, "Ename"));
				order.setLongName(tc, DateUtils.getString(orderJson, "TName"));
				order.setLongName(chi, DateUtils.getString(orderJson, "SName"));
				Exchange exchCode = toMarketCode(order.exchange);

				// For order type 012 on the local exchange, the routing destination overrides the
				// market when it maps to a known exchange; an unknown destination keeps Local.
				if (order.orderType != null && order.orderType.equals("012") && exchCode == Exchange.Local) {
					Exchange destCode = toMarketCode(order.orderRouteDest);
					if (destCode != Exchange.None) {
						exchCode = destCode;
					}
				}

				order.setMarket(exchCode);
				dataStore.updateOrder(order, false, false);
				break;
			}
			case "TRADE": {
				JSONObject tradeObj = responseData.getJson();
				clientId = DateUtils.getString(tradeObj, "CLIENT_ID");
				String orderId = DateUtils.getString(tradeObj, "SysOrderNo");
				String tradeId = DateUtils.getString(tradeObj, "MatchNo");

				// Fills are only recorded against orders already in the store and with a match
				// number, so a fill arriving before its order is dropped.
				if (!dataStore.containsOrder(orderId, false, false) || StringUtils.isEmpty(tradeId)) {
					break;
				}

				Order2 relatedOrder = dataStore.getOrAddOrder(orderId, false, false, false);
				Trade3 trade = new Trade3(orderId, tradeId);
				// The fill takes its instrument type from the parent order, not from the fill
				// payload.
				trade.instrType = relatedOrder.instrType;

				if (tradeObj != null) {
					trade.setExecQty(DateUtils.getBigDecimal(tradeObj, "ExecQty"));
					trade.setBrokerId(DateUtils.getString(tradeObj, "BROKER_ID"));
					trade.setRawPrice(DateUtils.getBigDecimal(tradeObj, "ExecPx"));
					trade.setExecTime(DateUtils.getDate(tradeObj, "ExecDt", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				}

				relatedOrder.addExecution(trade);
				break;
			}
			case "ORDER_CANCELLATION_RESPONSE": {
				// Cancellation and amendment replies need the originating request item; without
				// one nothing is delivered.
				if (source == null) {
					break;
				}
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.syncState = source.source;
				quoteData.kind = source.type;
				quoteData.priority = source.priority;
				quoteData.clientId = source.text;
				quoteData.ipoCode = source.title;
				quoteData.eipoTotalNum = source.label;
				quoteData.title = responseData.title;
				quoteData.summary = responseData.footer;
				deliveryMessage = quoteData;
				break;
			}
			case "ORDER_AMENDMENT_RESPONSE": {
				// Amendment replies are only delivered when the request item is a PositionItem (the
				// amend pages' request item).
				if (source instanceof PositionItem) {
					PositionItem stockItem = (PositionItem) source;
					QuoteData _quoteData = new QuoteData(source.index, responseData.enabled);
					_quoteData.syncState = stockItem.source;
					_quoteData.kind = stockItem.type;
					_quoteData.priority = stockItem.priority;
					_quoteData.clientId = stockItem.text;
					_quoteData.ipoCode = source.title;
					_quoteData.eipoTotalNum = source.label;
					_quoteData.title = responseData.title;
					_quoteData.summary = responseData.footer;
					deliveryMessage = _quoteData;
				}
				break;
			}
			case "CASH_WITHDRAW_NOTIFY_RESPONSE": {
				// This branch, like the fund order and fund consideration branches below, reads
				// fields of the request item without a null check, so it requires the item to
				// exist.
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.deleted = responseData.enabled;
				quoteData.syncState = source.source;
				quoteData.kind = source.type;
				quoteData.clientId = source.text;
				quoteData.actionType = toResponseType(responseData.message);
				deliveryMessage = quoteData;
				break;
			}
			case "STOCKINFO_QUERY_RESPONSE": {
				deliveryMessage = parseStockInfo(responseData, source);
				break;
			}
			case "EIPO_ORDER_BOOK_RESPONSE": {
				deliveryMessage = parseEipoOrders(responseData, source);
				break;
			}
			case "EIPO_PLACEMENT_RESPONSE": {
				deliveryMessage = toOrderRecord(responseData, source);
				break;
			}
			case "CONSIDERATION_RESPONSE": {
				deliveryMessage = toSettlementRecord(responseData, source);
				break;
			}
			case "CHANGE_PASSWORD_RESPONSE": {
				// Only a NoteItem request carries the new password; any other item means no state
				// change and no reply.
				if (!(source instanceof NoteItem)) {
					break;
				}
				NoteItem noteInfo = (NoteItem) source;
				JSONObject responseJson = responseData.getJson();
				String otperr = null;
				boolean shouldResetOtp = false;

				if (responseData.enabled && responseData.visible) {
					if (!StringUtils.isEmpty(noteInfo.code2)) {
						// A successful change for the stored login stores the new value into both
						// password and recovery phone and turns offline mode on.
						if (noteInfo.code2.equals(sessionState.mailAddress)) {
							sessionState.mailPass = noteInfo.name;
							sessionState.recoveryPhone = noteInfo.name;
							sessionState.offlineMode = true;
						}

						if (ready && noteInfo.code2.equals(sessionState.secretQuestion)) {
							sessionState.secretAnswer = noteInfo.name;
						}

						UserPrefs.getInstance().saveAllPrefs();
					}

					// Leaving the forced change state returns the trade connection to Connected.
					if (sessionState.tradeReqStatus == ConnectionState.ForceChgPW) {
						sessionState.setTradeReqStatus(ConnectionState.Connected);
					}
				} else if (responseData.title != null && responseData.title.equals("OTP999")) {
					updateOtpState(DateUtils.getJsonObject(responseJson, "RESULT"));
					otperr = "OTP";
					shouldResetOtp = true;
				}

				// The OTP flag is cleared on success and on other failures, and listeners are
				// notified only when it changes.
				if (sessionState.savingsMode != shouldResetOtp) {
					sessionState.savingsMode = shouldResetOtp;
					sessionState.dispatch(AppSettingKey.IsNeedOTPChgPwd);
				}

				// A reply that needs OTP is reported as enabled so the caller can continue to the
				// OTP step rather than treat it as a plain failure.
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled || shouldResetOtp);
				quoteData.syncState = source.source;
				quoteData.kind = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.summary = responseData.footer;
				quoteData.needsOtp = shouldResetOtp;
				if (otperr != null) {
					quoteData.reason = otperr;
				}
				deliveryMessage = quoteData;
				break;
			}
			case "FUND_INFO_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject dataObj = DateUtils.getJsonObject(rawData, "RESULT");
					JSONArray responseArray = DateUtils.getJsonArray(dataObj, "FUND_INFO");
					ArrayList<app.order.Session> postItemList = null;

					// An empty or missing fund list passes null to replaceFundAvails, not an empty
					// list.
					if (responseArray != null && responseArray.length() > 0) {
						postItemList = new ArrayList<>();
						String fundCode = "";

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject placeObj;
							try {
								placeObj = responseArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								placeObj = null;
							}

							fundCode = DateUtils.getString(placeObj, "FUND_ID");
							// Rows without a fund id are skipped and never added to the result.
							if (StringUtils.isEmpty(fundCode)) {
								continue;
							}

							app.order.Session placeItem = new app.order.Session(fundCode);

							if (placeObj != null) {
								String fundEName = DateUtils.getString(placeObj, "FUND_ENAME");
								String fundCName = isReady() ? DateUtils.getDecodedString(placeObj, "FUND_CNAME")
										: DateUtils.getString(placeObj, "FUND_CNAME");
								// The unescaped copy of the Chinese name is used for the
								// simplified Chinese entry, while the raw value is used for
								// traditional Chinese.
								String fundCSName = fundCName != null ? Conversions.unescape(fundCName) : null;
								String engDicription = DateUtils.getString(placeObj, "ENG_DESC");
								String chiDicription = isReady() ? DateUtils.getDecodedString(placeObj, "CHI_DESC")
										: DateUtils.getString(placeObj, "CHI_DESC");
								String chiCSDicription = chiDicription != null ? Conversions.unescape(chiDicription)
										: null;
								String tempValue = DateUtils.getString(placeObj, "MARKETID");
								String currentValue = placeItem.venueCode;

								// A change is detected either by unequal contents or by differing
								// references, which also covers one side being null. Each
								// PositionItem is freshly created, so in practice every present
								// value triggers a notification.
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.venueCode != tempValue) {
									placeItem.venueCode = tempValue;
									placeItem.dispatch(AppSettingKey.Market);
								}

								tempValue = DateUtils.getString(placeObj, "FUND_CODE");
								currentValue = placeItem.calendarCode;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.calendarCode != tempValue) {
									placeItem.calendarCode = tempValue;
									placeItem.dispatch(AppSettingKey.FundCode);
								}

								tempValue = DateUtils.getString(placeObj, "HYPERLINK");
								currentValue = placeItem.status;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.status != tempValue) {
									placeItem.status = tempValue;
									placeItem.dispatch(AppSettingKey.HyperLink);
								}

								tempValue = DateUtils.getString(placeObj, "CURRENCY");
								currentValue = placeItem.timezone;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.timezone != tempValue) {
									placeItem.timezone = tempValue;
									placeItem.dispatch(AppSettingKey.Currency);
								}

								tempValue = DateUtils.getString(placeObj, "FUND_CLASS");
								currentValue = placeItem.marketType;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.marketType != tempValue) {
									placeItem.marketType = tempValue;
									placeItem.dispatch(AppSettingKey.FundClass);
								}

								double doubleValue = DateUtils.getDouble(placeObj, "MIN_AMT", Double.NaN);
								if (placeItem.openPrice != doubleValue) {
									placeItem.openPrice = doubleValue;
									placeItem.dispatch(AppSettingKey.SubscribeMinAmt);
								}

								doubleValue = DateUtils.getDouble(placeObj, "SUB_FEE", Double.NaN);
								if (placeItem.closePrice != doubleValue) {
									placeItem.closePrice = doubleValue;
									placeItem.dispatch(AppSettingKey.SubscribeFeeRate);
								}

								placeItem.setStartTime(DateUtils.getDate(placeObj, "START_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
								placeItem.setEndTime(DateUtils.getDate(placeObj, "END_TIME", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								tempValue = DateUtils.getString(placeObj, "FUND_STATUS");
								currentValue = placeItem.lowPrice;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.lowPrice != tempValue) {
									placeItem.lowPrice = tempValue;
									placeItem.dispatch(AppSettingKey.Status);
								}

								tempValue = DateUtils.getString(placeObj, "EXCHANGE");
								currentValue = placeItem.phase;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue) || placeItem.phase != tempValue) {
									placeItem.phase = tempValue;
									placeItem.dispatch(AppSettingKey.ExchangeRaw);
								}

								tempValue = DateUtils.getString(placeObj, "RISK_SCORE");
								currentValue = placeItem.segment;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue) || placeItem.segment != tempValue) {
									placeItem.segment = tempValue;
									placeItem.dispatch(AppSettingKey.RiskScore);
								}

								doubleValue = DateUtils.getDouble(placeObj, "LAST_CLOSE_PRICE", Double.NaN);
								if (placeItem.highPrice != doubleValue) {
									placeItem.highPrice = doubleValue;
									placeItem.dispatch(AppSettingKey.PrevClose);
								}

								placeItem.setLongName(eng, fundEName);
								placeItem.setLongName(tc, fundCName);
								placeItem.setLongName(chi, fundCSName);
								placeItem.setDescription(eng, engDicription);
								placeItem.setDescription(tc, chiDicription);
								placeItem.setDescription(chi, chiCSDicription);
							}

							postItemList.add(placeItem);
						}
					}

					dataStore.replaceFundAvails(postItemList);
				}

				if (basicModel != null) {
					deliveryMessage = new Resource(basicModel.index, responseData.enabled);
					deliveryMessage.syncState = basicModel.source;
					deliveryMessage.kind = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.summary = responseData.footer;
					deliveryMessage.clientId = basicModel.text;
				}
				break;
			}
			case "FUND_ORDER_BOOK_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject result = DateUtils.getJsonObject(rawData, "RESULT");
					JSONArray transRecords = DateUtils.getJsonArray(result, "FUND_ORDER_BOOK");
					ArrayList<Trade2> transList = null;

					if (transRecords != null && transRecords.length() > 0) {
						transList = new ArrayList<>();
						String lkey = "";

						for (int i = 0; i < transRecords.length(); i++) {
							JSONObject transJson;
							try {
								transJson = transRecords.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								transJson = null;
							}

							lkey = DateUtils.getString(transJson, "ORDER_ID");
							if (StringUtils.isEmpty(lkey)) {
								continue;
							}

							Trade2 trans = new Trade2(lkey);

							if (transJson != null) {
								String fundEName = DateUtils.getString(transJson, "FUND_ENAME");
								String strTempKey = isReady() ? DateUtils.getDecodedString(transJson, "FUND_CNAME")
										: DateUtils.getString(transJson, "FUND_CNAME");
								String strTempEn = strTempKey != null ? Conversions.unescape(strTempKey) : null;
								String redeemQty = DateUtils.getString(transJson, "SELL_ORDER_QTY");
								// A quantity that is not a valid number makes new BigDecimal
								// throw, which aborts this whole update.
								BigDecimal redeemQtyObj = redeemQty != null ? new BigDecimal(redeemQty) : null;
								String side = DateUtils.getString(transJson, "SIDE");
								OrderSide sideEnumObj = toBuySell(side);
								trans.setTradeTime(DateUtils.getDate(transJson, "TRADE_DATE", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								// The parsed side is stored in tradeStatus; the names on Trade2
								// differ from the fields they hold, so keep the key-to-setting
								// pairs below as they are.
								if (trans.tradeStatus != sideEnumObj) {
									trans.tradeStatus = sideEnumObj;
									trans.dispatch(AppSettingKey.BSType);
								}

								String tempKey = DateUtils.getString(transJson, "EXCHANGE");
								lkey = trans.orderNumber;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.orderNumber != tempKey) {
									trans.orderNumber = tempKey;
									trans.dispatch(AppSettingKey.ExchangeRaw);
								}

								tempKey = DateUtils.getString(transJson, "MARKETID");
								lkey = trans.executionId;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.executionId != tempKey) {
									trans.executionId = tempKey;
									trans.dispatch(AppSettingKey.Market);
								}

								tempKey = DateUtils.getString(transJson, "FUND_ID");
								lkey = trans.venue;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.venue != tempKey) {
									trans.venue = tempKey;
									trans.dispatch(AppSettingKey.FundId);
								}

								tempKey = DateUtils.getString(transJson, "FUND_CODE");
								lkey = trans.contraParty;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.contraParty != tempKey) {
									trans.contraParty = tempKey;
									trans.dispatch(AppSettingKey.FundCode);
								}

								tempKey = DateUtils.getString(transJson, "CURRENCY");
								lkey = trans.side;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.side != tempKey) {
									trans.side = tempKey;
									trans.dispatch(AppSettingKey.Currency);
								}

								double getDoubleValue = DateUtils.getDouble(transJson, "BUY_AMT", Double.NaN);
								if (trans.quantity != getDoubleValue) {
									trans.quantity = getDoubleValue;
									trans.dispatch(AppSettingKey.SubscribeAmt);
								}

								getDoubleValue = DateUtils.getDouble(transJson, "TRADING_FEE", Double.NaN);
								if (trans.price != getDoubleValue) {
									trans.price = getDoubleValue;
									trans.dispatch(AppSettingKey.TradingFee);
								}

								tempKey = DateUtils.getString(transJson, "CHANNEL");
								lkey = trans.channel;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.channel != tempKey) {
									trans.channel = tempKey;
									trans.dispatch(AppSettingKey.Channel);
								}

								tempKey = DateUtils.getString(transJson, "PROC_STATUS");
								lkey = trans.shortName;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.shortName != tempKey) {
									trans.shortName = tempKey;
									trans.dispatch(AppSettingKey.Status);
								}
								// As in the trade-message fund order book: cancellable unless "Cancelled".
								boolean cancelable = tempKey != null && !tempKey.equals("Cancelled");
								if (trans.isCancelable != cancelable) {
									trans.isCancelable = cancelable;
									trans.dispatch(AppSettingKey.IsAllowCancel);
								}

								trans.setSubmitTime(DateUtils.getDate(transJson, "SUBMIT_DT", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								Date acceptDate = DateUtils.getDate(transJson, "APP_DEALING_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
								Date currentDate = trans.acceptTime;
								if (currentDate != null && !currentDate.equals(acceptDate) || trans.acceptTime != acceptDate) {

									// An existing date object is updated in place so holders of
									// that reference see the new time. A null incoming date with
									// an existing one would fail at getTime().
									if (trans.acceptTime != null) {
										trans.acceptTime.setTime(acceptDate.getTime());
									} else {
										trans.acceptTime = acceptDate;
									}

									trans.dispatch(AppSettingKey.AppDealingTime);
								}

								Date settleDate = DateUtils.getDate(transJson, "APP_CRC_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
								currentDate = trans.settleTime;
								if (currentDate != null && !currentDate.equals(settleDate) || trans.settleTime != settleDate) {

									if (trans.settleTime != null) {
										trans.settleTime.setTime(settleDate.getTime());
									} else {
										trans.settleTime = settleDate;
									}

									trans.dispatch(AppSettingKey.AppCRCTime);
								}

								// Quantities are compared by reference, so any freshly parsed
								// value counts as a change.
								if (trans.commissionAmount != redeemQtyObj) {
									trans.commissionAmount = redeemQtyObj;
									trans.dispatch(AppSettingKey.RedeemQty);
								}

								getDoubleValue = DateUtils.getDouble(transJson, "REDEEM_AMT", Double.NaN);
								if (trans.netAmount != getDoubleValue) {
									trans.netAmount = getDoubleValue;
									trans.dispatch(AppSettingKey.RedeemAmt);
								}

								trans.setLongName(eng, fundEName);
								trans.setLongName(tc, strTempKey);
								trans.setLongName(chi, strTempEn);
							}

							transList.add(trans);
						}
					}

					// As with funds, an empty list passes null to replaceFundOrders.
					dataStore.replaceFundOrders(transList);
				}

				if (basicModel != null) {
					deliveryMessage = new Resource(basicModel.index, responseData.enabled);
					deliveryMessage.syncState = basicModel.source;
					deliveryMessage.kind = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.summary = responseData.footer;
					deliveryMessage.clientId = basicModel.text;
				}
				break;
			}
			case "FUND_HOLD_QTY_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				JSONObject holdingObj = responseData.getJson();

				// Only a known fund item is updated; getOrAddFundAvail is asked not to create one.
				if (responseData.enabled && DateUtils.isValid(holdingObj)) {
					String fundId = DateUtils.getString(holdingObj, "FUND_ID");
					BigDecimal qty = DateUtils.getBigDecimal(holdingObj, "NET_STOCK_HOLDING");
					app.order.Session fundItem = dataStore.getOrAddFundAvail(fundId, false);
					if (fundItem != null) {
						BigDecimal currentQty = fundItem.volume;
						// Reference inequality catches null changes; compareTo ignores scale, so
						// 1.0 and 1.00 are not treated as a change.
						if (currentQty != qty || currentQty != null && qty != null && currentQty.compareTo(qty) != 0) {
							fundItem.volume = qty;
							fundItem.dispatch(AppSettingKey.HoldQty);
						}
					}
				}

				if (basicModel != null) {
					deliveryMessage = new Resource(basicModel.index, responseData.enabled);
					deliveryMessage.syncState = basicModel.source;
					deliveryMessage.kind = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.summary = responseData.footer;
					deliveryMessage.clientId = basicModel.text;
				}
				break;
			}
			case "ORDER_BOOK_HISTORY_RESPONSE": {
				deliveryMessage = parseOrderResponse(responseData, source);
				break;
			}
			case "FUND_NEW_ORDER_RESPONSE": {
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.syncState = source.source;
				quoteData.kind = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.summary = responseData.footer;
				quoteData.clientId = source.text;
				JSONObject responseObj = responseData.getJson();
				if (responseData.enabled) {
					String value = DateUtils.getString(responseObj, "SIDE");
					quoteData.ipoCode = DateUtils.getString(responseObj, "ORDER_ID");
					// Any side except S, including a missing one, counts as a buy.
					quoteData.lotSize = value == null || !value.equals("S");
				}

				deliveryMessage = quoteData;
				break;
			}
			case "FUND_CANCEL_ORDER_RESPONSE": {
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.deleted = responseData.enabled;
				quoteData.syncState = source.source;
				quoteData.kind = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.summary = responseData.footer;
				quoteData.clientId = source.text;
				JSONObject cancelOrderObj = responseData.getJson();
				if (responseData.enabled) {
					String side = DateUtils.getString(cancelOrderObj, "SIDE");
					quoteData.ipoCode = DateUtils.getString(cancelOrderObj, "ORDER_ID");
					quoteData.lotSize = side == null || !side.equals("S");
				}
				deliveryMessage = quoteData;
				break;
			}
			case "FUND_CONSIDERATION_RESPONSE": {
				FundConsiderationData considerationData = new FundConsiderationData(source.index,
						responseData.enabled);
				considerationData.syncState = source.source;
				considerationData.kind = source.type;
				considerationData.priority = source.priority;
				considerationData.title = responseData.title;
				considerationData.summary = responseData.footer;
				considerationData.clientId = source.text;
				JSONObject considerationObj = responseData.getJson();
				if (responseData.enabled && DateUtils.isValid(considerationObj)) {
					String side = DateUtils.getString(considerationObj, "SIDE");
					considerationData.isBuy = side == null || !side.equals("S");
					// Several fields are read but not kept; only the listed ones reach the
					// consideration data.
					DateUtils.getString(considerationObj, "EXCHANGE");
					DateUtils.getString(considerationObj, "MARKETID");
					DateUtils.getString(considerationObj, "FUND_ID");
					considerationData.tradingFee = DateUtils.getDouble(considerationObj, "TRADING_FEE", Double.NaN);
					considerationData.buyAmount = DateUtils.getDouble(considerationObj, "BUY_AMT", Double.NaN);
					considerationData.sellQty = DateUtils.getBigDecimal(considerationObj, "SELL_ORDER_QTY");
					considerationData.redeemAmount = DateUtils.getDouble(considerationObj, "REDEEM_AMT", Double.NaN);
					considerationData.redeemAll = DateUtils.getBoolean(considerationObj, "REDEEM_ALL_FLAG", false);
					DateUtils.getDouble(considerationObj, "BUYINGPOWER", Double.NaN);
					DateUtils.getBigDecimal(considerationObj, "NET_STOCK_HOLDING");
					// Sells read the redeem cutoff and every other side reads the subscription
					// cutoff.
					considerationData.cutoffTime = DateUtils.getString(considerationObj,
							!considerationData.isBuy ? "FUND_REDEEM_CUTOFF_TIME" : "FUND_SUBSCRIPTION_CUTOFF_TIME");
				}
				deliveryMessage = considerationData;
				break;
			}
			case "EXCHANGE_RATE_QUERY_RESPONSE": {
				break;
			}
			case "ORDER_TICKET_DATA_RESPONSE": {
				processContractDetails(responseData);
				break;
			}
			case "EIPO_TICKET_DATA_RESPONSE": {
				deliveryMessage = buildIpoQuote(responseData, source);
				break;
			}
			case "HEARTBEAT": {
				updateHeartbeatTime(responseData);
				break;
			}
			default:
				break;
			}

		} else {
			Logger.logInfo("G2WSDataMgr", "Receive error message", responseData.toString());
		}

		if (deliveryMessage != null) {
			// The action is set from the message name just before delivery, overriding any value a
			// helper or branch set.
			deliveryMessage.actionType = toResponseType(responseData.message);
			this.context.messageCenter.post(deliveryMessage);
		}

		// Always runs last, including after the error log, so the request slot is released once
		// per response.
		sessionState.releaseSubscription(responseData.errorCode);
	}

    public final void updatePriceStats(PackedRecord update, Integer spreadCodeField, Quote2 result) {
        // Integer.MIN_VALUE marks an unset field id; a null Integer here would throw on unboxing.
        if (update == null || result == null || spreadCodeField == Integer.MIN_VALUE) return;
        ArrayList<Double> prices = update.getDoubleList(spreadCodeField);
        if (prices == null || prices.size() < 2) return;

        double highPrice = prices.get(0);
        // The first list entry is taken as the high price and the last as the low; entries in
        // between are ignored.
        double lowPrice  = prices.get(prices.size() - 1);
        double highIncr = 0, highRounded = 0, lowDecr = 0;
        int spreadCount = 0;

        // With either price zero or negative the derived values stay 0, so the fundamentals below
        // are reset to 0 and notified.
        if (highPrice > 0 && lowPrice > 0) {
            String productKey = String.format(Locale.US, "%d", result.spreadCode);
            double price = (highPrice + lowPrice) / 2;
            highIncr     = ((PriceTiers) assetType).getIncreasedValue(productKey, price);
            highRounded  = ((PriceTiers) assetType).getRoundedValue(productKey, price);
            lowDecr      = ((PriceTiers) assetType).getReducedValue(productKey, price);
            double spread = highPrice - lowPrice;
            double tierSize = ((PriceTiers) assetType).findTierAmount(productKey, lowPrice, false);
            // number of price ticks between the high and low price
            spreadCount = (int) (spread / tierSize);
            // If rounding the midpoint lands below it, the increased value is used instead.
            if (highRounded < price) highRounded = highIncr;
        }

        Fundamentals f = result.fundamentals;
        // Each field is written and notified only when its value differs, so repeated identical
        // updates raise no change events.
        if (highPrice != f.last)   { f.last   = highPrice;  f.dispatch(AppSettingKey.MaxPrice);        }
        if (lowPrice  != f.vwap)   { f.vwap   = lowPrice;   f.dispatch(AppSettingKey.MinPrice);        }
        if (highRounded != f.dayHigh)   { f.dayHigh   = highRounded;  f.dispatch(AppSettingKey.MeanPrice);     }
        if (lowDecr     != f.dayLow)    { f.dayLow    = lowDecr;       f.dispatch(AppSettingKey.MeanPriceDown); }
        if (spreadCount != f.flags)     { f.flags     = spreadCount;   f.dispatch(AppSettingKey.SpreadCount);   }
    }

    public final void handleResponse(PackedRecord raw) {
        if (raw == null) return;

        switch (raw.noKey) {
            case 1:
                break;
            case 12:
                if (!StringUtils.isBlank(raw.namespace))
                    applyField(raw, -1);
                break;
            default:
                dispatchUpdates(raw);
        }

        // Runs after the switch for every record, including type 1, which the switch itself skips.
        if (raw.noKey == 14 || raw.noKey == 31) {
            ModelBase model = sessionState.findRequest(raw.noInt);
            if (model != null) {
                String key = raw.namespace;
                if (!StringUtils.isBlank(key) && model.items.contains(key)) {
                    Logger.logDebug("InfoDataMgr", "Info Req Latency [senderID: %d] = %.3f (Symbol:%s)",
                            raw.noInt, DateUtils.secondsSince(model.timestamp), raw.namespace);
                    // Must be incremented before the average below, which treats retryCount as the
                    // count including this sample.
                    sessionState.retryCount++;
                    double latency = DateUtils.secondsSince(model.timestamp);
                    // running average of the request latency
                    if (sessionState.marginRatio != 0) {
                        // Incremental mean: with n = retryCount, new = old*(n-1)/n + sample/n.
                        // Example: old 0.2, n 3, sample 0.5 gives 0.2*2/3 + 0.5/3 = 0.3. While
                        // marginRatio is 0 the sample is stored as is, so a true average of
                        // exactly 0 restarts from the next sample.
                        latency = ((sessionState.retryCount - 1.0) * sessionState.marginRatio) / sessionState.retryCount
                                + latency / sessionState.retryCount;
                    }
                    sessionState.marginRatio = latency;

                    Entity result = new Entity(model.index, true);
                    result.syncState  = model.source;
                    result.kind       = model.type;
                    result.priority   = model.priority;
                    result.description = raw.namespace;
                    result.pinned     = model.flags == 1;
                    result.updatedAt  = DateUtils.now();
                    context.messageCenter.post(result);
                    sessionState.releaseSubscription(raw.noInt);
                }
            }
        }
    }

    // Dispatches a trade server response by its message type, then logs the request latency
    // and drops the pending request for its sender.
    public final void handleMessage(TradeMessage tradeMessage) {
        if (tradeMessage == null) {
            return;
        }
        SessionState sessionState = this.sessionState;
        int senderID = tradeMessage.count;
        // The sender id links this reply to the request that produced it. The item is null when no
        // subscription is pending for that id, and many branches below then do nothing.
        BaseItem item = (BaseItem) sessionState.findRequest(senderID);
        // An unknown message type is replaced by the subtype recorded on the pending subscription,
        // so the switch below dispatches on what was asked for rather than on what the server
        // echoed back.
        if (item != null && tradeMessage.type.equals(ActionType.Unknown)) {
            tradeMessage.type = item.category;
        }
        // A reply whose note is exactly "ORE668" (case-insensitive) clears the session token
        // before dispatch. This happens whatever the message type.
        if (!StringUtils.isEmpty(tradeMessage.note)) {
            if (tradeMessage.note.equalsIgnoreCase("ORE668")) {
                sessionState.token = null;
            }
        }
        TradeDataStore dataStore = this.detailCache;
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
                                        sessionState.dispatch(AppSettingKey.IsSetPassword);
                                    }
                                }
                                // The secret answer is taken from this reply only in auth mode 2,
                                // and only when code2 matches the stored secret question.
                                if (context.mainController.g2Client.loginType == 2 && note.code2.equals(sessionState.secretQuestion)) {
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
                context.messageCenter.post(resource);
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
                context.messageCenter.post(resource);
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
                        sessionState.dispatch(AppSettingKey.IsSetTradePIN);
                    }
                }
                Resource resource = new Resource(note.index, tradeMessage.type, tradeMessage.enabled);
                resource.syncState = note.source;
                resource.kind = note.type;
                resource.priority = note.priority;
                resource.label = tradeMessage.note;
                resource.summary = tradeMessage.amount;
                resource.dirty = tradeMessage.hasNoData();
                context.messageCenter.post(resource);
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
                context.messageCenter.post(resource);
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
                context.messageCenter.post(resource);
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
                            ((ProfileCache) this.secondaryData).getOrCreateProfile("1", 4, true).setList(symbolListModel.symbolList, false);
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
                context.messageCenter.post(resource);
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
                resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTime(sessionState.dateOffsetDays) : DateUtils.now();
                if (tradeMessage.enabled) {
                    FieldMap fieldMap = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                    if (fieldMap != null && !StringUtils.isEmpty(item.text)) {
                        String text = item.text;
                        // The instrument is looked up by the item text, or created if missing,
                        // before each field in the default record is applied to it.
                        Account account = dataStore.getOrAddInstrument(ProductType.Equity, text, true);
                        for (TradeFieldTag tag : fieldMap.values.keySet()) {
                            updateAccountField(fieldMap, tag, account);
                        }
                    }
                }
                context.messageCenter.post(resource);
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
                resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTime(sessionState.dateOffsetDays) : DateUtils.now();
                // The list stays empty when the reply has no bank-account group. For an enabled
                // reply the stored bank accounts are then replaced with an empty list.
                ArrayList<BankAccount> bankAccounts = new ArrayList<>();
                if (tradeMessage.enabled) {
                    MessageGroup group = tradeMessage.findGroup(MessageType.BANK_ACCOUNT_CT);
                    if (group != null && group.hasRecords()) {
                        for (FieldMap fieldMap : group.records) {
                            String clientId = fieldMap.getTrimmedString(TradeFieldTag.CLIENT_ID);
                            String bankInterfaceId = fieldMap.getTrimmedString(TradeFieldTag.BANK_INTERFACE_ID);
                            // A record without both a client id and a bank interface id is dropped
                            // and never added to the list.
                            if (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(bankInterfaceId)) {
                                BankAccount bankAccount = new BankAccount(clientId, bankInterfaceId);
                                for (TradeFieldTag tag : fieldMap.values.keySet()) {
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
                context.messageCenter.post(resource);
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
                            comment.updatedAt = fieldMap.getDate(TradeFieldTag.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
                        }
                    }
                }
                context.messageCenter.post(comment);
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
                            comment.updatedAt = fieldMap.getDate(TradeFieldTag.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", sessionState.dateOffsetDays);
                        }
                    }
                }
                context.messageCenter.post(comment);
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
                context.messageCenter.post(resource);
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
                ArrayList<app.order.Session> sessions = new ArrayList<>();
                // Every RIGHTS_FOR_SUB group is read, not just the first. A record without a fund
                // id is skipped.
                Iterator iterator = tradeMessage.findGroups(MessageType.RIGHTS_FOR_SUB).iterator();
                while (iterator.hasNext()) {
                    MessageGroup messageGroup = (MessageGroup) iterator.next();
                    for (FieldMap fieldMap : messageGroup.records) {
                        String fundId = fieldMap.getTrimmedString(TradeFieldTag.FUND_ID);
                        if (!StringUtils.isEmpty(fundId)) {
                            app.order.Session session = new app.order.Session(fundId);
                            for (TradeFieldTag tag : fieldMap.values.keySet()) {
                                if (tag != TradeFieldTag.None) {
                                    switch (tag.ordinal()) {
                                        case 5: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.timezone != null && value != null && !session.timezone.equals(value) || session.timezone != value) {
                                                session.timezone = value;
                                                session.dispatch(AppSettingKey.Currency);
                                            }
                                            break;
                                        }
                                        case 22: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.highPrice != value) {
                                                session.highPrice = value;
                                                session.dispatch(AppSettingKey.PrevClose);
                                            }
                                            break;
                                        }
                                        case 57: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.venueCode != null && value != null && !session.venueCode.equals(value) || session.venueCode != value) {
                                                session.venueCode = value;
                                                session.dispatch(AppSettingKey.Market);
                                            }
                                            break;
                                        }
                                        case 503: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.calendarCode != null && value != null && !session.calendarCode.equals(value) || session.calendarCode != value) {
                                                session.calendarCode = value;
                                                session.dispatch(AppSettingKey.FundCode);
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
                                                session.setLongName(Language.TraditionalChinese, text);
                                                session.setLongName(Language.SimplifiedChinese, simplified);
                                            }
                                            break;
                                        }
                                        // The English name is set even when the value is null. The
                                        // Chinese names are not.
                                        case 505:
                                            session.setLongName(Language.English, fieldMap.getTrimmedString(tag));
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
                                                session.dispatch(AppSettingKey.HyperLink);
                                            }
                                            break;
                                        }
                                        case 509: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.marketType != null && value != null && !session.marketType.equals(value) || session.marketType != value) {
                                                session.marketType = value;
                                                session.dispatch(AppSettingKey.FundClass);
                                            }
                                            break;
                                        }
                                        case 510: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.openPrice != value) {
                                                session.openPrice = value;
                                                session.dispatch(AppSettingKey.SubscribeMinAmt);
                                            }
                                            break;
                                        }
                                        case 511: {
                                            double value = fieldMap.getDouble(tag);
                                            if (session.closePrice != value) {
                                                session.closePrice = value;
                                                session.dispatch(AppSettingKey.SubscribeFeeRate);
                                            }
                                            break;
                                        }
                                        case 512:
                                            // Session times are parsed as "yyyy-MM-dd HH:mm:ss"
                                            // and shifted by the session date offset.
                                            session.setStartTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffsetDays));
                                            break;
                                        case 513:
                                            session.setEndTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffsetDays));
                                            break;
                                        case 514: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.lowPrice != null && value != null && !session.lowPrice.equals(value) || session.lowPrice != value) {
                                                session.lowPrice = value;
                                                session.dispatch(AppSettingKey.Status);
                                            }
                                            break;
                                        }
                                        case 522: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (session.segment != null && value != null && !session.segment.equals(value) || session.segment != value) {
                                                session.segment = value;
                                                session.dispatch(AppSettingKey.RiskScore);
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
                    context.messageCenter.post(resource);
                }
                break;
            }
            case 78: {
                ArrayList<Trade2> trades = new ArrayList<>();
                Iterator iterator = tradeMessage.findGroups(MessageType.PENDING_TRANS).iterator();
                while (iterator.hasNext()) {
                    MessageGroup messageGroup = (MessageGroup) iterator.next();
                    for (FieldMap fieldMap : messageGroup.records) {
                        String orderId = fieldMap.getTrimmedString(TradeFieldTag.ORDER_ID);
                        if (!StringUtils.isEmpty(orderId)) {
                            Trade2 trade = new Trade2(orderId);
                            for (TradeFieldTag tag : fieldMap.values.keySet()) {
                                if (tag != TradeFieldTag.None) {
                                    switch (tag.ordinal()) {
                                        case 5: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.side != null && value != null && !trade.side.equals(value) || trade.side != value) {
                                                trade.side = value;
                                                trade.dispatch(AppSettingKey.Currency);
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
                                                trade.dispatch(AppSettingKey.BSType);
                                            }
                                            break;
                                        }
                                        case 45: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.orderNumber != null && value != null && !trade.orderNumber.equals(value) || trade.orderNumber != value) {
                                                trade.orderNumber = value;
                                                trade.dispatch(AppSettingKey.ExchangeRaw);
                                            }
                                            break;
                                        }
                                        case 57: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.executionId != null && value != null && !trade.executionId.equals(value) || trade.executionId != value) {
                                                trade.executionId = value;
                                                trade.dispatch(AppSettingKey.Market);
                                            }
                                            break;
                                        }
                                        case 95:
                                            trade.setTradeTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffsetDays));
                                            break;
                                        case 257: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            // A trade can be cancelled unless its status is
                                            // exactly "Cancelled". A null status also makes it not
                                            // cancellable.
                                            boolean cancelable = value != null && !value.equals("Cancelled");
                                            if (trade.shortName != null && value != null && !trade.shortName.equals(value) || trade.shortName != value) {
                                                trade.shortName = value;
                                                trade.dispatch(AppSettingKey.Status);
                                            }
                                            if (trade.isCancelable != cancelable) {
                                                trade.isCancelable = cancelable;
                                                trade.dispatch(AppSettingKey.IsAllowCancel);
                                            }
                                            break;
                                        }
                                        case 260:
                                            trade.setSubmitTime(fieldMap.getDate(tag, "yyyy-MM-dd HH:mm:ss", sessionState.dateOffsetDays));
                                            break;
                                        case 392: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.channel != null && value != null && !trade.channel.equals(value) || trade.channel != value) {
                                                trade.channel = value;
                                                trade.dispatch(AppSettingKey.Channel);
                                            }
                                            break;
                                        }
                                        case 502: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.venue != null && value != null && !trade.venue.equals(value) || trade.venue != value) {
                                                trade.venue = value;
                                                trade.dispatch(AppSettingKey.FundId);
                                            }
                                            break;
                                        }
                                        case 503: {
                                            String value = fieldMap.getTrimmedString(tag);
                                            if (trade.contraParty != null && value != null && !trade.contraParty.equals(value) || trade.contraParty != value) {
                                                trade.contraParty = value;
                                                trade.dispatch(AppSettingKey.FundCode);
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
                                                trade.dispatch(AppSettingKey.RedeemAmt);
                                            }
                                            break;
                                        }
                                        case 518: {
                                            double value = fieldMap.getDouble(tag);
                                            if (trade.price != value) {
                                                trade.price = value;
                                                trade.dispatch(AppSettingKey.TradingFee);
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
                                                trade.dispatch(AppSettingKey.RedeemQty);
                                            }
                                            break;
                                        }
                                        case 521: {
                                            double value = fieldMap.getDouble(tag);
                                            if (trade.quantity != value) {
                                                trade.quantity = value;
                                                trade.dispatch(AppSettingKey.SubscribeAmt);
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
                    context.messageCenter.post(resource);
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
                    context.messageCenter.post(task);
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
                    context.messageCenter.post(task);
                }
                break;
            }
            case 81: {
                MessageGroup pendingMessages = tradeMessage.findGroup(MessageType.PENDING_TRANS);
                if (pendingMessages != null) {
                    for (FieldMap fieldMap : pendingMessages.records) {
                        String fundId = fieldMap.getTrimmedString(TradeFieldTag.FUND_ID);
                        BigDecimal decimal = fieldMap.getDecimal(TradeFieldTag.NET_STOCK_HOLDING);
                        // Funds are looked up without being created, so holdings for unknown funds
                        // are dropped.
                        app.order.Session session = dataStore.getOrAddFundAvail(fundId, false);
                        // The value counts as changed when exactly one side is null or the amounts
                        // differ by compareTo. This keeps 1.0 and 1.00 from triggering a
                        // notification.
                        if (session != null && (session.volume != decimal || (session.volume != null && decimal != null && session.volume.compareTo(decimal) != 0))) {
                            session.volume = decimal;
                            session.dispatch(AppSettingKey.HoldQty);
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
                    context.messageCenter.post(resource);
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
                    for (FieldMap fieldMap : pendingMessages.records) {
                        for (Object obj : fieldMap.values.keySet()) {
                            TradeFieldTag tag = (TradeFieldTag) obj;
                            if (tag != TradeFieldTag.None) {
                                switch (tag.ordinal()) {
                                    case 16: {
                                        String value = fieldMap.getTrimmedString(tag);
                                        // Only "S" marks a sell. A missing or other value leaves
                                        // isSubscribe true. When several records carry this tag, the
                                        // last one read wins.
                                        measurement.isSubscribe = value == null || !value.equals("S");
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
                                        measurement.redeemAll = Conversions.parseBooleanOrDefault(fieldMap.getTrimmedString(tag), false);
                                        break;
                                    case 517:
                                        measurement.subscribeAmt = fieldMap.getDouble(tag);
                                        break;
                                    case 518:
                                        measurement.charges = fieldMap.getDouble(tag);
                                        break;
                                    case 520:
                                        measurement.redeemQty = fieldMap.getDecimal(tag);
                                        break;
                                    case 521:
                                        measurement.redeemAmt = fieldMap.getDouble(tag);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                // The cutoff field is picked by direction, so it depends on isSubscribe as set by the
                // loop above.
                FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
                if (defaultRecord != null) {
                    // When no record set the side, isSubscribe keeps whatever default Measurement gives
                    // it, and that value chooses the cutoff.
                    measurement.cutOffTime = defaultRecord.getTrimmedString(measurement.isSubscribe ? TradeFieldTag.FUND_CUTOFF_TIME_SUBSCRIPTION : TradeFieldTag.FUND_CUTOFF_TIME_REDEEM);
                }
                context.messageCenter.post(measurement);
                break;
            }
            default:
                break;
        }
        // Latency is logged only for replies that had a pending request. The request time comes
        // from that item, so a reply with no item has nothing to measure.
        if (item != null) {
            Logger.logDebug("G2DataMgr",
                    String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(tradeMessage.count),
                    Double.valueOf(DateUtils.secondsSince(item.timestamp)), tradeMessage.type.toString()));
        }
        // The subscription is removed on every path, including unknown types and branches that
        // returned early through break. A late duplicate reply with the same sender id therefore
        // finds no item.
        sessionState.releaseSubscription(tradeMessage.count);
    }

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
                ItemRegistry itemRegistry = this.quoteStore;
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
                    if (parseIntOrDefault2 > 0 && !DateUtils.isEmpty(parseDate)) {
                        app.model3.Instrument group = itemRegistry.getGroup(intValue);
                        // If the middle part has no inner space, trim3 is null and this equals
                        // call throws.
                        if (!trim3.equals(group.name)) {
                            if (group.rank != parseIntOrDefault2) {
                                group.rank = parseIntOrDefault2;
                                group.dispatch(AppSettingKey.PageNo);
                            }
                            // Reference comparison, so the field is always reassigned and notified
                            // unless it is the same string instance. The ticker check below works
                            // the same way.
                            if (group.name != trim3) {
                                group.name = trim3;
                                group.dispatch(AppSettingKey.StockCode);
                            }
                            String normalizeCode = MarketUtils.normalizeCode(trim3, Exchange.PM, 4);
                            if (group.ticker != normalizeCode) {
                                group.ticker = normalizeCode;
                                group.dispatch(AppSettingKey.Symbol);
                            }
                        }
                        // The existing Date object is updated in place rather than replaced, so
                        // holders of that reference see the new time.
                        if (!group.publishDate.equals(parseDate)) {
                            group.publishDate.setTime(parseDate.getTime());
                            group.dispatch(AppSettingKey.FirstTradeDate);
                        }
                        group.setLongName(lang, trim4);
                        if (!StringUtils.isEmpty(group.ticker)) {
                            String ticker = group.ticker;
                            // Aliases are registered in both directions: "N.HK" maps to the ticker
                            // and the ticker maps to "N.HK".
                            SessionState sessionState = this.sessionState;
                            sessionState.addAlias(format, ticker);
                            sessionState.addAlias(group.ticker, format);
                        }
                    }
                } else if (itemRegistry.byId.containsKey(intValue)) {
                    itemRegistry.byId.remove(Integer.valueOf(intValue));
                    itemRegistry.dispatch(AppSettingKey.GreyMarkets);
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
            for (int level = 1; level < 10; level++) {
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
                    quote2.setDepthPrice(bigDecimalRoundToDecimal.doubleValue(), level, z);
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
            Logger.logDebug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", trimmedString));
            // The session's day offset is applied while parsing. An invalid result leaves the
            // server time untouched.
            Date parseDate = Conversions.parseDate(sessionState.dateOffsetDays, trimmedString, "MM/dd/yyyy HH:mm:ss");
            if (!DateUtils.isEmpty(parseDate)) {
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
                int lastSpace = tail.lastIndexOf("\u3000");
                if (tail.length() == 0 || lastSpace != tail.length() - 1) break;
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

    public final void updateDerived(Quote2 quote2) {
        if (quote2 == null) {
            return;
        }
        // Only an underlying pushes prices to the instruments in its state list. Derivatives and
        // CBBCs never do.
        if (quote2.isDerivative() || quote2.isCbbc()) {
            return;
        }
        // Held on the list for the whole pass so it cannot change while being iterated.
        synchronized (quote2.quoteStates) {
            Iterator<QuoteState> it = quote2.quoteStates.iterator();
            while (it.hasNext()) {
                QuoteState next = it.next();
                Quote2 segment = this.quoteStore.getSegment(next.name, false);
                if (segment != null) {
                    // The raw value is stored first and the dependents are recalculated. Only
                    // after that is the converted price compared, so a notification fires only
                    // when the displayed value actually changes.
                    if (segment.underlyingPrevCloseRaw != quote2.prevClose) {
                        segment.underlyingPrevCloseRaw = quote2.prevClose;
                        segment.updateUnderlyingChange();
                        segment.updateTheoreticalPctChg();
                        double converted = segment.toDisplayPrice(segment.underlyingPrevCloseRaw);
                        if (segment.underlyingPrevClose != converted) {
                            segment.underlyingPrevClose = converted;
                            segment.dispatch(AppSettingKey.UdrlyPrevClose);
                        }
                    }
                    if (segment.underlyingPriceRaw != quote2.nominal) {
                        segment.underlyingPriceRaw = quote2.nominal;
                        segment.updateUnderlyingChange();
                        segment.updateTheoreticalPctChg();
                        double converted2 = segment.toDisplayPrice(segment.underlyingPriceRaw);
                        if (segment.underlyingPrice != converted2) {
                            segment.underlyingPrice = converted2;
                            segment.dispatch(AppSettingKey.UdrlyNominal);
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
                        findSymbolInfo.dispatch(AppSettingKey.MktStatusRaw);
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
                            this.quoteStore.getSegment(idCode, true);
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
            JSONObject resultObject = DateUtils.getJsonObject(responseData.getJson(), "RESULT");
            JSONArray orderBook = DateUtils.getJsonArray(resultObject, "EIPO_ORDER_BOOK");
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
                    String orderNo = DateUtils.getString(jSONObject, "ORDER_NO");
                    // Rows without an order number, including rows that failed to read, are
                    // skipped.
                    if (!StringUtils.isEmpty(orderNo)) {
                        Notification notification = new Notification(orderNo);
                        if (jSONObject != null) {
                            String instrumentNo = DateUtils.getString(jSONObject, "INSTRUMENT_NO");
                            String str6 = notification.message;
                            // For a new Notification this condition is true whenever the value
                            // differs by reference, so the field is set and notified on each
                            // parse.
                            if ((str6 != null && instrumentNo != null && !str6.equals(instrumentNo)) || notification.message != instrumentNo) {
                                notification.message = instrumentNo;
                                notification.dispatch(AppSettingKey.FundId);
                            }
                            long quantity = DateUtils.getLong(jSONObject, "QUANTITY");
                            if (notification.timestamp != quantity) {
                                notification.timestamp = quantity;
                                notification.dispatch(AppSettingKey.Qty);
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
                                notification.dispatch(AppSettingKey.InputTime);
                            }
                            // A missing amount is NaN. Because NaN never equals NaN, the field is
                            // re-notified on every parse.
                            double orderAmount = DateUtils.getDouble(jSONObject, "ORDER_AMOUNT", Double.NaN);
                            if (notification.lowLimit != orderAmount) {
                                notification.lowLimit = orderAmount;
                                notification.dispatch(AppSettingKey.Order);
                            }
                            double totalPayment = DateUtils.getDouble(jSONObject, "TOTAL_PAYMENT", Double.NaN);
                            if (notification.highLimit != totalPayment) {
                                notification.highLimit = totalPayment;
                                notification.dispatch(AppSettingKey.TotalPL);
                            }
                            OrderStatus parseOrderStatus = parseOrderStatus(DateUtils.getString(jSONObject, "STATUS"));
                            if (notification.status != parseOrderStatus) {
                                notification.status = parseOrderStatus;
                                notification.dispatch(AppSettingKey.Status);
                            }
                        }

                        arrayList2.add(notification);
                    }
                }
            }
            TradeDataStore tradeDataStore = this.detailCache;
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
                tradeDataStore.dispatch(AppSettingKey.EipoOrders);
            }
        }
        // A Resource is returned whenever baseItem is present, even if the response was disabled
        // or hidden.
        if (baseItem != null) {
            resource = new Resource(baseItem.index, responseData.enabled);
            resource.actionType = baseItem.category;
            resource.account = baseItem.code;
            resource.label = responseData.subtitle;
            resource.summary = responseData.footer;
            resource.userData = baseItem.userData;
        } else {
            resource = null;
        }
        return resource;
    }

    public final void updateWatchList(PackedRecord packedRecord, Integer num) {
        ParseResult textGroup;
        // An empty or missing group leaves the existing host list as it is.
        if (packedRecord == null || num == Integer.MIN_VALUE || (textGroup = packedRecord.getTextGroup(num)) == null || textGroup.items.size() <= 0) {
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
                // The first host is the info web host whose pages take the third item as SecKey.
                this.context.userProfile.mobileHost = arrayList.get(0);
                sessionState.hosts.addAll(arrayList);
            }
        }
        // With the info web host known, the search page's stock list is asked for.
        this.context.mainController.requestStockList();
    }

/**
 * Quote handler for equity products. It turns server responses and packed quote records into model
 * updates and fires notifyChange only when a stored value actually differs.
 */


    // ========= EIPO =============

    //eipo get
    public final Resource buildIpoQuote(ResponseData data, BaseItem item) {
        if (data == null) {
            return null;
        }
        Resource resource = null;
        // Parsing and the list update happen only when the response is both enabled and visible.
        // The Resource below is built either way.
        if (data.enabled && data.visible) {
            JSONObject obj = DateUtils.getJsonObject(data.getJson(), "RESULT");
            JSONArray arr = DateUtils.getJsonArray(obj, "IPO_CONTENT");
            ArrayList<Instrument> listallocs = null;
            if (arr != null && arr.length() > 0) {
                listallocs = new ArrayList<>();
                for (int e = 0; e < arr.length(); e++) {
                    JSONObject record = null;
                    try {
                        record = arr.getJSONObject(e);
                    } catch (JSONException ee) {
                        ee.printStackTrace();
                    }
                    String ipoid = DateUtils.getString(record, "INSTRUMENT_NO");
                    // Records without an INSTRUMENT_NO are dropped and never reach the account
                    // list.
                    if (!StringUtils.isEmpty(ipoid)) {
                        Instrument ipo = new Instrument(ipoid);
                        String s = DateUtils.getString(record, "INSTRUMENT_NAME");
                        if (s != null) {
                            ipo.name = s;
                        }
                        ipo.dispatch(AppSettingKey.InstrName);

                        String m2_MarketRaw = DateUtils.getString(record, "MARKET");
                        String m2_MarketNow = ipo.underlying;
                        if ((m2_MarketNow != null && m2_MarketRaw != null && !m2_MarketNow.equals(m2_MarketRaw)) ||
                                ipo.underlying != m2_MarketRaw) {
                            ipo.underlying = m2_MarketRaw;
                            ipo.dispatch(AppSettingKey.Market);
                        }
                        String financingflag = DateUtils.getString(record, "FINANICAL_FLAG");
                        if (ipo.exchange != financingflag) {
                            ipo.exchange = financingflag;
                            ipo.dispatch(AppSettingKey.FinanicalFlag);
                        }
                        long lot = DateUtils.getLong(record, "LOT_SIZE");
                        if (ipo.sharesOutstanding != lot) {
                            ipo.sharesOutstanding = lot;
                            ipo.dispatch(AppSettingKey.LotSize);
                        }
                        // A missing subscription price is stored as NaN rather than zero, so it
                        // can be told apart from a real price.
                        double subpx = DateUtils.getDouble(record, "SUBSCRIPTION_PRICE", Double.NaN);
                        if (ipo.dividendAmount != subpx) {
                            ipo.dividendAmount = subpx;
                            ipo.dispatch(AppSettingKey.SubscribePrice);
                        }
                        BigDecimal payfull = DateUtils.getBigDecimal(record, "HANDLE_FEE_FULLPAID");
                        // The BigDecimal fields are compared with compareTo, which ignores scale.
                        // So "1.0" and "1.00" count as equal and raise no change event. A change
                        // from or to null is caught by the reference check.
                        if (ipo.marginRequirement != payfull ||
                                (ipo.marginRequirement != null && payfull != null &&
                                        ipo.marginRequirement.compareTo(payfull) != 0)) {
                            ipo.marginRequirement = payfull;
                            ipo.dispatch(AppSettingKey.HandlingFeeFullPaid);
                        }
                        BigDecimal financebig = DateUtils.getBigDecimal(record, "HANDLE_FEE_FINANCING");
                        if (ipo.contractMultiplier != financebig ||
                                (ipo.contractMultiplier != null && financebig != null &&
                                        ipo.contractMultiplier.compareTo(financebig) != 0)) {
                            ipo.contractMultiplier = financebig;
                            ipo.dispatch(AppSettingKey.HandlingFeeFinan);
                        }
                        BigDecimal lowbi = DateUtils.getBigDecimal(record, "MARGIN_RATE_MIN");
                        if (ipo.minPrice != lowbi
                                || (ipo.minPrice != null && lowbi != null &&
                                ipo.minPrice.compareTo(lowbi) != 0)) {
                            ipo.minPrice = lowbi;
                            ipo.dispatch(AppSettingKey.MarginRateMin);
                        }
                        BigDecimal hibi = DateUtils.getBigDecimal(record, "MARGIN_RATE_MAX");
                        if (ipo.maxPrice != hibi
                                || (ipo.maxPrice != null && hibi != null &&
                                ipo.maxPrice.compareTo(hibi) != 0)) {
                            ipo.maxPrice = hibi;
                            ipo.dispatch(AppSettingKey.MarginRateMax);
                        }
                        double lowdo = DateUtils.getDouble(record, "MARGIN_AMT_MIN", Double.NaN);
                        if (ipo.couponRate != lowdo) {
                            ipo.couponRate = lowdo;
                            ipo.dispatch(AppSettingKey.MarginAmtMin);
                        }
                        double hido = DateUtils.getDouble(record, "MARGIN_AMT_MAX", Double.NaN);
                        if (ipo.yieldValue != hido) {
                            ipo.yieldValue = hido;
                            ipo.dispatch(AppSettingKey.MarginAmtMax);
                        }
                        BigDecimal lopt = DateUtils.getBigDecimal(record, "MARGIN_PCT_MIN");
                        if (ipo.strikePrice != lopt
                                || (ipo.strikePrice != null && lopt != null &&
                                ipo.strikePrice.compareTo(lopt) != 0)) {
                            ipo.strikePrice = lopt;
                            ipo.dispatch(AppSettingKey.MarginPctMin);
                        }
                        BigDecimal hipt = DateUtils.getBigDecimal(record, "MARGIN_PCT_MAX");
                        if (ipo.tickSize != hipt
                                || (ipo.tickSize != null && hipt != null &&
                                ipo.tickSize.compareTo(hipt) != 0)) {
                            ipo.tickSize = hipt;
                            ipo.dispatch(AppSettingKey.MarginPctMax);
                        }
                        Date issuedate = DateUtils.getDate(record, "APPLICATION_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd");
                        if ((ipo.issueDate != null && !ipo.issueDate.equals(issuedate)) || ipo.issueDate != issuedate) {
                            if (ipo.issueDate != null) {
                                ipo.issueDate.setTime(issuedate.getTime());
                            } else {
                                ipo.issueDate = issuedate;
                            }
                            ipo.dispatch(AppSettingKey.ApplicationDate);
                        }
                        Date firstdate = DateUtils.getDate(record, "REFUND_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.firstTradeDate != null && !ipo.firstTradeDate.equals(firstdate))
                                || ipo.firstTradeDate != firstdate) {
                            if (ipo.firstTradeDate != null) {
                                ipo.firstTradeDate.setTime(firstdate.getTime());
                            } else {
                                ipo.firstTradeDate = firstdate;
                            }
                            ipo.dispatch(AppSettingKey.RefundDate);
                        }
                        Date listdate = DateUtils.getDate(record, "TRADING_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.lastTradeDate != null && !ipo.lastTradeDate.equals(listdate))
                                || ipo.lastTradeDate != listdate) {
                            if (ipo.lastTradeDate != null) {
                                ipo.lastTradeDate.setTime(listdate.getTime());
                            } else {
                                ipo.lastTradeDate = listdate;
                            }
                            ipo.dispatch(AppSettingKey.TradeDate);
                        }
                        Date allotdate = DateUtils.getDate(record, "ALLOTMENT_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.maturityDate != null && !ipo.maturityDate.equals(allotdate))
                                || ipo.maturityDate != allotdate) {
                            if (ipo.maturityDate != null) {
                                ipo.maturityDate.setTime(allotdate.getTime());
                            } else {
                                ipo.maturityDate = allotdate;
                            }
                            ipo.dispatch(AppSettingKey.AllotmentDate);
                        }
                        Date lastapplydate = DateUtils.getDate(record, "SUBSCRIPTION_END_DATE_HKEX", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.expiryDate != null && !ipo.expiryDate.equals(lastapplydate))
                                || ipo.expiryDate != lastapplydate) {
                            if (ipo.expiryDate != null) {
                                ipo.expiryDate.setTime(lastapplydate.getTime());
                            } else {
                                ipo.expiryDate = lastapplydate;
                            }
                            ipo.dispatch(AppSettingKey.SubscribeEndDate);
                        }
                        Date financedate = DateUtils.getDate(record, "APPLY_END_DATE_FINANCING", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.exDividendDate != null && !ipo.exDividendDate.equals(financedate))
                                || ipo.exDividendDate != financedate) {
                            if (ipo.exDividendDate != null) {
                                ipo.exDividendDate.setTime(financedate.getTime());
                            } else {
                                ipo.exDividendDate = financedate;
                            }
                            ipo.dispatch(AppSettingKey.ApplyEndDateFinan);
                        }
                        Date fulldate = DateUtils.getDate(record, "APPLY_END_DATE_FULLPAID", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.recordDate != null && !ipo.recordDate.equals(fulldate))
                                || ipo.recordDate != fulldate) {
                            if (ipo.recordDate != null) {
                                ipo.recordDate.setTime(fulldate.getTime());
                            } else {
                                ipo.recordDate = fulldate;
                            }
                            ipo.dispatch(AppSettingKey.ApplyEndDateFullPaid);
                        }
                        // Integer.MIN_VALUE marks a missing day count.
                        int intds = DateUtils.getInt(record, "NUMBER_OF_INTEREST_DAYS", Integer.MIN_VALUE);
                        if (ipo.lotSize != intds) {
                            ipo.lotSize = intds;
                            ipo.dispatch(AppSettingKey.InterestDays);
                        }
                        JSONObject spreadobj = DateUtils.getJsonObject(record, "RESULT");
                        JSONArray spreadarr = DateUtils.getJsonArray(spreadobj, "ORDER_LIST");
                        if (spreadarr != null && spreadarr.length() > 0) {
                            ArrayList<RateTier> spreadlist = new ArrayList<>();
                            for (int f = 0; f < spreadarr.length(); f++) {
                                JSONObject spreadrecord = null;
                                try {
                                    spreadrecord = spreadarr.getJSONObject(f);
                                } catch (JSONException ee) {
                                    ee.printStackTrace();
                                }
                                long spreadquantity = DateUtils.getLong(spreadrecord, "QTY");
                                BigDecimal spreadbid = DateUtils.getBigDecimal(spreadrecord, "PRICE");
                                BigDecimal spreadpos = DateUtils.getBigDecimal(spreadrecord, "AMOUNT");
                                // A tier is built only when quantity, price and amount are all
                                // present and the lot size is positive. The positive lot size
                                // keeps the division below from dividing by zero.
                                if (spreadquantity != Long.MIN_VALUE && ipo.sharesOutstanding > 0 && spreadbid != null && spreadpos != null) {
                                    // Converts the share quantity to whole lots, for example 2000
                                    // shares with a lot size of 500 give 4. Any remainder is
                                    // discarded.
                                    long maxq = spreadquantity / ipo.sharesOutstanding;
                                    RateTier tmp = new RateTier();
                                    tmp.maxQuantity = Long.MIN_VALUE;
                                    tmp.rate = null;
                                    tmp.fixedRate = null;
                                    // minQuantity keeps the raw share quantity, while maxQuantity
                                    // holds the lot count.
                                    tmp.minQuantity = spreadquantity;
                                    tmp.rate = new BigDecimal(spreadbid.toString());
                                    tmp.fixedRate = new BigDecimal(spreadpos.toString());
                                    tmp.maxQuantity = maxq;
                                    spreadlist.add(tmp);
                                }
                            }
                            // Merge into the instrument's tiers; only newly added tiers mark the list as changed
                            boolean added = false;
                            // The tier list is locked while it is merged, so readers never see it
                            // half updated.
                            synchronized (ipo.rateTiers) {
                                for (RateTier tmp : spreadlist) {
                                    if (tmp == null) {
                                        continue;
                                    }
                                    // Matching relies on RateTier equality. A matched tier is
                                    // updated in place, so objects already holding it see the new
                                    // values.
                                    int pos = ipo.rateTiers.indexOf(tmp);
                                    if (pos > -1 && pos < ipo.rateTiers.size()) {
                                        RateTier old = (RateTier) ipo.rateTiers.get(pos);
                                        if (tmp == old) {
                                            continue;
                                        }
                                        long maxq = tmp.maxQuantity;
                                        // Long.MIN_VALUE and null in the incoming tier mean "no
                                        // value" and leave the old field untouched.
                                        if (maxq != Long.MIN_VALUE && old.maxQuantity != maxq) {
                                            old.maxQuantity = maxq;
                                            old.dispatch(AppSettingKey.LotSize);
                                        }
                                        long minq = tmp.minQuantity;
                                        if (minq != Long.MIN_VALUE && old.minQuantity != minq) {
                                            old.minQuantity = minq;
                                            old.dispatch(AppSettingKey.Qty);
                                        }
                                        BigDecimal rate = tmp.rate;
                                        if (rate != null) {
                                            BigDecimal oldRate = old.rate;
                                            if (oldRate != rate || oldRate != null && oldRate.compareTo(rate) != 0) {
                                                old.rate = rate;
                                                old.dispatch(AppSettingKey.Price);
                                            }
                                        }
                                        BigDecimal fixedRate = tmp.fixedRate;
                                        if (fixedRate != null) {
                                            BigDecimal oldFixed = old.fixedRate;
                                            if (oldFixed == fixedRate && (oldFixed == null || oldFixed.compareTo(fixedRate) == 0)) {
                                                continue;
                                            }
                                            old.fixedRate = fixedRate;
                                            old.dispatch(AppSettingKey.Amount);
                                        }
                                        continue;
                                    }
                                    ipo.rateTiers.add(tmp);
                                    added = true;
                                }
                            }
                            // SpreadList fires only when a tier was appended. Edits to existing
                            // tiers notify on the tier itself.
                            if (added) {
                                ipo.dispatch(AppSettingKey.SpreadList);
                            }
                        }
                        listallocs.add(ipo);
                    }
                }
            }
            // The available-IPO list is replaced outright. It is cleared first, which counts as a
            // change whenever it held anything, and then refilled without duplicates.
            TradeDataStore store = detailCache;
            boolean changed = false;
            // The clear and the refill happen under one lock, so other threads never observe the
            // empty list in between.
            synchronized (store.eipoAvails) {
                if (store.eipoAvails.size() > 0) {
                    store.eipoAvails.clear();
                    changed = true;
                }
                if (listallocs != null && listallocs.size() > 0) {
                    for (Instrument ipo : listallocs) {
                        if (!store.eipoAvails.contains(ipo)) {
                            changed = true;
                            store.eipoAvails.add(ipo);
                        }
                    }
                }
            }
            if (changed) {
                store.dispatch(AppSettingKey.EipoAvails);
            }
        }
        if (item != null) {
            resource = new Resource(item.index, data.enabled);
            resource.title = item.title;
            resource.description = item.description;
            resource.extraInfo = item.subtitle;
            resource.label = data.subtitle;
            resource.summary = data.footer;
            resource.actionType = item.category;
        }
        return resource;
    }

    /**
     * Splits the packed field has2521 into time-slot items and hands them to the quote.
     * Integer.MIN_VALUE means the field is absent, and nothing is changed.
     */
    public final void loadTimeSlots(PackedRecord packedrec, Integer has2521, Quote2 quote) {
        if (packedrec == null || quote == null) {
            return;
        }
        if (has2521 == Integer.MIN_VALUE) {
            return;
        }
        // Fields 2700 and 2715 carry seconds, so they are parsed as "HH:mm:ss". All others are
        // parsed as "HH:mm".
        final boolean longTime = has2521 == 2700 || has2521 == 2715;
        String s = packedrec.getString(has2521, true);
        ArrayList<PriorityItem> accnum = null;
        if (s != null && s.length() > 0) {
            accnum = new ArrayList<>();
            // Records are separated by the record separator and fields by the unit separator.
            String[] drec = s.split(Delimiters.recordSeparator);
            for (String aDrec : drec) {
                final String[] fields = aDrec.split(Delimiters.unitSeparator);
                PriorityItem item = null;
                // A record needs at least three fields: priority, time and name. Shorter records
                // are skipped.
                if (fields.length > 2) {
                    int soldq = Conversions.parseIntOrDefault(Integer.MIN_VALUE, fields[0], false);
                    Date created = Conversions.parseDate(sessionState.dateOffsetDays,
                            PackedRecord.normalizeSegments(fields[1], ":"),
                            longTime ? "HH:mm:ss" : "HH:mm");
                    item = new PriorityItem(soldq, fields[2], created);
                    // Only records with exactly five fields carry the last-updated value and the
                    // value.
                    if (fields.length == 5) {
                        double updated = Conversions.parseDouble(fields[3]);
                        // An unparsable last-updated value becomes Long.MIN_VALUE instead of a
                        // cast NaN.
                        item.lastUpdated = Double.isNaN(updated) ? Long.MIN_VALUE : (long) updated;
                        item.value = Conversions.parseDouble(fields[4]);
                    }
                }
                if (item != null) {
                    accnum.add(item);
                }
            }
        }
        // An empty or missing string leaves the quote's items as they are, rather than clearing
        // them.
        if (accnum != null) {
            final ArrayList<QuoteItem> warrs = new ArrayList<>();
            for (PriorityItem pitem : accnum) {
                warrs.add(new QuoteItem(pitem.priority, pitem.created,
                        pitem.value, pitem.lastUpdated, pitem.name));
            }
            quote.addTradeLogs(warrs, false, false);
        }
    }

    /**
     * Reads HB_Time and pushes it as the server time of the SI_G2Trade venue. A missing or null
     * date is ignored.
     */
    public final void updateHeartbeatTime(ResponseData data) {
        if (data == null) {
            return;
        }
        JSONObject obj = data.getJson();
        if (DateUtils.hasKey(obj, "HB_Time")) {
            final Date d = DateUtils.getDate(obj,
                    "HB_Time", sessionState.dateOffsetDays, "MM/dd/yyyy HH:mm:sss");
            if (!DateUtils.isEmpty(d)) {
                Venue venue = sessionState.findSymbolInfo("SI_G2Trade");
                if (venue != null) {
                    venue.setSrvTime(d);
                }
            }
        }
    }


    /**
     * Parses field has2520, shaped as "count,start{detail}", into link states. For a warrant or
     * CBBC it sets the underlying symbol. Otherwise it splices the links into quote.warrantLinks.
     */
    public final void loadWarrantLinks(PackedRecord packedrec, Integer has2520, Quote2 quote) {
        if (packedrec == null || quote == null) {
            return;
        }
        if (has2520 == Integer.MIN_VALUE) {
            return;
        }
        String llsrawdata = packedrec.getString(has2520, false);
        ParseResult result = null;
        if (llsrawdata != null && llsrawdata.length() > 0) {
            // The brace is quoted because split takes a regular expression and a brace is a regex
            // metacharacter. The input must yield exactly two parts, or nothing is parsed.
            String[] warrantlinkstrs = llsrawdata.split(Pattern.quote(Delimiters.openBrace));

            if (warrantlinkstrs.length == 2) {
                String[] indexes = warrantlinkstrs[0].split(Delimiters.comma);
                String submap = Conversions.trimTrailing(warrantlinkstrs[1], Delimiters.closeBrace);
                if (indexes.length == 2) {
                    int quantity = Conversions.parseIntOrDefault(0, indexes[0], false);
                    int setminindex = Conversions.parseIntOrDefault(0, indexes[1], false);
                    // With a count of 1, the whole detail is one record and is not split. This
                    // keeps any unit separators inside it.
                    String[] detailrecords = quantity == 1 ?
                            new String[]{submap} : submap.split(Delimiters.unitSeparator);
                    if (detailrecords.length > 0 && setminindex >= 0 && quantity >= 0) {
                        ArrayList<ItemSettings> cells = new ArrayList<>();
                        for (int vi = 0; vi < detailrecords.length; vi++) {
                            // Link indexes run on from the start index, so a start of 5 gives 5,
                            // 6, 7 and so on.
                            int llsindex = setminindex + vi;
                            String[] fields = detailrecords[vi].split(Delimiters.comma);
                            ItemSettings cell = null;
                            if (fields.length == 2) {
                                String name = fields[0];
                                cell = new ItemSettings();
                                // Defaults are minValue 1, maxValue 4 and both flags false.
                                // Letters are applied in order, so a later letter overrides an
                                // earlier one.
                                cell.minValue = 1;
                                cell.maxValue = 4;
                                cell.enabled = false;
                                cell.visible = false;
                                cell.label = name;
                                cell.kind = llsindex;
                                // Each letter sets a property; an upper-case letter also sets the matching flag
                                String bitmask = fields[1];
                                for (int bi = 0; bi < bitmask.length(); bi++) {
                                    boolean bit = Character.isUpperCase(bitmask.charAt(bi));
                                    switch (bitmask.charAt(bi)) {
                                        case 'C':
                                            cell.minValue = 2;
                                            cell.visible = bit;
                                            break;
                                        case 'c':
                                            cell.minValue = 2;
                                            cell.visible = bit;
                                            break;
                                        case 'L':
                                        case 'l':
                                            cell.maxValue = 3;
                                            cell.enabled = bit;
                                            break;
                                        case 'G':
                                        case 'g':
                                            cell.maxValue = 2;
                                            cell.enabled = bit;
                                            break;
                                        case 'p':
                                            cell.minValue = 3;
                                            cell.visible = bit;
                                            break;
                                        case 'P':
                                            cell.minValue = 3;
                                            cell.visible = bit;
                                            break;
                                        case 'o':
                                            cell.minValue = 4;
                                            cell.visible = bit;
                                            break;
                                        case 'O':
                                            cell.minValue = 4;
                                            cell.visible = bit;
                                            break;
                                    }
                                }
                            }
                            cells.add(cell);
                        }
                        result = new ParseResult(cells, quantity, setminindex);
                    }
                }
            }
        }
        if (result != null) {
            ArrayList<QuoteState> fields = new ArrayList<>();
            for (ItemSettings item : (ArrayList<ItemSettings>) result.items) {
                String name = item.label;
                QuoteState field = new QuoteState(name, item.kind);
                // minValue is mapped as ordinal 1→2, 2→3 and 3→4; any other ordinal maps to 1.
                int flagB = BitFlags.ordinal(item.minValue);
                switch (flagB) {
                    case 1:
                        flagB = 2;
                        break;
                    case 2:
                        flagB = 3;
                        break;
                    case 3:
                        flagB = 4;
                        break;
                    default:
                        flagB = 1;
                        break;
                }
                if (field.multiplier != flagB) {
                    field.multiplier = flagB;
                    field.dispatch(AppSettingKey.Type);
                }
                PriceChange change;
                // Ordinal 1 of maxValue means Gain and 2 means Lose. Anything else means NoChg.
                switch (BitFlags.ordinal(item.maxValue)) {
                    case 1:
                        change = PriceChange.Gain;
                        break;
                    case 2:
                        change = PriceChange.Lose;
                        break;
                    default:
                        change = PriceChange.NoChg;
                        break;
                }
                if (field.changeType != change) {
                    field.changeType = change;
                    field.dispatch(AppSettingKey.Flag);
                }
                boolean flagA = item.enabled;
                if (field.flagA != flagA) {
                    field.flagA = flagA;
                    field.dispatch(AppSettingKey.IsTop);
                }
                flagA = item.visible;
                if (field.flagB != flagA) {
                    field.flagB = flagA;
                    field.dispatch(AppSettingKey.IsCBBC);
                }
                fields.add(field);
            }
            // Warrants and CBBCs use only the first link's name, resolved through the session, as
            // their underlying symbol. Their link list is left unchanged.
            if (quote.isWarrant() || quote.isCbbc()) {
                String name = null;
                if (fields.size() > 0) {
                    name = fields.get(0).name;
                }
                if (!StringUtils.isEmpty(name)) {
                    name = sessionState.resolveAlias(name);
                }
                // The check is also true when either side is null, so a null name always rewrites
                // the field and fires the change.
                if ((quote.newsLine2 == null || name == null || !quote.newsLine2.equals(name))) {
                    quote.newsLine2 = name;
                    quote.dispatch(AppSettingKey.UdrlySymbolRaw);
                }
                if ((quote.newsLine1 == null || name == null || !quote.newsLine1.equals(name))) {
                    quote.newsLine1 = name;
                    quote.dispatch(AppSettingKey.UdrlySymbol);
                }
            } else {
                if (result.total != Integer.MIN_VALUE && result.offset != Integer.MIN_VALUE) {
                    boolean dirty = false;
                    synchronized (quote.quoteStates) {
                        // A count and start of 0 together mean "clear all links".
                        if (result.total == 0 && result.offset == 0) {
                            quote.quoteStates.clear();
                            dirty = true;
                        } else {
                            // Links from startIndex onward are replaced. With 10 stored links and
                            // a start of 4, the last 6 are removed before the new ones are
                            // appended.
                            if (result.offset < quote.quoteStates.size()) {
                                int numBot = quote.quoteStates.size() - result.offset;
                                for (int index = 0; index < numBot; index++) {
                                    if (quote.quoteStates.size() > 0) {
                                        quote.quoteStates.remove(quote.quoteStates.size() - 1);
                                    }
                                }
                                if (numBot > 0) {
                                    dirty = true;
                                }
                            } else {
                                // When the list is shorter than startIndex, it is padded with
                                // unnamed placeholders so the appended links land at startIndex.
                                int numTop = result.offset - quote.quoteStates.size();
                                final int offset = quote.quoteStates.size();
                                for (int index = 0; index < numTop; index++) {
                                    QuoteState state = new QuoteState("", offset + 1);
                                    quote.quoteStates.add(state);
                                }
                                if (numTop > 0) {
                                    dirty = true;
                                }
                            }
                        }
                        if (fields.size() > 0) {
                            quote.quoteStates.addAll(fields);
                            dirty = true;
                        }
                    }
                    if (dirty) {
                        quote.dispatch(AppSettingKey.WntLink);
                    }
                }
                // Only the non-warrant path refreshes the quote after the update.
                updateDerived(quote);
            }
        }
    }

    /**
     * Stores the OTP delivery channel, contacts and remaining time from an OTP response body.
     */
    public final void updateOtpState(JSONObject otpbody) {
        if (otpbody == null) {
            return;
        }
        int remaining = DateUtils.getInt(otpbody, "OTP_VALID_TIME", -1);
        SessionState session = sessionState;
        Date requestTime = DateUtils.getDate(otpbody, "REQUEST_TIME", session.dateOffsetDays, "HH:mm:ss");
        final String sms = DateUtils.getString(otpbody, "OTP_SENT_SMS_NO");
        final String email = DateUtils.getString(otpbody, "OTP_SENT_EMAIL");
        // The channel code is S when an SMS number is present, E when only an email is, and A when
        // neither is. It is X when the request time is missing or the remaining time is not
        // positive.
        final String sentto = (!DateUtils.isEmpty(requestTime) && remaining > 0) ?
                StringUtils.isEmpty(sms) ?
                        StringUtils.isEmpty(email) ? "A" : "E" : "S" : "X";
        session.setOtpEmail(email);
        session.setSmsNum(sms);
        session.setOtpMethod(sentto);
        // Without a request time, the remaining time is forced to 0, even if the body gave one.
        remaining = DateUtils.isEmpty(requestTime) ? 0 : remaining;
        if (session.otpAttempts != remaining) {
            session.otpAttempts = remaining;
            session.dispatch(AppSettingKey.OTPWaitTime);
        }
        session.setOtpRequestTime(requestTime);
    }

  /** The background thread, or null while stopped. */
  public Object pollingThread = null;

  /** Processes the order type and market configuration. */
  public final void processContractDetails(final ResponseData response) {
    // Disabled or hidden responses leave all caches untouched.
    if (response == null || !response.enabled || !response.visible) return;

    // Obtain the array of all matching types.
    JSONObject result = DateUtils.getJsonObject(response.getJson(), "RESULT");
    JSONArray allMatchingType = DateUtils.getJsonArray(result, "ALL_MATCHING_TYPE");

    if (allMatchingType != null && allMatchingType.length() > 0) {
      // The localized names are cleared only when a non-empty list arrives, so an empty or missing
      // list keeps the previous names.
      sessionState.clearTexts();

      for (int i = 0; i < allMatchingType.length(); i++) {
        JSONObject item;

        try {
          item = allMatchingType.getJSONObject(i);
        } catch (JSONException e) {
          item = null;
          e.printStackTrace();
        }

        if (item != null) {
          // Obtain names of the order type.
          final String code = DateUtils.getString(item, "CODE");
          final String type = DateUtils.getString(item, "TYPE");
          final String en = DateUtils.getString(item, "ENAME");
          final String zt = DateUtils.getString(item, "TNAME");
          final String zs = DateUtils.getString(item, "SNAME");

          // Each name is stored under both the TYPE and the CODE key, so lookups by either key
          // resolve to the same text.
          if (!StringUtils.isBlank(code)) {
            sessionState.setText(Language.English, type, en);
            sessionState.setText(Language.TraditionalChinese, type, zt);
            sessionState.setText(Language.SimplifiedChinese, type, zs);
            sessionState.setText(Language.English, code, en);
            sessionState.setText(Language.TraditionalChinese, code, zt);
            sessionState.setText(Language.SimplifiedChinese, code, zs);

            // The CODE-to-TYPE map is shared and is written under its own lock. The pair is stored
            // only when both are non-blank.
            if (!StringUtils.isBlank(code) && !StringUtils.isBlank(type)) {
              synchronized (sessionState.marketNames) {
                sessionState.marketNames.put(code, type);
              }
            }
          }
        }
      }
    }

    // Obtain the array of markets.
    JSONArray markets = DateUtils.getJsonArray(result, "MARKET");

    if (markets != null && markets.length() > 0) {
      for (int i = 0; i < markets.length(); i++) {
        JSONObject item;

        try {
          item = markets.getJSONObject(i);
        } catch (JSONException e) {
          item = null;
          e.printStackTrace();
        }

        final String value = DateUtils.getString(item, "VALUE");
        JSONArray matchingType = DateUtils.getJsonArray(item, "MATCHING_TYPE");
        JSONArray goodTillDate = DateUtils.getJsonArray(item, "GOOD_TILL_DATE");
        final Exchange market = toMarketCode(value);
        ArrayList<String> orderTypes = new ArrayList<String>();
        ArrayList<String> allowedGtdOts = new ArrayList<String>();
        ArrayList<Date> gtdDates = new ArrayList<Date>();

        for (int j = 0; j < matchingType.length(); j++) {
          JSONObject object = null;

          try {
            object = matchingType.getJSONObject(j);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          final String code = DateUtils.getString(object, "CODE");
          final boolean isGtd = DateUtils.getBoolean(object, "SUPPORT_GTD", false);

          if (!StringUtils.isBlank(code)) {
            orderTypes.add(code);

            if (isGtd) {
              allowedGtdOts.add(code);
            }
          }
        }

        for (int j = 0; j < goodTillDate.length(); j++) {
          JSONObject object = null;

          try {
            object = goodTillDate.getJSONObject(j);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          // GTD dates go through the cache's day offset, and null dates are dropped.
          final Date date = DateUtils.getDate(object, "DATE", sessionState.dateOffsetDays, "yyyy-MM-dd");

          if (!DateUtils.isEmpty(date)) {
            gtdDates.add(date);
          }
        }

        // The single CN entry configures both SSE and SZSE with the same list instances.
        if (value.equals("CN")) {// SSE and SZSE
          Venue exchange = sessionState.findExchangeInfo(Exchange.SSE, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
          exchange = sessionState.findExchangeInfo(Exchange.SZSE, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
        } else if (market != Exchange.None) {
          Venue exchange = sessionState.findExchangeInfo(market, true);
          exchange.setOrderTypes(orderTypes);
          exchange.setGtdDates(gtdDates);
          exchange.setAllowedGtdOts(allowedGtdOts);
        }
      }
    }
  }

  /** Parses an order response. */
  public final Resource parseOrderResponse(final ResponseData response, final BaseItem baseItem) {
    if (response == null) return null;

    Resource rep = null;

    if (response.enabled && response.visible) {
      final JSONObject json = response.getJson();
      final JSONObject result = DateUtils.getJsonObject(json, "RESULT");
      final JSONArray orderBook = DateUtils.getJsonArray(result, "ORDER_BOOK");
      final String clientId = DateUtils.getString(json, "CLIENT_ID");

      final ArrayList<Order2> collector = new ArrayList<Order2>();
      TradeDataStore cache = detailCache;

      if (orderBook != null && orderBook.length() > 0) {
        for (int i = 0; i < orderBook.length(); i++) {
          JSONObject object;

          try {
            object = orderBook.getJSONObject(i);
          } catch (JSONException e) {
            object = null;
            e.printStackTrace();
          }

          final String orderNo = DateUtils.getString(object, "ORDER_NO");

          if (!StringUtils.isBlank(orderNo)) {
            // An order already in the cache is updated in place. A new one is built here and added
            // to the collector only when it was not found, so updateOrders receives new orders
            // only.
            final boolean flag = cache.containsOrder(orderNo, false, false);
            Order2 tracker = flag ? cache.getOrAddOrder(orderNo, false, false, false) : new Order2(orderNo);

            if (object != null && tracker != null) {
              String matchingType = DateUtils.getString(object, "MATCHING_TYPE");
              String orderType = DateUtils.getString(object, "OrderType");
              String market = DateUtils.getString(object, "MARKET");
              String exchange = DateUtils.getString(object, "EXCHG_CD");
              String status = DateUtils.getString(object, "ORDER_STATUS");
              String dir = DateUtils.getString(object, "BID_ASK_TYPE");
              String orderNo_st = DateUtils.getString(object, "ORDER_NO");

              // A MATCHING_TYPE, when present, overrides the OrderType field, so the code checks
              // below see the converted value.
              if (matchingType != null) {
                orderType = convertOrderType(matchingType);
              }

              // Only the six codes tested here get their trigger and limit prices remapped from
              // the HIGHER_PRICE, LOWER_PRICE and PRICE fields; every other order type keeps PRICE
              // as the raw price, with NaN for trigger and limit.
              final boolean isTrailingLimitMOO = orderType.equals("212");
              final boolean isTrailingLimit = orderType.equals("203");
              final boolean isTrailingMarket = orderType.equals("206");
              final boolean isStopLoss = orderType.equals("204");
              final boolean isTakeProfit = orderType.equals("202");
              final boolean isOCO = orderType.equals("211");
              final String enName = DateUtils.getString(object, "ENAME");
              final String zhName = DateUtils.getString(object, "TNAME");
              final String csName = DateUtils.getString(object, "SNAME");
              double highPx = DateUtils.getDouble(object, "HIGHER_PRICE", Double.NaN);
              double lowPx = DateUtils.getDouble(object, "LOWER_PRICE", Double.NaN);
              boolean isBuy = (dir != null && dir.equals("B"));
              double px = DateUtils.getDouble(object, "PRICE", Double.NaN);
              double rawPx = px;
              double stopPx = Double.NaN;
              double limitPx = Double.NaN;

              if (isTrailingMarket) {
                stopPx = px;
                limitPx = highPx;
              } else if (isTrailingLimit) {
                stopPx = px;
                limitPx = lowPx;
              } else if (isTakeProfit || isStopLoss) {
                if (isStopLoss) {
                  stopPx = px;
                }

                // Take-profit and stop-loss pick the limit by side. Buys use HIGHER_PRICE and
                // sells use LOWER_PRICE. Only stop-loss also sets a trigger.
                if (isBuy) {// buy
                  limitPx = highPx;
                } else {// sell
                  limitPx = lowPx;
                }
              } else if (isOCO) {
                stopPx = lowPx;
                limitPx = px;
                rawPx = highPx;
              }

              tracker.setInstrType(toProductTypeNoLocale(market));
              tracker.setStockName(Language.English, enName);

              if (zhName != null) {
                tracker.setStockName(Language.TraditionalChinese, zhName);
              }

              if (csName != null) {
                tracker.setStockName(Language.SimplifiedChinese, csName);
              }

              tracker.setLongName(Language.English, enName);

              if (zhName != null) {
                tracker.setLongName(Language.TraditionalChinese, zhName);
              }

              if (csName != null) {
                tracker.setLongName(Language.SimplifiedChinese, csName);
              }

              tracker.setStockCode(DateUtils.getString(object, "INSTRUMENT_NO"));
              tracker.setOrderRouteDest(DateUtils.getString(object, "DESTINATION"));
              tracker.setBsType(toBuySell(dir));
              tracker.setInputTime(DateUtils.getDate(object, "ORDER_SUBMIT_DATETIME", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
              tracker.setRawPrice(rawPx);
              tracker.setQty(DateUtils.getBigDecimal(object, "QUANTITY"));
              tracker.setExecQty(DateUtils.getBigDecimal(object, "EXECUTED_QUANTITY"));
              tracker.setOrderType(orderType);
              tracker.setStatus(parseOrderStatus(status));
              // The status and the raw status both start from the same parsed value here.
              tracker.setRawStatus(parseOrderStatus(status));
              tracker.setValidityTime(DateUtils.getDate(object, "GOOD_TILL_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd"));
              final boolean isPreMkt = DateUtils.getBoolean(object, "PREMARKET_FLG", false);

              // Notifications fire only when a flag actually changes, so repeated responses with
              // the same values raise no events.
              if (tracker.isPreMkt != isPreMkt) {
                tracker.isPreMkt = isPreMkt;
                tracker.dispatch(AppSettingKey.IsPreMkt);
              }

              final boolean isNonRth = DateUtils.getBoolean(object, "NON_RTH_FLG", false);

              if (tracker.isNonRth != isNonRth) {
                tracker.isNonRth = isNonRth;
                tracker.dispatch(AppSettingKey.IsNonRth);
              }

              tracker.setAllowAmend(DateUtils.getBoolean(object, "ALLOW_AMEND_FLG", false));
              tracker.setRawTriggerPrice(stopPx);
              tracker.setRawLimitPrice(limitPx);
              tracker.setOrn(DateUtils.getString(object, "ORDER_ID"));
              tracker.setExchange(exchange);
              tracker.setRemark(DateUtils.getString(object, "REMARK"));
              Exchange marketCode = toMarketCode(exchange);

              // For this order type, a market resolved as Local is replaced by the market of the
              // route destination, but only when that destination maps to a known exchange.
              if (tracker.orderType.equals("012")) {
                if (marketCode == Exchange.Local) {
                  Exchange tempCode = toMarketCode(tracker.orderRouteDest);

                  if (tempCode != Exchange.None) {
                    marketCode = tempCode;
                  }
                }
              }

              tracker.setMarket(marketCode);
              final ArrayList<Trade3> trList = new ArrayList<Trade3>();
              final JSONArray execution = DateUtils.getJsonArray(object, "EXECUTION");

              if (execution != null && execution.length() > 0) {
                for (int j = 0; j < execution.length(); j++) {
                  // The outer object variable is reused for each execution. From this point on, it
                  // no longer refers to the order entry.
                  object = null;

                  try {
                    object = execution.getJSONObject(j);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }

                  final String matchingNo = DateUtils.getString(object, "MATCHING_NO");

                  if (!StringUtils.isBlank(matchingNo)) {
                    // Trades are keyed by the order number taken from the payload together with
                    // the matching number. Entries with a blank matching number are skipped.
                    final Trade3 trade = new Trade3(orderNo_st, matchingNo);
                    trade.instrType = tracker.instrType;

                    if (object != null) {
                      trade.setBrokerId(DateUtils.getString(object, "COUNTER_BROKER"));
                      trade.setRawPrice(DateUtils.getBigDecimal(object, "PRICE"));
                      trade.setExecQty(DateUtils.getBigDecimal(object, "EXECUTED_QUANTITY"));
                      trade.setExecTime(DateUtils.getDate(object, "EXECUTION_DATETIME", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
                    }

                    trList.add(trade);
                  }
                }
              }

              // The whole execution list is replaced on each response, and the list is empty when
              // EXECUTION is missing.
              tracker.setExecutions(trList, false);
            }

            tracker.setClientId(clientId);

            // An order's last instruction time falls back to its submit time when none has been
            // set yet.
            if (DateUtils.isEmpty(tracker.lastInstrTime)) {
              tracker.setLastInstrTime(tracker.inputTime);
            }

            // Existing trackers were changed in place above, so they are left out of the collector
            // to avoid adding them twice.
            if (!flag) collector.add(tracker);
          }
        }
      }

      // This runs even when the order book is empty, in which case it receives an empty list.
      cache.updateOrders(collector, false, false, false);
    }

    // A Resource is built only when a baseItem is given. Otherwise the method returns null even
    // after the cache has been updated.
    if (baseItem != null) {
      rep = new Resource(baseItem.index, response.enabled);
      rep.syncState = baseItem.source;
      rep.kind = baseItem.type;
      rep.priority = baseItem.priority;
      rep.title = baseItem.text;
      rep.clientId = baseItem.text;
      rep.label = response.subtitle;
      rep.summary = response.footer;
    }

    return rep;
  }

  /** Pushes a position update. */
  public final void pushPositionUpdate(final TradeMessage message, final BaseItem baseItem) {
    // Anything other than a PositionItem is ignored, and nothing is posted.
    if (message == null || !(baseItem instanceof PositionItem)) return;

    PositionItem item = (PositionItem) baseItem;
    Task taskItem = new Task(item.index, message.type, message.enabled);
    taskItem.syncState = item.source;
    taskItem.kind = item.type;
    taskItem.priority = item.priority;
    taskItem.label = message.note;
    taskItem.summary = message.amount;
    // The task is marked dirty when the message carries no data.
    taskItem.dirty = message.hasNoData();
    taskItem.title = item.text;
    taskItem.detailLabel = item.label;
    taskItem.detailTitle = item.title;

    // Record fields override the item's detail label and title only for an enabled message that
    // has a default record. Otherwise the item's own values stay.
    if (message.enabled) {
      FieldMap record = message.findFirstRecord(MessageType.DEFAULT);

      if (record != null) {
        Set<TradeFieldTag> tags = record.values.keySet();

        for (TradeFieldTag tag : tags) {
          if (tag == TradeFieldTag.None) continue;

          switch (tag) {
            case BUY_SELL:
              taskItem.detailLabel = record.getTrimmedString(tag);
              break;

            case STOCK_NAME:
              taskItem.detailTitle = record.getTrimmedString(tag);
              break;

            default: break;
          }
        }
      }
    }

    // The timestamp uses the same day offset as the order dates.
    taskItem.updatedAt = message.getQueryTime(sessionState.dateOffsetDays);
    context.messageCenter.post(taskItem);
  }

  /** Starts or stops the background thread. */
  public final void setPolling(final boolean fire) {
    // Starting is a no-op while a thread exists. Stopping interrupts the thread and clears the
    // field, so a later start creates a fresh thread.
    if (fire) {
      if ((Thread) pollingThread == null) {
        Thread thread = new Thread(new androidx.activity.k_2(9, this));
        pollingThread = thread;
        thread.start();
      }
    } else {
      Object current = pollingThread;

      if ((Thread) current != null) {
        ((Thread) current).interrupt();
        pollingThread = null;
      }
    }
  }

    // handles authorised persons messages; field tags are matched by their enum position
    public final void syncAuthPersons(final TradeMessage message, final BaseItem value) {
        if (message == null) {
            return;
        }
        if (message.enabled) // synchronize message with internal cache
        {
            ArrayList<String> changedClientList = new ArrayList<String>();

            Iterator<MessageGroup> groupIterator = message.findGroups(MessageType.AUTH_PERSON_INFO).iterator();

            while (groupIterator.hasNext()) {
                for (FieldMap fieldMapList : groupIterator.next().records) {
                    if (fieldMapList == null || !fieldMapList.containsField(TradeFieldTag.CLIENT_ID) || !fieldMapList.containsField(TradeFieldTag.AUTH_PERSON_ID)) {
                        continue;
                    }

                    String clientId = fieldMapList.getTrimmedString(TradeFieldTag.CLIENT_ID);
                    String authPersonID = fieldMapList.getTrimmedString(TradeFieldTag.AUTH_PERSON_ID);

                    if (StringUtils.isNullOrEmpty(clientId) || StringUtils.isNullOrEmpty(authPersonID)) {
                        continue;
                    }

                    Individual individual = detailCache.getOrAddClient(clientId, false);
                    if (individual == null) {
                        continue;
                    }

                    // The first record seen for a client in this message resets that client's
                    // authorised-person list. Later records for the same client only append, so
                    // one message carries the complete list.
                    boolean isNewClient = !changedClientList.contains(clientId);
                    boolean modified = false, modified1 = false;
                    ClientProfile clientProfile;

                    if (isNewClient) {
                        changedClientList.add(clientId); // add (new) client to modified client
                    }

                    // Clearing and refilling the list happen under the list's own lock, so readers
                    // never see a half-rebuilt set of authorised persons.
                    synchronized (individual.relatedAccounts) {
                        // The clear runs only once per client per message and only when there is
                        // something to clear. Re-sending the same client therefore rebuilds the
                        // list rather than growing it.
                        if (isNewClient && individual.relatedAccounts.size() > 0) {
                            individual.relatedAccounts.clear();
                            individual.firstNameAlt = null;
                            // refresh profile
                            individual.dispatch(AppSettingKey.AuthPersonID);

                            modified = true;
                        }

                        // This skips duplicate IDs, so a repeated record for the same person
                        // neither adds a second entry nor raises a change.
                        if (!StringUtils.isNullOrEmpty(authPersonID) && !individual.relatedAccounts.contains(authPersonID)) {
                            individual.relatedAccounts.add(authPersonID);

                            // The first authorised person added after a reset becomes the default
                            // one. Later persons leave the default unchanged.
                            if (StringUtils.isNullOrEmpty(individual.firstNameAlt)) // nobody is default one
                            {
                                if (individual.firstNameAlt == null || authPersonID == null || !individual.firstNameAlt.equals(authPersonID)) {
                                    individual.firstNameAlt = authPersonID;
                                    // refresh profile
                                    individual.dispatch(AppSettingKey.AuthPersonID);
                                }
                            }

                            modified = true;
                        }
                    }

                    // AuthPersons is raised at most once per record, after the lock is released,
                    // and only when the list actually changed.
                    if (modified) {
                        // raise data refresh
                        individual.dispatch(AppSettingKey.AuthPersons);
                    }

                    // A fresh profile is built for every record. The comparisons below are made
                    // against this new object's initial values, not against the cached entry.
                    clientProfile = new ClientProfile(clientId, authPersonID);

                    for (TradeFieldTag uTag : fieldMapList.values.keySet()) {
                        if (uTag == TradeFieldTag.None) {
                            continue;
                        }

                        // Tags are matched by their position in TradeFieldTag, so inserting,
                        // removing or reordering enum constants silently sends fields to the wrong
                        // case or drops them. Only tags present in this record are visited, and
                        // their order follows the key set.
                        switch (uTag.ordinal()) {
                            case 102: {
                                String apClientId = fieldMapList.getTrimmedString(uTag);

                                if (clientProfile.apClientId != null && apClientId != null && clientProfile.apClientId.equals(apClientId)) {
                                    break; // nothing being changed
                                }

                                clientProfile.apClientId = apClientId;
                                clientProfile.dispatch(AppSettingKey.APClientID);

                                break;
                            }

                            case 288:
                                clientProfile.setClientName(Language.English, fieldMapList.getText(uTag));
                                break;

                            case 289: {
                                // An empty or unrecognised document type keeps the value 1. The
                                // codes "1" to "5" map one step higher, so "1" becomes 2 and "5"
                                // becomes 6.
                                int docTypeValue = 1;
                                final String docType = fieldMapList.getTrimmedString(uTag);

                                if (!StringUtils.isNullOrEmpty(docType)) {
                                    switch (docType) {
                                        case "1":
                                            docTypeValue = 2;
                                            break;
                                        case "2":
                                            docTypeValue = 3;
                                            break;
                                        case "3":
                                            docTypeValue = 4;
                                            break;
                                        case "4":
                                            docTypeValue = 5;
                                            break;
                                        case "5":
                                            docTypeValue = 6;
                                            break;
                                    }
                                }

                                // DocType is raised only when the mapped value differs, which
                                // avoids notifications for unchanged data.
                                if (clientProfile.docType != docTypeValue) {
                                    clientProfile.docType = docTypeValue;
                                    // raise AppSettingKey.DocType
                                    clientProfile.dispatch(AppSettingKey.DocType);
                                }

                                break;
                            }

                            case 290:
                                clientProfile.setDocumentId(fieldMapList.getTrimmedString(uTag));
                                break;

                            case 291:
                                clientProfile.setIssuePlace(fieldMapList.getText(uTag));
                                break;

                            case 292:
                                // Issue dates carry both date and time in the pattern
                                // yyyyMMdd-HHmmss and are read in the configured time zone.
                                clientProfile.setIssueDate(fieldMapList.getDate(uTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                                break;

                            case 293: {
                                // An empty or unrecognised application type keeps 1. "1" to "3"
                                // map to 2 to 4, and "S" maps to 5.
                                int applicationType = 1;
                                final String appType = fieldMapList.getTrimmedString(uTag);

                                if (!StringUtils.isNullOrEmpty(appType)) {
                                    switch (appType) {
                                        case "1":
                                            applicationType = 2;
                                            break;
                                        case "2":
                                            applicationType = 3;
                                            break;
                                        case "3":
                                            applicationType = 4;
                                            break;
                                        case "S":
                                            applicationType = 5;
                                            break;
                                    }
                                }

                                // The application type is compared through BitFlags.matches
                                // rather than with ==, so equality follows that helper's rules.
                                if (!BitFlags.matches(applicationType, clientProfile.accountType)) {
                                    clientProfile.accountType = applicationType;
                                    // raise AppSettingKey.AType
                                    clientProfile.dispatch(AppSettingKey.AType);
                                }

                                break;
                            }

                            case 294:
                                clientProfile.setMobileNum(fieldMapList.getTrimmedString(uTag));
                                break;

                            case 296:
                                clientProfile.setClientName(Language.TraditionalChinese, fieldMapList.getText(uTag));
                                break;

                            case 314:
                                clientProfile.setAddress1(fieldMapList.getText(uTag));
                                break;

                            case 315:
                                clientProfile.setAddress2(fieldMapList.getText(uTag));
                                break;

                            case 316:
                                clientProfile.setAddress3(fieldMapList.getText(uTag));
                                break;

                            case 317:
                                clientProfile.setAddress4(fieldMapList.getText(uTag));
                                break;
                        }
                    }

                    // Changes to the shared profile list are made under its lock, because other
                    // threads read the same list.
                    synchronized (detailCache.securities) {
                        if (isNewClient && detailCache.securities.size() > 0) {
                            if (StringUtils.isNullOrEmpty(clientProfile.keyCode)) {
                                detailCache.securities.clear();
                                modified1 = true;
                            } else {
                                ArrayList<ClientProfile> uList = new ArrayList<>();
                                for (ClientProfile uEntity : detailCache.securities) {
                                    if (uEntity.keyCode.equals(clientProfile.keyCode)) {
                                        uList.add(uEntity);
                                    }
                                }
                                if (uList.size() > 0) {
                                    detailCache.securities.removeAll(uList);
                                    modified1 = true;
                                }
                            }
                        }

                        // A profile is stored only when both info IDs are present. Records lacking
                        // either ID are parsed but never cached.
                        if (clientProfile.key3 != null && !StringUtils.isNullOrEmpty(clientProfile.key3.first) && !StringUtils.isNullOrEmpty(clientProfile.key3.second)) {
                            // The lookup relies on ClientProfile equality. A match merges into the
                            // cached entry and keeps that instance, so existing listeners stay
                            // attached.
                            int customClientIndex = detailCache.securities.indexOf(clientProfile);
                            // The bounds check guards against the index falling outside the list's
                            // current size.
                            if (customClientIndex > -1 && customClientIndex < detailCache.securities.size()) {
                                detailCache.securities.get(customClientIndex).mergeFrom(clientProfile);
                            } else {
                                // Only an insertion marks the list as modified. A merge relies on
                                // the entry's own change events instead.
                                detailCache.securities.add(clientProfile);
                                modified1 = true;
                            }
                        }
                    }

                    // Customers is raised once per record, outside the lock, so listeners do not
                    // run while the list is held.
                    if (modified1) {
                        detailCache.dispatch(AppSettingKey.Customers);
                    }
                }
            }
        }

        // The result is published only when a request item was supplied. A null value still lets
        // the cache update but produces no notification.
        if (value instanceof BaseItem) {
            Resource messageData = new Resource(
                    value.index,
                    message.type,
                    message.enabled
            );

            messageData.clientId = value.text;
            messageData.userTag = value.userTag;
            messageData.userData = value.userData;
            messageData.userExtra = value.userExtra;

            messageData.label = message.note;
            messageData.summary = message.amount;
            messageData.dirty = message.hasNoData();

            // A disabled message reports the minimum date as its query time, marking it as not
            // loaded instead of using the current time.
            messageData.updatedAt = message.enabled ? message.getQueryTimeVer2(sessionState.dateOffsetDays) : DateUtils.newDate();

            context.messageCenter.post(messageData);
        }
    }

    // handles account summary and portfolio messages; field tags are matched by their enum position
    public final void syncPortfolios(final TradeMessage message, final BaseItem value) {
        // Unlike the authorised-person handler, this handler needs the request item, because
        // account IDs and request data come from it.
        if (message == null || !(value instanceof BaseItem)) {
            return;
        }

        // Without an account ID, no summary or holdings are parsed. The load time and the publish
        // step further down still run.
        if (message.enabled && !StringUtils.isNullOrEmpty(value.text)) // by default, query trade accounts only
        {
            FieldMap summaryList = message.findFirstRecord(MessageType.DEFAULT);

            if (summaryList != null) {
                String accountId = value.text;

                if (!StringUtils.isNullOrEmpty(accountId)) {
                    // remove old account entry
                    synchronized (detailCache.summaries) {
                        if (detailCache.summaries.size() > 0) {
                            if (StringUtils.isNullOrEmpty(accountId)) {
                                detailCache.releaseSummary(null);
                                detailCache.summaries.clear();
                            } else if (detailCache.summaries.containsKey(accountId)) {
                                detailCache.releaseSummary(accountId);
                                detailCache.summaries.remove(accountId);
                            }
                        }
                    }

                    // The summary starts empty, so every present field compares against default
                    // values and raises its change key.
                    AccountSummary summary = new AccountSummary(accountId);

                    for (TradeFieldTag uTag : summaryList.values.keySet()) {
                        if (uTag == TradeFieldTag.None) {
                            continue;
                        }

                        // Cases are matched by TradeFieldTag position, like the other handlers
                        // here. Reordering the enum changes which summary field each value lands
                        // in.
                        switch (uTag.ordinal()) {
                            case 461: {
                                // The starting date has a date-only pattern, yyyyMMdd, read in the
                                // configured time zone. Its existing Date instance is updated in
                                // place rather than replaced.
                                Date startingDate = summaryList.getDate(uTag, "yyyyMMdd", sessionState.dateOffsetDays);
                                if (!summary.startingDate.equals(startingDate)) {
                                    summary.startingDate.setTime(startingDate.getTime());
                                    summary.dispatch(AppSettingKey.StartingDate);
                                }
                                break;
                            }

                            case 139: {
                                double currentBal = summaryList.getDouble(uTag);
                                if (summary.totalCashBal != currentBal) {
                                    summary.totalCashBal = currentBal;
                                    // raise AppSettingKey.TotalCashBal
                                    summary.dispatch(AppSettingKey.TotalCashBal);
                                }
                                break;
                            }

                            case 213: {
                                double totalAsset = summaryList.getDouble(uTag);
                                if (summary.totalAsset != totalAsset) {
                                    summary.totalAsset = totalAsset;
                                    // raise AppSettingKey.TotalAsset
                                    summary.dispatch(AppSettingKey.TotalAsset);
                                }
                                break;
                            }

                            case 111: {
                                double marketValue = summaryList.getDouble(uTag);
                                if (summary.totalMarketValue != marketValue) {
                                    summary.totalMarketValue = marketValue;
                                    // raise AppSettingKey.TotalMarketValue
                                    summary.dispatch(AppSettingKey.TotalMarketValue);
                                }
                                break;
                            }

                            case 476: {
                                double profitLoss = summaryList.getDouble(uTag);
                                if (summary.totalPl != profitLoss) {
                                    summary.totalPl = profitLoss;
                                    // raise AppSettingKey.TotalPL
                                    summary.dispatch(AppSettingKey.TotalPL);
                                }
                                break;
                            }

                            case 280: {
                                double totalPPl = summaryList.getDouble(uTag);
                                if (summary.totalUnrealizedPl != totalPPl) {
                                    summary.totalUnrealizedPl = totalPPl;
                                    // raise AppSettingKey.TotalUnrealizedPL
                                    summary.dispatch(AppSettingKey.TotalUnrealizedPL);
                                }
                                break;
                            }

                            case 281: {
                                double totalRPl = summaryList.getDouble(uTag);
                                if (summary.totalRealizedPl != totalRPl) {
                                    summary.totalRealizedPl = totalRPl;
                                    // raise AppSettingKey.TotalRealizedPL
                                    summary.dispatch(AppSettingKey.TotalRealizedPL);
                                }
                                break;
                            }

                            case 282: {
                                // The percentage arrives as a fraction and is scaled by 100, so
                                // 0.125 becomes 12.5. A missing or unparsable value gives 0.
                                double plPct = summaryList.getDoubleOrDefault(uTag, 0.0, false) * 100.0;
                                if (summary.totalPlPct != plPct) {
                                    summary.totalPlPct = plPct;
                                    // raise AppSettingKey.TotalPLPct
                                    summary.dispatch(AppSettingKey.TotalPLPct);
                                }
                                break;
                            }

                            case 278: {
                                double interest = summaryList.getDouble(uTag);
                                if (summary.accruedFee != interest) {
                                    summary.accruedFee = interest;
                                    // raise AppSettingKey.AccruedFee
                                    summary.dispatch(AppSettingKey.AccruedFee);
                                }
                                break;
                            }

                            case 279: {
                                double costValue = summaryList.getDouble(uTag);
                                if (summary.accruedCost != costValue) {
                                    summary.accruedCost = costValue;
                                    // raise AppSettingKey.AccruedCost
                                    summary.dispatch(AppSettingKey.AccruedCost);
                                }
                                break;
                            }
                        }
                    }

                    // Re-entering the lock for the insert means another thread may have added the
                    // same account in between. In that case the new values are merged in rather
                    // than overwriting the entry.
                    synchronized (detailCache.summaries) {
                        if (!StringUtils.isNullOrEmpty(accountId) && !StringUtils.isNullOrEmpty(summary.code)) {
                            if (detailCache.summaries.containsKey(accountId)) {
                                detailCache.summaries.get(accountId).mergeFrom(summary);
                            } else {
                                detailCache.summaries.put(accountId, summary);
                            }
                        }
                    }
                }
            }

            // Holdings are parsed outside the cache lock and applied in one locked pass below,
            // which keeps the lock short.
            final ArrayList<Holding> updatableList = new ArrayList<Holding>();
            ArrayList<MessageGroup> groups = message.findGroups(MessageType.AUTO_PORTFOLIO);

            if (groups.size() > 0) {
                for (final MessageGroup messageGroup : groups) {
                    if (messageGroup == null || !messageGroup.hasRecords()) {
                        continue;
                    }

                    for (final FieldMap group : messageGroup.records) {
                        String stockCode = group.getTrimmedString(TradeFieldTag.STOCK_CODE);
                        String exchangeCode = nullToEmpty(group.getTrimmedString(TradeFieldTag.EXCHANGE_ID));

                        // Records without a stock code are skipped. An empty exchange code is
                        // still accepted because it was turned into "" above.
                        if (StringUtils.isNullOrEmpty(stockCode)) {
                            continue;
                        }

                        // Every holding is tagged with the request's account, which is what lets
                        // the cache remove exactly that account's holdings below.
                        final Holding holding = new Holding(value.text, stockCode, exchangeCode);

                        for (TradeFieldTag uTag : group.values.keySet()) {

                            if (uTag == TradeFieldTag.None) {
                                continue;
                            }

                            // Holding fields are matched by TradeFieldTag position. Any change to
                            // the enum order has to be mirrored in these case numbers.
                            switch (uTag.ordinal()) {
                                case 11: {
                                    // Price fields reset the factor to 1.0 before storing the raw
                                    // price, so the base, buy and sell prices are taken unscaled.
                                    holding.setPriceDivisor(1.0);
                                    double basePrice = group.getDouble(uTag);
                                    if (holding.rawMarketPrice != basePrice) {
                                        holding.rawMarketPrice = basePrice;
                                        holding.updateMarketPrice();
                                    }
                                    break;
                                }
                                case 45: {
                                    // The exchange field re-derives a short code from the tag's
                                    // text, which may differ from the code passed to the
                                    // constructor.
                                    short exchange = toExchangeCode(group.getTrimmedString(uTag));
                                    if (holding.exchangeId != exchange) {
                                        holding.exchangeId = exchange;
                                        holding.dispatch(AppSettingKey.Exchange);
                                    }
                                    break;
                                }
                                case 111: {
                                    double marketValue = group.getDouble(uTag);
                                    if (holding.marketValue != marketValue) {
                                        holding.marketValue = marketValue;
                                        holding.dispatch(AppSettingKey.MarketValue);
                                    }
                                    break;
                                }
                                case 133: {
                                    holding.setPriceDivisor(1.0);
                                    double buyAvgPrice = group.getDouble(uTag);
                                    if (holding.avgBoughtPrice != buyAvgPrice) {
                                        holding.avgBoughtPrice = buyAvgPrice;
                                        holding.updateAvgBoughtPrice();
                                    }
                                    break;
                                }
                                case 136: {
                                    holding.setPriceDivisor(1.0);
                                    double sellAvgPrice = group.getDouble(uTag);
                                    if (holding.avgSoldPrice != sellAvgPrice) {
                                        holding.avgSoldPrice = sellAvgPrice;
                                        holding.updateAvgSoldPrice();
                                    }
                                    break;
                                }
                                case 477: {
                                    final String updownArrow = group.getTrimmedString(uTag);
                                    // "U" gives 1, "D" gives -1, and "N", empty or unknown text
                                    // gives 0. The result is stored as a short.
                                    int updownCount = 0;

                                    if (!StringUtils.isNullOrEmpty(updownArrow)) {
                                        switch (updownArrow) {
                                            case "U":
                                                updownCount = 1;
                                                break;
                                            case "D":
                                                updownCount = -1;
                                                break;
                                            case "N":
                                                updownCount = 0;
                                                break;
                                        }
                                    }

                                    if (holding.priceChgFlag != updownCount) {
                                        holding.priceChgFlag = (short) updownCount;
                                        // raise AppSettingKey.PriceChgFlag
                                        holding.dispatch(AppSettingKey.PriceChgFlag);
                                    }

                                    break;
                                }
                                case 168: {
                                    double buyConsideration = group.getDouble(uTag);
                                    if (holding.totalBoughtConsideration != buyConsideration) {
                                        holding.totalBoughtConsideration = buyConsideration;
                                        // raise AppSettingKey.TotalBoughtConsideration
                                        holding.dispatch(AppSettingKey.TotalBoughtConsideration);
                                    }
                                    break;
                                }
                                case 169: {
                                    double sellConsideration = group.getDouble(uTag);
                                    if (holding.totalSoldConsideration != sellConsideration) {
                                        holding.totalSoldConsideration = sellConsideration;
                                        // raise AppSettingKey.TotalSoldConsideration
                                        holding.dispatch(AppSettingKey.TotalSoldConsideration);
                                    }
                                    break;
                                }
                                case 246: {
                                    // Quantities default to Long.MIN_VALUE, so a missing value
                                    // stays distinguishable from a real zero.
                                    long receivingQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.receivingQty != receivingQty) {
                                        holding.receivingQty = receivingQty;
                                        // raise AppSettingKey.ReceivingQty
                                        holding.dispatch(AppSettingKey.ReceivingQty);
                                    }
                                    break;
                                }
                                case 247: {
                                    long totalHoldQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.onHoldQty != totalHoldQty) {
                                        holding.onHoldQty = totalHoldQty;
                                        // raise AppSettingKey.OnHoldQty
                                        holding.dispatch(AppSettingKey.OnHoldQty);
                                    }
                                    break;
                                }
                                case 268: {
                                    long availQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.availQty != availQty) {
                                        holding.availQty = availQty;
                                        // raise AppSettingKey.AvailQty
                                        holding.dispatch(AppSettingKey.AvailQty);
                                    }
                                    break;
                                }
                                case 269: {
                                    double unrealizedPL = group.getDouble(uTag);
                                    if (holding.unrealizedPl != unrealizedPL) {
                                        holding.unrealizedPl = unrealizedPL;
                                        // raise AppSettingKey.UnrealizedPL
                                        holding.dispatch(AppSettingKey.UnrealizedPL);
                                    }
                                    break;
                                }
                                case 270: {
                                    // Unlike the summary percentage, this value is not multiplied
                                    // by 100 and is stored as read.
                                    double unrealizedPLPct = group.getDoubleOrDefault(uTag, 0.0, true);
                                    if (holding.unrealizedPlPct != unrealizedPLPct) {
                                        holding.unrealizedPlPct = unrealizedPLPct;
                                        holding.dispatch(AppSettingKey.UnrealizedPLPct);
                                    }
                                    break;
                                }
                                case 271: {
                                    double realizedPL = group.getDouble(uTag);
                                    if (holding.realizedPl != realizedPL) {
                                        holding.realizedPl = realizedPL;
                                        // raise AppSettingKey.RealizedPL
                                        holding.dispatch(AppSettingKey.RealizedPL);
                                    }
                                    break;
                                }
                                case 272: {
                                    double weight = group.getDoubleOrDefault(uTag, 0.0, true);
                                    if (holding.weight != weight) {
                                        holding.weight = weight;
                                        holding.dispatch(AppSettingKey.Weight);
                                    }
                                    break;
                                }
                                case 273: {
                                    long buyQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.totalBoughtQty != buyQty) {
                                        holding.totalBoughtQty = buyQty;
                                        // raise AppSettingKey.TotalBoughtQty
                                        holding.dispatch(AppSettingKey.TotalBoughtQty);
                                    }
                                    break;
                                }
                                case 274: {
                                    long sellQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.totalSoldQty != sellQty) {
                                        holding.totalSoldQty = sellQty;
                                        // raise AppSettingKey.TotalSoldQty
                                        holding.dispatch(AppSettingKey.TotalSoldQty);
                                    }
                                    break;
                                }
                                case 275: {
                                    double boughtFee = group.getDouble(uTag);
                                    if (holding.boughtFee != boughtFee) {
                                        holding.boughtFee = boughtFee;
                                        // raise AppSettingKey.BoughtFee
                                        holding.dispatch(AppSettingKey.BoughtFee);
                                    }
                                    break;
                                }
                                case 276: {
                                    double soldFee = group.getDouble(uTag);
                                    if (holding.soldFee != soldFee) {
                                        holding.soldFee = soldFee;
                                        // raise AppSettingKey.SoldFee
                                        holding.dispatch(AppSettingKey.SoldFee);
                                    }
                                    break;
                                }
                                case 277: {
                                    double cashDividend = group.getDouble(uTag);
                                    if (holding.cashDividend != cashDividend) {
                                        holding.cashDividend = cashDividend;
                                        // raise AppSettingKey.CashDividend
                                        holding.dispatch(AppSettingKey.CashDividend);
                                    }
                                    break;
                                }
                            }
                        }

                        updatableList.add(holding);
                    }
                }
            }

            boolean modified = false;
            String accountId = value.text;
            // Removing and re-adding holdings happen under one lock, so readers never see the
            // account with only part of its holdings.
            synchronized (detailCache.autoPortfolios) {
                // only update given scope if having any data
                if (detailCache.autoPortfolios.size() > 0) {
                    // flush all holding related to one specific account
                    if (StringUtils.isNullOrEmpty(accountId)) {
                        detailCache.autoPortfolios.clear();
                        modified = true;
                    } else {
                        ArrayList<Holding> list = new ArrayList<>();
                        for (Holding holding : detailCache.autoPortfolios) {
                            // Holdings of other accounts are left untouched.
                            if (!accountId.equals(holding.code)) {
                                continue;
                            }

                            list.add(holding);
                        }

                        if (list.size() > 0) {
                            detailCache.autoPortfolios.removeAll(list);
                            modified = true;
                        }
                    }
                }

                if (updatableList.size() > 0) {
                    for (Holding holding : updatableList) {
                        // Invalid holdings are dropped here, after parsing, so a record that lacks
                        // required values never reaches the cache.
                        if (holding == null || !holding.isValid()) {
                            continue;
                        }
                        // Holding equality decides whether an entry is merged or appended. After
                        // the removal above, a match can only come from a duplicate within this
                        // same message.
                        int index = detailCache.autoPortfolios.indexOf(holding);
                        if (index > -1 && index < detailCache.autoPortfolios.size()) {
                            Holding item = detailCache.autoPortfolios.get(index);
                            // The merge is partial. Fields absent from the new record keep their
                            // cached values.
                            item.mergeFrom(holding); // partial
                        } else {
                            detailCache.autoPortfolios.add(holding);
                            modified = true;
                        }
                    }
                }
            }

            if (modified) {
                // raise AppSettingKey.AutoPortfolios, retrieve latest portfolio items
                detailCache.dispatch(AppSettingKey.AutoPortfolios);
            }
        }

        // The load time is taken from the local clock, not from the message. A disabled message
        // resets it to the minimum date.
        final Date queryTime = message.enabled ? DateUtils.now() : DateUtils.newDate();

        // The time is copied into the existing Date instance, and LastQueryCaldaLio is raised
        // only when the value actually changes.
        if (!detailCache.loadedAt.equals(queryTime)) {
            detailCache.loadedAt.setTime(queryTime.getTime());
            // raise AppSettingKey.LastQueryCaldaLio
            detailCache.dispatch(AppSettingKey.LastQueryCaldaLio);
        }

        Resource messageData = new Resource(
                value.index,
                message.type,
                message.enabled
        );

        messageData.userTag = value.userTag;
        messageData.userData = value.userData;
        messageData.userExtra = value.userExtra;

        messageData.label = message.note;
        messageData.summary = message.amount;
        messageData.dirty = message.hasNoData();

        // The published query time comes from the message itself and can differ from the local
        // load time stored above.
        messageData.updatedAt = message.enabled ? message.getQueryTimeVer2(sessionState.dateOffsetDays) : DateUtils.newDate();
        messageData.clientId = value.text;

        context.messageCenter.post(messageData);
    }

   public final void pushAccountInfo(TradeMessage message, BaseItem item) {
      if(message != null && item != null) {
         Sample sample = new Sample(item.index, message.type, message.enabled);
         sample.syncState = item.source;
         sample.kind = item.type;
         sample.priority = item.priority;
         sample.label = message.note;
         sample.summary = message.amount;
         sample.dirty = message.hasNoData();
         sample.title = item.text;
         if(item instanceof SimpleItem) {
            sample.extra = ((SimpleItem)item).extra;
         }

         // Client details are parsed only for enabled messages that name an item. The sample is
         // still posted either way, so listeners always get a reply, even for disabled or empty
         // messages.
         if(message.enabled && !StringUtils.isEmpty(sample.title)) {
            FieldMap data = message.findFirstRecord(MessageType.DEFAULT);
            if(data != null) {
               // The true argument requests that the client entry be created if it is missing.
               // Per-tag updates are still skipped whenever the lookup returns null.
               Person fields = this.detailCache.getOrAddClient(item.text, true);
               Set keys = data.values.keySet();
               Iterator tag = keys.iterator();

               while(tag.hasNext()) {
                  TradeFieldTag value = (TradeFieldTag)tag.next();
                  if(fields != null && value != TradeFieldTag.None) {
                     // client name tags are matched by their ordinal
                     switch(value.ordinal()) {
                     case 300:
                        fields.setClientName(Language.Vietnamese, data.getText(value));
                        break;
                     case 298:
                        fields.setClientName(Language.English, data.getText(value));
                     }
                  }
               }

               String debtRatio = data.getTrimmedString(TradeFieldTag.DEBT_RATIO);
               String debtRatio2 = data.getTrimmedString(TradeFieldTag.DEBT_RATIO_2);
               // DEBT_RATIO_2 wins whenever it is non-empty; otherwise DEBT_RATIO is used, even if
               // it is empty too.
               sample.debtRatio = !StringUtils.isEmpty(debtRatio2)?debtRatio2:debtRatio;
               data.getTrimmedString(TradeFieldTag.FW_MMR1);
               data.getTrimmedString(TradeFieldTag.EQUITY_RATIO);
               data.getTrimmedString(TradeFieldTag.EQUITY_RATIO_2);
               sample.mmr1 = data.getTrimmedString(TradeFieldTag.MMR1);
               sample.fwEe = data.getDouble(TradeFieldTag.FW_EE);
               sample.buyingPower = data.getDouble(TradeFieldTag.BUYING_POWER);
               sample.buyingPowerCny = data.getDouble(TradeFieldTag.BUYING_POWER_CNY);
               sample.availBalance = data.getDouble(TradeFieldTag.AVAIL_BALANCE);
               sample.maxWithdrawBalance = data.getDouble(TradeFieldTag.MAX_WITHDRAW_BALANCE);
               data.getDouble(TradeFieldTag.MAX_WITHDRAW_AMT);
               data.getDouble(TradeFieldTag.WITHDRAW_BALANCE);
               // Long.MIN_VALUE is passed as the default for when ORDER_QTY is absent, so readers
               // can tell a missing timestamp apart from zero.
               sample.timestamp = data.getLong(TradeFieldTag.ORDER_QTY, Long.MIN_VALUE);
            }
         }

         this.context.messageCenter.post(sample);
      }

   }

   public final void pushMarginInfo(TradeMessage message, BaseItem item) {
      if(message != null && item instanceof BaseItem) {
         Task sample = new Task(item.index, message.type, message.enabled);
         sample.syncState = item.source;
         sample.kind = item.type;
         sample.priority = item.priority;
         sample.label = message.note;
         sample.summary = message.amount;
         sample.dirty = message.hasNoData();
         sample.title = item.text;
         sample.itemTitle = item.title;
         sample.itemLabel = item.label;
         // The query time is read only for enabled messages; disabled ones leave updatedAt
         // untouched.
         if(message.enabled) {
            sample.updatedAt = message.getQueryTime(this.sessionState.dateOffsetDays);
         }

         this.context.messageCenter.post(sample);
      }

   }

   @Override
   public final void finalize() throws Throwable {
      // Handler index 1 calls the parent finalizer first and then deactivates itself. Every other
      // index stops and drops its queue thread before calling the parent finalizer.
      switch(this.mode) {
      case 1:
         super.finalize();
         this.setPolling(false);
         return;
      default:
         if(this.dataQueueThread != null) {
            this.dataQueueThread.interrupt();
            this.dataQueueThread = null;
         }

         super.finalize();
      }
   }

   /**
    * The account fields and balances are rebuilt only for enabled messages that have an item text.
    * The Resource reply below is posted in every case.
    */
   public final void pushEquityAndCash(TradeMessage message, BaseItem item) {
      if(message != null && item instanceof BaseItem) {
         if(message.enabled && !StringUtils.isEmpty(item.text)) {
            Account extra = this.detailCache.getOrAddInstrument(ProductType.Equity, item.text, true);
            // The instrument's account currency is forced to HKD. Currency listeners fire only
            // when the value actually changes, including the first time it is set from null.
            if(extra.accountName == null || !extra.accountName.equals("HKD")) {
               extra.accountName = "HKD";
               extra.dispatch(AppSettingKey.Currency);
            }

            FieldMap stockAccount = message.findFirstRecord(MessageType.DEFAULT);
            double group;
            if(stockAccount != null) {
               Iterator keyIterator = stockAccount.values.keySet().iterator();

               while(keyIterator.hasNext()) {
                  TradeFieldTag records = (TradeFieldTag)keyIterator.next();
                  this.updateAccountField(stockAccount, records, extra);
               }
            }

            MessageGroup milaVan = message.findGroup(MessageType.CASH_HOLDING);
            ArrayList currencyList = new ArrayList();
            if(milaVan != null) {
               ArrayList holdingRecords = milaVan.records;

               for(int recordIndex = 0; recordIndex < holdingRecords.size(); ++recordIndex) {
                  FieldMap record = (FieldMap)holdingRecords.get(recordIndex);
                  // Records with an empty currency are skipped completely, so they never create a
                  // balance or enter the currency list.
                  String currency = record.getTrimmedString(TradeFieldTag.CURRENCY);
                  if(!StringUtils.isEmpty(currency)) {
                     boolean isVND = currency.equals("VND");
                     // The true argument requests a balance for this currency, created if needed.
                     // Tag updates are still guarded against a null result.
                     AccountBalance balance = extra.getOrCreateBalance(currency, true);
                     Iterator tagIterator = record.values.keySet().iterator();

                     while(tagIterator.hasNext()) {
                        TradeFieldTag entry = (TradeFieldTag)tagIterator.next();
                        if(balance != null && entry != TradeFieldTag.None) {
                           // balance tags are matched by their ordinal
                           switch(entry.ordinal()) {
                           case 112:
                              balance.setCashBalance(record.getDouble(entry));
                              break;
                           case 116:
                              // The withdrawal amount is stored with its sign flipped, so a record
                              // value of 500 becomes -500. CashOnHold is raised only when the
                              // flipped value differs from the stored one.
                              group = record.getDouble(entry) * -1.0D;
                              if(balance.cashWithdrawals != group) {
                                 balance.cashWithdrawals = group;
                                 balance.dispatch(AppSettingKey.CashOnHold);
                              }
                           }

                           // A tag can match at most one case across the two switches, because
                           // each switch tests the same ordinal. Cases 112 and 116 live only in
                           // the first switch, and the rest only in the second.
                           switch(entry.ordinal()) {
                           case 113:
                              balance.setPurchasingPower(record.getDouble(entry));
                              break;
                           case 114:
                              balance.setAvailStockMarginValue(record.getDouble(entry));
                              break;
                           case 115:
                              double availCash = record.getDouble(entry);
                              if(balance.fundValue != availCash) {
                                 balance.fundValue = availCash;
                                 balance.dispatch(AppSettingKey.AvailCashBalance);
                              }
                              break;
                           case 127:
                              group = record.getDouble(entry);
                              if(balance.totalValue != group) {
                                 balance.totalValue = group;
                                 balance.dispatch(AppSettingKey.AvailStockMarketValue);
                              }
                           default:
                              break;
                           case 121:
                              group = record.getDouble(entry);
                              if(balance.stockValue != group) {
                                 balance.stockValue = group;
                                 balance.dispatch(AppSettingKey.UnclearingCheque);
                              }
                              break;
                           case 130:
                              group = record.getDouble(entry);
                              if(balance.optionValue != group) {
                                 balance.optionValue = group;
                                 balance.dispatch(AppSettingKey.BuySellConsideration);
                              }
                              break;
                           case 122:
                              group = record.getDouble(entry);
                              if(balance.lendingValue != group) {
                                 balance.lendingValue = group;
                                 balance.dispatch(AppSettingKey.AccruedInterest);
                              }
                              break;
                           case 526:
                              balance.setTotalPL(record.getDouble(entry));
                              break;
                           case 100:
                              group = record.getDouble(entry);
                              if(balance.marginValueUnused != group) {
                                 balance.marginValueUnused = group;
                                 balance.dispatch(AppSettingKey.ExchgRate);
                              }
                              break;
                           case 459:
                              group = record.getDouble(entry);
                              if(balance.cashPending != group) {
                                 balance.cashPending = group;
                                 balance.dispatch(AppSettingKey.AvailBalance);
                              }
                              break;
                           case 495:
                              group = record.getDouble(entry);
                              if(balance.purchasingPower != group) {
                                 balance.purchasingPower = group;
                                 balance.dispatch(AppSettingKey.AvailStockMarginValueDelay);
                              }
                              break;
                           case 129:
                              group = record.getDouble(entry);
                              if(balance.cashValueUnused != group) {
                                 balance.cashValueUnused = group;
                                 balance.dispatch(AppSettingKey.UnsettledCash);
                              }
                           }
                        }

                        // VND records also feed account-level fields through updateAccountField.
                        // This runs for every tag, including None, after any per-currency balance
                        // update.
                        if(isVND) {
                           this.updateAccountField(record, entry, extra);
                        }
                     }

                     currencyList.add(currency);
                  }
               }
            }

            // The currency list is replaced with the currencies seen in this message, in record
            // order. A currency that repeats across records appears once per record.
            extra.setCurrencies(currencyList);
            // The account currency must appear in the currency list even when no cash-holding
            // record carried it. For example, HKD set above is appended to a list that only held
            // VND.
            if(!extra.currencies.contains(extra.accountName)) {
               String accountCurrency = extra.accountName;
               boolean added = false;
               // The check is repeated under the list's lock, so a concurrent add cannot insert
               // the same currency twice. The notification is sent outside the lock, and only when
               // something was added.
               synchronized(extra.currencies) {
                  extra.currencies.size();
                  if(!StringUtils.isEmpty(accountCurrency) && !extra.currencies.contains(accountCurrency)) {
                     extra.currencies.add(accountCurrency);
                     added = true;
                  }
               }

               if(added) {
                  extra.dispatch(AppSettingKey.CurrencyList);
               }
            }
         }

         Resource resource = new Resource(item.index, message.type, message.enabled);
         resource.syncState = item.source;
         resource.kind = item.type;
         resource.priority = item.priority;
         resource.label = message.note;
         resource.summary = message.amount;
         resource.dirty = message.hasNoData();
         resource.title = item.text;
         // Enabled replies are stamped with the last update time of the SI_G2Trade symbol info.
         // Disabled replies are stamped with the current time.
         resource.updatedAt = message.enabled?this.sessionState.findSymbolInfo("SI_G2Trade").dateWithTime:DateUtils.now();
         this.context.messageCenter.post(resource);
      }

   }

   public final void pushCashStatements(TradeMessage message, BaseItem item) {
      if(message != null && item instanceof BaseItem) {
         ArrayList statements = new ArrayList();
         if(message.enabled) {
            MessageGroup records = message.findGroup(MessageType.CASH_STATEMENT);
            int row = 0;
            // Statement rows are built only when the cash statement group has records. An enabled
            // message with no records still clears the stored balances below.
            if(records != null && records.hasRecords()) {
               for(row = 0; row < records.records.size(); ++row) {
                  FieldMap i = records.records.get(row);
                  String trade = i.getTrimmedString(TradeFieldTag.REF_ID);
                  // SEQ_ID defaults to Long.MIN_VALUE when absent. Rows without a REF_ID produce
                  // no statement at all.
                  long id = i.getLong(TradeFieldTag.SEQ_ID, Long.MIN_VALUE);
                  if(!StringUtils.isEmpty(trade)) {
                     Trade statement = new Trade(trade, id);
                     Iterator milaVan = i.values.keySet().iterator();

                     while(milaVan.hasNext()) {
                        TradeFieldTag signal = (TradeFieldTag)milaVan.next();
                        if(signal != TradeFieldTag.None) {
                           // statement tags are matched by their ordinal
                           switch(signal.ordinal()) {
                           case 5:
                              String owner = i.getTrimmedString(signal);
                              // A null on either side counts as a change, so a missing currency
                              // clears the stored one and still notifies listeners.
                              if(statement.currency == null || owner == null || !statement.currency.equals(owner)) {
                                 statement.currency = owner;
                                 statement.dispatch(AppSettingKey.Currency);
                              }
                              break;
                           case 94:
                              // Both dates use the yyyyMMdd-HHmmss layout, shifted by the cache's
                              // day offset.
                              statement.setTradeDate(i.getDate(signal, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                              break;
                           case 192:
                              statement.setSettleDate(i.getDate(signal, "yyyyMMdd-HHmmss", this.sessionState.dateOffsetDays));
                              break;
                           case 175:
                              double withdraw = i.getDouble(signal);
                              if(statement.withdraw != withdraw) {
                                 statement.withdraw = withdraw;
                                 statement.dispatch(AppSettingKey.Withdraw);
                              }
                              break;
                           case 425:
                              int tradeType = parseCodeType(i.getTrimmedString(signal));
                              if(statement.tradeType != tradeType) {
                                 statement.tradeType = tradeType;
                                 statement.dispatch(AppSettingKey.TrType);
                              }
                              break;
                           case 328:
                              statement.setDescription(Language.English, i.getText(signal));
                              break;
                           case 475:
                              TransactionType linkType = toCashTransactionType(i.getTrimmedString(signal));
                              if(statement.linkType != linkType) {
                                 statement.linkType = linkType;
                                 statement.dispatch(AppSettingKey.LkType);
                              }
                              break;
                           case 50:
                              statement.setClientId(i.getTrimmedString(signal));
                              break;
                           case 174:
                              double deposit = i.getDouble(signal);
                              if(statement.deposit != deposit) {
                                 statement.deposit = deposit;
                                 statement.dispatch(AppSettingKey.Deposit);
                              }
                              break;
                           case 474:
                              String traditional = i.getText(signal);
                              statement.setDescription(Language.TraditionalChinese, traditional);
                              // The simplified Chinese description is derived from the traditional
                              // text through Conversions.unescape, so both languages always come
                              // from the same field.
                              String simplified = Conversions.unescape(traditional);
                              statement.setDescription(Language.SimplifiedChinese, simplified);
                           }
                        }
                     }

                     statements.add(statement);
                  }
               }

               // Statements that carry an id are flagged hasBreakDown when the list also holds a
               // Trade equal to one built from the same code with id 0. The match uses Trade's own
               // equality.
               for(row = 0; row < statements.size(); ++row) {
                  if(((Trade)statements.get(row)).hasId) {
                     int position = statements.indexOf(new Trade(((Trade)statements.get(row)).code, 0L));
                     if(position > -1 && position < statements.size()) {
                        ((Trade)statements.get(row)).hasBreakDown = true;
                     }
                  }
               }
            }

            // From here on, row acts as a change flag. It becomes 1 when old balances are cleared
            // or a new statement is added, and CashStatements is notified once, after the lock is
            // released.
            row = 0;
            TradeDataStore store = this.detailCache;
            // The list is emptied on every enabled message, so fundBalances ends up holding only
            // this message's statements. The indexOf lookup merges duplicates that occur within
            // the same batch instead of adding them twice.
            synchronized(store.fundBalances) {
               if(store.fundBalances.size() > 0) {
                  store.fundBalances.clear();
                  row = 1;
               }

               if(statements.size() > 0) {
                  Iterator statementIterator = statements.iterator();

                  while(statementIterator.hasNext()) {
                     Trade entry = (Trade)statementIterator.next();
                     // Entries without a valid key are dropped and never reach fundBalances.
                     if(entry != null && entry.key != null && entry.key.isValid()) {
                        int index = store.fundBalances.indexOf(entry);
                        if(index > -1 && index < store.fundBalances.size()) {
                           store.fundBalances.get(index).mergeFrom(entry);
                        } else {
                           store.fundBalances.add(entry);
                           row = 1;
                        }
                     }
                  }
               }
            }

            if(row != 0) {
               store.dispatch(AppSettingKey.CashStatements);
            }
         }

         Resource resource = new Resource(item.index, message.type, message.enabled);
         resource.syncState = item.source;
         resource.kind = item.type;
         resource.priority = item.priority;
         resource.label = message.note;
         resource.summary = message.amount;
         resource.dirty = message.hasNoData();
         // The query time uses the second parsing variant with the cache's day offset. Disabled
         // replies fall back to the current time.
         resource.updatedAt = message.enabled?message.getQueryTimeVer2(this.sessionState.dateOffsetDays):DateUtils.now();
         resource.title = item.text;
         this.context.messageCenter.post(resource);
      }

   }

/**
 * Turns trade-server replies for account, OTP, order detail and stock requests into updates of the
 * trade data store, sessions and quotes, and posts the outcome to the message center.
 */

	/**
	 * Applies the client, bank account and customer records of a trade message and reports the
	 * outcome of the request.
	 */
	public final void applyAccountUpdate(TradeMessage tradeMessage, BaseItem baseItem) {
		if (tradeMessage == null)
			return;

		if (tradeMessage.enabled) {
			FieldMap clientInfo = tradeMessage.findFirstRecord(MessageType.CLIENT_INFO);
			FieldMap tradeAccount = tradeMessage.findFirstRecord(MessageType.TRADE_ACCOUNT);
			MessageGroup bankGroup = tradeMessage.findGroup(MessageType.BANK_ACCOUNT);

			if (clientInfo != null && clientInfo.containsField(TradeFieldTag.CLIENT_ID)) {
				String clientId = clientInfo.getTrimmedString(TradeFieldTag.CLIENT_ID);
				// A missing gateway indicator counts as no gateway, and a missing offline flag
				// counts as offline, so an enabled gateway is online only when the flag is present
				// and false.
				boolean gatewayEnabled = clientInfo.getBoolean(TradeFieldTag.BANK_GATEWAY_INDICATOR, false);
				boolean gatewayOffline = clientInfo.getBoolean(TradeFieldTag.BANK_GATEWAY_OFFLINE_FLAG, true);
				String clientAccountType = null;
				if (tradeAccount != null) {
					clientAccountType = tradeAccount.getTrimmedString(TradeFieldTag.CLIENT_ACCOUNT_TYPE);
				}


				if (!StringUtils.isNullOrEmpty(clientId)) {
					Individual clientDescriptor = this.detailCache.getOrAddClient(clientId, true);

					// 1: no bank gateway, 2: gateway offline, 3: gateway online
					int i = 1;
					if (gatewayEnabled) {
						if (gatewayOffline) {
							i = 2;
						} else {
							i = 3;
						}
					}
					// Listeners hear of the gateway type only when it changes.
					if (clientDescriptor.bankGatewayType != i) {
						clientDescriptor.bankGatewayType = i;
						clientDescriptor.dispatch(AppSettingKey.BankGWType);
					}
					clientDescriptor.setAType(QuoteHandler.mapCodeType(clientAccountType));

					// Each tag is dispatched on its enum ordinal, so the case numbers stay valid
					// only while the order of TradeFieldTag is unchanged.
					for (TradeFieldTag tag : clientInfo.values.keySet()) {
						if (tag == TradeFieldTag.None) {
							continue;
						}

						switch (tag.ordinal()) {
							case 191:
								clientDescriptor.setDocumentId(clientInfo.getTrimmedString(tag));
								break;
							case 298:
								clientDescriptor.setClientName(Language.English, clientInfo.getText(tag));
								break;
							case 300:
								clientDescriptor.setClientName(Language.Vietnamese, clientInfo.getText(tag));
								break;
							case 310:
								clientDescriptor.setDocumentId(clientInfo.getTrimmedString(tag));
								break;
							case 327:
								clientDescriptor.setEmail(clientInfo.getTrimmedString(tag));
								break;
							case 341:
								clientDescriptor.setSmsNum(clientInfo.getTrimmedString(tag));
								break;
							case 415: {
								String newValue = clientInfo.getTrimmedString(tag);
								String oldValue = clientDescriptor.customerId;
								// A null on either side always counts as a change, so a null
								// customer ID is stored again and notified on every message.
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.customerId = newValue;
								clientDescriptor.dispatch(AppSettingKey.CustomerID);
								break;
							}
							case 312:
								clientDescriptor.setEmail(clientInfo.getTrimmedString(tag));
								break;
							case 313:
								clientDescriptor.setMobileNum(clientInfo.getTrimmedString(tag));
								break;
							case 314:
								clientDescriptor.setAddress1(clientInfo.getText(tag));
								break;
							case 315:
								clientDescriptor.setAddress2(clientInfo.getText(tag));
								break;
							case 316:
								clientDescriptor.setAddress3(clientInfo.getText(tag));
								break;
							case 317:
								clientDescriptor.setAddress4(clientInfo.getText(tag));
								break;
							case 321: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddressPart1;
								// The office address is rebuilt from all four lines before
								// listeners are told of the change.
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddressPart1 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.dispatch(AppSettingKey.OfficeAddress1);
								break;
							}
							case 322: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddressPart2;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddressPart2 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.dispatch(AppSettingKey.OfficeAddress2);
								break;
							}
							case 323: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddressPart3;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddressPart3 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.dispatch(AppSettingKey.OfficeAddress3);
								break;
							}
							case 324: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddressPart4;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddressPart4 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.dispatch(AppSettingKey.OfficeAddress4);
								break;
							}
						}
					}

					Account instrumentDescriptor = this.detailCache.getOrAddInstrument(ProductType.Equity, clientId, true);

					// Every client field, None included, is also handed to the equity account
					// record of the same client ID.
					for (TradeFieldTag tag : clientInfo.values.keySet()) {
						updateAccountField(clientInfo, tag, instrumentDescriptor);
					}

					ArrayList<BankAccount> bankAccounts = new ArrayList<>();
					if (bankGroup != null && bankGroup.hasRecords()) {
						int index = 0;
						Iterator<FieldMap> it = bankGroup.records.iterator();
						for (; it.hasNext(); ) {
							FieldMap record = it.next();
							// IDs are given by position in the group, starting at 1, so the same
							// account receives a different ID if the server changes the order of
							// the records.
							BankAccount bankAccount = new BankAccount(clientId,
									String.format(Locale.US, "G2BANKID_%d", index + 1));
							// Marked as synced so that a later message which leaves it out removes
							// it from the store.
							bankAccount.synced = true;
							for (TradeFieldTag tag : record.values.keySet()) {
								if (tag == TradeFieldTag.None) {
									continue;
								}

								switch (tag.ordinal()) {
									case 237:
										bankAccount.setBankName(record.getTrimmedString(tag));
										break;
									case 240:
										bankAccount.setAccountNo(record.getTrimmedString(tag));
										break;
								}
							}
							index++;
							bankAccounts.add(bankAccount);
						}
					}

					TradeDataStore tradeDataStore = this.detailCache;
					boolean changed = false;
					// Always true here, as the enclosing check has already ruled out an empty
					// client ID.
					if (!StringUtils.isNullOrEmpty(clientId)) {
						// The list is locked so that removing stale entries and merging new ones
						// are seen by other threads as one step.
						synchronized (tradeDataStore.bankAccounts) {
							// Drop this client's synced accounts that the message no longer reports
							if (tradeDataStore.bankAccounts.size() > 0) {
								ArrayList<BankAccount> staleAccounts = new ArrayList<>();
								for (BankAccount storedAccount : tradeDataStore.bankAccounts) {
									if (storedAccount.bankCode.equals(clientId)) {
										if (storedAccount.synced) {
											// Matching depends on BankAccount.equals, and unsynced
											// accounts of the client are always kept.
											if (!bankAccounts.contains(storedAccount)) {
												staleAccounts.add(storedAccount);
											}
										}
									}
								}
								if (staleAccounts.size() > 0) {
									tradeDataStore.bankAccounts.removeAll(staleAccounts);
									changed = true;
								}
							}
							// Update accounts already stored, add the others
							if (bankAccounts.size() > 0) {
								for (BankAccount receivedAccount : bankAccounts) {
									if (receivedAccount != null) {
										// Invalid received accounts are neither stored nor merged,
										// and when an unsynced stored account matches they leave
										// it as it was.
										if (receivedAccount.isValid()) {
											int indexOf = tradeDataStore.bankAccounts.indexOf(receivedAccount);
											if (indexOf > -1 && indexOf < tradeDataStore.bankAccounts.size()) {
												// Copying into an existing entry does not set
												// changed, so listeners are notified only of
												// additions and removals.
												tradeDataStore.bankAccounts.get(indexOf).mergeFrom(receivedAccount);
											} else {
												tradeDataStore.bankAccounts.add(receivedAccount);
												changed = true;
											}
										}
									}
								}
							}
						}
						if (changed) {
							tradeDataStore.dispatch(AppSettingKey.BankAccounts);
						}
					}
				}
			}
			FieldMap customerInfo = tradeMessage.findFirstRecord(MessageType.CUSTOMER_INFO);
			if (customerInfo != null && customerInfo.containsField(TradeFieldTag.CUSTOMER_ID)) {
				String customerId = customerInfo.getTrimmedString(TradeFieldTag.CUSTOMER_ID);
				if (!StringUtils.isNullOrEmpty(customerId)) {
					Corporate corporateDescriptor = this.detailCache.getOrAddSymbol(customerId);
					for (TradeFieldTag tag : customerInfo.values.keySet()) {
						// A null corporate record causes every tag to be skipped rather than
						// ending the loop.
						if (corporateDescriptor != null && tag != TradeFieldTag.None) {

							switch (tag.ordinal()) {
								case 295:
									String newPhoneCode = customerInfo.getTrimmedString(tag);
									String oldPhoneCode = corporateDescriptor.phoneCode;
									if (oldPhoneCode == null || newPhoneCode == null || !oldPhoneCode.equals(newPhoneCode)) {
										corporateDescriptor.phoneCode = newPhoneCode;
										corporateDescriptor.dispatch(AppSettingKey.PhoneCode);
									}
									break;
								case 328:
									String newRemark = customerInfo.getText(tag);
									String oldRemark = corporateDescriptor.remark;
									if (oldRemark == null || newRemark == null || !oldRemark.equals(newRemark)) {
										corporateDescriptor.remark = newRemark;
										corporateDescriptor.dispatch(AppSettingKey.Remark);
									}
									break;
								case 191:
									corporateDescriptor.setDocumentId(customerInfo.getTrimmedString(tag));
									break;
								case 320:
									String newOccupation = customerInfo.getTrimmedString(tag);
									String oldOccupation = corporateDescriptor.occupation;
									if (oldOccupation == null || newOccupation == null || !oldOccupation.equals(newOccupation)) {
										corporateDescriptor.occupation = newOccupation;
										corporateDescriptor.dispatch(AppSettingKey.Occupation);
									}
									break;
								case 319:
									String genderCode = customerInfo.getTrimmedString(tag);
									// 1: not given, 2: male, 3: female
									int gender = 1;
									if (!StringUtils.isNullOrEmpty(genderCode)) {
										// Codes are compared case-sensitively, so a lower-case "m"
										// is stored as not given.
										switch (genderCode) {
											case "M":
												gender = 2;
												break;
											case "F":
												gender = 3;
												break;
											default:
												gender = 1;
												break;
										}
									}
									corporateDescriptor.setGender(gender);
									break;
								case 302:
									corporateDescriptor.setIssueDate(customerInfo.getDate(tag, "yyyyMMdd-HHmmss",
											this.sessionState.dateOffsetDays));
									break;
								case 301:
									corporateDescriptor.setIssuePlace(customerInfo.getText(tag));
									break;
								case 298:
									corporateDescriptor.setClientName(Language.English, customerInfo.getText(tag));
									break;
								case 300:
									// In the customer record, tag 300 is stored under Traditional
									// Chinese, whereas in the client record above it is stored
									// under Vietnamese.
									corporateDescriptor.setClientName(Language.TraditionalChinese, customerInfo.getText(tag));
									break;
								case 325:
									String newNationality = customerInfo.getTrimmedString(tag);
									String oldNationality = corporateDescriptor.nameTitle;
									if (oldNationality == null || newNationality == null || !oldNationality.equals(newNationality)) {
										corporateDescriptor.nameTitle = newNationality;
										corporateDescriptor.dispatch(AppSettingKey.Nationality);
									}
									break;
								case 314:
									corporateDescriptor.setAddress1(customerInfo.getText(tag));
									break;
								case 316:
									corporateDescriptor.setAddress3(customerInfo.getText(tag));
									break;
								case 317:
									corporateDescriptor.setAddress4(customerInfo.getText(tag));
									break;
								case 312:
									corporateDescriptor.setEmail(customerInfo.getTrimmedString(tag));
									break;
								case 313:
									corporateDescriptor.setMobileNum(customerInfo.getTrimmedString(tag));
									break;
								case 315:
									corporateDescriptor.setAddress2(customerInfo.getText(tag));
									break;
								case 310:
									corporateDescriptor.setDocumentId(customerInfo.getTrimmedString(tag));
									break;
								case 318:
									corporateDescriptor.setBirthDate(customerInfo.getDate(tag, "yyyyMMdd-HHmmss",
											this.sessionState.dateOffsetDays));
									break;
							}
						}
					}
				}
			}
		}

		// Customer fields are applied even when the message has no client record, but a reply is
		// posted only for a non-null item.
		if (baseItem instanceof BaseItem) {
			Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
			resource.requestTag = baseItem.requestTag;
			resource.syncState = baseItem.source;
			resource.kind = baseItem.type;
			resource.priority = baseItem.priority;
			resource.label = tradeMessage.note;
			resource.summary = tradeMessage.amount;
			resource.dirty = tradeMessage.hasNoData();
			// A failed reply has no server query time, so the local time is used in its place.
			resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.now();
			this.context.messageCenter.post(resource);
		}
	}

	/**
	 * Applies the OTP password change flag of a trade message and reports the outcome of the request.
	 */
	public final void handleOtpUpdate(TradeMessage tradeMessage, BaseItem baseItem) {
		// Unlike the other handlers, a null item means nothing is applied, including the OTP flag.
		if (tradeMessage == null || !(baseItem instanceof BaseItem)) {
			return;
		}
		FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
		if (defaultRecord != null && defaultRecord.hasFields()) {
			Iterator<TradeFieldTag> it = defaultRecord.values.keySet().iterator();
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				TradeFieldTag tag = it.next();
				// Only the first occurrence of the OTP flag is applied, and the remaining fields
				// are ignored.
				if (tag == TradeFieldTag.OTP_CHG_PWD_FLAG) {
					applyOtpField(defaultRecord, tag);
					break;
				}
			}
		}
		Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
		resource.syncState = baseItem.source;
		resource.kind = baseItem.type;
		resource.priority = baseItem.priority;
		resource.label = tradeMessage.note;
		resource.summary = tradeMessage.amount;
		resource.dirty = tradeMessage.hasNoData();
		this.context.messageCenter.post(resource);
	}

	/**
	 * Builds the order session of a position from a trade message, including its fee items and
	 * net amount, and posts it.
	 */
	public final void applyOrderUpdate(TradeMessage tradeMessage, BaseItem baseItem) {
		if (tradeMessage == null || !(baseItem instanceof PositionItem)) {
			return;
		}
		PositionItem positionItem = (PositionItem) baseItem;
		Session session = new Session(positionItem.index, tradeMessage.type, tradeMessage.enabled);
		session.syncState = positionItem.source;
		session.kind = positionItem.type;
		session.priority = positionItem.priority;
		session.label = tradeMessage.note;
		session.summary = tradeMessage.amount;
		session.dirty = tradeMessage.hasNoData();
		session.requestTag = positionItem.requestTag;
		session.buy = positionItem.buy;
		session.orderType = positionItem.orderType;
		session.orderFlags = positionItem.flags;
		// Cleared so that a client order ID comes only from the order record of this message.
		session.clientOrderId = null;
		session.orderNo = positionItem.orderNo;
		BigDecimal positionPrice = positionItem.price;
		Double priceValue = positionPrice != null ? Double.valueOf(positionPrice.doubleValue()) : Double.valueOf(
				Double.NaN);
		double noAmount = 0.0d;
		// Recomputed only when the price differs, so a NaN price is reassigned and rescaled on
		// every call because NaN never equals itself.
		if (session.price != priceValue.doubleValue()) {
			session.price = priceValue.doubleValue();
			double scaledPrice = session.price;
			if (!Double.isNaN(scaledPrice)) {
				// NaN is left as it is; otherwise the price is divided by the session's price
				// factor, so 12.5 with a factor of 10 gives 1.25.
				scaledPrice /= session.unitSize;
			}
			if (session.unitPrice != scaledPrice) {
				session.unitPrice = scaledPrice;
			}
		}
		BigDecimal positionFilledPrice = positionItem.filledPrice;
		Double filledPriceValue = positionFilledPrice != null ? Double.valueOf(positionFilledPrice.doubleValue()) : Double.valueOf(
				Double.NaN);
		if (session.filledPrice != filledPriceValue.doubleValue()) {
			session.filledPrice = filledPriceValue.doubleValue();
			double scaledFilledPrice = session.filledPrice;
			if (!Double.isNaN(scaledFilledPrice)) {
				scaledFilledPrice /= session.unitSize;
			}
			if (session.scaledFilledPrice != scaledFilledPrice) {
				session.scaledFilledPrice = scaledFilledPrice;
			}
		}
		// The first test catches a null on either side or a different instance, and compareTo then
		// ignores scale, so 100 and 100.00 count as equal and onQuantityChanged is not fired.
		BigDecimal positionQuantity = positionItem.quantity;
		if (session.quantity != positionQuantity || session.quantity != null && positionQuantity != null
				&& session.quantity.compareTo(positionQuantity) != 0) {
			session.quantity = positionQuantity;
			session.updateNotional();
		}
		session.state = positionItem.state;
		session.orderTime = positionItem.orderTime;
		if (tradeMessage.enabled) {
			FieldMap orderRecord = tradeMessage.findFirstRecord(MessageType.ORDER);
			if (orderRecord != null) {
				for (TradeFieldTag tag : orderRecord.values.keySet()) {
					if (tag != TradeFieldTag.None) {
						int ordinal = tag.ordinal();
						if (ordinal == 5) {
							session.clientOrderId = orderRecord.getTrimmedString(tag);
						} else if (ordinal == 10) {
							BigDecimal orderQuantity = orderRecord.getDecimal(tag);
							if (session.quantity != orderQuantity || session.quantity != null && orderQuantity != null
									&& session.quantity.compareTo(orderQuantity) != 0) {
								session.quantity = orderQuantity;
								session.updateNotional();
							}
						} else if (ordinal == 11) {
							session.setBaseRate(1.0d);
							session.setRate(orderRecord.getDouble(tag));
						} else if (ordinal == 16) {
							// Any side code other than "S" is treated as a buy, and a null field
							// value would throw here.
							session.buy = !orderRecord.getTrimmedString(tag).equals(
									"S");
						} else if (ordinal == 38) {
							session.orderNo = orderRecord.getTrimmedString(tag);
						} else if (ordinal == 68) {
							session.orderTime = orderRecord.getDate(tag, "yyyyMMdd-HHmmss",
									this.sessionState.dateOffsetDays);
						} else if (ordinal == 81) {
							Double orderFilledPrice = orderRecord.getDouble(tag);
							if (session.filledPrice != orderFilledPrice.doubleValue()) {
								session.filledPrice = orderFilledPrice.doubleValue();
								double scaledFilledPrice = session.filledPrice;
								if (!Double.isNaN(scaledFilledPrice)) {
									scaledFilledPrice /= session.unitSize;
								}
								if (session.scaledFilledPrice != scaledFilledPrice) {
									session.scaledFilledPrice = scaledFilledPrice;
								}
							}
						} else if (ordinal == 100) {
							session.multiplier = orderRecord.getDouble(tag);
						} else if (ordinal == 416) {
							Double orderPrice = orderRecord.getDouble(tag);
							if (session.price != orderPrice.doubleValue()) {
								session.price = orderPrice.doubleValue();
								double scaledPrice = session.price;
								if (!Double.isNaN(scaledPrice)) {
									scaledPrice /= session.unitSize;
								}
								if (session.unitPrice != scaledPrice) {
									session.unitPrice = scaledPrice;
								}
							}
						}
					}
				}
			}
			double feeBase;
			PriceQuote priceQuote = new PriceQuote();
			FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
			if (defaultRecord != null) {
				for (TradeFieldTag tag : defaultRecord.values.keySet()) {
					if (tag != TradeFieldTag.None) {
						int ordinal = tag.ordinal();
						if (ordinal == 11) {
							session.setBaseRate(1.0d);
							session.setRate(defaultRecord.getDouble(tag));
						} else if (ordinal == 100) {
							session.multiplier = defaultRecord.getDouble(tag);
						}
					}
					// Each default field, None included, is applied to the company charge item as
					// well as being checked for the rate and multiplier.
					applyDetailField(defaultRecord, tag, priceQuote);
				}
				// Use the order price when there is an order with a positive price, else the reference price
				feeBase = session.orderNo != null && !Double.isNaN(session.price) && session.price > 0.0d ? session.price : session.referencePrice;
			} else {
				feeBase = 0.0d;
			}
			ArrayList<PriceQuote> commissionItems = new ArrayList<>();
			MessageGroup commissionGroup = tradeMessage.findGroup(MessageType.COMMISSION_DETAIL);
			if (commissionGroup != null && commissionGroup.hasRecords()) {
				Iterator<FieldMap> recordIterator = commissionGroup.records.iterator();
				while (recordIterator.hasNext()) {
					FieldMap record = recordIterator.next();
					PriceQuote commissionItem = new PriceQuote();
					for (TradeFieldTag tag : record.values.keySet()) {
						applyDetailField(record, tag, commissionItem);
					}
					commissionItems.add(commissionItem);
				}
			}
			double multiplier = session.multiplier;
			session.totalFees = 0.0d;
			int size = commissionItems.size();
			// Fee items are appended to the list the session already holds; this method never
			// clears it.
			ArrayList<PriceQuote> tradeList = session.fees;
			if (size > 0) {
				Iterator<PriceQuote> itemIterator = commissionItems.iterator();
				while (itemIterator.hasNext()) {
					PriceQuote commissionItem = itemIterator.next();
					BigDecimal quantity = session.quantity;
					// A missing quantity is charged as zero units, and any fraction of the
					// quantity is dropped by longValue.
					computeFeeAmount(commissionItem, feeBase, quantity != null ? quantity.longValue() : 0, multiplier);
					// A fee that cannot be worked out stays NaN and is listed, but it adds nothing
					// to the total.
					if (!Double.isNaN(commissionItem.amount)) {
						session.totalFees += commissionItem.amount;
					}
					tradeList.add(commissionItem);
				}
			}
			priceQuote.labelRes = StringResIds.LBL_COMPANY_CHARGES;
			BigDecimal chargeQuantity = session.quantity;
			// The company charges are always appended after the commission items, even when the
			// commission group is empty.
			priceQuote.digits = -2;
			priceQuote.scale = 3;
			computeFeeAmount(priceQuote, feeBase, chargeQuantity != null ? chargeQuantity.longValue() : 0, multiplier);
			tradeList.add(priceQuote);
			if (!Double.isNaN(priceQuote.amount)) {
				session.totalFees += priceQuote.amount;
			}
			BigDecimal grossQuantity = session.quantity;
			// The gross amount is base times whole quantity times multiplier, rounded with scale 3
			// and digits -2; a base of 10.5, a quantity of 200 and a multiplier of 1 give 2100
			// before the fees.
			double roundToScale = roundToScale(
					feeBase * (grossQuantity != null ? (double) grossQuantity.longValue() : 0.0d) * multiplier, 3,
					-2);
			// Buy orders add the fees, sell orders deduct them
			if (roundToScale > 0.0d) {
				roundToScale = session.buy ? roundToScale + session.totalFees
						: roundToScale - session.totalFees;
			} else {
				roundToScale = noAmount;
			}
			session.netAmount = BigDecimal.valueOf(roundToScale);
		}
		// The session is posted even for a failed reply, carrying only the values taken from the
		// position item.
		this.context.messageCenter.post(session);
	}

	/**
	 * Applies the stock record of a trade message to the matching quotes and reports the outcome
	 * of the request.
	 */
	public final void applyStockUpdate(TradeMessage tradeMessage, BaseItem baseItem) {
		String symbol = null;
		Quote2 alternateQuote = null;
		if (tradeMessage == null) {
			return;
		}
		if (!(baseItem instanceof BaseItem)) {
			// A non-null item of another type is treated as absent, so nothing is posted for it.
			baseItem = null;
		}
		boolean hasSymbol = true;
		if (tradeMessage.enabled) {
			FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
			if (defaultRecord != null) {
				String stockCode = defaultRecord.getTrimmedString(TradeFieldTag.STOCK_CODE);
				Exchange exchange = parseExchange(
						defaultRecord.getTrimmedString(TradeFieldTag.EXCHANGE_ID),
						stockCode);
				// A known exchange on the request item overrides the one taken from the message.
				if (baseItem != null && baseItem.status != Exchange.None) {
					exchange = baseItem.status;
				}
				if (!StringUtils.isNullOrEmpty(stockCode)) {
					// The quote kept under the code in format 5 is updated as well where needed
					boolean withAlternate = MarketConfig.isHkOrAfe() || QuoteManager.ready;

					// The symbol is looked up in format 4 when the QuoteManager is ready and in
					// format 2 otherwise.
					int codeFormat = QuoteManager.ready ? 4 : 2;
					symbol = MarketUtils.normalizeCode(stockCode, exchange,
							codeFormat);
					Quote2 quote = getQuoteBySymbol(symbol);
					if (withAlternate) {
						alternateQuote = getQuoteBySymbol(
								MarketUtils.normalizeCode(stockCode, exchange, 5));
					}
					if (quote != null) {
						quote.setMarket(exchange);
					}
					if (alternateQuote != null) {
						alternateQuote.setMarket(exchange);
					}
					for (TradeFieldTag tag : defaultRecord.values.keySet()) {
						// Called even when no quote matched the symbol, so applyTradeField
						// receives null in that case.
						applyTradeField(defaultRecord, tag, quote);
						if (alternateQuote != null) {
							applyTradeField(defaultRecord, tag, alternateQuote);
						}
					}
				}
			}
		}
		if (baseItem != null) {
			// The reply is reported as successful only when it is enabled and a stock code
			// produced a symbol.
			if (!tradeMessage.enabled || StringUtils.isNullOrEmpty(symbol)) {
				hasSymbol = false;
			}
			Resource resource = new Resource(baseItem.index, tradeMessage.type, hasSymbol);
			resource.syncState = baseItem.source;
			resource.kind = baseItem.type;
			resource.priority = baseItem.priority;
			resource.label = tradeMessage.note;
			resource.summary = tradeMessage.amount;
			resource.dirty = tradeMessage.hasNoData();
			resource.requestTag = baseItem.requestTag;
			resource.flags = baseItem.flags;
			resource.addLink(symbol);
			this.context.messageCenter.post(resource);
		}
	}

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
                boolean enabled = MarketConfig.isHkOrAfe() || QuoteManager.ready;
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
            Task task = new Task(positionItem.index, message.type, message.enabled);
            task.syncState = positionItem.source;
            task.kind = positionItem.type;
            task.priority = positionItem.priority;
            task.label = message.note;
            task.summary = message.amount;
            task.dirty = message.hasNoData();
            task.title = positionItem.text;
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
                if (super.detailCache.containsOrder(lookupKey, false, false)) {
                    order = super.detailCache.getOrAddOrder(task.orderNo, false, false, false);
                    update = false;
                } else {
                    order = new Order2(task.orderNo);
                }
                order.setClientId(positionItem.text);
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
                    super.detailCache.updateOrder(order, false, false);
                }
            }
            context.messageCenter.post(task);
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
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.sessionState.dateOffsetDays) : DateUtils.newDate();
            resource.title = item.text;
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
                        super.detailCache.updateOrder(order, false, false);
                    }
                }
            }
            context.messageCenter.post(resource);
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
                Order2 order = super.detailCache.getOrAddOrder(item.title, false, false, false);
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
                            this.applyTradeField(record, field, trade);
                        }
                        matches.add(trade);
                    }
                    // This is only reached when the group has records, so an empty reply leaves
                    // the stored executions alone.
                    order.setExecutions(matches, true);
                    QuoteHandler.updateMatchedCount(order);
                }
            }
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.sessionState.dateOffsetDays) : DateUtils.newDate();
            resource.title = item.text;
            context.messageCenter.post(resource);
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
            SessionState session = super.sessionState;
            if (message.enabled && !StringUtils.isEmpty(item.title)) {
                Order2 parentOrder = super.detailCache.getOrAddOrder(item.title, false, false, false);
                MessageGroup group = message.findGroup(MessageType.ORDER_INSTR);
                if (parentOrder != null && group != null && group.hasRecords()) {
                    ArrayList<Order> instructions = new ArrayList<Order>();
                    for (FieldMap record : group.records) {
                        Date instrTime = record.getDate(TradeFieldTag.INSERT_TIME, "yyyyMMdd-HHmmss", session.dateOffsetDays);
                        // The reference comparison assumes emptyDate returns one shared instance
                        // for unparseable times; such records are skipped.
                        if (instrTime == DateUtils.newDate()) continue;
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
                                    child.setSubmitTime(record.getDate(field, "yyyyMMdd-HHmmss", session.dateOffsetDays));
                                    break;
                                }
                                case 263: {
                                    String origin = record.getTrimmedString(field);
                                    // The change mark is skipped only when both values are
                                    // non-null and equal; a null on either side always counts as a
                                    // change.
                                    if (child.origin != null && origin != null && child.origin.equals(origin)) break;
                                    child.origin = origin;
                                    child.dispatch(AppSettingKey.Origin);
                                    break;
                                }
                                case 13: {
                                    String stockCode = record.getTrimmedString(field);
                                    if (child.stockCode != null && stockCode != null && child.stockCode.equals(stockCode)) break;
                                    child.stockCode = stockCode;
                                    child.dispatch(AppSettingKey.StockCode);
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
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(session.dateOffsetDays) : DateUtils.newDate();
            resource.title = item.text;
            context.messageCenter.post(resource);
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
            String clientId = item.text;
            // This runs even when the message is disabled or has no records, so the client's
            // pending list is then replaced with an empty one.
            super.detailCache.updatePendingTransactions(clientId, transactions);
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.text;
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.sessionState.dateOffsetDays) : DateUtils.newDate();
            context.messageCenter.post(resource);
        }
    }

    // Converts a short order type code (LO, MO, ...) into its numeric id using the session's table
    // (or a built-in fallback); returns the code itself if no mapping is found.
    public final String convertOrderType(String orderType) {
        SessionState session = super.sessionState;
        String converted = null;
        if (!StringUtils.isEmpty(orderType)) {
            // The table maps ids to codes, so it is searched by value; when two ids share a code,
            // which key wins depends on the map's iteration order.
            synchronized (session.marketNames) {
                for (String key : (Set<String>) session.marketNames.keySet()) {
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
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.text;
            context.messageCenter.post(resource);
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
            String clientId = item.text;
            super.detailCache.updatePendingTransactions(clientId, transactions);
            Resource resource = new Resource(item.index, message.type, message.enabled);
            resource.syncState = item.source;
            resource.kind = item.type;
            resource.priority = item.priority;
            resource.label = message.note;
            resource.summary = message.amount;
            resource.dirty = message.hasNoData();
            resource.title = item.text;
            resource.updatedAt = message.enabled ? message.getQueryTimeVer2(super.sessionState.dateOffsetDays) : DateUtils.newDate();
            context.messageCenter.post(resource);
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
            Group group = new Group(item.index, message.type, message.enabled);
            group.members = new ArrayList<AccountKeyRecord>();
            group.syncState = item.source;
            group.kind = item.type;
            group.priority = item.priority;
            group.label = message.note;
            group.summary = message.amount;
            group.dirty = message.hasNoData();
            group.updatedAt = message.enabled ? message.getQueryTimeVer2(super.sessionState.dateOffsetDays) : DateUtils.newDate();
            group.title = item.text;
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
                                acct.dispatch(AppSettingKey.Qty);
                            }
                        }
                        ArrayList arrayList = group.members;
                        synchronized (arrayList) {
                            // Duplicates are kept out by AccountKeyRecord equality, so a repeated
                            // key keeps the quantity of the first one added.
                            if (!group.members.contains(acct)) {
                                group.members.add(acct);
                            }
                        }
                    }
                }
            }
            context.messageCenter.post(group);
        }
    }

    /**
     * No connection account counts as ready; otherwise readiness follows the account's enabled
     * flag.
     */
    public final boolean isReady() {
        app.model2.Account account = super.sessionState.connectionInfo;
        return account == null || account.enabled;
    }

/**
 * Turns trade-server messages into updates on the shared data store, account and session state,
 * and publishes a Resource or Tag describing each message so its listeners learn it was handled.
 */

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
                for (FieldMap fieldMap : findGroup.records) {
                    String entitlementId = fieldMap.getTrimmedString(TradeFieldTag.ENTITLEMENT_ID);
                    String clientId = fieldMap.getTrimmedString(TradeFieldTag.CLIENT_ID);
                    // A record needs both a client id and an entitlement id; records missing
                    // either are skipped and never reach the store.
                    if (!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(entitlementId)) {
                        PriceRecord priceRecord = new PriceRecord(clientId, entitlementId);
                        for (TradeFieldTag tradeFieldTag : fieldMap.values.keySet()) {
                            if (tradeFieldTag != TradeFieldTag.None) {
                                // Tags are matched by their ordinal in TradeFieldTag
                                switch (tradeFieldTag.ordinal()) {
                                    case 13: {
                                        String stockCode = fieldMap.getTrimmedString(tradeFieldTag);
                                        // Null on either side counts as a change, so a null stock
                                        // code is still written and still notifies listeners.
                                        if (priceRecord.stockCode == null || stockCode == null || !priceRecord.stockCode.equals(stockCode)) {
                                            priceRecord.stockCode = stockCode;
                                            priceRecord.dispatch(AppSettingKey.StockCode);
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
                                            priceRecord.dispatch(AppSettingKey.Exchange);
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
                                            priceRecord.dispatch(AppSettingKey.ExercisedQty);
                                        }
                                        break;
                                    }
                                    case 328:
                                    case 474: {
                                        // The untrimmed text is kept here, unlike the other string
                                        // tags. Only a non-null remark replaces the entry for its
                                        // language and fires a notification.
                                        String remark = fieldMap.getTrimmedString(tradeFieldTag);
                                        if (remark != null) {
                                            // Tag 474 fills the Vietnamese remark and tag 328 the
                                            // English one; both share the Description
                                            // notification.
                                            if (tradeFieldTag.ordinal() == 474) {
                                                priceRecord.remarks.put(Language.Vietnamese, remark);
                                            } else {
                                                priceRecord.remarks.put(Language.English, remark);
                                            }
                                            priceRecord.dispatch(AppSettingKey.Description);
                                        }
                                        break;
                                    }
                                    case 283: {
                                        // Uses the same Long.MIN_VALUE convention for a missing
                                        // value as the exercised quantity above.
                                        Long exercisableQty = fieldMap.getLong(tradeFieldTag, Long.MIN_VALUE);
                                        if (priceRecord.exercisableQty != exercisableQty.longValue()) {
                                            priceRecord.exercisableQty = exercisableQty.longValue();
                                            priceRecord.dispatch(AppSettingKey.ExercisableQty);
                                        }
                                        break;
                                    }
                                    case 479: {
                                        double rateTo = fieldMap.getDouble(tradeFieldTag);
                                        if (priceRecord.rateTo != rateTo) {
                                            priceRecord.rateTo = rateTo;
                                            priceRecord.dispatch(AppSettingKey.RateTo);
                                        }
                                        break;
                                    }
                                    case 478: {
                                        double rateFrom = fieldMap.getDouble(tradeFieldTag);
                                        if (priceRecord.rateFrom != rateFrom) {
                                            priceRecord.rateFrom = rateFrom;
                                            priceRecord.dispatch(AppSettingKey.RateFrom);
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
                                            priceRecord.dispatch(AppSettingKey.DateTo);
                                        }
                                        break;
                                    }
                                    case 346: {
                                        Date date = fieldMap.getDate(tradeFieldTag, "yyyyMMdd", this.sessionState.dateOffsetDays);
                                        Date dateFrom = priceRecord.dateFrom;
                                        if (!dateFrom.equals(date)) {
                                            dateFrom.setTime(date.getTime());
                                            priceRecord.dispatch(AppSettingKey.DateFrom);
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
        TradeDataStore tradeDataStore = this.detailCache;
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
                            tradeDataStore.stockAvails.get(indexOf).merge(record);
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
            tradeDataStore.dispatch(AppSettingKey.EvnoTra);
        }
        Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
        resource.syncState = baseItem.source;
        resource.kind = baseItem.type;
        resource.priority = baseItem.priority;
        resource.label = tradeMessage.note;
        resource.summary = tradeMessage.amount;
        resource.dirty = tradeMessage.hasNoData();
        // A disabled message gets the default date rather than a parsed query time.
        resource.updatedAt = tradeMessage.enabled ? tradeMessage.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.newDate();
        resource.label = baseItem.label;
        this.context.messageCenter.post(resource);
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
        MarketConfig orderManager = this.context.orderManager;
        // Tags are matched by their ordinal in TradeFieldTag
        switch (field.ordinal()) {
            // Tags 113 and 150 both write sweepBalance; whichever of them is applied last wins.
            case 113:
            case 150:
                value = fieldMap.getDouble(field);
                if (account.sweepBalance != value) {
                    account.sweepBalance = value;
                    account.dispatch(AppSettingKey.AvailStockMarginValue);
                }
                return;
            case 114:
                value = fieldMap.getDouble(field);
                if (account.equityValue != value) {
                    account.equityValue = value;
                    account.dispatch(AppSettingKey.BuyingPower);
                }
                return;
            case 115:
                value = fieldMap.getDouble(field);
                if (account.maintenanceMargin != value) {
                    account.maintenanceMargin = value;
                    account.dispatch(AppSettingKey.AvailBalance);
                }
                return;
            case 124:
                value = fieldMap.getDouble(field);
                if (account.pendingDeposits != value) {
                    account.pendingDeposits = value;
                    account.dispatch(AppSettingKey.MarginLimit);
                }
                return;
            case 127:
                value = fieldMap.getDouble(field);
                if (account.dayTradeBuyingPower != value) {
                    account.dayTradeBuyingPower = value;
                    account.dispatch(AppSettingKey.AvailStockMarketValue);
                }
                return;
            case 140:
                value = fieldMap.getDouble(field);
                if (account.buyingPowerCash != value) {
                    account.buyingPowerCash = value;
                    account.dispatch(AppSettingKey.BuyingPowerCNY);
                }
                return;
            case 146:
                value = fieldMap.getDouble(field);
                if (account.netLiquidation != value) {
                    account.netLiquidation = value;
                    account.dispatch(AppSettingKey.BuyingPowerUSD);
                }
                return;
            case 147:
                value = fieldMap.getDouble(field);
                if (account.marginExcess != value) {
                    account.marginExcess = value;
                    account.dispatch(AppSettingKey.BuyingPowerSGD);
                }
                return;
            case 149:
                value = fieldMap.getDouble(field);
                if (account.initialMargin != value) {
                    account.initialMargin = value;
                    account.dispatch(AppSettingKey.WithdrawBalance);
                }
                return;
            case 165:
                value = fieldMap.getDouble(field);
                if (account.grossPositionValue != value) {
                    account.grossPositionValue = value;
                    account.dispatch(AppSettingKey.MaxWithdrawBalance);
                }
                return;
            case 193:
                trimmedString = fieldMap.getTrimmedString(field);
                // String fields count null on either side as a change, so a null value is always
                // reassigned and always notifies.
                if (account.debtRatio == null || trimmedString == null || !account.debtRatio.equals(trimmedString)) {
                    account.debtRatio = trimmedString;
                    account.dispatch(AppSettingKey.DebtRatio);
                }
                return;
            case 216:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.statusCode == null || trimmedString == null || !account.statusCode.equals(trimmedString)) {
                    account.statusCode = trimmedString;
                    account.dispatch(AppSettingKey.EquityRatio);
                }
                return;
            case 217:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.productCode == null || trimmedString == null || !account.productCode.equals(trimmedString)) {
                    account.productCode = trimmedString;
                    account.dispatch(AppSettingKey.AssetDebtRatio);
                }
                return;
            case 218:
                value = fieldMap.getDouble(field);
                if (account.openOrderValue != value) {
                    account.openOrderValue = value;
                    account.dispatch(AppSettingKey.BankWithdrawableBalance);
                }
                return;
            case 221:
                value = fieldMap.getDouble(field);
                if (account.shortValue != value) {
                    account.shortValue = value;
                    account.dispatch(AppSettingKey.MaxWithdrawBalanceBG);
                }
                return;
            case 305:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.routeCode == null || trimmedString == null || !account.routeCode.equals(trimmedString)) {
                    account.routeCode = trimmedString;
                    account.dispatch(AppSettingKey.MarginRatioRaw);
                }
                return;
            // pendingWithdrawals comes from tag 330 when authMode is not OCS and from tag 463 when
            // it is OCS. Only one of the two is ever applied in a given mode.
            case 330:
                if (this.sessionState.authMode != BrokerCode.OCS) {
                    value = fieldMap.getDouble(field);
                    if (account.pendingWithdrawals != value) {
                        account.pendingWithdrawals = value;
                        account.dispatch(AppSettingKey.ExtraCredit);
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
                        account.dispatch(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 355:
                if (orderManager.layoutMode == 1) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.dispatch(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 411:
                value = fieldMap.getDouble(field);
                if (account.sma != value) {
                    account.sma = value;
                    account.dispatch(AppSettingKey.EquityBalance);
                }
                return;
            case 412:
                value = fieldMap.getDouble(field);
                if (account.dayTradesLeft != value) {
                    account.dayTradesLeft = value;
                    account.dispatch(AppSettingKey.InitialMarginRequirement);
                }
                return;
            case 414:
                value = fieldMap.getDouble(field);
                if (account.availableFunds != value) {
                    account.availableFunds = value;
                    account.dispatch(AppSettingKey.MarginCallAmount);
                }
                return;
            case 428:
                value = fieldMap.getDouble(field);
                if (account.loanValue != value) {
                    account.loanValue = value;
                    account.dispatch(AppSettingKey.MaxDailyTranAmt);
                }
                return;
            case 429:
                value = fieldMap.getDouble(field);
                if (account.creditLimit != value) {
                    account.creditLimit = value;
                    account.dispatch(AppSettingKey.MinDailyTranAmt);
                }
                return;
            case 430:
                value = fieldMap.getDouble(field);
                if (account.equityWithLoan != value) {
                    account.equityWithLoan = value;
                    account.dispatch(AppSettingKey.UsedDailyTranAmt);
                }
                return;
            case 449:
                value = fieldMap.getDouble(field);
                if (account.dividendAccrued != value) {
                    account.dividendAccrued = value;
                    account.dispatch(AppSettingKey.Equity);
                }
                return;
            case 450:
                value = fieldMap.getDouble(field);
                if (account.feesAccrued != value) {
                    account.feesAccrued = value;
                    account.dispatch(AppSettingKey.MMR);
                }
                return;
            case 452:
                value = fieldMap.getDouble(field);
                if (account.interestAccrued != value) {
                    account.interestAccrued = value;
                    account.dispatch(AppSettingKey.ExcessEquity);
                }
                return;
            case 455:
                value = fieldMap.getDouble(field);
                if (account.taxReserve != value) {
                    account.taxReserve = value;
                    account.dispatch(AppSettingKey.MaxWithdrawableAmt);
                }
                return;
            case 457:
                trimmedString = fieldMap.getTrimmedString(field);
                if (account.baseCurrency == null || trimmedString == null || !account.baseCurrency.equals(trimmedString)) {
                    account.baseCurrency = trimmedString;
                    account.dispatch(AppSettingKey.MarginRatioHSC);
                }
                return;
            case 463:
                if (this.sessionState.authMode == BrokerCode.OCS) {
                    value = fieldMap.getDouble(field);
                    if (account.pendingWithdrawals != value) {
                        account.pendingWithdrawals = value;
                        account.dispatch(AppSettingKey.ExtraCredit);
                    }
                }
                return;
            case 464:
                if (orderManager.layoutMode == 2) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.dispatch(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 467:
                if (orderManager.layoutMode == 2) {
                    value = fieldMap.getDouble(field);
                    if (account.unrealizedPL != value) {
                        account.unrealizedPL = value;
                        account.dispatch(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 481:
                if (orderManager.layoutMode == 3) {
                    value = fieldMap.getDouble(field);
                    if (account.unrealizedPL != value) {
                        account.unrealizedPL = value;
                        account.dispatch(AppSettingKey.RemainMarginLimit);
                    }
                }
                return;
            case 482:
                if (orderManager.layoutMode == 3) {
                    value = fieldMap.getDouble(field);
                    if (account.realizedPL != value) {
                        account.realizedPL = value;
                        account.dispatch(AppSettingKey.RemainCreditLimit);
                    }
                }
                return;
            case 488:
                value = fieldMap.getDouble(field);
                if (account.securitiesValue != value) {
                    account.securitiesValue = value;
                    account.dispatch(AppSettingKey.EstCIAAmt);
                }
                return;
            case 489:
                value = fieldMap.getDouble(field);
                if (account.optionsValue != value) {
                    account.optionsValue = value;
                    account.dispatch(AppSettingKey.EstCIAFee);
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
                        boolean exists = this.detailCache.containsOrder(refSeqNum, false, false);
                        Order2 order2;
                        if (exists) {
                            order2 = this.detailCache.getOrAddOrder(refSeqNum, false, false, false);
                        } else {
                            order2 = new Order2(refSeqNum);
                        }
                        for (TradeFieldTag tradeFieldTag : next.values.keySet()) {
                            // LAST_TXN_TIME is held back from this loop and applied once the
                            // market has been set, after all other fields.
                            if (tradeFieldTag != TradeFieldTag.LAST_TXN_TIME) {
                                applyOrderField(next, tradeFieldTag, order2);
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
                        applyOrderField(next, TradeFieldTag.LAST_TXN_TIME, order2);
                        if (!exists) {
                            arrayList.add(order2);
                        }
                    }
                }
                // This runs even when every order already existed and the list is empty.
                this.detailCache.updateOrders(arrayList, false, false, false);
            }
        }
        Resource resource = new Resource(baseItem.index, tradeMessage.type, tradeMessage.enabled);
        resource.syncState = baseItem.source;
        resource.kind = baseItem.type;
        resource.priority = baseItem.priority;
        resource.label = tradeMessage.note;
        resource.summary = tradeMessage.amount;
        resource.dirty = tradeMessage.hasNoData();
        // The query time comes from the "SI_G2Trade" symbol info rather than from the message,
        // which assumes findSymbolInfo returns an entry for that name.
        resource.updatedAt = tradeMessage.enabled ? this.sessionState.findSymbolInfo("SI_G2Trade").dateWithTime : DateUtils.newDate();
        resource.label = baseItem.label;
        this.context.messageCenter.post(resource);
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
        tag.name = null;
        tag.syncState = baseItem.source;
        tag.kind = baseItem.type;
        tag.priority = baseItem.priority;
        tag.label = tradeMessage.note;
        tag.summary = tradeMessage.amount;
        tag.dirty = tradeMessage.hasNoData();
        tag.label = baseItem.label;
        if (tradeMessage.enabled && (findFirstRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT)) != null) {
            for (TradeFieldTag tradeFieldTag : findFirstRecord.values.keySet()) {
                // Every key other than tag 306 is skipped, so at most that one value ends up in
                // text.
                if (tradeFieldTag == TradeFieldTag.None || tradeFieldTag.ordinal() != 306) {
                    continue;
                }
                tag.name = findFirstRecord.getTrimmedString(tradeFieldTag);
            }
        }
        this.context.messageCenter.post(tag);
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
                    this.sessionState.dispatch(AppSettingKey.OTPWaitTime);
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
                    this.sessionState.dispatch(AppSettingKey.OTPSupportNum);
                }
                return;
            }
            case 327:
                this.sessionState.otpEmail = fieldMap.getTrimmedString(field);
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
                    this.sessionState.dispatch(AppSettingKey.IsNeedOTP);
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
                    this.sessionState.dispatch(AppSettingKey.IsNeedOTPChgPwd);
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
            for (FieldMap next : findGroup.records) {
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

/**
 * Applies fields of incoming trade messages onto orders and turns stock holding messages into
 * positions that are stored and announced.
 */

    /**
     * Does nothing for a null order or the None tag. Every other tag without a case below is
     * ignored.
     */
    public final void applyOrderField(FieldMap fieldMap, TradeFieldTag fieldTag, Order2 order) {
        if (order == null || fieldTag == TradeFieldTag.None) {
            return;
        }

        SessionState sessionState = this.sessionState;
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
                order.setQty(BigDecimal.valueOf(orderTypes));
                break;

            case 50:
                order.setClientId(fieldMap.getTrimmedString(fieldTag));
                break;

            case 16:
                String side = fieldMap.getTrimmedString(fieldTag);
                order.setBsType(side.equals("S") ? OrderSide.Sell : OrderSide.Buy);
                break;

            case 358:
                int orderType = fieldMap.getInt(fieldTag);
                order.setExecQty(BigDecimal.valueOf(orderType));
                break;

            case 17:
                String dirInd = fieldMap.getTrimmedString(fieldTag);
                order.setLongName(language, dirInd);
                order.setStockName(language, dirInd);
                break;

            case 72:
                order.setAllowAmend(fieldMap.getBoolean(fieldTag, true));
                break;

            case 81:
                order.setRawLimitPrice(fieldMap.getDouble(fieldTag));
                break;

            case 25:
                // A missing quantity reads as Long.MIN_VALUE. This counts as a change against any
                // real outstanding value, so listeners are still notified.
                long quantity = fieldMap.getLong(fieldTag, Long.MIN_VALUE);
                if (order.outstandingQty != quantity) {
                    order.outstandingQty = quantity;
                    order.dispatch(AppSettingKey.Outstanding);
                }
                break;

            case 194: {
                value = fieldMap.getBoolean(fieldTag, false);
                if (order.mortgageSell != value) {
                    order.mortgageSell = value;
                    order.refreshSmfType();
                    order.dispatch(AppSettingKey.MortgageSell);
                }
                break;
            }
            case 11:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                // Either of the two fixed marker strings gives a limit price of 0. Every other
                // value is parsed from the raw text, and unparsable text gives NaN.
                if (!StringUtils.isEmpty(stringValue) &&
                        (stringValue.equals("4D61726B6574205072696365") ||
                                stringValue.equals("E5B882E583B9"))) {
                    amount = 0;
                } else {
                    amount = Conversions.parseDoubleOrDefault(fieldMap.getText(fieldTag), Double.NaN, true);
                    // a price that is not positive counts as missing
                    if (!Double.isNaN(amount) && amount <= 0) {
                        amount = Double.NaN;
                    }
                }
                order.setRawPrice(amount);
                break;

            case 529:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                order.setOrderRouteDest(stringValue);
                break;

            case 103:
                bool = fieldMap.getBoolean(fieldTag, false);
                if (order.forceBuy != bool) {
                    order.forceBuy = bool;
                    order.refreshSmfType();
                    order.dispatch(AppSettingKey.ForceBuy);
                }
                break;

            case 67:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                order.setRawStatus(parseOrderStatus(stringValue));
                break;

            case 343: {
                stringValue = fieldMap.getText(fieldTag);
                if (stringValue != null) {
                    order.commentTexts.put(language, stringValue);
                    order.dispatch(AppSettingKey.Comment);
                }
                break;
            }
            case 390:
                // The multiplier is reset to 1 on every update, even when the price is unchanged.
                // Recalculation and refresh run only when the price actually differs.
                order.setPriceMultiplier(1);
                double price = fieldMap.getDouble(fieldTag);
                if (order.rawAvgPrice != price) {
                    order.rawAvgPrice = price;
                    order.refreshAvgPrice();
                    order.refreshFlagAvgPrice();
                }
                break;

            case 373:
                stringValue = fieldMap.getTrimmedString(fieldTag);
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
                order.setLastInstrTime(fieldMap.getDate(fieldTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                break;

            case 68:
                order.setValidityTime(fieldMap.getDate(fieldTag, "yyyyMMdd-HHmmss", sessionState.dateOffsetDays));
                break;

            case 13:
                order.setStockCode(fieldMap.getTrimmedString(fieldTag));
                break;

            case 195:
                // A missing force-sell flag defaults to true, while force-buy and short-sell-buy
                // default to false.
                bool = fieldMap.getBoolean(fieldTag, true);
                if (order.forceSell != bool) {
                    order.forceSell = bool;
                    order.refreshSmfType();
                    order.dispatch(AppSettingKey.ForceSell);
                }
                break;

            case 263:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                // This return leaves the whole method, not just the switch. Only a non-null value
                // equal to the current one is skipped. A null on either side always assigns and
                // notifies, even null over null.
                if (order.origin != null && stringValue != null && order.origin.equals(stringValue)) {
                    return;
                }

                order.origin = stringValue;
                order.dispatch(AppSettingKey.Origin);
                break;

            case 5:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                // Same rule as origin: only a non-null value equal to the current currency is
                // skipped.
                if (order.currency != null && stringValue != null && order.currency.equals(stringValue)) {
                    return;
                }

                order.currency = stringValue;
                order.dispatch(AppSettingKey.Currency);
                break;

            case 227:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                // The converted text becomes the Traditional Chinese name, and its unescaped form
                // becomes the Simplified Chinese name. Long and short names get the same values.
                String code = EscapeTable.decode(stringValue);
                String symbol = Conversions.unescape(code);

                order.setLongName(Language.TraditionalChinese, code);
                order.setLongName(Language.SimplifiedChinese, symbol);

                order.setStockName(Language.TraditionalChinese, code);
                order.setStockName(Language.SimplifiedChinese, symbol);
                break;

            case 101:
                bool = fieldMap.getBoolean(fieldTag, false);
                if (order.shortSellBuy != bool) {
                    order.shortSellBuy = bool;
                    order.refreshSmfType();
                    order.dispatch(AppSettingKey.ShortSellBuy);
                }
                break;

            case 3:
                order.setOrn(fieldMap.getTrimmedString(fieldTag));
                break;

            case 45:
                stringValue = fieldMap.getTrimmedString(fieldTag);
                order.setInstrType(toProductType(stringValue));
                // The same exchange string sets both the product type and the exchange id.
                order.setExchange(stringValue);
                break;

            case 60:
                order.orderType = fieldMap.getTrimmedString(fieldTag);
                // The cached source name is cleared whenever the source code is set, so it cannot
                // belong to an earlier code.
                order.orderTypeGroup = "";
                break;

            case 416:
                order.setRawTriggerPrice(fieldMap.getDouble(fieldTag));
                break;

            case 493:
                int number = fieldMap.getInt(fieldTag);
                // Keeps a running maximum in the shared store. Lower or equal numbers never lower
                // it.
                if (number > detailCache.highestValue) {
                    detailCache.highestValue = number;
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
            ArrayList<MessageGroup> orders = positions.findGroups(MessageType.STOCK_HOLDING);
            for (MessageGroup group : orders) {
                for (FieldMap record : group.records) {
                    String instrumentId = record.getTrimmedString(TradeFieldTag.STOCK_CODE);
                    String key = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
                    // A missing exchange id becomes an empty string, so the position and the
                    // product type lookup never receive null.
                    String exchangeId = nullToEmpty(record.getTrimmedString(TradeFieldTag.EXCHANGE_ID));
                    // Records without a client id or stock code are skipped entirely and produce
                    // no position.
                    if (StringUtils.isEmpty(key) || StringUtils.isEmpty(instrumentId)) {
                        continue;
                    }

                    StockPosition position = new StockPosition(key, instrumentId, exchangeId);
                    int productType = toProductType(exchangeId);
                    position.setInstrType(productType);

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

        String clientId = item.text;
        // Only StockHoldingAll marks the update as covering all holdings for the client.
        boolean isAll = positions.type == ActionType.StockHoldingAll;
        detailCache.updateHoldings(holdings, clientId, isAll, false);

        Resource resource = new Resource(item.index, positions.type, positions.enabled);
        resource.account = item.text;
        resource.market = item.market;
        resource.product = item.product;
        resource.startIndex = positions.startIndex;
        resource.endIndex = positions.endIndex;
        resource.dirty = positions.hasNoData();
        // The query time comes from the message only when it is enabled. Otherwise the current
        // time is used.
        resource.updatedAt = positions.enabled ? positions.getQueryTimeVer2(sessionState.dateOffsetDays) : DateUtils.now();
        resource.clientId = item.text;
        this.context.messageCenter.post(resource);
    }
}
