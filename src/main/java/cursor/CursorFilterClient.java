package cursor;

/**
 * An adapter whose cursor a CursorFilter filters (its owner).
 */
public interface CursorFilterClient {
}
