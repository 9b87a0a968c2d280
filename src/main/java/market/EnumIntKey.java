/*
 * A key object identified by a FinancialReport value, with an index and localized attributes
 * carried alongside. Equality and hashing look only at the report, so two keys with different
 * indexes but the same report act as one entry in a set or map.
 */
package market;

import app.base2.ListenerRegistry;

import app.enums.FinancialReport;

import app.locale.LocalizedText;

import java.util.Locale;

public final class EnumIntKey extends ListenerRegistry
{
    public final int index;

    public final FinancialReport source;

    public LocalizedText attributes = new LocalizedText();

    public EnumIntKey ( final int index, final FinancialReport source )
    {
        super();
        this.source = source;
        this.index = index;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        EnumIntKey result = (EnumIntKey) super.clone();
        // The copy is given the result of attributes.clone() instead of sharing the same
        // attributes reference.
        result.attributes = (LocalizedText) this.attributes.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof EnumIntKey;
        if ( result )
        {
            FinancialReport code2 = ((EnumIntKey) obj).source;
            // A None report on the argument never matches, even against a None source here, and
            // the index plays no part.
            result = code2 != FinancialReport.None && code2 == this.source;
        }
        return result;
    }

    ///
    /// Formats instance to hash code.
    ///
    @Override
    public final int hashCode ()
    {
        // The hash comes from the report's code, e.g. code 5 hashes as the string "5", which
        // agrees with equals because both use only source.
        return String.format( Locale.US, "%d", this.source.code ).hashCode();
    }
}
