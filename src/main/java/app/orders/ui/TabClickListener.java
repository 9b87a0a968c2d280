/*
 * Handles a tab tap on the order detail screen by moving the fragment's pager. Tabs 0 and 2 both
 * select page 0 and then tell the execution table it has lost focus. Tabs 1 and 3 select page 1
 * without touching the table. Any other index closes the popup page instead.
 */
package app.orders.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Executes the tab navigation logic required by the detail screen.
 */
public final class TabClickListener implements View.OnClickListener {

    public final int tabIndex;
    public final OrderDetailFragment host;

    public TabClickListener(OrderDetailFragment fragment, int index) {
        tabIndex = index;
        host = fragment;
    }

    @Override
    public final void onClick(View view) {
        ViewPager2 pager;
        OrderExecTable table;

        // The pager and the table are read from the host at click time, so a listener created
        // before they are set still reaches them later.
        switch (tabIndex) {
            case 0:
                pager = host.views.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                table = host.pageListener;
                if (table != null) {
                    table.onFocusChanged(false);
                }
                break;
            case 1:
                pager = host.views.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                break;
            case 2:
                pager = host.views.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                table = host.pageListener;
                if (table != null) {
                    table.onFocusChanged(false);
                }
                break;
            case 3:
                pager = host.views.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                break;
            default:
                host.closePopupPage();
        }
    }
}
