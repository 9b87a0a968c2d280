/*
 * Shows one price level in a list row. The language hook formats the held price as a futures
 * nominal into the price label, and the theme hook paints the three separator views in the default
 * separator color.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.list.ui.RowHolder;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.lang.Language;

public final class PriceRowHolder extends RowHolder
{
    public final ViewRefs views;
    
    /**
     * Set by the owner before applyLanguage, and read only there, so a new value is not shown
     * until the next language pass.
     */
    public double price;
    
    public PriceRowHolder(View v)
    {
        super(v);
        this.views = new ViewRefs();
        
        this.views.price = (TextView) v.findViewById(ViewIds.lbl_Price);
        this.views.sepH1 = v.findViewById(ViewIds.viewSepH1);
        this.views.sepV1 = v.findViewById(ViewIds.viewSepV1);
        this.views.sepV2 = v.findViewById(ViewIds.viewSepV2);
    }

    @Override
    public final void applyLanguage(Language lang) 
    {
        QuoteField t = QuoteField.FuturesNominal;
        String text = ValueFormatter.formatByType(t, this.price, Integer.MIN_VALUE);
        setText(this.views.price, text);
    }

    @Override
    public final void applyTheme(CardColor color)
    {
        final int clr = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        // A separator that this layout lacks is null and is skipped.
        if(this.views.sepV1!=null)
            this.views.sepV1.setBackgroundColor(clr);
        
        if(this.views.sepV2!=null)
            this.views.sepV2.setBackgroundColor(clr);
        
        if(this.views.sepH1!=null)
            this.views.sepH1.setBackgroundColor(clr);
    }

}
