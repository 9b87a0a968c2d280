package app.state;

import core.Attachable;

/**
 * An Attachable that also exposes invalidate().
 */
public interface Invalidatable extends Attachable {
    void invalidate();
}
