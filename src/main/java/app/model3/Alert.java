/*
 * Holds one alert's time, numeric code and text. Cloning gives the copy its own Date, so time must
 * be non-null before clone is called.
 */
package app.model3;

import app.base2.ListenerRegistry;

import java.util.Date;

public final class Alert extends ListenerRegistry {

  public Date time;
  public int code;
  public String text;

  @Override
  public final Object clone() {
    Alert alert = (Alert) super.clone();
    alert.time = (Date) this.time.clone();
    return alert;
  }
}
