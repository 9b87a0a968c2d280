/*
 * Serves a pager whose pages are the prebuilt views in items; each view doubles as its own page
 * key, which is why isViewFromObject compares by reference and destroyItem casts the key back to a
 * View.
 */
package app.velnotor;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import actions.ColorBarAction;
import app.pager.PagerChildBinder;
import app.table.TableRow;

import java.util.ArrayList;

public final class PageAdapter extends PagerChildBinder {
    public final VelnoTorFragment owner;
    public final ArrayList items;
    
    public PageAdapter(VelnoTorFragment fragment) {
        super();
        new DataSetObservable();
        owner = fragment;
        items = new ArrayList();
    }
    
    @Override
    public final void bindView(ViewGroup container, View view) {
        TableRow defaultTable = VelnoTorFragment.indexDefaultTable;
        VelnoTorFragment fragment = owner;
        // Page setup is posted as a ColorBarAction through the host activity's runOnUiThread,
        // which runs it at once when already on the UI thread and queues it otherwise.
        fragment.hostActivity.runOnUiThread(new ColorBarAction(this, container, view, 16));
    }

    /** One page per view in items. */
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The page's view is its key; bindView adds it to the pager. */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // position must index items, or get throws IndexOutOfBoundsException.
        View view = (View) items.get(position);
        bindView(container, view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
