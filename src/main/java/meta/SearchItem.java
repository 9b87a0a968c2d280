package meta;

import app.locale.LocalizedText;

/**
 * An entry of the product search list. type is the kind of product (8 futures, 10 options);
 * items are equal by code, so each product is listed once.
 */
public final class SearchItem {

    public final String code;
    public final LocalizedText name = new LocalizedText();
    public int type = 0;

    public SearchItem(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchItem)) {
            return false;
        }
        String otherCode = ((SearchItem) other).code;
        return code == null ? otherCode == null : code.equals(otherCode);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
