/*
 * Shows one order in a compact card: symbol, long name, market label, nominal price,
 * executed/original quantity, ORN and status. onExtraData gets an order key, looks the order up in
 * tradeData, moves this fragment's listener registration onto it, then finds the matching quote in
 * marketData and binds it for the long name. Later change events reach onChange, which routes each
 * key to updateOrderField or updateQuoteField. refreshOrderFields and refreshQuoteFields redraw
 * every listed field, using freshly built empty models when nothing is bound. onResume fades the
 * view in and redraws, onPause fades it out, and settings and card-colour events redraw with
 * animateEnabled cleared.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import android.support.v4.media.EightViewSlots;

import com.taltelin.mobilecore.customctrl.CustTextView;

import app.anim.AnimationEndListener;
import app.base.BasePageFragment;
import app.text.StringUtils;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.flags.BitFlags;
import app.lang.Language;
import app.order.Order2;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.update.UiUpdateTask;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class OrderMiniFragment extends BasePageFragment {

    /**
     * Filled in onCreateView; its slots a to h hold the card's views.
     */
    public final EightViewSlots views = new EightViewSlots(0);
    /**
     * Keys this fragment listens to on the bound order; refreshOrderFields walks them in this
     * order.
     */
    public final ArrayList<AppSettingKey> orderFields = new ArrayList<AppSettingKey>();
    /**
     * Keys listened to on the bound quote; only LongName is handled in updateQuoteField.
     */
    public final ArrayList<AppSettingKey> nameFields = new ArrayList<AppSettingKey>();
    /**
     * Currently bound order; null until onExtraData finds one.
     */
    public app.order.Order2 order = null;
    /**
     * Currently bound quote; replaced only through bindQuote.
     */
    public app.model3.Quote2 security = null;
    public static final int DEFAULT_FLAGS = 0;


    /**
     * Qty, ExecQty and IsAllowAmendOrCancel share one case in updateOrderField, so a full refresh
     * draws the quantity text three times. Status is drawn at its own position and again when SMF
     * is handled.
     */
    public OrderMiniFragment() {
        mainType = PageType.OrderMini;
        orderFields.clear();
        orderFields.add(AppSettingKey.StockCode);
        orderFields.add(AppSettingKey.IsAllowAmendOrCancel);
        orderFields.add(AppSettingKey.Price);
        orderFields.add(AppSettingKey.Qty);
        orderFields.add(AppSettingKey.ExecQty);
        orderFields.add(AppSettingKey.Status);
        orderFields.add(AppSettingKey.SMF);
        orderFields.add(AppSettingKey.ORN);
        nameFields.clear();
        nameFields.add(AppSettingKey.LongName);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                LayoutIds.ordermini_view_ctrl, container, false);

        // Slot a takes the buy/sell background view, b to g the symbol, name, market, nominal,
        // quantity and ORN labels, and h the status CustTextView.
        views.a = rootView.findViewById(ViewIds.view_bg_BuySell);
        views.b = (TextView)rootView.findViewById(ViewIds.lblVal_Symbol);
        views.c = (TextView)rootView.findViewById(ViewIds.lblVal_SymbolName);
        views.d = (TextView)rootView.findViewById(ViewIds.lblVal_Market);
        views.e = (TextView)rootView.findViewById(ViewIds.lblVal_Nominal);
        views.f = (TextView)rootView.findViewById(ViewIds.lblVal_Qty);
        views.g = (TextView)rootView.findViewById(ViewIds.lblVal_ORN);
        views.h = (CustTextView) rootView.findViewById(ViewIds.lblVal_Status);

        return rootView;
    }

    /**
     * Redraws all fields after a settings change, with animateEnabled off only for the duration of
     * the redraw.
     */
    @Override
    public final void onSettingsChanged(Language previousLanguage) {
        updateTitleLabel();
        animateEnabled = false;
        refreshOrderFields();
        refreshQuoteFields();
        animateEnabled = true;
    }

    @Override
    public final void onExtraData( Object extraData) {
        // Anything other than a String key is ignored and leaves the current binding in place.
        if (!(extraData instanceof String)) {
            return;
        }
        String extraInfo = (String)extraData;
        app.order.Order2 newOrder = tradeData.getOrAddOrder(extraInfo, true, false,false);

        // Listeners on the old order and its quote are removed before rebinding, so the fragment
        // never listens to two orders at once. bindQuote(null) also redraws the name fields from
        // an empty quote.
        if (order != null) {
            bindQuote(null);    // Unregister name event listeners on the current security.
            order.unregisterEach(this, orderFields);    // Unregister order field event listeners.
            order = null;
        }

        if (newOrder != null) {
            order = newOrder;
            order.registerAll(this, orderFields);   // Register order field event listeners.
        }

        // Fill all field values with the current order object, which could be null.
        refreshOrderFields();

        if (order != null) {
            // The normalized code is kept in pendingTitle so onPageDataWithOptions can match the
            // page data that arrives later for this symbol.
            String code = MarketUtils.normalizeCode(order.stockCode, order.market, isNetworkReady() ? 3 : 2);
            pendingTitle = code;
            app.model3.Quote2 quote = marketData.getSegment(code, false);
            bindQuote(quote);                   // Register name event listeners on the quote object.
        }
    }
    /**
     * Fades the view out over 400 ms, accelerating toward the end.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(400);
        getView().setAnimation(a);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fades the view in over 400 ms, then redraws both field groups so values changed while paused
     * are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(400);
        getView().setAnimation(a);
        a.setAnimationListener(new AnimationEndListener(2,this));
        refreshOrderFields(); // Refresh all field values with current order object.
        refreshQuoteFields(); // Refresh all field values with current quote object.
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    /**
     * Redraws every field after the card-colour event, with animateEnabled off during the redraw.
     */
    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        animateEnabled = false;
        refreshOrderFields();
        refreshQuoteFields();
        animateEnabled = true;
    }

    /**
     * Binds the quote only when the entry's priority ordinal is 1 and its description names the
     * same symbol as pendingTitle. Any other page data is ignored.
     */
    @Override
    public final void onPageDataWithOptions(Entity pageData, app.model3.Quote2 securityData) {
        if (BitFlags.ordinal(pageData.priority) != 1) {
            return;
        }
        if (!MarketUtils.isSameSymbol(pendingTitle, pageData.description)) {
            return;
        }

        bindQuote(securityData);
        // Mark that the quote already received.
        pendingTitle = null;
    }

    /**
     * Mirrors the order handling in onExtraData: it drops the listeners on the old quote,
     * registers on the new one when present, then redraws the name fields. Passing null simply
     * unbinds.
     */
    public final void bindQuote(app.model3.Quote2 quote) {
        if (security != null) {
            security.unregisterEach(this, nameFields);
            security = null;
        }
        if (quote != null) {
            security = quote;
            security.registerAll(this, nameFields);
        }

        // Fill all field values with the current quote object, which could be null.
        refreshQuoteFields();
    }

    /**
     * With no bound order, it draws from a new Order2 built with null, so every field is blanked
     * rather than left showing old text.
     */
    public final void refreshOrderFields() {
        app.order.Order2 model = order;
        if (model == null) {
            model = new app.order.Order2(null);
        }
        for (AppSettingKey f : orderFields) {
            updateOrderField(f, model);
        }
    }

    /**
     * With no bound quote, it draws from a newly built Quote2, so the name is cleared rather than
     * left stale.
     */
    public final void refreshQuoteFields() {
        app.model3.Quote2 model = security;
        if (model == null) {
            model = new app.model3.Quote2("");
        }
        for (AppSettingKey f : nameFields) {
            updateQuoteField(f, model);
        }
    }

    /**
     * Senders that are neither an Order2 nor a Quote2 reach only the base handler.
     */
    @Override
    public final void onChange(app.base2.ListenerRegistry sender, AppSettingKey key) {
        super.onChange(sender, key);

        if (sender instanceof app.order.Order2) {
            updateOrderField(key, (app.order.Order2)sender);
        } else if (sender instanceof app.model3.Quote2) {
            updateQuoteField(key, (app.model3.Quote2) sender);
        }
    }

    public final void updateOrderField(AppSettingKey key, Order2 order) {
        // Also reached from refreshOrderFields and from the SMF case; a null order or the None key
        // draws nothing.
        if ((views == null) || (order == null) || (key == AppSettingKey.None)) {
            return;
        }

        switch (key) {
            case Price: {
                // Nominal = Price.
                StringBuilder strPrice = new StringBuilder();
                // A NaN price leaves the nominal label empty, a price of 0 shows the market-price
                // label, and any other value is formatted as a table price.
                if (!Double.isNaN(order.price)) {
                    if (order.price == 0) {
                        strPrice = strPrice.append(MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE));
                    } else {
                        strPrice = strPrice.append(ValueFormatter.formatByType(QuoteField.TablePrice, order.price, Integer.MIN_VALUE));
                    }
                }
                setTextNoStyle((TextView) views.e, strPrice.toString());
            } break;
            case StockCode: {
                setTextNoStyle((TextView) views.b, order.stockCode);
            } break;
            case SMF: {
                CellStyle cellStyle = CellStyle.OrderMini;
                // After the background is styled from smfType, Status is redrawn, so the status
                // view also updates when only the SMF type changes.
                applyViewStyle((View) views.a, cellStyle, order.smfType, false);
                updateOrderField(AppSettingKey.Status, order);
            } break;
            case Qty:
            case ExecQty:
            case IsAllowAmendOrCancel: {
                // Shown as executed qty / original qty.
                boolean isActive;
                if (order.execQty == null) {
                    isActive = true;
                } else if (order.execQty.subtract(order.qty).compareTo(BigDecimal.ZERO) >= 0) {
                    isActive = false;
                } else {
                    isActive = true;
                }
                if ( !order.allowAmendOrCancel ) {
                    isActive = false;
                }
                int colorId = isActive ? ResourceIds.FGCOLOR_TEXT_DEF_BLACK : ResourceIds.FGCOLOR_TEXT_DEF_DGRAY;
                // Shown as executed/original, e.g. "40/100", each part formatted for the order's
                // instrument type.
                String displayedQty = String.format(Locale.US, "%s/%s",
                        ValueFormatter.formatDecimal(order.execQty, order.instrType, null), ValueFormatter.formatDecimal(order.qty, order.instrType, null));
                int fc = MarketUtils.getThemeColor(colorId);
                setTextNoStyle((TextView) views.f, displayedQty);

                // The text colour is not set here; the resolved colour goes to a UiUpdateTask that
                // runs on the host activity.
                Runnable task = new UiUpdateTask(fc, 19, this);
                MarketUtils.runOnActivity(task, hostActivity);

            } break;
            case ORN: {
                // Shows the ORN label followed by the reference, or "-" when the reference is null
                // or empty.
                String orn = String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_ORN), StringUtils.isNullOrEmpty(order.originalRefNo) ? "-" : order.originalRefNo);
                setTextNoStyle((TextView) views.g, orn);
            } break;
            case Status: {
                // Order status.
                String status = ValueFormatter.getOrderStatusLabel(order.status);
                setTextNoStyle((CustTextView) views.h, status);
                // After the status text is set, further status handling for this order runs as a
                // task on the host activity.
                Runnable task = new app.order.ui.UiUpdateTask(this, 1, order);
                MarketUtils.runOnActivity(task, hostActivity);
            } break;
        }
    }

    public final void updateQuoteField(AppSettingKey key, app.model3.Quote2 security) {
        // A null quote or the None key draws nothing.
        if ((security == null) || (key == AppSettingKey.None)) {
            return;
        }

        switch (key) {
            case LongName: {
                // The long name is taken in the app language, falling back to English.
                String province = security.longName.getText(settings.language, Language.English);
                setTextNoStyle((TextView) views.c, province);
                // The market label comes from the exchange part of the quote's code, and it is
                // applied through a task run on the host activity.
                String exch = app.util.ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(security.code), false);
                Runnable task = new app.order.ui.UiUpdateTask(this, 2, exch);
                MarketUtils.runOnActivity(task, hostActivity);
            } break;
        }
    }


}
