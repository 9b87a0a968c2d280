/*
 * Base for quote handlers: holds the shared singleton queues, settings, session, quote registry,
 * trade data and market config, and resolves symbols to Quote2 objects. getQuoteBySymbol takes the
 * quote from the registry and, the first time a symbol is seen, sets its index type from the
 * symbol and notifies listeners.
 */
package app.quote3;

import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.common.ProcessQueues;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.text.StringUtils;
import app.util.MarketUtils;

public abstract class QuoteManager {

	/**
	 * The same ProcessQueues that DataQueueThread reads through the owner's feed field.
	 */
	public final ProcessQueues feed = ProcessQueues.getInstance();
	public final ScreenSettings settings = ScreenSettings.getInstance();
	public final SessionState sessionState = SessionState.getInstance();
	public final ItemRegistry quoteStore = ItemRegistry.getInstance();
	public final TradeDataStore detailCache = TradeDataStore.getInstance();
	public final MarketConfig config = MarketConfig.getInstance();
	
	public static boolean ready = false;
	public DataQueueThread dataQueueThread;

	public QuoteManager() {
	}

	public Quote2 getQuoteBySymbol(String code) {
		// Null or empty codes return null before the registry is touched.
		if (StringUtils.isNullOrEmpty(code))
			return null;
		// Presence is tested before getSegment, so it records whether the symbol was in byKey
		// before this call.
		boolean present = !StringUtils.isNullOrEmpty(code) && quoteStore.byKey.containsKey(code);
		Quote2 q = quoteStore.getSegment(code, true);
		// a quote that was not cached before gets its index type from the symbol
		if (!present) {
			short idx = MarketUtils.getIndexRank(code);
			// The IndexType notification is sent only when the value changes, so listeners are not
			// told about an index type that is already set.
			if (q.indexType != idx) {
				q.indexType = idx;
				q.dispatch(AppSettingKey.IndexType);
			}
		}
		return q;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

}
