/*
 * Turns futures or stock-options feed messages into updates of the shared quote, session and
 * account stores, and answers the requests that are waiting for them. process is the single entry
 * point: it finds the pending request by the message's sender id, borrows that request's type when
 * the message has none, dispatches on the type's ordinal to a handler or an inline branch, and
 * releases the request at the end. Handlers read the JSON payload through DataUtil. They write
 * products, commodities, exchanges and login state into sessionState; orders, trades, positions,
 * balances and bank accounts into detailCache; and prices into quote items. They then post a
 * Response through engine.messageCenter when a request exists. The isStockOptions flag, set at
 * construction, picks the account-key suffix, the server-info name, the product table and the
 * store fields that receive login data, while shared lists are changed inside synchronized blocks.
 */
package app.quote3;

import app.order.Account;
import app.order.Individual;
import app.order.BankAccount;
import app.order.AccountBalance;
import app.order.Corporate;
import app.order.Order;
import app.order.Order2;
import app.order.Trade3;
import app.order.TradeOrder;
import app.order.StockPosition;
import account.Trade;

import app.res.AppBaseDelegate;

import app.flags.BitFlags;

import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.QuoteField;

import app.locale.LocalizedText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.lang.Language;

import app.util2.Logger;

import app.protocol.Message;
import app.protocol.MessageType;

import app.model2.Security;
import app.model2.Venue;
import app.model2.Coordinates;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import market.CodeSet;
import market.EntryBook;
import market.ItemGroup;
import market.PriceEntry;
import market.PriceLevels;
import market.SymbolRange;
import product.ProductDef;

import protocol.G2Code;

import app.model3.Quote2;
import app.model3.QuoteItem;

import request.DetailRequest;
import app.model4.NoteItem;
import app.model4.PositionItem;
import app.model4.BaseItem;

import response.DetailResponse;
import response.OrderResponse;
import response.Response;
import response.TransferResponse;


import app.common.UserPrefs;

import app.config.TradeDataStore;
import app.config.ScreenSettings;
import app.config.SessionState;

import app.text.StringUtils;

import app.math.Conversions;

import app.enums.Exchange;
import app.enums.AppSettingKey;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.ProductType;
import app.enums.Region;
import app.enums.OrderSide;

import util.DataUtil;

/**
 * Handles messages from the futures or stock-options trading and quote feed on one processing
 * thread. It turns their JSON payloads into updates of the quote, session and account stores and
 * answers the waiting requests. One instance serves one mode, picked by isStockOptions.
 */
public final class G2ffPushProcessor extends QuoteManager {

	/**
	 * The delegate is taken once from the shared appContext with a cast. Every response this class
	 * posts goes through its messageCenter, and every tick rule registered here goes into its
	 * loginService.
	 */
	public final AppBaseDelegate engine = (AppBaseDelegate) AppBaseDelegate.appContext;

	/**
	 * Returns the quote item for a code, looked up or created through getQuoteBySymbol, and stamps
	 * it as a futures item: market code 8, product type by region ("FUTURES" for VN, "F-12"
	 * elsewhere), exchange 12 and the tick rule "F0_1". A cached item whose exchange is already
	 * non-zero is returned untouched. A later, more specific tick rule set from a product
	 * definition therefore survives repeated calls. Orders, trades, positions and product rows all
	 * call this, so any code they name gets a quote item even when no quote has arrived yet.
	 */
	public final Quote2 getQuoteItem(final String stockCode) {
		final boolean isCached;
		// Membership is read before getQuoteBySymbol runs, so isCached tells whether the item was
		// in quoteStore beforehand. A null or empty code counts as not cached, so such an item
		// always falls through to the stamping below.
		if (!StringUtils.isNullOrEmpty(stockCode)) {
			isCached = quoteStore.byKey.containsKey(stockCode);
		} else {
			isCached = false;
		}
		final Quote2 item = super.getQuoteBySymbol(stockCode);
		// Cached quotes that already have an exchange keep their settings
		if (isCached && item.exchange != 0)
			return item;

		item.setMarketCode((short) 8);
		item.setProductType(settings.screenType == Region.VN ? "FUTURES" : "F-12");
		// TradeExchange is dispatched only when the exchange actually moves to 12. An uncached
		// item that already holds 12 stays quiet here, but it still has its market code, product
		// type and tick rule reset.
		if (item.exchange != 12) {
			item.exchange = 12;
			item.dispatch(AppSettingKey.TradeExchange);
		}
		// tickRuleName(0, 1.0) gives "F0_1". Case 31 can later replace it with a rule built from
		// the product definition, and the early return above keeps that rule on later calls,
		// because the exchange is then non-zero.
		item.setTradeSpreadCode(tickRuleName(0, 1.0));
		return item;
	}

	/**
	 * Mode flag, TRUE for stock options and FALSE for futures. It picks the "(SO)" or "(F)"
	 * account suffix, the server-info name "SI_G2SOF" or "SI_G2FF", the product table, the order
	 * and client books in detailCache, and which session fields receive user ids, tokens and
	 * passwords. The field is a boxed Boolean and is unboxed wherever it is tested.
	 */
	public Boolean isStockOptions = Boolean.FALSE;

	/**
	 * Starts the shared processing thread only when none exists or the last one has ended, so
	 * building a second processor does not start a second thread.
	 */
	public G2ffPushProcessor(final Boolean isSOF) {
		super();
		// Set before the thread starts: the thread picks its queue (futures or stock options)
		// from this flag.
		isStockOptions = isSOF;
		if ((dataQueueThread == null) || (Thread.State.TERMINATED == dataQueueThread.getState())) {
			dataQueueThread = new DataQueueThread(this, "G2FFProcessThread", 1);
			dataQueueThread.start();
		}
	}

	/**
	 * On collection the processing thread is interrupted and the field cleared, so the next
	 * constructor sees null and starts a fresh thread instead of reusing the interrupted one.
	 */
	@Override
	public final void finalize() throws Throwable {

		if (dataQueueThread != null) {
			dataQueueThread.interrupt();
			dataQueueThread = null;
		}
		super.finalize();
	}

	/**
	 * Handles one message from start to finish. The request lookup comes first because many
	 * branches need the request both to settle the type and to build the reply. The latency log
	 * and the release run after the switch for every non-null message, whichever branch ran and
	 * even when no case matched. A null message returns before anything is looked up or released.
	 */
	public final void process(final Message in) {
		if (in == null) {
			return;
		}

		// Replies often come with no type. They take the type of the request sent under the same
		// senderId.
		final BaseItem requestPacket = (BaseItem) sessionState.findRequest(in.code);
		if ((requestPacket != null) && in.type.equals(MessageType.None)) {
			// Only a None type is replaced; a reply that names its own type keeps it. When no
			// request is waiting, requestPacket stays null, and every branch that answers requests
			// then skips its response, because null fails each instanceof test.
			in.type = requestPacket.mode;
		}

		// Dispatch is on the enum ordinal, so reordering MessageType changes which branch handles
		// each message.
		switch (in.type.ordinal()) {
			// The payload of this type is not read. It only rebuilds this mode's order-type list
			// and tick rules through setupOrderTypes.
			case 2: {
				setupOrderTypes();
				break;
			}

			// These four types share the product-list handler. It walks the product list and
			// answers the request with the request's own items as params.
			case 3:
			case 8:
			case 9:
			case 30: {
				handleProductList(in, requestPacket);
			}
			break;

			case 5: {
				handleServerTime(in);
			}
			break;

			case 6: {
				handleFeatureFlags(in);
			}
			break;

			case 10: {
				handleOrderPlace(in, requestPacket);
			}
			break;

			case 11: {
				handleOrderModify(in, requestPacket);
			}
			break;

			case 12: {
				handleOrderCancel(in, requestPacket);
			}
			break;

			case 13: {
				handleOrders(in, requestPacket);
			}
			break;

			// The order (14), trade (17), position (19) and pending-transaction (28) pushes take
			// no request and post no response. They change detailCache, and the order and trade
			// pushes may also create quote items through getQuoteItem.
			case 14: {
				handleOrderPush(in);
			}
			break;

			case 15: {
				handleOrderInstructions(in, requestPacket);
			}
			break;

			case 16: {
				handleTrades(in, requestPacket);
			}
			break;

			case 17: {
				handleTradePush(in);
			}
			break;

			case 18: {
				handlePositions(in, requestPacket);
			}
			break;

			case 19: {
				handlePositionPush(in);
			}
			break;

			case 20: {
				handleCashPositions(in, requestPacket);
			}
			break;

			case 21: {
				handleAccountInfo(in, requestPacket);
			}
			break;

			case 22: {
				handleAccountList(in);
			}
			break;

			case 23: {
				// HK receives product definitions under this type, while other regions receive
				// quote fields for products.
				if (settings.screenType == Region.HK)
					handleProductDefinitions(in);
				else
					handleProducts(in);
			}
			break;

			case 24: {
				handleBankAccounts(in, requestPacket);
			}
			break;

			case 25: {
				handleCashTransfer(in, requestPacket);
			}
			break;

			case 26: {
				// Only a DetailRequest gets an answer. The reference fields are first reset to
				// empty and NaN, then copied from the request.
				if (!(requestPacket instanceof DetailRequest)) {
					break;
				}
				final DetailRequest request = (DetailRequest) requestPacket;
				final DetailResponse response = new DetailResponse(request.index, in.type, in.isFinished());
				response.refId = "";
				response.refName = "";
				response.refType = "";
				response.refValue = "";
				response.refAmount = Double.NaN;
				response.refNote = "";
				response.refExtra = "";
				// Objects.toString turns a null tag into "". The result code is in.state as
				// decimal text, and the error is the text of in.attrs, the same rule most handlers
				// in this class follow.
				response.tag = Objects.toString(request.tag, "");
				response.syncState = request.source;
				response.kind = request.type;
				response.resultCode = String.valueOf(in.state);
				response.error = in.attrs.toString();
				response.serverTime = serverTime();
				response.accountNo = request.text;
				response.refId = request.refId;
				response.refName = request.refName;
				response.refType = request.refType;
				response.refValue = request.refValue;
				response.refAmount = request.refAmount;
				response.refNote = request.refNote;
				this.engine.messageCenter.post(response);
			}
			break;

			case 27: {
				handlePendingTransactions(in, requestPacket);
			}
			break;

			case 28: {
				handlePendingTransactionPush(in);
			}
			break;

			case 29: {
				handleGenericResponse(in, requestPacket);
			}
			break;

			// Quote-field push for one product. Every key of the record is applied to the
			// product's quote item, and the resulting last price is then copied to any held
			// position on the same product.
			case 31: {
				final JSONObject rec = in.json;
				if ((rec != null) && DataUtil.isValid(rec)) {
					final String productID = DataUtil.getString(rec, "productID");
					if (!StringUtils.isNullOrEmpty(productID)) {
						final Quote2 item = getQuoteItem(productID);
						// The tick rule comes from the product table of the current mode. Without
						// a definition, the item keeps its previous rule.
						final ProductDef def = (ProductDef) (isStockOptions.booleanValue() ? sessionState.stockOptionProducts : sessionState.futuresProducts).get(productID);
						if (def != null) {
							double tickSize = def.tickSize;
							// The tick rule key is built from the stored definition, so it matches
							// the key registerTickRule produced when the definition was read in
							// case 37 or 38.
							item.setTradeSpreadCode(tickRuleName(def.decimals, tickSize));
						}
						// Every key is offered to applyQuoteField. Keys it has no case for,
						// including productID itself, change nothing.
						Iterator<String> it = rec.keys();
						while (it.hasNext()) {
							applyQuoteField(rec, it.next(), item);
						}
						// Positions on the same product get the new last price as their market
						// price. The list is locked because other threads read it.
						ArrayList positions = detailCache.holdings;
						synchronized (positions) {
							for (StockPosition position : detailCache.holdings) {
								// A position with an empty code is skipped, and the match uses
								// isSameSymbol rather than plain equality. item.nominal is the
								// value applyQuoteField left after "last", or the earlier value
								// when the record had no "last" key, so positions are set even
								// when the price did not change.
								if (!StringUtils.isNullOrEmpty(position.stockCode) && MarketUtils.isSameSymbol(position.stockCode, item.code)) {
									position.setNominal(item.nominal);
								}
							}
						}
					}
				}
			}
			break;

			// Depth push for one product. The "bid" and "ask" arrays hold entries of index, price
			// and volume, and each valid entry writes one price level on its side of the item's
			// book.
			case 32: {
				final JSONObject rec = in.json;
				if ((rec == null) || !DataUtil.isValid(rec))
					break;

				final String productID = DataUtil.getString(rec, "productID");
				if (StringUtils.isNullOrEmpty(productID))
					break;

				final Quote2 item = getQuoteItem(productID);

				JSONArray bid = DataUtil.getArray(rec, "bid");
				for (int i = 0; i < bid.length(); i++) {

					JSONObject tick = null;
					try {
						tick = bid.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ((tick != null) && DataUtil.isValid(tick)) {

						// A missing index defaults to Integer.MIN_VALUE and so fails the index >
						// -1 test below. A missing price or volume is not skipped: it is written
						// as NaN or Integer.MIN_VALUE at that level.
						final int index = DataUtil.getInt(tick, "index", Integer.MIN_VALUE);
						final double price = DataUtil.getDouble(tick, "price", Double.NaN);
						final int volume = DataUtil.getInt(tick, "volume", Integer.MIN_VALUE);
						// A negative or missing index is ignored. Index 0 is also written to the
						// top-of-book bid or ask.
						if (index > -1) {
							item.setDepthPrice(price, index, true);
							item.setDepthVolume(true, index, 0, volume);
							if (index == 0) {
								item.setBidPrice(price);
								item.setBidQty(volume);
							}
						}

					}
				}

				// The ask side repeats the bid logic with the side flag false. Its level 0 is also
				// written to the item's top-of-book ask price and quantity.
				JSONArray ask = DataUtil.getArray(rec, "ask");
				for (int i = 0; i < ask.length(); i++) {

					JSONObject tick = null;
					try {
						tick = ask.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ((tick != null) && DataUtil.isValid(tick)) {

						final int index = DataUtil.getInt(tick, "index", Integer.MIN_VALUE);
						final double unitPrice = DataUtil.getDouble(tick, "price", Double.NaN);
						final int unitVolume = DataUtil.getInt(tick, "volume", Integer.MIN_VALUE);
						// Same rule as on the bid side: a negative or missing index is skipped,
						// and index 0 is also copied to the top-of-book ask.
						if (index > -1) {
							item.setDepthPrice(unitPrice, index, false);
							item.setDepthVolume(false, index, 0, unitVolume);
							if (index == 0) {
								item.setAskPrice(unitPrice);
								item.setAskQty(unitVolume);
							}
						}

					}
				}
			}
			break;

			// Same shape as handleProductList. The product list is walked, and then any waiting
			// request gets a Response that carries the request's items as params.
			case 34: {
				final JSONObject rec = in.json;
				if ((rec != null) && DataUtil.isValid(rec)) {
					JSONArray productList = DataUtil.getArray(rec, "productList");
					if ((productList != null) && (productList.length() > 0)) {
						for (int i = 0; i < productList.length(); i++) {
							JSONObject prod = null;
							try {
								prod = productList.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((prod != null) && DataUtil.isValid(prod)) {
								DataUtil.getString(prod, "productID");
							}
						}
					}
				}

				if (requestPacket instanceof BaseItem) {
					final Response response = new Response(requestPacket.index, in.type, in.isFinished());
					response.setParams(requestPacket.items);
					response.tag = Objects.toString(requestPacket.tag, "");
					response.syncState = requestPacket.source;
					response.kind = requestPacket.type;
					// Formatting with Locale.US keeps ASCII digits in the result code whatever the
					// device's default locale is.
					response.resultCode = String.format(Locale.US, "%d", Integer.valueOf(in.state));
					response.error = in.attrs.toString();
					response.accountNo = requestPacket.text;
					response.serverTime = serverTime();
					this.engine.messageCenter.post(response);
				}
			}
			break;

			// Trade-tick push. One QuoteItem is built from the record and appended to the
			// product's trade log, together with a flag that says whether ticks were skipped.
			case 35: {
				final JSONObject rec = in.json;
				if ((rec != null) && DataUtil.isValid(rec)) {
					final String productID = DataUtil.getString(rec, "productID");
					final int seq = DataUtil.getInt(rec, "seq", Integer.MIN_VALUE);
					ArrayList<QuoteItem> list = new ArrayList<>();
					// Ticks need a product and a positive sequence. A sequence of 0 or less is
					// ignored.
					if (!StringUtils.isNullOrEmpty(productID) && (seq > 0)) {
						final Quote2 item = getQuoteItem(productID);
						// Example with lastSeq 10: seq 11 is no gap; seq 13 is a gap, because 13 -
						// 10 = 3 > 1; seq 7 is a gap because it goes backwards; seq 10 is no gap.
						// When lastSeq is 0 or negative, no gap is ever reported.
						final int lastSeq = item.maxLogIndex;
						// True when the sequence does not directly follow the last one
						final boolean isGap = (lastSeq > 0) && ((seq < lastSeq) || (seq - lastSeq > 1));
						final QuoteItem tick = new QuoteItem(seq);
						Iterator<String> it = rec.keys();
						while (it.hasNext()) {
							String key = it.next();
							if (StringUtils.isNullOrEmpty(key))
								continue;
							switch (key) {
								case "dealPrice":
									tick.setRawPrice(DataUtil.getDouble(rec, key, Double.NaN));
									break;
								case "timeStamp":
									// The third argument here is the literal 8, where other date
									// reads in this class pass sessionState.dateOffsetDays or 0.
									// The pattern carries a dash between date and time.
									tick.setTradeTime(DataUtil.getDate(rec, key, 8, "yyyyMMdd-HHmmss"));
									break;
								case "dealQty": {
									// Volume is stored and dispatched only when it differs from
									// the tick's current value. Price and time go through the
									// tick's setters.
									final long volume = DataUtil.getLong(rec, key);
									if (tick.volume != volume) {
										tick.volume = volume;
										tick.dispatch(AppSettingKey.Volume);
									}
									break;
								}
								default:
									break;
							}
						}
						list.add(tick);
						// A gap, as computed above, is passed on so the item can handle the
						// missing ticks.
						item.addTradeLogs(list, isGap, false);
					}
				}
			}
			break;

			// Definition reply. Only finished messages with a valid record are read. defType picks
			// the kind, and the exchange-list kind returns before the generic "definition" array
			// is looked at.
			case 36: {
				if (!in.isFinished())
					break;

				final JSONObject rec = in.json;
				if ((rec == null) || !DataUtil.isValid(rec))
					break;

				final int defType = DataUtil.getInt(rec, "defType", Integer.MIN_VALUE);
				int definitionKind;
				// defType values 1 to 5 map to kinds 2 to 6, and any other value maps to 1.
				switch (defType) {
					case 1:
						definitionKind = 2;
						break;
					case 2:
						definitionKind = 3;
						break;
					case 3:
						definitionKind = 4;
						break;
					case 4:
						definitionKind = 5;
						break;
					case 5:
						definitionKind = 6;
						break;
					default:
						definitionKind = 1;
						break;
				}

				// Kind 6 carries a country's exchange list and ends the case here, without reading
				// "definition".
				if (BitFlags.matches(definitionKind, 6)) {
					final String defID = DataUtil.getString(rec, "defID");
					final short countryCode = DataUtil.getShort(rec, "countryCode");
					// The country itself is added to this mode's server info only when "count" is
					// positive. The "exchanges" array is still read when the count is zero or
					// missing.
					if (DataUtil.getInt(rec, "count", Integer.MIN_VALUE) > 0) {
						sessionState.findSymbolInfo(isStockOptions.booleanValue() ? "SI_G2SOF" : "SI_G2FF").addCode(defID, countryCode);
					}
					JSONArray exchanges = DataUtil.getArray(rec, "exchanges");
					if ((exchanges != null) && (exchanges.length() > 0)) {
						for (int i = 0; i < exchanges.length(); i++) {
							JSONObject exchange = null;
							try {
								exchange = exchanges.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final String exchangeDefID = DataUtil.getString(exchange, "defID");
							final short exchangeCode = DataUtil.getShort(exchange, "exchangeCode");
							// -32768 is Short.MIN_VALUE, which the code takes as a missing
							// exchange code.
							if (!StringUtils.isNullOrEmpty(exchangeDefID) && (exchangeCode != -32768)) {
								// The exchange definition takes its own defID and exchange code,
								// and the country code of the enclosing record. An invalid
								// combination is dropped before any name is read.
								final SymbolRange exchangeDef = new SymbolRange(exchangeDefID, countryCode, exchangeCode);
								if (exchangeDef.isValid()) {
									// Every key of the exchange entry is offered to
									// applyExchangeName. Only NameEN, NameSC and NameTC set a
									// name, and other keys change nothing.
									Iterator<String> it = exchange.keys();
									while (it.hasNext()) {
										applyExchangeName(exchange, it.next(), exchangeDef);
									}
									// Stock-options exchanges go into a per-country-code list
									// that is created on first use. Futures exchanges go through
									// session.addIntegration.
									if (isStockOptions) {
										final SessionState store = sessionState;
										if (exchangeDef.isValid()) {
											// The per-country list is keyed by exchangeDef.low as
											// a Short. A missing list is created and stored in
											// stocksByExchange before the definition is added.
											Short code = exchangeDef.low;
											ArrayList list = (ArrayList) store.stocksByExchange.get(code);
											if (list == null) {
												list = new ArrayList<>();
												store.stocksByExchange.put(code, list);
											}
											// The contains check and the add run under the list's
											// lock, so they act as one step for any other code
											// that locks the same list.
											synchronized (list) {
												// The same exchange definition is not added twice to
												// a code's list.
												if (!list.contains(exchangeDef)) {
													list.add(exchangeDef);
												}
											}
										}
									}
									else {
										sessionState.addIntegration(exchangeDef);
									}
								}
							}
						}
					}
					break;
				}

				// The kinds other than the exchange list need a "definition" array, and a record
				// without one is dropped.
				JSONArray definitions = DataUtil.getArray(rec, "definition");
				if (definitions == null)
					break;

				// Ordinal 1 registers country codes, 2 registers exchanges and 4 builds
				// commodities. Any other ordinal matches none of the three branches, so the
				// message changes nothing.
				final int kindOrdinal = BitFlags.ordinal(definitionKind);
				if (kindOrdinal == 1) {
					final Venue serverInfo = sessionState.findSymbolInfo(isStockOptions.booleanValue() ? "SI_G2SOF" : "SI_G2FF");
					for (int i = 0; i < definitions.length(); i++) {
						JSONObject definition = null;
						try {
							definition = definitions.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((definition != null) && DataUtil.isValid(definition)) {
							// Each definition adds its defID and country code to this mode's
							// server info, the same call the exchange-list kind makes for its own
							// country.
							serverInfo.addCode(DataUtil.getString(definition, "defID"), DataUtil.getShort(definition, "countryCode"));
						}
					}
				}
				else if (kindOrdinal == 2) {
					for (int i = 0; i < definitions.length(); i++) {
						JSONObject definition = null;
						try {
							definition = definitions.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((definition != null) && DataUtil.isValid(definition)) {
							final String defID = DataUtil.getString(definition, "defID");
							final short countryCode = DataUtil.getShort(definition, "countryCode");
							final short exchangeCode = DataUtil.getShort(definition, "exchangeCode");
							// Built like the exchange entries of the exchange-list kind, but with
							// all three values taken from the definition itself. Each valid result
							// goes to addIntegration in either mode, without the per-country list
							// used for stock options.
							final SymbolRange exchangeDef = new SymbolRange(defID, countryCode, exchangeCode);
							if (exchangeDef.isValid()) {
								Iterator<String> it = definition.keys();
								while (it.hasNext()) {
									applyExchangeName(definition, it.next(), exchangeDef);
								}
								sessionState.addIntegration(exchangeDef);
							}
						}
					}
				}
				else if (kindOrdinal == 4) {
					for (int i = 0; i < definitions.length(); i++) {
						JSONObject definition = null;
						try {
							definition = definitions.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((definition != null) && DataUtil.isValid(definition)) {
							final short countryCode = DataUtil.getShort(definition, "countryCode");
							final short marketCode = DataUtil.getShort(definition, "marketCode");
							final short exchangeCode = DataUtil.getShort(definition, "exchangeCode");
							final short commodityCode = DataUtil.getShort(definition, "commodityCode");
							// The four codes form the commodity key, and a commodity is built only
							// when isSet accepts the key.
							final CodeSet commodityKey = new CodeSet(countryCode, exchangeCode, marketCode, commodityCode);
							if (commodityKey.isSet()) {
								final ItemGroup commodity = sessionState.findFuturesOrder(commodityKey, true);
								// The title is set from defID before the key loop, and the loop's
								// own defID case sets it again. Name keys are prefixed with
								// "<title> - ", so they get the right id whatever order the keys
								// come in.
								commodity.title = DataUtil.getString(definition, "defID");
								Iterator<String> it = definition.keys();
								while (it.hasNext()) {
									applyCommodityField(definition, it.next(), commodity);
								}
								// The same key also gets an option commodity. Its names are
								// overwritten (true), and its startLabel comes from the
								// definition's defID through applyOptionCommodityField.
								final EntryBook optionCommodity = sessionState.findTradeOrder(commodityKey, true);
								Iterator<String> it2 = definition.keys();
								while (it2.hasNext()) {
									applyOptionCommodityField(definition, it2.next(), optionCommodity, true);
								}
							}
						}
					}
				}
			}
			break;

			case 37: {
				// Future lists are read only in futures mode, and only when "futureCount" is
				// positive.
				if (isStockOptions || !in.isFinished())
					break;

				final JSONObject rec = in.json;
				if ((rec == null) || !DataUtil.isValid(rec) || (DataUtil.getInt(rec, "futureCount", Integer.MIN_VALUE) <= 0))
					break;

				final short commodityCode = DataUtil.getShort(rec, "commodityCode");
				final short marketCode = DataUtil.getShort(rec, "marketCode");
				final short countryCode = DataUtil.getShort(rec, "countryCode");
				final short exchangeCode = DataUtil.getShort(rec, "exchangeCode");
				// All futures below share these four codes. The commodity is found or created for
				// them, and its title becomes the commodityID.
				final ItemGroup commodity = sessionState.findFuturesOrder(new CodeSet(countryCode, exchangeCode, marketCode, commodityCode), true);
				// commodityID is applied first so that the name keys, in whatever order they come,
				// are prefixed with the right id.
				applyCommodityField(rec, "commodityID", commodity);
				Iterator<String> it = rec.keys();
				while (it.hasNext()) {
					applyCommodityField(rec, it.next(), commodity);
				}

				JSONArray futures = DataUtil.getArray(rec, "futures");
				if ((futures != null) && (futures.length() > 0)) {
					HashMap<String, ProductDef> productMap = new HashMap<>();
					HashMap<String, Security> searchMap = new HashMap<>();
					for (int i = 0; i < futures.length(); i++) {
						JSONObject future = null;
						try {
							future = futures.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((future != null) && DataUtil.isValid(future)) {
							final String productID = DataUtil.getString(future, "productID");
							// The date read here passes an offset of 0. A missing tickSize
							// defaults to 1.0 and a missing decInPrice to 0, which together give
							// the rule key "F0_1".
							final Date lastTradingDate = DataUtil.getDate(future, "lastTradingDate", 0, "yyyyMMdd");
							final boolean expired = DataUtil.getBoolean(future, "expiredFlag", false);
							final double tickSize = DataUtil.getDouble(future, "tickSize", 1.0);
							final int decimals = DataUtil.getInt(future, "decInPrice", 0);
							// A future is kept only if it has both a product id and a last trading
							// date.
							if (!StringUtils.isNullOrEmpty(productID) && !DataUtil.isEmptyDate(lastTradingDate)) {
								final ProductDef def = new ProductDef(productID, countryCode, exchangeCode, marketCode, commodityCode);
								def.lastTradingDate = lastTradingDate;
								// name is the definition's own LocalizedText, so the English name
								// written below names the product.
								final LocalizedText name = def.name;
								final String commodityId = commodity.title;
								String displayName;
								if (!StringUtils.isNullOrEmpty(commodityId) && !DataUtil.isEmptyDate(lastTradingDate)) {
									String priceText;
									// NaN is never a number, so priceText is always empty and the
									// name has the form "<commodityId> yyyyMM".
									if (!Double.isNaN(Double.NaN)) {
										priceText = String.format(Locale.US, "(%s)", ValueFormatter.formatByType(QuoteField.MarketPrice, Double.NaN, Integer.MIN_VALUE));
									}
									else {
										priceText = "";
									}
									displayName = String.format(Locale.US, "%s%s %s", commodityId, priceText, Conversions.formatDate(sessionState.dateOffsetDays, "yyyyMM", lastTradingDate));
								}
								else {
									displayName = null;
								}
								name.put(Language.English, displayName);
								def.expired = expired;
								def.tickSize = tickSize;
								def.decimals = decimals;
								def.commodityName = commodity.title;
								// Each future's tick rule is registered as it is read. The key
								// case 31 later builds from this definition's decimals and tick
								// then already has a rule.
								registerTickRule(decimals, tickSize);
								// productMap is keyed by product id, so a repeated id in the array
								// keeps the last future read.
								productMap.put(productID, def);

								final LocalizedText productName = def.name;
								Security searchItem;
								if (!StringUtils.isNullOrEmpty(productID) && (productName != null)) {
									searchItem = new Security(productID);
									searchItem.names.copyFrom(productName);
									// Futures get sort order 8 in the search list, and options
									// read in handleProductDefinitions get 10.
									searchItem.sortOrder = 8;
								}
								else {
									searchItem = null;
								}
								searchMap.put(productID, searchItem);
							}
						}
					}

					// The commodity's product list is replaced as a whole by this response's
					// futures. The product table is merged, not cleared.
					if (productMap.size() > 0) {
						// HashMap order is not the response order, so the commodity's children
						// come out in hash order of the product ids.
						ArrayList<ProductDef> list = new ArrayList<>(productMap.values());
						synchronized (commodity.children) {
							if (commodity.children.size() > 0) {
								commodity.children.clear();
							}
							if (list.size() > 0) {
								for (ProductDef def : list) {
									// entryOf builds a new PriceEntry on every call, so the
									// contains test relies on PriceEntry's equals to skip
									// duplicates.
									if ((def != null) && !commodity.children.contains(entryOf(def))) {
										commodity.children.add(entryOf(def));
									}
								}
							}
						}
						sessionState.futuresProducts.putAll(productMap);
					}

					if (searchMap.size() > 0) {
						ArrayList<Security> list = new ArrayList<>(searchMap.values());
						final SessionState store = sessionState;
						ArrayList searchItems = store.stocks;
						synchronized (searchItems) {
							if (list.size() > 0) {
								for (Security searchItem : list) {
									// Search items already present are not added again.
									if (!store.stocks.contains(searchItem)) {
										store.stocks.add(searchItem);
									}
								}
							}
						}
					}
				}

				// Spread ids are only added as tags with addTag, and the commodity's product list
				// built above is not touched by them.
				JSONArray spreads = DataUtil.getArray(rec, "spreads");
				if ((spreads != null) && (spreads.length() > 0)) {
					for (int i = 0; i < spreads.length(); i++) {
						JSONObject spread = null;
						try {
							spread = spreads.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((spread != null) && DataUtil.isValid(spread)) {
							final String productID = DataUtil.getString(spread, "productID");
							if (!StringUtils.isNullOrEmpty(productID)) {
								commodity.addTag(productID);
							}
						}
					}
				}
			}
			break;

			// Option-chain reply for one last trading date of one commodity. Only finished
			// messages with a valid record and a positive "count" are read.
			case 38: {
				if (!in.isFinished())
					break;

				final JSONObject rec = in.json;
				if ((rec == null) || !DataUtil.isValid(rec) || (DataUtil.getInt(rec, "count", Integer.MIN_VALUE) <= 0))
					break;

				final short commodityCode = DataUtil.getShort(rec, "commodityCode");
				final short marketCode = DataUtil.getShort(rec, "marketCode");
				final short countryCode = DataUtil.getShort(rec, "countryCode");
				final short exchangeCode = DataUtil.getShort(rec, "exchangeCode");
				final Date lastTradingDate = DataUtil.getDate(rec, "lastTradingDate", 0, "yyyyMMdd");
				final boolean expired = DataUtil.getBoolean(rec, "expiredFlag", false);
				final boolean hasIntraMonth = DataUtil.getBoolean(rec, "hasIntraMonth", false);
				final String commodityID = DataUtil.getString(rec, "commodityID");
				// An option chain without a last trading date is ignored, because the series is
				// keyed by that date.
				if (DataUtil.isEmptyDate(lastTradingDate))
					break;

				// The commodityID is attached to the key as its tag before either lookup.
				final CodeSet commodityKey = new CodeSet(countryCode, exchangeCode, marketCode, commodityCode);
				commodityKey.tag = commodityID;
				final Boolean isSO = isStockOptions;
				final SessionState store = sessionState;
				EntryBook optionCommodity;
				// Stock options take the commodity from findCashOrder and futures options from
				// findTradeOrder. Both lookups pass true.
				if (isSO) {
					optionCommodity = store.findCashOrder(commodityKey, true);
					final String underlying = DataUtil.getString(rec, "underlying");
					String underlyingCode;
					if (!StringUtils.isNullOrEmpty(underlying)) {
						// Stock options record their underlying in local code form. A missing
						// underlying clears it.
						underlyingCode = MarketUtils.normalizeCode(underlying, Exchange.None, 4);
					}
					else {
						underlyingCode = null;
					}
					optionCommodity.endLabel = underlyingCode;
				}
				else {
					optionCommodity = store.findTradeOrder(commodityKey, true);
				}

				Iterator<String> it = rec.keys();
				while (it.hasNext()) {
					// Names are overwritten except for intra-month series, which keep names that
					// are already set.
					applyOptionCommodityField(rec, it.next(), optionCommodity, !hasIntraMonth);
				}

				// The series for this last trading date comes from findOrAdd, with hasIntraMonth
				// passed through. series.updated then takes the record's expired flag.
				final PriceLevels series = optionCommodity.findOrAdd(lastTradingDate, hasIntraMonth);
				series.updated = expired;
				JSONArray options = DataUtil.getArray(rec, "options");
				if ((options != null) && (options.length() > 0)) {
					for (int i = 0; i < options.length(); i++) {
						JSONObject option = null;
						try {
							option = options.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ((option != null) && DataUtil.isValid(option)) {
							final String putID = DataUtil.getString(option, "putID");
							final String callID = DataUtil.getString(option, "callID");
							// A missing strike or multiplier is NaN. A missing tickSize defaults
							// to 1.0 and decInPrice to 0, as for futures.
							final double strike = DataUtil.getDouble(option, "strike", Double.NaN);
							final double tickSize = DataUtil.getDouble(option, "tickSize", 1.0);
							final double callMultiplier = DataUtil.getDouble(option, "callMultiplier", Double.NaN);
							final double putMultiplier = DataUtil.getDouble(option, "putMultiplier", Double.NaN);
							final int decimals = DataUtil.getInt(option, "decInPrice", 0);
							// A put and a call can share one strike row. Puts go on the ask side
							// and calls on the bid side, the same sides handleProductDefinitions
							// uses.
							if (!StringUtils.isNullOrEmpty(putID)) {
								final ProductDef put = new ProductDef(putID, countryCode, exchangeCode, marketCode, commodityCode);
								put.lastTradingDate = lastTradingDate;
								put.expired = expired;
								put.strike = strike;
								put.tickSize = tickSize;
								put.decimals = decimals;
								put.multiplier = putMultiplier;
								// commodityName is the option commodity's startLabel, which the
								// key loop above has already set from commodityID or defID.
								put.commodityName = optionCommodity.startLabel;
								registerTickRule(decimals, tickSize);
								// The product then goes into the stock-options table or the
								// futures table by mode, keyed by its id, so a later definition
								// with the same id replaces the earlier one.
								series.putAsk(strike, entryOf(put));
								(isSO.booleanValue() ? store.stockOptionProducts : store.futuresProducts).put(putID, put);
							}
							if (!StringUtils.isNullOrEmpty(callID)) {
								final ProductDef call = new ProductDef(callID, countryCode, exchangeCode, marketCode, commodityCode);
								call.lastTradingDate = lastTradingDate;
								call.expired = expired;
								call.strike = strike;
								call.tickSize = tickSize;
								call.decimals = decimals;
								call.multiplier = callMultiplier;
								call.commodityName = optionCommodity.startLabel;
								registerTickRule(decimals, tickSize);
								series.putBid(strike, entryOf(call));
								(isSO ? store.stockOptionProducts : store.futuresProducts).put(callID, call);
							}
						}
					}
				}
			}
			break;

			case 39: {
				final boolean isSO = isStockOptions;
				final SessionState store = sessionState;
				// Each mode keeps its logged-in user id in its own field: ftpPath for stock
				// options and ftpHost for futures. Cases 41 and 43 compare against the same
				// fields.
				final String userID = isSO ? store.ftpPath : store.ftpHost;
				final JSONObject rec = in.json;
				if ((rec != null) && DataUtil.isValid(rec)) {
					final String recUserID = DataUtil.getString(rec, "userID");
					// OTP details are applied only when the record is for the logged-in user of
					// this mode.
					if (!StringUtils.isNullOrEmpty(recUserID) && recUserID.equals(userID)) {
						Iterator<String> it = rec.keys();
						while (it.hasNext()) {
							String key = it.next();
							if (StringUtils.isNullOrEmpty(key))
								continue;
							switch (key) {
								case "duration": {
									final int waitTime = DataUtil.getInt(rec, key, Integer.MIN_VALUE);
									// duration becomes otpWaitTime. A missing value is
									// Integer.MIN_VALUE and is stored as it is.
									if (store.otpWaitTime != waitTime) {
										store.otpWaitTime = waitTime;
										store.dispatch(AppSettingKey.OTPWaitTime);
									}
									break;
								}
								case "createTime":
									// createTime uses the pattern "yyyyMMddHHmmss" and the
									// session's date offset.
									store.setOtpRequestTime(DataUtil.getDate(rec, key, store.dateOffsetDays, "yyyyMMddHHmmss"));
									break;
								case "sentMethod": {
									final int method = DataUtil.getInt(rec, key, Integer.MIN_VALUE);
									// The display name and the one-letter code are both derived
									// from the same method value. Method 4, for example, gives
									// "Alert Pro" and "A", and method 3 gives "Unknown" and "".
									store.setOtpMethodName(otpMethodName(method));
									// Method codes are 1 for "S", 2 for "E", 4 for "A" and 8 for
									// "X", and any other value gives "". They match
									// otpMethodName's order.
									store.setOtpMethod(method != 1 ? method != 2 ? method != 4 ? method != 8 ? "" : "X" : "A" : "E" : "S");
									break;
								}
								default:
									break;
							}
						}
						final String supportNumber = store.otpSupportNum;
						// The support number is always set to "--" once a matching record has been
						// handled.
						if ((supportNumber == null) || !supportNumber.equals("--")) {
							store.otpSupportNum = "--";
							store.dispatch(AppSettingKey.OTPSupportNum);
						}
					}
				}
			}
			break;

			case 41: {
				final Boolean isSO = isStockOptions;
				final SessionState store = sessionState;
				final String userID = isSO ? store.ftpPath : store.ftpHost;
				final JSONObject rec = in.json;
				if ((rec != null) && DataUtil.isValid(rec)) {
					final String recUserID = DataUtil.getString(rec, "userID");
					// A record for another user clears the stored token and device id and sets the
					// time to 0. The tokens are saved in either case.
					final boolean isOwnUser = !StringUtils.isNullOrEmpty(recUserID) && recUserID.equals(userID);
					// Stock-options mode writes token, deviceID and tokenCreateTime into region,
					// currency and riskLevel. Futures mode writes them into accountNo, subAccount
					// and accountType.
					final String token = isOwnUser ? DataUtil.getString(rec, "token") : null;
					final String deviceID = isOwnUser ? DataUtil.getString(rec, "deviceID") : null;
					// For the own user, a missing tokenCreateTime is stored as Integer.MIN_VALUE,
					// while another user's record stores 0.
					final int tokenCreateTime = isOwnUser ? DataUtil.getInt(rec, "tokenCreateTime", Integer.MIN_VALUE) : 0;
					if (isSO) {
						store.region = token;
						store.currency = deviceID;
						store.riskLevel = tokenCreateTime;
					}
					else {
						store.accountNo = token;
						store.subAccount = deviceID;
						store.accountType = tokenCreateTime;
					}
					// Prefs are saved under this mode's logged-in user id, not under the record's
					// userID, even when the two differ.
					UserPrefs.saveUserPrefs(userID);
				}
			}
			break;

			case 43: {
				if (!(requestPacket instanceof NoteItem)) {
					break;
				}
				// request.code2 is compared with this mode's user id, and request.name is the
				// value stored on a match.
				final NoteItem request = (NoteItem) requestPacket;
				final boolean isSuccess = in.isFinished();
				final AppBaseDelegate tradeEngine = this.engine;
				// The new password is stored only on success and only for this mode's logged-in
				// user. The response goes out either way.
				if (isSuccess && !StringUtils.isNullOrEmpty(request.code2)) {
					final String requestUserID = request.code2;
					final Boolean isSO = isStockOptions;
					final SessionState store = sessionState;
					if (requestUserID.equals(isSO ? store.ftpPath : store.ftpHost)) {
						if (isSO) {
							// Stock options store the value in ftpFolder and futures in ftpUser.
							// Each mode's password-set flag is raised only once and dispatches
							// only on that first change.
							store.ftpFolder = request.name;
							if (!store.isStockOptionsPasswordSet) {
								store.isStockOptionsPasswordSet = true;
								store.dispatch(AppSettingKey.IsSetStockOptsPassword);
							}
						}
						else {
							store.ftpUser = request.name;
							if (!store.isFuturesPasswordSet) {
								store.isFuturesPasswordSet = true;
								store.dispatch(AppSettingKey.IsSetFuturesPassword);
							}
						}
						// In login mode 2 the saved credentials are updated too, but only when the
						// user matches the saved user.
						if (config.loginMode == 2) {
							if (isSO) {
								// In stock-options mode the match is against sessionKey and the
								// value goes to sessionSecret. In futures mode it is against
								// userName and passwordHash.
								if (request.code2.equals(store.sessionKey)) {
									store.sessionSecret = request.name;
								}
							}
							else if (request.code2.equals(store.userName)) {
								store.passwordHash = request.name;
							}
						}
						// All prefs are saved after any matching user, whatever the login mode.
						UserPrefs.saveAllPrefs();
					}
				}
				// This response carries no accountNo, while most other replies here copy it from
				// the request text.
				final Response response = new Response(request.index, in.type, in.isFinished());
				response.tag = Objects.toString(request.tag, "");
				response.syncState = request.source;
				response.kind = request.type;
				response.resultCode = String.valueOf(in.state);
				response.error = in.attrs.toString();
				response.serverTime = serverTime();
				tradeEngine.messageCenter.post(response);
			}
			break;

			default:
				break;
		}

		// Logs the round-trip time only for replies to a request sent from here.
		if (requestPacket != null)
			Logger.logDebug("d", String.format(Locale.US, "G2FF Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(in.code), Double.valueOf(DataUtil.elapsedSeconds(requestPacket.timestamp)), in.type.toString()));

		// The pending request is dropped after every message, whether or not a branch answered it.
		sessionState.releaseSubscription(in.code);
	}

	/**
	 * Turns a raw account number into the store key by adding a mode suffix, so futures and
	 * stock-options accounts with the same number stay apart. For example "12345" becomes
	 * "12345(F)" or "12345(SO)". Null or empty input comes back unchanged, which lets callers
	 * reject it with isNullOrEmpty.
	 */
	public final String toAccountKey(final String in) {

		String accNo = (StringUtils.isNullOrEmpty(in) ? in : in + (isStockOptions.booleanValue() ? "(SO)" : "(F)"));
		return accNo;
	}

	/**
	 * Builds the tick-rule key from the decimals and the tick size in two format passes. The first
	 * pass builds the pattern and the second fills in the tick. For example decimals 2 and tick
	 * 0.05 give "F2_%.2f", then "F2_0.05". Decimals 0 and tick 1.0 give "F0_1".
	 */
	public static String tickRuleName(final int decimal, final double tick) {
		// The doubled percent survives the first format as a literal "%", which leaves a
		// ".<decimals>f" placeholder for the second pass.
		String fstitle = String.format(Locale.US, "F%d_%%.%df", decimal, decimal);
		String format = String.format(Locale.US, fstitle, tick);
		return format;
	}

	/**
	 * Registers a tick rule under the same key that tickRuleName produces, so quote items that
	 * name that key can find it. A non-positive tick or negative decimals registers nothing.
	 */
	public final void registerTickRule(final int atMost, final double tickPrice) {

		if (tickPrice <= 0)
			return;

		if (atMost < 0)
			return;

		String format = tickRuleName(atMost, tickPrice);
		// Each rule applies the one tick size over the price range 0 to 100000.
		this.engine.loginService.insertTier(format, new Coordinates(tickPrice, 0, 100000));
	}

	/**
	 * Reads "datetime" with the pattern "yyyyMMddHHmmss" and the session's date offset, and stores
	 * it as this mode's server time. serverTime() then returns that value for the responses built
	 * afterwards.
	 */
	public final void handleServerTime(final Message in) {
		if (in == null) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		final Date newDate = DataUtil.getDate(rec, "datetime", sessionState.dateOffsetDays, "yyyyMMddHHmmss");
		// The feed time is updated unless the parse gave the empty-date instance.
		if (newDate != DataUtil.emptyDate()) {
			sessionState.findSymbolInfo((isStockOptions ? "SI_G2SOF" : "SI_G2FF")).setSrvTime(newDate);
		}
	}

	/**
	 * Bulk reply of pending cash transactions for one account. On a finished reply with a valid
	 * record and an account number, each valid row becomes a TradeOrder through
	 * applyTransactionField, and the list is handed to updatePendingTransactions with the account
	 * key. A waiting request is answered afterwards whether or not anything was stored.
	 */
	public final void handlePendingTransactions(Message in, BaseItem requestPacket) {
		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				// The account number gets its mode suffix first. A missing number stays null or
				// empty and skips the store update below.
				accNo = toAccountKey(accNo);

				DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray ledger = DataUtil.getArray(rec, "cashPendTran");

				if (!StringUtils.isNullOrEmpty(accNo)) {
					if (ledger != null) {

						ArrayList<TradeOrder> list = new ArrayList<TradeOrder>();
						for (int i = 0; i < ledger.length(); i++) {

							JSONObject tran = null;
							try {
								tran = ledger.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((tran != null) && DataUtil.isValid(tran)) {
								// String.format never gives an empty string, so the empty check
								// always passes. A missing transID becomes the text "-2147483648",
								// not a skip.
								final String transID = String.format("%d", DataUtil.getInt(tran, "transID", Integer.MIN_VALUE));
								if (!StringUtils.isNullOrEmpty(transID)) {
									final TradeOrder item = new TradeOrder(transID);

									Iterator<String> it = tran.keys();
									while (it.hasNext()) {
										String key = it.next();
										applyTransactionField(tran, key, item);
									}

									list.add(item);
								}
							}
						}
						detailCache.updatePendingTransactions(accNo, list);
					}
				}
			}
		}

		// This reply carries the request's identity and the server time, but no resultCode or
		// error.
		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Push for one pending transaction. A TradeOrder is built from the record and then either
	 * appended to detailCache.pendingTransactions or merged into the stored copy with the same id.
	 */
	public final void handlePendingTransactionPush(final Message in) {
		if (in == null) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		// Same rule as the bulk path: a missing transID still yields a non-empty id.
		final String transID = String.format("%d", DataUtil.getInt(rec, "transID", Integer.MIN_VALUE));
		if (StringUtils.isNullOrEmpty(transID)) {
			return;
		}

		final TradeDataStore store = detailCache;
		if (!StringUtils.isNullOrEmpty(transID)) {
			final TradeOrder probe = new TradeOrder(transID);
			synchronized (store.pendingTransactions) {
				int indexOf = store.pendingTransactions.indexOf(probe);
				if ((indexOf > -1) && (indexOf < store.pendingTransactions.size())) {
					TradeOrder existing = store.pendingTransactions.get(indexOf);
				}
			}
		}

		// The fresh item is filled before the store is locked, so the lock below covers only the
		// lookup and the add or merge.
		final TradeOrder item = new TradeOrder(transID);
		Iterator<String> it = rec.keys();
		while (it.hasNext()) {
			final String key = it.next();
			applyTransactionField(rec, key, item);
		}

		final TradeDataStore transStore = detailCache;
		boolean update;
		synchronized (transStore.pendingTransactions) {
			// Only a valid transaction is stored. An unknown id is appended, and a known one is
			// merged into the stored copy with update.
			if (item.hasIdentity()) {
				// indexOf finds the stored copy through TradeOrder's equals.
				int indexOf = transStore.pendingTransactions.indexOf(item);
				if ((indexOf <= -1) || (indexOf >= transStore.pendingTransactions.size())) {
					transStore.pendingTransactions.add(item);
					update = true;
				}
				else {
					transStore.pendingTransactions.get(indexOf).merge(item);
					update = false;
				}
			}
			else {
				update = false;
			}
		}
		// Only an append notifies. A merge relies on the item's own field notifications.
		if (update)
			transStore.dispatch(AppSettingKey.PendingTransactions);
	}

	/**
	 * Copies one key of a transaction record into item. Raw fields dispatch their change key only
	 * when the value differs, and keys without a case change nothing. Callers pass every key of
	 * the record, one call per key.
	 */
	public final void applyTransactionField(JSONObject tran, String k, TradeOrder item) {

		if (StringUtils.isNullOrEmpty(k))
			return;

		switch (k) {
			case "transSeqNo":
				item.setSeqNum(DataUtil.getString(tran, k));
				break;
			case "transType":
				item.setTransCode(DataUtil.getString(tran, k));
				break;
			case "bankID": {
				// A missing bankID becomes Integer.MIN_VALUE and is stored as it is.
				int nBankID = DataUtil.getInt(tran, k, Integer.MIN_VALUE);
				if (item.bankId != nBankID) {
					item.bankId = nBankID;
					item.dispatch(AppSettingKey.BankID);
				}
				break;
			}

			case "bankName":
				item.setBankName(DataUtil.getText(tran, k));
				break;

			case "transStatus": {
				// Switching on a String throws NullPointerException for null, so getString must
				// give a non-null value for a present status key.
				final String as = DataUtil.getString(tran, k);
				int rAt;
				// Maps the feed status letter to a status value: "D" gives 8, "E" and "P" give 2,
				// "F" gives 10, "S" gives 9, and any other value gives 1.
				switch (as) {
					case "D":
						rAt = 8;
						break;
					case "E":
					case "P":
						rAt = 2;
						break;
					case "F":
						rAt = 10;
						break;
					case "S":
						rAt = 9;
						break;
					default:
						rAt = 1;
						break;
				}

				if (item.status != rAt) {
					item.status = rAt;
					item.dispatch(AppSettingKey.Status);
				}
				break;
			}

			case "transMode": {
				final int nMode = DataUtil.getInt(tran, k, Integer.MIN_VALUE);
				// A missing mode keeps 1. Mode 1 maps to 3 and mode 2 maps to 2, and any other
				// value stays 1.
				int nMod = 1;
				if (nMode != Integer.MIN_VALUE) {
					switch (nMode) {
						case 1:
							nMod = 3;
							break;
						case 2:
							nMod = 2;
							break;
					}
				}

				if (item.transMode != nMod) {
					item.transMode = nMod;
					item.dispatch(AppSettingKey.TransMode);
				}

				// toAccNo has no case of its own. It is read only here, so the target account is
				// set only for a record that also has "transMode".
				String newAccNo = DataUtil.getString(tran, "toAccNo");
				if (StringUtils.isNullOrEmpty(newAccNo))
					break;

				// The target account is read together with the mode, because mode 2 sends to a
				// bank account number and every other mode sends to a trading account.
				if (item.transMode == 2) {
					item.setAccountNo(newAccNo);
				}

				else {
					item.setAccountNo(newAccNo);
				}

				break;
			}

			case "transDate": {
				// transDate uses the pattern "yyyyMMdd" with an offset of 0.
				Date proposeDate = DataUtil.getDate(tran, k, 0, "yyyyMMdd");
				item.setTransDate(proposeDate);
				break;
			}

			case "amount": {
				// NaN compares unequal even to itself, so a missing amount stores NaN again and
				// dispatches Amount on every record that lacks it.
				final double amout = DataUtil.getDouble(tran, k, Double.NaN);
				if (item.amount != amout) {
					item.amount = amout;
					item.dispatch(AppSettingKey.Amount);
				}
				break;
			}

			case "fromAccNo": {
				final String fromAccNo = DataUtil.getString(tran, k);
				// The source account is stored in key form, with its mode suffix, so it matches
				// the account keys used elsewhere.
				String fixFromAccNo = toAccountKey(fromAccNo);
				final String origFromAccNo = item.clientId;
				// Null on either side counts as a change. A null source account therefore rewrites
				// the field and dispatches ClientID each time.
				if ((origFromAccNo == null) || (fixFromAccNo == null) || !origFromAccNo.equals(fixFromAccNo)) {
					item.clientId = fixFromAccNo;
					item.dispatch(AppSettingKey.ClientID);
				}
				break;
			}

			case "remark": {
				String rmk = DataUtil.getText(tran, k);
				// The remark text is added under English only.
				item.addRemark(Language.English, rmk);
				break;
			}
		}
	}

	/**
	 * Replaces the bank accounts of the requesting account. The response is built from the request
	 * first, the store is changed only on a finished reply, and the response is posted last. A
	 * message without a BaseItem request is ignored entirely.
	 */
	public final void handleBankAccounts(Message in, BaseItem requestPacket) {
		if (!(requestPacket instanceof BaseItem)) {
			return;
		}

		final Response response = new Response(requestPacket.index, in.type, in.isFinished());
		response.accountNo = requestPacket.text;
		response.tag = Objects.toString(requestPacket.tag, "");
		response.syncState = requestPacket.source;
		response.kind = requestPacket.type;
		response.resultCode = String.valueOf(in.state);
		response.error = in.attrs.toString();
		response.serverTime = serverTime();

		if (in.isFinished()) {
			final JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {
				// The account used is the request's text, not a field of the record, and it is not
				// passed through toAccountKey.
				final String accountNo = response.accountNo;
				final int count = DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray banks = DataUtil.getArray(rec, "bank");
				if (!StringUtils.isNullOrEmpty(accountNo)) {
					final TradeDataStore store = detailCache;
					boolean isRemoved = false;
					synchronized (store.bankAccounts) {
						if (store.bankAccounts.size() > 0) {
							if (!StringUtils.isNullOrEmpty(accountNo)) {
								ArrayList<BankAccount> removed = new ArrayList<>();
								for (BankAccount bank : store.bankAccounts) {
									// Only bank entries of the responding account are dropped, so
									// other accounts keep theirs.
									if (bank.accountNo.equals(accountNo)) {
										removed.add(bank);
									}
								}
								if (removed.size() > 0) {
									for (BankAccount bank : removed) {
										store.bankAccounts.remove(bank);
									}
									isRemoved = true;
								}
							}
							else {
								store.bankAccounts.clear();
								isRemoved = true;
							}
						}
					}
					// BankAccounts is dispatched once for the whole removal, outside the lock.
					if (isRemoved) {
						store.dispatch(AppSettingKey.BankAccounts);
					}

					ArrayList<BankAccount> list = new ArrayList<>();
					// Bank rows are rebuilt only when the array length matches "count". On a
					// mismatch the existing entries for this account have already been removed,
					// and an empty list is stored.
					if ((banks != null) && (banks.length() == count)) {
						for (int i = 0; i < banks.length(); i++) {
							JSONObject bank = null;
							try {
								bank = banks.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((bank != null) && DataUtil.isValid(bank)) {
								final String bankID = DataUtil.getString(bank, "bankID");
								if (!StringUtils.isNullOrEmpty(bankID)) {
									// Each row is keyed by the account and its bankID, and a row
									// without a bankID is skipped.
									final BankAccount item = new BankAccount(accountNo, bankID);
									Iterator<String> it = bank.keys();
									while (it.hasNext()) {
										String key = it.next();
										if (StringUtils.isNullOrEmpty(key))
											continue;
										switch (key) {
											case "bankName": {
												final String bankName = DataUtil.getString(bank, key);
												// bankNameRaw keeps the plain string, while
												// setBankName gets the localized text of the same
												// key.
												final String origBankName = item.bankNameRaw;
												if ((origBankName == null) || (bankName == null) || !origBankName.equals(bankName)) {
													item.bankNameRaw = bankName;
													item.dispatch(AppSettingKey.BankNameRaw);
												}
												item.setBankName(DataUtil.getText(bank, key));
												break;
											}
											case "bankAccNo":
												item.setAccountNo(DataUtil.getString(bank, key));
												break;
											case "bankAccName":
												item.setAccountName(DataUtil.getText(bank, key));
												break;
											case "bankAddress":
												item.setAddress1(DataUtil.getText(bank, key));
												break;
											default:
												break;
										}
									}
									list.add(item);
								}
							}
						}
					}
					// updateBankAccounts receives only the new rows, since this account's old rows
					// were already taken out above.
					detailCache.updateBankAccounts(list);
				}
			}
		}

		this.engine.messageCenter.post(response);
	}

	/**
	 * Account list for this mode. Each number gets its mode suffix, the list is stored through
	 * setClientGroups, and the first account becomes the mode's last-used client id.
	 */
	public final void handleAccountList(final Message in) {
		if (in == null) {
			return;
		}

		if (!in.isFinished()) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		final int count = DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
		JSONArray accounts = DataUtil.getArray(rec, "accNoList");
		ArrayList<String> list = new ArrayList<>();
		String firstAccNo = null;
		// Accounts are read only when the array length matches "count". Otherwise an empty list is
		// stored.
		if ((accounts != null) && (accounts.length() == count)) {
			for (int i = 0; i < accounts.length(); i++) {
				String accNo = null;
				try {
					// A failed read leaves accNo null. toAccountKey keeps null, and the entry is
					// then dropped by the empty check.
					accNo = accounts.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final String accountKey = toAccountKey(accNo);
				if (!StringUtils.isNullOrEmpty(accountKey)) {
					list.add(accountKey);
				}
			}
		}
		if (list.size() > 0) {
			firstAccNo = list.get(0);
		}

		final Boolean isSO = isStockOptions;
		final SessionState store = sessionState;
		// The flags tell the store which mode's account list is being replaced.
		store.setClientGroups(list, !isSO, isSO);
		if (isSO) {
			final String lastClientID = store.lastAccount;
			// The first account in the list becomes the last-used client id. An empty list sets it
			// to null.
			if ((lastClientID == null) || (firstAccNo == null) || !lastClientID.equals(firstAccNo)) {
				store.lastAccount = firstAccNo;
				store.dispatch(AppSettingKey.LastStockOptsClientID);
			}
		}
		else {
			// Futures keep the last-used id in currAccount and stock options in lastAccount, each
			// with its own dispatch key. An empty list sets the futures id to null too.
			final String lastClientID = store.currAccount;
			if ((lastClientID == null) || (firstAccNo == null) || !lastClientID.equals(firstAccNo)) {
				store.currAccount = firstAccNo;
				store.dispatch(AppSettingKey.LastFuturesClientID);
			}
		}
	}

	/**
	 * Push for one position. The account key and product id pick the holding, created when absent,
	 * and every key of the record is then applied through applyPositionField.
	 */
	public final void handlePositionPush(final Message in) {
		if (in == null) {
			return;
		}

		JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		String accNo = toAccountKey(DataUtil.getString(rec, "accNo"));
		String productID = DataUtil.getString(rec, "productID");
		if (StringUtils.isNullOrEmpty(productID))
			return;

		// The position type depends only on region: "FUTURES" for VN and "F-12" elsewhere.
		String accountType = (settings.screenType == Region.VN) ? "FUTURES" : "F-12";
		// The position is created if it does not exist.
		StockPosition item = detailCache.getOrAddHolding(accNo, productID, accountType, true);

		Iterator<String> it = rec.keys();
		while (it.hasNext()) {
			String key = it.next();
			applyPositionField(rec, key, item);
		}
	}

	/**
	 * Push for one order. The id is composed from orderID and subOrderID, and the order is taken
	 * from this mode's book or created and stored there. Every field is then applied, with
	 * lastUpdateDate held back to the end.
	 */
	public final void handleOrderPush(Message in) {
		if (in == null) {
			return;
		}

		JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		final String orderID = composeOrderId(DataUtil.getString(rec, "orderID"), DataUtil.getString(rec, "subOrderID"));
		if (StringUtils.isNullOrEmpty(orderID)) {
			return;
		}

		final Boolean isSO = isStockOptions;
		final TradeDataStore store = detailCache;
		Order2 order;
		boolean isNew;
		// The two flags pick the futures or the stock-options order book.
		if (store.containsOrder(orderID, !isSO, isSO)) {
			order = store.getOrAddOrder(orderID, true, !isSO, isSO);
			isNew = false;
		}
		else {
			order = new Order2(orderID);
			isNew = true;
		}
		order.setOrn(orderID);
		if (isNew) {
			store.updateOrder(order, !isSO, isSO);
		}

		Iterator<String> it = rec.keys();
		while (it.hasNext()) {
			String key = it.next();
			if (!key.equals("lastUpdateDate")) {
				applyOrderField(rec, key, order);
			}
		}
		// The update time is applied after all other fields
		applyOrderField(rec, "lastUpdateDate", order);
	}

	/**
	 * Answers a product-list request. The list entries are read but not stored, and the response
	 * carries the request's items as params.
	 */
	public final void handleProductList(Message in, BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		JSONObject rec = in.json;
		if ((rec != null) && DataUtil.isValid(rec)) {
			JSONArray productList = DataUtil.getArray(rec, "productList");
			if ((productList != null) && (productList.length() > 0)) {
				for (int i = 0; i < productList.length(); i++) {

					JSONObject prod = null;
					try {
						prod = productList.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ((prod != null) && DataUtil.isValid(prod)) {
						DataUtil.getString(prod, "productID");
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.setParams(requestPacket.items);
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.resultCode = String.format(Locale.US, "%d", Integer.valueOf(in.state));
			response.error = in.attrs.toString();
			response.accountNo = requestPacket.text;
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Answers an order-entry request with an OrderResponse. Only a PositionItem request gets an
	 * answer, and nothing from the record is stored. The reply gives the composed order id and the
	 * sequence number that can stand in for the result code.
	 */
	public final void handleOrderPlace(Message in, BaseItem requestPacket) {
		if ((in == null) || !(requestPacket instanceof PositionItem)) {
			return;
		}

		final PositionItem request = (PositionItem) requestPacket;
		JSONObject rec = in.json;
		String orderID;
		int orderSeqNo;
		if ((rec != null) && DataUtil.isValid(rec)) {
			final String mainOrderID = DataUtil.getString(rec, "orderID");
			final String subOrderID = DataUtil.getString(rec, "subOrderID");
			toAccountKey(DataUtil.getString(rec, "accNo"));
			// Only the order id and the sequence number feed the response.
			toOrderStatus(G2Code.statusOf(DataUtil.getInt(rec, "orderStatus", Integer.MIN_VALUE)));
			orderID = composeOrderId(mainOrderID, subOrderID);
			// A record without orderSeqNo gives Integer.MIN_VALUE, and no record gives 0. Both lie
			// outside -21 to -16, so the result code stays in.state.
			orderSeqNo = DataUtil.getInt(rec, "orderSeqNo", Integer.MIN_VALUE);
		}
		else {
			orderID = null;
			orderSeqNo = 0;
		}

		final OrderResponse response = new OrderResponse(request.index, in.type, orderID, in.isFinished());
		response.tag = Objects.toString(request.tag, "");
		response.syncState = request.source;
		response.kind = request.type;
		// Example: state 0 with orderSeqNo -18 reports "-18", state 0 with orderSeqNo 5 reports
		// "0", and state 1 reports "1" whatever the sequence number.
		final int resultCode = in.state;
		// A failed result reports order sequence numbers -21 to -16 as the result code
		response.resultCode = String.valueOf(resultCode >= 1 || orderSeqNo < -21 || orderSeqNo > -16 ? resultCode : orderSeqNo);
		response.error = in.attrs.toString();
		response.refOrderId = orderID;
		response.orderId = orderID;
		response.accountNo = request.text;
		response.serverTime = serverTime();
		this.engine.messageCenter.post(response);
	}

	/**
	 * Answers an order-modify request. On success the stored order's status is set from the reply
	 * straight away, and the order id falls back to the request's id when the reply has none.
	 */
	public final void handleOrderModify(Message in, BaseItem requestPacket) {
		if ((in == null) || !(requestPacket instanceof PositionItem)) {
			return;
		}

		final PositionItem request = (PositionItem) requestPacket;
		JSONObject rec = in.json;
		int orderSeqNo = 0;
		String orderID;
		if ((rec != null) && DataUtil.isValid(rec)) {
			final String mainOrderID = DataUtil.getString(rec, "orderID");
			final String subOrderID = DataUtil.getString(rec, "subOrderID");
			toAccountKey(DataUtil.getString(rec, "accNo"));
			final OrderStatus status = toOrderStatus(G2Code.statusOf(DataUtil.getInt(rec, "orderStatus", Integer.MIN_VALUE)));
			orderID = composeOrderId(mainOrderID, subOrderID);
			orderSeqNo = DataUtil.getInt(rec, "orderSeqNo", Integer.MIN_VALUE);
			// When the reply has no order id, the request's id is used.
			if (StringUtils.isNullOrEmpty(orderID)) {
				orderID = request.orderNo;
			}
			// A successful modify updates the stored order's status at once, without waiting for
			// the push.
			if (in.isFinished() && !StringUtils.isNullOrEmpty(orderID)) {
				// This lookup passes false, and a null result skips the status update, so an order
				// missing from this mode's book is left alone.
				final Order2 existItem = detailCache.getOrAddOrder(orderID, false, !isStockOptions, isStockOptions);
				if (existItem != null) {
					existItem.setStatus(status);
					existItem.setStatus(status);
				}
			}
		}
		else {
			orderID = null;
		}

		final OrderResponse response = new OrderResponse(request.index, in.type, orderID, in.isFinished());
		response.tag = Objects.toString(request.tag, "");
		response.syncState = request.source;
		response.kind = request.type;
		// Same reporting rule as handleOrderPlace: a failed state with a sequence number from -21
		// to -16 reports that number.
		final int resultCode = in.state;
		// A failed result reports order sequence numbers -21 to -16 as the result code
		response.resultCode = String.valueOf(resultCode >= 1 || orderSeqNo < -21 || orderSeqNo > -16 ? resultCode : orderSeqNo);
		response.error = in.attrs.toString();
		response.accountNo = request.text;
		response.refOrderId = orderID;
		response.orderId = orderID;
		response.serverTime = serverTime();
		this.engine.messageCenter.post(response);
	}

	/**
	 * Answers an order-cancel request. On success the stored order's status is updated as for a
	 * modify. Unlike place and modify, the result code is always in.state.
	 */
	public final void handleOrderCancel(Message in, BaseItem requestPacket) {
		if ((in == null) || !(requestPacket instanceof PositionItem)) {
			return;
		}

		final PositionItem request = (PositionItem) requestPacket;
		JSONObject rec;
		String orderID;
		// Fields are read only on success. On failure the response carries a null order id.
		if (in.isFinished() && ((rec = in.json) != null) && DataUtil.isValid(rec)) {
			final String mainOrderID = DataUtil.getString(rec, "orderID");
			final String subOrderID = DataUtil.getString(rec, "subOrderID");
			toAccountKey(DataUtil.getString(rec, "accNo"));
			final OrderStatus status = toOrderStatus(G2Code.statusOf(DataUtil.getInt(rec, "orderStatus", Integer.MIN_VALUE)));
			orderID = composeOrderId(mainOrderID, subOrderID);
			if (StringUtils.isNullOrEmpty(orderID)) {
				orderID = request.orderNo;
			}
			if (in.isFinished() && !StringUtils.isNullOrEmpty(orderID)) {
				final Order2 existItem = detailCache.getOrAddOrder(orderID, false, !isStockOptions, isStockOptions);
				if (existItem != null) {
					existItem.setStatus(status);
					existItem.setStatus(status);
				}
			}
		}
		else {
			orderID = null;
		}

		final OrderResponse response = new OrderResponse(request.index, in.type, orderID, in.isFinished());
		response.tag = Objects.toString(request.tag, "");
		response.syncState = request.source;
		response.kind = request.type;
		response.resultCode = String.valueOf(in.state);
		response.error = in.attrs.toString();
		response.accountNo = request.text;
		response.refOrderId = orderID;
		response.orderId = orderID;
		response.serverTime = serverTime();
		this.engine.messageCenter.post(response);
	}

	/**
	 * Bulk order list of one account. On a finished reply each row becomes a new Order2 with the
	 * account key as client id and all its fields applied, and the list goes to updateOrders for
	 * this mode. A waiting request is then answered without resultCode or error.
	 */
	public final void handleOrders(final Message in, final BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {
			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				accNo = toAccountKey(accNo);

				DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray jcOrder = DataUtil.getArray(rec, "order");
				if (!StringUtils.isNullOrEmpty(accNo)) {
					if (jcOrder != null) {
						ArrayList<Order2> list = new ArrayList<Order2>();
						for (int i = 0; i < jcOrder.length(); i++) {

							JSONObject punOrder = null;
							try {
								punOrder = jcOrder.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((punOrder != null) && DataUtil.isValid(punOrder)) {

								String oldOrderID = composeOrderId(DataUtil.getString(punOrder, "orderID"), DataUtil.getString(punOrder, "subOrderID"));
								if (!StringUtils.isNullOrEmpty(oldOrderID)) {

									final Order2 newItem = new Order2(oldOrderID);
									newItem.setOrn(oldOrderID);
									// The client id is set before the field loop, so an "accNo"
									// key in the row overwrites it with its own mode-suffixed
									// value.
									newItem.setClientId(accNo);
									Iterator<String> it = punOrder.keys();
									while (it.hasNext()) {
										String key = it.next();
										applyOrderField(punOrder, key, newItem);
									}

									list.add(newItem);
								}
							}
						}

						// The account's orders are replaced by this list for the current mode.
						detailCache.updateOrders(list, true, !isStockOptions, isStockOptions);
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Instruction history of one order. On a finished reply each valid row becomes an Order timed
	 * from its create date and time, and the whole list is set on the stored order. A waiting
	 * request is answered afterwards either way.
	 */
	public final void handleOrderInstructions(final Message in, final BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {
			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String oldOrderID = composeOrderId(DataUtil.getString(rec, "orderID"), DataUtil.getString(rec, "subOrderID"));

				DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray jcOrder = DataUtil.getArray(rec, "orderInstr");
				if (!StringUtils.isNullOrEmpty(oldOrderID)) {

					// Instructions are attached only to an order already in the store.
					final Order2 newItem = detailCache.getOrAddOrder(oldOrderID, false, !isStockOptions, isStockOptions);
					if (newItem != null) {
						ArrayList<Order> list = new ArrayList<Order>();
						for (int i = 0; i < jcOrder.length(); i++) {

							JSONObject punOrder = null;
							try {
								punOrder = jcOrder.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((punOrder != null) && DataUtil.isValid(punOrder)) {

								String rcd = DataUtil.getString(punOrder, "createDate");
								String rct = DataUtil.getString(punOrder, "createTime");
								SessionState task = sessionState;
								// The date and time come as two fields and are joined with a space
								// to match the "yyyyMMdd HHmmss" pattern.
								Date nAt = Conversions.parseDate(task.dateOffsetDays, rcd + " " + rct, "yyyyMMdd HHmmss");
								// Each instruction is shifted by its index in seconds, so
								// instructions that share a create second still get distinct,
								// ordered times. The third instruction, for example, gets +2000
								// ms.
								long expt = (long) i * (long) 1000; //1s
								nAt.setTime(nAt.getTime() + expt);
								final Order updateInstr = new Order(nAt);

								// Each instruction starts with the parent order's type and type
								// group, and a "type" key in the row overrides both.
								updateInstr.setOrderType(newItem.orderType);
								final String orderTypeGrp = newItem.orderTypeGroup;
								if ((updateInstr.orderTypeGroup == null) || (orderTypeGrp == null) || !updateInstr.orderTypeGroup.equals(orderTypeGrp)) {
									updateInstr.orderTypeGroup = orderTypeGrp;
									updateInstr.dispatch(AppSettingKey.OrderTypeGrp);
								}

								Iterator<String> it = punOrder.keys();
								while (it.hasNext()) {
									String key = it.next();
									if (StringUtils.isNullOrEmpty(key)) {
										continue;
									}

									switch (key) {
										case "newquantity": {
											updateInstr.setQty(DataUtil.getLong(punOrder, key));
											break;
										}
										case "price": {
											final double price = DataUtil.getDouble(punOrder, key, Double.NaN);
											// updatePrice runs only when rawPrice changes. A
											// missing price is NaN, which never equals itself, so
											// it is written again each time.
											if (updateInstr.rawPrice != price) {
												updateInstr.rawPrice = price;
												updateInstr.updatePrice();
											}
											break;
										}
										case "lastUpdateDate": {
											final JSONObject jsonObj = punOrder;
											// The update time joins lastUpdateDate and
											// lastUpdateTime with a space, the same way the create
											// time is built.
											final String d = DataUtil.getString(jsonObj, key) + " " + DataUtil.getString(jsonObj, "lastUpdateTime");
											final Date lastUpdateInstruction = Conversions.parseDate(task.dateOffsetDays, d, "yyyyMMdd HHmmss");
											updateInstr.setSubmitTime(lastUpdateInstruction);
											break;
										}

										case "messageCode": {
											final int msgCode = DataUtil.getInt(punOrder, key, Integer.MIN_VALUE);
											// A missing code becomes the text "-2147483648" and is
											// stored as a reject code, since only "0" is filtered
											// out.
											String msg = String.valueOf(msgCode);
											// Code 0 means no message, so it is not stored.
											if (!StringUtils.isNullOrEmpty(msg) && !msg.equals("0")) {
												updateInstr.setRejectCode(msg);
											}
											break;
										}
										case "rejectReason": {
											// rejectInfo is cleared and RejectMsg dispatched
											// before the new text is read, so an empty or missing
											// array leaves the instruction with no reject text.
											updateInstr.rejectInfo.clear();
											updateInstr.dispatch(AppSettingKey.RejectMsg);
											JSONArray msgJsonArray = DataUtil.getArray(punOrder, key);
											JSONObject msgJsonObject = null;
											if ((msgJsonArray != null) && (msgJsonArray.length() > 0)) {
												try {
													// Only the first entry of the array is read.
													msgJsonObject = (JSONObject) msgJsonArray.get(0);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											if (msgJsonObject != null) {
												// The first reject entry holds English text under
												// "0" and Vietnamese under "1".
												String enmsg = DataUtil.getText(msgJsonObject, "0");
												String vimsg = DataUtil.getText(msgJsonObject, "1");
												if (!StringUtils.isNullOrEmpty(enmsg)) {
													updateInstr.addReject(Language.English, enmsg);
												}

												if (!StringUtils.isNullOrEmpty(vimsg)) {
													updateInstr.addReject(Language.Vietnamese, vimsg);
												}
											}
											break;
										}
										case "type": {
											final int transactionType = DataUtil.getInt(punOrder, key, Integer.MIN_VALUE);
											// The code goes through orderTypeCode, so an unknown
											// type sets both the order type and the type group to
											// "".
											String str = orderTypeCode(transactionType);
											updateInstr.setOrderType(str);
											final String origTypeGrp = updateInstr.orderTypeGroup;
											if ((origTypeGrp == null) || (str == null) || !origTypeGrp.equals(str)) {
												updateInstr.orderTypeGroup = str;
												updateInstr.dispatch(AppSettingKey.OrderTypeGrp);
											}
											break;
										}
										case "userID": {
											final String userID = DataUtil.getString(punOrder, key);
											final String origUserID = updateInstr.handler;
											if ((origUserID == null) || (userID == null) || !origUserID.equals(userID)) {
												updateInstr.handler = userID;
												updateInstr.dispatch(AppSettingKey.Handler);
											}
											break;
										}

										case "actionType": {
											// The action and the "remarks" value are both decoded
											// the same way: by searching the flag values for the
											// one whose feed code matches.
											final int key1 = DataUtil.getInt(punOrder, key, Integer.MIN_VALUE);
											int actionType = 0;
											// Finds the enum value whose feed code matches. No
											// match leaves 0.
											for (int type : BitFlags.values(28)) {
												if (G2Code.codeOf(type) == key1) {
													actionType = type;
													break;
												}
											}

											final int key2 = DataUtil.getInt(punOrder, "remarks", Integer.MIN_VALUE);
											int remarkType = 0;
											for (int type : BitFlags.values(28)) {
												if (G2Code.codeOf(type) == key2) {
													remarkType = type;
													break;
												}
											}

											// Example: an action whose ordinal is 3 gives
											// instruction type 12, and an unmatched action keeps
											// 0, whose ordinal picks one of the cases or the
											// default 1.
											int transactionType;
											// Maps the action's ordinal to the instruction type,
											// with 1 for anything unknown.
											switch (BitFlags.ordinal(actionType)) {
												case 0:
													transactionType = 2;
													break;
												case 1:
													transactionType = 8;
													break;
												case 2:
													transactionType = 10;
													break;
												case 3:
													transactionType = 12;
													break;
												case 4:
													transactionType = 14;
													break;
												case 5:
													transactionType = 5;
													break;
												case 6:
													transactionType = 15;
													break;
												case 7:
													transactionType = 24;
													break;
												case 8:
													transactionType = 25;
													break;
												case 9:
													transactionType = 26;
													break;
												case 10:
													transactionType = 27;
													break;
												case 11:
													transactionType = 32;
													break;
												case 12:
													transactionType = 33;
													break;
												case 13:
													transactionType = 34;
													break;
												case 14:
													transactionType = 23;
													break;
												case 15:
													transactionType = 20;
													break;
												case 16:
													transactionType = 21;
													break;
												case 17:
													transactionType = 28;
													break;
												case 18:
													transactionType = 31;
													break;
												case 19:
													transactionType = 16;
													break;
												case 20:
													transactionType = 17;
													break;
												case 21:
													transactionType = 18;
													break;
												case 22:
													transactionType = 30;
													break;
												case 23:
													transactionType = 19;
													break;
												case 24:
													transactionType = 22;
													break;
												case 25:
													transactionType = 11;
													break;
												case 26:
													transactionType = 29;
													break;
												case 27:
													transactionType = 35;
													break;
												default:
													transactionType = 1;
													break;
											}

											if (updateInstr.instrType != transactionType) {
												updateInstr.instrType = transactionType;
												updateInstr.dispatch(AppSettingKey.InstrType);
											}

											int key3msgType;
											// The remark type picks the action remark, and some
											// remarks depend on the action. Remark 7 gives 24, 13
											// or 25 for actions 1, 4 or 6.
											switch (BitFlags.ordinal(remarkType)) {
												case 18:
													key3msgType = 31;
													break;
												case 22:
													key3msgType = 30;
													break;
												case 7:
													if (actionType == 1) {
														key3msgType = 24;
													}
													else if (actionType == 4) {
														key3msgType = 13;
													}
													else if (actionType == 6) {
														key3msgType = 25;
													}
													else {
														key3msgType = 1;
													}
													break;
												case 8:
													key3msgType = 25;
													break;
												case 9:
													key3msgType = 26;
													break;
												case 10:
													key3msgType = 27;
													break;
												case 11:
													if (actionType == 4) {
														key3msgType = 31;
													}
													else {
														key3msgType = 32;
													}
													break;
												case 12:
													key3msgType = 33;
													break;
												case 13:
													key3msgType = 34;
													break;
												case 14:
													key3msgType = 23;
													break;
												case 15:
													key3msgType = 20;
													break;
												// Remarks without a case fall back on the action
												// value itself, not on its ordinal: action 18 gives
												// 26, 3 gives 30, 28 gives 35, and anything else
												// gives 1.
												default:
													if (actionType == 18) {
														key3msgType = 26;
													}
													else if (actionType == 3) {
														key3msgType = 30;
													}
													else if (actionType == 28) {
														key3msgType = 35;
													}
													else {
														key3msgType = 1;
													}
													break;
											}

											if (updateInstr.actionRemark != key3msgType) {
												updateInstr.actionRemark = key3msgType;
												updateInstr.dispatch(AppSettingKey.ActionRemark);
											}

											// Remark 26 reads the new quantity here as well, so it
											// is set even if "newquantity" came earlier.
											if (updateInstr.actionRemark == 26) {
												long actual = DataUtil.getLong(punOrder, "newquantity");
												if (updateInstr.qty != actual) {
													updateInstr.qty = actual;
													updateInstr.dispatch(AppSettingKey.NewQty);
													// updateRemainQty runs only when the quantity
													// actually changed.
													updateInstr.updateRemainQty();
												}
											}

											break;
										}
										default:
											break;
									}
								}

								list.add(updateInstr);
							}
						}

						// setOrderInstrs receives the whole list in response order, each entry one
						// second later than the one before.
						newItem.setOrderInstrs(list);
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.resultCode = String.valueOf(in.state);
			response.error = in.attrs.toString();
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Bulk positions of one account. Rows are read only when the array length equals "count". Each
	 * row becomes a StockPosition with the region's type and all its fields applied.
	 */
	public final void handlePositions(Message in, BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				accNo = toAccountKey(accNo);

				int count = DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray posArray = DataUtil.getArray(rec, "position");
				// For example, count 3 with a 2-row array stores nothing, and the account's
				// holdings stay as they were.
				if ((posArray != null) && (posArray.length() == count)) {
					if (!StringUtils.isNullOrEmpty(accNo)) {

						ArrayList<StockPosition> list = new ArrayList<StockPosition>();
						for (int i = 0; i < posArray.length(); i++) {

							JSONObject pos = null;
							try {
								pos = posArray.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((pos != null) && DataUtil.isValid(pos)) {

								final String stockCode = DataUtil.getString(pos, "productID");
								if (!StringUtils.isNullOrEmpty(stockCode)) {
									final String sType = (settings.screenType == Region.VN) ? "FUTURES" : "F-12";
									final StockPosition item = new StockPosition(accNo, stockCode, sType);
									Iterator<String> it = pos.keys();
									while (it.hasNext()) {
										String key = it.next();
										applyPositionField(pos, key, item);
									}

									list.add(item);
								}
							}
						}

						// The account's positions are replaced by this list.
						detailCache.updateHoldings(list, accNo, true, true);
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {

			// A result code of -1 sends no response to the requester.
			if (in.state != -1) {
				// This response carries no serverTime, unlike the other bulk replies.
				final Response response = new Response(requestPacket.index, in.type, in.isFinished());
				response.accountNo = requestPacket.text;
				response.tag = Objects.toString(requestPacket.tag, "");
				response.syncState = requestPacket.source;
				response.kind = requestPacket.type;
				response.resultCode = String.valueOf(in.state);
				response.error = in.attrs.toString();
				this.engine.messageCenter.post(response);
			}
		}
	}

	/**
	 * Copies one key of a position record into item and dispatches that key's change.
	 * contractValue and net also recompute the unrealized P&L, while keys without a case change
	 * nothing.
	 */
	public final void applyPositionField(JSONObject rec, String key, StockPosition item) {

		if (StringUtils.isNullOrEmpty(key) || (item == null)) {
			return;
		}

		switch (key) {
			case "short":
				final long shortPos = DataUtil.getLong(rec, key);
				if (item.shortQty != shortPos) {
					item.shortQty = shortPos;
					item.dispatch(AppSettingKey.ShortQty);
				}
				break;
			case "long":
				final long longPos = DataUtil.getLong(rec, key);
				if (item.longQty != longPos) {
					item.longQty = longPos;
					item.dispatch(AppSettingKey.LongQty);
				}
				break;
			case "avgPrice":
				item.setCostPrice(DataUtil.getDouble(rec, key, Double.NaN));
				break;
			case "contractValue":
				final double value = DataUtil.getDouble(rec, key, Double.NaN);
				// contractValue is boxed, so it must be non-null before this comparison.
				if (item.contractValue.doubleValue() != value) {
					item.contractValue = value;
					item.dispatch(AppSettingKey.ContractValue);
					item.updateUnrealizedPL();
				}
				break;
			case "coverQty":
				final long coverQty = DataUtil.getLong(rec, key);
				if (item.coverQty != coverQty) {
					item.coverQty = coverQty;
					item.dispatch(AppSettingKey.CoverQty);
				}
				break;
			case "realizedPL":
				item.setRealizedPL(DataUtil.getDouble(rec, key, Double.NaN));
				break;
			case "positionBF":
				final long positionBFQty = DataUtil.getLong(rec, key);
				if (item.bfQty != positionBFQty) {
					item.bfQty = positionBFQty;
					item.dispatch(AppSettingKey.BFQty);
				}
				break;
			case "ccy":
				item.setCurrency(DataUtil.getString(rec, key));
				break;
			case "productID":
				// A product id pins the exchange to 4 and makes sure a quote item exists for it.
				item.setExchange((short) 4);
				getQuoteItem(item.stockCode);
				break;

			case "net":
				final BigDecimal g2ffNetQty = DataUtil.getDecimal(rec, key);
				BigDecimal oldNet = item.netQty;
				// The update and notify happen unless both sides are the same reference. Any new
				// BigDecimal, even an equal one, replaces the stored value and triggers
				// recalculate.
				if (!((oldNet == g2ffNetQty) && ((oldNet == null) || (g2ffNetQty == null) || (oldNet.compareTo(g2ffNetQty) == 0)))) {
					item.netQty = g2ffNetQty;
					item.dispatch(AppSettingKey.NetQty);
					item.updateUnrealizedPL();
				}
				break;
		}
	}

	/**
	 * Copies one quote key into item. open, high and low each keep the raw value, a flag from
	 * comparing it with prevCloseRaw, and a display price from toDisplayPrice. Floor and ceiling
	 * keep a raw and a display value, and keys without a case change nothing.
	 */
	public static void applyQuoteField(JSONObject rec, String key, Quote2 item) {

		if (StringUtils.isNullOrEmpty(key) || (item == null)) {
			return;
		}

		switch (key) {
			case "openBalance":
				final long oi = DataUtil.getLong(rec, key);
				if (item.openInterest != oi) {
					item.openInterest = oi;
					item.dispatch(AppSettingKey.OpenInterest);
				}
				break;
			case "last":
				// setNominal takes the last price, which case 31 then copies to positions on the
				// same product.
				item.setNominal(DataUtil.getDouble(rec, key, Double.NaN));
				break;
			case "turnover":
				item.setTurnover(DataUtil.getDouble(rec, key, Double.NaN));
				break;
			case "open": {
				final double finalValue = DataUtil.getDouble(rec, key, Double.NaN);
				if (item.openRaw != finalValue) {
					item.openRaw = finalValue;
					// The flag is computed against the reference price, so it must be set before
					// the adjusted price.
					short nDecimalDigit = Quote2.compareFlag(finalValue, item.prevCloseRaw);
					if (item.flagOpen != nDecimalDigit) {
						item.flagOpen = nDecimalDigit;
						item.dispatch(AppSettingKey.FlagOpen);
					}

					double newAdjustedOpen = item.toDisplayPrice(item.openRaw);
					if (item.open != newAdjustedOpen) {
						item.open = newAdjustedOpen;
						item.dispatch(AppSettingKey.Open);
					}
				}
				break;
			}

			case "high": {
				// Same steps as for open: raw value first, then the flag against prevCloseRaw,
				// then the display price, each dispatched only on a change.
				final double finalValue = DataUtil.getDouble(rec, key, Double.NaN);
				if (item.highRaw != finalValue) {
					item.highRaw = finalValue;
					short nDecimalDigit = Quote2.compareFlag(finalValue, item.prevCloseRaw);
					if (item.flagHigh != nDecimalDigit) {
						item.flagHigh = nDecimalDigit;
						item.dispatch(AppSettingKey.FlagHigh);
					}

					double newAdjustedHigh = item.toDisplayPrice(item.highRaw);
					if (item.high != newAdjustedHigh) {
						item.high = newAdjustedHigh;
						item.dispatch(AppSettingKey.High);
					}
				}
				break;
			}

			case "low": {
				final double finalValue = DataUtil.getDouble(rec, key, Double.NaN);
				if (item.lowRaw != finalValue) {
					item.lowRaw = finalValue;
					short nDecimalDigit = Quote2.compareFlag(finalValue, item.prevCloseRaw);
					if (item.flagLow != nDecimalDigit) {
						item.flagLow = nDecimalDigit;
						item.dispatch(AppSettingKey.FlagLow);
					}
					double newAdjustedLow = item.toDisplayPrice(item.lowRaw);
					if (item.low != newAdjustedLow) {
						item.low = newAdjustedLow;
						item.dispatch(AppSettingKey.Low);
					}
				}
				break;
			}

			case "close":
				item.setClosePrice(DataUtil.getDouble(rec, key, Double.NaN));
				break;
			case "lastQty":
				final long size = DataUtil.getLong(rec, key);
				if (item.lastQty0 != size) {
					item.lastQty0 = size;
					item.dispatch(AppSettingKey.LastQty0);
				}
				break;

			case "priceFloor":
				double g2ffTheoOpen = DataUtil.getDouble(rec, key, Double.NaN);
				if (item.floorPriceRaw != g2ffTheoOpen) {
					item.floorPriceRaw = g2ffTheoOpen;
					// The display floor is recomputed only when the raw floor changes, and
					// TradeFloor fires only when the display value changes too. The ceiling below
					// follows the same rule with TradeCeiling.
					double priceFloor = item.toDisplayPrice(g2ffTheoOpen);
					if (item.floorPrice != priceFloor) {
						item.floorPrice = priceFloor;
						item.dispatch(AppSettingKey.TradeFloor);
					}
				}
				break;

			case "priceCeiling":
				double g2ffTheoClose = DataUtil.getDouble(rec, key, Double.NaN);
				if (item.ceilingPriceRaw != g2ffTheoClose) {
					item.ceilingPriceRaw = g2ffTheoClose;
					double priceCaliling = item.toDisplayPrice(g2ffTheoClose);
					if (item.ceilingPrice != priceCaliling) {
						item.ceilingPrice = priceCaliling;
						item.dispatch(AppSettingKey.TradeCeiling);
					}
				}
				break;
		}
	}

	/**
	 * Answers a cash-transfer request with a TransferResponse. transId starts as "" and, on a
	 * finished reply with a valid record, becomes the transID or a label built from the sequence
	 * number.
	 */
	public final void handleCashTransfer(final Message in, final BaseItem requestPacket) {
		if (!(requestPacket instanceof BaseItem)) {
			return;
		}

		final TransferResponse response = new TransferResponse(requestPacket.index, in.type, in.isFinished());
		response.transId = "";
		response.tag = Objects.toString(requestPacket.tag, "");
		response.syncState = requestPacket.source;
		response.kind = requestPacket.type;
		response.resultCode = String.valueOf(in.state);
		response.error = in.attrs.toString();
		response.serverTime = serverTime();
		response.accountNo = requestPacket.text;

		if (in.isFinished()) {
			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				// Example: a reply with transID 7 shows "7", and one without transID but with
				// transSeqNo 42 shows "-- [SEQ: 42]".
				final int transID = DataUtil.getInt(rec, "transID", Integer.MIN_VALUE);
				final String transSeqNo = String.format(Locale.US, "-- [SEQ: %d]", DataUtil.getInt(rec, "transSeqNo", Integer.MIN_VALUE));
				// Without a transaction id the response shows "-- [SEQ: n]", built from the
				// sequence number.
				response.transId = ((transID != Integer.MIN_VALUE) ? String.format(Locale.US, "%d", transID) : transSeqNo);
			}
		}

		this.engine.messageCenter.post(response);
	}

	/**
	 * Answers any waiting request with the common response fields and touches no store.
	 */
	public final void handleGenericResponse(final Message in, final BaseItem requestPacket) {
		if (in == null) {
			return;
		}

		if (!(requestPacket instanceof BaseItem)) {
			return;
		}

		final Response response = new Response(requestPacket.index, in.type, in.isFinished());
		response.tag = Objects.toString(requestPacket.tag, "");
		response.syncState = requestPacket.source;
		response.kind = requestPacket.type;
		response.resultCode = String.valueOf(in.state);
		response.error = in.attrs.toString();
		response.accountNo = requestPacket.text;
		response.serverTime = serverTime();
		this.engine.messageCenter.post(response);
	}

	/**
	 * Bulk trade book of one account. On a finished reply whose array length equals "count", each
	 * row becomes a Trade, the executions of its order are rebuilt from the rows, and the
	 * account's non-history trades are replaced by the new set. A waiting request is then
	 * answered.
	 */
	public final void handleTrades(final Message in, final BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				accNo = toAccountKey(accNo);

				int count = DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray jcTrade = DataUtil.getArray(rec, "trade");
				if ((jcTrade != null) && (jcTrade.length() == count)) {
					if (!StringUtils.isNullOrEmpty(accNo)) {

						// list holds the order ids whose executions were already cleared during
						// this response, and listTray collects the new trades.
						ArrayList<String> list = new ArrayList<String>();
						ArrayList<Trade> listTray = new ArrayList<Trade>();
						for (int i = 0; i < jcTrade.length(); i++) {

							JSONObject jsonTrade = null;
							try {
								jsonTrade = jcTrade.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((jsonTrade != null) && DataUtil.isValid(jsonTrade)) {

								final String tradeID = DataUtil.getString(jsonTrade, "tradeID");
								final String oldOrderID = composeOrderId(DataUtil.getString(jsonTrade, "orderID"), DataUtil.getString(jsonTrade, "subOrderID"));
								if (!StringUtils.isNullOrEmpty(tradeID)) {
									final Trade item = new Trade(accNo, tradeID, false);
									Iterator<String> it = jsonTrade.keys();
									while (it.hasNext()) {
										String key = it.next();
										applyTradeField(jsonTrade, key, item);
									}

									listTray.add(item);

									if (!StringUtils.isNullOrEmpty(oldOrderID)) {
										// Executions are attached only to an order already in this
										// mode's book. A trade whose order is unknown still goes
										// into listTray.
										final Order2 existItem = detailCache.getOrAddOrder(oldOrderID, false, !isStockOptions, isStockOptions);
										if (existItem != null) {

											// An order's executions are cleared once per response,
											// the first time one of its trades appears. Later
											// trades of the same order then add to the fresh list.
											if (!list.contains(oldOrderID)) {
												list.add(oldOrderID);
												boolean isModify = false;
												synchronized (existItem.executions) {

													if (existItem.executions.size() > 0) {
														existItem.executions.clear();
														isModify = true;
													}

												}

												if (isModify) {
													existItem.dispatch(AppSettingKey.OrderExecs);
												}
											}

											final String p_tranSeqNo = DataUtil.getString(jsonTrade, "tradeID");
											if (!StringUtils.isNullOrEmpty(p_tranSeqNo)) {

												final Trade3 updateItem = existItem.createExecution(p_tranSeqNo);
												Iterator<String> itFilled = jsonTrade.keys();
												while (itFilled.hasNext()) {
													String key = itFilled.next();
													applyExecutionField(jsonTrade, key, updateItem);
												}
												// Only the bulk trade response adds the execution to
												// the order. The push path below updates the
												// execution it gets from getExecution.
												existItem.addExecution(updateItem);
											}
										}
									}
								}
							}
						}

						final TradeDataStore store = detailCache;
						// historyFilter is a non-null constant, so the full clear is never taken.
						// Only this account's non-history trades are removed before the new set
						// goes in.
						final Boolean historyFilter = Boolean.FALSE;
						boolean notify = false;
						synchronized (store.trades) {
							if (store.trades.size() > 0) {
								if (StringUtils.isNullOrEmpty(accNo) && (historyFilter == null)) {
									store.trades.clear();
									notify = true;
								}
								else {
									ArrayList<Trade> removed = new ArrayList<>();
									for (Trade trade : (ArrayList<Trade>) store.trades) {
										// Trades of other accounts and history trades are kept.
										if ((!StringUtils.isNullOrEmpty(accNo) && !trade.accountNo.equals(accNo)) || ((historyFilter != null) && trade.isHistory)) {
											continue;
										}
										removed.add(trade);
									}
									if (removed.size() > 0) {
										for (Trade trade : removed) {
											store.trades.remove(trade);
										}
										notify = true;
									}
								}
							}

							if (listTray.size() > 0) {
								// Walks the new trades from the end. A trade already in the book
								// is updated in place and the rest are appended, so the append
								// order is the reverse of the response order.
								for (int index = listTray.size() - 1; index >= 0; index--) {
									int indexOf = store.trades.indexOf(listTray.get(index));
									if ((indexOf > -1) && (indexOf < store.trades.size())) {
										((Trade) store.trades.get(indexOf)).update(listTray.get(index));
									}
									else {
										store.trades.add(listTray.get(index));
									}
									notify = true;
								}
							}
						}

						if (notify) {
							store.dispatch(AppSettingKey.TradeBooks);
						}
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.resultCode = String.valueOf(in.state);
			response.error = in.attrs.toString();
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Push for one trade. The trade is updated in place or added to the book, and an execution is
	 * then created on its order when that order is in this mode's book.
	 */
	public final void handleTradePush(final Message in) {
		if (in == null) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		final String tradeID = DataUtil.getString(rec, "tradeID");
		final String oldOrderID = composeOrderId(DataUtil.getString(rec, "orderID"), DataUtil.getString(rec, "subOrderID"));
		final String accNo = toAccountKey(DataUtil.getString(rec, "accNo"));
		if (StringUtils.isNullOrEmpty(tradeID) || StringUtils.isNullOrEmpty(accNo))
			return;

		final TradeDataStore store = detailCache;
		boolean isUpdateTradeBook;
		// A trade already in the book is updated in place and does not raise TradeBooks. A new one
		// is added under the lock and notifies only if it is still absent at that point.
		if (!StringUtils.isNullOrEmpty(accNo) && !StringUtils.isNullOrEmpty(tradeID)) {
			final Trade probe = new Trade(accNo, tradeID, false);
			// contains runs without the list lock, so the add path below checks again under the
			// lock before appending.
			isUpdateTradeBook = store.trades.contains(probe);
		}
		else {
			isUpdateTradeBook = false;
		}

		Trade item;
		boolean isNew;
		if (isUpdateTradeBook) {
			item = detailCache.getTrade(accNo, tradeID, false, true);
			isNew = false;
		}
		else {
			item = new Trade(accNo, tradeID, false);
			isNew = true;
		}

		Iterator<String> it = rec.keys();
		while (it.hasNext()) {
			String key = it.next();
			applyTradeField(rec, key, item);
		}

		if (isNew) {
			final TradeDataStore tradeStore = detailCache;
			boolean isAdded;
			synchronized (tradeStore.trades) {
				if (item != null) {
					int indexOf = tradeStore.trades.indexOf(item);
					if ((indexOf <= -1) || (indexOf >= tradeStore.trades.size())) {
						tradeStore.trades.add(item);
						isAdded = true;
					}
					else {
						((Trade) tradeStore.trades.get(indexOf)).update(item);
						isAdded = false;
					}
				}
				else {
					isAdded = false;
				}
			}
			if (isAdded) {
				tradeStore.dispatch(AppSettingKey.TradeBooks);
			}
		}

		// The order is looked up without creating it, so a trade whose order is unknown still
		// lands in the trade book.
		if (!StringUtils.isNullOrEmpty(oldOrderID)) {
			final Order2 newItem = detailCache.getOrAddOrder(oldOrderID, false, !isStockOptions, isStockOptions);
			if (newItem != null) {
				final String p_tranSeqNo = DataUtil.getString(rec, "tradeID");
				if (!StringUtils.isNullOrEmpty(p_tranSeqNo)) {
					final Trade3 updateItem = newItem.createExecution(p_tranSeqNo);
					Iterator<String> itFilled = rec.keys();
					while (itFilled.hasNext()) {
						String key = itFilled.next();
						applyExecutionField(rec, key, updateItem);
					}
				}
			}
		}
	}

	/**
	 * Copies one key of a trade record into an execution: price and quantity as decimals, traderID
	 * into brokerId with VoidTradeUser, and lastUpdateDate as the execution time. Other keys
	 * change nothing.
	 */
	public final void applyExecutionField(JSONObject forder, String key, Trade3 orderExe) {

		if (StringUtils.isNullOrEmpty(key) || (orderExe == null)) {
			return;
		}

		switch (key) {
			case "price":
				orderExe.setRawPrice(DataUtil.getDecimal(forder, key));
				break;
			case "quantity":
				orderExe.setExecQty(DataUtil.getDecimal(forder, key));
				break;
			case "traderID":
				String newTraderID = DataUtil.getString(forder, key);
				String originalTraderID = orderExe.brokerId;
				if ((originalTraderID == null) || (newTraderID == null) || !originalTraderID.equals(newTraderID)) {
					orderExe.brokerId = newTraderID;
					orderExe.dispatch(AppSettingKey.VoidTradeUser);
				}
				break;
			case "lastUpdateDate":
				// The execution time joins lastUpdateDate with createTime, not with lastUpdateTime
				// as orders and trades do.
				final String d = DataUtil.getString(forder, key) + " " + DataUtil.getString(forder, "createTime");
				final Date lastOrderExecUpateDate = Conversions.parseDate(sessionState.dateOffsetDays, d, "yyyyMMdd HHmmss");
				orderExe.setExecTime(lastOrderExecUpateDate);
				break;
		}
	}

	/**
	 * Account details of one account. Fields go to the client record from getOrAddClient and,
	 * fewer of them, to the Corporate record from getOrAddSymbol, both keyed by the account key. A
	 * waiting request is answered afterwards.
	 */
	public final void handleAccountInfo(final Message in, final BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject jsonObj = in.json;
			if ((jsonObj != null) && DataUtil.isValid(jsonObj)) {

				String accNo = DataUtil.getString(jsonObj, "accNo");
				accNo = toAccountKey(accNo);

				if (!StringUtils.isNullOrEmpty(accNo)) {

					final TradeDataStore store = detailCache;
					final Individual item = store.getOrAddClient(accNo, true);

					Iterator<String> it = jsonObj.keys();
					while (it.hasNext()) {
						String key = it.next();
						if (StringUtils.isNullOrEmpty(key))
							continue;

						if (item == null)
							continue;
						switch (key) {
							case "name":
								item.setClientName(Language.English, DataUtil.getText(jsonObj, key));

								break;
							case "otherName":
								item.setClientName(Language.Vietnamese, DataUtil.getText(jsonObj, key));
								break;
							case "gender":
								item.setGender(parseGender(DataUtil.getString(jsonObj, key)));
								break;
							case "idNo":
								item.setDocumentId(DataUtil.getString(jsonObj, key));
								break;
							case "dob":
								final JSONObject jo = jsonObj;
								Date dob = DataUtil.getDate(jo, key, sessionState.dateOffsetDays, "yyyyMMdd");
								item.setBirthDate(dob);
								break;
							case "address":
								item.setAddress1(DataUtil.getText(jsonObj, key));
								break;
							case "mobileNo":
								item.setMobileNum(DataUtil.getString(jsonObj, key));
								break;
							case "phoneNo1":
								final String newTradePhone1 = DataUtil.getString(jsonObj, key);
								final String origTradePhone1 = item.tradePhone1;

								if ((origTradePhone1 == null) || (newTradePhone1 == null) || !origTradePhone1.equals(newTradePhone1)) {
									item.tradePhone1 = newTradePhone1;
									item.dispatch(AppSettingKey.TradePhone1);
								}

								// The first phone number is kept both as tradePhone1 and as the
								// home number, and the second one below as tradePhone2 and the
								// work number.
								item.setHomeNum(newTradePhone1);
								break;
							case "phoneNo2":
								final String newTradePhone2 = DataUtil.getString(jsonObj, key);
								final String origTradePhone2 = item.tradePhone2;

								if ((origTradePhone2 == null) || (newTradePhone2 == null) || !origTradePhone2.equals(newTradePhone2)) {
									item.tradePhone2 = newTradePhone2;
									item.dispatch(AppSettingKey.TradePhone2);
								}

								item.setWorkNum(newTradePhone2);
								break;
							case "email1":
								// Example: "e1" and "e2" give "e1 / e2". email2 has no case of its
								// own and is read only here.
								final String email = DataUtil.getString(jsonObj, key);
								final String email2 = DataUtil.getString(jsonObj, "email2");
								// The two emails are joined with " / " only when both are present.
								item.setEmail(email + (!StringUtils.isNullOrEmpty(email) && !StringUtils.isNullOrEmpty(email2) ? " / " : "") + email2);
								break;
							case "aeCode":
								final String newAeCode = DataUtil.getString(jsonObj, key);
								final String origAeCode = item.aeCode;

								if ((origAeCode == null) || (newAeCode == null) || !origAeCode.equals(newAeCode)) {
									item.aeCode = newAeCode;
									item.dispatch(AppSettingKey.AECode);
								}
								break;
							case "allowCashTransfer":
								final boolean newIsAllowOCW = DataUtil.getBoolean(jsonObj, key, false);
								final boolean origIsAllowOCW = item.isPEP;

								if (origIsAllowOCW != newIsAllowOCW) {
									item.isPEP = newIsAllowOCW;
									item.dispatch(AppSettingKey.IsAllowOCW);
								}

								// Both transfer flags are read from the same "allowCashTransfer"
								// key.
								final boolean newIsAllowOCT = DataUtil.getBoolean(jsonObj, key, false);
								final boolean origIsAllowOCT = item.isMinor;

								if (origIsAllowOCT != newIsAllowOCT) {
									item.isMinor = newIsAllowOCT;
									item.dispatch(AppSettingKey.IsAllowOCT);
								}
								break;
						}
					}

					// The Corporate record is fetched once per reply, after the client loop, and
					// becomes the client's primaryAddress below.
					final Corporate customerInfo = store.getOrAddSymbol(accNo);

					// custodyId comes from the session and customerId from the account key, not
					// from the record, and each dispatches only on a change.
					String custodyID = sessionState.custodyId;
					final String origCustodyID = item.custodyId;
					if ((origCustodyID == null) || (custodyID == null) || !origCustodyID.equals(custodyID)) {
						item.custodyId = custodyID;
						item.dispatch(AppSettingKey.CustodyID);
					}

					final String origCustID = item.customerId;
					if ((origCustID == null) || (accNo == null) || !origCustID.equals(accNo)) {
						item.customerId = accNo;
						item.dispatch(AppSettingKey.CustomerID);
					}

					final Corporate origCustomerInfo = item.primaryAddress;
					// The customer info reference is replaced on any difference, including when
					// either side is null.
					if ((origCustomerInfo == null) || (customerInfo == null) || !origCustomerInfo.equals(customerInfo)) {
						item.primaryAddress = customerInfo;
					}

					// The second pass writes the shared personal fields to the Corporate record.
					// Phone numbers go only to its home and work numbers, and email, aeCode and
					// the transfer flags are not copied there.
					Iterator<String> it2 = jsonObj.keys();
					while (it2.hasNext()) {
						String key = it2.next();
						if (StringUtils.isNullOrEmpty(key))
							continue;

						if (customerInfo == null)
							continue;

						switch (key) {
							case "name":
								customerInfo.setClientName(Language.English, DataUtil.getText(jsonObj, key));
								break;
							case "otherName":
								customerInfo.setClientName(Language.Vietnamese, DataUtil.getText(jsonObj, key));
								break;
							case "gender":
								customerInfo.setGender(parseGender(DataUtil.getString(jsonObj, key)));
								break;
							case "idNo":
								customerInfo.setDocumentId(DataUtil.getString(jsonObj, key));
								break;

							case "dob": {
								final JSONObject jo = jsonObj;
								Date dob = DataUtil.getDate(jo, key, sessionState.dateOffsetDays, "yyyyMMdd");
								customerInfo.setBirthDate(dob);
								break;
							}
							case "address":
								customerInfo.setAddress1(DataUtil.getText(jsonObj, key));
								break;
							case "mobileNo":
								customerInfo.setMobileNum(DataUtil.getString(jsonObj, key));
								break;
							case "phoneNo1":
								customerInfo.setHomeNum(DataUtil.getString(jsonObj, key));
								break;
							case "phoneNo2":
								customerInfo.setWorkNum(DataUtil.getString(jsonObj, key));
								break;

						}
					}
				}

			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.resultCode = String.valueOf(in.state);
			response.error = in.attrs.toString();
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Cash positions of one account. With a matching "count", the account record for this mode's
	 * product type is fetched or created. VND rows also set account-level totals, and every row
	 * with a currency fills its own per-currency balance.
	 */
	public final void handleCashPositions(final Message in, final BaseItem requestPacket) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				accNo = toAccountKey(accNo);

				int count = DataUtil.getInt(rec, "count", Integer.MIN_VALUE);
				JSONArray cashPos = DataUtil.getArray(rec, "cashposition");
				if ((cashPos != null) && (cashPos.length() == count)) {
					if (!StringUtils.isNullOrEmpty(accNo)) {

						// Stock options use the StockOpts account record and futures the
						// Derivatives one, so the two modes keep separate balances for the same
						// account key.
						ProductType accountType = isStockOptions.booleanValue() ? ProductType.StockOpts : ProductType.Derivatives;
						final Account accountCreditLimit = detailCache.getOrAddInstrument(accountType, accNo, true);
						ArrayList<String> ccyList = new ArrayList<>();

						for (int i = 0; i < cashPos.length(); i++) {

							JSONObject tran = null;
							try {
								tran = cashPos.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((tran != null) && DataUtil.isValid(tran)) {

								String currency = DataUtil.getString(tran, "ccy");
								// A row without a currency is skipped before any field is read, so
								// it reaches neither the totals nor a per-currency balance.
								if (StringUtils.isNullOrEmpty(currency))
									continue;

								// Only HK collects currencies. Other regions pass an empty list to
								// setCurrencies at the end.
								if (settings.screenType == Region.HK)
									ccyList.add(currency);

								// Only VND rows also feed the account-level totals. Every row, VND
								// included, then fills its own per-currency limit below.
								if (currency.equals("VND")) {
									Iterator<String> it = tran.keys();
									while (it.hasNext()) {
										String key = it.next();
										if ((StringUtils.isNullOrEmpty(key)) || (accountCreditLimit == null)) {
											continue;
										}

										switch (key) {
											case "excessDeficit": {
												final double value = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.excessEquity != value) {
													accountCreditLimit.excessEquity = value;
													accountCreditLimit.dispatch(AppSettingKey.ExcessEquity);
												}
												break;
											}
											case "equity": {
												final double value = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.equity != value) {
													accountCreditLimit.equity = value;
													accountCreditLimit.dispatch(AppSettingKey.Equity);
												}
												break;
											}
											case "marginRatio": {
												final double newCurrentMarginRatio = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.marginRatio != newCurrentMarginRatio) {
													accountCreditLimit.marginRatio = newCurrentMarginRatio;
													accountCreditLimit.dispatch(AppSettingKey.MarginRatio);
												}

												String raw = DataUtil.getString(tran, key);
												String origRatio = accountCreditLimit.marginRatioRaw;
												if ((origRatio == null) || (raw == null) || !origRatio.equals(raw)) {
													accountCreditLimit.marginRatioRaw = raw;
													accountCreditLimit.dispatch(AppSettingKey.MarginRatioRaw);
												}
												break;
											}
											case "purchasingPower": {
												final double value = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.buyingPower != value) {
													accountCreditLimit.buyingPower = value;
													accountCreditLimit.dispatch(AppSettingKey.BuyingPower);
												}
												break;
											}
											case "withdrawableCash": {
												final double value = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.maxWithdrawBalance != value) {
													accountCreditLimit.maxWithdrawBalance = value;
													accountCreditLimit.dispatch(AppSettingKey.MaxWithdrawBalance);
												}
												break;
											}
											case "availCash": {
												final double value = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.availBalance != value) {
													accountCreditLimit.availBalance = value;
													accountCreditLimit.dispatch(AppSettingKey.AvailBalance);
												}
												break;
											}
											case "realizedPL":
												final double realizedPL1 = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.realizedPL != realizedPL1) {
													accountCreditLimit.realizedPL = realizedPL1;
													accountCreditLimit.dispatch(AppSettingKey.RealizedPL);
												}
												// totalPL is read here and not under its own key, so
												// the unrealized value is always computed from the
												// same record.
												final double totalPL = DataUtil.getDouble(tran, "totalPL", Double.NaN);
												if (accountCreditLimit.totalPL != totalPL) {
													accountCreditLimit.totalPL = totalPL;
													accountCreditLimit.dispatch(AppSettingKey.TotalPL);
												}
												// Unrealized P&L is derived as total minus realized,
												// and stays NaN if either is missing. For example, a
												// total of 1500 and a realized of 500 give 1000.
												double unrealizedPL = Double.NaN;
												if (!Double.isNaN(accountCreditLimit.realizedPL) && !Double.isNaN(accountCreditLimit.totalPL)) {
													unrealizedPL = (accountCreditLimit.totalPL - accountCreditLimit.realizedPL);
												}
												if (accountCreditLimit.unrealizedPL != unrealizedPL) {
													accountCreditLimit.unrealizedPL = unrealizedPL;
													accountCreditLimit.dispatch(AppSettingKey.UnrealizedPL);
												}
												break;
											case "minTransferAmount": {
												final double tempMinDailyTranAmt = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.minDailyTranAmt != tempMinDailyTranAmt) {
													accountCreditLimit.minDailyTranAmt = tempMinDailyTranAmt;
													accountCreditLimit.dispatch(AppSettingKey.MinDailyTranAmt);
												}
												break;
											}
											case "maxTransferLimit": {
												final double tempMaxDailyTranAmt = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.maxDailyTranAmt != tempMaxDailyTranAmt) {
													accountCreditLimit.maxDailyTranAmt = tempMaxDailyTranAmt;
													accountCreditLimit.dispatch(AppSettingKey.MaxDailyTranAmt);
												}
												break;
											}
											case "usedTransferLimit": {
												final double tempUsedDailyTranAmt = DataUtil.getDouble(tran, key, Double.NaN);
												if (accountCreditLimit.usedDailyTranAmt != tempUsedDailyTranAmt) {
													accountCreditLimit.usedDailyTranAmt = tempUsedDailyTranAmt;
													accountCreditLimit.dispatch(AppSettingKey.UsedDailyTranAmt);
												}
												break;
											}
										}
									}
								}

								// The per-currency limit is created on demand, one per currency
								// code in the response.
								final AccountBalance creditLimit = accountCreditLimit.getOrCreateBalance(currency, true);
								// Every key of the row is then offered to the per-currency
								// balance. Keys such as cashIn, iMargin and creditLimit exist only
								// at this level and never reach the account totals.
								Iterator<String> it = tran.keys();
								while (it.hasNext()) {
									String key = it.next();
									if ((StringUtils.isNullOrEmpty(key)) || (creditLimit == null)) {
										continue;
									}

									switch (key) {
										case "excessDeficit": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.excessEquity != value) {
												creditLimit.excessEquity = value;
												creditLimit.dispatch(AppSettingKey.ExcessEquity);
											}
											break;
										}
										case "realizedPL":
											final double realizedPL2 = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.realizedPL != realizedPL2) {
												creditLimit.realizedPL = realizedPL2;
												creditLimit.dispatch(AppSettingKey.RealizedPL);
											}

											final double tempTotalPL = DataUtil.getDouble(tran, "totalPL", Double.NaN);
											creditLimit.setTotalPL(tempTotalPL);

											// Same derivation per currency: unrealized = total -
											// realized, and NaN when either is NaN.
											double unrealizedPL2 = Double.NaN;
											if (!Double.isNaN(creditLimit.realizedPL) && !Double.isNaN(creditLimit.totalPL)) {
												unrealizedPL2 = (creditLimit.totalPL - creditLimit.realizedPL);
											}
											if (creditLimit.unrealizedPL != unrealizedPL2) {
												creditLimit.unrealizedPL = unrealizedPL2;
												creditLimit.dispatch(AppSettingKey.UnrealizedPL);
											}

											break;
										case "equity": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.equity != value) {
												creditLimit.equity = value;
												creditLimit.dispatch(AppSettingKey.Equity);
											}
											break;
										}
										case "cashIn": {
											final double tempCashIn = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.cashIn != tempCashIn) {
												creditLimit.cashIn = tempCashIn;
												creditLimit.dispatch(AppSettingKey.CashIn);
											}
											break;
										}
										case "cashOut": {
											final double tempCashOut = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.cashOut != tempCashOut) {
												creditLimit.cashOut = tempCashOut;
												creditLimit.dispatch(AppSettingKey.CashOut);
											}
											break;
										}
										case "withdrawableCash": {
											final double tempMaxWithdrawBalance = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.maxWithdrawBalance != tempMaxWithdrawBalance) {
												creditLimit.maxWithdrawBalance = tempMaxWithdrawBalance;
												creditLimit.dispatch(AppSettingKey.MaxWithdrawBalance);
											}
											break;
										}
										case "availCash": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.availCashBalance != value) {
												creditLimit.availCashBalance = value;
												creditLimit.dispatch(AppSettingKey.AvailCashBalance);
											}
											break;
										}

										case "balance":
											creditLimit.setCashBalance(DataUtil.getDouble(tran, key, Double.NaN));
											break;

										case "marginStatus": {
											// Status 0 maps to state 2, 1 to 3 and 2 to 4. A
											// missing value or any other number gives 1, and
											// MarginState is dispatched only on a change.
											final int marginStatus = DataUtil.getInt(tran, key, Integer.MIN_VALUE);
											int marginState = 1;
											if (marginStatus != Integer.MIN_VALUE) {
												switch (marginStatus) {
													case 0:
														marginState = 2;
														break;
													case 1:
														marginState = 3;
														break;
													case 2:
														marginState = 4;
														break;
												}
											}

											if (creditLimit.marginState != marginState) {
												creditLimit.marginState = marginState;
												creditLimit.dispatch(AppSettingKey.MarginState);
											}
											break;
										}
										case "bfBalance": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.balanceBF != value) {
												creditLimit.balanceBF = value;
												creditLimit.dispatch(AppSettingKey.BalanceBF);
											}
											break;
										}
										case "rejectRatio": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.rejectRatio != value) {
												creditLimit.rejectRatio = value;
												creditLimit.dispatch(AppSettingKey.RejectRatio);
											}
											break;
										}
										case "marginRatio": {
											final double newCurrentMarginRatio = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.marginRatio != newCurrentMarginRatio) {
												creditLimit.marginRatio = newCurrentMarginRatio;
												creditLimit.dispatch(AppSettingKey.MarginRatio);
											}

											String raw = DataUtil.getString(tran, key);
											String origRatio = creditLimit.marginRatioRaw;
											if ((origRatio == null) || (raw == null) || !origRatio.equals(raw)) {
												creditLimit.marginRatioRaw = raw;
												creditLimit.dispatch(AppSettingKey.MarginRatioRaw);
											}
											break;
										}
										case "iMargin": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.initialMargin != value) {
												creditLimit.initialMargin = value;
												creditLimit.dispatch(AppSettingKey.InitialMargin);
											}
											break;
										}
										case "mMargin": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.maintainMargin != value) {
												creditLimit.maintainMargin = value;
												creditLimit.dispatch(AppSettingKey.MaintainMargin);
											}
											break;
										}
										case "tradeLimit": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.tradeLimit != value) {
												creditLimit.tradeLimit = value;
												creditLimit.dispatch(AppSettingKey.TradeLimit);
											}
											break;
										}
										case "creditLimit": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.creditLimit != value) {
												creditLimit.creditLimit = value;
												creditLimit.dispatch(AppSettingKey.CreditLimit);
											}
											break;
										}
										case "purchasingPower":
											creditLimit.setPurchasingPower(DataUtil.getDouble(tran, key, Double.NaN));
											break;
										case "toleranceRatio": {
											final double value = DataUtil.getDouble(tran, key, Double.NaN);
											if (creditLimit.toleranceRatio != value) {
												creditLimit.toleranceRatio = value;
												creditLimit.dispatch(AppSettingKey.ToleranceRatio);
											}
											break;
										}
									}
								}
							}
						}

						accountCreditLimit.setCurrencies(ccyList);
					}
				}
			}
		}

		if (requestPacket instanceof BaseItem) {
			final Response response = new Response(requestPacket.index, in.type, in.isFinished());
			response.accountNo = requestPacket.text;
			response.tag = Objects.toString(requestPacket.tag, "");
			response.syncState = requestPacket.source;
			response.kind = requestPacket.type;
			response.resultCode = String.valueOf(in.state);
			response.error = in.attrs.toString();
			response.serverTime = serverTime();
			this.engine.messageCenter.post(response);
		}
	}

	/**
	 * Quote fields for the products of an account, used outside HK. Each product row updates its
	 * quote item through applyQuoteField. Only a finished reply with an account number is read,
	 * and no response is posted.
	 */
	public final void handleProducts(final Message in) {

		if (in == null) {
			return;
		}

		if (in.isFinished()) {

			JSONObject rec = in.json;
			if ((rec != null) && DataUtil.isValid(rec)) {

				String accNo = DataUtil.getString(rec, "accNo");
				accNo = toAccountKey(accNo);

				JSONArray product = DataUtil.getArray(rec, "product");
				if (!StringUtils.isNullOrEmpty(accNo)) {
					if (product != null) {
						for (int i = 0; i < product.length(); i++) {

							JSONObject prod = null;
							try {
								prod = product.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ((prod != null) && DataUtil.isValid(prod)) {

								final String productID = DataUtil.getString(prod, "productID");
								if (!StringUtils.isNullOrEmpty(productID)) {

									final Quote2 item = getQuoteItem(productID);
									Iterator<String> it = prod.keys();
									while (it.hasNext()) {
										String key = it.next();
										applyQuoteField(prod, key, item);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Product definitions, used in HK. Each row's productType letter gives a kind, and the kind's
	 * ordinal picks a branch that adds a strike entry to an option series, tags or resets a
	 * commodity, or adds a product to a commodity's list. Only a finished reply with an account
	 * number and a product array is read, and no response is posted.
	 */
	public final void handleProductDefinitions(final Message in) {

		if (in == null) {
			return;
		}

		if (!in.isFinished()) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		final String accNo = toAccountKey(DataUtil.getString(rec, "accNo"));
		JSONArray products = DataUtil.getArray(rec, "product");
		if (StringUtils.isNullOrEmpty(accNo) || (products == null)) {
			return;
		}

		for (int i = 0; i < products.length(); i++) {
			JSONObject prod = null;
			try {
				prod = products.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ((prod == null) || !DataUtil.isValid(prod)) {
				continue;
			}

			final String productID = DataUtil.getString(prod, "productID");
			final short commodityCode = DataUtil.getShort(prod, "commodityCode");
			final short marketCode = DataUtil.getShort(prod, "marketCode");
			final short countryCode = DataUtil.getShort(prod, "countryCode");
			final short exchangeCode = DataUtil.getShort(prod, "exchangeCode");
			final double strike = DataUtil.getDouble(prod, "strike", Double.NaN);
			final Date lastTradingDate = DataUtil.getDate(prod, "lastTradingDate", 0, "yyyyMMdd");
			final String productType = DataUtil.getString(prod, "productType");
			int productKind;
			// Letters map to kinds: "S" to 4, "F" to 5, "C" to 2, "P" to 3, and anything else to
			// 1, which is skipped below.
			if (productType.equals("S")) {
				productKind = 4;
			}
			else if (productType.equals("F")) {
				productKind = 5;
			}
			else if (productType.equals("C")) {
				productKind = 2;
			}
			else if (productType.equals("P")) {
				productKind = 3;
			}
			else {
				productKind = 1;
			}
			// contractMonth is the "yyyyMM" form of the last trading date, with the session's
			// offset, and is used in the names built below.
			final String contractMonth = Conversions.formatDate(sessionState.dateOffsetDays, "yyyyMM", lastTradingDate);
			final ProductDef def = new ProductDef(productID, countryCode, exchangeCode, marketCode, commodityCode);
			def.lastTradingDate = lastTradingDate;
			// Products with an invalid commodity key or an unknown type are skipped.
			if (!def.commodityKey.isSet() || (productKind == 1)) {
				continue;
			}

			final int kindOrdinal = BitFlags.ordinal(productKind);
			if ((kindOrdinal == 1) || (kindOrdinal == 2)) {
				if (!Double.isNaN(strike)) {
					// Only kind 2 ("C") is a call, so the other kind in this branch is added as a
					// put.
					final boolean isCall = productKind == 2;
					final EntryBook optionCommodity = sessionState.findTradeOrder(def.commodityKey, true);
					if (optionCommodity != null) {
						if (!StringUtils.isNullOrEmpty(optionCommodity.startLabel) && !DataUtil.isEmptyDate(def.lastTradingDate)) {
							// Option names take the form "<startLabel> yyyyMM" and are set only
							// when both the label and the date exist.
							def.name.put(Language.English, String.format(Locale.US, "%s %s", optionCommodity.startLabel, contractMonth));
						}
						def.strike = strike;
						final PriceLevels series = optionCommodity.findOrAdd(lastTradingDate, false);
						if (isCall) {
							// Calls go on the bid side and puts on the ask side, as in the
							// option-chain reply.
							series.putBid(strike, entryOf(def));
						}
						else {
							series.putAsk(strike, entryOf(def));
						}
						// In this path definitions always go into the futures product table,
						// whatever the mode.
						sessionState.futuresProducts.put(productID, def);
						final Security searchItem = new Security(def.code);
						searchItem.names.copyFrom(def.name);
						// Options get sort order 10 in the search list, and the futures products
						// below get 8.
						searchItem.sortOrder = 10;
						sessionState.addStock(searchItem);
					}
				}
			}
			else if (kindOrdinal == 3) {
				// A "/" in the product id marks a spread. Only spreads create the commodity.
				final boolean isSpread = productID.contains("/");
				final ItemGroup commodity = sessionState.findFuturesOrder(def.commodityKey, isSpread);
				final EntryBook optionCommodity = sessionState.findTradeOrder(def.commodityKey, false);
				if (isSpread) {
					commodity.addTag(productID);
					// The first spread seen becomes the commodity's spread code.
					if (!StringUtils.isNullOrEmpty(productID) && StringUtils.isNullOrEmpty(commodity.subtitle)) {
						commodity.subtitle = productID;
					}
				}
				else {
					if (commodity != null) {
						// A non-spread definition of this kind resets the commodity's spread code
						// and products, and the option's underlying and series.
						commodity.subtitle = null;
						ArrayList commodityProducts = commodity.children;
						synchronized (commodityProducts) {
							if (commodity.children.size() > 0) {
								commodity.children.clear();
							}
						}
					}
					if (optionCommodity != null) {
						optionCommodity.endLabel = null;
						ArrayList seriesList = optionCommodity.entries;
						synchronized (seriesList) {
							if (optionCommodity.entries.size() > 0) {
								optionCommodity.entries.clear();
							}
						}
					}
				}
			}
			else if (kindOrdinal == 4) {
				final ItemGroup commodity = sessionState.findFuturesOrder(def.commodityKey, true);
				if (commodity != null) {
					if (!StringUtils.isNullOrEmpty(commodity.title) && !DataUtil.isEmptyDate(def.lastTradingDate)) {
						// Names take the form "<commodity title> yyyyMM" and are set only when
						// both the title and the date exist.
						def.name.put(Language.English, String.format(Locale.US, "%s %s", commodity.title, contractMonth));
					}
					synchronized (commodity.children) {
						// A product already listed, by PriceEntry equality, is not added again.
						if (!commodity.children.contains(entryOf(def))) {
							commodity.children.add(entryOf(def));
						}
					}
					sessionState.futuresProducts.put(productID, def);
				}
				// The search item is added even when no commodity exists.
				final Security searchItem = new Security(def.code);
				searchItem.names.copyFrom(def.name);
				searchItem.sortOrder = 8;
				sessionState.addStock(searchItem);
			}
		}
	}

	/**
	 * Applies server feature flags: cash-transfer OTP, internal cash transfer and trade PIN. Each
	 * flag dispatches only on an actual change, and other keys are ignored.
	 */
	public final void handleFeatureFlags(final Message in) {
		if (in == null) {
			return;
		}

		final JSONObject rec = in.json;
		if ((rec == null) || !DataUtil.isValid(rec)) {
			return;
		}

		Iterator<String> it = rec.keys();
		while (it.hasNext()) {
			String key = it.next();
			if (StringUtils.isNullOrEmpty(key))
				continue;

			switch (key) {
				case "isCashTransferOTP": {
					final MarketConfig settings = this.config;
					// The OTP key is always built for the futures cash-transfer page, also in
					// stock-options mode.
					final String otpKey = MarketConfig.buildViewKey(PageType.CashTransfer, ScreenMode.Futures);
					// Adds or removes the futures cash-transfer key in the shared OTP list. The
					// list is locked, and listeners are told only on an actual change.
					ArrayList list = MarketConfig.enabledKeys;
					boolean isChanged = false;
					if (DataUtil.getBoolean(rec, key, false)) {
						synchronized (list) {
							if (!list.contains(otpKey)) {
								list.add(otpKey);
								isChanged = true;
							}
						}
					}
					else {
						synchronized (list) {
							if (list.contains(otpKey)) {
								list.remove(otpKey);
								isChanged = true;
							}
						}
					}
					if (isChanged) {
						settings.dispatch(AppSettingKey.NeedOTPList);
					}
					break;
				}
				case "isCashTransferInternal": {
					final MarketConfig settings = this.config;
					final boolean isInternal = DataUtil.getBoolean(rec, key, false);
					if (settings.isCashTransferInternal != isInternal) {
						settings.isCashTransferInternal = isInternal;
						settings.dispatch(AppSettingKey.IsEnableG2FFCashTranInternal);
					}
					break;
				}
				case "isNeedTradePin": {
					final SessionState store = sessionState;
					final boolean isNeedPin = DataUtil.getBoolean(rec, key, false);
					if (store.needFuturesTradePin != isNeedPin) {
						store.needFuturesTradePin = isNeedPin;
						store.dispatch(AppSettingKey.IsNeedFuturesTradePIN);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Sets this mode's order-type list on its server info and the tick rules that quote items
	 * name.
	 */
	public final void setupOrderTypes() {
		final String serverName = isStockOptions.booleanValue() ? "SI_G2SOF" : "SI_G2FF";
		final Venue serverInfo = sessionState.findSymbolInfo(serverName);
		final ScreenSettings appConfig = settings;
		if (serverInfo != null) {
			// Example: VN gets "04", "MTL", "01", "06", and other regions get "04", "01".
			ArrayList<String> list = new ArrayList<>();
			// The order-type list is built in display order. VN adds "MTL" and "06".
			list.add("04");
			if (appConfig.screenType == Region.VN) {
				list.add("MTL");
			}
			list.add("01");
			if (appConfig.screenType == Region.VN) {
				list.add("06");
			}
			serverInfo.setOrderTypes(list);
		}
		// VN uses one fixed "FUTURES" rule with a 0.1 tick. Other regions register the rule for 0
		// decimals and tick 1.
		if (appConfig.screenType == Region.VN) {
			final AppBaseDelegate tradeEngine = this.engine;
			// The tiers under "FUTURES" are removed before the single rule is inserted, and the
			// tiers are then sorted.
			tradeEngine.loginService.removeTiers("FUTURES");
			tradeEngine.loginService.insertTier("FUTURES", new Coordinates(0.1, 0.0, 100000.0));
			tradeEngine.loginService.sortTiers();
		}
		else {
			registerTickRule(0, 1.0);
		}
	}

	/**
	 * The server time is the last feed time of this mode's server, or the empty date when no
	 * server info exists.
	 */
	public final Date serverTime() {
		final Date date = DataUtil.emptyDate();
		final String serverName = isStockOptions.booleanValue() ? "SI_G2SOF" : "SI_G2FF";
		final Venue serverInfo = sessionState.findSymbolInfo(serverName);
		return serverInfo != null ? serverInfo.dateWithTime : date;
	}

	/**
	 * Copies one key of an order record into order, dispatching change keys. Keys without a case
	 * change nothing.
	 */
	public final void applyOrderField(JSONObject object, String key, Order2 order) {
		if (StringUtils.isNullOrEmpty(key)) {
			return;
		}

		final SessionState store = sessionState;
		switch (key) {
			case "tradedPrice": {
				final double price = DataUtil.getDouble(object, key, Double.NaN);
				if (order.rawExecutedPrice != price) {
					order.rawExecutedPrice = price;
					order.refreshExecutedPrice();
				}
				return;
			}
			// These keys are read but not stored.
			case "activate":
			case "validity":
			case "block":
			case "conditionType":
				DataUtil.getShort(object, key);
				return;
			case "cancelledQty": {
				final long qty = DataUtil.getLong(object, key);
				if (order.cancelledQty != qty) {
					order.cancelledQty = qty;
					order.dispatch(AppSettingKey.CancelledQty);
				}
				return;
			}
			case "filledQty":
				order.setExecQty(DataUtil.getDecimal(object, key));
				break;
			case "tplusFlag": {
				final boolean isT1 = DataUtil.getBoolean(object, key, false);
				if (order.isOrderT1 != isT1) {
					order.isOrderT1 = isT1;
					order.refreshAllowAmendOrCancel();
					order.dispatch(AppSettingKey.IsOrderT1);
				}
				return;
			}
			case "productID":
				order.setStockCode(DataUtil.getString(object, key));
				// Every order gets the product type "FUTURES", whatever the mode and region, and a
				// quote item is made sure to exist for its code.
				order.setProductType("FUTURES");
				getQuoteItem(order.stockCode);
				return;
			case "status":
				order.setStatus(toOrderStatus(G2Code.statusOf(DataUtil.getInt(object, key, Integer.MIN_VALUE))));
				order.setStatus(order.status);
				return;
			case "conditionValue": {
				JSONArray values = DataUtil.getArray(object, key);
				if ((values != null) && (values.length() > 0)) {
					// An empty or missing array keeps the current values. Entries are narrowed to
					// short.
					order.ignoredShorts.clear();
					for (int i = 0; i < values.length(); i++) {
						try {
							order.ignoredShorts.add(Short.valueOf((short) values.getInt(i)));
						} catch (Exception e) {
							// entries that are not numbers are skipped
						}
					}
				}
				return;
			}
			case "lastUpdateDate": {
				final String d = DataUtil.getString(object, key) + " " + DataUtil.getString(object, "lastUpdateTime");
				order.setLastInstrTime(Conversions.parseDate(store.dateOffsetDays, d, "yyyyMMdd HHmmss"));
				return;
			}
			case "side": {
				final String value = DataUtil.getString(object, key);
				OrderSide side = OrderSide.None;
				if (!StringUtils.isNullOrEmpty(value)) {
					switch (value) {
						case "B":
						// For orders, "L" counts as Buy. Trades map "B" and "L" to Long and "S" to
						// Short.
						case "L":
							side = OrderSide.Buy;
							break;
						case "S":
							side = OrderSide.Sell;
							break;
						default:
							break;
					}
				}
				order.setBsType(side);
				return;
			}
			case "type": {
				final String orderType = orderTypeCode(DataUtil.getInt(object, key, Integer.MIN_VALUE));
				order.setOrderType(orderType);
				final String origTypeGrp = order.orderTypeGroup;
				if ((origTypeGrp == null) || (orderType == null) || !origTypeGrp.equals(orderType)) {
					order.orderTypeGroup = orderType;
					order.dispatch(AppSettingKey.OrderTypeGrp);
				}
				// Types "01" and "06" lock the order. Nothing here unlocks it.
				if ((orderType != null) && (orderType.equals("01") || orderType.equals("06")) && !order.isT1Locked) {
					order.isT1Locked = true;
					order.refreshAllowAmendOrCancel();
					order.dispatch(AppSettingKey.IsLocked);
				}
				return;
			}
			case "accNo":
				// The account number gets the mode suffix, the same key form used by the bulk
				// order handler.
				order.setClientId(toAccountKey(DataUtil.getString(object, key)));
				return;
			case "price":
				order.setRawPrice(DataUtil.getDouble(object, key, Double.NaN));
				return;
			case "orderSeqNo": {
				final String seqNo = DataUtil.getString(object, key);
				final String origSeqNo = order.orderSerialNo;
				if ((origSeqNo == null) || (seqNo == null) || !origSeqNo.equals(seqNo)) {
					order.orderSerialNo = seqNo;
					order.dispatch(AppSettingKey.OSN);
				}
				return;
			}
			case "remainQty": {
				final long qty = DataUtil.getLong(object, key);
				if (order.outstandingQty != qty) {
					order.outstandingQty = qty;
					order.dispatch(AppSettingKey.Outstanding);
				}
				break;
			}
			case "createDate": {
				final String d = DataUtil.getString(object, key) + " " + DataUtil.getString(object, "createTime");
				order.setInputTime(Conversions.parseDate(store.dateOffsetDays, d, "yyyyMMdd HHmmss"));
				return;
			}
			case "originalQty": {
				final long qty = DataUtil.getLong(object, key);
				if (order.originalQty != qty) {
					order.originalQty = qty;
					order.dispatch(AppSettingKey.OriginalQty);
				}
				return;
			}
			default:
				return;
		}
		// Only the cases that end with break get here, so the total is recomputed only when the
		// filled or remaining quantity may have changed.
		updateTotalQty(order);
	}

	/**
	 * Copies one key of a trade record into trade and dispatches its key when the value changes.
	 * String ids compare with a missing value taken as "".
	 */
	public final void applyTradeField(JSONObject object, String key, Trade trade) {
		if (StringUtils.isNullOrEmpty(key) || (trade == null)) {
			return;
		}

		final SessionState store = sessionState;
		switch (key) {
			case "quantity": {
				final long qty = DataUtil.getLong(object, key);
				if (trade.qty != qty) {
					trade.qty = qty;
					trade.dispatch(AppSettingKey.Qty);
				}
				break;
			}
			case "orderID": {
				final String value = DataUtil.getString(object, key);
				// A missing id is stored as "", so null and empty compare the same.
				final String orderID = !StringUtils.isNullOrEmpty(value) ? value : "";
				if (!orderID.equals(trade.sysOrderId)) {
					trade.sysOrderId = orderID;
					trade.dispatch(AppSettingKey.SysOrderID);
				}
				break;
			}
			case "productID": {
				final String value = DataUtil.getString(object, key);
				// The comparison treats a missing id as "", but the raw value from getString is
				// what gets stored.
				if (!(!StringUtils.isNullOrEmpty(value) ? value : "").equals(trade.stockCode)) {
					trade.stockCode = value;
					trade.dispatch(AppSettingKey.StockCode);
				}
				// Trades, like positions, pin the exchange to 4.
				final short exchange = (short) 4;
				if (trade.exchange != exchange) {
					trade.exchange = exchange;
					trade.dispatch(AppSettingKey.Exchange);
				}
				getQuoteItem(trade.stockCode);
				break;
			}
			case "lastUpdateDate": {
				// The time pairs lastUpdateDate with lastUpdateTime, and an equal time breaks out
				// before any write or dispatch.
				final String d = DataUtil.getString(object, key) + " " + DataUtil.getString(object, "lastUpdateTime");
				final Date date = Conversions.parseDate(store.dateOffsetDays, d, "yyyyMMdd HHmmss");
				final Date lastInstrTime = trade.lastInstrTime;
				if ((lastInstrTime != null) && lastInstrTime.equals(date)) {
					break;
				}
				// The existing Date instance is changed in place, so holders of it see the new
				// time.
				lastInstrTime.setTime(date.getTime());
				trade.dispatch(AppSettingKey.LastInstrTime);
				break;
			}
			case "side": {
				final String value = DataUtil.getString(object, key);
				OrderSide side = OrderSide.None;
				if (!StringUtils.isNullOrEmpty(value)) {
					switch (value) {
						case "B":
						case "L":
							side = OrderSide.Long;
							break;
						case "S":
							side = OrderSide.Short;
							break;
						default:
							break;
					}
				}
				if (trade.side != side) {
					trade.side = side;
					trade.dispatch(AppSettingKey.BSType);
				}
				break;
			}
			case "price": {
				final double price = DataUtil.getDouble(object, key, Double.NaN);
				if (trade.price != price) {
					trade.price = price;
					trade.dispatch(AppSettingKey.Price);
				}
				break;
			}
			case "extOrderID": {
				final String value = DataUtil.getString(object, key);
				final String extOrderID = !StringUtils.isNullOrEmpty(value) ? value : "";
				if (!extOrderID.equals(trade.extOrderId)) {
					trade.extOrderId = extOrderID;
					trade.dispatch(AppSettingKey.ExtOrderID);
				}
				break;
			}
			case "traderID": {
				final String value = DataUtil.getString(object, key);
				final String traderID = !StringUtils.isNullOrEmpty(value) ? value : "";
				if (!traderID.equals(trade.traderId)) {
					trade.traderId = traderID;
					trade.dispatch(AppSettingKey.TraderID);
				}
				break;
			}
			case "createDate": {
				final String d = DataUtil.getString(object, key) + " " + DataUtil.getString(object, "createTime");
				final Date date = Conversions.parseDate(store.dateOffsetDays, d, "yyyyMMdd HHmmss");
				final Date inputTime = trade.inputTime;
				if ((inputTime != null) && inputTime.equals(date)) {
					break;
				}
				// inputTime is changed in place the same way as lastInstrTime, so holders of that
				// Date see the create time move.
				inputTime.setTime(date.getTime());
				trade.dispatch(AppSettingKey.InputTime);
				break;
			}
			default:
				break;
		}
	}

	// Total quantity is the remaining quantity plus the filled quantity
	public static void updateTotalQty(Order2 order) {
		final long remainingQty = order.outstandingQty;
		// Long.MIN_VALUE marks an unset remaining quantity. When both parts are unset, totalQty is
		// left as it was. For example, remaining 5 and filled 3 give 8, and remaining unset with
		// filled 3 gives 3.
		if ((remainingQty != Long.MIN_VALUE) || (order.execQty != null)) {
			BigDecimal total = BigDecimal.ZERO;
			if (remainingQty != Long.MIN_VALUE) {
				total = total.add(BigDecimal.valueOf(remainingQty));
			}
			final BigDecimal filledQty = order.execQty;
			order.qty = filledQty != null ? total.add(filledQty) : total;
		}
	}

	/**
	 * Maps "F" to 3 and "M" to 2. Null, empty or any other value gives 1.
	 */
	public static int parseGender(String value) {
		if (!StringUtils.isNullOrEmpty(value)) {
			if (value.equals("F")) {
				return 3;
			}
			if (value.equals("M")) {
				return 2;
			}
		}
		return 1;
	}

	/**
	 * Method codes are 1 for SMS, 2 for Email, 4 for Alert Pro and 8 for Soft Token. Any other
	 * value gives "Unknown".
	 */
	public static String otpMethodName(int method) {
		return method != 1 ? method != 2 ? method != 4 ? method != 8 ? "Unknown" : "Soft Token" : "Alert Pro" : "Email" : "SMS";
	}

	/**
	 * Joins an order id and a sub-order id with "-", so "A100" and "2" give "A100-2". Without a
	 * sub-order id the order id is returned as is. A null or empty order id gives null, and every
	 * caller treats that as "skip".
	 */
	public static String composeOrderId(String orderID, String subOrderID) {
		if (StringUtils.isNullOrEmpty(orderID)) {
			return null;
		}
		return !StringUtils.isNullOrEmpty(subOrderID) ? orderID + "-" + subOrderID : orderID;
	}

	/**
	 * Maps a feed status to an OrderStatus by switching on status - 1, so feed status 2 gives
	 * Fail, 27 gives OutStanding and 36 gives ParkingCancel. A status of 0 throws
	 * NullPointerException, so callers must pass a value from G2Code.statusOf. Any value without a
	 * case gives Unknown.
	 */
	public static OrderStatus toOrderStatus(int status) {
		if (status == 0) {
			throw new NullPointerException();
		}
		// The cases are offsets from status - 1, not the raw status. Adding a status means adding
		// its value minus one here.
		switch (status - 1) {
			case 1:
				return OrderStatus.Fail;
			case 2:
				return OrderStatus.CancelFail;
			case 3:
				return OrderStatus.ModifyFail;
			case 5:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
				return OrderStatus.Processing;
			case 8:
			case 13:
				return OrderStatus.PendingInactive;
			case 24:
				return OrderStatus.Waiting;
			case 25:
			case 30:
				return OrderStatus.Inactive;
			case 26:
				return OrderStatus.OutStanding;
			case 27:
				return OrderStatus.FF;
			case 28:
			case 29:
			case 31:
				return OrderStatus.Cancel;
			case 32:
				return OrderStatus.StopInMkt;
			case 33:
				return OrderStatus.ParkingNew;
			case 34:
				return OrderStatus.ParkingModify;
			case 35:
				return OrderStatus.ParkingCancel;
			default:
				return OrderStatus.Unknown;
		}
	}

	/**
	 * Feed types 1 and 17 give "04", 2 and 18 give "MTL", 3 gives "01" and 4 gives "06". Unknown
	 * types give "", never null.
	 */
	public static String orderTypeCode(int type) {
		String code;
		switch (type) {
			case 1:
			case 17:
				code = "04";
				break;
			case 2:
			case 18:
				code = "MTL";
				break;
			case 3:
				code = "01";
				break;
			case 4:
				code = "06";
				break;
			default:
				code = null;
				break;
		}
		return StringUtils.isNullOrEmpty(code) ? "" : code;
	}

	/**
	 * Puts one localized exchange name into exchangeDef.attributes. NameEN, NameSC and NameTC map
	 * to English, Simplified Chinese and Traditional Chinese, and other keys change nothing.
	 */
	public static void applyExchangeName(JSONObject object, String key, SymbolRange exchangeDef) {
		if (StringUtils.isNullOrEmpty(key)) {
			return;
		}

		final LocalizedText name;
		final Language language;
		switch (key) {
			case "NameEN":
				name = exchangeDef.attributes;
				language = Language.English;
				break;
			case "NameSC":
				name = exchangeDef.attributes;
				language = Language.SimplifiedChinese;
				break;
			case "NameTC":
				name = exchangeDef.attributes;
				language = Language.TraditionalChinese;
				break;
			default:
				return;
		}
		name.put(language, DataUtil.getText(object, key));
	}

	/** A contract as its commodity's group lists it: code and commodity codes, names, last trading date, expiry, price decimals. */
	public static PriceEntry entryOf(ProductDef def) {
		final CodeSet key = def.commodityKey;
		final PriceEntry entry = new PriceEntry(def.code, key.first, key.second, key.third, key.fourth);
		entry.attributes.copyFrom(def.name);
		entry.timestamp = def.lastTradingDate;
		entry.flagged = def.expired;
		entry.count = def.decimals;
		return entry;
	}

	/**
	 * Sets a commodity's title from defID or commodityID, and its localized names from NameEN,
	 * NameSC and NameTC. Other keys change nothing.
	 */
	public static void applyCommodityField(JSONObject object, String key, ItemGroup commodity) {
		if (StringUtils.isNullOrEmpty(key) || (commodity == null)) {
			return;
		}

		final Language language;
		switch (key) {
			case "NameEN":
				language = Language.English;
				break;
			case "NameSC":
				language = Language.SimplifiedChinese;
				break;
			case "NameTC":
				language = Language.TraditionalChinese;
				break;
			case "defID":
			case "commodityID":
				commodity.title = DataUtil.getString(object, key);
				return;
			default:
				return;
		}
		// Names take the form "<commodityId> - <text>", so commodityId must be set before the name
		// keys are applied.
		final String text = String.format(Locale.US, "%s - %s", commodity.title, DataUtil.getText(object, key));
		// Example: title "X" and English text "Index" give the English name "X - Index".
		commodity.attributes.put(language, text);
	}

	/**
	 * Sets an option commodity's startLabel from defID or commodityID, and its localized names.
	 * Unlike applyCommodityField, names are stored without the id prefix, and isOverwrite false
	 * keeps a name that is already set.
	 */
	public static void applyOptionCommodityField(JSONObject object, String key, EntryBook optionCommodity, boolean isOverwrite) {
		if (StringUtils.isNullOrEmpty(key) || (optionCommodity == null)) {
			return;
		}

		final Language language;
		switch (key) {
			case "NameEN":
				language = Language.English;
				break;
			case "NameSC":
				language = Language.SimplifiedChinese;
				break;
			case "NameTC":
				language = Language.TraditionalChinese;
				break;
			case "defID":
			case "commodityID":
				optionCommodity.startLabel = DataUtil.getString(object, key);
				return;
			default:
				return;
		}
		// Without overwrite, a name already set for that language is kept.
		if (!isOverwrite && optionCommodity.attributes.has(language)) {
			return;
		}
		optionCommodity.attributes.put(language, DataUtil.getText(object, key));
	}
}
