/*
 * Holds one named price record keyed by a CodeSet, with a value, weight, target, count, note and
 * time stamp. Equality requires both the name and the key to match. The constructor builds the key
 * from four codes, and clone gives the copy its own timestamp Date and a cloned attributes object.
 */
package market;

import app.base2.ListenerRegistry;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.locale.LocalizedText;

import java.util.Date;

public final class PriceEntry extends ListenerRegistry
{
    public final String name;
    public final CodeSet key;

    public LocalizedText attributes;
    public Date timestamp;
    public Double value;
    public boolean flagged;
    public Double weight;
    public Double target;
    public int count;
    public String note;

    ///
    /// Creates an instance of [PriceEntry] with the specified name and codes.
    ///
    public PriceEntry ( final String name, final short first, final short second, final short third, final short fourth )
    {
        super();
        this.attributes = new LocalizedText();
        this.timestamp = DateUtils.now();
        // A NaN value and target mark them as not yet set, while the weight starts at 1.0.
        this.value = Double.NaN;
        this.flagged = false;
        this.weight = 1.0;
        this.target = Double.NaN;
        this.count = 0;
        this.note = null;

        this.name = name;
        // The key's flag stays false and its tag stays null, which matters because CodeSet.equals
        // compares the flag.
        this.key = new CodeSet(
          first, second, third, fourth
        );
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        PriceEntry result = (PriceEntry) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        result.timestamp = (Date) this.timestamp.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof PriceEntry;
        if ( result )
        {
            PriceEntry tmp = (PriceEntry) obj;
            // The receiver must have a fully set key and a non-empty name, otherwise it equals
            // nothing.
            if ( this.key != null && this.key.isSet() &&
              !StringUtils.isEmpty( this.name ) && tmp != null && tmp.key != null &&
              tmp.name != null )
            {
                // CodeSet.equals skips the third code, so entries with the same name that differ
                // only in that code compare equal.
                result = this.key.equals( tmp.key ) && this.name.equals( tmp.name );
            }
            else
            {
                result = false;
            }
        }
        return result;
    }
}
