/*
 * Draws a fund-flow chart from the Fundamentals of a bound Quote2: a filled turnover area, a
 * fund-flow area split at the zero line into inflow and outflow colors, a stepped price line, a
 * dashed grid, value labels on both sides and tick labels along the bottom. setDataContext
 * registers the view for the keys in legendItems, and onChange posts a ViewUpdater redraw for
 * those keys only. Each onDraw pass first recomputes the layout fields (plotHeight, plotWidth,
 * barSpacing, gridStep, baselineY, plotOffsetY), and the drawing and valueToY depend on them. One
 * shared Paint and Path serve every layer, so configurePaint runs before each one.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.res.AttrIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.calendar.ViewUpdater;

import app.enums.AppSettingKey;

import app.model3.Alert;
import app.model3.Fundamentals;
import app.model3.Quote2;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

/**
 * 基金流向分析图
 * 
 */
public class FundFlowChartView extends View implements ChangeListener {
	
	/**
	 * Dash of 5 px on and 5 px off with phase 1, shared by the dashed grid and the day high/low
	 * ladder lines.
	 */
	public static final DashPathEffect dashEffect = new DashPathEffect(
			new float[] { 5, 5, 5, 5 }, 1);
	
	/**
	 * Static widths are converted through MarketUtils.settings once, when the class is
	 * initialized, not per instance.
	 */
	public static final float fundBarStrokeWidth = MarketUtils.settings
			.dpToPx(1);
	
	public static final float priceLineWidth = MarketUtils.settings
			.dpToPx(3);
	
	public static final float turnoverLineWidth = MarketUtils.settings
			.dpToPx(1);
	
	// 色彩
	public int labelColor;           // X/Y轴标签色
	
	public int gridColor;            // 网格色
	
	public int borderColor;          // 外框色
	
	public int fundInColor;          // 流入色
	
	public int fundOutColor;         // 流出色
	
	public int turnoverColor;        // 成交量色
	
	public int priceColor;           // 股价色

	// text size
	public final int labelTextSize;
	
	// text offset
	public final int labelXOffset;
	
	// paddings
	public final int smallPadding;

	// top of plot panel
	public final int topPadding;

	// height reserved for X-axis labels
	public final int bottomMargin;

	// width reserved for Y-axis labels
	public final int plotLeft;
	
	public final int plotRightMargin;
	
	/**
	 * Recomputed in every onDraw and trimmed to a whole multiple of gridStep, so the grid rows fit
	 * it exactly.
	 */
	public int plotHeight;
	
	// plot panel size: variable
	public int plotWidth;
	
	// y-axis coordinate of the zero line
	public int baselineY;
	
	/**
	 * Half of (plotHeight - baselineY); onDraw uses it as the spacing of the two negative-side
	 * labels and of the dashed mid line below zero.
	 */
	public int plotOffsetY;
	
	// number of pixels between grid
	public int gridStep;
	
	// number of horizontal pixels between nodes plotted
	public int barSpacing;
	
	// 自身引用
	public final FundFlowChartView self = this;
	
	// 画笔
	public final Paint paint = new Paint();
	
	// 设定区绘制路径
	public final Path path = new Path();
	
	// 划线锁
	public boolean isDrawing = false;

	// 行情数据源
	public Quote2 dataContext = null;
	
	// 变更项目列表
	public static final ArrayList<AppSettingKey> legendItems = new ArrayList<AppSettingKey>();
	
	/**
	 * 构造器
	 */
	public FundFlowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Without attributes the color fields keep their default 0, which Paint draws as fully
		// transparent.
		if (attrs != null) {
			// 从XML PARSER里面拿stylable属性值
			TypedArray a = context.obtainStyledAttributes(attrs,
					AttrIds.FundFlowChartView);
			
			// 获取各色彩设定值
			labelColor = a.getColor(AttrIds.FundFlowChartView_labelColor,
					Color.BLACK);
			
			gridColor = a.getColor(AttrIds.FundFlowChartView_gridColor,
					Color.GRAY);
			
			borderColor = a.getColor(AttrIds.FundFlowChartView_bdColor,
					Color.BLACK);

			a.getColor(AttrIds.FundFlowChartView_txtColor, Color.WHITE);
			
			fundInColor = a.getColor(AttrIds.FundFlowChartView_fundInColor,
					Color.GREEN);
			
			fundOutColor = a.getColor(AttrIds.FundFlowChartView_fundOutColor,
					Color.RED);

			turnoverColor = a.getColor(AttrIds.FundFlowChartView_turnoverColor,
					Color.BLUE);

			priceColor = a.getColor(AttrIds.FundFlowChartView_priceColor,
					Color.YELLOW);
			
			// Must stay after the last read from the TypedArray, since a recycled array can't be
			// read again.
			a.recycle();
		}
		
		labelTextSize = MarketUtils.settings.dpToPx(14);

		labelXOffset = MarketUtils.settings.dpToPx(15);

		smallPadding = MarketUtils.settings.dpToPx(5);
		topPadding = MarketUtils.settings.dpToPx(5);
		// Leaves room for one row of X labels: 14 dp of text plus 5 dp of padding.
		bottomMargin = labelTextSize + smallPadding;

		// reserve space for grid labels
		plotLeft = MarketUtils.settings.dpToPx(70);
		
		// reserve some edge space on right
		plotRightMargin = MarketUtils.settings.dpToPx(45); 
		
		// 设置画笔
		this.paint.setPathEffect(null);
		this.paint.setAntiAlias(true);
		
		// 设置监听变更元素
		legendItems.clear();
		legendItems.add(AppSettingKey.XLabels);
		legendItems.add(AppSettingKey.TurnoverPoints);
		legendItems.add(AppSettingKey.PricePoints);
		legendItems.add(AppSettingKey.FundFlowPoints);
	}
	
	/**
	 * Maps a price linearly so that fx.last lands at topPadding and fx.vwap at baselineY; e.g.
	 * topPadding 10, baselineY 190, last 12, vwap 10 and value 11 give 10 + 1 * (180 / 2) = 100.
	 * It returns 0 for unusable input, and onDraw treats a 0 result as no ladder line to draw.
	 */
	public final int valueToY(double value) {
		// 行情数据
		Fundamentals fx = null;
		
		// 取得行情数据
		if (this.dataContext != null) {
			fx = this.dataContext.fundamentals;
		}
		
		// 跳过无效数据
		if (Double.isNaN(value) || fx == null || Double.isNaN(fx.last) ||
				fx.last <= 0d || Double.isNaN(fx.vwap) || fx.vwap <= 0d)
			return 0;
		
		return (int) (topPadding +
				(fx.last - value) *
				((baselineY - topPadding) / (fx.last - fx.vwap)));
	}

	/**
	 * Text size and alignment are not touched here, so onDraw sets them after this call whenever
	 * it draws text.
	 */
	public final void configurePaint(float width, int color, DashPathEffect pef,
			Paint.Style ps) {
		// 先清空之前所有值
		this.paint.setPathEffect(null);
		this.paint.setAntiAlias(true);
		
		// 设定线宽
		this.paint.setStrokeWidth(width);
		
		// 设定画笔颜色
		this.paint.setColor(color);
		
		// 默认无填满属性
		this.paint.setStyle(Paint.Style.STROKE);
		
		// 设定填满属性
		this.paint.setStyle(ps);
		
		// 设定画笔样式：实线或虚线
		this.paint.setPathEffect(pef);
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 防止重入
		if (this.isDrawing) {return;}
		
		// 标记为正在绘制
		this.isDrawing = true;
		
		// 行情数据
		Fundamentals fx = null;
		
		// 取得行情数据
		if (this.dataContext != null) {
			fx = this.dataContext.fundamentals;
		}
		
		// 无数据时使用空数据
		if (fx == null) {fx = new Fundamentals();}
		
		// 设定画板高度
		plotHeight = getHeight() - bottomMargin - topPadding;
		
		// N data points span N-1 intervals
		plotWidth = getWidth() - plotLeft - plotRightMargin;
		// With no events, 30 slots are assumed. Integer division then trims the width; e.g. 400 px
		// over 30 nodes gives barSpacing 13 and plotWidth 29 * 13 = 377, so the last node sits on
		// the right edge.
		int nodeCount = (fx.events.size() > 0) ? fx.events.size() : 30;
		barSpacing = plotWidth / nodeCount;
		plotWidth = (nodeCount - 1) * barSpacing;
		
		// 考虑正负两侧的网格距离，如果只用：plotHeight / 3可能会导致超过0线
		if (!Double.isNaN(fx.bid) && !Double.isNaN(fx.ask) &&
				fx.bid > 0d && fx.ask < 0d) {
			// 上下坐标轴可调整范围
			double dvLimit = fx.bid / 3;
			dvLimit = (dvLimit > -1 * fx.ask) ? -1 * dvLimit : fx.ask;
			gridStep = (int) (plotHeight / (fx.bid - dvLimit) * fx.bid / 3);
			plotHeight = (int) (gridStep * 3 / fx.bid * (fx.bid - dvLimit));
		} else {
			// Without a usable bid/ask pair, three equal rows fill the panel and nothing is left
			// below zero.
			gridStep = plotHeight / 3;
			plotHeight = gridStep * 3;
		}
		
		// 零线位置及负值区的标签间距
		baselineY = topPadding +
				gridStep * 3;
		// E.g. topPadding 5 and gridStep 75 give baselineY 230; with plotHeight 300 the offset is
		// (300 - 230) / 2 = 35.
		plotOffsetY = (plotHeight - baselineY) / 2; 

		// 设定画笔
		configurePaint(turnoverLineWidth, this.turnoverColor, null,
				Paint.Style.FILL);

		// 成交量角标
		int hline = gridStep * 3;
		// Turnover events are percentages of the three-row height, measured up from the zero line;
		// e.g. 50 with hline 225 plots at topPadding + 113. The area is closed back along the zero
		// line at topPadding + hline, which equals baselineY.
		int sx = plotLeft;
		int sy1 = baselineY;
		int sy2 = 0;

		// 取得行情数据
		Fundamentals fnd = null;
		if (this.dataContext != null) {
			fnd = this.dataContext.fundamentals;
		}
		if (fnd == null) {fnd = new Fundamentals();}
		
		// 复制成交量列表
		ArrayList<Integer> events = new ArrayList<Integer>(fnd.events);
		
		// Draw Filled Volume Events
		final Path p = this.path;
		
		if (events.size() > 0) {
			p.moveTo(plotLeft,
				topPadding + hline - events.get(0) * hline / 100);
			for (int i = 1; i < events.size(); i++) {
				sx = sx + barSpacing;
				p.lineTo(sx, topPadding + hline - events.get(i) * hline / 100);
			}
			
			p.lineTo(sx, topPadding + hline);
			p.lineTo(plotLeft, topPadding + hline);
			p.close();
			canvas.drawPath(p, this.paint);
		}

		// 标识资金角标
		hline = gridStep * 3;
		sx = plotLeft;
		sy1 = hline;
		sy2 = hline;
		int sx2 = sx;

		// 设定画笔
		configurePaint(fundBarStrokeWidth, this.fundOutColor, null,
				Paint.Style.FILL);

		// 复制列表
		ArrayList<Integer> fundFlowEvents = new ArrayList<Integer>(fnd.news);
		
		// Draw Filled Fund Flow
		if (fundFlowEvents.size() > 0) {
			// Values above 127 are read as signed bytes, so 236 becomes -20 and plots 20 % of
			// hline below the zero line, in the outflow color.
			sy1 = fundFlowEvents.get(0);
			
			if (sy1 > 127) {sy1 = sy1 -256;}
			sy1 = topPadding + hline - sy1 * hline / 100;
			
			for (int i = 1; i < fundFlowEvents.size(); i++) {
				p.reset();

				sx = sx2;
				sy2 = fundFlowEvents.get(i);
				
				if (sy2 > 127) {sy2 = sy2 - 256;}
				
				sy2 = topPadding + hline - sy2 * hline / 100;
				
				p.moveTo(sx, sy1);
				
				// Where a segment crosses zero, the crossing x comes from linear interpolation and
				// each side is filled in its own color; e.g. sy1 100, sy2 300, baselineY 230 and
				// barSpacing 20 give crossSx = sx + 130 * 20 / 200 = sx + 13. Screen y grows
				// downward, so sy1 < baselineY means the start lies above zero, in inflow.
				if ((sy1 < baselineY && sy2 > baselineY) ||
						(sy1 > baselineY && sy2 < baselineY)) {
					// 交叉位置
					int crossSx = 0;
					
					if (sy1 < baselineY) {
						crossSx = sx +
								(baselineY - sy1) * barSpacing / (sy2 - sy1);
						
						this.paint.setColor(fundInColor);
						p.lineTo(crossSx, baselineY);
						p.lineTo(sx, baselineY);
						p.close();
						canvas.drawPath(p, this.paint);
						
						p.reset();
						p.moveTo(crossSx, baselineY);
						
						this.paint.setColor(fundOutColor);
						sx2 = sx + barSpacing;
						p.lineTo(sx2, baselineY);
						p.lineTo(sx2, sy2);
					} else {
						crossSx = sx +
								(sy1 - baselineY) * barSpacing / (sy1 - sy2);
						
						this.paint.setColor(fundOutColor);
						p.lineTo(crossSx, baselineY);
						p.lineTo(sx, baselineY);
						p.close();
						canvas.drawPath(p, this.paint);
						
						p.reset();
						p.moveTo(crossSx, baselineY);
						
						this.paint.setColor(fundInColor);
						sx2 = sx + barSpacing;
						p.lineTo(sx2, baselineY);
						p.lineTo(sx2, sy2);
					}
				} else if (sy1 <= baselineY && sy2 <= baselineY) {
					sx2 = sx + barSpacing;
					
					this.paint.setColor(fundInColor);
					p.lineTo(sx2, sy2);
					p.lineTo(sx2, baselineY);
					p.lineTo(sx, baselineY);
				} else if (sy1 >= baselineY && sy2 >= baselineY) {
					sx2 = sx + barSpacing;
					
					this.paint.setColor(fundOutColor);
					p.lineTo(sx2, sy2);
					p.lineTo(sx2, baselineY);
					p.lineTo(sx, baselineY);
				} else {
					// 不可能出现的条件
					sy1 = sy2;
					continue;
				}
				
				p.close();
				canvas.drawPath(p, this.paint);
				// The end height becomes the start of the next segment.
				sy1 = sy2;
			}
		}
		
		// 股价角标
		hline = gridStep * 3;
		// Starting one spacing left of plotLeft puts the first rating exactly at plotLeft. Ratings
		// are percentages of hline above the zero line.
		int lastX = plotLeft - barSpacing;
		sx = lastX;
		sy1 = baselineY;
		boolean bFirst = true;
		
		// 设定画笔
		configurePaint(priceLineWidth, this.priceColor, null, Paint.Style.STROKE);
		
		// 复制列表
		fnd = null;
		if (this.dataContext != null) {
			fnd = this.dataContext.fundamentals;
		}
		
		if (fnd == null) {fnd = new Fundamentals();}
		ArrayList<Integer> ratings = new ArrayList<Integer>(fnd.ratings);
		
		// Ratings of zero or less plot nothing but still move x on. The first positive rating only
		// sets the starting level; each later one draws a segment from the previous x to its own.
		// Once a segment exists, x positions skipped since the last point are bridged by a
		// horizontal line at the old level.
		for (int rating : ratings) {
			int nextX = sx + barSpacing;
			sy2 = rating * hline / 100;
			
			if (rating > 0) {
				// Plot current Level
				if (!bFirst && sx != lastX) {
					// horizontal top
					canvas.drawLine(lastX, sy1, sx, sy1,
							this.paint);
				}
				
				if (sy1 != baselineY || !bFirst) {
					// step to next level
					canvas.drawLine(sx, sy1, nextX, baselineY - sy2, this.paint);
					bFirst = false;
				}
				
				sy1 = baselineY - sy2;
				lastX = nextX;
			}
			sx = nextX;
		}
		
		// 行情数据
		fnd = null;
		if (this.dataContext != null) {
			fnd = this.dataContext.fundamentals;
		}
		
		// 行情数据无效
		if (fnd == null) {fnd = new Fundamentals();}

		// 设定画笔
		configurePaint(0.5f, gridColor, dashEffect, Paint.Style.STROKE);
		
		// 网格线
		sx = plotLeft + plotWidth;
		// Three dashed lines at topPadding plus 0, 1 and 2 grid steps; the zero line at the third
		// step is drawn solid with the border below.
		sy1 = topPadding;

		p.reset();
		for (int i = 0; i < 3; i++) {
			p.moveTo(plotLeft, sy1);
			p.lineTo(sx, sy1);
			sy1 += gridStep;
		}
		
		// 横线
		sy1 = (plotHeight - baselineY) / 2 +
				baselineY;
		p.moveTo(plotLeft, sy1);
		p.lineTo(sx, sy1);
		canvas.drawPath(p, this.paint);
		
		// 外框色
		configurePaint(1f, this.borderColor, null, Paint.Style.STROKE);

		// Left and right borders sit 1 px outside the plot, the solid zero line spans both, and
		// the bottom border closes the panel.
		canvas.drawLine(plotLeft - 1, topPadding, plotLeft - 1,
				plotHeight + topPadding, this.paint);
		
		canvas.drawLine(plotLeft + plotWidth + 1, topPadding,
				plotLeft + plotWidth + 1, topPadding + plotHeight, this.paint);
		
		canvas.drawLine(plotLeft - 1, baselineY, plotLeft + plotWidth + 1,
				baselineY, this.paint);
		
		canvas.drawLine(plotLeft - 1, topPadding + plotHeight, sx,
				topPadding + plotHeight, this.paint);

		// 设定画笔
		configurePaint(1f, this.labelColor, null, Paint.Style.FILL);

		// Left labels are right-aligned, ending smallPadding short of the plot, with each baseline
		// half a text height below its line.
		this.paint.setTextSize(labelTextSize);
		this.paint.setTextAlign(Paint.Align.RIGHT);

		// 成交量居右，所以需要有底线支撑文本
		int rTxtOffsetY = labelTextSize / 2;
		int rTxtOffsetX = plotLeft - smallPadding;
		
		// 行情数据
		Fundamentals fd = null;
		
		// 行情数据初始化
		if (this.dataContext != null) {
			fd = this.dataContext.fundamentals;
		}
		
		// All five scale labels need a nonzero bid and ask; otherwise only the 0 label is drawn.
		if (fd != null &&
				!Double.isNaN(fd.bid) && fd.bid != 0 &&
				!Double.isNaN(fd.ask) && fd.ask != 0) {
			double value = fd.bid;
			double third = value / 3;
			
			// Quant
			canvas.drawText(ValueFormatter.formatByType(QuoteField.Volume,
					value, Integer.MIN_VALUE),
					rTxtOffsetX, rTxtOffsetY + topPadding, this.paint);
			
			canvas.drawText(ValueFormatter.formatByType(QuoteField.Volume,
					third * 2, Integer.MIN_VALUE),
					rTxtOffsetX, rTxtOffsetY + gridStep, this.paint);
			
			canvas.drawText(ValueFormatter.formatByType(QuoteField.Volume,
					third, Integer.MIN_VALUE),
					rTxtOffsetX, rTxtOffsetY + gridStep * 2, this.paint);
			
			canvas.drawText(ValueFormatter.formatByType(QuoteField.Volume,
					fd.ask / 2, Integer.MIN_VALUE),
					rTxtOffsetX, rTxtOffsetY + baselineY + plotOffsetY,
					this.paint);

			canvas.drawText(ValueFormatter.formatByType(QuoteField.Volume,
					fd.ask, Integer.MIN_VALUE),
					rTxtOffsetX, rTxtOffsetY + baselineY + plotOffsetY * 2,
					this.paint);
		}

		canvas.drawText("0", rTxtOffsetX, baselineY + smallPadding / 2,
				this.paint);
		
		// 设定画笔
		configurePaint(1f, this.labelColor, null, Paint.Style.FILL);

		this.paint.setTextSize(labelTextSize);
		this.paint.setTextAlign(Paint.Align.LEFT);
		
		// 股价居左，所以需要有底线支撑文本
		rTxtOffsetX = plotLeft + plotWidth + smallPadding;
		// Right labels start on the zero line. sy1 and sx are reset to 0 here and later hold the y
		// of the day high and day low, where 0 means that level was not drawn.
		rTxtOffsetY = baselineY + smallPadding / 2;
		
		sx = 0;
		sy1 = 0;
		
		// 行情数据
		fd = null;
		if (this.dataContext != null) {
			fd = this.dataContext.fundamentals;
		}
		
		if (fd == null ||
				Double.isNaN(fd.last) || fd.last <= 0d ||
				Double.isNaN(fd.vwap) || fd.vwap <= 0d) {
			canvas.drawText("0", rTxtOffsetX, rTxtOffsetY, this.paint);
		} else {
			int viewTop = labelTextSize / 2;
			
			if (fd.last > fd.vwap) {
				// Draw current Nominal
				canvas.drawText(
					ValueFormatter.formatByType(QuoteField.Nominal, fd.last,
						Integer.MIN_VALUE), rTxtOffsetX,
						viewTop + topPadding, this.paint);
				
				// Draw Dayhigh level and quote
				if (fd.flags != Integer.MIN_VALUE && fd.flags > 1 &&
						!Double.isNaN(fd.dayHigh) && fd.dayHigh > 0d) {
					sy1 = valueToY(fd.dayHigh);
					
					canvas.drawText(
							ValueFormatter.formatByType(QuoteField.Nominal,
								fd.dayHigh, Integer.MIN_VALUE),
								rTxtOffsetX,
								viewTop + sy1, this.paint);
					
					if (((fd.last + fd.vwap) / 2 - fd.dayHigh) != 0d && fd.flags < 8 &&
							fd.flags >= 2 && !Double.isNaN(fd.dayLow) && fd.dayLow > 0d) {
						sx = valueToY(fd.dayLow);
						
						canvas.drawText(
								ValueFormatter.formatByType(QuoteField.Nominal,
									fd.dayLow, Integer.MIN_VALUE),
								rTxtOffsetX,
								viewTop + sx, this.paint);
					}
				}
			}
			
			// Draw current Value
			canvas.drawText(ValueFormatter.formatByType(QuoteField.Nominal,
					fd.vwap, Integer.MIN_VALUE), rTxtOffsetX,
					rTxtOffsetY, this.paint);

			// Draw DayHigh Ladder
			configurePaint(0.5f, this.labelColor, dashEffect,
					Paint.Style.STROKE);
			
			// A zero y, either never set or returned by valueToY for bad input, suppresses its
			// ladder line.
			if (sy1 != 0) {
				p.reset();
				p.moveTo(plotLeft, sy1);
				p.lineTo(plotLeft + plotWidth, sy1);
				canvas.drawPath(p, this.paint);
			}
			
			if (sx != 0) {
				// Draw DayLow Ladder
				p.reset();
				p.moveTo(plotLeft, sx);
				p.lineTo(plotLeft + plotWidth, sx);
				canvas.drawPath(p, this.paint);
			}
		}
		
		// 设定画笔
		configurePaint(1f, this.labelColor, null, Paint.Style.FILL);
		this.paint.setTextSize(labelTextSize);
		
		// 基线角标
		sy1 = plotHeight + topPadding;
		
		fd = null;
		if (this.dataContext != null) {
			fd = this.dataContext.fundamentals;
		}
		
		if (fd != null) {
			ArrayList<Alert> alerts = new ArrayList<Alert>(fd.alerts);
			
			for (Alert alert : alerts) {
				sx = plotLeft + alert.code * barSpacing;
				p.moveTo(sx, sy1);
				canvas.drawLine(sx, sy1, sx, sy1 + smallPadding, this.paint);
				canvas.drawText(alert.text, sx - labelXOffset,
						sy1 + smallPadding + labelTextSize, this.paint);
			}
		}

		// 解除绘制锁
		this.isDrawing = false;
	}
	
	/**
	 * The old source is unregistered before the new one registers for legendItems. A redraw is
	 * posted even for null, so the chart falls back to empty data.
	 */
	public void setDataContext(Quote2 quote) {
		if (this.dataContext != null) { // Has Old Context?
			this.dataContext.unregisterAll(this);
			this.dataContext = null;
		}
		
		if (quote != null) { // Has New Context?
			this.dataContext = quote;
			this.dataContext.registerAll(this, legendItems);
		}
		
		MarketUtils.runOnUiThread(new ViewUpdater(0, this.self));
	}
	
	/* "实时监听属性(Change Listener)"事件处理 */
	@Override
	public final void onChange(final ListenerRegistry sender,
			final AppSettingKey property) {
		// Only Quote2 senders and keys in legendItems post a redraw; any other change is ignored.
		if (sender instanceof Quote2) {
			final Quote2 dataContext = (Quote2) sender;
			
			// 仅对特定属性刷新画面
			if (property != AppSettingKey.None && dataContext != null &&
					legendItems.contains(property)) {
				MarketUtils.runOnUiThread(new ViewUpdater(0, this.self));
			}
		}
	} 

	/**
	 * Color setters only store the value and request no redraw, so a change shows at the next
	 * onDraw.
	 */
	public void setColorLabel(int color) {
		this.labelColor = color;
	}
	
	public void setColorGrid(int color) {
		this.gridColor = color;
	}
	
	public void setColorBorder(int color) {
		this.borderColor = color;
	}
	
	public void setColorTxt(int color) {
	}
	
	public void setColorFundIn(int color) {
		this.fundInColor = color;
	}
	
	public void setColorFundOut(int color) {
		this.fundOutColor = color;
	}
	
	public void setColorVal(int color) {
		this.turnoverColor = color;
	}
	
	public void setColorPrice(int color) {
		this.priceColor = color;
	}
	
}
