/*
 * Builds the cursor tooltip text for a line point from the QuoteItem in the point's DataPoint
 * metadata: the trade time in brackets, then a price line and a volume line. Incoming infos are
 * cast to XyPointInfo. After the text is set, the series color is copied and the background and
 * stroke are both set to one fixed color at 0.7 opacity.
 */
package app.chart.mini;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.layout.DateUtils;
import app.model3.QuoteItem;
import app.res.StringResIds;
import app.tooltip.SwitchableTooltip;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.DataPoint;
import app.text.StringUtils;
import hitinfo.ChartSeriesInfo;
import hitinfo.XyPointInfo;

import java.util.Date;
import java.util.Locale;

public final class PriceTooltip extends SwitchableTooltip {

    public PriceTooltip(Context context, ChartSeriesInfo seriesInfo, int mode) {
        super(context, seriesInfo, mode);
    }

    @Override
    public final void bind(ChartSeriesInfo seriesInfo) {
        // Callers must pass an XyPointInfo; any other info type throws ClassCastException here.
        this.bindValue((XyPointInfo)seriesInfo);
    }

    @Override
    public final void bindValue(XyPointInfo value) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        QuoteItem m = null;
        DateUtils.now();

        // A DataPoint whose payload is not a QuoteItem gives an empty QuoteItem(0), and that
        // item's tradeTime is then shown instead of the current time.
        if (value.metadata != null && value.metadata instanceof DataPoint) {
            DataPoint dataPoint = (DataPoint)value.metadata;
            m = dataPoint.payload instanceof QuoteItem ? (QuoteItem) dataPoint.payload : new QuoteItem(0);
        }

        // Without DataPoint metadata m stays null: the time falls back to now, and an empty
        // QuoteItem(0) is used for the price and volume lines below.
        Date time = m != null ? m.tradeTime : DateUtils.now();
        if (m == null) m = new QuoteItem(0);
        //add time
        builder.append(String.format(Locale.US, "[ %s ]", ValueFormatter.formatDate(QuoteField.Time, time)));
        builder.append("\n");
        //add price
        builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_PRICE), ValueFormatter.formatByType(QuoteField.Nominal, m.price, Integer.MIN_VALUE)));
        builder.append("\n");
        //add volume
        builder.append(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_VOLUME), ValueFormatter.formatByType(QuoteField.Volume, m.sequence, Integer.MIN_VALUE)));

        setText(builder);
        setSeriesColor(value.seriesColor);
        int color = StringUtils.withOpacity(-8355712, 0.7F);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }
}
