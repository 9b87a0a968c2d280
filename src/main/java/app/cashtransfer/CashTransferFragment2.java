/*
 * Runs a cash-transfer form page: it loads the bank accounts the trade data store returns for the
 * current code, shows the selected account's details, collects a destination account number, an
 * amount and a remark, checks them against limits in the host fragment's account summary, and
 * hands the request to that host. onAttach builds the number pad, picker list and popup;
 * onCreateView binds layout views into the shared views holder; onViewCreated wires listeners and
 * restores values. The fields accountNo, amount and remark are written by the text and number-pad
 * callbacks and read by validateAndSubmit. loadAccounts picks selectedAccount, and
 * refreshSelectedAccount, updateDetailFields and bindDetailField display it.
 */
package app.cashtransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;
import java.util.Locale;

import app.pelromex.FieldUpdater;
import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.PopupDialog;
import app.binding.CellUpdateTask;
import app.calendar.InputField;
import app.calendar.NumPadListener;
import app.chart.ui.ChartSettingViews;
import app.common.MessageHelper;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.order.BankAccount;
import app.order.Account;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Listens to its own edit texts and number pad, so every input event lands in this class;
 * transferHost must be assigned by the owner for submission, amount mirroring and container
 * resizing to take effect.
 */
public class CashTransferFragment2 extends BasePageFragment implements EditTextListener, NumPadListener {

    /**
     * The bank selector container gets code 0 and the confirm button code 1, so the two
     * PickerClickListener instances carry distinct codes.
     */
    public static final int NONE_CODE = 0;

    /**
     * Every use checks for null; validateAndSubmit stops after field validation when it is unset.
     */
    public CashTransferFragment     transferHost = null;
    /**
     * Filled in onCreateView, where the holder's field names do not match their roles: rsiView is
     * the amount input, ma3View the account-number input, typeLine the remark input and typeStick
     * the confirm button.
     */
    public final ChartSettingViews         views = new ChartSettingViews();
    public PopupDialog            popupDialog = null;
    public SelectionListAdapter accountPickerView = null;
    
    /**
     * Keys bound into the detail labels and registered with the selected account in loadAccounts.
     */
    public final ArrayList<AppSettingKey> detailFields;

    /**
     * Rebuilt by loadAccounts while locked on itself: an optional pending entry first, then the
     * store's accounts.
     */
    public final ArrayList<BankAccount> matchedAccounts;
    public NumPadView   numPad = null;
    /**
     * The account shown and submitted; pendingAccount is a placeholder built from pendingCode and
     * kept across loads.
     */
    public BankAccount selectedAccount = null;
    public BankAccount pendingAccount = null;

    /**
     * Set in onAttach and read in onCreateView to choose the layout, so it has to be decided
     * before the view is inflated.
     */
    public boolean compactLayout = false;
    /**
     * Cleared in onAfterStop; loadAccounts adds the pending entry only while it is true.
     */
    public boolean showPending = false;

    public String accountNo = "";
    /**
     * NaN means no amount has been entered; validateAndSubmit rejects NaN and values of zero or
     * below.
     */
    public double amount = Double.NaN;
    public String remark = "";
    
    /**
     * True when pendingCode is a forward contract; it picks which pending switch loadAccounts
     * consults.
     */
    public boolean isValidAccount = false;

    /** Product switches, set at start-up for the products that offer them. */
    public static boolean pendingAccountEnabled = false;
    /**
     * Used instead of pendingAccountEnabled when isValidAccount is true.
     */
    public static boolean forwardPendingAccountEnabled = false;
    /**
     * Together with the HSC auth mode, makes validation cap the amount by taxReserve and report
     * the AMT message.
     */
    public static boolean useWithdrawableAmount = false;

    /**
     * Cleared in onFocusLost only when the field losing focus is this one.
     */
    public CustEditText lastFocusedInput = null;

    public CashTransferFragment2() {
        super();
        detailFields = new ArrayList<>();
        matchedAccounts = new ArrayList<>();
        mainType = PageType.CashTransfer;

        // default visible fields
        detailFields.clear();
        // Each of these four keys has a case in bindDetailField; a key without a case would fall
        // to its empty default branch.
        detailFields.add(AppSettingKey.BankName);
        detailFields.add(AppSettingKey.AccountName);
        detailFields.add(AppSettingKey.AccountNo);
        detailFields.add(AppSettingKey.AddressAll);
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitleLabel();

        setTextFromRes(views.titleText, StringResIds.LBL_BANK_NAME);
        setTextFromRes(views.dayRangeTitle, StringResIds.LBL_NOT_AVAILABLE);

        setTextFromRes(views.oneMonthText, StringResIds.LBL_BANK_ADDRESS);
        setTextFromRes(views.threeMonthText, StringResIds.LBL_BANK_ACCT_NAME);
        setTextFromRes(views.oneYearText, StringResIds.LBL_BANK_ACCT);

        setTextFromRes(views.ma1Text, StringResIds.LBL_TRANS_TO_ACCT_NUM);
        setTextFromRes(views.ma2Text, StringResIds.LBL_AMOUNT);
        setTextFromRes(views.ma3Text, StringResIds.LBL_REMARK);

        setTextFromRes((TextView) views.typeStick, StringResIds.BTN_CONFIRM);

        setTextFromRes(views.rsiText, StringResIds.LBL_CASH_TRANS_REMARK);

        if (accountPickerView != null) {
            accountPickerView.refreshAdapters();
        }

        // Only the bank name is rebound, because its fallback text is localized while the other
        // detail values are raw account data; with no selection bindDetailField returns at once.
        bindDetailField(AppSettingKey.BankName, selectedAccount);

        // The note may wrap to a different number of lines in the new language, so its height is
        // recomputed.
        adjustNoteHeight();
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // Clearing showPending before loadAccounts drops the pending entry from the rebuilt list,
        // and resetInputs empties the form first.
        showPending = false;
        resetInputs();
        loadAccounts(tradeData);

        reloadPage();
    }

    @Override
    public final void onPageReady() {
        adjustNoteHeight();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Computed here because onCreateView reads it to pick the layout.
        compactLayout = (settings.layoutMode == 3 || retryPolicy == 6);

        // The null checks create each helper once, so a repeated attach keeps the existing
        // instances.
        if (numPad == null) {
            numPad = new NumPadView(hostActivity);
            // The pad reports onSubmit and onBackspace back here and accepts at most 12
            // characters.
            numPad.listener = this;
            numPad.setMode(InputField.Qty);
            numPad.setMaxChar(12);
        }

        if (accountPickerView == null) {
            accountPickerView = new SelectionListAdapter(hostActivity);
            accountPickerView.host = this;
        }

        // Created after the picker because the dialog takes it as its content view.
        if (popupDialog == null) {
            popupDialog = new PopupDialog(hostActivity);
            popupDialog.setContentView(accountPickerView);
        }
    }

    @Override
    public final void onExtraData(Object data) {
        // Any non-String extra clears pendingCode, which then drives the forward-contract test and
        // the account lookup.
        if(data instanceof String) {
            pendingCode = (String) data;
        } else {
            pendingCode = null;
        }
        isValidAccount = MarketUtils.isForwardContract(pendingCode);
        
        // Inputs are cleared before accounts for the new code are loaded, so no values from the
        // previous code carry over.
        resetInputs();
        loadAccounts(tradeData);
    }

    @Override
    public final void onTextChanged2(String r) {
        reloadPage();
        // PickerDelayedAction with code 0 runs on the main looper 250 ms after the page reload.
        new Handler(Looper.getMainLooper()).postDelayed(new PickerDelayedAction(this, 0), 250L);
    }

    @Override
    public final void onSubmit(NumPadView inputBox, String input){
        reloadPage();
        // Empty pad input gives NaN; otherwise the text is parsed, e.g. "1500" becomes 1500.0, and
        // the field is redrawn through refreshAmountField.
        amount = StringUtils.isEmpty(input) ? Double.NaN : Double.parseDouble(input);
        refreshAmountField();
    }

    @Override
    public final void onBackspace(String input){
        // Parsed on every deletion so amount tracks the pad; removing the last digit leaves empty
        // input and NaN.
        amount = StringUtils.isEmpty(input) ? Double.NaN : Double.parseDouble(input);
        refreshAmountField();
    }

    @Override
    public final void onPopoverDismissed(PopoverFragment popover) {
        // Un-highlights the amount input when the number pad popover closes.
        if (views.rsiView != null) {
            ((CustEditText) views.rsiView).setHighlight(false);
            ((CustEditText) views.rsiView).deactivate();
        }

        // Copies the entered amount to the host and refreshes its rows.
        if (transferHost != null) {
            transferHost.transferAmount = amount;
            transferHost.refreshRows();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ViewGroup) titleBar.a).setFocusable(false);
        ((ViewGroup) titleBar.a).setFocusableInTouchMode(false);

        // The selector container and confirm button share one listener class, told apart by code.
        if (views.selectViewContainer != null) {
            views.selectViewContainer.setOnClickListener(new PickerClickListener(this,NONE_CODE));
        }

        if (views.typeStick != null) {
            views.typeStick.setOnClickListener(new PickerClickListener(this,NONE_CODE + 1));
        }

        if (popupDialog != null) {
            // The picker popup opens against the bank selector container.
            popupDialog.anchor = views.selectViewContainer;
            popupDialog.placement = 2;
        }

        // Backing values live on the fragment, so a recreated view gets the previously typed
        // account number back.
        if (views.ma3View != null) {
            ((CustEditText) views.ma3View).listener = this;
            ((CustEditText) views.ma3View).setText(accountNo);
        }

        if (views.rsiView != null) {
            ((CustEditText) views.rsiView).listener = this;
            // The amount input shows the formatted amount rather than raw typed text.
            refreshAmountField();
        }

        if (views.typeLine != null) {
            ((CustEditText) views.typeLine).listener = this;
            ((CustEditText) views.typeLine).setText(remark);
        }

        if (selectedAccount != null) {
            refreshSelectedAccount();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;

        // findViewById returns null for any ID the chosen layout lacks; onViewCreated checks for
        // null before wiring the holder's views.
        contentView = inflater.inflate(compactLayout ? LayoutIds.cashtransfer_compact_view_ctrl : LayoutIds.cashtransfer_view_ctrl, container, false);
        
        views.selectViewContainer = contentView.findViewById(ViewIds.view_BankOptionsContainer);
        views.titleText = contentView.findViewById(ViewIds.lblCap_BankName);
        views.typeBar = contentView.findViewById(ViewIds.notation_Bank);
        views.typeTitle = contentView.findViewById(ViewIds.lblVal_BankName);
        views.dayRangeTitle = contentView.findViewById(ViewIds.lblCap_NotAvailable);

        views.selectViewBackground = contentView.findViewById(ViewIds.view_AccountDetailsContainer);

        views.oneMonthText = contentView.findViewById(ViewIds.lblCap_BankAddress);
        views.twoMonthText = contentView.findViewById(ViewIds.lblVal_BankAddress);

        views.selectViewShadow = contentView.findViewById(ViewIds.view_sep1);

        views.threeMonthText = contentView.findViewById(ViewIds.lblCap_AccountName);
        views.sixMonthText = contentView.findViewById(ViewIds.lblVal_AccountName);

        views.ma1View = contentView.findViewById(ViewIds.view_sep2);

        views.oneYearText = contentView.findViewById(ViewIds.lblCap_AccountNo);
        views.maTitle = contentView.findViewById(ViewIds.lblVal_AccountNo);

        views.ma1Text = contentView.findViewById(ViewIds.lblCap_ToAccountNo);
        views.ma3View = contentView.findViewById(ViewIds.edit_Account);
        views.rsiView = contentView.findViewById(ViewIds.edit_Amount);

        views.ma2Text = contentView.findViewById(ViewIds.lblCap_Amount);
        views.typeLine = contentView.findViewById(ViewIds.edit_Remark);

        views.ma3Text = contentView.findViewById(ViewIds.lblCap_Remark);
        views.rsiTitle = contentView.findViewById(ViewIds.lblVal_NotePt);

        views.ma2View = contentView.findViewById(ViewIds.view_sep3);

        views.typeStick = contentView.findViewById(ViewIds.btn_Confirm);
        views.rsiText = contentView.findViewById(ViewIds.lblVal_Note);

        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public final void onBeforeStart() {
        // Marks the page paused and removes any required-field markers before it starts.
        isPaused = true;
        clearFieldErrors();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

    }

    @Override
    public final void onPause() {
        super.onPause();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void refreshSelectedAccount() {
        // An empty bank name is shown when nothing is selected.
        setTextNoStyle(views.typeTitle, (selectedAccount == null ? "" : selectedAccount.bankName));
        boolean loaded = false;

        // Detail labels and the amount are redrawn before the remark so the whole form matches the
        // selection.
        updateDetailFields();
        refreshAmountField();

        setTextNoStyle(views.typeLine, remark);

        // The locked state is captured before reloadPage and handed with code 1 to
        // PickerVisibilityUpdater, which runs through runOnActivity.
        loaded = isLocked;
        reloadPage();
        MarketUtils.runOnActivity(new PickerVisibilityUpdater(this, loaded, 1), hostActivity);
    }
    
    public final void refreshAmountField() {
        // NaN is passed straight to the formatter when no amount has been entered.
        final String amtText = ValueFormatter.formatByType(QuoteField.AmountRAW, amount, Integer.MIN_VALUE);
        setTextNoStyle(views.rsiView, amtText);
    }

    public final void updateDetailFields() {
        // bindDetailField returns early on null data, so a blank account built from nulls is bound
        // instead, overwriting labels that would otherwise keep the previous account's text.
        final BankAccount target = selectedAccount != null
                ? selectedAccount
                : new BankAccount(null, null);

        for (final AppSettingKey field : detailFields) {
            bindDetailField(field, target);
        }

        // True only when an account is selected and it is not valid; passed with code 0 to
        // PickerVisibilityUpdater.
        final boolean hasSelection = (selectedAccount != null && !selectedAccount.isValid());
        MarketUtils.runOnActivity(new PickerVisibilityUpdater(this, hasSelection, 0), hostActivity);
    }

    public final void resetInputs() {
        // Backing fields are reset before the views so refreshAmountField and the remark redraw
        // show the cleared values.
        accountNo = "";
        remark = "";
        amount = Double.NaN;

        setTextNoStyle(views.ma3View, "");
        refreshAmountField();
        setTextNoStyle(views.typeLine, remark);
    }

    public final void clearFieldErrors() {
        setFieldError(views.ma3View, false);
        setFieldError(views.rsiView, false);
        setFieldError(views.typeLine, false);
    }

    public final void setFieldError(View field, boolean active) {
        // Active shows the required message in red; inactive clears the message and restores the
        // default gray.
        final String msg = active ? MarketUtils.getStringRes(StringResIds.LBL_REQUIRED) : "";
        final int color = active ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(
                ResourceIds.FGCOLOR_TEXT_DEF_GRAY);

        // The cast needs a CustEditText; the update is posted through runOnActivity.
        MarketUtils.runOnActivity(new FieldUpdater(this, (CustEditText) field, active, msg, color), hostActivity);
    }

    public final void loadAccounts(TradeDataStore store) {
        // Without a store nothing changes, including the current selection.
        if (store == null) {
            return;
        }

        synchronized (matchedAccounts) {
            matchedAccounts.clear();

            // Example: showPending true, isValidAccount false and pendingAccountEnabled true gives
            // a list of the pending placeholder followed by the store accounts.
            if (showPending && (isValidAccount ? forwardPendingAccountEnabled : pendingAccountEnabled)) {
                pendingAccount = new BankAccount(pendingCode, null);
                matchedAccounts.add(pendingAccount);
            }

            matchedAccounts.addAll(store.getBankAccounts(pendingCode));

            // A selection missing from the rebuilt list, by contains and so equals, is dropped.
            if (selectedAccount != null && !matchedAccounts.contains(selectedAccount)) {
                selectedAccount = null;
            }

            if (selectedAccount == null && matchedAccounts.size() > 0) {
                final BankAccount first = matchedAccounts.get(0);
                // A valid first entry is taken; otherwise pendingAccount is used, which may be a
                // placeholder from an earlier load or null, leaving nothing selected.
                selectedAccount = first.isValid() ? first : pendingAccount;
            }

            final BankAccount snapshot = selectedAccount;
            if (snapshot != null) {
                // Unregistering before registering keeps repeated loads from stacking this
                // fragment's registrations on the same account.
                snapshot.unregisterAll(this);
                selectedAccount = null;
            }

            if (snapshot != null) {
                selectedAccount = snapshot;
                snapshot.registerAll(this, detailFields);
            }

            // refreshSelectedAccount calls updateDetailFields again, so the labels are bound twice
            // per load.
            updateDetailFields();
            refreshSelectedAccount();
        }
    }

    public final void bindDetailField(AppSettingKey field, BankAccount data) {
        if (field == AppSettingKey.None || data == null) {
            return;
        }

        String value = null;
        switch (field) {
            case BankName: {
                // An account whose key is missing or invalid is labelled with the internal-account
                // text instead of its bank name.
                value = data.key != null && data.key.isValid()
                        ? data.bankName
                        : MarketUtils.getStringRes(StringResIds.LBL_TRANS_INTERNAL_ACCOUNT);
                setTextNoStyle(views.typeTitle, value);
                break;
            }
            case AddressAll:
                value = data.addressAll;
                setTextNoStyle(views.twoMonthText, value);
                break;
            case AccountName:
                value = data.accountName;
                setTextNoStyle(views.sixMonthText, value);
                break;
            case AccountNo:
                value = data.accountNo;
                setTextNoStyle(views.maTitle, value);
                break;
            default:
                break;
        }

    }

    @Override
    public final void onTextCleared(CustEditText view) {
        // Matches the view by identity and resets the backing value for that input before emptying
        // the view itself.
        clearFieldErrors();
        if (view == views.ma3View) {
            accountNo = "";
        } else if (view == views.typeLine) {
            remark = "";
        } else if (view == views.rsiView) {
            amount = Double.NaN;
        }

        if (view != null) {
            view.setText("");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        clearFieldErrors();
    }

    /**
     * Runs in three stages: required-field markers, limit checks that show a message, then handoff
     * to the host, which is locked while a request is in flight.
     */
    public final void validateAndSubmit() {
        boolean accountErr;
        boolean amountErr;
        boolean remarkErr;

        final CashTransferFragment handler = transferHost;
        final BankAccount target = selectedAccount;

        // With no selection it returns without marking any field.
        if (target == null) {
            return;
        }

        clearFieldErrors();

        // A typed account number is required only when the selected account is not valid.
        accountErr = !target.isValid() && StringUtils.isEmpty(accountNo);
        amountErr = Double.isNaN(amount) || amount <= 0;
        remarkErr = StringUtils.isEmpty(remark);


        if (accountErr) {
            setFieldError(views.ma3View, true);
        }

        if (amountErr) {
            setFieldError(views.rsiView, true);
        }

        if (remarkErr) {
            setFieldError(views.typeLine, true);
        }

        // Any missing field stops here, before the host's limits are read.
        if (accountErr || amountErr || remarkErr) {
            return;
        }

        // Without a host or its summary the form stays as it is and nothing is shown.
        if (handler == null || handler.summary == null) {
            return;
        }

        final Account limits = handler.summary;

        // remaining daily quota, or the per-transfer maximum for bank transfers
        double maxAllowed = 0.0;
        // The gap is used only when both values are numbers and loanValue is larger: 50,000,000
        // and 20,000,000 give 30,000,000; otherwise maxAllowed stays 0 and any positive amount
        // fails the last check unless the bank-transfer branch replaces it.
        if (!Double.isNaN(limits.loanValue) && !Double.isNaN(limits.equityWithLoan)
                && limits.loanValue > limits.equityWithLoan) {
            maxAllowed = limits.loanValue - limits.equityWithLoan;
        }

        boolean withinQuota = true;
        // For bank transfers a positive loanValue replaces maxAllowed outright, a zero or negative
        // one fails the quota, and NaN keeps the earlier value.
        if (handler.isBankTransfer && !Double.isNaN(limits.loanValue)) {
            if (limits.loanValue > 0.0) {
                maxAllowed = limits.loanValue;
            } else {
                withinQuota = false;
            }
        }

        // False only for a bank transfer with a creditLimit of zero or below, which makes the
        // minimum check fail for any amount.
        final boolean hasMinimum = !(handler.isBankTransfer && !Double.isNaN(limits.creditLimit) && limits.creditLimit <= 0.0);
        final boolean useWithdrawable = handler.session.authMode == BrokerCode.HSC
                || useWithdrawableAmount;
        // The withdrawable cap is taxReserve when the HSC mode or switch applies and this is not a
        // bank transfer, and grossPositionValue otherwise.
        final double maxWithdrawable = useWithdrawable && !handler.isBankTransfer
                ? limits.taxReserve
                : limits.grossPositionValue;

        final boolean accountOk = handler.isBankTransfer || target.isValid() || !StringUtils.isEmpty(accountNo);
        // For a non-bank transfer to an invalid account, the typed number must differ from the
        // host's pendingCode.
        final boolean differentAccount = handler.isBankTransfer || target.isValid()
                || (accountOk && !handler.pendingCode.equals(accountNo));

        // The first failing check in order sets the message: e.g. amount 2,000,000, creditLimit
        // 100,000, cap 5,000,000 and maxAllowed 1,500,000 passes the minimum and cap and fails
        // with MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT.
        int messageId;
        boolean passed = false;
        if (!accountOk) {
            messageId = StringResIds.MSG_EMPTY_ACCOUNT_NO;
        } else if (!differentAccount) {
            messageId = StringResIds.MSG_SAME_ACCOUNT_NO;
        } else if (Double.isNaN(amount) || amount <= 0.0) {
            messageId = StringResIds.MSG_INVALID_AMOUNT;
        } else if (!hasMinimum || Double.isNaN(limits.creditLimit) || amount < limits.creditLimit) {
            messageId = StringResIds.MSG_AMOUNT_LESS_THAN_MIN_TRAN;
        } else if (Double.isNaN(maxWithdrawable) || amount > maxWithdrawable) {
            messageId = useWithdrawable
                    ? StringResIds.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT
                    : StringResIds.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_BAL;
        } else if (!withinQuota || amount > maxAllowed) {
            messageId = StringResIds.MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT;
        } else {
            // Integer.MIN_VALUE marks that no message applies; it is paired with passed being
            // true.
            messageId = Integer.MIN_VALUE;
            passed = true;
        }

        // A failed limit check shows a titled message and returns before the host is locked.
        if (!passed) {
            final String message = messageId != Integer.MIN_VALUE ? MarketUtils.getStringRes(messageId) : "Unknown";
            MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CASH_TRANSFER), null, message, true);
            return;
        }

        // The typed account number is stored in the host's currency field, alongside the target,
        // amount and remark.
        handler.selectedTransfer = target;
        handler.currency = accountNo;
        handler.transferAmount = amount;
        handler.remark = remark;

        // Mode 2 for a valid target, 3 otherwise; the host is locked before any request so a
        // failure below can unlock it.
        handler.transMode = target.isValid() ? 2 : 3;
        handler.setLockedState(true);

        boolean failed = true;
        final boolean needsOtp = !handler.hasPermission();

        // Without permission, a QueryOTP CashTransferDetail is built and passed to the host's
        // onLocalData instead of sending a request.
        if (needsOtp) {
            CashTransferDetail payload = null;
            if (handler.selectedTransfer != null) {
                payload = new CashTransferDetail(handler.sourceId, ActionType.QueryOTP, true);
                final String account;
                // A valid target supplies its bank details and account number; otherwise the typed
                // number is sent.
                if (!handler.selectedTransfer.isValid()) {
                    account = handler.currency;
                } else {
                    payload.bankName = handler.selectedTransfer.bankName;
                    payload.bankAddress = handler.selectedTransfer.addressAll;
                    payload.accountName = handler.selectedTransfer.accountName;
                    account = handler.selectedTransfer.accountNo;
                }
                payload.accountNo = account;
                payload.clientId = handler.pendingCode;
                payload.amount = handler.transferAmount;
                payload.remark = handler.remark;
                payload.currency = "VND";
            }

            if (payload != null) {
                handler.showLoading();
                handler.onLocalData(payload);
                failed = false;
            }
        } else {
            // With permission, a bank transfer asks for an OTP and other transfers are requested
            // directly; a false return counts as failure.
            if (handler.isBankTransfer) {
                failed = !handler.requestOtp();
            } else {
                failed = !handler.requestTransfer();
            }

            if (!failed) {
                handler.showLoading();
            }
        }

        // Unlocking after a failure lets the user submit again.
        if (failed) {
            handler.setLockedState(false);
        }
    }

    @Override
    public final void onEditAction(CustEditText view) {
        if (view == null) {
            return;
        }

        // Each editor action moves focus off the field and clears markers; only the remark field's
        // action submits.
        focusInput(view, false);
        clearFieldErrors();

        if (view == views.typeLine){
            validateAndSubmit();
        }
    }

    @Override
    public final void onFocusGained(CustEditText field) {
        boolean isReal = true;
        
        captureEditText(field);
        clearFieldErrors();
        // CellUpdateTask with code 28 is posted through runOnActivity for every field that gains
        // focus.
        MarketUtils.runOnActivity(new CellUpdateTask(this, 28, field), hostActivity);

        // Only the amount input opens the number pad; the other inputs use normal text entry.
        if (field != views.rsiView) {
            return;
        }

        final boolean compact = settings.layoutMode == 3;

        // Layout mode 3 uses 350 for both popup dimensions, other modes 410.
        final int numHeight = compact ? 350 : 410;
        final int numWidth = compact ? 350 : 410;

        final PopupAlignment alignMode = PopupAlignment.Any;
        isReal = !Double.isNaN(amount);
        // Shown with no decimals in the US locale, so 1500.6 displays as "1501"; NaN gives an
        // empty pad.
        final String displayValue = isReal ? String.format(Locale.US, "%1$.0f", amount) : "";
        numPad.setInput(displayValue, displayValue);

        showPopupView(numPad, views.rsiView, numHeight, numWidth, alignMode, false);
    }

    @Override
    public final void onFocusLost(CustEditText field) {
        if (field != null) {
            // Focus is released only for the field recorded as last focused, but every field
            // losing focus is un-highlighted and deactivated.
            if (lastFocusedInput == field) {
                focusInput(field, false);
                lastFocusedInput = null;
            }
            field.setHighlight(false);
            field.deactivate();
        }
    }

    @Override
    public final void onTextChanged(CustEditText target, String value) {
        // Only the account and remark inputs are tracked here; the amount arrives through the
        // number pad callbacks.
        if (target == views.ma3View) {
            accountNo = value;
        } else if (target == views.typeLine) {
            remark = value;
        }
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        // Re-applies theme backgrounds and caption, value, separator and button colors after the
        // theme event.
        super.onMainEvent(theme);

        applyBackgroundResource(views.selectViewContainer, ResourceIds.DRAW_BG_PANEL_ROUND_HEAD);
        applyBackgroundResource(views.selectViewBackground, ResourceIds.DRAW_BG_PANEL_ROUND_BODY);

        int textCap = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);

        applyTextColor(views.titleText, textCap);

        applyTextColor(views.oneMonthText, textCap);
        applyTextColor(views.threeMonthText, textCap);
        applyTextColor(views.oneYearText, textCap);

        applyTextColor(views.ma1Text, textCap);
        applyTextColor(views.ma2Text, textCap);
        applyTextColor(views.ma3Text, textCap);

        int textVal = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        applyTextColor(views.typeTitle, textVal);
        applyTextColor(views.dayRangeTitle, textVal);
        applyTextColor(views.twoMonthText, textVal);
        applyTextColor(views.sixMonthText, textVal);
        applyTextColor(views.maTitle, textVal);
        applyTextColor(views.rsiTitle, textVal);

        applyTextColor(views.rsiText, textVal);

        int borderColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);

        applyBackgroundColor(views.selectViewShadow, borderColor);
        applyBackgroundColor(views.ma1View, borderColor);
        applyBackgroundColor(views.ma2View, borderColor);

        int buttonBg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF);
        int buttonHigh = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int buttonDis = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_DISABLE);
        int buttonText = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);

        if (views.typeStick != null){
            ((CustButton) views.typeStick).setBackgroundColors(buttonBg, buttonHigh);
            ((CustButton) views.typeStick).setDisabledColors(buttonDis, buttonText);
        }

        // The picker list is recolored to match the new theme.
        if (accountPickerView != null) {
            accountPickerView.applyColors(theme);
        }
    }

    public final void adjustNoteHeight() {
        // Only runs when the note sits in a RelativeLayout, because its layout params are cast to
        // that type.
        if (views.rsiText == null || !(views.rsiText.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }

        // Height is line height times line count plus vertical padding, e.g. 40 px lines × 3 + 10
        // + 10 = 140 px.
        final int heightRaw = views.rsiText.getLineHeight() * views.rsiText.getLineCount()
                + views.rsiText.getPaddingTop() + views.rsiText.getPaddingBottom();

        RelativeLayout.LayoutParams params = null;
        int extra = 0;

        params = (RelativeLayout.LayoutParams) views.rsiText.getLayoutParams();
        if (params != null) {
            params.height = heightRaw;
            // Margins are counted separately so the host container can fit the note with its
            // spacing.
            extra = params.topMargin + params.bottomMargin;
        }
        views.rsiText.setHeight(heightRaw);

        if (transferHost != null) {
            int total = heightRaw + extra;
            int fullHeight = 0;

            if (transferHost.views.containerFrame != null && transferHost.compactMode) {
                // In compact host mode the container gets the note height plus 411 dp, but at
                // least 561 dp: at one pixel per dp, 160 + 411 = 571, which beats 561.
                fullHeight = total + MarketUtils.settings.dpToPx(411);

                fullHeight = Math.max(fullHeight, MarketUtils.settings.dpToPx(561));

                ViewGroup.LayoutParams p = transferHost.views.containerFrame.getLayoutParams();
                if(p != null) {
                    p.height = fullHeight;
                }
            }
        }
    }
}
