/*
 * Republishes a long list of values from R.string as public static final int fields of one
 * abstract class, so other code can name them through StringResIds rather than through R. Each
 * field is set from the R.string entry spelled exactly like the field, including the lowercase
 * ones near the end. No field reads another field of this class, so the order of declarations has
 * no effect on any value. There are no methods and no mutable state, and every value is fixed once
 * the class is initialized. Name prefixes such as MSG_, LBL_, TT_, BTN_ and LANG_ group the
 * fields, and the BTN_, LBL_ and MSG_ blocks near the end are kept in name order.
 */
package app.res;

/**
 * Being abstract with no declared constructor, the class can't be created with new, but it can
 * still be extended. A subclass inherits every constant and can use the names unqualified; other
 * code reads them as StringResIds.NAME.
 */
public abstract class StringResIds {

	/**
	 * R has no import, so the simple name resolves to a type in package app.res. Java rule for
	 * every field below: if R.string.MSG_NO_QUOTATION_SERVICE is itself a constant variable, this
	 * field is one too. Other classes then get its number copied in at compile time and keep the
	 * old number until they are recompiled. If it is not constant, the value is read when
	 * StringResIds is initialized, and the field can't serve as a switch case label.
	 */
	public static final int MSG_NO_QUOTATION_SERVICE = R.string.MSG_NO_QUOTATION_SERVICE;
	/**
	 * This and MSG_NO_QUOTATION_SERVICE just above come from two separate R.string entries.
	 * Choosing one in place of the other changes the value a caller receives, even though the
	 * names read alike.
	 */
	public static final int MSG_NO_QUOTE_WORKSPACE = R.string.MSG_NO_QUOTE_WORKSPACE;
	/**
	 * Paired with MSG_SERVER_CONFIG_ERROR further down. Both exist as separate entries, so code
	 * that reports a missing configuration and code that reports a faulty one can hand out
	 * different values.
	 */
	public static final int MSG_SERVER_CONFIG_MISSING = R.string.MSG_SERVER_CONFIG_MISSING;
	public static final int MSG_MISSING_SYMBOL = R.string.MSG_MISSING_SYMBOL;
	public static final int MSG_INVALID_SYMBOL = R.string.MSG_INVALID_SYMBOL;
	public static final int MSG_INVALID_TIMEOUT = R.string.MSG_INVALID_TIMEOUT;
	/**
	 * Sits alongside MSG_NEW_VERSION_FOUND, MSG_NEW_VERSION_UPGRADE and MSG_APP_VERSION_TOO_OLD
	 * further down. All four are separate fields, so a caller must pick the exact one it means,
	 * not the nearest-sounding name.
	 */
	public static final int MSG_APP_VERSION_UPGRADE = R.string.MSG_APP_VERSION_UPGRADE;
	public static final int MSG_WARNING = R.string.MSG_WARNING;
	public static final int MSG_FAIL = R.string.MSG_FAIL;
	public static final int MSG_SUCCESS = R.string.MSG_SUCCESS;
	public static final int MSG_TRY_WEB_VERSION = R.string.MSG_TRY_WEB_VERSION;
	public static final int MSG_EXIT_CONFIRM = R.string.MSG_EXIT_CONFIRM;
	public static final int MSG_NOT_ALLOW_RIGHT_SUB = R.string.MSG_NOT_ALLOW_RIGHT_SUB;
	public static final int MSG_RIGHTSUB_SUCCESS = R.string.MSG_RIGHTSUB_SUCCESS;
	/**
	 * Distinct from the MSG_CHG_LOGINPW_* and MSG_CHG_TRADEPW_* fields later on. Each comes from
	 * its own R.string entry, and none is derived from another.
	 */
	public static final int MSG_USER_NOT_CHGPW = R.string.MSG_USER_NOT_CHGPW;

	public static final int MSG_LOGON_NOTIFICATION = R.string.MSG_LOGON_NOTIFICATION;
	/**
	 * The space before the semicolon here and on the next few lines is ignored by the compiler.
	 * The field still takes R.string.MSG_INFO_LOGIN_FAIL exactly.
	 */
	public static final int MSG_INFO_LOGIN_FAIL  = R.string.MSG_INFO_LOGIN_FAIL ;
	public static final int MSG_NO_SERVER  = R.string.MSG_NO_SERVER ;
	public static final int MSG_NO_PERMISSION  = R.string.MSG_NO_PERMISSION ;
	/**
	 * Like every field in this class, the right-hand side must name an entry that exists in
	 * R.string with this exact spelling. If that entry is renamed or removed, this line stops
	 * compiling rather than falling back to some other value.
	 */
	public static final int MSG_EXCEED_EXERCISABLE_QTY  = R.string.MSG_EXCEED_EXERCISABLE_QTY ;

	public static final int MSG_NO_INTERNET = R.string.MSG_NO_INTERNET;
	public static final int MSG_INVALID_SESSION = R.string.MSG_INVALID_SESSION;
	public static final int MSG_NO_RESPOND = R.string.MSG_NO_RESPOND;
	public static final int MSG_INVALID_PASSWORD = R.string.MSG_INVALID_PASSWORD;
	public static final int MSG_INVALID_AMOUNT = R.string.MSG_INVALID_AMOUNT;
	public static final int MSG_INVALID_USER = R.string.MSG_INVALID_USER;
	/**
	 * MSG_LOGIN_FAIL, MSG_INFO_LOGIN_FAIL and MSG_TRADE_LOGIN_FAIL are three fields backed by
	 * three distinct entries. Swapping one for another in calling code silently changes which
	 * value is used.
	 */
	public static final int MSG_LOGIN_FAIL = R.string.MSG_LOGIN_FAIL;
	public static final int MSG_ACTION_FAIL = R.string.MSG_ACTION_FAIL;
	public static final int MSG_DUPLICATE_LOGON = R.string.MSG_DUPLICATE_LOGON;
	public static final int MSG_EMPTY_ACCOUNT_NO = R.string.MSG_EMPTY_ACCOUNT_NO;
	public static final int MSG_LOGOUT_CONFIRM = R.string.MSG_LOGOUT_CONFIRM;
	/**
	 * Not the same field as LBL_TRADE_BALANCE or LBL_TRADE_BALANCE_CONFIRM. The MSG_ and LBL_
	 * prefixes split these into separate entries that can be changed independently.
	 */
	public static final int MSG_TRADE_BALANCE = R.string.MSG_TRADE_BALANCE;
	public static final int MSG_CONFIRM_CLEAR = R.string.MSG_CONFIRM_CLEAR;
	public static final int MSG_SAME_ACCOUNT_NO = R.string.MSG_SAME_ACCOUNT_NO;
	/**
	 * Pairs with LBL_TRADE_INVERT and LBL_TRADE_INVERT_CONFIRM further down in the same way
	 * MSG_TRADE_BALANCE pairs with its LBL_ fields. Each of the three is its own entry.
	 */
	public static final int MSG_TRADE_INVERT = R.string.MSG_TRADE_INVERT;
	public static final int MSG_MY_QUOTE_EXIST = R.string.MSG_MY_QUOTE_EXIST;
	public static final int MSG_MY_QUOTE_FULL = R.string.MSG_MY_QUOTE_FULL;
	/**
	 * The three *_FULL fields here, one each for EQUITY, DERIVATIVES and STOCKOPTIONS, are
	 * separate values. A new watchlist kind would need its own R.string entry plus a matching line
	 * here before code could refer to it through this class.
	 */
	public static final int MSG_WL_EQUITY_FULL = R.string.MSG_WL_EQUITY_FULL;
	public static final int MSG_WL_DERIVATIVES_FULL = R.string.MSG_WL_DERIVATIVES_FULL;
	public static final int MSG_WL_STOCKOPTIONS_FULL = R.string.MSG_WL_STOCKOPTIONS_FULL;

	/**
	 * MSG_MY_QUOTE_SAVED, MSG_CLEAR_MYQUOTE and the earlier MSG_MY_QUOTE_EXIST and
	 * MSG_MY_QUOTE_FULL are spelled with and without the underscore between MY and QUOTE. Each
	 * spelling must match its R.string entry exactly.
	 */
	public static final int MSG_MY_QUOTE_SAVED = R.string.MSG_MY_QUOTE_SAVED;
	public static final int MSG_CLEAR_MYQUOTE = R.string.MSG_CLEAR_MYQUOTE;
	public static final int MSG_NOT_ALLOW_SEND_EMAIL = R.string.MSG_NOT_ALLOW_SEND_EMAIL;
	public static final int MSG_NEW_VERSION_FOUND = R.string.MSG_NEW_VERSION_FOUND;
	public static final int MSG_NEW_VERSION_UPGRADE = R.string.MSG_NEW_VERSION_UPGRADE;
	public static final int MSG_APP_VERSION_TOO_OLD = R.string.MSG_APP_VERSION_TOO_OLD;
	public static final int MSG_NOT_ALLOW_TRADE = R.string.MSG_NOT_ALLOW_TRADE;
	public static final int MSG_NOT_ALLOW_TRANSFER = R.string.MSG_NOT_ALLOW_TRANSFER;
	/**
	 * Separate from MSG_SERVER_CONFIG_MISSING near the top. The two are not interchangeable, even
	 * though either could be shown for a configuration problem.
	 */
	public static final int MSG_SERVER_CONFIG_ERROR = R.string.MSG_SERVER_CONFIG_ERROR;
	public static final int MSG_TRADE_LOGIN_FAIL = R.string.MSG_TRADE_LOGIN_FAIL;

	public static final int MSG_PIN_SETUP_REQUIRED = R.string.MSG_PIN_SETUP_REQUIRED;
	public static final int MSG_PIN_EXPIRY_DESCRIPTION = R.string.MSG_PIN_EXPIRY_DESCRIPTION;
	/**
	 * The MSG_TRADE_SERVER_* fields here are distinct from MSG_NO_QUOTATION_SERVICE and the other
	 * unprefixed messages. Code reporting the same kind of problem from different sources can
	 * therefore carry different values.
	 */
	public static final int MSG_TRADE_SERVER_NO_QUOTATION_SERVICE = R.string.MSG_TRADE_SERVER_NO_QUOTATION_SERVICE;
	public static final int MSG_TRADE_SERVER_INVALID_RESPONSE = R.string.MSG_TRADE_SERVER_INVALID_RESPONSE;
	/**
	 * Ends the first run of MSG_ fields. The fields that follow are grouped loosely by topic
	 * rather than sorted, so a name search is more reliable than scanning for the right position.
	 */
	public static final int MSG_SPLIT_ORDER_CONFIRM = R.string.MSG_SPLIT_ORDER_CONFIRM;

	// AUTO PORTFOLIO
	public static final int TT_AUTO_PORTFOLIO = R.string.TT_AUTO_PORTFOLIO;
	/**
	 * TT_AUTO_PORTFOLIO above and TT_AUTO_PORTFOLIO_DETAILS here are two entries, and the
	 * LBL_AUTO_PORTFOLIO_* pair below adds two more. Changing one leaves the other three as they
	 * are.
	 */
	public static final int TT_AUTO_PORTFOLIO_DETAILS = R.string.TT_AUTO_PORTFOLIO_DETAILS;
	public static final int LBL_AUTO_PORTFOLIO_DISCLAIMER = R.string.LBL_AUTO_PORTFOLIO_DISCLAIMER;
	public static final int LBL_AUTO_PORTFOLIO_REMARK = R.string.LBL_AUTO_PORTFOLIO_REMARK;

	/**
	 * The balance labels from here to LBL_DUE_REC_PAY include pairs that differ only by a suffix,
	 * such as LBL_UNDERDUE_REC, LBL_UNDERDUE_REC_T1 and LBL_UNDERDUE_REC_T2. Each suffix names a
	 * separate entry, not a variant computed from the base one.
	 */
	public static final int LBL_DEPOSIT_BALANCE = R.string.LBL_DEPOSIT_BALANCE;
	public static final int LBL_DUE_PAY = R.string.LBL_DUE_PAY;
	public static final int LBL_UNDERDUE_PAY = R.string.LBL_UNDERDUE_PAY;
	public static final int LBL_DUE_CREDIT_DEBT = R.string.LBL_DUE_CREDIT_DEBT;
	public static final int LBL_OVERDUE_CREDIT_DEBT = R.string.LBL_OVERDUE_CREDIT_DEBT;
	public static final int LBL_UNDER_DUE_CREDIT_DEBT = R.string.LBL_UNDER_DUE_CREDIT_DEBT;
	public static final int LBL_OVERDUE_DEBT = R.string.LBL_OVERDUE_DEBT;
	public static final int LBL_DUE_REC = R.string.LBL_DUE_REC;
	public static final int LBL_UNDERDUE_REC = R.string.LBL_UNDERDUE_REC;
	public static final int LBL_UNDERDUE_REC_T1 = R.string.LBL_UNDERDUE_REC_T1;
	public static final int LBL_UNDERDUE_REC_T2 = R.string.LBL_UNDERDUE_REC_T2;
	public static final int LBL_DUE_REC_PAY = R.string.LBL_DUE_REC_PAY;
	/**
	 * LBL_BALANCE_BF here and LBL_BF_QTY further on are unrelated entries that share only part of
	 * a name. The same goes for LBL_OPEN_BALANCE and LBL_OPEN_BALANCE_HSC on the next lines.
	 */
	public static final int LBL_BALANCE_BF = R.string.LBL_BALANCE_BF;
	public static final int LBL_OPEN_BALANCE = R.string.LBL_OPEN_BALANCE;
	public static final int LBL_OPEN_BALANCE_HSC = R.string.LBL_OPEN_BALANCE_HSC;
	public static final int LBL_TRANS_LEVY = R.string.LBL_TRANS_LEVY;
	public static final int LBL_ON_HAND_BALANCE = R.string.LBL_ON_HAND_BALANCE;
	public static final int LBL_BANK_WITHDRAWABLE_BAL = R.string.LBL_BANK_WITHDRAWABLE_BAL;
	public static final int LBL_CASH_OUT = R.string.LBL_CASH_OUT;
	public static final int LBL_CASH_IN = R.string.LBL_CASH_IN;
	public static final int LBL_AVAILABLE_BALANCE = R.string.LBL_AVAILABLE_BALANCE;
	public static final int LBL_SOLD_CONSIDERATION = R.string.LBL_SOLD_CONSIDERATION;
	/**
	 * LBL_AUTO is a field of its own, not a prefix for LBL_AUTO_CIA_USED_AMT or
	 * LBL_AVAIL_AUTO_CIA. Nothing here joins values together.
	 */
	public static final int LBL_AUTO = R.string.LBL_AUTO;
	public static final int LBL_AUTO_CIA_USED_AMT = R.string.LBL_AUTO_CIA_USED_AMT;
	public static final int LBL_AVAIL_AUTO_CIA = R.string.LBL_AVAIL_AUTO_CIA;
	public static final int LBL_TRADE_BALANCE_CONFIRM = R.string.LBL_TRADE_BALANCE_CONFIRM;
	public static final int LBL_TRADE_INVERT_CONFIRM = R.string.LBL_TRADE_INVERT_CONFIRM;
	/**
	 * The password messages from here to MSG_CHG_LOGINPW_ERROR come in LOGINPW and TRADEPW forms.
	 * Code handling one kind of password must take the matching field, since the two sets are kept
	 * as separate entries.
	 */
	public static final int MSG_CHG_LOGINPW_SUCCESS = R.string.MSG_CHG_LOGINPW_SUCCESS;
	public static final int MSG_FORGOT_LOGINPW_SUCCESS = R.string.MSG_FORGOT_LOGINPW_SUCCESS;
	public static final int MSG_CHG_TRADEPW_SUCCESS = R.string.MSG_CHG_TRADEPW_SUCCESS;
	public static final int MSG_CHG_LOGINPW_NOT_MATCH = R.string.MSG_CHG_LOGINPW_NOT_MATCH;
	public static final int MSG_CHG_LOGINPW_OLDNEW_DIFF = R.string.MSG_CHG_LOGINPW_OLDNEW_DIFF;
	public static final int MSG_CHG_TRADEPW_NOT_MATCH = R.string.MSG_CHG_TRADEPW_NOT_MATCH;
	public static final int MSG_CHG_LOGINPW_ERROR = R.string.MSG_CHG_LOGINPW_ERROR;

	/**
	 * TT_CHG_PIN and LBL_CHG_PIN share a stem but come from different R.string entries. Which one
	 * a caller uses depends on its TT_ or LBL_ prefix, not on the shared stem.
	 */
	public static final int TT_CHG_PIN = R.string.TT_CHG_PIN;
	public static final int LBL_CHG_PIN = R.string.LBL_CHG_PIN;
	public static final int LBL_CLEAR_PIN = R.string.LBL_CLEAR_PIN;

	public static final int TT_CASH_HOLDING = R.string.TT_CASH_HOLDING;
	public static final int TT_CASH_TRANSFER = R.string.TT_CASH_TRANSFER;

	/**
	 * From here through MSG_FUND_NOTE_REDEEM, the fields mix LBL_, MSG_ and TT_ prefixes in one
	 * run. The prefix, not the position in the file, tells which group a field belongs to.
	 */
	public static final int LBL_SMA = R.string.LBL_SMA;
	public static final int LBL_DEBT_INTEREST = R.string.LBL_DEBT_INTEREST;
	public static final int LBL_EXCESS_DEFICIT = R.string.LBL_EXCESS_DEFICIT;
	public static final int LBL_TOTAL_DEBT = R.string.LBL_TOTAL_DEBT;
	public static final int LBL_SELL_CONFIRM = R.string.LBL_SELL_CONFIRM;
	public static final int LBL_AVAIL_MARGIN_VALUE = R.string.LBL_AVAIL_MARGIN_VALUE;
	public static final int LBL_TOTAL_MARGIN_DEBT = R.string.LBL_TOTAL_MARGIN_DEBT;
	public static final int LBL_TRANS_TYPE = R.string.LBL_TRANS_TYPE;
	public static final int LBL_CASH_TRANS_REMARK = R.string.LBL_CASH_TRANS_REMARK;
	public static final int LBL_CASH_TRANS_NOTE = R.string.LBL_CASH_TRANS_NOTE;
	public static final int MSG_CASH_TRAN_SUCCESS = R.string.MSG_CASH_TRAN_SUCCESS;
	public static final int TT_CASH_STATEMENT = R.string.TT_CASH_STATEMENT;
	public static final int TT_STOCK_STATEMENT = R.string.TT_STOCK_STATEMENT;
	public static final int MSG_FUND_NOTE_SUBSCRIBE = R.string.MSG_FUND_NOTE_SUBSCRIBE;
	public static final int MSG_FUND_NOTE_REDEEM = R.string.MSG_FUND_NOTE_REDEEM;

	/**
	 * Each LBL_WSCAT_* field in this run except LBL_WSCAT_ALL has a twin ending in _S, backed by
	 * its own entry. Callers choose the long or short form by naming the field; no code here picks
	 * between them.
	 */
	public static final int LBL_WSCAT_ACCOUNT = R.string.LBL_WSCAT_ACCOUNT;
	public static final int LBL_WSCAT_TRADE = R.string.LBL_WSCAT_TRADE;
	public static final int LBL_WSCAT_INFO = R.string.LBL_WSCAT_INFO;
	public static final int LBL_WSCAT_INFO_S = R.string.LBL_WSCAT_INFO_S;
	public static final int LBL_WSCAT_ACCOUNT_S = R.string.LBL_WSCAT_ACCOUNT_S;
	public static final int LBL_WSCAT_TRADE_S = R.string.LBL_WSCAT_TRADE_S;
	public static final int LBL_WSCAT_ALL = R.string.LBL_WSCAT_ALL;
	/**
	 * The double spaces around = on this run of lines do not affect the value. The fields resolve
	 * exactly as the single-spaced ones do.
	 */
	public static final int LBL_BUY_MKT_PRICE  =  R.string.LBL_BUY_MKT_PRICE ;
	public static final int LBL_SELL_MKT_PRICE  =  R.string.LBL_SELL_MKT_PRICE ;
	public static final int LBL_TL_PRICE  =  R.string.LBL_TL_PRICE ;
	public static final int LBL_TL_VOL  =  R.string.LBL_TL_VOL ;
	public static final int LBL_TL_NCHG  =  R.string.LBL_TL_NCHG ;
	public static final int LBL_BUY_UNMATCH  =  R.string.LBL_BUY_UNMATCH ;
	public static final int LBL_BUY_SELL_QTY  =  R.string.LBL_BUY_SELL_QTY ;
	public static final int LBL_FORCE_SELL  =  R.string.LBL_FORCE_SELL ;
	public static final int LBL_BYPASS_OTP  =  R.string.LBL_BYPASS_OTP ;

	public static final int TT_FUND_ORDER_DETAILS = R.string.TT_FUND_ORDER_DETAILS;
	public static final int TT_EIPO_ORDER_DETAILS = R.string.TT_EIPO_ORDER_DETAILS;
	public static final int LBL_MARGIN_CALL_AMOUNT = R.string.LBL_MARGIN_CALL_AMOUNT;
	public static final int LBL_MARGIN_LIMIT = R.string.LBL_MARGIN_LIMIT;
	public static final int LBL_MAINTAIN_MARGIN = R.string.LBL_MAINTAIN_MARGIN;
	public static final int MSG_CASH_INVALID_AMOUNT = R.string.MSG_CASH_INVALID_AMOUNT;
	public static final int LBL_MMR = R.string.LBL_MMR;
	public static final int LBL_ORDER = R.string.LBL_ORDER;
	/**
	 * LBL_STOCK_SYS_ORDER here and LBL_SYS_ORDER_ID in the sorted LBL_ block later are separate
	 * entries. Neither one is an alias of the other.
	 */
	public static final int LBL_STOCK_SYS_ORDER = R.string.LBL_STOCK_SYS_ORDER;
	public static final int LBL_AVAIL_BANK_BALANCE = R.string.LBL_AVAIL_BANK_BALANCE;
	public static final int LBL_BANK_CASH_BALANCE = R.string.LBL_BANK_CASH_BALANCE;
	public static final int LBL_BANK_HOLD_BY_BROKER = R.string.LBL_BANK_HOLD_BY_BROKER;
	public static final int LBL_CASH_HOLD_FOR_BUY_ORDER = R.string.LBL_CASH_HOLD_FOR_BUY_ORDER;
	public static final int LBL_DEPOSIT = R.string.LBL_DEPOSIT;
	public static final int LBL_WITHDRAW = R.string.LBL_WITHDRAW;
	/**
	 * The _BGW fields copy separate entries from LBL_AVAIL_BANK_BALANCE and LBL_BANK_CASH_BALANCE
	 * above. Changing the base entries leaves these values as they are.
	 */
	public static final int LBL_AVAIL_BANK_BALANCE_BGW = R.string.LBL_AVAIL_BANK_BALANCE_BGW;
	public static final int LBL_BANK_CASH_BALANCE_BGW = R.string.LBL_BANK_CASH_BALANCE_BGW;
	public static final int LBL_ACCUMULATED_USAGE = R.string.LBL_ACCUMULATED_USAGE;
	public static final int LBL_CIA_USED_AMOUNT = R.string.LBL_CIA_USED_AMOUNT;
	public static final int LBL_AVAILABLE = R.string.LBL_AVAILABLE;
	public static final int LBL_INITIALIZE = R.string.LBL_INITIALIZE;
	public static final int LBL_INFO_ONLINE = R.string.LBL_INFO_ONLINE;

	/**
	 * Shares its stem with MSG_LOGON_NOTIFICATION near the top. The MSG_ and LBL_ forms are two
	 * entries, and a caller must choose the prefix it means.
	 */
	public static final int LBL_LOGON_NOTIFICATION = R.string.LBL_LOGON_NOTIFICATION;

	public static final int LBL_PCTFLUCT  =  R.string.LBL_PCTFLUCT ;
	public static final int LBL_VOLUME  =  R.string.LBL_VOLUME ;
	public static final int LBL_PROCESS_RECONN  =  R.string.LBL_PROCESS_RECONN ;
	public static final int LBL_PROCESS_LOGIN  =  R.string.LBL_PROCESS_LOGIN ;
	public static final int LBL_AVAIL_CASH_BALANCE  =  R.string.LBL_AVAIL_CASH_BALANCE ;
	public static final int LBL_BANK_ACCT_NAME  =  R.string.LBL_BANK_ACCT_NAME ;
	public static final int LBL_BANK_ACCT  =  R.string.LBL_BANK_ACCT ;
	public static final int LBL_TYPE  =  R.string.LBL_TYPE ;
	public static final int LBL_BANK_NAME  =  R.string.LBL_BANK_NAME ;
	public static final int LBL_SYSTEM_INFO  =  R.string.LBL_SYSTEM_INFO ;
	public static final int LBL_ALL  =  R.string.LBL_ALL;
	/**
	 * The tabs before = here and on the next line are layout only. The compiler treats them like
	 * any other whitespace.
	 */
	public static final int LBL_DAY_TRADING 		= R.string.LBL_DAY_TRADING;
	public static final int LBL_CASH 				= R.string.LBL_CASH;
	public static final int LBL_DISABLE  =  R.string.LBL_DISABLE ;
	/**
	 * The LBL_TRANSTYPE_* run from here to LBL_TRANSTYPE_RELEASE gives one field per transaction
	 * kind. Adding a kind means adding both a same-named R.string entry and a line here; otherwise
	 * the new name does not compile.
	 */
	public static final int LBL_TRANSTYPE_BUY  =  R.string.LBL_TRANSTYPE_BUY ;
	public static final int LBL_TRANSTYPE_SELL  =  R.string.LBL_TRANSTYPE_SELL ;
	public static final int LBL_TRANSTYPE_DEPOSIT  =  R.string.LBL_TRANSTYPE_DEPOSIT ;
	public static final int LBL_TRANSTYPE_WITHDRAW  =  R.string.LBL_TRANSTYPE_WITHDRAW ;
	public static final int LBL_TRANSTYPE_DEBIT_INTEREST  =  R.string.LBL_TRANSTYPE_DEBIT_INTEREST ;
	public static final int LBL_TRANSTYPE_CREDIT_INTEREST  =  R.string.LBL_TRANSTYPE_CREDIT_INTEREST ;
	public static final int LBL_TRANSTYPE_CIA_DEPOSIT  =  R.string.LBL_TRANSTYPE_CIA_DEPOSIT ;
	public static final int LBL_TRANSTYPE_CIA_WITHDRAW  =  R.string.LBL_TRANSTYPE_CIA_WITHDRAW ;
	public static final int LBL_TRANSTYPE_INTEREST_ADJ  =  R.string.LBL_TRANSTYPE_INTEREST_ADJ ;
	public static final int LBL_TRANSTYPE_STOCK_BORROW  =  R.string.LBL_TRANSTYPE_STOCK_BORROW ;
	public static final int LBL_TRANSTYPE_STOCK_LENDING  =  R.string.LBL_TRANSTYPE_STOCK_LENDING ;
	public static final int LBL_TRANSTYPE_STOCK_RETURN  =  R.string.LBL_TRANSTYPE_STOCK_RETURN ;
	public static final int LBL_TRANSTYPE_RETURN_BORROWING  =  R.string.LBL_TRANSTYPE_RETURN_BORROWING ;
	/**
	 * Like every field, this one keeps its name identical to the R.string entry it copies.
	 * Renaming only the field breaks the convention that a field and its source share a spelling,
	 * while renaming only the source stops this line compiling.
	 */
	public static final int LBL_TRANSTYPE_PREIODICAL_FEE  =  R.string.LBL_TRANSTYPE_PREIODICAL_FEE ;
	public static final int LBL_TRANSTYPE_SBL_EXTEND_CONTRACT  =  R.string.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT ;
	public static final int LBL_TRANSTYPE_SBL_PENALTY  =  R.string.LBL_TRANSTYPE_SBL_PENALTY ;
	public static final int LBL_TRANSTYPE_ENTITLEMENT  =  R.string.LBL_TRANSTYPE_ENTITLEMENT ;
	public static final int LBL_TRANSTYPE_MORTGAGE  =  R.string.LBL_TRANSTYPE_MORTGAGE ;
	public static final int LBL_TRANSTYPE_HOLD  =  R.string.LBL_TRANSTYPE_HOLD ;
	public static final int LBL_TRANSTYPE_RELEASE  =  R.string.LBL_TRANSTYPE_RELEASE ;

	public static final int LBL_OTHER_FEES  =  R.string.LBL_OTHER_FEES ;

	/**
	 * LBL_EST_CHARGES sits apart from LBL_EST_CIA_AMT, LBL_EST_CIA_FEE and LBL_EST_CONSIDERATION
	 * in the sorted block. Grouping by name stem does not imply a shared value.
	 */
	public static final int LBL_EST_CHARGES  =  R.string.LBL_EST_CHARGES ;
	public static final int LBL_BF_QTY  =  R.string.LBL_BF_QTY ;
	public static final int LBL_FBUY  =  R.string.LBL_FBUY ;
	public static final int LBL_FSELL  =  R.string.LBL_FSELL ;
	public static final int LBL_TOTAL_QTY  =  R.string.LBL_TOTAL_QTY ;
	public static final int LBL_DELAY = R.string.LBL_DELAY;
	/**
	 * LBL_LIFE_HIGH and LBL_LIFE_LOW here are distinct from LBL_LIFE_HI and LBL_LIFE_LO in the
	 * sorted block. The four fields come from four separate entries.
	 */
	public static final int LBL_LIFE_HIGH = R.string.LBL_LIFE_HIGH;
	public static final int LBL_LIFE_LOW = R.string.LBL_LIFE_LOW;
	public static final int LBL_LOT_SIZE = R.string.LBL_LOT_SIZE;

	/**
	 * The four LBL_ORDER_SUM_* fields are a set: SELL, BUY, QTY and AMOUNT. None is computed from
	 * another, and each reads its own entry.
	 */
	public static final int LBL_ORDER_SUM_SELL  =  R.string.LBL_ORDER_SUM_SELL ;
	public static final int LBL_ORDER_SUM_BUY  =  R.string.LBL_ORDER_SUM_BUY ;
	public static final int LBL_ORDER_SUM_QTY  =  R.string.LBL_ORDER_SUM_QTY ;
	public static final int LBL_ORDER_SUM_AMOUNT  =  R.string.LBL_ORDER_SUM_AMOUNT ;

	/**
	 * The two LBL_PENDING_* fields are separate from TT_PENDING_TRANS and from the
	 * LBL_PTRAN_STATUS_* fields. Shared words in the names do not link the values.
	 */
	public static final int LBL_PENDING_CASH_DIVIDEND  =  R.string.LBL_PENDING_CASH_DIVIDEND ;
	public static final int LBL_PENDING_FOR_TRANSFER_TO_BANK  =  R.string.LBL_PENDING_FOR_TRANSFER_TO_BANK ;

	public static final int LBL_CREDIT_LIMIT = R.string.LBL_CREDIT_LIMIT;

	public static final int LBL_ASSET = R.string.LBL_ASSET;
	public static final int LBL_ASSET_VALUE = R.string.LBL_ASSET_VALUE;

	/**
	 * LBL_DEBT_RATIO and LBL_ASSET_DEBT_RATIO two lines down are different entries. Code showing
	 * one ratio must pick the exact field rather than rely on a common stem.
	 */
	public static final int LBL_DEBT_RATIO = R.string.LBL_DEBT_RATIO;

	public static final int LBL_AVAIL_QTY = R.string.LBL_AVAIL_QTY;
	public static final int LBL_ASSET_DEBT_RATIO = R.string.LBL_ASSET_DEBT_RATIO;
	public static final int LBL_AVAIL_STOCK_MARKET_VALUE = R.string.LBL_AVAIL_STOCK_MARKET_VALUE;
	/**
	 * LBL_MARGIN_RATIO_SHORT here and LBL_MARGIN_RATIO in the sorted block are two entries. The
	 * _SHORT field is not derived from the other by shortening anything in code.
	 */
	public static final int LBL_MARGIN_RATIO_SHORT = R.string.LBL_MARGIN_RATIO_SHORT;
	public static final int LBL_CLIENT_MARGIN_RATIO = R.string.LBL_CLIENT_MARGIN_RATIO;
	public static final int LBL_MARGIN_STATUS = R.string.LBL_MARGIN_STATUS;
	public static final int LBL_DISABLE_NUMPAD = R.string.LBL_DISABLE_NUMPAD;
	public static final int LBL_REMAINING_ASSET_VALUE = R.string.LBL_REMAINING_ASSET_VALUE;
	public static final int LBL_REMAINING_DAILY_CREDIT = R.string.LBL_REMAINING_DAILY_CREDIT;
	public static final int LBL_REMAINING_MARGIN_VALUE = R.string.LBL_REMAINING_MARGIN_VALUE;
	public static final int LBL_REMAIN_CREDIT_LIMIT = R.string.LBL_REMAIN_CREDIT_LIMIT;
	public static final int LBL_EXCESS_EQUITY = R.string.LBL_EXCESS_EQUITY;
	public static final int LBL_TOTAL_ASSET = R.string.LBL_TOTAL_ASSET;
	/**
	 * The _CT suffix also appears on LBL_MAX_WITHDRAWABLE_AMT_CT later. In both places it names a
	 * separate entry beside the unsuffixed field, not a computed variant.
	 */
	public static final int LBL_CASH_BALANCE_CT = R.string.LBL_CASH_BALANCE_CT;
	public static final int LBL_TOTAL_BOUGHT_CONSIDERATION = R.string.LBL_TOTAL_BOUGHT_CONSIDERATION;
	public static final int LBL_TOTAL_SOLD_CONSIDERATION = R.string.LBL_TOTAL_SOLD_CONSIDERATION;
	public static final int LBL_EQUITY_BALANCE = R.string.LBL_EQUITY_BALANCE;
	public static final int LBL_ACCRUED_SD_FEE = R.string.LBL_ACCRUED_SD_FEE;
	public static final int LBL_AVAIL_BALANCE = R.string.LBL_AVAIL_BALANCE;
	public static final int LBL_MARGIN_VALUE = R.string.LBL_MARGIN_VALUE;
	public static final int LBL_EQUITY_RATIO = R.string.LBL_EQUITY_RATIO;

	/**
	 * LBL_SUB_PRICE_KVND and LBL_SUB_PRICE in the sorted block are separate values. Nothing here
	 * converts between them.
	 */
	public static final int LBL_SUB_PRICE_KVND = R.string.LBL_SUB_PRICE_KVND;
	public static final int LBL_CASH_DEPOSIT_WITHDRAW = R.string.LBL_CASH_DEPOSIT_WITHDRAW;

	public static final int LBL_CASH_WITHDRAW = R.string.LBL_CASH_WITHDRAW;
	public static final int LBL_SYMBOL = R.string.LBL_SYMBOL;

	/**
	 * From LBL_TRADE_INFO down to LBL_EXEC_QTY, trade, order and status labels run together in one
	 * long unsorted stretch. Find fields here by searching for the name.
	 */
	public static final int LBL_TRADE_INFO = R.string.LBL_TRADE_INFO;
	public static final int LBL_TOTAL_BOUGHT_QTY = R.string.LBL_TOTAL_BOUGHT_QTY;
	public static final int LBL_TRADE_AVG_PRICE = R.string.LBL_TRADE_AVG_PRICE;
	public static final int LBL_TRADE_PROFIT = R.string.LBL_TRADE_PROFIT;
	public static final int LBL_TRADE_ONLINE = R.string.LBL_TRADE_ONLINE;
	public static final int LBL_TRADE_BALANCE = R.string.LBL_TRADE_BALANCE;
	public static final int LBL_TRADE_INVERT = R.string.LBL_TRADE_INVERT;
	public static final int LBL_NUM_OF_ORDER = R.string.LBL_NUM_OF_ORDER;
	public static final int LBL_SOLD_FEE = R.string.LBL_SOLD_FEE;
	public static final int LBL_CASH_BALANCE = R.string.LBL_CASH_BALANCE;
	public static final int LBL_RECEIVING_QTY = R.string.LBL_RECEIVING_QTY;
	public static final int LBL_SELLING_QTY = R.string.LBL_SELLING_QTY;
	public static final int LBL_ORDER_CONFIRM = R.string.LBL_ORDER_CONFIRM;
	/**
	 * LBL_ORDER_EXEC_S here and LBL_ORDER_EXEC further down are distinct entries. The _S form is
	 * not a substring or shortened copy of the other.
	 */
	public static final int LBL_ORDER_EXEC_S = R.string.LBL_ORDER_EXEC_S;
	public static final int LBL_ORDER_INSTR = R.string.LBL_ORDER_INSTR;
	/**
	 * The LBL_INSTRTYPE_* run from here to LBL_INSTRTYPE_AO_CANCEL holds one field per instruction
	 * type, each from its own entry. Because each is a plain int, nothing in this class maps
	 * instruction codes to these fields; any such mapping lives with the caller.
	 */
	public static final int LBL_INSTRTYPE_NEW = R.string.LBL_INSTRTYPE_NEW;
	public static final int LBL_INSTRTYPE_NEW_STOP = R.string.LBL_INSTRTYPE_NEW_STOP;
	public static final int LBL_INSTRTYPE_MODIFY = R.string.LBL_INSTRTYPE_MODIFY;
	public static final int LBL_INSTRTYPE_FAIL_MODIFY = R.string.LBL_INSTRTYPE_FAIL_MODIFY;
	public static final int LBL_INSTRTYPE_CANCEL = R.string.LBL_INSTRTYPE_CANCEL;
	public static final int LBL_INSTRTYPE_PARTIAL_CANCEL = R.string.LBL_INSTRTYPE_PARTIAL_CANCEL;
	public static final int LBL_INSTRTYPE_SYS_MODIFIED = R.string.LBL_INSTRTYPE_SYS_MODIFIED;
	public static final int LBL_INSTRTYPE_SYS_DELETED = R.string.LBL_INSTRTYPE_SYS_DELETED;
	public static final int LBL_INSTRTYPE_MKT_DELETE = R.string.LBL_INSTRTYPE_MKT_DELETE;
	public static final int LBL_INSTRTYPE_DELETE = R.string.LBL_INSTRTYPE_DELETE;
	public static final int LBL_INSTRTYPE_IGNORE_SUB = R.string.LBL_INSTRTYPE_IGNORE_SUB;
	public static final int LBL_INSTRTYPE_DEL_BY_RECOVER = R.string.LBL_INSTRTYPE_DEL_BY_RECOVER;
	/**
	 * LBL_INSTRTYPE_FAIL stands beside the more specific LBL_INSTRTYPE_FAIL_MODIFY,
	 * LBL_INSTRTYPE_FAIL_NEW and LBL_INSTRTYPE_FAIL_DELETE. All four are independent entries.
	 */
	public static final int LBL_INSTRTYPE_FAIL = R.string.LBL_INSTRTYPE_FAIL;
	public static final int LBL_INSTRTYPE_CHANGE = R.string.LBL_INSTRTYPE_CHANGE;
	public static final int LBL_INSTRTYPE_STOP_IN_MKT = R.string.LBL_INSTRTYPE_STOP_IN_MKT;
	public static final int LBL_INSTRTYPE_IN_MKT = R.string.LBL_INSTRTYPE_IN_MKT;
	public static final int LBL_INSTRTYPE_TRANSFERED = R.string.LBL_INSTRTYPE_TRANSFERED;
	public static final int LBL_INSTRTYPE_TRADED = R.string.LBL_INSTRTYPE_TRADED;
	public static final int LBL_INSTRTYPE_MODIFIED = R.string.LBL_INSTRTYPE_MODIFIED;
	public static final int LBL_INSTRTYPE_STOP_IN_SVR = R.string.LBL_INSTRTYPE_STOP_IN_SVR;
	public static final int LBL_INSTRTYPE_NEW_SPECIAL = R.string.LBL_INSTRTYPE_NEW_SPECIAL;
	public static final int LBL_INSTRTYPE_NEW_INACT = R.string.LBL_INSTRTYPE_NEW_INACT;
	public static final int LBL_INSTRTYPE_ACTIVATE = R.string.LBL_INSTRTYPE_ACTIVATE;
	public static final int LBL_INSTRTYPE_INACTIVATE = R.string.LBL_INSTRTYPE_INACTIVATE;
	public static final int LBL_INSTRTYPE_DEL_FROM_MKT = R.string.LBL_INSTRTYPE_DEL_FROM_MKT;
	public static final int LBL_INSTRTYPE_FAIL_NEW = R.string.LBL_INSTRTYPE_FAIL_NEW;
	public static final int LBL_INSTRTYPE_FAIL_DELETE = R.string.LBL_INSTRTYPE_FAIL_DELETE;
	public static final int LBL_INSTRTYPE_AMEND_ACCT = R.string.LBL_INSTRTYPE_AMEND_ACCT;
	public static final int LBL_INSTRTYPE_AMEND_PT = R.string.LBL_INSTRTYPE_AMEND_PT;
	public static final int LBL_INSTRTYPE_NEW_TIME_TRIGGER = R.string.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
	public static final int LBL_INSTRTYPE_DEL_FROM_SVR = R.string.LBL_INSTRTYPE_DEL_FROM_SVR;
	public static final int LBL_INSTRTYPE_AO_TO_LIMIT = R.string.LBL_INSTRTYPE_AO_TO_LIMIT;
	public static final int LBL_INSTRTYPE_AO_CANCEL = R.string.LBL_INSTRTYPE_AO_CANCEL;
	/**
	 * LBL_STATUS is a single field, and the LBL_STATUS_* run after it lists one field per status.
	 * The order of the run carries no meaning, since no field refers to its neighbours.
	 */
	public static final int LBL_STATUS = R.string.LBL_STATUS;
	public static final int LBL_STATUS_NEW_ORDER = R.string.LBL_STATUS_NEW_ORDER;
	public static final int LBL_STATUS_NEW_PT_ORDER = R.string.LBL_STATUS_NEW_PT_ORDER;
	public static final int LBL_STATUS_PFILLED = R.string.LBL_STATUS_PFILLED;
	public static final int LBL_STATUS_PAPPROVAL = R.string.LBL_STATUS_PAPPROVAL;
	public static final int LBL_STATUS_PENDING = R.string.LBL_STATUS_PENDING;
	public static final int LBL_STATUS_PROCESS = R.string.LBL_STATUS_PROCESS;
	public static final int LBL_STATUS_PENDING_NEW = R.string.LBL_STATUS_PENDING_NEW;
	/**
	 * LBL_STATUS_APPROVED_L1 and LBL_STATUS_APPROVED_L2, like the REJECTED_L1 and REJECTED_L2 pair
	 * below, are separate entries. A level change requires switching fields; no arithmetic on the
	 * suffix picks one.
	 */
	public static final int LBL_STATUS_APPROVED_L1 = R.string.LBL_STATUS_APPROVED_L1;
	public static final int LBL_STATUS_NEWORAMEND = R.string.LBL_STATUS_NEWORAMEND;
	public static final int LBL_STATUS_CANCEL_REQ = R.string.LBL_STATUS_CANCEL_REQ;
	public static final int LBL_STATUS_NEW_REQUEST = R.string.LBL_STATUS_NEW_REQUEST;
	public static final int LBL_STATUS_GROUP_ORDER = R.string.LBL_STATUS_GROUP_ORDER;
	public static final int LBL_STATUS_NEW_PT_REPLY = R.string.LBL_STATUS_NEW_PT_REPLY;
	public static final int LBL_STATUS_HOLD_FUND = R.string.LBL_STATUS_HOLD_FUND;
	public static final int LBL_STATUS_AMEND_ORDER = R.string.LBL_STATUS_AMEND_ORDER;
	public static final int LBL_STATUS_AMEND_PT_ORDER = R.string.LBL_STATUS_AMEND_PT_ORDER;
	public static final int LBL_STATUS_CANCEL_PT_ORDER = R.string.LBL_STATUS_CANCEL_PT_ORDER;
	public static final int LBL_STATUS_AMEND_ACCT_NEW = R.string.LBL_STATUS_AMEND_ACCT_NEW;
	public static final int LBL_STATUS_AMEND_PT_REPY = R.string.LBL_STATUS_AMEND_PT_REPY;
	public static final int LBL_STATUS_PENDING_INACTIVE = R.string.LBL_STATUS_PENDING_INACTIVE;
	public static final int LBL_STATUS_COMPLETED = R.string.LBL_STATUS_COMPLETED;
	public static final int LBL_STATUS_FAIL = R.string.LBL_STATUS_FAIL;
	public static final int LBL_STATUS_AMEND_NEW = R.string.LBL_STATUS_AMEND_NEW;
	public static final int LBL_STATUS_AMEND_CANCEL = R.string.LBL_STATUS_AMEND_CANCEL;
	public static final int LBL_STATUS_AMEND_ACCT_CANCEL = R.string.LBL_STATUS_AMEND_ACCT_CANCEL;
	public static final int LBL_STATUS_CANCEL_PT_REQ = R.string.LBL_STATUS_CANCEL_PT_REQ;
	public static final int LBL_STATUS_SUBMITTED = R.string.LBL_STATUS_SUBMITTED;
	public static final int LBL_STATUS_CANCEL_PT_REPLY = R.string.LBL_STATUS_CANCEL_PT_REPLY;
	public static final int LBL_STATUS_AMEND_PT_REQ = R.string.LBL_STATUS_AMEND_PT_REQ;
	/**
	 * LBL_STATUS_CANCEL, LBL_STATUS_CANCELLED, LBL_STATUS_CANCEL_REQ and LBL_STATUS_CANCEL_FAIL
	 * are four distinct fields. Callers must use the exact name because the values differ.
	 */
	public static final int LBL_STATUS_CANCEL = R.string.LBL_STATUS_CANCEL;
	public static final int LBL_STATUS_APPROVED_L2 = R.string.LBL_STATUS_APPROVED_L2;
	public static final int LBL_STATUS_EXPIRED = R.string.LBL_STATUS_EXPIRED;
	public static final int LBL_STATUS_REJECTED_L2 = R.string.LBL_STATUS_REJECTED_L2;
	public static final int LBL_STATUS_CANCEL_FAIL = R.string.LBL_STATUS_CANCEL_FAIL;
	public static final int LBL_STATUS_MODIFY_FAIL = R.string.LBL_STATUS_MODIFY_FAIL;
	public static final int LBL_STATUS_WAITING = R.string.LBL_STATUS_WAITING;
	public static final int LBL_STATUS_QUEUING = R.string.LBL_STATUS_QUEUING;
	public static final int LBL_STATUS_QUEUING_SUBMISSION = R.string.LBL_STATUS_QUEUING_SUBMISSION;
	public static final int LBL_STATUS_REJECTED_L1 = R.string.LBL_STATUS_REJECTED_L1;
	public static final int LBL_STATUS_QUEUED = R.string.LBL_STATUS_QUEUED;
	public static final int LBL_STATUS_INACTIVE = R.string.LBL_STATUS_INACTIVE;
	public static final int LBL_STATUS_OUTSTANDING = R.string.LBL_STATUS_OUTSTANDING;
	public static final int LBL_STATUS_PENDING_SUBMISSION = R.string.LBL_STATUS_PENDING_SUBMISSION;
	public static final int LBL_STATUS_REJECTED = R.string.LBL_STATUS_REJECTED;
	public static final int LBL_STATUS_TRANSMITTING = R.string.LBL_STATUS_TRANSMITTING;
	public static final int LBL_STATUS_PENDING_CANCEL = R.string.LBL_STATUS_PENDING_CANCEL;
	public static final int LBL_STATUS_APPROVAL_FAIL = R.string.LBL_STATUS_APPROVAL_FAIL;
	public static final int LBL_STATUS_CANCELLED = R.string.LBL_STATUS_CANCELLED;
	public static final int LBL_STATUS_APPROVAL_SUCCESS = R.string.LBL_STATUS_APPROVAL_SUCCESS;
	public static final int LBL_STATUS_APPROVAL_REJECTED = R.string.LBL_STATUS_APPROVAL_REJECTED;
	public static final int LBL_STATUS_APPROVED = R.string.LBL_STATUS_APPROVED;
	public static final int LBL_STATUS_STOP_IN_MKT = R.string.LBL_STATUS_STOP_IN_MKT;
	/**
	 * LBL_ORDER_TYPE, LBL_ORDER_TYPE_S and LBL_ORDER_TYPE_DEF are spread across the file but come
	 * from three separate entries.
	 */
	public static final int LBL_ORDER_TYPE = R.string.LBL_ORDER_TYPE;
	public static final int LBL_LIMIT_PRICE = R.string.LBL_LIMIT_PRICE;
	public static final int LBL_ORDER_AMOUNT = R.string.LBL_ORDER_AMOUNT;
	public static final int LBL_REQ_TYPE = R.string.LBL_REQ_TYPE;
	public static final int LBL_VALUE_PT = R.string.LBL_VALUE_PT;
	public static final int LBL_MATCHES = R.string.LBL_MATCHES;
	public static final int LBL_PT_VOLUME = R.string.LBL_PT_VOLUME;
	public static final int LBL_VALUE_DATE = R.string.LBL_VALUE_DATE;
	public static final int LBL_REQUEST_TIME = R.string.LBL_REQUEST_TIME;
	public static final int LBL_NUM_OF_TRADE  =  R.string.LBL_NUM_OF_TRADE ;
	public static final int LBL_STOCK_MKT_VAL  =  R.string.LBL_STOCK_MKT_VAL ;
	public static final int LBL_BALANCE  =  R.string.LBL_BALANCE ;
	public static final int LBL_TOTAL_UNREALIZED_PL  =  R.string.LBL_TOTAL_UNREALIZED_PL ;
	public static final int LBL_TOTAL_REALIZED_PL  =  R.string.LBL_TOTAL_REALIZED_PL ;
	public static final int LBL_TOTAL_PL  =  R.string.LBL_TOTAL_PL ;
	public static final int LBL_NET_FUNDIN  =  R.string.LBL_NET_FUNDIN ;
	public static final int LBL_NET_FUNDOUT  =  R.string.LBL_NET_FUNDOUT ;
	public static final int LBL_NET_QTY  =  R.string.LBL_NET_QTY ;
	public static final int LBL_BUY_CONFIRM  =  R.string.LBL_BUY_CONFIRM ;
	public static final int LBL_FUND_APPLICATION  =  R.string.LBL_FUND_APPLICATION ;
	public static final int LBL_ORDER_EXEC  =  R.string.LBL_ORDER_EXEC ;
	/**
	 * The four MSG_ fields from here are outcome and confirmation messages for orders, placed in
	 * this block rather than the sorted MSG_ block at the end. A search by name finds both places.
	 */
	public static final int MSG_DUPLICATE_ORDER_CONFIRM = R.string.MSG_DUPLICATE_ORDER_CONFIRM;
	public static final int MSG_CANCEL_ORDER_PARTIALLY_SUCCESS = R.string.MSG_CANCEL_ORDER_PARTIALLY_SUCCESS;
	public static final int MSG_NEW_ORDER_INVALID_LOT  =  R.string.MSG_NEW_ORDER_INVALID_LOT ;
	public static final int MSG_NEW_ORDER_PARTIALLY_SUCCESS  =  R.string.MSG_NEW_ORDER_PARTIALLY_SUCCESS ;
	public static final int LBL_TOTAL_CREDIT_DEBT = R.string.LBL_TOTAL_CREDIT_DEBT;
	/**
	 * The LBL_AUTHTYPE_* fields and LBL_AUTH_PERSON_INFO share a stem with LBL_AUTH_CODE and
	 * LBL_AUTH_TYPE in the sorted block. Each of these is a separate entry.
	 */
	public static final int LBL_AUTHTYPE_OM = R.string.LBL_AUTHTYPE_OM;
	public static final int LBL_AUTHTYPE_SBL = R.string.LBL_AUTHTYPE_SBL;
	public static final int LBL_AUTHTYPE_WD_AND_OM = R.string.LBL_AUTHTYPE_WD_AND_OM;
	public static final int LBL_AUTHTYPE_WITHDRAW = R.string.LBL_AUTHTYPE_WITHDRAW;
	public static final int LBL_AUTH_PERSON_INFO = R.string.LBL_AUTH_PERSON_INFO;

	//IPO Subscription

	public static final int LBL_NUM_OF_CONTRACT = R.string.LBL_NUM_OF_CONTRACT;
	/**
	 * The subscription-related fields from here to LBL_APPLICATION_DATE follow the "IPO
	 * Subscription" group comment. Like everything else in the class, they are plain ints, not
	 * tied to any data model.
	 */
	public static final int LBL_TOTAL_PAYMENT  =  R.string.LBL_TOTAL_PAYMENT ;
	public static final int LBL_SUBSCRIPTION  =  R.string.LBL_SUBSCRIPTION ;
	public static final int LBL_ESTIMATE_PREMIUM_S  =  R.string.LBL_ESTIMATE_PREMIUM_S ;
	public static final int LBL_SUB_RATE  =  R.string.LBL_SUB_RATE ;
	public static final int LBL_ALLOTMENT_DATE  =  R.string.LBL_ALLOTMENT_DATE ;
	public static final int LBL_REFUND_DATE  =  R.string.LBL_REFUND_DATE ;
	public static final int LBL_LISTING_DATE  =  R.string.LBL_LISTING_DATE ;
	public static final int LBL_APPLICATION_DATE  =  R.string.LBL_APPLICATION_DATE ;

	public static final int LBL_PRICE_ORDERTYPE  =  R.string.LBL_PRICE_ORDERTYPE ;
	/**
	 * LBL_SELL and LBL_BUY, the BTN_SELL and BTN_BUY buttons and the LBL_SELL_S and LBL_BUY_S
	 * short forms are six separate entries. The prefix and suffix decide which value a caller
	 * gets.
	 */
	public static final int LBL_SELL = R.string.LBL_SELL;
	public static final int LBL_BUY = R.string.LBL_BUY;
	public static final int LBL_CUSTODY_ID = R.string.LBL_CUSTODY_ID;
	public static final int LBL_NOMINAL_COST = R.string.LBL_NOMINAL_COST;
	public static final int LBL_AVG_PRICE = R.string.LBL_AVG_PRICE;
	public static final int LBL_NOMINAL = R.string.LBL_NOMINAL;
	public static final int LBL_MARKET_VALUE = R.string.LBL_MARKET_VALUE;
	public static final int LBL_REALIZED_PL = R.string.LBL_REALIZED_PL;
	public static final int LBL_AVG_PL_PCT = R.string.LBL_AVG_PL_PCT;
	public static final int LBL_EXEC_QTY = R.string.LBL_EXEC_QTY;
	/**
	 * MSG_CANCEL_ORDER_SUCCESS and MSG_AMEND_ORDER_SUCCESS belong with the MSG_CANCEL_ORDER_* and
	 * MSG_AMEND_ORDER_* fields in the sorted MSG_ block at the end, but are declared here. Moving
	 * them would not change any value.
	 */
	public static final int MSG_CANCEL_ORDER_SUCCESS = R.string.MSG_CANCEL_ORDER_SUCCESS;
	public static final int MSG_AMEND_ORDER_SUCCESS = R.string.MSG_AMEND_ORDER_SUCCESS;
	public static final int MSG_LOGIN_MISSING = R.string.MSG_LOGIN_MISSING;


	/**
	 * LBL_QTY_S here and LBL_QTY in the sorted block are two entries.
	 */
	public static final int LBL_QTY_S = R.string.LBL_QTY_S;
	public static final int LBL_PRICE  =  R.string.LBL_PRICE ;

	/**
	 * The TT_ fields from here to TT_MENU_DIMGU pair screen titles such as TT_EQUITY_HK with info
	 * variants such as TT_EQUITYINFO_HK. Each pair is two entries, so changing one market's title
	 * touches only that field's source.
	 */
	public static final int TT_EQUITY_WL = R.string.TT_EQUITY_WL;
	public static final int TT_DERIVATIVES_WL = R.string.TT_DERIVATIVES_WL;
	public static final int TT_STOCK_HOLDING = R.string.TT_STOCK_HOLDING;
	public static final int TT_EQUITY_HK = R.string.TT_EQUITY_HK;
	public static final int TT_EQUITY_US = R.string.TT_EQUITY_US;
	public static final int TT_EQUITY_AH = R.string.TT_EQUITY_AH;
	public static final int TT_EQUITYINFO_HK = R.string.TT_EQUITYINFO_HK;
	public static final int TT_EQUITYINFO_US = R.string.TT_EQUITYINFO_US ;
	public static final int TT_EQUITYINFO_AH = R.string.TT_EQUITYINFO_AH ;
	public static final int TT_DERIVATIVES_HKEX = R.string.TT_DERIVATIVES_HKEX;
	public static final int TT_PENDING_TRANS = R.string.TT_PENDING_TRANS;
	public static final int TT_ORDER_SUMMARY = R.string.TT_ORDER_SUMMARY;
	public static final int TT_ORDER_BOOK = R.string.TT_ORDER_BOOK;
	public static final int TT_NEW_ORDER = R.string.TT_NEW_ORDER;
	public static final int TT_AMEND_ORDER = R.string.TT_AMEND_ORDER;
	public static final int TT_CANCEL_ORDER = R.string.TT_CANCEL_ORDER;
	public static final int TT_CONFIRM_ORDER = R.string.TT_CONFIRM_ORDER;
	public static final int TT_ORDER_DETAILS = R.string.TT_ORDER_DETAILS;
	public static final int TT_CHG_PW = R.string.TT_CHG_PW;
	public static final int TT_FORGOT_PW = R.string.TT_FORGOT_PW;
	public static final int TT_ONE_TIME_PW = R.string.TT_ONE_TIME_PW;
	public static final int TT_CLIENT_INFO = R.string.TT_CLIENT_INFO;
	public static final int TT_CASH_DW_NOTIFY = R.string.TT_CASH_DW_NOTIFY;
	public static final int TT_NOTIFY_CONFIRM = R.string.TT_NOTIFY_CONFIRM;
	public static final int TT_OPTIONS = R.string.TT_OPTIONS;
	public static final int TT_MENU_CASH_DW_NOTIFY = R.string.TT_MENU_CASH_DW_NOTIFY;
	public static final int TT_MENU_STOCKOPTIONS = R.string.TT_MENU_STOCKOPTIONS;
	public static final int TT_STOCKOPTS_WL = R.string.TT_STOCKOPTS_WL;
	public static final int TT_MENU_DIMGU = R.string.TT_MENU_DIMGU;

	/**
	 * The TT_MENU_* fields from here to TT_MENU_WL_REMOVE continue in the final TT_ block with
	 * more TT_MENU_ names. Both parts follow the same one-field-per-entry rule.
	 */
	public static final int TT_MENU_STOCKOPTIONS_TRADE = R.string.TT_MENU_STOCKOPTIONS_TRADE;
	public static final int TT_MENU_TRADE = R.string.TT_MENU_TRADE;
	public static final int TT_MENU_EQUITY_TRADE = R.string.TT_MENU_EQUITY_TRADE;
	public static final int TT_MENU_DERIVATIVES_TRADE = R.string.TT_MENU_DERIVATIVES_TRADE;

	public static final int TT_MENU_EQUITY_INFO = R.string.TT_MENU_EQUITY_INFO;
	public static final int TT_MENU_DERIVATIVES_INFO = R.string.TT_MENU_DERIVATIVES_INFO;

	public static final int TT_MENU_OPTIONS = R.string.TT_MENU_OPTIONS;
	public static final int TT_MENU_ACCOUNT = R.string.TT_MENU_ACCOUNT;
	public static final int TT_MENU_WL_ADD = R.string.TT_MENU_WL_ADD;
	public static final int TT_MENU_WL_REMOVE = R.string.TT_MENU_WL_REMOVE;

	/**
	 * TT_TOPRANK through TT_QUOTEINDEX are titles grouped by blank lines only. Those lines carry
	 * no meaning to the compiler.
	 */
	public static final int TT_TOPRANK = R.string.TT_TOPRANK;
	public static final int TT_WARRANT = R.string.TT_WARRANT;
	public static final int TT_HISTORY_ORDER_BOOK = R.string.TT_HISTORY_ORDER_BOOK;
	public static final int TT_QUOTESNAP = R.string.TT_QUOTESNAP;
	public static final int TT_TLOG = R.string.TT_TLOG;

	public static final int TT_FUNDAMENTAL = R.string.TT_FUNDAMENTAL;
	public static final int TT_QUOTE = R.string.TT_QUOTE;
	public static final int TT_QUOTEINDEX = R.string.TT_QUOTEINDEX;

	/**
	 * MSG_PROCEED_TO_DELAY and MSG_REALTIME_QUOTE_EXCEED_LIMIT sit apart from
	 * MSG_CHARGEABLE_QUOTE_TO_PROCEED and MSG_CHARGE_NEXT_QUOTE in the sorted MSG_ block. Each of
	 * the four is its own entry.
	 */
	public static final int MSG_PROCEED_TO_DELAY  =  R.string.MSG_PROCEED_TO_DELAY ;
	public static final int MSG_REALTIME_QUOTE_EXCEED_LIMIT  =  R.string.MSG_REALTIME_QUOTE_EXCEED_LIMIT ;

	/**
	 * The four MSG_AMOUNT_* limit messages here are joined by
	 * MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT in the sorted MSG_ block. Note the _BAL and _AMT
	 * endings: these are two separate fields, not one.
	 */
	public static final int MSG_AMOUNT_EXCEED_TRADING_POWER  =  R.string.MSG_AMOUNT_EXCEED_TRADING_POWER ;
	public static final int MSG_AMOUNT_LESS_THAN_MIN_TRAN  =  R.string.MSG_AMOUNT_LESS_THAN_MIN_TRAN ;
	public static final int MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT  =  R.string.MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT ;
	public static final int MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_BAL  =  R.string.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_BAL ;

	/**
	 * LBL_COPYRIGHT and LBL_LOGIN_ID are standalone labels. LBL_LOGIN_ID is separate from
	 * LBL_USER_ID and LBL_ACCOUNT_ID in the sorted block.
	 */
	public static final int LBL_COPYRIGHT = R.string.LBL_COPYRIGHT;
	public static final int LBL_LOGIN_ID = R.string.LBL_LOGIN_ID;

	// layout
	public static final int TT_LAYOUT = R.string.TT_LAYOUT;

	/**
	 * LBL_BROKER_LIST stands apart from LBL_BROKER, LBL_BROKER_QUEUE and its _ASK and _BID forms
	 * in the sorted block.
	 */
	public static final int LBL_BROKER_LIST  =  R.string.LBL_BROKER_LIST ;

	/**
	 * The LBL_LINKUP_* fields here continue with LBL_LINKUP_INTEREST and the others after
	 * BTN_ABOUT_PRODUCT, and with LBL_LINKUP_STOCK_MOVEMENT in the sorted block. A search finds
	 * all of them; scanning one area does not.
	 */
	public static final int LBL_BUY_SELL = R.string.LBL_BUY_SELL;
	public static final int LBL_LINK_ACCOUNT = R.string.LBL_LINK_ACCOUNT;
	public static final int LBL_LINKUP_TRADING = R.string.LBL_LINKUP_TRADING;
	public static final int LBL_LINKUP_ONLINE_CASH_TRANSFER = R.string.LBL_LINKUP_ONLINE_CASH_TRANSFER;
	public static final int LBL_LINKUP_STOCK_TRANSFER = R.string.LBL_LINKUP_STOCK_TRANSFER;
	public static final int LBL_LINKUP_RIGHT_SUB = R.string.LBL_LINKUP_RIGHT_SUB;
	public static final int LBL_LINKUP_CASH_MOVEMENT = R.string.LBL_LINKUP_CASH_MOVEMENT;
	public static final int LBL_LINKUP_CASH_IN_ADVANCE = R.string.LBL_LINKUP_CASH_IN_ADVANCE;
	public static final int LBL_LINKUP_PERIODICAL_FEE = R.string.LBL_LINKUP_PERIODICAL_FEE;
	public static final int LBL_PE_EPS = R.string.LBL_PE_EPS;
	/**
	 * The LBL_TR_* fields here are joined by a further LBL_TR_* run in the sorted block. Together
	 * they form one family of separate entries.
	 */
	public static final int LBL_TR_NASDAQ = R.string.LBL_TR_NASDAQ;
	public static final int LBL_TR_NYSE = R.string.LBL_TR_NYSE;
	public static final int LBL_TR_AMEX = R.string.LBL_TR_AMEX;
	public static final int LBL_TR_SSE_A = R.string.LBL_TR_SSE_A;
	public static final int LBL_TR_SZSE_A = R.string.LBL_TR_SZSE_A;
	public static final int LBL_EFF_GEAR = R.string.LBL_EFF_GEAR;
	public static final int LBL_DPS = R.string.LBL_DPS;
	public static final int LBL_EPS = R.string.LBL_EPS;
	/**
	 * The LBL_CHART_* fields here differ from LBL_CHART_DAILY, LBL_CHART_MONTHLY and the others in
	 * the sorted block only in where they are declared.
	 */
	public static final int LBL_CHART_VOL = R.string.LBL_CHART_VOL;
	public static final int LBL_CHART_OPEN = R.string.LBL_CHART_OPEN;
	public static final int LBL_CHART_CLOSE = R.string.LBL_CHART_CLOSE;
	public static final int LBL_CHART_HIGH = R.string.LBL_CHART_HIGH;
	public static final int LBL_CHART_LOW = R.string.LBL_CHART_LOW;

	public static final int LBL_ALL_STOCK  =  R.string.LBL_ALL_STOCK ;

	//galratix
	public static final int LBL_QUOTE_METER = R.string.LBL_QUOTE_METER;
	/**
	 * The fields from here to LBL_SZSE_NB follow the "galratix" group comment. LBL_CHARGEABLE_MODE
	 * and LBL_FREE_MODE are two entries, and nothing here chooses between them.
	 */
	public static final int LBL_GALRATIX_DISCLAIMER = R.string.LBL_GALRATIX_DISCLAIMER;
	public static final int LBL_CHARGEABLE_MODE = R.string.LBL_CHARGEABLE_MODE;
	public static final int LBL_FREE_MODE = R.string.LBL_FREE_MODE;
	public static final int LBL_UPDATE_LAST_TD_REMARK = R.string.LBL_UPDATE_LAST_TD_REMARK;
	public static final int LBL_LAST_UPDATE_DATE = R.string.LBL_LAST_UPDATE_DATE;
	public static final int LBL_COMMISSION = R.string.LBL_COMMISSION ;
	public static final int LBL_PROFILE = R.string.LBL_PROFILE;
	/**
	 * LBL_CHART_FF, LBL_AFE_FF and LBL_FF_PIE share a stem with LBL_FF and LBL_FF_* in the sorted
	 * block. Each is an independent entry.
	 */
	public static final int LBL_CHART_FF = R.string.LBL_CHART_FF;
	public static final int LBL_OI = R.string.LBL_OI;
	public static final int LBL_AFE_FF = R.string.LBL_AFE_FF;
	public static final int LBL_SSE_SB = R.string.LBL_SSE_SB;
	public static final int LBL_SSE_NB = R.string.LBL_SSE_NB;
	public static final int LBL_SZSE_SB = R.string.LBL_SZSE_SB;
	public static final int LBL_SZSE_NB = R.string.LBL_SZSE_NB;

	/**
	 * LBL_EST_ATC and LBL_EST_ATO here are separate from LBL_MKT_STATE_ATC and LBL_OT_ATO in the
	 * sorted block.
	 */
	public static final int LBL_EST_ATC = R.string.LBL_EST_ATC;
	public static final int LBL_EST_ATO = R.string.LBL_EST_ATO;
	public static final int LBL_EX_PRICE = R.string.LBL_EX_PRICE;
	public static final int LBL_IMBAL_QTY = R.string.LBL_IMBAL_QTY;
	public static final int LBL_PRICE_SS2 = R.string.LBL_PRICE_SS2;
	public static final int LBL_AVG_SOLD_PRICE = R.string.LBL_AVG_SOLD_PRICE;
	public static final int LBL_AVG_BOUGHT_PRICE = R.string.LBL_AVG_BOUGHT_PRICE;
	public static final int LBL_FF_PIE = R.string.LBL_FF_PIE;

	/**
	 * The _S short forms in this run each have a longer counterpart elsewhere, for example
	 * LBL_HIGH_S and LBL_HIGH or LBL_VOLUME_S and LBL_VOLUME. The two forms are separate entries.
	 */
	public static final int LBL_BUY_S = R.string.LBL_BUY_S;
	public static final int LBL_SELL_S = R.string.LBL_SELL_S;

	public static final int LBL_SUBSCRIBE_S = R.string.LBL_SUBSCRIBE_S;
	public static final int LBL_FORCE_BUY_S = R.string.LBL_FORCE_BUY_S;
	public static final int LBL_FORCE_SELL_S = R.string.LBL_FORCE_SELL_S;
	public static final int LBL_OPEN_S = R.string.LBL_OPEN_S;
	public static final int LBL_FLOOR_S = R.string.LBL_FLOOR_S;
	public static final int LBL_CEILING_S = R.string.LBL_CEILING_S;
	public static final int LBL_HIGH_S = R.string.LBL_HIGH_S;
	public static final int LBL_ORDER_TYPE_S = R.string.LBL_ORDER_TYPE_S;
	public static final int LBL_VOLUME_S = R.string.LBL_VOLUME_S;
	public static final int LBL_LOW_S = R.string.LBL_LOW_S;

	public static final int LBL_NON_RTH = R.string.LBL_NON_RTH;

	/**
	 * TT_MENU_MAIN sits outside both TT_MENU_ runs. Its position does not affect its value.
	 */
	public static final int TT_MENU_MAIN = R.string.TT_MENU_MAIN;
	public static final int LBL_TRADE_LOT_SIZE = R.string.LBL_TRADE_LOT_SIZE;
	public static final int LBL_LOT = R.string.LBL_LOT;
	/**
	 * LBL_QUANTITY_AVAILQUANTITY combines two words in one field name but still copies a single
	 * entry. Nothing in this class joins values.
	 */
	public static final int LBL_QUANTITY_AVAILQUANTITY = R.string.LBL_QUANTITY_AVAILQUANTITY;

	public static final int LBL_SERVICE_UNAVAILABLE = R.string.LBL_SERVICE_UNAVAILABLE;

	/**
	 * TT_MENU_AICHAT here and LBL_SHOW_AICHAT in the sorted block are separate entries.
	 */
	public static final int TT_MENU_AICHAT = R.string.TT_MENU_AICHAT;
	public static final int LBL_DEMO_MODE = R.string.LBL_DEMO_MODE;

	public static final int LBL_GOOD_TILL_CANCEL = R.string.LBL_GOOD_TILL_CANCEL;

	public static final int LBL_RETRY = R.string.LBL_RETRY;

	public static final int LBL_CLIENT_NAME = R.string.LBL_CLIENT_NAME;
	public static final int LBL_PASSPORT_ID = R.string.LBL_PASSPORT_ID;
	public static final int LBL_EMAIL = R.string.LBL_EMAIL;


	/**
	 * The consent fields from here to BTN_LATER mix TT_, LBL_ and BTN_ prefixes. BTN_AGREE here
	 * and BTN_DISAGREE in the sorted BTN_ block are two entries.
	 */
	public static final int TT_COMMUNITY = R.string.TT_COMMUNITY;
	public static final int LBL_READ_AND_CONSENT = R.string.LBL_READ_AND_CONSENT;
	public static final int LBL_TERMS_CONDITIONS = R.string.LBL_TERMS_CONDITIONS;
	public static final int BTN_AGREE = R.string.BTN_AGREE;
	public static final int BTN_DONT_REMIND= R.string.BTN_DONT_REMIND;
	public static final int BTN_LATER = R.string.BTN_LATER;

	//About Product
	public static final int BTN_ABOUT_PRODUCT = R.string.BTN_ABOUT_PRODUCT;
	/**
	 * The fields after the "About Product" group comment run to LBL_LINKUP_ONLINE_CIA.
	 * LBL_PRODUCT_ID is separate from the lowercase producttype field below.
	 */
	public static final int LBL_PRODUCT_OVERVIEW = R.string.LBL_PRODUCT_OVERVIEW;
	public static final int LBL_ONLINE_TRADE = R.string.LBL_ONLINE_TRADE;

	public static final int LBL_PRODUCT_ID = R.string.LBL_PRODUCT_ID;
	public static final int LBL_LINKUP_INTEREST = R.string.LBL_LINKUP_INTEREST;
	public static final int LBL_LINKUP_ENTITLEMENT = R.string.LBL_LINKUP_ENTITLEMENT;
	public static final int LBL_LINKUP_MORTGAGE = R.string.LBL_LINKUP_MORTGAGE;
	public static final int LBL_LINKUP_STOCK_BORROW_AND_LENDING = R.string.LBL_LINKUP_STOCK_BORROW_AND_LENDING;
	public static final int LBL_LINKUP_ONLINE_CIA = R.string.LBL_LINKUP_ONLINE_CIA;

	/**
	 * LBL_CHART_MINUTE is separate from LBL_MINUTES further down.
	 */
	public static final int LBL_CHART_MINUTE = R.string.LBL_CHART_MINUTE;

	//Country
	public static final int country = R.string.country;

	//InfoDomain
	public static final int infoDomain = R.string.infoDomain;
	/**
	 * The lowercase fields from country through producttype follow the same copy rule as the rest.
	 * Each holds only the int taken from its R.string entry, and this class never chooses between
	 * pairs such as infoDomain and infoDomainUAT.
	 */
	public static final int infoDomainUAT = R.string.infoDomainUAT;

	//Market
	public static final int market = R.string.market;
	//TradeDomain
	public static final int tradeDomain = R.string.tradeDomain;
	/**
	 * tradeDomain, tradeDomainSite and tradeDomainUAT are three independent fields. Picking the
	 * right one is left to the code that reads them.
	 */
	public static final int tradeDomainSite = R.string.tradeDomainSite;
	public static final int tradeDomainUAT = R.string.tradeDomainUAT;
	//AppId
	public static final int appid = R.string.appid;
	/**
	 * appid and appname are separate fields with no link between them here.
	 */
	public static final int appname = R.string.appname;
	//BrokerID
	public static final int brokerID = R.string.brokerID;

	//Futures
	public static final int futuresDomain = R.string.futuresDomain;
	/**
	 * futuresDomain and futuresDomainUAT pair up like infoDomain and infoDomainUAT, with
	 * futuresSiteID kept separate.
	 */
	public static final int futuresDomainUAT = R.string.futuresDomainUAT;

	public static final int futuresSiteID = R.string.futuresSiteID;
	//Stock Options
	public static final int stockOptsDomain = R.string.stockOptsDomain;
	public static final int stockOptsDomainUAT = R.string.stockOptsDomainUAT;
	/**
	 * stockOptsSiteID completes a set of three stockOpts* fields that mirrors the futures fields
	 * above.
	 */
	public static final int stockOptsSiteID = R.string.stockOptsSiteID;

	//Apptype
	public static final int apptype = R.string.apptype;

	//DeviceType
	public static final int devicetype = R.string.devicetype;

	//Producttype
	public static final int producttype = R.string.producttype;

	//Language menu
	public static final int LANG_BAHASA = R.string.LANG_BAHASA;
	/**
	 * The LANG_* fields from LANG_BAHASA here to LANG_VIETNAMESE are one per language. Adding a
	 * language means adding a same-named R.string entry and a line here.
	 */
	public static final int LANG_ENGLISH = R.string.LANG_ENGLISH;
	public static final int LANG_FRENCH = R.string.LANG_FRENCH;
	public static final int LANG_JAPANESE = R.string.LANG_JAPANESE;
	public static final int LANG_KOREAN = R.string.LANG_KOREAN;
	public static final int LANG_S_CHINESE = R.string.LANG_S_CHINESE;
	public static final int LANG_SPANISH = R.string.LANG_SPANISH;
	public static final int LANG_T_CHINESE = R.string.LANG_T_CHINESE;
	public static final int LANG_THAI = R.string.LANG_THAI;
	public static final int LANG_VIETNAMESE = R.string.LANG_VIETNAMESE;

	/**
	 * The BTN_ fields from here to BTN_REQUEST are declared apart from the sorted BTN_ block that
	 * starts at BTN_ADD. They follow the same rule.
	 */
	public static final int BTN_APPLY = R.string.BTN_APPLY;

	public static final int BTN_CLEAR = R.string.BTN_CLEAR;

	public static final int BTN_BACK = R.string.BTN_BACK;

	public static final int BTN_DONE = R.string.BTN_DONE;

	public static final int BTN_REPORT = R.string.BTN_REPORT;

	public static final int BTN_REQUEST = R.string.BTN_REQUEST;

	/**
	 * LBL_PREV_CLOSE here and LBL_PREV_CLS in the sorted block are separate entries, as are
	 * LBL_DATE_RANGE_1W here and the _1M and _3M fields there.
	 */
	public static final int LBL_CHART_SETTING = R.string.LBL_CHART_SETTING;
	public static final int LBL_PREV_CLOSE = R.string.LBL_PREV_CLOSE;
	public static final int LBL_DATE_RANGE_1W = R.string.LBL_DATE_RANGE_1W;

	public static final int LBL_MINUTES = R.string.LBL_MINUTES;

	/**
	 * Each mortgage and short-sell label here has a matching _S field, so the run holds eight
	 * independent entries.
	 */
	public static final int LBL_MORTGAGE_BUY = R.string.LBL_MORTGAGE_BUY;
	public static final int LBL_MORTGAGE_BUY_S = R.string.LBL_MORTGAGE_BUY_S;
	public static final int LBL_MORTGAGE_SELL = R.string.LBL_MORTGAGE_SELL;
	public static final int LBL_MORTGAGE_SELL_S = R.string.LBL_MORTGAGE_SELL_S;
	public static final int LBL_ADDRESS = R.string.LBL_ADDRESS;
	public static final int LBL_CONTACT = R.string.LBL_CONTACT;
	public static final int LBL_SHORT_SELL_BUY = R.string.LBL_SHORT_SELL_BUY;
	public static final int LBL_SHORT_SELL_BUY_S = R.string.LBL_SHORT_SELL_BUY_S;
	public static final int LBL_SHORT_SELL_SELL = R.string.LBL_SHORT_SELL_SELL;
	public static final int LBL_SHORT_SELL_SELL_S = R.string.LBL_SHORT_SELL_SELL_S;

	//Information Bar
	public static final int LBL_INFOBAR_MAIN = R.string.LBL_INFOBAR_MAIN;
	/**
	 * The LBL_INFOBAR_* fields run from LBL_INFOBAR_MAIN on the line above to LBL_INFOBAR_PREMIUM.
	 * LBL_INFOBAR_DISCOUNT and LBL_INFOBAR_PREMIUM are separate from LBL_DISCOUNT and LBL_PREMIUM
	 * in the sorted block.
	 */
	public static final int LBL_INFOBAR_USED = R.string.LBL_INFOBAR_USED;
	public static final int LBL_INFOBAR_REMAIN = R.string.LBL_INFOBAR_REMAIN;
	public static final int LBL_INFOBAR_EXCESS = R.string.LBL_INFOBAR_EXCESS;
	public static final int LBL_INFOBAR_DISCOUNT = R.string.LBL_INFOBAR_DISCOUNT;
	public static final int LBL_INFOBAR_PREMIUM = R.string.LBL_INFOBAR_PREMIUM;

	/**
	 * LBL_TRANSACTION_LEVY here and LBL_TRANS_LEVY near the top are two distinct entries. The same
	 * is true of LBL_TOVER and LBL_TOVER_WNT.
	 */
	public static final int LBL_TRADING_FEE = R.string.LBL_TRADING_FEE;
	public static final int LBL_TRANSACTION_LEVY = R.string.LBL_TRANSACTION_LEVY;
	public static final int LBL_STAMP_DUTY = R.string.LBL_STAMP_DUTY;
	public static final int LBL_HIGH_LOW = R.string.LBL_HIGH_LOW;
	public static final int LBL_MONTH_HIGH_LOW = R.string.LBL_MONTH_HIGH_LOW;
	public static final int LBL_YEAR_HIGH_LOW = R.string.LBL_YEAR_HIGH_LOW;
	public static final int LBL_TOVER = R.string.LBL_TOVER;
	public static final int LBL_SSID = R.string.LBL_SSID;
	public static final int LBL_REMARK = R.string.LBL_REMARK;

	/**
	 * LBL_ENTITLEMENT_ID_S is distinct from LBL_ENTITLEMENT_ID in the sorted block.
	 */
	public static final int LBL_ENTITLEMENT_ID_S = R.string.LBL_ENTITLEMENT_ID_S;
	public static final int LBL_TRANS_TO_ACCT_NUM = R.string.LBL_TRANS_TO_ACCT_NUM;
	public static final int LBL_TRANS_INTERNAL_ACCOUNT = R.string.LBL_TRANS_INTERNAL_ACCOUNT;
	public static final int LBL_CHG_PIN_REMARK = R.string.LBL_CHG_PIN_REMARK;
	public static final int LBL_SOFTTOKEN_REMARK = R.string.LBL_SOFTTOKEN_REMARK;
	public static final int LBL_AUTH_CODE_REMARK = R.string.LBL_AUTH_CODE_REMARK;
	/**
	 * LBL_COLTYPE_PRICE and LBL_COLTYPE_ANALYTIC are two entries and are not derived from each
	 * other.
	 */
	public static final int LBL_COLTYPE_PRICE = R.string.LBL_COLTYPE_PRICE;
	public static final int LBL_COLTYPE_ANALYTIC = R.string.LBL_COLTYPE_ANALYTIC;

	/**
	 * LBL_ORIGIN, LBL_APP_VERSION and LBL_OS_VERSION are separate labels. The class stores only
	 * their int values, not version data.
	 */
	public static final int LBL_ORIGIN = R.string.LBL_ORIGIN;
	public static final int LBL_APP_VERSION = R.string.LBL_APP_VERSION;
	public static final int LBL_OS_VERSION = R.string.LBL_OS_VERSION;

	public static final int LBL_DIAGNOSTIC = R.string.LBL_DIAGNOSTIC;

	public static final int LBL_NOT_AVAILABLE = R.string.LBL_NOT_AVAILABLE;

	public static final int LBL_FORGOT_PW_REMARK = R.string.LBL_FORGOT_PW_REMARK;

	/**
	 * LBL_BIOMETRIC and LBL_BIOMETRIC_NOT_REG are separate entries.
	 */
	public static final int LBL_BIOMETRIC = R.string.LBL_BIOMETRIC;
	public static final int LBL_BIOMETRIC_NOT_REG = R.string.LBL_BIOMETRIC_NOT_REG;

	/**
	 * The BTN_ block from here to BTN_UNDRLY_STOCK is sorted by name in plain character order, so
	 * ORDERBOOK comes before ORDER_SUMMARY. Put new BTN_ fields in that order to keep the block
	 * searchable by eye.
	 */
	public static final int BTN_ADD = R.string.BTN_ADD;
	public static final int BTN_BID_ASK = R.string.BTN_BID_ASK;
	public static final int BTN_BUY = R.string.BTN_BUY;
	public static final int BTN_BUY_CONFIRM = R.string.BTN_BUY_CONFIRM;
	public static final int BTN_CANCEL = R.string.BTN_CANCEL;
	public static final int BTN_CONFIRM = R.string.BTN_CONFIRM;
	public static final int BTN_CONFIRM_AMEND_BUY = R.string.BTN_CONFIRM_AMEND_BUY;
	public static final int BTN_CONFIRM_AMEND_SELL = R.string.BTN_CONFIRM_AMEND_SELL;
	public static final int BTN_CONFIRM_CANCEL_BUY = R.string.BTN_CONFIRM_CANCEL_BUY;
	public static final int BTN_CONFIRM_CANCEL_SELL = R.string.BTN_CONFIRM_CANCEL_SELL;
	public static final int BTN_DELETE = R.string.BTN_DELETE;
	/**
	 * BTN_DESELECT_All and BTN_SELECT_All end in mixed case. The right-hand side has to match the
	 * R.string entry's case exactly, or the line does not compile.
	 */
	public static final int BTN_DESELECT_All = R.string.BTN_DESELECT_All;
	public static final int BTN_DISAGREE = R.string.BTN_DISAGREE;
	public static final int BTN_EDIT = R.string.BTN_EDIT;
	public static final int BTN_FORGOT_PW = R.string.BTN_FORGOT_PW;
	public static final int BTN_GO = R.string.BTN_GO;
	public static final int BTN_HISTORDER = R.string.BTN_HISTORDER;
	public static final int BTN_LATEST = R.string.BTN_LATEST;
	public static final int BTN_LOGIN = R.string.BTN_LOGIN;
	/**
	 * The BTN_MKT_* fields from here to BTN_MKT_US are one per market button, each a separate
	 * entry.
	 */
	public static final int BTN_MKT_EIPO = R.string.BTN_MKT_EIPO;
	public static final int BTN_MKT_GM = R.string.BTN_MKT_GM;
	public static final int BTN_MKT_GM_AFE = R.string.BTN_MKT_GM_AFE;
	public static final int BTN_MKT_GM_FUTU = R.string.BTN_MKT_GM_FUTU;
	public static final int BTN_MKT_GM_PM = R.string.BTN_MKT_GM_PM;
	public static final int BTN_MKT_GM_PT = R.string.BTN_MKT_GM_PT;
	public static final int BTN_MKT_HK = R.string.BTN_MKT_HK;
	public static final int BTN_MKT_JP = R.string.BTN_MKT_JP;
	public static final int BTN_MKT_SH = R.string.BTN_MKT_SH;
	public static final int BTN_MKT_SZ = R.string.BTN_MKT_SZ;
	public static final int BTN_MKT_TW = R.string.BTN_MKT_TW;
	public static final int BTN_MKT_US = R.string.BTN_MKT_US;
	public static final int BTN_NEXT = R.string.BTN_NEXT;
	public static final int BTN_NOW = R.string.BTN_NOW;
	public static final int BTN_OK = R.string.BTN_OK;
	public static final int BTN_ORDERBOOK = R.string.BTN_ORDERBOOK;
	public static final int BTN_ORDER_SUMMARY = R.string.BTN_ORDER_SUMMARY;
	public static final int BTN_PM_ADD_INDEX = R.string.BTN_PM_ADD_INDEX;
	public static final int BTN_PM_INDUSTRY = R.string.BTN_PM_INDUSTRY;
	public static final int BTN_POSITION = R.string.BTN_POSITION;
	public static final int BTN_RESET = R.string.BTN_RESET;
	public static final int BTN_SAVE = R.string.BTN_SAVE;
	public static final int BTN_SELECT_All = R.string.BTN_SELECT_All;
	public static final int BTN_SELL = R.string.BTN_SELL;
	public static final int BTN_SELL_CONFIRM = R.string.BTN_SELL_CONFIRM;
	public static final int BTN_SEND = R.string.BTN_SEND;
	public static final int BTN_SYNC_ORDERBOOK = R.string.BTN_SYNC_ORDERBOOK;
	public static final int BTN_TAB_ADVANCE = R.string.BTN_TAB_ADVANCE;
	public static final int BTN_TAB_LOT = R.string.BTN_TAB_LOT;
	public static final int BTN_TAB_PAD = R.string.BTN_TAB_PAD;
	public static final int BTN_TAB_SHARE = R.string.BTN_TAB_SHARE;
	public static final int BTN_TRADE = R.string.BTN_TRADE;
	public static final int BTN_TRADEBOOK = R.string.BTN_TRADEBOOK;
	public static final int BTN_TRANSFER = R.string.BTN_TRANSFER;
	public static final int BTN_UNDRLY_STOCK = R.string.BTN_UNDRLY_STOCK;

	/**
	 * The LBL_ block from here to LBL_YIELD is sorted by name in plain character order, so
	 * BUYING_POWER comes before BUY_CONSIDERATION. New LBL_ fields added here should keep that
	 * order.
	 */
	public static final int LBL_ACCOUNT = R.string.LBL_ACCOUNT;
	public static final int LBL_ACCOUNT_DERIVATIVES = R.string.LBL_ACCOUNT_DERIVATIVES;
	public static final int LBL_ACCOUNT_EQUITY = R.string.LBL_ACCOUNT_EQUITY;
	public static final int LBL_ACCOUNT_ID = R.string.LBL_ACCOUNT_ID;
	public static final int LBL_ACCOUNT_NO = R.string.LBL_ACCOUNT_NO;
	public static final int LBL_ACCOUNT_STOCKOPTS = R.string.LBL_ACCOUNT_STOCKOPTS;
	public static final int LBL_ACCRUED_COST = R.string.LBL_ACCRUED_COST;
	public static final int LBL_ACCRUED_FEE = R.string.LBL_ACCRUED_FEE;
	public static final int LBL_ACCRUED_INTEREST = R.string.LBL_ACCRUED_INTEREST;
	/**
	 * The LBL_ACCTTYPE_* fields from C1 through NOMINEE_MARGIN are one per account type. As plain
	 * ints, they carry no mapping from account codes.
	 */
	public static final int LBL_ACCTTYPE_C1 = R.string.LBL_ACCTTYPE_C1;
	public static final int LBL_ACCTTYPE_C2 = R.string.LBL_ACCTTYPE_C2;
	public static final int LBL_ACCTTYPE_C3 = R.string.LBL_ACCTTYPE_C3;
	public static final int LBL_ACCTTYPE_CASH = R.string.LBL_ACCTTYPE_CASH;
	public static final int LBL_ACCTTYPE_DVP = R.string.LBL_ACCTTYPE_DVP;
	public static final int LBL_ACCTTYPE_DVP_CASH = R.string.LBL_ACCTTYPE_DVP_CASH;
	public static final int LBL_ACCTTYPE_DVP_MARGIN = R.string.LBL_ACCTTYPE_DVP_MARGIN;
	public static final int LBL_ACCTTYPE_MARGIN = R.string.LBL_ACCTTYPE_MARGIN;
	public static final int LBL_ACCTTYPE_NOMINEE = R.string.LBL_ACCTTYPE_NOMINEE;
	public static final int LBL_ACCTTYPE_NOMINEE_CASH = R.string.LBL_ACCTTYPE_NOMINEE_CASH;
	public static final int LBL_ACCTTYPE_NOMINEE_MARGIN = R.string.LBL_ACCTTYPE_NOMINEE_MARGIN;
	public static final int LBL_ADDED = R.string.LBL_ADDED;
	public static final int LBL_AFEEST = R.string.LBL_AFEEST;
	public static final int LBL_ALERTPRO = R.string.LBL_ALERTPRO;
	public static final int LBL_ALL_ORDERS = R.string.LBL_ALL_ORDERS;
	public static final int LBL_ALPHA_SERVER = R.string.LBL_ALPHA_SERVER;
	public static final int LBL_AMOUNT = R.string.LBL_AMOUNT;
	public static final int LBL_APPLICATION_END_DATE_FULL_PAID = R.string.LBL_APPLICATION_END_DATE_FULL_PAID;
	public static final int LBL_APPLICATION_END_DATE_MARGIN = R.string.LBL_APPLICATION_END_DATE_MARGIN;
	public static final int LBL_APPLICATION_TYPE = R.string.LBL_APPLICATION_TYPE;
	public static final int LBL_APPLY_FAIL = R.string.LBL_APPLY_FAIL;
	public static final int LBL_APPLY_SUCCESS = R.string.LBL_APPLY_SUCCESS;
	public static final int LBL_APP_QTY_AMT = R.string.LBL_APP_QTY_AMT;
	public static final int LBL_ASK = R.string.LBL_ASK;
	public static final int LBL_ASK_QTY = R.string.LBL_ASK_QTY;
	public static final int LBL_AUTH_CODE = R.string.LBL_AUTH_CODE;
	public static final int LBL_AUTH_TYPE = R.string.LBL_AUTH_TYPE;
	public static final int LBL_AUTO_LOGIN = R.string.LBL_AUTO_LOGIN;
	public static final int LBL_AVAIL_STOCK_MARGIN_VALUE = R.string.LBL_AVAIL_STOCK_MARGIN_VALUE;
	public static final int LBL_BANK = R.string.LBL_BANK;
	public static final int LBL_BANK_ADDRESS = R.string.LBL_BANK_ADDRESS;
	public static final int LBL_BANK_CASH_HOLD_FOR_BUY_ORDER = R.string.LBL_BANK_CASH_HOLD_FOR_BUY_ORDER;
	public static final int LBL_BID = R.string.LBL_BID;
	public static final int LBL_BID_QTY = R.string.LBL_BID_QTY;
	public static final int LBL_BIRTHDAY = R.string.LBL_BIRTHDAY;
	public static final int LBL_BOUGHT_FEE = R.string.LBL_BOUGHT_FEE;
	public static final int LBL_BO_V4 = R.string.LBL_BO_V4;
	public static final int LBL_BROKER = R.string.LBL_BROKER;
	public static final int LBL_BROKER_QUEUE = R.string.LBL_BROKER_QUEUE;
	public static final int LBL_BROKER_QUEUE_ASK = R.string.LBL_BROKER_QUEUE_ASK;
	public static final int LBL_BROKER_QUEUE_BID = R.string.LBL_BROKER_QUEUE_BID;
	public static final int LBL_BUYING_POWER = R.string.LBL_BUYING_POWER;
	public static final int LBL_BUYSELL_DIR = R.string.LBL_BUYSELL_DIR;
	public static final int LBL_BUY_CONSIDERATION = R.string.LBL_BUY_CONSIDERATION;
	public static final int LBL_BUY_ORDER_NAME = R.string.LBL_BUY_ORDER_NAME;
	public static final int LBL_BUY_SELL_CONSIDERATION = R.string.LBL_BUY_SELL_CONSIDERATION;
	public static final int LBL_CALL_EX = R.string.LBL_CALL_EX;
	public static final int LBL_CALL_PRICE = R.string.LBL_CALL_PRICE;
	public static final int LBL_CANCELLED_QTY = R.string.LBL_CANCELLED_QTY;
	public static final int LBL_CASH_APPLICATION = R.string.LBL_CASH_APPLICATION;
	public static final int LBL_CASH_DIVIDEND = R.string.LBL_CASH_DIVIDEND;
	public static final int LBL_CASH_ON_HOLD = R.string.LBL_CASH_ON_HOLD;
	public static final int LBL_CEILING_FLOOR = R.string.LBL_CEILING_FLOOR;
	public static final int LBL_CHANNEL = R.string.LBL_CHANNEL;
	public static final int LBL_CHARGE_USAGE = R.string.LBL_CHARGE_USAGE;
	public static final int LBL_CHART_DAILY = R.string.LBL_CHART_DAILY;
	public static final int LBL_CHART_MONTHLY = R.string.LBL_CHART_MONTHLY;
	public static final int LBL_CHART_TICK = R.string.LBL_CHART_TICK;
	public static final int LBL_CHART_TYPE = R.string.LBL_CHART_TYPE;
	public static final int LBL_CHART_WEEKLY = R.string.LBL_CHART_WEEKLY;
	public static final int LBL_CHG_PW = R.string.LBL_CHG_PW;
	public static final int LBL_CLEAR_BROKER_CACHE = R.string.LBL_CLEAR_BROKER_CACHE;
	public static final int LBL_CLEAR_CACHE = R.string.LBL_CLEAR_CACHE;
	public static final int LBL_CLEAR_SEARCH_HIST = R.string.LBL_CLEAR_SEARCH_HIST;
	public static final int LBL_CLIENT_INFO = R.string.LBL_CLIENT_INFO;
	public static final int LBL_CLOSE = R.string.LBL_CLOSE;
	public static final int LBL_CODE = R.string.LBL_CODE;
	public static final int LBL_COLLATERAL_LOAN = R.string.LBL_COLLATERAL_LOAN;
	public static final int LBL_COMMENT = R.string.LBL_COMMENT;
	public static final int LBL_COMPANY_CHARGES = R.string.LBL_COMPANY_CHARGES;
	public static final int LBL_COMPANY_NAME = R.string.LBL_COMPANY_NAME;
	public static final int LBL_CONFIRM_CANCEL_REDEEM = R.string.LBL_CONFIRM_CANCEL_REDEEM;
	public static final int LBL_CONFIRM_CANCEL_SUB = R.string.LBL_CONFIRM_CANCEL_SUB;
	public static final int LBL_CONFIRM_PIN = R.string.LBL_CONFIRM_PIN;
	public static final int LBL_CONFIRM_PW = R.string.LBL_CONFIRM_PW;
	public static final int LBL_CONSIDERATION = R.string.LBL_CONSIDERATION;
	public static final int LBL_CONTACT_INFO = R.string.LBL_CONTACT_INFO;
	public static final int LBL_CONTRACT = R.string.LBL_CONTRACT;
	public static final int LBL_COUNTER_BROKER = R.string.LBL_COUNTER_BROKER;
	public static final int LBL_CURRENCY = R.string.LBL_CURRENCY;
	public static final int LBL_CUSTOMER_ID = R.string.LBL_CUSTOMER_ID;
	public static final int LBL_CUT_OFF_TIME = R.string.LBL_CUT_OFF_TIME;
	public static final int LBL_CV_RATIO = R.string.LBL_CV_RATIO;
	public static final int LBL_DATA_RANGE = R.string.LBL_DATA_RANGE;
	public static final int LBL_DATE = R.string.LBL_DATE;
	public static final int LBL_DATE_PICKER = R.string.LBL_DATE_PICKER;
	public static final int LBL_DATE_RANGE_1M = R.string.LBL_DATE_RANGE_1M;
	public static final int LBL_DATE_RANGE_3M = R.string.LBL_DATE_RANGE_3M;
	public static final int LBL_DELTA = R.string.LBL_DELTA;
	public static final int LBL_DESCRIPTION = R.string.LBL_DESCRIPTION;
	public static final int LBL_DEVICE_TYPE = R.string.LBL_DEVICE_TYPE;
	public static final int LBL_DEVICE_TYPE_HANDSET = R.string.LBL_DEVICE_TYPE_HANDSET;
	public static final int LBL_DEVICE_TYPE_TABLET = R.string.LBL_DEVICE_TYPE_TABLET;
	public static final int LBL_DISCLAIMER = R.string.LBL_DISCLAIMER;
	public static final int LBL_DISCOUNT = R.string.LBL_DISCOUNT;
	public static final int LBL_DOWNLOADING_CONFIG = R.string.LBL_DOWNLOADING_CONFIG;
	/**
	 * LBL_DOWN_GREEN and LBL_DOWN_RED go with LBL_UP_GREEN and LBL_UP_RED near the end of this
	 * block. All four are separate entries.
	 */
	public static final int LBL_DOWN_GREEN = R.string.LBL_DOWN_GREEN;
	public static final int LBL_DOWN_RED = R.string.LBL_DOWN_RED;
	public static final int LBL_ENTITLEMENT_ID = R.string.LBL_ENTITLEMENT_ID;
	public static final int LBL_EQUITY = R.string.LBL_EQUITY;
	public static final int LBL_EST_CIA_AMT = R.string.LBL_EST_CIA_AMT;
	public static final int LBL_EST_CIA_FEE = R.string.LBL_EST_CIA_FEE;
	public static final int LBL_EST_CONSIDERATION = R.string.LBL_EST_CONSIDERATION;
	public static final int LBL_EXCEEDS_LIMIT = R.string.LBL_EXCEEDS_LIMIT;
	public static final int LBL_EXCHANGE = R.string.LBL_EXCHANGE;
	public static final int LBL_EXCHG_RATE = R.string.LBL_EXCHG_RATE;
	public static final int LBL_EXECQTY_OSQTY = R.string.LBL_EXECQTY_OSQTY;
	public static final int LBL_EXECQTY_PRICE = R.string.LBL_EXECQTY_PRICE;
	public static final int LBL_EXECQTY_QTY = R.string.LBL_EXECQTY_QTY;
	public static final int LBL_EXEC_AMOUNT = R.string.LBL_EXEC_AMOUNT;
	public static final int LBL_EXEC_PRICE = R.string.LBL_EXEC_PRICE;
	public static final int LBL_EXEC_TIME = R.string.LBL_EXEC_TIME;
	public static final int LBL_EXERCISABLE = R.string.LBL_EXERCISABLE;
	public static final int LBL_EXERCISABLE_QTY = R.string.LBL_EXERCISABLE_QTY;
	public static final int LBL_EXERCISED_QTY = R.string.LBL_EXERCISED_QTY;
	public static final int LBL_EXERCISE_QTY = R.string.LBL_EXERCISE_QTY;
	public static final int LBL_EXORD_ID = R.string.LBL_EXORD_ID;
	public static final int LBL_EXPECTED_DIVIDEND = R.string.LBL_EXPECTED_DIVIDEND;
	public static final int LBL_EXPIRY = R.string.LBL_EXPIRY;
	public static final int LBL_EXTRA_CREDIT = R.string.LBL_EXTRA_CREDIT;
	public static final int LBL_FAX_NUM = R.string.LBL_FAX_NUM;
	public static final int LBL_FBUY_FSELL = R.string.LBL_FBUY_FSELL;
	public static final int LBL_FEE = R.string.LBL_FEE;
	public static final int LBL_FEMALE = R.string.LBL_FEMALE;
	public static final int LBL_FF = R.string.LBL_FF;
	public static final int LBL_FF_IN_OUT = R.string.LBL_FF_IN_OUT;
	public static final int LBL_FF_PRICE = R.string.LBL_FF_PRICE;
	public static final int LBL_FF_TURNOVER = R.string.LBL_FF_TURNOVER;
	public static final int LBL_FILLED_QTY = R.string.LBL_FILLED_QTY;
	public static final int LBL_FIRST_TRADE_DATE = R.string.LBL_FIRST_TRADE_DATE;
	public static final int LBL_FLAG = R.string.LBL_FLAG;
	public static final int LBL_FONTSIZE = R.string.LBL_FONTSIZE;
	public static final int LBL_FORCE_BUY = R.string.LBL_FORCE_BUY;
	public static final int LBL_FRC_LEVY = R.string.LBL_FRC_LEVY;
	public static final int LBL_FREE_LEFT = R.string.LBL_FREE_LEFT;
	public static final int LBL_FROM = R.string.LBL_FROM;
	public static final int LBL_FROOM = R.string.LBL_FROOM;
	public static final int LBL_FUND_AMT_QTY = R.string.LBL_FUND_AMT_QTY;
	public static final int LBL_FUND_AVAILABLE = R.string.LBL_FUND_AVAILABLE;
	public static final int LBL_FUND_CLASS = R.string.LBL_FUND_CLASS;
	public static final int LBL_FUND_HOLDING = R.string.LBL_FUND_HOLDING;
	public static final int LBL_FUND_IN = R.string.LBL_FUND_IN;
	public static final int LBL_FUND_OUT = R.string.LBL_FUND_OUT;
	public static final int LBL_FUND_QTY = R.string.LBL_FUND_QTY;
	public static final int LBL_FUTURES = R.string.LBL_FUTURES;
	public static final int LBL_FUTURES_ALL = R.string.LBL_FUTURES_ALL;
	public static final int LBL_FUTURES_REMARK = R.string.LBL_FUTURES_REMARK;
	public static final int LBL_GENDER = R.string.LBL_GENDER;
	public static final int LBL_GTD_TODAY = R.string.LBL_GTD_TODAY;
	public static final int LBL_HANDLER = R.string.LBL_HANDLER;
	public static final int LBL_HANDLING_FEE = R.string.LBL_HANDLING_FEE;
	public static final int LBL_HANDLING_FEE_FINAN = R.string.LBL_HANDLING_FEE_FINAN;
	public static final int LBL_HANDLING_FEE_FULL_PAID = R.string.LBL_HANDLING_FEE_FULL_PAID;
	public static final int LBL_HELP = R.string.LBL_HELP;
	public static final int LBL_HIGH = R.string.LBL_HIGH;
	public static final int LBL_HIGHEST = R.string.LBL_HIGHEST;
	public static final int LBL_HI_LO = R.string.LBL_HI_LO;
	public static final int LBL_HKID = R.string.LBL_HKID;
	public static final int LBL_HNX30F_NEXT = R.string.LBL_HNX30F_NEXT;
	public static final int LBL_HNX30F_SPOT = R.string.LBL_HNX30F_SPOT;
	public static final int LBL_HOLD_FOR_SETTLEMENT = R.string.LBL_HOLD_FOR_SETTLEMENT;
	public static final int LBL_HOME_NUM = R.string.LBL_HOME_NUM;
	public static final int LBL_HOT_NEWS = R.string.LBL_HOT_NEWS;
	/**
	 * The LBL_IDX_* fields here run in name order like the rest of the block. Each index label is
	 * a separate entry.
	 */
	public static final int LBL_IDX_CEI = R.string.LBL_IDX_CEI;
	public static final int LBL_IDX_CEIF_SPOT = R.string.LBL_IDX_CEIF_SPOT;
	public static final int LBL_IDX_CHINEXTP = R.string.LBL_IDX_CHINEXTP;
	public static final int LBL_IDX_DIA = R.string.LBL_IDX_DIA;
	public static final int LBL_IDX_HSCCI = R.string.LBL_IDX_HSCCI;
	public static final int LBL_IDX_HSI = R.string.LBL_IDX_HSI;
	public static final int LBL_IDX_HSIF_SPOT = R.string.LBL_IDX_HSIF_SPOT;
	public static final int LBL_IDX_HSI_INDUSTRY = R.string.LBL_IDX_HSI_INDUSTRY;
	public static final int LBL_IDX_HSI_INDUSTRY_S = R.string.LBL_IDX_HSI_INDUSTRY_S;
	public static final int LBL_IDX_HSTECH = R.string.LBL_IDX_HSTECH;
	public static final int LBL_IDX_LOCAL = R.string.LBL_IDX_LOCAL;
	public static final int LBL_IDX_LOCAL_S = R.string.LBL_IDX_LOCAL_S;
	public static final int LBL_IDX_SPY = R.string.LBL_IDX_SPY;
	public static final int LBL_IDX_SZS100 = R.string.LBL_IDX_SZS100;
	public static final int LBL_IDX_SZSC1 = R.string.LBL_IDX_SZSC1;
	public static final int LBL_IDX_WORLD = R.string.LBL_IDX_WORLD;
	public static final int LBL_IDX_WORLD_DELAY = R.string.LBL_IDX_WORLD_DELAY;
	public static final int LBL_IDX_WORLD_LTD = R.string.LBL_IDX_WORLD_LTD;
	public static final int LBL_IDX_WORLD_S = R.string.LBL_IDX_WORLD_S;
	public static final int LBL_IEP_IEV = R.string.LBL_IEP_IEV;
	public static final int LBL_IINDEX_INAV = R.string.LBL_IINDEX_INAV;
	public static final int LBL_INDEX = R.string.LBL_INDEX;
	public static final int LBL_INFINITY = R.string.LBL_INFINITY;
	public static final int LBL_INITIAL_LIMIT = R.string.LBL_INITIAL_LIMIT;
	public static final int LBL_INITIAL_LOWER_LIMIT = R.string.LBL_INITIAL_LOWER_LIMIT;
	public static final int LBL_INITIAL_MARGIN = R.string.LBL_INITIAL_MARGIN;
	public static final int LBL_INITIAL_MARGIN_REQUIREMENT = R.string.LBL_INITIAL_MARGIN_REQUIREMENT;
	public static final int LBL_INITIAL_UPPER_LIMIT = R.string.LBL_INITIAL_UPPER_LIMIT;
	public static final int LBL_INPUT_DATE = R.string.LBL_INPUT_DATE;
	public static final int LBL_INPUT_TIME = R.string.LBL_INPUT_TIME;
	public static final int LBL_INSTR = R.string.LBL_INSTR;
	public static final int LBL_INSTR_TIME = R.string.LBL_INSTR_TIME;
	public static final int LBL_INTRADAY_BOUGHT_CONSIDERATION = R.string.LBL_INTRADAY_BOUGHT_CONSIDERATION;
	public static final int LBL_INTRADAY_BUY_CONSIDERATION = R.string.LBL_INTRADAY_BUY_CONSIDERATION;
	public static final int LBL_INTRADAY_SOLD_CONSIDERATION = R.string.LBL_INTRADAY_SOLD_CONSIDERATION;
	public static final int LBL_IPO_EN = R.string.LBL_IPO_EN;
	public static final int LBL_IPO_TC = R.string.LBL_IPO_TC;
	public static final int LBL_ISSUE_DATE = R.string.LBL_ISSUE_DATE;
	public static final int LBL_ISSUE_PLACE = R.string.LBL_ISSUE_PLACE;
	public static final int LBL_IV = R.string.LBL_IV;
	public static final int LBL_IV_DELTA = R.string.LBL_IV_DELTA;
	public static final int LBL_IV_DISC = R.string.LBL_IV_DISC;
	public static final int LBL_IV_PREM = R.string.LBL_IV_PREM;
	public static final int LBL_LANGUAGE = R.string.LBL_LANGUAGE;
	public static final int LBL_LAST = R.string.LBL_LAST;
	public static final int LBL_LAST_1 = R.string.LBL_LAST_1;
	public static final int LBL_LAST_2 = R.string.LBL_LAST_2;
	public static final int LBL_LAST_3 = R.string.LBL_LAST_3;
	public static final int LBL_LAST_INSTR_DATE = R.string.LBL_LAST_INSTR_DATE;
	public static final int LBL_LAST_INSTR_TIME = R.string.LBL_LAST_INSTR_TIME;
	public static final int LBL_LAST_TRADE_DATE = R.string.LBL_LAST_TRADE_DATE;
	public static final int LBL_LIFE_HI = R.string.LBL_LIFE_HI;
	public static final int LBL_LIFE_LO = R.string.LBL_LIFE_LO;
	public static final int LBL_LINKUP_STOCK_MOVEMENT = R.string.LBL_LINKUP_STOCK_MOVEMENT;
	public static final int LBL_LINK_ACCOUNT_S = R.string.LBL_LINK_ACCOUNT_S;
	public static final int LBL_LISTEDSH = R.string.LBL_LISTEDSH;
	public static final int LBL_LOGOUT = R.string.LBL_LOGOUT;
	public static final int LBL_LONG_QTY = R.string.LBL_LONG_QTY;
	public static final int LBL_LOW = R.string.LBL_LOW;
	public static final int LBL_LOWER_LIMIT = R.string.LBL_LOWER_LIMIT;
	public static final int LBL_LOWEST = R.string.LBL_LOWEST;
	public static final int LBL_MA10 = R.string.LBL_MA10;
	public static final int LBL_MA10_50 = R.string.LBL_MA10_50;
	public static final int LBL_MA50 = R.string.LBL_MA50;
	public static final int LBL_MALE = R.string.LBL_MALE;
	public static final int LBL_MARGIN_AMOUNT = R.string.LBL_MARGIN_AMOUNT;
	public static final int LBL_MARGIN_APPLICATION = R.string.LBL_MARGIN_APPLICATION;
	public static final int LBL_MARGIN_AVAILABLE = R.string.LBL_MARGIN_AVAILABLE;
	public static final int LBL_MARGIN_RATE = R.string.LBL_MARGIN_RATE;
	public static final int LBL_MARGIN_RATIO = R.string.LBL_MARGIN_RATIO;
	public static final int LBL_MARGIN_STATUS_FSELL = R.string.LBL_MARGIN_STATUS_FSELL;
	public static final int LBL_MARGIN_STATUS_MARGINCALL = R.string.LBL_MARGIN_STATUS_MARGINCALL;
	public static final int LBL_MARGIN_STATUS_NORMAL = R.string.LBL_MARGIN_STATUS_NORMAL;
	public static final int LBL_MARGIN_TYPE = R.string.LBL_MARGIN_TYPE;
	public static final int LBL_MARKET = R.string.LBL_MARKET;
	public static final int LBL_MARKET_CAP = R.string.LBL_MARKET_CAP;
	public static final int LBL_MARKET_INFO_PROVIDER = R.string.LBL_MARKET_INFO_PROVIDER;
	public static final int LBL_MARKET_PRICE = R.string.LBL_MARKET_PRICE;
	public static final int LBL_MATCH_ID = R.string.LBL_MATCH_ID;
	public static final int LBL_MAX_BUYING_POWER = R.string.LBL_MAX_BUYING_POWER;
	public static final int LBL_MAX_BUYING_POWER_CN = R.string.LBL_MAX_BUYING_POWER_CN;
	public static final int LBL_MAX_BUYING_POWER_HK = R.string.LBL_MAX_BUYING_POWER_HK;
	public static final int LBL_MAX_BUY_QTY = R.string.LBL_MAX_BUY_QTY;
	public static final int LBL_MAX_DAILY_TRAN_AMT = R.string.LBL_MAX_DAILY_TRAN_AMT;
	public static final int LBL_MAX_QTY = R.string.LBL_MAX_QTY;
	public static final int LBL_MAX_QUOTE = R.string.LBL_MAX_QUOTE;
	public static final int LBL_MAX_WITHDRAWABLE_AMT = R.string.LBL_MAX_WITHDRAWABLE_AMT;
	public static final int LBL_MAX_WITHDRAWABLE_AMT_CT = R.string.LBL_MAX_WITHDRAWABLE_AMT_CT;
	public static final int LBL_MAX_WITHDRAWABLE_BAL = R.string.LBL_MAX_WITHDRAWABLE_BAL;
	public static final int LBL_MIN_TRAN_AMT = R.string.LBL_MIN_TRAN_AMT;
	public static final int LBL_MKTCAP_PROFIT = R.string.LBL_MKTCAP_PROFIT;
	public static final int LBL_MKTCAP_RSI14 = R.string.LBL_MKTCAP_RSI14;
	/**
	 * The LBL_MKT_STATE_* fields are one per market state, and nothing here maps a state code to
	 * them.
	 */
	public static final int LBL_MKT_STATE_ATC = R.string.LBL_MKT_STATE_ATC;
	public static final int LBL_MKT_STATE_BREAK = R.string.LBL_MKT_STATE_BREAK;
	public static final int LBL_MKT_STATE_CLOSE = R.string.LBL_MKT_STATE_CLOSE;
	public static final int LBL_MKT_STATE_CONT = R.string.LBL_MKT_STATE_CONT;
	public static final int LBL_MKT_STATE_SESSION1 = R.string.LBL_MKT_STATE_SESSION1;
	public static final int LBL_MKT_STATE_SESSION2 = R.string.LBL_MKT_STATE_SESSION2;
	public static final int LBL_MKT_STATE_SESSION3 = R.string.LBL_MKT_STATE_SESSION3;
	public static final int LBL_MKT_STATE_SESSIONPT = R.string.LBL_MKT_STATE_SESSIONPT;
	public static final int LBL_MOBILE_NUM = R.string.LBL_MOBILE_NUM;
	public static final int LBL_MODIFY_DATE = R.string.LBL_MODIFY_DATE;
	public static final int LBL_MONEYNESS = R.string.LBL_MONEYNESS;
	public static final int LBL_MONTH_HIGH = R.string.LBL_MONTH_HIGH;
	public static final int LBL_MONTH_LOW = R.string.LBL_MONTH_LOW;
	public static final int LBL_MTWEB = R.string.LBL_MTWEB;
	public static final int LBL_MULTIPLIER = R.string.LBL_MULTIPLIER;
	public static final int LBL_NAME = R.string.LBL_NAME;
	public static final int LBL_NET = R.string.LBL_NET;
	public static final int LBL_NETCHG = R.string.LBL_NETCHG;
	public static final int LBL_NEVER = R.string.LBL_NEVER;
	public static final int LBL_NEW_PIN = R.string.LBL_NEW_PIN;
	public static final int LBL_NEW_PW = R.string.LBL_NEW_PW;
	public static final int LBL_NEXT = R.string.LBL_NEXT;
	public static final int LBL_NOT_ALLOW_AMEND = R.string.LBL_NOT_ALLOW_AMEND;
	public static final int LBL_NUM_OF_CONTRACT_S = R.string.LBL_NUM_OF_CONTRACT_S;
	public static final int LBL_OI_NETCHG = R.string.LBL_OI_NETCHG;
	public static final int LBL_OI_PCTCHG = R.string.LBL_OI_PCTCHG;
	public static final int LBL_OLD_PW = R.string.LBL_OLD_PW;
	public static final int LBL_OMV = R.string.LBL_OMV;
	public static final int LBL_ONETIME_PW = R.string.LBL_ONETIME_PW;
	public static final int LBL_ONHOLD_QTY = R.string.LBL_ONHOLD_QTY;
	public static final int LBL_ONLINE_CCOG = R.string.LBL_ONLINE_CCOG;
	public static final int LBL_ONLINE_FUTURE = R.string.LBL_ONLINE_FUTURE;
	public static final int LBL_ONLINE_FUTURES = R.string.LBL_ONLINE_FUTURES;
	public static final int LBL_ONLINE_INFO = R.string.LBL_ONLINE_INFO;
	public static final int LBL_ONLINE_STOCKOPTS = R.string.LBL_ONLINE_STOCKOPTS;
	public static final int LBL_OPEN = R.string.LBL_OPEN;
	public static final int LBL_OPEN_INTEREST = R.string.LBL_OPEN_INTEREST;
	public static final int LBL_OPEN_PREV = R.string.LBL_OPEN_PREV;
	public static final int LBL_OPEN_SS1 = R.string.LBL_OPEN_SS1;
	public static final int LBL_OPTIONS_ALL = R.string.LBL_OPTIONS_ALL;
	public static final int LBL_OPTIONS_BUY = R.string.LBL_OPTIONS_BUY;
	public static final int LBL_OPTIONS_SELL = R.string.LBL_OPTIONS_SELL;
	public static final int LBL_ORDER_TYPE_DEF = R.string.LBL_ORDER_TYPE_DEF;
	public static final int LBL_ORIGINAL_QTY = R.string.LBL_ORIGINAL_QTY;
	public static final int LBL_ORN = R.string.LBL_ORN;
	public static final int LBL_OT_ATO = R.string.LBL_OT_ATO;
	public static final int LBL_OT_LO = R.string.LBL_OT_LO;
	public static final int LBL_OT_MTL = R.string.LBL_OT_MTL;
	public static final int LBL_OUTSTANDING = R.string.LBL_OUTSTANDING;
	public static final int LBL_PAGENO = R.string.LBL_PAGENO;
	public static final int LBL_PASSWORD = R.string.LBL_PASSWORD;
	public static final int LBL_PBOOK = R.string.LBL_PBOOK;
	public static final int LBL_PBOOK_YIELD = R.string.LBL_PBOOK_YIELD;
	public static final int LBL_PCTCHG = R.string.LBL_PCTCHG;
	public static final int LBL_PE = R.string.LBL_PE;
	/**
	 * The LBL_PERIOD_* fields are sorted by name, so MTH_SIX comes before MTH_THREE regardless of
	 * period length.
	 */
	public static final int LBL_PERIOD_MTH_ONE = R.string.LBL_PERIOD_MTH_ONE;
	public static final int LBL_PERIOD_MTH_SIX = R.string.LBL_PERIOD_MTH_SIX;
	public static final int LBL_PERIOD_MTH_THREE = R.string.LBL_PERIOD_MTH_THREE;
	public static final int LBL_PERIOD_TODAY = R.string.LBL_PERIOD_TODAY;
	public static final int LBL_PIN = R.string.LBL_PIN;
	public static final int LBL_PIN_EXPIRY = R.string.LBL_PIN_EXPIRY;
	public static final int LBL_PNL = R.string.LBL_PNL;
	public static final int LBL_POSITION = R.string.LBL_POSITION;
	public static final int LBL_POS_CQTY = R.string.LBL_POS_CQTY;
	public static final int LBL_PREMIUM = R.string.LBL_PREMIUM;
	public static final int LBL_PREV_CLS = R.string.LBL_PREV_CLS;
	public static final int LBL_PREV_CLS_DATE = R.string.LBL_PREV_CLS_DATE;
	public static final int LBL_PREV_VOL = R.string.LBL_PREV_VOL;
	public static final int LBL_PRE_MKT = R.string.LBL_PRE_MKT;
	public static final int LBL_PROFIT = R.string.LBL_PROFIT;
	/**
	 * The LBL_PTRAN_STATUS_* fields are a separate family from the LBL_STATUS_* fields earlier. A
	 * caller must use the right family.
	 */
	public static final int LBL_PTRAN_STATUS_CANCEL = R.string.LBL_PTRAN_STATUS_CANCEL;
	public static final int LBL_PTRAN_STATUS_COMPLETED = R.string.LBL_PTRAN_STATUS_COMPLETED;
	public static final int LBL_PTRAN_STATUS_PENDING_DELETE = R.string.LBL_PTRAN_STATUS_PENDING_DELETE;
	public static final int LBL_PTRAN_STATUS_PENDING_UPDATE = R.string.LBL_PTRAN_STATUS_PENDING_UPDATE;
	public static final int LBL_PTRAN_STATUS_PROCESSING = R.string.LBL_PTRAN_STATUS_PROCESSING;
	public static final int LBL_PTRAN_STATUS_REVERT = R.string.LBL_PTRAN_STATUS_REVERT;
	public static final int LBL_PT_VALUE = R.string.LBL_PT_VALUE;
	public static final int LBL_PURCHASING_POWER = R.string.LBL_PURCHASING_POWER;
	public static final int LBL_QTY = R.string.LBL_QTY;
	public static final int LBL_QTY_PRICE = R.string.LBL_QTY_PRICE;
	public static final int LBL_QUERY = R.string.LBL_QUERY;
	public static final int LBL_QUEUE_BUY = R.string.LBL_QUEUE_BUY;
	public static final int LBL_QUEUE_SELL = R.string.LBL_QUEUE_SELL;
	public static final int LBL_RECEIVABLE_QTY = R.string.LBL_RECEIVABLE_QTY;
	public static final int LBL_REDEEM = R.string.LBL_REDEEM;
	public static final int LBL_REDEEM_ALL = R.string.LBL_REDEEM_ALL;
	public static final int LBL_REDEEM_AMT = R.string.LBL_REDEEM_AMT;
	public static final int LBL_REDEEM_BY_AMOUNT = R.string.LBL_REDEEM_BY_AMOUNT;
	public static final int LBL_REDEEM_BY_AMOUNT_S = R.string.LBL_REDEEM_BY_AMOUNT_S;
	public static final int LBL_REDEEM_BY_QTY = R.string.LBL_REDEEM_BY_QTY;
	public static final int LBL_REDEEM_BY_QTY_S = R.string.LBL_REDEEM_BY_QTY_S;
	public static final int LBL_REDEEM_QTY = R.string.LBL_REDEEM_QTY;
	public static final int LBL_REF = R.string.LBL_REF;
	public static final int LBL_REF_AVG = R.string.LBL_REF_AVG;
	public static final int LBL_REF_NO = R.string.LBL_REF_NO;
	public static final int LBL_REF_PRICE = R.string.LBL_REF_PRICE;
	public static final int LBL_REF_PRICE_CAS = R.string.LBL_REF_PRICE_CAS;
	public static final int LBL_REF_PRICE_EST = R.string.LBL_REF_PRICE_EST;
	public static final int LBL_REF_PRICE_VCM = R.string.LBL_REF_PRICE_VCM;
	public static final int LBL_REG_DEVICE = R.string.LBL_REG_DEVICE;
	public static final int LBL_REJECT_CODE = R.string.LBL_REJECT_CODE;
	public static final int LBL_REJECT_REASON = R.string.LBL_REJECT_REASON;
	public static final int LBL_RELVOL = R.string.LBL_RELVOL;
	public static final int LBL_REMAIN_QTY = R.string.LBL_REMAIN_QTY;
	public static final int LBL_REMEMBER_ME = R.string.LBL_REMEMBER_ME;
	public static final int LBL_REMEMBER_PW = R.string.LBL_REMEMBER_PW;
	public static final int LBL_REQUIRED = R.string.LBL_REQUIRED;
	public static final int LBL_RIC_HSCE = R.string.LBL_RIC_HSCE;
	public static final int LBL_RIC_HSI = R.string.LBL_RIC_HSI;
	public static final int LBL_RISK_LEVEL = R.string.LBL_RISK_LEVEL;
	public static final int LBL_RSI = R.string.LBL_RSI;
	public static final int LBL_RSI14 = R.string.LBL_RSI14;
	public static final int LBL_RSI_GL = R.string.LBL_RSI_GL;
	public static final int LBL_SCREEN_KEEPON = R.string.LBL_SCREEN_KEEPON;
	public static final int LBL_SELECT = R.string.LBL_SELECT;
	public static final int LBL_SELECTED = R.string.LBL_SELECTED;
	public static final int LBL_SELLABLE_QTY = R.string.LBL_SELLABLE_QTY;
	public static final int LBL_SELL_ORDER_NAME = R.string.LBL_SELL_ORDER_NAME;
	public static final int LBL_SERVER_NAME = R.string.LBL_SERVER_NAME;
	public static final int LBL_SERVICE_TYPE = R.string.LBL_SERVICE_TYPE;
	public static final int LBL_SETTINGS = R.string.LBL_SETTINGS;
	public static final int LBL_SETTLEMENT_FEE = R.string.LBL_SETTLEMENT_FEE;
	public static final int LBL_SETTLE_DATE = R.string.LBL_SETTLE_DATE;
	public static final int LBL_SHARE = R.string.LBL_SHARE;
	public static final int LBL_SHORT_QTY = R.string.LBL_SHORT_QTY;
	public static final int LBL_SHOW_AICHAT = R.string.LBL_SHOW_AICHAT;
	public static final int LBL_SITE_DESCRIPTION = R.string.LBL_SITE_DESCRIPTION;
	public static final int LBL_SITE_NAME = R.string.LBL_SITE_NAME;
	public static final int LBL_SKIP = R.string.LBL_SKIP;
	public static final int LBL_SMS_NUM = R.string.LBL_SMS_NUM;
	public static final int LBL_SPREAD = R.string.LBL_SPREAD;
	public static final int LBL_START = R.string.LBL_START;
	public static final int LBL_STARTING_DATE = R.string.LBL_STARTING_DATE;
	public static final int LBL_STOCK = R.string.LBL_STOCK;
	public static final int LBL_STOCK_SEARCH_INPUT_HINT = R.string.LBL_STOCK_SEARCH_INPUT_HINT;
	public static final int LBL_STOCK_SEARCH_RESULT = R.string.LBL_STOCK_SEARCH_RESULT;
	public static final int LBL_STOP_GAIN = R.string.LBL_STOP_GAIN;
	public static final int LBL_STOP_LOSS = R.string.LBL_STOP_LOSS;
	public static final int LBL_SUBMIT_TIME = R.string.LBL_SUBMIT_TIME;
	public static final int LBL_SUBSCRIBE = R.string.LBL_SUBSCRIBE;
	public static final int LBL_SUBSCRIBE_AMT = R.string.LBL_SUBSCRIBE_AMT;
	public static final int LBL_SUBSCRIBE_END_DATE = R.string.LBL_SUBSCRIBE_END_DATE;
	public static final int LBL_SUBSCRIBE_LOT = R.string.LBL_SUBSCRIBE_LOT;
	public static final int LBL_SUBSCRIBE_MIN_AMT = R.string.LBL_SUBSCRIBE_MIN_AMT;
	public static final int LBL_SUBSCRIBE_PRICE = R.string.LBL_SUBSCRIBE_PRICE;
	public static final int LBL_SUBSCRIBE_QTY = R.string.LBL_SUBSCRIBE_QTY;
	public static final int LBL_SUBSCRIBE_REDEEM = R.string.LBL_SUBSCRIBE_REDEEM;
	public static final int LBL_SUBSCRIPTION_S = R.string.LBL_SUBSCRIPTION_S;
	public static final int LBL_SUB_PRICE = R.string.LBL_SUB_PRICE;
	public static final int LBL_SUSPEND = R.string.LBL_SUSPEND;
	public static final int LBL_SYS_ORDER_ID = R.string.LBL_SYS_ORDER_ID;
	/**
	 * LBL_THEME is its own entry, separate from the five LBL_THEME_* choices that follow it.
	 */
	public static final int LBL_THEME = R.string.LBL_THEME;
	public static final int LBL_THEME_BLACK = R.string.LBL_THEME_BLACK;
	public static final int LBL_THEME_GOLD = R.string.LBL_THEME_GOLD;
	public static final int LBL_THEME_GREEN = R.string.LBL_THEME_GREEN;
	public static final int LBL_THEME_UPDOWN = R.string.LBL_THEME_UPDOWN;
	public static final int LBL_THEME_WHITE = R.string.LBL_THEME_WHITE;
	public static final int LBL_THEORE_CHG = R.string.LBL_THEORE_CHG;
	public static final int LBL_TITLE_FFCHART = R.string.LBL_TITLE_FFCHART;
	public static final int LBL_TITLE_TLOGMINI = R.string.LBL_TITLE_TLOGMINI;
	public static final int LBL_TITLE_WNTLINK = R.string.LBL_TITLE_WNTLINK;
	public static final int LBL_TL_BUY = R.string.LBL_TL_BUY;
	public static final int LBL_TL_OTHER = R.string.LBL_TL_OTHER;
	public static final int LBL_TL_SELL = R.string.LBL_TL_SELL;
	public static final int LBL_TL_TIME = R.string.LBL_TL_TIME;
	public static final int LBL_TL_TOTAL = R.string.LBL_TL_TOTAL;
	public static final int LBL_TO = R.string.LBL_TO;
	public static final int LBL_TODAY = R.string.LBL_TODAY;
	public static final int LBL_TOKENPRO = R.string.LBL_TOKENPRO;
	public static final int LBL_TOTAL = R.string.LBL_TOTAL;
	public static final int LBL_TOTAL_CASH_BALANCE = R.string.LBL_TOTAL_CASH_BALANCE;
	public static final int LBL_TOTAL_MARKET_VALUE = R.string.LBL_TOTAL_MARKET_VALUE;
	public static final int LBL_TOTAL_SOLD_QTY = R.string.LBL_TOTAL_SOLD_QTY;
	public static final int LBL_TOVER_WNT = R.string.LBL_TOVER_WNT;
	public static final int LBL_TRADER_ID = R.string.LBL_TRADER_ID;
	public static final int LBL_TRADE_ACCOUNT = R.string.LBL_TRADE_ACCOUNT;
	public static final int LBL_TRADE_DATE = R.string.LBL_TRADE_DATE;
	public static final int LBL_TRADE_DETAIL = R.string.LBL_TRADE_DETAIL;
	public static final int LBL_TRADE_FUNC_EX = R.string.LBL_TRADE_FUNC_EX;
	public static final int LBL_TRADE_SIMPLE = R.string.LBL_TRADE_SIMPLE;
	public static final int LBL_TRANS_DATE = R.string.LBL_TRANS_DATE;
	public static final int LBL_TRIGGER_PRICE = R.string.LBL_TRIGGER_PRICE;
	public static final int LBL_TR_ALL = R.string.LBL_TR_ALL;
	public static final int LBL_TR_GEM = R.string.LBL_TR_GEM;
	public static final int LBL_TR_HNX = R.string.LBL_TR_HNX;
	public static final int LBL_TR_HOSE = R.string.LBL_TR_HOSE;
	public static final int LBL_TR_NB = R.string.LBL_TR_NB;
	public static final int LBL_TR_SB = R.string.LBL_TR_SB;
	public static final int LBL_TR_STOCK = R.string.LBL_TR_STOCK;
	public static final int LBL_TR_SZ_NB = R.string.LBL_TR_SZ_NB;
	public static final int LBL_TR_SZ_SB = R.string.LBL_TR_SZ_SB;
	public static final int LBL_TR_UPCOM = R.string.LBL_TR_UPCOM;
	public static final int LBL_TR_WARRANT = R.string.LBL_TR_WARRANT;
	public static final int LBL_TURN_OFF = R.string.LBL_TURN_OFF;
	public static final int LBL_TURN_ON = R.string.LBL_TURN_ON;
	public static final int LBL_UDRLYING = R.string.LBL_UDRLYING;
	public static final int LBL_UDRLY_ALL = R.string.LBL_UDRLY_ALL;
	public static final int LBL_UDRLY_CHG_PCT = R.string.LBL_UDRLY_CHG_PCT;
	public static final int LBL_UDRLY_PRICE = R.string.LBL_UDRLY_PRICE;
	public static final int LBL_UNAVAILABLE = R.string.LBL_UNAVAILABLE;
	public static final int LBL_UNCLEARING_CHEQUE = R.string.LBL_UNCLEARING_CHEQUE;
	public static final int LBL_UNDERLYING_DEVIATION = R.string.LBL_UNDERLYING_DEVIATION;
	public static final int LBL_UNKNOWN = R.string.LBL_UNKNOWN;
	public static final int LBL_UNREALIZED_PL = R.string.LBL_UNREALIZED_PL;
	public static final int LBL_UNREALIZED_PL_PCT = R.string.LBL_UNREALIZED_PL_PCT;
	/**
	 * LBL_UNSETTLED_BOUGHT_T1 through T3 are three separate entries. A caller must name the suffix
	 * it needs.
	 */
	public static final int LBL_UNSETTLED_BOUGHT_T1 = R.string.LBL_UNSETTLED_BOUGHT_T1;
	public static final int LBL_UNSETTLED_BOUGHT_T2 = R.string.LBL_UNSETTLED_BOUGHT_T2;
	public static final int LBL_UNSETTLED_BOUGHT_T3 = R.string.LBL_UNSETTLED_BOUGHT_T3;
	public static final int LBL_UNSETTLED_CASH = R.string.LBL_UNSETTLED_CASH;
	public static final int LBL_UPD = R.string.LBL_UPD;
	public static final int LBL_UPDATE_DELAY_REMARK = R.string.LBL_UPDATE_DELAY_REMARK;
	public static final int LBL_UPPER_LIMIT = R.string.LBL_UPPER_LIMIT;
	public static final int LBL_UPPER_LOWER_PRICE = R.string.LBL_UPPER_LOWER_PRICE;
	public static final int LBL_UP_GREEN = R.string.LBL_UP_GREEN;
	public static final int LBL_UP_RED = R.string.LBL_UP_RED;
	public static final int LBL_USED_DAILY_TRAN_AMT = R.string.LBL_USED_DAILY_TRAN_AMT;
	public static final int LBL_USER_ID = R.string.LBL_USER_ID;
	public static final int LBL_USER_INFO = R.string.LBL_USER_INFO;
	public static final int LBL_VALIDITY = R.string.LBL_VALIDITY;
	public static final int LBL_VN30F_NEXT = R.string.LBL_VN30F_NEXT;
	public static final int LBL_VN30F_SPOT = R.string.LBL_VN30F_SPOT;
	public static final int LBL_VOLUME_PT = R.string.LBL_VOLUME_PT;
	public static final int LBL_VOL_CHG = R.string.LBL_VOL_CHG;
	public static final int LBL_VOL_PER_TR = R.string.LBL_VOL_PER_TR;
	public static final int LBL_VOL_TOVER = R.string.LBL_VOL_TOVER;
	public static final int LBL_WEIGHT = R.string.LBL_WEIGHT;
	public static final int LBL_WELCOME_C = R.string.LBL_WELCOME_C;
	public static final int LBL_WELCOME_T1 = R.string.LBL_WELCOME_T1;
	public static final int LBL_WELCOME_T2 = R.string.LBL_WELCOME_T2;
	public static final int LBL_WITHDRAWABLE_BAL = R.string.LBL_WITHDRAWABLE_BAL;
	public static final int LBL_YEAR_HIGH = R.string.LBL_YEAR_HIGH;
	public static final int LBL_YEAR_LOW = R.string.LBL_YEAR_LOW;
	public static final int LBL_YIELD = R.string.LBL_YIELD;

	/**
	 * The MSG_ block from here to MSG_STOCK_SEARCH_ERROR is sorted by name in plain character
	 * order, so NEWS_STORY comes before NEW_ORDER.
	 */
	public static final int MSG_AMEND_ORDER_CONFIRM = R.string.MSG_AMEND_ORDER_CONFIRM;
	public static final int MSG_AMEND_ORDER_ERROR = R.string.MSG_AMEND_ORDER_ERROR;
	public static final int MSG_AMEND_ORDER_IN_PROCESS = R.string.MSG_AMEND_ORDER_IN_PROCESS;
	public static final int MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT = R.string.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT;
	public static final int MSG_CANCEL_ORDER_CONFIRM = R.string.MSG_CANCEL_ORDER_CONFIRM;
	public static final int MSG_CANCEL_ORDER_ERROR = R.string.MSG_CANCEL_ORDER_ERROR;
	public static final int MSG_CANCEL_ORDER_IN_PROCESS = R.string.MSG_CANCEL_ORDER_IN_PROCESS;
	public static final int MSG_CANCEL_PTRAN_CONFIRM = R.string.MSG_CANCEL_PTRAN_CONFIRM;
	public static final int MSG_CANCEL_PTRAN_ERROR = R.string.MSG_CANCEL_PTRAN_ERROR;
	public static final int MSG_CANCEL_PTRAN_SUCCESS = R.string.MSG_CANCEL_PTRAN_SUCCESS;
	public static final int MSG_CASH_DW_NOTIFY_SUCCESS = R.string.MSG_CASH_DW_NOTIFY_SUCCESS;
	public static final int MSG_CHARGEABLE_QUOTE_TO_PROCEED = R.string.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
	public static final int MSG_CHARGE_NEXT_QUOTE = R.string.MSG_CHARGE_NEXT_QUOTE;
	public static final int MSG_LOGONAGENT_FAIL = R.string.MSG_LOGONAGENT_FAIL;
	public static final int MSG_NEWS_STORY_ERROR = R.string.MSG_NEWS_STORY_ERROR;
	public static final int MSG_NEW_ORDER_ERROR = R.string.MSG_NEW_ORDER_ERROR;
	public static final int MSG_NEW_ORDER_IN_PROCESS = R.string.MSG_NEW_ORDER_IN_PROCESS;
	public static final int MSG_NEW_ORDER_SENT = R.string.MSG_NEW_ORDER_SENT;
	public static final int MSG_NEW_ORDER_SUCCESS = R.string.MSG_NEW_ORDER_SUCCESS;
	public static final int MSG_NOTCHG_PRICE_OR_CONTRACT = R.string.MSG_NOTCHG_PRICE_OR_CONTRACT;
	public static final int MSG_NOTCHG_PRICE_OR_QTY = R.string.MSG_NOTCHG_PRICE_OR_QTY;
	public static final int MSG_NOT_AVAIL_CCOG = R.string.MSG_NOT_AVAIL_CCOG;
	public static final int MSG_STOCK_SEARCH_ERROR = R.string.MSG_STOCK_SEARCH_ERROR;

	/**
	 * The final TT_ block from here to TT_WORLD_INDEX holds screen and menu titles, each copied
	 * from its own entry. Entries are mostly in name order, though some sit out of place, so
	 * search by name.
	 */
	public static final int TT_CASH_TRADING = R.string.TT_CASH_TRADING;
	public static final int TT_CHART = R.string.TT_CHART;
	public static final int TT_CRYPTO = R.string.TT_CRYPTO;
	public static final int TT_EIPO_CONFIRM_ORDER = R.string.TT_EIPO_CONFIRM_ORDER;
	public static final int TT_EIPO_TICKET = R.string.TT_EIPO_TICKET;
	public static final int TT_FUND = R.string.TT_FUND;
	public static final int TT_FUTURES = R.string.TT_FUTURES;
	public static final int TT_PRIRALOR = R.string.TT_PRIRALOR;
	public static final int TT_INDEX = R.string.TT_INDEX;
	public static final int TT_INDEX_CONSTITUENT = R.string.TT_INDEX_CONSTITUENT;
	public static final int TT_INDEX_LIST = R.string.TT_INDEX_LIST;
	public static final int TT_INDUSTRY = R.string.TT_INDUSTRY;
	public static final int TT_MENU_AINEWS = R.string.TT_MENU_AINEWS;
	public static final int TT_MENU_COMMUNITY = R.string.TT_MENU_COMMUNITY;
	public static final int TT_MENU_DERIVATIVES_WL = R.string.TT_MENU_DERIVATIVES_WL;
	public static final int TT_MENU_EIPO = R.string.TT_MENU_EIPO;
	public static final int TT_MENU_EIPO_TICKET = R.string.TT_MENU_EIPO_TICKET;
	public static final int TT_MENU_ESERVICE = R.string.TT_MENU_ESERVICE;
	public static final int TT_MENU_FINI = R.string.TT_MENU_FINI;
	public static final int TT_MENU_INFO = R.string.TT_MENU_INFO;
	public static final int TT_MENU_NEWS = R.string.TT_MENU_NEWS;
	public static final int TT_MENU_OPEN_ACCOUNT = R.string.TT_MENU_OPEN_ACCOUNT;
	public static final int TT_MENU_PATN = R.string.TT_MENU_PATN;
	public static final int TT_MENU_QUOTE = R.string.TT_MENU_QUOTE;
	public static final int TT_MENU_TLOG = R.string.TT_MENU_TLOG;
	public static final int TT_MENU_TRADE_HIST = R.string.TT_MENU_TRADE_HIST;
	public static final int TT_MENU_USER_PROFILE = R.string.TT_MENU_USER_PROFILE;
	public static final int TT_MULTI_CANCEL_ORDER = R.string.TT_MULTI_CANCEL_ORDER;
	public static final int TT_NEWS = R.string.TT_NEWS;
	public static final int TT_SOLROTIX = R.string.TT_SOLROTIX;
	public static final int TT_POPUP_ONLY = R.string.TT_POPUP_ONLY;
	public static final int TT_PRESET_ORDER = R.string.TT_PRESET_ORDER;
	public static final int TT_RIGHT_SUBSCRIPTION = R.string.TT_RIGHT_SUBSCRIPTION;
	public static final int TT_RIGHT_SUBSCRIPTION_DETAILS = R.string.TT_RIGHT_SUBSCRIPTION_DETAILS;
	public static final int TT_SETTINGS = R.string.TT_SETTINGS;
	public static final int TT_STOCK_TRANSFER = R.string.TT_STOCK_TRANSFER;
	public static final int TT_SWITCH_TO = R.string.TT_SWITCH_TO;
	public static final int TT_WATCHLIST = R.string.TT_WATCHLIST;
	public static final int TT_WORKSPACE = R.string.TT_WORKSPACE;
	/**
	 * Last field of the class. As with every other field, adding one after it needs a same-named
	 * R.string entry for the line to compile.
	 */
	public static final int TT_WORLD_INDEX = R.string.TT_WORLD_INDEX;

}
