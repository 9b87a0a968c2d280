package app.base2;

/**
 * Marks the object a CustListView reports its scrolling to (setCustOnScrollListener); the list
 * reads the table and its kind from the TableHolder that implements it.
 */
public interface TableEventListener {
}
