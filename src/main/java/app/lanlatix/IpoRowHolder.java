/*
 * A list card for one IPO Instrument that shows a fixed EIPO market label, the name, the symbol, a
 * price and an available or unavailable label. setItem swaps the observed Instrument, rebuilds the
 * list of watched keys, registers the holder for them, binds each key once and posts a UiTask.
 * Later changes arrive through onChange, which binds only the changed key. fieldKeys is rebuilt
 * and iterated under a lock on the list itself.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.fund.ui.FundViewHolder;
import app.fund.ui.UiTask;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.order.Instrument;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.lang.Language;
import app.text.StringUtils;

public final class IpoRowHolder extends RowHolder {

    public static final int MODE_DEFAULT = 0;

    /**
     * The Instrument being observed; null before setItem receives one, and again after
     * setItem(null).
     */
    public Instrument item = null;

    /**
     * Raw list of AppSettingKey values; setItem rebuilds it and iterates it while synchronized on
     * the list.
     */
    public final ArrayList fieldKeys = new ArrayList();

    public final FundViewHolder cells = new FundViewHolder();

    public IpoRowHolder(View itemView) {
        super(itemView);
        this.cells.rootView = itemView.findViewById(ViewIds.viewBG);
        this.cells.title = ((TextView) itemView.findViewById(ViewIds.lblExchg));
        this.cells.subtitle = ((TextView) itemView.findViewById(ViewIds.lblName));
        this.cells.hint = ((TextView) itemView.findViewById(ViewIds.lblSymbol));
        this.cells.valueText = ((TextView) itemView.findViewById(ViewIds.lblMargin));
        this.cells.actionText = ((TextView) itemView.findViewById(ViewIds.lblPrice));
        // 15 dp converted to pixels becomes the corner radius of the background view.
        float density = MarketUtils.settings.dpToPx(15);
        DateUtils.setCornerRadius(this.cells.rootView, density);
    }

    public final void setItem(Instrument instrument) {
        // The old Instrument is unregistered and cleared first; with a null argument, the holder
        // ends up observing nothing.
        if (this.item != null) {
            this.item.unregisterAll(this);
            this.item = null;
        }

        if (instrument != null) {
            this.item = instrument;
            // Skipped for a null instrument, so fieldKeys keeps the previous item's keys and they
            // are bound against a blank Instrument below; on a first call with null the list is
            // empty and nothing is bound.
            synchronized (this.fieldKeys) {
                if (!this.fieldKeys.isEmpty()) {
                    this.fieldKeys.clear();
                }

                this.fieldKeys.add(AppSettingKey.InstrName);
                this.fieldKeys.add(AppSettingKey.InstrNo);
                this.fieldKeys.add(AppSettingKey.Market);
                this.fieldKeys.add(AppSettingKey.SubscribePrice);
                this.fieldKeys.add(AppSettingKey.FinanicalFlag);
            }

            // Registration happens after the lock is released and passes the list that was just
            // filled.
            this.item.registerAll(this, this.fieldKeys);
        }

        this.enabled = false;

        // When no item is set, a new Instrument(null) is bound, so each field is redrawn from a
        // fresh object instead of keeping the old item's text.
        Instrument inst = this.item != null ? this.item :
                new Instrument(null);
        synchronized (this.fieldKeys) {
            Iterator iter = this.fieldKeys.iterator();
            while (iter.hasNext()) {
                AppSettingKey key = (AppSettingKey) iter.next();
                this.bindField(key, inst);
            }
        }

        MarketUtils.runOnUiThread(new UiTask(12, this));
    }

    @Override
    public final void applyTheme(CardColor cardType) {
        int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int captionColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        // The null checks cover layouts that lack a given id; the title label is not recolored
        // here.
        if (this.cells.rootView != null) {
            int borderColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW);
            DateUtils.setBackgroundColor(this.cells.rootView, borderColor);
        }

        if (this.cells.subtitle != null) {
            this.cells.subtitle.setTextColor(textColor);
        }

        if (this.cells.actionText != null) {
            this.cells.actionText.setTextColor(textColor);
        }

        if (this.cells.hint != null) {
            this.cells.hint.setTextColor(captionColor);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
    }

    @Override
    public final void applyFontScale(float fontScale) {
        float valFontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        // The title uses the xx-small size and the other four labels share the medium size;
        // fontScale itself is not read.
        float titleFontSize = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
        if (this.cells.title != null) {
            ColorUtil.setTextSizeCompat(this.cells.title, titleFontSize, true);
        }

        if (this.cells.subtitle != null) {
            ColorUtil.setTextSizeCompat(this.cells.subtitle, valFontSize, true);
        }

        if (this.cells.hint != null) {
            ColorUtil.setTextSizeCompat(this.cells.hint, valFontSize, true);
        }

        if (this.cells.valueText != null) {
            ColorUtil.setTextSizeCompat(this.cells.valueText, valFontSize, true);
        }

        if (this.cells.actionText != null) {
            ColorUtil.setTextSizeCompat(this.cells.actionText, valFontSize, true);
        }
    }

    public final void bindField(AppSettingKey key, Instrument inst) {
        if (key != AppSettingKey.None && inst != null) {
            String value = null;
            int color;
            // Cases are AppSettingKey ordinals.
            switch (key.ordinal()) {
                // Reordering AppSettingKey shifts these ordinal cases. This market label is always
                // built from Exchange.EIPO and does not read inst.
                case 211:
                    setViewValue(this.cells.title, ValueFormatter.getMarketButtonLabel(Exchange.EIPO, false), CellStyle.Exchange,
                            Exchange.EIPO, false);
                    return;
                case 896:
                    // The price shown is the Instrument's dividendAmount member, formatted as a
                    // Price.
                    value = ValueFormatter.formatByType(QuoteField.Price, inst.dividendAmount, Integer.MIN_VALUE);
                    setText(this.cells.actionText, value);
                    return;
                case 922:
                    value = inst.symbol;
                    setText(this.cells.hint, value);
                    return;
                case 923:
                    value = inst.name;
                    setText(this.cells.subtitle, value);
                    return;
                case 939:
                    // A flag of "T" marks margin financing as available.
                    boolean financial = !StringUtils.isEmpty(inst.exchange) && inst.exchange.equals("T");
                    value = MarketUtils.getStringRes(financial ? StringResIds.LBL_AVAILABLE : StringResIds.LBL_UNAVAILABLE);
                    setText(this.cells.valueText, value);
                    if (this.cells.valueText != null) {
                        // Only an exchange value equal to "T" picks the available text and the
                        // BID_N color; any other value picks unavailable and the ASK_N color.
                        color = MarketUtils.getThemeColor(financial ? ResourceIds.BGCOLOR_BID_N : ResourceIds.BGCOLOR_ASK_N);
                        this.cells.valueText.setTextColor(color);
                    }
                default:
                    return;
            }

        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        super.onChange(registry, key);
        // Only updates coming from an Instrument (the IPO the row shows) are bound.
        if (registry instanceof Instrument) {
            Instrument temp = (Instrument) registry;
            this.bindField(key, temp);
        }
    }
}
