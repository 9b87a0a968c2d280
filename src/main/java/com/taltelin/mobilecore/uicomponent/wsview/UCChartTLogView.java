/*
 * Turns a quote's trade log into volume totals per price and draws them as stacked bars.
 * setDataContext registers for TLogs notifications, and both those notifications and the initial
 * call reach refreshField. refreshField builds the totals with sumByPrice outside the lock, swaps
 * them into levels and asks for a redraw. onDraw copies levels, finds the largest total, and lays
 * the prices out as rows or columns according to chartMode.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.ChartMode;
import app.enums.AppSettingKey;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Trade log chart: the volume traded at each price of the quote's trade log, split into bought
 * (side "B"), sold (side "S") and other trades. The vertical mode draws one row per price, highest
 * first, with a bar from the left; the horizontal mode draws one column per price, lowest first,
 * with a bar from the bottom. Each bar is the price's share of the largest price volume.
 */
public class UCChartTLogView extends View implements ChangeListener {
	/** Index of the first price level drawn. */
	public static final int DEFAULT_POSITION = 0;
	/** Slots of a level's volumes. */
	public static final int BUY = 0, SELL = 1, OTHER = 2;

	public int buyColor = 0xff2e7d32;
	public int sellColor = 0xffc62828;
	public int otherColor = 0xff9e9e9e;
	public int captionColor = 0xff9e9e9e;
	public int valueColor = 0xffffffff;
	public Quote2 dataContext = null;
	/**
	 * Only the two horizontal modes draw columns; any other mode, including this default, draws
	 * rows.
	 */
	public ChartMode chartMode = ChartMode.TLogChartModeVertical;
	/** Price level -> volumes bought, sold and other; read and replaced under its own lock. */
	public final TreeMap<Double, long[]> levels = new TreeMap<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UCChartTLogView(Context context) {
		this(context, null);
	}

	public UCChartTLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size, converted from 11 dp, also sets the minimum row height and the space left
		// under the column bars.
		paint.setTextSize(MarketUtils.settings.dpToPx(11));
	}

	public void setDataContext(Quote2 data) {
		if (this.dataContext != null) {
			// The previous quote is unregistered first so it stops notifying this view.
			this.dataContext.unregisterAll(this);
		}
		this.dataContext = data;
		if (data != null) {
			data.register(this, AppSettingKey.TLogs);
		}
		// Builds the totals at once; a null quote gives empty levels, so nothing is drawn.
		refreshField(AppSettingKey.TLogs, data, false);
	}

	public void setChartMode(ChartMode mode) {
		this.chartMode = mode;
		invalidate();
	}

	/**
	 * Sums the trade log of data by price and side, then redraws.
	 */
	public void refreshField(AppSettingKey key, Quote2 data, boolean animate) {
		if (key != AppSettingKey.TLogs) {
			return;
		}
		TreeMap<Double, long[]> sums = sumByPrice(data);
		synchronized (levels) {
			levels.clear();
			levels.putAll(sums);
		}
		// postInvalidate, unlike invalidate, may be called from a non-UI thread.
		postInvalidate();
	}

	/**
	 * Volumes of the trade log of data per price: [bought, sold, other]. Trades without a price or
	 * a positive volume are left out.
	 */
	public static TreeMap<Double, long[]> sumByPrice(Quote2 data) {
		TreeMap<Double, long[]> sums = new TreeMap<>();
		if (data == null) {
			return sums;
		}
		ArrayList<Object> logs;
		synchronized (data.tradeLogs) {
			// The values are copied under the quote's lock and summed outside it.
			logs = new ArrayList<Object>(data.tradeLogs.values());
		}
		for (Object entry : logs) {
			QuoteItem log = (QuoteItem) entry;
			if (Double.isNaN(log.price) || log.volume <= 0L) {
				continue;
			}
			// Equal prices share one entry, and TreeMap keeps prices in ascending order, which the
			// draw order relies on.
			long[] volumes = sums.get(log.price);
			if (volumes == null) {
				volumes = new long[3];
				sums.put(log.price, volumes);
			}
			// Example: at one price, side "B" with volume 100, side "S" with 50 and a null side
			// with 20 give [100, 50, 20].
			int slot = "B".equals(log.side) ? BUY : "S".equals(log.side) ? SELL : OTHER;
			volumes[slot] += log.volume;
		}
		return sums;
	}

	@Override
	public void onChange(ListenerRegistry source, AppSettingKey key) {
		if (source instanceof Quote2) {
			refreshField(key, (Quote2) source, true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ArrayList<Map.Entry<Double, long[]>> rows;
		synchronized (levels) {
			rows = new ArrayList<>(levels.entrySet());
		}
		if (rows.size() <= DEFAULT_POSITION) {
			return;
		}
		// Starting at 1 keeps the divisor above zero. Example: totals of 30 and 120 give a max of
		// 120, so the level with 30 fills a quarter of the bar space.
		long max = 1L;
		for (Map.Entry<Double, long[]> row : rows) {
			long[] v = row.getValue();
			max = Math.max(max, v[BUY] + v[SELL] + v[OTHER]);
		}
		boolean horizontal = chartMode == ChartMode.TLogChartModeHorizontal || chartMode == ChartMode.TLogChartModeCompactH;
		// With DEFAULT_POSITION at 0, every level is drawn.
		int count = rows.size() - DEFAULT_POSITION;
		// Vertical rows run from the highest price down, horizontal columns from the lowest up.
		float textHeight = paint.getTextSize();
		if (horizontal) {
			// One column per price, lowest price on the left; labels under the bars.
			float colWidth = (float) getWidth() / count;
			// Leaves 1.5 text heights under the bars for the price labels.
			float barBottom = getHeight() - textHeight * 1.5f;
			for (int i = 0; i < count; i++) {
				Map.Entry<Double, long[]> row = rows.get(DEFAULT_POSITION + i);
				float left = i * colWidth;
				float bottom = barBottom;
				long[] v = row.getValue();
				int[] colors = {buyColor, sellColor, otherColor};
				for (int s = 0; s < 3; s++) {
					// Example: with barBottom 200, max 120 and bought volume 60, the segment is
					// 100 pixels tall. Each segment is stacked on the previous one by lowering
					// bottom.
					float h = barBottom * v[s] / max;
					paint.setColor(colors[s]);
					// Each bar takes the middle 70% of its column.
					canvas.drawRect(left + colWidth * 0.15f, bottom - h, left + colWidth * 0.85f, bottom, paint);
					bottom -= h;
				}
				paint.setColor(valueColor);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(ValueFormatter.formatByType(QuoteField.InfoPrice, row.getKey(), Integer.MIN_VALUE),
						left + colWidth / 2, getHeight() - textHeight * 0.3f, paint);
			}
		} else {
			// One row per price, highest price on top; price on the left, volume on the right.
			float rowHeight = Math.max(textHeight * 1.4f, (float) getHeight() / count);
			float labelWidth = getWidth() * 0.25f;
			float volumeWidth = getWidth() * 0.2f;
			// 25% of the width goes to the price label and 20% to the volume text, leaving 55% for
			// the bars.
			float barWidth = getWidth() - labelWidth - volumeWidth;
			for (int i = 0; i < count; i++) {
				// Walks levels from the end so the highest price is drawn first.
				Map.Entry<Double, long[]> row = rows.get(rows.size() - 1 - i);
				float top = i * rowHeight;
				// Centres the text vertically in the row, nudged up by 0.15 text heights.
				float baseline = top + (rowHeight + textHeight) / 2 - textHeight * 0.15f;
				long[] v = row.getValue();
				float left = labelWidth;
				int[] colors = {buyColor, sellColor, otherColor};
				for (int s = 0; s < 3; s++) {
					float w = barWidth * v[s] / max;
					paint.setColor(colors[s]);
					canvas.drawRect(left, top + rowHeight * 0.15f, left + w, top + rowHeight * 0.85f, paint);
					left += w;
				}
				paint.setColor(valueColor);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(ValueFormatter.formatByType(QuoteField.InfoPrice, row.getKey(), Integer.MIN_VALUE), 0, baseline, paint);
				paint.setColor(captionColor);
				paint.setTextAlign(Paint.Align.RIGHT);
				// Right-aligned at the view's right edge, inside the 20% volume column.
				canvas.drawText(ValueFormatter.formatByType(QuoteField.FormatTLVol, v[BUY] + v[SELL] + v[OTHER], Integer.MIN_VALUE),
						getWidth(), baseline, paint);
			}
		}
	}

	/** Slot g holds the scroll view around the chart for the current mode (TLogFragment sets it). */
	public final android.support.v4.media.EightViewSlots scrollSync = new android.support.v4.media.EightViewSlots(0);
}
