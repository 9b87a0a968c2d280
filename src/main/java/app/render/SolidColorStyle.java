/*
 * A single ARGB fill colour; its equality and hash are the colour itself.
 */
package app.render;

import android.graphics.Paint;

public final class SolidColorStyle extends PaintStyle {

	public final int color;

	public SolidColorStyle(int color) {
		this.color = color;
	}

	@Override
	public final boolean isVisible() {
		// Visible when the alpha byte is above 0: 0x80FF0000 gives 128 and shows, while 0x00FFFFFF
		// gives 0 and does not.
		return (this.color >> 24 & 255) > 0;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && SolidColorStyle.class == other.getClass()) {
			SolidColorStyle that = (SolidColorStyle) other;
			return this.color == that.color;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return this.color;
	}

	@Override
	public final int getColor() {
		return this.color;
	}

	@Override
	public final void applyTo(Paint paint, int x, int y, int width, int height) {
		// Position and size are ignored, because a solid fill looks the same anywhere.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.color);
	}
}
