package app.solrotix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.lang.Language;
import app.model3.NewsGroup;
import app.model3.Quote2;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.locale.LocalizedText;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.HashMap;

/**
 * 指数报价列表适配器 —— 用于 {@link com.taltelin.mobilecore.customctrl.CustListView} 的分组数据适配器。
 *
 * <p>类继承关系：QuoteListAdapter &rarr; TableAdapter
 *
 * <h3>列表结构设计</h3>
 * <p>采用单分组 + 表头行 的结构：
 * <ul>
 *   <li>1 个分组</li>
 *   <li>位置 0 为表头（viewType = VIEW_TYPE_HEADER）</li>
 *   <li>数据行数 = {@link #getMaxRowCount()}，每行复用 {@link QuoteRowHolder}</li>
 * </ul>
 *
 * <h3>三组数据列（同一行 i 放在一个 QuoteRowHolder 中）</h3>
 * <ul>
 *   <li><b>leftData</b> -- 左侧列表，行 i 取 leftData.rics[i] 的报价</li>
 *   <li><b>rightData</b> -- 右侧列表，行 i 取 rightData.rics[i] 的报价</li>
 *   <li><b>extraData</b> -- 额外列表，行 i 取 extraData.rics[i] 的报价</li>
 * </ul>
 *
 * <h3>标签来源</h3>
 * <p>每行的 {@link LocalizedText}（多语言标签）取自第一个非 null 的 {@link NewsGroup}
 * 在该行提供的数据，优先级为 leftData &gt; rightData &gt; extraData。
 */
public final class QuoteListAdapter extends TableAdapter {

    /** 表头行视图类型常量 */
    public static final int VIEW_TYPE_HEADER = 0;

    /** RIC -> Quote2 映射表，用于按 RIC 查找行数据 */
    public final HashMap rowMap = new HashMap();

    /** 左侧数据源 */
    public NewsGroup leftData = null;

    /** 右侧数据源 */
    public NewsGroup rightData = null;

    /** 额外数据源（第三列） */
    public NewsGroup extraData = null;

    /**
     * 释放可回收 View 所绑定的报价数据。
     * 调用 {@link QuoteRowHolder#setSymbolData} 和 {@link QuoteRowHolder#setDetailData} 清空数据。
     *
     * @param paramObject 被释放的 ViewHolder 对象
     */
    @Override
    public final void bindItem(Object paramObject) {
        // Called with a recycled holder; clearing both sides without refresh unregisters its
        // listeners from the old quotes and leaves the views unchanged.
        if (paramObject instanceof QuoteRowHolder) {
            QuoteRowHolder rowHolder = (QuoteRowHolder) paramObject;
            rowHolder.setSymbolData(null, false);
            rowHolder.setDetailData(null, null, false);
        }
    }

    /**
     * 返回指定分组内的项目总数。
     *
     * @param paramInt 分组索引
     * @return 该分组下的行数 = getMaxRowCount()
     */
    @Override
    public final int getItemCountInGroup(int paramInt) {
        return getMaxRowCount();
    }

    /** 返回分组总数 -- 固定为 1 */
    @Override
    public final int getGroupCount() {
        return 1;
    }

    /**
     * 返回总项目数。
     * 等于 getMaxRowCount() + 1（表头行 + 数据行）。
     */
    @Override
    public final int getCount() {
        // One extra position for the header row, so three data rows give a count of 4.
        return getMaxRowCount() + 1;
    }

    /** 根据索引获取项对象 -- 当前实现返回 null */
    @Override
    public final Object getItem(int paramInt) {
        return null;
    }

    /**
     * 根据位置返回视图类型。
     * 位置 0 返回表头类型，其他位置返回数据行类型。
     *
     * @param paramInt 列表位置
     * @return VIEW_TYPE_HEADER(0) 或 1
     */
    @Override
    public final int getItemViewType(int paramInt) {
        // Only position 0 is the header; every other position uses the data-row view type.
        return paramInt == 0 ? VIEW_TYPE_HEADER : 1;
    }

    /** 返回视图类型总数 -- 2 种（表头 + 数据行） */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * 获取分组视图（表头行）。
     * 从可回收的 view 中提取 tag 对象作为 {@link TableHeader} 复用，
     * 否则新建并设置页面尺寸。
     *
     * @param paramInt   分组索引
     * @param paramView  可回收的 convertView（可能为 null）
     * @param paramGroup 父分组视图
     * @return TableHeader 的渲染 View
     */
    @Override
    public final View getGroupView(int paramInt, View paramView, ViewGroup paramGroup) {
        TableHeader localTableHeader = null;
        if (paramView != null) {
            // A recycled view whose tag is not a TableHeader throws a ClassCastException here, so
            // header and row views must not be swapped.
            localTableHeader = (TableHeader) paramView.getTag();
        }
        if (localTableHeader == null) {
            localTableHeader = new TableHeader(activity, paramGroup);
            localTableHeader.setPageSize(pageWidth, pageHeight);
            // A new header replaces the passed view, which is then returned.
            paramView = localTableHeader.views.rowContainer;
        }
        localTableHeader.buildHeader(paramInt, sortState);
        localTableHeader.layoutColumns(pageWidth, pageHeight);
        localTableHeader.scrollTo(scrollX);
        Language localLanguage = metrics.language;
        localTableHeader.refreshTitles();
        localTableHeader.refreshHeaderStyle();
        localTableHeader.updateSortIcons(sortKey, sortDirection);
        return paramView;
    }

    /**
     * 获取子项视图（数据行）。
     *
     * 数据绑定流程：
     * 1. 从可回收 View 中取出 QuoteRowHolder，或新建并设置尺寸
     * 2. 调用 bindModel(groupPos, childPos, sortState) 设置行模型
     * 3. 调用 layoutColumns / layoutHeaders 应用当前页面尺寸和滚动偏移
     * 4. 应用语言和颜色主题
     * 5. 从 leftData/rightData/extraData 的 NewsGroup 中按 childPos 取 RIC，
     *    在 rowMap 中查找对应的 Quote2 对象，并提取多语言标签
     * 6. 将 Quote2 对象分为 leftQuote / middleQuote / rightQuote 三路
     * 7. 调用 setSymbolData(leftQuote) 和 setDetailData(middle, right)
     *
     * @param parent      父分组视图
     * @param convertView 可回收的 convertView
     * @param groupPos    分组索引
     * @param childPos    子项索引（行号）
     * @return 渲染后的 QuoteRowHolder 视图
     */
    @Override
    public final View getChildView(ViewGroup parent, View convertView, int groupPos, int childPos) {
        QuoteRowHolder rowHolder = null;
        if (convertView != null) {
            // A null tag falls through to building a new holder.
            rowHolder = (QuoteRowHolder) convertView.getTag();
        }
        if (rowHolder == null) {
            rowHolder = new QuoteRowHolder(activity, parent);
            rowHolder.setSize(pageWidth, pageHeight);
            convertView = rowHolder.getRootView();
        }

        // 1. 设置行模型
        rowHolder.bindModel(groupPos, childPos, sortState);
        // 2. 布局 + 滚动
        rowHolder.layoutColumns(pageWidth, pageHeight);
        rowHolder.scrollToX(scrollX);
        // 3. 语言 + 颜色
        rowHolder.onDataBound(metrics.language);
        rowHolder.applyRowColors(metrics.theme);
        float fontScale = metrics.fontScale;
        // 4-5. 三路数据提取（左/中/右 + 多语言标签）
        Quote2 leftQuote = null, middleQuote = null, rightQuote = null;
        LocalizedText text = null;
        // Each source may be shorter than the longest one; rows past its end leave that column's
        // quote null, and its cells show an empty Quote2.
        if (leftData != null && childPos < leftData.rics.size()) {
            leftQuote = (Quote2) rowMap.get(leftData.rics.get(childPos));
            // The label comes from the first source that covers this row, in the order left,
            // right, extra.
            text = leftData.getTitle(childPos);
        }
        if (rightData != null && childPos < rightData.rics.size()) {
            middleQuote = (Quote2) rowMap.get(rightData.rics.get(childPos));
            if (text == null) text = rightData.getTitle(childPos);
        }
        if (extraData != null && childPos < extraData.rics.size()) {
            rightQuote = (Quote2) rowMap.get(extraData.rics.get(childPos));
            if (text == null) text = extraData.getTitle(childPos);
        }
        // 6-7. 绑定数据
        rowHolder.colorHelper.copyFrom(text);
        // Setting the quotes unregisters the holder from the quotes of its previous row, so a
        // recycled view does not keep receiving updates for them.
        rowHolder.setSymbolData(leftQuote, true);
        rowHolder.setDetailData(middleQuote, rightQuote, true);
        return convertView;
    }

    /**
     * 计算当前需要显示的最大行数。
     *
     * <p>返回三组数据源中最大的 ric 数量。若某组为 null，贡献为 0。
     * 用于 getCount / getItemCountInGroup 的返回值。</p>
     */
    public final int getMaxRowCount() {
        int i = 0, j = 0, k = 0;
        if (leftData != null) i = leftData.rics.size();
        if (rightData != null) j = rightData.rics.size();
        if (extraData != null) k = extraData.rics.size();
        // Row count is the longest of the three lists; for example sizes 3, 5 and 0 give 5 rows.
        return Math.max(i, Math.max(j, k));
    }

    /**
     * 构造函数。
     *
     * @param activity Activity 上下文
     * @param listView 关联的 CustListView
     */
    public QuoteListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }
}
