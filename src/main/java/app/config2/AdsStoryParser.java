/*
 * Parses XML events into either a list of advertisements or a single news story, with the branch
 * fixed by `mode` at construction. In mode 0, an `Advertisement` start creates an `ImageInfo` in
 * `current`. Text from `Url` and `Image` fills its fields and notifies listeners, the
 * `Advertisement` end appends it to `items`, and closing `Advertisements` marks the parse done. In
 * mode 1, a `story` element whose status is OK creates a `NewsStory`, and its `fulltext` text
 * becomes the story content after lines are rejoined. Because all three handlers share `current`,
 * they rely on start, text and end events arriving in document order.
 */
package app.config2;

import app.base2.ListenerRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import app.enums.AppSettingKey;
import app.math.XmlDataParser;
import app.model2.ImageInfo;
import app.model3.NewsStory;
import app.text.StringUtils;

public final class AdsStoryParser extends XmlDataParser {
	/**
	 * Set only by the constructors: 0 for advertisements, 1 for a news story.
	 */
	public final int mode;
	/**
	 * In mode 0 this is the `ArrayList<ImageInfo>` that each finished advertisement is appended
	 * to, and `onEndElement` casts it back to that type.
	 */
	public final Serializable items;
	public ListenerRegistry current;

	@Override
	public final void onStartElement(String elementName, HashMap attributes) {
		String nv, iv;

		switch (mode) {
			case 0:
				switch (elementName) {
					case "Advertisement":
						iv = XmlDataParser.getMapStringOrDefault("id", null, attributes);
						current = new ImageInfo(iv);
						break;
					case "Url":
						iv = XmlDataParser.getMapValue("ext", attributes);
						boolean xv = false;
						if (!StringUtils.isNullOrEmpty(iv)) {
							// A trimmed `ext` of "true" in any case clears `embedded`, so `ext="
							// TRUE "` gives `embedded` false. A missing or other value leaves
							// `embedded` true.
							xv = iv.trim().equalsIgnoreCase("true");
						}
						ImageInfo ii = ((ImageInfo) current);
						if (null != ii) {
							ii.embedded = !xv;
						}
						break;
				}
				break;

			case 1:
				switch (elementName) {
					case "story":
						iv = XmlDataParser.getMapStringOrDefault("pnac", null, attributes);
						Date dtv = this.getMapDate("storydatetime", "MM/dd/yyyy HH:mm:ss", attributes);
						nv = XmlDataParser.getMapStringOrDefault("status", null, attributes);
						// Uppercasing with the US locale lets "ok" pass. A story with any other
						// status sets `parsed` false and does not replace `current`.
						if (!StringUtils.isNullOrEmpty(nv) && nv.toUpperCase(Locale.US).equals("OK")) {
							current = new NewsStory(iv);
							NewsStory ns = ((NewsStory) current);
							ns.setStartDate(dtv);
							// Mode 1 has no end-element work, so completion is recorded here.
							this.parsed = true;
						} else {
							this.parsed = false;
						}
						break;
				}
				break;
		}
	}

	@Override
	public final void onEndElement(String elementName) {
		switch (mode) {
			case 0:
				switch (elementName) {
					case "Advertisement":
						ImageInfo ii = ((ImageInfo) current);
						if (null != ii) {
							ArrayList<ImageInfo> li = ((ArrayList<ImageInfo>) items);
							li.add(ii);
							// Clearing `current` makes `Image` and `Url` text outside an
							// advertisement get ignored.
							current = null;
						}
						break;
					case "Advertisements":
						this.parsed = true;
				}
				break;

			case 1:
				break;
		}
	}

	@Override
	public final void onTextValue(String elementName, String textValue) {
		switch (mode) {
			case 0:
				ImageInfo ii = ((ImageInfo) current);
				if (null != textValue && null != ii) {
					switch (elementName) {
						case "Image":
							if (ii.imageUrl != textValue) {
								ii.imageUrl = textValue;
								ii.dispatch(AppSettingKey.ImageUrl);
							}
							break;
						case "Url":
							if (ii.url != textValue) {
								ii.url = textValue;
								ii.dispatch(AppSettingKey.Url);
							}
							break;
					}
				}
				break;

			case 1:
				NewsStory ns = ((NewsStory) current);
				if (null != ns && null != textValue) {
					switch (elementName) {
						case "fulltext":
							StringBuilder sb = new StringBuilder();
							// Splits on LF or CRLF. A line shorter than 39 characters gets CRLF
							// after it, while a longer one runs straight into the next line. For
							// example, "abc\nxyz" becomes "abc\r\nxyz\r\n".
							String[] ln = textValue.split("\\r?\\n");
							String nv;
							for (String s : ln) {
								sb.append(s);
								if (null == s || s.length() < 39) {
									sb.append("\r\n");
								}
							}
							nv = sb.toString();
							// The joined text is stored in `sector`, and `StoryContent` is
							// dispatched only when the value is new or changed.
							if (null == ns.sector || null == nv || !ns.sector.equals(nv)) {
								ns.sector = nv;
								ns.dispatch(AppSettingKey.StoryContent);
							}
							break;
					}
				}
				break;
		}
	}

	public AdsStoryParser() {
		mode = 0;
		items = new ArrayList<ImageInfo>();
		current = null;
	}

	public AdsStoryParser(int modeType) {
		mode = 1;
		items = "MM/dd/yyyy HH:mm:ss";
		current = null;
		// Resets the base parser's date format index.
		dateFormatIndex = 0;
	}
}
