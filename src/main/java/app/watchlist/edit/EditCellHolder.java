/*
 * Holds one row of the watchlist edit table. It shows a quote's symbol, exchange and name, plus a
 * checkbox image chosen by the selected flag. bindQuote swaps its listener registration from the
 * previous Quote2 to the new one and registers for the Symbol and LongName keys. It then calls
 * refreshFields, which runs updateField for each registered key. Later changes arrive through
 * onChange and are applied only if they come from the bound quote. WatchlistEditFragment.bindRow
 * sets selected and localMode before binding.
 */
package app.watchlist.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tasks.DelayedAction;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.config.SessionState;
import app.config.ScreenSettings;
import app.enums.CardColor;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.text.StringUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class EditCellHolder extends RowHolder {
    public static final int DEFAULT_ACTION = 0;
    public final AlertViews views = new AlertViews(0, 0);
    /**
     * Keys this row listens for. bindQuote rebuilds the list and refreshFields reads it, both
     * while holding its lock.
     */
    public final ArrayList fieldKeys = new ArrayList();
    /**
     * The quote currently bound. null means the row is unbound.
     */
    public Quote2 subscription = null;
    /**
     * Set by the fragment from isLocalProfile. When true, the exchange label shows Exchange.Local
     * and the name falls back to getDescription.
     */
    public boolean localMode = false;
    /**
     * Chooses the enabled or disabled checkbox image. bindRow sets it from the fragment's
     * selection, and unbindRow resets it to false.
     */
    public boolean selected = false;

    public EditCellHolder(View view) {
        super(view);
        views.colorView = view.findViewById(ViewIds.viewColor);
        views.nameLabel = (TextView) view.findViewById(ViewIds.lblName);
        views.symbolLabel = (TextView) view.findViewById(ViewIds.lblSymbol);
        views.exchangeLabel = (TextView) view.findViewById(ViewIds.lblExchg);
        views.dragImage = (ImageView) view.findViewById(ViewIds.imgDrag);
        views.checkBoxImage = (ImageView) view.findViewById(ViewIds.imgCheckBox);
    }

    @Override // app.list.ui.RowHolder
    public final void applyTheme(CardColor adornerLayerBase) {
        TextView label = (TextView)views.nameLabel;
        if (label != null) {
            label.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        label = (TextView)views.symbolLabel;
        if (label != null) {
            label.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
        }
        // The image is applied later on the UI thread through DelayedAction, not set directly
        // here.
        int drawableId = selected ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N;
        MarketUtils.runOnUiThread(new DelayedAction(MarketUtils.getThemeResId(drawableId), 5, this));
    }

    public final void bindQuote(Quote2 quote2) {
        // The old quote is unsubscribed first, so its changes stop reaching a recycled row. A null
        // quote only unsubscribes. fieldKeys then keeps its previous keys, so refreshFields fills
        // them from an empty placeholder quote.
        ListenerRegistry previous = subscription;
        if (previous != null) {
            previous.unregisterAll(this);
            subscription = null;
        }
        if (quote2 != null) {
            subscription = quote2;
            ArrayList keys = fieldKeys;
            // The list is cleared and refilled rather than replaced, so refreshFields can keep
            // synchronizing on the same object.
            synchronized (keys) {
                if (keys.size() > 0) {
                    keys.clear();
                }
                keys.add(AppSettingKey.Symbol);
                keys.add(AppSettingKey.LongName);
            }
            subscription.registerAll(this, keys);
        }
        // The labels are filled at once from the new quote instead of waiting for its next change
        // notification.
        refreshFields();
    }

    public final void updateField(AppSettingKey key, Quote2 quote2) {
        // Calls with None or a null quote leave the labels unchanged.
        if (key != AppSettingKey.None) {
            if (quote2 != null) {
                TextView label;
                String cookie;
                SessionState locker = themeColors;
                String code = quote2.code;
                // Only two key ordinals update labels; every other key is ignored.
                switch (key.ordinal()) {
                    case 191 :
                        // symbol and exchange labels
                        Exchange exchange = MarketUtils.getExchange(code);
                        // The symbol label uses the code's real exchange, resolved before
                        // localMode can override it. The alias goes through
                        // themeColors.resolveAlias before formatting.
                        cookie = ValueFormatter.formatStockCode(locker.resolveAlias(code), exchange, false);
                        label = (TextView)views.symbolLabel;
                        setText(label, cookie);
                        // localMode changes only what the exchange label shows. The symbol text
                        // above is already formatted.
                        if (localMode) {
                            exchange = Exchange.Local;
                        }
                        label = (TextView)views.exchangeLabel;
                        cookie = ValueFormatter.getMarketButtonLabel(exchange, true);
                        setViewValue(label, cookie, CellStyle.Exchange, exchange, false);
                        return;
                    case 195 :
                        // name label
                        ScreenSettings settings = themeState;
                        cookie = quote2.getDisplayCode(settings.language);
                        // The display code for the current language is preferred. When it is null
                        // or empty, the name falls back to getDescription in local mode or
                        // getFormattedText otherwise.
                        if (StringUtils.isNullOrEmpty(cookie)) {
                            boolean localMode = this.localMode;
                            Language language = settings.language;
                            if (localMode) {
                                cookie = locker.getDescription(language, code);
                            } else {
                                cookie = locker.getFormattedText(code, language, true);
                            }
                        }
                        label = (TextView)views.nameLabel;
                        setText(label, cookie);
                        return;
                    default :
                        return;
                }
            }
        }
    }

    public final void refreshFields() {
        enabled = false;
        Quote2 quote = subscription;
        if (quote == null) {
            // Because of this placeholder, an unbound row still runs every key's update with an
            // empty code instead of skipping the fields.
            quote = new Quote2("");
        }

        ArrayList keys = fieldKeys;

        // Holds the same lock as bindQuote, so the keys cannot change during the iteration.
        synchronized(keys) {
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                updateField((AppSettingKey)iterator.next(), quote);
            }
        }
        MarketUtils.runOnUiThread(new androidx.activity.k_2(26, this));
    }

    @Override
    public final void applyLanguage(Language language) {
    }

    @Override
    public final void applyFontScale(float scale) {
        // Three sizes are used: the exchange label gets fontsize_xx_small, the name
        // fontsize_medium, and the symbol fontsize_small. Missing views are skipped.
        TextView label = (TextView)views.exchangeLabel;
        if (label != null) {
            ColorUtil.setTextSizeCompat(label, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
        }

        label = (TextView)views.nameLabel;
        if (label != null) {
            ColorUtil.setTextSizeCompat(label, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
        }

        label = (TextView)views.symbolLabel;
        if (label != null) {
            ColorUtil.setTextSizeCompat(label, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
        }

    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        // Notifications from other registries, or from a quote that is no longer bound, are
        // dropped. This keeps late events from a previous binding out of this row.
        if (registry instanceof Quote2) {
            Quote2 quote = (Quote2)registry;
            if (quote.equals(subscription)) {
                updateField(key, quote);
            }
        }
    }
}
