/*
 * Adapts one list of items to one of five row types, fixed by the mode given at construction. Mode
 * 0 shows IndexItemView rows, 1 QuoteRow, 2 QuoteTableRow (all three over Quote2), 3 OrderRowView
 * over Trade3, and any other value InstructionRow over Order. There is a single group:
 * getGroupView supplies the header and getChildView supplies a row per item. A row controller is
 * recovered from a recycled view's tag, or a new one is created and its container becomes the
 * returned view. Each rebinding lays out, scrolls and colors the row before binding its item.
 * updateItems hands a new list to a task run on the UI side.
 */
package app.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.binding.CellUpdateTask;
import app.calendar.UiUpdateTask;
import app.velnotor.QuoteRow;
import app.instruction.view.InstructionRow;
import app.instruction.view.OrderRowView;
import app.model3.Quote2;
import app.order.Order;
import app.order.Trade3;
import app.quote.table.QuoteTableRow;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.util.MarketUtils;

public final class IndexListAdapter extends TableAdapter {
    /**
     * This value picks the row type, header handling, unbinding call and update task in every
     * switch below.
     */
    public final int mode;
    /**
     * Elements must match the mode: Order for unlisted modes, Trade3 for mode 3, and Quote2 for
     * modes 0, 1 and 2. The casts below throw ClassCastException on a mismatch.
     */
    public final ArrayList items = new ArrayList();

    public IndexListAdapter(Activity activity, CustListView listView, int mode) {
        super(activity, listView);
        this.mode = mode;
    }

    @Override
    public final View getChildView(ViewGroup viewGroup, View view, int group, int child) {
        // The default label written first still only catches modes other than 0 to 3. Mode 0
        // leaves the switch through break and is handled after it.
        switch(mode) {
            default:
                InstructionRow instructionrow = null;
                // A recycled view carries its row controller as the tag. A null view or a null tag
                // leads to a fresh row.
                if(view != null)
                    instructionrow = (InstructionRow)view.getTag();
                if(instructionrow == null) {
                    instructionrow = new InstructionRow(activity, viewGroup);
                    // The size must be set before the container is taken, because a new row's
                    // container replaces the passed view.
                    instructionrow.setSize(pageWidth, pageHeight);
                    view = instructionrow.rowViews.rowContainer;
                }
                instructionrow.setIndicatorHidden(true);
                instructionrow.bindModel(group, child, sortState);
                instructionrow.layoutColumns(pageWidth, pageHeight);
                instructionrow.scrollToX(scrollX);
                instructionrow.applyRowColors(metrics.theme);
                Order order = null;
                // The bounds check and read happen under the items lock. A child outside the list
                // binds null instead of throwing; for example, with 5 orders, child 5 gives null.
                synchronized(items) {
                    if(child > -1 && child < items.size())
                        order = (Order)items.get(child);
                }
                instructionrow.setInstruction(order, true);
                return view;

            case 3:
                OrderRowView orderrowview = null;
                if(view != null)
                    orderrowview = (OrderRowView)view.getTag();
                if(orderrowview == null) {
                    orderrowview = new OrderRowView(activity, viewGroup);
                    orderrowview.setSize(pageWidth, pageHeight);
                    view = orderrowview.rowViews.rowContainer;
                }
                orderrowview.setIndicatorHidden(true);
                orderrowview.bindModel(group, child, sortState);
                orderrowview.layoutColumns(pageWidth, pageHeight);
                orderrowview.scrollToX(scrollX);
                orderrowview.applyRowColors(metrics.theme);
                Trade3 trade3 = null;
                // The same locked bounds check as the default branch; an out-of-range child binds
                // a null Trade3.
                synchronized(items) {
                    if(child > -1 && child < items.size())
                        trade3 = (Trade3)items.get(child);
                }
                orderrowview.bindQuery(trade3, true);
                return view;

            case 2:
                QuoteTableRow quotetablerow = null;
                if(view != null)
                    quotetablerow = (QuoteTableRow)view.getTag();
                if(quotetablerow == null) {
                    quotetablerow = new QuoteTableRow(activity, viewGroup);
                    quotetablerow.setSize(pageWidth, pageHeight);
                    view = quotetablerow.rowViews.rowContainer;
                }
                quotetablerow.bindModel(group, child, sortState);
                quotetablerow.layoutColumns(pageWidth, pageHeight);
                quotetablerow.scrollToX(scrollX);
                quotetablerow.onDataBound(metrics.language);
                quotetablerow.applyRowColors(metrics.theme);
                // Unlike mode 3 and the default branch, this read has no bounds check and no lock,
                // so child must lie within items.
                quotetablerow.setQuote((Quote2)items.get(child), true);
                return view;

            case 1:
                QuoteRow quoterow = null;
                if(view != null)
                    quoterow = (QuoteRow)view.getTag();
                if(quoterow == null) {
                    quoterow = new QuoteRow(activity, viewGroup);
                    quoterow.setSize(pageWidth, pageHeight);
                    view = quoterow.rowViews.rowContainer;
                }
                quoterow.bindModel(group, child, sortState);
                quoterow.layoutColumns(pageWidth, pageHeight);
                quoterow.scrollToX(scrollX);
                quoterow.onDataBound(metrics.language);
                quoterow.applyRowColors(metrics.theme);
                // As in mode 2, there is no bounds check or lock here; an out-of-range child
                // throws IndexOutOfBoundsException.
                quoterow.bindQuote((Quote2)items.get(child), true);
                return view;

            case 0:
                break;
        }
        // Only mode 0 reaches this point, after the break in the switch.
        IndexItemView indexitemview = null;
        if(view != null)
            indexitemview = (IndexItemView)view.getTag();
        if(indexitemview == null) {
            indexitemview = new IndexItemView(activity, viewGroup);
            indexitemview.setSize(pageWidth, pageHeight);
            view = indexitemview.rowViews.rowContainer;
        }
        indexitemview.setIndicatorHidden(true);
        indexitemview.bindModel(group, child, sortState);
        indexitemview.layoutColumns(pageWidth, pageHeight);
        indexitemview.scrollToX(scrollX);
        // onDataBound and applyRowColors run before setData, so they draw from whichever quote the
        // reused row held before. setData with true then unbinds that quote, binds the new one and
        // calls refresh.
        indexitemview.onDataBound(metrics.language);
        indexitemview.applyRowColors(metrics.theme);
        // Read without a bounds check or lock, like modes 1 and 2.
        indexitemview.setData((Quote2)items.get(child), true);
        return view;
    }

    @Override
    public final int getGroupCount() {
        // Every mode uses exactly one group, whose header comes from getGroupView.
        return 1;
    }


    @Override
    public final int getItemCountInGroup(int group) {
        // Every mode returns items.size(). The header is not counted here, unlike in getCount.
        int i = 0;
        switch(mode) {
            default:
                i = items.size();
                return i;

            case 3:
                i = items.size();
                return i;

            case 2:
                i = items.size();
                return i;

            case 1:
                i = items.size();
                return i;

            case 0:
                i = items.size();
                break;
        }
        return i;
    }

    @Override
    public final View getGroupView(int group, View view, ViewGroup viewgroup) {
        // The header branches differ only in the indicator. Mode 3 and unlisted modes hide it only
        // when a new header is created, mode 0 hides it on every call, and modes 1 and 2 never
        // hide it.
        switch(mode) {
            default:
                TableHeader instructionHeader = null;
                // The passed view is returned unless a new header is created, in which case the
                // new container is returned in its place.
                View instructionHeaderView = view;
                if(view != null)
                    instructionHeader = (TableHeader)view.getTag();
                if(instructionHeader == null) {
                    instructionHeader = new TableHeader(activity, viewgroup);
                    instructionHeader.setPageSize(pageWidth, pageHeight);
                    instructionHeader.setIndicatorHidden(true);
                    instructionHeaderView = instructionHeader.views.rowContainer;
                }
                instructionHeader.buildHeader(group, sortState);
                instructionHeader.layoutColumns(pageWidth, pageHeight);
                instructionHeader.scrollTo(scrollX);
                instructionHeader.refreshTitles();
                instructionHeader.refreshHeaderStyle();
                // The header's sort icons follow the adapter's current sortKey and sortDirection.
                instructionHeader.updateSortIcons(sortKey, sortDirection);
                return instructionHeaderView;

            case 3:
                TableHeader orderRowHeader = null;
                View orderRowHeaderView = view;
                if(view != null)
                    orderRowHeader = (TableHeader)view.getTag();
                if(orderRowHeader == null) {
                    orderRowHeader = new TableHeader(activity, viewgroup);
                    orderRowHeader.setPageSize(pageWidth, pageHeight);
                    orderRowHeader.setIndicatorHidden(true);
                    orderRowHeaderView = orderRowHeader.views.rowContainer;
                }
                orderRowHeader.buildHeader(group, sortState);
                orderRowHeader.layoutColumns(pageWidth, pageHeight);
                orderRowHeader.scrollTo(scrollX);
                orderRowHeader.refreshTitles();
                orderRowHeader.refreshHeaderStyle();
                orderRowHeader.updateSortIcons(sortKey, sortDirection);
                return orderRowHeaderView;

            case 2:
                TableHeader quoteTableHeader = null;
                View quoteTableHeaderView = view;
                if(view != null)
                    quoteTableHeader = (TableHeader)view.getTag();
                if(quoteTableHeader == null) {
                    quoteTableHeader = new TableHeader(activity, viewgroup);
                    quoteTableHeader.setPageSize(pageWidth, pageHeight);
                    quoteTableHeaderView = quoteTableHeader.views.rowContainer;
                }
                quoteTableHeader.buildHeader(group, sortState);
                quoteTableHeader.layoutColumns(pageWidth, pageHeight);
                quoteTableHeader.scrollTo(scrollX);
                quoteTableHeader.refreshTitles();
                quoteTableHeader.refreshHeaderStyle();
                quoteTableHeader.updateSortIcons(sortKey, sortDirection);
                return quoteTableHeaderView;

            case 1:
                TableHeader quoteRowHeader = null;
                View quoteRowHeaderView = view;
                if(view != null)
                    quoteRowHeader = (TableHeader)view.getTag();
                if(quoteRowHeader == null) {
                    quoteRowHeader = new TableHeader(activity, viewgroup);
                    quoteRowHeader.setPageSize(pageWidth, pageHeight);
                    quoteRowHeaderView = quoteRowHeader.views.rowContainer;
                }
                quoteRowHeader.buildHeader(group, sortState);
                quoteRowHeader.layoutColumns(pageWidth, pageHeight);
                quoteRowHeader.scrollTo(scrollX);
                quoteRowHeader.refreshTitles();
                quoteRowHeader.refreshHeaderStyle();
                quoteRowHeader.updateSortIcons(sortKey, sortDirection);
                return quoteRowHeaderView;

            case 0:
                break;
        }
        TableHeader indexHeader = null;
        View indexHeaderView = view;
        if(view != null)
            indexHeader = (TableHeader)view.getTag();
        if(indexHeader == null) {
            indexHeader = new TableHeader(activity, viewgroup);
            indexHeader.setPageSize(pageWidth, pageHeight);
            indexHeaderView = indexHeader.views.rowContainer;
        }
        indexHeader.setIndicatorHidden(true);
        indexHeader.buildHeader(group, sortState);
        indexHeader.layoutColumns(pageWidth, pageHeight);
        indexHeader.scrollTo(scrollX);
        indexHeader.refreshTitles();
        indexHeader.refreshHeaderStyle();
        indexHeader.updateSortIcons(sortKey, sortDirection);
        return indexHeaderView;
    }

    @Override
    public final int getViewTypeCount() {
        // There are two types, the header and the item row, matching the 0 and 1 returned by
        // getItemViewType.
        return 2;
    }

    @Override
    public final void bindItem(Object obj) {
        switch(mode) {
            default:
                if(obj instanceof InstructionRow)
                    ((InstructionRow)obj).setInstruction((Order)null, false);
                break;

            case 1:
                if(obj instanceof QuoteRow)
                    ((QuoteRow)obj).bindQuote((Quote2)null, false);
                break;

            case 0:
                if(obj instanceof IndexItemView)
                    ((IndexItemView)obj).setData((Quote2)null, false);
                break;

            case 3:
                if(obj instanceof OrderRowView)
                    ((OrderRowView)obj).bindQuery((Trade3)null, false);
                break;

            case 2:
                if(obj instanceof QuoteTableRow)
                    ((QuoteTableRow)obj).setQuote((Quote2)null, false);
                break;
        }
    }

    // Position 0 is the header row, every other position is an item row.
    @Override
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public final int getCount() {
        // Starts at 1 for the header row and adds one per item; 3 items give a count of 4 in every
        // mode.
        int i = 1;
        switch(mode) {
            default:
                i += items.size();
                return i;

            case 3:
                i += items.size();
                return i;

            case 2:
                i += items.size();
                return i;

            case 1:
                i += items.size();
                return i;

            case 0:
                i += items.size();
                break;
        }
        return i;
    }

    @Override
    public final Object getItem(int i) {
        // Every mode reads items.get(i) with i used directly as the list index, without the header
        // offset that getCount adds; an i outside the list throws.
        Object obj = null;
        switch(mode) {
            default:
                obj = items.get(i);
                break;

            case 1:
                obj = items.get(i);
                break;

            case 0:
                obj = items.get(i);
                break;

            case 3:
                obj = items.get(i);
                break;

            case 2:
                obj = items.get(i);
                break;
        }
        return obj;
    }

    /**
     * The new list goes to a task rather than being stored here. Modes 0 and 2 post it with
     * activity.runOnUiThread, and the other modes go through MarketUtils.runOnActivity. Modes 1
     * and 2 use CellUpdateTask and the rest use UiUpdateTask, each with its own integer argument.
     */
    public final void updateItems(ArrayList arraylist) {
        Runnable runnable;
        switch(mode) {
            default:
                runnable = new UiUpdateTask(this, 23, arraylist);
                MarketUtils.runOnActivity(runnable, activity);
                break;

            case 1:
                runnable = new CellUpdateTask(this, 16, arraylist);
                MarketUtils.runOnActivity(runnable, activity);
                break;

            case 0:
                runnable = new UiUpdateTask(this, 6, arraylist);
                activity.runOnUiThread(runnable);
                break;

            case 3:
                runnable = new UiUpdateTask(this, 22, arraylist);
                MarketUtils.runOnActivity(runnable, activity);
                break;

            case 2:
                runnable = new CellUpdateTask(this, 23, arraylist);
                activity.runOnUiThread(runnable);
                break;
        }
    }

    /**
     * Equals the mode handled by case 0 (index rows), not the default branch of the switches,
     * which serves InstructionRow.
     */
    public static final int MODE_DEFAULT = 0;
}
