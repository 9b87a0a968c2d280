/*
 * Holds the live state of one quoted instrument, keyed by its code, and tells listeners about each
 * change through dispatch with an AppSettingKey. Feed values arrive through setters that store the
 * raw number and return early when nothing changed. They then recompute derived fields such as
 * display prices, changes against the previous close, up/down flags, depth ratios and the last
 * four trades, and dispatch the keys whose values moved. The previous close is the shared
 * reference, and setPrevClose re-derives every comparison that depends on it. Depth levels, broker
 * lists, the code list and the trade log are each guarded by synchronizing on the collection
 * itself, while missing data is marked with NaN, -32768, Long.MIN_VALUE or Integer.MIN_VALUE.
 */
package app.model3;

import android.graphics.Bitmap;

import app.base2.ListenerRegistry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.lang.Language;
import app.locale.LocalizedText;
import app.text.StringUtils;

/**
 * Equality and hashing go by code alone, so two instances built for the same code are equal
 * whatever their prices. Every setter that announces a change does it through the dispatch method
 * inherited from ListenerRegistry.
 */
public final class Quote2 extends ListenerRegistry {
   /**
    * Holds the code list that setRicList assembles page by page. Writers synchronize on the list
    * itself, and clone gives a copy a new list holding the same String elements.
    */
   public ArrayList ricList = new ArrayList<>();
   /**
    * The bid and ask broker lists are refilled in place by setBrokers, under each list's own lock.
    */
   public ArrayList bidBrokers = new ArrayList<>();
   public ArrayList askBrokers = new ArrayList<>();
   public ArrayList extraItems = new ArrayList<>();
   /**
    * tradeList and the lists after it hold items that clone copies one by one through each item's
    * clone, so a copy shares none of those items.
    */
   public ArrayList tradeList = new ArrayList<>();
   /**
    * Ten Quote levels per side, level 0 first, created by the constructor. setDepthPrice and
    * setDepthVolume write to a level only while holding the queue's lock, and they ignore levels
    * outside the list.
    */
   public ArrayList bidQueue = new ArrayList<>();
   public ArrayList askQueue = new ArrayList<>();
   public ArrayList alerts = new ArrayList<>();
   public ArrayList primaryCandles = new ArrayList<>();
   public ArrayList secondaryCandles = new ArrayList<>();
   public ArrayList quoteStates = new ArrayList<>();
   // Minute tick chart (UCChartMTCView: MTCTotal, MTCLabelX, MinTickChart) and month chart
   // (UCChartMthView: MonthChart, IndexVolume) data; nothing in the app fills them.
   public int totalPoints = 0;
   public final ArrayList timePoints = new ArrayList<>();
   public final ArrayList candles = new ArrayList<>();
   public final ArrayList monthBars = new ArrayList<>();
   public double indexVolume = Double.NaN;
   /**
    * The trade log, keyed by each trade's sequence number, so a later item with the same number
    * replaces the earlier one. addTradeLogs fills it, clearTradeLogs empties it, and maxLogIndex
    * and minLogIndex track the highest and lowest stored numbers.
    */
   public ConcurrentHashMap tradeLogs = new ConcurrentHashMap<>();
   /**
    * Any value below 1 means no trade has been stored yet. updateLastTrades counts down from this
    * number to find the four newest trades.
    */
   public int maxLogIndex = 0;
   public int minLogIndex = 0;
   public LocalizedText longName = new LocalizedText();
   public Fundamentals fundamentals = new Fundamentals();
   public Date tradeDate = DateUtils.newDate();
   public Date tradeTime = DateUtils.newDate();
   public Date lastTradeDate = DateUtils.newDate();
   public Date expiryDate = DateUtils.newDate();
   public Date prevCloseDate = DateUtils.newDate();
   public Date lifeHighDate = DateUtils.newDate();
   public Date lifeLowDate = DateUtils.newDate();
   public Date firstTradeDate = DateUtils.newDate();
   // Time of the last quote reply; QuoteFragment stamps it and announces QueryTime.
   public Date queryTime = DateUtils.newDate();
   /**
    * -32768 marks a record type not yet received; isDerivative treats it as not a derivative.
    */
   public short recType = -32768;
   /** Index rank of the code (MarketUtils.getIndexRank); set from the index list config. */
   public short indexType = -32768;
   public short marketCode = -32768;
   public short exchange = -32768;
   public Exchange market = Exchange.None;
   public short industry = -32768;
   public String industryName = null;
   public short sector = -32768;
   public String sectorName = null;
   public short warrantType = -32768;
   public short cbbcType = -32768;
   public short haltState = 32;
   public short haltSubState = 0;
   public short stateFlag = 0;
   public String marketFlag = "";
   /**
    * Power of ten that updateValue and updateIndexValue apply. Integer.MIN_VALUE there means no
    * scaling, and the initial 0 scales by 10^0, which is 1.
    */
   public int valueExponent = 0;
   public String currencyCode = null;
   public int spreadCode = Integer.MIN_VALUE;
   public int currencyUnit = 1;
   public long lotSize = 1L;
   /** Trading lot size of the trade server (TradeLotSize); null until a reply sets it. */
   public BigDecimal tradeLotSize = null;
   public double nominal = Double.NaN;
   /**
    * Each price is kept as a pair. The field ending in Raw is the feed value used in every
    * comparison and change, and the plain field is what toDisplayPrice makes of it for display.
    */
   public double nominalRaw = Double.NaN;
   public double prevClose = Double.NaN;
   public double prevCloseRaw = Double.NaN;
   public double nominalPrevChg = Double.NaN;
   public double netChg = Double.NaN;
   public double netChgRaw = Double.NaN;
   public double pctChg = Double.NaN;
   public boolean primaryFlag = false;
   public boolean secondaryFlag = false;
   public double basePrice = Double.NaN;
   public double basePriceRaw = Double.NaN;
   public double priceSS1 = Double.NaN;
   public double priceSS1Raw = Double.NaN;
   public double priceSS2 = Double.NaN;
   public double priceSS2Raw = Double.NaN;
   public double avgPrice = Double.NaN;
   public double avgPriceRaw = Double.NaN;
   public short secondaryHaltState = 32;
   public double open = Double.NaN;
   public double openRaw = Double.NaN;
   public double high = Double.NaN;
   public double highRaw = Double.NaN;
   public double high1W = Double.NaN;
   public double high1WRaw = Double.NaN;
   public double high1M = Double.NaN;
   public double high1MRaw = Double.NaN;
   public double high3M = Double.NaN;
   public double high3MRaw = Double.NaN;
   public double low = Double.NaN;
   public double lowRaw = Double.NaN;
   public double low1W = Double.NaN;
   public double low1WRaw = Double.NaN;
   public double low1M = Double.NaN;
   public double low1MRaw = Double.NaN;
   public double low3M = Double.NaN;
   public double low3MRaw = Double.NaN;
   public double volume = Double.NaN;
   /**
    * Previous session volume; setVolume and setPrevVolume measure volume against it to give
    * volNetChg.
    */
   public double prevVolume = Double.NaN;
   public double volPrevChg = Double.NaN;
   public double volNetChg = Double.NaN;
   public double volPerTrade = Double.NaN;
   public double valuePerTrade = Double.NaN;
   public double value = Double.NaN;
   public double valueRaw = Double.NaN;
   public double ptVolume = Double.NaN;
   public double ptValue = Double.NaN;
   public double bidPrice = Double.NaN;
   public double bidPriceRaw = Double.NaN;
   public double askPrice = Double.NaN;
   public double askPriceRaw = Double.NaN;
   /**
    * Zero until the feed sets it. A positive quantity paired with a price at or below zero turns
    * on the flag in updateAtFlagBid and updateAtFlagAsk.
    */
   public long bidQty = 0L;
   public long askQty = 0L;
   public double bidQtyPrevChg = Double.NaN;
   public double askQtyPrevChg = Double.NaN;
   public double bidSpread = Double.NaN;
   public double askSpread = Double.NaN;
   public long bidOrders = 0L;
   public long askOrders = 0L;
   public final double bidAvgPrice = Double.NaN;
   public final double askAvgPrice = Double.NaN;
   public long prevNumOfTrades = Long.MIN_VALUE;
   /**
    * The divisor in updateVolPerTrade; while it stays 0, volPerTrade is NaN.
    */
   public long numOfTrades = 0L;
   public double foreignBuyVol = Double.NaN;
   public double foreignBuyPrice = Double.NaN;
   public double foreignSellVol = Double.NaN;
   public double foreignSellPrice = Double.NaN;
   public double ptForeignBuy = Double.NaN;
   public double ptForeignBuyPrice = Double.NaN;
   public double ptForeignSell = Double.NaN;
   public double ptForeignSellPrice = Double.NaN;
   public double foreignRoom = Double.NaN;
   public double iIndex = Double.NaN;
   public double iNav = Double.NaN;
   public double mktCapRaw = Double.NaN;
   /** AFE fund flow (field 2260); QuoteHandler sets it and dispatches AFEFundFlow. */
   public double afeFundFlow = Double.NaN;
   /** CV ratio (field 332). */
   public double cvRatio = Double.NaN;
   /** Order imbalance quantity (field 1968) and state (raw 'B' 2, 'S' 3, 'N' 4, any other 1). */
   public double imBalQty = Double.NaN;
   public int imBalState = 1;
   public double issuedShares = Double.NaN;
   public double floorPrice = Double.NaN;
   public double floorPriceRaw = Double.NaN;
   public double ceilingPrice = Double.NaN;
   public double ceilingPriceRaw = Double.NaN;
   public String issuerName = null;
   public double pctChg1W = Double.NaN;
   public double pctChg1M = Double.NaN;
   public double pctChg3M = Double.NaN;
   public double pctFluct = Double.NaN;
   public double yearHigh = Double.NaN;
   public double yearHighRaw = Double.NaN;
   public double yearLow = Double.NaN;
   public double yearLowRaw = Double.NaN;
   public double lifeHigh = Double.NaN;
   public double lifeLow = Double.NaN;
   public double ma10 = Double.NaN;
   public double ma10Raw = Double.NaN;
   public double ma25 = Double.NaN;
   public double ma25Raw = Double.NaN;
   public double ma50 = Double.NaN;
   public double ma50Raw = Double.NaN;
   public double ema10 = Double.NaN;
   public double ema10Raw = Double.NaN;
   public double ema50 = Double.NaN;
   public double ema50Raw = Double.NaN;
   public double ema25 = Double.NaN;
   public double ema25Raw = Double.NaN;
   public double ema75 = Double.NaN;
   public double ema75Raw = Double.NaN;
   public double macd = Double.NaN;
   public double signal = Double.NaN;
   public double pk14 = Double.NaN;
   public double pd14 = Double.NaN;
   public double pb20 = Double.NaN;
   public double bbMiddle = Double.NaN;
   public double bbWidth = Double.NaN;
   public double avgVol5D = Double.NaN;
   public double relVol = Double.NaN;
   public double delta = Double.NaN;
   public double exPrice = Double.NaN;
   public double exercisePriceRaw = Double.NaN;
   public double callPrice = Double.NaN;
   public double conversionRatio = Double.NaN;
   public double iv = Double.NaN;
   public double theorePctChg = Double.NaN;
   public double premium = Double.NaN;
   public double estPremium = Double.NaN;
   /**
    * When it equals 2, updatePremiumVN shows estPremium instead of premium.
    */
   public short estPremiumFlag = -32768;
   public double omv = Double.NaN;
   public double pctOmv = Double.NaN;
   // Ratios from the stock list config (StockListHandler)
   public double eps = Double.NaN;
   public double pe = Double.NaN;
   public double dps = Double.NaN;
   public double pBook = Double.NaN;
   public double yield = Double.NaN;
   public double rsi14 = Double.NaN;
   public double rsiGL = Double.NaN;
   public double cumFF5D = Double.NaN;
   public double cumFF10D = Double.NaN;
   public double volReview = Double.NaN;
   public double effGear = Double.NaN;
   public double gearing = Double.NaN;
   public long openInterestChg = Long.MIN_VALUE;
   public double openInterestPctChg = Double.NaN;
   public double openInterest = Double.NaN;
   public double prevOpenInterest = Double.NaN;
   public String underlyingCode = null;
   public String underlyingName = null;
   public double underlyingPrice = Double.NaN;
   public double underlyingPriceRaw = Double.NaN;
   public double underlyingPrevClose = Double.NaN;
   public double underlyingPrevCloseRaw = Double.NaN;
   public double underlyingNetChg = Double.NaN;
   public double underlyingNetChgRaw = Double.NaN;
   public double underlyingPctChg = Double.NaN;
   public final double futuresPrice = Double.NaN;
   public double futuresNetChg = Double.NaN;
   public double futuresPctChg = Double.NaN;
   public double futuresPrevClose = Double.NaN;
   public double lastPrice0 = Double.NaN;
   /**
    * Each lastPriceN, with its PrevChg and lastQtyN, mirrors one of the four newest trades.
    * updateLastTrades refreshes them, and slot 0 is the newest.
    */
   public double lastPrice0PrevChg = Double.NaN;
   public double lastPrice0NetChg = Double.NaN;
   public double lastPrice0PctChg = Double.NaN;
   public double lastPrice1 = Double.NaN;
   public double lastPrice1PrevChg = Double.NaN;
   public double lastPrice2 = Double.NaN;
   public double lastPrice2PrevChg = Double.NaN;
   public double lastPrice3 = Double.NaN;
   public double lastPrice3PrevChg = Double.NaN;
   public long lastQty0 = Long.MIN_VALUE;
   public long lastQty1 = Long.MIN_VALUE;
   public long lastQty2 = Long.MIN_VALUE;
   public long lastQty3 = Long.MIN_VALUE;
   public double projectedPrice = Double.NaN;
   public double projectedPriceRaw = Double.NaN;
   public final double prevIndexValue = Double.NaN;
   public double indexValue = Double.NaN;
   public final double indexValueRaw = Double.NaN;
   public long indexNumCE = Long.MIN_VALUE;
   public long indexNumFL = Long.MIN_VALUE;
   public long indexNumUp = Long.MIN_VALUE;
   public long indexNumDn = Long.MIN_VALUE;
   public long indexNumNC = Long.MIN_VALUE;
   public int indexStatus = 1;
   public short indexFlag = -32768;
   public double priceStep = 10.0;
   public int pctRemain = Integer.MIN_VALUE;
   public double afeEstNominal = Double.NaN;
   public double afeEstPrevChg = Double.NaN;
   public double afeEstPctChg = Double.NaN;
   public double afeEstNetChg = Double.NaN;
   public double afeEstVolume = Double.NaN;
   public String newsLine1 = null;
   public String newsLine2 = null;
   public String newsLine3 = null;
   public String newsLine4 = null;
   public double bidRatio = Double.NaN;
   public double bidRatioVal = Double.NaN;
   public double bidRatioVol = Double.NaN;
   public double askRatioVal = Double.NaN;
   public double askRatioVol = Double.NaN;
   public String tradeSpreadCode = null;
   public String tradeCurrency = null;
   public BigDecimal priceMultiplier = BigDecimal.ONE;
   public double tradeBidPrice = Double.NaN;
   public double tradeAskPrice = Double.NaN;
   public double tradeHigh = Double.NaN;
   public double tradeLow = Double.NaN;
   public short tradeStatus = 0;
   public String tradeExchangeRaw = null;
   public final int tradeFlags = 0;
   public boolean atFlagBid = false;
   public boolean atFlagAsk = false;
   public int sessionType = 1;
   /**
    * Chooses which of the Mode2, Mode3 and Default inputs feed refPriceHK, upperPrice and
    * lowerPrice: 2 picks Mode2, 3 picks Mode3, and any other value picks Default.
    */
   public short refPriceType = 0;
   public short refPriceSubType = 0;
   public int auctionType = 1;
   public double auctionPrice = Double.NaN;
   public double iev = Double.NaN;
   public double iep = Double.NaN;
   public double refPriceMode3 = Double.NaN;
   public double refPriceMode2 = Double.NaN;
   public double refPriceDefault = Double.NaN;
   public double upperPriceMode3 = Double.NaN;
   public double upperPriceMode2 = Double.NaN;
   public double upperPriceDefault = Double.NaN;
   public double lowerPriceMode3 = Double.NaN;
   public double lowerPriceMode2 = Double.NaN;
   public double lowerPriceDefault = Double.NaN;
   public Date startTimeVCM = DateUtils.newDate();
   public Date endTimeVCM = DateUtils.newDate();
   public Bitmap image = null;
   /**
    * These flags come from compareFlag against prevCloseRaw: 1 above, -1 below, 0 equal or
    * unpriced, and -32768 while either side is NaN. setPrevClose recomputes all of them except
    * flagCeilingFloor.
    */
   public short flagBidPrice = -32768;
   public short flagAskPrice = -32768;
   public short flagOpen = -32768;
   public short flagHigh = -32768;
   public short flagLow = -32768;
   public short flagAvgPrice = -32768;
   public short flagPriceSS1 = -32768;
   public short flagPriceSS2 = -32768;
   public short flagBasePrice = -32768;
   public short flagCeilingFloor = -32768;
   public double refPriceHK = Double.NaN;
   public double upperPrice = Double.NaN;
   public double lowerPrice = Double.NaN;
   public double premiumVN = Double.NaN;
   public short marketStatusRaw = -32768;
   public int marketStatus = 1;
   /**
    * Fixed at 1.0, so toDisplayPrice returns raw values unchanged, and depth levels and trade
    * items receive a scale of 1.0.
    */
   public final double priceDivisor = 1.0;
   public Date lastUpdateDate = DateUtils.newDate();
   /**
    * Never null, because the constructor turns a null code into an empty string; equals and
    * hashCode depend on that.
    */
   public final String code;
   /**
    * Holds Integer.MIN_VALUE when the code has no number in the expected place.
    */
   public final int codeNumber;

   /**
    * Builds an empty quote for one code, derives codeNumber from it and fills both depth queues
    * with ten levels each.
    */
   public Quote2(String code) {
      int codeNumber = Integer.MIN_VALUE;
      // A null code becomes an empty string, so equals and hashCode can use the field without a
      // null check.
      if (StringUtils.isNullOrEmpty(code)) {
         code = "";
      }
      this.code = code;
      // Number between the first '/' and the first '.', if any.
      if (!StringUtils.isNullOrEmpty(code)) {
         // Example: for the code "AB/123.X" the slash is at index 2 and the dot at index 6, giving
         // start 3, end 6 and the number 123. For "456" the start is 0 and the end is the length,
         // giving 456.
         int slashIndex = code.indexOf(47);
         int dotIndex = code.indexOf(46);
         int start = slashIndex > -1 ? slashIndex + 1 : 0;
         int end = dotIndex <= -1 ? code.length() : dotIndex;
         // Text that is not a number leaves codeNumber at Integer.MIN_VALUE. So does a dot before
         // the slash, which puts end below start and makes substring throw.
         try {
            codeNumber = Integer.valueOf(code.substring(start, end));
         } catch (NumberFormatException | StringIndexOutOfBoundsException e) {}
      }
      this.codeNumber = codeNumber;
      // The size check fills only an empty queue. On a new instance both queues start empty, so
      // each gets levels 0 to 9, with true passed for bid levels and false for ask levels.
      synchronized (bidQueue) {
         if (bidQueue.size() == 0) {
            for (int level = 0; level < 10; level++) {
               bidQueue.add(new Quote(level, true));
            }
         }
      }
      synchronized (askQueue) {
         if (askQueue.size() == 0) {
            for (int level = 0; level < 10; level++) {
               askQueue.add(new Quote(level, false));
            }
         }
      }
   }

   // 1 above, -1 below, 0 equal or unpriced; -32768 if either is NaN.
   public static short compareFlag(double price, double reference) {
      if (!Double.isNaN(price) && !Double.isNaN(reference)) {
         int flag = 0;
         // A price or reference at or below zero counts as unpriced and yields 0. Example: 10.5
         // against 10 gives 1, 9.8 against 10 gives -1, and 0 against 10 gives 0.
         if (price > 0.0 && reference > 0.0) {
            if (price > reference) {
               flag = 1;
            } else if (price < reference) {
               flag = -1;
            }
         }
         return (short) flag;
      }
      return -32768;
   }

   /**
    * Returns price minus reference only when both are positive numbers, and NaN otherwise.
    * Example: 10.5 and 10 give 0.5, while 0 and 10 give NaN. setVolume and setPrevVolume also use
    * it for volumes.
    */
   public static double priceChange(double price, double reference) {
      return !Double.isNaN(price) && price > 0.0 && !Double.isNaN(reference) && reference > 0.0 ? price - reference : Double.NaN;
   }

   /**
    * Expresses change as a percent of reference, and gives NaN when either is NaN or the reference
    * is zero. Example: a change of 0.5 on a reference of 10 gives 5.0, and a NaN change from
    * priceChange stays NaN.
    */
   public static double percentOf(double change, double reference) {
      return !Double.isNaN(change) && !Double.isNaN(reference) && reference != 0.0 ? change / reference * 100.0 : Double.NaN;
   }

   /**
    * Empties the trade log and resets both indices to 0, the unset value, while holding the map's
    * lock. Only when something was removed does it refresh the four last-trade slots, which then
    * find no entries and fall back to NaN prices and Long.MIN_VALUE quantities, and announce
    * TLogs.
    */
   public final void clearTradeLogs() {
      boolean hadLogs;
      if (tradeLogs.size() > 0) {
         hadLogs = true;
      } else {
         hadLogs = false;
      }
      if (hadLogs) {
         synchronized (tradeLogs) {
            maxLogIndex = 0;
            minLogIndex = 0;
            tradeLogs.clear();
         }
      }
      if (hadLogs) {
         updateLastTrades();
         dispatch(AppSettingKey.TLogs);
      }
   }

   /**
    * Stores the count and announces IndexNumUp only when it differs, so a repeated feed value
    * causes no listener work.
    */
   public final void setIndexNumUp(long indexNumUp) {
      if (this.indexNumUp != indexNumUp) {
         this.indexNumUp = indexNumUp;
         dispatch(AppSettingKey.IndexNumUp);
      }
   }

   /**
    * Updates the raw value, then its flag against prevCloseRaw, then the display value, announcing
    * each key only if that value moved. Example: raw 10.2 with prevCloseRaw 10 sets flagPriceSS1
    * to 1 and priceSS1 to 10.2.
    */
   public final void setPriceSS1(double priceSS1Raw) {
      if (this.priceSS1Raw != priceSS1Raw) {
         this.priceSS1Raw = priceSS1Raw;
         short flag = compareFlag(priceSS1Raw, prevCloseRaw);
         if (flagPriceSS1 != flag) {
            flagPriceSS1 = flag;
            dispatch(AppSettingKey.FlagPriceSS1);
         }
         double display = toDisplayPrice(this.priceSS1Raw);
         if (priceSS1 != display) {
            priceSS1 = display;
            dispatch(AppSettingKey.PriceSS1);
         }
      }
   }

   public final void setIndexStatus(int indexStatus) {
      if (this.indexStatus != indexStatus) {
         this.indexStatus = indexStatus;
         dispatch(AppSettingKey.IndexStatus);
      }
   }

   /**
    * Runs the same sequence as setPriceSS1 for the SS2 price and flag; setPrevClose recomputes
    * this flag when the reference moves.
    */
   public final void setPriceSS2(double priceSS2Raw) {
      if (this.priceSS2Raw != priceSS2Raw) {
         this.priceSS2Raw = priceSS2Raw;
         short flag = compareFlag(priceSS2Raw, prevCloseRaw);
         if (flagPriceSS2 != flag) {
            flagPriceSS2 = flag;
            dispatch(AppSettingKey.FlagPriceSS2);
         }
         double display = toDisplayPrice(this.priceSS2Raw);
         if (priceSS2 != display) {
            priceSS2 = display;
            dispatch(AppSettingKey.PriceSS2);
         }
      }
   }

   // Raw price divided by the price divisor.
   public final double toDisplayPrice(Double price) {
      // NaN passes through unchanged. With the divisor fixed at 1.0, a raw 12.5 stays 12.5.
      return Double.isNaN(price.doubleValue()) ? price.doubleValue() : price.doubleValue() / priceDivisor;
   }

   /**
    * Scales indexValueRaw by ten to the power valueExponent, or gives NaN when the raw value is
    * NaN. Example: raw 1234 with exponent -2 gives 12.34, and an exponent of Integer.MIN_VALUE
    * leaves the raw value unscaled.
    */
   public final void updateIndexValue() {
      double newValue;
      if (!Double.isNaN(this.indexValueRaw)) {
         double raw = this.indexValueRaw;
         int exponent = valueExponent;
         newValue = raw * (exponent != Integer.MIN_VALUE ? Math.pow(10.0, exponent) : 1.0);
      } else {
         newValue = Double.NaN;
      }
      if (indexValue != newValue) {
         indexValue = newValue;
         dispatch(AppSettingKey.IndexValue);
      }
   }

   /**
    * Stores the raw projected price and announces ProjectedPrice when its display value changes;
    * no flag is kept for this price.
    */
   public final void setProjectedPrice(double projectedPriceRaw) {
      if (!Double.isNaN(this.projectedPriceRaw)) {
         Double.isNaN(projectedPriceRaw);
      }
      if (this.projectedPriceRaw != projectedPriceRaw) {
         this.projectedPriceRaw = projectedPriceRaw;
         double display = toDisplayPrice(projectedPriceRaw);
         if (projectedPrice != display) {
            projectedPrice = display;
            dispatch(AppSettingKey.ProjectedPrice);
         }
      }
   }

   /**
    * Builds the name shown for the quote from longName, asking for the requested language with
    * Language.English as the second argument. Returns an empty string when longName has no text at
    * all. Codes starting with "/" or "M#/" get a leading "*" unless the text already starts with
    * one. Example: code "/X" with text "Index" gives "*Index", and the same code with "*Index"
    * leaves it as "*Index".
    */
   public final String getDisplayCode(Language language) {
      boolean hasText = longName.hasText();
      String empty = "";
      if (!hasText) {
         return "";
      }
      String text = longName.getText(language, Language.English);
      String code = this.code;
      String prefix;
      if (!StringUtils.isNullOrEmpty(code) && (code.startsWith("/") || code.startsWith("M#/"))) {
         prefix = "*";
         if (text.startsWith("*")) {
            prefix = "";
         }
      } else {
         prefix = "";
      }
      return String.format(Locale.US, "%s%s", prefix, !StringUtils.isNullOrEmpty(text) ? text : empty);
   }

   public final void setIndustry(short industry) {
      if (this.industry != industry) {
         this.industry = industry;
         dispatch(AppSettingKey.Industry);
      }
   }

   /**
    * Announces RecType. isDerivative, isCbbc and isWarrant read this field on each call, so they
    * need no separate update.
    */
   public final void setRecType(short recType) {
      if (this.recType != recType) {
         this.recType = recType;
         dispatch(AppSettingKey.RecType);
      }
   }

   /**
    * True only for a derivative record type (2 or 3) whose cbbcType is 11 or 12; an unset cbbcType
    * of -32768 gives false.
    */
   public final boolean isCbbc() {
      if (isDerivative()) {
         short type = cbbcType;
         if (type != -32768 && (type == 11 || type == 12)) {
            return true;
         }
      }
      return false;
   }

   public final void setIssuedShares(double issuedShares) {
      if (this.issuedShares != issuedShares) {
         this.issuedShares = issuedShares;
         dispatch(AppSettingKey.IssuedSh);
      }
   }

   /**
    * Picks the reference price by refPriceType: 2 takes refPriceMode2, 3 takes refPriceMode3, and
    * anything else takes refPriceDefault. It then announces RefPriceHK if the pick changed.
    * Changing refPriceType or one of the three inputs does not refresh refPriceHK by itself; this
    * method has to be called.
    */
   public final void updateRefPriceHK() {
      short type = refPriceType;
      double price;
      if (type != 2) {
         if (type != 3) {
            price = refPriceDefault;
         } else {
            price = refPriceMode3;
         }
      } else {
         price = refPriceMode2;
      }
      if (refPriceHK != price) {
         refPriceHK = price;
         dispatch(AppSettingKey.RefPriceHK);
      }
   }

   /**
    * Record types 2 and 3 count as derivatives; the unset value -32768 and every other type do
    * not.
    */
   public final boolean isDerivative() {
      short type = recType;
      return type != -32768 && (type == 2 || type == 3);
   }

   /**
    * Assigns the name and announces IssuerName when the names differ. It also does so whenever the
    * old or the new name is null, so null written over null is still announced.
    */
   public final void setIssuerName(String name) {
      String current = issuerName;
      if (current == null || name == null || !current.equals(name)) {
         issuerName = name;
         dispatch(AppSettingKey.IssuerName);
      }
   }

   /**
    * NaN never compares equal to itself, so writing NaN over NaN passes the check and announces
    * RelVol again. The same holds for each double setter guarded by !=.
    */
   public final void setRelVol(double relVol) {
      if (this.relVol != relVol) {
         this.relVol = relVol;
         dispatch(AppSettingKey.RelVol);
      }
   }

   /**
    * Takes the step from the previous estimate before overwriting it, refreshes the change against
    * the previous close, then announces. Example: an estimate of 101 followed by 102 gives
    * afeEstPrevChg 1, while a first estimate after NaN gives NaN.
    */
   public final void setAfeEstNominal(double afeEstNominal) {
      double previous = this.afeEstNominal;
      if (previous != afeEstNominal) {
         double change = priceChange(afeEstNominal, previous);
         this.afeEstNominal = afeEstNominal;
         updateAfeEstChange();
         if (afeEstPrevChg != change) {
            afeEstPrevChg = change;
            dispatch(AppSettingKey.AFEEstPrevChg);
         }
         dispatch(AppSettingKey.AFEEstNominal);
      }
   }

   /**
    * Copies the time into the existing Date rather than replacing the object, so the field keeps
    * its identity. clone gives each copy its own Date, so copies are not affected.
    */
   public final void setLastTradeDate(Date date) {
      if (!lastTradeDate.equals(date)) {
         lastTradeDate.setTime(date.getTime());
         dispatch(AppSettingKey.LastTradeDate);
      }
   }

   public final void setSector(short sector) {
      if (this.sector != sector) {
         this.sector = sector;
         dispatch(AppSettingKey.Sector);
      }
   }

   /**
    * After the raw price and its flag are set, updateAtFlagAsk re-evaluates the flag for a
    * non-positive price with quantity, and then the display price is refreshed. Example: raw 0
    * with askQty 500 gives flagAskPrice 0 and sets atFlagAsk to true.
    */
   public final void setAskPrice(double price) {
      if (askPriceRaw != price) {
         askPriceRaw = price;
         short flag = compareFlag(price, prevCloseRaw);
         if (flagAskPrice != flag) {
            flagAskPrice = flag;
            dispatch(AppSettingKey.FlagAskPrice);
         }
         updateAtFlagAsk();
         double display = toDisplayPrice(askPriceRaw);
         if (askPrice != display) {
            askPrice = display;
            dispatch(AppSettingKey.AskPrice);
         }
      }
   }

   public final void setLifeHigh(double price) {
      if (lifeHigh != price) {
         lifeHigh = price;
         dispatch(AppSettingKey.LifeHigh);
      }
   }

   public final void setSignal(double signal) {
      if (this.signal != signal) {
         this.signal = signal;
         dispatch(AppSettingKey.Signal);
      }
   }

   /**
    * askQtyPrevChg is the new quantity minus the old when both are positive and neither is
    * Long.MIN_VALUE. Otherwise Long.MIN_VALUE, widened to a double, is stored. Example: 500 then
    * 800 gives 300, while 0 then 800 gives the sentinel. AskQty is announced after the flag is
    * re-evaluated.
    */
   public final void setAskQty(long qty) {
      long previous = askQty;
      if (previous != qty) {
         long change = qty != Long.MIN_VALUE && qty > 0L && previous != Long.MIN_VALUE && previous > 0L ? qty - previous : Long.MIN_VALUE;
         askQty = qty;
         double changeValue = change;
         if (askQtyPrevChg != changeValue) {
            askQtyPrevChg = changeValue;
            dispatch(AppSettingKey.AskQtyPrevChg);
         }
         updateAtFlagAsk();
         dispatch(AppSettingKey.AskQty);
      }
   }

   public final void setLifeHighDate(Date date) {
      if (!lifeHighDate.equals(date)) {
         lifeHighDate.setTime(date.getTime());
         dispatch(AppSettingKey.LifeHighDate);
      }
   }

   public final void setSpreadCode(int spreadCode) {
      if (this.spreadCode != spreadCode) {
         this.spreadCode = spreadCode;
         dispatch(AppSettingKey.SpreadCode);
      }
   }

   public final void setAskSpread(double askSpread) {
      if (this.askSpread != askSpread) {
         this.askSpread = askSpread;
         dispatch(AppSettingKey.AskSpread);
      }
   }

   public final void setLifeLow(double price) {
      if (lifeLow != price) {
         lifeLow = price;
         dispatch(AppSettingKey.LifeLow);
      }
   }

   public final void setStartTimeVCM(Date date) {
      if (!startTimeVCM.equals(date)) {
         startTimeVCM.setTime(date.getTime());
         dispatch(AppSettingKey.StartTimeVCM);
      }
   }

   /**
    * Follows the same order as the other flagged prices: raw value, then the flag against
    * prevCloseRaw, then the display value.
    */
   public final void setAvgPrice(double avgPriceRaw) {
      if (this.avgPriceRaw != avgPriceRaw) {
         this.avgPriceRaw = avgPriceRaw;
         short flag = compareFlag(avgPriceRaw, prevCloseRaw);
         if (flagAvgPrice != flag) {
            flagAvgPrice = flag;
            dispatch(AppSettingKey.FlagAvgPrice);
         }
         double display = toDisplayPrice(this.avgPriceRaw);
         if (avgPrice != display) {
            avgPrice = display;
            dispatch(AppSettingKey.AvgPrice);
         }
      }
   }

   public final void setLifeLowDate(Date date) {
      if (!lifeLowDate.equals(date)) {
         lifeLowDate.setTime(date.getTime());
         dispatch(AppSettingKey.LifeLowDate);
      }
   }

   public final void setStateFlag(short stateFlag) {
      if (this.stateFlag != stateFlag) {
         this.stateFlag = stateFlag;
         dispatch(AppSettingKey.StateFlag);
      }
   }

   public final void setAvgVol5D(double avgVol5D) {
      if (this.avgVol5D != avgVol5D) {
         this.avgVol5D = avgVol5D;
         dispatch(AppSettingKey.AvgVol5D);
      }
   }

   public final void setLotSize(long lotSize) {
      if (this.lotSize != lotSize) {
         this.lotSize = lotSize;
         dispatch(AppSettingKey.LotSize);
      }
   }

   // Underlying percent change scaled by effective gearing, negated for warrant type 1.
   public final void updateTheoreticalPctChg() {
      // Example: an underlying at 105 against a previous close of 100 gives 5 percent. With
      // effGear 3 the result is 15, or -15 when warrantType is 1. A missing underlying price or a
      // gearing of zero or below gives NaN.
      double underlyingPct = percentOf(priceChange(underlyingPriceRaw, underlyingPrevCloseRaw), underlyingPrevCloseRaw);
      double effGear;
      double result;
      if (!Double.isNaN(underlyingPct) && !Double.isNaN(this.effGear) && (effGear = this.effGear) > 0.0) {
         result = underlyingPct * effGear;
         if (warrantType == 1 && result != 0.0) {
            result *= -1.0;
         }
      } else {
         result = Double.NaN;
      }
      if (theorePctChg != result) {
         theorePctChg = result;
         dispatch(AppSettingKey.TheorePctChg);
      }
   }

   public final void setBbWidth(double width) {
      if (bbWidth != width) {
         bbWidth = width;
         dispatch(AppSettingKey.BBWidth);
      }
   }

   /**
    * Period highs and lows keep no flag, only the raw and display values. The key is announced
    * only when the display value moved.
    */
   public final void setLow1W(double price) {
      if (low1WRaw != price) {
         low1WRaw = price;
         double display = toDisplayPrice(price);
         if (low1W != display) {
            low1W = display;
            dispatch(AppSettingKey.Low1W);
         }
      }
   }

   public final void setTradeDate(Date date) {
      if (!tradeDate.equals(date)) {
         tradeDate.setTime(date.getTime());
         dispatch(AppSettingKey.TradeDate);
      }
   }

   public final void setBasePrice(double basePriceRaw) {
      if (this.basePriceRaw != basePriceRaw) {
         this.basePriceRaw = basePriceRaw;
         short flag = compareFlag(basePriceRaw, prevCloseRaw);
         if (flagBasePrice != flag) {
            flagBasePrice = flag;
            dispatch(AppSettingKey.FlagBasePrice);
         }
         double display = toDisplayPrice(this.basePriceRaw);
         if (basePrice != display) {
            basePrice = display;
            dispatch(AppSettingKey.BasePrice);
         }
      }
   }

   public final void setLow3M(double price) {
      if (low3MRaw != price) {
         low3MRaw = price;
         double display = toDisplayPrice(price);
         if (low3M != display) {
            low3M = display;
            dispatch(AppSettingKey.Low3M);
         }
      }
   }

   public final void setTradeExchangeRaw(String exchangeRaw) {
      String current = tradeExchangeRaw;
      if (current == null || exchangeRaw == null || !current.equals(exchangeRaw)) {
         tradeExchangeRaw = exchangeRaw;
         dispatch(AppSettingKey.TradeExchangeRaw);
      }
   }

   /**
    * Mirrors setAskPrice on the bid side, running updateAtFlagBid between the flag and the display
    * price.
    */
   public final void setBidPrice(double price) {
      if (bidPriceRaw != price) {
         bidPriceRaw = price;
         short flag = compareFlag(price, prevCloseRaw);
         if (flagBidPrice != flag) {
            flagBidPrice = flag;
            dispatch(AppSettingKey.FlagBidPrice);
         }
         updateAtFlagBid();
         double display = toDisplayPrice(bidPriceRaw);
         if (bidPrice != display) {
            bidPrice = display;
            dispatch(AppSettingKey.BidPrice);
         }
      }
   }

   /**
    * Makes the same refPriceType choice as updateRefPriceHK, applied to the lower limit price;
    * updateUpperPrice does the same for the upper one.
    */
   public final void updateLowerPrice() {
      short type = refPriceType;
      double price;
      if (type != 2) {
         if (type != 3) {
            price = this.lowerPriceDefault;
         } else {
            price = lowerPriceMode3;
         }
      } else {
         price = lowerPriceMode2;
      }
      if (lowerPrice != price) {
         lowerPrice = price;
         dispatch(AppSettingKey.LowerPrice);
      }
   }

   public final void setTradeSpreadCode(String spreadCode) {
      String current = tradeSpreadCode;
      if (current == null || spreadCode == null || !current.equals(spreadCode)) {
         tradeSpreadCode = spreadCode;
         dispatch(AppSettingKey.TradeSpreadCode);
      }
   }

   /**
    * Follows the same rule as setAskQty. Example: 1,000 then 1,200 gives bidQtyPrevChg 200, and a
    * first quantity after 0 stores Long.MIN_VALUE as the change.
    */
   public final void setBidQty(long qty) {
      long previous = bidQty;
      if (previous != qty) {
         long change = qty != Long.MIN_VALUE && qty > 0L && previous != Long.MIN_VALUE && previous > 0L ? qty - previous : Long.MIN_VALUE;
         bidQty = qty;
         double changeValue = change;
         if (bidQtyPrevChg != changeValue) {
            bidQtyPrevChg = changeValue;
            dispatch(AppSettingKey.BidQtyPrevChg);
         }
         updateAtFlagBid();
         dispatch(AppSettingKey.BidQty);
      }
   }

   public final void setMacd(double macd) {
      if (this.macd != macd) {
         this.macd = macd;
         dispatch(AppSettingKey.MACD);
      }
   }

   public final void setTradeTime(Date date) {
      if (!tradeTime.equals(date)) {
         tradeTime.setTime(date.getTime());
         dispatch(AppSettingKey.TradeTime);
      }
   }

   public final void setBidSpread(double bidSpread) {
      if (this.bidSpread != bidSpread) {
         this.bidSpread = bidSpread;
         dispatch(AppSettingKey.BidSpread);
      }
   }

   public final void setMarket(Exchange market) {
      if (this.market != market) {
         this.market = market;
         dispatch(AppSettingKey.Market);
      }
   }

   public final void updateUpperPrice() {
      short type = refPriceType;
      double price;
      if (type != 2) {
         if (type != 3) {
            price = upperPriceDefault;
         } else {
            price = upperPriceMode3;
         }
      } else {
         price = upperPriceMode2;
      }
      if (upperPrice != price) {
         upperPrice = price;
         dispatch(AppSettingKey.UpperPrice);
      }
   }

   public final void setCbbcType(short cbbcType) {
      if (this.cbbcType != cbbcType) {
         this.cbbcType = cbbcType;
         dispatch(AppSettingKey.CBBCType);
      }
   }

   public final void setMarketCode(short marketCode) {
      if (this.marketCode != marketCode) {
         this.marketCode = marketCode;
         dispatch(AppSettingKey.MarketCode);
      }
   }

   /**
    * Scales valueRaw the same way updateIndexValue scales its input. Example: valueRaw 56 with
    * exponent 3 gives 56,000. setValueExponent and setTurnover both call it, so value follows
    * either input.
    */
   public final void updateValue() {
      double newValue;
      if (!Double.isNaN(valueRaw)) {
         double raw = valueRaw;
         int exponent = valueExponent;
         newValue = raw * (exponent != Integer.MIN_VALUE ? Math.pow(10.0, exponent) : 1.0);
      } else {
         newValue = Double.NaN;
      }
      if (value != newValue) {
         value = newValue;
         dispatch(AppSettingKey.Value);
      }
   }

   public final void setCallPrice(double callPrice) {
      if (this.callPrice != callPrice) {
         this.callPrice = callPrice;
         dispatch(AppSettingKey.CallPrice);
      }
   }

   public final void setMarketCap(double mktCapRaw) {
      if (this.mktCapRaw != mktCapRaw) {
         this.mktCapRaw = mktCapRaw;
         dispatch(AppSettingKey.MktCap);
      }
   }

   /**
    * Announces ValuePM first and then rescales value and indexValue. Listeners therefore hear
    * about the exponent before any rescaled value is announced.
    */
   public final void setValueExponent(int exponent) {
      if (valueExponent != exponent) {
         valueExponent = exponent;
         dispatch(AppSettingKey.ValuePM);
         updateValue();
         updateIndexValue();
      }
   }

   public final void setCurrencyCode(String code) {
      String current = currencyCode;
      if (current == null || code == null || !current.equals(code)) {
         currencyCode = code;
         dispatch(AppSettingKey.CurrencyCode);
      }
   }

   public final void setMarketFlag(String flag) {
      String current = marketFlag;
      if (current == null || flag == null || !current.equals(flag)) {
         marketFlag = flag;
         dispatch(AppSettingKey.MktFlag);
      }
   }

   /**
    * Divides volume by numOfTrades when both are positive. Example: a volume of 1,500 over 30
    * trades gives 50, while zero trades or a volume of zero or NaN gives NaN.
    */
   public final void updateVolPerTrade() {
      double vol;
      long trades;
      double perTrade;
      if (!Double.isNaN(volume) && (vol = volume) > 0.0 && (trades = this.numOfTrades) != -2147483648L && trades > 0L) {
         perTrade = vol / trades;
      } else {
         perTrade = Double.NaN;
      }
      if (volPerTrade != perTrade) {
         volPerTrade = perTrade;
         dispatch(AppSettingKey.VolPerTrade);
      }
   }

   public final void setCurrencyUnit(int unit) {
      if (currencyUnit != unit) {
         currencyUnit = unit;
         dispatch(AppSettingKey.CurrencyUnit);
      }
   }

   public final void setMarketStatus(int status) {
      if (marketStatus != status) {
         marketStatus = status;
         dispatch(AppSettingKey.MktStatus);
      }
   }

   /**
    * A new volume drives three derived values: volPrevChg from the previous volume, volNetChg
    * against prevVolume, and volPerTrade. Example: a volume of 1,000 then 1,500 with prevVolume
    * 1,200 gives volPrevChg 500 and volNetChg 300. A first volume after NaN gives volPrevChg NaN,
    * because priceChange needs both sides positive.
    */
   public final void setVolume(double newVolume) {
      double previous = volume;
      if (previous != newVolume) {
         double change = priceChange(newVolume, previous);
         volume = newVolume;
         if (volPrevChg != change) {
            volPrevChg = change;
            dispatch(AppSettingKey.VolPrevChg);
         }
         dispatch(AppSettingKey.Volume);
         double netChange = priceChange(volume, prevVolume);
         if (volNetChg != netChange) {
            volNetChg = netChange;
            dispatch(AppSettingKey.VolNetChg);
         }
         updateVolPerTrade();
      }
   }

   public final void setDelta(double delta) {
      if (this.delta != delta) {
         this.delta = delta;
         dispatch(AppSettingKey.Delta);
      }
   }

   /**
    * Stores only the raw status. marketStatus is changed through setMarketStatus and is not
    * derived from this value here.
    */
   public final void setMarketStatusRaw(short marketStatusRaw) {
      if (this.marketStatusRaw != marketStatusRaw) {
         this.marketStatusRaw = marketStatusRaw;
         dispatch(AppSettingKey.MktStatusRaw);
      }
   }

   /**
    * Announces WntType, then recomputes theorePctChg, whose sign depends on whether warrantType is
    * 1.
    */
   public final void setWarrantType(short type) {
      if (warrantType != type) {
         warrantType = type;
         dispatch(AppSettingKey.WntType);
         updateTheoreticalPctChg();
      }
   }

   /**
    * No scaling is applied: the raw and plain fields receive the same value, and setYearHigh,
    * setYearLow and the other EMA setters behave alike.
    */
   public final void setEma10(double price) {
      if (ema10Raw != price) {
         ema10Raw = price;
         if (ema10 != price) {
            ema10 = price;
            dispatch(AppSettingKey.EMA10);
         }
      }
   }

   public final void setNewsLine1(String newsLine1) {
      String current = this.newsLine1;
      if (current == null || newsLine1 == null || !current.equals(newsLine1)) {
         this.newsLine1 = newsLine1;
         dispatch(AppSettingKey.NewsLine1);
      }
   }

   public final void setYearHigh(double price) {
      if (yearHighRaw != price) {
         yearHighRaw = price;
         if (yearHigh != price) {
            yearHigh = price;
            dispatch(AppSettingKey.YearHigh);
         }
      }
   }

   public final void setEma25(double price) {
      if (ema25Raw != price) {
         ema25Raw = price;
         if (ema25 != price) {
            ema25 = price;
            dispatch(AppSettingKey.EMA25);
         }
      }
   }

   public final void setNewsLine2(String newsLine2) {
      String current = this.newsLine2;
      if (current == null || newsLine2 == null || !current.equals(newsLine2)) {
         this.newsLine2 = newsLine2;
         dispatch(AppSettingKey.NewsLine2);
      }
   }

   public final void setYearLow(double price) {
      if (yearLowRaw != price) {
         yearLowRaw = price;
         if (yearLow != price) {
            yearLow = price;
            dispatch(AppSettingKey.YearLow);
         }
      }
   }

   public final void setEma50(double price) {
      if (ema50Raw != price) {
         ema50Raw = price;
         if (ema50 != price) {
            ema50 = price;
            dispatch(AppSettingKey.EMA50);
         }
      }
   }

   public final void setNewsLine3(String newsLine3) {
      String current = this.newsLine3;
      if (current == null || newsLine3 == null || !current.equals(newsLine3)) {
         this.newsLine3 = newsLine3;
         dispatch(AppSettingKey.NewsLine3);
      }
   }

   public final void setEma75(double price) {
      if (ema75Raw != price) {
         ema75Raw = price;
         if (ema75 != price) {
            ema75 = price;
            dispatch(AppSettingKey.EMA75);
         }
      }
   }

   public final void setNewsLine4(String newsLine4) {
      String current = this.newsLine4;
      if (current == null || newsLine4 == null || !current.equals(newsLine4)) {
         this.newsLine4 = newsLine4;
         dispatch(AppSettingKey.NewsLine4);
      }
   }

   /**
    * Recomputes the theoretical percent change before announcing EffGear, so TheorePctChg, if it
    * moved, is announced first.
    */
   public final void setEffectiveGearing(double effGear) {
      if (this.effGear != effGear) {
         this.effGear = effGear;
         updateTheoreticalPctChg();
         dispatch(AppSettingKey.EffGear);
      }
   }

   /**
    * nominalPrevChg is taken from the old raw value before it is overwritten. Net change and the
    * ceiling/floor flag are then recomputed from the new raw value, and the display price comes
    * last. Example: 10 then 10.5 with prevCloseRaw 10 gives nominalPrevChg 0.5, netChg 0.5 and
    * pctChg 5.
    */
   public final void setNominal(double nominalRaw) {
      double previous = this.nominalRaw;
      if (previous != nominalRaw) {
         double change = priceChange(nominalRaw, previous);
         this.nominalRaw = nominalRaw;
         if (nominalPrevChg != change) {
            nominalPrevChg = change;
            dispatch(AppSettingKey.NominalPrevChg);
         }
         updateNetChange();
         updateCeilingFloorFlag();
         double display = toDisplayPrice(this.nominalRaw);
         if (nominal != display) {
            nominal = display;
            dispatch(AppSettingKey.Nominal);
         }
      }
   }

   public final void setEndTimeVCM(Date date) {
      if (!endTimeVCM.equals(date)) {
         endTimeVCM.setTime(date.getTime());
         dispatch(AppSettingKey.EndTimeVCM);
      }
   }

   public final void setOpenInterestChg(long openInterestChg) {
      if (this.openInterestChg != openInterestChg) {
         this.openInterestChg = openInterestChg;
         dispatch(AppSettingKey.OIChg);
      }
   }

   /**
    * Announces EstPremium and refreshes premiumVN, which shows estPremium while estPremiumFlag is
    * 2.
    */
   public final void setEstPremium(double estPremium) {
      if (this.estPremium != estPremium) {
         this.estPremium = estPremium;
         dispatch(AppSettingKey.EstPremium);
         updatePremiumVN();
      }
   }

   public final void setOpenInterestPctChg(double openInterestPctChg) {
      if (this.openInterestPctChg != openInterestPctChg) {
         this.openInterestPctChg = openInterestPctChg;
         dispatch(AppSettingKey.OIPctChg);
      }
   }

   /**
    * Makes a copy whose lists, trade log, dates, name, fundamentals and image are separate
    * objects, so writing to those in the copy leaves this quote alone. ricList, both broker lists
    * and extraItems become new lists holding the same elements. The item lists and the trade log
    * are filled with clones of each item. The final lists timePoints, candles and monthBars are
    * not replaced here.
    */
   @Override
   public final Object clone() {
      Quote2 copy = (Quote2) super.clone();
      copy.ricList = new ArrayList<>(ricList);
      copy.bidBrokers = new ArrayList<>(bidBrokers);
      copy.askBrokers = new ArrayList<>(askBrokers);
      copy.extraItems = new ArrayList<>(extraItems);
      copy.tradeList = new ArrayList<>();
      for (QuoteItem item : (ArrayList<QuoteItem>) tradeList) {
         copy.tradeList.add((QuoteItem) item.clone());
      }
      copy.bidQueue = new ArrayList<>();
      for (Quote entry : (ArrayList<Quote>) bidQueue) {
         copy.bidQueue.add((Quote) entry.clone());
      }
      copy.askQueue = new ArrayList<>();
      for (Quote entry : (ArrayList<Quote>) askQueue) {
         copy.askQueue.add((Quote) entry.clone());
      }
      copy.alerts = new ArrayList<>();
      Iterator iterator = alerts.iterator();
      while (iterator.hasNext()) {
         Alert alert = (Alert) iterator.next();
         copy.alerts.add((Alert) alert.clone());
      }
      copy.primaryCandles = new ArrayList<>();
      for (Candle candle : (ArrayList<Candle>) primaryCandles) {
         copy.primaryCandles.add((Candle) candle.clone());
      }
      copy.secondaryCandles = new ArrayList<>();
      for (Candle candle : (ArrayList<Candle>) secondaryCandles) {
         copy.secondaryCandles.add((Candle) candle.clone());
      }
      copy.quoteStates = new ArrayList<>();
      for (QuoteState state : (ArrayList<QuoteState>) quoteStates) {
         copy.quoteStates.add((QuoteState) state.clone());
      }
      // The copied log keeps the same sequence numbers as keys, each mapped to a clone of the
      // stored item.
      copy.tradeLogs = new ConcurrentHashMap<>();
      for (Iterator keyIterator = tradeLogs.keySet().iterator(); keyIterator.hasNext();) {
         Integer key = (Integer) keyIterator.next();
         copy.tradeLogs.put(key, (QuoteItem) ((QuoteItem) tradeLogs.get(key)).clone());
      }
      copy.tradeDate = (Date) tradeDate.clone();
      copy.tradeTime = (Date) tradeTime.clone();
      copy.lastTradeDate = (Date) lastTradeDate.clone();
      copy.expiryDate = (Date) expiryDate.clone();
      copy.prevCloseDate = (Date) prevCloseDate.clone();
      copy.lifeHighDate = (Date) lifeHighDate.clone();
      copy.lifeLowDate = (Date) lifeLowDate.clone();
      copy.firstTradeDate = (Date) firstTradeDate.clone();
      copy.startTimeVCM = (Date) startTimeVCM.clone();
      copy.endTimeVCM = (Date) endTimeVCM.clone();
      copy.longName = (LocalizedText) longName.clone();
      copy.fundamentals = (Fundamentals) fundamentals.clone();
      copy.lastUpdateDate = (Date) lastUpdateDate.clone();
      Bitmap image = this.image;
      // A null image stays null in the copy; otherwise the copy's image comes from
      // Bitmap.createBitmap applied to this quote's bitmap.
      if (image != null) {
         copy.image = Bitmap.createBitmap(image);
      }
      return copy;
   }

   public final void setEstPremiumFlag(short estPremiumFlag) {
      if (this.estPremiumFlag != estPremiumFlag) {
         this.estPremiumFlag = estPremiumFlag;
         dispatch(AppSettingKey.EstPremiumFlag);
         updatePremiumVN();
      }
   }

   public final void setOmv(double omv) {
      if (this.omv != omv) {
         this.omv = omv;
         dispatch(AppSettingKey.Omv);
      }
   }

   public final void setExercisePrice(double exercisePriceRaw) {
      if (this.exercisePriceRaw != exercisePriceRaw) {
         this.exercisePriceRaw = exercisePriceRaw;
         double display = toDisplayPrice(exercisePriceRaw);
         if (exPrice != display) {
            exPrice = display;
            dispatch(AppSettingKey.ExPrice);
         }
      }
   }

   /**
    * Writes a raw price into one depth level and re-derives that level. Integer.MIN_VALUE or any
    * level outside the queue is ignored, and nothing is announced. The level's scale is first
    * synced to priceDivisor, falling back to 1.0 when the divisor is not positive. If the raw
    * price moved, the level then recomputes its price and its comparison against prevCloseRaw.
    * updateBidAskRatio runs after the lock is released, even when the price was unchanged.
    */
   public final void setDepthPrice(double price, int level, boolean isBid) {
      if (level == Integer.MIN_VALUE) {
         return;
      }
      ArrayList queue;
      if (isBid) {
         queue = this.bidQueue;
      } else {
         queue = askQueue;
      }
      boolean updated;
      // The scale and price steps run under the queue's lock, so another depth write cannot slip
      // in between them on the same side.
      synchronized (queue) {
         if (level != Integer.MIN_VALUE && level > -1 && level < queue.size()) {
            Quote entry = (Quote) queue.get(level);
            double divisor = this.priceDivisor;
            if (!(divisor > 0.0)) {
               divisor = 1.0;
            }
            if (entry.scale != divisor) {
               entry.scale = divisor;
               entry.updatePriceFromRaw();
            }
            Quote levelEntry = (Quote) queue.get(level);
            double reference = this.prevCloseRaw;
            if (levelEntry.rawPrice != price) {
               levelEntry.rawPrice = price;
               levelEntry.updatePriceFromRaw();
               levelEntry.updatePrice(reference);
            }
            updated = true;
         } else {
            updated = false;
         }
      }
      if (updated) {
         updateBidAskRatio();
      }
   }

   /**
    * Matches on code alone using String.equals. hashCode uses the same field, which keeps the two
    * consistent for hash maps and sets.
    */
   @Override
   public final boolean equals(Object other) {
      return other != null && other instanceof Quote2 ? ((Quote2) other).code.equals(code) : false;
   }

   /**
    * Re-evaluates both bid and ask flags before announcing Exchange.
    */
   public final void setExchange(short exchange) {
      if (this.exchange != exchange) {
         this.exchange = exchange;
         updateAtFlagBid();
         updateAtFlagAsk();
         dispatch(AppSettingKey.Exchange);
      }
   }

   /**
    * Uses the same level checks and lock as setDepthPrice. The level's updateVolume receives the
    * new volume, and its lastTrade is replaced by numOfTrades, with NumOfTrade dispatched on the
    * level entry itself. The bid/ask totals are recomputed after the lock is released.
    */
   public final void setDepthVolume(boolean isBid, int level, long volume, int numOfTrades) {
      if (level == Integer.MIN_VALUE) {
         return;
      }
      ArrayList queue;
      if (isBid) {
         queue = this.bidQueue;
      } else {
         queue = askQueue;
      }
      boolean updated;
      synchronized (queue) {
         if (level != Integer.MIN_VALUE && level > -1 && level < queue.size()) {
            ((Quote) queue.get(level)).updateVolume(volume);
            Quote entry = (Quote) queue.get(level);
            if (entry.lastTrade != numOfTrades) {
               entry.lastTrade = numOfTrades;
               entry.dispatch(AppSettingKey.NumOfTrade);
            }
            updated = true;
         } else {
            updated = false;
         }
      }
      if (updated) {
         updateBidAskRatio();
      }
   }

   public final void setExpiryDate(Date date) {
      if (!expiryDate.equals(date)) {
         expiryDate.setTime(date.getTime());
         dispatch(AppSettingKey.ExpiryDate);
      }
   }

   /**
    * Passes the current prevCloseRaw to each level's updatePrice under the queue's lock.
    * setPrevClose calls it for both sides so every level's comparison follows a new previous
    * close.
    */
   public final void updateDepthPrevClose(boolean isBid) {
      ArrayList queue;
      if (isBid) {
         queue = this.bidQueue;
      } else {
         queue = askQueue;
      }
      synchronized (queue) {
         for (Quote entry : (ArrayList<Quote>) queue) {
            entry.updatePrice(prevCloseRaw);
         }
      }
   }

   public final void setForeignBuyPrice(double foreignBuyPrice) {
      if (this.foreignBuyPrice != foreignBuyPrice) {
         this.foreignBuyPrice = foreignBuyPrice;
         dispatch(AppSettingKey.FBuyPrice);
      }
   }

   public final void setPb20(double pb20) {
      if (this.pb20 != pb20) {
         this.pb20 = pb20;
         dispatch(AppSettingKey.PB20);
      }
   }

   @Override
   public final int hashCode() {
      return code.hashCode();
   }

   public final void setForeignBuyVol(double foreignBuyVol) {
      if (this.foreignBuyVol != foreignBuyVol) {
         this.foreignBuyVol = foreignBuyVol;
         dispatch(AppSettingKey.FBuyVol);
      }
   }

   public final void setPd14(double pd14) {
      if (this.pd14 != pd14) {
         this.pd14 = pd14;
         dispatch(AppSettingKey.PD14);
      }
   }

   /**
    * Refills the side's broker list in place from the given list. It announces BidBrokers or
    * AskBrokers except when the new list is null or empty and the old one was already empty.
    * Example: three stored brokers and an empty new list clear the list and still announce.
    */
   public final void setBrokers(ArrayList list, boolean isBid) {
      ArrayList brokers;
      if (isBid) {
         brokers = this.bidBrokers;
      } else {
         brokers = askBrokers;
      }
      boolean changed;
      synchronized (brokers) {
         int size = brokers.size();
         changed = true;
         boolean cleared;
         if (size > 0) {
            brokers.clear();
            cleared = true;
         } else {
            cleared = false;
         }
         if (list != null && list.size() > 0) {
            brokers.addAll(list);
         } else {
            changed = cleared;
         }
      }
      if (changed) {
         dispatch(isBid ? AppSettingKey.BidBrokers : AppSettingKey.AskBrokers);
      }
   }

   public final void setForeignRoom(double foreignRoom) {
      if (this.foreignRoom != foreignRoom) {
         this.foreignRoom = foreignRoom;
         dispatch(AppSettingKey.FRoom);
      }
   }

   public final void setPk14(double pk14) {
      if (this.pk14 != pk14) {
         this.pk14 = pk14;
         dispatch(AppSettingKey.PK14);
      }
   }

   /**
    * Ignores Language.None and null text; the return value of longName.put decides whether
    * LongName is announced.
    */
   public final void setLongName(Language language, String text) {
      if (language != Language.None && text != null && longName.put(language, text)) {
         dispatch(AppSettingKey.LongName);
      }
   }

   public final void setForeignSellPrice(double foreignSellPrice) {
      if (this.foreignSellPrice != foreignSellPrice) {
         this.foreignSellPrice = foreignSellPrice;
         dispatch(AppSettingKey.FSellPrice);
      }
   }

   public final void setPtForeignBuy(double ptForeignBuy) {
      if (this.ptForeignBuy != ptForeignBuy) {
         this.ptForeignBuy = ptForeignBuy;
         dispatch(AppSettingKey.PTFBuy);
      }
   }

   // Places the list at the given offset; the change is announced once the list holds the expected count.
   public final void setRicList(ArrayList list, int count, int offset) {
      boolean changed;
      synchronized (this.ricList) {
         int size = this.ricList.size();
         changed = true;
         check: {
            // A full first page that matches the current list element by element changes nothing
            // and announces nothing. Example: current list [A, B], count 2, offset 0, new list [A,
            // B].
            if (offset == 0 && count == this.ricList.size() && list != null && count == list.size()) {
               boolean same = true;
               for (int index = 0; index < count; index++) {
                  same &= ((String) list.get(index)).equals(this.ricList.get(index));
               }
               if (same) {
                  changed = false;
                  break check;
               }
            }
            // A later page first trims the list back to offset, or pads it with empty strings up
            // to offset, so the page lands at its index; offset 0 or count 0 starts from an empty
            // list. Example: with count 6, page one at offset 0 with 3 codes clears the list and
            // adds 3, leaving size 3 and no announcement. Page two at offset 3 with 3 codes needs
            // no trim or pad and brings the size to 6, which announces RicList.
            if (count != 0 && offset != 0) {
               if (offset < size) {
                  for (int index = size - 1; index >= offset; index--) {
                     this.ricList.remove(index);
                  }
               } else {
                  for (; size < offset; size++) {
                     this.ricList.add("");
                  }
               }
            } else {
               this.ricList.clear();
            }
            if (list != null && list.size() > 0) {
               this.ricList.addAll(list);
            }
         }
      }
      // The count check holds the announcement back until every page has arrived. A list that ends
      // with more or fewer entries than count is not announced.
      if (changed && count == this.ricList.size()) {
         dispatch(AppSettingKey.RicList);
      }
   }

   public final void setForeignSellVol(double foreignSellVol) {
      if (this.foreignSellVol != foreignSellVol) {
         this.foreignSellVol = foreignSellVol;
         dispatch(AppSettingKey.FSellVol);
      }
   }

   public final void setPtForeignBuyPrice(double ptForeignBuyPrice) {
      if (this.ptForeignBuyPrice != ptForeignBuyPrice) {
         this.ptForeignBuyPrice = ptForeignBuyPrice;
         dispatch(AppSettingKey.PTFBuyPrice);
      }
   }

   /**
    * Merges a batch of trade items into the log, clearing the log first when the batch cannot
    * continue it. The reset argument asks for a clear directly, and append marks the batch as
    * trades that follow the stored ones. Items with a key of 1 or more are stored under that key,
    * after their divisor and change against prevCloseRaw are refreshed, and maxLogIndex and
    * minLogIndex widen to cover them. A reset or any items then refreshes the last four trades and
    * announces TLogs.
    */
   public final void addTradeLogs(ArrayList list, boolean reset, boolean append) {
      boolean notify = false;
      boolean hasItems;
      if (list != null && list.size() > 0) {
         hasItems = true;
      } else {
         hasItems = false;
      }
      check: {
         if (hasItems) {
            QuoteItem first = (QuoteItem) DateUtils.firstItem(list);
            QuoteItem last = (QuoteItem) DateUtils.last(list);
            // Outside append mode, the batch is treated as a fresh history when the item from
            // DateUtils.last has key 1 or the one from DateUtils.firstItem has a key below
            // maxLogIndex. Example: with maxLogIndex 50, a batch whose first key is 40 forces a
            // clear, while in append mode the same batch is merged.
            reset |= !append && (last.key == 1 || first.key < this.maxLogIndex);
            // An empty entry in the list also forces a reset.
            if (!reset && hasItems) {
               Iterator iterator = list.iterator();
               QuoteItem item;
               // The scan stops at the first item with key 0, volume 0 and a price that is NaN or
               // 0, and sets reset. Running past the last item instead leaves reset false.
               do {
                  if (!iterator.hasNext()) {
                     break check;
                  }
                  item = (QuoteItem) iterator.next();
               } while (item.key != 0 || item.volume != 0L || !Double.isNaN(item.price) && item.price != 0.0);
               reset = true;
            }
         }
      }
      if (reset || hasItems) {
         notify = true;
      }
      // Clearing happens before storing, so a reset batch replaces the old log rather than joining
      // it. clearTradeLogs may already announce TLogs, and the announcement at the end follows in
      // any case.
      if (reset) {
         clearTradeLogs();
      }
      if (hasItems) {
         for (QuoteItem item : (ArrayList<QuoteItem>) list) {
            if (item != null) {
               int seq = item.key;
               // Keys of 0 or below are not stored, which also keeps the empty entries from the
               // scan above out of the log.
               if (seq > 0) {
                  double change = priceChange(item.price, prevCloseRaw);
                  double divisor = this.priceDivisor;
                  if (!(divisor > 0.0)) {
                     divisor = 1.0;
                  }
                  // Each item gets the current positive divisor, falling back to 1.0, and
                  // recomputes its price only when the divisor differs. Its change against
                  // prevCloseRaw is refreshed separately, which setPrevClose later repeats for the
                  // whole log.
                  if (item.divisor != divisor) {
                     item.divisor = divisor;
                     item.updatePrice();
                     item.updateNetChange();
                  }
                  if (item.rawChange != change) {
                     item.rawChange = change;
                     item.updateNetChange();
                  }
                  // A repeated sequence number overwrites the earlier item under that key.
                  tradeLogs.put(seq, item);
                  int lastSeq = this.maxLogIndex;
                  // maxLogIndex keeps the highest sequence seen. A value below 1 means the log
                  // was empty, so the first stored sequence takes it. Example: stored 5, incoming
                  // 7 gives 7; incoming 3 leaves 5.
                  if (lastSeq < 1 || seq > lastSeq) {
                     this.maxLogIndex = seq;
                  }
                  int firstSeq = this.minLogIndex;
                  // minLogIndex keeps the lowest sequence seen, with the same rule that a value
                  // below 1 means unset. Example: stored 5, incoming 3 gives 3.
                  if (firstSeq >= 1 && seq >= firstSeq) {
                     continue;
                  }
                  this.minLogIndex = seq;
               }
            }
         }
      }
      if (notify) {
         updateLastTrades();
         dispatch(AppSettingKey.TLogs);
      }
   }

   public final void setFirstTradeDate(Date date) {
      if (!firstTradeDate.equals(date)) {
         firstTradeDate.setTime(date.getTime());
         dispatch(AppSettingKey.FirstTradeDate);
      }
   }

   public final void setPtForeignSell(double ptForeignSell) {
      if (this.ptForeignSell != ptForeignSell) {
         this.ptForeignSell = ptForeignSell;
         dispatch(AppSettingKey.PTFSell);
      }
   }

   /**
    * Example: an estimate of 102 against prevCloseRaw 100 gives afeEstNetChg 2 and afeEstPctChg 2.
    * An estimate or previous close that is missing or not positive gives NaN for both.
    */
   public final void updateAfeEstChange() {
      double change = priceChange(afeEstNominal, prevCloseRaw);
      double percent = percentOf(change, prevCloseRaw);
      if (afeEstNetChg != change) {
         afeEstNetChg = change;
         dispatch(AppSettingKey.AFEEstNetChg);
      }
      if (afeEstPctChg != percent) {
         afeEstPctChg = percent;
         dispatch(AppSettingKey.AFEEstPctChg);
      }
   }

   // 1 at or above ceiling, -1 at or below floor, 0 between; -32768 when unknown.
   public final void updateCeilingFloorFlag() {
      int flag;
      // All three prices must be present and positive for a definite flag. Example: with ceiling
      // 11 and floor 9, a nominal of 11 gives 1, 9 gives -1 and 10 gives 0, while a floor of 0
      // gives -32768.
      if (!Double.isNaN(this.nominalRaw) && this.nominalRaw > 0.0 && !Double.isNaN(ceilingPriceRaw) && ceilingPriceRaw > 0.0 && !Double.isNaN(this.floorPriceRaw)) {
         double floor = this.floorPriceRaw;
         if (floor > 0.0) {
            double price = this.nominalRaw;
            if (price >= ceilingPriceRaw) {
               flag = 1;
            } else if (price <= floor) {
               flag = -1;
            } else {
               flag = 0;
            }
         } else {
            flag = -32768;
         }
      } else {
         flag = -32768;
      }
      if (flagCeilingFloor != flag) {
         flagCeilingFloor = (short) flag;
         dispatch(AppSettingKey.FlagCE_FL);
      }
   }

   public final void setPtForeignSellPrice(double ptForeignSellPrice) {
      if (this.ptForeignSellPrice != ptForeignSellPrice) {
         this.ptForeignSellPrice = ptForeignSellPrice;
         dispatch(AppSettingKey.PTFSellPrice);
      }
   }

   /**
    * True when an ask quantity stands at a price of zero or below and the price is not NaN.
    * Example: askPriceRaw 0 with askQty 200 gives true, while askPriceRaw NaN gives false whatever
    * the quantity.
    */
   public final void updateAtFlagAsk() {
      boolean flag;
      if (!Double.isNaN(askPriceRaw) && askPriceRaw <= 0.0 && askQty > 0L) {
         flag = true;
      } else {
         flag = false;
      }
      if (atFlagAsk != flag) {
         atFlagAsk = flag;
         dispatch(AppSettingKey.ATFlagAsk);
      }
   }

   public final void setHaltState(short state) {
      if (haltState != state) {
         haltState = state;
         dispatch(AppSettingKey.HaltState);
      }
   }

   public final void setPtValue(double value) {
      if (ptValue != value) {
         ptValue = value;
         dispatch(AppSettingKey.PTValue);
      }
   }

   /**
    * Bid-side twin of updateAtFlagAsk, run from setBidPrice, setBidQty and setExchange.
    */
   public final void updateAtFlagBid() {
      boolean flag;
      if (!Double.isNaN(bidPriceRaw) && bidPriceRaw <= 0.0 && bidQty > 0L) {
         flag = true;
      } else {
         flag = false;
      }
      if (atFlagBid != flag) {
         atFlagBid = flag;
         dispatch(AppSettingKey.ATFlagBid);
      }
   }

   public final void setHigh1W(double high1WRaw) {
      if (this.high1WRaw != high1WRaw) {
         this.high1WRaw = high1WRaw;
         double display = toDisplayPrice(high1WRaw);
         if (high1W != display) {
            high1W = display;
            dispatch(AppSettingKey.High1W);
         }
      }
   }

   public final void setPtVolume(double volume) {
      if (ptVolume != volume) {
         ptVolume = volume;
         dispatch(AppSettingKey.PTVolume);
      }
   }

   // Sums the first ten depth levels; a zero price on level 0 counts at ceiling (bid) or floor (ask).
   public final void updateBidAskRatio() {
      double bidVolume = 0.0;
      double askVolume = 0.0;
      double bidValue = 0.0;
      double askValue = 0.0;
      for (int level = 0; level <= 9; level++) {
         Quote bid;
         if (level < bidQueue.size()) {
            bid = (Quote) bidQueue.get(level);
         } else {
            bid = null;
         }
         if (bid != null) {
            double price;
            if (level == 0 && bid.price == 0.0) {
               price = ceilingPriceRaw;
            } else {
               price = bid.price;
            }
            long qty = bid.volume;
            double levelVolume;
            // A volume of Long.MIN_VALUE adds nothing. A NaN price adds the level's volume to the
            // total but nothing to the value.
            if (qty == Long.MIN_VALUE) {
               levelVolume = 0.0;
            } else {
               levelVolume = qty;
            }
            bidVolume += levelVolume;
            bidValue += Double.isNaN(price) ? 0.0 : levelVolume * price;
         }
         Quote ask;
         if (level < askQueue.size()) {
            ask = (Quote) askQueue.get(level);
         } else {
            ask = null;
         }
         if (ask != null) {
            double price;
            if (level == 0 && ask.price == 0.0) {
               price = this.floorPriceRaw;
            } else {
               price = ask.price;
            }
            long qty = ask.volume;
            double levelVolume;
            if (qty == Long.MIN_VALUE) {
               levelVolume = 0.0;
            } else {
               levelVolume = qty;
            }
            askVolume += levelVolume;
            askValue += Double.isNaN(price) ? 0.0 : levelVolume * price;
         }
      }
      double ratio;
      // Example: bid volume totalling 100 at 10 and ask volume totalling 300 at 11 give bidRatio
      // 0.25, bidRatioVal 1,000 and askRatioVal 3,300. With no positive volume on either side the
      // ratio is NaN instead of a division by zero.
      if (!(bidVolume > 0.0) && !(askVolume > 0.0)) {
         ratio = Double.NaN;
      } else {
         ratio = bidVolume / (bidVolume + askVolume);
      }
      if (bidRatio != ratio) {
         bidRatio = ratio;
         dispatch(AppSettingKey.BidRatio);
      }
      if (bidRatioVal != bidValue) {
         bidRatioVal = bidValue;
         dispatch(AppSettingKey.BidRatioVal);
      }
      if (bidRatioVol != bidVolume) {
         bidRatioVol = bidVolume;
         dispatch(AppSettingKey.BidRatioVol);
      }
      if (askRatioVal != askValue) {
         askRatioVal = askValue;
         dispatch(AppSettingKey.AskRatioVal);
      }
      if (askRatioVol != askVolume) {
         askRatioVol = askVolume;
         dispatch(AppSettingKey.AskRatioVol);
      }
   }

   public final void setHigh3M(double price) {
      if (high3MRaw != price) {
         high3MRaw = price;
         double display = toDisplayPrice(price);
         if (high3M != display) {
            high3M = display;
            dispatch(AppSettingKey.High3M);
         }
      }
   }

   public final void setPctChg1M(double pct) {
      if (pctChg1M != pct) {
         pctChg1M = pct;
         dispatch(AppSettingKey.PctChg1M);
      }
   }

   public final void setIep(double price) {
      if (iep != price) {
         iep = price;
         dispatch(AppSettingKey.IEP);
      }
   }

   public final void setPctChg1W(double pct) {
      if (pctChg1W != pct) {
         pctChg1W = pct;
         dispatch(AppSettingKey.PctChg1W);
      }
   }

   public final void setIev(double volume) {
      if (iev != volume) {
         iev = volume;
         dispatch(AppSettingKey.IEV);
      }
   }

   public final void setPctChg3M(double pct) {
      if (pctChg3M != pct) {
         pctChg3M = pct;
         dispatch(AppSettingKey.PctChg3M);
      }
   }

   public final void updateLastPrice0Change() {
      // The newest trade is found by maxLogIndex. If that key is absent, the change becomes NaN.
      Integer key = maxLogIndex;
      QuoteItem item;
      if (tradeLogs.containsKey(key)) {
         item = (QuoteItem) tradeLogs.get(key);
      } else {
         item = null;
      }
      // Example: a newest trade at 98 with prevCloseRaw 100 gives lastPrice0NetChg -2 and
      // lastPrice0PctChg -2. setPrevClose and updateLastTrades both call this, so it follows
      // either input.
      double change = priceChange(item != null ? item.price : Double.NaN, prevCloseRaw);
      double percent = percentOf(change, prevCloseRaw);
      if (lastPrice0NetChg != change) {
         lastPrice0NetChg = change;
         dispatch(AppSettingKey.LastPrice0NetChg);
      }
      if (lastPrice0PctChg != percent) {
         lastPrice0PctChg = percent;
         dispatch(AppSettingKey.LastPrice0PctChg);
      }
   }

   public final void setIIndex(double iIndex) {
      if (this.iIndex != iIndex) {
         this.iIndex = iIndex;
         dispatch(AppSettingKey.IIndex);
      }
   }

   public final void setPctFluct(double pct) {
      if (pctFluct != pct) {
         pctFluct = pct;
         dispatch(AppSettingKey.PctFluct);
      }
   }

   // Refreshes the four most recent trades, newest first.
   public final void updateLastTrades() {
      int lastSeq = this.maxLogIndex;
      for (int index = 0; index < 4; index++) {
         // The trades are looked up by consecutive sequence numbers counting down from
         // maxLogIndex. A gap in the sequence shows as an empty slot with NaN price.
         Integer key = lastSeq - index;
         QuoteItem item;
         if (tradeLogs.containsKey(key)) {
            item = (QuoteItem) tradeLogs.get(key);
         } else {
            item = null;
         }
         long qty = Long.MIN_VALUE;
         double price = Double.NaN;
         if (item != null) {
            long fallbackQty;
            // A trade with a usable non-zero price but a volume of Long.MIN_VALUE shows quantity
            // 0; without a usable price the quantity stays Long.MIN_VALUE. Example: price 10.2
            // with a missing volume gives a quantity of 0.
            if (!Double.isNaN(item.price) && (price = item.price) != 0.0) {
               fallbackQty = 0L;
            } else {
               fallbackQty = Long.MIN_VALUE;
            }
            qty = item.volume;
            if (qty == Long.MIN_VALUE) {
               qty = fallbackQty;
            }
         }
         switch (index) {
            case 0: {
               // Each slot's PrevChg is the new price minus the one it replaces, computed before
               // the field is overwritten. Example: slot 0 moving from 10 to 10.5 gives 0.5.
               double change = priceChange(price, lastPrice0);
               if (lastPrice0PrevChg != change) {
                  lastPrice0PrevChg = change;
                  dispatch(AppSettingKey.LastPrice0PrevChg);
               }
               // Only slot 0 also refreshes its change against the previous close, since that
               // change follows the newest trade.
               if (lastPrice0 != price) {
                  lastPrice0 = price;
                  dispatch(AppSettingKey.LastPrice0);
                  updateLastPrice0Change();
               }
               if (lastQty0 != qty) {
                  lastQty0 = qty;
                  dispatch(AppSettingKey.LastQty0);
               }
               break;
            }
            case 1: {
               double change = priceChange(price, lastPrice1);
               if (lastPrice1PrevChg != change) {
                  lastPrice1PrevChg = change;
                  dispatch(AppSettingKey.LastPrice1PrevChg);
               }
               if (lastPrice1 != price) {
                  lastPrice1 = price;
                  dispatch(AppSettingKey.LastPrice1);
               }
               if (lastQty1 != qty) {
                  lastQty1 = qty;
                  dispatch(AppSettingKey.LastQty1);
               }
               break;
            }
            case 2: {
               double change = priceChange(price, lastPrice2);
               if (lastPrice2PrevChg != change) {
                  lastPrice2PrevChg = change;
                  dispatch(AppSettingKey.LastPrice2PrevChg);
               }
               if (lastPrice2 != price) {
                  lastPrice2 = price;
                  dispatch(AppSettingKey.LastPrice2);
               }
               if (lastQty2 != qty) {
                  lastQty2 = qty;
                  dispatch(AppSettingKey.LastQty2);
               }
               break;
            }
            case 3: {
               double change = priceChange(price, lastPrice3);
               if (lastPrice3PrevChg != change) {
                  lastPrice3PrevChg = change;
                  dispatch(AppSettingKey.LastPrice3PrevChg);
               }
               if (lastPrice3 != price) {
                  lastPrice3 = price;
                  dispatch(AppSettingKey.LastPrice3);
               }
               if (lastQty3 != qty) {
                  lastQty3 = qty;
                  dispatch(AppSettingKey.LastQty3);
               }
               break;
            }
         }
      }
   }

   public final void setINav(double iNav) {
      if (this.iNav != iNav) {
         this.iNav = iNav;
         dispatch(AppSettingKey.INav);
      }
   }

   public final void setPctOmv(double pctOmv) {
      if (this.pctOmv != pctOmv) {
         this.pctOmv = pctOmv;
         dispatch(AppSettingKey.PctOmv);
      }
   }

   public final void setImpliedVol(double iv) {
      if (this.iv != iv) {
         this.iv = iv;
         dispatch(AppSettingKey.IV);
      }
   }

   public final void setPctRemain(int pctRemain) {
      if (this.pctRemain != pctRemain) {
         this.pctRemain = pctRemain;
         dispatch(AppSettingKey.PctRemain);
      }
   }

   /**
    * Example: nominalRaw 10.5 against prevCloseRaw 10 gives netChgRaw 0.5, netChg 0.5 and pctChg
    * 5. NetChg is announced only when the display value moves, and pctChg is compared on its own.
    */
   public final void updateNetChange() {
      double change = priceChange(nominalRaw, prevCloseRaw);
      double percent = percentOf(change, prevCloseRaw);
      if (netChgRaw != change) {
         netChgRaw = change;
         double display = toDisplayPrice(change);
         if (netChg != display) {
            netChg = display;
            dispatch(AppSettingKey.NetChg);
         }
      }
      if (pctChg != percent) {
         pctChg = percent;
         dispatch(AppSettingKey.PctChg);
      }
   }

   public final void setIndexNumCE(long indexNumCE) {
      if (this.indexNumCE != indexNumCE) {
         this.indexNumCE = indexNumCE;
         dispatch(AppSettingKey.IndexNumCE);
      }
   }

   /**
    * estPremiumFlag 2 selects estPremium; any other value, including the unset -32768, selects
    * premium.
    */
   public final void updatePremiumVN() {
      double premiumValue;
      if (estPremiumFlag != 2) {
         premiumValue = this.premium;
      } else {
         premiumValue = estPremium;
      }
      if (premiumVN != premiumValue) {
         premiumVN = premiumValue;
         dispatch(AppSettingKey.PremiumVN);
      }
   }

   public final void setIndexNumDn(long indexNumDn) {
      if (this.indexNumDn != indexNumDn) {
         this.indexNumDn = indexNumDn;
         dispatch(AppSettingKey.IndexNumDn);
      }
   }

   /**
    * The previous close is the reference for many derived values, so a new one re-runs them in
    * turn. These are net and percent change, the estimate's change, the futures change, the newest
    * trade's change, both depth queues, the change of every stored trade and nine price flags,
    * ending with the display value. Each step announces only what it changed.
    */
   public final void setPrevClose(double prevCloseRaw) {
      if (this.prevCloseRaw != prevCloseRaw) {
         this.prevCloseRaw = prevCloseRaw;
         updateNetChange();
         updateAfeEstChange();
         double futuresChange = priceChange(futuresPrice, this.prevCloseRaw);
         double futuresPercent = percentOf(futuresChange, this.prevCloseRaw);
         if (futuresNetChg != futuresChange) {
            futuresNetChg = futuresChange;
            dispatch(AppSettingKey.FuturesNetChg);
         }
         if (futuresPctChg != futuresPercent) {
            futuresPctChg = futuresPercent;
            dispatch(AppSettingKey.FuturesPctChg);
         }
         updateLastPrice0Change();
         updateDepthPrevClose(true);
         updateDepthPrevClose(false);
         double reference = this.prevCloseRaw;
         // Every stored trade's change is recomputed against the new reference with the same
         // priceChange rule that addTradeLogs applies.
         for (Iterator iterator = tradeLogs.keySet().iterator(); iterator.hasNext();) {
            Integer key = (Integer) iterator.next();
            QuoteItem item;
            if (tradeLogs.containsKey(key)) {
               item = (QuoteItem) tradeLogs.get(key);
            } else {
               item = null;
            }
            if (item != null) {
               double change = priceChange(item.price, reference);
               if (item.rawChange != change) {
                  item.rawChange = change;
                  item.updateNetChange();
               }
            }
         }
         // These flags are recomputed here because their own setters compare against prevCloseRaw
         // only when their own price changes.
         short bidFlag = compareFlag(bidPriceRaw, this.prevCloseRaw);
         if (flagBidPrice != bidFlag) {
            flagBidPrice = bidFlag;
            dispatch(AppSettingKey.FlagBidPrice);
         }
         short askFlag = compareFlag(askPriceRaw, this.prevCloseRaw);
         if (flagAskPrice != askFlag) {
            flagAskPrice = askFlag;
            dispatch(AppSettingKey.FlagAskPrice);
         }
         short openFlag = compareFlag(openRaw, this.prevCloseRaw);
         if (flagOpen != openFlag) {
            flagOpen = openFlag;
            dispatch(AppSettingKey.FlagOpen);
         }
         short highFlag = compareFlag(highRaw, this.prevCloseRaw);
         if (flagHigh != highFlag) {
            flagHigh = highFlag;
            dispatch(AppSettingKey.FlagHigh);
         }
         short lowFlag = compareFlag(lowRaw, this.prevCloseRaw);
         if (flagLow != lowFlag) {
            flagLow = lowFlag;
            dispatch(AppSettingKey.FlagLow);
         }
         short avgFlag = compareFlag(avgPriceRaw, this.prevCloseRaw);
         if (flagAvgPrice != avgFlag) {
            flagAvgPrice = avgFlag;
            dispatch(AppSettingKey.FlagAvgPrice);
         }
         short ss1Flag = compareFlag(priceSS1Raw, this.prevCloseRaw);
         if (flagPriceSS1 != ss1Flag) {
            flagPriceSS1 = ss1Flag;
            dispatch(AppSettingKey.FlagPriceSS1);
         }
         short ss2Flag = compareFlag(priceSS2Raw, this.prevCloseRaw);
         if (flagPriceSS2 != ss2Flag) {
            flagPriceSS2 = ss2Flag;
            dispatch(AppSettingKey.FlagPriceSS2);
         }
         short baseFlag = compareFlag(basePriceRaw, this.prevCloseRaw);
         if (flagBasePrice != baseFlag) {
            flagBasePrice = baseFlag;
            dispatch(AppSettingKey.FlagBasePrice);
         }
         double display = toDisplayPrice(this.prevCloseRaw);
         if (prevClose != display) {
            prevClose = display;
            dispatch(AppSettingKey.PrevClose);
         }
      }
   }

   public final void setIndexNumFL(long indexNumFL) {
      if (this.indexNumFL != indexNumFL) {
         this.indexNumFL = indexNumFL;
         dispatch(AppSettingKey.IndexNumFL);
      }
   }

   public final void setPrevCloseDate(Date date) {
      if (!prevCloseDate.equals(date)) {
         prevCloseDate.setTime(date.getTime());
         dispatch(AppSettingKey.PrevCloseDate);
      }
   }

   /**
    * Example: an underlying at 52 against a previous close of 50 gives a change of 2 and 4
    * percent. The display change is announced only when it moves.
    */
   public final void updateUnderlyingChange() {
      double change = priceChange(underlyingPriceRaw, underlyingPrevCloseRaw);
      double percent = percentOf(change, underlyingPrevCloseRaw);
      if (underlyingNetChgRaw != change) {
         underlyingNetChgRaw = change;
         double display = toDisplayPrice(change);
         if (underlyingNetChg != display) {
            underlyingNetChg = display;
            dispatch(AppSettingKey.UdrlyNetChg);
         }
      }
      if (underlyingPctChg != percent) {
         underlyingPctChg = percent;
         dispatch(AppSettingKey.UdrlyPctChg);
      }
   }

   public final void setIndexNumNC(long indexNumNC) {
      if (this.indexNumNC != indexNumNC) {
         this.indexNumNC = indexNumNC;
         dispatch(AppSettingKey.IndexNumNC);
      }
   }

   /**
    * Recomputes volNetChg from the current volume. Example: a volume of 1,500 with a new
    * prevVolume of 1,000 gives 500.
    */
   public final void setPrevVolume(double volume) {
      if (prevVolume != volume) {
         prevVolume = volume;
         dispatch(AppSettingKey.PrevVol);
         double change = priceChange(this.volume, prevVolume);
         if (volNetChg != change) {
            volNetChg = change;
            dispatch(AppSettingKey.VolNetChg);
         }
      }
   }

   /** Opening calculation flag (feed field 6); 32 (blank) when the quote has none. */
   public short calFlagOpen = 32;

   /** Futures premium over its index (QuoteHandler.updateFuturesPremium). */
   public double futuresPremium = Double.NaN;

   /** Trade band of the index (field 2005, in percent); other quotes copy their index's band. */
   public double indexTradeBand = Double.NaN;

   public short iepvState = -32768;

   public short futureState = 0;

   /** Set when the previous close is a settlement price (field 2145 = 1). */
   public boolean settleFlagPrevCls = false;

   /** Set when the nominal is a settlement price (field 2146 = 1). */
   public boolean pctChgFlag = false;

   public int vcmFlag = 1;

   public short subType = -32768;

   public int tradedCount = Integer.MIN_VALUE;

   public long totalTrades = Long.MIN_VALUE;

   public double prevSettle = Double.NaN;

   public double settlePrice = Double.NaN;

   public double breakEven = Double.NaN;

   public double closePrice = Double.NaN;

   public double netAssetValue = Double.NaN;

   public double changePct = Double.NaN;

   public double buyVolume = Double.NaN;

   public double sellVolume = Double.NaN;

   public double buyValue = Double.NaN;

   public double sellValue = Double.NaN;

   public short tradingFlag = -32768;

   public short suspendFlag = -32768;

   public Date scsDate = DateUtils.newDate();

   public int valuePM = Integer.MIN_VALUE;

   /** A derivative that is not a CBBC. */
   public final boolean isWarrant() {
      return isDerivative() && !isCbbc();
   }

   /**
    * This setter and several below assign without announcing any key, so listeners see such values
    * only when another announcement makes them read the quote.
    */
   public final void setSubType(short subType) {
      this.subType = subType;
   }

   public final void setTradedCount(int tradedCount) {
      this.tradedCount = tradedCount;
   }

   public final void setTotalTrades(long totalTrades) {
      this.totalTrades = totalTrades;
   }

   public final void setPrevSettle(double prevSettle) {
      this.prevSettle = prevSettle;
   }

   public final void setSettlePrice(double settlePrice) {
      this.settlePrice = settlePrice;
   }

   public final void setGearing(double gearing) {
      this.gearing = gearing;
   }

   public final void setBreakEven(double breakEven) {
      this.breakEven = breakEven;
   }

   public final void setConversionRatio(double conversionRatio) {
      this.conversionRatio = conversionRatio;
   }

   /**
    * Unlike the plain setters around it, announces Close when the value moves.
    */
   public final void setClosePrice(double closePrice) {
      if (this.closePrice != closePrice) {
         this.closePrice = closePrice;
         dispatch(AppSettingKey.Close);
      }
   }

   public final void setNetAssetValue(double netAssetValue) {
      this.netAssetValue = netAssetValue;
   }

   public final void setChangePct(double changePct) {
      this.changePct = changePct;
   }

   /**
    * Stores the sector text and announces Sector, the same key setSector uses for the numeric
    * sector, so a listener on Sector may need to read both fields.
    */
   public final void setSectorText(String name) {
      String current = sectorName;
      if (current == null || name == null || !current.equals(name)) {
         sectorName = name;
         dispatch(AppSettingKey.Sector);
      }
   }

   public final void setBuyVolume(double buyVolume) {
      this.buyVolume = buyVolume;
   }

   public final void setSellVolume(double sellVolume) {
      this.sellVolume = sellVolume;
   }

   public final void setBuyValue(double buyValue) {
      this.buyValue = buyValue;
   }

   public final void setSellValue(double sellValue) {
      this.sellValue = sellValue;
   }

   /**
    * Takes an int but stores it in the long bidOrders, announcing BidOrders on change;
    * setSellOrderCount does the same for askOrders.
    */
   public final void setBuyOrderCount(int count) {
      if (bidOrders != count) {
         bidOrders = count;
         dispatch(AppSettingKey.BidOrders);
      }
   }

   public final void setSellOrderCount(int count) {
      if (askOrders != count) {
         askOrders = count;
         dispatch(AppSettingKey.AskOrders);
      }
   }

   public final void setTradingFlag(short tradingFlag) {
      this.tradingFlag = tradingFlag;
   }

   public final void setSuspendFlag(short suspendFlag) {
      this.suspendFlag = suspendFlag;
   }

   /**
    * Copies the time into the existing Date without announcing anything.
    */
   public final void setScsDate(Date date) {
      if (!scsDate.equals(date)) {
         scsDate.setTime(date.getTime());
      }
   }

   /**
    * Announces the same ValuePM key as setValueExponent, but changes only valuePM, not the
    * exponent that updateValue applies.
    */
   public final void setValuePM(int valuePM) {
      if (this.valuePM != valuePM) {
         this.valuePM = valuePM;
         dispatch(AppSettingKey.ValuePM);
      }
   }

   /** Product type text of a futures / stock-options quote ("FUTURES", "F-12"). */
   public String productType = null;

   public final void setProductType(String productType) {
      this.productType = productType;
   }

   /** Turnover of a futures quote: the raw value, scaled by updateValue. */
   public final void setTurnover(double turnover) {
      // Example: a turnover of 56 with valueExponent 3 leaves value at 56,000 after updateValue.
      if (valueRaw != turnover) {
         valueRaw = turnover;
         updateValue();
      }
   }

   /**
    * Request count of the quote load and how many replies are still outstanding (quote.QuoteFragment
    * turns them into its progress bar), and the code of the industry list the stock belongs to
    * (SolroTixFragment). No reply handler in the tree fills them.
    */
   public int requestTotal = 0;
   public int pendingRequests = 0;
   public String linkedCode = null;

   /**
    * Trading-currency units per quote-currency unit; the order ticket takes price steps and roundings
    * in the trading currency (OrderTicketFragment). No reply handler fills it, so prices stay as quoted.
    */
   public double fxRate = 1.0;

   /** Security type the equity ticket copies into its order (UCTicketEquityInputView); nothing fills it. */
   public short securityType = 0;
}
