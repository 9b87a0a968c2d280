/*
 * Runs one of several refresh actions against an IndexFragment, chosen by kind. Kind 0 reloads the
 * table and refreshes the box collection, kind 1 stops the table's refresh indicator, and kind 2
 * chooses an index type and applies it. Any other kind reloads only the table.
 */
package app.index2;

import app.base.BasePageFragment;

import app.quote.HistOrderBookViews;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Runnable performing one of several index fragment refresh actions,
 * selected by {@code kind}.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final IndexFragment host;

    public RefreshTask(IndexFragment fragment, int kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HistOrderBookViews views = host.views;
                UITableView table = views.table;
                // Either view may be null, and each is skipped on its own, so a missing table
                // still lets the collection refresh.
                if (table != null) table.reloadData();
                UICollectionView collection = views.boxView;
                if (collection != null) collection.refreshAdapter();
                break;
            }
            case 1: {
                UITableView table = host.views.table;
                if (table != null) table.setRefreshing(false);
                break;
            }
            case 2: {
                IndexMode type = host.indexType;
                // A stored None falls back to LOCAL_INDEX, but popup mode overrides whatever was
                // stored with HSI_Industry.
                if (type == IndexMode.None) type = IndexMode.LOCAL_INDEX;
                if (BasePageFragment.popupMode) {
                    type = IndexMode.HSI_Industry;
                }
                // The chosen type is applied only while info is connected; otherwise the fragment
                // keeps its current type.
                if (host.isInfoConnected()) {
                    host.setIndexType(type, true);
                }
                break;
            }
            default: {
                UITableView table = host.views.table;
                if (table != null) table.reloadData();
                break;
            }
        }
    }
}
