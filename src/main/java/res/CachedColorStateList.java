package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * An inflated color state list with the configuration and the hash of the theme it was made
 * under (0 without a theme); it is reused only while both still match.
 */
public final class CachedColorStateList {
	public final ColorStateList list;
	public final Configuration configuration;
	public final int themeHash;

	public CachedColorStateList(ColorStateList list, Configuration configuration, Resources.Theme theme) {
		this.list = list;
		this.configuration = configuration;
		// Only the hash is stored, so the entry keeps no reference to the theme; a null theme is
		// recorded as 0.
		this.themeHash = theme == null ? 0 : theme.hashCode();
	}
}
