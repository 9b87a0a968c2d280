/*
 * Builds tables from financial report XML. An element carrying an `ID` attribute acts as the root
 * and sets the group id, category and last-update time. Each element whose name starts with "Grp"
 * opens a `Table`, the first other non-`Title` element inside it becomes the row tag, and children
 * of rows become cells. A row is added to its table when the row closes, a table is added to
 * `groups` when its `Grp` element closes, and closing the root sets `parsed`. Cell text has bold,
 * italic and underline tags removed and `<br>` turned into newlines, using static lists shared by
 * all instances.
 */
package app.config2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import app.enums.AppSettingKey;
import app.enums.FinancialReport;
import app.lang.Language;
import app.layout.DateUtils;
import app.math.Conversions;
import app.math.XmlDataParser;
import app.model2.Row;
import app.model2.Table;
import app.text.StringUtils;

public final class GroupParser extends XmlDataParser {
	/**
	 * Finished tables, in document order.
	 */
	public final ArrayList groups;
	public String groupId, rootTag, rowTag, cellTag;
	public FinancialReport category;
	/**
	 * Reset to 0 for each group, and each new row takes the next index.
	 */
	public int rowIndex;
	public Row currentRow;
	public Table currentGroup;
	public Date lastUpdate;
	public boolean contentSet;

	/**
	 * Static and shared by every instance. Each constructor clears and refills the lists, and all
	 * access locks on `stripTags`.
	 */
	public static final ArrayList stripTags = new ArrayList();
	public static final ArrayList lineBreakTags = new ArrayList();

	@Override
	public final void onStartElement(String elementName, HashMap attributes) {
		// Any element with an `ID` attribute is treated as the report root.
		if (null != attributes && attributes.containsKey("ID")) {
			rootTag = elementName;
			category = ((FinancialReport) Conversions.parseEnum(FinancialReport.class, elementName, null));
			groupId = XmlDataParser.getMapStringOrDefault("ID", null, attributes);
			lastUpdate = this.getMapDate("LastUpdate", "yyyy/MM/dd HH:mm:ss", attributes);
			String lcv = XmlDataParser.getMapStringOrDefault("Lang", null, attributes);
			Language translationLang = Language.None;
			if (!StringUtils.isNullOrEmpty(lcv)) {
				switch (lcv.toLowerCase()) {
					case "zh-hk":
						translationLang = Language.TraditionalChinese;
						break;
					case "zh-cn":
						translationLang = Language.SimplifiedChinese;
						break;
				}
			}
			lcv = XmlDataParser.getMapStringOrDefault("StatementType", null, attributes);
		} else {
			if (elementName.startsWith("Grp")) {
				currentGroup = new Table(groupId, category, elementName);
				// An unparsable or missing `LastUpdate` falls back to the current time. The table
				// date is overwritten and `LastQueryTime` dispatched only when it differs.
				Date distance = lastUpdate == null ? DateUtils.newDate() : lastUpdate;
				if (!currentGroup.date.equals(distance)) {
					currentGroup.date.setTime(distance.getTime());
					currentGroup.dispatch(AppSettingKey.LastQueryTime);
				}
				rowIndex = 0;
			} else {
				if (!elementName.equals("Title")) {
					if (!StringUtils.isNullOrEmpty(rowTag)) {
						if (elementName.equals(rowTag)) {
							// `header="1"` marks a header row, and a missing attribute counts as
							// "0".
							boolean rowHeader = XmlDataParser.getMapStringOrDefault("header", "0", attributes).equals("1");
							currentRow = new Row(rowIndex++, rowHeader);
						} else {
							cellTag = elementName;
						}
					} else {
						// The first unfamiliar element in a group defines `rowTag`, and the
						// recursive call then treats it as a row start. In `<Grp1><R><C>`, R
						// becomes the row tag creating row 0, and C becomes the cell tag.
						if (StringUtils.isNullOrEmpty(rowTag)) {
							rowTag = elementName;
							onStartElement(elementName, attributes);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onEndElement(String elementName) {
		// A cell that received no text still gets "" so column positions stay aligned, and
		// `contentSet` is reset for the next cell.
		if (elementName.equals(cellTag)) {
			if (null != currentRow && !contentSet) {
				currentRow.addCell("");
			}
			cellTag = null;
			contentSet = false;
		} else {
			if (elementName.equals(rowTag)) {
				if (null != currentRow) {
					if (null != currentGroup) {
						Row ref = currentRow;
						Table groupRef = currentGroup;
						boolean refresh = false;
						// The lookup and add run under the `rows` lock, so they form one step for
						// any code that also locks `rows`. A row already present by `equals` is
						// not added again, and `Rows` is dispatched only after an add, outside the
						// lock.
						synchronized (groupRef.rows) {
							ArrayList subTotals = groupRef.rows;
							int n = subTotals.indexOf(ref);
							if (n > -1 && n < subTotals.size()) {
								ref.equals((Row) subTotals.get(n));
							} else {
								subTotals.add(ref);
								refresh = true;
							}
						}
						if (refresh) {
							groupRef.dispatch(AppSettingKey.Rows);
						}
					}
					currentRow = null;
				}
			} else {
				if (null != currentGroup && elementName.equals(currentGroup.label)) {
					groups.add(currentGroup);
					// Clearing `rowTag` lets the next group define its own row element.
					rowTag = null;
					currentGroup = null;
				} else {
					if (elementName.equals(rootTag)) {
						parsed = true;
					}
				}
			}
		}
	}

	@Override
	public final void onTextValue(String elementName, String textValue) {
		String tag;
		boolean valid;
		switch (elementName) {
			case "Title":
				if (null != currentGroup) {
					Table ft = currentGroup;
					String ov = ft.title;
					if (null == ov || null == textValue || !ov.equals(textValue)) {
						ft.title = textValue;
						ft.dispatch(AppSettingKey.Heading);
					}
				}
				break;
			default:
				if (elementName.equals(cellTag)) {
					if (null != currentRow) {
						valid = false;
						if (!StringUtils.isNullOrEmpty(textValue)) {
							valid = true;
							synchronized (stripTags) {
								Iterator iterator = stripTags.iterator();
								for (; iterator.hasNext();) {
									tag = (String) iterator.next();
									// The tags are applied with `replaceAll`, so `"<b>Net</b>
									// profit<br>Q1"` becomes `"Net profit\nQ1"`.
									textValue = textValue.replaceAll(tag, "");
								}
								iterator = lineBreakTags.iterator();
								for (; iterator.hasNext();) {
									tag = (String) iterator.next();
									textValue = textValue.replaceAll(tag, "\n");
								}
							}
						}
						// Null or empty text yields an empty cell.
						currentRow.addCell(valid ? textValue : "");
						contentSet = true;
					}
				}
				break;
		}
	}

	public GroupParser() {
		groups = new ArrayList();
		groupId = null;
		rootTag = null;
		rowTag = null;
		cellTag = null;
		category = null;
		// Stays at `Integer.MIN_VALUE` until the first group starts.
		rowIndex = Integer.MIN_VALUE;
		currentRow = null;
		currentGroup = null;
		lastUpdate = DateUtils.newDate();
		contentSet = false;
		dateFormatIndex = 0;

		synchronized (stripTags) {
			stripTags.clear();
			stripTags.add("<b>");
			stripTags.add("</b>");
			stripTags.add("<i>");
			stripTags.add("</i>");
			stripTags.add("<u>");
			stripTags.add("</u>");

			lineBreakTags.clear();
			lineBreakTags.add("<br>");
		}
	}
}
