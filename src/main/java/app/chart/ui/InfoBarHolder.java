package app.chart.ui;
public final class InfoBarHolder { }
