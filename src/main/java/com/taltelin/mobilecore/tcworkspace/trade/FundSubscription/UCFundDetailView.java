/*
 * Shows one fund Session as a header with name and code, above a table that has one caption/value
 * row per field. setDataContext picks the Session, subscribes this view to the two header fields
 * and fills rowFields with seven row keys. Header labels are written by applyField, both from
 * onUpdate and from change notifications. Each table row holder subscribes to its own field on the
 * same Session in bindRow. Every holder created is kept in rowHolders, so attach re-registers, and
 * detach unregisters, both this view and each holder. A tap on the hyperlink row sends the
 * Session's status string to the navigator as an external URL.
 */
package com.taltelin.mobilecore.tcworkspace.trade.FundSubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.Screen;
import app.fund.ui.CaptionValueHolder;
import app.fund.ui.FundTicketFragment;
import app.fund.ui.UiTask;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.BaseView;
import app.model4.ModelBase;
import app.order.Session;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.ColorUtil;

import app.equity.ButtonHolder;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Iterator;

public class UCFundDetailView extends BaseView implements ChangeListener, TableCallbacks {
    /**
     * Header field keys this view listens to; setDataContext fills it with LongName and FundCode.
     */
    public final ArrayList headerFields;
    public FundTicketFragment navigator = null;
    /**
     * Row keys in display order, so table row n shows rowFields.get(n).
     */
    public final ArrayList rowFields;
    /**
     * The Session on display; while it is null, header and rows render from a new empty
     * Session(null) instead.
     */
    public Session fund = null;
    public final ButtonHolder viewHolder; //其实是一个 ViewHolder
    /**
     * Holders are only added here, in createRowHolder, so the attach and detach handlers can reach
     * every holder the table has made.
     */
    private final ArrayList<CaptionValueHolder> rowHolders = new ArrayList<>();

    /*
    * Class UCFundDetailView
    * Constructor
    * */
    public UCFundDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewHolder = new ButtonHolder();
        this.headerFields = new ArrayList();
        this.rowFields = new ArrayList();
        // attachToRoot true makes the inflated layout a child of this view, so the label and table
        // lookups search inside it.
        View rootview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_fund_detail_view, this, true);
        ButtonHolder holder = this.viewHolder;
        holder.nameLabel = rootview.findViewById(ViewIds.lblName);
        holder.symbolLabel = rootview.findViewById(ViewIds.lblSymbol);
        UITableView tableView = rootview.findViewById(ViewIds.viewTable);
        holder.table = tableView;
        if (tableView != null) {
            // With callbacks set, the table asks this view for its rows and binds them here.
            tableView.callbacks = this;
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session sess = this.fund;
        if (sess != null) {
            // Unregistering first leaves the view subscribed to exactly the current headerFields.
            sess.unregisterAll(this);
            sess.registerAll(this, this.headerFields);
        }
        // Each holder is subscribed again to its current field only, on the Session it was last
        // bound to.
        for (CaptionValueHolder holder : this.rowHolders) {
            Session bound = holder.fund;
            if (bound != null) {
                bound.unregisterAll(holder);
                bound.register(holder, holder.field);
            }
        }
        // Header labels are reapplied, because no notifications reach this view while it is
        // detached.
        onUpdate();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Session sess = this.fund;
        if (sess != null) {
            sess.unregisterAll(this);
        }
        for (CaptionValueHolder holder : this.rowHolders) {
            Session bound = holder.fund;
            if (bound != null) {
                bound.unregisterAll(holder);
            }
        }
    }

    @Override
    public final void onUpdate() {
        animationEnabled = false;
        Session sess = this.fund;
        // Applying header fields from an empty Session(null) writes each label from that empty
        // Session.
        if (sess == null) {
            sess = new Session(null);
        }
        Iterator it = this.headerFields.iterator();
        while (it.hasNext()) {
            AppSettingKey fld = (AppSettingKey)it.next();
            applyField(fld, sess);
        }
        // The table refresh is posted to the UI thread as a UiTask instead of running inline.
        MarketUtils.runOnUiThread(new UiTask(1, this));
    }

    public final void applyField(AppSettingKey fld, Session sess) {
        // A None field or a null Session changes nothing.
        if (fld != AppSettingKey.None && sess != null) {
            int i = fld.ordinal();
            ButtonHolder holder = this.viewHolder;
            // Only two ordinals write labels: 195 sets the name label and 894 sets the symbol
            // label from calendarCode; every other field is ignored.
            if (i != 195) {
                if (i == 894) {
                    setLabelText((TextView) holder.symbolLabel, sess.calendarCode);
                }
            } else {
                // The name text is read for preferences.language, with Language.English passed as
                // the second argument.
                setLabelText((TextView) holder.nameLabel, sess.name.getText(preferences.language, Language.English));
            }
        }
    }

    @Override
    public final void onRowClicked(UITableView tablerView, int section, int row) {
        ArrayList arrayList = this.rowFields;
        // A row beyond rowFields reads as None, so it can never match HyperLink.
        AppSettingKey fld = row < arrayList.size() ? (AppSettingKey)arrayList.get(row) : AppSettingKey.None;
        if (fld == AppSettingKey.HyperLink) {
            Session session = this.fund;
            if (session != null && !StringUtils.isBlank(session.status)) {
                FundTicketFragment navigator = this.navigator;
                if (navigator != null) {
                    String url = this.fund.status;
                    if (!StringUtils.isBlank(url)) {
                        ModelBase model = new ModelBase();
                        // The URL is sent as both key and tag of the event model.
                        model.key = url;
                        model.tag = url;
                        navigator.dispatchEvent(Screen.ExternURL, model);
                    }
                }
            }
        }
    }

    @Override
    public final void onRowsMoved(int from, int to) {
    }

    @Override
    public final void onScrolledBy(UITableView tablerView, int offset) {
    }

    @Override
    public final int getSectionCount() {
        // Reports zero sections, and createSectionHolder returns null, while getRowCount ignores
        // its section argument.
        return 0;
    }

    @Override
    public final int getRowCount(int section) {
        return this.rowFields.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tablerView, RecyclerView recycler) {
        LayoutInflater layoutInflater = LayoutInflater.from(recycler.getContext());
        View itemView = layoutInflater.inflate(LayoutIds.uc_fund_detail_table_row, recycler, false);
        CaptionValueHolder holder = new CaptionValueHolder(itemView);
        // Kept so the lifecycle handlers can subscribe and unsubscribe holders the table has
        // recycled.
        this.rowHolders.add(holder);
        return holder;
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder rowholder, int section, int row) {
        boolean highlighted = false;
        CaptionValueHolder viewholder = rowholder instanceof CaptionValueHolder ? (CaptionValueHolder) rowholder : null;
        ArrayList arrayList = this.rowFields;
        AppSettingKey field = row < arrayList.size() ? (AppSettingKey)arrayList.get(row) : AppSettingKey.None;
        if (viewholder != null) {
            // Each row is set to 35 scaled units tall on every bind, because holders are reused.
            ColorUtil.setViewHeight(viewholder.itemView, MarketUtils.scaledInt(35));
            // Only the hyperlink row is highlighted; the flag is assigned on every bind, so a
            // recycled holder does not keep a true value from an earlier row.
            if (field == AppSettingKey.HyperLink) {
                highlighted = true;
            }
            viewholder.highlighted = highlighted;
            Session data = this.fund;
            viewholder.field = field;
            // The old subscription is dropped before the new field is registered; otherwise a
            // recycled holder would keep receiving changes for the row it showed before.
            ListenerRegistry previous = viewholder.fund;
            if (previous != null) {
                previous.unregisterAll(viewholder);
                viewholder.fund = null;
            }
            if (data != null) {
                viewholder.fund = data;
                data.register(viewholder, viewholder.field);
            }
            Session bound = viewholder.fund;
            // bindField runs even when no Session is set, using an empty Session(null) so the
            // value shown is that of an empty Session.
            viewholder.bindField(viewholder.field, bound == null ? new Session(null) : bound);
        }
    }

    @Override
    public final void unbindRow(RowHolder vh) {
        CaptionValueHolder viewholder;
        if (vh instanceof CaptionValueHolder) {
            viewholder = (CaptionValueHolder)vh;
        } else {
            viewholder = null;
        }
        if (viewholder != null) {
            // Resetting the field to None and releasing the Session makes the final bindField
            // render the holder empty before reuse.
            viewholder.field = AppSettingKey.None;
            ListenerRegistry previous = viewholder.fund;
            if (previous != null) {
                previous.unregisterAll(viewholder);
                viewholder.fund = null;
            }
            Session bound = viewholder.fund;
            viewholder.bindField(viewholder.field, bound == null ? new Session(null) : bound);
        }
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup group) {
        return null;
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder vh, int section) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder vh) {
    }

    /**
     * Unsubscribes from the old Session first, then subscribes to the new one with rebuilt header
     * fields. rowFields is rebuilt even when sess is null, so passing null leaves seven rows bound
     * to an empty Session and the old header keys in place.
     */
    public void setDataContext(Session sess) {
        ListenerRegistry session = this.fund;
        if (session != null) {
            session.unregisterAll(this);
            this.fund = null;
        }
        if (sess != null) {
            this.fund = sess;
            synchronized (this.headerFields) {
                if (this.headerFields.size() > 0) {
                    this.headerFields.clear();
                }
                this.headerFields.add(AppSettingKey.LongName);
                this.headerFields.add(AppSettingKey.FundCode);
            }

            // Registration follows the rebuild, so the Session reports exactly LongName and
            // FundCode to this view.
            this.fund.registerAll(this, this.headerFields);
        }
        synchronized (this.rowFields) {
            if (this.rowFields.size() > 0) {
                this.rowFields.clear();
            }
            // Seven rows in this fixed order; HyperLink, the last row, is the only one that reacts
            // to taps.
            this.rowFields.add(AppSettingKey.FundClass);
            this.rowFields.add(AppSettingKey.RiskScore);
            this.rowFields.add(AppSettingKey.Status);
            this.rowFields.add(AppSettingKey.Currency);
            this.rowFields.add(AppSettingKey.SubscribeMinAmt);
            this.rowFields.add(AppSettingKey.PrevClose);
            this.rowFields.add(AppSettingKey.HyperLink);
        }
        onUpdate();
    }

    @Override
    public final void onChange(ListenerRegistry data, AppSettingKey field) {
        // Only the field that changed is reapplied to the header, not the whole list.
        if (data instanceof Session) {
            applyField(field, (Session) data);
        }
    }
}
