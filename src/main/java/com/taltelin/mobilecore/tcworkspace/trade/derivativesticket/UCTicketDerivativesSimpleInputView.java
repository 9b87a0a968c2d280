package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.login.BaseView;
import app.login.FormLayouts;
import app.model3.Quote2;
import app.model5.OrderRecord;
import app.order.StockPosition;
import app.portfolio.ui.OrderSelectListener;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import ticket.derivatives.DerivativesTicketFragment;
import ticket.derivatives.LabelTextUpdater;

/**
 * The simple form of the derivatives ticket: a quantity with step buttons, buy and sell buttons
 * at the market, and balance/invert buttons for the held position. The ticket page binds the
 * quote and the position (DerivativesTicketFragment.refreshDerivativeViews) and receives the
 * orders built here.
 */
public class UCTicketDerivativesSimpleInputView extends BaseView implements ChangeListener {

	public final SimpleInputViews views = new SimpleInputViews();
	public final FormLayouts formLayouts = new FormLayouts();

	/** Quote fields this view follows; filled by initQuoteFields. */
	public final ArrayList quoteFields = new ArrayList();
	/** Position fields this view follows; filled by initPositionFields. */
	public final ArrayList positionFields = new ArrayList();

	public Quote2 quote = null;
	public StockPosition position = null;
	/** The order quantity in contracts; the step buttons keep it at 1 or more. */
	public long quantity = 1;

	public boolean acceptFuturesOption = false;
	public boolean acceptPutCall = false;
	/** Shows the optional row (switchmap.UiUpdateTask kind 4). */
	public Boolean extraRowVisible = Boolean.FALSE;

	public DerivativesTicketFragment ticketFragment = null;
	public OrderSelectListener orderSelectListener = null;

	public UCTicketDerivativesSimpleInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void initQuoteFields() {
		synchronized (this.quoteFields) {
			// Cleared first, so repeated calls do not add the keys twice.
			this.quoteFields.clear();
			this.quoteFields.add(AppSettingKey.BidPrice);
			this.quoteFields.add(AppSettingKey.AskPrice);
		}
	}

	public final void initPositionFields() {
		synchronized (this.positionFields) {
			this.positionFields.clear();
			this.positionFields.add(AppSettingKey.NetQty);
		}
	}

	/**
	 * The buy button shows the ask and the sell button the bid.
	 */
	public final void applyQuoteField(AppSettingKey field, Quote2 data) {
		if (data == null) {
			return;
		}
		if (field == AppSettingKey.AskPrice) {
			setLabelText(this.views.buyButton, ValueFormatter.formatByType(QuoteField.TicketPrice, Double.valueOf(data.askPrice), Integer.MIN_VALUE));
		} else if (field == AppSettingKey.BidPrice) {
			setLabelText(this.views.sellButton, ValueFormatter.formatByType(QuoteField.TicketPrice, Double.valueOf(data.bidPrice), Integer.MIN_VALUE));
		}
	}

	/** The net position goes to the secondary label; no position shows empty. */
	public final void applyPositionField(AppSettingKey field, StockPosition data) {
		if (field != AppSettingKey.NetQty) {
			return;
		}
		// A missing position, or one without a net quantity, shows an empty label.
		String text = data != null && data.netQty != null
				? ValueFormatter.formatByType(QuoteField.FormatQty, data.netQty, Integer.MIN_VALUE) : "";
		// Field 1 goes to the secondary label. The update is posted because notifications may come
		// from another thread.
		MarketUtils.runOnUiThread(new LabelTextUpdater(this, text, 1));
	}

	/** Shows the current quantity. */
	public final void refreshView() {
		// Field 0 goes to the primary label.
		MarketUtils.runOnUiThread(new LabelTextUpdater(this, String.valueOf(this.quantity), 0));
	}

	/**
	 * Builds an order for the bound quote and hands it to the ticket page. conditionType is the
	 * order's condition (11 balance and 12 invert the held position, for which price and
	 * quantity are left to the server); a price of 0 or less is a market order.
	 */
	public final void applyQuantity(boolean buy, double price, long qty, short conditionType) {
		Quote2 data = this.quote;
		DerivativesTicketFragment page = this.ticketFragment;
		// Without a bound quote or a ticket page, no order is built.
		if (data == null || page == null) {
			return;
		}
		OrderRecord order = new OrderRecord(page.pendingCode);
		order.symbol = data.code;
		order.active = buy;
		// The condition type is carried in sortKey.
		order.sortKey = conditionType;
		// A positive price other than Double.MAX_VALUE gives "04" with that limit, for example
		// 12.5. Zero, a negative price or Double.MAX_VALUE gives "MTL" with no limit price.
		order.orderExchange = price > 0.0 && price != Double.MAX_VALUE ? "04" : "MTL";
		order.limitPrice = price > 0.0 && price != Double.MAX_VALUE ? BigDecimal.valueOf(price) : null;
		// The quantity is sent in avgPrice. Long.MAX_VALUE sends none, which leaves it to the
		// server, as for conditions 11 and 12.
		order.avgPrice = qty != Long.MAX_VALUE ? BigDecimal.valueOf(qty) : null;
		page.onOrderRequest(order);
	}

	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey field) {
		// Compared by identity, so notifications from a quote or position that is no longer bound
		// are ignored.
		if (sender == this.quote) {
			applyQuoteField(field, this.quote);
		} else if (sender == this.position) {
			applyPositionField(field, this.position);
		}
	}
}
