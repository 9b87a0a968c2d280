package app.depth;

import app.data.Resource;

/**
 * Result of a stock info query (QuoteHandler.parseStockInfo): the code that was found is the first
 * link, and count is handed back from the request.
 */
public class DepthData extends Resource {
    /**
     * Handed back from the request; 0 if the request set none.
     */
    public int count = 0;

    public DepthData(int id, boolean success) {
        super(id, success);
    }
}
