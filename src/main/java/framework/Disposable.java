package framework;

/**
 * An object that holds resources until it is disposed.
 */
public interface Disposable {
    /**
     * Releases what the object holds. BaseRenderable.dispose skips null objects.
     */
    void dispose();
}
