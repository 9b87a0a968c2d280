/*
 * Renders one caption/value row of an order confirmation from a Session, either as the fee line at
 * the row's index or as one order field chosen by an AppSettingKey. showOrder stores the session,
 * then takes the fee path when enableInstr is set and a fee exists at rowIndex, returning before
 * the action is looked at. Otherwise it switches on the action to build a label and a formatted
 * value, with contractMode changing several labels and the validity text.
 */
package app.order.ui2;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import app.data.Session;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.base2.ListenerRegistry;
import app.fund.ui.CaptionValueViews;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.order.PriceQuote;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.text.StringUtils;
import app.util.ValueFormatter;

public final class OrderDetailHolder extends RowHolder {

	// ===========================================================================
	// Constructors
	public OrderDetailHolder(View itemView) {
		super(itemView);

		textViews.caption = (TextView) itemView.findViewById(ViewIds.lbl_Title);
		textViews.value   = (TextView) itemView.findViewById(ViewIds.lbl_Value);
		return;
	}

	// ===========================================================================
	// Public Properties
	public Session order = null;
	public boolean contractMode = false;
	public final CaptionValueViews textViews = new CaptionValueViews();

	// ===========================================================================
	// Layout Functions
	@Override
	public void onChange(ListenerRegistry registry, AppSettingKey key) {
		return;
	}

	@Override
	public void applyLanguage(Language lang) {
		return;
	}

	@Override
	public void applyFontScale(float fontScale) {
		final float smallFontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
		final float normalFontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

		// Debug mode shrinks both texts to the extra-small size; otherwise both use the medium
		// size.
		if (textViews.caption != null) ColorUtil.setTextSizeCompat(textViews.caption, debugEnabled ? smallFontSize : normalFontSize, true);
		if (textViews.value   != null) ColorUtil.setTextSizeCompat(textViews.value  , debugEnabled ? smallFontSize : normalFontSize, true);
		return;
	}

	@Override
	public void applyTheme(CardColor cardColor) {
		final int foregroundColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

		if (textViews.value   != null) textViews.value.setTextColor(foregroundColor);
		if (textViews.caption != null) textViews.caption.setTextColor(foregroundColor);
		return;
	}

	// ===========================================================================
	// Order Ticket Layout Functions
	public void showOrder(AppSettingKey action, Session newValue, boolean enableInstr) {
		final Session orderValue = this.order;
		if (orderValue != null) this.order = null;

		// A null session returns early with order already cleared, leaving the views' previous
		// text in place.
		if (newValue instanceof Session == false) return;
		if (newValue == null) return;

		// set order
		this.order = newValue;

		Session data;
		// Fee rows need instructions enabled and rowIndex inside the fee list: with three fees,
		// row 2 shows a fee, while row 3 falls through to the action switch.
		if (enableInstr == true
				&& newValue.fees != null
				&& rowIndex < newValue.fees.size()) {
			String name = null;
			String value = "";

			data = this.order;
			PriceQuote item = (PriceQuote) data.fees.get(rowIndex);
			if (item != null) {
				name = item.name.getText(themeState.language, Language.English);
			}

			// An empty description falls back to the string resource held in the quote's sequence;
			// this line is skipped when the item is null.
			if (StringUtils.isEmpty(name) && item != null)
				name = MarketUtils.getStringRes(item.sequence);

			// A null fee item yields an empty value and, since name stays null, a null caption.
			if (item != null)
				value = ValueFormatter.formatByType(QuoteField.TicketCharges, item.bid, Integer.MIN_VALUE);

			setText(textViews.caption, name);
			setText(textViews.value, value);

			return;
		}

		data = this.order;
		if (data == null) return;

		// With action None nothing is written, so the views keep whatever they last showed.
		if (action != AppSettingKey.None) {
			final String orderType = data.orderType;

			String name = null;
			String value = null;

			switch (action) {
			case Amount: {
				name = MarketUtils.getStringRes(StringResIds.LBL_AMOUNT);
				value = ValueFormatter.formatByType(QuoteField.TicketAmount, data.amount, Integer.MIN_VALUE);
				break;
			}

			case Price: {
				// The price caption depends on the order type and on whether the session is a buy
				// or a sell.
				name = ValueFormatter.getPriceLabel(orderType, data.buy ? OrderSide.Buy : OrderSide.Sell);
				value = ValueFormatter.formatByType(QuoteField.Price, data.price, Integer.MIN_VALUE);
				break;
			}

			case TriggerPrice: {
				name = ValueFormatter.getTriggerLabel(orderType);
				value = ValueFormatter.formatByType(QuoteField.Price, data.stop, Integer.MIN_VALUE);
				break;
			}

			case OrderType: {
				name = MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE);
				value = data.orderType;
				if (contractMode) {
					value = ValueFormatter.getOrderTypeLabel(value);
				} else {
					value = themeColors.getTextByKey(themeState.language, value);
				}
				// An empty lookup result falls back to the LBL_OT_LO string.
				if (StringUtils.isEmpty(value))
					value = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
				break;
			}

			case LimitPrice: {
				final String stopType = ValueFormatter.getStopTypeLabel(orderType);

				// A non-null subtitle is appended in parentheses, so a stop label with subtitle
				// "X" becomes "label (X)".
				String extra = data.subtitle;
				if (extra != null)
					extra = String.format(Locale.US, " (%s)", extra);
				else
					extra = "";

				name = String.format(Locale.US, "%s%s", stopType, extra);
				final String orderType2 = (this.order != null ? this.order.orderType : null);

				// Orders accepted by isAccountTypeA show the market-price label; otherwise a limit
				// is shown only for non-margin order types whose limit is neither NaN nor zero,
				// and every other case shows an empty string.
				if (MarketUtils.isAccountTypeA(orderType2)) {
					value = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);

				} else if (MarketUtils.isNotMarginAccount(orderType) && !Double.isNaN(data.limit) && data.limit != 0) {
					value = ValueFormatter.formatByType(QuoteField.Price, data.limit, Integer.MIN_VALUE);

				} else {
					value = "";
				}

				break;
			}

			case Qty: {
				name = MarketUtils.getStringRes(contractMode ? StringResIds.LBL_NUM_OF_CONTRACT : StringResIds.LBL_QTY);
				value = ValueFormatter.formatDecimal(data.quantity, data.scale, null);
				break;
			}

			case Validity: {
				name = MarketUtils.getStringRes(StringResIds.LBL_VALIDITY);

				// An expiry date is shown when present; without one, contract mode or a non-GTC
				// order shows the today label, and only a non-contract GTC order shows the
				// good-till-cancel label.
				String valueb = (!DateUtils.isEmpty(data.expiryDate)
						? ValueFormatter.formatDate(QuoteField.Date, data.expiryDate)
						: MarketUtils.getStringRes(contractMode || !data.goodTillCancel ? StringResIds.LBL_GTD_TODAY : StringResIds.LBL_GOOD_TILL_CANCEL));

				// Contract GTC orders get "(T+1)" appended; with no expiry date this gives the
				// today label followed by (T+1).
				if (contractMode && data.goodTillCancel) {
					valueb += "(T+1)";
				}

				value = String.format(Locale.US, "%s%s", valueb, "");
				break;
			}
			}

			// Actions without a case reach here with name and value both null.
			setText(textViews.caption, name);
			setText(textViews.value, value);
		}
		return;
	}
}
