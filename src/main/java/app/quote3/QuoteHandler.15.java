package app.quote3;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.enums.TransactionType;
import app.enums.AppSettingKey;

import app.res.AppBaseDelegate;
import app.model4.BaseItem;
import app.model4.SimpleItem;
import app.data.Sample;
import app.data.Task;
import app.data.Resource;
import app.order.Trade;
import app.order.Account;
import app.order.AccountBalance;
import app.order.Person;
import app.math.Conversions;
import app.util.StringUtils;
import app.lang.Language;
import app.layout.DateUtils;
import app.config.TradeDataStore;
import app.enums.ProductType;
import app.trade.message.TradeMessage;
import app.trade.message.MessageGroup;
import app.trade.message.FieldMap;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;

public final class QuoteHandler extends QuoteManager {
   public final int index;
   public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.instance;
   public Object cachedValue = null;

   public final void pushAccountInfo(TradeMessage message, BaseItem item) {
      if(message != null && item != null) {
         Sample sample = new Sample(item.index, message.type, message.enabled);
         sample.syncState = item.source;
         sample.kind = item.category;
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
         sample.kind = item.category;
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
            sample.updatedAt = message.getQueryTime(this.orderCache.dateOffsetDays);
         }

         this.context.messageCenter.post(sample);
      }

   }

   @Override
   public final void finalize() throws Throwable {
      // Handler index 1 calls the parent finalizer first and then deactivates itself. Every other
      // index stops and drops its queue thread before calling the parent finalizer.
      switch(this.index) {
      case 1:
         super.finalize();
         this.setActive(false);
         return;
      default:
         if(this.queueThread != null) {
            this.queueThread.interrupt();
            this.queueThread = null;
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
               extra.notifyChanged(AppSettingKey.Currency);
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
                                 balance.notifyChanged(AppSettingKey.CashOnHold);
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
                                 balance.notifyChanged(AppSettingKey.AvailCashBalance);
                              }
                              break;
                           case 127:
                              group = record.getDouble(entry);
                              if(balance.totalValue != group) {
                                 balance.totalValue = group;
                                 balance.notifyChanged(AppSettingKey.AvailStockMarketValue);
                              }
                           default:
                              break;
                           case 121:
                              group = record.getDouble(entry);
                              if(balance.stockValue != group) {
                                 balance.stockValue = group;
                                 balance.notifyChanged(AppSettingKey.UnclearingCheque);
                              }
                              break;
                           case 130:
                              group = record.getDouble(entry);
                              if(balance.optionValue != group) {
                                 balance.optionValue = group;
                                 balance.notifyChanged(AppSettingKey.BuySellConsideration);
                              }
                              break;
                           case 122:
                              group = record.getDouble(entry);
                              if(balance.lendingValue != group) {
                                 balance.lendingValue = group;
                                 balance.notifyChanged(AppSettingKey.AccruedInterest);
                              }
                              break;
                           case 526:
                              balance.setTotalPL(record.getDouble(entry));
                              break;
                           case 100:
                              group = record.getDouble(entry);
                              if(balance.marginValueUnused != group) {
                                 balance.marginValueUnused = group;
                                 balance.notifyChanged(AppSettingKey.ExchgRate);
                              }
                              break;
                           case 459:
                              group = record.getDouble(entry);
                              if(balance.cashPending != group) {
                                 balance.cashPending = group;
                                 balance.notifyChanged(AppSettingKey.AvailBalance);
                              }
                              break;
                           case 495:
                              group = record.getDouble(entry);
                              if(balance.purchasingPower != group) {
                                 balance.purchasingPower = group;
                                 balance.notifyChanged(AppSettingKey.AvailStockMarginValueDelay);
                              }
                              break;
                           case 129:
                              group = record.getDouble(entry);
                              if(balance.cashValueUnused != group) {
                                 balance.cashValueUnused = group;
                                 balance.notifyChanged(AppSettingKey.UnsettledCash);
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
                  extra.notifyChanged(AppSettingKey.CurrencyList);
               }
            }
         }

         Resource resource = new Resource(item.index, message.type, message.enabled);
         resource.syncState = item.source;
         resource.kind = item.category;
         resource.priority = item.priority;
         resource.label = message.note;
         resource.summary = message.amount;
         resource.dirty = message.hasNoData();
         resource.title = item.text;
         // Enabled replies are stamped with the last update time of the SI_G2Trade symbol info.
         // Disabled replies are stamped with the current time.
         resource.updatedAt = message.enabled?this.orderCache.findSymbolInfo("SI_G2Trade").lastUpdated:DateUtils.now();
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
                  FieldMap i = (FieldMap)records.records.get(row);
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
                                 statement.notifyChanged(AppSettingKey.Currency);
                              }
                              break;
                           case 192:
                              // Both dates use the yyyyMMdd-HHmmss layout, shifted by the cache's
                              // day offset.
                              statement.setTradeDate(i.getDate(signal, "yyyyMMdd-HHmmss", this.orderCache.dateOffsetDays));
                              break;
                           case 94:
                              statement.setSettleDate(i.getDate(signal, "yyyyMMdd-HHmmss", this.orderCache.dateOffsetDays));
                              break;
                           case 175:
                              double withdraw = i.getDouble(signal);
                              if(statement.withdraw != withdraw) {
                                 statement.withdraw = withdraw;
                                 statement.notifyChanged(AppSettingKey.Withdraw);
                              }
                              break;
                           case 425:
                              int tradeType = parseCodeType(i.getTrimmedString(signal));
                              if(statement.tradeType != tradeType) {
                                 statement.tradeType = tradeType;
                                 statement.notifyChanged(AppSettingKey.TrType);
                              }
                              break;
                           case 328:
                              statement.setDescription(Language.English, i.getText(signal));
                              break;
                           case 475:
                              TransactionType linkType = toCashTransactionType(i.getTrimmedString(signal));
                              if(statement.linkType != linkType) {
                                 statement.linkType = linkType;
                                 statement.notifyChanged(AppSettingKey.LkType);
                              }
                              break;
                           case 50:
                              statement.setClientId(i.getTrimmedString(signal));
                              break;
                           case 174:
                              double deposit = i.getDouble(signal);
                              if(statement.deposit != deposit) {
                                 statement.deposit = deposit;
                                 statement.notifyChanged(AppSettingKey.Deposit);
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
                           ((Trade)store.fundBalances.get(index)).mergeFrom(entry);
                        } else {
                           store.fundBalances.add(entry);
                           row = 1;
                        }
                     }
                  }
               }
            }

            if(row != 0) {
               store.notifyChanged(AppSettingKey.CashStatements);
            }
         }

         Resource resource = new Resource(item.index, message.type, message.enabled);
         resource.syncState = item.source;
         resource.kind = item.category;
         resource.priority = item.priority;
         resource.label = message.note;
         resource.summary = message.amount;
         resource.dirty = message.hasNoData();
         // The query time uses the second parsing variant with the cache's day offset. Disabled
         // replies fall back to the current time.
         resource.updatedAt = message.enabled?message.getQueryTimeVer2(this.orderCache.dateOffsetDays):DateUtils.now();
         resource.title = item.text;
         this.context.messageCenter.post(resource);
      }

   }
}
