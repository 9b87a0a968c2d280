/*
 * Declares one update() call, taking no arguments and returning nothing.
 */
package app.chart5;

public interface Updatable {
    void update();
}
