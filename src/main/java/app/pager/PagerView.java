package app.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * View pager that tells each of its pageChangeListeners about page moves, page selections and
 * changes of its adapter's data.
 */
public class PagerView extends ViewPager {
    /**
     * Null until a caller creates the list; every dispatch checks for null first.
     */
    public ArrayList<PagerObserver> pageChangeListeners = null;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (pageChangeListeners != null) {
                // Iterates a copy, so an observer may add or remove listeners during its callback
                // without a ConcurrentModificationException.
                for (PagerObserver observer : new ArrayList<>(pageChangeListeners)) {
                    observer.onDataSetChanged();
                }
            }
        }
    };

    public PagerView(Context context) {
        this(context, null);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once, at construction; positionOffset is dropped and only the pixel offset
        // reaches observers.
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListeners != null) {
                    for (PagerObserver observer : new ArrayList<>(pageChangeListeners)) {
                        observer.onPageScrolled(position, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListeners != null) {
                    for (PagerObserver observer : new ArrayList<>(pageChangeListeners)) {
                        observer.onPageSelected(position);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            // Unregisters from the old adapter first, so its changes stop reaching observers after
            // the swap.
            old.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }
}
