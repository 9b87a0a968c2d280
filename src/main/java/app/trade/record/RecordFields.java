package app.trade.record;

/**
 * One client of the trade server's client list (the client record and each GROUP_CLIENT_LIST
 * record), filled field by field by TradeMessage.applyField.
 */
public class RecordFields {
    /**
     * The only final field; the record is keyed by it, and applyField fills the rest later.
     */
    public final String clientId;
    public String englishName = null;
    public String tradName = null;
    /** Account type code (CLIENT_ACCOUNT_TYPE), mapped by QuoteHandler.mapCodeType. */
    public String codeType = null;
    /** SBL category letter (A, L or B). */
    public String category = null;
    public String smsNum = null;
    /** Service flags, "T"/"F" text. */
    public String allowBankGateway = null;
    public String allowOcw = null;
    public String allowCia = null;
    public String allowOct = null;
    public String allowRightSub = null;
    public String allowMonthRpt = null;
    public String tPlusFlag = null;
    /**
     * NaN until a value arrives, so a missing level differs from 0. Test it with Double.isNaN,
     * because NaN never equals itself.
     */
    public double dayTradeLevel = Double.NaN;

    public RecordFields(String clientId) {
        this.clientId = clientId;
    }
}
