/*
 * Groups four localized texts (attributes, extras, options, meta) under a string key that alone
 * decides equality and hashing. clone assigns each of the four texts its own clone, so the copy
 * shares none of those references with the source.
 */
package market;

import app.base2.ListenerRegistry;

import app.text.StringUtils;

import app.locale.LocalizedText;

import java.util.Locale;

public final class StringKeyedBundle extends ListenerRegistry
{
    public final String key;

    public LocalizedText attributes;
    public LocalizedText extras;
    public LocalizedText options;
    public LocalizedText meta;

    public StringKeyedBundle ( final String key )
    {
        super();
        this.attributes = new LocalizedText();
        this.extras = new LocalizedText();
        this.options = new LocalizedText();
        this.meta = new LocalizedText();
        // A key that StringUtils.isEmpty rejects is stored as "".
        this.key = StringUtils.isEmpty( key ) ? "" : key;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        StringKeyedBundle result = (StringKeyedBundle) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        result.extras = (LocalizedText) this.extras.clone();
        result.options = (LocalizedText) this.options.clone();
        result.meta = (LocalizedText) this.meta.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof StringKeyedBundle;
        if ( result )
        {
            StringKeyedBundle tmp = (StringKeyedBundle) obj;
            // The argument's key must be non-empty, so a bundle with an empty key equals no
            // bundle, itself included.
            result = !StringUtils.isEmpty( tmp.key ) && tmp.key.equals( this.key );
        }
        return result;
    }

    ///
    /// Formats instance to hash code.
    ///
    @Override
    public final int hashCode ()
    {
        // Formatting with %s yields the key itself, so the hash equals key.hashCode().
        return String.format( Locale.US, "%s", this.key ).hashCode();
    }
}
