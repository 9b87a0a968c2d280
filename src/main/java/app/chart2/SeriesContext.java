/*
 * Combines the attach, annotation and dispose contracts for a series context and adds nothing.
 */
package app.chart2;

import framework.Attachable;
import framework.Disposable;
import lifecycle.AnnotationAware;

public interface SeriesContext extends Attachable, AnnotationAware, Disposable {
}
