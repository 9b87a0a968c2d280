/*
 * Adapts a flat list of quotes, split into sections, to a grouped table built from TableHeader and
 * FuturesQuoteRow views. sectionRanges holds one entry per group. Its key is the header's position
 * in items and its value is the group's child count, with the children placed right after the
 * header. Each child view is a recycled or new FuturesQuoteRow that is laid out and themed, then
 * bound to its quote with the adapter's decimals so the row updates itself from then on.
 */
package app.quote.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.fundamental.IndexList;
import app.lang.Language;
import app.model3.Quote2;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.table.TableRow;

import java.util.AbstractMap;
import java.util.ArrayList;

public final class QuoteAdapter extends TableAdapter
{
    public ArrayList items;
    public ArrayList sectionRanges;
    public int decimals;
    /**
     * Per-group TableRow passed as sort state to headers and rows; a group past the end of this
     * list reuses whatever sortState already holds.
     */
    public ArrayList detailRows;

    public static final IndexList MONTH_NAMES;
    static {
        // Filled in calendar order from JAN to DEC.
        MONTH_NAMES=new IndexList();
        MONTH_NAMES.add("JAN");
        MONTH_NAMES.add("FEB");
        MONTH_NAMES.add("MAR");
        MONTH_NAMES.add("APR");
        MONTH_NAMES.add("MAY");
        MONTH_NAMES.add("JUN");
        MONTH_NAMES.add("JUL");
        MONTH_NAMES.add("AUG");
        MONTH_NAMES.add("SEP");
        MONTH_NAMES.add("OCT");
        MONTH_NAMES.add("NOV");
        MONTH_NAMES.add("DEC");

    }


    public QuoteAdapter(Activity context, ListView listView)
    {
        super(context, listView);
    
    }


    @Override
    public final void bindItem(Object row)
    {
        // Clears the row's quote binding so the row stops receiving updates from that quote.
        if (row instanceof FuturesQuoteRow) {
        	((FuturesQuoteRow)row).bindQuote(null, 0, false);
        }
    }
    
    @Override
    public final int getGroupCount()
    {
        return 4;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final int getItemCountInGroup(int groupPosition)
    {
        // Returns -1 for a group with no range entry, 0 for a null entry, and otherwise the
        // entry's child count.
        int count = -1;
        if (groupPosition < sectionRanges.size()) {
            count = 0;
            if (sectionRanges.get(groupPosition) != null) {
                count = ((AbstractMap.SimpleEntry<Integer,Integer>)sectionRanges.get(groupPosition)).getValue();
            }
        }
        return count;
    }

    // Header rows use types 0..n-1, the rows below them n..2n-1.
    @Override
    public final int getItemViewType(int eventPosition)
    {
        // With ranges (0,3) and (4,2): position 0 gives 0, positions 1 to 3 give 2, position 4
        // gives 1, positions 5 and 6 give 3, and a position outside every range gives -1.
        int type = -1;
        if (eventPosition >= 0 && eventPosition < getCount()) {
            int groupCount = 0;
            for (AbstractMap.SimpleEntry<Integer,Integer> en : (ArrayList<AbstractMap.SimpleEntry<Integer,Integer>>)sectionRanges) {
                if (eventPosition == en.getKey()) {
                    type = groupCount;
                    break;
                }
                if (eventPosition <= en.getKey() + en.getValue()) {
                    type = sectionRanges.size() + groupCount;
                    break;
                }
                groupCount++;
            }
            
        }
        return type;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Two view types, header and child, for each of the four groups getGroupCount reports.
        return 8;
    }

    @Override
    public final Object getItem(int position)
    {
        Object item = null;
        if ((position >= 0) && (position < getCount())) {
            item = (Quote2)items.get(position);
        }
        return item;
    }

    @Override
    public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition)
    {
        FuturesQuoteRow rowController = null;
        if (convertView != null) {
        	// A recycled view carries its row controller in its tag; with no view or a null tag, a
        	// new row is built and its container becomes the returned view.
        	rowController = (FuturesQuoteRow)(convertView.getTag());
        }
        if (rowController == null) {
        	rowController = new FuturesQuoteRow(activity, parent);
            rowController.setSize(pageWidth, pageHeight);
            convertView = rowController.rowViews.rowContainer;
        }
        if (detailRows != null && 
            (groupPosition >= 0 && groupPosition < detailRows.size())) {
            // sortState stays unchanged when there is no detail row for this group, so a value from
            // an earlier call carries over.
            sortState = (TableRow)detailRows.get(groupPosition);
        }
        // Layout, scroll and theme are applied before bindQuote, and bindQuote's refresh flag then
        // draws the values into the arranged cells.
        rowController.bindModel(groupPosition, childPosition, sortState);
        rowController.layoutColumns(pageWidth, pageHeight);
        rowController.scrollToX(scrollX);
        rowController.onDataBound(metrics.language);
        rowController.applyRowColors(metrics.theme);
        
        int marketIdx =((AbstractMap.SimpleEntry<Integer,Integer>)sectionRanges.get(groupPosition)).getKey();
        Quote2 quote = null;
        // Children follow their header: a header at position 4 puts child 1 at index 6. Past the
        // end of items, the row is bound to null and shows no quote.
        int dataIndex = marketIdx+1+childPosition;
        if (dataIndex < items.size()) {
            quote = (Quote2)items.get(dataIndex);
        }
        rowController.bindQuote(quote, decimals, true);
        return convertView;
    }

    @Override
    public final View getGroupView(int groupPosition, View convertView, ViewGroup parent)
    {
    	TableHeader rowController = null;
        if (convertView != null){
        	rowController = (TableHeader) convertView.getTag();
        }
        if (rowController == null) {
            rowController = new TableHeader(activity, parent);
            rowController.setPageSize(pageWidth, pageHeight);
            convertView = rowController.views.rowContainer;

        }
        if (detailRows != null && 
            (groupPosition >= 0 && groupPosition < detailRows.size())) {
            sortState = (TableRow)detailRows.get(groupPosition);
        }
        // Headers take the same per-group sort state as their rows, so sort icons and columns stay
        // in step within a group.
        rowController.buildHeader(groupPosition, sortState);
        rowController.layoutColumns(pageWidth, pageHeight);
        rowController.scrollTo(scrollX);
        
        Language language = metrics.language;
        rowController.refreshTitles();
        rowController.refreshHeaderStyle();
        rowController.updateSortIcons(sortKey, sortDirection);
        return convertView;
    }
}
