package app.core;

/**
 * A drawing resource (canvas, factory, bitmap or size) that frees what it holds when disposed.
 */
public interface Releasable {
    void dispose();
}
