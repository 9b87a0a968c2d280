/*
 * Shows a caption and value for one field of a Session in a list row. bindField maps the field's
 * ordinal to a caption string resource and a Session member, writes both views, then posts UiTask
 * kind 0 to recolor the value, except for ordinal 943, which posts its own runnable. applyLanguage
 * rebinds the stored field and fund; onChange rebinds with the Session that sent the change.
 */
package app.fund.ui;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.news.web.UiUpdateRunnable;
import app.order.Session;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class CaptionValueHolder extends RowHolder {
	public final CaptionValueViews views;
	/**
	 * Stays None until assigned, which makes bindField return without touching the views.
	 */
	public AppSettingKey field;
	/**
	 * Null while unbound; applyLanguage then uses an empty Session.
	 */
	public Session fund;

	public CaptionValueHolder(View view) {
		super(view);
		this.views = new CaptionValueViews();
		this.field = AppSettingKey.None;
		this.fund = null;
		this.views.caption = (TextView)view.findViewById(ViewIds.lblCap);
		this.views.value = (TextView)view.findViewById(ViewIds.lblVal);
	}

	/**
	 * Only the caption is colored here; the value is colored after each bind.
	 */
	@Override
	public final void applyTheme(CardColor cardColor) {
		if(this.views.caption != null) {
			this.views.caption.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
		}
	}

	/**
	 * The scale argument is not read; both views take the medium font size.
	 */
	@Override
	public final void applyFontScale(float scale) {
		float size = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		ColorUtil.setTextSizeCompat(this.views.caption, size, true);
		ColorUtil.setTextSizeCompat(this.views.value, size, false);
	}

	@Override
	public final void applyLanguage(Language language) {
		// With no fund bound, a Session built from null is passed so bindField does not return
		// early and the caption is fetched again.
		Session source = this.fund == null ? new Session(null) : this.fund;
		this.bindField(this.field, source);
	}

	public final void bindField(AppSettingKey field, Session session) {
		if(field == AppSettingKey.None || session == null) {
			return;
		}

		String caption;
		String value;
		// the fund class value is styled by its own runnable instead of the default text color
		boolean styledSeparately = false;
		switch(field.ordinal()) {
			case 231: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_PREV_CLOSE);
				value = ValueFormatter.formatByType(QuoteField.Price, session.highPrice, Integer.MIN_VALUE);
				break;
			}
			case 497: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_STATUS);
				value = session.lowPrice;
				break;
			}
			case 751: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_CURRENCY);
				value = session.timezone;
				break;
			}
			case 943: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_FUND_CLASS);
				value = session.marketType;
				MarketUtils.runOnUiThread(new UiUpdateRunnable(this, value, 17));
				styledSeparately = true;
				break;
			}
			case 911: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_PRODUCT_OVERVIEW);
				// Reads the description for the current theme language, passing Language.English
				// as the second argument.
				value = session.description.getText(themeState.language, Language.English);
				break;
			}
			case 912: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_RISK_LEVEL);
				value = session.segment;
				break;
			}
			case 913: {
				caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_MIN_AMT);
				value = ValueFormatter.formatByType(QuoteField.Amount, session.openPrice, Integer.MIN_VALUE);
				break;
			}
			default: {
				caption = null;
				value = null;
				break;
			}
		}

		// Unlisted ordinals reach here with both null and change nothing; a listed ordinal with a
		// null Session member still writes its caption.
		if(caption == null && value == null) {
			return;
		}

		this.setText(this.views.caption, caption);
		this.setText(this.views.value, value);
		if(!styledSeparately) {
			MarketUtils.runOnUiThread(new UiTask(0, this));
		}
	}

	/**
	 * Changes from non-Session registries are ignored; the notified field is passed on, not the
	 * stored one.
	 */
	@Override
	public final void onChange(ListenerRegistry registry, AppSettingKey field) {
		if((registry instanceof Session)) {
			this.bindField(field, ((Session)registry));
		}
	}
}
