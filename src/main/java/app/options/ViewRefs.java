package app.options;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one price row in the options page; PriceRowHolder fills them.
 */
public final class ViewRefs
{
	public TextView price;
	/**
	 * Row separators: one horizontal (sepH1) and two vertical ones.
	 */
	public View sepH1;
	public View sepV1;
	public View sepV2;
}
