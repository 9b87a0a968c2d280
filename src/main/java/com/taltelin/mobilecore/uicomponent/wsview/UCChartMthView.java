/*
 * Draws a monthly candlestick chart of at most 30 bars from a Quote2 data set, with a price axis,
 * date ticks and a long-press tooltip. setDataContext registers the view for every key in
 * requiredFields, and reloadData replays those keys in list order through applyUpdate; later
 * changes arrive through onChange, which calls applyUpdate with a redraw request. applyUpdate
 * maintains three things that onDraw reads to map prices to pixels: the bar list, the live bar
 * built from the current trade date, and the price range. onTouchEvent schedules a delayed task on
 * the main-thread handler, and updateTouchState turns the tooltip on only when that same task
 * object reports back. Each drawing step borrows the single shared Paint and Path through
 * getNewPaint and getNewPath, which reset them on every call.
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

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.ViewInvalidateTask;
import app.enums.AppSettingKey;
import app.model3.Candle;
import app.model3.Quote2;
import app.res.AppBaseDelegate;
import app.res.AttrIds;
import app.res.StringResIds;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Both the update path and the drawing path guard the bar list by synchronizing on the list
 * itself, so a redraw never walks the list while applyUpdate is rebuilding it.
 */
public class UCChartMthView extends View implements ChangeListener {
    /**
     * Outer margins in pixels, converted from dp when the class loads; onDraw insets the plot by
     * these, with no margin on the right.
     */
    public static final Rect margins = new Rect(
            MarketUtils.settings.dpToPx(5), MarketUtils.settings.dpToPx(5),
            MarketUtils.settings.dpToPx(0), MarketUtils.settings.dpToPx(5)
    );
    /**
     * Length in pixels of the left-pointing ticks and of the bottom date ticks; it is also
     * subtracted from the grid width and height before slots and the price scale are computed.
     */
    public static final float axisInset = MarketUtils.settings.dpToPx(3);
    public static final float strokeWidth = MarketUtils.settings.dpToPx(1);
    /**
     * Hold time before a press counts as a long press: the platform double-tap timeout plus 50 ms,
     * so the delay always exceeds the double-tap window.
     */
    public static final int longPressDelay = ViewConfiguration.getDoubleTapTimeout() + 50;
    /**
     * Static, so all instances share one list, which each constructor clears and refills with the
     * same keys; reloadData replays them in this order.
     */
    public static final ArrayList requiredFields = new ArrayList();
    public int gridColor = 0xFF000000;
    public int gridDotColor = 0xFF888888;
    public int labelColor = 0xFF000000;
    public int upColor = Color.rgb(0, 0x80, 0);
    public int downColor = Color.rgb(0x80, 0, 0);
    public int noChangeColor = Color.rgb(0x40, 0x40, 0x40);
    public int valueColor = 0xFFFFFFFF;
    public int panelColor = Color.argb(0xD2, 0, 0, 0);
    public int touchColor = Color.rgb(0, 0xBF, 0xFF);
    /**
     * Set only when the context is an Activity; reloadData hands it to MarketUtils.runOnActivity
     * for its redraw.
     */
    public Activity activity = null;
    /**
     * Bars on screen, oldest first; a MonthChart update leaves at most 30.
     */
    public final ArrayList bars = new ArrayList();
    /**
     * Source the view is registered on as a listener; replace it only through setDataContext so
     * registration follows.
     */
    public Quote2 dataSet = null;
    /**
     * Live bar for the current trade date, rebuilt on each TradeDate update and patched in place
     * by the price, volume and value updates; when appended to bars the list holds this same
     * object, so patches show on the next draw.
     */
    public Candle currentBar = null;
    /**
     * 3 draws coloured wicks with a hollow coloured body; any other value draws a filled coloured
     * body with wicks and outline in noChangeColor.
     */
    public int chartStyle = 3;
    /**
     * Both rectangles are recomputed at the start of every onDraw from the current view size.
     */
    public final Rect plotBounds = new Rect(0, 0, 0, 0);
    public final Rect gridBounds = new Rect(0, 0, 0, 0);
    /**
     * Number of equal horizontal slots across the grid; the constructor sets 30, each MonthChart
     * update resets it to the bar count, and setTotalPoints can change it.
     */
    public long pointCount = 180;
    /**
     * NaN until the first applyUpdate, then 0 when no bar has a positive price; onDraw draws
     * candles only when both are positive and maxPrice is above minPrice.
     */
    public double maxPrice = Double.NaN;
    public double minPrice = Double.NaN;
    public boolean drawAxes = true;
    /**
     * Chooses the index number format for labels and which volume and value fields feed the live
     * bar.
     */
    public boolean indexMode = false;
    public boolean showLiveBar = true;
    /**
     * The tooltip shows while touching is true, at the slot under touchX; touchX becomes NaN when
     * the finger lifts.
     */
    public boolean touching = false;
    public float touchX = Float.NaN;
    /**
     * Label column width and label row height in pixels, set by the constructor; onDraw overwrites
     * both with 0 when drawAxes is false, and they stay 0 on later draws.
     */
    public float xPadding = Integer.MIN_VALUE, yPadding = Integer.MIN_VALUE;
    /**
     * After the constructor this holds the pixel height of the digit 0 at the 10 dp label size,
     * not the text size.
     */
    public float textHeight = Integer.MIN_VALUE;
    /**
     * Scratch Path and Paint reused for every drawing step so nothing is allocated per draw; a
     * caller must finish with one before the next getNew call resets it.
     */
    public final Path linePath = new Path();
    public final Paint linePaint = new Paint();
    public DashPathEffect gridDashEffect = null;
    /**
     * Runs the delayed long-press task on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending long-press task for the current press; updateTouchState compares against it by
     * identity, and onTouchEvent clears it when the gesture ends.
     */
    public volatile UiUpdateTask longPressTask = null;
    /**
     * Reads colour overrides from the XML attributes, each falling back to the field's default,
     * then fixes the paddings, dash pattern and label metrics in pixels converted from dp.
     */
    public UCChartMthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        if (attributeSet != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attributeSet,
                            AttrIds.UCChartMthView);
            this.gridColor = typedArray.getColor(AttrIds.UCChartMthView_gridColor,
                    this.gridColor);
            this.gridDotColor = typedArray.getColor(AttrIds.UCChartMthView_gridDotColor,
                    this.gridDotColor);
            this.labelColor = typedArray.getColor(AttrIds.UCChartMthView_labelColor,
                    this.labelColor);
            this.upColor = typedArray.getColor(AttrIds.UCChartMthView_upColor,
                    this.upColor);
            this.downColor = typedArray.getColor(AttrIds.UCChartMthView_downColor,
                    this.downColor);
            this.noChangeColor = typedArray.getColor(AttrIds.UCChartMthView_noChgColor,
                    this.noChangeColor);
            this.valueColor = typedArray.getColor(AttrIds.UCChartMthView_valColor,
                    this.valueColor);
            this.touchColor = typedArray.getColor(AttrIds.UCChartMthView_touchColor,
                    this.touchColor);
            this.panelColor = typedArray.getColor(AttrIds.UCChartMthView_panelColor,
                    this.panelColor);
            // The TypedArray is returned to the system once all colours are read; it must not be
            // touched after this.
            typedArray.recycle();
        }
        bars.clear();
        // Rebuilds the shared static list. RecType comes first so index mode is known before
        // volume and value are read, and TradeDate comes before MonthChart so the live bar exists
        // when the bars are rebuilt.
        requiredFields.clear();
        requiredFields.add(AppSettingKey.RecType);
        requiredFields.add(AppSettingKey.TradeDate);
        requiredFields.add(AppSettingKey.MonthChart);
        requiredFields.add(AppSettingKey.Open);
        requiredFields.add(AppSettingKey.High);
        requiredFields.add(AppSettingKey.Low);
        requiredFields.add(AppSettingKey.Nominal);
        requiredFields.add(AppSettingKey.Value);
        requiredFields.add(AppSettingKey.Volume);
        requiredFields.add(AppSettingKey.IndexValue);
        requiredFields.add(AppSettingKey.IndexVolume);
        // Overrides the field default of 180; the first MonthChart update replaces it with the bar
        // count.
        pointCount = 30;
        drawAxes = true;
        showLiveBar = true;
        indexMode = false;
        xPadding = MarketUtils.settings.dpToPx(36);
        yPadding = MarketUtils.settings.dpToPx(12);
        textHeight = MarketUtils.settings.dpToPx(10);
        gridDashEffect =
                new DashPathEffect(
                        new float[]{
                                MarketUtils.settings.dpToPx(5),
                                MarketUtils.settings.dpToPx(3)
                        }, 0
                );
        // The local shadows the field name but holds the same shared Paint, freshly reset.
        Paint linePaint = getNewPaint();
        Rect rect = new Rect();
        linePaint.setTextSize(textHeight);
        linePaint.getTextBounds("0", 0, 1, rect);
        // The measured glyph height of 0 replaces the 10 dp text size; drawLabel uses it to centre
        // a digit vertically in a row.
        textHeight = rect.height();
    }
    /**
     * Draws one bar in drawRect, a full-height slot of the grid, placing a price p at y =
     * drawRect.top + (maxPrice - p) * pixelPerUnit. Example: top 20, maxPrice 110, pixelPerUnit 10
     * put a close of 100 at y 120.
     */
    public final void drawCandle(Canvas canvas, Candle data,
                            Rect drawRect, double pixelPerUnit) {
        double open, high, low, close;
        // Nothing is drawn without a positive close. A NaN or non-positive open, high or low falls
        // back to the close, so that part of the bar collapses onto the close level instead of
        // reaching toward zero.
        if (data == null) {
            return;
        } else if (Double.isNaN(data.close) || data.close <= 0.0) {
            return;
        } else {
            open = ((Double.isNaN(data.open) || data.open <= 0.0) ?
                    data.close : data.open);
            high = ((Double.isNaN(data.high) || data.high <= 0.0) ?
                    data.close : data.high);
            low = ((Double.isNaN(data.low) || data.low <= 0.0) ?
                    data.close : data.low);
            close = data.close;
        }
        // An open equal to the close counts as up and takes upColor.
        boolean isPositive = (close >= open);
        final int i = isPositive ? 1 : 0;
        final float x = drawRect.left + (drawRect.width() / 2);
        final float highY =
                (float) (drawRect.top +
                        ((this.maxPrice -
                                ((high > 0) ? high : close)) *
                                pixelPerUnit));
        final float lowY =
                (float) (drawRect.top +
                        ((this.maxPrice -
                                ((low > 0) ? low : close)) * pixelPerUnit));
        // openY is the top of the body, the larger of open and close; closeY is the bottom,
        // whichever way the bar moved. The upper wick runs from highY to openY and the lower one
        // from lowY to closeY.
        final float openY =
                (float) (drawRect.top +
                        ((this.maxPrice -
                                (isPositive ? close : open)) *
                                pixelPerUnit));
        final float closeY =
                (float) (drawRect.top +
                        ((this.maxPrice -
                                (isPositive ? open : close)) *
                                pixelPerUnit));
        Paint paint = getNewPaint();
        int color = noChangeColor;
        paint.setStrokeWidth(strokeWidth);
        // Style 3 colours the wicks by direction; other styles stroke them in noChangeColor.
        if (chartStyle == 3) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            color = (i != 0 ? this.upColor : this.downColor);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(color);
        Path path = getNewPath();
        path.moveTo(x, highY);
        path.lineTo(x, openY);
        canvas.drawPath(path, paint);
        path = getNewPath();
        path.moveTo(x, lowY);
        path.lineTo(x, closeY);
        canvas.drawPath(path, paint);
        // The body is a closed rectangle inset by strokeWidth from both sides of the slot. Style 3
        // strokes it in the direction colour, leaving it hollow; other styles fill it in that
        // colour.
        paint = getNewPaint();
        if (chartStyle == 3) {
            paint = getNewPaint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            color = ((i == 0) ? this.downColor : this.upColor);
        } else {
            paint.setStyle(Paint.Style.FILL);
            color = ((i == 0) ? this.downColor : this.upColor);
        }
        paint.setColor(color);
        path = getNewPath();
        path.moveTo(drawRect.left + strokeWidth, openY);
        path.lineTo(drawRect.left + strokeWidth, closeY);
        path.lineTo(drawRect.left + drawRect.width() - strokeWidth, closeY);
        path.lineTo(drawRect.left + drawRect.width() - strokeWidth, openY);
        path.lineTo(drawRect.left + strokeWidth, openY);
        canvas.drawPath(path, paint);
        // Draws the same body path again as a stroke in noChangeColor to outline the fill; the
        // path is still intact because nothing called getNewPath after it was built.
        if (chartStyle != 3) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(noChangeColor);
            canvas.drawPath(path, paint);
        }
    }
    /**
     * Draws one line of 10 dp text, anchored by align to the right edge, the centre or the left
     * edge of rect. The baseline sits (yPadding - textHeight) / 2 above rect.bottom, which centres
     * a digit in a row yPadding tall ending at rect.bottom; with yPadding 36 and textHeight 21
     * that is 7 px up (7.5 truncated). Only the bottom and horizontal edges are read, so
     * zero-height rects work. It resets the shared Paint.
     */
    public final void drawLabel(Canvas canvas, String label,
                           int color, Paint.Align align,
                           Rect rect) {
        if (label == null || label.length() == 0) {
            return;
        }
        float fontSize = MarketUtils.settings.dpToPx(10);
        Paint paint = getNewPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(fontSize);
        paint.setTextAlign(align);
        int y = rect.bottom -
                (int) ((this.yPadding - this.textHeight) / 2);
        canvas.drawText(label,
                ((align == Paint.Align.RIGHT) ?
                        rect.right : ((align == Paint.Align.CENTER) ?
                        rect.left + (rect.width()) / 2 : rect.left)),
                y, paint);
    }
    /**
     * A DOWN turns the tooltip on only when object is the very task held in longPressTask, so a
     * null or a task from an earlier press leaves it off. UP, OUTSIDE, CANCEL and any other state
     * turn it off; MOVE keeps the state and only redraws at the new touchX.
     */
    public final void updateTouchState(int state, Object object) {
        // While AppBaseDelegate.requestCode is 2 or more the tooltip is forced off and no redraw
        // is requested.
        if (AppBaseDelegate.requestCode >= 2) {
            touching = false;
            return;
        }
        switch (state) {
            case MotionEvent.ACTION_DOWN:
                if (longPressTask != null &&
                        longPressTask == object) {
                    touching = true;
                    ViewParent viewParent = this.getParent();
                    if (viewParent != null) {
                        // Stops parent views from intercepting the rest of the gesture, so the
                        // following MOVE events reach this view while the tooltip is shown.
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    touching = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            default:
                touching = false;
                break;
        }
        invalidate();
    }
    /**
     * Applies one changed field to the bars or the live bar, then recomputes the price range from
     * all bars. A null data set or key None returns before the range is touched. With fullUpdate
     * set, a redraw is posted through MarketUtils.runOnUiThread; reloadData passes false and
     * redraws once at the end. Some keys call back into this method, so one call can recompute the
     * range several times.
     */
    public final void applyUpdate(AppSettingKey key, Quote2 data, boolean fullUpdate) {
        if (data == null || key == AppSettingKey.None) {
            return;
        }
        switch (key) {
            case MonthChart:
                synchronized (this.bars) {
                    this.bars.clear();
                    // keep only the latest 30 monthly bars
                    final int size = data.monthBars.size();
                    final int start;
                    // With 45 monthly bars, start is 15 and bars 15 to 44 are copied; with 12, all
                    // 12 are copied.
                    if (size > 30) {
                        start = size - 30;
                    } else {
                        start = 0;
                    }
                    for (int i = start; i < size; i++) {
                        this.bars.add((Candle) data.monthBars.get(i));
                    }
                    final Candle last = ((this.bars.size() > 0) ?
                            (Candle) this.bars.get(this.bars.size() - 1) : null);
                    // The live bar is appended only when its date compares later than the last
                    // monthly bar's and indexOf, which uses Candle.equals, does not find it. If
                    // that makes 31 bars, the oldest is dropped so 30 remain. With no monthly
                    // bars, last is null and the live bar is not shown.
                    if (this.showLiveBar && null != this.currentBar &&
                            last != null && this.bars.indexOf(this.currentBar) == -1 &&
                            this.currentBar.date.compareTo(last.date) > 0) {
                        this.bars.add(this.currentBar);
                        if (this.bars.size() > 30) {
                            this.bars.remove(0);
                        }
                    }
                    // One slot per bar, so the bars always fill the full grid width after this
                    // update.
                    pointCount = this.bars.size();
                }
                break;
            case RecType:
                // A recType of 4 selects index mode. The four calls reload volume and value into
                // the live bar from the pair that matches the mode; each is a no-op while there is
                // no live bar.
                this.indexMode = (data.recType == 4);
                applyUpdate(AppSettingKey.IndexValue, data, false);
                applyUpdate(AppSettingKey.IndexVolume, data, false);
                applyUpdate(AppSettingKey.Value, data, false);
                applyUpdate(AppSettingKey.Volume, data, false);
                break;
            // The nominal price is the live bar's close.
            case Nominal:
                if (null != this.currentBar) {
                    this.currentBar.setRawClose(data.nominal);
                }
                break;
            case TradeDate:
                // Each TradeDate update replaces the live bar with one built from the data set's
                // current open, high, low, nominal, volume and value. It then rebuilds the bar
                // list and requests a redraw so the new bar appears if it is newer.
                if (this.showLiveBar) {
                    this.currentBar = new Candle(
                            -1,
                            data.tradeDate, data.open,
                            data.high, data.low,
                            data.nominal, data.volume,
                            data.value);
                    applyUpdate(AppSettingKey.MonthChart, data, true);
                }
                break;
            case Open:
                if (null != this.currentBar) {
                    this.currentBar.setRawOpen(data.open);
                }
                break;
            case High:
                if (null != this.currentBar) {
                    this.currentBar.setRawHigh(data.high);
                }
                break;
            case Low:
                if (null != this.currentBar) {
                    this.currentBar.setRawLow(data.low);
                }
                break;
            // Volume and Value apply only outside index mode, and IndexVolume and IndexValue only
            // inside it, so each mode writes its own pair into the same two fields of the live
            // bar.
            case Volume:
                if (null != this.currentBar && !this.indexMode) {
                    this.currentBar.setVolume(data.volume);
                }
                break;
            case Value:
                if (null != this.currentBar && !this.indexMode) {
                    this.currentBar.setValue(data.value);
                }
                break;
            case IndexVolume:
                if (null != this.currentBar && this.indexMode) {
                    this.currentBar.setVolume(data.indexVolume);
                }
                break;
            case IndexValue:
                if (null != this.currentBar && this.indexMode) {
                    this.currentBar.setValue(data.indexValue);
                }
                break;
        }
        // Zero marks an unset bound, and only positive highs and lows count. Example: bars with
        // high 110 and low 95 plus one with both at 0 give max 110 and min 95.
        this.maxPrice = 0;
        this.minPrice = 0;
        synchronized (this.bars) {
            double high, low;
            for (Iterator i = this.bars.iterator(); i.hasNext(); ) {
                Candle candle = (Candle) i.next();
                high = candle.high;
                low = candle.low;
                if (high > 0 && (this.maxPrice == 0 || high > this.maxPrice)) {
                    this.maxPrice = high;
                }
                if (low > 0 && (this.minPrice == 0 || low < this.minPrice)) {
                    this.minPrice = low;
                }
            }
        }
        // If only one bound was found it is copied to the other. Equal bounds are then widened by
        // 5 percent each way so the price span is never zero: 100 and 100 become 105 and 95.
        if (this.maxPrice == 0 && this.minPrice > 0) {
            this.maxPrice = this.minPrice;
        }
        if (this.minPrice == 0 && this.maxPrice > 0) {
            this.minPrice = this.maxPrice;
        }
        if (this.maxPrice > 0 && this.minPrice > 0 &&
                this.maxPrice == this.minPrice) {
            this.maxPrice *= 1.05;
            this.minPrice *= 0.95;
        }
        // Redraws once the range reflects the change.
        if (fullUpdate) {
            MarketUtils.runOnUiThread(new ViewInvalidateTask(this, 1));
        }
    }
    /**
     * Replays every required field, in list order, against the current data set, or against a
     * newly built Quote2 when none is set. Per-field redraws are suppressed, and one redraw is
     * then requested on the view's activity.
     */
    public final void reloadData() {
        Quote2 data = ((this.dataSet == null) ? new Quote2("") : this.dataSet);
        for (Iterator i = requiredFields.iterator(); i.hasNext(); ) {
            applyUpdate((AppSettingKey) i.next(), data, false);
        }
        MarketUtils.runOnActivity(new ViewInvalidateTask(this, 0), this.activity);
    }
    /**
     * Draws in layers, each later one on top: grid, price labels and date ticks, candles, then the
     * touch highlight and tooltip. All geometry comes from the current view size, so a resize
     * needs no extra handling.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With drawAxes false the grid grows into the space the label column and label rows would
        // take.
        this.xPadding = (drawAxes ? this.xPadding : 0);
        this.yPadding = (drawAxes ? this.yPadding : 0);
        int width = getWidth();
        int height = getHeight();
        int left = margins.left;
        int right = margins.right;
        int top = margins.top;
        int bottom = margins.bottom;
        int realWidth = width - left - right;
        int realHeight = height - top - bottom;
        // the usable size is stored as the right and bottom edges
        this.plotBounds.set(left, top, realWidth, realHeight);
        Rect plotRect = this.plotBounds;
        // The grid starts right of the label column plus the tick length, one padding row below
        // the plot top; its height loses two padding rows and the tick length. Example: plot width
        // 300, xPadding 36 and axisInset 3 give a grid 39 px in from the plot's left and 261 px
        // wide.
        int xTickPadding = (int) (plotRect.left + xPadding + UCChartMthView.axisInset);
        int yTickPadding = (int) (plotRect.top + yPadding);
        int xWorkspace = (int) (plotRect.width() - (xPadding + UCChartMthView.axisInset));
        int yWorkspace = (int) (plotRect.height() - (yPadding * 2 + UCChartMthView.axisInset));
        this.gridBounds.set(xTickPadding, yTickPadding,
                xTickPadding + xWorkspace,
                yTickPadding + yWorkspace);
        Rect gridRect = this.gridBounds;
        if (null != canvas && null != gridRect) {
            Paint paint = getNewPaint();
            Path path = getNewPath();
            // Solid axis: a left edge, three short ticks pointing left at the top, middle and
            // bottom price levels, and a bottom edge. The price levels span the height minus
            // axisInset, matching the candle scale.
            int color = this.gridColor;
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            path.moveTo(gridRect.left, gridRect.top);
            path.lineTo(gridRect.left, gridRect.top + gridRect.height());
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left - 1, gridRect.top + 1);
            path.lineTo(gridRect.left - UCChartMthView.axisInset,
                    gridRect.top + 1);
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left - 1,
                    gridRect.top + (gridRect.height() - UCChartMthView.axisInset) / 2);
            path.lineTo(gridRect.left - UCChartMthView.axisInset,
                    gridRect.top + (gridRect.height() - UCChartMthView.axisInset) / 2);
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left - 1,
                    gridRect.top + gridRect.height() - UCChartMthView.axisInset);
            path.lineTo(gridRect.left - UCChartMthView.axisInset,
                    gridRect.top + gridRect.height() - UCChartMthView.axisInset);
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left, gridRect.top + gridRect.height());
            path.lineTo(gridRect.left + gridRect.width(),
                    gridRect.top + gridRect.height());
            canvas.drawPath(path, paint);
            // Dashed lines: the right edge and three horizontal lines at quarter steps of the
            // height minus axisInset. The Paint was reset, so stroke settings are applied again.
            paint = getNewPaint();
            color = this.gridDotColor;
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(this.gridDashEffect);
            paint.setColor(color);
            float lineOffset = (gridRect.height() - UCChartMthView.axisInset) / 4;
            path = getNewPath();
            path.moveTo(gridRect.left + gridRect.width() - 1, gridRect.top);
            path.lineTo(gridRect.left + gridRect.width() - 1,
                    gridRect.top + gridRect.height());
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left, gridRect.top + lineOffset);
            path.lineTo(gridRect.left + gridRect.width() - 1,
                    gridRect.top + lineOffset);
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left, gridRect.top + (2 * lineOffset));
            path.lineTo(gridRect.left + gridRect.width() - 1,
                    gridRect.top + (2 * lineOffset));
            canvas.drawPath(path, paint);
            path = getNewPath();
            path.moveTo(gridRect.left, gridRect.top + (3 * lineOffset));
            path.lineTo(gridRect.left + gridRect.width() - 1,
                    gridRect.top + (3 * lineOffset));
            canvas.drawPath(path, paint);
        }
        if (drawAxes) {
            gridRect = this.gridBounds;
            if ((canvas == null | gridRect == null) == false) {
                // Price labels for max, mid and min sit right-aligned in the column left of the
                // ticks, with 2 dp extra gap. Each label row is yPadding tall and starts half a
                // row above its price level, so drawLabel's baseline lands at level + textHeight /
                // 2 and the digits centre on the tick.
                float lineOffset = (gridRect.height() - UCChartMthView.axisInset) / 2;
                float labelX = gridRect.left - UCChartMthView.axisInset -
                        xPadding - MarketUtils.settings.dpToPx(2);
                float labelY = gridRect.top - (yPadding / 2);
                Rect topRect = new Rect((int) labelX, (int) labelY,
                        (int) (labelX + xPadding),
                        (int) (labelY + yPadding));
                Rect midRect = new Rect((int) labelX, (int) (labelY + lineOffset),
                        (int) (labelX + xPadding),
                        (int) (labelY + lineOffset + yPadding));
                Rect botRect = new Rect((int) labelX, (int) (labelY + (2 * lineOffset)),
                        (int) (labelX + xPadding),
                        (int) (labelY + (2 * lineOffset) + yPadding));
                double midPrice = (this.maxPrice + this.minPrice) / 2;
                // Index mode uses the index format for all three labels; otherwise the chart price
                // format is used.
                String label = ValueFormatter.formatByType(
                        (indexMode ? QuoteField.FormatIndexNominal :
                                QuoteField.ChartPrice),
                        this.maxPrice, Integer.MIN_VALUE);
                drawLabel(canvas, label, labelColor, Paint.Align.RIGHT, topRect);
                label = ValueFormatter.formatByType(
                        (indexMode ? QuoteField.FormatIndexNominal :
                                QuoteField.ChartPrice),
                        midPrice, Integer.MIN_VALUE);
                drawLabel(canvas, label, labelColor, Paint.Align.RIGHT, midRect);
                label = ValueFormatter.formatByType(
                        (indexMode ? QuoteField.FormatIndexNominal :
                                QuoteField.ChartPrice),
                        this.minPrice, Integer.MIN_VALUE);
                drawLabel(canvas, label, labelColor, Paint.Align.RIGHT, botRect);
            }
            gridRect = gridBounds;
            if (null != canvas && null != gridRect && this.bars.size() != 0) {
                // Date ticks go below the grid. Each step covers five slots: halfWidth holds five
                // slot widths, the tick sits at the centre of the group, and the label shows the
                // date of the group's middle bar, i + 2. Example: grid width 303, axisInset 3 and
                // 30 points give 10 px slots, 50 px groups and labels for bars 2, 7, ... 27.
                float indexY = gridRect.top + gridRect.height() + 1;
                float endY = gridRect.top +
                        gridRect.height() + UCChartMthView.axisInset;
                float indexX = gridRect.left + UCChartMthView.axisInset;
                float endX = indexX + gridRect.width();
                float halfWidth =
                        (gridRect.width() - UCChartMthView.axisInset) /
                                pointCount * 5;
                synchronized (this.bars) {
                    for (int i = 0; i < pointCount; i += 5) {
                        int iBar = i + 2;
                        // With fewer than 3 bars there is no middle bar. Only bar 0 is labelled,
                        // under a single-slot width, and the loop stops after its tick.
                        if (this.bars.size() < 3) {
                            iBar = 0;
                            halfWidth =
                                    (gridRect.width() - axisInset) /
                                            pointCount;
                        }
                        if (iBar < this.bars.size()) {
                            Candle candle = (Candle) this.bars.get(iBar);
                            Rect textRect = new Rect((int) indexX,
                                    (int) endY,
                                    (int) (indexX + halfWidth),
                                    (int) (endY + yPadding));
                            drawLabel(canvas, ValueFormatter.formatDate(QuoteField.MthDay,
                                    candle.date), labelColor, Paint.Align.CENTER, textRect);
                        }
                        // Ticks stop once the running x reaches the end of the grid width.
                        if (indexX < endX) {
                            Path path = getNewPath();
                            path.moveTo((float) (indexX + halfWidth / 2.0), indexY);
                            path.lineTo((float) (indexX + halfWidth / 2.0), endY);
                            Paint paint = getNewPaint();
                            final int color = gridColor;
                            paint.setStrokeWidth(1);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(color);
                            canvas.drawPath(path, paint);
                            if (iBar == 0) {
                                break;
                            } else {
                                indexX += halfWidth;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        gridRect = gridBounds;
        // Candles are skipped unless there are bars and the price range is positive, not NaN, and
        // max is above min; this also keeps pixelPerUnit finite.
        if (null == canvas || null == gridRect ||
                this.bars.size() == 0 ||
                Double.isNaN(this.maxPrice) ||
                this.maxPrice <= 0 || Double.isNaN(this.minPrice) ||
                this.minPrice <= 0 || this.maxPrice <= this.minPrice) {
        } else {
            // Each bar gets an equal slot of (width - axisInset) / pointCount, left to right.
            // pixelPerUnit maps the range onto the height minus axisInset, so minPrice lands
            // axisInset above the grid bottom. Example: height 203 and a range of 90 to 110 give
            // 10 px per unit.
            float indexX = gridRect.left + UCChartMthView.axisInset;
            float offsetX = (gridRect.width() - UCChartMthView.axisInset) / pointCount;
            float pixelPerUnit = (float) ((gridRect.height() - UCChartMthView.axisInset) /
                    (this.maxPrice - this.minPrice));
            synchronized (this.bars) {
                for (int i = 0; i < pointCount; i++) {
                    // When pointCount exceeds the bar count, the extra slots on the right stay
                    // empty.
                    if (i >= this.bars.size()) {
                        continue;
                    }
                    Candle candle = (Candle) this.bars.get(i);
                    Rect candleRect = new Rect((int) indexX,
                            gridRect.top, (int) (indexX + offsetX),
                            gridRect.top + gridRect.height());
                    drawCandle(canvas, candle, candleRect, pixelPerUnit);
                    indexX += offsetX;
                }
            }
        }
        gridRect = gridBounds;
        // The touched slot uses the same slot width as the candles. Example: touchX 150, grid left
        // 36, axisInset 3 and 10 px slots give bar 11 (111 / 10 truncated). Truncation toward zero
        // also maps a touch up to one slot left of the first slot to bar 0. Nothing is shown
        // outside the bars or on a bar without a positive close.
        if ((touching && canvas != null && gridRect != null)) {
            float gridWidth = gridRect.width();
            float cellWidth = (gridWidth - UCChartMthView.axisInset) / pointCount;
            int barIndex = (int) ((touchX - (gridRect.left + UCChartMthView.axisInset)) / cellWidth);
            Candle candle = null;
            synchronized (this.bars) {
                if (barIndex >= 0 && barIndex < this.bars.size()) {
                    candle = (Candle) this.bars.get(barIndex);
                }
            }
            if (candle != null) {
                if (candle.close > 0) {
                    // The highlight covers the slot from one padding row above the grid down to
                    // the grid bottom, in touchColor at alpha 0x4D.
                    float indexX = barIndex * cellWidth +
                            (gridRect.left + UCChartMthView.axisInset);
                    float startY = gridRect.top - yPadding;
                    float endY = gridRect.top + gridRect.height();
                    Path path = getNewPath();
                    path.moveTo(indexX, startY);
                    path.lineTo(indexX, endY);
                    path.lineTo(indexX + cellWidth, endY);
                    path.lineTo(indexX + cellWidth, startY);
                    path.lineTo(indexX, startY);
                    Paint paint = getNewPaint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(touchColor);
                    paint.setAlpha(0x4D);
                    canvas.drawPath(path, paint);
                    // A bar in the left half gets the tooltip to the right of its slot with
                    // left-aligned text. Any other bar gets a tooltip ending at the slot's left
                    // edge with right-aligned text, so the text always sits next to the slot. The
                    // width is 2.5 times (xPadding + 3): with xPadding 36 that is 97.5 px.
                    boolean atLeft =
                            ((barIndex / (double) pointCount) < 0.5);
                    final float flag = (float) (xPadding + 3.0);
                    // the tooltip opens on the side with more room
                    float tipX = (float) (indexX +
                            (atLeft ? cellWidth :
                                    -flag * 2.5));
                    int x = (int) tipX;
                    float y = gridRect.top - yPadding;
                    int tipRight = (int) (flag * 2.5 + tipX);
                    // The tooltip is six rows of yPadding, starting one row above the grid: the
                    // date, then open, high, low and close, then volume or turnover.
                    RectF tipRect =
                            new RectF(x, (int) y,
                                    tipRight,
                                    (int) (yPadding * 6 + y));
                    paint = getNewPaint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(this.panelColor);
                    paint.setAlpha(0xCC);
                    canvas.drawRoundRect(tipRect, 1, 1, paint);
                    final Paint.Align align =
                            (atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    // Each row rect has zero height; drawLabel only needs the bottom, where the
                    // row ends.
                    Rect lineRect = new Rect(x,
                            gridRect.top,
                            tipRight,
                            gridRect.top);
                    String label = "";
                    Rect firstRect = new Rect(x,
                            (int) (gridRect.top + yPadding),
                            tipRight,
                            (int) (gridRect.top + yPadding));
                    Rect secondRect = new Rect(x,
                            (int) (yPadding * 2 + gridRect.top),
                            tipRight,
                            (int) (yPadding * 2 + gridRect.top));
                    Rect thirdRect = new Rect(x,
                            (int) (yPadding * 3 + gridRect.top),
                            tipRight,
                            (int) (yPadding * 3 + gridRect.top));
                    Rect fourthRect = new Rect(x,
                            (int) (yPadding * 4 + gridRect.top),
                            tipRight,
                            (int) (yPadding * 4 + gridRect.top));
                    Rect fifthRect = new Rect(x,
                            (int) (yPadding * 5 + gridRect.top),
                            tipRight,
                            (int) (yPadding * 5 + gridRect.top));
                    drawLabel(canvas, ValueFormatter.formatDate(QuoteField.ChartDate,
                            candle.date), this.valueColor, align, lineRect);
                    double price;
                    String priceOpen, priceHigh, priceLow, priceClose;
                    // Any price that is NaN or not positive shows as --.
                    priceOpen = priceHigh = priceLow = priceClose = "--";
                    if (!(Double.isNaN(candle.open) ||
                            candle.open <= 0)) {
                        price = candle.open;
                        priceOpen = ValueFormatter.formatByType(
                                (indexMode ? QuoteField.FormatIndexNominal :
                                        QuoteField.Open),
                                price, Integer.MIN_VALUE);
                    }
                    if (!(Double.isNaN(candle.high) ||
                            candle.high <= 0)) {
                        price = candle.high;
                        priceHigh = ValueFormatter.formatByType(
                                (indexMode ? QuoteField.FormatIndexNominal :
                                        QuoteField.High),
                                price, Integer.MIN_VALUE);
                    }
                    if (!(Double.isNaN(candle.low) ||
                            candle.low <= 0)) {
                        price = candle.low;
                        priceLow = ValueFormatter.formatByType(
                                (indexMode ? QuoteField.FormatIndexNominal :
                                        QuoteField.Low),
                                price, Integer.MIN_VALUE);
                    }
                    if (!(Double.isNaN(candle.close) ||
                            candle.close <= 0)) {
                        price = candle.close;
                        priceClose = ValueFormatter.formatByType(
                                (indexMode ? QuoteField.FormatIndexNominal :
                                        QuoteField.Nominal),
                                price, Integer.MIN_VALUE);
                    }
                    label = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_OPEN), priceOpen);
                    String label2 = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_HIGH), priceHigh);
                    String label3 = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_LOW), priceLow);
                    String label4 = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_CLOSE), priceClose);
                    drawLabel(canvas, label, this.valueColor, align, firstRect);
                    drawLabel(canvas, label2, this.valueColor, align, secondRect);
                    drawLabel(canvas, label3, this.valueColor, align, thirdRect);
                    drawLabel(canvas, label4, this.valueColor, align, fourthRect);
                    // Both strings are built, but only one is drawn: turnover in index mode,
                    // volume otherwise.
                    label = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_TOVER),
                            ValueFormatter.formatByType(QuoteField.Turnover,
                                    Double.valueOf(candle.value), Integer.MIN_VALUE));
                    label2 = String.format(Locale.US, "%s: %s",
                            MarketUtils.getStringRes(StringResIds.LBL_VOLUME),
                            ValueFormatter.formatByType(QuoteField.Volume,
                                    Double.valueOf(candle.volume), Integer.MIN_VALUE));
                    drawLabel(canvas, (indexMode ? label : label2),
                            this.valueColor, align, fifthRect);
                }
            }
        }
    }
    /**
     * Moves the listener registration for every required field from the old data set to the new
     * one, then reloads so the view shows the new data at once. Passing null detaches the view and
     * reloads from a newly built Quote2.
     */
    public void setDataContext(Quote2 data) {
        ListenerRegistry tmp = this.dataSet;
        if (tmp != null) {
            tmp.unregisterAll(this);
            this.dataSet = null;
        }
        if (data != null) {
            this.dataSet = data;
            this.dataSet.registerAll(this, requiredFields);
        }
        reloadData();
    }
    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey field) {
        if (listenerRegistry instanceof Quote2) {
            final Quote2 data = (Quote2) listenerRegistry;
            applyUpdate(field, data, true);
        }
    }
    /**
     * Returns the one shared Paint after a reset, so every caller starts from defaults. Any Paint
     * reference taken earlier is the same object and is cleared as well, so two paints can never
     * be held at once.
     */
    private Paint getNewPaint() {
        Paint paint = this.linePaint;
        paint.reset();
        return paint;
    }
    /**
     * A path being built is lost if another step calls this before it is drawn.
     */
    private Path getNewPath() {
        Path path = this.linePath;
        path.reset();
        return path;
    }
    /**
     * DOWN records x and schedules a new long-press task after longPressDelay; MOVE updates x; any
     * other action cancels the task and clears the tooltip. Returns true so the view keeps
     * receiving the gesture, except while requestCode is 2 or more.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (AppBaseDelegate.requestCode >= 2) {
            touching = false;
            return false;
        }
        super.onTouchEvent(event);
        int droiMotionEventType;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                droiMotionEventType = MotionEvent.ACTION_DOWN;
                this.touchX = event.getX();
                // A new task is created for each press, and updateTouchState honours only this
                // exact object.
                this.longPressTask = new UiUpdateTask(0, 8, UCChartMthView.this);
                this.handler.postDelayed(this.longPressTask, UCChartMthView.longPressDelay);
                break;
            case MotionEvent.ACTION_MOVE:
                droiMotionEventType = MotionEvent.ACTION_MOVE;
                this.touchX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                droiMotionEventType = MotionEvent.ACTION_CANCEL;
                this.touchX = Float.NaN;
                // The task's value is set to -1 and its pending run is removed before the check.
                // ACTION_UP is reported only when isValueOne() holds on an UP event; otherwise
                // ACTION_CANCEL is reported.
                if (this.longPressTask != null) {
                    this.longPressTask.value = -1;
                    this.handler.removeCallbacks(this.longPressTask);
                    if (this.longPressTask.isValueOne() &&
                            event.getAction() == MotionEvent.ACTION_UP) {
                        droiMotionEventType = MotionEvent.ACTION_UP;
                    }
                    this.longPressTask = null;
                }
                // Reached on every ending action, with or without a pending task; updateTouchState
                // treats UP and CANCEL alike and clears touching.
                updateTouchState(droiMotionEventType, this.longPressTask);
        }
        // Redraws after every handled event so the tooltip follows touchX.
        invalidate();
        return true;
    }
    /**
     * Non-positive or unchanged values are ignored. The next MonthChart update resets pointCount
     * to the bar count.
     */
    public void setTotalPoints(int points) {
        if (points > 0 && points != pointCount) {
            pointCount = points;
            invalidate();
        }
    }
}
