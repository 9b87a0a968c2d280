/*
 * A RelativeLayout that swaps its whole content between several info-bar layouts, chosen by an
 * integer display type, and keeps references to the current layout's labels in an InfoBarHolder.
 * setDisplayType clears the children, inflates the layout for the type and looks up every known
 * view id again, so any label the chosen layout lacks is stored as null. updateCaptions and
 * applyTextColors then write captions, theme colors and a themed background into whichever
 * references exist. updatePtLabel derives a visibility and a caption from the visible flag and
 * passes them, with the activity, to MarketUtils.runOnActivity.
 */
package app.chart.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.m_2;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;

public final class InfoBarView extends RelativeLayout
{
    /**
     * Refilled on each effective setDisplayType call; it holds null for any id that the current
     * layout does not contain.
     */
    public final InfoBarHolder views;
    public Activity activity;
    public boolean initialized;
    public boolean visible;
    /**
     * Starts at Integer.MIN_VALUE, outside the accepted 0 to 12 range, so the first valid
     * setDisplayType call always differs from it and inflates a layout.
     */
    public int displayType;

    public InfoBarView(Activity activity)
    {
        super(activity);
        this.views = new InfoBarHolder();
        this.activity = null;
        this.initialized = false;
        this.visible = true;
        this.displayType = Integer.MIN_VALUE;
        // The parameter is already an Activity, so this test fails only for null; the field then
        // stays null and is still read later by setDisplayType and updatePtLabel.
        if (activity instanceof Activity) {
            this.activity = activity;
        }
    }

    public final void updatePtLabel()
    {
        // The visibility and the caption key follow the same flag, so they always change together:
        // true gives VISIBLE with the point-value caption, false gives INVISIBLE with the turnover
        // caption.
        final int visibility = this.visible ? View.VISIBLE : View.INVISIBLE;
        final String stringRes = MarketUtils.getStringRes(this.visible ? StringResIds.LBL_VALUE_PT : StringResIds.LBL_TOVER);
        // The task gets this view, the visibility, the already resolved string and 17, and the
        // stored activity, which may be null, goes to MarketUtils.runOnActivity.
        MarketUtils.runOnActivity(new m_2(this, visibility, stringRes, 17), this.activity);
    }

    public final void updateCaptions()
    {
        final InfoBarHolder views2 = this.views;
        // Each caption is set only if the current layout supplied it, since findViewById left the
        // missing ones null.
        if (views2.lblCapVolume != null) {
            views2.lblCapVolume.setText(StringResIds.LBL_VOLUME);
        }
        if (views2.lblCapRemain != null) {
            views2.lblCapRemain.setText(StringResIds.LBL_INFOBAR_REMAIN);
        }
        if (views2.lblCapVol != null) {
            views2.lblCapVol.setText(StringResIds.LBL_VOLUME_PT);
        }
        // Ends by reapplying the point-value label, so it matches the current visible flag after
        // the other captions are rewritten.
        this.updatePtLabel();
    }

    public final void applyTextColors()
    {
        // One caption color is read from the theme and shared by every label below, the name value
        // label and all the bracket labels included.
        final int themeColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        final InfoBarHolder views2 = this.views;
        if (views2.lblValName != null) {
            views2.lblValName.setTextColor(themeColor);
        }
        if (views2.lblCapAfeEst != null) {
            views2.lblCapAfeEst.setTextColor(themeColor);
        }
        if (views2.lblCapVal != null) {
            views2.lblCapVal.setTextColor(themeColor);
        }
        if (views2.lblCapVol != null) {
            views2.lblCapVol.setTextColor(themeColor);
        }
        if (views2.lblCapVolume != null) {
            views2.lblCapVolume.setTextColor(themeColor);
        }
        if (views2.lblCapOpenBracket != null) {
            views2.lblCapOpenBracket.setTextColor(themeColor);
        }
        if (views2.lblCapCloseBracket != null) {
            views2.lblCapCloseBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPtOpenBracket != null) {
            views2.lblCapPtOpenBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPtCloseBracket != null) {
            views2.lblCapPtCloseBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPdOpenBracket != null) {
            views2.lblCapPdOpenBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPdCloseBracket != null) {
            views2.lblCapPdCloseBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPctChgOpenBracket != null) {
            views2.lblCapPctChgOpenBracket.setTextColor(themeColor);
        }
        if (views2.lblCapPctChgCloseBracket != null) {
            views2.lblCapPctChgCloseBracket.setTextColor(themeColor);
        }
        if (views2.lblCapAfeEstPctChgOpenBracket != null) {
            views2.lblCapAfeEstPctChgOpenBracket.setTextColor(themeColor);
        }
        if (views2.lblCapAfeEstPctChgCloseBracket != null) {
            views2.lblCapAfeEstPctChgCloseBracket.setTextColor(themeColor);
        }
        if (views2.lblCapRemain != null) {
            views2.lblCapRemain.setTextColor(themeColor);
        }
        if (views2.lblCapUsed != null) {
            views2.lblCapUsed.setTextColor(themeColor);
        }
        // The estimate container gets a theme-dependent drawable rather than a color; the resource
        // id is looked up on each call, so calling again after a theme change picks up the new
        // one.
        if (views2.containerAfeEst != null) {
            views2.containerAfeEst.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BG_INFOBAR_AFEEST));
        }
    }

    public void setDisplayType(int displayType)
    {
        // Values below 0 or above 12, and repeats of the current type, are ignored, so the
        // existing views and their texts are kept. Example: going from 6 to 12 still clears and
        // re-inflates, because 12 differs from 6 even though both map to the same layout.
        if (displayType >= 0 && displayType <= 12 && this.displayType != displayType) {
            this.displayType = displayType;
            // The old children must go first because inflate below attaches into this view;
            // without this step the new layout would stack on top of the previous one.
            this.removeAllViews();
            // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE key.
            final LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
            // Type 0 has no case of its own and, like any value not listed, falls to the default
            // layout.
            int layoutId = LayoutIds.uc_index_price_chg_view;
            switch (this.displayType) {
                default: {
                    layoutId = LayoutIds.uc_index_price_chg_view;
                    break;
                }
                case 1: {
                    layoutId = LayoutIds.uc_index_price_chg_pd_view;
                    break;
                }
                case 2: {
                    layoutId = LayoutIds.uc_index_turnover_view;
                    break;
                }
                case 3: {
                    layoutId = LayoutIds.uc_infobar_share_a_view;
                    break;
                }
                case 4: {
                    layoutId = LayoutIds.uc_ic_price_chg_view;
                    break;
                }
                case 5: {
                    layoutId = LayoutIds.uc_index_price_chg_mini_view;
                    break;
                }
                case 6:
                case 12: {
                    layoutId = LayoutIds.uc_index_price_chg_pd_mini_view;
                    break;
                }
                case 7: {
                    layoutId = LayoutIds.uc_index_turnover_mini_view;
                    break;
                }
                case 8: {
                    layoutId = LayoutIds.uc_infobar_share_a_mini_view;
                    break;
                }
                case 9: {
                    layoutId = LayoutIds.uc_infobar_vn_view;
                    break;
                }
                case 10: {
                    layoutId = LayoutIds.uc_infobar_compact_vn_view;
                    break;
                }
                case 11: {
                    layoutId = LayoutIds.uc_infobar_pd_vn_view;
                    break;
                }
            }
            // Passing true attaches the inflated hierarchy to this view, so the this.findViewById
            // lookups below search inside it.
            layoutInflater.inflate(layoutId, this, true);
            // Every known id is looked up whatever the type, so references left over from the
            // previous layout are overwritten, with null where an id is absent. No captions or
            // colors are applied here, so updateCaptions and applyTextColors must run after a type
            // change for the new views to show them.
            final RelativeLayout o = (RelativeLayout)this.findViewById(ViewIds.container_PT_Val_Vol);
            final InfoBarHolder views = this.views;
            views.containerPtValVol = o;
            views.containerAfeEst = (RelativeLayout)this.findViewById(ViewIds.container_AFEEst);
            views.lblValName = (TextView)this.findViewById(ViewIds.lblVal_Name);
            views.lblCapVal = (TextView)this.findViewById(ViewIds.lblCap_Val);
            views.lblCapVol = (TextView)this.findViewById(ViewIds.lblCap_Vol);
            views.lblCapPtOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_PT_OpenBracket);
            views.lblCapPtCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_PT_CloseBracket);
            views.lblCapVolume = (TextView)this.findViewById(ViewIds.lblCap_Volume);
            views.lblCapAfeEst = (TextView)this.findViewById(ViewIds.lblCap_AFEEst);
            views.lblValNominal = (TextView)this.findViewById(ViewIds.lblVal_Nominal);
            views.lblValNetChg = (TextView)this.findViewById(ViewIds.lblVal_NetChg);
            views.lblValPctChg = (TextView)this.findViewById(ViewIds.lblVal_PctChg);
            views.lblCapPctChgOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_PctChg_OpenBracket);
            views.lblCapPctChgCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_PctChg_CloseBracket);
            views.lblValTurnover = (TextView)this.findViewById(ViewIds.lblVal_Turnover);
            views.lblValWTover = (TextView)this.findViewById(ViewIds.lblVal_WTover);
            views.lblValVolume = (TextView)this.findViewById(ViewIds.lblVal_Volume);
            views.lblValFVolume = (TextView)this.findViewById(ViewIds.lblVal_FVolume);
            views.lblValPtValue = (TextView)this.findViewById(ViewIds.lblVal_PT_Value);
            views.lblValPtVolume = (TextView)this.findViewById(ViewIds.lblVal_PT_Volume);
            views.lblValAfeEstNominal = (TextView)this.findViewById(ViewIds.lblVal_AFEEst_Nominal);
            views.lblValAfeEstNetChg = (TextView)this.findViewById(ViewIds.lblVal_AFEEst_NetChg);
            views.lblValAfeEstPctChg = (TextView)this.findViewById(ViewIds.lblVal_AFEEst_PctChg);
            views.lblCapAfeEstPctChgOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_AFEEst_PctChg_OpenBracket);
            views.lblCapAfeEstPctChgCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_AFEEst_PctChg_CloseBracket);
            views.lblCapPdOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_PD_OpenBracket);
            views.lblCapPdCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_PD_CloseBracket);
            views.imgArrow = (ImageView)this.findViewById(ViewIds.img_Arrow);
            views.imgAfeEstArrow = (ImageView)this.findViewById(ViewIds.img_AFEEst_Arrow);
            views.lblValPd = (TextView)this.findViewById(ViewIds.lblVal_PD);
            views.lblCapRemain = (TextView)this.findViewById(ViewIds.lblCap_Remain);
            views.lblCapUsed = (TextView)this.findViewById(ViewIds.lblCap_Used);
            views.lblCapOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_Open_Bracket);
            views.lblCapCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_Close_Bracket);
            views.lblValRemain = (TextView)this.findViewById(ViewIds.lblVal_Remain);
            views.lblValUsed = (TextView)this.findViewById(ViewIds.lblVal_Used);
            views.lblValPctRemain = (TextView)this.findViewById(ViewIds.lblVal_PctRemain);
        }
    }
}
