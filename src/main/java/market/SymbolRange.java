package market;

import app.base2.ListenerRegistry;

import app.text.StringUtils;

import app.locale.LocalizedText;

/// Represents a symbol with a low and a high code.
public final class SymbolRange extends ListenerRegistry
{
    public String symbol;
    public short low;
    public short high;

    /// Localized attributes of the symbol.
    public LocalizedText attributes;

    /// Initializes a new symbol range.
    public SymbolRange ( final String symbol, final short low, final short high )
    {
        super();
        // Minimum values mark low and high as unset; the arguments then overwrite them.
        this.symbol = null;
        this.low = Short.MIN_VALUE;
        this.high = Short.MIN_VALUE;
        this.attributes = new LocalizedText();

        this.symbol = symbol;
        this.low = low;
        this.high = high;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        SymbolRange result = (SymbolRange) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj != null && obj instanceof SymbolRange;
        if ( result )
        {
            SymbolRange tmp = (SymbolRange) obj;
            // Both ranges must be valid; after that only the symbol is compared, not low or high.
            if ( this.isValid() && tmp.isValid() )
            {
                result = this.symbol.equals( tmp.symbol );
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    /// Returns a hash code consistent with equals.
    @Override
    public final int hashCode ()
    {
        return this.symbol == null ? 0 : this.symbol.hashCode();
    }

    /**
     * Valid only with a non-empty symbol and both codes set away from the minimum value.
     */
    public final boolean isValid ()
    {
        return !StringUtils.isEmpty( this.symbol ) &&
          this.low != Short.MIN_VALUE && this.high != Short.MIN_VALUE;
    }
}
