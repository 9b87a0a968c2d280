package app.chart.ui;

/**
 * Chart drawing styles; value is the stable number for each style, separate from the enum's
 * ordinal.
 */
public enum ChartType {
   Line(0),
   Bar(1),
   Stick(2);

   public final int value;

   private ChartType(int code) {
      this.value = code;
   }
}
