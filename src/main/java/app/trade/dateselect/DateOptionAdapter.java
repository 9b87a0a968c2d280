/*
 * Feeds a single-column date list to the selector and passes the chosen date back to an equity
 * ticket input view. The left column shows the dates, and entries that DateUtils.isEmpty accepts
 * are shown as the Good Till Cancel label; the right column has no entries. selectLeft stores the
 * pick, writes it to inputView.gtdDate, refreshes the label and dismisses the dialog.
 * setSelectedDate only marks a date as current and redraws.
 */
package app.trade.dateselect;

import android.content.Context;
import android.view.View;

import app.config.SessionState;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.res.StringResIds;
import app.select.SelectorView;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 日期选择器适配器
 * <p>
 * 继承 {@link SelectorView}，仅使用左列展示日期选项列表，
 * 选中后将结果回传给 {@link UCTicketEquityInputView}。
 * 右列不使用（getRightSize 返回 0）。
 */
public final class DateOptionAdapter extends SelectorView {

    /** 日期选项列表 */
    public ArrayList dates;
    /** 当前选中的日期 */
    public Date selectedDate;
    /** 回调目标，选中日期后通知更新 GTD 日期显示 */
    public UCTicketEquityInputView inputView;
    /** 会话状态引用 */
    public SessionState helper;

    /**
     * 选择左侧指定索引的日期选项。
     *
     * 执行流程：
     * 1. 校验索引范围
     * 2. 将选中项缓存到 selectedDate 字段
     * 3. 获取目标日期：
     *    - 索引在 dates 范围内则取对应日期
     *    - 否则回退到 defaultDate()
     * 4. 将目标日期写入 inputView，并依次调用 updateGtDate() 与 dismissDialog2()
     *
     * @param paramInt 列表项索引
     */
    @Override
    public final void selectLeft(int paramInt) {
        // An index outside the list does nothing: the selection does not change and inputView is
        // not called. dates must be set before this or any size call.
        if (paramInt < 0 || paramInt >= dates.size()) return;

        selectedDate = (Date) dates.get(paramInt);

        if (paramInt >= 0) {
            java.util.Date targetdate;
            if (paramInt < dates.size()) {
                targetdate = (java.util.Date) dates.get(paramInt);
            } else {
                targetdate = DateUtils.newDate();
            }
            // Without an inputView the selection is still stored, but nothing is updated or
            // dismissed.
            if (inputView != null) {
                // 将选中日期回传给输入框
                inputView.gtdDate = targetdate;
                inputView.updateGtdLabel();
                inputView.dismissGtdDialog();
            }
        }
    }

    /** 右列无选项，空实现 */
    @Override
    public final void selectRight(int paramInt) {}

    /** onCancel 不执行额外操作 */
    @Override
    public final void onCancel() {}

    /** onItemTapped 不执行额外操作（选中逻辑在 selectLeft 中） */
    @Override
    public final void onItemTapped(View paramView) {}

    /** 左列日期数量 = dates.size() */
    @Override
    public int getLeftSize() {
        return dates.size();
    }

    /** 右列不使用，始终返回 0 */
    @Override
    public int getRightSize() {
        return 0;
    }

    /** 左列权重为 1.0（满宽） */
    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public final String getRightText(int paramInt) {
        return null;
    }

    /**
     * 获取左列指定索引的显示文本。
     * "Good Till Cancel" 日期返回本地化文本，其他日期返回格式化日期字符串。
     *
     * @param paramInt 列表项索引
     * @return 格式化的日期字符串
     */
    @Override
    public final String getLeftText(int paramInt) {
        Date date;  // Date is java.util.Date
        // An index past the end uses DateUtils.newDate() instead of throwing, and that date then
        // goes through the same empty check.
        if (paramInt >= dates.size()) {
            date = DateUtils.newDate();
        } else {
            date = (Date) dates.get(paramInt);
        }

        // Dates that DateUtils.isEmpty accepts get the localized Good Till Cancel string, and all
        // others are formatted as QuoteField.Date.
        if (!DateUtils.isEmpty(date)) {
            return ValueFormatter.formatDate(QuoteField.Date, date);
        }

        return MarketUtils.getStringRes(StringResIds.LBL_GOOD_TILL_CANCEL);
    }

    /**
     * 判断指定索引的左列选项是否为当前选中项。
     *
     * @param paramInt 列表项索引
     * @return 若为当前选中日期返回 true
     */
    @Override
    public final boolean isLeftEnabled(int paramInt) {
        // Reference comparison: only the exact list element stored in selectedDate is highlighted.
        return paramInt >= 0
                && paramInt < dates.size()
                && selectedDate == dates.get(paramInt);
    }

    @Override
    public final boolean isRightEnabled(int paramInt) {
        return false;
    }

    @Override
    public final void refreshAdapters() {
        super.refreshAdapters();
    }

    @Override
    public final void applyColors(CardColor paramCardColor) {
        // The adapters are refreshed after the colors change so the rows redraw in the new theme.
        super.applyColors(paramCardColor);
        super.refreshAdapters();
    }

    /**
     * 设置当前选中日期。
     * 若传入的日期为 null 或不在 dates 列表中，回退到第一个元素（列表为空时为 null）。
     *
     * @param paramDate 要选中的日期
     */
    public final void setSelectedDate(Date paramDate) {
        // Passing the object already selected reassigns nothing, but the adapters are still
        // refreshed.
        if (selectedDate != paramDate) {
            selectedDate = paramDate;
            ArrayList localArrayList = dates;

            // 目标日期有效且在列表中则直接赋值；否则回退到第一个
            if ((paramDate != null) && (localArrayList.contains(paramDate))) {
                selectedDate = paramDate;
            } else {
                selectedDate = localArrayList.size() > 0 ? (Date) dates.get(0) : null;
            }
        }
        super.refreshAdapters();
    }

    public DateOptionAdapter(Context paramContext) {
        super(paramContext);
    }
}
