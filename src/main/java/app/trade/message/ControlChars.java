package app.trade.message;

public abstract class ControlChars {

  public static final String soh = String.valueOf('\u0001');
  public static final String eot = String.valueOf('\u0004');
  public static final String enq = String.valueOf('\u0005');
  public static final String dc2 = String.valueOf('\u0012');
  public static final String nak = String.valueOf('\u0015');
  public static final String dc1 = String.valueOf('\u0011');
  public static final String syn = String.valueOf('\u0016');
}
