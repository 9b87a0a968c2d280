/*
 * Runnable that applies a color, text and frame to one of the chart setting view's two labels.
 * Index 0 targets the holder's primary label and any other index the secondary one. Text and color
 * are set only when the label exists, but the frame call runs either way.
 */
package chart.settings;

import android.widget.TextView;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.layout.DateUtils;

public final class ChartLabelUpdater implements Runnable {
	public final int width;
	public final int y;
	public final MxChartSettingView chartSettingView;
	public final int color;
	public final String text;
	public final int x;
	public final int index;

	public ChartLabelUpdater(MxChartSettingView chartSettingView, int color, String text, int width, int x, int y, int index) {
		this.index = index;
		this.chartSettingView = chartSettingView;
		this.color = color;
		this.text = text;
		this.width = width;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		int index = this.index;
		int width = this.width;
		int y = this.y;
		int x = this.x;
		String text = this.text;
		int color = this.color;
		MxChartSettingView chartSettingView = this.chartSettingView;
		switch(index) {
			case 0: {
				ChartHolder holder = chartSettingView.holder;
				TextView label = holder.primaryLabel;
				if (label != null) {
					label.setTextColor(color);
					holder.primaryLabel.setText(text);
				}

				// setFrame receives the label even when it is null, because the null check above
				// covers only the color and text.
				DateUtils.setFrame(holder.primaryLabel, x, y, 0, width);
				return ;
			}
			default: {
				ChartHolder holder = chartSettingView.holder;
				TextView label = holder.secondaryLabel;
				if (label != null) {
					label.setTextColor(color);
					holder.secondaryLabel.setText(text);
				}

				DateUtils.setFrame(holder.secondaryLabel, x, y, 0, width);
				return ;
			}
		}
	}
}
