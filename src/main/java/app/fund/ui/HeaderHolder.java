/*
 * Holds the column-title row of the fund order list: the constructor looks up four TextViews into
 * labels, and the three apply callbacks inherited from RowHolder then restyle them. Theme,
 * language and font scale each read their values from MarketUtils rather than from the argument
 * passed in. Every label gets the same text color and the same x-small font size. Each label is
 * null-checked before use, so a layout lacking one of the ids still binds without failing.
 */
package app.fund.ui;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class HeaderHolder extends RowHolder {
	/**
	 * Filled by the constructor; any label that findViewById could not find stays null and is
	 * skipped by every apply method.
	 */
	public final HeaderLabels labels = new HeaderLabels();

	@Override
	public final void applyTheme(CardColor a_) {
		if (this.itemView != null) {
			this.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		} 
		// The application background goes on the whole row, and one value-text color is shared by
		// all four titles; the CardColor argument is not read.
		final int fgcolor_title = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (this.labels.name != null) {
			this.labels.name.setTextColor(fgcolor_title);
		} 
		if (this.labels.status != null) {
			this.labels.status.setTextColor(fgcolor_title);
		} 
		if (this.labels.amount != null) {
			this.labels.amount.setTextColor(fgcolor_title);
		} 
		if (this.labels.type != null) {
			this.labels.type.setTextColor(fgcolor_title);
		} 
		return;
	} 

	@Override
	public final void applyLanguage(Language a_) {
		if (this.labels.name != null) {
			this.labels.name.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
		} 
		if (this.labels.status != null) {
			this.labels.status.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
		} 
		if (this.labels.amount != null) {
			this.labels.amount.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_AMT_QTY));
		} 
		if (this.labels.type != null) {
			this.labels.type.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE_S));
		} 
		return;
	} 


	@Override
	public final void applyFontScale(float a_) {
		// One size lookup serves all four labels; the float argument is not read.
		final float fontSizeSmall = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
		if (this.labels.name != null) {
			ColorUtil.setTextSizeCompat(this.labels.name, fontSizeSmall, true);
		} 
		if (this.labels.status != null) {
			ColorUtil.setTextSizeCompat(this.labels.status, fontSizeSmall, true);
		} 
		if (this.labels.amount != null) {
			ColorUtil.setTextSizeCompat(this.labels.amount, fontSizeSmall, true);
		} 
		if (this.labels.type != null) {
			ColorUtil.setTextSizeCompat(this.labels.type, fontSizeSmall, true);
		} 
		
		return;
	} 
	public HeaderHolder(View a_) {
		super(a_);
		
		this.labels.name = (TextView) a_.findViewById(ViewIds.lblName);
		this.labels.type = (TextView) a_.findViewById(ViewIds.lblType);
		this.labels.amount = (TextView) a_.findViewById(ViewIds.lblAmt);
		this.labels.status = (TextView) a_.findViewById(ViewIds.lblStatus);
		return;
	} 

}
