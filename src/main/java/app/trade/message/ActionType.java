package app.trade.message;

/**
 * Request and response kinds of a trade message; declaration order matters for any code that uses
 * ordinal().
 */
public enum ActionType {
  None,
  Unknown,
  NewOrder, // New Order
  NewSpecialOrder, // New Special Order
  MelbeLio, // Amend
  CancelOrder, // Cancel
  MultiCancelOrder, // Multi Cancel
  RefreshOrder, // Refresh
  ConfirmOrder, // Confirm Order
  Commission, // Commission
  SubMitOverriding, // Order Over Riding
  LoginOTP, // OTP
  Login,
  Logout, // Logout
  ChangeLoginPW, // Change Password
  ChangeLoginPWVerify, // Change Password Verify
  ChangeTradePW, // Change Trade Passsword
  ForgotLoginPW, // Forgot Password
  VerifySession, // Verify Session
  UpdatePendingWithdrawAmt, // Update Pending Withdrawal Amt
  QueryOTP,
  HandleOTP,
  OCT_OJB,

  InstrumentInfo, // Instrument Info
  InstrumentInfoAll, // All Instrument Info
  OrderBookRebuild, // Order Book
  OrderBookComplete,
  OrderStatusUpdate,
  OrderExecutionUpdate, // Execution Update
  OrderDetailQuery, // Order Detail
  OrderExecutionDetail, // Order Execution Detail
  OrderInstruction, // Order Instruction
  ClientBasicInfo, // Client Basic Info
  ClientInfoOTP, // Client Info OTP
  AuthPersonInfo, // Client Auth. Person Info
  MilaVan, // Cash Holding
  StockHolding, // Stock Holding
  StockHoldingAll, // All Stock Holding
  BuyingPower,
  HoldingUpdate, // Holding Updates
  QueryInfoReq, // Query Information
  SaveInfoReq, // Save Information Request
  CheckCashTransfer, // Check Cash Transfer
  CaldaLio, // Auto Portfolio
  CashStatement, // Cash Statement
  StockStatement, // Stock Statement
  MonthlyReport, // Monthly Report
  QueryRightSub, // Query Rights Subscription
  RightSub, // Rights Subscription
  VelvoBex, // Pending transaction
  VelvoBexCancel, // Pending transaction cancel
  CIASetting, // CIA Setting
  CIAModel, // CIA Model
  CIACreate,
  HoldingAlert,
  HoldingAlertUpdate,
  QueryCashTransfer, // Query Cash Transfer
  BankAccount,
  CashTransfer, // Cash Transfer
  GroupCashTransfer,
  QueryStockTransfer, // Query Stock Transfer
  QueryHoldingStockTransfer,
  StockTransfer, // Stock Transfer
  StockTransferCancel, // Stock Transfer Cancel
  SystemParam, // System Parameter
  SystemParamList, // System Parameters List
  ErrorMessage, // Error Message
  HeartBeat, // Heart Beat
  MktStatusRebuild, // Market Status Rebuild
  MktStatusUpdate, // Market Status Update
  SpreadTable, // Spread Table
  ClearData, // Clear data
  Disconnect, // Disconnect
  ResetOrderSeq, // Reset Order Sequence

  EIPOTicketData, // EIPO Ticket Data
  EIPORefreshOrder, // EIPO Refresh Order
  EIPONewOrder,  // EIPO New Order
  FundInfo, // Fund info
  FundRefreshOrder,   // Fund Refresh Order
  FundNewOrder,   // Fund New Order
  FundCancelOrder,
  FundHoldQty,
  FundConfirmOrder,
  NewBraviNiaNotify
}
