package chart.settings;
public final class ChartHolder { }
