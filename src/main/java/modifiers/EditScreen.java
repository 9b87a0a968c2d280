package modifiers;

import app.chart.modifier.DefaultModifier;

/**
 * The mini chart view's default modifier, which the chart page's cursor button puts ahead of the
 * cursor modifier (ChartClickListener case 2). The view sets mode 2, five lines and wrapping.
 */
public final class EditScreen extends DefaultModifier {
    /**
     * Java defaults hold until the view sets these: 0, 0 and false.
     */
    public int mode;
    public int lineCount;
    public boolean wrap;
}
