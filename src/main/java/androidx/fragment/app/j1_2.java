/*
 * One listener-and-holder class in which the kind, fixed at construction, decides how g is read.
 * The int constructor creates g as a table, and the other constructors store the object they are
 * given. The registry methods keep per-range reference counts of template ids under one lock on
 * the outer table: register adds counts, release subtracts them and reports ids that reached zero,
 * and unregister drops whole ranges whatever their counts. The listener callbacks cast g by kind
 * and pass each event on to it.
 */
package androidx.fragment.app;

import annotations.AnchoredAnnotation;
import annotations.DragHandle;
import annotations.GravityDragHandle;
import annotations.HorizontalAnnotation;
import annotations.LineAnnotationBase;

import app.base2.ScrollListener;
import app.chart2.Axis;
import app.registry.MatchResult;
import app.table.TableHeader;
import app.table.TableRowController;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import framework.BoolListener;
import framework.PropertyListener;
import framework.ValueListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * One class in several roles; {@link #g} is the shared slot and {@link #kind} the kind.
 * <ul>
 * <li>Holder (no kind): g is the one view or object its owner keeps, cast back on read.</li>
 * <li>3 and 5: g holds a web message listener and a WebView provider for the webkit helpers.</li>
 * <li>7: g is a HashMap of subscription counts that TradingClient keeps up itself.</li>
 * <li>15: quote stream registry. g is a Hashtable from a product range id to a Hashtable from
 * template id to the number of registrations still holding it; see {@link #register},
 * {@link #unregister} and {@link #release}.</li>
 * <li>10 and 11: scroll listener of a table header and of a table row; a horizontal scroll makes
 * the adapter line up the header and every row.</li>
 * <li>25 to 29: change listeners. 25 anchors of an AnchoredAnnotation and 26 gravity of a
 * HorizontalAnnotation: its position is worked out again. 28 stroke of a LineAnnotationBase: it is
 * redrawn. 29 autoRange of an Axis: the line styles still at their default follow it, and the
 * axis is laid out again.</li>
 * <li>27: drag handle of a grip: the drag moves the grip's annotation.</li>
 * </ul>
 */
public final class j1_2 implements ScrollListener, PropertyListener, ValueListener, BoolListener, DragHandle {
    public final int kind;
    public Object g;

    /**
     * Kind 0, with g left null until the owner assigns it.
     */
    public j1_2() {
        this.kind = 0;
    }

    public j1_2(Object value) {
        this.kind = 0;
        this.g = value;
    }

    /**
     * Kind 15 gets the Hashtable that the registry methods cast g to. Any other kind gets an empty
     * HashMap, so calling those methods on it fails with ClassCastException.
     */
    public j1_2(int kind) {
        this.kind = kind;
        if (kind == 15) {
            this.g = new Hashtable();
        } else {
            this.g = new HashMap();
        }
    }

    /**
     * g is the owner or provider passed in, used as it is by the listener callbacks.
     */
    public j1_2(int kind, Object owner) {
        this.kind = kind;
        this.g = owner;
    }

    /** Adds one registration of each template id to the range key (kind 15). */
    public final void register(String key, ArrayList ids) {
        Hashtable table = (Hashtable) g;
        // One lock on the outer table covers both levels, so release and unregister never see a
        // range's count table half made.
        synchronized (table) {
            Hashtable counts = (Hashtable) table.get(key);
            if (counts == null) {
                counts = new Hashtable();
                table.put(key, counts);
            }
            for (Object id : ids) {
                Integer count = (Integer) counts.get(id);
                // Example: registering ids a and b twice under range R leaves a = 2 and b = 2. An
                // id repeated within one list is counted once per occurrence.
                counts.put(id, count == null ? 1 : count + 1);
            }
        }
    }

    /** Drops the ranges in keys, one id or several joined by commas, whole (kind 15). */
    public final void unregister(String keys) {
        Hashtable table = (Hashtable) g;
        synchronized (table) {
            // For example, R1,R2 drops both ranges, and a key not in the table is ignored by
            // remove. The counts of a dropped range are discarded, whatever they were.
            for (String key : keys.split(",")) {
                table.remove(key);
            }
        }
    }

    /**
     * Releases one registration of each template id of the range key (kind 15). The result's
     * domain lists the ids no registration holds any more, which the server can stop sending; it
     * is strict when nothing is left for the range, so the range can be dropped whole.
     */
    public final MatchResult release(String key, ArrayList ids) {
        Hashtable table = (Hashtable) g;
        ArrayList released = new ArrayList();
        synchronized (table) {
            Hashtable counts = (Hashtable) table.get(key);
            // An unknown range has nothing to release.
            if (counts == null) {
                return new MatchResult(false, released);
            }
            for (Object id : ids) {
                Integer count = (Integer) counts.get(id);
                // Ids never registered under the range are skipped.
                if (count != null) {
                    // Continuing the example, releasing a once leaves a = 1. Releasing it again
                    // removes a and lists it as released, and with b = 2 still left the result is
                    // not strict.
                    if (count > 1) {
                        counts.put(id, count - 1);
                    } else {
                        counts.remove(id);
                        released.add(id);
                    }
                }
            }
            // The emptied count table stays under its key; only unregister removes a range from
            // the outer table.
            return new MatchResult(counts.isEmpty(), released);
        }
    }

    @Override
    public final void onScrollChanged(CustHorizontalScrollView scrollView, int index) {
        // The index argument is not used; both scroll callbacks only realign.
        alignRows(scrollView);
    }

    @Override
    public final void onScrollFinished(CustHorizontalScrollView scrollView) {
        // The final offset is applied once more after the fling stops.
        alignRows(scrollView);
    }

    /** Has the table's adapter move the header and every visible row to the same offset. */
    public final void alignRows(CustHorizontalScrollView scrollView) {
        app.table.TableAdapter adapter;
        // Kind 10 reads g as a TableHeader, and any other kind reads it as a TableRowController. A
        // null adapter skips the alignment.
        if (kind == 10) {
            adapter = ((TableHeader) g).owner;
        } else {
            adapter = ((TableRowController) g).adapter;
        }
        if (adapter != null) {
            adapter.syncScroll(scrollView);
        }
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        // Any kind other than 25 is handled as 28, which redraws a LineAnnotationBase.
        switch (kind) {
            case 25:
                ((AnchoredAnnotation) g).updateAxisCoordinates();
                return;
            default: // 28
                ((LineAnnotationBase) g).invalidate();
                return;
        }
    }

    @Override
    public final void onValueChanged(int value) {
        // Kind 26: a new gravity moves and stretches the annotation differently.
        ((HorizontalAnnotation) g).updateAxisCoordinates();
    }

    @Override
    public final void onChanged(boolean value) {
        // Kind 29: the same defaults the axis takes from autoRange when it is built.
        Axis axis = (Axis) g;
        // Only properties whose initialized flag is set take the new default; the others are left
        // as they are.
        if (axis.strokeProps.initialized) {
            axis.strokeProps.setDefaultValue(value);
        }
        if (axis.lineProps.initialized) {
            axis.lineProps.setDefaultValue(value);
        }
        if (axis.dashedLineProps.initialized) {
            axis.dashedLineProps.setDefaultValue(value);
        }
        // The axis is laid out again even when none of the three properties was initialized.
        axis.invalidate(true);
    }

    @Override
    public final void start(float x, float y) {
        // Kind 27: the grip's annotation needs no preparation before it moves.
    }

    /**
     * Each call passes its own delta straight on, so the annotation moves step by step with the
     * drag.
     */
    @Override
    public final void moveBy(float dx, float dy) {
        ((GravityDragHandle) g).owner.moveBy(dx, dy);
    }

    @Override
    public final void end() {
        // Kind 27: each moveBy has already placed the annotation.
    }
}
