package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are ready-made views: the subclass adds a page's view to the pager
 * in bindView when the pager asks for it.
 */
public abstract class PagerChildBinder extends PagerAdapter {

    /** Adds view to container as a page of the pager. */
    public abstract void bindView(ViewGroup container, View view);
}
