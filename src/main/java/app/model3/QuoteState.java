/*
 * Plain per-symbol state whose key and name are fixed at construction, with a null or empty name
 * stored as an empty string, multiplier starting at 1, change type NoChg and both flags false.
 */
package app.model3;

import app.enums.AppSettingKey;
import app.enums.PriceChange;

import app.text.StringUtils;

import org.jetbrains.annotations.NotNull;

import app.base2.ListenerRegistry;

public final class QuoteState extends ListenerRegistry {

	@NotNull public final int key;
	@NotNull public final String name;
	//
	public int multiplier;
	public PriceChange changeType;
	public boolean
			flagA, flagB;

	public QuoteState(String name, int symbolKey) {
		this.key = symbolKey;
		this.name = StringUtils.isEmpty(name) ? "" : name;
		//
		this.multiplier = 1;
		this.changeType = PriceChange.NoChg;
		//
		this.flagA = this.flagB = false;
	}
}
