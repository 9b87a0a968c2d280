/*
 * Backs a single order-entry ticket that binds a quote, a position and account balances, shows
 * their fields, and holds the order's prices, quantity, order type, side and PIN as editable
 * state. Input goes through one pad at a time. Typed text collects in the priceInput, qtyInput and
 * pinInput strings, commitInput parses the active one into price, price2, price3, qty or
 * session.apiSecret, and setPadMode then switches pads and restyles the fields. Most view work is
 * posted to the host activity as small updater tasks, so the update methods mainly compute labels
 * and hand them off. The static click handlers take the fragment as owner and, when the ticket
 * passes its checks, copy the order into tradeController and open its confirm page. onStart and
 * onStop register and unregister session and order-manager listeners, while setStock and
 * setPosition swap the quote and position subscriptions.
 */
package app.ticket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import app.pelromex.EditBackgroundUpdater;
import app.pelromex.FieldUpdater;
import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.SplitColorDrawable;
import app.calendar.BigDecimalListener;
import app.calendar.NumPadListener;
import app.calendar.PricePadListener;
import app.calendar.QtyPadListener;
import app.chart.ui.OrderQueueListener;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Entity;
import app.data.Session;
import app.data.Resource;
import app.data.Sample;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.ProductType;
import app.flags.BitFlags;
import app.lang.Language;
import app.layout.DateUtils;
import app.model2.Venue;
import app.model3.Quote;
import app.model3.Quote2;
import app.order.Account;
import app.order.StockPosition;
import app.order.ui.UiUpdateTask;
import app.math.Conversions;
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
import app.widgets.PadStateUpdater;

/**
 * Fragment that displays one order ticket.
 */
public class OrderTicketFragment extends BasePageFragment implements PricePadListener,
        QtyPadListener, BigDecimalListener, EditTextListener, NumPadListener, OrderQueueListener {

    /**
     * Given its only value, 0, by the static initializer below; nothing else in this class assigns
     * it.
     */
    public static final int FRAGMENT_INSTANCE_NUM;

    // The trade page acting as controller
    public TicketFragment tradeController;

    // Screen views
    public final EditViewHolder views = new EditViewHolder();

    // Update fields in UI
    public final ArrayList<AppSettingKey> quoteFields = new ArrayList<>();
    /**
     * Position keys registered on the bound StockPosition in setPosition and replayed by
     * refreshPositionFields; updatePositionFields acts only on the keys with ordinals 540 and 633.
     */
    public final ArrayList<AppSettingKey> accountFields = new ArrayList<>();
    /**
     * Keys that updateAccountFields walks in order. The constructor fills it, adding ExcessEquity
     * and MarginRatio when isHscAccount is set and DebtRatio otherwise, so the rows drawn depend
     * on that flag.
     */
    public final ArrayList<AppSettingKey> buyingPowerFields = new ArrayList<>();
    /**
     * Keys replayed by updateBuyPowerDisplays; the constructor adds only BuyingPower, and
     * updateBuyPowerField reacts only to ordinal 729.
     */
    public final ArrayList<AppSettingKey> powerFields = new ArrayList<>();

    // Order type information
    public final ArrayList<String> orderTypes = new ArrayList<>();
    /**
     * Kept parallel to orderTypes: updateOrderTypeButtons reads button i for type i, so the two
     * lists have to be rebuilt together, as the order type case of updateStockFields does.
     */
    public final ArrayList<Button> orderTypeButtons = new ArrayList<>();
    /**
     * Price caption rebuilt in updateStockFields for ordinal 395: "-" by default, the price label
     * for futures, and the quote's trade currency whenever it is non-blank.
     */
    public String priceCaption = "-";

    // Current trading parameters
    public String currencyCode = null;

    /**
     * Main order price in quote units, before fxRate is applied. NaN, zero or a negative value all
     * count as no price in formatPrice and in the checks of onConfirmClick. The constructor's call
     * to resetState sets it to 0.0.
     */
    public double price = Double.NaN;
    /**
     * Second price; onConfirmClick requires it to be positive only for trigger ("212") and stop
     * ("211") order types.
     */
    public double price2 = Double.NaN;
    /**
     * Third price; onConfirmClick requires it to be positive only for stop ("211") orders.
     */
    public double price3 = Double.NaN;
    /**
     * Order amount computed by updateCharges as price times fxRate times qty. It becomes null when
     * qty is null or the converted price is NaN, and the display is blank unless it is positive.
     */
    public BigDecimal charges = null;
    /**
     * Quantity step used by the step buttons, parseQty and the lot pad. updateStockFields sets it
     * from the quote's tradeLotSize when that is above one, and to one otherwise.
     */
    public BigDecimal lotSize = BigDecimal.ONE;
    /**
     * Committed quantity. parseQty and the step buttons keep it a whole multiple of lotSize; null
     * means no quantity and fails the check in onConfirmClick.
     */
    public BigDecimal qty = null;
    /**
     * Current order side. setBuySide may turn a requested buy into a sell for trigger or stop
     * orders when the order manager disables buying them.
     */
    public boolean buySide = true;
    /**
     * Only when true does convertCurrency look up a reference price for a zero or negative value;
     * it starts false.
     */
    public boolean hasFxRate = false;

    // Current trading configuration
    public String productType = session.currOrderType;

    /**
     * Raw text on the main price pad. It may differ from price until commitInput parses it, rounds
     * it and writes the reformatted text back.
     */
    public String priceInput = null;
    /**
     * Raw text for the second price, parsed into price2 by commitInput.
     */
    public String priceInput2 = null;
    /**
     * Raw text for the third price, parsed into price3 by commitInput.
     */
    public String priceInput3 = null;
    /**
     * Raw text on the quantity pad, parsed and cut to whole lots by commitInput.
     */
    public String qtyInput = null;
    /**
     * Order type picked while the price pad (padMode 1) is open. commitInput copies it into
     * productType, and the display and check code read it in place of productType while padMode is
     * 1.
     */
    public String priceInputCode = null;
    /**
     * PIN text on the PIN pad; commitInput stores it into session.apiSecret, which onConfirmClick
     * checks.
     */
    public String pinInput = null;

    /**
     * Whether the price can be edited. updateOrderTypeFields sets it from
     * MarketUtils.isNotCashAccount(productType); the price step buttons, the number-pad tab and
     * backspace all test it.
     */
    public boolean priceEnabled = true;
    /**
     * Gates the quantity step buttons, the lot pad and backspace into qtyInput.
     */
    public boolean qtyEnabled = true;
    /**
     * Last futures state pushed to the views; it is compared with isFuturesProduct so
     * TradeViewUpdater mode 2 is posted only when the state changes.
     */
    public boolean isDerivative = false;

    // Objects for market information
    public Venue exchangeInfo = null;
    /**
     * Bound quote. setStock registers this fragment on it for every quoteFields key, and its
     * changes arrive through onChange.
     */
    public Quote2 stock = null;
    /** Code of the last bound quote (setStock); kept when the quote is unbound. */
    public String stockCode = null;
    /**
     * Bound position, registered for accountFields in setPosition; null means
     * refreshPositionFields uses an empty StockPosition for pendingCode.
     */
    public StockPosition positionInfo = null;
    /**
     * Account that supplies buying power. resetState unregisters and clears it, and
     * updateBuyPowerDisplays builds an empty Account when it is null.
     */
    public Account buyPowerInfo = null;
    /**
     * Balance result kept by onLocalData; updateAccountFields reads its fields and uses an empty
     * Sample while it is null.
     */
    public Sample accountBalance = null;

    // Active input pad: 1-3 prices, 4 quantity, 5 PIN, 6 advance pad, 7 none, 8 bid/offer
    public int padMode = 7;
    /**
     * Reset to Integer.MIN_VALUE in onDestroyView.
     */
    public int lastInputState = Integer.MIN_VALUE;

    /**
     * Combined with buySide in updateConfirmButton; both must be true for the confirm control to
     * be enabled.
     */
    public boolean confirmEnabled = false;
    /**
     * Sent to the controller as dayTrading with each order or buying-power request, and selects
     * the enabled or disabled images of the day-trading button.
     */
    public boolean buttonClickable = false;

    /**
     * For isHscAccount, decides whether bpValue shows the ordinal 740 cash amount or the ordinal
     * 670 available balance, and which caption updateLabels gives bpCaption.
     */
    public boolean showCashAmount = false;
    /**
     * Fixed when the object is built. The constructor can read it while filling buyingPowerFields
     * because field initializers run before the constructor body.
     */
    public final boolean isHscAccount = session.authMode == BrokerCode.HSC;

    static {
        // The constant's only assignment.
        FRAGMENT_INSTANCE_NUM = 0;
    }

    public OrderTicketFragment() {
        // Clears every field first. Because the key lists are still empty at this point, the
        // refresh loops that resetState sets off through setStock, setPosition and
        // updateBuyPowerDisplays touch no field rows.
        resetState();

        // The quote keys registered by setStock and replayed by refreshStock. Their order sets the
        // replay order, so the lot size, spread and currency keys are handled before the bid and
        // ask prices.
        quoteFields.clear();
        quoteFields.add(AppSettingKey.Symbol);
        quoteFields.add(AppSettingKey.Exchange);
        quoteFields.add(AppSettingKey.TradeExchange);
        quoteFields.add(AppSettingKey.SpreadCode);
        quoteFields.add(AppSettingKey.TradeLotSize);
        quoteFields.add(AppSettingKey.TradeSpreadCode);
        quoteFields.add(AppSettingKey.TradeCurrency);
        quoteFields.add(AppSettingKey.ATFlagBid);
        quoteFields.add(AppSettingKey.ATFlagAsk);
        quoteFields.add(AppSettingKey.BidPrice);
        quoteFields.add(AppSettingKey.AskPrice);
        quoteFields.add(AppSettingKey.TradeCeiling);
        quoteFields.add(AppSettingKey.TradeFloor);

        // Only these two keys are registered on a position.
        accountFields.clear();
        accountFields.add(AppSettingKey.AvailQty);
        accountFields.add(AppSettingKey.NetQty);

        // Keys shared by both account modes come first; the mode-specific ones follow.
        buyingPowerFields.clear();
        buyingPowerFields.add(AppSettingKey.BuyingPower);
        buyingPowerFields.add(AppSettingKey.BuyingPowerCNY);
        buyingPowerFields.add(AppSettingKey.MaxQty);
        buyingPowerFields.add(AppSettingKey.AvailBalance);
        // Extra rows for isHscAccount differ from those for other accounts, and
        // updateAccountFields also routes shared rows to other labels in that mode.
        if (isHscAccount) {
            buyingPowerFields.add(AppSettingKey.ExcessEquity);
            buyingPowerFields.add(AppSettingKey.MarginRatio);
        } else {
            buyingPowerFields.add(AppSettingKey.DebtRatio);
        }

        // Buying-power keys registered for the Account are limited to this single key.
        powerFields.clear();
        powerFields.add(AppSettingKey.BuyingPower);
    }

    /** Event listener for the confirm and futures buy/sell buttons. */
    public static void onConfirmClick(OrderTicketFragment theOwner, View view) {
        // A null view means no source button, so the click is ignored.
        if (view == null) {
            return;
        }

        // For futures both the buy and sell buttons land here, so the clicked button sets the side
        // before any checks run.
        if (theOwner.isFuturesProduct()) {
            theOwner.setBuySide(view == theOwner.views.futuresBuyButton);
        }

        boolean pinOk;
        // When a trade PIN is required, a blank session.apiSecret fails the check and that result
        // is passed to updatePinField; when no PIN is required the check passes.
        if (theOwner.isActionEnabled()) {
            boolean exist = !StringUtils.isBlank(theOwner.session.apiSecret);
            pinOk = exist;
            theOwner.updatePinField(exist);
        } else {
            pinOk = true;
        }

        // Trigger ("212") and stop ("211") orders need price2; only stop orders also need price3.
        final boolean pendingOrder = theOwner.isTriggerOrder() || theOwner.isStopOrder();
        final boolean stoplossOrder = theOwner.isStopOrder();
        // When isNotCashAccount rejects the order type, no main price is needed. The type comes
        // from priceInputCode while the price pad is open and from productType otherwise.
        final boolean noPriceNeeded = !MarketUtils.isNotCashAccount(
                (theOwner.padMode == 1) ? theOwner.priceInputCode : theOwner.productType);

        // Each value must be non-NaN and positive: a price of 0.0 fails, while 12.5 passes. Fields
        // that are not needed pass automatically.
        final boolean priceOk = noPriceNeeded || (!Double.isNaN(theOwner.price) && theOwner.price > 0.0);
        final boolean price2Ok = !pendingOrder || (!Double.isNaN(theOwner.price2) && theOwner.price2 > 0.0);
        final boolean price3Ok = !stoplossOrder || (!Double.isNaN(theOwner.price3) && theOwner.price3 > 0.0);
        final BigDecimal currentQty = theOwner.qty;
        final boolean qtyOk = (currentQty != null) && (currentQty.compareTo(BigDecimal.ZERO) > 0);

        // Every field is restyled with its own result before the combined test, so each failing
        // field is marked at once.
        theOwner.updatePriceField(priceOk);
        theOwner.updatePrice2Field(price2Ok);
        theOwner.updatePrice3Field(price3Ok);
        theOwner.updateQtyField(qtyOk);

        // Any single failure stops here, before anything is handed to the controller.
        if (!(pinOk && priceOk && price2Ok && price3Ok && qtyOk)) {
            return;
        }

        // Hand the order over to the trade page
        TicketFragment tController = theOwner.tradeController;
        // Without a controller the order cannot be handed over; onDetach clears it.
        if (tController == null) {
            return;
        }
        // The ticket state is copied into locals before the presenter check, so the controller
        // receives one consistent set of values.
        final String account = theOwner.pendingCode;
        final double currentPrice = theOwner.price;
        final double currentPrice2 = theOwner.price2;
        final double currentPrice3 = theOwner.price3;
        final BigDecimal qtyToSend = theOwner.qty;
        final String type2Send = theOwner.productType;
        final boolean dayTrading = theOwner.buttonClickable;
        // Only the fragment the controller currently presents may submit an order.
        if (theOwner != tController.ticketPresenter) {
            return;
        }

        // ready needs a quote on the controller, a non-blank account, and a quantity that is null
        // or non-zero.
        final boolean hasPrice = !Double.isNaN(currentPrice) && currentPrice > 0.0;
        final boolean ready = (tController.quote != null) && !StringUtils.isBlank(account)
                && (qtyToSend == null || qtyToSend.compareTo(BigDecimal.ZERO) != 0);
        double submitPrice = 0.0;
        boolean valid;
        // Blank order type: invalid. Type rejected by isNotCashAccount: valid when ready, with
        // submitPrice left at 0.0, so a typed price is not sent. Any other type: valid only with a
        // positive price, which becomes submitPrice.
        if (StringUtils.isBlank(type2Send)) {
            submitPrice = currentPrice;
            valid = false;
        } else if (!MarketUtils.isNotCashAccount(type2Send)) {
            valid = ready;
        } else if (hasPrice) {
            valid = ready;
            submitPrice = currentPrice;
        } else {
            submitPrice = currentPrice;
            valid = false;
        }
        // Stops here on an invalid result without touching the controller's order fields.
        if (!valid) {
            return;
        }

        // Copies the order to the controller; orderStep 2 marks the values as set.
        tController.orderPrice = submitPrice;
        tController.orderPrice2 = currentPrice2;
        tController.orderPrice3 = currentPrice3;
        tController.orderQty = qtyToSend;
        tController.orderType = type2Send;
        tController.orderStep = 2;
        tController.dayTrading = dayTrading;
        // Without a quote the controller goes back to step 1 and nothing more happens.
        if (tController.quote == null) {
            tController.orderStep = 1;
            return;
        }
        // With a quote, each check sees the assignment just before it, so orderStep goes 3, 4, 5,
        // 6 in one pass and the block below always runs.
        tController.orderStep = 3;
        if (tController.orderStep == 3) {
            tController.orderStep = 4;
        }
        if (tController.orderStep == 4) {
            tController.orderStep = 5;
        }
        if (tController.orderStep == 5) {
            tController.orderStep = 6;
            // The controller is marked as processing here; the last branch turns it off when
            // validation fails.
            tController.setProcessing(true);
            // When needsOrderConfirm is true, the confirm page opens and a ConfirmOrder request
            // follows; otherwise the page opens only if validateOrder(true) passes.
            if (tController.needsOrderConfirm()) {
                tController.confirming = true;
                tController.refreshOrderSummary();
                tController.showConfirmPage();
                // confirmDialog is used without a null check, so it must already exist when this
                // runs.
                TicketConfirmFragment confirmPanel = tController.confirmDialog;
                confirmPanel.isBuy = tController.isBuy;
                confirmPanel.buildSections();
                // TradeScreenTask mode 1 runs on the host activity after the confirm sections are
                // built.
                MarketUtils.runOnActivity(new TradeScreenTask(tController, 1), tController.hostActivity);

                Quote2 quote = tController.quote;
                // The request price is orderPrice times fxRate: for example 10.0 at rate 0.9 sends
                // 9.0. The quote is known non-null here because of the return above.
                double fxRate = (quote != null) ? quote.fxRate : 1.0;
                // The request is built from the controller's fields, which were just copied from
                // this ticket.
                Session request = new Session(tController.requester, ActionType.ConfirmOrder, true);
                request.requestType = (short) 4;
                request.account = tController.pendingCode;
                request.symbol = tController.stockCode;
                request.setRate(tController.quote.fxRate);
                request.setPrice(tController.orderPrice * fxRate);
                request.quantity = tController.orderQty;
                request.orderType = tController.orderType;
                // Posted on the main looper 300 ms after the confirm page was requested; the
                // request travels inside UiUpdateTask code 27.
                new Handler(Looper.getMainLooper()).postDelayed(new app.calendar.UiUpdateTask(tController, 27, request), 300L);
            } else if (!tController.needsOrderConfirm() && tController.validateOrder(true)) {
                tController.confirming = true;
                tController.refreshOrderSummary();
                tController.showConfirmPage();
                TicketConfirmFragment confirmPanel = tController.confirmDialog;
                confirmPanel.isBuy = tController.isBuy;
                confirmPanel.buildSections();
                MarketUtils.runOnActivity(new TradeScreenTask(tController, 1), tController.hostActivity);
            } else {
                // Validation failed, so processing is switched off again.
                tController.setProcessing(false);
            }
        }
    }

    /** Event listener for the pad tab buttons. */
    public static void onPadButtonClick(OrderTicketFragment theOwner, View padButton) {
        // A null button means there is nothing to switch to.
        if (padButton == null) {
            return;
        }

        // Starts at 7, no pad. The lot pad button never changes it, so tapping that tab closes any
        // open pad.
        int mode = 7;
        final int viewId = padButton.getId();
        if (viewId != ViewIds.btn_LotPad) {
            // The number pad opens on the price when prices are editable, on the quantity when
            // only that is editable, and stays 7 otherwise.
            if (viewId == ViewIds.btn_NumPad) {
                if (theOwner.priceEnabled) {
                    mode = 1;
                } else if (theOwner.qtyEnabled) {
                    mode = 4;
                }
                // Seeds the new pad's text from the committed value; for example a qty of zero
                // shows an empty quantity pad.
                final int index = BitFlags.ordinal(mode);
                if (index == 0) {
                    theOwner.priceInput = formatPrice(theOwner.price);
                    theOwner.priceInputCode = theOwner.productType;
                } else if (index == 3) {
                    theOwner.qtyInput = formatQty(theOwner.qty);
                } else if (index == 4) {
                    theOwner.pinInput = "";
                    mode = 5;
                }
            } else if (viewId == ViewIds.btn_BidOffer) {
                mode = 8;
            } else if (viewId == ViewIds.btn_AdvancePad) {
                mode = 6;
            }
        }

        // Only a real change commits the old pad's text, switches pads and redraws; tapping the
        // open tab again does nothing.
        if (theOwner.padMode != mode) {
            theOwner.commitInput();
            theOwner.setPadMode(mode);
            theOwner.refreshPadDisplay();
        }
    }

    public static String formatPrice(double price) {
        // Empty text for NaN, zero or negative prices, so a blank field means no price everywhere
        // this is used.
        return (!Double.isNaN(price) && price > 0.0)
                ? ValueFormatter.formatByType(QuoteField.TicketPrice, Double.valueOf(price), Integer.MIN_VALUE) : "";
    }

    public static String formatQty(BigDecimal qty) {
        // stripTrailingZeros with toPlainString turns 400.00 into "400" rather than "4E+2"; null
        // or non-positive gives empty text.
        return (qty != null && qty.compareTo(BigDecimal.ZERO) > 0) ? qty.stripTrailingZeros().toPlainString() : "";
    }

    /** Event listener for the price step buttons. */
    public static void onPriceStepClick(OrderTicketFragment theOwner, View view) {
        // A tag of "U" steps up and any other non-blank tag steps down; onCreateView tags the
        // buttons "U" and "D".
        if (theOwner.priceEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isBlank(tag)) {
                boolean up = tag.equals("U");
                // Commits and closes any open pad first, so the step applies to the committed
                // price rather than to stale text.
                theOwner.commitInput();
                theOwner.setPadMode(7);
                Quote2 quote = theOwner.stock;
                // Stepping happens in converted units: with fxRate 2, a price of 10 is stepped as
                // 20 and the result is divided by 2 again.
                double fxRate = (quote != null) ? quote.fxRate : 1.0;
                theOwner.price = theOwner.convertCurrency(theOwner.price * fxRate, up) / fxRate;
                theOwner.updatePrice1Display(true);
            }
        }
    }

    /** Event listener for the second price step buttons. */
    public static void onPrice2StepClick(OrderTicketFragment theOwner, View view) {
        // Same as the main price step, except that a trigger order with no positive second price
        // copies the main price instead of stepping.
        if (theOwner.priceEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isBlank(tag)) {
                boolean up = tag.equals("U");
                theOwner.commitInput();
                theOwner.setPadMode(7);
                Quote2 quote = theOwner.stock;
                double fxRate = (quote != null) ? quote.fxRate : 1.0;
                theOwner.price2 = (theOwner.isTriggerOrder() && theOwner.price2 <= 0.0)
                        ? theOwner.price : theOwner.convertCurrency(theOwner.price2 * fxRate, up) / fxRate;
                theOwner.updatePrice2Display(true);
            }
        }
    }

    /** Event listener for the third price step buttons. */
    public static void onPrice3StepClick(OrderTicketFragment theOwner, View view) {
        // Same rule as the second price: a trigger order with no positive third price starts from
        // the main price.
        if (theOwner.priceEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isBlank(tag)) {
                boolean up = tag.equals("U");
                theOwner.commitInput();
                theOwner.setPadMode(7);
                Quote2 quote = theOwner.stock;
                double fxRate = (quote != null) ? quote.fxRate : 1.0;
                theOwner.price3 = (theOwner.isTriggerOrder() && theOwner.price3 <= 0.0)
                        ? theOwner.price : theOwner.convertCurrency(theOwner.price3 * fxRate, up) / fxRate;
                theOwner.updatePrice3Display(true);
            }
        }
    }

    /** Event listener for the quantity step buttons. */
    public static void onQtyStepClick(OrderTicketFragment theOwner, View view) {
        // A null view or blank tag is ignored, as is any click while quantity editing is off.
        if (theOwner.qtyEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isBlank(tag)) {
                boolean up = tag.equals("U");
                theOwner.commitInput();
                theOwner.setPadMode(7);
                // A null qty starts from zero, so the first up step gives exactly one lot.
                if (theOwner.qty == null) {
                    theOwner.qty = BigDecimal.ZERO;
                }
                BigDecimal current = theOwner.qty;
                if (current != null) {
                    // Adds or subtracts one lotSize from the committed quantity.
                    theOwner.qty = up ? current.add(theOwner.lotSize) : current.subtract(theOwner.lotSize);
                    BigDecimal zero = BigDecimal.ZERO;
                    // A result below zero becomes zero; otherwise it is cut to whole lots. For
                    // example, lotSize 100 and qty 250 stepped up gives 350, that is 3.5 lots,
                    // which longValue truncates to 3, so qty becomes 300.
                    if (theOwner.qty.compareTo(zero) < 0) {
                        theOwner.qty = zero;
                    } else if (!DateUtils.isNullOrZero(theOwner.lotSize)) {
                        // Round down to a whole number of lots
                        theOwner.qty = BigDecimal.valueOf(
                                theOwner.qty.divide(theOwner.lotSize, MathContext.DECIMAL128).longValue())
                                .multiply(theOwner.lotSize);
                    }
                }
                // Redraws the quantity, which also recalculates charges.
                theOwner.updateQtyDisplay(true);
            }
        }
    }

    /** Event listener when user clicks the direct buy/sell rows. */
    public static void onBidClick(OrderTicketFragment theOwner, View view) {
        // The direct buy and sell rows carry the tags "B0" and "S0", set in onCreateView.
        if (view == null)
            return;

        final String data_key = (String) view.getTag();
        if (StringUtils.isBlank(data_key))
            return;

        // A tag starting with "B" reads the quote's ask price, and any other tag reads the bid
        // price.
        final boolean is_bid       = data_key.startsWith("B");
        // Tags ending in "0" keep the side named by the tag, so "B0" buys at the ask and "S0"
        // sells at the bid; other tags flip it.
        final boolean just_a_level = data_key.endsWith("0");
        final Quote2 quote = theOwner.stock;

        final double price = (quote == null)? Double.NaN :
                        ((is_bid)?   quote.askPrice : quote.bidPrice);

        // Only a positive, non-NaN price is applied; a missing quote gives NaN and nothing
        // happens.
        final boolean can_accept = !Double.isNaN(price) && (price > 0);
        if (can_accept) {
            // Trigger side button click before applying quote
            TicketFragment tController = theOwner.tradeController;
            if (tController != null) {
                final boolean side = theOwner.buySide;
                if (theOwner == tController.ticketPresenter) {
                    tController.isBuy = side;
                    tController.updateSideButtons();
                }
            }

            theOwner.applyQuote((just_a_level)? is_bid : (!is_bid), price, theOwner.qty);
        }
    }

    /** Event listener when user clicks the bid or offer rows. */
    public static void onOfferClick(OrderTicketFragment theOwner, View view) {
        // The bid and offer rows carry the tags "B" and "S", set in onViewCreated.
        final String data_key = (String) view.getTag();
        if (StringUtils.isBlank(data_key))
            return;

        // Opposite to onBidClick: "B" reads the bid price and "S" the ask, and the side is the
        // reverse of the tag, so the bid row sells and the offer row buys.
        final boolean is_bid   = data_key.startsWith("B");
        final Quote2 quote = theOwner.stock;
        final double price = (quote == null)? Double.NaN :
                        ((is_bid)?   quote.bidPrice : quote.askPrice);

        // Only a NaN price is filtered out here. A null stock always gives NaN, so current is
        // non-null inside this block.
        if (!Double.isNaN(price)) {
            final Quote2 current = theOwner.stock;
            if ((is_bid)? current.atFlagBid : current.atFlagAsk) {
                final short market = theOwner.stock.exchange;
                BitFlags.ordinal(theOwner.session.findInfoByExchange(market).revision);
            }

            // The side is synced to the controller after applyQuote here, so the controller gets
            // the side that was just set.
            theOwner.applyQuote((!is_bid), price, theOwner.qty);

            // Trigger side button click
            TicketFragment tController = theOwner.tradeController;
            if (tController != null) {
                final boolean side = theOwner.buySide;
                if (theOwner == tController.ticketPresenter) {
                    tController.isBuy = side;
                    tController.updateSideButtons();
                }
            }
        }
    }

    /** Event listener for the buying power loading view. */
    public static void onLoadBuyingPowerClick(OrderTicketFragment theOwner, View view) {
        // A null view means there was no click source.
        if (view == null) {
            return;
        }
        // A visible progress bar means a load is already running, so further taps are ignored.
        if (theOwner.views.loadingBpBar.getVisibility() != View.VISIBLE) {
            // ViewStateUpdater mode 2 is posted first. Mode 3 is posted right away when there is
            // no controller, and by onLocalData when it takes a balance result.
            MarketUtils.runOnActivity(new ViewStateUpdater(theOwner, 2), theOwner.hostActivity);
            TicketFragment tController = theOwner.tradeController;
            if (tController != null) {
                final double currentPrice = theOwner.price;
                final BigDecimal currentQty = theOwner.qty;
                final String currentType = theOwner.productType;
                final boolean dayTrading = theOwner.buttonClickable;
                // Only the presented fragment copies its order fields to the controller and asks
                // for buying power.
                if (theOwner == tController.ticketPresenter) {
                    tController.orderPrice = currentPrice;
                    tController.orderQty = currentQty;
                    tController.orderType = currentType;
                    tController.dayTrading = dayTrading;
                    // With no request pending, a BuyingPower Sample on the controller's requester
                    // goes straight to the presenter's onLocalData.
                    if (!tController.isRequestPending()) {
                        Sample request = new Sample(tController.requester, ActionType.BuyingPower, false);
                        tController.ticketPresenter.onLocalData(request);
                    }
                }
            } else {
                MarketUtils.runOnActivity(new ViewStateUpdater(theOwner, 3), theOwner.hostActivity);
            }
        }
    }

    /** Restores the input texts from the committed values. */
    public final void saveCurrentInput() {
        // Discards typed text by rebuilding the active pad's input from the committed value, the
        // reverse of commitInput. Branches 0 to 4 handle the main price, second price, third
        // price, quantity and PIN; the PIN text is refilled from session.apiSecret.
        final int index = BitFlags.ordinal(padMode);
        if (index == 0) {
            priceInputCode = productType;
            priceInput = formatPrice(price);
            updatePrice1Display(false);
        } else if (index == 1) {
            priceInput2 = formatPrice(price2);
            updatePrice2Display(false);
        } else if (index == 2) {
            priceInput3 = formatPrice(price3);
            updatePrice3Display(false);
        } else if (index == 3) {
            qtyInput = formatQty(qty);
            updateQtyDisplay(false);
        } else if (index == 4) {
            pinInput = session.apiSecret;
            updatePinPadVisibility();
        }
    }

    // PricePadListener
    @Override
    public final void onInputChanged(String text) {
        // Text typed on the main price pad is also copied into the second and third price inputs,
        // and text on the second pad into the third; the third pad sets only itself.
        final int index = BitFlags.ordinal(padMode);
        if (index == 0) {
            priceInputCode = productType;
            priceInput = text;
            updatePrice1Display(true);
            priceInput2 = text;
            updatePrice2Display(true);
        } else if (index == 1) {
            priceInput2 = text;
            updatePrice2Display(true);
        } else if (index != 2) {
            // Non-price pads return here so they never reach the priceInput3 assignment below.
            return;
        }
        priceInput3 = text;
        updatePrice3Display(true);
    }

    /** Resets fragment data. */
    public final void resetState() {
        // Unbinds the quote and position first; setStock(null) also clears the queue views and
        // redraws the stock fields.
        setStock(null);
        setPosition(null);
        // The account is removed from its registry before being cleared so it no longer calls
        // onChange.
        ListenerRegistry account = buyPowerInfo;
        if (account != null) {
            account.unregisterAll(this);
            buyPowerInfo = null;
        }
        // Runs while buyPowerInfo is null, so the buying-power rows are drawn from an empty
        // Account.
        updateBuyPowerDisplays();
        accountBalance = null;

        // Prices start at 0.0 rather than NaN; formatPrice and the checks treat both as no price.
        price   = 0.0;
        price2  = 0.0;
        price3  = 0.0;
        // charges and qty share BigDecimal.ZERO, which is immutable, so sharing it is harmless.
        BigDecimal zero = charges = BigDecimal.ZERO;
        lotSize = BigDecimal.ONE;
        qty     = zero;
        currencyCode = null;

        // The order type starts from the session's current type, and pad 7 means no pad is open.
        productType  = session.currOrderType;
        padMode      = 7;
        buySide      = true;

        // All pad texts and the pending order type start empty.
        qtyInput     = "";
        priceInput   = "";
        priceInput2  = "";
        priceInput3  = "";
        priceInputCode = "";
        pinInput     = "";

        // Price and quantity editing start enabled; updateOrderTypeFields may switch priceEnabled
        // off later.
        priceEnabled = true;
        qtyEnabled   = true;
    }

    // EditTextListener
    @Override
    public final void onEditAction(CustEditText editText) {}

    /** Clears values in controls. */
    public final void clearInputs() {
        // A trigger order keeps its main price; every other price and the quantity go back to
        // zero.
        price   = (isTriggerOrder())? price : 0.0;
        price2  = 0.0;
        price3  = 0.0;
        // qty and charges share the immutable zero.
        qty     = charges = BigDecimal.ZERO;

        priceInput  = "";
        priceInput2 = "";
        priceInput3 = "";
        qtyInput    = "";

        // Every field is restyled and every display redrawn, so stale highlights and amounts
        // disappear.
        updatePriceField(true);
        updatePrice2Field(true);
        updatePrice3Field(true);
        updateQtyField(true);
        updatePinField(true);

        updatePrice1Display(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
    }

    /** Parses the input text of the active pad into its value. */
    public final void commitInput() {
        // Parses only the active pad's text, then writes it back in standard form. Branches 0 to 4
        // handle the main price, second price, third price, quantity and PIN.
        final int index = BitFlags.ordinal(padMode);
        if (index == 0) {
            // The order type chosen on the price pad takes effect here. When isNotCashAccount
            // rejects it, the price becomes 0.0 and the text blank; otherwise the text is parsed
            // and rounded.
            productType = priceInputCode;
            price = !MarketUtils.isNotCashAccount(productType) ? 0.0 : parsePrice(priceInput, Boolean.TRUE);
            priceInput = !MarketUtils.isNotCashAccount((padMode == 1) ? priceInputCode : productType)
                    ? "" : formatPrice(price);
            updatePrice1Display(false);
        } else if (index == 1) {
            // Blank or unparseable text parses to 0.0, which formatPrice turns back into empty
            // text.
            price2 = parsePrice(priceInput2, Boolean.TRUE);
            priceInput2 = formatPrice(price2);
            updatePrice2Display(false);
        } else if (index == 2) {
            price3 = parsePrice(priceInput3, Boolean.TRUE);
            priceInput3 = formatPrice(price3);
            updatePrice3Display(false);
        } else if (index == 3) {
            // Quantity text is cut to whole lots: "450" with lotSize 100 becomes 400 and is shown
            // as "400".
            qty = parseQty(qtyInput);
            qtyInput = formatQty(qty);
            updateQtyDisplay(false);
        } else if (index == 4) {
            // The PIN goes straight into session.apiSecret, where onConfirmClick's PIN check reads
            // it.
            session.apiSecret = pinInput;
            updatePinPadVisibility();
        }
    }

    /** Adds a button for an order type. */
    public final void addOrderTypeButton(String orderType) {
        // Button width is 360 dp split over at least five buttons, minus a 6 dp margin. With 3
        // types each button gets 360/5 = 72 dp less 6, and with 8 types 45 dp less 6, all
        // converted to pixels.
        final ScreenSettings settings = MarketUtils.settings;
        final int  totalWidth = settings.dpToPx(360);
        final int  margin     = settings.dpToPx(6);
        Quote2 quote = stock;
        // The visible text is the short code from toOrderTypeCode for the quote's exchange, or
        // exchange 0 without a quote.
        final String tabText = ValueFormatter.toOrderTypeCode(orderType, (quote != null)? quote.exchange : (short) 0);

        final int realWidth = totalWidth / Math.max(5, orderTypes.size()) - margin;
        ViewGroup.MarginLayoutParams orderTypeParams = new LinearLayout.LayoutParams(realWidth, -1);
        orderTypeParams.setMargins(margin, 0, margin, 0);

        // Text is white when disabled or pressed and gray otherwise. ColorStateList uses the first
        // matching state set, so the empty default set has to stay last.
        final int colors[] = {
                Color.parseColor("#FFFFFFFF"), // disabled
                Color.parseColor("#FFFFFFFF"), // pressed
                Color.parseColor("#FFAAAAAA"), // default
        };
        final int states[][] = {
                {-android.R.attr.state_enabled}, // disabled
                {android.R.attr.state_pressed},  // pressed
                {}                               // default
        };
        final ColorStateList colorList = new ColorStateList(states, colors);
        Button typeBtn = new Button(hostActivity);
        typeBtn.setText(tabText);
        // The tag keeps the raw order type, while the text shows its short code; clicks go to
        // TradeClickListener code 17.
        typeBtn.setTag(orderType);
        typeBtn.setTextColor(colorList);
        typeBtn.setIncludeFontPadding(false);
        typeBtn.setPadding(0, 0, 0, 0);
        typeBtn.setBackgroundResource(DrawableIds.border_ordertype_gray);
        typeBtn.setLayoutParams(orderTypeParams);
        typeBtn.setOnClickListener(new TradeClickListener(this, 17));

        // The button is recorded under its list's lock, and UiUpdateTask code 9 attaches it on the
        // activity.
        synchronized(orderTypeButtons) {
            orderTypeButtons.add(typeBtn);
        }
        MarketUtils.runOnActivity(new UiUpdateTask(this, 9, typeBtn), hostActivity);
    }

    /** Callback when user clicks a row in the queue view. */
    @Override
    public final void onQueueChanged(UCOrderQueueView orderQ, int index) {
        // Ignores the click when no quote is bound, the quote code is blank, or the row index is
        // negative.
        Quote2 quote = stock;
        if ((quote == null) ||
            StringUtils.isBlank(quote.code)) {
            return;
        }
        if (index < 0)
            return;

        // The clicked view picks both the side and the list: row 2 of bidQueueView applies the
        // third bid entry's price as a buy, keeping the current qty.
        final boolean bidSide = (orderQ == views.bidQueueView);
        Quote2 current = stock;
        ArrayList orders = (bidSide)? current.bidQueue : current.askQueue;
        // Rows past the end of the queue are ignored.
        if (index < orders.size()) {
            applyQuote(bidSide, ((Quote) orders.get(index)).price, qty);
        }
    }

    /** Generates the readable representation of the current price. */
    public final String formatPriceText(String price) {
        // Regroups only the integer part with AmountRAW and keeps the typed decimals: "12345.6"
        // becomes the formatted 12345 followed by ".6". Null text gives empty text.
        String[] segments;
        if (price != null && (segments = price.split("\\.")) != null) {
            String label = (segments.length > 1)?
                String.format(Locale.US, "%s", segments[0]) :
                price;

            // Parsed without rounding. A zero or unparseable integer part leaves the text as it
            // is.
            double value = parsePrice(label, Boolean.FALSE);
            // Text like "12." keeps its trailing dot: split drops the empty tail, so label is the
            // whole text and the endsWith check leaves it alone.
            if (!Double.isNaN(value) && (value > 0) && !label.endsWith(".")) {
                if (segments.length > 1) {
                    String valueText = ValueFormatter.formatByType(QuoteField.AmountRAW, Double.valueOf(value), Integer.MIN_VALUE);
                    price = String.format(Locale.US, "%s.%s", valueText, segments[1]);
                } else {
                    price = ValueFormatter.formatByType(QuoteField.AmountRAW, value, Integer.MIN_VALUE);
                }
            }
        } else {
            price = null;
        }
        return (StringUtils.isBlank(price))? "" : price;
    }

    // QtyPadListener
    @Override
    public final void onTextChanged(String text) {
        // Only the quantity branch uses this; text from other pads is ignored.
        if (BitFlags.ordinal(padMode) == 3) {
            qtyInput = text;
            updateQtyDisplay(true);
        }
    }

    /** Steps a price up or down by one spread, or picks a reference price when none is set. */
    public final double convertCurrency(double value, boolean toHomeCurrency) {
        // With no quote the result is NaN. A positive value is passed to loginService
        // getIncreasedValue or getReducedValue for currencyCode, depending on the flag.
        if (stock == null) {
            return Double.NaN;
        }
        boolean usedReference = false;
        // A zero or negative value takes a reference price instead of being stepped: ask when
        // buying, bid when selling (both skipped for futures), then nominal, then prevClose,
        // multiplied by fxRate. This only happens when hasFxRate is true.
        if (value <= 0.0) {
            final boolean myFuturesProduct = isFuturesProduct();
            Quote2 quote;
            double fxRate;
            double refValue = 0.0;
            if (hasFxRate && (quote = stock) != null) {
                fxRate = quote.fxRate;
                if (!myFuturesProduct && buySide && !Double.isNaN(quote.askPrice) && stock.askPrice > 0.0) {
                    refValue = stock.askPrice;
                } else if (!myFuturesProduct && !buySide && !Double.isNaN(stock.bidPrice) && stock.bidPrice > 0.0) {
                    refValue = stock.bidPrice;
                } else if (!Double.isNaN(stock.nominal) && stock.nominal > 0.0) {
                    refValue = stock.nominal;
                } else if (!Double.isNaN(stock.prevClose) && stock.prevClose > 0.0) {
                    refValue = stock.prevClose;
                }
            } else {
                fxRate = 1.0;
            }
            // With no reference found the value becomes 0.0, usedReference stays false, and the
            // step call below receives 0.0.
            value = refValue * fxRate;
            if (value > 0.0) {
                usedReference = true;
            }
        }
        // A reference price is returned as it is, without a step.
        if (!usedReference) {
            if (toHomeCurrency) {
                value = appDelegate.loginService.getIncreasedValue(currencyCode, value);
            } else {
                value = appDelegate.loginService.getReducedValue(currencyCode, value);
            }
        }
        return value;
    }

    // EditTextListener
    @Override
    public final void onTextCleared(CustEditText editText) {
        // A null field is ignored.
        if (editText == null)
            return;

        // The cleared field's id picks its pad: 1 to 3 for the three prices, 4 for quantity and 5
        // for the PIN; any other id keeps the current mode.
        int newMode = padMode;
        final int id = editText.getId();

        if (id == ViewIds.txt_Price) {
            newMode = 1;
        } else if (id == ViewIds.txt_Price_2) {
            newMode = 2;
        } else if (id == ViewIds.txt_Price_3) {
            newMode = 3;
        } else if (id == ViewIds.txt_Qty) {
            newMode = 4;
        } else if (id == ViewIds.txt_Pin) {
            newMode = 5;
        }

        // A real mode change commits the old pad, switches, seeds the new pad from its committed
        // value and redraws; clearing a field whose pad is already open does nothing.
        if (padMode != newMode) {
            commitInput();
            setPadMode(newMode);

            final int index = BitFlags.ordinal(newMode);
            if (index == 0) {
                priceInput = formatPrice(price);
                priceInputCode = productType;
            } else if (index == 1) {
                priceInput2 = formatPrice(price2);
            } else if (index == 2) {
                priceInput3 = formatPrice(price3);
            } else if (index == 3) {
                qtyInput = formatQty(qty);
            } else if (index == 4) {
                boolean pinSaved = session.hasPin;
                // Clearing the PIN field always starts the PIN pad empty. The hasPin flag read
                // above is not used.
                pinInput = "";
            }
            // Redraws after seeding so the pad shows the seeded text.
            refreshPadDisplay();
        }
    }

    public final double parsePrice(String text, Boolean roundUp) {
        // Unparseable text gives 0.0. With roundUp the value is rounded in converted units, so
        // with fxRate 2 the value is doubled, rounded by getRoundedValue for currencyCode, and
        // halved again.
        Quote2 quote = stock;
        double fxRate    = (quote != null)? quote.fxRate : 1.0;
        double value     = Conversions.parseDoubleOrDefault(text, 0.0, true);
        return roundUp.booleanValue()?
                appDelegate.loginService.getRoundedValue(currencyCode, value * fxRate) / fxRate : value;
    }

    public final BigDecimal parseQty(String text) {
        // Divides by lotSize (or one when lotSize is null or zero), truncates with longValue and
        // multiplies back, so "450" with lotSize 100 gives 400 and "50" gives 0. Unparseable text
        // stays null.
        BigDecimal rawQty = Conversions.parseBigDecimal(text, true);
        return (rawQty != null)
                ? BigDecimal.valueOf(rawQty.divide(!DateUtils.isNullOrZero(lotSize) ? lotSize : BigDecimal.ONE,
                        MathContext.DECIMAL128).longValue()).multiply(lotSize)
                : rawQty;
    }

    // PricePadListener
    @Override
    public final void onCancel() {
        // Cancel drops the typed text and closes the pad without redrawing it.
        saveCurrentInput();
        setPadMode(7);
    }

    // PricePadListener
    @Override
    public final void onConfirm(long value) {
        // The value is formatted as an integer string into qtyInput only when the quantity branch
        // is active.
        if (BitFlags.ordinal(padMode) == 3) {
            qtyInput = String.format(Locale.US, "%d", Long.valueOf(value));
            boolean enabled = qtyEnabled;
        }
        // Any open pad is committed and closed; with no pad open nothing changes.
        if (padMode != 7) {
            commitInput();
            setPadMode(7);
            refreshPadDisplay();
        }
    }

    // EditTextListener
    @Override
    public final void onTextChanged(CustEditText editText, String data) {}

    // QtyPadListener
    @Override
    public final void onCancel2() {
        // Same as onCancel for the quantity pad: typed text is dropped and the pad closes.
        saveCurrentInput();
        setPadMode(7);
    }

    public final boolean isStopOrder() {
        // A blank type is neither a stop nor a trigger order.
        if (StringUtils.isBlank(productType)) return false;
        return productType.equals("211");
    }

    // BigDecimalListener: number of lots picked on the lot pad
    @Override
    public final void onPriceConfirmed(BigDecimal price) {
        // Ignored while quantity editing is off.
        if (!qtyEnabled)
            return;

        BigDecimal size = lotSize;
        // The lot pad reports a number of lots: with lotSize 100, a pick of 5 sets qty to 500.
        // With lotSize one the pick is not applied, but the display still refreshes.
        if ((size != null) && (price != null) && size.compareTo(BigDecimal.ONE) > 0) {
            qty = price.multiply(lotSize);
        }
        updateQtyDisplay(true);
    }

    public final boolean isFuturesProduct() {
        // True when stockCode passes isFund or pendingCode passes isForwardContract. stockCode
        // survives unbinding, so the answer can outlast the quote.
        return MarketUtils.isFund(stockCode) || MarketUtils.isForwardContract(pendingCode);
    }

    /** Whether a trading PIN is needed for the current product. */
    public final boolean isActionEnabled() {
        // Non-futures products follow needTradePin and futures follow needFuturesTradePin.
        final boolean futures = isFuturesProduct();
        SessionState session = this.session;
        return !futures && session.needTradePin || isFuturesProduct() && session.needFuturesTradePin;
    }

    public final boolean isTriggerOrder() {
        // A blank type is never a trigger order.
        if (StringUtils.isBlank(productType)) return false;
        return productType.equals("212");
    }

    /** Updates any text field categorized as buying power. */
    public final void updateBuyPowerField(AppSettingKey field, Account buyingPower) {
        // Writes the account's buyingPowerCash into tpValue only for the key whose ordinal is 729;
        // any other key, or a null account or holder, is ignored.
        EditViewHolder holder = views;
        if (holder != null && buyingPower != null && field != AppSettingKey.None && field.ordinal() == 729) {
            setTextAndAction(holder.tpValue,
                    ValueFormatter.formatByType(QuoteField.FormatBuyPower, buyingPower.buyingPowerCash, Integer.MIN_VALUE),
                    CellStyle.StyleBuyPwr, buyingPower.buyingPowerCash, false);
        }
    }

    // NumPadListener
    @Override
    public final void onBackspace(String text) {
        // The price branch updates priceInput only when prices are editable, then falls through to
        // the quantity step. The quantity branch updates qtyInput, and the PIN branch writes the
        // text into pinEdit; other pads return.
        final int index = BitFlags.ordinal(padMode);
        if (index != 0) {
            if (index != 3) {
                if (index != 4) {
                    return;
                }
                pinInput = text;
                EditViewHolder holder = views;
                if (holder != null) {
                    CustEditText pinEdit = holder.pinEdit;
                    if (pinEdit != null) {
                        pinEdit.setText(text);
                        return;
                    }
                }
                return;
            }
        } else if (priceEnabled) {
            priceInputCode = productType;
            priceInput = text;
            updatePrice1Display(true);
        }
        // Reached from both the price and quantity branches, so backspace on the price pad also
        // overwrites qtyInput when quantity editing is on.
        if (qtyEnabled) {
            qtyInput = text;
            updateQtyDisplay(true);
        }
    }

    /** Updates any order type fields in the display. */
    public final void updateOrderTypeFields(AppSettingKey field, SessionState session) {
        // A null holder or session, or the None key, is ignored.
        EditViewHolder holder = views;
        if ((holder == null) ||
            (session == null) ||
            (field == AppSettingKey.None)) {
            return;
        }

        final int field_id = field.ordinal();
        // Ordinals 74 and 75 set the PIN field's visibility from isActionEnabled; ordinal 15
        // rebuilds the order type state below.
        if (field_id == 74 || field_id == 75) {
            final int pinVisibility = isActionEnabled() ? View.VISIBLE : View.INVISIBLE;
            MarketUtils.runOnActivity(new app.ui.update.UiUpdateTask(pinVisibility, 23, this), hostActivity);
        } else if (field_id == 15) {
            // SSE and SZSE orders always use order type "04"
            Quote2 quote = stock;
            // The exchange is derived from the quote code, and no quote gives Exchange.None.
            Exchange exchgCode = (quote != null)? MarketUtils.getExchange(quote.code) : Exchange.None;
            final boolean isConnectOrder = (exchgCode == Exchange.SSE) || (exchgCode == Exchange.SZSE);
            this.productType = (isConnectOrder)? "04" : session.currOrderType;
            // priceEnabled follows whether isNotCashAccount accepts the new type, and the price
            // views are enabled to match.
            final boolean enabled = priceEnabled = MarketUtils.isNotCashAccount(productType);
            MarketUtils.runOnActivity(new TradeViewUpdater(this, enabled, 4), hostActivity);
            updatePrice1Display(false);

            // The order type label comes from session.getTextByKey in the current settings
            // language.
            String orderType = session.getTextByKey(settings.language, this.productType);
            setTextNoStyle(holder.orderTypeValue, orderType);

            // Posts the visibility of the extra price rows: shown for trigger or stop orders, with
            // the stop flag passed separately.
            final boolean isTriggerOrStop = isTriggerOrder() || isStopOrder();
            final boolean stopType = isStopOrder();
            MarketUtils.runOnActivity(new VisibilityUpdater(this, isTriggerOrStop, stopType, 2), hostActivity);

            // The price captions depend on the order type, so all three fields are restyled after
            // it changes.
            updatePriceField(true);
            updatePrice2Field(true);
            updatePrice3Field(true);

            final boolean enabledNow = priceEnabled;
            MarketUtils.runOnActivity(new TradeViewUpdater(this, enabledNow, 4), hostActivity);
            // Re-applies the side under the new type, which may turn a buy into a sell for trigger
            // or stop orders.
            setBuySide(buySide);
        }
    }

    /** Updates any text field related to the quote. */
    public final void updateStockFields(AppSettingKey field, Quote2 data) {
        // A null holder or quote, or the None key, is ignored.
        if ((views == null) ||
            (data == null) ||
            (field == AppSettingKey.None)) {
            return;
        }

        final int field_id = field.ordinal();
        // Chooses the case by the key's ordinal; any unlisted ordinal falls to default and changes
        // nothing.
        switch (field_id) {
        case 191:
            // Ordinal 191 re-runs the order type setup for CurrOrderType.
            updateOrderTypeFields(AppSettingKey.CurrOrderType, session);
            return;

        case 389: {
            // Split the bid/offer bar by the bid ratio
            View bidOfferBar = views.bidOfferBar;
            double bidRatio  = data.bidRatio;
            boolean noRatio  = Double.isNaN(bidRatio);
            final int bidColor = MarketUtils.getThemeColor(noRatio ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_BID);
            final int askColor = MarketUtils.getThemeColor(noRatio ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_ASK);
            // Without a bid ratio both halves use the default bar color and split at 0.5; a ratio
            // of 0.7 passes 0.7 to the drawable with the bid and ask colors.
            double split = noRatio ? 0.5 : bidRatio;
            applyViewAction(bidOfferBar, new SplitColorDrawable(bidColor, askColor, (float) split));
            return;
        }

        case 261:
        case 402: {
            // Bid price, or the auction label when the bid is at-auction
            if (data.atFlagBid) {
                setTextWithType(views.bid0Value, ValueFormatter.getAtoAtcLabel(data.exchange), CellStyle.StyleVal);
                return;
            }
            final String bid = ValueFormatter.formatByType(QuoteField.BidAskPrice, data.bidPrice, Integer.MIN_VALUE);
            final Short dir = data.flagBidPrice;
            // Animates only when the BidPrice key itself changed and animateEnabled is true;
            // refreshStock turns animation off during bulk refreshes.
            setTextAndAction(views.bid0Value, bid, CellStyle.StyleDefWhite, dir,
                    (field == AppSettingKey.BidPrice) && animateEnabled);
            return;
        }

        case 262:
        case 403: {
            // Offer price, or the auction label when the offer is at-auction
            if (data.atFlagAsk) {
                setTextWithType(views.ask0Value, ValueFormatter.getAtoAtcLabel(data.exchange), CellStyle.StyleVal);
                return;
            }
            final String ask = ValueFormatter.formatByType(QuoteField.BidAskPrice, data.askPrice, Integer.MIN_VALUE);
            final Short dir2 = data.flagAskPrice;
            // Same animation rule as the bid: only for the AskPrice key and only while
            // animateEnabled is true.
            setTextAndAction(views.ask0Value, ask, CellStyle.StyleDefWhite, dir2,
                    (field == AppSettingKey.AskPrice) && animateEnabled);
            return;
        }

        //
        // Update the trading lot size
        //
        case 396: {
            BigDecimal tradeLot = data.tradeLotSize;
            // A lot size that is null, one or less becomes one: 100 stays 100 and 0 becomes 1.
            BigDecimal newLotSize = (tradeLot != null && tradeLot.compareTo(BigDecimal.ONE) > 0)?
                    data.tradeLotSize : BigDecimal.ONE;

            lotSize = newLotSize;
            // The label shows "-" for a lot size of one.
            final String lotSizeLabel = (newLotSize != null && newLotSize.compareTo(BigDecimal.ONE) > 0)?
                ValueFormatter.formatByType(QuoteField.FormatLotsize, lotSize, Integer.MIN_VALUE) : "-";

            setTextNoStyle(views.lotSizeValue,    lotSizeLabel);
            setTextNoStyle(views.lotSizePadValue, lotSizeLabel);
            // qty is not re-rounded to the new lot size here; only its display and the charges
            // refresh.
            updateQtyDisplay(false);
            return;
        }

        //
        // Update the order floor
        //
        case 397:
            // Ordinal 397 writes the quote's floor price through the Floor format.
            setTextNoStyle(views.floorLabel, ValueFormatter.formatByType(QuoteField.Floor, data.floorPrice, Integer.MIN_VALUE));
            return;

        //
        // Update the order ceiling
        //
        case 398:
            // Ordinal 398 writes the ceiling price through the Ceiling format.
            setTextNoStyle(views.ceilingLabel, ValueFormatter.formatByType(QuoteField.Ceiling, data.ceilingPrice, Integer.MIN_VALUE));
            return;

        //
        // Update the trading currency caption
        //
        case 395:
            // Starts at "-", becomes the price label for futures, and becomes the trade currency
            // when one is present; the currency wins over both.
            priceCaption = "-";

            if (isFuturesProduct()) {
                priceCaption = MarketUtils.getStringRes(StringResIds.LBL_PRICE);
            }
            if (!StringUtils.isBlank(data.tradeCurrency)) {
                priceCaption = ""+ data.tradeCurrency;
            }
            // Posts ViewStateUpdater mode 4 and then falls through, so a currency change also
            // updates the spread code and re-rounds the prices.
            MarketUtils.runOnActivity(new ViewStateUpdater(this, 4), hostActivity);
            // Fall-through
        case 226:
        case 394: {
            // Update the spread code and round the prices to it
            if (!StringUtils.isBlank(data.tradeSpreadCode)) {
                // A non-blank tradeSpreadCode wins. Otherwise a numeric spreadCode is written as
                // text, and Integer.MIN_VALUE leaves currencyCode unchanged.
                currencyCode = data.tradeSpreadCode;
            } else {
                int spreadCode = data.spreadCode;
                if (spreadCode != Integer.MIN_VALUE) {
                    currencyCode = String.format(Locale.US, "%d", Integer.valueOf(spreadCode));
                }
            }

            double fxRate = data.fxRate;
            // All three prices are rounded in converted units: price times fxRate, rounded for
            // currencyCode, divided back.
            price  = appDelegate.loginService.getRoundedValue(currencyCode, price * fxRate) / fxRate;
            price2 = appDelegate.loginService.getRoundedValue(currencyCode, price2 * fxRate) / fxRate;
            price3 = appDelegate.loginService.getRoundedValue(currencyCode, price3 * fxRate) / fxRate;
            // Redraws all three prices, which also recalculates charges and the order type
            // buttons.
            updatePrice1Display(true);
            updatePrice2Display(true);
            updatePrice3Display(true);
            return;
        }

        case 212:
        case 399: {
            // Update current order types
            if (exchangeInfo == null) {
                // The venue is looked up only when none is bound yet; when found it is registered
                // for MktStatus and given to both queue views.
                Venue venue = session.findInfoByExchange(data.exchange);
                exchangeInfo = venue;
                if (venue != null) {
                    venue.register(this, AppSettingKey.MktStatus);
                    if (views.bidQueueView != null) {
                        views.bidQueueView.setDataContextExchgInfo(exchangeInfo);
                    }
                    if (views.askQueueView != null) {
                        views.askQueueView.setDataContextExchgInfo(exchangeInfo);
                    }
                }
            }

            // orderTypes is rebuilt from the venue's list; with no venue it stays empty.
            synchronized(orderTypes) {
                orderTypes.clear();
                Venue venue = exchangeInfo;
                if (venue != null) {
                    orderTypes.addAll(venue.orderTypes);
                }
            }

            // The button list is rebuilt under the orderTypes lock, the same lock
            // updateOrderTypeButtons holds while reading both lists. ViewStateUpdater mode 1 is
            // posted before the new buttons are added.
            synchronized(orderTypes) {
                orderTypeButtons.clear();
                MarketUtils.runOnActivity(new ViewStateUpdater(this, 1), hostActivity);
                for (int i = 0, n = orderTypes.size(); i < n; i++) {
                    addOrderTypeButton(orderTypes.get(i));
                }
            }

            // Futures layout is re-posted only when the futures state changed.
            final boolean isFut = isFuturesProduct();
            if (isDerivative != isFut) {
                isDerivative = isFut;
                MarketUtils.runOnActivity(new TradeViewUpdater(this, isFut, 2), hostActivity);
            }
            return;
        }

        default:
            return;
        }
    }

    /** Updates any text field categorized as position. */
    public final void updatePositionFields(AppSettingKey field, StockPosition data) {
        // A null holder or position, or the None key, is ignored.
        EditViewHolder holder = views;
        if ((holder == null) ||
            (data == null) ||
            (field == AppSettingKey.None)) {
            return;
        }

        final int field_id = field.ordinal();
        // Ordinal 540 writes availQty to the sellable label and ordinal 633 writes netQty to the
        // position label, both through formatDecimal with 2.
        if (field_id == 540) {
            final String availableQtyLabel = ValueFormatter.formatDecimal(data.availQty, 2, null);
            setTextNoStyle(holder.sellableQtyValue, availableQtyLabel);
        } else if (field_id == 633) {
            final String positionLabel = ValueFormatter.formatDecimal(data.netQty, 2, null);
            setTextAndAction(holder.positionValue, positionLabel, CellStyle.StyleBuyPwr, null, false);
        }
    }

    /** Callback to receive updated quote information. */
    @Override
    public final void onPageDataWithOptions(Entity newData, Quote2 options) {
        // Each new quote is bound through setStock, which drops the old subscription first.
        setStock(options);
    }

    /** Refreshes input pad display. */
    public final void refreshPadDisplay() {
        // Price branches set the price pad's defaultValue to the committed price and its value to
        // the rounded typed price, then give the number pad the raw text and the committed value.
        // Branches 0 to 4 are the three prices, the quantity and the PIN.
        final int index = BitFlags.ordinal(padMode);
        EditViewHolder holder = views;
        NumPadView pad;
        String inputText;
        String valueText;

        if (index == 0) {
            final String priceStr = formatPrice(parsePrice(priceInput, Boolean.TRUE));
            final String quoteStr = formatPrice(price);
            updatePrice1Display(true);
            PricePadView pricePad = holder.pricePad;
            if (pricePad != null) {
                pricePad.defaultValue = quoteStr;
                pricePad.value = priceStr;
            }
            pad = holder.numPadView;
            if (pad == null) {
                return;
            }
            inputText = priceInput;
            // String.valueOf is used here, so 12.5 becomes "12.5" and NaN becomes "NaN", unlike
            // the formatted pad strings.
            valueText = String.valueOf(price);

        } else if (index == 1) {
            final String priceStr = formatPrice(parsePrice(priceInput2, Boolean.TRUE));
            final String quoteStr = formatPrice(price2);
            updatePrice2Display(true);
            PricePadView pricePad = holder.pricePad;
            if (pricePad != null) {
                pricePad.defaultValue = quoteStr;
                pricePad.value = priceStr;
            }
            pad = holder.numPadView;
            if (pad == null) {
                return;
            }
            inputText = priceInput2;
            valueText = String.valueOf(price2);

        } else if (index == 2) {
            final String priceStr = formatPrice(parsePrice(priceInput3, Boolean.TRUE));
            final String quoteStr = formatPrice(price3);
            updatePrice3Display(true);
            PricePadView pricePad = holder.pricePad;
            if (pricePad != null) {
                pricePad.defaultValue = quoteStr;
                pricePad.value = priceStr;
            }
            pad = holder.numPadView;
            if (pad == null) {
                return;
            }
            inputText = priceInput3;
            valueText = String.valueOf(price3);

        } else if (index == 3) {
            // Typed quantity is cut to whole lots before display: qty 400 and typed "450" with
            // lotSize 100 give "400" and "400" on the quantity pad.
            final BigDecimal value = parseQty(qtyInput);
            updateQtyDisplay(true);
            QtyPadView qtyPad = holder.qtyPad;
            if (qtyPad != null) {
                BigDecimal currentQty = qty;
                if (currentQty != null && value != null) {
                    final long qtyInt = currentQty.longValue();
                    final long pendingInt = value.longValue();
                    qtyPad.defaultValue = Long.toString(qtyInt);
                    qtyPad.value = Long.toString(pendingInt);
                }
            }
            pad = holder.numPadView;
            if (pad == null) {
                return;
            }
            inputText = qtyInput;
            // String.valueOf gives "null" for a null qty.
            valueText = String.valueOf(qty);

        } else if (index == 4) {
            // The PIN pad receives the typed PIN and the stored apiSecret, then returns without
            // the shared call below.
            updatePinPadVisibility();
            NumPadView pinPad = holder.numPadView;
            if (pinPad != null) {
                pinPad.setInput(pinInput, session.apiSecret);
            }
            return;

        } else {
            // No input pad
            return;
        }

        pad.setInput(inputText, valueText);
    }

    public final void updateQueueViews(Quote2 quote2) {
        // A null quote clears both queues by passing null entries and a null venue.
        Venue info = (quote2 != null)?
                        session.findInfoByExchange(quote2.exchange) : null;
        EditViewHolder holder = views;
        UCOrderQueueView bidQueue = holder.bidQueueView;
        if (bidQueue != null) {
            bidQueue.setOrderEntries((quote2 != null)? quote2.bidQueue : null, info);
        }
        UCOrderQueueView askQueue = holder.askQueueView;
        if (askQueue != null) {
            askQueue.setOrderEntries((quote2 != null)? quote2.askQueue : null, info);
        }
    }

    /** Callback to receive info from another module. */
    @Override
    public final void onLocalData(Entity result) {
        // Only Resource results whose actionType ordinal is 38 are taken; they are cast to Sample,
        // drawn into the account rows, and ViewStateUpdater mode 3 is posted.
        if (!(result instanceof Resource)) {
            return;
        }
        if (((Resource) result).actionType.ordinal() == 38) {
            accountBalance = (Sample) result;
            updateAccountFields();
            MarketUtils.runOnActivity(new ViewStateUpdater(this, 3), hostActivity);
        }
    }

    /** Binds the quote shown in the ticket, or null to unbind. */
    public final void setStock(Quote2 quote) {
        // Unbinds the old quote and its venue before binding, so this method leaves the fragment
        // registered on at most one quote; binding the same quote again unregisters and
        // re-registers it.
        ListenerRegistry current = stock;
        if (current != null) {
            current.unregisterAll(this);
            stock = null;
            ListenerRegistry venue = exchangeInfo;
            if (venue != null) {
                venue.unregisterAll(this);
                exchangeInfo = null;
            }
        }
        if (quote != null) {
            stock = quote;
            // The venue is looked up by the quote's exchange and registered only for MktStatus.
            exchangeInfo = session.findInfoByExchange(quote.exchange);
            stock.registerAll(this, quoteFields);
            ListenerRegistry venue = exchangeInfo;
            if (venue != null) {
                venue.register(this, AppSettingKey.MktStatus);
            }
            // stockCode changes only when binding; unbinding keeps the last code, which
            // isFuturesProduct continues to read.
            stockCode = stock.code;
        }
        // Queue views and quote fields refresh in both cases; with no quote refreshStock draws
        // from an empty Quote2.
        updateQueueViews(stock);
        refreshStock();
    }

    /** Binds the position shown in the ticket, or null to unbind. */
    public final void setPosition(StockPosition position) {
        // Unbinds the old position before binding the new one; a null argument just unbinds.
        ListenerRegistry current = positionInfo;
        if (current != null) {
            current.unregisterAll(this);
            positionInfo = null;
        }
        if (position != null) {
            positionInfo = position;
            position.registerAll(this, accountFields);
        }
        // Replays the position keys so the labels match the new binding, or an empty position.
        refreshPositionFields();
    }

    // PricePadListener
    @Override
    public final void onConfirm(double value) {
        // Confirming a price moves to the next pad: the main price goes to the second price for
        // stop orders and to quantity otherwise, the second to the third, and the third to
        // quantity; other pads close with 7.
        final int index = BitFlags.ordinal(padMode);
        int newPad = 2;

        if (index == 0) {
            // %f writes six decimals, so 12.5 becomes "12.500000", which commitInput then parses,
            // rounds and reformats.
            priceInput = String.format(Locale.US, "%f", Double.valueOf(value));
            if (isStopOrder()) {
                priceInput2 = formatPrice(price2);
            } else {
                qtyInput = formatQty(qty);
                newPad = 4;
            }
        } else if (index == 1) {
            priceInput2 = String.format(Locale.US, "%f", Double.valueOf(value));
            priceInput3 = formatPrice(price3);
            newPad = 3;
        } else if (index == 2) {
            priceInput3 = String.format(Locale.US, "%f", Double.valueOf(value));
            qtyInput = formatQty(qty);
            newPad = 4;
        } else {
            newPad = 7;
        }

        // The old pad is committed before the switch, so the text just written is parsed into its
        // value.
        if (padMode != newPad) {
            commitInput();
            setPadMode(newPad);
            refreshPadDisplay();
        }
    }

    /** Sets the trading side; trigger and stop orders may forbid buying. */
    public final void setBuySide(boolean value) {
        // A buy on a trigger order needs enableTloBuyOrder and on a stop order enableBkoBuyOrder;
        // without it the buy becomes a sell. A sell request is never changed.
        boolean comply = value;

        if (isTriggerOrder()) {
            comply &= appDelegate.orderManager.enableTloBuyOrder;
        } else if (isStopOrder()) {
            comply &= appDelegate.orderManager.enableBkoBuyOrder;
        }

        // Nothing happens when the side is unchanged, so callers such as updateOrderTypeFields and
        // onChange can re-apply the current side without redrawing.
        if (comply != buySide) {
            buySide = comply;

            // Sync with trade page
            TicketFragment tController = tradeController;
            if (tController != null && this == tController.ticketPresenter) {
                tController.isBuy = comply;
                tController.updateSideButtons();
            }

            updateSideButtons();
            updateConfirmButton();
        }
    }

    /** Updates account fields in UI. */
    public final void updateAccountFields() {
        // Without a balance result an empty Sample is used, so the rows are rewritten from its
        // default values.
        Sample balanceInfo = accountBalance;
        if (balanceInfo == null) {
            balanceInfo = new Sample();
        }

        for (AppSettingKey field : buyingPowerFields) {
            EditViewHolder holder = views;
            if ((holder == null) ||
                (field == AppSettingKey.None)) {
                continue;
            }

            // With isHscAccount, shared rows go to other labels: ordinal 670 goes to bpValue
            // instead of availBalValue, and 729 to bpDebtRatioValue instead of bpValue.
            final boolean hsc = isHscAccount;
            switch (field.ordinal()) {
            case 670:
                // Skipped when showCashAmount is set, because bpValue is then filled by the
                // ordinal 740 case.
                if (hsc && showCashAmount) {
                    continue;
                }
                setTextAndAction(
                    (hsc)? holder.bpValue : holder.availBalValue,
                    ValueFormatter.formatByType(QuoteField.FormatAvailCash, balanceInfo.availBalance, Integer.MIN_VALUE),
                    CellStyle.StyleAvailCash, balanceInfo.availBalance,
                    false);
                break;

            case 693:
                // mmr1 is written as it is, with no formatting.
                setTextNoStyle(holder.availBalValue, balanceInfo.mmr1);
                break;

            case 729:
                setTextAndAction(
                    (hsc)? holder.bpDebtRatioValue : holder.bpValue,
                    ValueFormatter.formatByType(QuoteField.FormatBuyPower, balanceInfo.buyingPower, Integer.MIN_VALUE),
                    CellStyle.StyleBuyPwr, balanceInfo.buyingPower,
                    false);
                break;

            case 730:
                setTextAndAction(
                    holder.bpCnyValue,
                    ValueFormatter.formatByType(QuoteField.FormatBuyPower, balanceInfo.buyingPowerCny, Integer.MIN_VALUE),
                    CellStyle.StyleBuyPwr, balanceInfo.buyingPowerCny,
                    false);
                break;

            case 740:
                // Drawn only when showCashAmount is set, using fwEe in the cash-amount format.
                if (!showCashAmount) {
                    continue;
                }
                setTextAndAction(
                    holder.bpValue,
                    ValueFormatter.formatByType(QuoteField.FormatCashAmount, balanceInfo.fwEe, Integer.MIN_VALUE),
                    CellStyle.DownOnlyBlack, balanceInfo.fwEe,
                    false);
                break;

            case 748:
                // The debt ratio is written as it is, with no formatting.
                setTextNoStyle(holder.bpDebtRatioValue, balanceInfo.debtRatio);
                break;

            case 844:
                // The timestamp field is formatted with FormatQty into maxQtyValue, and
                // UiUpdateTask code 10 then runs on the UI thread with the balance.
                setTextNoStyle(
                    holder.maxQtyValue,
                    ValueFormatter.formatByType(QuoteField.FormatQty, balanceInfo.timestamp, Integer.MIN_VALUE));
                MarketUtils.runOnUiThread(new UiUpdateTask(this, 10, balanceInfo));
                break;

            default:
                break;
            }
        }
    }

    /** Manually update the captions of the balance labels. */
    public final void updateLabels() {
        EditViewHolder holder = views;
        // Unit labels are fixed text; only the captions below depend on the account mode.
        BasePageFragment.applyText(holder.bpUnitValue, "HKD");
        BasePageFragment.applyText(holder.debtRatioUnitValue, "");
        BasePageFragment.applyText(holder.availBalUnitValue, "HKD");
        final boolean hsc = isHscAccount;
        // isHscAccount with showCashAmount gives the excess-equity caption, isHscAccount without
        // it gives cash balance, and other accounts get buying power.
        setTextFromRes(holder.bpCaption, (hsc)?
            (showCashAmount)?
            StringResIds.LBL_EXCESS_EQUITY : StringResIds.LBL_CASH_BALANCE : StringResIds.LBL_BUYING_POWER);
        setTextFromRes(holder.bpDebtRatioCaption, (hsc)? StringResIds.LBL_PURCHASING_POWER : StringResIds.LBL_DEBT_RATIO);
        setTextFromRes(holder.availBalCaption, (hsc)? StringResIds.LBL_MARGIN_RATIO : StringResIds.LBL_AVAIL_BALANCE);
    }

    /** Updates buttons to reflect current trading side. */
    public final void updateSideButtons() {
        // Futures use neutral colors and hide both single-side buttons; otherwise the colors and
        // the one visible button follow buySide.
        final boolean futures = isFuturesProduct();
        final boolean is_buy  = buySide;

        final int textRes     = (is_buy)? StringResIds.BTN_BUY : StringResIds.BTN_SELL;
        final int bg_color    = (futures)? ResourceIds.DRAW_BG_VIEW_TP :
                                (is_buy)?   ResourceIds.DRAW_TICKET_VIEW_SWITCH_BUY : ResourceIds.DRAW_TICKET_VIEW_SWITCH_SELL;
        final int bd_color    = (futures)? ResourceIds.DRAW_TICKET_VIEW_BOX_White :
                                (is_buy)?   ResourceIds.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ResourceIds.DRAW_TICKET_VIEW_BOX_SWITCH_SELL;
        final int buyBtnVis   = (is_buy && !futures)?  View.VISIBLE : View.GONE;
        final int sellBtnVis  = (!is_buy && !futures)? View.VISIBLE : View.GONE;
        final int buyBtnRef   = (is_buy)? DrawableIds.btn_buy : DrawableIds.btn_sell;
        final int txt_color   = (futures)? ResourceIds.FGCOLOR_TEXT_BLACK :
                                (is_buy)?   ResourceIds.FGCOLOR_TEXT_BUY : ResourceIds.FGCOLOR_TEXT_SELL;
        // The market button shows only for a buy on a non-futures product when isHscAccount is
        // false.
        final int mktBtnVis   = (isHscAccount || futures || !is_buy)? View.GONE : View.VISIBLE;
        MarketUtils.runOnActivity(new ButtonStyleUpdater(this, futures, bg_color, bd_color, txt_color,
                buyBtnVis, sellBtnVis, textRes, buyBtnRef, mktBtnVis), hostActivity);
    }

    /** Refreshes buying power display. */
    public final void updateBuyPowerDisplays() {
        // With no account bound an empty Account for pendingCode is used, so the rows still get
        // rewritten.
        Account buyPower = buyPowerInfo;
        if (buyPower == null) {
            buyPower = new Account(pendingCode, ProductType.None);
        }
        for (AppSettingKey field : powerFields) {
            updateBuyPowerField(field, buyPower);
        }
    }

    // NumPadListener
    @Override
    public final void onSubmit(NumPadView view, String text) {
        // Submitting from the number pad discards the typed text like a cancel, rebuilding it from
        // the committed value, and then closes the pad.
        saveCurrentInput();
        setPadMode(7);
    }

    @Override
    public final void onFocusLost(CustEditText field) {
        // A null field is ignored; otherwise its highlight is removed and it is deactivated.
        if (field == null)
            return;

        field.setHighlight(false);
        field.deactivate();
    }

    /** Checks and updates state of confirm button. */
    public final void updateConfirmButton() {
        // Enabled only when buying and confirmEnabled is set; the images follow buttonClickable.
        final boolean control_enabled = buySide && confirmEnabled;
        final int btn_n_res = MarketUtils.getThemeResId(
                (buttonClickable)? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
        final int btn_h_res = MarketUtils.getThemeResId(
                (buttonClickable)? ResourceIds.IMG_BTN_CLICK_ENABLE_H : ResourceIds.IMG_BTN_CLICK_DISABLE_H);
        MarketUtils.runOnUiThread(new PanelRefresher(this, control_enabled, btn_n_res, btn_h_res));
    }

    /**
     * The lot pad always offers the same choices, 1 to 1000 lots.
     */
    public final void setLotPadValues() {
        isFuturesProduct();
        ArrayList<Integer> values = new ArrayList<>();
        values.add(Integer.valueOf(1));
        values.add(Integer.valueOf(5));
        values.add(Integer.valueOf(10));
        values.add(Integer.valueOf(50));
        values.add(Integer.valueOf(100));
        values.add(Integer.valueOf(200));
        values.add(Integer.valueOf(500));
        values.add(Integer.valueOf(1000));
        UCFlexiblePadView lotPad = views.lotPadView;
        if (lotPad != null) {
            lotPad.setValue(values);
        }
    }

    /** Calculate and update charges field. */
    public final void updateCharges() {
        Quote2 quote = stock;
        double fxRate = (quote != null)? quote.fxRate : 1.0;

        // For example, a price of 2.5 with fxRate 1 and quantity 400 gives 1000. A null qty or a
        // NaN price gives no amount, so the field shows blank.
        final double amountPrice = price * fxRate;
        BigDecimal amount = (qty != null && !Double.isNaN(amountPrice))
                ? BigDecimal.valueOf(amountPrice).multiply(qty) : null;
        // charges is stored even when zero or negative; only a positive amount produces text,
        // which UiUpdateTask code 28 shows.
        charges = amount;
        final String chargeText = (amount != null && amount.compareTo(BigDecimal.ZERO) > 0)?
            ValueFormatter.formatByType(QuoteField.FormatCharges, charges, Integer.MIN_VALUE) : "";

        MarketUtils.runOnActivity(new app.calendar.UiUpdateTask(this, 28, chargeText), hostActivity);
    }

    /** Changes visibility and enabled state of order type buttons. */
    public final void updateOrderTypeButtons() {
        // The container is hidden while the PIN pad (mode 5) is open.
        View container = views.orderTypeContainer;
        if (container != null) {
            container.setVisibility((padMode != 5)? View.VISIBLE : View.GONE);

            synchronized(orderTypes) {
                for (int i = 0, n = orderTypes.size(); i < n; i++) {
                    String orderType = orderTypes.get(i);
                    // Relies on orderTypeButtons having an entry for every index of orderTypes.
                    Button typeBtn = orderTypeButtons.get(i);

                    // The active type's button is disabled and the rest enabled; with productType
                    // "04", the "04" button is disabled. A null type enables them all.
                    final String type = (padMode == 1)? priceInputCode : productType;
                    final boolean enabled = (type == null) || !type.equals(orderType);
                    typeBtn.setEnabled(enabled);
                }
            }
        }
    }

    public final void updatePrice1Display(boolean editing) {
        // Types rejected by isNotCashAccount show a single space instead of a price, and type "01"
        // also shows the market price label.
        final boolean hidePrice = !MarketUtils.isNotCashAccount((padMode == 1)? priceInputCode : productType);
        final String formatted = (!Double.isNaN(price) && (price > 0))?
                ValueFormatter.formatByType(QuoteField.TicketPrice, price, Integer.MIN_VALUE) : "";
        String displayLabel = (!StringUtils.isBlank(formatted))? formatPriceText(formatted) : "";
        final String inputLabel = formatPriceText(this.priceInput);
        final String orderType = (padMode == 1)? priceInputCode : productType;
        final String marketLabel = (!StringUtils.isBlank(orderType) && orderType.equals("01"))?
            MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE) : "";
        // While the main price pad is open and editing is asked for, the typed text replaces the
        // committed price.
        if (hidePrice) {
            displayLabel = " ";
        } else if (editing && padMode == 1) {
            displayLabel = inputLabel;
        }
        final int marketVisibility = (hidePrice && !StringUtils.isBlank(marketLabel))? View.VISIBLE : View.GONE;
        final boolean isFuturesItem = isFuturesProduct();
        MarketUtils.runOnActivity(new FieldUpdater(this, displayLabel, isFuturesItem, marketLabel, marketVisibility), hostActivity);
        // Each redraw of the main price also recalculates charges and refreshes the order type
        // buttons.
        updateCharges();
        updateOrderTypeButtons();
    }

    public final void updatePrice2Display(boolean editing) {
        // Same as the main price without the order type rules; typed text is shown only while pad
        // 2 is open.
        final String formatted = (!Double.isNaN(this.price2) && (price2 > 0))?
                ValueFormatter.formatByType(QuoteField.TicketPrice, price2, Integer.MIN_VALUE) : "";
        final String priceLabel = (!StringUtils.isBlank(formatted))? formatPriceText(formatted) : "";
        final String inputLabel = formatPriceText(this.priceInput2);
        final String displayLabel = (editing && padMode == 2)? inputLabel : priceLabel;
        MarketUtils.runOnActivity(new TextSetter(this, displayLabel, 0), hostActivity);
    }

    public final void updatePrice3Display(boolean editing) {
        // Typed text is shown only while pad 3 is open; otherwise the committed third price, or
        // empty text.
        final String formatted = (!Double.isNaN(this.price3) && (price3 > 0))?
                ValueFormatter.formatByType(QuoteField.TicketPrice, price3, Integer.MIN_VALUE) : "";
        final String priceLabel = (!StringUtils.isBlank(formatted))? formatPriceText(formatted) : "";
        final String inputLabel = formatPriceText(this.priceInput3);
        final String displayLabel = (editing && padMode == 3)? inputLabel : priceLabel;
        MarketUtils.runOnActivity(new TextSetter(this, displayLabel, 1), hostActivity);
    }

    /** Sets the text resource of text views in this page. */
    @Override
    public final void onSettingsChanged(Language languages) {
        // Re-applies every caption in the new language. For futures, the quantity field gets the
        // contract-count caption and no placeholder.
        updateTitleLabel();
        final boolean futuresItem = isFuturesProduct();
        EditViewHolder holder = views;

        CustEditText qtyEdit = holder.qtyEdit;
        if (qtyEdit != null) {
            qtyEdit.setCapText((futuresItem)? StringResIds.LBL_NUM_OF_CONTRACT_S : StringResIds.LBL_SHARE);
            holder.qtyEdit.setPlaceHolder((futuresItem)? "" : MarketUtils.getStringRes(StringResIds.LBL_QTY));
        }

        setTextFromRes(holder.orderAmountCaption, StringResIds.LBL_ORDER_AMOUNT);
        setTextFromRes(holder.sellableQtyCaption, StringResIds.LBL_SELLABLE_QTY);
        setTextFromRes(holder.lotSizeCaption,     StringResIds.LBL_TRADE_LOT_SIZE);
        setTextFromRes(holder.lotSizePadCaption,  StringResIds.LBL_TRADE_LOT_SIZE);
        setTextFromRes(holder.confirmButton,      (buySide)? StringResIds.BTN_BUY : StringResIds.BTN_SELL);
        setTextFromRes(holder.clearButton,        StringResIds.BTN_CLEAR);
        setTextFromRes(holder.futuresClearButton, StringResIds.BTN_CLEAR);

        // Balance captions depend on the account mode, so updateLabels chooses them.
        updateLabels();
        setTextFromRes(holder.tpCaption,          StringResIds.LBL_PURCHASING_POWER);
        setTextFromRes(holder.positionCaption,    StringResIds.LBL_POSITION);
        setTextFromRes(holder.lotPadButton,       StringResIds.BTN_TAB_LOT);
        setTextFromRes(holder.numPadButton,       StringResIds.BTN_TAB_PAD);
        setTextFromRes(holder.bidOfferButton,     StringResIds.BTN_BID_ASK);
        setTextFromRes(holder.advancePadButton,   StringResIds.BTN_TAB_ADVANCE);

        CustEditText pinEdit = holder.pinEdit;
        if (pinEdit != null) {
            pinEdit.setPlaceHolder(StringResIds.LBL_PIN);
        }
        setTextFromRes(holder.orderBidCaption,      StringResIds.LBL_BID);
        setTextFromRes(holder.orderOfferCaption,    StringResIds.LBL_ASK);
        setTextFromRes(holder.orderBidVolCaption,   StringResIds.LBL_BID_QTY);
        setTextFromRes(holder.orderOfferVolCaption, StringResIds.LBL_ASK_QTY);

        TextView dayTradingLabel = holder.dayTradingLabel;
        if (dayTradingLabel != null) {
            setTextFromRes(dayTradingLabel, StringResIds.LBL_DAY_TRADING);
        }

        // Ends by re-running the order type setup and the TradeCurrency key. With no quote bound,
        // updateStockFields returns at once.
        updateOrderTypeFields(AppSettingKey.CurrOrderType, session);
        updateStockFields(AppSettingKey.TradeCurrency, stock);
    }

    public final void updateQtyDisplay(boolean editing) {
        // TradeViewUpdater mode 0 redraws the quantity; charges are recalculated after it.
        MarketUtils.runOnActivity(new TradeViewUpdater(this, editing, 0), hostActivity);
        updateCharges();
    }

    /** Refreshes display of all stock-related fields. */
    public final void refreshStock() {
        // With no quote an empty Quote2 is used, so every quote field is rewritten from its
        // defaults.
        Quote2 quote = stock;
        if (quote == null) {
            quote = new Quote2("");
        }

        // Disable animation
        animateEnabled = false;

        // Replays every quote key with animation off, so bid and ask values are not animated
        // during the bulk refresh.
        for (AppSettingKey field : quoteFields) {
            updateStockFields(field, quote);
        }

        // Enable animation
        animateEnabled = true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /** Callback when page layout is ready. */
    @Override
    public final void onPageReady() {
        // Queue views are sized from their measured width and height, which are only set once
        // layout has run.
        EditViewHolder holder = views;
        if (holder.bidQueueView != null) {
            final int bq_w = holder.bidQueueView.getMeasuredWidth();
            final int bq_h = holder.bidQueueView.getMeasuredHeight();
            holder.bidQueueView.updateSize(bq_w, bq_h);
        }

        if (holder.askQueueView != null) {
            final int aq_w = holder.askQueueView.getMeasuredWidth();
            final int aq_h = holder.askQueueView.getMeasuredHeight();
            holder.askQueueView.updateSize(aq_w, aq_h);
        }
    }

    public final void refreshPositionFields() {
        // With no position bound an empty StockPosition for pendingCode is used.
        StockPosition posInfo = positionInfo;
        if (posInfo == null) {
            posInfo = new StockPosition(pendingCode, null, null);
        }
        for (AppSettingKey field : accountFields) {
            updatePositionFields(field, posInfo);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Event callback when the colour theme is applied. */
    @Override
    public final void onMainEvent(CardColor newMode) {
        // Applies theme colors and backgrounds to the views, then redraws the side buttons,
        // account rows, and the bid and ask values.
        super.onMainEvent(newMode);
        EditViewHolder holder = views;

        //
        // Setup colors and themes for views
        //
        BasePageFragment.applyTextColorRes(holder.orderAmountCaption, ResourceIds.FGCOLOR_TEXT_ORDER_AMOUNT);
        BasePageFragment.applyTextColorRes(holder.orderAmountValue,   ResourceIds.FGCOLOR_TEXT_ORDER_AMOUNT);
        BasePageFragment.applyTextColorRes(holder.sellableQtyCaption, ResourceIds.FGCOLOR_TEXT_SELLABLE);
        BasePageFragment.applyTextColorRes(holder.sellableQtyValue,   ResourceIds.FGCOLOR_TEXT_SELLABLE);
        BasePageFragment.applyTextColorRes(holder.lotSizeCaption,     ResourceIds.FGCOLOR_TEXT_CAP);
        BasePageFragment.applyTextColorRes(holder.lotSizeValue,       ResourceIds.FGCOLOR_TEXT_CAP);
        BasePageFragment.applyTextColorRes(holder.lotSizePadCaption,  ResourceIds.FGCOLOR_TEXT_CAP);
        BasePageFragment.applyTextColorRes(holder.lotSizePadValue,    ResourceIds.FGCOLOR_TEXT_CAP);

        if (holder.dayTradingLabel != null)
            BasePageFragment.applyTextColorRes(holder.dayTradingLabel, ResourceIds.FGCOLOR_TEXT_WHITE);

        // The day-trading button's images follow buttonClickable, the same rule as
        // updateConfirmButton.
        final int btn_drawable_n = MarketUtils.getThemeResId(
                (buttonClickable)? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
        final int btn_drawable_h = MarketUtils.getThemeResId(
                (buttonClickable)? ResourceIds.IMG_BTN_CLICK_ENABLE_H : ResourceIds.IMG_BTN_CLICK_DISABLE_H);
        CustImageButton dayTradingBtn = holder.dayTradingButton;
        if (dayTradingBtn != null)
            DateUtils.setButtonImages(dayTradingBtn, btn_drawable_n, btn_drawable_h, 0);
        BasePageFragment.applyTextColorRes(holder.bpDebtRatioValue, ResourceIds.FGCOLOR_TEXT_DEF_BLACK);

        BasePageFragment.applyBackgroundResource(holder.lotPadButton,     ResourceIds.DRAW_BTN_TAB);
        BasePageFragment.applyBackgroundResource(holder.numPadButton,     ResourceIds.DRAW_BTN_TAB);
        BasePageFragment.applyBackgroundResource(holder.bidOfferButton,   ResourceIds.DRAW_BTN_TAB);
        BasePageFragment.applyBackgroundResource(holder.advancePadButton, ResourceIds.DRAW_BTN_TAB);

        BasePageFragment.applyBackgroundColorRes(holder.sep1, ResourceIds.BDCOLOR_VIEW_TAB);
        BasePageFragment.applyBackgroundColorRes(holder.sep9, ResourceIds.BDCOLOR_SEP_DEF);

        BasePageFragment.applyBackgroundResource(holder.lotPadView, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        UCFlexiblePadView lotPadView = holder.lotPadView;
        if (lotPadView != null) {
            final int btn_qtykey_id = MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_QTYKEY);
            // Every key of the lot pad gets the themed key background.
            for (Button keyBtn : (Collection<Button>) lotPadView.buttons.values()) {
                keyBtn.setBackgroundResource(btn_qtykey_id);
            }
        }
        BasePageFragment.applyBackgroundResource(holder.qtyPad, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        QtyPadView qtyPad = holder.qtyPad;
        if (qtyPad != null) {
            qtyPad.applyTheme();
        }

        BasePageFragment.applyBackgroundResource(holder.pricePad, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        PricePadView pricePad = holder.pricePad;
        if (pricePad != null) {
            pricePad.applyTheme();
        }
        BasePageFragment.applyBackgroundResource(holder.numPadContainer, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        NumPadView numPadView = holder.numPadView;
        if (numPadView != null) {
            numPadView.postUpdate();
        }

        BasePageFragment.applyBackgroundResource(holder.bidOfferPadGroup, ResourceIds.DRAW_BG_TICKET_QTYPAD);
        BasePageFragment.applyBackgroundResource(holder.advancePadGroup,  ResourceIds.DRAW_BG_TICKET_QTYPAD);
        BasePageFragment.applyBackgroundColorRes(holder.advancePadLine, ResourceIds.BDCOLOR_ADVANCEPAD_LINE);
        if (holder.buyCaption != null)
            holder.buyCaption.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
        if (holder.sellCaption != null)
            holder.sellCaption.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));

        if (holder.directBuyLayout  != null) holder.directBuyLayout .setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        if (holder.directSellLayout != null) holder.directSellLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));

        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        BasePageFragment.applyBackgroundColor(holder.bidAskSep, sepColor);
        BasePageFragment.applyBackgroundColor(holder.orderBidQSep, sepColor);

        if (holder.bidBgLayout   != null) holder.bidBgLayout  .setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        if (holder.offerBgLayout != null) holder.offerBgLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));

        BasePageFragment.applyBackgroundColorRes(holder.bidQueueView, ResourceIds.BGCOLOR_VIEW_DEF);
        if (holder.bidQueueView != null) {
            holder.bidQueueView.refreshStyle(newMode);
        }
        BasePageFragment.applyBackgroundColorRes(holder.askQueueView, ResourceIds.BGCOLOR_VIEW_DEF);
        if (holder.askQueueView != null) {
            holder.askQueueView.refreshStyle(newMode);
        }

        int lblColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        BasePageFragment.applyTextColor(holder.orderBidCaption,      lblColor);
        BasePageFragment.applyTextColor(holder.orderBidVolCaption,   lblColor);
        BasePageFragment.applyTextColor(holder.orderOfferCaption,    lblColor);
        BasePageFragment.applyTextColor(holder.orderOfferVolCaption, lblColor);

        //
        // Update field contents
        //
        updateSideButtons();
        // Account rows are redrawn in the new theme colors.
        updateAccountFields();

        Quote2 quote = stock;
        if (quote == null) {
            quote = new Quote2(null);
        }
        // Only bid and ask are redrawn here, from an empty Quote2 when none is bound.
        updateStockFields(AppSettingKey.BidPrice, quote);
        updateStockFields(AppSettingKey.AskPrice, quote);
    }

    /** Shows or hides the PIN pad depending on the pad mode. */
    public final void updatePinPadVisibility() {
        // Shows the PIN pad only in mode 5; this task is posted with runOnUiThread rather than
        // runOnActivity.
        final boolean show_pin = (padMode == 5);
        MarketUtils.runOnUiThread(new TradeViewUpdater(this, show_pin, 1));
    }

    /** Callback to instantiate child views and get view references. */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflates the layout and fills the holder. Each click handler is a TradeClickListener
        // whose code picks the action, and step buttons get "U" or "D" tags that the step handlers
        // read.
        View view = inflater.inflate(LayoutIds.ticket_view_ctrl, container, false);
        EditViewHolder views = this.views;

        views.lotPadGroup       = (ViewGroup)        view.findViewById(ViewIds.view_LotPad);
        views.numPadGroup       = (ViewGroup)        view.findViewById(ViewIds.view_NumPad);
        views.pricePad          = (PricePadView)     view.findViewById(ViewIds.view_PricePad);
        views.qtyPad            = (QtyPadView)       view.findViewById(ViewIds.view_QtyPad);
        views.bidOfferPadGroup  = (ViewGroup)        view.findViewById(ViewIds.view_BidOfferPad);
        views.advancePadGroup   = (ViewGroup)        view.findViewById(ViewIds.view_AdvancePad);
        views.qtyPadInfoGroup   = (ViewGroup)        view.findViewById(ViewIds.container_QtyPadAdditionalInfo);
        views.lotSizeGroup      = (ViewGroup)        view.findViewById(ViewIds.container_LotSize);
        views.priceInput2Group  = (ViewGroup)        view.findViewById(ViewIds.container_PriceInput_2);
        views.priceInput3Group  = (ViewGroup)        view.findViewById(ViewIds.container_PriceInput_3);
        views.bpGroup           = (ViewGroup)        view.findViewById(ViewIds.view_BP);
        views.tpGroup           = (ViewGroup)        view.findViewById(ViewIds.view_TP);
        views.bpCnyGroup        = (ViewGroup)        view.findViewById(ViewIds.view_BP_CNY);
        views.availBalGroup     = (ViewGroup)        view.findViewById(ViewIds.view_AvailBal);
        views.confirmGroup      = (ViewGroup)        view.findViewById(ViewIds.view_Confirm);
        // Code 10 is wired to the confirm area.
        if (views.confirmGroup != null) {
            views.confirmGroup.setOnClickListener(new TradeClickListener(this, 10));
        }

        views.loadingBpView     = view.findViewById(ViewIds.view_LoadingBP);
        if (views.loadingBpView != null) {
            views.loadingBpView.setOnClickListener(new TradeClickListener(this, 18));
        }

        views.loadingBpBar      = (ProgressBar)      view.findViewById(ViewIds.pBar_LoadingBP);
        views.priceEdit         = (CustEditText)     view.findViewById(ViewIds.txt_Price);
        views.priceEdit2        = (CustEditText)     view.findViewById(ViewIds.txt_Price_2);
        views.priceEdit3        = (CustEditText)     view.findViewById(ViewIds.txt_Price_3);
        views.qtyEdit           = (CustEditText)     view.findViewById(ViewIds.txt_Qty);

        views.lotPadButton      = (Button)           view.findViewById(ViewIds.btn_LotPad);
        if (views.lotPadButton != null) {
            views.lotPadButton.setOnClickListener(new TradeClickListener(this, 19));
        }

        views.numPadButton      = (Button)           view.findViewById(ViewIds.btn_NumPad);
        if (views.numPadButton != null) {
            views.numPadButton.setOnClickListener(new TradeClickListener(this, 20));
        }

        views.bidOfferButton    = (Button)           view.findViewById(ViewIds.btn_BidOffer);
        if (views.bidOfferButton != null) {
            views.bidOfferButton.setOnClickListener(new TradeClickListener(this, 21));
        }

        views.advancePadButton  = (Button)           view.findViewById(ViewIds.btn_AdvancePad);
        if (views.advancePadButton != null) {
            views.advancePadButton.setOnClickListener(new TradeClickListener(this, 22));
        }

        views.confirmButton     = (Button)           view.findViewById(ViewIds.btn_Confirm);
        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(new TradeClickListener(this, 23));
        }

        views.futuresBuyButton  = (Button)           view.findViewById(ViewIds.btn_FuturesBuy);
        if (views.futuresBuyButton != null) {
            views.futuresBuyButton.setOnClickListener(new TradeClickListener(this, 24));
        }

        views.futuresSellButton = (Button)           view.findViewById(ViewIds.btn_FuturesSell);
        if (views.futuresSellButton != null) {
            views.futuresSellButton.setOnClickListener(new TradeClickListener(this, 25));
        }

        views.clearButton       = (Button)           view.findViewById(ViewIds.btn_Clear);
        if (views.clearButton != null) {
            views.clearButton.setOnClickListener(new TradeClickListener(this, 0));
        }

        views.futuresClearButton = (Button)          view.findViewById(ViewIds.btn_FuturesClear);
        if (views.futuresClearButton != null) {
            views.futuresClearButton.setOnClickListener(new TradeClickListener(this, 1));
        }

        views.maxQtyButton      = (Button)           view.findViewById(ViewIds.btn_MaxQty);
        if (views.maxQtyButton != null) {
            views.maxQtyButton.setOnClickListener(new TradeClickListener(this, 2));
        }

        // Step buttons are tagged "U" for up and "D" for down; the step handlers treat any other
        // non-blank tag as down.
        views.priceUpButton     = (CustImageButton)  view.findViewById(ViewIds.btn_PriceUp);
        if (views.priceUpButton != null) {
            views.priceUpButton.setTag("U");
            views.priceUpButton.setOnClickListener(new TradeClickListener(this, 3));
        }

        views.priceDownButton   = (CustImageButton)  view.findViewById(ViewIds.btn_PriceDown);
        if (views.priceDownButton != null) {
            views.priceDownButton.setTag("D");
            views.priceDownButton.setOnClickListener(new TradeClickListener(this, 4));
        }

        views.priceUp2Button    = (CustImageButton)  view.findViewById(ViewIds.btn_PriceUp_2);
        if (views.priceUp2Button != null) {
            views.priceUp2Button.setTag("U");
            views.priceUp2Button.setOnClickListener(new TradeClickListener(this, 5));
        }

        views.priceDown2Button  = (CustImageButton)  view.findViewById(ViewIds.btn_PriceDown_2);
        if (views.priceDown2Button != null) {
            views.priceDown2Button.setTag("D");
            views.priceDown2Button.setOnClickListener(new TradeClickListener(this, 6));
        }

        views.priceUp3Button    = (CustImageButton)  view.findViewById(ViewIds.btn_PriceUp_3);
        if (views.priceUp3Button != null) {
            views.priceUp3Button.setTag("U");
            views.priceUp3Button.setOnClickListener(new TradeClickListener(this, 7));
        }

        views.priceDown3Button  = (CustImageButton)  view.findViewById(ViewIds.btn_PriceDown_3);
        if (views.priceDown3Button != null) {
            views.priceDown3Button.setTag("D");
            views.priceDown3Button.setOnClickListener(new TradeClickListener(this, 8));
        }

        views.qtyUpButton       = (CustImageButton)  view.findViewById(ViewIds.btn_QtyUp);
        if (views.qtyUpButton != null) {
            views.qtyUpButton.setTag("U");
            views.qtyUpButton.setOnClickListener(new TradeClickListener(this, 9));
        }

        views.qtyDownButton     = (CustImageButton)  view.findViewById(ViewIds.btn_QtyDown);
        if (views.qtyDownButton != null) {
            views.qtyDownButton.setTag("D");
            views.qtyDownButton.setOnClickListener(new TradeClickListener(this, 11));
        }

        views.lotPadGroup        = (ViewGroup)        view.findViewById(ViewIds.view_LotPad);
        views.lotPadView         = (UCFlexiblePadView) view.findViewById(ViewIds.ucview_LotPad);
        views.numPadView         = (NumPadView)       view.findViewById(ViewIds.ucview_NumPad);
        views.advancePadGroup    = (ViewGroup)        view.findViewById(ViewIds.view_AdvancePad);
        views.advancePadLine     = view.findViewById(ViewIds.view_AdvancePadLine);

        views.fcContainer        = (RelativeLayout)   view.findViewById(ViewIds.container_fc);
        views.orderTypeContainer = (LinearLayout)     view.findViewById(ViewIds.container_OrderType);

        views.floorLabel         = (TextView)         view.findViewById(ViewIds.lblVal_Floor);
        views.ceilingLabel       = (TextView)         view.findViewById(ViewIds.lblVal_Ceiling);
        views.orderTypeEdit      = (TextView)         view.findViewById(ViewIds.edit_OrderType);
        views.orderAmountCaption = (TextView)         view.findViewById(ViewIds.lblCap_OrderAmount);
        views.orderAmountValue   = (TextView)         view.findViewById(ViewIds.lblVal_OrderAmount);
        views.sellableQtyCaption = (TextView)         view.findViewById(ViewIds.lblCap_SellableQty);
        views.sellableQtyValue   = (TextView)         view.findViewById(ViewIds.lblVal_SellableQty);
        views.lotSizeCaption     = (TextView)         view.findViewById(ViewIds.lblCap_LotSize);
        views.lotSizeValue       = (TextView)         view.findViewById(ViewIds.lblVal_LotSize);
        views.lotValue           = (TextView)         view.findViewById(ViewIds.lblVal_Lot);
        views.orderTypeValue     = (TextView)         view.findViewById(ViewIds.lblVal_OrderType);

        views.bpCaption          = (TextView)         view.findViewById(ViewIds.lblCap_BP);
        views.bpValue            = (TextView)         view.findViewById(ViewIds.lblVal_BP);
        views.bpCnyValue         = (TextView)         view.findViewById(ViewIds.lblVal_BP_CNY);
        views.bpUnitValue        = (TextView)         view.findViewById(ViewIds.lblVal_BPUnit1);
        views.tpCaption          = (TextView)         view.findViewById(ViewIds.lblCap_TP);
        views.tpValue            = (TextView)         view.findViewById(ViewIds.lblVal_TP);

        views.positionCaption    = (TextView)         view.findViewById(ViewIds.lblCap_Position);
        views.positionValue      = (TextView)         view.findViewById(ViewIds.lblVal_Position);
        views.availBalCaption    = (TextView)         view.findViewById(ViewIds.lblCap_AvailBal);
        views.availBalValue      = (TextView)         view.findViewById(ViewIds.lblVal_AvailBal);
        views.availBalUnitValue  = (TextView)         view.findViewById(ViewIds.lblVal_ABalUnit);
        views.lotSizePadCaption  = (TextView)         view.findViewById(ViewIds.lblCap_LotSizePad);
        views.lotSizePadValue    = (TextView)         view.findViewById(ViewIds.lblVal_LotSizePad);
        final TextView lotPadValue = (TextView)       view.findViewById(ViewIds.lblVal_LotPad);
        views.bpDebtRatioCaption = (TextView)         view.findViewById(ViewIds.lblCap_BP_DebtRatio);
        views.bpDebtRatioValue   = (TextView)         view.findViewById(ViewIds.lblVal_BP_DebtRatio);
        views.debtRatioUnitValue = (TextView)         view.findViewById(ViewIds.lblVal_DebtRatioUnit);
        views.maxQtyValue        = (TextView)         view.findViewById(ViewIds.lblVal_MaxQty);

        views.directBuyLayout   = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);
        if (views.directBuyLayout != null) {
            // "B0" makes onBidClick buy at the ask price.
            views.directBuyLayout.setTag("B0");
            views.directBuyLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyLayout.setOnClickListener(new TradeClickListener(this, 12));
        }

        views.directSellLayout  = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellLayout != null) {
            // "S0" makes onBidClick sell at the bid price.
            views.directSellLayout.setTag("S0");
            views.directSellLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellLayout.setOnClickListener(new TradeClickListener(this, 13));
        }

        views.sellCaption       = (TextView)         view.findViewById(ViewIds.lblCap_Sell);
        views.buyCaption        = (TextView)         view.findViewById(ViewIds.lblCap_Buy);
        views.bid0Value         = (TextView)         view.findViewById(ViewIds.lblVal_Bid0);
        views.ask0Value         = (TextView)         view.findViewById(ViewIds.lblVal_Ask0);

        views.orderBidCaption      = (TextView)      view.findViewById(ViewIds.lblCap_OrderBid);
        views.orderOfferCaption    = (TextView)      view.findViewById(ViewIds.lblCap_OrderOffer);
        views.orderBidVolCaption   = (TextView)      view.findViewById(ViewIds.lblCap_OrderBVol);
        views.orderOfferVolCaption = (TextView)      view.findViewById(ViewIds.lblCap_OrderOVol);

        views.bidAskSep         = view.findViewById(ViewIds.view_BidAsk_sep);
        views.orderBidQSep      = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        views.sep1              = view.findViewById(ViewIds.view_sep1);
        views.sep9              = view.findViewById(ViewIds.view_sep9);

        views.pinEdit           = (CustEditText)     view.findViewById(ViewIds.txt_Pin);
        views.numPadContainer   = (RelativeLayout)   view.findViewById(ViewIds.container_NumPad);
        views.bidBgLayout       = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        views.offerBgLayout     = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);
        views.bidQueueView      = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        views.askQueueView      = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);

        views.bidOfferBar       = view.findViewById(ViewIds.view_BidOfferBar);

        views.dayTradingContainer = (RelativeLayout) view.findViewById(ViewIds.view_DayTrading);
        views.dayTradingLabel   = (TextView)         view.findViewById(ViewIds.lbl_DayTrading);
        views.dayTradingButton  = (CustImageButton)  view.findViewById(ViewIds.btn_DayTrading);
        return view;
    }

    /** Applies new quote and quantity to fields. */
    public final void applyQuote(boolean buySide, double quotePrice, BigDecimal quoteQty) {
        // Closes any open input pad except 6 and 7 before setting prices; a later commit would
        // otherwise parse the old pad text over the new price.
        final int mode = padMode;

        // Close any open input pad first
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 8) {
            commitInput();
            setPadMode(7);
        }
        // setBuySide may refuse a buy for trigger or stop orders.
        setBuySide(buySide);

        Quote2 quote = stock;
        double fxRate = (quote != null)? quote.fxRate : 1.0;

        // All three prices get the same value, rounded in converted units for currencyCode; a NaN
        // price leaves them unchanged.
        if (!Double.isNaN(quotePrice)) {
            double rounded = appDelegate.loginService.getRoundedValue(currencyCode, quotePrice * fxRate) / fxRate;
            this.price = rounded;
            this.price2 = rounded;
            this.price3 = rounded;
        }

        // A null or non-positive qty keeps the current quantity.
        if ((quoteQty != null) && (quoteQty.compareTo(BigDecimal.ZERO) > 0))
            qty = quoteQty;

        // All fields are restyled and all displays redrawn, which also recalculates charges.
        updateQtyField(true);
        updatePriceField(true);
        updatePrice2Field(true);
        updatePrice3Field(true);
        updatePinField(true);
        updatePrice1Display(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /** Sets the display pad mode. */
    public final void setPadMode(int mode) {
        // Stores the mode, restyles every edit field, and posts one PadStateUpdater flag for each
        // of modes 1 to 5; modes 6, 7 and 8 post all flags false.
        padMode = mode;
        final boolean futures = isFuturesProduct();

        updateQtyField(true);
        updatePriceField(true);
        updatePrice2Field(true);
        updatePrice3Field(true);
        updatePinField(true);

        final int current = padMode;
        MarketUtils.runOnActivity(new PadStateUpdater(this, current == 1, current == 2, current == 3,
                current == 4, current == 5, 2), hostActivity);
        updateOrderTypeButtons();
        // TradeViewUpdater mode 3 re-applies the futures layout for the new pad.
        MarketUtils.runOnActivity(new TradeViewUpdater(this, futures, 3), hostActivity);
    }

    @Override
    public final void onDestroyView() {
        // Resets the input state marker to Integer.MIN_VALUE before the view goes away.
        lastInputState = Integer.MIN_VALUE;
        super.onDestroyView();
    }

    /** Helper method to update an edit field. */
    public final void updateEditField(CustEditText field, boolean editing, String value, int defBackground,
                                      int editingBackground, int errorBackgroundRef) {
        // A missing field is skipped; otherwise EditBackgroundUpdater gets the three backgrounds
        // and the caption.
        if (field == null)
            return;

        MarketUtils.runOnActivity(new EditBackgroundUpdater(this, field, editing, defBackground, errorBackgroundRef,
                editingBackground, value, 2), hostActivity);
    }

    @Override
    public final void onDetach() {
        // Clears the controller so the click handlers stop before handing an order over.
        tradeController = null;
        super.onDetach();
    }

    public final void updatePriceField(boolean editing) {
        // Caption: none for futures, trigger price for "212", stop gain for "211", and price
        // otherwise.
        final String priceAttr = (isFuturesProduct())? "" :
                    MarketUtils.getStringRes((isTriggerOrder())? StringResIds.LBL_TRIGGER_PRICE :
                    (isStopOrder())? StringResIds.LBL_STOP_GAIN : StringResIds.LBL_PRICE);
        updateEditField(views.priceEdit, editing, priceAttr, DrawableIds.bg_edit_text_white_round,
                DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
    }

    public final void updatePrice2Field(boolean editing) {
        // Caption: initial lower limit for trigger orders, stop loss for stop orders, and empty
        // otherwise.
        final String priceField = (isTriggerOrder())? MarketUtils.getStringRes(StringResIds.LBL_INITIAL_LOWER_LIMIT) :
            (isStopOrder())? MarketUtils.getStringRes(StringResIds.LBL_STOP_LOSS) : "";
        updateEditField(views.priceEdit2, editing, priceField, DrawableIds.bg_edit_text_white_round,
                DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
    }

    // EditTextListener
    @Override
    public final void onTextChanged2(String text) {
        // From the main price pad, stores the text and moves to quantity (4) with qtyInput seeded;
        // other pads store their text and close (7).
        int newPad = 4;
        final int index = BitFlags.ordinal(padMode);

        if (index == 0) {
            priceInput = text;
            qtyInput = formatQty(qty);
        } else {
            if (index == 3) {
                qtyInput = text;
            } else if (index == 4) {
                pinInput = text;
            }
            newPad = 7;
        }

        // The old pad is committed before the switch, so the stored text is parsed into its value.
        if (padMode != newPad) {
            commitInput();
            setPadMode(newPad);
            refreshPadDisplay();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void updatePrice3Field(boolean editing) {
        // Caption for the third price: lower limit for stop orders, empty otherwise.
        final String value = (isStopOrder())? MarketUtils.getStringRes(StringResIds.LBL_LOWER_LIMIT) : "";
        updateEditField(views.priceEdit3, editing, value, DrawableIds.bg_edit_text_white_round,
                DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
    }

    @Override
    public final void onResume() {
        // Replays all bound data into the views. The three updateOrderTypeFields calls cover the
        // three session keys registered in onStart.
        super.onResume();
        refreshStock();
        refreshPositionFields();
        updateBuyPowerDisplays();
        updateAccountFields();
        updateLabels();

        // Enable trading mode depending on connection settings
        SessionState session = this.session;
        updateOrderTypeFields(AppSettingKey.CurrOrderType, session);
        updateOrderTypeFields(AppSettingKey.IsNeedTradePIN, session);
        updateOrderTypeFields(AppSettingKey.IsNeedFuturesTradePIN, session);
        updateSideButtons();

        updatePrice1Display(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
        updatePinPadVisibility();

        // Futures layout is re-posted only when the futures state changed while the fragment was
        // away.
        final boolean isFut = isFuturesProduct();
        if (isDerivative != isFut) {
            isDerivative = isFut;
            MarketUtils.runOnActivity(new TradeViewUpdater(this, isFut, 2), hostActivity);
        }
        updateConfirmButton();
        // Calling setPadMode with the current mode only re-applies the field styles and pad
        // visibility.
        setPadMode(padMode); // Re-apply visibility
    }

    public final void updateQtyField(boolean editing) {
        // The quantity caption is empty for futures.
        final String label = (isFuturesProduct())? "" : MarketUtils.getStringRes(StringResIds.LBL_QTY);
        updateEditField(views.qtyEdit, editing, label, DrawableIds.bg_edit_text_white_round,
                DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
    }

    public final void updatePinField(boolean editing) {
        // The PIN field uses the gray backgrounds; the others use white.
        final String value = MarketUtils.getStringRes(StringResIds.LBL_PIN);
        updateEditField(views.pinEdit, editing, value, DrawableIds.bg_edit_text_gray_round,
                DrawableIds.bg_edit_text_gray_round_highlight, DrawableIds.bg_edit_text_gray_round_red);
    }

    /** Callback for changes of registered data sources. */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey field) {
        // Routes each change by sender type to the matching field update.
        super.onChange(sender, field);
        if (sender instanceof Quote2) {
            updateStockFields(field, (Quote2) sender);
        } else if (sender instanceof Venue) {
            Venue exchgInfo = (Venue) sender;
            Quote2 quote = stock;
            // A venue change matters only when its defaultCode equals the bound quote's exchange;
            // then the exchange and auction flags are read again.
            if ((quote != null) && (quote.exchange == exchgInfo.defaultCode)) {
                updateStockFields(AppSettingKey.Exchange, quote);
                updateStockFields(AppSettingKey.ATFlagBid, stock);
                updateStockFields(AppSettingKey.ATFlagAsk, stock);
            }
        } else if (sender instanceof StockPosition) {
            updatePositionFields(field, (StockPosition) sender);
        } else if (sender instanceof SessionState) {
            updateOrderTypeFields(field, (SessionState) sender);
        } else if (sender instanceof Account) {
            // Account changes go to updateBuyPowerField, which handles only ordinal 729.
            updateBuyPowerField(field, (Account) sender);
        } else if (sender instanceof MarketConfig) {
            final int field_id = field.ordinal();
            // MarketConfig ordinals 105 and 106 re-apply the side, which setBuySide may then turn
            // from buy to sell.
            if (field_id == 105 || field_id == 106) {
                setBuySide(buySide);
            }
        }
    }

    @Override
    public final void onStart() {
        // Each registration here is matched by an unregistration in onStop.
        super.onStart();
        ListenerRegistry session = this.session;
        session.register(this, AppSettingKey.CurrOrderType);
        session.register(this, AppSettingKey.IsNeedTradePIN);
        session.register(this, AppSettingKey.IsNeedFuturesTradePIN);
        appDelegate.orderManager.register(this, AppSettingKey.IsEnableTLOBuyOrder);
        appDelegate.orderManager.register(this, AppSettingKey.IsEnableBKOBuyOrder);
    }

    // EditTextListener: clears the field's input and opens its pad
    @Override
    public final void onFocusGained(CustEditText editText) {
        // A null field is ignored.
        if (editText == null)
            return;

        final int id = editText.getId();
        int newMode;
        // Focusing a field empties its text so typing starts fresh; the committed value stays
        // until the next commit.
        if (id == ViewIds.txt_Price) {
            priceInput = "";
            priceInputCode = productType;
            newMode = 1;
        } else if (id == ViewIds.txt_Price_2) {
            priceInput2 = "";
            newMode = 2;
        } else if (id == ViewIds.txt_Price_3) {
            priceInput3 = "";
            newMode = 3;
        } else if (id == ViewIds.txt_Qty) {
            qtyInput = "";
            newMode = 4;
        } else if (id == ViewIds.txt_Pin) {
            pinInput = "";
            newMode = 5;
        } else {
            newMode = 7;
        }

        // The old pad is committed only when the mode changes.
        if (padMode != newMode) {
            commitInput();
            setPadMode(newMode);
        }
        // The pad is redrawn even when the mode is unchanged, so it shows the emptied text.
        refreshPadDisplay();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ListenerRegistry session = this.session;
        session.unregister(this, AppSettingKey.CurrOrderType);
        session.unregister(this, AppSettingKey.IsNeedTradePIN);
        session.unregister(this, AppSettingKey.IsNeedFuturesTradePIN);
        appDelegate.orderManager.unregister(this, AppSettingKey.IsEnableTLOBuyOrder);
        appDelegate.orderManager.unregister(this, AppSettingKey.IsEnableBKOBuyOrder);

        // Clear the temporary inputs
        qtyInput     = "";
        priceInput   = "";
        priceInput2  = "";
        priceInput3  = "";
        priceInputCode = "";
        pinInput     = "";
    }

    /** Callback to prepare view after creation, before using view. */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bid/offer tab shows only when isNetworkReady is false and deviceClass is 3; the fc
        // container shows only for deviceClass 3.
        final boolean hasNetworkInfo = isNetworkReady();
        final ScreenSettings settings = this.settings;
        final boolean hideBidOffer = hasNetworkInfo || (settings.deviceClass != 3);

        if (views.bidOfferButton != null)
            views.bidOfferButton.setVisibility((hideBidOffer)? View.GONE : View.VISIBLE);

        if (views.fcContainer != null)
            views.fcContainer.setVisibility((settings.deviceClass != 3)? View.GONE : View.VISIBLE);

        // Setup event handlers
        if (views.bidBgLayout != null) {
            // "B" on the bid row makes onOfferClick sell at the bid price, and "S" on the offer
            // row buys at the ask.
            views.bidBgLayout.setTag("B");
            views.bidBgLayout.setOnClickListener(new TradeClickListener(this, 14));
        }

        if (views.offerBgLayout != null) {
            views.offerBgLayout.setTag("S");
            views.offerBgLayout.setOnClickListener(new TradeClickListener(this, 15));
        }

        // Queue rows are clickable only in upbest mode
        final boolean upbestEnabled = MarketConfig.isUpbestMode();
        if (views.bidQueueView != null) {
            // Both queue views use this fragment as their data source.
            views.bidQueueView.dataSource = this;
            views.bidQueueView.setClickable(upbestEnabled);
        }

        if (views.askQueueView != null) {
            views.askQueueView.dataSource = this;
            views.askQueueView.setClickable(upbestEnabled);
        }

        if (stock != null) {
            updateQueueViews(stock);
        }

        if (views.dayTradingButton != null) {
            views.dayTradingButton.setOnClickListener(new TradeClickListener(this, 16));
        }

        // Associate UI widgets
        if (views.lotPadView != null) {
            // The lot pad reports picks through this fragment and then receives its fixed values.
            views.lotPadView.listener = this;
            setLotPadValues();
        }

        if (views.numPadView != null) {
            // The pads and edit fields below all send their events to this fragment's listener
            // methods.
            views.numPadView.listener = this;
        }

        if (views.pricePad != null) {
            views.pricePad.listener = this;
        }

        if (views.qtyPad != null) {
            views.qtyPad.listener = this;
        }

        if (views.priceEdit != null) {
            views.priceEdit.listener = this;
        }

        if (views.priceEdit2 != null) {
            views.priceEdit2.listener = this;
        }

        if (views.priceEdit3 != null) {
            views.priceEdit3.listener = this;
        }

        if (views.qtyEdit != null) {
            views.qtyEdit.listener = this;
        }

        if (views.pinEdit != null) {
            views.pinEdit.listener = this;
        }
    }
}
