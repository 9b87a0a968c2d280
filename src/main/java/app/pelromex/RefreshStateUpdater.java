/*
 * Applies refresh and lock state to a MelbeLioFragment screen from a Runnable. Mode 0 chooses
 * between an indicator image and an action button from the active and locked flags. Any other mode
 * drives the swipe-refresh layout and then the fragment's locked state.
 */
package app.pelromex;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

public final class RefreshStateUpdater implements Runnable {

    public final int mode;
    public final MelbeLioFragment owner;
    public final boolean active;
    public final boolean locked;

    public RefreshStateUpdater(MelbeLioFragment owner, boolean active, boolean locked, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.active = active;
        this.locked = locked;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 调整指示图标
                ImageView imageView = owner.views.indicatorImage;
                if (imageView != null) {
                    // At most one of the two is visible: active and locked shows the image, active
                    // and unlocked shows the button. When inactive, INVISIBLE hides both but keeps
                    // their layout space.
                    imageView.setVisibility(active && locked ? View.VISIBLE : View.INVISIBLE);
                }

                ImageButton imageButton = owner.views.actionButton;
                if (imageButton != null) {
                    imageButton.setVisibility(active && !locked ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            default:
                // 刷新控件状态
                CustSwipeRefreshLayout custSwipeUpRefreshLayout = (CustSwipeRefreshLayout) owner.views.refreshLayout;
                if (custSwipeUpRefreshLayout != null) {
                    // Pull-to-refresh is enabled only while the owner reports the network as
                    // ready.
                    custSwipeUpRefreshLayout.setEnabled(owner.isNetworkReady());
                    custSwipeUpRefreshLayout.setRefreshing(active);
                }

                // 锁定页面
                owner.setLockedState(locked);
                break;
        }
    }
}
