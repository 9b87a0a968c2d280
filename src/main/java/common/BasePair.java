package common;

/**
 * Two values of any type kept together, first and second in the order given.
 */
public abstract class BasePair {
	public final Object first;
	public final Object second;

	/**
	 * Neither value is checked; null is kept as given.
	 */
	public BasePair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
