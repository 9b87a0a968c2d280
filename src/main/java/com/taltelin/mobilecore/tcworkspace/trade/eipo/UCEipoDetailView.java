/*
 * Shows one Instrument's name and symbol in two labels above a table with one row per detail field
 * key. setDataContext switches the instrument, sets headerFields to name and number, sets
 * detailFields to twelve keys, and calls onUpdate. onUpdate writes the header labels through
 * applyFieldUpdate and then posts a table refresh. Each table row registers its own
 * DetailRowHolder on the instrument for the single field it shows. bindRow moves that registration
 * when a holder is reused, and unbindRow drops it.
 */
package com.taltelin.mobilecore.tcworkspace.trade.eipo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.fund.ui.UiTask;

import views.DetailViewHolder;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;

import app.login.BaseView;

import app.order.Instrument;

import app.enums.AppSettingKey;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.lanlatix.DetailRowHolder;

public class UCEipoDetailView extends BaseView implements ChangeListener, TableCallbacks {
    
    /**
     * Holds the name label, the symbol label and the table, all found in the constructor. Any of
     * them is null if missing from the layout.
     */
    public final DetailViewHolder viewHolder = new DetailViewHolder();
    
    /**
     * Keys this view is registered for on the instrument and writes to the labels in onUpdate.
     * setDataContext refills it only when the new context is non-null.
     */
    public final ArrayList headerFields = new ArrayList();
    /**
     * One AppSettingKey per table row, in display order; getRowCount returns its size.
     */
    public final ArrayList detailFields = new ArrayList();
    
    /**
     * The current data context. This view is registered on it for headerFields, and it is replaced
     * only through setDataContext.
     */
    public Instrument instrument = null;
    
    public UCEipoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View startView = inflater.inflate(LayoutIds.uc_eipo_detail_view, this, true);
        
        viewHolder.nameView = (TextView)startView.findViewById(ViewIds.lblName);
        viewHolder.symbolView = (TextView)startView.findViewById(ViewIds.lblSymbol);
        
        UITableView table = (UITableView)startView.findViewById(ViewIds.viewTable);
        viewHolder.tableView = table;
        
        if (table != null)
            table.callbacks = this;
    }
    
    @Override
    public final void onChange(ListenerRegistry field, AppSettingKey point) {
        // Only Instrument notifications are handled. The point picks which label applyFieldUpdate
        // writes.
        if (field instanceof Instrument)
            applyFieldUpdate(point, (Instrument)field);
    }
    
    @Override
    public final int getSectionCount() {
        // No sections are reported, and createSectionHolder returns null, so the table gets no
        // header holder from this view.
        return 0;
    }
    
    @Override
    public final int getRowCount(int section) {
        return detailFields.size();
    }
    
    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(LayoutIds.uc_eipo_detail_table_row, parent, false);
        
        return new DetailRowHolder(itemView);
    }
    
    @Override
    public final void bindRow(UITableView tableView, RowHolder holder, int section, int position) {
        DetailRowHolder viewHolder = null;
	
        if (holder instanceof DetailRowHolder) {
            viewHolder = (DetailRowHolder)holder;
        }
        
        Instrument dataProvider = this.instrument;
        
        AppSettingKey field;
        synchronized (detailFields) {
            // A position past the list gives AppSettingKey.None. For example, with twelve keys,
            // position 12 binds the row with None.
            field = (position < detailFields.size()) ? (AppSettingKey)detailFields.get(position) : AppSettingKey.None;
        }
        
        if (viewHolder != null) {
	    int height = MarketUtils.scaledInt(35);
	    ColorUtil.setViewHeight(viewHolder.itemView, height);
            
            // Reset, so a recycled holder does not keep a highlight from its previous row.
            viewHolder.highlighted = false;
            
            // Move the row's listener registration over to the current data context.
            ListenerRegistry previous = viewHolder.instrument;
            // A reused holder may still be registered on the instrument of its last row;
            // unregisterAll drops all of that before the holder is rebound.
            if (previous != null) {
                previous.unregisterAll(viewHolder);
                viewHolder.instrument = null;
            }
            if (dataProvider != null) {
                viewHolder.instrument = dataProvider;
                // Registration uses the field this row is about to display.
                dataProvider.register(viewHolder, field);
            }
            viewHolder.field = field;
            Instrument current = viewHolder.instrument;
            // With no instrument, setView gets a new Instrument(null) placeholder, so it is always
            // given a non-null object.
            viewHolder.setView(viewHolder.field, (current == null) ? new Instrument(null) : current);
        }
    }

    @Override
    public final void unbindRow(RowHolder holder) {
        DetailRowHolder viewHolder = null;
	
        if (holder instanceof DetailRowHolder) {
            viewHolder = (DetailRowHolder)holder;
        }
        
        if (viewHolder != null) {
            // Unbinding resets the field to None and removes the holder's registration, so a
            // holder off screen gets no more change callbacks.
            AppSettingKey field = AppSettingKey.None;
            ListenerRegistry previous = viewHolder.instrument;
            if (previous != null) {
                previous.unregisterAll(viewHolder);
                viewHolder.instrument = null;
            }
            viewHolder.field = field;
            Instrument current = viewHolder.instrument;
            viewHolder.setView(viewHolder.field, (current == null) ? new Instrument(null) : current);
        }
    }
    
    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup parent) {
	return null;
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {}

    @Override
    public final void unbindSectionHeader(RowHolder holder) {}
    
    @Override
    public final void onScrolledBy(UITableView tableView, int dy) {}
    
    @Override
    public final void onRowsMoved(int source, int target) {}
    
    @Override
    public final void onRowClicked(UITableView tableView, int section, int position) {}
    
    @Override
    public final void refreshAfterDelay() {}
    
    @Override
    public final void onUpdate() {
        // Animation is switched off before the labels are rewritten.
        this.animationEnabled = false;
        
        // A null instrument is swapped for a placeholder, so the null check in applyFieldUpdate
        // does not skip it and the labels are still written from the placeholder.
        Instrument item = (this.instrument != null) ? this.instrument : new Instrument(null);
        Iterator iterator = headerFields.iterator();
        
        while (iterator.hasNext()) {
            AppSettingKey point = (AppSettingKey)iterator.next();
            applyFieldUpdate(point, item);
        }
        
        // The table refresh is posted to the UI thread as UiTask code 15 for this view.
        MarketUtils.runOnUiThread(new UiTask(15, this));
    }
    
    public void setDataContext(Instrument context) {
        // Unregistering from the previous instrument first stops it from calling onChange on this
        // view after the switch.
        if (this.instrument != null) {
            this.instrument.unregisterAll(this);
            this.instrument = null;
        }
        
        this.instrument = context;
        
        if (this.instrument != null) {
            // The header keys are reset only for a non-null context. A null context keeps the old
            // headerFields and registers nothing.
            synchronized (headerFields) {
                if (headerFields.size() > 0) {
                    headerFields.clear();
                }

                headerFields.add(AppSettingKey.InstrName);
                headerFields.add(AppSettingKey.InstrNo);
            }

            // After this call, changes to name or number on the instrument reach onChange.
            this.instrument.registerAll(this, headerFields);
        }
        
        // The detail keys are set to the same twelve whatever the context is. Clearing first keeps
        // a repeated call from doubling them: without it, a second call would give 24 rows.
        synchronized (detailFields) {
            if (detailFields.size() > 0) {
                detailFields.clear();
            }
            
            detailFields.add(AppSettingKey.SubscribePrice);
            detailFields.add(AppSettingKey.LotSize);
            detailFields.add(AppSettingKey.RefundDate);
            detailFields.add(AppSettingKey.TradeDate);
            detailFields.add(AppSettingKey.ApplicationDate);
            detailFields.add(AppSettingKey.AllotmentDate);
            detailFields.add(AppSettingKey.SubscribeEndDate);
            detailFields.add(AppSettingKey.ApplyEndDateFullPaid);
            detailFields.add(AppSettingKey.ApplyEndDateFinan);
            detailFields.add(AppSettingKey.HandlingFeeFullPaid);
            detailFields.add(AppSettingKey.HandlingFeeFinan);
            detailFields.add(AppSettingKey.FinanicalFlag);
        }
        
        // Called after both lists are filled, so the labels and the row count reflect the new
        // context.
        this.onUpdate();
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Attaching only refreshes the view. Registration happens in setDataContext, and detaching
        // does not remove it.
        this.onUpdate();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        
        // The table's callbacks are cleared so the table no longer holds this view.
        UITableView table = (UITableView)this.viewHolder.tableView;
        
        if (table != null) {
            table.callbacks = null;
        }
    }
    
    public final void applyFieldUpdate(AppSettingKey point, Instrument srcDataProvider) {
        // AppSettingKey.None or a null source is ignored.
        if (point == AppSettingKey.None || srcDataProvider == null)
            return;
        
        TextView view = null;
        String text = null;
        
        switch (point) {
            // InstrNo writes the symbol label and InstrName writes the name label. The detail keys
            // and any other key fall to default and touch no label.
            case InstrNo:
                view = (TextView)this.viewHolder.symbolView;
                text = srcDataProvider.symbol;
                
                setLabelText(view, text);
                break;
            case InstrName:
                view = (TextView)this.viewHolder.nameView;
                text = srcDataProvider.name;
                
                setLabelText(view, text);
                break;
            default:
                break;
        }
    }
}
