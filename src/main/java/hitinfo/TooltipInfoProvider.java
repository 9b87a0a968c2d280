package hitinfo;

import android.content.Context;

import app.tooltip.SeriesTooltip;
import app.tooltip.SwitchableTooltip;
import renderables.RenderableHolder;

/**
 * Gives a series its tooltip and the series info the tooltip shows. The series sets itself as
 * `series` while it is on a surface (renderableSeries.a_2.E/F). type 0 is for OHLC series
 * (OhlcPointInfo, OHLC tooltip), any other value for x/y series (XyPointInfo, single-value
 * tooltip); subclasses change what is made for some tooltip modifiers.
 */
public abstract class TooltipInfoProvider {
    public final int type;
    public RenderableHolder series;
    public ChartSeriesInfo info;

    public TooltipInfoProvider(int type) {
        this.type = type;
    }

    /**
     * The series info of the current series, made on first use and again when the series
     * changed.
     */
    public final ChartSeriesInfo getState() {
        // Compared by identity. When the provider gets another series, the old info and its state
        // are dropped for a new one.
        if (info == null || info.series != series) {
            info = createInfo();
        }
        return info;
    }

    public ChartSeriesInfo createInfo() {
        // Type 0 makes OHLC info. Any other type goes through createXyInfo, so a subclass can
        // supply its own x/y info.
        return type == 0 ? new OhlcPointInfo(series) : createXyInfo();
    }

    public XyPointInfo createXyInfo() {
        return new XyPointInfo(series);
    }

    /**
     * The tooltip that modifierType (the tooltip modifier's class) shows for the series.
     */
    public SeriesTooltip createTooltip(Context context, ChartSeriesInfo seriesInfo, Class modifierType) {
        // The cast matches what createInfo made for this type. An info of the other kind throws
        // ClassCastException.
        return type == 0 ? createOhlcTooltip(context, (OhlcPointInfo) seriesInfo, modifierType)
                : createXyTooltip(context, (XyPointInfo) seriesInfo, modifierType);
    }

    public SeriesTooltip createXyTooltip(Context context, XyPointInfo seriesInfo, Class modifierType) {
        // The last argument selects the single-value tooltip. createOhlcTooltip passes 0 for the
        // OHLC one.
        return new SwitchableTooltip(context, seriesInfo, 1);
    }

    public SeriesTooltip createOhlcTooltip(Context context, OhlcPointInfo seriesInfo, Class modifierType) {
        return new SwitchableTooltip(context, seriesInfo, 0);
    }
}
