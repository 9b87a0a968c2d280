/*
 * Pairs a string key with a label, a priority and localized attributes. The key alone decides
 * equality and hashing, so collections treat entries with the same key as one, whatever their
 * label or priority.
 */
package market;

import app.base2.ListenerRegistry;

import app.text.StringUtils;

import app.locale.LocalizedText;

import java.util.Locale;

public final class LabeledKey extends ListenerRegistry
{
    public final String key;
    public LocalizedText attributes;
    public String label;
    public int priority;

    public LabeledKey ( final int priority, final String key, final String label )
    {
        super();
        this.attributes = new LocalizedText();
        // These defaults are replaced a few lines below by the constructor arguments.
        this.label = null;
        this.priority = Integer.MIN_VALUE;
        // A key that StringUtils.isEmpty rejects is stored as "", and the label gets the same
        // treatment.
        this.key = StringUtils.isEmpty( key ) ? "" : key;
        this.label = StringUtils.isEmpty( label ) ? "" : label;
        this.priority = priority;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        LabeledKey result = (LabeledKey) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof LabeledKey;
        if ( result )
        {
            LabeledKey tmp = (LabeledKey) obj;
            // An instance with an empty key matches nothing, not even itself.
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
        return String.format( Locale.US, "%s", this.key ).hashCode();
    }
}
