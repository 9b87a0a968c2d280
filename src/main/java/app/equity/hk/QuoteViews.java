package app.equity.hk;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustButton;

/**
 * Views of one quote row on the HK and US equity pages (QuoteRow and equity.us.QuoteRowHolder fill them).
 */
public final class QuoteViews
{
	/**
	 * Public fields with no constructor, so each starts null until the row holder that fills the
	 * row assigns it.
	 */
	public Button priceButton;
	public CustButton otherButton;
	public TextView exchangeView;
	public TextView nameView;
	public TextView symbolView;
	public TextView otherView;
	public TextView priceView;
	public View separatorView;
	public View backgroundView;
	public View bgView;
}
