/*
 * Runs a stock transfer form in which a sender position, a payee taken from the session's client
 * groups, a type taken from holding records and a quantity typed on a number pad are gathered
 * before confirmation. Model changes arrive through onChange and are routed to methods that
 * rebuild the payee or type list, keep the previous choice if it is still listed, otherwise pick
 * the first entry, and refresh the labels. The confirm state is recomputed after each rebuild from
 * whether both lists have entries. onAttach creates the number pad, pickers and dialogs,
 * onViewCreated anchors them and wires clicks, onStart reloads all data and onAfterStop resets the
 * form.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.calendar.InputField;
import app.calendar.NumPadListener;
import app.calendar.UiUpdateTask;
import app.changepwd.HighlightFieldTask;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.login.FormViews;
import app.order.AccountKeyRecord;
import app.order.StockPosition;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.text.StringUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

public class StockTransferFragment2 extends BasePageFragment implements EditTextListener, NumPadListener {

    public static final int NO_MODE = 0;
    public StockTransferFragment presenter = null;
    public final FormViews views = new FormViews();
    public final ArrayList clientFields = new ArrayList();
    public final ArrayList qtyFields = new ArrayList();
    public final ArrayList accounts = new ArrayList();
    public PopupDialog payeeDialog = null;
    public PopupDialog typeDialog = null;
    public StringListPicker payeeListView = null;
    public ItemListPicker typeListView = null;
    public NumPadView numPad = null;
    public final ArrayList payeeNames = new ArrayList();
    public final ArrayList<AccountKeyRecord> typeItems = new ArrayList<AccountKeyRecord>();
    public StockPosition selectedSender = null;
    public String selectedPayee = "";
    public AccountKeyRecord selectedType = null;
    /**
     * Long.MIN_VALUE marks that no quantity has been entered; onBackspace and onTextCleared
     * restore it, and onFocusGained shows an empty pad for it.
     */
    public long amount = Long.MIN_VALUE;
    public CustEditText activeField = null;

    /**
     * Fills the two key lists once: clientFields drives applySenderChange in reloadData, and
     * qtyFields is the key set registered on whichever type record is selected.
     */
    public StockTransferFragment2() {
        this.mainType = PageType.StockTransfer;
        synchronized (this.clientFields) {
            this.clientFields.clear();
            this.clientFields.add(AppSettingKey.ClientID);
            this.clientFields.add(AppSettingKey.TransList);
        }
        synchronized (this.qtyFields) {
            this.qtyFields.clear();
            this.qtyFields.add(AppSettingKey.Qty);
        }
    }

    /**
     * Ignores the None key and a null sender; only two key ordinals are acted on and any other key
     * leaves the form unchanged.
     */
    public final void applySenderChange(AppSettingKey key, StockPosition sender) {
        if (key != AppSettingKey.None && sender != null) {
            // dispatch on the key's ordinal
            int ordinal = key.ordinal();
            if (ordinal == 182) {
                // Rebuilds the type list from accounts, keeping only records with a non-empty
                // reference; with three records, one of which has an empty reference, two are
                // listed and a prior selection not among them is replaced by the first.
                synchronized (typeItems) {
                    typeItems.clear();
                    ArrayList source = accounts;
                    int count = source.size();
                    for (int i = 0; i < count; i++) {
                        AccountKeyRecord keyRec = (AccountKeyRecord) source.get(i);
                        if (keyRec != null && !StringUtils.isEmpty(keyRec.reference)) {
                            this.typeItems.add(keyRec);
                        }
                    }
                    AccountKeyRecord selected = this.selectedType;
                    if (selected != null && !this.typeItems.contains(selected)) {
                        selected = null;
                    }
                    if (selected == null && this.typeItems.size() > 0) {
                        selected = this.typeItems.get(0);
                    }
                    this.setSelectedType(selected);
                    this.refreshConfirmState();
                }
            } else if (ordinal == 495) {
                // Shows the code of selectedSender rather than of the passed sender, so the
                // placeholder used by reloadData still yields an empty label when nothing is
                // selected.
                setTextNoStyle(this.views.senderValue, this.selectedSender != null ? this.selectedSender.stockCode : "");
            }
        }
    }

    /**
     * Only the Qty key changes anything: the record's sequence is formatted as a quantity and
     * shown as the maximum transferable amount.
     */
    public final void updateQtyLabel(AppSettingKey key, AccountKeyRecord typeRec) {
        if (key != AppSettingKey.None && typeRec != null) {
            if (key == AppSettingKey.Qty) {
                String formatted = ValueFormatter.formatByType(QuoteField.FormatQty, typeRec.sequence, Integer.MIN_VALUE);
                setTextNoStyle(this.views.maxQtyValue, formatted);
            }
        }
    }

    public final void refreshPayeeLabel() {
        TextView label = this.views.payeeValue;
        String text = !StringUtils.isEmpty(this.selectedPayee) ? this.selectedPayee : "";
        setTextNoStyle(label, text);
    }

    /**
     * Confirmation is enabled only when both the payee list and the type list hold at least one
     * entry; the flag is applied on the activity thread by a UiUpdateTask.
     */
    public final void refreshConfirmState() {
        this.reloadPage();
        boolean enabled = this.payeeNames.size() > 0 && this.typeItems.size() > 0;
        MarketUtils.runOnActivity(new app.portfolio.ui.UiUpdateTask(this, enabled, 16), this.hostActivity);
    }

    /**
     * Builds payee names from a copy of the session's client groups so the session list itself is
     * not modified.
     */
    public final void updatePayeeNames(AppSettingKey key, SessionState session) {
        if (key != AppSettingKey.None && session != null) {
            if (key == AppSettingKey.ClientGroups) {
                synchronized (this.payeeNames) {
                    ArrayList names = this.payeeNames;
                    names.clear();
                    ArrayList groups = new ArrayList(session.clientGroups);
                    if (this.selectedSender != null) {
                        String senderCode = this.selectedSender.stockCode;
                        // Removes the sender's own code so it is not offered as a payee;
                        // ArrayList.remove(Object) drops only the first match, so a duplicated
                        // code would still appear once.
                        if (groups.contains(senderCode)) {
                            groups.remove(senderCode);
                        }
                    }
                    if (groups.size() > 0) {
                        names.addAll(groups);
                    }
                    String payee = this.selectedPayee;
                    // A previous payee survives only if still listed; otherwise, or when none was
                    // chosen, the first name is taken, and with an empty list the payee becomes
                    // empty.
                    if (!StringUtils.isEmpty(payee) && !names.contains(payee)) {
                        payee = "";
                    }
                    if (StringUtils.isEmpty(payee) && names.size() > 0) {
                        payee = (String) names.get(0);
                    }
                    this.selectedPayee = payee;
                    this.refreshPayeeLabel();
                    this.refreshConfirmState();
                }
            }
        }
    }

    /**
     * Posts the highlight task for the quantity field; showError true selects the red background
     * used when confirmation finds no valid quantity.
     */
    public final void updateQtyField(boolean showError) {
        CustEditText input = this.views.qtyInput;
        int normalBg = DrawableIds.bg_edit_text_white_round;
        int highlightBg = DrawableIds.bg_edit_text_white_round_highlight;
        int errorBg = DrawableIds.bg_edit_text_white_round_red;
        MarketUtils.runOnActivity(new HighlightFieldTask(input, showError, normalBg,
                errorBg, highlightBg,
                StringResIds.LBL_QTY, 2), this.hostActivity);
    }

    public final void reloadData() {
        StockPosition sender = this.selectedSender;
        // A placeholder with empty codes passes the null check in applySenderChange, so the type
        // list is still rebuilt when no sender is selected.
        if (sender == null) {
            sender = new StockPosition("", "");
        }
        // Animation is switched off while the sender keys are replayed and switched back on
        // afterwards.
        this.animateEnabled = false;
        ArrayList list = this.clientFields;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            this.applySenderChange((AppSettingKey) list.get(i), sender);
        }
        this.animateEnabled = true;
        // Payee names are rebuilt after the sender keys so that the current sender's code is
        // excluded from them.
        this.updatePayeeNames(AppSettingKey.ClientGroups, this.session);
        MarketUtils.runOnActivity(new StockTransferDialogTask(this, 0), this.hostActivity);
    }

    /**
     * Unregisters the old record's listeners before registering the new one, so at most one type
     * record reports quantity changes here; passing null only clears the selection.
     */
    public final void setSelectedType(AccountKeyRecord desired) {
        ListenerRegistry current = this.selectedType;
        ArrayList fields = this.qtyFields;
        if (current != null) {
            current.unregisterEach(this, fields);
            this.selectedType = null;
        }
        if (desired != null) {
            this.selectedType = desired;
            desired.registerAll(this, fields);
        }
        TextView label = this.views.typeValue;
        String text = "";
        if (this.selectedType != null) {
            text = this.selectedType.reference;
        }
        setTextNoStyle(label, text);
        // With a null selection updateQtyLabel returns at once, so the maximum quantity label
        // keeps its last text.
        this.updateQtyLabel(AppSettingKey.Qty, this.selectedType);
    }

    /**
     * Takes the holdings of the last query as the records the type list is built from.
     */
    public final void applyHoldings(ArrayList records) {
        // A null argument leaves accounts empty; the type list reflects the new records only when
        // applySenderChange next rebuilds it.
        synchronized (this.accounts) {
            this.accounts.clear();
            if (records != null) {
                this.accounts.addAll(records);
            }
        }
    }

    /**
     * Clears the quantity, focus and type selection but keeps the sender and payee, whose labels
     * are only redrawn.
     */
    public final void resetForm() {
        this.amount = Long.MIN_VALUE;
        this.activeField = null;
        this.setSelectedType(null);
        TextView senderLabel = this.views.senderValue;
        String senderCode = this.selectedSender != null ? this.selectedSender.stockCode : "";
        setTextNoStyle(senderLabel, senderCode);
        this.refreshPayeeLabel();
        TextView typeLabel = this.views.typeValue;
        // setSelectedType(null) above has cleared selectedType, so this label is always set to an
        // empty string here.
        String typeRef = this.selectedType != null ? this.selectedType.reference : "";
        setTextNoStyle(typeLabel, typeRef);
        this.updateQtyLabel(AppSettingKey.Qty, this.selectedType);
        MarketUtils.runOnActivity(new StockTransferDialogTask(this, 0), this.hostActivity);
    }

    @Override
    public final void onChange(ListenerRegistry obj, AppSettingKey key) {
        super.onChange(obj, key);
        if (obj instanceof SessionState) {
            this.updatePayeeNames(key, (SessionState) obj);
        } else if (obj instanceof StockPosition) {
            StockPosition sender = (StockPosition) obj;
            if (sender.equals(this.selectedSender)) {
                this.applySenderChange(key, sender);
            }
        } else if (obj instanceof AccountKeyRecord) {
            AccountKeyRecord type = (AccountKeyRecord) obj;
            if (type.equals(this.selectedType)) {
                this.updateQtyLabel(key, type);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(CardColor skin) {
        super.onMainEvent(skin);
        FormViews v = this.views;
        applyBackgroundResource(v.senderContainer, ResourceIds.DRAW_BG_PANEL_ROUND_HEAD);
        applyBackgroundResource(v.transferContainer, ResourceIds.DRAW_BG_PANEL_ROUND_BODY);
        int capColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor(v.senderCaption, capColor);
        applyTextColor(v.payeeCaption, capColor);
        applyTextColor(v.typeCaption, capColor);
        applyTextColor(v.maxQtyCaption, capColor);
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor(v.notAvailableLabel, valColor);
        applyTextColor(v.senderValue, valColor);
        applyTextColor(v.payeeValue, valColor);
        applyTextColor(v.typeValue, valColor);
        applyTextColor(v.maxQtyValue, valColor);
        int sepColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
        applyBackgroundColor(v.separator1, sepColor);
        applyBackgroundColor(v.separator2, sepColor);
        int defBg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF);
        int defBgHigh = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int defBgDisable = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_DISABLE);
        int defText = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        CustButton confirmBtn = v.confirmButton;
        if (confirmBtn != null) {
            confirmBtn.setBackgroundColors(defBg, defBgHigh);
            confirmBtn.setDisabledColors(defBgDisable, defText);
        }
        StringListPicker listView = this.payeeListView;
        if (listView != null) {
            listView.applyColors(skin);
        }
        ItemListPicker itemListView = this.typeListView;
        if (itemListView != null) {
            itemListView.applyColors(skin);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.numPad == null) {
            this.numPad = new NumPadView(this.hostActivity);
            this.numPad.listener = this;
            this.numPad.setMode(InputField.Qty);
            this.numPad.setMaxChar(12);
        }
        if (this.payeeListView == null) {
            StringListPicker picker = new StringListPicker(this.hostActivity);
            picker.detailFragment = this;
            this.payeeListView = picker;
        }
        if (this.payeeDialog == null) {
            PopupDialog dlg = new PopupDialog(this.hostActivity);
            // Each dialog wraps the picker created just before it, which is why the pickers are
            // built first.
            dlg.setContentView(this.payeeListView);
            this.payeeDialog = dlg;
        }
        if (this.typeListView == null) {
            ItemListPicker picker = new ItemListPicker(this.hostActivity);
            picker.detailFragment = this;
            this.typeListView = picker;
        }
        if (this.typeDialog == null) {
            PopupDialog dlg = new PopupDialog(this.hostActivity);
            dlg.setContentView(this.typeListView);
            this.typeDialog = dlg;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.stocktransfer_view_ctrl, container, false);
        FormViews v = this.views;
        v.senderContainer = (ViewGroup) view.findViewById(ViewIds.view_SenderDetailsContainer);
        v.transferContainer = (ViewGroup) view.findViewById(ViewIds.view_TransferDetailsContainer);
        v.payeeOptions = (ViewGroup) view.findViewById(ViewIds.view_PayeeOptionsContainer);
        v.typeOptions = (ViewGroup) view.findViewById(ViewIds.view_TypeOptionsContainer);
        v.qtyInput = (CustEditText) view.findViewById(ViewIds.txt_Qty);
        v.notAvailableLabel = (TextView) view.findViewById(ViewIds.lblCap_NotAvailable);
        v.senderCaption = (TextView) view.findViewById(ViewIds.lblCap_Sender);
        v.senderValue = (TextView) view.findViewById(ViewIds.lblVal_Sender);
        v.payeeCaption = (TextView) view.findViewById(ViewIds.lblCap_Payee);
        v.payeeValue = (TextView) view.findViewById(ViewIds.lblVal_Payee);
        v.typeCaption = (TextView) view.findViewById(ViewIds.lblCap_Type);
        v.typeValue = (TextView) view.findViewById(ViewIds.lblVal_Type);
        v.maxQtyCaption = (TextView) view.findViewById(ViewIds.lblCap_MaxTransferQty);
        v.maxQtyValue = (TextView) view.findViewById(ViewIds.lblVal_MaxTransferQty);
        v.payeeNotation = (ImageView) view.findViewById(ViewIds.notation_Payee);
        v.typeNotation = (ImageView) view.findViewById(ViewIds.notation_Type);
        v.confirmButton = (CustButton) view.findViewById(ViewIds.btn_Confirm);
        v.separator1 = view.findViewById(ViewIds.view_sep1);
        v.separator2 = view.findViewById(ViewIds.view_sep2);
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

    @Override
    public final void onStart() {
        super.onStart();
        // Each start replays the sender keys and rebuilds the payee list so the form matches the
        // current session.
        this.reloadData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming clears any red error state left on the quantity field.
        this.updateQtyField(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FormViews v = this.views;
        CustButton confirmBtn = v.confirmButton;
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new TransferClickListener(this, 0));
        }
        ViewGroup payeeOpt = v.payeeOptions;
        if (payeeOpt != null) {
            payeeOpt.setOnClickListener(new TransferClickListener(this, 1));
        }
        ViewGroup typeOpt = v.typeOptions;
        if (typeOpt != null) {
            typeOpt.setOnClickListener(new TransferClickListener(this, 2));
        }
        PopupDialog payee = this.payeeDialog;
        if (payee != null) {
            payee.anchor = v.payeeOptions;
            payee.placement = 2;
        }
        PopupDialog type = this.typeDialog;
        if (type != null) {
            type.anchor = v.typeOptions;
            type.placement = 2;
        }
        CustEditText qty = v.qtyInput;
        if (qty != null) {
            qty.listener = this;
        }
    }

    @Override
    public final void onFocusGained(CustEditText field) {
        BasePageFragment.captureEditText(field);
        this.updateQtyField(false);
        MarketUtils.runOnActivity(new UiUpdateTask(this, 26, field), this.hostActivity);
        FormViews v = this.views;
        if (field != v.qtyInput) {
            return;
        }
        // Device class 3 gets a 350 by 350 pad and any other class 410 by 410.
        boolean compact = this.settings.deviceClass == 3;
        int width = compact ? 350 : 410;
        int height = compact ? 350 : 410;
        PopupAlignment align = PopupAlignment.Any;
        long val = this.amount;
        String text = "";
        // The pad is preloaded with the current amount, so 1500 appears as "1500" and the unset
        // marker as an empty string.
        if (val != Long.MIN_VALUE) {
            text = String.format(Locale.US, "%d", val);
        }
        this.numPad.setInput(text, text);
        this.showPopupView(this.numPad, v.qtyInput, width, height, align, false);
    }

    @Override
    public final void onFocusLost(CustEditText field) {
        if (field != null) {
            if (this.activeField == field) {
                this.focusInput(field, false);
                this.activeField = null;
            }
            field.setHighlight(false);
            field.deactivate();
        }
    }

    @Override
    public final void onEditAction(CustEditText field) {
    }

    @Override
    public final void onTextCleared(CustEditText field) {
        this.updateQtyField(false);
        if (field == this.views.qtyInput) {
            this.amount = Long.MIN_VALUE;
            field.setText("");
        }
    }

    @Override
    public final void onTextChanged(CustEditText field, String text) {
    }

    @Override
    public final void onSettingsChanged(Language settings) {
        this.updateTitleLabel();
        FormViews v = this.views;
        setTextFromRes(v.notAvailableLabel, StringResIds.LBL_NOT_AVAILABLE);
        setTextFromRes(v.senderCaption, StringResIds.LBL_FROM);
        setTextFromRes(v.payeeCaption, StringResIds.LBL_TO);
        setTextFromRes(v.typeCaption, StringResIds.LBL_TYPE);
        setTextFromRes(v.maxQtyCaption, StringResIds.LBL_MAX_QTY);
        setTextFromRes(v.confirmButton, StringResIds.BTN_CONFIRM);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        this.reloadPage();
        this.isNetworkReady();
        this.resetForm();
    }

    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
    }

    @Override
    public final void onPopoverAttached(PopoverFragment popover) {
        FormViews v = this.views;
        if (v.qtyInput != null) {
            v.qtyInput.setHighlight(false);
            v.qtyInput.deactivate();
        }
    }

    @Override
    public final void onBackspace(String digits) {
        long newVal = !StringUtils.isEmpty(digits) ? Long.parseLong(digits) : Long.MIN_VALUE;
        if (newVal != this.amount) {
            this.amount = newVal;
            MarketUtils.runOnActivity(new StockTransferDialogTask(this, 0), this.hostActivity);
        }
    }

    @Override
    public final void onTextChanged2(String digits) {
        this.onBackspace(digits);
    }

    @Override
    public final void onSubmit(NumPadView pad, String digits) {
        this.reloadPage();
        this.onBackspace(digits);
    }
}
