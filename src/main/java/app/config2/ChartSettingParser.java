/*
 * Reads chart indicator settings from XML. For each `ChartType`, `paramPeriod` and `paramColor`
 * id/value pairs are gathered into fresh maps, which are then stored in `chartParams` and
 * `chartColors` under a `ChartSelectionState`. Upper and lower selections are also read. Each
 * pair's id is taken at start, its value from text, and the pair is stored at the end event.
 * `parsed` becomes true only when the last chart type produced both period and colour entries.
 */
package app.config2;

import java.util.HashMap;

import app.enums.ChartSelectionState;
import app.math.Conversions;
import app.math.XmlDataParser;

public final class ChartSettingParser extends XmlDataParser {
	/**
	 * The selections become `Integer.MIN_VALUE` when their text is not an integer.
	 */
	public int chartType, lowerSelection, upperSelection;
	public HashMap chartParams, chartColors, periodParams, colorParams;
	public String colorId, colorValue, periodId, periodValue;

	@Override
	public final void onStartElement(String elementName, HashMap attributes) {
		switch (elementName) {
			case "ChartType":
				chartType = XmlDataParser.getMapInt(0, "id", attributes);
				// New maps are created instead of clearing the old ones, because the previous maps
				// are already stored in `chartParams` and `chartColors`, and clearing them would
				// empty those entries.
				if (periodParams.size() > 0) {
					periodParams = new HashMap();
				}
				if (colorParams.size() > 0) {
					colorParams = new HashMap();
				}
				break;
			case "paramPeriod":
				periodId = XmlDataParser.getMapStringOrDefault("id", null, attributes);
				break;
			case "paramPeriods":
				if (periodParams.size() > 0) {
					periodParams = new HashMap();
				}
				break;
			case "paramColor":
				colorId = XmlDataParser.getMapStringOrDefault("id", null, attributes);
				break;
			case "paramColors":
				if (colorParams.size() > 0) {
					colorParams = new HashMap();
				}
				break;
		}
	}

	@Override
	public final void onEndElement(String elementName) {
		switch (elementName) {
			case "ChartSettingConfig":
				// Only the maps of the last `ChartType` are checked.
				this.parsed = periodParams.size() > 0 && colorParams.size() > 0;
				break;
			case "ChartType":
				ChartSelectionState xstate = ChartSelectionState.NONE;
				// Ids 1 to 5 map to indicators, and any other id becomes `NONE`, so unknown types
				// share one key and later ones overwrite earlier ones.
				switch (chartType) {
					case 1:
						xstate = ChartSelectionState.SMA;
						break;
					case 2:
						xstate = ChartSelectionState.BB;
						break;
					case 3:
						xstate = ChartSelectionState.Volume;
						break;
					case 4:
						xstate = ChartSelectionState.RSI;
						break;
					case 5:
						xstate = ChartSelectionState.MACD;
						break;
				}
				if (periodParams.size() > 0) {
					chartParams.put(xstate, periodParams);
				}
				if (colorParams.size() > 0) {
					chartColors.put(xstate, colorParams);
				}
				break;
			case "paramPeriod":
				// `periodValue` is not reset, so a `paramPeriod` with no text reuses the previous
				// value.
				periodParams.put(periodId, periodValue);
				break;
			case "paramColor":
				colorParams.put(colorId, colorValue);
				break;
		}
	}

	@Override
	public final void onTextValue(String elementName, String textValue) {
		if (null != textValue) {
			switch (elementName) {
				case "UpperSel":
					upperSelection = Conversions.parseIntOrDefault(Integer.MIN_VALUE, textValue, false);
					break;
				case "LowerSel":
					lowerSelection = Conversions.parseIntOrDefault(Integer.MIN_VALUE, textValue, false);
					break;
				case "paramPeriod":
					periodValue = textValue;
					break;
				case "paramColor":
					colorValue = textValue;
					break;
			}
		}
	}
}
