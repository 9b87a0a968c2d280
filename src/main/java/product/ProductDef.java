package product;

import java.util.Date;

import app.locale.LocalizedText;
import market.CodeSet;

/**
 * One tradable futures or options contract. Products are equal when their codes are, so a
 * commodity's product list holds each contract once.
 */
public final class ProductDef {

    /**
     * The code is final and is the only input to equals and hashCode, so a product's hash never
     * changes while it is in a set.
     */
    public final String code;
    public final CodeSet commodityKey;
    public final LocalizedText name = new LocalizedText();
    public String commodityName = null;
    /**
     * Epoch zero until a last trading date is set.
     */
    public Date lastTradingDate = new Date(0L);
    public boolean expired = false;
    /**
     * Defaults are a tick of 1.0, whole-number prices, and NaN for both strike and multiplier.
     */
    public double tickSize = 1.0;
    /** Decimal places of the price. */
    public int decimals = 0;
    /** Strike price of an option; NaN for a future. */
    public double strike = Double.NaN;
    public double multiplier = Double.NaN;

    public ProductDef(String code, short countryCode, short exchangeCode, short marketCode, short commodityCode) {
        this.code = code;
        this.commodityKey = new CodeSet(countryCode, exchangeCode, marketCode, commodityCode);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProductDef)) {
            return false;
        }
        String otherCode = ((ProductDef) other).code;
        // Only the code counts: two products with the same code but different commodities are
        // equal.
        return code == null ? otherCode == null : code.equals(otherCode);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals; a null code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }
}
