package chart.settings;

/**
 * Maps ChartSelectionState ordinals to case numbers 1 to 6; for example, ordinal 1 maps to 1 and
 * ordinal 0 to 2. Ordinals not listed stay 0.
 */
public abstract class ChartTypeSwitchMap {
	public static final int[] $SwitchMap$r2$ChartSelectionState = new int[app.enums.ChartSelectionState.values().length];

	static {
		// Each entry sits in its own try, so a NoSuchFieldError leaves the other entries set.
		try {
			$SwitchMap$r2$ChartSelectionState[1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$r2$ChartSelectionState[0] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$r2$ChartSelectionState[2] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$r2$ChartSelectionState[3] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$r2$ChartSelectionState[4] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$r2$ChartSelectionState[5] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
