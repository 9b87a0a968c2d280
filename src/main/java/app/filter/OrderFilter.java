package app.filter;

import app.order.Order2;
import app.text.StringUtils;
import app.tradehistory.TradeHistoryFragment;
import app.util.Filter2;
import app.util.MarketUtils;

/**
 * Accepts the order IDs of the trade history list: the order must belong to the client code, and,
 * when a symbol is given, be an order in that symbol. An empty symbol accepts every symbol.
 */
public final class OrderFilter implements Filter2 {
    public final TradeHistoryFragment host;
    public final String symbol;
    public final String clientCode;

    public OrderFilter(TradeHistoryFragment host, String symbol, String clientCode) {
        this.host = host;
        this.symbol = symbol;
        this.clientCode = clientCode;
    }

    @Override
    public boolean test(Object e) {
        // Non-string elements, null included, are rejected before any lookup.
        if (!(e instanceof String)) {
            return false;
        }
        // Equity orders only, as the page reads them (no derivatives, no stock options).
        Order2 order = host.tradeData.getOrAddOrder((String) e, false, false, false);
        // An order the lookup does not return is rejected, not treated as matching.
        if (order == null || !MarketUtils.equalsIfNotEmpty(order.clientId, this.clientCode)) {
            return false;
        }
        return StringUtils.isEmpty(this.symbol) || MarketUtils.isSameSymbol(order.stockCode, this.symbol);
    }
}
