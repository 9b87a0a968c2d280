/*
 * Setting entries as constants, None first; order here fixes ordinal() and the iteration order of
 * EnumSet and values().
 */
package app.enums;

import app.lang.Language;

public enum SettingItem {
	None,
	Language,
	Theme,
	OrderType,
	ClearBrokerCache,
	ClearCache,
	UserInfo,
	TradeUserInfo,
	GalraTix,
	SystemInfo,
	Disclaimer,
	Help,
	DemoMode,
	Logout,
	TradeFuncEx,
	UpDown,
	ConfirmOrder,
	AccountEquity,
	AccountDerivatives,
	Report,
	Biometric,
	Diagnostic,
	Fontsize,
	ShowAIChat
}
