package listeners;

/**
 * Told when the object is let go (onRelease) and when it is handed out again for reuse
 * (onRecycle); common.Global implements both as no-ops for its subclasses to override.
 */
public interface Releasable {
	/**
	 * Global's default does nothing, so overriding is optional.
	 */
	void onRelease();

	void onRecycle();
}
