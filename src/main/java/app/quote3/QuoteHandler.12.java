package app.quote3;

import app.model.ResponseData;
import app.layout.DateUtils;
import app.config.AccountInfo;
import app.config.SessionState;
import app.model2.Venue;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.QuoteState;
import app.data.Resource;
import app.model4.BaseItem;
import app.order.Instrument;
import app.order.RateTier;
import app.math.Conversions;
import o9.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import r.BitFlags;
import app.enums.AccountField;
import app.enums.PriceChange;
import app.enums.ProductType;

import app.records.Delimiters;
import app.records.ItemSettings;
import app.records.PackedRecord;
import app.records.PriorityItem;
import y0.ParseResult;

/**
 * Quote handler for equity products. It turns server responses and packed quote records into model
 * updates and fires notifyChange only when a stored value actually differs.
 */
final public class QuoteHandler extends QuoteManager {

    public final int index;

    public final Object assetType = ProductType.Equity;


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
            JSONObject obj = DateUtils.getObject(data.getJson(), "RESULT");
            JSONArray arr = DateUtils.getArray(obj, "IPO_CONTENT");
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
                        ipo.notifyChange(AccountField.InstrName);

                        String m2_MarketRaw = DateUtils.getString(record, "MARKET");
                        String m2_MarketNow = ipo.underlying;
                        if ((m2_MarketNow != null && m2_MarketRaw != null && !m2_MarketNow.equals(m2_MarketRaw)) ||
                                ipo.underlying != m2_MarketRaw) {
                            ipo.underlying = m2_MarketRaw;
                            ipo.notifyChange(AccountField.Market);
                        }
                        String financingflag = DateUtils.getString(record, "FINANICAL_FLAG");
                        if (ipo.exchange != financingflag) {
                            ipo.exchange = financingflag;
                            ipo.notifyChange(AccountField.FinanicalFlag);
                        }
                        long lot = DateUtils.getLong(record, "LOT_SIZE");
                        if (ipo.sharesOutstanding != lot) {
                            ipo.sharesOutstanding = lot;
                            ipo.notifyChange(AccountField.LotSize);
                        }
                        // A missing subscription price is stored as NaN rather than zero, so it
                        // can be told apart from a real price.
                        double subpx = DateUtils.getDouble(record, "SUBSCRIPTION_PRICE", Double.NaN);
                        if (ipo.dividendAmount != subpx) {
                            ipo.dividendAmount = subpx;
                            ipo.notifyChange(AccountField.SubscribePrice);
                        }
                        BigDecimal payfull = DateUtils.getDecimal(record, "HANDLE_FEE_FULLPAID");
                        // The BigDecimal fields are compared with compareTo, which ignores scale.
                        // So "1.0" and "1.00" count as equal and raise no change event. A change
                        // from or to null is caught by the reference check.
                        if (ipo.marginRequirement != payfull ||
                                (ipo.marginRequirement != null && payfull != null &&
                                        ipo.marginRequirement.compareTo(payfull) != 0)) {
                            ipo.marginRequirement = payfull;
                            ipo.notifyChange(AccountField.HandlingFeeFullPaid);
                        }
                        BigDecimal financebig = DateUtils.getDecimal(record, "HANDLE_FEE_FINANCING");
                        if (ipo.contractMultiplier != financebig ||
                                (ipo.contractMultiplier != null && financebig != null &&
                                        ipo.contractMultiplier.compareTo(financebig) != 0)) {
                            ipo.contractMultiplier = financebig;
                            ipo.notifyChange(AccountField.HandlingFeeFinan);
                        }
                        BigDecimal lowbi = DateUtils.getDecimal(record, "MARGIN_RATE_MIN");
                        if (ipo.minPrice != lowbi
                                || (ipo.minPrice != null && lowbi != null &&
                                ipo.minPrice.compareTo(lowbi) != 0)) {
                            ipo.minPrice = lowbi;
                            ipo.notifyChange(AccountField.MarginRateMin);
                        }
                        BigDecimal hibi = DateUtils.getDecimal(record, "MARGIN_RATE_MAX");
                        if (ipo.maxPrice != hibi
                                || (ipo.maxPrice != null && hibi != null &&
                                ipo.maxPrice.compareTo(hibi) != 0)) {
                            ipo.maxPrice = hibi;
                            ipo.notifyChange(AccountField.MarginRateMax);
                        }
                        double lowdo = DateUtils.getDouble(record, "MARGIN_AMT_MIN", Double.NaN);
                        if (ipo.couponRate != lowdo) {
                            ipo.couponRate = lowdo;
                            ipo.notifyChange(AccountField.MarginAmtMin);
                        }
                        double hido = DateUtils.getDouble(record, "MARGIN_AMT_MAX", Double.NaN);
                        if (ipo.yieldValue != hido) {
                            ipo.yieldValue = hido;
                            ipo.notifyChange(AccountField.MarginAmtMax);
                        }
                        BigDecimal lopt = DateUtils.getDecimal(record, "MARGIN_PCT_MIN");
                        if (ipo.strikePrice != lopt
                                || (ipo.strikePrice != null && lopt != null &&
                                ipo.strikePrice.compareTo(lopt) != 0)) {
                            ipo.strikePrice = lopt;
                            ipo.notifyChange(AccountField.MarginPctMin);
                        }
                        BigDecimal hipt = DateUtils.getDecimal(record, "MARGIN_PCT_MAX");
                        if (ipo.tickSize != hipt
                                || (ipo.tickSize != null && hipt != null &&
                                ipo.tickSize.compareTo(hipt) != 0)) {
                            ipo.tickSize = hipt;
                            ipo.notifyChange(AccountField.MarginPctMax);
                        }
                        Date issuedate = DateUtils.getDate(record, "APPLICATION_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd");
                        if ((ipo.issueDate != null && !ipo.issueDate.equals(issuedate)) || ipo.issueDate != issuedate) {
                            if (ipo.issueDate != null) {
                                ipo.issueDate.setTime(issuedate.getTime());
                            } else {
                                ipo.issueDate = issuedate;
                            }
                            ipo.notifyChange(AccountField.ApplicationDate);
                        }
                        Date firstdate = DateUtils.getDate(record, "REFUND_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.firstTradeDate != null && !ipo.firstTradeDate.equals(firstdate))
                                || ipo.firstTradeDate != firstdate) {
                            if (ipo.firstTradeDate != null) {
                                ipo.firstTradeDate.setTime(firstdate.getTime());
                            } else {
                                ipo.firstTradeDate = firstdate;
                            }
                            ipo.notifyChange(AccountField.RefundDate);
                        }
                        Date listdate = DateUtils.getDate(record, "TRADING_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.lastTradeDate != null && !ipo.lastTradeDate.equals(listdate))
                                || ipo.lastTradeDate != listdate) {
                            if (ipo.lastTradeDate != null) {
                                ipo.lastTradeDate.setTime(listdate.getTime());
                            } else {
                                ipo.lastTradeDate = listdate;
                            }
                            ipo.notifyChange(AccountField.TradeDate);
                        }
                        Date allotdate = DateUtils.getDate(record, "ALLOTMENT_DATE", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.maturityDate != null && !ipo.maturityDate.equals(allotdate))
                                || ipo.maturityDate != allotdate) {
                            if (ipo.maturityDate != null) {
                                ipo.maturityDate.setTime(allotdate.getTime());
                            } else {
                                ipo.maturityDate = allotdate;
                            }
                            ipo.notifyChange(AccountField.AllotmentDate);
                        }
                        Date lastapplydate = DateUtils.getDate(record, "SUBSCRIPTION_END_DATE_HKEX", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.expiryDate != null && !ipo.expiryDate.equals(lastapplydate))
                                || ipo.expiryDate != lastapplydate) {
                            if (ipo.expiryDate != null) {
                                ipo.expiryDate.setTime(lastapplydate.getTime());
                            } else {
                                ipo.expiryDate = lastapplydate;
                            }
                            ipo.notifyChange(AccountField.SubscribeEndDate);
                        }
                        Date financedate = DateUtils.getDate(record, "APPLY_END_DATE_FINANCING", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.exDividendDate != null && !ipo.exDividendDate.equals(financedate))
                                || ipo.exDividendDate != financedate) {
                            if (ipo.exDividendDate != null) {
                                ipo.exDividendDate.setTime(financedate.getTime());
                            } else {
                                ipo.exDividendDate = financedate;
                            }
                            ipo.notifyChange(AccountField.ApplyEndDateFinan);
                        }
                        Date fulldate = DateUtils.getDate(record, "APPLY_END_DATE_FULLPAID", sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
                        if ((ipo.recordDate != null && !ipo.recordDate.equals(fulldate))
                                || ipo.recordDate != fulldate) {
                            if (ipo.recordDate != null) {
                                ipo.recordDate.setTime(fulldate.getTime());
                            } else {
                                ipo.recordDate = fulldate;
                            }
                            ipo.notifyChange(AccountField.ApplyEndDateFullPaid);
                        }
                        // Integer.MIN_VALUE marks a missing day count.
                        int intds = DateUtils.getInt(record, "NUMBER_OF_INTEREST_DAYS", Integer.MIN_VALUE);
                        if (ipo.lotSize != intds) {
                            ipo.lotSize = intds;
                            ipo.notifyChange(AccountField.InterestDays);
                        }
                        JSONObject spreadobj = DateUtils.getObject(record, "RESULT");
                        JSONArray spreadarr = DateUtils.getArray(spreadobj, "ORDER_LIST");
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
                                BigDecimal spreadbid = DateUtils.getDecimal(spreadrecord, "PRICE");
                                BigDecimal spreadpos = DateUtils.getDecimal(spreadrecord, "AMOUNT");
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
                                            old.notifyChange(AccountField.LotSize);
                                        }
                                        long minq = tmp.minQuantity;
                                        if (minq != Long.MIN_VALUE && old.minQuantity != minq) {
                                            old.minQuantity = minq;
                                            old.notifyChange(AccountField.Qty);
                                        }
                                        BigDecimal rate = tmp.rate;
                                        if (rate != null) {
                                            BigDecimal oldRate = old.rate;
                                            if (oldRate != rate || oldRate != null && oldRate.compareTo(rate) != 0) {
                                                old.rate = rate;
                                                old.notifyChange(AccountField.Price);
                                            }
                                        }
                                        BigDecimal fixedRate = tmp.fixedRate;
                                        if (fixedRate != null) {
                                            BigDecimal oldFixed = old.fixedRate;
                                            if (oldFixed == fixedRate && (oldFixed == null || oldFixed.compareTo(fixedRate) == 0)) {
                                                continue;
                                            }
                                            old.fixedRate = fixedRate;
                                            old.notifyChange(AccountField.Amount);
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
                                ipo.notifyChange(AccountField.SpreadList);
                            }
                        }
                        listallocs.add(ipo);
                    }
                }
            }
            // The available-IPO list is replaced outright. It is cleared first, which counts as a
            // change whenever it held anything, and then refilled without duplicates.
            AccountInfo store = account;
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
                store.notifyChange(AccountField.EipoAvails);
            }
        }
        if (item != null) {
            resource = new Resource(item.id, data.enabled);
            resource.title = item.title;
            resource.detail = item.detail;
            resource.extra = item.extra;
            resource.subtitle = data.subtitle;
            resource.footer = data.footer;
            resource.action = item.action;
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
        // Fields 2700 and 2715 carry seconds, so they are parsed as "hh:mm:ss". All others are
        // parsed as "hh:mm".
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
                    int soldq = Conversions.parseInt(Integer.MIN_VALUE, fields[0], false);
                    Date created = Conversions.parseTime(sessionState.timeOffset,
                            PackedRecord.normalizeSegments(fields[1], ":"),
                            longTime ? "hh:mm:ss" : "hh:mm");
                    item = new PriorityItem(soldq, fields[2], created);
                    // Only records with exactly five fields carry the last-updated value and the
                    // value.
                    if (fields.length == 5) {
                        double updated = Conversions.parseDouble(fields[3]);
                        // An unparsable last-updated value becomes Long.MIN_VALUE instead of a
                        // cast NaN.
                        item.lastUpdated = Double.isNaN(updated) ? (long) Long.MIN_VALUE : (long) updated;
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
            quote.updateItems(warrs, false, false);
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
        if (DateUtils.has(obj, "HB_Time")) {
            final Date d = DateUtils.getDate(obj,
                    "HB_Time", sessionState.dateOffsetDays, "MM/dd/yyyy HH:mm:sss");
            if (!DateUtils.isNullDate(d)) {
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
                String submap = Conversions.removeSuffix(warrantlinkstrs[1], Delimiters.closeBrace);
                if (indexes.length == 2) {
                    int quantity = Conversions.parseInt(0, indexes[0], false);
                    int setminindex = Conversions.parseInt(0, indexes[1], false);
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
                    field.notifyChange(AccountField.Type);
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
                    field.notifyChange(AccountField.Flag);
                }
                boolean flagA = item.enabled;
                if (field.flagA != flagA) {
                    field.flagA = flagA;
                    field.notifyChange(AccountField.IsTop);
                }
                flagA = item.visible;
                if (field.flagB != flagA) {
                    field.flagB = flagA;
                    field.notifyChange(AccountField.IsCBBC);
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
                    name = sessionState.resolveSymbol(name);
                }
                // The check is also true when either side is null, so a null name always rewrites
                // the field and fires the change.
                if ((quote.newsLine2 == null || name == null || !quote.newsLine2.equals(name))) {
                    quote.newsLine2 = name;
                    quote.notifyChange(AccountField.UdrlySymbolRaw);
                }
                if ((quote.newsLine1 == null || name == null || !quote.newsLine1.equals(name))) {
                    quote.newsLine1 = name;
                    quote.notifyChange(AccountField.UdrlySymbol);
                }
            } else {
                if (result.count != Integer.MIN_VALUE && result.startIndex != Integer.MIN_VALUE) {
                    boolean dirty = false;
                    synchronized (quote.warrantLinks) {
                        // A count and start of 0 together mean "clear all links".
                        if (result.count == 0 && result.startIndex == 0) {
                            quote.warrantLinks.clear();
                            dirty = true;
                        } else {
                            // Links from startIndex onward are replaced. With 10 stored links and
                            // a start of 4, the last 6 are removed before the new ones are
                            // appended.
                            if (result.startIndex < quote.warrantLinks.size()) {
                                int numBot = quote.warrantLinks.size() - result.startIndex;
                                for (int index = 0; index < numBot; index++) {
                                    if (quote.warrantLinks.size() > 0) {
                                        quote.warrantLinks.remove(quote.warrantLinks.size() - 1);
                                    }
                                }
                                if (numBot > 0) {
                                    dirty = true;
                                }
                            } else {
                                // When the list is shorter than startIndex, it is padded with
                                // unnamed placeholders so the appended links land at startIndex.
                                int numTop = result.startIndex - quote.warrantLinks.size();
                                final int offset = quote.warrantLinks.size();
                                for (int index = 0; index < numTop; index++) {
                                    QuoteState state = new QuoteState("", offset + 1);
                                    quote.warrantLinks.add(state);
                                }
                                if (numTop > 0) {
                                    dirty = true;
                                }
                            }
                        }
                        if (fields.size() > 0) {
                            quote.warrantLinks.addAll(fields);
                            dirty = true;
                        }
                    }
                    if (dirty) {
                        quote.notifyChange(AccountField.WntLink);
                    }
                }
                // Only the non-warrant path refreshes the quote after the update.
                refreshQuote(quote);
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
        final String sentto = (!DateUtils.isNullDate(requestTime) && remaining > 0) ?
                StringUtils.isEmpty(sms) ?
                        StringUtils.isEmpty(email) ? "A" : "E" : "S" : "X";
        session.setOtpEmail(email);
        session.setSmsNum(sms);
        session.setOtpMethod(sentto);
        // Without a request time, the remaining time is forced to 0, even if the body gave one.
        remaining = DateUtils.isNullDate(requestTime) ? 0 : remaining;
        if (session.otpAttempts != remaining) {
            session.otpAttempts = remaining;
            session.notifyChange(AccountField.OTPWaitTime);
        }
        session.setOtpRequestTime(requestTime);
    }

}
