/*
 * Draws an intraday minute chart inside a custom Android view: a price line, a filled volume area,
 * a previous-close line, grid and axis labels, and a crosshair with value labels while a touch is
 * active. Data comes from a Quote2: setDataContext registers for the keys in observedTypes,
 * reloadData replays applyUpdate for every key, and onChange replays a single key and posts a
 * repaint. applyUpdate copies candles and time points into local lists and calls recalcScale,
 * which sets the price and volume range that onDraw uses. onDraw lays out chartRect from margins
 * and label sizes, then paints the layers in a fixed order. Every drawing step reuses one shared
 * Paint and one shared Path.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import app.config.ScreenSettings;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.model3.Alert;
import app.model3.Candle;
import app.model3.Quote2;
import app.enums.AppSettingKey;

import app.ui.update.UiUpdateTask;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.ui.ChartRepaintTask;

import app.res.AppBaseDelegate;
import app.res.AttrIds;

import java.util.ArrayList;
import java.util.Date;

public class UCChartMTCView extends View implements ChangeListener
{
    /**
     * Read once from MarketUtils.settings when the class loads, so every instance shares them. The
     * margin is 5dp left, top and bottom and 0dp right.
     */
    public final static Rect margin;
    public final static float tickSize;
    public final static float lineWidth;
    public final static int longPressTimeout;

    /**
     * Converts dp to pixels through the shared screen settings, so MarketUtils.settings must be
     * non-null before this class is first used.
     */
    static
    {
        ScreenSettings settings = MarketUtils.settings;
        margin = new Rect(settings.dpToPx(5), settings.dpToPx(5), settings.dpToPx(0), settings.dpToPx(5));
        tickSize = settings.dpToPx(3);
        lineWidth = settings.dpToPx(1);
        // A touch must be held 50 ms longer than the platform double-tap timeout before the
        // delayed crosshair task runs.
        longPressTimeout = ViewConfiguration.getDoubleTapTimeout() + 50;
    }

    /**
     * These layer switches are final and set to true, so every branch they guard in onDraw always
     * runs.
     */
    public final boolean showPrevClose = true;
    public final boolean showVolume = true;
    public final boolean showAxis = true;
    /**
     * Keys this view registers for on its Quote2 and replays in reloadData. Each key has a case in
     * applyUpdate.
     */
    public final ArrayList<AppSettingKey> observedTypes = new ArrayList<>();

    public int gridColor = 0xff000000;
    public int gridDotColor = 0xff888888;
    public int labelColor = 0xff000000;
    public int upColor = Color.rgb(0, 128, 0);
    public int downColor = Color.rgb(128, 0, 0);
    public int noChgColor = Color.rgb(64, 64, 64);
    public int valColor = 0xffffffff;
    public int touchColor = Color.rgb(0, 191, 255);
    public int priceColor = 0xffffff00;
    public int prevCloseColor = 0xffff0000;
    public int volColor = Color.argb(128, 192, 192, 192);

    /**
     * Set from RecType. It chooses the index number formats and the power-of-ten volume scaling on
     * the crosshair.
     */
    public boolean isIndex = false;

    public Activity activity = null;
    /**
     * Candles copied from the data context. They are guarded by locking on the list while it is
     * replaced or iterated. Index i is drawn in the i-th minute slot.
     */
    public final ArrayList<Candle> bars = new ArrayList<>();
    /**
     * Time points copied from the data context. onDraw uses the first and last for the axis, and
     * uses code and time to turn a bar id into a clock time.
     */
    public final ArrayList<Alert> timeStamps = new ArrayList<>();
    public Quote2 dataContext = null;
    public final Rect viewBounds = new Rect(0, 0, 0, 0);
    public final Rect chartRect = new Rect(0, 0, 0, 0);
    public boolean touching = false;
    /**
     * X coordinate of the current touch, or NaN when no touch is active.
     */
    public float touchX = Float.NaN;
    /**
     * Start at Integer.MIN_VALUE and are replaced in the constructor before any drawing.
     */
    public float labelWidth = Integer.MIN_VALUE;
    public float labelHeight = Integer.MIN_VALUE;
    public float textHeight = Integer.MIN_VALUE;
    /**
     * Number of minute slots across the plot width. Each bar gets (plot width - tickSize) /
     * pointCount pixels, and bars beyond this count are not drawn.
     */
    public long pointCount = 180;
    /**
     * NaN until the first recalcScale. After that, 0 means no positive value was found.
     */
    public double maxPrice = Double.NaN;
    public double minPrice = Double.NaN;
    public double prevClose = Double.NaN;
    public double maxVolume = Double.NaN;
    /**
     * Set from ValuePM. For indexes the crosshair volume is multiplied by 10 raised to this value.
     */
    public double priceScale = 1;

    /**
     * A single Path and Paint are reused by every drawing step through getNewPath and getNewPaint,
     * which reset them. An object obtained earlier is wiped by the next call, so it must be drawn
     * with before that call.
     */
    public final Path pathCache = new Path();
    public final Paint paintCache = new Paint();
    public DashPathEffect dashEffect = null;

    /**
     * Posts the delayed long-press task on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pending long-press task from the latest ACTION_DOWN. updateTouchState compares its
     * argument with this reference.
     */
    public volatile UiUpdateTask longPressTask = null;

    /**
     * Reads colors from XML when attrs are given and keeps the defaults otherwise. It then fills
     * the observed keys and sizes the labels.
     */
    public UCChartMTCView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (context instanceof Activity)
            this.activity = (Activity) context;

        // attrs is null when the view is created in code. In that case every color keeps its field
        // default.
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, AttrIds.UCChartMTCView);

            gridColor = attr.getColor(AttrIds.UCChartMTCView_gridColor, gridColor);
            gridDotColor = attr.getColor(AttrIds.UCChartMTCView_gridDotColor, gridDotColor);
            priceColor = attr.getColor(AttrIds.UCChartMTCView_priceColor, priceColor);
            prevCloseColor = attr.getColor(AttrIds.UCChartMTCView_prevClsColor, prevCloseColor);
            volColor = attr.getColor(AttrIds.UCChartMTCView_volColor, volColor);
            labelColor = attr.getColor(AttrIds.UCChartMTCView_labelColor, labelColor);
            upColor = attr.getColor(AttrIds.UCChartMTCView_upColor, upColor);
            downColor = attr.getColor(AttrIds.UCChartMTCView_downColor, downColor);
            noChgColor = attr.getColor(AttrIds.UCChartMTCView_noChgColor, noChgColor);
            valColor = attr.getColor(AttrIds.UCChartMTCView_valColor, valColor);
            touchColor = attr.getColor(AttrIds.UCChartMTCView_touchColor, touchColor);

            // Returns the TypedArray to the framework. No attribute may be read from it after this
            // call.
            attr.recycle();
        }

        this.bars.clear();
        this.timeStamps.clear();
        this.observedTypes.clear();
        this.observedTypes.add(AppSettingKey.RecType);
        this.observedTypes.add(AppSettingKey.PrevClose);
        this.observedTypes.add(AppSettingKey.MTCTotal);
        this.observedTypes.add(AppSettingKey.MinTickChart);
        this.observedTypes.add(AppSettingKey.MTCLabelX);
        this.observedTypes.add(AppSettingKey.ValuePM);

        ScreenSettings settings = MarketUtils.settings;

        // Label cells are 36dp wide and 12dp tall. textHeight starts as the 10dp font size and is
        // replaced below by a measured glyph height.
        this.labelHeight = settings.dpToPx(12);
        this.labelWidth = settings.dpToPx(36);
        this.textHeight = settings.dpToPx(10);

        // Dashes are 5dp long with 3dp gaps. They are used for the dotted grid lines.
        float[] intervals = new float[]{settings.dpToPx(5), settings.dpToPx(3)};
        this.dashEffect = new DashPathEffect(intervals, 0);

        // Measures the glyph "0" at the label font size. drawLabel uses the real digit height, not
        // the font size, to center the text vertically.
        Rect bounds = new Rect();
        Paint paint = this.getNewPaint();
        paint.setTextSize(this.textHeight);
        paint.getTextBounds("0", 0, 1, bounds);
        this.textHeight = bounds.height();
    }

    /**
     * Draws one line of text inside bounds. The baseline is raised above the bottom by half the
     * spare height, and x comes from the alignment. Empty strings draw nothing. It calls
     * getNewPaint, so it resets any paint the caller still holds.
     */
    public final void drawLabel(Canvas canvas, String value, int color, Paint.Align align, Rect bounds)
    {
        if (value.length() == 0)
            return;

        ScreenSettings settings = MarketUtils.settings;
        float textSize = settings.dpToPx(10);

        Paint paint = this.getNewPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);
        paint.setTextAlign(align);

        // Centers the digit height in the cell. With labelHeight 12 and textHeight 7, h = (int)
        // 2.5 = 2, so the baseline sits 2px above bounds.bottom.
        int h = (int) ((this.labelHeight - this.textHeight) / 2);
        int y = bounds.bottom - h;

        int x = bounds.left;
        // LEFT keeps bounds.left, RIGHT anchors at bounds.right, and CENTER uses the horizontal
        // midpoint. This matches how Paint places text for each alignment.
        switch (align)
        {
            case RIGHT:
                x = bounds.right;
                break;

            case CENTER:
                x += (bounds.width() / 2);
                break;
        }

        canvas.drawText(value, x, y, paint);
    }

    /**
     * Sets the touching flag that enables the crosshair in onDraw. ACTION_DOWN turns it on only
     * when the given task is the one still pending in longPressTask. MOVE leaves it as it is, and
     * every other action clears it.
     */
    public final void updateTouchState(int action, Object longPress)
    {
        // While AppBaseDelegate.requestCode is 2 or more, touch is disabled and any crosshair is
        // cleared.
        if (AppBaseDelegate.requestCode >= 2)
        {
            this.touching = false;
            return;
        }

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A task that was cancelled or replaced no longer matches longPressTask, so a
                // stale delayed callback cannot start the crosshair.
                if ((this.longPressTask != null) && (this.longPressTask == longPress))
                {
                    this.touching = true;

                    ViewParent parent = this.getParent();
                    // Stops a scrolling parent from taking over the gesture while the crosshair
                    // follows the finger.
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                }
                else
                    this.touching = false;

                break;
            }

            case MotionEvent.ACTION_MOVE:
                break;

            // onTouchEvent calls this with only ACTION_CANCEL or ACTION_UP, and both land here and
            // clear touching.
            default:
                this.touching = false;
                break;
        }

        this.invalidate();
    }

    /**
     * Copies one observed key from source into view state. A null source or AppSettingKey.None is
     * ignored. When isPush is true, a repaint task is posted through MarketUtils.runOnActivity
     * after the copy.
     */
    public final void applyUpdate(AppSettingKey field, Quote2 source, boolean isPush)
    {
        if ((source == null) || (field == AppSettingKey.None))
            return;

        switch (field)
        {
            case ValuePM:
                this.priceScale = source.valuePM;
                break;

            // The count is copied as given. Unlike setTotalPoints, no positivity check is made
            // here.
            case MTCTotal:
                this.pointCount = source.totalPoints;
                break;

            case MTCLabelX:
                // The list is cleared and refilled under its lock, so drawing code that holds the
                // lock sees either the old list or the new one.
                synchronized (this.timeStamps)
                {
                    this.timeStamps.clear();
                    if (source.timePoints.size() > 0)
                        this.timeStamps.addAll(source.timePoints);
                }
                break;

            // Candles are replaced and the range is recomputed inside the same lock. recalcScale
            // takes the bars lock again, which Java monitors allow because they are reentrant.
            case MinTickChart:
                synchronized (this.bars)
                {
                    this.bars.clear();
                    if (source.candles.size() > 0)
                        this.bars.addAll(source.candles);

                    recalcScale();
                }
                break;

            // A record type of 4 marks the quote as an index.
            case RecType:
                this.isIndex = (source.recType == 4);
                break;

            // The previous close is part of the price range, so the scale is recomputed here as
            // well.
            case PrevClose:
                this.prevClose = source.prevClose;
                recalcScale();
                break;
        }

        // Pushed changes repaint one key at a time. reloadData passes false and posts a single
        // repaint after replaying every key.
        if (isPush)
            MarketUtils.runOnActivity(new ChartRepaintTask(this, 1), this.activity);
    }

    /**
     * Replays every observed key from the data context, then posts one repaint.
     */
    public final void reloadData()
    {
        // With no data context, an empty Quote2("") is used, so every field is reset from an empty
        // quote instead of keeping old values.
        Quote2 source = (this.dataContext != null) ? this.dataContext : new Quote2("");

        for (AppSettingKey field : this.observedTypes)
            applyUpdate(field, source, false);

        MarketUtils.runOnActivity(new ChartRepaintTask(this, 0), this.activity);
    }

    /**
     * Finds the highest high, lowest low and largest volume over the positive values in bars, and
     * folds in a positive prevClose. A value of 0 stands for "not found yet", so non-positive
     * entries never set a bound.
     */
    public final void recalcScale()
    {
        // Also replaces the initial NaN, so after the first call these fields are never NaN.
        this.maxPrice = 0;
        this.minPrice = 0;
        this.maxVolume = 0;

        synchronized (this.bars)
        {
            for (Candle bar : this.bars)
            {
                double high = bar.high;
                double low = bar.low;
                double vol = bar.volume;

                // For each bound, the first positive value wins and later values replace it only
                // when they extend the range.
                if (high > 0)
                {
                    if ((this.maxPrice == 0) || (high > this.maxPrice))
                        this.maxPrice = high;
                }

                if (low > 0)
                {
                    if ((this.minPrice == 0) || (low < this.minPrice))
                        this.minPrice = low;
                }

                if (vol > 0)
                {
                    if ((this.maxVolume == 0) || (vol > this.maxVolume))
                        this.maxVolume = vol;
                }
            }
        }

        // Keeps the previous-close line inside the plotted range. For example, bars from 101 to
        // 104 with prevClose 99 give a range of 99 to 104.
        if (this.showPrevClose && !Double.isNaN(this.prevClose) && (this.prevClose > 0))
        {
            if ((this.maxPrice == 0) || (this.prevClose > this.maxPrice))
                this.maxPrice = this.prevClose;

            if ((this.minPrice == 0) || (this.prevClose < this.minPrice))
                this.minPrice = this.prevClose;
        }

        // When only one bound was found, the other copies it. The equal-bounds case below then
        // widens them.
        if ((this.maxPrice == 0) && (this.minPrice > 0))
            this.maxPrice = this.minPrice;

        if ((this.minPrice == 0) && (this.maxPrice > 0))
            this.minPrice = this.maxPrice;

        // A flat range would make the price scale divide by zero. For example, 100 and 100 become
        // 105 and 95, which puts 100 on the middle grid line.
        if ((this.maxPrice > 0) && (this.minPrice > 0) && (this.maxPrice == this.minPrice))
        {
            this.maxPrice *= 1.05;
            this.minPrice *= 0.95;
        }
    }

    /**
     * Paints the layers in this order: grid, axis labels, volume area, previous-close line, price
     * line, crosshair. Later layers paint over earlier ones. Prices map to the band from
     * chartRect.top to chartRect.bottom - tickSize, and minute slots start tickSize right of
     * chartRect.left.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float labelWidth = this.showAxis ? this.labelWidth : 0;
        float labelHeight = this.showAxis ? this.labelHeight : 0;

        int w = this.getWidth();
        int h = this.getHeight();

        // Rect.set takes right and bottom, so the inner width minus margins becomes the right
        // edge. At 300x200 px the result is (5, 5, 295, 190), with width 290 and height 185.
        Rect margin = UCChartMTCView.margin;
        int x = margin.left;
        int y = margin.top;
        w = w - x - margin.right;
        h = h - y - margin.bottom;
        this.viewBounds.set(x, y, w, h);

        // Leaves a label column plus a tick on the left, and a label row above for crosshair
        // values and below for times. With 1dp = 1px, the bounds above give a chartRect of (44,
        // 17, 295, 175).
        x = (int) (this.viewBounds.left + labelWidth + tickSize);
        y = (int) (this.viewBounds.top + labelHeight);
        w = (int) (this.viewBounds.width() - (labelWidth + tickSize));
        h = (int) (this.viewBounds.height() - ((labelHeight * 2) + tickSize));
        this.chartRect.set(x, y, x + w, y + h);

        Rect chartRect = this.chartRect;
        if ((canvas != null) && (chartRect != null))
        {
            Paint paint = this.getNewPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(this.gridColor);

            // Grid Frame Line
            Path path1 = this.getNewPath();
            path1.moveTo(chartRect.left, chartRect.top);
            path1.lineTo(chartRect.left, chartRect.top + chartRect.height());
            canvas.drawPath(path1, paint);

            // Left Y Tick Top
            Path path2 = this.getNewPath();
            path2.moveTo(chartRect.left - 1, chartRect.top + 1);
            path2.lineTo(chartRect.left - tickSize, chartRect.top + 1);
            canvas.drawPath(path2, paint);

            // Left Y Tick Middle
            Path path3 = this.getNewPath();
            // The three left ticks line up with the max, mid and min price positions used by the
            // axis labels and the price line.
            path3.moveTo(chartRect.left - 1, chartRect.top + ((chartRect.height() - tickSize) / 2));
            path3.lineTo(chartRect.left - tickSize, chartRect.top + ((chartRect.height() - tickSize) / 2));
            canvas.drawPath(path3, paint);

            // Left Y Tick Bottom
            Path path4 = this.getNewPath();
            path4.moveTo(chartRect.left - 1, chartRect.top + chartRect.height() - tickSize);
            path4.lineTo(chartRect.left - tickSize, chartRect.top + chartRect.height() - tickSize);
            canvas.drawPath(path4, paint);

            // Grid Bottom Line
            Path path5 = this.getNewPath();
            path5.moveTo(chartRect.left, chartRect.top + chartRect.height());
            path5.lineTo(chartRect.left + chartRect.width(), chartRect.top + chartRect.height());
            canvas.drawPath(path5, paint);

            // Bottom X Tick Left
            Path path6 = this.getNewPath();
            path6.moveTo(chartRect.left + tickSize, chartRect.top + chartRect.height() + 1);
            path6.lineTo(chartRect.left + tickSize, chartRect.top + chartRect.height() + tickSize);
            canvas.drawPath(path6, paint);

            // Bottom X Tick Right
            Path path7 = this.getNewPath();
            path7.moveTo(chartRect.left + chartRect.width() - 1, chartRect.top + chartRect.height() + 1);
            path7.lineTo(chartRect.left + chartRect.width() - 1, chartRect.top + chartRect.height() + tickSize);
            canvas.drawPath(path7, paint);

            // Dotted Grid Lines
            Paint paint2 = this.getNewPaint();
            paint2.setStrokeWidth(1);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setPathEffect(this.dashEffect);
            paint2.setColor(this.gridDotColor);
            // Quarters of the price band. Dashed lines are drawn at the 1/4, 2/4 and 3/4 marks,
            // plus a dashed right edge.
            float h2 = (chartRect.height() - tickSize) / 4.00f;

            Path path8 = this.getNewPath();
            path8.moveTo(chartRect.left + chartRect.width() - 1, chartRect.top);
            path8.lineTo(chartRect.left + chartRect.width() - 1, chartRect.top + chartRect.height());
            canvas.drawPath(path8, paint2);

            Path path10 = this.getNewPath();
            path10.moveTo(chartRect.left, chartRect.top + h2);
            path10.lineTo(chartRect.left + chartRect.width() - 1, chartRect.top + h2);
            canvas.drawPath(path10, paint2);

            Path path11 = this.getNewPath();
            path11.moveTo(chartRect.left, chartRect.top + (h2 * 2));
            path11.lineTo(chartRect.left + chartRect.width() - 1, chartRect.top + (h2 * 2));
            canvas.drawPath(path11, paint2);

            Path path12 = this.getNewPath();
            path12.moveTo(chartRect.left, chartRect.top + (h2 * 3));
            path12.lineTo(chartRect.left + chartRect.width() - 1, chartRect.top + (h2 * 3));
            canvas.drawPath(path12, paint2);
        }

        if (this.showAxis)
        {
            chartRect = this.chartRect;
            if ((canvas != null) && (chartRect != null))
            {
                // Half the price band. The middle label is centered on the middle tick and the low
                // label on the bottom tick.
                float hd6 = (chartRect.height() - tickSize) / 2.00f;

                // Labels sit right-aligned in a column that ends 2dp left of the ticks. labelY
                // starts half a label above the top, so each label is vertically centered on its
                // tick.
                float labelX = chartRect.left - tickSize - labelWidth - MarketUtils.settings.dpToPx(2);
                float labelY = chartRect.top - (labelHeight / 2);

                Rect highRect = new Rect((int) labelX, (int) labelY, (int) (labelX + labelWidth), (int) (labelY + labelHeight));
                Rect middleRect = new Rect((int) labelX, (int) (labelY + hd6), (int) (labelX + labelWidth), (int) (labelY + hd6 + labelHeight));
                Rect lowRect = new Rect((int) labelX, (int) (labelY + (hd6 * 2)), (int) (labelX + labelWidth), (int) (labelY + (hd6 * 2) + labelHeight));

                // The middle label shows the arithmetic midpoint, which matches the middle tick on
                // this linear scale.
                double midPrice = (this.maxPrice + this.minPrice) / 2;

                String valHigh = ValueFormatter.formatByType(this.isIndex ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, this.maxPrice, Integer.MIN_VALUE);
                String valMiddle = ValueFormatter.formatByType(this.isIndex ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, midPrice, Integer.MIN_VALUE);
                String valLow = ValueFormatter.formatByType(this.isIndex ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, this.minPrice, Integer.MIN_VALUE);

                this.drawLabel(canvas, valHigh, this.labelColor, Paint.Align.RIGHT, highRect);
                this.drawLabel(canvas, valMiddle, this.labelColor, Paint.Align.RIGHT, middleRect);
                this.drawLabel(canvas, valLow, this.labelColor, Paint.Align.RIGHT, lowRect);
            }

            chartRect = this.chartRect;
            if (canvas != null)
            {
                float timeX = chartRect.left + tickSize;
                float timeY = chartRect.top + chartRect.height() + tickSize;

                Rect leftTime = new Rect((int) timeX, (int) timeY, (int) (timeX + labelWidth), (int) (timeY + labelHeight));
                Rect rightTime = new Rect((int) (chartRect.left + chartRect.width() - labelWidth), (int) timeY, (int) (chartRect.left + chartRect.width() - labelWidth + labelWidth), (int) (timeY + labelHeight));

                Alert firstTs = null;
                Alert lastTs = null;

                synchronized (this.timeStamps)
                {
                    // The start and end times are drawn only when there are at least two time
                    // points. With a single point, lastTs stays null and no time label appears.
                    if (this.timeStamps.size() > 0)
                        firstTs = this.timeStamps.get(0);

                    if (this.timeStamps.size() > 1)
                        lastTs = this.timeStamps.get(this.timeStamps.size() - 1);
                }

                if ((firstTs != null) && (lastTs != null))
                {
                    String startLabel = ValueFormatter.formatDate(QuoteField.HrMin, firstTs.time);
                    String endLabel = ValueFormatter.formatDate(QuoteField.HrMin, lastTs.time);

                    this.drawLabel(canvas, startLabel, this.labelColor, Paint.Align.LEFT, leftTime);
                    this.drawLabel(canvas, endLabel, this.labelColor, Paint.Align.RIGHT, rightTime);
                }
            }
        }

        if (this.showVolume)
        {
            chartRect = this.chartRect;
            if ((canvas != null) && (this.bars.size() != 0) && !Double.isNaN(this.maxVolume) && (this.maxVolume != 0))
            {
                // The area starts on the bottom border line, and each bar's volume is measured
                // down from the top.
                float currY = chartRect.top + chartRect.height() - 1;
                float currX = chartRect.left + tickSize;
                // Each minute slot gets a fixed width. For example, (251 - 3) / 180 gives about
                // 1.38 px per slot, whatever the number of bars.
                float ptW = (chartRect.width() - tickSize) / this.pointCount;

                // Maps maxVolume to chartRect.top and a volume near zero to tickSize above the
                // bottom.
                float volScale = (float) ((chartRect.height() - tickSize) / this.maxVolume);

                Path path = this.getNewPath();
                path.moveTo(currX, currY);

                synchronized (this.bars)
                {
                    for (int i = 0; (i < this.pointCount) && (i < this.bars.size()); i++)
                    {
                        float nextY;
                        Candle bar = this.bars.get(i);

                        // Bars with no positive close or volume drop to the baseline, which leaves
                        // a notch in the filled area.
                        if ((bar != null) && (bar.close > 0) && (bar.volume > 0))
                            nextY = (float) ((chartRect.top) + (volScale * (this.maxVolume - bar.volume)));
                        else
                            nextY = currY;

                        path.lineTo(currX, nextY);
                        currX += ptW;
                    }
                }

                // Ends on the baseline after the last slot. A filled path closes back to its
                // start, so the shape sits on the bottom border.
                path.lineTo(currX, currY);

                Paint paint = this.getNewPaint();
                paint.setColor(this.volColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
            }
        }

        if (this.showPrevClose)
        {
            chartRect = this.chartRect;
            if ((canvas != null) && !Double.isNaN(this.prevClose) && (this.prevClose != 0) && !Double.isNaN(this.maxPrice) && (this.maxPrice != 0) && !Double.isNaN(this.minPrice) && (this.minPrice != 0))
            {
                // The fraction of the range that lies below maxPrice. For example, max 105, min 95
                // and prevClose 100 give 0.5, the middle tick. When max equals min, 0/0 gives NaN
                // and the line is skipped.
                float priceScale = (float) ((this.maxPrice - this.prevClose) / (this.maxPrice - this.minPrice));

                if (!Double.isNaN(priceScale))
                {
                    float lineX = chartRect.left;
                    float lineY = chartRect.top + priceScale * (chartRect.height() - tickSize);

                    Path path = this.getNewPath();
                    path.moveTo(lineX, lineY);
                    path.lineTo(lineX + chartRect.width(), lineY);

                    Paint paint = this.getNewPaint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(MarketUtils.settings.dpToPx(1));
                    paint.setColor(this.prevCloseColor);
                    canvas.drawPath(path, paint);
                }
            }
        }

        chartRect = this.chartRect;
        // The price line needs bars and a positive, non-flat range. After recalcScale a flat range
        // can only happen when both bounds are 0.
        if ((canvas != null) && (this.bars.size() != 0) && !Double.isNaN(this.maxPrice) && (this.maxPrice > 0) && !Double.isNaN(this.minPrice) && (this.minPrice > 0) && (this.maxPrice > this.minPrice))
        {
            float newX = chartRect.left + tickSize;
            float newY = Float.NaN;
            float ptW = (chartRect.width() - tickSize) / this.pointCount;

            // Pixels per price unit. minPrice lands on chartRect.bottom - tickSize, level with the
            // bottom tick.
            float priceScale = (float) ((chartRect.height() - tickSize) / (this.maxPrice - this.minPrice));

            Path path = this.getNewPath();
            boolean firstPoint = true;

            synchronized (this.bars)
            {
                for (int i = 0; (i < this.pointCount) && (i < this.bars.size()); i++)
                {
                    Candle bar = this.bars.get(i);

                    // A missing or non-positive close has no y position. The x position still
                    // advances, so the line runs straight from the previous valid point to the
                    // next one across the gap.
                    if ((bar == null) || Double.isNaN(bar.close) || (bar.close <= 0))
                        newY = Float.NaN;
                    else
                        newY = (float) (chartRect.top + (this.maxPrice - bar.close) * priceScale);

                    // The first valid point starts the path. Leading invalid bars do not draw a
                    // line from the corner.
                    if (!Double.isNaN(newY))
                    {
                        if (firstPoint)
                        {
                            path.moveTo(newX, newY);
                            firstPoint = false;
                        }
                        else
                            path.lineTo(newX, newY);
                    }

                    newX += ptW;
                }
            }

            Paint paint = this.getNewPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(this.priceColor);
            canvas.drawPath(path, paint);
        }

        chartRect = this.chartRect;
        if (this.touching && (canvas != null) && (chartRect != null))
        {
            float ptW = (chartRect.width() - tickSize) / this.pointCount;
            // The touch x is turned into a slot index. Java casts NaN to 0 and truncates toward
            // zero, so positions up to one slot left of the plot also select bar 0.
            int miniBarIndex = (int) ((this.touchX - (chartRect.left + tickSize)) / ptW);
            Candle bar = null;
            synchronized (this.bars)
            {
                if ((miniBarIndex >= 0) && (miniBarIndex < this.bars.size()))
                    bar = this.bars.get(miniBarIndex);
            }
            if (bar != null)
            {
                double miniBarIndex2 = bar.id;

                Date date = null;

                synchronized (this.timeStamps)
                {
                    // Scans from the newest time point to the oldest and uses the first one whose
                    // code does not exceed the bar id. If none qualifies, date stays null.
                    for (int i = this.timeStamps.size(); i > 0; i--)
                    {
                        Alert tsPoint = this.timeStamps.get(i - 1);

                        int idGap = (int) (miniBarIndex2 - tsPoint.code);
                        if (idGap < 0)
                            continue;

                        // One id step counts as one minute. For example, a point with code 30 at
                        // 10:00 and a bar id of 45 give 15 × 60000 ms, which is 10:15.
                        long time = idGap * 60000;
                        time += tsPoint.time.getTime();
                        date = new Date(time);
                        break;
                    }
                }

                if (bar.close > 0)
                {
                    // Snaps the crosshair to the start of the selected slot, not to the raw touch
                    // position.
                    float pointX = miniBarIndex * ptW + (chartRect.left + tickSize);

                    Path path = this.getNewPath();
                    // The vertical line reaches up into the label row above chartRect, where the
                    // price and volume cells are drawn.
                    path.moveTo(pointX, chartRect.top - this.labelHeight);
                    path.lineTo(pointX, chartRect.top + chartRect.height());

                    Paint paint = this.getNewPaint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(this.touchColor);
                    canvas.drawPath(path, paint);

                    float priceScale = (float) ((this.maxPrice - bar.close) / (this.maxPrice - this.minPrice));

                    float dotX = pointX - 2.50f;
                    // A 5px dot centered on the close, using the same fraction-of-range mapping as
                    // the previous-close line.
                    float dotTop = (chartRect.height() - tickSize) * priceScale + (chartRect.top - 2.50f);

                    Rect dotRect = new Rect((int) dotX, (int) dotTop, (int) (dotX + 5), (int) (dotTop + 5));

                    Paint dotPaint = this.getNewPaint();
                    dotPaint.setStyle(Paint.Style.FILL);
                    dotPaint.setColor(this.touchColor);
                    canvas.drawOval(new RectF(dotRect), dotPaint);

                    // In the left half of the slots, the labels go to the right of the crosshair,
                    // and in the right half, to the left, so they stay inside the view.
                    boolean leftAlign = ((double) miniBarIndex / this.pointCount) < 0.5;

                    int s1 = MarketUtils.settings.dpToPx(1);
                    int s2 = MarketUtils.settings.dpToPx(2);
                    int s3 = MarketUtils.settings.dpToPx(3);

                    // Price and volume cells sit side by side in the row above the chart. On the
                    // left side they are price at x+1dp, then volume at x+2dp+width. On the right
                    // side they are price ending 2dp before the volume cell, and volume ending at
                    // x. The time cell sits inside the top row of the chart, 3dp from the line.
                    float priceX = pointX + (leftAlign ? s1 : (-(this.labelWidth * 2) - s2));
                    float volX = pointX + (leftAlign ? (s2 + this.labelWidth) : ((-1) * this.labelWidth));
                    float timeX = pointX + (leftAlign ? (s3) : (-(this.labelWidth + s3)));

                    Rect priceRect = new Rect((int) priceX, (int) (chartRect.top - this.labelHeight), (int) (priceX + this.labelWidth), (int) (chartRect.top - this.labelHeight + this.labelHeight));
                    Rect volRect = new Rect((int) volX, (int) (chartRect.top - this.labelHeight), (int) (volX + this.labelWidth), (int) (chartRect.top - this.labelHeight + this.labelHeight));
                    Rect labelRect = new Rect((int) timeX, chartRect.top, (int) (timeX + this.labelWidth), (int) (chartRect.top + this.labelHeight));

                    // The close is compared with prevClose. If prevClose is NaN, both comparisons
                    // are false and the neutral color is kept.
                    int color = this.noChgColor;

                    if (bar.close > this.prevClose)
                        color = this.upColor;

                    else if (bar.close < this.prevClose)
                        color = this.downColor;

                    float rnd = MarketUtils.settings.dpToPx(3);
                    Paint priceBgPaint = this.getNewPaint();
                    priceBgPaint.setStyle(Paint.Style.FILL);
                    priceBgPaint.setColor(color);
                    canvas.drawRoundRect(new RectF(priceRect), rnd, rnd, priceBgPaint);

                    Paint volBgPaint = this.getNewPaint();
                    volBgPaint.setStyle(Paint.Style.FILL);
                    volBgPaint.setColor(this.noChgColor);
                    canvas.drawRoundRect(new RectF(volRect), rnd, rnd, volBgPaint);

                    String valPrice = (bar.close > 0) ? ValueFormatter.formatByType(this.isIndex ? QuoteField.FormatIndexNominal : QuoteField.Nominal, bar.close, Integer.MIN_VALUE) : "--";

                    // For indexes, the stored volume is multiplied by 10^priceScale before
                    // formatting. Other quotes show the raw volume.
                    double volumeVal = bar.volume * (this.isIndex ? Math.pow(10, this.priceScale) : 1);
                    String valVol = (bar.volume > 0) ? ValueFormatter.formatByType(QuoteField.Volume, volumeVal, Integer.MIN_VALUE) : "--";
                    String valTs = ValueFormatter.formatDate(QuoteField.HrMin, date);

                    this.drawLabel(canvas, valPrice, this.valColor, Paint.Align.CENTER, priceRect);
                    this.drawLabel(canvas, valVol, this.valColor, Paint.Align.CENTER, volRect);

                    Paint.Align align = leftAlign ? Paint.Align.LEFT : Paint.Align.RIGHT;
                    this.drawLabel(canvas, valTs, this.valColor, align, labelRect);
                }
            }
        }
    }

    /**
     * Moves listener registration from the old quote to the new one, then reloads. Passing null
     * detaches the view and resets it from an empty quote.
     */
    public void setDataContext(Quote2 dataContext)
    {
        if (this.dataContext != null)
        {
            this.dataContext.unregisterAll(this);
            this.dataContext = null;
        }

        if (dataContext != null)
        {
            this.dataContext = dataContext;
            this.dataContext.registerAll(this, this.observedTypes);
        }

        this.reloadData();
    }

    /**
     * Only changes coming from a Quote2 are applied. They are treated as pushes, so each one posts
     * its own repaint.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field)
    {
        if (source instanceof Quote2)
            this.applyUpdate(field, (Quote2) source, true);
    }

    /**
     * Returns the shared paint after resetting it. Any state set on it by an earlier caller is
     * gone.
     */
    private Paint getNewPaint()
    {
        this.paintCache.reset();
        return this.paintCache;
    }

    /**
     * Returns the shared path after clearing it.
     */
    private Path getNewPath()
    {
        this.pathCache.reset();
        return this.pathCache;
    }

    /**
     * Records the touch x and manages the delayed long-press task that may start the crosshair.
     * Events are consumed unless touch is disabled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Returning false here leaves the event to the parent, and no later events of this gesture
        // are delivered to the view.
        if (AppBaseDelegate.requestCode >= 2)
        {
            this.touching = false;
            return false;
        }

        // getAction includes pointer-index bits for secondary pointers, so those events reach the
        // default branch and end the touch.
        super.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                this.touchX = event.getX();

                // A new task replaces any earlier reference on each ACTION_DOWN, so only the
                // latest press can match in updateTouchState.
                this.longPressTask = new UiUpdateTask(0, 7, this);
                this.handler.postDelayed(this.longPressTask, longPressTimeout);
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                this.touchX = event.getX();
                break;
            }

            default:
            {
                this.touchX = Float.NaN;

                // UP counts as a finished long press only if the task reports isValueOne.
                // Otherwise the gesture ends as a cancel.
                int finalState = MotionEvent.ACTION_CANCEL;
                if (this.longPressTask != null)
                {
                    this.longPressTask.value = -1;
                    this.handler.removeCallbacks(this.longPressTask);

                    if (this.longPressTask.isValueOne() && (event.getAction() == MotionEvent.ACTION_UP))
                        finalState = MotionEvent.ACTION_UP;

                    this.longPressTask = null;
                }

                // longPressTask was cleared just above, so null is passed. Both possible actions
                // clear touching.
                this.updateTouchState(finalState, this.longPressTask);
                break;
            }
        }

        this.invalidate();
        // Consuming the event keeps MOVE and UP events coming to this view for the rest of the
        // gesture.
        return true;
    }

    /**
     * Changes the number of minute slots and redraws. Zero, negative and unchanged counts are
     * ignored, which keeps the slot-width division away from zero.
     */
    public void setTotalPoints(int pointCount)
    {
        if (pointCount > 0 && pointCount != this.pointCount)
        {
            this.pointCount = pointCount;
            this.invalidate();
        }
    }
}
