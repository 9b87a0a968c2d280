package app.cryptobox;

import android.view.View;

/**
 * Seven view slots used by CryptoBoxCell and MarketInfoFragment. The slot names are the ones the
 * pages' code uses; each owner's constructor or onCreateView says which view a slot holds (for
 * example configStore is the name or title label, worker the mini chart or the navigation frame).
 */
public final class ViewSlots
{
	public View tradeStore;
	public View configStore;
	public View app;
	public View quoteStore;
	public View session;
	public View symbolCache;
	/**
	 * The kind of view a slot holds differs per owner, so cast it according to the owner.
	 */
	public View worker;
}
