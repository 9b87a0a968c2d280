package product;

import java.util.Date;
import java.util.TreeMap;

/**
 * The options of one commodity that expire on one last trading date, by strike price. Intra-month
 * series are kept apart from the monthly series of the same date.
 */
public final class OptionSeries {

    public final Date lastTradingDate;
    public final boolean intraMonth;
    public boolean expired = false;
    public final TreeMap<Double, ProductDef> puts = new TreeMap<>();
    public final TreeMap<Double, ProductDef> calls = new TreeMap<>();

    public OptionSeries(Date lastTradingDate, boolean intraMonth) {
        this.lastTradingDate = lastTradingDate;
        this.intraMonth = intraMonth;
    }

    /** A later put at the same strike replaces the earlier one. */
    public void addPut(double strike, ProductDef put) {
        if (put == null || Double.isNaN(strike)) {
            return;
        }
        synchronized (puts) {
            puts.put(strike, put);
        }
    }

    /** A later call at the same strike replaces the earlier one. */
    public void addCall(double strike, ProductDef call) {
        if (call == null || Double.isNaN(strike)) {
            return;
        }
        synchronized (calls) {
            calls.put(strike, call);
        }
    }
}
