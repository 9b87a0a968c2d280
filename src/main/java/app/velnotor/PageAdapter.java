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
        // This local variable is not used afterwards.
        TableRow defaultTable = VelnoTorFragment.TABLE_SELECTOR;
        VelnoTorFragment fragment = owner;
        // Binding is posted to the UI thread, so the child view is filled in after bindView
        // returns and not while it runs.
        fragment.hostActivity.runOnUiThread(new ColorBarAction(this, container, view, 16));
    }
}
