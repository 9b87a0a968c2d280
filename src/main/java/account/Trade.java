package account;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.OrderSide;
import app.layout.DateUtils;

import java.util.Date;

/**
 * One trade of the futures / stock-options trade book (G2ffPushProcessor, kept in
 * TradeDataStore.trades). Trades are the same when account, trade id and the history flag match;
 * update copies the values of such a trade and notifies each one that changed.
 */
public final class Trade extends ListenerRegistry {
	public final String accountNo;
	public final String tradeId;
	/** A trade of the trade history rather than of today's book (the processor keeps history trades when it clears a book). */
	public final boolean isHistory;

	/**
	 * Sentinel values mark a field not yet received: Long.MIN_VALUE for qty, Short.MIN_VALUE for
	 * exchange and NaN for price.
	 */
	public long qty = Long.MIN_VALUE;
	public String sysOrderId = "";
	public String stockCode = null;
	public short exchange = Short.MIN_VALUE;
	/**
	 * The two dates are final and changed in place with setTime, so anyone holding the Date object
	 * sees the new time.
	 */
	public final Date lastInstrTime = DateUtils.newDate();
	public OrderSide side = OrderSide.None;
	public double price = Double.NaN;
	public String extOrderId = "";
	public String traderId = "";
	public final Date inputTime = DateUtils.newDate();

	/**
	 * A null account or trade id becomes an empty string, so equals and hashCode never meet null.
	 */
	public Trade(String accountNo, String tradeId, boolean isHistory) {
		super();
		this.accountNo = accountNo == null ? "" : accountNo;
		this.tradeId = tradeId == null ? "" : tradeId;
		this.isHistory = isHistory;
	}

	/**
	 * Only a trade equal by account, trade id and history flag is copied; any other trade, or
	 * null, is ignored. Each field is assigned before its key is dispatched, so a listener reads
	 * the new value.
	 */
	public final void update(Trade other) {
		if (other == null || !other.equals(this)) {
			return;
		}
		if (qty != other.qty) {
			qty = other.qty;
			dispatch(AppSettingKey.Qty);
		}
		if (!sysOrderId.equals(other.sysOrderId)) {
			sysOrderId = other.sysOrderId;
			dispatch(AppSettingKey.SysOrderID);
		}
		if (stockCode == null || !stockCode.equals(other.stockCode)) {
			stockCode = other.stockCode;
			dispatch(AppSettingKey.StockCode);
		}
		if (exchange != other.exchange) {
			exchange = other.exchange;
			dispatch(AppSettingKey.Exchange);
		}
		if (!lastInstrTime.equals(other.lastInstrTime)) {
			lastInstrTime.setTime(other.lastInstrTime.getTime());
			dispatch(AppSettingKey.LastInstrTime);
		}
		if (side != other.side) {
			side = other.side;
			dispatch(AppSettingKey.BSType);
		}
		if (price != other.price) {
			price = other.price;
			dispatch(AppSettingKey.Price);
		}
		if (!extOrderId.equals(other.extOrderId)) {
			extOrderId = other.extOrderId;
			dispatch(AppSettingKey.ExtOrderID);
		}
		if (!traderId.equals(other.traderId)) {
			traderId = other.traderId;
			dispatch(AppSettingKey.TraderID);
		}
		if (!inputTime.equals(other.inputTime)) {
			inputTime.setTime(other.inputTime.getTime());
			dispatch(AppSettingKey.InputTime);
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof Trade)) {
			return false;
		}
		Trade that = (Trade) other;
		return accountNo.equals(that.accountNo) && tradeId.equals(that.tradeId) && isHistory == that.isHistory;
	}

	@Override
	public final int hashCode() {
		// Built from the same three fields as equals, so equal trades hash alike.
		return (accountNo + "|" + tradeId).hashCode() * 31 + (isHistory ? 1 : 0);
	}
}
