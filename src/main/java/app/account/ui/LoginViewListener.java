package app.account.ui;

/**
 * A sign-in page (LoginFragment, DerivativesLoginFragment, ChangePasswordFragment) that a
 * biometric prompt reports to (androidx.biometric.BiometricResultCallback, kind 2). A match asks the page to sign in
 * with the stored credentials; it does nothing by default, so only a page that keeps them
 * overrides it.
 */
public interface LoginViewListener {

    /** The fingerprint matched: sign in with the stored credentials. */
    default void onBiometricLogin() {
    }
}
