package product;

import java.util.ArrayList;

import app.locale.LocalizedText;

/**
 * A futures commodity: its contracts and the spread contracts listed on it. The lists are
 * locked by whoever changes them.
 */
public final class Commodity {

    public String commodityId = null;
    public final LocalizedText name = new LocalizedText();
    public final ArrayList<ProductDef> products = new ArrayList<>();
    public final ArrayList<String> spreads = new ArrayList<>();
    /** The first spread seen; null when the commodity has none. */
    public String spreadCode = null;

    public Commodity(CommodityKey key) {
        this.commodityId = key != null ? key.commodityId : null;
    }

    /** Adds a spread contract code once; empty codes are ignored. */
    public void addSpread(String productId) {
        if (productId == null || productId.length() == 0) {
            return;
        }
        synchronized (spreads) {
            if (!spreads.contains(productId)) {
                spreads.add(productId);
            }
        }
    }
}
