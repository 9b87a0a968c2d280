/*
 * Holds one RelativeLayout reference, which is null until assigned.
 */
package app.login;

import android.widget.RelativeLayout;

public final class SelectContainer {
	public RelativeLayout container = null;
}
