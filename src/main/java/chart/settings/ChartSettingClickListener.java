package chart.settings;

import android.view.View;

import androidx.activity.o_2;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.config.SessionState;
import app.login.BaseView;
import app.math.Conversions;
import app.text.StringUtils;
import app.chart3.ChartFragment;
import app.chart3.ChartSettingPanel;
import app.enums.ChartSelectionState;
import app.common.ChartSettings;
import app.chart4.ChartSettingsWriter;
import app.util.MarketUtils;

import java.util.ArrayList;

/**
 * Index 0 closes the settings panel and saves if anything changed; any other index opens the
 * indicator picker dialog.
 */
public final class ChartSettingClickListener implements View.OnClickListener {
	public final MxChartSettingView chartSettingView;
	public final int index;

	public ChartSettingClickListener(MxChartSettingView chartSettingView, int index) {
		this.index = index;
		this.chartSettingView = chartSettingView;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				MxChartSettingView view = this.chartSettingView;
				ChartFragment fragment = view.listener;
				if (fragment != null) {
					boolean changed = view.changed;
					ChartHolder holder = fragment.views;
					BaseView settingPanel = (MxChartSettingView) holder.primaryView;
					if (settingPanel != null) {
						settingPanel.dismissDialog();
						((MxChartSettingView) holder.primaryView).setVisibility(View.GONE);
					}

					// Nothing is written unless a value was committed since the last close.
					if (changed) {
						ChartSettings settings = fragment.indicators;
						int loginType = settings.appConfig.loginType;
						SessionState session = settings.settings;
						// With login type 3 and a mail address on record, the file goes under that
						// address; otherwise under cardType.
						String path = o_2.o(MarketUtils.getFilePath(
								loginType == 3 && !StringUtils.isEmpty(session.mailAddress)
										? session.mailAddress : session.cardType),
								"ChartSettingConfig.xml");
						ChartSettingsWriter writer = new ChartSettingsWriter(1);
						writer.config = ChartSettings.getInstance();
						String xml = writer.toXml();
						// The file is written only if serialisation succeeded and produced text,
						// so a failed write leaves the old file.
						if (writer.parsed && !StringUtils.isEmpty(xml)) {
							Conversions.writeFileBytes(path, Conversions.toUtf8Bytes(xml));
						}

						fragment.updateIndicator(settings.mainIndicator);
						fragment.updateIndicator(settings.subIndicator);
					}
				}

				// Cleared even without a fragment, so a later close will not save stale changes.
				view.changed = false;
				return;
			}
			default: {
				MxChartSettingView view = this.chartSettingView;
				ChartSettingPanel panel = view.selector;
				if (panel != null && view.dialog != null) {
					ArrayList leftIndicators = view.options;
					ChartSelectionState leftIndicator = view.selectedOption;
					// Rebuilt under the list's lock; duplicates from the source are dropped,
					// keeping the first occurrence order.
					synchronized (panel.leftIndicators) {
						panel.leftIndicators.clear();
						if (leftIndicators != null && leftIndicators.size() > 0) {
							for (ChartSelectionState state : (ArrayList<ChartSelectionState>) leftIndicators) {
								if (!panel.leftIndicators.contains(state)) {
									panel.leftIndicators.add(state);
								}
							}
						}
					}

					ArrayList leftList = panel.leftIndicators;
					// Keep the current indicator if it is still offered, else fall back to the
					// first entry; an empty list leaves the selection unchanged.
					if (leftList.contains(leftIndicator)) {
						panel.leftSelected = leftIndicator;
					} else if (leftList.size() > 0) {
						panel.leftSelected = (ChartSelectionState) leftList.get(0);
					}

					ChartSettingPanel rightPanel = view.selector;
					ArrayList rightIndicators = view.rightIndicators;
					ChartSelectionState rightIndicator = view.rightIndicator;
					synchronized (rightPanel.rightIndicators) {
						rightPanel.rightIndicators.clear();
						if (rightIndicators != null && rightIndicators.size() > 0) {
							for (ChartSelectionState state : (ArrayList<ChartSelectionState>) rightIndicators) {
								if (!rightPanel.rightIndicators.contains(state)) {
									rightPanel.rightIndicators.add(state);
								}
							}
						}
					}

					ArrayList rightList = rightPanel.rightIndicators;
					if (rightList.contains(rightIndicator)) {
						rightPanel.rightSelected = rightIndicator;
					} else if (rightList.size() > 0) {
						rightPanel.rightSelected = (ChartSelectionState) rightList.get(0);
					}

					view.dialog.show();
				}

				return;
			}
		}
	}
}
