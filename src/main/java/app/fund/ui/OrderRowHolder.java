/*
 * Binds one fund order (Trade2) to a list row of eight view slots and keeps it current. setOrder
 * unregisters from the previous order, registers this holder on the new one for a fixed list of
 * eight AppSettingKey columns, refreshes each column, then posts a UI task. refreshField is the
 * single place that maps a column key to the slot it fills and the order fields it reads, and
 * applyTheme, applyLanguage and setOrder all go through it. The apply callbacks take their colors
 * and sizes from MarketUtils, not from their arguments.
 */
package app.fund.ui;

import android.support.v4.media.EightViewSlots;
import android.view.View;
import android.widget.TextView;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.news.web.UiUpdateRunnable;
import app.order.Trade2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public final class OrderRowHolder extends RowHolder {
	public static final int ZERO_VALUE;
	// a: background, b: exchange, c: name, d: symbol, e: type, f: amount, g: qty, h: status
	public final EightViewSlots views = new EightViewSlots(0);
	/**
	 * Keys of the fields shown, rebuilt by setOrder; access is guarded by synchronizing on the
	 * list itself, both when it is rebuilt and when it is iterated.
	 */
	public final ArrayList columns = new ArrayList();
	/**
	 * Null until setOrder gets a non-null order; while it is null, refreshField returns at once,
	 * so the apply callbacks change no text.
	 */
	public Trade2 order = null;
	@Override
	public final void applyTheme(CardColor a_) {
		final int fgColor1 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		final int fgColor2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		// Slot a is the background and gets the table-row color; c, f, g and h get the main text
		// color and d the secondary one.
		if (this.views.a != null) {
			DateUtils.setBackgroundColor((View) this.views.a, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
		} 
		if (this.views.h != null) {
			((TextView) this.views.h).setTextColor(fgColor1);
		} 
		if (this.views.c != null) {
			((TextView) this.views.c).setTextColor(fgColor1);
		} 
		if (this.views.d != null) {
			((TextView) this.views.d).setTextColor(fgColor2);
		} 
		if (this.views.f != null) {
			((TextView) this.views.f).setTextColor(fgColor1);
		} 
		if (this.views.g != null) {
			((TextView) this.views.g).setTextColor(fgColor1);
		} 
		// Slot e is not colored here; refreshing BSType re-runs setValue on it with the buy/sell
		// sign and also rewrites the amount and commission cells.
		this.refreshField(AppSettingKey.BSType, this.order);
		return;
	} 
	public final void setOrder(Trade2 a_) {
		// The previous order is unregistered first, while its reference is still held.
		if (this.order != null) {
			this.order.unregisterAll(this);
			this.order = null;
		} 
		if (a_ != null) {
			this.order = a_;
			// The column list is rebuilt for every non-null order, and the same list is passed to
			// registerAll.
			synchronized(this.columns) {
				if (this.columns.size() > 0) {
					this.columns.clear();
				} 
				this.columns.add(AppSettingKey.Currency);
				this.columns.add(AppSettingKey.LongName);
				this.columns.add(AppSettingKey.Status);
				this.columns.add(AppSettingKey.FundCode);
				this.columns.add(AppSettingKey.BSType);
				this.columns.add(AppSettingKey.SubscribeAmt);
				this.columns.add(AppSettingKey.RedeemAmt);
				this.columns.add(AppSettingKey.RedeemQty);
			} 
			this.order.registerAll(this, this.columns);
		} 
		this.enabled = false;
		// With a null order the column list keeps its previous contents, and each key is refreshed
		// against a Trade2 built from null instead.
		Trade2 temp_order = null;
		if (this.order != null) {
			temp_order = this.order;
		} else {
			temp_order = new Trade2(null);
		} 
		final Trade2 fOrder = temp_order;
		synchronized(this.columns) {
			Iterator iter = this.columns.iterator();
			while (iter.hasNext()) {
				AppSettingKey e = (AppSettingKey) iter.next();
				this.refreshField(e, fOrder);
			} 
		} 
		MarketUtils.runOnUiThread(new UiTask(2, this));
		return;
	} 
	public final void refreshField(AppSettingKey a_, Trade2 b_) {
		// None and a null order are ignored, which makes the apply callbacks do nothing until an
		// order is set.
		if (a_ == AppSettingKey.None || b_ == null) {
			return;
		} 
		String text_value = "";
		switch(a_) {
			case LongName: {
				text_value = b_.longName.getText(themeState.language, Language.English);
				this.setText((TextView) this.views.c, text_value);
				return;
			} 
			// Slot b shows the order's side value; an extra UI update with code 18 is posted for
			// this order.
			case Currency: {
				this.setText((TextView) this.views.b, b_.side);
				MarketUtils.runOnUiThread(new UiUpdateRunnable(this, b_, 18));
				return;
			} 
			case BSType : 
			case RedeemQty : {
				
				// Only the sign matters here: Sell gives -1 and any other side gives 1. It is
				// passed to setValue with the BuySellVal style before setText puts the
				// subscription label on the same slot.
				double amount = 0D;
				if (b_.tradeStatus == OrderSide.Sell) {
					amount = -1D;
				} else {
					amount = 1D;
				} 
				this.setValue((TextView) this.views.e, CellStyle.BuySellVal, amount, false);
				// The label depends on the side and on whether netAmount is zero or negative; e.g.
				// a Sell with netAmount 0 asks for getSubscriptionLabel(Sell, true, true).
				text_value = ValueFormatter.getSubscriptionLabel(b_.tradeStatus, b_.netAmount <= 0D, true);
				this.setText((TextView) this.views.e, text_value);
				// BSType and RedeemQty also refresh the amount cell, because it reads the same
				// side.
				this.refreshField(AppSettingKey.RedeemAmt, b_);
				{
					BigDecimal brn_value = null;
					// Slot g shows commissionAmount with 3 decimals only for Sell orders; other
					// sides, or a Sell with no commission, show "-".
					if (b_.tradeStatus == OrderSide.Sell) {
						brn_value = b_.commissionAmount;
					} else {
						brn_value = null;
					} 
					
					if (brn_value == null) {
						text_value = "-";
					} else {
						text_value = ValueFormatter.formatDecimal(brn_value, 3, null);
					} 
					this.setText((TextView) this.views.g, text_value);
				}
				return;
			} 
			case SubscribeAmt : 
			case RedeemAmt : {
				
				double amount = 0D;
				// Slot f shows netAmount for Sell and quantity otherwise, so SubscribeAmt and
				// RedeemAmt fill the same cell whichever side the order is.
				if (b_.tradeStatus == OrderSide.Sell) {
					amount = b_.netAmount;
				} else {
					amount = b_.quantity;
				} 
				this.setText((TextView) this.views.f, ValueFormatter.formatByType(QuoteField.Amount, amount, Integer.MIN_VALUE));
				return;
			} 
			case Status: {
				// The status text is derived from the order's shortName.
				text_value = ValueFormatter.getStatusLabel(b_.shortName);
				this.setText((TextView) this.views.h, text_value);
				return;
			} 
			case FundCode : {
				// Slot d, the symbol slot, shows contraParty as the fund code.
				text_value = b_.contraParty;
				this.setText((TextView) this.views.d, text_value);
				return;
			} 
			// Keys not handled above, including any beyond the eight set by setOrder, leave the
			// row unchanged.
			default : {
				return;
			} 
		} 
	} 
	public OrderRowHolder(View a_) {
		super(a_);
		
		this.views.a = a_.findViewById(ViewIds.viewBG);
		this.views.b = (TextView) a_.findViewById(ViewIds.lblExchg);
		this.views.c = (TextView) a_.findViewById(ViewIds.lblName);
		this.views.d = (TextView) a_.findViewById(ViewIds.lblSymbol);
		this.views.e = (TextView) a_.findViewById(ViewIds.lblType);
		this.views.f = (TextView) a_.findViewById(ViewIds.lblAmt);
		this.views.g = (TextView) a_.findViewById(ViewIds.lblQty);
		this.views.h = (TextView) a_.findViewById(ViewIds.lblStatus);
		
		// The background gets 15dp corners, converted to pixels for the current screen.
		final float radius_binius = MarketUtils.settings.dpToPx(15);
		DateUtils.setCornerRadius((View) this.views.a, radius_binius);
		return;
	} 
	@Override
	public final void applyLanguage(Language a_) {
		// Only the long name is redrawn, read in the current language with English as fallback.
		this.refreshField(AppSettingKey.LongName, this.order);
		return;
	} 
	@Override
	public final void applyFontScale(float a_) {
		final float alpha_name_ratio = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		final float alpha_exchange_ratio = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
		// The exchange text in b is set xx-small; c through h share the medium size, and a, the
		// background, has no text.
		if (this.views.b != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.b, alpha_exchange_ratio, true);
		} 
		if (this.views.c != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.c, alpha_name_ratio, true);
		} 
		if (this.views.d != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.d, alpha_name_ratio, true);
		} 
		if (this.views.e != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.e, alpha_name_ratio, true);
		} 
		if (this.views.f != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.f, alpha_name_ratio, true);
		} 
		if (this.views.g != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.g, alpha_name_ratio, true);
		} 
		if (this.views.h != null) {
			ColorUtil.setTextSizeCompat((TextView) this.views.h, alpha_name_ratio, true);
		} 
		
		return;
	} 
	static {
		ZERO_VALUE = 0;
	} 
}
