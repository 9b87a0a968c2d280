package app.quote3;

import app.res.AppBaseDelegate;
import app.common.UserPrefs;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.DeliveryMessage;
import app.data.FundConsiderationData;
import app.data.QuoteData;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.ProductType;
import app.lang.Language;
import app.layout.DateUtils;
import app.log.Logger;
import app.math.Conversions;
import app.model.ResponseData;
import app.model4.MelbeLioItem;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.NoteItem;
import app.order.Account;
import app.order.AccountBalance;
import app.order.FundOrder;
import app.order.Order2;
import app.model4.PositionItem;
import app.order.StockPosition;
import app.order.Trade3;
import app.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Routes each incoming trading server response to the code that updates the
 * matching state.
 */
public final class QuoteHandler extends QuoteManager {

	public final int index;

	public final AppBaseDelegate appDelegate = (AppBaseDelegate) AppBaseDelegate.appContext;

	public final Object productType = ProductType.Equity;

	/**
	 * Dispatches one server response by its message name, updates the cached session, holdings,
	 * orders or fund state, and then delivers at most one message built from the request item
	 * found under errorCode. A null response is ignored and nothing is released.
	 */
	public final void updateResponse(ResponseData responseData) {
		if (responseData == null) {
			return;
		}

		DeliveryMessage deliveryMessage = null;
		QuoteManager quoteMgr = this;
		TradeDataStore dataStore = quoteMgr.detailCache;
		SessionState sessionState = quoteMgr.orderCache;
		String clientId;
		// The pending request item is looked up by errorCode before the switch, and the same key
		// is released at the end, so every branch, including break-outs, ends by releasing it.
		BaseItem source = (BaseItem) sessionState.findItem(responseData.errorCode);
		// A response with no message name is only logged; no state is changed and nothing is
		// delivered, but its subscription is still released below.
		if (responseData.message != null) {
			Language chi = Language.SimplifiedChinese;
			Language tc = Language.TraditionalChinese;
			Language eng = Language.English;
			switch (responseData.message) {
			case "LOGIN_RESPONSE": {
				JSONObject rootObj = responseData.getJson();
				JSONObject js = DateUtils.getJsonObject(rootObj, "RESULT");
				// The not-ready branch treats the RESULT object as OTP state instead of session
				// details.
				if (responseData.ready) {

					String infobaseParam = DateUtils.getString(js, "INFOBASE_PARAM");
					String loginClientId = DateUtils.getString(rootObj, "CLIENT_ID");
					sessionState.setCurrClientId(loginClientId);
					// Current and last client id are both set from the login reply before the
					// client group is added, so addClientGroup sees the new current id.
					sessionState.setLastClientId(loginClientId);

					sessionState.addClientGroup(sessionState.currClientId);
					// Branch code is only filled when still empty, so a branch code already held
					// survives later logins and prefs are saved only on that first fill.
					if (StringUtils.isEmpty(sessionState.branchCode)) {
						sessionState.branchCode = DateUtils.getString(js, "FSEC");
						this.appDelegate.settingsStore.saveUserPrefs(sessionState.mailAddress);
					}
					sessionState.brokerCode = DateUtils.getString(rootObj, "SESSION_KEY");
					sessionState.cardHolder = DateUtils.getString(js, "SITE_ID");
					// An empty or missing value becomes an empty string rather than null, and any
					// other value is URL-encoded.
					sessionState.issuer = StringUtils.isEmpty(infobaseParam) ? "" : Conversions.urlEncode(infobaseParam);
					// Offline mode is the inverse of the forced password change flag, so a reply
					// without the flag leaves offline mode on.
					sessionState.offlineMode = !DateUtils.getBoolean(js, "FORCE_CHG_PWD", false);
					sessionState.pendingSmsNum = DateUtils.getString(js, "DEFAULT_ORDER_TYPE");
					BrokerCode brokerCode = (BrokerCode) Conversions.parseEnum(BrokerCode.class,
							DateUtils.getString(rootObj, "COMPANY_ID"), BrokerCode.None);

					// An unknown or missing company id parses to None; authMode then keeps its
					// previous value and only a log line records the failure.
					if (brokerCode != BrokerCode.None) {
						sessionState.authMode = brokerCode;
					} else {
						Logger.log("G2WSDataMgr", "Cannot Extract SiteID");
					}

				} else {
					updateOtpState(js);
				}
				break;
			}
			case "HOLDING_QUERY_RESPONSE": {
				// The request item is kept so the reply message can be built even when the
				// response is disabled or not visible and no holdings are parsed.
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject resultObj = DateUtils.getJsonObject(rawData, "RESULT");
					clientId = DateUtils.getString(rawData, "CLIENT_ID");

					// Process cash holdings
					JSONArray cashArray = DateUtils.getArray(resultObj, "CASH_HOLDING");
					if (cashArray != null && cashArray.length() > 0) {
						// The account is created on demand only when at least one cash row exists,
						// so an empty cash list leaves the account and its currency list
						// untouched.
						Account acc = dataStore.getOrAddInstrument((ProductType) productType, clientId, true);
						List<String> currencyList = new ArrayList<>();

						for (int i = 0; i < cashArray.length(); i++) {
							JSONObject cashObj;
							try {
								cashObj = cashArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								// A row that fails to parse becomes null; getString then yields no
								// currency and the row is skipped.
								cashObj = null;
							}

							String currCode = DateUtils.getString(cashObj, "CURRENCY_CODE");
							if (!StringUtils.isEmpty(currCode)) {
								AccountBalance accBal = acc.getOrCreateBalance(currCode, true);

								if (cashObj != null && accBal != null) {
									double val = DateUtils.getDouble(cashObj, "AVAILABLE_BAL", Double.NaN);
									// Each field is compared before assignment so listeners are
									// notified only on a real change. A missing value reads as
									// NaN, and since NaN never equals itself, a field that stays
									// missing raises a notification on every refresh.
									if (accBal.cashPending != val) {
										accBal.cashPending = val;
										accBal.notifyChanged(AppSettingKey.AvailBalance);
									}
									accBal.setCashBalance(DateUtils.getDouble(cashObj, "CASH_BALANCE", Double.NaN));
									val = DateUtils.getDouble(cashObj, "CASH_ON_HOLD", Double.NaN);
									if (accBal.cashWithdrawals != val) {
										accBal.cashWithdrawals = val;
										accBal.notifyChanged(AppSettingKey.CashOnHold);
									}
									val = DateUtils.getDouble(cashObj, "BUY_SOLD_CONSIDERATION", Double.NaN);
									if (accBal.optionValue != val) {
										accBal.optionValue = val;
										accBal.notifyChanged(AppSettingKey.BuySellConsideration);
									}
									accBal.setAvailStockMarginValue(
											DateUtils.getDouble(cashObj, "AVAILABLE_MARGIN_VAL", Double.NaN));
									val = DateUtils.getDouble(cashObj, "AVAILABLE_MKT_VAL", Double.NaN);
									if (accBal.totalValue != val) {
										accBal.totalValue = val;
										accBal.notifyChanged(AppSettingKey.AvailStockMarketValue);
									}
									val = DateUtils.getDouble(cashObj, "EX_RATE", Double.NaN);
									if (accBal.marginValueUnused != val) {
										accBal.marginValueUnused = val;
										accBal.notifyChanged(AppSettingKey.ExchgRate);
									}
									val = DateUtils.getDouble(cashObj, "ACCRUED_INTEREST", Double.NaN);
									if (accBal.lendingValue != val) {
										accBal.lendingValue = val;
										accBal.notifyChanged(AppSettingKey.AccruedInterest);
									}
									accBal.setTotalPL(DateUtils.getDouble(cashObj, "TODAY_INTRADAY_PNL", Double.NaN));
									accBal.setPurchasingPower(DateUtils.getDouble(cashObj, "BUYING_POWER", Double.NaN));
								}
								// Currencies are appended in server order with no duplicate check,
								// so a repeated currency appears twice in the list passed to
								// setCurrencies.
								currencyList.add(currCode);
							}
						}

						acc.setCurrencies(currencyList);
					}

					// Process stock holdings
					JSONArray stockArray = DateUtils.getArray(resultObj, "STOCK_HOLDING");
					if (stockArray != null && stockArray.length() > 0) {
						for (int i = 0; i < stockArray.length(); i++) {
							JSONObject stockObj;
							try {
								stockObj = stockArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								stockObj = null;
							}

							String instCode = DateUtils.getString(stockObj, "INSTRUMENT_CODE");
							String exchCode = DateUtils.getString(stockObj, "EXCHG_CD");
							StockPosition stock;
							// An existing holding is reused so its identity and listeners survive
							// the refresh; a new one is registered with the store before its
							// fields are filled.
							if (dataStore.hasHolding(clientId, instCode, exchCode)) {
								stock = dataStore.getOrAddHolding(clientId, instCode, exchCode, false);
							} else {
								stock = new StockPosition(clientId, instCode, exchCode);
								dataStore.updateHolding(stock);
							}

							// The instrument type is set even when the row failed to parse, so a
							// placeholder position still gets a type from its exchange code.
							stock.setInstrType(toProductTypeNoLocale(exchCode));

							if (stockObj != null) {
								// The market here comes from the position's accountId, while the
								// HOLDING branch derives it from the exchange code.
								Exchange exch = toMarketCode(stock.accountId);
								stock.setAvailQty(DateUtils.getBigDecimal(stockObj, "AVAILABLE_QUANTITY"));
								stock.setMarket(exch);
								stock.setHoldForBlock(DateUtils.getBigDecimal(stockObj, "HOLD_QUANTITY"));
								stock.setLedgerBalQty(DateUtils.getBigDecimal(stockObj, "LEDGAR_BAL"));
								stock.setUnderduePayQty(DateUtils.getBigDecimal(stockObj, "UNDER_DUE_PAY_QTY"));
								stock.setUnderdueRecQty(DateUtils.getBigDecimal(stockObj, "UNDER_DUE_REC_QTY"));
								stock.setCostPrice(DateUtils.getDouble(stockObj, "CURRENT_AVG_COST", Double.NaN));
								stock.setBuyQty(DateUtils.getBigDecimal(stockObj, "TODAY_BOUGHT_QTY"));
								stock.setSellQty(DateUtils.getBigDecimal(stockObj, "TODAY_SOLD_QTY"));
								stock.setStockMarketValue(DateUtils.getDouble(stockObj, "AVAILABLE_MKT_VAL", Double.NaN));
								stock.setStockMarketValueRT(
										DateUtils.getDouble(stockObj, "RT_AVAILABLE_MKT_VAL", Double.NaN));
								stock.setNominal(DateUtils.getDouble(stockObj, "LAST_CLOSE_PRICE", Double.NaN));
								stock.setLongName(eng, DateUtils.getString(stockObj, "ENAME"));
								// Localized lookup is used only when isReady() holds; otherwise
								// the raw string is stored.
								stock.setLongName(tc,
										isReady() ? DateUtils.getLocalizedString(stockObj, "TNAME")
												: DateUtils.getString(stockObj, "TNAME"));
								stock.setLongName(chi,
										isReady() ? DateUtils.getLocalizedString(stockObj, "SNAME")
												: DateUtils.getString(stockObj, "SNAME"));
							}
						}
					}

				}

				// The reply is sent whenever a request item was found, carrying the enabled flag
				// as the success state, even if no holdings were parsed.
				if (basicModel != null) {
					deliveryMessage = new DeliveryMessage(basicModel.index, responseData.enabled);
					deliveryMessage.source = basicModel.source;
					deliveryMessage.type = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.text = basicModel.text;
					deliveryMessage.title = responseData.title;
					deliveryMessage.footer = responseData.footer;
				}
				break;
			}
			case "HOLDING": {
				JSONObject holdingJson = responseData.getJson();
				JSONArray cashHoldings = DateUtils.getArray(holdingJson, "milaVan");
				JSONArray stockHoldings = DateUtils.getArray(holdingJson, "stockHolding");
				clientId = DateUtils.getString(holdingJson, "CLIENT_ID");

				// Cash rows are only processed when a client id is present, so holdings pushed
				// without CLIENT_ID are dropped entirely.
				if (!StringUtils.isEmpty(clientId) && cashHoldings != null && cashHoldings.length() > 0) {
					List<String> currencyList = new ArrayList<>();
					Account acc = dataStore.getOrAddInstrument((ProductType) productType, clientId, true);

					for (int i = 0; i < cashHoldings.length(); i++) {
						JSONObject cashObj;
						try {
							cashObj = cashHoldings.getJSONObject(i);
						} catch (JSONException ex) {
							ex.printStackTrace();
							cashObj = null;
						}

						// Each row must parse and pass isValidResponse; rows failing either are
						// skipped without affecting the others.
						if (cashObj != null && DateUtils.isValidResponse(cashObj)) {
							String currCode = DateUtils.getString(cashObj, "currency");
							if (!StringUtils.isEmpty(currCode)) {
								AccountBalance accBal = acc.getOrCreateBalance(currCode, true);
								double val = DateUtils.getDouble(cashObj, "availableBal", Double.NaN);
								if (accBal.cashPending != val) {
									accBal.cashPending = val;
									accBal.notifyChanged(AppSettingKey.AvailBalance);
								}
								accBal.setCashBalance(DateUtils.getDouble(cashObj, "cash_bal", Double.NaN));
								val = DateUtils.getDouble(cashObj, "cash_hold", Double.NaN);
								if (accBal.cashWithdrawals != val) {
									accBal.cashWithdrawals = val;
									accBal.notifyChanged(AppSettingKey.CashOnHold);
								}
								val = DateUtils.getDouble(cashObj, "buy_sold_consideration", Double.NaN);
								if (accBal.optionValue != val) {
									accBal.optionValue = val;
									accBal.notifyChanged(AppSettingKey.BuySellConsideration);
								}
								accBal.setAvailStockMarginValue(DateUtils.getDouble(cashObj, "availMargin", Double.NaN));
								val = DateUtils.getDouble(cashObj, "availMktVal", Double.NaN);
								if (accBal.totalValue != val) {
									accBal.totalValue = val;
									accBal.notifyChanged(AppSettingKey.AvailStockMarketValue);
								}
								val = DateUtils.getDouble(cashObj, "ex_rate", Double.NaN);
								if (accBal.marginValueUnused != val) {
									accBal.marginValueUnused = val;
									accBal.notifyChanged(AppSettingKey.ExchgRate);
								}
								val = DateUtils.getDouble(cashObj, "accrued_interest", Double.NaN);
								if (accBal.lendingValue != val) {
									accBal.lendingValue = val;
									accBal.notifyChanged(AppSettingKey.AccruedInterest);
								}
								accBal.setTotalPL(DateUtils.getDouble(cashObj, "today_intraday_pnl", Double.NaN));
								accBal.setPurchasingPower(DateUtils.getDouble(cashObj, "buyingPower", Double.NaN));

								// Available cash is the available balance plus cash on hold, skipping missing values
								double availCash = Double.NaN;
								if (!Double.isNaN(accBal.cashPending)) {
									availCash = (Double.isNaN(availCash) ? 0.0 : availCash) + accBal.cashPending;
								}
								if (!Double.isNaN(accBal.cashWithdrawals)) {
									availCash = (Double.isNaN(availCash) ? 0.0 : availCash) + accBal.cashWithdrawals;
								}
								if (accBal.availCashBalance != availCash) {
									accBal.availCashBalance = availCash;
									accBal.notifyChanged(AppSettingKey.AvailCashBalance);
								}

								// Unlike the query response, duplicate currencies are collapsed
								// here, so each currency is listed once in first-seen order.
								if (!currencyList.contains(currCode)) {
									currencyList.add(currCode);
								}
							}
						}
					}

					// The currency list is replaced even when every row was skipped, leaving the
					// account with an empty list.
					acc.setCurrencies(currencyList);
				}

				// Positions are rebuilt as new objects and handed over together, so the store's
				// replaceHoldings decides what happens to holdings missing from this push.
				if (!StringUtils.isEmpty(clientId) && stockHoldings != null && stockHoldings.length() > 0) {
					List<StockPosition> positionList = new ArrayList<>();

					for (int i = 0; i < stockHoldings.length(); i++) {
						JSONObject stockObj;
						try {
							stockObj = stockHoldings.getJSONObject(i);
						} catch (JSONException ex) {
							ex.printStackTrace();
							stockObj = null;
						}

						if (stockObj != null && DateUtils.isValidResponse(stockObj)) {
							String instCode = DateUtils.getString(stockObj, "instrument_code");
							String exchCode = DateUtils.getString(stockObj, "exchange_code");
							// Rows without an instrument code are dropped, so they never reach the
							// replacement list.
							if (!StringUtils.isEmpty(instCode)) {
								StockPosition stock = new StockPosition(clientId, instCode, exchCode);
								stock.setInstrType(toProductTypeNoLocale(exchCode));
								stock.setAvailQty(DateUtils.getBigDecimal(stockObj, "avail_qty"));
								stock.setMarket(toMarketCode(exchCode));
								stock.setHoldForBlock(DateUtils.getBigDecimal(stockObj, "hold_qty"));
								stock.setLedgerBalQty(DateUtils.getBigDecimal(stockObj, "ledgal_bal"));
								stock.setUnderduePayQty(DateUtils.getBigDecimal(stockObj, "underdue_pay_qty"));
								stock.setUnderdueRecQty(DateUtils.getBigDecimal(stockObj, "underdue_receive_qty"));
								stock.setCostPrice(DateUtils.getDouble(stockObj, "avg_cost", Double.NaN));
								stock.setBuyQty(DateUtils.getBigDecimal(stockObj, "bought_qty"));
								stock.setSellQty(DateUtils.getBigDecimal(stockObj, "sold_qty"));
								stock.setStockMarketValue(DateUtils.getDouble(stockObj, "avail_mkt_value", Double.NaN));
								stock.setStockMarketValueRT(
										DateUtils.getDouble(stockObj, "rt_avail_mkt_value", Double.NaN));
								stock.setNominal(DateUtils.getDouble(stockObj, "last_close_price", Double.NaN));
								stock.setLongName(eng, DateUtils.getString(stockObj, "instrument_name"));
								stock.setLongName(tc,
										isReady() ? DateUtils.getLocalizedString(stockObj, "instrument_tcname")
												: DateUtils.getString(stockObj, "instrument_tcname"));
								stock.setLongName(chi,
										isReady() ? DateUtils.getLocalizedString(stockObj, "instrument_scname")
												: DateUtils.getString(stockObj, "instrument_scname"));
								positionList.add(stock);
							}
						}
					}

					dataStore.replaceHoldings(positionList, clientId, false, false);
				}
				break;
			}
			case "ORDER_BOOK_RESPONSE": {
				deliveryMessage = parseOrderResponse(responseData, source);
				break;
			}
			case "ORDER_PLACEMENT_RESPONSE": {
				deliveryMessage = toClOrderRecord(responseData, source);
				break;
			}
			case "ORDER": {
				JSONObject orderJson = responseData.getJson();
				clientId = DateUtils.getString(orderJson, "CLIENT_ID");
				String orderTypeCode = DateUtils.getString(orderJson, "status");

				// Orders in status TX are ignored outright, before any id check. Note the
				// lower-case key here differs from the Status key read further down.
				if (orderTypeCode != null && orderTypeCode.equals("TX")) {
					break;
				}

				String orderId = DateUtils.getString(orderJson, "SysOrderNo");
				String orderTextCode = DateUtils.getString(orderJson, "StockCD");

				// An order needs both a system order number and a stock code; without either
				// nothing is stored.
				if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(orderTextCode)) {
					break;
				}

				// The OrderType value overwrites the earlier status value held in the same
				// variable.
				orderTypeCode = DateUtils.getString(orderJson, "OrderType");
				String orderMarket = DateUtils.getString(orderJson, "MarketID");
				String orderStatus = DateUtils.getString(orderJson, "Status");
				String orderType = orderTypeCode != null ? convertOrderType(orderTypeCode) : "";
				OrderSide orderSide = toBuySell(DateUtils.getString(orderJson, "Side"));

				orderType.equals("212");
				boolean hasStopPrice = orderType.equals("203");
				boolean hasTakeProfit = orderType.equals("206");
				boolean hasLimitA = orderType.equals("204");
				boolean hasLimitB = orderType.equals("202");
				boolean hasCustomOrder = orderType.equals("211");

				double limitPrice = DateUtils.getDouble(orderJson, "HIGHER_PRICE", Double.NaN);
				double triggerPrice = DateUtils.getDouble(orderJson, "LOWER_PRICE", Double.NaN);
				boolean isBuySide = orderSide == OrderSide.Buy;
				double price = DateUtils.getDouble(orderJson, "Price", Double.NaN);
				double rawPrice;

				// Which of the three prices the order type carries decides the raw, trigger and limit prices
				if (!hasTakeProfit) {
					if (hasStopPrice) {
						limitPrice = triggerPrice;
						rawPrice = price;
						triggerPrice = Double.NaN;
					} else if (!hasLimitB && !hasLimitA) {
						if (hasCustomOrder) {
							rawPrice = limitPrice;
							limitPrice = price;
						} else {
							rawPrice = price;
							triggerPrice = Double.NaN;
							limitPrice = Double.NaN;
						}
					} else {
						if (!isBuySide) {
							limitPrice = triggerPrice;
						}
						rawPrice = price;
						triggerPrice = Double.NaN;
					}
				} else {
					rawPrice = price;
					triggerPrice = Double.NaN;
				}

				// A fresh Order2 is built each time; updateOrder receives it and decides how it
				// merges with any stored order of the same id.
				Order2 order = new Order2(orderId);
				order.setInstrType(toProductTypeNoLocale(orderMarket));
				order.setOrn(DateUtils.getString(orderJson, "OrderID"));
				order.setStockCode(orderTextCode);
				order.setBsType(orderSide);
				order.setRawPrice(rawPrice);
				order.setQty(DateUtils.getBigDecimal(orderJson, "Qty"));
				order.setExecQty(DateUtils.getBigDecimal(orderJson, "ExeQty"));
				order.setOrderRouteDest(DateUtils.getString(orderJson, "Destination"));
				order.setOrderType(orderType);
				order.setValidityTime(DateUtils.getDate(orderJson, "GTD", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				order.setStatus(parseOrderStatus(orderStatus));
				// Status and raw status are both set from the same parse.
				order.setRawStatus(parseOrderStatus(orderStatus));
				order.setAllowAmend(DateUtils.getBoolean(orderJson, "ALLOW_AMEND_FLG", true));
				order.setRawTriggerPrice(triggerPrice);
				order.setRawLimitPrice(limitPrice);
				order.setClientId(clientId);
				order.setExchange(orderMarket);
				order.setInputTime(DateUtils.getDate(orderJson, "SubmitTime", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				order.setLastInstrTime(
						DateUtils.getDate(orderJson, "LastUpdDt", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				boolean isPremarket = DateUtils.getBoolean(orderJson, "Premarket_Flg", false);
				if (order.isPreMkt != isPremarket) {
					order.isPreMkt = isPremarket;
					order.notifyChanged(AppSettingKey.IsPreMkt);
				}

				boolean isNonRth = DateUtils.getBoolean(orderJson, "Non_RTH_Flg", false);
				if (order.isNonRth != isNonRth) {
					order.isNonRth = isNonRth;
					order.notifyChanged(AppSettingKey.IsNonRth);
				}

				order.setRemark(DateUtils.getString(orderJson, "REMARK"));
				order.setStockName(eng, DateUtils.getString(orderJson, "Ename"));
				order.setStockName(tc, DateUtils.getString(orderJson, "TName"));
				order.setStockName(chi, DateUtils.getString(orderJson, "SName"));
				order.setLongName(eng, DateUtils.getString(orderJson, "Ename"));
				order.setLongName(tc, DateUtils.getString(orderJson, "TName"));
				order.setLongName(chi, DateUtils.getString(orderJson, "SName"));
				Exchange exchCode = toMarketCode(order.exchange);

				// For order type 012 on the local exchange, the routing destination overrides the
				// market when it maps to a known exchange; an unknown destination keeps Local.
				if (order.orderType != null && order.orderType.equals("012") && exchCode == Exchange.Local) {
					Exchange destCode = toMarketCode(order.orderRouteDest);
					if (destCode != Exchange.None) {
						exchCode = destCode;
					}
				}

				order.setMarket(exchCode);
				dataStore.updateOrder(order, false, false);
				break;
			}
			case "TRADE": {
				JSONObject tradeObj = responseData.getJson();
				clientId = DateUtils.getString(tradeObj, "CLIENT_ID");
				String orderId = DateUtils.getString(tradeObj, "SysOrderNo");
				String tradeId = DateUtils.getString(tradeObj, "MatchNo");

				// Fills are only recorded against orders already in the store and with a match
				// number, so a fill arriving before its order is dropped.
				if (!dataStore.containsOrder(orderId, false, false) || StringUtils.isEmpty(tradeId)) {
					break;
				}

				Order2 relatedOrder = dataStore.getOrAddOrder(orderId, false, false, false);
				Trade3 trade = new Trade3(orderId, tradeId);
				// The fill takes its instrument type from the parent order, not from the fill
				// payload.
				trade.instrType = relatedOrder.instrType;

				if (tradeObj != null) {
					trade.setExecQty(DateUtils.getBigDecimal(tradeObj, "ExecQty"));
					trade.setBrokerId(DateUtils.getString(tradeObj, "BROKER_ID"));
					trade.setRawPrice(DateUtils.getBigDecimal(tradeObj, "ExecPx"));
					trade.setExecTime(DateUtils.getDate(tradeObj, "ExecDt", sessionState.dateOffsetDays, "yyyyMMdd-HHmmss"));
				}

				relatedOrder.addExecution(trade);
				break;
			}
			case "ORDER_CANCELLATION_RESPONSE": {
				// Cancellation and amendment replies need the originating request item; without
				// one nothing is delivered.
				if (source == null) {
					break;
				}
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.source = source.source;
				quoteData.type = source.type;
				quoteData.priority = source.priority;
				quoteData.text = source.text;
				quoteData.ipoCode = source.title;
				quoteData.eipoTotalNum = source.label;
				quoteData.title = responseData.title;
				quoteData.footer = responseData.footer;
				deliveryMessage = quoteData;
				break;
			}
			case "ORDER_AMENDMENT_RESPONSE": {
				// Amendment replies are only delivered when the request item is an MelbeLioItem.
				if (source instanceof MelbeLioItem) {
					MelbeLioItem stockItem = (MelbeLioItem) source;
					QuoteData _quoteData = new QuoteData(source.index, responseData.enabled);
					_quoteData.source = stockItem.source;
					_quoteData.type = stockItem.type;
					_quoteData.priority = stockItem.priority;
					_quoteData.text = stockItem.text;
					_quoteData.ipoCode = source.title;
					_quoteData.eipoTotalNum = source.label;
					_quoteData.title = responseData.title;
					_quoteData.footer = responseData.footer;
					deliveryMessage = _quoteData;
				}
				break;
			}
			case "CASH_WITHDRAW_NOTIFY_RESPONSE": {
				// This branch, like the fund order and fund consideration branches below, reads
				// fields of the request item without a null check, so it requires the item to
				// exist.
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.enabled = responseData.enabled;
				quoteData.source = source.source;
				quoteData.type = source.type;
				quoteData.text = source.text;
				quoteData.action = toResponseType(responseData.message);
				deliveryMessage = quoteData;
				break;
			}
			case "STOCKINFO_QUERY_RESPONSE": {
				deliveryMessage = parseStockInfo(responseData, source);
				break;
			}
			case "EIPO_ORDER_BOOK_RESPONSE": {
				deliveryMessage = parseEipoOrders(responseData, source);
				break;
			}
			case "EIPO_PLACEMENT_RESPONSE": {
				deliveryMessage = toOrderRecord(responseData, source);
				break;
			}
			case "CONSIDERATION_RESPONSE": {
				deliveryMessage = toSettlementRecord(responseData, source);
				break;
			}
			case "CHANGE_PASSWORD_RESPONSE": {
				// Only a NoteItem request carries the new password; any other item means no state
				// change and no reply.
				if (!(source instanceof NoteItem)) {
					break;
				}
				NoteItem noteInfo = (NoteItem) source;
				JSONObject responseJson = responseData.getJson();
				String otperr = null;
				boolean shouldResetOtp = false;

				if (responseData.enabled && responseData.visible) {
					if (!StringUtils.isEmpty(noteInfo.code2)) {
						// A successful change for the stored login stores the new value into both
						// password and recovery phone and turns offline mode on.
						if (noteInfo.code2.equals(sessionState.mailAddress)) {
							sessionState.mailPass = noteInfo.name;
							sessionState.recoveryPhone = noteInfo.name;
							sessionState.offlineMode = true;
						}

						if (ready && noteInfo.code2.equals(sessionState.secretQuestion)) {
							sessionState.secretAnswer = noteInfo.name;
						}

						UserPrefs.getInstance().saveAllPrefs();
					}

					// Leaving the forced change state returns the trade connection to Connected.
					if (sessionState.tradeReqStatus == ConnectionState.ForceChgPW) {
						sessionState.setTradeReqStatus(ConnectionState.Connected);
					}
				} else if (responseData.title != null && responseData.title.equals("OTP999")) {
					updateOtpState(DateUtils.getJsonObject(responseJson, "RESULT"));
					otperr = "OTP";
					shouldResetOtp = true;
				}

				// The OTP flag is cleared on success and on other failures, and listeners are
				// notified only when it changes.
				if (sessionState.savingsMode != shouldResetOtp) {
					sessionState.savingsMode = shouldResetOtp;
					sessionState.notifyChanged(AppSettingKey.IsNeedOTPChgPwd);
				}

				// A reply that needs OTP is reported as enabled so the caller can continue to the
				// OTP step rather than treat it as a plain failure.
				DeliveryMessage quoteData = new DeliveryMessage(source.index, responseData.enabled || shouldResetOtp);
				quoteData.source = source.source;
				quoteData.type = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.footer = responseData.footer;
				quoteData.needsOtp = shouldResetOtp;
				if (otperr != null) {
					quoteData.reason = otperr;
				}
				deliveryMessage = quoteData;
				break;
			}
			case "FUND_INFO_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject dataObj = DateUtils.getJsonObject(rawData, "RESULT");
					JSONArray responseArray = DateUtils.getArray(dataObj, "FUND_INFO");
					List<PositionItem> postItemList = null;

					// An empty or missing fund list passes null to replaceFundOrders, not an empty
					// list.
					if (responseArray != null && responseArray.length() > 0) {
						postItemList = new ArrayList<>();
						String fundCode = "";

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject placeObj;
							try {
								placeObj = responseArray.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								placeObj = null;
							}

							fundCode = DateUtils.getString(placeObj, "FUND_ID");
							// Rows without a fund id are skipped and never added to the result.
							if (StringUtils.isEmpty(fundCode)) {
								continue;
							}

							PositionItem placeItem = new PositionItem(fundCode);

							if (placeObj != null) {
								String fundEName = DateUtils.getString(placeObj, "FUND_ENAME");
								String fundCName = isReady() ? DateUtils.getLocalizedString(placeObj, "FUND_CNAME")
										: DateUtils.getString(placeObj, "FUND_CNAME");
								// The unescaped copy of the Chinese name is used for the
								// simplified Chinese entry, while the raw value is used for
								// traditional Chinese.
								String fundCSName = fundCName != null ? Conversions.unescape(fundCName) : null;
								String engDicription = DateUtils.getString(placeObj, "ENG_DESC");
								String chiDicription = isReady() ? DateUtils.getLocalizedString(placeObj, "CHI_DESC")
										: DateUtils.getString(placeObj, "CHI_DESC");
								String chiCSDicription = chiDicription != null ? Conversions.unescape(chiDicription)
										: null;
								String tempValue = DateUtils.getString(placeObj, "MARKETID");
								String currentValue = placeItem.venueCode;

								// A change is detected either by unequal contents or by differing
								// references, which also covers one side being null. Each
								// PositionItem is freshly created, so in practice every present
								// value triggers a notification.
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.venueCode != tempValue) {
									placeItem.venueCode = tempValue;
									placeItem.notifyChanged(AppSettingKey.Market);
								}

								tempValue = DateUtils.getString(placeObj, "FUND_CODE");
								currentValue = placeItem.calendarCode;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.calendarCode != tempValue) {
									placeItem.calendarCode = tempValue;
									placeItem.notifyChanged(AppSettingKey.FundCode);
								}

								tempValue = DateUtils.getString(placeObj, "HYPERLINK");
								currentValue = placeItem.status;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.status != tempValue) {
									placeItem.status = tempValue;
									placeItem.notifyChanged(AppSettingKey.HyperLink);
								}

								tempValue = DateUtils.getString(placeObj, "CURRENCY");
								currentValue = placeItem.timezone;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.timezone != tempValue) {
									placeItem.timezone = tempValue;
									placeItem.notifyChanged(AppSettingKey.Currency);
								}

								tempValue = DateUtils.getString(placeObj, "FUND_CLASS");
								currentValue = placeItem.marketType;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.marketType != tempValue) {
									placeItem.marketType = tempValue;
									placeItem.notifyChanged(AppSettingKey.FundClass);
								}

								double doubleValue = DateUtils.getDouble(placeObj, "MIN_AMT", Double.NaN);
								if (placeItem.openPrice != doubleValue) {
									placeItem.openPrice = doubleValue;
									placeItem.notifyChanged(AppSettingKey.SubscribeMinAmt);
								}

								doubleValue = DateUtils.getDouble(placeObj, "SUB_FEE", Double.NaN);
								if (placeItem.closePrice != doubleValue) {
									placeItem.closePrice = doubleValue;
									placeItem.notifyChanged(AppSettingKey.SubscribeFeeRate);
								}

								placeItem.setStartTime(DateUtils.getDate(placeObj, "START_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss"));
								placeItem.setEndTime(DateUtils.getDate(placeObj, "END_TIME", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								tempValue = DateUtils.getString(placeObj, "FUND_STATUS");
								currentValue = placeItem.lowPrice;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue)
										|| placeItem.lowPrice != tempValue) {
									placeItem.lowPrice = tempValue;
									placeItem.notifyChanged(AppSettingKey.Status);
								}

								tempValue = DateUtils.getString(placeObj, "EXCHANGE");
								currentValue = placeItem.phase;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue) || placeItem.phase != tempValue) {
									placeItem.phase = tempValue;
									placeItem.notifyChanged(AppSettingKey.ExchangeRaw);
								}

								tempValue = DateUtils.getString(placeObj, "RISK_SCORE");
								currentValue = placeItem.segment;
								if (currentValue != null && tempValue != null && !currentValue.equals(tempValue) || placeItem.segment != tempValue) {
									placeItem.segment = tempValue;
									placeItem.notifyChanged(AppSettingKey.RiskScore);
								}

								doubleValue = DateUtils.getDouble(placeObj, "LAST_CLOSE_PRICE", Double.NaN);
								if (placeItem.highPrice != doubleValue) {
									placeItem.highPrice = doubleValue;
									placeItem.notifyChanged(AppSettingKey.PrevClose);
								}

								placeItem.setSessionLongName(eng, fundEName);
								placeItem.setSessionLongName(tc, fundCName);
								placeItem.setSessionLongName(chi, fundCSName);
								placeItem.setDescription(eng, engDicription);
								placeItem.setDescription(tc, chiDicription);
								placeItem.setDescription(chi, chiCSDicription);
							}

							postItemList.add(placeItem);
						}
					}

					dataStore.replaceFundOrders(postItemList);
				}

				if (basicModel != null) {
					deliveryMessage = new DeliveryMessage(basicModel.index, responseData.enabled);
					deliveryMessage.source = basicModel.source;
					deliveryMessage.type = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.footer = responseData.footer;
					deliveryMessage.text = basicModel.text;
				}
				break;
			}
			case "FUND_ORDER_BOOK_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				if (responseData.enabled && responseData.visible) {
					JSONObject rawData = responseData.getJson();
					JSONObject result = DateUtils.getJsonObject(rawData, "RESULT");
					JSONArray transRecords = DateUtils.getArray(result, "FUND_ORDER_BOOK");
					List<FundOrder> transList = null;

					if (transRecords != null && transRecords.length() > 0) {
						transList = new ArrayList<>();
						String lkey = "";

						for (int i = 0; i < transRecords.length(); i++) {
							JSONObject transJson;
							try {
								transJson = transRecords.getJSONObject(i);
							} catch (JSONException ex) {
								ex.printStackTrace();
								transJson = null;
							}

							lkey = DateUtils.getString(transJson, "ORDER_ID");
							if (StringUtils.isEmpty(lkey)) {
								continue;
							}

							FundOrder trans = new FundOrder(lkey);

							if (transJson != null) {
								String fundEName = DateUtils.getString(transJson, "FUND_ENAME");
								String strTempKey = isReady() ? DateUtils.getLocalizedString(transJson, "FUND_CNAME")
										: DateUtils.getString(transJson, "FUND_CNAME");
								String strTempEn = strTempKey != null ? Conversions.unescape(strTempKey) : null;
								String redeemQty = DateUtils.getString(transJson, "SELL_ORDER_QTY");
								// A quantity that is not a valid number makes new BigDecimal
								// throw, which aborts this whole update.
								BigDecimal redeemQtyObj = redeemQty != null ? new BigDecimal(redeemQty) : null;
								String side = DateUtils.getString(transJson, "SIDE");
								OrderSide sideEnumObj = toBuySell(side);
								trans.setTradeTime(DateUtils.getDate(transJson, "TRADE_DATE", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								// The parsed side is stored in tradeStatus; the names on FundOrder
								// differ from the fields they hold, so keep the key-to-setting
								// pairs below as they are.
								if (trans.tradeStatus != sideEnumObj) {
									trans.tradeStatus = sideEnumObj;
									trans.notifyChanged(AppSettingKey.BSType);
								}

								String tempKey = DateUtils.getString(transJson, "EXCHANGE");
								lkey = trans.orderNumber;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.orderNumber != tempKey) {
									trans.orderNumber = tempKey;
									trans.notifyChanged(AppSettingKey.ExchangeRaw);
								}

								tempKey = DateUtils.getString(transJson, "MARKETID");
								lkey = trans.executionId;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.executionId != tempKey) {
									trans.executionId = tempKey;
									trans.notifyChanged(AppSettingKey.Market);
								}

								tempKey = DateUtils.getString(transJson, "FUND_ID");
								lkey = trans.venue;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.venue != tempKey) {
									trans.venue = tempKey;
									trans.notifyChanged(AppSettingKey.FundId);
								}

								tempKey = DateUtils.getString(transJson, "FUND_CODE");
								lkey = trans.contraParty;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.contraParty != tempKey) {
									trans.contraParty = tempKey;
									trans.notifyChanged(AppSettingKey.FundCode);
								}

								tempKey = DateUtils.getString(transJson, "CURRENCY");
								lkey = trans.side;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.side != tempKey) {
									trans.side = tempKey;
									trans.notifyChanged(AppSettingKey.Currency);
								}

								double getDoubleValue = DateUtils.getDouble(transJson, "BUY_AMT", Double.NaN);
								if (trans.quantity != getDoubleValue) {
									trans.quantity = getDoubleValue;
									trans.notifyChanged(AppSettingKey.SubscribeAmt);
								}

								getDoubleValue = DateUtils.getDouble(transJson, "TRADING_FEE", Double.NaN);
								if (trans.price != getDoubleValue) {
									trans.price = getDoubleValue;
									trans.notifyChanged(AppSettingKey.TradingFee);
								}

								tempKey = DateUtils.getString(transJson, "CHANNEL");
								lkey = trans.longName;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.longName != tempKey) {
									trans.longName = tempKey;
									trans.notifyChanged(AppSettingKey.Channel);
								}

								tempKey = DateUtils.getString(transJson, "PROC_STATUS");
								lkey = trans.shortName;
								if (lkey != null && tempKey != null && !lkey.equals(tempKey)
										|| trans.shortName != tempKey) {
									trans.shortName = tempKey;
									trans.notifyChanged(AppSettingKey.Status);
								}

								trans.setSubmitTime(DateUtils.getDate(transJson, "SUBMIT_DT", sessionState.dateOffsetDays,
										"yyyy-MM-dd HH:mm:ss"));
								Date acceptDate = DateUtils.getDate(transJson, "APP_DEALING_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
								Date currentDate = trans.acceptTime;
								if (currentDate != null && !currentDate.equals(acceptDate) || trans.acceptTime != acceptDate) {

									// An existing date object is updated in place so holders of
									// that reference see the new time. A null incoming date with
									// an existing one would fail at getTime().
									if (trans.acceptTime != null) {
										trans.acceptTime.setTime(acceptDate.getTime());
									} else {
										trans.acceptTime = acceptDate;
									}

									trans.notifyChanged(AppSettingKey.AppDealingTime);
								}

								Date settleDate = DateUtils.getDate(transJson, "APP_CRC_TIME",
										sessionState.dateOffsetDays, "yyyy-MM-dd HH:mm:ss");
								currentDate = trans.settleTime;
								if (currentDate != null && !currentDate.equals(settleDate) || trans.settleTime != settleDate) {

									if (trans.settleTime != null) {
										trans.settleTime.setTime(settleDate.getTime());
									} else {
										trans.settleTime = settleDate;
									}

									trans.notifyChanged(AppSettingKey.AppCRCTime);
								}

								// Quantities are compared by reference, so any freshly parsed
								// value counts as a change.
								if (trans.commissionAmount != redeemQtyObj) {
									trans.commissionAmount = redeemQtyObj;
									trans.notifyChanged(AppSettingKey.RedeemQty);
								}

								getDoubleValue = DateUtils.getDouble(transJson, "REDEEM_AMT", Double.NaN);
								if (trans.netAmount != getDoubleValue) {
									trans.netAmount = getDoubleValue;
									trans.notifyChanged(AppSettingKey.RedeemAmt);
								}

								trans.setLongName(eng, fundEName);
								trans.setLongName(tc, strTempKey);
								trans.setLongName(chi, strTempEn);
							}

							transList.add(trans);
						}
					}

					// As with funds, an empty list passes null to replaceFundAvails.
					dataStore.replaceFundAvails(transList);
				}

				if (basicModel != null) {
					deliveryMessage = new DeliveryMessage(basicModel.index, responseData.enabled);
					deliveryMessage.source = basicModel.source;
					deliveryMessage.type = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.footer = responseData.footer;
					deliveryMessage.text = basicModel.text;
				}
				break;
			}
			case "FUND_HOLD_QTY_QUERY_RESPONSE": {
				ModelBase basicModel = source;
				JSONObject holdingObj = responseData.getJson();

				// Only a known fund item is updated; getOrAddFundAvail is asked not to create one.
				if (responseData.enabled && DateUtils.isValidResponse(holdingObj)) {
					String fundId = DateUtils.getString(holdingObj, "FUND_ID");
					BigDecimal qty = DateUtils.getBigDecimal(holdingObj, "NET_STOCK_HOLDING");
					PositionItem fundItem = dataStore.getOrAddFundAvail(fundId, false);
					if (fundItem != null) {
						BigDecimal currentQty = fundItem.volume;
						// Reference inequality catches null changes; compareTo ignores scale, so
						// 1.0 and 1.00 are not treated as a change.
						if (currentQty != qty || currentQty != null && qty != null && currentQty.compareTo(qty) != 0) {
							fundItem.volume = qty;
							fundItem.notifyChanged(AppSettingKey.HoldQty);
						}
					}
				}

				if (basicModel != null) {
					deliveryMessage = new DeliveryMessage(basicModel.index, responseData.enabled);
					deliveryMessage.source = basicModel.source;
					deliveryMessage.type = basicModel.type;
					deliveryMessage.priority = basicModel.priority;
					deliveryMessage.title = responseData.title;
					deliveryMessage.footer = responseData.footer;
					deliveryMessage.text = basicModel.text;
				}
				break;
			}
			case "ORDER_BOOK_HISTORY_RESPONSE": {
				deliveryMessage = parseOrderResponse(responseData, source);
				break;
			}
			case "FUND_NEW_ORDER_RESPONSE": {
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.source = source.source;
				quoteData.type = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.footer = responseData.footer;
				quoteData.text = source.text;
				JSONObject responseObj = responseData.getJson();
				if (responseData.enabled) {
					String value = DateUtils.getString(responseObj, "SIDE");
					quoteData.ipoCode = DateUtils.getString(responseObj, "ORDER_ID");
					// Any side except S, including a missing one, counts as a buy.
					quoteData.lotSize = value == null || !value.equals("S");
				}

				deliveryMessage = quoteData;
				break;
			}
			case "FUND_CANCEL_ORDER_RESPONSE": {
				QuoteData quoteData = new QuoteData(source.index, responseData.enabled);
				quoteData.enabled = responseData.enabled;
				quoteData.source = source.source;
				quoteData.type = source.type;
				quoteData.priority = source.priority;
				quoteData.title = responseData.title;
				quoteData.footer = responseData.footer;
				quoteData.text = source.text;
				JSONObject cancelOrderObj = responseData.getJson();
				if (responseData.enabled) {
					String side = DateUtils.getString(cancelOrderObj, "SIDE");
					quoteData.ipoCode = DateUtils.getString(cancelOrderObj, "ORDER_ID");
					quoteData.lotSize = side == null || !side.equals("S");
				}
				deliveryMessage = quoteData;
				break;
			}
			case "FUND_CONSIDERATION_RESPONSE": {
				FundConsiderationData considerationData = new FundConsiderationData(source.index,
						responseData.enabled);
				considerationData.source = source.source;
				considerationData.type = source.type;
				considerationData.priority = source.priority;
				considerationData.title = responseData.title;
				considerationData.footer = responseData.footer;
				considerationData.text = source.text;
				JSONObject considerationObj = responseData.getJson();
				if (responseData.enabled && DateUtils.isValidResponse(considerationObj)) {
					String side = DateUtils.getString(considerationObj, "SIDE");
					considerationData.isBuy = side == null || !side.equals("S");
					// Several fields are read but not kept; only the listed ones reach the
					// consideration data.
					DateUtils.getString(considerationObj, "EXCHANGE");
					DateUtils.getString(considerationObj, "MARKETID");
					DateUtils.getString(considerationObj, "FUND_ID");
					considerationData.tradingFee = DateUtils.getDouble(considerationObj, "TRADING_FEE", Double.NaN);
					considerationData.buyAmount = DateUtils.getDouble(considerationObj, "BUY_AMT", Double.NaN);
					considerationData.sellQty = DateUtils.getBigDecimal(considerationObj, "SELL_ORDER_QTY");
					considerationData.redeemAmount = DateUtils.getDouble(considerationObj, "REDEEM_AMT", Double.NaN);
					considerationData.redeemAll = DateUtils.parseBoolean(considerationObj, "REDEEM_ALL_FLAG", false);
					DateUtils.getDouble(considerationObj, "BUYINGPOWER", Double.NaN);
					DateUtils.getBigDecimal(considerationObj, "NET_STOCK_HOLDING");
					// Sells read the redeem cutoff and every other side reads the subscription
					// cutoff.
					considerationData.cutoffTime = DateUtils.getString(considerationObj,
							!considerationData.isBuy ? "FUND_REDEEM_CUTOFF_TIME" : "FUND_SUBSCRIPTION_CUTOFF_TIME");
				}
				deliveryMessage = considerationData;
				break;
			}
			case "EXCHANGE_RATE_QUERY_RESPONSE": {
				break;
			}
			case "ORDER_TICKET_DATA_RESPONSE": {
				processContractDetails(responseData);
				break;
			}
			case "EIPO_TICKET_DATA_RESPONSE": {
				deliveryMessage = buildIpoQuote(responseData, source);
				break;
			}
			case "HEARTBEAT": {
				updateHeartbeatTime(responseData);
				break;
			}
			default:
				break;
			}

		} else {
			Logger.log("G2WSDataMgr", "Receive error message", responseData.toString());
		}

		if (deliveryMessage != null) {
			// The action is set from the message name just before delivery, overriding any value a
			// helper or branch set.
			deliveryMessage.action = toResponseType(responseData.message);
			this.appDelegate.messageCenter.deliver(deliveryMessage);
		}

		// Always runs last, including after the error log, so the request slot is released once
		// per response.
		sessionState.releaseSubscription(responseData.errorCode);
	}

}
