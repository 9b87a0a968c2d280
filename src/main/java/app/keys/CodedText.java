/*
 * Pairs a text with an int kind so the two can act as one key. The constructor stores null text as
 * an empty string. equals compares texts exactly and compares kinds through BitFlags.matches, and
 * hashCode hashes a joined string.
 */
package app.keys;

import androidx.activity.o_2;

import app.text.StringUtils;

import java.util.Locale;

import app.flags.BitFlags;

/**
 * Helps treating a (String, kind) pair as if it was a single object.
 */
public final class CodedText {

	public final int kind;
	public final String text;

	public CodedText(String text, int kind) {
		// Null or empty text becomes "", so equals and hashCode never meet a null text.
		this.text = StringUtils.isNullOrEmpty(text) ? "" : text;
		this.kind = kind;
	}

	public final boolean isValid() {
		return !StringUtils.isNullOrEmpty(text) && 1 != kind;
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
		if (null != object && object instanceof CodedText) {
			final CodedText other = (CodedText) object;
			// The other key must also be valid, so a key with empty text or kind 1 equals nothing,
			// not even itself.
			result = other.isValid() && other.text.equals(text) && BitFlags.matches(other.kind, kind);
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// The hash string joins text and o_2.profileTypeName(kind) with "^".
		final String string = String.format(Locale.US, "%s^%s", text, o_2.profileTypeName(kind));
		return string.hashCode();
	}
}
