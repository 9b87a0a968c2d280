/*
 * Represents one trade request or reply: header values such as action type, session key and paging
 * counters, plus a list of MessageGroup sections that hold FieldMap records. Readers find a
 * section by MessageType with findGroup or findGroups and take its first record with
 * findFirstRecord; getQueryTime and getQueryTimeVer2 use this on the DEFAULT section. parseGroups
 * separately splits a delimited byte list into GroupRecord entries, and applyField copies selected
 * client fields from a record into RecordFields.
 */
package app.trade.message;

import app.layout.DateUtils;
import app.math.Conversions;
import app.trade.record.GroupRecord;
import app.trade.record.RecordFields;
import app.text.StringUtils;
import java.util.ArrayList;
import java.util.Date;

public final class TradeMessage {

  public String beginString;

  public byte[] rawData;

  public ActionType type;

  public String sender;

  public String target;

  public String exchange;

  /** Market of an order request (US, CN, JP, TW); it picks the market's order type code. */
  public String countryCode;

  /**
   * count, total and index hold Integer.MIN_VALUE as the unset value after reset.
   */
  public int count;

  public int total;

  public int index;

  public String sessionKey;

  public boolean enabled;

  public String note;

  public String amount;
  /** Paging range of a list request (holdings), handed back with the reply. */
  public int startIndex = 0;
  public int endIndex = 0;

  public boolean confirmed;

  public final ArrayList<MessageGroup> groups = new ArrayList<MessageGroup>();

  /**
   * Every constructor calls reset first, so the header defaults are in place before the type or
   * session key is set.
   */
  public TradeMessage() {
    this.reset();
  }

  public TradeMessage(final ActionType type) {
    this.reset();
    this.type = type;
  }

  public TradeMessage(final ActionType type, final String sessionKey) {
    this.reset();
    this.type = type;
    this.sessionKey = sessionKey;
  }

  public static ArrayList<GroupRecord> parseGroups(final byte[] data) {
    // Null or empty input gives null rather than an empty list.
    if (data == null || data.length == 0) { return null; }
    final ArrayList<GroupRecord> orderTypes = new ArrayList<GroupRecord>();
    int index = 0;
    do {
      // groups are separated by '^'
      int endIndex = Conversions.indexOfByte(data, (byte) 94, index);
      if (endIndex == -1) {
        // Without another '^', the group runs to one byte before the end of data; index then
        // equals data.length, which ends the loop.
        endIndex = data.length - 1;
      }
      final String group = Conversions.decodeUtf8Range(data, index, endIndex - index);
      if (!StringUtils.isEmpty(group)) {
        final String[] fields = group.split("~");
        // A group needs at least three '~'-separated fields. Field 0 goes to the GroupRecord
        // constructor, 1 is the name, 2 is the code, and an optional field 3 sets selected. For
        // example, "A~Limit~L~T" gives name "Limit", code "L" and selected parsed from "T".
        if (fields.length > 2) {
          final GroupRecord orderType = new GroupRecord(fields[0]);
          for (int j = 0; j < fields.length; j++) {
            final String field = fields[j];
            switch (j) {
              case 1:
                orderType.name = field;
                break;
              case 2:
                orderType.code = field;
                break;
              case 3:
                orderType.selected = Conversions.parseTrueFalse(field, false);
                break;
            }
          }
          orderTypes.add(orderType);
        }
      }
      // Steps past the '^' to start the next group.
      index = endIndex + 1;
    } while (index > 0 && index < data.length);
    return orderTypes;
  }

  public final void addGroup(final MessageGroup group) {
    this.groups.add(group);
  }

  public final MessageGroup findGroup(final MessageType type) {
    MessageGroup result = null;
    // The None type never matches; the first group of the given type wins.
    if (type.equals(MessageType.None)) { return result; }
    synchronized (this.groups) {
      for (final MessageGroup group : this.groups) {
        if (group.type.equals(type)) {
          result = group;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Unlike findGroup, this collects every match; None yields an empty list.
   */
  public final ArrayList<MessageGroup> findGroups(final MessageType type) {
    final ArrayList<MessageGroup> groups = new ArrayList<MessageGroup>();
    if (!type.equals(MessageType.None)) {
      for (final MessageGroup group : this.groups) {
        if (group.type.equals(type)) {
          groups.add(group);
        }
      }
    }
    return groups;
  }

  /**
   * Null when no group of that type exists or when that group has no records.
   */
  public final FieldMap findFirstRecord(final MessageType groupType) {
    FieldMap record = null;
    final MessageGroup group = this.findGroup(groupType);
    if (group != null) {
      record = group.firstRecord();
    }
    return record;
  }

  /**
   * Falls back to the current time when the DEFAULT group's first record lacks the tag; otherwise
   * the text is read as yyyyMMdd-HHmmss with the given timezone offset.
   */
  public final Date getQueryTimeVer2(final int timeZoneOffSet) {
    Date date = DateUtils.now();
    FieldMap record = this.findFirstRecord(MessageType.DEFAULT);
    if (record != null && record.containsField(TradeFieldTag.QUERY_TIME_VER2)) {
      date = record.getDate(TradeFieldTag.QUERY_TIME_VER2, "yyyyMMdd-HHmmss", timeZoneOffSet);
    }
    return date;
  }

  /**
   * Same as getQueryTimeVer2 but reads QUERY_TIME.
   */
  public final Date getQueryTime(final int timeZoneOffSet) {
    Date date = DateUtils.now();
    FieldMap record = this.findFirstRecord(MessageType.DEFAULT);
    if (record != null && record.containsField(TradeFieldTag.QUERY_TIME)) {
      date = record.getDate(TradeFieldTag.QUERY_TIME, "yyyyMMdd-HHmmss", timeZoneOffSet);
    }
    return date;
  }

  /**
   * Leaves groups, startIndex and endIndex untouched, so they survive a reset.
   */
  public final void reset() {
    this.rawData = null;

    this.beginString = "FIX.4.3";
    this.type = ActionType.None;
    this.sender = "";
    this.target = "";
    this.exchange = "SE";
    this.countryCode = null;
    this.count = Integer.MIN_VALUE;
    this.total = Integer.MIN_VALUE;
    this.index = Integer.MIN_VALUE;
    this.sessionKey = null;

    this.enabled = false;
    this.note = "";
    this.amount = "";
    this.confirmed = false;
  }

  public final boolean hasNoData() {
    return this.rawData == null || this.rawData.length == 0;
  }

  /**
   * Copies one field of a client record into data; tags not listed here are ignored. Names keep
   * their spacing and escapes via getText, while the others are trimmed.
   */
  public static void applyField(FieldMap record, TradeFieldTag field, RecordFields data) {

    if (field == TradeFieldTag.None) { return; }

    switch (field) {
      case CLIENT_ENAME:
        data.englishName = record.getText(field);
        break;
      case CLIENT_CNAME:
        data.tradName = record.getText(field);
        break;
      case CLIENT_ACCOUNT_TYPE:
        // The flag and code fields below are copied as trimmed text, which is null when the record
        // lacks them.
        data.codeType = record.getTrimmedString(field);
        break;
      case SBL_CLIENT_FLAG:
        data.category = record.getTrimmedString(field);
        break;
      case SMS_NUM:
        data.smsNum = record.getTrimmedString(field);
        break;
      case BANK_GATEWAY_INDICATOR:
        data.allowBankGateway = record.getTrimmedString(field);
        break;
      case ONLINE_WITHDRAW_FLAG:
        data.allowOcw = record.getTrimmedString(field);
        break;
      case ONLINE_CIA_FLAG:
        data.allowCia = record.getTrimmedString(field);
        break;
      case ONLINE_CASH_TRANSFER_FLAG:
        data.allowOct = record.getTrimmedString(field);
        break;
      case ONLINE_RIGHT_SUB_FLAG:
        data.allowRightSub = record.getTrimmedString(field);
        break;
      case ONLINE_MONTH_RPT_FLAG:
        data.allowMonthRpt = record.getTrimmedString(field);
        break;
      case T_PLUS:
        data.tPlusFlag = record.getTrimmedString(field);
        break;
      // Read through getDouble, whose default is NaN.
      case DAY_TRADE_LEVEL:
        data.dayTradeLevel = record.getDouble(field);
        break;
      default:
        break;
    }
  }

}
