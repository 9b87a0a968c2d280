/*
 * Shows a four-label balance summary bound to a Quote2. setDataContext swaps the bound quote and
 * registers this view for every key in the fields list; onUpdate renders each listed key, and
 * onChange re-renders one key when the bound quote reports it. updateField turns each key into
 * text, choosing the label, the formatter and, for one key, a cell style.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.login.BaseView;
import app.login.LabelHolder;

import app.text.StringUtils;

import app.enums.AppSettingKey;

import app.model3.Quote2;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public class UCBalanceBoxView extends BaseView implements ChangeListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Label views from the inflated layout; any may be null when a layout lacks the id.
     */
    public final LabelHolder views = new LabelHolder();
    /**
     * Keys rendered by onUpdate and registered on the quote; resetFields defines them and their
     * order.
     */
    public final ArrayList fields = new ArrayList();

    public Quote2 dataContext = null;

    public UCBalanceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int resId = useSmallLayout ? LayoutIds.uc_mx_balancebox_view : LayoutIds.uc_balancebox_view;
        View layout = inflater.inflate(resId, this, true);

        this.views.labelFirst = layout.findViewById(ViewIds.lblVal_Name);
        this.views.labelSecond = layout.findViewById(ViewIds.lblVal_Remain);
        this.views.labelThird = layout.findViewById(ViewIds.lblVal_PctRemain);
        this.views.labelFourth = layout.findViewById(ViewIds.lblVal_Used);
        this.views.rowLayout = layout.findViewById(ViewIds.viewBG);

        resetFields();
        onUpdate();
    }

    /**
     * Rebuilds the list with the same five keys each time, so calling it again never duplicates
     * entries.
     */
    public final void resetFields()
    {
        synchronized (this.fields) {
            this.fields.clear();
            this.fields.add(AppSettingKey.Symbol);
            this.fields.add(AppSettingKey.LongName);
            this.fields.add(AppSettingKey.IndexVolume);
            this.fields.add(AppSettingKey.PctRemain);
            this.fields.add(AppSettingKey.IndexValue);
        }
    }

    /**
     * The remaining-balance label gets the largest size; the name and used labels shrink only in
     * the small layout, and the percentage label always uses the large base size.
     */
    public final void applyTextSizes(float scaledFontSize)
    {
        float baseTextSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        TextView lblName = this.views.labelFirst;
        if (lblName != null) {
            float fontSize = useSmallLayout ? MarketUtils.getFontSize(DimenIds.fontsize_medium) : baseTextSize;
            ColorUtil.setTextSizeCompat(lblName, fontSize, true);
        }

        TextView lblUsed = this.views.labelFourth;
        if (lblUsed != null) {
            float fontSize = useSmallLayout ? MarketUtils.getFontSize(DimenIds.fontsize_small) : baseTextSize;
            ColorUtil.setTextSizeCompat(lblUsed, fontSize, true);
        }

        TextView lblPctRemain = this.views.labelThird;
        if (lblPctRemain != null) {
            ColorUtil.setTextSizeCompat(lblPctRemain, baseTextSize, true);
        }

        TextView lblRemain = this.views.labelSecond;
        if (lblRemain != null) {
            float fontSize = useSmallLayout ? MarketUtils.getFontSize(DimenIds.fontsize_x_large) : MarketUtils.getFontSize(DimenIds.fontsize_xxxx_large);
            ColorUtil.setTextSizeCompat(lblRemain, fontSize, true);
        }
    }

    @Override
    public final void onUpdate()
    {
        // With no bound quote a blank Quote2 is rendered, so labels are overwritten rather than
        // keeping the previous quote's values; the trailing task is posted to the UI thread after
        // all fields are written.
        animationEnabled = false;

        Quote2 model = this.dataContext;
        if (model == null) {
            model = new Quote2("");
        }

        Iterator fieldIterator = this.fields.iterator();
        while (fieldIterator.hasNext()) {
            AppSettingKey field = (AppSettingKey) fieldIterator.next();
            updateField(field, model);
        }

        MarketUtils.runOnUiThread(new androidx.activity.k_2(27, this));
    }

    /**
     * Only five key ordinals produce text; any other key, None or a null quote leaves the labels
     * untouched. Two cases write their own label and return, the rest fall through to
     * setLabelText.
     */
    public final void updateField(AppSettingKey appSettingKey, Quote2 dataContext)
    {
        if (dataContext == null) return;
        if (appSettingKey == AppSettingKey.None) return;

        String text = "";
        TextView view = null;
        CellStyle style = CellStyle.None;

        double value;
        switch (appSettingKey.ordinal()) {
            // When the display code for the current language is empty, the update is retried with
            // the Symbol key instead.
            case 195:
                view = this.views.labelFirst;

                text = dataContext.getDisplayCode(this.preferences.language);
                if (!StringUtils.isNullOrEmpty(text))
                    break;
                updateField(AppSettingKey.Symbol, dataContext);
                return;

            case 191:
                text = ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, dataContext.code);
                view = this.views.labelFirst;
                break;

            case 369:
                text = ValueFormatter.formatByType(QuoteField.Volume, dataContext.volume, Integer.MIN_VALUE);
                view = this.views.labelSecond;
                setLabelText(view, text);
                return;

            case 379:
                text = ValueFormatter.formatByType(QuoteField.PctRemain, dataContext.pctRemain, Integer.MIN_VALUE);
                view = this.views.labelThird;
                // The small layout drops the PctRemain cell style and shows plain text.
                style = useSmallLayout ? CellStyle.None : CellStyle.PctRemain;
                setTextWithObject(view, text, style, dataContext.pctRemain);
                return;

            case 370:
                view = this.views.labelFourth;

                // A negative value picks the excess prefix, NaN or non-negative the used prefix;
                // the amount is always shown unsigned, so -1500 renders as the excess prefix
                // followed by formatted 1500.
                value = dataContext.value;
                String prefix = MarketUtils.getStringRes(!Double.isNaN(value) && (value < 0.0D) ?
                        StringResIds.LBL_INFOBAR_EXCESS :
                        StringResIds.LBL_INFOBAR_USED);

                String formattedValue = ValueFormatter.formatByType(QuoteField.FmtTypeValue,
                        Double.valueOf(Math.abs(value)), Integer.MIN_VALUE);
                text = String.format(Locale.US, "%s %s", new Object[] { prefix, formattedValue });
                break;

            default:
                return;
        }

        setLabelText(view, text);
    }

    /**
     * Unregisters from the old quote before binding the new one so the old quote stops notifying
     * this view; a null argument just unbinds and renders a blank quote.
     */
    public void setDataContext(Quote2 quote)
    {
        if (this.dataContext != null) {
            this.dataContext.unregisterAll(this);
            this.dataContext = null;
        }

        if (quote != null) {
            this.dataContext = quote;

            resetFields();
            this.dataContext.registerAll(this, this.fields);
        }

        onUpdate();
    }

    /**
     * Updates are ignored unless the sender equals the bound quote, so late notifications from a
     * previous quote change nothing.
     */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey field)
    {
        if (((sender instanceof Quote2)) && (sender.equals(this.dataContext))) {
            updateField(field, (Quote2) sender);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
    }
}
