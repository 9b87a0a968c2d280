/*
 * Describes a linear gradient in unit coordinates and turns it into an Android shader sized to a
 * given area. Equality and hashing cover the endpoints, colours and positions, but not the matrix,
 * which applyTo uses only as scratch space.
 */
package app.render;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public final class LinearGradientStyle extends PaintStyle {

	public final float startX;
	public final float startY;
	public final float endX;
	public final float endY;
	public final int[] colors;
	public final float[] positions;
	public final Matrix matrix;

	public LinearGradientStyle() {
		this.matrix = new Matrix();
		// The endpoints default to the full diagonal from (0, 0) to (1, 1), with two fixed colours
		// at positions 0 and 1.
		int[] defaultColors = new int[]{-26066, -2982106};
		this.startX = 0.0F;
		this.startY = 0.0F;
		this.endX = 1.0F;
		this.endY = 1.0F;
		this.colors = defaultColors;
		this.positions = new float[]{0.0F, 1.0F};
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && LinearGradientStyle.class == other.getClass()) {
			LinearGradientStyle that = (LinearGradientStyle) other;
			return Float.compare(that.startX, this.startX) == 0 && Float.compare(that.endX, this.endX) == 0 && Float.compare(that.startY, this.startY) == 0 && Float.compare(that.endY, this.endY) == 0 && Arrays.equals(this.colors, that.colors) && Arrays.equals(this.positions, that.positions);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		float value = this.startX;
		int startHash = (value != 0.0F ? Float.floatToIntBits(value) : 0) * 31;
		value = this.endX;
		int hash = (startHash + (value != 0.0F ? Float.floatToIntBits(value) : 0)) * 31;
		value = this.startY;
		int result = (hash + (value != 0.0F ? Float.floatToIntBits(value) : 0)) * 31;
		value = this.endY;
		result = (result + (value != 0.0F ? Float.floatToIntBits(value) : 0)) * 31;
		hash = (Arrays.hashCode(this.colors) + result) * 31;
		return Arrays.hashCode(this.positions) + hash;
	}

	@Override
	public final int getColor() {
		// Reports the first colour, so the start colour stands for the whole gradient.
		return this.colors[0];
	}

	@Override
	public final void applyTo(Paint paint, int x, int y, int width, int height) {
		// Endpoints are scaled by the area size: width 200 and height 100 with the default
		// endpoints give a gradient from (0, 0) to (200, 100), which the matrix then shifts by (x,
		// y). Beyond the ends, CLAMP repeats the edge colours.
		Shader shader = new LinearGradient((float) width * this.startX, (float) height * this.startY, (float) width * this.endX, (float) height * this.endY, this.colors, this.positions, Shader.TileMode.CLAMP);
		Matrix matrix = this.matrix;
		matrix.setTranslate((float) x, (float) y);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}
}
