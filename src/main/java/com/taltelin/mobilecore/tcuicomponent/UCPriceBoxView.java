/*
 * Shows one quote as a small price box with a name line, the price, and the net and percent
 * change, using a compact or a normal layout depending on BaseView.useSmallLayout. setDataContext
 * picks which Quote2 the view listens to and registers it for the keys in displayedFields.
 * onChange then sends each changed key through updateField, which rewrites only the labels that
 * key owns. onUpdate repaints every listed key at once.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.k_2;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.layout.DateUtils;

import app.login.BaseView;
import app.login.LabelHolder;

import app.model3.Quote2;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class UCPriceBoxView extends BaseView implements ChangeListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Holds the views found in the inflated layout; the theme and text-size methods null-check
     * each one before use.
     */
    public final LabelHolder holder = new LabelHolder();
    /**
     * Keys this box renders, in the order onUpdate paints them; setDataContext registers for
     * exactly these keys.
     */
    public final ArrayList displayedFields = new ArrayList();
    /**
     * Quote currently shown, or null; onChange ignores notifications from any other quote.
     */
    public Quote2 dataContext;

    public UCPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = 0;
        // Both layouts are read with the same view ids below, so either one must supply them for
        // the labels to be found.
        if (BaseView.useSmallLayout) {
            layoutId = LayoutIds.uc_mx_pricebox_view;
        } else {
            layoutId = LayoutIds.uc_pricebox_view;
        }
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
            .inflate(layoutId, this, true);
        holder.labelFirst = (TextView) view.findViewById(ViewIds.lblVal_Name);
        holder.labelSecond = (TextView) view.findViewById(ViewIds.lblVal_Price);
        holder.labelThird = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        holder.labelFourth = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        holder.rowLayout = (RelativeLayout) view.findViewById(ViewIds.viewBG);
        // The key list must be filled before the first paint; with no quote set yet, onUpdate
        // paints from a placeholder quote.
        resetFields();
        onUpdate();
    }

    /**
     * The scale is not read. Sizes come from dimension resources, with smaller ones under
     * the compact layout.
     */
    public final void applyTextSize(float scale) {
        // Both sizes are read up front. In compact mode the change labels get extra small, the
        // name small and the price x-large; otherwise the change labels and name get medium and
        // the price xx-large.
        float textSizeCompat = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        float textSizeCompat2 = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        if (holder.labelThird != null) {
            float textSize;
            if (BaseView.useSmallLayout) {
                textSize = textSizeCompat;
            } else {
                textSize = textSizeCompat2;
            }
            ColorUtil.setTextSizeCompat(holder.labelThird, textSize, true);
        }
        if (holder.labelFourth != null) {
            float textSize1;
            if (!BaseView.useSmallLayout) {
                textSize1 = textSizeCompat2;
            } else {
                textSize1 = textSizeCompat;
            }
            ColorUtil.setTextSizeCompat(holder.labelFourth, textSize1, true);
        }
        if (holder.labelSecond != null) {
            int dimenId;
            if (BaseView.useSmallLayout) {
                dimenId = DimenIds.fontsize_x_large;
            } else {
                dimenId = DimenIds.fontsize_xx_large;
            }
            ColorUtil.setTextSizeCompat(holder.labelSecond, 
                MarketUtils.getFontSize(dimenId), true);
        }
        if (holder.labelFirst != null) {
            float textSize3;
            if (!BaseView.useSmallLayout) {
                textSize3 = textSizeCompat2;
            } else {
                textSize3 = MarketUtils.getFontSize(DimenIds.fontsize_small);
            }
            ColorUtil.setTextSizeCompat(holder.labelFirst, textSize3, true);
        }
    }

    /**
     * Recolors the name and background from the theme, then reruns the net-change branch so the
     * styled labels refresh; with no quote set, that rerun returns at once.
     */
    public final void applyTheme(CardColor bpcardcolor) {
        if (holder.labelFirst != null) {
            holder.labelFirst.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        if (holder.rowLayout != null) {
            holder.rowLayout.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_BOX));
        }
        updateField(AppSettingKey.NetChg, dataContext);
    }

    public final void resetFields() {
        synchronized (displayedFields) {
            displayedFields.clear();
            displayedFields.add(AppSettingKey.Symbol);
            displayedFields.add(AppSettingKey.LongName);
            displayedFields.add(AppSettingKey.Nominal);
            displayedFields.add(AppSettingKey.NetChg);
            displayedFields.add(AppSettingKey.PctChg);
        }
    }

    /**
     * Picks a branch by the key's ordinal. A None key, a null quote, or an ordinal with no branch
     * changes nothing.
     */
    public final void updateField(AppSettingKey appsettingkey, Quote2 quote2) {
        if (quote2 == null || appsettingkey == AppSettingKey.None) {
            return;
        }
        int i = appsettingkey.ordinal();
        if (i == 191) {
            String codeLabel = ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, quote2.code);
            setLabelText(holder.labelFirst, codeLabel);
            return;
        }
        if (i == 195) {
            String name = quote2.getDisplayCode(MarketUtils.settings.language);
            // The name in the current language wins; the formatted code is only the fallback.
            if (StringUtils.isNullOrEmpty(name)) {
                name = ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, quote2.code);
            }
            // Without any name the symbol is shown instead
            if (StringUtils.isNullOrEmpty(name)) {
                // The code branch formats the same code again, so the label receives that empty
                // result instead of keeping stale text.
                updateField(AppSettingKey.Symbol, quote2);
                return;
            }
            setLabelText(holder.labelFirst, name);
            return;
        }
        if (i == 230) {
            if (!BaseView.useSmallLayout) {
                DateUtils.setCornerRadius(holder.labelSecond, MarketUtils.settings.dpToPx(100));
            }
            String nominal = ValueFormatter.formatByType(QuoteField.FormatIndexNominal, quote2.nominal, 
                Integer.MIN_VALUE);
            setLabelText(holder.labelSecond, nominal);
        }
        else
            if (i == 233) {
                // Net change is written together with its value, and the same netChg is then
                // applied with a style to the percent label and the price label. The price label
                // gets StyleUpDown in compact mode and PctChg otherwise, because the style is
                // swapped only between those two calls.
                TextView textview = holder.labelThird;
                String netChange = ValueFormatter.formatByType(QuoteField.IndexNChg, quote2.netChg, 
                    Integer.MIN_VALUE);
                CellStyle bpcellstyle = CellStyle.StyleUpDown;
                setTextWithObject(textview, netChange, bpcellstyle, quote2.netChg);
                TextView textview1 = holder.labelFourth;
                setNumberText(textview1, bpcellstyle, quote2.netChg, false);
                CellStyle bpcellstyle1 = CellStyle.PctChg;
                if (!BaseView.useSmallLayout) {
                    bpcellstyle = bpcellstyle1;
                }
                setNumberText(holder.labelSecond, bpcellstyle, quote2.netChg, false);
            } else
                if (i == 234) {
                    TextView textview2 = holder.labelFourth;
                    String pctChange = ValueFormatter.formatByType(QuoteField.PctChg, quote2.pctChg, 
                        Integer.MIN_VALUE);
                    setLabelText(textview2, pctChange);
                }
    }

    /**
     * Repaints only the changed key, and only when the notifying model is a Quote2 equal to the
     * current quote.
     */
    @Override
    public final void onChange(ListenerRegistry model, final AppSettingKey field) {
        if (model instanceof Quote2) {
            final Quote2 m = (Quote2) model;
            if (m.equals(dataContext)) {
                updateField(field, m);
            }
        }
    }

    /**
     * Turns animation off before a full repaint, then hands a task to MarketUtils.runOnUiThread. A
     * null quote is replaced by an empty-code Quote2 so that every field branch still runs.
     */
    @Override
    public final void onUpdate() {
        animationEnabled = false;
        Quote2 m = this.dataContext;
        if (this.dataContext == null) m = new Quote2("");

        ArrayList arraylist = displayedFields;
        for (final Iterator iterator = arraylist.iterator(); iterator.hasNext(); )
            updateField((AppSettingKey) iterator.next(), m);

        MarketUtils.runOnUiThread(new k_2(29, this));
    }

    /**
     * Unregisters from the old quote before registering with the new one, and refills the key list
     * first so registration covers the five keys. Passing null only detaches; passing the same
     * quote only repaints.
     */
    public void setDataContext(Quote2 m) {
        if (dataContext != m) {
            if (dataContext != null) {
                dataContext.unregisterAll(this);
                dataContext = null;
            }
            if (m != null) {
                dataContext = m;
                resetFields();
                dataContext.registerAll(this, displayedFields);
            }
        }
        onUpdate();
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }
}
