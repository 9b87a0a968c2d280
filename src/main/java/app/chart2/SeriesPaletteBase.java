/*
 * Abstract palette base that adds no members to RenderableBase.
 */
package app.chart2;

public abstract class SeriesPaletteBase extends RenderableBase {
}
