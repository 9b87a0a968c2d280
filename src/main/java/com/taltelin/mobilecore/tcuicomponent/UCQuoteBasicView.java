/*
 * Shows a quote's detail block: the price with its net and percent change, the open, high, low and
 * previous close, the volume, and either turnover or open interest, plus a small trade log. The
 * constructor inflates a compact or normal layout and stores every label in holder. applyLabels,
 * applyTextSize and applyTheme set captions, sizes and colors, and updateField writes one value
 * per key. Listening follows the window: the view registers with its Quote2 on attach and
 * unregisters on detach. setDataContext swaps quotes and also points the trade log at the new one.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.lang.Language;

import app.layout.DateUtils;

import login.AccountFormFragment;
import app.login.BaseView;
import app.login.QuoteViewUpdater;

import app.model3.Quote2;

import app.chart.ui.SettingsViewHolder;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class UCQuoteBasicView extends BaseView implements ChangeListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Holds every view found in the inflated layout; captions and values are null-checked before
     * they are styled.
     */
    public final AccountFormFragment holder = new AccountFormFragment();
    /**
     * Keys to render and register for, in paint order; onUpdate reads it under its own lock and
     * resetFields rebuilds it under the same lock.
     */
    public final ArrayList displayedFields = new ArrayList();
    /**
     * Quote being shown; while null, repaints and theme refreshes draw from a Quote2 built with a
     * null code.
     */
    public Quote2 dataContext = null;
    public boolean isPending = false;
    /**
     * Chooses open interest instead of turnover for the last value and its caption. It is read
     * only in resetFields and applyLabels, so a change shows only after those run again.
     */
    public boolean showOpenInterest = false;


    public UCQuoteBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int layoutId = 0;
        if (BaseView.useSmallLayout) {
            layoutId = LayoutIds.uc_mx_quote_basic_view;
        } else {
            layoutId = LayoutIds.uc_quote_basic_view;
        }

        View view = ((LayoutInflater)context.getSystemService("layout_inflater"))
            .inflate(layoutId, this, true);
        holder.pairLayout = (RelativeLayout) view.findViewById(ViewIds.viewPairQB);
        holder.tlogView = (UCTLogMiniView) view.findViewById(ViewIds.viewTlog);
        holder.upDownIcon = (ImageView) view.findViewById(ViewIds.imgUD);
        holder.separator = view.findViewById(ViewIds.viewSep);
        holder.priceText = (TextView) view.findViewById(ViewIds.lblVal_Price);
        holder.nominalChangeText = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        holder.pctChangeText = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        holder.openCaption = (TextView) view.findViewById(ViewIds.lblCap_Open);
        holder.openValue = (TextView) view.findViewById(ViewIds.lblVal_Open);
        holder.prevCloseCaption = (TextView) view.findViewById(ViewIds.lblCap_PrevClose);
        holder.prevCloseValue = (TextView) view.findViewById(ViewIds.lblVal_PrevClose);
        holder.highCaption = (TextView) view.findViewById(ViewIds.lblCap_High);
        holder.highValue = (TextView) view.findViewById(ViewIds.lblVal_High);
        holder.lowCaption = (TextView) view.findViewById(ViewIds.lblCap_Low);
        holder.lowValue = (TextView) view.findViewById(ViewIds.lblVal_Low);
        holder.volumeCaption = (TextView) view.findViewById(ViewIds.lblCap_Volume);
        holder.volumeValue = (TextView) view.findViewById(ViewIds.lblVal_Volume);
        holder.turnoverCaption = (TextView) view.findViewById(ViewIds.lblCap_Tover);
        holder.turnoverValue = (TextView) view.findViewById(ViewIds.lblVal_Tover);
        resetFields();
        // Rounds the percent label's corners in both layouts, by 100 dp converted to pixels.
        DateUtils.setCornerRadius(holder.pctChangeText, MarketUtils.settings.dpToPx(100));
    }

    /**
     * Sets caption text from string resources; the language argument is not read, so captions
     * follow whatever MarketUtils.getStringRes returns at call time. The last caption reads
     * turnover or open interest according to showOpenInterest.
     */
    public final void applyLabels(Language language) {
        if (holder.openCaption != null) {
            holder.openCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_OPEN));
        }
        if (holder.prevCloseCaption != null) {
            holder.prevCloseCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_PREV_CLOSE));
        }
        if (holder.highCaption != null) {
            holder.highCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_HIGH));
        }
        if (holder.lowCaption != null) {
            holder.lowCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_LOW));
        }
        if (holder.volumeCaption != null) {
            holder.volumeCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_VOLUME));
        }
        if (holder.turnoverCaption != null) {
            holder.turnoverCaption.setText(MarketUtils.getStringRes((!showOpenInterest) ? StringResIds.LBL_TOVER
                : StringResIds.LBL_OI));
        }
    }

    /**
     * The scale is not read. Every label uses the small size except the price, and trade log
     * rows use the medium size.
     */
    public final void applyTextSize(float scale) {
        float textSizeCompat = MarketUtils.getFontSize(DimenIds.fontsize_small);
        if (holder.nominalChangeText != null) {
            ColorUtil.setTextSizeCompat(holder.nominalChangeText, textSizeCompat, true);
        }
        if (holder.pctChangeText != null) {
            ColorUtil.setTextSizeCompat(holder.pctChangeText, textSizeCompat, true);
        }
        if (holder.priceText != null) {
            ColorUtil.setTextSizeCompat(holder.priceText, MarketUtils.getFontSize(DimenIds.fontsize_xxxx_large), true);
        }
        if (holder.highCaption != null) {
            ColorUtil.setTextSizeCompat(holder.highCaption, textSizeCompat, true);
        }
        if (holder.highValue != null) {
            ColorUtil.setTextSizeCompat(holder.highValue, textSizeCompat, true);
        }
        if (holder.openCaption != null) {
            ColorUtil.setTextSizeCompat(holder.openCaption, textSizeCompat, true);
        }
        if (holder.openValue != null) {
            ColorUtil.setTextSizeCompat(holder.openValue, textSizeCompat, true);
        }
        if (holder.volumeCaption != null) {
            ColorUtil.setTextSizeCompat(holder.volumeCaption, textSizeCompat, true);
        }
        if (holder.volumeValue != null) {
            ColorUtil.setTextSizeCompat(holder.volumeValue, textSizeCompat, true);
        }
        if (holder.lowCaption != null) {
            ColorUtil.setTextSizeCompat(holder.lowCaption, textSizeCompat, true);
        }
        if (holder.lowValue != null) {
            ColorUtil.setTextSizeCompat(holder.lowValue, textSizeCompat, true);
        }
        if (holder.prevCloseCaption != null) {
            ColorUtil.setTextSizeCompat(holder.prevCloseCaption, textSizeCompat, true);
        }
        if (holder.prevCloseValue != null) {
            ColorUtil.setTextSizeCompat(holder.prevCloseValue, textSizeCompat, true);
        }
        if (holder.turnoverCaption != null) {
            ColorUtil.setTextSizeCompat(holder.turnoverCaption, textSizeCompat, true);
        }
        if (holder.turnoverValue != null) {
            ColorUtil.setTextSizeCompat(holder.turnoverValue, textSizeCompat, true);
        }
        if (holder.tlogView != null) {
            UCTLogMiniView tlogView = (UCTLogMiniView) holder.tlogView;
            float rowTextSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
            Hashtable rows = tlogView.rowViews;
            // Rows of the trade log share one text size
            synchronized (rows) {
                for (int index = 0; index < tlogView.rowViews.size(); index++) {
                    SettingsViewHolder row = (SettingsViewHolder) tlogView.rowViews.get(index);
                    ColorUtil.setTextSizeCompat(row.firstText, rowTextSize, true);
                    ColorUtil.setTextSizeCompat(row.secondText, rowTextSize, true);
                    ColorUtil.setTextSizeCompat(row.thirdText, rowTextSize, true);
                    ColorUtil.setTextSizeCompat(row.fourthText, rowTextSize, true);
                }
            }
        }
    }

    /**
     * Captions and values share one theme text color, fetched once, while the separator uses its
     * own color. The trade log then repaints its rows, and the net-change branch reruns so the
     * price and change labels pick up their styles again. When no quote is set, it uses a
     * null-code Quote2 rather than skipping the rerun.
     */
    public final void applyTheme(CardColor bpcardcolor) {
        if (holder.separator != null) {
            holder.separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        int i = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (holder.openCaption != null) {
            holder.openCaption.setTextColor(i);
        }
        if (holder.prevCloseCaption != null) {
            holder.prevCloseCaption.setTextColor(i);
        }
        if (holder.highCaption != null) {
            holder.highCaption.setTextColor(i);
        }
        if (holder.lowCaption != null) {
            holder.lowCaption.setTextColor(i);
        }
        if (holder.volumeCaption != null) {
            holder.volumeCaption.setTextColor(i);
        }
        if (holder.turnoverCaption != null) {
            holder.turnoverCaption.setTextColor(i);
        }
        if (holder.openValue != null) {
            holder.openValue.setTextColor(i);
        }
        if (holder.highValue != null) {
            holder.highValue.setTextColor(i);
        }
        if (holder.lowValue != null) {
            holder.lowValue.setTextColor(i);
        }
        if (holder.prevCloseValue != null) {
            holder.prevCloseValue.setTextColor(i);
        }
        if (holder.volumeValue != null) {
            holder.volumeValue.setTextColor(i);
        }
        if (holder.turnoverValue != null) {
            holder.turnoverValue.setTextColor(i);
        }
        if (holder.tlogView != null) {
            ((UCTLogMiniView) holder.tlogView).refreshRows();
        }
        Quote2 quote = dataContext;
        if (quote == null) quote = new Quote2(null);
        updateField(AppSettingKey.NetChg, quote);
    }

    /**
     * The size check only skips clearing an empty list; either way the list ends with these nine
     * keys, the last being Value or OpenInterest.
     */
    public final void resetFields() {
        synchronized (displayedFields) {
            if (displayedFields.size() > 0) {
                displayedFields.clear();
            }
            displayedFields.add(AppSettingKey.Nominal);
            displayedFields.add(AppSettingKey.NetChg);
            displayedFields.add(AppSettingKey.PctChg);
            displayedFields.add(AppSettingKey.Open);
            displayedFields.add(AppSettingKey.High);
            displayedFields.add(AppSettingKey.Low);
            displayedFields.add(AppSettingKey.PrevClose);
            displayedFields.add(AppSettingKey.Volume);
            displayedFields.add((!showOpenInterest) ? AppSettingKey.Value : AppSettingKey.OpenInterest);
        }
    }

    /**
     * Matches the key's ordinal to one label and returns after writing it. A None key, a null
     * quote, or an ordinal with no branch changes nothing. Price, open, high, low and previous
     * close all share the Nominal format.
     */
    public final void updateField(AppSettingKey appsettingkey, Quote2 quote2) {

        if (appsettingkey.equals(AppSettingKey.None) || quote2 == null) {
            return;
        }

        int i = appsettingkey.ordinal();
        if (i == 230) {
            setLabelText(holder.priceText, ValueFormatter.formatByType(
                QuoteField.Nominal, quote2.nominal, Integer.MIN_VALUE));
            return;
        }
        if (i == 231) {
            setLabelText(holder.prevCloseValue, ValueFormatter.formatByType(
                    QuoteField.Nominal, quote2.prevClose, Integer.MIN_VALUE));
            return;
        }
        // First hands a task carrying this quote to MarketUtils.runOnUiThread. It then writes the
        // net-change label and applies netChg with a style to the price label and to the percent
        // label.
        if (i == 233) {
            MarketUtils.runOnUiThread(new q_2(this, 23, quote2));

            TextView textview = holder.nominalChangeText;
            String netChange = ValueFormatter.formatByType(QuoteField.NetChg, quote2.netChg,
                Integer.MIN_VALUE);

            CellStyle bpcellstyle = CellStyle.UpDownVal;
            setTextWithObject(textview, netChange, bpcellstyle, quote2.netChg);

            setNumberText(holder.priceText, bpcellstyle, quote2.netChg, true);

            setNumberText(holder.pctChangeText, CellStyle.PctChg, quote2.netChg, false);
            return;
        }
        if (i == 234) {
            setLabelText(holder.pctChangeText, ValueFormatter.formatByType(
                QuoteField.PctChg, quote2.pctChg, Integer.MIN_VALUE));
            return;
        }
        if (i == 243) {
            setLabelText(holder.openValue, ValueFormatter.formatByType(
                QuoteField.Nominal, quote2.open, Integer.MIN_VALUE));
            return;
        }
        if (i == 244) {
            setLabelText(holder.highValue, ValueFormatter.formatByType(
                QuoteField.Nominal, quote2.high, Integer.MIN_VALUE));
            return;
        }
        if (i == 248) {
            setLabelText(holder.lowValue, ValueFormatter.formatByType(
                QuoteField.Nominal, quote2.low, Integer.MIN_VALUE));
            return;
        }
        // Volume and turnover go through setTextAnimated with animationEnabled. onUpdate clears
        // that flag first, so a full repaint is written without animation, while later single-key
        // updates follow whatever the flag holds by then.
        if (i == 252) {
            setTextAnimated(holder.volumeValue, ValueFormatter.formatByType(
                QuoteField.Volume, quote2.volume, Integer.MIN_VALUE),
                CellStyle.StyleVal, animationEnabled);
            return;
        }
        if (i == 258) {
            setTextAnimated(holder.turnoverValue, ValueFormatter.formatByType(
                QuoteField.Turnover, quote2.value, Integer.MIN_VALUE),
                CellStyle.StyleVal, animationEnabled);
            return;
        }
        // Open interest writes the same label as turnover; what shows there depends on which of
        // the two keys resetFields put in displayedFields.
        if (i == 273) {
            setLabelText(holder.turnoverValue, ValueFormatter.formatByType(
                QuoteField.FuturesQty, quote2.openInterest, Integer.MIN_VALUE));
            return;
        }
    }

    /**
     * Registering here pairs with unregistering on detach, so the view gets no quote changes while
     * off screen. The repaint that follows catches up on values missed during that time.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dataContext != null) {
            dataContext.registerAll(this, displayedFields);
        }
        onUpdate();
    }

    /**
     * Any Quote2 that notifies gets painted, with no comparison against dataContext, so
     * registration alone decides which quote feeds these labels.
     */
    @Override
    public final void onChange(ListenerRegistry model, final AppSettingKey field) {
        if (model instanceof Quote2) {
            updateField(field, (Quote2) model);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataContext != null) {
            dataContext.unregisterAll(this);
        }
    }

    // Gives the high caption row a third of the pair layout's height
    @Override
    public final void onLayoutChanged() {
        AccountFormFragment views;
        views = holder;
        int tempHeight = 0;
        if (views.pairLayout != null) {
            tempHeight = views.pairLayout.getMeasuredHeight();
        }
        // A height of 0 means the pair layout is missing or not yet measured, and the caption is
        // left alone. Example: a measured height of 301 px gives 301 / 3 = 100 px by integer
        // division.
        if (tempHeight > 0) {
            ViewGroup.LayoutParams layoutparams = views.highCaption.getLayoutParams();
            layoutparams.height = tempHeight / 3;
            views.highCaption.setLayoutParams(layoutparams);
        }
    }

    /**
     * Repaints every listed key with animation off. The list is locked during the walk so
     * resetFields cannot change it mid-iteration. A QuoteViewUpdater task then goes to
     * MarketUtils.runOnUiThread.
     */
    @Override
    public final void onUpdate() {

        animationEnabled = false;
        Quote2 m = dataContext;
        if (dataContext == null) m = new Quote2(null);

        synchronized (displayedFields) {
            ArrayList arraylist = displayedFields;
            Iterator iterator = arraylist.iterator();
            do {
                if (!iterator.hasNext()) break;

                AppSettingKey appsettingkey = (AppSettingKey) iterator.next();
                updateField(appsettingkey, m);
            } while (true);
        }
        MarketUtils.runOnUiThread(new QuoteViewUpdater(this, 0));
    }

    /**
     * Unregisters from the old quote, then refills the key list before registering, so the current
     * showOpenInterest choice is what gets subscribed. The trade log is always set to five rows
     * and pointed at dataContext, even when the quote is unchanged or null.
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
        if (holder.tlogView != null) {
            ((UCTLogMiniView) holder.tlogView).setRowAndTotal(5, 5);
            ((UCTLogMiniView) holder.tlogView).setDataContext(dataContext);
        }
        onUpdate();
    }

}
