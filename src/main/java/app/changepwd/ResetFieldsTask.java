/*
 * Updates the change-password views from its fragment on the host activity. Variant 0 puts the
 * session login ID into the login field, and any other variant empties the three password fields.
 * Views that are null are skipped.
 */
package app.changepwd;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ResetFieldsTask implements Runnable {
	
	public final int variant;
	public final ChangePasswordFragment fragment;
	
	public ResetFieldsTask(ChangePasswordFragment fragment, int variant) {
		this.variant = variant;
		this.fragment = fragment;
	}

	
	@Override
	public final void run() {
		
		// The fragment uses 0 from refreshLabels and 1 from resetLoadFlag.
		switch (this.variant) {
			
			case 0:
				{
				// Show the login ID of the current session.
				final ChangePasswordFragment f = fragment;
				if (f.views.loginIdEdit != null) {
					((CustEditText) f.views.loginIdEdit).setText(f.session.mailAddress);
				}
				}
				break; 
				
			default:
				{
				// Clear all password inputs.
				final ChangePasswordFragment f = fragment;
				
				if (f.views.oldPasswordEdit != null) {
					((CustEditText) f.views.oldPasswordEdit).setText("");
				}
				
				if (f.views.newPasswordEdit != null) {
					((CustEditText) f.views.newPasswordEdit).setText("");
				}
				
				if (f.views.confirmPasswordEdit != null) {
					((CustEditText) f.views.confirmPasswordEdit).setText("");
				}
				}
				break;
		}
	}
	
}
