package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the brokerage's market and account back end, which the quote stream, the HTTP
 * quote page and the trading sockets all read. It keeps one quote per instrument asked for (an HK
 * stock is one instrument whatever the form of its code, see {@link #key}), accounts
 * by login id with their cash, holdings and orders, and matches orders against the quote: a buy
 * at or above the best ask (a sell at or below the best bid, or any market order) fills at once
 * at that price, moves the last price and volume, and updates cash and holdings; other orders
 * rest until they are amended or cancelled.
 */
final class Market {

    /** A quote as the stream and the HTTP quote page report it. */
    static final class Quote {
        final String symbol;
        final double tick;
        double prevClose;
        double open;
        double high;
        double low;
        double last;
        long volume;
        double turnover;
        /** The day's trades, oldest first; their seq counts from 1. */
        final List<Trade> trades = new ArrayList<>();

        Quote(String symbol) {
            this.symbol = symbol;
            // A symbol that has never traded starts from a reference price derived from its name,
            // so each symbol has its own, repeatable price.
            int seed = symbol.hashCode() & 0x7fffffff;
            double reference = 1 + (seed % 49900) / 100.0;
            this.tick = tickOf(reference);
            this.prevClose = round(reference, this.tick);
            this.open = this.prevClose;
            this.high = this.prevClose;
            this.low = this.prevClose;
            this.last = this.prevClose;
        }

        /** Bid price of level 0..n: one tick under the last price per level. */
        double bid(int level) {
            return round(this.last - this.tick * (level + 1), this.tick);
        }

        /** Ask price of level 0..n: one tick over the last price per level. */
        double ask(int level) {
            return round(this.last + this.tick * (level + 1), this.tick);
        }

        static double tickOf(double price) {
            for (int band = 0; band < TICK_BAND_TOPS.length - 1; band++) {
                if (price < TICK_BAND_TOPS[band]) {
                    return TICKS[band];
                }
            }
            return TICKS[TICKS.length - 1];
        }

        static double round(double price, double tick) {
            // To whole ticks, then to 3 decimals to drop floating-point noise; never below one tick.
            double rounded = Math.round(Math.round(price / tick) * tick * 1000) / 1000.0;
            return rounded > 0 ? rounded : tick;
        }
    }

    /**
     * A trade of a quote's log: its number in the day, the time (HH:mm), the side the price was
     * taken from ("A" a buy at the ask, "B" a sell at the bid), the quantity and the price.
     */
    static final class Trade {
        final int seq;
        final String time;
        final String side;
        final long quantity;
        final double price;

        Trade(int seq, String time, String side, long quantity, double price) {
            this.seq = seq;
            this.time = time;
            this.side = side;
            this.quantity = quantity;
            this.price = price;
        }
    }

    /**
     * The price steps: TICKS[i] below TICK_BAND_TOPS[i] (from the band before), the last step for
     * every higher price. The spread table the HTTP channel serves is made from these bands.
     */
    static final double[] TICK_BAND_TOPS = {10, 100, 100000};
    static final double[] TICKS = {0.01, 0.05, 0.1};

    /** A stock holding of an account. */
    static final class Holding {
        final String symbol;
        final String market;
        long quantity;
        double averageCost;
        long boughtToday;
        long soldToday;

        Holding(String symbol, String market) {
            this.symbol = symbol;
            this.market = market;
        }
    }

    /** An order as it was sent, with what the market did with it. */
    static final class Order {
        final String orderNo;
        final String clientId;
        final String symbol;
        final String market;
        final String side;
        final String matchingType;
        final String submitTime;
        double price;
        long quantity;
        long executedQuantity;
        double executedPrice;
        String status = "outstanding";
        String lastUpdate;
        int matchNo;

        Order(String orderNo, String clientId, String symbol, String market, String side, String matchingType, String time) {
            this.orderNo = orderNo;
            this.clientId = clientId;
            this.symbol = symbol;
            this.market = market;
            this.side = side;
            this.matchingType = matchingType;
            this.submitTime = time;
            this.lastUpdate = time;
        }

        boolean isBuy() {
            return "B".equals(this.side);
        }

        boolean isOpen() {
            return "outstanding".equals(this.status);
        }
    }

    /** An account, keyed by login id; the password is the one given at its first login. */
    static final class Account {
        final String loginId;
        String password;
        final String clientId;
        double cash;
        /** The holdings by instrument ({@link Market#key}). */
        final LinkedHashMap<String, Holding> holdings = new LinkedHashMap<>();
        final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();

        Account(String loginId, String password, String clientId, double cash) {
            this.loginId = loginId;
            this.password = password;
            this.clientId = clientId;
            this.cash = cash;
        }

        /** Cash held for open buy orders. */
        double cashOnHold() {
            double hold = 0;
            for (Order order : this.orders.values()) {
                if (order.isOpen() && order.isBuy()) {
                    hold += order.price * (order.quantity - order.executedQuantity);
                }
            }
            return hold;
        }

        /** Shares of a symbol held for open sell orders. */
        long quantityOnHold(String symbol) {
            long hold = 0;
            for (Order order : this.orders.values()) {
                if (order.isOpen() && !order.isBuy() && key(order.symbol).equals(key(symbol))) {
                    hold += order.quantity - order.executedQuantity;
                }
            }
            return hold;
        }
    }

    /** Told about every trade, so the quote stream can push the new price to its subscribers. */
    interface TradeListener {
        void onTrade(Quote quote);
    }

    final String currency;
    final double startingCash;
    private final LinkedHashMap<String, Quote> quotes = new LinkedHashMap<>();
    /** The list symbols (index lists) and their member symbols. */
    private final LinkedHashMap<String, List<String>> lists = new LinkedHashMap<>();
    /** The warrants issued on each underlying symbol. */
    private final LinkedHashMap<String, List<String>> warrants = new LinkedHashMap<>();
    /** The futures contracts listed under each commodity, as "code,last trading date (yyyyMMdd)" entries. */
    private final LinkedHashMap<String, List<String>> futures = new LinkedHashMap<>();
    /** The options listed under each commodity, as "code,last trading date (yyyyMMdd),strike,C|P" entries. */
    private final LinkedHashMap<String, List<String>> options = new LinkedHashMap<>();
    /** The commodities in the order first listed; a commodity's code is its place here, from 1, for its futures and options alike. */
    private final List<String> commodities = new ArrayList<>();
    private final LinkedHashMap<String, Account> accounts = new LinkedHashMap<>();
    final List<TradeListener> listeners = new CopyOnWriteArrayList<>();
    private int nextOrderNo = 1;
    private int nextMatchNo = 1;

    Market(String currency, double startingCash) {
        this.currency = currency;
        this.startingCash = startingCash;
    }

    /**
     * The instrument a code names: an HK code without its ".HK" suffix and a numeric one without its
     * leading zeros, so "2.HK", "2" and "00002" are one stock, "2".
     */
    static String key(String symbol) {
        String code = symbol.endsWith(".HK") ? symbol.substring(0, symbol.length() - 3) : symbol;
        return code.matches("\\d+") ? code.replaceFirst("^0+(?=.)", "") : code;
    }

    /** The symbols quoted so far (their instruments' keys), in the order they were first asked for. */
    synchronized List<String> symbols() {
        return new ArrayList<>(this.quotes.keySet());
    }

    synchronized Quote quote(String symbol) {
        return this.quotes.computeIfAbsent(key(symbol), Quote::new);
    }

    /** Makes name a list symbol of the members, such as an index list of its indexes. */
    synchronized void list(String name, List<String> members) {
        this.lists.put(key(name), new ArrayList<>(members));
    }

    /** The members of a list symbol; null for a symbol that is not a list. */
    synchronized List<String> members(String name) {
        List<String> members = this.lists.get(key(name));
        return members == null ? null : new ArrayList<>(members);
    }

    /** Warrants issued on an underlying symbol (call or put); the quote stream links them to it. */
    synchronized void issueWarrant(String code, String underlying, boolean call) {
        this.warrants.computeIfAbsent(key(underlying), k -> new ArrayList<>()).add(code + (call ? ",C" : ",P"));
    }

    /** Lists a futures contract of the commodity, traded until its last trading date (yyyyMMdd). */
    synchronized void listFuture(String commodity, String code, String lastTradingDate) {
        this.futures.computeIfAbsent(commodity, c -> new ArrayList<>()).add(code + "," + lastTradingDate);
        commodityCode(commodity);
    }

    /** Lists a call or put option of the commodity at the strike, traded until its last trading date (yyyyMMdd). */
    synchronized void listOption(String commodity, String code, String lastTradingDate, double strike, boolean call) {
        this.options.computeIfAbsent(commodity, c -> new ArrayList<>()).add(code + "," + lastTradingDate + "," + strike + (call ? ",C" : ",P"));
        commodityCode(commodity);
    }

    /** The commodities with their listed options, as listOption keeps them. */
    synchronized LinkedHashMap<String, List<String>> options() {
        return new LinkedHashMap<>(this.options);
    }

    /** The code of the commodity, which is listed from now on if it was not. */
    synchronized int commodityCode(String commodity) {
        if (!this.commodities.contains(commodity)) {
            this.commodities.add(commodity);
        }
        return this.commodities.indexOf(commodity) + 1;
    }

    /** The commodities with their listed contracts, as listFuture keeps them. */
    synchronized LinkedHashMap<String, List<String>> futures() {
        return new LinkedHashMap<>(this.futures);
    }

    /** The warrants on a symbol as "code,C|P" entries; null for a symbol with none. */
    synchronized List<String> warrants(String underlying) {
        List<String> issued = this.warrants.get(key(underlying));
        return issued == null ? null : new ArrayList<>(issued);
    }

    /**
     * The account of a login: created with the starting cash at the first login, afterwards
     * only with the same password. Returns null for a blank id or password or a wrong password.
     */
    synchronized Account login(String loginId, String password) {
        if (loginId == null || loginId.trim().isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        Account account = this.accounts.get(loginId);
        if (account == null) {
            account = new Account(loginId, password, loginId + "-01", this.startingCash);
            this.accounts.put(loginId, account);
            return account;
        }
        return account.password.equals(password) ? account : null;
    }

    /** Gives the account a holding of quantity of the symbol, bought at the symbol's last price. */
    synchronized void hold(Account account, String symbol, String market, long quantity) {
        Holding holding = new Holding(symbol, market);
        holding.quantity = quantity;
        holding.averageCost = quote(symbol).last;
        account.holdings.put(key(symbol), holding);
    }

    synchronized Account account(String loginId) {
        return loginId == null ? null : this.accounts.get(loginId);
    }

    /**
     * Takes a new order. Returns an error text when it cannot be taken (no symbol, side or
     * quantity, a limit order without a price, or, with checkFunds, a buy beyond the free cash
     * or a sell beyond the free holding), otherwise null after adding the order and matching it.
     * Futures and options orders are placed without checkFunds: they may open short positions.
     */
    synchronized String place(Account account, Order order, boolean checkFunds) {
        if (order.symbol == null || order.symbol.isEmpty()) {
            return "Missing instrument";
        }
        if (!"B".equals(order.side) && !"S".equals(order.side)) {
            return "Missing buy/sell side";
        }
        if (order.quantity <= 0) {
            return "Invalid quantity";
        }
        boolean marketOrder = isMarketOrder(order.matchingType);
        if (!marketOrder && !(order.price > 0)) {
            return "Invalid price";
        }
        Quote quote = quote(order.symbol);
        if (checkFunds && order.isBuy()) {
            double price = marketOrder ? quote.ask(0) : order.price;
            if (price * order.quantity > account.cash - account.cashOnHold() + 1e-9) {
                return "Insufficient buying power";
            }
        } else if (checkFunds) {
            Holding holding = account.holdings.get(key(order.symbol));
            long free = holding == null ? 0 : holding.quantity - account.quantityOnHold(order.symbol);
            if (order.quantity > free) {
                return "Insufficient holding";
            }
        }
        account.orders.put(order.orderNo, order);
        match(account, order, quote);
        return null;
    }

    /** Changes price and quantity of an open order and matches it again; returns an error text or null. */
    synchronized String amend(Account account, String orderNo, double price, long quantity) {
        Order order = account.orders.get(orderNo);
        if (order == null) {
            return "Order not found";
        }
        if (!order.isOpen()) {
            return "Order is not open";
        }
        if (quantity <= order.executedQuantity) {
            return "Invalid quantity";
        }
        if (price > 0) {
            order.price = price;
        }
        order.quantity = quantity;
        order.lastUpdate = now();
        match(account, order, quote(order.symbol));
        return null;
    }

    /** Cancels an open order; returns an error text or null. */
    synchronized String cancel(Account account, String orderNo) {
        Order order = account.orders.get(orderNo);
        if (order == null) {
            return "Order not found";
        }
        if (!order.isOpen()) {
            return "Order is not open";
        }
        order.status = "CA";
        order.lastUpdate = now();
        return null;
    }

    synchronized String newOrderNo() {
        return String.format(Locale.US, "%08d", this.nextOrderNo++);
    }

    synchronized List<Order> orders(Account account) {
        return new ArrayList<>(account.orders.values());
    }

    synchronized List<Holding> holdings(Account account) {
        return new ArrayList<>(account.holdings.values());
    }

    static boolean isMarketOrder(String matchingType) {
        return matchingType != null && (matchingType.equals("MO") || matchingType.equals("AO") || matchingType.equals("MOC"));
    }

    private void match(Account account, Order order, Quote quote) {
        boolean marketOrder = isMarketOrder(order.matchingType);
        double fillPrice;
        if (order.isBuy()) {
            fillPrice = quote.ask(0);
            if (!marketOrder && order.price < fillPrice) {
                return;
            }
        } else {
            fillPrice = quote.bid(0);
            if (!marketOrder && order.price > fillPrice) {
                return;
            }
        }
        long quantity = order.quantity - order.executedQuantity;
        order.executedQuantity += quantity;
        order.executedPrice = fillPrice;
        order.status = "FF";
        order.matchNo = this.nextMatchNo++;
        order.lastUpdate = now();
        Holding holding = account.holdings.get(key(order.symbol));
        if (holding == null) {
            holding = new Holding(order.symbol, order.market);
            account.holdings.put(key(order.symbol), holding);
        }
        if (order.isBuy()) {
            double cost = holding.averageCost * holding.quantity + fillPrice * quantity;
            holding.quantity += quantity;
            holding.averageCost = holding.quantity != 0 ? cost / holding.quantity : 0;
            holding.boughtToday += quantity;
            account.cash -= fillPrice * quantity;
        } else {
            holding.quantity -= quantity;
            holding.soldToday += quantity;
            account.cash += fillPrice * quantity;
        }
        trade(quote, order.isBuy(), fillPrice, quantity);
    }

    /**
     * An order of another market participant that takes the best price at once: a buy at the
     * best ask, a sell at the best bid. Returns the price it traded at.
     */
    synchronized double cross(String symbol, boolean buy, long quantity) {
        Quote quote = quote(symbol);
        double price = buy ? quote.ask(0) : quote.bid(0);
        trade(quote, buy, price, quantity);
        return price;
    }

    /** A trade on the quote: moves its price and volume, adds it to the log and tells the listeners. */
    private void trade(Quote quote, boolean buy, double price, long quantity) {
        quote.last = price;
        quote.high = Math.max(quote.high, price);
        quote.low = Math.min(quote.low, price);
        quote.volume += quantity;
        quote.turnover += price * quantity;
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        quote.trades.add(new Trade(quote.trades.size() + 1, time, buy ? "A" : "B", quantity, price));
        for (TradeListener listener : this.listeners) {
            listener.onTrade(quote);
        }
    }

    /** Server time in the form the trading replies use. */
    static String now() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    /** A mutual fund on offer: subscribed by amount from the minimum up, for a fee on the amount. */
    static final class Fund {
        final String fundId;
        final String code;
        final String name;
        final double minAmount;
        final double feeRate;
        final double price;

        Fund(String fundId, String code, String name, double minAmount, double feeRate, double price) {
            this.fundId = fundId;
            this.code = code;
            this.name = name;
            this.minAmount = minAmount;
            this.feeRate = feeRate;
            this.price = price;
        }
    }

    /** A fund order of an account: a subscription (B, by amount) waiting for the fund's dealing. */
    static final class FundOrder {
        final String orderId;
        final Fund fund;
        final String side;
        final double amount;
        final double fee;
        final String submitTime;
        String status = "P";

        FundOrder(String orderId, Fund fund, String side, double amount, double fee, String submitTime) {
            this.orderId = orderId;
            this.fund = fund;
            this.side = side;
            this.amount = amount;
            this.fee = fee;
            this.submitTime = submitTime;
        }
    }

    /** The funds on offer, by fund id. */
    final LinkedHashMap<String, Fund> funds = new LinkedHashMap<>();
    /** Fund orders by client id, in the order they were taken. */
    private final LinkedHashMap<String, List<FundOrder>> fundOrders = new LinkedHashMap<>();

    {
        this.funds.put("F001", new Fund("F001", "GEF", "Global Equity Fund", 1000, 0.015, 12.34));
        this.funds.put("F002", new Fund("F002", "ABF", "Asia Bond Fund", 5000, 0.01, 9.87));
    }

    /**
     * Takes a subscription of a fund: an amount of at least the fund's minimum whose amount and
     * fee the free cash covers. The amount and fee leave the cash at once. Returns the order, or
     * null with the reason in error[0].
     */
    synchronized FundOrder subscribeFund(Account account, String fundId, double amount, String[] error) {
        Fund fund = this.funds.get(fundId);
        double fee = fund == null ? 0 : Math.round(amount * fund.feeRate * 100) / 100.0;
        if (fund == null) {
            error[0] = "Unknown fund";
        } else if (!(amount >= fund.minAmount)) {
            error[0] = "Amount under the minimum";
        } else if (amount + fee > account.cash - account.cashOnHold()) {
            error[0] = "Insufficient cash";
        } else {
            FundOrder order = new FundOrder(newOrderNo(), fund, "B", amount, fee,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            account.cash -= amount + fee;
            fundOrders(account).add(order);
            return order;
        }
        return null;
    }

    /**
     * Cancels a pending fund order of the account: its amount and fee go back to the cash and it
     * stays in the order book as "Cancelled". Returns the order, or null with the reason in error[0].
     */
    synchronized FundOrder cancelFund(Account account, String orderId, String[] error) {
        for (FundOrder order : fundOrders(account)) {
            if (order.orderId.equals(orderId)) {
                if (!"P".equals(order.status)) {
                    error[0] = "Order not cancellable";
                    return null;
                }
                order.status = "Cancelled";
                account.cash += order.amount + order.fee;
                return order;
            }
        }
        error[0] = "Unknown order";
        return null;
    }

    /** A new issue open for subscription: applied for in whole lots up to ten, at its offer price. */
    static final class Ipo {
        final String instrumentNo;
        final String name;
        final long lotSize;
        final double price;
        /** Brokerage and levies the applicant pays on top of the shares' value, as a fraction. */
        final double levyRate;

        Ipo(String instrumentNo, String name, long lotSize, double price, double levyRate) {
            this.instrumentNo = instrumentNo;
            this.name = name;
            this.lotSize = lotSize;
            this.price = price;
            this.levyRate = levyRate;
        }

        /** What an application of this many shares costs: their value and the levies. */
        double amount(long quantity) {
            return Math.round(quantity * this.price * (1 + this.levyRate) * 100) / 100.0;
        }
    }

    /** An IPO application of an account, waiting for the allotment. */
    static final class IpoApplication {
        final String orderNo;
        final Ipo ipo;
        final long quantity;
        final double amount;
        final String inputTime;
        String status = "outstanding";

        IpoApplication(String orderNo, Ipo ipo, long quantity, double amount, String inputTime) {
            this.orderNo = orderNo;
            this.ipo = ipo;
            this.quantity = quantity;
            this.amount = amount;
            this.inputTime = inputTime;
        }
    }

    /** The issues open for subscription, by instrument number. */
    final LinkedHashMap<String, Ipo> ipos = new LinkedHashMap<>();
    /** IPO applications by client id. */
    private final LinkedHashMap<String, List<IpoApplication>> ipoApplications = new LinkedHashMap<>();

    {
        this.ipos.put("09988", new Ipo("09988", "New Issue Holdings", 500, 3.20, 0.010077));
        this.ipos.put("02015", new Ipo("02015", "Second Listing Co", 100, 18.50, 0.010077));
    }

    /**
     * Takes an application for an issue: whole lots, one to ten, whose cost the free cash covers;
     * the cost leaves the cash at once. Returns the application, or null with the reason in error[0].
     */
    synchronized IpoApplication applyIpo(Account account, String instrumentNo, long quantity, String[] error) {
        Ipo ipo = this.ipos.get(instrumentNo);
        if (ipo == null) {
            error[0] = "Unknown issue";
        } else if (quantity <= 0 || quantity % ipo.lotSize != 0 || quantity > ipo.lotSize * 10) {
            error[0] = "Invalid quantity";
        } else if (ipo.amount(quantity) > account.cash - account.cashOnHold()) {
            error[0] = "Insufficient cash";
        } else {
            IpoApplication application = new IpoApplication(newOrderNo(), ipo, quantity, ipo.amount(quantity),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            account.cash -= application.amount;
            ipoApplications(account).add(application);
            return application;
        }
        return null;
    }

    /** The IPO applications of an account (the live list). */
    synchronized List<IpoApplication> ipoApplications(Account account) {
        List<IpoApplication> applications = this.ipoApplications.get(account.clientId);
        if (applications == null) {
            applications = new ArrayList<>();
            this.ipoApplications.put(account.clientId, applications);
        }
        return applications;
    }

    /** The fund orders of an account (the live list). */
    synchronized List<FundOrder> fundOrders(Account account) {
        List<FundOrder> orders = this.fundOrders.get(account.clientId);
        if (orders == null) {
            orders = new ArrayList<>();
            this.fundOrders.put(account.clientId, orders);
        }
        return orders;
    }
}
