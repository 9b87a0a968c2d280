package market;

import java.util.Locale;

public final class CodeSet
{
    public final short first;
    public final short second;
    public final short third;
    public final short fourth;

    public String tag;
    public boolean flag;

    ///
    /// Creates an empty object of CodeSet.
    ///
    public CodeSet ()
    {
        // Minimum value in every code means unset, so isSet returns false.
        this (
          Short.MIN_VALUE, Short.MIN_VALUE,
          Short.MIN_VALUE, Short.MIN_VALUE
        );
    }

    ///
    /// Creates an instance of CodeSet with the specified codes.
    ///
    public CodeSet ( final short first, final short second, final short third, final short fourth )
    {
        super();
        this.tag = null;
        this.flag = false;

        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    ///
    /// Checks if all fields of this instance are set.
    ///
    /// @return Returns <tt>true</tt> if all item codes are correct, otherwise false.
    ///
    public final boolean isSet ()
    {
        // True only when all four codes differ from the minimum value.
        return this.first != Short.MIN_VALUE && this.second != Short.MIN_VALUE &&
          this.third != Short.MIN_VALUE && this.fourth != Short.MIN_VALUE;
    }

    ///
    /// Creates and returns a copy of this object, or this object if it cannot be cloned.
    ///
    @Override
    public final Object clone ()
    {
        Object result;
        try
        {
            result = super.clone();
        }
        catch ( CloneNotSupportedException ignored )
        {
            // Returns this instance if cloning is refused, so the result may be the same object.
            return this;
        }
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    /// @param obj An instance of CodeSet.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof CodeSet;
        if ( result )
        {
            CodeSet tmp = (CodeSet) obj;
            // The third code and tag take no part in equality; the flag does, and the other side
            // must be fully set.
            return tmp.isSet() &&
              tmp.first == this.first &&
              tmp.second == this.second &&
              tmp.fourth == this.fourth &&
              tmp.flag == this.flag;
        }
        return result;
    }

    ///
    /// Formats instance to hash code.
    ///
    @Override
    public final int hashCode ()
    {
        // Hash uses the same fields as equals, for example codes 1, 2, 4 with flag set give
        // "1-2-4-1".
        return String.format( Locale.US, "%d-%d-%d-%d",
          this.first, this.second, this.fourth, this.flag ? 1 : 0
        ).hashCode();
    }
}
