package market;

import app.enums.AppSettingKey;

import app.enums.SortOrder;

import java.util.Comparator;

public final class FieldComparator implements Comparator
{
    /// Object that owns the sorted list.
    public final Object target;

    /// Sort key or sort order, depending on [#kind].
    public final Enum order;

    /// Comparison kind.
    public final int kind;

    public FieldComparator ( final Object component, final Enum order, final int kind )
    {
        super();
        this.kind = kind;
        this.target = component;
        this.order = order;
    }

    ///
    /// Compares two objects of the supported type.
    ///
    /// @param o1 Instance of supported type to compare.
    /// @param o2 Instance of supported type to compare.
    ///
    /// @return Returns 0 if both objects are equal or the sort key is not supported,
    ///         a negative value if `o1` should be sorted before `o2`,
    ///         a positive value if `o1` should be sorted after `o2`.
    ///
    @Override
    public final int compare ( final Object o1, final Object o2 )
    {
        int result = 0;
        switch ( this.kind )
        {
            // Kind 0 compares PriceLevels; only the LastTradeDate key orders them, and any other
            // key treats all as equal.
            case 0: // PriceLevels by date
            {
                PriceLevels band1 = (PriceLevels) o1;
                PriceLevels band2 = (PriceLevels) o2;
                switch ( (AppSettingKey) this.order )
                {
                    case LastTradeDate:
                    {
                        // Dates are compared directly; a null date on either entry throws.
                        result = band1.date.compareTo( band2.date );
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                break;
            }
            default: // Strings in the given sort order
            {
                String status1 = (String) o1;
                String status2 = (String) o2;
                // Arguments are reversed, then flipped back unless Descending: Ascending or None
                // gives "a" before "b", Descending gives "b" before "a".
                result = status2.compareTo( status1 );
                result *= ( (SortOrder) this.order ==
                  SortOrder.Descending ? 1 : -1 );
                break;
            }
        }
        return result;
    }
}
