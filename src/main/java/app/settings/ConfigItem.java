package app.settings;

import java.io.Serializable;

/**
 * One PARA_CODE / PARA_VALUE pair of the trade server's settings reply, with the value parsed for
 * its key (QuoteHandler.applySettings).
 */
public class ConfigItem {
    /**
     * key is the raw PARA_CODE and value the raw PARA_VALUE. parsed keeps the typed form beside
     * them.
     */
    public final String key;
    public final String value;
    /** The value parsed for the key (set by applySettings; null for a blank key or value). */
    public Serializable parsed = null;

    public ConfigItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
