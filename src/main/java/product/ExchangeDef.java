package product;

import app.locale.LocalizedText;

/**
 * An exchange of the futures/options server, by definition id, country and exchange code. Two
 * definitions with the same id are equal.
 */
public final class ExchangeDef {

    public final String defId;
    public final short exchangeCode;
    public final LocalizedText name = new LocalizedText();

    public ExchangeDef(String defId, short countryCode, short exchangeCode) {
        this.defId = defId;
        this.exchangeCode = exchangeCode;
    }

    /** It has an id and an exchange code. */
    public boolean isValid() {
        return defId != null && defId.length() > 0 && exchangeCode != Short.MIN_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExchangeDef)) {
            return false;
        }
        String otherId = ((ExchangeDef) other).defId;
        return defId == null ? otherId == null : defId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return defId == null ? 0 : defId.hashCode();
    }
}
