/*
 * Builds the candle tooltip text for the mini chart from the QuoteSnapshot carried in a point's
 * metadata. bindOhlc writes the bar date, then open, high and low unless compact is set, then
 * close and volume. After that, each SmaSet in sets adds one colored line for every moving average
 * that has a value at that date. The SMA lines are ordered by an EntryComparator and colored by
 * the slot (sma1 to sma5) their period came from. The finished text and series color are then set
 * on the base tooltip, with background and stroke in one fixed color at 0.7 opacity.
 */
package app.chart.mini;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.layout.DateUtils;
import app.model3.QuoteSnapshot;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.tooltip.SwitchableTooltip;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.DataPoint;
import app.text.StringUtils;
import hitinfo.ChartSeriesInfo;
import hitinfo.OhlcPointInfo;
import sorting.EntryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OhlcTooltip extends SwitchableTooltip {

    /**
     * Raw list, so it can hold any object; bindOhlc draws only the entries that are SmaSet.
     */
    public final ArrayList sets = new ArrayList();
    /**
     * When true, the date is formatted as HrMin and the open, high and low lines are left out.
     */
    public boolean compact;

    public OhlcTooltip(Context context, OhlcPointInfo seriesInfo) {
        super(context, seriesInfo, 0);
        this.compact = false;
    }

    @Override
    public final void bind(ChartSeriesInfo seriesInfo) {
        this.bindOhlc((OhlcPointInfo) seriesInfo);
    }

    @Override
    public final void bindOhlc(OhlcPointInfo seriesInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //add date
        QuoteSnapshot model = null;
        DateUtils.now();
        Date date = new Date();
        // Only DataPoint metadata is unpacked. A DataPoint whose payload is not a QuoteSnapshot
        // gives an empty QuoteSnapshot, and that snapshot's tradeTime then replaces the current
        // time.
        if (seriesInfo.metadata != null && seriesInfo.metadata instanceof DataPoint) {
            DataPoint dataPoint = (DataPoint) seriesInfo.metadata;
            if (dataPoint != null && dataPoint.payload != null)
                model = dataPoint.payload instanceof QuoteSnapshot ? (QuoteSnapshot) dataPoint.payload : new QuoteSnapshot();
        }

        // With no model the date stays the current time, and the price lines below read an
        // empty QuoteSnapshot.
        if (model != null)
            date = model.tradeTime;
        else
            model = new QuoteSnapshot();
        builder.append(String.format(Locale.US, "[ %s ]", ValueFormatter.formatDate(compact ? QuoteField.HrMin : QuoteField.Date, date)));
        builder.append("\n");
        //add open, high, low
        if (!compact) {
            builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_OPEN_S), ValueFormatter.formatByType(QuoteField.Open, model.open, Integer.MIN_VALUE)));
            builder.append("\n");
            builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_HIGH_S), ValueFormatter.formatByType(QuoteField.High, model.high, Integer.MIN_VALUE)));
            builder.append("\n");
            builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_LOW_S), ValueFormatter.formatByType(QuoteField.Low, model.low, Integer.MIN_VALUE)));
            builder.append("\n");
        }
        builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_CLOSE), ValueFormatter.formatByType(QuoteField.Nominal, model.close, Integer.MIN_VALUE)));
        builder.append("\n");
        builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_VOLUME), ValueFormatter.formatByType(QuoteField.Volume, model.volume, Integer.MIN_VALUE)));
        //add sma
        if (sets != null && sets.size() > 0) {
            for(int i=0; i<sets.size(); ++i) {
                if (sets.get(i) instanceof SmaSet) {
                    SmaSet set = (SmaSet) sets.get(i);
                    SpannableStringBuilder sb  = new SpannableStringBuilder();

                    // smaValues maps each period to its average at this bar's date, and smaPeriods
                    // maps each period to its slot number 1 to 5. Both are keyed by period, so two
                    // slots with the same period collapse into one: if sma1 and sma3 both have
                    // period 20, only slot 3 and sma3's value remain.
                    HashMap<Integer, Double> smaValues = new HashMap<Integer, Double>();
                    List<Map.Entry<Integer, Integer>> smaList;
                    HashMap<Integer, Integer> smaPeriods = new HashMap<Integer, Integer>();
                    SmaSeries sma;
                    int index = 0;
                    int period = 0;

                    sma = set.sma1;
                    if (sma != null)
                        smaPeriods.put(sma.period, 1);
                    sma = set.sma2;
                    if (sma != null)
                        smaPeriods.put(sma.period, 2);
                    sma = set.sma3;
                    if (sma != null)
                        smaPeriods.put(sma.period, 3);
                    sma = set.sma4;
                    if (sma != null)
                        smaPeriods.put(sma.period, 4);
                    sma = set.sma5;
                    if (sma != null)
                        smaPeriods.put(sma.period, 5);
                    sma = set.sma1;
                    if (sma != null) {
                        smaValues.put(sma.period, sma.valueAt(date));
                    }
                    sma = set.sma2;
                    if (sma != null) {
                        smaValues.put(sma.period, sma.valueAt(date));
                    }
                    sma = set.sma3;
                    if (sma != null) {
                        smaValues.put(sma.period, sma.valueAt(date));
                    }
                    sma = set.sma4;
                    if (sma != null) {
                        smaValues.put(sma.period, sma.valueAt(date));
                    }
                    sma = set.sma5;
                    if (sma != null) {
                        smaValues.put(sma.period, sma.valueAt(date));
                    }
                    smaList = new ArrayList<Map.Entry<Integer, Integer>>(smaPeriods.entrySet());
                    // Sorting changes only the order of the lines; each color still follows the
                    // slot stored in the entry's value.
                    Collections.sort(smaList, new EntryComparator(2, this));

                    for (Map.Entry<Integer, Integer> kv : smaList) {
                        period = kv.getKey();
                        // A series built with a period of 0 or below gets no line.
                        if (period<=0)
                            continue;
                        // NaN averages are left out; valueAt returns NaN when no point matches the
                        // date, and computeAverage gives NaN for bars too early to fill a whole
                        // window.
                        if (!Double.isNaN(smaValues.get(period))) {
                            SpannableString line = null;
                            // Each line starts with CRLF so that it goes below the previous line,
                            // e.g. "<SMA label>(20): <value>".
                            line = new SpannableString(String.format(Locale.US, "\r\n%s(%d): %s",
                                    MarketUtils.getStringRes(StringResIds.LBL_SMA),
                                    period,
                                    ValueFormatter.formatByType(QuoteField.Nominal, smaValues.get(period), Integer.MIN_VALUE)));
                            // The nested ternary maps slots 2 to 5 to BDCOLOR_CHART_SMA2 to SMA5,
                            // and any other slot (only slot 1 is ever stored) to SMA1; the span
                            // colors the whole line.
                            line.setSpan(new ForegroundColorSpan(MarketUtils.getThemeColor(
                                    ((index = smaPeriods.get(kv.getKey())) != 2 ?
                                            (index != 3 ?
                                                    (index != 4 ?
                                                            (index != 5 ?
                                                                    ResourceIds.BDCOLOR_CHART_SMA1 : ResourceIds.BDCOLOR_CHART_SMA5) : ResourceIds.BDCOLOR_CHART_SMA4) : ResourceIds.BDCOLOR_CHART_SMA3) : ResourceIds.BDCOLOR_CHART_SMA2))),
                                    0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.append(line);
                        }
                    }

                    builder.append(sb);
                }
            }
        }

        setText(builder);
        setSeriesColor(seriesInfo.seriesColor);
        // Background and stroke share one color: the fixed value at 0.7 opacity.
        int color = StringUtils.withOpacity(-8355712, 0.7F);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }
}
