package app.milavan;

import android.view.View;

/**
 * Views of the cash balance page (MilaVanFragment) that its animation listeners reach: the
 * sliding balance panel, whose width the drawer animation sets, and the drawer button, whose
 * background is set when the animation ends. Both stay null when the layout lacks them.
 */
public final class PanelViews
{
	public View panelView;
	public View animatedButton;
}
