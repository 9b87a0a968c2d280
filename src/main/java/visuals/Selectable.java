package visuals;

/**
 * Marks the chart elements whose updates can be suspended (see app.chart.base.SuspendLock).
 */
public interface Selectable {
}
