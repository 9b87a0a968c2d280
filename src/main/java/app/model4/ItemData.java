package app.model4;

/**
 * The data item a list row is bound to (ChartSettingItem.bindItem) or that a list reports as
 * selected (QuoteFragment.onItemSelected). Both receivers take it only as a parameter and read
 * nothing from it, so it declares no members.
 */
public interface ItemData {
}
