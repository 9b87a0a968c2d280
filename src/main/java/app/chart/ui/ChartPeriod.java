package app.chart.ui;

/**
 * Chart date ranges; value is the span in calendar days. The label is accepted but not stored.
 */
public enum ChartPeriod {
   OneMonth(30, "1M"),
   TwoMonth(60, "2M"),
   ThreeMonth(90, "3M"),
   SixMonth(180, "6M"),
   OneYear(365, "1Y");

   public final int value;

   private ChartPeriod(int days, String label) {
      this.value = days;
   }
}
