/*
 * Builds stock lists from an XML performance-metric feed, with the parser callbacks sharing cursor
 * fields for the list, stock and language currently open. A PerfMetric start opens a NewsGroup
 * from its ID, or a Stocks start opens one keyed by Cat and Rank, and the Stocks end appends it to
 * stockLists. Each Stock start fetches a Quote2 through ItemRegistry and sets industry and sector,
 * text of child elements fills its numeric metrics, and the Stock end adds its code to the open
 * list. Lang text inside ROWNAME builds a localized row title; elsewhere it can set the stock's
 * long name.
 */
package app.config2;

import app.config.ItemRegistry;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.model3.NewsGroup;
import app.model3.Quote2;
import app.util.MarketUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import app.lang.Language;
import app.locale.LocalizedText;
import app.text.StringUtils;

public final class StockListHandler extends XmlDataParser {

	/**
	 * the list of stock list objects
	 */
	public final ArrayList<NewsGroup> stockLists;

	/**
	 * Localized title of the current row, created at the first Lang start and attached to the open
	 * list when ROWNAME closes.
	 */
	public LocalizedText perfMetrics;

	/**
	 * The list id
	 */
	public String currentId;

	/**
	 * The list
	 */
	public NewsGroup currentList;

	/**
	 * The current stock object.
	 */
	public Quote2 currentStock;

	/**
	 * Language of the open Lang element; None means its text is dropped, and onTextValue resets it
	 * after every Lang text.
	 */
	public Language language;

	/**
	 * True between ROWNAME start and end, routing Lang text into perfMetrics instead of a stock
	 * long name.
	 */
	public boolean inPerfMetric;

	/**
	 * Ctor
	 */
	public StockListHandler() {
		new HashMap<String, String>();

		this.stockLists = new ArrayList<NewsGroup>();

		this.perfMetrics = null;
		this.currentId = null;
		this.currentList = null;
		this.currentStock = null;
		this.language = Language.None;

		this.inPerfMetric = false;

		super.dateFormatIndex = 8;
	}

	@Override
	public final void onEndElement(final String name) {
		switch (name) {

		case "ROWNAME": {
			this.inPerfMetric = false;
			// A title is attached only while a list is open; perfMetrics is cleared either way so
			// the next row starts a new title.
			if (this.perfMetrics != null && this.currentList != null) {
				this.currentList.addTitle(this.perfMetrics);
			}
			this.perfMetrics = null;
			break;
		}
		case "Stock": {
			if (this.currentStock != null) {

				// Blank codes are dropped, a code already in rics is not added twice, and RicList
				// is dispatched only when the list grew.
				if (!StringUtils.isBlank(this.currentStock.code)) {

					if (this.currentList != null) {
						final String code = this.currentStock.code;
						boolean added = false;
						synchronized (this.currentList.rics) {
							if (!StringUtils.isBlank(code) && !this.currentList.rics.contains(code)) {
								this.currentList.rics.add(code);
								added = true;
							}
						}
						if (added) {
							this.currentList.dispatch(AppSettingKey.RicList);
						}
					}

				}
				// Clearing the stock stops later metric text from landing on it.
				this.currentStock = null;
			}
			break;
		}
		case "Stocks": {
			// Each list is appended once, at its Stocks end, and clearing it lets the next Stocks
			// or PerfMetric open a new one.
			if (this.currentList != null) {
				this.stockLists.add(this.currentList);
				this.currentList = null;
			}
			break;
		}

		case "PerfMetric": {

			// Completion is marked at the PerfMetric end whether or not any list was added.
			this.parsed = true;
			break;
		}

		}
	} // onEndElement

	@Override
	public final void onStartElement(final String name, final HashMap attributes) {
		switch (name) {
		case "Lang": {
			final String code = XmlDataParser.getMapStringOrDefault("ID", null, attributes);

			this.language = Language.None;

			if (!StringUtils.isBlank(code)) {

				// Codes are lowercased first, so zh-HK and ZH-HK both map to TraditionalChinese;
				// unknown codes stay None.
				switch (code.toLowerCase()) {

				case "fr": {
					this.language = Language.French;
					break;
				}
				case "ja": {
					this.language = Language.Japanese;
					break;
				}
				case "vi": {
					this.language = Language.Vietnamese;
					break;
				}

				case "id": {
					this.language = Language.Bahasa;
					break;
				}
				case "es": {
					this.language = Language.Spanish;
					break;
				}
				case "ko": {
					this.language = Language.Korean;
					break;
				}
				case "zh-cn": {
					this.language = Language.SimplifiedChinese;
					break;
				}
				case "zh-hk": {
					this.language = Language.TraditionalChinese;
					break;
				}
				case "en": {
					this.language = Language.English;
					break;
				}
				}
			} // code

			// Created lazily and reused until ROWNAME ends, so several Lang entries of one row
			// fill a single LocalizedText.
			if (this.perfMetrics == null) {
				this.perfMetrics = new LocalizedText();
			}

			break;
		}

		case "PerfMetric": {
			this.getMapDate("LastUpdate", "yyyy/MM/dd HH:mm:ss", attributes);
			// The ID stays set after this element and is split by each Stock to derive a default
			// industry.
			this.currentId = XmlDataParser.getMapStringOrDefault("ID", null, attributes);

			if (!StringUtils.isBlank(this.currentId)) {
				this.currentList = new NewsGroup(this.currentId);
			}

			break;
		}
		case "Stocks": {
			final String cat = XmlDataParser.getMapStringOrDefault("Cat", null, attributes);

			final String rank = XmlDataParser.getMapStringOrDefault("Rank", null, attributes);

			// A list opens here only when none is open and both Cat and Rank are present; Cat A
			// with Rank 3 gives the id A^3.
			if (this.currentList == null && !StringUtils.isBlank(cat) && !StringUtils.isBlank(rank)) {
				final String id = String.format(Locale.US, "%s^%s", cat, rank);
				this.currentList = new NewsGroup(id);
			}

			if (this.currentList != null) {
				// A null on either side counts as a change, so a missing Cat clears the category
				// and still dispatches Category.
				if (this.currentList.category == null || cat == null || !this.currentList.category.equals(cat)) {
					this.currentList.category = cat;
					this.currentList.dispatch(AppSettingKey.Category);
				}
				if (this.currentList.rank == null || rank == null || !this.currentList.rank.equals(rank)) {
					this.currentList.rank = rank;
					this.currentList.dispatch(AppSettingKey.Rank);
				}
			}

			break;
		}
		case "Stock": {
			final String code = XmlDataParser.getMapStringOrDefault("ID", null, attributes);

			if (!StringUtils.isBlank(code)) {

				String ind = XmlDataParser.getMapStringOrDefault("Ind", null, attributes);

				final String level = XmlDataParser.getMapStringOrDefault("Sec", null, attributes);

				final String normalizedCode = MarketUtils.normalizeCode(code, Exchange.Local, 2);

				// without an industry, take the list category when it matches the list id
				if (StringUtils.isBlank(ind) && !StringUtils.isBlank(currentId)) {

					// For currentId X^Y, X becomes the industry only if it equals the open list's
					// category: PerfMetric ID TECH^1 with Stocks Cat TECH gives industry TECH.
					final String[] stockList = this.currentId.split(Pattern.quote("^"));
					if (stockList != null) {
						if (stockList.length == 2) {
							if (!StringUtils.isBlank(stockList[0])) {
								// The list category may be unset when the Stocks element has no
								// Cat attribute.
								if (this.currentList != null && stockList[0].equals(this.currentList.category)) {
									ind = stockList[0];
								}
							}
						}
					}
				}

				// Industry, sector and the metrics in onTextValue are all written to the object
				// the registry returns.
				this.currentStock = ItemRegistry.getInstance().getSegment(normalizedCode, true);

				// Blank Ind or Sec attributes leave the stock's existing industry and sector
				// untouched rather than clearing them.
				if (!StringUtils.isBlank(ind)) {
					if (this.currentStock.industryName == null || ind == null || !this.currentStock.industryName.equals(ind)) {
						this.currentStock.industryName = ind;
						this.currentStock.dispatch(AppSettingKey.IndustryID);
					}
				}

				if (!StringUtils.isBlank(level)) {
					if (this.currentStock.sectorName == null || level == null || !this.currentStock.sectorName.equals(level)) {
						this.currentStock.sectorName = level;
						this.currentStock.dispatch(AppSettingKey.SectorID);
					}
				}
			}
			break;
		}

		case "ROWNAME": {
			this.inPerfMetric = true;
			break;
		}

		}
	}

	@Override
	public final void onTextValue(final String id, final String value) {
		// Text with no element name is ignored.
		if (StringUtils.isBlank(id)) {
			return;
		}

		if (id.equals("Lang")) {
			// Lang text is used only for a recognised language: inside ROWNAME it joins the row
			// title, otherwise it becomes the stock long name only where
			// longName.getText(language, English) is blank, so an existing name is kept.
			if (this.language != Language.None) {
				if (this.inPerfMetric) {
					if (this.perfMetrics != null) {
						this.perfMetrics.put(this.language, value);
					}
				}

				else if (this.currentStock != null) {
					if (StringUtils.isBlank(this.currentStock.longName.getText(language, Language.English))) {
						this.currentStock.setLongName(language, value);
					}
				}
			}
			// Resetting here means each Lang start serves exactly one text value.
			this.language = Language.None;
		}
		else if (this.currentStock != null) {
			// Every other element under a Stock is read as a number with NaN as the default; since
			// NaN != NaN, an unparseable value is stored and dispatched again each time it
			// arrives.
			final double val = Conversions.parseDoubleOrDefault(value, Double.NaN, false);
			// Element names not listed below are ignored.
			switch (id) {
			case "EPS":
				if (currentStock.eps != val) {
					currentStock.eps = val;
					currentStock.dispatch(AppSettingKey.EPS);
				}
				break;
			case "LOW1M":
				// keep the raw value and publish the adjusted price
				if (currentStock.low1MRaw != val) {
					currentStock.low1MRaw = val;
					// The display value is dispatched only when it differs, so a raw change that
					// converts to the same display price sends no event.
					final double adjusted = currentStock.toDisplayPrice(val);
					if (currentStock.low1M != adjusted) {
						currentStock.low1M = adjusted;
						currentStock.dispatch(AppSettingKey.Low1M);
					}
				}
				break;
			case "PB":
				if (currentStock.pBook != val) {
					currentStock.pBook = val;
					currentStock.dispatch(AppSettingKey.PBook);
				}
				break;
			case "RSI14":
				if (currentStock.rsi14 != val) {
					currentStock.rsi14 = val;
					currentStock.dispatch(AppSettingKey.Rsi14);
				}
				break;
			case "DPS":
				if (currentStock.dps != val) {
					currentStock.dps = val;
					currentStock.dispatch(AppSettingKey.DPS);
				}
				break;
			case "PE":
				if (currentStock.pe != val) {
					currentStock.pe = val;
					currentStock.dispatch(AppSettingKey.PE);
				}
				break;
			case "CUM_FF_10D":
				if (currentStock.cumFF10D != val) {
					currentStock.cumFF10D = val;
					currentStock.dispatch(AppSettingKey.CumFF10D);
				}
				break;
			case "RSI_GL":
				if (currentStock.rsiGL != val) {
					currentStock.rsiGL = val;
					currentStock.dispatch(AppSettingKey.RsiGL);
				}
				break;
			case "HIGH1M":
				// keep the raw value and publish the adjusted price
				if (currentStock.high1MRaw != val) {
					currentStock.high1MRaw = val;
					final double adjusted = currentStock.toDisplayPrice(val);
					if (currentStock.high1M != adjusted) {
						currentStock.high1M = adjusted;
						currentStock.dispatch(AppSettingKey.High1M);
					}
				}
				break;
			case "CUM_FF_5D":
				if (currentStock.cumFF5D != val) {
					currentStock.cumFF5D = val;
					currentStock.dispatch(AppSettingKey.CumFF5D);
				}
				break;
			case "VOL_REVIEW":
				if (currentStock.volReview != val) {
					currentStock.volReview = val;
					currentStock.dispatch(AppSettingKey.VolReview);
				}
				break;
			case "YIELD":
				if (currentStock.yield != val) {
					currentStock.yield = val;
					currentStock.dispatch(AppSettingKey.Yield);
				}
				break;
			}

		}
	} // onTextValue

} // StockListHandler
