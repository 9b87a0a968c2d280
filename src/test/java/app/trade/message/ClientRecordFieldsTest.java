package app.trade.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.trade.record.RecordFields;

/**
 * A client record of the trade server's client list is read field by field into RecordFields,
 * from which QuoteHandler sets the client's name, account type, SBL category and service flags.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRecordFieldsTest {

    private static RecordFields read(FieldMap record) {
        RecordFields fields = new RecordFields(record.getTrimmedString(TradeFieldTag.CLIENT_ID));
        for (TradeFieldTag tag : record.values.keySet()) {
            TradeMessage.applyField(record, tag, fields);
        }
        return fields;
    }

    @Test
    public void clientRecordFillsNamesFlagsAndTradeLevel() {
        FieldMap record = new FieldMap();
        record.putString(TradeFieldTag.CLIENT_ID, "C0001");
        record.putString(TradeFieldTag.CLIENT_ENAME, " CHAN TAI MAN ");
        // Local names come percent-escaped and are decoded as UTF-8.
        record.putString(TradeFieldTag.CLIENT_CNAME, "%E9%99%B3%E5%A4%A7%E6%96%87");
        record.putString(TradeFieldTag.CLIENT_ACCOUNT_TYPE, " M ");
        record.putString(TradeFieldTag.SBL_CLIENT_FLAG, "A");
        record.putString(TradeFieldTag.ONLINE_CIA_FLAG, "T");
        record.putString(TradeFieldTag.ONLINE_WITHDRAW_FLAG, "F");
        record.putString(TradeFieldTag.T_PLUS, "T");
        record.putString(TradeFieldTag.DAY_TRADE_LEVEL, "2");
        // A tag the client record does not use changes nothing.
        record.putString(TradeFieldTag.PRICE, "10.5");

        RecordFields fields = read(record);

        assertEquals("C0001", fields.clientId);
        assertEquals(" CHAN TAI MAN ", fields.englishName);
        assertEquals("\u9673\u5927\u6587", fields.tradName);
        assertEquals("M", fields.codeType);
        assertEquals("A", fields.category);
        assertEquals("T", fields.allowCia);
        assertEquals("F", fields.allowOcw);
        assertEquals("T", fields.tPlusFlag);
        assertEquals(2.0, fields.dayTradeLevel, 0.0);
        assertNull(fields.allowRightSub);
    }

    @Test
    public void missingTradeLevelStaysUnset() {
        FieldMap record = new FieldMap();
        record.putString(TradeFieldTag.CLIENT_ID, "C0002");
        record.putString(TradeFieldTag.SMS_NUM, " 91234567 ");

        RecordFields fields = read(record);

        assertEquals("91234567", fields.smsNum);
        assertEquals(Double.NaN, fields.dayTradeLevel, 0.0);
    }
}
