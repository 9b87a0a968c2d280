/*
 * Sort states: None, Ascending, Descending and Same, in ordinal order.
 */
package app.enums;

public enum SortOrder {
	None,
	Ascending,
	Descending,
	Same;
}
