/*
 * Builds and maintains a table's header row, with one column per cell of the TableRow it was built
 * for. Each column is a horizontal container holding a sort icon at child 0 and a one-line title
 * at child 1, and bold cells are also clickable. Columns whose index is below the row's rowIndex
 * go into the locked container and the rest into the scrolling dynamic container. buildHeader
 * creates the views and layoutColumns sizes them for a page. The refresh and sort-icon methods
 * recompute the same container and child indexes from sortState to update titles, colours and
 * icons.
 */
package app.table;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import java.util.ArrayList;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.SortOrder;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;

public final class TableHeader {
    public final Activity activity;
    /**
     * Used as a dp value for label side padding in buildHeader and passed to
     * MarketUtils.touchScale in layoutColumns.
     */
    public final int fixedCount = 1;
    public final int frozenCount = 4;
    public final int textSize = DimenIds.fontsize_medium;
    /**
     * In dp: the label height in buildHeader, and the row height in layoutColumns while showIcons
     * is true.
     */
    public int minColumnWidth = 35;
    public Boolean showIcons = Boolean.TRUE;

    public TableAdapter owner;
    public TableRow sortState;
    /**
     * Set to the position passed to buildHeader; TableAdapter resets it to Integer.MIN_VALUE.
     */
    public int scrollPos = Integer.MIN_VALUE;
    public final RowViews views = new RowViews();
    /**
     * Sort icons in column order, refilled on each rebuild and walked by SortClickListener to
     * redraw them.
     */
    public final ArrayList iconViews = new ArrayList();
    public final ScreenSettings metrics = ScreenSettings.getInstance();

    public int pageWidth;
    public int pageHeight;
    public int contentWidth = 0;
    public boolean headerHidden = false;
    public int lockedWidth = 0;
    public int viewportWidth = 0;

    /**
     * Inflates the row without attaching it to the parent and tags the root with this header;
     * TableAdapter.getView and syncScroll recognise header rows by that tag. The layout's root
     * must be a RelativeLayout, and it must contain the looked-up ids.
     */
    public TableHeader(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        ViewGroup viewRow = (ViewGroup)activity.getLayoutInflater().inflate(LayoutIds.table_base_row, viewGroup, false);
        this.views.rowContainer = viewRow;
        viewRow.setTag(this);

        // The head layout is the row root itself, so the theme background set later covers the
        // whole row.
        this.views.headLayout = (RelativeLayout) views.rowContainer;
        this.views.lockedColumns = (RelativeLayout) views.rowContainer.findViewById(ViewIds.view_LockCols);
        this.views.dynamicColumns = (RelativeLayout) views.rowContainer.findViewById(ViewIds.view_DynamicCols);
        this.views.scrollView = (CustHorizontalScrollView) views.rowContainer.findViewById(ViewIds.scrollView_H);
        views.scrollView.scrollListener = new j1_2(10, this);
        this.views.indicator = views.rowContainer.findViewById(ViewIds.view_Indicator);
        this.views.hLine = views.rowContainer.findViewById(ViewIds.view_HLineSep);
        this.views.vLine = views.rowContainer.findViewById(ViewIds.view_VLineSep);
    }

    /**
     * Rebuilds only when given a different row object; passing the same row again just records the
     * new position. Each cell i becomes a LinearLayout holding the icon at child 0 and the label
     * at child 1, and the label is tagged i + 1. Later methods find titles and icons through those
     * child indexes.
     */
    public final void buildHeader(int position, TableRow row) {
        int value;
        build: {
            int i;
            this.scrollPos = position;
            if (this.sortState == row) {
                return;
            }

            this.sortState = row;
            // Normalises the stored page size first, so a header that was never sized gets 1280 by
            // 50.
            this.setPageSize(this.pageWidth, this.pageHeight);
            this.iconViews.clear();
            this.views.lockedColumns.removeAllViews();
            this.views.dynamicColumns.removeAllViews();
            if (this.sortState != null) {

                // The vertical separator is hidden when every column is locked, that is, when
                // spanCount equals rowIndex.
                this.views.vLine.setVisibility(this.sortState.spanCount == this.sortState.rowIndex ? View.INVISIBLE : View.VISIBLE);
                View previous = null;

                for (i = 0; i < this.sortState.spanCount; ) {
                    TableCell cell = this.sortState.getCell(i);
                    int cellPadding = this.metrics.dpToPx(this.fixedCount);
                    int frozenPx = this.metrics.dpToPx(this.frozenCount);
                    int widthPx = this.metrics.dpToPx(cell.padding);
                    // Column widths are set later by layoutColumns; here only the height is fixed,
                    // at minColumnWidth dp.
                    value = this.metrics.dpToPx(this.minColumnWidth);
                    int titleRes = cell.span;
                    int labelPadding = MarketUtils.settings.dpToPx(2);
                    Context context = this.activity;
                    TextView label = new TextView(context);
                    label.setId(titleRes);
                    label.setTag(i + 1);
                    label.setGravity(cell.gravity | Gravity.CENTER_VERTICAL);
                    label.setIncludeFontPadding(false);
                    label.setPadding(cellPadding, 0, cellPadding, 0);
                    label.setTextSize(0, context.getResources().getDimension(this.textSize));
                    // A positive span is used as a string resource id; otherwise the cell's
                    // literal text is shown.
                    label.setText(titleRes > 0 ? context.getString(titleRes) : cell.text);
                    label.setMaxLines(1);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setSingleLine(true);
                    label.setPadding(labelPadding, 0, labelPadding, 0);
                    label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, value));// 'wrap_content'; height

                    LinearLayout layout = new LinearLayout(context);
                    layout.setId(View.generateViewId());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(cell.gravity | Gravity.CENTER_VERTICAL);

                    ImageView icon = new ImageView(context);
                    int iconSize;
                    // The icon is a square two thirds of the label height, truncated: a 105 px
                    // height gives 69 px.
                    ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(iconSize = (int) (value * 0.66), iconSize);
                    icon.setLayoutParams(iconParams);
                    // Tag 0 is applySortIcon's "no sort" code, and SortClickListener reads it on
                    // the first click.
                    icon.setTag(0);
                    icon.setVisibility(View.GONE);
                    // Only bold cells get a click handler, but every cell still gets an icon, so
                    // iconViews stays aligned with the columns.
                    if (cell.bold) {
                        int background = MarketUtils.getThemeResId(ResourceIds.DRAW_DROPDOWN_ITEM);
                        layout.setBackgroundResource(background);
                        layout.setClickable(true);
                        layout.setOnClickListener(new SortClickListener(this, icon, cell, i));
                    }

                    this.iconViews.add(icon);
                    layout.addView(icon);
                    layout.addView(label);
                    // Columns below rowIndex are locked; the rest go into the scrolling container.
                    RelativeLayout container = i < this.sortState.rowIndex ? this.views.lockedColumns : this.views.dynamicColumns;
                    int anchorId;
                    if (previous != null) {
                        anchorId = previous.getId();
                    } else {
                        anchorId = 0;
                    }

                    // Zero size until layoutColumns assigns each column's width and height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                    // Each column is chained RIGHT_OF the previous layout; the first uses anchor
                    // 0, which sets no anchor. The first dynamic column's anchor lives in the
                    // locked container rather than among its siblings, so RelativeLayout does not
                    // resolve it and the column starts at its container's left edge.
                    params.addRule(RelativeLayout.RIGHT_OF, anchorId);
                    layout.setLayoutParams(params);
                    container.addView((View) layout);
                    ++i;
                    previous = layout;
                }

                this.views.scrollView.setHorizontalFadingEdgeEnabled(false);
                value = MarketUtils.getThemeResId(ResourceIds.DRAW_TABLE_HEAD);
                this.views.headLayout.setBackgroundResource(value);
                this.views.vLine.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_V_SEPERATOR));
                this.views.hLine.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR));

                i = 0;

                while (true) {
                    // Second pass colours the titles: bold columns take the theme head colour,
                    // others a fixed colour constant.
                    if (i >= this.sortState.spanCount) {
                        break build;
                    }

                    RelativeLayout relativeLayout = i < this.sortState.rowIndex ? this.views.lockedColumns : this.views.dynamicColumns;
                    row = this.sortState;
                    int lockedCount = row.rowIndex;

                    // Index inside a container: locked columns use i, and dynamic ones use i minus
                    // rowIndex; with rowIndex 2, column 3 is dynamic child 1.
                    View viewLayout = i < lockedCount ? relativeLayout.getChildAt(i) : relativeLayout.getChildAt(i - lockedCount);
                    View title = (((ViewGroup) viewLayout).getChildAt(1));

                    if (title instanceof TextView) {
                        value = this.sortState.getCell(i).bold ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TABLE_HEAD) : -2236963;
                        ((TextView) title).setTextColor(value);
                    }

                    ++i;
                }
            }
            return;
        }
    }

    /**
     * Same 1280 by 50 fallback as TableAdapter.setPageSize when either dimension is zero or
     * negative.
     */
    public final void setPageSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.pageWidth = width;
            this.pageHeight = height;
            return;
        } else {
            this.pageWidth = 1280;
            this.pageHeight = 50;
            return;
        }
    }

    /**
     * Rewrites every title from its cell, using the same resource-or-text rule and child lookup as
     * buildHeader; nothing happens before a row is set.
     */
    public final void refreshTitles() {
        if (this.sortState == null) {
            return;
        } else {
            for (int i = 0; i < this.sortState.spanCount; i++) {
                TableCell tableCell = this.sortState.getCell(i);
                int lockedCount = this.sortState.rowIndex;
                RelativeLayout relativeLayout = i < lockedCount ? this.views.lockedColumns : this.views.dynamicColumns;
                View childAt = (((ViewGroup) (i < lockedCount ? relativeLayout.getChildAt(i) : relativeLayout.getChildAt(i - lockedCount)))).getChildAt(1);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setText(tableCell.span > 0 ? this.activity.getString(tableCell.span) : tableCell.text);
                }
            }
            return;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        CustHorizontalScrollView custHorizontalScrollView = this.views.scrollView;
        if (custHorizontalScrollView != null) {
            custHorizontalScrollView.scrollListener = null;
        }
        super.finalize();
    }

    /**
     * Scales columns to the page. contentWidth sums every cell width in px, and lockedWidth sums
     * the first columnIndex cells. The reference width is one of those, plus 10 dp unless the
     * header is hidden. Each column's width is its px width times viewportWidth / refWidth,
     * truncated. For example, with a 1000 px page and a 800 px reference, a 200 px cell becomes
     * 250 px.
     */
    public final void layoutColumns(int width, int height) {
        if (this.sortState == null) {
            return;
        } else {
            setPageSize(width, height);
            this.viewportWidth = this.pageWidth;
            this.contentWidth = 0;
            this.lockedWidth = 0;
            int spanCount = this.sortState.spanCount;
            int lockedCols = this.sortState.rowIndex;
            int dyncols = this.sortState.columnIndex;
            int dyncount = dyncols - lockedCols;
            for (int i = 0; i < spanCount; i++) {
                int dpToPx = this.metrics.dpToPx(this.sortState.getCell(i).padding);
                this.contentWidth += dpToPx;
                // lockedCols + dyncount is simply columnIndex, so lockedWidth covers columns 0 to
                // columnIndex-1.
                if (i < lockedCols + dyncount) {
                    this.lockedWidth += dpToPx;
                }
            }
            TableRow tableRow = this.sortState;
            boolean has;
            // Scaling uses contentWidth only when no columns lie past columnIndex and the content
            // fits the viewport; otherwise it uses lockedWidth, so those columns stretch across
            // the page.
            if (tableRow.spanCount - tableRow.columnIndex <= 0) {
                has = (this.contentWidth - this.viewportWidth <= 0);
            } else {
                has = false;
            }
            int refWidth = (has ? this.contentWidth : this.lockedWidth) + (this.headerHidden ? 0 : MarketUtils.settings.dpToPx(10));
            RowViews rowviews = this.views;
            CustHorizontalScrollView horiScroll = rowviews.scrollView;
            int x = this.sortState.spanCount;
            int y = this.sortState.columnIndex;
            // Horizontal scrolling is on only when some columns lie beyond columnIndex.
            horiScroll.scrollEnabled = (x - y) != 0;
            float ratio = (float) this.viewportWidth / refWidth;
            MarketUtils.touchScale(this.fixedCount);

            // Height is minColumnWidth dp while icons are shown and 0 dp otherwise.
            int reH = this.showIcons ? this.minColumnWidth : 0;
            int realH = MarketUtils.settings.dpToPx(reH);
            int leftWidth = 0;
            int fixedWidth = 0;
            int dynamicWidth = 0;

            for (int col = 0; col < this.sortState.spanCount; col++) {
                View viewChild;
                RelativeLayout relativeLayout = col < this.sortState.rowIndex ? this.views.lockedColumns : this.views.dynamicColumns;
                // spanCount is reused here as this column's scaled width in px.
                spanCount = (int) (MarketUtils.settings.dpToPx(this.sortState.getCell(col).padding) * ratio);
                leftWidth += spanCount;
                TableRow tableRow2 = this.sortState;
                if (col < tableRow2.rowIndex) {
                    fixedWidth += spanCount;
                } else {
                    dynamicWidth += spanCount;
                }
                if (col < tableRow2.rowIndex) {
                    viewChild = relativeLayout.getChildAt(col);
                } else {
                    viewChild = relativeLayout.getChildAt(col - tableRow2.rowIndex);
                }
                if (viewChild != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewChild.getLayoutParams();
                    params.width = spanCount;
                    params.height = realH;
                    params.setMargins(0, 0, 0, 0);
                    viewChild.setLayoutParams(params);
                }
            }

            ViewGroup.LayoutParams params = this.views.scrollView.getLayoutParams();
            if (params != null) {
                // The scroll view spans the total minus the locked widths, which equals
                // dynamicWidth.
                params.width = leftWidth - fixedWidth;
                params.height = realH;
                this.views.scrollView.setLayoutParams(params);
            }

            ViewGroup.LayoutParams params2 = this.views.rowContainer.getLayoutParams();
            if (params2 != null) {
                // These params are edited in place without setLayoutParams, so the new heights
                // apply when the views are next laid out.
                params2.height = realH;
            }

            ViewGroup.LayoutParams params3 = this.views.vLine.getLayoutParams();
            if (params3 != null) {
                params3.height = realH;
            }

            ViewGroup.LayoutParams params4 = this.views.indicator.getLayoutParams();
            if (params4 != null) {
                params4.height = realH;
            }

            ViewGroup.LayoutParams params5 = this.views.lockedColumns.getLayoutParams();
            if (params5 != null) {
                params5.width = fixedWidth;
                params5.height = realH;
            }
            ViewGroup.LayoutParams params6 = this.views.dynamicColumns.getLayoutParams();
            if (params6 != null) {
                params6.width = dynamicWidth;
                params6.height = realH;
                return;
            }
            return;
        }
    }

    /**
     * Sets both the scroll view's initial position and its current scrollX;
     * TableAdapter.syncScroll passes offsets already clamped to 0 or more.
     */
    public final void scrollTo(int scrollX) {
        this.views.scrollView.setInitScrollPos(scrollX);
        this.views.scrollView.setScrollX(scrollX);
    }

    /**
     * Finds the first column whose cell key equals appSettingKey, then shows sortOrder on that
     * column's icon and clears all others. A None key or no match leaves the icons as they are.
     * Icons are reached through child 0 of each column layout, not through iconViews.
     */
    public final void updateSortIcons(AppSettingKey appSettingKey, SortOrder sortOrder) {
        int columnIndex;
        if (this.sortState == null || appSettingKey == AppSettingKey.None) {
            return;
        }
        int i = 0;
        while (true) {
            if (i >= this.sortState.spanCount) {
                columnIndex = Integer.MIN_VALUE;
                break;
            }
            TableCell tableCell = this.sortState.getCell(i);
            if (tableCell != null && tableCell.align == appSettingKey) {
                columnIndex = i;
                break;
            }
            i++;
        }
        if (columnIndex == Integer.MIN_VALUE || columnIndex <= -1) {
            return;
        }
        for (int col = 0; col < this.sortState.spanCount; col++) {
            int lockedCount = this.sortState.rowIndex;
            RelativeLayout relativeLayout = col < lockedCount ? this.views.lockedColumns : this.views.dynamicColumns;
            View childAt = relativeLayout.getChildAt(col < lockedCount ? col : col - lockedCount);
            View childAt2 = ((ViewGroup) childAt).getChildAt(0);
            if (childAt2 instanceof ImageView) {
                ImageView imageView2 = (ImageView) childAt2;
                applySortIcon(imageView2, col == columnIndex ? sortOrder : SortOrder.None);
            }
        }
    }

    public final void refreshHeaderStyle() {
        if (this.sortState == null) {
            return;
        }

        int themeResId = MarketUtils.getThemeResId(ResourceIds.DRAW_TABLE_HEAD);
        this.views.headLayout.setBackgroundResource(themeResId);
        this.views.vLine.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_V_SEPERATOR));
        this.views.hLine.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR));
        for (int i = 0; i < this.sortState.spanCount; i++) {
            RelativeLayout relativeLayout = i < this.sortState.rowIndex ? this.views.lockedColumns : this.views.dynamicColumns;
            TableRow tableRow = this.sortState;
            int lockedCount = tableRow.rowIndex;
            View childAt = (((ViewGroup) (i < lockedCount ? relativeLayout.getChildAt(i) : relativeLayout.getChildAt(i - lockedCount)))).getChildAt(1);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(tableRow.getCell(i).bold ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TABLE_HEAD) : -2236963);
            }
        }
    }

    // The tag records the icon's sort state: 0 none, 1 ascending, 2 descending, -1 other
    public static void applySortIcon(ImageView imageView, SortOrder sortOrder) {
        int iconRes;
        int visibility;
        int tag;
        // Relies on SortOrder's declaration order: ordinal 1 gets the ascending icon and ordinal 2
        // the descending one. Any further constant is hidden like None but tagged -1, which
        // SortClickListener treats like 2 and moves to None.
        int ordinal = sortOrder.ordinal();
        if (ordinal == 0) {
            tag = 0;
            iconRes = 0;
            visibility = View.GONE;
        } else if (ordinal == 1) {
            tag = 1;
            iconRes = DrawableIds.ic_sort_asc;
            visibility = View.VISIBLE;
        } else if (ordinal != 2) {
            tag = -1;
            iconRes = 0;
            visibility = View.GONE;
        } else {
            tag = 2;
            iconRes = DrawableIds.ic_sort_des;
            visibility = View.VISIBLE;
        }
        imageView.setTag(Integer.valueOf(tag));
        // Resource 0 clears the image for the hidden states.
        imageView.setImageResource(iconRes);
        imageView.setVisibility(visibility);
    }

    /**
     * A hidden header also drops the 10 dp extra in layoutColumns.
     */
    public final void setIndicatorHidden(boolean hidden) {
        // Only an actual change touches the indicator; the width reference picks up the new value
        // on the next layoutColumns call.
        if (this.headerHidden != hidden) {
            this.headerHidden = hidden;
            RowViews rowviews = this.views;
            if (rowviews != null) {
                View vColor = this.views.indicator;
                if (vColor != null) {
                    vColor.setVisibility(this.headerHidden ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}
