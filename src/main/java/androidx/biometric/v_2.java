package androidx.biometric;

import app.account.ui.LoginViewListener;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Result handler of a biometric prompt; {@link #a} picks the owner {@link #b}. Callbacks arrive on
 * the prompt's own single-thread executor.
 * <ul>
 * <li>1: a {@link SplashBaseActivity} that asked for the fingerprint before leaving the splash. A
 * match moves on with trading unlocked; an error or a cancel moves on with trading still locked,
 * so the user signs in with the password instead.</li>
 * <li>2: a login fragment (MxBaseFragment): a match signs in with the stored credentials.</li>
 * </ul>
 */
public final class v_2 extends BiometricPrompt.AuthenticationCallback {
    public final int a;
    public final Object b;

    public v_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only the splash moves on; a login form stays as it is, so the user can type the
        // password or try again.
        if (a == 1) {
            ((SplashBaseActivity) b).navigateNext(true);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Any kind other than 1 is taken as a login owner, so b must implement LoginViewListener
        // or the cast throws.
        switch (a) {
            case 1:
                ((SplashBaseActivity) b).navigateNext(false);
                return;
            default:
                ((LoginViewListener) b).onBiometricLogin();
                return;
        }
    }
}
