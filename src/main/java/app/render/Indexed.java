package app.render;

import app.core.Releasable;

/**
 * A releasable handle that reports a mode value.
 */
public interface Indexed extends Releasable {

	int getMode();
}
