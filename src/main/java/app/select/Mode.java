package app.select;

/**
 * Row and list layout mode of a SelectorView.
 */
public enum Mode {
	/** No mode set; rows get no layout. */
	None,
	/** Single-column rows. */
	Single,
	/** Two-column (left/right) rows. */
	Double
}
