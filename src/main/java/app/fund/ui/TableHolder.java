/*
 * Holds a single UITableView reference, null until the owner assigns it.
 */
package app.fund.ui;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class TableHolder {
	public UITableView table;
}
