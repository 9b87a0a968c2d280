/*
 * Grid layout manager that blocks vertical scrolling while its collection view's enabled flag is
 * false, and otherwise scrolls like a normal grid.
 */
package app.list.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

public final class CollectionLayoutManager extends GridLayoutManager {
    public final UICollectionView collectionView;

    public CollectionLayoutManager(UICollectionView collectionView, int spanCount) {
        super(collectionView.getContext(), spanCount);
        this.collectionView = collectionView;
    }

    @Override
    public boolean canScrollVertically() {
        // The check runs on each scroll query, so changing enabled takes effect without rebuilding
        // the layout.
        return this.collectionView.enabled && super.canScrollVertically();
    }
}
