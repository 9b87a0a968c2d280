/*
 * Shows a searchable list of the session's favorite securities and passes the tapped symbol to a
 * callback. onResume rebuilds candidateItems from session.favorites, dropping index or fund
 * symbols whose filter is off. It then restores the filter mode and search text from the session
 * and calls applyFilter. applyFilter splits the keyword matches into the selected category and the
 * rest, and loads both as table sections. Text changes, edit actions and saveSearchState re-run
 * the filter and write the text and mode back to the session. onCreateView must run first, because
 * the filter and visibility code reads the views and adapter it stores.
 */
package app.quotelist;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.StringResIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;

import app.binding.TouchHandler;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.SortOrder;

import app.ui.update.UiUpdateTask;

import app.calendar.ViewUpdater;

import app.events.ChartEvent;

import app.lang.Language;

import app.model2.Security;

import search.ParseResult;

import app.quote4.ChartStyleSet;

import app.table.TableRow;

import app.text.StringUtils;

import app.util.MarketUtils;

import java.util.AbstractMap;
import java.util.ArrayList;

public class StockSearchFragment extends BasePageFragment implements TableListener, EditTextListener
{
    /**
     * Holds the view references found in onCreateView under generic slots: curveC is the cancel
     * button, valueE the All button, extraI the index button, extraJ the futures button, valueH
     * the search input, curveB its overlay, and extraL the filter panel.
     */
    public final ChartStyleSet viewHolder = new ChartStyleSet();
    public TableBaseView tableView;
    /**
     * Created only when the table view is found; applyFilter and onCellSelected use it without a
     * null check.
     */
    public QuoteListAdapter resultAdapter;

    /**
     * Keyword matches outside the selected filter category, or every match in mode 0; shown as the
     * last section.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Keyword matches that belong to the selected filter category (index in mode 2, fund in mode
     * 1); shown as the first section when non-empty.
     */
    public final ArrayList matchedItems = new ArrayList();
    /**
     * Favorites that survive the index/futures visibility rules; the pool that applyFilter
     * searches.
     */
    public final ArrayList candidateItems = new ArrayList();

    public String searchText = null;
    /**
     * 0 means All, 1 Futures, 2 Index, as read by applyFilter and by the header label choice.
     */
    public int filterMode = 0;
    /**
     * Both flags default to false, which hides the filter panel and leaves the All button as the
     * only one sized.
     */
    public boolean showIndex = false;
    public boolean showFutures = false;

    /**
     * Must also implement SearchCallback, because onCellSelected casts it to that type before
     * reporting a symbol.
     */
    public BasePageFragment searchCallback;

    public StockSearchFragment()
    {
        AppSettingKey key = AppSettingKey.None;
        // Tags the page as the stock search page for the base fragment.
        this.mainType = PageType.StockSearch;

        allItems.clear();
        matchedItems.clear();
        candidateItems.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View layout = inflater.inflate(LayoutIds.stock_search_vn_view_ctrl, container, false);

        // Each button gets its own ClickRouter index (0 cancel, 1 All, 2 Index, 3 Futures), so one
        // router class can tell the buttons apart.
        this.viewHolder.curveC = (CustImageButton) layout.findViewById(ViewIds.btn_Cancel);
        ((CustImageButton) this.viewHolder.curveC).setOnClickListener(new ClickRouter(this, 0));

        this.viewHolder.valueF = (TextView) layout.findViewById(ViewIds.lbl_Total);
        this.viewHolder.valueE = (Button) layout.findViewById(ViewIds.btn_All);
        ((Button) this.viewHolder.valueE).setOnClickListener(new ClickRouter(this, 1));
        this.viewHolder.extraI = (Button) layout.findViewById(ViewIds.btn_Index);
        ((Button) this.viewHolder.extraI).setOnClickListener(new ClickRouter(this, 2));
        this.viewHolder.extraJ = (Button) layout.findViewById(ViewIds.btn_Futures);
        ((Button) this.viewHolder.extraJ).setOnClickListener(new ClickRouter(this, 3));

        this.viewHolder.curveA = layout.findViewById(ViewIds.viewSepH);

        this.viewHolder.curveD = layout.findViewById(ViewIds.viewSearch);

        this.viewHolder.valueH = (CustEditText) layout.findViewById(ViewIds.view_SearchBar);
        ((CustEditText) this.viewHolder.valueH).setPlaceHolder(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
        ((CustEditText) this.viewHolder.valueH).setInputType(144);

        this.viewHolder.curveB = (RelativeLayout) layout.findViewById(ViewIds.view_SearchBar_overlay);

        this.viewHolder.valueG = (TextView) layout.findViewById(ViewIds.lbl_stock_search_input_hint);
        ((RelativeLayout) this.viewHolder.curveB).setOnTouchListener(new TouchHandler(4, this));

        ((CustEditText) this.viewHolder.valueH).listener = this;


        this.viewHolder.extraK = layout.findViewById(ViewIds.viewBody);

        // filter button panel
        this.viewHolder.extraL = (LinearLayout) layout.findViewById(ViewIds.view_DayRangeContainer);


        this.tableView = (TableBaseView) layout.findViewById(ViewIds.view_TableContent);
        if (tableView != null)
        {
            tableView.tableListener = this;

            tableView.setHeaderEnabled(true);
            // Index and futures visibility is applied right after the adapter exists, so the panel
            // starts in the state the flags describe.
            this.resultAdapter = new QuoteListAdapter(this.hostActivity, tableView.views.listView, 0);
            tableView.setAdapter(this.resultAdapter);
        }

        updateButtonVisibility();

        return layout;
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public final void updateButtonVisibility()
    {
        if (this.viewHolder.extraL != null)
        {
            // The whole filter panel is hidden when neither optional filter is shown, since All
            // alone needs no choice.
            if (!showIndex && !showFutures)
                ((LinearLayout) this.viewHolder.extraL).setVisibility(View.GONE);
            else
                ((LinearLayout) this.viewHolder.extraL).setVisibility(View.VISIBLE);
        }

        if (this.viewHolder.extraJ != null)
        {
            if (!showFutures)
            {
                ((Button) this.viewHolder.extraJ).setVisibility(View.GONE);
            }
            else
            {
                ((Button) this.viewHolder.extraJ).setBackgroundResource(MarketUtils.getThemeResId(showIndex ? ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER : ResourceIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                ((Button) this.viewHolder.extraJ).setVisibility(View.VISIBLE);
            }
        }

        if (this.viewHolder.extraI != null)
        {
            if (!showIndex)
                ((Button) this.viewHolder.extraI).setVisibility(View.GONE);
            else
                ((Button) this.viewHolder.extraI).setVisibility(View.VISIBLE);
        }

        if (this.viewHolder.curveD != null)
        {

            // Button weights are set only when the search view exists. The cast to
            // LinearLayout.LayoutParams assumes each button sits in a LinearLayout.
            ViewGroup.LayoutParams params = ((View) this.viewHolder.curveD).getLayoutParams();

            int total = showIndex ? 2 : 1;
            if (this.showFutures)
                total++;

            // Splits three weight units among the visible buttons. For example, with both filters
            // total is 3 and each gets 1.0, with one filter each gets 1.5, and with none All gets
            // 3.0.
            float scale = (float) 3 / total;
            if (this.viewHolder.valueE != null)
            {
                LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) ((Button) this.viewHolder.valueE).getLayoutParams();
                pp.weight = scale;
                ((Button) this.viewHolder.valueE).setLayoutParams(pp);
            }
            if (this.showFutures && this.viewHolder.extraJ != null)
            {
                LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) ((Button) this.viewHolder.extraJ).getLayoutParams();
                p2.weight = scale;
                ((Button) this.viewHolder.extraJ).setLayoutParams(p2);
            }
            if (this.showIndex && this.viewHolder.extraI != null)
            {
                LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) ((Button) this.viewHolder.extraI).getLayoutParams();
                p3.weight = scale;
                ((Button) this.viewHolder.extraI).setLayoutParams(p3);
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key)
    {
        super.onChange(registry, key);
    }

    @Override
    public final void onSettingsChanged(Language language)
    {
        this.updateTitleLabel();
        ((CustEditText) this.viewHolder.valueH).setPlaceHolder(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);

        if (this.tableView != null)
        {
            this.tableView.applyLanguage(language);
        }
    }

    @Override
    public final void onMainEvent(CardColor cardColor)
    {
        super.onMainEvent(cardColor);

        // Re-resolves every themed color and drawable from the current theme, so the page follows
        // a theme change without being rebuilt.
        applyBackgroundColorRes((View) this.viewHolder.curveD, ResourceIds.BGCOLOR_VIEW_WS_SOLID);
        applyBackgroundColorRes((View) this.viewHolder.extraK, ResourceIds.BGCOLOR_VIEW_WS_SOLID);

        applyBackgroundColorRes((View) this.viewHolder.curveA, ResourceIds.BGCOLOR_PANEL_SEP);
        applyBackgroundResource((CustImageButton) this.viewHolder.curveC, ResourceIds.DRAW_BTN_ZOOM_OUT);

        applyTextColorRes((TextView) this.viewHolder.valueF, ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColorRes((TextView) this.viewHolder.valueG, ResourceIds.FGCOLOR_TEXT_CAP);

        if (this.tableView != null)
        {
            this.tableView.applyTheme(cardColor);
        }
    }

    @Override
    public final void onAfterStop()
    {
        super.onAfterStop();
        // Stops market data updates to this fragment once it is stopped.
        marketData.unregisterAll(this);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        isPaused = true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onBeforeStart()
    {
        isPaused = true;
    }

    @Override
    public final void onStop()
    {
        // Market data listeners are dropped before the platform stop runs.
        onAfterStop();
        super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onCellSelected(View view, int indexRow, int indexColumn)
    {
        // The first section holds the matched items when there are any
        ArrayList list = (indexRow == 0 && matchedItems.size() > 0) ? matchedItems : allItems;
        // indexRow picks the section and indexColumn the item within it. For example, with 2
        // matched and 3 other items, row 1 column 2 is allItems.get(2); with no matches, row 0
        // already means allItems.
        Security item = (Security) list.get(indexColumn);

        if (item != null && item.symbol != null && item.symbol.length() > 0 && searchCallback != null)
        {
            String code = ((CustEditText) this.viewHolder.valueH).getText().toString();
            // Stores the typed text so onResume can restore it after returning to this page. Items
            // with a null or empty symbol, or no callback, are ignored.
            session.defaultQuoteCode = code;
            ((SearchCallback) searchCallback).onInput(item.symbol);
        }
    }

    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder sort)
    {
        // 아무것도 하지 않음
    }

    public final void rebuildCandidates()
    {
        this.candidateItems.clear();
        // Candidates are built only when there is at least one favorite. With no favorites the
        // list stays empty.
        if (this.session.favorites.size() > 0)
        {
            for (Security item : (ArrayList<Security>) this.session.favorites)
            {
                // Index symbols are kept only when showIndex is on; other symbols are dropped only
                // when they are funds and showFutures is off.
                if (MarketUtils.isIndexSymbol(item.symbol) ? !this.showIndex : MarketUtils.isFund(item.symbol) && !this.showFutures)
                    continue;
                this.candidateItems.add(item);
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        rebuildCandidates();

        this.filterMode = 0;
        int total = showIndex ? 2 : 1;
        if (this.showFutures)
            total++;
        // Restore the saved filter mode if its button is available
        int savedMode = this.session.retryInterval;
        // Keeps the saved mode only when it is below the number of visible buttons. With index
        // only, total is 2: a saved 1 is kept, and a saved 2 falls back to 0.
        this.filterMode = savedMode + 1 <= total ? savedMode : 0;

        // Relies on defaultQuoteCode being non-null, since length() is called on it next.
        this.searchText = this.session.defaultQuoteCode;
        if (this.searchText.length() > 0)
        {
            ((TextView) this.viewHolder.valueG).setText(this.searchText);
        }
        CustEditText input = (CustEditText) this.viewHolder.valueH;
        if (input != null)
        {
            input.setText(this.searchText);
        }

        refreshHeaderColors();
        applyFilter(this.searchText);

        ((RelativeLayout) this.viewHolder.curveB).setVisibility(View.GONE);

        // Runs a ViewUpdater on the main thread 500 ms after resume, once the list has been
        // rebuilt.
        new Handler(Looper.getMainLooper()).postDelayed(new ViewUpdater(2, this), 500);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        CustEditText input = (CustEditText) this.viewHolder.valueH;
        if (input != null)
        {
            focusInput(input, false);
        }
    }

    public final void saveSearchState()
    {
        ((CustEditText) this.viewHolder.valueH).deactivate();
        this.searchText = ((CustEditText) this.viewHolder.valueH).getText().toString();
        String code = ((CustEditText) this.viewHolder.valueH).getText().toString();
        session.defaultQuoteCode = code;

        applyFilter(searchText);
        this.session.retryInterval = this.filterMode;
    }

    public final void applyFilter(String keyword)
    {
        this.matchedItems.clear();
        this.allItems.clear();

        for (Security item : (ArrayList<Security>) this.candidateItems)
        {
            ParseResult data = item.findMatch(item.searchKey, keyword);
            ParseResult res = item.matchInLanguage(settings.language, keyword);
            // An item passes if its search key or its name in the current language matches. An
            // empty keyword passes every candidate; keyword itself must be non-null.
            if ((data != null && data.isFound()) || res.isFound() || keyword.length() == 0)
            {
                // Mode 0: All, Mode 1: Futures, Mode 2: Index
                if ((this.filterMode == 2 && (MarketUtils.isIndexSymbol(item.symbol))) ||
                        (this.filterMode == 1 && (MarketUtils.isFund(item.symbol))))
                {
                    this.matchedItems.add(item);
                }
                else
                {
                    this.allItems.add(item);
                }
            }
        }


        ArrayList headerList = new ArrayList();

        int nTotal = this.matchedItems.size() + this.allItems.size();

        // Header of the section for the selected filter
        if (this.matchedItems.size() > 0)
        {
            // The first section's header shows the text of the selected filter button, or an empty
            // label if that button is missing.
            Button btn = this.filterMode == 2 ? (Button) this.viewHolder.extraI : this.filterMode == 1 ? (Button) this.viewHolder.extraJ : null;
            String lang = btn != null ? btn.getText().toString() : "";
            TableRow row = new TableRow();
            row.spanCount = 1;
            row.rowIndex = 1;
            row.columnIndex = 1;
            row.setPaddings(150);
            row.setBolds(false);
            row.setWeights(2);
            row.setValues(lang);
            row.setGravities(3);
            headerList.add(row);
        }
        // This second header is always added, labelled All in mode 0 and Other otherwise, even
        // when allItems is empty.
        TableRow row = new TableRow();
        row.spanCount = 1;
        row.rowIndex = 1;
        row.columnIndex = 1;
        row.setPaddings(150);
        row.setBolds(false);
        row.setWeights(2);
        row.setValues((this.filterMode == 0) ? StringResIds.LBL_ALL : StringResIds.LBL_TL_OTHER);
        row.setGravities(3);
        headerList.add(row);

        this.resultAdapter.rowInfos = headerList;

        String prevText = this.searchText;
        {
            this.resultAdapter.items.clear();
            this.resultAdapter.sections.clear();

            // Section 0: matched items, preceded by a header slot
            if (this.matchedItems.size() > 0)
            {
                // A null placeholder precedes each section's items for its header row. For
                // example, 2 matches and 3 others give [null, m1, m2, null, a1, a2, a3] with
                // sections (0,2) and (3,3).
                this.resultAdapter.items.add(null);
                this.resultAdapter.items.addAll(this.matchedItems);
                AbstractMap.SimpleEntry<Integer, Integer> e = new AbstractMap.SimpleEntry<Integer, Integer>(0, this.matchedItems.size());
                this.resultAdapter.sections.add(e);
            }

            // Next section: the remaining items
            if (this.allItems.size() > 0)
            {
                this.resultAdapter.items.add(null);
                this.resultAdapter.items.addAll(this.allItems);
                // The second section starts after the first section's items plus its header slot,
                // so 2 matches give an offset of 3; with no matches it starts at 0.
                Integer offset = matchedItems.size() > 0 ? matchedItems.size() + 1 : 0;
                AbstractMap.SimpleEntry<Integer, Integer> e2 = new AbstractMap.SimpleEntry<Integer, Integer>(offset, this.allItems.size());
                this.resultAdapter.sections.add(e2);
            }

            ((ArrayList) this.resultAdapter.header).clear();
            if (this.matchedItems.size() > 0)
            {
                ((ArrayList) this.resultAdapter.header).addAll(this.matchedItems);
            }

            // The footer takes the searchText field, not the keyword argument; every caller sets
            // that field before filtering.
            this.resultAdapter.footer = prevText;
            // The table update is posted to the adapter's activity after items, sections and
            // headers are all set, so it never sees a half-built list.
            MarketUtils.runOnActivity(new ChartEvent(21, this.resultAdapter), this.resultAdapter.activity);
        }

        final int totalCount = nTotal;

        // Reports the combined count of both sections (for example 5 for 2 matches and 3 others)
        // to the UI thread.
        MarketUtils.runOnUiThread(new UiUpdateTask(totalCount, 4, this));
    }

    public final void refreshHeaderColors()
    {
        if (this.resultAdapter != null)
        {
            // The adapter's count is given the filter mode before the header colors are pushed.
            this.resultAdapter.count = this.filterMode;
        }
        int fgCapColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        int bgSubColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_SUB);

        // The theme colors are resolved now and applied later on the host activity.
        MarketUtils.runOnActivity(new DeferredAction(this, bgSubColor, fgCapColor, 0), this.hostActivity);
    }

    @Override
    public final void onFocusGained(CustEditText et)
    {
        captureEditText(et);
    }

    @Override
    public final void onFocusLost(CustEditText et)
    {
        CustEditText input = (CustEditText) this.viewHolder.valueH;
        if (input != null)
        {
            // Deactivates the page's search input, whichever edit text lost focus.
            input.deactivate();
        }
    }

    @Override
    public final void onClear()
    {
    }

    @Override
    public final void onRefresh()
    {
        dispatchHide(true);
    }

    @Override
    public final void onEditAction(CustEditText et)
    {
        if (et == null)
        {
            return;
        }

        // The page's own input is read, not et. Blank text leaves the current list and session
        // unchanged.
        this.focusInput(et, false);
        String code = ((CustEditText) this.viewHolder.valueH).getText().toString();
        if (StringUtils.isBlank(code) || code.length() < 1)
        {
            return;
        }

        // Search quote
        this.searchText = code;
        this.session.defaultQuoteCode = code;
        this.applyFilter(code);
    }

    @Override
    public final void onTextChanged(CustEditText et, String text)
    {
        // Re-filters on every keystroke, reading the input directly rather than the passed text.
        this.searchText = ((CustEditText) this.viewHolder.valueH).getText().toString();
        this.applyFilter(searchText);
    }

    @Override
    public final void onTextCleared(CustEditText et)
    {
        // After a clear the text is empty, so applyFilter lists every candidate again.
        this.searchText = ((CustEditText) this.viewHolder.valueH).getText().toString();
        this.applyFilter(searchText);
    }

    @Override
    public final void onCellAction(View view, int itemId, AppSettingKey viewId)
    {

    }
}
