/*
 * Keeps a shared, lock-guarded list of Provider items along with its creation time, and finds an
 * item by symbol. getInstance creates the single instance lazily.
 */
package app.common;

import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.layout.DateUtils;
import app.model2.Provider;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public final class ItemCache extends ListenerRegistry {

	public static ItemCache instance;
	public final ScreenSettings appConfig;
	public final SessionState settings;
	public final ArrayList items;
	public Date createdAt;
	
	
	public static ItemCache getInstance() {
		synchronized(ItemCache.class) {
			if (instance == null)
				instance = new ItemCache();
			return instance;
		}
	}
	
	
	public ItemCache() {
		this.appConfig = ScreenSettings.getInstance();
		this.settings = SessionState.getInstance();
		this.items = new ArrayList();
		this.createdAt = DateUtils.now();
	}
	
	
	/**
	 * Returns null for a blank symbol or for one with no match in the list.
	 */
	public Provider findItem(String symbol) {
		if (StringUtils.isBlank(symbol))
			return null;
		
		Provider item = null;
		synchronized (items) {
			// A probe Provider for the symbol is matched through indexOf, which compares items
			// with Provider's equals, so the list must hold Provider objects.
			Provider temp = new Provider(symbol);
			int i = items.indexOf(temp);
			if (i > -1 && i < items.size())
				item = (Provider)items.get(i);
		}
		return item;
	}

}
