/*
 * Shows the detail page for one news story. onObjectChanged stores the story id, and onResume
 * looks it up in marketData, registers this fragment for four columns and refreshes the views.
 * onChange then routes each later story change through updateColumn to a single text view. onShown
 * asks for the story text with a URL built from the story code and start date, and keeps the page
 * locked until onPageData sees an entity whose priority BitFlags ordinal is 8. onCreateView finds
 * the views, onViewCreated moves the headline and content bars into the composite control, and
 * onDestroyView unregisters from the story.
 */
package app.news.ui;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ImageResources;
import app.login.ViewUpdateTask;
import app.layout.DateUtils;
import app.math.Conversions;
import app.model3.NewsStory;
import app.model4.ModelBase;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.update.UiUpdateTask;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.ui3.StateCallback;

import android.app.Activity;
import android.widget.ImageButton;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import chart.settings.ChartHolder;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;
import app.flags.BitFlags;

/**
 * Also acts as the scroll listener of its composite control and is the owner of its
 * ContentClickListener instances.
 */
public class NewsContentFragment extends BasePageFragment implements StateCallback {

    /**
     * Click action for the back button; ContentClickListener treats every other value as share.
     */
    public static final int ACTION_BACK = 0;

    /**
     * Holds every view found in onCreateView; most methods null-check these because a layout may
     * lack some ids.
     */
    public final ChartHolder views = new ChartHolder();

    /**
     * Columns this page listens to on the story; every read and write is synchronized on the list
     * itself.
     */
    public final ArrayList<AppSettingKey> columns = new ArrayList<AppSettingKey>();

    /**
     * Set from onObjectChanged and read in onResume, which uses it to look up the story.
     */
    public String storyId = null;
    public NewsStory newsItem = null;

    public NewsContentFragment() {
        super();
        // Filled here so that refreshAll has columns to walk even before a story is bound.
        resetColumns();
    }

    @Override
    public final void notifyEnabled(Boolean enabled) {

    }

    @Override
    public final void onShown() {
        // A request is already pending, so nothing more is sent until onPageData unlocks.
        if (isLocked) {
            return;
        }
        if (newsItem != null) {
            // Locks before sending; when the code or the date is empty no request goes out, so the
            // else branch unlocks right away.
            setLockedState(true);
            String symbol = newsItem.code;
            Date startDate = newsItem.startDate;
            if (! StringUtils.isEmpty(symbol) && ! DateUtils.isEmpty(startDate)) {
                ModelBase model = new ModelBase();
                model.key = this.infoData.buildNewsStoryUrl(symbol, startDate);
                model.priority = 9;
                sendTextMessage(model.key, model);
            } else {
                setLockedState(false);
            }
        }
    }

    @Override
    public final void onExtraData(Object data) {
        onObjectChanged(data, false);
    }

    @Override
    public final void onObjectChanged(Object data, boolean resetData) {
        // Anything other than a String is ignored, and the previous storyId stays in place.
        if (! (data instanceof String)) {
            return;
        }
        storyId = (String) data;
    }

    @Override
    public final void onPageData(Entity entity) {
        // Only an entity whose priority has this ordinal refreshes the views and releases the lock
        // set in onShown.
        if (BitFlags.ordinal(entity.priority) == 8) {
            refreshAll();
            setLockedState(false);
        }
    }

    @Override
    public final void onSettingsChanged(Language oldLanguage) {
        updateTitleLabel();
        refreshAll();
    }

    @Override
    public final void onScaleChanged(float newScale) {
        // Title uses the extra-large size, source and date the extra-small size, and headline and
        // content the small size.
        float xlarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        float small = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float xsmall = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        if (views.titleText != null) {
            ColorUtil.setTextSizeCompat(views.titleText, xlarge, true);
        }
        if (views.sourceText != null) {
            ColorUtil.setTextSizeCompat(views.sourceText, xsmall, true);
        }
        if (views.dateText != null) {
            ColorUtil.setTextSizeCompat(views.dateText, xsmall, true);
        }
        if (views.headlineText != null) {
            ColorUtil.setTextSizeCompat(views.headlineText, small, true);
        }
        if (views.contentText != null) {
            // The content size is set in pixels directly rather than through setTextSizeCompat.
            views.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
        }
    }

    @Override
    public final void onPageReady() {
        views.compositeCtrl.unlockAll();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lookup runs only when no story is bound, so a bound story survives pause and resume
        // unchanged.
        if (newsItem == null) {
            NewsStory item = marketData.getSource(storyId, false);
            if (newsItem != null) {
                newsItem.unregisterAll(this);
                newsItem = null;
            }
            if (item != null) {
                newsItem = item;
                // Columns are rebuilt before registering so the story gets exactly the four keys
                // listed in resetColumns.
                resetColumns();
                newsItem.registerAll(this, columns);
            }
            // Runs even when the lookup found nothing, so the views are still written from a blank
            // story.
            refreshAll();
        }
        ((ViewGroup) titleBar.c).post(new ViewUpdateTask(12, this));
    }

    /**
     * Clears and then adds the four keys in a fixed order; refreshAll updates the views in that
     * same order.
     */
    public final void resetColumns() {
        synchronized (columns) {
            if (columns.size() > 0) {
                columns.clear();
            }
            columns.add(AppSettingKey.Headline);
            columns.add(AppSettingKey.NewsDate);
            columns.add(AppSettingKey.SourceCode);
            columns.add(AppSettingKey.StoryContent);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // popupMode picks between the two layouts; both must carry the same view ids.
        View rootView = inflater.inflate(popupMode
            ? LayoutIds.mx_news_content_view_ctrl : LayoutIds.news_content_view_ctrl
            , container, false);
        // The root is kept in titleBar.c, which later serves as the parent for removeView and as
        // the target for post.
        titleBar.c = (ViewGroup) rootView;
        views.titleText = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        views.titleBar = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
        views.shareButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Share);
        views.contentText = (TextView) rootView.findViewById(ViewIds.txtContent);
        views.headlineBar = (RelativeLayout) rootView.findViewById(ViewIds.viewHeadline);
        views.contentBar = (RelativeLayout) rootView.findViewById(ViewIds.viewContent);
        views.logoImage = (ImageView) rootView.findViewById(ViewIds.imgLogo);
        views.headlineText = (TextView) rootView.findViewById(ViewIds.lbl_Headline);
        views.dateText = (TextView) rootView.findViewById(ViewIds.lbl_DateTime);
        views.sourceText = (TextView) rootView.findViewById(ViewIds.lbl_Source);
        views.compositeCtrl = (CompositeCtrl) rootView.findViewById(ViewIds.compCtrl);
        views.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.dragToRefresh);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        // Unregisters before the views go away, so story changes no longer reach updateColumn.
        if (newsItem != null) {
            newsItem.unregisterAll(this);
            newsItem = null;
        }
        // With newsItem now null, this writes a blank story into the views.
        refreshAll();
        if (views.compositeCtrl != null) {
            views.compositeCtrl.removeAllFragments();
            views.compositeCtrl.scrollListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Writes one column of the given story into its view; None or a null story does nothing.
     * Called by refreshAll for every column and by onChange for one.
     */
    public final void updateColumn(AppSettingKey key, NewsStory newsItem) {
        if (key.equals(AppSettingKey.None) || newsItem == null) {
            return;
        }
        Language lang = settings.language;
        switch (key) {
        case Headline:
            // Headline text comes from the story's source field and is unescaped only for
            // Simplified Chinese.
            String text1 = lang.equals(Language.SimplifiedChinese)
                        ? Conversions.unescape(newsItem.source) : newsItem.source;
            setTextAsync(views.headlineText, text1);
            // pick a random image for the update task
            double random1 = new Random().nextDouble();
            int imageId = 0;
            // nextDouble is below 1, so the cast is 0 to 48 and the check passes; the image index
            // drawn next also falls in 0 to 48.
            if ((int)(random1 * 49) < 50) {
                imageId = ImageResources.images[(int) (new Random().nextDouble() * 49)];
            }
            // An image id of 0 posts no update task.
            if (imageId != 0) {
                MarketUtils.runOnUiThread(new UiUpdateTask(imageId, 1, this));
            }
            break;
        case NewsDate:
            String text2 = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsItem.startDate);
            setTextAsync(views.dateText, text2);
            break;
        case SourceCode:
            // Looks up the status text for the story's industry and passes English as the second
            // language; with no text the source view gets an empty string.
            LocalizedText localizedText = session.getStatusText(newsItem.industry);
            String text3 = "";
            if (localizedText != null) {
                text3 = localizedText.getText(lang, Language.English);
            }
            setTextAsync(views.sourceText, text3);
            break;
        case StoryContent:
            // The error message is the default and is replaced by the sector text when the story
            // is active or its sector is not empty.
            String text4 = MarketUtils.getStringRes(StringResIds.MSG_NEWS_STORY_ERROR);
            if (newsItem.active || !StringUtils.isEmpty(newsItem.sector)) {
                text4 = lang.equals(Language.SimplifiedChinese)
                    ? Conversions.unescape(newsItem.sector) : newsItem.sector;
            }
            setTextAsync(views.contentText, text4);
            break;
        default:
            break;
        }
    }

    public final void refreshAll() {
        // A story built with null stands in when none is bound, so updateColumn's null check
        // doesn't skip the views.
        NewsStory item = newsItem != null ? newsItem : new NewsStory(null);
        synchronized (columns) {
            for (AppSettingKey key : columns) {
                updateColumn(key, item);
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // Only NewsStory sources update a column; other sources reach only the base handler.
        super.onChange(source, key);
        if (source instanceof NewsStory) {
            updateColumn(key, (NewsStory) source);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back uses ACTION_BACK and share uses 1, which falls to ContentClickListener's share
        // branch.
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ContentClickListener(this, ACTION_BACK));
        }
        if (views.shareButton != null) {
            views.shareButton.setOnClickListener(new ContentClickListener(this, 1));
        }
        // The bars are detached from the root so they have no parent when handed to
        // compositeCtrl.addGroup below.
        if (views.contentBar != null) {
            ((ViewGroup) titleBar.c).removeView(views.contentBar);
        }
        if (views.headlineBar != null) {
            ((ViewGroup) titleBar.c).removeView(views.headlineBar);
        }
        if (views.compositeCtrl != null) {
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.stretchLast = false;
            views.compositeCtrl.setRefreshLayout(
                views.refreshLayout, true);
            views.compositeCtrl.postScrollTo(true);
            views.compositeCtrl.scrollListener = this;
        }
        if (views.headlineBar != null) {
            views.compositeCtrl.addGroup(views.headlineBar);
        }
        // The content bar is added based on contentText being present.
        if (views.contentText != null) {
            views.compositeCtrl.addGroup(views.contentBar);
        }
        if (views.compositeCtrl != null) {
            // Called after both groups have been added.
            views.compositeCtrl.syncFragments();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity is set only for an Activity context and otherwise keeps its old value.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public final void onMainEvent(CardColor main) {
        super.onMainEvent(main);
        ViewGroup parent = (ViewGroup) titleBar.c;
        if (parent != null) {
            parent.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (views.titleBar != null) {
            // Popup mode uses a plain theme color for the title bar; otherwise it uses a themed
            // background image.
            if (popupMode) {
                views.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                views.titleBar.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if (views.titleTopImage != null) {
            views.titleTopImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        if (views.titleText != null) {
            views.titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        // The back button passes 0 as the third image, while the share button passes a third
        // themed image.
        DateUtils.setButtonImages((ImageButton) views.backButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), 0);
        DateUtils.setButtonImages((ImageButton) views.shareButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_N),
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_H), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_D));

        if (views.compositeCtrl != null) {
            views.compositeCtrl.applyBackground();
        }
    }
}
