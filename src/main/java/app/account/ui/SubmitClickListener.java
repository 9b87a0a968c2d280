/*
 * Handles the forgot-password screen's buttons: code 0 closes the popup page and any other code
 * submits the form. Submission copies login id, email and hkid from the TradeViews footer inputs
 * into the screen's fields; with all three non-empty it locks the screen and hands a
 * reset-password request to sendTextMessage, otherwise it shows the errors.
 */
package app.account.ui;

import android.view.View;
import android.widget.EditText;
import app.config.SessionState;
import app.forms.TradeViews;
import app.model4.ModelBase;
import app.text.StringUtils;
import app.util.RequestFactory;

public final class SubmitClickListener implements View.OnClickListener {
	public final int action;
	public final ForgotPasswordFragment screen;

	public SubmitClickListener(ForgotPasswordFragment screen, int action) {
		this.action = action;
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		ForgotPasswordFragment screen = this.screen;
		int action = this.action;
		switch (action) {
			case 0:
				screen.closePopupPage();
				break;
			default:
				screen.hideKeyboard(view);
				TradeViews views = screen.views;
				screen.loginId = ((EditText) views.footer).getText().toString();
				screen.email = ((EditText) views.footerLeft).getText().toString();
				screen.hkid = ((EditText) views.footerRight).getText().toString();
				if (!StringUtils.isEmpty(screen.loginId) && !StringUtils.isEmpty(screen.email) && !StringUtils.isEmpty(screen.hkid)) {
					// The screen stays locked once the request is sent; this method unlocks it
					// only when the reset URL turns out empty.
					screen.setLockedState(true);
					String message = RequestFactory.buildLoginMessage(screen.loginId, screen.hkid, screen.email);
					String url = screen.appDelegate.userProfile.getResetPasswordUrl();
					SessionState connection = screen.session;
					// without strict mode the message travels in the query string
					if (!connection.strictMode) {
						url = String.format("%s?%s", url, message);
						message = null;
					}

					if (!StringUtils.isEmpty(url)) {
						ModelBase request = new ModelBase();
						request.index = screen.sourceId;
						request.source = screen.mainType;
						request.type = screen.subType;
						request.key = url;
						// 41 marks strict mode, where the message goes in value with enabled set;
						// 40 marks the query-string form with no value. Example: URL r and message
						// m without strict mode give key r?m.
						request.priority = connection.strictMode ? 41 : 40;
						if (message != null) {
							request.value = message;
							request.enabled = true;
						}

						screen.sendTextMessage(url, request);
						return;
					}

					screen.setLockedState(false);
					return;
				}

				screen.refreshErrors(true);
				break;
		}

	}
}
