/*
 * Backs a grouped list of account sections and supports two layouts chosen by mode. Summary mode
 * (0) shows the dataItems groups, and any other mode shows the headerItems groups followed by the
 * dataItems groups. Entry 0 of each inner list is the group's header entry and the rest are its
 * child rows. Group views are a MilaVanHeader when a header entry has a label or key, and
 * otherwise a plain spacer layout. Child views come from a recycled or new MilaVanViewHolder bound
 * to sectionSource or sectionInfo.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.base2.ListenerRegistry;
import app.milavan.ListItem;
import app.milavan.MilaVanHeader;
import app.milavan.MilaVanViewHolder;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.order.Account;
import app.order.AccountBalance;
import app.order.AccountSummary;
import app.quote.ui.UiDispatchTask;
import app.res.ResourceIds;
import app.table.TableAdapter;
import app.text.StringUtils;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class SectionListAdapter extends TableAdapter {
    /**
     * Every switch here tests only this value, so all other mode values take the default branches
     * and behave alike.
     */
    private static final int SUMMARY_MODE  = 0;

    /**
     * Fixed at construction and read by every override to pick its branch.
     */
    public final int mode;

    /**
     * Each inner list describes one group: entry 0 supplies the group header and entries 1 onward
     * are child rows.
     */
    public final ArrayList<ArrayList<ListItem>> headerItems = new ArrayList<ArrayList<ListItem>>();
    public final ArrayList<ArrayList<ListItem>> dataItems   = new ArrayList<ArrayList<ListItem>>();

    /**
     * Bound into header views and header-group child rows outside summary mode, and passed even
     * while null.
     */
    public AccountBalance   sectionInfo   = null;
    /**
     * Cast to AccountSummary for summary-mode children and to Account for data-group children
     * otherwise, so it must hold the type that the mode expects.
     */
    public ListenerRegistry sectionSource = null;

    /**
     * Nothing here updates this, so getCount returns whatever the owner last assigned.
     */
    public int rowCount = 0;

    public SectionListAdapter(Activity activity, CustListView listview, int mode) {
        super(activity, listview);

        this.mode = mode;
    }

    @Override
    public final void bindItem(Object item) {
        // Resets a view holder by binding it with no source, empty text and the None key. Summary
        // mode clears the summary binding, and other modes clear both the cash and pair bindings.
        // Items that are not MilaVanViewHolder are ignored.
        switch (mode) {
            case SUMMARY_MODE:
                if (item instanceof MilaVanViewHolder) {
                    MilaVanViewHolder vHolder = (MilaVanViewHolder) item;
                    vHolder.bindSummary(null, "", AppSettingKey.None, false);
                }
                break;

            default:
                if (item instanceof MilaVanViewHolder) {
                    MilaVanViewHolder vHolder = (MilaVanViewHolder) item;
                    vHolder.bindCash(null, "", AppSettingKey.None, false);
                    vHolder.bindPair(null, "", AppSettingKey.None, false);
                }
                break;
        }
    }

    @Override
    public final int getItemCountInGroup(int groupPosition) {
        ArrayList<ListItem> items;
        int count = 0;

        // An inner list of n entries yields n-1 children because entry 0 is the header. For
        // example, 4 entries give 3 children, and an empty or null list gives 0.
        switch (mode) {
            case SUMMARY_MODE:
                if (groupPosition < 0 || groupPosition >= dataItems.size())
                    break;

                if (groupPosition < 0 || groupPosition >= dataItems.size())
                    break;

                items = dataItems.get(groupPosition);
                if (items != null && items.size() > 0)
                    count = items.size() - 1;
                break;

            default:
                if (groupPosition < 0 || groupPosition >= headerItems.size() + dataItems.size())
                    break;

                // A header group's count is set here. Subtracting the header count then makes the
                // position negative, so the check below breaks and keeps that count. With 2 header
                // groups, position 0 gives -2 and keeps the header count, while position 3 gives 1
                // and reads dataItems[1].
                if (groupPosition < headerItems.size()) {
                    items = headerItems.get(groupPosition);
                    if (items != null && items.size() > 0)
                        count = items.size() - 1;
                }

                groupPosition -= headerItems.size();

                if (groupPosition < 0 || groupPosition >= dataItems.size())
                    break;

                items = dataItems.get(groupPosition);
                if (items != null && items.size() > 0)
                    count = items.size() - 1;
                break;
        }

        return count;
    }

    @Override
    public final int getGroupCount() {
        int count = 0;

        // This ordering, with header groups first, matches the index arithmetic in
        // getItemCountInGroup and getChildView.
        switch (mode) {
            case SUMMARY_MODE:
                count = dataItems.size();
                break;

            default:
                count  = headerItems.size();
                count += dataItems.size();
                break;
        }

        return count;
    }

    @Override
    public final int getCount() {
        // Not derived from headerItems or dataItems, so the list sees rowCount rows even when the
        // groups differ.
        return rowCount;
    }

    @Override
    public final Object getItem(int position) {
        // No backing object is exposed per position.
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = -1;

        // Outside summary mode, every position returns -1. In summary mode, position 0 or an empty
        // dataItems also returns -1.
        switch (mode) {
            case SUMMARY_MODE:
                if (position == 0 || dataItems.size() <= 0)
                    break;

                // Each group's size is subtracted from the position until the position falls
                // inside a group. Landing exactly on 0 at a group's start returns -1. The loop
                // does not stop after a match, so later groups keep testing the same position. For
                // sizes [3,4], position 5 leaves 2 after the first group and sets 2 in the second,
                // while position 3 leaves 0 and returns -1.
                for (ArrayList<ListItem> curr : dataItems) {
                    if (position == 0)
                        return -1;
                    if (position < curr.size()) {
                        viewType = 2;
                        continue;
                    }
                    position -= curr.size();
                }
                break;

            default:
                break;
        }

        return viewType;
    }

    /**
     * Every mode reports three view types, even though getItemViewType only ever returns -1 or 2.
     */
    @Override
    public final int getViewTypeCount() {
        int typeCount = 0;

        switch (mode) {
            case SUMMARY_MODE:
                typeCount = 3;
                break;

            default:
                typeCount = 3;
                break;
        }

        return typeCount;
    }

    @Override
    public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View rVal = null;
        Activity activity = this.activity;
        ArrayList<ListItem> headers;
        ListItem currText;
        boolean handled = false;

        // Spacer height in dp: 0 for group 0 and 10 for every other group. It is used only when no
        // header view is built.
        int itemResId    = (groupPosition == 0) ? 0 : 10;
        int bgColor      = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_SUB);
        int clearColor   = MarketUtils.getThemeColor(ResourceIds.TRANSPARANT);
        int sepColor     = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);

        switch (mode) {
            case SUMMARY_MODE:
                // In summary mode the header text is looked up in headerItems at the group's
                // index, even though getGroupCount counts only dataItems.
                if (groupPosition < headerItems.size()) {
                    headers = headerItems.get(groupPosition);
                    currText = (headers != null && headers.size() > 0)
                             ? headers.get(0)
                             : null;
                    if (currText != null) {
                        String headerText = currText.label;
                        AppSettingKey settingsKey = currText.type;

                        // A header entry with an empty label and the None key builds no header
                        // view and falls through to the spacer.
                        if (!StringUtils.isEmpty(headerText) || settingsKey != AppSettingKey.None) {
                            // The recycled view's tag must be a MilaVanHeader; a view tagged
                            // with anything else fails this cast.
                            MilaVanHeader headerView = convertView != null ? (MilaVanHeader) convertView.getTag() : null;
                            headerView = (headerView == null)
                                       ? new MilaVanHeader(activity, parent)
                                       : headerView;

                            // The header is inflated and bound with no source. A UiDispatchTask
                            // for it is then queued on its activity before its root view is
                            // returned.
                            headerView.inflateHeader();
                            headerView.bind(null, headerText, settingsKey, true);

                            MarketUtils.runOnActivity(new UiDispatchTask(2, headerView), headerView.activity);

                            rVal = headerView.holder.root;
                            handled = true;
                        }
                    }
                }

                if (!handled) {
                    // isLastItem is true for every position at or past the header count, not only
                    // the final group. isFirstItem is true only for the first such position.
                    boolean isLastItem   = groupPosition >= headerItems.size();
                    boolean isFirstItem  = (groupPosition - headerItems.size()) == 0;
                    boolean hasMoreItems = headerItems.size() > 0;

                    // Trace with 2 header groups: group 1 gets the sub-header background, group 2
                    // gets a transparent background, and group 2 also gets a separator because it
                    // is the first data group.
                    int dividerColor = (groupPosition == 0 || isLastItem)
                                     ? clearColor
                                     : bgColor;

                    // Integer.MIN_VALUE marks "no separator", which the check below tests.
                    sepColor     = (isFirstItem && hasMoreItems)
                                 ? (sepColor)
                                 : (Integer.MIN_VALUE);

                    rVal = new RelativeLayout(activity);
                    if (dividerColor != Integer.MIN_VALUE)
                        rVal.setBackgroundColor(dividerColor);

                    ScreenSettings settings = MarketUtils.settings;
                    // A width of -1 is MATCH_PARENT, and the height is converted from dp through
                    // the shared screen settings.
                    rVal.setLayoutParams(new AbsListView.LayoutParams(-1, settings.dpToPx(itemResId)));

                    if (sepColor != Integer.MIN_VALUE) {
                        RelativeLayout sepRow = new RelativeLayout(activity);

                        sepRow.setBackgroundColor(sepColor);
                        // The separator is a 1 dp full-width strip added inside the spacer.
                        sepRow.setLayoutParams(new AbsListView.LayoutParams(-1, settings.dpToPx(1)));

                        ((RelativeLayout) rVal).addView(sepRow);
                    }
                }
                break;

            default:
                if (groupPosition < headerItems.size()) {
                    headers = headerItems.get(groupPosition);
                    currText = (headers != null && headers.size() > 0)
                             ? headers.get(0)
                             : null;
                    if (currText != null) {
                        String headerText = currText.label;
                        AppSettingKey settingsKey = currText.type;

                        if (!StringUtils.isEmpty(headerText) || settingsKey != AppSettingKey.None) {
                            MilaVanHeader headerView = convertView != null ? (MilaVanHeader) convertView.getTag() : null;
                            headerView = (headerView == null)
                                       ? new MilaVanHeader(activity, parent)
                                       : headerView;

                            headerView.inflateHeader();
                            // Unlike summary mode, the header is bound to sectionInfo. The spacer
                            // logic that follows is identical to the summary branch.
                            headerView.bind(sectionInfo, headerText, settingsKey, true);

                            MarketUtils.runOnActivity(new UiDispatchTask(2, headerView), headerView.activity);

                            rVal = headerView.holder.root;
                            handled = true;
                        }
                    }
                }

                if (!handled) {
                    boolean isLastItem   = groupPosition >= headerItems.size();
                    boolean isFirstItem  = (groupPosition - headerItems.size()) == 0;
                    boolean hasMoreItems = headerItems.size() > 0;

                    int dividerColor = (groupPosition == 0 || isLastItem)
                                     ? clearColor
                                     : bgColor;

                    sepColor     = (isFirstItem && hasMoreItems)
                                 ? (sepColor)
                                 : (Integer.MIN_VALUE);

                    rVal = new RelativeLayout(activity);
                    if (dividerColor != Integer.MIN_VALUE)
                        rVal.setBackgroundColor(dividerColor);

                    ScreenSettings settings = MarketUtils.settings;
                    rVal.setLayoutParams(new AbsListView.LayoutParams(-1, settings.dpToPx(itemResId)));

                    if (sepColor != Integer.MIN_VALUE) {
                        RelativeLayout sepRow = new RelativeLayout(activity);

                        sepRow.setBackgroundColor(sepColor);
                        sepRow.setLayoutParams(new AbsListView.LayoutParams(-1, settings.dpToPx(1)));

                        ((RelativeLayout) rVal).addView(sepRow);
                    }
                }
                break;
        }

        return rVal;
    }

    @Override
    public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        View rVal = null;
        ArrayList<ListItem> rows  = null;
        ListItem            currText;
        View                        indicator;

        // Layout selector passed to inflateRow for summary rows and data-group rows. Header-group
        // rows use 1 instead.
        int rowResId = 2;
        MilaVanViewHolder vHolder;
        ScreenSettings settings = this.metrics;
        Activity activity = this.activity;

        switch (mode) {
            case SUMMARY_MODE:
                // In summary mode the group position indexes dataItems directly, with no header
                // offset.
                rows  = dataItems.get(groupPosition);

                // The recycled view's tag must be a MilaVanViewHolder, or this cast fails.
                vHolder = convertView != null ? (MilaVanViewHolder) convertView.getTag() : null;
                vHolder = (vHolder == null)
                        ? new MilaVanViewHolder(activity, parent)
                        : vHolder;
                vHolder.inflateRow(rowResId);

                // the indicator is hidden on the first child row
                boolean showQuote = (childPosition == 0);
                indicator = (View) vHolder.rowViews.indicatorView;
                if (indicator != null)
                    indicator.setVisibility(showQuote ? View.GONE : View.VISIBLE);

                // Child n reads entry n+1, because entry 0 is the group's header entry. For
                // example, child 0 shows entry 1.
                currText = (childPosition >= 0 && rows != null && childPosition < rows.size())
                         ? rows.get(childPosition + 1)
                         : null;
                if (currText != null) {
                    String cellText = currText.label;
                    AppSettingKey settingsKey = currText.type;

                    // The summary binding needs sectionSource to be an AccountSummary.
                    vHolder.bindSummary((AccountSummary) sectionSource, cellText, settingsKey, true);
                }

                // Theme colours are applied after binding, so they are applied on top of any
                // colours the binding sets.
                vHolder.applyColors(settings.theme);

                rVal = (ViewGroup) vHolder.rowViews.rootView;
                break;

            default:
                boolean isDataRow = false;

                // Group positions at or past the header count address dataItems after subtracting
                // that count. With 2 header groups, group 3 reads dataItems[1].
                isDataRow = (groupPosition >= headerItems.size());
                groupPosition = isDataRow
                              ? (groupPosition - headerItems.size())
                              : groupPosition;

                rows  = isDataRow
                      ? dataItems.get(groupPosition)
                      : headerItems.get(groupPosition);
                vHolder = convertView != null ? (MilaVanViewHolder) convertView.getTag() : null;
                vHolder = (vHolder == null)
                        ? new MilaVanViewHolder(activity, parent)
                        : vHolder;
                // Data rows use the same layout as summary rows, and header-group rows use layout
                // 1.
                vHolder.inflateRow(isDataRow ? rowResId : 1);

                // the indicator is hidden on the first child row
                boolean showQtyUnits = (childPosition == 0);
                indicator = (View) vHolder.rowViews.indicatorView;
                if (indicator != null)
                    indicator.setVisibility(showQtyUnits ? View.GONE : View.VISIBLE);

                currText = (childPosition >= 0 && rows != null && childPosition < rows.size())
                         ? rows.get(childPosition + 1)
                         : null;

                if (currText != null) {
                    AppSettingKey settingsKey = currText.type;
                    String         cellText   = currText.label;

                    // Data rows bind a pair against sectionSource as an Account, and header-group
                    // rows bind cash against sectionInfo.
                    if (isDataRow)
                        vHolder.bindPair((Account) sectionSource, cellText, settingsKey, true);
                    else
                        vHolder.bindCash(sectionInfo, cellText, settingsKey, true);
                }

                vHolder.applyColors(settings.theme);

                rVal = (ViewGroup) vHolder.rowViews.rootView;
                break;
        }

        return rVal;
    }
}
