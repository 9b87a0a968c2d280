/*
 * Handles clicks on the news content page's buttons. ACTION_BACK closes the popup page; any other
 * action collects the title bar and the composite control's share views and hands them to
 * appDelegate.shareViews.
 */
package app.news.ui;

import android.view.View;

import chart.settings.ChartHolder;

import java.util.ArrayList;

public final class ContentClickListener implements View.OnClickListener {

    public final int action;
    public final NewsContentFragment owner;

    public ContentClickListener(NewsContentFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
        case NewsContentFragment.ACTION_BACK:
            owner.closePopupPage();
            break;
        default:
            ChartHolder views = owner.views;
            // Nothing is shared without a composite control; the title bar goes first in the list
            // when present.
            if (views.compositeCtrl != null) {
                ArrayList<View> arr = new ArrayList<View>();
                if (views.titleBar != null) {
                    arr.add(views.titleBar);
                }
                ArrayList<View> items = views.compositeCtrl.getShareViews();
                if (items != null && items.size() > 0) {
                    arr.addAll(items);
                }
                // An empty list skips the share call entirely.
                if (arr.size() > 0) {
                    owner.appDelegate.shareViews(arr);
                }
            }
            break;
        }
    }
}
