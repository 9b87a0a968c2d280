package app.enums;

/**
 * Chart indicator selection. The order follows ChartSettingPanel.indicatorName and the ChartType
 * ids of the chart setting config (1 SMA, 2 BB, 3 Volume, 4 RSI, 5 MACD), so NONE has ordinal 0.
 */
public enum ChartSelectionState {
	/**
	 * Must stay first, so the ordinals match the ChartType ids, with SMA at 1.
	 */
	NONE,
	SMA,
	BB,
	Volume,
	RSI,
	MACD;
}
