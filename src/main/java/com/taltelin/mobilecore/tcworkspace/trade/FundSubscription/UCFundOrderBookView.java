/*
 * Lists the fund orders held in the shared TradeDataStore, with a period selector above the table.
 * On attach the view subscribes to FundOrders, builds the selector titles from periodOptions and
 * copies the order id list; later notifications reach loadOrders through onChange. Rows look up
 * each order by id in the store and bind it. A tap fills the reusable orderDialog panel with that
 * order, subscribes the panel to the order and shows it with detail and cancel actions. Picking
 * another period writes the month count into the FundFragment navigator and asks it to query the
 * order book again.
 */
package com.taltelin.mobilecore.tcworkspace.trade.FundSubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.n_2;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.equity.ButtonHolder;
import app.common.MessageHelper;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.fund.ui.ButtonColorTask;
import app.fund.ui.FundFragment;
import app.fund.ui.FundOrderNavTask;
import app.fund.ui.HeaderHolder;
import app.fund.ui.DragListener;
import app.fund.ui.OrderRowHolder;
import app.fund.ui.UiTask;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.BaseView;
import app.login.SelectCallback;
import app.order.Trade2;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UCFundOrderBookView extends BaseView implements ChangeListener, TableCallbacks, SelectCallback {
    /**
     * Static, so every instance shares one store; registration on attach and removal on detach are
     * keyed on this view.
     */
    public static final TradeDataStore fundManager = TradeDataStore.getInstance();
    /**
     * loadOrders and the row lookups synchronize on this list while reading or replacing it.
     */
    public final ArrayList orderCodes; //订单ID数组
    /**
     * Month counts offered by the selector, 0, 1, 3 and 6; a selector option index is a position
     * in this list.
     */
    public final ArrayList periodOptions; //时间段选项
    /**
     * -1 means no period is selected; indexOf(-1) on the options then gives index -1.
     */
    public int selectedPeriod;
    public FundFragment navigator = null;
    /**
     * One panel, created in the constructor and reused for every tapped order.
     */
    public DragListener orderDialog = null;
    public final ButtonHolder viewHolder;

    public UCFundOrderBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewHolder = new ButtonHolder();
        this.orderCodes = new ArrayList();
        this.periodOptions = new ArrayList();
        this.selectedPeriod = -1;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_fund_orderbook_view, this, true);
        ButtonHolder holder = this.viewHolder;
        holder.selectInput = (UCTextSelectView) rootView.findViewById(ViewIds.viewSelect); //选择器
        UITableView tableView = rootView.findViewById(ViewIds.viewTable); //表视图
        holder.table = tableView;
        if (tableView != null) {
            tableView.callbacks = this;
        }
        UCTextSelectView selectView = (UCTextSelectView) holder.selectInput;
        if (selectView != null) {
            selectView.mode = 3;
            selectView.listener = this; //选择事件回调到当前视图
        }
        if (this.orderDialog == null) {
            this.orderDialog = new DragListener(getContext());
        }
        // Rebuilt from scratch so the list holds exactly 0, 1, 3 and 6, in that order.
        synchronized (this.periodOptions) {
            if (this.periodOptions.size() > 0) {
                this.periodOptions.clear();
            }
            this.periodOptions.add(0);
            this.periodOptions.add(1);
            this.periodOptions.add(3);
            this.periodOptions.add(6);
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        fundManager.register(this, AppSettingKey.FundOrders);
        // Titles are rebuilt on every attach, before the orders are loaded.
        refreshPeriodLabels();
        loadOrders(AppSettingKey.FundOrders, fundManager);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fundManager.unregisterAll(this);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Maps each period to a string resource: 0 is today, and 1, 3 and 6 are month labels. A value
     * without a resource, such as 12, falls back to its digits "12" formatted with Locale.US. The
     * selected index is found by value, so selectedPeriod 3 gives index 2. The titles and index
     * are handed to an n_2 task posted on the UI thread.
     */
    public final void refreshPeriodLabels() {
        ArrayList titles = new ArrayList();
        Iterator it = this.periodOptions.iterator(); //得到一个迭代器
        while (it.hasNext()) {
            //.intValue() 方法来获取实际的整数值
            int period = ((Integer) it.next()).intValue();
            boolean useDefault = ValueFormatter.useDefaultOrderType;
            int resId;
            if (period != 0) {
                if (period != 1) {
                    if (period != 3) {
                        if (period != 6) {
                            resId = 0;
                        } else {
                            resId = StringResIds.LBL_PERIOD_MTH_SIX;
                        }
                    } else {
                        resId = StringResIds.LBL_PERIOD_MTH_THREE;
                    }
                } else {
                    resId = StringResIds.LBL_PERIOD_MTH_ONE;
                }
            } else {
                resId = StringResIds.LBL_PERIOD_TODAY;
            }

            //添加时间文字描述到 titles 数组 如：当天/一个月/三个月/六个月
            titles.add(resId == 0 ? String.format(Locale.US, "%d", Integer.valueOf(period)) : MarketUtils.getStringRes(resId));
        }
        int index = this.periodOptions.indexOf(Integer.valueOf(this.selectedPeriod));
        MarketUtils.runOnUiThread(new n_2(this, titles, index, 9));
    }

    @Override
    public final void onUpdate() {
        // The table refresh is posted to the UI thread as a UiTask.
        Runnable task = new UiTask(3, this);
        MarketUtils.runOnUiThread(task);
    }

    // 订单信息来源
    public final void loadOrders(AppSettingKey key, TradeDataStore data) {
        // None keys and a null store are ignored.
        if (key == AppSettingKey.None || data == null){
            return;
        }

        // Only ordinal 919 is acted on; any other key falls through the switch and leaves the list
        // untouched.
        switch (key.ordinal()) {
            case 919:
                synchronized (this.orderCodes) {
                    if (!this.orderCodes.isEmpty()) {
                        this.orderCodes.clear();
                    }
                    ArrayList orders = data.getFundOrderIds();
                    // A null or empty result from the store leaves the table with zero rows.
                    if (orders != null && orders.size() > 0) {
                        this.orderCodes.addAll(orders);
                    }
                }
                // Called after the lock is released, so the UI refresh does not hold the list.
                onUpdate(); //刷新视图
                break;
        }
    }

    @Override
    public final void onChange(ListenerRegistry data, AppSettingKey key) {
        if (data instanceof TradeDataStore) {
            loadOrders(key, (TradeDataStore) data);
        }
    }

    @Override
    public final void onRowClicked(UITableView tablerView, int section, int row) {
        //row为点击的行数
        String orderId;
        synchronized (this.orderCodes) {
            // A row past the end of the list yields null instead of throwing.
            orderId = row < this.orderCodes.size() ? (String) this.orderCodes.get(row) : null;
        }
        Trade2 order = orderId != null ? fundManager.getOrAddFundOrder(orderId, true) : null;
        //如果点击后得到有效的订单
        if (order != null && this.orderDialog != null) {
            //subtitle为参考号
            this.orderDialog.showCancel = order.isCancelable;
            this.orderDialog.subtitle = order.orderId;//子标题为订单ID编码
            // Drops the panel's subscription to the previously tapped order, so it no longer
            // reacts to changes in that order.
            ListenerRegistry watched = this.orderDialog.order;
            if (watched != null) {
                watched.unregisterAll(this.orderDialog);
                this.orderDialog.order = null;
            }
            // 按子标题重新查找订单并监听其字段
            Trade2 panelOrder = DragListener.tradeData.getOrAddFundOrder(this.orderDialog.subtitle, false);
            this.orderDialog.order = panelOrder;
            if (panelOrder != null) {
                // The panel subscribes to the order fields listed in its pendingItems.
                panelOrder.registerAll(this.orderDialog, this.orderDialog.pendingItems);
            }
            // The panel refreshes its content, then a ButtonColorTask for it is posted to the UI
            // thread.
            this.orderDialog.onUpdate();
            MarketUtils.runOnUiThread(new ButtonColorTask(this.orderDialog, 0));
            DragListener actionPanel = this.orderDialog;
            // Two FundOrderNavTask objects for this order become the panel's detail and cancel
            // actions; the close action is cleared.
            FundOrderNavTask detailAct = new FundOrderNavTask(this, order, 0);
            FundOrderNavTask cancelAct = new FundOrderNavTask(this, order, 1);
            actionPanel.detailAction = detailAct;
            actionPanel.cancelAction = cancelAct;
            actionPanel.closeAction = null;
            MessageHelper.showDialogView(actionPanel);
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
        // One section, whose header comes from createSectionHolder.
        return 1;
    }

    @Override
    public final int getRowCount(int section_) {
        // The row count is exactly the number of copied order ids.
        return this.orderCodes.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tablerView, RecyclerView recycler) {
        View itemView = LayoutInflater.from(recycler.getContext()).inflate(LayoutIds.uc_fund_orderbook_table_row, recycler, false);
        return new OrderRowHolder(itemView);
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder rowHolder, int section_, int row) {
        OrderRowHolder orderhandler = rowHolder instanceof OrderRowHolder ? (OrderRowHolder) rowHolder : null;
        String orderId;
        synchronized (this.orderCodes) {
            orderId = row < this.orderCodes.size() ? (String) this.orderCodes.get(row) : null;
        }
        Trade2 order = orderId != null ? fundManager.getOrAddFundOrder(orderId, true) : null;
        if (orderhandler != null) {
            // Each row is set to 75 scaled units tall on every bind, because holders are reused.
            ColorUtil.setViewHeight(orderhandler.itemView, MarketUtils.scaledInt(75));
            orderhandler.setOrder(order);
        }
    }

    @Override
    public final void unbindRow(RowHolder vh) {
        OrderRowHolder orderhandler = vh instanceof OrderRowHolder ? (OrderRowHolder) vh : null;
        if (orderhandler != null) {
            // Setting a null order detaches the holder from its order before the holder is reused.
            orderhandler.setOrder(null);
        }
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        View itemView = inflater.inflate(LayoutIds.uc_fund_orderbook_table_header, group, false);
        return new HeaderHolder(itemView);
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder vh, int section) {
        HeaderHolder headerholder = vh instanceof HeaderHolder ? (HeaderHolder) vh : null;
    }

    @Override
    public final void unbindSectionHeader(RowHolder vh) {
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        UITableView table = (UITableView) this.viewHolder.table;
        if (table != null) {
            // Only the table's flag changes; the order list is kept either way.
            table.visible = visible;
        }
    }

    @Override
    public final void onLayoutChanged() {
    }

    @Override
    public final void onFocusChanged(boolean focus) {
        UITableView table = (UITableView) this.viewHolder.table;
        if (table != null) {
            // A focus change makes the table query all rows again from this view's callbacks.
            table.reloadData();
        }

    }

    @Override
    public final void onSelectRequest(UCTextSelectView tag, int optionIndex) {
        Integer period = null;
        //如果按钮序列号在时间选项序列号中，period 为0，1，3 或 6
        if (optionIndex >= 0 && optionIndex < this.periodOptions.size()) {
            // An out-of-range index such as -1 leaves period null, so nothing is queried.
            period = (Integer) periodOptions.get(optionIndex);
        }

        //如果选中的时间段有变化，重新查询订单
        if (period != null && this.navigator != null) {
            int queryType = period;
            // Negative values, and the period already being queried, are skipped. For example,
            // with queryMonthPeriod 1, picking index 2 gives 3, which differs, so a new query
            // runs.
            if (queryType >= 0 && this.navigator.queryMonthPeriod != queryType) {
                this.navigator.queryMonthPeriod = queryType;
                FundFragment navi = this.navigator;
                // The navigator is put into its locked state before the order book query starts.
                navi.setLockedState(true);
                navi.queryOrderBook(navi.queryMonthPeriod);
            }
        }
    }
}
