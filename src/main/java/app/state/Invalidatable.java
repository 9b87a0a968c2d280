/*
 * Adds an invalidate() hook to the Attachable contract.
 */
package app.state;

import framework.Attachable;

public interface Invalidatable extends Attachable {
    void invalidate();
}
