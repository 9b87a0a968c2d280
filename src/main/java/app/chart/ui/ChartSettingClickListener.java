/*
 * Click handler for the chart settings panel, where kind chooses the job. Kind 0 picks the chart
 * type from the three type buttons, kind 1 picks the day range from the five range labels, and any
 * other value opens a number pad popup for the tapped view. A choice is written to the panel first
 * and then pushed to its ChartFragment listener, which redraws only when its own value differs.
 */
package app.chart.ui;

import android.view.View;
import android.widget.ImageView;

import app.calendar.NumPadView2;
import app.chart.ChartFragment;
import app.popover.PopupAlignment;

public final class ChartSettingClickListener implements View.OnClickListener {

	public final int kind;
	public final ChartSettingView settingsPanel;

	public ChartSettingClickListener(ChartSettingView settingsPanel, int kind) {
		this.kind = kind;
		this.settingsPanel = settingsPanel;
	}

	@Override
   public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				if (view == null) {
					return;
				}

				// Views are matched by identity. A view that is none of the three buttons leaves
				// selectedType equal to currentType, so only the state refresh runs.
				ChartType currentType = this.settingsPanel.chartType;
				ChartType selectedType = currentType;
				if (view == (ImageView)this.settingsPanel.views.typeBar) {
					selectedType = ChartType.Bar;
				} else if (view == (ImageView)this.settingsPanel.views.typeLine) {
					selectedType = ChartType.Line;
				} else if (view == (ImageView)this.settingsPanel.views.typeStick) {
					selectedType = ChartType.Stick;
				}

				if (!currentType.equals(selectedType)) {
					this.settingsPanel.chartType = selectedType;
					if (this.settingsPanel.changeListener != null) {
						ChartFragment fragment = this.settingsPanel.changeListener;
						// The fragment keeps its own copy, so it is checked on its own. For
						// example, with the panel on Bar and the fragment already on Line, a tap
						// on Line sets the panel to Line but does not redraw the fragment.
						if (!fragment.chartType.equals(selectedType)) {
							fragment.chartType = selectedType;
							fragment.refreshChart();
							fragment.updateChartTypeButtons();
						}
					}
				}

				// Runs even when nothing changed, so the panel's type buttons are re-synced after
				// every tap.
				this.settingsPanel.updateChartTypeState();
				return;
			}

			case 1: {
				if (view == null) {
					return;
				}

				ChartPeriod currentRange = this.settingsPanel.dayRange;
				ChartPeriod selectedRange = currentRange;
				if (view == this.settingsPanel.views.oneMonthText) {
					selectedRange = ChartPeriod.OneMonth;
				} else if (view == this.settingsPanel.views.twoMonthText) {
					selectedRange = ChartPeriod.TwoMonth;
				} else if (view == this.settingsPanel.views.threeMonthText) {
					selectedRange = ChartPeriod.ThreeMonth;
				} else if (view == this.settingsPanel.views.sixMonthText) {
					selectedRange = ChartPeriod.SixMonth;
				} else if (view == this.settingsPanel.views.oneYearText) {
					selectedRange = ChartPeriod.OneYear;
				}

				if (!currentRange.equals(selectedRange)) {
					this.settingsPanel.dayRange = selectedRange;
					if (this.settingsPanel.changeListener != null) {
						ChartFragment fragment = this.settingsPanel.changeListener;
						if (!fragment.dayRange.equals(selectedRange)) {
							fragment.dayRange = selectedRange;
							fragment.refreshChart();
							fragment.updateRangeButtons();
						}
					}
				}

				this.settingsPanel.updateDayRangeState();
				return;
			}

			default: {
				if (this.settingsPanel.changeListener != null) {
					ChartFragment fragment = this.settingsPanel.changeListener;
					// The pad is built once per fragment and then reused. The tapped view's tag,
					// cast to String, becomes its indicator, and the value restarts at 0 each time
					// the pad opens.
					if (fragment.numPad == null) {
						fragment.numPad = new NumPadView2(fragment.hostActivity);
						fragment.numPad.listener = fragment;
					}

					String tag = (String)view.getTag();
					fragment.numPad.setValue(0);
					fragment.numPad.decimalMode = 1;
					fragment.numPad.indicator = tag;
					fragment.numPad.refresh();
					fragment.showPopupView(fragment.numPad, view, 360, 350, PopupAlignment.Right, false);
				}

				return;
			}
		}
	}
}
