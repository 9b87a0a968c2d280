package app.data;

import app.enums.ChartPeriod;

import java.util.ArrayList;

/**
 * pending list is also the lock guarding its replacement.
 */
public final class Queue2 extends Entity {
    public final ArrayList pending = new ArrayList();
    public Queue2(int id, boolean deleted) {
        super(id, deleted);
    }
    public ChartPeriod period = ChartPeriod.None;
    /** Set when the request failed for a network reason (status -1001) rather than a bad reply. */
    public boolean networkError = false;
    /**
     * Clear and add run under one lock, so readers never see a half-replaced list; null ln throws.
     */
    public final void replaceAll(ArrayList ln) {
        synchronized (pending) {
            if (pending.size() > 0) {
                pending.clear();
            }
            if (ln.size() > 0) {
                pending.addAll(ln);
            }
        }
    }
}
