/*
 * Takes read locks for the length of a batch: each constructor reads the lock of every qualifying
 * entry, records it in items and locks it, and close() unlocks every recorded lock once and
 * empties the list. Used with try-with-resources, all these locks are released when the block
 * exits.
 */
package app.chart5;

import java.util.ArrayList;

import app.chart2.Axis;
import app.chart2.AxisBase;
import collections.AxisCollection;
import collections.ItemArray;
import app.chart.series.SeriesBase;
import app.sync.ValueCache;

/**
 * Acquires the locks of the given series on construction and
 * releases them all on close(), for use with try-with-resources.
 */
public final class ResourceBatch implements AutoCloseable {

    /**
     * Set to 1 by the item-array constructor and 0 by the axis constructors; close() unlocks the
     * same way for both.
     */
    public int kind;
    public final ArrayList items;

    public ResourceBatch(ItemArray items) {
        kind = 1;
        int n = items.size();
        this.items = new ArrayList<ValueCache>(n);

        for (int i = 0; i < n; i++) {
            com.scichart.charting.visuals.renderableSeries.a_2 s =
                    (com.scichart.charting.visuals.renderableSeries.a_2) items.get(i);

            // Null entries and those whose s() returns false are skipped, so they take no lock.
            if (s == null || !s.s()) continue;

            ValueCache c = ((SeriesBase)s.q).dataLock;
            this.items.add(c);
            c.lockRead();
        }
    }

    public ResourceBatch(AxisCollection a, AxisCollection b) {

        kind = 0;

        int a1 = a.size();
        int b1 = b.size();

        // Capacity a1 + b1 is the most locks taken; with sizes 2 and 3 and one null axis, four
        // locks are held.
        this.items = new ArrayList<ValueCache>(a1 + b1);

        for (int i = 0; i < a1; i++) {
            AxisBase o = (AxisBase) a.get(i);
            if (o == null) continue;

            ValueCache c = ((Axis)o).updateLock;
            items.add(c);
            c.lockRead();
        }

        for (int j = 0; j < b1; j++) {
            AxisBase o = (AxisBase) b.get(j);
            if (o == null) continue;

            ValueCache c = ((Axis)o).updateLock;
            items.add(c);
            c.lockRead();
        }
    }

    // The extra argument is ignored.
    public ResourceBatch(AxisCollection a, AxisCollection b, int unused) {
        this(a, b);
    }

    @Override
    public void close() {

        switch (kind){
            case 0: {

                for (int i = 0, n = items.size(); i < n; i++) {
                    ((ValueCache)items.get(i)).unlockRead();
                }
                // Clearing makes a repeated close() release nothing more.
                items.clear();

                break;
            }

            default: {

                for (int i = 0, n = items.size(); i < n; i++) {
                    ((ValueCache)items.get(i)).unlockRead();
                }
                items.clear();

                break;
            }

        }

    }
}
