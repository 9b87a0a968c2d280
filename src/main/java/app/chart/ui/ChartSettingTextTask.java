/*
 * Runnable that fills in the chart settings panel, chosen by kind. Kind 0 sets the five section
 * titles from string resources; any other value paints every panel view with theme colors and
 * drawables. Colors and drawables are fetched through MarketUtils on each run and not kept, so
 * running the task again applies whatever those calls return at that moment. It works only through
 * settingsPanel.views, so those views must exist before it runs, and because it changes Android
 * views it belongs on the UI thread.
 */
package app.chart.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ChartSettingTextTask implements Runnable {

	public final int kind;
	/**
	 * Panel whose views field holds every view this task touches.
	 */
	public final ChartSettingView settingsPanel;

	public ChartSettingTextTask(ChartSettingView settingsPanel, int kind) {
		this.kind = kind;
		this.settingsPanel = settingsPanel;
	}

	@Override
   public final void run() {
		// Any kind other than 0 falls to the theme branch, so the task has just two behaviours.
		switch (this.kind) {
			case 0: {
				// Only text is set here; colors come only from the other kind, so a panel that
				// gets just this kind keeps its layout defaults.
				this.settingsPanel.views.titleText.setText(StringResIds.LBL_CHART_SETTING);
				this.settingsPanel.views.typeTitle.setText(StringResIds.LBL_CHART_TYPE);
				this.settingsPanel.views.dayRangeTitle.setText(StringResIds.LBL_DATA_RANGE);
				this.settingsPanel.views.maTitle.setText(StringResIds.LBL_SMA);
				this.settingsPanel.views.rsiTitle.setText(StringResIds.LBL_RSI);
				return;
			}

			default: {
				// The shadow drawable and the dropdown-item background frame the whole panel.
				this.settingsPanel.views.selectViewShadow.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_SHADOW_RIGHT_DOWN));
				((RelativeLayout)this.settingsPanel.views.selectViewBackground).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DROPDOWN_ITEM));
				// The panel title gets only the caption color. Each section title below also gets
				// the subtitle background, so the type, range, moving-average and RSI headers look
				// alike.
				this.settingsPanel.views.titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.typeTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				// After this subtitle background, the three type buttons form one segmented group:
				// line takes the left rounded background, bar the center and stick the right. Each
				// icon is scaled with FIT_CENTER and inset 3 pixels top and bottom.
				this.settingsPanel.views.typeTitle.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_SUBTITLE));
				((ImageView)this.settingsPanel.views.typeLine).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
				((ImageView)this.settingsPanel.views.typeLine).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_LINE));
				((ImageView)this.settingsPanel.views.typeLine).setScaleType(ImageView.ScaleType.FIT_CENTER);
				((ImageView)this.settingsPanel.views.typeLine).setPadding(0, 3, 0, 3);
				((ImageView)this.settingsPanel.views.typeBar).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
				((ImageView)this.settingsPanel.views.typeBar).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_BAR));
				((ImageView)this.settingsPanel.views.typeBar).setScaleType(ImageView.ScaleType.FIT_CENTER);
				((ImageView)this.settingsPanel.views.typeBar).setPadding(0, 3, 0, 3);
				((ImageView)this.settingsPanel.views.typeStick).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
				((ImageView)this.settingsPanel.views.typeStick).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_STICK));
				((ImageView)this.settingsPanel.views.typeStick).setScaleType(ImageView.ScaleType.FIT_CENTER);
				((ImageView)this.settingsPanel.views.typeStick).setPadding(0, 3, 0, 3);
				this.settingsPanel.views.dayRangeTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.dayRangeTitle.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_SUBTITLE));
				// The range labels repeat the segmented pattern: 1M uses the left background, 2M,
				// 3M and 6M the center, and 1Y the right. Reordering the labels means swapping
				// these drawables too.
				this.settingsPanel.views.oneMonthText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.oneMonthText.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
				this.settingsPanel.views.twoMonthText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.twoMonthText.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
				this.settingsPanel.views.threeMonthText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.threeMonthText.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
				this.settingsPanel.views.sixMonthText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.sixMonthText.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
				this.settingsPanel.views.oneYearText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.oneYearText.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
				this.settingsPanel.views.maTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.maTitle.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_SUBTITLE));
				// The three moving-average captions share the caption color, while ma1View to
				// ma3View each get their own theme color.
				this.settingsPanel.views.ma1Text.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.ma2Text.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.ma3Text.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.ma1View.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_MA1));
				this.settingsPanel.views.ma2View.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_MA2));
				this.settingsPanel.views.ma3View.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_MA3));
				// RSI follows the same title, caption and swatch pattern with a single swatch.
				this.settingsPanel.views.rsiTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.rsiTitle.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_SUBTITLE));
				this.settingsPanel.views.rsiText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
				this.settingsPanel.views.rsiView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_SETTING_RSI));
				return;
			}
		}
	}
}
