/*
 * Named group of InfoBarView entries with an optional Quote2; a null or empty title is stored as
 * an empty string.
 */
package app.ui.select;
import app.chart.ui.InfoBarView;
import app.model3.Quote2;

import java.util.ArrayList;

import app.text.StringUtils;

public final class OptionGroup {
    public final String title;
    public final ArrayList<InfoBarView> items = new ArrayList<>();
    public Quote2 extra = null;

    public OptionGroup(String title) {
        this.title = StringUtils.isEmpty(title) ? "" : title;
    }
}
