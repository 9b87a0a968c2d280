/*
 * Renders the column titles of a summary header row. applyLanguage sets six labels from localized
 * string resources, and applyTheme chooses the row background and one text color applied to all
 * six. The left and right panel layouts are found in the constructor, but neither hook uses them.
 * Every label is checked for null because findViewById yields null for an id absent from the
 * layout.
 */
package app.options;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.list.ui.RowHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.refresh.SummaryViews;
import app.util.MarketUtils;
import app.lang.Language;
import app.enums.CardColor;

public final class SummaryRowHolderAlt extends RowHolder
{
    /**
     * Filled once in the constructor, and read by both hooks through this field.
     */
    public final SummaryViews labels;

    public SummaryRowHolderAlt(View row) 
    {
        super(row);
        
        this.labels = new SummaryViews();
        
        labels.last = (TextView) row.findViewById(ViewIds.lbl_Last);
        labels.ask = (TextView) row.findViewById(ViewIds.lbl_Ask);
        labels.bid = (TextView) row.findViewById(ViewIds.lbl_Bid);
        labels.turnover = (TextView) row.findViewById(ViewIds.lbl_Tover);
        labels.position = (TextView) row.findViewById(ViewIds.lbl_Position);
        labels.openInterest = (TextView) row.findViewById(ViewIds.lbl_OI);
        labels.panelLeft = (RelativeLayout) row.findViewById(ViewIds.panel_Left);
        labels.panelRight = (RelativeLayout) row.findViewById(ViewIds.panel_Right);
    }
    
    @Override
    public final void applyTheme(CardColor color) 
    {
        final SummaryViews lbls = this.labels;
        // debugEnabled selects either a solid themed header color or the purple title drawable.
        // Nothing is set when itemView is null.
        if(debugEnabled)
        {
            if(this.itemView!=null)
                this.itemView.setBackgroundColor(MarketUtils.getThemeColor( ResourceIds.BGCOLOR_TABLE_HEADER_OPTIONS ));
        }
        else
        {
            if(this.itemView!=null)
                this.itemView.setBackgroundResource(DrawableIds.bg_title_purple);
        }
        
        // The same flag chooses the label color, so text and background always change together:
        // the table title color on the themed header, white on the drawable.
        int color_1 = MarketUtils.getThemeColor(debugEnabled ? ResourceIds.FGCOLOR_TABLE_TITLE : ResourceIds.FGCOLOR_TEXT_WHITE);
        
        if(lbls.last!=null)
            lbls.last.setTextColor(color_1);
        if(lbls.bid!=null)
            lbls.bid.setTextColor(color_1);
        if(lbls.ask!=null)
            lbls.ask.setTextColor(color_1);
        if(lbls.turnover!=null)
            lbls.turnover.setTextColor(color_1);
        if(lbls.position!=null)
            lbls.position.setTextColor(color_1);
        if(lbls.openInterest!=null)
            lbls.openInterest.setTextColor(color_1);
    }

    @Override
    public final void applyLanguage(Language lang) 
    {
        final SummaryViews lbls = this.labels;
        if(lbls.last!=null)
            lbls.last.setText(MarketUtils.getStringRes(StringResIds.LBL_LAST));
        
        if(lbls.bid!=null)
            lbls.bid.setText(MarketUtils.getStringRes(StringResIds.LBL_BID));
        
        if(lbls.ask!=null)
            lbls.ask.setText(MarketUtils.getStringRes(StringResIds.LBL_ASK));
        
        // The turnover label, taken from lbl_Tover, is given the volume caption.
        if(lbls.turnover!=null)
            lbls.turnover.setText(MarketUtils.getStringRes(StringResIds.LBL_VOLUME));
        
        if(lbls.position!=null)
            lbls.position.setText(MarketUtils.getStringRes(StringResIds.LBL_POSITION));
        
        if(lbls.openInterest!=null)
            lbls.openInterest.setText(MarketUtils.getStringRes(StringResIds.LBL_OI));
    }
}
