/*
 * Holds the shared line settings (antialiasing, width and an optional dash pattern) and copies
 * them into an Android Paint for stroking.
 */
package app.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

import app.common.Global;

public abstract class StrokeStyle extends Global {

	public final boolean antiAlias;
	public final float strokeWidth;
	public final float[] dashIntervals = null;

	public StrokeStyle(boolean antiAlias, float strokeWidth) {
		this.antiAlias = antiAlias;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && this.getClass() == other.getClass()) {
			StrokeStyle that = (StrokeStyle) other;
			return this.antiAlias == that.antiAlias && Float.compare(that.strokeWidth, this.strokeWidth) == 0 && Arrays.equals(this.dashIntervals, that.dashIntervals);
		} else {
			return false;
		}
	}

	public final void applyStroke(Paint paint) {
		float[] intervals = null;
		paint.setStyle(Paint.Style.STROKE);
		// The color is taken from the StrokeColorStyle subclass.
		paint.setColor(((StrokeColorStyle) this).color);
		paint.setStrokeWidth(this.strokeWidth);
		paint.setAntiAlias(this.antiAlias);
		// Flat ends, so a line stops exactly at its endpoints with no extra length.
		paint.setStrokeCap(Paint.Cap.BUTT);
		if ((this.dashIntervals != null)) {
			intervals = this.dashIntervals;
			paint.setPathEffect(new DashPathEffect(intervals, 0.0F));
		};
	}

	@Override
	public int hashCode() {
		int dashHash = 0;
		// Example: antialiased with width 0 gives (1*31 + 0)*31 = 961, plus 0 when there is no
		// dash pattern.
		int hash = (this.antiAlias ? 1 : 0) * 31;
		float width = this.strokeWidth;
		hash = (hash + (width != 0.0F ? Float.floatToIntBits(width) : 0)) * 31;
		float[] intervals = this.dashIntervals;
		if (intervals != null) {
			dashHash = Arrays.hashCode(intervals);
		};
		return hash + dashHash;
	}
}
