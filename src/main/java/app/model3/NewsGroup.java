/*
 * Describes a news group keyed by its symbol string, with localized titles, a list of codes,
 * category, rank and a last query time. Access to the titles and rics lists is wrapped in
 * synchronized blocks. merge takes another group with the same symbol and copies its values in,
 * calling dispatch for each kind of change.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.layout.DateUtils;

import app.locale.LocalizedText;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public final class NewsGroup extends ListenerRegistry   {

  public final String symbol;
  public ArrayList titles = new ArrayList();
  public ArrayList rics = new ArrayList();
  public String category = null;
  public String rank = null;
  public Date lastQuery = DateUtils.now();

  public NewsGroup(String symbol) {
    // A blank symbol becomes "", so symbol is never null and equals can call it directly.
    this.symbol = StringUtils.isBlank(symbol) ? "" : symbol;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof NewsGroup)) {
      return false;
    }
    NewsGroup other = (NewsGroup) o;
    return other.symbol.equals(this.symbol);
  }

  @Override
  public final Object clone() {
    NewsGroup newsGroup = (NewsGroup) super.clone();
    newsGroup.rics = new ArrayList(this.rics);
    newsGroup.titles = new ArrayList();
    // Each title is cloned, so the copy's titles can change independently; rics only needs a new
    // list of the same strings.
    for (LocalizedText localizedText : (ArrayList<LocalizedText>) this.titles) {
      newsGroup.titles.add((LocalizedText) localizedText.clone());
    }
    newsGroup.lastQuery = (Date) this.lastQuery.clone();
    return newsGroup;
  }

  public final void addTitle(LocalizedText localizedText) {
    boolean dispatch = false;
    synchronized (this.titles) {
      // Null titles and titles without text are skipped and do not dispatch.
      if (localizedText != null && localizedText.hasText()) {
        this.titles.add(localizedText);
        dispatch = true;
      }
    }
    // Dispatch runs after the lock is released, so listeners run without holding the titles lock.
    if (dispatch) {
      dispatch(AppSettingKey.Titles);
    }
  }

  public final LocalizedText getTitle(int index) {
    LocalizedText title = null;
    synchronized (this.titles) {
      // Returns null for any index outside the list instead of throwing.
      if (index > -1 && index < this.titles.size()) {
        title = (LocalizedText)this.titles.get(index);
      }
    }
    return title;
  }

  // copies the other group's values into this one; the rics and titles lists are replaced
  public final void merge(NewsGroup newsGroup) {
    // Groups with different symbols are left untouched.
    if (!newsGroup.equals(this)) {
      return;
    }
    boolean dispatchList = false;
    boolean dispatchTitles = false;

    // A null category or rank in the other group never clears this group's value.
    if (newsGroup.category != null && (this.category == null || !this.category.equals(newsGroup.category))) {
      this.category = newsGroup.category;
      dispatch(AppSettingKey.Category);
    }
    if (newsGroup.rank != null && (this.rank == null || !this.rank.equals(newsGroup.rank))) {
      this.rank = newsGroup.rank;
      dispatch(AppSettingKey.Rank);
    }
    if (!DateUtils.isEmpty(newsGroup.lastQuery)) {
      Date date = newsGroup.lastQuery != null ? newsGroup.lastQuery : DateUtils.now();
      if (!this.lastQuery.equals(date)) {
        // The time is copied into this group's own Date, so the two groups do not share it.
        this.lastQuery.setTime(date.getTime());
        dispatch(AppSettingKey.LastQueryTime);
      }
    }
    ArrayList<String> newRics = newsGroup.rics;
    synchronized (this.rics) {
      // Clearing a non-empty list counts as a change even when the same codes are added back.
      if (this.rics.size() > 0) {
        this.rics.clear();
        dispatchList = true;
      }
      if (newRics != null && newRics.size() > 0) {
        for (String ric : newRics) {
          // Duplicates are dropped, so ["X", "Y", "X"] becomes ["X", "Y"].
          if (!this.rics.contains(ric)) {
            this.rics.add(ric);
            dispatchList = true;
          }
        }
      }
    }
    if (dispatchList) {
      dispatch(AppSettingKey.RicList);
    }
    synchronized (this.titles) {
      if (this.titles.size() > 0) {
        this.titles.clear();
        dispatchTitles = true;
      }
    }
    if (dispatchTitles) {
      dispatch(AppSettingKey.Titles);
    }
    // Each title goes through addTitle, so each kept title dispatches Titles again and empty
    // titles are skipped.
    for (LocalizedText localizedText : (ArrayList<LocalizedText>) newsGroup.titles) {
      addTitle(localizedText);
    }
  }
}
