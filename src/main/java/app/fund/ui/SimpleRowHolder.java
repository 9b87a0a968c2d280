/*
 * Shows a row of three fixed captions for name, status and fund class, with no bound data. Theme,
 * font and language changes each restyle all three labels, skipping any view the layout lacks.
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

public final class SimpleRowHolder extends RowHolder {
	public final LabelGroup labels;

	public SimpleRowHolder(View view) {
		super(view);
		this.labels = new LabelGroup();
		this.labels.nameLabel = (TextView)view.findViewById(ViewIds.lblName);
		this.labels.statusLabel = (TextView)view.findViewById(ViewIds.lblStatus);
		this.labels.categoryLabel = (TextView)view.findViewById(ViewIds.lblCat);
	}

	/**
	 * Colors the whole row with the application background, unlike the table-row color used by
	 * FundRowHolder, and gives all labels one text color.
	 */
	@Override
	public final void applyTheme(CardColor cardColor) {
		if(this.itemView != null) {
			this.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}

		int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		LabelGroup group = this.labels;
		if(group.nameLabel != null) {
			group.nameLabel.setTextColor(textColor);
		}

		if(group.statusLabel != null) {
			group.statusLabel.setTextColor(textColor);
		}

		if(group.categoryLabel != null) {
			group.categoryLabel.setTextColor(textColor);
		}
	}

	/**
	 * The scale argument is not read; every label uses the extra-small font size.
	 */
	@Override
	public final void applyFontScale(float scale) {
		float size = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
		LabelGroup group = this.labels;
		if(group.nameLabel != null) {
			ColorUtil.setTextSizeCompat(group.nameLabel, size, true);
		}

		if(group.statusLabel != null) {
			ColorUtil.setTextSizeCompat(group.statusLabel, size, true);
		}

		if(group.categoryLabel != null) {
			ColorUtil.setTextSizeCompat(group.categoryLabel, size, true);
		}
	}

	/**
	 * Captions come from string resources; the language argument itself is not read.
	 */
	@Override
	public final void applyLanguage(Language language) {
		LabelGroup group = this.labels;
		if(group.nameLabel != null) {
			group.nameLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
		}

		if(group.statusLabel != null) {
			group.statusLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
		}

		if(group.categoryLabel != null) {
			group.categoryLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_CLASS));
		}
	}
}
