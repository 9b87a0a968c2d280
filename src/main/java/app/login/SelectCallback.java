/*
 * Lets a caller react when a UCTextSelectView requests an index.
 */
package app.login;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public interface SelectCallback {
	public void onSelectRequest(UCTextSelectView textSelectView, int selectedIndex);
}
