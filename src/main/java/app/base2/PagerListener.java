/*
 * Pager observer for a CustViewPager. It records the page the pager settles on, and whenever a
 * page is selected it clears the pager's last event time, resets the shared static gesture to None
 * and sets AppBaseDelegate.requestCode to 0.
 */
package app.base2;

import app.pager.PagerObserver;
import app.res.AppBaseDelegate;

import com.taltelin.mobilecore.customctrl.CustViewPager;

// reset remembered/last gesture

public final class PagerListener implements PagerObserver {

    public final CustViewPager pager;

    public PagerListener(CustViewPager _pager) {
        pager = _pager;
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onPageScrolled(int position, int offsetPx) {
        // The position is recorded only when scrolling reports a zero pixel offset, that is, when
        // the page sits exactly on position.
        if (offsetPx == 0) {
            if (position != pager.lastPosition) {
                pager.lastPosition = position;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int state;

        state = CustViewPager.sState;
        pager.setLastEventTime(-1L);

        CustViewPager.gesture = GestureType.None;

        AppBaseDelegate.requestCode = 0;
    }
}
