/*
 * Runnable that asks a UCChartMthView to redraw by calling invalidate(). Every kind value takes
 * that same path, so kind does not change what runs.
 */
package app.chart.ui;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

public final class ViewInvalidateTask implements Runnable {

	public final int kind;
	public final UCChartMthView chartView;

	public ViewInvalidateTask(UCChartMthView view, int kind) {
		this.kind = kind;
		this.chartView = view;
	}

	@Override
   public final void run() {
		switch (this.kind) {
			case 0: {
				this.chartView.invalidate();
				return;
			}

			default: {
				this.chartView.invalidate();
				return;
			}
		}
	}
}
