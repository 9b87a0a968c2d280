/*
 * Shows one fund order as a header of labels plus a table with one row per detail field. An order
 * id arrives through onObjectChanged or onExtraData and is stored. loadOrder runs on refresh and
 * on every onResume. It looks up the Trade2 in tradeData and moves this fragment's listener
 * registration to it for the header keys. It then rebuilds the detail key list, fills the header
 * and posts a view update. The table reads detailColumns through the TableCallbacks methods, and
 * each OrderDetailRow registers on the order for its own key. onChange refills only the header key
 * that changed, and onDestroy drops the registration.
 */
package app.fund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import chart.settings.ChartHolder;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.ViewUpdateTask;
import app.news.web.UiUpdateRunnable;
import app.order.Trade2;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.root.RootHolder;
import app.ui.refresh.RefreshClickListener;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

public class OrderDetailFragment extends BasePageFragment implements TableCallbacks {
    public static final int DEFAULT_ID = 0;

    // Top header
    public final ChartHolder headerViews = new ChartHolder();

    // Columns shown in the header
    public final ArrayList<AppSettingKey> orderColumns = new ArrayList<>();
    // Order details sheet
    public final ArrayList<AppSettingKey> detailColumns = new ArrayList<>();


    /**
     * The Trade2 this fragment is registered on. It is null until loadOrder finds an entry and is
     * always unregistered before being replaced or on destroy.
     */
    public Trade2 order = null;

    /**
     * Last id stored by onObjectChanged or loadOrder. It may be null, and onResume passes it to
     * loadOrder as is.
     */
    public String orderId = null;

    public OrderDetailFragment() {
        super();

        // After this block the list holds exactly these five keys in this order. loadOrder
        // registers for them and fills the header by walking them in the same order.
        synchronized (orderColumns) {
            if (orderColumns.size() > 0) {
                orderColumns.clear();
            }

            orderColumns.add(AppSettingKey.OrderId);
            orderColumns.add(AppSettingKey.Status);
            orderColumns.add(AppSettingKey.Currency);
            orderColumns.add(AppSettingKey.LongName);
            orderColumns.add(AppSettingKey.Symbol);
        }
    }

    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public int getRowCount(final int section) {
        return detailColumns.size();
    }

    @Override
    public RowHolder createSectionHolder(final UITableView tableView, final ViewGroup parent) {
        return null;
    }

    @Override
    public RowHolder createRowHolder(final UITableView tableView, final RecyclerView parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View view = inflater.inflate(LayoutIds.fund_order_detail_table_row, parent, false);

        final RowHolder holder = new OrderDetailRow(view);
        holder.highlighted = false;
        return holder;
    }

    @Override
    public void bindSectionHeader(final UITableView tableView, final RowHolder header, final int section) {

    }

    @Override
    public void bindRow(final UITableView tableView, final RowHolder row, final int section, final int index) {
        OrderDetailRow detailRow = null;
        if (row instanceof OrderDetailRow) {
            detailRow = (OrderDetailRow) row;
        }

        final AppSettingKey column = index < detailColumns.size()
                ? detailColumns.get(index)
                : AppSettingKey.None;

        if (detailRow != null) {
            final int rowHeight = MarketUtils.scaledInt(45);
            ColorUtil.setViewHeight(detailRow.itemView, rowHeight);
            detailRow.bind(column, order);
        }
    }

    @Override
    public void unbindRow(final RowHolder row) {
        OrderDetailRow detailRow = null;
        if (row instanceof OrderDetailRow) {
            detailRow = (OrderDetailRow) row;
        }

        if (detailRow != null) {
            detailRow.bind(AppSettingKey.None, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (headerViews.backButton != null) {
            headerViews.backButton.setOnClickListener(new RefreshClickListener(25, this));
        }
        if (headerViews.tableView != null) {
            ((UITableView) headerViews.tableView).callbacks = this;
        }
    }

    @Override
    public void onRowClicked(final UITableView tableView, final int section, final int index) {

    }

    @Override
    public void onScrolledBy(final UITableView tableView, final int scrolled) {

    }

    @Override
    public void refreshAfterDelay() {

    }

    @Override
    public void onRowsMoved(final int sourceIndex, final int destinationIndex) {

    }

    @Override
    public void onVisibleAllowed(boolean allowed) {
        if (headerViews.tableView != null) {
            ((UITableView) headerViews.tableView).visible = allowed;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (headerViews.tableView != null) {
            ((UITableView) headerViews.tableView).reloadData();
        }
    }

    @Override
    public void onObjectChanged(final Object anObject, final boolean refresh) {
        if (anObject instanceof String) {
            orderId = (String) anObject;
            if (refresh) {
                loadOrder(orderId);
            }
        }
    }

    @Override
    public void onExtraData(final Object anObject) {
        // Stores the id without loading; loading happens when refresh is true or in onResume.
        onObjectChanged(anObject, false);
    }

    /**
     * The lookup runs before the old order is unregistered. The fragment is then registered on the
     * new entry for the five header keys only; the detail keys are registered by the rows. If the
     * lookup returns null, order stays null and no registration is made.
     */
    public void loadOrder(final String orderId) {
        this.orderId = orderId;

        final Trade2 entry = tradeData.getOrAddFundOrder(orderId, true);
        if (order != null) {
            order.unregisterAll(this);
            order = null;
        }

        if (entry != null) {
            order = entry;
            order.registerAll(this, orderColumns);
        }

        // Rebuilt on every load as nine keys in display order. Table row i shows
        // detailColumns.get(i), so row 0 is TradeTime and row 3 is SubscriptionAmt.
        synchronized (detailColumns) {
            if (detailColumns.size() > 0) {
                detailColumns.clear();
            }

            detailColumns.add(AppSettingKey.TradeTime);
            detailColumns.add(AppSettingKey.BSType);
            detailColumns.add(AppSettingKey.Market);
            detailColumns.add(AppSettingKey.SubscriptionAmt);
            detailColumns.add(AppSettingKey.TradingFee);
            detailColumns.add(AppSettingKey.RedeemQty);
            detailColumns.add(AppSettingKey.RedeemAmt);
            detailColumns.add(AppSettingKey.SubmitTime);
            detailColumns.add(AppSettingKey.Channel);
        }

        // With no order, the header is filled from a fresh Trade2(null), so fillColumn never
        // receives null from here.
        Trade2 irder = order == null ? new Trade2(null) : order;

        for (AppSettingKey col : orderColumns) {
            fillColumn(col, irder);
        }

        // Posted after both key lists are ready, with code 26 and this fragment.
        MarketUtils.runOnUiThread(new ViewUpdateTask(26, this));
    }

    /**
     * Returns early for None or a null entry. Keys without a case, such as LongName and the detail
     * keys, leave the header unchanged. Each label is written through setTextAsync.
     */
    public void fillColumn(final AppSettingKey col, final Trade2 entry) {
        if (col == AppSettingKey.None || entry == null) {
            return;
        }

        switch (col) {
            case Symbol:
                setTextAsync(headerViews.symbolLabel, entry.contraParty);
                break;
            // Currency and Name share one branch. The name label gets longName in
            // settings.language, with Language.English as the second argument. exchangeLabel gets
            // entry.side, and a UiUpdateRunnable with code 14 is posted.
            case Currency:
            case Name:
                setTextAsync(headerViews.nameLabel, entry.longName.getText(settings.language, Language.English));
                setTextAsync(headerViews.exchangeLabel, entry.side);

                MarketUtils.runOnUiThread(new UiUpdateRunnable(this, entry, 14));
                break;
            case Status:
                // The status label and the order label both read entry.shortName. Status runs it
                // through getStatusLabel, and OrderId shows it raw.
                setTextAsync(headerViews.statusValue, ValueFormatter.getStatusLabel(entry.shortName));
                break;
            case OrderId:
                setTextAsync(headerViews.orderValue, entry.shortName);
                break;
        }
    }

    @Override
    @CallSuper
    public void onChange(@Nullable final ListenerRegistry source, @Nullable final AppSettingKey valueChanged) {
        super.onChange(source, valueChanged);

        if (source instanceof Trade2) {
            final Trade2 entry = (Trade2) source;
            fillColumn(valueChanged, entry);
        }
    }

    @Override
    public void onSettingsChanged(final Language languageChanged) {
        updateTitleLabel();

        if (headerViews.title != null) {
            headerViews.title.setText(MarketUtils.getStringRes(StringResIds.TT_FUND_ORDER_DETAILS));
        }
        if (headerViews.orderCaption != null) {
            headerViews.orderCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID));
        }
        if (headerViews.statusCaption != null) {
            headerViews.statusCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
        }

        fillColumn(AppSettingKey.Name, order);
    }

    /**
     * Sizes come from MarketUtils.getFontSize: smallFont is fontsize_medium and mediumFont is
     * fontsize_large. In popup mode the exchange label drops to fontsize_xx_small, and the order
     * caption and value drop from mediumFont to smallFont. The status labels and symbol always use
     * smallFont, and the name always uses mediumFont.
     */
    @Override public void onScaleChanged(final float scaleChanged) {
        final float smallFont = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        final float mediumFont = MarketUtils.getFontSize(DimenIds.fontsize_large);

        final float headerFont = smallFont;

        if (headerViews.title != null) {
            ColorUtil.setTextSizeCompat(headerViews.title, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }

        if (headerViews.exchangeLabel != null) {
            final float largeFont = popupMode
                    ? MarketUtils.getFontSize(DimenIds.fontsize_xx_small)
                    : smallFont;
            ColorUtil.setTextSizeCompat(headerViews.exchangeLabel, largeFont, true);
        }

        if (headerViews.orderCaption != null) {
            final float largeFont = popupMode ? smallFont : mediumFont;
            ColorUtil.setTextSizeCompat(headerViews.orderCaption, largeFont, true);
        }

        if (headerViews.orderValue != null) {
            final float largeFont = popupMode ? smallFont : mediumFont;
            ColorUtil.setTextSizeCompat(headerViews.orderValue, largeFont, true);
        }

        if (headerViews.statusCaption != null) {
            ColorUtil.setTextSizeCompat(headerViews.statusCaption, headerFont, true);
        }

        if (headerViews.statusValue != null) {
            ColorUtil.setTextSizeCompat(headerViews.statusValue, headerFont, true);
        }

        if (headerViews.nameLabel != null) {
            ColorUtil.setTextSizeCompat(headerViews.nameLabel, mediumFont, true);
        }

        if (headerViews.symbolLabel != null) {
            ColorUtil.setTextSizeCompat(headerViews.symbolLabel, smallFont, true);
        }
    }

    /**
     * Caps the name label at the panel's measured width minus dpToPx(200). For example, a 1080 px
     * panel where 200 dp is 600 px gives 480 px. This is skipped while the width is 0, before
     * measuring or without a panel.
     */
    @Override public void onPageReady() {
        final int screenWidth = headerViews.panelView != null
                ? headerViews.panelView.getMeasuredWidth()
                : 0;

        if (screenWidth > 0) {
            // Limit the name label to the panel width minus a fixed margin
            if (headerViews.nameLabel != null) {
                final int textWidth = screenWidth - MarketUtils.settings.dpToPx(200);
                headerViews.nameLabel.setMaxWidth(textWidth);
            }
        }
    }

    @Override
    public void unbindSectionHeader(final RowHolder row) {

    }

    /**
     * Stores the inflated root in the static RootHolder.rootView, which onMainEvent later
     * recolours. The header lookups here must run before onViewCreated and onMainEvent read
     * headerViews.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.mx_fund_order_detail_view_ctrl, container, false);

        RootHolder.rootView = (ViewGroup) rootView;

        headerViews.topView = rootView.findViewById(ViewIds.viewTop);
        headerViews.logoImage = rootView.findViewById(ViewIds.imgLogo);
        headerViews.title = rootView.findViewById(ViewIds.lblTitle);
        headerViews.backButton = rootView.findViewById(ViewIds.btnBack);

        headerViews.panelView = rootView.findViewById(ViewIds.viewPanel);
        headerViews.exchangeLabel = rootView.findViewById(ViewIds.lblExchg);
        headerViews.nameLabel = rootView.findViewById(ViewIds.lblName);
        headerViews.symbolLabel = rootView.findViewById(ViewIds.lblSymbol);

        headerViews.orderCaption = rootView.findViewById(ViewIds.lblCapOrder);
        headerViews.orderValue = rootView.findViewById(ViewIds.lblValOrder);

        headerViews.statusView = rootView.findViewById(ViewIds.viewStatus);
        headerViews.statusCaption = rootView.findViewById(ViewIds.lblCapStatus);
        headerViews.statusValue = rootView.findViewById(ViewIds.lblValStatus);

        headerViews.tableView = rootView.findViewById(ViewIds.viewTable);

        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * colorFilter only goes to super. The views here are coloured from the current theme: the
     * name, order and status labels share FGCOLOR_TEXT_VAL, and the symbol uses
     * FGCOLOR_TEXT_VAL_SUB. The back button gets three theme images.
     */
    @Override public void onMainEvent(final CardColor colorFilter) {
        super.onMainEvent(colorFilter);

        if (RootHolder.rootView != null) {
            RootHolder.rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        if (headerViews.topView != null) {
            headerViews.topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }

        if (headerViews.title != null) {
            headerViews.title.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }

        final int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        final int subTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);

        if (headerViews.nameLabel != null) {
            headerViews.nameLabel.setTextColor(textColor);
        }

        if (headerViews.symbolLabel != null) {
            headerViews.symbolLabel.setTextColor(subTextColor);
        }

        if (headerViews.orderCaption != null) {
            headerViews.orderCaption.setTextColor(textColor);
        }

        if (headerViews.orderValue != null) {
            headerViews.orderValue.setTextColor(textColor);
        }

        if (headerViews.statusCaption != null) {
            headerViews.statusCaption.setTextColor(textColor);
        }

        if (headerViews.statusValue != null) {
            headerViews.statusValue.setTextColor(textColor);
        }

        DateUtils.setButtonImages((ImageButton) headerViews.backButton,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
    }

    /**
     * Unregisters before super.onDestroy so the order no longer calls back into a destroyed
     * fragment.
     */
    @Override public void onDestroy() {
        if (order != null) {
            order.unregisterAll(this);
            order = null;
        }
        super.onDestroy();
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads on each resume using the id last stored. A null id still goes through the lookup.
        loadOrder(orderId);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
