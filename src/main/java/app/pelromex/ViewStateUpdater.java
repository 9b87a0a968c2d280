/*
 * Changes one aspect of the MelbeLioFragment2 panel as a Runnable, chosen by mode. Mode 0 forwards
 * a mask click, 1 shows the loading overlay, 2 hides it, 3 sets the price box caption, 4 applies
 * price editability, and any other mode applies quantity editability. Only the owner is captured,
 * so its fields are read when the Runnable runs, not when it is built.
 */
package app.pelromex;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ViewStateUpdater implements Runnable {

    public final int mode;
    public final MelbeLioFragment2 owner;

    public ViewStateUpdater(MelbeLioFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The loading mask view is passed to the handler as though the mask itself had
                // been clicked.
                MelbeLioFragment2.onMaskClick(owner, owner.views.loadingMask);
                break;
            case 1:
                View loadingMask = owner.views.loadingMask;
                if (loadingMask != null) {
                    // Showing tints the mask with the theme's loading color and makes the spinner
                    // VISIBLE. Mode 2 undoes both with a transparent mask and GONE, so the hidden
                    // spinner takes no space.
                    loadingMask.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_LOADING));
                }
                ProgressBar progressBar = owner.views.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                loadingMask = owner.views.loadingMask;
                if (loadingMask != null) {
                    loadingMask.setBackgroundColor(Color.TRANSPARENT);
                }
                progressBar = owner.views.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                // 设置价格框显示文本
                CustEditText editText = owner.views.priceEdit;
                if (editText != null) {
                    editText.setCapText(owner.priceLabel);
                }
                break;
            case 4:
                // 启用或禁用价格编辑框
                editText = owner.views.priceEdit;
                if (editText != null) {
                    // The edit box and both step buttons share canEditPrice, so price entry is
                    // turned on or off as a unit.
                    editText.setEnabled(owner.canEditPrice);
                }
                final OrderPanelViews views = owner.views;
                CustImageButton downButton = views.priceDownButton;
                if (downButton != null) {
                    downButton.setEnabled(owner.canEditPrice);
                }
                CustImageButton upButton = views.priceUpButton;
                if (upButton != null) {
                    upButton.setEnabled(owner.canEditPrice);
                }
                break;
            default:
                // 启用或禁用数量编辑框
                editText = owner.views.qtyEdit;
                if (editText != null) {
                    // The quantity controls follow canEditQty the same way the price controls
                    // follow canEditPrice in mode 4.
                    editText.setEnabled(owner.canEditQty);
                }
                final OrderPanelViews views2 = owner.views;
                downButton = views2.qtyDownButton;
                if (downButton != null) {
                    downButton.setEnabled(owner.canEditQty);
                }
                upButton = views2.qtyUpButton;
                if (upButton != null) {
                    upButton.setEnabled(owner.canEditQty);
                }
                break;
        }
    }
}
