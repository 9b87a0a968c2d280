/*
 * A list row that shows a quote's name and its fund-flow figure, and keeps them live by listening
 * to the bound Quote2. bindItem moves the subscription from the old quote to the new one for
 * Symbol, LongName and AFEFundFlow, then pushes each watched field once through updateField.
 * onChange sends later quote notifications to updateField as well. updateField formats the value
 * on the calling thread and posts a task that writes the label on the UI thread. applyTheme and
 * applyFontScale restyle the same views.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.list.ui.BaseItemHolder;
import app.lang.Language;
import app.model3.Quote2;
import app.base2.ListenerRegistry;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import views.DetailViewHolder;

import java.util.ArrayList;

public final class TradeRowHolder extends BaseItemHolder {
    public static final int DEFAULT_INDEX = 0;
    public final DetailViewHolder views = new DetailViewHolder();
    public Quote2 item = null;
    /**
     * The keys this row registers for on its quote; access is synchronized on the list, and
     * bindItem both fills it and iterates it.
     */
    public final ArrayList<AppSettingKey> watchedFields = new ArrayList<>();

    public TradeRowHolder(View view) {
        super(view);
        // The background starts with a placeholder drawable and a 5 dp radius; applyTheme later
        // replaces it with the themed box image.
        this.views.bg = view.findViewById(ViewIds.viewBG);
        this.views.nameLabel = (TextView) view.findViewById(ViewIds.lblName);
        this.views.ffLabel = (TextView) view.findViewById(ViewIds.lblFF);
        View bg = (View) this.views.bg;
        if (bg != null) {
            bg.setBackgroundResource(DrawableIds.bg_dummy);
            DateUtils.setCornerRadius((View) this.views.bg, MarketUtils.settings.dpToPx(5));
        }
    }

    public final void updateField(AppSettingKey key, Quote2 quote) {
        if (key != AppSettingKey.None && quote != null) {
            // A key of None or a null quote returns before any lookup; keys other than these three
            // ordinals are ignored.
            int ordinal = key.ordinal();
            // ordinals 191 and 195 show the name, 384 the fund flow
            if (ordinal != 191 && ordinal != 195) {
                if (ordinal == 384) {
                    double fundFlow = quote.afeFundFlow;
                    String text = ValueFormatter.formatByType(QuoteField.FormatAFEFF, fundFlow, Integer.MIN_VALUE);
                    // Both the formatted text and the raw value are posted, so TextUpdater can set
                    // the text and colour it by the number.
                    MarketUtils.runOnUiThread(new TextUpdater(this, text, fundFlow, 0));
                }
            } else {
                // The display code depends on the language held in the shared themeState, read at
                // the moment the update happens.
                String text = quote.getDisplayCode(BaseItemHolder.themeState.language);
                MarketUtils.runOnUiThread(new n_2(this, text, quote, 3));
            }
        }
    }

    @Override
    public final void applyLanguage(Language language) {
    }

    @Override
    public final void applyFontScale(float ratio) {
        DetailViewHolder views = this.views;
        Object nameLabel = views.nameLabel;
        if ((TextView) nameLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) nameLabel, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
        }

        Object ffLabel = views.ffLabel;
        if ((TextView) ffLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) ffLabel, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        // Notifications from any registry that is not a Quote2 are dropped.
        if (registry instanceof Quote2) {
            this.updateField(key, (Quote2) registry);
        }
    }

    @Override
    public final void applyTheme(CardColor color) {
        DetailViewHolder views = this.views;
        Object nameLabel = views.nameLabel;
        if ((TextView) nameLabel != null) {
            ((TextView) nameLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }

        Object bg = views.bg;
        if ((View) bg != null) {
            ((View) bg).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_BOX));
        }
    }

    public final void bindItem(Quote2 quote) {
        // Binding the same quote again skips re-registration but still falls through to the field
        // refresh below.
        ListenerRegistry current = this.item;
        if (current != quote) {
            if (current != null) {
                // The old quote is unregistered before the new one is registered, so the row stops
                // receiving updates for a quote it no longer shows.
                current.unregisterAll(this);
                this.item = null;
            }

            if (quote != null) {
                this.item = quote;
                synchronized (this.watchedFields) {
                    // The key list is rebuilt from scratch on every new binding, so it always
                    // holds exactly these three keys.
                    if (!this.watchedFields.isEmpty()) {
                        this.watchedFields.clear();
                    }

                    this.watchedFields.add(AppSettingKey.Symbol);
                    this.watchedFields.add(AppSettingKey.LongName);
                    this.watchedFields.add(AppSettingKey.AFEFundFlow);
                }
                this.item.registerAll(this, this.watchedFields);
            }
        }

        // enabled is cleared before the first field pushes.
        this.enabled = false;
        synchronized (this.watchedFields) {
            // After bindItem(null), item is null, so each updateField call returns at once: the
            // subscription is dropped and no label is written.
            for (AppSettingKey key : this.watchedFields) {
                this.updateField(key, this.item);
            }
        }
        MarketUtils.runOnUiThread(new androidx.activity.k_2(15, this));
    }
}
