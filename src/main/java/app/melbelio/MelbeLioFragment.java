/*
 * Shows one order with editable price and quantity rows. The rows change through step buttons or a
 * numeric pad, and submitMelbeLio sends price 1 and the quantity with the order's client id and
 * original ref no. setOrderDetail binds the order and its quote as change sources, and onChange
 * routes their field changes to updateOrderField and updateProductField. Each row keeps live pad
 * text in an *Input field and a committed value in an *Amount field. commitInput converts the text
 * of the row named by inputMode, and applyNumPadInput moves through the rows. View writes are
 * posted to the UI thread as runnables or through setTextAsync.
 */
package app.melbelio;

import numpad.NumPadFactory;
import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.ScreenMode;

import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.order.Order2;

import app.data.Entity;
import app.data.Resource;

import app.protocol.Message;
import app.protocol.MessageType;

import app.trade.message.ActionType;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.login.FieldType;
import app.login.InputMode;
import app.login.NumPadListener;

import app.common.MessageHelper;

import app.ui.refresh.ViewRefreshTask;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import app.layout.DateUtils;

import app.math.Conversions;

import ticket.derivatives.NoOpClickListener;

import ticket.derivatives.OrderActionClickListener;

import app.lang.Language;
import market.PriceEntry;
import app.util2.Logger;
import app.text.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Implements NumPadListener so the shared pad reports typed, confirmed and released text back
 * here. setupNumPad installs this fragment as the pad's listener, and onDestroyView removes it.
 */
public class MelbeLioFragment extends BasePageFragment implements NumPadListener {

	public static final int DEFAULT_FLAGS;

	// input modes: the row that the num pad currently edits
	private final static int MODE_PRICE1 = 0;
	private final static int MODE_PRICE2 = 1;
	private final static int MODE_PRICE3 = 2;
	private final static int MODE_QTY = 3;
	private final static int MODE_OFF = 4;

	static {
		DEFAULT_FLAGS = 0;
	}

	/**
	 * Holds every view found in onCreateView. Any of them may be null when the inflated layout
	 * lacks that id, which is why nearly every use is null-checked.
	 */
	public final ItemViewHolder views = new ItemViewHolder();
	/**
	 * Quote fields this fragment registers for on the product. setOrderDetail also replays each of
	 * them once through updateProductField.
	 */
	public final ArrayList<AppSettingKey> productFields = new ArrayList<AppSettingKey>();
	/**
	 * Order fields registered on the bound order and replayed by setOrderDetail. Both lists are
	 * rebuilt under their own lock by the init methods and iterated under the same lock.
	 */
	public final ArrayList<AppSettingKey> orderFields = new ArrayList<AppSettingKey>();
	public TCUCNumPadView numPad;
	/**
	 * Committed quantity, kept a whole multiple of qtyStep by commitInput and onQtyStep once it is
	 * at least one step.
	 */
	public BigDecimal qtyAmount = BigDecimal.ZERO;
	/**
	 * Lot size from the quote's TradeLotSize, or 1 when that is missing or not positive.
	 */
	public BigDecimal qtyStep = BigDecimal.ONE;
	/**
	 * Committed prices; null means no value, and formatPrice shows null as an empty string.
	 */
	public BigDecimal price1Amount = null;
	public BigDecimal price2Amount = null;
	public BigDecimal price3Amount = null;
	/**
	 * Rounding key handed to loginService.roundUp and getRoundedValue. It is set from the quote in
	 * updateProductField and stays null until a spread code arrives.
	 */
	public String priceFormat = null;
	/**
	 * Text the pad is editing for each row; it only becomes an amount when commitInput parses it.
	 */
	public String price1Input = null;
	public String price2Input = null;
	public String price3Input = null;
	public String qtyInput = null;
	/**
	 * Order id received before it could be resolved; onResume turns it into an order when none is
	 * bound.
	 */
	public String pendingOrderId = null;
	public Quote2 product = null;
	public Order2 orderDetail = null;
	/**
	 * One of the MODE_ constants; only the row it names shows live text instead of its committed
	 * value.
	 */
	public int inputMode = MODE_OFF;
	/**
	 * Gates the price step buttons; setEnabledState writes it. The quantity buttons use qtyEnabled
	 * instead.
	 */
	public boolean inputEnabled = true;
	public boolean qtyEnabled = true;

	public MelbeLioFragment() {

		this.priceFormat = null;
		// Derivatives and stock options screens start at one contract; other screens start at
		// zero.
		this.qtyAmount = (this.isDerivatives() || this.isStockOptions()) ? BigDecimal.ONE : BigDecimal.ZERO;
		this.qtyStep = BigDecimal.ONE;
		this.price1Input = "";
		this.price2Input = "";
		this.price3Input = "";
		this.qtyInput = "";
		this.qtyEnabled = true;

		// The UI work is posted rather than run here because the constructor runs before any view
		// exists.
		MarketUtils.runOnUiThread(new ButtonStateUpdater(this, 1));
		// Starts with price input disabled. With no order bound yet, the second and third rows
		// also compute as off.
		this.setEnabledState(false);
		this.mainType = PageType.MelbeLio;
		// The field lists are filled here so that a setOrderDetail call arriving before the view
		// is created can already register them.
		this.initProductFields();
		this.initOrderFields();

	}

	/**
	 * Runs after onCreateView has filled views, so every listener below finds its button.
	 */
	@Override
	public final void onViewCreated(View view, Bundle state) {

		super.onViewCreated(view, state);

		if (views.price1DownButton != null) {
			// Each button gets its own numeric code, and OrderClickListener dispatches on it. No
			// two buttons share a code, so a code must not be reused when a button is added.
			views.price1DownButton.setOnClickListener(new OrderClickListener(this, 0));
		}
		if (views.price1UpButton != null) {
			views.price1UpButton.setOnClickListener(new OrderClickListener(this, 5));
		}
		if (views.price2DownButton != null) {
			views.price2DownButton.setOnClickListener(new OrderClickListener(this, 6));
		}
		if (views.price2UpButton != null) {
			views.price2UpButton.setOnClickListener(new OrderClickListener(this, 7));
		}
		if (views.price3DownButton != null) {
			views.price3DownButton.setOnClickListener(new OrderClickListener(this, 8));
		}
		if (views.price3UpButton != null) {
			views.price3UpButton.setOnClickListener(new OrderClickListener(this, 9));
		}
		if (views.qtyDownButton != null) {
			views.qtyDownButton.setOnClickListener(new OrderClickListener(this, 10));
		}
		if (views.qtyUpButton != null) {
			views.qtyUpButton.setOnClickListener(new OrderClickListener(this, 11));
		}
		if (views.price1Button != null) {
			views.price1Button.setOnClickListener(new OrderClickListener(this, 12));
		}
		if (views.price2Button != null) {
			views.price2Button.setOnClickListener(new OrderClickListener(this, 13));
		}
		if (views.price3Button != null) {
			views.price3Button.setOnClickListener(new OrderClickListener(this, 1));
		}
		if (views.qtyButton != null) {
			views.qtyButton.setOnClickListener(new OrderClickListener(this, 2));
		}
		if (views.backButton != null) {
			views.backButton.setOnClickListener(new OrderClickListener(this, 3));
		}
		if (views.confirmButton != null) {
			views.confirmButton.setOnClickListener(new OrderClickListener(this, 4));
		}

		// The pad is created once and kept across view recreation until onDestroyView drops it. It
		// stays hidden until setupNumPad shows it.
		if (this.numPad == null) {
			this.numPad = NumPadFactory.create();
			this.numPad.setAvailableModes(new ArrayList<InputMode>(Arrays.asList(InputMode.NumPad)));
			this.numPad.setVisibility(View.INVISIBLE);
		}

		// Corner radius is given in dp and converted to pixels: 5 dp on the full screen and 3 dp
		// in popup mode, for all eight step buttons.
		int value = (!popupMode) ? 5 : 3;
		value = MarketUtils.settings.dpToPx(value);

		DateUtils.setCornerRadius(views.price1UpButton, value);
		DateUtils.setCornerRadius(views.price2UpButton, value);
		DateUtils.setCornerRadius(views.price3UpButton, value);
		DateUtils.setCornerRadius(views.price1DownButton, value);
		DateUtils.setCornerRadius(views.price2DownButton, value);
		DateUtils.setCornerRadius(views.price3DownButton, value);
		DateUtils.setCornerRadius(views.qtyUpButton, value);
		DateUtils.setCornerRadius(views.qtyDownButton, value);

		// Only popup mode rounds the four value buttons, always at 5 dp.
		if (popupMode) {

			value = 5;
			value = MarketUtils.settings.dpToPx(value);

			DateUtils.setCornerRadius(views.price1Button, value);
			DateUtils.setCornerRadius(views.price2Button, value);
			DateUtils.setCornerRadius(views.price3Button, value);
			DateUtils.setCornerRadius(views.qtyButton, value);

		}

		if (views.confirmButton != null) {

			// In popup mode the confirm button gets a 100 dp radius.
			value = !popupMode ? 5 : 100;
			value = MarketUtils.settings.dpToPx(value);

			DateUtils.setCornerRadius(views.confirmButton, value);

		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Popup mode inflates a different layout with the same view ids, so the lookups below work
		// for either one.
		int layoutRes = !popupMode ? LayoutIds.tc_amend_order_view_ctrl : LayoutIds.mx_amend_order_view_ctrl;
		View view = inflater.inflate(layoutRes, container, false);

		// The root view is stored on the title bar; onMainEvent reads it back from the same place
		// to paint the page background.
		this.titleBar.c = (ViewGroup) view;
		views.titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
		views.titleImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
		views.titleContainer = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
		views.basicView = (RelativeLayout) view.findViewById(ViewIds.viewBasic);
		views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
		views.orderNameLabel = (TextView) view.findViewById(ViewIds.lbl_OrderName);
		views.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
		views.symbolLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
		views.exchangeLabel = (TextView) view.findViewById(ViewIds.lbl_Exchg);
		views.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
		views.statusCaption = (TextView) view.findViewById(ViewIds.lblCap_Status);
		views.statusValue = (TextView) view.findViewById(ViewIds.lblVal_Status);
		views.orderTypeCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderType);
		views.orderTypeValue = (TextView) view.findViewById(ViewIds.lblVal_OrderType);
		views.validityCaption = (TextView) view.findViewById(ViewIds.lblCap_Validity);
		views.validityValue = (TextView) view.findViewById(ViewIds.lblVal_Validity);
		views.price1Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput1);
		views.price2Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput2);
		views.price3Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput3);
		views.qtyContainer = (RelativeLayout) view.findViewById(ViewIds.container_Qty);
		views.price1UpButton = (Button) view.findViewById(ViewIds.btn_PriceUp_1);
		views.price1DownButton = (Button) view.findViewById(ViewIds.btn_PriceDw_1);
		views.price1Button = (Button) view.findViewById(ViewIds.btn_Price1);
		views.price1Caption = (TextView) view.findViewById(ViewIds.lblCap_Price1);
		views.price1Value = (TextView) view.findViewById(ViewIds.lblVal_Price1);
		views.price1Special = (TextView) view.findViewById(ViewIds.lblVal_SpecialPrice1);
		views.price2UpButton = (Button) view.findViewById(ViewIds.btn_PriceUp_2);
		views.price2DownButton = (Button) view.findViewById(ViewIds.btn_PriceDw_2);
		views.price2Button = (Button) view.findViewById(ViewIds.btn_Price2);
		views.price2Caption = (TextView) view.findViewById(ViewIds.lblCap_Price2);
		views.price2Value = (TextView) view.findViewById(ViewIds.lblVal_Price2);
		views.price3UpButton = (Button) view.findViewById(ViewIds.btn_PriceUp_3);
		views.price3DownButton = (Button) view.findViewById(ViewIds.btn_PriceDw_3);
		views.price3Button = (Button) view.findViewById(ViewIds.btn_Price3);
		views.price3Caption = (TextView) view.findViewById(ViewIds.lblCap_Price3);
		views.price3Value = (TextView) view.findViewById(ViewIds.lblVal_Price3);
		views.qtyUpButton = (Button) view.findViewById(ViewIds.btn_QtyUp);
		views.qtyDownButton = (Button) view.findViewById(ViewIds.btn_QtyDw);
		views.qtyButton = (Button) view.findViewById(ViewIds.btn_Qty);
		views.qtyCaption = (TextView) view.findViewById(ViewIds.lblCap_Qty);
		views.qtyValue = (TextView) view.findViewById(ViewIds.lblVal_Qty);
		views.ornCaption = (TextView) view.findViewById(ViewIds.lblCap_ORN);

		return view;

	}

	@Override
	public final void onAttach(Context context) {

		super.onAttach(context);

		// Only an Activity context is kept as the host, so a non-Activity context leaves
		// hostActivity unchanged.
		if (context instanceof Activity) {
			this.hostActivity = (Activity) context;
		}

	}

	@Override
	public final void onDestroy() {

		super.onDestroy();

	}

	@Override
	public final void onPause() {

		// Pausing unbinds the order and forgets any pending id. After a resume the page stays
		// empty until a new order or id is passed in.
		this.setOrderDetail(null);
		this.pendingOrderId = null;
		super.onPause();

	}

	@Override
	public final void onDetach() {

		super.onDetach();

	}

	@Override
	public final void onDestroyView() {

		if (this.numPad != null) {
			// The pad outlives the view in a field, so its listener is cleared first. Otherwise it
			// would keep calling back into a fragment whose views are gone.
			this.numPad._listener = null;
			this.numPad = null;
		}
		super.onDestroyView();

	}

	@Override
	public final void onSettingsChanged(Language language) {

		// Captions are reloaded from string resources so a language change takes effect without
		// rebuilding the view.
		this.updateTitleLabel();

		if (views.titleLabel != null) {
			views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER));
		}
		if (views.orderTypeCaption != null) {
			views.orderTypeCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE));
		}
		if (views.validityCaption != null) {
			views.validityCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_VALIDITY));
		}
		if (views.statusCaption != null) {
			views.statusCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
		}
		if (views.ornCaption != null) {
			views.ornCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_ORN));
		}

	}

	@Override
	public final void onScaleChanged(float fonRatio) {

		// Font sizes are read once per call. Titles, the confirm button and the row values use
		// x-large, step buttons xx-large, and the other labels medium.
		float medium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float xLarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
		float xxLarge = MarketUtils.getFontSize(DimenIds.fontsize_xx_large);

		if (views.titleLabel != null) {
			ColorUtil.setTextSizeCompat(views.titleLabel, xLarge, true);
		}
		if (views.ornCaption != null) {
			ColorUtil.setTextSizeCompat(views.ornCaption, medium, true);
		}
		if (views.orderNameLabel != null) {
			// The order name is shown smaller in popup mode, and the exchange label goes down to
			// xx-small there.
			ColorUtil.setTextSizeCompat(views.orderNameLabel, popupMode ? medium : MarketUtils.getFontSize(DimenIds.fontsize_large), true);
		}
		if (views.exchangeLabel != null) {
			ColorUtil.setTextSizeCompat(views.exchangeLabel, popupMode ? MarketUtils.getFontSize(DimenIds.fontsize_xx_small) : medium, true);
		}
		if (views.nameLabel != null) {
			ColorUtil.setTextSizeCompat(views.nameLabel, medium, true);
		}
		if (views.symbolLabel != null) {
			ColorUtil.setTextSizeCompat(views.symbolLabel, medium, true);
		}
		if (views.statusCaption != null) {
			ColorUtil.setTextSizeCompat(views.statusCaption, medium, true);
		}
		if (views.statusValue != null) {
			ColorUtil.setTextSizeCompat(views.statusValue, medium, true);
		}
		if (views.price1DownButton != null) {
			ColorUtil.setTextSizeCompat(views.price1DownButton, xxLarge, true);
		}
		if (views.price1UpButton != null) {
			ColorUtil.setTextSizeCompat(views.price1UpButton, xxLarge, true);
		}
		if (views.price1Caption != null) {
			ColorUtil.setTextSizeCompat(views.price1Caption, medium, true);
		}
		if (views.price1Button != null) {
			ColorUtil.setTextSizeCompat(views.price1Button, xLarge, true);
		}
		if (views.price1Value != null) {
			ColorUtil.setTextSizeCompat(views.price1Value, xLarge, true);
		}
		if (views.price1Special != null) {
			ColorUtil.setTextSizeCompat(views.price1Special, xLarge, true);
		}
		if (views.price2DownButton != null) {
			ColorUtil.setTextSizeCompat(views.price2DownButton, xxLarge, true);
		}
		if (views.price2UpButton != null) {
			ColorUtil.setTextSizeCompat(views.price2UpButton, xxLarge, true);
		}
		if (views.price2Caption != null) {
			ColorUtil.setTextSizeCompat(views.price2Caption, medium, true);
		}
		if (views.price2Button != null) {
			ColorUtil.setTextSizeCompat(views.price2Button, xLarge, true);
		}
		if (views.price2Value != null) {
			ColorUtil.setTextSizeCompat(views.price2Value, xLarge, true);
		}
		if (views.price3DownButton != null) {
			ColorUtil.setTextSizeCompat(views.price3DownButton, xxLarge, true);
		}
		if (views.price3UpButton != null) {
			ColorUtil.setTextSizeCompat(views.price3UpButton, xxLarge, true);
		}
		if (views.price3Caption != null) {
			ColorUtil.setTextSizeCompat(views.price3Caption, medium, true);
		}
		if (views.price3Button != null) {
			ColorUtil.setTextSizeCompat(views.price3Button, xLarge, true);
		}
		if (views.price3Value != null) {
			ColorUtil.setTextSizeCompat(views.price3Value, xLarge, true);
		}
		if (views.qtyDownButton != null) {
			ColorUtil.setTextSizeCompat(views.qtyDownButton, xxLarge, true);
		}
		if (views.qtyUpButton != null) {
			ColorUtil.setTextSizeCompat(views.qtyUpButton, xxLarge, true);
		}
		if (views.qtyCaption != null) {
			ColorUtil.setTextSizeCompat(views.qtyCaption, medium, true);
		}
		if (views.qtyButton != null) {
			ColorUtil.setTextSizeCompat(views.qtyButton, xLarge, true);
		}
		if (views.qtyValue != null) {
			ColorUtil.setTextSizeCompat(views.qtyValue, xLarge, true);
		}
		if (views.orderTypeCaption != null) {
			ColorUtil.setTextSizeCompat(views.orderTypeCaption, medium, true);
		}
		if (views.orderTypeValue != null) {
			ColorUtil.setTextSizeCompat(views.orderTypeValue, medium, true);
		}
		if (views.validityCaption != null) {
			ColorUtil.setTextSizeCompat(views.validityCaption, medium, true);
		}
		if (views.validityValue != null) {
			ColorUtil.setTextSizeCompat(views.validityValue, medium, true);
		}
		if (views.confirmButton != null) {
			ColorUtil.setTextSizeCompat(views.confirmButton, xLarge, true);
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public final void onResume() {

		super.onResume();

		// Resuming always leaves the pad off. refreshRowState then repaints all rows from their
		// committed values.
		this.inputMode = MODE_OFF;
		this.refreshRowState();

		if (views.exchangeLabel != null) {
			// The exchange label is hidden only on the full-screen derivatives and stock options
			// pages.
			boolean hide = !BasePageFragment.popupMode && (this.isDerivatives() || this.isStockOptions());
			views.exchangeLabel.setVisibility(!hide ? View.VISIBLE : View.GONE);
		}
		// An id stored by onObjectChanged or onExtraData without loading is resolved here, and
		// only when no order is bound yet.
		if (!StringUtils.isBlank(this.pendingOrderId) && this.orderDetail == null) {
			Order2 next = this.tradeData.getOrAddOrder(this.pendingOrderId, false, this.isDerivatives(), this.isStockOptions());
			this.setOrderDetail(next);
		}

	}

	@Override
	public final void onPageReady() {

		// The width is 0 before layout, so the name's limit is set only once it is measured. For
		// example, a 400 px basic view leaves 400 minus 120 dp for the name.
		if (views.basicView != null) {
			int width = views.basicView.getMeasuredWidth();
			if (width > 0) {
				if (views.nameLabel != null) {
					views.nameLabel.setMaxWidth(width - MarketUtils.settings.dpToPx(120));
				}
			}
		}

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
	 * The superclass handles the change first. Then the change source picks the handler: quote
	 * fields refresh the product rows, order fields refresh the order labels.
	 */
	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey field) {

		super.onChange(source, field);

		if (source instanceof Quote2) {
			this.updateProductField(field, (Quote2) source);
		} else if (source instanceof Order2) {
			this.updateOrderField(field, (Order2) source);
		}

	}

	@Override
	public final void onConfirmed(View sender, String text) {

		// Confirm and release both pass compatible=false, so the pad closes and the mode goes off.
		// Enter passes true and moves on to the next row.
		this.applyNumPadInput(text, false);

	}

	@Override
	public final void onTextEdited(String text) {

		// Called on each keystroke. It copies the text into the current row's input and repaints
		// it, and MODE_OFF returns without touching anything.
		switch (this.inputMode) {
			case MODE_PRICE1: {
				this.price1Input = text;
				this.updatePrice1Row(true);
				this.price2Input = text;
				this.updatePrice2Row(true);
				this.price3Input = text;
				this.updatePrice3Row(true);
				break;
			}
			case MODE_PRICE2: {
				this.price2Input = text;
				this.updatePrice2Row(true);
				this.price3Input = text;
				this.updatePrice3Row(true);
				break;
			}
			case MODE_PRICE3: {
				this.price3Input = text;
				this.updatePrice3Row(true);
				break;
			}
			case MODE_QTY: {
				break;
			}
			default:
				return;
		}
		// Reached for every row mode; only MODE_OFF returns before it.
		this.qtyInput = text;
		this.updateQtyRow(true);

	}

	@Override
	public final void onEnterPressed(TCUCNumPadView sender, String text) {

		this.applyNumPadInput(text, true);

	}

	@Override
	public final void onRelease(View sender, String text) {

		this.applyNumPadInput(text, false);

	}

	/**
	 * Exchange selection has no effect on this page.
	 */
	@Override
	public final void onValueSelected(String caption, Exchange next) {

	}

	@Override
	public final void onExtraData(Object value) {

		// Passing false means a string id is only stored. onResume resolves it later.
		this.onObjectChanged(value, false);

	}

	@Override
	public final void onObjectChanged(Object value, boolean compatible) {

		// A String is an order id: it is always stored in pendingOrderId, and it is looked up and
		// bound only when compatible is true. An Order2 is bound directly. Any other type, or
		// null, is ignored.
		if (value == null) {
			return;
		}
		Order2 next = null;
		if (value instanceof String) {
			this.pendingOrderId = (String) value;
			if (!compatible) {
				return;
			}
			// getOrAddOrder is asked with false and the screen's derivatives and stock options
			// flags, so the lookup matches the page's market type.
			next = this.tradeData.getOrAddOrder(this.pendingOrderId, false, this.isDerivatives(), this.isStockOptions());
		} else if (value instanceof Order2) {
			next = (Order2) value;
		} else {
			return;
		}
		this.setOrderDetail(next);

	}

	@Override
	public final void onLocalData(Entity data) {

		// Every entity delivered here is cast to Resource, so another entity type would throw
		// ClassCastException. A MelbeLio message type is treated as the MelbeLio action whatever
		// actionType it carries.
		Resource cmd = (Resource) data;
		ActionType action = cmd.messageType == MessageType.MelbeLio ? ActionType.MelbeLio : cmd.actionType;

		switch (action) {
			case MelbeLio: {
				// Any MelbeLio reply unlocks the page, whether or not it was deleted.
				this.setLockedState(false);
				if (!cmd.deleted) {
					MarketUtils.runOnUiThread(new ButtonStateUpdater(this, 0));
				} else if (this.isDerivatives() || this.isStockOptions()) {
					// On derivatives and stock options pages, only these three label codes raise a
					// confirm dialog. The three flags go to OrderActionClickListener, and any
					// other deleted reply just unlocks.
					boolean orderNotExist = cmd.label.equals("-16");
					boolean isBelowMinimum = cmd.label.equals("-18");
					boolean isAboveMaximum = cmd.label.equals("-21");
					if (orderNotExist || isBelowMinimum || isAboveMaximum) {
						String titleText = MarketUtils.getStringRes(StringResIds.MSG_WARNING);
						String msg = cmd.summary;
						String code = cmd.label;
						String cancelText = MarketUtils.getStringRes(StringResIds.BTN_CANCEL);
						String confirmText = MarketUtils.getStringRes(StringResIds.BTN_CONFIRM);
						MessageHelper.showConfirm(titleText, msg, code, false, cancelText, confirmText, new OrderActionClickListener(this, orderNotExist, isAboveMaximum, isBelowMinimum, 1),
								new NoOpClickListener());
					}
				}
				break;
			}
			case InstrumentInfo: {
				// Instrument info unlocks the page only when its account matches the bound order's
				// stock code. setOrderDetail locks the page before it sends this query.
				if (this.orderDetail != null) {
					if (MarketUtils.isSameSymbol(cmd.account, this.orderDetail.stockCode)) {
						this.setLockedState(false);
					}
				}
				break;
			}
		}

	}

	@Override
	public final void onMainEvent(CardColor theme) {

		super.onMainEvent(theme);

		// The root is the view stored in onCreateView; the null check covers theme events that
		// arrive before the view is inflated.
		ViewGroup root = (ViewGroup) this.titleBar.c;
		if (root != null) {
			root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}
		if (views.titleContainer != null) {
			if (popupMode) {
				views.titleContainer.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
			} else {
				views.titleContainer.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
			}
		}
		if (views.titleImage != null) {
			views.titleImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
		}
		if (views.backButton != null) {
			views.backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
		}
		if (views.titleLabel != null) {
			views.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
		}

		// The three adjust colors are written into fill slots 1, 2 and 3 of each step button's
		// drawable. Each button gets the same three colors, in the same slot order.
		int priceTextColor;
		int priceRowLabelColor;
		int priceBackgroundColor;
		priceBackgroundColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_N);
		priceTextColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_H);
		priceRowLabelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ADJUST_D);

		if (views.qtyUpButton != null) {
			DateUtils.setFillColor(views.qtyUpButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.qtyUpButton, priceTextColor, 2);
			DateUtils.setFillColor(views.qtyUpButton, priceRowLabelColor, 3);
		}
		if (views.qtyDownButton != null) {
			DateUtils.setFillColor(views.qtyDownButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.qtyDownButton, priceTextColor, 2);
			DateUtils.setFillColor(views.qtyDownButton, priceRowLabelColor, 3);
		}
		if (views.price1UpButton != null) {
			DateUtils.setFillColor(views.price1UpButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price1UpButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price1UpButton, priceRowLabelColor, 3);
		}
		if (views.price2UpButton != null) {
			DateUtils.setFillColor(views.price2UpButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price2UpButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price2UpButton, priceRowLabelColor, 3);
		}
		if (views.price3UpButton != null) {
			DateUtils.setFillColor(views.price3UpButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price3UpButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price3UpButton, priceRowLabelColor, 3);
		}
		if (views.price1DownButton != null) {
			DateUtils.setFillColor(views.price1DownButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price1DownButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price1DownButton, priceRowLabelColor, 3);
		}
		if (views.price2DownButton != null) {
			DateUtils.setFillColor(views.price2DownButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price2DownButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price2DownButton, priceRowLabelColor, 3);
		}
		if (views.price3DownButton != null) {
			DateUtils.setFillColor(views.price3DownButton, priceBackgroundColor, 1);
			DateUtils.setFillColor(views.price3DownButton, priceTextColor, 2);
			DateUtils.setFillColor(views.price3DownButton, priceRowLabelColor, 3);
		}

		if (popupMode) {

			// Popup step buttons also get a 2 dp border and text in the same foreground color.
			int value = MarketUtils.settings.dpToPx(2);
			int headerTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_ADJUST_N);

			if (views.price1UpButton != null) {
				views.price1UpButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price1UpButton, value, headerTextColor);
			}
			if (views.price2UpButton != null) {
				views.price2UpButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price2UpButton, value, headerTextColor);
			}
			if (views.price3UpButton != null) {
				views.price3UpButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price3UpButton, value, headerTextColor);
			}
			if (views.price1DownButton != null) {
				views.price1DownButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price1DownButton, value, headerTextColor);
			}
			if (views.price2DownButton != null) {
				views.price2DownButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price2DownButton, value, headerTextColor);
			}
			if (views.price3DownButton != null) {
				views.price3DownButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.price3DownButton, value, headerTextColor);
			}
			if (views.qtyUpButton != null) {
				views.qtyUpButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.qtyUpButton, value, headerTextColor);
			}
			if (views.qtyDownButton != null) {
				views.qtyDownButton.setTextColor(headerTextColor);
				DateUtils.setBorder(views.qtyDownButton, value, headerTextColor);
			}

			// The variable is reused here for the edit background that fills the four value
			// buttons.
			headerTextColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_EDIT_DEF);

			DateUtils.setFillColor(views.price1Button, headerTextColor, 1);
			DateUtils.setFillColor(views.price2Button, headerTextColor, 1);
			DateUtils.setFillColor(views.price3Button, headerTextColor, 1);
			DateUtils.setFillColor(views.qtyButton, headerTextColor, 1);

		}

		int primaryTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		int secondaryTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

		// In popup mode the symbol uses the same color as every other label.
		if (popupMode) {
			primaryTextColor = secondaryTextColor;
		}
		if (views.nameLabel != null) {
			views.nameLabel.setTextColor(secondaryTextColor);
		}
		if (views.symbolLabel != null) {
			views.symbolLabel.setTextColor(primaryTextColor);
		}
		if (views.orderNameLabel != null) {
			views.orderNameLabel.setTextColor(secondaryTextColor);
		}
		if (views.statusCaption != null) {
			views.statusCaption.setTextColor(secondaryTextColor);
		}
		if (views.ornCaption != null) {
			views.ornCaption.setTextColor(secondaryTextColor);
		}
		if (views.orderTypeValue != null) {
			views.orderTypeValue.setTextColor(secondaryTextColor);
		}
		if (views.validityValue != null) {
			views.validityValue.setTextColor(secondaryTextColor);
		}
		if (views.orderTypeCaption != null) {
			views.orderTypeCaption.setTextColor(secondaryTextColor);
		}
		if (views.validityCaption != null) {
			views.validityCaption.setTextColor(secondaryTextColor);
		}

	}

	/**
	 * Null, zero and negative prices all give "", so an empty row means no usable price. The
	 * Integer.MIN_VALUE argument is passed through unchanged to formatByType.
	 */
	public static String formatPrice(BigDecimal value) {

		String result = null;

		if (value != null && value.doubleValue() > 0) {
			result = ValueFormatter.formatByType(QuoteField.TicketPrice, value.doubleValue(), Integer.MIN_VALUE);
		}
		if (result == null) {
			result = "";
		}
		return result;

	}

	/**
	 * Returns "" for null, zero or negative. For example, 1500.00 strips to 1.5E+3, and
	 * toPlainString gives back "1500".
	 */
	public static String formatPlainAmount(BigDecimal value) {

		String result = "";

		if (value != null && value.compareTo(BigDecimal.ZERO) > 0) {
			result = value.stripTrailingZeros().toPlainString();
		}
		return result;

	}

	/**
	 * on=false paints the button red with the required caption; on=true clears both. The change is
	 * posted to the UI thread.
	 */
	public static void markRequired(Button target, boolean on) {

		int colorValue = (!on) ? Color.RED : Color.TRANSPARENT;
		String message = !on ? MarketUtils.getStringRes(StringResIds.LBL_REQUIRED) : "";
		MarketUtils.runOnUiThread(new ButtonTextUpdater(target, colorValue, message, 0));

	}

	/**
	 * Returns null without a product. A base value that is non-zero is stepped by one tier of the
	 * product's tradeSpreadCode, up or down.
	 */
	public final BigDecimal adjustPrice(BigDecimal baseValue, boolean increase) {

		Order2 o = null;
		BigDecimal value = null;
		boolean valid = false;

		if (this.product == null) {
			return value;
		}
		// A null or zero base falls back to the order's price times its priceMultiplier. If that
		// is positive it is returned as is, so the first press starts from the order price instead
		// of stepping.
		valid = baseValue == null || baseValue.doubleValue() == 0;

		if (valid) {

			o = this.orderDetail;
			value = null;

			if (o != null && o.price > 0) {
				value = MarketUtils.roundToDecimal(o.price * o.priceMultiplier);
			}
			baseValue = value;
			valid = value != null && value.doubleValue() > 0;

		}
		if (!valid) {
			if (increase == true) {
				// The tier step is taken from loginService, keyed by the product's trade spread
				// code.
				value = this.appDelegate.loginService.addTierValue(this.product.tradeSpreadCode, baseValue);
			} else {
				value = this.appDelegate.loginService.subtractTierValue(this.product.tradeSpreadCode, baseValue);
			}
		}
		return value;

	}

	public final BigDecimal parseAmount(String text, boolean formatPrice) {

		BigDecimal result = null;

		if (!StringUtils.isBlank(text)) {
			// Thousands separators are removed before parsing. Text that still is not a number,
			// such as a lone decimal point, gives null.
			String plain = text.replaceAll(",", "");
			result = Conversions.parseBigDecimal(plain, false);
		}
		// Rounding runs whenever formatPrice is true, even when parsing gave null, so roundUp
		// receives the null.
		if (formatPrice) {
			result = this.appDelegate.loginService.roundUp(this.priceFormat, result);
		}
		return result;

	}

	/**
	 * Splits the text on the decimal point, formats only the whole part with AmountRAW, and
	 * reattaches the fraction text as typed. For "1234.5" the result is AmountRAW's text for 1234,
	 * then ".5".
	 */
	public final String formatAmountText(String text) {

		String result = null;
		String[] args = text != null ? text.split("\\.") : null;

		if (args != null) {

			String s = "";
			BigDecimal value = null;

			result = text;
			s = args.length > 1 ? String.format(Locale.US, "%s", args[0]) : (args.length > 0 ? text : "");
			value = this.parseAmount(s, false);

			// A whole part that does not parse or is not positive leaves the text unformatted, so
			// "0.5" and "" come back as they were.
			if (value != null && value.doubleValue() > 0) {
				if (args.length > 1) {
					s = ValueFormatter.formatByType(QuoteField.AmountRAW, Double.valueOf(value.doubleValue()), Integer.MIN_VALUE);
					result = String.format(Locale.US, "%s.%s", s, args[1]);
				} else {
					result = ValueFormatter.formatByType(QuoteField.AmountRAW, value.doubleValue(), Integer.MIN_VALUE);
				}
			}
		}
		if (result == null) {
			result = "";
		}
		return result;

	}

	public final String getOrderType() {

		String result = null;

		// Without an order this returns null, so the labels and availability checks that depend
		// on order type treat it as unknown.
		if (this.orderDetail != null) {
			result = this.orderDetail.orderType;
		}
		return result;

	}

	/**
	 * subType is compared with equals, so a null subType throws a NullPointerException instead of
	 * giving false. The constructor already calls this.
	 */
	public final boolean isDerivatives() {

		return this.subType.equals(ScreenMode.Derivatives);

	}

	public final boolean isStockOptions() {

		return this.subType.equals(ScreenMode.StockOpts);

	}

	/**
	 * Both availability checks follow the bound order's type and are false-or-unknown while no
	 * order is set, since getOrderType then gives null.
	 */
	public final boolean isPrice2Available() {

		return MarketUtils.isAccountTypeB(this.getOrderType());

	}

	public final boolean isPrice3Available() {

		return MarketUtils.isSpecialType(this.getOrderType());

	}

	public final void initOrderFields() {

		synchronized (orderFields) {

			// Clearing before refilling keeps repeated calls from adding duplicates.
			// setOrderDetail calls this each time it binds an order.
			if (orderFields.size() > 0) {
				orderFields.clear();
			}
			orderFields.add(AppSettingKey.StockCode);
			orderFields.add(AppSettingKey.Market);
			orderFields.add(AppSettingKey.ORN);
			orderFields.add(AppSettingKey.BSType);
			orderFields.add(AppSettingKey.OrderType);
			orderFields.add(AppSettingKey.Validity);
			orderFields.add(AppSettingKey.IsOrderT1);
			orderFields.add(AppSettingKey.Status);
			orderFields.add(AppSettingKey.IsAllowAmend);
			orderFields.add(AppSettingKey.IsAllowAmendOrCancel);

		}

	}

	public final void initProductFields() {

		synchronized (productFields) {

			if (productFields.size() > 0) {
				productFields.clear();
			}
			productFields.add(AppSettingKey.LongName);
			productFields.add(AppSettingKey.SpreadCode);
			productFields.add(AppSettingKey.TradeLotSize);
			productFields.add(AppSettingKey.TradeSpreadCode);

		}

	}

	public final void updateProductField(AppSettingKey key, Quote2 product) {

		// None keys and a missing quote are ignored. setOrderDetail passes a placeholder Quote2
		// instead of null so the rows still reset.
		if (key.equals(AppSettingKey.None)) {
			return;
		} else if (product == null) {
			return;
		}
		switch (key) {
			case TradeLotSize: {
				// A lot size of null, zero or below falls back to 1, so quantity steps never
				// become zero.
				this.qtyStep = (product.tradeLotSize != null && product.tradeLotSize.compareTo(BigDecimal.ZERO) > 0) ? product.tradeLotSize : BigDecimal.ONE;
				this.updateQtyRow(true);
				break;
			}
			case SpreadCode:
			case TradeSpreadCode: {

				String spreadCode = null;

				SessionState session = this.session;
				String asset = product.code;

				// The price format is chosen in order: the trade spread code, then spreadCode as a
				// number, then for derivatives or stock options a format built from the session's
				// PriceEntry for the asset.
				if (!StringUtils.isBlank(product.tradeSpreadCode)) {
					this.priceFormat = product.tradeSpreadCode;
				} else if (product.spreadCode != Integer.MIN_VALUE) {
					this.priceFormat = String.format(Locale.US, "%d", product.spreadCode);
				} else {
					if (this.isDerivatives()) {
						String format = "";
						if (StringUtils.isBlank(asset)) {
							session.getClass();
						} else {
							PriceEntry entry = session.descriptions.containsKey(asset) ? (PriceEntry) session.descriptions.get(asset) : null;
							// The inner format builds the pattern and the outer one fills in the
							// weight. With count 2 and weight 0.05 the pattern is "F2_%.2f" and
							// the result is "F2_0.05". A missing entry gives "F0_1".
							spreadCode = entry != null ? String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", entry.count, entry.count), entry.weight) : null;
							format = !StringUtils.isBlank(spreadCode) ? spreadCode : "F0_1";
						}
						this.priceFormat = format;
					} else if (this.isStockOptions()) {

						String format = "";
						if (StringUtils.isBlank(asset)) {
							session.getClass();
						} else {
							PriceEntry entry = session.shortDescriptions.containsKey(asset) ? (PriceEntry) session.shortDescriptions.get(asset) : null;
							spreadCode = entry != null ? String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", entry.count, entry.count), entry.weight) : null;
							format = !StringUtils.isBlank(spreadCode) ? spreadCode : "F0_1";
						}
						this.priceFormat = format;

					}
				}
				// All three committed prices are rounded again with the new format before the rows
				// repaint.
				this.price1Amount = this.appDelegate.loginService.roundUp(this.priceFormat, this.price1Amount);
				this.price2Amount = this.appDelegate.loginService.roundUp(this.priceFormat, this.price2Amount);
				this.price3Amount = this.appDelegate.loginService.roundUp(this.priceFormat, this.price3Amount);
				this.updatePrice1Row(true);
				this.updatePrice2Row(true);
				this.updatePrice3Row(true);
				break;
			}
			case LongName: {

				String name = null;
				String description = null;
				String stockCode = null;
				String text = "";

				ScreenSettings settings = this.settings;
				SessionState session = this.session;

				stockCode = product.code;
				// The name is read in the screen language with English as a fallback. The order's
				// stock name is tried when the quote has none, then the session description.
				name = product.longName.getText(settings.language, Language.English);
				if (this.isDerivatives()) {
					description = session.getDescription(settings.language, stockCode);
				} else if (this.isStockOptions()) {
					description = session.getShortText(settings.language, stockCode);
				} else {
					description = session.getFormattedText(stockCode, settings.language, false);
				}
				if (this.orderDetail != null && StringUtils.isBlank(name)) {
					name = this.orderDetail.stockNameTexts.getText(settings.language, Language.English);
				}
				if (!StringUtils.isBlank(name)) {
					text = name;
				} else if (description != null) {
					text = description;
				}
				this.setTextAsync(views.nameLabel, text);
				break;
			}
		}

	}

	public final void updateOrderField(AppSettingKey key, Order2 data) {

		// A null order or the None key does nothing; setOrderDetail passes a placeholder order so
		// that every label is still written.
		if (data == null || key.equals(AppSettingKey.None)) {
			return;
		}

		boolean on = false;
		String s = null;
		Runnable r = null;

		switch (key) {
			case OrderType: {
				s = data.orderType;
				if (this.isDerivatives() || this.isStockOptions()) {
					// Derivatives and stock options use the formatter's order type label; other
					// screens look up session text for the type. A blank result shows the LO
					// label.
					s = ValueFormatter.getOrderTypeLabel(s);
				} else {
					s = this.session.getTextByKey(this.settings.language, s);
				}
				if (StringUtils.isBlank(s)) {
					s = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
				}
				this.setTextAsync(views.orderTypeValue, s);
				break;
			}
			case Validity: {

				StringBuilder sb = new StringBuilder();
				Date d = data.validityTime;

				// An empty validity date shows today's label. Derivatives and stock options orders
				// flagged T+1 also get "(T+1)" appended.
				sb.append(DateUtils.isEmpty(d) ? MarketUtils.getStringRes(StringResIds.LBL_TODAY) : ValueFormatter.formatDate(QuoteField.Date, d));
				if (this.isDerivatives() || this.isStockOptions()) {
					if (data.isOrderT1) {
						sb.append("(T+1)");
					}
				}
				s = String.format(Locale.US, "%s%s", sb.length() > 0 ? sb.toString() : "", "");
				this.setTextAsync(views.validityValue, s);
				break;
			}
			case ORN: {
				s = data.originalRefNo;
				if (!BasePageFragment.popupMode) {
					// The full page shows the ORN caption and the ref no on two lines; popup mode
					// shows only the ref no.
					s = String.format("%s:\r\n%s", MarketUtils.getStringRes(StringResIds.LBL_ORN), data.originalRefNo);
				}
				this.setTextAsync(views.orderNameLabel, s);
				break;
			}
			case Status:
			case StatusDetail: {

				String text = null;
				// Status and StatusDetail share the status label, which is built from the field
				// that changed.
				OrderStatus status = key == AppSettingKey.StatusDetail ? data.statusDetail : data.status;

				text = ValueFormatter.getOrderStatusLabel(status);
				r = new TextUpdater(this, text, status, data, 0);
				MarketUtils.runOnUiThread(r);
				break;
			}
			case Market: {
				// The exchange label is written from the order only while no quote is bound. Popup
				// derivatives and stock options show the Local exchange.
				if (this.product == null) {

					Exchange market = null;
					market = data.market;

					if (BasePageFragment.popupMode) {
						if (this.isDerivatives() || this.isStockOptions()) {
							market = Exchange.Local;
						}
					}

					String label = ValueFormatter.getMarketButtonLabel(market, true);
					this.setTextWithStyle(views.exchangeLabel, label, CellStyle.Exchange, market);

				}
				// The symbol text depends on the market, so a market change also rewrites the
				// symbol.
				this.updateOrderField(AppSettingKey.StockCode, data);
				break;
			}
			case StockCode: {
				s = ValueFormatter.formatStockCode(data.stockCode, data.market, true);
				this.setTextAsync(views.symbolLabel, s);
				break;
			}
			case IsAllowAmendOrCancel:
			case IsAllowAmend: {
				// Editing is allowed only when both amend flags are true, whichever of the two
				// changed.
				on = data.allowAmendOrCancel && data.allowAmend;
				r = new ViewStateUpdater(this, on, 1);
				MarketUtils.runOnUiThread(r);
				break;
			}
			case BSType: {
				on = data.bsType == OrderSide.Buy;
				r = new ViewStateUpdater(this, on, 0);
				MarketUtils.runOnUiThread(r);
				break;
			}
		}

	}

	public final void refreshRowState() {

		// The highlight color for the active row is parsed here, and the stroke is 3 dp. Both go
		// to ViewRefreshTask along with this fragment.
		int activeColor = Conversions.parseColorOrDefault("#FFFF9500", Color.TRANSPARENT);
		int strokeWidth = MarketUtils.settings.dpToPx(3);

		this.updatePrice1Label(true);
		this.updatePrice2Label(true);
		this.updatePrice3Label(true);
		this.updateQtyLabel(true);
		MarketUtils.runOnUiThread(new ViewRefreshTask(this, strokeWidth, activeColor, 13));

		// The active row's text is reseeded from its committed value, so the pad opens showing the
		// current amount. In MODE_OFF every text is left as it is.
		switch (this.inputMode) {
			case MODE_PRICE1:
				this.price1Input = this.formatPrice(this.price1Amount);
				break;
			case MODE_PRICE2:
				this.price2Input = this.formatPrice(this.price2Amount);
				break;
			case MODE_PRICE3:
				this.price3Input = this.formatPrice(this.price3Amount);
				break;
			case MODE_QTY:
				this.qtyInput = formatPlainAmount(this.qtyAmount);
				break;
		}

	}

	public final void updatePrice1Label(boolean enabled) {

		String labelText = null;
		String orderType = this.getOrderType();

		labelText = ValueFormatter.getStopTypeLabel(orderType);
		this.setTextAsync(views.price1Caption, labelText);
		// Each label method ends by setting the row's required mark from its argument.
		markRequired(views.price1Button, enabled);

	}

	public final void updatePrice2Label(boolean enabled) {

		String orderType = this.getOrderType();
		OrderSide bsType = OrderSide.None;
		String result = null;

		if (this.orderDetail != null) {
			bsType = this.orderDetail.bsType;
		}
		// The price 2 caption depends on the order type and side; without an order the side is
		// None.
		result = ValueFormatter.getPriceLabel(orderType, bsType);
		this.setTextAsync(views.price2Caption, result);
		markRequired(views.price2Button, enabled);

	}

	public final void updatePrice3Label(boolean enabled) {

		String orderType = this.getOrderType();
		String labelText = ValueFormatter.getTriggerLabel(orderType);

		this.setTextAsync(views.price3Caption, labelText);
		markRequired(views.price3Button, enabled);

	}

	public final void updateQtyLabel(boolean enabled) {

		// Derivatives and stock options call the quantity row a number of contracts.
		int resId = !this.isDerivatives() && !this.isStockOptions() ? StringResIds.LBL_QTY : StringResIds.LBL_NUM_OF_CONTRACT;
		String text = MarketUtils.getStringRes(resId);

		this.setTextAsync(views.qtyCaption, text);
		markRequired(views.qtyButton, enabled);

	}

	public final void updatePrice1Row(boolean processing) {

		boolean typeA = MarketUtils.isAccountTypeA(this.getOrderType());
		String result = MarketUtils.formatDecimal(this.price1Amount);
		String s1 = !StringUtils.isBlank(result) ? this.formatAmountText(result) : "";
		String s0 = this.formatAmountText(this.price1Input);

		String s2 = !MarketUtils.isAccountTypeA(this.getOrderType()) ? MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE) : "";
		// Type A orders show a single space. While processing with this row active, the live pad
		// text is shown; otherwise the committed price is shown.
		s0 = typeA ? " " : (!processing ? s1 : (this.inputMode == MODE_PRICE1 ? s0 : s1));

		typeA = typeA && !StringUtils.isBlank(s2);

		// The flag and the market price caption go to the UI thread together with the row text.
		MarketUtils.runOnUiThread(new ViewStateUpdater(this, typeA, 2));

		this.setTextAsync(views.price1Special, s2);
		this.setTextAsync(views.price1Value, s0);

	}

	public final void updatePrice2Row(boolean processing) {

		String result = MarketUtils.formatDecimal(this.price2Amount);
		String s1 = !StringUtils.isBlank(result) ? this.formatAmountText(result) : "";
		String s0 = this.formatAmountText(this.price2Input);

		// The live text is shown only while processing with this row active; otherwise the
		// committed amount is shown, and null shows as empty.
		this.setTextAsync(views.price2Value, processing && this.inputMode == MODE_PRICE2 ? s0 : s1);

	}

	public final void updatePrice3Row(boolean processing) {

		String result = MarketUtils.formatDecimal(this.price3Amount);
		String s1 = !StringUtils.isBlank(result) ? this.formatAmountText(result) : "";
		String s0 = this.formatAmountText(this.price3Input);

		this.setTextAsync(views.price3Value, processing && this.inputMode == MODE_PRICE3 ? s0 : s1);

	}

	public final void updateQtyRow(boolean processing) {

		String result = "";
		String formatted = "";

		// The committed quantity is shown only when it is positive and an order exists, since its
		// instrument type drives the format.
		if (this.qtyAmount != null && this.qtyAmount.compareTo(BigDecimal.ZERO) > 0) {
			if (this.orderDetail != null) {
				formatted = ValueFormatter.formatDecimal(this.qtyAmount, this.orderDetail.instrType, null);
			}
		}
		if (processing && this.inputMode == MODE_QTY) {

			// A positive typed quantity is formatted with the product market's decimal places. A
			// zero such as "0" or "0." is shown exactly as typed so the user can keep entering
			// digits, and anything else shows empty.
			BigDecimal value = Conversions.parseBigDecimal(this.qtyInput, true);

			if (this.product != null && value != null && value.compareTo(BigDecimal.ZERO) > 0) {
				result = ValueFormatter.formatDecimal(value, MarketUtils.getDecimalPlaces(this.product.market), null);
			} else if (value != null && value.compareTo(BigDecimal.ZERO) == 0) {
				result = this.qtyInput;
			}
		} else {
			result = formatted;
		}
		this.setTextAsync(views.qtyValue, result);

	}

	public final void setEnabledState(boolean enabled) {

		this.inputEnabled = enabled;
		// Price 1 needs the order type to pass the margin check. Price 2 also needs a positive
		// limit price on the bound order, and price 3 needs its order type.
		boolean on = enabled && MarketUtils.isNotMarginAccount(this.getOrderType());
		boolean on2 = this.inputEnabled && this.isPrice2Available() && this.orderDetail != null && this.orderDetail.limitPrice > 0;
		boolean on3 = this.inputEnabled && this.isPrice3Available();
		MarketUtils.runOnUiThread(new EnabledStateUpdater(this, on, on2, on3, 0));

	}

	public final void setOrderDetail(Order2 o) {

		Quote2 q = null;
		String symbol = null;

		// Binding anything, even null, drops a pending id, so a later onResume will not load it
		// over this order.
		this.pendingOrderId = null;

		// The old order is unregistered before the new one is registered, so field changes from
		// both never arrive at the same time.
		if (this.orderDetail != null) {
			this.orderDetail.unregisterAll(this);
			this.orderDetail = null;
		}
		if (o != null) {
			this.orderDetail = o;
			this.initOrderFields();
			this.orderDetail.registerAll(this, this.orderFields);
		}
		// A placeholder Order2 stands in when nothing is bound, so every order label is rewritten,
		// here to the placeholder's values.
		o = this.orderDetail;
		if (o == null) {
			o = new Order2(null);
		}
		synchronized (orderFields) {
			for (AppSettingKey field : this.orderFields) {
				this.updateOrderField(field, o);
			}
		}

		// The margin check on the new order type decides whether input is enabled.
		this.setEnabledState(MarketUtils.isNotMarginAccount(this.getOrderType()));

		if (this.orderDetail != null) {

			double order_price = this.orderDetail.price;
			// Rows that are not available for this order type read NaN here, which keeps their old
			// amounts below.
			double deri_price = this.isPrice2Available() ? this.orderDetail.limitPrice : Double.NaN;
			double stoplimit_price = this.isPrice3Available() ? this.orderDetail.triggerPrice : Double.NaN;

			OrderSide side = this.orderDetail.bsType;
			BigDecimal qty = this.orderDetail.qty;

			// Live pad text is committed before the order's prices overwrite the amounts, so that
			// text cannot be committed later over the new values.
			if (this.inputMode == MODE_PRICE1 || this.inputMode == MODE_PRICE2 || this.inputMode == MODE_PRICE3 || this.inputMode == MODE_QTY) {
				this.commitInput();
			}

			boolean price2Available = this.isPrice2Available();
			boolean price3Available = this.isPrice3Available();
			double priceMultiplier = this.orderDetail.priceMultiplier;

			if (!Double.isNaN(order_price)) {
				// The order price goes through getRoundedValue with the current price format and
				// is then turned into a BigDecimal.
				this.price1Amount = MarketUtils.roundToDecimal(this.appDelegate.loginService.getRoundedValue(priceFormat, order_price * priceMultiplier / priceMultiplier));
			}
			if (!Double.isNaN(deri_price) && price2Available) {
				this.price2Amount = MarketUtils.roundToDecimal(this.appDelegate.loginService.getRoundedValue(priceFormat, deri_price * priceMultiplier / priceMultiplier));
			}
			if (!Double.isNaN(stoplimit_price) && price3Available) {
				this.price3Amount = MarketUtils.roundToDecimal(this.appDelegate.loginService.getRoundedValue(priceFormat, stoplimit_price * priceMultiplier / priceMultiplier));
			}
			// A null or negative order quantity keeps the current quantity; zero is accepted.
			if (qty != null && qty.compareTo(BigDecimal.ZERO) >= 0) {
				this.qtyAmount = qty;
			}
			this.updateQtyLabel(true);
			this.updatePrice1Label(true);
			this.updatePrice2Label(true);
			this.updatePrice3Label(true);
			this.updatePrice1Row(true);
			this.updatePrice2Row(true);
			this.updatePrice3Row(true);
			this.updateQtyRow(true);
			boolean on2 = this.isPrice2Available();
			boolean on = this.isPrice3Available();
			MarketUtils.runOnUiThread(new VisibilityUpdater(this, on2, on, 0));

		}

		// Normal screens normalize the stock code with the order's market before the quote lookup.
		// Derivatives and stock options use the raw code.
		symbol = this.orderDetail != null ? (!this.isDerivatives() && !this.isStockOptions() ? MarketUtils.normalizeCode(this.orderDetail.stockCode, this.orderDetail.market, 2)
				: this.orderDetail.stockCode) : null;

		q = this.marketData.getSegment(symbol, true);

		// The old quote is unregistered and replaced whether or not a new one is found, so a
		// failed lookup leaves no product bound.
		if (this.product != null) {
			this.product.unregisterAll(this);
			this.product = null;
		}
		if (q != null) {

			this.product = q;
			this.initProductFields();

			this.product.registerAll(this, this.productFields);
			if (!this.isDerivatives() && !this.isStockOptions()) {

				// Normal screens stay locked until the instrument info reply unlocks them in
				// onLocalData. If no query can be built, or there is no order, the page unlocks at
				// once.
				this.setLockedState(true);

				if (this.orderDetail != null) {

					Object cmd = RequestFactory.buildInstrumentInfoQuery(this.orderDetail.stockCode, this.orderDetail.market, this.settings.screenType);
					if (cmd != null) {
						BaseItem category_item = new BaseItem(this.orderDetail.clientId);
						category_item.code = this.orderDetail.stockCode;
						category_item.status = this.orderDetail.market;
						this.dispatchCommand(cmd, category_item);
					} else {
						this.setLockedState(false);
					}
				} else {
					this.setLockedState(false);
				}

			}
		}
		q = this.product;
		if (q == null) {
			q = new Quote2(null);
		}
		// Replaying the product fields fills the name, lot step and price format for the new
		// quote, or resets them from the placeholder.
		synchronized (productFields) {
			for (AppSettingKey field : this.productFields) {
				this.updateProductField(field, q);
			}
		}

	}

	public final void commitInput() {

		BigDecimal value = null;

		switch (this.inputMode) {
			case MODE_PRICE1: {
				// Type A orders commit price 1 as zero and clear its text. Other types parse and
				// round the text.
				this.price1Amount = MarketUtils.isAccountTypeA(this.getOrderType()) ? BigDecimal.ZERO : this.parseAmount(this.price1Input, true);
				this.price1Input = MarketUtils.isAccountTypeA(this.getOrderType()) ? "" : this.formatPrice(this.price1Amount);
				this.updatePrice1Row(false);
				break;
			}
			case MODE_PRICE2: {
				// Blank or unparsable text commits null here, because parseAmount returns null for
				// it.
				this.price2Amount = this.parseAmount(this.price2Input, true);
				this.price2Input = this.formatPrice(this.price2Amount);
				this.updatePrice2Row(false);
				break;
			}
			case MODE_PRICE3: {
				this.price3Amount = this.parseAmount(this.price3Input, true);
				this.price3Input = this.formatPrice(this.price3Amount);
				this.updatePrice3Row(false);
				break;
			}
			case MODE_QTY: {

				value = Conversions.parseBigDecimal(this.qtyInput, true);

				if (value != null) {

					// Truncates to whole lots. With a step of 100, typing 250 commits 200, but 50
					// stays 50 because values below one step are not snapped. A zero step divides
					// by 1 instead.
					long multiple = value.divide((!DateUtils.isNullOrZero(this.qtyStep) ? this.qtyStep : BigDecimal.ONE), MathContext.DECIMAL128).longValue();

					if (value.compareTo(this.qtyStep) >= 0) {
						value = BigDecimal.valueOf(multiple).multiply(this.qtyStep);
					}
				}
				// Unparsable text commits a null quantity, and formatPlainAmount then shows it as
				// empty.
				this.qtyAmount = value;
				this.qtyInput = formatPlainAmount(this.qtyAmount);
				this.updateQtyRow(false);
				break;
			}
		}

	}

	public final void applyNumPadInput(String value, boolean compatible) {

		int nextMode = MODE_OFF;

		// The order of rows is price 1, then price 2 only when isPrice2Available, then price 3 only
		// when isPrice3Available, then quantity, then off. The next row's text is seeded from its
		// committed amount.
		switch (this.inputMode) {
			case MODE_PRICE1: {
				this.price1Input = value;
				if (this.isPrice2Available()) {
					nextMode = MODE_PRICE2;
					this.price2Input = this.formatPrice(this.price2Amount);
				} else {
					nextMode = MODE_QTY;
					this.qtyInput = formatPlainAmount(this.qtyAmount);
				}
				break;
			}
			case MODE_PRICE2: {
				this.price2Input = value;
				if (this.isPrice3Available()) {
					nextMode = MODE_PRICE3;
					this.price3Input = this.formatPrice(this.price3Amount);
				} else {
					nextMode = MODE_QTY;
					this.qtyInput = formatPlainAmount(this.qtyAmount);
				}
				break;
			}
			case MODE_PRICE3: {
				this.price3Input = value;
				this.qtyInput = formatPlainAmount(this.qtyAmount);
				nextMode = MODE_QTY;
				break;
			}
			case MODE_QTY: {
				this.qtyInput = value;
				nextMode = MODE_OFF;
				break;
			}
			case MODE_OFF: {
				break;
			}
		}
		// The pad closes on confirm or release, or after the last row. Enter on a middle row keeps
		// it open.
		if (!compatible || (nextMode == MODE_OFF)) {
			this.numPad.onCloseClick();
		}
		// commitInput runs while inputMode still names the row just edited, so the right row is
		// parsed before the mode moves on.
		if (this.inputMode != nextMode) {

			this.commitInput();
			// Without compatible the mode goes off even though a next row was chosen above.
			this.inputMode = compatible ? nextMode : MODE_OFF;
			this.refreshRowState();

			if (compatible) {
				this.refreshNumPad();
			}
		}

	}

	public final void onPrice1Step(View sender) {

		if (this.inputEnabled && sender != null && sender instanceof Button) {

			// The increase direction comes from the button's tag: only the string "1" increases,
			// and any other tag or none decreases.
			Object tag = ((Button) sender).getTag();
			boolean increase = tag != null && tag.equals("1");

			// Pending pad text is committed and the pad mode turned off before stepping, so the
			// step starts from the committed price.
			this.commitInput();
			this.inputMode = MODE_OFF;
			this.refreshRowState();

			// The price is scaled up by the product's price multiplier before the tier step and
			// divided back after it. With no product the multiplier is 1, and a zero multiplier
			// leaves the price null.
			BigDecimal stepValue = MarketUtils.roundToDecimal(this.product != null ? this.product.priceMultiplier.doubleValue() : 1.0);
			BigDecimal priceValue = this.price1Amount;
			BigDecimal rawValue = adjustPrice((priceValue != null && stepValue != null) ? priceValue.multiply(stepValue) : null, increase);
			this.price1Amount = (rawValue != null && !DateUtils.isNullOrZero(stepValue)) ? rawValue.divide(stepValue, MathContext.DECIMAL128) : null;

			this.updatePrice1Row(true);
			this.updatePrice1Label(true);

		}

	}

	public final void onPrice2Step(View sender) {

		if (this.inputEnabled && sender != null && sender instanceof Button) {

			Object tag = ((Button) sender).getTag();
			boolean increase = tag != null && tag.equals("1");

			this.commitInput();
			this.inputMode = MODE_OFF;
			this.refreshRowState();

			// Same scaling and stepping as price 1, applied to the second price.
			BigDecimal stepValue = MarketUtils.roundToDecimal(this.product != null ? this.product.priceMultiplier.doubleValue() : 1.0);
			BigDecimal priceValue = this.price2Amount;
			BigDecimal rawValue = adjustPrice((priceValue != null && stepValue != null) ? priceValue.multiply(stepValue) : null, increase);
			this.price2Amount = (rawValue != null && !DateUtils.isNullOrZero(stepValue)) ? rawValue.divide(stepValue, MathContext.DECIMAL128) : null;

			this.updatePrice2Row(true);
			this.updatePrice2Label(true);

		}

	}

	public final void onPrice3Step(View sender) {

		if (this.inputEnabled && sender != null && sender instanceof Button) {

			Object tag = ((Button) sender).getTag();
			boolean increase = tag != null && tag.equals("1");

			this.commitInput();
			this.inputMode = MODE_OFF;
			this.refreshRowState();

			// Same scaling and stepping as price 1, applied to the third price.
			BigDecimal stepValue = MarketUtils.roundToDecimal(this.product != null ? this.product.priceMultiplier.doubleValue() : 1.0);
			BigDecimal priceValue = this.price3Amount;
			BigDecimal rawValue = adjustPrice((priceValue != null && stepValue != null) ? priceValue.multiply(stepValue) : null, increase);
			this.price3Amount = (rawValue != null && !DateUtils.isNullOrZero(stepValue)) ? rawValue.divide(stepValue, MathContext.DECIMAL128) : null;

			this.updatePrice3Row(true);
			this.updatePrice3Label(true);

		}

	}

	public final void onQtyStep(View sender) {

		// Quantity stepping is gated by qtyEnabled, not by inputEnabled.
		if (this.qtyEnabled && sender != null && sender instanceof Button) {

			Object tag = ((Button) sender).getTag();
			boolean increase = tag != null && tag.equals("1");

			this.commitInput();
			this.inputMode = MODE_OFF;
			this.refreshRowState();

			// A null quantity is treated as zero, so the first up press gives one lot.
			this.qtyAmount = this.qtyAmount == null ? BigDecimal.ZERO : this.qtyAmount;
			if (this.qtyAmount != null) {
				this.qtyAmount = increase ? this.qtyAmount.add(this.qtyStep) : this.qtyAmount.subtract(this.qtyStep);

				// snap to a whole number of lots, never below zero
				if (this.qtyAmount.compareTo(BigDecimal.ZERO) < 0) {
					this.qtyAmount = BigDecimal.ZERO;
				} else if (!DateUtils.isNullOrZero(this.qtyStep)) {
					// For example, 250 with a step of 100 plus one step is 350, which snaps down
					// to 300; stepping down from 50 gives 0.
					this.qtyAmount = BigDecimal.valueOf(this.qtyAmount.divide(this.qtyStep, MathContext.DECIMAL128).longValue()).multiply(this.qtyStep);
				}
			}

			this.updateQtyRow(true);
			this.updateQtyLabel(true);

		}

	}

	public final void setupNumPad() {

		if (this.numPad != null) {

			// Attaching the listener here lets text, enter, confirm and release events from the
			// pad reach this fragment.
			this.numPad._listener = this;
			this.numPad.setAvailableModes(new ArrayList<InputMode>(Arrays.asList(InputMode.NumPad)));
			this.numPad.show();

		}

	}

	public final void refreshNumPad() {

		String value = "";
		// The pad mode stays PIN and the text empty when inputMode is MODE_OFF.
		FieldType mode = FieldType.PIN;
		Quote2 q = this.product;

		switch (this.inputMode) {
			case MODE_PRICE1: {
				mode = FieldType.Price;
				value = this.price1Input;
				this.updatePrice1Row(true);
				break;
			}
			case MODE_PRICE2: {
				mode = FieldType.Price;
				value = this.price2Input;
				this.updatePrice2Row(true);
				break;
			}
			case MODE_PRICE3: {
				mode = FieldType.Price;
				value = this.price3Input;
				this.updatePrice3Row(true);
				break;
			}
			case MODE_QTY: {
				// Quantity on a CRYPTO market is entered in the pad's price mode instead of its
				// quantity mode.
				mode = q != null && q.market == Exchange.CRYPTO ? FieldType.Price : FieldType.Qty;
				value = this.qtyInput;
				this.updateQtyRow(true);
				break;
			}
		}
		if (this.numPad != null) {
			this.numPad.setMode(mode);
			// Input is limited to 12 characters in every mode.
			this.numPad.setMaxChar(12);
			this.numPad.setInputText(value);
		}

	}

	public final void submitMelbeLio(boolean confirmOverride, boolean confirmWarning) {

		// Nothing is sent without a bound order.
		if (this.orderDetail == null) {
			return;
		}

		BigDecimal priceValue = this.price1Amount;
		// A null price 1 is sent as NaN, and the quantity is sent as committed, even if null.
		double price = priceValue != null ? priceValue.doubleValue() : Double.NaN;
		Order2 o = this.orderDetail;
		Message msg = Logger.buildMelbeLioRequest(o.clientId, o.originalRefNo, price, this.qtyAmount, o.isOrderT1, null, confirmOverride, confirmWarning);

		if (msg != null) {
			// The reply item carries the order key as its title so the dispatched event can be
			// matched to this order.
			BaseItem item = new PositionItem(this.orderDetail.clientId);
			item.title = this.orderDetail.orderKey;
			this.dispatchSubEvent(msg, item);
		}

	}

}
