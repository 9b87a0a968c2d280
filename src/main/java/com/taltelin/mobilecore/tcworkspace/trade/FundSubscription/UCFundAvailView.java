/*
 * Lists the fund codes open for subscription in a one-section table, fed from the shared
 * TradeDataStore singleton. On attach the view registers for FundAvails and loads the current id
 * list. Each later change notification goes from onChange into loadFunds, which replaces the
 * fundCodes copy under a lock on that list and posts a UI refresh. The table callbacks read the
 * same list to count and bind rows, looking up each code's Session in the store. A row tap passes
 * that fund's Session to the parent FundFragment as a FundTicket event, and detaching removes
 * every registration this view made on the store.
 */
package com.taltelin.mobilecore.tcworkspace.trade.FundSubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.Screen;
import app.fund.ui.FundFragment;
import app.fund.ui.FundRowHolder;
import app.fund.ui.SimpleRowHolder;
import app.fund.ui.TableHolder;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.BaseView;
import app.login.ViewUpdateTask;
import app.model4.ModelBase;
import app.order.Session;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.ColorUtil;

import app.text.StringUtils;

import java.util.ArrayList;

/**
 * 可认购基金 View
 */
public class UCFundAvailView extends BaseView implements ChangeListener, TableCallbacks {
    /**
     * Static, so every instance shares one store; registering on attach and unregistering on
     * detach are both keyed on this view.
     */
    public static final TradeDataStore fundManager = TradeDataStore.getInstance();
    /**
     * Fund code strings copied from the store; every read and write in this class synchronizes on
     * the list itself, so a reader never sees it half refilled.
     */
    public final ArrayList fundCodes; //基金代码列表
    /**
     * Null until assigned from outside; row taps do nothing while it is null.
     */
    public FundFragment navigator = null;//父级 Fragment, 用于向父级进行 event dispatch
    public final TableHolder binding; //表格holder

    /*
     * Class UCFundAvailView
     * Constructor
     * */
    public UCFundAvailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.binding = new TableHolder();
        this.fundCodes = new ArrayList();

        // Inflating with attachToRoot true makes the layout a child of this view and returns this
        // view, so the table lookup below searches inside it.
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_fund_avail_view, this, true);
        TableHolder holder = this.binding;
        UITableView tableView = rootView.findViewById(ViewIds.viewTable);
        if (tableView != null) {
            // With callbacks set, the table asks this view for section count, row count, holders
            // and binding.
            tableView.callbacks = this;
        }
        holder.table = tableView;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before the first load means a change that arrives after registration is
        // still delivered through onChange.
        fundManager.register(this, AppSettingKey.FundAvails);
        loadFunds(AppSettingKey.FundAvails, fundManager);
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

    @Override
    public final void onVisibilityChanged(boolean visible) {
        UITableView table = this.binding.table;
        if (table != null) {
            // Only the table's flag changes; the fund list is kept either way.
            table.visible = visible;
        }
    }

    @Override
    public final void onFocusChanged(boolean focus) {
        UITableView table = this.binding.table;
        if (table != null) {
            // A focus change makes the table query all rows again from this view's callbacks.
            table.reloadData();
        }
    }

    @Override
    public final void onUpdate() {
        // The refresh is posted as a ViewUpdateTask through MarketUtils.runOnUiThread rather than
        // touching the table directly.
        MarketUtils.runOnUiThread(new ViewUpdateTask(29, this));
    }

    /**
     * None keys and a null store are ignored; any other key is acted on only when its ordinal is
     * 918, so other registry fields leave the list untouched.
     */
    public final void loadFunds(AppSettingKey key, TradeDataStore source) {
        if (key == AppSettingKey.None || source == null) {
            return;
        }
        if (key.ordinal() == 918) {
            synchronized (this.fundCodes) {
                // Clearing and refilling inside one lock keeps row reads consistent; a null or
                // empty result from the store leaves the table with zero rows.
                if (!this.fundCodes.isEmpty()) {
                    this.fundCodes.clear();
                }
                ArrayList funcodes = source.getFundAvailIds();
                if (funcodes != null && !funcodes.isEmpty()) {
                    this.fundCodes.addAll(funcodes);
                }
            }

            // Called after the lock is released, so the UI refresh does not hold the list.
            onUpdate();
        }
    }

    @Override
    public final void onChange(ListenerRegistry data, AppSettingKey field) {
        // Change notifications from any other registry type are ignored.
        if (data instanceof TradeDataStore) {
            loadFunds(field, (TradeDataStore) data);
        }
    }

    @Override
    public final void onRowClicked(UITableView tablerView, int section_, int row) {
        //点击基金 Item 后，进入基金详情
        String code;
        synchronized (this.fundCodes) {
            // A row past the end, such as row 5 after the list shrank to 3 codes, yields null
            // instead of throwing.
            code = row < this.fundCodes.size() ? (String) this.fundCodes.get(row) : null;
        }
        // A missing or blank code, or no navigator, means the tap has no effect.
        if (this.navigator != null && !StringUtils.isBlank(code)) {
            Session sess = this.navigator.tradeData.getOrAddFundAvail(code, false);
            ModelBase model = new ModelBase();
            // The target screen receives the fund's Session as the tag of a fresh ModelBase.
            model.tag = sess;
            this.navigator.dispatchEvent(Screen.FundTicket, model);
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
        // Exactly one section, whose header comes from createSectionHolder.
        return 1;
    }

    @Override
    public final int getRowCount(int section) {
        synchronized (this.fundCodes) {
            return this.fundCodes.size();
        }
    }

    @Override
    public final RowHolder createRowHolder(UITableView tablerView, RecyclerView recycler) {
        Context context = recycler.getContext();
        // attachToRoot false, because the recycler attaches row views itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.uc_fund_avail_table_row, recycler, false);
        RowHolder holder = new FundRowHolder(itemView);
        return holder;
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder rowholder, int section, int row) {
        FundRowHolder viewholder = rowholder instanceof FundRowHolder ? (FundRowHolder) rowholder : null;
        String id;
        synchronized (this.fundCodes) {
            id = row < this.fundCodes.size() ? (String) this.fundCodes.get(row) : null;
        }
        // A null id binds null, which is the same value unbindRow uses to clear a holder.
        Session data = id != null ? fundManager.getOrAddFundAvail(id, true) : null;
        if (viewholder != null) {
            // Recycled holders get their 75 scaled-unit height set again on each bind.
            ColorUtil.setViewHeight(viewholder.itemView, MarketUtils.scaledInt(75));
            viewholder.bindFund(data);
        }
    }

    @Override
    public final void unbindRow(RowHolder vh) {
        FundRowHolder viewholder = vh instanceof FundRowHolder ? (FundRowHolder) vh : null;
        if (viewholder != null) {
            // Binding null detaches the holder from its fund before the holder is reused.
            viewholder.bindFund(null);
        }
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final RowHolder createSectionHolder(UITableView tableView, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        View itemView = inflater.inflate(LayoutIds.uc_fund_avail_table_header, group, false);
        RowHolder holder = new SimpleRowHolder(itemView);
        return holder;
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder vh, int section) {
        SimpleRowHolder simplerh = vh instanceof SimpleRowHolder ? (SimpleRowHolder) vh : null;
    }

    @Override
    public final void unbindSectionHeader(RowHolder vh) {
    }
}
