/*
 * Routes menu clicks on the headline page by action code: 0 dispatches the News screen, 1 closes
 * the popup, and any other code opens StockSearch with a model built here.
 */
package app.news.ui;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.ModelBase;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;
    public final NewsHeadlineFragment owner;

    public MenuClickListener(NewsHeadlineFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
        case 0:
            owner.dispatchEvent(Screen.News, null);
            break;
        case 1:
            owner.closePopupPage();
            break;
        default:
            ModelBase model = new ModelBase();
            model.source = PageType.StockSearch;
            model.type = ScreenMode.Equity;
            // tag carries the owning fragment along with the StockSearch event.
            model.tag = owner;
            owner.dispatchEvent(Screen.StockSearch, model);
            break;
        }
    }
}
