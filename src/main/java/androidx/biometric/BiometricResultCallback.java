/*
 * Turns a biometric prompt's outcome into the owner's next step: the constructor fixes kind and
 * owner, and the prompt calls back with either an error or a success. For the splash, an error
 * calls navigateNext with true (trading locked) and a match calls it with false. For a login owner
 * only success acts.
 */
package androidx.biometric;

import app.account.ui.LoginViewListener;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Result handler of a biometric prompt; {@link #kind} picks the owner {@link #owner}. Callbacks arrive on
 * the prompt's own single-thread executor.
 * <ul>
 * <li>1: a {@link SplashBaseActivity} that asked for the fingerprint before leaving the splash. A
 * match moves on with trading unlocked; an error or a cancel moves on with trading still locked,
 * so the user signs in with the password instead.</li>
 * <li>2: a login fragment (MxBaseFragment): a match signs in with the stored credentials.</li>
 * </ul>
 */
public final class BiometricResultCallback extends BiometricPrompt.AuthenticationCallback {
    public final int kind;
    public final Object owner;

    public BiometricResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only the splash moves on; a login form stays as it is, so the user can type the
        // password or try again.
        if (kind == 1) {
            ((SplashBaseActivity) owner).navigateNext(true);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Every kind but 1 is treated as the login owner, so that owner must implement
        // LoginViewListener.
        switch (kind) {
            case 1:
                ((SplashBaseActivity) owner).navigateNext(false);
                return;
            default:
                ((LoginViewListener) owner).onBiometricLogin();
                return;
        }
    }
}
