/*
 * Binds one news story to a list row. bindItem swaps the registered story, subscribing this holder
 * to three columns, and refreshAll writes each column into its text view before posting a
 * ViewUpdateTask. Later story changes come through onChange to updateColumn one column at a time.
 * The headline column also picks a row icon from ImageResources based on the row position.
 */
package app.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ImageResources;
import app.index2.HeaderViews;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.login.ViewUpdateTask;
import app.math.Conversions;
import app.model3.NewsStory;
import app.res.DimenIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.tasks.DelayedAction;

import java.util.ArrayList;

import app.lang.Language;
import app.locale.LocalizedText;

public final class NewsItemViewHolder extends RowHolder {

    /**
     * Lower bound applied to offset before it is added to rowIndex.
     */
    public static final int ZERO_INDEX = 0;

    public final HeaderViews views = new HeaderViews();
    public final ArrayList<AppSettingKey> columns = new ArrayList<AppSettingKey>();

    public NewsStory newsItem = null;
    /**
     * Added to rowIndex to pick the row icon; starts at 1.
     */
    public int offset = 1;

    public NewsItemViewHolder(View root) {
        super(root);
        views.icon = (ImageView) root.findViewById(ViewIds.imgLogo);
        // The views are reused by position: nameText shows the date, priceText the source and
        // otherText the headline.
        views.nameText = (TextView) root.findViewById(ViewIds.lbl_DateTime);
        views.priceText = (TextView) root.findViewById(ViewIds.lbl_Category);
        views.otherText = (TextView) root.findViewById(ViewIds.lbl_Headline);
        views.separator = root.findViewById(ViewIds.viewSep);

        // The icon is sized to 15 dp converted to pixels.
        DateUtils.setSize(views.icon, MarketUtils.settings.dpToPx(15));
        resetColumns();
    }

    @Override
    public final void applyTheme(CardColor main) {

    }

    public final void resetColumns() {
        synchronized (columns) {
            if (columns.size() > 0) {
                columns.clear();
            }
            columns.add(AppSettingKey.Headline);
            columns.add(AppSettingKey.NewsDate);
            columns.add(AppSettingKey.SourceCode);
        }
    }

    public final void bindItem(NewsStory newsItem) {
        // Rebinding the same story skips registration and only refreshes; a different story first
        // unregisters the old one.
        if (this.newsItem != newsItem) {
            if (this.newsItem != null) {
                this.newsItem.unregisterAll(this);
                this.newsItem = null;
            }
            if (newsItem != null) {
                this.newsItem = newsItem;
                resetColumns();
                this.newsItem.registerAll(this, columns);
            }
        }
        refreshAll();
    }

    public final void updateColumn(AppSettingKey key, NewsStory newsItem) {
        if (key.equals(AppSettingKey.None) || newsItem == null) {
            return;
        }
        Language lang = themeState.language;
        switch (key) {
        case Headline:
            String text1 = lang.equals(Language.SimplifiedChinese)
                ? Conversions.unescape(newsItem.source) : newsItem.source;
            setText(views.otherText, text1);

            // image index cycles through 50 entries from the row position
            int offset1 = offset < ZERO_INDEX ? ZERO_INDEX : offset;
            int index1 = (offset1 + rowIndex);
            if (index1 >= 50) {
                index1 = (index1 % 50);
            }
            int imageId1 = 0;
            if (index1 < 50) {
                imageId1 = ImageResources.images[index1];
            }
            // Id 0 posts no icon update.
            if (imageId1 != 0) {
                MarketUtils.runOnUiThread(new DelayedAction(imageId1, 7, this));
            }
            break;
        case NewsDate:
            String text2 = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsItem.startDate);
            setText(views.nameText, text2);
            break;
        case SourceCode:
            // Uses the status text for the story's industry with English as the second language,
            // and an empty string when none is found.
            LocalizedText localizedText = themeColors.getStatusText(newsItem.industry);
            String text3 = "";
            if (localizedText != null) {
                text3 = localizedText.getText(lang, Language.English);
            }
            setText(views.priceText, text3);
            break;
        default:
            break;
        }
    }

    public final void refreshAll() {
        // enabled is cleared before the columns are written, and the ViewUpdateTask is posted
        // after them.
        enabled = false;
        // A story built with null stands in so updateColumn's null check doesn't skip the row.
        NewsStory item = newsItem != null ? newsItem : new NewsStory(null);
        synchronized (columns) {
            for (AppSettingKey key : columns) {
                updateColumn(key, item);
            }
        }
        MarketUtils.runOnUiThread(new ViewUpdateTask(13, this));
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        if (source instanceof NewsStory) {
            updateColumn(key, (NewsStory) source);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        refreshAll();
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // Date and source use the extra-small size and the headline the small size.
        float xsmall = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        float small = MarketUtils.getFontSize(DimenIds.fontsize_small);
        if (views.nameText != null) {
            ColorUtil.setTextSizeCompat(views.nameText, xsmall, false);
        }
        if (views.priceText != null) {
            ColorUtil.setTextSizeCompat(views.priceText, xsmall, false);
        }
        if (views.otherText != null) {
            ColorUtil.setTextSizeCompat(views.otherText, small, false);
        }
    }
}
