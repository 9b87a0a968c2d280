/*
 * Turns parser callbacks into objects, with the constructor used fixing a mode that every callback
 * checks first. In headline mode, a headlines start clears items and records the company and
 * category ids. Each headline start with a pnac builds a NewsStory held in currentItemOrLanguage,
 * bcasttext attributes and text fill in its source, category and market code, and the headline end
 * appends it to items. In configuration mode, a Category or Ranking start opens a
 * StringKeyedBundle, and Lang elements supply a language and text stored under the enclosing Name,
 * Heading, Field or Footnote. The closing Category or Ranking tag copies the bundle into items or
 * the rankings list, and parsed is set when the root element closes.
 */
package app.config2;

import app.enums.AppSettingKey;
import app.enums.MarketCode;
import app.math.XmlDataParser;
import app.model3.NewsStory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import app.lang.Language;
import market.StringKeyedBundle;
import app.text.StringUtils;

/**
 * Parses news headline XML documents or, when created with the no-argument
 * constructor, the XML configuration of rankings and categories.
 */
public final class NewsHeadlineHandler extends XmlDataParser {

	/**
	 * 0 for news headlines, 1 for the ranking configuration.
	 */
	public final int mode;

	/**
	 * The news stories (mode 0) or the categories (mode 1).
	 */
	public final ArrayList<Object> items;

	/**
	 * The company ID (mode 0) or the list of rankings (mode 1).
	 */
	public Serializable companyIdOrRankings;

	/**
	 * The story date format (mode 0) or the element code under process (mode 1).
	 */
	public String currentElement;

	/**
	 * The category ID (mode 0) or the current heading (mode 1).
	 */
	public Object categoryIdOrBundle;

	/**
	 * The current news story (mode 0) or the language of the current item (mode 1).
	 */
	public Object currentItemOrLanguage;

	/**
	 * Creates a handler for the ranking configuration.
	 */
	public NewsHeadlineHandler() {
		super();
		this.mode = 1;

		this.items = new ArrayList<>();
		// Mode 1 keeps the rankings here as a list, which the Config and Ranking branches cast
		// back to ArrayList.
		this.companyIdOrRankings = new ArrayList<StringKeyedBundle>();
		this.currentElement = null;
		this.categoryIdOrBundle = null;
		this.currentItemOrLanguage = null;
	}

	/**
	 * Creates a handler for news headlines; the argument is not used.
	 */
	public NewsHeadlineHandler(final int variant) {
		super();
		this.mode = 0;

		// In mode 0 no callback reads currentElement; headline parsing passes its own literal
		// pattern to getMapDate.
		this.currentElement = "MM/dd/yyyy HH:mm:ss";
		this.items = new ArrayList<>();
		this.currentItemOrLanguage = null;
		this.companyIdOrRankings = null;
		this.categoryIdOrBundle = null;
		this.dateFormatIndex = 0;
	}

	@Override
	public final void onEndElement(final String name) {
		if (mode == 0) {
			switch (name) {
			case "headlines": {
				// Closing the root marks the result complete even when no headline was kept.
				this.parsed = true;
				break;
			}
			case "headline": {
				// The story is null when the headline had a blank pnac, so nothing is added;
				// clearing it afterwards stops later bcasttext callbacks from touching a finished
				// story.
				final NewsStory story = (NewsStory) this.currentItemOrLanguage;
				if (story != null) {
					this.items.add(story);
				}

				this.currentItemOrLanguage = null;
				break;
			}
			} // switch
			return;
		}

		switch (name) {
		case "Config": {
			// The configuration only counts as parsed with at least one kept category and one kept
			// ranking; a file with three categories and no Ranking leaves parsed false.
			this.parsed = this.items.size() > 0 && ((ArrayList<?>) this.companyIdOrRankings).size() > 0;
			break;
		}
		case "Lang": {
			// Back to None, onTextValue stores nothing until the next Lang start supplies a
			// recognised language.
			this.currentItemOrLanguage = Language.None;
			break;
		}
		case "Name":
		case "Heading":
		case "Field": {
			// With no target element, onTextValue drops Lang text until another Name, Heading,
			// Field or Footnote opens.
			currentElement = null;
			break;
		}
		case "Footnote": {
			currentElement = null;
			break;
		}
		case "Ranking": {
			final StringKeyedBundle bundle = (StringKeyedBundle) this.categoryIdOrBundle;
			// A bundle exists only when the start tag had a non-blank ID; a clone is kept and the
			// working bundle dropped, so the next Ranking or Category starts fresh.
			if (bundle != null && !StringUtils.isBlank(bundle.key)) {
				((ArrayList<Object>) this.companyIdOrRankings).add((StringKeyedBundle) bundle.clone());
			}

			this.categoryIdOrBundle = null;
			break;
		}
		case "Category": {
			final StringKeyedBundle bundle = (StringKeyedBundle) this.categoryIdOrBundle;
			if (bundle != null && !StringUtils.isBlank(bundle.key)) {
				this.items.add((StringKeyedBundle) bundle.clone());
			}

			this.categoryIdOrBundle = null;
			break;
		}
		}
	} // onEndElement

	@Override
	public final void onStartElement(final String name, final HashMap attributes) {
		if (mode == 0) {
			switch (name) {
			case "headlines": {
				// Each headlines element starts a new result, discarding stories gathered from an
				// earlier one.
				this.items.clear();

				// companyIdOrRankings now holds the String read back by every headline below; a
				// missing attribute gives an empty string, which counts as blank.
				this.companyIdOrRankings = XmlDataParser.getMapStringOrDefault("companyid", "", attributes);
				this.categoryIdOrBundle = XmlDataParser.getMapStringOrDefault("categoryid", "", attributes);
				break;
			}
			case "headline": {
				final String storyId = XmlDataParser.getMapStringOrDefault("pnac", "", attributes);

				final String lang = XmlDataParser.getMapStringOrDefault("lang", "", attributes);

				final String category = XmlDataParser.getMapStringOrDefault("subtype", "", attributes);

				final Date start = this.getMapDate("storydatetime", "MM/dd/yyyy HH:mm:ss", attributes);
				final Date end = this.getMapDate("takedatetime", "MM/dd/yyyy HH:mm:ss", attributes);

				// A blank pnac leaves no current story, so the bcasttext branch, text callback and
				// closing tag all skip this headline.
				if (!StringUtils.isBlank(storyId)) {
					final NewsStory story = new NewsStory(storyId);
					this.currentItemOrLanguage = story;

					// the company list is replaced by the company of the headlines
					final String companyId = (String) this.companyIdOrRankings;
					boolean changed = false;
					// Each list is emptied and refilled, and one event is dispatched only if
					// something changed: an empty list with companyid X gains one entry and
					// dispatches CompanyIDs once.
					synchronized (story.headlines) {
						if (story.headlines.size() > 0) {
							story.headlines.clear();
							changed = true;
						}
						if (!StringUtils.isBlank(companyId) && !story.headlines.contains(companyId)) {
							story.headlines.add(companyId);
							changed = true;
						}
					}
					if (changed) {
						story.dispatch(AppSettingKey.CompanyIDs);
					}

					// the category list is replaced by the subtype
					changed = false;
					synchronized (story.stories) {
						if (story.stories.size() > 0) {
							story.stories.clear();
							changed = true;
						}
						if (!StringUtils.isBlank(category) && !story.stories.contains(category)) {
							story.stories.add(category);
							changed = true;
						}
					}
					if (changed) {
						story.dispatch(AppSettingKey.CategoryIDs);
					}

					story.setStartDate(start);

					// end is copied into the story's own Date object rather than replacing its
					// reference.
					if (!story.endDate.equals(end)) {
						story.endDate.setTime(end.getTime());
						story.dispatch(AppSettingKey.TakeDate);
					}

					// A null on either side counts as a change, so the value is set and the event
					// dispatched even when both are null.
					if (story.language == null || lang == null || !story.language.equals(lang)) {
						story.language = lang;
						story.dispatch(AppSettingKey.LangCode);
					}

					if (story.region == null || category == null || !story.region.equals(category)) {
						story.region = category;
						story.dispatch(AppSettingKey.SubCatID);
					}

				}
				break;
			}
			case "bcasttext": {
				final NewsStory story = (NewsStory) this.currentItemOrLanguage;

				if (story == null) {
					return;
				}

				// the source code may carry a category after a '^'
				String src = null;
				String cat = null;

				final String[] srcCat;

				// Splitting on a quoted '^' treats it literally: srccode RTRS^ZT gives source RTRS
				// and category ZT, while a value without exactly two parts leaves both null.
				srcCat = XmlDataParser.getMapStringOrDefault("srccode", "", attributes).split(Pattern.quote("^"));

				if (srcCat != null && srcCat.length == 2) {
					src = srcCat[0];
					cat = srcCat[1];
				}

				// Without a split source, attribtn supplies both source and category, so attribtn
				// SEHK yields market code HKEx below; a missing attribtn gives empty strings.
				if (StringUtils.isBlank(src)) {
					// fall back to the attribution
					src = XmlDataParser.getMapStringOrDefault("attribtn", "", attributes);
					cat = src;
				}

				final String source = src.toUpperCase(Locale.US);
				if (story.industry == null || source == null || !story.industry.equals(source)) {
					story.industry = source;
					story.dispatch(AppSettingKey.SourceCode);
				}

				if (story.category == null || cat == null || !story.category.equals(cat)) {
					story.category = cat;
					story.dispatch(AppSettingKey.CatID);
				}

				// The category is matched case-insensitively against six fixed values; any other
				// or blank value gives MarketCode.None.
				MarketCode code = MarketCode.None;
				if (!StringUtils.isBlank(cat)) {
					switch (cat.toUpperCase(Locale.US)) {
					case "ZT": {
						code = MarketCode.ZT;
						break;
					}
					case "AFE": {
						code = MarketCode.AFEAlert;
						break;
					}
					case "EJHK": {
						code = MarketCode.EJ;
						break;
					}
					case "RTRS": {
						code = MarketCode.RTRS;
						break;
					}
					case "SEHK": {
						code = MarketCode.HKEx;
						break;
					}
					case "ON.CC": {
						code = MarketCode.Oncc;
						break;
					}
					}
				}

				if (story.level != code) {
					story.level = code;
					story.dispatch(AppSettingKey.Category);
				}
				break;
			}

			} // switch
			return;
		}

		switch (name) {
		case "Lang": {
			// Only the exact codes zh-HK, zh-CN and en are recognised, case-sensitively; anything
			// else or a missing ID gives None, so the following text is ignored.
			final String code = XmlDataParser.getMapStringOrDefault("ID", null, attributes);

			Language language = Language.None;

			if (!StringUtils.isBlank(code)) {

				switch (code) {
				case "zh-HK": {
					language = Language.TraditionalChinese;
					break;
				}
				case "zh-CN": {
					language = Language.SimplifiedChinese;
					break;
				}
				case "en": {
					language = Language.English;
					break;
				}
				}
			}

			this.currentItemOrLanguage = language;
			break;
		}
		case "Config": {
			this.items.clear();
			((ArrayList<?>) this.companyIdOrRankings).clear();
			break;
		}
		case "Name":
		case "Heading":
		case "Field": {
			// The element name is the target onTextValue uses to choose which map of the bundle
			// receives Lang text.
			this.currentElement = name;
			break;
		}
		case "Footnote": {
			this.currentElement = name;
			break;
		}
		case "Category":
		case "Ranking": {
			// A blank or missing ID leaves no bundle, so the text callbacks and closing tag ignore
			// this element.
			final String key = XmlDataParser.getMapStringOrDefault("ID", null, attributes);

			if (!StringUtils.isBlank(key)) {
				this.categoryIdOrBundle = new StringKeyedBundle(key);
			}

			break;
		}
		}
	} // onStartElement

	@Override
	public final void onTextValue(final String name, final String value) {
		if (mode == 0) {
			// Text counts only inside a headline whose story was created; bcasttext text becomes
			// the story source and dispatches Headline when it changed.
			final NewsStory story = (NewsStory) this.currentItemOrLanguage;
			if (story == null) {
				return;
			}

			if (value == null) {
				return;
			}
			switch (name) {
			case "bcasttext": {
				if (story.source == null || !story.source.equals(value)) {
					story.source = value;
					story.dispatch(AppSettingKey.Headline);
				}
				break;
			}
			}
			return;
		}

		// Text is kept only when it comes from a Lang element with a recognised language, inside a
		// target element, inside a Category or Ranking with a non-blank ID.
		if (value == null) {
			return;
		}
		if (!name.equals("Lang")) {
			return;
		}
		if (StringUtils.isBlank(value)) {
			return;
		}

		final Language language = (Language) this.currentItemOrLanguage;
		if (language == Language.None) {
			return;
		}

		if (StringUtils.isBlank(this.currentElement)) {
			return;
		}

		final StringKeyedBundle bundle = (StringKeyedBundle) this.categoryIdOrBundle;
		if (bundle == null) {
			return;
		}

		// Each target element writes to its own language-keyed map of the bundle and dispatches
		// its own setting key.
		switch (this.currentElement) {
		case "Name": {
			bundle.attributes.put(language, value);
			bundle.dispatch(AppSettingKey.Name);
			break;
		}
		case "Footnote": {
			bundle.extras.put(language, value);
			bundle.dispatch(AppSettingKey.Footnote);
			break;
		}
		case "Field": {
			bundle.options.put(language, value);
			bundle.dispatch(AppSettingKey.Field);
			break;
		}
		case "Heading": {
			bundle.meta.put(language, value);
			bundle.dispatch(AppSettingKey.Heading);
			break;
		}
		}

	} // onTextValue

} // NewsHeadlineHandler
