/*
 * Adjusts either a container's width or the horizontal scroll position, and the fragment posts it
 * to the host activity. The mode picks the job. With mode 0, the given view's width becomes the
 * fragment's leftMargin. With any other mode, the fragment's CustHorizontalScrollView scrolls so
 * the given view's left edge sits at the start of the viewport. The fragment uses 0 on both
 * containers in onPageReady, and 1 in updateContainerVisibility to switch between the list pane
 * and the web pane.
 */
package app.pelvavio;

import android.view.View;
import android.view.ViewGroup;

import app.settings.EipoViews;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * 現金交易 Layout 調整物件
 * 一份功能為兩份且使用 switch 分別做不同功能
 */
public final class LayoutUpdater implements Runnable {
    // switch 條件值
    public final int mode;

    // 現金交易 Fragment 物件
    public final PelvaVioFragment fragment;

    // View 參數
    public final View view;

    public LayoutUpdater(PelvaVioFragment fragment, ViewGroup viewArg, int type) {
        this.mode = type;
        this.fragment = fragment;
        this.view = viewArg;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        View v = this.view;
        PelvaVioFragment owner = this.fragment;
        switch (mode) {
            default: {
                CustHorizontalScrollView sv = (CustHorizontalScrollView) owner.views.scrollView;
                if (sv != null) {
                	int x = 0;
                    if (v != null) {
                        // getX is the view's position inside its parent, including translation,
                        // truncated to int. For example, a web container placed at 720.0f gives x
                        // = 720. With a null view, x stays 0 and the scroll returns to the start.
                        int leftX = (int)v.getX();
                        x = leftX;
                    }
                    // 調整水平捲軸位置
                    // 設定初始捲軸位置
                	EipoViews views = owner.views;
                    ((CustHorizontalScrollView) views.scrollView).smoothScrollTo(x, 0);
                    ((CustHorizontalScrollView) views.scrollView).setInitScrollPos(x);
                }
                break;
            }
            case 0:
				// 現金交易 Layout 調整物件
                // 物件寬度設為左側空間邊界的值
                if (v != null) {
                    ViewGroup.LayoutParams relativeLayoutParams = v.getLayoutParams();
                    // 左側空間邊界
                    relativeLayoutParams.width = owner.leftMargin;
                    // Setting the params again is what triggers the relayout for the new width.
                    v.setLayoutParams(relativeLayoutParams);
                }
                break;
        }
    }
}
