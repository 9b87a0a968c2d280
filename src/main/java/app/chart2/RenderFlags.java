/*
 * Plain mutable holder for a count, three flags and a mode.
 */
package app.chart2;

public final class RenderFlags {
    public int count;
    public boolean isDirty;
    public boolean isLocked;
    public boolean isVisible;
    public int mode;

}
