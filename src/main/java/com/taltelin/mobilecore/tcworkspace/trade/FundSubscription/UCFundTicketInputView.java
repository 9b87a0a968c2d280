/*
 * Drives a fund subscription entry form: it inflates its layout, wires buttons and a numpad to
 * itself, and keeps the typed amount and quantity as formatted strings. Keypad callbacks pass
 * through applyInput or onEnterPressed, which run formatQuantity and store the result in
 * amountInput or qtyInput, depending on which editing flag is set. After that the value labels and
 * the submit state are redrawn. A Session and an AccountBalance are observed through registerAll,
 * and onChange sends each change, by its source type, to the matching label updater.
 * setDataContext attaches both sources, and all visual work is posted through
 * MarketUtils.runOnUiThread tasks.
 */
package com.taltelin.mobilecore.tcworkspace.trade.FundSubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.config.ScreenSettings;
import app.config.TradeDataStore;

import app.fund.ui.ButtonStateTask;
import app.fund.ui.FieldVisibilityTask;
import app.fund.ui.FundTicketFragment;
import app.fund.ui.TicketClickListener;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.login.BaseView;
import app.login.InputMode;
import app.login.NumPadListener;
import app.login.SelectCallback;

import app.order.AccountBalance;
import app.order.Session;

import app.math.Conversions;

import app.text.StringUtils;

import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.ProductType;

import app.equity.ButtonHolder;

import numpad.NumPadFactory;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.layout.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 基金申購輸入元件
 */
public class UCFundTicketInputView extends BaseView implements ChangeListener, SelectCallback, NumPadListener
{

    public FundTicketFragment inputListener = null;
    /**
     * Holds every child view reference; entries come from findViewById in the constructor and may
     * be null, so each use checks for null first.
     */
    public final ButtonHolder viewHolder = new ButtonHolder();
    public final TradeDataStore config = TradeDataStore.getInstance();
    /**
     * Keys registered on productData; rebuilt by setDataContext and iterated by
     * refreshProductData, so it stays empty and nothing is redrawn until a session has been set.
     */
    public final ArrayList<AppSettingKey> productFields = new ArrayList<>();
    /**
     * Keys registered on cashBalanceData; refreshCashBalance iterates it, so it must be filled
     * before balance labels change.
     */
    public final ArrayList<AppSettingKey> cashBalanceFields = new ArrayList<>();
    public Session productData = null;
    public AccountBalance cashBalanceData = null;
    /**
     * The constructor sets this true, so unless it is changed after construction
     * updateSubmitEnabled only looks at agreeChecked and amountInput.
     */
    public boolean amountOnly;
    /**
     * True means quantity mode, which is index 0 in the mode selector; false means amount mode,
     * index 1.
     */
    public boolean qtySelected = true;
    public boolean redeemAll = false;
    public boolean agreeChecked = false;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Formatted text of the committed or in-progress amount; an empty string means nothing entered
     * and keeps submit disabled in the branches that test it.
     */
    public String amountInput = "";
    public String qtyInput = "";
    /**
     * If both flags are set, applyInput and onEnterPressed write only amountInput, because amount
     * is checked first.
     */
    public boolean qtyEditing = false;   // 是否正在編輯數量
    public boolean amountEditing = false; // 是否正在編輯金額

    /**
     * 建構建基金交易輸入元件
     *
     * @param context 應用程式內容(Application Context)
     * @param attrs   XML屬性集合
     */
    @SuppressWarnings("this-escape")
    public UCFundTicketInputView(Context context, AttributeSet attrs) {

        super(context, attrs);
        List<InputMode> availModes = new ArrayList<>();
        // Starts in amount-only mode, which makes updateSubmitEnabled test the amount string
        // alone.
        this.amountOnly = true;
        // ------------------------
        // Inflate layout
        // ------------------------
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children under it.
        View contentView = inflater.inflate(LayoutIds.mx_uc_fund_ticket_input_view, this, true);

        // ---------------------------
        // Build local view container
        // ---------------------------
        this.viewHolder.currencyInput = contentView.findViewById(ViewIds.viewCurrencyInput);
        this.viewHolder.currency = contentView.findViewById(ViewIds.viewCurrency);
        this.viewHolder.amount = contentView.findViewById(ViewIds.viewAmt);
        this.viewHolder.qty = contentView.findViewById(ViewIds.viewQty);
        this.viewHolder.subMinView = contentView.findViewById(ViewIds.viewSubMin);
        this.viewHolder.holdQtyView = contentView.findViewById(ViewIds.viewHoldQty);
        this.viewHolder.cashBalView = contentView.findViewById(ViewIds.viewCashBal);
        this.viewHolder.redeemAllView = contentView.findViewById(ViewIds.viewRedeemAll);
        this.viewHolder.agreeView = contentView.findViewById(ViewIds.viewAgree);
        this.viewHolder.selectInput = contentView.findViewById(ViewIds.viewSelectInput);

        // ---------------------------
        // Build child view references
        // ---------------------------
        this.viewHolder.currencyCaption = contentView.findViewById(ViewIds.lblCap_Currency);
        this.viewHolder.currencyValue = contentView.findViewById(ViewIds.lblVal_Currency);
        this.viewHolder.qtyCaption = contentView.findViewById(ViewIds.lblCap_Qty);
        this.viewHolder.qtyValue = contentView.findViewById(ViewIds.lblVal_Qty);
        this.viewHolder.amountCaption = contentView.findViewById(ViewIds.lblCap_Amt);
        this.viewHolder.amountValue = contentView.findViewById(ViewIds.lblVal_Amt);
        this.viewHolder.subMinLabel = contentView.findViewById(ViewIds.lblSubmin);
        this.viewHolder.holdQtyLabel = contentView.findViewById(ViewIds.lblHoldQty);
        this.viewHolder.cashBalLabel = contentView.findViewById(ViewIds.lblCashBal);
        this.viewHolder.redeemAllLabel = contentView.findViewById(ViewIds.lblRedeemAll);
        this.viewHolder.agreeLabel = contentView.findViewById(ViewIds.lblAgree);
        this.viewHolder.amountButton = contentView.findViewById(ViewIds.btnAmt);
        this.viewHolder.qtyButton = contentView.findViewById(ViewIds.btnQty);
        this.viewHolder.redeemAllButton = contentView.findViewById(ViewIds.btnRedeemAll);
        this.viewHolder.agreeButton = contentView.findViewById(ViewIds.btnAgree);
        this.viewHolder.confirmButton = contentView.findViewById(ViewIds.btnConfirm);
        // Each button gets its own TicketClickListener holding this view and a distinct index from
        // 0 to 4, so one listener class can tell the amount, quantity, redeem-all, agree and
        // confirm buttons apart.
        if (this.viewHolder.amountButton != null)
            this.viewHolder.amountButton.setOnClickListener(new TicketClickListener(this, 0));
        if (this.viewHolder.qtyButton != null)
            this.viewHolder.qtyButton.setOnClickListener(new TicketClickListener(this, 1));
        if (this.viewHolder.redeemAllButton != null)
            this.viewHolder.redeemAllButton.setOnClickListener(new TicketClickListener(this, 2));
        if (this.viewHolder.agreeButton != null)
            this.viewHolder.agreeButton.setOnClickListener(new TicketClickListener(this, 3));
        if (this.viewHolder.confirmButton != null)
            this.viewHolder.confirmButton.setOnClickListener(new TicketClickListener(this, 4));

        // ---------------------------
        // Apply styles
        // ---------------------------
        ScreenSettings settings = MarketUtils.settings;

        // A 5dp radius shared by the currency, amount and quantity controls below.
        int btnPad = settings.dpToPx(5);
        // 設定 選單、確認按鈕
        if (this.viewHolder.confirmButton != null) {
            // The confirm button gets a much larger 100dp radius and opaque white text;
            // parseColorOrDefault falls back to 0 if the string cannot be parsed.
            DateUtils.setCornerRadius((Button) this.viewHolder.confirmButton, settings.dpToPx(100));
            ((Button) this.viewHolder.confirmButton).setTextColor(Conversions.parseColorOrDefault("#FFFFFFFF", 0));
        }
        // Registers this view as the select view's listener so that picks arrive in
        // onSelectRequest.
        if (this.viewHolder.selectInput != null) {
            ((UCTextSelectView) this.viewHolder.selectInput).mode = 3;
            ((UCTextSelectView) this.viewHolder.selectInput).initialized = true;
            ((UCTextSelectView) this.viewHolder.selectInput).listener = this;
        }
        if (this.viewHolder.currencyInput != null) DateUtils.setCornerRadius(this.viewHolder.currencyInput, btnPad);
        if (this.viewHolder.amountButton != null) DateUtils.setCornerRadius(this.viewHolder.amountButton, btnPad);
        if (this.viewHolder.qtyButton != null) DateUtils.setCornerRadius((Button) this.viewHolder.qtyButton, btnPad);
        // ---------------------------
        // Apply numpad
        // ---------------------------
        if ((TCUCNumPadView) this.viewHolder.numPad == null) {
            // A numpad is created only when the holder has none; it is limited to the NumPad input
            // mode, hidden with INVISIBLE, and given this view as its listener so keypad callbacks
            // reach the methods below.
            this.viewHolder.numPad = NumPadFactory.create();
            InputMode[] modesArray = {InputMode.NumPad};
            availModes = new ArrayList<>(1);
            for (InputMode mode : modesArray) {
                // requireNonNull rejects a null mode before it enters the list; setAvailableModes
                // then receives a fresh ArrayList copy of the unmodifiable list.
                availModes.add(Objects.requireNonNull(mode));
            }
            availModes = Collections.unmodifiableList(availModes);
            ((TCUCNumPadView) this.viewHolder.numPad).setAvailableModes(new ArrayList<>(availModes));
            ((TCUCNumPadView) this.viewHolder.numPad).setVisibility(View.INVISIBLE);
            ((TCUCNumPadView) this.viewHolder.numPad)._listener = this;
        }

    }

    /**
     * Normalises numeric text: the integer part is parsed with default 0 and formatted by
     * ValueFormatter, and the fraction is appended after a dot. For example, (2, "1234.567", true)
     * keeps ".56", giving formatted(1234)+".56"; with allowDecimals false the whole ".567" is
     * kept; decimalPlaces of 0 or less drops the fraction.
     */
    public static String formatQuantity(int decimalPlaces, String value, boolean allowDecimals) {

        // Empty input is returned unchanged, so an empty buffer stays empty and keeps submit
        // disabled.
        if (StringUtils.isEmpty(value)) {
            return value;
        }

        // String.split drops trailing empty strings, so "12." yields only ["12"] and the result
        // has no dot; ".5" yields ["", "5"], so the integer part falls back to 0.
        String[] parts = value.split("\\.");
        String fraction = (parts.length > 1 ? parts[1] : null);
        String decimal = null;
        if (decimalPlaces > 0 && fraction != null) {

            if (allowDecimals) {

                if (fraction.length() > decimalPlaces) {
                    decimal = fraction.substring(0, decimalPlaces);
                }
                else if (fraction.length() == 0) {
                    decimal = null;
                }
                else {
                    decimal = fraction;
                }
            }
            else {
                decimal = fraction;
            }
            decimal = ((decimal != null ? String.format(Locale.US, ".%s", decimal) : ""));
        }
        else {
            decimal = "";
        }
        // 0x80000000 is the same int value as Integer.MIN_VALUE, which updateCashBalance passes to
        // the same formatter.
        String result = String.format(Locale.US, "%s%s", ValueFormatter.formatByType(QuoteField.FormatQty, Conversions.parseLongOrDefault(0L, (parts.length > 0 ? parts[0] : ""), true), 0x80000000), decimal);
        return result;
    }

    /**
     * Swaps the observed cash balance source: it unregisters from the old one, registers only
     * AvailCashBalance on the new one, then redraws. With null, the old field list is kept and
     * refreshCashBalance draws it from an empty AccountBalance.
     */
    private void setDataContextCHI(AccountBalance accountBalance) {

        if (this.cashBalanceData != null) {
            this.cashBalanceData.unregisterAll(this);
            this.cashBalanceData = null;
        }
        if (accountBalance != null) {
            this.cashBalanceData = accountBalance;
            Object object = this.cashBalanceFields;
            // The field list is rebuilt while holding its own monitor, the same list that
            // refreshCashBalance later iterates.
            synchronized (object) {
                if (!this.cashBalanceFields.isEmpty()) {
                    this.cashBalanceFields.clear();
                }
                this.cashBalanceFields.add(AppSettingKey.AvailCashBalance);
            }
            this.cashBalanceData.registerAll(this, this.cashBalanceFields);
        }
        this.refreshCashBalance();
    }

    @Override
    public final void onValueSelected(String key, Exchange value) {
    }

    /**
     * Commits the keypad buffer the same way as applyInput(fund, true): amounts are cut to 2
     * decimals and quantities to 6. Both editing flags are then cleared, so further keypad input
     * is ignored until editing starts again.
     */
    @Override
    public final void onEnterPressed(TCUCNumPadView tcucNumPadView, String fund) {
        // 回車鍵
        if (this.amountEditing) {
            this.amountInput = formatQuantity(2, fund, true);
        } else if (this.qtyEditing) {
            this.qtyInput = formatQuantity(6, fund, true);
        }
        this.amountEditing = false;
        this.qtyEditing = false;
        MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 3));
        this.refreshValueLabels();
        this.updateSubmitEnabled();
    }

    @Override
    public final void onRelease(View eventSource, String value) {
        // Releasing or confirming the keypad commits the buffer, which truncates the decimals and
        // ends editing.
        this.applyInput(value, true);
    }

    @Override
    public final void onConfirmed(View eventSource, String value) {
        this.applyInput(value, true);
    }

    @Override
    public final void onLayoutChanged() {
        // Closes any open keypad when the layout changes.
        if ((TCUCNumPadView)this.viewHolder.numPad != null)
            ((TCUCNumPadView)this.viewHolder.numPad).closeKeypad();
    }

    @Override
    public final void onTextEdited(String value) {
        // Live typing passes false, so decimals are not cut and the editing flags stay set while
        // the user types.
        this.applyInput(value, false);
    }

    @Override
    public final void finalize()
    throws Throwable {
        super.finalize();
        // Clearing the select view's listener drops its reference to this view; numPad is also
        // nulled in this branch, so the next check can only pass when selectInput is null.
        if (this.viewHolder.selectInput != null) {
            ((UCTextSelectView)this.viewHolder.selectInput).listener = null;
            this.viewHolder.numPad = null;
        }
        if ((TCUCNumPadView)this.viewHolder.numPad != null) {
            ((TCUCNumPadView)this.viewHolder.numPad)._listener = this;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Every attach rebuilds the full display from the current fields, so state set while the
        // view was detached shows up here.
        super.onAttachedToWindow();
        this.updateModeSelector();  // 初始化申購方式選單（申購數量/申購金額）
        MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 1)); // 設定輸入區欄位 數量/金額切換
        this.updateRedeemAllImages(); // 更新全部贖回 checkbox 狀態
        this.updateAgreeImage(); // 更新同意 checkbox 狀態
        this.updateSubmitEnabled();
        this.refreshValueLabels();
        this.refreshProductData(); // 幣別 / 持有單位數 / 最低申購金額
        this.refreshCashBalance(); // 可用餘額
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, final AppSettingKey appSettingKey) {

        // Changes from any other registry type are ignored.
        if (listenerRegistry instanceof Session) {
            this.updateProductLabels(appSettingKey, (Session)listenerRegistry);
        }
        else if (listenerRegistry instanceof AccountBalance) {
            this.updateCashBalance(appSettingKey, (AccountBalance)listenerRegistry);
        }
    }

    /**
     * isOnEnter also acts as formatQuantity's allowDecimals flag, so decimals are cut only on
     * commit. For example, amount text "1.239" stays ".239" while typing and becomes ".23" when
     * committed.
     */
    public final void applyInput(String buffer, boolean isOnEnter) {
        if (this.amountEditing) {
            this.amountInput = formatQuantity(2, buffer, isOnEnter);
        } else if (this.qtyEditing) {
            this.qtyInput = formatQuantity(6, buffer, isOnEnter);
        }
        if (isOnEnter) {
            this.amountEditing = false;
            this.qtyEditing = false;
            MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 3));
        }
        this.refreshValueLabels();
        this.updateSubmitEnabled();
    }

    /* 刷新更新FundValueLabels */
    public final void refreshValueLabels() {

        ButtonHolder local = this.viewHolder;
        setLabelText((TextView)local.amountValue, this.amountInput);
        setLabelText((TextView)local.qtyValue, this.qtyInput);
        int color = Conversions.parseColorOrDefault("#FFFF9500", 0);
        int px = MarketUtils.settings.dpToPx(3);
        // Both labels are rewritten even when one mode's field is hidden; the orange color and the
        // 3dp size go to ButtonStateTask variant 2.
        MarketUtils.runOnUiThread(new ButtonStateTask(this, px, color, 2));
    }

    public final void updateRedeemAllImages()
    {
        // Enabled or disabled images are chosen from redeemAll for the normal and highlighted
        // states and resolved through the current theme before the task is posted.
        int normalRes = MarketUtils.getThemeResId(redeemAll ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
        int highlightRes = MarketUtils.getThemeResId(redeemAll ? ResourceIds.IMG_BTN_CLICK_ENABLE_H : ResourceIds.IMG_BTN_CLICK_DISABLE_H);
        MarketUtils.runOnUiThread(new ButtonStateTask(this, normalRes, highlightRes, 0));
    }

    public final void updateModeSelector() {
        // The option order must match onSelectRequest: quantity at index 0, amount at index 1.
        java.util.ArrayList<String> options = new ArrayList<>();
        options.add(MarketUtils.getStringRes(StringResIds.LBL_FUND_QTY));
        options.add(MarketUtils.getStringRes(StringResIds.LBL_AMOUNT));
        int selIdx = (!this.qtySelected) ? 1 : 0;
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, options, selIdx, 14));
    }

    @Override
    public final void onSelectRequest(UCTextSelectView selectView, int index) {
        // Index 0 selects quantity mode; any other index selects amount mode.
        this.qtySelected = (index == 0);
        this.updateModeSelector();
        MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 1));
        this.updateSubmitEnabled();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the keypad when the view leaves the window.
        if ((TCUCNumPadView)this.viewHolder.numPad != null)
        {
            ((TCUCNumPadView)this.viewHolder.numPad).closeKeypad();
        }
    }

    public final void updateCashBalance(AppSettingKey appSettingKey, AccountBalance accountBalance) {
        // Only AvailCashBalance is handled; None, a null balance and other keys leave the label
        // unchanged.
        if (appSettingKey != AppSettingKey.None && accountBalance != null) {
            switch (appSettingKey) {
                case AvailCashBalance: {
                    String label = MarketUtils.getStringRes(StringResIds.LBL_AVAIL_CASH_BALANCE);
                    String format;

                    // The label reads "caption(currency) : value"; a NaN fundValue is shown as "-"
                    // instead of a number.
                    format = String.format(Locale.US, "%s(%s) : %s", label, accountBalance.currency, (Double.isNaN(accountBalance.fundValue) ? "-" : ValueFormatter.formatByType(QuoteField.Amount, Double.valueOf(accountBalance.fundValue), Integer.MIN_VALUE)));
                    setLabelText((TextView)this.viewHolder.cashBalLabel, format);
                    break;
                }
            }
        }
    }

    /**
     * Call order matters: the old session is unregistered first, then the new one's three fields
     * are registered, the product labels are redrawn, and finally the cash balance source is
     * swapped. A null session clears both sources.
     */
    public void setDataContext(Session session) {
        if (this.productData != null) {
            // 取消原本在這檔商品資料的監聽
            this.productData.unregisterAll(this);
            this.productData = null;
        }
        if (session != null) {
            // 監聽新檔商品
            this.productData = session;
            // 取得 相關項目
            synchronized (this.productFields) {
                if (!this.productFields.isEmpty())
                    this.productFields.clear();
                this.productFields.add(AppSettingKey.Currency);
                this.productFields.add(AppSettingKey.HoldQty);
                this.productFields.add(AppSettingKey.SubscribeMinAmt);
            }
            this.productData.registerAll(this, this.productFields);
        }
        this.refreshProductData();
        // The balance object comes from config, looked up by formatter.currClientId and the
        // session's timezone field, the same field shown as the currency value.
        this.setDataContextCHI(session != null ? config.getOrAddInstrumentItem(formatter.currClientId, session.timezone, ProductType.Equity, true) : null);
    }

    public final void updateProductLabels(AppSettingKey appSettingKey, Session session) {

        // None or a null session leaves the labels unchanged.
        if (appSettingKey == AppSettingKey.None || session == null) {
            return;
        }

        switch (appSettingKey)
        {
            case Currency:
            {
                // The currency label shows session.timezone as it stands.
                setLabelText((TextView)this.viewHolder.currencyValue, session.timezone);
                break;
            }
            case SubscribeMinAmt:
            {
                String label = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_MIN_AMT);
                // The minimum amount comes from openPrice; a NaN price is shown as "-".
                String value = (!Double.isNaN(session.openPrice)) ?
                        (ValueFormatter.formatByType(
                                QuoteField.Amount,
                                Double.valueOf(session.openPrice),
                                0x80000000)):"-";
                String text = String
                        .format(Locale.US, "%s : %s", label, value);
                setLabelText((TextView)this.viewHolder.subMinLabel, text);
                break;
            }
            case HoldQty:
            {
                String holdLabel = MarketUtils.getStringRes(StringResIds.LBL_FUND_HOLDING);
                // Holdings come from session.volume at 3 decimals, with "-" passed as the fallback
                // text.
                String holdValue = ValueFormatter.formatDecimal(session.volume,3, "-");
                String text = String.format(Locale.US, "%s : %s", holdLabel, holdValue);
                setLabelText((TextView)this.viewHolder.holdQtyLabel, text);
                break;
            }
        }
    }

    public final void updateSubmitEnabled() {
        // Submit always needs agreeChecked; the branches below add the input checks.
        boolean enabled = this.agreeChecked;

        if (amountOnly) {
            enabled = enabled && !StringUtils.isEmpty(this.amountInput);
        }
        else if (this.redeemAll) {
            enabled = enabled && (!StringUtils.isEmpty(this.qtyInput) || true);
        }
        else {
            // In the general case the field for the chosen mode must be non-empty. For example,
            // qtySelected true with qtyInput "10" and agree checked gives true, while the same
            // state with only amountInput filled gives false.
            enabled = enabled && ((this.qtySelected && !StringUtils.isEmpty(this.qtyInput))
                    || (!this.qtySelected && !StringUtils.isEmpty(this.amountInput)));
        }

        MarketUtils.runOnUiThread(new ViewUpdateTask(this, enabled, 28));
    }

    public final void updateAgreeImage() {

        // Same image choice as updateRedeemAllImages, driven by agreeChecked and posted as
        // ButtonStateTask variant 1.
        int normalRes = MarketUtils.getThemeResId(this.agreeChecked ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
        int highlightRes = MarketUtils.getThemeResId(this.agreeChecked ? ResourceIds.IMG_BTN_CLICK_ENABLE_H : ResourceIds.IMG_BTN_CLICK_DISABLE_H);

        MarketUtils.runOnUiThread(new ButtonStateTask(this, normalRes, highlightRes, 1));
    }

    public final void refreshCashBalance() {
        // The inherited animationEnabled flag is turned off before the labels are rewritten.
        animationEnabled = false;
        AccountBalance balance = this.cashBalanceData;
        if (balance == null)
            balance = new AccountBalance(null, null, ProductType.Equity);
        for (AppSettingKey field : this.cashBalanceFields) {
            this.updateCashBalance(field, balance); // 更新可用餘額顯示
        }
        MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 0));
    }

    public final void refreshProductData() {
        animationEnabled = false;
        // An empty Session stands in when no product is attached, so each listed product label is
        // still redrawn.
        Session session = this.productData;
        if (session == null) {
            session = new Session(null);
        }
        for (AppSettingKey field : this.productFields) {
            this.updateProductLabels(field, session);
        }
        MarketUtils.runOnUiThread(new FieldVisibilityTask(this, 2));
    }

}
