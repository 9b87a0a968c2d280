/*
 * Stores one trade-message record as raw UTF-8 bytes keyed by TradeFieldTag, with typed writers
 * that format values as text and readers that parse that text back. Every writer goes through
 * putString into putBytes, and the numeric, boolean and date readers all start from
 * getTrimmedString before handing the text to Conversions.
 */
package app.trade.message;

import app.math.Conversions;
import app.math.EscapeTable;
import app.text.StringUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class FieldMap {

  /**
   * A stored empty array marks a field that is present without a value.
   */
  public final HashMap<TradeFieldTag, byte[]> values = new HashMap<TradeFieldTag, byte[]>();

  public static final Charset UTF8 = Charset.forName("UTF-8");

  public final void putBoolean(final TradeFieldTag fieldTag, final boolean value) {
    this.putString(fieldTag, value ? "T" : "F");
  }

  public final void putBytes(final TradeFieldTag fieldTag, final byte[] value) {
    if (fieldTag.equals(TradeFieldTag.None)) { return; }
    synchronized (this.values) {
      // A null value is stored as an empty array, so containsField still reports the tag and
      // getTrimmedString returns "" for it.
      this.values.put(fieldTag, value == null ? new byte[0] : value);
    }
  }

  /**
   * Builds a pattern of "0." plus one "#" per decimal place, so 2 places gives "0.##". With
   * RoundingMode.DOWN, 1.239 becomes "1.23" and 1.50 becomes "1.5". Zero or negative places leave
   * the pattern "0", which writes whole numbers only.
   */
  public final void putDecimal(final TradeFieldTag fieldTag, final BigDecimal value,
      final int decimalPlaces) {
    String pattern = "0";
    if (decimalPlaces > 0) {
      pattern = String.format(Locale.US, "%s%s", pattern, ".");
      for (int i = 0; i < decimalPlaces; i++) {
        pattern = String.format(Locale.US, "%s%s", pattern, "#");
      }
    }

    final DecimalFormat formatter = new DecimalFormat();
    formatter.setCurrency(Currency.getInstance(Locale.US));
    formatter.setRoundingMode(RoundingMode.DOWN);
    formatter.applyPattern(pattern);

    // A null value is written as "0", not as an empty field.
    String resultString = "0";
    if (value != null) {
      resultString = formatter.format(value);
    }

    this.putString(fieldTag, resultString);
  }

  public final void putDouble(final TradeFieldTag fieldTag, final double value) {
    String resultString = "";
    // NaN becomes an empty field; other values are written with three decimals, so 2.5 becomes
    // "2.500".
    if (!Double.isNaN(value)) {
      resultString = String.format(Locale.US, "%1$.3f", value);
    }

    this.putString(fieldTag, resultString);
  }

  public final void putInt(final TradeFieldTag fieldTag, final int value) {
    String resultString = "";
    // Integer.MIN_VALUE is the unset marker and is written as an empty field.
    if (value != Integer.MIN_VALUE) {
      resultString = String.format(Locale.US, "%1$d", value);
    }

    this.putString(fieldTag, resultString);
  }

  public final void putString(final TradeFieldTag fieldTag, final String value) {
    byte[] newValue = null;
    // Text that StringUtils.isEmpty rejects is passed on as null, and putBytes then stores it as
    // an empty array.
    if (!StringUtils.isEmpty(value)) {
      newValue = value.getBytes(UTF8);
    }
    this.putBytes(fieldTag, newValue);
  }

  public final boolean getBoolean(final TradeFieldTag fieldTag, final boolean dfltValue) {
    final String value = this.getTrimmedString(fieldTag);
    return Conversions.parseTrueFalse(value, dfltValue);
  }

  public final Date getDate(final TradeFieldTag fieldTag, final String pattern,
      final int timezoneOffset) {
    final String text = this.getTrimmedString(fieldTag);
    return Conversions.parseDate(timezoneOffset, text, pattern);
  }

  public final BigDecimal getDecimal(final TradeFieldTag fieldTag) {
    BigDecimal result = null;
    final String value = this.getTrimmedString(fieldTag);
    // An absent field gives null; a NumberFormatException from parsing is swallowed and also gives
    // null.
    if (value != null) {
      try {
        result = Conversions.parseBigDecimal(value, true);
      } catch (final NumberFormatException ignored) {
      }
    }
    return result;
  }

  public final double getDouble(final TradeFieldTag fieldTag) {
    return this.getDoubleOrDefault(fieldTag, Double.NaN, false);
  }

  public final double getDoubleOrDefault(final TradeFieldTag fieldTag, final double dfltValue,
      final boolean trimPercent) {
    String value = this.getTrimmedString(fieldTag);
    // With trimPercent set, a trailing "%" is removed first, so "12.5%" can parse as 12.5.
    if (trimPercent) {
      value = Conversions.trimTrailing(value, "%");
    }
    return Conversions.parseDoubleOrDefault(value, dfltValue, true);
  }

  /**
   * Unlike getTrimmedString, this keeps surrounding spaces and unescapes the text through
   * EscapeTable, and it returns null rather than "" for a field that is present but empty.
   */
  public final String getText(final TradeFieldTag fieldTag) {
    String result = null;
    byte[] value = null;
    if (this.containsField(fieldTag)) {
      value = this.values.get(fieldTag);
    }
    if (value != null && value.length > 0) {
      result = Conversions.decodeUtf8Range(
          value == null ? null : EscapeTable.unescape(new String(value, Charset.forName("UTF-8"))), 0, 0);
    }
    return result;
  }

  public final int getInt(final TradeFieldTag fieldTag) {
    final String value = this.getTrimmedString(fieldTag);
    return Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, true);
  }

  public final long getLong(final TradeFieldTag fieldTag, final long dfltValue) {
    final String value = this.getTrimmedString(fieldTag);
    return Conversions.parseLongOrDefault(dfltValue, value, true);
  }

  /**
   * Returns null for an absent tag, "" for a tag stored with no bytes, and otherwise the decoded
   * text with surrounding whitespace trimmed.
   */
  public final String getTrimmedString(final TradeFieldTag fieldTag) {
    String result = null;
    if (this.containsField(fieldTag)) {
      final byte[] value = this.values.get(fieldTag);
      if (value != null && value.length > 0) {
        result = Conversions.decodeUtf8Range(value, 0, value.length);
        if (result != null) {
          result = result.trim();
        }
      } else {
        result = "";
      }
    }
    return result;
  }

  public final boolean containsField(final TradeFieldTag fieldTag) {
    return this.hasFields() && this.values.containsKey(fieldTag);
  }

  public final boolean hasFields() {
    return this.values.size() > 0;
  }
}
