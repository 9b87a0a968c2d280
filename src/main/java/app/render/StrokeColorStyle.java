/*
 * A stroke style with one ARGB colour, compared and hashed on the base stroke fields plus that
 * colour.
 */
package app.render;

import android.graphics.Color;

public final class StrokeColorStyle extends StrokeStyle {

	/**
	 * Opaque black, not antialiased, width 1.
	 */
	public static final StrokeColorStyle DEFAULT = new StrokeColorStyle(Color.BLACK, false, 1.0F);
	public final int color;

	public StrokeColorStyle(int color, boolean antiAlias, float strokeWidth) {
		super(antiAlias, strokeWidth);
		this.color = color;
	}

	@Override
	public final boolean isVisible() {
		// Needs both a positive width and a nonzero alpha byte to draw anything.
		return this.strokeWidth > 0.0F && (this.color >> 24 & 255) > 0;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && StrokeColorStyle.class == other.getClass()) {
			if (!super.equals(other)) {
				return false;
			} else {
				StrokeColorStyle that = (StrokeColorStyle) other;
				return this.color == that.color;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return super.hashCode() * 31 + this.color;
	}
}
