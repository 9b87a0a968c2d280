/*
 * Fragment page for cancelling one fund order. An order id arrives through onExtraData or
 * onObjectChanged and is loaded on resume. There, loadOrder fetches the order from the shared
 * trade data, registers this page for its detail fields and runs each field through bindField;
 * onChange reruns bindField on every reported change. bindField fills the labels and posts
 * CancelButtonUpdater tasks for the confirm button's side styling and enabled state. Confirm
 * dispatches the cancel request through CancelOrderClickListener, and onLocalData releases the
 * locked state when the matching result arrives. The TableCallbacks methods feed a detail table
 * from rowFields.
 */
package app.fund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.ViewUpdateTask;
import app.news.ui.DetailViews;
import app.news.web.UiUpdateRunnable;
import app.order.Trade2;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.ColorUtil;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

/**
 * Fund cancel-order page: shows the order summary and detail rows and sends the cancel request
 * when confirmed.
 */
public class FloatingPanel extends BasePageFragment implements TableCallbacks {
    /**
     * View references filled by onCreateView; most uses null-check them because findViewById
     * returns null for an id the layout lacks.
     */
    public final DetailViews binding = new DetailViews();

    // Order being cancelled
    public Trade2 order = null;

    /**
     * Id of the order to show. It is set even when no order is found, so onResume can load it
     * again.
     */
    public String orderId = null;

    // Order fields this page listens to
    public final ArrayList detailFields = new ArrayList();

    // Fields shown as table rows
    public final ArrayList rowFields = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.mx_fund_cancel_order_view_ctrl, container, false);
        // The root view is kept on the title bar helper, and onMainEvent paints its background.
        titleBar.c = (ViewGroup) view;

        binding.topView = (RelativeLayout) view.findViewById(ViewIds.viewTop);

        binding.imgLogo = (ImageView) view.findViewById(ViewIds.imgLogo);

        binding.titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);

        binding.backButton = (ImageButton) view.findViewById(ViewIds.btnBack);

        binding.panelView = (RelativeLayout) view.findViewById(ViewIds.viewPanel);

        binding.exchangeLabel = (TextView) view.findViewById(ViewIds.lblExchg);

        binding.nameLabel = (TextView) view.findViewById(ViewIds.lblName);

        binding.symbolLabel = (TextView) view.findViewById(ViewIds.lblSymbol);

        binding.capOrderLabel = (TextView) view.findViewById(ViewIds.lblCapOrder);

        binding.valOrderLabel = (TextView) view.findViewById(ViewIds.lblValOrder);

        binding.statusView = (RelativeLayout) view.findViewById(ViewIds.viewStatus);

        binding.capStatusLabel = (TextView) view.findViewById(ViewIds.lblCapStatus);

        binding.valStatusLabel = (TextView) view.findViewById(ViewIds.lblValStatus);

        binding.table = (UITableView) view.findViewById(ViewIds.viewTable);

        binding.confirmButton = (Button) view.findViewById(ViewIds.btnConfirm);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Index 0 closes the page and index 1 sends the cancel request; see
        // CancelOrderClickListener.
        if (binding.backButton != null)
            binding.backButton.setOnClickListener(new CancelOrderClickListener(this, 0));

        if (binding.confirmButton != null)
            binding.confirmButton.setOnClickListener(new CancelOrderClickListener(this, 1));

        UITableView table = binding.table;
        // The table pulls its row count and row bindings from this page's TableCallbacks methods.
        if (table != null) table.callbacks = this;

        int height = MarketUtils.settings.dpToPx(100);
        Button btn = binding.confirmButton;
        if (btn != null) DateUtils.setCornerRadius(btn, height);
    }

    @Override
    public final void refreshAfterDelay() {
    }

    /**
     * Replaces the displayed order: listeners on the previous order are removed first, then the
     * found order is registered for detailFields.
     */
    public final void loadOrder(String orderIdValue) {
        orderId = orderIdValue;

        Trade2 found = tradeData.getOrAddFundOrder(orderId, true);
        if (order != null) {
            order.unregisterAll(this);
        }

        if (found != null) {
            order = found;

            // The list is locked while it is rebuilt, and cleared first so repeated loads do not
            // stack duplicate keys.
            synchronized (detailFields) {
                if (detailFields.size() > 0) detailFields.clear();

                detailFields.add(AppSettingKey.OrderId);
                detailFields.add(AppSettingKey.Status);
                detailFields.add(AppSettingKey.Currency);
                detailFields.add(AppSettingKey.LongName);
                detailFields.add(AppSettingKey.Symbol);
                detailFields.add(AppSettingKey.BSType);
                detailFields.add(AppSettingKey.IsAllowCancel);
            }

            // Registers this page as a listener for these seven keys on the order.
            order.registerAll(this, detailFields);
        }

        // The table shows these three keys in this order, one per row.
        synchronized (rowFields) {
            if (rowFields.size() > 0) rowFields.clear();

            rowFields.add(AppSettingKey.BSType);
            rowFields.add(AppSettingKey.Currency);
            rowFields.add(AppSettingKey.SubscriptionAmt);
        }

        // With no order, a new Trade2 built from null is bound instead, so every detail field
        // still passes through bindField and the labels are written from it.
        Trade2 effectiveOrder = order != null ? order : new Trade2(null);

        for (AppSettingKey key : (ArrayList<AppSettingKey>) detailFields) {
            bindField(key, effectiveOrder);
        }

    }

    /**
     * Updates the part of the page tied to one field key, matching the key by its ordinal.
     * Unmatched keys, AppSettingKey.None and a null row are ignored, so calls made before any
     * order is loaded do nothing.
     */
    public final void bindField(AppSettingKey key, Trade2 row) {
        if (key == AppSettingKey.None || row == null) return;

        if (key.ordinal() == 191) {
            setTextAsync(binding.symbolLabel, row.contraParty);
        }

        else if (key.ordinal() == 195 || key.ordinal() == 751) {
            setTextAsync(binding.nameLabel, row.longName.getText(settings.language, Language.English));
            setTextAsync(binding.exchangeLabel, row.side);
            MarketUtils.runOnUiThread(new UiUpdateRunnable(this, row, 12));
        }

        else if (key.ordinal() == 941) {
            setTextAsync(binding.valOrderLabel, row.orderId);
        }

        else if (key.ordinal() == 497) {
            // The order's shortName goes through the status formatter to produce the label text.
            String displayText = ValueFormatter.getStatusLabel(row.shortName);
            setTextAsync(binding.valStatusLabel, displayText);
        }

        // Buy/sell side decides the confirm button's text and colours.
        else if (key.ordinal() == 494) {
            // buy is true only when tradeStatus equals OrderSide.Buy; any other side gets the ask
            // colours and the redeem text.
            boolean buy = row.tradeStatus == OrderSide.Buy;
            MarketUtils.runOnUiThread(new CancelButtonUpdater(this, buy, 0));
        }

        // Enable the confirm button only when the current order may be cancelled.
        else if (key.ordinal() == 942) {
            // This branch reads the page's current order rather than row, and a null order
            // disables the button.
            boolean allowCancel = order != null && order.isCancelable;
            MarketUtils.runOnUiThread(new CancelButtonUpdater(this, allowCancel, 1));
        }

    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        super.onChange(source, key);
        // Only Trade2 sources are bound here; changes from other registries reach only the base
        // class.
        if (source instanceof Trade2 row) bindField(key, row);
    }

    @Override
    public final int getSectionCount() {
        // There are no section headers, so the header callbacks below stay empty and
        // createSectionHolder returns null.
        return 0;
    }

    @Override
    public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {
    }

    @Override
    public final int getRowCount(int section) {
        // Rows map one to one onto rowFields, so this is 0 before the first loadOrder and 3 after
        // it.
        return rowFields.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.fund_order_detail_table_row, parent, false);
        OrderDetailRow holder = new OrderDetailRow(v);
        holder.highlighted = false;
        return holder;
    }

    @Override
    public final RowHolder createSectionHolder(UITableView table, ViewGroup container) {
        return null;
    }

    @Override
    public final void bindRow(UITableView table, RowHolder holder, int section, int position) {
        OrderDetailRow dr = (holder instanceof OrderDetailRow) ? (OrderDetailRow) holder : null;
        // A position past the end of rowFields binds AppSettingKey.None instead of throwing.
        AppSettingKey field = position < rowFields.size()
                ? (AppSettingKey) rowFields.get(position) : AppSettingKey.None;
        if (dr != null) {
            // Each row's height is forced to the scaled value of 45 before binding.
            int height = MarketUtils.scaledInt(45);
            ColorUtil.setViewHeight(dr.itemView, height);
            dr.bind(field, order);
        }
    }

    @Override
    public final void unbindRow(RowHolder holder) {
        OrderDetailRow dr = (holder instanceof OrderDetailRow) ? (OrderDetailRow) holder : null;
        if (dr != null) dr.bind(AppSettingKey.None, null);
    }

    @Override
    public final void onRowClicked(UITableView table, int section, int position) {
    }

    @Override
    public final void onScrolledBy(UITableView table, int dy) {
    }

    @Override
    public final void onRowsMoved(int from, int to) {
    }

    @Override
    public final void onScaleChanged(float scale) {
        // The three sizes step up one each: medium for the small labels, large for the name and
        // order labels, extra-large for the title and confirm button.
        float fontSmall = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float fontMed = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float fontLarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

        DetailViews b = binding;
        if (b.titleLabel != null) ColorUtil.setTextSizeCompat(b.titleLabel, fontLarge, true);

        // Popup mode shrinks the exchange label to the extra-extra-small size and the order labels
        // to the small size.
        if (b.exchangeLabel != null)
            ColorUtil.setTextSizeCompat(b.exchangeLabel, popupMode ? MarketUtils.getFontSize(DimenIds.fontsize_xx_small) : fontSmall, true);

        if (b.capOrderLabel != null)
            ColorUtil.setTextSizeCompat(b.capOrderLabel, popupMode ? fontSmall : fontMed, true);
        if (b.valOrderLabel != null)
            ColorUtil.setTextSizeCompat(b.valOrderLabel, popupMode ? fontSmall : fontMed, true);

        if (b.capStatusLabel != null) ColorUtil.setTextSizeCompat(b.capStatusLabel, fontSmall, true);
        if (b.valStatusLabel != null) ColorUtil.setTextSizeCompat(b.valStatusLabel, fontSmall, true);

        if (b.nameLabel != null) ColorUtil.setTextSizeCompat(b.nameLabel, fontMed, true);

        if (b.symbolLabel != null) ColorUtil.setTextSizeCompat(b.symbolLabel, fontSmall, true);

        if (b.confirmButton != null) ColorUtil.setTextSizeCompat(b.confirmButton, fontLarge, true);
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        DetailViews b = binding;

        if (b.titleLabel != null)
            b.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER));

        if (b.capOrderLabel != null)
            b.capOrderLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID));

        if (b.capStatusLabel != null)
            b.capStatusLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));

        // Rebinds BSType and Name against the current order. With no order loaded, both calls
        // return at once because bindField ignores a null row.
        bindField(AppSettingKey.BSType, order);
        bindField(AppSettingKey.Name, order);

    }

    /**
     * Mode constant read by CancelOrderClickListener's back action.
     */
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onResume() {
        // onObjectChanged may have changed orderId while the page was away, so resuming reloads
        // the order and re-registers the listeners.
        super.onResume();

        // Reload the order whenever the page becomes visible again.
        loadOrder(orderId);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Flags a refresh; the base call follows because Fragment requires it (it throws
     * SuperNotCalledException otherwise).
     */
    @Override
    public final void onDestroy() {
        // Drops this page's listeners from the order before the page goes away.
        if (order != null) order.unregisterAll(this);
        needsRefresh = true;
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        needsRefresh = true;
        super.onDetach();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);

        // The root view stored in onCreateView takes the application background colour.
        if (titleBar.c != null)
            ((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        DetailViews b = binding;

        if (b.topView != null)
            b.topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));

        if (b.titleLabel != null) b.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));

        int colorSub = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        int colorLabel = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (b.nameLabel != null) b.nameLabel.setTextColor(colorLabel);
        if (b.symbolLabel != null) b.symbolLabel.setTextColor(colorSub);
        if (b.capOrderLabel != null) b.capOrderLabel.setTextColor(colorLabel);
        if (b.valOrderLabel != null) b.valOrderLabel.setTextColor(colorLabel);

        if (b.capStatusLabel != null) b.capStatusLabel.setTextColor(colorLabel);
        if (b.valStatusLabel != null) b.valStatusLabel.setTextColor(colorLabel);

        // -1 is the int form of opaque white (0xFFFFFFFF), so the confirm text is drawn white.
        b.confirmButton.setTextColor(-1);

        DateUtils.setButtonImages(b.backButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));

        // Rebinds BSType against the current order after the theme colours are applied; a null
        // order makes this a no-op.
        bindField(AppSettingKey.BSType, order);

    }

    @Override
    public final void onPageReady() {
        // nameLabel maxWidth tracks panelView's measured width minus 200dp.
        DetailViews b = binding;
        // The measured width is 0 before layout, so the cap is only set once a positive width is
        // known.
        int pw = (b.panelView != null) ? b.panelView.getMeasuredWidth() : 0;
        if (pw > 0) {
            if (b.nameLabel != null) {
                // Example: if 200 dp converts to 600 px, a 1080 px panel limits the name label to
                // 480 px.
                b.nameLabel.setMaxWidth(pw - MarketUtils.settings.dpToPx(200));
            }
        }

    }

    @Override
    public final void onExtraData(Object extraData) {
        // Extra data never forces a load here; the id is stored and loaded later by onResume.
        onObjectChanged(extraData, false);
    }

    @Override
    public final void onObjectChanged(Object extraData, boolean bForce) {
        // Only a String payload is taken as the order id, and bForce decides whether to load it
        // now or wait for onResume.
        if (extraData instanceof String orderID) {
            orderId = orderID;
            if (bForce) loadOrder(orderId);
        }
    }

    @Override
    public final void onLocalData(Entity entity) {
        // The cancel's reply (a QuoteData) and any other result come as a Resource.
        Resource task = (Resource) entity;
        // Only results whose actionType ordinal is 80 release the lock; a result marked deleted
        // also posts ViewUpdateTask action 23 to the UI thread.
        if (task.actionType.ordinal() == 80) {
            setLockedState(false);
            if (task.deleted) {
                MarketUtils.runOnUiThread(new ViewUpdateTask(23, this));
            }
        }
    }
}
