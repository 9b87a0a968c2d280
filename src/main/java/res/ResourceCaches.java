package res;

import java.util.WeakHashMap;

/**
 * Shared state of the color state list loader: per ResourceKey a SparseArray of
 * CachedColorStateList by resource id, guarded by lock, and one reusable TypedValue per thread.
 * Keys are held weakly, so the entries of a dropped Resources object go with it.
 */
public final class ResourceCaches {
	public static final Object lock = new Object();
	/**
	 * Not synchronized itself: every read and write must hold lock, and callers cast values back
	 * themselves.
	 */
	public static final WeakHashMap colorCache = new WeakHashMap(0);
	public static final ThreadLocal typedValues = new ThreadLocal();

	private ResourceCaches() {
	}
}
