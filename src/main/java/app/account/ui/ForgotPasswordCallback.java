/*
 * Hook that receives entered text, or an empty string, from a click handler.
 */
package app.account.ui;

public interface ForgotPasswordCallback {
	void onTextChanged(String token);
}
