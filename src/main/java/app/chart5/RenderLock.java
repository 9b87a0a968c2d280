package app.chart5;

import java.util.ArrayList;
import java.util.List;

import app.chart.series.SeriesBase;
import app.chart2.Axis;
import app.sync.ValueCache;

/**
 * Holds read locks for the length of a layout step (try-with-resources): on the data of every
 * series of a surface that has data, or on the layout of every axis of both axis collections,
 * so that no data change or axis layout runs in between. close() releases them in reverse order.
 */
public final class RenderLock implements AutoCloseable {
    public final ArrayList locks = new ArrayList();

    /**
     * Locks the data of the series in seriesCollection.
     */
    public RenderLock(List seriesCollection) {
        for (Object item : seriesCollection) {
            com.scichart.charting.visuals.renderableSeries.a_2 series = (com.scichart.charting.visuals.renderableSeries.a_2) item;
            // Only series for which s() holds have their data locked.
            if (series != null && series.s()) {
                lock(((SeriesBase) series.q).dataLock);
            }
        }
    }

    /**
     * Locks the layout of the axes in xAxes and yAxes; the int only tells this constructor from
     * the other.
     */
    public RenderLock(List xAxes, List yAxes, int unused) {
        for (Object axis : xAxes) {
            lock(((Axis) axis).updateLock);
        }
        for (Object axis : yAxes) {
            lock(((Axis) axis).updateLock);
        }
    }

    public void lock(ValueCache lock) {
        lock.lockRead();
        // Recorded only after lockRead returns, so close never unlocks a lock that was not taken.
        locks.add(lock);
    }

    @Override
    public void close() {
        for (int index = locks.size() - 1; index >= 0; index--) {
            ((ValueCache) locks.get(index)).unlockRead();
        }
        // Cleared so that a second close unlocks nothing again.
        locks.clear();
    }
}
