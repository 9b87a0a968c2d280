/*
 * Drives a rights-subscription ticket page: it shows one entitlement's ID, rate, price and
 * exercisable quantity, the account's power figures, and an estimated amount worked out as price
 * times the entered quantity. setEntitlement subscribes the page to change notices from the
 * entitlement and the client record, and onChange routes those notices to updateField and
 * onRightSubUpdated. Quantity comes from the edit box and number pad through onBackspace,
 * onSubmit, onTextChanged2 and onTextCleared, and each of them updates qty and then the amount.
 * Most screen work is posted to the host activity as task objects with integer codes. The static
 * click handlers read qty, amount and pendingCode, and they only reach the controller fragment
 * when controller is set.
 */
package app.order.ticket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.pelromex.EditBackgroundUpdater;
import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.calendar.InputField;
import app.calendar.NumPadListener;
import app.chart.ui.ChartSettingViews;
import app.common.MessageHelper;
import app.data.Entity;
import app.data.Place;
import app.data.Resource;
import app.data.Sample;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.math.Conversions;
import app.order.Individual;
import app.order.PriceRecord;
import app.quote3.MarketConfig;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as both the edit-text listener and the number-pad listener, so a single object gets events
 * from the quantity edit and the pad that onViewCreated wires to it.
 */
public class RightSubTicketFragment3 extends BasePageFragment implements EditTextListener, NumPadListener {

    /**
     * Holds the views found in onCreateView; the slots are reused, for example rsiView holds the
     * quantity edit, selectViewContainer the number pad and ma3View the loading progress bar.
     */
    public final ChartSettingViews views = new ChartSettingViews();
    /**
     * Keys registered on the entitlement; their order is the order in which updateField fills the
     * value labels.
     */
    public final ArrayList<AppSettingKey> subFields = new ArrayList<>();
    /**
     * Keys that refreshPowerLabels walks, one label per key.
     */
    public final ArrayList<AppSettingKey> powerFields = new ArrayList<>();
    /**
     * The constructor's resetState sets this to 0 right away; from then on updateAmountText keeps
     * it at either price times qty or 0.
     */
    public double amount = Double.NaN;
    /**
     * Long.MIN_VALUE marks a cleared quantity (see onTextCleared), and updateAmountText will not
     * multiply by it.
     */
    public long qty = Long.MIN_VALUE;

    public boolean allowRightSub = false;

    /**
     * The last buying-power reply from onLocalData; null until one arrives.
     */
    public Sample powerInfo = null;
    /**
     * The entitlement this page listens to; only setEntitlement replaces it, so the page is
     * registered on one entitlement at most.
     */
    public PriceRecord entitlement = null;
    /**
     * Client record looked up for the entitlement's code; the page is registered on it for
     * IsAllowRightSub only.
     */
    public Individual rightSubInfo = null;

    /**
     * Parent ticket fragment, set from outside; onDestroy clears it, and both static handlers stop
     * forwarding while it is null.
     */
    public RightSubTicketFragment2 controller = null;
    public CustEditText focusedEdit = null;

    /**
     * resetState runs before the key lists are filled, but with a null entitlement setEntitlement
     * never loops over subFields, so the empty list does no harm.
     */
    public RightSubTicketFragment3() {
        resetState();

        subFields.clear();
        subFields.add(AppSettingKey.EntID);
        subFields.add(AppSettingKey.Rate);
        subFields.add(AppSettingKey.Price);
        subFields.add(AppSettingKey.ExercisableQty);

        powerFields.clear();
        powerFields.add(AppSettingKey.BuyingPower);
        powerFields.add(AppSettingKey.AvailBalance);
        powerFields.add(AppSettingKey.MaxWithdrawBalance);
    }

    @Override
    public final void onPageReady() {
    }

    /**
     * Entitlement notices refresh one value label, client notices go to onRightSubUpdated, and any
     * other sender is handled by the superclass alone.
     */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey settingKey) {
        super.onChange(sender, settingKey);
        if (sender instanceof PriceRecord) updateField(settingKey, (PriceRecord) sender);
        else if (sender instanceof Individual) onRightSubUpdated(settingKey, (Individual) sender);
    }

    /**
     * Unregisters from the old entitlement before it registers on the new one, then pushes every
     * current value to the labels without waiting for notices. The client record is swapped the
     * same way, and onRightSubUpdated is called directly so the enable state matches the new data
     * at once.
     */
    public final void setEntitlement(PriceRecord entitlement) {
        if (this.entitlement != null) {
            this.entitlement.unregisterAll(this);
            this.entitlement = null;
        }
        if (entitlement != null) {
            this.entitlement = entitlement;
            this.entitlement.registerAll(this, subFields);
            for (AppSettingKey key : subFields) updateField(key, this.entitlement);
        }
        // handleSubmit reads pendingCode and returns early when it is empty, so clearing the
        // entitlement also blocks submission.
        pendingCode = this.entitlement != null ? this.entitlement.code : "";
        if (rightSubInfo != null) rightSubInfo.unregisterAll(this);
        rightSubInfo = tradeData.getOrAddClient(pendingCode, true);
        if (rightSubInfo != null) rightSubInfo.register(this, AppSettingKey.IsAllowRightSub);
        onRightSubUpdated(AppSettingKey.IsAllowRightSub, rightSubInfo);
        // Shows the not-allowed message each time an entitlement is set for a client whose citizen
        // flag is false.
        if (rightSubInfo != null && !rightSubInfo.isCitizen) MessageHelper.showMessageWithDetail(
                MarketUtils.getStringRes(StringResIds.TT_RIGHT_SUBSCRIPTION), null,
                MarketUtils.getStringRes(StringResIds.MSG_NOT_ALLOW_RIGHT_SUB), true);
    }

    /**
     * qty is reset to 0, not to the cleared marker, so a later updateAmountText shows "0" through
     * the normal path.
     */
    public final void resetState() {
        setEntitlement(null);
        powerInfo = null;
        allowRightSub = false;
        qty = 0;
        amount = 0;
        focusedEdit = null;
    }

    /**
     * Only IsAllowRightSub is acted on; any other key, or a null record, changes nothing.
     */
    public final void onRightSubUpdated(AppSettingKey settingKey, Individual rightSub) {
        if (views == null || rightSub == null || settingKey == AppSettingKey.None) return;
        switch (settingKey) {
            case IsAllowRightSub:
                rightSubInfo = rightSub;
                allowRightSub = rightSubInfo.isCitizen;
                // Enabling depends on the entitlement's exercisable quantity here; EnableStateTask
                // also requires allowRightSub, the citizen flag stored above.
                final boolean isAllow = entitlement != null && entitlement.exercisableQty > 0L;
                // Code 0 marks this enable request as coming from the client update; updateField
                // posts the same task with code 1.
                hostActivity.runOnUiThread(new EnableStateTask(this, isAllow, 0));
                break;
        }
    }

    public final void refreshPowerLabels() {
        // Before any reply arrives, a fresh Sample stands in, so the labels show whatever a new
        // Sample holds instead of staying empty.
        Sample info = powerInfo == null ? new Sample() : powerInfo;
        for (AppSettingKey settingKey : powerFields) {
            if (views == null || settingKey == AppSettingKey.None) continue;
            switch (settingKey) {
                case AvailBalance:
                    setTextAndAction(views.rsiText,
                            ValueFormatter.formatByType(QuoteField.FormatAvailCash, info.availBalance, Integer.MIN_VALUE),
                            CellStyle.StyleAvailCash, info.availBalance, false);
                    break;
                case BuyingPower:
                    setTextAndAction(views.ma3Text,
                            ValueFormatter.formatByType(QuoteField.FormatBuyPower, info.buyingPower, Integer.MIN_VALUE),
                            CellStyle.StyleBuyPwr, info.buyingPower, false);
                    break;
                case MaxWithdrawBalance:
                    // The max-withdraw value uses the buying-power number format, but it has its
                    // own cell style.
                    setTextAndAction((TextView) views.typeStick,
                            ValueFormatter.formatByType(QuoteField.FormatBuyPower, info.maxWithdrawBalance, Integer.MIN_VALUE),
                            CellStyle.StyleTypeMaxWithdrawBal, info.maxWithdrawBalance, false);
                    break;
            }
        }
    }

    /**
     * Posts quantity redraw code 0 and then recomputes the amount; the input handlers also call
     * updateAmountText right after this.
     */
    public final void refreshQuantity() {
        MarketUtils.runOnActivity(new UiUpdateTask(this, 0), hostActivity);
        updateAmountText();
    }

    /**
     * Example: price 1.5 and qty 2000 give amount 3000, shown with the exercise-amount format. A
     * NaN price, no entitlement, or the cleared marker leave amount at 0, and any amount of 0 or
     * below shows the text "0". The text goes out through the UiUpdateTask in app.order.ui with
     * code 5, which is not the same class as the unqualified UiUpdateTask used elsewhere here.
     */
    public final void updateAmountText() {
        amount = 0;
        if (entitlement != null && !Double.isNaN(entitlement.price) && qty != Long.MIN_VALUE) {
            amount = entitlement.price * qty;
        }
        final String estText = amount > 0. ? ValueFormatter.formatByType(
                QuoteField.FormatExerciseAmount, amount, Integer.MIN_VALUE) : "0";
        MarketUtils.runOnActivity(new app.order.ui.UiUpdateTask(this, 5, estText), hostActivity);
    }

    /**
     * Each key writes one value label; a null entitlement or the None key does nothing.
     */
    public final void updateField(AppSettingKey key, PriceRecord entitlement) {
        if (views == null || entitlement == null || key == AppSettingKey.None) return;
        switch (key) {
            case EntID:
                setTextWithType(views.typeTitle, entitlement.suffix, CellStyle.StyleVal);
                break;
            case Rate:
                // Joins the two formatted ratio values with a colon; the label stays blank while
                // the entitlement is marked invalid.
                String rateText = String.format(Locale.US, "%s:%s",
                        ValueFormatter.formatByType(QuoteField.FormatSubRatio, entitlement.rateFrom, Integer.MIN_VALUE),
                        ValueFormatter.formatByType(QuoteField.FormatSubRatio, entitlement.rateTo, Integer.MIN_VALUE));
                if (entitlement.valid) {
                    setTextWithType(views.oneMonthText, rateText, CellStyle.StyleVal);
                } else {
                    setTextWithType(views.oneMonthText, "", CellStyle.StyleVal);
                }
                break;
            case Price:
                setTextWithType(views.threeMonthText, ValueFormatter.formatByType(
                        QuoteField.Nominal, entitlement.price, Integer.MIN_VALUE), CellStyle.StyleVal);
                break;
            case ExercisableQty:
                setTextWithType(views.oneYearText, ValueFormatter.formatByType(
                        QuoteField.Nominal, entitlement.exercisableQty, Integer.MIN_VALUE), CellStyle.StyleVal);
                // A positive exercisable quantity enables input through EnableStateTask code 1,
                // and 0 or a negative quantity disables it.
                final boolean isAllow = entitlement.exercisableQty > 0L;
                hostActivity.runOnUiThread(new EnableStateTask(this, isAllow, 1));
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // view event handler
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final void onEditAction(CustEditText view) {
    }

    /**
     * Puts the edit back into its idle style. Clearing the quantity edit sets qty to the cleared
     * marker, so the amount falls back to "0", and the pad input is emptied to match.
     */
    @Override
    public final void onTextCleared(CustEditText view) {
        if (view == null) return;
        updateQtyEditStyle(true);
        if (view == (CustEditText) views.rsiView) {
            qty = Long.MIN_VALUE;
            view.setText("");
            refreshQuantity();
            updateAmountText();
        }
        if ((NumPadView) views.selectViewContainer != null)
            ((NumPadView) views.selectViewContainer).setInput("", "");
    }

    @Override
    public final void onTextChanged(CustEditText view, String content) {
    }

    /**
     * Empty or unparsable content counts as 0. For example, going from "123" to "12" sets qty to
     * 12. UI updates happen only when the value actually changes.
     */
    @Override
    public final void onBackspace(String content) {
        long newValue = StringUtils.isEmpty(content) ? 0L :
                Conversions.parseLongOrDefault(0L, content, true);
        if (qty != newValue) {
            qty = newValue;
            refreshQuantity();
            updateAmountText();
        }
    }

    /**
     * Parses the same way as onBackspace. It then drops the edit's highlight and deactivates it,
     * and posts code 3, the same code onFocusLost posts for the quantity edit.
     */
    @Override
    public final void onSubmit(NumPadView numPadView, String content) {
        long newValue = StringUtils.isEmpty(content) ? 0L :
                Conversions.parseLongOrDefault(0L, content, true);
        if (qty != newValue) {
            qty = newValue;
            refreshQuantity();
            updateAmountText();
        }
        CustEditText qtyEdit = (CustEditText) views.rsiView;
        if (qtyEdit != null) {
            qtyEdit.setHighlight(false);
            ((CustEditText) views.rsiView).deactivate();
        }
        MarketUtils.runOnActivity(new UiUpdateTask(this, 3), hostActivity);
    }

    /**
     * Hands the three backgrounds and the flag to EditBackgroundUpdater, which picks among them.
     * handleSubmit passes false when qty is 0 or less. Nothing happens when the hint text or the
     * edit view is missing.
     */
    public final void updateQtyEditStyle(final boolean isIdle) {
        final String hint = MarketUtils.getStringRes(StringResIds.LBL_EXERCISE_QTY);
        final int bgIdle = DrawableIds.bg_edit_text_white_round;
        final int bgActive = DrawableIds.bg_edit_text_white_round_highlight;
        final int bgError = DrawableIds.bg_edit_text_white_round_red;
        final CustEditText target = (CustEditText) views.rsiView;
        if (target != null && !StringUtils.isEmpty(hint))
            MarketUtils.runOnActivity(new EditBackgroundUpdater(
                    this, target, isIdle, bgIdle, bgError, bgActive, hint, 1), hostActivity);
    }

    /**
     * Captures the edit and resets its style. It posts code 6 with the view, and also code 2 when
     * the view is the quantity edit.
     */
    @Override
    public final void onFocusGained(CustEditText view) {
        if (view == null) return;
        captureEditText(view);
        updateQtyEditStyle(true);
        MarketUtils.runOnActivity(new app.order.ui.UiUpdateTask(this, 6, view), hostActivity);
        if (view == (CustEditText) views.rsiView)
            MarketUtils.runOnActivity(new UiUpdateTask(this, 2), hostActivity);
    }

    /**
     * focusedEdit is cleared only when it matches the view that lost focus, but that view is
     * always dehighlighted and deactivated.
     */
    @Override
    public final void onFocusLost(CustEditText view) {
        if (view != null) {
            if (focusedEdit == view) {
                focusInput(view, false);
                focusedEdit = null;
            }
            view.setHighlight(false);
            view.deactivate();
        }
        if (view == (CustEditText) views.rsiView)
            MarketUtils.runOnActivity(new UiUpdateTask(this, 3), hostActivity);
    }

    /**
     * Same flow as onSubmit: parse, update only on change, then deactivate the edit and post code
     * 3.
     */
    @Override
    public final void onTextChanged2(String content) {
        long newValue = StringUtils.isEmpty(content) ? 0L :
                Conversions.parseLongOrDefault(0L, content, true);
        if (qty != newValue) {
            qty = newValue;
            refreshQuantity();
            updateAmountText();
        }
        CustEditText qtyEdit = (CustEditText) views.rsiView;
        if (qtyEdit != null) {
            qtyEdit.setHighlight(false);
            ((CustEditText) views.rsiView).deactivate();
        }
        MarketUtils.runOnActivity(new UiUpdateTask(this, 3), hostActivity);
    }

    @Override
    public final void onLocalData(Entity entity) {
        // Only Sample results matter here, and among them only the buying-power reply, which
        // carries the power figures.
        if (!(entity instanceof Sample)) return;
        Sample result = (Sample) entity;
        switch (result.actionType) {
            case BuyingPower:
                // Keeps the reply so later redraws and theme changes reuse it, then posts code 5
                // with no text.
                powerInfo = result;
                refreshPowerLabels();
                MarketUtils.runOnActivity(new UiUpdateTask(this, 5), hostActivity);
                break;
        }
    }

    /**
     * The 12-character limit keeps typed quantities far below the 19 digits of the long maximum,
     * so parsing cannot overflow.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NumPadView numPad = (NumPadView) views.selectViewContainer;
        if (numPad != null) {
            numPad.listener = this;
            numPad.setMode(InputField.Qty);
            ((NumPadView) views.selectViewContainer).setMaxChar(12);
        }
        CustEditText qtyEdit = (CustEditText) views.rsiView;
        if (qtyEdit != null) qtyEdit.listener = this;
    }

    /**
     * Recomputes quantity and amount on resume, so values changed while paused are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshQuantity();
        updateAmountText();
    }

    /**
     * Finds each view and attaches click dispatchers: code 0 on the confirm panel, 1 on the
     * loading-power view and 2 on the confirm button. Any view the layout lacks stays null, and
     * later code checks most of them before use.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.rightsubticket_view_ctrl, container, false);
        views.selectViewContainer = rootView.findViewById(ViewIds.ucview_NumPad);
        views.selectViewBackground = rootView.findViewById(ViewIds.view_NumPad);

        views.ma2View = rootView.findViewById(ViewIds.view_Confirm);
        if (views.ma2View != null) {
            views.ma2View.setOnClickListener(new ClickDispatcher(this, 0));
        }
        views.selectViewShadow = rootView.findViewById(ViewIds.view_LoadingBP);
        if (views.selectViewShadow != null) {
            views.selectViewShadow.setOnClickListener(new ClickDispatcher(this, 1));
        }
        views.ma3View = rootView.findViewById(ViewIds.pBar_LoadingBP);

        views.rsiView = rootView.findViewById(ViewIds.EditQty);

        views.typeBar = rootView.findViewById(ViewIds.btn_Confirm);
        if (views.typeBar != null)
            views.typeBar.setOnClickListener(new ClickDispatcher(this, 2));

        views.titleText = rootView.findViewById(ViewIds.lblCap_EntitlementID);
        views.typeTitle = rootView.findViewById(ViewIds.lblVal_EntitlementID);
        views.dayRangeTitle = rootView.findViewById(ViewIds.lblCap_SubsRate);
        views.oneMonthText = rootView.findViewById(ViewIds.lblVal_SubsRate);
        views.twoMonthText = rootView.findViewById(ViewIds.lblCap_SubPrice);
        views.threeMonthText = rootView.findViewById(ViewIds.lblVal_SubPrice);
        views.sixMonthText = rootView.findViewById(ViewIds.lblCap_Exercisable);
        views.oneYearText = rootView.findViewById(ViewIds.lblVal_Exercisable);
        views.maTitle = rootView.findViewById(ViewIds.lblCap_OrderAmount);
        views.ma1Text = rootView.findViewById(ViewIds.lblVal_OrderAmount);
        views.ma2Text = rootView.findViewById(ViewIds.lblCap_BP);
        views.ma3Text = rootView.findViewById(ViewIds.lblVal_BP);
        views.rsiTitle = rootView.findViewById(ViewIds.lblCap_AvailBal);
        views.rsiText = rootView.findViewById(ViewIds.lblVal_AvailBal);
        views.typeLine = rootView.findViewById(ViewIds.lblCap_MaxWithDrawBal);
        views.typeStick = rootView.findViewById(ViewIds.lblVal_MaxWithDrawBal);
        views.ma1View = rootView.findViewById(ViewIds.view_sep1);
        return rootView;
    }

    @Override
    public final void onStartHook() {
        // Flags the page for a refresh each time it starts.
        needsRefresh = true;
    }

    @Override
    public final void onDestroy() {
        // Dropping the controller first means a late click cannot forward to a destroyed parent.
        controller = null;
        needsRefresh = true;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The OTP switch is registered on start and unregistered on stop.
        session.unregister(this, AppSettingKey.IsNeedOTP);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the page hears the OTP setting only while
        // started.
        session.register(this, AppSettingKey.IsNeedOTP);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Re-applies theme colours: captions get the caption colour, values the value colour, and the
     * power boxes a box background with black captions. It then rewrites the power labels and
     * entitlement fields so their styled values follow the new theme, and finally restyles the
     * separator and pad.
     */
    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);
        // update ui color
        int normalTitleColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor(views.titleText, normalTitleColor);
        applyTextColor(views.dayRangeTitle, normalTitleColor);
        applyTextColor(views.twoMonthText, normalTitleColor);
        applyTextColor(views.sixMonthText, normalTitleColor);
        applyTextColor(views.maTitle, normalTitleColor);

        int normalValueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor(views.typeTitle, normalValueColor);
        applyTextColor(views.oneMonthText, normalValueColor);
        applyTextColor(views.threeMonthText, normalValueColor);
        applyTextColor(views.oneYearText, normalValueColor);
        applyTextColor(views.ma1Text, normalValueColor);

        final int ticketViewBg = ResourceIds.DRAW_BG_VIEW_TP;
        final int ticketViewBoxBg = ResourceIds.DRAW_TICKET_VIEW_BOX_White;
        final int blackColor = ResourceIds.FGCOLOR_TEXT_BLACK;

        if (views.ma2View != null)
            views.ma2View.setBackgroundResource(MarketUtils.getThemeResId(ticketViewBg));
        if (views.ma3Text != null)
            views.ma3Text.setBackgroundResource(MarketUtils.getThemeResId(ticketViewBoxBg));
        if (views.ma2Text != null)
            views.ma2Text.setTextColor(MarketUtils.getThemeColor(blackColor));

        if (views.rsiText != null)
            views.rsiText.setBackgroundResource(MarketUtils.getThemeResId(ticketViewBoxBg));
        if (views.rsiTitle != null)
            views.rsiTitle.setTextColor(MarketUtils.getThemeColor(blackColor));
        if ((TextView) views.typeStick != null)
            views.typeStick.setBackgroundResource(MarketUtils.getThemeResId(ticketViewBoxBg));
        if ((TextView) views.typeLine != null)
            ((TextView) views.typeLine).setTextColor(MarketUtils.getThemeColor(blackColor));

        refreshPowerLabels();
        for (AppSettingKey key : subFields) updateField(key, entitlement);

        applyBackgroundColorRes(views.ma1View, ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundResource((NumPadView) views.selectViewContainer, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        NumPadView numPad = (NumPadView) views.selectViewContainer;
        if (numPad != null)
            numPad.postUpdate();
    }

    /**
     * Rewrites only caption and button texts from string resources; value labels keep their
     * formatted numbers.
     */
    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        ChartSettingViews v = views;
        setTextFromRes(v.titleText, StringResIds.LBL_ENTITLEMENT_ID);
        setTextFromRes(v.dayRangeTitle, StringResIds.LBL_SUB_RATE);
        setTextFromRes(v.twoMonthText, StringResIds.LBL_SUB_PRICE);
        setTextFromRes(v.sixMonthText, StringResIds.LBL_EXERCISABLE_QTY);
        setTextFromRes(v.maTitle, StringResIds.LBL_AMOUNT);
        CustEditText qtyEdit = (CustEditText) v.rsiView;
        if (qtyEdit != null) {
            qtyEdit.setCapText(StringResIds.LBL_SHARE);
            ((CustEditText) v.rsiView).setPlaceHolder(MarketUtils.getStringRes(StringResIds.LBL_EXERCISE_QTY));
        }
        setTextFromRes(v.ma2Text, StringResIds.LBL_BUYING_POWER);
        setTextFromRes(v.rsiTitle, StringResIds.LBL_AVAIL_BALANCE);
        setTextFromRes((TextView) v.typeLine, StringResIds.LBL_MAX_WITHDRAWABLE_BAL);
        setTextFromRes((Button) v.typeBar, StringResIds.BTN_CONFIRM);
    }

    /**
     * Ignores the click while the loading bar is visible, so a pending request is not repeated.
     * Otherwise it posts code 4 and asks the controller for a subscription refresh, but only when
     * this fragment is the controller's registered page. With no controller it posts code 5
     * instead.
     */
    public static void handleRefresh(RightSubTicketFragment3 parent, View v) {
        if (v == null) return;
        if (((ProgressBar) parent.views.ma3View).getVisibility() == View.VISIBLE) return;
        MarketUtils.runOnActivity(new UiUpdateTask(parent, 4), parent.hostActivity);
        RightSubTicketFragment2 main = parent.controller;
        if (main != null) {
            if (parent == main.rightSubFragment3) main.requestSubscription();
        } else {
            MarketUtils.runOnActivity(new UiUpdateTask(parent, 5), parent.hostActivity);
        }
    }

    /**
     * Checks that qty is above 0, which also shows the error style when it is not. It then needs a
     * controller, its ticket and a pending code, and saves qty and amount on the controller.
     * Example: amount 3000 against buying power 2500 gives validAmount 0, so the exceed message is
     * shown and nothing is sent. When there is no power result, or its buying power is NaN, the
     * check is skipped.
     */
    public static void handleSubmit(RightSubTicketFragment3 parent, View v) {
        if (v == null) return;
        boolean isQtyValid = (parent.qty > 0);
        parent.updateQtyEditStyle(isQtyValid);
        if (!isQtyValid) return;
        RightSubTicketFragment2 main = parent.controller;
        if (main == null) return;
        String pending = parent.pendingCode;
        long qty = parent.qty;
        double amount = parent.amount;
        if (parent == main.rightSubFragment3) {
            if (main.ticket == null || StringUtils.isEmpty(pending)) return;
            main.lastTime = qty;
            main.lastValue = amount;
            int validAmount = 1;
            String errorMsg = null;
            // the amount must not exceed the buying power
            if (!Double.isNaN(amount) && amount > 0. &&
                    main.lastResult != null && !Double.isNaN(main.lastResult.buyingPower)) {
                validAmount = (amount <= main.lastResult.buyingPower) ? 1 : 0;
                if ((validAmount) == 0) {
                    errorMsg = MarketUtils.getStringRes(StringResIds.MSG_AMOUNT_EXCEED_TRADING_POWER);
                }
            }
            if ((validAmount) == 0 && errorMsg != null) {
                MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(
                        StringResIds.TT_RIGHT_SUBSCRIPTION), null, errorMsg, true);
            }
            if ((validAmount) != 0) {
                boolean isBypass = MarketConfig.getInstance().isKeyAllowed(
                        main.mainType, main.subType);
                main.setLockedState(true);
                // requestOrderData runs only on the bypass path; if it fails, the lock is released
                // and the screen is not switched.
                if (isBypass && (!main.requestOrderData())) {
                    main.setLockedState(false);
                } else {
                    main.loading = true;
                    main.refreshButtons();
                    MarketUtils.runOnActivity(new DeferredScreenSwitch(main, 0), main.hostActivity);
                    if ((isBypass) == false) {
                        // Without bypass, an OTP query is built from the controller's ticket
                        // fields plus the saved quantity and amount.
                        Place pl = new Place(main.sourceId, ActionType.QueryOTP, true);
                        PriceRecord ticket = main.ticket;
                        pl.clientId = ticket.code;
                        pl.suffix = ticket.suffix;
                        pl.stockCode = ticket.stockCode;
                        pl.rateFrom = ticket.rateFrom;
                        pl.rateTo = ticket.rateTo;
                        pl.price = ticket.price;
                        pl.exercisableQty = ticket.exercisableQty;
                        pl.qty = main.lastTime;
                        pl.amount = main.lastValue;
                        // Posted to the main looper 300 ms later, after the screen-switch task has
                        // already been queued.
                        new Handler(Looper.getMainLooper()).postDelayed(new app.calendar.UiUpdateTask(
                                main, 24, pl), 300L);
                    }
                }
            }
        }
    }

}
