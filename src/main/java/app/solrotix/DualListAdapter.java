/*
 * Supplies a two-column selector: the left column shows leftItems and the right column shows
 * rightItems, both filled by ActionClickListener before the dialog opens. A tap on a column stores
 * that item as selectedLeft or selectedRight, and highlighting compares items by reference. On
 * onItemTapped the fragment's dialog is closed. If both sides are chosen, their keys are joined
 * into the fragment's pendingKey and a quote is requested while the fragment stays locked.
 */
package app.solrotix;

import android.app.Activity;
import android.view.View;

import app.lang.Language;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;

import market.StringKeyedBundle;

import java.util.ArrayList;

/**
 * 双列滚轮选择器适配器，用于选择两个指数。
 *
 * <p>左列显示一级指数（primaryIndexes），右列显示二级指数（secondaryIndexes）。
 * 选中后将两者的 key 拼接为 pendingKey。</p>
 *
 * <h3>使用流程</h3>
 * <ol>
 *   <li>{@link ActionClickListener#onClick} (action=2) 填充 leftItems/rightItems</li>
 *   <li>用户从左右两列各选一项 → {@link #onItemTapped(View)} 回调</li>
 *   <li>拼接 pendingKey → 调用 requestQuote(pendingKey) 查指数</li>
 * </ol>
 */
public final class DualListAdapter extends SelectorView {

    /** 左侧列表数据源（一级指数列表） */
    public final ArrayList leftItems = new ArrayList();

    /** 右侧列表数据源（二级指数列表） */
    public final ArrayList rightItems = new ArrayList();

    /** 所属 SolroTixFragment 引用，用于选择完成后触发 pendingKey 查询 */
    public SolroTixFragment dialog = null;

    /** 当前选中的左侧一级指数 */
    public StringKeyedBundle selectedLeft = null;

    /** 当前选中的右侧二级指数 */
    public StringKeyedBundle selectedRight = null;

    /**
     * 获取左侧列表项的显示文本。
     * <p>根据当前语言设置返回指数名称。</p>
     *
     * @param paramInt 项索引
     * @return 指数名称
     */
    @Override
    public final String getLeftText(int paramInt) {
        // Indexes outside 0..size-1 return an empty label instead of throwing
        // IndexOutOfBoundsException.
        if (paramInt < 0) {
            return "";
        }

        if (paramInt >= leftItems.size()) {
            return "";
        }

        return ((StringKeyedBundle) leftItems.get(paramInt)).attributes.
                getText(settings.language, Language.English);
    }

    /**
     * 获取右侧列表项的显示文本。
     *
     * @param paramInt 项索引
     * @return 指数名称
     */
    @Override
    public final String getRightText(int paramInt) {
        if (paramInt < 0) {
            return "";
        }

        if (paramInt >= rightItems.size()) {
            return "";
        }

        return ((StringKeyedBundle) rightItems.get(paramInt)).attributes.
                getText(settings.language, Language.English);
    }

    /**
     * 判断左侧列表项是否为当前选中项。
     *
     * @param paramInt 项索引
     * @return 是否为选中项
     */
    @Override
    public final boolean isLeftEnabled(int paramInt) {
        if (paramInt < 0) {
            return false;
        }

        if (paramInt >= leftItems.size()) {
            return false;
        }

        // Identity comparison: only the exact object stored by selectLeft or by
        // ActionClickListener counts, not an equal copy.
        return (selectedLeft == leftItems.get(paramInt));
    }

    /**
     * 判断右侧列表项是否为当前选中项。
     *
     * @param paramInt 项索引
     * @return 是否为选中项
     */
    @Override
    public final boolean isRightEnabled(int paramInt) {
        if (paramInt < 0) {
            return false;
        }

        if (paramInt >= rightItems.size()) {
            return false;
        }

        return (selectedRight == rightItems.get(paramInt));
    }

    /**
     * 取消选择 —— 关闭选择器弹窗。
     */
    @Override
    public final void onCancel() {
        // The null and isShowing checks let cancel run when there is no fragment or dialog, or
        // when the dialog is already closed.
        if (dialog != null &&
                dialog.dialog != null &&
                dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
    }

    /**
     * 选择确认。
     * <p>关闭弹窗，拼接 pendingKey，然后调用 requestQuote 查询指数。</p>
     */
    @Override
    public final void onItemTapped(View paramView) {
        // Without an owning fragment there is no dialog to close and no key to update, so the tap
        // is ignored.
        if (dialog == null) return;

        StringKeyedBundle left = selectedLeft;
        StringKeyedBundle right = selectedRight;

        // 关闭弹窗
        if (dialog.dialog != null && dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }

        // The dialog closes on every tap, but the key changes only when both columns have a
        // selection; otherwise the previous pendingKey stays.
        if (left == null || right == null) {
            return;
        }

        // The joined key is stored before updateHeader and updateRankFootnote run, so both of them
        // see the new pair.
        dialog.pendingKey = MarketUtils.joinWithCaret(left.key, right.key);
        dialog.updateHeader();
        dialog.updateRankFootnote();
        // The fragment is locked while the quote is requested; a false return from requestQuote
        // unlocks it at once, and a true return leaves it locked.
        dialog.setLockedState(true);
        if (!dialog.requestQuote(dialog.pendingKey)) {
            dialog.setLockedState(false);
        }
    }

    /** 返回左侧列表项总数 */
    @Override
    public int getLeftSize() {
        return leftItems.size();
    }

    /** 返回右侧列表项总数 */
    @Override
    public int getRightSize() {
        return rightItems.size();
    }

    /** 左侧列权重占比 */
    @Override
    public float getLeftWidthRatio() {
        return 0.4F;
    }

    /** 选中左侧项 */
    @Override
    public final void selectLeft(int paramInt) {
        // Negative or too-large indexes leave the current selection unchanged.
        if (paramInt < 0) return;

        if (paramInt < leftItems.size()) {
            selectedLeft = (StringKeyedBundle) leftItems.get(paramInt);
        }
    }

    /** 选中右侧项 */
    @Override
    public final void selectRight(int paramInt) {
        if (paramInt < 0) return;

        if (paramInt < rightItems.size()) {
            selectedRight = (StringKeyedBundle) rightItems.get(paramInt);
        }
    }

    /**
     * 构造函数。
     *
     * @param activity 所属 Activity
     */
    public DualListAdapter(Activity activity) {
        super(activity);
        // Double mode enables both of the columns this adapter fills.
        setMode(Mode.Double);
    }
}
