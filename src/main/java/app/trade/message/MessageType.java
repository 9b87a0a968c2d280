package app.trade.message;

import android.util.SparseArray;

/**
 * Record group types with their wire codes; DEFAULT uses Integer.MIN_VALUE so it cannot clash with
 * a real code.
 */
public enum MessageType {
  None(0),
  DEFAULT(Integer.MIN_VALUE), // Default
  MARKET_SUPPORT(1),
  ORDER_SUPPORT(2), // OrderSupport
  ORDER(5),
  ORDER_DETAIL(6),
  CASH_HOLDING(7),
  STOCK_HOLDING(8),
  ORDER_REBUILD(11),
  CLIENT_INFO_SIMPLE(13), // ClientInfoSimple
  CLIENT_INFO(14), // ClientInfo
  ORDER_INSTR(18), // OrderInstruction
  TRADE_ACCOUNT(23), // TradeAccount
  EXCHG_GOOD_TILL_DATE(25), // ExchgGoodTillDate
  ORDER_RESP(29),
  ORDER_REBUILD_TRIGGER(30),
  SPREADTABLE_INFO(54),
  GROUP_CLIENT_LIST(57), // GroupClientList
  CUSTOMER_INFO(58), // CustomerInfo
  COMMISSION_DETAIL(69), // CommDet
  ORDER_TYPE_LIST(79), // OrderType
  BANK_ACCOUNT(87),
  ORIGIN(95),
  AUTH_PERSON_INFO(182),
  STOCK_INSTRUMENT(186), // StockInstrument
  CLIENT_WATCHLIST(191), // ClientWatchlist
  AUTO_PORTFOLIO(206), // Auto Portfolio
  CASH_STATEMENT(207), // Cash Statement
  STOCK_STATEMENT(208), // Stock Statement
  MONTHLY_REPORT(209), // Monthly Report
  RIGHTS_FOR_SUB(210), // Rights for Subscription
  PENDING_TRANS(211), // Pending trans
  FUND_SOURCE(212), // Fund source
  RECEVIABLE_AMT(213),
  SETTLED_TRADE(214), // List of Settled Trade
  HOLDING_ALERT(215), // Holding Alert
  HOLDING_ALERT_SETTING(216),
  BANK_ACCOUNT_CT(218),
  PARAM_CODE(219), // Param Code
  STOCK_PEND_TRAN(220), // Stock Pend Tran
  STOCK_HOLDING_FOR_TRAN(221); // Stock Holding For Tran

  public final int code;

  /**
   * Filled once in the static block below; two constants with the same code would leave only the
   * later one here.
   */
  public static final SparseArray<MessageType> byCode = new SparseArray<MessageType>();

  static {
    for (final MessageType type : MessageType.values()) {
      byCode.put(type.code, type);
    }
  }

  MessageType(final int code) {
    this.code = code;
  }
}
