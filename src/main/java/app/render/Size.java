/*
 * A releasable item with integer width and height.
 */
package app.render;

import app.core.Releasable;

public interface Size extends Releasable {

	int getHeight();

	int getWidth();
}
