/*
 * Holder for three toolbar image buttons, each null until assigned.
 */
package app.calendar;

import android.widget.ImageButton;

public final class ToolbarButtons
{
	public ImageButton		backButton;
	public ImageButton		confirmButton;
	public ImageButton		cancelButton;

}
