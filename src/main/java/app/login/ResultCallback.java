/*
 * Single-method callback that hands back a Screen value as a result.
 */
package app.login;

import app.enums.Screen;

public interface ResultCallback {
	public void onResult(Screen result);
}
