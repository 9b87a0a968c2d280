/*
 * Carries a table row's column definitions as parallel arrays indexed by column, read up to
 * columnCount; the constructor starts counts at zero and arrays empty.
 */
package app.ui.adapter;

public final class RowLayoutInfo {

	public int columnCount;
	public int lockedColumnCount;
	public int extraCount;
	public int titleIds[];
	public int columnTypes[];
	public int columnWidths[];
	public int columnGravities[];
	public Boolean columnFlags[];

	public RowLayoutInfo() {
		columnCount = 0;
		lockedColumnCount = 0;
		extraCount = 0;
		titleIds = new int[0];
		columnTypes = new int[0];
		columnWidths = new int[0];
		columnGravities = new int[0];
		columnFlags = new Boolean[0];
	}
}
