/*
 * Runnable that sets visibility and values on a UCGalraTixView, doing nothing while its views are
 * unset. hidden hides the price text and price box. The change, high, label and day texts show
 * only when both hidden and showExtra are false. All three value texts are written whatever their
 * visibility.
 */
package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import app.quote4.GalraTixViewState;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class GalraTixShowTask implements Runnable {

	public final boolean hidden;
	public final int priceValue;
	public final boolean showExtra;
	public final int highValue;
	public final int lowValue;
	public final UCGalraTixView galraTixView;

	public GalraTixShowTask(UCGalraTixView galraTixView, boolean hidden, int priceValue, boolean showExtra, int highValue, int lowValue) {
		this.galraTixView = galraTixView;
		this.hidden = hidden;
		this.priceValue = priceValue;
		this.showExtra = showExtra;
		this.highValue = highValue;
		this.lowValue = lowValue;
	}

	@Override
   public final void run() {
		GalraTixViewState views = this.galraTixView.views;
		if (views == null) {
			return;
		}

		View priceView = views.priceText;
		byte visibility;
		if (this.hidden) {
			visibility = 4;
		} else {
			visibility = 0;
		}

		priceView.setVisibility(visibility);
		views.priceBox.setVisibility(this.hidden ? View.INVISIBLE : View.VISIBLE);
		UCGalraTixView.setValueText(this.galraTixView, (TextView)views.priceText, this.priceValue);
		byte shownVisibility = 0;
		// For example, hidden false with showExtra true makes these four views invisible, while
		// hidden true hides them and shows the low text.
		if (!this.hidden && !this.showExtra) {
			visibility = 0;
		} else {
			visibility = 4;
		}

		views.changeText.setVisibility(visibility);
		((TextView)views.highText).setVisibility(visibility);
		((TextView)views.highLabel).setVisibility(visibility);
		((TextView)views.dayText).setVisibility(visibility);
		UCGalraTixView.setValueText(this.galraTixView, (TextView)views.highText, this.highValue);
		// the low value is only shown while the other values are hidden
		byte lowVisibility = 4;
		if (this.hidden) {
			lowVisibility = shownVisibility;
		}

		((TextView)views.lowText).setVisibility(lowVisibility);
		UCGalraTixView.setValueText(this.galraTixView, (TextView)views.lowText, this.lowValue);
	}
}
