/*
 * Shows the bank and account details of a pending cash transfer as read-only text, collects an
 * optional one-time password, and on confirm builds a transfer request and hands it to the parent
 * CashTransferFragment. Data arrives through onLocalData into transfer and is painted by
 * bindTransferData on each start. The EditTextListener callbacks copy the typed password into
 * secKey. submitTransfer reads secKey and the parent's fields, locks the parent, and dispatches
 * either a JSON Message for bank transfers or a TradeMessage. If no request can be built, it
 * unlocks the parent again.
 */
package app.cashtransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.calendar.ViewUpdater;
import app.data.Entity;
import app.enums.CardColor;
import app.enums.Region;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.lang.Language;
import app.util2.Logger;
import app.math.Conversions;
import app.model4.BaseItem;
import app.protocol.Message;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The fragment is also the listener for its own password field (registered in onViewCreated), so
 * the EditTextListener callbacks below compare the field against views.inputField before treating
 * it as the password.
 */
public class CashTransferConfirmFragment extends BasePageFragment implements EditTextListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Parent that owns the transfer state: pendingCode, transferAmount, transMode, remark and the
     * permission check. While it is null, submitTransfer returns after the password check without
     * sending anything.
     */
    public CashTransferFragment presenter = null;

    /**
     * Built in the constructor and filled by onCreateView; each view reference stays null until the layout
     * is inflated, so every use checks it first.
     */
    public final FormViewHolder views;

    /**
     * Detail shown in the form. When null, bindTransferData writes empty text to every value label
     * and submitTransfer returns at once.
     */
    public CashTransferDetail transfer;

    /**
     * Set in onAttach and read once in onCreateView to choose the compact or regular layout.
     * Changing it after inflation has no effect on the views already built.
     */
    public boolean compactMode;
    /**
     * Whether the one-time password must be typed before submitting. It is set through
     * setSecKeyRequired, which also empties secKey when the flag is false.
     */
    public boolean secKeyRequired;
    /**
     * Copy of the password field's text, kept by onTextChanged. It is emptied on stop, when the
     * field is cleared, when a deleted detail arrives, and when the password is not required.
     */
    public String secKey;

    /**
     * Edit field that currently holds focus, or null. onFocusLost only releases it when the field
     * losing focus is this one.
     */
    public CustEditText focusedInput;

    /**
     * Starts with no views, no detail, the password not required and an empty secKey.
     */
    public CashTransferConfirmFragment() {
        views = new FormViewHolder();
        views.rootLayout = null;
        views.labelTop = null;
        views.valueTop = null;
        views.dividerTop = null;
        views.labelMid = null;
        views.valueMid = null;
        views.dividerMid = null;
        views.labelLow = null;
        views.valueLow = null;
        views.dividerLow = null;
        views.labelExtra = null;
        views.valueExtra = null;
        views.dividerExtra = null;
        views.labelX = null;
        views.valueX = null;
        views.dividerX = null;
        views.labelY = null;
        views.valueY = null;
        views.dividerY = null;
        views.buyButton = null;
        views.inputField = null;
        views.hintText = null;
        views.submitButton = null;

        transfer = null;
        compactMode = false;
        secKeyRequired = false;
        secKey = "";
        focusedInput = null;
    }

    /**
     * Copies each transfer field into its value label, using empty text when transfer is null. The
     * amount is formatted through ValueFormatter as a QuoteField.Amount value.
     */
    public final void bindTransferData() {
        FormViewHolder views = this.views;
        setTextNoStyle(views.valueTop, (transfer != null) ? transfer.bankName : "");
        setTextNoStyle(views.valueMid, (transfer != null) ? transfer.bankAddress : "");
        setTextNoStyle(views.valueLow, (transfer != null) ? transfer.accountName : "");
        setTextNoStyle(views.valueExtra, (transfer != null) ? transfer.accountNo : "");
        setTextNoStyle(views.valueX, (transfer != null) ? ValueFormatter.formatByType(QuoteField.Amount, transfer.amount, Integer.MIN_VALUE) : "");
        setTextNoStyle(views.valueY, (transfer != null) ? transfer.remark : "");
        // Re-applies the current requirement before the field is filled. When the password is not
        // required this empties secKey, so the last line writes an empty field.
        setSecKeyRequired(this.secKeyRequired);

        // The amount caption gets the currency added in brackets when one is set. For example,
        // caption "Amount" and currency "HKD" give "Amount (HKD)"; with no currency the caption
        // stays bare.
        String extra = MarketUtils.getStringRes(StringResIds.LBL_AMOUNT);
        if (transfer != null && (!StringUtils.isEmpty(transfer.currency))) {
            extra += String.format(Locale.US, " (%s)", transfer.currency);
        }

        setTextNoStyle(views.labelX, extra);
        setTextNoStyle(views.inputField, secKey);
    }

    @Override
    public final void onEditAction(CustEditText editText) {
        if (editText == null) {
            return;
        }
        focusInput(editText, false);
        showValidation(views.inputField, false);
        if (editText == views.inputField) {
            submitTransfer();
        }
    }

    @Override
    public final void onFocusGained(CustEditText editText) {
        BasePageFragment.captureEditText(editText);
        showValidation(views.inputField, false);
        if (editText != null) {
            focusedInput = editText;
            editText.setHighlight(true);
            focusedInput.focusAndShowKeyboard();
        }
    }

    @Override
    public final void onTextChanged(CustEditText editText, String text) {
        if (editText == views.inputField) {
            this.secKey = text;
        }
    }

    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
        showValidation(views.inputField, false);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        secKey = "";
        setTextNoStyle(views.inputField, "");
    }

    @Override
    public final void onLocalData(Entity payload) {
        this.transfer = (CashTransferDetail) payload;
        if ((this.transfer != null) && this.transfer.deleted) {
            this.secKey = "";
            bindTransferData();
        }
    }

    @Override
    public final void onFocusLost(CustEditText editText1) {
        if (editText1 != null) {
            if (focusedInput == editText1) {
                focusInput(editText1, false);
                focusedInput = null;
            }
            editText1.setHighlight(false);
            editText1.deactivate();
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        FormViewHolder views = this.views;

        if (views.labelTop != null) {
            views.labelTop.setText(StringResIds.LBL_BANK_NAME);
        }

        if (views.labelMid != null) {
            views.labelMid.setText(StringResIds.LBL_BANK_ADDRESS);
        }

        if (views.labelLow != null) {
            views.labelLow.setText(StringResIds.LBL_BANK_ACCT_NAME);
        }

        if (views.labelExtra != null) {
            views.labelExtra.setText(StringResIds.LBL_BANK_ACCT);
        }

        // Sets the bare amount caption, which drops the currency suffix until bindTransferData
        // runs again.
        if (views.labelX != null) {
            views.labelX.setText(StringResIds.LBL_AMOUNT);
        }

        if (views.labelY != null) {
            views.labelY.setText(StringResIds.LBL_REMARK);
        }

        if (views.buyButton != null) {
            views.buyButton.setText(StringResIds.BTN_REQUEST);
        }

        if (views.hintText != null) {
            views.hintText.setText(StringResIds.LBL_ONETIME_PW);
        }

        if (views.submitButton != null) {
            views.submitButton.setText(StringResIds.BTN_TRANSFER);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Layout choice is made here, before onCreateView inflates, so it must stay ahead of view creation.
        compactMode = settings.layoutMode == 3 || retryPolicy == 6;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(CardColor profile) {
        super.onMainEvent(profile);

        FormViewHolder views = this.views;

        if (views.rootLayout != null) {
            views.rootLayout.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BG_PANEL_ROUND));
        }

        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        if (views.labelTop != null) {
            views.labelTop.setTextColor(color);
        }

        if (views.labelMid != null) {
            views.labelMid.setTextColor(color);
        }

        if (views.labelLow != null) {
            views.labelLow.setTextColor(color);
        }

        if (views.labelExtra != null) {
            views.labelExtra.setTextColor(color);
        }

        if (views.labelX != null) {
            views.labelX.setTextColor(color);
        }

        if (views.labelY != null) {
            views.labelY.setTextColor(color);
        }

        if (views.hintText != null) {
            views.hintText.setTextColor(color);
        }

        int color2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (views.valueTop != null) {
            views.valueTop.setTextColor(color2);
        }

        if (views.valueMid != null) {
            views.valueMid.setTextColor(color2);
        }

        if (views.valueLow != null) {
            views.valueLow.setTextColor(color2);
        }

        if (views.valueExtra != null) {
            views.valueExtra.setTextColor(color2);
        }

        if (views.valueX != null) {
            views.valueX.setTextColor(color2);
        }

        if (views.valueY != null) {
            views.valueY.setTextColor(color2);
        }

        int color3 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
        if (views.dividerTop != null) {
            views.dividerTop.setBackgroundColor(color3);
        }

        if (views.dividerMid != null) {
            views.dividerMid.setBackgroundColor(color3);
        }

        if (views.dividerLow != null) {
            views.dividerLow.setBackgroundColor(color3);
        }

        if (views.dividerExtra != null) {
            views.dividerExtra.setBackgroundColor(color3);
        }

        if (views.dividerX != null) {
            views.dividerX.setBackgroundColor(color3);
        }

        if (views.dividerY != null) {
            views.dividerY.setBackgroundColor(color3);
        }

        int color4 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF);
        int color5 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int color6 = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_DISABLE);
        int color7 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);

        if (views.buyButton != null) {
            // Both buttons share the same normal and highlighted backgrounds, and the same
            // disabled background with white text.
            views.buyButton.setBackgroundColors(color4, color5);
            views.buyButton.setDisabledColors(color6, color7);
        }

        if (views.submitButton != null) {
            views.submitButton.setBackgroundColors(color4, color5);
            views.submitButton.setDisabledColors(color6, color7);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must use the same view ids. findViewById returns null for an id missing
        // from the chosen layout, and the null checks elsewhere skip that view.
        View view = inflater.inflate(compactMode ?
                LayoutIds.cashtransfer_confirm_compact_view_ctrl :
                LayoutIds.cashtransfer_confirm_view_ctrl, container, false);

        FormViewHolder views = this.views;

        views.rootLayout = (RelativeLayout) view.findViewById(ViewIds.view_BankInfo);

        views.labelTop = (TextView) view.findViewById(ViewIds.lblCap_BankName);
        views.valueTop = (TextView) view.findViewById(ViewIds.lblVal_BankName);

        views.labelMid = (TextView) view.findViewById(ViewIds.lblCap_BankAddress);
        views.valueMid = (TextView) view.findViewById(ViewIds.lblVal_BankAddress);

        views.labelLow = (TextView) view.findViewById(ViewIds.lblCap_AccountName);
        views.valueLow = (TextView) view.findViewById(ViewIds.lblVal_AccountName);

        views.labelExtra = (TextView) view.findViewById(ViewIds.lblCap_AccountNo);
        views.valueExtra = (TextView) view.findViewById(ViewIds.lblVal_AccountNo);

        views.labelX = (TextView) view.findViewById(ViewIds.lblCap_Amount);
        views.valueX = (TextView) view.findViewById(ViewIds.lblVal_Amount);

        views.labelY = (TextView) view.findViewById(ViewIds.lblCap_Remark);
        views.valueY = (TextView) view.findViewById(ViewIds.lblVal_Remark);

        views.hintText = (TextView) view.findViewById(ViewIds.lblCap_SecKey);
        views.buyButton = (CustButton) view.findViewById(ViewIds.btn_Refresh);
        views.inputField = (CustEditText) view.findViewById(ViewIds.edit_SecKey);
        views.submitButton = (CustButton) view.findViewById(ViewIds.btn_Confirm);

        views.dividerTop = view.findViewById(ViewIds.view_sep1);
        views.dividerMid = view.findViewById(ViewIds.view_sep2);
        views.dividerLow = view.findViewById(ViewIds.view_sep3);
        views.dividerExtra = view.findViewById(ViewIds.view_sep4);
        views.dividerX = view.findViewById(ViewIds.view_sep5);
        views.dividerY = view.findViewById(ViewIds.view_sep6);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * With showHint, the field shows the required text in opaque red; otherwise it shows an empty
     * hint in the theme gray. The styling is passed to MarketUtils.runOnActivity with the host
     * activity rather than applied directly.
     */
    public final void showValidation(CustEditText editText, boolean showHint) {
        String hint = "";
        int hintColor;

        if (showHint) {
            hint = MarketUtils.getStringRes(StringResIds.LBL_REQUIRED);
            hintColor = Color.parseColor("#FFFF0000");
        } else {
            hintColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY);
        }
        MarketUtils.runOnActivity(new StyleEditTextTask(editText, showHint, hint, hintColor), hostActivity);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Validates the input, then builds the transfer request and dispatches it through the parent.
     * The parent is locked before building. A successful dispatch returns with the parent still
     * locked. Every check that fails after the lock falls through to the unlock at the end.
     */
    public final void submitTransfer() {
        if (transfer == null) {
            return;
        }

        // A required but empty password stops here with the red required hint, before the parent
        // is changed.
        if (this.secKeyRequired && (StringUtils.isEmpty(secKey))) {
            showValidation(views.inputField, true);
            return;
        }

        CashTransferFragment presenter = this.presenter;

        if (presenter != null) {
            CashTransferDetail transfer = this.transfer;
            String secKey = this.secKey;

            if (transfer != null) {
                // Goes ahead when the parent has no permission, so no password is sent, or when a
                // password was typed. With permission and an empty password, nothing happens and
                // the parent is not locked.
                if (!presenter.hasPermission() || !StringUtils.isEmpty(secKey)) {
                    // The password is copied to the parent first because the checks below read it
                    // back as presenter.auxText.
                    presenter.auxText = secKey;
                    presenter.setLockedState(true);
                    // Bank transfers go out as a JSON Message and the other path builds a
                    // TradeMessage. Both need a pending code, a selected transfer, an amount that
                    // is not NaN, and, with permission, a password.
                    if (presenter.isBankTransfer) {
                        if (!StringUtils.isEmpty(presenter.pendingCode) && presenter.selectedTransfer != null
                                && !Double.isNaN(presenter.transferAmount)
                                && (!presenter.hasPermission() || !StringUtils.isEmpty(presenter.auxText))) {
                            String toAccount;
                            // In transMode 2 the destination is the selected transfer's account
                            // number; in every other mode the parent's currency is used as the
                            // destination.
                            if (presenter.transMode == 2) {
                                toAccount = presenter.selectedTransfer.accountNo;
                            } else {
                                toAccount = presenter.currency;
                            }

                            if (!StringUtils.isEmpty(toAccount)) {
                                int bankId;
                                String bankName;
                                if (presenter.transMode == 2) {
                                    // The branch code becomes the bank id, with 0 passed as the
                                    // fallback to parseIntOrDefault. Other modes send bank id 0
                                    // and no bank name.
                                    bankId = Conversions.parseIntOrDefault(0, presenter.selectedTransfer.branchCode, false);
                                    bankName = presenter.selectedTransfer.bankName;
                                } else {
                                    bankId = 0;
                                    bankName = null;
                                }

                                String accountNo = presenter.pendingCode;
                                int transMode = presenter.transMode;
                                Double transferAmount = presenter.transferAmount;
                                String remark = presenter.remark;
                                // The password is only sent when the parent has permission;
                                // otherwise the field carries null.
                                String auxText = presenter.hasPermission() ? presenter.auxText : null;
                                String encodedAccountNo = Logger.stripOrderSuffix(accountNo);
                                Message message;

                                // A message is built only with a non-empty stripped account
                                // number, a destination, and an amount above zero. An amount of 0
                                // or less leaves message null, so the parent is unlocked.
                                if (!StringUtils.isEmpty(encodedAccountNo)
                                        && !StringUtils.isEmpty(toAccount)
                                        && !(transferAmount <= 0.0)) {
                                    JSONObject json = new JSONObject();
                                    DateUtils.putString(json, "accNo", encodedAccountNo);

                                    int transModeCode;
                                    // Maps transMode to the transMode code: 1 gives 0, 2 gives 2,
                                    // 3 gives 1, and higher modes give 0.
                                    if (transMode != 1) {
                                        if (transMode == 0) {
                                            throw new NullPointerException();
                                        }
                                        int ordinal = transMode - 1;
                                        if (ordinal == 1) {
                                            transModeCode = 2;
                                        } else if (ordinal == 2) {
                                            transModeCode = 1;
                                        } else {
                                            transModeCode = 0;
                                        }
                                    } else {
                                        transModeCode = 0;
                                    }
                                    DateUtils.putInt(json, "transMode", transModeCode);

                                    String transType;
                                    // The same cases pick transType: transMode 2 sends "OCW", 3
                                    // sends "OCT", and any other mode sends an empty string.
                                    if (transMode != 1) {
                                        if (transMode == 0) {
                                            throw new NullPointerException();
                                        }
                                        int ordinal = transMode - 1;
                                        if (ordinal == 1) {
                                            transType = "OCW";
                                        } else if (ordinal == 2) {
                                            transType = "OCT";
                                        } else {
                                            transType = null;
                                        }
                                    } else {
                                        transType = null;
                                    }
                                    DateUtils.putString(json, "transType", (transType == null) ? "" : transType);
                                    DateUtils.putString(json, "fromAccNo", Logger.stripOrderSuffix(accountNo));
                                    // In transMode 3 the destination is also passed through
                                    // stripOrderSuffix, and bankID and bankName are sent as 0 and
                                    // an empty string.
                                    DateUtils.putString(json, "toAccNo", (transMode == 3) ? Logger.stripOrderSuffix(toAccount) : toAccount);
                                    DateUtils.putDouble(json, "amount", transferAmount);
                                    if (!StringUtils.isEmpty("remark")) {
                                        // The remark is turned into UTF-8 bytes and Base64-encoded
                                        // with default flags; no bytes gives null. The result is
                                        // passed through Conversions.decodeUtf8Range before it is
                                        // stored.
                                        byte[] bytes = Conversions.toUtf8Bytes(remark);
                                        DateUtils.putString(json, "remark", Conversions.decodeUtf8Range(
                                                bytes != null && bytes.length != 0 ? Base64.encode(bytes, 0) : null, 0, 0));
                                    }

                                    DateUtils.putString(json, "password", auxText);
                                    DateUtils.putInt(json, "bankID", (transMode == 3) ? 0 : bankId);
                                    DateUtils.putString(json, "bankName", (transMode != 3) ? bankName : "");
                                    message = new Message(app.protocol.MessageType.CashTran);
                                    message.json = json;
                                } else {
                                    message = null;
                                }

                                if (message != null) {
                                    // The request is dispatched under the pending code. Returning
                                    // here skips the unlock at the end.
                                    presenter.dispatchSubEvent(message, new BaseItem(presenter.pendingCode));
                                    return;
                                }
                            }
                        }
                    } else if (!StringUtils.isEmpty(presenter.pendingCode) && presenter.selectedTransfer != null
                            && !Double.isNaN(presenter.transferAmount)
                            && (!presenter.hasPermission() || !StringUtils.isEmpty(presenter.auxText))) {
                        int transMode = presenter.transMode;
                        String bankId;
                        if (transMode == 2) {
                            // In transMode 2 the trade path uses the branch code as the bank
                            // interface id; otherwise it uses the parent's currency.
                            bankId = presenter.selectedTransfer.branchCode;
                        } else {
                            bankId = presenter.currency;
                        }

                        String accountNo = presenter.pendingCode;
                        // The region comes from the parent's settings and is turned into the
                        // country code by RequestFactory.regionCode.
                        Region region = presenter.settings.screenType;
                        Double transferAmount = presenter.transferAmount;
                        String remark = presenter.remark;
                        presenter.hasPermission();
                        String auxText;
                        if (presenter.hasPermission()) {
                            auxText = presenter.auxText;
                        } else {
                            auxText = null;
                        }

                        TradeMessage message;
                        if (!StringUtils.isEmpty(accountNo) && !StringUtils.isEmpty(bankId) && !(transferAmount <= 0.0)) {
                            String country = RequestFactory.regionCode(region);
                            // A BitFlags.ordinal result of 1 sends trans type "0", 2 sends "1",
                            // and anything else sends an empty type.
                            int ordinal = BitFlags.ordinal(transMode);
                            String transType;
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    transType = null;
                                } else {
                                    transType = "1";
                                }
                            } else {
                                transType = "0";
                            }

                            if (StringUtils.isEmpty(transType)) {
                                transType = "";
                            }

                            // No request is built while the session is in strict mode; message
                            // stays null and the parent is unlocked.
                            if (!RequestFactory.session.strictMode && !StringUtils.isEmpty(accountNo)
                                    && !StringUtils.isEmpty(bankId) && !(transferAmount <= 0.0)) {
                                FieldMap fields = new FieldMap();
                                fields.putString(TradeFieldTag.COUNTRY, country);
                                fields.putString(TradeFieldTag.CLIENT_ID, accountNo);
                                fields.putString(TradeFieldTag.TRANS_TYPE, transType != null ? transType : "");
                                fields.putString(TradeFieldTag.BANK_INTERFACE_ID, bankId);
                                fields.putDouble(TradeFieldTag.MV_TRANSFER_AMT, transferAmount);
                                fields.putString(TradeFieldTag.REMARK, remark);

                                // The password field is only added when the parent has permission,
                                // because auxText is null otherwise.
                                if (auxText != null) {
                                    fields.putString(TradeFieldTag.TODO_KEY, auxText);
                                }

                                // The fields go in as a single record of one default group inside
                                // a CashTransfer action.
                                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                                group.addRecord(fields, false);
                                message = new TradeMessage(ActionType.CashTransfer);
                                message.addGroup(group);
                            } else {
                                message = null;
                            }
                        } else {
                            message = null;
                        }

                        if (message != null) {
                            presenter.dispatchCommand(message, new BaseItem(presenter.pendingCode));
                            return;
                        }
                    }

                    // Reached whenever no message was dispatched; it releases the lock taken
                    // above.
                    presenter.setLockedState(false);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        showValidation(views.inputField, false);
    }

    /**
     * Stores the requirement and empties the password when it is not required. It then posts a
     * ViewUpdater for this fragment through MarketUtils.runOnActivity.
     */
    public final void setSecKeyRequired(boolean isRequired) {
        this.secKeyRequired = isRequired;
        if (!isRequired) {
            this.secKey = "";
            setTextNoStyle(views.inputField, "");
        }
        MarketUtils.runOnActivity(new ViewUpdater(17, this), hostActivity);
    }

    @Override
    public final void onStart() {
        super.onStart();
        bindTransferData();
    }

    @Override
    public final void onTextCleared(CustEditText editText) {
        if (editText == views.inputField) {
            this.secKey = "";
            editText.focusAndShowKeyboard();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ViewGroup) titleBar.a).setFocusable(false);
        ((ViewGroup) titleBar.a).setFocusableInTouchMode(false);

        if (views.inputField != null) {
            views.inputField.listener = this;
        }

        if (views.buyButton != null) {
            views.buyButton.setOnClickListener(new ActionClickListener(this, 0));
        }

        if (views.submitButton != null) {
            views.submitButton.setOnClickListener(new ActionClickListener(this, 1));
        }
    }
}
