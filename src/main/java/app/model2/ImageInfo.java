package app.model2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.text.StringUtils;

/**
 * Represents a mapping of app/asset image (by image name and/or resource id) and/or standalone image (by url).
 */
public final class ImageInfo
extends ListenerRegistry {

    /** The identifier used for equality. */
    public final String key;

    /** The image name. */
    public String imageName = null;

    /** The app/asset image resource identifier. */
    public int imageResId = 0;

    /** The image url. */
    public String imageUrl = null;

    /** The url of the link item. */
    public String url = null;

    /** Whether the item is embedded. */
    public Boolean embedded = Boolean.FALSE;

    // Public

    /**
     * Constructs a ImageInfo with the given key.
     * Caller responsibility to ensure the itemKey is not null nor empty.
     */
    public ImageInfo(final String itemKey) {
        // The key is stored as given, and equals depends on it being non-empty.
        this.key = itemKey;
    }

    @Override
    public final Object clone() {
        return (ImageInfo) super.clone();
    }

    /**
     * Two infos are equal only when this key is non-empty, the other key is non-null and the two
     * keys match. An info with an empty key equals nothing, not even itself.
     */
    @Override
    public final boolean equals(final Object item) {
        return ((item instanceof ImageInfo)
                && (Boolean.valueOf(!StringUtils.isNullOrEmpty(key)).booleanValue() && (((ImageInfo)item).key != null))
                && key.equals(((ImageInfo)item).key));
    }

    /**
     * Merges only from an info with the same key. Null strings and a zero resource id in the
     * source never overwrite, so a partial update keeps existing values. Each changed field fires
     * its own notification. Both embedded values must be non-null, because they are unboxed.
     */
    public final void merge(final ImageInfo imgInfo) {
        if (imgInfo.equals(this) == false) {
            return;
        }
        // The strings are compared with != by reference, so equal text held in a different String
        // object still counts as a change and still fires a notification.
        if ((imgInfo.imageName != null) && (imageName != imgInfo.imageName)) {
            imageName = imgInfo.imageName;
            dispatch(AppSettingKey.ImageName);
        }
        if ((imgInfo.imageResId != 0) && (imageResId != imgInfo.imageResId)) {
            imageResId = imgInfo.imageResId;
            dispatch(AppSettingKey.ImageResID);
        }
        if ((imgInfo.imageUrl != null) && (imageUrl != imgInfo.imageUrl)) {
            imageUrl = imgInfo.imageUrl;
            dispatch(AppSettingKey.ImageUrl);
        }
        if ((imgInfo.url != null) && (url != imgInfo.url)) {
            url = imgInfo.url;
            dispatch(AppSettingKey.Url);
        }
        if (embedded.booleanValue() != imgInfo.embedded.booleanValue()) {
            embedded = imgInfo.embedded;
            dispatch(AppSettingKey.IsEmbedded);
        }
    }
}
