/*
 * Serializes a LoginSettings into a UserPref element through the inherited PrefsWriter calls, and
 * returns false without writing anything when settings is null. tradingLogin chooses between two
 * groups of fields. The trading group writes the order type plus each token, device ID or creation
 * time only when it is present. The other group writes the password and the remember and
 * auto-login flags. Fields common to both follow, and DelayUsed is written only when delayUsed is
 * set.
 */
package app.settings2;

import app.model2.LoginSettings;

import j.PrefsWriter;

import app.text.StringUtils;

/**
 * Writes the login and UI preference state of a {@link LoginSettings}.
 */
public final class SettingsSaver extends PrefsWriter
{
    public LoginSettings settings;
    public boolean tradingLogin;
    public boolean delayUsed;

    public SettingsSaver(int prefsFlag)
    {
        super(prefsFlag);
    }

    @Override
    public final boolean write()
    {
        // The check comes before startTag, so a null settings leaves no half-open UserPref
        // element.
        if (settings == null)
        {
            return false;
        }

        startTag("UserPref", null);
        writeText("Language", settings.language.toString(), null);
        writeText("Theme", settings.theme.toString(), null);

        if (tradingLogin)
        {
            writeText("OrderType", settings.orderType, null);
            // Blank tokens and device IDs are omitted rather than written as empty text.
            if (!StringUtils.isBlank(settings.token))
            {
                writeText("Token", settings.token, null);
            }

            if (!StringUtils.isBlank(settings.futuresToken))
            {
                writeText("FuturesToken", settings.futuresToken, null);
            }

            if (!StringUtils.isBlank(settings.futuresTokenDeviceId))
            {
                writeText("FuturesTokenDeviceID", settings.futuresTokenDeviceId, null);
            }

            // A creation time of zero or below is treated as absent and omitted.
            if (settings.futuresTokenCreateTime > 0)
            {
                writeValue(settings.futuresTokenCreateTime, "FuturesTokenCreateTime", null);
            }

            if (!StringUtils.isBlank(settings.stockOptsToken))
            {
                writeText("StockOptsToken", settings.stockOptsToken, null);
            }

            if (!StringUtils.isBlank(settings.stockOptsTokenDeviceId))
            {
                writeText("StockOptsTokenDeviceID", settings.stockOptsTokenDeviceId, null);
            }

            if (settings.stockOptsTokenCreateTime > 0)
            {
                writeValue(settings.stockOptsTokenCreateTime, "StockOptsTokenCreateTime", null);
            }
        }
        else
        {
            writeText("LoginPassword", settings.loginPassword, null);
            putBoolean("RememberPassword", settings.rememberPassword);
            putBoolean("AutoLogin", settings.autoLogin);
        }
        // Outside a trading login, RememberLoginID is always written as true; in a trading login
        // it follows the stored setting.
        putBoolean("RememberLoginID", (!tradingLogin) || settings.rememberLoginId);
        putBoolean("ShowAgreement", settings.showAgreement);
        putBoolean("ShowDataUsage", settings.showDataUsage);

        if (delayUsed)
        {
            writeValue(settings.delayUsed, "DelayUsed", null);
        }
        // Closes the element opened by startTag, so every successful write produces a balanced
        // UserPref element.
        endTag("UserPref");
        return true;
    }
}
