package hitinfo;
public class ChartSeriesInfo { }
