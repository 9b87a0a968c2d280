package com.scichart.charting.visuals.annotations;

import android.content.Context;
import android.view.View;

import annotations.AnnotationStyleProvider;

import java.util.ArrayList;

/**
 * Stand-in for AdornerLayer of the SciChart charting library (commercial, not served by any
 * registry). The layer of a SciChartSurface above its annotations: f lists the annotations that
 * are selected and so show their adorners (the annotation code adds and removes itself), and the
 * annotations call postInvalidate() when their adorners move.
 */
public final class AdornerLayer extends View implements AnnotationStyleProvider {
    public final ArrayList f = new ArrayList();

    public AdornerLayer(Context context) {
        super(context);
    }

    @Override
    public final View getView() {
        return this;
    }
}
