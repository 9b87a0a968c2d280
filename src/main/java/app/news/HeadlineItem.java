/*
 * Binds one news headline row. When a NewsStory registry reports a changed field, onChange hands
 * the key to bindField. bindField computes that field's text or color and queues a ViewTextUpdater
 * on the activity, which writes it into a FiveViewSlots view: index 0 headline, 1 category, 2
 * color bar, 3 date. applyColors sets theme backgrounds and text colors on the row container and
 * its three labels.
 */
package app.news;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.math.Conversions;
import app.model3.NewsStory;
import app.model3.Symbol;
import app.res.ResourceIds;
import app.locale.LocalizedText;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class HeadlineItem implements ChangeListener {
    public Activity activity;
    /**
     * Slot g is the container, h the headline, i the date, j the category and f the color bar;
     * applyColors and ViewTextUpdater read them from here.
     */
    public final androidx.fragment.app.FiveViewSlots views = new androidx.fragment.app.FiveViewSlots();
    public final ArrayList<AppSettingKey> items = new ArrayList<>();
    public ScreenSettings settings;
    public final SessionState dataRepo;
    public NewsStory story;

    /**
     * story starts null; the settings and session singletons are fetched once and kept for every
     * later bind.
     */
    public HeadlineItem() {
        this.story = null;
        this.settings = ScreenSettings.getInstance();
        this.dataRepo = SessionState.getInstance();
        this.settings = ScreenSettings.getInstance();
    }

    @Override
    public void onChange(ListenerRegistry listenerRegistry, AppSettingKey key) {
        if (listenerRegistry instanceof NewsStory) {
            bindField(key, (NewsStory) listenerRegistry);
        }
    }

    public final void bindField(AppSettingKey settingKey, NewsStory news) {
        // A null story or the None key binds nothing and queues no update.
        if (news == null || settingKey == AppSettingKey.None) {
            return;
        }

        // the field key's ordinal selects which row view receives the value
        switch (settingKey.ordinal()) {
            case 437:
                Language fieldLang = this.settings.language;
                String displayText;
                // Under Simplified Chinese the source text goes through Conversions.unescape
                // first; every other language shows it unchanged.
                if (fieldLang == Language.SimplifiedChinese) {
                    displayText = Conversions.unescape(news.source);
                } else {
                    displayText = news.source;
                }

                // The text is not set here; ViewTextUpdater writes it when the activity runs it,
                // skipping the view if the slot is empty.
                MarketUtils.runOnActivity(new ViewTextUpdater(this, displayText, 0), this.activity);
                break;

            case 879:
                // The category comes from the session's status lookup by industry, in the current
                // language with English passed as the second language; an unknown industry yields
                // null text.
                LocalizedText status = this.dataRepo.getStatusText(news.industry);
                String catText;
                if (status != null) {
                    catText = status.getText(this.settings.language, Language.English);
                } else {
                    catText = null;
                }
                MarketUtils.runOnActivity(new ViewTextUpdater(this, catText, 1), this.activity);
                break;

            case 444:
                // The bar color is the matching derivative symbol's colorHex, or the fixed default
                // string when news.level finds no symbol.
                Symbol deriv = this.dataRepo.findDerivative(news.level);
                String barColor = "#FFA0A0A0";
                if (deriv != null) {
                    barColor = deriv.colorHex;
                }
                MarketUtils.runOnActivity(new ViewTextUpdater(this, barColor, 2), this.activity);
                break;

            case 439:
                // The start date is formatted with the NewsHeadlineDateTime field format.
                String dateText = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, news.startDate);
                MarketUtils.runOnActivity(new ViewTextUpdater(this, dateText, 3), this.activity);
                break;
        }
    }

    public final void applyColors() {
        // All four slots are cast and used without null checks, so they must be filled before this
        // is called.
        ViewGroup containerView = (ViewGroup) this.views.g;
        containerView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_NEWS_HEADLINE_LIST_ITEM));

        TextView headline = (TextView) this.views.h;
        headline.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_NEWS_CONTENT));

        TextView dateLabel = (TextView) this.views.i;
        dateLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_NEWS_SUBINFO));

        TextView categoryLabel = (TextView) this.views.j;
        categoryLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_NEWS_SUBINFO));
    }
}
