/*
 * Describes a keyed range entry with a localized name, minimum and maximum codes, a field id, a
 * sort key and a sort order. The key alone decides equality and hashing. format turns the
 * localized name into display text, optionally followed by the delay label resource in
 * parentheses.
 */
package market;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.enums.SortOrder;

import app.res.StringResIds;

import app.util.MarketUtils;

import app.text.StringUtils;

import app.lang.Language;

import app.locale.LocalizedText;

import java.util.Locale;

public final class RangeRecord extends ListenerRegistry
{
    public final String key;

    public LocalizedText name;
    public long timestamp;
    public short minValue;
    public short fid;
    public short maxValue;
    public String viewType;
    public AppSettingKey kind;
    public SortOrder order;
    public boolean hidden;

    ///
    /// Creates an instance of [RangeRecord] with the specified key.
    ///
    public RangeRecord ( final String key )
    {
        super();
        this.name = new LocalizedText();
        // Unset numeric fields use the minimum value of their type as a marker, and kind and order
        // start at None.
        this.timestamp = Long.MIN_VALUE;
        this.minValue = Short.MIN_VALUE;
        this.fid = Short.MIN_VALUE;
        this.maxValue = Short.MIN_VALUE;
        this.viewType = null;
        this.kind = AppSettingKey.None;
        this.order = SortOrder.None;
        this.hidden = false;

        // A key that StringUtils.isEmpty rejects is stored as "".
        this.key = StringUtils.isEmpty( key ) ? "" : key;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        RangeRecord result = (RangeRecord) super.clone();
        result.name = (LocalizedText) this.name.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    /// @param obj Instance of [RangeRecord] to compare with this instance.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof RangeRecord;
        if ( result )
        {
            RangeRecord tmp = (RangeRecord) obj;
            // A record with an empty key never matches, so two records with blank keys are
            // unequal.
            return !StringUtils.isEmpty( tmp.key ) && tmp.key.equals( this.key );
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

    ///
    /// Returns the localized description, optionally followed by the delay label.
    ///
    public final String format ( final Language pref, final boolean appendDelay )
    {
        StringBuilder result = new StringBuilder();
        String label = this.name.getText( pref, Language.English );
        // Returns "" when pref is None or no label text is found, and the delay suffix is added
        // only after a label. For example, label "Index" with appendDelay true gives "Index (" +
        // delay text + ")".
        if ( pref != Language.None && !StringUtils.isEmpty( label ) )
        {
            result.append( label );
            if ( appendDelay )
            {
                result.append(
                  String.format( Locale.US, " (%s)",
                    MarketUtils.getStringRes( StringResIds.LBL_DELAY )
                  )
                );
            }
        }
        return result.toString();
    }
}
