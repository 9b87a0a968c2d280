/*
 * Binds one order row in a list. The holder looks up its labels once, then setOrder and setStock
 * register it as a listener on an order and its quote and fill each label through updateField or
 * updateName. Later change notifications come back through onChange and redraw only the field that
 * changed. The isPending and isHistory flags switch the row to a compact form: the side and
 * exchange boxes are hidden, the quantity is signed, and price and order type use different
 * formats. Theme, language and font changes redraw only the labels they affect.
 */
package app.portfolio.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.model3.Quote2;
import app.order.Order2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.ColorUtil;
import app.watchlist.edit.ButtonStyleHolder;
import app.lang.Language;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

final public class OrderRowHolder extends RowHolder {
	/**
	 * These are the models currently bound to the row. The setters unregister the previous model
	 * before swapping, so a recycled row stops receiving the old model's changes.
	 */
	public Quote2 stock = null;
	public Order2 order = null;
	public final ButtonStyleHolder labels = new ButtonStyleHolder();
	/**
	 * These are the keys the holder registers for on the quote and on the order. Each list is
	 * rebuilt and iterated only while holding its own lock.
	 */
	public final ArrayList<AppSettingKey> stockKeys = new ArrayList<>(), orderKeys = new ArrayList<>();
	public boolean isPending = false, isHistory = false;
	public OrderRowHolder(View itemView) {
		super(itemView);
		labels.exchangeLabel = itemView.findViewById(ViewIds.lbl_Exchg);
		labels.symbolLabel = itemView.findViewById(ViewIds.lbl_Symbol);
		labels.nameLabel = itemView.findViewById(ViewIds.lbl_Name);
		labels.orderTypeLabel = itemView.findViewById(ViewIds.lbl_OrderType);
		labels.priceLabel = itemView.findViewById(ViewIds.lbl_Price);
		labels.statusLabel = itemView.findViewById(ViewIds.lbl_Status);
		labels.qtyLabel = itemView.findViewById(ViewIds.lbl_Qty);
		labels.executedLabel = itemView.findViewById(ViewIds.lbl_Executed);
		labels.sideLabel = itemView.findViewById(ViewIds.lbl_BS);
		labels.background = itemView.findViewById(ViewIds.viewBG);
		labels.statusView = itemView.findViewById(ViewIds.viewStatus);
		if (labels.sideLabel != null) {
			labels.sideLabel.setVisibility(isPending || isHistory ? View.GONE : View.VISIBLE);
		}
		if (labels.exchangeLabel != null) {
			labels.exchangeLabel.setVisibility(isPending || isHistory ? View.GONE : View.VISIBLE);
		}
		if (labels.symbolLabel != null) {
			if (isPending || isHistory) {
				final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) labels.symbolLabel.getLayoutParams();
				param.addRule(RelativeLayout.ALIGN_LEFT, labels.nameLabel.getId());
				labels.symbolLabel.setLayoutParams(param);
			}
		}
		DateUtils.setCornerRadius(labels.background, MarketUtils.settings.dpToPx(15));
		buildStockKeys();
		buildOrderKeys();
	}

	/**
	 * The list is cleared before refilling, so repeated calls from setOrder never register
	 * duplicate keys. setOrder also redraws the fields in this order.
	 */
	public void buildOrderKeys() {
		synchronized (orderKeys) {
			if (orderKeys.size() > 0) orderKeys.clear();
			orderKeys.add(AppSettingKey.SysOrderID);
			orderKeys.add(AppSettingKey.StockCode);
			orderKeys.add(AppSettingKey.Market);
			orderKeys.add(AppSettingKey.LongName);
			orderKeys.add(AppSettingKey.Price);
			orderKeys.add(AppSettingKey.Qty);
			orderKeys.add(AppSettingKey.ExecQty);
			orderKeys.add(AppSettingKey.Status);
			orderKeys.add(AppSettingKey.IsAllowAmendOrCancel);
			orderKeys.add(AppSettingKey.BSType);
			orderKeys.add(AppSettingKey.OrderType);
		}
	}

	/**
	 * Among these keys, only LongName causes a redraw in this class. Symbol and Nominal are
	 * registered but draw nothing in setStock or onChange.
	 */
	public void buildStockKeys() {
		synchronized (stockKeys) {
			if (stockKeys.size() > 0) stockKeys.clear();
			stockKeys.add(AppSettingKey.Symbol);
			stockKeys.add(AppSettingKey.LongName);
			stockKeys.add(AppSettingKey.Nominal);
		}
	}

	/**
	 * Debug mode shrinks most text to the small font. The exchange box always uses the
	 * extra-extra-small font, and the scale argument is not used.
	 */
	@Override
	public void applyFontScale(float fontScale) {
		final float small = MarketUtils.getFontSize(DimenIds.fontsize_small);
		final float medium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		if (labels.statusLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.statusLabel, (debugEnabled ? small : medium), true);
		if (labels.executedLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.executedLabel, (debugEnabled ? small : medium), true);
		if (labels.sideLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.sideLabel, (debugEnabled ? small : medium), true);
		if (labels.qtyLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.qtyLabel, (debugEnabled ? small : medium), true);
		if (labels.priceLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.priceLabel, (debugEnabled ? small : medium), true);
		if (labels.orderTypeLabel != null) ColorUtil.setTextSizeCompat((TextView) labels.orderTypeLabel, (debugEnabled ? small : medium), true);
		if (labels.exchangeLabel != null) ColorUtil.setTextSizeCompat(labels.exchangeLabel, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
		if (labels.nameLabel != null) ColorUtil.setTextSizeCompat(labels.nameLabel, (debugEnabled ? small : medium), true);
		if (labels.symbolLabel != null) ColorUtil.setTextSizeCompat(labels.symbolLabel, (!debugEnabled ? medium : small), true);
	}

	@Override
	public void applyTheme(CardColor cardColor) {
		// Main values take the primary text colour, while the symbol and quantity take the
		// secondary one. Status is not coloured here but redrawn through updateField, which
		// returns at once when no order is bound.
		final int text = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (labels.nameLabel != null) labels.nameLabel.setTextColor(text);
		if (labels.priceLabel != null) ((TextView) labels.priceLabel).setTextColor(text);
		if (labels.executedLabel != null) ((TextView) labels.executedLabel).setTextColor(text);
		final int textSub = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		if (labels.symbolLabel != null) labels.symbolLabel.setTextColor(textSub);
		if (labels.qtyLabel != null) ((TextView) labels.qtyLabel).setTextColor(textSub);
		if (labels.background != null) DateUtils.setBackgroundColor(labels.background, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
		updateField(AppSettingKey.Status, order);
	}

	@Override
	public void applyLanguage(Language language) {
		updateField(AppSettingKey.BSType, order);
		updateField(AppSettingKey.Price, order);
		updateField(AppSettingKey.Status, order);
		updateField(AppSettingKey.LongName, order);
		updateField(AppSettingKey.OrderType, order);
	}

	@Override
	public void onChange(final ListenerRegistry t, final AppSettingKey x) {
		super.onChange(t, x);
		if (t instanceof Quote2) {
			final Quote2 q = (Quote2) t;
			if (x != AppSettingKey.None && q != null) {
				switch (x) {
					case LongName:
						updateName();
						break;
				}
			}
			return;
		} else if (t instanceof Order2) {
			updateField(x, (Order2) t);
			return;
		}
	}
	/**
	 * The name is resolved in this order: the quote's long name in the current language (with
	 * English as the fallback), then the order's long name, then the mapped text for the stock
	 * code. The mapped text uses description, short or formatted form for pending, history or
	 * regular rows. For example, with no quote and an order whose long name is empty, text stays
	 * null and the label is set to "".
	 */
	public void updateName() {
		String names = null, text = null;
		Language secondary = Language.English;

		if (stock != null) {
			names = stock.longName.getText(themeState.language, secondary);
			if (isPending) text = themeColors.getDescription(themeState.language, stock.code);
			else if(isHistory) text = themeColors.getShortText(themeState.language, stock.code);
			else text =  themeColors.getFormattedText(stock.code, themeState.language, false);
		}
		if (order != null && StringUtils.isEmpty(names)) names = order.longNameTexts.getText(themeState.language, secondary);
		// the stock or order name wins over the mapped text
		if (!StringUtils.isEmpty(names)) text = names;
		else if (text == null) text = "";
		setText(labels.nameLabel, text);
	}
	/**
	 * Passing the quote that is already bound keeps its registration but still redraws the row.
	 * Passing null detaches the old quote, so the name then comes only from the order.
	 */
	public void setStock(final Quote2 quote) {
		if (stock != quote) {
			if (stock != null) {
				stock.unregisterAll(this);
				stock = null;
			}
			if (quote != null) {
				stock = quote;
				this.buildStockKeys();
				stock.registerAll(this, stockKeys);
			}
		}
		// The enabled flag is cleared before the redraw. The runnable posted at the end runs on
		// the UI thread after it.
		enabled = false;
		Quote2 q = (stock != null ? stock : new Quote2(""));

		synchronized (stockKeys) {
			for (AppSettingKey x : stockKeys) {
				if (x != AppSettingKey.None) {
					switch (x) {
						case LongName:
							updateName();
							break;
						case Symbol:
						case Nominal:
							break;
					}
				}
			}
		}
		MarketUtils.runOnUiThread(new HolderEnableRunnable(this, 1));
	}
	public void setOrder(final Order2 order) {
		if (this.order != order) {
			if (this.order != null) {
				this.order.unregisterAll(this);
				this.order = null;
			}
			if (order != null) {
				this.order = order;
				buildOrderKeys();
				this.order.registerAll(this, orderKeys);
			}
		}
		enabled = false;
		// With no order bound, a blank Order2 is drawn instead, so every field still goes through
		// updateField rather than being skipped by its null check.
		Order2 o = (this.order != null ? this.order : new Order2(""));

		synchronized (orderKeys) {
			for (AppSettingKey x : orderKeys) {
				updateField(x, o);
			}
		}
		MarketUtils.runOnUiThread(new HolderEnableRunnable(this, 0));
	}
	public void updateField(final AppSettingKey x, final Order2 order) {
		if (x == AppSettingKey.None || order == null) return;
		String output = null;
		switch (x) {
			case ExecQty:
				output = ValueFormatter.formatDecimal(order.execQty, order.instrType, null);
				setText((TextView) labels.executedLabel, output);
				return;
			case Qty:
				output = ValueFormatter.formatDecimal(order.qty, order.instrType, null);
				// Only compact rows get a sign. For example, a pending sell of 100 shows "-100"
				// and a buy shows "+100", a regular row shows "100", and an empty formatted value
				// gets no sign.
				output = String.format(Locale.US, "%s%s", ((isPending || isHistory) && !StringUtils.isEmpty(output) ? (order.bsType == OrderSide.Sell ? "-": "+") : ""), output);
				setText((TextView) labels.qtyLabel, output);
				return;
			case Status:
			case StatusDetail:
				final OrderStatus os = (x == AppSettingKey.StatusDetail ? order.statusDetail : order.status);
				// Status drawing is handed to a runnable posted to the UI thread, carrying the
				// status chosen by the key, rather than being done inline.
				MarketUtils.runOnUiThread(new n_2(this, os, order, 13));
				return;
			case BSType:
				// The value passed to setViewValue is -1 for sells and +1 for every other side.
				// Compact rows pass empty text for the side label.
				final double nettQty = order.bsType == OrderSide.Sell ? -1d : 1d;
				output = (isPending || isHistory ? "" : ValueFormatter.getSideLabel(order.bsType, true));
				setViewValue((TextView) labels.sideLabel, output, CellStyle.BuySellCap, nettQty, false);
				break;
			case Market:
				// In debug mode a pending row shows the Local exchange. The box is hidden only for
				// compact rows outside debug mode, and the symbol is then aligned with the name
				// instead of placed right of the box.
				final Exchange exch = (debugEnabled && isPending ? Exchange.Local : order.market);
				final boolean noBox = !debugEnabled && (isPending || isHistory);
				if (labels.exchangeLabel != null) {
					labels.exchangeLabel.setVisibility(noBox ? View.GONE : View.VISIBLE);
					if (labels.symbolLabel != null) {
						final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) labels.symbolLabel.getLayoutParams();
						if (noBox) {
							if (labels.nameLabel != null) param.addRule(RelativeLayout.ALIGN_LEFT, labels.nameLabel.getId());
						} else {
							if (labels.exchangeLabel != null) param.addRule(RelativeLayout.RIGHT_OF, labels.exchangeLabel.getId());
						}
						labels.symbolLabel.setLayoutParams(param);
					}
					setViewValue(labels.exchangeLabel, ValueFormatter.getMarketButtonLabel(exch, true), CellStyle.Exchange, exch, false);
				}
				// The symbol is redrawn after the market because formatStockCode also takes the
				// order's market.
				updateField(AppSettingKey.StockCode, order);
				break;
			case StockCode:
				output = ValueFormatter.formatStockCode(order.stockCode, order.market, true);
				setText(labels.symbolLabel, output);
				break;
			case LongName:
				updateName();
				break;
			case Price:
				// A zero or NaN price shows the market-price label. Otherwise compact rows always
				// use FuturesNominal, even in debug mode; a pending order at 12.5 with debug on is
				// formatted with FuturesNominal, not Price.
				final boolean hasPrice = (order.price != 0 && !Double.isNaN(order.price));
				if (!hasPrice) output = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
				else {
					QuoteField field = (debugEnabled ? QuoteField.Price : QuoteField.TablePrice);
					field = (isPending || isHistory ? QuoteField.FuturesNominal : field);
					output = ValueFormatter.formatByType(field, order.price, Integer.MIN_VALUE);
				}

				setText((TextView) labels.priceLabel, output);
				break;
			case OrderType:
				String otStr = order.orderType;
				// Regular rows use the short code from toOrderTypeCode, but switch to the themed
				// text for the current language when it is not English or no code is found. Any
				// empty result falls back to the LBL_OT_LO string.
				if (!isPending && !isHistory){
					output = (ValueFormatter.toOrderTypeCode(otStr, (short) -32768));
					if (themeState.language != Language.English || StringUtils.isEmpty(output)) {
						output = themeColors.getTextByKey(themeState.language, otStr);
					}
				} else {
					output = ValueFormatter.getOrderTypeLabel(otStr);
				}
				if (StringUtils.isEmpty(output)) output = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
				setText((TextView) labels.orderTypeLabel, output);
				break;
		}
	}
}
