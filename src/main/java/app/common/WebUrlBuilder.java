/*
 * Assembles query-string URLs for the chart, news, metric, stock lookup, time-and-sales,
 * time-series, MTC, market-list and diagnostic services, plus the contact, disclaimer,
 * period-info, device-registration and reset-password pages, using host and URL fields held on one
 * lazily created instance. Each builder reads a host field (mobileHost or stockHost) and, at call
 * time, the static ScreenSettings and SessionState singletons; most also need the seckey returned
 * by sessionState.getThirdHost(). Most builders return an empty string when a required piece is
 * empty, so callers should test for length; buildChartUrl returns null for an empty symbol
 * instead. The public host fields start as null and must be assigned before any builder produces a
 * URL. The page getters prefer a path under the connected account's label and otherwise fall back
 * to the configured LocalizedText or URL fields.
 */
package app.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.CardColor;
import app.enums.ChartPeriod;
import app.enums.Exchange;
import app.enums.MarketCode;
import app.layout.DateUtils;
import app.lang.Language;
import app.math.Conversions;
import app.model2.Account;
import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;
import app.locale.LocalizedText;
import app.text.StringUtils;

/**
 * Builds the web service URLs used by the app.
 */
public final class WebUrlBuilder {
	/**
	 * Assigned by getInstance; because the field is public, code that writes it directly bypasses
	 * the synchronized creation there.
	 */
	public static WebUrlBuilder instance;
	/**
	 * When true, mapProfileId rewrites the three local profile IDs to numeric strings; when false,
	 * mapProfileId returns its argument unchanged.
	 */
	public static boolean usePortfolio;
	/**
	 * Chooses the Product value in buildDiagnosticUrl, "MARKETX" instead of "IH", and when true
	 * drops the SiteID parameter.
	 */
	public static boolean marketXEnabled;
	
	/**
	 * Evaluated once at class initialization, so AppBaseDelegate.appContext must already hold an
	 * AppBaseDelegate or null when this class first loads; any other type makes the cast throw
	 * ClassCastException.
	 */
	public final static AppBaseDelegate appBase = (AppBaseDelegate) AppBaseDelegate.appContext;
	/**
	 * Captured when the class loads; the builders read their language, connection type, token and
	 * flag fields on every call, so later changes to those fields show up in new URLs.
	 */
	public final static ScreenSettings screenSettings = ScreenSettings.getInstance();
	public final static SessionState sessionState = SessionState.getInstance();
	
	/**
	 * Per-language text holders; getContactUrl falls back to chartHandlers, getDisclaimerUrl to
	 * newsHandlers and getPeriodInfoUrl to metricHandlers, each read for the current language with
	 * English as the default.
	 */
	public final LocalizedText quoteHandlers = new LocalizedText();
	public final LocalizedText newsHandlers = new LocalizedText();
	public final LocalizedText chartHandlers = new LocalizedText();
	public final LocalizedText lookupHandlers = new LocalizedText();
	public final LocalizedText metricHandlers = new LocalizedText();
	public final LocalizedText streamHandlers = new LocalizedText();
	public final LocalizedText profileHandlers = new LocalizedText();
	public final LocalizedText tradeHandlers = new LocalizedText();
	public final LocalizedText alertHandlers = new LocalizedText();

	public String serverHost = null;
	public int securePort = 443;
	/**
	 * stockHost feeds buildDiagnosticUrl and buildStockLookupUrl; mobileHost feeds the chart,
	 * news, metric, time-and-sales, time-series, MTC and market-list builders.
	 */
	public String stockHost = null;
	public String mobileHost = null;
	public String tradeHost = null;
	public String quoteHost = null;
	public String newsHost = null;
	public String streamHost = null;
	public String defaultUrl = null;
	public String profileUrl = null;
	public String periodInfoUrl = null;
	/**
	 * getResetPasswordUrl returns this value when no connected account with a name is present.
	 */
	public String resetPasswordUrl = null;
	/** Stock-options (G2SOF) socket's domain, as periodInfoUrl is the futures one; the trade config resets resetPasswordUrl. */
	public String stockOptsDomain = null;
	public int newsPort = 443;
	public int quotePort = 443;
	public int tradePort = 443;	
	public int streamPort = 443;
	public String quoteUrl = null;
	public String newsUrl = null;

	public String loginUrl = null;
	public String chartUrl = null;
	public String lookupUrl = null;
	public String metricUrl = null;	
	public String statusUrl = null;
	public String helpUrl = null;
	public String timeSalesUrl = null;
	public String timeSeriesUrl = null;
	/** Futures domain of the UAT build (AppConfigKeys.futuresDomainUat); NetworkMgr uses it when settings.version is 3. */
	public String alertPath = null;
	/**
	 * getRegisterDeviceUrl uses this as its base URL when no named account supplies one.
	 */
	public String registerUrl = null;
	public String alertUrl = null;
	
	public String streamUrl = null;
	public String profileServerUrl = null;
	public String marketDataUrl = null;
	
	public String reportPath = null;
	public String lookupPath = null;
	public String chartPath = null;
	public String marketListUrl = null;	

	public String contactPath = null;
	public String disclaimerPath = null;
	public String periodPath = null;	
	// Trade server config (TradeConfig XML)
	public String eServiceUrl = null;
	// Host of the FINI page (EServiceFragment); none of the config parsers in the tree reads it yet.
	public String finiHost = null;
	public String openAccUrl = null;
	public String regSoftTokenUrl = null;
	public String reportProblemUrl = null;
	public String companyUrl = null;
	public String advertisementUrl = null;
	public String aiNewsUrl = null;
	public String aiChatUrl = null;
	public String reqG2Url = null;
	public String loginG2StreamUrl = null;
	public String ccogInfoDomain = null;
	public int ccogInfoPort = 443;
	public final LocalizedText termsText = new LocalizedText();
	public final LocalizedText contactText = new LocalizedText();
	public final LocalizedText otpBypassTcText = new LocalizedText();
	public final LocalizedText tradingHoursText = new LocalizedText();
	// Info server config
	public String backupHost = null;
	public int backupPort = 443;
	public String serviceUrl = null;
	public String serviceKey = null;
	public String hostAlias = null;
	public final LocalizedText noticeText = new LocalizedText();

	/**
	 * Synchronized so that concurrent first calls create a single instance and all later calls
	 * share it.
	 */
	public static synchronized WebUrlBuilder getInstance() {
		if (instance == null) {
			instance = new WebUrlBuilder();
		}
		
		return instance;
	}
	
	/**
	 * Traditional Chinese maps to "tc" and Simplified Chinese to "sc"; English and any other
	 * constant leave code null, which becomes "en". A null language throws NullPointerException at
	 * the switch.
	 */
	public static String getLanguageCode(final Language language) {
		String code = null;
		
		switch (language) {
			case English:
				break;
			case TraditionalChinese:
				code = "tc";
				break;
			case SimplifiedChinese:
				code = "sc";
				break;
		}

		if (code == null) {
			code = "en";
		}
		
		return code;
	}

	/**
	 * Returns the same codes as getLanguageCode, but presets "en" instead of replacing a null
	 * afterwards.
	 */
	public static String getLangTag(final Language language) {
		String code = "en";
		
		switch (language) {
			case TraditionalChinese:
				code = "tc";
				break;
			case SimplifiedChinese:
				code = "sc";
				break;
		}

		return code;
	}

	/**
	 * Produces the uppercase suffix used in ProductResource page names. For example, Simplified
	 * Chinese gives "CN", so getContactUrl requests contactCN.html; English or any unmapped
	 * language gives "EN".
	 */
	public static String getCountryCode(final Language language) {
		String code = null;
		
		switch (language) {
			case English:
				break;
			case TraditionalChinese:
				code = "TW";
				break;
			case SimplifiedChinese:
				code = "CN";
				break;
		}

		if (StringUtils.isEmpty(code)) {
			code = "EN";
		}
		
		return code;
	}

	/**
	 * Appends "-A" to the string form of the connection type; for example, a type that prints as
	 * "M" yields "M-A". buildNewsHeadlineUrl sends this value as productid.
	 */
	public static String getProductId() {
		final Object[] args = {screenSettings.getConnectionType()};
		return String.format(Locale.US, "%s-A", args);
	}

	/**
	 * Only the constant with ordinal 1 maps to "dark"; every other constant, including ordinal 0,
	 * gives "light". Reordering the CardColor constants changes the result.
	 */
	public static String getThemeName(final CardColor theme) {
		String name = null;
		
		switch (theme.ordinal()) {
			case 1:
				name = "dark";
				break;
		}
		
		if (StringUtils.isEmpty(name)) {
			name = "light";
		}
		
		return name;
	}
	
	/**
	 * Works in parallel with getThemeName: ordinal 1 gives "2" and anything else gives "1", so
	 * both methods must stay keyed on the same ordinal.
	 */
	public static String getThemeIndex(final CardColor theme) {
		String value = null;
		
		switch (theme.ordinal()) {
			case 1:
				value = "2";
				break;
		}
		
		if (StringUtils.isEmpty(value)) {
			value = "1";
		}
		
		return value;
	}

	/**
	 * Translates the three local profile placeholders to "11", "12" and "13" only while
	 * usePortfolio is set; unknown IDs, null and empty input are returned as given.
	 */
	public static String mapProfileId(final String profileId) {
		String result = profileId;
		
		if (usePortfolio && !StringUtils.isEmpty(profileId)) {
			if (profileId.equals("LocalProfileID")) {
				result = "11";
			} else if (profileId.equals("LocalFuturesProfileID")) {
				result = "12";
			} else if (profileId.equals("LocalStockOptsProfileID")) {
				result = "13";
			} 
		}
		
		return result;
	}

	public String buildDiagnosticUrl() {
		final StringBuilder url = new StringBuilder();
		final String productId = (marketXEnabled ? "MARKETX" : "IH");
		final String host = this.stockHost;
		
		if (!StringUtils.isEmpty(host)) {
			url.append(String.format(Locale.US, "%s://%s/%s", "http", host, "diagnostic/networkDiagnostic.asp"));
			url.append(String.format(Locale.US, "?Product=%s", productId));
			
			if (!marketXEnabled) {
				url.append(String.format(Locale.US, "&SiteID=%s", sessionState.authMode.toString()));				
			}
		}
		
		return url.toString();
	}	

	/**
	 * Integer.MIN_VALUE means "not given". For chartType or dayRange it suppresses the whole URL;
	 * for rsi, ma, ma2 and ma3 it omits only that parameter. An empty symbol returns null, while
	 * an empty host or seckey returns an empty string.
	 */
	public String buildChartUrl(final String symbol, final int width, final int height, final int colorScheme, final int chartType, final int dayRange, final int showRsi, final int showMa1, final int showMa2, final int showMa3) {
		if (StringUtils.isEmpty(symbol)) {
			return null;
		}
		
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final String seckey = sessionState.getThirdHost();
		// The volume pane takes 30% of the height, the price pane the rest
		final int priceHeight = (int) ((1.0f - 0.3f) * height);
		// The two heights are truncated separately, so a height of 101 gives 70 plus 30, which is
		// 100, one pixel short of the request.
		final int volumeHeight = (int) (0.3f * height);
		
		if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(seckey)) {
			if (!StringUtils.isEmpty(symbol) && chartType != Integer.MIN_VALUE && dayRange != Integer.MIN_VALUE) {
				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/chart.aspx"));
				url.append(String.format(Locale.US, "seckey=%s", seckey));
				url.append(String.format(Locale.US, "&chartid=%s", "hchart"));
				url.append(String.format(Locale.US, "&width=%d", width));
				url.append(String.format(Locale.US, "&height=%d", priceHeight));
				url.append(String.format(Locale.US, "&volheight=%d", volumeHeight));
				url.append(String.format(Locale.US, "&colorscheme=%d", colorScheme));
				url.append(String.format(Locale.US, "&item=%s", Conversions.urlEncode(symbol)));
				url.append(String.format(Locale.US, "&charttype=%d", chartType));
				url.append(String.format(Locale.US, "&dayrange=%d", dayRange));
	
				if (showRsi != Integer.MIN_VALUE) {
					url.append(String.format(Locale.US, "&rsi=%d", showRsi));					
				}

				if (showMa1 != Integer.MIN_VALUE) {
					url.append(String.format(Locale.US, "&ma=%d", showMa1));					
				}

				if (showMa2 != Integer.MIN_VALUE) {
					url.append(String.format(Locale.US, "&ma2=%d", showMa2));					
				}

				if (showMa3 != Integer.MIN_VALUE) {
					url.append(String.format(Locale.US, "&ma3=%d", showMa3));					
				}
			}
		}
		
		return url.toString();
	}

	public String buildNewsHeadlineUrl(int max, MarketCode marketCode, final Date from, final String name) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final String seckey = sessionState.getThirdHost();
		
		// The swap is keyed on ordinal and happens before code is read: ordinals 1 and 9 become
		// AllWhite, 2 and 10 become AllWhiteFree, 16 and 17 become FINANCEWhite, and any other
		// ordinal passes through unchanged.
		if (MarketConfig.getInstance().enabled) {
			// Use the white-label variant of the news category
			switch (marketCode.ordinal()) {
				case 1:
				case 9:
					marketCode = MarketCode.AllWhite;
					break;
					
				case 2:
				case 10:
					marketCode = MarketCode.AllWhiteFree;
					break;
					
				case 16:
				case 17:
					marketCode = MarketCode.FINANCEWhite;
					break;
			}
		}
		
		// The category is read from the possibly swapped marketCode; a null marketCode throws
		// here, or at the switch when MarketConfig is enabled.
		final int category = marketCode.code;
		
		if (!StringUtils.isEmpty(host)) {
			if (!StringUtils.isEmpty(seckey)) {
				String lang = null;
				
				// Simplified Chinese is sent as "cn" here, unlike the "sc" from getLanguageCode; a
				// language outside these cases leaves lang null, which is sent as an empty lang
				// value.
				switch (screenSettings.language) {
					case English:
						lang = "en";
						break;
					case TraditionalChinese:
						lang = "tc";
						break;
					case SimplifiedChinese:
						lang = "cn";
						break;
				}

				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/secureNewsHeadline.aspx")); 
				url.append(String.format(Locale.US, "seckey=%s", seckey)); 
				url.append(String.format(Locale.US, "&max=%d", max)); 
				url.append(String.format(Locale.US, "&lang=%s", lang == null ? "" : lang));
				url.append(String.format(Locale.US, "&categoryid=%d", category)); 

				url.append(String.format(Locale.US, "&productid=%s", getProductId()));

				// siteid is added only when a session token exists, and forcelang=1 only when
				// compressEnabled is set.
				if (!StringUtils.isEmpty(sessionState.sessionToken)) {
					url.append(String.format(Locale.US, "&siteid=%s", sessionState.sessionToken));
				}
				if (sessionState.compressEnabled) {
					url.append(String.format(Locale.US, "&forcelang=%d", 1)); 
				}

				if (!StringUtils.isEmpty(name)) {
					url.append(String.format(Locale.US, "&name=%s", Conversions.urlEncode(name)));
				}
			
				// The date is formatted as MM/dd/yyyy HH:mm:ss and then URL-encoded, so its space
				// and colons are escaped; the parameter is left out when DateUtils.isEmpty reports
				// the date as empty.
				if (!DateUtils.isEmpty(from)) {
					final String pattern = "MM/dd/yyyy HH:mm:ss";
					url.append(String.format(Locale.US, "&from=%s", Conversions.urlEncode(Conversions.formatDate(0, pattern, from))));
				}
			}
		}

		return url.toString();
	}
	
	/**
	 * Unlike the headline URL, this needs only mobileHost and a non-empty itemId, with no seckey;
	 * the optional publish date uses the same pattern and encoding as the headline's from
	 * parameter.
	 */
	public String buildNewsStoryUrl(final String itemId, final Date publishDate) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		
		if (!StringUtils.isEmpty(host)) {
			if (!StringUtils.isEmpty(itemId)) {
				String lang = null;
				
				switch (screenSettings.language) {
					case English:
						lang = "en";
						break;
					case TraditionalChinese:
						lang = "tc";
						break;
					case SimplifiedChinese:
						lang = "cn";
						break;
				}
				
				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/newsStory.aspx")); 
				url.append(String.format(Locale.US, "pnac=%s", itemId)); // item ID
				url.append(String.format(Locale.US, "&lang=%s", lang == null ? "" : lang));
				
				if (!DateUtils.isEmpty(publishDate)) {
					final String pattern = "MM/dd/yyyy HH:mm:ss";
					url.append(String.format(Locale.US, "&storydatetime=%s", Conversions.urlEncode(Conversions.formatDate(0, pattern, publishDate))));
				}
			}
		}
					
		return url.toString();
	}

	/**
	 * The symbol is sent as ric. A type of Integer.MIN_VALUE, like an empty symbol, host or
	 * seckey, yields an empty string.
	 */
	public String buildMetricUrl(final String symbol, final int type) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final String seckey = sessionState.getThirdHost();
		
		if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(seckey)) {
			if (!StringUtils.isEmpty(symbol) && type != Integer.MIN_VALUE) {
				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/performanceMetric.aspx")); 
				url.append(String.format(Locale.US, "seckey=%s", seckey)); 
				url.append(String.format(Locale.US, "&ric=%s", Conversions.urlEncode(symbol)));
				url.append(String.format(Locale.US, "&mode=%d", type));
			}
		}
	
		return url.toString();
	}
	
	/**
	 * by starts from the language: slclname for Simplified Chinese and lclname for the other two.
	 * The keyword then decides the rest: if URL encoding changes it, the encoded form is sent with
	 * UTF8Encoding=1; if encoding leaves it unchanged, the raw keyword is sent with by=name.
	 */
	public String buildStockLookupUrl(final String keyword, final int max) {
		final StringBuilder url = new StringBuilder();
		final String mkt = "HK";
		final String host = this.stockHost;
		String lang = null;
		String by = null;
		String key = null;
		String utf8 = null;
		
		switch (screenSettings.language) {
			case SimplifiedChinese:
				lang = "cn";
				by = "slclname";
				break;
				
			case TraditionalChinese:
				by = "lclname";
				break;
			case English:
				by = "lclname";
				break;
		}
		
		if (!StringUtils.isEmpty(keyword)) {
			key = Conversions.urlEncode(keyword);
			
			if (!keyword.equals(key)) {
				utf8 = "1";
			} else {
				key = keyword;
				by = "name";
			}
		}
		
		if (!StringUtils.isEmpty(host)) {
			if (!StringUtils.isEmpty(keyword) && max != Integer.MIN_VALUE) {
				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "iphone/stockLookup.asp"));
				url.append(String.format(Locale.US, "key=%s", key));
				// The page size is fixed at 50, and the max argument is sent as fromPos, not as
				// the size.
				url.append(String.format(Locale.US, "&pageSize=%d", 50));
				url.append(String.format(Locale.US, "&fromPos=%d", max));
				url.append(String.format(Locale.US, "&by=%s", by));

				if (!StringUtils.isEmpty(utf8)) {
					url.append(String.format(Locale.US, "&UTF8Encoding=%s", utf8));
				}

				if (!StringUtils.isEmpty(lang)) {
					url.append(String.format(Locale.US, "&lang=%s", lang));
				}
				
				// HK is always present; SS follows when canUseTierOne passes and SZ when
				// canUseTierTwo passes, so with only tier two available the value is HK|SZ before
				// encoding.
				final StringBuilder markets = new StringBuilder();

				markets.append(mkt); // HK first
				
				if (MarketConfig.canUseTierOne()) {
					markets.append("|SS");
				}
				
				if (MarketConfig.canUseTierTwo()) {
					markets.append("|SZ");
				}
				
				url.append(String.format(Locale.US, "&mkt=%s", Conversions.urlEncode(markets.toString()))); // HK|SS|SZ PARAM
			}
		}

		return url.toString();
	}

	public String buildTimeSalesUrl(final String symbol, final int seqNo, final int size) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final String seckey = sessionState.getThirdHost();
		// Any size of zero or less, including Integer.MIN_VALUE, becomes 1000. For example, size
		// -5 gives pagesize=1000, while size 200 stays 200.
		final int limit = (size == Integer.MIN_VALUE || (size <= 0) ? 1000 : size);
		
		if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(seckey)) {
			// seqNo must be positive; zero or a negative value leaves the result empty.
			if (!StringUtils.isEmpty(symbol) && seqNo > 0) {
				url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/ssALLTLProxy.aspx"));
				url.append(String.format(Locale.US, "seckey=%s", seckey));
				url.append(String.format(Locale.US, "&cmd=%s", "TRAN"));
				url.append(String.format(Locale.US, "&item=%s", Conversions.urlEncode(symbol)));
				url.append(String.format(Locale.US, "&seqno=%d", seqNo));
				url.append(String.format(Locale.US, "&pagesize=%d", limit));
				url.append(String.format(Locale.US, "&date=%d", 0));
				url.append(String.format(Locale.US, "&format=%d", 1));
				// OMD is 1 when sessionState.retryEnabled is set and 0 otherwise.
				url.append(String.format(Locale.US, "&OMD=%d", sessionState.retryEnabled ? 1 : 0));
			}
		}
		
		return url.toString();
	}

	/**
	 * A null from sends an empty from value, and to is always empty. A null timeframe throws only
	 * once host, seckey and symbol are all present, because the switch sits inside those checks.
	 */
	public String buildTimeSeriesUrl(final String symbol, final Date from, final ChartPeriod timeframe) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final String seckey = sessionState.getThirdHost();
		final String pattern = "MM/dd/yyyy";
		String fromDate = ""; // NO DATE
		
		if (from != null) {
			fromDate = Conversions.formatDate(0, pattern, from);
		}
		
		if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(seckey)) {
			if (!StringUtils.isEmpty(symbol)) {
				String period = "D";
				
				// period defaults to "D"; ordinal 5 gives "W" and ordinal 6 gives "M".
				switch (timeframe.ordinal()) {
					case 5:
						period = "W";
						break;
					case 6:
						period = "M";
						break;
				}
				
				url.append(String.format(Locale.US, "%s%s/%s?", "http://", host, "mobile/ssTS1Proxy.aspx"));
				url.append(String.format(Locale.US, "SecKey=%s", seckey));
				url.append(String.format(Locale.US, "&item=%s", Conversions.urlEncode(symbol)));
				url.append(String.format(Locale.US, "&period=%s", period));
				url.append(String.format(Locale.US, "&from=%s", fromDate)); // Format: mm/dd/yyyy
				url.append(String.format(Locale.US, "&to=%s", "")); // NO DATE				
			}
		}
		
		return url.toString();
	}
	
	/**
	 * Unlike the other proxy builders, only mobileHost gates this URL, so seckey and the encoded
	 * symbol are appended whatever their values. cmd is MTC_DATA when isData is true and TODAY_MTC
	 * otherwise, and an interval of zero or less is sent as 1.
	 */
	public String buildMtcUrl(final int interval, final String symbol, final boolean isData) {
		final StringBuilder url = new StringBuilder();
		final String seckey = sessionState.getThirdHost();
		final String host = this.mobileHost;
		
		if (!StringUtils.isEmpty(host)) {
			url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/ssALLTLProxy.aspx"));
			url.append(String.format(Locale.US, "seckey=%s", seckey));
			url.append(String.format(Locale.US, "&cmd=%s", (isData ? "MTC_DATA" : "TODAY_MTC")));
			url.append(String.format(Locale.US, "&item=%s", Conversions.urlEncode(symbol)));
			url.append(String.format(Locale.US, "&interval=%d", (interval > 0 ? interval : 1)));
		}
	
		return url.toString();
	}

	/**
	 * Ordinals 2 to 8, 10 and 11 map to market codes and any other ordinal is dropped. For
	 * example, ordinals 2 and 6 give HK|NYSE before encoding. The result is empty when no codes
	 * remain or mobileHost is empty; a null list throws, and a non-Exchange element throws
	 * ClassCastException.
	 */
	public String buildMarketListUrl(final ArrayList exchanges, final Date lastupdate) {
		final StringBuilder url = new StringBuilder();
		final String host = this.mobileHost;
		final ArrayList markets = new ArrayList();
		
		if (exchanges.size() > 0) {
			Iterator it = exchanges.iterator();
			
			while (it.hasNext()) {
				Exchange exchange = (Exchange) it.next();
				String market = null;
				
				switch (exchange.ordinal()) {
					case 2:
						market = "HK";
						break;
					case 3:
						market = "SS";
						break;
					case 4:
						market = "SZ";
						break;
					case 5:
						market = "Nasdaq";
						break;
					case 6:
						market = "NYSE";
						break;
					case 7:
						market = "AMEX";
						break;
					case 8:
						market = "OTC";
						break;
					case 10:
						market = "JP";
						break;
					case 11:
						market = "TW";
						break;
				}
				
				if (!StringUtils.isEmpty(market)) {
					markets.add(market);
				}
			}
		}
	
		if (!StringUtils.isEmpty(host) && markets.size() > 0) {
			url.append(String.format(Locale.US, "%s%s/%s", "http://", host, "Mobile/StockLookupHandler.dll"));
			url.append(String.format(Locale.US, "?mkt=%s", Conversions.urlEncode(Conversions.join("|", markets))));
			url.append(String.format(Locale.US, "&format=%s", "1"));
			// The last-update time uses the yyyyMMdd-HHmmss pattern; a null date sends an empty
			// value.
			url.append(String.format(Locale.US, "&lastupdate=%s", ((lastupdate == null) ? "" : Conversions.formatDate(8, "yyyyMMdd-HHmmss", lastupdate))));
		}
		
		return url.toString();
	}

	/**
	 * With a connected account that has a name, the page is the account label plus
	 * /ProductResource/contact<CC>.html, for example contactTW.html for Traditional Chinese.
	 * Otherwise the chartHandlers text for the current language is used. A key parameter holding
	 * the current time in milliseconds is then appended, so calls made in different milliseconds
	 * return different URLs.
	 */
	public String getContactUrl() {
		String url = null;
		final Account user = sessionState.connectionInfo;

		if (user != null && user.hasName()) {
			final String lang = this.getCountryCode(screenSettings.language);
			final String base = String.format(Locale.US, "/ProductResource/contact%s.html", lang);
			
			url = String.format(Locale.US, "%s%s", sessionState.connectionInfo.label, base);
		}
		
		if (url == null) {
			url = this.chartHandlers.getText(screenSettings.language, Language.English);
		}
		
		if (!StringUtils.isEmpty(url)) {
			url = String.format(Locale.US, "%s?key=%d", url, DateUtils.now().getTime());
		}

		return url == null ? "" : url;
	}

	/**
	 * Follows the same steps as getContactUrl, using disclaimer<CC>.html for a named account and
	 * newsHandlers as the fallback.
	 */
	public String getDisclaimerUrl() {
		String url = null;
		final Account user = sessionState.connectionInfo;

		if (user != null && user.hasName()) {
			final String lang = this.getCountryCode(screenSettings.language);
			final String base = String.format(Locale.US, "/ProductResource/disclaimer%s.html", lang);			

			url = String.format(Locale.US, "%s%s", sessionState.connectionInfo.label, base);
		}
		
		if (url == null) {
			url = this.newsHandlers.getText(screenSettings.language, Language.English);
		}
		
		if (!StringUtils.isEmpty(url)) {
			url = String.format(Locale.US, "%s?key=%d", url, DateUtils.now().getTime());
		}

		return url == null ? "" : url;
	}
	
	/**
	 * Makes the same account-or-fallback choice with periodinfo<CC>.html and metricHandlers, but
	 * appends no time key and returns the result without the null-to-empty conversion that the
	 * other two apply.
	 */
	public String getPeriodInfoUrl() {
		String url = null;
		final Account user = sessionState.connectionInfo;

		if (user != null && user.hasName()) {
			final String lang = this.getCountryCode(screenSettings.language);
			final String base = String.format(Locale.US, "/ProductResource/periodinfo%s.html", lang);			

			url = String.format(Locale.US, "%s%s", sessionState.connectionInfo.label, base);
		}
		
		if (url == null) {
			url = this.metricHandlers.getText(screenSettings.language, Language.English);
		}
		
		return url;
	}

	/**
	 * The base is the account label plus /i-trade/regDevice.jsp, or registerUrl when no named
	 * account exists. The lang parameter comes from the passed language, for example CN for
	 * SimplifiedChinese, not from the screen setting. An empty base yields an empty string.
	 */
	public String getRegisterDeviceUrl(final Language language) {
		final StringBuilder builder = new StringBuilder();
		String url = null;
		Account user = sessionState.connectionInfo;
		
		if (user != null && user.hasName()) {
			final String base = "/i-trade/regDevice.jsp";
			url = String.format(Locale.US, "%s%s", sessionState.connectionInfo.label, base);
		}
		
		if (url == null) {
			url = this.registerUrl;
		}
		
		if (!StringUtils.isEmpty(url)) {
			builder.append(url);
			builder.append(String.format(Locale.US, "?channel=%s", "IH"));
			builder.append(String.format(Locale.US, "&hideBackBtn=%s", "T"));
			builder.append(String.format(Locale.US, "&lang=%s", this.getCountryCode(language)));
		}
		
		return builder.toString();		
	}

	/**
	 * For a named account the path depends on account.selected: xmlITradeHandler when it is set
	 * and streamResetPassword otherwise. Without such an account, the configured resetPasswordUrl
	 * is returned and may be null.
	 */
	public String getResetPasswordUrl() {
		String url = null;
		final Account user = sessionState.connectionInfo;

		if (user != null && user.hasName()) {
			final Account account = sessionState.connectionInfo;
			String base = "/i-trade/streaming/streamResetPassword";

			if (account.selected) {
				base = "/i-trade/xml/xmlITradeHandler";
			}
			
			url = String.format(Locale.US, "%s%s", account.label, base);
		}
		
		if (url == null) {
			url = this.resetPasswordUrl;
		}
				
		return url;		
	}
}
