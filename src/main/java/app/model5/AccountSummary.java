/*
 * Plain data record for a traded instrument's identity and session prices, with public fields set
 * by callers; the constructor only passes its key to the base.
 */
package app.model5;

import java.math.BigDecimal;

public final class AccountSummary extends RenderableSeriesBase {

    public String code;
    public String name;
    public String currency;
    public String market;
    public String type;
    public long volume;
    public double price;
    public BigDecimal open;
    public BigDecimal high;
    public BigDecimal low;
    public BigDecimal close;
    public BigDecimal vwap;

    public AccountSummary(String key) {
        super(key);
    }
}
