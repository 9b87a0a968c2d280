/*
 * Static helpers and overridable hooks in one abstract base. The largest part turns delimited byte
 * payloads into trade messages: parseResponseMessage splits the header from the body, hands each
 * body block to parseEntry, and parseEntry recurses for nested groups and calls parseFields for
 * each record, with parseCommandType decoding the header's command code. parseJsonResponse does
 * the same job for JSON replies and stores the reason strings per language. The rest are platform
 * compatibility helpers for views, text views, edge effects, emoji fonts and a metadata table in a
 * mapped buffer. Static fields are shared state: userLanguage and octEnabled change parse results,
 * and the transition fields cache what the platform supports.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import listeners.Releasable;


import androidx.emoji2.text.DefaultEmojiCompatConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import androidx.core.util.Preconditions;

import app.math.Conversions;
import app.layout.DateUtils;
import app.util2.Logger;
import app.log.LogLevel;
import app.trade.message.MessageType;
import app.trade.message.MessageGroup;
import app.trade.message.FieldMap;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.trade.message.ActionType;
import app.records.PackedRecord;
import app.locale.LocalizedText;
import app.lang.Language;
import app.viewids.ViewIds;
import app.protocol.Message;
import androidx.core.provider.FontRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.loader.app.LoaderManager;
import app.tasks.DelayedAction;
import app.text.StringUtils;
import flatbuffers.MetadataTable;

/**
 * Implements Releasable with empty onRelease and onRecycle bodies, so a subclass overrides only
 * the callbacks it needs.
 */
public abstract class Global implements Releasable {
	public static boolean sUnusedFlag;

	public static final int FLAG_NONE = 0;
	/**
	 * Shared by every instance. It flips to false the first time getTransitionAlpha or
	 * setTransitionAlpha hits NoSuchMethodError, and from then on both go straight to the plain
	 * alpha calls.
	 */
	public static boolean transitionAlphaSupported = true;

	/**
	 * Reflective handle to View's mViewFlags, looked up once by setTransitionVisibility; it stays
	 * null if the lookup found no such field.
	 */
	public static Field viewFlagsField;
	/**
	 * Set after the first lookup attempt whether or not it succeeded, so a missing field is never
	 * searched for twice.
	 */
	public static boolean viewFlagsFieldFetched;

	/**
	 * Read by parseJsonResponse: when it equals "HK", the second reason string is stored as
	 * Traditional Chinese rather than Vietnamese.
	 */
	public static String userLanguage;

	/**
	 * Read by parseCommandType: when true, code UQ243 maps to OCT_OJB instead of FundCancelOrder.
	 */
	public static boolean octEnabled;

	/** Set at login: true for the Vietnam login type (3). */
	public static boolean vietnamMode;

	/** Market of the derivatives login: "HK" for account type 2, otherwise null. */
	public static String marketCode;


	/**
	 * Abstract hooks that each concrete subclass must implement; none of the methods in this file
	 * call them.
	 */
	public abstract boolean isCompatMode();

	public abstract View getChildView(int childIndex);

	public abstract void removeChildAt(int index);

	public abstract void setTypeface(Typeface font);

	public abstract void setTypefaceStyle(Typeface tf, boolean bold);

	public abstract boolean isRunning();

	public abstract void setCount(int count);

	public abstract void setPosition(View view, int x, int y);

	public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

	public abstract Object parseResult(int resultCode, Intent intent);

	public abstract boolean tryCaptureView(View child, int pointerId);

	public abstract int clampHorizontal(View child, int left);

	public abstract int clampVertical(View child, int top);

	public abstract Intent createIntent(ComponentActivity context, Intent input);



	/**
	 * Maps a single-bit type value to its bit position, e.g. 1 gives 0, 16 gives 4 and 256 gives
	 * 8.
	 */
	public static int typeToIndex(int type) {
		switch (type) {
			case 1:
				return 0;
			case 2:
				return 1;
			case 4:
				return 2;
			case 8:
				return 3;
			case 16:
				return 4;
			case 32:
				return 5;
			case 64:
				return 6;
			case 128:
				return 7;
			case 256:
				return 8;
			// Any other value throws, including zero, values above 256 and combined bits such as
			// 3.
			default:
				throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + type);
		}
	}

	/**
	 * Applies a pull to the edge effect and returns how much of deltaDistance it consumed.
	 */
	public static float onPullDistance(
			EdgeEffect effect,
			float deltaDistance,
			float displacement
	) {
		// From API 31 the platform reports the distance actually consumed, which can be less than
		// requested.
		if (Build.VERSION.SDK_INT >= 31) {
			return effect.onPullDistance(deltaDistance, displacement);
		}
		// Older platforms have only onPull, so the whole delta is reported as consumed.
		effect.onPull(deltaDistance, displacement);
		return deltaDistance;
	}

	/**
	 * Empty lifecycle and event hooks; subclasses override the ones they need, and each does
	 * nothing by default.
	 */
	public void onAttach() {
	}

	public void onDetach() {
	}

	public void onSize(
			int w,
			int h
	) {
	}

	public void onStart() {
	}

	public void onSwipe(
			final View view,
			final int finishedAlpha
	) {
	}

	public void onTextEvent(
			int id,
			final CharSequence s
	) {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onRecycle() {
	}

	/**
	 * Returns the same value as FLAG_NONE unless a subclass overrides it.
	 */
	public int getFlags() {
		return 0;
	}

	/**
	 * Uses the transition-only alpha when the platform has it and falls back to the view's
	 * ordinary alpha otherwise.
	 */
	public void setTransitionAlpha(
			View view,
			float alpha
	) {
		if (transitionAlphaSupported) {
			try {
				view.setTransitionAlpha(alpha);
				return;
			} catch (NoSuchMethodError e) {
				// Cleared on the shared static flag, so later calls from any instance skip the
				// failing method.
				transitionAlphaSupported = false;
			}
		}

		view.setAlpha(alpha);
	}

	/**
	 * Mirrors setTransitionAlpha: reads the transition alpha while supported, otherwise the
	 * ordinary alpha.
	 */
	public float getTransitionAlpha(View view) {
		if (transitionAlphaSupported) {
			try {
				return view.getTransitionAlpha();
			} catch (NoSuchMethodError e) {
				transitionAlphaSupported = false;
			}
		}

		return view.getAlpha();
	}

	/**
	 * Writes the visibility bits straight into View's private flags field, so no visibility-change
	 * handling runs; it does nothing when the field is unavailable.
	 */
	public void setTransitionVisibility(View view, int visibility) {
		// The lookup runs once per process, guarded by the shared fetched flag.
		if (!viewFlagsFieldFetched) {
			try {
				viewFlagsField = View.class.getDeclaredField("mViewFlags");
				viewFlagsField.setAccessible(true);
			} catch (NoSuchFieldException e) {
				Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
			}
			viewFlagsFieldFetched = true;
		}

		Field field = viewFlagsField;
		// A failed lookup leaves the field null, so the call is silently skipped.
		if (field != null) {
			try {
				// Clears mask 0xc and then ORs in the new visibility: flags 0x1C with visibility 8
				// gives (0x1C & ~0xC) | 8 = 0x18. An IllegalAccessException is ignored and leaves
				// the flags unchanged.
				int flags = field.getInt(view);
				// replace the visibility bits of the view flags
				viewFlagsField.setInt(view, visibility | flags & ~0xc);
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * Posts a DelayedAction carrying the reason to the main looper, so it runs on the UI thread
	 * whatever thread calls this.
	 */
	public void postFailure(int reason) {
		new Handler(Looper.getMainLooper()).post(new DelayedAction(reason, 0, this));
	}

	/**
	 * Posts the typeface to the main looper as well, wrapped together with this object and the
	 * value 2.
	 */
	public void postTypeface(Typeface typeface) {
		new Handler(Looper.getMainLooper()).post(new androidx.activity.q_2(this, 2, typeface));
	}

	/**
	 * Writes the message to standard error with an "SLF4J: " prefix and does not go through
	 * Logger.
	 */
	public static final void logWarning(final String message) {
		System.err.println("SLF4J: " + message);
	}



	/**
	 * Parses one block: a numeric type code ending at byte 18, records each ending at byte 21,
	 * then optional nested blocks each ending at byte 22. Returns null when the type code is
	 * missing, empty or maps to MessageType.None.
	 */
	public static MessageGroup parseEntry(byte[] data) {
		MessageGroup record = null;
		int index = 0;
		byte[] headerData = null;
		// If no byte 18 is found, nothing is parsed and a warning is logged.
		int offset = Conversions.indexOfByte(data, (byte) 18, 0);
		if (offset != -1 && data.length > offset) {
			String code = Conversions.decodeUtf8Range(data, 0, offset);
			MessageType type = MessageType.None;
			// An empty code keeps the type at None, so the method returns null.
			if (!StringUtils.isNullOrEmpty(code)) {
				int intCode = Conversions.parseIntOrDefault(0, code, false);
				type = MessageType.byCode.get(intCode, MessageType.None);
				// A code that is present but maps to null is treated as the DEFAULT type.
				if (type == null) {
					type = MessageType.DEFAULT;
				}
			}

			if (!type.equals(MessageType.None)) {
				record = new MessageGroup(type);
				// A byte 22 after the type code means nested blocks may follow.
				int nextCommandIdx = Conversions.indexOfByte(data, (byte) 22, offset);
				int bodyStart = offset + 1;
				int nextBlockIdx = Conversions.indexOfByte(data, (byte) 18, bodyStart);
				// The group counts as nested when a byte 22 exists and the next byte 18 lies
				// before it; the record body then ends just before that byte 18.
				boolean hasNested = nextCommandIdx > 0 && nextBlockIdx < nextCommandIdx;
				int bodyEnd = hasNested ? nextBlockIdx - 1 : data.length - 1;
				int bodyEndBeforeNested = hasNested ? nextBlockIdx : data.length;
				int recordEnd = -1;
				if (data.length > 0) {
					int searchEnd = bodyEnd == 0 ? data.length - 1 : (bodyEnd < data.length ? bodyEnd : data.length - 1);
					// With no nesting, bodyEndBeforeNested is data.length and searchEnd is
					// data.length - 1. For length 6 that gives 6 - 1 - 5 = 0, so the backward scan
					// covers the whole body.
					int searchStart = bodyEndBeforeNested - 1 - searchEnd;
					if (searchStart < 0) {
						searchStart = 0;
					}

					// last record separator of the body, searched backwards
					for (int i = bodyEnd; i >= searchStart; --i) {
						if (data[i] == 21) {
							recordEnd = i;
							break;
						}
					}
				}

				// The slice length recordEnd - offset keeps the final byte 21. For data
				// "5",18,"a",21,"b",21 with offset 1 and recordEnd 5, headerData is "a",21,"b",21.
				if (recordEnd != -1 && recordEnd > offset) {
					headerData = Conversions.subBytes(data, bodyStart, recordEnd - offset);
				}

				// DEFAULT-type records use separators 94 and 4, while every other type uses 61 and
				// 1, as chosen in parseFields.
				boolean useAltFormat = !type.equals(MessageType.DEFAULT);
				ArrayList<FieldMap> messages = new ArrayList<>();
				if (headerData != null && headerData.length > 0) {
					// Splits headerData at each byte 21. In the example, index 0 finds 1 and
					// yields "a", index 2 finds 3 and yields "b", and index 4 reaches the end.
					do {
						int msgEnd = Conversions.indexOfByte(headerData, (byte) 21, index);
						// Empty records, between two adjacent separators, are skipped.
						if (msgEnd > index && msgEnd < headerData.length) {
							byte[] msgData = Conversions.subBytes(headerData, index, msgEnd - index);
							messages.add(parseFields(msgData, useAltFormat));
						}

						// When no more separators are found, msgEnd is -1, index becomes 0 and the
						// loop stops.
						index = msgEnd + 1;
					} while (index > 0 && index < headerData.length);
				}

				if (messages.size() != 0) {
					// Records are appended while holding the records list's lock, and only after
					// all have been parsed.
					synchronized (record.records) {
						for (FieldMap msg : messages) {
							record.records.add(msg);
						}
					}
				}

				// Nested parsing starts right after the last record separator. Each slice between
				// byte-22 separators is parsed recursively, and a null result is dropped.
				if (hasNested && recordEnd != -1) {
					int nestedIdx = recordEnd + 1;

					do {
						nextCommandIdx = Conversions.indexOfByte(data, (byte) 22, nestedIdx);
						if (nextCommandIdx > nestedIdx && nextCommandIdx < data.length) {
							byte[] nestedData = Conversions.subBytes(data, nestedIdx, nextCommandIdx - nestedIdx);
							MessageGroup nestedGroup = parseEntry(nestedData);
							if (nestedGroup != null) {
								record.children.add(nestedGroup);
							}
						}

						// A -1 from indexOfByte makes nestedIdx 0, which ends the loop.
						nestedIdx = nextCommandIdx + 1;
					} while (nestedIdx > 0 && nestedIdx < data.length);
				}
			}
		} else {
			Logger.dispatchLog(LogLevel.Warning, 1, "i", "parseB-out of bound (no BlockID)", new Object[0]);
		}

		return record;
	}

	/**
	 * Splits data into tag=value pairs and stores only tags that map to a known TradeFieldTag.
	 * Null or empty input returns an empty FieldMap.
	 */
	public static FieldMap parseFields(
			byte[] data,
			boolean useAltFormat
	) {
		FieldMap fm = new FieldMap();
		if (data != null && data.length > 0) {
			// The alternate format uses 61 as the separator between tag and value and 1 as the
			// terminator; the other format uses 94 and 4.
			byte eqChar = (byte) (useAltFormat ? 61 : 94);
			byte eosChar = (byte) (useAltFormat ? 1 : 4);
			int index = 0;

			do {
				int eqIdx = Conversions.indexOfByte(data, eqChar, index);
				int eosIdx = Conversions.indexOfByte(data, eosChar, index);
				// A pair is kept only if a non-empty code comes before the separator and a
				// terminator follows it. Otherwise the segment is skipped, but the index still
				// moves past the terminator.
				if (eqIdx > index && eosIdx > eqIdx && eosIdx < data.length) {
					String fieldCode = Conversions.decodeUtf8Range(data, index, eqIdx - index);
					int intFieldCode = Conversions.parseIntOrDefault(0, fieldCode, false);
					TradeFieldTag tag = (TradeFieldTag) TradeFieldTag.byCode.get(intFieldCode, TradeFieldTag.None);
					// Codes that fail to parse become 0, and codes that map to None are dropped.
					if (tag != null && !tag.equals(TradeFieldTag.None)) {
						byte[] value = null;
						// An empty value between the separator and the terminator is stored as
						// null bytes.
						if (eosIdx > eqIdx + 1) {
							int start = eqIdx + 1;
							value = Conversions.subBytes(data, start, eosIdx - start);
						}

						fm.putBytes(tag, value);
					}
				}

				// The loop stops when no terminator remains, because -1 + 1 = 0, or when the index
				// reaches the end of the data.
				index = eosIdx + 1;
			} while (index > 0 && index < data.length);

			return fm;
		} else {
			return fm;
		}
	}

	/**
	 * Builds a TradeMessage from a header ending at the first byte 5 and a body of blocks each
	 * ending at byte 17. Returns null for null or empty data, when no header separator is found,
	 * or when the message type ends up as ActionType.None.
	 */
	public static TradeMessage parseResponseMessage(byte[] data) {
		TradeMessage msg = null;
		if (data != null && data.length != 0) {
			boolean foundHeaderSeparator = false;
			int headerLoc = -1;
			headerLoc = Conversions.indexOfByte(data, (byte) 5, headerLoc + 1);
			// The separator must be followed by at least one byte; otherwise a warning is logged
			// and null is returned.
			if (headerLoc != -1 && data.length > headerLoc + 1) {
				foundHeaderSeparator = true;
			}

			if (foundHeaderSeparator) {
				msg = new TradeMessage();
				int index = 0;
				// Keeps a copy of the whole payload, so later changes to the caller's array do not
				// affect the message.
				msg.rawData = data.clone();
				byte[] headerData = Conversions.subBytes(data, index, headerLoc - index);
				byte[] bodyData = Conversions.subBytes(data, headerLoc + 1, data.length - (headerLoc + 1));
				if (headerData != null && headerData.length != 0) {
					// Header fields always use the alternate separators 61 and 1.
					FieldMap headerFields = parseFields(headerData, true);
					if (headerFields.hasFields()) {
						for (TradeFieldTag key : headerFields.values.keySet()) {
							// header tags are matched by their position in the tag enum
							switch (key.ordinal()) {
								case 1:
									msg.beginString = headerFields.getTrimmedString(key);
									break;
								case 23:
									msg.target = headerFields.getTrimmedString(key);
									break;
								case 105:
									msg.exchange = headerFields.getTrimmedString(key);
									break;
								case 8:
									msg.total = headerFields.getInt(key);
									break;
								case 9:
									msg.type = parseCommandType(headerFields.getTrimmedString(key));
									break;
								case 29:
									msg.sender = headerFields.getTrimmedString(key);
									break;
								case 30:
									msg.index = headerFields.getInt(key);
									break;
							}
						}
					}
				}

				if (bodyData != null && bodyData.length != 0) {
					index = 0;

					do {
						// Each body block up to the next byte 17 goes to parseEntry. Empty blocks
						// and blocks that parse to null are skipped.
						int nextRetBlockIdx = Conversions.indexOfByte(bodyData, (byte) 17, index);
						if (nextRetBlockIdx > index && nextRetBlockIdx < bodyData.length) {
							byte[] entryData = Conversions.subBytes(bodyData, index, nextRetBlockIdx - index);
							MessageGroup entry = parseEntry(entryData);
							if (entry != null) {
								msg.addGroup(entry);
							}
						}

						index = nextRetBlockIdx + 1;
					} while (index > 0 && index < bodyData.length);
				}

				// Any type set through the command-code header field comes from parseCommandType,
				// which never returns ActionType.None, so such a message passes this check.
				if (!msg.type.equals(ActionType.None)) {
					// Status, error code, error text and the password-change flag come from the
					// first record of DEFAULT type. If there is none, those fields are left as
					// they are.
					FieldMap rsFlag = msg.findFirstRecord(MessageType.DEFAULT);
					if (rsFlag != null && rsFlag.hasFields()) {
						msg.enabled = Conversions.parseBooleanOrDefault(rsFlag.getTrimmedString(TradeFieldTag.RETURN_STATUS), false);
						msg.note = rsFlag.getTrimmedString(TradeFieldTag.RETURN_ERROR_CODE);
						msg.amount = rsFlag.getText(TradeFieldTag.RETURN_ERROR_MSG);
						msg.confirmed = rsFlag.getBoolean(TradeFieldTag.CHGPWD_SUCCESS_FLAG, false);
					}
				} else {
					msg = null;
				}
			} else {
				Logger.dispatchLog(LogLevel.Warning, 1, "i", "parseB-out of bound (Header Not Found)", new Object[0]);
			}
		}

		return msg;
	}

	/**
	 * Fills the record from fields separated by byte 27, each holding a key and a value separated
	 * by byte 28. A final field without a trailing separator runs to the end of the data.
	 */
	public static void parseKeyValues(byte[] data, PackedRecord record) {
		if (data != null && data.length > 0) {
			int index = 0;

			do {
				int delim = Conversions.indexOfByte(data, (byte) 27, index);
				if (delim == -1) {
					delim = data.length;
				}

				byte[] fieldData = Conversions.subBytes(data, index, delim - index);
				if (fieldData != null) {
					int separator = Conversions.indexOfByte(fieldData, (byte) 28, 0);
					// Fields with no separator, or with an empty key, are ignored.
					if (separator > 0) {
						byte[] rawKey = Conversions.subBytes(fieldData, 0, separator);
						byte[] rawValue = Conversions.subBytes(fieldData, separator + 1, 0);
						int key = Conversions.decodeNumericCode(rawKey);
						// Only keys that decode to a positive number are stored.
						if (key > 0) {
							record.put(key, rawValue);
						}
					}
				}

				// A trailing byte 27 leaves index equal to data.length, so no empty extra field is
				// read.
				index = delim + 1;
			} while (index < data.length);
		}

	}


	/**
	 * Finds the metadata table by walking a table directory. The header gives the table count,
	 * each 16-byte entry gives a tag and an offset, and the matching table lists sub-entries of 12
	 * bytes. Throws IOException when anything is not found.
	 */
	public static MetadataTable readMetadata(MappedByteBuffer buf) throws IOException {
		// A duplicate is read, so the caller's buffer position is not moved by this parse.
		ByteBuffer bb = buf.duplicate();
		BufferReader source = new BufferReader(bb);
		source.skip(4);
		int metadataCount = ((ByteBuffer) source.buffer).getShort() & 65535;
		// More than 100 tables is rejected as a malformed header.
		if (metadataCount > 100) {
			throw new IOException("Cannot read metadata.");
		} else {
			source.skip(6);
			long positionOfList = -1L;

			// Each entry is a 4-byte tag, 4 skipped bytes, a 4-byte unsigned offset and 4 more
			// skipped bytes; the scan stops at the first matching tag.
			for (int i = 0; i < metadataCount; ++i) {
				int tag = ((ByteBuffer) source.buffer).getInt();
				source.skip(4);
				long tableOffset = source.readUnsignedInt();
				source.skip(4);
				if (1835365473 == tag) {
					positionOfList = tableOffset;
					break;
				}
			}

			if (positionOfList != -1L) {
				// Turns the absolute table offset into a relative skip from the current position.
				source.skip((int) (positionOfList - ((ByteBuffer) source.buffer).position()));
				source.skip(12);
				long listCount = source.readUnsignedInt();

				// Each list entry is an id, an offset relative to the table start, and a length
				// that is read and ignored; the first entry with either accepted id wins.
				for (int i = 0; i < listCount; ++i) {
					int id = ((ByteBuffer) source.buffer).getInt();
					long metadataOffset = source.readUnsignedInt();
					source.readUnsignedInt();
					if (1164798569 == id || 1701669481 == id) {
						((Buffer) bb).position((int) (metadataOffset + positionOfList));
						MetadataTable t = new MetadataTable();
						// The table data is little-endian. Its first int is the offset from the
						// table start to its root, which is added to the current position before
						// init.
						bb.order(ByteOrder.LITTLE_ENDIAN);
						int vtableOffset = bb.getInt(bb.position());
						t.init(bb.position() + vtableOffset, bb);
						return t;
					}
				}
			}

			throw new IOException("Cannot read metadata.");
		}
	}

	/**
	 * Stores the owner as a view tag under the lifecycle-owner id; a null view fails the parameter
	 * check.
	 */
	public static final void setViewTreeLifecycleOwner(
			View view,
			LifecycleOwner owner
	) {
		StringUtils.checkNotNullParameter(view, "<this>");
		view.setTag(ViewIds.view_tree_lifecycle_owner, owner);
	}

	/**
	 * Moves the first baseline to the requested distance below the top of the view; negative
	 * values fail the precondition.
	 */
	public static void setFirstBaselineToTopHeight(
			TextView textView,
			int firstBaselineTopHeight
	) {
		Preconditions.checkArgumentNonnegative(firstBaselineTopHeight);
		// API 28 and newer do this directly; older versions change the top padding.
		if (Build.VERSION.SDK_INT >= 28) {
			textView.setFirstBaselineToTopHeight(firstBaselineTopHeight);
		} else {
			Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
			int fontMetricsTop = textView.getIncludeFontPadding() ? fontMetrics.top : fontMetrics.ascent;
			if (firstBaselineTopHeight > Math.abs(fontMetricsTop)) {
				// fontMetricsTop is negative, so the padding is the requested height minus the
				// ascent: 40 with top -30 gives padding 10. A request no larger than the ascent
				// leaves the padding unchanged.
				int paddingTop = firstBaselineTopHeight + fontMetricsTop;
				textView.setPadding(textView.getPaddingLeft(), paddingTop, textView.getPaddingRight(), textView.getPaddingBottom());
			}
		}

	}

	public static void setLastBaselineToBottomHeight(
			TextView textView,
			int lastBaselineBottomHeight
	) {
		Preconditions.checkArgumentNonnegative(lastBaselineBottomHeight);
		Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
		int fontMetricsBottom = textView.getIncludeFontPadding() ? fontMetrics.bottom : fontMetrics.descent;
		// The bottom metric is positive, so the padding is the requested height minus it: 20 with
		// descent 6 gives 14. This uses padding on every API level.
		if (lastBaselineBottomHeight > Math.abs(fontMetricsBottom)) {
			textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lastBaselineBottomHeight - fontMetricsBottom);
		}

	}

	public static void setLineHeight(
			TextView textView,
			int lineHeight
	) {
		Preconditions.checkArgumentNonnegative(lineHeight);
		int fontHeight = textView.getPaint().getFontMetricsInt(null);
		if (lineHeight != fontHeight) {
			// Adds the difference as extra spacing with multiplier 1: line height 60 with font
			// height 48 adds 12.
			textView.setLineSpacing(lineHeight - fontHeight, 1.0F);
		}
	}

	/**
	 * Builds a Message from a JSON reply, or returns null when the JSON is null or fails
	 * DateUtils.isValid. Before parsing, every numeric field starts at Integer.MIN_VALUE and the
	 * type starts at None.
	 */
	public static Message parseJsonResponse(JSONObject json) {
		Message parsed = null;
		JSONObject reason = null;
		if (json != null && DateUtils.isValid(json)) {
			parsed = new Message();
			parsed.json = null;
			parsed.text = "";
			app.protocol.MessageType type = app.protocol.MessageType.None;
			parsed.type = type;
			parsed.code = Integer.MIN_VALUE;
			parsed.index = Integer.MIN_VALUE;
			parsed.state = Integer.MIN_VALUE;
			parsed.attrs = new LocalizedText();
			parsed.json = json;
			parsed.text = DateUtils.getString(json, "session");
			String name = DateUtils.getString(json, "response");
			if (!StringUtils.isNullOrEmpty(name)) {
				switch (name) {
					// Names not listed leave the type as MessageType.None.
					case "InvMsg"					-> type = app.protocol.MessageType.Invalid;
					case "ResUnsubscribePrice"		-> type = app.protocol.MessageType.UnsubscribePrice;
					case "ResAccInfo"				-> type = app.protocol.MessageType.ClientInfo;
					case "ResBypassToken"			-> type = app.protocol.MessageType.BypassToken;
					case "ResPos"					-> type = app.protocol.MessageType.PositionRebuild;
					case "ResAddOrd"				-> type = app.protocol.MessageType.NewOrder;
					case "ResCashTran"				-> type = app.protocol.MessageType.CashTran;
					case "ResDelOrd"				-> type = app.protocol.MessageType.CancelOrder;
					case "ResChangePsw"				-> type = app.protocol.MessageType.ChangePsw;
					case "ResAccNoList"				-> type = app.protocol.MessageType.ClientList;
					case "ResLogout"				-> type = app.protocol.MessageType.Logout;
					case "ResModOrd"				-> type = app.protocol.MessageType.MelbeLio;
					case "ResFutTrdProdList"		-> type = app.protocol.MessageType.FutTrdProdList;
					case "ResOrdRpy"				-> type = app.protocol.MessageType.OrderBookUpdate;
					case "ResPosRpy"				-> type = app.protocol.MessageType.PositionUpdate;
					case "ResBasePriceUpdate"		-> type = app.protocol.MessageType.BasePriceUpdate;
					case "ResTrdRpy"				-> type = app.protocol.MessageType.TradeBookUpdate;
					case "ResPendTranQuery"			-> type = app.protocol.MessageType.PendTranRebuild;
					case "ResPendTranReply", "ResPendTranCancelReply" -> type = app.protocol.MessageType.PendTranUpdate;
					case "ResCashPos"				-> type = app.protocol.MessageType.CashPosition;
					case "ResLogin"					-> type = app.protocol.MessageType.Login;
					case "ResOrdBK"					-> type = app.protocol.MessageType.OrderBookRebuild;
					case "ResTrdBK"					-> type = app.protocol.MessageType.TradeBookRebuild;
					case "ResOrdInstr"				-> type = app.protocol.MessageType.OrderInstr;
					case "ResSvrParams"				-> type = app.protocol.MessageType.SvrParams;
					case "ResVerifyOTP"				-> type = app.protocol.MessageType.VerifyOTP;
					case "ResPriceDepthUpdate"		-> type = app.protocol.MessageType.PriceDepthUpdate;
					case "ResSvrStatus"				-> type = app.protocol.MessageType.SvrStatus;
					case "ResRebuild"				-> type = app.protocol.MessageType.Rebuild;
					case "ResOptTrdProdList"		-> type = app.protocol.MessageType.OptTrdProdList;
					case "ResPendTranCancel"		-> type = app.protocol.MessageType.CancelPendTran;
					case "ResForceLogout"			-> type = app.protocol.MessageType.ForceLogout;
					case "ResProductDef"			-> type = app.protocol.MessageType.ProductDef;
					case "ResTickerUpdate"			-> type = app.protocol.MessageType.TickerUpdate;
					case "ResTrdProdList"			-> type = app.protocol.MessageType.InstrumentList;
					case "ResOTPInfo"				-> type = app.protocol.MessageType.OTPInfo;
					case "ResReqTicker"				-> type = app.protocol.MessageType.Ticker;
					case "ResMarketPrice"			-> type = app.protocol.MessageType.MarketPrice;
					case "ResCashTranOTP"			-> type = app.protocol.MessageType.CashTranOTP;
					case "ResBankAccNoList"			-> type = app.protocol.MessageType.BankAccount;
					default -> {
					}
				}
			}

			parsed.type = type;
			parsed.code = DateUtils.getInt(json, "responseID", Integer.MIN_VALUE);
			parsed.state = DateUtils.getInt(json, "result", Integer.MIN_VALUE);
			JSONObject reasonObject = DateUtils.getJsonObject(json, "reason");
			JSONArray reasonArray = DateUtils.getJsonArray(json, "reason");
			// A non-empty array of reasons takes precedence, and only its first element is used;
			// otherwise the reason is read as a single object.
			if (reasonArray != null && reasonArray.length() > 0) {
				try {
					reason = reasonArray.getJSONObject(0);
				} catch (JSONException e) {
					// reason stays unset
				}
			} else {
				reason = reasonObject;
			}

			if (reason != null) {
				String region = userLanguage;
				// Reason "0" is stored as English, "1" as Traditional Chinese when the region is
				// "HK" and as Vietnamese otherwise, and "2" as Simplified Chinese. Empty entries
				// are skipped, and each value is Base64-decoded by decodeText.
				Boolean traditional = region != null && region.equals("HK");
				String first = DateUtils.getString(reason, "0");
				String second = DateUtils.getString(reason, "1");
				String third = DateUtils.getString(reason, "2");
				if (!StringUtils.isNullOrEmpty(first)) {
					parsed.attrs.put(Language.English, decodeText(first));
				}
				if (!StringUtils.isNullOrEmpty(second)) {
					parsed.attrs.put(traditional.booleanValue() ? Language.TraditionalChinese : Language.Vietnamese, decodeText(second));
				}
				if (!StringUtils.isNullOrEmpty(third)) {
					parsed.attrs.put(Language.SimplifiedChinese, decodeText(third));
				}
			}
		}

		return parsed;
	}

	/**
	 * Resolves a theme attribute to a resource id, or -1 when it does not resolve to one.
	 */
	public static int getResourceIdFromAttr(
			Context context,
			int attr
	) {
		TypedArray a = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
		int attributeResourceId = a.getResourceId(0, -1);
		// The TypedArray is recycled before returning; it must not be used after this.
		a.recycle();
		return attributeResourceId;
	}

	/**
	 * Returns the callback without the TextViewCompat selection wrapper.
	 */
	public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
		return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback);
	}

	/**
	 * Wraps the callback through TextViewCompat for this text view.
	 */
	public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
		return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
	}

	/**
	 * Returns an emoji font config backed by the first system-app provider that handles the emoji
	 * font action. Returns null when no such provider exists or its package cannot be found.
	 */
	public static FontRequestEmojiCompatConfig createDefaultEmojiConfig(Context context) {
		FontRequestEmojiCompatConfig config = null;
		// The helper reads signatures in a way that suits the API level, 28 and newer or older.
		DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper helper = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
		PackageManager packageManager = context.getPackageManager();
		Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
		Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
		Iterable<ResolveInfo> providers = packageManager.queryIntentContentProviders(intent, 0);
		Iterator<ResolveInfo> iterator = providers.iterator();
		ProviderInfo providerInfo;
		// first provider that belongs to a system app
		do {
			if (!iterator.hasNext()) {
				providerInfo = null;
				break;
			}

			providerInfo = iterator.next().providerInfo;
		} while (providerInfo == null || providerInfo.applicationInfo == null || (providerInfo.applicationInfo.flags & 1) != 1);

		FontRequest request;
		if (providerInfo != null) {
			try {
				String authority = providerInfo.authority;
				String packageName = providerInfo.packageName;
				Signature[] signatures = helper.getSigningSignatures(packageManager, packageName);
				ArrayList<byte[]> signatureBytes = new ArrayList<>();
				// All of the provider's signatures go into one certificate set for the font
				// request.
				int count = signatures.length;

				for (int i = 0; i < count; ++i) {
					Signature signature = signatures[i];
					signatureBytes.add(signature.toByteArray());
				}

				List<List<byte[]>> certificates = Collections.singletonList(signatureBytes);
				request = new FontRequest(authority, packageName, "emojicompat-emoji-font", certificates);
			} catch (PackageManager.NameNotFoundException e) {
				Log.wtf("emoji2.text.DefaultEmojiConfig", e);
				request = null;
			}
		} else {
			request = null;
		}

		if (request != null) {
			config = new FontRequestEmojiCompatConfig(context, request);
		}

		return config;
	}

	/**
	 * Returns how far the edge effect is currently stretched; platforms below API 31 report 0.
	 */
	public static float getEdgeEffectDistance(EdgeEffect effect) {
		return Build.VERSION.SDK_INT >= 31 ? effect.getDistance() : 0.0F;
	}

	/**
	 * Returns the platform's emoji consistency set, read by reflection, only if every element is
	 * an int array. A null result, any other element type, or any failure such as the class being
	 * absent returns an empty set.
	 */
	public static Set getEmojiConsistencySet() {
		try {
			Class consistencyClass = Class.forName("android.text.EmojiConsistency");
			Object result = consistencyClass.getMethod("getEmojiConsistencySet").invoke(null);
			if (result == null) {
				return Collections.emptySet();
			} else {
				Set set = (Set) result;
				Iterator iterator = set.iterator();

				Object item;
				do {
					if (!iterator.hasNext()) {
						return (Set) result;
					}

					item = iterator.next();
				} while (item instanceof int[]);

				return Collections.emptySet();
			}
		} catch (Throwable e) {
			return Collections.emptySet();
		}
	}

	/**
	 * Default left bound of 0; subclasses may override.
	 */
	public int getLeftBound(View child) {
		return 0;
	}

	/**
	 * The owner must also implement ViewModelStoreOwner, because the cast requires both
	 * interfaces.
	 */
	public static LoaderManager createLifecycleScope(LifecycleOwner owner) {
		return LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) owner);
	}

	/**
	 * Returning null means there is no synchronous result, so the contract launches normally; the
	 * context must not be null.
	 */
	public ActivityResultContract.SynchronousResult buildIntent(
			ComponentActivity context,
			Intent intent
	) {
		StringUtils.checkNotNullParameter(context, "context");
		return null;
	}

	/**
	 * Maps a command code string to an ActionType. Several codes share one action, and unknown
	 * codes map to Unknown, never to None.
	 */
	public static ActionType parseCommandType(String code) {
		// Null or empty codes become "" and map to Unknown; otherwise "R" is removed by
		// Conversions.removeAll before matching.
		String localCode = StringUtils.isNullOrEmpty(code) ? "" : Conversions.removeAll(code, "R");

		return switch (localCode) {
			case "A"		-> ActionType.Login;			// login
			case "5"		-> ActionType.Logout;			// logout
			case "UO1","UO201","UO301","UO401"	-> ActionType.NewOrder;			// new order
			case "UO2"		-> ActionType.MelbeLio;		// amend order
			case "UO3","UO203","UO303","UO403"	-> ActionType.CancelOrder;		// cancel order
			case "UO4"		-> ActionType.RefreshOrder;		// refresh order
			case "UO5"		-> ActionType.OrderExecutionDetail;	// order execution detail
			case "UO8","UO208","UO308","UO408"	-> ActionType.ConfirmOrder;		// confirm order
			case "US1"		-> ActionType.ChangeLoginPW;	// change login password
			case "US2"		-> ActionType.ChangeTradePW;	// change trade password
			case "US3","UQ189"	-> ActionType.ForgotLoginPW;	// forgot login password
			case "SU01"		-> ActionType.OrderBookRebuild;
			case "SU02"		-> ActionType.OrderStatusUpdate;
			case "SU03"		-> ActionType.OrderExecutionUpdate;
			case "SU07"		-> ActionType.MktStatusRebuild;
			case "SU09"		-> ActionType.MktStatusUpdate;
			case "SU14","SU18"	-> ActionType.HoldingUpdate;
			case "SU93"		-> ActionType.OrderBookComplete;
			case "SU96"		-> ActionType.ClearData;
			case "SU99"		-> ActionType.HeartBeat;
			case "UO10"		-> ActionType.SubMitOverriding;
			case "UO16"		-> ActionType.ClientBasicInfo;
			case "UO26"		-> ActionType.SpreadTable;
			case "UO30"		-> ActionType.OrderInstruction;
			case "UO45"		-> ActionType.NewSpecialOrder;
			case "UO53"		-> ActionType.MultiCancelOrder;
			case "UQ01"		-> ActionType.MilaVan;
			case "UQ02"		-> ActionType.StockHoldingAll;
			case "UQ06"		-> ActionType.InstrumentInfo;
			case "UQ07"		-> ActionType.ErrorMessage;
			case "UQ08"		-> ActionType.StockHolding;
			case "UQ09"		-> ActionType.VerifySession;
			case "UQ34"		-> ActionType.BuyingPower;
			case "UQ105"	-> ActionType.OrderDetailQuery;
			case "UQ109"	-> ActionType.Commission;
			case "UQ115"	-> ActionType.SystemParam;
			case "UQ182"	-> ActionType.AuthPersonInfo;
			case "UQ184","UQ267"	-> ActionType.QueryOTP;
			case "UQ185"	-> ActionType.ChangeLoginPWVerify;
			case "UQ186"	-> ActionType.InstrumentInfoAll;
			case "UQ187"	-> ActionType.ClientInfoOTP;
			case "UQ188","UQ235"	-> ActionType.HandleOTP;
			case "UQ190"	-> ActionType.SaveInfoReq;
			case "UQ191"	-> ActionType.QueryInfoReq;
			case "UQ206"	-> ActionType.CheckCashTransfer;
			case "UQ236"	-> ActionType.UpdatePendingWithdrawAmt;
			case "UQ241"	-> ActionType.FundInfo;
			case "UQ242"	-> ActionType.FundNewOrder;
			// The only mapping that depends on state, namely the static octEnabled flag.
			case "UQ243"	-> octEnabled ? ActionType.OCT_OJB : ActionType.FundCancelOrder;
			case "UQ245"	-> ActionType.FundRefreshOrder;
			case "UQ247"	-> ActionType.FundConfirmOrder;
			case "UQ248"	-> ActionType.FundHoldQty;
			case "UQ253"	-> ActionType.CaldaLio;
			case "UQ254"	-> ActionType.CashStatement;
			case "UQ255"	-> ActionType.StockStatement;
			case "UQ256"	-> ActionType.MonthlyReport;
			case "UQ257"	-> ActionType.QueryRightSub;
			case "UQ258"	-> ActionType.RightSub;
			case "UQ259"	-> ActionType.VelvoBex;
			case "UQ260"	-> ActionType.VelvoBexCancel;
			case "UQ261"	-> ActionType.CIASetting;
			case "UQ262"	-> ActionType.CIAModel;
			case "UQ263"	-> ActionType.CIACreate;
			case "UQ264"	-> ActionType.HoldingAlert;
			case "UQ265"	-> ActionType.HoldingAlertUpdate;
			case "UQ268"	-> ActionType.BankAccount;
			case "UQ269"	-> ActionType.CashTransfer;
			case "UQ270"	-> ActionType.GroupCashTransfer;
			case "UQ274"	-> ActionType.SystemParamList;
			case "UQ276"	-> ActionType.QueryStockTransfer;
			case "UQ277"	-> ActionType.QueryHoldingStockTransfer;
			case "UQ278"	-> ActionType.StockTransfer;
			case "UQ279"	-> ActionType.StockTransferCancel;
			case "UQ280"	-> ActionType.QueryCashTransfer;
			case "SU100"	-> ActionType.Disconnect;
			case "SU103"	-> ActionType.ResetOrderSeq;
			default			-> ActionType.Unknown;
		};
	}

	/**
	 * Base64-decodes the text and reads the bytes as UTF-8. Returns an empty string for null or
	 * empty input, a failed decode or a null string result.
	 */
	public static String decodeText(String base64) {
		byte[] b = null;
		if (!StringUtils.isNullOrEmpty(base64)) {
			b = DateUtils.decodeBase64(base64);
		}

		if (b != null && b.length > 0) {
			String s = Conversions.decodeUtf8Range(b, 0, 0);
			if (s != null) {
				return s;
			}
		}

		return "";
	}

	/**
	 * Returns the text metrics parameters for precomputing this view's text.
	 */
	public static PrecomputedTextCompat.Params createTextParams(TextView textView) {
		return TextViewCompat.getTextMetricsParams(textView);
	}


	/**
	 * Picks the text direction rule for a text view: password fields are always left-to-right, and
	 * phone fields on API 28 and newer follow the direction of the locale's digits.
	 */
	private static TextDirectionHeuristic getNeededTextDirection(TextView textView) {
		if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
			return TextDirectionHeuristics.LTR;
		} else {
			// An input class of 3 is the phone input class, checked using the low four bits of the
			// input type.
			if (Build.VERSION.SDK_INT >= 28 && (textView.getInputType() & 15) == 3) {
				// Directionality values 1 and 2 are the right-to-left classes, so a locale whose
				// zero digit is right-to-left gets RTL.
				byte digitDirection = Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
				if (digitDirection == 1 || digitDirection == 2) {
					return TextDirectionHeuristics.RTL;
				}
				return TextDirectionHeuristics.LTR;
			}

			boolean isRtl = textView.getLayoutDirection() == 1;
			switch (textView.getTextDirection()) {
				case 2:
					return TextDirectionHeuristics.ANYRTL_LTR;
				case 3:
					return TextDirectionHeuristics.LTR;
				case 4:
					return TextDirectionHeuristics.RTL;
				case 5:
					return TextDirectionHeuristics.LOCALE;
				case 6:
					return TextDirectionHeuristics.FIRSTSTRONG_LTR;
				case 7:
					return TextDirectionHeuristics.FIRSTSTRONG_RTL;
				// Values without a case, such as inherit or first-strong, use first-strong
				// detection, falling back to RTL only when the view's layout direction is
				// right-to-left.
				default:
					return isRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
			}
		}
	}

}
