package app.common;

/**
 * Base of the render styles (text, fill and stroke): a style says whether drawing with it would
 * show anything, so the renderers skip invisible ones.
 */
public abstract class Global {

	/**
	 * False means drawing with this style shows nothing, and the renderers skip it.
	 */
	public abstract boolean isVisible();
}
