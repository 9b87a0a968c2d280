package app.quote3;

import app.config.TradeDataStore;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.ProductType;
import app.i18n.Language;
import app.layout.DateUtils;
import app.model4.BaseItem;
import app.order.AccountSummary;
import app.order.ClientProfile;
import app.order.Holding;
import app.order.Individual;
import app.res.AppBaseDelegate;
import app.trade.message.FieldMapList;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.BitFlags;
import app.util.StringHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class QuoteHandler extends QuoteManager {
    public final int index;
    public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
    public final Object assetType = ProductType.Equity;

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
                for (FieldMapList fieldMapList : groupIterator.next().records) {
                    if (fieldMapList == null || !fieldMapList.containsField(TradeFieldTag.CLIENT_ID) || !fieldMapList.containsField(TradeFieldTag.AUTH_PERSON_ID)) {
                        continue;
                    }

                    String clientId = fieldMapList.getTrimmedString(TradeFieldTag.CLIENT_ID);
                    String authPersonID = fieldMapList.getTrimmedString(TradeFieldTag.AUTH_PERSON_ID);

                    if (StringHelper.isNullOrEmpty(clientId) || StringHelper.isNullOrEmpty(authPersonID)) {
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
                            individual.raise(AppSettingKey.AuthPersonID);

                            modified = true;
                        }

                        // This skips duplicate IDs, so a repeated record for the same person
                        // neither adds a second entry nor raises a change.
                        if (!StringHelper.isNullOrEmpty(authPersonID) && !individual.relatedAccounts.contains(authPersonID)) {
                            individual.relatedAccounts.add(authPersonID);

                            // The first authorised person added after a reset becomes the default
                            // one. Later persons leave the default unchanged.
                            if (StringHelper.isNullOrEmpty(individual.firstNameAlt)) // nobody is default one
                            {
                                if (individual.firstNameAlt == null || authPersonID == null || !individual.firstNameAlt.equals(authPersonID)) {
                                    individual.firstNameAlt = authPersonID;
                                    // refresh profile
                                    individual.raise(AppSettingKey.AuthPersonID);
                                }
                            }

                            modified = true;
                        }
                    }

                    // AuthPersons is raised at most once per record, after the lock is released,
                    // and only when the list actually changed.
                    if (modified) {
                        // raise data refresh
                        individual.raise(AppSettingKey.AuthPersons);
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
                                clientProfile.raise(AppSettingKey.APClientID);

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

                                if (!StringHelper.isNullOrEmpty(docType)) {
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
                                    clientProfile.raise(AppSettingKey.DocType);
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
                                clientProfile.setIssueDate(fieldMapList.getDate(uTag, "yyyyMMdd-HHmmss", Config.timeZone));
                                break;

                            case 293: {
                                // An empty or unrecognised application type keeps 1. "1" to "3"
                                // map to 2 to 4, and "S" maps to 5.
                                int applicationType = 1;
                                final String appType = fieldMapList.getTrimmedString(uTag);

                                if (!StringHelper.isNullOrEmpty(appType)) {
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

                                // The application type is compared through BitFlags.areEqual
                                // rather than with ==, so equality follows that helper's rules.
                                if (!BitFlags.areEqual(applicationType, clientProfile.applicationType)) {
                                    clientProfile.applicationType = applicationType;
                                    // raise AppSettingKey.AType
                                    clientProfile.raise(AppSettingKey.AType);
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
                            if (!StringHelper.isNullOrEmpty(clientProfile.ownerId)) {
                                detailCache.securities.clear();
                                modified1 = true;
                            } else {
                                ArrayList<ClientProfile> uList = new ArrayList<>();
                                for (ClientProfile uEntity : detailCache.securities) {
                                    if (uEntity.ownerId.equals(clientProfile.ownerId)) {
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
                        if (clientProfile.info != null && !StringHelper.isNullOrEmpty(clientProfile.info.primaryId) && !StringHelper.isNullOrEmpty(clientProfile.info.secondaryId)) {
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
                        detailCache.raise(AppSettingKey.Customers);
                    }
                }
            }
        }

        // The result is published only when a request item was supplied. A null value still lets
        // the cache update but produces no notification.
        if (value instanceof BaseItem) {
            Resource messageData = new Resource(
                    value.requestId,
                    message.type,
                    message.enabled
            );

            messageData.accountId = value.accountId;
            messageData.userTag = value.userTag;
            messageData.userData = value.userData;
            messageData.userExtra = value.userExtra;

            messageData.note = message.note;
            messageData.amount = message.amount;
            messageData.noData = message.hasNoData();

            // A disabled message reports the minimum date as its query time, marking it as not
            // loaded instead of using the current time.
            messageData.queryTime = message.enabled ? message.getQueryTimeVer2(Config.timeZone) : DateUtils.minDate();

            context.messageCenter.publish(messageData);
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
        if (message.enabled && !StringHelper.isNullOrEmpty(value.accountId)) // by default, query trade accounts only
        {
            FieldMapList summaryList = message.findFirstRecord(MessageType.DEFAULT);

            if (summaryList != null) {
                String accountId = value.accountId;

                if (!StringHelper.isNullOrEmpty(accountId)) {
                    // remove old account entry
                    synchronized (detailCache.summaries) {
                        if (detailCache.summaries.size() > 0) {
                            if (StringHelper.isNullOrEmpty(accountId)) {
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
                                Date startingDate = summaryList.getDate(uTag, "yyyyMMdd", Config.timeZone);
                                if (!summary.startingDate.equals(startingDate)) {
                                    summary.startingDate.setTime(startingDate.getTime());
                                    summary.raise(AppSettingKey.StartingDate);
                                }
                                break;
                            }

                            case 139: {
                                double currentBal = summaryList.getDouble(uTag);
                                if (summary.totalCashBal != currentBal) {
                                    summary.totalCashBal = currentBal;
                                    // raise AppSettingKey.TotalCashBal
                                    summary.raise(AppSettingKey.TotalCashBal);
                                }
                                break;
                            }

                            case 213: {
                                double totalAsset = summaryList.getDouble(uTag);
                                if (summary.totalAsset != totalAsset) {
                                    summary.totalAsset = totalAsset;
                                    // raise AppSettingKey.TotalAsset
                                    summary.raise(AppSettingKey.TotalAsset);
                                }
                                break;
                            }

                            case 111: {
                                double marketValue = summaryList.getDouble(uTag);
                                if (summary.totalMarketValue != marketValue) {
                                    summary.totalMarketValue = marketValue;
                                    // raise AppSettingKey.TotalMarketValue
                                    summary.raise(AppSettingKey.TotalMarketValue);
                                }
                                break;
                            }

                            case 476: {
                                double profitLoss = summaryList.getDouble(uTag);
                                if (summary.totalPL != profitLoss) {
                                    summary.totalPL = profitLoss;
                                    // raise AppSettingKey.TotalPL
                                    summary.raise(AppSettingKey.TotalPL);
                                }
                                break;
                            }

                            case 280: {
                                double totalPPl = summaryList.getDouble(uTag);
                                if (summary.totalUnrealizedPL != totalPPl) {
                                    summary.totalUnrealizedPL = totalPPl;
                                    // raise AppSettingKey.TotalUnrealizedPL
                                    summary.raise(AppSettingKey.TotalUnrealizedPL);
                                }
                                break;
                            }

                            case 281: {
                                double totalRPl = summaryList.getDouble(uTag);
                                if (summary.totalRealizedPL != totalRPl) {
                                    summary.totalRealizedPL = totalRPl;
                                    // raise AppSettingKey.TotalRealizedPL
                                    summary.raise(AppSettingKey.TotalRealizedPL);
                                }
                                break;
                            }

                            case 282: {
                                // The percentage arrives as a fraction and is scaled by 100, so
                                // 0.125 becomes 12.5. A missing or unparsable value gives 0.
                                double plPct = summaryList.getDoubleOrDefault(uTag, 0.0, false) * 100.0;
                                if (summary.totalPLPct != plPct) {
                                    summary.totalPLPct = plPct;
                                    // raise AppSettingKey.TotalPLPct
                                    summary.raise(AppSettingKey.TotalPLPct);
                                }
                                break;
                            }

                            case 278: {
                                double interest = summaryList.getDouble(uTag);
                                if (summary.accruedFee != interest) {
                                    summary.accruedFee = interest;
                                    // raise AppSettingKey.AccruedFee
                                    summary.raise(AppSettingKey.AccruedFee);
                                }
                                break;
                            }

                            case 279: {
                                double costValue = summaryList.getDouble(uTag);
                                if (summary.accruedCost != costValue) {
                                    summary.accruedCost = costValue;
                                    // raise AppSettingKey.AccruedCost
                                    summary.raise(AppSettingKey.AccruedCost);
                                }
                                break;
                            }
                        }
                    }

                    // Re-entering the lock for the insert means another thread may have added the
                    // same account in between. In that case the new values are merged in rather
                    // than overwriting the entry.
                    synchronized (detailCache.summaries) {
                        if (!StringHelper.isNullOrEmpty(accountId) && !StringHelper.isNullOrEmpty(summary.accountId)) {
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
                    if (messageGroup == null || !messageGroup.isValid()) {
                        continue;
                    }

                    for (final FieldMapList group : messageGroup.records) {
                        String stockCode = group.getTrimmedString(TradeFieldTag.STOCK_CODE);
                        String exchangeCode = nullToEmpty(group.getTrimmedString(TradeFieldTag.EXCHANGE_ID));

                        // Records without a stock code are skipped. An empty exchange code is
                        // still accepted because it was turned into "" above.
                        if (StringHelper.isNullOrEmpty(stockCode)) {
                            continue;
                        }

                        // Every holding is tagged with the request's account, which is what lets
                        // the cache remove exactly that account's holdings below.
                        final Holding holding = new Holding(value.accountId, stockCode, exchangeCode);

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
                                    holding.setFactor(1.0);
                                    double basePrice = group.getDouble(uTag);
                                    if (holding.basePrice != basePrice) {
                                        holding.basePrice = basePrice;
                                        holding.onBasePriceChanged();
                                    }
                                    break;
                                }
                                case 45: {
                                    // The exchange field re-derives a short code from the tag's
                                    // text, which may differ from the code passed to the
                                    // constructor.
                                    short exchange = toExchangeCode(group.getTrimmedString(uTag));
                                    if (holding.exchange != exchange) {
                                        holding.exchange = exchange;
                                        holding.raise(AppSettingKey.Exchange);
                                    }
                                    break;
                                }
                                case 111: {
                                    double marketValue = group.getDouble(uTag);
                                    if (holding.marketValue != marketValue) {
                                        holding.marketValue = marketValue;
                                        holding.raise(AppSettingKey.MarketValue);
                                    }
                                    break;
                                }
                                case 133: {
                                    holding.setFactor(1.0);
                                    double buyAvgPrice = group.getDouble(uTag);
                                    if (holding.buyAvgPrice != buyAvgPrice) {
                                        holding.buyAvgPrice = buyAvgPrice;
                                        holding.onBuyAvgPriceChanged();
                                    }
                                    break;
                                }
                                case 136: {
                                    holding.setFactor(1.0);
                                    double sellAvgPrice = group.getDouble(uTag);
                                    if (holding.sellAvgPrice != sellAvgPrice) {
                                        holding.sellAvgPrice = sellAvgPrice;
                                        holding.onSellAvgPriceChanged();
                                    }
                                    break;
                                }
                                case 477: {
                                    final String updownArrow = group.getTrimmedString(uTag);
                                    // "U" gives 1, "D" gives -1, and "N", empty or unknown text
                                    // gives 0. The result is stored as a short.
                                    int updownCount = 0;

                                    if (!StringHelper.isNullOrEmpty(updownArrow)) {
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
                                        holding.raise(AppSettingKey.PriceChgFlag);
                                    }

                                    break;
                                }
                                case 168: {
                                    double buyConsideration = group.getDouble(uTag);
                                    if (holding.totalBoughtConsideration != buyConsideration) {
                                        holding.totalBoughtConsideration = buyConsideration;
                                        // raise AppSettingKey.TotalBoughtConsideration
                                        holding.raise(AppSettingKey.TotalBoughtConsideration);
                                    }
                                    break;
                                }
                                case 169: {
                                    double sellConsideration = group.getDouble(uTag);
                                    if (holding.totalSoldConsideration != sellConsideration) {
                                        holding.totalSoldConsideration = sellConsideration;
                                        // raise AppSettingKey.TotalSoldConsideration
                                        holding.raise(AppSettingKey.TotalSoldConsideration);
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
                                        holding.raise(AppSettingKey.ReceivingQty);
                                    }
                                    break;
                                }
                                case 247: {
                                    long totalHoldQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.onHoldQty != totalHoldQty) {
                                        holding.onHoldQty = totalHoldQty;
                                        // raise AppSettingKey.OnHoldQty
                                        holding.raise(AppSettingKey.OnHoldQty);
                                    }
                                    break;
                                }
                                case 268: {
                                    long availQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.availQty != availQty) {
                                        holding.availQty = availQty;
                                        // raise AppSettingKey.AvailQty
                                        holding.raise(AppSettingKey.AvailQty);
                                    }
                                    break;
                                }
                                case 269: {
                                    double unrealizedPL = group.getDouble(uTag);
                                    if (holding.unrealizedPL != unrealizedPL) {
                                        holding.unrealizedPL = unrealizedPL;
                                        // raise AppSettingKey.UnrealizedPL
                                        holding.raise(AppSettingKey.UnrealizedPL);
                                    }
                                    break;
                                }
                                case 270: {
                                    // Unlike the summary percentage, this value is not multiplied
                                    // by 100 and is stored as read.
                                    double unrealizedPLPct = group.getDoubleOrDefault(uTag, 0.0, true);
                                    if (holding.unrealizedPLPct != unrealizedPLPct) {
                                        holding.unrealizedPLPct = unrealizedPLPct;
                                        holding.raise(AppSettingKey.UnrealizedPLPct);
                                    }
                                    break;
                                }
                                case 271: {
                                    double realizedPL = group.getDouble(uTag);
                                    if (holding.realizedPL != realizedPL) {
                                        holding.realizedPL = realizedPL;
                                        // raise AppSettingKey.RealizedPL
                                        holding.raise(AppSettingKey.RealizedPL);
                                    }
                                    break;
                                }
                                case 272: {
                                    double weight = group.getDoubleOrDefault(uTag, 0.0, true);
                                    if (holding.weight != weight) {
                                        holding.weight = weight;
                                        holding.raise(AppSettingKey.Weight);
                                    }
                                    break;
                                }
                                case 273: {
                                    long buyQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.totalBoughtQty != buyQty) {
                                        holding.totalBoughtQty = buyQty;
                                        // raise AppSettingKey.TotalBoughtQty
                                        holding.raise(AppSettingKey.TotalBoughtQty);
                                    }
                                    break;
                                }
                                case 274: {
                                    long sellQty = group.getLong(uTag, Long.MIN_VALUE);
                                    if (holding.totalSoldQty != sellQty) {
                                        holding.totalSoldQty = sellQty;
                                        // raise AppSettingKey.TotalSoldQty
                                        holding.raise(AppSettingKey.TotalSoldQty);
                                    }
                                    break;
                                }
                                case 275: {
                                    double boughtFee = group.getDouble(uTag);
                                    if (holding.boughtFee != boughtFee) {
                                        holding.boughtFee = boughtFee;
                                        // raise AppSettingKey.BoughtFee
                                        holding.raise(AppSettingKey.BoughtFee);
                                    }
                                    break;
                                }
                                case 276: {
                                    double soldFee = group.getDouble(uTag);
                                    if (holding.soldFee != soldFee) {
                                        holding.soldFee = soldFee;
                                        // raise AppSettingKey.SoldFee
                                        holding.raise(AppSettingKey.SoldFee);
                                    }
                                    break;
                                }
                                case 277: {
                                    double cashDividend = group.getDouble(uTag);
                                    if (holding.cashDividend != cashDividend) {
                                        holding.cashDividend = cashDividend;
                                        // raise AppSettingKey.CashDividend
                                        holding.raise(AppSettingKey.CashDividend);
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
            String accountId = value.accountId;
            // Removing and re-adding holdings happen under one lock, so readers never see the
            // account with only part of its holdings.
            synchronized (detailCache.autoPortfolios) {
                // only update given scope if having any data
                if (detailCache.autoPortfolios.size() > 0) {
                    // flush all holding related to one specific account
                    if (StringHelper.isNullOrEmpty(accountId)) {
                        detailCache.autoPortfolios.clear();
                        modified = true;
                    } else {
                        ArrayList<Holding> list = new ArrayList<>();
                        for (Holding holding : detailCache.autoPortfolios) {
                            // Holdings of other accounts are left untouched.
                            if (!accountId.equals(holding.accountId)) {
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
                detailCache.raise(AppSettingKey.AutoPortfolios);
            }
        }

        // The load time is taken from the local clock, not from the message. A disabled message
        // resets it to the minimum date.
        final Date queryTime = message.enabled ? DateUtils.now() : DateUtils.minDate();

        // The time is copied into the existing Date instance, and LastQueryCaldaLio is raised
        // only when the value actually changes.
        if (!detailCache.loadedAt.equals(queryTime)) {
            detailCache.loadedAt.setTime(queryTime.getTime());
            // raise AppSettingKey.LastQueryCaldaLio
            detailCache.raise(AppSettingKey.LastQueryCaldaLio);
        }

        Resource messageData = new Resource(
                value.requestId,
                message.type,
                message.enabled
        );

        messageData.userTag = value.userTag;
        messageData.userData = value.userData;
        messageData.userExtra = value.userExtra;

        messageData.note = message.note;
        messageData.amount = message.amount;
        messageData.noData = message.hasNoData();

        // The published query time comes from the message itself and can differ from the local
        // load time stored above.
        messageData.queryTime = message.enabled ? message.getQueryTimeVer2(Config.timeZone) : DateUtils.minDate();
        messageData.accountId = value.accountId;

        context.messageCenter.publish(messageData);
    }

}
