package app.base2;

/**
 * Marker interface of the table row bases (app.ui.adapter.TableRowBase). No member of it is left
 * in the app; the rows are reached through their own type.
 */
public interface AppStrings {
}
