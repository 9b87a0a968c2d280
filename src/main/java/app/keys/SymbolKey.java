/*
 * Pairs a MarketCode with a code string as one key; a null code becomes "", and equals and
 * hashCode combine both parts.
 */
package app.keys;

import app.enums.MarketCode;

import app.text.StringUtils;

import java.util.Locale;

/**
 * Helps treating a (MarketCode, String) pair as if it was a single object.
 */
public final class SymbolKey implements Cloneable {
	public final MarketCode exchange;
	public final String code;

	public SymbolKey(MarketCode exchange, String code) {
		this.exchange = exchange;
		this.code = StringUtils.isNullOrEmpty(code) ? "" : code;
	}

	@Override
	public final Object clone() {
		Object result;
		try {
			result = super.clone();
		} catch (CloneNotSupportedException e) {
			result = this;
		}
		return result;
	}

	@Override
	public final boolean equals(Object object) {
		boolean result = false;
		if (null != object && (object instanceof SymbolKey)) {
			final SymbolKey other = (SymbolKey) object;
			// A key whose exchange is MarketCode.None never equals anything, itself included.
			result = MarketCode.None != other.exchange && other.exchange == exchange && other.code.equals(code);
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// The exchange must be non-null here; an exchange printing as A with code 700 hashes the
		// string "A^700".
		final String string = String.format(Locale.US, "%s^%s", exchange.toString(), code);
		return string.hashCode();
	}
}
