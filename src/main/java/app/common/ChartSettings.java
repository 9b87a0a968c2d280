/*
 * Holds one shared set of chart drawing settings: the selected main and sub indicator,
 * moving-average periods, a volume limit, sizes and colors. getInstance creates it lazily.
 * resetDefaults restores every numeric and color value but leaves the indicator choices alone.
 */
package app.common;

import android.graphics.Color;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.ChartSelectionState;

public final class ChartSettings {

	public static ChartSettings instance;
	public final ScreenSettings appConfig;
	public final SessionState settings;
	public ChartSelectionState mainIndicator;
	public ChartSelectionState subIndicator;
	
	public int lineWidth;
	public int shortMaPeriod;
	public int midMaPeriod;
	public int longMaPeriod;
	public int extraMaPeriod;
	public int volumeLimit;
	public int redColor;
	public int blueColor;
	public int greenColor;
	public int orangeColor;
	public int purpleColor;
	public int barWidth;
	public int labelSize;
	public int redColor2;
	public int dotSize;
	public int textSize;
	public int lineStrokeWidth;
	public int pointSize;
	public int redColor3;
	public int blueColor2;
	public int greenColor2;
	
	
	/**
	 * This is a lazy singleton, and the class lock means concurrent first calls create only one
	 * instance.
	 */
	public static ChartSettings getInstance() {
		synchronized(ChartSettings.class) {
			if (instance == null)
				instance = new ChartSettings();
			return instance;
		}
	}
	
	
	public ChartSettings() {
		this.appConfig = ScreenSettings.getInstance();
		this.settings = SessionState.getInstance();
		// The indicators are set only here, so resetDefaults keeps any indicator selection made
		// after construction.
		mainIndicator = ChartSelectionState.SMA;
		subIndicator = ChartSelectionState.Volume;
		resetDefaults();
	}
	
	
	
	public void resetDefaults() {
		lineWidth = 1;
		shortMaPeriod = 5;
		midMaPeriod = 10;
		longMaPeriod = 15;
		extraMaPeriod = 20;
		volumeLimit = 250;
		// Color.rgb packs the channels into an opaque ARGB int. The three red entries, and the two
		// blue and two green entries, hold the same values but are set separately.
		redColor = Color.rgb(0xFF, 0x00, 0x14); 
		blueColor = Color.rgb(0x00, 0x75, 0xFF);
		greenColor = Color.rgb(0x00, 0xFF, 0x4E);
		orangeColor = Color.rgb(0xFF, 0x79, 0x00);
		purpleColor = Color.rgb(0x85, 0x00, 0xFF);
		
		barWidth = 4;
		labelSize = 14;
		redColor2 = Color.rgb(0xFF, 0x00, 0x14);
	

		dotSize = 5;
		textSize = 26;
		lineStrokeWidth = 12;
		pointSize = 9;
		redColor3 = Color.rgb(0xFF, 0x00, 0x14);
		blueColor2 = Color.rgb(0x00, 0x75, 0xFF);
		greenColor2 = Color.rgb(0x00, 0xFF, 0x4E);
	}
	

}
