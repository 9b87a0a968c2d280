/*
 * Confirmation page that shows a fund order summary as a table before the order is sent.
 * onCreateView caches the views and onViewCreated wires the back and confirm buttons and makes
 * this fragment the table's callbacks. onLocalData stores the incoming Measurement and rebuilds
 * the row keys that getRowCount and bindRow read. Each row binds to a FundConfirmRowHolder with
 * the current session and request. Header labels are filled from the session by updateField, both
 * on setting changes and through refreshRows on resume, while the theme, font-scale and language
 * handlers restyle them.
 */
package app.fund.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.data.Entity;
import app.data.Measurement;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.lang.Language;
import app.login.ViewUpdateTask;
import app.news.web.UiUpdateRunnable;
import app.order.Session;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.watchlist.edit.ButtonStyleHolder;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Iterator;

public class FundConfirmFragment extends BasePageFragment implements TableCallbacks {
    /**
     * Ticket that built the order; the confirm button resubmits its selected order, and nothing is
     * sent while this is null.
     */
    public FundTicketFragment ticketView = null;
    public final ButtonStyleHolder views = new ButtonStyleHolder();
    /**
     * Keys that refreshRows passes to updateField, kept apart from the table row keys.
     */
    public final ArrayList rowTypes = new ArrayList();
    /**
     * Row keys the table shows, rebuilt by onLocalData under this list's lock; index i maps to
     * table row i.
     */
    public final ArrayList visibleRows = new ArrayList();
    /**
     * Session whose fields fill the header labels and which is handed to every bound row; may be
     * null.
     */
    public Session order = null;
    /**
     * Last Measurement received by onLocalData; it decides the amount row and the enable flag
     * posted on resume.
     */
    public Measurement request = null;

    public FundConfirmFragment() {}

    @Override
    public final int getSectionCount() {return 0;}

    @Override
    public final void onStart() {super.onStart();}

    @Override
    public final void onAfterStop() {super.onAfterStop();}

    @Override
    public final void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Refreshes the localized fixed text, then rereads the session name so it appears in the
        // new language.
        this.updateTitleLabel();

        TextView txtTitle = views.lblTitle;
        if (txtTitle != null) {
            txtTitle.setText(MarketUtils.getStringRes(StringResIds.TT_CONFIRM_ORDER));
        }

        TextView txtCapCode = (TextView) views.lblCapCode;
        if (txtCapCode != null) {
            txtCapCode.setText(MarketUtils.getStringRes(StringResIds.TT_FUND));
        }

        this.updateField(AppSettingKey.LongName, this.order);
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);

        ViewGroup root = (ViewGroup) this.titleBar.c;
        if (root != null) {
            int baseCol = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);

            root.setBackgroundColor(baseCol);
        }

        RelativeLayout layTop = (RelativeLayout) views.viewTop;

        if (layTop != null) {
            int topCol = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP);

            layTop.setBackgroundColor(topCol);
        }

        TextView txtTitle = views.lblTitle;
        if (txtTitle != null) {
            int topFgCol = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);

            txtTitle.setTextColor(topFgCol);
        }

        // Back button images are re-read from the current theme on each theme event.
        ImageButton btnBack = (ImageButton) views.btnBack;
        int btnN = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N);
        int btnH = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H);
        int btnD = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D);

        DateUtils.setButtonImages(btnBack, btnN, btnH, btnD);

        // The code and name labels take the value color, and the symbol takes the sub-value color.
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        int subColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);

        TextView txtCapCode = (TextView) views.lblCapCode;
        if (txtCapCode != null) {
            txtCapCode.setTextColor(valColor);
        }

        TextView txtName = (TextView) views.lblName;
        if (txtName != null) {
            txtName.setTextColor(valColor);
        }

        TextView txtSymbol = views.lblSymbol;
        if (txtSymbol != null) {
            txtSymbol.setTextColor(subColor);
        }
    }

    @Override
    public final void onScaleChanged(float sizePref) {
        // Sizes are read again on each call, so a changed font preference takes effect.
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);

        TextView txtTitle = views.lblTitle;
        if (txtTitle != null) {
            float titleSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

            ColorUtil.setTextSizeCompat(txtTitle, titleSize, true);
        }

        TextView txtExchange = views.lblExchg;
        if (txtExchange != null) {
            float lblTextSize = mediumSize;
            // In popup mode the exchange label uses the xx-small size instead of medium.
            if (BasePageFragment.popupMode) {
                lblTextSize = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
            }

            ColorUtil.setTextSizeCompat(txtExchange, lblTextSize, true);
        }

        TextView txtName = (TextView) views.lblName;
        if (txtName != null) {
            ColorUtil.setTextSizeCompat(txtName, largeSize, true);
        }

        TextView txtSymbol = views.lblSymbol;
        if (txtSymbol != null) {
            ColorUtil.setTextSizeCompat(txtSymbol, mediumSize, true);
        }

        TextView txtCapCode = (TextView) views.lblCapCode;
        if (txtCapCode != null) {
            ColorUtil.setTextSizeCompat(txtCapCode, largeSize, true);
        }
    }

    @Override
    public final void onStop() {super.onStop();}

    @Override
    public final void finalize() throws Throwable {super.finalize();}

    @Override
    public final void onPageReady() {
        // Caps the name label width once the panel is measured, leaving 200dp for the rest of the
        // panel; if dpToPx(200) is 600 px, a 1080 px panel gives a 480 px limit. A panel that
        // still measures 0 leaves the label untouched.
        RelativeLayout layPanel = (RelativeLayout) views.viewPanel;

        int panelWidth = 0;

        if (layPanel != null) {
            panelWidth = layPanel.getMeasuredWidth();
        }

        if (panelWidth > 0) {
            TextView txtName = (TextView) views.lblName;

            if (txtName != null) {
                int labelReserve = MarketUtils.settings.dpToPx(200);
                int labelWidth = panelWidth - labelReserve;

                txtName.setMaxWidth(labelWidth);
            }
        }
    }

    @Override
    public final void onScrolledBy(UITableView table, int offset) {}

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        // Inflate the layout for this fragment
        int layoutId = LayoutIds.mx_fund_confirm_order_view_ctrl;
        // Inflated without attaching to parent, because the fragment adds the returned view
        // itself.
        View root = inflater.inflate(layoutId, parent, false);

        this.titleBar.c = (ViewGroup) root;

        // Views are cached in the holder so the lifecycle handlers can restyle them without
        // repeated lookups; each handler null-checks them before use.
        this.views.viewTop = (RelativeLayout) root.findViewById(ViewIds.viewTop);
        this.views.imgLogo = (ImageView) root.findViewById(ViewIds.imgLogo);
        this.views.lblTitle = (TextView) root.findViewById(ViewIds.lblTitle);
        this.views.btnBack = (ImageButton) root.findViewById(ViewIds.btnBack);

        this.views.viewPanel = (RelativeLayout) root.findViewById(ViewIds.viewPanel);
        this.views.lblExchg = (TextView) root.findViewById(ViewIds.lblExchg);
        this.views.lblName = (TextView) root.findViewById(ViewIds.lblName);
        this.views.lblSymbol = (TextView) root.findViewById(ViewIds.lblSymbol);

        this.views.lblCapCode = (TextView) root.findViewById(ViewIds.lblCapCode);
        this.views.viewTable = (UITableView) root.findViewById(ViewIds.viewTable);
        this.views.btnConfirm = (Button) root.findViewById(ViewIds.btnConfirm);

        return root;
    }

    @Override
    public final void onViewCreated(@NonNull View root, @Nullable Bundle state) {
        super.onViewCreated(root, state);

        ImageButton btnBack = (ImageButton) this.views.btnBack;
        if (btnBack != null) {
            // Mode 0 closes the page and mode 1 resubmits the ticket's order.
            btnBack.setOnClickListener(new FundConfirmClickListener(this, 0));
        }

        Button btnConfim = (Button) this.views.btnConfirm;
        if (btnConfim != null) {
            btnConfim.setOnClickListener(new FundConfirmClickListener(this, 1));
        }

        UITableView table = (UITableView) this.views.viewTable;
        if (table != null) {
            // This fragment supplies the table's row count, holders and bindings.
            table.callbacks = this;
        }

        // The confirm button's corner radius is 100dp converted to pixels.
        int btnSize = MarketUtils.settings.dpToPx(100);
        Button btnConfirm = (Button) this.views.btnConfirm;

        if (btnConfirm != null) {
            DateUtils.setCornerRadius(btnConfirm, btnSize);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey field) {
        super.onChange(registry, field);

        // Only Session changes reach updateField; other registries get the base handling alone.
        if (registry instanceof Session) {
            this.updateField(field, ((Session) registry));
        }
    }

    /**
     * Writes one session field into the header. Symbol sets the symbol label. LongName and
     * Currency both set the name and exchange labels and post a UiUpdateRunnable in mode 13. Other
     * keys do nothing, and None or a null session returns at once.
     */
    public final void updateField(AppSettingKey key, Session order) {
        if (key == AppSettingKey.None) {
            return;
        }

        if (order == null) {
            return;
        }

        TextView label;

        switch (key) {
            case Symbol:
                label = views.lblSymbol;

                this.setTextAsync(label, order.calendarCode);
                break;
            case LongName:
            case Currency:
                label = (TextView) views.lblName;

                // The name is requested for the current app language, with English also passed,
                // and the exchange label gets the session's timezone.
                String name = order.name.getText(this.settings.language, Language.English);

                this.setTextAsync(label, name);
                this.setTextAsync(this.views.lblExchg, order.timezone);
                MarketUtils.runOnUiThread(new UiUpdateRunnable(this, order, 13));
                break;
        }
    }

    /**
     * Pushes every key in rowTypes through updateField, then posts a view update in mode 24.
     */
    public final void refreshRows() {
        Session order = this.order;

        // A Session(null) keeps updateField from returning early when no order is set.
        if (order == null) {
            order = new Session(null);
        }
        Iterator it = rowTypes.iterator();

        while (it.hasNext()) {
            AppSettingKey field = (AppSettingKey) it.next();

            this.updateField(field, order);
        }

        MarketUtils.runOnUiThread(new ViewUpdateTask(24, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rows refresh first; the posted update then receives isSubscribe, or true when no request
        // has arrived, so a redemption request passes false.
        this.refreshRows();

        Measurement request = this.request;
        boolean enable = true;

        if (request != null) {
            enable = request.isSubscribe;
        }

        MarketUtils.runOnUiThread(new app.base2.ViewUpdateTask(this, enable, 26));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Ignores anything that is not a Measurement; otherwise it stores the request, rebuilds the
     * row keys and refreshes. The table always gets five rows: type, currency, one amount or
     * quantity row, charges and cut-off time.
     */
    @Override
    public final void onLocalData(Entity response) {
        if (!(response instanceof Measurement)) {
            return;
        }

        Measurement request = ((Measurement) response);
        this.request = request;

        boolean buy = request.isSubscribe;
        boolean all = request.redeemAll;
        boolean valid = true;

        // A NaN redeem amount fails this comparison, so it still counts as valid.
        if (request.redeemAmt <= 0) {
            valid = false;
        }

        synchronized (this.visibleRows) {
            if (!this.visibleRows.isEmpty()) {
                this.visibleRows.clear();
            }

            this.visibleRows.add(AppSettingKey.BSType);
            this.visibleRows.add(AppSettingKey.Currency);

            if (buy) {
                this.visibleRows.add(AppSettingKey.SubscribeAmt);
            } else {
                // A redemption shows the amount row only when it is not redeem-all and the amount
                // passed the check; e.g. redeemAmt 500 gives RedeemAmt, while 0 or redeemAll gives
                // RedeemQty.
                boolean amt = false;

                if (!all && valid) {
                    amt = true;
                }

                AppSettingKey field;

                if (amt) {
                    field = AppSettingKey.RedeemAmt;
                } else {
                    field = AppSettingKey.RedeemQty;
                }

                this.visibleRows.add(field);
            }

            this.visibleRows.add(AppSettingKey.Charges);
            this.visibleRows.add(AppSettingKey.CutOffTime);
        }

        // The refresh runs outside the lock, after the new row keys are in place.
        this.refreshRows();
    }

    @Override
    public final int getRowCount(int section) {return this.visibleRows.size();}

    /**
     * Returning null means no section header holder, matching a section count of 0.
     */
    @Override
    public final RowHolder createSectionHolder(UITableView table, ViewGroup parent) {return null;}

    @Override
    public final void bindSectionHeader(UITableView table, RowHolder holder, int section) {}

    @Override
    public final void unbindSectionHeader(@Nullable RowHolder holder) {}

    @NonNull
    @Override
    public final RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        int rowLayout = LayoutIds.fund_confirm_order_table_row;

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = inflater.inflate(rowLayout, parent, false);

        FundConfirmRowHolder holder = new FundConfirmRowHolder(itemView);
        holder.highlighted = false;

        return holder;
    }

    /**
     * Maps the row index to its key, falling back to None past the end so the holder clears
     * itself. The row height is fixed at a scaled 45 before the order and request are bound.
     */
    @Override
    public final void bindRow(UITableView table, RowHolder holder, int section, int row) {
        FundConfirmRowHolder values = null;
        if (holder instanceof FundConfirmRowHolder) {
            values = (FundConfirmRowHolder) holder;
        }

        AppSettingKey field = AppSettingKey.None;

        if (row < visibleRows.size()) {
            field = (AppSettingKey) this.visibleRows.get(row);
        }

        if (values != null) {
            int cellHeight = MarketUtils.scaledInt(45);
            View view = values.itemView;

            ColorUtil.setViewHeight(view, cellHeight);
            values.bindOrder(field, this.order, this.request);
        }
    }

    /**
     * Binding None with a null order and request makes the holder unregister from its session, so
     * recycled rows stop receiving changes.
     */
    @Override
    public final void unbindRow(RowHolder holder) {
        FundConfirmRowHolder values = null;

        if (holder instanceof FundConfirmRowHolder) {
            values = (FundConfirmRowHolder) holder;
        }

        if (values != null) {
            values.bindOrder(AppSettingKey.None, null, null);
        }
    }

    @Override
    public final void refreshAfterDelay() {}

    @Override
    public final void onRowClicked(UITableView table, int section, int row) {}

    @Override
    public final void onRowsMoved(int fromPos, int toPos) {}
}
