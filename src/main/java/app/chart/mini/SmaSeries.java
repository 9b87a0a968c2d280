/*
 * Keeps one simple moving average of bar closing prices as a LineSeries, backed by a BasicPassArgs
 * of date/average points. reload rebuilds every point from a full bar list. appendBar inserts the
 * point for one new bar and then refreshes the averages after it, and updateLast recomputes the
 * averages from a given bar onward. valueAt looks up a point by date for the tooltip. The three
 * update calls replace values with the passed list and set index from the bar's position in that
 * list.
 */
package app.chart.mini;

import android.graphics.Color;
import android.util.Log;

import app.chart.builder.ChartBuilder;
import app.config.ScreenSettings;
import app.layout.DateUtils;
import app.model3.QuoteSnapshot;
import app.render.StrokeColorStyle;
import app.sync.ValueCache;
import model.DataPoint;
import app.chart.series.BasicPassArgs;
import app.chart.builder.PenBuilder;
import series.LineSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SmaSeries {
    public int index;
    public final ChartBuilder settings;
    public final ScreenSettings timeAxis;
    public LineSeries series;
    public BasicPassArgs dataSeries;
    public int period;
    public ArrayList values;

    public SmaSeries(int period) {
        super();
        this.settings = ChartBuilder.instance;
        this.timeAxis = ScreenSettings.getInstance();
        this.series = null;
        this.dataSeries = null;
        this.period = Integer.MIN_VALUE;
        this.values = new ArrayList();
        Log.d("UCChartTA", "new");
        this.period = period;
        ChartBuilder b = settings;
        this.dataSeries = new BasicPassArgs(Date.class);
        LineSeries c = new LineSeries();
        c.C(this.dataSeries);
        this.series = c;

        PenBuilder builder = b.newPen();
        builder.color = Color.BLUE;
        // Starts as a blue pen 1.0 thick; setLineColor later swaps in a pen 0.5 thick in the given
        // color.
        StrokeColorStyle s = builder.thickness(1.0F).build();
        c.stroke.b(s);
    }

    public final void appendBar(QuoteSnapshot model, ArrayList bars) {
        double value;
        Date time;
        this.values = bars;
        if (model != null) {
            // indexOf uses equals, so model must already be in bars, or index becomes -1.
            this.index = bars.indexOf(model);
        }

        time = model.tradeTime;
        // Aligning the time to the screen's category keeps the keys matched with the dates valueAt
        // searches for.
        Date date = DateUtils.align(this.timeAxis.getCategory(), time);
        value = this.computeAverage(this.index);
        BasicPassArgs data = this.dataSeries;
        DataPoint dataPoint = new DataPoint(model);
        data.insert(this.index, date, Double.valueOf(value), dataPoint);

        // A bar affects its own average and those of the next period - 1 bars: with index 10 and
        // period 5, end is 14, and after point 10 is inserted, points 11 to 14 are refreshed.
        int end = this.index + this.period - 1;
        // With fewer bars than period, every average is NaN, so there is nothing to refresh.
        if (this.values.size() >= period) {
            // the stored index moves past the inserted bar before the following averages are refreshed
            int i = this.index + 1;
            this.index = i;
            for(; i <= end; ++i)
            {
                if(i > this.values.size() - 1)
                    break;
                double avg = computeAverage(i);
                data.set(i, avg);
            }
        }
    }

    public final double computeAverage(int end) {
        double average;
        // The window runs from bar end - period + 1 to end; with end 3 and period 5 it would start
        // at -1, so the result is NaN.
        if (end - this.period + 1 < 0) {
            average = Double.NaN;
        } else {
            int i = end - this.period + 1;

            QuoteSnapshot item;
            double sum = 0.0D;
            for(; i <= end; ++i) {
                item = (QuoteSnapshot) this.values.get(i);
                // A null bar adds nothing, but the sum is still divided by the full period.
                if (item != null) {
                    sum += item.close;
                }
            }

            average = sum / (double)this.period;

        }

        return average;
    }

    public final double valueAt(Date time) {
        Date date = DateUtils.align(this.timeAxis.getCategory(), time);
        double value = Double.NaN;
        int position;
        BasicPassArgs args;
        args = this.dataSeries;
        // findIndex is called with the aligned date and 1; missing data or a negative result
        // leaves the value NaN.
        if(args != null && (position = args.data.findIndex(date, 1)) >= 0) {
            value = ((Double) args.values.get(position)).doubleValue();
        }

        return value;
    }

    public final void reload(ArrayList bars) {
        double value;
        this.values = bars;
        BasicPassArgs args = this.dataSeries;
        int i = 0;
        if (args != null && args.hasValues()) {
            int count = args.data.size();
            ValueCache lock = args.dataLock;
            // The write lock covers removing points from the x, y and label lists and flagging the
            // change, so all three are changed together.
            lock.lockWrite();

            try {
                args.data.removeRange(0, count);
                args.values.removeRange(0, count);
                List metadata = args.labels;
                if (metadata != null && metadata.size() > 0) {
                    args.labels.removeRange(0, count);
                }

                args.notifyObservers();
                args.dataState.changed = true;
            } finally {
                lock.unlockWrite();
            }
        }

        // One point is added per bar in list order, so point i matches bar i.
        if (this.values != null) {
            while(i < this.values.size()) {
                QuoteSnapshot bar = (QuoteSnapshot) this.values.get(i);
                Date time = bar.tradeTime;
                Date date = DateUtils.align(this.timeAxis.getCategory(), time);
                value = this.computeAverage(i);
                if (args != null) {
                    args.add(date, value, new DataPoint(bar));
                }
                ++i;
            }
        }
    }

    public final void updateLast(QuoteSnapshot bar, ArrayList v) {
        double average;
        this.values = v;
        if (bar != null) {
            this.index = v.indexOf(bar);
        }

        Date time = bar.tradeTime;
        DateUtils.align(this.timeAxis.getCategory(), time);
        int end = this.index + period - 1;
        // As in appendBar, nothing is refreshed while there are fewer bars than period.
        if (v.size()< period)
            return;
        // Unlike appendBar, this starts at the bar's own index, because that bar's point already
        // exists and is recomputed along with the rest.
        for(int i = this.index; i <= end; ++i)
        {
            if(i > v.size()-1)
                break;
            average = computeAverage(i);
            dataSeries.set(i, average);
        }
    }

    public final void setLineColor(int color) {
        LineSeries line = this.series;
        if (line != null) {
            PenBuilder b = settings.newPen();
            b.color = color;
            StrokeColorStyle style = b.thickness(0.5F).build();
            line.stroke.b(style);
        }
    }
}
