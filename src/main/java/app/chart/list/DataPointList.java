package app.chart.list;
public final class DataPointList { }
