/*
 * Dispatches clicks on the owning fragment's action buttons, choosing the behaviour from the
 * action code fixed at construction. Code 0 passes the negated industryMode to updateAddButton and
 * then rebuilds the layouts, index lists and values. Code 1 does nothing. Any other code loads the
 * session's primary and secondary index lists into the fragment's DualListAdapter, preselects the
 * entries found for the pending key, and shows the dialog.
 */
package app.solrotix;

import android.view.View;

import app.config.SessionState;

import market.StringKeyedBundle;

import java.util.ArrayList;

/**
 * 操作按钮点击事件分发器 —— 处理 SolroTixFragment 中操作按钮的点击逻辑。
 *
 * <p>使用单一 int 字段（action）区分不同行为。</p>
 *
 * <h3>action 值</h3>
 * <table>
 *   <tr><th>action</th><th>功能</th></tr>
 *   <tr><td>0</td><td>切换模式并刷新</td></tr>
 *   <tr><td>1</td><td>无操作</td></tr>
 *   <tr><td>其他</td><td>打开 DualListAdapter 双列滚轮选择器</td></tr>
 * </table>
 */
public final class ActionClickListener implements View.OnClickListener {

    /** 操作类型标识 */
    public final int action;

    /** 所属 SolroTixFragment */
    public final SolroTixFragment owner;

    /**
     * 构造函数。
     *
     * @param fragment 所属 SolroTixFragment
     * @param action   操作类型
     */
    public ActionClickListener(SolroTixFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    /**
     * 按钮点击入口 —— 根据 action 执行不同逻辑。
     */
    @Override
    public final void onClick(View paramView) {
        switch (action) {
            // ---- action=0: 切换模式按钮 ----
            case 0:
                // Passes the negation of the current industryMode; the layout, index-list and
                // value refreshes below run only after this call.
                owner.updateAddButton(!owner.industryMode);
                owner.buildLayouts();
                // 刷新数据和表头
                owner.refreshIndexLists();
                owner.updateValues();
                break;

            // ---- action=1: 无操作 ----
            case 1:
                break;

            // ---- 其他: 选指数按钮 ----
            default:
                // 1. 从 SessionState 获取一级/二级指数列表
                DualListAdapter picker = owner.picker;
                SessionState session = owner.session;
                ArrayList primary = session.primaryIndexes;
                ArrayList secondary = session.secondaryIndexes;

                // 2. 填充 DualListAdapter 的左右列数据源
                ArrayList leftItems = picker.leftItems;
                ArrayList rightItems = picker.rightItems;
                ArrayList primaryList = primary;
                // Either session list may be null; an empty list stands in so the addAll calls
                // below leave the column empty instead of throwing NullPointerException.
                if(primary == null) {
                    primaryList = new ArrayList();
                }
                ArrayList secondaryList = secondary;
                if(secondary == null) {
                    secondaryList = new ArrayList();
                }

                // Clearing before addAll replaces the columns rather than appending, so repeated
                // clicks do not pile up duplicate rows.
                leftItems.clear();
                rightItems.clear();
                leftItems.addAll(primaryList);
                rightItems.addAll(secondaryList);
                picker.refreshAdapters();

                // 3. 根据当前 pendingKey 预选左右列
                StringKeyedBundle left = session.findPrimaryIndex(owner.pendingKey, true);
                StringKeyedBundle right = session.findSecondaryIndex(owner.pendingKey, true);
                // DualListAdapter highlights a row only when its item is the same object as
                // selectedLeft or selectedRight, so a lookup result that is null or not taken from
                // these lists highlights nothing.
                picker.selectedLeft = left;
                picker.selectedRight = right;
                // Refreshed a second time so the adapters redraw with the new selection, not just
                // the new items.
                picker.refreshAdapters();

                // 4. 显示弹窗
                owner.dialog.show();
        }
    }
}
