/*
 * Hooks that a UICollectionView supplies to CollectionAdapter: item count, holder creation,
 * binding on attach, release on detach, and the click report from ClickHandler.
 */
package app.list.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

public interface CollectionCallbacks {
    int getItemCount(UICollectionView collectionView);
    BaseItemHolder createItemHolder(RecyclerView parent);
    void bindItem(UICollectionView collectionView, BaseItemHolder item, int index);
    void recycleItem(BaseItemHolder item);
    void onItemClicked(int index);
}
