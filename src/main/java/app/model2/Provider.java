/*
 * Models a service provider keyed by name, with localized names and descriptions, a url, an icon
 * name and an expiry flag. Identity and hash rest on the key alone. merge folds a matching
 * provider's values in, dispatching an AppSettingKey for each of url, icon name or expiry that
 * changes.
 */
package app.model2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.locale.LocalizedText;

import app.text.StringUtils;

/**
 * Represents a value added service provider.
 */
public final class Provider
extends ListenerRegistry {

    public final String key;

    // Public

    public LocalizedText names = new LocalizedText();

    public LocalizedText descriptions = new LocalizedText();

    public String url = null;

    public String iconName = null;

    public boolean expired = false;

    public Provider(final String name) {
        // A null or empty name becomes the empty key, so equals and hashCode never meet a null
        // key.
        this.key = (!StringUtils.isNullOrEmpty(name) ? name : "");
    }

    @Override
    public final Object clone()
    {
        final Provider result = (Provider)super.clone();
        result.names = (LocalizedText)names.clone();
        result.descriptions = (LocalizedText)descriptions.clone();
        return result;
    }

    @Override
    public final boolean equals(final Object item)
    {
        return item != null
            && item instanceof Provider
            && ((Provider)item).key.equals(key);
    }

    @Override
    public final int hashCode()
    {
        return key.hashCode();
    }

    public final void merge(final Provider vas) {
        // Providers with another key are ignored. url and icon name change only for a non-null,
        // differing value, while expired is copied either way, including back to false.
        if (vas != null && vas.equals(this)) {
            if (vas.names.hasText()) {
                names.merge(vas.names);
            }
            if (vas.descriptions.hasText()) {
                descriptions.merge(vas.descriptions);
            }
            if ((vas.url != null) && ((url == null) || (!url.equals(vas.url)))) {
                url = vas.url;
                dispatch(AppSettingKey.Url);
            }
            if ((vas.iconName != null) && ((iconName == null) || (!iconName.equals(vas.iconName)))) {
                iconName = vas.iconName;
                dispatch(AppSettingKey.IconName);
            }
            if (expired != vas.expired) {
                expired = vas.expired;
                dispatch(AppSettingKey.IsExpired);
            }
        }
    }
}
