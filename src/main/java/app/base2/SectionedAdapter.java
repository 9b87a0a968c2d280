/*
 * Maps a list split into sections, each shown as one header row followed by its item rows, onto a
 * single flat run of positions. Subclasses supply section counts, item counts and views. getView
 * and sectionOf walk the sections in order, subtracting each section's header-plus-items size
 * until the position falls inside one.
 */
package app.base2;

import app.ui.adapter.TableRowBase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.config.ScreenSettings;
import app.ui.adapter.ScrollableListAdapter;

public abstract class SectionedAdapter extends ScrollableListAdapter
{
    public SectionedAdapter(final Activity act, final CustListView lst)
    {
        super();

        activity = act;
        scrollHolder = null;
        dataSource = ScreenSettings.getInstance();
        listView = lst;
        // Starts with no scroll holder and an offset of -1; the data source is the ScreenSettings
        // singleton.
        scrollOffset = -1;
    }

    /* SECTION-RELATED METHODS */

    public abstract int sectionCount();
    public abstract int sectionItemCount(final int section);
    public abstract View sectionHeaderView(final int section, final View headerView, final ViewGroup parentView);
    public abstract void bindSectionHeader(final View headerView, final int section);
    public abstract View rowView(final ViewGroup parentView, final View convertView, final int section, final int row);

    public final int sectionOf(int position)
    {
        for (int s = 0; s < sectionCount(); s++)
        {
            // With sections of 2 and 3 items, positions 0 to 2 give section 0, positions 3 to 6
            // give section 1, and 7 or more fall past the end and give -1.
            if (position < sectionItemCount(s) + 1)
            {
                return s;
            }
            position -= sectionItemCount(s) + 1;
        }
        return -1;
    }

    /* ScrollableListAdapter OVERRIDDEN METHODS */

    /* Each section takes one header row followed by its item rows. */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parentView)
    {
        int pos = position;

        // With no sections, the position is passed straight through as a row of section 0, with no
        // header.
        if (sectionCount() == 0)
            return rowView(parentView, convertView, 0, pos);

        for (int s = 0; s < sectionCount(); s++)
        {
            // For position 4 with sections of 2 and 3 items, section 0 uses 3 positions and leaves
            // 1, which becomes row 0 of section 1.
            if (pos == 0)
            {
                return sectionHeaderView(s, convertView, parentView);
            }
            else if (pos < sectionItemCount(s) + 1)
            {
                return rowView(parentView, convertView, s, pos - 1);
            }
            else
            {
                pos -= sectionItemCount(s) + 1;
            }
        }
        // A position past the last section gets null.
        return null;
    }

    /**
     * A row of the list was tapped: it becomes the checked row. Adapters that open the row
     * override this.
     */
    public void onRowClick(final View view, final int position)
    {
        listView.setItemChecked(position, true);
    }

    /**
     * Binds the data of its row again to a row view shown by the list.
     */
    public final void updateRow(final View rowView, final int position)
    {
        // A null view, or a view whose tag is not a TableRowBase, is left as it is.
        if (rowView != null && rowView.getTag() instanceof TableRowBase)
        {
            ((TableRowBase) rowView.getTag()).bindData();
        }
    }
}
