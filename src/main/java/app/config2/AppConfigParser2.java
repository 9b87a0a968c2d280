package app.config2;

import java.util.ArrayList;
import java.util.HashMap;

import app.math.Conversions;
import app.math.XmlDataParser;
import app.enums.AppSettingKey;
import app.enums.FinancialReport;
import market.EnumIntKey;
import market.LabeledKey;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;
import app.flags.BitFlags;

public final class AppConfigParser2 extends XmlDataParser {

	/**
	 * Accepts either a name tag or a language code, so "Name_TW" and "zh-HK" both give
	 * TraditionalChinese; empty text and any unrecognised value give Language.None.
	 */
	public static Language parseLanguage(String text) {
		if (StringUtils.isEmpty(text))  return Language.None;
		switch (text) {
		case "Name_EN":  case "en":     return Language.English;
		case "Name_TW":  case "zh-HK":  return Language.TraditionalChinese;
		case "Name_CN":  case "zh-CN":  return Language.SimplifiedChinese;
		default:  return Language.None;
		}
	}

	//--------------------------------------------------------------------------------

	public final ArrayList<LabeledKey>   pageList = new ArrayList();
	public final ArrayList<EnumIntKey>   selectionList = new ArrayList();
	public boolean  omdEnabled = false;         // Param.@name == "OMDEnabled"
	public boolean  webChartEnabled = false;    // Param.@name == "WebChartEnable"
	public String   webChartUrl = null;         // WebChartURL
	public String   tradeHours = null;          // Param.@name == "TradeHours"
	public String   dayBeginFlags = null;       // Param.@name == "DayBeginFlags"
	public String   dayCloseFlags = null;       // Param.@name == "DayCloseFlags"
	public String   dayBeginFlagsCas = null;    // Param.@name == "DayBeginFlagsCAS"
	public String   dayCloseFlagsCas = null;    // Param.@name == "DayCloseFlagsCAS"
	/**
	 * Integer.MIN_VALUE marks these as unset. A Param replaces them only with a parsed value above
	 * zero, so "0", "-3" or text that parses to the default keeps the earlier value.
	 */
	public int      ricSseS = Integer.MIN_VALUE;                   // Param.@name == "RicSSE_S"
	public int      ricSseE = Integer.MIN_VALUE;                   // Param.@name == "RicSSE_E"
	public int      ricSseEtfS = Integer.MIN_VALUE;                // Param.@name == "RicSSE_ETF_S"
	public int      ricSseEtfE = Integer.MIN_VALUE;                // Param.@name == "RicSSE_ETF_E"
	public int      ricSseDelaySeg = Integer.MIN_VALUE;            // Param.@name == "RicSSEDelaySeg"

	public String   appBaseVersion = null;       // Param.@name == "AppBaseVersion"
	public String   appLatestVersion = null;     // Param.@name == "AppLatestVersion"
	public String   appWelcomeVersion = null;    // Param.@name == "AppWelcomeVersion"
	public String   appDlCertName = null;        // Param.@name == "AppDLCertName"
	/**
	 * Set from the parse result with a default of 0 and no range check.
	 */
	public int      appDlCertDate = 0;           // Param.@name == "AppDLCertDate"
	public String   appUpdateUrl = null;         // Param.@name == "AppUpdateURL"
	public int      byPassPackage = Integer.MIN_VALUE;  // Param.@name == "ByPassPackage"

	public final LocalizedText  copyrightTexts = new LocalizedText();
	public final LocalizedText  urlTexts = new LocalizedText();

	private static final int  PT_Content = 1;
	private static final int  PT_Futures = 2;
	private static final int  PT_Fundamental = 3;
	private static final int  PT_Disclaimer = 4;

	/**
	 * Set by an Item named FundamentalList or FuturesList or by FundamentalDisclaimer, and reset
	 * to PT_Content when those elements close. The Page and Selection branches act only when
	 * BitFlags.ordinal of it matches their case.
	 */
	public int  parseState = PT_Content;   // PT_xxx
	/**
	 * Stays null when the Page attributes fail validation, so that page's names and its end tag
	 * are ignored.
	 */
	public LabeledKey    current_page = null;        // [Tag:Page]
	public EnumIntKey    current_selection = null;   // [Tag:Selection]
	public Language      language = Language.None;   // [Tag:Copyright,URL] [Language: en/zh-HK/zh-CN]

	@Override public final void onEndElement (String tag) {
		switch (tag) {
		case "AppConfig":   parsed = true;  break;

		// A clone is stored and the pending object is then dropped, so the next Page starts from
		// null.
		case "Page": {  if (BitFlags.ordinal(parseState) != 1) break;
				if ((current_page != null) && (!StringUtils.isEmpty(current_page.key)) && (current_page.priority >= 0)) pageList.add((LabeledKey) current_page.clone());
				current_page = null;
		}  break;
		// Resets the state at the end of any Item, including ones whose name changed nothing.
		case "Item": case "FundamentalDisclaimer":   parseState = PT_Content;  break;

		case "Selection": {  if (BitFlags.ordinal(parseState) != 2) break;
				// Keeps the selection only when an index was set and the report source is not
				// None.
				if ((current_selection != null) && (current_selection.index != Integer.MIN_VALUE) && (current_selection.source != FinancialReport.None)) selectionList.add((EnumIntKey) current_selection.clone());
				current_selection = null;
		}  break;

		case "Copyright": case "URL":  language = Language.None;  break;
		}
	}

	@Override public final void onStartElement (String tag, HashMap attr) {
		switch (tag) {
		// Only the two lists are cleared here; the scalar Param fields keep values from any
		// earlier parse with the same instance.
		case "AppConfig": {   pageList.clear();
				selectionList.clear();
		}  break;

		case "Copyright":      case "URL": {
				String strLanguage = getMapStringOrDefault("id", null, attr);
				language = parseLanguage(strLanguage);
		}  break;

		// ric is required. decimalPlace defaults to 0 when missing, so decimalPlace="2" with ric
		// "X" gives LabeledKey(2, "X", underlyingRic), and underlyingRic may be null. A negative
		// decimalPlace or an empty ric creates nothing.
		case "Page": {  if (BitFlags.ordinal(parseState) != 1) break;
				if ((attr == null) || (attr.size() == 0)) break;
				int priority_order = pageList.size();
				final String  ric = getMapStringOrDefault("ric", null, attr);               // 必須項目
				final String  underlyingRic = getMapStringOrDefault("underlyingRic", null, attr);
				final int     decimalPlace = Conversions.parseIntOrDefault (0, getMapStringOrDefault("decimalPlace", null, attr), false);
				if ((!StringUtils.isEmpty(ric)) && (decimalPlace >= 0))
					current_page = new LabeledKey (decimalPlace, ric, underlyingRic);
		}  break;

		// Any other name leaves parseState unchanged.
		case "Item": {  if (attr == null) break;
				if (attr.size() == 0) break;
				String strValue = getMapStringOrDefault("name", null, attr);
				if (StringUtils.isEmpty(strValue)) break;
				switch (strValue) {
				case "FundamentalList":  parseState = PT_Fundamental;  break;
				case "FuturesList":      parseState = PT_Futures;      break;
				}
		}  break;

		case "FundamentalDisclaimer":  parseState = PT_Disclaimer;  break;

		// A missing name or value skips the Param. An empty value still passes the null check, so
		// string parameters can be set to "".
		case "Param": {  if (attr == null) break;
				if (attr.size() == 0) break;
				final String  key = getMapStringOrDefault("name", null, attr);
				final String  value = getMapStringOrDefault("value", null, attr);
				if (StringUtils.isEmpty(key))  break;  if (value == null)  break;

				switch (key) {
				case "TradeHours":     tradeHours = value;  break;
				case "DayBeginFlags":  dayBeginFlags = value;  break;
				case "DayCloseFlags":  dayCloseFlags = value;  break;
				case "DayBeginFlagsCAS":  dayBeginFlagsCas = value;  break;
				case "DayCloseFlagsCAS":  dayCloseFlagsCas = value;  break;
				case "RicSSE_S":        {  int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) ricSseS = n;  }  break;
				case "RicSSE_E":        {  int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) ricSseE = n;  }  break;
				case "RicSSE_ETF_S":    {  int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) ricSseEtfS = n;  }  break;
				case "RicSSE_ETF_E":    {  int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) ricSseEtfE = n;  }  break;
				case "RicSSEDelaySeg":  {  int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) ricSseDelaySeg = n;  }  break;
				// Only the exact text "Y" enables it; "y" or "yes" yields false.
				case "WebChartEnable":  webChartEnabled = value.equals("Y");  break;
				case "OMDEnabled":     omdEnabled = value.equals("Y");  break;
				case "ByPassPackage":  { int n = Conversions.parseIntOrDefault(Integer.MIN_VALUE, value, false); if ((n != Integer.MIN_VALUE) && (n > 0)) byPassPackage = n;  }  break;
				case "AppBaseVersion":    this.appBaseVersion = value;  break;
				case "AppLatestVersion": { this.appLatestVersion = value; }  break;
				case "AppWelcomeVersion": {  this.appWelcomeVersion = value;  }  break;
				case "AppDLCertName": {  this.appDlCertName = value;  }  break;
				// Text that cannot be parsed stores 0 here and overwrites any earlier date.
				case "AppDLCertDate": {  this.appDlCertDate = Conversions.parseIntOrDefault(0, value, false);  }  break;
				case "AppUpdateURL": {  this.appUpdateUrl = value;  }  break;
				default:
			}
		}  break;   // [Tag:Param]

		// order is the current list size, so the first kept selection gets 0. For example, id="4"
		// on the third selection gives EnumIntKey(2, BalanceSheet). Ids outside the switch, such
		// as 1 or 7, keep the CompanySummary default, and a missing id creates no selection.
		case "Selection": {  if (BitFlags.ordinal(parseState) != 2) break;
				if ((attr == null) || (attr.size() == 0)) break;
				final int  ID = Conversions.parseIntOrDefault (Integer.MIN_VALUE, getMapStringOrDefault("id", null, attr), false);
				int        order = selectionList.size();
				FinancialReport  fundamental = FinancialReport.CompanySummary;
				if (ID != Integer.MIN_VALUE) switch (ID) {
				case 0:  fundamental = FinancialReport.CompanySummary;  break;
				case 3:  fundamental = FinancialReport.ProfitLossAccount;  break;
				case 4:  fundamental = FinancialReport.BalanceSheet;  break;
				case 5:  fundamental = FinancialReport.FinancialRatio;  break;
				case 6:  fundamental = FinancialReport.CashFlowStatement;  break;
				case 8:  fundamental = FinancialReport.EntilementHistory;  break;
				case 10:  fundamental = FinancialReport.ListingStatistics;  break;
				}
				if (ID != Integer.MIN_VALUE)
					current_selection = new EnumIntKey (order, fundamental);
		}  break;

		default:
		}
	}

	@Override public final void onTextValue (String tag, String value) {
		// A null value is ignored for every tag.
		if (value == null) return;

		final Language  none = Language.None;
		switch (tag) {
		// The tag name itself gives the language. The name goes onto the pending page or
		// selection, chosen by parseState, and each put is followed by a LongName dispatch on that
		// object.
		case "Name_CN": case "Name_EN": case "Name_TW": {
				final Language language = parseLanguage(tag);
				if ((language == Language.None) || (StringUtils.isEmpty(value))) break;
				switch (BitFlags.ordinal(parseState)) {
				case 1: {
						if (current_page == null) break;  if (language == none) break;
						current_page.attributes.put (language, value);
						current_page.dispatch (AppSettingKey.LongName);
				}  break;

				case 2: {
						if (current_selection == null) break;  if (language == none) break;
						current_selection.attributes.put (language, value);
						current_selection.dispatch (AppSettingKey.LongName);
				}  break;
				}
		}  break;

		case "Copyright": {
				if (language == none) break; if (StringUtils.isEmpty(value)) break;
				copyrightTexts.put (language, value);
		}  break;

		case "URL": {  if (language == none) break;
				if (StringUtils.isEmpty(value)) break;
				urlTexts.put (language, value);
		}  break;

		// Stored as given, even when empty, unlike the localized texts above.
		case "WebChartURL": webChartUrl = value;  break;
		}
	}//onTextValue()
}
