/*
 * Feeds a grouped list view from a list of sections, where each section is an ArrayList whose
 * element 0 is the group header and the rest are its children. Mode 0 holds TicketItem rows drawn
 * by ConfirmRowHolder from a Place detail; any other mode holds ColumnItem rows drawn by
 * TicketRowHolder from a TransferDetail. setData replaces the sections and recounts the flat
 * total, and the item, child and view-type lookups lock the sections list while reading it. Row
 * views are reused through the holder kept in each root view's tag.
 */
package app.order.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.data.Place;
import app.data.Message;
import data.TransferDetail;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.stocktransfer.ColumnItem;
import app.stocktransfer.TicketRowHolder;
import app.table.TableAdapter;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TicketListAdapter extends TableAdapter {

    /**
     * Outer list of sections, used as the lock when sections are walked or replaced; the inner
     * lists are the ones handed to setData.
     */
    public final ArrayList sections = new ArrayList();
    /**
     * Cast to Place for mode 0 rows and to TransferDetail otherwise.
     */
    public Message detail = null;
    public final int mode;
    /**
     * Flat total of all section elements, headers included; sections of sizes 3 and 2 give 5.
     */
    public int count = 0;

    public TicketListAdapter(Activity activity, CustListView listView, int mode) {
        super(activity, listView);
        this.mode = mode;
    }

    @Override
    public final int getGroupCount() {
        return this.mode != 0 ? this.sections.size() : this.sections.size();
    }

    @Override
    public final int getItemCountInGroup(int groupIndex) {
        int size;
        if (this.mode != 0) {
            ArrayList sections = this.sections;
            synchronized (sections) {
                // Element 0 is the header, so children are size minus 1: a section of 4 has 3
                // children, an empty one gives -1 which is clamped to 0, and an index past the end
                // gives 0.
                size = groupIndex < this.sections.size()
                        ? ((ArrayList) this.sections.get(groupIndex)).size() - 1
                        : 0;
                if (size < 0) {
                    size = 0;
                }
            }
            return size;
        }
        ArrayList sections2 = this.sections;
        synchronized (sections2) {
            size = groupIndex < this.sections.size()
                    ? ((ArrayList) this.sections.get(groupIndex)).size() - 1
                    : 0;
            if (size < 0) {
                size = 0;
            }
        }
        return size;
    }

    @Override
    public final int getViewTypeCount() {
        // Two types: 0 for a header and 1 for a child, as getItemViewType reports.
        return 2;
    }

    @Override
    public final int getCount() {
        return this.mode != 0 ? this.count : this.count;
    }

    /**
     * Walks the sections with a flat position, subtracting each section's size until the position
     * falls inside one. With sizes 3 and 2, position 4 skips the first (remaining 1) and returns
     * element 1 of the second, its first child; a position at or past count returns null.
     */
    @Override
    public final Object getItem(int position) {
        ColumnItem item;
        int remaining = position;
        TicketItem ticketItem = null;
        if (this.mode != 0) {
            ArrayList sections = this.sections;
            synchronized (sections) {
                Iterator it = this.sections.iterator();
                item = null;
                while (it.hasNext()) {
                    ArrayList section = (ArrayList) it.next();
                    if (remaining < section.size()) {
                        item = (ColumnItem) section.get(remaining);
                        break;
                    } else {
                        remaining -= section.size();
                    }
                }
            }
            return item;
        }
        ArrayList sections2 = this.sections;
        synchronized (sections2) {
            Iterator it2 = this.sections.iterator();
            while (it2.hasNext()) {
                ArrayList section2 = (ArrayList) it2.next();
                if (remaining < section2.size()) {
                    ticketItem = (TicketItem) section2.get(remaining);
                    break;
                } else {
                    remaining -= section2.size();
                }
            }
        }
        return ticketItem;
    }

    /**
     * Builds the header row from element 0 of the section, read from a copy taken under the lock;
     * without a section or element 0, the caption is empty and the type None.
     */
    @Override
    public final View getGroupView(int groupIndex, View convertView, ViewGroup parent) {
        String text;
        AppSettingKey kind;
        if (this.mode != 0) {
            ColumnItem firstItem;
            ArrayList sections = this.sections;
            synchronized (sections) {
                firstItem = null;
                if (groupIndex < this.sections.size()) {
                    ArrayList section = new ArrayList((Collection) this.sections.get(groupIndex));
                    if (section.size() > 0) {
                        firstItem = (ColumnItem) section.get(0);
                    }
                }
            }
            text = firstItem != null ? firstItem.text : "";
            kind = firstItem != null ? firstItem.kind : AppSettingKey.None;
            TicketRowHolder holder = null;
            // A recycled view brings its holder in its tag; otherwise a new header holder is
            // inflated and its root becomes the row view.
            if (convertView != null) {
                holder = (TicketRowHolder) convertView.getTag();
            }
            if (holder == null) {
                holder = new TicketRowHolder(this.activity, parent, true);
                convertView = (ViewGroup) holder.views.root;
            }
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (params != null) {
                // Header rows are fixed at 38 dp, converted to pixels.
                params.height = MarketUtils.settings.dpToPx(38);
            }
            Language language = metrics.language;
            // The holder takes the current language only when it is enabled.
            if (holder.enabled && holder.style != language) {
                holder.style = language;
            }
            holder.applyStyle(metrics.theme);
            float fontScale = metrics.fontScale;
            // In this mode the detail is passed to every row, header and child alike.
            holder.bind((TransferDetail) this.detail, text, kind, true);
            return convertView;
        }
        TicketItem firstTicket;
        ArrayList sections2 = this.sections;
        synchronized (sections2) {
            firstTicket = null;
            if (groupIndex < this.sections.size()) {
                ArrayList section2 = new ArrayList((Collection) this.sections.get(groupIndex));
                if (section2.size() > 0) {
                    firstTicket = (TicketItem) section2.get(0);
                }
            }
        }
        text = firstTicket != null ? firstTicket.text : "";
        kind = firstTicket != null ? firstTicket.type : AppSettingKey.None;
        Place orderDetail = null;
        // A TicketItem always has state 1, so a header item gets the Place detail; with no item
        // the state is 0, the detail stays null, and ConfirmRowHolder.bind leaves the value label
        // unchanged.
        int state = firstTicket != null ? firstTicket.state : 0;
        if (state != 0) {
            if (state == 0) {
                throw null;
            }
            if (state - 1 == 0) {
                orderDetail = (Place) this.detail;
            }
        }
        ConfirmRowHolder holder2 = null;
        if (convertView != null) {
            // ConfirmRowHolder sets itself as its root's tag, which is what this lookup reads
            // back.
            holder2 = (ConfirmRowHolder) convertView.getTag();
        }
        if (holder2 == null) {
            holder2 = new ConfirmRowHolder(this.activity, parent, true);
            convertView = (ViewGroup) holder2.views.root;
        }
        // bind already runs applyStyle once with the stored theme, so styling is queued twice for
        // this row.
        holder2.bind(orderDetail, text, kind, true);
        Language language2 = metrics.language;
        if (holder2.language != language2) {
            holder2.language = language2;
        }
        holder2.applyStyle(metrics.theme);
        float fontScale = metrics.fontScale;
        convertView.getLayoutParams().height = MarketUtils.settings.dpToPx(38);
        return convertView;
    }

    /**
     * Child rows read element childIndex + 1, since element 0 is the header: childIndex 0 gives
     * element 1. An index past the section gives an empty caption with type None.
     */
    @Override
    public final View getChildView(ViewGroup parent, View convertView, int groupIndex, int childIndex) {
        ConfirmRowHolder holder;
        String text;
        AppSettingKey key;
        if (this.mode != 0) {
            ColumnItem nextItem;
            ArrayList sections = this.sections;
            synchronized (sections) {
                nextItem = null;
                if (groupIndex < this.sections.size()) {
                    ArrayList section = new ArrayList((Collection) this.sections.get(groupIndex));
                    if (childIndex + 1 < section.size()) {
                        nextItem = (ColumnItem) section.get(childIndex + 1);
                    }
                }
            }
            text = nextItem != null ? nextItem.text : "";
            key = nextItem != null ? nextItem.kind : AppSettingKey.None;
            TicketRowHolder ticketHolder = null;
            if (convertView != null) {
                ticketHolder = (TicketRowHolder) convertView.getTag();
            }
            if (ticketHolder == null) {
                ticketHolder = new TicketRowHolder(this.activity, parent, false);
                convertView = (ViewGroup) ticketHolder.views.root;
            }
            Language language = metrics.language;
            if (ticketHolder.enabled && ticketHolder.style != language) {
                ticketHolder.style = language;
            }
            ticketHolder.applyStyle(metrics.theme);
            ticketHolder.bind((TransferDetail) this.detail, text, key, true);
            float fontScale = metrics.fontScale;
            return convertView;
        }
        TicketItem nextTicket;
        ArrayList sections2 = this.sections;
        synchronized (sections2) {
            nextTicket = null;
            if (groupIndex < this.sections.size()) {
                ArrayList section2 = new ArrayList((Collection) this.sections.get(groupIndex));
                if (childIndex + 1 < section2.size()) {
                    nextTicket = (TicketItem) section2.get(childIndex + 1);
                }
            }
        }
        text = nextTicket != null ? nextTicket.text : "";
        key = nextTicket != null ? nextTicket.type : AppSettingKey.None;
        // As for headers, a present TicketItem always yields the Place detail here.
        int state = nextTicket != null ? nextTicket.state : 0;
        Place orderDetail = null;
        if (state != 0) {
            if (state == 0) {
                throw null;
            }
            if (state - 1 == 0) {
                orderDetail = (Place) this.detail;
            }
        }
        holder = null;
        if (convertView != null) {
            holder = (ConfirmRowHolder) convertView.getTag();
        }
        if (holder == null) {
            // A new child holder is built with header false, so applyStyle gives it the medium
            // font, default caption style and background 0.
            holder = new ConfirmRowHolder(this.activity, parent, false);
            convertView = (ViewGroup) holder.views.root;
        }
        holder.bind(orderDetail, text, key, true);
        Language language2 = metrics.language;
        if (holder.language != language2) {
            holder.language = language2;
        }
        holder.applyStyle(metrics.theme);
        float fontScale = metrics.fontScale;
        // Only in Vietnamese, the third child of the second section (its element 3) gets an extra
        // UiUpdateTask and is set to 48 dp tall.
        if (groupIndex == 1 && childIndex == 2 && metrics.language == Language.Vietnamese) {
            Runnable task = new UiUpdateTask(3, 21, holder);
            MarketUtils.runOnActivity(task, holder.activity);
            convertView.getLayoutParams().height = MarketUtils.settings.dpToPx(48);
        }
        return convertView;
    }

    /**
     * Returns 0 when the position is a section's element 0, 1 for a later element, and -1 past the
     * end. With sizes 3 and 2, position 1 gives 1, and position 3 leaves remaining 0 at the second
     * section, giving 0.
     */
    @Override
    public final int getItemViewType(int position) {
        int nextChildType;
        int remaining = position;
        if (this.mode != 0) {
            ArrayList sections = this.sections;
            synchronized (sections) {
                nextChildType = -1;
                for (Object obj : this.sections) {
                    ArrayList section = (ArrayList) obj;
                    if (remaining == 0) {
                        nextChildType = 0;
                        break;
                    } else if (remaining < section.size()) {
                        nextChildType = 1;
                        break;
                    } else {
                        remaining -= section.size();
                    }
                }
            }
            return nextChildType;
        }
        ArrayList sections2 = this.sections;
        synchronized (sections2) {
            Iterator it = this.sections.iterator();
            nextChildType = -1;
            while (true) {
                if (!it.hasNext()) {
                    return nextChildType;
                }
                ArrayList section2 = (ArrayList) it.next();
                if (remaining == 0) {
                    nextChildType = 0;
                    return nextChildType;
                } else if (remaining < section2.size()) {
                    // Price rows report no view type
                    TicketItem child = (TicketItem) section2.get(remaining);
                    // A Price child in mode 0 gets -1, the same value as a position past the end;
                    // mode nonzero reports 1 for every child.
                    nextChildType = child.type == AppSettingKey.Price ? -1 : 1;
                    return nextChildType;
                } else {
                    remaining -= section2.size();
                }
            }
        }
    }

    /**
     * Replaces the sections with those in newSections; a null or empty list leaves the adapter
     * empty with count 0. addAll copies only the outer list's references, so the inner section
     * lists stay shared with the caller.
     */
    public final void setData(ArrayList newSections) {
        if (this.mode != 0) {
            ArrayList sections = this.sections;
            synchronized (sections) {
                this.sections.clear();
                if (newSections != null) {
                    if (newSections.size() > 0) {
                        this.sections.addAll(newSections);
                    }
                }
            }
            // count is reset before summing because the loop adds onto it.
            this.count = 0;
            ArrayList sections2 = this.sections;
            synchronized (sections2) {
                Iterator it = this.sections.iterator();
                while (it.hasNext()) {
                    this.count += ((ArrayList) it.next()).size();
                }
            }
            scheduleLayoutRestore();
            return;
        }
        ArrayList sections3 = this.sections;
        synchronized (sections3) {
            this.sections.clear();
            if (newSections != null) {
                if (newSections.size() > 0) {
                    this.sections.addAll(newSections);
                }
            }
        }
        this.count = 0;
        ArrayList sections4 = this.sections;
        synchronized (sections4) {
            Iterator it2 = this.sections.iterator();
            while (it2.hasNext()) {
                this.count += ((ArrayList) it2.next()).size();
            }
        }
        scheduleLayoutRestore();
    }

    @Override
    public final void bindItem(Object holderView) {
        if (this.mode != 0) {
            if (holderView instanceof TicketRowHolder) {
                ((TicketRowHolder) holderView).bind(null, "", AppSettingKey.None, false);
            }
            return;
        }
        if (holderView instanceof ConfirmRowHolder) {
            ((ConfirmRowHolder) holderView).bind(null, "", AppSettingKey.None, false);
        }
    }
}
