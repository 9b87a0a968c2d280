/*
 * Five untyped public view references with no logic; every slot starts null and is cast back by
 * whoever reads it.
 */
package androidx.fragment.app;

/**
 * Holds the views a screen or row looks up once after inflating its layout. Each owner decides what
 * goes in which slot, so readers cast a slot back to the view type that owner stored there.
 */
public final class FiveViewSlots {
    public Object f;
    public Object g;
    public Object h;
    public Object i;
    public Object j;
}
