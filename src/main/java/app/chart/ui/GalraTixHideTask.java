/*
 * Runnable that shows or hides parts of a UCGalraTixView and writes two values into it; it does
 * nothing while the view's views are unset. hidden controls the root layout and the low box, and
 * showExtra controls the four badge and label views. The price and range texts are made visible in
 * every case.
 */
package app.chart.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quote4.GalraTixViewState;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class GalraTixHideTask implements Runnable {

	public final boolean hidden;
	public final int priceValue;
	public final boolean showExtra;
	public final int highValue;
	public final UCGalraTixView galraTixView;

	public GalraTixHideTask(UCGalraTixView galraTixView, boolean hidden, int priceValue, boolean showExtra, int highValue) {
		this.galraTixView = galraTixView;
		this.hidden = hidden;
		this.priceValue = priceValue;
		this.showExtra = showExtra;
		this.highValue = highValue;
	}

	@Override
   public final void run() {
		GalraTixViewState views = this.galraTixView.views;
		if (views == null) {
			return;
		}

		View rootView = (RelativeLayout)views.rootLayout;
		// 4 is View.INVISIBLE and 0 is View.VISIBLE, so hidden parts keep their space. For
		// example, hidden false with showExtra true shows the root but hides the badges and
		// labels.
		byte visibility;
		if (this.hidden) {
			visibility = 4;
		} else {
			visibility = 0;
		}

		rootView.setVisibility(visibility);
		views.lowBox.setVisibility(this.hidden ? View.INVISIBLE : View.VISIBLE);
		((TextView)views.priceValueText).setVisibility(View.VISIBLE);
		((TextView)views.rangeText).setVisibility(View.VISIBLE);
		UCGalraTixView.setValueText(this.galraTixView, (TextView)views.priceValueText, this.priceValue);
		if (this.showExtra) {
			visibility = 4;
		} else {
			visibility = 0;
		}

		((TextView)views.highBadge).setVisibility(visibility);
		((TextView)views.highValueText).setVisibility(visibility);
		((TextView)views.lowBadge).setVisibility(visibility);
		((TextView)views.label).setVisibility(visibility);
		UCGalraTixView.setValueText(this.galraTixView, (TextView)views.highValueText, this.highValue);
	}
}
