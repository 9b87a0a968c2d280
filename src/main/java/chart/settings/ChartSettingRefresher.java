/*
 * Runnable that refreshes the adapters of the chart setting view's collection views, chosen by
 * index. Index 0 refreshes only the secondary view, index 1 only the primary view, and any other
 * value both, primary first. Views that are missing are skipped.
 */
package chart.settings;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

public final class ChartSettingRefresher implements Runnable {
	public final int index;
	public final MxChartSettingView chartSettingView;

	public ChartSettingRefresher(MxChartSettingView chartSettingView, int index) {
		this.index = index;
		this.chartSettingView = chartSettingView;
	}

	@Override
	public final void run() {
		int index = this.index;
		switch(index) {
			case 0: {
				ChartHolder holder = this.chartSettingView.holder;
				// The cast requires the holder's views to be UICollectionView instances.
				UICollectionView secondaryView = (UICollectionView)holder.secondaryView;
				if (secondaryView != null) {
					secondaryView.refreshAdapter();
				}

				return ;
			}
			case 1: {
				ChartHolder holder = this.chartSettingView.holder;
				UICollectionView primaryView = (UICollectionView)holder.primaryView;
				if (primaryView != null) {
					primaryView.refreshAdapter();
				}

				return ;
			}
			// Negative indexes and indexes above 1 all land here.
			default: {
				ChartHolder holder = this.chartSettingView.holder;
				UICollectionView primaryView = (UICollectionView)holder.primaryView;
				if (primaryView != null) {
					primaryView.refreshAdapter();
				}

				UICollectionView secondaryView = (UICollectionView)holder.secondaryView;
				if (secondaryView != null) {
					secondaryView.refreshAdapter();
				}

				return ;
			}
		}
	}
}
