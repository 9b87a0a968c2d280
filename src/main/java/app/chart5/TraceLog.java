package app.chart5;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import framework.BaseRenderable;
import app.chart2.UpdatePolicy;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.ChartContext;
import geometry.SeriesStyle;

/**
 * Collects text lines and attached series; dispose() marks the series
 * for re-layout and re-render and rebuilds the text buffer.
 */
public final class TraceLog extends BaseRenderable {

    /** Viewport size the layout pass measured; axes read it when they build their points. */
    public SeriesStyle viewportSize = SeriesStyle.EMPTY;

    /**
     * Copy-on-write, so the loop in dispose() walks a snapshot and a concurrent attachSeries() does
     * not disturb it.
     */
    public final CopyOnWriteArraySet series = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArrayList headers = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList footers = new CopyOnWriteArrayList<>();

    public final StringBuilder text = new StringBuilder();

    /**
     * Info lines go to the footers list.
     */
    public void addInfo(String str) {
        footers.add(str);
    }

    /**
     * Warning lines go to the headers list.
     */
    public void addWarning(String str) {
        headers.add(str);
    }

    // Replaces the buffer content with the given lines, one per line.
    public void flushLines(CopyOnWriteArrayList list) {
        text.setLength(0);
        for (int i = 0, n = list.size(); i < n; i++) {
            // Every line, including the last, ends with a newline; an empty list leaves the buffer
            // empty.
            text.append(list.get(i)).append("\n");
        }
    }

    // ------------------------------------------------------------
    // Renderable lifecycle
    // ------------------------------------------------------------

    @Override
    public void dispose() {

        // Every attached object must be an Axis, or this cast throws ClassCastException.
        for (ChartContext context : (CopyOnWriteArraySet<ChartContext>) series) {
            Axis o = (Axis) context;
            // The main axis of a mini chart (it has a mini holder) lets the chart's time axis
            // auto-range once more after each frame; every axis is marked dirty below.
            if (o.miniHolder != null) {
                o.miniHolder.chart.timeAxis.setAutoRange(
                    UpdatePolicy.Once
                );
            }
            o.needsLayout = true;
            o.needsRender = true;


        }
        flushLines(headers);
        String headerText = text.toString();
        flushLines(footers);
        text.insert(0, headerText);
    }

    public void attachSeries(AxisBase series) {
        // Null is ignored, and adding the same series twice keeps one entry.
        if (series != null) this.series.add(series);
    }

}
