/*
 * A compound RelativeLayout that inflates one of nine layouts chosen by an XML integer attribute
 * and binds that layout's labels into a shared DetailViews holder. Each setter formats a market
 * figure on the calling thread, then wraps the text, value or color in a TextUpdater or
 * TextColorUpdater and hands it to runOnMainThread. That method runs the updater at once on the
 * main thread, or posts it to the view otherwise. Because the layouts differ, holder fields for
 * views a layout lacks are left null by findViewById.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.AttrIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import java.util.Locale;

import binding.TextColorUpdater;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.ui.TextUpdater;

import app.news.ui.DetailViews;

import app.util.CellStyle;

/**
 * Shows an index's price change figures; the layout used is chosen by the displayType attribute.
 */
public class UCIndexPriceChgView extends RelativeLayout {

    /**
     * Filled once in the constructor and read by every setter, so each setter only targets views
     * that exist in the inflated layout.
     */
    public final DetailViews views = new DetailViews();
    public final Context context;
    /**
     * Stays 0 only until the constructor picks a layout, which it always does before inflating.
     */
    public int layoutRes = 0;

    /**
     * Rewritten by each setUsed call to pick between the used and excess captions.
     */
    public int usedLabelRes = StringResIds.LBL_INFOBAR_USED;

    // Runs the action directly on the main thread, otherwise posts it to this view
    public final void runOnMainThread(Runnable action)
    {
        // With no context the action is dropped silently rather than queued.
        if (context == null) return;
        Looper looper = context.getMainLooper();
        // Compares threads against the main looper's thread, so callers on the main thread see the
        // update applied synchronously before this returns.
        if (Thread.currentThread() == looper.getThread()) {
            action.run();
        } else {
            post(action);
        }
    }

    public UCIndexPriceChgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        // Before inflating the layout, read the attributes from xml (which layout we should use)
        if (attrs != null) {
            // The TypedArray must be recycled after reading, which is why the layout choice is
            // finished before inflation and recycle follows the switch.
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    AttrIds.UCIndexPriceChgView
            );

            final int MODE_DEFAULT = 0;

            // Values 1 to 8 map to specific layouts, and 0 or any unknown value falls to the
            // default; for example displayType 5 selects the mini price change layout.
            switch (a.getInt(AttrIds.UCIndexPriceChgView_displayType, MODE_DEFAULT)) {
                case 1:
                    layoutRes = LayoutIds.uc_index_price_chg_pd_view;
                    break;
                case 2:
                    layoutRes = LayoutIds.uc_index_turnover_view;
                    break;
                case 3:
                    layoutRes = LayoutIds.uc_infobar_share_a_view;
                    break;
                case 4:
                    layoutRes = LayoutIds.uc_ic_price_chg_view;
                    break;
                case 5:
                    layoutRes = LayoutIds.uc_index_price_chg_mini_view;
                    break;
                case 6:
                    layoutRes = LayoutIds.uc_index_price_chg_pd_mini_view;
                    break;
                case 7:
                    layoutRes = LayoutIds.uc_index_turnover_mini_view;
                    break;
                case 8:
                    layoutRes = LayoutIds.uc_infobar_share_a_mini_view;
                    break;
                default:
                    layoutRes = LayoutIds.uc_index_price_chg_view;
                    break;
            }

            a.recycle();
        } else {
            // Without XML attributes the view uses the same layout as mode 0.
            layoutRes = LayoutIds.uc_index_price_chg_view;
        }
        
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, this, true);

        // Lookups happen after inflation because inflate attaches the layout's children to this
        // view, which findViewById then searches.
        views.nameLabel = (TextView) findViewById(ViewIds.lblVal_Name);

        views.nominalLabel = (TextView) findViewById(ViewIds.lblVal_Nominal);
        views.netChgLabel = (TextView) findViewById(ViewIds.lblVal_NetChg);
        views.pctChgLabel = (TextView) findViewById(ViewIds.lblVal_PctChg);
        views.pdLabel = (TextView) findViewById(ViewIds.lblVal_PD);

        views.turnoverLabel = (TextView) findViewById(ViewIds.lblVal_Turnover);
        views.wTurnoverLabel = (TextView) findViewById(ViewIds.lblVal_WTover);

        views.arrowImage = (ImageView) findViewById(ViewIds.img_Arrow);

        views.remainCaption = (TextView) findViewById(ViewIds.lblCap_Remain);
        views.usedCaption = (TextView) findViewById(ViewIds.lblCap_Used);
        views.openBracketCaption = (TextView) findViewById(ViewIds.lblCap_Open_Bracket);
        views.closeBracketCaption = (TextView) findViewById(ViewIds.lblCap_Close_Bracket);
        views.remainLabel = (TextView) findViewById(ViewIds.lblVal_Remain);
        views.usedLabel = (TextView) findViewById(ViewIds.lblVal_Used);
        views.pctRemainLabel = (TextView) findViewById(ViewIds.lblVal_PctRemain);
    }

    /**
     * Formats and shows the name caption for indices.
     * @param name
     */
    public void setIndexName(String name) {
        String newText = ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, name);

        int newColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        TextView ref = views.nameLabel;
        // The caption color is read from the theme on every call.
        runOnMainThread(new TextColorUpdater(this, ref, newText, newColor, 2));
    }

    public void setPD(double premiumDiscount) {
        String mainStr = "";
		// NaN or exactly zero leaves mainStr empty, so the label is blanked. A positive value uses
		// the premium caption and a negative one the discount caption with its magnitude; for
		// example -1.5 shows the discount caption followed by 1.5 formatted as a futures premium.
		if (!Double.isNaN(premiumDiscount) && 0.0 != premiumDiscount) {
		    int premiumDiscountLabel = premiumDiscount > 0 ?
            StringResIds.LBL_INFOBAR_PREMIUM : StringResIds.LBL_INFOBAR_DISCOUNT;
            String premiumDiscountStr = MarketUtils.getStringRes(premiumDiscountLabel);
            double premiumDiscountValue = premiumDiscount > 0 ? premiumDiscount : -1 * premiumDiscount;
            String premiumDiscountAmount = ValueFormatter.formatByType(QuoteField.FormatFuturesPremium,
                    Double.valueOf(premiumDiscountValue), Integer.MIN_VALUE);
            // Locale.US keeps the "caption: amount" layout fixed regardless of device locale.
            mainStr = String.format(Locale.US, "%s: %s", premiumDiscountStr, premiumDiscountAmount);
		}

        TextView ref = views.pdLabel;
        CellStyle cellStyle = CellStyle.StyleUpDown;
        // The signed original value is passed to the updater, not the magnitude shown in the text.
        Double newValue = premiumDiscount;
        String newText = mainStr;
        runOnMainThread(new TextUpdater(this, ref, newText, newValue, cellStyle));
    }


    public void setPctRemain(int pctRemain) {
        String lable = ValueFormatter.formatByType(QuoteField.PctRemain, pctRemain, Integer.MIN_VALUE);
        TextView ref = views.pctRemainLabel;
        CellStyle cellStyle = CellStyle.StyleAnimate;
        // The int is boxed so the updater receives it as an object value alongside the text.
        Integer newValue = pctRemain;
        String newText = lable;
        runOnMainThread(new TextUpdater(this, ref, newText, newValue, cellStyle));
    }


    /**
     * Shares the FormatDQBal format with setUsed but writes to the remaining-balance label.
     */
    public void setRemain(double dbBal) {
        String balance = ValueFormatter.formatByType(QuoteField.FormatDQBal, dbBal, Integer.MIN_VALUE);
        TextView ref = views.remainLabel;
        CellStyle cellStyle = CellStyle.StyleAnimate;
        Double newValue = dbBal;
        String newText = balance;
        runOnMainThread(new TextUpdater(this, ref, newText, newValue, cellStyle));
    }


    public void setTurnover(double turnover) {
        String label = ValueFormatter.formatByType(QuoteField.Turnover, turnover, Integer.MIN_VALUE);
        int newColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextView ref = views.turnoverLabel;
        runOnMainThread(new TextColorUpdater(this, ref, label, newColor, 2));
    }


    public void setUsed(double dbBal) {
        // A negative balance switches the caption to excess and shows its magnitude; for example
        // -2000 yields the excess caption with 2000. NaN keeps the used caption, and Math.abs
        // leaves it NaN.
        usedLabelRes = (!Double.isNaN(dbBal) && dbBal < 0) ?
                StringResIds.LBL_INFOBAR_EXCESS : StringResIds.LBL_INFOBAR_USED;
        Double newValue = Math.abs(dbBal);
        String balance = ValueFormatter.formatByType(QuoteField.FormatDQBal, newValue, Integer.MIN_VALUE);
        DetailViews refs = views;

        TextView ref = refs.usedCaption;
        String newCaption = MarketUtils.getStringRes(usedLabelRes);
        // The caption is queued before the value, and both take the same runOnMainThread path, so
        // they apply in that order.
        runOnMainThread(new TextColorUpdater(this, ref, newCaption, Integer.MIN_VALUE, 2));

        ref = refs.usedLabel;
        CellStyle cellStyle = CellStyle.StyleAnimate;
        String newText = balance;
        runOnMainThread(new TextUpdater(this, ref, newText, newValue, cellStyle));
    }


    public void setWTurnover(double wTurnover) {
        // Formatted exactly like setTurnover, but written to its own label.
        String label = ValueFormatter.formatByType(QuoteField.Turnover, wTurnover, Integer.MIN_VALUE);
        int newColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextView ref = views.wTurnoverLabel;
        runOnMainThread(new TextColorUpdater(this, ref, label, newColor, 2));
    }
}
