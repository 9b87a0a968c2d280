/*
 * Market kinds; TLogRowAdapter formats HK and HKOMD rows alike.
 */
package app.chart.ui;

public enum MarketType {
   HK,
   HKOMD,
   VN,
   VNNoChg;
}
