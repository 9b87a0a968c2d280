/*
 * Handles clicks on a watchlist page's header buttons: each listener holds its fragment and an
 * action code, and onClick switches on the code to work on the fragment's shared state, which is
 * the watchlist model, the selected-code set, the table adapter and the stock selector popover.
 * Only the select-all toggle locks selectedCodes2. The other branches call the fragment directly
 * and redraw through setDisplayMode.
 */
package app.list;

import android.content.DialogInterface;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.StringResIds;

import app.model3.SymbolListModel;

import app.quotelist.StockSearchFragment;

import app.config.ScreenSettings;

import app.popover.PopupAlignment;

import app.common.MessageHelper;

import app.util.MarketUtils;

/**
 * 监听器：功能按钮点击事件
 */
public final class HeaderClickListener implements View.OnClickListener {

    /**
     * Selects which button behaviour onClick runs; codes without a case, and code 6, do nothing.
     */
    public final WatchlistFragment fragment;
    /**
     * Fixed at construction, so each button needs its own listener instance.
     */
    public final int action;
    public HeaderClickListener(WatchlistFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v){
        switch ( action ){
            case 0: // 显示股票选择弹窗
                ScreenSettings settings = fragment.settings;
                // Device class 3 uses the landscape placement: x of -1 and y 115 px above the
                // bottom. Other classes centre at 40% width and 70% height, e.g. 1000 x 2000 px
                // gives x 400, y 1400.
                boolean landLayout = (settings.deviceClass == 3);
                int x = landLayout ? -1 : (int)(settings.minWidthPx * 0.4);
                int y = landLayout ? settings.minHeightPx - (100+15) : (int)(settings.minHeightPx * 0.7);
                PopupAlignment align = landLayout ? PopupAlignment.Any : PopupAlignment.Center;
                // The selector is built once and reused by later clicks. Options and views are
                // refreshed after each flag is set, so both the option part and the input part end
                // up shown.
                if( fragment.profileSelector == null ){
                    StockSearchFragment profileSelector = new StockSearchFragment();
                    fragment.profileSelector = profileSelector;
                    profileSelector.searchCallback = fragment;
                    profileSelector.showIndex = true;
                    profileSelector.rebuildCandidates();
                    profileSelector.updateButtonVisibility();
                    profileSelector.showFutures = true;
                    profileSelector.rebuildCandidates();
                    profileSelector.updateButtonVisibility();
                }
                // The search field's keyboard is hidden before the popover opens; the cast throws
                // ClassCastException if searchEdit holds a view of another type.
                fragment.hideKeyboard((CustEditText)fragment.viewHolder.searchEdit);
                // The same selector instance is shown on every click, at the position and
                // alignment worked out above.
                fragment.showPopover(x, y, null, fragment.profileSelector, align, false);
                break;
            case 1: // 刷新
                // Without a watchlist model, refresh does nothing at all, and the selection is
                // left untouched.
                SymbolListModel ds = fragment.watchlist;
                if( ds != null){
                    // Refresh drops the current selection before redrawing with mode 2.
                    ds.syncLists(true);
                    fragment.selectedCodes2.clear();
                    fragment.setDisplayMode(2);
                }
                break;
            case 4: // 保存
                ds = fragment.watchlist;
                if( ds != null){
                    // Save syncs with false, persists, redraws with mode 1 and shows the saved
                    // message, only when a watchlist exists.
                    ds.syncLists(false);
                    fragment.sendCommand(ds);
                    fragment.setDisplayMode(1);
                    MessageHelper.showQuoteSaved("");
                }
                break;
            case 2: // 全选 / 取消全选
                // Toggles the selection: anything short of every code selects all, and a full
                // selection is cleared. The lock covers both the size check and the rewrite.
                synchronized ( fragment.selectedCodes2 ){
                    // For example 3 selected of 5 codes makes selectAll true and selects all 5,
                    // while 5 of 5 clears the selection. Only the two sizes are compared.
                    boolean selectAll = fragment.selectedCodes2.size() != fragment.stockCodes.size();
                    fragment.selectedCodes2.clear();
                    if( selectAll ){
                        fragment.selectedCodes2.addAll(fragment.stockCodes);
                    }
                }
                if( fragment.tableAdapter != null ){
                    // The adapter is given the updated selection and redrawn; without an adapter
                    // only the header below is refreshed.
                    fragment.tableAdapter.setCheckedKeys(fragment.selectedCodes2);
                    fragment.tableAdapter.notifyDataSetChanged();
                }
                // Runs whether or not an adapter exists, so the header always reflects the new
                // selection.
                fragment.updateSelectionHeader();
                break;
            case 6:
                //TODO: 暂无实现
                break;
            case 3: // 删除所选
                // A partial selection is deleted at once; deleting the whole editing list first
                // asks for confirmation.
                if( fragment.watchlist == null ) break;
                // The test compares counts; for example 2 of 5 selected deletes at once, while 5
                // of 5 goes to the confirmation dialog.
                if( fragment.selectedCodes2.size() != fragment.watchlist.editingList.size()){
                    fragment.deleteSelected();

                }else {
                    // The deletion runs only from this dialog callback; the dialog and the button
                    // index passed to it are ignored.
                    DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.deleteSelected();
                        }
                    };
                    // The dialog gets an empty title and the clear-watchlist message from the
                    // string resources.
                    MessageHelper.showConfirmDialog("",MarketUtils.getStringRes(StringResIds.MSG_CLEAR_MYQUOTE),l);
                }
                break;
            case 5: // 恢复
                ds = fragment.watchlist;
                if( ds != null ){
                    // Restore syncs like refresh but keeps the selection and redraws with mode 1.
                    ds.syncLists(true);
                    fragment.setDisplayMode(1);
                }
                break;
            default:
                break;
        }
    }
}
