/*
 * Persists user settings in two stores. Key–value entries in the private APP_PREF
 * SharedPreferences are written by saveAllPrefs and read by loadAllPrefs. A per-user UserPref.xml
 * file is written by saveUserPrefs and read by loadUserPrefs through MainConfigHandler. Both
 * directions copy between the stored form and fields of SessionState, ScreenSettings and
 * ItemCache, and file loading dispatches events where a value changes. Credentials go through
 * encryptPassword and decryptPassword: IDs are keyed by the app name, the login and linked
 * passwords by their plain ID, and biometric values by a BIO_ name.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.o_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import app.res.AppBaseDelegate;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config2.MainConfigHandler;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.lang.Language;
import app.layout.DateUtils;
import app.math.Conversions;
import app.quote3.MarketConfig;
import app.model2.Account;
import app.model2.LoginSettings;
import app.model3.SymbolListModel;
import app.settings2.SettingsSaver;
import app.util.MarketUtils;
import app.util2.Logger;
import app.text.StringUtils;

public final class UserPrefs {

    // singleton variables.
    public static boolean isInitialized;
    public static UserPrefs instance;

    public static final AppBaseDelegate appContext = (AppBaseDelegate)AppBaseDelegate.appContext;
    public static final ScreenSettings appConfig = ScreenSettings.getInstance();
    public static final SessionState appState = SessionState.getInstance();
    public static final ItemCache settingsCache = ItemCache.getInstance();

    /**
     * Opened at class initialization, so appContext must exist before UserPrefs is first used;
     * MODE_PRIVATE keeps the file to this app.
     */
    public static final SharedPreferences prefs = appContext.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);


    public UserPrefs() {

    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    /**
     * Reverses encryptPassword. It URL-decodes the value, takes the first 12 characters as the
     * Base64 salt and the rest as Base64 ciphertext, then decrypts with the key and the same 1000
     * iterations. Returns an empty string, never null, when the input is empty, URL decoding
     * fails, the text is 12 characters or shorter, or decryption yields nothing.
     */
    public static String decryptPassword(String pwd, String key) {
        String ret = "";

        if (!StringUtils.isEmpty(pwd)) {
            String urlDecodePwd = null;
            if (!StringUtils.isEmpty(pwd)) {
                try {
                    urlDecodePwd = URLDecoder.decode(pwd, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (urlDecodePwd == null)
                urlDecodePwd = "";

            byte[] confoundedText = null;
            //	Convert Confounded Text
            if (urlDecodePwd.length() > 12) {
                // An 8-byte salt encodes to exactly 12 Base64 characters (11 data characters plus
                // one '=' pad), which is why the split is at 12.
                confoundedText = Logger.decryptPbeMd5Des(DateUtils.decodeBase64(urlDecodePwd.substring(12))
                        , key
                        , DateUtils.decodeBase64(urlDecodePwd.substring(0, 12))
                        , 1000);

                if (confoundedText != null && confoundedText.length > 0)
                    ret = Conversions.decodeUtf8Range(confoundedText, 0, 0);
            }
        }

        if (ret == null)
            ret = "";

        return ret;
    }

    /**
     * Returns the URL-encoded concatenation of Base64 salt and Base64 ciphertext. An empty
     * password or key returns an empty string, so an empty value or ID is stored as "" and reads
     * back as "".
     */
    public static String encryptPassword(String pwd, String key) {
        String ret = "";

        if (!StringUtils.isEmpty(pwd) && !StringUtils.isEmpty(key)) {
            // generate salt
            byte[] salt = new byte[8];
            // A new random salt on each call means the stored text differs between saves of the
            // same password.
            Random rand = new Random();
            rand.nextBytes(salt);
            // Confoundify data
            byte[] confoundedPassword = Logger.encryptPbeMd5Des(Conversions.toUtf8Bytes(pwd)
                    , key
                    , salt
                    , 1000);
            // Concatenates salt and Confounded Text
            ret = DateUtils.encodeBase64(salt) + DateUtils.encodeBase64(confoundedPassword);

            // The Base64 characters are URL-encoded here and URL-decoded first in decryptPassword,
            // before the 12-character split.
            ret = Conversions.urlEncode(ret);
        }

        return ret;
    }

    /**
     * Reads the user's saved UserPref.xml and copies its settings into SessionState. The file is
     * read only when ScreenSettings.extraInfo is non-empty; an empty folder, an unread file or a
     * failed parse leaves state unchanged.
     */
    public static void loadUserPrefs(String email) {
    	String filePrefsFolder = MarketUtils.getFilePath(email);
        if (StringUtils.isEmpty(filePrefsFolder))
        	return;
        
        String filePrefs = o_2.concat(filePrefsFolder, "UserPref.xml");
    	byte[] settingsBytes = null;
    	// <editor-fold defaultstate="collapsed" desc="Checking App Settings.">
    	if (appConfig.extraInfo != null && appConfig.extraInfo.length()>0) {
    		settingsBytes = Conversions.readFileBytes(filePrefs);
    	}
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="UserPref.xml loading">
        if (settingsBytes != null && settingsBytes.length > 0) {
        	MainConfigHandler handler = new MainConfigHandler(email);
        	if ((handler.parseXml(settingsBytes)) && (handler.parsed)) {
        		LoginSettings userPrefs = (LoginSettings) handler.target;

        		// The three values below dispatch an event only when they change; the account
        		// fields after them are assigned without any events.
        		if (appState.pingEnabled != userPrefs.showAgreement) {
        			appState.pingEnabled = userPrefs.showAgreement;
        			appState.dispatch(AppSettingKey.IsShowAgreement);
        		}

        		if (appState.autoSync != userPrefs.showDataUsage) {
        			appState.autoSync = userPrefs.showDataUsage;
        			appState.dispatch(AppSettingKey.IsShowDataUsage);
        		}

        		// delayUsed lives on quoteCache, which dispatches DelayUsed itself.
        		if (userPrefs.delayUsed != appState.quoteCache.chargeBudget) {
        			appState.quoteCache.chargeBudget = userPrefs.delayUsed;
        			appState.quoteCache.dispatch(AppSettingKey.DelayUsed);
        		}

        		appState.branchCode = userPrefs.branchCode;
        		appState.accountNo = userPrefs.accountNo;
        		appState.subAccount = userPrefs.subAccount;
        		appState.accountType = userPrefs.accountType;
        		appState.region = userPrefs.region;
        		appState.currency = userPrefs.currency;
        		appState.riskLevel = userPrefs.riskLevel;

        		// appName must be non-null here. For the two app names checked, a non-empty order
        		// type from the file replaces the current one; an empty file value is kept out
        		// unless the current one is also empty.
        		if (appConfig.appName.equalsIgnoreCase("AFETRADE") || appConfig.appName.equalsIgnoreCase("AFETRADEPRO")) {
        			if (StringUtils.isEmpty(appState.currOrderType) || !StringUtils.isEmpty(userPrefs.orderType))
        				appState.currOrderType = userPrefs.orderType;
        		}
        	}
        }
    	// </editor-fold>
    }

    /**
     * Writes are skipped for an empty key; commit writes synchronously, and its boolean result is
     * not checked. The other put helpers follow the same pattern.
     */
    public static void putStringPref(String key, String value) {
    	if (prefs == null || StringUtils.isEmpty(key))
    		return;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBooleanPref(String key, boolean value) {
    	if (prefs == null || StringUtils.isEmpty(key))
    		return;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads back what saveAllPrefs writes, each key into the field it is written from and under the
     * condition it is written under; a key not saved yet leaves its field as it is. The encrypted
     * values are decrypted with the keys saveAllPrefs encrypted them with.
     */
    public static void loadAllPrefs() {
        if (prefs != null) {
            final String appName = appConfig.appName;
            String strPref = null;

            if (!StringUtils.isEmpty(appName)) {
                // The ID is decrypted with the app name and the password with the just-decrypted
                // ID, so this order is required, matching saveAllPrefs.
                appState.recoveryEmail = UserPrefs.decryptPassword(prefs.getString("LastLoginID", ""), appName);
                appState.recoveryPhone = UserPrefs.decryptPassword(prefs.getString("LastLoginPassword", ""), appState.recoveryEmail);
            }

            // pixelFormat 2 gates the extended set of keys, as it does in saveAllPrefs.
            if (appConfig.pixelFormat == 2) {
                appState.loginUser = prefs.getString("WelcomeVer", appState.loginUser);
                appState.sessionKind = prefs.getInt("DLCertDate", appState.sessionKind);

                if (!StringUtils.isEmpty(appName)) {
                    appState.secretQuestion = UserPrefs.decryptPassword(prefs.getString("LinkTradeLoginID", ""), appName);
                    appState.secretAnswer = UserPrefs.decryptPassword(prefs.getString("LinkTradePassword", ""), appState.secretQuestion);
                    appState.userName = UserPrefs.decryptPassword(prefs.getString("LinkFuturesLoginID", ""), appName);
                    appState.passwordHash = UserPrefs.decryptPassword(prefs.getString("LinkFuturesPassword", ""), appState.userName);
                    appState.sessionKey = UserPrefs.decryptPassword(prefs.getString("LinkStockOptsLoginID", ""), appName);
                    appState.sessionSecret = UserPrefs.decryptPassword(prefs.getString("LinkStockOptsPassword", ""), appState.sessionKey);
                }

                appState.needBiometric = prefs.getBoolean("IsNeedBioMetric", appState.needBiometric);

                // bioName is "BIO_" followed by the app name, or a fixed fallback when appName is
                // null; it is the key for every biometric entry.
                String bioName = String.format(Locale.US, "BIO_%s"
                		, (appConfig.appName != null ? appConfig.appName : "UnKn0wN"));
                // isInitialized chooses which biometric keys are read: the device ID and token
                // pair when true, the three pending values otherwise. saveAllPrefs makes the same
                // choice, so the flag must match between save and load for a value to round-trip.
                if (isInitialized) {
                	appState.deviceId = UserPrefs.decryptPassword(prefs.getString("BioInfoID", ""), bioName);
                	appState.deviceToken = UserPrefs.decryptPassword(prefs.getString("BioInfoPW", ""), bioName);
                }
                else {
                	appState.pendingPin = UserPrefs.decryptPassword(prefs.getString("BioTradeLoginID", ""), bioName);
                	appState.pendingToken = UserPrefs.decryptPassword(prefs.getString("BioFuturesLoginID", ""), bioName);
                	appState.pendingOtp = UserPrefs.decryptPassword(prefs.getString("BioStockOptsLoginID", ""), bioName);
                }
                appState.biometricOptional = prefs.getBoolean("IsShowAIChat", appState.biometricOptional);

                strPref = prefs.getString("SLModifyDate", "");
                if (!StringUtils.isEmpty(strPref)) {
                	// Parsed with the same pattern saveAllPrefs formats with; an empty string
                	// leaves expiryDate as it is.
                	appState.expiryDate = Conversions.parseDate(0, strPref, "yyyyMMdd-HHmmss");
                }

                UserPrefs.loadWatchlist("Watchlist", "LocalProfileID");
                UserPrefs.loadWatchlist("WatchlistDer", "LocalFuturesProfileID");
                UserPrefs.loadWatchlist("WatchlistSO", "LocalStockOptsProfileID");

                // The current value is passed as the default, so a key not yet saved keeps the
                // field as it is.
                appConfig.animationsEnabled = prefs.getBoolean("UpDownColor", appConfig.animationsEnabled);
                appState.quietMode = prefs.getBoolean("NeedConfirmOrder", appState.quietMode);
            }
            appState.hasSession = prefs.getBoolean("IsRememberID", appState.hasSession);
            appState.hasPin = prefs.getBoolean("IsRememberPW", appState.hasPin);
            appState.tradeLocked = prefs.getBoolean("EnabledAutoLogon", appState.tradeLocked);
            appState.secureMode = prefs.getBoolean("IsClearTradePWOnLock", appState.secureMode);
            appState.lastPingMillis = prefs.getLong("TradePwdExpiry", appState.lastPingMillis);

            appConfig.vibrationEnabled = prefs.getBoolean("IsScreenKeepON", appConfig.vibrationEnabled);
            // The stored text is the enum's toString from saveAllPrefs; the current value is
            // passed as parseEnum's fallback.
            appConfig.theme = (CardColor) Conversions.parseEnum(CardColor.class, prefs.getString("CurrTheme", null), appConfig.theme);
            appConfig.language = (Language) Conversions.parseEnum(Language.class, prefs.getString("CurrLanguage", null), appConfig.language);
            appConfig.fontScale = prefs.getFloat("LastRatio", appConfig.fontScale);

            if (MarketConfig.isHkFeeBased()) {
                strPref = prefs.getString("BListLocalMDate", "");
                if (!StringUtils.isEmpty(strPref)) {
                    settingsCache.createdAt = Conversions.parseDate(0, strPref, "yyyy/MM/dd HH:mm:ss");
                }
                // As AppBaseDelegate takes the build's broker id: an id no BrokerCode names is None.
                strPref = prefs.getString("LastBrokerID", "");
                // isBlank also skips a whitespace-only ID. An ID no BrokerCode names is still kept
                // in sessionToken.
                if (!StringUtils.isBlank(strPref)) {
                    appState.sessionToken = strPref;
                    BrokerCode code = (BrokerCode) Conversions.parseEnum(BrokerCode.class, strPref, null);
                    appState.authMode = code == null ? BrokerCode.None : code;
                }
            }

            // The named trade server; the trade config picks the server of that name (Account.equals).
            strPref = prefs.getString("LastTradeSvrName", "");
            // Only the name is restored; no other Account field is set here.
            if (!StringUtils.isEmpty(strPref)) {
                Account account = new Account();
                account.name = strPref;
                appState.connectionInfo = account;
            }
        }
    }

    /** The symbols saved under the key, comma-separated, become the list of the profile they came from. */
    private static void loadWatchlist(String key, String profileId) {
        // Each comma-separated part becomes one entry as is, so "A,B" gives [A, B]. An empty
        // stored string leaves the profile untouched.
        String strPref = prefs.getString(key, "");
        if (!StringUtils.isEmpty(strPref)) {
            appContext.sessionMonitor.getOrCreateProfile(profileId, 4, true)
                    .setList(new ArrayList<String>(Arrays.asList(strPref.split(","))), false);
        }
    }

    /**
     * Writes every key loadAllPrefs reads, and each put commits on its own.
     */
    public static void saveAllPrefs() {
        if (prefs != null) {
            final String appName = appConfig.appName;
        	String strPref = "";

        	String email = "";
            String pwd = "";
            if (!StringUtils.isEmpty(appName)) {
                // The login ID is kept only when hasSession (remember ID) is on; otherwise an
                // empty ID is encrypted, which yields "".
                email = (appState.hasSession && appState.recoveryEmail != null ? appState.recoveryEmail : "");
                String loginId = UserPrefs.encryptPassword(email, appName);

                // The password is kept only when the ID is remembered, password remembering or
                // auto logon is on, and an ID exists. It is encrypted with the plain ID before
                // email is replaced by its encrypted form; for example hasSession false makes both
                // keys "".
                strPref = (appState.hasSession && (appState.hasPin || appState.tradeLocked)
                        && !StringUtils.isEmpty(appState.recoveryEmail) && appState.recoveryPhone != null)
                        ? appState.recoveryPhone
                        : "";
                pwd = UserPrefs.encryptPassword(strPref, email);
                email = loginId;
            }
            UserPrefs.putStringPref("LastLoginID", (email!=null) ? email : "");
            UserPrefs.putStringPref("LastLoginPassword", (pwd!=null) ? pwd : "");

            if (appConfig.pixelFormat == 2) {
                UserPrefs.putStringPref("WelcomeVer", (appState.loginUser!=null) ? appState.loginUser : "");

                int dtDLCertDate = appState.sessionKind;
                // putIntegerPref narrows the value to int; sessionKind passes through unchanged.
                UserPrefs.putIntegerPref("DLCertDate", dtDLCertDate);

                strPref = "";
		        pwd = "";

                if (!StringUtils.isEmpty(appName)) {
                	// Each linked ID is encrypted with the app name and its password with the
                	// plain ID, matching the decryption order in loadAllPrefs.
                	email = UserPrefs.encryptPassword(appState.secretQuestion, appName);
                	pwd = UserPrefs.encryptPassword(appState.secretAnswer, appState.secretQuestion);
                }
                UserPrefs.putStringPref("LinkTradeLoginID", (email!=null) ? email : "");
                UserPrefs.putStringPref("LinkTradePassword", (pwd!=null) ? pwd : "");

                strPref = "";
		        pwd = "";

                if (!StringUtils.isEmpty(appName)) {
	                email = UserPrefs.encryptPassword(appState.userName, appName);
	                pwd = UserPrefs.encryptPassword(appState.passwordHash, appState.userName);
                }
                UserPrefs.putStringPref("LinkFuturesLoginID", (email!=null) ? email : "");
                UserPrefs.putStringPref("LinkFuturesPassword", (pwd!=null) ? pwd : "");

                strPref = "";
		        pwd = "";

                if (!StringUtils.isEmpty(appName)) {
	                email = UserPrefs.encryptPassword(appState.sessionKey, appName);
	                pwd = UserPrefs.encryptPassword(appState.sessionSecret, appState.sessionKey);
                }
                UserPrefs.putStringPref("LinkStockOptsLoginID", (email!=null) ? email : "");
                UserPrefs.putStringPref("LinkStockOptsPassword", (pwd!=null) ? pwd : "");

                UserPrefs.putBooleanPref("IsNeedBioMetric", appState.needBiometric);

                // <editor-fold defaultstate="collapsed" desc="Biometric saving.">
	    		final String bioCode = "BIO_%s";
                String bioName = String.format(Locale.US, bioCode
                		, (appConfig.appName != null ? appConfig.appName : "UnKn0wN"));

                if (isInitialized) {
                	strPref = "";
                	pwd = "";
                	// Device credentials are saved only when auto logon or biometrics is on and
                	// both values exist; otherwise both keys are overwritten with "", clearing any
                	// earlier values.
                	if ((appState.tradeLocked || appState.needBiometric)
                            && !StringUtils.isEmpty(appState.deviceId) && !StringUtils.isEmpty(appState.deviceToken) )
                	{
                		strPref = UserPrefs.encryptPassword(appState.deviceId, bioName);
                		pwd = UserPrefs.encryptPassword(appState.deviceToken, bioName);
               		}
                	UserPrefs.putStringPref("BioInfoID", (strPref!=null) ? strPref : "");
                	UserPrefs.putStringPref("BioInfoPW", (pwd!=null) ? pwd : "");
	            }
            	else {
	                // The pending values are written unconditionally, and an empty value is stored
	                // as "".
	                String strBioTradeID = UserPrefs.encryptPassword(appState.pendingPin, bioName);
	                String strBioFuturesID = UserPrefs.encryptPassword(appState.pendingToken, bioName);
	                String strBioStockOptsID = UserPrefs.encryptPassword(appState.pendingOtp, bioName);

	                UserPrefs.putStringPref("BioTradeLoginID", (strBioTradeID!=null) ? strBioTradeID : "");
	                UserPrefs.putStringPref("BioFuturesLoginID", (strBioFuturesID!=null) ? strBioFuturesID : "");
	                UserPrefs.putStringPref("BioStockOptsLoginID", (strBioStockOptsID!=null) ? strBioStockOptsID : "");
	            }
                UserPrefs.putBooleanPref("IsShowAIChat", appState.biometricOptional);
                // </editor-fold>

                String strSLModDate = Conversions.formatDate(
						0
						, "yyyyMMdd-HHmmss"
						, appState.expiryDate);
                // If formatting returns null, an empty string is stored, which loadAllPrefs skips.
                UserPrefs.putStringPref("SLModifyDate", (strSLModDate!=null) ? strSLModDate : "");

                // A null profile skips its key, so the previously saved list stays in place.
                SymbolListModel slData = appContext.sessionMonitor.getOrCreateProfile("LocalProfileID", 4, false);
                if (slData != null) {
                	UserPrefs.putStringPref("Watchlist", StringUtils.joinList(slData.symbolList));
                }

                slData = appContext.sessionMonitor.getOrCreateProfile("LocalFuturesProfileID", 4, false);
                if (slData != null) {
                	UserPrefs.putStringPref("WatchlistDer", StringUtils.joinList(slData.symbolList));
                }

                slData = appContext.sessionMonitor.getOrCreateProfile("LocalStockOptsProfileID", 4, false);
                if (slData != null) {
                	UserPrefs.putStringPref("WatchlistSO", StringUtils.joinList(slData.symbolList));
                }

                UserPrefs.putBooleanPref("UpDownColor", appConfig.animationsEnabled);
                UserPrefs.putBooleanPref("NeedConfirmOrder", appState.quietMode);
            }
            UserPrefs.putBooleanPref("IsRememberID", appState.hasSession);
            UserPrefs.putBooleanPref("IsRememberPW", appState.hasPin);
            UserPrefs.putBooleanPref("EnabledAutoLogon", appState.tradeLocked);
            UserPrefs.putBooleanPref("IsClearTradePWOnLock", appState.secureMode);
            UserPrefs.putLongPref("TradePwdExpiry", appState.lastPingMillis);

            UserPrefs.putBooleanPref("IsScreenKeepON", appConfig.vibrationEnabled);
            // toString is what parseEnum reads back; theme and language must be non-null here.
            UserPrefs.putStringPref("CurrTheme", appConfig.theme.toString());
            UserPrefs.putStringPref("CurrLanguage", appConfig.language.toString());
            UserPrefs.putFloatPref("LastRatio", appConfig.fontScale);

            if (MarketConfig.isHkFeeBased()) {
                String BListDate = null;
                // An empty creation date is stored as "", which loadAllPrefs skips.
                if (!DateUtils.isEmpty(settingsCache.createdAt)) {
                    BListDate = Conversions.formatDate(
                    		0
                    		, "yyyy/MM/dd HH:mm:ss"
                    		, settingsCache.createdAt);
                }
                UserPrefs.putStringPref("BListLocalMDate", (BListDate!=null) ? BListDate : "");
                UserPrefs.putStringPref("LastBrokerID", appState.sessionToken);
        	}

        	strPref = "";
         	Account account = appState.connectionInfo;
         	if (account != null && !StringUtils.isEmpty(account.name)) {
         		strPref = account.name;
         	}

    		// An empty name is stored as "", and loadAllPrefs then leaves connectionInfo as it is.
    		UserPrefs.putStringPref("LastTradeSvrName", strPref);
    	}
    }

    /**
     * Builds a LoginSettings from current state, serializes it with SettingsSaver and writes the
     * UTF-8 bytes to the user's UserPref.xml. Nothing is written if the folder is empty, if parsed
     * is false or if the XML is empty. Unlike loading, saving does not depend on extraInfo.
     */
    public static void saveUserPrefs(String email) {
    	String filePrefsFolder = MarketUtils.getFilePath(email);
        if (StringUtils.isEmpty(filePrefsFolder))
        	return;

        // Built from appState.mailAddress; the email argument only selects the folder.
        LoginSettings userPrefs = new LoginSettings(appState.mailAddress);
        // Fills the settings from the current state.
        userPrefs.language = appConfig.language;
        userPrefs.theme = appConfig.theme;

        userPrefs.autoLogin = appState.tradeLocked;
        userPrefs.rememberLoginId = appState.hasSession;
        userPrefs.rememberPassword = appState.hasPin;
        userPrefs.showAgreement = appState.pingEnabled;
        userPrefs.showDataUsage = appState.autoSync;

        userPrefs.delayUsed = appState.quoteCache.chargeBudget;
        userPrefs.branchCode = appState.branchCode;
        userPrefs.accountNo = appState.accountNo;
        userPrefs.subAccount = appState.subAccount;
        userPrefs.accountType = appState.accountType;
        userPrefs.region = appState.region;
        userPrefs.currency = appState.currency;
        userPrefs.riskLevel = appState.riskLevel;
        // The same app-name rule as in loadUserPrefs; appName must be non-null.
        if (appConfig.appName.equalsIgnoreCase("AFETRADE") || appConfig.appName.equalsIgnoreCase("AFETRADEPRO"))
        	userPrefs.orderType = appState.currOrderType;

        // <editor-fold defaultstate="collapsed" desc="Presets the data for saving to bytes converting.">
        String xmlStringPrefs = "";
        String filePrefs = o_2.concat(filePrefsFolder, "UserPref.xml");

        // These two market flags go to the saver as its delayUsed and tradingLogin settings.
        boolean isUpbest = MarketConfig.isUpbestMode();
        boolean isT30 = MarketConfig.delayed;

        SettingsSaver saver = new SettingsSaver(1);
        saver.settings = userPrefs;
        saver.delayUsed = isT30;
        saver.tradingLogin = isUpbest;

        xmlStringPrefs = saver.toXml();
        if (saver.parsed) {
            if (!StringUtils.isEmpty(xmlStringPrefs)) {
            	Conversions.writeFileBytes(filePrefs, Conversions.toUtf8Bytes(xmlStringPrefs));
            }
        }
        // </editor-fold>
    }

    /**
     * The long is narrowed to int, so values outside the int range wrap; for example 2^31 is
     * stored as -2^31.
     */
    public static void putIntegerPref(String key, long value) {
    	if (prefs == null || StringUtils.isEmpty(key))
    		return;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, (int)value);
        editor.commit();
    }

    /**
     * Used for values such as TradePwdExpiry that need the full long range.
     */
    public static void putLongPref(String key, long value) {
    	if (prefs == null || StringUtils.isEmpty(key))
    		return;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putFloatPref(String key, float value) {
    	if (prefs == null || StringUtils.isEmpty(key))
    		return;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }



    /** Recipient of the log report (ProfileFragment); no pref or config sets it here. */
    public String supportEmail = null;
}
