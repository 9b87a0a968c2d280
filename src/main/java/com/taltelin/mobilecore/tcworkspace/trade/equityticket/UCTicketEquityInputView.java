/*
 * Order-entry panel for an equity, futures or spread ticket: it keeps up to three prices, a
 * quantity, an order-type code and a good-till date, and builds an OrderRecord from them for the
 * hosting page. The user edits one field at a time, either through the shared number pad or with
 * step buttons. selectMode records which field is open: 0 to 2 are the prices, 3 is the quantity
 * and 4 is none. Text is committed into BigDecimal fields by commitInput before the mode changes.
 * The view subscribes to change notifications from the current Quote2 and AccountBalance, and
 * onChange routes them to onQuoteUpdated or updateBuyingPower. Most visual changes are posted to
 * the UI thread as small task objects.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityticket;

import numpad.NumPadFactory;
import app.base.BasePageFragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.select.Mode;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StringResIds;

import app.config.SessionState;
import app.config.TradeDataStore;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import market.PriceEntry;

import app.model3.Quote2;

import app.login.BaseView;
import app.login.FieldType;
import app.login.InputMode;
import app.login.NumPadListener;
import app.login.SelectCallback;

import app.trade.dateselect.DateOptionAdapter;

import app.order.Account;
import app.order.AccountBalance;

import app.order.ui2.TicketButtonLayoutTask;
import app.order.ui2.TicketClickListener2;
import app.order.ui2.TicketEnableRefreshTask;
import app.order.ui2.TicketEnableStateTask;
import app.order.ui2.TicketEquityViews;
import app.order.ui2.TicketLayoutListener;
import app.order.ui2.TicketLayoutPassTask;
import app.order.ui2.TicketVisibilityTask;

import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.ProductType;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.layout.DateUtils;

import app.math.Conversions;

import app.text.StringUtils;

import app.lang.Language;

import app.model4.PositionItem;

import app.model2.Venue;

import app.model5.OrderRecord;

import app.melbelio.ButtonTextUpdater;

import app.portfolio.ui.UiUpdateTask;

import app.tasks.DelayedAction;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Compound ticket view. setSecurity must run before the order type, prices or buttons become
 * usable, because initViews leaves quantity and buttons disabled and refreshSelections only
 * applies an order type once a security is set.
 */
public class UCTicketEquityInputView extends BaseView implements ChangeListener, NumPadListener, SelectCallback
{
  // MARK: Static
  public static final TradeDataStore dataService = TradeDataStore.getInstance();

  // MARK: Data
  public TCUCNumPadView numPad;
  /**
   * submitOrder casts this page to TicketLayoutListener, so any page assigned here must implement
   * that interface as well.
   */
  public BasePageFragment listener = null;
  public final TicketEquityViews views = new TicketEquityViews();
  /**
   * Keys this view subscribes to on the current security. The list is guarded by its own monitor
   * because applyQuoteFields iterates it while initQuoteFields may rebuild it.
   */
  public final ArrayList<AppSettingKey> quoteFields = new ArrayList<AppSettingKey>();
  /**
   * Keys subscribed to on the current AccountBalance. It holds one entry after
   * initBuyingPowerFields.
   */
  public final ArrayList<AppSettingKey> buyingPowerFields = new ArrayList<AppSettingKey>();
  /**
   * Order-type codes in the order they are offered. The same index is used for the labels passed
   * to viewSelect, so the index in onSelectRequest maps straight back to a code here.
   */
  public final ArrayList<String> selectionCodes = new ArrayList<String>();
  /**
   * Dates offered in the GTD picker. Rebuilt by refreshGtdDates and empty when the current order
   * type allows no GTD.
   */
  public final ArrayList<Date> gtdDates = new ArrayList<Date>();

  /**
   * Quote this view is registered on. It is only replaced through setSecurity, which unregisters
   * the old one first.
   */
  public Quote2 security = null;
  public AccountBalance dataContext = null;
  public String accountNo = null;
  /**
   * Validity flag passed through getOrder and setOrderValues. Nothing in this view sets it except
   * those two paths and initViews.
   */
  public boolean orderValid = true;
  public BigDecimal price1 = null;
  public BigDecimal price2 = null;
  public BigDecimal price3 = null;
  /**
   * Order value last computed by updateAmount. It is null whenever the price or the quantity is
   * not positive.
   */
  public BigDecimal amount = null;
  public BigDecimal qty = BigDecimal.ZERO;
  /**
   * Trading lot size used as the quantity step and snap unit. onQuoteUpdated replaces a missing or
   * non-positive lot size with 1.
   */
  public BigDecimal multiplier = BigDecimal.ONE;
  public boolean enabled = true;
  public boolean qtyEnabled = true;
  /**
   * Field being edited: 0, 1 and 2 are price1, price2 and price3, 3 is the quantity, and 4
   * (getDefaultSelectMode) means no field is open.
   */
  public int selectMode = 0;
  /**
   * Tick-table key passed to loginService.roundUp, addTierValue and subtractTierValue. Despite the
   * name, onQuoteUpdated fills it from the spread code.
   */
  public String currency = null;
  public String orderTypeCode = null;
  public Date gtdDate = null;
  public boolean hideGtd = true;
  public boolean gtdSelected = false;
  public boolean price2Enabled = true;
  /**
   * Flags for the two optional order switches. They are reset whenever the security changes,
   * copied into submitted requests, and drive the switch drawables in updateQuoteButtons.
   */
  public boolean adjustEnabled1 = false;
  public boolean adjustEnabled2 = false;
  /**
   * Raw number-pad text for each field while it is being edited. commitInput parses it into the
   * matching BigDecimal, and resetSelectMode reloads it from that value.
   */
  public String price1Text = null;
  public String price2Text = null;
  public String price3Text = null;
  public String qtyText = null;
  public boolean isFutures = false;
  public boolean isSpreadOrder = false;
  /**
   * True when a positive reference price was found for the futures or spread symbol in
   * onQuoteUpdated.
   */
  public boolean priceAvailable = false;

  public UCTicketEquityInputView(Context context)
  {
    super(context);
    // Both constructors build the view the same way, so initViews holds all one-time setup.
    initViews(context);
  }

  public UCTicketEquityInputView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  /**
   * Drops the links between the date adapter, the popup, the number pad and this view, so none of
   * them keep pointing back at it.
   */
  @Override
  public final void finalize() throws Throwable
  {
    super.finalize();

    DateOptionAdapter optionAdapter = this.views.optionAdapter;
    if (optionAdapter != null) {
      optionAdapter.inputView = null;
      this.views.optionAdapter = null;
    }

    if (this.views.popupDialog != null) {
      this.views.popupDialog = null;
    }

    if (numPad != null) {
      numPad._listener = null;
      numPad = null;
    }
  }

  /**
   * Switches the ticket to a new quote and account. accountNo is updated on every call, but
   * subscriptions, order types and enablement are reset only when a different Quote2 instance is
   * passed. Passing null clears the security, and the buttons keep whatever state they last had.
   */
  public final void setSecurity(Quote2 security, String accountNo)
  {
    this.accountNo = accountNo;

    if (this.security != security) {
      if (this.security != null) {
        // Unsubscribe before dropping the old quote, or its updates would keep arriving here and
        // overwrite the new security's fields.
        this.security.unregisterAll(this);
        this.security = null;
      }
      if (security != null) {
        this.security = security;
        // The key list is rebuilt before registerAll so the subscription and the later
        // applyQuoteFields replay use the same keys.
        initQuoteFields();
        this.qtyEnabled = true;
        MarketUtils.runOnUiThread(new TicketEnableRefreshTask(this, 0));
        setButtonsEnabled(true);
        // Subscribe only after the enable state is set, so the first notification finds working
        // buttons.
        this.security.registerAll(this, quoteFields);
      }

      this.adjustEnabled1 = false;
      this.adjustEnabled2 = false;
    }

    // Buying power is looked up per trade currency in the equity account of the current client.
    // When no account or security exists, a null balance is passed and refreshDataContext falls
    // back to an empty AccountBalance.
    String selectedDNKey = this.formatter.currClientId;
    Account dataContext = dataService.getOrAddInstrument(ProductType.Equity,
      selectedDNKey, false);
    String stringId = MarketUtils.getStringRes(StringResIds.LBL_MAX_BUYING_POWER);

    AccountBalance balance = null;
    if ((dataContext != null) && (this.security != null)) {
      // The caption gains the trade currency in parentheses. For example, a currency of HKD turns
      // the caption into "<caption> (HKD)" using the US locale format.
      String buyingPowerLabel = this.security.tradeCurrency;
      if (buyingPowerLabel != null) {
        stringId = String.format(Locale.US, "%s (%s)",
          stringId,
          buyingPowerLabel);
      }

      balance = dataContext.getOrCreateBalance(this.security.tradeCurrency,
        false);
    }

    setLabelText(this.views.lblCapMaxQty, stringId);
    setDataContextCH(balance);
    // Forced rebuild of the offered order types. It may call setOrderType, which also refreshes
    // GTD data, but the GTD calls below still run for the case where no security or type change
    // applied one.
    refreshSelections(true);
    refreshGtdDates();
    updateGtdLabel();
    updateGtdButtonState();

    // Replays every quote key so the currency, tick table, lot size and reference price reflect
    // the new security without waiting for a change notification.
    applyQuoteFields();
    updateQuoteButtons();
  }

  /**
   * Swaps the balance subscription: the old one is dropped, and a non-null balance is registered
   * for buyingPowerFields. The buying-power label is always redrawn, including when null is
   * passed.
   */
  public void setDataContextCH(AccountBalance dataContext)
  {
    if (this.dataContext != null) {
      this.dataContext.unregisterAll(this);
      this.dataContext = null;
    }
    if (dataContext != null) {
      this.dataContext = dataContext;

      initBuyingPowerFields();
      this.dataContext.registerAll(this, buyingPowerFields);
    }

    refreshDataContext();
  }

  public final void refreshDataContext()
  {
    // A placeholder balance stands in when none is set, so the label is still redrawn from empty
    // data instead of keeping the previous account's figure.
    AccountBalance dataContext = this.dataContext != null ? this.dataContext :
        new AccountBalance(null, null, ProductType.None);

    synchronized (this.buyingPowerFields) {
      for (AppSettingKey key : this.buyingPowerFields) {
        updateBuyingPower(key, dataContext);
      }
    }
  }

  /**
   * Each usesPriceN result depends only on the current order-type code through a MarketUtils
   * predicate. With no type set, the empty string is tested. Callers use these results to decide
   * which prices to show, clear, validate and submit.
   */
  public final boolean usesPrice1()
  {
    String orderTypeCode = getOrderType();
    return MarketUtils.isNotMarginAccount(orderTypeCode);
  }

  public final boolean usesPrice2()
  {
    String orderTypeCode = getOrderType();
    return MarketUtils.isAccountTypeB(orderTypeCode);
  }

  public final boolean usesPrice3()
  {
    String orderTypeCode = getOrderType();
    return MarketUtils.isSpecialType(orderTypeCode);
  }

  /**
   * Marks a field caption valid or invalid. The change is posted through ButtonTextUpdater so it
   * can be called from any thread.
   */
  public static void setButtonState(Button button, boolean enabled)
  {
    // Disabled means invalid: the text turns red and shows the required marker.
    int textColor = enabled ? 0 : Color.RED;
    String text = enabled ? "" : MarketUtils.getStringRes(StringResIds.LBL_REQUIRED);

    MarketUtils.runOnUiThread(
        new ButtonTextUpdater(button, textColor, text, 1));
  }

  /**
   * Caption text comes from the order type, so it is recomputed on each call rather than cached.
   * The enabled argument only controls the required marker.
   */
  public final void updatePrice1Caption(boolean enabled)
  {
    String orderTypeCode = getOrderType();
    String lblString = ValueFormatter.getStopTypeLabel(orderTypeCode);
    setLabelText(this.views.lblCapPrice1, lblString);
    setButtonState(this.views.btnPrice1, enabled);
  }

  public final void updatePrice2Caption(boolean enabled)
  {
    String orderTypeCode = getOrderType();
    String lblString = ValueFormatter.getPriceLabel(orderTypeCode,
      OrderSide.None);
    setLabelText(this.views.lblCapPrice2, lblString);
    setButtonState(this.views.btnPrice2, enabled);
  }

  public final void updatePrice3Caption(boolean enabled)
  {
    String orderTypeCode = getOrderType();
    String lblString = ValueFormatter.getTriggerLabel(orderTypeCode);
    setLabelText(this.views.lblCapPrice3, lblString);
    setButtonState(this.views.btnPrice3, enabled);
  }

  /**
   * Futures and spread tickets label the quantity as a number of contracts. All other tickets use
   * the plain quantity caption.
   */
  public final void updateQtyCaption(boolean enabled)
  {
    String lblString = MarketUtils.getStringRes(
        (isFutures || isSpreadOrder) ? StringResIds.LBL_NUM_OF_CONTRACT : StringResIds.LBL_QTY);
    setLabelText(this.views.lblCapQty, lblString);
    setButtonState(this.views.btnQty, enabled);
  }

  /**
   * Chooses what the price1 value label shows. An order type that takes no price1 gets a blank
   * label, plus the market-price label when the type matches isAccountTypeA. Otherwise the label
   * shows the committed price, or the raw text while price1 is open and includeInput is true.
   */
  public final void updatePrice1Display(boolean includeInput)
  {
    boolean usesPrice1 = usesPrice1();
    boolean hidePrice = !usesPrice1;
    String priceText1 = MarketUtils.formatDecimal(this.price1);
    // The committed value is formatted with grouping on its integer part. For example, 1234.5
    // becomes "1234.5" and is then grouped by formatAmountText.
    String priceText2 = StringUtils.isEmpty(priceText1) ? "" : formatAmountText(priceText1);
    String inputText = formatAmountText(this.price1Text);
    String lblControlText;
    if (MarketUtils.isAccountTypeA(getOrderType()))
      lblControlText = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
    else
      lblControlText = "";

    if (hidePrice)
      priceText2 = " ";
    else if (includeInput && (this.selectMode == 0)) {
      priceText2 = inputText;
    }

    // the special price label only shows when the order type takes no price 1
    boolean showSpecialPrice = (hidePrice) && (!StringUtils.isEmpty(lblControlText));

    // Posted so the visibility change happens on the UI thread. The integer selects which element
    // UiUpdateTask toggles.
    MarketUtils.runOnUiThread(
        new UiUpdateTask(this, showSpecialPrice, 2));
    setLabelText(this.views.lblValSpecialPrice1, lblControlText);
    setLabelText(this.views.lblValPrice1, priceText2);

    // Every display update recomputes the order amount, because it depends on price and quantity.
    updateAmount();
  }

  /**
   * Same pattern as price1, except the label is never blanked for an unused type. setOrderType and
   * setOrderValues null the value instead, which leaves it empty here.
   */
  public final void updatePrice2Display(boolean includeInput)
  {
    String priceText = MarketUtils.formatDecimal(this.price2);
    if (!StringUtils.isEmpty(priceText))
      priceText = formatAmountText(priceText);
    else {
      priceText = "";
    }
    String inputText = formatAmountText(this.price2Text);
    // In-progress text replaces the committed value only when price2 is the open field and the
    // caller asked for input.
    if ((includeInput) && (this.selectMode == 1))
      priceText = inputText;
    setLabelText(this.views.lblValPrice2, priceText);

    updateAmount();
  }

  public final void updatePrice3Display(boolean includeInput)
  {
    String priceText3 = MarketUtils.formatDecimal(this.price3);
    if (!StringUtils.isEmpty(priceText3))
      priceText3 = formatAmountText(priceText3);
    else {
      priceText3 = "";
    }
    String inputText = formatAmountText(this.price3Text);
    if ((includeInput) && (this.selectMode == 2))
      priceText3 = inputText;
    setLabelText(this.views.lblValPrice3, priceText3);

    updateAmount();
  }

  /**
   * Shows a positive quantity with the market's decimal places, and an empty label for null or
   * zero. While the quantity is open, the typed text is shown instead.
   */
  public final void updateQtyDisplay(boolean includeInput)
  {
    String limitText = "";
    if ((this.qty != null) && (this.qty.compareTo(BigDecimal.ZERO) > 0)) {
      if (this.multiplier != null) {
        this.multiplier.compareTo(BigDecimal.ZERO);
      }
      if (this.security != null)
        limitText = ValueFormatter.formatDecimal(this.qty,
            MarketUtils.getDecimalPlaces(this.security.market),
            null);
    }

    if ((includeInput) && (this.selectMode == 3)) {
      String inputText = "";
      BigDecimal parseQty = Conversions.parseBigDecimal(this.qtyText, true);
      // A positive parse is reformatted to the market's decimals. A text that parses to zero is
      // shown exactly as typed. Text that does not parse shows an empty label.
      if ((this.security != null) && (parseQty != null) && (parseQty.compareTo(BigDecimal.ZERO) > 0))
        inputText = ValueFormatter.formatDecimal(parseQty,
            MarketUtils.getDecimalPlaces(this.security.market),
            null);
      else if ((parseQty != null) && (parseQty.compareTo(BigDecimal.ZERO) == 0))
        inputText = this.qtyText;
      limitText = inputText;
    }
    setLabelText(this.views.lblValQty, limitText);

    updateAmount();
  }

  @Override
  public final void onValueSelected(String value, Exchange requestorType)
  {
  }

  /**
   * Maps the picker index to an order-type code, falling back to "04" when the index is past the
   * list. The call is not forced, so picking the current type again changes nothing.
   */
  @Override
  public final void onSelectRequest(UCTextSelectView requestor, int index)
  {
    String orderTypeCode = "04";
    if (index < this.selectionCodes.size()) {
      orderTypeCode = this.selectionCodes.get(index);
    }
    setOrderType(orderTypeCode, false);
  }

  /**
   * Release and confirm both end editing: applyInput with fromNumPad false closes the pad and
   * returns to mode 4.
   */
  @Override
  public final void onRelease(View view, String input)
  {
    applyInput(input, false);
  }

  @Override
  public final void onConfirmed(View view, String input)
  {
    applyInput(input, false);
  }

  /**
   * Enter on the pad commits the field and moves to the next one in sequence instead of closing
   * the pad.
   */
  @Override
  public final void onEnterPressed(TCUCNumPadView npv, String input)
  {
    applyInput(input, true);
  }

  /**
   * Live typing only stores the raw text and redraws the matching label. Nothing is parsed or
   * rounded until commitInput.
   */
  @Override
  public final void onTextEdited(String input)
  {
    switch (this.selectMode)
    {
    case 0:
      this.price1Text = input;
      updatePrice1Display(true);
      break;
    case 1:
      this.price2Text = input;
      updatePrice2Display(true);
      break;
    case 2:
      this.price3Text = input;
      updatePrice3Display(true);
      break;
    case 3:
      this.qtyText = input;
      updateQtyDisplay(true);
      break;
    }
  }

  /**
   * Stores the final text for the open field and picks the next one. From price1 it moves to
   * price2 when the type uses price2 and it is enabled, otherwise to the quantity. From price2 it
   * moves to price3 when used, otherwise to the quantity. From price3 it moves to the quantity,
   * and from the quantity to 4, the end. The next field's text is preloaded from its committed
   * value.
   */
  public final void applyInput(String input, boolean fromNumPad)
  {
    int nextMode = getDefaultSelectMode();
    switch (this.selectMode)
    {
    case 0:
      this.price1Text = input;
      if ((usesPrice2()) && (this.price2Enabled)) {
        this.price2Text = formatPrice(this.price2);
        nextMode = 1;
      }
      else {
        this.qtyText = formatDecimal(this.qty);
        nextMode = 3;
      }
      break;
    case 1:
      this.price2Text = input;

      if (usesPrice3()) {
        this.price3Text = formatPrice(this.price3);
        nextMode = 2;
      }
      else {
        this.qtyText = formatDecimal(this.qty);
        nextMode = 3;
      }
      break;
    case 2:
      this.price3Text = input;
      this.qtyText = formatDecimal(this.qty);
      nextMode = 3;
      break;
    case 3:
      this.qtyText = input;
      if (this.qtyEnabled) {
        nextMode = 4;
      }
    }

    // The pad closes when input came from release or confirm, or when the Enter sequence has
    // reached its end.
    if ((!fromNumPad) || (nextMode == 4)) {
      this.numPad.onCloseClick();
    }
    // Commit must run while selectMode still names the field that was edited, because commitInput
    // switches on it. Only then does the mode move, to the next field for Enter or to 4 otherwise.
    if (this.selectMode != nextMode) {
      commitInput();
      this.selectMode = (fromNumPad ? nextMode :
        getDefaultSelectMode());
      resetSelectMode();
      // The pad is reloaded with the new field's type and text only when it stays open.
      if (fromNumPad)
        updateNumPad();
    }
  }

  /**
   * Steps price1 one tick up (tag "1") or down (any other tag). Pending pad text is committed and
   * editing closed first, so the step starts from the committed value. The price is scaled by the
   * contract multiplier before stepping and divided back afterwards. For example, with price1 2.5
   * and multiplier 100, 250 is stepped, say to 251, and stored as 2.51.
   */
  public final void onPrice1Adjust(View view)
  {
    if ((this.enabled) && (view instanceof Button)) {
      Object tag = ((Button) view).getTag();
      boolean increase = (tag != null) && (tag.equals("1"));
      commitInput();
      this.selectMode = getDefaultSelectMode();
      resetSelectMode();
      Quote2 quote = this.security;
      BigDecimal contractMultiplier = MarketUtils.roundToDecimal(quote != null ? quote.priceMultiplier.doubleValue() : 1.0D);
      BigDecimal current = this.price1;
      // A null current price is passed as null so adjustPrice starts from the market price instead
      // of stepping.
      BigDecimal adjusted = adjustPrice((current != null) && (contractMultiplier != null) ?
        current.multiply(contractMultiplier) : null, increase);
      // A zero multiplier, or no adjusted result, leaves price1 null instead of dividing by zero.
      this.price1 = (adjusted != null) && (!DateUtils.isNullOrZero(contractMultiplier)) ?
        adjusted.divide(contractMultiplier, MathContext.DECIMAL128) : null;
      updatePrice1Display(true);
      updatePrice1Caption(true);
    }
  }

  public final void onPrice2Adjust(View view)
  {
    // Also requires price2Enabled, which the other price steppers do not check.
    if ((this.enabled) && (this.price2Enabled) && (view instanceof Button)) {
      Object tag = ((Button) view).getTag();
      boolean increase = (tag != null) && (tag.equals("1"));
      commitInput();
      this.selectMode = getDefaultSelectMode();
      resetSelectMode();
      Quote2 quote = this.security;
      BigDecimal contractMultiplier = MarketUtils.roundToDecimal(quote != null ? quote.priceMultiplier.doubleValue() : 1.0D);
      BigDecimal current = this.price2;
      BigDecimal adjusted = adjustPrice((current != null) && (contractMultiplier != null) ?
        current.multiply(contractMultiplier) : null, increase);
      this.price2 = (adjusted != null) && (!DateUtils.isNullOrZero(contractMultiplier)) ?
        adjusted.divide(contractMultiplier, MathContext.DECIMAL128) : null;
      updatePrice2Display(true);
      updatePrice2Caption(true);
    }
  }

  public final void onPrice3Adjust(View view)
  {
    if ((this.enabled) && (view instanceof Button)) {
      Object tag = ((Button) view).getTag();
      boolean increase = (tag != null) && (tag.equals("1"));
      commitInput();
      this.selectMode = getDefaultSelectMode();
      resetSelectMode();
      Quote2 quote = this.security;
      BigDecimal contractMultiplier = MarketUtils.roundToDecimal(quote != null ? quote.priceMultiplier.doubleValue() : 1.0D);
      BigDecimal current = this.price3;
      BigDecimal adjusted = adjustPrice((current != null) && (contractMultiplier != null) ?
        current.multiply(contractMultiplier) : null, increase);
      this.price3 = (adjusted != null) && (!DateUtils.isNullOrZero(contractMultiplier)) ?
        adjusted.divide(contractMultiplier, MathContext.DECIMAL128) : null;
      updatePrice3Display(true);
      updatePrice3Caption(true);
    }
  }

  /**
   * Steps the quantity by one lot, gated by qtyEnabled rather than enabled. Results below zero are
   * clamped to zero, and other results are truncated to a whole number of lots. For example, with
   * a lot of 100, 250 stepped up gives 350, then 3.5 lots, then 300. Stepping down from 50 gives
   * -50, which is clamped to 0.
   */
  public final void onQtyAdjust(View view)
  {
    if ((this.qtyEnabled) && (view instanceof Button)) {
      Object tag = ((Button) view).getTag();
      boolean increase = (tag != null) && (tag.equals("1"));
      commitInput();
      this.selectMode = getDefaultSelectMode();
      resetSelectMode();
      if (this.qty == null) {
        this.qty = BigDecimal.ZERO;
      }
      BigDecimal current = this.qty;
      if (current != null) {
        this.qty = increase ? current.add(this.multiplier) : current.subtract(this.multiplier);
        if (this.qty.compareTo(BigDecimal.ZERO) < 0) {
          this.qty = BigDecimal.ZERO;
        }
        else if (!DateUtils.isNullOrZero(this.multiplier)) {
          // snap the quantity to a whole number of lots
          this.qty = BigDecimal.valueOf(this.qty.divide(this.multiplier, MathContext.DECIMAL128).longValue())
            .multiply(this.multiplier);
        }
      }
      updateQtyDisplay(true);
      updateQtyCaption(true);
    }
  }

  /**
   * Showing the pad makes this view its listener and limits it to the numeric input mode. Hiding
   * closes the pad first and then clears the listener link.
   */
  public final void showNumPad(boolean show)
  {
    TCUCNumPadView numPad = this.numPad;
    if (numPad != null) {
      if (show) {
        numPad._listener = this;
        numPad.setAvailableModes(new ArrayList<>(Arrays.asList(InputMode.NumPad)));
        this.numPad.show();
      }
      else {
        numPad.onCloseClick();
        this.numPad._listener = null;
      }
    }
  }

  /**
   * Loads the open field into the pad and redraws that field's label with its in-progress text.
   * With mode 4 no case matches, so the pad gets the PIN field type and empty text. Input is
   * capped at 12 characters.
   */
  public final void updateNumPad()
  {
    FieldType fieldType = FieldType.PIN;
    String inputText = "";
    switch (this.selectMode) {
    case 0:
      fieldType = FieldType.Price;
      inputText = this.price1Text;
      updatePrice1Display(true);
      break;
    case 1:
      fieldType = FieldType.Price;
      inputText = this.price2Text;
      updatePrice2Display(true);
      break;
    case 2:
      fieldType = FieldType.Price;
      inputText = this.price3Text;
      updatePrice3Display(true);
      break;
    case 3:
      // Crypto quantities use the Price field type. Quantities on every other market use Qty.
      fieldType = (this.security != null) && (this.security.market == Exchange.CRYPTO) ?
        FieldType.Price : FieldType.Qty;
      inputText = this.qtyText;
      updateQtyDisplay(true);
    }

    if (this.numPad != null) {
      this.numPad.setMode(fieldType);
      this.numPad.setMaxChar(12);
      this.numPad.setInputText(inputText);
    }
  }

  /**
   * With force, rebuilds the offered order types. An overseas symbol gets the single code "012".
   * Futures or spread tickets take the list of the matching symbol info. Other tickets take the
   * list of the exchange venue. An empty result falls back to "04". Without force, the existing
   * list is kept and only the selected type is re-checked.
   */
  public final void refreshSelections(boolean force)
  {
    if (force) {
      synchronized (this.selectionCodes) {
        if (!this.selectionCodes.isEmpty())
          this.selectionCodes.clear();
        // The exchange comes from the symbol code, and Exchange.None is used when there is no
        // security.
        Exchange exchange = (this.security != null) ? MarketUtils.getExchange(this.security.code) : Exchange.None;

        Venue venue = this.formatter.findExchangeInfo(exchange, false);
        if ((this.security != null) && (MarketUtils.isOverseasMarket(this.security.code))) {
          this.selectionCodes.add("012");
        }
        else if ((isFutures) || (isSpreadOrder)) {
          String symbolCode = isSpreadOrder ? "SI_G2SOF" : "SI_G2FF";
          Venue futuresVenue = this.formatter.findSymbolInfo(symbolCode);
          if ((futuresVenue != null) && (futuresVenue.orderTypes.size() > 0))
            this.selectionCodes.addAll(futuresVenue.orderTypes);
        }
        else if ((venue != null) && (venue.orderTypes.size() > 0)) {
          this.selectionCodes.addAll(venue.orderTypes);
        }
        if (this.selectionCodes.isEmpty()) {
          this.selectionCodes.add("04");
        }
      }

      ArrayList<String> selections = new ArrayList<String>();
      for (String selectionCode : this.selectionCodes) {
        // Futures and spread labels come from ValueFormatter. Other labels are looked up by code
        // in the user's language, and a missing label falls back to the generic order-type label.
        String label = (isFutures || isSpreadOrder) ?
            ValueFormatter.getOrderTypeLabel(selectionCode) : this.formatter
            .getTextByKey(this.preferences.language, selectionCode);
        if (StringUtils.isEmpty(label)) {
          label = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
        }
        selections.add(label);
      }

      if (this.views.viewSelect != null) {
        this.views.viewSelect.setSelections(selections);
      }
      // Enablement is refreshed 500 ms later, after the select view has taken the new labels.
      postDelayed(new TicketEnableRefreshTask(this, 2), 500L);
    }

    // Keeps the current type if it is still offered. Otherwise it prefers "04", then pendingSmsNum
    // if set, or "02" for the DA and SB auth modes, and finally the first offered code if that
    // choice is not in the list. For example, with list ["01","02"], current "04" and authMode DA,
    // the result is "02".
    String previousCode = this.orderTypeCode;

    if ((previousCode != null) && (!this.selectionCodes.contains(previousCode))) {
      previousCode = null;
    }

    if ((previousCode == null) && (!this.selectionCodes.isEmpty())) {
      previousCode = "04";
      if (this.formatter.pendingSmsNum != null) {
        previousCode = this.formatter.pendingSmsNum;
      }
      else if ((this.formatter.authMode == BrokerCode.DA) || (this.formatter.authMode == BrokerCode.SB)) {
        previousCode = "02";
      }

      if (!this.selectionCodes.contains(previousCode)) {
        previousCode = this.selectionCodes.get(0);
      }
    }

    // A type is only applied once a security exists. It is re-applied when forced, when no code
    // was found, or when the choice differs from the current type.
    if ((this.security != null) &&
      ((force) || (previousCode == null) || (!previousCode.equals(this.orderTypeCode))))
      setOrderType(previousCode, true);
  }

  /**
   * Mode 4 is outside the 0 to 3 range used by every switch on selectMode, so it means that no
   * field is open.
   */
  private int getDefaultSelectMode()
  {
    return 4;
  }

  /**
   * Rebuilds the GTD choices under the list's monitor. Dates are offered only when the venue
   * allows GTD for the current order type: the venue's dates first, then the current time appended
   * last. An empty list clears gtdSelected.
   */
  public final void refreshGtdDates()
  {
    synchronized (this.gtdDates) {
      if (this.gtdDates.size() > 0)
        this.gtdDates.clear();
      Exchange exchange = (this.security != null) ? MarketUtils.getExchange(this.security.code) : Exchange.None;

      Venue venue = this.formatter.findExchangeInfo(exchange, false);
      if (venue != null) {
        String orderTypeCode = this.orderTypeCode;
        if ((!StringUtils.isEmpty(orderTypeCode)) &&
          (venue.allowGtdOts.contains(orderTypeCode))) {
          if (venue.gtdDates.size() > 0)
            this.gtdDates.addAll(venue.gtdDates);
          this.gtdDates.add(DateUtils.now());
        }
      }

      if (this.gtdDates.size() == 0) {
        this.gtdSelected = false;
      }
      // Futures and spread tickets keep the GTD row visible even without dates. Other tickets hide
      // it when no date is offered.
      this.hideGtd = ((!isFutures) && (!isSpreadOrder) && (this.gtdDates.size() == 0));

      // A selected date survives only if the rebuilt list still contains an equal Date. Otherwise
      // the first entry is chosen. When GTD is not selected, gtdDate becomes null.
      Date gtdDate = null;
      if (this.gtdSelected) {
        Date currentDate = this.gtdDate;
        if ((currentDate != null) && (this.gtdDates.contains(currentDate)))
          gtdDate = currentDate;
        else if (this.gtdDates.size() > 0)
          gtdDate = this.gtdDates.get(0);
      }
      this.gtdDate = gtdDate;
    }
  }

  /**
   * Shows the today caption when GTD is off, the good-till-cancel caption when GTD is on without a
   * date, and the formatted date otherwise. Futures and spread tickets always show the today
   * caption. Row visibility follows hideGtd through a posted DelayedAction.
   */
  public final void updateGtdLabel()
  {
    String todayString = MarketUtils.getStringRes(StringResIds.LBL_GTD_TODAY);
    String gtdLabel = todayString;

    if (this.gtdSelected) {
      gtdLabel = DateUtils.isEmpty(this.gtdDate) ?
        MarketUtils.getStringRes(StringResIds.LBL_GOOD_TILL_CANCEL) :
        ValueFormatter.formatDate(QuoteField.Date, this.gtdDate);
    }

    gtdLabel = (isFutures || isSpreadOrder) ? MarketUtils
      .getStringRes(StringResIds.LBL_TODAY) : gtdLabel;

    setLabelText(this.views.lblValGtd, gtdLabel);

    int visibility = this.hideGtd ? View.GONE : View.VISIBLE;
    MarketUtils.runOnUiThread(new DelayedAction(visibility, 12, this));
  }

  /**
   * Snapshots the ticket into a PositionItem: price1 to price, price2 to bid, price3 to cost, qty
   * to ask, the order type to note, and the GTD date and flag to date and pinned. restoreOrder
   * reads the same fields back, except pinned.
   */
  public PositionItem getOrder()
  {
    PositionItem result = new PositionItem();
    result.visible = this.orderValid;
    result.price = this.price1;
    result.bid = this.price2;
    result.cost = this.price3;
    result.ask = this.qty;
    result.note = this.orderTypeCode;
    result.date = this.gtdDate;
    result.pinned = this.gtdSelected;
    return result;
  }

  /**
   * Applies an order-type code. An empty code is ignored, and the same code is ignored unless
   * force is set. Prices that the new type does not use are nulled first, so later displays,
   * amounts and submits never carry a stale value for an unused field.
   */
  public final void setOrderType(String orderTypeCode, boolean force)
  {
    if (StringUtils.isEmpty(orderTypeCode))
      return;
    if ((!force) && (this.orderTypeCode != null) && (orderTypeCode.equals(this.orderTypeCode))) {
      return;
    }
    this.orderTypeCode = orderTypeCode;
    if (!usesPrice1()) {
      this.price1 = null;
    }
    if (!usesPrice2()) {
      this.price2 = null;
    }
    if (!usesPrice3()) {
      this.price3 = null;
    }
    applyQuoteFields();
    // Text for the open field is reloaded from its value, which may just have been nulled.
    resetSelectMode();
    refreshGtdDates();
    updateGtdLabel();
    updateGtdButtonState();

    String orderTypeCodeValue = getOrderType();
    // Types "203" and "206" show the trigger price and disallow the display quantity, and "204"
    // disallows the peak size. For every other type price2 is re-enabled and its controls
    // refreshed here. For the two trigger types price2Enabled keeps its previous value.
    boolean showTriggerPrice = (orderTypeCodeValue.equals("203")) || (orderTypeCodeValue.equals("206"));

    boolean allowDisplayQty = !orderTypeCodeValue.equals("203") && !orderTypeCodeValue.equals("206");
    boolean allowPeakSize = !orderTypeCodeValue.equals("204");
    if (!showTriggerPrice) {
      this.price2Enabled = true;
      setButtonsEnabled(this.enabled);

      updatePrice2Display(false);
      updatePrice2Caption(true);
      updatePrice2ButtonState();
    }
    MarketUtils.runOnUiThread(new TicketEnableStateTask(this, showTriggerPrice,
      allowDisplayQty, allowPeakSize, 1));
    updateLayoutSizes();

    // This later call sets the final enable state, overriding the setButtonsEnabled call above:
    // buttons are only enabled when a security exists.
    setButtonsEnabled(this.security != null);
    this.qtyEnabled = true;
    MarketUtils.runOnUiThread(new TicketEnableRefreshTask(this, 0));

    // All labels are redrawn from committed values (includeInput false) before the captions are
    // reset to the valid state.
    updatePrice1Display(false);
    updatePrice2Display(false);
    updatePrice3Display(false);
    updateQtyDisplay(false);
    updateQtyCaption(true);
    updatePrice1Caption(true);
    updatePrice2Caption(true);
    updatePrice3Caption(true);
    MarketUtils.runOnUiThread(new TicketEnableRefreshTask(this, 1));
  }

  /**
   * Computes pixel widths for the row layout from the current type and layout size, then applies
   * them in one posted pass. Small layouts use 50 dp and 40 dp for two of the widths, and full
   * layouts use 45 dp for both. Types "203" and "206" show the extra labels only in the full
   * layout.
   */
  public final void updateLayoutSizes()
  {
    boolean usesPrice2Value = usesPrice2();
    boolean usesPrice3Value = usesPrice3();
    final int pxWidth45 = MarketUtils.settings.dpToPx(45);
    final int pxWidth50 = MarketUtils.settings.dpToPx(useSmallLayout ? 50 : 45);
    final int pxWidth40 = MarketUtils.settings.dpToPx(useSmallLayout ? 40 : 45);
    final int pxWidth20 = MarketUtils.settings.dpToPx(20);
    final int pxWidth10 = MarketUtils.settings.dpToPx(10);
    String orderTypeCode = this.getOrderType();
    final boolean hideButtons = (orderTypeCode.equals("203") || orderTypeCode.equals("206"));
    final boolean showLabels = (!useSmallLayout) && (hideButtons);

    final UCTicketEquityInputView view = this;
    MarketUtils.runOnUiThread(new TicketLayoutPassTask(view, pxWidth10,
      pxWidth40, showLabels, pxWidth45, usesPrice2Value, usesPrice3Value,
      pxWidth20, pxWidth50, view));
  }

  /**
   * Chooses enabled or disabled drawables for the price2 switch from price2Enabled. Variant 1 of
   * TicketButtonLayoutTask applies them.
   */
  public final void updatePrice2ButtonState()
  {
    int normalDrawId = MarketUtils.getThemeResId(this.price2Enabled ? ResourceIds.IMG_BTN_CLICK_ENABLE_N :
        ResourceIds.IMG_BTN_CLICK_DISABLE_N);
    int highlightedDrawId = MarketUtils.getThemeResId(this.price2Enabled ? ResourceIds.IMG_BTN_CLICK_ENABLE_H :
        ResourceIds.IMG_BTN_CLICK_DISABLE_H);

    MarketUtils.runOnUiThread(
        new TicketButtonLayoutTask(this, normalDrawId, highlightedDrawId, 1));
  }

  /**
   * Futures and spread tickets take the switch state from formatter.cacheEnabled, and other
   * tickets from gtdSelected. onChange re-runs this when IsOrderT1 changes, and applyTheme re-runs
   * it after a theme change.
   */
  public final void updateGtdButtonState()
  {
    boolean useT1 = (this.isFutures) || (this.isSpreadOrder) ?
        this.formatter.cacheEnabled :
        this.gtdSelected;
    int normalDrawId = MarketUtils.getThemeResId(useT1 ? ResourceIds.IMG_BTN_CLICK_ENABLE_N :
        ResourceIds.IMG_BTN_CLICK_DISABLE_N);
    int highlightedDrawId = MarketUtils.getThemeResId(useT1 ? ResourceIds.IMG_BTN_CLICK_ENABLE_H :
        ResourceIds.IMG_BTN_CLICK_DISABLE_H);

    MarketUtils.runOnUiThread(
        new TicketButtonLayoutTask(this, normalDrawId, highlightedDrawId, 0));
  }

  /**
   * Clears before adding, so repeated calls from initViews and setSecurity leave exactly these
   * seven keys.
   */
  public final void initQuoteFields()
  {
    synchronized (this.quoteFields) {
      if (this.quoteFields.size() > 0)
        this.quoteFields.clear();
      this.quoteFields.add(AppSettingKey.Exchange);
      this.quoteFields.add(AppSettingKey.TradeExchange);
      this.quoteFields.add(AppSettingKey.SpreadCode);
      this.quoteFields.add(AppSettingKey.TradeLotSize);
      this.quoteFields.add(AppSettingKey.TradeSpreadCode);
      this.quoteFields.add(AppSettingKey.TradeCurrency);
      this.quoteFields.add(AppSettingKey.Symbol);
    }
  }

  public final void initBuyingPowerFields()
  {
    synchronized (this.buyingPowerFields) {
      if (this.buyingPowerFields.size() > 0)
        this.buyingPowerFields.clear();
      this.buyingPowerFields.add(AppSettingKey.PurchasingPower);
    }
  }

  /**
   * Feeds each subscribed key to onQuoteUpdated as if it had just changed. With no security, an
   * empty Quote2 is used so currency and price labels are reset rather than left from the last
   * security.
   */
  public final void applyQuoteFields()
  {
    Quote2 securityValue = this.security != null ? this.security : new Quote2(null);

    synchronized (this.quoteFields) {
      for (AppSettingKey key : this.quoteFields)
        onQuoteUpdated(key, securityValue);
    }
  }

  /**
   * Reacts to one changed quote key. The cases match on the enum ordinal, so they depend on
   * AppSettingKey's declaration order. Keys not listed are ignored, and so are a null quote and
   * AppSettingKey.None.
   */
  public final void onQuoteUpdated(AppSettingKey key, Quote2 quote)
  {
    if ((quote == null) || (key.equals(AppSettingKey.None)))
      return;
    switch (key.ordinal())
    {
    case 395:
      {
        // An empty trade currency shows "-".
        String tier = !StringUtils.isEmpty(quote.tradeCurrency) ? quote.tradeCurrency : "-";
        setLabelText(this.views.lblValCurrency, tier);
      }
      break;
    case 226:
    case 394:
      {
        // The tick-table key comes from the trade spread code, or from the numeric spread code
        // when that is not Integer.MIN_VALUE. If neither is present, the previous key is kept. All
        // prices are then re-rounded to the key's steps. price2 is cleared when it is disabled.
        if (!StringUtils.isEmpty(quote.tradeSpreadCode))
          this.currency = quote.tradeSpreadCode;
        else if (quote.spreadCode != Integer.MIN_VALUE) {
          this.currency = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(quote.spreadCode) });
        }

        this.price1 = this.settings.loginService.roundUp(this.currency, this.price1);
        this.price2 = (this.price2Enabled ? this.settings.loginService
            .roundUp(this.currency, this.price2) : null);
        this.price3 = this.settings.loginService.roundUp(this.currency, this.price3);

        updatePrice1Display(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
      }
      break;
    case 396:
      // A missing or non-positive trading lot size falls back to 1 so quantity stepping never
      // divides by zero.
      this.multiplier = (quote.tradeLotSize != null && quote.tradeLotSize.compareTo(BigDecimal.ZERO) > 0 ? quote.tradeLotSize : BigDecimal.ONE);
      updateQtyDisplay(true);
      break;
    case 191:
      {
        // Looks up a reference price for the symbol: futures use descriptions and spread orders
        // use shortDescriptions. Other tickets find none, so priceAvailable is false and the label
        // is blank.
        String testCode = quote.code;
        PriceEntry priceEntry = null;

        if (isFutures) {
          if (this.formatter.descriptions.containsKey(testCode)) {
            priceEntry = (PriceEntry) this.formatter.descriptions.get(testCode);
          }
        }
        else if ((isSpreadOrder) && (this.formatter.shortDescriptions.containsKey(testCode))) {
          priceEntry = (PriceEntry) this.formatter.shortDescriptions.get(testCode);
        }

        this.priceAvailable = ((priceEntry != null) && (!Double.isNaN(priceEntry.target.doubleValue())) && (priceEntry.target > 0.0D));
        String priceString = (this.priceAvailable) ? ValueFormatter.formatByType(QuoteField.TicketPrice, priceEntry.target, Integer.MIN_VALUE) : "";

        setLabelText(this.views.lblValMultiplier, priceString);
        updateQuoteButtons();
        // A change in reference availability can change which controls show, so the quote buttons
        // and layout widths are recomputed.
        updateLayoutSizes();
      }
      break;
    }
  }

  /**
   * Routes notifications by source type. Quote keys go to onQuoteUpdated and balance keys to
   * updateBuyingPower. From a SessionState only IsOrderT1 is acted on, and it redraws the GTD
   * switch.
   */
  @Override
  public final void onChange(ListenerRegistry registry, AppSettingKey key)
  {
    if ((registry instanceof Quote2))
      onQuoteUpdated(key, (Quote2)registry);
    else if ((registry instanceof SessionState)) {
      if (key.equals(AppSettingKey.IsOrderT1))
        updateGtdButtonState();
    }
    else if ((registry instanceof AccountBalance))
      updateBuyingPower(key, (AccountBalance)registry);
  }

  /**
   * Only the buying-power key (matched by ordinal) is handled. A NaN value shows "--". Other
   * values are formatted with the K/M/B/T cash style.
   */
  public final void updateBuyingPower(AppSettingKey key, AccountBalance account)
  {
    if ((account == null) || (key.equals(AppSettingKey.None)))
      return;
    switch (key.ordinal())
    {
    case 744:
      {
        String text = "--";
        if (!Double.isNaN(account.buyingPowerValue))
          text = ValueFormatter.formatByType(QuoteField.FormatCashAmtKMBT, Double.valueOf(account.buyingPowerValue), Integer.MIN_VALUE);
        setLabelText(this.views.lblValMaxQty, text); }
    }
  }

  /**
   * Amount is the order price times the contract multiplier times the quantity. price3 is used
   * when the type uses it and it is set, otherwise price1. For example, price1 2.5, multiplier 100
   * and qty 3 give 250 × 3 = 750. A missing or non-positive price or quantity leaves amount null.
   */
  public final void updateAmount()
  {
    BigDecimal orderPrice = (usesPrice3()) && (this.price3 != null) ?
        this.price3 :
        this.price1;
    double multiplierValue = (this.security != null) ? this.security.priceMultiplier.doubleValue() : 1.0D;

    this.amount = null;
    if ((orderPrice != null) && (orderPrice.doubleValue() > 0.0D) && (this.qty != null) && (this.qty.compareTo(BigDecimal.ZERO) > 0)) {
      // Price and multiplier are multiplied as doubles, so their product carries double precision
      // before it is converted back to BigDecimal.
      this.amount = BigDecimal
        .valueOf(orderPrice.doubleValue() * multiplierValue)
        .multiply(this.qty);
    }
    String amountText = ValueFormatter.formatByType(QuoteField.TicketAmount, this.amount, Integer.MIN_VALUE);
    setLabelText(this.views.lblValAmount, amountText);
  }

  /**
   * Validates and submits. Without a security nothing happens. A price is required only when the
   * order type uses it (price2 also only while enabled), and it must be positive. The quantity
   * must be positive. Each caption shows the required marker when its field fails, and nothing is
   * sent until all four pass.
   */
  public final void submitOrder(boolean buy)
  {
    if (this.security == null) {
      return;
    }
    boolean usesPrice1 = usesPrice1();
    boolean usesPrice3 = usesPrice3();
    boolean usesPrice2 = usesPrice2();
    boolean price1Valid = !usesPrice1 || ((this.price1 != null) && (this.price1.doubleValue() > 0.0D));
    boolean price2Valid = !(usesPrice2 && this.price2Enabled) || ((this.price2 != null) && (this.price2.doubleValue() > 0.0D));
    boolean price3Valid = !usesPrice3 || ((this.price3 != null) && (this.price3.doubleValue() > 0.0D));
    boolean qtyValid = (this.qty != null) && (this.qty.compareTo(BigDecimal.ZERO) > 0);
    updatePrice1Caption(price1Valid);
    updatePrice2Caption(price2Valid);
    updatePrice3Caption(price3Valid);
    updateQtyCaption(qtyValid);
    if (price1Valid && price2Valid && price3Valid && qtyValid) {
      // A selected GTD with no date counts as good-till-cancel. For example, gtdSelected true with
      // a null gtdDate gives false for the date flag and true for the cancel flag.
      boolean hasGtdDate = !DateUtils.isEmpty(this.gtdDate);
      boolean goodTillCancel = !hasGtdDate && this.gtdSelected;
      Venue tradeVenue = this.formatter.findSymbolInfo("SI_G2Trade");
      OrderRecord request = new OrderRecord(this.accountNo);
      // The request fields are filled by a fixed mapping from ticket state. Any reader of
      // OrderRecord must use the same mapping.
      request.orderId = this.formatter.mailAddress;
      Quote2 quote = this.security;
      request.status = quote != null ? quote.market : Exchange.None;
      request.account = quote != null ? quote.code : "";
      request.securityType = quote != null ? quote.securityType : (short) 0;
      request.orderExchange = this.orderTypeCode;
      request.remark = quote != null ? quote.tradeCurrency : "";
      request.active = buy;
      request.orderTime = this.gtdDate;
      request.canceled = hasGtdDate;
      request.filled = goodTillCancel;
      request.partial = this.adjustEnabled1;
      request.modified = this.adjustEnabled2;
      if (tradeVenue != null) {
        request.tradeRule = tradeVenue.tradeRule;
      }
      // The limit field takes price1 when it is used. Otherwise, for types that use price3, it
      // takes the quote's current nominal price when that is not NaN. In any other case it stays
      // null.
      request.limitPrice = usesPrice1 ? this.price1 :
        (usesPrice3 && !Double.isNaN(quote.nominal)) ? MarketUtils.roundToDecimal(this.security.nominal) : null;
      request.filledAmount = usesPrice2 ? this.price2 : null;
      // The trigger is price3 for types that use it, otherwise price1 for types that use price2.
      // In all other cases no trigger is sent.
      BigDecimal triggerPrice = null;
      if (usesPrice3) {
        triggerPrice = this.price3;
      }
      else if (usesPrice2) {
        triggerPrice = this.price1;
      }
      request.stopPrice = triggerPrice;
      request.avgPrice = this.qty;
      // The request is handed to the page and nothing else is done here. With no page set, a valid
      // order is simply dropped.
      BasePageFragment page = this.listener;
      if (page != null) {
        ((TicketLayoutListener) page).onOrderRequest(request);
      }
    }
  }

  /**
   * Sets text sizes by role: step buttons get the largest size, field values and input buttons
   * extra-large, captions medium, and footer labels small (extra-small in the small layout). Views
   * missing from the inflated layout are skipped.
   */
  public final void applyFontSizes(float scale)
  {
    float smallFontSizeRatio = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
    float baseFontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
    float mediumFontSizeRatio = MarketUtils.getFontSize(DimenIds.fontsize_medium);
    float largeFontSizeRatio = MarketUtils.getFontSize(DimenIds.fontsize_large);
    float xlargeFontSizeRatio = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
    float xxlargeFontSizeRatio = MarketUtils.getFontSize(DimenIds.fontsize_xx_large);

    if (this.views.lblCapGtd != null) ColorUtil.setTextSizeCompat(this.views.lblCapGtd, mediumFontSizeRatio, true);
    if (this.views.lblValGtd != null) ColorUtil.setTextSizeCompat(this.views.lblValGtd, mediumFontSizeRatio, true);
    if (this.views.lblOrderT1 != null) ColorUtil.setTextSizeCompat(this.views.lblOrderT1, mediumFontSizeRatio, true);

    if (this.views.btnPriceDw1 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceDw1, xxlargeFontSizeRatio, true);
    if (this.views.btnPriceUp1 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceUp1, xxlargeFontSizeRatio, true);
    if (this.views.lblCapPrice1 != null) ColorUtil.setTextSizeCompat(this.views.lblCapPrice1, mediumFontSizeRatio, true);
    if (this.views.btnPrice1 != null) ColorUtil.setTextSizeCompat(this.views.btnPrice1, xlargeFontSizeRatio, true);
    if (this.views.lblValPrice1 != null) ColorUtil.setTextSizeCompat(this.views.lblValPrice1, xlargeFontSizeRatio, true);
    if (this.views.lblValSpecialPrice1 != null) ColorUtil.setTextSizeCompat(this.views.lblValSpecialPrice1, xlargeFontSizeRatio, true);

    if (this.views.btnPriceDw2 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceDw2, xxlargeFontSizeRatio, true);
    if (this.views.btnPriceUp2 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceUp2, xxlargeFontSizeRatio, true);
    if (this.views.lblCapPrice2 != null) ColorUtil.setTextSizeCompat(this.views.lblCapPrice2, mediumFontSizeRatio, true);
    if (this.views.btnPrice2 != null) ColorUtil.setTextSizeCompat(this.views.btnPrice2, xlargeFontSizeRatio, true);
    if (this.views.lblValPrice2 != null) ColorUtil.setTextSizeCompat(this.views.lblValPrice2, xlargeFontSizeRatio, true);

    if (this.views.btnPriceDw3 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceDw3, xxlargeFontSizeRatio, true);
    if (this.views.btnPriceUp3 != null) ColorUtil.setTextSizeCompat(this.views.btnPriceUp3, xxlargeFontSizeRatio, true);
    if (this.views.lblCapPrice3 != null) ColorUtil.setTextSizeCompat(this.views.lblCapPrice3, mediumFontSizeRatio, true);
    if (this.views.btnPrice3 != null) ColorUtil.setTextSizeCompat(this.views.btnPrice3, xlargeFontSizeRatio, true);
    if (this.views.lblValPrice3 != null) ColorUtil.setTextSizeCompat(this.views.lblValPrice3, xlargeFontSizeRatio, true);

    if (this.views.btnQtyDw != null) ColorUtil.setTextSizeCompat(this.views.btnQtyDw, xxlargeFontSizeRatio, true);
    if (this.views.btnQtyUp != null) ColorUtil.setTextSizeCompat(this.views.btnQtyUp, xxlargeFontSizeRatio, true);
    if (this.views.lblCapQty != null) ColorUtil.setTextSizeCompat(this.views.lblCapQty, mediumFontSizeRatio, true);
    if (this.views.btnQty != null) ColorUtil.setTextSizeCompat(this.views.btnQty, xlargeFontSizeRatio, true);
    if (this.views.lblValQty != null) ColorUtil.setTextSizeCompat(this.views.lblValQty, xlargeFontSizeRatio, true);

    if (this.views.lblCapMaxQty != null) ColorUtil.setTextSizeCompat(this.views.lblCapMaxQty, useSmallLayout ? smallFontSizeRatio : baseFontSize, false);
    if (this.views.lblValMaxQty != null) ColorUtil.setTextSizeCompat(this.views.lblValMaxQty, useSmallLayout ? smallFontSizeRatio : baseFontSize, false);
    if (this.views.lblValCurrency != null) ColorUtil.setTextSizeCompat(this.views.lblValCurrency, useSmallLayout ? smallFontSizeRatio : baseFontSize, false);
    if (this.views.lblValAmount != null) ColorUtil.setTextSizeCompat(this.views.lblValAmount, useSmallLayout ? smallFontSizeRatio : xlargeFontSizeRatio, false);
    if (this.views.lblCapAmount != null) ColorUtil.setTextSizeCompat(this.views.lblCapAmount, useSmallLayout ? smallFontSizeRatio : baseFontSize, false);
    if (this.views.lblCapPreMkt != null) ColorUtil.setTextSizeCompat(this.views.lblCapPreMkt, mediumFontSizeRatio, false);
    if (this.views.lblCapNonRth != null) ColorUtil.setTextSizeCompat(this.views.lblCapNonRth, mediumFontSizeRatio, false);
    if (this.views.btnBuy != null) ColorUtil.setTextSizeCompat(this.views.btnBuy, largeFontSizeRatio, true);
    if (this.views.btnSell != null) ColorUtil.setTextSizeCompat(this.views.btnSell, largeFontSizeRatio, true);

    if (this.views.viewSelect != null) this.views.viewSelect.updateButtonTextSize();

    if (this.views.optionAdapter != null) this.views.optionAdapter.refreshAdapters();

    // The amount row height is rescaled along with the fonts.
    if (this.views.containerAmount != null)
    {
      ColorUtil.setLayoutHeight(this.views.containerAmount,
          MarketUtils.scaledInt(50));
    }
  }

  /**
   * Reapplies the theme. In the small layout secondary text uses the primary colour. Fill colours
   * are set per button state 1, 2 and 3 from the normal, highlighted and disabled resources.
   */
  public final void applyTheme(CardColor colorTheme)
  {
    int primaryTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
    int secondaryTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
    secondaryTextColor = useSmallLayout ? primaryTextColor : secondaryTextColor;

    setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

    if (this.views.lblCapMultiplier != null) this.views.lblCapMultiplier.setTextColor(secondaryTextColor);
    if (this.views.lblValMultiplier != null) this.views.lblValMultiplier.setTextColor(secondaryTextColor);
    if (this.views.lblCapMaxQty != null) this.views.lblCapMaxQty.setTextColor(secondaryTextColor);
    if (this.views.lblValMaxQty != null) this.views.lblValMaxQty.setTextColor(secondaryTextColor);
    if (this.views.imgSep != null) this.views.imgSep.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));

    if (this.views.lblCapAmount != null) this.views.lblCapAmount.setTextColor(primaryTextColor);
    if (this.views.lblValAmount != null) this.views.lblValAmount.setTextColor(primaryTextColor);
    if (this.views.lblValCurrency != null) this.views.lblValCurrency.setTextColor(primaryTextColor);
    if (this.views.lblValSpecialPrice1 != null) this.views.lblValSpecialPrice1.setTextColor(primaryTextColor);
    if (this.views.lblValPrice1 != null) this.views.lblValPrice1.setTextColor(primaryTextColor);
    if (this.views.lblValPrice2 != null) this.views.lblValPrice2.setTextColor(primaryTextColor);
    if (this.views.lblValPrice3 != null) this.views.lblValPrice3.setTextColor(primaryTextColor);
    if (this.views.lblValQty != null) this.views.lblValQty.setTextColor(primaryTextColor);

    if (this.views.lblCapPrice1 != null) this.views.lblCapPrice1.setTextColor(secondaryTextColor);
    if (this.views.lblCapPrice2 != null) this.views.lblCapPrice2.setTextColor(secondaryTextColor);
    if (this.views.lblCapPrice3 != null) this.views.lblCapPrice3.setTextColor(secondaryTextColor);
    if (this.views.lblCapQty != null) this.views.lblCapQty.setTextColor(secondaryTextColor);

    if (this.views.btnBuy != null)
    {
      DateUtils.setFillColor(this.views.btnBuy, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_N), 1);
      DateUtils.setFillColor(this.views.btnBuy, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_H), 2);
      DateUtils.setFillColor(this.views.btnBuy, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_D), 3);
    }
    if (this.views.btnSell != null)
    {
      DateUtils.setFillColor(this.views.btnSell, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ASK_N), 1);
      DateUtils.setFillColor(this.views.btnSell, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ASK_H), 2);
      DateUtils.setFillColor(this.views.btnSell, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ASK_D), 3);
    }

    int normalAdjustId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_N);
    int highlightedAdjustId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_H);
    int disabledId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_D);
    if (this.views.btnQtyUp != null)
    {
      DateUtils.setFillColor(this.views.btnQtyUp, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnQtyUp, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnQtyUp, disabledId, 3);
    }

    if (this.views.btnQtyDw != null)
    {
      DateUtils.setFillColor(this.views.btnQtyDw, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnQtyDw, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnQtyDw, disabledId, 3);
    }

    if (this.views.btnPriceUp1 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceUp1, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceUp1, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceUp1, disabledId, 3);
    }

    if (this.views.btnPriceUp2 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceUp2, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceUp2, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceUp2, disabledId, 3);
    }

    if (this.views.btnPriceUp3 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceUp3, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceUp3, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceUp3, disabledId, 3);
    }

    if (this.views.btnPriceDw1 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceDw1, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceDw1, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceDw1, disabledId, 3);
    }

    if (this.views.btnPriceDw2 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceDw2, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceDw2, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceDw2, disabledId, 3);
    }

    if (this.views.btnPriceDw3 != null)
    {
      DateUtils.setFillColor(this.views.btnPriceDw3, normalAdjustId, 1);
      DateUtils.setFillColor(this.views.btnPriceDw3, highlightedAdjustId, 2);
      DateUtils.setFillColor(this.views.btnPriceDw3, disabledId, 3);
    }

    // The small layout also outlines the step buttons in their text colour and fills the four
    // input buttons with the default edit background.
    if (useSmallLayout) {
      int radius = MarketUtils.settings.dpToPx(2);
      int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_ADJUST_N);
      if (this.views.btnPriceUp1 != null)
      {
        this.views.btnPriceUp1.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceUp1, radius, textColor);
      }
      if (this.views.btnPriceUp2 != null)
      {
        this.views.btnPriceUp2.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceUp2, radius, textColor);
      }
      if (this.views.btnPriceUp3 != null)
      {
        this.views.btnPriceUp3.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceUp3, radius, textColor);
      }
      if (this.views.btnPriceDw1 != null)
      {
        this.views.btnPriceDw1.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceDw1, radius, textColor);
      }
      if (this.views.btnPriceDw2 != null)
      {
        this.views.btnPriceDw2.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceDw2, radius, textColor);
      }
      if (this.views.btnPriceDw3 != null)
      {
        this.views.btnPriceDw3.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnPriceDw3, radius, textColor);
      }
      if (this.views.btnQtyUp != null)
      {
        this.views.btnQtyUp.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnQtyUp, radius, textColor);
      }
      if (this.views.btnQtyDw != null)
      {
        this.views.btnQtyDw.setTextColor(textColor);
        DateUtils.setBorder(this.views.btnQtyDw, radius, textColor);
      }
      int editDefBackground = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_EDIT_DEF);
      DateUtils.setFillColor(this.views.btnPrice1, editDefBackground, 1);
      DateUtils.setFillColor(this.views.btnPrice2, editDefBackground, 1);
      DateUtils.setFillColor(this.views.btnPrice3, editDefBackground, 1);
      DateUtils.setFillColor(this.views.btnQty, editDefBackground, 1);
    }
    int bdDefColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);

    if (this.views.viewSep != null) this.views.viewSep.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH1 != null) this.views.viewSepH1.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH2 != null) this.views.viewSepH2.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH3 != null) this.views.viewSepH3.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH4 != null) this.views.viewSepH4.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH5 != null) this.views.viewSepH5.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH6 != null) this.views.viewSepH6.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH7 != null) this.views.viewSepH7.setBackgroundColor(bdDefColor);
    if (this.views.viewSepH8 != null) this.views.viewSepH8.setBackgroundColor(bdDefColor);

    // The number pad is themed with the same card colour and then redrawn.
    if (this.numPad != null) {
      this.numPad.applyTheme(colorTheme);
      this.numPad.onUpdate();
    }

    if (this.views.imgDownArrow != null) this.views.imgDownArrow.setImageResource(DrawableIds.ic_arrow_down_n);
    if (this.views.lblCapGtd != null) this.views.lblCapGtd.setTextColor(secondaryTextColor);
    if (this.views.lblOrderT1 != null) this.views.lblOrderT1.setTextColor(primaryTextColor);

    if (this.views.optionAdapter != null) this.views.optionAdapter.applyColors(colorTheme);
    if (this.views.viewGtd != null) this.views.viewGtd.setBackgroundResource(DrawableIds.bd_round_gray);

    if (this.views.lblCapPreMkt != null) this.views.lblCapPreMkt.setTextColor(secondaryTextColor);
    if (this.views.lblCapNonRth != null) this.views.lblCapNonRth.setTextColor(secondaryTextColor);

    // Switch drawables come from theme resources, so they are resolved again after a theme change.
    updateGtdButtonState();
  }

  /**
   * Sets fixed captions from string resources. The language argument is only passed on to the
   * number pad.
   */
  public final void setLabels(Language language)
  {
    if (this.views.lblCapAmount != null) this.views.lblCapAmount.setText(StringResIds.LBL_ORDER_AMOUNT);
    if (this.views.lblCapMaxQty != null) this.views.lblCapMaxQty.setText(StringResIds.LBL_MAX_BUYING_POWER);
    if (this.views.lblCapMultiplier != null) this.views.lblCapMultiplier.setText(StringResIds.LBL_MULTIPLIER);
    if (this.views.btnBuy != null) this.views.btnBuy.setText(StringResIds.BTN_BUY);
    if (this.views.btnSell != null) this.views.btnSell.setText(StringResIds.BTN_SELL);
    if (this.numPad != null) this.numPad.applyMarketLabels(language);
    if (this.views.lblCapGtd != null) this.views.lblCapGtd.setText(StringResIds.LBL_VALIDITY);
    if (this.views.lblCapPreMkt != null) this.views.lblCapPreMkt.setText(StringResIds.LBL_PRE_MKT);
    if (this.views.lblCapNonRth != null) this.views.lblCapNonRth.setText(StringResIds.LBL_NON_RTH);
  }

  /**
   * Inflates the small or full ticket layout, binds its views and click handlers, and resets all
   * ticket state. Views missing from the layout stay null. Each click handler carries its own
   * integer code, which TicketClickListener2 uses to route the click.
   */
  public final void initViews(Context context)
  {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService("layout_inflater");
    int layoutId = useSmallLayout ? LayoutIds.mx_ticket_equity_input_view_ctrl
        : LayoutIds.ticket_equity_input_view_ctrl;

    View layoutView = inflater.inflate(layoutId, this, true);

    this.views.containerExtra = ((RelativeLayout)layoutView.findViewById(ViewIds.container_Extra));

    this.views.containerPrice1 = ((RelativeLayout)layoutView.findViewById(ViewIds.container_PriceInput1));
    this.views.containerPrice2 = ((RelativeLayout)layoutView.findViewById(ViewIds.container_PriceInput2));
    this.views.containerPrice3 = ((RelativeLayout)layoutView.findViewById(ViewIds.container_PriceInput3));
    this.views.containerQty = ((RelativeLayout)layoutView.findViewById(ViewIds.container_Qty));
    this.views.containerAmount = ((RelativeLayout)layoutView.findViewById(ViewIds.container_Amount));
    this.views.containerMultiplier = ((RelativeLayout)layoutView.findViewById(ViewIds.container_Multiplier));
    this.views.viewGtd = ((RelativeLayout)layoutView.findViewById(ViewIds.viewGTD));

    this.views.imgSep = ((ImageView)layoutView.findViewById(ViewIds.imgView_imgSep));
    this.views.imgDownArrow = ((ImageView)layoutView.findViewById(ViewIds.imgDownArrow));

    this.views.btnBuy = ((Button)layoutView.findViewById(ViewIds.btn_Buy));
    this.views.btnSell = ((Button)layoutView.findViewById(ViewIds.btn_Sell));

    this.views.btnPriceUp1 = ((Button)layoutView.findViewById(ViewIds.btn_PriceUp_1));
    this.views.btnPriceDw1 = ((Button)layoutView.findViewById(ViewIds.btn_PriceDw_1));
    this.views.btnPrice1 = ((Button)layoutView.findViewById(ViewIds.btn_Price1));
    this.views.lblCapPrice1 = ((TextView)layoutView.findViewById(ViewIds.lblCap_Price1));
    this.views.lblValPrice1 = ((TextView)layoutView.findViewById(ViewIds.lblVal_Price1));
    this.views.lblValSpecialPrice1 = ((TextView)layoutView.findViewById(ViewIds.lblVal_SpecialPrice1));

    this.views.btnPriceUp2 = ((Button)layoutView.findViewById(ViewIds.btn_PriceUp_2));
    this.views.btnPriceDw2 = ((Button)layoutView.findViewById(ViewIds.btn_PriceDw_2));
    this.views.btnPrice2 = ((Button)layoutView.findViewById(ViewIds.btn_Price2));
    this.views.lblCapPrice2 = ((TextView)layoutView.findViewById(ViewIds.lblCap_Price2));
    this.views.lblValPrice2 = ((TextView)layoutView.findViewById(ViewIds.lblVal_Price2));

    this.views.btnPriceUp3 = ((Button)layoutView.findViewById(ViewIds.btn_PriceUp_3));
    this.views.btnPriceDw3 = ((Button)layoutView.findViewById(ViewIds.btn_PriceDw_3));
    this.views.btnPrice3 = ((Button)layoutView.findViewById(ViewIds.btn_Price3));
    this.views.lblCapPrice3 = ((TextView)layoutView.findViewById(ViewIds.lblCap_Price3));
    this.views.lblValPrice3 = ((TextView)layoutView.findViewById(ViewIds.lblVal_Price3));

    this.views.btnQtyUp = ((Button)layoutView.findViewById(ViewIds.btn_QtyUp));
    this.views.btnQtyDw = ((Button)layoutView.findViewById(ViewIds.btn_QtyDw));
    this.views.btnQty = ((Button)layoutView.findViewById(ViewIds.btn_Qty));
    this.views.lblCapQty = ((TextView)layoutView.findViewById(ViewIds.lblCap_Qty));
    this.views.lblValQty = ((TextView)layoutView.findViewById(ViewIds.lblVal_Qty));

    this.views.lblCapMaxQty = ((TextView)layoutView.findViewById(ViewIds.lblCap_MaxQty));
    this.views.lblCapAmount = ((TextView)layoutView.findViewById(ViewIds.lblCap_Amount));
    this.views.lblValCurrency = ((TextView)layoutView.findViewById(ViewIds.lblVal_Currency));
    this.views.lblValMaxQty = ((TextView)layoutView.findViewById(ViewIds.lblVal_MaxQty));
    this.views.lblValAmount = ((TextView)layoutView.findViewById(ViewIds.lblVal_Amount));

    this.views.lblCapMultiplier = ((TextView)layoutView.findViewById(ViewIds.lblCap_Multiplier));
    this.views.lblValMultiplier = ((TextView)layoutView.findViewById(ViewIds.lblVal_Multiplier));

    this.views.lblCapGtd = ((TextView)layoutView.findViewById(ViewIds.lblCap_GTD));
    this.views.lblValGtd = ((TextView)layoutView.findViewById(ViewIds.lblVal_GTD));
    this.views.lblOrderT1 = ((TextView)layoutView.findViewById(ViewIds.lbl_OrderT1));

    this.views.btnGtd = ((ImageButton)layoutView.findViewById(ViewIds.btn_GTD));
    this.views.btnEnablePrice2 = ((ImageButton)layoutView.findViewById(ViewIds.btn_EnablePrice2));

    this.views.viewSep = layoutView.findViewById(ViewIds.viewSep);
    this.views.viewSepH1 = layoutView.findViewById(ViewIds.viewSepH1);
    this.views.viewSepH2 = layoutView.findViewById(ViewIds.viewSepH2);
    this.views.viewSepH3 = layoutView.findViewById(ViewIds.viewSepH3);
    this.views.viewSepH4 = layoutView.findViewById(ViewIds.viewSepH4);
    this.views.viewSepH5 = layoutView.findViewById(ViewIds.viewSepH5);
    this.views.viewSepH6 = layoutView.findViewById(ViewIds.viewSepH6);
    this.views.viewSepH7 = layoutView.findViewById(ViewIds.viewSepH7);
    this.views.viewSepH8 = layoutView.findViewById(ViewIds.viewSepH8);
    this.views.viewSepV = layoutView.findViewById(ViewIds.viewSepV);

    this.views.viewSelect = ((UCTextSelectView)layoutView.findViewById(ViewIds.viewSelect));
    this.views.viewPreMkt = ((RelativeLayout)layoutView.findViewById(ViewIds.viewPreMkt));
    this.views.btnPreMkt = ((ImageButton)layoutView.findViewById(ViewIds.btn_PreMkt));
    this.views.btnNonRth = ((ImageButton)layoutView.findViewById(ViewIds.btn_NonRth));
    this.views.lblCapPreMkt = ((TextView)layoutView.findViewById(ViewIds.lblCap_PreMkt));
    this.views.lblCapNonRth = ((TextView)layoutView.findViewById(ViewIds.lblCap_NonRth));

    if (this.views.btnPriceDw1 != null)
      this.views.btnPriceDw1.setOnClickListener(new TicketClickListener2(this, 0));
    if (this.views.btnPriceUp1 != null)
      this.views.btnPriceUp1.setOnClickListener(new TicketClickListener2(this, 10));
    if (this.views.btnPriceDw2 != null)
      this.views.btnPriceDw2.setOnClickListener(new TicketClickListener2(this, 11));
    if (this.views.btnPriceUp2 != null)
      this.views.btnPriceUp2.setOnClickListener(new TicketClickListener2(this, 12));
    if (this.views.btnPriceDw3 != null)
      this.views.btnPriceDw3.setOnClickListener(new TicketClickListener2(this, 13));
    if (this.views.btnPriceUp3 != null)
      this.views.btnPriceUp3.setOnClickListener(new TicketClickListener2(this, 14));
    if (this.views.btnQtyDw != null)
      this.views.btnQtyDw.setOnClickListener(new TicketClickListener2(this, 15));
    if (this.views.btnQtyUp != null)
      this.views.btnQtyUp.setOnClickListener(new TicketClickListener2(this, 16));
    if (this.views.btnPrice1 != null)
      this.views.btnPrice1.setOnClickListener(new TicketClickListener2(this, 17));
    if (this.views.btnPrice2 != null)
      this.views.btnPrice2.setOnClickListener(new TicketClickListener2(this, 18));
    if (this.views.btnPrice3 != null)
      this.views.btnPrice3.setOnClickListener(new TicketClickListener2(this, 1));
    if (this.views.btnQty != null)
      this.views.btnQty.setOnClickListener(new TicketClickListener2(this, 2));
    if (this.views.btnBuy != null)
      this.views.btnBuy.setOnClickListener(new TicketClickListener2(this, 3));
    if (this.views.btnSell != null)
      this.views.btnSell.setOnClickListener(new TicketClickListener2(this, 4));
    if (this.views.viewGtd != null)
      this.views.viewGtd.setOnClickListener(new TicketClickListener2(this, 5));
    if (this.views.btnGtd != null)
      this.views.btnGtd.setOnClickListener(new TicketClickListener2(this, 6));
    if (this.views.btnEnablePrice2 != null)
      this.views.btnEnablePrice2.setOnClickListener(new TicketClickListener2(this, 7));
    if (this.views.btnPreMkt != null) {
      this.views.btnPreMkt.setOnClickListener(new TicketClickListener2(this, 8));
    }
    if (this.views.btnNonRth != null)
      this.views.btnNonRth.setOnClickListener(new TicketClickListener2(this, 9));
    this.orderTypeCode = null;
    this.orderValid = true;
    this.price1 = null;
    this.price2 = null;
    this.price3 = null;
    this.selectMode = getDefaultSelectMode();
    // When called from a constructor, isFutures and isSpreadOrder still hold their false initial
    // values, so qty starts at zero there.
    this.qty = ((isFutures) || (isSpreadOrder) ? BigDecimal.ONE : BigDecimal.ZERO);
    this.amount = null;
    this.currency = null;
    this.multiplier = BigDecimal.ONE;

    this.price1Text = "";
    this.price2Text = "";
    this.price3Text = "";
    this.qtyText = "";
    this.gtdDate = DateUtils.now();
    this.gtdSelected = false;

    // Quantity and buttons stay disabled until setSecurity supplies a security.
    this.qtyEnabled = false;
    MarketUtils.runOnUiThread(new TicketEnableRefreshTask(this, 0));
    setButtonsEnabled(false);

    UCTextSelectView viewSelect = this.views.viewSelect;
    if (viewSelect != null) {
      viewSelect.initialized = true;
      viewSelect.mode = useSmallLayout ? 3 : 1;
      viewSelect.listener = this;
    }

    // The date adapter is linked back to this view only after it is fully set up and stored.
    // finalize clears that link again.
    if (this.views.optionAdapter == null) {
      DateOptionAdapter optionAdapter = new DateOptionAdapter(getContext());
      optionAdapter.inputView = null;
      optionAdapter.helper = SessionState.getInstance();
      optionAdapter.dates = new ArrayList<>();
      optionAdapter.selectedDate = null;
      optionAdapter.setMode(Mode.Single);
      this.views.optionAdapter = optionAdapter;
      optionAdapter.inputView = this;
    }

    // A 220 by 195 popup anchored to the GTD row shows the date adapter. onDetachedFromWindow
    // dismisses it.
    if (this.views.popupDialog == null) {
      this.views.popupDialog = new PopupDialog(getContext());
      this.views.popupDialog.setSize(220, 195);
      this.views.popupDialog.setAnchor(this.views.viewGtd, null);
      this.views.popupDialog.setContentView(this.views.optionAdapter);
    }

    // The pad comes from the factory hidden and limited to numeric input. showNumPad later makes
    // it visible.
    if (this.numPad == null) {
      this.numPad = NumPadFactory.create();
      this.numPad
        .setAvailableModes(new ArrayList<>(Arrays.asList(InputMode.NumPad)));
      this.numPad.setVisibility(View.INVISIBLE);
    }

    int pxWidth = useSmallLayout ? MarketUtils.settings.dpToPx(3) : MarketUtils.settings.dpToPx(5);

    DateUtils.setCornerRadius(this.views.btnPriceUp1, pxWidth);
    DateUtils.setCornerRadius(this.views.btnPriceUp2, pxWidth);
    DateUtils.setCornerRadius(this.views.btnPriceUp3, pxWidth);
    DateUtils.setCornerRadius(this.views.btnPriceDw1, pxWidth);
    DateUtils.setCornerRadius(this.views.btnPriceDw2, pxWidth);
    DateUtils.setCornerRadius(this.views.btnPriceDw3, pxWidth);
    DateUtils.setCornerRadius(this.views.btnQtyUp, pxWidth);
    DateUtils.setCornerRadius(this.views.btnQtyDw, pxWidth);

    if (useSmallLayout) {
      pxWidth = MarketUtils.settings.dpToPx(5);
      DateUtils.setCornerRadius(this.views.btnPrice1, pxWidth);
      DateUtils.setCornerRadius(this.views.btnPrice2, pxWidth);
      DateUtils.setCornerRadius(this.views.btnPrice3, pxWidth);
      DateUtils.setCornerRadius(this.views.btnQty, pxWidth);
    }

    if (this.views.btnBuy != null) {
      pxWidth = MarketUtils.settings.dpToPx(useSmallLayout ? 100 : 5);
      DateUtils.setCornerRadius(this.views.btnBuy, pxWidth);
    }

    if (this.views.btnSell != null) {
      pxWidth = MarketUtils.settings.dpToPx(useSmallLayout ? 100 : 5);
      DateUtils.setCornerRadius(this.views.btnSell, pxWidth);
    }

    // Both key lists are filled here so they exist before the first setSecurity or
    // setDataContextCH call.
    initQuoteFields();
    initBuyingPowerFields();
  }

  /**
   * Stores the global enabled flag, which also gates the price steppers. Each price input is
   * enabled only if the flag is set and the current type uses that price, and price2 also requires
   * price2Enabled.
   */
  public final void setButtonsEnabled(boolean enabled)
  {
    this.enabled = enabled;
    boolean isPrice1Valid = (enabled) && (usesPrice1());
    boolean isPrice2Valid = (this.enabled) && (this.price2Enabled) && (usesPrice2());
    boolean isPrice3Valid = (this.enabled) && (usesPrice3());
    MarketUtils.runOnUiThread(new TicketEnableStateTask(this, isPrice1Valid,
        isPrice2Valid, isPrice3Valid, 0));
  }

  /**
   * Parses the open field's text into its value and rewrites the text in canonical form. For a
   * type matching isAccountTypeA, price1 is forced to zero and its text cleared. Prices are
   * rounded to the tick table. Text that cannot be parsed becomes null.
   */
  public final void commitInput()
  {
    switch (this.selectMode)
    {
    case 0:
      this.price1 = (MarketUtils.isAccountTypeA(getOrderType()) ? MarketUtils.roundToDecimal(0.0D) : parseAmount(this.price1Text, true));

      this.price1Text = (MarketUtils.isAccountTypeA(getOrderType()) ? "" : formatPrice(this.price1));

      updatePrice1Display(false);
      break;
    case 1:
      this.price2 = parseAmount(this.price2Text, true);
      this.price2Text = formatPrice(this.price2);
      updatePrice2Display(false);
      break;
    case 2:
      this.price3 = parseAmount(this.price3Text, true);
      this.price3Text = formatPrice(this.price3);
      updatePrice3Display(false);
      break;
    case 3:
      // A quantity of at least one lot is truncated to whole lots, while a smaller one is kept as
      // typed. For example, with a lot of 100, "250" becomes 2.5, then 2, then 200, but "50" stays
      // 50.
      BigDecimal parseQty = Conversions.parseBigDecimal(this.qtyText, true);
      if (parseQty != null) {
        BigDecimal qtyValue = !DateUtils.isNullOrZero(this.multiplier) ?
          this.multiplier : BigDecimal.ONE;
        long qtyValue2 = parseQty.divide(qtyValue, MathContext.DECIMAL128).longValue();

        if (parseQty.compareTo(this.multiplier) >= 0) {
          parseQty = BigDecimal.valueOf(qtyValue2).multiply(this.multiplier);
        }
      }

      this.qty = parseQty;

      this.qtyText = formatDecimal(this.qty);

      updateQtyDisplay(false);
    }
  }

  /**
   * Returns plain text without trailing zeros, or "" for null, zero or negative values. For
   * example, 200.00 gives "200".
   */
  public static String formatDecimal(BigDecimal value)
  {
    String result = "";
    if ((value != null) && (value.compareTo(BigDecimal.ZERO) > 0)) {
      result = value.stripTrailingZeros().toPlainString();
    }
    return result;
  }

  /**
   * Formats with the ticket price style, or returns "" for null or non-positive values, so empty
   * text means no price.
   */
  public static String formatPrice(BigDecimal value)
  {
    String result = null;
    if ((value != null) && (value.doubleValue() > 0.0D)) {
      result = ValueFormatter.formatByType(QuoteField.TicketPrice, value.doubleValue(), Integer.MIN_VALUE);
    }
    return result != null ? result : "";
  }

  /**
   * Formats the integer part of typed text and keeps the typed decimals as entered. For example,
   * "1234.50" formats "1234" and appends ".50", so trailing zeros survive while typing. If the
   * integer part is not positive, as in "0.5", the text is returned unchanged. A null value gives
   * "".
   */
  public final String formatAmountText(String value)
  {
    String[] parts;
    String result = value;
    if ((value != null) && ((parts = value.split("\\.")) != null)) {
      String value1 = parts.length > 1 ?
        String.format(Locale.US, "%s", parts[0]) : (parts.length > 0 ? value : "");

      BigDecimal number = parseAmount(value1, false);
      if ((number != null) && (number.doubleValue() > 0.0D)) {
        if (parts.length > 1) {
          String value2 = ValueFormatter.formatByType(QuoteField.AmountRAW, Double.valueOf(number.doubleValue()), Integer.MIN_VALUE);

          result = String.format(Locale.US, "%s.%s",
            value2,
            parts[1]);
        }
        else {
          result = ValueFormatter.formatByType(QuoteField.AmountRAW,
            number.doubleValue(),
            Integer.MIN_VALUE);
        }
      }
    }
    else {
      result = null;
    }
    return result != null ? result : "";
  }

  /**
   * Parses text into a number, returning null for null or empty text. With roundPrice true, the
   * result is rounded to the current tick table.
   */
  public final BigDecimal parseAmount(String text, boolean roundPrice)
  {
    BigDecimal number = null;
    if (!StringUtils.isEmpty(text)) {
      String cleanText = text.replaceAll(",", "");
      // Commas are removed as grouping separators. Other non-numeric text, such as a lone decimal
      // point, gives null.
      number = Conversions.parseBigDecimal(cleanText, false);
    }
    return (number != null) && (roundPrice) ? this.settings.loginService
      .roundUp(this.currency, number) : number;
  }

  /**
   * Resets all captions to valid, posts the focus highlight for the open field, and reloads that
   * field's text from its committed value. Any uncommitted text is discarded. Mode 4 only changes
   * captions and highlight.
   */
  public final void resetSelectMode()
  {
    int focusColor = Conversions.parseColorOrDefault("#FFFF9500", 0);
    int focusPaddingPx = MarketUtils.settings.dpToPx(3);

    updatePrice1Caption(true);
    updatePrice2Caption(true);
    updatePrice3Caption(true);
    updateQtyCaption(true);
    MarketUtils.runOnUiThread(
        new TicketButtonLayoutTask(this, focusPaddingPx, focusColor, 2));
    switch (this.selectMode) {
    case 0:
      this.price1Text = formatPrice(this.price1);
      break;
    case 1:
      this.price2Text = formatPrice(this.price2);
      break;
    case 2:
      this.price3Text = formatPrice(this.price3);
      break;
    case 3:
      this.qtyText = formatDecimal(this.qty);
    }
  }

  /**
   * Reference price for stepping: the nominal price when it is a positive number, else the
   * previous close, multiplied by the contract multiplier. For example, a NaN nominal, close 2.5
   * and multiplier 100 give 250. Returns null when neither price is positive.
   */
  private BigDecimal getOrderPrice()
  {
    double price = 0.0D;
    double quotePrice = this.security != null ? this.security.nominal : 0.0D;
    double closePrice = this.security != null ? this.security.prevClose : 0.0D;
    double contractMultiplier = this.security != null ? this.security.priceMultiplier.doubleValue() : 1.0D;
    if ((!Double.isNaN(quotePrice)) && (quotePrice > 0.0D)) {
      price = quotePrice;
    }
    else if ((!Double.isNaN(closePrice)) && (closePrice > 0.0D)) {
      price = closePrice;
    }
    return price > 0.0D ? MarketUtils.roundToDecimal(price * contractMultiplier) :
      null;
  }

  /**
   * Returns null without a security. With no usable price, the market reference, rounded to the
   * tick table, is returned as the starting value without stepping. Otherwise the price moves one
   * tier up or down in the current table. If no reference exists either, that empty value is
   * passed to the tier step.
   */
  public final BigDecimal adjustPrice(BigDecimal orderPrice, boolean increase)
  {
    if (this.security == null) {
      return null;
    }
    BigDecimal result = orderPrice;
    // with no price entered the market price is taken as is, without stepping
    boolean fromMarketPrice = false;

    if ((result == null) || (result.doubleValue() == 0.0D)) {
      result = this.settings.loginService.roundUp(
        this.currency, getOrderPrice());
      fromMarketPrice = (result != null) && (result.doubleValue() > 0.0D);
    }

    if (!fromMarketPrice) {
      result = increase ? this.settings.loginService.addTierValue(
          this.currency, result) :
          this.settings.loginService.subtractTierValue(this.currency,
              result);
    }

    return result;
  }

  /**
   * Loads a snapshot taken by getOrder. The type is set directly and applied later by
   * refreshSelections at the end of setOrderValues. The date is restored only when present, and
   * pinned is not read back. A null order clears the type and forces all prices to the NaN-based
   * value and the quantity to zero.
   */
  public final void restoreOrder(PositionItem order)
  {
    if (order != null) {
      if (order.note != null) {
        this.orderTypeCode = order.note;
      }
      if (order.date != null) {
        this.gtdSelected = true;
        this.gtdDate = order.date;
        updateGtdLabel();
        updateGtdButtonState();
      }
      if (order.bid != null) {
        this.price2Enabled = true;
        updatePrice2ButtonState();
      }
      // A missing quantity defaults to one contract on futures and spread tickets, and to zero
      // otherwise.
      BigDecimal qty = order.ask != null ?
        order.ask :
        (this.isFutures) || (this.isSpreadOrder) ?
        BigDecimal.ONE :
        BigDecimal.ZERO;
      // setOrderValues takes price3 before price2, so cost and bid are passed in that order.
      setOrderValues(order.visible, order.price, order.cost, order.bid, qty, false);
    }
    else
    {
      this.orderTypeCode = null;

      BigDecimal qty = BigDecimal.ZERO;

      BigDecimal price1 = MarketUtils.roundToDecimal(Double.NaN);
      BigDecimal price2 = MarketUtils.roundToDecimal(Double.NaN);
      BigDecimal price3 = MarketUtils.roundToDecimal(Double.NaN);
      setOrderValues(true, price1, price3, price2, qty, true);
    }
  }

  /**
   * Applies values after committing any open field, so pending text cannot overwrite them later.
   * Prices are rounded and replace the current ones only when forced or when at least one is
   * non-null. Prices the type does not use are nulled. The quantity is replaced when forced or
   * when it is non-negative.
   */
  public final void setOrderValues(boolean orderValid, BigDecimal price1,
                                BigDecimal price3, BigDecimal price2,
                                BigDecimal qty, boolean force)
  {
    this.orderValid = orderValid;
    if ((this.selectMode == 0) || (this.selectMode == 1) || (this.selectMode == 2) || (this.selectMode == 3)) {
      commitInput();
    }

    price1 = this.settings.loginService.roundUp(this.currency, price1);
    price2 = this.settings.loginService.roundUp(this.currency, price2);
    price3 = this.settings.loginService.roundUp(this.currency, price3);
    if ((force) || (price1 != null) || (price2 != null) || (price3 != null)) {
      this.price1 = (!usesPrice1() ? null : price1);
      this.price2 = (!usesPrice2() ? null : price2);
      this.price3 = (!usesPrice3() ? null : price3);
    }
    if ((force) || ((qty != null) && (qty.compareTo(BigDecimal.ZERO) >= 0)))
      this.qty = qty;
    updateQtyCaption(true);
    updatePrice1Caption(true);
    updatePrice2Caption(true);
    updatePrice3Caption(true);
    updatePrice1Display(true);
    updatePrice2Display(true);
    updatePrice3Display(true);
    updateQtyDisplay(true);
    // Not forced, so the order type is only re-applied if it is no longer offered or differs from
    // the chosen code.
    refreshSelections(false);
  }

  /**
   * Brings every label up to date on attach and subscribes to IsOrderT1 on the formatter and to
   * CashHoldings on the store. onDetachedFromWindow removes both subscriptions, so they exist only
   * while the view is attached.
   */
  @Override
  public final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    refreshSelections(false);
    onUpdate();
    refreshDataContext();
    updateGtdButtonState();
    updatePrice2ButtonState();
    updateQuoteButtons();
    this.formatter.register(this, AppSettingKey.IsOrderT1);
    dataService.register(this, AppSettingKey.CashHoldings);
    updateLayoutSizes();
  }

  @Override
  public final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.formatter.unregister(this, AppSettingKey.IsOrderT1);
    dataService.unregister(this, AppSettingKey.CashHoldings);

    // The GTD popup is closed so it does not stay open without the view.
    dismissGtdDialog();
  }

  /**
   * Redraws all values from current state, keeping in-progress pad text for the open field.
   */
  @Override
  public final void onUpdate()
  {
    updatePrice1Display(true);
    updatePrice2Display(true);
    updatePrice3Display(true);

    updateQtyDisplay(true);
    updateAmount();
    updateGtdLabel();
  }

  /**
   * Never returns null, so callers can compare with equals directly.
   */
  private String getOrderType()
  {
    return this.orderTypeCode != null ? this.orderTypeCode : "";
  }

  /**
   * Chooses drawables for the two optional order switches from their flags. The first switch is
   * shown only for US-family markets with showHoldings on, and the second only for those markets
   * with showTransfers on; both also require strictMode.
   */
  public final void updateQuoteButtons()
  {
    int adjustNormalDrawId1 = MarketUtils.getThemeResId(this.adjustEnabled1 ? ResourceIds.IMG_BTN_CLICK_ENABLE_N :
        ResourceIds.IMG_BTN_CLICK_DISABLE_N);
    int adjustHighlightDrawId1 = MarketUtils.getThemeResId(this.adjustEnabled1 ? ResourceIds.IMG_BTN_CLICK_ENABLE_H :
        ResourceIds.IMG_BTN_CLICK_DISABLE_H);
    int adjustNormalDrawId2 = MarketUtils.getThemeResId(this.adjustEnabled2 ? ResourceIds.IMG_BTN_CLICK_ENABLE_N :
        ResourceIds.IMG_BTN_CLICK_DISABLE_N);
    int adjustHighlightDrawId2 = MarketUtils
      .getThemeResId(this.adjustEnabled2 ? ResourceIds.IMG_BTN_CLICK_ENABLE_H :
        ResourceIds.IMG_BTN_CLICK_DISABLE_H);
    Exchange market = this.security != null ? this.security.market : Exchange.None;
    boolean isUSMarket = (market == Exchange.US) || (market == Exchange.Nasdaq) || (market == Exchange.AMEX) ||
            (market == Exchange.NYSE) || (market == Exchange.OTC);
    boolean showAdjustUS1 = (isUSMarket) && (this.settings.orderManager.showHoldings) && (this.formatter.strictMode);
    boolean showAdjustUS2 = (isUSMarket) && (this.settings.orderManager.showTransfers) && (this.formatter.strictMode);

    MarketUtils.runOnUiThread(
        new TicketVisibilityTask(this, adjustNormalDrawId1,
            adjustHighlightDrawId1, adjustNormalDrawId2,
            adjustHighlightDrawId2, showAdjustUS1, showAdjustUS2));
  }

  /**
   * Closes the GTD popup only if it exists and is showing.
   */
  public final void dismissGtdDialog()
  {
    if ((this.views.popupDialog != null) && (this.views.popupDialog.isShowing()))
      this.views.popupDialog.dismiss();
  }
}
