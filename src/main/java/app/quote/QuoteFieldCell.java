/*
 * List cell that shows a caption plus formatted values of one quote's fields, keeping them current
 * through change notifications. bind sets the caption source and which fields the cell shows;
 * setQuote registers the cell with a quote for those fields and then refreshes. refresh and
 * onChange both go through renderField, which formats one field and writes it to the main or extra
 * value view. refresh clears enabled and queues a TextUpdater that sets it again on the UI thread;
 * theme, font and language hooks restyle the views.
 */
package app.quote;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

// Cell showing a caption and up to two formatted quote field values
public final class QuoteFieldCell extends app.list.ui.BaseItemHolder {

    public final CellViews2 views = new CellViews2();
    public int textResId = 0;
    public String text= null;

    public Quote2 quote = null;
    /**
     * Further fields rendered into the main value view and registered for change notifications;
     * bind replaces its contents under a lock on the list itself.
     */
    public final ArrayList extraFields;
    public AppSettingKey primaryField;
    public AppSettingKey secondaryField;
    /**
     * Stored by bind; nothing else here reads it.
     */
    public int position = 0;

    public QuoteFieldCell(View view) {
        super(view);
        this.extraFields = new ArrayList();
        this.primaryField = AppSettingKey.None;
        this.secondaryField = AppSettingKey.None;
        this.views.sepLeft = (TextView) view.findViewById(ViewIds.lblSepL);
        this.views.sepRight = (TextView) view.findViewById(ViewIds.lblSepR);
        this.views.caption = (TextView) view.findViewById(ViewIds.lblCap);
        this.views.value = (TextView) view.findViewById(ViewIds.lblVal);
        this.views.valueExtra = (TextView) view.findViewById(ViewIds.lblValEx);
    }

    /**
     * Nothing happens for AppSettingKey.None or a null quote. The secondary field writes to
     * valueExtra; the primary field and every extra field write to value, so one that renders
     * later overwrites the earlier text.
     */
    public final void renderField(AppSettingKey key, Quote2 quote) {
        if (key != AppSettingKey.None && quote != null) {
            TextView valueTarget = null;
            if (key == this.secondaryField) valueTarget = this.views.valueExtra;
            if (valueTarget == null) valueTarget = this.views.value;
            String text = null;
            // style and cellStyle stay at 0 and None for most fields; only the up/down change and
            // volume/turnover cases set them, and only then is setValue called.
            Number style = 0;
            CellStyle cellStyle = CellStyle.None;
            // cases are AppSettingKey ordinals
            switch (key.ordinal()) {
                case 204: text = ValueFormatter.formatDate(QuoteField.LastTradeDate, quote.lastTradeDate); break;
                case 229: text = ValueFormatter.formatByType(QuoteField.FormatLotsize, quote.lotSize, Integer.MIN_VALUE); break;
                case 230: text = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE); break;
                case 231: text = ValueFormatter.formatByType(QuoteField.PrevClose, quote.prevClose, Integer.MIN_VALUE); break;
                case 233:
                case 234:
                    cellStyle = CellStyle.StyleUpDown;
                    // The net change drives the up/down styling while the percentage change is the
                    // text shown.
                    style = quote.netChg;
                    text = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                    break;
                case 243: text = ValueFormatter.formatByType(QuoteField.Open, quote.open, Integer.MIN_VALUE); break;
                case 244: text = ValueFormatter.formatByType(QuoteField.High, quote.high, Integer.MIN_VALUE); break;
                case 246: text = ValueFormatter.formatByType(QuoteField.FormatMonthHigh, quote.high1M, Integer.MIN_VALUE); break;
                case 248: text = ValueFormatter.formatByType(QuoteField.Low, quote.low, Integer.MIN_VALUE); break;
                case 250: text = ValueFormatter.formatByType(QuoteField.FormatMonthLow, quote.low1M, Integer.MIN_VALUE); break;
                case 252: cellStyle = CellStyle.StyleVal; text = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE); break;
                case 258: cellStyle = CellStyle.StyleVal; text = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE); break;
                case 267: text = ValueFormatter.formatByType(QuoteField.FormatSpread, quote.bidSpread, Integer.MIN_VALUE); break;
                case 268: text = ValueFormatter.formatByType(QuoteField.FormatSpread, quote.askSpread, Integer.MIN_VALUE); break;
                case 287: text = ValueFormatter.formatByType(QuoteField.FormatMktCap, quote.mktCapRaw, Integer.MIN_VALUE); break;
                case 288: text = ValueFormatter.formatByType(QuoteField.IssuedSh, quote.issuedShares, Integer.MIN_VALUE); break;
                case 296: text = ValueFormatter.formatByType(QuoteField.FormatYearHigh, quote.yearHigh, Integer.MIN_VALUE); break;
                case 297: text = ValueFormatter.formatByType(QuoteField.FormatYearLow, quote.yearLow, Integer.MIN_VALUE); break;
                case 300: text = ValueFormatter.formatByType(QuoteField.FormatRSI14, quote.rsi14, Integer.MIN_VALUE); break;
                case 302: text = ValueFormatter.formatByType(QuoteField.FormatPE, quote.pe, Integer.MIN_VALUE); break;
                case 303: text = ValueFormatter.formatByType(QuoteField.FormatYield, quote.yield, Integer.MIN_VALUE); break;
                case 304: text = ValueFormatter.formatByType(QuoteField.FormatEPS, quote.eps, Integer.MIN_VALUE); break;
                case 306: text = ValueFormatter.formatByType(QuoteField.FormatMA10, quote.ma10, Integer.MIN_VALUE); break;
                case 307: text = ValueFormatter.formatByType(QuoteField.FormatMA50, quote.ma50, Integer.MIN_VALUE); break;
                case 315: text = ValueFormatter.formatByType(QuoteField.FormatPBook, quote.pBook, Integer.MIN_VALUE); break;
                case 320: text = ValueFormatter.formatByType(QuoteField.FormatDelta, quote.delta, Integer.MIN_VALUE); break;
                case 321: text = ValueFormatter.formatByType(QuoteField.ExPrice, quote.exPrice, Integer.MIN_VALUE); break;
                case 322: text = ValueFormatter.formatByType(QuoteField.CallPrice, quote.callPrice, Integer.MIN_VALUE); break;
                case 323: text = ValueFormatter.formatByType(QuoteField.FormatCVRatio, quote.conversionRatio, Integer.MIN_VALUE); break;
                case 324: text = ValueFormatter.formatByType(QuoteField.FormatIV, quote.iv, Integer.MIN_VALUE); break;
                case 325: text = ValueFormatter.formatByType(QuoteField.FormatTheorePChg, quote.theorePctChg, Integer.MIN_VALUE); break;
                case 326: {
                    // The caption switches with the sign of the premium and the value shows its
                    // magnitude: a premium of -3.2 shows the discount label with 3.2, a premium of
                    // 3.2 the premium label with 3.2.
                    setTextAsync(views.caption, MarketUtils.getStringRes(quote.premium < 0.0 ? StringResIds.LBL_DISCOUNT : StringResIds.LBL_PREMIUM));
                    text = ValueFormatter.formatByType(QuoteField.FormatPremium, Math.abs(quote.premium), Integer.MIN_VALUE);
                    break;
                }
                case 331: text = ValueFormatter.formatByType(QuoteField.OMV, quote.omv, Integer.MIN_VALUE); break;
                case 332: text = ValueFormatter.formatByType(QuoteField.PctOmv, quote.pctOmv, Integer.MIN_VALUE); break;
                case 333: text = ValueFormatter.formatByType(QuoteField.FormatEffGear, quote.effGear, Integer.MIN_VALUE); break;
                // The normalised newsLine2 text is shown only when it is a numeric code; any other
                // result is blanked to an empty string.
                case 344: text = MarketUtils.normalizeSymbol(quote.newsLine2, 4); if (!MarketUtils.isNumericCode(text)) text = ""; break;
                case 405:
                case 432:
                    int refKey = StringResIds.LBL_REF_PRICE;
                    // The caption depends on cbbcType: 1, 2 and 3 pick the estimate, VCM and CAS
                    // labels, and any other value keeps the plain reference price label.
                    switch (quote.cbbcType) {
                        case 1: refKey = StringResIds.LBL_REF_PRICE_EST; break;
                        case 2: refKey = StringResIds.LBL_REF_PRICE_VCM; break;
                        case 3: refKey = StringResIds.LBL_REF_PRICE_CAS; break;
                    }
                    setTextAsync(views.caption, MarketUtils.getStringRes(refKey));
                    text = ValueFormatter.formatByType(QuoteField.Nominal, quote.refPriceHK, Integer.MIN_VALUE); break;
                case 407:
                case 408: text = ValueFormatter.getBidAskLabel(quote.imBalState, quote.imBalQty); break;
                case 409: text = ValueFormatter.formatByType(QuoteField.IEV, quote.iev, Integer.MIN_VALUE); break;
                case 410: text = ValueFormatter.formatByType(QuoteField.IEP, quote.iep, Integer.MIN_VALUE); break;
                case 433: text = ValueFormatter.formatByType(QuoteField.UpperPrice, quote.upperPrice, Integer.MIN_VALUE); break;
                case 434: text = ValueFormatter.formatByType(QuoteField.LowerPrice, quote.lowerPrice, Integer.MIN_VALUE); break;
                // An unlisted ordinal leaves text null, and that null is still handed to
                // setTextAsync below.
                default: break;
            }
            // Styling is applied before the text so the view carries the new style when the value
            // appears.
            if (cellStyle != CellStyle.None) {
                setValue(valueTarget, cellStyle, style, true);
            }
            setTextAsync(valueTarget, text);
        }
    }

    public final void refresh(){
        // enabled stays false until the TextUpdater queued at the end runs on the UI thread and
        // sets it back to true.
        this.enabled = false;
        // With no quote bound, fields render from a fresh Quote2(null), so the cell still shows
        // each field's formatting of that empty quote instead of stale values.
        Quote2 q= this.quote != null ? this.quote : new Quote2(null);
        this.renderField(primaryField, q);

        if (this.secondaryField == AppSettingKey.None ) {
            // Without a secondary field the extra value is cleared so text left from an earlier
            // binding does not linger.
            setTextAsync(this.views.valueExtra, "");
        } else {
            this.renderField(this.secondaryField, q);
        }

        if (this.extraFields.size() > 0) {
            for (Object fieldName : this.extraFields) {
                renderField((AppSettingKey) fieldName, q);
            }
        }
        MarketUtils.runOnUiThread(new TextUpdater(this, 0));
    }

    /**
     * title sets the caption source: a String goes to text, an Integer to textResId, and a
     * non-None AppSettingKey is added once to extraFields; any other type changes no caption
     * source. Fields are only stored here; registering them with a quote happens in setQuote when
     * the quote instance changes.
     */
    public final void bind(Object title, AppSettingKey key, AppSettingKey field, int pos, ArrayList extraFieldList) {
        // Clearing and refilling happen together under the list's lock, so the list is replaced by
        // the new one, or emptied when extraFieldList is null or empty.
        synchronized (this.extraFields) {
            if (this.extraFields.size() > 0) {
                this.extraFields.clear();
            }
            if (extraFieldList != null && extraFieldList.size() > 0) {
                this.extraFields.addAll(extraFieldList);
            }
        }

        if (title instanceof String){
            this.text= (String)title;
        }else if (title instanceof Integer){
            this.textResId= (Integer)title;
        }else if (title instanceof AppSettingKey){
            AppSettingKey p= (AppSettingKey)title;
            synchronized (this.extraFields) {
                if (p!= AppSettingKey.None && !this.extraFields.contains(p)) {
                    this.extraFields.add(p);
                }
            }
        }
        this.position = pos;
        this.primaryField = key;
        this.secondaryField = field;
        // The cell takes its long form when a secondary field is present, passed to ViewUpdateTask
        // kind 7; the caption is set afterwards by TextUpdater kind 1.
        boolean isLong = field != AppSettingKey.None;
        MarketUtils.runOnUiThread(new ViewUpdateTask(this, isLong, 7));
        MarketUtils.runOnUiThread(new TextUpdater(this, 1));
    }

    @Override
    final public void applyLanguage(Language lang) {
        // Only the caption is refreshed on a language change; values are left as rendered.
        MarketUtils.runOnUiThread(new TextUpdater(this, 1));
    }

    @Override
    final public void applyFontScale(float fontScale) {
        // All five text views get the same small font size; any view missing from the layout is
        // skipped.
        float fontSize= MarketUtils.getFontSize(DimenIds.fontsize_small);
        if (this.views.caption != null) {
            ColorUtil.setTextSizeCompat(this.views.caption, fontSize, true);
        }
        if (this.views.sepRight != null) {
            ColorUtil.setTextSizeCompat(this.views.sepRight, fontSize, true);
        }
        if (this.views.sepLeft != null) {
            ColorUtil.setTextSizeCompat(this.views.sepLeft, fontSize, true);
        }
        if (this.views.value != null) {
            ColorUtil.setTextSizeCompat(this.views.value, fontSize, true);
        }
        if (this.views.valueExtra != null) {
            ColorUtil.setTextSizeCompat(this.views.valueExtra, fontSize, true);
        }
    }

    @Override
    final public void applyTheme(CardColor cardColor) {
        // Caption and both separators take the caption colour, both value views the value colour;
        // refresh then reruns renderField, which reapplies setValue styling where a field sets
        // one.
        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int fgCap= MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        if (this.views.caption != null) {
            this.views.caption.setTextColor(fgCap);
        }
        if (this.views.value != null) {
            this.views.value.setTextColor(color);
        }
        if (this.views.valueExtra != null) {
            this.views.valueExtra.setTextColor(color);
        }
        if (this.views.sepLeft != null) {
            this.views.sepLeft.setTextColor(fgCap);
        }
        if (this.views.sepRight != null) {
            this.views.sepRight.setTextColor(fgCap);
        }
        this.refresh();
    }

    public final void setQuote(Quote2 quote) {
        Quote2 previousQuote= this.quote;
        // Registration changes only when the quote instance differs; passing the same quote again
        // keeps its registrations and only refreshes. The old quote is unregistered before the new
        // one is registered, and the cell registers for exactly the primary, secondary and extra
        // fields set at this moment.
        if (previousQuote != quote) {
            if (previousQuote != null) {
                previousQuote.unregisterAll(this);
                this.quote = null;
            }
            if (quote != null) {
                this.quote = quote;
                if (this.primaryField != AppSettingKey.None) {
                    quote.register(this, this.primaryField);
                }
                if (this.secondaryField != AppSettingKey.None) {
                    this.quote.register(this, this.secondaryField);
                }
                if (this.extraFields.size() > 0) {
                    this.quote.registerAll(this,  this.extraFields);
                }
            }
        }
        // Refresh runs in every case, including a null quote, which renders from an empty Quote2.
        this.refresh();
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey key) {
        // Notifications from senders other than Quote2 are ignored; a Quote2 sender re-renders
        // just the changed key, which may be a different quote than the one stored in this.quote.
        if (sender instanceof Quote2) {
            this.renderField(key, (Quote2) sender);
        }
    }
}
