/*
 * Shows one side of an order queue, bid or ask, as rowCount stacked rows, each a CustLinearLayout
 * holding labels for price, volume, quantity, two narrow side columns and, in compact mode, a
 * numbered box. The constructor reads XML attributes and the declared size, fixes the column keys,
 * then calls rebuild, which creates every row and fills one list per column kind, indexed by row.
 * setOrderEntries registers this view on each Quote and on a Venue; their onChange callbacks reach
 * updateField, which formats one value and hands it to a UI task for the label of the quote's row.
 * refreshAll redraws every row with blinking off. Row height and column widths are computed only
 * in rebuild, so size or mode changes take effect through updateSize or another rebuild.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;

import app.res.AttrIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.model2.Venue;

import app.model3.Quote;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.calendar.ViewUpdater;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.ui.OrderQueueAddViewsTask;
import app.chart.ui.OrderQueueTextTask;
import app.chart.ui.PriceChangeUpdater;
import app.chart.ui.TextColorUpdater;
import app.chart.ui.TextUpdateTask;

import app.orderqueue.ClickHandler;

import app.events.ChartEvent;

import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Locale;

/**
 *	实现一个Order Queue View Control(buy/sell)
 */
public class UCOrderQueueView extends RelativeLayout implements ChangeListener {

	/** 绑定窗口句柄 */
	public Activity activity = null;

	/** 外部页面引用（本类中未使用） */
	public BasePageFragment dataSource = null;
	
	/** 绑定的交易所信息数据 */
	public Venue dataContext = null;
	
	/** 栏位名称列表 */
	public final ArrayList<AppSettingKey> columns = new ArrayList<>();
	
	/** 当前控件实际使用宽度 */
	public int width = MarketUtils.settings.dpToPx(100); 
	
	/** 当前控件实际使用高度 */
	public int height = MarketUtils.settings.dpToPx(200);
	
	/** 显示层数 */
	public int rowCount = 5;
	
	/** 每层高度（>0有效值，<=0为待定值） */
	public int rowHeight = 0;
	
	/** 当前显示模式（1-6） */
	public int layoutMode = 1;

	/** 模式3标识 */
	public boolean special = false;
	
	/** Order Queue 类型（true: Bid / Buy，false: Ask / Sell） */
	public boolean isBid = true;

	/** Order Queue 显示类型（false: 正序，true: 逆序（仅反转行底色的深浅交替）） */
	public boolean reverse = false;

	/** 数据更新事件标识（全量刷新时为false，不闪烁） */
	public boolean updating = true;

	/** 使能刷新标识 */
	public boolean enabled = true;

	/** Order Entry所在行对应的布局控件 */
	public final ArrayList<CustLinearLayout> rowLayouts = new ArrayList<>();
	
	/** Order Entry所在行的水平分隔条控件（紧凑模式） */
	public final ArrayList<View> separators = new ArrayList<>();
	
	/** Order Entry所在行的Box控件（紧凑模式） */
	public final ArrayList<TextView> boxViews = new ArrayList<>();
	
	/** Order Entry所在行的价格控件 */
	public final ArrayList<TextView> priceViews = new ArrayList<>();

	/** Order Entry所在行的量控件 */
	public final ArrayList<TextView> volumeViews = new ArrayList<>();

	/** Order Entry所在行的单量控件 */
	public final ArrayList<TextView> quantityViews = new ArrayList<>();
	
	/** Order Entry所在行单量左侧的窄栏控件 */
	public final ArrayList<TextView> indicatorViews = new ArrayList<>();
	
	/** Order Entry所在行单量右侧的窄栏控件 */
	public final ArrayList<TextView> sideViews = new ArrayList<>();
	
	/** Order Entry Items */
	public final ArrayList<Quote> entries = new ArrayList<>();

	/** 緊湊模式標識 */
	public static boolean compact = false;

	public UCOrderQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// activity is the context for every view created here and the target of each runOnActivity
		// call, so a non-Activity context leaves it null.
		if(context instanceof Activity) {
			activity = (Activity) context;
		}
		
		if(attrs != null)
		{
			//读取 Xml 配置的属性(Order Entry数，Order Queue type，可视窗口尺寸)
			TypedArray txml = context.obtainStyledAttributes(attrs, AttrIds.UCOrderQueueView);
			// Each read falls back to the current field value, so a missing attribute keeps
			// rowCount 5 and reverse false.
			rowCount = txml.getInt(AttrIds.UCOrderQueueView_rowCount, rowCount);
			int boType = txml.getInt(AttrIds.UCOrderQueueView_boType, 0);
			int mode = txml.getInt(AttrIds.UCOrderQueueView_mode, 0);
			reverse = txml.getBoolean(AttrIds.UCOrderQueueView_isReverse, reverse);

			// boType 0 makes a bid queue; any other value makes an ask queue.
			isBid = boType == 0;
			// layoutMode becomes the first value from BitFlags.values(6) whose ordinal equals the
			// mode attribute; if none matches it stays 1.
			for (int modeVal : BitFlags.values(6)) {
				if (mode == BitFlags.ordinal(modeVal)) {
					layoutMode = modeVal;
					break;
				}
			}

			// The first TypedArray is released before the second one is obtained for the layout
			// size.
			txml.recycle();

			//读取默认 width/height (layout_width/layout_height属性)
			txml = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
			if (txml != null) {
				int valWidth = width;
				// getLayoutDimension returns match_parent as -1 and wrap_content as -2, so only an
				// explicit positive size replaces the 100dp by 200dp defaults.
				valWidth = txml.getLayoutDimension(0, valWidth);
				if (valWidth > 0) width = valWidth;

				int valHeight = height;
				valHeight = txml.getLayoutDimension(1, valHeight);
				if (valHeight > 0) height = valHeight;

				txml.recycle();
			}
		}

		// These five keys are what every bound Quote is registered for and what refreshAll pushes
		// through updateField for each row.
		columns.clear();
		columns.add(AppSettingKey.Price);
		columns.add(AppSettingKey.Volume);
		columns.add(AppSettingKey.NumOfTrade);
		columns.add(AppSettingKey.IsAuction);
		columns.add(AppSettingKey.VolPrevChg);

		//其它组件初始化（按当前模式参数全新创建效果）
		rebuild();
	}

	/**
	 *	建立一个标准Label原件
	 *  @param id Label ID
	 *  @param width Label宽度
	 *  @param gravity Label内容对齐方式
	 *  @param parent Label添加的Parent
	 *  @param anchor Label排列参照物
	 *  @param marginLeft Label左边距
	 *  @param marginRight Label右边距
	 *  @param height Label高度（Integer.MIN_VALUE 时使用行高）
	 */
	public final TextView createLabel(int id, int width, int gravity, CustLinearLayout parent, TextView anchor, int marginLeft, int marginRight, int height) {
		// Returns null when there is no positive id or no parent row.
		if (id <= 0 || parent == null) return null;
		// Integer.MIN_VALUE means the label takes the full row height.
		int itemHeight = height != Integer.MIN_VALUE ? height : this.rowHeight;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, itemHeight);
		// Without an anchor no RIGHT_OF rule is added, which places the first label of a row.
		if (anchor != null) params.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, parent.getId());
		if (marginLeft > 0) params.leftMargin = marginLeft;
		if (marginRight > 0) params.rightMargin = marginRight;
		if (height != Integer.MIN_VALUE) {
			// A smaller explicit height is centred vertically: rowHeight 100 and height 50 give a
			// top margin of 25; a height at or above rowHeight gets no margin.
			int verMargin = (this.rowHeight - height) / 2;
			if (verMargin > 0) {
				params.topMargin = verMargin;
			}
		}

		TextView label = new TextView(activity);
		label.setId(id);
		label.setLayoutParams(params);
		label.setGravity(Gravity.CENTER_VERTICAL | gravity);
		label.setIncludeFontPadding(false);
		label.setPadding(0, 0, 0, 0);
		
		// Text size comes from the dimension resource in pixels, and every label is a single line
		// cut off with an ellipsis at the end.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setSingleLine(true);
		label.setLines(1);
		return label;
	}

	/**
	 *	设置当前控件使能状态
	 */
	public final void setRowsEnabled(boolean enabled) {
		// Rows are touched only when the flag really changes; rows built later by rebuild copy the
		// current flag.
		if (this.enabled != enabled) {
			this.enabled = enabled;
			synchronized (rowLayouts) {
				for (CustLinearLayout rowLayout : rowLayouts) {
					rowLayout.enabled = this.enabled;
				}
			}
		}
	}
	
	/**
     *	根据顺逆位置(true/false)&类型(bid/offer)获取行底色索引值
     */
	public final int rowBackground(int rowIndex) {
		// upRow is true when the row parity does not match reverse: with reverse false, row 0 gets
		// the darker colour and row 1 the light one, and reverse true swaps them.
		boolean upRow = (rowIndex % 2 == 0) == reverse;
		return isBid ? (upRow ? ResourceIds.BGCOLOR_ROW_BID_LIGHT : ResourceIds.BGCOLOR_ROW_BID) : (upRow ? ResourceIds.BGCOLOR_ROW_ASK_LIGHT : ResourceIds.BGCOLOR_ROW_ASK);
	}

	/**
	 *	获取栏位取值数组
	 */
	private int[] getLabelWeights() {
		// Weights are chosen by the ordinal of layoutMode; any other ordinal leaves the array
		// empty, so columnWidth returns 0 for every column.
		int[] vals = new int[0];
		switch (BitFlags.ordinal(layoutMode)) {
			case 0:
				vals = new int[] { 5, 4, 4 };
				break;
			case 1:
				vals = new int[] { 0, 5, 5 };
				break;
			case 2:
				vals = new int[] { 1, 1, 0 };
				break;
			case 3:
				vals = new int[] { 2, 5, 4, 4 };
				break;
			case 4:
				vals = new int[] { 2, 0, 5, 5 };
				break;
			case 5:
				vals = new int[] { 2, 6, 0, 4 };
				break;
		}
		
		return vals;
	}

	/**
	 *	获取指定栏位宽度
	 */
	public final int columnWidth(int column) {
		if (column < 0) return 0;

		// Compact mode takes 50dp off the width first, except in modes 2 and 5.
		boolean skipSide = layoutMode == 2 || layoutMode == 5;
		int occupied = compact && !skipSide ? 50 : 0;
		int totalWid = width - MarketUtils.settings.dpToPx(occupied);

		int[] weights = getLabelWeights();
		// The sum starts at Double.MIN_VALUE, so even an empty array gives a positive sum, and the
		// same value then serves as the marker for a column beyond the weights.
		double sumVals = Double.MIN_VALUE;
		for (int weight : weights) {
			sumVals += weight;
		}
		
		double rate = sumVals > 0 && column < weights.length ? weights[column] / sumVals : Double.MIN_VALUE;
		// Example: weights {5, 4, 4}, width 390px, not compact: column 0 gets 390*5/13 = 150px. A
		// zero weight or an out-of-range column gives 0.
		int val = rate != Double.MIN_VALUE ? (int) (totalWid * rate) : Integer.MIN_VALUE;
		return val > 0 ? val : 0;
	}
	
	/**
	 *	获取指定栏位内容对齐方式
	 */
	public final int columnGravity(int column) {
		// Ordinals 0 to 2 right-align three columns; ordinals 3 to 5 left-align the first two of
		// four and right-align the rest.
		int[] vals = new int[0];
		switch (BitFlags.ordinal(layoutMode)) {
			case 0:
			case 1:
			case 2:
				vals = new int[] { Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT };
				break;
			case 3:
			case 4:
			case 5:
				vals = new int[] { Gravity.LEFT, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT };
				break;
		}
		
		// A column outside the array falls back to left alignment.
		return column < vals.length ? vals[column] : Gravity.LEFT;
	}

	/**
	 *	完全重建内部子控件
	 */
	public final void rebuild() {
		special = layoutMode == 3;
		// Integer division: height 500px and rowCount 5 give rowHeight 100. With rowCount 0 or
		// less, rowHeight is 0 and no rows are built.
		rowHeight = rowCount > 0 ? height / rowCount : 0;
		
		MarketUtils.runOnActivity(new ViewUpdater(8, this), activity);

		//重新添加在每一层显示的控件子项
		rowLayouts.clear();
		// All lists are emptied together, and each loop pass adds exactly one entry, possibly
		// null, to each of them, so list index equals row index.
		boxViews.clear();
		priceViews.clear();
		volumeViews.clear();
		quantityViews.clear();
		indicatorViews.clear();
		sideViews.clear();
		separators.clear();

		CustLinearLayout rowLayout = null, rowLayoutPre = null;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			
			if (rowIdx >= 0) {
				// Mode flags decide the labels: modes 2 and 5 drop the price label, mode 6 drops
				// volume, mode 3 drops indicator, quantity and side, and a mode outside 1 to 6
				// drops volume, indicator, quantity and side.
				boolean showPrice = layoutMode == 1, showVolume = layoutMode == 2, showVScale = layoutMode == 3, showNoTrade = layoutMode == 4, showTscVol = layoutMode == 5, showTscBox = layoutMode == 6;
				boolean ignoreSideAndPrice = showVolume || showTscVol, ignoreSideAndQty = !showPrice && !showVolume && !showVScale && !showNoTrade && !showTscVol;
				boolean ignorePriceAndQty = !showPrice && !showVolume && !showNoTrade && !showTscVol && !showTscBox;

				int offset = MarketUtils.settings.dpToPx(8);
				// Each row reserves a block of 8 ids from 101: the row takes the base, price +1,
				// volume +2, indicator +3, quantity +4, side +5 and box +7. Row 2 gets 117, with
				// its price at 118.
				int itemId = rowIdx * 8 + 101;
				
				rowLayout = null;
				TextView box = null, price = null, volume = null, quantity = null, indicator = null, side = null;
				View separator = null;
				if(itemId > 0 && rowIdx >= 0) {
					RelativeLayout.LayoutParams paramsRow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rowHeight);
					int bgColor, strokeColor;
					// Every row after the first is placed BELOW the previous one, which stacks the
					// rows.
					if (rowLayoutPre != null) paramsRow.addRule(RelativeLayout.BELOW, rowLayoutPre.getId());
					// Compact rows share one panel colour with no stroke; other rows alternate
					// colour through rowBackground and use the highlight stroke.
					if (compact) {
						bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
						strokeColor = 0;
					} else {
						bgColor = MarketUtils.getThemeColor(rowBackground(rowIdx));
						strokeColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT);
					}

					rowLayout = new CustLinearLayout(activity);
					rowLayout.cornerRadius = 0;
					rowLayout.strokeWidth = 0;
					rowLayout.strokeInset = 0;
					rowLayout.enabled = enabled;
					rowLayout.setId(itemId);
					rowLayout.setTag(rowIdx);
					rowLayout.setLayoutParams(paramsRow);
					rowLayout.setBorderColor(bgColor, strokeColor);
					// The tag holds the row index, and clickability copies this container's
					// current state.
					rowLayout.setOnClickListener(new ClickHandler(1, this));
					rowLayout.setClickable(isClickable());
				}
				
				TextView anchor = null;
				if (compact) {
					// The compact box is a 25dp square with a 5dp right margin, and a 25dp left
					// margin only when a price label follows it.
					int boxSize = MarketUtils.settings.dpToPx(25);
					int priceMarginLeft = MarketUtils.settings.dpToPx(25);
					int boxMarginRight = MarketUtils.settings.dpToPx(5);
					int marginLeft = !ignoreSideAndPrice ? priceMarginLeft : 0;
					int marginRight = boxMarginRight;
					int width = boxSize;
					int height = boxSize;
					box = createLabel(itemId + 7, width, Gravity.CENTER, rowLayout, box, marginLeft, marginRight, height);
					anchor = box;
					box.setBackgroundResource(DrawableIds.bg_price_box_gray_round);

					// A 1dp separator line is aligned to the bottom edge of its row.
					int lineHeight = MarketUtils.settings.dpToPx(1);
					separator = new View(activity);
					separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);
					if (rowLayout != null) params.addRule(RelativeLayout.ALIGN_BOTTOM, rowLayout.getId());
					separator.setLayoutParams(params);
				}

				if (!ignoreSideAndPrice) {
					// Price uses column 1 in compact mode or on the bid side in mode 3, and column
					// 0 otherwise.
					int colIndex = compact || isBid && showVScale ? 1 : 0;	// 根据不同模式、买卖调整对应的位置处理
					price = createLabel(itemId + 1, columnWidth(colIndex), columnGravity(colIndex), rowLayout, anchor, 0, 0, Integer.MIN_VALUE);
					anchor = price;
				}
				if (!ignoreSideAndQty) {
					// Volume uses column 2 in compact mode, column 0 on the bid side in mode 3,
					// and column 1 otherwise.
					int colIndex = compact ? 2 : isBid && showVScale ? 0 : 1;	// 根据不同模式、买卖调整对应的位置处理
					volume = createLabel(itemId + 2, columnWidth(colIndex), columnGravity(colIndex), rowLayout, anchor, 0, 0, Integer.MIN_VALUE);
					anchor = volume;
				}

				if (!ignorePriceAndQty) {
					// Indicator and side are 8dp wide and flank the quantity label.
					indicator = createLabel(itemId + 3, offset, Gravity.RIGHT, rowLayout, anchor, 0, 0, Integer.MIN_VALUE);
					anchor = indicator;
				}
				if (!ignorePriceAndQty) {
					// Outside compact mode, quantity gets column 2 minus both narrow columns;
					// column 2 at 100px with offset 16px leaves 68px. Compact mode uses a fixed
					// 90.
					int labelWidth = compact ? 90 : columnWidth(2) - offset * 2;
					quantity = createLabel(itemId + 4, labelWidth, columnGravity(compact ? 3 : 2), rowLayout, anchor, 0, 0, Integer.MIN_VALUE);
					anchor = quantity;
				}
				if (!ignorePriceAndQty) {
					// In compact mode with a price label, 25dp is kept free to the right of the
					// side label.
					int paddingRight = compact && !ignoreSideAndPrice ? MarketUtils.settings.dpToPx(25) : 0;
					side = createLabel(itemId + 5, offset, Gravity.RIGHT, rowLayout, anchor, 0, paddingRight, Integer.MIN_VALUE);
				}
				
				//Bid侧模式3：将量栏挪到价栏前面
				if (isBid && showVScale && price != null && volume != null) {
					// On the bid side in mode 3, volume is moved to the front: its RIGHT_OF rule
					// is removed by passing 0, and price is attached to the right of volume.
					int anchorId = volume.getId();
					
					RelativeLayout.LayoutParams paramsP = (RelativeLayout.LayoutParams) volume.getLayoutParams();
					RelativeLayout.LayoutParams paramsQ = (RelativeLayout.LayoutParams) price.getLayoutParams();
					if (paramsP != null) paramsP.addRule(RelativeLayout.RIGHT_OF, 0);		// 重置挂接信息
					if (paramsQ != null) paramsQ.addRule(RelativeLayout.RIGHT_OF, anchorId);
				}

				//添加构建出来的每个单项到对应列表（重绘时要用）
				rowLayouts.add(rowLayout);
				// Null labels are stored as well, so updateField can index every list by row and
				// get null for a label this mode skips.
				boxViews.add(box);
				priceViews.add(price);
				volumeViews.add(volume);
				quantityViews.add(quantity);
				indicatorViews.add(indicator);
				sideViews.add(side);
				separators.add(separator);

				//为每个新建的控件添加默认显示数据
				String number = String.format(Locale.US, "%d", rowIdx + 1);
				// Each row starts with its 1-based number and the default value colour, which is
				// the sub-value colour in compact mode.
				int fgColor = MarketUtils.getThemeColor(compact ? ResourceIds.FGCOLOR_TEXT_VAL_SUB : ResourceIds.FGCOLOR_TEXT_VAL);
				MarketUtils.runOnActivity(new OrderQueueTextTask(this, box, number, indicator, fgColor, side), activity);
				
				// The row and all its views go to OrderQueueAddViewsTask through runOnActivity.
				MarketUtils.runOnActivity(new OrderQueueAddViewsTask(this, rowLayout, box, price, volume, indicator, quantity, side, separator), activity);
			}

			//如果当前回合有成功建立新的Order Entry则更新列表指针，否则重用前一个指针
			if (rowLayout != null) rowLayoutPre = rowLayout;
		}

		//刷新当前全部Order Entry数据
		refreshAll();
	}
	
	/**
     *	更新排版后尺寸信息
     */
	public final void updateSize(int width, int height) {
		// Non-positive or unchanged sizes are ignored, so rebuild runs only on a real size change.
		if(width > 0 && height > 0 && (this.width != width || this.height != height)) {
			this.width = width;
			this.height = height;
			
			rebuild();
		}
	}
	
	/**
     *	绑定后台Order Entry显示数据
     */
	public final void setOrderEntries(ArrayList<Quote> orderEntries, Venue dataContext) {
		//取消过往的Order Entry Items（如果有）
		synchronized (entries) {
			// Old quotes are unregistered before the list is cleared, so callbacks from them no
			// longer reach this view.
			for (Quote entry : entries) {
				entry.unregisterAll(this);
			}
			entries.clear();
		}

		//更新新的Order Entry Items（如果有）重新注册
		if (orderEntries != null && orderEntries.size() > 0) {
			synchronized (entries) {
				entries.addAll(orderEntries);
				for (Quote entry : orderEntries) {
					// Each new quote is registered for the same keys held in columns.
					entry.registerAll(this, columns);
				}
			}
		}


		// The venue is bound only when there is at least one entry; otherwise null is passed,
		// which unbinds any old venue. Either way the call ends in refreshAll.
		setDataContextExchgInfo(entries == null || entries.size() <= 0 ? null : dataContext);
	}

	/**
     *	更新Order Entry栏位数据
     */
	public final void updateField(AppSettingKey setKey, Quote rowItem) {
		// AppSettingKey.None and a null quote are ignored.
		if (setKey == AppSettingKey.None || rowItem == null) return;
		
		TextView item = null;
		// The target row is the quote's symbolId, not its position in entries; a row beyond the
		// view lists gives a null label, and nothing is written.
		int updateRow = rowItem.symbolId;
		// 按栏位的枚举序号分派
		switch (setKey.ordinal()) {
		// Ordinals 84 and 193 update the price label.
		case 84:
		case 193:
		{
			ArrayList<TextView> views = priceViews;
			item = updateRow < views.size() ? views.get(updateRow) : null;

			boolean auction = rowItem.auction;
			// An auction quote on row 0 shows a label from the venue's defaultCode instead of a
			// price.
			if (auction  && updateRow == 0)
			{
				// Short.MIN_VALUE is passed when no venue is bound.
				short defaultCode = Short.MIN_VALUE;
				if (dataContext != null) {
					defaultCode = dataContext.defaultCode;
				}

				if (item != null) {
					String val = ValueFormatter.getAtoAtcLabel(defaultCode);
					MarketUtils.runOnActivity(new TextUpdateTask(this, item, val, false, 0), activity);
				}
			} else {
				double nominal = rowItem.price;
				short trend = rowItem.priceTrend;
				// The price blinks only for the Price key and only outside refreshAll.
				boolean blink = setKey == AppSettingKey.Price && updating;
				if (item != null) {
					// Mode 6 formats the price as FuturesNominal and every other mode as Nominal;
					// the text colour then follows priceTrend.
					QuoteField field = layoutMode == 6 ? QuoteField.FuturesNominal : QuoteField.Nominal;
					String val = ValueFormatter.formatByType(field, nominal, Integer.MIN_VALUE);
					MarketUtils.runOnActivity(new TextColorUpdater(this, item, val, trend, blink), activity);
				}
			}
			break;
		}
		case 252:
		case 254:
		{
			ArrayList<TextView> views = volumeViews;
			item = updateRow < views.size() ? views.get(updateRow) : null;

			// Ordinals 252 and 254 write the volume, coloured by volumeChange through
			// PriceChangeUpdater.
			long volume = rowItem.volume;
			double volPrevChg = rowItem.volumeChange;
			boolean blink = updating;
			if (item != null) {
				String val = ValueFormatter.formatByType(QuoteField.BOVol, volume, Integer.MIN_VALUE);
				MarketUtils.runOnActivity(new PriceChangeUpdater(this, item, val, volPrevChg, blink), activity);
			}
			break;
		}
		case 274:
		{
			ArrayList<TextView> views = quantityViews;
			item = updateRow < views.size() ? views.get(updateRow) : null;

			// Ordinal 274 writes lastTrade into the quantity label.
			int value = rowItem.lastTrade;
			boolean blink = updating;
			if (item != null) {
				String val = ValueFormatter.formatByType(QuoteField.BOQty, value, Integer.MIN_VALUE);
				MarketUtils.runOnActivity(new TextUpdateTask(this, item, val, blink, 1), activity);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
     *	更新当前整个Order Entries控件字段值
     */
	public final void refreshAll() {
		// updating is false during the full pass, so none of the writes blink, and it is set back
		// to true afterwards.
		updating = false;
		synchronized (entries) {
			for (int i = 0; i < rowCount; i++) {

				// Rows past the bound entries get a new Quote(i, isBid), so values left from
				// earlier entries are overwritten.
				Quote entry = i < entries.size() ? entries.get(i) : new Quote(i, isBid);
				for (AppSettingKey column : columns) {
					updateField(column, entry);
				}
			}
		}
		updating = true;
	}

	/**
     *	更新当前整个Order Entries控件特征条件（UIC Internal Use）
     */
	public final void refreshStyle(CardColor colorMarket) {
		// Row colours are chosen by the same rule as in rebuild, so a theme change takes effect
		// here.
		synchronized (rowLayouts) {
			for (int rowIdx = 0; rowIdx < rowLayouts.size(); rowIdx++) {
				CustLinearLayout item = rowLayouts.get(rowIdx);

				int bgColor, strokeColor;
				if (compact) {
					bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
					strokeColor = 0;
				} else {
					bgColor = MarketUtils.getThemeColor(rowBackground(rowIdx));
					strokeColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT);
				}
				item.setBorderColor(bgColor, strokeColor);
			}
		}

		synchronized (indicatorViews) {
			for (int rowIdx = 0; rowIdx < indicatorViews.size(); rowIdx++) {

				// Indicator and side labels are restyled with StyleVal, and the pass ends with a
				// full value refresh.
				CellStyle cellStyle = CellStyle.StyleVal;

				ColorUtil.setColorByStyle(indicatorViews.get(rowIdx), cellStyle, null, false);
			}
		}
		synchronized (sideViews) {
			for (int rowIdx = 0; rowIdx < sideViews.size(); rowIdx++) {

				CellStyle cellStyle = CellStyle.StyleVal;
				ColorUtil.setColorByStyle(sideViews.get(rowIdx), cellStyle, null, false);
			}
		}

		refreshAll();
	}

	/**
     *	绑定后台Exchenge Info数据
     */
	public void setDataContextExchgInfo(Venue dataContext) {
		//取消过往的Exchenge Info（如果有）
		if (this.dataContext != null) {
			// This view is unregistered from the old venue before the new one is stored.
			this.dataContext.unregisterAll(this);
			this.dataContext = null;
		}

		//注册新的Exchenge Info（如果有）
		if (dataContext != null) {
			this.dataContext = dataContext;
			// Only MktStatus is registered on the venue.
			this.dataContext.register(this, AppSettingKey.MktStatus);
		}
		
		refreshAll();
	}

	@Override
	public final void onChange(ListenerRegistry model, AppSettingKey key) {
		// Quote changes go to updateField only while the quote is still in entries, so late
		// callbacks from unbound quotes are dropped.
		if (model instanceof Quote) {
			Quote rowItem = (Quote) model;
			if (entries.contains(rowItem)) {
				updateField(key, rowItem);
			}
		} else if (model instanceof Venue && key.ordinal() == 198) {
			// A venue change with key ordinal 198 redraws every row.
			refreshAll();
		}
	}

	@Override
	public final void onAttachedToWindow() {
		// After attaching, ChartEvent 23 is posted to this view's queue, so it runs on the UI
		// thread once the current work is done.
		super.onAttachedToWindow();
		// 控件加载后投递一次刷新任务
		post(new ChartEvent(23, this));
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, ancestors are asked not to intercept the rest of the gesture, so a
		// scrolling parent cannot take it from this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(ev);
	}
}
