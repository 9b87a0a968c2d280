/*
 * Callback for a CustHorizontalScrollView that reports a scroll change with an int index and
 * reports when scrolling finishes.
 */
package app.base2;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public interface ScrollListener {

    public void onScrollChanged(CustHorizontalScrollView scrollView, int index);
    public void onScrollFinished(CustHorizontalScrollView scrollView);

}
