package app.syscode;

/**
 * One system code of the trade server's ORIGIN group: the code with its English and local
 * (Traditional Chinese) descriptions.
 */
public final class SysCodeEntry {

    /**
     * All three fields are null until they are filled, so readers must test for null.
     */
    public String code = null;
    public String englishDesc = null;
    public String localDesc = null;
}
