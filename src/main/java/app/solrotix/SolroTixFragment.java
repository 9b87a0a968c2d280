/*
 * Drives a ranking page keyed by a composite pendingKey, which MarketUtils.joinWithCaret builds
 * from a primary and a secondary index key that the session resolves to localized bundles.
 * Requests go out through sendTextMessage with the page locked, and replies come back in
 * onPageData, where the priority decides the branch. A reply can swap the registered stock quote
 * or the three NewsGroup lists: the one for the key and the ".HSI" and ".HSCE" lists for the same
 * rank key. Every change ends in the same refresh path: buildLayouts and currentLayout choose the
 * header row, applyIndexList copies cached quotes into the QuoteListAdapter, and updateValues,
 * updateHeader and updateRankFootnote fill the labels.
 */
package app.solrotix;

import app.base.BasePageFragment;
import app.base.ViewUpdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableAdapter;
import app.table.TableCell;
import app.table.TableRow;


import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.model3.NewsGroup;
import app.model3.Quote2;

import app.flags.BitFlags;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;

import app.calendar.StockPadListener;
import app.calendar.ViewUpdater;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;

import app.layout.DateUtils;

import app.model4.IndexedItem;
import app.model4.ModelBase;

import app.data.Entity;

import market.StringKeyedBundle;

import app.math.Conversions;

import app.common.MessageHelper;

import app.popover.PopoverFragment;
import app.popover.PopupAlignment;

import app.stocksearch.PreviewCallback;
import app.stocksearch.StockSearchFragment;

import app.text.StringUtils;

import app.lang.Language;

public class SolroTixFragment extends BasePageFragment implements StockPadListener, EditTextListener, PreviewCallback {
    /**
     * Created on the first onSubmit and reused afterwards; onPageData forwards type-11 replies to
     * it when it exists.
     */
    public StockSearchFragment popupView = null;
    /**
     * Holds the quote keys added in the constructor; setStockQuote registers the quote for them,
     * and updateValues walks them in this order.
     */
    public final ArrayList columns = new ArrayList<>();
    /**
     * Set only when onCreateView finds the table view, so every user checks it for null.
     */
    public QuoteListAdapter tableAdapter = null;
    /**
     * Changed only through setStockQuote, which unregisters the old quote before registering the
     * new one.
     */
    public Quote2 stockQuote = null;
    /**
     * Replaced only in the type-22 branch of onPageData, registered under AppSettingKey.RicList,
     * and unregistered before it is replaced.
     */
    public NewsGroup ricList = null;
    /**
     * Found by joining ".HSI" with the current rank key; it stays null when the registry has no
     * such child.
     */
    public NewsGroup hsiList = null;
    /**
     * Found by joining ".HSCE" with the current rank key; it is handled the same way as hsiList.
     */
    public NewsGroup hsceList = null;
    public static final int NO_INDEX = 0;
    /**
     * Maps each code in the three lists to a cloned segment; applyIndexList clears it and rebuilds
     * it on every call.
     */
    public final HashMap quoteCache = new HashMap<>();
    /**
     * Holder for the widgets that onCreateView binds. Its fields stay null until that call, and
     * some callers check them first.
     */
    public final SolroTixViews views = new SolroTixViews();
    /**
     * Header row definitions that buildLayouts clears and refills. currentLayout picks one of them
     * by rank key and industryMode.
     */
    public final TableRow metricsLayout = new TableRow();
    public final TableRow analyticLayout = new TableRow();
    public final TableRow rsiLayout = new TableRow();
    public final TableRow rsiExtendedLayout = new TableRow();
    /**
     * Created once, on the first onCreateView, and reused after the view is recreated; onAfterStop
     * dismisses it if it is showing.
     */
    public PopupDialog dialog = null;
    /**
     * Recreated on each onCreateView and set as the dialog content; theme and language changes
     * refresh it.
     */
    public DualListAdapter picker = null;
    /**
     * Written only by updateAddButton; when true, currentLayout returns the wide analytic or
     * RSI-extended row.
     */
    public boolean industryMode = false;
    /**
     * Created on first focus, only when settings.supportsResize is true, and reused for later
     * focus events.
     */
    public StockPadView stockPad = null;
    public TableBaseView tableContent = null;
    // Set once the page has been shown.
    public boolean pageStarted = false;

    /**
     * Does nothing when the group is null. Otherwise it updates the selection from this group's
     * codes, then rebuilds quoteCache from all three lists, not only the argument, and pushes it
     * to the adapter. Example: ricList holds 3 codes, hsiList 2 and hsceList is null. The cache
     * then gets at most 5 keys, and a code found in two lists is stored once.
     */
    public final void applyIndexList(NewsGroup newsGroup) {
        AppSettingKey appSettingKey = AppSettingKey.None;
        if (newsGroup != null) {
            ArrayList arrayList = newsGroup.rics;
            // Computed before removeSelectedCodes runs, so the filter sees the selection as it was
            // before this call changes it.
            ArrayList arrayListFilterUnselected = filterUnselected(arrayList);
            removeSelectedCodes(excludeMatching(arrayList));
            addSelectedCodes(arrayListFilterUnselected, false);
            ArrayList arrayList2 = new ArrayList<>();
            NewsGroup newsGroup2 = this.ricList;
            // A null or empty list adds nothing, so the adapter can still show the other lists.
            if (newsGroup2 != null && newsGroup2.rics.size() > 0) {
                arrayList2.addAll(this.ricList.rics);
            }
            NewsGroup newsGroup3 = this.hsiList;
            if (newsGroup3 != null && newsGroup3.rics.size() > 0) {
                arrayList2.addAll(this.hsiList.rics);
            }
            NewsGroup newsGroup4 = this.hsceList;
            if (newsGroup4 != null && newsGroup4.rics.size() > 0) {
                arrayList2.addAll(this.hsceList.rics);
            }
            HashMap map = this.quoteCache;
            // Cleared first so that codes no longer in any list drop out of the cache.
            map.clear();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Stores the clone() of the registry segment; the second argument, true, is passed
                // to getSegment for every code.
                map.put(str, (Quote2) this.marketData.getSegment(str, true).clone());
            }
            TableAdapter adapter = this.tableAdapter;
            if (adapter != null) {
                // Gives the adapter the same header row that hasColumn and the label views use, so
                // table columns and labels agree.
                adapter.setSortState(currentLayout());
                QuoteListAdapter quoteListAdapter = this.tableAdapter;
                HashMap map2 = this.quoteCache;
                NewsGroup newsGroup5 = this.ricList;
                NewsGroup newsGroup6 = this.hsiList;
                NewsGroup newsGroup7 = this.hsceList;
                // Without an activity the adapter is left as it is, and only quoteCache is
                // updated.
                if (quoteListAdapter.activity != null) {
                    // rowMap is cleared and refilled while its monitor is held, so a block
                    // synchronized on rowMap never sees it half filled.
                    synchronized (quoteListAdapter.rowMap) {
                        quoteListAdapter.rowMap.clear();
                        if (map2 != null && map2.size() > 0) {
                            quoteListAdapter.rowMap.putAll(map2);
                        }
                    }
                    // A missing list becomes an empty NewsGroup(""), so the adapter never stores a
                    // null group.
                    quoteListAdapter.leftData = newsGroup5 == null ? new NewsGroup("") : newsGroup5;
                    quoteListAdapter.rightData = newsGroup6 == null ? new NewsGroup("") : newsGroup6;
                    quoteListAdapter.extraData = newsGroup7 == null ? new NewsGroup("") : newsGroup7;
                    // The redraw runs on the UI thread, because this method can be reached from
                    // data callbacks.
                    quoteListAdapter.activity.runOnUiThread(new ViewUpdater(11, quoteListAdapter));
                }
            }
        }
    }

    /**
     * Rebuilds all four header definitions from the current primary and secondary bundles. In each
     * row the paddings, bolds, aligns, weights, values and gravities give one entry per column, in
     * the same order, and spanCount and columnIndex hold the column count: 10, 7, 13 and 16.
     * String values are shown as given, and Integer values are string resource ids.
     */
    public final void buildLayouts() {
        this.metricsLayout.clearCells();
        this.analyticLayout.clearCells();
        this.rsiLayout.clearCells();
        this.rsiExtendedLayout.clearCells();
        StringKeyedBundle stringKeyedBundleFindPrimaryIndex = this.session.findPrimaryIndex(this.pendingKey, false);
        StringKeyedBundle stringKeyedBundleFindSecondaryIndex = this.session.findSecondaryIndex(this.pendingKey, false);
        Language language = Language.English;
        String string = "";
        String strLocalize;
        // Each title falls back to "" when its bundle is missing, so the rows still build before
        // any key resolves.
        if (stringKeyedBundleFindSecondaryIndex != null) {
            strLocalize = stringKeyedBundleFindSecondaryIndex.options.getText(this.settings.language, language);
        } else {
            strLocalize = "";
        }
        String strLocalize2;
        if (stringKeyedBundleFindPrimaryIndex != null) {
            strLocalize2 = stringKeyedBundleFindPrimaryIndex.meta.getText(this.settings.language, language);
        } else {
            strLocalize2 = "";
        }
        if (stringKeyedBundleFindSecondaryIndex != null) {
            // The "*" prefix pairs this rank title with the "* : ..." footnote that
            // updateRankFootnote writes.
            string = String.format(Locale.US, "*%s", stringKeyedBundleFindSecondaryIndex.meta.getText(this.settings.language, language));
        }
        AppSettingKey appSettingKey2 = AppSettingKey.None;
        AppSettingKey appSettingKey;
        // Turns the rank key into the align key of the rank column. For example, "RSI_LOSS" and
        // "RSI_GAIN" both give RsiGL, while a blank, unknown or missing key gives None.
        if (stringKeyedBundleFindSecondaryIndex != null) {
            String lString = stringKeyedBundleFindSecondaryIndex.key;
            if (!StringUtils.isBlank(lString)) {
                switch (lString) {
                    case "CUM_FF_10D":
                        appSettingKey = AppSettingKey.CumFF10D;
                        break;
                    case "VOL_REVIEW":
                        appSettingKey = AppSettingKey.VolReview;
                        break;
                    case "CUM_FF_5D":
                        appSettingKey = AppSettingKey.CumFF5D;
                        break;
                    case "RSI_GAIN":
                    case "RSI_LOSS":
                        appSettingKey = AppSettingKey.RsiGL;
                        break;
                    default:
                        appSettingKey = appSettingKey2;
                        break;
                }
            } else {
                appSettingKey = appSettingKey2;
            }
        } else {
            appSettingKey = appSettingKey2;
        }
        // Default row: heading, symbol, one rank column, then month high and low, PE, P/B, EPS,
        // DPS and yield headers.
        TableRow tableRow = this.metricsLayout;
        tableRow.spanCount = 10;
        tableRow.rowIndex = 1;
        tableRow.columnIndex = 10;
        tableRow.setPaddings(160, 60, 110, 90, 90, 80, 80, 80, 80, 80);
        tableRow.setBolds(false, false, false, false, false, false, false, false, false, false);
        AppSettingKey[] metricsColumns = new AppSettingKey[10];
        metricsColumns[0] = AppSettingKey.Heading;
        metricsColumns[1] = AppSettingKey.Symbol;
        metricsColumns[2] = appSettingKey;
        metricsColumns[3] = AppSettingKey.High1M;
        metricsColumns[4] = AppSettingKey.Low1M;
        metricsColumns[5] = AppSettingKey.PE;
        metricsColumns[6] = AppSettingKey.PBook;
        metricsColumns[7] = AppSettingKey.EPS;
        metricsColumns[8] = AppSettingKey.DPS;
        metricsColumns[9] = AppSettingKey.Yield;
        tableRow.setAligns(metricsColumns);
        tableRow.setWeights(3, 2, 4, 3, 3, 3, 3, 3, 3, 3);
        int monthHighRes = StringResIds.LBL_MONTH_HIGH;
        int monthLowRes = StringResIds.LBL_MONTH_LOW;
        int peRes = StringResIds.LBL_PE;
        int pbookRes = StringResIds.LBL_PBOOK;
        int epsRes = StringResIds.LBL_EPS;
        int dpsRes = StringResIds.LBL_DPS;
        int yieldRes = StringResIds.LBL_YIELD;
        tableRow.setValues(new Object[]{strLocalize, strLocalize2, string, Integer.valueOf(monthHighRes), Integer.valueOf(monthLowRes), Integer.valueOf(peRes), Integer.valueOf(pbookRes), Integer.valueOf(epsRes), Integer.valueOf(dpsRes), Integer.valueOf(yieldRes)});
        // 3 and 5 are the android.view.Gravity LEFT and RIGHT values, so text columns sit left and
        // numbers right.
        tableRow.setGravities(3, 3, 5, 5, 5, 5, 5, 5, 5, 5);
        // Industry row: after the heading come three symbol and rank pairs, one each for the
        // list's own title, the HSI label and the HSCE label, all with the same rank align key.
        TableRow tableRow2 = this.analyticLayout;
        tableRow2.spanCount = 7;
        tableRow2.rowIndex = 1;
        tableRow2.columnIndex = 7;
        tableRow2.setPaddings(140, 70, 100, 70, 100, 70, 100);
        tableRow2.setBolds(false, false, false, false, false, false, false);
        AppSettingKey[] analyticColumns = new AppSettingKey[7];
        analyticColumns[0] = AppSettingKey.Heading;
        analyticColumns[1] = AppSettingKey.Symbol;
        analyticColumns[2] = appSettingKey;
        analyticColumns[3] = AppSettingKey.Symbol;
        analyticColumns[4] = appSettingKey;
        analyticColumns[5] = AppSettingKey.Symbol;
        analyticColumns[6] = appSettingKey;
        tableRow2.setAligns(analyticColumns);
        tableRow2.setWeights(3, 2, 4, 2, 4, 2, 4);
        int hsiRes = StringResIds.LBL_RIC_HSI;
        int hsceRes = StringResIds.LBL_RIC_HSCE;
        tableRow2.setValues(new Object[]{strLocalize, strLocalize2, string, Integer.valueOf(hsiRes), string, Integer.valueOf(hsceRes), string});
        tableRow2.setGravities(3, 3, 5, 5, 5, 5, 5);
        // Splits the RSI title at its parentheses. For example, "*RSI 14 (Gain)" gives "*RSI 14 "
        // as the main text and "Gain" as the part shown inside the bracket columns. A title
        // without "(" is left whole, and the inner text then comes from LBL_RSI_GL.
        String stringRes = stringKeyedBundleFindSecondaryIndex != null ? string : MarketUtils.getStringRes(StringResIds.LBL_RSI14);
        String[] strArrSplit = null;
        if (!StringUtils.isBlank(stringRes) && stringRes.contains("(")) {
            strArrSplit = stringRes.split("\\(|\\)");
        }
        if (strArrSplit != null && strArrSplit.length > 0) {
            stringRes = strArrSplit[0];
        }
        String rsiLabel = (strArrSplit != null && strArrSplit.length > 1) ? strArrSplit[1] : MarketUtils.getStringRes(StringResIds.LBL_RSI_GL);
        // RSI row: "(" and ")" get narrow columns of their own, with padding 10 and align None, so
        // the rank value can sit inside brackets.
        TableRow tableRow3 = this.rsiLayout;
        tableRow3.spanCount = 13;
        tableRow3.rowIndex = 1;
        tableRow3.columnIndex = 13;
        tableRow3.setPaddings(160, 60, 55, 10, 55, 10, 80, 80, 80, 80, 80, 80, 80);
        tableRow3.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false);
        AppSettingKey[] rsiColumns = new AppSettingKey[13];
        rsiColumns[0] = AppSettingKey.Heading;
        rsiColumns[1] = AppSettingKey.Symbol;
        rsiColumns[2] = AppSettingKey.Rsi14;
        rsiColumns[3] = appSettingKey2;
        rsiColumns[4] = AppSettingKey.RsiGL;
        rsiColumns[5] = appSettingKey2;
        rsiColumns[6] = AppSettingKey.High1M;
        rsiColumns[7] = AppSettingKey.Low1M;
        rsiColumns[8] = AppSettingKey.PE;
        rsiColumns[9] = AppSettingKey.PBook;
        rsiColumns[10] = AppSettingKey.EPS;
        rsiColumns[11] = AppSettingKey.DPS;
        rsiColumns[12] = AppSettingKey.Yield;
        tableRow3.setAligns(rsiColumns);
        tableRow3.setWeights(3, 2, 4, 3, 4, 3, 3, 3, 3, 3, 3, 3, 3);
        tableRow3.setValues(new Object[]{strLocalize, strLocalize2, stringRes, "(", rsiLabel, ")", Integer.valueOf(monthHighRes), Integer.valueOf(monthLowRes), Integer.valueOf(peRes), Integer.valueOf(pbookRes), Integer.valueOf(epsRes), Integer.valueOf(dpsRes), Integer.valueOf(yieldRes)});
        tableRow3.setGravities(3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
        // Industry RSI row: three groups of symbol, RSI and bracketed gain/loss columns, one each
        // for the list, HSI and HSCE.
        TableRow tableRow4 = this.rsiExtendedLayout;
        tableRow4.spanCount = 16;
        tableRow4.rowIndex = 1;
        tableRow4.columnIndex = 16;
        tableRow4.setPaddings(140, 70, 55, 5, 55, 5, 70, 55, 5, 55, 5, 70, 55, 5, 55, 5);
        tableRow4.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);
        AppSettingKey[] rsiExtendedColumns = new AppSettingKey[16];
        rsiExtendedColumns[0] = AppSettingKey.Heading;
        rsiExtendedColumns[1] = AppSettingKey.Symbol;
        rsiExtendedColumns[2] = AppSettingKey.Rsi14;
        rsiExtendedColumns[3] = appSettingKey2;
        rsiExtendedColumns[4] = AppSettingKey.RsiGL;
        rsiExtendedColumns[5] = appSettingKey2;
        rsiExtendedColumns[6] = AppSettingKey.Symbol;
        rsiExtendedColumns[7] = AppSettingKey.Rsi14;
        rsiExtendedColumns[8] = appSettingKey2;
        rsiExtendedColumns[9] = AppSettingKey.RsiGL;
        rsiExtendedColumns[10] = appSettingKey2;
        rsiExtendedColumns[11] = AppSettingKey.Symbol;
        rsiExtendedColumns[12] = AppSettingKey.Rsi14;
        rsiExtendedColumns[13] = appSettingKey2;
        rsiExtendedColumns[14] = AppSettingKey.RsiGL;
        rsiExtendedColumns[15] = appSettingKey2;
        tableRow4.setAligns(rsiExtendedColumns);
        tableRow4.setWeights(3, 2, 4, 2, 4, 2, 2, 4, 2, 4, 2, 2, 4, 2, 4, 2);
        // The first value here is the starred rank title, where the other three rows use the
        // option text of the secondary bundle.
        tableRow4.setValues(new Object[]{string, strLocalize2, stringRes, "(", rsiLabel, ")", Integer.valueOf(hsiRes), stringRes, "(", rsiLabel, ")", Integer.valueOf(hsceRes), stringRes, "(", rsiLabel, ")"});
        tableRow4.setGravities(3, 3, 5, 5, 5, 5, 5, 5, 3, 5, 5, 3, 5, 5, 5, 5);
    }

    /**
     * Chooses the header row. An RSI_GAIN or RSI_LOSS rank key picks the RSI rows; any other key,
     * or no secondary bundle, picks the metrics rows. industryMode then picks the wide variant.
     * For example, "RSI_GAIN" with industryMode true returns rsiExtendedLayout.
     */
    public final TableRow currentLayout() {
        StringKeyedBundle stringKeyedBundleFindSecondaryIndex = this.session.findSecondaryIndex(this.pendingKey, false);
        if (stringKeyedBundleFindSecondaryIndex != null) {
            String key = stringKeyedBundleFindSecondaryIndex.key;
            if (!StringUtils.isBlank(key) && (key.equals("RSI_GAIN") || key.equals("RSI_LOSS"))) {
                return this.industryMode ? this.rsiExtendedLayout : this.rsiLayout;
            }
        }
        return this.industryMode ? this.analyticLayout : this.metricsLayout;
    }

    /**
     * Each call rebuilds the cache from all three lists, so the final adapter state matches the
     * last call. Only the selection step differs from one list to the next.
     */
    public final void refreshIndexLists() {
        AppSettingKey appSettingKey = AppSettingKey.None;
        applyIndexList(this.ricList);
        applyIndexList(this.hsiList);
        applyIndexList(this.hsceList);
    }

    /**
     * Sends one metric request (URL mode 0, priority 23) carrying the key as its item. It returns
     * false when the key or the built URL is blank, so callers that locked the page can unlock it
     * again.
     */
    public final boolean requestQuote(String key) {
        boolean z;
        String strBuildUrl;
        if (!StringUtils.isBlank(key) && !StringUtils.isBlank((strBuildUrl = this.infoData.buildMetricUrl(key, 0)))) {
            ModelBase modelBase = new ModelBase();
            modelBase.key = strBuildUrl;
            modelBase.priority = 23;
            modelBase.setItem(key);
            sendTextMessage(strBuildUrl, modelBase);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Asks for a symbol's data (URL mode 1, priority 22) only when the text differs from
     * pendingTitle. pendingTitle keeps the text even when nothing is sent, so the same text is
     * ignored until onShown clears it.
     */
    public final void requestSymbolSearch(String searchText) {
        // searchText must not be null here, because equals is called on it directly.
        if (!searchText.equals(this.pendingTitle)) {
            this.pendingTitle = searchText;
            // Locked before the request; it is unlocked just below when no request could be built.
            setLockedState(true);
            String title = this.pendingTitle;
            if (!StringUtils.isBlank(title)) {
                String strBuildUrl = this.infoData.buildMetricUrl(title, 1);
                if (!StringUtils.isBlank(strBuildUrl)) {
                    ModelBase modelBase = new ModelBase();
                    modelBase.key = strBuildUrl;
                    modelBase.priority = 22;
                    modelBase.setItem(title);
                    sendTextMessage(strBuildUrl, modelBase);
                    return;
                }
            }
            setLockedState(false);
        }
    }

    /**
     * Moves the listener registration from the old quote to the new one, and null clears it. The
     * same quote passed again is unregistered, then registered again. Afterwards the symbol box
     * shows the formatted code, or "" when there is no quote, and the values and footnote are
     * redrawn.
     */
    public final void setStockQuote(Quote2 quote2) {
        ListenerRegistry quote22 = this.stockQuote;
        if (quote22 != null) {
            quote22.unregisterAll(this);
            this.stockQuote = null;
        }
        if (quote2 != null) {
            this.stockQuote = quote2;
            quote2.registerAll(this, this.columns);
        }
        Quote2 quote23 = this.stockQuote;
        String strFormatCodeLabel = quote23 != null ? ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote23.code) : "";
        CustEditText custEditText = (CustEditText) this.views.spacer;
        setTextNoStyle(custEditText, strFormatCodeLabel);
        updateValues();
        updateRankFootnote();
    }

    /**
     * Stores the mode and sets the add-index button text and enabled state through a posted
     * ViewUpdate. The button is enabled only when the list symbol differs from both index symbols
     * and at least one index list has codes. For example, with both index lists null, all three
     * symbols are "", so sameAsIndex is true and the button is disabled.
     */
    public final void updateAddButton(boolean industry) {
        this.industryMode = industry;
        NewsGroup newsGroup = this.ricList;
        String listSymbol = newsGroup != null ? newsGroup.symbol : "";
        NewsGroup newsGroup2 = this.hsiList;
        String hsiSymbol = newsGroup2 != null ? newsGroup2.symbol : "";
        NewsGroup newsGroup3 = this.hsceList;
        String hsceSymbol = newsGroup3 != null ? newsGroup3.symbol : "";
        boolean sameAsIndex = listSymbol.equals(hsiSymbol) || listSymbol.equals(hsceSymbol);
        NewsGroup newsGroup4 = this.hsiList;
        boolean hasHsiCodes = newsGroup4 != null && newsGroup4.rics.size() > 0;
        NewsGroup newsGroup5 = this.hsceList;
        boolean hasHsceCodes = newsGroup5 != null && newsGroup5.rics.size() > 0;
        boolean enabled = !sameAsIndex && (hasHsiCodes || hasHsceCodes);
        String stringRes = MarketUtils.getStringRes(this.industryMode ? StringResIds.BTN_PM_INDUSTRY : StringResIds.BTN_PM_ADD_INDEX);
        MarketUtils.runOnActivity(new ViewUpdate(this, stringRes, enabled, 2), this.hostActivity);
    }

    /**
     * Puts the attributes text of the primary and the secondary bundle into the two combo labels,
     * or "" when a bundle is not found.
     */
    public final void updateHeader() {
        StringKeyedBundle stringKeyedBundleFindPrimaryIndex = this.session.findPrimaryIndex(this.pendingKey, false);
        StringKeyedBundle stringKeyedBundleFindSecondaryIndex = this.session.findSecondaryIndex(this.pendingKey, false);
        SolroTixViews passwordFormViews = this.views;
        TextView textView = (TextView) passwordFormViews.eyeButtonLeft;
        Language language = Language.English;
        setTextNoStyle(textView, stringKeyedBundleFindPrimaryIndex != null ? stringKeyedBundleFindPrimaryIndex.attributes.getText(this.settings.language, language) : "");
        setTextNoStyle((TextView) passwordFormViews.eyeButtonRight, stringKeyedBundleFindSecondaryIndex != null ? stringKeyedBundleFindSecondaryIndex.attributes.getText(this.settings.language, language) : "");
    }

    /**
     * Writes the footnote "* : <extras>" and the subtitle "*<meta>", both taken from the secondary
     * bundle, and clears both when that bundle is missing.
     */
    public final void updateRankFootnote() {
        StringKeyedBundle stringKeyedBundleFindSecondaryIndex = this.session.findSecondaryIndex(this.pendingKey, false);
        Language language = Language.English;
        String strLocalize = stringKeyedBundleFindSecondaryIndex != null ? String.format(Locale.US, "* : %s", stringKeyedBundleFindSecondaryIndex.extras.getText(this.settings.language, language)) : "";
        SolroTixViews passwordFormViews = this.views;
        setTextNoStyle(passwordFormViews.confirmInput, strLocalize);
        String strLocalize2 = stringKeyedBundleFindSecondaryIndex != null ? String.format(Locale.US, "*%s", stringKeyedBundleFindSecondaryIndex.meta.getText(this.settings.language, language)) : "";
        setTextNoStyle(passwordFormViews.subtitleLabel, strLocalize2);
    }

    /**
     * Writes each quote field to its label with animation off, and turns it back on at the end.
     * With no quote, an empty Quote2("") is formatted instead, so old values do not stay on
     * screen.
     */
    public final void updateValues() {
        this.animateEnabled = false;
        Quote2 quote2 = this.stockQuote;
        if (quote2 == null) {
            quote2 = new Quote2("");
        }
        SolroTixViews passwordFormViews = this.views;
        // The rank label is shared by the volume review, cumulative-flow and RSI branches, so it
        // is cleared first. Only the branch whose key is a column of the current header row writes
        // to it. For example, with rank key "CUM_FF_5D" only the cumFF5D branch passes hasColumn.
        setTextNoStyle((TextView) passwordFormViews.leftPanel, "");
        Iterator it = this.columns.iterator();
        while (it.hasNext()) {
            AppSettingKey appSettingKey2 = (AppSettingKey) it.next();
            if (quote2 != null && appSettingKey2 != AppSettingKey.None) {
                View target;
                String string;
                // cases are ordinals of AppSettingKey
                switch (appSettingKey2.ordinal()) {
                    case 191:
                        target = (CustEditText) passwordFormViews.spacer;
                        string = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote2.code);
                        break;
                    case 195:
                        target = (TextView) passwordFormViews.topBar;
                        string = quote2.longName.getText(this.settings.language, Language.English);
                        break;
                    case 246:
                        target = (TextView) passwordFormViews.rightPanel;
                        string = ValueFormatter.formatByType(QuoteField.FormatMonthHigh, quote2.high1M, Integer.MIN_VALUE);
                        break;
                    case 250:
                        target = (TextView) passwordFormViews.panel;
                        string = ValueFormatter.formatByType(QuoteField.FormatMonthLow, quote2.low1M, Integer.MIN_VALUE);
                        break;
                    case 257:
                        if (hasColumn(appSettingKey2)) {
                            setTextWithType((TextView) passwordFormViews.leftPanel, ValueFormatter.formatByType(QuoteField.VolReview, quote2.volReview, Integer.MIN_VALUE),
                                    CellStyle.StyleVal);
                        }
                        continue;
                    case 315:
                        target = (TextView) passwordFormViews.border;
                        string = ValueFormatter.formatByType(QuoteField.FormatPBook, quote2.pBook, Integer.MIN_VALUE);
                        break;
                    case 341:
                        if (!hasColumn(appSettingKey2)) {
                            continue;
                        }
                        string = ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote2.cumFF5D, Integer.MIN_VALUE);
                        setTextAndAction((TextView) passwordFormViews.leftPanel, string, CellStyle.StyleUpDown, quote2.cumFF5D, false);
                        continue;
                    case 342:
                        if (!hasColumn(appSettingKey2)) {
                            continue;
                        }
                        string = ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote2.cumFF10D, Integer.MIN_VALUE);
                        setTextAndAction((TextView) passwordFormViews.leftPanel, string, CellStyle.StyleUpDown, quote2.cumFF10D, false);
                        continue;
                    case 300:
                    case 301:
                        // Text has the form "<rsi14> (<rsiGL>)", and the up/down style is taken
                        // from rsiGL. Both case labels share this body.
                        string = String.format(Locale.US, "%s (%s)", ValueFormatter.formatByType(QuoteField.FormatRSI14, quote2.rsi14, Integer.MIN_VALUE), ValueFormatter.formatByType(QuoteField.RSIGL, quote2.rsiGL, Integer.MIN_VALUE));
                        if (hasColumn(appSettingKey2)) {
                            setTextAndAction((TextView) passwordFormViews.leftPanel, string, CellStyle.StyleUpDown, quote2.rsiGL, false);
                        }
                        continue;
                    case 302:
                        target = (TextView) passwordFormViews.frame;
                        string = ValueFormatter.formatByType(QuoteField.FormatPE, quote2.pe, Integer.MIN_VALUE);
                        break;
                    case 303:
                        target = passwordFormViews.oldPasswordInput;
                        string = ValueFormatter.formatByType(QuoteField.FormatYield, quote2.yield, Integer.MIN_VALUE);
                        break;
                    case 304:
                        target = (TextView) passwordFormViews.overlay;
                        string = ValueFormatter.formatByType(QuoteField.FormatEPS, quote2.eps, Integer.MIN_VALUE);
                        break;
                    case 305:
                        target = (TextView) passwordFormViews.background;
                        string = ValueFormatter.formatByType(QuoteField.FormatDPS, quote2.dps, Integer.MIN_VALUE);
                        break;
                    default:
                        continue;
                }
                // Only the single-label branches reach this shared write; the rank-label branches
                // leave through continue and have already written their text.
                setTextNoStyle(target, string);
            }
        }
        this.animateEnabled = true;
    }

    /**
     * Returns true when any cell of the row picked by currentLayout has this align key. None
     * always gives false, so unused rank slots never match.
     */
    public final boolean hasColumn(AppSettingKey appSettingKey) {
        boolean z = false;
        if (appSettingKey == AppSettingKey.None) {
            return false;
        }
        TableRow tableRowCurrentLayout = currentLayout();
        if (tableRowCurrentLayout != null && tableRowCurrentLayout.cells.size() > 0) {
            Iterator it = tableRowCurrentLayout.cells.iterator();
            while (it.hasNext()) {
                if (((TableCell) it.next()).align == appSettingKey) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
        if (listenerRegistry instanceof Quote2) {
            ((Quote2) listenerRegistry).equals(this.stockQuote);
        }
    }

    @Override
    public final void onInputChanged() {
    }

    /**
     * Normalizes the typed symbol before selecting it: uppercase in the US locale, with trailing
     * spaces trimmed. For example, "ab12  " becomes "AB12". Focus is then released.
     */
    @Override
    public final void onEditAction(CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        String strTrimTrailing = Conversions.trimTrailing(custEditText.getText().toString().toUpperCase(Locale.US), " ");
        onSelect(strTrimTrailing, Exchange.None);
        focusInput(custEditText, false);
    }

    /**
     * A non-blank string is taken as a new symbol search, and the page is reloaded; a blank one is
     * ignored.
     */
    @Override
    public final void showError(String str) {
        if (StringUtils.isBlank(str)) {
            return;
        }
        requestSymbolSearch(str);
        reloadPage();
    }

    @Override
    public final void onPopoverAttached(PopoverFragment popover) {
        // The symbol box is deactivated while a popover is attached to the page.
        View view = this.views.spacer;
        if (view != null) {
            ((CustEditText) view).deactivate();
        }
    }

    /**
     * With supportsResize, the stock pad opens in a 320 by 300 popup above the symbol box instead
     * of the keyboard, with its code cleared each time. Otherwise the field is captured, the
     * keyboard is enabled, and the symbol box is emptied when it is the field that gained focus.
     */
    @Override
    public final void onFocusGained(CustEditText custEditText) {
        SolroTixViews passwordFormViews = this.views;
        if (this.settings.supportsResize) {
            if (this.stockPad == null) {
                StockPadView stockPadView = new StockPadView(this.hostActivity, null);
                this.stockPad = stockPadView;
                stockPadView.listener = this;
            }
            this.stockPad.setStockCode("");
            showPopupView(this.stockPad, (CustEditText) passwordFormViews.spacer, 320, 300, PopupAlignment.Up, false);
            return;
        }
        captureEditText(custEditText);
        CustEditText custEditText2 = (CustEditText) passwordFormViews.spacer;
        custEditText2.enableKeyboard = true;
        if (custEditText == custEditText2 && custEditText2 != null) {
            custEditText2.setText("");
        }
    }

    @Override
    public final void onTextChanged(CustEditText custEditText, String str) {
    }

    /**
     * Resolves which key to show, then locks the page and requests it. A pending title replaces
     * pendingKey and is consumed. The key is kept only when both its primary and secondary bundles
     * resolve in MarketUtils.marketData; otherwise the session's default bundles (lookup flag
     * true) are joined into a new key. The page unlocks at once when requestQuote cannot send.
     */
    @Override
    public final void onShown() {
        this.pageStarted = true;
        if (!StringUtils.isBlank(this.pendingTitle)) {
            this.pendingKey = this.pendingTitle;
            this.pendingTitle = null;
        }
        String key = this.pendingKey;
        resolve: {
            if (key != null && key.length() != 0) {
                if (StringUtils.isBlank(key)) {
                    Locale locale = MarketUtils.vietnameseLocale;
                } else {
                    SessionState session = MarketUtils.marketData;
                    StringKeyedBundle primaryIndex = session.findPrimaryIndex(key, false);
                    StringKeyedBundle secondaryIndex = session.findSecondaryIndex(key, false);
                    // Both bundles found: the labeled break skips the fallback and keeps the key
                    // as it is.
                    if (primaryIndex != null && secondaryIndex != null) {
                        break resolve;
                    }
                }
            }
            // fall back to the default category and rank type
            SessionState sessionState = this.session;
            StringKeyedBundle secondaryIndex = sessionState.findSecondaryIndex(this.pendingKey, true);
            key = MarketUtils.joinWithCaret(sessionState.findPrimaryIndex(this.pendingKey, true).key, secondaryIndex.key);
        }
        // Set before updateHeader and updateRankFootnote, because both look up their bundles by
        // pendingKey.
        this.pendingKey = key;
        updateHeader();
        updateRankFootnote();
        setLockedState(true);
        if (!requestQuote(this.pendingKey)) {
            setLockedState(false);
        }
    }

    /**
     * Sends a stock lookup (priority 12) carrying the code and the index, but only for a non-blank
     * code, an index of at least 1, and a non-blank URL.
     */
    @Override
    public final void showErrorCode(String code, int index) {
        if (!StringUtils.isBlank(code) && index != Integer.MIN_VALUE && index >= 1) {
            String url = this.infoData.buildStockLookupUrl(code, index);
            if (!StringUtils.isBlank(url)) {
                IndexedItem indexedItem = new IndexedItem();
                indexedItem.priority = 12;
                indexedItem.key = code;
                indexedItem.index = index;
                Language language = this.settings.language;
                sendTextMessage(url, indexedItem);
            }
        }
    }

    @Override
    public final void onFocusLost(CustEditText custEditText) {
        focusInput(custEditText, false);
    }

    /**
     * The date argument is not used; null goes to super. When DateUtils.isEmpty(null) holds,
     * currentDate is set from the session's server time. The container layer is then popped
     * according to whether pendingKey is path-like.
     */
    @Override
    public final void setCurrentDate(Date date) {
        super.setCurrentDate(null);
        if (DateUtils.isEmpty(null)) {
            this.currentDate.setTime(this.session.getServerTime().getTime());
        }
        popContainerLayer(MarketUtils.isPathLike(this.pendingKey));
    }

    /**
     * Opens the stock search popover, reusing the fragment. Device class 3 passes -1 as width, the
     * screen height minus 95 and any alignment; other devices get 40% width and 70% height,
     * centred. For example, a 1000 by 800 px screen gives 400 by 560, and the compact height would
     * be 705.
     */
    @Override
    public final void onSubmit() {
        ScreenSettings screenSettings = this.settings;
        boolean compact = screenSettings.deviceClass == 3;
        if (this.popupView == null) {
            StockSearchFragment stockSearchFragment = new StockSearchFragment();
            this.popupView = stockSearchFragment;
            stockSearchFragment.callback = this;
        }
        int width = compact ? -1 : (int) (screenSettings.widthPx * 0.4);
        int height = screenSettings.heightPx;
        if (compact) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }
        PopupAlignment alignment = compact ? PopupAlignment.Any : PopupAlignment.Center;
        showPopover(width, height, null, this.popupView, alignment, false);
    }

    /**
     * Reapplies theme resources: caption labels take FGCOLOR_TEXT_CAP and value labels
     * FGCOLOR_TEXT_VAL. The picker, the divider and the table are themed too, and animation stays
     * off until the end. updateValues then redraws the values with the new colors.
     */
    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        this.animateEnabled = false;
        SolroTixViews passwordFormViews = this.views;
        applyBackgroundResource(passwordFormViews.rootLayout, ResourceIds.DRAW_BTN_DEFAULT_BG);
        applyBackgroundResource(passwordFormViews.actionButton, ResourceIds.DRAW_BTN_UDRLY);
        TextView textView = passwordFormViews.newPasswordInput;
        int remarkColorRes = ResourceIds.FGCOLOR_TABLE_REMARK;
        applyTextColorRes(textView, remarkColorRes);
        applyTextColorRes(passwordFormViews.confirmInput, remarkColorRes);
        applyBackgroundColorRes(passwordFormViews.confirmInput, ResourceIds.BGCOLOR_TABLE_REMARK);
        int themeColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor(passwordFormViews.titleLabel, themeColor);
        applyTextColor(passwordFormViews.subtitleLabel, themeColor);
        applyTextColor(passwordFormViews.captionLabel, themeColor);
        applyTextColor(passwordFormViews.statusLabel, themeColor);
        applyTextColor(passwordFormViews.errorLabel, themeColor);
        applyTextColor(passwordFormViews.hintLabel, themeColor);
        applyTextColor(passwordFormViews.footerLabel, themeColor);
        applyTextColor((TextView) passwordFormViews.separator, themeColor);
        applyTextColor((TextView) passwordFormViews.bottomBar, themeColor);
        int themeColor2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor((TextView) passwordFormViews.topBar, themeColor2);
        applyTextColor((TextView) passwordFormViews.rightPanel, themeColor2);
        applyTextColor((TextView) passwordFormViews.panel, themeColor2);
        applyTextColor((TextView) passwordFormViews.frame, themeColor2);
        applyTextColor((TextView) passwordFormViews.border, themeColor2);
        applyTextColor((TextView) passwordFormViews.overlay, themeColor2);
        applyTextColor((TextView) passwordFormViews.background, themeColor2);
        applyTextColor(passwordFormViews.oldPasswordInput, themeColor2);
        DualListAdapter floatingPanel = this.picker;
        if (floatingPanel != null) {
            floatingPanel.applyColors(cardColor);
        }
        UCBGColorAlter uCBGColorAlter = (UCBGColorAlter) passwordFormViews.divider;
        if (uCBGColorAlter != null) {
            uCBGColorAlter.refreshRowColors();
        }
        TableBaseView tableBaseView = this.tableContent;
        if (tableBaseView != null) {
            tableBaseView.applyTheme(cardColor);
        }
        this.animateEnabled = true;
        updateValues();
    }

    /**
     * Sends each reply to a branch by its priority ordinal. 11 goes to the search popover, 21
     * carries a stock quote, and 22 carries a ranking list. Type 11 and unknown types return
     * without touching the lock. The other paths unlock at the end, except when a follow-up
     * request has been sent.
     */
    @Override
    public final void onPageData(Entity entity) {
        int type = BitFlags.ordinal(entity.priority);
        if (type == 11) {
            StockSearchFragment stockSearchFragment = this.popupView;
            if (stockSearchFragment != null) {
                stockSearchFragment.handleError(entity);
            }
            return;
        }
        boolean z = true;
        SessionState sessionState = this.session;
        ItemRegistry itemRegistry = this.marketData;
        if (type != 21) {
            if (type != 22) {
                return;
            }
            // Only a reply with deleted set changes the lists. Otherwise this branch does nothing,
            // and the page simply unlocks.
            if (entity.deleted) {
                NewsGroup newsGroup = itemRegistry.getChild(entity.description);
                ListenerRegistry newsGroup2 = this.ricList;
                if (newsGroup2 != null) {
                    newsGroup2.unregisterAll(this);
                    this.ricList = null;
                }
                if (newsGroup != null) {
                    this.ricList = newsGroup;
                    newsGroup.register(this, AppSettingKey.RicList);
                }
                NewsGroup newsGroup3 = this.ricList;
                // The new key comes from the list's symbol, and becomes null without a list; every
                // later lookup uses it.
                this.pendingKey = newsGroup3 != null ? newsGroup3.symbol : null;
                buildLayouts();
                // Resets industryMode to false before the lists are refreshed, so the adapter
                // takes the plain header row.
                updateAddButton(false);
                refreshIndexLists();
                StringKeyedBundle stringKeyedBundleFindSecondaryIndex2 = sessionState.findSecondaryIndex(this.pendingKey, false);
                if (stringKeyedBundleFindSecondaryIndex2 != null) {
                    String rankKey = stringKeyedBundleFindSecondaryIndex2.key;
                    // Each index list is found by joining ".HSI" or ".HSCE" with the same rank
                    // key. For example, rank key R gives joinWithCaret(".HSI", R).
                    NewsGroup newsGroup4 = itemRegistry.getChild(MarketUtils.joinWithCaret(".HSI", rankKey));
                    NewsGroup newsGroup5 = itemRegistry.getChild(MarketUtils.joinWithCaret(".HSCE", rankKey));
                    ListenerRegistry newsGroup6 = this.hsiList;
                    if (newsGroup6 != null) {
                        newsGroup6.unregisterAll(this);
                        this.hsiList = null;
                    }
                    ListenerRegistry newsGroup7 = this.hsceList;
                    if (newsGroup7 != null) {
                        newsGroup7.unregisterAll(this);
                        this.hsceList = null;
                    }
                    if (newsGroup4 != null) {
                        this.hsiList = newsGroup4;
                        newsGroup4.register(this, AppSettingKey.RicList);
                    }
                    if (newsGroup5 != null) {
                        this.hsceList = newsGroup5;
                        newsGroup5.register(this, AppSettingKey.RicList);
                    }
                    updateAddButton(this.industryMode);
                    refreshIndexLists();
                }
                StringKeyedBundle stringKeyedBundleFindPrimaryIndex2 = sessionState.findPrimaryIndex(this.pendingKey, false);
                String primaryKey;
                Quote2 quote2;
                // The current quote is kept only when its linkedCode equals the new primary key;
                // otherwise it is cleared so values from another category do not stay on screen.
                if (stringKeyedBundleFindPrimaryIndex2 != null && !StringUtils.isBlank(primaryKey = stringKeyedBundleFindPrimaryIndex2.key)
                        && (quote2 = this.stockQuote) != null && !StringUtils.isBlank(quote2.linkedCode)
                        && primaryKey.equals(this.stockQuote.linkedCode)) {
                    updateValues();
                } else {
                    setStockQuote(null);
                }
                updateHeader();
                updateRankFootnote();
                setCurrentDate(null);
            }
        } else {
            // A reply with deleted set loads the segment named in description. A reply without it
            // clears the quote and shows the invalid-symbol message.
            setStockQuote(entity.deleted ? itemRegistry.getSegment(entity.description, false) : null);
            if (entity.deleted) {
                Quote2 quote2 = this.stockQuote;
                if (quote2 != null && !StringUtils.isBlank(quote2.linkedCode)) {
                    StringKeyedBundle stringKeyedBundleFindSecondaryIndex = sessionState.findSecondaryIndex(this.pendingKey, false);
                    StringKeyedBundle stringKeyedBundleFindPrimaryIndex = sessionState.findPrimaryIndex(this.pendingKey, false);
                    if (stringKeyedBundleFindSecondaryIndex != null && stringKeyedBundleFindPrimaryIndex != null
                            && !this.stockQuote.linkedCode.equals(stringKeyedBundleFindPrimaryIndex.key)) {
                        // load the category list of the quoted stock
                        String str = MarketUtils.joinWithCaret(this.stockQuote.linkedCode, stringKeyedBundleFindSecondaryIndex.key);
                        // When the follow-up request is sent, the method returns while the page
                        // stays locked, so the date update and the unlock are left for the reply.
                        // For example, with primary A, linkedCode B and rank key R,
                        // joinWithCaret(B, R) is requested.
                        if (!StringUtils.isBlank(str) && requestQuote(str)) {
                            z = false;
                        }
                    }
                }
                if (z) {
                    setCurrentDate(null);
                }
                if (!z) {
                    return;
                }
            } else {
                MessageHelper.showInvalidSymbol(entity.description);
            }
        }
        setLockedState(false);
    }

    @Override
    public final void onPageReady() {
        // Passes the measured size of the table view to the adapter as its page size, then re-lays
        // out the table; both objects must exist.
        View view = this.tableContent;
        if (view != null && this.tableAdapter != null) {
            int width = view.getMeasuredWidth();
            int height = this.tableContent.getMeasuredHeight();
            this.tableAdapter.setPageSize(width, height);
            this.tableContent.refreshLayout();
        }
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // Dismisses a dialog still showing and releases the lock, so a stopped page is not left
        // locked by a pending request.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        setLockedState(false);
    }

    /**
     * The page reloads before the search. With supportsResize the symbol is normalized with its
     * exchange first, and a blank symbol reloads only.
     */
    @Override
    public final void onSelect(String symbol, Exchange exchange) {
        reloadPage();
        if (!StringUtils.isBlank(symbol)) {
            requestSymbolSearch(this.settings.supportsResize ? MarketUtils.normalizeCode(symbol, exchange, 2) : symbol);
        }
    }

    /**
     * Reapplies every localized text. buildLayouts runs after refreshIndexLists, so
     * scheduleLayoutRestore comes last, once the header rows carry the new language.
     */
    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        SolroTixViews passwordFormViews = this.views;
        setTextFromRes(passwordFormViews.titleLabel, StringResIds.LBL_NAME);
        setTextFromRes(passwordFormViews.captionLabel, StringResIds.LBL_MONTH_HIGH);
        setTextFromRes(passwordFormViews.statusLabel, StringResIds.LBL_MONTH_LOW);
        setTextFromRes(passwordFormViews.errorLabel, StringResIds.LBL_PE);
        setTextFromRes(passwordFormViews.hintLabel, StringResIds.LBL_PBOOK);
        setTextFromRes(passwordFormViews.footerLabel, StringResIds.LBL_EPS);
        setTextFromRes((TextView) passwordFormViews.separator, StringResIds.LBL_DPS);
        setTextFromRes((TextView) passwordFormViews.bottomBar, StringResIds.LBL_YIELD);
        setTextFromRes(passwordFormViews.actionButton, StringResIds.BTN_PM_ADD_INDEX);
        updateHeader();
        updateAddButton(this.industryMode);
        refreshIndexLists();
        updateValues();
        updateRankFootnote();
        DualListAdapter floatingPanel = this.picker;
        if (floatingPanel != null) {
            floatingPanel.refreshAdapters();
        }
        StockPadView stockPadView = this.stockPad;
        if (stockPadView != null) {
            stockPadView.refreshButtons();
        }
        TableBaseView tableBaseView = this.tableContent;
        if (tableBaseView != null) {
            tableBaseView.applyLanguage(language);
        }
        buildLayouts();
        TableAdapter adapter = this.tableAdapter;
        if (adapter != null) {
            adapter.scheduleLayoutRestore();
        }
    }

    @Override
    public final void onTextCleared(CustEditText custEditText) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Inflates the page and binds every widget into views. The picker (625 by 300) is placed in
     * the popup dialog, which is anchored to the category/type container with placement 2. The
     * table adapter is built only when the table view exists, and it starts with currentLayout as
     * its sort state.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.solrotix_view_ctrl, group, false);
        UCBGColorAlter alter = (UCBGColorAlter) view.findViewById(ViewIds.view_analytic_bg);
        SolroTixViews passwordFormViews = this.views;
        passwordFormViews.divider = alter;
        passwordFormViews.spacer = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        passwordFormViews.searchButton = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);
        passwordFormViews.actionButton = (Button) view.findViewById(ViewIds.btn_AddIndex);
        passwordFormViews.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Refresh);
        passwordFormViews.titleLabel = (TextView) view.findViewById(ViewIds.lblCap_SymbolName);
        passwordFormViews.subtitleLabel = (TextView) view.findViewById(ViewIds.lblCap_PMRank);
        passwordFormViews.captionLabel = (TextView) view.findViewById(ViewIds.lblCap_MonthHigh);
        passwordFormViews.statusLabel = (TextView) view.findViewById(ViewIds.lblCap_MonthLow);
        passwordFormViews.errorLabel = (TextView) view.findViewById(ViewIds.lblCap_PE);
        passwordFormViews.hintLabel = (TextView) view.findViewById(ViewIds.lblCap_PBook);
        passwordFormViews.footerLabel = (TextView) view.findViewById(ViewIds.lblCap_EPS);
        passwordFormViews.separator = (TextView) view.findViewById(ViewIds.lblCap_DPS);
        passwordFormViews.bottomBar = (TextView) view.findViewById(ViewIds.lblCap_Yield);
        passwordFormViews.topBar = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);
        passwordFormViews.leftPanel = (TextView) view.findViewById(ViewIds.lblVal_PMRank);
        passwordFormViews.rightPanel = (TextView) view.findViewById(ViewIds.lblVal_MonthHigh);
        passwordFormViews.panel = (TextView) view.findViewById(ViewIds.lblVal_MonthLow);
        passwordFormViews.frame = (TextView) view.findViewById(ViewIds.lblVal_PE);
        passwordFormViews.border = (TextView) view.findViewById(ViewIds.lblVal_PBook);
        passwordFormViews.overlay = (TextView) view.findViewById(ViewIds.lblVal_EPS);
        passwordFormViews.background = (TextView) view.findViewById(ViewIds.lblVal_DPS);
        passwordFormViews.oldPasswordInput = (TextView) view.findViewById(ViewIds.lblVal_Yield);
        passwordFormViews.newPasswordInput = (TextView) view.findViewById(ViewIds.lblVal_LastUpdate);
        passwordFormViews.confirmInput = (TextView) view.findViewById(ViewIds.lblVal_PMFootNote);
        passwordFormViews.eyeButtonLeft = (TextView) view.findViewById(ViewIds.textView_RankCat);
        passwordFormViews.eyeButtonRight = (TextView) view.findViewById(ViewIds.textView_RankType);
        passwordFormViews.rootLayout = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        DualListAdapter floatingPanel = new DualListAdapter(this.hostActivity);
        this.picker = floatingPanel;
        floatingPanel.setColumnWidths(625, 300);
        floatingPanel.dialog = this;
        // The dialog outlives view recreation, but the new picker replaces its content each time.
        if (this.dialog == null) {
            PopupDialog popupDialog = new PopupDialog(this.hostActivity);
            this.dialog = popupDialog;
            popupDialog.setSize(625, 300);
        }
        PopupDialog popupDialog2 = this.dialog;
        popupDialog2.anchor = passwordFormViews.rootLayout;
        popupDialog2.placement = 2;
        popupDialog2.setContentView(floatingPanel);
        TableBaseView tableBaseView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        this.tableContent = tableBaseView;
        if (tableBaseView != null) {
            QuoteListAdapter quoteListAdapter = new QuoteListAdapter(this.hostActivity, tableBaseView.views.listView);
            this.tableAdapter = quoteListAdapter;
            quoteListAdapter.setSortState(currentLayout());
            tableBaseView.setAdapter(quoteListAdapter);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // The adapter is detached from the table before super.onDetach runs.
        TableBaseView tableBaseView = this.tableContent;
        if (tableBaseView != null) {
            tableBaseView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Wires the inputs once the view exists: the fragment listens to the symbol box, and codes 0,
     * 1 and 2 tell one ActionClickListener class which of the add-index button, the refresh button
     * and the category/type container was clicked.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SolroTixViews passwordFormViews = this.views;
        View spacer = passwordFormViews.spacer;
        if (spacer != null) {
            ((CustEditText) spacer).listener = this;
        }
        View actionButton = passwordFormViews.actionButton;
        if (actionButton != null) {
            actionButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        View refreshButton = passwordFormViews.refreshButton;
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ActionClickListener(this, 1));
        }
        View rootLayout = passwordFormViews.rootLayout;
        if (rootLayout != null) {
            rootLayout.setOnClickListener(new ActionClickListener(this, 2));
        }
    }

    /**
     * Sets the page type and builds the header rows before any view exists. It then fills columns
     * with 13 quote keys, which setStockQuote registers and updateValues walks.
     */
    public SolroTixFragment() {
        this.mainType = PageType.SolroTix;
        buildLayouts();
        this.columns.clear();
        this.columns.add(AppSettingKey.LongName);
        this.columns.add(AppSettingKey.CumFF5D);
        this.columns.add(AppSettingKey.CumFF10D);
        this.columns.add(AppSettingKey.VolReview);
        this.columns.add(AppSettingKey.Rsi14);
        this.columns.add(AppSettingKey.RsiGL);
        this.columns.add(AppSettingKey.High1M);
        this.columns.add(AppSettingKey.Low1M);
        this.columns.add(AppSettingKey.PE);
        this.columns.add(AppSettingKey.PBook);
        this.columns.add(AppSettingKey.EPS);
        this.columns.add(AppSettingKey.DPS);
        this.columns.add(AppSettingKey.Yield);
    }
}
