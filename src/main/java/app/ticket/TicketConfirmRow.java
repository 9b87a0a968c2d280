/*
 * Renders one label/value row of the order confirmation and fills its value from whichever trade
 * object it is bound to. The constructor inflates the row, tags the root with this object and
 * captures the current language and theme from ScreenSettings. bind records the label, key and
 * visibility, stores the object by its type (Session, Sample, Individual or PriceQuote) and picks
 * the text by the key's ordinal. Orders go through setOrderValue, which may also resize and box
 * the value view. Text, style and visibility reach the views through tasks posted with
 * MarketUtils.runOnActivity, and setText and applyStyle do nothing for a row marked invisible.
 */
package app.ticket;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.calendar.ViewUpdater;
import app.order.Individual;
import app.order.PriceQuote;
import app.order.ticket.RowStyleUpdater;
import app.order.ui.UiUpdateTask;
import app.data.Sample;
import app.data.Session;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;
import app.lang.Language;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import views.ViewRefs;

public final class TicketConfirmRow {
	public final ViewRefs views;
	/**
	 * Chooses the larger value style and the header background in applyStyle.
	 */
	public boolean isBuy = false;
	public Session order = null;
	public Sample orderBalance = null;
	public Individual estCharges = null;
	public PriceQuote charge = null;
	public Activity activity = null;
	public String label = "";
	public AppSettingKey fieldType = AppSettingKey.None;
	public boolean visible = true;
	public Language language = null;
	/**
	 * Theme captured at construction and passed back to applyStyle at the end of each bind.
	 */
	public CardColor tableData = null;
	
	public final ScreenSettings appState;
	public final SessionState appConfig;
	public final ViewGroup container;
    
    public TicketConfirmRow(Activity parent, ViewGroup container, boolean isBuyLayout)  {
    	views = new ViewRefs(this);
    	this.appState = ScreenSettings.getInstance();
		this.appConfig = SessionState.getInstance();
    	this.isBuy = isBuyLayout;
    	this.activity = parent;
    	this.container = container;
    	
        //---------------------------------------------------------------------
        // Inflate row
        //---------------------------------------------------------------------        
        ViewGroup row = (ViewGroup) parent.getLayoutInflater().inflate(LayoutIds.ticket_confirm_row_ctrl, container, false);
        views.root = row;
        
        views.title = (TextView) row.findViewById(ViewIds.lbl_Title);
        views.value = (TextView) row.findViewById(ViewIds.lbl_Value);
        // The tag lets code that holds only the view get back to this row object.
        row.setTag(this);
        
        this.language = appState.language;
    	this.tableData = appState.theme;
    }
	
    public void bind(Object obj, String rowLabel, AppSettingKey fieldType, boolean visible) {
    	this.label = rowLabel;
    	this.fieldType = fieldType;
    	this.visible = visible;
    	
    	// The visibility task is posted only for visible rows; hidden rows also skip the text and
    	// style updates later in bind.
    	if (visible) {
    		MarketUtils.runOnActivity(new ViewUpdater(24, this), this.activity);
    	}
		
		// An object of none of the four types, including null, leaves the value untouched; only
		// the style is reapplied below.
		if (obj instanceof Session) {
			Session newOrder = (Session) obj;
			if (this.order != null) {
				this.order = null;
			}
			if (newOrder != null) {
				this.order = newOrder;
			}
			setOrderValue(this.fieldType, this.order);
		} else if (obj instanceof Sample) {
			Sample newBalance = (Sample) obj;
			if (this.orderBalance != null) {
				this.orderBalance = null;
			}
			if (newBalance != null) {
				this.orderBalance = newBalance;
			}
			// Keys other than the three handled leave an empty string, which setText still posts,
			// so the cell is blanked rather than left stale.
			String rowValue = "";
			if (this.fieldType != AppSettingKey.None && this.orderBalance != null) {
				// Cases are AppSettingKey ordinals
				switch (this.fieldType.ordinal()) {
				case 693:
					rowValue = this.orderBalance.mmr1;
					break;
				case 729:
					rowValue = ValueFormatter.formatByType(QuoteField.FormatBuyPower, this.orderBalance.buyingPower, Integer.MIN_VALUE);
					break;
				case 748:
					rowValue = this.orderBalance.debtRatio;
					break;
				}
			}
			setText(rowValue);
		} else if (obj instanceof Individual) {
			Individual newInd = (Individual) obj;
			if (this.estCharges != null) {
				this.estCharges = null;
			}
			if (newInd != null) {
				this.estCharges = newInd;
			}
			String rowValue = "";
			if (this.fieldType != AppSettingKey.None && this.estCharges != null) {
				switch (this.fieldType.ordinal()) {
				case 789:
					// The name is taken in the row's captured language, with English as the second
					// argument.
					rowValue = this.estCharges.localizedName.getText(language, Language.English);
					break;
				}
			}
			setText(rowValue);
		} else if (obj instanceof PriceQuote) {
			PriceQuote newQuote = (PriceQuote) obj;
			if (this.charge != null) {
				this.charge = null;
			}
			if (newQuote != null) {
				this.charge = newQuote;
			}
			String rowValue = "";
			if (this.fieldType != AppSettingKey.None && this.charge != null) {
				switch (this.fieldType.ordinal()) {
				case 841:
					// A fee row shows the quote's bid formatted as a charge.
					rowValue = ValueFormatter.formatByType(QuoteField.TicketCharges, this.charge.bid, Integer.MIN_VALUE);
					break;
				}
			}
			setText(rowValue);
		}
		
		applyStyle(this.tableData);
	}
    
    public void setOrderValue(AppSettingKey key, Session order) {
    	// Cleared when the price row hands off to the order-type value, so this outer call does
    	// not overwrite that text with an empty string.
    	boolean setTxt = true;
    	if (key != AppSettingKey.None && order != null) {
    		String txt = "";
    		
    		boolean isVN = ScreenSettings.getInstance().screenType == Region.VN;
    		
    		// Cases are AppSettingKey ordinals
    		switch (key.ordinal()) {
			// Price row: on the VN screen, when isNotCashAccount is false, the row shows the
			// order-type value instead of a price; otherwise it shows the formatted price and
			// applies the price layout.
			case 193: {
				boolean showNoPrice = MarketUtils.isNotCashAccount(order.orderType);

				if (isVN) {
					if (showNoPrice == false) {
						setOrderValue(AppSettingKey.OrderType, order);
						setTxt = false;
					} else {
						txt = ValueFormatter.formatByType(QuoteField.Price, order.price, Integer.MIN_VALUE);
						
						applyPriceLayout();
					}
				} else {
					// Off the VN screen with isNotCashAccount false, only order-type code "01"
					// gets text (the market-price label) and any other code leaves the value
					// blank; the price layout is applied in both branches.
					if (showNoPrice == false) {
						String ordTypeCode = order.orderType;
						boolean isMarketOrder = ordTypeCode.equals("01");
						if (isMarketOrder) {
							txt = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
						}
					} else {
						txt = ValueFormatter.formatByType(QuoteField.Price, order.price, Integer.MIN_VALUE);
					}
					
					applyPriceLayout();
				}
				break;
			}
			case 495: {
				txt = order.title;
				break;
			}
			case 504: {
				txt = MarketUtils.getStringRes(StringResIds.LBL_DISABLE);
				break;
			}
			case 530: {
				txt = order.symbol;
				break;
			}
    		case 531: {
    			if (isVN) {
    				txt = ValueFormatter.toOrderTypeCode(order.orderType, order.tradeTypeCode);
    			} else {
    				txt = this.appConfig.getTextByKey(this.appState.language, order.orderType);
    			}
    			
    			// Restyles from the stored order, which bind set to the same Session. When
    			// isNotCashAccount is false on the VN screen, the value is boxed: centred, 65dp
    			// wide, with the border drawable. Otherwise it is 170dp wide, left-aligned, with
    			// 2dp left padding and no background.
    			if (this.order != null) {
					boolean isVNScreen = ScreenSettings.getInstance().screenType == Region.VN;
					
					// Boxed order type only for non-cash codes on the VN screen
					boolean boxOrderType = !MarketUtils.isNotCashAccount(this.order.orderType) && isVNScreen;

					if (views.value != null) {
						int padding = (boxOrderType) ? 0 : MarketUtils.settings.dpToPx(2);
						int gravity = boxOrderType ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL;
						int background = boxOrderType ? MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_ORDERTYPE) : 0;
						RelativeLayout.LayoutParams valueParam = (RelativeLayout.LayoutParams) views.value.getLayoutParams(); 
						int w = 65;
						if (boxOrderType) {
							w = 65;
						} else {
							w = 170;
						}
						
						valueParam.width = MarketUtils.settings.dpToPx(w);
						views.value.setGravity(gravity);
						views.value.setPadding(padding, 0, 0, 0);
						views.value.setBackgroundResource(background);
					}
				}
				
    			break;
    		}
			case 537: {
				// The amount is formatted with the order's own scale and a null third argument.
				txt = ValueFormatter.formatDecimal(order.amount, order.scale, null);
				break;
			}
			case 774: {
				// The same netAmount is shown as a ticket amount for this key and as a charge for
				// the next one.
				txt = ValueFormatter.formatByType(QuoteField.TicketAmount, order.netAmount, Integer.MIN_VALUE);
				break;
			}
			case 832: {
				txt = ValueFormatter.formatByType(QuoteField.TicketCharges, order.netAmount, Integer.MIN_VALUE);
				break;
			}
			case 833: {
				txt = ValueFormatter.formatByType(QuoteField.Price, order.price, Integer.MIN_VALUE);
				break;
			}
			case 834: {
				txt = ValueFormatter.formatByType(QuoteField.Price, order.stop, Integer.MIN_VALUE);
				break;
			}
			case 840: {
				txt = ValueFormatter.formatByType(QuoteField.TicketCharges, order.totalFees, Integer.MIN_VALUE);
				break;
			}
			}
			
			if (setTxt) {
				setText(txt);
			}
		} else {
			// With no key or no order, the value is blanked.
			setText("");
		}
	}
	
	public void applyPriceLayout() {
		// Without an order there is nothing to test, so the layout is left as it was.
		if (this.order == null) { return; }
		
		//---------------------------------------------------------------------
		// Boxed price only for non-cash codes on the HK screen
		//---------------------------------------------------------------------
		boolean iV1 = ScreenSettings.getInstance().screenType == Region.HK;
		// Boxed price: centred, 100dp wide, with the border drawable; otherwise 170dp wide,
		// left-aligned, with 2dp left padding and no background.
		boolean boxPrice = !MarketUtils.isNotCashAccount(this.order.orderType) && iV1;
		
		if (views.value != null) {
			int padding = (boxPrice) ? 0 : MarketUtils.settings.dpToPx(2);
			int gravity = boxPrice ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL;
			int background = boxPrice ? MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_ORDERTYPE) : 0;
			RelativeLayout.LayoutParams valueParam = (RelativeLayout.LayoutParams) views.value.getLayoutParams(); 
			int w = 100;
			if (boxPrice) {
				w = 100;
			} else {
				w = 170;
			}
			valueParam.width = MarketUtils.settings.dpToPx(w);
			views.value.setGravity(gravity);
			views.value.setPadding(padding, 0, 0, 0);
			views.value.setBackgroundResource(background);
		}
	}
	
	public void applyStyle(CardColor theme) {
		if (visible == false) { return; }
		
		// The theme is replaced only when one was already set; a row created with a null theme
		// keeps it null.
		if (this.tableData != null) {
	    	this.tableData = theme;
	    }
		
		CellStyle targetStyle = CellStyle.StyleDefCap;
		int bgResId = 0;
		// Buy rows use the value style, the header-top background colour and the x-large font;
		// sell rows use StyleDefCap, no background colour and the medium font.
		if (this.isBuy) {
			targetStyle = CellStyle.StyleVal;
			
			bgResId = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_TOP);
		}
		
		// The font size is read here on the calling thread; only the view changes run in the
		// posted task.
		float fontSize = this.activity.getResources().getDimension(this.isBuy ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium);
		MarketUtils.runOnActivity(new RowStyleUpdater(this, fontSize, targetStyle, bgResId, 1), this.activity);
	}
	
	public void setText(String text) {
		if (visible == false) { return; }

		// A null text keeps the previous value, while an empty string clears it.
		if (text == null) {
			return;
		}
		
		MarketUtils.runOnActivity(new UiUpdateTask(this, 7, text), this.activity);
	}
}
