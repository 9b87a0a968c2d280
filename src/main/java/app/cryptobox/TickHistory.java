package app.cryptobox;

import app.base2.ListenerRegistry;

import java.util.ArrayList;

/**
 * Holds the tick history of a single symbol for the mini chart of a {@code CryptoBoxCell}.
 *
 * <p>{@code CryptoBoxFragment.onPageData()} replaces {@link #ticks} with the received
 * ticks and dispatches {@code AppSettingKey.Ticks}; registered cells then redraw
 * their mini chart.</p>
 */
public final class TickHistory extends ListenerRegistry
{
	public final String symbol;
	public ArrayList ticks = new ArrayList();

	@Override
	public final Object clone()
	{
		// The super clone copies fields only, so the tick list is copied here to keep the clone
		// from sharing it with the original.
		TickHistory item = (TickHistory) super.clone();
		item.ticks = new ArrayList(ticks);
		return item;
	}

	public TickHistory(String symbol)
	{
		this.symbol = symbol;
	}

	@Override
	public final boolean equals(Object that)
	{
		// Equality is by symbol only; the ticks do not take part.
		return (that != null && that instanceof TickHistory) && ((TickHistory) that).symbol.equals(symbol);
	}

	@Override
	public final int hashCode()
	{
		// The symbol is final and set in the constructor, so the ticks fallback only runs for a
		// null symbol, and then equals would throw.
		return symbol != null ? symbol.hashCode() : ticks.hashCode();
	}
}
