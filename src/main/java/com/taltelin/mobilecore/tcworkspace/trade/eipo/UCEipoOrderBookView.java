/*
 * Lists the user's EIPO orders as a one-section table whose rows are order keys copied from the
 * shared TradeDataStore. On attach the view registers with the store for EipoOrders and copies the
 * current ids into orderCodes; later store notifications arrive through onChange, which repeats
 * the copy. Each refill posts a UI refresh through onUpdate. Binding a row reads the key at that
 * position and looks up its Notification in the store. Tapping a row points one reused
 * EipoOrderDialog at that order, moves the dialog's registration to it, refreshes the dialog and
 * shows it.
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
import app.lanlatix.OrderRowHolder;
import app.lanlatix.OrderStatusRowHolder;
import app.lanlatix.DelayedAction;
import app.lanlatix.EipoOrderDialog;

import java.util.ArrayList;

import app.login.BaseView;

import app.enums.AppSettingKey;

import app.common.MessageHelper;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.order.Notification;

import app.news.web.UiUpdateRunnable;

public class UCEipoOrderBookView extends BaseView implements ChangeListener, TableCallbacks {
    /**
     * One store instance from getInstance, static, so every instance of this view reads rows from
     * and registers with the same store.
     */
    public static final TradeDataStore dataHub = TradeDataStore.getInstance();
    
    public EipoTicketPage presenter = null;
    public final TableHolder tableHolder = new TableHolder();
    /**
     * One dialog, created in the constructor and reused for every row click.
     */
    public EipoOrderDialog bookPresenter = null;
    
    /**
     * Order keys in row order; getRowCount returns its size. The refill and every read lock on
     * this list.
     */
    public final ArrayList orderCodes = new ArrayList();
    
    //#region ================================================================= override functions / methods ==================================================
    public UCEipoOrderBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View startView = inflater.inflate(LayoutIds.uc_eipo_orderbook_view, this, true);
        UITableView table = (UITableView)startView.findViewById(ViewIds.viewTable);
        
        tableHolder.table = table;
        
        if (table != null)
            table.callbacks = this;
        
        // Field initializers run after super, so this field is null here and one dialog is created
        // per view from the inherited context field.
        if (bookPresenter == null)
            bookPresenter = new EipoOrderDialog(this.context);
    }
    
    @Override
    public final void onChange(ListenerRegistry field, AppSettingKey point) {
        // Only TradeDataStore notifications are handled.
        if (field instanceof TradeDataStore)
            applyFieldUpdate(point, (TradeDataStore)field);
    }
    
    @Override
    public final int getSectionCount() {
        return 1;
    }
    
    @Override
    public final int getRowCount(int section) {
        return orderCodes.size();
    }
    
    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.uc_eipo_orderbook_table_row, parent, false);
        return new OrderRowHolder(itemView);
    }
    
    @Override
    public final void bindRow(UITableView tableView, RowHolder holder, int section, int position) {
        OrderRowHolder viewHolder = null;
	
        if (holder instanceof OrderRowHolder) {
            viewHolder = (OrderRowHolder)holder;
        }
        
        Notification order = null;
        String key;
        synchronized (orderCodes) {
            // A position past the current size gives a null key, and the row is bound to a null
            // order. For example, with 2 keys, position 2 gives null.
            key = (position < orderCodes.size()) ? (String)orderCodes.get(position) : null;
        }
        
	if (key != null) {
            order = dataHub.getOrAddEipoOrder(key, true);
	}
        
        if (viewHolder != null) {
	    // The row height is set from 75 scaled through MarketUtils.scaledInt before the item is
	    // assigned.
	    int height = MarketUtils.scaledInt(75);
	    ColorUtil.setViewHeight(viewHolder.itemView, height);
            
            viewHolder.setItem(order);
        }
    }
    
    @Override
    public final void unbindRow(RowHolder holder) {
        OrderRowHolder viewHolder = null;
        
        if (holder instanceof OrderRowHolder) {
            viewHolder = (OrderRowHolder)holder;
        }
        
        if (viewHolder != null) {
            // Clearing the item keeps a recycled holder from still showing its last order.
            viewHolder.setItem(null);
        }
    }
    
    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(LayoutIds.uc_eipo_orderbook_table_header, parent, false);
        
        return new OrderStatusRowHolder(itemView);
    }
    
    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
        if (holder instanceof OrderStatusRowHolder) {
            OrderStatusRowHolder viewHolder = (OrderStatusRowHolder)holder;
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
        String key;
        synchronized (orderCodes) {
            key = (position < orderCodes.size()) ? (String)orderCodes.get(position) : null;
        }
        // A null key, or a null result from the lookup, skips the dialog entirely.
        Notification order = (key != null) ? dataHub.getOrAddEipoOrder(key, true) : null;
        
        if (order != null && bookPresenter != null) {
            // Point the dialog at the tapped order, then show it.
            EipoOrderDialog dialog = bookPresenter;
            // selectedValue must be set first, because the lookup below reads it.
            dialog.selectedValue = order.key;
            
            ListenerRegistry previous = dialog.order;
            // Drops the dialog's registration on the order it showed last, so that order's changes
            // stop reaching it.
            if (previous != null) {
                previous.unregisterAll(dialog);
                dialog.order = null;
            }
            
            // This second lookup goes through the dialog's tradeData with flag false. If it
            // returns null, dialog.order stays null and nothing is registered.
            Notification current = EipoOrderDialog.tradeData.getOrAddEipoOrder(dialog.selectedValue, false);
            dialog.order = current;
            if (current != null) {
                // The dialog registers for every key in its fields list on the selected order.
                current.registerAll(dialog, dialog.fields);
            }
            
            // The dialog is refreshed at once, and then a DelayedAction for it is posted to the UI
            // thread.
            dialog.onUpdate();
            MarketUtils.runOnUiThread(new DelayedAction(dialog, 0));
            
            // Both pending values are reset on each click, so nothing an earlier click set is
            // kept; pendingUpdate carries this view and the order.
            bookPresenter.pendingUpdate = new UiUpdateRunnable(this, order, 24);
            bookPresenter.pendingDismiss = null;
            
            // The dialog is shown last, after it has been fully pointed at the tapped order.
            MessageHelper.showDialogView(bookPresenter);
        }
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
    public final void onLayoutChanged() {}
    
    @Override
    public final void onUpdate() {
        // The refresh is posted to the UI thread as UiTask code 17 for this view.
        MarketUtils.runOnUiThread(new UiTask(17, this));
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        AppSettingKey point = AppSettingKey.EipoOrders;
        // Registering first and then pulling the current ids fills the list right away, even if
        // the store sends no notification after attach.
        dataHub.register(this, point);
        
        applyFieldUpdate(point, dataHub);
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Removes every registration of this view on the store, matching the register call in
        // onAttachedToWindow.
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
        // AppSettingKey.None or a null store is ignored. Every other key except EipoOrders falls
        // through to default and changes nothing.
        if (point == AppSettingKey.None || srcDataProvider == null)
            return;
        
        switch (point) {
            case EipoOrders:
                synchronized (orderCodes) {
                    // Clearing and then adding replaces the list instead of merging it. A null or
                    // empty id list gives zero rows.
                    if (!orderCodes.isEmpty())
                        orderCodes.clear();
                    
                    ArrayList mirror = srcDataProvider.getEipoOrderIds();
                    
                    if (mirror != null && !mirror.isEmpty())
                        orderCodes.addAll(mirror);
                }
                
                // onUpdate runs after the lock on orderCodes is released.
                this.onUpdate();
                break;
            default:
                break;
        }
    }
    //#endregion
}
