/*
 * Collects application settings from an `AppConfig` XML document into public fields. These are the
 * websocket domains and ports for production and UAT, the site id, the news-by-language flag,
 * three service URLs, and per-language disclaimer and contact URLs. Start events record which URL
 * element and which `Lang` element are open, text events store values, and end events clear that
 * context. Closing `AppConfig` marks the parse complete. The two URL maps are filled only from
 * `Lang` text nested inside `contactURL` or `disclaimerURL` with a recognised language ID.
 */
package app.config2;

import java.util.HashMap;
import java.util.Locale;

import app.math.Conversions;
import app.math.XmlDataParser;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;

public final class AppConfigParser extends XmlDataParser {
	// Fields
	/**
	 * Gets the disclaimer URLs of a particular service endpoint.
	 */
	public final LocalizedText disclaimerUrls = new LocalizedText();

	/**
	 * Gets the contact URLs of a particular service endpoint.
	 */
	public final LocalizedText contactUrls = new LocalizedText();

	/**
	 * Gets the language of the element currently being parsed.
	 */
	public Language language = Language.None;
	// Current domain.
	public String wsDomain = null;
	// Current domain (UAT).
	public String wsDomainUat = null;
	// Current Websocket port.
	public int wsPort = 0;
	// Current Websocket port (UAT).
	public int wsPortUat = 0;
	/**
	 * Site identifier.
	 */
	public String siteId = null;

	// Name of the URL element whose language entries are being read.
	public String currentUrlKey = null;

	// Whether news is enabled by language.
	public boolean newsByLang = false;
	public String eServiceUrl = null;
	public String openAccUrl = null;
	public String regSoftTokenUrl = null;

	@Override
	public final void onStartElement(String elementName, HashMap attributes) {
		switch (elementName) {
			case "Lang":
				String lcv = XmlDataParser.getMapStringOrDefault("ID", null, attributes);
				// Reset first so that a missing or unrecognised ID leaves `None`, and
				// `onTextValue` then discards that element's text.
				language = Language.None;
				if (!StringUtils.isNullOrEmpty(lcv)) {
					lcv = lcv.toUpperCase(Locale.US);
					// The ID is matched after uppercasing with the US locale, so "vn" maps to
					// Vietnamese.
					switch (lcv) {
						case "TW":
							language = Language.TraditionalChinese;
							break;
						case "CN":
							language = Language.SimplifiedChinese;
							break;
						case "EN":
							language = Language.English;
							break;
						case "VN":
							language = Language.Vietnamese;
							break;
					}
				}
				break;
			case "contactURL":
			case "disclaimerURL":
				// Decides which map receives the following `Lang` text. It stays set until the
				// matching end element.
				currentUrlKey = elementName;
				break;
		}
	}

	@Override
	public final void onEndElement(String elementName) {
		switch (elementName) {
			case "Lang":
				// Clearing on end stops a finished `Lang` element's language from applying to
				// later text.
				language = Language.None;
				break;
			case "AppConfig":
				this.parsed = true;
				break;
			case "disclaimerURL":
			case "contactURL":
				currentUrlKey = null;
				break;
		}
	}

	@Override
	public final void onTextValue(String elementName, String textValue) {
		// Null text is ignored, so each field keeps its earlier value.
		if (null != textValue) {
			switch (elementName) {
				case "WSDomain":
					wsDomain = textValue;
					break;
				case "WSPort":
					// Text that cannot be parsed as an integer leaves the port at 0.
					wsPort = Conversions.parseIntOrDefault(0, textValue, false);
					break;
				case "WSDomainUAT":
					wsDomainUat = textValue;
					break;
				case "WSPortUAT":
					wsPortUat = Conversions.parseIntOrDefault(0, textValue, false);
					break;
				case "SiteID":
					siteId = textValue;
					break;
				case "EnableNewsByLang":
					newsByLang = Conversions.parseYesNo(textValue, false);
					break;
				case "Lang":
					// Both an open URL element and a recognised language are required. For
					// example, `<Lang ID="EN">` text inside `contactURL` is stored under English
					// in `contactUrls`.
					if (!StringUtils.isNullOrEmpty(currentUrlKey) && this.language != Language.None) {
						if (currentUrlKey.equals("disclaimerURL")) {
							disclaimerUrls.put(this.language, textValue);
						}
						if (currentUrlKey.equals("contactURL")) {
							contactUrls.put(this.language, textValue);
						}
					}
					break;
				case "EServiceURL":
					eServiceUrl = textValue;
					break;
				case "OpenAccURL":
					openAccUrl = textValue;
					break;
				case "RegSoftTokenURL":
					regSoftTokenUrl = textValue;
					break;
			}
		}
	}
}
