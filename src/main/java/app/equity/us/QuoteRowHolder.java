/*
 * Binds one US equity quote row to a Quote2 subscription and keeps its views in step with it. The
 * constructor looks up the row's views and wires the price and other buttons to
 * HolderClickListener. It also fills allFields, the six keys registered with the quote, and
 * mainFields, the three keys the other button steps through. setSubscription swaps registrations
 * and calls refreshAll, which pushes every key in allFields through updateField and then posts a
 * ViewUpdateTask to the UI thread. After that, onChange redraws single fields as they change, and
 * sortField decides which value fills the other column.
 */
package app.equity.us;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;
import java.util.Iterator;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.equity.hk.QuoteViews;
import app.layout.DateUtils;
import app.quote3.MarketConfig;
import app.list.ui.RowHolder;
import app.lang.Language;
import app.login.ViewUpdateTask;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class QuoteRowHolder extends RowHolder {
	public static final int BASE_INDEX = 0;
    public final QuoteViews views = new QuoteViews();
    /**
     * Key shown in the other column. While it stays None, the sortField block of updateField never
     * runs, because updateField returns early for the None key.
     */
    public AppSettingKey sortField = AppSettingKey.None;
    /**
     * Keys registered with the subscribed quote and replayed by refreshAll; every access
     * synchronizes on the list itself.
     */
    public final ArrayList allFields = new ArrayList();
    /**
     * Keys the other button's HolderClickListener passes to DateUtils.nextInCycle when it picks
     * the next sortField.
     */
    public final ArrayList mainFields = new ArrayList();
    public Quote2 subscription;
    public QuoteRowHolder(View itemView) {
        super(itemView);
        views.priceButton = (Button) itemView.findViewById(ViewIds.btn_Price);
        views.otherButton = (CustButton) itemView.findViewById(ViewIds.btn_Other);
        views.exchangeView = (TextView) itemView.findViewById(ViewIds.txt_Exchg);
        views.nameView = (TextView) itemView.findViewById(ViewIds.txt_Name);
        views.symbolView = (TextView) itemView.findViewById(ViewIds.txt_Symbol);
        views.otherView = (TextView) itemView.findViewById(ViewIds.txt_Other);
        views.priceView = (TextView) itemView.findViewById(ViewIds.txt_Price);
        views.separatorView = itemView.findViewById(ViewIds.viewSep);
        views.bgView = itemView.findViewById(ViewIds.viewBG);
        if (views.priceButton != null) {
            // Only trading users get a tappable price button. For everyone else the button is made
            // non-clickable with a transparent background, and applyTheme later skips its fill
            // because of that.
            if (MarketConfig.isTradingUser()) {
                views.priceButton.setOnClickListener(new HolderClickListener(this, 0));
            } else {
                views.priceButton.setClickable(false);
                views.priceButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (views.otherButton != null) {
            views.otherButton.setOnClickListener(new HolderClickListener(this, 1));
        }
        DateUtils.setCornerRadius(views.bgView, MarketUtils.settings.dpToPx(15));
        resetAllFields();
        // The list is cleared before adding, so it holds exactly PctChg, NetChg and Volume in that
        // order, even if this code runs again.
        synchronized (mainFields) {
            if (mainFields.size() > 0) {
                mainFields.clear();
            }
            mainFields.add(AppSettingKey.PctChg);
            mainFields.add(AppSettingKey.NetChg);
            mainFields.add(AppSettingKey.Volume);
        }
    }

    @Override
    public void applyLanguage(Language language) {
        // Replays every field so text that depends on the language, such as the display name from
        // getDisplayCode, is regenerated.
        refreshAll();
    }

    @Override
    public void applyFontScale(float fontScale) {
        // Sizes are looked up from dimension ids through MarketUtils rather than taken from the
        // fontScale argument. The exchange and symbol views switch to smaller dimensions when
        // debugEnabled is set.
        int textSizeId = DimenIds.fontsize_medium;
        float textSize = MarketUtils.getFontSize(textSizeId);
        if (views.otherView != null) {
            ColorUtil.setTextSizeCompat(views.otherView, textSize, true);
        }
        if (views.priceView != null) {
            ColorUtil.setTextSizeCompat(views.priceView, textSize, true);
        }
        if (views.exchangeView != null) {
            int sizeId = debugEnabled ? DimenIds.fontsize_xxx_small : textSizeId;
            float size = MarketUtils.getFontSize(sizeId);
            ColorUtil.setTextSizeCompat(views.exchangeView, size, true);
        }
        if (views.nameView != null) {
            ColorUtil.setTextSizeCompat(views.nameView, textSize, true);
        }
        if (views.symbolView != null) {
            int sizeId = debugEnabled ? DimenIds.fontsize_small : textSizeId;
            float size = MarketUtils.getFontSize(sizeId);
            ColorUtil.setTextSizeCompat(views.symbolView, size, true);
        }
    }

    /**
     * Restores the six keys in a fixed order under the list's lock. Clearing first keeps repeated
     * calls from duplicating entries, which would otherwise register a key twice in
     * setSubscription.
     */
    public void resetAllFields() {
        synchronized (allFields) {
            if (allFields.size() > 0) {
                allFields.clear();
            }
            allFields.add(AppSettingKey.Symbol);
            allFields.add(AppSettingKey.LongName);
            allFields.add(AppSettingKey.Nominal);
            allFields.add(AppSettingKey.PctChg);
            allFields.add(AppSettingKey.NetChg);
            allFields.add(AppSettingKey.Volume);
        }
    }

    public void setSubscription(Quote2 subscription) {
    	// Registration changes only when a different quote is passed. The old quote is
    	// unregistered before the new one registers allFields, so passing the same quote again
    	// never registers twice, yet refreshAll still runs either way. Passing null only detaches
    	// the current quote.
    	if (this.subscription != subscription) {
    		if (this.subscription != null) {
    			this.subscription.unregisterAll(this);
    			this.subscription = null;
    		}
    		if (subscription != null) {
    			this.subscription = subscription;
    			resetAllFields();
    			this.subscription.registerAll(this, allFields);
    		}
    	}
    	refreshAll();
    }

    public void refreshAll() {
        // enabled is cleared before the fields are rewritten, and the ViewUpdateTask posted
        // afterwards runs on the UI thread once this loop is done.
        enabled = false;
        Quote2 subscription = this.subscription;
        if (subscription == null) {
            // Without a subscription a newly constructed Quote2 is used instead, so every view is
            // still rewritten rather than skipped.
            subscription = new Quote2("");
        }
        // Holding the lock while iterating keeps resetAllFields, called on another thread, from
        // changing the list mid-loop.
        synchronized (allFields) {
            Iterator it = allFields.iterator();
            while (it.hasNext()) {
                updateField((AppSettingKey) it.next(), subscription);
            }
        }
        Runnable task = new ViewUpdateTask(6, this);
        MarketUtils.runOnUiThread(task);
    }

    public void updateField(AppSettingKey key, Quote2 quote) {
        // Null quotes and the None key are ignored. The first switch updates the fixed views, and
        // the block after it writes the other column only when the key equals the current
        // sortField.
        if (quote != null && key != AppSettingKey.None) {
            CellStyle style = CellStyle.PctChg;
            CellStyle upDownStyle = CellStyle.StyleUpDown;
            switch (key) {
                case Symbol: {
                    String code = quote.code;
                    Exchange exchange = MarketUtils.getExchange(code);
                    String label = ValueFormatter.formatStockCode(code, exchange, false);
                    setText(views.symbolView, label);
                    label = ValueFormatter.getMarketButtonLabel(exchange, false);
                    setViewValue(views.exchangeView, label, CellStyle.Exchange, exchange, false);
                    break;
                }
                case LongName:
                    setText(views.nameView, quote.getDisplayCode(themeState.language));
                    break;
                case NetChg:
                    // Outside debug mode, a NetChg update writes the net change into the other
                    // column with the PctChg style. It always repaints the price as well, whose
                    // styling takes quote.pctChg as its value. The Nominal case does not call back
                    // into NetChg, so the recursion is one level deep.
                    if (!debugEnabled) {
                        setValue(views.otherView, style, quote.netChg, false);
                    }
                    updateField(AppSettingKey.Nominal, quote);
                    break;
                case Nominal: {
                    String label = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE);
                    setViewValue(views.priceView, label, upDownStyle, quote.pctChg, true);
                    break;
                }
                default:
                    break;
            }
            // Example outside debug mode: with sortField NetChg, a NetChg update shows the
            // formatted quote.netChg in CellStyle.PctChg. With sortField Volume, a Volume update
            // shows the formatted volume in CellStyle.None. In debug mode NetChg and PctChg use
            // StyleUpDown, and Volume is styled by netChg rather than volume.
            if (key == sortField) {
                CellStyle noneStyle = CellStyle.None;
                if (RowHolder.debugEnabled) {
                    style = upDownStyle;
                } else {
                    upDownStyle = noneStyle;
                }
                String label;
                double value;
                switch (key) {
                    case NetChg:
                        label = ValueFormatter.formatByType(QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
                        value = quote.netChg;
                        break;
                    case PctChg:
                        label = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                        value = quote.pctChg;
                        break;
                    case Volume:
                        label = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE);
                        value = RowHolder.debugEnabled ? quote.netChg : quote.volume;
                        style = upDownStyle;
                        break;
                    default:
                        // Any other key that matches sortField blanks the other column: an empty
                        // label, NaN and the None style.
                        label = null;
                        value = Double.NaN;
                        style = noneStyle;
                        break;
                }
                setViewValue(views.otherView, label != null ? label : "", style, value, true);
            }
        }
    }

    @Override
    public void onChange(ListenerRegistry sender, AppSettingKey key) {
        if (sender instanceof Quote2) {
            Quote2 quote = (Quote2)sender;
            // Notifications from any Quote2 other than the current subscription are dropped, and
            // only the changed key is redrawn rather than the whole row.
            if (quote.equals(subscription)) {
                updateField(key, quote);
            }
        }
    }


    @Override
    public void applyTheme(CardColor cardColor) {
        if (views.nameView != null) {
            views.nameView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        if (views.symbolView != null) {
            views.symbolView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
        }
        if (views.separatorView != null) {
            views.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        // The fill is applied only to a clickable price button, so the transparent background the
        // constructor gives non-trading users is left as it is.
        if (views.priceButton != null && views.priceButton.isClickable()) {
            Button button = views.priceButton;
            int color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
            DateUtils.setFillColor(button, color, 2);
        }
        if (views.bgView != null) {
            DateUtils.setFillColor(views.bgView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW), 4);
        }
    }
}
