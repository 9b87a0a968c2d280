/*
 * Recycler adapter with two modes chosen by the constructor. Mode 0 wraps a UICollectionView and
 * delegates item count, holder creation, binding and recycling to the collection's
 * CollectionCallbacks. Its holders are registered for language, theme and font-scale changes while
 * attached to the window. Mode 1 holds a list of page layouts and gives each page its own view
 * type, so each position creates a holder around the layout stored there. The two modes store
 * different types in config and items, so list methods such as addLayout only work on a mode 1
 * instance.
 */
package app.list.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.login.BaseView;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.ui3.RowHolder;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;


public final class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;

    /**
     * In mode 0 this is the ScreenSettings singleton, whose theme, language and font scale are
     * applied on attach. In mode 1 it is the Context.
     */
    public Object config;
    /**
     * A UICollectionView in mode 0, and an ArrayList of page views in mode 1.
     */
    public final Object items;

    public CollectionAdapter(UICollectionView collectionView) {
        super();
        this.mode = 0;
        this.config = ScreenSettings.getInstance();
        this.items = collectionView;
    }

    public CollectionAdapter(Context context) {
        super();
        this.mode = 1;
        this.config = null;
        this.items = new ArrayList<View>();
        this.config = context;
    }

    /**
     * Mode 1: appends a page layout; each page is shown as it is.
     */
    public void addLayout(View layout) {
        ((ArrayList<View>) items).add(layout);
    }

    @Override
    public int getItemCount() {
        if( mode == 0 ) {
            UICollectionView collectionView = (UICollectionView) items;
            // No collection, or no callbacks yet, gives an empty list instead of an exception.
            if (collectionView == null || collectionView.callbacks == null) {
                return 0;
            }
            CollectionCallbacks callbacks = collectionView.callbacks;
            if (callbacks != null) {
                return callbacks.getItemCount(collectionView);
            }
            return 0;
        }
        else {
            ArrayList<View> itemList = (ArrayList<View>) items;
            return itemList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if( mode == 0 ) {
            return 0;
        }
        else {
            // Each page's view type equals its position, so onCreateViewHolder receives that
            // position and can fetch the matching layout. A holder made for one page is never
            // reused for another.
            return position;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( mode == 0 ) {
            // Mode 0 does its binding in onViewAttachedToWindow, so nothing happens here.
            BaseItemHolder itemHolder = (BaseItemHolder) holder;
        }
        else {
            RowHolder rowHolder = (RowHolder) holder;

            RelativeLayout layout = rowHolder.layout;
            // Pages that are a BaseView refresh their content on each bind; other layouts are
            // shown unchanged.
            if (layout instanceof BaseView) {
                ((BaseView) layout).onUpdate();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerView parent = (RecyclerView) viewGroup;
        if( mode == 0 ) {
            UICollectionView collectionView = (UICollectionView) items;
            if (collectionView == null || collectionView.callbacks == null) {
                return null;
            }

            CollectionCallbacks callbacks = collectionView.callbacks;
            BaseItemHolder itemHolder = callbacks.createItemHolder(parent);
            if (itemHolder != null) {
                View itemView = itemHolder.itemView;
                if (itemView != null) {
                    // Every item gets the dummy button background, a mode 0 ClickHandler that
                    // reports its position to onItemClicked, and the default highlight fill.
                    itemView.setBackgroundResource(DrawableIds.btn_dummy);
                    itemView.setOnClickListener(new ClickHandler(this, 0, itemHolder));
                    DateUtils.setFillColor(itemView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H), 2);
                }
            }

            return itemHolder;
        }
        else {
            View rowView;
            ArrayList<View> itemList = (ArrayList<View>) items;

            // In mode 1 the view type equals the position (see getItemViewType), so this fetches
            // the page for that position.
            rowView = itemList.get(position);
            // -1 is MATCH_PARENT for both width and height, so each page fills the list.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            rowView.setLayoutParams(params);

            RowHolder rowHolder = new RowHolder(rowView);
            // Every stored page must be a RelativeLayout because of this cast.
            rowHolder.layout = (RelativeLayout) rowView;
            return rowHolder;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if( mode == 0 ) {
            BaseItemHolder itemHolder = (BaseItemHolder) holder;

            UICollectionView collectionView = (UICollectionView) items;
            if (collectionView == null || collectionView.callbacks == null) {
                return;
            }

            int index = itemHolder.getPosition();
            ListenerRegistry themeState = BaseItemHolder.themeState;
            // Registration, binding and the settings pass happen on attach and are undone on
            // detach, so an off-screen holder receives no setting changes.
            themeState.register(itemHolder, AppSettingKey.CurrLang);
            themeState.register(itemHolder, AppSettingKey.CurrTheme);
            themeState.register(itemHolder, AppSettingKey.CurrRatio);

            UICollectionView collectionView2 = (UICollectionView) items;
            // Binding comes before the fill, so a highlighted value set during binding decides the
            // colour.
            collectionView2.callbacks.bindItem(collectionView2, itemHolder, index);

            int backgroundColor = 0;
            // A holder that is not highlighted gets colour 0 instead of the highlight colour.
            if (itemHolder.highlighted) {
                backgroundColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
            }
            DateUtils.setFillColor(itemHolder.itemView, backgroundColor, 2);

            // The current settings are applied directly, because a change made while the holder
            // was detached was never delivered to it.
            itemHolder.applyTheme(((ScreenSettings) config).theme);
            itemHolder.applyLanguage(((ScreenSettings) config).language);
            itemHolder.applyFontScale(((ScreenSettings) config).fontScale);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if( mode == 0 ) {
            BaseItemHolder itemHolder = (BaseItemHolder) holder;

            UICollectionView collectionView = (UICollectionView) items;
            if (collectionView == null || collectionView.callbacks == null) {
                return;
            }

            ListenerRegistry themeState = BaseItemHolder.themeState;
            // Mirrors the three registrations made on attach.
            themeState.unregister(itemHolder, AppSettingKey.CurrLang);
            themeState.unregister(itemHolder, AppSettingKey.CurrTheme);
            themeState.unregister(itemHolder, AppSettingKey.CurrRatio);

            int index = itemHolder.getPosition();
            ((UICollectionView) items).callbacks.recycleItem(itemHolder);
        }
    }

    public void addLayout(RelativeLayout layout) {
        ArrayList<View> itemList = (ArrayList<View>) items;
        // Locks on the list itself, so adds from several threads do not interleave.
        synchronized (itemList) {
            if( layout != null ) {
                // A null layout is skipped, and so is a layout that already has a parent, since it
                // is attached elsewhere.
                if( layout.getParent() == null ) {
                    itemList.add(layout);
                }
            }
        }
    }
}
