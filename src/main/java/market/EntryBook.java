package market;

import app.base2.ListenerRegistry;

import app.layout.DateUtils;

import app.enums.AppSettingKey;

import app.locale.LocalizedText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class EntryBook extends ListenerRegistry
{
    public final short minLevel;
    public final short maxLevel;

    public final CodeSet key;

    public ArrayList<PriceLevels> entries;

    public LocalizedText attributes;

    public String startLabel;
    public String endLabel;

    public EntryBook ( final CodeSet value )
    {
        super();
        this.entries = new ArrayList<>();
        this.attributes = new LocalizedText();
        this.startLabel = null;
        this.endLabel = null;

        // Copies the four codes and the tag; the flag is not copied.
        if ( value != null )
        {
            this.key = new CodeSet(
              value.first, value.second, value.third, value.fourth
            );
            this.key.tag = value.tag;
        }
        else
        {
            // Without a value every code is unset, so isSet is false and the book equals nothing.
            this.key = new CodeSet(
              Short.MIN_VALUE, Short.MIN_VALUE,
              Short.MIN_VALUE, Short.MIN_VALUE
            );
        }
        // minLevel and maxLevel are fixed from the first two codes at construction.
        this.minLevel = this.key.first;
        this.maxLevel = this.key.second;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        EntryBook result = (EntryBook) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        // Entries are appended to a fresh list owned by the clone, so each entry is cloned
        // into that list.
        result.entries = new ArrayList<>();
        for ( PriceLevels item : this.entries )
        {
            result.entries.add( (PriceLevels) item.clone() );
        }
        return result;
    }

    ///
    /// Checks whether this instance value matches another.
    ///
    /// @param obj Instance of [EntryBook] to compare with this instance.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof EntryBook;
        if ( result )
        {
            EntryBook tmp = (EntryBook) obj;
            // A book whose key has any unset code never equals another book, not even itself.
            if ( this.key != null && this.key.isSet() &&
              tmp != null && tmp.key != null )
            {
                result = this.key.equals( tmp.key );
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    ///
    /// Formats instance to hash code.
    ///
    @Override
    public final int hashCode ()
    {
        return this.key != null ? this.key.hashCode() : Integer.MIN_VALUE;
    }

    ///
    /// Retrieves the entry for the specified date, adding it when missing.
    ///
    /// @param date Date of the entry.
    ///
    /// @return [PriceLevels] instance for specified date, or null if the date is invalid.
    ///
    public final PriceLevels findOrAdd ( final Date date, final boolean bend )
    {
        // Invalid dates return null and never add an entry.
        if ( DateUtils.isEmpty( date ) )
        {
            return null;
        }
        // A probe built from this book's key, the bend flag and the date; lookup matches on these
        // through PriceLevels.equals.
        PriceLevels dummy = new PriceLevels( this.key, bend, date );
        PriceLevels result;
        synchronized ( this.entries )
        {
            // Lookup and insertion share one lock so two callers cannot add the same date twice.
            int i = this.entries.indexOf( dummy );
            if ( i <= -1 || i >= this.entries.size() )
            {
                this.entries.add( dummy );
                result = dummy;
                // Re-sorted on each insert so entries stay in ascending date order.
                sortEntries();
            }
            else
            {
                result = this.entries.get( i );
            }
        }
        return result;
    }

    /// Sorts items in date ascending order.
    public final void sortEntries ()
    {
        // Empty list needs no sort; this check runs outside the lock.
        if ( this.entries.size() == 0 )
        {
            return;
        }
        synchronized ( this.entries )
        {
            // Sorted in a copy, then copied back, so the list is replaced in one locked step.
            ArrayList<PriceLevels> temp = new ArrayList<>();
            temp.addAll( this.entries );
            Collections.sort( temp, new FieldComparator( this, AppSettingKey.LastTradeDate, 0 ) );
            this.entries.clear();
            this.entries.addAll( temp );
        }
    }
}
