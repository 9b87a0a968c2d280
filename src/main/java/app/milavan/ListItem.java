package app.milavan;
import app.enums.AppSettingKey;

/**
 * A labelled item of a given {@link AccountField} type.
 */
public final class ListItem
{
	/** The label of the item. */
	public String label = "";

	/** The type of the item. */
	public final AppSettingKey type;

	/**
	 * Main constructor to initialize the item.
	 * 
	 * @param type the new type.
	 * @param label the new label.
	 */
	public ListItem(AppSettingKey type, String label)
	{
		// Read the enum constant; the value is not used.
		AppSettingKey none = AppSettingKey.None;

		// Copy input text string.
		this.label = label;
		// The constructor argument replaces the "" initializer, so the label is null if null is
		// passed.
		this.type = type;
	}
}
