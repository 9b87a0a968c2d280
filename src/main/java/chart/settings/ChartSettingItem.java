/*
 * View holder for one chart setting row with a colour button, a value button and an editable
 * number field. Integer.MIN_VALUE in value means no number and is shown as an empty string. When
 * the user confirms the field, commitValue parses it and stores it into the shared ChartSettings
 * field picked by index. It then sets the setting view's changed flag for the later save and
 * refreshes the view if this row's chartType is selected on either side. Display updates are
 * queued to the UI thread.
 */
package chart.settings;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.q_2;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.layout.DateUtils;
import j.ViewRefs;
import app.math.Conversions;
import app.model4.ItemData;
import app.enums.CardColor;
import app.enums.ChartSelectionState;
import app.lang.Language;
import app.common.ChartSettings;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.list.ui.BaseItemHolder;

import java.util.Locale;

public final class ChartSettingItem extends BaseItemHolder {

	public MxChartSettingView settingView;

	public final ViewRefs views = new ViewRefs();

	/**
	 * These are assigned from outside; while chartType is NONE, commitValue stores the number but
	 * writes no settings and triggers no refresh.
	 */
	public ChartSelectionState chartType = ChartSelectionState.NONE;
	public int value = Integer.MIN_VALUE;
	public int index = -1;

	public ChartSettingItem(View itemView) {

		super(itemView);

		views.first = (RelativeLayout) itemView.findViewById(ViewIds.viewBox);
		views.second = (Button) itemView.findViewById(ViewIds.btnColor);
		views.third = (Button) itemView.findViewById(ViewIds.btnValue);
		views.fourth = (EditText) itemView.findViewById(ViewIds.editValue);

		// Each listener is attached only if the layout has that view; both buttons get
		// ChartButtonClickListener, whose onClick does nothing.
		if (views.second != null) {

			((Button) views.second).setOnClickListener(
					new ChartButtonClickListener(this, 0));

		}

		if (views.third != null) {

			((Button) views.third).setOnClickListener(
					new ChartButtonClickListener(this, 1));

		}

		if (views.fourth != null) {

			((EditText) views.fourth).setOnEditorActionListener(
					new ChartEditorActionListener(this, 0));

		}

		float cornerRadius =
				MarketUtils.settings.dpToPx(5);

		DateUtils.setCornerRadius((RelativeLayout) views.first, cornerRadius);

	}

	public final void updateDisplayText() {

		// Locale.US keeps ASCII digits whatever the device locale, so 25 gives "25".
		final String text =
				(value != Integer.MIN_VALUE)
						? String.format(Locale.US, "%d", value)
						: "";

		MarketUtils.runOnUiThread(
				new q_2(this, 11, text));

		MarketUtils.runOnUiThread(

				new k_2(14, this));

	}

	@Override
	public final void applyLanguage(Language language) {}

	@Override
	public final void applyFontScale(float fontScale) {

		final float textSize =
				MarketUtils.getFontSize(
						DimenIds.fontsize_medium);

		if (views.third != null)

			ColorUtil.setTextSizeCompat(
					(Button) views.third,
					textSize,
					true);

		if (views.fourth != null)

			ColorUtil.setTextSizeCompat(
					(EditText) views.fourth,
					textSize,
					true);

	}

	@Override
	public final void applyTheme(CardColor cardColor) {

		final int fgcolor_text_val =
				MarketUtils.getThemeColor(
						ResourceIds.FGCOLOR_TEXT_VAL);

		final int bdcolor_sep_default =
				MarketUtils.getThemeColor(
						ResourceIds.BDCOLOR_SEP_DEF);

		final float border_width =
				MarketUtils.settings.dpToPx(1);

		// The border width is 1 dp converted to pixels and truncated to int.
		DateUtils.setBorder((RelativeLayout) views.first, (int) border_width, bdcolor_sep_default);

		final TextView editValue = (EditText) views.fourth;

		if (editValue != null)

			editValue.setTextColor(
					fgcolor_text_val);

		final TextView btnValue = (Button) views.third;

		if (btnValue != null)

			btnValue.setTextColor(
					fgcolor_text_val);

		MarketUtils.runOnUiThread(

				new k_2(14, this));

	}

	public final boolean commitValue(EditText showSoftInput) {

		// When the field is not this row's own edit field, nothing is touched and false is
		// returned, so the editor listener reports the action as unhandled.
		if (showSoftInput == (EditText) views.fourth) {

			Context context = null;

			if (showSoftInput != null) {

				context = showSoftInput.getContext();

				showSoftInput.clearFocus();

				InputMethodManager inputMethodManager =
						(InputMethodManager)
								context.getSystemService(
										"input_method");

				inputMethodManager.hideSoftInputFromWindow(
						showSoftInput.getWindowToken(), 0);

			}

			// Empty or unparsable text yields Integer.MIN_VALUE, which leaves value and the
			// settings unchanged; the display is still refreshed from the stored value.
			final int parsed =
					Conversions.parseIntOrDefault(
							Integer.MIN_VALUE,
							showSoftInput.getText().toString(),
							false);

			if (parsed != Integer.MIN_VALUE) {

				value = parsed;

				final MxChartSettingView
						settingView = this.settingView;

				if (settingView != null) {

					final ChartSelectionState
							chartType =
							this.chartType;

					final int index =
							this.index;

					if (
							chartType !=
									ChartSelectionState.NONE) {

						// Only the chart type with ordinal 1 writes settings. Indexes 0 to 3 pick
						// the short, mid, long and extra MA periods, and index 4 picks the volume
						// limit; for example, index 2 with input 60 sets longMaPeriod to 60. Other
						// indexes write nothing but still set changed.
						if (
								chartType.ordinal() == 1) {

							final ChartSettings
									chartSettings =
									settingView.settings;

							switch (index) {

								case 0:

									chartSettings.shortMaPeriod =
											parsed;

									break;


								case 1:

									chartSettings.midMaPeriod =
											parsed;

									break;


								case 2:

									chartSettings.longMaPeriod =
											parsed;

									break;


								case 3:

									chartSettings.extraMaPeriod =
											parsed;

									break;


								case 4:

									chartSettings.volumeLimit =
											parsed;

									break;

							}

							settingView.changed = true;

						}


						// The two checks are independent, so a type selected on both sides
						// triggers two refreshes.
						if (
								chartType == settingView.selectedOption)

							settingView.refresh();


						if (
								chartType == settingView.rightIndicator)

							settingView.refresh();

					}

				}

			}

			updateDisplayText();

			return true;

		}

		return false;

	}

}
