/*
 * A settings screen that lists the selectable languages in a UITableView and acts as that table's
 * callbacks. reloadLanguages rebuilds the languages list in the constructor and again in onResume.
 * getRowCount and bindRow read that list and mark the row that equals settings.language.
 * onRowClicked applies the chosen language through MarketUtils.setLanguage and saves preferences.
 * BaseSettingsFragment.isInitialized selects the mx_ or the tc_ layouts for both the screen and
 * its rows, and a kind-20 ViewUpdateTask is posted after account info, a ratio change and a
 * resume.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import actions.ClickAction;
import app.base.BaseSettingsFragment;
import app.enums.CardColor;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.lang.Language;
import app.common.UserPrefs;
import app.res.AppBaseDelegate;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.login.ViewUpdateTask;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

public class LanguageSettingFragment extends BaseSettingsFragment implements TableCallbacks {
    public static final int DEFAULT_VALUE = 0;
    public final SettingsViewHolder views = new SettingsViewHolder();
    /**
     * reloadLanguages locks on this list while it clears and refills it; row binding and clicks
     * index into it by row number.
     */
    public final ArrayList<Language> languages;

    public LanguageSettingFragment() {
        this.languages = new ArrayList<>();
        this.reloadLanguages();
    }

    /**
     * Rebuilds the language list. It stays empty while the app delegate is null, which is possible
     * during the constructor, so onResume reloads the list.
     */
    public final void reloadLanguages() {
        synchronized (this.languages) {
            // Clearing first keeps repeated reloads, such as one per resume, from duplicating
            // entries.
            if (this.languages.size() > 0) {
                this.languages.clear();
            }

            AppBaseDelegate app = this.appDelegate;
            if (app != null) {
                ArrayList<Language> languages = this.languages;
                // The order fixes the row mapping: row 0 is English, row 1 Traditional Chinese and
                // row 2 Simplified Chinese.
                ArrayList<Language> supported = new ArrayList<>();
                supported.add(Language.English);
                supported.add(Language.TraditionalChinese);
                supported.add(Language.SimplifiedChinese);
                languages.addAll(supported);
            }
        }
    }


    @Override
    public final void bindRow(UITableView table, RowHolder rowHolder, int section, int row) {
        // A holder of any other type is left unbound, because selectRow stays null and the whole
        // binding block is skipped.
        SelectRowViewHolder selectRow;
        if (rowHolder instanceof SelectRowViewHolder) {
            selectRow = (SelectRowViewHolder) rowHolder;
        } else {
            selectRow = null;
        }

        ArrayList<Language> languages = this.languages;
        Language language;
        // Rows past the end of the list resolve to Language.None; for example, row 3 of a
        // three-item list.
        if (row < languages.size()) {
            language = languages.get(row);
        } else {
            language = Language.None;
        }

        if (selectRow != null) {
            // Each row is forced to 60 units, scaled by MarketUtils.scaledInt.
            int rowHeight = MarketUtils.scaledInt(60);
            ColorUtil.setViewHeight(selectRow.itemView, rowHeight);
            String label = ValueFormatter.getLanguageLabel(language);
            selectRow.setText((TextView) selectRow.rowViews.h, label);
            // Equality with the current setting decides the checked state, so only the row for the
            // active language is shown as selected.
            selectRow.setSelectedState(language.equals(this.settings.language));
        }
    }

    @Override
    public final void bindSectionHeader(UITableView table, RowHolder rowHolder, int section) {
    }

    @Override
    public final void onAccountInfo(Language language) {
        TextView titleLabel = this.views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_LANGUAGE));
        }

        // After the title text changes, a kind-20 refresh is posted for this fragment.
        MarketUtils.runOnUiThread(new ViewUpdateTask(20, this));
    }

    @Override
    public final RowHolder createRowHolder(UITableView table, RecyclerView recyclerView) {
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        int layoutId;
        // The row layout follows the same isInitialized switch that onCreateView uses for the
        // screen layout.
        if (BaseSettingsFragment.isInitialized) {
            layoutId = LayoutIds.mx_setting_select_row_ctrl;
        } else {
            layoutId = LayoutIds.tc_setting_select_row_ctrl;
        }

        View rowView = inflater.inflate(layoutId, recyclerView, false);
        return new SelectRowViewHolder(rowView);
    }

    @Override
    public final RowHolder createSectionHolder(UITableView table, ViewGroup group) {
        // No section header holder is supplied, which matches getSectionCount returning 0.
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        int layoutId;
        if (BaseSettingsFragment.isInitialized) {
            layoutId = LayoutIds.mx_setting_languages_view_ctrl;
        } else {
            layoutId = LayoutIds.tc_setting_languages_view_ctrl;
        }

        View view = inflater.inflate(layoutId, group, false);
        // The root is stored so that onThemeUpdate can set the screen background.
        this.holder.container = (ViewGroup) view;
        TextView titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);
        SettingsViewHolder views = this.views;
        views.titleLabel = titleLabel;
        views.titleImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        views.titleBar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.table = (UITableView) view.findViewById(ViewIds.viewTable);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onRatioChange(float ratio) {
        TextView titleLabel = this.views.titleLabel;
        if (titleLabel != null) {
            ColorUtil.setTextSizeCompat(titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }

        // The same kind-20 refresh posted after a resume also follows each font-size change.
        MarketUtils.runOnUiThread(new ViewUpdateTask(20, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt here because the delegate can still be null when the constructor
        // runs, and then the refresh is posted.
        this.reloadLanguages();
        MarketUtils.runOnUiThread(new ViewUpdateTask(20, this));
    }

    @Override
    public final void onRowClicked(UITableView table, int section, int row) {
        ArrayList<Language> languages = this.languages;
        int size = languages.size();
        Language none = Language.None;
        Language language;
        // Rows out of range resolve to None and are ignored, so a click on a row beyond the list
        // changes nothing.
        if (row < size) {
            language = languages.get(row);
        } else {
            language = none;
        }

        if (language != none) {
            // The language is applied first and the preferences are persisted afterwards; a None
            // row does neither.
            MarketUtils.setLanguage(language, false);
            UserPrefs.saveAllPrefs();
        }
    }

    @Override
    public final void onRowsMoved(int from, int to) {
    }

    @Override
    public final void onScrolledBy(UITableView table, int offset) {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onThemeUpdate(CardColor color) {
        View rootView = this.holder.container;
        if (rootView != null) {
            rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        SettingsViewHolder views = this.views;
        View titleBar = views.titleBar;
        if (titleBar != null) {
            // With isInitialized the title bar gets a flat theme colour; otherwise it gets the
            // themed title image as its background.
            if (BaseSettingsFragment.isInitialized) {
                titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                titleBar.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }

        ImageView titleImage = views.titleImage;
        if (titleImage != null) {
            titleImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }

        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }

        ImageView backButton = views.backButton;
        if (backButton != null) {
            backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
    }

    @Override
    public final int getRowCount(int section) {
        return this.languages.size();
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final void unbindRow(RowHolder rowHolder) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder rowHolder) {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        SettingsViewHolder views = this.views;
        View backButton = views.backButton;
        if (backButton != null) {
            // The back button gets a kind-22 ClickAction bound to this fragment.
            backButton.setOnClickListener(new ClickAction(22, this));
        }

        UITableView table = views.table;
        if (table != null) {
            // Registering this fragment here is what routes row creation, binding and click events
            // from the table to it.
            table.callbacks = this;
        }
    }
}
