package chart;

import action.DeliveryAction;

import com.scichart.charting.visuals.SciChartSurface;

/**
 * Callback bound to a chart surface; kind 0 refreshes the surface, any other kind is unsupported.
 */
public final class SurfaceCallback implements DeliveryAction {
    public final int kind;
    public final SciChartSurface chartSurface;

    /**
     * The kind is fixed here and picks the branch on every execute call.
     */
    public SurfaceCallback(SciChartSurface chartSurface, int kind) {
        this.kind = kind;
        this.chartSurface = chartSurface;
    }

    @Override
    public final void execute(Object result) {
        switch (kind) {
            case 0 -> {
                // The result is handed on before the surface is touched.
                androidx.activity.o_2.checkNotNull(result);
                chartSurface.o();
            }
            default -> {
                androidx.activity.o_2.checkNotNull(result);
                throw null;
            }
        }
    }
}
