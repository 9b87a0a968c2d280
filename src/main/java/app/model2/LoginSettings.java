package app.model2;

import app.enums.CardColor;
import app.lang.Language;

/**
 * The login and display preferences of one user, as kept in that user's UserPref.xml: read by
 * MainConfigHandler (mode 3), filled from the current state by UserPrefs.saveUserPrefs and
 * written back by SettingsSaver.
 */
public final class LoginSettings {

    // Public


    public Language language = null;

    /**
     * Every field starts at its default of null, 0 or false and keeps it until it is filled.
     */
    public CardColor theme = null;

    public String orderType = null;

    // Trade and derivatives session tokens

    public String token = null;

    /**
     * The futures and stock-options tokens each keep their own device id and create time beside
     * them. Change these fields together.
     */
    public String futuresToken = null;

    public String futuresTokenDeviceId = null;

    public int futuresTokenCreateTime = 0;

    public String stockOptsToken = null;

    public String stockOptsTokenDeviceId = null;

    public int stockOptsTokenCreateTime = 0;

    // Login flags

    public String loginPassword = null;

    public boolean rememberPassword = false;

    public boolean rememberLoginId = false;

    public boolean autoLogin = false;

    public boolean showAgreement = false;

    public boolean showDataUsage = false;

    /** The used delay budget; Integer.MIN_VALUE when the stored text did not parse. */
    public int delayUsed = 0;

    // Last account

    public String branchCode = null;

    public String accountNo = null;

    public String subAccount = null;

    public int accountType = 0;

    public String region = null;

    public String currency = null;

    public int riskLevel = 0;

    // Constructor

    public LoginSettings(final String email) {
    }
}
