/*
 * Lists the available color themes in a table and applies the one the user taps. The item list is
 * filled from appDelegate.orderManager.getColorScheme() at construction and again on each resume.
 * The fragment registers itself as the table's callbacks, so the row count, binding and clicks all
 * read that list. Views are looked up in onCreateView and wired in onViewCreated. Theme and ratio
 * changes restyle the title area and then post a ViewUpdateTask with mode 22 to the UI thread, as
 * onResume also does after reloading. BaseSettingsFragment.isInitialized chooses between the mx
 * and tc layouts and the title bar style.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseSettingsFragment;
import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.ViewUpdateTask;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.refresh.RefreshClickListener;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

public class ThemeSettingFragment extends BaseSettingsFragment implements TableCallbacks {
    public final static int DEFAULT_MODE = 0;

    public final SettingsViewHolder titleViews = new SettingsViewHolder();
    /**
     * Holds the themes shown as rows, in getColorScheme order. reloadItems rewrites it while
     * holding a lock on the list itself.
     */
    public final ArrayList<CardColor> items = new ArrayList<>();

    public ThemeSettingFragment() {
        // Filled at construction so the table has rows before the first resume; if app is not yet
        // set, the list stays empty until onResume.
        this.reloadItems();
    }

    //sections
    @Override
    public final int getSectionCount() {
        // Returns DEFAULT_MODE, which is 0, as the section count. The section holder and header
        // callbacks below create or do nothing.
        return DEFAULT_MODE;
    }

    @Override
    public final int getRowCount(int section) {
        // The section index is ignored, and the full item count is reported.
        return this.items.size();
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {
    }

    @Override
    public final void onScrolledBy(UITableView tableView, int deltaY) {
    }
    //endregion

    //rows
    //region

    /**
     * Shows the theme name of the row and marks the current theme as selected.
     */
    @Override
    public final void bindRow(UITableView tableView, RowHolder holder, int section, int row) {
        final SelectRowViewHolder rowHolder = (holder instanceof SelectRowViewHolder) ? (SelectRowViewHolder)holder : null;
        // A row past the end of items falls back to CardColor.None instead of throwing. For
        // example, row 5 with only four themes loaded after a reload gets None.
        final CardColor color = ((row < this.items.size()))
            ? this.items.get(row)
            : CardColor.None;

        if (rowHolder != null) {
            // Row height is 60 scaled by MarketUtils.scaledInt and is set again on every bind.
            final int height = MarketUtils.scaledInt(60);
            ColorUtil.setViewHeight(rowHolder.itemView, height);
            final String themeName = ValueFormatter.getThemeLabel(color);
            rowHolder.setText((TextView) rowHolder.rowViews.h, themeName);
            // A row is selected only when its theme equals settings.theme.
            rowHolder.setSelectedState(color.equals(settings.theme));
        }
    }

    @Override
    public final void unbindRow(RowHolder holder) {
    }

    @Override
    public final void onRowClicked(UITableView tableView, int section, int row) {
        final CardColor selColor = (row < this.items.size())
            ? this.items.get(row)
            : CardColor.None;

        // None marks an out-of-range row and does nothing. Otherwise setTheme is called with
        // false, and the preferences are saved so the choice persists.
        if (selColor != CardColor.None) {
            MarketUtils.setTheme(selColor, false);
            appDelegate.settingsStore.saveAllPrefs();
        }
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView recyclerView) {
        // The same isInitialized flag chooses the page layout in onCreateView and the title bar
        // style in onThemeUpdate.
        final boolean isCrypto = BaseSettingsFragment.isInitialized;
        final int layoutId = (isCrypto ? LayoutIds.mx_setting_select_row_ctrl : LayoutIds.tc_setting_select_row_ctrl);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        final View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        return new SelectRowViewHolder(itemView);
    }

    @Override
    public final void onRowsMoved(final int fromPosition, final int toPosition) {
    }
    //endregion

    //view
    //region
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        final boolean isCrypto = BaseSettingsFragment.isInitialized;
        final int layoutId = (isCrypto ? LayoutIds.mx_setting_theme_view_ctrl : LayoutIds.tc_setting_theme_view_ctrl);
        final View rootView = inflater.inflate(layoutId, container, false);

        // The root is kept in holder.container so onThemeUpdate can paint its background.
        this.holder.container = (ViewGroup) rootView;

        this.titleViews.titleLabel = rootView.findViewById(ViewIds.lblTitle);
        this.titleViews.titleImage = rootView.findViewById(ViewIds.imgTitleTop);
        this.titleViews.titleBar = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        this.titleViews.table = rootView.findViewById(ViewIds.viewTable);
        this.titleViews.backButton = (CustImageButton) rootView.findViewById(ViewIds.btnBack);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        if (this.titleViews.backButton != null) {
            this.titleViews.backButton.setOnClickListener(new RefreshClickListener(24, this));
        }

        if (this.titleViews.table != null) {
            // Setting the callbacks routes the table's count, bind and click calls to the methods
            // above. Without it the table has no data source.
            this.titleViews.table.callbacks = this;
        }
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final void onAccountInfo(Language lan) {
        // The Language argument is not read; the title comes from the LBL_THEME string resource.
        if (this.titleViews.titleLabel != null) this.titleViews.titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_THEME));
    }

    @Override
    public final void onRatioChange(float ratio) {
        if (this.titleViews.titleLabel != null) {
            // The title uses the extra-large font, and the ratio argument is not read.
            final float textSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
            ColorUtil.setTextSizeCompat(this.titleViews.titleLabel, textSize, true);
        }

        MarketUtils.runOnUiThread(new ViewUpdateTask(22, this));
    }
    @Override
    public final void onThemeUpdate(CardColor themeItem) {
        if (holder.container != null) holder.container.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        if (titleViews.titleBar != null) {
            // When isInitialized is set, the title bar gets a flat theme color; otherwise it gets
            // a themed background drawable.
            if (BaseSettingsFragment.isInitialized) {
                titleViews.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            }
            else {
                titleViews.titleBar.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if (titleViews.titleImage != null) {
            titleViews.titleImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        if (titleViews.titleLabel != null) {
            titleViews.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        if (titleViews.backButton != null) {
            titleViews.backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }

        MarketUtils.runOnUiThread(new ViewUpdateTask(22, this));
    }

    //endregion

    @Override
    public final void onResume() {
        super.onResume();

        // Reloading here picks up themes that were skipped at construction because appDelegate was
        // still null.
        this.reloadItems();

        MarketUtils.runOnUiThread(new ViewUpdateTask(22, this));
    }

    public final void reloadItems() {
        synchronized (this.items) {
            // Clearing first makes the list mirror the latest color scheme with no entries left
            // from earlier loads.
            if (this.items.size() > 0) this.items.clear();

            // With no appDelegate the list stays empty and the table has no rows until a later
            // reload.
            if (this.appDelegate != null) {
                this.items.addAll(this.appDelegate.orderManager.getColorScheme());
            }
        }
    }

    //events
    //region
    @Override
    public final void onPause() {
        // flags the lifecycle callback as handled
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
    //endregion
}
