package app.ui.list;
import app.enums.AppSettingKey;

/**
 * Callback interface for the selectable rows of a {@link PairDataView}.
 */
public interface RowListener {

    void onRefresh();

    /**
     * Called when a row tagged with {@code item} is clicked.
     */
    void onSelect(AppSettingKey item);
}
