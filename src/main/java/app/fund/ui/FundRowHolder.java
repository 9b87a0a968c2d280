/*
 * Binds a fund Session to a rounded card row and keeps the row in sync with it. bindFund removes
 * this holder as a listener from the old Session, subscribes to five fields on the new one, writes
 * every subscribed field once, and posts a ViewUpdateTask. Later notifications arrive through
 * onChange and go to updateField, which maps a field's ordinal to one view and one Session member.
 * Theme and language changes each re-run updateField for a single field.
 */
package app.fund.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.login.ViewUpdateTask;
import app.order.Session;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class FundRowHolder extends RowHolder {
	public static final int DEFAULT_VALUE = 0;
	public final FundViewHolder views = new FundViewHolder();
	/**
	 * Guarded by its own monitor; bindFund rebuilds it and reads it there while writing the
	 * initial values.
	 */
	public final ArrayList subscribedFields = new ArrayList();
	/**
	 * Null until bindFund gets a Session; the holder is registered as a listener only on this
	 * instance.
	 */
	public Session fundData = null;

	public FundRowHolder(View view) {
		super(view);
		this.views.rootView = view.findViewById(ViewIds.viewBG);
		this.views.title = (TextView)view.findViewById(ViewIds.lblExchg);
		this.views.subtitle = (TextView)view.findViewById(ViewIds.lblName);
		this.views.hint = (TextView)view.findViewById(ViewIds.lblSymbol);
		this.views.valueText = (TextView)view.findViewById(ViewIds.lblStatus);
		this.views.actionText = (TextView)view.findViewById(ViewIds.lblCat);
		float radius = MarketUtils.settings.dpToPx(15);
		DateUtils.setCornerRadius(this.views.rootView, radius);
	}

	@Override
	public final void applyTheme(CardColor cardColor) {
		int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		int subTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		if(this.views.rootView != null) {
			DateUtils.setBackgroundColor(this.views.rootView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
		}

		if(this.views.valueText != null) {
			this.views.valueText.setTextColor(textColor);
		}

		if(this.views.subtitle != null) {
			this.views.subtitle.setTextColor(textColor);
		}

		if(this.views.hint != null) {
			this.views.hint.setTextColor(subTextColor);
		}

		// Re-applies the FundClass field; with no fund bound, updateField returns at once.
		this.updateField(AppSettingKey.FundClass, this.fundData);
	}

	@Override
	public final void applyFontScale(float scale) {
		float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
		if(this.views.title != null) {
			ColorUtil.setTextSizeCompat(this.views.title, smallSize, true);
		}

		if(this.views.subtitle != null) {
			ColorUtil.setTextSizeCompat(this.views.subtitle, mediumSize, true);
		}

		if(this.views.hint != null) {
			ColorUtil.setTextSizeCompat(this.views.hint, mediumSize, true);
		}

		if(this.views.valueText != null) {
			ColorUtil.setTextSizeCompat(this.views.valueText, mediumSize, true);
		}

		if(this.views.actionText != null) {
			ColorUtil.setTextSizeCompat(this.views.actionText, mediumSize, true);
		}
	}

	@Override
	public final void applyLanguage(Language language) {
		// Unlike bindFund, this passes fundData as is, so an unbound row is not touched.
		this.updateField(AppSettingKey.LongName, this.fundData);
	}

	public final void bindFund(Session session) {
		// Unregistering first stops the old Session from delivering changes to this holder.
		ListenerRegistry current = this.fundData;
		if(current != null) {
			current.unregisterAll(this);
			this.fundData = null;
		}

		if(session != null) {
			this.fundData = session;
			synchronized (this.subscribedFields) {
				if(!this.subscribedFields.isEmpty()) {
					this.subscribedFields.clear();
				}

				this.subscribedFields.add(AppSettingKey.Currency);
				this.subscribedFields.add(AppSettingKey.LongName);
				this.subscribedFields.add(AppSettingKey.Status);
				this.subscribedFields.add(AppSettingKey.FundCode);
				this.subscribedFields.add(AppSettingKey.FundClass);
			}

			this.fundData.registerAll(this, this.subscribedFields);
		}

		// The row is disabled before the fields are written; a ViewUpdateTask with kind 28 is
		// posted afterwards.
		this.enabled = false;
		// A null session leaves subscribedFields with its previous keys, so each is written from
		// an empty Session instead of the old fund.
		Session source = this.fundData == null ? new Session(null) : this.fundData;
		synchronized (this.subscribedFields) {
			for(Object field : this.subscribedFields) {
				this.updateField(((AppSettingKey)field), source);
			}
		}

		MarketUtils.runOnUiThread(new ViewUpdateTask(28, this));
	}

	@Override
	public final void onChange(ListenerRegistry registry, AppSettingKey field) {
		// The base class handles the notification first; only Session registries are then routed
		// to updateField.
		super.onChange(registry, field);
		if((registry instanceof Session)) {
			this.updateField(field, ((Session)registry));
		}
	}

	public final void updateField(AppSettingKey field, Session session) {
		if(field == AppSettingKey.None || session == null) {
			return;
		}

		// dispatch on the field's position in AccountField
		switch(field.ordinal()) {
			// Ordinal 195 writes the name in the current theme language, passing Language.English
			// as the second argument.
			case 195: {
				this.setText(this.views.subtitle, session.name.getText(RowHolder.themeState.language, Language.English));
				return;
			}
			// Ordinals 497, 751 and 943 read the same Session members as in
			// CaptionValueHolder.bindField.
			case 497: {
				this.setText(this.views.valueText, session.lowPrice);
				return;
			}
			case 751: {
				this.setText(this.views.title, session.timezone);
				// StyleRunnable kind 1 is posted for the title; kind 0 is posted below for the
				// fund class text.
				MarketUtils.runOnUiThread(new StyleRunnable(this, session, 1));
				return;
			}
			case 894: {
				this.setText(this.views.hint, session.calendarCode);
				return;
			}
			case 943: {
				this.setText(this.views.actionText, session.marketType);
				MarketUtils.runOnUiThread(new StyleRunnable(this, session, 0));
				return;
			}
			// Other ordinals leave every view unchanged.
			default: {
				return;
			}
		}
	}
}
