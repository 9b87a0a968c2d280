/*
 * Shows the details of one order on a cancel page and keeps them current by listening to the order
 * and to its stock quote. A caller passes either an order or a code through onObjectChanged or
 * onExtraData. A code is kept in pendingCode3 and turned into an order through tradeData, either
 * at once when parsing is asked for or later in onResume. setOrder swaps the listener
 * registrations, pushes every detail key through updateOrderField and every name key through
 * updateStockField, and onChange sends later notifications to the same two methods. onPause drops
 * both registrations and onResume sets them up again; a local CancelOrder resource closes the
 * page.
 */
package app.melbelio;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.base2.ListenerRegistry;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.model3.Quote2;
import app.order.Order2;
import app.protocol.MessageType;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.trade.message.ActionType;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CancelOrderFragment extends BasePageFragment {
	public static final int DEFAULT_INDEX;

	static {
		DEFAULT_INDEX = 0;
	}

	/**
	 * Filled by onCreateView; any view can stay null when the inflated layout lacks its id, which
	 * is why each access checks for null.
	 */
	public final ItemViewHolder views = new ItemViewHolder();

	/**
	 * Keys registered on the bound quote; guarded by synchronizing on the list itself, both when
	 * it is rebuilt and when it is walked in setOrder.
	 */
	public final ArrayList<AppSettingKey> longNameFields = new ArrayList<AppSettingKey>();
	/**
	 * Keys registered on the bound order and refreshed in this order by setOrder; guarded the same
	 * way as longNameFields.
	 */
	public final ArrayList<AppSettingKey> detailFields = new ArrayList<AppSettingKey>();
	/**
	 * A code received before its order was resolved; setOrder clears it, so onResume resolves it
	 * at most once.
	 */
	public String pendingCode3 = null;

	public Quote2 stockInfo = null;
	public Order2 order = null;

	public CancelOrderFragment() {
		mainType = PageType.CancelOrder;
		initNameFields();
		initDetailFields();
	}

	/**
	 * Builds the first price caption from the stop-type label plus the currency in brackets, e.g.
	 * currency "USD" gives the label followed by " (USD)"; a null order or a blank currency adds
	 * nothing. The OrderType and Currency cases both call it because the caption depends on both.
	 */
	public final void updateTitle() {
		String orderType = order != null ? order.orderType : null;
		String str = order != null && !StringUtils.isBlank(order.currency) ? String.format(Locale.US, " (%s)", order.currency) : "";
		str = String.format(Locale.US, "%s%s", ValueFormatter.getStopTypeLabel(orderType), str);
		setTextAsync(views.price1Caption, str);
	}

	@Override
	public final void onExtraData(Object data) {
		// Always passes parse as false, so a code given as extra data is only stored and gets
		// resolved in onResume.
		onObjectChanged(data, false);
	}

	@Override
	public final void onObjectChanged(Object data, boolean parse) {
		if (data == null)
			return;

		Order2 o = null;
		// A string is an order code; with parse false it is only remembered, with parse true it is
		// looked up or added through tradeData using the current screen mode.
		if (data instanceof String) {
			String code = (String)data;
			pendingCode3 = code;
			if (!parse)
				return;
			boolean isDerivs = isDerivatives();
			boolean isStkOpt = isStockOptions();
			o = tradeData.getOrAddOrder(code, false, isDerivs, isStkOpt);
		} else if (data instanceof Order2) {
			o = (Order2)data;
		} else {
			return;
		}
		
		setOrder(o);
	}

	/**
	 * A confirmed cancel unlocks the page and closes it on the UI thread, as its back button does. A
	 * resource whose message type is CancelOrder counts as a cancel whatever its action type is.
	 */
	@Override
	public final void onLocalData(Entity data) {
		Resource r = (Resource)data;
		ActionType action = r.actionType;
		// The message type overrides the action type, so a CancelOrder message closes the page
		// even when its action type says otherwise.
		if (r.messageType == MessageType.CancelOrder)
			action = ActionType.CancelOrder;
		switch (action) {
		case CancelOrder:
			setLockedState(false);
			MarketUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	// hostActivity is only set in onAttach when the context is an Activity;
                	// without one the page stays open.
                	if (hostActivity != null)
			        	closePopupPage();
                }
			});
			break;
		default:
			break;
		}
	}

	@Override
	public final void onLanguageChanged(Language language) {
		// Only the captions are re-read here; value labels take the new language the next time
		// updateOrderField or updateStockField runs for them.
		updateTitleLabel();
		if (views.titleLabel != null)
			views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER));	
		if (views.orderTypeCaption != null)
			views.orderTypeCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE));
		if (views.validityCaption != null)
			views.validityCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_VALIDITY));
		if (views.statusCaption != null)
			views.statusCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
		if (views.ornCaption != null)
			views.ornCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_ORN));
	}

	@Override
	public final void onScaleChanged(float scale) {
		// Most labels use the medium size, and the title and confirm button use extra large. The
		// order name is large on the full page but medium in a popup, and the exchange label
		// shrinks to extra-extra-small in a popup.
		float fontSizeMedium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float fontSizeXLarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
		if (views.titleLabel != null) {
			ColorUtil.setTextSizeCompat(views.titleLabel, fontSizeXLarge, true);
		}
		if (views.ornCaption != null) {
			ColorUtil.setTextSizeCompat(views.ornCaption, fontSizeMedium, true);
		}
		if (views.orderNameLabel != null) {
			float textSize = popupMode ? fontSizeMedium : MarketUtils.getFontSize(DimenIds.fontsize_large);
			ColorUtil.setTextSizeCompat(views.orderNameLabel, textSize, true);
		}
		if (views.exchangeLabel != null) {
			float textSize = fontSizeMedium;
			if (popupMode)
				textSize =  MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
			ColorUtil.setTextSizeCompat(views.exchangeLabel, textSize, true);
		}
		if (views.nameLabel != null) {
			ColorUtil.setTextSizeCompat(views.nameLabel, fontSizeMedium, true);
		}
		if (views.symbolLabel != null) {
			ColorUtil.setTextSizeCompat(views.symbolLabel, fontSizeMedium, true);
		}
		if (views.statusCaption != null) {
			ColorUtil.setTextSizeCompat(views.statusCaption, fontSizeMedium, true);
		}
		if (views.statusValue != null) {
			ColorUtil.setTextSizeCompat(views.statusValue, fontSizeMedium, true);
		}
		if (views.price1Caption != null) {
			ColorUtil.setTextSizeCompat(views.price1Caption, fontSizeMedium, true);
		}
		if (views.price1Value != null) {
			ColorUtil.setTextSizeCompat(views.price1Value, fontSizeMedium, true);
		}
		if (views.price2Caption != null) {
			ColorUtil.setTextSizeCompat(views.price2Caption, fontSizeMedium, true);
		}
		if (views.price2Value != null) {
			ColorUtil.setTextSizeCompat(views.price2Value, fontSizeMedium, true);
		}
		if (views.price3Caption != null) {
			ColorUtil.setTextSizeCompat(views.price3Caption, fontSizeMedium, true);
		}
		if (views.price3Value != null) {
			ColorUtil.setTextSizeCompat(views.price3Value, fontSizeMedium, true);
		}
		if (views.qtyCaption != null) {
			ColorUtil.setTextSizeCompat(views.qtyCaption, fontSizeMedium, true);
		}
		if (views.qtyValue != null) {
			ColorUtil.setTextSizeCompat(views.qtyValue, fontSizeMedium, true);
		}
		if (views.orderTypeCaption != null) {
			ColorUtil.setTextSizeCompat(views.orderTypeCaption, fontSizeMedium, true);
		}
		if (views.orderTypeValue != null) {
			ColorUtil.setTextSizeCompat(views.orderTypeValue, fontSizeMedium, true);
		}
		if (views.validityCaption != null) {
			ColorUtil.setTextSizeCompat(views.validityCaption, fontSizeMedium, true);
		}
		if (views.validityValue != null) {
			ColorUtil.setTextSizeCompat(views.validityValue, fontSizeMedium, true);
		}
		if (views.confirmButton != null) {
			ColorUtil.setTextSizeCompat(views.confirmButton, fontSizeXLarge, true);
		}
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
        // Kept for onLocalData, which closes the page only when an Activity host is known.
        if (context instanceof Activity){
        	hostActivity = (Activity) context;
        }
    }

	@Override
	public final void onPageReady() {
		// Caps the name label at the measured width of the basic view minus 120 dp, e.g. 1080 px
		// minus 360 px at a density of 3 leaves 720 px. An unmeasured view (width 0) leaves the
		// label as it is.
		int bw = views.basicView != null ? views.basicView.getMeasuredWidth() : 0;
		if (bw > 0 && views.nameLabel != null) {
			int offset = 120;
			bw = bw - MarketUtils.settings.dpToPx(offset);
			views.nameLabel.setMaxWidth(bw);
		}
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor color) {
		super.onMainEvent(color);

		// titleBar.c is the root view set in onCreateView.
		if (titleBar.c != null) 
			((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		if (views.titleContainer != null) {
			if (popupMode)
				views.titleContainer.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
			else				
				views.titleContainer.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
		}
		if (views.titleImage != null)
			views.titleImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
		if (views.backButton != null) {
			views.backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
		}
		if (views.titleLabel != null) 
			views.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));

		// In a popup the symbol uses the main colour too; on the full page it uses the sub colour.
		int subColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		int mainColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (popupMode)
			subColor = mainColor;
		if (views.nameLabel != null) 
			views.nameLabel.setTextColor(mainColor);
		if (views.symbolLabel != null) 
			views.symbolLabel.setTextColor(subColor);
		if (views.orderNameLabel != null) 
			views.orderNameLabel.setTextColor(mainColor);		
		if (views.statusCaption != null)
			views.statusCaption.setTextColor(mainColor);
		if (views.ornCaption != null) 
			views.ornCaption.setTextColor(mainColor);
		if (views.orderTypeCaption != null)
			views.orderTypeCaption.setTextColor(mainColor);
		if (views.validityCaption != null) 
			views.validityCaption.setTextColor(mainColor);
		if (views.price1Caption != null)
			views.price1Caption.setTextColor(mainColor);
		if (views.price2Caption != null) 
			views.price2Caption.setTextColor(mainColor);
		if (views.price3Caption != null)
			views.price3Caption.setTextColor(mainColor);
		if (views.qtyCaption != null) 
			views.qtyCaption.setTextColor(mainColor);
		// This also sets orderNameLabel back to the main colour, replacing the buy or sell colour
		// the BSType case may have applied.
		if (views.orderNameLabel != null)
			views.orderNameLabel.setTextColor(mainColor);
		if (views.orderTypeValue != null) 
			views.orderTypeValue.setTextColor(mainColor);
		if (views.validityValue != null)
			views.validityValue.setTextColor(mainColor);
		if (views.price1Value != null) 
			views.price1Value.setTextColor(mainColor);
		if (views.price2Value != null)
			views.price2Value.setTextColor(mainColor);
		if (views.price3Value != null) 
			views.price3Value.setTextColor(mainColor);
		if (views.qtyValue != null)
			views.qtyValue.setTextColor(mainColor);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Popups and full pages use different layouts; both are read through the same view ids
		// below.
		int layoutId = popupMode ? LayoutIds.mx_cancel_order_view_ctrl : LayoutIds.tc_cancel_order_view_ctrl;
		View view = inflater.inflate(layoutId, container, false);
		titleBar.c = (ViewGroup)view;

		views.titleLabel = (TextView)view.findViewById(ViewIds.lbl_Title);
		views.titleImage = (ImageView)view.findViewById(ViewIds.imgTitleTop);
		views.titleContainer = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
		views.basicView = (RelativeLayout)view.findViewById(ViewIds.viewBasic);
		views.backButton = (CustImageButton)view.findViewById(ViewIds.btn_Back);

		views.ornCaption = (TextView)view.findViewById(ViewIds.lblCap_ORN);
		views.orderNameLabel = (TextView)view.findViewById(ViewIds.lbl_OrderName);
		views.nameLabel = (TextView)view.findViewById(ViewIds.lbl_Name);
		views.symbolLabel = (TextView)view.findViewById(ViewIds.lbl_Symbol);
		views.exchangeLabel = (TextView)view.findViewById(ViewIds.lbl_Exchg);
		views.confirmButton = (Button)view.findViewById(ViewIds.btn_Confirm);
		views.statusCaption = (TextView)view.findViewById(ViewIds.lblCap_Status);
		views.statusValue = (TextView)view.findViewById(ViewIds.lblVal_Status);
		views.orderTypeCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderType);
		views.orderTypeValue= (TextView)view.findViewById(ViewIds.lblVal_OrderType);
		views.validityCaption = (TextView)view.findViewById(ViewIds.lblCap_Validity);
		views.validityValue= (TextView)view.findViewById(ViewIds.lblVal_Validity);
		views.price1Caption = (TextView)view.findViewById(ViewIds.lblCap_Price1);
		views.price1Value= (TextView)view.findViewById(ViewIds.lblVal_Price1);
		views.price2Caption= (TextView)view.findViewById(ViewIds.lblCap_Price2);
		views.price2Value= (TextView)view.findViewById(ViewIds.lblVal_Price2);
		views.price3Caption= (TextView)view.findViewById(ViewIds.lblCap_Price3);
		views.price3Value= (TextView)view.findViewById(ViewIds.lblVal_Price3);
		views.qtyCaption = (TextView)view.findViewById(ViewIds.lblCap_Qty);
		views.qtyValue= (TextView)view.findViewById(ViewIds.lblVal_Qty);
		
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (views.backButton != null) {
			// The listener gets index 0 for the back button and 1 for the confirm button.
			views.backButton.setOnClickListener(new ActionClickListener(this, 0));
		}

		if (views.confirmButton != null) {
			views.confirmButton.setOnClickListener(new ActionClickListener(this, 1));
		}

		if (views.confirmButton != null) {
			// Corner radius is 100 dp in a popup and 15 dp on the full page.
			int offset = popupMode ? 100 : 15;
			int width = MarketUtils.settings.dpToPx(offset);
			DateUtils.setCornerRadius(views.confirmButton, width);
		}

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

	public final boolean isDerivatives() {
		// subType selects the screen mode; derivatives and stock options change labels, the quote
		// code and the name source throughout the class.
		return subType.equals(ScreenMode.Derivatives);
	}

	@Override
	public final void onPause() {
		// Unregisters from the order and the quote while paused; onResume registers again and
		// keeps the order and any pending code.
		if (order != null)
			order.unregisterAll(this);
		if (stockInfo != null)
			stockInfo.unregisterAll(this);
		super.onPause();
	}

    public final boolean isStockOptions() {
		return subType.equals(ScreenMode.StockOpts);
	}

    @Override
	public final void onResume() {
		super.onResume();

		if (views.exchangeLabel != null) {
			// && binds tighter than ||, so the exchange label is always shown in a popup and
			// otherwise only outside derivatives and stock options.
			views.exchangeLabel.setVisibility(popupMode || !isDerivatives() && !isStockOptions() ? View.VISIBLE : View.GONE);
		}

		// A pending code with no order is resolved now. Otherwise an existing order is passed to
		// setOrder again, which restores the registrations dropped in onPause and refreshes every
		// label.
		if (!StringUtils.isBlank(pendingCode3) && order == null) {
			String code = pendingCode3;
			boolean isDerivs = isDerivatives();
			boolean isStkOpt = isStockOptions();
			Order2 o = tradeData.getOrAddOrder(code, false, isDerivs, isStkOpt);
			setOrder(o);
		} else if (order != null) {
			setOrder(order);
		}

    }

	/**
	 * Clears before refilling, so the repeated calls from setOrder never leave duplicate keys. The
	 * list order is the order setOrder refreshes fields in; StatusDetail is absent, so it is only
	 * shown when onChange delivers it.
	 */
	public final void initDetailFields() {
		// order detail fields
		synchronized (detailFields) {
			if (detailFields.size() > 0)
				detailFields.clear();
			ArrayList<AppSettingKey> ids = detailFields;
			ids.add(AppSettingKey.StockCode);
			ids.add(AppSettingKey.Market);
			ids.add(AppSettingKey.ORN);
			ids.add(AppSettingKey.BSType);
			ids.add(AppSettingKey.OrderType);
			ids.add(AppSettingKey.Validity);
			ids.add(AppSettingKey.IsOrderT1); 
			ids.add(AppSettingKey.Status);
			ids.add(AppSettingKey.Qty);
			ids.add(AppSettingKey.Price);
			ids.add(AppSettingKey.LimitPrice);
			ids.add(AppSettingKey.TriggerPrice);
			ids.add(AppSettingKey.Currency);  
			ids.add(AppSettingKey.IsAllowAmendOrCancel);  
		}
	}

	/**
	 * Rebuilt on each setOrder for the same reason as detailFields; only the long name is tracked
	 * on the quote.
	 */
	public final void initNameFields() {
		synchronized (longNameFields) {
			if (longNameFields.size() > 0)
				longNameFields.clear();
			ArrayList<AppSettingKey> ids = longNameFields;
			ids.add(AppSettingKey.LongName);
		}
	}

	
	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey key) {
		super.onChange(source, key);

		// Routing is by the type of the source, so a quote only updates stock fields and an order
		// only updates order fields.
		if (source instanceof Quote2) 
			updateStockField(key, (Quote2)source);
		else if (source instanceof Order2)
			updateOrderField(key, (Order2)source);

	}

	@Override
	public final void onStart() {
        super.onStart();
    }

	public final void setOrder(Order2 value) {
		// Cleared first so that onResume does not resolve a stored code again once an order has
		// been set.
		pendingCode3 = null;

		// The old order is unregistered before the new one registers, so only one order notifies
		// this page.
		if (order != null) {
			order.unregisterAll(this);
			order = null;
		}
		if (value != null) {
			order = value;
			initDetailFields();
			order.registerAll(this, detailFields);
		}

		Order2 o2 = order;
		// With no order, a blank Order2 is sent through every key to clear the labels; cases that
		// read this.order then see null.
		if (o2 == null) 
			o2 = new Order2(null);
		synchronized (detailFields) {
			// These refreshes run before the quote below is swapped, so the Market case still sees
			// the previous stockInfo.
			for (AppSettingKey id : detailFields) {
				updateOrderField(id, o2);
			}
		}

		// handle stock object
		String code3 = null;
		if (order != null) {
			// Derivative and stock option quotes use the raw stock code; others normalize it with
			// the market.
			if (isDerivatives() || isStockOptions())
				code3 = order.stockCode;
			else
				code3 = MarketUtils.normalizeCode(order.stockCode, order.market, 2);
		}
		Quote2 q = QuoteCache.getQuote(code3, true);
		// The previous quote is dropped even when the lookup returned null, leaving stockInfo null
		// in that case.
		if (stockInfo != null) {
			stockInfo.unregisterAll(this);
			stockInfo = null;
		}
		
		if (q != null) {
			stockInfo = q;
			initNameFields();
			stockInfo.registerAll(this, longNameFields);
		}
		ListenerRegistry source = stockInfo;
		// A blank Quote2 stands in when no quote was found, so the name is still worked out from
		// the order and the session.
		if (source == null) 
			source = new Quote2(null);

		synchronized (longNameFields) {
			for (AppSettingKey id : longNameFields) {
				updateStockField(id, (Quote2)source);
			}
        }
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Sets the label or labels that belong to one key from the given order. Several cases read
	 * this.order (the bound order) rather than the parameter for the order type. View visibility
	 * and colour changes run on the UI thread, and text goes through setTextAsync.
	 */
	public final void updateOrderField(AppSettingKey key, Order2 order) {
		if (order == null || key.equals(AppSettingKey.None))
			return;

		Locale usLocale = Locale.US;
		String str = null;

        switch (key) {
		case ORN:
			str = order.originalRefNo;
			// In a popup the bare reference number is shown; on the full page the ORN caption, a
			// colon and a line break come before it.
			if (!popupMode)
				str = String.format("%s:\r\n%s", MarketUtils.getStringRes(StringResIds.LBL_ORN), order.originalRefNo);
			setTextAsync(views.orderNameLabel, str);
			return;
		case OrderType:
			String orderTypeCode = order.orderType;
			// Equity order types are looked up as session text in the current language, and
			// derivative and option types go through the formatter; a blank result falls back to
			// the LO label.
			str = !(isDerivatives() || isStockOptions()) ?
					session.getTextByKey(settings.language, orderTypeCode) 
						: ValueFormatter.getOrderTypeLabel(orderTypeCode);
			if (StringUtils.isBlank(str))
				str = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
			setTextAsync(views.orderTypeValue, str);
			// The order type also decides the title, the price captions and which price values are
			// visible, so these are refreshed here.
			updateTitle();
			String type2 = this.order != null ? this.order.orderType : null;
			str = ValueFormatter.getPriceLabel(type2, this.order != null ? this.order.bsType : OrderSide.None);
			setTextAsync(views.price2Caption, str);
			str = ValueFormatter.getTriggerLabel(this.order != null ? this.order.orderType : null);
			setTextAsync(views.price3Caption, str);
			// Only the value views are hidden; their captions keep whatever text the formatter
			// returned.
			final boolean showLimitPrice = MarketUtils.isAccountTypeB(this.order != null ? this.order.orderType : null);
			final boolean showTriggerPrice = MarketUtils.isSpecialType(this.order != null ? this.order.orderType : null);
            MarketUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() { 
					if (views.price2Value != null)
						views.price2Value.setVisibility(showLimitPrice ? View.VISIBLE : View.GONE);
					if (views.price3Value != null)
						views.price3Value.setVisibility(showTriggerPrice ? View.VISIBLE : View.GONE);
			    }
			});
			return;
		case Validity:
		// Both keys share one case because the text combines the validity date with the T+1 flag.
		case IsOrderT1:
			Date vDate = order.validityTime;
			// An empty date shows the "today" label.
			String vStr = DateUtils.isEmpty(vDate) ? MarketUtils.getStringRes(StringResIds.LBL_TODAY) 
				: ValueFormatter.formatDate(QuoteField.Date, vDate);
			// The suffix applies only to derivatives or stock options with isOrderT1 set, e.g. a
			// date followed by "(T+1)"; equities never get it.
			String suffix = isDerivatives() || isStockOptions() ? order.isOrderT1 ? "(T+1)" : "" : "";
			setTextAsync(views.validityValue, String.format(usLocale, "%s%s", vStr, suffix));	
			return;
		case StockCode:
			setTextAsync(views.symbolLabel, ValueFormatter.formatStockCode(order.stockCode, order.market, true));	
			return;
		case Market:
			// the exchange label is only shown while no quote is bound
			if (stockInfo == null) {
				Exchange market = order.market;
				if (popupMode && (isDerivatives() || isStockOptions()))
					market = Exchange.Local;
				setTextWithStyle(views.exchangeLabel, ValueFormatter.getMarketButtonLabel(market, true), CellStyle.Exchange, market);
			}
			// The symbol text is formatted with the market, so a market change refreshes the
			// symbol too.
			updateOrderField(AppSettingKey.StockCode, order);
			return;
		case IsAllowAmendOrCancel:
			final boolean allowEdit = order.allowAmendOrCancel;
			MarketUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (views.confirmButton != null)
						views.confirmButton.setVisibility(allowEdit ? View.VISIBLE : View.INVISIBLE);
				}
			});
			return;
		case BSType:
			final boolean isBuy = order.bsType == OrderSide.Buy;
            // The colour is picked from the side: buy uses the buy popup colour, and every other
            // side uses the sell one.
            MarketUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					int resId = isBuy ? ResourceIds.POPUP_BUY_NORMAL : ResourceIds.POPUP_SELL_NORMAL;
					if (views.orderNameLabel != null)
						views.orderNameLabel.setTextColor(MarketUtils.getThemeColor(resId));
                }
            });
			return;
		case Price:
			// For type A orders the market-price label replaces the number; a price that is NaN or
			// 0 shows empty text.
			if (MarketUtils.isAccountTypeA(this.order != null ? this.order.orderType : null)) {
				str = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
			} else if (Double.isNaN(order.price) || order.price == 0) {
				str = "";
			} else {
				str = ValueFormatter.formatByType(QuoteField.Price, order.price, Integer.MIN_VALUE);
			}
			setTextAsync(views.price1Value, str);	
			return;
		case TriggerPrice:
			// The trigger price is shown only for special order types, and the limit price below
			// only for type B; otherwise the text is empty.
			str = MarketUtils.isSpecialType(this.order != null ? this.order.orderType : null) ? ValueFormatter.formatByType(QuoteField.Price, order.triggerPrice, Integer.MIN_VALUE) : "";
			setTextAsync(views.price3Value, str);	
			return;
		case LimitPrice:
			str = MarketUtils.isAccountTypeB(this.order != null ? this.order.orderType : null) ? ValueFormatter.formatByType(QuoteField.Price, order.limitPrice, Integer.MIN_VALUE) : "";
			setTextAsync(views.price2Value, str);	
			return;
		case Qty:
			// The quantity caption reads as a number of contracts for derivatives and stock
			// options.
			str = MarketUtils.getStringRes(isDerivatives() || isStockOptions() ? StringResIds.LBL_NUM_OF_CONTRACT : StringResIds.LBL_QTY);
			setTextAsync(views.qtyCaption, str);
			str = ValueFormatter.formatDecimal(order.qty, order.instrType, null);
			setTextAsync(views.qtyValue, str);		
			return;
		case Currency:
			updateTitle();
			return;
		case StatusDetail:
		case Status:
			// StatusDetail shows the detailed status; both keys use the same label and colour
			// logic.
			final OrderStatus status = key == AppSettingKey.StatusDetail ? order.statusDetail : order.status;
			final String statusText = ValueFormatter.getOrderStatusLabel(status);
			MarketUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					if (views.statusValue != null) {
						views.statusValue.setText(statusText);	
						// bsType is read from the parameter order when the runnable runs, not when
						// it was posted.
						ColorUtil.setOrderStatusColor(status, views.statusValue, order.bsType, false);
					}
				}
			});
			return;
		default:
			return;
        }
	}

	/**
	 * Works out the name label. The quote's long name, asked for in the current language with
	 * English passed as the fallback, comes first. If that is blank and an order is bound, the
	 * order's stock name texts are used. If both are blank, the session text for the mode's code
	 * is used, and a null from it becomes empty text.
	 */
	public final void updateStockField(AppSettingKey key, Quote2 stock) {
		if (key.equals(AppSettingKey.None) || stock == null)
			return;

        switch (key) {
		case LongName:
			LocalizedText texts = stock.longName;
			String nameText = texts.getText(settings.language, Language.English);
			SessionState connection = this.session;
			String code3 = stock.code;
			String str;
			// Derivatives use the session description, stock options the short text, and other
			// markets the formatted text for the quote code.
			if (isDerivatives()) {
				str = connection.getDescription(settings.language, code3);
			} else if (isStockOptions()) {
				str = connection.getShortText(settings.language, code3);
			} else
				str = connection.getFormattedText(code3, settings.language, false);
			if (order != null && StringUtils.isBlank(nameText))
				nameText = order.stockNameTexts.getText(settings.language, Language.English);
			if (!StringUtils.isBlank(nameText)) {
				str = nameText;
			} else if (str == null)
				str = "";
			setTextAsync(views.nameLabel, str);
			return;
		default:
			return;
        }
	}
	
}
