package market;

import app.base2.ListenerRegistry;

import app.layout.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public final class PriceLevels extends ListenerRegistry
{
    public final Date date;
    public final boolean inverted;

    public final CodeSet key;

    public ArrayList<Double> levels;
    public HashMap<Double, PriceEntry> bidMap;
    public HashMap<Double, PriceEntry> askMap;
    public boolean updated;

    public PriceLevels ( final CodeSet value, final boolean bend, final Date date )
    {
        super();
        this.levels = new ArrayList<>();
        this.bidMap = new HashMap<>();
        this.askMap = new HashMap<>();
        // Result is discarded; the call has no effect on the fields set here.
        DateUtils.now();
        this.updated = false;

        this.date = date;
        this.inverted = bend;
        if ( value != null )
        {
            this.key = new CodeSet(
              value.first, value.second, value.third, value.fourth
            );
            // The flag takes part in CodeSet equality, so bend and non-bend levels for one date
            // stay distinct.
            this.key.flag = this.inverted;
        }
        else
        {
            // Without a value every code is unset, so isSet is false and this instance equals
            // nothing.
            this.key = new CodeSet(
              Short.MIN_VALUE, Short.MIN_VALUE,
              Short.MIN_VALUE, Short.MIN_VALUE
            );
            this.key.flag = this.inverted;
        }
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        PriceLevels result = (PriceLevels) super.clone();
        // The clone starts with an empty price list while the bid and ask entries are copied
        // below.
        result.levels = new ArrayList<>();
        result.bidMap = new HashMap<>();
        result.askMap = new HashMap<>();
        Set<Double> keys;
        try
        {
            // Entries are put into the clone's own maps, with each entry cloned.
            keys = this.bidMap.keySet();
            for ( double key : keys )
            {
                PriceEntry value = this.bidMap.get( key );
                result.bidMap.put( key, (PriceEntry) value.clone() );
            }
        }
        catch ( Exception ignored )
        {
            // Returns clone if copying the bids fails.
            return result;
        }
        try
        {
            keys = this.askMap.keySet();
            for ( double key : keys )
            {
                PriceEntry value = this.askMap.get( key );
                result.askMap.put( key, (PriceEntry) value.clone() );
            }
        }
        catch ( Exception ignored )
        {
            // Returns clone if copying the asks fails.
        }
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    /// @param obj Instance of [PriceLevels] to compare with this instance.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof PriceLevels;
        if ( result )
        {
            PriceLevels tmp = (PriceLevels) obj;
            // Needs a fully set key and a valid date on this side; otherwise never equal, not even
            // to itself.
            if ( this.key != null && this.key.isSet() &&
              tmp != null && tmp.key != null && !DateUtils.isEmpty( this.date ) &&
              tmp.date != null )
            {
                result = this.key.equals( tmp.key ) && this.date.equals( tmp.date );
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
        // Hash uses only the key, so entries differing only by date share a bucket; equality still
        // checks the date.
        return this.key == null ? Integer.MIN_VALUE : this.key.hashCode();
    }

    ///
    /// Saves bid record associated with specified price level.
    ///
    /// @param price Price which can be found in bids list of this instance.
    /// @param record Bid value associated with this price.
    ///
    public final void putBid ( final double price, final PriceEntry record )
    {
        // NaN, zero and negative prices are ignored.
        if ( Double.isNaN( price ) || price <= 0. )
        {
            return;
        }
        // Both maps are guarded by the price list's lock, so bid and ask updates to one instance
        // are serialized.
        synchronized ( this.levels )
        {
            Double key = price;
            // Each price appears once in the list even when it has both a bid and an ask.
            if ( !this.levels.contains( key ) )
            {
                this.levels.add( key );
            }
            this.bidMap.put( key, record );
        }
    }

    ///
    /// Saves ask record associated with specified price level.
    ///
    /// @param price Price which can be found in asks list of this instance.
    /// @param record Ask value associated with this price.
    ///
    public final void putAsk ( final double price, final PriceEntry record )
    {
        if ( Double.isNaN( price ) || price <= 0. )
        {
            return;
        }
        synchronized ( this.levels )
        {
            Double key = price;
            if ( !this.levels.contains( key ) )
            {
                this.levels.add( key );
            }
            this.askMap.put( key, record );
        }
    }
}
