/*
 * Text colour, size and typeface as a comparable value; the typeface is always the platform
 * default.
 */
package app.render;

import android.graphics.Color;
import android.graphics.Typeface;

import app.common.Global;

public final class TextStyle extends Global {

	public final float textSize;
	public final int color;
	public final Typeface typeface;

	static {
		new TextStyle(Color.BLACK, 16.0F);
	}

	public TextStyle(int color, float textSize) {
		this.typeface = Typeface.DEFAULT;
		this.textSize = textSize;
		this.color = color;
	}

	@Override
	public final boolean isVisible() {
		// Visible only when the alpha byte of the colour is above 0.
		return (this.color >> 24 & 255) > 0;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && TextStyle.class == other.getClass()) {
			TextStyle that = (TextStyle) other;
			return Float.compare(that.textSize, this.textSize) == 0 && this.color == that.color && this.typeface.equals(that.typeface);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Hashes the same three fields that equals compares, with a zero size adding 0.
		int hash = this.typeface.hashCode() * 31;
		float size = this.textSize;
		return (hash + (size != 0.0F ? Float.floatToIntBits(size) : 0)) * 31 + this.color;
	}
}
