/*
 * Draws a small price chart for one quote: a tick line, minute candles, or dated candles with up
 * to five SMA lines on tickSurface, with matching volume columns on volumeSurface. The constructor
 * builds the axes, series and annotations once. setPeriod then picks the period, re-registers the
 * quote fields from buildFieldList and calls resetChart, which empties the data and attaches the
 * series for that period. Quote changes reach handleFieldUpdate through onChange or onUpdate; it
 * either edits todayBar or counts pendingUpdates, which processUpdates later drains from the
 * quote's trade log. The loading and updating flags keep processUpdates idle while a load is being
 * applied.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import actions.ClickTask;
import actions.RangeTask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.emoji2.text.n_2;

import annotations.AnnotationSurfaceType;
import annotations.AxisMarkerAnnotation;
import annotations.HorizontalAnnotation;

import app.chart2.Axis;
import app.chart2.RangeChangeListener;
import app.chart2.UpdatePolicy;

import app.chart.builder.PenBuilder;
import build.ResultHolder;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;

import app.layout.DateUtils;

import compare.Ints;

import app.math.Conversions;

import app.chart.series.OhlcPassArgs;
import app.chart.series.BasicPassArgs;

import chart.render2.RangeRenderPassData;

import app.enums.AppSettingKey;
import app.enums.ChartPeriod;
import app.enums.CardColor;

import app.chart.builder.ChartBuilder;
import holders.LayoutHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import chart.format.DateLabelFormatter;
import app.chart2.DateAxis;
import chart.format.AxisLabelFormatter;

import app.chart.mini.OhlcTooltip;
import app.chart.mini.ChartListener;
import app.chart.mini.ChartMiniHolder;
import app.chart.mini.ChartMiniTask;
import app.chart.mini.SmaSeries;
import app.chart.mini.SmaSet;
import app.chart.mini.ChartDataFactory;
import app.chart.mini.TooltipFactory;

import modifiers.EditScreen;
import app.chart.modifier.GridModifier;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.base.BasePageFragment;

import model.DataPoint;

import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.QuoteSnapshot;

import app.chart.list.DoubleRange;
import app.chart.list.BaseRange;
import app.chart.list.Range;
import app.chart.list.RangeTypes;

import app.cryptobox.QuoteUpdateTask;

import hitinfo.OhlcPointInfo;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.res.ResourceIds;

import selection.SelectTask;

import series.LineSeries;

import app.render.SolidColorStyle;
import app.render.StrokeColorStyle;
import app.render.TextStyle;

import surfaces.SurfaceListeners;

import sync.SurfaceGroup;

import app.switchmap.UiUpdateTask;

import app.text.StringUtils;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.state.DataStateNotifier;

import app.login.BaseView;
import app.login.SelectCallback;

public class UCChartMiniView extends BaseView implements ChangeListener, SelectCallback {
    /**
     * Static, so every instance shares it; onInterceptTouchEvent rewrites it on each intercepted
     * event.
     */
    public static boolean isTouching;
    public BasePageFragment host;
    public final LayoutHolder views = new LayoutHolder();
    public final ChartBuilder builder = ChartBuilder.instance;
    /**
     * Quote fields this view registers for on the quote. buildFieldList rebuilds it per period
     * under its own lock, and onUpdate walks it under the same lock, so a rebuild cannot change it
     * mid-iteration.
     */
    public final ArrayList subscribedFields;
    /**
     * Periods offered in the selector. A position here is the selector index, so onSelectRequest
     * and setPeriod translate between the two with get and indexOf.
     */
    public final ArrayList periods;
    /**
     * Starts at None. resetChart, processUpdates and updateVisibleRange branch on its ordinal
     * rather than on the constant.
     */
    public ChartPeriod currentPeriod;
    public Quote2 quote;
    public Timer timer;
    /**
     * Trade-log items drawn on the tick line; addTick keeps this list in the same order as
     * tickData and volumeData.
     */
    public final ArrayList tickItems;
    /**
     * Candles in date order. updateLastBar finds a bar here and writes the candle and volume data
     * at the same position, so this list must stay in step with that data.
     */
    public final ArrayList snapshotItems;
    /**
     * Bar for the quote's current trade date, built from live fields by handleFieldUpdate.
     * applyBars treats fetched bars on or after its date differently from earlier ones.
     */
    public QuoteSnapshot todayBar;
    /**
     * loadedStart and loadedEnd bound the trade-log indices already loaded into tickItems.
     * Integer.MIN_VALUE in either means nothing is loaded, and processUpdates then starts a fresh
     * load.
     */
    public int loadedStart;
    public int loadedEnd;
    /**
     * Trade-log notifications counted by handleFieldUpdate since the last processUpdates pass.
     */
    public int pendingUpdates;
    /**
     * Highest trade-log key already merged into minuteBars. At -1, or any value not above 0,
     * processUpdates rescans the log from minLogIndex.
     */
    public int lastVolumeSeq;
    /**
     * One-minute bars keyed by their HH:mm text, so ticks from the log and bars from applyBars
     * land on the same entry; processUpdates locks the map while merging.
     */
    public final HashMap minuteBars;
    /**
     * Set through setLoading; while it is true processUpdates does nothing.
     */
    public boolean loading;
    /**
     * Set when the chart has taken its first data (ChartMiniTask kind 2, the quote page); the chart
     * page clears it before the chart is created again.
     */
    public boolean ready;
    /** Whether the expand (action) button is shown; ChartMiniTask kind 3 applies it. */
    public boolean showActionButton;
    public boolean updatePending;
    /** Cleared when onUpdate runs the subscribed fields against the quote. */
    public boolean pendingRefresh;
    /**
     * Keeps processUpdates passes from overlapping. It is set when a bar load or update pass
     * starts, and cleared by applyBars, by processUpdates for unsupported periods, and on detach.
     */
    public boolean updating;
    /**
     * Created along with the candle series; resetChart creates its tooltip on first use and
     * switches it between compact and full.
     */
    public TooltipFactory tooltipFactory;
    /**
     * Five moving-average lines shown over the dated candles. setSmaPeriods recalculates them from
     * snapshotItems; appendSnapshot and updateLastBar feed them one bar at a time.
     */
    public SmaSet smaSet;
    public final SciChartSurface tickSurface;
    public final SciChartSurface volumeSurface;
    public final GridModifier modifier;
    public final EditScreen editScreen;
    /**
     * X axis of the price surface. updateVisibleRange sets its visible range in item positions,
     * running from the padding up to the count minus the padding.
     */
    public Axis mainAxis;
    public Axis priceAxis;
    /**
     * Second x axis, styled like mainAxis but hidden; its auto-range and grow-by are always
     * switched together with mainAxis.
     */
    public Axis timeAxis;
    public Axis labelAxis;
    public BasicPassArgs tickData;
    public LineSeries tickSeries;
    public OhlcPassArgs ohlcData;
    public com.scichart.charting.visuals.renderableSeries.b_2 ohlcSeries;
    public BasicPassArgs volumeData;
    public com.scichart.charting.visuals.renderableSeries.c_2 volumeSeries;
    public AxisMarkerAnnotation yAxisMarker;
    public HorizontalAnnotation highBarAnnotation;

    /**
     * Builds the chart objects once: the layout views, the four axes, the tick, candle and volume
     * series, the SMA set and the two annotations. It then resets the chart, installs the modifier
     * and builds the field list. With currentPeriod still None, buildFieldList leaves no
     * subscribed fields.
     */
    public UCChartMiniView(Context context, AttributeSet set) {
        super(context, set);
        SurfaceGroup surfaceGroup = new SurfaceGroup();
        // Placeholder visible range of 0 to 1 for both x axes, used until updateVisibleRange
        // replaces it with one sized to the data.
        DoubleRange initialRange = new DoubleRange(Double.valueOf(0.0), Double.valueOf(1.0));
        subscribedFields = new ArrayList<>();
        periods = new ArrayList<>();
        currentPeriod = ChartPeriod.None;
        quote = null;
        timer = null;
        tickItems = new ArrayList<>();
        snapshotItems = new ArrayList<>();
        todayBar = null;
        loadedStart = Integer.MIN_VALUE;
        loadedEnd = Integer.MIN_VALUE;
        pendingUpdates = 0;
        lastVolumeSeq = -1;
        minuteBars = new HashMap<>();
        loading = false;
        updatePending = false;
        updating = false;
        tooltipFactory = null;
        smaSet = null;
        // Inflates into this view itself (attach true), using the small layout when
        // BaseView.useSmallLayout is set. Views missing from a layout come back null from
        // findViewById, which the later null checks allow for.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(BaseView.useSmallLayout ? LayoutIds.uc_mx_chart_mini_view : LayoutIds.uc_chart_mini_view, this, true);
        tickSurface = (SciChartSurface) view.findViewById(ViewIds.surfaceTick);
        this.volumeSurface = (SciChartSurface) view.findViewById(ViewIds.surfaceVolume);
        this.views.detailLabel = (TextView) view.findViewById(ViewIds.lbl_Detail);
        this.views.selectView = (UCTextSelectView) view.findViewById(ViewIds.viewSelect);
        this.views.expandButton = (CustImageButton) view.findViewById(ViewIds.btn_Expand);
        this.views.separator = view.findViewById(ViewIds.viewSepH1);
        this.views.loadingView = (RelativeLayout) view.findViewById(ViewIds.viewLoading);
        this.views.tickImage = (ImageView) view.findViewById(ViewIds.imgSurfaceTick);
        this.views.volumeImage = (ImageView) view.findViewById(ViewIds.imgSurfaceVolume);
        // The expand button gets its click task only when the inflated layout contains it.
        View expandButton = (CustImageButton) this.views.expandButton;
        if (expandButton != null) {
            expandButton.setOnClickListener(new ClickTask(10, this));
        }
        // Interaction modifier kept with enabled2 false; setupModifiers makes it the only modifier
        // on the price surface.
        GridModifier interactionModifier = new GridModifier();
        interactionModifier.enabled2 = false;
        modifier = interactionModifier;
        // Edit screen set to mode 2 with five wrapped lines; mode and wrap are assigned only when
        // they differ.
        EditScreen screen = new EditScreen();
        if (!Ints.equal(screen.mode, 2)) {
            screen.mode = 2;
        }
        screen.lineCount = 5;
        if (!screen.wrap) {
            screen.wrap = true;
        }
        editScreen = screen;
        // The view registers itself as the selector's callback, so period taps arrive in
        // onSelectRequest.
        UCTextSelectView selectView = (UCTextSelectView) this.views.selectView;
        if (selectView != null) {
            selectView.listener = this;
        }
        // Main x axis: eight major and two minor ticks, a minimal zoom of 5, and a ChartMiniHolder
        // for this view in both drawer slots.
        if (mainAxis == null) {
            mainAxis = builder.newXAxis().withVisibleRange(initialRange).value;
            styleAxis(mainAxis, true);
            mainAxis.tickCount.setValue(8);
            mainAxis.minorTickCount.setValue(2);
            mainAxis.setMinimalZoom(5.0);
            Axis axis = mainAxis;
            axis.secondaryDrawer = new ChartMiniHolder(this);
            axis.miniHolder = new ChartMiniHolder(this);
        }
        Axis currentPriceAxis = this.priceAxis;
        UpdatePolicy always = UpdatePolicy.Always;
        // Price y axis with grow-by 0.05 and 0.1, six major ticks and auto-range always on; the
        // 0.### pattern prints at most three decimals, so 12.34567 shows as 12.346.
        if (currentPriceAxis == null) {
            this.priceAxis = builder.newYAxis().value;
            styleAxis(this.priceAxis, false);
            this.priceAxis.setGrowBy(new DoubleRange(Double.valueOf(0.05), Double.valueOf(0.1)));
            this.priceAxis.tickCount.setValue(6);
            this.priceAxis.minorTickCount.setValue(2);
            this.priceAxis.setAutoRange(always);
            this.priceAxis.textFormatting.setValue("0.###");
        }
        if (timeAxis == null) {
            timeAxis = builder.newXAxis().withVisibleRange(initialRange).value;
            styleAxis(timeAxis, true);
            timeAxis.tickCount.setValue(8);
            timeAxis.minorTickCount.setValue(2);
            timeAxis.setMinimalZoom(5.0);
            Axis axis = timeAxis;
            // Mode 8 is assigned only when the axis is not already in it, and that same step hides
            // the axis view, so the time axis takes no space on the surface.
            if (axis.mode != 8) {
                axis.mode = 8;
                axis.getView().setVisibility(View.GONE);
            }
        }
        // Label y axis with three major ticks, grow-by 0 and 0.1, auto-range always on, and an
        // AxisLabelFormatter of kind 1.
        if (labelAxis == null) {
            labelAxis = builder.newYAxis().value;
            styleAxis(labelAxis, false);
            labelAxis.setGrowBy(new DoubleRange(Double.valueOf(0.0), Double.valueOf(0.1)));
            labelAxis.tickCount.setValue(3);
            labelAxis.minorTickCount.setValue(2);
            labelAxis.setAutoRange(always);
            labelAxis.setBehavior(new AxisLabelFormatter(1));
        }
        if (tickData == null) {
            tickData = new BasicPassArgs(Date.class);
        }
        // Tick line bound to tickData, drawn with a 1.0-thick pen and given a ChartDataFactory.
        if (tickSeries == null) {
            LineSeries series = new LineSeries();
            series.C(tickData);
            tickSeries = series;
            PenBuilder pen = builder.newPen();
            pen.color = -23296;
            StrokeColorStyle stroke = pen.thickness(1.0F).build();
            tickSeries.stroke.b(stroke);
            tickSeries.E(new ChartDataFactory());
        }
        // Date-keyed candle data with one range each for opens, highs, lows and closes, plus a
        // DataPoint range that holds a label per bar.
        if (ohlcData == null) {
            OhlcPassArgs data = new OhlcPassArgs(Date.class, new DataStateNotifier());
            data.opens = RangeTypes.createRange(Double.class);
            data.highs = RangeTypes.createRange(Double.class);
            data.lows = RangeTypes.createRange(Double.class);
            data.closes = RangeTypes.createRange(Double.class);
            data.labels = RangeTypes.createRange(DataPoint.class);
            ohlcData = data;
        }
        // Candle series bound to ohlcData. Its tooltip factory starts without a tooltip;
        // resetChart creates one the first time a candle period is shown.
        if (ohlcSeries == null) {
            com.scichart.charting.visuals.renderableSeries.b_2 candles = new com.scichart.charting.visuals.renderableSeries.b_2();
            candles.C(ohlcData);
            ohlcSeries = candles;
            TooltipFactory factory = new TooltipFactory(0);
            factory.tooltip = null;
            tooltipFactory = factory;
            // The theme's positive and negative colours go to the candle strokes (0.7 thick) and
            // fills. applyTheme sets the same four styles again from invertColors.
            int positiveColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_POSITIVE);
            int negativeColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_NEGATIVE);
            PenBuilder upPen = builder.newPen();
            upPen.color = positiveColor;
            StrokeColorStyle upStroke = upPen.thickness(0.7F).build();
            ohlcSeries.G.b(upStroke);
            SolidColorStyle upFill = new SolidColorStyle(positiveColor);
            ohlcSeries.L.b(upFill);
            PenBuilder downPen = builder.newPen();
            downPen.color = negativeColor;
            StrokeColorStyle downStroke = downPen.thickness(0.7F).build();
            ohlcSeries.H.b(downStroke);
            SolidColorStyle downFill = new SolidColorStyle(negativeColor);
            ohlcSeries.M.b(downFill);
            ohlcSeries.E(tooltipFactory);
        }
        // Date-keyed data for the volume columns, filled by the same calls that fill tickData and
        // ohlcData.
        if (volumeData == null) {
            volumeData = new BasicPassArgs(Date.class);
        }
        // Volume columns bound to volumeData, with the fill and the 0.5-thick outline sharing one
        // fixed colour.
        if (volumeSeries == null) {
            com.scichart.charting.visuals.renderableSeries.c_2 columns = new com.scichart.charting.visuals.renderableSeries.c_2(new RangeRenderPassData(),
                    null, null);
            columns.C(volumeData);
            volumeSeries = columns;
            SolidColorStyle fill = new SolidColorStyle(-8355712);
            volumeSeries.G.b(fill);
            PenBuilder pen = builder.newPen();
            pen.color = -8355712;
            StrokeColorStyle stroke = pen.thickness(0.5F).build();
            volumeSeries.l.b(stroke);
        }
        // Default SMA periods are 10, 25, 50, 75 and 100, each drawn in its own theme colour;
        // setSmaPeriods replaces the periods later.
        if (smaSet == null) {
            SmaSet set1 = new SmaSet();
            Log.d("UCChartTA3SMA", "new");
            SmaSeries sma1 = set1.sma1 = new SmaSeries(10);
            SmaSeries sma2 = set1.sma2 = new SmaSeries(25);
            SmaSeries sma3 = set1.sma3 = new SmaSeries(50);
            SmaSeries sma4 = set1.sma4 = new SmaSeries(75);
            SmaSeries sma5 = set1.sma5 = new SmaSeries(100);
            smaSet = set1;
            int color1 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_SMA1);
            int color2 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_SMA2);
            int color3 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_SMA3);
            int color4 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_SMA4);
            int color5 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_SMA5);
            sma1.setLineColor(color1);
            sma2.setLineColor(color2);
            sma3.setLineColor(color3);
            sma4.setLineColor(color4);
            sma5.setLineColor(color5);
        }
        // Both surfaces get the application background and the separator-coloured border from
        // styleSurface.
        SciChartSurface tick = tickSurface;
        if (tick != null) {
            styleSurface(tick);
        }
        SciChartSurface volume = this.volumeSurface;
        if (volume != null) {
            styleSurface(volume);
        }
        // The price and volume surfaces are added to one SurfaceGroup, which is held only in this
        // local variable.
        surfaceGroup.add(tickSurface);
        surfaceGroup.add(this.volumeSurface);
        // Both annotations start at x 0 and y -1. The axis marker sits on the y-axis surface with
        // an empty label, a black background and white text at a scaled size of 15.
        AxisMarkerAnnotation currentMarker = this.yAxisMarker;
        Integer markerY = -1;
        Integer markerX = 0;
        if (currentMarker == null) {
            Context builderContext = builder.context;
            AxisMarkerAnnotation marker = new AxisMarkerAnnotation(builderContext);
            marker.setAnnotationSurface(AnnotationSurfaceType.YAxis);
            marker.setX1(markerX);
            marker.setY1(markerY);
            marker.setIsEditable(false);
            marker.setBackgroundColor(Color.BLACK);
            marker.setFormattedValue("");
            marker.setIsEditable(false);
            this.yAxisMarker = marker;
            int fontSize = MarketUtils.scaledInt(15);
            this.yAxisMarker.setFontStyle(new TextStyle(Color.WHITE, fontSize));
        }
        // Horizontal line drawn above the chart and aligned to the right. Its stroke is built from
        // thinPen, which is given thickness 0.5 and then colour red.
        if (highBarAnnotation == null) {
            Context builderContext = builder.context;
            HorizontalAnnotation line = new HorizontalAnnotation(builderContext);
            line.setX1(markerX);
            line.setY1(markerY);
            line.setIsEditable(false);
            PenBuilder pen = new PenBuilder(line.getContext().getResources().getDisplayMetrics());
            pen.color = Color.BLACK;
            PenBuilder thinPen = pen.thickness(0.5F);
            thinPen.color = Color.RED;
            line.setStroke(thinPen.build());
            line.setHorizontalGravity(Gravity.RIGHT);
            line.setAnnotationSurface(AnnotationSurfaceType.AboveChart);
            highBarAnnotation = line;
        }
        // Tasks of kinds 6 and 7 run against each surface through SurfaceListeners.runSuspended.
        SurfaceListeners.runSuspended(tickSurface, new ChartMiniTask(this, 6));
        SurfaceListeners.runSuspended(this.volumeSurface, new ChartMiniTask(this, 7));
        // resetChart has to come after the series and axes above exist, because it clears their
        // data and re-attaches series; setupModifiers then installs the interaction modifier.
        resetChart();
        setupModifiers();
        buildFieldList();
    }

    /**
     * A bar can be drawn only when it has a non-empty trade time and all four prices above zero;
     * for example, open 0 with the other three prices positive is rejected.
     */
    public static boolean isValidBar(QuoteSnapshot bar) {
        return !DateUtils.isEmpty(bar.tradeTime) && bar.open > 0.0 && bar.high > 0.0 && bar.low > 0.0 && bar.close > 0.0;
    }

    /**
     * Extends tickItems to cover trade-log indices start..end, loading only what lies outside
     * loadedStart..loadedEnd. Example: with 100..150 loaded and a call for 40..160, it prepends 99
     * down to 40, each at position 0 so the list stays oldest first, and appends 151..160. On a
     * first load, where loadedStart equals start, the backward pass loads nothing.
     */
    public static void loadTickRange(UCChartMiniView view, int start, int end) {
        // Ticks before the loaded range are prepended, later ones appended.
        int index = view.loadedStart - 1;
        while (true) {
            QuoteItem item = null;
            // The backward pass also stops at index 0, so it never loads log index 0.
            if (index <= 0 || index < start) {
                break;
            }
            if (view.quote.tradeLogs.containsKey(index)) {
                item = (QuoteItem) view.quote.tradeLogs.get(index);
            }
            // Only indices present in tradeLogs that pass isTradeTick become ticks; gaps in the
            // log are skipped.
            if (item != null && view.isTradeTick(item)) {
                view.addTick(0, item);
            }
            index--;
        }
        int next = view.loadedEnd;
        while (++next <= end) {
            QuoteItem item;
            if (view.quote.tradeLogs.containsKey(next)) {
                item = (QuoteItem) view.quote.tradeLogs.get(next);
            } else {
                item = null;
            }
            if (item != null && view.isTradeTick(item)) {
                view.addTick(Integer.MAX_VALUE, item);
            }
        }
        // The range is recorded only after both passes; setLoading(false) then lets processUpdates
        // run again.
        view.loadedEnd = end;
        view.loadedStart = start;
        view.setLoading(false);
    }

    /**
     * Applies a batch of fetched bars, walking the list from its last element to its first. Dated
     * bars go through appendSnapshot, or through updateLastBar when they match todayBar's date.
     * For one-minute bars only today's are kept; each is re-timed to its minute and indexed in
     * minuteBars. Afterwards the newest bar is shown in the label and the loading and updating
     * flags are cleared.
     */
    public static void applyBars(UCChartMiniView view, ArrayList list, boolean oneMinute) {
        int size;
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
        if (size > 0) {
            if (!oneMinute) {
                size--;
                for (; size >= 0; size--) {
                    QuoteSnapshot bar = (QuoteSnapshot) list.get(size);
                    if (isValidBar(bar)) {
                        QuoteSnapshot today = view.todayBar;
                        if (today != null) {
                            Date date = bar.tradeTime;
                            // With a live todayBar, a fetched bar on the same date only refreshes
                            // the drawn bar, a later bar is dropped, and earlier bars are
                            // appended. Date.compareTo returns -1, 0 or 1, so != -1 means on or
                            // after.
                            if (date.compareTo(today.tradeTime) != -1) {
                                if (date.compareTo(view.todayBar.tradeTime) == 0) {
                                    view.updateLastBar(bar);
                                }
                                continue;
                            }
                        }
                        view.appendSnapshot(bar);
                    }
                }
            } else {
                // Resetting lastVolumeSeq makes the next processUpdates rescan the whole trade log
                // into the newly filled minuteBars.
                view.lastVolumeSeq = -1;
                if (list != null) {
                    for (int index = list.size() - 1; index >= 0; index--) {
                        QuoteSnapshot bar = (QuoteSnapshot) list.get(index);
                        if (isValidBar(bar)) {
                            QuoteField dateField = QuoteField.Date;
                            Date date = bar.tradeTime;
                            String barDay = ValueFormatter.formatDate(dateField, date);
                            String today = ValueFormatter.formatDate(dateField, DateUtils.dateHoursAgo(0));
                            String time = ValueFormatter.formatDate(QuoteField.HrMin, date);
                            // The bar's clock time is reparsed as HH:mm in the server time zone,
                            // and the copy carries that minute date with the original prices and
                            // volume. Example: a bar at 09:31 today is stored in minuteBars under
                            // "09:31".
                            Date minute = Conversions.parseDate(view.formatter.serverTimeZone, time, "HH:mm");
                            QuoteSnapshot copy = new QuoteSnapshot(minute, bar.open, bar.high, bar.low, bar.close, bar.volume, bar.value);
                            // Bars from other days are dropped. The whole batch is also dropped if
                            // the period has moved away from one-minute before this runs.
                            if (view.isOneMin() && barDay.equals(today)) {
                                view.appendSnapshot(copy);
                                view.minuteBars.put(time, copy);
                            }
                        }
                    }
                }
            }
        }
        // Shows the newest bar in snapshotItems, which may be older than this batch if no bar from
        // it was accepted.
        ArrayList bars = view.snapshotItems;
        if (bars != null && !bars.isEmpty()) {
            view.showSnapshotText((QuoteSnapshot) DateUtils.last(bars));
        }
        view.setLoading(false);
        view.updating = false;
    }

    /**
     * The main axis's visible range changed (RangeChangeListener): the volume chart, which follows
     * it, is drawn again.
     */
    public static void invalidateChart(UCChartMiniView view) {
        view.volumeSurface.o();
    }

    /**
     * Fits the main axis to the current item count and moves the close-price line to the last
     * item. Candles get half a slot of padding on each side: size 20 gives 1/20/2 = 0.025 and a
     * range of 0.025..19.975. The padding never drops below 0.01, so size 100 (0.005) and the tick
     * period both get 0.01.
     */
    public static void updateVisibleRange(UCChartMiniView view) {
        int ordinal = view.currentPeriod.ordinal();
        ArrayList ticks = view.tickItems;
        ArrayList bars = view.snapshotItems;
        int size;
        // Ordinal 1 counts ticks; every other period counts bars.
        if (ordinal != 1) {
            size = bars.size();
        } else {
            size = ticks.size();
        }
        ChartPeriod period = view.currentPeriod;
        ChartPeriod tick = ChartPeriod.Tick;
        double closePrice = 0.0;
        double padding;
        if (period != tick && size > 1) {
            padding = 1.0 / size / 2.0;
        } else {
            padding = 0.0;
        }
        if (padding < 0.01) {
            padding = 0.01;
        }
        Axis axis = view.mainAxis;
        DoubleRange range = new DoubleRange(Double.valueOf(padding), Double.valueOf(size - padding));
        Range current = axis.currentRange;
        if (current != range) {
            // The axis listener is moved from the old range object to the new one, so it keeps
            // hearing range changes but stops observing the replaced range. It is removed while
            // holding the old range's lock.
            RangeChangeListener listener = axis.rangeChangeHandler;
            if (current != null) {
                BaseRange observable = (BaseRange) current;
                synchronized (observable) {
                    observable.observers.remove(listener);
                }
            }
            // A running zoom animation would go on writing the old range.
            axis.zoomAnimation.animator.cancel();
            // The new range is assigned only when the cast yields a range, and it also becomes the
            // contents of the axis maxRange.
            Range replacement = (Range) StringUtils.cast(DoubleRange.class, range);
            if (replacement != null) {
                axis.currentRange = replacement;
                ((BaseRange) axis.maxRange).setRange(axis.currentRange);
            }
            Range updated = axis.currentRange;
            if (updated != null) {
                ((BaseRange) updated).addObserver(listener);
            }
        }
        // Both x axes get the padding as their grow-by on each side.
        view.mainAxis.setGrowBy(new DoubleRange(Double.valueOf(padding), Double.valueOf(padding)));
        view.timeAxis.setGrowBy(new DoubleRange(Double.valueOf(padding), Double.valueOf(padding)));
        int lastIndex;
        if (size > 0) {
            lastIndex = size - 1;
        } else {
            lastIndex = 0;
        }
        // With size 0, lastIndex is 0 and the list is empty, so the close line goes to 0.0.
        ChartPeriod shown = view.currentPeriod;
        QuoteSnapshot bar = null;
        QuoteItem item = null;
        // Only the tick period refreshes the label here; candle labels are set by the bar paths.
        if (shown == tick) {
            if (ticks.size() > lastIndex) {
                item = (QuoteItem) ticks.get(lastIndex);
            }
            if (item != null) {
                closePrice = item.price;
                view.showTickText(item);
            }
        } else {
            if (bars.size() > lastIndex) {
                bar = (QuoteSnapshot) bars.get(lastIndex);
            }
            if (bar != null) {
                closePrice = bar.close;
            }
        }
        view.setClosePriceLine(closePrice);
    }

    /**
     * Drains pending trade-log notifications. It runs only when nothing is loading or updating and
     * at least one notification is pending. It then sets updating and zeroes the counter before
     * working, so notifications that arrive meanwhile wait for a later pass. Ordinal 2 merges new
     * trade ticks into minuteBars; ordinal 1 sets up a tick range load; other periods only clear
     * updating.
     */
    public static void processUpdates(UCChartMiniView view) {
        if (!view.loading && (view.pendingUpdates > 0 && !view.updating)) {
            view.pendingUpdates = 0;
            view.updating = true;
            int ordinal = view.currentPeriod.ordinal();
            ChartMiniTask task;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    view.updating = false;
                    return;
                }
                Quote2 data = view.quote;
                if (data != null) {
                    int lastIndex = data.maxLogIndex;
                    if (lastIndex > 0) {
                        int lastSeq = view.lastVolumeSeq;
                        int index;
                        // Resumes after the last merged key; a lastVolumeSeq of 0 or below means a
                        // full rescan from minLogIndex. The loop variable is a log index, while
                        // lastVolumeSeq holds item.key.
                        if (lastSeq > 0) {
                            index = lastSeq + 1;
                        } else {
                            index = data.minLogIndex;
                        }
                        for (; index <= lastIndex; index++) {
                            QuoteItem item = (QuoteItem) view.quote.tradeLogs.get(index);
                            if (item != null && view.isTradeTick(item)) {
                                // Ticks are grouped by their HH:mm text, the same key applyBars
                                // uses. A tick therefore joins the fetched bar for its minute, or
                                // starts a new bar at its own trade time.
                                String time = ValueFormatter.formatDate(QuoteField.HrMin, item.tradeTime);
                                HashMap map;
                                map = view.minuteBars;
                                synchronized (map) {
                                    QuoteSnapshot bar = (QuoteSnapshot) view.minuteBars.get(time);
                                    if (bar == null) {
                                        bar = new QuoteSnapshot(item.tradeTime);
                                    }
                                    // The bar is stored in the map under the lock, and its update
                                    // with this tick is handed to the UI thread.
                                    MarketUtils.runOnUiThread(new n_2(view, bar, item, 4));
                                    view.minuteBars.put(time, bar);
                                    // Keeps the highest key seen, so the next pass starts after
                                    // it.
                                    int seq = item.key;
                                    if (seq > view.lastVolumeSeq) {
                                        view.lastVolumeSeq = seq;
                                    }
                                }
                            }
                        }
                    }
                }
                // A task of kind 5 is posted after the scan; the tick branch posts kind 4 instead.
                task = new ChartMiniTask(view, 5);
            } else {
                Quote2 data = view.quote;
                if (data != null) {
                    int lastIndex = data.maxLogIndex;
                    if (lastIndex > 0) {
                        int start = view.loadedStart;
                        // Load at most the latest 500000 ticks.
                        int first = Math.max((start <= 0 ? lastIndex : start) - 500000, data.minLogIndex);
                        // On a first load, tickItems is emptied and loadedEnd is set one below
                        // first, so loading starts exactly at first.
                        if (view.loadedEnd == Integer.MIN_VALUE) {
                            view.tickItems.clear();
                            view.loadedEnd = first - 1;
                        }
                        if (view.loadedStart == Integer.MIN_VALUE) {
                            view.loadedStart = first;
                        }
                        // The loading view appears only when more than 10 log entries are
                        // outstanding; loadedEnd 99990 with lastIndex 100000 leaves exactly 10, so
                        // it stays hidden.
                        view.setLoading(lastIndex - view.loadedEnd > 10);
                        // The range first..lastIndex is handed to a RangeTask on the UI thread.
                        MarketUtils.runOnUiThread(new RangeTask(view, first, lastIndex, 4));
                    }
                }
                task = new ChartMiniTask(view, 4);
            }
            MarketUtils.runOnUiThread(task);
        }
    }

    /**
     * Adds one trade tick to tickItems, tickData and volumeData at the same end, so index i means
     * the same tick in all three. Position Integer.MAX_VALUE appends; any other value inserts at
     * the front.
     */
    public final void addTick(int position, QuoteItem item) {
        int seq = item.key;
        // Keys below 1 are ignored, because the key also sets the tick's x date.
        if (seq < 1) {
            return;
        }
        ArrayList list = tickItems;
        QuoteItem last = list.size() > 0 ? (QuoteItem) DateUtils.last(list) : null;
        try {
            long volume = 0L;
            // The key is treated as seconds and multiplied by 1000 to give the Date's
            // milliseconds; key 1700 gives 1,700,000 ms after the epoch.
            Date date = new Date(seq > 0 ? seq * 1000 : 0L);
            long itemVolume = item.volume;
            // A volume of Long.MIN_VALUE means no volume and is charted as 0.
            if (itemVolume != Long.MIN_VALUE) {
                volume = itemVolume;
            }
            // The first tick turns auto-range back on for both x axes, which resetChart had set to
            // Never.
            if (last == null) {
                Axis axis = mainAxis;
                UpdatePolicy always = UpdatePolicy.Always;
                axis.setAutoRange(always);
                timeAxis.setAutoRange(always);
            }
            if (position == Integer.MAX_VALUE) {
                list.add(item);
                volumeData.add(date, (double) volume, new DataPoint(item));
                tickData.add(date, item.price, new DataPoint(item));
            } else {
                volumeData.insert(0, date, (double) volume, new DataPoint(item));
                tickData.insert(0, date, item.price, new DataPoint(item));
                list.add(0, item);
            }
        } catch (Exception e) {
        }
    }

    public final boolean isOneMin() {
        return currentPeriod == ChartPeriod.OneMin;
    }

    /**
     * Decides whether a trade-log entry counts as a trade for the quote's market. A null quote or
     * a key below 1 gives false. Market ordinal 0 and ordinals 3, 4, 10 and 11 accept any side; 5
     * to 9 accept side "@" or "0"; every other ordinal accepts "B" or "A".
     */
    public final boolean isTradeTick(QuoteItem item) {
        Quote2 data = quote;
        boolean match = false;
        if (data != null) {
            int seq = item.key;
            boolean result = true;
            if (seq >= 1) {
                int ordinal = data.market.ordinal();
                if (ordinal != 0) {
                    switch (ordinal) {
                        case 3:
                        case 4:
                        case 10:
                        case 11:
                            return result;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            if (!item.side.equals("@") && !item.side.equals("0")) {
                                break;
                            }
                            match = true;
                            break;
                        default:
                            if (!item.side.equals("B") && !item.side.equals("A")) {
                                break;
                            }
                            match = true;
                            break;
                    }
                    result = match;
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Empties every data store and range marker so the next load starts over, then attaches the
     * series for currentPeriod. Auto-range is set to Never until the first tick or bar turns it
     * back on. Ordinal 0 stops after the clearing with no series attached. Ordinal 2 shows candles
     * with HH:mm labels and a compact tooltip, then returns. Ordinal 1 shows the tick line, and
     * every other period shows candles with SMA lines and a full tooltip.
     */
    public final void resetChart() {
        // The MIN_VALUE markers make processUpdates treat the tick log as unloaded; -1 makes the
        // minute merge rescan the log.
        loadedStart = Integer.MIN_VALUE;
        loadedEnd = Integer.MIN_VALUE;
        lastVolumeSeq = -1;
        todayBar = null;
        tickItems.clear();
        snapshotItems.clear();
        minuteBars.clear();
        tickSurface.getRenderableSeries().clear();
        tickData.reset();
        ohlcData.reset();
        volumeData.reset();
        // The SMA set is recalculated from null, as setSmaPeriods also does when the lines are
        // disabled.
        smaSet.recalculate(null);
        TooltipFactory factory = tooltipFactory;
        // Clearing the tooltip's indicator sets here stops the later add of smaSet from listing it
        // twice after repeated resets.
        if (factory != null) {
            OhlcTooltip holder = factory.tooltip;
            if (holder != null) {
                ArrayList indicators = holder.sets;
                if (indicators != null) {
                    indicators.clear();
                }
            }
        }
        Axis axis = timeAxis;
        UpdatePolicy never = UpdatePolicy.Never;
        axis.setAutoRange(never);
        mainAxis.setAutoRange(never);
        int ordinal = currentPeriod.ordinal();
        if (ordinal != 0) {
            AppSettingKey field;
            if (ordinal != 1) {
                if (ordinal == 2) {
                    mainAxis.setBehavior(new AxisLabelFormatter(DateAxis.class, new DateLabelFormatter()));
                    mainAxis.textFormatting.setValue("HH:mm");
                    showSnapshotText(null);
                    if (ohlcSeries != null) {
                        // ohlcSeries is attached only when present, and the tooltip is created the
                        // first time it is needed.
                        tickSurface.getRenderableSeries().add(ohlcSeries);
                        TooltipFactory current = tooltipFactory;
                        if (current.tooltip == null) {
                            current.tooltip = new OhlcTooltip(ohlcSeries.getContext(), new OhlcPointInfo(ohlcSeries));
                        }
                    }
                    // This assumes ohlcSeries is set; otherwise the tooltip can still be null
                    // here.
                    OhlcTooltip holder = tooltipFactory.tooltip;
                    if (!holder.compact) {
                        holder.compact = true;
                    }
                    return;
                }
                // Dated candles: Month labels read M/yyyy, and every other dated period reads
                // dd/MM.
                mainAxis.setBehavior(new AxisLabelFormatter(DateAxis.class, new DateLabelFormatter()));
                Axis axisBase = mainAxis;
                String format = currentPeriod == ChartPeriod.Month ? "M/yyyy" : "dd/MM";
                axisBase.textFormatting.setValue(format);
                tickSurface.getRenderableSeries().add(ohlcSeries);
                SmaSet set = smaSet;
                if (set != null) {
                    // Collects the SMA series that exist and adds each to the price surface after
                    // the candles.
                    ArrayList list = new ArrayList<>();
                    SmaSeries sma1 = set.sma1;
                    if (sma1 != null) {
                        list.add(sma1.series);
                    }
                    SmaSeries sma2 = set.sma2;
                    if (sma2 != null) {
                        list.add(sma2.series);
                    }
                    SmaSeries sma3 = set.sma3;
                    if (sma3 != null) {
                        list.add(sma3.series);
                    }
                    SmaSeries sma4 = set.sma4;
                    if (sma4 != null) {
                        list.add(sma4.series);
                    }
                    SmaSeries sma5 = set.sma5;
                    if (sma5 != null) {
                        list.add(sma5.series);
                    }
                    for (int index = 0; index < list.size(); index++) {
                        if (list.get(index) != null) {
                            com.scichart.charting.visuals.renderableSeries.a_2 series = (LineSeries) list.get(index);
                            series.F.b(false);
                            tickSurface.getRenderableSeries().add(series);
                        }
                    }
                }
                TooltipFactory current = tooltipFactory;
                if (current.tooltip == null) {
                    current.tooltip = new OhlcTooltip(ohlcSeries.getContext(), new OhlcPointInfo(ohlcSeries));
                }
                TooltipFactory shownFactory = tooltipFactory;
                OhlcTooltip holder = shownFactory.tooltip;
                if (holder.compact) {
                    holder.compact = false;
                }
                // The full tooltip gets the SMA set added; the minute-candle branch adds none.
                SmaSet indicators = smaSet;
                if (indicators != null && shownFactory != null && holder != null) {
                    holder.sets.add(indicators);
                }
                showSnapshotText(null);
                field = AppSettingKey.TradeDate;
            } else {
                mainAxis.setBehavior(new AxisLabelFormatter(0));
                mainAxis.textFormatting.setValue("HH:mm");
                tickSurface.getRenderableSeries().add(tickSeries);
                showTickText(null);
                field = AppSettingKey.TLogs;
            }
            // The period's key field (TradeDate for dated candles, TLogs for ticks) goes through
            // handleFieldUpdate with the current quote right away; this does nothing while quote
            // is null.
            handleFieldUpdate(field, quote);
        }
    }

    /**
     * Rebuilds subscribedFields for currentPeriod. Tick and OneMin subscribe to TLogs only; Day
     * subscribes to trade date, open, high, low, nominal and volume; every other period, None
     * included, subscribes to nothing.
     */
    public final void buildFieldList() {
        synchronized (subscribedFields) {
            if (subscribedFields.size() > 0) {
                subscribedFields.clear();
            }
            ChartPeriod period = currentPeriod;
            ArrayList list;
            AppSettingKey field;
            if (period != ChartPeriod.Tick && period != ChartPeriod.OneMin) {
                if (period == ChartPeriod.Day) {
                    subscribedFields.add(AppSettingKey.TradeDate);
                    subscribedFields.add(AppSettingKey.Open);
                    subscribedFields.add(AppSettingKey.High);
                    subscribedFields.add(AppSettingKey.Low);
                    subscribedFields.add(AppSettingKey.Nominal);
                    list = subscribedFields;
                    field = AppSettingKey.Volume;
                    list.add(field);
                }
            } else {
                list = subscribedFields;
                field = AppSettingKey.TLogs;
                list.add(field);
            }
        }
    }

    /**
     * Gives a surface the application background both behind and inside the plot area, plus a
     * 1.0-thick separator-coloured border; a null surface is skipped.
     */
    public final void styleSurface(SciChartSurface surface) {
        if (surface == null) {
            return;
        }
        int lineColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        int fillColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
        surface.setBackgroundColor(fillColor);
        PenBuilder pen = builder.newPen();
        pen.color = lineColor;
        surface.setRenderableSeriesAreaBorderStyle(pen.thickness(1.0F).build());
        surface.setRenderableSeriesAreaFillStyle(new SolidColorStyle(fillColor));
    }

    /**
     * Selector callback. An index past the end of periods selects None, which setPeriod replaces
     * with the first listed period, or keeps when the list is empty. The host, cast to
     * ChartListener, is told the resulting currentPeriod, which may differ from the tapped one.
     * Tapping the current period again leaves the chart alone but still notifies the host.
     */
    @Override
    public final void onSelectRequest(UCTextSelectView view, int index) {
        ArrayList list = periods;
        setPeriod(index < list.size() ? (ChartPeriod) list.get(index) : ChartPeriod.None, false);
        BasePageFragment listener = host;
        if (listener != null) {
            ((ChartListener) listener).onPointSelected(currentPeriod);
        }
    }

    /**
     * Makes the grid modifier the only chart modifier on the price surface. If data is already
     * loaded, it also turns auto-range back on for both x axes before redrawing.
     */
    public final void setupModifiers() {
        tickSurface.getChartModifiers().clear();
        tickSurface.getChartModifiers().add(modifier);
        if (tickItems.size() > 0 || snapshotItems.size() > 0) {
            Axis axis = mainAxis;
            UpdatePolicy always = UpdatePolicy.Always;
            axis.setAutoRange(always);
            timeAxis.setAutoRange(always);
        }
        tickSurface.o();
    }

    /**
     * Starts a bar load. A forced setPeriod resets the chart; loading and updating are then set so
     * processUpdates stays idle while the bars are applied; finally the list goes to a
     * UiUpdateTask on the UI thread.
     */
    public final void loadBars(ChartPeriod period, ArrayList list) {
        boolean oneMinute = period == ChartPeriod.OneMin;
        setPeriod(period, true);
        setLoading(true);
        updating = true;
        MarketUtils.runOnUiThread(new UiUpdateTask(this, list, oneMinute, 2));
    }

    /**
     * Replaces the selectable periods under their lock, refreshes the selector labels and then
     * force-selects period. A period missing from the new list falls back to the list's first
     * entry.
     */
    public final void setPeriods(ChartPeriod period, ArrayList list) {
        synchronized (periods) {
            if (periods.size() > 0) {
                periods.clear();
            }
            if (list.size() > 0) {
                periods.addAll(list);
            }
        }
        updatePeriodLabels();
        setPeriod(period, true);
    }

    /**
     * Applies the shared axis look; labels and major ticks are drawn on every axis. Horizontal
     * axes get major grid lines only, while vertical axes get minor ticks and minor grid lines but
     * no major grid.
     */
    public final void styleAxis(Axis axis, boolean horizontal) {
        if (axis == null) {
            return;
        }
        axis.drawLabels.setValue(true);
        axis.drawMajorTicks.setValue(true);
        boolean vertical = !horizontal;
        axis.drawMinorTicks.setValue(vertical);
        axis.drawMajorGridLines.setValue(horizontal);
        axis.drawMinorGridLines.setValue(vertical);
        float fontSize = MarketUtils.scaledInt(15);
        int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextStyle textStyle = new TextStyle(textColor, fontSize);
        int lineColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        int fillColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
        SolidColorStyle bandsFill = new SolidColorStyle(fillColor);
        axis.bandsFill.setValue(bandsFill);
        ChartBuilder chartBuilder = builder;
        PenBuilder majorGridPen = chartBuilder.newPen();
        majorGridPen.color = lineColor;
        StrokeColorStyle majorGrid = majorGridPen.thickness(0.5F).build();
        axis.majorGridStyle.setValue(majorGrid);
        // The minor grid pen uses the background colour, so those lines match the chart fill.
        PenBuilder minorGridPen = chartBuilder.newPen();
        minorGridPen.color = fillColor;
        StrokeColorStyle minorGrid = minorGridPen.thickness(1.0F).build();
        axis.minorGridStyle.setValue(minorGrid);
        PenBuilder majorTickPen = chartBuilder.newPen();
        majorTickPen.color = lineColor;
        StrokeColorStyle majorTick = majorTickPen.thickness(0.5F).build();
        axis.majorTickStyle.setValue(majorTick);
        PenBuilder minorTickPen = chartBuilder.newPen();
        minorTickPen.color = lineColor;
        StrokeColorStyle minorTick = minorTickPen.thickness(0.5F).build();
        axis.minorTickStyle.setValue(minorTick);
        axis.tickLabelStyle.setValue(textStyle);
    }

    /**
     * Routes one changed quote field; a None field or a null quote is ignored. Ordinal 132 only
     * counts a pending update, and only for the tick or one-minute period. Ordinal 202 may start a
     * new todayBar for the Day period. Ordinals 230, 243, 244, 248, 252 and 258 copy the quote's
     * live values into todayBar, and every other field is ignored.
     */
    public final void handleFieldUpdate(AppSettingKey field, Quote2 data) {
        if (!field.equals(AppSettingKey.None) && data != null) {
            int ordinal = field.ordinal();
            if (ordinal != 132) {
                Runnable runnable;
                if (ordinal != 202) {
                    if (ordinal != 230 && ordinal != 248 && ordinal != 252 && ordinal != 258 && ordinal != 243
                            && ordinal != 244) {
                        return;
                    }
                    // Without a todayBar these live values have nowhere to go.
                    QuoteSnapshot bar = todayBar;
                    if (bar == null) {
                        return;
                    }
                    bar.setOpen(data.open);
                    todayBar.setHigh(data.high);
                    todayBar.setLow(data.low);
                    // The quote's nominal price is used as the bar's close.
                    todayBar.setClose(data.nominal);
                    QuoteSnapshot current = todayBar;
                    // A NaN turnover or volume counts as 0. The value is written and dispatched
                    // only when it changes; for example, a NaN quote value with a bar value
                    // already at 0 dispatches nothing.
                    boolean naN = Double.isNaN(data.value);
                    double zero = 0.0;
                    double turnover;
                    if (naN) {
                        turnover = 0.0;
                    } else {
                        turnover = data.value;
                    }
                    if (current.value != turnover) {
                        current.value = turnover;
                        current.dispatch(AppSettingKey.Value);
                    }
                    todayBar.setVolume(!Double.isNaN(data.volume) ? data.volume : zero);
                    runnable = new ChartMiniTask(this, 0);
                } else {
                    // A new trade date matters only for daily candles.
                    if (!currentPeriod.equals(ChartPeriod.Day)) {
                        return;
                    }
                    ArrayList list = snapshotItems;
                    QuoteSnapshot last;
                    if (list.size() > 0) {
                        last = (QuoteSnapshot) DateUtils.last(list);
                    } else {
                        last = null;
                    }
                    // A missing trade date, or one not strictly after the last loaded bar, drops
                    // todayBar. Example: last bar on day 10 and quote trade date day 10 gives
                    // compareTo 0, so todayBar becomes null and the loaded bar stays the newest.
                    if (DateUtils.isEmpty(data.tradeDate) || last != null && data.tradeDate.compareTo(last.tradeTime) != 1) {
                        todayBar = null;
                        return;
                    }
                    QuoteSnapshot current = todayBar;
                    // A trade date equal to that of the existing todayBar needs no new bar.
                    if (current != null && data.tradeDate.compareTo(current.tradeTime) == 0) {
                        return;
                    }
                    // A new bar is created for the new date, and the quote is handed to the UI
                    // thread in a task of kind 27.
                    todayBar = new QuoteSnapshot(data.tradeDate);
                    runnable = new androidx.activity.q_2(this, 27, data);
                }
                MarketUtils.runOnUiThread(runnable);
            } else if (currentPeriod == ChartPeriod.Tick || isOneMin()) {
                // This field is only counted here; processUpdates handles all counted changes in
                // one batch.
                pendingUpdates++;
            }
        }
    }

    /**
     * Fills the detail label for a bar; null shows a default QuoteSnapshot. One-minute mode shows
     * time, close and volume; other periods show date, open, high, low, close and volume.
     */
    public final void showSnapshotText(QuoteSnapshot bar) {
        if (bar == null) {
            bar = new QuoteSnapshot();
        }
        String dateText = ValueFormatter.formatDate(isOneMin() ? QuoteField.HrMin : QuoteField.Date, bar.tradeTime);
        Locale locale = Locale.US;
        String openText = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_OPEN_S),
                ValueFormatter.formatByType(QuoteField.Open, Double.valueOf(bar.open), Integer.MIN_VALUE));
        String highText = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_HIGH_S),
                ValueFormatter.formatByType(QuoteField.High, Double.valueOf(bar.high), Integer.MIN_VALUE));
        String lowText = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_LOW_S),
                ValueFormatter.formatByType(QuoteField.Low, Double.valueOf(bar.low), Integer.MIN_VALUE));
        String closeText = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_CLOSE),
                ValueFormatter.formatByType(QuoteField.Nominal, Double.valueOf(bar.close), Integer.MIN_VALUE));
        String volumeText = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_VOLUME),
                ValueFormatter.formatByType(QuoteField.Volume, Double.valueOf(bar.volume), Integer.MIN_VALUE));
        String text = isOneMin() ? String.format(locale, "[%s]  %s  %s", dateText, closeText, volumeText)
                : String.format(locale, "[%s]  %s  %s  %s  %s  %s", dateText, openText, highText, lowText, closeText, volumeText);
        setLabelText((TextView) views.detailLabel, text);
    }

    /**
     * Fills the detail label for one tick with time, price and volume; null shows a QuoteItem(0).
     */
    public final void showTickText(QuoteItem item) {
        if (item == null) {
            item = new QuoteItem(0);
        }
        long volume = item.volume;
        // A volume of Long.MIN_VALUE is passed to the formatter as NaN rather than as a huge
        // negative number.
        double volumeValue = volume == Long.MIN_VALUE ? Double.NaN : volume;
        Object[] args = new Object[3];
        args[0] = ValueFormatter.formatDate(QuoteField.Time, item.tradeTime);
        Locale locale = Locale.US;
        args[1] = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_PRICE),
                ValueFormatter.formatByType(QuoteField.Nominal, Double.valueOf(item.price), Integer.MIN_VALUE));
        args[2] = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_VOLUME),
                ValueFormatter.formatByType(QuoteField.Volume, Double.valueOf(volumeValue), Integer.MIN_VALUE));
        String text = String.format(locale, "[%s]  %s  %s", args);
        setLabelText((TextView) views.detailLabel, text);
    }

    /**
     * Builds one label per period in the same order, so label positions match selector indices;
     * ordinals without a label show "--". The list goes to the UI thread in a task of kind 26.
     */
    public final void updatePeriodLabels() {
        ArrayList list = new ArrayList<>();
        for (ChartPeriod period : (ArrayList<ChartPeriod>) periods) {
            int ordinal = period.ordinal();
            int labelId;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal != 6) {
                                if (ordinal != 11) {
                                    labelId = 0;
                                } else {
                                    labelId = StringResIds.LBL_CHART_FF;
                                }
                            } else {
                                labelId = StringResIds.LBL_CHART_MONTHLY;
                            }
                        } else {
                            labelId = StringResIds.LBL_CHART_WEEKLY;
                        }
                    } else {
                        labelId = StringResIds.LBL_CHART_DAILY;
                    }
                } else {
                    labelId = StringResIds.LBL_CHART_MINUTE;
                }
            } else {
                labelId = StringResIds.LBL_CHART_TICK;
            }
            list.add(labelId != 0 ? MarketUtils.getStringRes(labelId) : "--");
        }
        MarketUtils.runOnUiThread(new androidx.activity.q_2(this, 26, list));
    }

    /**
     * Rewrites the candle and volume points of a bar already in snapshotItems, at the position
     * indexOf finds. A null bar, or one not in the list, is ignored. The detail label, close line
     * and last SMA values are refreshed after the rewrite.
     */
    public final void updateLastBar(QuoteSnapshot bar) {
        if (bar == null) {
            return;
        }
        ArrayList list = snapshotItems;
        int indexOf = list.indexOf(bar);
        if (indexOf != -1) {
            try {
                OhlcPassArgs data = ohlcData;
                if (data != null && volumeData != null) {
                    // Missing open, high or low values fall back to the close.
                    double open = bar.open;
                    // Example: open 0, high 12, low 0 and close 10.5 are drawn as open 10.5, high
                    // 12, low 10.5 and close 10.5.
                    Double openValue = !(open > 0.0) ? bar.close : open;
                    double high = bar.high;
                    Double highValue = !(high > 0.0) ? bar.close : high;
                    double low = bar.low;
                    data.set(indexOf, openValue, highValue, !(low > 0.0) ? bar.close : low, bar.close, new DataPoint(bar));
                    volumeData.set(indexOf, bar.volume);
                    showSnapshotText(bar);
                    setClosePriceLine(bar.close);
                    smaSet.updateLast(bar, list);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the detail label to the fontsize_xxx_small dimension and asks the selector to resize
     * its buttons.
     */
    public final void updateFontSize(float size) {
        LayoutHolder holder = this.views;
        TextView detailLabel = (TextView) holder.detailLabel;
        if (detailLabel != null) {
            ColorUtil.setTextSizeCompat(detailLabel, MarketUtils.getFontSize(DimenIds.fontsize_xxx_small), true);
        }
        UCTextSelectView selectView = (UCTextSelectView) holder.selectView;
        if (selectView != null) {
            selectView.updateButtonTextSize();
        }
    }

    /**
     * Re-skins the expand button and the candle colours. With invertColors set, the first stroke
     * and fill pair takes the positive colour and the second pair the negative; otherwise the
     * pairs swap.
     */
    public final void applyTheme(CardColor style) {
        DateUtils.setButtonImages((CustImageButton) views.expandButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EXPAND_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EXPAND_H), 0);
        int positiveColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_POSITIVE);
        int negativeColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_NEGATIVE);
        boolean inverted = this.formatter.invertColors;
        com.scichart.charting.visuals.renderableSeries.b_2 candles = ohlcSeries;
        if (candles != null) {
            ChartBuilder chartBuilder = builder;
            PenBuilder upPen = chartBuilder.newPen();
            upPen.color = inverted ? positiveColor : negativeColor;
            StrokeColorStyle upStroke = upPen.thickness(0.7F).build();
            candles.G.b(upStroke);
            com.scichart.charting.visuals.renderableSeries.b_2 upFillSeries = ohlcSeries;
            SolidColorStyle upFill = new SolidColorStyle(inverted ? positiveColor : negativeColor);
            upFillSeries.L.b(upFill);
            com.scichart.charting.visuals.renderableSeries.b_2 downStrokeSeries = ohlcSeries;
            PenBuilder downPen = chartBuilder.newPen();
            downPen.color = inverted ? negativeColor : positiveColor;
            StrokeColorStyle downStroke = downPen.thickness(0.7F).build();
            downStrokeSeries.H.b(downStroke);
            com.scichart.charting.visuals.renderableSeries.b_2 downFillSeries = ohlcSeries;
            SolidColorStyle downFill = new SolidColorStyle(inverted ? negativeColor : positiveColor);
            downFillSeries.M.b(downFill);
        }
    }

    /**
     * Runs every subscribed field against the quote, then posts a task of kind 2 to the UI thread.
     * When no quote is set, an empty Quote2 is used instead, so each field still sees a non-null
     * quote.
     */
    @Override
    public final void onUpdate() {
        pendingRefresh = false;
        Quote2 data = quote;
        if (data == null) {
            data = new Quote2(null);
        }
        synchronized (subscribedFields) {
            for (AppSettingKey field : (ArrayList<AppSettingKey>) subscribedFields) {
                handleFieldUpdate(field, data);
            }
        }
        MarketUtils.runOnUiThread(new ChartMiniTask(this, 2));
    }

    /**
     * On attach, a kind-1 task is queued on this view and a kind-3 task on the UI thread.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new ChartMiniTask(this, 1));
        MarketUtils.runOnUiThread(new ChartMiniTask(this, 3));
    }

    /**
     * Detaching hides the view and clears updating, so an interrupted pass does not keep
     * processUpdates blocked after the view is attached again.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled so it cannot fire after detach.
        setVisibility(View.INVISIBLE);
        Timer current = timer;
        if (current != null) {
            current.cancel();
            timer.purge();
            timer = null;
        }
        updating = false;
    }

    /**
     * Switches the view to a new quote. Listeners move from the old quote to the new one with a
     * rebuilt field list. The Month period is then forced, falling back to the first listed period
     * when Month is absent, and onUpdate runs all fields. A null quote only unregisters. The
     * forced setPeriod rebuilds and re-registers the fields a second time.
     */
    public void setDataContext(Quote2 data) {
        ListenerRegistry current = quote;
        if (current != null) {
            current.unregisterAll(this);
            quote = null;
        }
        if (data != null) {
            quote = data;
            buildFieldList();
            quote.registerAll(this, subscribedFields);
        }
        setPeriod(ChartPeriod.Month, true);
        onUpdate();
    }

    /**
     * Not forced, so selecting the current period does not reset the chart.
     */
    public void setSelected(ChartPeriod period) {
        setPeriod(period, false);
    }

    /**
     * Places one bar by its trade time against the first and last bars in snapshotItems. After the
     * last bar, or into an empty list, it is appended; before the first it is prepended; otherwise
     * updateLastBar refreshes it if that bar is already listed. Example: with bars on days 2..4,
     * day 5 appends, day 1 prepends and day 3 goes to updateLastBar.
     */
    public final void appendSnapshot(QuoteSnapshot bar) {
        if (bar == null) {
            return;
        }
        try {
            Date barDate = bar.tradeTime;
            ArrayList list = snapshotItems;
            int size = list.size();
            QuoteSnapshot last = null;
            QuoteSnapshot first;
            if (size > 0) {
                first = (QuoteSnapshot) DateUtils.firstItem(list);
            } else {
                first = null;
            }
            if (list.size() > 0) {
                last = (QuoteSnapshot) DateUtils.last(list);
            }
            Date date;
            // Minute bars keep their time. Dated bars are aligned with DateUtils.align in the
            // server time zone before they are charted, while the comparisons below use the
            // unaligned time.
            if (isOneMin()) {
                date = barDate;
            } else {
                date = DateUtils.align(this.formatter.serverTimeZone, barDate);
            }
            if (last != null && barDate.compareTo(last.tradeTime) != 1) {
                if (first == null || barDate.compareTo(first.tradeTime) == -1) {
                    volumeData.insert(0, date, bar.volume, new DataPoint(bar));
                    ohlcData.insert(date, bar.open, bar.high, bar.low, bar.close, new DataPoint(bar));
                    list.add(0, bar);
                    smaSet.append(bar, list);
                    return;
                }
                updateLastBar(bar);
            } else {
                // The first bar turns auto-range back on for both x axes, which resetChart had set
                // to Never.
                if (last == null) {
                    Axis axis = mainAxis;
                    UpdatePolicy always = UpdatePolicy.Always;
                    axis.setAutoRange(always);
                    timeAxis.setAutoRange(always);
                }
                volumeData.add(date, bar.volume, new DataPoint(bar));
                ohlcData.add(date, bar.open, bar.high, bar.low, bar.close, new DataPoint(bar));
                showSnapshotText(bar);
                list.add(bar);
                smaSet.append(bar, list);
            }
            // Appended and updated bars move the close-price line; the prepend branch returns
            // before this.
            setClosePriceLine(bar.close);
        } catch (Exception e) {
        }
    }

    /**
     * Makes period current, unless it already is and force is false. A period absent from periods
     * becomes the first listed one, or None when the list is empty. The selector then gets that
     * period's index (-1 when it is not listed), quote listeners are re-registered for the new
     * field list, and resetChart clears and re-attaches the series.
     */
    public final void setPeriod(ChartPeriod period, boolean force) {
        if (!force && currentPeriod == period) {
            return;
        }
        currentPeriod = period;
        ArrayList list = periods;
        if (!list.contains(period)) {
            currentPeriod = list.size() > 0 ? (ChartPeriod) DateUtils.firstItem(list) : ChartPeriod.None;
        }
        int indexOf = list.indexOf(currentPeriod);
        MarketUtils.runOnUiThread(new SelectTask(indexOf, 6, this));
        ListenerRegistry current = quote;
        if (current != null) {
            current.unregisterAll(this);
            buildFieldList();
            quote.registerAll(this, subscribedFields);
        }
        resetChart();
    }

    /**
     * Handles only changes from the quote this view currently shows; notifications from a quote
     * shown earlier are dropped.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field) {
        if (source instanceof Quote2) {
            Quote2 data = (Quote2) source;
            if (data == quote) {
                handleFieldUpdate(field, data);
            }
        }
    }

    /**
     * Sets the five SMA periods and recalculates. With enabled false, all five periods become 0
     * and the set is recalculated from null; otherwise it is recalculated over snapshotItems.
     * Nothing happens when there is no SMA set.
     */
    public final void setSmaPeriods(int period1, int period2, int period3, int period4, int period5, boolean enabled) {
        if (!enabled) {
            period1 = 0;
        }
        if (!enabled) {
            period2 = 0;
        }
        if (!enabled) {
            period3 = 0;
        }
        if (!enabled) {
            period4 = 0;
        }
        if (!enabled) {
            period5 = 0;
        }
        SmaSet set = smaSet;
        if (set != null) {
            SmaSeries sma1 = set.sma1;
            if (sma1 != null) {
                sma1.period = period1;
            }
            SmaSeries sma2 = set.sma2;
            if (sma2 != null) {
                sma2.period = period2;
            }
            SmaSeries sma3 = set.sma3;
            if (sma3 != null) {
                sma3.period = period3;
            }
            SmaSeries sma4 = set.sma4;
            if (sma4 != null) {
                sma4.period = period4;
            }
            SmaSeries sma5 = set.sma5;
            if (sma5 != null) {
                sma5.period = period5;
            }
            set.recalculate(enabled ? snapshotItems : null);
        }
    }

    /**
     * Copies each surface's bitmap into its overlay image. Both images become visible only when
     * visible is true and both copies succeeded; a failure in either copy leaves them invisible.
     */
    public final void setImagesVisible(boolean visible) {
        LayoutHolder holder = this.views;
        int visibility = View.VISIBLE;
        boolean captured = false;
        try {
            ((ImageView) holder.tickImage).setImageBitmap(tickSurface.a());
            ((ImageView) holder.volumeImage).setImageBitmap(volumeSurface.a());
            captured = true;
        } catch (Exception e) {
        }
        if (!visible || !captured) {
            visibility = View.INVISIBLE;
        }
        ((ImageView) holder.tickImage).setVisibility(visibility);
        ((ImageView) holder.volumeImage).setVisibility(visibility);
    }

    /**
     * Hands the close price to the UI thread in a QuoteUpdateTask of kind 1.
     */
    private void setClosePriceLine(double price) {
        MarketUtils.runOnUiThread(new QuoteUpdateTask(this, price, 1));
    }

    /**
     * The flag is stored at once, so processUpdates sees it straight away; only the view change is
     * posted to the UI thread.
     */
    private void setLoading(boolean value) {
        loading = value;
        MarketUtils.runOnUiThread(new ViewUpdateTask(this, value, 12));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // An up or cancel clears the static flag, which every instance shares.
        isTouching = event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN;
        return super.onInterceptTouchEvent(event);
    }
}
