package app.cryptobox;

import android.view.View;
import android.widget.TextView;

// View holder for the widgets of a futures box cell.
public final class QuoteViews
{
	public View background;
	public TextView nameView;
	public TextView priceView;
	public TextView netChgView;
	public TextView pctChgView;
}
