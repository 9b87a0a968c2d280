/*
 * Renders one stock search result: the security's name and symbol, with the part matching the
 * search text coloured red. The adapter sets activity2, the quote and the search text, then calls
 * refresh, which builds both spannable strings and hands them to a ColorBarAction run on the
 * activity; theme colours go through a ThemeApplier the same way. Nothing is drawn until activity2
 * has been set.
 */
package app.quotelist;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.table.TableRowController;

import app.enums.CardColor;

import app.model2.Security;

import app.res.ResourceIds;

import app.stocksearch.ThemeApplier;

import app.util.MarketUtils;

import actions.ColorBarAction;

import app.text.StringUtils;

import app.lang.Language;

import search.ParseResult;

/**
 * A data row in the stock search results.
 */
public final class QuoteRow extends TableRowController {

	/** The row's view references. */
	public final RowViews views;

	/** The owning adapter. */
	public QuoteListAdapter owner;

	public Activity activity2;

	/** Current display language. */
	public Language language;

	/** The bound matched security, or {@code null}. */
	public Security quote;

	/** Section index of this row. */
	public int index;

	/** Position of this row within its section. */
	public int childIndex;

	/** Current search text used for match highlighting. */
	public String searchText;

	/**
	 * index and childIndex stay -1 until the adapter binds the row to a position.
	 */
	public QuoteRow(Activity activity, ViewGroup listView) {
		super(activity, listView);
		this.views = new RowViews();
		this.activity2 = null;
		this.language = Language.English;
		this.quote = null;
		this.index = -1;
		this.childIndex = -1;
		this.searchText = null;
	}

	@Override
	public final View getRootView() {
		return views.root;
	}

	@Override
	public final void refresh() {
		Activity activity = activity2;
		if (activity == null) {
			// Without an activity there is no thread to post the view update to, so nothing is
			// rendered.
			return;
		}
		Security security = quote;
		if (security == null) {
			// An empty Security built from null keeps the text building below working when no
			// quote is bound.
			security = new Security(null);
		}
		// The name is taken in the current language, with English passed as the second language.
		SpannableString name = new SpannableString(security.names.getText(language, Language.English));
		SpannableString symbol = new SpannableString(MarketUtils.normalizeSymbol(security.symbol, 2));
		// Highlighting reads the same security, so the stand-in is used when no quote is bound.
		if (!StringUtils.isEmpty(searchText)) {
			Security security2 = security;
			String text = searchText;
			ParseResult hit = security2.findMatch(security2.searchKey, text);
			if (hit != null && hit.isFound()) {
				// The match offsets are applied to the normalized symbol text, and
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
				// either end.
				symbol.setSpan(new ForegroundColorSpan(Color.RED), hit.start, hit.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			Security security3 = security;
			String text2 = searchText;
			ParseResult nameHit = security3.matchInLanguage(language, text2);
			// Name matching uses the current display language, so the highlighted name part
			// follows language changes made through onDataBound.
			if (nameHit.isFound()) {
				name.setSpan(new ForegroundColorSpan(Color.RED), nameHit.start, nameHit.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// The built spans reach the views only through this action on the activity, not by setting
		// them directly here.
		MarketUtils.runOnActivity(new ColorBarAction(this, symbol, name, 9), activity);
	}

	@Override
	public final void updateContent() {
		// Only marks the row as updating; no views change here.
		updating = true;
	}

	@Override
	public final void onDataBound(Language language) {
		// The language is stored before refreshing so the name and its highlight use the new
		// language.
		this.language = language;
		this.refresh();
	}

	@Override
	public final void applyRowColors(CardColor cardColor) {
		// All three theme colours are resolved here and passed to the ThemeApplier, which runs on
		// activity2.
		int captionColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
		int valueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		int separatorColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
		MarketUtils.runOnActivity(new ThemeApplier(this, separatorColor, captionColor, valueColor, 1), activity2);
	}

}
