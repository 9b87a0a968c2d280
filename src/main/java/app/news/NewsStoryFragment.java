/*
 * Shows one full news story. onCreateView inflates the layout and stores its workspace, scroll,
 * title, date, category and content views in an AlertViews holder. bindStory walks fieldList and
 * calls bindField for each key. bindField picks a label and text for the key and writes it with
 * setTextNoStyle, except the color key, which posts a CellUpdateTask instead. Language changes
 * rebind the whole story, onMainEvent restyles the labels for the theme, and onChange rebinds a
 * single field when a NewsStory registry reports it.
 */
package app.news;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.base2.ListenerRegistry;
import app.binding.CellUpdateTask;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.events.ChartEvent;
import app.lang.Language;
import app.math.Conversions;
import app.model3.NewsStory;
import app.model3.Symbol;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.locale.LocalizedText;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsStoryFragment extends BasePageFragment {
    /**
     * View references are assigned in onCreateView; bindField reads them from here.
     */
    public final app.binding.AlertViews views;
    /**
     * Keys bound by bindStory, in insertion order; initFields fills it once.
     */
    public final ArrayList<AppSettingKey> fieldList;
    public NewsStory story;

    public NewsStoryFragment() {
        this.views = new app.binding.AlertViews(0, 0);
        this.fieldList = new ArrayList<>();
        this.story = null;
        // Called again from onAttach, but the list is only filled while empty, so keys are never
        // added twice.
        this.initFields();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initFields();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        this.updateTitleLabel();
        // Layout mode 3 keeps its own background; other modes get the solid workspace color.
        if (this.settings.layoutMode != 3) {
            BasePageFragment.applyBackgroundColorRes(((View) this.views.workspaceView), ResourceIds.BGCOLOR_VIEW_WS_SOLID);
        }
        // Rebinding reapplies the language-dependent steps, such as unescaping and the localized
        // category.
        this.bindStory();
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);
        app.binding.AlertViews avh = this.views;
        BasePageFragment.applyBackgroundResource(((TextView) avh.titleLabel), ResourceIds.DRAW_NEWS_HEADLINE_HEADER);
        BasePageFragment.applyTextColorRes(((TextView) avh.titleLabel), ResourceIds.FGCOLOR_TEXT_TITLE);

        BasePageFragment.applyTextColorRes(((TextView) avh.categoryLabel), ResourceIds.FGCOLOR_TEXT_TITLE);
        BasePageFragment.applyTextColorRes(((TextView) avh.contentLabel), ResourceIds.FGCOLOR_TEXT_NEWS_CONTENT);
        BasePageFragment.applyTextColorRes(((TextView) avh.dateTimeLabel), ResourceIds.FGCOLOR_TEXT_NEWS_SUBINFO);

        int sizeRes;
        // Layout mode 3 uses the small content font; every other mode uses the extra-large one.
        if (this.settings.layoutMode == 3) {
            sizeRes = DimenIds.fontsize_small;
        } else {
            sizeRes = DimenIds.fontsize_x_large;
        }

        TextView cont = (TextView) avh.contentLabel;
        if (cont != null) {
            // Pixels, matching the pixel value getDimension returns.
            cont.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.hostActivity.getResources().getDimension(sizeRes));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        View root = inflater.inflate(LayoutIds.newsstory_view_ctrl, container, false);
        View ws = root.findViewById(ViewIds.view_Workspace);
        app.binding.AlertViews avh = this.views;
        avh.workspaceView = ws;
        avh.scrollView = (VScrollView) root.findViewById(ViewIds.content_scrollview);
        avh.titleLabel = (TextView) root.findViewById(ViewIds.lblVal_Title);
        avh.dateTimeLabel = (TextView) root.findViewById(ViewIds.lblVal_DateTime);
        avh.categoryLabel = (TextView) root.findViewById(ViewIds.lblVal_Category);
        avh.contentLabel = (TextView) root.findViewById(ViewIds.lblVal_Content);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Binding on every start makes the labels show whatever story was set before the page
        // became visible.
        this.bindStory();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void initFields() {
        this.mainType = PageType.NewsStory;
        // On a non-empty list only mainType is set, so this can run from both the constructor and
        // onAttach.
        if (this.fieldList.size() <= 0) {
            this.fieldList.clear();
            this.fieldList.add(AppSettingKey.Headline);
            this.fieldList.add(AppSettingKey.NewsDate);
            this.fieldList.add(AppSettingKey.Category);
            this.fieldList.add(AppSettingKey.SourceCode);
            this.fieldList.add(AppSettingKey.StoryContent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * A null story is replaced by an empty NewsStory(""), so every field in fieldList is still
     * bound rather than skipped.
     */
    public final void bindStory() {
        NewsStory news = this.story;
        if (news == null) {
            news = new NewsStory("");
        }

        Iterator<AppSettingKey> it = this.fieldList.iterator();
        while (it.hasNext()) {
            AppSettingKey key = it.next();
            this.bindField(key, news);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void bindField(AppSettingKey settingKey, NewsStory news) {
        if (news == null || settingKey == AppSettingKey.None) {
            return;
        }

        app.binding.AlertViews avh = this.views;
        // A missing holder means there are no labels to write to, so nothing is bound.
        if (avh == null) {
            return;
        }
        // The label that receives the value; it stays null when a case returns early.
        TextView targetLabel = null;
        String finalText = null;
        // the field key's ordinal selects the label that receives the value
        switch (settingKey.ordinal()) {
            // Title: the story's source text, unescaped under Simplified Chinese.
            case 437:
                targetLabel = (TextView) avh.titleLabel;
                String title = news.source;
                Language fieldLang = this.settings.language;
                if (fieldLang == Language.SimplifiedChinese) {
                    title = Conversions.unescape(title);
                }
                finalText = title;
                break;
            case 444:
                // The color is the derivative symbol's colorHex for news.level, or the fixed
                // default string. It goes out as CellUpdateTask code 19 on the host activity, and
                // the early return leaves every label untouched.
                Symbol deriv = this.session.findDerivative(news.level);
                String colorHex = "#FFA0A0A0";
                if (deriv != null) {
                    colorHex = deriv.colorHex;
                }
                MarketUtils.runOnActivity(new CellUpdateTask(this, 19, colorHex), this.hostActivity);
                return;
            case 448:
                // Story body: news.sector, unescaped under Simplified Chinese.
                String acronym = news.sector;
                Language fieldLang2 = this.settings.language;
                if (fieldLang2 == Language.SimplifiedChinese) {
                    acronym = Conversions.unescape(acronym);
                }
                // The check runs after unescaping, so an empty result also shows the localized
                // story-error message.
                if (StringUtils.isNullOrEmpty(acronym)) {
                    acronym = MarketUtils.getStringRes(StringResIds.MSG_NEWS_STORY_ERROR);
                }
                // A ChartEvent with code 29 is posted on the host activity before the content
                // label is set.
                MarketUtils.runOnActivity(new ChartEvent(29, this), this.hostActivity);
                targetLabel = (TextView) avh.contentLabel;
                finalText = acronym;
                break;
            case 439:
                targetLabel = (TextView) avh.dateTimeLabel;
                finalText = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, news.startDate);
                break;
            case 879:
                // Category: the session's status text for news.industry in the current language,
                // with English as the second language; null when no status matches.
                LocalizedText status = this.session.getStatusText(news.industry);
                String statusText = null;
                if (status != null) {
                    statusText = status.getText(this.settings.language, Language.English);
                }
                targetLabel = (TextView) avh.categoryLabel;
                finalText = statusText;
                break;
            default:
                // Keys without a case return without changing any label.
                return;
        }

        // Only the title, content, date and category cases reach this line, and each sets
        // targetLabel; finalText can still be null, for example for an unknown category.
        this.setTextNoStyle(targetLabel, finalText);
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey key) {
        // The base class handles the event first; only NewsStory sources then rebind the changed
        // field.
        super.onChange(listenerRegistry, key);
        if (listenerRegistry instanceof NewsStory) {
            bindField(key, (NewsStory) listenerRegistry);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
