/*
 * Serializes the ChartSettings held in config as a nested tag tree through the inherited
 * PrefsWriter start, end, value and text calls. write emits a ChartSettingConfig root holding the
 * two indicator selections as enum ordinals, then a ChartTypes group of three ChartType blocks.
 * Each block carries an id attribute, a paramPeriods group of numeric values and a paramColors
 * group of hex color strings. config must be set before write runs, because a null config throws
 * on the first field read. Each startTag is closed by an endTag in reverse order, so a new value
 * belongs between its matching pair.
 */
package app.chart4;

import app.common.ChartSettings;
import j.PrefsWriter;

import java.util.HashMap;

public final class ChartSettingsWriter extends PrefsWriter {
  public ChartSettings config;

  public ChartSettingsWriter(int maxElements) {
    super(maxElements);
  }

  /**
   * Builds the one-entry attribute map that startTag, writeValue and writeText take, with the
   * given value under the key "id".
   */
  public static HashMap makeIdMap(String value) {
    HashMap map = new HashMap();
    map.put("id", value);
    return map;
  }

  /**
   * Keeps only the low 24 RGB bits and always prints FF as the first byte: 0x80123456 and
   * 0x00123456 both give "#FF123456", and the %06X padding turns 0x0000FF into "#FF0000FF".
   */
  public static String toHexColor(int color) {
    return String.format("#FF%06X", ((Object[])new Integer[]{color & 0xFFFFFF}));
  }

  @Override
  public final boolean write() {
    startTag("ChartSettingConfig", null);
    ChartSettings settings = this.config;
    // Both indicator selections are stored by ordinal, so reordering either enum's constants
    // changes what a stored value means when it is read back.
    writeValue(settings.mainIndicator.ordinal(), "UpperSel", null);
    writeValue(settings.subIndicator.ordinal(), "LowerSel", null);
    startTag("ChartTypes", null);
    // The ChartType id is the %s text of lineWidth, passed as a one-element varargs array; the
    // second and third blocks take their ids from barWidth and dotSize in the same way.
    Object[] objectArray = new Object[1];
    objectArray[0] = settings.lineWidth;
    String typeId = String.format("%s", objectArray);
    HashMap idMap = ChartSettingsWriter.makeIdMap(typeId);
    startTag("ChartType", idMap);
    startTag("paramPeriods", null);
    // The five periods go under ids PERIOD_1 to PERIOD_5, and the color group below uses the same
    // five ids in the same order.
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_1");
    writeValue(settings.shortMaPeriod, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_2");
    writeValue(settings.midMaPeriod, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_3");
    writeValue(settings.longMaPeriod, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_4");
    writeValue(settings.extraMaPeriod, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_5");
    writeValue(settings.volumeLimit, "paramPeriod", idMap);
    endTag("paramPeriods");
    startTag("paramColors", null);
    String paramColor = ChartSettingsWriter.toHexColor(settings.redColor);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_1");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.blueColor);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_2");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.greenColor);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_3");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.orangeColor);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_4");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.purpleColor);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_5");
    writeText("paramColor", paramColor, idMap);
    endTag("paramColors");
    endTag("ChartType");
    // The second block holds one period and one color, both under PERIOD_1.
    objectArray = new Object[1];
    objectArray[0] = settings.barWidth;
    String nextTypeId = String.format("%s", objectArray);
    idMap = ChartSettingsWriter.makeIdMap(nextTypeId);
    startTag("ChartType", idMap);
    startTag("paramPeriods", null);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_1");
    writeValue(settings.labelSize, "paramPeriod", idMap);
    endTag("paramPeriods");
    startTag("paramColors", null);
    paramColor = ChartSettingsWriter.toHexColor(settings.redColor2);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_1");
    writeText("paramColor", paramColor, idMap);
    endTag("paramColors");
    endTag("ChartType");
    objectArray = new Object[1];
    objectArray[0] = settings.dotSize;
    nextTypeId = String.format("%s", objectArray);
    idMap = ChartSettingsWriter.makeIdMap(nextTypeId);
    startTag("ChartType", idMap);
    startTag("paramPeriods", null);
    // The third block uses named ids instead: periods under PERIOD_LONG, PERIOD_SHORT and
    // PERIOD_SIGNAL, and colors under OSC, SIGNAL and MACD.
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_LONG");
    writeValue(settings.textSize, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_SHORT");
    writeValue(settings.lineStrokeWidth, "paramPeriod", idMap);
    idMap = ChartSettingsWriter.makeIdMap("PERIOD_SIGNAL");
    writeValue(settings.pointSize, "paramPeriod", idMap);
    endTag("paramPeriods");
    startTag("paramColors", null);
    paramColor = ChartSettingsWriter.toHexColor(settings.redColor3);
    idMap = ChartSettingsWriter.makeIdMap("OSC");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.blueColor2);
    idMap = ChartSettingsWriter.makeIdMap("SIGNAL");
    writeText("paramColor", paramColor, idMap);
    paramColor = ChartSettingsWriter.toHexColor(settings.greenColor2);
    idMap = ChartSettingsWriter.makeIdMap("MACD");
    writeText("paramColor", paramColor, idMap);
    endTag("paramColors");
    endTag("ChartType");
    endTag("ChartTypes");
    endTag("ChartSettingConfig");
    // Returns true unconditionally once the root tag is closed.
    return true;
  }
}
