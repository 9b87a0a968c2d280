package app.base2;

/**
 * Listener a table holds for its rows (TableBaseView.rowListener); a TableRowClickHandler also
 * receives the taps on cells.
 */
public interface TableRowListener {
}
