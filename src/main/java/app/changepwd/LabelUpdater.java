/*
 * Runnable that writes three texts into the owner dialog's views: the message label, the optional
 * button with the caller-given visibility, and the confirm button. Each view is checked for null
 * first, so a missing one is left untouched.
 */
package app.changepwd;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class LabelUpdater implements Runnable {
	
	public final GalraTixAlertDialog owner;
	public final String primaryText;
	public final String secondaryText;
	public final int secondaryVisibility;
	public final String tertiaryText;
	
	public LabelUpdater(GalraTixAlertDialog owner, String primaryText, String secondaryText, int secondaryVisibility, String tertiaryText) {
		this.owner = owner;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.secondaryVisibility = secondaryVisibility;
		this.tertiaryText = tertiaryText;
	}

	@Override
	public final void run() {

		if(owner.views.messageLabel != null) {
			((TextView) owner.views.messageLabel).setText(primaryText);
		}
		
		if(owner.views.optionalButton != null) {
			((Button) owner.views.optionalButton).setText(secondaryText);
			((Button) owner.views.optionalButton).setVisibility(secondaryVisibility);
		}
		
		if(owner.views.confirmButton != null) {
			((Button) owner.views.confirmButton).setText(tertiaryText);
			((Button) owner.views.confirmButton).setVisibility(View.VISIBLE);
		}
	}
}
