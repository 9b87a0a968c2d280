/*
 * Describes a news item keyed by its code, with source, language, start and end dates,
 * classification fields and an active flag. Two stories are equal when they have the same
 * non-blank code. Setting the start date copies the time into the story's own Date and calls
 * dispatch only on change.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.MarketCode;

import app.layout.DateUtils;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public final class NewsStory extends ListenerRegistry {

  public final ArrayList headlines = new ArrayList();
  public final ArrayList stories = new ArrayList();
  public final String code;
  public String source = null;
  public String language = null;
  public Date startDate = DateUtils.now();
  public Date endDate = DateUtils.now();
  public String category = null;
  public String region = null;
  public MarketCode level = MarketCode.None;
  public boolean active = false;
  public String sector = null;
  public String industry = null;

  public NewsStory(String code) {
    // A blank code is stored as "". Because equals rejects a blank code, such a story never equals
    // another story.
    this.code =  StringUtils.isBlank(code) ? "" : code;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == null || !(object instanceof NewsStory)) {
      return false;
    }
    String alterCode = ((NewsStory)object).code;
    return StringUtils.isBlank(alterCode) ? Boolean.FALSE : alterCode.equals(this.code);
  }

  @Override
  public final Object clone() {
    NewsStory stream = (NewsStory) super.clone();
    // Both dates are cloned so the copy's times can change independently.
    stream.startDate = (Date) this.startDate.clone();
    stream.endDate = (Date) this.endDate.clone();
    return stream;
  }

  public final void setStartDate(Date date) {
    if (date == null) {
      // A null date means the current time.
      date = DateUtils.now();
    }
    if (!this.startDate.equals(date)) {
      this.startDate.setTime(date.getTime());
      dispatch(AppSettingKey.NewsDate);
    }
  }
}
