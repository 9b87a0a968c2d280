package product;

import java.util.ArrayList;
import java.util.Date;

import app.locale.LocalizedText;

/**
 * An options commodity: its name, the underlying of stock options, and one series per last
 * trading date (and intra-month flag).
 */
public final class OptionCommodity {

    public String commodityId = null;
    public final LocalizedText name = new LocalizedText();
    /** Local code of the underlying stock; null for index options. */
    public String underlying = null;
    public final ArrayList<OptionSeries> seriesList = new ArrayList<>();

    public OptionCommodity(CommodityKey key) {
        this.commodityId = key != null ? key.commodityId : null;
    }

    /** The series of that date, created and added in date order when it is new. */
    public OptionSeries getSeries(Date lastTradingDate, boolean intraMonth) {
        long time = lastTradingDate != null ? lastTradingDate.getTime() : 0L;
        synchronized (seriesList) {
            int index = 0;
            for (; index < seriesList.size(); index++) {
                OptionSeries series = seriesList.get(index);
                long seriesTime = series.lastTradingDate != null ? series.lastTradingDate.getTime() : 0L;
                if (seriesTime == time && series.intraMonth == intraMonth) {
                    return series;
                }
                if (seriesTime > time) {
                    break;
                }
            }
            OptionSeries series = new OptionSeries(lastTradingDate, intraMonth);
            seriesList.add(index, series);
            return series;
        }
    }
}
