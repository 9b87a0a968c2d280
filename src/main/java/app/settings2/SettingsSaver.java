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
    public final boolean savePrefs()
    {
        if (settings == null)
        {
            return false;
        }

        beginSection("UserPref", null);
        putString("Language", settings.language.toString(), null);
        putString("Theme", settings.theme.toString(), null);

        if (tradingLogin)
        {
            putString("OrderType", settings.orderType, null);
            if (!StringUtils.isBlank(settings.token))
            {
                putString("Token", settings.token, null);
            }

            if (!StringUtils.isBlank(settings.futuresToken))
            {
                putString("FuturesToken", settings.futuresToken, null);
            }

            if (!StringUtils.isBlank(settings.futuresTokenDeviceId))
            {
                putString("FuturesTokenDeviceID", settings.futuresTokenDeviceId, null);
            }

            if (settings.futuresTokenCreateTime > 0)
            {
                putInt(settings.futuresTokenCreateTime, "FuturesTokenCreateTime", null);
            }

            if (!StringUtils.isBlank(settings.stockOptsToken))
            {
                putString("StockOptsToken", settings.stockOptsToken, null);
            }

            if (!StringUtils.isBlank(settings.stockOptsTokenDeviceId))
            {
                putString("StockOptsTokenDeviceID", settings.stockOptsTokenDeviceId, null);
            }

            if (settings.stockOptsTokenCreateTime > 0)
            {
                putInt(settings.stockOptsTokenCreateTime, "StockOptsTokenCreateTime", null);
            }
        }
        else
        {
            putString("LoginPassword", settings.loginPassword, null);
            putBoolean("RememberPassword", settings.rememberPassword);
            putBoolean("AutoLogin", settings.autoLogin);
        }
        putBoolean("RememberLoginID", (!tradingLogin) || settings.rememberLoginId);
        putBoolean("ShowAgreement", settings.showAgreement);
        putBoolean("ShowDataUsage", settings.showDataUsage);

        if (delayUsed)
        {
            putInt(settings.delayUsedValue, "DelayUsed", null);
        }
        endSection("UserPref");
        return true;
    }
}
