/*
 * Drives one row of the order history table, with left cells drawn from a bound Order2 and right
 * keys reacting to a bound Quote2. createCell records each created cell view in fieldViews by its
 * column key and wires the two buttons. bindSources moves change registrations from the old
 * sources to the new ones. onChange, updateContent and onDataBound all route through
 * updateLeftField and updateRightField, which post formatted text to the recorded views. With no
 * order bound, onChange and onDataBound draw nothing, while updateContent still draws every cell
 * from an empty Order2 and Quote2.
 */
package app.historyorder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.calendar.UiUpdateTask;

import chart.settings.ChartHolder;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;

import app.lang.Language;

import app.model3.Quote2;

import app.order.Order2;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;

import app.table.TableCell;
import app.table.TableRowController;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;

public final class OrderRowView extends TableRowController implements ChangeListener
{
	// ==========Fields==========
	// Left fields
	public Order2 orderSource;
	/**
	 * Cell views captured by createCell, keyed by column; a view stays null when its column was
	 * never created.
	 */
	public final ChartHolder fieldViews;
	/**
	 * Order keys this row redraws in updateContent, in list order; bindSources also passes this
	 * list to registerAll.
	 */
	public final ArrayList<AppSettingKey> leftFields;
	// Right fields
	public Quote2 quoteSource;
	public final ArrayList<AppSettingKey> rightFields;

	// ==========Constructors==========
	public OrderRowView(Activity activity, ViewGroup rowView)
	{
		super(activity, rowView);
		this.leftFields = new ArrayList<>();
		this.rightFields = new ArrayList<>();
		this.fieldViews = new ChartHolder();

		this.orderSource = null;
		this.quoteSource = null;

		// Layout mode 3 uses a 40 row height with padding 1; other modes keep the base class
		// values.
		if(this.imageHelper.layoutMode == 3)
		{
			this.rowHeight = 40;
			this.paddingDp = 1;
		}

		this.leftFields.clear();
		this.leftFields.add(AppSettingKey.BSType);
		this.leftFields.add(AppSettingKey.SMF);
		this.leftFields.add(AppSettingKey.StockCode);
		this.leftFields.add(AppSettingKey.Price);

		this.leftFields.add(AppSettingKey.Qty);
		this.leftFields.add(AppSettingKey.FlagAvgPrice);
		this.leftFields.add(AppSettingKey.AvgPrice);
		this.leftFields.add(AppSettingKey.ExecQty);
		this.leftFields.add(AppSettingKey.StatusDetail);
		this.leftFields.add(AppSettingKey.OrderType);

		this.leftFields.add(AppSettingKey.LastInstrTime);

		this.leftFields.add(AppSettingKey.Origin);
		this.leftFields.add(AppSettingKey.FlagAvgPrice);

		this.rightFields.clear();
		this.rightFields.add(AppSettingKey.IndexType);
		this.rightFields.add(AppSettingKey.Exchange);
	}

	@Override
	public void finalize() throws Throwable
	{
		// Detaches from both sources with no redraw, so neither source keeps this row registered
		// as a listener.
		this.bindSources(null, null, false);
		super.finalize();
	}

	// ==========Overridden methods==========
	// Left data
	@Override
	public void updateContent()
	{
		// A missing order is replaced by an empty Order2, so each left cell is still drawn instead
		// of being skipped by the null check in updateLeftField.
		final Order2 order = this.orderSource != null ? this.orderSource : new Order2(null);
		for(AppSettingKey item : this.leftFields)
		{
			this.updateLeftField(item, order);
		}

		// Right data
		final Quote2 quote = this.quoteSource != null ? this.quoteSource : new Quote2("");
		for(AppSettingKey item : this.rightFields)
		{
			this.updateRightField(item, quote);
		}
	}

	@Override
	public void onDataBound(Language lang)
	{
		// Only the side and status detail cells are redrawn here; with no order bound, both calls
		// return at once.
		this.updateLeftField(AppSettingKey.SMF, this.orderSource);
		this.updateLeftField(AppSettingKey.StatusDetail, this.orderSource);
	}

	@Override
	public void applyRowColors(CardColor colors)
	{
		super.applyRowColors(colors);
		// The retype icon comes from the theme, so it is reloaded on each color change; it stays
		// null until createCell has built the BtnRetype column.
		if(this.fieldViews.retypeButton != null)
			this.fieldViews.retypeButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_OB_RETYPE));
	}

	@Override
	public View createCell(int columnIndex, TableCell column)
	{
		View result = super.createCell(columnIndex, column);
		// Switches on the column's align key and casts the new view to the widget its column is
		// expected to hold; columns not listed are returned without being recorded.
		switch(column.align)
		{
			case StockCode:
				this.fieldViews.stockCodeText = (TextView)result;
				break;
			case SMF:
				this.fieldViews.sideText = (TextView)result;
				break;
			case Origin:
				this.fieldViews.originText = (TextView)result;
				break;
			case Qty:
				this.fieldViews.qtyText = (TextView)result;
				break;
			case ExecQty:
				this.fieldViews.execQtyText = (TextView)result;
				break;
			case AvgPrice:
				this.fieldViews.avgPriceText = (TextView)result;
				break;
			case LastInstrTime:
				this.fieldViews.lastTimeText = (TextView)result;
				break;
			case BtnDetail:
				this.fieldViews.detailButton = (ImageButton)result;
				if(this.fieldViews.detailButton != null)
				{
					this.fieldViews.detailButton.setImageResource(DrawableIds.btn_ob_detail);
					// Action 0 makes the listener report BtnDetail; the retype button below uses
					// action 1 for BtnRetype.
					this.fieldViews.detailButton.setOnClickListener(new OrderButtonClick(this, 0));
				}
				break;
			case OrderType:
				// The OrderType column holds the price text, and updateLeftField writes both Price
				// and OrderType into this one view.
				this.fieldViews.priceText = (TextView)result;
				break;
			case StatusDetail:
				this.fieldViews.statusText = (CustTextView)result;
				break;
			case Exchange:
				this.fieldViews.exchangeImage = (ImageView)result;
				break;
			case BtnRetype:
				this.fieldViews.retypeButton = (ImageButton)result;
				if(this.fieldViews.retypeButton != null)
				{
					final int drawableId = MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_OB_RETYPE);
					this.fieldViews.retypeButton.setImageResource(drawableId);
					this.fieldViews.retypeButton.setOnClickListener(new OrderButtonClick(this, 1));
				}
				break;
		}
		return result;
	}

	@Override
	public void onChange(ListenerRegistry source, AppSettingKey type)
	{
		// Routes by source type: order keys go to the left updater, quote keys to the right, and
		// other registries are ignored.
		if(source instanceof Order2)
			this.updateLeftField(type, (Order2)source);
		else if(source instanceof Quote2)
			this.updateRightField(type, (Quote2)source);
	}

	/**
	 * Unregisters from the previous order and quote before registering with the new ones, so the
	 * row listens to at most one of each. Passing null for either one just detaches it. With
	 * updateView false no refresh happens, which is how finalize calls it.
	 */
	public void bindSources(Order2 order, Quote2 quote, boolean updateView)
	{
		if(this.orderSource != null)
		{
			this.orderSource.unregisterAll(this);
			this.orderSource = null;
		}
		if(order != null)
		{
			this.orderSource = order;
			order.registerAll(this, this.leftFields);
		}

		if(this.quoteSource != null)
		{
			this.quoteSource.unregisterAll(this);
			this.quoteSource = null;
		}
		if(quote != null)
		{
			this.quoteSource = quote;
			quote.registerAll(this, this.rightFields);
		}
		if(updateView)
			this.refresh();
	}

	public void updateLeftField(AppSettingKey param, Order2 order)
	{
		// A null order or the None key draws nothing; this is how unbound rows skip per-field
		// updates.
		if(order == null || param == AppSettingKey.None)
			return;
		final boolean vnMarket = this.imageHelper.screenType == Region.VN;
		final boolean hkMarket = this.imageHelper.screenType == Region.HK;
		short valueFlag;
		switch(param)
		{
			case OrderType:
			case Price:
				// HK shows the price or the market-price label; other markets may show an order type code
				String orderCode = "";
				// In HK, a NaN price leaves the text empty, a price of 0 shows the market-price
				// label, and any other value, such as 12.5, is formatted as a table price.
				if(hkMarket)
				{
					if(!Double.isNaN(order.price))
						orderCode = order.price == 0 ? MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE) : ValueFormatter.formatByType(QuoteField.TablePrice, order.price, Integer.MIN_VALUE);
				}
				else
				{
					// Outside HK, a non-cash account shows the formatted price. Otherwise the
					// order type code is built from orderType and the quote's exchange. With no
					// quote bound, the empty string is posted.
					if(MarketUtils.isNotCashAccount(order.orderType))
						orderCode = ValueFormatter.formatByType(QuoteField.TablePrice, order.price, Integer.MIN_VALUE);
					else if(this.quoteSource != null)
					{
						final short priceFlag = this.quoteSource.exchange;
						orderCode = ValueFormatter.toOrderTypeCode(order.orderType, priceFlag);
					}
				}
				this.postMessage(this.fieldViews.priceText, orderCode);
				break;
			case AvgPrice:
			case FlagAvgPrice:
				// The average price flag only applies to non-cash accounts; for example, a
				// cash-account order whose flagAvgPrice is 1 is still posted with flag 0.
				valueFlag = MarketUtils.isNotCashAccount(order.orderType) ? order.flagAvgPrice : 0;
				this.postMessageFull(this.fieldViews.avgPriceText, ValueFormatter.formatByType(QuoteField.TablePrice, order.avgPrice, Integer.MIN_VALUE), CellStyle.FlagAvgPrice, valueFlag, false);
				break;
			case ExecQty:
				this.postMessageFull(this.fieldViews.execQtyText, ValueFormatter.formatDecimal(order.execQty, order.instrType, null), CellStyle.StyleVal, null, true);
				break;
			case Origin:
				this.postMessage(this.fieldViews.originText, ValueFormatter.formatCodeLabel(QuoteField.Origin, order.origin));
				break;
			case LastInstrTime:
				this.postMessageWithType(this.fieldViews.lastTimeText, ValueFormatter.formatDate(QuoteField.Date, order.lastInstrTime), CellStyle.StyleVal);
				break;
			case Qty:
				this.postMessageWithType(this.fieldViews.qtyText, ValueFormatter.formatByType(QuoteField.FormatQty, order.qty, Integer.MIN_VALUE), CellStyle.StyleVal);
				break;
			case Status:
			case StatusDetail:
				// Status and StatusDetail are drawn through a task run on the activity. The task
				// gets statusDetail for the StatusDetail key and status for the Status key.
				MarketUtils.runOnActivity(new n_2(this, param == AppSettingKey.StatusDetail ? order.statusDetail : order.status, order, 22), this.activity);
				break;
			case StockCode:
				this.postMessage(this.fieldViews.stockCodeText, order.stockCode);
				break;
			case SMF:
				// A hidden indicator means the side is shown as text in the side cell; otherwise
				// the row's indicator view is styled with smfType instead. The follow-up status
				// call below ends there, since the status branches do not recurse.
				if(this.indicatorHidden)
					this.postMessageFull(this.fieldViews.sideText, ValueFormatter.getSideLabel(order.smfType, true), CellStyle.BuySell, order.smfType, false);
				else
					this.postAction(this.rowViews.indicator, CellStyle.BuySell, order.smfType);
				// A side change also redraws the status cell: Status in HK, StatusDetail
				// elsewhere.
				this.updateLeftField(hkMarket ? AppSettingKey.Status : AppSettingKey.StatusDetail, order);
				break;
			default:
				break;
		}
	}

	public void updateRightField(AppSettingKey param, Quote2 quote)
	{
		if(quote == null || param == AppSettingKey.None)
			return;
		switch(param)
		{
			case IndexType:
				// The order type cell also reads the bound quote, so it is redrawn from the bound
				// order when the quote's index type changes; with no order bound, nothing happens.
				this.updateLeftField(AppSettingKey.OrderType, this.orderSource);
				break;
			case Exchange:
				// Exchange image is updated on the UI thread
				MarketUtils.runOnActivity(new UiUpdateTask(this, 21, quote), this.activity);
				break;
		}
	}
}
