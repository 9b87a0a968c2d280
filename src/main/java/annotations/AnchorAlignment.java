/*
 * Horizontal anchor choices that AnnotationDragHandle.layout maps to an x placement.
 */
package annotations;

public enum AnchorAlignment {
  Left,
  Center,
  Right
}
