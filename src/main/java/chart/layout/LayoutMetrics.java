package chart.layout;

/**
 * Space the axis stacks need around the plot area, gathered in one measure pass: each stack adds
 * its axes' sizes to the field of its side, outer stacks beside the plot area, inner ones inside
 * it. clear() starts a new pass at zero.
 */
public final class LayoutMetrics {
	public int leftOuter;
	public int topOuter;
	public int rightOuter;
	public int bottomOuter;

	public int leftInner;
	public int topInner;
	public int rightInner;
	public int bottomInner;

	/**
	 * This must run before each measure pass, because stacks add to the fields and old values
	 * would pile up.
	 */
	public final void clear() {
		leftOuter = 0;
		topOuter = 0;
		rightOuter = 0;
		bottomOuter = 0;
		leftInner = 0;
		topInner = 0;
		rightInner = 0;
		bottomInner = 0;
	}
}
