package request;

import app.enums.PageType;
import app.enums.ScreenMode;
import app.model4.BaseItem;

/**
 * A pending futures/options request about one reference item (a transfer, a bank or an order);
 * its reference fields are copied into the reply.
 */
public class DetailRequest extends BaseItem {

    public String refId = "";
    public String refName = "";
    public String refType = "";
    public String refValue = "";
    /**
     * NaN, not zero, marks an amount that was never set; test with Double.isNaN, as NaN never
     * equals itself.
     */
    public double refAmount = Double.NaN;
    public String refNote = "";

    public DetailRequest(int index, PageType source, ScreenMode type) {
        super(index, source, type);
    }
}
