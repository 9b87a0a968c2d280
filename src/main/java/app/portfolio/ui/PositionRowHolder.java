/*
 * Fills a header row for position lists with column titles. The quantity and profit titles are
 * chosen from the isPosition and isPosCqty flags. Every label gets one extra-small font size and
 * the main text colour, set against the application background colour. Titles are written by
 * updateLabels, which also runs on each language change.
 */
package app.portfolio.ui;

import android.view.View;

import app.enums.CardColor;
import app.fund.ui.HeaderLabels;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.ColorUtil;
import app.lang.Language;

public final class PositionRowHolder extends RowHolder {
	/**
	 * HeaderLabels is reused with its fields mapped to this row's views: type holds the lbl_Price
	 * view, amount holds lbl_Qty and status holds lbl_Profit.
	 */
	public final HeaderLabels views = new HeaderLabels();
	public boolean isPosition = false, isPosCqty = false;
	public PositionRowHolder(View itemView) {
		super(itemView);
		views.name = itemView.findViewById(ViewIds.lbl_Name);
		views.type = itemView.findViewById(ViewIds.lbl_Price);
		views.amount = itemView.findViewById(ViewIds.lbl_Qty);
		views.status = itemView.findViewById(ViewIds.lbl_Profit);
	}

	@Override
	public void applyFontScale(float fontScale) {
		final float small = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
		if (views.status != null) ColorUtil.setTextSizeCompat(views.status, small, true);
		if (views.amount != null) ColorUtil.setTextSizeCompat(views.amount, small, true);
		if (views.type != null) ColorUtil.setTextSizeCompat(views.type, small, true);
		if (views.name != null) ColorUtil.setTextSizeCompat(views.name, small, true);
	}

	@Override
	public void applyTheme(CardColor cardColor) {
		if (itemView != null) itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		final int text = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (views.amount != null) views.amount.setTextColor(text);
		if (views.status != null) views.status.setTextColor(text);
		if (views.name != null) views.name.setTextColor(text);
		if (views.type != null) views.type.setTextColor(text);
	}

	@Override
	public void applyLanguage(Language language) {
		updateLabels();
	}

	/**
	 * The quantity title comes from the position title when isPosition is set, otherwise from the
	 * pos-cqty title when isPosCqty is set, otherwise from the available-quantity title. With both
	 * flags true it is the position title. Changing either flag has no visible effect until this
	 * method runs again, for example through applyLanguage.
	 */
	public void updateLabels() {
		int resId = StringResIds.LBL_QUANTITY_AVAILQUANTITY;
		resId = (isPosition ? StringResIds.LBL_POSITION : resId);
		resId = (!isPosition && isPosCqty ? StringResIds.LBL_POS_CQTY : resId);
		if (views.amount != null) views.amount.setText(MarketUtils.getStringRes(resId));
		// The profit title follows isPosition alone: LBL_PROFIT for positions, otherwise
		// LBL_MKTCAP_PROFIT, whatever isPosCqty holds.
		if (views.status != null) views.status.setText(MarketUtils.getStringRes(isPosition ? StringResIds.LBL_PROFIT : StringResIds.LBL_MKTCAP_PROFIT));
		if (views.name != null) views.name.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
		//nominal
		if (views.type != null) views.type.setText(MarketUtils.getStringRes(StringResIds.LBL_NOMINAL_COST));
	}
}
