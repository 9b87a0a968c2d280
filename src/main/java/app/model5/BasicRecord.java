/*
 * Record with no fields of its own; it only forwards its key.
 */
package app.model5;

public final class BasicRecord extends RenderableSeriesBase {

	public BasicRecord(final String str) {
		super(str);
	}

}
