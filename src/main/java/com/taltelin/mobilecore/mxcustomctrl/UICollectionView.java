/*
 * A RecyclerView grid that builds its own CollectionAdapter and CollectionLayoutManager, both
 * bound to this view, and starts with one column. setColumnCount swaps in a new layout manager for
 * a different column count. refreshAdapter makes the adapter rebind every item.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.list.ui.CollectionCallbacks;
import app.list.ui.CollectionAdapter;
import app.list.ui.CollectionLayoutManager;

public class UICollectionView extends RecyclerView {
    public CollectionAdapter adapter = null;
    public boolean enabled = true;
    public int spanCount = 1;
    /** Set by the hosting view when it is shown or hidden (UCBrokerCodeView.onVisibilityChanged). */
    public boolean visibleToUser;

    public CollectionCallbacks callbacks;


    public UICollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adapter = new CollectionAdapter(this);
        this.setAdapter(adapter);
        // spanCount is already 1 at this point, because field initializers run before the
        // constructor body.
        this.setLayoutManager(new CollectionLayoutManager(this, spanCount));
    }

    public final void setColumnCount(int spanCount) {
        // Counts below 1 are ignored, and the current layout manager is kept.
        if (spanCount < 1) return;
        this.spanCount = spanCount;
        this.setLayoutManager(new CollectionLayoutManager(this, this.spanCount));
    }

    public final void refreshAdapter() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
}
