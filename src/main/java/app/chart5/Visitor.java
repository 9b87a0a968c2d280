/*
 * Declares one apply() call that receives a CanvasFactory and a TraceLog.
 */
package app.chart5;

import app.render.CanvasFactory;

public interface Visitor {

    void apply(CanvasFactory log,TraceLog types);

}
