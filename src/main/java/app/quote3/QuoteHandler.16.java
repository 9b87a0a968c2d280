package app.quote3;

import app.res.AppBaseDelegate;
import app.res.StringResIds;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.ProductType;
import app.data.Resource;
import app.data.Session;
import app.lang.Language;
import app.layout.DateUtils;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.order.Account;
import app.order.BankAccount;
import app.order.Corporate;
import app.order.Individual;
import app.order.PriceQuote;
import app.text.StringUtils;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Turns trade-server replies for account, OTP, order detail and stock requests into updates of the
 * trade data store, sessions and quotes, and posts the outcome to the message center.
 */
public final class QuoteHandler extends QuoteManager {
	public final int mode;
	public final AppBaseDelegate context = (AppBaseDelegate) AppBaseDelegate.appContext;
	public final Object productType = ProductType.Equity;

	/**
	 * Applies the client, bank account and customer records of a trade message and reports the
	 * outcome of the request.
	 */
	public final void handleAccountInfo(TradeMessage tradeMessage, BaseItem baseItem) {
		if (tradeMessage == null)
			return;

		if (tradeMessage.enabled) {
			FieldMap clientInfo = tradeMessage.findFirstRecord(MessageType.CLIENT_INFO);
			FieldMap tradeAccount = tradeMessage.findFirstRecord(MessageType.TRADE_ACCOUNT);
			MessageGroup bankGroup = tradeMessage.findGroup(MessageType.BANK_ACCOUNT);

			if (clientInfo != null && clientInfo.containsField(TradeFieldTag.CLIENT_ID)) {
				String clientId = clientInfo.getTrimmedString(TradeFieldTag.CLIENT_ID);
				// A missing gateway indicator counts as no gateway, and a missing offline flag
				// counts as offline, so an enabled gateway is online only when the flag is present
				// and false.
				boolean gatewayEnabled = clientInfo.getBoolean(TradeFieldTag.BANK_GATEWAY_INDICATOR, false);
				boolean gatewayOffline = clientInfo.getBoolean(TradeFieldTag.BANK_GATEWAY_OFFLINE_FLAG, true);
				String clientAccountType = null;
				if (tradeAccount != null) {
					clientAccountType = tradeAccount.getTrimmedString(TradeFieldTag.CLIENT_ACCOUNT_TYPE);
				}


				if (!StringUtils.isNullOrEmpty(clientId)) {
					Individual clientDescriptor = this.tradeDataStore.getOrAddClient(clientId, true);

					// 1: no bank gateway, 2: gateway offline, 3: gateway online
					int i = 1;
					if (gatewayEnabled) {
						if (gatewayOffline) {
							i = 2;
						} else {
							i = 3;
						}
					}
					// Listeners hear of the gateway type only when it changes.
					if (clientDescriptor.bankGatewayType != i) {
						clientDescriptor.bankGatewayType = i;
						clientDescriptor.notifyChanged(AppSettingKey.BankGWType);
					}
					clientDescriptor.setAccountType(QuoteHandler.mapCodeType(clientAccountType));

					// Each tag is dispatched on its enum ordinal, so the case numbers stay valid
					// only while the order of TradeFieldTag is unchanged.
					for (TradeFieldTag tag : clientInfo.values.keySet()) {
						if (tag == TradeFieldTag.None) {
							continue;
						}

						switch (tag.ordinal()) {
							case 191:
								clientDescriptor.setShortName(clientInfo.getTrimmedString(tag));
								break;
							case 298:
								clientDescriptor.setName(Language.English, clientInfo.getText(tag));
								break;
							case 300:
								clientDescriptor.setName(Language.Vietnamese, clientInfo.getText(tag));
								break;
							case 310:
								clientDescriptor.setIdNumber(clientInfo.getTrimmedString(tag));
								break;
							case 327:
								clientDescriptor.setIdType(clientInfo.getTrimmedString(tag));
								break;
							case 341:
								clientDescriptor.setBranchCode(clientInfo.getTrimmedString(tag));
								break;
							case 415: {
								String newValue = clientInfo.getTrimmedString(tag);
								String oldValue = clientDescriptor.customerId;
								// A null on either side always counts as a change, so a null
								// customer ID is stored again and notified on every message.
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.customerId = newValue;
								clientDescriptor.notifyChanged(AppSettingKey.CustomerID);
								break;
							}
							case 312:
								clientDescriptor.setEmail(clientInfo.getTrimmedString(tag));
								break;
							case 313:
								clientDescriptor.setMobile(clientInfo.getTrimmedString(tag));
								break;
							case 314:
								clientDescriptor.setAddress1(clientInfo.getText(tag));
								break;
							case 315:
								clientDescriptor.setAddress2(clientInfo.getText(tag));
								break;
							case 316:
								clientDescriptor.setAddress3(clientInfo.getText(tag));
								break;
							case 317:
								clientDescriptor.setAddress4(clientInfo.getText(tag));
								break;
							case 321: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddress1;
								// The office address is rebuilt from all four lines before
								// listeners are told of the change.
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddress1 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.notifyChanged(AppSettingKey.OfficeAddress1);
								break;
							}
							case 322: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddress2;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddress2 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.notifyChanged(AppSettingKey.OfficeAddress2);
								break;
							}
							case 323: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddress3;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddress3 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.notifyChanged(AppSettingKey.OfficeAddress3);
								break;
							}
							case 324: {
								String newValue = clientInfo.getText(tag);
								String oldValue = clientDescriptor.officeAddress4;
								if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
									break;
								}
								clientDescriptor.officeAddress4 = newValue;
								clientDescriptor.updateOfficeAddress();
								clientDescriptor.notifyChanged(AppSettingKey.OfficeAddress4);
								break;
							}
						}
					}

					Account instrumentDescriptor = this.tradeDataStore.getOrAddInstrument(ProductType.Equity, clientId, true);

					// Every client field, None included, is also handed to the equity account
					// record of the same client ID.
					for (TradeFieldTag tag : clientInfo.values.keySet()) {
						updateAccountField(clientInfo, tag, instrumentDescriptor);
					}

					ArrayList<BankAccount> bankAccounts = new ArrayList<>();
					if (bankGroup != null && bankGroup.hasRecords()) {
						int index = 0;
						Iterator<FieldMap> it = bankGroup.records.iterator();
						for (; it.hasNext(); ) {
							FieldMap record = it.next();
							// IDs are given by position in the group, starting at 1, so the same
							// account receives a different ID if the server changes the order of
							// the records.
							BankAccount bankAccount = new BankAccount(clientId,
									String.format(Locale.US, "G2BANKID_%d", index + 1));
							// Marked as synced so that a later message which leaves it out removes
							// it from the store.
							bankAccount.synced = true;
							for (TradeFieldTag tag : record.values.keySet()) {
								if (tag == TradeFieldTag.None) {
									continue;
								}

								switch (tag.ordinal()) {
									case 237:
										bankAccount.setBankCode(record.getTrimmedString(tag));
										break;
									case 240:
										bankAccount.setAccountNo(record.getTrimmedString(tag));
										break;
								}
							}
							index++;
							bankAccounts.add(bankAccount);
						}
					}

					TradeDataStore tradeDataStore = this.tradeDataStore;
					boolean changed = false;
					// Always true here, as the enclosing check has already ruled out an empty
					// client ID.
					if (!StringUtils.isNullOrEmpty(clientId)) {
						// The list is locked so that removing stale entries and merging new ones
						// are seen by other threads as one step.
						synchronized (tradeDataStore.bankAccounts) {
							// Drop this client's synced accounts that the message no longer reports
							if (tradeDataStore.bankAccounts.size() > 0) {
								ArrayList<BankAccount> staleAccounts = new ArrayList<>();
								for (BankAccount storedAccount : tradeDataStore.bankAccounts) {
									if (storedAccount.clientId.equals(clientId)) {
										if (storedAccount.synced) {
											// Matching depends on BankAccount.equals, and unsynced
											// accounts of the client are always kept.
											if (!bankAccounts.contains(storedAccount)) {
												staleAccounts.add(storedAccount);
											}
										}
									}
								}
								if (staleAccounts.size() > 0) {
									tradeDataStore.bankAccounts.removeAll(staleAccounts);
									changed = true;
								}
							}
							// Update accounts already stored, add the others
							if (bankAccounts.size() > 0) {
								for (BankAccount receivedAccount : bankAccounts) {
									if (receivedAccount != null) {
										// Invalid received accounts are neither stored nor merged,
										// and when an unsynced stored account matches they leave
										// it as it was.
										if (receivedAccount.isValid()) {
											int indexOf = tradeDataStore.bankAccounts.indexOf(receivedAccount);
											if (indexOf > -1 && indexOf < tradeDataStore.bankAccounts.size()) {
												// Copying into an existing entry does not set
												// changed, so listeners are notified only of
												// additions and removals.
												tradeDataStore.bankAccounts.get(indexOf).copyFrom(receivedAccount);
											} else {
												tradeDataStore.bankAccounts.add(receivedAccount);
												changed = true;
											}
										}
									}
								}
							}
						}
						if (changed) {
							tradeDataStore.notifyChanged(AppSettingKey.BankAccounts);
						}
					}
				}
			}
			FieldMap customerInfo = tradeMessage.findFirstRecord(MessageType.CUSTOMER_INFO);
			if (customerInfo != null && customerInfo.containsField(TradeFieldTag.CUSTOMER_ID)) {
				String customerId = customerInfo.getTrimmedString(TradeFieldTag.CUSTOMER_ID);
				if (!StringUtils.isNullOrEmpty(customerId)) {
					Corporate corporateDescriptor = this.tradeDataStore.getOrAddSymbol(customerId);
					for (TradeFieldTag tag : customerInfo.values.keySet()) {
						// A null corporate record causes every tag to be skipped rather than
						// ending the loop.
						if (corporateDescriptor != null && tag != TradeFieldTag.None) {

							switch (tag.ordinal()) {
								case 295:
									String newPhoneCode = customerInfo.getTrimmedString(tag);
									String oldPhoneCode = corporateDescriptor.phoneCode;
									if (oldPhoneCode == null || newPhoneCode == null || !oldPhoneCode.equals(newPhoneCode)) {
										corporateDescriptor.phoneCode = newPhoneCode;
										corporateDescriptor.notifyChanged(AppSettingKey.PhoneCode);
									}
									break;
								case 328:
									String newRemark = customerInfo.getText(tag);
									String oldRemark = corporateDescriptor.remark;
									if (oldRemark == null || newRemark == null || !oldRemark.equals(newRemark)) {
										corporateDescriptor.remark = newRemark;
										corporateDescriptor.notifyChanged(AppSettingKey.Remark);
									}
									break;
								case 191:
									corporateDescriptor.setShortName(customerInfo.getTrimmedString(tag));
									break;
								case 320:
									String newOccupation = customerInfo.getTrimmedString(tag);
									String oldOccupation = corporateDescriptor.occupation;
									if (oldOccupation == null || newOccupation == null || !oldOccupation.equals(newOccupation)) {
										corporateDescriptor.occupation = newOccupation;
										corporateDescriptor.notifyChanged(AppSettingKey.Occupation);
									}
									break;
								case 319:
									String genderCode = customerInfo.getTrimmedString(tag);
									// 1: not given, 2: male, 3: female
									int gender = 1;
									if (!StringUtils.isNullOrEmpty(genderCode)) {
										// Codes are compared case-sensitively, so a lower-case "m"
										// is stored as not given.
										switch (genderCode) {
											case "M":
												gender = 2;
												break;
											case "F":
												gender = 3;
												break;
											default:
												gender = 1;
												break;
										}
									}
									corporateDescriptor.setGender(gender);
									break;
								case 302:
									corporateDescriptor.setRegistrationDate(customerInfo.getDate(tag, "yyyyMMdd-HHmmss",
											this.sessionState.dateOffsetDays));
									break;
								case 301:
									corporateDescriptor.setOtherName(customerInfo.getText(tag));
									break;
								case 298:
									corporateDescriptor.setName(Language.English, customerInfo.getText(tag));
									break;
								case 300:
									// In the customer record, tag 300 is stored under Traditional
									// Chinese, whereas in the client record above it is stored
									// under Vietnamese.
									corporateDescriptor.setName(Language.TraditionalChinese, customerInfo.getText(tag));
									break;
								case 325:
									String newNationality = customerInfo.getTrimmedString(tag);
									String oldNationality = corporateDescriptor.nationality;
									if (oldNationality == null || newNationality == null || !oldNationality.equals(newNationality)) {
										corporateDescriptor.nationality = newNationality;
										corporateDescriptor.notifyChanged(AppSettingKey.Nationality);
									}
									break;
								case 314:
									corporateDescriptor.setAddress1(customerInfo.getText(tag));
									break;
								case 316:
									corporateDescriptor.setAddress3(customerInfo.getText(tag));
									break;
								case 317:
									corporateDescriptor.setAddress4(customerInfo.getText(tag));
									break;
								case 312:
									corporateDescriptor.setEmail(customerInfo.getTrimmedString(tag));
									break;
								case 313:
									corporateDescriptor.setMobile(customerInfo.getTrimmedString(tag));
									break;
								case 315:
									corporateDescriptor.setAddress2(customerInfo.getText(tag));
									break;
								case 310:
									corporateDescriptor.setIdNumber(customerInfo.getTrimmedString(tag));
									break;
								case 318:
									corporateDescriptor.setBirthDate(customerInfo.getDate(tag, "yyyyMMdd-HHmmss",
											this.sessionState.dateOffsetDays));
									break;
							}
						}
					}
				}
			}
		}

		// Customer fields are applied even when the message has no client record, but a reply is
		// posted only for a non-null item.
		if (baseItem instanceof BaseItem) {
			Resource resource = new Resource(baseItem.requestId, tradeMessage.type, tradeMessage.enabled);
			resource.requestTag = baseItem.requestTag;
			resource.source = baseItem.source;
			resource.sourceId = baseItem.sourceId;
			resource.sequence = baseItem.sequence;
			resource.note = tradeMessage.note;
			resource.amount = tradeMessage.amount;
			resource.empty = tradeMessage.hasNoData();
			// A failed reply has no server query time, so the local time is used in its place.
			resource.queryTime = tradeMessage.enabled ? tradeMessage.getQueryTimeVer2(this.sessionState.dateOffsetDays) : DateUtils.now();
			this.context.messageCenter.post(resource);
		}
	}

	/**
	 * Applies the OTP password change flag of a trade message and reports the outcome of the request.
	 */
	public final void handleOtpResponse(TradeMessage tradeMessage, BaseItem baseItem) {
		// Unlike the other handlers, a null item means nothing is applied, including the OTP flag.
		if (tradeMessage == null || !(baseItem instanceof BaseItem)) {
			return;
		}
		FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
		if (defaultRecord != null && defaultRecord.hasFields()) {
			Iterator<TradeFieldTag> it = defaultRecord.values.keySet().iterator();
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				TradeFieldTag tag = it.next();
				// Only the first occurrence of the OTP flag is applied, and the remaining fields
				// are ignored.
				if (tag == TradeFieldTag.OTP_CHG_PWD_FLAG) {
					applyOtpField(defaultRecord, tag);
					break;
				}
			}
		}
		Resource resource = new Resource(baseItem.requestId, tradeMessage.type, tradeMessage.enabled);
		resource.source = baseItem.source;
		resource.sourceId = baseItem.sourceId;
		resource.sequence = baseItem.sequence;
		resource.note = tradeMessage.note;
		resource.amount = tradeMessage.amount;
		resource.empty = tradeMessage.hasNoData();
		this.context.messageCenter.post(resource);
	}

	/**
	 * Builds the order session of a position from a trade message, including its fee items and
	 * net amount, and posts it.
	 */
	public final void handleOrderDetail(TradeMessage tradeMessage, BaseItem baseItem) {
		if (tradeMessage == null || !(baseItem instanceof PositionItem)) {
			return;
		}
		PositionItem positionItem = (PositionItem) baseItem;
		Session session = new Session(positionItem.requestId, tradeMessage.type, tradeMessage.enabled);
		session.source = positionItem.source;
		session.sourceId = positionItem.sourceId;
		session.sequence = positionItem.sequence;
		session.note = tradeMessage.note;
		session.amount = tradeMessage.amount;
		session.empty = tradeMessage.hasNoData();
		session.requestTag = positionItem.requestTag;
		session.buy = positionItem.buy;
		session.orderType = positionItem.orderType;
		session.orderFlags = positionItem.flags;
		// Cleared so that a client order ID comes only from the order record of this message.
		session.clientOrderId = null;
		session.orderNo = positionItem.orderNo;
		BigDecimal positionPrice = positionItem.price;
		Double priceValue = positionPrice != null ? Double.valueOf(positionPrice.doubleValue()) : Double.valueOf(
				Double.NaN);
		double noAmount = 0.0d;
		// Recomputed only when the price differs, so a NaN price is reassigned and rescaled on
		// every call because NaN never equals itself.
		if (session.price != priceValue.doubleValue()) {
			session.price = priceValue.doubleValue();
			double scaledPrice = session.price;
			if (!Double.isNaN(scaledPrice)) {
				// NaN is left as it is; otherwise the price is divided by the session's price
				// factor, so 12.5 with a factor of 10 gives 1.25.
				scaledPrice /= session.priceFactor;
			}
			if (session.scaledPrice != scaledPrice) {
				session.scaledPrice = scaledPrice;
			}
		}
		BigDecimal positionFilledPrice = positionItem.filledPrice;
		Double filledPriceValue = positionFilledPrice != null ? Double.valueOf(positionFilledPrice.doubleValue()) : Double.valueOf(
				Double.NaN);
		if (session.filledPrice != filledPriceValue.doubleValue()) {
			session.filledPrice = filledPriceValue.doubleValue();
			double scaledFilledPrice = session.filledPrice;
			if (!Double.isNaN(scaledFilledPrice)) {
				scaledFilledPrice /= session.priceFactor;
			}
			if (session.scaledFilledPrice != scaledFilledPrice) {
				session.scaledFilledPrice = scaledFilledPrice;
			}
		}
		// The first test catches a null on either side or a different instance, and compareTo then
		// ignores scale, so 100 and 100.00 count as equal and onQuantityChanged is not fired.
		BigDecimal positionQuantity = positionItem.quantity;
		if (session.quantity != positionQuantity || session.quantity != null && positionQuantity != null
				&& session.quantity.compareTo(positionQuantity) != 0) {
			session.quantity = positionQuantity;
			session.onQuantityChanged();
		}
		session.state = positionItem.state;
		session.orderTime = positionItem.orderTime;
		if (tradeMessage.enabled) {
			FieldMap orderRecord = tradeMessage.findFirstRecord(MessageType.ORDER);
			if (orderRecord != null) {
				for (TradeFieldTag tag : orderRecord.values.keySet()) {
					if (tag != TradeFieldTag.None) {
						int ordinal = tag.ordinal();
						if (ordinal == 5) {
							session.clientOrderId = orderRecord.getTrimmedString(tag);
						} else if (ordinal == 10) {
							BigDecimal orderQuantity = orderRecord.getDecimal(tag);
							if (session.quantity != orderQuantity || session.quantity != null && orderQuantity != null
									&& session.quantity.compareTo(orderQuantity) != 0) {
								session.quantity = orderQuantity;
								session.onQuantityChanged();
							}
						} else if (ordinal == 11) {
							session.setBaseRate(1.0d);
							session.setRate(orderRecord.getDouble(tag));
						} else if (ordinal == 16) {
							// Any side code other than "S" is treated as a buy, and a null field
							// value would throw here.
							session.buy = !orderRecord.getTrimmedString(tag).equals(
									"S");
						} else if (ordinal == 38) {
							session.orderNo = orderRecord.getTrimmedString(tag);
						} else if (ordinal == 68) {
							session.orderTime = orderRecord.getDate(tag, "yyyyMMdd-HHmmss",
									this.sessionState.dateOffsetDays);
						} else if (ordinal == 81) {
							Double orderFilledPrice = orderRecord.getDouble(tag);
							if (session.filledPrice != orderFilledPrice.doubleValue()) {
								session.filledPrice = orderFilledPrice.doubleValue();
								double scaledFilledPrice = session.filledPrice;
								if (!Double.isNaN(scaledFilledPrice)) {
									scaledFilledPrice /= session.priceFactor;
								}
								if (session.scaledFilledPrice != scaledFilledPrice) {
									session.scaledFilledPrice = scaledFilledPrice;
								}
							}
						} else if (ordinal == 100) {
							session.multiplier = orderRecord.getDouble(tag);
						} else if (ordinal == 416) {
							Double orderPrice = orderRecord.getDouble(tag);
							if (session.price != orderPrice.doubleValue()) {
								session.price = orderPrice.doubleValue();
								double scaledPrice = session.price;
								if (!Double.isNaN(scaledPrice)) {
									scaledPrice /= session.priceFactor;
								}
								if (session.scaledPrice != scaledPrice) {
									session.scaledPrice = scaledPrice;
								}
							}
						}
					}
				}
			}
			double feeBase;
			PriceQuote priceQuote = new PriceQuote();
			FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
			if (defaultRecord != null) {
				for (TradeFieldTag tag : defaultRecord.values.keySet()) {
					if (tag != TradeFieldTag.None) {
						int ordinal = tag.ordinal();
						if (ordinal == 11) {
							session.setBaseRate(1.0d);
							session.setRate(defaultRecord.getDouble(tag));
						} else if (ordinal == 100) {
							session.multiplier = defaultRecord.getDouble(tag);
						}
					}
					// Each default field, None included, is applied to the company charge item as
					// well as being checked for the rate and multiplier.
					applyDetailField(defaultRecord, tag, priceQuote);
				}
				// Use the order price when there is an order with a positive price, else the reference price
				feeBase = session.orderNo != null && !Double.isNaN(session.price) && session.price > 0.0d ? session.price : session.referencePrice;
			} else {
				feeBase = 0.0d;
			}
			ArrayList<PriceQuote> commissionItems = new ArrayList<>();
			MessageGroup commissionGroup = tradeMessage.findGroup(MessageType.COMMISSION_DETAIL);
			if (commissionGroup != null && commissionGroup.hasRecords()) {
				Iterator<FieldMap> recordIterator = commissionGroup.records.iterator();
				while (recordIterator.hasNext()) {
					FieldMap record = recordIterator.next();
					PriceQuote commissionItem = new PriceQuote();
					for (TradeFieldTag tag : record.values.keySet()) {
						applyDetailField(record, tag, commissionItem);
					}
					commissionItems.add(commissionItem);
				}
			}
			double multiplier = session.multiplier;
			session.totalFees = 0.0d;
			int size = commissionItems.size();
			// Fee items are appended to the list the session already holds; this method never
			// clears it.
			ArrayList<PriceQuote> tradeList = session.feeItems;
			if (size > 0) {
				Iterator<PriceQuote> itemIterator = commissionItems.iterator();
				while (itemIterator.hasNext()) {
					PriceQuote commissionItem = itemIterator.next();
					BigDecimal quantity = session.quantity;
					// A missing quantity is charged as zero units, and any fraction of the
					// quantity is dropped by longValue.
					computeFeeAmount(commissionItem, feeBase, quantity != null ? quantity.longValue() : 0, multiplier);
					// A fee that cannot be worked out stays NaN and is listed, but it adds nothing
					// to the total.
					if (!Double.isNaN(commissionItem.amount)) {
						session.totalFees += commissionItem.amount;
					}
					tradeList.add(commissionItem);
				}
			}
			priceQuote.labelRes = StringResIds.LBL_COMPANY_CHARGES;
			BigDecimal chargeQuantity = session.quantity;
			// The company charges are always appended after the commission items, even when the
			// commission group is empty.
			priceQuote.digits = -2;
			priceQuote.scale = 3;
			computeFeeAmount(priceQuote, feeBase, chargeQuantity != null ? chargeQuantity.longValue() : 0, multiplier);
			tradeList.add(priceQuote);
			if (!Double.isNaN(priceQuote.amount)) {
				session.totalFees += priceQuote.amount;
			}
			BigDecimal grossQuantity = session.quantity;
			// The gross amount is base times whole quantity times multiplier, rounded with scale 3
			// and digits -2; a base of 10.5, a quantity of 200 and a multiplier of 1 give 2100
			// before the fees.
			double roundToScale = roundToScale(
					feeBase * (grossQuantity != null ? (double) grossQuantity.longValue() : 0.0d) * multiplier, 3,
					-2);
			// Buy orders add the fees, sell orders deduct them
			if (roundToScale > 0.0d) {
				roundToScale = session.buy ? roundToScale + session.totalFees
						: roundToScale - session.totalFees;
			} else {
				roundToScale = noAmount;
			}
			session.netAmount = BigDecimal.valueOf(roundToScale);
		}
		// The session is posted even for a failed reply, carrying only the values taken from the
		// position item.
		this.context.messageCenter.post(session);
	}

	/**
	 * Applies the stock record of a trade message to the matching quotes and reports the outcome
	 * of the request.
	 */
	public final void handleStockInfo(TradeMessage tradeMessage, BaseItem baseItem) {
		String symbol = null;
		Quote2 alternateQuote = null;
		if (tradeMessage == null) {
			return;
		}
		if (!(baseItem instanceof BaseItem)) {
			// A non-null item of another type is treated as absent, so nothing is posted for it.
			baseItem = null;
		}
		boolean hasSymbol = true;
		if (tradeMessage.enabled) {
			FieldMap defaultRecord = tradeMessage.findFirstRecord(MessageType.DEFAULT);
			if (defaultRecord != null) {
				String stockCode = defaultRecord.getTrimmedString(TradeFieldTag.STOCK_CODE);
				Exchange exchange = parseExchange(
						defaultRecord.getTrimmedString(TradeFieldTag.EXCHANGE_ID),
						stockCode);
				// A known exchange on the request item overrides the one taken from the message.
				if (baseItem != null && baseItem.exchange != Exchange.None) {
					exchange = baseItem.exchange;
				}
				if (!StringUtils.isNullOrEmpty(stockCode)) {
					// The quote kept under the code in format 5 is updated as well where needed
					boolean withAlternate = MarketConfig.isHkMarket() || QuoteManager.ready;

					// The symbol is looked up in format 4 when the QuoteManager is ready and in
					// format 2 otherwise.
					int codeFormat = QuoteManager.ready ? 4 : 2;
					symbol = MarketUtils.normalizeCode(stockCode, exchange,
							codeFormat);
					Quote2 quote = getQuoteBySymbol(symbol);
					if (withAlternate) {
						alternateQuote = getQuoteBySymbol(
								MarketUtils.normalizeCode(stockCode, exchange, 5));
					}
					if (quote != null) {
						quote.setExchange(exchange);
					}
					if (alternateQuote != null) {
						alternateQuote.setExchange(exchange);
					}
					for (TradeFieldTag tag : defaultRecord.values.keySet()) {
						// Called even when no quote matched the symbol, so applyTradeField
						// receives null in that case.
						applyTradeField(defaultRecord, tag, quote);
						if (alternateQuote != null) {
							applyTradeField(defaultRecord, tag, alternateQuote);
						}
					}
				}
			}
		}
		if (baseItem != null) {
			// The reply is reported as successful only when it is enabled and a stock code
			// produced a symbol.
			if (!tradeMessage.enabled || StringUtils.isNullOrEmpty(symbol)) {
				hasSymbol = false;
			}
			Resource resource = new Resource(baseItem.requestId, tradeMessage.type, hasSymbol);
			resource.source = baseItem.source;
			resource.sourceId = baseItem.sourceId;
			resource.sequence = baseItem.sequence;
			resource.note = tradeMessage.note;
			resource.amount = tradeMessage.amount;
			resource.empty = tradeMessage.hasNoData();
			resource.requestTag = baseItem.requestTag;
			resource.flags = baseItem.flags;
			resource.setSymbol(symbol);
			this.context.messageCenter.post(resource);
		}
	}
}
