/*
 * Shows the EIPO instruments currently available for subscription as a one-section table whose
 * rows are symbol strings copied from the shared TradeDataStore. On attach the view registers with
 * the store for EipoAvails and copies the current ids into symbols; later store notifications
 * arrive through onChange, which repeats the copy. Each refill posts a UI refresh through
 * onUpdate. Binding a row reads the symbol at that position and looks up its Instrument in the
 * store. Tapping a row sends that Instrument to the EipoTicket screen through presenter.
 */
package com.taltelin.mobilecore.tcworkspace.trade.eipo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.config.TradeDataStore;

import app.fund.ui.TableHolder;
import app.fund.ui.UiTask;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.lanlatix.EipoTicketPage;
import app.lanlatix.IpoRowHolder;
import app.lanlatix.SubscribeRowHolder;

import app.base.BasePageFragment;

import app.model4.ModelBase;

import app.order.Instrument;

import app.login.BaseView;

import app.enums.AppSettingKey;
import app.enums.Screen;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.text.StringUtils;

import java.util.ArrayList;

public class UCEipoAvailView extends BaseView implements ChangeListener, TableCallbacks {
    /**
     * One store instance from getInstance, static, so every instance of this view registers with
     * and reads rows from the same store.
     */
    public static final TradeDataStore dataHub = TradeDataStore.getInstance();
    
    /**
     * Stays null until assigned from outside; onRowClicked returns without doing anything while it
     * is null.
     */
    public EipoTicketPage presenter = null;
    public final TableHolder tableHolder = new TableHolder();
    
    /**
     * Symbol strings in row order; getRowCount returns its size. The refill in applyFieldUpdate
     * and every read lock on this list, so a row never reads it while it is half refilled.
     */
    public final ArrayList symbols = new ArrayList();
    
    //#region ================================================================= override functions / methods ==================================================
    public UCEipoAvailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true makes the layout a child of this view, so viewTable is
        // looked up inside it.
        View startView = inflater.inflate(LayoutIds.uc_eipo_avail_view, this, true);
        UITableView table = (UITableView)startView.findViewById(ViewIds.viewTable);
        
        tableHolder.table = table;
        
        // If the layout has no viewTable, no callbacks are set and tableHolder.table stays null,
        // which onVisibilityChanged and onFocusChanged check for.
        if (table != null)
            table.callbacks = this;
    }
    
    @Override
    public final void onChange(ListenerRegistry field, AppSettingKey point) {
        // Only notifications from a TradeDataStore are handled; any other registry is ignored.
        if (field instanceof TradeDataStore)
            applyFieldUpdate(point, (TradeDataStore)field);
    }
    
    @Override
    public final int getSectionCount() {
        return 1;
    }
    
    @Override
    public final int getRowCount(int section) {
        return symbols.size();
    }
    
    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.uc_eipo_avail_table_row, parent, false);
        return new IpoRowHolder(itemView);
    }
    
    @Override
    public final void bindRow(UITableView tableView, RowHolder holder, int section, int position) {
        IpoRowHolder viewHolder = null;
	
        if (holder instanceof IpoRowHolder) {
            viewHolder = (IpoRowHolder)holder;
        }
        
        Instrument avail = null;
        String symbol;
        synchronized (symbols) {
            // A position past the current size, which can happen when the list shrank after the
            // table asked for rows, yields null. For example, with 3 symbols, position 3 gives
            // null and the row is bound to a null item.
            symbol = (position < symbols.size()) ? (String)symbols.get(position) : null;
        }
        
	if (symbol != null) {
            avail = dataHub.getOrAddEipoAvail(symbol, true);
	}
        
        if (viewHolder != null) {
	    // The row height is set from 75 scaled through MarketUtils.scaledInt before the item is
	    // assigned.
	    int height = MarketUtils.scaledInt(75);
	    ColorUtil.setViewHeight(viewHolder.itemView, height);
            
            viewHolder.setItem(avail);
        }
    }
    
    @Override
    public final void unbindRow(RowHolder holder) {
        IpoRowHolder viewHolder = null;
        
        if (holder instanceof IpoRowHolder) {
            viewHolder = (IpoRowHolder)holder;
        }
        
        if (viewHolder != null) {
            // Clearing the item keeps a recycled holder from still showing the instrument of its
            // last row.
            viewHolder.setItem(null);
        }
    }
    
    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(LayoutIds.uc_eipo_avail_table_header, parent, false);
        
        return new SubscribeRowHolder(itemView);
    }
    
    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
        if (holder instanceof SubscribeRowHolder) {
            SubscribeRowHolder viewHolder = (SubscribeRowHolder)holder;
        }
    }
    
    @Override
    public final void unbindSectionHeader(RowHolder holder) {
    }
    
    @Override
    public final void onScrolledBy(UITableView tableView, int dy) {}
    
    @Override
    public final void onRowsMoved(int source, int target) {}
    
    @Override
    public final void onRowClicked(UITableView tableView, int section, int position) {
        String symbol;
        synchronized (symbols) {
            symbol = (position < symbols.size()) ? (String)symbols.get(position) : null;
        }
        
        // The presenter is used as a BasePageFragment. A null presenter or a null or empty symbol
        // ends the click with no navigation.
        BasePageFragment owner = (presenter != null) ? presenter : null;
        
        if (owner == null || StringUtils.isNullOrEmpty(symbol))
            return;
        
        // The lookup goes through the owner's tradeData with flag false, unlike bindRow, which
        // uses dataHub with flag true.
        Instrument item = owner.tradeData.getOrAddEipoAvail(symbol, false);
        ModelBase data = new ModelBase();
        // The Instrument travels to the EipoTicket screen as the tag of a new ModelBase.
        data.tag = item;
        
        owner.dispatchEvent(Screen.EipoTicket, data);
    }
    
    @Override
    public final void onVisibilityChanged(boolean tableVisible) {
        UITableView view = tableHolder.table;
        
        if (view != null) {
            view.visible = tableVisible;
        }
    }
    
    @Override
    public final void onFocusChanged(boolean tableFocused) {
        UITableView view = tableHolder.table;
        
        if (view != null) {
            view.onFocusChanged(tableFocused);
        }
    }
    
    @Override
    public final void refreshAfterDelay() {}
    
    @Override
    public final void onUpdate() {
        // The refresh is posted to the UI thread as UiTask code 13 for this view, so it may be
        // called from the store's notification path.
        MarketUtils.runOnUiThread(new UiTask(13, this));
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        AppSettingKey point = AppSettingKey.EipoAvails;
        // Registering first and then pulling the current ids fills the list right away, even if
        // the store sends no notification after attach.
        dataHub.register(this, point);
        
        applyFieldUpdate(point, dataHub);
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Removes every registration of this view on the store, matching the single register call
        // in onAttachedToWindow.
        dataHub.unregisterAll(this);
    }
    
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
    
    //#endregion
    //#region ================================================================= data update methods / functions ===============================================
    @SuppressWarnings("unchecked")
    public final void applyFieldUpdate(AppSettingKey point, TradeDataStore srcDataProvider) {
        // AppSettingKey.None or a null store is ignored. Every other key except EipoAvails falls
        // through to default and changes nothing.
        if (point == AppSettingKey.None || srcDataProvider == null)
            return;
        
        switch (point) {
            case EipoAvails:
                synchronized (symbols) {
                    // Clearing and then adding replaces the list instead of merging it. A null or
                    // empty id list from the store leaves zero rows.
                    if (!symbols.isEmpty())
                        symbols.clear();
                    
                    ArrayList mirror = srcDataProvider.getEipoAvailIds();
                    
                    if (mirror != null && !mirror.isEmpty())
                        symbols.addAll(mirror);
                }
                
                // onUpdate runs after the lock on symbols is released.
                this.onUpdate();
                break;
            default:
                break;
        }
    }
    //#endregion
}
