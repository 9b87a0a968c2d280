/*
 * Runs a portfolio screen for one selected AccountBalance. It inflates a layout, takes the header,
 * cash, menu, position and order book views out of it and places them in a CompositeCtrl, and
 * binds the tab views to the balance's product type and account id. onResume picks the balance,
 * registers for session and trade-data changes and restores a detail view; onPause clears the
 * selection and detail, drops price subscriptions, unregisters and stops the timer. selectAccount
 * is the hub: it moves change registrations from the old balance and its Account to the new ones
 * and starts or stops a 60-second refresh timer. Changes come back through onChange, which calls
 * refreshMiniView, onShown or loadSymbols, and theme, language and font-scale callbacks re-apply
 * to every view that exists.
 */
package app.forms;

import app.base.BasePageFragment;

import app.base2.DispatchRunnable;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.cache.keys.OptionalTripleKey;

import app.common.MessageHelper;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;

import app.data.Entity;
import app.data.Resource;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.CardColor;

import app.lang.Language;

import app.layout.DateUtils;

import app.login.ResultCallback;

import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;

import app.order.Account;
import app.order.AccountBalance;
import app.order.Order2;
import app.order.StockPosition;

import app.portfolio.ui.OrderSelectListener2;
import app.portfolio.ui.PositionListener;

import app.protocol.Message;

import app.util2.Logger;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.session2.TaskRunner;

import app.tasks.DelayedAction;

import app.text.StringUtils;

import app.ui3.StateCallback;

import app.ui.refresh.RefreshController;
import app.ui.refresh.ViewRefreshTask;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Acts as the listener for its own sub-views, the mini view, the menu and the composite control,
 * so most public callbacks here are driven by those views rather than by the fragment host.
 */
public class PortfolioFragment extends BasePageFragment implements
        OrderSelectListener, StateCallback, PositionListener, OrderSelectListener2, app.portfolio.ui.OrderSelectListener, RefreshController, ResultCallback
{
    public static final int DEFAULT_STATE = 0;

    /**
     * Each field is filled from findViewById in onCreateView and stays null when the layout lacks
     * that id, which is why every use checks it first.
     */
    public final TradeViews views = new TradeViews(0);
    /**
     * registerAll receives this list before it is cleared and refilled with AcctType and Currency,
     * so each call sees the keys left by the previous selection, and none on the first.
     */
    public final ArrayList requestedFields = new ArrayList<>();

    /**
     * The view or fragment that fills the composite's detail slot. setCurrentDetail keeps it in
     * step with the CompositeCtrl, and onResume shows it again or falls back to the position view.
     */
    public Object currentDetail = null;
    /**
     * Created once in onViewCreated and kept in the field, so the same page is reused when the
     * view is recreated.
     */
    public BasePageFragment histOrderFragment = null;
    /**
     * Created in onViewCreated and set to null in onDestroyView. onSelect fills it for each order,
     * and it is skipped while null.
     */
    public OrderActionDialog orderDialog = null;

    /**
     * The Account that owns the selected balance. It is registered only for CurrencyList, and
     * onChange turns that key into refreshMiniView.
     */
    public Account accountList = null;
    /**
     * The balance that all tab views are bound to. It is null after onPause and before the first
     * selection.
     */
    public AccountBalance selectedAccount = null;
    /**
     * The balance to select on the next onResume. onObjectChanged sets it, onResume uses it and
     * then clears it, and onPause clears it as well.
     */
    public AccountBalance pendingAccount = null;

    /**
     * True makes updateAmountFormat give the cash view FormatCashAmtKMBT, false gives it
     * FormatCashAmount, and the same flag goes to the mini view. Tapping the selected balance or
     * onCashFormatToggle flips it.
     */
    public boolean showAmounts = true;
    /**
     * Non-null only while the refresh task is scheduled. setAutoRefresh checks it so that it never
     * schedules a second timer.
     */
    public Timer autoRefreshTimer = null;

    @Override
    public final void onItemSelected(AccountBalance balance) {
        if (selectedAccount == balance) {
            showAmounts = !showAmounts;
            updateAmountFormat();
        } else {
            selectAccount(balance, false);
        }
    }

    @Override
    public final void onCashFormatToggle() {
        // XOR with true flips the flag, the same as the negation in onItemSelected.
        showAmounts ^= true;
        updateAmountFormat();
    }

    @Override
    public final void onExtraData(Object data) {
        // Extra data goes through the "not new" path, so a balance only replaces the pending and
        // selected references, with no re-registration and no view update.
        onObjectChanged(data, false);
    }

    @Override
    public final void onMainEvent(CardColor state) {
        super.onMainEvent(state);

        // titleBar.c holds the root inflated in onCreateView, so it is null before the view
        // exists.
        final ViewGroup container = (ViewGroup) titleBar.c;
        if (container != null) {
            container.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        final TradeViews v = views;
        if (v.titleText != null) {
            v.titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        final ViewGroup root = (ViewGroup) v.rootView;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }

        // The back button gets its three theme images in one call, through the same helper used
        // for the fill colors below.
        DateUtils.setButtonImages(
            (ImageButton) v.menuButton,
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
            MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D)
        );

        if (v.actionButton != null) {
            v.actionButton.setTextColor(MarketUtils.getThemeColor(
                ResourceIds.FGCOLOR_MENU_TOP_H
            ));
            DateUtils.setFillColor((View) v.actionButton,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_D),
                1
            );
            DateUtils.setFillColor((View) v.actionButton,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_H),
                2
            );
        }

        // All four panels share this one color at index 2, while each panel takes its own theme
        // color at index 3.
        final int btnColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        if (v.centerPanel != null) {
            DateUtils.setFillColor(v.centerPanel,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_ORDERBOOK_D),
                3
            );
            DateUtils.setFillColor(v.centerPanel, btnColor, 2);
        }
        if (v.leftPanel != null) {
            DateUtils.setFillColor(v.leftPanel,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_POSITION_D),
                3
            );
            DateUtils.setFillColor(v.leftPanel, btnColor, 2);
        }
        if (v.listPanel != null) {
            DateUtils.setFillColor(v.listPanel,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_HISTORDER_D),
                3
            );
            DateUtils.setFillColor(v.listPanel, btnColor, 2);
        }
        if (v.emptyPanel != null) {
            DateUtils.setFillColor((View) v.emptyPanel,
                MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_HISTORDER_D),
                3
            );
            DateUtils.setFillColor(v.emptyPanel, btnColor, 2);
        }

        refreshCounts();

        CompositeCtrl f = (CompositeCtrl) v.footer;
        if (f != null) {
            f.applyBackground();
        }
        PortfolioMiniView pv = (PortfolioMiniView) v.footerRight;
        if (pv != null) {
            // The mini view, cash view, menu and dialog each get the same CardColor, so they
            // re-theme together with the page.
            pv.onStateChanged(state);
        }
        UCMilaVanView cv = (UCMilaVanView) v.extraView;
        if (cv != null) {
            cv.applyTheme(state);
        }
        PositionView pos = (PositionView) v.positionTab;
        if (pos != null) {
            pos.getClass();
        }
        OrderbookView ob = (OrderbookView) v.orderbookTab;
        if (ob != null) {
            ob.getClass();
        }
        TradebookView tb = (TradebookView) v.tradebookTab;
        if (tb != null) {
            tb.getClass();
        }
        UCMenuView menu = (UCMenuView) v.footerLeft;
        if (menu != null) {
            menu.applyTheme(state);
        }
        // The dialog may be gone after onDestroyView, so it is re-themed only when present.
        OrderActionDialog dlg = orderDialog;
        if (dlg != null) {
            dlg.applyTheme(state);
        }
    }

    @Override
    public final void onAccountTypeChanged(int count) {
        final int total = count;
        // The count goes on to a DelayedAction with code 3 and this fragment, posted to the UI
        // thread.
        MarketUtils.runOnUiThread(new DelayedAction(total, 3, this));
    }

    @Override
    public final void notifyVisible(Boolean visible) {
        visible.booleanValue();
    }

    @Override
    public final void notifyEnabled(Boolean enabled) {
    }

    @Override
    public final void onSelect(Order2 order) {
        // One model tagged with the order key is shared by the detail (0), amend (1) and cancel
        // (2) actions built below.
        ModelBase model = new ModelBase();
        model.tag = order.orderKey;

        OrderActionDialog dlg = orderDialog;
        if (dlg != null) {
            String ref = order.originalRefNo;
            // Amend needs both flags, while cancel needs only allowAmendOrCancel. For example,
            // allowAmendOrCancel true and allowAmend false shows cancel but not amend.
            boolean canAmend = order.allowAmendOrCancel && order.allowAmend;

            // A missing original reference number is shown as an empty subtitle, not as "null".
            dlg.subtitle = (ref == null) ? "" : ref;
            dlg.amendVisible = canAmend;
            boolean canCancel = order.allowAmendOrCancel;
            dlg.cancelVisible = canCancel;
            dlg.updateTitle();
            MarketUtils.runOnUiThread(new DialogThemeRunnable(dlg, 1));

            OrderActionDialog od = orderDialog;
            od.detailAction = new OrderActionRunnable(this, model, 0);
            od.amendAction = new OrderActionRunnable(this, model, 1);
            od.cancelAction = new OrderActionRunnable(this, model, 2);
            // The same dialog instance serves every order, so the back action is reset here before
            // the dialog is shown.
            od.backAction = null;

            MessageHelper.showDialogView(od);
        }
    }

    @Override
    public final void onPositionUpdated(StockPosition doubleLine) {
        // A position whose accountId is "FUND" opens FundTicket, keyed by its market code, and
        // nothing opens when that code is empty. Every other position, including one with a null
        // accountId, opens a ticket with the code normalized against its market using mode 2.
        StockPosition pos = doubleLine;
        String cashCode = pos.marketCode;
        String instrType = pos.accountId;
        if (instrType != null && instrType.equals("FUND")) {
            if (!StringUtils.isEmpty(cashCode)) {
                ModelBase model = new ModelBase();
                model.key = cashCode;
                dispatchEvent(Screen.FundTicket, model);
            }
        } else {
            openEquityTicket(MarketUtils.normalizeCode(cashCode, pos.market, 2));
        }
    }

    @Override
    public final void onObjectChanged(Object value, boolean newObj) {
        // Values that are not an AccountBalance are ignored.
        if (value instanceof AccountBalance) {
            AccountBalance balance = (AccountBalance) value;
            // This is set on both branches, so a later onResume selects this balance with a forced
            // rebind.
            pendingAccount = balance;

            // A new balance changes the selection fully only when isResumed() holds. Otherwise it only
            // replaces the reference, with no re-registration and no view update.
            if (newObj && isResumed()) {
                selectAccount(balance, false);
            } else {
                selectedAccount = balance;
            }
        }
    }

    @Override
    public final void onLocalData(Entity type) {
        // The cast means any Entity that is not a Resource throws here. Only an actionType with
        // ordinal 35 releases the lock that onShown set, and the check depends on the enum's
        // declaration order.
        int res = ((Resource) type).actionType.ordinal();
        if (res == 35) {
            setLockedState(false);
        }
    }

    @Override
    public final void onResult(Screen res) {
        // The screen opens with no model attached.
        dispatchEvent(res, null);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Strings are read again in this order: title label, trade button, panel counts, then the
        // account label. The sub-views then re-label themselves.
        updateTitleLabel();
        final TradeViews v = views;

        if (v.actionButton != null) {
            v.actionButton.setText(MarketUtils.getStringRes(StringResIds.BTN_TRADE));
        }

        refreshCounts();
        updateAccountLabel();

        PortfolioMiniView pm = (PortfolioMiniView) v.footerRight;
        if (pm != null) {
            pm.onUpdate();
        }
        UCMilaVanView cv = (UCMilaVanView) v.extraView;
        if (cv != null) {
            cv.applyLabels(language);
        }
        PositionView pos = (PositionView) v.positionTab;
        if (pos != null) {
            pos.getClass();
        }
        OrderbookView ob = (OrderbookView) v.orderbookTab;
        if (ob != null) {
            ob.getClass();
        }
        TradebookView tb = (TradebookView) v.tradebookTab;
        if (tb != null) {
            tb.getClass();
        }
        UCMenuView menu = (UCMenuView) v.footerLeft;
        if (menu != null) {
            menu.applyLanguage(language);
        }

        OrderActionDialog dlg = orderDialog;
        if (dlg != null) {
            dlg.applyLanguage(language);
        }
    }

    @Override
    public final void onScaleChanged(float fontScale) {
        // The sizes come from dimension resources read again through MarketUtils, not from
        // fontScale. Only the cash view, menu and dialog receive fontScale itself.
        final TradeViews v = views;

        // 1. Standard Buttons
        if (v.actionButton != null) {
            float menuSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
            ColorUtil.setTextSizeCompat(v.actionButton, menuSize, true);
        }

        // 2. Title, labels and panels
        float layoutSize = MarketUtils.getFontSize(DimenIds.fontsize_large);

        if (v.titleText != null) {
            float xl = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
            ColorUtil.setTextSizeCompat(v.titleText, xl, true);
        }
        if (v.titleLabel != null) {
            ColorUtil.setTextSizeCompat(v.titleLabel, layoutSize, true);
        }
        if (v.subtitleText != null) {
            ColorUtil.setTextSizeCompat(v.subtitleText, layoutSize, true);
        }
        if (v.valueLabel != null) {
            ColorUtil.setTextSizeCompat(v.valueLabel, layoutSize, true);
        }
        if (v.detailLabel != null) {
            ColorUtil.setTextSizeCompat(v.detailLabel, layoutSize, true);
        }
        if (v.leftPanel != null) {
            ColorUtil.setTextSizeCompat(v.leftPanel, layoutSize, true);
        }
        if (v.centerPanel != null) {
            ColorUtil.setTextSizeCompat(v.centerPanel, layoutSize, true);
        }
        if (v.listPanel != null) {
            ColorUtil.setTextSizeCompat(v.listPanel, layoutSize, true);
        }
        if (v.emptyPanel != null) {
            ColorUtil.setTextSizeCompat(v.emptyPanel, layoutSize, true);
        }

        // 3. Sub-views
        PortfolioMiniView pm = (PortfolioMiniView) v.footerRight;
        if (pm != null) {
            pm.onUpdate();
        }
        OrderbookView ob = (OrderbookView) v.orderbookTab;
        if (ob != null) {
            ob.getClass();
        }
        PositionView pos = (PositionView) v.positionTab;
        if (pos != null) {
            pos.getClass();
        }
        TradebookView tb = (TradebookView) v.tradebookTab;
        if (tb != null) {
            tb.getClass();
        }
        UCMilaVanView cv = (UCMilaVanView) v.extraView;
        if (cv != null) {
            cv.setFontSize(fontScale);
        }
        UCMenuView menu = (UCMenuView) v.footerLeft;
        if (menu != null) {
            menu.applyFontScale(fontScale);
        }

        OrderActionDialog dlg = orderDialog;
        if (dlg != null) {
            dlg.applyTextSize(fontScale);
        }
    }

    @Override
    public final void onChange(ListenerRegistry changeObj, AppSettingKey key) {
        // For a SessionState change, key ordinal 28 runs onShown and then refreshMiniView. Ordinal
        // 30 or 31 refreshes only when the matching connection is Connected or End, and every
        // other key returns. For an Account, only CurrencyList refreshes. For a TradeDataStore,
        // loadSymbols runs and the mini view is not refreshed.
        super.onChange(changeObj, key);
        int hash = 0;

        if (changeObj instanceof SessionState) {
            hash = key.ordinal();

            if (hash != 28) {
                if (hash == 30) {
                    // For example, G2FFConnStatus at Connected or End falls through to
                    // refreshMiniView, while any other state returns early.
                    if (session.g2ffConnStatus != ConnectionState.Connected) {
                        if (session.g2ffConnStatus != ConnectionState.End) {
                            return;
                        }
                    }
                } else if (hash == 31) {
                    if (session.g2sofConnStatus != ConnectionState.Connected) {
                        if (session.g2sofConnStatus != ConnectionState.End) {
                            return;
                        }
                    }
                } else {
                    return;
                }
            } else {
                onShown();
            }
        } else if (changeObj instanceof Account) {
            if (key != AppSettingKey.CurrencyList) {
                return;
            }
            // Handled below
        } else if (changeObj instanceof TradeDataStore) {
            loadSymbols(key, (TradeDataStore) changeObj);
            return;
        } else {
            return;
        }

        refreshMiniView();
    }

    @Override
    public final void onShown() {
        if (!session.strictMode && session.tradeReqStatus == ConnectionState.Connected) {
            setLockedState(true);

            if (!reloadAccount()) {
                setLockedState(false);
            }
        }
    }

    public final void refreshLists(ArrayList<String> codes) {
        // A null list is treated as empty, which sends no subscribe request. onPause and
        // onDestroyView call it that way.
        ArrayList<String> newCodes = codes;
        if (newCodes == null) {
            newCodes = new ArrayList<>();
        }

        // Both lists are built from the new codes before clearSelectedCodes runs, so that order
        // has to be kept.
        ArrayList<String> unselected = filterUnselected(newCodes);
        ArrayList<String> selected = excludeMatching(newCodes);

        clearSelectedCodes();

        // With neither connection up, the stored codes are still cleared, but the new ones are not
        // recorded and no request is sent.
        if (isConnected() || isFreeConnected()) {
            Message msg;

            // An empty list, or a null request from the builder, skips that dispatch silently.
            if (selected.size() != 0 &&
                (msg = Logger.buildUnsubscribePriceRequest(selected)) != null)
            {
                // Each request carries a BaseItem keyed by pendingCode, the account code that
                // onResume chooses.
                BaseItem cmd = new BaseItem(pendingCode);
                cmd.setItems(selected);
                dispatchSubEvent(msg, cmd);
            }

            // The new codes are recorded between the unsubscribe request and the subscribe
            // request.
            addSelectedCodes(newCodes, true);

            if (unselected.size() != 0 &&
                (msg = Logger.buildMarketPriceRequest(unselected)) != null)
            {
                BaseItem cmd = new BaseItem(pendingCode);
                cmd.setItems(unselected);
                dispatchSubEvent(msg, cmd);
            }
        }
    }

    public final void loadSymbols(final AppSettingKey key, final TradeDataStore dataStore) {
        // The key is only checked against None and not used beyond that. A null store or a None
        // key does nothing, not even the background call.
        final AppSettingKey aKey = key;
        final TradeDataStore instance = dataStore;

        if (aKey != AppSettingKey.None && instance != null) {
            final ArrayList<String> marketArr = new ArrayList<>();
            // The holdings are read for pendingCode, not for the selected balance's account id.
            final ArrayList<OptionalTripleKey> keys = instance.getHoldingSecurities(pendingCode);

            if (keys != null && keys.size() > 0) {
                for (OptionalTripleKey k : keys) {
                    StockPosition dl = instance.getOrAddHoldingFor(k, false);
                    // Holdings that return null are skipped, and each non-empty market code is
                    // kept once, in first-seen order. For example, holdings with codes "A", "A"
                    // and "" give ["A"].
                    if (dl != null) {
                        String cashCode = dl.marketCode;

                        if (!StringUtils.isEmpty(cashCode) &&
                            !marketArr.contains(cashCode))
                        {
                            marketArr.add(cashCode);
                        }
                    }
                }
            }

            // The list goes to q_2 with this fragment and 12, run on a background thread. An empty
            // list is passed along as well.
            MarketUtils.runInBackground(
                new q_2(this, 12, marketArr)
            );
        }
    }

    public final void refreshCounts() {
        // Both sizes are 30dp converted to pixels with the current screen settings, and they go to
        // a ViewRefreshTask with mode 1 on the UI thread.
        ScreenSettings screen = MarketUtils.settings;
        final int w = screen.dpToPx(30);
        final int h = screen.dpToPx(30);
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, w, h, 1));
    }

    public final void refreshMiniView() {
        // Builds one balance for each currency of accountList, in the order of its currencies,
        // skipping nulls. With no Account the list is empty.
        ArrayList<AccountBalance> instruments = new ArrayList<>();
        Account acctList = accountList;

        if (acctList != null && acctList.currencies.size() > 0) {
            for (String currName : (ArrayList<String>) acctList.currencies) {
                AccountBalance balance = acctList.getOrCreateBalance(currName, false);
                if (balance != null) {
                    instruments.add(balance);
                }
            }
        }

        PortfolioMiniView pv = (PortfolioMiniView) views.footerRight;
        if (pv != null) {
            pv.setDataContext(instruments);
            PortfolioMiniView mini = (PortfolioMiniView) views.footerRight;
            AccountBalance target = selectedAccount;
            // The index stays 0 when the selected balance is not in the mini view's items, so the
            // first item is highlighted. With no items, 0 < 0 fails and nothing is posted.
            int found = 0;
            ArrayList<AccountBalance> items = mini.items;

            if (items.contains(target)) {
                found = items.indexOf(target);
            }

            if (found >= 0 && found < items.size()) {
                MarketUtils.runOnUiThread(
                    new DispatchRunnable(mini, found, true, 1)
                );
            }
        }
        // The format is re-applied after the new data context, so the refreshed items use the
        // current showAmounts.
        updateAmountFormat();
    }

    public final void updateAccountLabel() {
        int labelRes = 0;

        AccountBalance bal = selectedAccount;
        // With no selection the type falls back to ProductType.None.
        ProductType tp = (bal != null) ? bal.balanceType : ProductType.None;
        int ordinal = tp.ordinal();

        boolean showAcctLabel = true;

        // Ordinal 1 gives the equity label and hides the panel. Ordinals 2 and 3 give the
        // derivatives and stock-options labels with the panel shown. Any other type shows the
        // panel with "-" as the title.
        if (ordinal == 1) {
            showAcctLabel = false;
            labelRes = StringResIds.LBL_ACCOUNT_EQUITY;
        } else if (ordinal == 2) {
            labelRes = StringResIds.LBL_ACCOUNT_DERIVATIVES;
        } else if (ordinal == 3) {
            labelRes = StringResIds.LBL_ACCOUNT_STOCKOPTS;
        }

        final boolean visible = showAcctLabel;

        // 1. Show/Hide the panel
        MarketUtils.runOnUiThread(new VisibilityRunnable(this, visible, 1));

        // 2. Set the title text
        final String text = (labelRes != 0)
            ? MarketUtils.getStringRes(labelRes)
            : "-";

        setTextAsync(views.titleText, text);
    }

    public final void updateAmountFormat() {
        // The mini view is updated through a ViewUpdateTask posted to the UI thread, while the
        // cash view gets its format and onUpdate on the calling thread.
        PortfolioMiniView pv = (PortfolioMiniView) views.footerRight;

        if (pv != null) {
            final PortfolioMiniView mini = pv;
            final boolean show = showAmounts;
            mini.getClass();
            MarketUtils.runOnUiThread(
                new ViewUpdateTask(mini, show, 4)
            );
        }

        UCMilaVanView cash = (UCMilaVanView) views.extraView;
        if (cash != null) {
            final boolean show = showAmounts;
            cash.getClass();
            cash.amountFormat = show ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;

            cash.onUpdate();
        }
    }

    public final void setCurrentDetail(Object detail) {
        // The old detail is removed first, so a null argument only clears the slot. The composite
        // is still synced and re-laid out afterwards.
        if (currentDetail != null) {
            CompositeCtrl comp = (CompositeCtrl) views.footer;

            if (comp != null) {
                CompositeCtrl detailCtrl = comp;
                // The detail slot is index 3 when the menu group is added, else index 2. It comes
                // after the fixed groups that onViewCreated adds, so the index depends on that order.
                int index = (views.footerLeft != null && session.strictMode &&
                    (session.authMode == BrokerCode.EMP ||
                     session.authMode == BrokerCode.AFEDEMO)) ? 3 : 2;

                detailCtrl.removeGroupAt(index);
            }
            currentDetail = null;
        }

        // A BasePageFragment is added as a fragment view and a RelativeLayout as a group. Any
        // other object is stored in currentDetail without being added to the composite.
        if (detail != null) {
            currentDetail = detail;

            if (detail instanceof BasePageFragment) {
                CompositeCtrl detailCtrl = (CompositeCtrl) views.footer;
                if (detailCtrl != null) {
                    detailCtrl.addFragmentView(
                        (BasePageFragment) detail,
                        0,
                        Integer.MAX_VALUE
                    );
                }
            } else if (currentDetail instanceof RelativeLayout) {
                CompositeCtrl detailCtrl = (CompositeCtrl) views.footer;
                if (detailCtrl != null) {
                    detailCtrl.addGroup((RelativeLayout) detail);
                }
            }
        }

        // Syncing and re-layout run on every call, whether or not anything was added.
        CompositeCtrl comp = (CompositeCtrl) views.footer;
        if (comp != null) {
            CompositeCtrl detailCtrl = comp;
            detailCtrl.syncFragments();
            ((CompositeCtrl) views.footer).relayoutGroups();
        }

        refreshCounts();

        // Only derivatives and stock-option accounts reload symbols, with a key that follows the
        // detail: the order book gives FuturesOrders, the trade book gives TradeBooks, and the
        // position view or any other object, including the history fragment, gives StockHoldings.
        if (isDerivativesAccount() || isStockOptionAccount()) {
            AppSettingKey op = AppSettingKey.StockHoldings;
            Object tab = currentDetail;

            if (tab != (PositionView) views.positionTab) {
                if (tab == (OrderbookView) views.orderbookTab) {
                    op = AppSettingKey.FuturesOrders;
                } else if (tab == (TradebookView) views.tradebookTab) {
                    op = AppSettingKey.TradeBooks;
                }
            }

            loadSymbols(op, tradeData);
        }
    }

    public final void selectAccount(final AccountBalance detail, final boolean find) {
        // find true forces a full rebind even for the same balance, as onResume and onPause need.
        // With find false and the same balance, nothing happens at all.
        AccountBalance acct = detail;
        boolean isDeriv = find;

        if (isDeriv || acct != selectedAccount) {
            // The old balance is unregistered before the new one registers, so it can no longer
            // call back into this fragment. Passing null leaves the selection cleared.
            if (selectedAccount != null) {
                selectedAccount.unregisterAll(this);
                selectedAccount = null;
            }

            if (acct != null) {
                selectedAccount = acct;
                acct.registerAll(this, requestedFields);

                synchronized (requestedFields) {
                    if (requestedFields.size() > 0) {
                        requestedFields.clear();
                    }
                    requestedFields.add(AppSettingKey.AcctType);
                    requestedFields.add(AppSettingKey.Currency);
                }
            }

            Account acctList = null;
            AccountBalance balance = selectedAccount;

            // The Account is looked up from the balance's product type and account id. With no
            // selection it stays null, and the current Account is then dropped.
            if (balance != null) {
                acctList = tradeData.getOrAddInstrument(
                    balance.balanceType,
                    balance.accountId,
                    false
                );
            }

            // The registration, timer and mini view change only when the Account itself changes.
            if (acctList != accountList) {
                if (accountList != null) {
                    accountList.unregisterAll(this);
                    accountList = null;
                }
                if (acctList != null) {
                    accountList = acctList;
                    acctList.register(
                        this,
                        AppSettingKey.CurrencyList
                    );
                }

                // Auto refresh runs only outside strict mode and for balances that are neither
                // derivatives nor stock options. A null selection counts as neither, which is why
                // onPause stops the timer itself afterwards.
                boolean enable = !session.strictMode && !isDerivativesAccount() && !isStockOptionAccount();
                setAutoRefresh(enable);
                refreshMiniView();
            }

            // VisibilityRunnable mode 0 receives true except for derivatives and stock-option
            // balances.
            boolean shouldShow = !isDerivativesAccount() && !isStockOptionAccount();
            MarketUtils.runOnUiThread(
                new VisibilityRunnable(this, shouldShow, 0)
            );
            updateAccountLabel();
            updateAmountFormat();

            UCMilaVanView cashView = (UCMilaVanView) views.extraView;
            if (cashView != null) {
                cashView.setDataContext(selectedAccount);
            }
            PortfolioMiniView pv = (PortfolioMiniView) views.footerRight;

            if (pv != null) {
                PortfolioMiniView mini = pv;
                AccountBalance target = selectedAccount;
                // The same index rule as refreshMiniView applies: 0 when the balance is not
                // listed, and nothing is posted when the list is empty.
                int idx = 0;
                ArrayList<AccountBalance> items = mini.items;

                if (items.contains(target)) {
                    idx = items.indexOf(target);
                }

                if (idx >= 0 && idx < items.size()) {
                    MarketUtils.runOnUiThread(
                        new DispatchRunnable(mini, idx, true, 1)
                    );
                }
            }

            // With no selection the tabs get ProductType.None and a null id, which unbinds them.
            ProductType tp = ProductType.None;
            String id = null;

            balance = selectedAccount;
            if (balance != null) {
                AccountBalance instance = balance;
                tp = instance.balanceType;
            }
            balance = selectedAccount;

            if (balance != null) {
                AccountBalance instance = balance;
                id = instance.accountId;
            }

            OrderbookView ob = (OrderbookView) views.orderbookTab;

            if (ob != null) {
                ob.setMarketType(tp);
                ((OrderbookView) views.orderbookTab).setDataContext(id);
            }
            PositionView pos = (PositionView) views.positionTab;
            if (pos != null) {
                pos.setMarketType(tp);
                ((PositionView) views.positionTab).setDataContext(id);
            }
            TradebookView tb = (TradebookView) views.tradebookTab;

            // The trade book receives only the account id, with no market type.
            if (tb != null) {
                TradebookView ml = tb;
                ml.setDataContext(id);
            }
        }
    }

    public final void setAutoRefresh(boolean refresh) {
        // The first run starts at once (delay 0), then every 60000 ms, that is 60 s, on the
        // timer's own thread. A cancelled java.util.Timer cannot schedule again, so the field is
        // nulled and a new Timer is made the next time.
        if (refresh) {
            if (autoRefreshTimer == null) {
                autoRefreshTimer = new Timer("portfolio_auto");

                autoRefreshTimer.schedule(
                    new TaskRunner(7, this),
                    0,
                    60000
                );
            }
        } else if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    public final boolean reloadAccount() {
        // Returns false when trade requests are not connected, when there is no last client id, or
        // when no request can be built. It returns true only after the command is dispatched, and
        // onShown relies on that to keep its lock.
        ConnectionState status = session.tradeReqStatus;
        if (status != ConnectionState.Connected) {
            return false;
        } else {
            String acctId = session.lastClientId;

            if (StringUtils.isEmpty(acctId)) {
                return false;
            }

            Object req = RequestFactory.buildMilaVanQuery(acctId, settings.screenType);
            if (req == null) {
                return false;
            }

            BaseItem cmdModel = new BaseItem(acctId);
            dispatchCommand(req, cmdModel);

            return true;
        }
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    )
    {
        // The layout is inflated with attachToRoot false; the host attaches the returned view. The
        // root is also kept in titleBar.c, which later code uses as the parent to detach from.
        View fragView = inflater.inflate(
            LayoutIds.mx_portfolio_view_ctrl,
            container,
            false
        );
        titleBar.c = (ViewGroup) fragView;

        TradeViews v = views;

        TextView titleText = (TextView) fragView.findViewById(ViewIds.lblTitle);
        v.titleText = titleText;

        ImageView icon = (ImageView) fragView.findViewById(ViewIds.imgIcon);
        v.icon = icon;

        ImageButton menu = (ImageButton) fragView.findViewById(ViewIds.btnBack);
        v.menuButton = menu;

        // panels for tab actions
        RelativeLayout leftPanel = (RelativeLayout) fragView.findViewById(ViewIds.btnPosition);
        v.leftPanel = leftPanel;

        RelativeLayout centerPanel = (RelativeLayout) fragView.findViewById(ViewIds.btnOrderbook);
        v.centerPanel = centerPanel;

        RelativeLayout emptyPanel = (RelativeLayout) fragView.findViewById(ViewIds.btnTrade);
        v.emptyPanel = emptyPanel;

        RelativeLayout listPanel = (RelativeLayout) fragView.findViewById(ViewIds.btnHistOrder);
        v.listPanel = listPanel;

        // labels of the tab action panels
        TextView subtitle = (TextView) fragView.findViewById(ViewIds.lblPosition);
        v.subtitleText = subtitle;

        TextView posLbl = (TextView) fragView.findViewById(ViewIds.lblOrderbook);
        v.titleLabel = posLbl;

        TextView empty = (TextView) fragView.findViewById(ViewIds.lblTrade);
        v.detailLabel = empty;

        TextView listLbl = (TextView) fragView.findViewById(ViewIds.lblHistOrder);
        v.valueLabel = listLbl;

        // top bar and menu
        final ViewGroup viewRoot = (ViewGroup) fragView.findViewById(ViewIds.viewTop);
        v.rootView = viewRoot;

        RelativeLayout headerPanel = (RelativeLayout) fragView.findViewById(ViewIds.viewMenu);
        v.headerPanel = headerPanel;

        UCMenuView footLeft = (UCMenuView) fragView.findViewById(ViewIds.viewSubMenu);
        v.footerLeft = footLeft;

        // composite and mid portfolio control
        CompositeCtrl footer = (CompositeCtrl) fragView.findViewById(ViewIds.compCtrl);
        v.footer = footer;

        PortfolioMiniView footRight = (PortfolioMiniView) fragView.findViewById(ViewIds.viewPortfolio);
        v.footerRight = footRight;

        // cash holding view
        UCMilaVanView cashHolder = (UCMilaVanView) fragView.findViewById(ViewIds.viewCashHold);
        v.extraView = cashHolder;

        // sub views
        PositionView posView = (PositionView) fragView.findViewById(ViewIds.viewPosition);
        v.positionTab = posView;

        OrderbookView bookView = (OrderbookView) fragView.findViewById(ViewIds.viewOrderbook);
        v.orderbookTab = bookView;

        TradebookView tbView = (TradebookView) fragView.findViewById(ViewIds.viewTradebook);
        v.tradebookTab = tbView;

        Button action = (Button) fragView.findViewById(ViewIds.btnTicket);
        v.actionButton = action;
        return fragView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Android throws IllegalStateException when adding a child that already has a parent,
        // which is why the views below are detached from the inflated root before the composite
        // takes them.
        super.onViewCreated(view, savedInstanceState);

        TradeViews v = views;

        // 1. Remove from current parents before adding to CompositeCtrl
        if (v.headerPanel != null) {
            ((ViewGroup) titleBar.c).removeView(v.headerPanel);
        }
        if (v.extraView != null) {
            ((ViewGroup) titleBar.c).removeView(v.extraView);
        }
        if (v.positionTab != null) {
            ((ViewGroup) titleBar.c).removeView(v.positionTab);
        }
        if (v.orderbookTab != null) {
            ((ViewGroup) titleBar.c).removeView(v.orderbookTab);
        }
        if (v.tradebookTab != null) {
            ((ViewGroup) titleBar.c).removeView(v.tradebookTab);
        }
        if (v.footerLeft != null) {
            ((ViewGroup) titleBar.c).removeView(v.footerLeft);
        }

        // 2. Wire up interactions
        if (v.leftPanel != null) {
            // Each clickable gets its own code: 0 position, 1 order book, 2 trade, 3 history, 4
            // back, 5 ticket.
            v.leftPanel.setOnClickListener(
                new ActionClickListener(this, 0)
            );
        }
        if (v.centerPanel != null) {
            v.centerPanel.setOnClickListener(
                new ActionClickListener(this, 1)
            );
        }
        if (v.emptyPanel != null) {
            v.emptyPanel.setOnClickListener(
                new ActionClickListener(this, 2)
            );
        }
        if (v.listPanel != null) {
            v.listPanel.setOnClickListener(
                new ActionClickListener(this, 3)
            );
        }
        if (v.menuButton != null) {
            v.menuButton.setOnClickListener(
                new ActionClickListener(this, 4)
            );
        }
        if (v.actionButton != null) {
            v.actionButton.setOnClickListener(
                new ActionClickListener(this, 5)
            );
        }

        // 3. Setup the composite footer manager
        CompositeCtrl footer = (CompositeCtrl) v.footer;

        if (footer != null) {
            CompositeCtrl comp = footer;
            comp.setFragmentManager(getChildFragmentManager());

            CompositeCtrl footerComp = (CompositeCtrl) v.footer;
            footerComp.stretchLast = true;
            footerComp.fixedCount = 2;
            footerComp.scrollListener = this;
        }

        if (v.footerRight != null) {
            ((PortfolioMiniView) v.footerRight).pageFragment = this;
        }

        // Cash mode is decided from the selection when the view is created. In the first lifecycle
        // no balance is selected yet, so cash mode is true.
        if (v.extraView != null) {
            ((UCMilaVanView) v.extraView).cashMode =
                !isDerivativesAccount() && !isStockOptionAccount();

            ((UCMilaVanView) v.extraView).inflateViews();

            ((UCMilaVanView) v.extraView).pageFragment = this;

            CompositeCtrl footerFrag = (CompositeCtrl) v.footer;

            if (footerFrag != null) {
                // The cash view is the first group added. The order of addGroup calls here sets
                // the slot index that setCurrentDetail removes.
                footerFrag.addGroup(
                    (UCMilaVanView) v.extraView
                );
            }
        }

        if (v.footerLeft != null) {
            ((UCMenuView) v.footerLeft).autoSelect = false;
            ((UCMenuView) v.footerLeft).listener = this;

            ArrayList<Screen> menuItems = new ArrayList<>();

            // The menu gets an item only in strict mode under EMP or AFEDEMO. This is the same
            // test that moves the detail slot from index 2 to 3.
            if (session.strictMode &&
                (session.authMode == BrokerCode.EMP ||
                 session.authMode == BrokerCode.AFEDEMO))
            {
                menuItems.add(Screen.BraviNiaNotify);
            }

            appDelegate.orderManager.getClass();

            ((UCMenuView) v.footerLeft).setItems(menuItems, Screen.None);

            // An empty menu is not added as a group, which keeps the detail slot at index 2.
            if (!menuItems.isEmpty()) {
                CompositeCtrl footerFrag = (CompositeCtrl) v.footer;
                if (footerFrag != null) {
                    footerFrag.addGroup(
                        (UCMenuView) v.footerLeft
                    );
                }
            }
        }

        if (v.headerPanel != null) {
            CompositeCtrl footerFrag = (CompositeCtrl) v.footer;
            if (footerFrag != null) {
                footerFrag.addGroup((ViewGroup) v.headerPanel);
            }
        }


        if (v.positionTab != null) {
            ((PositionView) v.positionTab).listener = this;

            CompositeCtrl footerFrag = (CompositeCtrl) v.footer;

            if (footerFrag != null) {
                footerFrag.lockView(
                    (PositionView) v.positionTab
                );
            }
        }

        if (v.orderbookTab != null) {
            ((OrderbookView) v.orderbookTab).listener = this;

            CompositeCtrl footerFrag = (CompositeCtrl) v.footer;

            if (footerFrag != null) {
                footerFrag.lockView(
                    (OrderbookView) v.orderbookTab
                );
            }
        }

        // The history page is created only when the field is empty, so a recreated view reuses it.
        if (histOrderFragment == null) {
            histOrderFragment = (BasePageFragment) appDelegate.messageCenter.createPage(
                PageType.HistOrderbook,
                ScreenMode.Compact,
                true
            );
        }

        CompositeCtrl footerFrag = (CompositeCtrl) v.footer;
        if (footerFrag != null) {
            footerFrag.lockView(histOrderFragment);
        }

        // The dialog is built from hostActivity at most once per view, since onDestroyView nulls
        // it.
        if (orderDialog == null) {
            orderDialog = new OrderActionDialog(hostActivity);
        }

        ScreenSettings screen = MarketUtils.settings;
        int radius = screen.dpToPx(10);

        if (v.leftPanel != null) {
            DateUtils.setCornerRadius(v.leftPanel, radius);
        }
        if (v.centerPanel != null) {
            DateUtils.setCornerRadius(v.centerPanel, radius);
        }
        if (v.listPanel != null) {
            DateUtils.setCornerRadius((RelativeLayout) v.listPanel, radius);
        }
        if (v.emptyPanel != null) {
            DateUtils.setCornerRadius(v.emptyPanel, radius);
        }
        if (v.actionButton != null) {
            // The ticket button takes a 100dp radius, while the panels use 10dp.
            DateUtils.setCornerRadius(v.actionButton, screen.dpToPx(100));
        }

        // footerFrag was read before the history page was locked, and syncing comes last, after
        // all groups and locks are in place.
        if (footerFrag != null) {
            footerFrag.syncFragments();
        }
    }

    @Override
    public final void onPageReady() {
        // Runs the layout passes once the page is ready: the composite first, then the cash view
        // and the menu.
        TradeViews v = views;

        if (v.footer != null) {
            ((CompositeCtrl) v.footer).relayoutGroups();
        }

        if (v.extraView != null) {
            ((UCMilaVanView) v.extraView).onLayoutChanged();
        }
        if (v.footerLeft != null) {
            ((UCMenuView) v.footerLeft).refreshLayout();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Passing null unsubscribes every price code before the views go away.
        refreshLists(null);
        OrderActionDialog dlg = orderDialog;

        if (dlg != null) {
            orderDialog = null;
        }

        TradeViews v = views;

        CompositeCtrl composite = (CompositeCtrl) v.footer;
        if (composite != null) {
            CompositeCtrl comp = composite;

            // Child fragments are removed and the scroll listener is cleared so the control no
            // longer calls this fragment.
            comp.removeAllFragments();

            comp = (CompositeCtrl) v.footer;

            comp.scrollListener = null;
            comp.unlockAll();
        }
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
    public final void onResume() {
        super.onResume();
        // Derivatives use currAccount, stock options use lastAccount, and anything else uses
        // lastClientId. This reads selectedAccount before the selectAccount call below, so after
        // onPause has cleared it, lastClientId is chosen.
        pendingCode = isDerivativesAccount() ? session.currAccount :
                                          isStockOptionAccount() ? session.lastAccount :
                                                                 session.lastClientId;

        // With no pending balance, the default is the equity balance for the first currency of
        // lastClientId's equity Account. If there is none, selectAccount receives null.
        if (pendingAccount == null) {
            Account account = tradeData.getOrAddInstrument(
                ProductType.Equity,
                session.lastClientId,
                false
            );

            if (account != null && account.currencies.size() > 0) {
                pendingAccount = tradeData.getOrAddInstrumentItem(
                    session.lastClientId,
                    (String) account.currencies.get(0),
                    ProductType.Equity,
                    false
                );
            }
        }

        selectAccount(pendingAccount, true);
        pendingAccount = null;
        session.register(this, AppSettingKey.TradeReqStatus);
        session.register(this, AppSettingKey.G2FFConnStatus);
        session.register(this, AppSettingKey.G2SOFConnStatus);
        tradeData.register(this, AppSettingKey.StockHoldings);
        // onPause clears currentDetail through setCurrentDetail(null), so after a pause this falls
        // back to the position view.
        Object detail = (currentDetail != null) ?
                     currentDetail :
                     (PositionView) views.positionTab;

        setCurrentDetail(detail);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // pendingAccount is cleared first, so a balance reported while paused still sets it
        // through onObjectChanged before the next resume.
        pendingAccount = null;

        selectAccount(null, true);
        setCurrentDetail(null);
        refreshLists(null);

        session.unregister(this, AppSettingKey.TradeReqStatus);
        session.unregister(this, AppSettingKey.G2FFConnStatus);
        session.unregister(this, AppSettingKey.G2SOFConnStatus);

        tradeData.unregisterAll(this);
        // The timer is stopped last because selectAccount(null, true) above can start it when not
        // in strict mode.
        setAutoRefresh(false);
    }

    public final boolean isDerivativesAccount() {
        // Both checks return false when nothing is selected, so callers treat a missing balance
        // like an equity one.
        AccountBalance acctBalance = selectedAccount;
        return (acctBalance != null && acctBalance.balanceType == ProductType.Derivatives);
    }

    public final boolean isStockOptionAccount() {
        AccountBalance acctBalance = selectedAccount;
        return (acctBalance != null && acctBalance.balanceType == ProductType.StockOpts);
    }

    public final void openEquityTicket(String nominalCode) {
        // The ticket record carries the code, a price built from NaN and visible set to false.
        // Derivatives and stock-option accounts open DerivativesTicket, all others EquityTicket.
        PositionItem record = new PositionItem();
        record.code = nominalCode;
        record.price = MarketUtils.roundToDecimal(Double.NaN);
        record.visible = false;

        Screen ticketScreen;
        ModelBase pm;
        if (isDerivativesAccount() || isStockOptionAccount()) {
            ticketScreen = Screen.DerivativesTicket;
        } else {
            ticketScreen = Screen.EquityTicket;
        }

        pm = new ModelBase();
        pm.tag = record;

        dispatchEvent(ticketScreen, pm);
    }

    /**
     * Opens the trade history of the selected account's product: stock options and derivatives
     * have their own history screens, every other account opens the equity one.
     */
    public final void openOrderHistory() {
        Screen historyScreen;
        if (isStockOptionAccount()) {
            historyScreen = Screen.StockOptionsTradeHist;
        } else if (isDerivativesAccount()) {
            historyScreen = Screen.DerivativesTradeHist;
        } else {
            historyScreen = Screen.EquityTradeHist;
        }

        dispatchEvent(historyScreen, new ModelBase());
    }
}
