/*
 * Gives subclasses a cache of strokes and shaders keyed by an int built from the style hash and
 * the other arguments. Each get method builds the key and returns the stored object, or calls the
 * abstract create method once and stores the result. dispose releases all three sparse caches and
 * every value in resources, then empties resources.
 */
package app.render;

import android.graphics.RectF;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

import framework.BaseRenderable;
import app.core.Releasable;

/**
 * Caches strokes and shaders by key so equal styles reuse one object until dispose.
 */
public abstract class CachingRenderer extends BaseRenderable implements CanvasFactory {

	public final SparseArray bitmapCache = new SparseArray();
	public final SparseArray shaderCache = new SparseArray();
	public final SparseArray effectCache = new SparseArray();
	/**
	 * dispose casts each value to Releasable, so only Releasable values may be stored here.
	 */
	public final HashMap resources = new HashMap();
	public static final RectF UNIT_RECT = new RectF(0.0F, 0.0F, 1.0F, 1.0F);

	public final Stroke getStroke(StrokeStyle style, float opacity) {
		// Cached by the style hash and the opacity.
		var key = style.hashCode() * 31 + (opacity != 0.0F ? Float.floatToIntBits(opacity) : 0);
		var cache = this.effectCache;
		Object effect = cache.get(key);
		if (effect == null) {
			effect = this.createStroke(style, opacity);
			cache.append(key, effect);
		};
		return (Stroke)effect;
	}

	public final Shader2 getShader(float value, PaintStyle style, ShaderScope scope) {
		// Same key scheme as the strokes, adding the scope; a zero value adds 0 to the key.
		var key = (style.hashCode() * 31 + scope.hashCode()) * 31 + (value != 0.0F ? Float.floatToIntBits(value) : 0);
		var cache = this.shaderCache;
		Object shader = cache.get(key);
		if (shader == null) {
			shader = this.createShader(value, style, scope);
			cache.append(key, shader);
		};
		return (Shader2)shader;
	}

	public abstract Stroke createStroke(StrokeStyle style, float opacity);

	public abstract Shader2 createShader(float value, PaintStyle style, ShaderScope scope);

	@Override
	public void dispose() {
		BaseRenderable.releaseAll(this.bitmapCache);
		BaseRenderable.releaseAll(this.effectCache);
		BaseRenderable.releaseAll(this.shaderCache);
		var resources = this.resources;
		Iterator iterator = resources.values().iterator();
		while(iterator.hasNext()) {
			Releasable resource = (Releasable)iterator.next();
			BaseRenderable.release(resource);
		};
		resources.clear();
	}
}
