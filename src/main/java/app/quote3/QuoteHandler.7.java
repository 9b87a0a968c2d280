package app.quote3;

import account.GroupRecord;
import account.RecordFields;
import app.math.Conversions;
import enums.AccountField;
import app.enums.Exchange;
import lang.Language;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.model2.Venue;
import app.order.Individual;
import app.records.PackedRecord;
import app.res.AppBaseDelegate;
import app.layout.DateUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Applies account and session messages from the trade channel to the shared session state, trade
 * config and per-client registry. Each setter that changes shared state also fires the matching
 * change notification, so the order of clearing and then adding matters to listeners.
 */
public final class QuoteHandler extends QuoteManager {
    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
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
            venue.notifyChanged(AccountField.IsAllowOddLotTrade);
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
                        sessionState.setBaseCode(code);
                        sessionState.setDisplayCode(code);
                        sessionState.applyDisplayCode(sessionState.displayCode);
                        break;
                    }

                    case 440:
                        // The flag is inverted: a missing or unparsable value defaults to true,
                        // which leaves offline mode off.
                        sessionState.offlineMode = !record.getBoolean(id, true);
                        break;

                    case 60: // '<'
                    {
                        byte bytes[] = record.containsField(id) ? (byte[]) record.values.get(id) : null;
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
                                String tradName = grp.tradName;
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
                        byte bytes[] = record.containsField(id) ? (byte[]) record.values.get(id) : null;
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
                                sessionState.notifySysChanged(AccountField.SupportOrderTypes);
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
                        tradeConfig.priraLorEnabled = Conversions.parseYesNo(record.getTrimmedString(id), false);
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
                            ArrayList greyList = GreyMarketLists.greyMarketExchanges;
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
                                tradeConfig.notifyChanged(AccountField.AllowPriraLorList);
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
                            ArrayList amendList = GreyMarketLists.amendGreyMarketExchanges;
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
                                tradeConfig.notifyChanged(AccountField.AllowAmendPriraLorList);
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
                                ArrayList greyList = GreyMarketLists.greyMarketExchanges;
                                synchronized(greyList) {
                                    if(greyList.size() > 0 && greyList.contains(market)) {
                                        greyList.remove(market);
                                        changed = true;
                                    } else {
                                        changed = false;
                                    }
                                }
                                if(changed)
                                    tradeConfig.notifyChanged(AccountField.AllowPriraLorList);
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
        // The CUSTODY_ID field is read into the client language.
        if(infoRecord != null && infoRecord.containsField(TradeFieldTag.CUSTODY_ID))
            sessionState.clientLang = infoRecord.getTrimmedString(TradeFieldTag.CUSTODY_ID);
        updateSysCodes(msg);
        ArrayList accounts = new ArrayList();
        record = msg.findFirstRecord(MessageType.CLIENT_INFO_SIMPLE);
        // The primary client comes first, then group-list clients. Records without a client id are
        // skipped, so clientList order follows message order.
        if(record != null) {
            String clientNum = record.getTrimmedString(TradeFieldTag.CLIENT_ID);
            if(!StringUtils.isEmpty(clientNum)) {
                RecordFields accountDetails = new RecordFields(clientNum);
                for(TradeFieldTag tag : (Set<TradeFieldTag>) record.values.keySet())
                    TradeMessage.applyField(record, tag, accountDetails);
                accounts.add(accountDetails);
            }
        }
        MessageGroup grpInfo = msg.findGroup(MessageType.GROUP_CLIENT_LIST);
        if(grpInfo != null) {
            for(FieldMap aGrpRecord : (ArrayList<FieldMap>) grpInfo.records) {
                String clientNum = aGrpRecord.getTrimmedString(TradeFieldTag.CLIENT_ID);
                if(!StringUtils.isEmpty(clientNum)) {
                    RecordFields accountDetails = new RecordFields(clientNum);
                    for(TradeFieldTag tag : (Set<TradeFieldTag>) aGrpRecord.values.keySet())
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
                Individual indiv = individualRegistry.getOrCreate(clientNum, true);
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
                    indiv.notifyChanged(AccountField.SBL);
                }
                indiv.setSmsNum(accountDetails.smsNum);
                // Flags default to false when absent or unparsable. The changed variable is reused
                // here as the parsed flag value.
                changed = Conversions.parseTrueFalse(accountDetails.allowBankGateway, false);
                if(indiv.isEmployed != changed) {
                    indiv.isEmployed = changed;
                    indiv.notifyChanged(AccountField.IsAllowBankGateway);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowOcw, false);
                if(indiv.isPEP != changed) {
                    indiv.isPEP = changed;
                    indiv.notifyChanged(AccountField.IsAllowOCW);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowCia, false);
                if(indiv.isVerified != changed) {
                    indiv.isVerified = changed;
                    indiv.notifyChanged(AccountField.IsAllowCIA);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowOct, false);
                if(indiv.isMinor != changed) {
                    indiv.isMinor = changed;
                    indiv.notifyChanged(AccountField.IsAllowOCT);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowRightSub, false);
                if(indiv.isCitizen != changed) {
                    indiv.isCitizen = changed;
                    indiv.notifyChanged(AccountField.IsAllowRightSub);
                }
                changed = Conversions.parseTrueFalse(accountDetails.allowMonthRpt, false);
                if(indiv.isTaxExempt != changed) {
                    indiv.isTaxExempt = changed;
                    indiv.notifyChanged(AccountField.IsAllowMonthRpt);
                }
                changed = Conversions.parseTrueFalse(accountDetails.tPlusFlag, false);
                if(indiv.isPrimary != changed) {
                    indiv.isPrimary = changed;
                    indiv.notifyChanged(AccountField.TPlusFlag);
                }
                double tradeLvl = accountDetails.dayTradeLevel;
                if(indiv.netWorth != tradeLvl) {
                    indiv.netWorth = tradeLvl;
                    indiv.notifyChanged(AccountField.DayTradeLevel);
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
        if(!DateUtils.isValid(time)) {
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
        for(TradeFieldTag id : (Set<TradeFieldTag>) record.values.keySet())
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
        Date time = rec.getDateTime(tag);
        if(!DateUtils.isValid(time)) {
            Venue symbol;
            symbol = sessionState.findSymbolInfo("SI_InfoSCS");
            if(symbol != null)
                symbol.setSrvTime(time);
            symbol = sessionState.findSymbolInfo("SI_InfoSCSFree");
            if(symbol != null)
                symbol.setSrvTime(time);
        }
    }
}
