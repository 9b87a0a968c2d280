package app.theme;

/**
 * A chart element that takes its default colours, strokes and text styles from the chart theme.
 */
public interface Themeable {
    /**
     * Takes defaults only. A value the part was given explicitly is kept.
     */
    void applyTheme(Theme theme);
}
