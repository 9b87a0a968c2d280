package request;

import app.model4.ModelBase;

/**
 * A password change request: the user whose password is changed and the device token that
 * replaces the stored one when the change succeeds for the logged-in user.
 */
public final class PwdExpiryModel extends ModelBase {
	public String userId = null;
	/**
	 * Both start null and the constructor sets neither, so callers must fill them.
	 */
	public String token = null;
	
	public PwdExpiryModel() {
		super();
	}
}
