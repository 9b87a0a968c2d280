package product;

/**
 * Identifies a futures or options commodity by its country, exchange, market and commodity
 * codes; Short.MIN_VALUE marks a code the server did not send. Two keys with the same four
 * codes are equal, whatever their commodityId.
 */
public final class CommodityKey {

    public final short countryCode;
    public final short exchangeCode;
    public final short marketCode;
    public final short commodityCode;
    public String commodityId = null;

    public CommodityKey(short countryCode, short exchangeCode, short marketCode, short commodityCode) {
        this.countryCode = countryCode;
        this.exchangeCode = exchangeCode;
        this.marketCode = marketCode;
        this.commodityCode = commodityCode;
    }

    /** All four codes were sent. */
    public boolean isValid() {
        return countryCode != Short.MIN_VALUE && exchangeCode != Short.MIN_VALUE
                && marketCode != Short.MIN_VALUE && commodityCode != Short.MIN_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommodityKey)) {
            return false;
        }
        CommodityKey key = (CommodityKey) other;
        return countryCode == key.countryCode && exchangeCode == key.exchangeCode
                && marketCode == key.marketCode && commodityCode == key.commodityCode;
    }

    @Override
    public int hashCode() {
        return ((countryCode * 31 + exchangeCode) * 31 + marketCode) * 31 + commodityCode;
    }
}
