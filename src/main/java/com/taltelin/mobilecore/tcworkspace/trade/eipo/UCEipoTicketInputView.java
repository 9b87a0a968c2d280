/*
 * Input panel for an EIPO subscription ticket: it shows the price, fee and total, lets the user
 * choose cash or margin application and, for margin, a rate or an amount, and keeps a slider and
 * typed quantities in step. setDataContext binds an Instrument, subscribes to its change keys and
 * builds the lot list; onChange then feeds each changed key into applyEventValue. Typed input from
 * the number pad arrives through applyInput, and slider moves go through setSliderValue and
 * recalcQuantity. Both paths converge on recalcMarginPayment and updateTotalLabel. Widget updates
 * are posted as tasks through MarketUtils.runOnUiThread rather than applied in place.
 */
package com.taltelin.mobilecore.tcworkspace.trade.eipo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.lanlatix.EipoOptionAdapter;
import app.lanlatix.EipoTicketFragment;
import app.lanlatix.EipoTicketViews;
import app.lanlatix.InputClickListener;
import app.lanlatix.InputUpdateTask;
import app.lanlatix.LayoutRelayoutTask;
import app.lanlatix.SelectShowTask;
import app.lanlatix.SliderUpdateTask;
import app.layout.DateUtils;
import app.math.Conversions;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.order.Instrument;
import app.order.RateTier;
import app.ui.refresh.ViewRefreshTask;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.select.Mode;
import numpad.NumPadFactory;

import app.settings.DeferredListener;
import app.settings.SliderValueListener;
import app.sort.TierComparator;
import app.text.StringUtils;
import app.login.BaseView;
import app.login.InputMode;
import app.login.NumPadListener;
import app.login.SelectCallback;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * EIPO申込チケットの入力ビュー
 */
public class UCEipoTicketInputView extends BaseView implements ChangeListener, SelectCallback, NumPadListener {
    //*****************************************************************************
    // 定数定義
    //*****************************************************************************
    public static final int DEFAULT_MODE;

    static {
        // Assigned in a static block rather than inline, so the value is not a compile-time
        // constant that is copied into callers.
        DEFAULT_MODE = 0;
    }

    //*****************************************************************************
    // フィールド
    //*****************************************************************************
    public EipoTicketFragment listener = null;

    /**
     * Holder for every child widget looked up in the constructor; the numPad, adapter and popup
     * are created lazily inside it and cleared in finalize.
     */
    public final EipoTicketViews views = new EipoTicketViews();

    /**
     * Keys registered with the bound Instrument, also iterated by refreshEventValues to repaint
     * each value; rebuilt under its own lock in setDataContext.
     */
    public final ArrayList<AppSettingKey> subscribedEvents = new ArrayList<>();

    /**
     * Display labels for the lot choices, in the same order as the sorted rateTiers, so a label's
     * index is also its tier index.
     */
    public final ArrayList<String> lotOptions = new ArrayList<String>();
    public Instrument dataContext = null;
    public RateTier selectedLot = null;
    /**
     * Amount-mode quantity text, formatted with up to 2 decimals; marginQtyText is the rate-mode
     * text with no decimals.
     */
    public String cashQtyText = "";
    public String marginQtyText = "";
    public String selectedLotLabel = "";
    public int selectedLotIndex = 0;
    /**
     * Despite its name, maxAmount holds the lower bound shown on the left slider label, and
     * marginAmount holds the upper bound shown on the right label (see updateMarginDisplay).
     */
    public BigDecimal maxAmount = null;
    public BigDecimal marginAmount = null;
    public BigDecimal marginPayment = null;
    public BigDecimal totalPayment = null;
    public BigDecimal handlingFee = null;

    /**
     * Slider position, kept inside minValue..maxValue; the range defaults to 0..1 until an
     * instrument with both min and max prices is bound.
     */
    public float sliderValue = 0.0f;
    public float minValue = 0.0f;
    public float maxValue = 1.0f;

    /**
     * True for cash application, false for margin; marginRateMode then chooses rate (true) or
     * amount (false) input.
     */
    public boolean cashMode = true;
    public boolean marginRateMode = true;
    /**
     * Flags that route applyInput to marginQtyText or cashQtyText; applyInput ignores input while
     * both are false and clears both once a value is completed.
     */
    public boolean editingMarginQty = false;
    public boolean editingCashQty = false;

    /**
     * コンストラクタ
     */
    public UCEipoTicketInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // コンポーネントの組み込み
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes this view the parent, so each findViewById below
        // searches the inflated children.
        View rootView = inflater.inflate(LayoutIds.mx_uc_eipo_ticket_input_view, this, true);

        // コンポーネントの参照保持
        views.viewSubPriceInput = rootView.findViewById(ViewIds.viewSubPriceInput);
        views.viewSubPrice = rootView.findViewById(ViewIds.viewSubPrice);
        views.viewAppType = rootView.findViewById(ViewIds.viewAppType);
        views.viewMarginType = rootView.findViewById(ViewIds.viewMarginType);
        views.viewMarginAmt = rootView.findViewById(ViewIds.viewMarginAmt);
        views.viewMarginRate = rootView.findViewById(ViewIds.viewMarginRate);
        views.viewFee = rootView.findViewById(ViewIds.viewFee);
        views.viewTotal = rootView.findViewById(ViewIds.viewTotal);
        views.viewSubQty = rootView.findViewById(ViewIds.viewSubQty);
        views.containerSubQty = rootView.findViewById(ViewIds.container_SubQty);
        views.imgDownArrow = rootView.findViewById(ViewIds.imgDownArrow);
        views.selectAppType = rootView.findViewById(ViewIds.viewSelectAppType);
        views.lblCapAppType = rootView.findViewById(ViewIds.lblCap_AppType);
        views.selectMarginType = rootView.findViewById(ViewIds.viewSelectMarginType);
        views.lblCapMarginType = rootView.findViewById(ViewIds.lblCap_MarginType);
        views.lblCapSubQty = rootView.findViewById(ViewIds.lblCap_SubQty);
        views.lblValSubQty = rootView.findViewById(ViewIds.lblVal_SubQty);
        views.lblCapSubPrice = rootView.findViewById(ViewIds.lblCap_SubPrice);
        views.lblValSubPrice = rootView.findViewById(ViewIds.lblVal_SubPrice);
        views.lblCapMarginRate = rootView.findViewById(ViewIds.lblCap_MarginRate);
        views.lblValMarginRate = rootView.findViewById(ViewIds.lblVal_MarginRate);
        views.lblCapMarginAmt = rootView.findViewById(ViewIds.lblCap_MarginAmt);
        views.lblValMarginAmt = rootView.findViewById(ViewIds.lblVal_MarginAmt);
        views.lblFee = rootView.findViewById(ViewIds.lblFee);
        views.lblTotal = rootView.findViewById(ViewIds.lblTotal);
        views.viewMargin = rootView.findViewById(ViewIds.viewMargin);
        views.lblLeft = rootView.findViewById(ViewIds.lblLeft);
        views.lblRight = rootView.findViewById(ViewIds.lblRight);
        views.sliderView = rootView.findViewById(ViewIds.viewSlider);
        views.btnMarginAmt = rootView.findViewById(ViewIds.btnMarginAmt);
        views.btnMarginRate = rootView.findViewById(ViewIds.btnMarginRate);
        views.btnConfirm = rootView.findViewById(ViewIds.btnConfirm);

        if (views.viewSubQty != null) {
            // The integer passed to each InputClickListener tells the shared listener class which
            // of the four controls was tapped.
            views.viewSubQty.setOnClickListener(new InputClickListener(UCEipoTicketInputView.this, 0));
        }

        if (views.btnMarginAmt != null) {
            views.btnMarginAmt.setOnClickListener(new InputClickListener(UCEipoTicketInputView.this, 1));
        }

        if (views.btnMarginRate != null) {
            views.btnMarginRate.setOnClickListener(new InputClickListener(UCEipoTicketInputView.this, 2));
        }

        if (views.btnConfirm != null) {
            views.btnConfirm.setOnClickListener(new InputClickListener(UCEipoTicketInputView.this, 3));
        }
        
        if (views.sliderView != null) {
            // Both slider listeners are bound to this view with the same tag, one for value
            // changes and one for touch start and end.
            views.sliderView.addOnChangeListener(new DeferredListener(UCEipoTicketInputView.this, 1));
            views.sliderView.addOnSliderTouchListener(new SliderValueListener(UCEipoTicketInputView.this, 1));
        }

        // Converted once from dp to px so every input row gets the same horizontal inset
        // regardless of screen density.
        int padV = MarketUtils.settings.dpToPx(5);
        if (views.viewSubPriceInput != null) {
            applyPadding(views.viewSubPriceInput, padV);
        }
        if (views.btnMarginAmt != null) {
            applyPadding(views.btnMarginAmt, padV);
        }
        if (views.btnMarginRate != null) {
            applyPadding(views.btnMarginRate, padV);
        }

        if (views.selectAppType != null) {
            // Both selectors report back through onSelectRequest, which compares the sender
            // against these two fields to tell them apart.
            views.selectAppType.mode = 3;
            views.selectAppType.initialized = false;
            views.selectAppType.listener = this;
        }

        if (views.selectMarginType != null) {
            views.selectMarginType.mode = 3;
            views.selectMarginType.initialized = false;
            views.selectMarginType.listener = this;
        }

        if (views.btnMarginAmt != null) {
            applyPadding(views.btnMarginAmt, padV);
        }
        if (views.btnMarginRate != null) {
            applyPadding(views.btnMarginRate, padV);
        }

        if (views.numPad == null) {
            // The keypad is created only once and offers only number-pad mode; it starts invisible
            // and reports back to this view through onEnterPressed, onRelease, onConfirmed and
            // onTextEdited.
            views.numPad = NumPadFactory.create();
            ArrayList<InputMode> modes = new ArrayList<>(1);
            modes.add(InputMode.NumPad);
            views.numPad.setAvailableModes(new ArrayList<>(Collections.unmodifiableList(modes)));
            views.numPad.setVisibility(View.INVISIBLE);
            views.numPad._listener = this;
        }

        if (views.appTypeAdapter == null) {
            // Single-select option adapter that holds a reference back to this view; finalize
            // clears that reference.
            views.appTypeAdapter = new EipoOptionAdapter(getContext());
            views.appTypeAdapter.inputView = null;
            views.appTypeAdapter.options = new ArrayList<>();
            views.appTypeAdapter.selectedValue = null;
            views.appTypeAdapter.setMode(Mode.Single);
            views.appTypeAdapter.inputView = this;
        }

        if (views.popupPanel == null) {
            // Popup of fixed size anchored to the subscription-quantity row, showing the option
            // adapter as its content.
            views.popupPanel = new PopupDialog(getContext());
            views.popupPanel.setSize(370, 195);
            MarketUtils.applyFlag(Boolean.FALSE);
            views.popupPanel.setAnchor(views.viewSubQty, null);
            views.popupPanel.setContentView(views.appTypeAdapter);
        }

        if (views.viewMargin != null) {
            applyPadding(views.viewMargin, MarketUtils.settings.dpToPx(15));
        }        
    }

    /** Horizontal padding of an input row, as UCMenuView.applyPadding pads its buttons. */
    private static void applyPadding(View view, int padding) {
        // Only the left and right padding change; the top and bottom padding are read back and
        // kept as they are.
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        // Breaks the back references from the adapter and both selectors to this view so they no
        // longer call into it.
        if (views.appTypeAdapter != null){
            views.appTypeAdapter.inputView = null;
            views.appTypeAdapter = null;
        }

        if (views.popupPanel != null) {
            views.popupPanel = null;
        }

        if (views.selectAppType != null) {
            views.selectAppType.listener = null;
        }

        if (views.selectMarginType != null) {
            views.selectMarginType.listener = null;
        }

        if (views.numPad != null) {
            views.numPad._listener = this;
            views.numPad = null;
        }

    }

    /**
     * 対象データ変更時の処理
     *
     * @param dataContext 対象データ
     */
    public void setDataContext(Instrument dataContext) {

        // 既にオブジェクトが設定されている場合は一旦解放
        if (this.dataContext != null) {
            // Unregistering before the swap stops the old instrument from pushing changes into
            // this view after rebinding.
            this.dataContext.unregisterAll(this);
            this.dataContext = null;
        }

        if (dataContext != null) {
            this.dataContext = dataContext;

            synchronized (subscribedEvents) {
                if (!subscribedEvents.isEmpty()) {
                    subscribedEvents.clear();
                }

                subscribedEvents.add(AppSettingKey.SubscribePrice);
                subscribedEvents.add(AppSettingKey.SpreadList);
                subscribedEvents.add(AppSettingKey.MarginAmt);
                subscribedEvents.add(AppSettingKey.MarginQty);
                subscribedEvents.add(AppSettingKey.HandlingFeeFullPaid);
                subscribedEvents.add(AppSettingKey.HandlingFeeFinan);
                subscribedEvents.add(AppSettingKey.TotalPayment);
                subscribedEvents.add(AppSettingKey.MarginAmtMin);
                subscribedEvents.add(AppSettingKey.MarginAmtMax);
                subscribedEvents.add(AppSettingKey.MarginRateMin);
                subscribedEvents.add(AppSettingKey.MarginRateMax);
            }

            // Registration happens after the key list is rebuilt, so the new instrument reports
            // exactly the eleven keys added above.
            this.dataContext.registerAll(this, subscribedEvents);
        }

        if (this.dataContext != null) {
            // The slider range is taken from the instrument only when both prices are present;
            // otherwise the previous range stays in place.
            if (this.dataContext.minPrice != null && this.dataContext.maxPrice != null) {
                minValue = this.dataContext.minPrice.floatValue();
                maxValue = this.dataContext.maxPrice.floatValue();
            }
        }
        
        refreshEventValues();

        synchronized (lotOptions) {
            if (!lotOptions.isEmpty()) {
                lotOptions.clear();
            }

            if (this.dataContext != null) {
                // Sorts the instrument's own tier list in place, so later getLotAt calls and
                // lotOptions indices follow the sorted order.
                Collections.sort(this.dataContext.rateTiers, new TierComparator(5));

                // ロット選択肢を追加
                for (int i = 0; i < this.dataContext.rateTiers.size(); i++) {
                    RateTier tier = getLotAt(i);
                    // Builds a label such as "100 <lot text> - $1000" for a tier with maxQuantity
                    // 100 and rate 1000; the rate is printed with no decimals.
                    String text = String.format(Locale.US 
                                                , "%d %s - $%.0f"
                                                , tier.maxQuantity
                                                , MarketUtils.getStringRes(StringResIds.LBL_LOT)
                                                , tier.rate.doubleValue());
                    lotOptions.add(text != null ? text : "");
                }
            }

            // A previous selection survives rebinding only if the same label text exists in the
            // new list; otherwise the first lot is chosen, or null when there are none.
            if (selectedLotLabel == null || !lotOptions.contains(selectedLotLabel)) {
                selectedLotLabel = !lotOptions.isEmpty() ? lotOptions.get(0) : null;
            }
            // indexOf returns -1 for a null or missing label, so the index falls back to 0.
            selectedLotIndex = Math.max(0, lotOptions.indexOf(selectedLotLabel));
        }

        // The lot is taken by the index of the label chosen above.
        selectedLot = getLotAt(selectedLotIndex);
        setLabelText(views.lblValSubQty, selectedLotLabel);

        // UI-thread updates are posted as tasks; the integer picks which update InputUpdateTask
        // performs.
        MarketUtils.runOnUiThread(new InputUpdateTask(this, 1));

        updateTotalLabel();
        refreshCashOptions();
        refreshMarginOptions();
    }

    public final void updateTotalLabel() {
        // 合計表示をセット
        BigDecimal lotValue = selectedLot != null ? selectedLot.rate : BigDecimal.ZERO;
        // In margin mode this dereferences marginPayment unguarded, so recalcMarginPayment must
        // have produced a value before the mode switches away from cash; without a handlingFee the
        // total is left unset. Worked example: lot rate 1000, margin payment 900,
        // fee 50 gives a total of 1000 - 900 + 50 = 150.
        BigDecimal marginValue = !this.cashMode ? new BigDecimal(marginPayment.toString()) : BigDecimal.ZERO;
        totalPayment = handlingFee != null ? lotValue.subtract(marginValue).add(handlingFee) : null;

        // With no handling fee the total reads as "-" instead of a number.
        String capText = MarketUtils.getStringRes(StringResIds.LBL_TOTAL_PAYMENT);
        String valText = totalPayment != null ? totalPayment.toString() : "-";
        String text = String.format(Locale.US, "%s : %s", capText, valText);

        setLabelText(views.lblTotal, text);
    }

    public final RateTier getLotAt(int index) {
        // Returns null when no instrument is bound or the index is past the end of the tier list,
        // and callers treat null as a rate of zero.
        return (dataContext != null && dataContext.rateTiers.size() > index) ? (RateTier) dataContext.rateTiers.get(index) : null;
    }

    public final boolean isInRange(float value) {
        // Inclusive on both ends, and a NaN value fails both comparisons, so it is never in range.
        return value >= minValue && value <= maxValue;
    }

    public final void applyInput(String text, boolean complete){

        if (this.editingCashQty) {
            // Amount text keeps up to two decimals while rate text keeps none; both are clamped to
            // the bounds only when complete is true.
            cashQtyText = this.formatInputValue(2, text, complete);
        } else if (this.editingMarginQty){
            marginQtyText = this.formatInputValue(0, text, complete);
        } else {
            return;
        }

        if (complete) {
            BigDecimal value = this.editingCashQty ? Conversions.parseBigDecimal(cashQtyText, true) : Conversions.parseBigDecimal(marginQtyText, false);
            // The slider position is the entered value over the upper bound: 25 against
            // marginAmount 50 gives 0.5. A missing value or a zero or null bound gives 0.
            float resultValue = ((value != null && !DateUtils.isNullOrZero(marginAmount)) ? value.divide(marginAmount, MathContext.DECIMAL128) : BigDecimal.ZERO).floatValue();

            if (!this.isInRange(resultValue)) {
                // Out-of-range results reset the slider to its minimum rather than pinning it to
                // the nearer end.
                resultValue = minValue;
            }

            // Flags are cleared before setSliderValue so the follow-up recalculation runs as a
            // completed edit.
            editingCashQty = false;
            editingMarginQty = false;

            this.setSliderValue(resultValue);

            recalcMarginPayment();
            updateTotalLabel();

            MarketUtils.runOnUiThread(new InputUpdateTask(this, 2));
        }

        // Runs for partial edits too, so labels track each keystroke while slider and totals wait
        // for completion.
        refreshMarginTexts();
    }

    public final void recalcMarginPayment() {
        // 比率指定時は申込金額に対する割合から算出する
        BigDecimal base = MarketUtils.roundToDecimal(100.0d);
        BigDecimal lotValue = selectedLot != null ? selectedLot.rate : BigDecimal.ZERO;
        // Rate mode reads the rate text and amount mode reads the amount text; when parsing yields
        // null, the previous marginPayment is left unchanged.
        BigDecimal inputValue = Conversions.parseBigDecimal(marginRateMode ? marginQtyText : cashQtyText, true);
        if (inputValue != null) {
            // Rate mode turns a percentage into money: 20 over a base of 100, times lot rate 1000,
            // gives 200. Amount mode takes the entered amount as the payment.
            marginPayment = marginRateMode && !DateUtils.isNullOrZero(base)
                    ? inputValue.divide(base, MathContext.DECIMAL128).multiply(lotValue)
                    : new BigDecimal(inputValue.toString());
        }
    }

    public final void refreshMarginTexts() {
        setLabelText(views.lblValMarginAmt, cashQtyText);
        setLabelText(views.lblValMarginRate, marginQtyText);

        int color = Conversions.parseColorOrDefault("#FFFF9500", 0);
        int padding = MarketUtils.settings.dpToPx(3);
        // Restyling is posted with a fixed orange color, a 3 dp padding and size 12 for
        // ViewRefreshTask to apply on the UI thread.
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, padding, color, 12));
    }

    public final void refreshEventValues(){
        // Animation is turned off before repainting every subscribed value, so a bulk refresh is
        // not animated.
        this.animationEnabled = false;
        // A placeholder Instrument is used when nothing is bound, so the loop still runs over the
        // key list.
        Instrument target = dataContext != null ? dataContext : new Instrument(null);
        for (AppSettingKey key : subscribedEvents) {
            applyEventValue(key, target);
        }

        MarketUtils.runOnUiThread(new InputUpdateTask(this, 0));
    }

    public final void applyEventValue(AppSettingKey event, Instrument target) {
        if (event != AppSettingKey.None && target != null) {
            switch (event.ordinal()) {
                // Both fee keys share this branch; the fee comes from contractMultiplier in cash
                // mode and from marginRequirement in margin mode, so a mode switch must repaint
                // it, which onSelectRequest does through refreshEventValues.
                case 935:
                case 936: {
                    // 手数料
                    handlingFee = new BigDecimal((cashMode ? target.contractMultiplier : target.marginRequirement).toString());

                    String capText = MarketUtils.getStringRes(StringResIds.LBL_HANDLING_FEE);
                    String valText = handlingFee != null ? handlingFee.toString() : "-";
                    String text = String.format(Locale.US, "%s : %s", capText, valText);
                    setLabelText(views.lblFee, text);

                    break;
                }
                case 896: {
                    // 申込価格
                    String text = Double.isNaN(target.dividendAmount) ? "" : ValueFormatter.formatByType(QuoteField.Amount, target.dividendAmount, Integer.MIN_VALUE);
                    setLabelText(views.lblValSubPrice, text);
                    break;
                }
            }
        }
    }

    // Subscription related
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // Changes from any source other than an Instrument are ignored.
        if (source instanceof Instrument) {
            applyEventValue(key, (Instrument) source);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, options, texts, event values, slider and layout are rebuilt from the fields,
        // so the view reflects any state set while it was detached.
        refreshCashOptions();
        refreshMarginOptions();
        refreshMarginTexts();
        refreshEventValues();
        updateMarginDisplay(sliderValue);
        updateUiState();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (views.numPad != null) {
            // Closing the keypad on detach keeps it from staying open without its host view.
            views.numPad.closeKeypad();
        }
    }

    @Override
    public final void onEnterPressed(TCUCNumPadView ref, String input) {
        // Enter, release and confirm all finish the edit; only onTextEdited passes a partial
        // value.
        applyInput(input, true);
    }

    @Override
    public final void onLayoutChanged() {
        if (views.numPad != null) {
            // Keeps the keypad's height in step with the new layout.
            views.numPad.updateLayoutHeight();
        }
    }

    @Override
    public final void onRelease(View sender, String input) {
        applyInput(input, true);
    }
    
    @Override
    public final void onConfirmed(View sender, String result) {
        applyInput(result, true);
    }

    @Override
    public final void onTextEdited(String newValue) {
        applyInput(newValue, false);
    }

    public final String formatInputValue(int decimalLength, String value, boolean complete) {
        if (complete) {
            BigDecimal result = Conversions.parseBigDecimal(value, true);
            // When the input is complete it is clamped: an empty input becomes the lower bound
            // (maxAmount), a value below maxAmount rises to it, and a value above marginAmount
            // falls to it.
            if (StringUtils.isEmpty(value)) {
                value = String.valueOf(maxAmount);
            } else if (maxAmount != null && maxAmount.compareTo(result) > 0) {
                value = String.valueOf(maxAmount);
            } else if (marginAmount != null && marginAmount.compareTo(result) < 0) {
                value = String.valueOf(marginAmount);
            }
        }
        
        // Splits on the first dot: "1234.567" gives "1234" and "567". Java drops trailing empty
        // parts, so "12." yields only "12" and no decimal part.
        final String[] split = value.split("\\.");
        String decimalPart = split.length > 1 ? split[1] : null;
        String decimalText = "";

        if (decimalLength > 0 && decimalPart != null) {
            if (complete) {
                // Only completed values are cut to the allowed digits: "567" with two decimals
                // becomes "56". While typing, the digits are kept as entered so the user can keep
                // editing.
                decimalPart = decimalPart.length() > decimalLength ? decimalPart.substring(0, decimalLength) : decimalPart.length() != 0 ? decimalPart : null;
            }

            if (decimalPart != null) {
                decimalText = String.format(Locale.US, ".%s", decimalPart);
            }
        }

        // The integer part is reformatted as a quantity and the kept decimals are appended, so
        // "1234.567" with two decimals becomes the formatted 1234 followed by ".56".
        long formatValue = Conversions.parseLongOrDefault(0L, split.length > 0 ? split[0] : "", true);
        value = String.format(Locale.US, "%s%s", ValueFormatter.formatByType(QuoteField.FormatQty, formatValue, Integer.MIN_VALUE), decimalText);

        return value;
    }

    @Override
    public final void onSelectRequest(UCTextSelectView sender, int index) {
        if (sender == views.selectAppType) {
            // Index 0 of the application selector is cash; leaving rate mode when no rate range
            // exists keeps a hidden option from staying active.
            cashMode = index == 0;
            marginRateMode = marginRateMode && hasMarginRateRange();
            refreshCashOptions();
        } else if (sender == views.selectMarginType) {
            // Index 0 means rate only when the rate range exists. If only the amount option is
            // listed, index 0 sets amount mode.
            marginRateMode = index == 0 && hasMarginRateRange();
            refreshMarginOptions();
        }

        // Order matters: fees follow the new mode first, then the layout, the slider bounds, the
        // recomputed quantity and payment, and finally the total that depends on them.
        refreshEventValues();
        updateUiState();
        updateMarginDisplay(sliderValue);
        recalcQuantity();
        updateTotalLabel();
        
    }

    @Override
    public final void onValueSelected(String text, Exchange exchange) {
        
    }

    public final void refreshCashOptions(){
        ArrayList<String> items = new ArrayList<String>();
        items.add(MarketUtils.getStringRes(StringResIds.LBL_CASH_APPLICATION));
        // The margin choice is offered only when the instrument supports a rate range or an amount
        // range; the selected index is 1 for margin and 0 for cash.
        if (hasMarginRateRange() || hasMarginRange()){
            items.add(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_APPLICATION));
        }
        int mode = !cashMode ? 1 : 0;
        MarketUtils.runOnUiThread(new SelectShowTask(this, items, mode, 0));
    }

    public final void refreshMarginOptions(){
        ArrayList<String> items = new ArrayList<String>();
        if (hasMarginRateRange()){
            items.add(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_RATE));
        }
        if (hasMarginRange()){
            items.add(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_AMOUNT));
        }
        // The rate option comes first when present, so rate mode selects index 0 and amount mode
        // index 1.
        int mode = !marginRateMode ? 1 : 0;
        MarketUtils.runOnUiThread(new SelectShowTask(this, items, mode, 1));
    }

    // ****************************************************************************
    // ロジック処理
    // ****************************************************************************
    public final boolean hasMarginRange(){
        // The amount range counts as present only when both couponRate and yieldValue are real
        // numbers.
        return dataContext != null && !Double.isNaN(dataContext.couponRate) && !Double.isNaN(dataContext.yieldValue);
    }

    public final boolean hasMarginRateRange(){
        // A rate range needs both prices present and unequal; equal prices leave nothing to choose
        // between.
        return dataContext != null && dataContext.minPrice != null && dataContext.maxPrice != null && dataContext.minPrice.compareTo(dataContext.maxPrice) != 0;
    }

    public final void updateMarginDisplay(float value) {
        //現金の場合は表示しない
        if (dataContext == null || cashMode) {
            return;
        }

        BigDecimal lotRate = selectedLot != null ? new BigDecimal(selectedLot.fixedRate.toString()) : BigDecimal.ZERO;
        BigDecimal base = MarketUtils.roundToDecimal(100d);

        // Rate mode shows the price range scaled by 100: minPrice 0.1 and maxPrice 0.5 give bounds
        // 10 and 50. Amount mode scales the lot's fixedRate by strikePrice and by tickSize.
        this.maxAmount = marginRateMode ? dataContext.minPrice.multiply(base) : lotRate.multiply(dataContext.strikePrice);
        this.marginAmount = marginRateMode ? dataContext.maxPrice.multiply(base) : lotRate.multiply(dataContext.tickSize);

        String minText = this.maxAmount != null ? this.maxAmount.toString() : "";
        String maxText = this.marginAmount != null ? this.marginAmount.toString() : "";

        setLabelText(views.lblLeft, minText);
        setLabelText(views.lblRight, maxText);

        // An out-of-range value is snapped to the minimum and stored, so the slider and
        // sliderValue agree before the move is posted.
        if (!isInRange(value)) {
            value = minValue;
            sliderValue = value;
        }

        if (!Double.isNaN(value) && !Double.isNaN(minValue) && isInRange(value)) {
            MarketUtils.runOnUiThread(new SliderUpdateTask(this, value));
        }
    }

    public final void recalcQuantity() {
        if (dataContext == null) {
            return;
        }

        //数量計算
        BigDecimal base = MarketUtils.roundToDecimal(100.0d);
        BigDecimal lotRate = selectedLot != null ? new BigDecimal(selectedLot.rate.toString()) : BigDecimal.ZERO;
        // The slider fraction is rounded to two places and scaled by 100 in rate mode or by the
        // lot rate in amount mode: 0.25 gives 25.00, or 250.00 for lot rate 1000.
        String qtyText = (marginRateMode ? base : lotRate).multiply(MarketUtils.roundToDecimal(sliderValue).setScale(2, RoundingMode.HALF_UP)).toString();
        if (marginRateMode) {
            // Rate text is formatted without decimals and amount text with two, each clamped to
            // the current bounds.
            marginQtyText = formatInputValue(0, qtyText, true);
        } else {
            cashQtyText = formatInputValue(2, qtyText, true);
        }

        // The payment is recomputed from the new text before the labels are refreshed, so both
        // show the same figures.
        recalcMarginPayment();
        refreshMarginTexts();
    }

    public final void setSliderValue(float value) {
        // Rounds to two decimals: 0.456 becomes 0.46. An out-of-range result stores minValue, but
        // the unclamped value is passed on and updateMarginDisplay clamps it again.
        value = Math.round(value * 100.0f) / 100.0f;
        sliderValue = value;

        if (!isInRange(value)) {
            sliderValue = minValue;
        }

        updateMarginDisplay(value);
    }

    public final void updateUiState() {
        
        // All sizes are turned into pixels here so LayoutRelayoutTask gets final pixel values.
        int unit = MarketUtils.settings.dpToPx(10);
        int hsize = MarketUtils.settings.dpToPx(45);
        int vsize = MarketUtils.settings.dpToPx(30);
        int frameSize = MarketUtils.settings.dpToPx(20);

        // showMargin is true exactly when showRate or showAmount is true; the margin block appears
        // only in margin mode with a range for the chosen input.
        boolean showMargin = !cashMode && ((marginRateMode && hasMarginRateRange()) || (!marginRateMode && hasMarginRange()));
        boolean showRate = !cashMode && marginRateMode && hasMarginRateRange();
        boolean showAmount = !cashMode && !marginRateMode && hasMarginRange();
        MarketUtils.runOnUiThread(new LayoutRelayoutTask(this, unit, showMargin, showAmount, showRate, vsize, hsize, frameSize, this));
    }
}
