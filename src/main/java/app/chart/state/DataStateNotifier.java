package app.chart.state;
public final class DataStateNotifier { }
