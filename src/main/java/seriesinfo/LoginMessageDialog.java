package seriesinfo;

import app.layout.LayoutStore;
import renderables.RenderableHolder;

/**
 * The series side of a series tooltip: the series it belongs to and the update with the point
 * a hit test found on it.
 */
public interface LoginMessageDialog {
    /**
     * Shows the point in hitInfo; isFirst is true for the first update of a tooltip pass.
     */
    void update(LayoutStore hitInfo, boolean isFirst);

    /**
     * Callers cast the result to the base renderable series to reach its data.
     */
    RenderableHolder getRenderableSeries();
}
