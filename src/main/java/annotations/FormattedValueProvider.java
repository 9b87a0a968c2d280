package annotations;

/**
 * Marks what turns an annotation's axis value into its label text; the axis marker and labelled
 * line annotations hold one (DefaultFormattedValueProvider unless set).
 */
public interface FormattedValueProvider {
}
