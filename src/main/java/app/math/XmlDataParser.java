/*
 * Parses an XML byte array with Android's pull parser, turning each start tag, end tag and text
 * node into calls to three abstract callbacks that subclasses implement. parseXml sets up the
 * parser and hands it to parseEvents, which tracks currentTag so text is reported under its tag;
 * the static helpers read the attribute map.
 */
package app.math;

import android.util.Xml;

import app.layout.DateUtils;
import app.text.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlDataParser {

	public boolean parsed = false;
	public String currentTag = null;
	public int dateFormatIndex = 0;

	public abstract void onEndElement(final String name);

	public abstract void onStartElement(final String name, final HashMap map);

	public abstract void onTextValue(final String tag, final String value);

	/**
	 * Returns null for an empty name, a null map or a missing key, so callers need no checks of
	 * their own.
	 */
	public static String getMapValue(final String name, final HashMap<String, String> map) {
		final String value = !StringUtils.isEmpty(name)
				&& map != null && map.containsKey(name) ? map.get(name)
						: null;
		return value;
	}

	public static int getMapInt(final int defaultValue, final String name,
			final HashMap<String, String> map) {
		final String text = getMapValue(name, map);
		// Trims before parsing, so " 42 " gives 42; a missing or empty attribute gives
		// defaultValue without parsing.
		return !StringUtils.isEmpty(text)
				? Conversions.parseIntOrDefault(defaultValue, text.trim(), false)
						: defaultValue;
	}

	public static String getMapStringOrDefault(final String name,
			final String defaultValue, final HashMap<String, String> map) {
		final String text = getMapValue(name, map);
		return !StringUtils.isEmpty(text) ? text.trim() : defaultValue;
	}

	public final Date getMapDate(final String name, final String format,
			final HashMap<String, String> map) {
		Date date = null;
		final String mapStringOrDefault = getMapStringOrDefault(name, "", map);
		if (!StringUtils.isEmpty(format)
				&& !StringUtils.isEmpty(mapStringOrDefault)) {
			// Uses the instance's dateFormatIndex, so this helper, unlike the others, needs an
			// instance.
			date = Conversions.parseDate(this.dateFormatIndex, mapStringOrDefault,
					format);
		}
		// Never returns null. Absent, blank or unparsable input gives DateUtils.newDate().
		return (date != null) ? date : DateUtils.newDate();
	}

	public final boolean parseXml(final byte[] data) {
		boolean b;
		if (data != null && data.length != 0) {
			final ByteArrayInputStream input = new ByteArrayInputStream(data);
			try {
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(input, null);
				parser.nextTag();
				this.parseEvents(parser);
				b = true;
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
		} else {
			b = false;
		}
		return b;
	}

	public final void parseEvents(final XmlPullParser xmlPullParser)
			throws IOException, XmlPullParserException {
		// Event codes are the XmlPullParser constants: 1 END_DOCUMENT stops the loop, 2 START_TAG,
		// 3 END_TAG, 4 TEXT, 5 CDATA.
		for (int eventType = xmlPullParser.getEventType(); eventType != 1; eventType = xmlPullParser
				.next()) {
			switch (eventType) {
			case 2: {
				final String name = xmlPullParser.getName();
				// Stays null for a tag without attributes, so onStartElement must accept a null
				// map.
				HashMap<String, String> hashMap = null;
				for (int j = 0, attributeCount = xmlPullParser
						.getAttributeCount(); j < attributeCount; ++j) {
					if (hashMap == null) {
						hashMap = new HashMap<>();
					}
					hashMap.put(
							xmlPullParser
									.getAttributeName(j),
							xmlPullParser.getAttributeValue(j));
				}
				this.currentTag = name;
				this.onStartElement(name, hashMap);
				break;
			}
			case 3: {
				this.onEndElement(xmlPullParser.getName());
				// Cleared on every end tag, so in <a><b>x</b>y</a> only x reaches onTextValue,
				// under b; y is dropped.
				this.currentTag = null;
				break;
			}
			case 4:
			case 5: {
				// Whitespace is trimmed to "" but still reported while currentTag is set: in
				// <a>\n<b> the newline arrives as ("a", "").
				final String trim = xmlPullParser.getText().trim();
				final String currentTag = this.currentTag;
				if (!StringUtils.isEmpty(currentTag)) {
					this.onTextValue(currentTag, trim);
					break;
				}
				break;
			}
			}
		}
	}
}
