/*
 * Reads framed packets from a socket client and hands them to a stream session through a shared
 * list, which another instance of this class drains and parses. In mode 0 the thread owns the
 * socket read loop. It unzips marked packets, appends them to the client's pending list, and
 * starts a mode-1 worker on the listener whenever none is alive. In mode 1 the thread takes blocks
 * first-in first-out, parses each into a PackedRecord, and routes it to the session's registry,
 * request table and NetworkMgr callbacks by its version and key. Both sides lock the pending list,
 * so a block added just as a consumer exits still gets a new consumer.
 */
package app.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import app.data.Entity;

import app.model4.ModelBase;

import app.math.Conversions;

import app.flags.BitFlags;

import app.enums.PageType;
import app.enums.AppSettingKey;

import app.quote2.StreamSession;
import app.quote2.QuoteRequestTask;
import app.quote2.PendingRequest;

import app.records.PackedRecord;
import app.records.Category;
import app.records.Delimiters;

import common.Global;

import app.quote3.NetworkMgr;
import app.quote3.MarketConfig;

import app.layout.DateUtils;

import app.util2.Logger;

import app.text.StringUtils;

import app.util.MarketUtils;

import app.model3.Allowance;

public final class MessageWorker extends Thread
{
	private final int mode; // 0: socket client, otherwise: stream session

	private final Object target; // SocketClient | StreamSession


	/**
	 * The name is passed to Thread, and mode picks which of the two loops run executes, so target
	 * must be a SocketClient when mode is 0 and a StreamSession otherwise.
	 */
	public MessageWorker(Object target, String name, int mode)
	{
		super(name);

		this.mode = mode;
		this.target = target;
	}


	@Override
	public final void run()
	{
		// Producer side: the loop ends only through a break that first records a state code, and
		// that code later decides whether a quote request is resubmitted.
		if (mode == 0)
		{
			SocketClient socketClient = (SocketClient)target;

			while(socketClient.isConnected())
			{
				byte[] block;

				try
				{
					// An exception from the read counts as a failure and records state 6, the same
					// as a null read on a running client.
					block = socketClient.readPacket();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					socketClient.state = 6;
					break;
				}

				if (block == null)
				{
					// A null read before any data arrived records 5; after at least one block set
					// running it records 6.
					socketClient.state = !socketClient.running ? 5 : 6;
					break;
				}

				// Decode zipped block...
				if (block.length > 0)
				{
					int iLen = block.length;

					// Blocks that start with this three-byte marker are gzip-compressed from byte
					// 3 onward and are replaced by their inflated bytes; shorter or unmarked
					// blocks pass through unchanged.
					if (iLen > 3 && block[0] == 90 && block[1] == 57 && block[2] == 57)
					{
						ByteArrayOutputStream outB = null;
						GZIPInputStream gInput = null;

						try(ByteArrayInputStream inB = new ByteArrayInputStream(Arrays.copyOfRange(block, 3, iLen)))
						{
							gInput = new GZIPInputStream(inB);

							byte[] buffer = new byte[1024];
							int iRead;
							outB = new ByteArrayOutputStream();
							while((iRead = gInput.read(buffer, 0, buffer.length)) != -1)
							{
								outB.write(buffer, 0, iRead);
							}

							outB.flush();
							block = outB.toByteArray();
						}
						catch(IOException e)
						{
							e.printStackTrace();
							// A decompression failure nulls the block, so the check below records
							// state 7 and stops reading.
							block = null;
						}
						finally
						{
							if (gInput != null)
							{
								try { gInput.close(); } catch(IOException e) {}
							}
						}
					}
				}

				if (block != null && block.length > 0)
				{
					// Setting running on the first good block makes a later null read map to state
					// 6 instead of 5.
					if (!socketClient.running) socketClient.running = true;

					if (socketClient.pending == null)
						socketClient.pending = new ArrayList<>();

					StreamSession listener = socketClient.listener;
					// Under the list's lock, so a worker that has just found the list empty has also given up its
					// place before the check below.
					synchronized (socketClient.pending)
					{
					if (block.length > 0)
						socketClient.pending.add(block);

					// A consumer is started only when the listener exists and has no live reader;
					// the new worker runs mode 1 against the listener and drains the same pending
					// list.
					if (listener != null && !(listener.reader != null && listener.reader.isAlive()))
					{
						if (listener.reader != null && listener.reader.isAlive())
							listener.reader.interrupt();

						listener.reader = null;
						listener.reader = new MessageWorker(listener, "ProcessInfoThread", 1);
						listener.reader.start();
					}
					}
				}
				else
				{
					// Empty blocks and blocks that failed to inflate both end the read loop with
					// state 7.
					socketClient.state = 7;
					break;
				}
			}

			// After the loop, the state's BitFlags ordinal picks a resubmit code: 0 to 3 mean
			// none, 5 or 6 give 5, 8 to 11 give 11, 12, 7 and 8, and any other ordinal gives 19.
			if (!BitFlags.matches(socketClient.state, 4))
			{
				StreamSession listener = socketClient.listener;
				if (listener != null)
				{
					int iResubmit = 19;
					switch (BitFlags.ordinal(socketClient.state))
					{
						case 0: case 1: case 2: case 3:
							iResubmit = 1; // skip
							break;
						case 5: case 6: iResubmit = 5; break;
						case 8: iResubmit = 11; break;
						case 9: iResubmit = 12; break;
						case 10: iResubmit = 7; break;
						case 11: iResubmit = 8; break;
					}

					if (iResubmit != 1)
						new Timer().schedule(new QuoteRequestTask(listener, listener, iResubmit), 1000 / 2);
				}
			}

			// The client is disconnected whether or not a resubmit was scheduled.
			socketClient.disconnect();
		}
		else
		{
			final StreamSession streamSession = (StreamSession)target;

			// Consumer side: the loop runs until the connection or its list disappears or the list
			// is found empty.
			while (true)
			{
				if (streamSession.connection == null) break;

				if (streamSession.connection != null && streamSession.connection.pending == null)
					break;

				// The empty check and the clearing of reader share the producer's lock, so the
				// producer either sees this reader still registered before it adds a block, or
				// sees reader null and starts a new one.
				synchronized (streamSession.connection.pending)
				{
					if (streamSession.connection.pending.size() <= 0)
					{
						if (streamSession.reader == this)
							streamSession.reader = null;
						break;
					}
				}

				// createdAt is refreshed to the current time before each block is taken.
				DateUtils.copyDate(streamSession.createdAt, DateUtils.now(), false);

				byte[] block = null;

				try
				{
					SocketClient connection = streamSession.connection;
					if (connection.pending != null)
					{
						// The oldest block is removed under the lock, so blocks are handled in
						// arrival order even with the producer appending.
						synchronized(connection.pending)
						{
							if (connection.pending.size() > 0)
							{
								block = (byte[])connection.pending.get(0);
								connection.pending.remove(0);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				if (block != null && block.length != 0)
				{
					PackedRecord packedRecord = null;

					// A block of one byte yields no record and is skipped.
					if (block.length > 1)
					{
						packedRecord = new PackedRecord();

						int iStart = 0, iEnd = block.length - 1;
						while (iEnd == 0 && block[iEnd] == 13)
						{
							iEnd--;
						}

						// without '=' the whole block is the header
						byte[] key = block, value = null;

						// key=value
						int eqIndex = Conversions.indexOfByte(block, (byte)61, 0);
						// Example: for "R2,R5=..." the key is the bytes before '=' and the value
						// the bytes after it. Without '=', or with '=' as the last byte, the whole
						// block stays the key and there is no value.
						if (eqIndex > -1)
						{
							if (eqIndex + 1 < iEnd + 1)
							{
								key = Conversions.subBytes(block, iStart, eqIndex - iStart);
								// The value's length is computed from iEnd, which is the last
								// index, so the block's final byte is left out. For "A=BC" the
								// value is just "B".
								value = Conversions.subBytes(block, eqIndex + 1, iEnd - eqIndex - 1);
							}
						}

						if (key != null && key.length > 0)
						{
							String strKey = Conversions.decodeUtf8Range(key, 0, iStart);
							// The key is split on Delimiters.comma: the first part gives the
							// version and action code, and the second gives the request id.
							String[] sHeaders = strKey.split(Delimiters.comma);

							if (sHeaders.length > 0)
							{
								String strHead = sHeaders[0];

								// "R15" gives major version 3, a head starting with "M" or equal
								// to "R0" gives 1, and anything else gives 2.
								if (strHead.equals("R15"))
									packedRecord.majorVersion = 3;
								else if (strHead.startsWith("M") || strHead.equals("R0"))
									packedRecord.majorVersion = 1;
								else
									packedRecord.majorVersion = 2;

								int iActionCode = -1;
								// Everything after the head's first character is parsed as the
								// action code, so "R15" gives noKey 15 and "M5" gives 5. A
								// one-character head is only logged and leaves noKey unset.
								if (strHead.length() > 1)
									iActionCode = Conversions.parseIntOrDefault(-1, strHead.substring(1), false);
								else
								{
									strKey = Conversions.decodeUtf8Range(key, 0, iStart);
									Logger.logDebug("i", ">>> %s", strKey == null ? "" : strKey);
								}

								if (iActionCode > -1)
									packedRecord.noKey = iActionCode;
							}

							if (sHeaders.length > 1)
							{
								String strValue = sHeaders[1];

								// When BitFlags.matches accepts majorVersion against 1,
								// minorVersion is 4 and the second part is parsed whole. Otherwise
								// its leading R, U or E sets minorVersion 1, 2 or 3 and is
								// stripped, so "R5" becomes request id 5.
								if (BitFlags.matches(packedRecord.majorVersion, 1))
									packedRecord.minorVersion = 4;
								else
								{
									if (strValue.startsWith("R")) packedRecord.minorVersion = 1;
									else if (strValue.startsWith("U")) packedRecord.minorVersion = 2;
									else if (strValue.startsWith("E")) packedRecord.minorVersion = 3;

									strValue = strValue.substring(1);
								}

								// Only a positive id is stored in noShort; a zero or an unparsable
								// id leaves it unset and skips the pending-request lookup.
								short iRequestID = Conversions.parseShortOrDefault(strValue, (short)0);
								if (iRequestID > 0)
									packedRecord.noShort = iRequestID;
							}
						}

						if (value != null && value.length != 0)
						{
							byte[] body = value;

							eqIndex = 0;
							// For major versions 2 and 3 the value starts with a namespace ended
							// by a separator byte chosen by noKey: 30 for 12, 27 for 14, and 44
							// otherwise.
							if (packedRecord.majorVersion == 2 || packedRecord.majorVersion == 3)
							{
								eqIndex = packedRecord.noKey != 12 ?
									(packedRecord.noKey != 14 ? Conversions.indexOfByte(value, (byte)44, eqIndex) :
									Conversions.indexOfByte(value, (byte)27, eqIndex)) :
									Conversions.indexOfByte(value, (byte)30, eqIndex);

								// A separator that is missing or sits at index 0 nulls the body,
								// so such records carry no fields.
								if (eqIndex > 0)
								{
									packedRecord.namespace = Conversions.decodeUtf8Range(value, 0, eqIndex);

									body = Conversions.subBytes(value, eqIndex + 1, 0);
								}
								else
									body = null;
							}

							if (body != null && body.length > 0)
							{
								// For major version 1 the whole value, never split, becomes
								// rawData text.
								if (packedRecord.majorVersion == 1)
									packedRecord.rawData = Conversions.decodeUtf8Range(value, 0, 0);
								else if (packedRecord.majorVersion != 1 && body.length != 0)
								{
									switch(packedRecord.noKey)
									{
										case 1: // News
										{
											if (body.length != 0)
												packedRecord.put(Category.News.code, body);
											break;
										}
										case 2:
										{
											// keys before '{', values between '{' and '}'
											eqIndex = Conversions.indexOfByte(body, (byte)123, 0);
											int iBodyEnd = Conversions.indexOfByte(body, (byte)125, 0);

											if (eqIndex > 0 && (eqIndex < body.length || iBodyEnd > 0) &&
												iBodyEnd < body.length)
											{
												byte[] keyBytes = Conversions.subBytes(body, 0, eqIndex);
												byte[] valueBytes = Conversions.subBytes(body, eqIndex + 1,
													iBodyEnd - eqIndex - 1);

												// Keys and values are walked in step. Keys "10,20"
												// with values "a" and "b" split by byte 31 put field
												// 10 = "a" and field 20 = "b". Non-positive or
												// unparsable ids are skipped, and the walk stops
												// when either side runs out.
												int iColon = 0, iVBar = 0;
												do
												{
													int iS1 = Conversions.indexOfByte(keyBytes, (byte)44, iColon);
													int iS2 = Conversions.indexOfByte(valueBytes, (byte)31, iVBar);

													iS1 = iS1 == -1 ? keyBytes.length : iS1;
													iS2 = iS2 == -1 ? valueBytes.length : iS2;

													String fieldIdText = Conversions.decodeUtf8Range(keyBytes, iColon,
														iS1 - iColon);

													byte[] fieldValue = Conversions.subBytes(valueBytes, iVBar, iS2 - iVBar);

													if (fieldIdText != null && fieldIdText.length() > 0 &&
														fieldValue != null)
													{
														int fieldId = Conversions.parseIntOrDefault(0,
															fieldIdText, false);

														if (fieldId > 0)
															packedRecord.put(fieldId, fieldValue);
													}

													// Both cursors skip past the separator they stopped
													// on; a cursor set to the array length ends the
													// loop.
													iColon = iS1 + 1;
													iVBar = iS2 + 1;

												} while(iColon < keyBytes.length && iVBar < valueBytes.length);
											}

											break;
										}
										case 14:
										{
											// Key 14 bodies go whole to Global.parseKeyValues,
											// which fills this record.
											Global.parseKeyValues(body, packedRecord);
											break;
										}
										case 15:
										{
											packedRecord.rawData = Conversions.decodeUtf8Range(body, 0, 0);
											break;
										}
										case 3: case 4:
										case 5: case 6:
										case 9: case 10:
										case 11: case 17:
										case 22: case 27:
										{
											// These keys carry a single field. The id comes before
											// the first comma and the rest is the value, so
											// "7,abc" puts field 7 = "abc".
											eqIndex = Conversions.indexOfByte(body, (byte)44, 0);
											if (eqIndex > 0 && eqIndex < body.length)
											{
												String fieldIdText = Conversions.decodeUtf8Range(body, 0, eqIndex);

												int fieldId = Conversions.parseIntOrDefault(-1, fieldIdText, false);
												if (fieldId > 0)
													packedRecord.put(fieldId, Conversions.subBytes(body,
														++eqIndex, 0));
											}
											break;
										}

										case 31:
											if (body.length > 0)
											{
												int iPOS = Conversions.indexOfByte(body, (byte)123, 0);
												int iLen = Conversions.indexOfByte(body, (byte)125, 0);

												if (iPOS != -1 && iLen != -1)
												{
													// The leading segment up to and including the first
													// '}' is stored whole under 1385 in fieldsByKey.
													iLen++;
													packedRecord.fieldsByKey.put(1385, Conversions.subBytes(body, 0, iLen));

													// Each later entry runs from just after the previous
													// '}' to the next accepted '}'. For a body of
													// "{h},{A", byte 27, then "x}", the entry is A, 27,
													// x.
													iStart = iLen;
													do
													{
														iLen = Conversions.indexOfByte(body, (byte)125, iLen);
														if (iLen <= -1)
															break;

														// a '}' not directly followed by ',' does not close an entry
														int iSeq = Conversions.indexOfByte(body, (byte)44, iLen);
														// When no comma follows at all, the '}' is accepted,
														// which lets the final entry close.
														if (iSeq >= 0 && iSeq != iLen + 1)
														{
															iLen++;
															continue;
														}

														// The +2 skips the ',' and '{' that open each entry.
														byte[] aVal = Conversions.subBytes(body,
															iStart + 2, iLen - iStart - 2);

														if (aVal != null)
														{
															// Bytes before byte 27 name the entry's namespace
															// and the rest goes to Global.parseKeyValues.
															// Entries without a byte 27 past index 0 are
															// dropped.
															eqIndex = Conversions.indexOfByte(aVal, (byte)27, 0);
															if (eqIndex > 0)
															{
																String strTreeType = Conversions.decodeUtf8Range(aVal,
																	0, eqIndex);

																byte[] data = Conversions.subBytes(aVal, eqIndex + 1, 0);

																PackedRecord record = new PackedRecord();
																record.namespace = strTreeType;
																record.minorVersion = 1;

																Global.parseKeyValues(data, record);

																synchronized(packedRecord.listValues)
																{
																	packedRecord.listValues.add(record);
																}
															}
														}

														iLen++;
														iStart = iLen;

													} while (iStart < body.length);
												}
											}

											break;

										default: break;
									}
								}
							}
						}
					}

					// Records whose majorVersion BitFlags.matches against 4 are parsed but never
					// routed.
					if (packedRecord != null && !BitFlags.matches(packedRecord.majorVersion, 4))
					{
						StreamSession listener = (StreamSession)target;

						String clientTag = listener.clientTag;

						// Aliases rewrite the record's namespace and every list item's namespace
						// before any routing, so the registry and the session only ever see alias
						// targets.
						if (listener.symbolAliases.size() != 0)
						{
							if (packedRecord.namespace != null && packedRecord.namespace.length() > 0 &&
								listener.symbolAliases.containsKey(packedRecord.namespace))
								packedRecord.namespace = listener.symbolAliases.get(packedRecord.namespace);

							if (packedRecord.listValues != null && packedRecord.listValues.size() > 0)
							{
								for (int i = 0; i < packedRecord.listValues.size(); i++)
								{
									PackedRecord listItem = (PackedRecord)packedRecord.listValues.get(i);
									if (listener.symbolAliases.containsKey(listItem.namespace))
										listItem.namespace = listener.symbolAliases.get(listItem.namespace);
								}
							}
						}

						int iRequestType = 1;
						short requestId = packedRecord.noShort;
						// A positive request id pulls limit, cost and command from the matching
						// pending request. limit goes into noInt, cost into noLong, and command
						// replaces the default request type 1.
						if (requestId > 0)
						{
							Integer requestKey = (int)requestId;

							PendingRequest request = null;
							synchronized(listener.pendingRequests)
							{
								if (listener.pendingRequests.containsKey(requestKey))
									request = listener.pendingRequests.get(requestKey);
							}

							if (request != null)
							{
								packedRecord.noInt = request.limit;
								packedRecord.noLong = request.cost;
								iRequestType = request.command;

								// drop the request once all its answers arrived
								PendingRequest pending = listener.pendingRequests.get(requestKey);
								if (pending != null && --pending.count <= 0)
									listener.pendingRequests.remove(requestKey);
							}
						}

						// Routing is chosen by BitFlags.ordinal of majorVersion, and every case
						// ends with continue, so the loop goes straight to the next block.
						switch(BitFlags.ordinal(packedRecord.majorVersion))
						{
							case 1:
							{
								// Unless the request type is 3, 10, 12 or 14, noLong picks a key
								// template. Missing or non-positive ids, or an empty template,
								// skip registration.
								if (iRequestType != 3 && iRequestType != 10 && iRequestType != 12 && iRequestType != 14)
								{
									ArrayList lKeys = null;
									int iKeyListID = packedRecord.noLong;
									if (iKeyListID != Integer.MIN_VALUE && iKeyListID >= 1)
									{
										synchronized(listener.templates)
										{
											if (listener.templates.containsKey(iKeyListID))
												lKeys = (ArrayList)listener.templates.get(iKeyListID);
										}
									}

									if (lKeys != null && lKeys.size() > 0)
									{
										switch (packedRecord.noKey)
										{
											case 14:
											{
												listener.registry.register(packedRecord.namespace, lKeys);
												break;
											}
											case 31: // 0x1F
											{
												// For key 31 the namespace is registered with the
												// record's own field keys, and each distinct
												// non-empty list item namespace is registered once
												// with the template keys.
												ArrayList lFieldKeys = new ArrayList<>(packedRecord.fieldsByKey.keySet());

												listener.registry.register(packedRecord.namespace, lFieldKeys);

												ArrayList<String> lSymbols = new ArrayList<>();
												for (int i = 0; i < packedRecord.listValues.size(); i++)
												{
													PackedRecord listItem = (PackedRecord)packedRecord.listValues.get(i);
													if (!StringUtils.isEmpty(listItem.namespace))
													{
														if (!lSymbols.contains(listItem.namespace))
															lSymbols.add(listItem.namespace);
													}
												}

												for (String s : lSymbols)
													listener.registry.register(s, lKeys);
												break;
											}
											default: break;
										}
									}
								}

								// Only a record whose namespace is exactly "SM" counts as a system
								// message; from one, field 1201 updates lastLogin.
								boolean bIsSysMsg = !StringUtils.isEmpty(packedRecord.namespace) &&
									packedRecord.namespace.equals("SM");

								if (bIsSysMsg)
								{
									if (packedRecord.hasKey(1201))
										listener.lastLogin = packedRecord.getTime(1201);

									if (packedRecord.hasKey(1106))
										packedRecord.getDate(1106);
								}

								NetworkMgr session = listener.session;
								if (session != null)
									session.onRecord(packedRecord);

								// A system message carrying 1387 while the listener is in state 4
								// moves it to state 2 and reports status 3 with the listener's
								// stored status text.
								if (listener.state == 4 && bIsSysMsg && packedRecord.hasKey(1387))
								{
									listener.state = 2;
									session = listener.session;
									if (session != null)
										session.onInfoStreamStatus(listener, 3, listener.status, packedRecord, null);
								}

								continue;
							}
							case 2:
							{
								int iResult;
								// "E01" unregisters the namespace and yields result 2. "E02"
								// yields 3, or 2 for request types 13 and 14. Any other text, or
								// none, yields result 1.
								if (!StringUtils.isEmpty(packedRecord.rawData))
								{
									String strCode = packedRecord.rawData;
									if (strCode.equals("E01"))
									{
										if (!StringUtils.isEmpty(packedRecord.namespace))
											listener.registry.unregister(packedRecord.namespace);

										iResult = 2;
									}
									else if (strCode.equals("E02"))
										iResult = iRequestType != 13 && iRequestType != 14 ? 3 : 2;
									else
										iResult = 1;
								}
								else
									iResult = 1;

								NetworkMgr session = listener.session;
								// Result 1 is an ordinary record and is only forwarded to the
								// session.
								if (iResult == 1)
								{
									if (session != null)
										session.onRecord(packedRecord);

									continue;
								}

								if (session != null)
								{
									int iModelID = packedRecord.noInt;
									String symbol = packedRecord.namespace;
									// noInt holds the pending request's limit, which is used here
									// as the id of the model that made the request.
									ModelBase model = session.stateHolder.findRequest(iModelID);
									if (model != null)
									{
										int iResultIndex = BitFlags.ordinal(iResult);
										if (iResultIndex != 1)
										{
											if (iResultIndex == 2)
												new ArrayList<>();
										}
										else
										{
											// Only when the symbol belongs to the model are its
											// subscriptions released, and only with market config
											// enabled and for non-index symbols.
											if (!StringUtils.isEmpty(symbol) && model.items.contains(symbol))
											{
												if (MarketConfig.isEnabled() && !MarketUtils.isIndexSymbol(symbol))
												{
													PageType pageType = model.source;
													int iGroupID = model.priority;
													int iReleased;
													if (symbol != null && symbol.length() != 0)
													{
														ArrayList<String> lSymbols = new ArrayList<>();
														lSymbols.add(symbol);
														iReleased = session.releaseSymbols(pageType, iGroupID, lSymbols);
													}
													else
														iReleased = 0;

													Allowance allowance = session.stateHolder.quoteCache;
													if (iReleased > 0)
													{
														int iCount = allowance.count;
														// The allowance count drops by the released number
														// without going below zero, so 5 minus 2 gives 3 and
														// 5 minus 7 gives 0. Requested is dispatched only
														// when the count changed.
														int iRemaining = iCount > iReleased ? iCount - iReleased : 0;
														if (iRemaining != iCount)
														{
															allowance.count = iRemaining;
															allowance.dispatch(AppSettingKey.Requested);
														}
													}
												}
											}

											// An Entity mirroring the model's index, source, type,
											// priority and flags is posted with the symbol as its
											// description.
											Entity entity = new Entity(model.index, false);
											entity.syncState = model.source;
											entity.kind = model.type;
											entity.priority = model.priority;
											entity.description = symbol;
											entity.pinned = model.flags == 1;
											session.appCore.messageCenter.post(entity);
										}

										// The model's subscription is released for every error
										// result, whichever branch ran above.
										session.stateHolder.releaseSubscription(iModelID);
									}
								}

								continue;
							}
							case 0:
							{
								String strMessageType = null;
								String totalCount = null;

								if (!StringUtils.isEmpty(packedRecord.rawData))
								{
									final String regex = Pattern.quote(Delimiters.pipe);
									// rawData is split on a literal pipe. The first part,
									// upper-cased, is the message type and the optional second
									// part is the total count.
									String[] lParts = packedRecord.rawData.split(regex);

									strMessageType = lParts[0];
									strMessageType = strMessageType.toUpperCase(Locale.US);

									if (lParts.length > 1)
										totalCount = lParts[1];
								}

								int resendAction = 13;
								switch (packedRecord.noKey)
								{
									case 0:
									{
										// When noShort is 1, the first three unit-separated parts
										// set status, sessionKey and, from the third
										// record-separated field, the token; further parts are
										// ignored.
										if (packedRecord.noShort == 1)
										{
											String body = packedRecord.rawData;
											if (!StringUtils.isEmpty(body))
											{
												String[] subParts = body.split(Delimiters.unitSeparator);
												if (subParts != null && subParts.length > 0)
												{
													for (int k = 0; k < subParts.length; k++)
													{
														String line = subParts[k];
														switch(k)
														{
															case 0:
															{
																listener.status = line;

																break;
															}
															case 1:
															{
																listener.sessionKey = line;

																break;
															}
															case 2:
															{
																String[] fields = line.split(Delimiters.recordSeparator);
																if (fields.length >= 3)
																{
																	// The token is kept from the first message that
																	// supplies one and has its newlines removed.
																	if (StringUtils.isEmpty(listener.token))
																		listener.token = Conversions.removeAll(fields[2], "\n");
																}

																break;
															}
															default: break;
														}
													}
												}
											}

											// An active listener goes to state 4 with action 1,
											// which sends no notification. An inactive one goes to
											// state 2 and reports action 3 with its status as the
											// message.
											if (listener.active)
											{
												listener.state = 4;
												resendAction = 1;
											}
											else
											{
												listener.state = 2;
												strMessageType = listener.status;
												resendAction = 3;
											}
										}
										else // Other errors
										{
											// Other key-0 messages reset the listener, and the
											// message text picks the action by the first match in
											// this order. "LOGINFAIL" gives 11, and text matching
											// nothing gives 19.
											listener.reset();

											if (strMessageType == null)
												resendAction = 19;
											else if (strMessageType.contains("CONNOVERFLOW"))
												resendAction = 13;
											else if (strMessageType.contains("NOPERMISSION"))
												resendAction = 14;
											else if (strMessageType.contains("FAIL"))
												resendAction = 11;
											else if (strMessageType.contains("INVALID REQUEST") ||
												strMessageType.contains("INVALIDREQUEST"))
												resendAction = 9;
											else
												resendAction = 19;
										}

										break;
									}

									case 1: break;
									case 2: resendAction = 17; break;
									// Key 1 keeps the default action 13, key 2 uses 17, and any
									// other key uses 19.
									default: resendAction = 19; break;
								}

								// Every action except 1 is reported with the message type and
								// total count, which may both be null.
								if (resendAction != 1)
								{
									NetworkMgr session = listener.session;
									if (session != null)
										session.onInfoStreamStatus(listener, resendAction, strMessageType,
											packedRecord, totalCount);
								}

								continue;
							}
							default:
							{
								// Records whose version ordinal has no case are dropped.
								continue;
							}
						}
					}
				}
			}
		}
	}
}
