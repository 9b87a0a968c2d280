package app.quote3;

import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.model2.Venue;
import app.math.Conversions;
import app.model3.Alert;
import app.model3.Fundamentals;
import app.model3.Quote2;
import app.records.Delimiters;
import app.records.Entry;
import app.records.PackedRecord;
import symbols.TypeFinder;
import app.layout.DateUtils;
import util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Routes one field of a packed record onto the matching quote, venue or fundamentals object and
 * fires a dispatch for each value that actually changed.
 */
public final class QuoteHandler extends QuoteManager {

    public Object attachment = null;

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
        boolean flag = TypeFinder.isDerivativeSymbol(update.namespace);

        Quote2 quote0;
        if (!flag) {
            quote0 = QuoteRegistry.acquireQuote(update.namespace, true);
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
                Exchange market = TypeFinder.getExchange(update.namespace);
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
                if (quote.calFlag != v) {
                    quote.calFlag = v;
                    quote.dispatch(AppSettingKey.CalFlagOpen);
                }
                break;
            }

            case 8:
                quote.setSecurityType(update.getShort(fieldId));
                break;

            case 9: {
                short exchangeCode = update.getShort(fieldId);
                quote.setExchangeCode(exchangeCode);
                // The venue is looked up by the record's namespace and only updated when its
                // exchange code differs, to avoid a redundant dispatch.
                Venue venue = InstrumentRegistry.findVenue(update.namespace);
                if (venue != null && venue.exchange != exchangeCode) {
                    venue.exchange = exchangeCode;
                    venue.dispatch(AppSettingKey.Exchange);
                }
                // An index quote owns its trade band (set under 2005). Every other quote copies it
                // from its index here. The copy depends on indexCode already being set, so a band
                // only appears once the index quote exists in the registry.
                if (!TypeFinder.isIndexSymbol(quote.code)) {
                    // a non-index quote takes the trade band of its index
                    Quote2 indexQuote = QuoteRegistry.acquireQuote(indexName(quote.indexCode), false);
                    if (indexQuote != null) {
                        double indexBand = indexQuote.indexTradeBand;
                        if (quote.indexTradeBand != indexBand) {
                            quote.indexTradeBand = indexBand;
                            quote.dispatch(AppSettingKey.IndexTradeBand);
                        }
                    }
                    short indexType = TypeFinder.getIndexType(quote.code);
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
                quote.setMktFlag(str);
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
                    quote.setWntType(wntType);
                }
                break;
            }

            case 38: {
                clearSnapshot(update, fieldId, quote);
                break;
            }

            case 43:
                quote.setStateCode(update.getShort(fieldId));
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
                quote.setOIChg(update.getLong(fieldId));
                break;

            case 252:
                quote.setBidQtyRaw(update.getLong(fieldId));
                break;

            case 253:
                quote.setAskQtyRaw(update.getLong(fieldId));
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
                quote.setRiseCount(update.getInt(fieldId));
                break;

            case 268:
                quote.setFallCount(update.getInt(fieldId));
                break;

            case 269:
                quote.setSteadyCount(update.getInt(fieldId));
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
                if (quote.numOfTrade != nT) {
                    quote.numOfTrade = nT;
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
                    quote.updatePremium();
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
                quote.setEffGear(update.getDouble(fieldId));
                break;

            case 291:
                quote.setBreakEven(update.getDouble(fieldId));
                break;

            case 294:
                quote.setAFEEstNominal(update.getDouble(fieldId));
                break;

            case 301: {
                double iv2 = update.getDouble(fieldId);
                if (quote.iv2 != iv2) {
                    quote.iv2 = iv2;
                    // The high is tracked three ways: the raw value decides whether anything
                    // changed, the flag compares it with the reference price, and the display
                    // price is what the screen shows. Each of these is dispatched on its own.
                    short flagHigh = Quote2.computeFlag(iv2, quote.referencePrice);
                    if (quote.flagHigh != flagHigh) {
                        quote.flagHigh = flagHigh;
                        quote.dispatch(AppSettingKey.FlagHigh);
                    }
                    double nominal = quote.toDisplayPrice(quote.iv2);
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
                    short flagLow = Quote2.computeFlag(lowRaw, quote.referencePrice);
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
                quote.setReferencePrice(update.getDouble(fieldId));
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
                        quote.setBidPriceRaw(price);
                    }
                    quote.updateLevelPrice(price, fieldInt, true);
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
                        quote.setAskPriceRaw(price);
                    }
                    quote.updateLevelPrice(price, fieldInt, false);
                    if (fieldInt == 0) {
                        updateEstimates(quote, false);
                    }
                }
                break;
            }

            case 312:
                quote.setStrikePrice(update.getDouble(fieldId));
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
                quote.setEMA10(update.getDouble(fieldId));
                break;

            case 321:
                quote.setEMA50(update.getDouble(fieldId));
                break;

            case 322: {
                double rawIndex = update.getDouble(fieldId);
                if (quote.iIndex != rawIndex) {
                    quote.iIndex = rawIndex;
                    short flagOpen = Quote2.computeFlag(rawIndex, quote.referencePrice);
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
                quote.setPriceSS1Raw(rawIndex);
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
                quote.setIV(update.getDouble(fieldId));
                break;

            case 371:
                quote.setIssuedSh(update.getDouble(fieldId));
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
                quote.setIEV(update.getDouble(fieldId));
                break;

            case 375:
                quote.setMktCap(update.getDouble(fieldId));
                break;

            case 380:
                quote.setOmv(update.getDouble(fieldId));
                break;

            case 381:
                quote.setPrevVol(update.getDouble(fieldId));
                break;

            case 401: case 402: case 423: case 1933:
                updateLists(update, fieldId, quote);
                break;

            case 406:
                quote.setNoteLine1(update.getText(fieldId, false));
                break;

            case 407:
                quote.setNoteLine2(update.getText(fieldId, false));
                break;

            case 408:
                quote.setNoteLine3(update.getText(fieldId, false));
                break;

            case 409:
                quote.setNoteLine4(update.getText(fieldId, false));
                break;

            case 426:
                quote.setSectorText(update.getText(fieldId, false));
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
                if (TypeFinder.isDerivativeSymbol(update.namespace)) {
                    clearScsDate(update, fieldId);
                }
                break;

            case 1106:
                if (!TypeFinder.isDerivativeSymbol(update.namespace)) {
                    // On a non-derivative symbol this id is the listing date. On a derivative
                    // symbol the same id clears the SCS date instead.
                    quote.setListingDate(update.getDate(fieldId));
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
                if (TypeFinder.isDerivativeSymbol(update.namespace)) {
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
                updateStockName(update, fieldId, quote);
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
                        String[] rawObjArr = rawStr.split(Delimiters.GROUP_SEP);
                        if (rawObjArr.length == 2) {
                            int mapSize = Conversions.parseIntOrDefault(0, Conversions.trimTrailing(rawObjArr[0], Delimiters.COUNT_TRIM), false);
                            String[] mapKVPArray = Conversions.stripBraces(rawObjArr[1]).split(Delimiters.REC_SEP);
                            if (mapSize == mapKVPArray.length) {
                                ArrayList<Entry> std = new ArrayList<>();
                                for (String kvpStr : mapKVPArray) {
                                    String[] kvpArr = kvpStr.split(Delimiters.UNIT_SEP);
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
                    Quote2 wQuote2 = QuoteRegistry.acquireQuote(wRic, false);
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
                quote.setMktStatusRaw(newIntStatus);
                quote.setMktStatus(newStatus);

                Venue venue = InstrumentRegistry.findVenue(quote.code);
                if (venue != null && venue.revision != quote.mktStatus) {
                    venue.revision = quote.mktStatus;
                    venue.dispatch(AppSettingKey.MktStatus);
                }

                // The ".VN30c1" record also drives the market status of a second venue found by
                // code.
                if (update.namespace.equals(".VN30c1")) {
                    Venue vnVenue = InstrumentRegistry.findVenueByCode((short) androidx.activity.o_2.f(5));
                    if (vnVenue != null && vnVenue.revision != quote.mktStatus) {
                        vnVenue.revision = quote.mktStatus;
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
                if (quote.cbbcRawType != cbbcRawType1) {
                    quote.cbbcRawType = cbbcRawType1;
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
                    ArrayList lists = update.getPointLists(key);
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
                quote.setFRoom(update.getDouble(fieldId));
                break;

            case 2264:
                quote.setINav(update.getDouble(fieldId));
                break;

            case 2268:
                quote.setFBuyValue(update.getDouble(fieldId));
                break;

            case 2269:
                quote.setFSellValue(update.getDouble(fieldId));
                break;

            case 2271:
                quote.setPTVolume(update.getDouble(fieldId));
                break;

            case 2272:
                quote.setPTValue(update.getDouble(fieldId));
                break;

            case 2275:
                quote.setFBuyPrice(update.getDouble(fieldId));
                break;

            case 2276:
                quote.setFSellPrice(update.getDouble(fieldId));
                break;

            case 2277:
                quote.setAvgVol5D(update.getDouble(fieldId));
                break;

            case 2280:
                quote.setFBuyVolRaw(update.getDouble(fieldId));
                break;

            case 2281:
                quote.setPTFSell(update.getDouble(fieldId));
                break;

            case 2282:
                quote.setPTFBuyPrice(update.getDouble(fieldId));
                break;

            case 2283:
                quote.setPTFSellPrice(update.getDouble(fieldId));
                break;

            case 2320:
                quote.setEMA25(update.getDouble(fieldId));
                break;

            case 2336:
                quote.setEMA75(update.getDouble(fieldId));
                break;

            case 2345:
                quote.setBBWidth(update.getDouble(fieldId));
                break;

            case 2349:
                quote.setPB20(update.getDouble(fieldId));
                break;

            case 2361:
                quote.setPriceSS2Raw(update.getDouble(fieldId));
                break;

            case 2371:
                quote.setHigh3M(update.getDouble(fieldId));
                break;

            case 2372:
                quote.setLow3M(update.getDouble(fieldId));
                break;

            case 2384:
                quote.setProjectedPriceRaw(update.getDouble(fieldId));
                break;

            case 2388:
                quote.setBasePriceRaw(update.getDouble(fieldId));
                break;

            case 2399:
                quote.setOIPctChg(update.getDouble(fieldId));
                break;

            case 2554: {
                double vcm27 = update.getDouble(fieldId);
                // Each band component is stored and dispatched under its own key. The combined
                // lower price is then recomputed from all of its parts.
                if (quote.lowerPriceB != vcm27) {
                    quote.lowerPriceB = vcm27;
                    quote.dispatch(AppSettingKey.LowerPriceVCM);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2555: {
                double vcm26 = update.getDouble(fieldId);
                if (quote.upperPriceB != vcm26) {
                    quote.upperPriceB = vcm26;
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
                if (quote.refPriceW != newRefPriceW) {
                    quote.refPriceW = newRefPriceW;
                    quote.dispatch(AppSettingKey.RefPriceCAS);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2557: {
                double vcm22 = update.getDouble(fieldId);
                if (quote.lowerPriceA != vcm22) {
                    quote.lowerPriceA = vcm22;
                    quote.dispatch(AppSettingKey.LowerPriceCAS);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2558: {
                double vcm21 = update.getDouble(fieldId);
                if (quote.upperPriceA != vcm21) {
                    quote.upperPriceA = vcm21;
                    quote.dispatch(AppSettingKey.UpperPriceCAS);
                    quote.updateUpperPrice();
                    break;
                }
                break;
            }

            case 2562: {
                double vcm20 = update.getDouble(fieldId);
                if (quote.refPriceHKa != vcm20) {
                    quote.refPriceHKa = vcm20;
                    quote.dispatch(AppSettingKey.RefPriceVCM);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2563: {
                double vcm19 = update.getDouble(fieldId);
                if (quote.refPriceHKb != vcm19) {
                    quote.refPriceHKb = vcm19;
                    quote.dispatch(AppSettingKey.RefPriceEst);
                    quote.updateRefPriceHK();
                    break;
                }
                break;
            }

            case 2564: {
                double vcm18 = update.getDouble(fieldId);
                if (quote.lowerPriceC != vcm18) {
                    quote.lowerPriceC = vcm18;
                    quote.dispatch(AppSettingKey.LowerPriceEst);
                    quote.updateLowerPrice();
                    break;
                }
                break;
            }

            case 2565: {
                double vcm17 = update.getDouble(fieldId);
                if (quote.upperPriceC != vcm17) {
                    quote.upperPriceC = vcm17;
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

}
