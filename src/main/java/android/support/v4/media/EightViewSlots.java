/*
 * Eight untyped public view references with no behaviour of their own; both constructors leave
 * every slot null until its owner fills it after inflation.
 */
package android.support.v4.media;

/**
 * Holds the views a screen or row looks up once after inflating its layout. Each owner decides what
 * goes in which slot, so readers cast a slot back to the view type that owner stored there.
 */
public final class EightViewSlots {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public EightViewSlots() {
    }

    /** The argument only tells this constructor apart from the other one; every slot starts empty. */
    public EightViewSlots(int unused) {
    }
}
