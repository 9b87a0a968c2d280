/*
 * Keeps the app's shared trading data in memory: clients, symbols, orders, holdings, balances,
 * bank accounts, fund and EIPO entries, trade books and instrument accounts, reached through one
 * lazily created instance. Each get-or-add method builds a probe object from its key, finds the
 * stored one with indexOf under that collection's own lock, and with a fetch flag appends the
 * missing one. Most add, replace and clear methods then call the inherited dispatch with an
 * AppSettingKey after the lock is released, so listeners learn that a collection changed. Merges
 * into existing entries dispatch nothing. Orders live in three lists chosen by the futures and
 * stock-options flags, with futures taking precedence.
 */
package app.config;

import app.base2.ListenerRegistry;
import app.cache.keys.OptionalTripleKey;
import app.enums.AppSettingKey;
import app.enums.ProductType;
import app.layout.DateUtils;
import app.order.Account;
import app.order.AccountBalance;
import app.order.AccountSummary;
import app.order.Allocation;
import app.order.BankAccount;
import app.order.ClientProfile;
import app.order.Corporate;
import app.order.Holding;
import app.order.Individual;
import app.order.Instrument;
import app.order.Notification;
import app.order.Order2;
import app.order.PriceRecord;
import app.order.Session;
import app.order.StockPosition;
import app.order.Trade;
import app.order.Trade2;
import app.order.TradeOrder;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class TradeDataStore extends ListenerRegistry {
    public          final Date                     loadedAt                = DateUtils.now();
    /**
     * Instrument accounts keyed by code, filled only through getOrAddInstrument and
     * getOrAddInstrumentItem while holding this map's lock.
     */
    public          final HashMap<String, Account>          instruments             = new HashMap<>();
    public          final ArrayList<Individual>                 clients                 = new ArrayList<>();
    public          final ArrayList<Corporate>                           symbols                    = new ArrayList<>();
    public          final ArrayList<ClientProfile>            securities              = new ArrayList<>();
    /**
     * Regular orders; futuresOrders and stockOptionsOrders hold the other two kinds, and every
     * order method picks among the three with the same flag order.
     */
    public          final ArrayList<Order2>               orders                  = new ArrayList<>();
    public          final ArrayList<StockPosition>                     holdings                = new ArrayList<>();
    public          final ArrayList<Holding>              autoPortfolios          = new ArrayList<>();
    public          final ArrayList<BankAccount>              bankAccounts            = new ArrayList<>();
    public          final ArrayList<Notification>                    eipoAllotments          = new ArrayList<>();
    public          final ArrayList<Trade>          fundBalances            = new ArrayList<>();
    /**
     * Pending transactions, replaced client by client in updatePendingTransactions.
     */
    public          final ArrayList<TradeOrder>          pendingTransactions = new ArrayList<>();
    public          final ArrayList<Order2>               futuresOrders           = new ArrayList<>();
    public          final ArrayList<Order2>               stockOptionsOrders      = new ArrayList<>();
    public          final ArrayList<Allocation>                       balances                = new ArrayList<>();
    public          final ArrayList<PriceRecord>              stockAvails             = new ArrayList<>();
    public          final ArrayList<Session>        fundAvails              = new ArrayList<>();
    public          final ArrayList<Trade2>                         fundOrders              = new ArrayList<>();
    public          final ArrayList<Instrument>               eipoAvails              = new ArrayList<>();
    public          final ArrayList<Notification>                    eipoOrders              = new ArrayList<>();

    public          final HashMap<String, Account>         instrumentCache         = new HashMap<>();
    public          int                             version                 = 0;
    /** Futures trade book (G2FF), and the stock statements of the history pages (the cash statements are in fundBalances). */
    public          final ArrayList                     trades                  = new ArrayList();
    public          final ArrayList                     stockStatements         = new ArrayList();
    /** Account summaries by account id (QuoteHandler), and the auto-portfolio page's own ones. */
    public          final HashMap<String, AccountSummary> summaries             = new HashMap<>();
    public          final HashMap                       caldaLioSummaries       = new HashMap();
    /** Highest value of trade field 493 seen so far; only ever raised. */
    public          int                             highestValue            = Integer.MIN_VALUE;
    /**
     * Set on the first getInstance call and reused after that.
     */
    public static TradeDataStore instance                = null;

    /**
     * The method is static synchronized, so it locks the class; two threads making the first call
     * at once still end up with one shared store.
     */
    public synchronized static TradeDataStore getInstance() {
        if (null == instance) {
            instance = new TradeDataStore();
        }
        return instance;
    }

    /**
     * Unlike the other get-or-add methods this one has no fetch flag: a non-empty symbol that is
     * missing is always added. The probe object itself becomes the stored entry.
     */
    public final  Corporate getOrAddSymbol(String sym) {
        if (StringUtils.isEmpty(sym)) { return null;    }
        Corporate item          = new Corporate(sym);
        boolean updated     = false;
        synchronized (symbols) {
            int fx          = symbols.indexOf(item);
            // The probe only serves to find an equal stored Corporate, which is returned in its
            // place so callers share one object per symbol.
            if (fx > -1 && fx < symbols.size()) {      item          = symbols.get(fx);    }
            else {                                                        symbols.add(item);      updated = true;    }
        }
        // Dispatch runs after the synchronized block, so listeners are called without this thread
        // holding the symbols lock.
        if (updated) {            dispatch(AppSettingKey.Customers);         }
        return item;
    }

    /**
     * Returns the stored entry equal to a Notification built from key. With fetch false a missing
     * key gives null; with fetch true a second fresh Notification is stored, and EipoOrders is
     * dispatched.
     */
    public Notification getOrAddEipoOrder(String key, boolean fetch) {
        if (StringUtils.isEmpty(key)) { return null;    }
        Notification item           = new Notification(key);
        Notification result         = null;
        boolean updated = false;
        synchronized (eipoOrders) {
            int fx                  = eipoOrders.indexOf(item);
            if (fx >= 0 && fx < eipoOrders.size()) {
                result              = eipoOrders.get(fx);
            } else if (fetch) {
                result              = new Notification(key);
                eipoOrders.add(result);
                updated             = true;
            }
        }
        if (updated) {         dispatch(AppSettingKey.EipoOrders);    }
        return result;
    }

    /**
     * Returns null rather than an empty list when there are no EIPO orders. The keys are copied
     * under the lock, so the result stays stable while the list changes.
     */
    public ArrayList<String> getEipoOrderIds() {
        ArrayList<String> items     = null;
        synchronized (eipoOrders) {
            if (eipoOrders.size() > 0) {
                items               = new ArrayList<>();
                for (Notification item : eipoOrders) {
                    items.add(item.key);
                }
            }
        }
        return items;
    }

    /**
     * Same lookup-or-add as getOrAddEipoOrder, on eipoAvails, dispatching EipoAvails only when an
     * entry was added.
     */
    public Instrument getOrAddEipoAvail(String key, boolean fetch) {
        if (StringUtils.isEmpty(key)) { return null;    }
        Instrument item             = new Instrument(key);
        Instrument result           = null;
        boolean updated     = false;
        synchronized (eipoAvails) {
            int fx                  = eipoAvails.indexOf(item);
            if (fx >= 0 && fx < eipoAvails.size()) {
                result              = eipoAvails.get(fx);
            } else if (fetch) {
                result              = new Instrument(key);
                eipoAvails.add(result);
                updated             = true;
            }
        }
        if (updated) {         dispatch(AppSettingKey.EipoAvails);    }
        return result;
    }

    /**
     * Null items and empty symbols are skipped. So a non-empty list can still give an empty
     * result: one entry with an empty symbol yields [], while an empty list yields null.
     */
    public ArrayList<String> getEipoAvailIds() {
        ArrayList<String> items = null;
        synchronized (eipoAvails) {
            if (eipoAvails.size() > 0) {
                items = new ArrayList<>();
                for (Instrument item : eipoAvails) {
                    if (null != item && !StringUtils.isEmpty(item.symbol)) {
                        items.add(item.symbol);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Fund order by key. The probe is used for the equality search, and a separate Trade2 is
     * stored when fetch allows the add.
     */
    public Trade2 getOrAddFundOrder(String key, boolean fetch) {
        if (StringUtils.isEmpty(key)) { return null;    }
        Trade2 item             = new Trade2(key);
        Trade2 result           = null;
        boolean updated     = false;
        synchronized (fundOrders) {
            int fx                  = fundOrders.indexOf(item);
            if (fx >= 0 && fx < fundOrders.size()) {
                result              = fundOrders.get(fx);
            } else if (fetch) {
                result              = new Trade2(key);
                fundOrders.add(result);
                updated             = true;
            }
        }
        if (updated) {         dispatch(AppSettingKey.FundOrders);    }
        return result;
    }

    /**
     * Collects the non-empty orderId of each fund order. Null when fundOrders is empty.
     */
    public ArrayList<String>                   getFundOrderIds() {
        ArrayList<String>              ids     = null;
        synchronized (fundOrders) {
            if (fundOrders.size() > 0) {
                ids             = new ArrayList<>();
                for (Trade2 item : fundOrders) {
                    if (null != item && !StringUtils.isEmpty(item.orderId)) {  ids.add(item.orderId);    }
                }
            }
        }
        return ids;
    }

    /**
     * Fund availability session by key. With fetch false a miss gives null and no dispatch.
     */
    public Session getOrAddFundAvail(String key, boolean fetch) {
        if (StringUtils.isEmpty(key)) { return null;    }
        Session item          = new Session(key);
        Session result                = null;
        boolean updated         = false;
        synchronized (fundAvails) {
            int fx              = fundAvails.indexOf(item);
            if (fx >= 0 && fx < fundAvails.size()) {    result                  = fundAvails.get(fx);    }
            else if (fetch) {
                result          = new Session(key);
                fundAvails.add(result);
                updated         = true;
            }
        }
        if (updated) {         dispatch(AppSettingKey.FundAvails);    }
        return result;
    }

    /**
     * Collects the non-empty sessionId values; same null-on-empty rule as the other id getters.
     */
    public ArrayList<String> getFundAvailIds() {
        ArrayList<String>              items = null;
        synchronized (fundAvails) {
            if (fundAvails.size() > 0) {
                items           = new ArrayList<>();
                for (Session item : fundAvails) {
                    if (null != item && !StringUtils.isEmpty(item.sessionId)) {
                        items.add(item.sessionId);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Picks the list from the flags: futures wins when both are true, stock options comes next,
     * and regular orders apply when both are false. With forceFetch false an unknown key returns
     * null and nothing is stored.
     */
    public Order2                getOrAddOrder(String orderKey, boolean forceFetch, boolean isFuturesTrade, boolean isStockOptionsTrade) {
        if (StringUtils.isEmpty(orderKey)) { return null;  }
        Order2               item    = new Order2(orderKey);
        Order2               oi      = null;
        ArrayList<Order2>              trades      = orders;
        boolean dsc     = false;
        if (isFuturesTrade) {   trades = futuresOrders;     }
        else if (isStockOptionsTrade) {         trades = stockOptionsOrders;        }
        synchronized (trades) {
            int index           = trades.indexOf(item);
            if (index > -1 && index < trades.size()) {
                oi              = trades.get(index);
            } else if (forceFetch) {
                // The probe built from orderKey is stored as is, so a newly added order carries
                // only its key until an update fills it.
                trades.add(item);
                oi              = item;
                dsc             = true;
            }
        }
        // The dispatched key follows the same flag precedence as the list choice, so listeners of
        // the list that changed are the ones told.
        if (dsc) {
            AppSettingKey field = AppSettingKey.Orders;
            if (isFuturesTrade) {   field = AppSettingKey.FuturesOrders;     }
            else if (isStockOptionsTrade) {         field = AppSettingKey.StockOptionsOrders;        }
            dispatch(field);
        }
        return oi;
    }

    /**
     * Unlike the EIPO and fund getters, this one always returns a list, empty when the chosen list
     * holds no orders.
     */
    public ArrayList<String> getOrderIds(boolean isFuturesTrade, boolean isStockOptionsTrade) {
        ArrayList<String> orderIds = new ArrayList<>();
        ArrayList<Order2> items     = orders;
        if (isFuturesTrade) {       items = futuresOrders;        }
        else if (isStockOptionsTrade) {  items = stockOptionsOrders;        }
        synchronized (items) {
            for (Order2 it : items) {
                orderIds.add(it.orderKey);
            }
        }
        return orderIds;
    }

    /**
     * clientCode and symbolCode must be non-empty. interestMonth may be null but not an empty
     * string: (C1, S1, null) is looked up, while (C1, S1, "") returns null at once.
     */
    public StockPosition getOrAddHolding(String clientCode, String symbolCode, String interestMonth, boolean fetch) {
        if (StringUtils.isEmpty(clientCode) || StringUtils.isEmpty(symbolCode) || (null != interestMonth && interestMonth.length() == 0)) { return null;   }
        StockPosition item          = new StockPosition(clientCode, symbolCode, interestMonth);
        StockPosition result        = null;
        boolean updated     = false;
        synchronized (holdings) {
            int index           = holdings.indexOf(item);
            if (index > -1 && index < holdings.size()) {    result              = holdings.get(index);      }
            else if (fetch) {
                holdings.add(item);
                updated         = true;
                result          = item;
            }
        }
        if (updated) {         dispatch(AppSettingKey.StockHoldings);     }
        return result;
    }

    /**
     * A null key gives null. Otherwise the key's first, second and third parts are passed in that
     * order as the three holding arguments.
     */
    public StockPosition      getOrAddHoldingFor(OptionalTripleKey key, boolean fetch) {
        if (null == key) { return null; }
        String clientCode = key.second;
        String interestMonth = key.third;
        return getOrAddHolding(key.first, clientCode, interestMonth, fetch);
    }

    /**
     * Returns null for a null or empty code. Otherwise it returns the keys of holdings whose key
     * is non-null and valid and whose stockCode equals the argument, possibly an empty list.
     */
    public ArrayList<OptionalTripleKey>                               getHoldingSecurities(String clientCode) {
        ArrayList<OptionalTripleKey>               items   = null;
        if (null != clientCode && clientCode.length() > 0) {
            items = new ArrayList<>();
            synchronized (holdings) {
                for (StockPosition item : holdings) {
                    OptionalTripleKey sec  = item.key;
                    if (null != sec && sec.isValid() && item.stockCode.equals(clientCode)) {

                        items.add(item.key);
                    }
                }
            }
        }
        return      items;
    }

    /**
     * The option flag is part of the probe, so the same exchange and client can have separate
     * option and non-option entries. Adding here dispatches no event.
     */
    public Allocation         getOrAddBalance(String exchangeCode, String clientCode, boolean option, boolean fetch) {
        if (StringUtils.isEmpty(exchangeCode) || StringUtils.isEmpty(clientCode)) { return null;    }
        final Allocation item    = new Allocation(exchangeCode, clientCode, option);
        Allocation result        = null;
        synchronized (balances) {
            int index           = balances.indexOf(item);
            if (index > -1 && index < balances.size()) {       result              = balances.get(index);      }
            else if (fetch) {
                balances.add(item);
                result          = item;
            }
        }
        return result;
    }

    /**
     * The list chosen by the flags is searched with contains, so equality of an Order2 built from
     * the id alone decides the answer. An empty id answers false.
     */
    public boolean               containsOrder(String orderId, boolean isFuturesTrade, boolean isStockOptionsTrade) {
        if (StringUtils.isEmpty(orderId)) {        return false;        }
        ArrayList<Order2> list        = orders;
        if (isFuturesTrade) {        list = futuresOrders;  }
        else if (isStockOptionsTrade) {  list = stockOptionsOrders;  }
        Order2   item        = new Order2(orderId);
        return list.contains(item);
    }

    /**
     * There are no empty-argument checks here: any combination, including null interestMonth, is
     * looked up by StockPosition equality.
     */
    public boolean                        containsHolding(String clientCode, String symbolCode, String interestMonth) {
        StockPosition item              = new StockPosition(clientCode, symbolCode, interestMonth);
        boolean has             = false;
        synchronized (holdings) {
            int index           = holdings.indexOf(item);
            if (index > -1 && index < holdings.size()) {                has     = true;    }
        }
        return has;
    }

    /**
     * Null items and those failing isValid are skipped. A known account is merged into the stored
     * one in place, and an unknown one is appended. Only appends set updated, so a batch of pure
     * merges dispatches nothing.
     */
    public void                           updateBankAccounts(ArrayList<BankAccount> items) {
        boolean updated     = false;
        synchronized (bankAccounts) {
            if (items.size() > 0) {
                for (BankAccount item : items) {
                    if (null != item && item.isValid()) {
                        int index = bankAccounts.indexOf(item);
                        if (index > -1 && index < bankAccounts.size()) {
                            bankAccounts.get(index).mergeFrom(item);
                        } else {
                            bankAccounts.add(item);
                            updated         = true;
                        }
                    }
                }
            }
        }
        if (updated) {         dispatch(AppSettingKey.BankAccounts);    }
    }

    /**
     * Clears the list, then adds each item not already present, which drops duplicates within the
     * batch. A dispatch follows if anything was cleared or added: three stored and null items
     * clears and dispatches, while an empty list with null items does nothing.
     */
    public void                           replaceFundOrders(ArrayList<Trade2> items) {
        boolean updated     = false;
        synchronized (fundOrders) {
            if (fundOrders.size() > 0) {
                fundOrders.clear();
                updated         = true;
            }
            if (null != items && items.size() > 0) {
                for (Trade2 item : items) {
                    if (!fundOrders.contains(item)) {
                        if (!updated) {                updated     = true;       }
                        fundOrders.add(item);
                    }
                }
            }
        }
        if (updated) {         dispatch(AppSettingKey.FundOrders);    }
    }

    /**
     * Same clear-then-add-unique replacement as replaceFundOrders, on fundAvails.
     */
    public void                       replaceFundAvails(ArrayList<Session> items) {
        boolean updated     = false;
        synchronized (fundAvails) {
            if (fundAvails.size() > 0) {            fundAvails.clear();                updated = true;  }
            if (null != items && items.size() > 0) {
                for (Session item : items) {
                    if (!fundAvails.contains(item)) {
                        if (!updated) {    updated = true;        }
                        fundAvails.add(item);
                    }
                }
            }
        }
        if (updated) {         dispatch(AppSettingKey.FundAvails);    }
    }

    /**
     * An existing equal order is updated in place with no dispatch. An unknown one is inserted at
     * index 0, so the newest orders sit at the front, and its list's key is dispatched.
     */
    public void                           updateOrder(Order2 item, boolean isFuturesTrade, boolean isStockOptionsTrade) {
        ArrayList<Order2>              trades  = orders;
        boolean nw      = false;
        if (isFuturesTrade) {   trades = futuresOrders;     }
        else if (isStockOptionsTrade) {         trades = stockOptionsOrders;        }
        synchronized (trades) {
            int index           = trades.indexOf(item);
            if (index > -1 && index < trades.size()) {     trades.get(index).update(item);      }
            else {                                                    trades.add(0, item);    nw = true;        }
        }
        if (nw) {
            AppSettingKey field = AppSettingKey.Orders;
            if (isFuturesTrade) {   field = AppSettingKey.FuturesOrders;     }
            else if (isStockOptionsTrade) {         field = AppSettingKey.StockOptionsOrders;        }
            dispatch(field);
        }
    }

    /**
     * With reset the chosen list is emptied first. Each unknown item is inserted at index 0, so a
     * new batch [A, B] ends up as B, A at the front. Known items are updated in place, and null
     * items are skipped.
     */
    public void                       updateOrders(ArrayList<Order2> items, boolean reset, boolean isFuturesTrade, boolean isStockOptionsTrade) {
        ArrayList<Order2>             ordrs                   = orders;
        boolean updated     = false;
        if (isFuturesTrade) {                 ordrs       = futuresOrders;                }
        else if (isStockOptionsTrade) {    ordrs = stockOptionsOrders;                }
        synchronized (ordrs) {
            // Clearing counts as a change even when no item is then added, so a reset with an
            // empty batch still notifies listeners.
            if (reset && ordrs.size() > 0) {             ordrs.clear();     updated = true;       }
            if (items.size() > 0) {
                for (Order2 item : items) {
                    if (null != item) {
                        int index           = ordrs.indexOf(item);
                        if (index > -1 && index < ordrs.size()) {                ordrs.get(index).update(item);      }
                        else {                                                        ordrs.add(0, item);
                            updated         = true;
                        }
                    }
                }
            }
        }
        if (updated) {
            AppSettingKey field = AppSettingKey.Orders;
            if (isFuturesTrade) {   field = AppSettingKey.FuturesOrders;     }
            else if (isStockOptionsTrade) {         field = AppSettingKey.StockOptionsOrders;        }
            dispatch(field);
        }
    }

    /**
     * Replaces the pending transactions of one client: an empty clientCode drops all of them,
     * otherwise only those whose clientId equals clientCode. The items are then merged in.
     * Example: stored [C1:a, C2:b], clientCode C1 and items [C1:c] leaves [C2:b, C1:c].
     */
    public void                       updatePendingTransactions(String clientCode, ArrayList<TradeOrder> items) {
        ArrayList<TradeOrder> pnds    = pendingTransactions;
        boolean updated = false;
        synchronized (pnds) {
            if (pnds.size() > 0) {
                if (StringUtils.isEmpty(clientCode)) {
                    pnds.clear();
                    updated = true;
                } else {
                    // Matches are gathered first and removed afterwards, because removing from
                    // pnds while the for-each loop walks it would break the iteration.
                    ArrayList<TradeOrder> pending = new ArrayList<>();
                    for (TradeOrder it : pnds) {                   //  Delete pending orders for this client
                        if (!StringUtils.isEmpty(it.clientId) && clientCode.equals(it.clientId)) {
                            pending.add(it);
                        }
                    }
                    if (pending.size() > 0) {
                        for (TradeOrder tx : pending) {
                            pnds.remove(tx);
                            updated = true;
                        }
                    }
                }
            }
            if (items.size() > 0) {
                for (TradeOrder item : items) {
                    // Items without identity are ignored. Matching entries are merged in place,
                    // and only appends mark the list as changed.
                    if (null != item && item.hasIdentity()) {
                        final int index         = pnds.indexOf(item);
                        if (index > -1 && index < pnds.size()) {
                            pnds.get(index).merge(item);
                        }
                        else {
                            pnds.add(item);
                            updated = true;
                        }
                    }
                }
            }
        }
        if (updated) {      dispatch(AppSettingKey.PendingTransactions);    }
    }

    /**
     * A holding whose key is null or invalid is ignored. An unknown holding is appended and
     * dispatched, while a known one is merged in place silently.
     */
    public void                       updateHolding(StockPosition item) {
        boolean nw              = false;
        synchronized (holdings) {
            OptionalTripleKey security = item.key;
            if (null != security && security.isValid()) {
                int fx              = holdings.indexOf(item);
                if (fx < 0 || fx >= holdings.size()) {                  holdings.add(item);     nw = true;                      }
                else {             holdings.get(fx).mergeFrom(item);                     }
            }
        }
        if (nw) {      dispatch(AppSettingKey.StockHoldings);       }
    }

    /**
     * The removal step runs only when inFuturesTrade is true and holdings is non-empty. It drops
     * the holdings of clientCode, or of every client when clientCode is empty, whose "exchange
     * equals 4" test matches isStockOptionsTrade. Example: clientCode C1 with isStockOptionsTrade
     * false removes the C1 holdings whose exchange is not 4.
     */
    public void                       updateHoldings(ArrayList<StockPosition> items, String clientCode, boolean inFuturesTrade, boolean isStockOptionsTrade) {
        boolean updated     = false;
        synchronized (holdings) {
            if (inFuturesTrade && holdings.size() > 0) {
                ArrayList<StockPosition>    toRemove = new ArrayList<>();
                for (StockPosition item : holdings) {
                    boolean isForFutures = (item.exchange == (short) 4);
                    if ((StringUtils.isEmpty(clientCode) || clientCode.equals(item.stockCode)) && isStockOptionsTrade == isForFutures) {
                        //  Remove matching holdings for this client
                        toRemove.add(item);
                    }
                }
                // Removal goes through a separate list for the same reason as in
                // updatePendingTransactions: holdings is being iterated above.
                if (toRemove.size() > 0) {  for (StockPosition item : toRemove) {                holdings.remove(item);        }        updated = true;            }
            }
            // Merging then follows the same rules as updateHolding for each item: null items and
            // invalid keys are skipped.
            if (items.size() > 0) {
                for (StockPosition item : items) {
                    if (null != item) {
                        OptionalTripleKey security             = item.key;
                        if (null != security && security.isValid()) {
                            int fx              = holdings.indexOf(item);
                            if (fx >= 0 && fx < holdings.size()) {             holdings.get(fx).mergeFrom(item);         }
                            else {              holdings.add(item);  updated = true;                 }
                        }
                    }
                }
            }
        }
        if (updated) {      dispatch(AppSettingKey.StockHoldings);      }
    }

    /**
     * An empty clientCode clears every auto portfolio. Otherwise only entries with hasHolding true
     * and code equal to clientCode are removed. Nothing is dispatched when the list was already
     * empty or nothing matched.
     */
    public void                       removeAutoPortfolios(final String clientCode) {
        boolean updated = false;
        synchronized (autoPortfolios) {
            if (autoPortfolios.size() > 0) {
                if (StringUtils.isEmpty(clientCode)) {          autoPortfolios.clear();
                    updated = true;
                } else {    //  Check if it's a direct match on the portfolio code
                    ArrayList<Holding> filtered = new ArrayList<>();
                    for (Holding item : autoPortfolios) {
                        if (null != item && item.hasHolding()) {
                            if (item.code.equals(clientCode)) {
                                filtered.add(item);
                                updated         = true;
                            }
                        }
                    }
                    if (filtered.size() > 0) {
                        autoPortfolios.removeAll(filtered);
                        updated         = true;
                    }
                }
            }
        }
        if (updated) {      dispatch(AppSettingKey.AutoPortfolios);    }
    }

    /**
     * Only the regular orders list is cleared; futuresOrders and stockOptionsOrders are left as
     * they are.
     */
    public void                       clearOrders() {
        ArrayList<Order2> trades  = orders;
        boolean deleted = false;
        synchronized (trades) {
            if (trades.size() > 0) {
                deleted                 = true;
                trades.clear();
            }
        }
        if (deleted) {        dispatch(AppSettingKey.Orders);    }
    }

    /**
     * Always returns a new list, empty for an empty bankCode. Accounts marked tempRecord are left
     * out even when their bank code matches.
     */
    public ArrayList<BankAccount>                      getBankAccounts(String bankCode) {
        ArrayList<BankAccount> list          = new ArrayList<>();
        if (!StringUtils.isEmpty(bankCode)) {
            synchronized (bankAccounts) {
                for (BankAccount ba : bankAccounts) {
                    if (bankCode.equals(ba.bankCode)) {
                        if (!ba.tempRecord) {              list.add(ba);       }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Creates the Account for code when it is missing and fetch is set, then asks it for the
     * balance of instrumentCode with the same fetch flag. productType is used only when the
     * Account is created, and no event is dispatched.
     */
    public AccountBalance getOrAddInstrumentItem(String code, String instrumentCode, ProductType productType, boolean fetch) {
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(instrumentCode)) {        return null;   }
        AccountBalance        item            = null;
        synchronized (instruments) {
            if (!(instruments.containsKey(code)) && fetch) {               instruments.put(code, new Account(code, productType));                   }
            Account                                    value           = instruments.get(code);
            if (null != value) {                 item          = value.getOrCreateBalance(instrumentCode, fetch);            }
        }
        return item;
    }

    /**
     * Same creation rule as getOrAddInstrumentItem. An existing Account is returned unchanged even
     * when productType differs from the one it was created with.
     */
    public Account      getOrAddInstrument(ProductType productType, String code, boolean fetch) {
        if (StringUtils.isEmpty(code)) { return null; }
        synchronized (instruments) {
            if (!(instruments.containsKey(code)) && fetch) {               instruments.put(code, new Account(code, productType));                   }
            return instruments.get(code);
        }
    }

    /**
     * Drops the listeners of the summary of accountId, or of every summary when it is null, before
     * the caller removes them from summaries. The caller holds the lock on summaries.
     */
    public void                       releaseSummary(String accountId) {
        if (accountId == null) {
            for (AccountSummary summary : summaries.values()) {
                summary.listeners.clear();
            }
        } else if (summaries.containsKey(accountId)) {
            summaries.get(accountId).listeners.clear();
        }
    }

    /**
     * Client lookup by code. With fetch the probe itself is stored and Clients is dispatched;
     * without fetch a miss gives null.
     */
    public Individual                  getOrAddClient(String clientCode, boolean fetch) {
        if (StringUtils.isEmpty(clientCode)) {       return null;        }
        Individual item             = new Individual(clientCode);
        Individual                   item2           = null;
        boolean added           = false;
        synchronized (clients) {
            int fx              = clients.indexOf(item);
            if (fx > -1 && fx < clients.size()) {                item2          = clients.get(fx);      }
            else if (fetch) {
                clients.add(item);
                item2           = item;
                added           = true;
            }
        }
        if (added) {      dispatch(AppSettingKey.Clients);     }
        return item2;
    }

    /**
    * The trade of the futures / stock-options trade book with this account, trade id and history
    * flag; with fetch a missing one is added (dispatching TradeBooks). Null for an empty id.
    */
    public account.Trade getTrade(String accountNo, String tradeId, boolean isHistory, boolean fetch) {
        if (StringUtils.isEmpty(tradeId)) { return null; }
        // The account number, trade id and history flag together form the probe, so the same trade
        // id in a history book and a live book gives two separate entries.
        account.Trade item = new account.Trade(accountNo, tradeId, isHistory);
        account.Trade result = null;
        boolean added = false;
        synchronized (trades) {
            int fx = trades.indexOf(item);
            // trades is a raw list, so the matched entry is cast back to account.Trade.
            if (fx > -1 && fx < trades.size()) { result = (account.Trade) trades.get(fx); }
            else if (fetch) {
                trades.add(item);
                result = item;
                added = true;
            }
        }
        if (added) { dispatch(AppSettingKey.TradeBooks); }
        return result;
    }

    /**
     * The authorised person authPersonId of client clientId, as syncAuthPersons caches it in
     * securities (keyed client id / auth person id); null until that reply has arrived.
     */
    public ClientProfile getAuthPerson(String clientId, String authPersonId) {
        if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(authPersonId)) {
            return null;
        }
        synchronized (securities) {
            // Linear scan that returns the first profile whose key3 holds both ids. Profiles with
            // a null key3 are passed over.
            for (ClientProfile profile : securities) {
                app.cache.keys.PairKey key = profile.key3;
                if (key != null && clientId.equals(key.first) && authPersonId.equals(key.second)) {
                    return profile;
                }
            }
        }
        return null;
    }
}
