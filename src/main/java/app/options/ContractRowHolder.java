/*
 * Holds the caption and value labels of a contract header row and colors them by theme, while the
 * language hook leaves their text unchanged.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

import app.fund.ui.CaptionValueViews;
import app.list.ui.RowHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.enums.CardColor;
import app.lang.Language;

public final class ContractRowHolder extends RowHolder
{
    public final CaptionValueViews views;
    
    public ContractRowHolder(View row)
    {
        super(row);
        
        views = new CaptionValueViews();
        views.caption = (TextView) row.findViewById(ViewIds.lbl_Contract);
        views.value = (TextView) row.findViewById(ViewIds.lbl_ExPrice);
    }

    @Override
    public final void applyLanguage(Language lang) 
    {

    }

    @Override
    public final void applyTheme(CardColor color)
    {
        // debugEnabled picks both this text color and the row background below: a themed header
        // color with the table title color in one mode, the orange title drawable with white text
        // in the other.
        final int clr = MarketUtils.getThemeColor(debugEnabled ? ResourceIds.FGCOLOR_TABLE_TITLE : ResourceIds.FGCOLOR_TEXT_WHITE);
        final CaptionValueViews labels = this.views;
        
        // findViewById leaves a view null when the layout lacks its id, so each view is checked
        // before use.
        if(labels.caption!=null)
            labels.caption.setTextColor(clr);
        
        if(labels.value!=null)
            labels.value.setTextColor(clr);
        
        if(this.itemView!=null)
        {
            if(debugEnabled)
                this.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_HEADER_CONTRACT));
            else
                this.itemView.setBackgroundResource(DrawableIds.bg_title_orange);
        }
    }

}
