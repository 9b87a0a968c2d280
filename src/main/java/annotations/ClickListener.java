package annotations;

/**
 * What an annotation draws its selection outline with (BaseAnnotation.selectionDrawable; the
 * default is a HighlightStyle).
 */
public interface ClickListener {
}
