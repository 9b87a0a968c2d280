/*
 * Renders one order-ticket row showing either the estimated consideration or the estimated charges
 * of a Session, with a fixed currency unit. The constructor binds caption, value, unit and
 * separator views into an AlertViews holder, and applyFontScale and applyTheme style whichever of
 * them exist. showOrder stores the session and action, sets visibility from hidden, fills the
 * texts and then posts a UI task for the row. Changes to hidden or orderAction take effect only on
 * the next showOrder call.
 */
package app.order.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import app.binding.AlertViews;
import app.data.Session;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OrderChargesHolder extends RowHolder {

	// ===========================================================================
	// Constructors
	public OrderChargesHolder(View itemView) {
		super(itemView);

		views.caption   = (TextView ) itemView.findViewById(ViewIds.lbl_Title);
		views.value     = (TextView ) itemView.findViewById(ViewIds.lbl_Value);
		views.unit      = (TextView ) itemView.findViewById(ViewIds.lbl_Unit );
		views.separator1 = itemView.findViewById(ViewIds.viewSepH1);
		views.separator2 = itemView.findViewById(ViewIds.viewSepH2);
		views.separatorImage = (ImageView) itemView.findViewById(ViewIds.imgView_imgSep);
		return;
	}

	// ===========================================================================
	// Public Properties
	public static final int DEFAULT_VALUE = 0;

	public final AlertViews views = new AlertViews(0, 0);

	/**
	 * When true, the next showOrder sets every bound view to GONE instead of VISIBLE; the texts
	 * are still filled.
	 */
	public boolean hidden = false;

	public Session order = null;

	/**
	 * Selects which figure showOrder renders; while it stays None, no text is written.
	 */
	public AppSettingKey orderAction = AppSettingKey.None;

	// ===========================================================================
	// Layout Functions
	@Override
	public void applyLanguage(Language lang) {
		return;
	}

	@Override
	public void applyFontScale(float fontScale) {
		final float normalFontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

		if (views.caption != null) ColorUtil.setTextSizeCompat((View) views.caption, normalFontSize, true);
		if (views.unit    != null) ColorUtil.setTextSizeCompat((View) views.unit, normalFontSize, true);
		// The value text uses the xxx-large size except in debug mode, where it matches the medium
		// caption and unit.
		if (views.value   != null) ColorUtil.setTextSizeCompat((View) views.value, debugEnabled ? normalFontSize : MarketUtils.getFontSize(DimenIds.fontsize_xxx_large), true);
		return;
	}

	@Override
	public void applyTheme(CardColor cardColor) {
		if (itemView != null) {
			itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}

		final int foregroundColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

		if (views.caption != null) {
			((TextView) views.caption).setTextColor(foregroundColor);
		}

		if (views.value != null) {
			((TextView) views.value).setTextColor(foregroundColor);
		}

		if (views.unit != null) {
			((TextView) views.unit).setTextColor(foregroundColor);
		}

		if (views.separator1 != null) {
			((View) views.separator1).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
		}

		if (views.separator2 != null) {
			((View) views.separator2).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
		}

		if (views.separatorImage != null) {
			((ImageView) views.separatorImage).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.IMG_BG_SEP_HEAD));
		}
		return;
	}

	// ===========================================================================
	// Order Ticket Layout Functions
	public void showOrder(AppSettingKey action, Session newValue) {
		// The stored session is dropped first, so a null newValue leaves order null while
		// orderAction keeps its previous key.
		if (this.order != null) this.order = null;

		if (newValue instanceof Session && newValue != null) {
			// set order and action selected
			this.order       = newValue;
			this.orderAction = action;
		}

		int visibility = View.VISIBLE;
		this.enabled = false;
		if (hidden) visibility = View.GONE;

		if (views.caption        != null) ((TextView) views.caption).setVisibility(visibility);
		if (views.value          != null) ((TextView) views.value).setVisibility(visibility);
		if (views.unit           != null) ((TextView) views.unit).setVisibility(visibility);
		if (views.separator2     != null) ((View) views.separator2).setVisibility(visibility);
		if (views.separator1     != null) ((View) views.separator1).setVisibility(visibility);
		if (views.separatorImage != null) ((ImageView) views.separatorImage).setVisibility(visibility);

		final AppSettingKey orderAction   = this.orderAction;
		final Session data = this.order;

		String name = null;
		String value = null;

		if (orderAction != AppSettingKey.None) {
			if (data != null) {
				switch (orderAction) {
				case Consideration: {
					name = MarketUtils.getStringRes(StringResIds.LBL_EST_CONSIDERATION);

					BigDecimal consideration = data.netAmount;
					// Amounts flagged by isNullOrZero are normalised to BigDecimal.ZERO before the
					// check below chooses between the formatted figure and a dash.
					if (DateUtils.isNullOrZero(consideration)) consideration = BigDecimal.ZERO;

					if (!DateUtils.isNullOrZero(consideration))
						value = ValueFormatter.formatByType(QuoteField.TicketCharges, consideration.doubleValue(), Integer.MIN_VALUE);
					else
						value = "-";

					break;
				}

				case Charges: {
					name = MarketUtils.getStringRes(StringResIds.LBL_EST_CHARGES);

					double charges = data.totalFees;
					// NaN fees count as zero, so both NaN and 0 display "-"; any other value, such
					// as 12.5, is formatted from the untouched totalFees field.
					if (Double.isNaN(charges)) charges = 0;

					if (charges != 0)
						value = ValueFormatter.formatByType(QuoteField.TicketCharges, data.totalFees, Integer.MIN_VALUE);
					else
						value = "-";

					break;
				}

				default: break;
				}

				setText((TextView) views.caption, name);
				setText((TextView) views.value, value);
				// The unit is written as HKD for every action that reaches here, including
				// unmatched ones whose caption and value stay null.
				setText((TextView) views.unit, "HKD");
			}
		}

		// The UI task is posted on every call, even when no text was set because the action was
		// None or no session was stored.
		MarketUtils.runOnUiThread(new UiTask(23, OrderChargesHolder.this));
		return;
	}
}
