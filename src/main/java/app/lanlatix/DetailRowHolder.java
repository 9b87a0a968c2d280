/*
 * A list row that shows one caption and value pair for an IPO Instrument. setView turns an
 * AppSettingKey into a localized caption and a value formatted from one Instrument member, writes
 * both labels, then posts a UiTask. onChange rebinds whenever an Instrument reports a change.
 * applyLanguage rebinds the stored field so that the caption is fetched again in the new language.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.CaptionValueViews;
import app.fund.ui.UiTask;
import app.list.ui.RowHolder;
import app.order.Instrument;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.lang.Language;

public final class DetailRowHolder extends RowHolder {

    /**
     * Read only by applyLanguage; while it is null, a new blank Instrument is bound instead.
     */
    public Instrument instrument = null;
    /**
     * Starts as None, so applyLanguage changes nothing until a real key is stored here.
     */
    public AppSettingKey field;

    public final CaptionValueViews cells = new CaptionValueViews();

    public DetailRowHolder(View itemView) {
        super(itemView);
        this.field = AppSettingKey.None;
        this.cells.caption = ((TextView) itemView.findViewById(ViewIds.lblCap));
        this.cells.value = ((TextView) itemView.findViewById(ViewIds.lblVal));
    }

    @Override
    public final void applyTheme(CardColor cardType) {
        if (this.cells.caption != null) {
            // Only the caption is recolored; the value label keeps whatever color it already has.
            int captionColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
            this.cells.caption.setTextColor(captionColor);
        }

    }

    public final void setView(AppSettingKey key, Instrument inst) {
        // Key None or a null Instrument is a no-op: neither label changes and no UiTask is queued.
        if (key != AppSettingKey.None && inst != null) {
            String caption = null;
            String value = null;
            // Cases are AppSettingKey ordinals.
            switch (key.ordinal()) {
                // Since the cases are raw ordinals, inserting or reordering AppSettingKey
                // constants moves each key to a different row or to no row at all.
                case 202:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_LISTING_DATE);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.lastTradeDate);
                    break;
                case 229:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_LOT);
                    value = ValueFormatter.formatByType(QuoteField.FormatLotsize, inst.sharesOutstanding, Integer.MIN_VALUE);
                    break;
                case 896:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_PRICE);
                    value = ValueFormatter.formatByType(QuoteField.Price, inst.dividendAmount, Integer.MIN_VALUE);
                    break;
                case 899:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_REFUND_DATE);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.firstTradeDate);
                    break;
                case 900:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_ALLOTMENT_DATE);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.maturityDate);
                    break;
                case 901:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_APPLICATION_DATE);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.issueDate);
                    break;
                case 902:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_END_DATE);
                    // Only the subscribe end date uses DateWithTime; every other date row here
                    // uses plain Date.
                    value = ValueFormatter.formatDate(QuoteField.DateWithTime, inst.expiryDate);
                    break;
                case 903:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_APPLICATION_END_DATE_FULL_PAID);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.recordDate);
                    break;
                case 904:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_APPLICATION_END_DATE_MARGIN);
                    value = ValueFormatter.formatDate(QuoteField.Date, inst.exDividendDate);
                    break;
                case 935:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_HANDLING_FEE_FULL_PAID);
                    value = ValueFormatter.formatBigDecimal(inst.marginRequirement, 2, null);
                    break;
                case 936:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_HANDLING_FEE_FINAN);
                    value = ValueFormatter.formatBigDecimal(inst.contractMultiplier, 2, null);
                    break;
                case 939:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_MARGIN_AVAILABLE);
                    // This calls equals on exchange directly, so it needs a non-null exchange. The
                    // blank Instrument bound by applyLanguage may not meet that.
                    value = !inst.exchange.equals("T") ? MarketUtils.getStringRes(StringResIds.LBL_UNAVAILABLE) :
                            MarketUtils.getStringRes(StringResIds.LBL_AVAILABLE);
                default:
                    break;
            }

            // A key with no case leaves both strings null, so the labels keep their old text and
            // nothing is posted; one non-null string is enough to write both labels.
            if (caption != null || value != null) {
                setText(this.cells.caption, caption);
                setText(this.cells.value, value);
                // The task is built with code 14 and this holder, and it is queued only after both
                // labels are written.
                MarketUtils.runOnUiThread(new UiTask(14, this));
            }

        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        // Changes from any other ListenerRegistry are ignored, and the changed key, not
        // this.field, decides which row is drawn.
        if (registry instanceof Instrument) {
            Instrument temp = (Instrument) registry;
            this.setView(key, temp);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        // With no Instrument yet, a new Instrument(null) is bound so that the caption for field is
        // still rewritten in the new language.
        Instrument inst = this.instrument != null ? this.instrument :
                new Instrument(null);
        this.setView(this.field, inst);
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // fontScale is not read; both labels get the medium size and differ only in the boolean
        // flag.
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        ColorUtil.setTextSizeCompat(this.cells.caption, fontSize, true);
        ColorUtil.setTextSizeCompat(this.cells.value, fontSize, false);
    }
}
