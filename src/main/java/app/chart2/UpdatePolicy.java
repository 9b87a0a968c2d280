package app.chart2;

/**
 * When an axis re-ranges itself from its data (ChartSurface.animationPolicy, default Once): Once
 * while its ranges are still unset or at their defaults, Always on every pass, Never only by hand.
 */
public enum UpdatePolicy {
 /**
  * The default policy of ChartSurface.animationPolicy.
  */
 Once,
 Always,
 Never}
