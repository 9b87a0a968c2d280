package app.milavan;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * The two balance tables of a cash holding panel; app.calendar.ViewUpdater (kind 16) reloads
 * each one that is set.
 */
public final class MilaVanPanel
{
	public TableBaseView firstTable;
	public TableBaseView secondTable;
}
