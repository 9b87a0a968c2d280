/*
 * Holds one page of results from a NetworkMgr: the source, a copy of the values, the start index,
 * the page size and whether the order is reversed.
 */
package app.quote3;

import java.util.ArrayList;

public final class ResultBatch {
	public final NetworkMgr source;
	public final ArrayList items;
	public final int startIndex;
	public final int pageSize;
	public final boolean reversed;

	public ResultBatch(NetworkMgr mgr, ArrayList values, int start, int pageSize, boolean reversed) {
		source = mgr;
		items = new ArrayList();
		this.startIndex = start;
		this.pageSize = pageSize;
		this.reversed = reversed;
		// Values are copied into a new list, so later changes to the caller's list do not reach
		// the batch; values must not be null.
		if (values.size() > 0)
			items.addAll(values);
	}
}
