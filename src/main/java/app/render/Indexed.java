package app.render;

import app.core.Releasable;

/**
 * A releasable handle that reports its colour.
 */
public interface Indexed extends Releasable {

	int getColor();
}
