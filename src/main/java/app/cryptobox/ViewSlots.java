/*
 * Holds seven view references as untyped public fields and has no behaviour; each owner assigns
 * the slots and casts them back, so a slot's actual view type depends on the owner that filled it.
 */
package app.cryptobox;

import android.view.View;

/**
 * Seven view slots used by CryptoBoxCell and MarketInfoFragment. The slot names are the ones the
 * pages' code uses; each owner's constructor or onCreateView says which view a slot holds (for
 * example worker is the mini chart or the navigation frame). Only titleLabel holds the same kind
 * of view, the name or title label, in both.
 */
public final class ViewSlots
{
	public View tradeStore;
	public View titleLabel;
	public View app;
	public View quoteStore;
	public View session;
	public View symbolCache;
	public View worker;
}
