package app.trade.record;

/**
 * One group of a '^'-separated group list, as TradeMessage.parseGroups reads it from the
 * fields "english~name~code[~selected]": an order type or similar choice with its English name,
 * its traditional Chinese name, its code and whether it is selected.
 */
public final class GroupRecord {
    /**
     * The only final field: it is fixed at construction, and the other fields are set afterwards.
     */
    public final String englishName;
    /** The traditional Chinese name. */
    public String name;
    public String code;
    public boolean selected;

    public GroupRecord(String englishName) {
        this.englishName = englishName;
    }
}
