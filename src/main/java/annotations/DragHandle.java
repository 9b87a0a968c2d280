/*
 * Drag contract: start at a point, move by deltas, then end.
 */
package annotations;

public interface DragHandle {
  void start(float x, float y);

  void moveBy(float dx, float dy);

  void end();
}
