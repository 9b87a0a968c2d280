/*
 * Holds the four labels of an order header row and restyles them on request: theme colours, a
 * fixed small font size and label text from string resources. applyLanguage just rebinds the
 * texts, so a language switch refreshes them.
 */
package app.portfolio.ui;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.fund.ui.HeaderLabels;
import app.list.ui.RowHolder;
import app.lang.Language;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class OrderViewHolder extends RowHolder {
	public final HeaderLabels views;
	
	public OrderViewHolder(View row) {
		super(row);
		this.views = new HeaderLabels();
		// Each lookup gives null when the layout lacks that id, which is why every later method
		// checks each label; views.type holds the price label.
		this.views.name = (TextView) row.findViewById(ViewIds.lbl_Name);
		this.views.type = (TextView) row.findViewById(ViewIds.lbl_Price);
		this.views.amount = (TextView) row.findViewById(ViewIds.lbl_Qty);
		this.views.status = (TextView) row.findViewById(ViewIds.lbl_Status);
	}
	
	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Colours come only from the current theme: the row background uses the application background
	 * colour, and all four labels share the value text colour.
	 */
	@Override
	public final void applyTheme(final CardColor card) {
		int bgColor;
		
		View view = this.itemView;
		if (view != null) {
			bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
			view.setBackgroundColor(bgColor);
		}
		
		bgColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (views.status != null) {
			views.status.setTextColor(bgColor);
		}
		
		if (views.amount != null) {
			views.amount.setTextColor(bgColor);
		}
		
		if (views.name != null) {
			views.name.setTextColor(bgColor);
		}
		
		if (views.type != null) {
			views.type.setTextColor(bgColor);
		}
	}
	
	/**
	 * Sets all labels to the extra-small font size and ignores the scale passed in.
	 */
	@Override
	public final void applyFontScale(final float fontScale) {
		final float defaultSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
		if (views.status != null) {
			ColorUtil.setTextSizeCompat(views.status, defaultSize, true);
		}
		
		if (views.amount != null) {
			ColorUtil.setTextSizeCompat(views.amount, defaultSize, true);
		}
		
		if (views.type != null) {
			ColorUtil.setTextSizeCompat(views.type, defaultSize, true);
		}
		
		if (views.name != null) {
			ColorUtil.setTextSizeCompat(views.name, defaultSize, true);
		}
	}
	
	@Override
	public final void applyLanguage(final Language language) {
		this.bindLabels();
	}
	
	/**
	 * The price label gets the combined price and order-type string, and the amount label gets the
	 * executed-quantity string.
	 */
	public final void bindLabels() {
		if (views.amount != null) {
			views.amount.setText(MarketUtils.getStringRes(StringResIds.LBL_EXECQTY_QTY));
		}
		
		if (views.name != null) {
			views.name.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
		}
		
		if (views.type != null) {
			views.type.setText(MarketUtils.getStringRes(StringResIds.LBL_PRICE_ORDERTYPE));
		}
		
		if (views.status != null) {
			views.status.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
		}
	}
}
