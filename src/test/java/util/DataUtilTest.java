package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class DataUtilTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void isValidNeedsAKey() throws Exception {
        assertFalse(DataUtil.isValid(null));
        assertFalse(DataUtil.isValid(json("{}")));
        assertTrue(DataUtil.isValid(json("{\"a\":1}")));
    }

    @Test
    public void stringsComeBackAsTextOrNull() throws Exception {
        JSONObject o = json("{\"id\":\"F01\",\"n\":12,\"nul\":null}");
        assertEquals("F01", DataUtil.getString(o, "id"));
        assertEquals("12", DataUtil.getString(o, "n"));
        assertNull(DataUtil.getString(o, "nul"));
        assertNull(DataUtil.getString(o, "missing"));
        assertNull(DataUtil.getString(null, "id"));
    }

    @Test
    public void textIsBase64Utf8() throws Exception {
        // "Hồ Chí Minh" in UTF-8, Base64 encoded as the server sends names and messages
        JSONObject o = json("{\"name\":\"SOG7kyBDaMOtIE1pbmg=\",\"empty\":\"\",\"bad\":\"***\"}");
        assertEquals("H\u1ed3 Ch\u00ed Minh", DataUtil.getText(o, "name"));
        assertNull(DataUtil.getText(o, "empty"));
        assertNull(DataUtil.getText(o, "bad"));
        assertNull(DataUtil.getText(o, "missing"));
    }

    @Test
    public void numbersUseTheirAbsentValues() throws Exception {
        JSONObject o = json("{\"p\":\"1,234.5\",\"i\":\"42\",\"s\":\"7\",\"l\":\"9,000,000,000\",\"d\":\"0.10\",\"x\":\"abc\"}");
        assertEquals(1234.5, DataUtil.getDouble(o, "p", Double.NaN), 0.0);
        assertTrue(Double.isNaN(DataUtil.getDouble(o, "x", Double.NaN)));
        assertEquals(42, DataUtil.getInt(o, "i", 0));
        assertEquals(Integer.MIN_VALUE, DataUtil.getInt(o, "missing", Integer.MIN_VALUE));
        assertEquals(7, DataUtil.getShort(o, "s"));
        assertEquals(Short.MIN_VALUE, DataUtil.getShort(o, "x"));
        assertEquals(9000000000L, DataUtil.getLong(o, "l"));
        assertEquals(Long.MIN_VALUE, DataUtil.getLong(o, "missing"));
        assertEquals(0, new BigDecimal("0.1").compareTo(DataUtil.getDecimal(o, "d")));
        assertNull(DataUtil.getDecimal(o, "x"));
    }

    @Test
    public void booleansTakeOneZeroAndTrue() throws Exception {
        JSONObject o = json("{\"a\":\"1\",\"b\":\"0\",\"c\":true,\"d\":\"no\"}");
        assertTrue(DataUtil.getBoolean(o, "a", false));
        assertFalse(DataUtil.getBoolean(o, "b", true));
        assertTrue(DataUtil.getBoolean(o, "c", false));
        assertFalse(DataUtil.getBoolean(o, "d", true));
        assertTrue(DataUtil.getBoolean(o, "missing", true));
    }

    @Test
    public void arraysOnlyWhenTheValueIsOne() throws Exception {
        JSONObject o = json("{\"list\":[1,2],\"obj\":{}}");
        assertEquals(2, DataUtil.getArray(o, "list").length());
        assertNull(DataUtil.getArray(o, "obj"));
        assertNull(DataUtil.getArray(o, "missing"));
    }

    @Test
    public void datesParseInTheGivenZone() throws Exception {
        JSONObject o = json("{\"d\":\"20240102\",\"t\":\"20240102083000\",\"short\":\"2024\"}");
        // 2024-01-02 00:00 at GMT+7 is 2024-01-01 17:00 UTC
        assertEquals(1704128400000L, DataUtil.getDate(o, "d", 7, "yyyyMMdd").getTime());
        assertEquals(1704184200000L, DataUtil.getDate(o, "t", 0, "yyyyMMddHHmmss").getTime());
        assertTrue(DataUtil.isEmptyDate(DataUtil.getDate(o, "short", 0, "yyyyMMdd")));
        assertTrue(DataUtil.isEmptyDate(DataUtil.getDate(o, "missing", 0, "yyyyMMdd")));
    }

    @Test
    public void emptyDatesAndElapsedTime() {
        assertTrue(DataUtil.isEmptyDate(null));
        assertTrue(DataUtil.isEmptyDate(DataUtil.emptyDate()));
        assertFalse(DataUtil.isEmptyDate(new Date()));
        assertTrue(Double.isNaN(DataUtil.elapsedSeconds(null)));
        double s = DataUtil.elapsedSeconds(new Date(System.currentTimeMillis() - 2500));
        assertTrue(s >= 2.5 && s < 10);
    }
}
